/*
 * Persists a list through DataStore and then hands it to a ResultCallback. kind chooses the
 * target: categories for 0, products for 1 and blogs for any other value. When success is true,
 * the first element of results is saved and delivered; otherwise the fallback items list given at
 * construction is.
 */
package app.async;

import app.core.ResultCallback;

import java.util.List;

public final class ListResultRunnable implements Runnable {

    public final int kind;
    public final boolean success;
    public final Object[] results;
    public final ResultCallback callback;
    public final List items;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
            {
                // results[0] is cast to List here, so the success path needs a non-empty results
                // array.
                if (this.success) {
                    DataStore.saveCategories((List) results[0]);
                    callback.onResult(true, results[0]);
                } else {
                    DataStore.saveCategories(items);
                    // Even without a result the callback receives true, so the fallback items are
                    // still saved and shown.
                    callback.onResult(true, items);
                }
                break;
            }
            case 1:
            {
                if (this.success) {
                    DataStore.saveProducts((List) results[0]);
                    callback.onResult(true, results[0]);
                } else {
                    DataStore.saveProducts(items);
                    callback.onResult(true, items);
                }
                break;
            }
            default:
            {
                if (this.success) {
                    DataStore.saveBlogs((List) results[0]);
                    callback.onResult(true, results[0]);
                } else {
                    DataStore.saveBlogs(items);
                    callback.onResult(true, items);
                }
            }
        }
    }

    /**
     * Every kind, including 1, stores the same five values unchanged.
     */
    public ListResultRunnable(boolean success, Object[] args, ResultCallback callback, List items, int kind) {
        if (kind != 1) {
            this.kind = kind;
            this.success = success;
            this.results = args;
            this.callback = callback;
            this.items = items;
        } else {
            this.kind = kind;
            this.success = success;
            this.results = args;
            this.callback = callback;
            this.items = items;
        }
    }
}
