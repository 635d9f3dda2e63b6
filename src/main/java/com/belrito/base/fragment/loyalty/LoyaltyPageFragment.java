package com.belrito.base.fragment.loyalty;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.async.DataStore;
import app.async.ReloadCallback;
import app.loyalty.PageMessageCallback;

import io.realm.Realm;

/**
 * A customer's loyalty page at an outside host. It loads once the customer is stored, or else once
 * the session check finds them; shown again, it reloads while the session holds.
 */
public abstract class LoyaltyPageFragment extends Fragment {
    public WebView webView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PageMessageCallback(), "app");
        loadCustomer();
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView.getUrl() != null) new ReloadCallback(webView).check();
    }

    abstract void loadCustomer();

    void loadPage(String url) {
        webView.loadUrl(url + Uri.encode(DataStore.getCustomer(Realm.getDefaultInstance()).email));
    }
}
