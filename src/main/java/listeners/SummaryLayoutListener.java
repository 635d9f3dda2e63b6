/*
 * Once the views are laid out, finds the summary layout and the scroll view, stores them on the
 * activity, and wraps the scroll view, which also serves as the bottom sheet, in its
 * BottomSheetBehavior.
 */
package listeners;

import android.view.ViewTreeObserver;

import app.R;

import com.belrito.theme2.activity.Theme2ProductDetailActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/** Runs on the first layout pass before the screen's own listener, which needs the sheet it finds. */
public class SummaryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Theme2ProductDetailActivity activity;

    public SummaryLayoutListener(Theme2ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.summaryLayout = activity.findViewById(R.id.summaryLy);
        activity.bottomSheet = activity.scrollView = activity.findViewById(R.id.scrollView);
        activity.bottomSheetBehavior = BottomSheetBehavior.from(activity.bottomSheet);
        // Unregistering itself makes these lookups run on the first layout pass only.
        activity.summaryLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
