package helpers;

import com.belrito.BelritoApplication;
import com.shopify.buy3.b_2;

import graphcall.RealGraphCall;

public class CartHelper {

    /** A call that adds quantity of the variant to the storefront cart. */
    public static RealGraphCall cartCall(int quantity, BelritoApplication app, String variantId) {
        return app.graphClient().queryGraph(b_2.c(app, query -> query.cartLinesAdd(variantId, quantity)));
    }
}
