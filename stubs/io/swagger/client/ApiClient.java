package io.swagger.client;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the backend's generated API client: holds the default headers; the token l() sets
 * is not kept, as no endpoint here checks it. The endpoints in io.swagger.client.api answer from
 * the shop data file.
 */
public class ApiClient {
    public final Map<String, String> b = new HashMap<>();

    public ApiClient l(String token) {
        return this;
    }
}
