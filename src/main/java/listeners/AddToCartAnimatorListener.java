/*
 * Shows the add-to-cart animation view while an animator runs and hides it when the animator ends,
 * which also follows a cancel.
 */
package listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.belrito.theme2.activity.Theme2ProductDetailActivity;

public class AddToCartAnimatorListener extends AnimatorListenerAdapter {
    public final Theme2ProductDetailActivity activity;

    public AddToCartAnimatorListener(Theme2ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // ProductClickListener also makes the view visible itself right after starting its
        // animator.
        activity.addToCartAnimation.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.addToCartAnimation.setVisibility(View.GONE);
    }
}
