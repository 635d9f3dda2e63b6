package com.google.android.exoplayer2.audio;

import android.os.Handler;
import android.os.Looper;

import app.tasks.CallbackRunnable;

/**
 * Stand-in for the player's audio renderer listener as the app's code names it (obfuscated):
 * e(boolean) hears that skipping silence was switched; a_3 is its event dispatcher.
 */
public interface a_2 {
    void e(boolean skipSilenceEnabled);

    final class a_3 {
        public final a_2 b;

        public a_3(a_2 b) {
            this.b = b;
        }

        /** Tells the listener the new skip-silence value on the main looper. */
        public void e(boolean skipSilenceEnabled) {
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, skipSilenceEnabled));
        }
    }
}
