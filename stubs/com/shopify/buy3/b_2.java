package com.shopify.buy3;

import app.graphql.GraphResponse;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the storefront SDK's schema: the query e8_2 that a definition fills, and the
 * response classes. Each query is answered from the shop data file (stubs/shop.json, or the file
 * the system property shop.data names); carts and new customers live in that data in memory.
 */
public final class b_2 {
    private static JSONObject data;

    public static synchronized JSONObject data() {
        if (data == null) {
            try {
                String path = System.getProperty("shop.data", "stubs/shop.json");
                data = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("shop data not readable", e);
            }
        }
        return data;
    }

    public static synchronized void setData(JSONObject shopData) {
        data = shopData;
    }

    /** Names what a query asks for. */
    public interface QueryDefinition {
        void define(e8_2 query);
    }

    public static e8_2 c(Object context, QueryDefinition definition) {
        e8_2 query = new e8_2();
        definition.define(query);
        return query;
    }

    /** The query root: each method names one part of the answer. */
    public static final class e8_2 {
        public String node, customer, recommendations, collection, sortKey, addVariant;
        public boolean shop, collections, cart;
        public int page = 1, pageSize, quantity;
        public JSONObject newCustomer;

        public e8_2 node(String id) { node = id; return this; }
        public e8_2 customer(String accessToken) { customer = accessToken; return this; }
        public e8_2 shop() { shop = true; return this; }
        public e8_2 collections() { collections = true; return this; }
        public e8_2 productRecommendations(String productId) { recommendations = productId; return this; }
        public e8_2 products(String collectionId, String sortKey, int page, int pageSize) {
            collection = collectionId;
            this.sortKey = sortKey;
            this.page = page;
            this.pageSize = pageSize;
            return this;
        }
        public e8_2 cart() { cart = true; return this; }
        public e8_2 cartLinesAdd(String variantId, int quantity) {
            addVariant = variantId;
            this.quantity = quantity;
            return cart();
        }
        public e8_2 customerCreate(JSONObject input) { newCustomer = input; return this; }
    }

    public static synchronized d8_2 answer(e8_2 q) throws Exception {
        JSONObject d = data();
        JSONObject root = new JSONObject();
        if (q.node != null) root.putOpt("node", find(q.node));
        if (q.customer != null) root.putOpt("customer", findBy(d.optJSONArray("customers"), "accessToken", q.customer));
        if (q.shop) root.put("shop", d.getJSONObject("shop"));
        if (q.collections) root.put("collections", d.getJSONArray("collections"));
        if (q.recommendations != null) root.put("productRecommendations", recommend(q.recommendations));
        if (q.collection != null) root.put("products", products(q.collection, q.sortKey, q.page, q.pageSize));
        String before = d.has("cart") ? d.get("cart").toString() : null;
        try {
            if (q.addVariant != null) addToCart(q.addVariant, q.quantity);
            if (q.cart) root.put("cart", cart());
        } catch (Exception e) {
            d.put("cart", before == null ? null : new JSONObject(before));
            throw e;
        }
        if (q.newCustomer != null) root.put("customerCreate", createCustomer(q.newCustomer));
        return new d8_2(root);
    }

    static JSONObject find(String id) {
        for (String kind : new String[]{"products", "collections", "pages", "metaobjects"}) {
            JSONObject found = findBy(data().optJSONArray(kind), "id", id);
            if (found != null) return found;
        }
        return null;
    }

    static JSONObject findBy(JSONArray array, String key, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (value.equals(array.optJSONObject(i).optString(key))) return array.optJSONObject(i);
        }
        return null;
    }

    /** Other products sharing a collection or the product type with the given one. */
    static JSONArray recommend(String productId) throws Exception {
        JSONObject product = find(productId);
        JSONArray result = new JSONArray();
        JSONArray all = data().getJSONArray("products");
        for (int i = 0; product != null && i < all.length(); i++) {
            JSONObject other = all.getJSONObject(i);
            if (other == product) continue;
            boolean related = other.optString("productType").equals(product.optString("productType"));
            JSONArray collections = other.optJSONArray("collections"), own = product.optJSONArray("collections");
            for (int j = 0; collections != null && j < collections.length(); j++) {
                for (int k = 0; own != null && k < own.length(); k++) {
                    related |= collections.optString(j).equals(own.optString(k));
                }
            }
            if (related) result.put(other);
        }
        return result;
    }

    /** One page of a collection's products, sorted by TITLE, PRICE or PRICE_DESC, else as listed. */
    static JSONArray products(String collectionId, String sortKey, int page, int pageSize) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = data().getJSONArray("products");
        for (int i = 0; i < all.length(); i++) {
            JSONArray collections = all.getJSONObject(i).optJSONArray("collections");
            for (int j = 0; collections != null && j < collections.length(); j++) {
                if (collectionId.equals(collections.optString(j))) list.add(all.getJSONObject(i));
            }
        }
        Comparator<JSONObject> byPrice = Comparator.comparingDouble(p -> p.optDouble("price", 0));
        if ("TITLE".equals(sortKey)) list.sort(Comparator.comparing(p -> p.optString("title")));
        if ("PRICE".equals(sortKey)) list.sort(byPrice);
        if ("PRICE_DESC".equals(sortKey)) list.sort(byPrice.reversed());
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * pageSize; i >= 0 && i < Math.min(list.size(), page * pageSize); i++) {
            result.put(list.get(i));
        }
        return result;
    }

    static void addToCart(String variantId, int quantity) throws Exception {
        JSONObject cart = data().optJSONObject("cart");
        if (cart == null) data().put("cart", cart = new JSONObject().put("lines", new JSONArray()));
        JSONObject line = findBy(cart.getJSONArray("lines"), "variantId", variantId);
        if (line == null) cart.getJSONArray("lines").put(line = new JSONObject().put("variantId", variantId).put("quantity", 0));
        line.put("quantity", line.getInt("quantity") + quantity);
    }

    /** The cart's lines with their product title and price, the total and the shop's currency. */
    static JSONObject cart() throws Exception {
        JSONObject cart = data().optJSONObject("cart");
        JSONArray lines = cart == null ? new JSONArray() : cart.getJSONArray("lines");
        JSONArray result = new JSONArray();
        double total = 0;
        JSONArray products = data().getJSONArray("products");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            for (int p = 0; p < products.length(); p++) {
                JSONObject variant = findBy(products.getJSONObject(p).optJSONArray("variants"), "id", line.getString("variantId"));
                if (variant == null) continue;
                double price = variant.getDouble("price") * line.getInt("quantity");
                total += price;
                result.put(new JSONObject(line.toString()).put("title", products.getJSONObject(p).getString("title") + " - " + variant.optString("title")).put("price", price));
            }
        }
        return new JSONObject().put("lines", result).put("total", total).put("currencyCode", data().getJSONObject("shop").optString("currencyCode"));
    }

    /** Refuses what a storefront refuses: a missing email or password, or an email already taken. */
    static JSONObject createCustomer(JSONObject input) throws Exception {
        String email = input.optString("email");
        String error = email.isEmpty() || input.optString("password").isEmpty() ? "Email and password are required"
                : findBy(data().optJSONArray("customers"), "email", email) != null ? "Email has already been taken" : null;
        if (error != null) return new JSONObject().put("customerUserErrors", new JSONArray().put(error));
        JSONObject customer = new JSONObject(input.toString()).put("id", "gid://shopify/Customer/" + System.nanoTime());
        customer.remove("password");
        if (!data().has("customers")) data().put("customers", new JSONArray());
        data().getJSONArray("customers").put(customer);
        return new JSONObject().put("customer", customer).put("customerUserErrors", new JSONArray());
    }

    static List<p_2> list(JSONArray array) {
        List<p_2> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) list.add(new p_2(array.optJSONObject(i)));
        return list;
    }

    /** The answer to one query. */
    public static final class d8_2 extends GraphResponse {
        public d8_2(JSONObject json) { super(json); }
        public p_2 n() { return json.has("node") ? new p_2(json.optJSONObject("node")) : null; }
        public w2_2 o() { return json.has("customer") ? new w2_2(json.optJSONObject("customer")) : null; }
        public x0_2 q() { return json.has("shop") ? new x0_2(json.optJSONObject("shop")) : null; }
        public List<p_2> collections() { return list(json.optJSONArray("collections")); }
        public List<p_2> products() { return list(json.optJSONArray("products")); }
        public List<p_2> productRecommendations() { return list(json.optJSONArray("productRecommendations")); }
        public GraphResponse cart() { return new GraphResponse(json.optJSONObject("cart")); }
        public GraphResponse customerCreate() { return new GraphResponse(json.optJSONObject("customerCreate")); }
    }

    /** A node: product, collection, page or metaobject, read by key through e(..). */
    public static final class p_2 extends GraphResponse {
        public p_2(JSONObject json) { super(json); }
    }

    /** A customer: o() email, p() first name, n() last name, q() phone. */
    public static final class w2_2 extends GraphResponse {
        public w2_2(JSONObject json) { super(json); }
        public String o() { return json.optString("email", null); }
        public String p() { return json.optString("firstName", null); }
        public String n() { return json.optString("lastName", null); }
        public String q() { return json.optString("phone", null); }
    }

    /** The shop. */
    public static final class x0_2 extends GraphResponse {
        public x0_2(JSONObject json) { super(json); }
    }

    /** An order: n() its line items, whose p() page holds the items n(). */
    public static final class n6_2 extends GraphResponse {
        public final n6_3 lines;
        public n6_2(JSONObject json) { super(json); lines = new n6_3(json); }
        public n6_3 n() { return lines; }
    }

    public static final class n6_3 extends GraphResponse {
        public final List<s6_2> items = new ArrayList<>();
        public n6_3(JSONObject json) {
            super(json);
            JSONArray lines = json.optJSONArray("lineItems");
            for (int i = 0; lines != null && i < lines.length(); i++) items.add(new s6_2(lines.optJSONObject(i)));
        }
        public n6_3 p() { return this; }
        public List<s6_2> n() { return items; }
    }

    /** An order line: n() the line with its title, whose q() is the variant with its title. */
    public static final class s6_2 extends GraphResponse {
        public final s6_3 line;
        public s6_2(JSONObject json) { super(json); line = new s6_3(json); }
        public s6_3 n() { return line; }
    }

    public static final class s6_3 extends GraphResponse {
        public final GraphResponse variant;
        public s6_3(JSONObject json) { super(json); variant = new GraphResponse(json.optJSONObject("variant")); }
        public GraphResponse q() { return variant; }
    }
}
