package app.model;

import io.realm.Realm;

import org.json.JSONObject;

/** The app settings loaded from the backend at start; the static flags read the stored ones. */
public class AppConfig {
    public final JSONObject json;

    public AppConfig(JSONObject json) { this.json = json; }

    static AppConfig stored() {
        return Realm.getDefaultInstance().where(AppConfig.class).findFirst();
    }

    public static boolean isLangShopEnabled() { return stored().json.optBoolean("langShop"); }
    public static boolean isAutoTranslateEnabled() { return stored().json.optBoolean("autoTranslate"); }
    public boolean isRecentlyViewedEnabled() { return json.optBoolean("recentlyViewed"); }
    public boolean isFeedbackEnabled() { return json.optBoolean("feedback"); }
}
