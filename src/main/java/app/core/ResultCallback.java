/*
 * Completion callback with a success flag, followed by any result objects.
 */
package app.core;

public interface ResultCallback {
    void onResult(boolean success, Object... data);
}
