/*
 * Dismisses the dialog and may finish the activity once a dialog-bound call ends. The two public
 * constructors differ only in argument order and in whether success or failure triggers the
 * finish. Both ignore args.
 */
package app.async;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * Ends a dialog-bound call on the main thread: dismisses the dialog, then, when flag is true,
 * finishes the screen (context) after a success (first constructor) or after a failure (second).
 */
public final class DialogResultRunnable implements Runnable {
    public final AlertDialog dialog;
    public final boolean success;
    public final Context context;
    public final Boolean flag;
    public final boolean finishOnSuccess;

    public DialogResultRunnable(AlertDialog dialog, boolean success, Context context, Object[] args, Boolean flag) {
        this(dialog, success, context, flag, true);
    }

    public DialogResultRunnable(AlertDialog dialog, boolean success, Object[] args, Context context, Boolean flag) {
        this(dialog, success, context, flag, false);
    }

    private DialogResultRunnable(AlertDialog dialog, boolean success, Context context, Boolean flag, boolean finishOnSuccess) {
        this.dialog = dialog;
        this.success = success;
        this.context = context;
        this.flag = flag;
        this.finishOnSuccess = finishOnSuccess;
    }

    @Override
    public void run() {
        dialog.dismiss();
        // finishOnSuccess picks the outcome that finishes, and a null or false flag never
        // finishes. Example: the second constructor with success false and flag true finishes. The
        // context must then be an Activity, since it is cast.
        if (Boolean.TRUE.equals(flag) && success == finishOnSuccess) {
            ((Activity) context).finish();
        }
    }
}
