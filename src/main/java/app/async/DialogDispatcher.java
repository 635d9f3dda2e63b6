/*
 * Adapts a StatusCallback result to the main thread. Each onComplete posts a DialogResultRunnable,
 * carrying the dialog, context, flag, success and arguments, to a Handler on the main Looper.
 */
package app.async;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.core.StatusCallback;

public final class DialogDispatcher implements StatusCallback {

    public final int kind;
    public final AlertDialog dialog;
    public final Context context;
    public final Boolean flag;

    @Override
    public final void onComplete(final boolean success, final Object[] args) {
        // kind picks the DialogResultRunnable constructor: 0 passes context before args, and any
        // other value passes args before context, so the argument order selects between the two
        // overloads.
        switch (kind) {
            case 0:
                new Handler(Looper.getMainLooper())
                        .post(new DialogResultRunnable(dialog, success, context, args, flag));
                break;
            default:
                new Handler(Looper.getMainLooper())
                        .post(new DialogResultRunnable(dialog, success, args, context, flag));
        }
    }

    public DialogDispatcher(AlertDialog dialog, Context context, Boolean flag, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.context = context;
        this.flag = flag;
    }
}
