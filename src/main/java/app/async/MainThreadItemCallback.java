/*
 * When success is false, the item given at construction is saved and delivered in place of
 * data[0]. The callback receives true either way, so it always gets an item.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.core.ResultCallback;
import app.model.StoredItem;

/**
 * Saves the result and passes it to the callback on the main thread.
 */
public class MainThreadItemCallback implements ResultCallback {
    public final ResultCallback callback;
    public final StoredItem item;

    public MainThreadItemCallback(ResultCallback callback, StoredItem item) {
        this.callback = callback;
        this.item = item;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // data[0] must be a StoredItem. success and data can be read inside the Runnable
                // because Java treats them as effectively final.
                if (success) {
                    DataStore.saveItem((StoredItem) data[0]);
                    callback.onResult(true, data[0]);
                } else {
                    DataStore.saveItem(item);
                    callback.onResult(true, item);
                }

            }
        });
    }
}
