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
import app.loyalty.SmileIOCallback;
import app.tasks.CallbackRunnable;

import io.realm.Realm;

/** The customer's Smile.io rewards page, loaded once the customer is stored or the session check finds them. */
public class SmileIOFragment extends Fragment {
    public static int counter;
    public WebView webView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        counter++;
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PageMessageCallback(), "app");
        if (!new SmileIOCallback(this).load()) new LoadListener(this).check();
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView.getUrl() != null) new ReloadCallback(webView).check();
    }

    public void loadPage() {
        webView.loadUrl("https://smile.io/rewards?email="
                + Uri.encode(DataStore.getCustomer(Realm.getDefaultInstance()).email));
    }

    public static class LoadListener extends SessionListener {
        public final SmileIOFragment outer;

        LoadListener(SmileIOFragment outer) {
            this.outer = outer;
        }

        @Override
        public void onResult(boolean valid) {
            super.onResult(valid);
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, valid));
        }
    }
}
