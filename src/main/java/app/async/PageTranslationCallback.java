/*
 * Writes translated text back onto a single Page. Items typed page with key keyName replace its
 * name and those with keyDesc replace its description; the same page object then goes to the
 * wrapped callback.
 */
package app.async;

import androidx.annotation.Nullable;

import app.core.ResultCallback;
import app.model.Page;
import app.translation.TranslationItem;

import java.util.ArrayList;

import org.json.JSONObject;

public class PageTranslationCallback implements ResultCallback {
    public final ArrayList<TranslationItem> templates;
    public final Page page;
    public final ResultCallback callback;

    public PageTranslationCallback(ArrayList<TranslationItem> templates, Page page, ResultCallback callback) {
        this.templates = templates;
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... data) {
        if (success) {
            // There is only one page, so each item's index is not consulted here and every
            // matching item targets the same page.
            ArrayList<TranslationItem> updated = TranslationHelper.parseTranslations((JSONObject) data[0], templates);
            for (TranslationItem val : updated) {
                if (val.type.equals("page")) {
                    if (val.key.equals("keyName")) {
                        page.setName(val.translatedText);
                    } else if (val.key.equals("keyDesc")) {
                        page.setDescription(val.translatedText);
                    }
                }
            }
            callback.onResult(true, page);
        } else {
            // Failure forwards the untranslated page, still reporting true.
            callback.onResult(true, page);
        }
    }
}
