package app.async;

import android.os.Handler;
import android.os.Looper;

import app.filters.FilterItem;
import app.model.VariantOption;
import app.model.VariantOptionValue;
import app.tasks.CallbackRunnable;

import com.belrito.BelritoApplication;
import com.shopify.buy3.b_2;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.Unit;

import models.Product;

/** The filter data: a category's products, stored locally, and the filters built from them. */
public class FilterRepository {

    public static void load(String categoryId, FilterLoadListener listener) {
        BelritoApplication app = BelritoApplication.instance;
        app.graphClient().queryGraph(b_2.c(app, query -> query.products(categoryId, null, 1))).enqueue(result -> {
            boolean loaded = result instanceof n8.b_2.b_3;
            if (loaded) {
                for (b_2.p_2 node : ((b_2.d8_2) ((n8.b_2.b_3) result).a.b).products()) {
                    DataStore.saveProduct(Product.from(node));
                }
            }
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(loaded, listener));
            return Unit.INSTANCE;
        });
    }

    /** Vendor and Type, then one filter per option name, each with the values the stored products have. */
    public static ArrayList<FilterItem> getFilters(Realm realm) {
        LinkedHashMap<String, FilterItem> filters = new LinkedHashMap<>();
        FilterItem vendor = new FilterItem("Vendor");
        FilterItem type = new FilterItem("Type");
        filters.put(vendor.id, vendor);
        filters.put(type.id, type);
        for (Product product : realm.where(Product.class).findAll()) {
            add(vendor, product.vendor);
            add(type, product.productType);
            for (VariantOption option : product.options) {
                FilterItem filter = filters.computeIfAbsent(option.name, FilterItem::new);
                for (VariantOptionValue value : option.values) add(filter, value.name);
            }
        }
        return new ArrayList<>(filters.values());
    }

    static void add(FilterItem filter, String value) {
        if (value != null && !value.isEmpty() && !filter.options.contains(value)) filter.options.add(value);
    }
}
