package app.graphql;

import graphql.GraphId;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the storefront SDK's response base class: a typed view over one JSON object of the
 * shop data. Values put into optimisticData override the fields read through get(key).
 */
public class GraphResponse {
    public final JSONObject json;
    public final Map<String, Object> optimisticData = new HashMap<>();

    public GraphResponse(JSONObject json) {
        this.json = json;
    }

    public String getKey(String field) {
        return field;
    }

    public Object get(String key) {
        return optimisticData.containsKey(key) ? optimisticData.get(key) : json.opt(key);
    }

    public GraphId getId() {
        return new GraphId(json.optString("id", null));
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
