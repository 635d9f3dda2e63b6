/*
 * Looks up a string resource and sets it on a text view; an unknown id throws
 * Resources.NotFoundException.
 */
package helper;

import android.content.res.Resources;
import android.widget.TextView;

public class TextResourceHelper {

    public static void setLocalizedText(Resources resources, int stringRes, TextView view) {
        view.setText(resources.getString(stringRes));
    }
}
