/*
 * Loads the second loyalty page for the stored customer's email. loadCustomer first lets
 * SmileIOCallback try its own load. Only when that returns false does it start a session check,
 * whose result is posted to the main thread with this listener.
 */
package com.belrito.base.fragment.loyalty;

import android.os.Handler;
import android.os.Looper;

import app.async.SessionListener;
import app.loyalty.SmileIOCallback;
import app.tasks.CallbackRunnable;

public class SmileIOFragment extends LoyaltyPageFragment {
    @Override
    void loadCustomer() {
        if (!new SmileIOCallback(this).load()) new LoadListener().check();
    }

    public void loadPage() {
        loadPage("https://smile.io/rewards?email=");
    }

    public class LoadListener extends SessionListener {
        public final SmileIOFragment outer = SmileIOFragment.this;

        @Override
        public void onResult(boolean valid) {
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, valid));
        }
    }
}
