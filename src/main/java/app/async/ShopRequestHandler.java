/*
 * Fires one shop query with this handler passed to ShopifyCallback. complete starts false, turns
 * true only through onComplete, and is never reset by another request.
 */
package app.async;

import app.callbacks.ShopifyCallback;

import com.belrito.BelritoApplication;
import com.shopify.buy3.Storefront;

/** Asks the storefront for the shop at start; ShopifyCallback caches it and completes this. */
public class ShopRequestHandler {
    public boolean complete;

    public void request() {
        BelritoApplication app = BelritoApplication.instance;
        app.graphClient().queryGraph(Storefront.query(app, query -> query.shop())).enqueue(new ShopifyCallback(this));
    }

    public void onComplete() {
        complete = true;
    }
}
