/*
 * Queries the storefront for the cart through the application's graph client and reports the
 * outcome to a ResultCallback: true with the cart object on success.
 */
package app.async;

import android.content.Context;

import app.core.ResultCallback;

import com.belrito.BelritoApplication;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;

import kotlin.Unit;

public class BasketRequest {
    public final Context context;

    public BasketRequest(Context context) {
        this.context = context;
    }

    public void execute(ResultCallback callback) {
        BelritoApplication.instance.graphClient().queryGraph(Storefront.query(context, query -> query.cart())).enqueue(result -> {
            // Any result other than GraphCallResult.Success reports false with no data, so callers
            // must not read data[0] in that case.
            if (result instanceof GraphCallResult.Success) callback.onResult(true, ((Storefront.QueryRoot) ((GraphCallResult.Success) result).response.data).cart());
            else callback.onResult(false);
            return Unit.INSTANCE;
        });
    }
}
