/*
 * Shows the image from the "photoUrl" extra in a single ImageView built in code and loaded through
 * ImageLoader.
 */
package com.belrito.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import imageloader.ImageLoader;

public class Theme2ShowPhotoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView photo = new ImageView(this);
        setContentView(photo);
        ImageLoader.with(this).loadUrl(getIntent().getStringExtra("photoUrl")).into(photo);
    }
}
