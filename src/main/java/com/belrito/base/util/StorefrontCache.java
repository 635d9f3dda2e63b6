/*
 * One shared helper that turns a Storefront shop into a ShopConfig row in Realm.
 */
package com.belrito.base.util;

import com.shopify.buy3.Storefront;

import io.realm.Realm;

import models.ShopConfig;

/** Keeps the shop the storefront returned, for storage.RealmQueries.shopConfig. */
public class StorefrontCache {
    private static final StorefrontCache INSTANCE = new StorefrontCache();

    public static StorefrontCache getInstance() {
        return INSTANCE;
    }

    public void save(Realm database, Storefront.Shop shop) {
        // Realm requires this call inside a write transaction on database, which the caller must
        // open.
        database.insertOrUpdate(new ShopConfig(shop.json));
    }
}
