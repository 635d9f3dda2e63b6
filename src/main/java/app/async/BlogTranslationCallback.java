/*
 * Receives the JSON result of a translation request for a list of blogs. It writes each translated
 * name or description back onto the Blog at the template's index, then hands the same list object
 * to the wrapped callback.
 */
package app.async;

import androidx.annotation.Nullable;

import app.core.ResultCallback;
import app.model.Blog;
import app.translation.TranslationItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BlogTranslationCallback implements ResultCallback {
    public final ArrayList<TranslationItem> templates;
    public final List items;
    public final ResultCallback callback;

    public BlogTranslationCallback(ArrayList<TranslationItem> templates, List items, ResultCallback callback) {
        this.templates = templates;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... data) {
        if (success) {
            // parseTranslations pairs the response with the templates that were sent, so each
            // returned item keeps the index of the blog it was built from.
            ArrayList<TranslationItem> updated = TranslationHelper.parseTranslations((JSONObject) data[0], templates);
            for (TranslationItem val : updated) {
                // Only items typed "blog" are applied: keyName replaces the name, keyDesc the
                // description, and any other key is ignored.
                if (val.type.equals("blog")) {
                    if (val.key.equals("keyName")) {
                        String updatedName = val.translatedText;
                        ((Blog) items.get(val.index)).setName(updatedName);
                    } else if (val.key.equals("keyDesc")) {
                        String updatedDesc = val.translatedText;
                        ((Blog) items.get(val.index)).setDescription(updatedDesc);
                    }
                }
            }
            callback.onResult(true, items);
        } else {
            // A failed request still reports true with the untouched list, so the next step always
            // receives usable blogs.
            callback.onResult(true, items);
        }
    }
}
