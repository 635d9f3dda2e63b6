/*
 * Plays the Media passed as the "media" extra on a full-screen surface, starting at once.
 */
package com.belrito.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;

import com.belrito.base.model.Media;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

public class VideoFullscreenActivity extends Activity {
    public ExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surface = new SurfaceView(this);
        setContentView(surface);
        player = new ExoPlayer.Builder(this).build();
        player.setVideoSurfaceView(surface);
        // The "media" extra must be a Media; the cast and url() run without a null check.
        player.setMediaItem(MediaItem.fromUri(((Media) getIntent().getSerializableExtra("media")).url()));
        player.prepare();
        player.play();
    }

    @Override
    protected void onDestroy() {
        // The player built in onCreate is released here, before super.onDestroy.
        player.release();
        super.onDestroy();
    }
}
