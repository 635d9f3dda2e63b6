package app.async;

import app.model.Blog;
import app.model.Category;
import app.model.Customer;
import app.model.Page;
import app.model.StoredItem;

import io.realm.Realm;

import java.util.List;

import models.Product;

/** Saves loaded content into the local store, where storage.RealmQueries reads it. */
public class DataStore {

    public static void saveItem(StoredItem item) {
        Realm.getDefaultInstance().insertOrUpdate(item);
    }

    public static void saveItems(List<? extends StoredItem> items) {
        Realm.getDefaultInstance().insertOrUpdate(items);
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
        return realm.where(Customer.class).findFirst();
    }
}
