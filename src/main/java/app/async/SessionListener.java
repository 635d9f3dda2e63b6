/*
 * check reads the saved customer access token and, when there is none, posts false at once.
 * Otherwise it queries the customer, lets CustomerCallback handle the result, and posts true only
 * for a successful reply with a non-null customer. The outcome goes through CallbackRunnable on
 * the main looper. onResult is an empty hook that subclasses such as ReloadCallback override.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import app.callbacks.CustomerCallback;
import app.tasks.CallbackRunnable;

import com.belrito.BelritoApplication;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;

import kotlin.Unit;

/**
 * The session check: whether the saved token still names a customer. The customer query goes
 * through CustomerCallback, which stores the customer or reports why there is none.
 */
public class SessionListener {

    public void check() {
        BelritoApplication app = BelritoApplication.instance;
        String token = app.sharedPreferences.getString("customerAccessToken", null);
        // A missing token skips the network call entirely.
        if (token == null) {
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(false, this));
            return;
        }
        Storefront.QueryRootQuery query = Storefront.query(app, q -> q.customer(token));
        app.graphClient().queryGraph(query).enqueue(result -> {
            new CustomerCallback(query).invoke(result);
            boolean valid = result instanceof GraphCallResult.Success && ((Storefront.QueryRoot) ((GraphCallResult.Success) result).response.data).getCustomer() != null;
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(valid, this));
            return Unit.INSTANCE;
        });
    }

    public void onResult(boolean valid) {
    }
}
