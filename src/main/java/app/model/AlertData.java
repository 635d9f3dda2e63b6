/*
 * Immutable holder of one alert message string, read through getMessage.
 */
package app.model;

public class AlertData {
    public final String message;

    public AlertData(String message) { this.message = message; }

    public String getMessage() { return message; }
}
