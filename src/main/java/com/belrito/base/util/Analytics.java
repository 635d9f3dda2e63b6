/*
 * A single shared instance records screen views through one recorder and holds a second recorder
 * in FacebookLogger. updateContext swaps the whole ScreenContext. trackScreen logs the screen name
 * with the productName of whatever context is current then, so the context should be set before
 * the screen is tracked.
 */
package com.belrito.base.util;

import android.app.Activity;

import models.IntegrationSettings;

import recorders.ServiceRecorder;

/** Screen analytics and the Facebook app-events logger. */
public class Analytics {
    private static final Analytics INSTANCE = new Analytics();
    public final ServiceRecorder screens = new ServiceRecorder("analytics");
    public final FacebookLogger facebookLogger = new FacebookLogger();
    public ScreenContext context = new ScreenContext();

    public enum Screen {
        PRODUCT_DETAIL
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public boolean getFacebookEnabled() {
        return IntegrationSettings.isIntegrationActive("facebook");
    }

    public void trackScreen(Activity activity, String screen) {
        // productName is null until a context with a name has been set.
        screens.logEvent("screen", screen, context.productName);
    }

    public void updateContext(ScreenContext context) {
        this.context = context;
    }

    public static class ScreenContext {
        public String productName;

        public void setProductName(String productName) {
            this.productName = productName;
        }
    }

    public static class FacebookLogger {
        public final ServiceRecorder loggerImpl = new ServiceRecorder("facebook");
    }
}
