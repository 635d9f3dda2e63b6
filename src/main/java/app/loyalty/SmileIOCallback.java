/*
 * load checks whether a Customer is stored in the default Realm. It posts that answer, with this
 * callback, as a CallbackRunnable to the main looper, and also returns it at once.
 */
package app.loyalty;

import android.os.Handler;
import android.os.Looper;

import app.async.DataStore;
import app.tasks.CallbackRunnable;

import com.belrito.base.fragment.loyalty.SmileIOFragment;

import io.realm.Realm;

public class SmileIOCallback {
    public final SmileIOFragment fragment;

    public SmileIOCallback(SmileIOFragment fragment) {
        this.fragment = fragment;
    }

    public boolean load() {
        boolean stored = DataStore.getCustomer(Realm.getDefaultInstance()) != null;
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, stored));
        return stored;
    }
}
