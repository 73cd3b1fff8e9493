/*
 * Plays one video full screen with ExoPlayer. onCreate reads the "VIDEO_PATH" intent extra, builds
 * a player and attaches it to the layout's PlayerView, then hides the system bars. The player is
 * prepared only when a path was given. onResume and onPause switch play-when-ready on and off, and
 * onDestroy releases the player.
 */
package com.dorvovex.app.filllight.Module.Danmu;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import app.res.LayoutIds;
import app.res.ViewIds;

public class ExoVideoPlayerActivity extends AppCompatActivity {
    public PlayerView playerView;
    public ExoPlayer player;
    public String videoPath;

    private void initPlayer() {
        player = new ExoPlayer.Builder(this).build();
        playerView = findViewById(ViewIds.video_view_exo_native);
        
        playerView.setPlayer(player);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // With no path, the player stays attached but has no media item, so onResume plays
        // nothing.
        if (videoPath != null) {
            player.setMediaItem(MediaItem.fromUri(videoPath));
            player.prepare();
        }
    }

    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_FULLSCREEN |
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_exo_video_player_activity);

        // This is read before initPlayer because initPlayer decides from videoPath whether to load
        // media.
        videoPath = getIntent().getStringExtra("VIDEO_PATH");
        
        initPlayer();
        
        hideSystemUi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Turning off play-when-ready pauses playback but keeps the prepared media, so
            // onResume continues from the same point.
            player.setPlayWhenReady(false);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }
}
