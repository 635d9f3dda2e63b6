/*
 * Completion callback with a success flag and optional extra arguments.
 */
package app.core;

public interface StatusCallback {
    void onComplete(boolean success, Object... args);
}
