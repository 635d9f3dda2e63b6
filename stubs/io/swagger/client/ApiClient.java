package io.swagger.client;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the backend's generated API client: holds the token and the default headers. The
 * endpoints in io.swagger.client.api answer from the shop data file.
 */
public class ApiClient {
    public final Map<String, String> b = new HashMap<>();
    public String token;

    public ApiClient l(String token) {
        this.token = token;
        return this;
    }
}
