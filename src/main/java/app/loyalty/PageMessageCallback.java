package app.loyalty;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import app.core.ResultCallback;
import app.tasks.CallbackRunnable;

import org.json.JSONException;
import org.json.JSONObject;

/** Receives a loyalty page's messages (app.postMessage); JSON ones go out as JsonEvent. */
public class PageMessageCallback implements ResultCallback {

    @JavascriptInterface
    public void postMessage(String message) {
        try {
            onResult(true, new JSONObject(message));
        } catch (JSONException e) {
            onResult(false, message);
        }
    }

    @Override
    public void onResult(boolean success, Object... data) {
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(success, data));
    }
}
