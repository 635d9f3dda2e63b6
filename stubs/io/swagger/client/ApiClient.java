package io.swagger.client;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the backend's generated API client: holds the default headers; the key setApiKey() sets
 * is not kept, as no endpoint here checks it. The endpoints in io.swagger.client.api answer from
 * the shop data file.
 */
public class ApiClient {
    public final Map<String, String> defaultHeaderMap = new HashMap<>();

    public ApiClient setApiKey(String apiKey) {
        return this;
    }
}
