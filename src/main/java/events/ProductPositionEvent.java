/*
 * An immutable event carrying one position index.
 */
package events;

public class ProductPositionEvent {
    public final int position;

    public ProductPositionEvent(int position) {
        this.position = position;
    }
}
