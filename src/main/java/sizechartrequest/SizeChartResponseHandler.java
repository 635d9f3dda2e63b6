/*
 * Takes the body of a size chart request and parses it as JSON. If it has an image, the handler
 * copies the image and title into the shared SizeChart and asks the activity to show it in the
 * layout. The response and error listeners both route here, so onError is the single place that
 * hides the layout.
 */
package sizechartrequest;

import android.view.View;
import android.view.ViewGroup;

import com.belrito.theme2.activity.Theme2ProductDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

import sizechart.SizeChart;

/** An answer without a chart image, or an error, hides the size chart. */
public class SizeChartResponseHandler {
    public final Theme2ProductDetailActivity activity;
    public final ViewGroup layout;
    public final SizeChart sizeChart;

    public SizeChartResponseHandler(Theme2ProductDetailActivity activity, ViewGroup layout, SizeChart sizeChart) {
        this.activity = activity;
        this.layout = layout;
        this.sizeChart = sizeChart;
    }

    public void onResponse(String body) {
        try {
            JSONObject chart = new JSONObject(body);
            if (chart.has("imageUrl")) {
                sizeChart.imageUrl = chart.getString("imageUrl");
                // optString keeps the chart's existing title when the answer carries none.
                sizeChart.title = chart.optString("title", sizeChart.title);
                activity.showSizeChart(layout, sizeChart);
                return;
            }
        } catch (JSONException e) {
            // no chart in the answer
        }
        // Reached both when parsing throws and when the JSON has no imageUrl key.
        onError();
    }

    public void onError() {
        layout.setVisibility(View.GONE);
    }
}
