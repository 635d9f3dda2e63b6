/*
 * A text view whose typeface is set from a family name at run time.
 */
package com.belrito.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view that takes the app's font by name. */
public class BelritoTextView extends AppCompatTextView {

    public BelritoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyFont(Context context, String fontName) {
        // The style is always NORMAL, so bold or italic set in XML is replaced when this runs.
        setTypeface(Typeface.create(fontName, Typeface.NORMAL));
    }
}
