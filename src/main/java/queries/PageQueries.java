package queries;

import app.async.DataStore;
import app.model.Page;

import com.belrito.BelritoApplication;
import com.belrito.base.util.Utils;
import com.google.gson.Gson;
import com.shopify.buy3.b_2;

import helpers.TabContentListener;

import java.util.ArrayList;

import kotlin.Unit;

public class PageQueries {

    /** The listener hears once all pages have answered. */
    public static void fetchPages(ArrayList<String> pageIds, TabContentListener listener) {
        int[] remaining = {pageIds.size()};
        for (String pageId : pageIds) {
            BelritoApplication.instance.graphClient()
                    .queryGraph(b_2.c(Utils.storefrontContext(), query -> query.node(pageId)))
                    .enqueue(result -> {
                        savePage(result);
                        if (--remaining[0] == 0) {
                            listener.onLoaded(true);
                        }
                        return Unit.INSTANCE;
                    });
        }
    }

    /** Stores the node of a successful answer as a page (a shop page or a tab's content). */
    public static void savePage(Object result) {
        if (result instanceof n8.b_2.b_3) {
            b_2.p_2 node = ((b_2.d8_2) ((n8.b_2.b_3) result).a.b).n();
            if (node != null) {
                DataStore.savePage(new Gson().fromJson(node.toString(), Page.class));
            }
        }
    }
}
