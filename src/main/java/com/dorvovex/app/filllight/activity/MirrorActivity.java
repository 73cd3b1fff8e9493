/*
 * Shows a live CameraX preview, starting on the front lens, under a MirrorSurfaceView overlay
 * whose shape, color and scale the user picks, and keeps the screen on while open. onCreate
 * inflates the layout and wires the buttons. It then either starts the camera or shows a rationale
 * dialog and a runtime CAMERA request, whose granted result also ends in startCamera. startCamera
 * waits for the camera provider on the main thread and rebinds the preview with the current
 * selector and zoom, so lens switches and grants reuse one path. Zoom, lens and panel state live
 * in fields shared by handlers and binding.
 */
package com.dorvovex.app.filllight.activity;

import app.dialog.ConfirmDialog;

import app.util2.PermissionUtils;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.Quality;
import androidx.camera.video.QualitySelector;
import androidx.camera.video.Recorder;
import androidx.camera.video.VideoCapture;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvovex.app.filllight.databinding.ActivityMirrorBinding;
import com.dorvovex.app.filllight.widget.mirror.MirrorSurfaceView;

import app.res.StringIds;
import app.res.StringRes;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MirrorActivity extends AppCompatActivity {

    /**
     * View binding for the layout, used for the preview view, shape icon and overlay mask; the
     * other views are looked up by id.
     */
    public ActivityMirrorBinding binding;

    public MirrorSurfaceView surfaceView;
    public View controlPanel;

    /**
     * Overlay shape index in the range 0 to 3; onShapeClick advances it modulo 4 and index 3 hides
     * the overlay. Starts at 1, which bindClickListeners pushes to the surface view.
     */
    public int shapeIndex = 1;
    /**
     * Starting overlay tint: white with alpha 250 of 255, so almost opaque. setOverlayColor
     * replaces it.
     */
    public int overlayColor = Color.argb(250, 255, 255, 255);

    /**
     * Zoom ratio shared by the camera and the overlay. It is applied to the camera after each bind
     * and to the surface view once at startup. The zoom buttons keep it within 1.0 to 2.5, and
     * once the camera reports a zoom state it is also clamped to the camera's own limits.
     */
    public float zoomRatio = 1.5f; // 缩放比例，1.0为原始大小

    /**
     * Whether the control panel is shown. The back key and the overlay mask read it, togglePanel
     * flips it, and showPanel and hidePanel force it.
     */
    public boolean panelVisible = false;

    // CameraX 相关
    public Camera camera;
    public Preview preview;
    public ImageCapture imageCapture;

    /**
     * The selector and the lens constant must agree, because switchCamera flips lensFacing and
     * rebuilds the selector from it; both start on the front lens.
     */
    public CameraSelector cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
    public int lensFacing = CameraSelector.LENS_FACING_FRONT;

    public VideoCapture<Recorder> videoCapture;

    /**
     * Single-thread executor created in onCreate and shut down in onDestroy.
     */
    public ExecutorService cameraExecutor;

    /**
     * Launches this screen from the given activity with an explicit intent and no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MirrorActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        binding = ActivityMirrorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        configureSystemBars();

        // 设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 处理window insets
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.mirrorRoot), MirrorActivity::applySystemBarInsets);

        cameraExecutor = Executors.newSingleThreadExecutor();

        // These lookups must come before bindClickListeners, which pushes the initial shape, color
        // and scale into surfaceView.
        surfaceView = findViewById(ViewIds.mirrorSurfaceView);
        controlPanel = findViewById(ViewIds.controlPanel);

        bindClickListeners();

        // With CAMERA already granted the camera starts at once. Otherwise PermissionUtils decides
        // whether asking is allowed; if it is not, no dialog appears and the screen stays without
        // a preview.
        if (hasCameraPermission()) {
            startCamera();
        } else {
            if (!PermissionUtils.shouldRequest(this, Manifest.permission.CAMERA)) {
                return;
            }
            requestCameraPermission();
        }
    }

    @Override
    public void onDestroy() {
        // The camera binding is tied to this activity's lifecycle through bindToLifecycle, so
        // CameraX releases it; only the executor and the window flag are handled here.
        super.onDestroy();
        if (cameraExecutor != null) {
            cameraExecutor.shutdown();
        }
        // 清除屏幕常亮标志
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Asks for the process-wide camera provider and runs the listener on the main executor, so
     * binding and view access happen on the UI thread. Called at startup, after a grant and on
     * every lens switch.
     */
    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
                ProcessCameraProvider.getInstance(this);

        cameraProviderFuture.addListener(() -> onCameraProviderReady(cameraProviderFuture), ContextCompat.getMainExecutor(this));
    }

    /**
     * The listener fires only after the future completes, so get() returns without blocking. The
     * method builds preview, still-capture and 720p video use cases and then hands the provider to
     * bindCameraUseCases. A failed or interrupted future is only logged; camera then stays null
     * and zoom clicks change only the stored ratio.
     */
    public final void onCameraProviderReady(ListenableFuture<ProcessCameraProvider> cameraProviderFuture) {
        try {
            ProcessCameraProvider cameraProvider = cameraProviderFuture.get();

            // 创建预览用例
            preview = new Preview.Builder().build();
            preview.setSurfaceProvider(binding.previewView.getSurfaceProvider());

            // 创建图像捕获用例
            imageCapture = new ImageCapture.Builder()
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                    .build();

            // 创建视频捕获用例 - 720P高清质量
            videoCapture = VideoCapture.withOutput(
                    new Recorder.Builder()
                            .setQualitySelector(QualitySelector.from(Quality.HD))
                            .build());

            // 绑定到生命周期
            bindCameraUseCases(cameraProvider);

        } catch (ExecutionException | InterruptedException e) {
            Log.e("MirrorActivity", "Camera initialization failed: " + e.getMessage());
        }
    }

    private void bindCameraUseCases(ProcessCameraProvider cameraProvider) {
        try {
            // Unbinding everything first makes a lens switch replace the previous camera instead
            // of adding to it.
            cameraProvider.unbindAll();

            // A fresh Preview replaces the one built in onCameraProviderReady and is the only use
            // case bound here.
            preview = new Preview.Builder().build();
            preview.setSurfaceProvider(binding.previewView.getSurfaceProvider());

            camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview);

            // 设置初始缩放比例
            if (camera != null) {
                // Reapplies the stored ratio after each bind, so a zoom chosen before a lens
                // switch or before the camera was ready carries over; for example, one zoom-in
                // click before binding gives 1.7.
                camera.getCameraControl().setZoomRatio(zoomRatio);
            }

        } catch (Exception e) {
            // Any binding failure, such as no camera for the chosen lens, is logged and camera
            // keeps whatever it held before; unbindAll has already run at that point.
            Log.e("MirrorActivity", "Use case binding failed: " + e.getMessage());
        }
    }

    /**
     * From the back lens this picks the front lens; from the front lens, or any other value, it
     * picks the back lens. It then rebuilds the selector and reruns the whole provider-and-bind
     * path.
     */
    private void switchCamera() {
        // 切换摄像头选择器
        lensFacing = (lensFacing == CameraSelector.LENS_FACING_BACK)
                ? CameraSelector.LENS_FACING_FRONT
                : CameraSelector.LENS_FACING_BACK;

        cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(lensFacing)
                .build();

        // 重新启动相机
        startCamera();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press closes an open control panel and consumes the key. Only a press
        // made while the panel is hidden reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (panelVisible) {
                hidePanel();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Draws content behind transparent status and navigation bars. On API 29 and later the system
     * contrast scrim behind the navigation bar is turned off. On API 26 and later the current
     * visibility bitmask is edited: the light-navigation-bar flag is set in day mode (dark icons)
     * and cleared in night mode, and the other flags are kept.
     */
    private void configureSystemBars() {
        EdgeToEdge.enable(this);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int uiMode = getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
            View decorView = getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();

            if (uiMode == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    // ==================== 权限相关方法 ====================

    private String[] requiredPermissions() {
        // Only CAMERA is required. hasAllPermissions returns false at the first permission that is
        // not granted, and true for an empty array.
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        return permissions.toArray(new String[0]);
    }

    private boolean hasCameraPermission() {
        return hasAllPermissions(requiredPermissions());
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
     * Rechecks each permission just before asking. Any missing one goes to the rationale dialog;
     * if all were granted in the meantime, the camera starts directly.
     */
    private void requestCameraPermission() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);

        List<String> permissionsToRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }

        if (!permissionsToRequest.isEmpty()) {
            showPermissionRationale(permissionsToRequest);
        } else {
            startCamera();
        }
    }

    /**
     * Explains the missing permissions before the system prompt. Confirm dismisses the dialog,
     * issues the runtime request with code 1001 (matched in onRequestPermissionsResult) and
     * records the request. Cancel dismisses and records it too, which is what
     * PermissionUtils.shouldRequest consults later. The back key closes the dialog without
     * recording anything; outside touches are ignored.
     */
    private void showPermissionRationale(List<String> missing) {
        Context context = this;

        ConfirmDialog.ConfirmDialogBuilder dialogBuilder = new ConfirmDialog.ConfirmDialogBuilder(
                context);
        dialogBuilder.setNegativeButton(getResources().getString(StringRes.permissionCancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        PermissionUtils.markRequested(MirrorActivity.this, Manifest.permission.CAMERA);
                    }
                });
        dialogBuilder.setPositiveButton(getResources().getString(StringRes.permissionConfirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        ActivityCompat.requestPermissions(MirrorActivity.this,
                                missing.toArray(new String[0]),
                                1001);
                        PermissionUtils.markRequested(MirrorActivity.this, Manifest.permission.CAMERA);
                    }
                });
        // Title and body come from PermissionUtils for the missing permission names, and the title
        // format string receives the hint as its argument.
        dialogBuilder.setTitle(
                String.format(getResources().getString(StringRes.permissionTitleFormat),
                        PermissionUtils.getPermissionHint(context,
                                missing.toArray(new String[0]))));
        dialogBuilder.setContent(
                PermissionUtils.getPermissionTextForMode(context,
                        missing.toArray(new String[0]), 1));

        Dialog dialog = dialogBuilder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only code 1001 from the rationale dialog is handled, and the camera starts only if every
        // result is granted. An empty grantResults array leaves allGranted true, so startCamera
        // runs then as well. A denial does nothing further.
        if (requestCode == 1001) {
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                startCamera();
            }
        }

    }

    /**
     * Connects every button to its handler, then pushes the initial shape, color and scale into
     * the surface view; surfaceView must already be assigned.
     */
    public final void bindClickListeners() {
        findViewById(ViewIds.btnClose).setOnClickListener(this::onCloseClick);
        findViewById(ViewIds.btnZoomIn).setOnClickListener(this::onZoomInClick);
        findViewById(ViewIds.btnZoomOut).setOnClickListener(this::onZoomOutClick);
        findViewById(ViewIds.btnSwitchCamera).setOnClickListener(this::onSwitchCameraClick);
        findViewById(ViewIds.btnShape).setOnClickListener(this::onShapeClick);
        findViewById(ViewIds.btnPanel).setOnClickListener(this::onPanelButtonClick);
        findViewById(ViewIds.btnPanelClose).setOnClickListener(this::onPanelCloseClick);
        findViewById(ViewIds.colorWhite).setOnClickListener(this::onWhiteColorClick);
        findViewById(ViewIds.colorRed).setOnClickListener(this::onRedColorClick);
        findViewById(ViewIds.colorOrange).setOnClickListener(this::onOrangeColorClick);
        findViewById(ViewIds.colorYellow).setOnClickListener(this::onYellowColorClick);
        findViewById(ViewIds.colorGreen).setOnClickListener(this::onGreenColorClick);
        findViewById(ViewIds.colorBlue).setOnClickListener(this::onBlueColorClick);
        findViewById(ViewIds.colorPurple).setOnClickListener(this::onPurpleColorClick);
        findViewById(ViewIds.colorPink).setOnClickListener(this::onPinkColorClick);
        findViewById(ViewIds.colorGray).setOnClickListener(this::onGrayColorClick);

        surfaceView.setShape(shapeIndex);
        surfaceView.setOverlayColor(overlayColor);
        surfaceView.setScale(zoomRatio); // 设置初始缩放

        // 添加遮罩层点击事件，点击遮罩层关闭面板
        binding.overlayMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the mask only closes the panel; with the panel hidden the tap is
                // ignored.
                if (panelVisible) {
                    hidePanel();
                }
            }
        });
    }

    public final void onCloseClick(View view) {
        finish();
    }

    public final void onZoomInClick(View view) {
        // The 2.5 cap always applies. Once the camera reports a zoom state, the result is also
        // bounded by the camera's own maximum.
        zoomRatio = Math.min(zoomRatio + 0.2f, 2.5f); // 最大缩放到2.5倍
        // Without a camera, or before it reports a zoom state, only the stored ratio changes, and
        // bindCameraUseCases applies it on the next bind. Example: 1.5 becomes 1.7; from 2.4 the
        // sum 2.6 is capped to 2.5, and a camera whose maximum is 2.0 brings it to 2.0.
        if (camera != null) {
            ZoomState zoomState = camera.getCameraInfo().getZoomState().getValue();
            if (zoomState != null) {
                float maxZoomRatio = zoomState.getMaxZoomRatio();
                zoomRatio = Math.min(zoomRatio, maxZoomRatio);

                // 设置相机焦距
                try {
                    // Only exceptions thrown synchronously are caught here; failures reported
                    // through the future that setZoomRatio returns are not observed.
                    camera.getCameraControl().setZoomRatio(zoomRatio);
                } catch (Exception e) {
                    Log.e("MirrorActivity", "设置焦距失败: " + e.getMessage());
                }
            }
        }
    }

    public final void onZoomOutClick(View view) {
        // Same pattern as zoom in. With a zoom state, the camera's reported minimum also applies
        // as a floor.
        zoomRatio = Math.max(zoomRatio - 0.2f, 1.0f); // 最小缩放到1.0倍（原始大小）
        // Example: 1.5 becomes 1.3; from 1.1 the result 0.9 is raised to 1.0, and a camera minimum
        // above 1.0 raises it further. Repeated 0.2 float steps can drift slightly from exact
        // tenths.
        if (camera != null) {
            ZoomState zoomState = camera.getCameraInfo().getZoomState().getValue();
            if (zoomState != null) {
                float minZoomRatio = zoomState.getMinZoomRatio();
                zoomRatio = Math.max(zoomRatio, minZoomRatio);

                // 设置相机焦距
                try {
                    camera.getCameraControl().setZoomRatio(zoomRatio);
                } catch (Exception e) {
                    Log.e("MirrorActivity", "设置焦距失败: " + e.getMessage());
                }
            }
        }
    }

    public final void onSwitchCameraClick(View view) {
        // 切换摄像头
        switchCamera();
    }

    // ==================== 点击事件处理 ====================

    public final void onShapeClick(View view) {
        // Cycles 1, 2, 3, 0, 1. Index 3 makes the overlay INVISIBLE, which keeps its layout space,
        // while 0 to 2 show it with the matching icon. setShape receives the index before the
        // visibility changes.
        shapeIndex = (shapeIndex + 1) % 4;
        surfaceView.setShape(shapeIndex);

        if (shapeIndex == 0) {
            binding.shapeIcon.setImageResource(StringIds.shapeFirstIcon);
            surfaceView.setVisibility(View.VISIBLE);
        } else if (shapeIndex == 1) {
            binding.shapeIcon.setImageResource(StringIds.shapeSecondIcon);
            surfaceView.setVisibility(View.VISIBLE);
        } else if (shapeIndex == 2) {
            binding.shapeIcon.setImageResource(StringIds.shapeThirdIcon);
            surfaceView.setVisibility(View.VISIBLE);
        } else {
            binding.shapeIcon.setImageResource(StringIds.shapeHiddenIcon);
            surfaceView.setVisibility(View.INVISIBLE);
        }

    }

    public final void onPanelButtonClick(View view) {
        togglePanel();
    }

    public final void onPanelCloseClick(View view) {
        togglePanel();
    }

    public final void onWhiteColorClick(View view) {
        setOverlayColor(Color.WHITE);
    }

    public final void onRedColorClick(View view) {
        setOverlayColor(Color.RED);
    }

    public final void onOrangeColorClick(View view) {
        setOverlayColor(Color.rgb(255, 165, 0));
    }

    public final void onYellowColorClick(View view) {
        setOverlayColor(Color.YELLOW);
    }

    public final void onGreenColorClick(View view) {
        setOverlayColor(Color.GREEN);
    }

    public final void onBlueColorClick(View view) {
        setOverlayColor(Color.BLUE);
    }

    public final void onPurpleColorClick(View view) {
        setOverlayColor(Color.argb(245, 128, 0, 128)); // 紫色
    }

    public final void onPinkColorClick(View view) {
        setOverlayColor(Color.argb(235, 255, 192, 203)); // 粉色
    }

    public final void onGrayColorClick(View view) {
        setOverlayColor(Color.argb(235, 222, 222, 222)); // 灰色
    }

    /**
     * Stores and applies the tint, then toggles the panel: an open panel closes after a swatch is
     * tapped, but if the panel is hidden the same call opens it.
     */
    public final void setOverlayColor(int color) {
        overlayColor = color;
        surfaceView.setOverlayColor(color);
        togglePanel();
    }

    /**
     * showPanel and hidePanel set panelVisible themselves as well, so they stay correct when the
     * back key or the mask calls them directly.
     */
    public final void togglePanel() {
        panelVisible = !panelVisible;
        if (panelVisible) {
            showPanel();
        } else {
            hidePanel();
        }
    }

    /**
     * Slides the panel from one panel height below its resting spot up to 0 in 200 ms, and forces
     * alpha to 1. The curve's second control point has y = 1.56, so the motion overshoots slightly
     * before settling.
     */
    private void showPanel() {
        panelVisible = true;
        controlPanel.setVisibility(View.VISIBLE);
        controlPanel.setAlpha(1f);

        PathInterpolator interpolator = new PathInterpolator(0.34f, 1.56f, 0.64f, 1.0f);
        ObjectAnimator translation = ObjectAnimator.ofFloat(controlPanel, "translationY", controlPanel.getHeight(), 0);
        translation.setDuration(200);
        translation.setInterpolator(interpolator);
        translation.start();
    }

    /**
     * Slides the panel down by its height over 200 ms. When the animation ends, the panel is set
     * to GONE and its translation reset to 0, so the next showPanel starts from the resting
     * position.
     */
    private void hidePanel() {
        panelVisible = false;

        PathInterpolator interpolator = new PathInterpolator(0.40f, 0.0f, 0.58f, 1.0f);
        ObjectAnimator translation = ObjectAnimator.ofFloat(controlPanel, "translationY", 0, controlPanel.getHeight());
        translation.setDuration(200);
        translation.setInterpolator(interpolator);
        translation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                controlPanel.setVisibility(View.GONE);
                controlPanel.setTranslationY(0);
            }
        });
        translation.start();
    }

    /**
     * Pads the root by the system bar insets so the controls clear the transparent bars; returning
     * the insets unconsumed lets child views receive them too.
     */
    private static WindowInsetsCompat applySystemBarInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
        );
        return insets;
    }
}
