/*
 * Gives the detail screens shared helpers: an HTML description tab, an instalment line driven by
 * integration settings, a metafield lookup and comma joining. Registration on the default EventBus
 * follows onStart and onStop, so subclasses get events only while started. Subclasses need a
 * subscriber method, since EventBus registration throws without one.
 */
package com.belrito.base.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.R;

import com.android.volley.RequestQueue;
import com.belrito.base.view.BelritoTextView;

import java.util.List;
import java.util.Map;

import models.IntegrationSettings;
import models.Product;

import org.greenrobot.eventbus.EventBus;

/** The base of the product detail screens; a screen is on the event bus while started. */
public class BaseProductDetailActivity extends AppCompatActivity {
    public RequestQueue requestQueue;

    public Context activityContext() {
        return this;
    }

    public Handler mainHandler() {
        // Makes a new Handler on every call, bound to the main looper.
        return new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Unregisters before super.onStop, pairing with the registration in onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void showDescriptionTabs(Product product, WebView description, LinearLayout tabs) {
        addTab(tabs, getString(R.string.description), product.description(), description);
    }

    public void addTab(LinearLayout tabs, String title, String html, WebView content) {
        TextView titleView = new TextView(this);
        titleView.setText(title);
        tabs.addView(titleView);
        content.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        // addView requires that content has no parent yet, so each WebView can be added once.
        tabs.addView(content);
    }

    /** With the instalments integration on, the price in "count" equal payments. */
    public void showInstalments(LinearLayout layout, double price, String currency, BelritoTextView title, ImageView image) {
        // Hidden when the integration is off or the price is zero or negative; the division below
        // runs only for a positive price.
        if (!IntegrationSettings.isIntegrationActive("instalments") || price <= 0) {
            layout.setVisibility(View.GONE);
            return;
        }
        // count is parsed as an integer, so a missing or non-numeric value throws. For example,
        // price 120 with count 3 shows 3 payments of 40.
        int count = Integer.parseInt(IntegrationSettings.getIntegrationValue("instalments", "count"));
        title.setText(getString(R.string.instalments, count, Product.format(price / count, currency)));
        layout.setVisibility(View.VISIBLE);
    }

    /** The value of the product's metafield namespace.key, or "" without one. */
    public String pageIdFromMetafield(Product product, String namespace, String key) {
        // The first metafield whose namespace and key both match exactly wins.
        for (Map<String, String> metafield : product.metafields) {
            if (namespace.equals(metafield.get("namespace")) && key.equals(metafield.get("key"))) {
                return metafield.get("value");
            }
        }
        return "";
    }

    public String joinToParam(List<String> values) {
        // Joins with commas and no spaces, so [a, b] becomes "a,b"; an empty list gives "".
        return TextUtils.join(",", values);
    }
}
