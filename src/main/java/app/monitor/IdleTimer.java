package app.monitor;

import android.os.Handler;
import android.os.Looper;

import app.async.SessionListener;
import app.tasks.CallbackRunnable;

/**
 * Runs while the session is valid; after five minutes of the app being active with no change, the
 * session is checked again, and a valid one restarts the timer (BelritoApplication.refreshSession).
 */
public class IdleTimer {
    public boolean active;
    public boolean running;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable timeoutTask = () -> {
        running = false;
        new SessionListener().check();
    };
    public final StateListener stateListener = new StateListener(this);

    /** Hears the app's foreground state. */
    public static class StateListener {
        public final IdleTimer outer;

        StateListener(IdleTimer outer) {
            this.outer = outer;
        }

        public void onStateChanged(boolean active) {
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, active));
        }
    }
}
