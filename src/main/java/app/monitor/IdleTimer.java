/*
 * Holds the timer flags, a main-looper handler and a task that clears running and starts a fresh
 * SessionListener check. StateListener takes app activity changes and posts itself, with the flag,
 * as a CallbackRunnable.
 */
package app.monitor;

import android.os.Handler;
import android.os.Looper;

import app.async.SessionListener;
import app.tasks.CallbackRunnable;

/** Runs while the session is valid; after five active minutes the session is checked again. */
public class IdleTimer {
    public boolean active, running;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable timeoutTask = () -> {
        running = false;
        new SessionListener().check();
    };
    public final StateListener stateListener = new StateListener();

    public class StateListener {
        public final IdleTimer outer = IdleTimer.this;

        public void onStateChanged(boolean active) {
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, active));
        }
    }
}
