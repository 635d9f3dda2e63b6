/*
 * An immutable event pairing a pager position with a gesture name such as "up" or "doubleTap".
 */
package events;

public class GestureEvent {
    public final int position;
    public final String action;

    public GestureEvent(int position, String action) {
        this.position = position;
        this.action = action;
    }
}
