/*
 * Wraps a push message's data map as received; the constructor keeps the given map itself rather
 * than a copy.
 */
package message;

import java.util.Map;

/** A push as the push service delivers it; data holds its keys (pushId, campaignId, ...). */
public class PushEvent {
    public final Map<String, String> data;

    public PushEvent(Map<String, String> data) {
        this.data = data;
    }
}
