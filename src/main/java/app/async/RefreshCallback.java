/*
 * Posts a CallbackRunnable for this callback on the main looper. The flag is true only when the
 * call succeeded and the text of data[0] differs from the activity's current cart. On failure
 * data[0] is never read.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import app.core.ResultCallback;
import app.tasks.CallbackRunnable;

import com.belrito.base.activity.CommonBasketActivity;

public class RefreshCallback implements ResultCallback {
    public final CommonBasketActivity target;

    public RefreshCallback(CommonBasketActivity target) {
        this.target = target;
    }

    @Override
    public void onResult(boolean success, Object... data) {
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, success && !data[0].toString().equals(String.valueOf(target.cart))));
    }
}
