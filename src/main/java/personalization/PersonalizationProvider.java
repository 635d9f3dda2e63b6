/*
 * Keeps one shared instance, created when the class loads, whose channel is an EventBridge.
 */
package personalization;

import bridge.EventBridge;

public class PersonalizationProvider {
    private static final PersonalizationProvider CLIENT = new PersonalizationProvider();
    public final Object channel = new EventBridge();

    public static PersonalizationProvider getClient() {
        return CLIENT;
    }
}
