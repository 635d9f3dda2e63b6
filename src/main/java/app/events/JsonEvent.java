/*
 * Event object carrying a mutable JSON payload in its data field.
 */
package app.events;

import org.json.JSONObject;

public class JsonEvent {
    public JSONObject data;
}
