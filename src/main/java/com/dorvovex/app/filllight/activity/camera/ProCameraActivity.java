/*
 * Runs a CameraX camera screen that takes photos, records HD video with sound, and takes a photo
 * after a five-second countdown, saving each result to the MediaStore. onCreate inflates the
 * layout and calls setupListeners, which loads a stored count, checks permissions and wires the
 * tab bar and capture button. Once permissions are held, initCameraProvider gets the camera
 * provider asynchronously, and onCameraProviderReady builds preview, image and video use cases and
 * binds them to this activity's lifecycle. tabPosition (0 photo, 1 video, 2 timer) decides what a
 * capture click does. The in-progress state in isRecording, recording, countDownTimer and
 * elapsedTimer is torn down by tab changes, onPause and onDestroy.
 */
package com.dorvovex.app.filllight.activity.camera;

import app.res.StringRes;
import app.res.ViewIds;
import app.util2.AppUtils;
import app.util2.MediaStoreHelper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.MediaStoreOutputOptions;
import androidx.camera.video.Quality;
import androidx.camera.video.QualitySelector;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoRecordEvent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.tabs.TabLayout;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvovex.app.filllight.databinding.ActivityProCamearBinding;
import com.dorvovex.app.filllight.widget.CameraCaptureButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements View.OnClickListener with an empty onClick; every control instead gets its own lambda
 * or listener in setupListeners.
 */
public class ProCameraActivity extends AppCompatActivity implements View.OnClickListener {
    public enum FocusMode { AUTO, MANUAL }
    public enum WhiteBalanceMode { AUTO, MANUAL }
    public enum ExposureMode { AUTO, MANUAL }

    public ExecutorService cameraExecutor;
    public List entries = new ArrayList();
    public Handler handler = new Handler();
    public float zoomBase = 1.0f;
    public List queue = new ArrayList();
    public List overlays = new ArrayList();
    public int captureIndex = 0;
    public FocusMode focusMode = ProCameraActivity.FocusMode.AUTO;
    public float exposureCompensation = 0.5f;
    public WhiteBalanceMode whiteBalanceMode = ProCameraActivity.WhiteBalanceMode.AUTO;
    public int colorTemperature = 5000;
    public ExposureMode exposureMode = ProCameraActivity.ExposureMode.AUTO;
    public long exposureTime = 100000000L;
    public int sensitivity = 100;
    /**
     * Static, so it is shared by every instance; setupListeners loads it from the preference
     * "can_user_counts", defaulting to 0.
     */
    public static int canUserCounts = 0;
    
    /**
     * 工具类
     */
    public MediaStoreHelper mediaStoreHelper;
    
    /**
     * CameraX相关变量
     */
    public Camera camera;
    public Preview preview;
    public ImageCapture imageCapture;
    public VideoCapture videoCapture;
    /**
     * Starts as the back camera; switchCamera replaces it with a selector built from lensFacing,
     * and bindCameraUseCases reads it, so the next bind uses the new lens.
     */
    public CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
    
    /**
     * Kept in step with cameraSelector and toggled between back and front by switchCamera.
     */
    public int lensFacing = CameraSelector.LENS_FACING_BACK; // 镜头方向枚举值
    /**
     * Non-null from a successful start until stopVideoRecording clears it; onDestroy closes it if
     * it is still set.
     */
    public Recording recording; // 用于管理视频录制
    /**
     * Set true before the recorder starts, so tab changes and onPause see a recording as active
     * even before its first event arrives.
     */
    public boolean isRecording = false; //是否在录制
    
    public Activity activity;
    public Context context;

    // 1: 视频，2:延时拍摄
    public int tabPosition = 0;
    /**
     * Non-null only while a timer countdown runs, and cleared on finish or cancel; the capture
     * click uses this to choose between starting and cancelling.
     */
    public CountDownTimer countDownTimer;
    /**
     * A java.util.Timer runs its tasks on its own background thread, so its task posts label
     * updates back to the UI thread.
     */
    public Timer elapsedTimer;
    
    // 录制时间相关
    public long recordStartTime = 0;
    
    // 当前缩放比例
    public float zoomRatio = 1.5f; // 默认区间
    
    // UI元素
    public ActivityProCamearBinding binding;

    // 是否支持切换
    public boolean cameraSwitchEnabled = true;

    /**
     * The binding must be inflated before setupListeners and updateSwitchVisibility, since both
     * read its views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        this.context = this;
        this.activity = this;
        binding = ActivityProCamearBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        
        // 设置导航栏颜色为透明
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        
        // 设置导航栏为浅色样式
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        );
        
        // setupListeners registers another listener on the same view, which replaces this one;
        // both pad the view by the system bar insets, so the result is the same.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.main), (view, compat) -> applySystemBarInsetsPadding(view, compat));
        setupListeners();
        updateSwitchVisibility();
    }

    /**
     * Pads the view by the system bar insets and returns the insets unconsumed, so child views
     * still receive them.
     */
    public static WindowInsetsCompat applySystemBarInsets(View view, WindowInsetsCompat compat) {
        Insets systemInsets = compat.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
        return compat;
    }

    private static WindowInsetsCompat applySystemBarInsetsPadding(View view, WindowInsetsCompat compat) {
        Insets systemInsets = compat.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(
            systemInsets.left,
            systemInsets.top,
            systemInsets.right,
            systemInsets.bottom
        );
        return compat;
    }

    /**
     * mediaStoreHelper and cameraExecutor are created before the permission check, so they already
     * exist by the time a capture can run.
     */
    private void setupListeners() {
        binding.previewImage.setOnClickListener(v -> onCloseClick(v));

        binding.secondImageButton.setOnClickListener(v -> zoomIn(v));
        binding.thirdImageButton.setOnClickListener(v -> zoomOut(v));
        // 读取可使用次数
        canUserCounts = AppUtils.getPrefInt(this, "can_user_counts", 0);

        // 设置系统栏内边距
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.main), (view, compat) -> applySystemBarInsets(view, compat));

        // 初始化媒体库助手
        mediaStoreHelper = new MediaStoreHelper(this);

        // A single thread that receives the photo-saved callbacks; onDestroy shuts it down.
        cameraExecutor = Executors.newSingleThreadExecutor();

        // 请求相机权限
        requestCameraPermissions();

        // 绑定控件监听
        binding.cardPanel.setOnClickListener(v -> onSettingsClick(v));
        binding.firstImageButton.setOnClickListener(v -> onSwitchClick(v));
        // The photo tab is selected while being added, before the listener below is registered, so
        // this initial selection does not run onTabSelected.
        binding.modeTabs.addTab(binding.modeTabs.newTab().setText(StringRes.photo), true);
        binding.modeTabs.addTab(binding.modeTabs.newTab().setText(StringRes.video));
        binding.modeTabs.addTab(binding.modeTabs.newTab().setText(StringRes.timer));
        binding.modeTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 获取当前选中的 tab 位置
                int selectedTabPosition = tab.getPosition();
                // Stored first so that updateCaptureButtonMode and the checks below read the new
                // tab.
                setTabPosition(ProCameraActivity.this, selectedTabPosition);

                // 首选更新捕获按钮模式
                updateCaptureButtonMode(ProCameraActivity.this);
                // 根据当前捕获按钮状态和 tab 位置进行处理
                CameraCaptureButton.Mode currentMode = getBinding(ProCameraActivity.this).captureButton.getMode();

                // 如果捕获模式是 PHOTO，则切换为 VIDEO，否则切换为 PHOTO
                if (currentMode == CameraCaptureButton.Mode.PHOTO) {
                    // The two flips in this method cancel each other out. For tab 1: refresh gives
                    // VIDEO, this gives PHOTO, and the second flip returns it to VIDEO.
                    getBinding(ProCameraActivity.this).captureButton.setMode(CameraCaptureButton.Mode.VIDEO);
                } else {
                    getBinding(ProCameraActivity.this).captureButton.setMode(CameraCaptureButton.Mode.PHOTO);
                }

                // 处理视频录制
                if (getTabPosition(ProCameraActivity.this) != 1 && isRecording(ProCameraActivity.this)) {
                    // Leaving the video tab while recording stops the recording, so the recorder
                    // is not left running while the button shows photo mode.
                    stopVideoFromButton(ProCameraActivity.this); // 停止视频录制
                }

                // 处理延时拍摄
                if (getTabPosition(ProCameraActivity.this) != 2 && getCountDownTimer(ProCameraActivity.this) != null) {
                    // 取消计时器并重置
                    getCountDownTimer(ProCameraActivity.this).cancel();
                    // Leaving the timer tab cancels a pending countdown so its delayed photo does
                    // not fire on another tab; clearing the field lets the next timer press start
                    // a fresh one.
                    setCountDownTimer(ProCameraActivity.this, null);
                    getBinding(ProCameraActivity.this).firstLabel.setVisibility(View.GONE); // 隐藏倒计时标签
                }

                // 切换捕获按钮模式（拍照与视频录制之间的切换）
                if (getBinding(ProCameraActivity.this).captureButton.getMode() == CameraCaptureButton.Mode.PHOTO) {
                    // 如果当前为拍照模式，则切换为录制模式
                    getBinding(ProCameraActivity.this).captureButton.setMode(CameraCaptureButton.Mode.VIDEO);
                } else {
                    // 如果当前为其他模式（例如录制模式），则切换为拍照模式
                    getBinding(ProCameraActivity.this).captureButton.setMode(CameraCaptureButton.Mode.PHOTO);
                }
                // This final refresh makes the button mode depend only on tabPosition: VIDEO for
                // 1, PHOTO otherwise, whatever the flips above left.
                updateCaptureButtonMode(ProCameraActivity.this);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        binding.captureButton.setOnCaptureListener(new CameraCaptureButton.OnCaptureListener() {
            @Override
            public void onCaptureClick() {
                // Dispatches on the current tab; a position outside 0 to 2 matches no case and
                // does nothing.
                switch (getTabPosition(ProCameraActivity.this)) {
                    case 0:
                        if (!canCapture(ProCameraActivity.this)) return;
                        takePhotoFromTab(ProCameraActivity.this);
                        break;
                    // Clicks on the video tab do nothing here; recording is started and stopped
                    // through onVideoStart and onVideoStop.
                    case 1:
                        break;
                    case 2:
                        // A null timer means no countdown is running. A second press while
                        // counting cancels instead of starting another, so at most one countdown
                        // exists at a time.
                        if (getCountDownTimer(ProCameraActivity.this) == null) {
                            if (!ProCameraActivity.this.canCapture()) {
                                return;
                            }
                            // 启动倒计时，并防止重复启动
                            AppUtils.vibrate(150, ProCameraActivity.this);  // 点击拍摄时振动
                            startCountdown(ProCameraActivity.this);
                        } else {
                            // 取消倒计时
                            getCountDownTimer(ProCameraActivity.this).cancel();
                            setCountDownTimer(ProCameraActivity.this, null);
                            getBinding(ProCameraActivity.this).firstLabel.setVisibility(View.GONE);
                            AppUtils.vibrate(150, ProCameraActivity.this);  // 点击取消时振动
                        }
                        break;
                }
            }

            @Override
            public void onVideoStart() {
                startVideoFromButton(ProCameraActivity.this);  // 静态方法
            }

            @Override
            public void onVideoStop() {
                stopVideoFromButton(ProCameraActivity.this);
            }

            @Override
            public void onCountdownStart(int seconds) {
            }

            @Override
            public void onCountdownTick(int seconds) {
                // Shows "seconds" followed by the number that the capture button reports.
                Toast.makeText(ProCameraActivity.this.getApplicationContext(), "seconds" + seconds, Toast.LENGTH_SHORT).show();

            }

            // 倒计时结束
            @Override
            public void onCountdownFinish() {
                Toast.makeText(ProCameraActivity.this.getApplicationContext(), "onCountdownFinish", Toast.LENGTH_SHORT).show();
            }

            // 取消倒计时
            @Override
            public void onCountdownCancel() {
                Toast.makeText(ProCameraActivity.this.getApplicationContext(), "onCountdownCancel", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 返回按钮点击事件
     *
     * @param view 视图
     */
    private void onCloseClick(View view) {
        // Closes the screen; onPause and onDestroy then stop any recording and release the timers
        // and executor.
        finish();//finish当前Activity
    }

    /**
     * 放大按钮点击事件
     *
     * @param view 视图
     */
    private void zoomIn(View view) {
        // 增加预览0.2的区间，最大2.5
        zoomRatio = Math.min(zoomRatio + 0.2f, 2.5f);
        
        // 如果相机已经初始化，立即更新焦距
        if (camera != null) {
            // The LiveData value can be null before the camera reports a zoom state; then
            // zoomRatio keeps its stepped value but is not sent to the camera. Example: 1.5
            // becomes 1.7, 2.5 stays 2.5, and with a camera maximum of 2.0 a step to 2.1 becomes
            // 2.0.
            ZoomState zoomState = camera.getCameraInfo().getZoomState().getValue();
            if (zoomState != null) {
                float maxZoom = zoomState.getMaxZoomRatio();
                zoomRatio = Math.min(zoomRatio, maxZoom);
                
                try {
                    camera.getCameraControl().setZoomRatio(zoomRatio);
                } catch (Exception e) {
                    // A failed zoom request is only logged, and zoomRatio keeps the clamped value.
                    Log.e("ProCameraActivity", "设置焦距失败: " + e.getMessage());
                }
            }
        }
    }

    /**
     * 缩小按钮点击事件
     *
     * @param view 视图
     */
    private void zoomOut(View view) {
        // 减少预览0.2的区间，最小1.0
        zoomRatio = Math.max(zoomRatio - 0.2f, 1.0f);
        
        // 如果相机已经初始化，立即更新焦距
        if (camera != null) {
            // Mirrors zoomIn. Example: 1.5 becomes 1.3, 1.0 stays 1.0, and with a camera minimum
            // of 1.2 a step to 1.1 is raised to 1.2.
            ZoomState zoomState = camera.getCameraInfo().getZoomState().getValue();
            if (zoomState != null) {
                float minZoom = zoomState.getMinZoomRatio();
                zoomRatio = Math.max(zoomRatio, minZoom);
                
                try {
                    camera.getCameraControl().setZoomRatio(zoomRatio);
                } catch (Exception e) {
                    Log.e("ProCameraActivity", "设置焦距失败: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Builds the permission list by SDK level: WRITE_EXTERNAL_STORAGE up to API 28,
     * READ_EXTERNAL_STORAGE for 29 to 32, and READ_MEDIA_IMAGES with READ_MEDIA_VIDEO from 33 on.
     */
    private void requestCameraPermissions() {
        List<String> permissionsToRequest = new ArrayList<>();
        
        // 相机权限
        permissionsToRequest.add(Manifest.permission.CAMERA);
        
        // 录音权限（录视频需要）
        permissionsToRequest.add(Manifest.permission.RECORD_AUDIO);
        
        // 根据Android版本添加不同的存储权限
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // Android 9及以下需要WRITE_EXTERNAL_STORAGE权限
            permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            // Android 10-12需要READ_EXTERNAL_STORAGE权限
            permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            // Android 13及以上需要READ_MEDIA_IMAGES和READ_MEDIA_VIDEO权限
            permissionsToRequest.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissionsToRequest.add(Manifest.permission.READ_MEDIA_VIDEO);
        }
        
        // Only permissions not yet granted are requested, so an empty list means the camera can
        // start at once.
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : permissionsToRequest) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        
        // When anything is missing, camera setup is deferred to onRequestPermissionsResult, which
        // matches the same request code 1001.
        if (missingPermissions.isEmpty()) {
            // 已拥有所有权限
            initCameraProvider();
        } else {
            // 需要请求权限
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[0]), 1001);
        }
    }

    /**
     * Starts this screen from the given activity with a plain explicit intent and no extras.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ProCameraActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Called from the permission paths, from onResume and from switchCamera; each call builds
     * fresh use cases and rebinds them. The listener runs on the main executor, so that setup
     * happens on the UI thread.
     */
    private void initCameraProvider() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        
        cameraProviderFuture.addListener(() -> {
            onCameraProviderReady(cameraProviderFuture);
        }, ContextCompat.getMainExecutor(this));
    }
    
    /**
     * 绑定相机用例到生命周期
     */
    private void bindCameraUseCases(ProcessCameraProvider cameraProvider) {
        // unbindAll runs first so that a rebind after a camera switch or resume replaces the bound
        // use cases instead of adding to them. If binding throws, for example because no camera
        // matches the selector, the error is logged and camera keeps its previous value.
        try {
            // 在重新绑定前先解绑所有用例
            cameraProvider.unbindAll();
            
            // 绑定生命周期 - 包含预览、拍照和录像
            camera = cameraProvider.bindToLifecycle(
                this, cameraSelector, preview, imageCapture, videoCapture
            );
        } catch (Exception e) {
            Log.e("ProCameraActivity", "Use case binding failed: " + e.getMessage());
        }
    }

    /**
     * Lets the anonymous listeners reach the binding through an explicit activity reference.
     */
    private static ActivityProCamearBinding getBinding(ProCameraActivity a) {
        return a.binding;
    }

    /**
     * The gate checked before a photo is taken and before a countdown starts; it currently always
     * returns true.
     */
    private boolean canCapture() {
        return true;
    }

    private static boolean canCapture(ProCameraActivity a) {
        return a.canCapture();
    }

    /**
     * 拍照功能
     */
    private void takePhoto() {
        // Returns early until onCameraProviderReady has built imageCapture. The file name uses a
        // timestamp with one-second resolution.
        if (imageCapture == null) return;
        
        // 生成带时间戳的文件名
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        
        // 创建媒体库内容值
        ContentValues contentValues = mediaStoreHelper.imageContentValues(name);

        // 创建输出选项
        ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(
            getContentResolver(),
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        ).build();

        // 拍照
        imageCapture.takePicture(
            outputOptions,
            cameraExecutor,
            new ImageCapture.OnImageSavedCallback() {
                @Override
                public void onImageSaved(@NonNull ImageCapture.OutputFileResults output) {
                    // The callback runs on cameraExecutor, so the toast and the media scan hop to
                    // the UI thread. A null URI skips them.
                    Uri savedUri = output.getSavedUri();
                    if (savedUri != null) {
                        runOnUiThread(() -> onPhotoSaved(savedUri));
                    }
                }

                private void onPhotoSaved(Uri savedUri) {
                    Toast.makeText(ProCameraActivity.this, "照片保存成功", Toast.LENGTH_SHORT).show();
                    
                    // 扫描新文件，使系统媒体库感知
                    mediaStoreHelper.scanMediaFile(savedUri);
                    
                    // 震动反馈
                    AppUtils.vibrate(150, ProCameraActivity.this);
                }

                @Override
                public void onError(@NonNull ImageCaptureException exception) {
                    // A failed capture is only logged; the user gets no message.
                    Log.e("ProCameraActivity", "拍照失败: " + exception.getMessage());
                }
            }
        );
    }

    /**
     * These static forwarders let the listeners and timers call private instance methods through
     * an explicit activity reference.
     */
    private static void takePhotoFromTab(ProCameraActivity a) {
        a.takePhoto();
    }

    private static void startCountdown(ProCameraActivity a) {
        a.startCountdown();
    }

    private static void startVideoFromButton(ProCameraActivity a) {
        a.startVideoRecording();
    }

    private static void stopVideoFromButton(ProCameraActivity a) {
        a.stopVideoRecording();
    }

    private static void updateCaptureButtonMode(ProCameraActivity a) {
        a.refreshCaptureButtonMode();
    }

    private static void updateElapsedText(ProCameraActivity a) {
        a.refreshElapsedText();
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Returns without starting if the camera is not ready or RECORD_AUDIO is missing, because the
     * recording below enables audio.
     */
    private void startVideoRecording() {
        if (videoCapture == null) return;

        // 检查录音权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // 点击拍摄时振动
        AppUtils.vibrate(150, this);

        // 开始录制
        isRecording = true;

        // The button is normally pressed on tab 1, so this refresh sets it to VIDEO.
        refreshCaptureButtonMode();

        // 显示录制状态提示
        binding.statusLabel.setVisibility(View.VISIBLE);

        // 开始计时
        startElapsedTimer();

        // 生成带时间戳的文件名
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The name uses the same one-second timestamp format as photos.
        ContentValues contentValues = mediaStoreHelper.videoContentValues(name);

        // 创建输出选项
        MediaStoreOutputOptions mediaStoreOutputOptions = new MediaStoreOutputOptions.Builder(
                getContentResolver(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        ).setContentValues(contentValues).build();

        // The cast holds because the output is the Recorder built in onCameraProviderReady. Events
        // are delivered on the main executor to onVideoRecordEvent.
        recording = ((Recorder) videoCapture.getOutput())
                .prepareRecording(this, mediaStoreOutputOptions)
                .withAudioEnabled()
                .start(ContextCompat.getMainExecutor(this), this::onVideoRecordEvent);
    }

    /**
     * Saves the start time, shows the elapsed-time header, and hides the camera-switch button
     * (whose click is onSwitchClick) while recording.
     */
    private void startElapsedTimer() {
        recordStartTime = System.currentTimeMillis();
        binding.headerPanel.setVisibility(View.VISIBLE);
        binding.firstImageButton.setVisibility(View.INVISIBLE);

        // 创建并启动定时器
        elapsedTimer = new Timer();
        // Zero delay and a 1000 ms period, so the label shows 00:00 at once and then updates each
        // second.
        elapsedTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> updateElapsedText(ProCameraActivity.this));
            }
        }, 0, 1000);  // 每秒更新一次
    }

    /**
     * Also runs from onPause and from tab changes. When recording is already null it still resets
     * the flag, the UI and the timer. stop() finalizes the file, and the Finalize event arrives
     * later in onVideoRecordEvent.
     */
    private void stopVideoRecording() {

        // 点击拍摄时振动
        AppUtils.vibrate(150, this);

        if (recording != null) {
            recording.stop();
            recording = null;
        }
        isRecording = false;

        // 隐藏录制状态提示
        binding.statusLabel.setVisibility(View.GONE);

        refreshCaptureButtonMode();

        // 停止计时器
        stopElapsedTimer();
    }

    /**
     * cancel() stops future runs of the timer task; clearing the field keeps onDestroy from
     * cancelling it again.
     */
    private void stopElapsedTimer() {
        // 停止计时器
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
            elapsedTimer = null;
        }

        // 隐藏计时器标签
        binding.headerPanel.setVisibility(View.GONE);
        // Restores the camera-switch button that was hidden when recording started.
        binding.firstImageButton.setVisibility(View.VISIBLE);
    }

    /**
     * Only the Finalize event is handled; start and status events are ignored. On success the
     * output URI goes to onVideoSaved; on failure the error code is logged.
     */
    public final void onVideoRecordEvent(VideoRecordEvent event) {
        if (event instanceof VideoRecordEvent.Finalize) {
            VideoRecordEvent.Finalize finalize = (VideoRecordEvent.Finalize) event;
            if (!finalize.hasError()) {
                // 录制成功
                Uri savedUri = finalize.getOutputResults().getOutputUri();
                runOnUiThread(() -> onVideoSaved(savedUri));
            } else {
                Log.e("ProCameraActivity", "录制失败: " + finalize.getError());
            }
        }
    }

    /**
     * Confirms the save and passes the URI to mediaStoreHelper for a media scan.
     */
    public final void onVideoSaved(Uri videoUri) {
        Toast.makeText(this, "视频保存成功", Toast.LENGTH_SHORT).show();
        // 扫描新文件，使系统媒体库感知
        mediaStoreHelper.scanMediaFile(videoUri);
    }

    /**
     * Bound to cardPanel; it opens the gallery through AppUtils.
     */
    public final void onSettingsClick(View view) {
        AppUtils.openGallery(this);
    }

    // 切换摄像头
    public final void onSwitchClick(View view) {
        switchCamera();
    }

    /**
     * Toggles the facing, rebuilds the selector and reinitializes the provider, so
     * bindCameraUseCases rebinds with fresh use cases. If the device lacks the other lens, the
     * bind fails and is logged. zoomRatio is not reset.
     */
    private void switchCamera() {

        if (!cameraSwitchEnabled) {
            return; // 摄像头切换已禁用
        }

        // 切换摄像头
        if (lensFacing == CameraSelector.LENS_FACING_BACK) {
            lensFacing = CameraSelector.LENS_FACING_FRONT;
        } else {
            lensFacing = CameraSelector.LENS_FACING_BACK;
        }
        
        // 重建相机选择器
        cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(lensFacing)
                .build();

        initCameraProvider();
    }

    /**
     * VIDEO only on tab 1, PHOTO on every other tab.
     */
    private void refreshCaptureButtonMode() {
        if (tabPosition == 1) {
            binding.captureButton.setMode(CameraCaptureButton.Mode.VIDEO);
        } else {
            binding.captureButton.setMode(CameraCaptureButton.Mode.PHOTO);
        }
    }

    /**
     * Example: 125300 ms gives 125 seconds, which is 2 minutes and 5 seconds, shown as "02:05";
     * past 99 minutes the minutes field grows wider, as in "100:00".
     */
    private void refreshElapsedText() {
        // 计算录制时间
        long elapsedMillis = System.currentTimeMillis() - recordStartTime;
        int totalSeconds = (int) (elapsedMillis / 1000);
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        // 更新计时器标签
        String timeText = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        binding.thirdLabel.setText(timeText);
    }

    /**
     * 根据后置摄像头数量设置面板可见性
     */
    public final void updateSwitchVisibility() {
        try {
            int backCameraCount = 0;
            CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
            String[] cameraIds = cameraManager.getCameraIdList();

            for (String cameraId : cameraIds) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);

                if (lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                    backCameraCount++;
                }
            }

            // 多于一个后置摄像头时显示
            binding.scrollPanel.setVisibility(backCameraCount <= 1 ? View.GONE : View.VISIBLE);
        } catch (CameraAccessException e) {
            binding.scrollPanel.setVisibility(View.GONE); // 无法读取摄像头信息
        } catch (Exception e) {
            binding.scrollPanel.setVisibility(View.GONE); // 无法读取摄像头信息
        }
    }

    /**
     * get() does not block here because the listener runs only after the future completes.
     */
    public final void onCameraProviderReady(ListenableFuture<ProcessCameraProvider> cameraProviderFuture) {
        try {
            ProcessCameraProvider cameraProvider = cameraProviderFuture.get();

            // 1. 初始化Preview用例
            preview = new Preview.Builder().build();
            // The surface provider is attached before binding so the preview appears as soon as
            // the camera opens.
            preview.setSurfaceProvider(binding.cameraPreview.getSurfaceProvider());

            // 2. 初始化ImageCapture
            imageCapture = new ImageCapture.Builder()
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                    .build();

            // 3. 初始化VideoCapture
            Recorder recorder = new Recorder.Builder()
                    .setQualitySelector(QualitySelector.from(Quality.HD))
                    .build();
            // Recording is limited to HD quality through the quality selector on the Recorder.
            videoCapture = VideoCapture.withOutput(recorder);

            // 4. 绑定用例到生命周期
            bindCameraUseCases(cameraProvider);
        } catch (ExecutionException | InterruptedException e) {
            Log.e("ProCameraActivity", "Camera initialization failed: " + e.getMessage());
        }
    }

    private static int getTabPosition(ProCameraActivity a) {
        return a.tabPosition;
    }

    private static void setTabPosition(ProCameraActivity a, int value) {
        a.tabPosition = value;
    }

    private static CountDownTimer getCountDownTimer(ProCameraActivity a) {
        return a.countDownTimer;
    }

    private static void setCountDownTimer(ProCameraActivity a, CountDownTimer value) {
        a.countDownTimer = value;
    }

    private static boolean isRecording(ProCameraActivity a) {
        return a.isRecording;
    }

    /**
     * A 5000 ms countdown with ticks every 1000 ms. The label rounds up: with 3400 ms left,
     * 3400/1000 is 3, and adding 1 shows 4.
     */
    public final void startCountdown() {
        binding.firstLabel.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 更新倒计时显示
                long countdown = millisUntilFinished / 1000;
                getBinding(ProCameraActivity.this).firstLabel.setText(String.valueOf(countdown + 1));
            }

            @Override
            public void onFinish() {
                // 倒计时结束时隐藏文本并触发拍照
                getBinding(ProCameraActivity.this).firstLabel.setVisibility(View.GONE);
                // Takes the photo when the countdown ends, then clears the field so the next timer
                // press starts a new countdown.
                takePhotoFromTab(ProCameraActivity.this);
                // 结束时清空倒计时器
                setCountDownTimer(ProCameraActivity.this, null);
            }
        }.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passes every key straight to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Stops an active recording when the screen leaves the foreground, so the file is
        // finalized; a running timer countdown is not cancelled here.
        super.onPause();
        if (isRecording) {
            stopVideoRecording();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made in requestCameraPermissions is handled.
        if (requestCode != 1001) return;

        boolean allGranted = true;
        // Any denial leaves the camera uninitialized. An empty grantResults array leaves
        // allGranted true, so initialization goes ahead.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (!allGranted) return;

        initCameraProvider();
    }

    @Override
    public void onDestroy() {
        // Releases the executor, the recording and both timers.
        super.onDestroy();
        if (cameraExecutor != null) {
            cameraExecutor.shutdown();
        }

        if (recording != null) {
            recording.close();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (elapsedTimer != null) {
            elapsedTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 预览视图已就绪时初始化相机
        if (binding.cameraPreview.getSurfaceProvider() != null) {
            initCameraProvider();
        }
    }
}
