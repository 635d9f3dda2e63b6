/*
 * Loads the loyalty page for the stored customer's email. loadCustomer checks the local store for
 * a customer and posts that result to the main thread. If no customer is stored, it starts a
 * session check whose result is posted the same way.
 */
package com.belrito.base.fragment.loyalty;

import android.os.Handler;
import android.os.Looper;

import app.async.DataStore;
import app.async.SessionListener;
import app.tasks.CallbackRunnable;

import io.realm.Realm;

public class LoyaltyLionFragment extends LoyaltyPageFragment {
    @Override
    void loadCustomer() {
        // A stored customer matters because loadPage reads its email and would fail without one.
        boolean stored = DataStore.getCustomer(Realm.getDefaultInstance()) != null;
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, stored));
        if (!stored) new LoadListener().check();
    }

    public void loadPage() {
        loadPage("https://loyaltylion.com/loyalty?email=");
    }

    public class LoadListener extends SessionListener {
        public final LoyaltyLionFragment outer = LoyaltyLionFragment.this;

        @Override
        public void onResult(boolean valid) {
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, valid));
        }
    }
}
