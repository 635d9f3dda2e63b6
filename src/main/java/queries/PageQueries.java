/*
 * Fetches pages by id through the storefront, stores them, and signals when all are done.
 * fetchPages starts one query per id and counts answers down in a shared array. Each answer goes
 * through savePage, whose done step does the counting, so a failed or empty answer still counts.
 */
package queries;

import app.async.PageMainThreadCallback;
import app.async.TranslationTasks;
import app.model.Page;

import com.belrito.BelritoApplication;
import com.belrito.base.util.Utils;
import com.google.gson.Gson;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;

import helpers.TabContentListener;

import java.util.ArrayList;

import kotlin.Unit;

public class PageQueries {

    /** The listener hears once all pages have answered and are stored. */
    public static void fetchPages(ArrayList<String> pageIds, TabContentListener listener) {
        // With an empty list no query starts and the listener is never called.
        int[] remaining = {pageIds.size()};
        for (String pageId : pageIds) {
            BelritoApplication.instance.graphClient()
                    .queryGraph(Storefront.query(Utils.storefrontContext(), query -> query.node(pageId)))
                    .enqueue(result -> {
                        savePage(result, () -> {
                            // For example, with three ids the third stored answer brings the count
                            // from 1 to 0 and calls the listener once.
                            if (--remaining[0] == 0) {
                                listener.onLoaded(true);
                            }
                        });
                        return Unit.INSTANCE;
                    });
        }
    }

    /**
     * The node of a successful answer as a page (a shop page or a tab's content) goes through
     * translation and is stored (ResultRunnable), then done runs on the main thread; without a
     * node done runs at once.
     */
    public static void savePage(Object result, Runnable done) {
        Storefront.Node node = result instanceof GraphCallResult.Success ? ((Storefront.QueryRoot) ((GraphCallResult.Success) result).response.data).getNode() : null;
        if (node == null) {
            done.run();
            return;
        }
        Page page = new Gson().fromJson(node.toString(), Page.class);
        TranslationTasks.translatePage(page, new PageMainThreadCallback((success, data) -> done.run(), page));
    }
}
