package io.swagger.client.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shopify.buy3.Storefront;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.CategoryDto;
import io.swagger.client.model.Chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for the backend's integration endpoints, answering from the shop data file. */
public class IntegrationEndpointsApi {
    public final ApiClient apiClient;

    public IntegrationEndpointsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /** The app's settings: sections theme, app, integrations. */
    public JSONObject getSettings() {
        return Storefront.data().optJSONObject("settings");
    }

    /** GET /api/chats: the chats of one device; without a device id the backend answers 400. */
    public void getChatsAsync(String deviceId, ApiCallback<List<Chat>> callback) {
        // Unlike the generated client, which runs the call on OkHttp's background threads, this
        // stub calls the callback synchronously on the calling thread, before getChatsAsync
        // returns.
        if (deviceId == null || deviceId.isEmpty()) {
            callback.onFailure(new ApiException(400, "deviceId is required"), 400, new HashMap<>());
            return;
        }
        List<Chat> chats = new ArrayList<>();
        JSONArray all = Storefront.data().optJSONArray("chats");
        for (int i = 0; all != null && i < all.length(); i++) {
            if (deviceId.equals(all.optJSONObject(i).optString("deviceId"))) chats.add(new Chat(all.optJSONObject(i)));
        }
        callback.onSuccess(chats, 200, new HashMap<>());
    }

    /** The categories LangShop translates. */
    public List<CategoryDto> getLangShopCategories() {
        return new Gson().fromJson(String.valueOf(Storefront.data().optJSONArray("langShopCategories")), new TypeToken<List<CategoryDto>>() { }.getType());
    }

    /** The review summary (rating, count) of a product, answered on the main looper; none is a 404. */
    public void getReviewSummaryAsync(String productId, ApiCallback<JSONObject> callback) {
        // Here the callback always runs on the main looper, where the generated client calls back
        // on an OkHttp background thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONArray summaries = Storefront.data().optJSONArray("reviewSummaries");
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
