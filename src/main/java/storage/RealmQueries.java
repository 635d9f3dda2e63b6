/*
 * Static look-ups against the local Realm store. Some take a Realm, while others open the default
 * instance themselves. Each returns the first matching object, or null when none is stored.
 */
package storage;

import app.model.AppConfig;
import app.model.Page;

import io.realm.Realm;

import models.Product;
import models.ShopConfig;
import models.ThemeConfig;

/** Look-ups in the local store. */
public class RealmQueries {

    public static Product findProduct(Realm realm, String id) {
        return realm.where(Product.class).equalTo("id", id).findFirst();
    }

    public static ThemeConfig themeConfig(Realm realm) {
        // The config types are read as single rows: findFirst returns whichever row comes first.
        return realm.where(ThemeConfig.class).findFirst();
    }

    public static AppConfig appConfig(Realm realm) {
        return realm.where(AppConfig.class).findFirst();
    }

    public static String getDefaultImageArrangement() {
        // Dereferences the result directly, so this needs a ThemeConfig to be stored already.
        return themeConfig(Realm.getDefaultInstance()).imageArrangement();
    }

    public static ShopConfig shopConfig(Realm realm) {
        return realm.where(ShopConfig.class).findFirst();
    }

    public static Page findPage(String pageId) {
        return Realm.getDefaultInstance().where(Page.class).equalTo("id", pageId).findFirst();
    }

    /** A product tab's content (a title and HTML), stored as a page under its metaobject's id. */
    public static Page findTabContent(String tabId) {
        // Uses the same id prefix as TabQueryDefinition's node id.
        return findPage("gid://shopify/Metaobject/" + tabId);
    }
}
