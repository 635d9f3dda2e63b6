/*
 * Sits between StateDispatcher and IdleTimer.StateListener and reposts each activity change as a
 * CallbackRunnable on the main looper.
 */
package app.monitor;

import android.os.Handler;
import android.os.Looper;

import app.tasks.CallbackRunnable;

public class StateRelay {
    public final IdleTimer.StateListener listener;

    public StateRelay(IdleTimer.StateListener listener) {
        this.listener = listener;
    }

    public void onStateChanged(boolean active) {
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, active));
    }
}
