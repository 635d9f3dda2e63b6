/*
 * Small static helpers: status-bar and text colours from theme strings, the short form of a
 * storefront id, a variant check and the application context.
 */
package com.belrito.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.belrito.BelritoApplication;

import graphql.GraphId;

import models.Product;

public class Utils {

    public static void setStatusBarColor(Activity activity, String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        activity.getWindow().setStatusBarColor(Color.parseColor(color));
    }

    public static int primaryTextColor() {
        return Color.parseColor(CommonUtils.theme().primaryTextColor());
    }

    /** The number that ends a storefront gid. */
    public static String decodeId(GraphId id) {
        // Example: a value ending in "/Product/42" gives "42".
        return IdHelper.normalize(id.value);
    }

    public static boolean isNoVariantProduct(Product product) {
        return product.variants().isEmpty();
    }

    public static Context storefrontContext() {
        return BelritoApplication.instance;
    }
}
