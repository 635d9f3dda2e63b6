package com.google.android.exoplayer2.ui;

import android.view.View;

import com.belrito.base.util.BelritoAlertDialogBuilder;

/** Dismisses the alert whose button was clicked. */
public final class r_2 implements View.OnClickListener {
    public final BelritoAlertDialogBuilder builder;

    public r_2(BelritoAlertDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        builder.dismiss();
    }
}
