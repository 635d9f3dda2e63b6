/*
 * Saves a list through DataStore.saveItems and then passes the same list to the callback with
 * true, in that order.
 */
package app.async;

import app.core.ResultCallback;

import java.util.List;

public class SaveListRunnable implements Runnable {
    public final List items;
    public final ResultCallback callback;

    public SaveListRunnable(List items, ResultCallback callback) {
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void run() {
        DataStore.saveItems(items);
        callback.onResult(true, items);
    }
}
