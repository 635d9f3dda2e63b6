/*
 * A serializable media record whose accessors return its fields unchanged; url and getImageUrl
 * give the same value.
 */
package com.belrito.base.model;

import java.io.Serializable;

/** One image or video of a product; mediaType is "MediaImage" for an image. */
public class Media implements Serializable {
    public String id, mediaType, url;

    public String imageId() { return id; }
    public String mediaType() { return mediaType; }
    public String url() { return url; }
    public String getImageUrl() { return url; }
}
