/*
 * Dispatches the product screen's action buttons by kind. Adding to the cart reads the chosen
 * variant and the quantity text from the activity, enqueues a cart call, and plays a fade on the
 * button plus the add-to-cart animation. The favourite toggle flips the product's flag, stores the
 * product and updates the heart view. Feedback opens a mail app with the title as subject; sharing
 * opens a chooser with the title as text.
 */
package listeners;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.R;

import com.belrito.BelritoApplication;
import com.belrito.theme2.activity.Theme2ProductDetailActivity;

import events.CartCallback;

import helpers.CartHelper;

import io.realm.Realm;

import models.Product;
import models.Variant;

/** A product action by kind: 0 add to cart, 1 favourite toggle, 2 feedback, 3 share. */
public class ProductClickListener implements View.OnClickListener {
    public final Theme2ProductDetailActivity activity;
    public final Product product;
    public final int kind;

    public ProductClickListener(Theme2ProductDetailActivity activity, Product product, int kind) {
        this.activity = activity;
        this.product = product;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                addToCart(v);
                break;
            case 1:
                // The flag changes on the shown product object itself, so the screen reads the new
                // value without reloading.
                product.favorite = !product.favorite;
                // Stored as it is: DataStore keeps a stored product's favourite.
                Realm.getDefaultInstance().insertOrUpdate(product);
                activity.favoriteView.setFavorite(product.favorite);
                // The animation plays only when turning the favourite on; turning it off only
                // updates the icon.
                if (product.favorite) {
                    activity.favoriteView.playAnimation();
                }
                break;
            case 2:
                // The mailto address is empty, so the user fills in the recipient.
                activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                        .putExtra(Intent.EXTRA_SUBJECT, product.title()));
                break;
            // Every kind other than 0, 1 or 2 shares.
            default:
                activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, product.title()), null));
        }
    }

    /** The chosen variant, or the only one, in the chosen quantity. */
    void addToCart(View button) {
        // A selected variant wins; with none selected, a product with exactly one variant uses it,
        // while two or more variants, or none, lead to the select-variant toast.
        Variant variant = activity.getSelectedVariant() != null ? activity.getSelectedVariant()
                : product.variants().size() == 1 ? product.variants().get(0) : null;
        if (variant == null) {
            Toast.makeText(activity, R.string.select_variant, Toast.LENGTH_SHORT).show();
            return;
        }
        // The quantity text must be a whole number, since parseInt throws on anything else, such
        // as an empty field.
        int quantity = Integer.parseInt(activity.amountText.getText().toString());
        CartHelper.cartCall(quantity, BelritoApplication.instance, variant.variantId()).enqueue(new CartCallback());
        AnimatorSet animator = new AnimatorSet();
        // The button fades in from half to full opacity as feedback that the tap registered.
        animator.play(ObjectAnimator.ofFloat(button, View.ALPHA, 0.5f, 1f));
        activity.setAddToCartAnimator(animator);
        animator.start();
        activity.addToCartAnimation.setVisibility(View.VISIBLE);
        activity.addToCartAnimation.playAnimation();
    }
}
