/*
 * Base class for the loyalty screens, whose whole view is one WebView. The WebView is created
 * before the subclass's loadCustomer runs, so loadPage has a view to load into. loadPage appends
 * the URL-encoded email of the stored customer to the given prefix. onResume hands a page that has
 * already loaded to ReloadCallback.
 */
package com.belrito.base.fragment.loyalty;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.async.DataStore;
import app.async.ReloadCallback;

import io.realm.Realm;

/** A loyalty page at an outside host, loaded once the customer is stored or the session check finds them. */
public abstract class LoyaltyPageFragment extends Fragment {
    public WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        loadCustomer();
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getUrl stays null until a page has been loaded, so a resume before loadPage checks
        // nothing.
        if (webView.getUrl() != null) new ReloadCallback(webView).check();
    }

    abstract void loadCustomer();

    void loadPage(String url) {
        // A stored customer must exist, or the null result throws here. Uri.encode escapes
        // characters such as @ and + in the email.
        webView.loadUrl(url + Uri.encode(DataStore.getCustomer(Realm.getDefaultInstance()).email));
    }
}
