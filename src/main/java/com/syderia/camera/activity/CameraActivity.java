/*
 * Runs a camera screen on CameraView with selectable filters, a settings sheet, capture modes and
 * a draggable watermark layered over the preview. onCreate wires the views, tabs, sheets and
 * filter panel, then either calls startCamera or asks for permissions, and startCamera only runs
 * once every required permission is held. Capture requests come from the clicked buttons or from
 * CameraCaptureButton callbacks and go to the photo, snapshot and video methods. Their results
 * return through CameraEventListener, which passes them to preview activities through static
 * fields. Watermark configs are read from the database on a worker thread, then inflated into
 * watermarkContainer on the UI thread, and that container is lifted while the watermark sheet is
 * open.
 */
package com.syderia.camera.activity;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraLogger;

import app.util2.PermissionUtils;

import camera.ui.ConfirmDialog;
import camera.ui.OptionSpinnerView;

import app.camera.settings.CameraLayoutParams;
import app.camera.settings.CameraSetting;
import app.camera.settings.EnumSetting;

import app.watermark.label.WatermarkLabels;
import app.watermark.label.WatermarkStore;

import entity.TemplateRecord;
import location.AppInitializer;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.AudioCodec;
import com.otaliastudios.cameraview.controls.Engine;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Grid;
import com.otaliastudios.cameraview.controls.Hdr;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.Preview;
import com.otaliastudios.cameraview.controls.VideoCodec;
import com.otaliastudios.cameraview.controls.WhiteBalance;
import com.otaliastudios.cameraview.filter.Filters;
import com.syderia.camera.R;
import com.syderia.camera.adapter.WatermarkAdapter;
import com.syderia.camera.manager.bean.WatermarkConfig;
import com.syderia.camera.manager.db.AppDatabase;
import com.syderia.camera.widget.CameraCaptureButton;
import com.syderia.camera.widget.DragInterceptContainer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CameraActivity extends AppCompatActivity implements View.OnClickListener {



    /**
     * Shared logger for toasts and capture callbacks; startCamera raises the library-wide log
     * level to verbose.
     */
    public static final CameraLogger LOG = CameraLogger.create("CameraActivity");


    /**
     * Reloaded from WatermarkStore in both onCreate and onResume, so text changed while another
     * screen was in front is picked up on return.
     */
    public static  String watermarkText =  "";

    /**
     * The app's language code, set by AppInitializer.init; "en" gives English labels.
     */
    public static String appLanguage;

    /**
     * Stamped just before takePicture or takePictureSnapshot and read by onPictureTaken to work
     * out the delay sent to the preview screen; 0 means no start was stamped, and onPictureTaken
     * then assumes 300 ms.
     */
    public long captureStartTime = 0;



    /**
     * Index into filters; in mode 1 it comes from the defFilterPos extra and must be 0 or more, or
     * setupDefaultWatermark finishes the activity.
     */
    public int filterIndex = 0;
    /**
     * All Filters enum values in declaration order; FilterAdapter2 positions map one-to-one onto
     * this array.
     */
    public final Filters[] filters = Filters.values();

    public CameraView cameraView;

    /**
     * onBindViewHolder reads this list with the same position as filters, so it needs at least
     * filters.length entries; it holds 22, and from the 14th entry on it reuses filter_1 onward.
     */
    public List<Integer> filterIcons = Arrays.asList(
            R.drawable.filter_1, R.drawable.filter_2, R.drawable.filter_3, R.drawable.filter_4,
            R.drawable.filter_5, R.drawable.filter_6, R.drawable.filter_7, R.drawable.filter_8,
            R.drawable.filter_9, R.drawable.filter_10, R.drawable.filter_11, R.drawable.filter_12,
            R.drawable.filter_13, R.drawable.filter_1, R.drawable.filter_2, R.drawable.filter_3,
            R.drawable.filter_4, R.drawable.filter_5, R.drawable.filter_6, R.drawable.filter_7,
            R.drawable.filter_8, R.drawable.filter_9);


    /**
     * The settings bottom sheet; onBackPressed hides it first, before anything else.
     */
    public View bottomSheetView;
    /**
     * Holds one OptionSpinnerView per camera setting, rebuilt in onCreate's listener each time the
     * camera opens.
     */
    public ViewGroup overlayContainer;
    public TabLayout tabLayout;
    public CameraCaptureButton captureButton;
    public TextView countdownText; // 显示倒计时的 TextView

    /**
     * Controls bottomSheetView; onCreate starts it hidden and the settings icon expands it.
     */
    public BottomSheetBehavior bottomSheetBehavior;
    /**
     * Read from the "model" extra; 0 loads a fixed default watermark and 1 takes the watermark and
     * filter from start's extras.
     */
    public int cameraMode = 0;
    /**
     * Position of the selected tab: 0 picture, 1 video, 2 the countdown tab labelled audio.
     */
    public int captureMode = 0; // 当前选中的拍摄模式 Tab
    /**
     * Stays -1 unless mode 1 reads defFilterPos.
     */
    public int defaultFilterPos = -1;


    /**
     * Filter panel; showPanel slides it in and hidePanel slides it out, sets it GONE only when the
     * animation ends.
     */
    public View panelView;
    /**
     * Dim layer behind the filter panel; a tap on it closes the panel.
     */
    public View overlayView;




    /**
     * True while the watermark sheet dialog is open; addWatermarkView checks it to decide between
     * recomputing the lift and resetting it to 0.
     */
    public boolean watermarkPanelShown =false;
    /**
     * Last Y offset worked out by updatePreviewPosition; set back to 0 when the sheet closes.
     */
    public float previewTranslation = 0f;

    /**
     * Back closes the innermost open layer first: the settings sheet if it is not hidden, else the
     * filter panel if visible, else the normal back action.
     */
    @Override
    public void onBackPressed() {
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheetView);






            if (behavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else if (panelView.getVisibility() == View.VISIBLE) {
                hidePanel();
            } else {
                super.onBackPressed();
            }



    }


    /**
     * Routes clicks by view id; every id tested here is registered in onCreate, and any other id
     * is ignored.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        if( id ==  R.id.icon_settings){
            expandBottomSheet();
        }else  if( id ==  R.id.action_take_picture){
            this.takePhoto();
        }else  if( id ==  R.id.action_take_picture_snapshot){
            this.takeSnapshot();
        }else  if( id ==  R.id.action_start_video){
            this.startVideoRecording();
        }else  if( id ==  R.id.action_start_video_snapshot){
            this.takeVideoSnapshot();
        }else  if( id ==  R.id.action_toggle_camera){//切换到前置或者后置
            this.switchCamera();
        }else  if( id ==  R.id.custom_watermark){//自定义水印
              this.showWatermarkSheet();
        }else  if( id ==  R.id.icon_gallery){//图库
            // Opens the system content picker filtered to images; the chosen Uri arrives in
            // onImagePicked.
            imagePickLauncher.launch("image/*");
        }

    }



    /**
     * -1 means no watermark is selected; the clear button and the initial value both use it.
     */
    public int selectedWatermarkId = -1; // 记录选中的水印 Id
    /**
     * Layout resource id of the current watermark; onWatermarkClick passes it on to the editor.
     */
    public int selectedLayoutId = -1;    // 记录布局Id，用于重新加载

    /**
     * Filled by loadWatermarkTemplates and searched by filterTemplatesByCategory for each sheet
     * tab.
     */
    public List<CameraLayoutParams> watermarkTemplates = new ArrayList<>();

    /**
     * Set by applyTemplate from the chosen template and reset to -1 by the clear button.
     */
    public int watermarkGravity = -1;

    /**
     * Sent to the editor as currentWatermarkName.
     */
    public String selectedWatermarkName = "";//用于编辑传名字


    /**
     * Holds the inflated watermark; addWatermarkView removes all children before adding one, so it
     * holds at most one view.
     */
    public FrameLayout watermarkContainer;


    /**
     * Built on the first showWatermarkSheet call and reused on later calls, so its tabs and
     * adapter are set up only once.
     */
    public BottomSheetDialog watermarkSheetDialog;


    /**
     * The extra keys here must match those read by onCreate ("model") and setupDefaultWatermark;
     * in model 1, a watermark id or layout id that is 0 or less, or a negative filter position,
     * makes the activity finish at once.
     */
    public static void start(Context context, int model, int defFilterPos, int defWatermarkId,int defWatermarkLayoutId) {
        Intent starter = new Intent(context, CameraActivity.class);

        starter.putExtra("model", model);
        starter.putExtra("defFilterPos", defFilterPos);
        starter.putExtra("defWatermarkId", defWatermarkId);
        starter.putExtra("defWatermarkLayoutId", defWatermarkLayoutId);


        context.startActivity(starter);
    }



    /**
     * addWatermarkView points it at the current watermark and its click handler; the clear button
     * sets the target to null.
     */
    public DragInterceptContainer dragContainer;//拖拽水印的容器
    /**
     * Root of the last inflated template; refreshWatermark writes new label values into it in
     * place.
     */
    public View watermarkView;//生成的水印视图
    /**
     * Config behind watermarkView; it is sent to the editor and replaced by the editor's result.
     */
    public WatermarkConfig watermarkConfig;



    /**
     * 切换摄像头（前后置）
     */
    private void switchCamera() {
        // 如果正在拍照或录像，不能切换
        if (this.cameraView.isTakingPicture() || this.cameraView.isTakingVideo()) {
            // Flipping the lens mid-capture is refused; the button simply does nothing.
            return;
        }
        // Each call flips between front and back; the library reopens the camera, which fires
        // onCameraOpened again and rebuilds the settings spinners.
        this.cameraView.toggleFacing();
        Facing curr = Facing.BACK;
    }



    /**
     * 根据当前拍摄模式切换拍摄按钮的样式
     */
    private void refreshCaptureMode() {
        // Only tab 1 gives the video button style; tabs 0 and 2 both use the photo style.
        if (captureMode == 1) {//录像
            captureButton.setMode(CameraCaptureButton.Mode.VIDEO);
        } else {//照片
            captureButton.setMode(CameraCaptureButton.Mode.PHOTO);
        }
    }


    /**
     * Called from onTick for each countdown second; the text is hidden again by a tab change, a
     * capture, a cancel, a video start or the end of the countdown.
     */
    private void showCountdownValue(int seconds) {


         countdownText.setVisibility( View.VISIBLE);




        if(countdownText!=null)
        {
            countdownText.setText(String.valueOf(seconds));
        }


        countdownText.setText("" + seconds);
    }




    /**
     * 拍照
     */
    private void takePhoto() {
        // 录像模式下不能拍照
        if (this.cameraView.getMode() == Mode.VIDEO) {
            return;
        }
        if (this.cameraView.isTakingPicture()) return;
        // Recorded before the call so onPictureTaken can report how long the capture took.
        captureStartTime = System.currentTimeMillis();
        this.cameraView.takePicture();
    }

    /**
     * 快照拍照
     */
    private void takeSnapshot() {
        // 如果正在拍照，直接返回
        if (this.cameraView.isTakingPicture()) {
            return;
        }
        // 只有GL_SURFACE才能这么做
        if (this.cameraView.getPreview() != Preview.GL_SURFACE) {
            this.showToastMessage("Picture snapshots are only allowed with the GL_SURFACE preview.", true);
            return;
        }

        captureStartTime = System.currentTimeMillis();
        this.cameraView.takePictureSnapshot();
    }

    /**
     * 摄像
     */
    private void startVideoRecording() {
        // 如果处于拍照模式，不能摄像
        if (this.cameraView.getMode() == Mode.PICTURE) {
            this.showToastMessage("Can't record HQ videos while in PICTURE mode.", false);
            return;
        }
        // 如果正在拍照或摄像
        if (this.cameraView.isTakingPicture() || this.cameraView.isTakingVideo())
            return;
        // Every recording writes the same file name in app-private storage, so a new recording
        // replaces the last one.
        File file = new File(this.getFilesDir(), "video.mp4");
        // The 5000 ms limit makes the library stop on its own after five seconds.
        this.cameraView.takeVideo(file, 5000); // 摄像5秒钟
    }

    /**
     * 视频快照
     */
    private void takeVideoSnapshot() {
        // 如果正在摄像，给出提示
        if (this.cameraView.isTakingVideo()) {
            this.showToastMessage("Already taking video.", false);
            return;
        }
        // 只有GL_SURFACE才能这么做
        if (this.cameraView.getPreview() != Preview.GL_SURFACE) {
            this.showToastMessage("Video snapshots are only allowed with the GL_SURFACE preview.", true);
            return;
        }
        File file = new File(this.getFilesDir(), "video.mp4");
        this.cameraView.takeVideoSnapshot(file);
    }



    /**
     * Returns true when the camera can be used now; otherwise it starts the request flow and
     * returns false, so callers abort the current capture.
     */
    private boolean ensurePermissions() {
        // 收集需要动态申请的权限
        List<String> neededPermissions = new ArrayList<>();
        // 基础权限：相机 + 录音
        neededPermissions.add(Manifest.permission.CAMERA);
        // The storage part depends on the API level: up to 28 asks to write external storage,
        // 29–32 asks to read it, and 33 and up ask for images and video media. On API 30 the list
        // is CAMERA, RECORD_AUDIO and READ_EXTERNAL_STORAGE.
        neededPermissions.add(Manifest.permission.RECORD_AUDIO);

        // Android 12L (API 32) 及以下版本：依然需要传统的存储权限
        // Android 13 (API 33) 及以上版本：申请精细化媒体权限
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // Android 9 (P) 及以下，写入相册需要 WRITE_EXTERNAL_STORAGE
            neededPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            // Android 10 到 12L，需要 READ_EXTERNAL_STORAGE
            neededPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            // Android 13 (API 33) 及以上版本：适配精细化媒体权限
            neededPermissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            neededPermissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        }

        // 判定是否已被授权，未授权则收集起来申请
        List<String> notGranted = new ArrayList<>();
        // Keeps only the permissions not yet granted, so the dialog and the system request name
        // only those.
        for (String perm : neededPermissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(perm);
            }
        }

        if (notGranted.isEmpty()) {
            // 所有权限已具备
            return true;
        } else {
            // 仍有未授权的权限时发起申请
            if (!hasAllPermissions(notGranted.toArray(new String[0]))) {
                // Each entry of notGranted has just failed the same check, so this path normally
                // runs: requestPermissions shows the dialog, and the camera starts later from
                // onRequestPermissionsResult.
                requestPermissions();
                return false;
            } else {
                return true;
            }
        }
    }



    /**
     * Guarded because bottomSheetBehavior is assigned only partway through onCreate.
     */
    private void expandBottomSheet() {
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }


    // 根据版本决定需要申请的权限列表
    private String[] getRequiredPermissions() {
        // 收集需要动态申请的权限
        List<String> neededPermissions = new ArrayList<>();
        // 基础权限：相机 + 录音
        neededPermissions.add(Manifest.permission.CAMERA);
        neededPermissions.add(Manifest.permission.RECORD_AUDIO);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // Android 9 (P) 及以下，写入相册需要 WRITE_EXTERNAL_STORAGE
            neededPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            // Android 10 到 12L，需要 READ_EXTERNAL_STORAGE
            neededPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            // Android 13 (API 33) 及以上版本：适配精细化媒体权限
            neededPermissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            neededPermissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        }
        return neededPermissions.toArray(new String[neededPermissions.size()]);

    }

    /**
     * Decides in onCreate whether the camera opens at once or the request path runs.
     */
    private boolean hasRequiredPermissions() {
        return hasAllPermissions(getRequiredPermissions());
    }

    /**
     * Stops at the first permission not granted; an empty array returns true.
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
     * Called from onCreate, from requestPermissions when nothing is missing, and after the
     * permissions are all granted. Each call adds another listener and frame processor and queues
     * another default watermark load.
     */
    private void startCamera() {

        CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);

        CameraView camera = cameraView;
        // Ties the camera to the activity lifecycle, so the library opens and closes it on resume
        // and pause.
        camera.setLifecycleOwner(this);
        camera.addCameraListener(new CameraEventListener());




        // 收到第一帧后恢复预览的透明度，并移除该帧处理器
        camera.addFrameProcessor(new FrameProcessor() {
            // Frame processors run off the UI thread, so the view changes are posted to the main
            // thread.
            @Override
            public void process(@NonNull Frame frame) {
                runOnUiThread(this::restorePreview);
            }

            // Sets the preview fully opaque and removes this processor, so only the first frames
            // reach it; several frames may queue before removal, and setting alpha to 1 again does
            // no harm.
            public final void restorePreview() {
                cameraView.setAlpha(1F);
                cameraView.removeFrameProcessor(this);
            }
        });



        // Posted so the default watermark is built after watermarkContainer has been laid out; in
        // mode 1 this step can finish the activity.
        watermarkContainer.post(new Runnable() {
            @Override
            public void run() {
                setupDefaultWatermark();
            }
        });


        // Opens directly if the lifecycle owner has not already done so.
        if (!camera.isOpened()) camera.open();
    }

    /**
     * Tab order fixes the captureMode values: 0 picture, 1 video, 2 countdown.
     */
    private void setupTabs() {
        // Added as selected before the listener exists, so no onTabSelected call fires at start;
        // the initial captureMode of 0 already matches it.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.take_picture), true);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.take_video));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.audio));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                countdownText.setVisibility(View.GONE);
                // The tab position is used directly as the capture mode.
                captureMode = tab.getPosition();
                refreshCaptureMode();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        captureButton.setOnCaptureListener(new CameraCaptureButton.CaptureListener() {

            @Override
            public void onPhotoTaken() {
                countdownText.setVisibility(View.GONE);

                // Picture tab: permission check, then a preview snapshot. Video tab: nothing here,
                // since recording goes through onVideoStart. Countdown tab: starts a countdown,
                // and onRecordingFinished takes the snapshot once it ends.
                switch (captureMode) {
                    case 0:
                        if (!ensurePermissions()) {
                            return;
                        }

                        takeSnapshot();
                        break;

                    case 1:
                        break;

                    case 2:
                        if (!ensurePermissions()) {
                            // Puts the button back to idle when permission is missing, so it does
                            // not sit in recording state.
                            captureButton.stopRecording();
                            return;
                        }
                        // The countdown runs from 5, and its ticks come back through
                        // onTick.
                        captureButton.startRecording(5); // 启动倒计时
                        break;
                }
            }

            @Override
            public void onTick(int secondsLeft) {
                Log.d("Countdown", "倒计时：" + secondsLeft + "秒");
                Log.d("Countdown", "倒计时：" + secondsLeft + "秒");
                showCountdownValue(secondsLeft); // 更新倒计时 TextView
            }

            @Override
            public void onCancel() {
                countdownText.setVisibility(View.GONE);
            }

            @Override
            public void onVideoStart() {
                // 检查是否有相机和存储权限，若未授权则先申请
                if (!ensurePermissions()) {
                    // 未授权时，重置按钮状态
                    captureButton.resetToPhotoMode();
                    // Without permission the button falls back to photo mode and no recording
                    // starts.
                    return;
                }
                // 授权后继续摄像
                countdownText.setVisibility(View.GONE);
                // Uses the preview-surface recording, so it needs the GL_SURFACE preview.
                takeVideoSnapshot();
            }

            @Override
            public void onVideoStop() {
                // Ending the recording makes the library deliver onVideoTaken.
                cameraView.stopVideo();
            }

            @Override
            public void onRecordingFinished() {
                countdownText.setVisibility(View.GONE);
                // The countdown tab ends in a preview snapshot, so with the 5 second countdown the
                // photo is taken five seconds after the press.
                takeSnapshot();
            }

            @Override
            public void onStart(int maxSeconds) {

            }

        });
    }

    /**
     * Order matters: edge-to-edge mode and bar colours come before setContentView; views are
     * looked up after it; tabs and panels are wired next; the permission check comes last because
     * startCamera uses cameraView and watermarkContainer.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        watermarkText = WatermarkStore.getStore(this).getWatermarkText(this);



        AppInitializer.init(this);
        // Defaults to 0, the fixed default watermark, when the extra is missing.
        cameraMode = getIntent().getIntExtra("model", 0);
        // 1. 允许布局响应窗口插入
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // 2. 设置状态栏颜色透明，图标区分深浅
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // Light status bars mean dark icons over the transparent bar.
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (controller != null) {
            controller.setAppearanceLightStatusBars(true); // 根据UI决定
        }
        setContentView(R.layout.activity_camera);

        dragContainer= findViewById(R.id.drag_container);
        watermarkContainer = findViewById(R.id.watermark_container);



        cameraView = findViewById(R.id.camera);

        bottomSheetView = findViewById(R.id.bottom_sheet);
        overlayContainer = findViewById(R.id.options_container);
        tabLayout = findViewById(R.id.capture_mode_tabs);
        captureButton = findViewById(R.id.capture_button);
        countdownText = findViewById(R.id.countdown_text);


        // With decor fitting turned off, content would draw under the system bars, so the root is
        // padded by their insets. The insets are returned unconsumed so child views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(R.id.root_layout),
                new OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                        // 获取当前窗口的 insets
                        Insets inset = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                        // 为根布局加上系统栏内边距
                        v.setPadding(inset.left, inset.top, inset.right, inset.bottom);
                        return insets;
                    }
                });



        findViewById(R.id.icon_settings).setOnClickListener(this);
        findViewById(R.id.icon_gallery).setOnClickListener(this);


        findViewById(R.id.action_take_picture).setOnClickListener(this);
        findViewById(R.id.action_take_picture_snapshot).setOnClickListener(this);
        findViewById(R.id.action_start_video).setOnClickListener(this);
        findViewById(R.id.action_start_video_snapshot).setOnClickListener(this);
        findViewById(R.id.action_toggle_camera).setOnClickListener(this);
        findViewById(R.id.custom_watermark).setOnClickListener(this);
        bottomSheetHandle = findViewById(R.id.bottom_sheet_handle);








        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        // The handle is only a close control; a tap hides the sheet fully.
        bottomSheetHandle.setOnClickListener(v -> {//隐藏底部面板
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        });

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                // slideOffset runs from 0 (collapsed) to 1 (expanded), so the handle's alpha
                // follows it: at 0.5 it is half transparent. Offsets of 0 or less, between
                // collapsed and hidden, hide it.
                if (slideOffset > 0) {
                    bottomSheetHandle.setVisibility(View.VISIBLE);
                    bottomSheetHandle.setAlpha(slideOffset);
                } else {
                    bottomSheetHandle.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetHandle.setVisibility(View.VISIBLE);
                    bottomSheetHandle.setAlpha(1f);
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN
                        || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetHandle.setVisibility(View.GONE);
                }
            }
        });
        bottomSheetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });
        // The sheet starts hidden; the settings icon expands it.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);




        overlayView = findViewById(R.id.overlay_view);
        panelView = findViewById(R.id.panel_view);
        // 初始化 RecyclerView
        filterRecycler = findViewById(R.id.filter_recycler);
        // Horizontal strip with one item per filter.
        filterRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        FilterAdapter2 adapter = new FilterAdapter2();
        filterRecycler.setAdapter(adapter);

        // 绑定控制按钮
        findViewById(R.id.filter_button).setOnClickListener(v -> showPanel());

        // 点击外部关闭
        overlayView.setOnClickListener(v -> hidePanel());

        // 361.6 dp in pixels, cut to an int: at density 3 that is 1084.8, giving 1084.
        // showWatermarkSheet lifts the watermark container by this much when it builds the sheet.
        sheetPeekOffset = (int) (getResources().getDisplayMetrics().density * 361.6);

        // Templates must be loaded before the watermark sheet can list them.
        loadWatermarkTemplates();

        setupTabs();



        // 检查权限
        if (hasRequiredPermissions()) {
            startCamera();
        } else {
            // With permissions missing, the dialog appears only if PermissionUtils allows asking
            // again for both camera and audio; otherwise the camera stays closed until a capture
            // calls ensurePermissions.
            if (PermissionUtils.shouldRequest(this, Manifest.permission.CAMERA)
                    && PermissionUtils.shouldRequest(this, Manifest.permission.RECORD_AUDIO)) {
                requestPermissions();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every return to the activity, for example after the watermark editor closes.
        watermarkText = WatermarkStore.getStore(this).getWatermarkText(this);
    }

    /**
     * Matched in onRequestPermissionsResult to pick out this activity's own request.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1001;

    /**
     * No-argument overload: it starts the camera at once when nothing is missing; otherwise it
     * shows the rationale dialog, and the system request goes out only if the user confirms there.
     */
    private void requestPermissions() {
        List<String> neededPermissions = new ArrayList<>();
        // 基础权限：相机 + 录音
        neededPermissions.add(Manifest.permission.CAMERA);
        neededPermissions.add(Manifest.permission.RECORD_AUDIO);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            neededPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            neededPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            neededPermissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            neededPermissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        }

        // 收集未授权的权限
        List<String> notGranted = new ArrayList<>();
        for (String perm : neededPermissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(perm);
            }
        }

        if (notGranted.isEmpty()) {
            startCamera();
        } else {
            showPermissionRationale(notGranted);
        }
    }

    /**
     * 权限说明弹窗
     */
    private void showPermissionRationale(List<String> permissions) {
        // Both buttons mark camera and audio as requested, which onCreate later reads through
        // shouldRequest; closing the dialog with back runs neither listener, so nothing is marked.
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                PermissionUtils.markRequested(CameraActivity.this, Manifest.permission.CAMERA);
                PermissionUtils.markRequested(CameraActivity.this, Manifest.permission.RECORD_AUDIO);
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                PermissionUtils.markRequested(CameraActivity.this, Manifest.permission.CAMERA);
                PermissionUtils.markRequested(CameraActivity.this, Manifest.permission.RECORD_AUDIO);
                // Asks only for the permissions passed in, which are the missing ones.
                ActivityCompat.requestPermissions(CameraActivity.this,
                        permissions.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
            }
        });
        // The title is built from the format resource filled with a hint for these permissions;
        // the message lists them.
        Object[] formatArgs = {PermissionUtils.getPermissionHint(this, permissions.toArray(new String[0]))};
        builder.setTitle(String.format(getResources().getString(R.string.permission_request_format), formatArgs));
        builder.setMessage(PermissionUtils.getPermissionText(this, permissions.toArray(new String[0])));
        Dialog dialog = builder.create();
        // Back closes the dialog, but a touch outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }



    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied permission leaves the camera closed; startCamera runs only when every
        // result is granted.
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    // Permission error
                    return;
                }
            }
            startCamera();
            return;
        }
    }

    /**
     * 轻提示
     */
    private void showToastMessage(String message, boolean error) {

        if (error) {
            LOG.w(message);
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        } else {
            LOG.i(message);
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Receives camera events: rebuilds the setting spinners when the camera opens and sends
     * finished pictures and videos on to the preview screens.
     */
    public class CameraEventListener extends CameraListener {

        @Override
        public void onCameraError(@NonNull final CameraException exception) {
            super.onCameraError(exception);
        }

        @Override
        public void onCameraOpened(@NonNull CameraOptions options) {

            // The camera opens again after switching lens or engine, so the old spinners are
            // removed before new ones are built.
            overlayContainer.removeAllViews();
            // Eight settings, each backed by one CameraView control enum.
            CameraSetting[] settings = {
                    new EnumSetting(getResources().getString(R.string.setting_flash), Flash.class),
                    new EnumSetting(getResources().getString(R.string.setting_grid), Grid.class),
                    new EnumSetting(getResources().getString(R.string.setting_hdr), Hdr.class),
                    new EnumSetting(getResources().getString(R.string.setting_white_balance), WhiteBalance.class),
                    new EnumSetting(getResources().getString(R.string.setting_audio), Audio.class),
                    new EnumSetting(getResources().getString(R.string.setting_audio_codec), AudioCodec.class),
                    new EnumSetting(getResources().getString(R.string.setting_video_codec), VideoCodec.class),
                    new EnumSetting(getResources().getString(R.string.setting_engine), Engine.class),
            };
            for (CameraSetting setting : settings) {
                // Create the OptionSpinnerView for this setting with a listener
                OptionSpinnerView optionSpinnerView = new OptionSpinnerView(
                        CameraActivity.this,
                        setting, // Pass the setting directly
                        new OptionSpinnerView.OnOptionSelectedListener() {
                            @Override
                            public void onOptionSelected(CameraSetting setting, Object value) {
                                // Handle the selected option here

                                setting.writeValue(cameraView, value);

                                showToastMessage(setting.getName() + " ： " + value.toString(), false);


                            }
                        }
                );

                // Gives the spinner the current view and the options of the opened camera to build
                // its choices from.
                optionSpinnerView.updateOptions(cameraView, options);

                overlayContainer.addView(optionSpinnerView);

            }
        }


        @Override
        public void onExposureCorrectionChanged(float newValue, @NonNull final float[] bounds, final PointF[] fingers) {

            super.onExposureCorrectionChanged(newValue, bounds, fingers);
        }


        @Override
        public void onPictureTaken(@NonNull final PictureResult picture) {
            super.onPictureTaken(picture);
            // A picture taken during a video is only reported by a toast and does not open the
            // preview screen.
            if (cameraView.isTakingVideo()) {
                showToastMessage("Captured while taking video. Size=" + picture.getSize(), false);
                return;
            }


            long callbackTime = System.currentTimeMillis();
            // With no stamp recorded, 300 ms is assumed. Started at 1000 ms and called back at
            // 1450 ms, the delay sent is 450 ms.
            if (captureStartTime == 0) captureStartTime = callbackTime - 300;
            LOG.w("onPictureTaken called! Launching activity. Delay:", callbackTime - captureStartTime);
            // The result goes over in a static field instead of the Intent, so the preview screen
            // reads it from there.
            PicturePreviewActivity.pictureResult = picture;
            Intent intent = new Intent(CameraActivity.this, PicturePreviewActivity.class);
            intent.putExtra("delay", callbackTime - captureStartTime);
            CameraActivity.this.startActivity(intent);


            // Cleared so a later picture with no stamp falls back to the assumed delay.
            captureStartTime = 0;
            LOG.w("onPictureTaken called! Launched activity.");


        }



        @Override
        public void onVideoRecordingEnd() {
            super.onVideoRecordingEnd();
            LOG.w("onVideoRecordingEnd!");

        }

        @Override
        public void onVideoRecordingStart() {
            super.onVideoRecordingStart();
            LOG.w("onVideoRecordingStart!");

        }

        @Override
        public void onVideoTaken(@NonNull final VideoResult result) {
            super.onVideoTaken(result);
            LOG.w("onVideoTaken called! Launching activity.");
            // Passed to the preview screen in a static field, in the same way as pictures.
            VideoPreviewActivity.videoResult = result;
            // A recording that ends at the view's maximum duration turns the button back too.
            captureButton.resetToPhotoMode();

            Intent intent = new Intent(CameraActivity.this, VideoPreviewActivity.class);
            CameraActivity.this.startActivity(intent);

            LOG.w("onVideoTaken called! Launched activity.");

        }


        @Override
        public void onZoomChanged(float newValue, @NonNull final float[] bounds, final PointF[] fingers) {
            super.onZoomChanged(newValue, bounds, fingers);

        }



    }

    /**
     * One item per Filters value; a tap applies that filter to the camera and moves the highlight.
     */
    public class FilterAdapter2 extends RecyclerView.Adapter<FilterAdapter2.FilterViewHolder> {
        /**
         * Starts at 0, the first filter, whatever filter mode 1 applied.
         */
        private int selectedPosition = 0;

        @NonNull
        @Override
        public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_filter, parent, false);
            return new FilterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
            Filters filter = filters[position]; // 获取当前的 Filter 对象
            String text = filter.name();
            // The NONE filter uses a localized string; other names are lowercased with underscores
            // turned into spaces, so SOME_NAME shows as "some name".
            if (text.equals("NONE")) {
                holder.labelView.setText(CameraActivity.this.getResources().getString(R.string.filter_none));

            } else {
                holder.labelView.setText(text.toLowerCase().replace("_", " "));

            }

            Integer iconResId = filterIcons.get(position); // 从 filterIcons 获取图标
            holder.iconView.setImageResource(iconResId);

            // The selected item gets a pink icon background and blue text; both branches use the
            // same 1.01 scale.
            if (selectedPosition == position) {
                holder.itemView.setScaleX(1.01f);
                holder.itemView.setScaleY(1.01f);

                holder.iconView.setBackgroundColor(Color.parseColor("#FF4081"));
                holder.labelView.setTextColor(0xFF2196F3);
            } else {
                holder.itemView.setScaleX(1.01f);
                holder.itemView.setScaleY(1.01f);
                holder.iconView.setBackgroundColor(Color.TRANSPARENT);
                holder.labelView.setTextColor(0xFF333333);
            }

            holder.itemView.setOnClickListener(v -> {
                // Both the old and the new position are refreshed, so the old item loses its
                // highlight and the new one gains it.
                int previous = selectedPosition;
                selectedPosition = holder.getAdapterPosition();
                notifyItemChanged(previous);
                notifyItemChanged(selectedPosition);
                // The filter is the one captured at bind time; each tap creates a new filter
                // instance.
                cameraView.setFilter(filter.newInstance());

            });
        }

        @Override
        public int getItemCount() {
            // The list length follows filters, which also bounds the filterIcons lookups.
            return filters.length;
        }

        /**
         * Looks up the icon and label views once per holder so binding does not search for them
         * again.
         */
        public class FilterViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;
            public TextView labelView;

            public FilterViewHolder(@NonNull View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iconView );
                labelView = itemView.findViewById(R.id.labelView);
            }
        }
    }


    /**
     * Mode 0 shows a fixed template. Mode 1 takes the ids and the filter from the extras set by
     * start.
     */
    public void setupDefaultWatermark() {


            // 动态生成默认时间文本
            Map<String, String> defaultValues = new HashMap<>();
            // Current local time in the pattern year-month-day hours:minutes.
            String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
            defaultValues.put("tv_time", currentTime);

            CameraLayoutParams defaultTemplate = null;
        // Mode 0 always shows the same built-in template at bottom-start and records it as the
        // current selection.
        if (cameraMode == 0) {

             defaultTemplate = new CameraLayoutParams(1, 0, "考勤打卡", R.layout.template_watermark_7, R.drawable.watermark_default_icon,"热门", Gravity.BOTTOM | Gravity.START);
             selectedWatermarkId = defaultTemplate.templateId;
             selectedLayoutId = defaultTemplate.layoutId;
             selectedWatermarkName = defaultTemplate.name;

        }else if (cameraMode == 1) {







            defaultFilterPos = getIntent().getIntExtra("defFilterPos", -1);


            selectedWatermarkId = getIntent().getIntExtra("defWatermarkId", -1);


            selectedLayoutId = getIntent().getIntExtra("defWatermarkLayoutId", -1);

            filterIndex = defaultFilterPos;

            // Any missing or invalid extra ends the activity before a watermark is loaded or a
            // filter is set.
            if( selectedWatermarkId<=0 || selectedLayoutId<=0 || filterIndex<0  )
            {
                finish();
                return;
            }

             defaultTemplate = new CameraLayoutParams(selectedWatermarkId, 0, "", selectedLayoutId, R.drawable.watermark_default_icon,"热门", Gravity.BOTTOM | Gravity.START);


                // The filter is applied straight to the camera; FilterAdapter2's highlight stays
                // where it was.
                cameraView.setFilter( filters[filterIndex].newInstance());


        }

            // defaultTemplate.iconRes is the layout resource that gets inflated for the watermark.
            loadTemplateAsync(defaultTemplate.layoutId, defaultValues, defaultTemplate.gravity, defaultTemplate.margin);

    }


    /**
     * Clears first so repeated calls do not duplicate the templates.
     */
    public void loadWatermarkTemplates() {
        watermarkTemplates.clear();
        WatermarkLabels.addDefaultItems(watermarkTemplates, this);
    }



    /**
     * Shown tab labels; their positions match categoryNames, which the tab listener uses to find
     * the category.
     */
    public String[] tabTitles;


    public void showWatermarkSheet() {
        // Set before the dialog shows so that addWatermarkView, running meanwhile, keeps the
        // container lifted.
        watermarkPanelShown = true;
        if (watermarkSheetDialog == null) {
            watermarkSheetDialog = new BottomSheetDialog(this, R.style.WatermarkSheetDialog);
            View view = getLayoutInflater().inflate(R.layout.dialog_watermark_sheet, null);

            // 预先计算相机预览和底部面板位置，使用 post 确保布局完成后位置正确
            updatePreviewPosition(true);

            TabLayout tabLayout = view.findViewById(R.id.tab_layout);
            RecyclerView rv = view.findViewById(R.id.rv_watermark_templates);
            // Three template cells per row.
            rv.setLayoutManager(new GridLayoutManager(this, 3));

            view.findViewById(R.id.close_sheet).setOnClickListener(v -> {
                if (watermarkSheetDialog != null && watermarkSheetDialog.isShowing()) {
                    watermarkSheetDialog.dismiss();
                }
            });

            // 初始化分类
            tabTitles = new String[]{
                    getString(R.string.hot_templates),
                    getString(R.string.all_templates),
                    getString(R.string.life_templates),
                    getString(R.string.work_templates),
                    getString(R.string.industry_templates),
                    getString(R.string.task_templates)};
            for (String title : tabTitles) {
                tabLayout.addTab(tabLayout.newTab().setText(title));
            }

            // Starts with the first category, the same string as categoryNames[0], and highlights
            // the current selection.
            WatermarkAdapter adapter = new WatermarkAdapter(
                    filterTemplatesByCategory("热门"),
                    selectedWatermarkId,
                    new WatermarkAdapter.OnWatermarkActionListener() {
                        @Override
                        public void onTemplateSelected(CameraLayoutParams template) {
                            applyTemplate(template);
                            // 模板变化后可能高度变化，重新调整预览位置
                            if (sheetSlideOffset > -1) {
                                watermarkContainer.post(() -> {
                                    // 获取当前对话框
                                    View bottomSheet = watermarkSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                                    if (bottomSheet != null) {
                                        // Maps a slide offset between -1 and 1 to a share of the
                                        // sheet height between 0 and 1: an offset of 0 lifts the
                                        // container by half the sheet height, and 1 by all of it.
                                        float ratio = (sheetSlideOffset + 1.0f) / 2.0f;
                                        watermarkContainer.setTranslationY(-bottomSheet.getHeight() * ratio);
                                    }
                                });
                            }
                        }


                        @Override
                        public void onOverrideChanged(int layoutId, String name) {
                            openEditorForTemplate(layoutId, name);
                        }

                    });
            rv.setAdapter(adapter);

            // Resets every selection field, removes the view, clears the adapter highlight and
            // detaches the drag target, so drags and clicks no longer reach the removed view.
            view.findViewById(R.id.iv_clear_watermark).setOnClickListener(v -> {
                selectedWatermarkId = -1;
                selectedLayoutId = -1;
                watermarkGravity = -1;
                selectedWatermarkName = "";
                watermarkContainer.removeAllViews();
                adapter.setSelectedId(-1);

                // 清除时移除拖动目标
                if (dragContainer != null) {
                    dragContainer.setTargetView(null);
                }
            });

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    // Guards the lookup so a tab position outside categoryNames changes nothing.
                    if (position >= 0 && position < categoryNames.length) {
                        String selectedCategory = categoryNames[position];
                        List<CameraLayoutParams> filteredTemplates = filterTemplatesByCategory(selectedCategory);
                        adapter.setItems(filteredTemplates);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });



            // Calculate peek height for the sheet
            double peekHeightDp = 361.6;
            // Same 361.6 dp to pixel conversion as sheetPeekOffset.
            sheetPeekHeight = (int) (getResources().getDisplayMetrics().density * peekHeightDp);

            BottomSheetBehavior<android.widget.FrameLayout> behavior = watermarkSheetDialog.getBehavior();
            // Start hidden and skip the collapsed state
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            // With collapsed skipped, dragging the sheet down sends it straight to hidden, and the
            // callback below then dismisses the dialog.
            behavior.setSkipCollapsed(true);
            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View sheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // Dismissing runs the dismiss listener, which lowers the watermark again.
                        watermarkSheetDialog.dismiss();
                    }
                }

                @Override
                public void onSlide(@NonNull View sheet, float slideOffset) {
                }
            });

            // Initial preview position: move up by the peek offset
            watermarkContainer.animate().translationY(-sheetPeekOffset).setDuration(300).start();

            // Each way of closing the sheet ends here, clearing the flag and sliding the container
            // back to 0.
            watermarkSheetDialog.setOnDismissListener(dialog -> {
                watermarkPanelShown = false;
                updatePreviewPosition(false);
            });


            // Content is set only after every listener and the behavior are configured.
            watermarkSheetDialog.setContentView(view);
        }else{
            // Reused dialog: only the lift is recomputed before it shows again.
            updatePreviewPosition(true);
        }

        watermarkSheetDialog.show();
    }

    // 辅助方法：更新预览位置
    public void updatePreviewPosition(boolean show) {
        if (!show) {
            // 隐藏面板时恢复原位
            previewTranslation = 0;
            watermarkContainer.animate().translationY(0).setDuration(250).start();
            return;
        }

        // 首先检查是否有子视图
        if (watermarkContainer.getChildCount() == 0) {
            // With no watermark there is nothing to keep clear of the sheet.
            return;
        }

        View preview = watermarkContainer.getChildAt(0);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenH = dm.heightPixels;
        float peekHeightDp = 361.6f;
        float peekPx = peekHeightDp * dm.density;

        // Posted so the preview has been laid out before its position is read.
        preview.post(() -> {
            int[] loc = new int[2];
            preview.getLocationOnScreen(loc);
            float previewBottom = loc[1] + preview.getHeight();
            float distance = screenH - previewBottom;

            // 计算所需的平移量
            previewTranslation = distance < peekPx ? (distance - peekPx) : 0;
            watermarkContainer.animate()
                    .translationY(previewTranslation)
                    .setDuration(30)
                    .start();
        });
    }



    // 在后台线程中异步加载模板
    public void loadTemplateAsync(int layoutId, Map<String, String> dataMap, int gravity, int marginDp) {
        // The resource entry name is the key for the database lookup in loadTemplate and the
        // TEMPLATE_NAME sent to the editor.
        String templateName = getResources().getResourceEntryName(layoutId);

        // A new thread per call keeps the database read off the UI thread.
        new Thread(() -> {
            loadTemplate(templateName, layoutId, gravity, marginDp);
        }).start();
    }



    /**
     * 默认水印展示
     */
    public void loadTemplate(String name, int layoutId, int gravity, int marginDp) {
        // 优先从数据库中获取模板配置
        TemplateRecord tr = AppDatabase.getInstance(this).getWatermarkDao().findByName(name);
        WatermarkConfig cfg;
        if (tr != null && tr.configJson != null) {
            cfg = new Gson().fromJson(tr.configJson, WatermarkConfig.class);
            // Older saved JSON may lack these maps, so empty ones are filled in and later code can
            // use them without null checks.
            if (cfg.visibilityMap == null) cfg.visibilityMap = new HashMap<>();
            if (cfg.overrideContent == null) cfg.overrideContent = new HashMap<>();
        } else {
            cfg = new WatermarkConfig();
            cfg.templateName = name;
            cfg.visibilityMap = new HashMap<>();
            cfg.overrideContent = new HashMap<>();
            for (Map.Entry<String, WatermarkLabels.LabelSpec> e : WatermarkLabels.labelSpecs.entrySet()) {
                cfg.visibilityMap.put(e.getKey(), e.getValue().visible);
            }
        }
        final WatermarkConfig configFinal = cfg;
        // 主线程加载视图并渲染
        runOnUiThread(() -> addWatermarkView(layoutId,  configFinal, gravity, marginDp));
    }

    /**
     * Opens the editor for a layout; the updated config comes back through editLauncher.
     */
    public void openEditorForTemplate(int layoutId, String currentName) {
        Intent edit = new Intent(CameraActivity.this, EditWatermarkActivity.class);
        edit.putExtra("TEMPLATE_NAME", getResources().getResourceEntryName(layoutId));
        edit.putExtra("currentWatermarkName", currentName);
        // With no config loaded yet, the editor gets no current_config extra.
        if (watermarkConfig != null) {
            edit.putExtra("current_config", watermarkConfig);
        }
        editLauncher.launch(edit);
    }


    // 每次打开图库后用户确定后回调 onImagePicked(uri)
    public final ActivityResultLauncher<String> imagePickLauncher =
            registerForActivityResult(new ActivityResultContracts.GetContent(), this::onImagePicked);

    public void onImagePicked(Uri uri) {
        // A null Uri means the picker was closed without a choice, and nothing is opened.
        if (uri != null) {
            // 启动编辑页面，把 Uri toString 传过去
            PhotoEditActivity.launchWithImage(this, uri.toString());
        }
    }

    // 编辑页面返回后的回调
    public ActivityResultLauncher<Intent> editLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                // Only an OK result that carries an updated_config replaces the current config;
                // cancelling keeps the old one.
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    WatermarkConfig newConfig = (WatermarkConfig) result.getData().getSerializableExtra("updated_config");
                    if (newConfig != null) {
                        this.watermarkConfig = newConfig;
                        // Rewrites the labels of the current view in place; the layout and gravity
                        // stay the same.
                        refreshWatermark();
                    }
                }
            });


    /**
     * 展示水印
     */
    public void addWatermarkView(int layoutId, WatermarkConfig config, int gravity, int marginDp) {

        // 清除原有所有子视图
        watermarkContainer.removeAllViews();
        // 解析模板布局，获取唯一的根视图
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated against the container without attaching it, so the view gets FrameLayout params
        // that the cast below can rely on.
        View template = inflater.inflate(layoutId, watermarkContainer, false);
        // 保存当前水印视图及其配置，方便后续拖拽和透明度调整
        watermarkView = template;
        this.watermarkConfig = config;

        // 根据逻辑名替换模板内文字
        WatermarkLabels.applyToView(template, config, WatermarkLabels.buildPreviewValues());
        // 为视图设置对齐方式和边距
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) template.getLayoutParams();
        lp.gravity = gravity;
        // Equal margins on all sides, converted from dp: 8 dp at density 2.75 gives 22 px.
        int px = (int) (marginDp * getResources().getDisplayMetrics().density);
        lp.setMargins(px, px, px, px);
        // Zero translation means the new view starts at its gravity position with no offset
        // carried over.
        template.setTranslationX(0f);
        template.setTranslationY(0f);

        template.setLayoutParams(lp);
        // 添加到容器（带淡入效果）
        watermarkContainer.setAlpha(0.001f);
        watermarkContainer.addView(template);
        // The container stays almost invisible for 100 ms, so the view does not show before it is
        // settled.
        watermarkContainer.postDelayed(() -> watermarkContainer.setAlpha(1f), 100);

// 根据面板状态更新预览位置
        if (watermarkPanelShown) {
            updatePreviewPosition(true);
        } else {
            watermarkContainer.setTranslationY(0f);
        }

        // 更新 DragInterceptContainer 中的目标视图和点击监听
        dragContainer.setTargetView(template);
        // A tap on the watermark opens the editor for the current selection.
        dragContainer.setOnWatermarkClickListener(this::onWatermarkClick);
    }

    /**
     * 刷新水印
     */
    public void refreshWatermark() {
        // Does nothing until a watermark has been shown; preview values are built fresh on each
        // call.
        if (watermarkView != null && watermarkConfig != null) {
            Map<String, String> values = WatermarkLabels.buildPreviewValues();
            WatermarkLabels.applyToView(watermarkView, watermarkConfig, values);
        }
    }
    public void onWatermarkClick() {
        // Uses the stored selection, so it opens the template last applied or loaded by default.
        openEditorForTemplate(selectedLayoutId, selectedWatermarkName);
    }

    public RecyclerView filterRecycler;

    /**
     * Compared with each template's category using equals; the second entry matches every template
     * in filterTemplatesByCategory, and the order matches tabTitles.
     */
    public final String[] categoryNames = { "热门", "全部", "生活", "工程", "行业", "任务" };

    /**
     * Records the template as the current selection, then loads its view asynchronously.
     */
    public void applyTemplate(CameraLayoutParams template) {
        selectedWatermarkId = template.templateId;
        selectedLayoutId = template.layoutId;
        watermarkGravity = template.gravity;
        selectedWatermarkName = template.name;

        Map<String, String> values = new HashMap<>();
        values.put("tv_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date()));

        // Resets the lift so the new view is measured from rest; onTemplateSelected may lift it
        // again after layout.
        watermarkContainer.setTranslationY(0f);
        loadTemplateAsync(template.layoutId, values, template.gravity, template.margin);
    }

    /**
     * Returns a new list in the templates' stored order; it is empty when nothing matches.
     */
    public List<CameraLayoutParams> filterTemplatesByCategory(String category) {
        List<CameraLayoutParams> filteredList = new ArrayList<>();
        // 遍历 watermarkTemplates，找到属于对应类别的水印，或者选择“全部”时返回全部
        for (CameraLayoutParams item : watermarkTemplates) {
            if (item.category.equals(category) || "全部".equals(category)) {
                filteredList.add(item);
            }
        }
        return filteredList;
    }

    /**
     * Set once in onCreate from 361.6 dp.
     */
    public int sheetPeekOffset = 0; // 水印面板打开时水印容器上移的距离
    public float sheetStartOffset = 0;
    public float sheetOffsetY = 0;
    /**
     * Set in showWatermarkSheet from the same 361.6 dp.
     */
    public int sheetPeekHeight = 0; // 水印面板的 peek 高度
    /**
     * Starts at -1, which makes onTemplateSelected skip its re-lift.
     */
    public float sheetSlideOffset = -1f; // 最新的 BottomSheet 滑动偏移值（-1 到 1）

    public View bottomSheetHandle; // 底部面板的拖动按钮




    /**
     * The overlay fades in over 200 ms while the panel slides up 500 px over 300 ms; the distance
     * is in pixels, not dp.
     */
    public void showPanel() {
        overlayView.setVisibility(View.VISIBLE);
        // 动画：淡入透明度
        overlayView.setAlpha(0f);
        overlayView.animate()
                .alpha(1f)
                .setDuration(200)
                .start();
        // 动画：从底部滑上面板
        panelView.setVisibility(View.VISIBLE);
        panelView.setTranslationY(500); // 初始下移
        panelView.animate()
                .translationY(0)
                .setDuration(300)
                .start();
    }

    /**
     * The views stay VISIBLE until their end actions run, so onBackPressed still sees the panel as
     * open while it slides out.
     */
    public void hidePanel() {
        overlayView.animate()
                .alpha(0f)
                .setDuration(200)
                .withEndAction(this::onOverlayHidden)
                .start();
        panelView.animate()
                .translationY(500)
                .setDuration(300)
                .withEndAction(this::onPanelHidden)
                .start();
    }

    /**
     * End action of the overlay fade; GONE stops it catching taps once it is invisible.
     */
    public void onOverlayHidden( ) {
        // 完全隐藏蒙层
        overlayView.setVisibility(View.GONE);
    }

    /**
     * End action of the slide-out; from then on onBackPressed treats the panel as closed.
     */
    public void onPanelHidden( ) {
        // 隐藏面板
        panelView.setVisibility(View.GONE);
    }


}
