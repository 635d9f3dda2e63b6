/*
 * Forwards a product translation response to the main thread. It posts a ProductResultRunnable
 * with the success flag, the raw data, the templates that were sent, the product list and the
 * wrapped callback.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.core.ResultCallback;
import app.tasks.ProductResultRunnable;
import app.translation.TranslationItem;

import java.util.ArrayList;
import java.util.List;

public class MainThreadListsCallback implements ResultCallback {
    public final ArrayList<TranslationItem> templates;
    public final List items;
    public final ResultCallback callback;

    public MainThreadListsCallback(ArrayList<TranslationItem> templates, List items, ResultCallback callback) {
        this.templates = templates;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... data) {

        // All parsing and applying is left to the runnable, so this callback does no work on the
        // calling thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new ProductResultRunnable(success, data, this.templates, this.items, this.callback));
    }
}
