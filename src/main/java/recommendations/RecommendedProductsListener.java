/*
 * Receives a loaded list of recommended products and wires it into the product detail screen. It
 * first hands the list to the activity. It then looks up the recycler and gives it a horizontal,
 * non-reversed layout manager and an adapter over the same list. Each call replaces the activity's
 * recycler, layout manager and adapter fields.
 */
package recommendations;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.R;

import com.belrito.base.adapter.RecommendedProductsAdapter;
import com.belrito.theme2.activity.Theme2ProductDetailActivity;

import java.util.ArrayList;

import models.Product;

public class RecommendedProductsListener {
    public final Theme2ProductDetailActivity activity;

    public RecommendedProductsListener(Theme2ProductDetailActivity activity) {
        this.activity = activity;
    }

    public void onLoaded(ArrayList<Product> products) {
        activity.setRecommendedProducts(products);
        activity.recommendedRecycler = activity.findViewById(R.id.recommendedRecycler);
        activity.recommendedLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        activity.recommendedRecycler.setLayoutManager(activity.recommendedLayoutManager);
        activity.recommendedAdapter = new RecommendedProductsAdapter(activity, products);
        activity.recommendedRecycler.setAdapter(activity.recommendedAdapter);
        // An empty list hides the whole recommendations block instead of showing an empty strip.
        activity.findViewById(R.id.recommendedLy).setVisibility(products.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
