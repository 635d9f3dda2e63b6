/*
 * Forwards named events with their parameters to a ServiceRecorder named "personalization",
 * passing null as the middle argument.
 */
package bridge;

import java.util.Map;

import recorders.ServiceRecorder;

public class EventBridge {
    public final ServiceRecorder service = new ServiceRecorder("personalization");

    public void sendEvent(String name, Map<String, Object> params) {
        service.logEvent(name, null, params);
    }
}
