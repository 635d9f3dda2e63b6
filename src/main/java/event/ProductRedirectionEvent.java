/*
 * An immutable event carrying one URL.
 */
package event;

public class ProductRedirectionEvent {
    public final String url;

    public ProductRedirectionEvent(String url) {
        this.url = url;
    }
}
