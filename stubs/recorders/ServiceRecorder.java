package recorders;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside analytics, Facebook app-events, event-tracking and personalization
 * services: keeps what each was sent, as {service, name, value, params}.
 */
public class ServiceRecorder {
    public static final List<Object[]> sent = new ArrayList<>();
    public final String service;

    public ServiceRecorder(String service) {
        this.service = service;
    }

    public void logEvent(String name, Object value, Object params) {
        sent.add(new Object[]{service, name, value, params});
    }
}
