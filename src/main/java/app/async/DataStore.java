/*
 * Writes loaded models into the default Realm one item at a time, and every typed save method
 * funnels into saveItem, which keeps a product's stored favourite flag. The nested ListCallback
 * family wraps a ResultCallback. A result arriving on any thread is handed to ListResultRunnable
 * on the main looper, together with the list it belongs to and a kind number set by the subclass.
 * getCustomer reads back the first stored Customer.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import app.core.ResultCallback;
import app.model.Blog;
import app.model.Category;
import app.model.Customer;
import app.model.Page;
import app.model.StoredItem;

import io.realm.Realm;

import java.util.List;

import models.Product;

import storage.RealmQueries;

/** Saves loaded content into the local store, where storage.RealmQueries reads it. */
public class DataStore {

    /** A product stored again keeps the favourite it had. */
    public static void saveItem(StoredItem item) {
        // Only products are looked up. For any other StoredItem, or a product with no stored row,
        // stored stays null and the item is written as given.
        Product stored = item instanceof Product ? RealmQueries.findProduct(Realm.getDefaultInstance(), item.id) : null;
        if (stored != null) ((Product) item).favorite = stored.favorite;
        Realm.getDefaultInstance().insertOrUpdate(item);
    }

    public static void saveItems(List<? extends StoredItem> items) {
        // An empty list writes nothing; items are saved in list order, each with its own lookup.
        for (StoredItem item : items) saveItem(item);
    }

    public static void saveProducts(List<Product> products) {
        saveItems(products);
    }

    public static void saveProduct(Product product) {
        saveItem(product);
    }

    public static void savePage(Page page) {
        saveItem(page);
    }

    public static void saveCategories(List<Category> categories) {
        saveItems(categories);
    }

    public static void saveCategoryList(List<Category> categories) {
        saveItems(categories);
    }

    public static void saveBlogs(List<Blog> blogs) {
        saveItems(blogs);
    }

    public static Customer getCustomer(Realm realm) {
        // Returns null when no Customer is stored; when several are stored, whichever findFirst
        // yields comes back.
        return realm.where(Customer.class).findFirst();
    }

    /** Posts ListResultRunnable with its kind (0 categories, 1 products, 2 blogs) to the main looper. */
    public static class ListCallback implements ResultCallback {
        final List items;
        final ResultCallback callback;
        final int kind;

        ListCallback(List items, ResultCallback callback, int kind) {
            this.items = items;
            this.callback = callback;
            this.kind = kind;
        }

        @Override
        public void onResult(boolean success, Object... data) {
            // A fresh main-looper Handler is made on every call, so onResult may be invoked from
            // any thread.
            new Handler(Looper.getMainLooper()).post(new ListResultRunnable(success, data, callback, items, kind));
        }
    }

    public static class CategoriesCallback extends ListCallback {
        public CategoriesCallback(List<Category> categories, ResultCallback callback) { super(categories, callback, 0); }
    }

    public static class ProductsCallback extends ListCallback {
        public ProductsCallback(List<Product> products, ResultCallback callback) { super(products, callback, 1); }
    }

    public static class BlogsCallback extends ListCallback {
        public BlogsCallback(List<Blog> blogs, ResultCallback callback) { super(blogs, callback, 2); }
    }
}
