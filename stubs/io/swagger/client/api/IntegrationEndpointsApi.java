package io.swagger.client.api;

import android.os.Handler;
import android.os.Looper;

import com.shopify.buy3.b_2;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for the backend's integration endpoints, answering from the shop data file. */
public class IntegrationEndpointsApi {
    public final ApiClient a;

    public IntegrationEndpointsApi(ApiClient a) {
        this.a = a;
    }

    /** The app's settings: sections theme, app, integrations. */
    public JSONObject getSettings() {
        return b_2.data().optJSONObject("settings");
    }

    /** The review summary (rating, count) of a product, answered on the main looper; none is a 404. */
    public void c(String productId, ApiCallback<JSONObject> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONArray summaries = b_2.data().optJSONArray("reviewSummaries");
            for (int i = 0; summaries != null && i < summaries.length(); i++) {
                if (summaries.optJSONObject(i).optString("productId").equals(productId)) {
                    callback.onSuccess(summaries.optJSONObject(i), 200, null);
                    return;
                }
            }
            callback.onFailure(new ApiException(404, "no review summary for " + productId), 404, null);
        });
    }
}
