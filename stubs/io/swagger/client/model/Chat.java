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

    public String a() { return json.optString("id", null); }
    public String c() { return json.optString("createDate", null); }
    public String d() { return json.optString("deviceId", null); }
    public Message.EnumValue e() { return Message.EnumValue.of(json, "status"); }
    public String f() { return json.optString("visitorId", null); }

    public List<Message> b() {
        List<Message> messages = new ArrayList<>();
        JSONArray all = json.optJSONArray("messages");
        for (int i = 0; all != null && i < all.length(); i++) messages.add(new Message(all.optJSONObject(i)));
        return messages;
    }
}
