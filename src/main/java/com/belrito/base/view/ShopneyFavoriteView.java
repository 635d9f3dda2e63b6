/*
 * A Lottie animation view that shows one end of its animation or the other as the favourite state.
 */
package com.belrito.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/** Its animation's last frame shows a favourite. */
public class ShopneyFavoriteView extends LottieAnimationView {

    public ShopneyFavoriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFavorite(boolean favorite) {
        // Jumps straight to that frame without playing the animation; 0 is the first frame.
        setProgress(favorite ? 1f : 0f);
    }
}
