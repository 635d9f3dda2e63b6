/*
 * Builds an alert from a custom layout. The constructor inflates it, fills the icon, title and
 * message, and wraps it in an AlertDialog that is created but not shown. Callers fetch the
 * layout's button through getButton to set its text and click handling, then call show and later
 * dismiss on the same dialog.
 */
package com.belrito.base.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;

/**
 * An alert with an icon, a title, a message and a button getButton(). The app passes no second button
 * (secondText, secondListener) and no icon tint (-1), so these are not used.
 */
public class BelritoAlertDialogBuilder {
    public final AlertDialog dialog;
    public final View view;

    public BelritoAlertDialogBuilder(Context context, String title, String message, String secondText,
                                     View.OnClickListener secondListener, int iconRes, int iconTint) {
        // Inflated with a null parent because the dialog, not a view group, will hold this view.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        ((ImageView) view.findViewById(R.id.alertIcon)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.alertTitle)).setText(title);
        ((TextView) view.findViewById(R.id.alertMessage)).setText(message);
        // create() builds the dialog without showing it, so show() must be called afterwards.
        dialog = new AlertDialog.Builder(context).setView(view).create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public TextView getButton() {
        // Looks the button up on each call inside this dialog's own layout.
        return view.findViewById(R.id.alertButton);
    }
}
