package com.google.android.exoplayer2.audio;

import android.os.Handler;
import android.os.Looper;

import app.tasks.CallbackRunnable;

/** Stand-in for the player's audio listener (e: skip silence switched) and its dispatcher a_3. */
public interface a_2 {
    void e(boolean skipSilenceEnabled);

    final class a_3 {
        public final a_2 b;

        public a_3(a_2 b) {
            this.b = b;
        }

        public void e(boolean skipSilenceEnabled) {
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, skipSilenceEnabled));
        }
    }
}
