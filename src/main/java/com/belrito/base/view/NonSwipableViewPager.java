/*
 * Both touch hooks return false, so the pager neither takes gestures from its children nor scrolls
 * itself.
 */
package com.belrito.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A pager the finger does not move; only setCurrentItem pages it. */
public class NonSwipableViewPager extends ViewPager {

    public NonSwipableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves every gesture with the child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false also means the later events of a gesture are not delivered here.
        return false;
    }
}
