package app.async;

import app.model.Page;

import io.realm.Realm;

import java.util.List;

import models.Product;

/** Saves loaded content into the local store, where storage.RealmQueries reads it. */
public class DataStore {

    public static void saveProducts(List products) {
        Realm.getDefaultInstance().insertOrUpdate(products);
    }

    public static void saveProduct(Product product) {
        Realm.getDefaultInstance().insertOrUpdate(product);
    }

    public static void savePage(Page page) {
        Realm.getDefaultInstance().insertOrUpdate(page);
    }

    public static void saveCategoryList(List categories) {
        Realm.getDefaultInstance().insertOrUpdate(categories);
    }
}
