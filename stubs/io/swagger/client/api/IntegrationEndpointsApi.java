package io.swagger.client.api;

import com.shopify.buy3.b_2;

import io.swagger.client.ApiClient;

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
}
