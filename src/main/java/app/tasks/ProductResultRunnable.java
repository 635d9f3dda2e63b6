/*
 * Replays a finished result into a new MergeListCallback built from the held templates, items and
 * callback. The success flag and data pass through unchanged, so that work happens on whichever
 * thread runs this Runnable.
 */
package app.tasks;

import app.async.MergeListCallback;
import app.core.ResultCallback;
import app.translation.TranslationItem;

import java.util.ArrayList;
import java.util.List;

/** Applies the product translations on the main thread, then hands on the items. */
public class ProductResultRunnable implements Runnable {
    public final boolean success;
    public final Object[] data;
    public final ArrayList<TranslationItem> templates;
    public final List items;
    public final ResultCallback callback;

    public ProductResultRunnable(boolean success, Object[] data, ArrayList<TranslationItem> templates, List items, ResultCallback callback) {
        this.success = success;
        this.data = data;
        this.templates = templates;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void run() {
        new MergeListCallback(templates, items, callback).onResult(success, data);
    }
}
