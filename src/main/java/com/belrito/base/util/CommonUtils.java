/*
 * Static helpers that read the theme from the default Realm, parse its colour strings, convert
 * sizes with the display metrics, build price text with spans, style drawables and find activity
 * classes by name. Nothing is cached: each colour getter queries the theme again, so a changed
 * theme is seen on the next call.
 */
package com.belrito.base.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ProgressBar;

import io.realm.Realm;

import models.Product;
import models.ThemeConfig;

import storage.RealmQueries;

/** Helpers shared by the screens: theme colours, sizes, prices, fonts and screen classes. */
public class CommonUtils {

    /**
     * Utils in this package also reads the theme through this method.
     */
    static ThemeConfig theme() {
        return RealmQueries.themeConfig(Realm.getDefaultInstance());
    }

    public static int getThemeColor() {
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        return Color.parseColor(theme().primaryColor());
    }

    public static int getSecondaryThemeColor() {
        return Color.parseColor(theme().secondaryColor());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, int dp) {
        // Example: 16 dp at density 2.75 gives 44 px, and 1 dp at density 1.5 rounds 1.5 up to 2
        // px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The price, then the compare-at price struck through when showCompareAt is set and it is
     * present; compareAtFirst puts it first. A null currency uses the shop's default format.
     */
    public static CharSequence formatPrice(String price, String compareAtPrice, String currencyCode,
                                           String separator, boolean showCompareAt, boolean compareAtFirst) {
        // An empty or null price gives empty text, so a trailing compare-at price then starts with
        // the separator. A non-numeric price throws NumberFormatException from Double.valueOf.
        SpannableStringBuilder text = new SpannableStringBuilder(
                TextUtils.isEmpty(price) ? "" : Product.format(Double.valueOf(price), currencyCode));
        if (showCompareAt && !TextUtils.isEmpty(compareAtPrice)) {
            String struck = Product.format(Double.valueOf(compareAtPrice), currencyCode);
            // A null separator falls back to one space.
            String gap = separator == null ? " " : separator;
            // Computed before the insert, so text.length() is still just the price. Example:
            // "$10.00" (6 chars) with a one-space gap gives start 7; when the compare-at price
            // goes first, start is 0.
            int start = compareAtFirst ? 0 : text.length() + gap.length();
            text.insert(compareAtFirst ? 0 : text.length(), compareAtFirst ? struck + gap : gap + struck);
            // Exclusive at both ends, so text inserted at either edge of the span is not struck.
            text.setSpan(new StrikethroughSpan(), start, start + struck.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    public static void setStrokeColor(Context context, Drawable drawable, int color, int widthDp) {
        // Other drawable types are left unchanged; the width is given in dp and converted with
        // dpToPx.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setStroke(dpToPx(context, widthDp), color);
        }
    }

    public static void setViewBackgroundColor(View view, int color) {
        // A GradientDrawable keeps its shape and stroke and only its fill changes; any other
        // background is replaced by a plain colour.
        if (view.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) view.getBackground()).setColor(color);
        } else {
            view.setBackgroundColor(color);
        }
    }

    /** The system font family for a FontType name. */
    public static String getFontName(Context context, String fontType) {
        // A null fontType throws NullPointerException in this switch; "DEFAULT" and any unknown
        // name fall through to plain sans-serif.
        switch (fontType) {
            case "MEDIUM":
                return "sans-serif-medium";
            case "LIGHT":
                return "sans-serif-light";
            default:
                return "sans-serif";
        }
    }

    public static AlertDialog createLoadingDialog(Context context) {
        // Not cancelable, so Back and outside taps do not close it and the caller must dismiss it.
        return new AlertDialog.Builder(context).setView(new ProgressBar(context)).setCancelable(false).create();
    }

    /**
     * The activity for a screen key: "productDetail" is ProductDetailActivity, themed in the
     * theme2 package as Theme2..., else the common one as Common....
     */
    public static Class<?> getActivityClass(String key, boolean themed) {
        // Only the first letter is upper-cased, so the key must already be in camel case. An empty
        // key throws StringIndexOutOfBoundsException.
        String name = Character.toUpperCase(key.charAt(0)) + key.substring(1) + "Activity";
        try {
            return Class.forName(themed ? "com.belrito.theme2.activity.Theme2" + name
                    : "com.belrito.base.activity.Common" + name);
        } catch (ClassNotFoundException e) {
            // A missing class becomes an unchecked exception that carries the key, so callers need
            // no try block.
            throw new IllegalArgumentException(key, e);
        }
    }
}
