/*
 * A NestedScrollView subclass that adds nothing beyond its inflation constructor.
 */
package com.belrito.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class CustomStickScrollView extends NestedScrollView {

    public CustomStickScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
