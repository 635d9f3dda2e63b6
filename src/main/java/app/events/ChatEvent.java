/*
 * Event object carrying a single action string, fixed at construction.
 */
package app.events;

/** Tells subscribers that the application's chats changed. */
public class ChatEvent {
    public final String action;

    public ChatEvent(String action) {
        this.action = action;
    }
}
