/*
 * A pager that turns its pages vertically. The page transformer cancels the normal horizontal
 * slide and moves each page vertically by the same offset. A GestureDetector sees every touch
 * first and sends double taps and flings to the default EventBus, tagged with the position last
 * given to setPosition.
 */
package com.belrito.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import events.GestureEvent;

import org.greenrobot.eventbus.EventBus;

/** A vertical pager that the finger does not move: its double taps and flings go out as GestureEvents. */
public class VerticalViewPager extends NonSwipableViewPager {
    public int position;
    public final GestureDetector detector;

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, (page, offset) -> {
            // Shifting back by the width undoes the horizontal move, and shifting by the height
            // places the page vertically. Example: offset 1, the next page, sits one page height
            // below.
            page.setTranslationX(-offset * page.getWidth());
            page.setTranslationY(offset * page.getHeight());
        });
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                return post("doubleTap");
            }

            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                // The larger velocity axis decides the name. A leftward fling (negative x) posts
                // "right", a rightward one posts "left", and an upward fling posts "up". Example:
                // velocity (-800, 200) posts "right".
                return post(Math.abs(velocityX) > Math.abs(velocityY) ? velocityX < 0 ? "right" : "left"
                        : velocityY < 0 ? "up" : "down");
            }
        });
    }

    boolean post(String action) {
        EventBus.getDefault().post(new GestureEvent(position, action));
        // true tells the detector the gesture was consumed.
        return true;
    }

    public void setProductId(String productId) {
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees each event before the pager does. true is returned whatever the pager
        // reports, so this view keeps receiving the rest of each gesture.
        detector.onTouchEvent(event);
        super.dispatchTouchEvent(event);
        return true;
    }
}
