package com.belrito.base.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;

/**
 * An alert with an icon, a title, a message and a button b(); a() is a second button, shown only
 * when it has a text. An icon tint of -1 leaves the icon as it is.
 */
public class BelritoAlertDialogBuilder {
    public final AlertDialog dialog;
    public final View view;

    public BelritoAlertDialogBuilder(Context context, String title, String message, String secondText,
                                     View.OnClickListener secondListener, int iconRes, int iconTint) {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        ImageView icon = view.findViewById(R.id.alertIcon);
        icon.setImageResource(iconRes);
        if (iconTint != -1) icon.setColorFilter(iconTint);
        ((TextView) view.findViewById(R.id.alertTitle)).setText(title);
        ((TextView) view.findViewById(R.id.alertMessage)).setText(message);
        if (secondText != null) {
            a().setText(secondText);
            a().setOnClickListener(secondListener);
            a().setVisibility(View.VISIBLE);
        }
        dialog = new AlertDialog.Builder(context).setView(view).create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public TextView a() {
        return view.findViewById(R.id.alertSecondButton);
    }

    public TextView b() {
        return view.findViewById(R.id.alertButton);
    }
}
