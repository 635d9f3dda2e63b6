package events;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the push service's event sender: records each payload and name it is given. */
public class EventSender {
    public final List<String[]> sent = new ArrayList<>();

    public void send(String json, String name) {
        sent.add(new String[]{json, name});
    }
}
