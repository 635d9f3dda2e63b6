/*
 * Carries product and category texts through a translation round trip. The build methods flatten
 * non-empty texts into TranslationItem templates tagged with a key and indexes.
 * requestTranslations posts the texts in that order, parseTranslations pairs the reply entries
 * back by position, and the apply methods write them into the models. Build, request and parse
 * must share one template list, since only position links a reply entry to its template.
 */
package app.async;

import android.text.TextUtils;

import app.core.ResultCallback;
import app.model.Category;
import app.model.VariantOption;
import app.translation.TranslationItem;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import models.Product;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import storage.RealmQueries;

/**
 * Sends the templates' texts to a translation service as a JSON array; it answers
 * {"translations": [...]} in the same order.
 */
public class TranslationHelper {

    /**
     * Built once when the class loads. The interceptor calls mapHost, which rereads the settings
     * for every request, so a changed hosts map takes effect without a new client.
     */
    static final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain ->
            chain.proceed(chain.request().newBuilder().url(mapHost(chain.request().url().toString())).build())).build();

    /**
     * The app setting "hosts" maps a host name to the base URL that serves it; this client and the
     * detail screen's Volley queue send each request through it.
     */
    public static String mapHost(String url) {
        JSONObject hosts = settings().optJSONObject("hosts");
        HttpUrl from = HttpUrl.parse(url);
        // Without a hosts object or a parsable URL, target is null; a mapped value that does not
        // parse as a URL also leaves it null.
        HttpUrl target = hosts == null || from == null ? null : HttpUrl.parse(hosts.optString(from.host()));
        // Only scheme, host and port are swapped; path and query are kept. Example: a request to
        // host A with path /x, where A maps to host B on port 8080, goes to B:8080 with path /x.
        return target == null ? url : from.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    static JSONObject settings() {
        return RealmQueries.appConfig(Realm.getDefaultInstance()).json;
    }

    public static String getTranslateUrl() {
        return settings().optString("translateUrl");
    }

    /** Name, description, variant type names (itemIndex) and option values (itemIndex, valueIndex). */
    public static ArrayList<TranslationItem> buildProductItems(Product product, int index) {
        ArrayList<TranslationItem> items = new ArrayList<>();
        // index is the product's position in the caller's list; itemIndex and valueIndex stay 0
        // for name and description.
        add(items, "product", "keyName", product.title, index, 0, 0);
        add(items, "product", "keyDesc", product.description, index, 0, 0);
        List<VariantOption> options = product.getVariantOptions();
        for (int i = 0; i < options.size(); i++) {
            add(items, "product", "keyVariantType", options.get(i).name, index, i, 0);
            // Example: an option Size with values S and M gives keyVariantType (0) and then
            // keyVariantInfo (0,0) and (0,1).
            for (int j = 0; j < options.get(i).getValues().size(); j++) {
                add(items, "product", "keyVariantInfo", options.get(i).getValues().get(j).name, index, i, j);
            }
        }
        return items;
    }

    public static ArrayList<TranslationItem> buildCategoryItems(List<Category> categories) {
        ArrayList<TranslationItem> items = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            // index is the category's position in the passed list; applyCategoryTranslations later
            // finds the category by it.
            add(items, "category", "keyName", categories.get(i).getName(), i, 0, 0);
            add(items, "category", "keyDesc", categories.get(i).getDescription(), i, 0, 0);
        }
        return items;
    }

    static void add(ArrayList<TranslationItem> items, String type, String key, String text, int index, int itemIndex, int valueIndex) {
        // Null or empty texts get no template, so they never enter the request and the reply stays
        // aligned with the templates.
        if (TextUtils.isEmpty(text)) return;
        TranslationItem item = new TranslationItem();
        item.type = type;
        item.key = key;
        item.text = text;
        item.index = index;
        item.itemIndex = itemIndex;
        item.valueIndex = valueIndex;
        items.add(item);
    }

    /** Calls back off the main thread: true with the reply, or false when the request fails. */
    public static void requestTranslations(String url, ArrayList<TranslationItem> templates, ResultCallback callback) {
        JSONArray texts = new JSONArray();
        for (TranslationItem item : templates) texts.put(item.text);
        // The body is a bare JSON array of strings in template order. Two templates send
        // ["Hat","Warm hat"].
        RequestBody body = RequestBody.create(texts.toString(), MediaType.get("application/json"));
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onResult(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject reply = null;
                try (Response r = response) {
                    // A non-2xx status leaves reply null, and try-with-resources closes the
                    // response either way.
                    if (r.isSuccessful()) reply = new JSONObject(r.body().string());
                } catch (Exception e) {
                    // an unreadable reply fails the request
                }
                // A status error or a parse failure reports false, with a null reply as data[0].
                callback.onResult(reply != null, reply);
            }
        });
    }

    public static void requestLangShopTranslations(String url, ArrayList<TranslationItem> templates, ResultCallback callback) {
        // Delegates unchanged to requestTranslations.
        requestTranslations(url, templates, callback);
    }

    /** The templates, each with its translatedText from the reply entry at its position. */
    public static ArrayList<TranslationItem> parseTranslations(JSONObject reply, ArrayList<TranslationItem> templates) {
        // Template i gets translations[i], and the templates are changed in place and returned. If
        // the reply has fewer entries than there are templates, the trailing templates get an
        // empty text.
        JSONArray texts = reply.optJSONArray("translations");
        for (int i = 0; i < templates.size(); i++) {
            templates.get(i).translatedText = texts.optString(i);
        }
        return templates;
    }

    /** Writes product entries into the products at their index. */
    public static void applyTranslations(List items, ArrayList<TranslationItem> updated) {
        for (TranslationItem val : updated) {
            // Templates from several products can share one list, and index selects the product.
            // items must be the list the indexes were built against.
            Product product = (Product) items.get(val.index);
            if (val.key.equals("keyName")) {
                product.setName(val.translatedText);
            } else if (val.key.equals("keyDesc")) {
                product.setDescription(val.translatedText);
            } else if (val.key.equals("keyVariantType")) {
                product.getVariantTypes().get(val.itemIndex).setName(val.translatedText);
            } else if (val.key.equals("keyVariantInfo")) {
                product.getVariantOptions().get(val.itemIndex).getValues().get(val.valueIndex).setName(val.translatedText);
            }
        }
    }

    /** Writes category names and descriptions into the categories at their index. */
    public static void applyCategoryTranslations(List items, ArrayList<TranslationItem> updated) {
        for (TranslationItem val : updated) {
            // Each indexed item is cast to Category; only the name and description keys are
            // applied, and any other key is ignored.
            Category category = (Category) items.get(val.index);
            if (val.key.equals("keyName")) {
                category.setName(val.translatedText);
            } else if (val.key.equals("keyDesc")) {
                category.setDescription(val.translatedText);
            }
        }
    }
}
