/*
 * A Scroller in which every scroll lasts the duration given at construction.
 */
package com.belrito.base.view;

import android.content.Context;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {
    public final int duration;

    public FixedSpeedScroller(Context context, int duration) {
        super(context);
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
