/*
 * An immutable event pairing one Media item with a position.
 */
package events;

import com.belrito.base.model.Media;

public class VideoEvent {
    public final Media media;
    public final int position;

    public VideoEvent(Media media, int position) {
        this.media = media;
        this.position = position;
    }
}
