/*
 * Receives a translation response and parses it against the templates that were sent. It applies
 * the translations to the list through applyTranslations and then passes that same list object to
 * the wrapped callback.
 */
package app.async;

import androidx.annotation.Nullable;

import app.core.ResultCallback;
import app.translation.TranslationItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MergeListCallback implements ResultCallback {
    public final ArrayList<TranslationItem> templates;
    public final List items;
    public final ResultCallback callback;

    public MergeListCallback(ArrayList<TranslationItem> templates, List items, ResultCallback callback) {
        this.templates = templates;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... data) {
        if (success) {
            ArrayList<TranslationItem> updated = TranslationHelper.parseTranslations((JSONObject) data[0], templates);
            // The list is mutated directly.
            TranslationHelper.applyTranslations(items, updated);
            callback.onResult(true, items);
        } else {
            // On failure the list is passed on untranslated, still with true, so the callback
            // receives true from this class in every case.
            callback.onResult(true, items);
        }
    }
}
