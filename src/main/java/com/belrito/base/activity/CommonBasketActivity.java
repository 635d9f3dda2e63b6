package com.belrito.base.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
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

/** The basket: the storefront cart's lines and total. */
public class CommonBasketActivity extends AppCompatActivity {
    public RelativeLayout progressLayout;
    public GraphResponse cart;
    public LinearLayout linesLayout;
    public TextView totalText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket);
        progressLayout = findViewById(R.id.progressLayout);
        linesLayout = findViewById(R.id.linesLayout);
        totalText = findViewById(R.id.totalTv);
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
        linesLayout.removeAllViews();
        JSONArray lines = cart.json.optJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.optJSONObject(i);
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_dumy, linesLayout, false);
            row.setText(line.optInt("quantity") + " × " + line.optString("title") + "  " + Product.format(line.optDouble("price"), null));
            linesLayout.addView(row);
        }
    }

    public void updateBasket() {
        totalText.setText(getString(R.string.basket_total, Product.format(cart.json.optDouble("total"), null)));
    }
}
