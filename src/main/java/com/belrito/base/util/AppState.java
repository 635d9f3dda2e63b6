package com.belrito.base.util;

/** The app's state while it runs. */
public class AppState {
    private static final AppState INSTANCE = new AppState();

    public static AppState getInstance() {
        return INSTANCE;
    }
}
