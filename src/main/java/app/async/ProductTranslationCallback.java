/*
 * Applies parsed translations to one Product and then passes it to the wrapped callback. Items
 * typed product update the name, the description, a variant type's name chosen by itemIndex, or a
 * variant option value's name chosen by itemIndex and valueIndex.
 */
package app.async;

import androidx.annotation.Nullable;

import app.core.ResultCallback;
import models.Product;
import app.translation.TranslationItem;

import java.util.ArrayList;

import org.json.JSONObject;

public class ProductTranslationCallback implements ResultCallback {
    public final ArrayList<TranslationItem> templates;
    public final Product product;
    public final ResultCallback callback;

    public ProductTranslationCallback(ArrayList<TranslationItem> templates, Product product, ResultCallback callback) {
        this.templates = templates;
        this.product = product;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... data) {
        if (success) {
            ArrayList<TranslationItem> updated = TranslationHelper.parseTranslations((JSONObject) data[0], templates);
            for (TranslationItem val : updated) {
                if (val.type.equals("product")) {
                    if (val.key.equals("keyName")) {
                        product.setName(val.translatedText);
                    } else if (val.key.equals("keyDesc")) {
                        product.setDescription(val.translatedText);
                    } else if (val.key.equals("keyVariantType")) {
                        // itemIndex and valueIndex are positions in the product's variant lists as
                        // they were when the templates were built, so those lists must not be
                        // reordered in between.
                        product.getVariantTypes().get(val.itemIndex).setName(val.translatedText);
                    } else if (val.key.equals("keyVariantInfo")) {
                        product.getVariantOptions().get(val.itemIndex).getValues().get(val.valueIndex).setName(val.translatedText);
                    }
                }
            }
            callback.onResult(true, product);
        } else {
            // The failure path hands back the product untouched and still reports true.
            callback.onResult(true, product);
        }
    }
}
