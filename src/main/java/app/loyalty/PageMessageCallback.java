package app.loyalty;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import app.tasks.CallbackRunnable;

import org.json.JSONException;
import org.json.JSONObject;

/** Receives a loyalty page's messages (app.postMessage); JSON ones go out as JsonEvent. */
public class PageMessageCallback {

    @JavascriptInterface
    public void postMessage(String message) {
        Object data;
        try {
            data = new JSONObject(message);
        } catch (JSONException e) {
            data = message;
        }
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(true, new Object[]{data}));
    }
}
