package app.events;

import org.json.JSONObject;

/** A JSON result, posted for whoever follows it. */
public class JsonEvent {
    public JSONObject data;
}
