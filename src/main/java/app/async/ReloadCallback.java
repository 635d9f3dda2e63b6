/*
 * Overrides the session-check result to post this callback and the validity flag as a
 * CallbackRunnable on the main looper, while it holds the target WebView.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import app.tasks.CallbackRunnable;

public class ReloadCallback extends SessionListener {
    public final WebView target;

    public ReloadCallback(WebView target) {
        this.target = target;
    }

    @Override
    public void onResult(boolean valid) {
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, valid));
    }
}
