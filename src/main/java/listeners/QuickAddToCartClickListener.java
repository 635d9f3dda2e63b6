/*
 * Backs a product list row's quick add button with a cart call and the shared cart callback.
 */
package listeners;

import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.theme2.adapter.Theme2ItemListAdapter;

import events.CartCallback;

import helpers.CartHelper;

/** Adds one of the row's product, in its first variant, to the cart. */
public class QuickAddToCartClickListener implements View.OnClickListener {
    public final Theme2ItemListAdapter.ItemListHolder holder;

    public QuickAddToCartClickListener(Theme2ItemListAdapter.ItemListHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The product is read from the holder at click time, so a recycled row adds the product it
        // shows now; the product needs at least one variant.
        CartHelper.cartCall(1, BelritoApplication.instance, holder.product.variants().get(0).variantId())
                .enqueue(new CartCallback());
    }
}
