/*
 * Receives a translation response for a list of categories and parses it against the templates
 * that were sent. It applies the result through applyCategoryTranslations and then passes that
 * same list object to the wrapped callback.
 */
package app.async;

import androidx.annotation.Nullable;

import app.core.ResultCallback;
import app.translation.TranslationItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ListMergeCallback implements ResultCallback {
    public final ArrayList<TranslationItem> templates;
    public final List items;
    public final ResultCallback callback;

    public ListMergeCallback(ArrayList<TranslationItem> templates, List items, ResultCallback callback) {
        this.templates = templates;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... data) {
        if (success) {
            ArrayList<TranslationItem> updated = TranslationHelper.parseTranslations((JSONObject) data[0], templates);
            // Mutates items directly.
            TranslationHelper.applyCategoryTranslations(items, updated);
            callback.onResult(true, items);
        } else {
            // Failure also reports true with the untranslated list, so the caller always proceeds
            // with data.
            callback.onResult(true, items);
        }
    }
}
