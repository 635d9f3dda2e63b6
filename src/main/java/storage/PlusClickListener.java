/*
 * Raises the quantity shown in the activity's amount field by one per click. The field's text is
 * both the stored count and its display, for example "3" becomes "4".
 */
package storage;

import android.view.View;

import com.belrito.theme2.activity.Theme2ProductDetailActivity;

public class PlusClickListener implements View.OnClickListener {
    public final Theme2ProductDetailActivity activity;

    public PlusClickListener(Theme2ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.amountText.setText(String.valueOf(Integer.parseInt(activity.amountText.getText().toString()) + 1));
    }
}
