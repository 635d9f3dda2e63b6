/*
 * Completes a category translation request. On success it parses the reply against the templates
 * and writes the texts into relCats by template index. It then logs the time elapsed since
 * startTime. It always reports true with the full categories list, so a failed translation still
 * delivers the categories untranslated.
 */
package app.async;

import android.util.Log;

import app.core.ResultCallback;
import app.model.Category;
import app.translation.TranslationItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** Translates the matched categories, elements of the full list, in place; hands on the full list. */
public class LangShopCategoryCallback implements ResultCallback {
    public final ArrayList<TranslationItem> templates;
    public final ArrayList<Category> relCats;
    public final List<Category> categories;
    public final long startTime;
    public final ResultCallback callback;

    public LangShopCategoryCallback(ArrayList<TranslationItem> templates, ArrayList<Category> relCats, List<Category> categories, long startTime, ResultCallback callback) {
        this.templates = templates;
        this.relCats = relCats;
        this.categories = categories;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, Object... data) {
        if (success) {
            TranslationHelper.applyCategoryTranslations(relCats, TranslationHelper.parseTranslations((JSONObject) data[0], templates));
        }
        // Example: startTime 1000 and a current time of 1250 log "took 250 ms".
        Log.d("LangShop", "took " + (System.currentTimeMillis() - startTime) + " ms");
        callback.onResult(true, categories);
    }
}
