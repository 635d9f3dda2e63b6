/*
 * Reacts only when kind is 3. A success stores data[0] as the activity's cart, and either way a
 * CallbackRunnable with the activity and the success flag is posted to the main looper. Any other
 * kind is ignored entirely.
 */
package app.handlers;

import android.os.Handler;
import android.os.Looper;

import app.core.ResultCallback;
import app.graphql.GraphResponse;
import app.tasks.CallbackRunnable;

import com.belrito.base.activity.CommonBasketActivity;

public class ActivityCallback implements ResultCallback {
    public final CommonBasketActivity activity;
    public final int kind;

    public ActivityCallback(CommonBasketActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResult(boolean success, Object... data) {
        if (kind == 3) {
            if (success) activity.cart = (GraphResponse) data[0];
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(activity, success));
        }
    }
}
