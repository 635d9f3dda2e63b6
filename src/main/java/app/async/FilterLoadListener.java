/*
 * Listener type passed to FilterRepository.load, with a single boolean outcome method.
 */
package app.async;

public interface FilterLoadListener {
    void onLoaded(boolean loaded);
}
