package models;

import org.json.JSONObject;

/** The theme settings loaded from the backend at start. */
public class ThemeConfig {
    public final JSONObject json;

    public ThemeConfig(JSONObject json) { this.json = json; }

    public String themeName() { return json.optString("themeName", "theme2"); }
    public String imageArrangement() { return json.optString("imageArrangement", "FILL"); }
    public Boolean isSoldOutLabelEnabled() { return json.has("soldOutLabel") ? json.optBoolean("soldOutLabel") : null; }
    public boolean isVendorEnabled() { return json.optBoolean("vendor"); }
    public boolean isQuickAddToCartEnabled() { return json.optBoolean("quickAddToCart"); }
    public String primaryColor() { return json.optString("primaryColor", "#000000"); }
    public String secondaryColor() { return json.optString("secondaryColor", "#FFFFFF"); }
    public String primaryTextColor() { return json.optString("primaryTextColor", "#FFFFFF"); }
    public String sortOption() { return json.optString("sortOption", "MANUAL"); }
}
