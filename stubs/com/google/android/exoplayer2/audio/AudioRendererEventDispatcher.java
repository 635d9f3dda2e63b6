package com.google.android.exoplayer2.audio;

import android.os.Handler;
import android.os.Looper;

import app.tasks.CallbackRunnable;

/**
 * Stand-in for the player's audio event dispatcher, whose listener the app reads: it hands a skip
 * silence switch to its listener on the main looper.
 */
public final class AudioRendererEventDispatcher {
    public final AudioRendererEventListener listener;

    public AudioRendererEventDispatcher(AudioRendererEventListener listener) {
        this.listener = listener;
    }

    public void skipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        // Always the main looper here; ExoPlayer posts through the handler it was built with.
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, skipSilenceEnabled));
    }
}
