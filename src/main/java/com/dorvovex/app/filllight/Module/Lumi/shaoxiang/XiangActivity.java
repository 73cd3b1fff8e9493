/*
 * Runs an incense-burning screen whose state (timer, style, background mode, video playlist,
 * playback flag, volume) lives in XiangViewModel as LiveData; observers attached in onCreate
 * mirror those values into XiangIncenseView, the toggle button, the timer text and an ExoPlayer.
 * onCreate must create the ViewModel, the views and the player before observers attach, because
 * observer callbacks such as applyMode and updatePlayback use all three. A background thread turns
 * microphone loudness into a blow factor for the view. Accelerometer X readings tilt the smoke,
 * and the sensor is registered only between onResume and onPause. A one-second Handler loop ticks
 * the ViewModel timer while timerRunning is true.
 */
package com.dorvovex.app.filllight.Module.Lumi.shaoxiang;

import app.dialog.ConfirmDialog;
import app.res.ColorRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;
import app.util2.GlideImageLoader;
import app.util2.PermissionUtils;

import picker.ShareHelper;

import photos.Photo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.List;

public class XiangActivity extends AppCompatActivity implements SensorEventListener {
    /**
     * Fragment tag under which the settings sheet is shown.
     */
    private static final String INCENSE_SETTINGS_TAG = "IncenseSettings";
    /**
     * Request codes that onRequestPermissionsResult switches on: audio starts recording, media
     * opens the picker.
     */
    private static final int REQUEST_AUDIO_PERMISSION = 1001;
    private static final int REQUEST_MEDIA_PERMISSION = 1002;

    private View closeButton;
    private View settingsButton;
    private Button toggleButton;
    private TextView timerText;
    private XiangIncenseView incenseView;
    private PlayerView playerView;
    private ExoPlayer exoPlayer;
    private View introView;
    private View recordingView;
    private View burnView;
    private Runnable timerRunnable;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private XiangViewModel viewModel;
    /**
     * Request code matched in onActivityResult when the media picker returns.
     */
    private static final int REQUEST_CODE_CHOOSE = 1001;
    /**
     * Cap on the total playlist length; openMediaPicker offers only the free slots, so with 3
     * videos queued the picker allows 9 - 3 = 6 more.
     */
    private int maxSelectCount = 9;
    private AudioRecord audioRecord;
    private Thread recordThread;
    /**
     * Written on the UI thread in onDestroy and read in the recording thread's loop; volatile
     * makes the write visible so that loop ends.
     */
    private volatile boolean recording = false;
    /**
     * URI last loaded into the player; updatePlayback skips reloading when the selected entry
     * equals it, so repeated LiveData emissions do not restart the clip.
     */
    private Uri currentUri;

    /**
     * Main-looper handler that runs the timer loop, so tickTimer and its LiveData writes happen on
     * the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Mode 0 shows only the intro, mode 1 the recording panel and mode 2 the video; the burn view
     * shows in every mode except 0. Entering mode 2 also loads the selected playlist entry into
     * the player.
     */
    private void applyMode(int mode) {
        introView.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        recordingView.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        playerView.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        burnView.setVisibility(mode != 0 ? View.VISIBLE : View.GONE);

        if (mode == 2) {
            updatePlayback();
        }
    }


    /**
     * sensorManager and accelerometer may stay null on devices without them, and onResume and
     * onPause check for that. The final permission check can start audio capture right away when
     * RECORD_AUDIO is already granted.
     */
    private void initViews() {
        introView = findViewById(ViewIds.intro_view);
        recordingView = findViewById(ViewIds.recording_view);
        burnView = findViewById(ViewIds.burn_view);

        playerView = findViewById(ViewIds.player_view);
        incenseView = findViewById(ViewIds.incense_view);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        timerText = findViewById(ViewIds.timer_text);
        toggleButton = findViewById(ViewIds.toggle_button);
        closeButton = findViewById(ViewIds.close_button);
        settingsButton = findViewById(ViewIds.settings_button);
        // 检查录音权限
        checkRecordAudioPermission();
    }

    /**
     * Returns true at once when every permission is granted. Otherwise it shows a rationale dialog
     * and returns false. Confirming requests the permissions under REQUEST_MEDIA_PERMISSION, and a
     * grant then opens the picker from onRequestPermissionsResult, so callers act only on a true
     * result.
     */
    private boolean checkPermissionsWithDialog(String[] permissions) {
        if (hasAllPermissions(permissions)) {
            return true;
        }
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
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
                ActivityCompat.requestPermissions(XiangActivity.this, permissions, REQUEST_MEDIA_PERMISSION);
            }
        });
        builder.setTitle(String.format(getResources().getString(StringRes.permission_request_format), PermissionUtils.getPermissionHint(this, permissions)));
        builder.setContent(PermissionUtils.getPermissionTextForMode(this, permissions, 1));
        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        // Back dismisses the dialog, but a tap outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return false;
    }

    /**
     * Runs before setContentView so the window draws edge to edge behind transparent bars. Outside
     * night mode the light-navigation-bar flag is set so the bar icons turn dark, and in night
     * mode it is cleared so they stay light against dark content.
     */
    private void configureSystemBars() {
        EdgeToEdge.enable(this);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int nightModeFlags = getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
            View decorView = getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * Formats minutes and seconds, for example 125 gives "02:05"; minutes are not wrapped into
     * hours, so 3725 gives "62:05".
     */
    public static String formatTime(int totalSeconds) {
        return String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * An empty array passes, because the loop never finds a denied permission.
     */
    private boolean hasAllPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * A null timer value shows as "00:00".
     */
    private void updateTimer(Integer seconds) {
        timerText.setText(formatTime(seconds != null ? seconds : 0));
    }

    /**
     * Because edge-to-edge content draws under the bars, the root is padded by the system bar
     * insets. The insets are returned unconsumed so child views still receive them.
     */
    private static WindowInsetsCompat applySystemBarInsets(View view, WindowInsetsCompat windowInsets) {
        androidx.core.graphics.Insets systemBars =
            windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return windowInsets;
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void onSettingsClick(View v) {
        new XiangSettingsSheet().show(getSupportFragmentManager(), INCENSE_SETTINGS_TAG);
    }


    /**
     * Acts only in mode 2 with an in-range index into a non-empty playlist. A new item is loaded
     * and prepared only when its URI differs from currentUri. Playback starts only if isPlaying is
     * true; otherwise the player is left prepared and paused.
     */
    private void updatePlayback() {
        Integer mode = viewModel.backgroundMode.getValue();

        if (mode == null || mode != 2) return;
        Integer index = viewModel.videoIndex.getValue();
        List<Uri> playlist = viewModel.videoPlaylist.getValue();
        if (playlist == null || playlist.isEmpty() || index == null || index >= playlist.size()) {
            return;
        }

        Uri videoUri = playlist.get(index);
        if (videoUri.equals(currentUri)) {
            return;
        }
        currentUri = videoUri;
        exoPlayer.setMediaItem(MediaItem.fromUri(videoUri));
        exoPlayer.prepare();
        Boolean playing = viewModel.isPlaying.getValue();
        if (Boolean.TRUE.equals(playing)) {
            exoPlayer.play();
        }
    }

    /**
     * Observers are bound to the activity's lifecycle, so LiveData pushes the current values
     * whenever the activity becomes active again, including after recreation.
     */
    private void observeViewModel() {
        viewModel.timerProgress.observe(this, this::updateBurnProgress);
        viewModel.timerSeconds.observe(this, this::updateTimer);
        viewModel.styleIndex.observe(this, this::updateStyle);
        viewModel.backgroundMode.observe(this, this::applyMode);
        viewModel.timerRunning.observe(this, this::updateToggleButton);

        viewModel.isPlaying.observe(this, this::onPlayStateChanged);
        viewModel.videoIndex.observe(this, this::onTrackIndexChanged);
        viewModel.videoVolume.observe(this, this::onVolumeChanged);
    }


    /**
     * The free slots are maxSelectCount minus the current playlist size; with 4 queued, up to 5
     * new videos can be chosen. Only video is offered, each up to 3600 seconds, and the result
     * arrives in onActivityResult.
     */
    private void openMediaPicker() {
        ShareHelper.createPicker(this, true, true, GlideImageLoader.getInstance())
            .setVideoEnabled(true)
            .setMaxVideoSeconds(60 * 60)
            .setMaxCount(maxSelectCount)
            .setOriginalEnabled(true)
            .setFilter("video")
            .setSelectionLimits(true, maxSelectCount - viewModel.videoPlaylist.getValue().size(), maxSelectCount - viewModel.videoPlaylist.getValue().size())
            .setFileProviderAuthority(getPackageName() + ".fileprovider")
            .start(REQUEST_CODE_CHOOSE);
    }

    /**
     * Collects the missing permissions from the needed list, which holds only RECORD_AUDIO. If
     * none are missing it starts capture now; otherwise the rationale dialog leads to a request
     * whose grant resumes capture in onRequestPermissionsResult.
     */
    private void checkRecordAudioPermission() {
        List<String> permissionsNeeded = new ArrayList<>();
        permissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        List<String> permissionsMissing = new ArrayList<>();

        for (String permission : permissionsNeeded) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsMissing.add(permission);
            }
        }

        if (permissionsMissing.isEmpty()) {
            startAudioRecording();
        } else {
            showPermissionRationale(permissionsMissing);
        }
    }

    /**
     * Same dialog flow as checkPermissionsWithDialog, but the request uses
     * REQUEST_AUDIO_PERMISSION. Cancel leaves audio capture off, and nothing asks again.
     */
    private void showPermissionRationale(final List<String> permissions) {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
        builder.setNegativeButton(getResources().getString(StringRes.cancel),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        builder.setPositiveButton(getResources().getString(StringRes.confirm),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ActivityCompat.requestPermissions(XiangActivity.this, permissions.toArray(new String[0]),
                        REQUEST_AUDIO_PERMISSION);
                }
            });
        builder.setTitle(String.format(getResources().getString(StringRes.permission_request_format), PermissionUtils.getPermissionHint(this, permissions.toArray(new String[0]))));
        builder.setContent(PermissionUtils.getPermissionTextForMode(this, permissions.toArray(new String[0]), 1));
        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }


    private void bindClickListeners() {
        closeButton.setOnClickListener(this::onCloseClick);
        settingsButton.setOnClickListener(this::onSettingsClick);
        toggleButton.setOnClickListener(this::onToggleClick);
    }

    /**
     * The playback controls are hidden and zoom mode crops the video to fill the view.
     */
    private void setupPlayer() {
        exoPlayer = new ExoPlayer.Builder(this).build();
        // no repeat, so the end of each item reaches the listener below
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
        playerView.setPlayer(exoPlayer);
        playerView.setUseController(false);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        // When a clip ends the ViewModel is asked to advance. If that changes videoIndex, the
        // index observer loads the next URI through updatePlayback.
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED) {
                    viewModel.nextVideo();
                    // Same clip again (e.g. a single-item playlist): restart it.
                    if (exoPlayer.getPlaybackState() == Player.STATE_ENDED) {
                        exoPlayer.seekTo(0);
                    }
                }
            }
        });
    }

    /**
     * A player already holding media (READY or BUFFERING) just resumes; from IDLE or ENDED it goes
     * through updatePlayback so media is loaded first. False always pauses.
     */
    private void onPlayStateChanged(Boolean playing) {
        if (Boolean.TRUE.equals(playing)) {
            int state = exoPlayer.getPlaybackState();
            if (state == Player.STATE_READY || state == Player.STATE_BUFFERING) {
                exoPlayer.play();
            } else {
                updatePlayback();
            }
        } else {
            exoPlayer.pause();
        }
    }

    /**
     * The emitted position is not used; updatePlayback reads the index from the ViewModel again.
     */
    private void onTrackIndexChanged(Integer position) {
        updatePlayback();
    }

    /**
     * Null volume values are ignored; others go straight to the player.
     */
    private void onVolumeChanged(Float volume) {
        if (volume != null) {
            exoPlayer.setVolume(volume);
        }
    }

    /**
     * A null progress is skipped; the view clamps every other value to 0..1.
     */
    private void updateBurnProgress(Float progress) {
        if (progress != null) {
            incenseView.setBurnProgress(progress);
        }
    }

    /**
     * A null or out-of-range index leaves the current style unchanged.
     */
    private void updateStyle(Integer position) {
        if (position != null && position < viewModel.styles.size()) {
            incenseView.setStyle(viewModel.styles.get(position));
        }
    }

    /**
     * The button label and tint follow timerRunning, so any writer of that LiveData updates the
     * button.
     */
    private void updateToggleButton(Boolean burning) {
        boolean active = Boolean.TRUE.equals(burning);
        toggleButton.setText(getString(active ? StringRes.stop_burning : StringRes.start_burning));
        toggleButton.setBackgroundTintList(ColorStateList.valueOf(
            ContextCompat.getColor(this, active ? ColorRes.toggle_active : ColorRes.toggle_idle)));
    }

    /**
     * Flips the running flag in the ViewModel (whose observer relabels the button), tells the view
     * whether to animate burning, and starts or stops the one-second tick loop to match.
     */
    private void onToggleClick(View v) {
        boolean burning = !Boolean.TRUE.equals(viewModel.timerRunning.getValue());
        viewModel.timerRunning.setValue(burning);
        incenseView.setIsBurning(burning);
        if (burning) {
            startTimer();
        } else {
            stopTimer();
        }

    }

    /**
     * Called through runOnUiThread from the recording thread, so it runs on the UI thread and
     * checks the view for null.
     */
    private void updateBlowFactor(float factor) {
        if (incenseView != null) {
            incenseView.setBlowFactor(factor);
        }
    }

    /**
     * Permission is checked again because this also runs from the permission result. Capture is 8
     * kHz mono 16-bit PCM at the platform's minimum buffer size.
     */
    private void startAudioRecording() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        int bufferSize = AudioRecord.getMinBufferSize(
            8000,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT
        );
        audioRecord = new AudioRecord(
            MediaRecorder.AudioSource.MIC,
            8000,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            bufferSize
        );

        // The flag is set before the thread starts so its loop runs; onDestroy clears it to end
        // the loop.
        recording = true;
        recordThread = new Thread(() -> {
            audioRecord.startRecording();
            short[] buffer = new short[bufferSize];
            while (recording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read > 0) {
                    long sum = 0;
                    for (int i = 0; i < read; i++) {
                        sum += Math.abs(buffer[i]);
                    }
                    // Mean absolute amplitude maps to a blow factor: 1000 or less gives 0, then
                    // linear up to 1 at 4000 and above. For example, an average of 2500 gives
                    // (2500 - 1000) / 3000 = 0.5.
                    float avg = (float) sum / read;
                    float normalized = 0f;
                    if (avg > 1000) {
                        normalized = Math.min(1f, (avg - 1000) / 3000f);
                    }
                    final float finalNormalized = normalized;
                    // View state may be touched only on the UI thread, so each reading is posted
                    // there.
                    runOnUiThread(() -> updateBlowFactor(finalNormalized));
                }
            }
        });

        recordThread.start();
    }

    /**
     * Cancels any earlier loop first so ticks never double up. Each run ticks once and reposts
     * itself one second later, and it stops reposting as soon as timerRunning is no longer true.
     */
    private void startTimer() {
        stopTimer();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                if (Boolean.TRUE.equals(viewModel.timerRunning.getValue())) {
                    viewModel.tickTimer();
                    mainHandler.postDelayed(this, 1000);

                }
            }
        };
        mainHandler.postDelayed(timerRunnable, 1000);
    }

    /**
     * Removes the pending tick and forgets the runnable, so a later startTimer begins a fresh
     * loop.
     */
    private void stopTimer() {
        if (timerRunnable != null) {
            mainHandler.removeCallbacks(timerRunnable);
            timerRunnable = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (resultPhotos != null && resultPhotos.size() != 0) {
                for (Photo photo : resultPhotos) {
                    if (photo != null && !TextUtils.isEmpty(photo.path)) {
                        viewModel.addVideo(photo.uri);
                    }
                }
            } else {
                Toast.makeText(this, StringRes.no_video_selected, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureSystemBars();
        setContentView(LayoutIds.activity_xiang);
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(ViewIds.main),
            XiangActivity::applySystemBarInsets);
        viewModel = new ViewModelProvider(this).get(XiangViewModel.class);

        initViews();
        setupPlayer();
        bindClickListeners();
        observeViewModel();
        if (Boolean.TRUE.equals(viewModel.timerRunning.getValue())) {
            incenseView.setIsBurning(true);
            startTimer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        incenseView.stopAnimation();
        exoPlayer.release();
        viewModel.releasePlayer();
        recording = false;
        if (recordThread != null) {
            try {
                recordThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        exoPlayer.pause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_AUDIO_PERMISSION:
                boolean allGranted = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
                if (allGranted) {
                    startAudioRecording();
                }
                break;
            case REQUEST_MEDIA_PERMISSION:
                if (PermissionUtils.isAllGranted(grantResults)) {
                    openMediaPicker();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Boolean playing = viewModel.isPlaying.getValue();
        Integer mode = viewModel.backgroundMode.getValue();
        if (Boolean.TRUE.equals(playing) && mode != null && mode == 2) {
            exoPlayer.play();
        }
        if (sensorManager != null && accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER && incenseView != null) {
            incenseView.setTiltX(event.values[0]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Opens the picker now if storage permissions are already held, or after they are granted
     * through the dialog flow.
     */
    public void onStartClick() {
        String[] permissions = PermissionUtils.getStoragePermissions();
        if (checkPermissionsWithDialog(permissions)) {
            openMediaPicker();
        }
    }
}
