package helpers;

import app.async.DataStore;
import app.model.Page;

import com.belrito.theme2.activity.Theme2ProductDetailActivity;
import com.google.gson.Gson;
import com.shopify.buy3.b_2;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.Ref;

/** Stores a tab's content; the last answer marks the contents loaded, and shows the tabs if the pages are too. */
public class TabMetafieldCallback {
    public final Ref.ObjectRef<AtomicInteger> remaining;
    public final Ref.BooleanRef metafieldsLoaded, pagesLoaded;
    public final TabContentListener listener;

    public TabMetafieldCallback(Theme2ProductDetailActivity activity, Ref.ObjectRef<AtomicInteger> remaining,
                                Ref.BooleanRef metafieldsLoaded, Ref.BooleanRef pagesLoaded, TabContentListener listener) {
        this.remaining = remaining;
        this.metafieldsLoaded = metafieldsLoaded;
        this.pagesLoaded = pagesLoaded;
        this.listener = listener;
    }

    public void onResult(n8.b_2 result) {
        if (result instanceof n8.b_2.b_3) {
            b_2.p_2 node = ((b_2.d8_2) ((n8.b_2.b_3) result).a.b).n();
            if (node != null) {
                DataStore.savePage(new Gson().fromJson(node.toString(), Page.class));
            }
        }
        if (remaining.element.decrementAndGet() == 0) {
            metafieldsLoaded.element = true;
            if (pagesLoaded.element) {
                listener.onLoaded(true);
            }
        }
    }
}
