package events;

/** The position of the product last shown on the detail screen. */
public class ProductPositionEvent {
    public final int position;

    public ProductPositionEvent(int position) {
        this.position = position;
    }
}
