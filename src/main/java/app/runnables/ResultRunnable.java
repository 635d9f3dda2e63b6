/*
 * Takes data[0] on success, or the items or page given to the constructor otherwise. It saves that
 * through DataStore and then passes it on with true. The two public constructors only choose the
 * type of the fallback.
 */
package app.runnables;

import app.async.DataStore;
import app.core.ResultCallback;
import app.model.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves and delivers a result on the main thread: data[0] on success, else the original items or
 * page. The callback always gets true.
 */
public final class ResultRunnable implements Runnable {
    public final boolean success;
    public final Object[] data;
    public final ResultCallback callback;
    public final Object original;

    public ResultRunnable(boolean success, Object[] data, ResultCallback callback, ArrayList items) {
        this(success, data, callback, (Object) items);
    }

    public ResultRunnable(boolean success, Object[] data, ResultCallback callback, Page page) {
        this(success, data, callback, (Object) page);
    }

    private ResultRunnable(boolean success, Object[] data, ResultCallback callback, Object original) {
        this.success = success;
        this.data = data;
        this.callback = callback;
        this.original = original;
    }

    @Override
    public void run() {
        // On success data must hold at least one element, such as the loaded list or page.
        Object result = success ? data[0] : original;
        if (result instanceof Page) {
            DataStore.savePage((Page) result);
        } else {
            // Anything that is not a Page is cast to List, so the result must be a Page or a list
            // of StoredItems.
            DataStore.saveItems((List) result);
        }
        callback.onResult(true, result);
    }
}
