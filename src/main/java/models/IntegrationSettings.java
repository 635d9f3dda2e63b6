/*
 * Reads the integrations' settings from the first IntegrationSettings object stored in Realm.
 * Every static getter looks that object up anew, picks the named integration's section and falls
 * back to an empty section, so a missing integration reads as inactive or null rather than
 * failing. matchesRule is a separate check of whether a product falls under a rule.
 */
package models;

import io.realm.Realm;

import org.json.JSONObject;

/** The integrations' settings loaded at start, a section per integration. */
public class IntegrationSettings {
    public final JSONObject json;

    public IntegrationSettings(JSONObject json) { this.json = json; }

    static JSONObject section(String integration) {
        JSONObject section = Realm.getDefaultInstance().where(IntegrationSettings.class).findFirst().json.optJSONObject(integration);
        // For example, isIntegrationActive with a name absent from the json returns false.
        return section == null ? new JSONObject() : section;
    }

    public static boolean isIntegrationActive(String integration) { return section(integration).optBoolean("active"); }
    /**
     * A missing key gives null, not an empty string.
     */
    public static String getIntegrationValue(String integration, String key) { return section(integration).optString(key, null); }
    public static String getIntegrationJson(String integration, String key) { return getIntegrationValue(integration, key); }
    public static boolean isSizeChartServiceActive() { return section("sizechart").optBoolean("service"); }
    public static boolean isCustomizerActive() { return isIntegrationActive("zakeke"); }
    public static boolean isEventTrackingActive() { return isIntegrationActive("eventTracking"); }
    public static boolean isProductAnalyticsActive() { return isIntegrationActive("personalization"); }

    /** Whether a rule picks the product: ALL, or its TAG, VENDOR, TYPE or COLLECTION is the value. */
    public static boolean matchesRule(Product product, Variant variant, String ruleType, String ruleValue) {
        // Rule types must match exactly in upper case; an unknown type picks no product.
        switch (ruleType) {
            case "ALL": return true;
            // TAG and COLLECTION need an exact element match, so a tag Sale does not match the
            // value sale.
            case "TAG": return product.tags().contains(ruleValue);
            case "VENDOR": return ruleValue.equals(product.vendor());
            case "TYPE": return ruleValue.equals(product.productType());
            case "COLLECTION": return product.collections().contains(ruleValue);
            default: return false;
        }
    }
}
