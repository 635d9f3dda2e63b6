package com.belrito.base.view;

import android.content.Context;
import android.widget.ImageView;

/** The chat button's icon. */
public class ShopneyChatButton {

    public static void setImageDrawableByType(Context context, ImageView view) {
        view.setImageResource(android.R.drawable.sym_action_chat);
    }
}
