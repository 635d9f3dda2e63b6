package event;

/** Shows the media with this image URL. */
public class ProductRedirectionEvent {
    public final String url;

    public ProductRedirectionEvent(String url) {
        this.url = url;
    }
}
