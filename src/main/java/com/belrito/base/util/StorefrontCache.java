package com.belrito.base.util;

import com.shopify.buy3.b_2;

import io.realm.Realm;

import models.ShopConfig;

/** Keeps the shop the storefront returned, for storage.RealmQueries.shopConfig. */
public class StorefrontCache {
    private static final StorefrontCache INSTANCE = new StorefrontCache();

    public static StorefrontCache getInstance() {
        return INSTANCE;
    }

    public void save(Realm database, b_2.x0_2 shop) {
        database.insertOrUpdate(new ShopConfig(shop.json));
    }
}
