package io.swagger.client.model;

import org.json.JSONObject;

/** Stand-in for the backend's chat message model, read from a message of the shop data file. */
public class Message {
    private final JSONObject json;

    public Message(JSONObject json) {
        this.json = json;
    }

    private String get(String name) { return json.optString(name, null); }

    public String a() { return get("sender"); }
    public String b() { return get("id"); }
    public String c() { return get("chatId"); }
    public String d() { return get("productImage"); }
    public String e() { return get("imageUrl"); }
    public String f() { return get("productId"); }
    public String g() { return get("productPrice"); }
    public String h() { return get("productTitle"); }
    public String i() { return get("orderId"); }
    public String j() { return get("orderName"); }
    public String k() { return get("orderTotal"); }
    public String l() { return get("variantId"); }
    public String m() { return get("createDate"); }
    public String n() { return get("text"); }
    public EnumValue o() { return EnumValue.of(json, "type"); }

    /** An enum-typed field (message type, chat status) as its wire value. */
    public static final class EnumValue {
        private final String value;

        private EnumValue(String value) {
            this.value = value;
        }

        static EnumValue of(JSONObject json, String name) {
            return json.has(name) ? new EnumValue(json.optString(name)) : null;
        }

        public String getValue() { return value; }
    }
}
