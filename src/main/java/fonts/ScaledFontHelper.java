/*
 * Applies a font family first, then sets the text size in pixels from the screen width.
 */
package fonts;

import android.content.Context;
import android.util.TypedValue;

import com.belrito.base.model.FontType;
import com.belrito.base.util.CommonUtils;
import com.belrito.base.view.BelritoTextView;

import common.FontUtils;

/** Text size: a share of the screen width. */
public class ScaledFontHelper {

    public static void applyFont(FontType type, Context context, BelritoTextView view, Context fontContext, float scale) {
        FontUtils.applyFont(type, context, view, fontContext);
        // Example: a 1080 px wide screen with scale 0.04 gives 43.2 px text, whatever the density
        // or the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getScreenWidth(context) * scale);
    }
}
