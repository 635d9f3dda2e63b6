/*
 * Listener for a shop lookup's outcome, with result values after the flag.
 */
package app.listeners;

public interface ShopResultListener {
    void onResult(boolean success, Object... idAndTitle);
}
