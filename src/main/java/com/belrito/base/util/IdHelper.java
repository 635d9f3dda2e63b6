/*
 * Reduces ids to a short form that can be compared.
 */
package com.belrito.base.util;

public class IdHelper {

    /** The last path segment of a storefront gid, so "gid://shopify/Collection/3" and "3" match. */
    public static String normalize(String id) {
        // With no slash, lastIndexOf gives -1, so substring(0) returns the id whole; null stays
        // null.
        return id == null ? null : id.substring(id.lastIndexOf('/') + 1);
    }
}
