/*
 * Shows one product's media in a vertical pager with a matching vertical page indicator, loading
 * the product from the default Realm by the id passed in the arguments. A
 * ProductDetailImagePagerAdapter supplies the pages. Its players are paused when the fragment
 * pauses or stops and are released when the view is destroyed. While resumed, the fragment listens
 * on EventBus for redirection events and scrolls to the page whose image URL matches.
 */
package com.belrito.theme2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ExoPlayer;
import com.belrito.base.adapter.ProductDetailImagePagerAdapter;
import com.belrito.base.model.Media;
import com.belrito.base.util.CommonUtils;
import com.belrito.base.view.FixedSpeedScroller;
import com.belrito.base.view.VerticalPagerIndicator;
import com.belrito.base.view.VerticalViewPager;

import app.R;

import io.realm.Realm;
import io.realm.RealmList;

import java.lang.reflect.Field;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import activityResultLauncher.LoadOption;

import org.greenrobot.eventbus.EventBus;

import imageloader.ImageLoader;
import imageloader.ImageRequest;

import models.Product;

import storage.RealmQueries;

import event.ProductRedirectionEvent;

public class Theme2ProductDetailFragment extends Theme2BaseFragment {
    public String productId;
    public int position;
    public VerticalViewPager viewPager;
    public Product product;
    public RealmList<Media> mediaList;
    public VerticalPagerIndicator indicator;
    public ProductDetailImagePagerAdapter imageAdapter;

    public final static int defaultValue = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Reads productId and position from the arguments, which must be set before the view is
        // created.
        this.productId = this.getArguments().getString("productId");
        this.position = this.getArguments().getInt("position");
        View view = inflater.inflate(R.layout.fragment_theme2_product_detail,
                container, false);
        this.viewPager = view.findViewById(R.id.viewPager);
        try {
            // Uses reflection to replace ViewPager's private mScroller with a FixedSpeedScroller
            // built with 750. If the field is missing or cannot be set, the exceptions are
            // swallowed and the default scroller stays.
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(
                    this.viewPager.getContext(),
                    750);
            mScroller.set(this.viewPager, scroller);
        } catch (NoSuchFieldException ignore) {
        } catch (IllegalArgumentException ignore) {
        } catch (IllegalAccessException ignore) {
        }
        this.viewPager.setProductId(this.productId);
        viewPager.setPosition(this.position);
        indicator = view.findViewById(R.id.indicator);
        // The product must exist in local storage under this id, because its media list is read
        // straight away.
        this.product = RealmQueries.findProduct(Realm.getDefaultInstance(), this.productId);
        mediaList = product.getMediaList();
        // With fewer than two media there is nothing to page through, so the indicator is hidden.
        if(mediaList.size() < 2){
            indicator.setVisibility(View.GONE);
        }
        MediaPagerAdapter adapter = new MediaPagerAdapter(
                mediaList, getContext());
        FragmentActivity activity = getActivity();
        product.getImages();
        this.imageAdapter = new ProductDetailImagePagerAdapter(activity, product);
        viewPager.setAdapter(this.imageAdapter);
        // The indicator is bound after the pager has its adapter, and it uses the theme color for
        // the current page.
        indicator.setFillColor(CommonUtils.getThemeColor());
        indicator.setPageColor(getResources().getColor(R.color.base_indicator));
        indicator.setOrientation(LinearLayout.VERTICAL);
        indicator.setViewPager(viewPager);

        return view;
    }

    /**
     * Null player lists, empty lists and null entries are skipped before release is called on each
     * player. Runs with each view, so a view rebuilt from the back stack frees the old players.
     */
    @Override
    public void onDestroyView() {
        if (this.imageAdapter != null
                && this.imageAdapter.players != null && this.imageAdapter.players.size() > 0) {
            for(ExoPlayer
                    player: this.imageAdapter.players) {
                if (player != null)
                    player.release();
            }
        }
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread because it moves the pager. An empty URL or a missing adapter
     * is ignored. Otherwise, the first media whose image URL equals the event's URL is found and
     * the pager scrolls there with animation. With duplicate URLs, indexOf also returns the first
     * match, so the same page is chosen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProductRedirectionEvent
                                productRedirectionEvent){
        if(!TextUtils.isEmpty(productRedirectionEvent.url) &&
                this.imageAdapter != null) {
            Media media;
            RealmList<Media> list = imageAdapter.mediaList;
            Iterator<Media> iterator = list.iterator();
            while (iterator.hasNext()) {
                media = iterator.next();
                if (productRedirectionEvent.url
                        .equals(media.getImageUrl())) {
                    int position = list.indexOf(media);
                    viewPager.setCurrentItem(position, true);
                    break;
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with registration in onResume, so events arrive only while the
        // fragment is resumed. Playing media is paused at the same time.
        EventBus.getDefault().unregister(this);
        if (this.imageAdapter != null) {
            this.imageAdapter.pausePlayers();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Unregistering first keeps a repeated onResume from registering the same subscriber
        // twice, which EventBus rejects with an exception.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        super.onResume();
    }

    @Override
    public void onStop() {
        if (this.imageAdapter != null) {
            this.imageAdapter.pausePlayers();
        }
        super.onStop();
    }

    /**
     * Makes one page per media entry from an inflated layout. The page view itself is the key
     * object, which is why isViewFromObject compares by identity and destroyItem removes that same
     * view.
     */
    public class MediaPagerAdapter extends PagerAdapter {
        public RealmList<Media> media;
        public Context context;

        public MediaPagerAdapter(RealmList<Media> medias, Context context) {
            this.media = medias;
            this.context = context;
        }

        @Override
        public int getCount() {
            return this.media.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            View view = inflater.inflate(R.layout.mcmp_3_detail_activity, container, false);
            ImageView imageView = view.findViewById(R.id.product_img);
            // A null image URL shows the no-product icon directly. Otherwise the same icon is the
            // placeholder while the image loads, with animation turned off.
            if(this.media.get(position).getImageUrl() != null) {
                ImageRequest imageRequest = ImageLoader.with(this.context)
                        .loadUrl(this.media.get(position).getImageUrl());
                imageRequest.diskCacheStrategy = com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE;
                imageRequest.apply(LoadOption.DEFAULT);
                imageRequest.dontAnimate();
                imageRequest.placeholderDrawable = getResources().getDrawable(R.drawable.no_product_icon);
                imageRequest.into(imageView);
            }else{
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.no_product_icon));
            }

            container.addView(view);
            return  view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
    }
}
