/*
 * Builds pager pages on demand from the product's media list. Entries whose mediaType is "Video"
 * get a prepared ExoPlayer on a SurfaceView; all others get an image load. Every player made is
 * kept in players, so pausePlayers can stop them all. Each page view is its own key object.
 */
package com.belrito.base.adapter;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.belrito.base.model.Media;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import events.VideoEvent;

import imageloader.ImageLoader;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import models.Product;

import org.greenrobot.eventbus.EventBus;

/** A page per medium: an image, or a video with its own player that posts a VideoEvent when tapped. */
public class ProductDetailImagePagerAdapter extends PagerAdapter {
    public final FragmentActivity activity;
    public final RealmList<Media> mediaList;
    public final List<ExoPlayer> players = new ArrayList<>();

    public ProductDetailImagePagerAdapter(FragmentActivity activity, Product product) {
        this.activity = activity;
        mediaList = product.getMediaList();
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Media media = mediaList.get(position);
        View page;
        if ("Video".equals(media.mediaType())) {
            SurfaceView surface = new SurfaceView(activity);
            ExoPlayer player = new ExoPlayer.Builder(activity).build();
            player.setVideoSurfaceView(surface);
            player.setMediaItem(MediaItem.fromUri(media.url()));
            // Prepared but not played here.
            player.prepare();
            // Added so that pausePlayers reaches every player this adapter has made.
            players.add(player);
            // The captured position is the page's index in mediaList.
            surface.setOnClickListener(v -> EventBus.getDefault().post(new VideoEvent(media, position)));
            page = surface;
        } else {
            ImageView image = new ImageView(activity);
            ImageLoader.with(activity).loadUrl(media.url()).into(image);
            page = image;
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void pausePlayers() {
        for (ExoPlayer player : players) {
            player.pause();
        }
    }
}
