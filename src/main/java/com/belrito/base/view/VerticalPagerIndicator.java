/*
 * Draws one dot per pager page along a row or a column. The current page's dot is filled with
 * fillColor and the rest with pageColor. setViewPager stores the pager and redraws on each page
 * selection; until it is called, nothing is drawn. Colour and orientation setters only take effect
 * at the next draw.
 */
package com.belrito.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class VerticalPagerIndicator extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int fillColor, pageColor, orientation;
    public ViewPager pager;

    public VerticalPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setPageColor(int color) {
        pageColor = color;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Only a selection change triggers a redraw, so the fill jumps between dots rather than
        // following a scroll.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any value other than LinearLayout.VERTICAL draws the dots in a row.
        boolean vertical = orientation == LinearLayout.VERTICAL;
        // The dot diameter equals the view's short side: its width for a column, its height for a
        // row.
        float radius = (vertical ? getWidth() : getHeight()) / 2f;
        // The pager check sits in the loop condition, so a view without a pager draws nothing.
        for (int i = 0; pager != null && i < pager.getAdapter().getCount(); i++) {
            paint.setColor(i == pager.getCurrentItem() ? fillColor : pageColor);
            // Centres are three radii apart, leaving one radius of space between dots. Example:
            // radius 6 gives centres at 6, 24 and 42.
            float along = radius + 3 * radius * i;
            canvas.drawCircle(vertical ? radius : along, vertical ? along : radius, radius, paint);
        }
    }
}
