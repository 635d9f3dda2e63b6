/*
 * Opens the photo screen for a size chart's image when the bound view is clicked, using the
 * product screen and chart given at construction.
 */
package common;

import android.content.Intent;
import android.view.View;

import com.belrito.base.activity.Theme2ShowPhotoActivity;
import com.belrito.theme2.activity.Theme2ProductDetailActivity;

import sizechart.SizeChart;

public class SizeChartClickListener implements View.OnClickListener {
    public final Theme2ProductDetailActivity activity;
    public final SizeChart sizeChart;

    public SizeChartClickListener(Theme2ProductDetailActivity activity, SizeChart sizeChart) {
        this.activity = activity;
        this.sizeChart = sizeChart;
    }

    @Override
    public void onClick(View v) {
        // The image URL is read at click time, not at construction, and sent under the "photoUrl"
        // extra.
        activity.startActivity(new Intent(activity, Theme2ShowPhotoActivity.class).putExtra("photoUrl", sizeChart.imageUrl()));
    }
}
