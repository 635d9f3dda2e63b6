/*
 * The instance flags read this object's own json rather than the stored configuration. For every
 * flag, a missing key reads as false through optBoolean.
 */
package app.model;

import io.realm.Realm;

import org.json.JSONObject;

import storage.RealmQueries;

/** The app settings loaded from the backend at start; the static flags read the stored ones. */
public class AppConfig {
    public final JSONObject json;

    public AppConfig(JSONObject json) { this.json = json; }

    public static boolean isLangShopEnabled() { return RealmQueries.appConfig(Realm.getDefaultInstance()).json.optBoolean("langShop"); }
    public static boolean isAutoTranslateEnabled() { return RealmQueries.appConfig(Realm.getDefaultInstance()).json.optBoolean("autoTranslate"); }
    public boolean isRecentlyViewedEnabled() { return json.optBoolean("recentlyViewed"); }
    public boolean isFeedbackEnabled() { return json.optBoolean("feedback"); }
}
