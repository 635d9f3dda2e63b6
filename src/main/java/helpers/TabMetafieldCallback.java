/*
 * Counts down the answers to the metafield page queries and, with TabContentListener, decides when
 * the product tabs can be drawn. All callbacks for one product share the same counter and flags
 * through the Ref holders, so the count reaches zero once across them.
 */
package helpers;

import com.belrito.theme2.activity.Theme2ProductDetailActivity;
import com.shopify.buy3.GraphCallResult;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.Ref;

import queries.PageQueries;

/** Translates and stores a tab's content; the last answer marks the contents loaded, and shows the tabs if the pages are too. */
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

    public void onResult(GraphCallResult result) {
        PageQueries.savePage(result, () -> {
            // The decrement runs only after savePage has stored the page or found no node, so a
            // failed answer still counts toward zero.
            if (remaining.element.decrementAndGet() == 0) {
                metafieldsLoaded.element = true;
                if (pagesLoaded.element) {
                    listener.onLoaded(true);
                }
            }
        });
    }
}
