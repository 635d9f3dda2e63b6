/*
 * Puts a review rating and count into the product screen's summary views when the review answer
 * arrives. It keeps the product id it was created for and compares it with the activity's current
 * product when the answer comes, so a late answer for a product the user has left changes nothing.
 */
package listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrito.theme2.activity.Theme2ProductDetailActivity;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/** Shows a review summary only while its product is shown. */
public class ReviewSummaryListener {
    public final Theme2ProductDetailActivity activity;
    public final LinearLayout layout;
    public final TextView countText;
    public final MaterialRatingBar ratingBar;
    public final String productId;

    public ReviewSummaryListener(Theme2ProductDetailActivity activity, LinearLayout layout, TextView countText,
                                 MaterialRatingBar ratingBar, String productId) {
        this.activity = activity;
        this.layout = layout;
        this.countText = countText;
        this.ratingBar = ratingBar;
        this.productId = productId;
    }

    public void onSummary(float rating, int count) {
        if (productId.equals(activity.currentProduct.id())) {
            ratingBar.setRating(rating);
            // A count of 12 shows as (12).
            countText.setText("(" + count + ")");
            layout.setVisibility(View.VISIBLE);
        }
    }
}
