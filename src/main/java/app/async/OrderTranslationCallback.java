/*
 * Applies translated titles to orders fetched as Shopify Storefront order edges. For each parsed
 * item typed order, it walks from the order edge at index to the line item at itemIndex and
 * overwrites a title in that node's optimisticData. It then passes the list to the wrapped
 * callback.
 */
package app.async;

import androidx.annotation.Nullable;

import app.core.ResultCallback;
import app.graphql.GraphResponse;
import app.translation.TranslationItem;

import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderTranslationCallback implements ResultCallback {
    public final ArrayList<TranslationItem> templates;
    public final List items;
    public final ResultCallback callback;

    public OrderTranslationCallback(ArrayList<TranslationItem> templates, List items, ResultCallback callback) {
        this.templates = templates;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... data) {
        if (success) {
            ArrayList<TranslationItem> updated = TranslationHelper.parseTranslations((JSONObject) data[0], templates);
            for (TranslationItem val : updated) {
                if (val.type.equals("order")) {
                    // keyName writes the line item's own title and keyVariantType writes the title
                    // of that line item's variant. In both cases the map key comes from
                    // field.getKey("title") rather than being written literally.
                    if (val.key.equals("keyName")) {
                        String title = val.translatedText;
                        // index and itemIndex must still match the orders and line items the
                        // templates were built from, since both are used as list positions.
                        GraphResponse field = ((Storefront.OrderEdge) items.get(val.index)).getNode().getLineItems().getEdges().get(val.itemIndex)
                                .getNode();
                        field.optimisticData.put(field.getKey("title"), title);
                    } else if (val.key.equals("keyVariantType")) {
                        String title = val.translatedText;
                        GraphResponse field = ((Storefront.OrderEdge) items.get(val.index)).getNode().getLineItems().getEdges().get(val.itemIndex)
                                .getNode()
                                .getVariant();
                        field.optimisticData.put(field.getKey("title"), title);
                    }
                }
            }
            callback.onResult(true, items);
        } else {
            // A failed request forwards the orders unchanged and still reports true.
            callback.onResult(true, items);
        }
    }
}
