package session;

import api.ApiClient2;

public class SessionHolder {
    public ApiClient2 apiClient;

    public SessionHolder(ApiClient2 apiClient) {
        this.apiClient = apiClient;
    }
}
