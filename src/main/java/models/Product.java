/*
 * Holds a storefront product parsed with Gson from a graph node and stored by id, with several
 * alias getters over the same fields for different callers. The price fields are read as Doubles
 * through number(), and priceText() formats them as currency, taking the shop's currency when the
 * product has none. Equality and hashing use only the id, so two copies of one product loaded at
 * different times are equal.
 */
package models;

import app.graphql.GraphResponse;
import app.model.VariantOption;

import com.belrito.base.model.Media;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmList;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import storage.RealmQueries;

/**
 * A product as the storefront gives it, stored locally by id. Prices are kept as the storefront's
 * decimal strings; price() and compareAtPrice() read them as numbers.
 */
public class Product extends app.model.StoredItem {
    public String title, description, vendor, productType, price, compareAtPrice, currencyCode;
    public boolean available, favorite;
    public List<String> tags = new ArrayList<>();
    public List<String> collections = new ArrayList<>();
    public RealmList<Media> media = new RealmList<>();
    public List<VariantOption> options = new ArrayList<>();
    public List<Variant> variants = new ArrayList<>();
    public List<Map<String, String>> metafields = new ArrayList<>();

    public static Product from(GraphResponse node) {
        // Gson fills fields whose names match the node's JSON keys; missing keys keep the initial
        // values above, such as the empty lists.
        return new Gson().fromJson(node.toString(), Product.class);
    }

    /**
     * id is inherited from StoredItem.
     */
    public String id() { return id; }
    public String getId() { return id; }
    public String title() { return title; }
    public String getTitle() { return title; }
    public void setName(String name) { title = name; }
    public String description() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String vendor() { return vendor; }
    public String getVendor() { return vendor; }
    public String productType() { return productType; }
    public String currencyCode() { return currencyCode; }
    public boolean isAvailable() { return available; }
    public boolean isFavorite() { return favorite; }
    public List<String> tags() { return tags; }
    public List<String> tagNames() { return tags; }
    public List<String> collections() { return collections; }
    public List<Variant> variants() { return variants; }
    public List<VariantOption> variantTypes() { return options; }
    public List<VariantOption> getVariantTypes() { return options; }
    public List<VariantOption> getVariantOptions() { return options; }
    public RealmList<Media> media() { return media; }
    public RealmList<Media> getMediaList() { return media; }
    public RealmList<Media> images() { return media; }
    public RealmList<Media> getImages() { return media; }

    public String getImageUrl() {
        // The first media entry of type MediaImage gives the URL, skipping other media types; with
        // none, the result is null.
        for (Media m : media) {
            if ("MediaImage".equals(m.mediaType())) return m.url();
        }
        return null;
    }

    public String getPrice() { return price; }
    public String getCompareAtPrice() { return compareAtPrice; }
    public Double price() { return number(price); }
    public Double compareAtPrice() { return number(compareAtPrice); }
    public String priceText() { return format(price(), currencyCode); }
    public String compareAtPriceText() { return format(compareAtPrice(), currencyCode); }

    static Double number(String decimal) {
        // Null or empty text gives null, so a missing compare-at price reads as no price; for
        // example 19.90 gives 19.9, and text that is not a number makes Double.valueOf throw.
        return decimal == null || decimal.isEmpty() ? null : Double.valueOf(decimal);
    }

    /** A null currency is the shop's, as stored at start. */
    public static String format(Double amount, String currencyCode) {
        // A missing amount gives an empty string rather than a formatted zero.
        if (amount == null) return "";
        // The US locale fixes symbol placement and separators regardless of the device; 19.9 in
        // USD formats as $19.90.
        NumberFormat format = NumberFormat.getCurrencyInstance(java.util.Locale.US);
        // The shop is looked up only when the product has no currency; if no shop is stored or it
        // has no currency, the format keeps the US default of dollars.
        ShopConfig shop = currencyCode == null ? RealmQueries.shopConfig(Realm.getDefaultInstance()) : null;
        if (shop != null) currencyCode = shop.currencyCode();
        // An unknown currency code makes Currency.getInstance throw.
        if (currencyCode != null) format.setCurrency(Currency.getInstance(currencyCode));
        return format.format(amount);
    }

    @Override
    public boolean equals(Object o) {
        // Only ids are compared, so any two products with a null id are equal.
        return o instanceof Product && Objects.equals(id, ((Product) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
