/*
 * The actual delivery is done by a ResultRunnable, which receives the success flag, the data, the
 * wrapped callback and the page held here as fallback.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.core.ResultCallback;
import app.model.Page;

/**
 * Passes the result to the callback on the main thread.
 */
public class PageMainThreadCallback implements ResultCallback {
    public final ResultCallback callback;
    public final Page page;

    public PageMainThreadCallback(ResultCallback callback, Page page) {
        this.callback = callback;
        this.page = page;
    }

    @Override
    public void onResult(boolean success, @Nullable @org.jetbrains.annotations.Nullable Object... data) {

        // Creating the Handler on the main Looper lets onResult be called from any thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new app.runnables.ResultRunnable(success, data, this.callback, this.page));
    }
}
