/*
 * A click on any view it is set on dismisses the alert built by the held builder; it keeps no
 * other state.
 */
package listeners;

import android.view.View;

import com.belrito.base.util.BelritoAlertDialogBuilder;

/** Dismisses the alert whose button was clicked. */
public class DismissClickListener implements View.OnClickListener {
    public final BelritoAlertDialogBuilder builder;

    public DismissClickListener(BelritoAlertDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        builder.dismiss();
    }
}
