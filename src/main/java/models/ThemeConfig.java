/*
 * Reads theme settings from the JSON object loaded at start, giving each setting a built-in
 * default when its key is absent: theme2, FILL, black and white colours, MANUAL sort and false for
 * the flags. Only the product tab configuration is parsed further, by Gson into the nested
 * TabConfig, Tab and Source classes, which TabContentListener walks to add tabs.
 */
package models;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** The theme settings loaded from the backend at start. */
public class ThemeConfig {
    public final JSONObject json;

    public ThemeConfig(JSONObject json) { this.json = json; }

    public String themeName() { return json.optString("themeName", "theme2"); }
    public String imageArrangement() { return json.optString("imageArrangement", "FILL"); }
    /**
     * Unlike the other flags this returns null when the key is absent, so callers can tell an
     * unset label from one turned off.
     */
    public Boolean isSoldOutLabelEnabled() { return json.has("soldOutLabel") ? json.optBoolean("soldOutLabel") : null; }
    public boolean isVendorEnabled() { return json.optBoolean("vendor"); }
    public boolean isQuickAddToCartEnabled() { return json.optBoolean("quickAddToCart"); }
    public String primaryColor() { return json.optString("primaryColor", "#000000"); }
    public String secondaryColor() { return json.optString("secondaryColor", "#FFFFFF"); }
    public String primaryTextColor() { return json.optString("primaryTextColor", "#FFFFFF"); }
    public String sortOption() { return json.optString("sortOption", "MANUAL"); }
    public boolean isQuantityHidden() { return json.optBoolean("quantityHidden"); }
    public boolean isProgressBarEnabled() { return json.optBoolean("progressBar"); }
    public boolean isMultiTabEnabled() { return json.optBoolean("multiTab"); }
    public boolean isRecommendationsEnabled() { return json.optBoolean("recommendations"); }
    public boolean isInventoryTracked() { return json.optBoolean("inventoryTracked"); }
    /**
     * Without the key this gives an empty string, not null.
     */
    public String variantSelectorType() { return json.optString("variantSelectorType"); }

    /** The product tabs: a "PAGEID" tab names a page, a "PAGEREF_METAFIELD" tab a product metafield holding one. */
    public TabConfig productTabConfig() {
        // A new TabConfig is parsed on every call; without a configuration the result is null,
        // which TabContentListener treats as no tabs.
        JSONObject config = json.optJSONObject("productTabConfig");
        return config == null ? null : new Gson().fromJson(config.toString(), TabConfig.class);
    }

    public static class TabConfig {
        public List<Tab> tabs = new ArrayList<>();

        public List<Tab> tabs() { return tabs; }
    }

    public static class Tab {
        public String type;
        public Source source;

        public String type() { return type; }
        public Source source() { return source; }
    }

    public static class Source {
        /**
         * In TabContentListener pageId is read only for PAGEID tabs, namespace and key only for
         * PAGEREF_METAFIELD tabs.
         */
        public Long pageId;
        public String namespace, key;

        public Long pageId() { return pageId; }
        public String namespace() { return namespace; }
        public String key() { return key; }
    }
}
