package com.uxcam.internals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.tasks.CallbackRunnable;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the session recorder: a(..) applies a recording state on the main looper, d(..) records it. */
public final class af {
    public static final List<String> applied = new ArrayList<>();

    public static void a(Activity activity, boolean enabled) {
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(activity, enabled));
    }

    public static void d(Activity activity, boolean enabled) {
        applied.add(activity.getClass().getSimpleName() + "=" + enabled);
    }
}
