package com.uxcam.internals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.tasks.CallbackRunnable;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the session-recording service's internals: records, per activity, the recording state applied. */
public final class af {
    public static final List<String> applied = new ArrayList<>();

    /** The entry: applies the recording state to the activity on the main looper. */
    public static void a(Activity activity, boolean enabled) {
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(activity, enabled));
    }

    public static void d(Activity activity, boolean enabled) {
        applied.add(activity.getClass().getSimpleName() + "=" + enabled);
    }
}
