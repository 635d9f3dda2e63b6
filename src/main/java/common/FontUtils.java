/*
 * Resolves a FontType to a system family through CommonUtils.getFontName and applies it to the
 * view.
 */
package common;

import android.content.Context;

import com.belrito.base.model.FontType;
import com.belrito.base.util.CommonUtils;
import com.belrito.base.view.BelritoTextView;

public class FontUtils {

    public static void applyFont(FontType type, Context context, BelritoTextView view, Context fontContext) {
        // toString gives the constant's name, which is what getFontName switches on.
        view.applyFont(context, CommonUtils.getFontName(fontContext, type.toString()));
    }
}
