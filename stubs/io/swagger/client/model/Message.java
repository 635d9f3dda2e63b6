package io.swagger.client.model;

import org.json.JSONObject;

/** Stand-in for the backend's chat message model, read from a message of the shop data file. */
public class Message {
    private final JSONObject json;

    public Message(JSONObject json) {
        this.json = json;
    }

    private String get(String name) { return json.optString(name, null); }

    public String getSender() { return get("sender"); }
    public String getId() { return get("id"); }
    public String getChatId() { return get("chatId"); }
    public String getProductImage() { return get("productImage"); }
    public String getImageUrl() { return get("imageUrl"); }
    public String getProductId() { return get("productId"); }
    public String getProductPrice() { return get("productPrice"); }
    public String getProductTitle() { return get("productTitle"); }
    public String getOrderId() { return get("orderId"); }
    public String getOrderName() { return get("orderName"); }
    public String getOrderTotal() { return get("orderTotal"); }
    public String getVariantId() { return get("variantId"); }
    public String getCreateDate() { return get("createDate"); }
    public String getText() { return get("text"); }
    public EnumValue getType() { return EnumValue.of(json, "type"); }

    /** An enum-typed field (message type, chat status) as its wire value. */
    public static final class EnumValue {
        private final String value;

        private EnumValue(String value) {
            this.value = value;
        }

        /**
         * A key present with JSON null still gives a value whose getValue() is an empty string,
         * where a deserialized model would hold null.
         */
        static EnumValue of(JSONObject json, String name) {
            return json.has(name) ? new EnumValue(json.optString(name)) : null;
        }

        public String getValue() { return value; }
    }
}
