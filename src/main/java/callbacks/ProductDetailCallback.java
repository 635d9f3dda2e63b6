/*
 * Completes a node query. Every outcome first closes the dialog; a failure or a missing node stops
 * there. A found node becomes a Product wrapped in a MainThreadItemCallback whose action is
 * open(). When translation runs it ends in that callback; otherwise the callback is called
 * directly with false. open() reads the adapter that the holder is bound to, along with the
 * holder's own product.
 */
package callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import app.async.MainThreadItemCallback;
import app.async.ProductTranslationCallback;
import app.async.TranslationHelper;
import app.core.ResultCallback;
import app.model.AppConfig;
import app.translation.TranslationItem;

import com.belrito.base.util.CommonUtils;
import com.belrito.theme2.adapter.Theme2ItemListAdapter;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;

import io.realm.Realm;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import models.Product;

import storage.RealmQueries;

/**
 * Receives a product fetched for a grid row: dismisses the loading dialog, translates the product
 * by the rule of TranslationTasks.translateProducts, stores it and opens the detail screen on the
 * row list's stored products, at the tapped one.
 */
public class ProductDetailCallback implements Function1<Object, Unit> {
    public final Theme2ItemListAdapter.ItemListHolder holder;
    public final AlertDialog dialog;

    public ProductDetailCallback(Theme2ItemListAdapter.ItemListHolder holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public Unit invoke(Object result) {
        // Dismissed before any check, so the dialog closes even when the result is a failure.
        dialog.dismiss();
        if (!(result instanceof GraphCallResult.Success)) return Unit.INSTANCE;
        Storefront.Node node = ((Storefront.QueryRoot) ((GraphCallResult.Success) result).response.data).getNode();
        if (node == null) return Unit.INSTANCE;
        Product product = Product.from(node);
        ResultCallback open = new MainThreadItemCallback((success, data) -> open(), product);
        // Auto-translation runs only when it is enabled and isLangShopEnabled is false; in every
        // other case the screen opens without translating.
        if (!AppConfig.isLangShopEnabled() && AppConfig.isAutoTranslateEnabled()) {
            // Builds entries starting at index 0; the same list goes to the callback, so the
            // replies can be matched back to the product.
            ArrayList<TranslationItem> templates = TranslationHelper.buildProductItems(product, 0);
            TranslationHelper.requestTranslations(TranslationHelper.getTranslateUrl(), templates,
                    new ProductTranslationCallback(templates, product, open));
        } else {
            open.onResult(false);
        }
        return Unit.INSTANCE;
    }

    /** The detail screen keeps only stored ids, so "position" is the tapped product's index among them. */
    void open() {
        Theme2ItemListAdapter adapter = (Theme2ItemListAdapter) holder.getBindingAdapter();
        ArrayList<String> ids = new ArrayList<>();
        int position = 0;
        for (Product listed : adapter.products) {
            // position is read before the tapped product's own id is added, so it counts the
            // stored ids ahead of it. For example, stored A, unstored B and stored tapped C give
            // position 1 and ids [A, C].
            if (listed.equals(holder.product)) position = ids.size();
            // Only products found in the Realm store are passed, since the detail screen receives
            // ids alone.
            if (RealmQueries.findProduct(Realm.getDefaultInstance(), listed.getId()) != null) ids.add(listed.getId());
        }
        Context context = holder.itemView.getContext();
        context.startActivity(new Intent(context, CommonUtils.getActivityClass("productDetail", true))
                .putExtra("productIdList", ids.toArray(new String[0]))
                .putExtra("position", position));
    }
}
