package com.belrito.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/** The scroll view of the product summary sheet. */
public class CustomStickScrollView extends NestedScrollView {

    public CustomStickScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
