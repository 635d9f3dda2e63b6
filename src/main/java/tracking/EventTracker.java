/*
 * Builds tracking events as JSON objects and turns property objects into JSON through Gson. An
 * event's UTF-8 text is Base64-encoded on a single line (NO_WRAP), and the encoded string is
 * handed to a ServiceRecorder named "tracking" under the "track" key. Callers chain these steps:
 * createEvent, add properties, encode, then send.
 */
package tracking;

import android.util.Base64;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import recorders.ServiceRecorder;

public class EventTracker {
    public static final ServiceRecorder service = new ServiceRecorder("tracking");

    public static JSONObject createEvent(String name) throws JSONException {
        return new JSONObject().put("event", name);
    }

    public static JSONObject toJson(Object properties) throws JSONException {
        return new JSONObject(new Gson().toJson(properties));
    }

    public static String encode(JSONObject event) {
        return Base64.encodeToString(String.valueOf(event).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static void send(String data) {
        service.logEvent("track", data, null);
    }
}
