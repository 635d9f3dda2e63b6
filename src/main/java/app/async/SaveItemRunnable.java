/*
 * Saves one StoredItem through DataStore and then reports it to the callback with true. The save
 * comes first, so the callback runs after the item is stored.
 */
package app.async;

import app.core.ResultCallback;
import app.model.StoredItem;

public class SaveItemRunnable implements Runnable {
    public final StoredItem item;
    public final ResultCallback callback;

    public SaveItemRunnable(StoredItem item, ResultCallback callback) {
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void run() {
        DataStore.saveItem(item);
        callback.onResult(true, item);
    }
}
