/*
 * Unlike the SDK's Storefront, which only builds query text and reads the server's answer, this
 * one answers queries itself from the shop JSON, which is read once, kept in a static field and
 * changed in place by cart additions and new customers, so those changes last until setData(..)
 * replaces the data.
 */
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
 * Stand-in for the storefront SDK's schema: the QueryRootQuery that a definition fills, and the
 * response classes. Each query is answered from the shop data file (stubs/shop.json, or the file
 * the system property shop.data names); carts and new customers live in that data in memory.
 */
public final class Storefront {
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
        void define(QueryRootQuery query);
    }

    public static QueryRootQuery query(Object context, QueryDefinition definition) {
        QueryRootQuery query = new QueryRootQuery();
        definition.define(query);
        return query;
    }

    /** The query root: each method names one part of the answer. */
    public static final class QueryRootQuery {
        public String node, customer, recommendations, collection, sortKey, addVariant;
        public boolean shop, collections, cart;
        public int page = 1, pageSize, quantity;
        public JSONObject newCustomer;

        public QueryRootQuery node(String id) { node = id; return this; }
        public QueryRootQuery customer(String accessToken) { customer = accessToken; return this; }
        public QueryRootQuery shop() { shop = true; return this; }
        public QueryRootQuery collections() { collections = true; return this; }
        public QueryRootQuery productRecommendations(String productId) { recommendations = productId; return this; }
        public QueryRootQuery products(String collectionId, String sortKey, int page, int pageSize) {
            collection = collectionId;
            this.sortKey = sortKey;
            this.page = page;
            this.pageSize = pageSize;
            return this;
        }
        public QueryRootQuery cart() { cart = true; return this; }
        public QueryRootQuery cartLinesAdd(String variantId, int quantity) {
            addVariant = variantId;
            this.quantity = quantity;
            return cart();
        }
        public QueryRootQuery customerCreate(JSONObject input) { newCustomer = input; return this; }
    }

    /**
     * Runs under the class lock. If adding to the cart or building its answer fails, the cart is
     * restored from the text saved before, and a null copy removes the cart key again, so a failed
     * query leaves no half-added line.
     */
    public static synchronized QueryRoot answer(QueryRootQuery q) throws Exception {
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
        return new QueryRoot(root);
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
        // Products without a price sort as 0.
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
                // The line price is the variant price times the quantity, e.g. 20.0 with quantity
                // 2 gives 40.0, and the line title is the product title, " - " and the variant
                // title.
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
        // The id is made unique with System.nanoTime(), and the password is removed before the
        // customer is stored and returned.
        JSONObject customer = new JSONObject(input.toString()).put("id", "gid://shopify/Customer/" + System.nanoTime());
        customer.remove("password");
        if (!data().has("customers")) data().put("customers", new JSONArray());
        data().getJSONArray("customers").put(customer);
        return new JSONObject().put("customer", customer).put("customerUserErrors", new JSONArray());
    }

    static List<Node> list(JSONArray array) {
        List<Node> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) list.add(new Node(array.optJSONObject(i)));
        return list;
    }

    /** The answer to one query. */
    public static final class QueryRoot extends GraphResponse {
        public QueryRoot(JSONObject json) { super(json); }
        public Node getNode() { return json.has("node") ? new Node(json.optJSONObject("node")) : null; }
        public Customer getCustomer() { return json.has("customer") ? new Customer(json.optJSONObject("customer")) : null; }
        public Shop getShop() { return json.has("shop") ? new Shop(json.optJSONObject("shop")) : null; }
        public List<Node> collections() { return list(json.optJSONArray("collections")); }
        public List<Node> products() { return list(json.optJSONArray("products")); }
        public List<Node> productRecommendations() { return list(json.optJSONArray("productRecommendations")); }
        public GraphResponse cart() { return new GraphResponse(json.optJSONObject("cart")); }
        public GraphResponse customerCreate() { return new GraphResponse(json.optJSONObject("customerCreate")); }
    }

    /** A node: product, collection, page or metaobject, read by key through get(..). */
    public static final class Node extends GraphResponse {
        public Node(JSONObject json) { super(json); }
    }

    /** A customer: email, first and last name, phone. */
    public static final class Customer extends GraphResponse {
        public Customer(JSONObject json) { super(json); }
        public String getEmail() { return json.optString("email", null); }
        public String getFirstName() { return json.optString("firstName", null); }
        public String getLastName() { return json.optString("lastName", null); }
        public String getPhone() { return json.optString("phone", null); }
    }

    /** The shop. */
    public static final class Shop extends GraphResponse {
        public Shop(JSONObject json) { super(json); }
    }

    /** An order edge: getNode() the order, whose getLineItems() edges hold its line items. */
    public static final class OrderEdge extends GraphResponse {
        public final Order order;
        public OrderEdge(JSONObject json) { super(json); order = new Order(json); }
        public Order getNode() { return order; }
    }

    public static final class Order extends GraphResponse {
        public final OrderLineItemConnection lineItems;
        public Order(JSONObject json) { super(json); lineItems = new OrderLineItemConnection(json); }
        public OrderLineItemConnection getLineItems() { return lineItems; }
    }

    public static final class OrderLineItemConnection extends GraphResponse {
        public final List<OrderLineItemEdge> items = new ArrayList<>();
        public OrderLineItemConnection(JSONObject json) {
            super(json);
            JSONArray lines = json.optJSONArray("lineItems");
            for (int i = 0; lines != null && i < lines.length(); i++) items.add(new OrderLineItemEdge(lines.optJSONObject(i)));
        }
        public List<OrderLineItemEdge> getEdges() { return items; }
    }

    /** An order line: getNode() the item with its title, whose getVariant() is the variant with its title. */
    public static final class OrderLineItemEdge extends GraphResponse {
        public final OrderLineItem line;
        public OrderLineItemEdge(JSONObject json) { super(json); line = new OrderLineItem(json); }
        public OrderLineItem getNode() { return line; }
    }

    public static final class OrderLineItem extends GraphResponse {
        public final GraphResponse variant;
        public OrderLineItem(JSONObject json) { super(json); variant = new GraphResponse(json.optJSONObject("variant")); }
        public GraphResponse getVariant() { return variant; }
    }
}
