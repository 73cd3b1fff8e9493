/*
 * Hosts a bead-counting screen whose background is empty, a bead view or a video playlist, and
 * mirrors state held in ElectronicBeadsViewModel. onCreate wires the views, the ExoPlayer, bead
 * taps and LiveData observers, then starts a 200 ms ticker that prunes finished floating texts.
 * The observers push counts, bead style, panel mode, play state, playlist index, volume and
 * floating texts into the views. preparePlayer loads the current playlist entry only in video
 * mode, and only when it differs from the loaded one. Videos reach the view model through
 * onVideoPicked or through the a_2 picker result, and that picker sits behind a storage permission
 * dialog.
 */
package com.dorvovex.app.filllight.Module.Lumi.fozhu;

import app.util2.GlideImageLoader;
import app.util2.PermissionUtils;

import app.dialog.ConfirmDialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import app.res.ViewIds;
import app.res.StringRes;
import app.res.LayoutIds;

import i1.a_2;

import java.util.ArrayList;
import java.util.List;

import model.DanmakuItem;
import m1.c_2;

public class ElectronicBeadsActivity extends AppCompatActivity {

    public ElectronicBeadsViewModel viewModel;

    public View emptyPanel;
    public View beadsPanel;
    public View contentPanel;
    public PlayerView playerView;
    public BeadsView beadsView;
    public DanmakuOverlayView danmakuOverlay;
    public TextView countText;
    public TextView cycleText;
    public View backButton;
    public View settingsButton;

    public ExoPlayer player;
    public Uri currentVideoUri;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 200 ms until onDestroy removes it, so removeFinishedDanmaku runs about
     * five times a second for the activity's whole life, including while paused.
     */
    public final Runnable danmakuTicker = new Runnable() {
        @Override
        public void run() {
            viewModel.removeFinishedDanmaku();
            handler.postDelayed(this, 200);
        }
    };

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity reaches STARTED; results go to onVideoPicked.
     */
    public final ActivityResultLauncher<String[]> pickVideoLauncher =
            registerForActivityResult(new ActivityResultContracts.OpenDocument(), this::onVideoPicked);

    public int requestLimit = 9;

    /**
     * Returns true when every permission is already granted. Otherwise it shows a confirm dialog
     * and returns false. Confirming sends a system request with code 102, and
     * onRequestPermissionsResult starts the picker if all permissions were granted.
     */
    private boolean requestPermissionsIfNeeded(String[] permission) {
        if (!hasAllPermissions(permission)) {
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(ElectronicBeadsActivity.this);
            builder.setNegativeButton(getString(StringRes.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            builder.setPositiveButton(getString(StringRes.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ActivityCompat.requestPermissions(ElectronicBeadsActivity.this, permission, 102);
                }
            });
            builder.setTitle(String.format(getResources().getString(StringRes.permissionTitle), PermissionUtils.getPermissionHint(ElectronicBeadsActivity.this, permission)));
            builder.setContent(PermissionUtils.getPermissionText(ElectronicBeadsActivity.this, permission));

            Dialog dialog = builder.create();
            dialog.setCancelable(true);
            // Back dismisses the dialog, but a touch outside it does not.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return false;
        }

        return true;
    }

    private void setupWindow() {
        // Content draws behind transparent system bars; the padding set by applyInsets on the root
        // view keeps it clear of them.
        EdgeToEdge.enable(this);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 the system may add a scrim behind a transparent navigation bar;
            // turning off enforcement keeps the bar fully transparent.
            getWindow().setNavigationBarContrastEnforced(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int nightFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            View decorView = getWindow().getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            // dark mode: light navigation bar off, otherwise on
            if (nightFlags == Configuration.UI_MODE_NIGHT_YES) {
                systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decorView.setSystemUiVisibility(systemUiVisibility);
        }
    }

    private boolean hasAllPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Pads the view by the system bar insets and returns the insets unconsumed.
     */
    public static WindowInsetsCompat applyInsets(View v, WindowInsetsCompat windowInsets) {
        Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return windowInsets;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(LayoutIds.activityElectronicBeads);
        View content = findViewById(ViewIds.rootLayout);
        ViewCompat.setOnApplyWindowInsetsListener(content, (v, windowInsets) -> applyInsets(v, windowInsets));

        viewModel = new ViewModelProvider(this).get(ElectronicBeadsViewModel.class);
        // bindViews must run first because the later steps use its fields. setupPlayer must run
        // before observeViewModel because several observers call player methods.
        bindViews();
        setupPlayer();
        setupBeads();
        bindClicks();
        observeViewModel();
        handler.post(danmakuTicker);
    }

    // mode 0: empty, 1: beads, 2: video
    public final void showPanel(int mode) {
        // Any mode other than 0 shows contentPanel; entering mode 2 also loads the current video.
        emptyPanel.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        beadsPanel.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        playerView.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        contentPanel.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        if (mode == 2) {
            preparePlayer();
        }
    }

    public final void bindViews() {
        emptyPanel = findViewById(ViewIds.emptyPanel);
        beadsPanel = findViewById(ViewIds.beadsPanel);
        contentPanel = findViewById(ViewIds.contentPanel);
        playerView = findViewById(ViewIds.playerView);
        beadsView = findViewById(ViewIds.beadsView);
        danmakuOverlay = findViewById(ViewIds.danmakuOverlay);
        countText = findViewById(ViewIds.countText);
        cycleText = findViewById(ViewIds.cycleText);
        backButton = findViewById(ViewIds.backButton);
        settingsButton = findViewById(ViewIds.settingsButton);
    }

    /**
     * Result of the OpenDocument launcher. A persistable read grant keeps the URI readable after a
     * restart; if taking the grant fails, the URI is still added.
     */
    public final void onVideoPicked(Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception ignored) {
        }
        viewModel.addVideo(uri);
    }

    public final void onVolumeChanged(Float volume) {
        if (volume != null) {
            player.setVolume(volume);
        }
    }

    public final void onDanmakuChanged(List<DanmakuItem> danmakuItems) {
        danmakuOverlay.setAnimations(danmakuItems);
    }

    public final void onCountChanged(Integer value) {
        // A null value is shown as 0, so a count of 5 with a beadsPerRound of 108 reads "5 / 108".
        countText.setText((value != null ? value : 0) + " / " + viewModel.beadsPerRound);
    }

    public final void onCycleChanged(Integer value) {
        cycleText.setText(getString(StringRes.cycleFormat, value != null ? value : 0));
    }

    public final void onBeadStyleChanged(Integer index) {
        // Only the upper bound of the index is checked against beadList.
        if (index != null && index < viewModel.beadList.size()) {
            beadsView.setBeadStyle(viewModel.beadList.get(index));
        }
    }

    public final void onPlayingChanged(Boolean isPlaying) {
        // A ready or buffering player just resumes. In other states, such as idle or ended,
        // preparePlayer is asked to load the current entry.
        if (Boolean.TRUE.equals(isPlaying)) {
            int state = player.getPlaybackState();
            if (state == Player.STATE_READY || state == Player.STATE_BUFFERING) {
                player.play();
            } else {
                preparePlayer();
            }
        } else {
            player.pause();
        }
    }

    public final void onIndexChanged(Integer index) {
        // The passed index is ignored; preparePlayer reads playlistIndex itself and loads that
        // entry if it is not already loaded.
        preparePlayer();
    }

    /**
     * Routed from the bead view's scroll trigger, so each trigger counts through the view model.
     */
    public final void onBeadTapped() {
        viewModel.onBeadClick();
    }

    public final void onBackClicked(View view) {
        finish();
    }

    public final void onSettingsClicked(View view) {
        new BeadsSettingsSheet().show(getSupportFragmentManager(), "BeadsSettings");
    }

    public void requestStoragePermissionAndPick() {
        // Starts the picker at once when storage permissions are held; otherwise the dialog and
        // permission result path starts it later.
        if (requestPermissionsIfNeeded(PermissionUtils.getStoragePermissions())) {
            startPhotoPicker();
        }
    }

    private void startPhotoPicker() {
        // Launches the a_2 picker with request code 1001, which onActivityResult matches. The two
        // counts passed to b are the free playlist slots, for example 9 - 3 = 6 when three videos
        // are queued.
        a_2
                .a(this, true, true, GlideImageLoader.getInstance())
                .k(true)
                .l(60 * 60)
                .g(requestLimit)
                .j(true)
                .d("video")
                .b(true, requestLimit - viewModel.videoPlaylist.getValue().size(), requestLimit - viewModel.videoPlaylist.getValue().size())
                .h(getPackageName() + ".fileprovider")
                .m(1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            // A missing or empty result shows a toast. Items whose e is empty are skipped, and
            // each remaining item's c is added to the playlist.
            ArrayList<c_2> result = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (result == null || result.size() == 0) {
                Toast.makeText(this, StringRes.nothingSelected, Toast.LENGTH_SHORT).show();
            } else {
                for (c_2 photo : result) {
                    if (photo != null && !TextUtils.isEmpty(photo.e)) {
                        viewModel.addVideo(photo.c);
                    }
                }
            }
        }
    }

    public final void preparePlayer() {
        // Does nothing unless video mode is active and the index points inside a non-empty
        // playlist.
        Integer mode = viewModel.backgroundMode.getValue();
        if (mode == null || mode != 2) {
            return;
        }
        Integer index = viewModel.playlistIndex.getValue();
        List<Uri> playlist = viewModel.videoPlaylist.getValue();
        if (playlist == null || playlist.isEmpty() || index == null || index >= playlist.size()) {
            return;
        }
        Uri uri = playlist.get(index);
        // Skipping the already loaded URI means that showPanel, onIndexChanged and
        // onPlayingChanged do not restart a playing video when they fire for the same entry.
        if (uri.equals(currentVideoUri)) {
            return;
        }
        currentVideoUri = uri;
        player.setMediaItem(MediaItem.fromUri(uri));
        player.prepare();
        Boolean playing = viewModel.playing.getValue();
        if (Boolean.TRUE.equals(playing)) {
            player.play();
        }
    }

    private void bindClicks() {
        backButton.setOnClickListener(this::onBackClicked);
        settingsButton.setOnClickListener(this::onSettingsClicked);
    }

    public final void observeViewModel() {
        // cycleCount feeds countText and totalCount feeds cycleText, despite the handler names.
        viewModel.cycleCount.observe(this, this::onCountChanged);

        viewModel.totalCount.observe(this, this::onCycleChanged);

        viewModel.selectedBeadIndex.observe(this, this::onBeadStyleChanged);

        viewModel.backgroundMode.observe(this, this::showPanel);

        viewModel.playing.observe(this, this::onPlayingChanged);

        viewModel.playlistIndex.observe(this, this::onIndexChanged);

        viewModel.videoVolume.observe(this, this::onVolumeChanged);

        viewModel.danmakuList.observe(this, this::onDanmakuChanged);
    }

    public final void setupBeads() {
        beadsView.setOnScrollTriggeredListener(this::onBeadTapped);
        Integer beadIndex = viewModel.selectedBeadIndex.getValue();
        if (beadIndex != null && beadIndex < viewModel.beadList.size()) {
            beadsView.setBeadStyle(viewModel.beadList.get(beadIndex));
        }
    }

    public final void setupPlayer() {
        player = new ExoPlayer.Builder(this).build();
        // no repeat, so the end of each item reaches the listener below
        player.setRepeatMode(Player.REPEAT_MODE_OFF);
        playerView.setPlayer(player);
        playerView.setUseController(false);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // The state is read again after playNext, so the clip rewinds only when the player
                // still holds the ended item.
                if (state == Player.STATE_ENDED) {
                    viewModel.playNext();
                    // Same clip again (e.g. a single-item playlist): restart it.
                    if (player.getPlaybackState() == Player.STATE_ENDED) {
                        player.seekTo(0);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Boolean playing = viewModel.playing.getValue();
        Integer mode = viewModel.backgroundMode.getValue();
        // Resumes only when the view model says playing and video mode is showing, which pairs
        // with the unconditional pause in onPause.
        if (Boolean.TRUE.equals(playing) && mode != null && mode == 2) {
            player.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 102 is the code used by the request sent from the confirm dialog in
        // requestPermissionsIfNeeded.
        if (requestCode == 102) {
            if (PermissionUtils.isAllGranted(grantResults)) {
                startPhotoPicker();
            } else {
                Toast.makeText(this, StringRes.permissionDenied, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the ticker stops its reposting. The player is then released, and releaseAll is
        // called on the view model.
        handler.removeCallbacks(danmakuTicker);
        player.release();
        viewModel.releaseAll();
    }
}
