/*
 * Lowers the quantity in the detail screen's amount field by one, never going below 1.
 */
package clicks;

import android.view.View;

import com.belrito.theme2.activity.Theme2ProductDetailActivity;

public class MinusClickListener implements View.OnClickListener {
    public final Theme2ProductDetailActivity activity;

    public MinusClickListener(Theme2ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The field must hold an integer; parseInt throws on anything else, including empty text.
        int amount = Integer.parseInt(activity.amountText.getText().toString());
        if (amount > 1) {
            activity.amountText.setText(String.valueOf(amount - 1));
        }
    }
}
