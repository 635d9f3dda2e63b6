/*
 * Reads the shop's JSON: a missing domain gives an empty string, and a missing currency gives
 * null, which leaves Product.format on its default.
 */
package models;

import org.json.JSONObject;

/** The shop as the storefront returned it. */
public class ShopConfig {
    public final JSONObject json;

    public ShopConfig(JSONObject json) { this.json = json; }

    public String shopDomain() { return json.optString("primaryDomain"); }

    public String currencyCode() { return json.optString("currencyCode", null); }
}
