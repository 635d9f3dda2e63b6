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
    public final boolean isPage;

    public ResultRunnable(boolean success, Object[] data, ResultCallback callback, ArrayList items) {
        this(success, data, callback, items, false);
    }

    public ResultRunnable(boolean success, Object[] data, ResultCallback callback, Page page) {
        this(success, data, callback, page, true);
    }

    private ResultRunnable(boolean success, Object[] data, ResultCallback callback, Object original, boolean isPage) {
        this.success = success;
        this.data = data;
        this.callback = callback;
        this.original = original;
        this.isPage = isPage;
    }

    @Override
    public void run() {
        Object result = success ? data[0] : original;
        if (isPage) {
            DataStore.savePage((Page) result);
        } else {
            DataStore.saveItems((List) result);
        }
        callback.onResult(true, result);
    }
}
