/*
 * Handles the answer to a recommendations query: each recommended node becomes a Product, and the
 * list is translated, stored through DataStore and then given to the listener. A failed answer is
 * reported with the query, and an empty list is given, so the listener hears in both cases.
 */
package queries;

import app.async.DataStore;
import app.async.TranslationTasks;
import app.core.ErrorReporter;

import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import models.Product;

import recommendations.RecommendedProductsListener;

/** Translates, stores and hands on the recommended products; a failure is reported and hands on none. */
public class RecommendationsCallback implements Function1<Object, Unit> {
    public final Storefront.QueryRootQuery query;
    public final RecommendedProductsListener listener;

    public RecommendationsCallback(Storefront.QueryRootQuery query, RecommendedProductsListener listener) {
        this.query = query;
        this.listener = listener;
    }

    @Override
    public Unit invoke(Object result) {
        ArrayList<Product> products = new ArrayList<>();
        if (result instanceof GraphCallResult.Success) {
            for (Storefront.Node node : ((Storefront.QueryRoot) ((GraphCallResult.Success) result).response.data).productRecommendations()) {
                products.add(Product.from(node));
            }
            // The listener gets the same list object that was translated and stored, once that
            // step reports back, whatever success it reports.
            TranslationTasks.translateProducts(products, new DataStore.ProductsCallback(products, (success, data) -> listener.onLoaded(products)));
        } else {
            // Every result that is not a Success is handled as a Failure here.
            ErrorReporter.report(query, ((GraphCallResult.Failure) result).error, "Shopify", "productRecommendations", query.recommendations);
            listener.onLoaded(products);
        }
        return Unit.INSTANCE;
    }
}
