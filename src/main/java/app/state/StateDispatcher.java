/*
 * Counts started activities to detect when the app as a whole comes to the foreground or leaves
 * it. At each transition it posts a CallbackRunnable with true or false on the main looper. The
 * other lifecycle callbacks are ignored.
 */
package app.state;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.monitor.StateRelay;
import app.tasks.CallbackRunnable;

public class StateDispatcher implements Application.ActivityLifecycleCallbacks {
    public final StateRelay listener;
    private int started;

    public StateDispatcher(StateRelay listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment fires only on the step from 0 to 1, so three activities starting in
        // turn post true once.
        if (started++ == 0) new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, true));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement fires only when the last started activity stops.
        if (--started == 0) new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, false));
    }

    @Override public void onActivityCreated(Activity activity, Bundle state) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
