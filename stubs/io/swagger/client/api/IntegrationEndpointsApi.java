package io.swagger.client.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shopify.buy3.b_2;

import io.swagger.client.ApiClient;
import io.swagger.client.model.CategoryDto;

import java.util.List;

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

    /** The categories LangShop translates. */
    public List<CategoryDto> getLangShopCategories() {
        return new Gson().fromJson(String.valueOf(b_2.data().optJSONArray("langShopCategories")), new TypeToken<List<CategoryDto>>() { }.getType());
    }
}
