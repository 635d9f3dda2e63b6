/*
 * Handles two buttons of the product screen by kind; any kind other than 0 behaves like the back
 * button.
 */
package listeners;

import android.view.View;

import com.belrito.theme2.activity.Theme2ProductDetailActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/** Kind 0 opens the summary sheet, 1 closes the screen. */
public class ActivityClickListener implements View.OnClickListener {
    public final Theme2ProductDetailActivity activity;
    public final int kind;

    public ActivityClickListener(Theme2ProductDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            // Relies on SummaryLayoutListener having set the sheet behaviour during the first
            // layout pass.
            activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            activity.onBackPressed();
        }
    }
}
