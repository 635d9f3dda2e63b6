/*
 * Moves a list result onto the main thread, saves it with DataStore.saveItems and passes it on.
 * When success is false, the list given at construction is saved and delivered instead, still with
 * true.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.core.ResultCallback;

import java.util.List;

public class MainThreadListCallback implements ResultCallback {
    public final ResultCallback callback;
    public final List items;

    public MainThreadListCallback(ResultCallback callback, List items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... data) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // data[0] must be a List, because it is cast before saving.
                if (success) {
                    DataStore.saveItems((List) data[0]);
                    callback.onResult(true, data[0]);
                } else {
                    DataStore.saveItems(items);
                    callback.onResult(true, items);
                }

            }
        });
    }
}
