package com.belrito.base.fragment.loyalty;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.async.DataStore;
import app.async.ReloadCallback;
import app.async.SessionListener;
import app.loyalty.PageMessageCallback;
import app.tasks.CallbackRunnable;

import io.realm.Realm;

/** The customer's LoyaltyLion page, loaded once the customer is stored or the session check finds them. */
public class LoyaltyLionFragment extends Fragment {
    public static int counter;
    public WebView webView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        counter++;
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PageMessageCallback(), "app");
        boolean stored = DataStore.getCustomer(Realm.getDefaultInstance()) != null;
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, stored));
        if (!stored) new LoadListener(this).check();
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView.getUrl() != null) new ReloadCallback(webView).check();
    }

    public void loadPage() {
        webView.loadUrl("https://loyaltylion.com/loyalty?email="
                + Uri.encode(DataStore.getCustomer(Realm.getDefaultInstance()).email));
    }

    public static class LoadListener extends SessionListener {
        public final LoyaltyLionFragment outer;

        LoadListener(LoyaltyLionFragment outer) {
            this.outer = outer;
        }

        @Override
        public void onResult(boolean valid) {
            super.onResult(valid);
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, valid));
        }
    }
}
