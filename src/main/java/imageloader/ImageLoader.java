/*
 * with() keeps only the application context and hands it, with a URL or a resource id, to a new
 * ImageRequest that into() later runs.
 */
package imageloader;

import android.content.Context;

/** Loads images into views through Glide. */
public class ImageLoader {
    public final Context context;

    ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageRequest loadUrl(String url) {
        return new ImageRequest(context, url, 0);
    }

    public ImageRequest loadResource(int resId) {
        return new ImageRequest(context, null, resId);
    }
}
