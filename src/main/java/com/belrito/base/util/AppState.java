/*
 * One shared instance, created when the class loads, with no fields.
 */
package com.belrito.base.util;

public class AppState {
    private static final AppState INSTANCE = new AppState();

    public static AppState getInstance() {
        return INSTANCE;
    }
}
