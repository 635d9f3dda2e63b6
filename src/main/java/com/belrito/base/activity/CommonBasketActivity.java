/*
 * Shows the current cart. Creation loads it through a BasketRequest with an ActivityCallback, and
 * a restart reloads it with a RefreshCallback. setupBasket and updateBasket both read cart, so
 * they must run only after a load has set it.
 */
package com.belrito.base.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.R;
import app.async.BasketRequest;
import app.async.RefreshCallback;
import app.graphql.GraphResponse;
import app.handlers.ActivityCallback;

import models.Product;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonBasketActivity extends AppCompatActivity {
    public RelativeLayout progressLayout;
    public GraphResponse cart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket);
        progressLayout = findViewById(R.id.progressLayout);
        refresh();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        new BasketRequest(this).execute(new RefreshCallback(this));
    }

    public void refresh() {
        new BasketRequest(this).execute(new ActivityCallback(this, 3));
    }

    public void setupBasket() {
        StringBuilder text = new StringBuilder();
        // The cart JSON must have a "lines" array; the loop reads it without a null check.
        JSONArray lines = cart.json.optJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.optJSONObject(i);
            // Each line renders as quantity × title, for example "2 × Shirt"; missing fields give
            // 0 and an empty title.
            text.append(line.optInt("quantity")).append(" × ").append(line.optString("title")).append('\n');
        }
        ((TextView) findViewById(R.id.linesTv)).setText(text);
    }

    public void updateBasket() {
        ((TextView) findViewById(R.id.totalTv)).setText(getString(R.string.basket_total, Product.format(cart.json.optDouble("total"), cart.json.optString("currencyCode", null))));
    }
}
