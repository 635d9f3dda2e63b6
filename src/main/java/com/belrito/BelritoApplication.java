/*
 * Builds process-wide state in a fixed order at start. The static instance and the Realm store
 * come first, then the API client keyed by the api_token string, which both the settings load and
 * the category fetch need. The settings are written into Realm as ThemeConfig, AppConfig and
 * IntegrationSettings, where getThemeName and other readers query them. The storefront client, the
 * push reporter and the lifecycle dispatcher follow; the dispatcher relays into the idle timer's
 * listener, which refreshSession also calls directly.
 */
package com.belrito;

import android.app.Application;
import android.content.SharedPreferences;

import app.R;
import app.async.ShopRequestHandler;
import app.callbacks.ShopifyCallback;
import app.galnovik.PushEventReporter;
import app.model.AppConfig;
import app.monitor.IdleTimer;

import api.PushApiClient;

import com.shopify.buy3.GraphClient;

import core.AppContext;
import core.LocalStorage;

import events.EventSender;
import events.EventTracker;

import io.realm.Realm;
import io.swagger.client.ApiClient;
import io.swagger.client.api.IntegrationEndpointsApi;
import io.swagger.client.model.CategoryDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.IntegrationSettings;
import models.Product;
import models.ThemeConfig;

import org.json.JSONObject;

import session.SessionHolder;

import storage.RealmQueries;

/**
 * Opens the local store, loads the settings from the backend and builds the storefront client.
 */
public class BelritoApplication extends Application {
    /**
     * Set in onCreate, so it is null until the application object has been created.
     */
    public static BelritoApplication instance;
    public Realm database;
    public SharedPreferences sharedPreferences;
    public ApiClient apiClient;
    public String apiToken;
    public List<Product> recentlyViewedList = new ArrayList<>();
    private GraphClient graphClient;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        database = Realm.getDefaultInstance();
        sharedPreferences = getSharedPreferences("belrito", MODE_PRIVATE);
        apiToken = getString(R.string.api_token);
        apiClient = new ApiClient().setApiKey(apiToken);
        // Must run after apiClient is set; a failure here throws, and the rest of onCreate does
        // not run.
        loadSettings();
        categoryDtos = new IntegrationEndpointsApi(apiClient).getLangShopCategories();
        graphClient = new GraphClient(new ShopifyCallback(this));
        new ShopRequestHandler().request();
        pushEventReporter = new PushEventReporter(new AppContext(), new LocalStorage(), new EventSender(),
                new SessionHolder(new PushApiClient()), new EventTracker());
        // Lifecycle changes reach idleTimer.stateListener through the relay, the same listener
        // that refreshSession calls.
        registerActivityLifecycleCallbacks(new app.state.StateDispatcher(new app.monitor.StateRelay(idleTimer.stateListener)));
        new app.async.SessionListener().check();
    }

    public void loadSettings() {
        try {
            JSONObject settings = new IntegrationEndpointsApi(apiClient).getSettings();
            database.insertOrUpdate(new ThemeConfig(settings.getJSONObject("theme")));
            database.insertOrUpdate(new AppConfig(settings.getJSONObject("app")));
            database.insertOrUpdate(new IntegrationSettings(settings.getJSONObject("integrations")));
        } catch (Exception e) {
            // Any failure, including a missing theme, app or integrations object, is rethrown
            // unchecked; sections written before the failure stay in the store.
            throw new IllegalStateException("settings not loaded", e);
        }
    }

    public String getThemeName() {
        return RealmQueries.themeConfig(database).themeName();
    }

    public GraphClient graphClient() {
        return graphClient;
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers show up here.
     */
    public List<Product> recentlyViewedProducts() {
        return recentlyViewedList;
    }

    public ArrayList<app.model.ChatItem> chats;
    public PushEventReporter pushEventReporter;

    /** The categories LangShop translates, from the backend. */
    public List<CategoryDto> categoryDtos;

    public boolean dataLoaded;
    public final IdleTimer idleTimer = new IdleTimer();

    /** Starts the idle timer in the current state at once, so no later change lands before it. */
    public void refreshSession() {
        // running is set first; then the listener is called with the current active value on this
        // thread, rather than being posted.
        idleTimer.running = true;
        new app.tasks.CallbackRunnable(idleTimer.stateListener, idleTimer.active).run();
    }

    /** Each stored variant's index among its product's variants, by variant id. */
    public Map<String, Integer> variantPositions() {
        Map<String, Integer> positions = new HashMap<>();
        // Keys are variant ids across all stored products, so a duplicate id keeps the index from
        // the last product scanned.
        for (Product product : database.where(Product.class).findAll()) {
            for (int i = 0; i < product.variants().size(); i++) {
                // The value is the list index; for example, variants [v1, v2] map v1 to 0 and v2
                // to 1.
                positions.put(product.variants().get(i).variantId(), i);
            }
        }
        return positions;
    }
}
