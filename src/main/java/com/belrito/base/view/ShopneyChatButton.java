/*
 * Puts the platform's built-in chat drawable on the given image view.
 */
package com.belrito.base.view;

import android.content.Context;
import android.widget.ImageView;

public class ShopneyChatButton {

    public static void setImageDrawableByType(Context context, ImageView view) {
        view.setImageResource(android.R.drawable.sym_action_chat);
    }
}
