/*
 * Shows a short toast with the outcome of a cart call, using the application context.
 */
package events;

import android.widget.Toast;

import app.R;

import com.belrito.BelritoApplication;
import com.shopify.buy3.GraphCallResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Tells the user whether the cart took the item. */
public class CartCallback implements Function1<Object, Unit> {

    @Override
    public Unit invoke(Object result) {
        // Any result other than GraphCallResult.Success, null included, shows the failure text.
        Toast.makeText(BelritoApplication.instance, result instanceof GraphCallResult.Success
                ? R.string.cart_added : R.string.cart_failed, Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
