/*
 * One shared map from a list's cache key to a product.
 */
package com.belrito.base.util;

import java.util.HashMap;
import java.util.Map;

import models.Product;

/** The product last opened from each list, by the list's cache key. */
public class ProductCache {
    private static final ProductCache INSTANCE = new ProductCache();
    public final Map<String, Product> products = new HashMap<>();

    public static ProductCache getInstance() {
        return INSTANCE;
    }

    public void put(String key, Product product) {
        // A key seen before has its product replaced. HashMap accepts a null key or a null
        // product.
        products.put(key, product);
    }
}
