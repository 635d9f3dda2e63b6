/*
 * Builds, without sending, a storefront call that adds a quantity of one variant to the cart;
 * callers enqueue it with their own callback.
 */
package helpers;

import com.belrito.BelritoApplication;
import com.shopify.buy3.Storefront;

import graphcall.RealGraphCall;

public class CartHelper {

    /** A call that adds quantity of the variant to the storefront cart. */
    public static RealGraphCall cartCall(int quantity, BelritoApplication app, String variantId) {
        return app.graphClient().queryGraph(Storefront.query(app, query -> query.cartLinesAdd(variantId, quantity)));
    }
}
