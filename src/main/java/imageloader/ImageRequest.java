/*
 * Holds the settings of one image load and applies them to a Glide request when into() runs. The
 * builder methods change this object and return it, so calls chain. A non-null url is loaded,
 * otherwise the resource id.
 */
package imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import activityResultLauncher.LoadOption;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** One image load; its fields are read when into() starts the load. */
public class ImageRequest {
    public final Context context;
    public final String url;
    public final int resId;
    /**
     * Glide's RESULT strategy stores the transformed image on disk rather than the source.
     */
    public DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESULT;
    public Drawable placeholderDrawable;
    public int placeholderResId;
    public int errorResId;
    public LoadOption option;
    public boolean animate = true;

    ImageRequest(Context context, String url, int resId) {
        this.context = context;
        this.url = url;
        this.resId = resId;
    }

    public ImageRequest apply(LoadOption option) {
        this.option = option;
        return this;
    }

    public ImageRequest dontAnimate() {
        animate = false;
        return this;
    }

    public void into(ImageView view) {
        DrawableRequestBuilder<?> request = url != null
                ? Glide.with(context).load(url) : Glide.with(context).load(resId);
        request.diskCacheStrategy(diskCacheStrategy).error(errorResId);
        // A placeholder drawable, when set, takes the place of the placeholder resource id.
        if (placeholderDrawable != null) request.placeholder(placeholderDrawable);
        else request.placeholder(placeholderResId);
        // Only the DEFAULT option turns off Glide's transformations; any other option, or none,
        // keeps them.
        if (option == LoadOption.DEFAULT) request.dontTransform();
        if (!animate) request.dontAnimate();
        request.into(view);
    }
}
