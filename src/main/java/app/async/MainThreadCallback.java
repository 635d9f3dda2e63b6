/*
 * Forwards a result to the main thread by posting a ResultRunnable that carries the success flag,
 * the data, the wrapped callback and the fallback items list.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.core.ResultCallback;

import java.util.ArrayList;

public class MainThreadCallback implements ResultCallback {
    public final ResultCallback callback;
    public final ArrayList items;

    public MainThreadCallback(ResultCallback callback, ArrayList items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... data) {

        // A new Handler bound to the main Looper is created on each call, so onResult may be
        // invoked from any thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new app.runnables.ResultRunnable(success, data, this.callback, this.items));
    }
}
