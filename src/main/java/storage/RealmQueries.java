package storage;

import app.model.AppConfig;

import io.realm.Realm;

import models.Product;
import models.ThemeConfig;

/** Look-ups in the local store. */
public class RealmQueries {

    public static Product findProduct(Realm realm, String id) {
        return realm.where(Product.class).equalTo("id", id).findFirst();
    }

    public static ThemeConfig themeConfig(Realm realm) {
        return realm.where(ThemeConfig.class).findFirst();
    }

    public static AppConfig appConfig(Realm realm) {
        return realm.where(AppConfig.class).findFirst();
    }

    public static String getDefaultImageArrangement() {
        return themeConfig(Realm.getDefaultInstance()).imageArrangement();
    }
}
