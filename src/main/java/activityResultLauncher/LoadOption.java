/*
 * A single-constant enum naming the image load option in use.
 */
package activityResultLauncher;

/** Image load options; DEFAULT leaves the scaling to the image view's own scale type. */
public enum LoadOption {
    DEFAULT
}
