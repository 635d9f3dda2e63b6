package io.swagger.client.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for the backend's chat model, read from a chat of the shop data file. */
public class Chat {
    private final JSONObject json;

    public Chat(JSONObject json) {
        this.json = json;
    }

    public String getId() { return json.optString("id", null); }
    public String getCreateDate() { return json.optString("createDate", null); }
    public String getDeviceId() { return json.optString("deviceId", null); }
    public Message.EnumValue getStatus() { return Message.EnumValue.of(json, "status"); }
    public String getVisitorId() { return json.optString("visitorId", null); }

    /**
     * Each call builds a fresh list, which is empty when messages is absent; the generated model
     * returns its stored field.
     */
    public List<Message> getMessages() {
        List<Message> messages = new ArrayList<>();
        JSONArray all = json.optJSONArray("messages");
        for (int i = 0; all != null && i < all.length(); i++) messages.add(new Message(all.optJSONObject(i)));
        return messages;
    }
}
