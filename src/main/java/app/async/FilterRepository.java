/*
 * Builds the product filter list for a category in two steps. load fetches the category's
 * products, runs them through TranslationTasks with a DataStore.ProductsCallback, and only then
 * stores them in the shared static loaded list and signals the listener on the main looper.
 * getFilters walks every Product in Realm, keeps those equal to one in loaded, and collects
 * distinct values into FilterItems. Wait for load's listener before calling getFilters, or the
 * filters reflect the previous load.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import app.filters.FilterItem;
import app.model.VariantOption;
import app.model.VariantOptionValue;
import app.tasks.CallbackRunnable;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.BaseListFragment;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;

import models.Product;

public class FilterRepository {

    /** The products of the category last loaded; the filters are built from them. */
    static List<Product> loaded = new ArrayList<>();

    /** Loads the category's products through translation; the listener hears true once they are stored. */
    public static void load(String categoryId, FilterLoadListener listener) {
        BelritoApplication app = BelritoApplication.instance;
        // Requests page 1 with at most BaseListFragment.PAGE_SIZE products; no later page reaches
        // the filters.
        app.graphClient().queryGraph(Storefront.query(app, query -> query.products(categoryId, null, 1, BaseListFragment.PAGE_SIZE))).enqueue(result -> {
            if (!(result instanceof GraphCallResult.Success)) {
                new Handler(Looper.getMainLooper()).post(new CallbackRunnable(false, listener));
                return Unit.INSTANCE;
            }
            ArrayList<Product> products = new ArrayList<>();
            for (Storefront.Node node : ((Storefront.QueryRoot) ((GraphCallResult.Success) result).response.data).products()) {
                products.add(Product.from(node));
            }
            TranslationTasks.translateProducts(products, new DataStore.ProductsCallback(products, (success, data) -> {
                // Set only once translation has called back, whatever success flag it passes.
                loaded = products;
                new Handler(Looper.getMainLooper()).post(new CallbackRunnable(true, listener));
            }));
            return Unit.INSTANCE;
        });
    }

    public static ArrayList<FilterItem> getFilters(Realm realm) {
        LinkedHashMap<String, FilterItem> filters = new LinkedHashMap<>();
        // Vendor and Type are inserted first, so they lead the LinkedHashMap's order even when no
        // product supplies a value. Option filters follow in first-seen order.
        filters.put("Vendor", new FilterItem("Vendor"));
        filters.put("Type", new FilterItem("Type"));
        for (Product product : realm.where(Product.class).findAll()) {
            // Matching relies on Product equality against the loaded list; stored products from
            // other loads are skipped.
            if (!loaded.contains(product)) continue;
            add(filters.get("Vendor"), product.vendor);
            add(filters.get("Type"), product.productType);
            for (VariantOption option : product.options) {
                for (VariantOptionValue value : option.values) {
                    add(filters.computeIfAbsent(option.name, FilterItem::new), value.name);
                }
            }
        }
        return new ArrayList<>(filters.values());
    }

    static void add(FilterItem filter, String value) {
        // Drops null, empty and duplicate values, so each option appears once in first-seen order.
        if (value != null && !value.isEmpty() && !filter.options.contains(value)) filter.options.add(value);
    }
}
