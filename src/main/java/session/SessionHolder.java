/*
 * Holds a replaceable reference to a PushApiClient, set at construction.
 */
package session;

import api.PushApiClient;

public class SessionHolder {
    public PushApiClient apiClient;

    public SessionHolder(PushApiClient apiClient) {
        this.apiClient = apiClient;
    }
}
