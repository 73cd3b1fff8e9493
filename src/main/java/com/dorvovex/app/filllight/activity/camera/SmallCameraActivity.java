/*
 * Runs a screen that combines a colored fill-light surface with a small CameraX preview, plus an
 * optional overlay window that can launch another app. Every color input (seek bars, color wheel,
 * color board, palette and saved presets) ends in pickedColor, which applyPreviewColor and
 * refreshOverlayBackground paint. Camera use starts only after permissions pass:
 * requestPermissionsIfNeeded leads to startCamera, which binds the preview, photo and video use
 * cases that takePhoto and startVideoRecording use. The preview frame is dragged and pinched by
 * editing its margins and size. The overlay window is moved, resized, minimized to a screen edge
 * and restored through WindowManager layout updates.
 */
package com.dorvovex.app.filllight.activity.camera;

import app.util2.AppUtils;
import app.util2.MediaStoreHelper;
import app.util2.PermissionUtils;
import app.util2.SharedPrefsUtils;

import app.dialog.ConfirmDialog;
import app.dialog.InputDialog;

import danmu.Blessing;

import app.menu.ActionMenu;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvovex.app.filllight.R;
import com.dorvovex.app.filllight.activity.MoreActivity;
import com.dorvovex.app.filllight.activity.setting.SettingsActivity;
import com.dorvovex.app.filllight.adapter.FillLightAdapter;
import com.dorvovex.app.filllight.adapter.FillLightSaveAdapter;
import com.dorvovex.app.filllight.databinding.ActivitySmallCameraBinding;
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

import store.SavedColorStore;

import zhou.colorpalette.core.ColorBoard;
import zhou.colorpalette.core.ColorWheel;
import zhou.colorpalette.core.CustomSplitView;

/**
 * Also serves as the click listener for the views registered in bindControlListeners; onClick
 * routes each click by view id.
 */
public class SmallCameraActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read from the can_user_counts preference in setupCameraControls; being static, it is shared
     * by every instance of this screen.
     */
    public static int userCount;
    public MediaStoreHelper mediaSaver;
    public ExecutorService cameraExecutor;
    public Recording activeRecording;
    /**
     * Chooses which half of the split view receives pickedColor in applyPreviewColor: 1 paints the
     * top, any other value paints the bottom. Set from the split view's tapped item position.
     */
    public int paletteTarget = 1;
    /**
     * True while the control panel is collapsed; hideControls and showControls keep it in step,
     * and the Back key, preview taps and onClick toggle it.
     */
    public boolean controlsHidden = true;
    public boolean paletteVisible = false;
    /**
     * Set from brightnessSeekBar and used as the alpha channel in computeColor; the brightness
     * field below is set from temperatureSeekBar and multiplies the RGB channels.
     */
    public int alpha = 255;
    public int brightness = 255;
    public int red = 255;
    public int green = 0;
    public int blue = 255;
    /**
     * The color currently applied to the light view, split view and overlay background;
     * computeColor, the color board and both preset lists overwrite it.
     */
    public int pickedColor = -84287;
    public int lastColor = -1;
    /**
     * When false, the preview frame, flash, settings, toolbar and tab views stay hidden, and
     * toggleLens returns without flipping the camera.
     */
    public boolean previewEnabled = true;
    /**
     * Handler created during construction on the main thread, used for the delayed WebView reveal
     * and the two-step reset of the alpha bar.
     */
    public Handler handler = new Handler();
    /**
     * Kept as fields so each confirm listener can dismiss the dialog it belongs to once a
     * non-empty name is entered.
     */
    public InputDialog addDialog = null;
    public InputDialog renameDialog = null;
    public String agreementUrl;

    /**
     * Fixed palette entries built in setupColorList; the last entry has no text and its clicks are
     * ignored.
     */
    public List<Blessing> colorList;
    public FillLightAdapter colorAdapter;
    /**
     * Presets loaded from SavedColorStore and written back in full after every add, rename or
     * delete; the preset_add_row click caps them at 20.
     */
    public List<Blessing> savedItems;
    public FillLightSaveAdapter saveAdapter;
    public ActionMenu actionMenu;

    /**
     * Raw screen coordinates of the finger and the frame margins when a preview drag starts;
     * movePreview adds the finger travel to these start margins.
     */
    public float dragStartRawX, dragStartRawY;
    public int startLeftMargin, startTopMargin;

    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public boolean isDragging = false;
    /**
     * Set by either pinch path (ScaleGestureDetector or handlePinchEvent); while true, drags are
     * neither started nor moved and the gesture detector receives no events.
     */
    public boolean isPinching = false;
    /**
     * Current preview size relative to baseWidth and baseHeight; each pinch step multiplies it and
     * applyPreviewScale stores the clamped result.
     */
    public float currentScale = 1.0f;
    public final float minScale = 0.4f;
    /**
     * Upper bound for the pinch scale; recomputed after the first layout as the smaller of 2 and
     * screenWidth / baseWidth, so the frame cannot grow wider than the screen.
     */
    public float maxScale = 2.0f;
    /**
     * Finger distance at the last applied pinch step, or -1 when no two-finger pinch is tracked; a
     * positive value also makes onScale leave resizing to handlePinchEvent.
     */
    public float pinchBaseDistance = -1f;
    public int pinchStartWidth, pinchStartHeight;
    /**
     * Preview size measured after the first layout; scaling, the 0.4 minimum and the double-tap
     * reset are all relative to it.
     */
    public int baseWidth, baseHeight;
    public int previewWidth, previewHeight;
    public int screenWidth, screenHeight;
    public int statusBarHeight;
    /**
     * Set once the preview has been centered or its margins restored, so the posted first-layout
     * runnable does not move it again.
     */
    public boolean layoutInitialized = false;

    /**
     * Index into ratios and ratioNames; the default 3 selects 16:9.
     */
    public int ratioIndex = 3;
    /**
     * Width-over-height factors; overlay height is computed as width divided by the chosen factor.
     */
    public float[] ratios = {4f / 3f, 3f / 4f, 1f, 16f / 9f};
    public String[] ratioNames = {"4:3", "3:4", "1:1", "16:9"};

    public Context context;
    public Activity hostActivity;
    public ActivitySmallCameraBinding binding;

    /**
     * Pixel sizes derived from dp in initDimensions: minPreviewWidth and maxWidth bound the
     * overlay pinch, collapsedWidth and collapsedHeight give the minimized tab, and edgeMargin is
     * the gap kept from the top and bottom edges.
     */
    public int minPreviewWidth, maxWidth, defaultWidth;
    public int collapsedWidth, collapsedHeight, edgeMargin;
    public int minimizedWidth, minimizedHeight;

    public AlertDialog.Builder ratioDialogBuilder;
    public ImageView closeButton, sideIcon, arrowIcon;
    public TextView ratioLabel;
    public View overlayBackground, maskView;

    public WindowManager windowManager;
    public View floatingView;
    /**
     * Live overlay position and size; every drag, pinch and animation writes here and then pushes
     * the whole object with updateViewLayout.
     */
    public WindowManager.LayoutParams floatingParams;
    public int floatWidth, floatHeight;
    public float overlayTouchRawX, overlayTouchRawY;
    public int overlayStartX, overlayStartY;
    public boolean overlayMoved = false;
    /**
     * True only between a successful addView and a removal; onFloatingDialogConfirm checks it to
     * launch the app without creating a second window.
     */
    public boolean overlayShown = false;
    /**
     * Set in onDestroy; isFloatingValid and delayedShowFloating check it, so no overlay is created
     * or updated after the activity is gone.
     */
    public boolean destroyed = false;
    public boolean minimized = false;
    /**
     * Expanded overlay geometry remembered before minimizing; restoreFloating uses it to return to
     * the same size and vertical position.
     */
    public int savedWidth, savedHeight;
    public int savedX = 0;
    public int savedY = 0;

    /**
     * Entries for showRatioDialog, replaced by a string-array resource in onCreate. Positions 0 to
     * 5 choose an app, position 6 opens the ratio picker and position 7 cancels.
     */
    public String[] ratioLabels = {"1. 美图秀秀", "2. 美颜相机", "3. 轻颜相机", "4. Faceu激萌", "5. B612咔叽", "6. 仅开启悬浮", "悬浮窗当前比例：16:9", "取消"};
    /**
     * Parallel to ratioLabels and indexed by selectedAppIndex; an empty entry makes launchApp
     * return false without starting anything.
     */
    public String[] appPackages = {"com.mt.mtxx.mtxx", "com.meitu.meiyancamera", "com.gorgeous.lite",
            "com.lemon.faceu", "com.campmobile.snowcamera", "", "", ""};
    public int selectedAppIndex = 0;

    /**
     * Front camera by default; toggleLens rebuilds the selector from lensFacing and restarts the
     * camera.
     */
    public CameraSelector cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
    public int lensFacing = CameraSelector.LENS_FACING_FRONT;
    public Preview preview;
    public ImageCapture imageCapture;
    public VideoCapture<Recorder> videoCapture;
    public Camera boundCamera;
    public boolean isRecording = false;
    public int captureMode = 0; // 0:拍照 1:录像 2:定时
    /**
     * Countdown and elapsed-time timers; wherever they are not null they are cancelled on pause,
     * on tab change and on destroy.
     */
    public CountDownTimer countdownTimer;
    public long recordStartTime = 0;
    public Timer elapsedTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureSystemBars();
        // The FROM_FLOATING extra is put by wakeUpApp; removing it here means later reads of this
        // intent no longer carry it.
        if (getIntent() != null && getIntent().getBooleanExtra("FROM_FLOATING", false)) {
            getIntent().removeExtra("FROM_FLOATING");
        }
        context = this;
        hostActivity = this;
        binding = ActivitySmallCameraBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Replaces the inline label array, while showRatioDialog still treats positions 6 and 7 as
        // the ratio and cancel entries.
        ratioLabels = getResources().getStringArray(R.array.fill_light_ratio_entries);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.activity_main1), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Order matters. setupGestures reads the window metrics and posts the first-layout
        // runnable, initDimensions then overwrites screenWidth and screenHeight from the system
        // resources, and bindControlListeners runs before setupCameraControls, which replaces the
        // topRightButton listener set there.
        setupGestures();
        initDimensions();
        bindControlListeners();
        setupCameraControls();
        setupWebView();

        agreementUrl = "file:///android_asset/html/ios_user_agreement.html";
        loadAgreementPage();
        // Starts the camera at once when every permission is already granted; otherwise shows the
        // explanation dialog.
        requestPermissionsIfNeeded();
    }

    /**
     * Configures the agreement WebView: JavaScript and DOM storage on, file and content access on
     * for the asset URL, pinch zoom without on-screen buttons, and LOAD_NO_CACHE so each load
     * skips the cache.
     */
    public final void setupWebView() {
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.getSettings().setAllowFileAccess(true);
        binding.webView.getSettings().setAllowContentAccess(true);

        binding.webView.getSettings().setSupportZoom(true);
        binding.webView.getSettings().setBuiltInZoomControls(true);
        binding.webView.getSettings().setDisplayZoomControls(false);

        binding.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                binding.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                binding.progressBar.setVisibility(View.GONE);

                // The view is made visible 10 ms after the page finishes, posted on the activity
                // handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.webView.setVisibility(View.VISIBLE);
                    }
                }, 10);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                binding.progressBar.setVisibility(View.GONE);
                // A load error replaces the page with inline HTML, so the view shows a fixed
                // failure message instead of the system error page.
                view.loadData("<html><body>" + "<div style='text-align:center;padding:50px;'>" + "<h3>加载失败</h3>" + "<p>无法加载隐私协议内容</p>" + "</div>" + "</body></html>", "text/html", "UTF-8");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView itself load every URL it navigates to instead
                // of handing it to another app.
                return false;
            }
        });

        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress below 100 updates the bar; reaching 100 hides it, as onPageFinished
                // also does.
                if (newProgress < 100) {
                    binding.progressBar.setProgress(newProgress);
                } else {
                    binding.progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Computes screen size and dp-based sizes once; updateRatioDimensions then derives the default
     * overlay size from the current ratio.
     */
    private void initDimensions() {
        this.screenWidth = readScreenWidth();
        this.screenHeight = readScreenHeight();
        this.maxWidth = this.screenWidth;
        this.minPreviewWidth = dpToPx(150);
        this.defaultWidth = dpToPx(200);
        this.collapsedWidth = dpToPx(25);
        this.collapsedHeight = dpToPx(60);
        this.edgeMargin = dpToPx(5);
        updateRatioDimensions();
    }

    private int readScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private int readScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * 更新比例参数
     */
    private void updateRatioDimensions() {
        // Width always resets to defaultWidth (200 dp) and height follows the ratio: at 2 px per
        // dp, 400 px wide at 16:9 gives 400 / 1.777 = 225 px, and at 3:4 gives 400 / 0.75 = 533
        // px.
        float ratio = ratios[ratioIndex];
        floatWidth = defaultWidth;
        floatHeight = (int) (floatWidth / ratio);
        // The saved size is refreshed only for an attached, expanded overlay, so a minimized
        // window keeps its pre-minimize size for restoreFloating.
        if (!minimized && isFloatingValid()) {
            savedWidth = floatWidth;
            savedHeight = floatHeight;
        }
        minimizedWidth = dpToPx(25);
        minimizedHeight = dpToPx(60);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    /**
     * Content is drawn behind transparent system bars; the insets listeners in onCreate and
     * setupCameraControls pad the root views back out from under them.
     */
    private void configureSystemBars() {
        EdgeToEdge.enable(this);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            View decorView = getWindow().getDecorView();
            int visibility = decorView.getSystemUiVisibility();
            if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                // The light-navigation-bar flag is cleared at night for light icons and set by day
                // for dark icons.
                visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decorView.setSystemUiVisibility(visibility);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the controls open, Back closes them instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!controlsHidden) {
                controlsHidden = true;
                hideControls();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the drag flag and undoes the 0.98 shrink that startPreviewDrag applied, with the same
     * 150 ms duration.
     */
    private void endPreviewDrag() {
        isDragging = false;
        binding.previewFrame.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
    }

    /**
     * Common path for every channel change: recompute the color from the fields, paint the visible
     * light surface, then the overlay background if one exists.
     */
    private void updateColorFromSeek() {
        pickedColor = computeColor();
        applyPreviewColor();
        refreshOverlayBackground();
    }

    /**
     * Brightness scales each RGB channel linearly while alpha passes through unchanged: with
     * brightness 128, m = 0.502, so red 255 becomes 128 and green 0 stays 0.
     */
    private int computeColor() {
        float m = brightness / 255f;
        return Color.argb(alpha, (int) (red * m), (int) (green * m), (int) (blue * m));
    }

    /**
     * Wires every color control and both preset lists, then seeds the channels from the color
     * wheel so the first paint matches it.
     */
    private void bindControlListeners() {
        binding.relativeLayout.setOnClickListener(this);
        binding.lightView.setOnClickListener(this);
        binding.splitView.setOnClickListener(this);
        binding.gridButton.setOnClickListener(this);
        binding.switchButton.setOnClickListener(this);
        binding.timerButton.setOnClickListener(this);
        binding.modeButton.setOnClickListener(this);
        binding.leftImageButton.setOnClickListener(this);
        binding.flashButton.setOnClickListener(this);
        binding.settingsButton.setOnClickListener(this);
        binding.topRightButton.setOnClickListener(this);
        binding.galleryButton.setOnClickListener(this);
        binding.actionButton.setOnClickListener(this);
        binding.previewImage.setOnClickListener(this);
        binding.cardView.setOnClickListener(this);
        // An empty click listener makes the frame clickable; taps are actually handled by the
        // touch listener set in setupGestures.
        binding.previewFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        binding.splitView.setOnItemClickListener(new CustomSplitView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (AppUtils.isRapidRepeat(400)) {
                    return;
                }
                // With the controls open, a split-view tap only closes them. With them closed, it
                // records the tapped half as paletteTarget and opens them; both position branches
                // do the same.
                if (!controlsHidden) {
                    hideControls();
                    return;
                }
                paletteTarget = position;

                if (position == 1) {
                    showControls();
                } else {
                    showControls();
                }
            }
        });
        binding.brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The raw progress becomes the alpha channel and is echoed in the label.
                alpha = progress;
                binding.labelOne.setText(progress + "");
                updateColorFromSeek();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.temperatureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This bar's progress becomes the brightness multiplier applied in computeColor.
                brightness = progress;
                binding.labelTwo.setText(progress + "");
                updateColorFromSeek();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.colorBoard.setOnColorSelectListener(new ColorBoard.OnColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                // A board pick is painted directly without updating red, green and blue, so the
                // next seek-bar or wheel change recomputes from those fields and replaces it.
                pickedColor = color;
                applyPreviewColor();
            }
        });
        binding.colorWheel.setOnColorChangedListener(new ColorWheel.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                Log.d("test", "color " + color);
                // The wheel supplies only RGB; alpha and brightness keep their current values and
                // are reapplied by updateColorFromSeek.
                red = Color.red(color);
                green = Color.green(color);
                blue = Color.blue(color);
                updateColorFromSeek();
            }
        });
        // Replaces the onClick(this) registration above, so this button opens SettingsActivity
        // instead of reaching the gallery branch of onClick.
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SmallCameraActivity.this, SettingsActivity.class));
            }
        });
        // Initial seeding: channels come from the wheel's current color and are painted, then both
        // bars are set to 255. SeekBar notifies its listener only when the value changes, so a bar
        // already at 255 leaves its field at the default of 255.
        pickedColor = computeColor();
        int wheelColor = binding.colorWheel.getColor();
        red = Color.red(wheelColor);
        green = Color.green(wheelColor);
        blue = Color.blue(wheelColor);
        updateColorFromSeek();
        binding.brightnessSeekBar.setProgress(255);
        binding.temperatureSeekBar.setProgress(255);
        setupColorList();
        setupSavedList();
        applyControlVisibility();
    }

    private void setupColorList() {
        colorList = new ArrayList<>();
        // Each palette entry pairs a thumbnail, a color stored in the index slot and a label; the
        // trailing no-argument entry has no text, so the click handler below skips it.
        colorList.add(new Blessing(R.drawable.img_filter1, -84287, getResources().getString(R.string.fill_light_color_list_one)));
        colorList.add(new Blessing(R.drawable.img_filter2, -6541057, getResources().getString(R.string.fill_light_color_list_two)));
        colorList.add(new Blessing(R.drawable.img_filter3, -11954709, getResources().getString(R.string.fill_light_color_list_three)));
        colorList.add(new Blessing(R.drawable.img_filter4, -5637889, getResources().getString(R.string.fill_light_color_list_four)));
        colorList.add(new Blessing(R.drawable.img_filter5, Color.WHITE, getResources().getString(R.string.fill_light_color_list_five)));
        colorList.add(new Blessing(R.drawable.img_filter6, -1852433, getResources().getString(R.string.fill_light_color_list_six)));
        colorList.add(new Blessing(R.drawable.img_filter7, -207102, getResources().getString(R.string.fill_light_color_list_seven)));
        colorList.add(new Blessing(R.drawable.img_filter8, -502271, getResources().getString(R.string.fill_light_color_list_eight)));
        colorList.add(new Blessing());
        colorAdapter = new FillLightAdapter(context, colorList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.filterList.setLayoutManager(layoutManager);
        binding.filterList.setItemAnimator(new DefaultItemAnimator());
        colorAdapter.setListener(new FillLightAdapter.OnFillLightClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Blessing item = colorList.get(position);
                // A palette pick sets the alpha bar to the color's own alpha, restores full
                // brightness (255), and splits RGB into the channel fields, so later slider moves
                // start from this color.
                if (!TextUtils.isEmpty(item.getText())) {
                    pickedColor = item.getIndex();
                    alpha = Color.alpha(pickedColor);
                    binding.brightnessSeekBar.setProgress(alpha, true);
                    brightness = 255;
                    binding.temperatureSeekBar.setProgress(brightness, true);

                    red = Color.red(pickedColor);
                    green = Color.green(pickedColor);
                    blue = Color.blue(pickedColor);
                    updateColorFromSeek();
                }
            }
        });
        binding.filterList.setAdapter(colorAdapter);
    }

    private void setupSavedList() {
        savedItems = new ArrayList<>();
        // Stored presets are copied into a list owned here; a null or empty load leaves it empty.
        List<Blessing> refreshItems = SavedColorStore.getInstance().load();
        if (refreshItems != null && refreshItems.size() > 0) {
            savedItems.addAll(refreshItems);
        }
        saveAdapter = new FillLightSaveAdapter(context, savedItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.presetList.setLayoutManager(layoutManager);
        binding.presetList.setItemAnimator(new DefaultItemAnimator());
        saveAdapter.setListener(new FillLightSaveAdapter.OnFillLightSaveActionListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Same as a palette pick, except the position indexes savedItems and there is no
                // empty-text check.
                Blessing item = savedItems.get(position);
                pickedColor = item.getIndex();
                alpha = Color.alpha(pickedColor);
                binding.brightnessSeekBar.setProgress(alpha, true);
                binding.temperatureSeekBar.setProgress(255, true);
                red = Color.red(pickedColor);
                green = Color.green(pickedColor);
                blue = Color.blue(pickedColor);
                updateColorFromSeek();
            }

            @Override
            public void onItemLongClick(int position, View view) {
                // The menu is anchored to relativeLayout rather than the pressed row; the
                // long-pressed position is captured for both rename and delete.
                showItemMenu(binding.relativeLayout, position);
            }
        });
        binding.presetList.setAdapter(saveAdapter);
    }

    private void showItemMenu(View anchor, int position) {
        actionMenu = new ActionMenu(this);
        actionMenu.setHeader(getResources().getString(R.string.fill_light_dialog_title_three), getResources().getString(R.string.fill_light_toast_msg_seven));
        actionMenu.setMenuListener(new ActionMenu.ActionMenuListener() {
            @Override
            public void onRename() {
                showRenameDialog(position);
            }

            @Override
            public void onDelete() {
                // Removes by the position captured at long press, refreshes the whole list and
                // persists the full list.
                savedItems.remove(position);
                saveAdapter.notifyDataSetChanged();
                SavedColorStore.getInstance().save(savedItems);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.fill_light_toast_msg_five), Toast.LENGTH_SHORT).show();
            }
        });
        actionMenu.show(anchor);
    }

    private void showAddColorDialog() {
        // The suggested name is a resource string followed by the next item number, for example 3
        // when two presets exist.
        InputDialog.InputDialogBuilder builder = new InputDialog.InputDialogBuilder(this, getResources().getString(R.string.fill_light_dialog_title_one), getResources().getString(R.string.fill_light_text) + (savedItems.size() + 1));
        builder.setConfirmListener(new InputDialog.OnConfirmListener() {
            @Override
            public void onConfirm(View view, String text) {

                // Empty text keeps the dialog open with a toast. A valid name appends pickedColor,
                // scrolls to the new last row and saves all presets before dismissing.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.mandatory), Toast.LENGTH_SHORT).show();
                } else {
                    savedItems.add(new Blessing(pickedColor, text));
                    saveAdapter.notifyDataSetChanged();
                    binding.presetList.scrollToPosition(savedItems.size() - 1);
                    SavedColorStore.getInstance().save(savedItems);
                    addDialog.dismiss();
                }
            }
        });
        addDialog = builder.create();
        addDialog.show();
    }

    private void showRenameDialog(int position) {
        // The field starts with the current name; a confirmed non-empty name overwrites it in
        // place and the whole list is saved again.
        InputDialog.InputDialogBuilder builder = new InputDialog.InputDialogBuilder(this, getResources().getString(R.string.fill_light_dialog_title_one), savedItems.get(position).getText());
        builder.setConfirmListener(new InputDialog.OnConfirmListener() {
            @Override
            public void onConfirm(View view, String text) {

                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.mandatory), Toast.LENGTH_SHORT).show();
                } else {
                    savedItems.get(position).setText(text);
                    saveAdapter.notifyDataSetChanged();
                    SavedColorStore.getInstance().save(savedItems);
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.fill_light_toast_msg_six), Toast.LENGTH_SHORT).show();
                    renameDialog.dismiss();
                }
            }
        });
        renameDialog = builder.create();
        renameDialog.show();
    }

    public final void onFlipCameraClick(View view) {
        toggleLens();
    }

    /**
     * Sets up the capture UI: the media helper, a single background thread for photo callbacks,
     * the flip buttons, the three mode tabs and the capture button's listener.
     */
    private void setupCameraControls() {
        userCount = AppUtils.getPrefInt(this, "can_user_counts", 0);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.camera_root), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        mediaSaver = new MediaStoreHelper(this);
        // Single-thread executor passed to takePicture; its callbacks run off the main thread,
        // which is why they post UI work back.
        cameraExecutor = Executors.newSingleThreadExecutor();
        binding.flipButton.setOnClickListener(this::onFlipCameraClick);
        // Replaces the onClick(this) listener from bindControlListeners, so this button flips the
        // camera.
        binding.topRightButton.setOnClickListener(this::onFlipCameraClick);
        binding.topRightButton.setVisibility(View.VISIBLE);
        binding.topRightButton.setAlpha(1f);
        // Tab positions map directly to captureMode: 0 photo, 1 video, 2 timer.
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.camera_tab_photo), true);
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.camera_tab_video));
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.camera_tab_timer));
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The button mode is flipped twice in between and then set again by the final
                // updateCaptureModeButton, so the mode it ends with follows captureMode alone.
                captureMode = tab.getPosition();
                updateCaptureModeButton();
                CameraCaptureButton.Mode mode = binding.captureButton.getMode();
                if (mode == CameraCaptureButton.Mode.PHOTO) {
                    binding.captureButton.setMode(CameraCaptureButton.Mode.VIDEO);
                } else {
                    binding.captureButton.setMode(CameraCaptureButton.Mode.PHOTO);
                }
                // Leaving video mode while recording stops the recording; otherwise the button is
                // simply reset.
                if (captureMode != 1 && isRecording) {
                    stopRecording();
                } else {
                    binding.captureButton.reset();
                }
                // Leaving timer mode cancels any running countdown and hides its text.
                if (captureMode != 2 && countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                    binding.countdownText.setVisibility(View.GONE);
                }
                if (binding.captureButton.getMode() == CameraCaptureButton.Mode.PHOTO) {
                    binding.captureButton.setMode(CameraCaptureButton.Mode.VIDEO);
                } else {
                    binding.captureButton.setMode(CameraCaptureButton.Mode.PHOTO);
                }
                updateCaptureModeButton();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        binding.captureButton.setOnCaptureListener(new CameraCaptureButton.OnCaptureListener() {
            @Override
            public void onRecordProgress(int value) {
            }

            @Override
            public void onPressStart() {
            }

            @Override
            public void onRecordStop() {
                stopRecording();
            }

            @Override
            public void onRecordDuration(int value) {
            }

            @Override
            public void onClickCapture() {
                // In photo mode a click needs all permissions and canCapture before takePhoto
                // runs; in timer mode it only runs the permission check.
                if (captureMode == 0) {
                    if (!ensurePermissions()) {
                        return;
                    }
                    if (!canCapture()) {
                        return;
                    }
                    takePhoto();
                } else if (captureMode == 2) {
                    ensurePermissions();
                }
            }

            @Override
            public void onPressEnd() {
            }

            @Override
            public void onRecordStart() {
                // A record start without permissions stops at once, so the button and timers
                // return to idle.
                if (!ensurePermissions()) {
                    stopRecording();
                    return;
                }
                startVideoRecording();
            }
        });
    }

    /**
     * Also runs when nothing is recording: the null check skips the stop call and only the
     * recording UI is returned to idle.
     */
    private void stopRecording() {
        if (activeRecording != null) {
            activeRecording.stop();
            activeRecording = null;
        }
        isRecording = false;
        binding.recordingIndicator.setVisibility(View.GONE);
        updateCaptureModeButton();
        stopRecordTimer();
        binding.captureButton.reset();
    }

    private void startRecordTimer() {
        recordStartTime = System.currentTimeMillis();
        binding.recordTimeLayout.setVisibility(View.VISIBLE);

        // The flip button is hidden while recording and shown again by stopRecordTimer.
        binding.flipButton.setVisibility(View.INVISIBLE);
        elapsedTimer = new Timer();
        // The timer fires immediately and then every second on its own thread; each tick posts
        // updateRecordTimeText to the UI thread.
        elapsedTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> updateRecordTimeText());
            }
        }, 0, 1000);
    }

    private void stopRecordTimer() {
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
            elapsedTimer = null;
        }
        binding.recordTimeLayout.setVisibility(View.GONE);
        binding.flipButton.setVisibility(View.VISIBLE);
    }

    private void updateRecordTimeText() {
        // Whole seconds since recordStartTime, split into minutes and seconds: 125000 ms gives 125
        // s, shown as 02:05.
        int totalSeconds = (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
        int mm = totalSeconds / 60;
        int ss = totalSeconds % 60;
        String timeStr = String.format(Locale.getDefault(), "%02d:%02d", mm, ss);
        binding.labelFive.setText(timeStr);
    }

    private void updateCaptureModeButton() {
        if (captureMode == 1) { // 录像模式
            binding.captureButton.setMode(CameraCaptureButton.Mode.VIDEO);
        } else {
            binding.captureButton.setMode(CameraCaptureButton.Mode.PHOTO);
        }
    }

    private void takePhoto() {
        // Returns quietly until startCamera has built imageCapture. The name tag is local time to
        // the second, MediaStoreHelper turns it into content values, and the image is written
        // through the content resolver into the external images collection.
        if (imageCapture == null) return;
        String timeTag = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        ContentValues cv = mediaSaver.imageContentValues(timeTag);
        ImageCapture.OutputFileOptions opts = new ImageCapture.OutputFileOptions.Builder(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv).build();
        imageCapture.takePicture(opts, cameraExecutor, new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(ImageCapture.OutputFileResults output) {
                Uri uri = output.getSavedUri();
                // This callback runs on cameraExecutor, so the media scan is posted to the UI
                // thread; a null URI skips it.
                if (uri != null) runOnUiThread(() -> mediaSaver.scanMediaFile(uri));
            }

            @Override
            public void onError(ImageCaptureException exc) {
                Log.e("FillLightActivity", "拍照失败: " + exc.getMessage());
            }
        });
    }

    private void startVideoRecording() {
        // Marks recording and starts the timer UI before the output is prepared; recording runs
        // with audio enabled, and its events arrive on the main executor at onVideoRecordEvent.
        if (videoCapture == null) return;
        isRecording = true;
        updateCaptureModeButton();
        binding.recordingIndicator.setVisibility(View.VISIBLE);
        startRecordTimer();
        String timeTag = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        ContentValues cv = mediaSaver.videoContentValues(timeTag);
        MediaStoreOutputOptions opts = new MediaStoreOutputOptions.Builder(getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI).setContentValues(cv).build();
        // Without RECORD_AUDIO granted, no recording is prepared and activeRecording stays null.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        activeRecording = videoCapture.getOutput().prepareRecording(SmallCameraActivity.this, opts).withAudioEnabled().start(ContextCompat.getMainExecutor(SmallCameraActivity.this), this::onVideoRecordEvent);
    }

    /**
     * Only the Finalize event is handled: an error is logged, otherwise the output URI is passed
     * to the media scanner on the UI thread.
     */
    public final void onVideoRecordEvent(VideoRecordEvent event) {
        if (event instanceof VideoRecordEvent.Finalize) {
            VideoRecordEvent.Finalize finalizeEvent = (VideoRecordEvent.Finalize) event;
            if (finalizeEvent.hasError()) {
                Log.e("FillLightActivity", "录制失败: " + finalizeEvent.getError());
            } else {
                Uri uri = finalizeEvent.getOutputResults().getOutputUri();
                runOnUiThread(() -> mediaSaver.scanMediaFile(uri));
            }
        }
    }

    private void applyControlVisibility() {
        updatePreviewVisibility();
    }

    // 缺少权限时弹出申请说明，已全部授予时返回 true
    private boolean ensurePermissions() {
        // The set depends on API level: CAMERA and RECORD_AUDIO always, write storage up to API
        // 28, read storage up to API 32, and the image and video media permissions from API 33.
        // getRequiredPermissions and requestPermissionsIfNeeded build the same set.
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        }
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        // All granted returns true at once. Otherwise the denied subset is checked again, and when
        // it fails the explanation flow starts and false is returned so the caller aborts.
        if (deniedPermissions.isEmpty()) {
            return true;
        }
        if (!checkPermissions(deniedPermissions.toArray(new String[0]))) {
            requestPermissionsIfNeeded();
            return false;
        }
        return true;
    }

    private String[] getRequiredPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        }
        return permissions.toArray(new String[0]);
    }

    /**
     * Stops at the first permission not granted; an empty array passes.
     */
    private boolean checkPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void requestPermissionsIfNeeded() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        }
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(SmallCameraActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        // With nothing denied the camera starts now; otherwise the system request happens only
        // after the user confirms the dialog.
        if (deniedPermissions.isEmpty()) {
            startCamera();
            return;
        }
        showPermissionDialog(deniedPermissions);
    }

    /**
     * Lists only the denied permissions; the positive button sends them with request code 1001,
     * which onRequestPermissionsResult matches. The title fills a format string with a hint for
     * those permissions, and the dialog closes on Back but not on outside touches.
     */
    private void showPermissionDialog(List<String> permissions) {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
        builder.setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.btn_goto_open), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ActivityCompat.requestPermissions(SmallCameraActivity.this, permissions.toArray(new String[0]), 1001);
            }
        });
        String[] permissionNames = permissions.toArray(new String[0]);
        String permissionHint = PermissionUtils.getPermissionHint(this, permissionNames);
        String title = String.format(getResources().getString(R.string.tip_goto_open), permissionHint);
        builder.setTitle(title);
        String permissionText = PermissionUtils.getPermissionText(this, permissionNames);
        builder.setContent(permissionText);
        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private boolean canCapture() {
        return true;
    }

    private void startCamera() {
        // Gets the shared camera provider asynchronously and builds fresh preview, low-latency
        // image and HD video use cases on every call; the listener runs on the main executor, so
        // view access inside it is on the UI thread.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(SmallCameraActivity.this);
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                preview = new Preview.Builder().build();
                preview.setSurfaceProvider(binding.cameraPreview.getSurfaceProvider());
                imageCapture = new ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).build();
                Recorder recorder = new Recorder.Builder().setQualitySelector(QualitySelector.from(Quality.HD)).build();
                videoCapture = VideoCapture.withOutput(recorder);
                bindCameraUseCases(cameraProvider);
            } catch (ExecutionException | InterruptedException e) {
                // A failed future is only logged, leaving the previous use cases and binding in
                // place.
                Log.e("FillLightActivity", "Camera initialization failed: " + e.getMessage());
            }
        }, ContextCompat.getMainExecutor(SmallCameraActivity.this));
    }

    private void bindCameraUseCases(ProcessCameraProvider provider) {
        try {
            // unbindAll comes first, so repeated calls from onResume, the lens flip and the
            // permission result replace the earlier binding instead of adding to it; all three use
            // cases follow this activity's lifecycle.
            provider.unbindAll();
            boundCamera = provider.bindToLifecycle(SmallCameraActivity.this, cameraSelector, preview, imageCapture, videoCapture);
        } catch (Exception e) {
            Log.e("FillLightActivity", "Use case binding failed: " + e.getMessage());
        }
    }

    private void toggleLens() {
        // Requires permissions and an enabled preview; it flips between back and front, rebuilds
        // the selector and rebinds through startCamera.
        if (!ensurePermissions()) {
            return;
        }
        if (!previewEnabled) {
            return;
        }
        lensFacing = lensFacing == CameraSelector.LENS_FACING_BACK ? CameraSelector.LENS_FACING_FRONT : CameraSelector.LENS_FACING_BACK;
        cameraSelector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();
        Toast.makeText(getApplicationContext(), lensFacing == CameraSelector.LENS_FACING_BACK ? "LENS_FACING_BACK" : "LENS_FACING_FRONT", Toast.LENGTH_SHORT).show();
        startCamera();
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Looks up the platform dimension by name; when it is not found the resource id is 0 and
        // the height stays 0.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取导航栏高度
     */
    private int getNavigationBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void startPreviewDrag(MotionEvent event) {
        // Refused during a pinch. Records where the finger and the frame started and shrinks the
        // frame slightly as drag feedback.
        if (isPinching) {
            Log.d("FillLightActivity", "startPreviewDrag: 正在缩放，不开始拖动");
            return;
        }
        isDragging = true;
        Log.d("FillLightActivity", "startPreviewDrag: 开始拖动");
        dragStartRawX = event.getRawX();
        dragStartRawY = event.getRawY();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.previewFrame.getLayoutParams();
        startLeftMargin = params.leftMargin;
        startTopMargin = params.topMargin;
        binding.previewFrame.animate().scaleX(0.98f).scaleY(0.98f).setDuration(150).start();
    }

    private void movePreview(MotionEvent event) {
        if (!isDragging || isPinching) {
            return;
        }

        float deltaX = event.getRawX() - dragStartRawX;
        float deltaY = event.getRawY() - dragStartRawY;

        final FrameLayout.LayoutParams previewFrameParams = (FrameLayout.LayoutParams) binding.previewFrame.getLayoutParams();

        // New margins are the start margins plus finger travel, then clamped: left stays in
        // 0..screenWidth - previewWidth, for example 0..680 for a 400 px frame on a 1080 px
        // screen, and top stays between the status bar and the space above the navigation bar.
        int newLeftMargin = (int) (startLeftMargin + deltaX);
        int newTopMargin = (int) (startTopMargin + deltaY);

        // 边界限制
        newLeftMargin = Math.max(0, Math.min(newLeftMargin, screenWidth - previewWidth));
        int maxTopMargin = screenHeight - previewHeight - getNavigationBarHeight();
        newTopMargin = Math.max(statusBarHeight, Math.min(newTopMargin, maxTopMargin));

        previewFrameParams.leftMargin = newLeftMargin;
        previewFrameParams.topMargin = newTopMargin;
        binding.previewFrame.setLayoutParams(previewFrameParams);
    }

    private void setupGestures() {
        // Builds both detectors and the frame's touch listener; the screen size read here from the
        // window metrics is later replaced in initDimensions.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // 获取状态栏高度
        statusBarHeight = getStatusBarHeight();

        // 初始化 GestureDetector
        gestureDetector = new GestureDetector(SmallCameraActivity.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Log.d("FillLightActivity", "onDoubleTap 被触发");
                resetPreviewLayout();
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // onDoubleTapEvent fires for each event inside the second tap (down, moves and
                // up), and each one runs resetPreviewLayout again.
                resetPreviewLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.d("FillLightActivity", "onSingleTapConfirmed 被触发");
                handlePreviewClick();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Log.d("FillLightActivity", "onLongPress 被触发");
                onPreviewLongPress();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Starts a drag from the scroll's first event when none is running and only one
                // finger is down, then moves with the latest event.
                if (!isPinching && !isDragging && e2.getPointerCount() == 1) {
                    startPreviewDrag(e1);
                }

                if (isDragging && !isPinching) {
                    movePreview(e2);
                }
                return true;
            }
        });

        // 初始化 ScaleDetector
        scaleDetector = new ScaleGestureDetector(SmallCameraActivity.this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                isPinching = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The two-finger branch in the touch listener already resizes the frame.
                if (pinchBaseDistance > 0) {
                    return true;
                }
                // Scaling from the ScaleGestureDetector factor, clamped to 0.4..maxScale around
                // the detector's focus point.
                float scaleFactor = detector.getScaleFactor();
                final float minScaleLimit = 0.4f;
                float targetScale = Math.max(minScaleLimit, Math.min(currentScale * scaleFactor, maxScale));
                applyPreviewScale(targetScale, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                isPinching = false;
            }
        });

        // Runs after the first layout so the frame has a measured size, which becomes the base for
        // all scaling: base width 600 on a 1080 px screen gives maxScale min(2, 1.8) = 1.8. The
        // frame is centered 50 dp from the top with gravity cleared, since positioning relies on
        // margins.
        binding.previewFrame.post(new Runnable() {
            @Override
            public void run() {
                baseWidth = binding.previewFrame.getWidth();
                baseHeight = binding.previewFrame.getHeight();
                previewWidth = baseWidth;
                previewHeight = baseHeight;
                final float screenScale = (float) screenWidth / baseWidth;
                maxScale = Math.min(2.0f, screenScale);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) binding.previewFrame.getLayoutParams();
                if (!layoutInitialized) {
                    int centerLeft = (screenWidth - previewWidth) / 2;
                    int centerTop = dpToPx(50);
                    lp.leftMargin = centerLeft;
                    lp.topMargin = centerTop;
                    lp.gravity = Gravity.NO_GRAVITY;
                    binding.previewFrame.setLayoutParams(lp);
                    layoutInitialized = true;
                }
            }
        });

        binding.previewFrame.setOnTouchListener(new View.OnTouchListener() {
            // Per-touch tap flag, cleared by a second finger or by more than 10 px of travel and
            // checked on release.
            private boolean tapCandidate = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The scale detector sees every event, so it can set isPinching before the
                // branches below read it.
                scaleDetector.onTouchEvent(event);
                // 检测双指按下（开始缩放）
                if (event.getPointerCount() == 2) {
                    handlePinchEvent(event);
                    tapCandidate = false;
                    return true; // 不继续下层拖拽处理
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        tapCandidate = true;
                        dragStartRawX = event.getRawX();
                        dragStartRawY = event.getRawY();
                        // ACTION_DOWN records the start point and also begins a drag, so even a
                        // tap is briefly a drag until release.
                        if (!isPinching) {
                            startPreviewDrag(event);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        if (isDragging && !isPinching && event.getPointerCount() == 1) {
                            movePreview(event);
                            float moveX = Math.abs(event.getRawX() - dragStartRawX);
                            float moveY = Math.abs(event.getRawY() - dragStartRawY);
                            if (moveX > 10 || moveY > 10) {
                                tapCandidate = false;
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP:
                        if (event.getPointerCount() == 2) {
                            isPinching = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (isDragging) {
                            endPreviewDrag();
                        }
                        // isPinching is cleared here and endPreviewDrag has cleared isDragging, so
                        // a release without much movement reaches handlePreviewClick.
                        isPinching = false;
                        if (tapCandidate && !isPinching && !isDragging) {
                            handlePreviewClick();
                        }
                        break;
                }
                // The gesture detector gets every event while no pinch is active, including the
                // ACTION_DOWN that starts a drag and the ACTION_UP that ends it.
                if (!isPinching) {
                    gestureDetector.onTouchEvent(event);
                }
                // Consumes the event only while dragging or pinching; a release has cleared both
                // and returns false.
                return isDragging || isPinching;
            }
        });
        binding.previewFrame.setClickable(true);
        binding.previewFrame.setFocusable(true);
    }

    private void applyPreviewScale(float scale, float focusX, float focusY) {
        Log.d("FillLightActivity", "applyScale: 当前缩放=" + currentScale + ", 新缩放=" + scale);
        // Resizes to baseWidth * scale, keeping the base aspect. Below 40% of base it snaps to
        // 0.4, and wider than the screen it snaps to the screen width: base 400x300 at scale 0.3
        // gives 120 < 160, so the frame becomes 160x120 and scale 0.4.
        int newWidth = (int) (baseWidth * scale);
        float aspect = (float) baseHeight / baseWidth;
        int newHeight = (int) (newWidth * aspect);
        if (newWidth < baseWidth * 0.4f) {
            newWidth = (int) (baseWidth * 0.4f);
            newHeight = (int) (baseHeight * 0.4f);
            scale = 0.4f;
        } else if (newWidth > screenWidth) {
            newHeight = (int) (screenWidth * aspect);
            scale = (float) screenWidth / baseWidth;
            newWidth = screenWidth;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.previewFrame.getLayoutParams();
        // 以缩放焦点为中心调整边距
        float shift = 1.0f - scale / currentScale;
        int newLeft = (int) (params.leftMargin + focusX * shift);
        int newTop = (int) (params.topMargin + focusY * shift);
        // The new size is then kept fully on screen horizontally, and vertically between the
        // status bar and the navigation bar.
        newLeft = Math.max(0, Math.min(newLeft, screenWidth - newWidth));
        newTop = Math.max(statusBarHeight, Math.min(newTop, screenHeight - newHeight - getNavigationBarHeight()));
        params.width = newWidth;
        params.height = newHeight;
        params.leftMargin = newLeft;
        params.topMargin = newTop;
        binding.previewFrame.setLayoutParams(params);
        previewWidth = newWidth;
        previewHeight = newHeight;
        currentScale = scale;
    }

    private void resetPreviewLayout() {
        // Target of a double tap: restores the base size and scale 1, recenters horizontally 50 dp
        // from the top, and animates any view scale back to 1.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.previewFrame.getLayoutParams();

        // 恢复到初始尺寸
        params.width = baseWidth;
        params.height = baseHeight;
        previewWidth = baseWidth;
        previewHeight = baseHeight;
        currentScale = 1f;

        // 计算水平居中位置
        int centerLeft = (screenWidth - previewWidth) / 2;
        int centerTop = dpToPx(50); // 距离顶部50dp

        params.leftMargin = centerLeft;
        params.topMargin = centerTop;

        binding.previewFrame.setLayoutParams(params);
        binding.previewFrame.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start();

        Toast.makeText(this, "预览窗口已重置", Toast.LENGTH_SHORT).show();
    }

    private int dpToPx(int dp) {
        // Uses this activity's density: at density 2.625, 200 dp gives 525 px, and the cast drops
        // fractions.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private float getPinchDistance(MotionEvent event) {
        // Distance between the first two pointers, or 0 with fewer: pointers 30 px and 40 px apart
        // on the two axes give 50.
        if (event.getPointerCount() < 2) return 0f;
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void handlePinchEvent(MotionEvent event) {
        // Frame-resizing pinch used by the touch listener for two-finger events; each step's
        // factor is the new distance over the last applied distance, compounded into currentScale.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    pinchBaseDistance = getPinchDistance(event);
                    pinchStartWidth = previewWidth;
                    pinchStartHeight = previewHeight;
                    isPinching = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 2 && pinchBaseDistance > 0) {
                    float newDistance = getPinchDistance(event);
                    float ratio = newDistance / pinchBaseDistance;
                    // 手指跨度变化小于阈值时忽略
                    if (Math.abs(newDistance - pinchBaseDistance) > 10) {
                        // A distance going from 200 to 220 px gives ratio 1.1, so scale 1.0
                        // becomes 1.1 if maxScale allows; the base distance then moves to 220, so
                        // the next step is measured from there.
                        float newScale = Math.max(minScale, Math.min(currentScale * ratio, maxScale));
                        float focusX = (event.getX(0) + event.getX(1)) / 2;
                        float focusY = (event.getY(0) + event.getY(1)) / 2;
                        applyPreviewScale(newScale, focusX, focusY);
                        pinchBaseDistance = newDistance; // 实时更新，跟随手指变化
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    // Lifting one of two fingers ends the pinch, and the -1 sentinel hands scaling
                    // back to onScale.
                    pinchBaseDistance = -1f;
                    isPinching = false;
                }
                break;
        }
    }

    private void onPreviewLongPress() {
        Toast.makeText(this, getResources().getString(R.string.fill_light_lon_press_toast), Toast.LENGTH_SHORT).show();
        Log.d("FillLightActivity", "预览视图被长按");
    }

    private void handlePreviewClick() {
        // Posted to the UI thread. Taps that AppUtils.isRapidRepeat(400) flags do nothing; others
        // toggle the control panel and give a 0.95 squeeze-and-return of 100 ms each way.
        Log.d("FillLightActivity", "handlePreviewClick 被调用");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppUtils.isRapidRepeat(400)) {
                    return;
                }
                if (controlsHidden) {
                    showControls();
                } else {
                    hideControls();
                }
                binding.previewFrame.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        binding.previewFrame.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                    }
                }).start();
            }
        });
    }

    private void hideControls() {
        // Fades out the top and side buttons, dims the grid toggle to 0.6, and slides the bottom
        // panel down by its own height over 380 ms.
        controlsHidden = true;
        fadeOutView(binding.actionButton);
        fadeOutView(binding.topRightButton);
        fadeOutView(binding.flashButton);
        fadeOutView(binding.settingsButton);
        binding.previewImage.setVisibility(View.GONE);
        binding.gridButton.setAlpha(0.6f);
        fadeOutView(binding.galleryButton);
        fadeOutView(binding.switchButton);
        fadeOutView(binding.timerButton);
        fadeOutView(binding.modeButton);
        binding.gridButton.setImageResource(R.mipmap.ic_toggle_off);
        PathInterpolator interpolator = new PathInterpolator(0.4f, 0f, 0.58f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.bottomLeftLayout, "translationY", 0f, binding.bottomLeftLayout.getHeight());
        animator.setDuration(380);
        animator.setInterpolator(interpolator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the slide the panel is gone and its translation reset to 0, so
                // showControls animates from a known start; the toolbar and tabs fade back in only
                // while the preview is enabled.
                binding.bottomLeftLayout.setVisibility(View.GONE);
                binding.bottomLeftLayout.setTranslationY(0f);
                if (previewEnabled) {
                    fadeInViewWithDuration(binding.toolbarLayout, 100);
                    fadeInViewWithDuration(binding.tabLayout, 100);
                } else {
                    binding.toolbarLayout.setVisibility(View.GONE);
                    binding.tabLayout.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    private void fadeInViewWithDuration(View view, long duration) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.start();
    }

    private void showControls() {
        // Inverse of hideControls: toolbar and tabs hide at once, buttons fade in over 400 ms (the
        // top-right one only with the preview enabled), and the bottom panel slides up from its
        // height; the 1.56 control point overshoots past 0 before settling.
        controlsHidden = false;
        binding.toolbarLayout.setVisibility(View.GONE);
        binding.tabLayout.setVisibility(View.GONE);
        fadeInView(binding.actionButton);
        // 预览禁用时右上角按钮淡出隐藏
        if (previewEnabled) {
            fadeInView(binding.topRightButton);
        } else {
            fadeOutView(binding.topRightButton);
        }
        fadeInView(binding.flashButton);
        fadeInView(binding.settingsButton);
        binding.previewImage.setVisibility(View.GONE);
        binding.gridButton.setAlpha(1f);
        fadeInView(binding.galleryButton);
        fadeInView(binding.switchButton);
        fadeInView(binding.timerButton);
        fadeInView(binding.modeButton);
        binding.bottomLeftLayout.setVisibility(View.VISIBLE);
        binding.gridButton.setImageResource(R.mipmap.ic_toggle_on);
        binding.bottomLeftLayout.setVisibility(View.VISIBLE);
        binding.bottomLeftLayout.setAlpha(1f);
        PathInterpolator interpolator = new PathInterpolator(0.34f, 1.56f, 0.64f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.bottomLeftLayout, "translationY", binding.bottomLeftLayout.getHeight(), 0f);
        animator.setDuration(500);
        animator.setInterpolator(interpolator);
        animator.start();
    }

    private void applyPreviewColor() {
        // With the palette hidden only the single light view is painted; otherwise only the half
        // chosen by paletteTarget changes.
        if (!paletteVisible) {
            binding.lightView.setBackgroundColor(pickedColor);
        } else {

            if (paletteTarget == 1) {
                binding.splitView.setTopColor(pickedColor);
            } else {
                binding.splitView.setBottomColor(pickedColor);
            }

        }
    }

    private void refreshOverlayBackground() {
        if (overlayBackground != null) {
            overlayBackground.setBackgroundColor(pickedColor);
        }
    }

    private void updatePreviewVisibility() {
        // With the preview enabled, the top-right button, toolbar and tabs show only while the
        // controls are collapsed; with it disabled every preview-related view is gone.
        if (previewEnabled) {
            binding.previewFrame.setVisibility(View.VISIBLE);
            binding.flashButton.setVisibility(View.VISIBLE);
            binding.settingsButton.setVisibility(View.VISIBLE);
            if (controlsHidden) {
                binding.topRightButton.setVisibility(View.VISIBLE);
                binding.topRightButton.setAlpha(1f);
                binding.toolbarLayout.setVisibility(View.VISIBLE);
                binding.tabLayout.setVisibility(View.VISIBLE);
            } else {
                binding.topRightButton.setVisibility(View.GONE);
                binding.toolbarLayout.setVisibility(View.GONE);
                binding.tabLayout.setVisibility(View.GONE);
            }
        } else {
            binding.previewFrame.setVisibility(View.GONE);
            binding.topRightButton.setVisibility(View.GONE);
            binding.flashButton.setVisibility(View.GONE);
            binding.settingsButton.setVisibility(View.GONE);
            binding.toolbarLayout.setVisibility(View.GONE);
            binding.tabLayout.setVisibility(View.GONE);
        }
    }

    private void showExpandedIcons() {
        // Undoes updateFloatingIcons after a restore: the close button, side icon and ratio label
        // return and the edge arrow hides; each view is null-checked because findViewById may have
        // returned null.
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }

        if (sideIcon != null) {
            sideIcon.setVisibility(View.VISIBLE);
        }
        if (arrowIcon != null) {
            arrowIcon.setVisibility(View.GONE);
        }
        if (ratioLabel != null) {
            ratioLabel.setVisibility(View.VISIBLE);
        }
        if (sideIcon != null) {
            sideIcon.setVisibility(View.VISIBLE);
        }
    }

    private void fadeInView(View view) {
        // Starts from alpha 0 every time, so a view that is already visible still fades in again
        // over 400 ms.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(400);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.start();
    }

    private void fadeOutView(View view) {
        // Sets GONE only when the animation ends, so the view stays laid out while fading.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(400);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    private void wakeUpApp() {
        try {
            // Brings this activity forward from the overlay: CLEAR_TOP with SINGLE_TOP reuses an
            // existing instance in the task, the extra marks the source, and the overlay is
            // removed after the start call.
            Intent intent = new Intent(this, SmallCameraActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("FROM_FLOATING", true);
            startActivity(intent);
            removeFloatingWindow();
        } catch (Exception e) {
            Log.e("FillLightActivity", "唤醒应用失败: " + e.getMessage());
        }
    }

    private void onFloatingTap() {
        if (!isFloatingValid()) {
            Log.w("FillLightActivity", "点击时悬浮框无效");
            return;
        }

        Log.d("FillLightActivity", "执行点击事件，当前状态: " + (minimized ? "最小化" : "展开"));
        // A minimized tab restores on tap; an expanded window wakes the app only when it is not
        // already in the foreground.
        if (minimized) {
            Log.d("FillLightActivity", "最小化状态下点击，准备恢复悬浮框");
            restoreFloating();
        } else {
            Log.d("FillLightActivity", "展开状态下点击，检查应用是否在前台");
            if (!isAppInForeground()) {
                Log.d("FillLightActivity", "应用不在前台，唤醒应用");
                wakeUpApp();
            } else {
                Log.d("FillLightActivity", "应用已在前台，点击无操作");
            }
        }
    }

    private boolean isAppInForeground() {
        // Finds this package's process among the running processes and reports whether its
        // importance is foreground; a null list or no match gives false.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();

        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(getPackageName())) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    private boolean isAppInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("FillLightActivity", "应用未安装: " + packageName);
            return false;
        }
    }

    private boolean launchApp(String packageName) {
        // Returns true only when a start call was made. A missing package opens its market page
        // and returns false; without a launch intent, the launcher activities in that package are
        // queried and the first is started, or false is returned when there are none.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        Log.d("FillLightActivity", "尝试启动应用: " + packageName);
        if (!isAppInstalled(packageName)) {
            Log.e("FillLightActivity", "应用未安装");
            openMarketPage(this, packageName, "");
            return false;
        }

        try {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent == null) {
                Log.e("FillLightActivity", "getLaunchIntentForPackage返回null");
                Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                mainIntent.setPackage(packageName);
                List<ResolveInfo> activities = getPackageManager().queryIntentActivities(mainIntent, 0);
                Log.d("FillLightActivity", "找到 " + activities.size() + " 个可启动Activity");
                for (ResolveInfo info : activities) {
                    Log.d("FillLightActivity", "Activity: " + info.activityInfo.name);
                }
                if (activities.size() > 0) {
                    ResolveInfo info = activities.get(0);
                    ComponentName cn = new ComponentName(packageName, info.activityInfo.name);
                    Intent intent = new Intent();
                    intent.setComponent(cn);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
            Log.d("FillLightActivity", "找到启动Intent: " + launchIntent.toString());
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntent);
            return true;
        } catch (SecurityException e) {
            Log.e("FillLightActivity", "权限错误: " + e.getMessage());
            return false;
        } catch (Exception e) {
            Log.e("FillLightActivity", "启动失败: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    private void showRatioPicker() {
        // Ignored while minimized. The builder is created once and reused, and choosing an item
        // goes to onRatioSelected with its position.
        if (this.minimized) return;
        if (this.ratioDialogBuilder == null) {
            String[] options = {"4:3", "3:4", "1:1", "16:9"};
            this.ratioDialogBuilder = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.fill_light_toast_msg_one)).setItems(options, (dialog, which) -> onRatioSelected(dialog, which)).setNegativeButton(getResources().getString(R.string.ratio_dialog_cancel), null);
        }
        this.ratioDialogBuilder.show();
    }

    private void showFloatingWindow() {
        // Rebuilds the overlay from scratch: any old window is removed, then parameters are
        // created, the view inflated and wired, added, its geometry recorded, and the chosen app
        // launched.
        removeFloatingWindowSafe();

        this.overlayShown = false;
        this.minimized = false;

        try {
            this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            if (this.windowManager == null) {
                Toast.makeText(this, "无法获取窗口服务", Toast.LENGTH_SHORT).show();
                return;
            }
            this.floatingParams = new WindowManager.LayoutParams();

            // Overlay window type depends on API level: TYPE_APPLICATION_OVERLAY from API 26,
            // TYPE_PHONE before.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.floatingParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                this.floatingParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            this.floatingParams.format = PixelFormat.TRANSLUCENT;
            // Not focusable, so key input stays with other windows; no-limits lets the window sit
            // partly off screen, which the edge-overflow mask and minimize logic rely on.
            this.floatingParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

            floatingParams.width = floatWidth;
            floatingParams.height = floatHeight;
            floatingParams.gravity = Gravity.TOP | Gravity.START;
            // Placed at the top-right: x is the screen width minus the window width, y is 100 dp
            // down.
            floatingParams.x = screenWidth - floatingParams.width;
            floatingParams.y = dpToPx(100);
            this.floatingView = LayoutInflater.from(this).inflate(R.layout.fill_light_window_float, null);
            if (this.floatingView == null) {
                Toast.makeText(this, getResources().getString(R.string.fill_light_float_msg), Toast.LENGTH_SHORT).show();
                return;
            }
            setupFloatingViews();
            setupFloatingTouch();
            this.windowManager.addView(this.floatingView, this.floatingParams);
            this.overlayShown = true;
            savedWidth = floatWidth;
            savedHeight = floatHeight;
            savedX = floatingParams.x;
            savedY = floatingParams.y;
            Log.d("FillLightActivity", "悬浮框创建成功，初始状态记录: " + savedWidth + "x" + savedHeight);
            // Reached only after a successful addView; any exception in this block clears
            // floatingView and overlayShown.
            launchApp(appPackages[selectedAppIndex]);
        } catch (Exception e) {
            Log.e("FillLightActivity", "创建悬浮窗失败: " + e.getMessage());
            Toast.makeText(this, getResources().getString(R.string.fill_light_float_msg) + "：" + e.getMessage(), Toast.LENGTH_LONG).show();
            this.floatingView = null;
            this.overlayShown = false;
        }
    }

    private void setupFloatingViews() {
        if (this.floatingView == null) {
            return;
        }
        this.closeButton = this.floatingView.findViewById(R.id.close_button);
        this.ratioLabel = this.floatingView.findViewById(R.id.ratio_label);
        this.sideIcon = this.floatingView.findViewById(R.id.side_icon);
        this.arrowIcon = this.floatingView.findViewById(R.id.arrow_icon);
        this.overlayBackground = this.floatingView.findViewById(R.id.overlay_background);
        this.maskView = this.floatingView.findViewById(R.id.mask_view);

        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(v -> {
                removeFloatingWindow();
            });
        }

        if (this.ratioLabel != null) {
            this.ratioLabel.setText(this.ratioNames[this.ratioIndex]);
            this.ratioLabel.setVisibility(this.minimized ? View.GONE : View.VISIBLE);
        }
        if (this.overlayBackground != null) {
            this.overlayBackground.setBackgroundColor(pickedColor);
        }

        // The mask starts fully transparent on each new window.
        updateMaskAlpha(0f);
    }

    private void updateMaskAlpha(float alpha) {
        if (maskView == null) return;

        // Builds black with alpha equal to the fraction times 0xEE: 1.0 gives 0xEE000000, 0.5
        // gives alpha 119 (0x77), and 0 is fully transparent.
        int alphaInt = (int) (alpha * 0xEE);
        int colorWithAlpha = (alphaInt << 24);
        maskView.setBackgroundColor(colorWithAlpha);

        Log.d("OverlayMask", "Alpha: " + alpha + ", Color: " + Integer.toHexString(colorWithAlpha));
    }

    private void updateFloatingIcons(boolean toRight) {
        // Minimized look: only the arrow stays, pointing back on screen. Docked right, the
        // left-arrow drawable sits at the start edge; docked left, the right-arrow sits at the end
        // edge. Gravity changes only when the parent is a FrameLayout.
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
        }

        if (arrowIcon != null) {
            arrowIcon.setVisibility(View.VISIBLE);
            arrowIcon.setImageResource(toRight ? R.drawable.icon_arrow_left_circle : R.drawable.icon_arrow_right_circle);

            ViewGroup.LayoutParams params = arrowIcon.getLayoutParams();
            if (params instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) params;
                if (toRight) {
                    flp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                } else {
                    flp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                }
                arrowIcon.setLayoutParams(flp);
            }
        }

        if (ratioLabel != null) {
            ratioLabel.setVisibility(View.GONE);
        }

        if (sideIcon != null) {
            sideIcon.setVisibility(View.GONE);
        }
        if (overlayBackground != null) {
            overlayBackground.setBackgroundColor(pickedColor);
        }
    }

    private void setupFloatingTouch() {
        if (floatingView == null) return;

        floatingView.setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture state: pinchDistance is -1 until a second finger lands on an expanded
            // window, and startWidth and startHeight are the size at ACTION_DOWN.
            private float pinchDistance = -1f;
            private int startWidth, startHeight;
            private long touchStartTime = 0;
            private boolean tapCandidate = false;

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (!isFloatingValid()) return false;

                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        touchStartTime = System.currentTimeMillis();
                        overlayTouchRawX = ev.getRawX();
                        overlayTouchRawY = ev.getRawY();
                        overlayStartX = floatingParams.x;
                        overlayStartY = floatingParams.y;
                        startWidth = floatingParams.width;
                        startHeight = floatingParams.height;
                        overlayMoved = false;
                        tapCandidate = true;

                        // A minimized tab gets a 0.95 press effect, undone on release.
                        if (minimized && floatingView != null) {
                            floatingView.setScaleX(0.95f);
                            floatingView.setScaleY(0.95f);
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        if (ev.getPointerCount() == 2 && !minimized) {
                            pinchDistance = getPinchDistance(ev);
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (!isFloatingValid()) return false;

                        if (ev.getPointerCount() == 2 && pinchDistance > 0 && !minimized) {
                            float newDistance = getPinchDistance(ev);
                            // An unchanged finger distance returns without resizing.
                            if (!(Math.abs(newDistance - pinchDistance) > 0)) {
                                return false;
                            }
                            // Width scales from the size at touch-down, clamped between
                            // minPreviewWidth and maxWidth, and height follows the ratio: 400 px
                            // wide at 16:9 with fingers spreading from 200 to 300 px gives 600 px
                            // wide and 600 / 1.777 = 337 px high.
                            float ratio = newDistance / pinchDistance;
                            float currentRatio = ratios[ratioIndex];
                            int scaledWidth = (int) (startWidth * ratio);
                            int newWidth = Math.max(minPreviewWidth, Math.min(scaledWidth, maxWidth));
                            int newHeight = Math.max((int) (minPreviewWidth / currentRatio), (int) (newWidth / currentRatio));
                            floatingParams.width = newWidth;
                            floatingParams.height = newHeight;
                            updateFloatingLayout();
                            updateMaskFromPosition();
                            tapCandidate = false;
                        } else {
                            if (ev.getPointerCount() != 1) {
                                return false;
                            }
                            float deltaX = ev.getRawX() - overlayTouchRawX;
                            float deltaY = ev.getRawY() - overlayTouchRawY;
                            // A minimized tab moves only after more than 8 px of travel; an
                            // expanded window moves after 5 px or once the touch lasts over 200
                            // ms. Only y is clamped, so x can leave the screen and the overflow
                            // can be measured.
                            if (minimized) {
                                if (!(Math.abs(deltaX) > 8 || Math.abs(deltaY) > 8)) {
                                    return false;
                                }
                                overlayMoved = true;
                                tapCandidate = false;
                                floatingParams.x = overlayStartX + (int) deltaX;
                                floatingParams.y = overlayStartY + (int) deltaY;
                                floatingParams.y = Math.max(0, Math.min(floatingParams.y, screenHeight - floatingParams.height));
                                updateFloatingLayout();
                            } else {
                                if (!(Math.abs(deltaX) > 5 || Math.abs(deltaY) > 5 || (System.currentTimeMillis() - touchStartTime > 200))) {
                                    return false;
                                }
                                overlayMoved = true;
                                tapCandidate = false;
                                floatingParams.x = overlayStartX + (int) deltaX;
                                floatingParams.y = overlayStartY + (int) deltaY;
                                floatingParams.y = Math.max(0, Math.min(floatingParams.y, screenHeight - floatingParams.height));
                                updateFloatingLayout();
                                updateMaskFromPosition();
                            }
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP: {
                        pinchDistance = -1f;
                        // A drag ends through onDragEnd; a still touch counts as a tap only if it
                        // lasted under 500 ms and ended within 25 px of where it started.
                        if (overlayMoved) {
                            onDragEnd();
                            overlayMoved = false;
                        } else {
                            if (tapCandidate) {
                                long touchDuration = System.currentTimeMillis() - touchStartTime;
                                float deltaX = ev.getRawX() - overlayTouchRawX;
                                float deltaY = ev.getRawY() - overlayTouchRawY;
                                double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                                if (touchDuration < 500 && distance < 25) {
                                    onFloatingTap();
                                }
                            }
                        }

                        if (floatingView != null) {
                            floatingView.setScaleX(1.0f);
                            floatingView.setScaleY(1.0f);
                        }
                        return true;
                    }

                    case MotionEvent.ACTION_CANCEL: {
                        // A cancelled gesture drops pinch, move and tap state and clears the mask
                        // without snapping the window.
                        pinchDistance = -1f;
                        overlayMoved = false;
                        tapCandidate = false;
                        updateMaskAlpha(0f);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void finishFloatingDrag() {
        // Decides after an expanded drag: half or more of the width past an edge minimizes toward
        // the nearer side, anything less snaps back on screen. Width 400 at x = -220 overflows
        // 0.55 and minimizes; at x = -150 it overflows 0.375 and snaps to x = 0.
        int currentCenterX = floatingParams.x + floatingParams.width / 2;
        boolean nearRightEdge = currentCenterX > screenWidth / 2;

        boolean isBeyondLeft = floatingParams.x < 0;
        boolean isBeyondRight = floatingParams.x + floatingParams.width > screenWidth;

        float overflowRatio = 0;
        if (isBeyondLeft) {
            overflowRatio = (float) Math.abs(floatingParams.x) / floatingParams.width;
        } else if (isBeyondRight) {
            overflowRatio = (float) ((floatingParams.x + floatingParams.width) - screenWidth) / floatingParams.width;
        }

        if (overflowRatio >= 0.5f) {
            minimizeFloating(nearRightEdge);
        } else {
            snapFloatingToEdge();
        }
    }

    private void onDragEnd() {
        // Minimized tabs settle against an edge, expanded windows snap or minimize, and the mask
        // is cleared in both cases.
        if (!isFloatingValid()) {
            Log.w("FillLightActivity", "处理拖拽结束时悬浮框无效");
            return;
        }

        if (minimized) {
            settleFloatingWindow();
        } else {
            finishFloatingDrag();
        }

        updateMaskAlpha(0f);
    }

    private void snapFloatingToEdge() {
        // The side is chosen by the window's center: center 700 on a 1080 px screen docks right at
        // x = 1080 - width.
        boolean nearRightEdge = floatingParams.x + floatingParams.width / 2 > screenWidth / 2;
        int targetX = nearRightEdge ? (screenWidth - floatingParams.width) : 0;
        int targetY = Math.max(0, Math.min(floatingParams.y, screenHeight - floatingParams.height));

        animateFloatingTo(targetX, targetY);
    }

    private void minimizeFloating(boolean toRight) {
        // Geometry is recorded only on the first minimize, so a repeated call cannot overwrite the
        // expanded size with the tab size. The tab is collapsedWidth by collapsedHeight, docked at
        // the chosen edge with y kept edgeMargin from top and bottom.
        if (!minimized) {
            savedWidth = this.floatingParams.width;
            savedHeight = this.floatingParams.height;
            savedX = this.floatingParams.x;
            savedY = this.floatingParams.y;
            Log.d("FillLightActivity", "记录展开状态: " + savedWidth + "x" + savedHeight +
                    " 位置: " + savedX + "," + savedY);
        } else {
            Log.d("FillLightActivity", "已经是最小化状态，不重复记录");
        }

        minimized = true;

        int currentY = floatingParams.y;

        floatingParams.width = this.collapsedWidth;
        floatingParams.height = this.collapsedHeight;

        int targetX;

        if (toRight) {
            targetX = screenWidth - floatingParams.width;
        } else {
            targetX = 0;
        }

        int targetY = Math.max(edgeMargin, Math.min(currentY, screenHeight - floatingParams.height - edgeMargin));

        // The size change is applied immediately; the position then animates over 300 ms.
        windowManager.updateViewLayout(floatingView, floatingParams);
        animateFloatingTo(targetX, targetY);

        updateFloatingIcons(toRight);

        clampFloatingToScreen();

        Log.d("FillLightActivity", "悬浮框最小化完成，新尺寸: " + collapsedWidth + "x" + collapsedHeight);
    }

    private void restoreFloating() {
        // Returns the window to its saved expanded size on the side it currently sits on, using
        // the saved y clamped edgeMargin inside the screen, then shows the expanded icons.
        if (!isFloatingValid()) {
            Log.w("FillLightActivity", "恢复悬浮框时悬浮框无效");
            return;
        }

        Log.d("FillLightActivity", "开始恢复悬浮框，记录的上次尺寸: " + this.savedWidth + "x" + this.savedHeight);

        this.minimized = false;

        int targetWidth = this.savedWidth;
        int targetHeight = this.savedHeight;

        int targetX;
        int targetY;

        // An x past half the screen restores against the right edge: a tab at x = 1055 on a 1080
        // px screen with saved width 400 goes to x = 680.
        if (this.floatingParams.x > this.screenWidth / 2) {
            targetX = this.screenWidth - targetWidth;
            Log.d("FillLightActivity", "从右侧恢复，目标X: " + targetX);
        } else {
            targetX = 0;
            Log.d("FillLightActivity", "从左侧恢复，目标X: " + targetX);
        }

        targetY = Math.max(this.edgeMargin, Math.min(this.savedY, this.screenHeight - targetHeight - this.edgeMargin));

        if (targetY < 0) {
            targetY = Math.max(this.edgeMargin, Math.min(this.floatingParams.y, this.screenHeight - targetHeight - this.edgeMargin));
            Log.d("FillLightActivity", "使用当前位置计算目标Y: " + targetY);
        } else {
            Log.d("FillLightActivity", "使用记录位置计算目标Y: " + targetY);
        }

        this.floatingParams.width = targetWidth;
        this.floatingParams.height = targetHeight;
        updateFloatingLayout();

        animateFloatingTo(targetX, targetY);

        showExpandedIcons();

        Log.d("FillLightActivity", "悬浮框恢复完成，新尺寸: " + targetWidth + "x" + targetHeight);
    }

    private void animateFloatingTo(int targetX, int targetY) {
        // Two independent 300 ms int animators for x and y; each frame writes one coordinate and
        // pushes the whole layout, so both axes arrive together.
        ValueAnimator animX = ValueAnimator.ofInt(floatingParams.x, targetX);
        ValueAnimator animY = ValueAnimator.ofInt(floatingParams.y, targetY);

        animX.setDuration(300);
        animY.setDuration(300);

        animX.addUpdateListener(anim -> {
            floatingParams.x = (Integer) anim.getAnimatedValue();
            windowManager.updateViewLayout(floatingView, floatingParams);
        });

        animY.addUpdateListener(anim -> {
            floatingParams.y = (Integer) anim.getAnimatedValue();
            windowManager.updateViewLayout(floatingView, floatingParams);
        });

        animX.start();
        animY.start();
    }

    private void settleFloatingWindow() {
        // After dragging a minimized tab it docks to the side holding its center at collapsed
        // size; when both axes are under 10 px from the target it jumps there, otherwise it
        // animates.
        int centerX = floatingParams.x + floatingParams.width / 2;
        boolean nearRightEdge = centerX > screenWidth / 2;

        int targetX = nearRightEdge ? (screenWidth - collapsedWidth) : 0;

        int targetY = Math.max(edgeMargin, Math.min(floatingParams.y,
                screenHeight - collapsedHeight - edgeMargin));

        int deltaX = Math.abs(floatingParams.x - targetX);
        int deltaY = Math.abs(floatingParams.y - targetY);

        if (deltaX < 10 && deltaY < 10) {
            floatingParams.x = targetX;
            floatingParams.y = targetY;
            updateFloatingLayout();
        } else {
            animateFloatingTo(targetX, targetY);
        }

        updateFloatingIcons(nearRightEdge);
        clampFloatingToScreen();
    }

    private void clampFloatingToScreen() {
        // Only for minimized tabs: pushes y below the status bar and above the navigation bar,
        // each with edgeMargin spacing. On a 2340 px screen with a 126 px navigation bar, a 158 px
        // tab and a 13 px margin, y is at most 2043.
        if (!minimized) return;

        int statusBarH = getStatusBarHeight();
        int navigationBarH = getNavigationBarHeight();

        if (floatingParams.y < statusBarH) {
            floatingParams.y = statusBarH + edgeMargin;
        }

        if (floatingParams.y + collapsedHeight > screenHeight - navigationBarH) {
            floatingParams.y = screenHeight - navigationBarH - collapsedHeight - edgeMargin;
        }

        windowManager.updateViewLayout(floatingView, floatingParams);
    }

    private void updateFloatingLayout() {
        // A failed layout update tears the overlay down and rebuilds it through
        // recreateFloatingWindow.
        if (!isFloatingValid()) {
            Log.w("FillLightActivity", "尝试更新无效的悬浮框");
            return;
        }

        try {
            windowManager.updateViewLayout(floatingView, floatingParams);
        } catch (Exception e) {
            Log.e("FillLightActivity", "更新悬浮框布局失败: " + e.getMessage());

            recreateFloatingWindow();
        }
    }

    private void recreateFloatingWindow() {
        Log.d("FillLightActivity", "重新创建悬浮框");

        // Removal happens on the UI thread; the new window is shown 100 ms later and only if the
        // activity is not destroyed.
        runOnUiThread(() -> {
            removeFloatingWindowSafe();

            new Handler().postDelayed(() -> delayedShowFloating(), 100);
        });
    }

    private void updateMaskFromPosition() {
        // Alpha stays 0 until half the width is off screen, then rises linearly to 1 when fully
        // off: width 200 with x = -150 gives overflow 0.75 and alpha 0.5.
        if (minimized) {
            updateMaskAlpha(0f);
            return;
        }

        int currentX = floatingParams.x;
        int currentRight = floatingParams.x + floatingParams.width;

        boolean isBeyondLeft = currentX < 0;
        boolean isBeyondRight = currentRight > screenWidth;

        float overflowRatio = 0;

        if (isBeyondLeft) {
            overflowRatio = (float) Math.abs(currentX) / floatingParams.width;
        } else if (isBeyondRight) {
            overflowRatio = (float) (currentRight - screenWidth) / floatingParams.width;
        }

        float alpha = overflowRatio >= 0.5f ? (overflowRatio - 0.5f) * 2 : 0;
        updateMaskAlpha(alpha);
    }

    private boolean isFloatingValid() {
        // Every overlay operation is gated on this: the view and window manager exist, the view is
        // attached and the activity is not destroyed.
        return floatingView != null &&
                windowManager != null &&
                floatingView.isAttachedToWindow() &&
                !destroyed;
    }

    public final void delayedShowFloating() {
        if (!destroyed) {
            showFloatingWindow();
        }
    }

    private void removeFloatingWindow() {
        // Clears the overlay fields only when removeView succeeds, and leaves a detached or null
        // view untouched; removeFloatingWindowSafe instead clears them in every case through its
        // finally block.
        if (floatingView != null && floatingView.isAttachedToWindow()) {
            try {
                windowManager.removeView(floatingView);
                floatingView = null;
                minimized = false;
                overlayShown = false;
            } catch (Exception e) {
                Log.e("FillLightActivity", "移除悬浮窗失败: " + e.getMessage());
            }
        }
    }

    private void removeFloatingWindowSafe() {
        try {
            if (windowManager != null && floatingView != null && floatingView.isAttachedToWindow()) {
                windowManager.removeView(floatingView);
            }
        } catch (Exception e) {
            Log.e("FillLightActivity", "安全移除悬浮框失败: " + e.getMessage());
        } finally {
            floatingView = null;
            overlayShown = false;
            minimized = false;
        }
    }

    public static void openMarketPage(Context context, String packageName, String preferredMarket) {
        // An empty package does nothing. Otherwise it opens the market: scheme details page,
        // restricted to preferredMarket when one is given; if no activity takes it, it falls back
        // to the web store page, and if that fails too it only logs.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            if (!TextUtils.isEmpty(preferredMarket)) {
                intent.setPackage(preferredMarket);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("FillLightActivity", "无法跳转到应用市场");
            }
        }
    }

    private void showRatioDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.fill_light_ratio_text_title) + "：");
        builder.setItems(ratioLabels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Position 7 cancels, 6 opens the ratio picker, and any other position selects the
                // app by index.
                if (which == 7) {
                    dialog.dismiss();
                } else if (which == 6) {
                    showRatioPicker();
                    dialog.dismiss();
                } else {
                    selectedAppIndex = which;
                    onFloatingDialogConfirm(dialog);
                }
            }
        });
        builder.show();
    }

    private void onFloatingDialogConfirm(DialogInterface dialog) {
        // With an overlay already shown only the app is launched. Without overlay permission the
        // settings screen opens with request code 1, which onActivityResult answers by retrying
        // after 500 ms, and the dialog stays open in that case.
        if (overlayShown) {
            Log.d("FillLightActivity", "悬浮框已存在，跳过创建");
            launchApp(appPackages[selectedAppIndex]);
        } else {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1);
                Toast.makeText(this, getResources().getString(R.string.toast_msg_one), Toast.LENGTH_LONG).show();
            } else {
                showFloatingWindow();
                dialog.dismiss();
            }
        }
    }

    public final void retryShowFloating() {
        if (Settings.canDrawOverlays(this)) {
            showFloatingWindow();
        } else {
            Toast.makeText(this, getResources().getString(R.string.toast_msg_six), Toast.LENGTH_SHORT).show();
        }
    }

    public final void onRatioSelected(DialogInterface dialog, int which) {
        // Records the new ratio, rewrites entry 6 of the app dialog to show it and reopens that
        // dialog, recomputes the default size, and applies it to an attached overlay, replacing
        // any pinched size.
        dialog.dismiss();
        ratioIndex = which;
        ratioLabels[6] = getResources().getString(R.string.fill_light_more_text_title_six) + "：" + ratioNames[ratioIndex];
        showRatioDialog();
        updateRatioDimensions();
        if (ratioLabel != null) {
            ratioLabel.setText(ratioNames[ratioIndex]);
        }
        if (floatingView != null && floatingView.isAttachedToWindow()) {
            floatingParams.width = floatWidth;
            floatingParams.height = floatHeight;
            windowManager.updateViewLayout(floatingView, floatingParams);
        }
    }

    public final void loadAgreementPage() {
        binding.webView.loadUrl(this.agreementUrl);
    }

    @Override
    public void onDestroy() {
        // Releases the camera thread, the recording and both timers, then sets destroyed before
        // removing the overlay, so a pending delayed show sees the flag and skips.
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (cameraExecutor != null) {
            cameraExecutor.shutdown();
        }
        if (activeRecording != null) {
            activeRecording.close();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
        }
        this.destroyed = true;
        removeFloatingWindowSafe();
        gestureDetector = null;
        scaleDetector = null;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the preview margins saved by onSaveInstanceState, with -1 meaning absent;
        // setting layoutInitialized stops the first-layout runnable from recentering the frame.
        int left = savedInstanceState.getInt("preview_left", -1);
        int top = savedInstanceState.getInt("preview_top", -1);
        if (left != -1 && top != -1) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.previewFrame.getLayoutParams();
            params.leftMargin = left;
            params.topMargin = top;
            params.gravity = Gravity.NO_GRAVITY;
            binding.previewFrame.setLayoutParams(params);
            layoutInitialized = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With permissions held, any leftover recording or countdown is cleared and the camera
        // rebound. Screen-on then follows the keep_light preference (any non-empty value lets the
        // screen sleep), and the grid preferences set visibility and type, defaulting to visible
        // and type 0.
        if (hasPermissions()) {
            if (isRecording) {
                stopRecording();
            }
            binding.captureButton.reset();

            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
                binding.countdownText.setVisibility(View.GONE);
            }
            startCamera();
        }
        String keepLight = SharedPrefsUtils.getString("keep_light", "");
        if (!TextUtils.isEmpty(keepLight)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        boolean gridEnabled = SharedPrefsUtils.getBoolean("open_grid", true);
        int gridType = SharedPrefsUtils.getInt("open_grid_val", 0);
        if (gridEnabled) {
            binding.compositionGrid.setVisibility(View.VISIBLE);
            binding.compositionGrid.setGridType(gridType);
        } else {
            binding.compositionGrid.setVisibility(View.GONE);
            binding.compositionGrid.setGridType(gridType);
        }
    }

    private boolean hasPermissions() {
        String[] permissions = getRequiredPermissions();
        return checkPermissions(permissions);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same cleanup as onResume without rebinding, so no recording or countdown survives in the
        // background.
        if (hasPermissions()) {
            if (isRecording) {
                stopRecording();
            }
            binding.captureButton.reset();

            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
                binding.countdownText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.previewFrame.getLayoutParams();
        // Only the frame's margins are saved; its pinched size is not.
        outState.putInt("preview_left", params.leftMargin);
        outState.putInt("preview_top", params.topMargin);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Request code 1 comes from the overlay settings screen; the 500 ms delay comes before
            // canDrawOverlays is checked again.
            new Handler().postDelayed(() -> retryShowFloating(), 500);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts the camera when no result for request 1001 is a denial; an empty result array
        // also leaves allGranted true.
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

    @Override
    public void onClick(View view) {
        // Handles clicks for views registered with this listener; ids without a branch do nothing.
        int viewId = view.getId();
        if (viewId == R.id.back_button) {
            finish();
        } else if (viewId == R.id.toggle_button || viewId == R.id.preview_without_camera || viewId == R.id.preview_image) {
            if (AppUtils.isRapidRepeat(400)) {
                return;
            }
            controlsHidden = !controlsHidden;
            if (controlsHidden) {
                hideControls();
            } else {
                showControls();
            }
        } else if (viewId == R.id.gallery_button || viewId == R.id.action_button) {
            AppUtils.openGallery(this);
        } else if (viewId == R.id.ratio_button) {
            showRatioDialog();
        } else if (viewId == R.id.preset_add_row) {
            // Presets are capped at 20.
            if (savedItems.size() >= 20) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_msg_eight), Toast.LENGTH_SHORT).show();
            } else {
                showAddColorDialog();
            }
        } else if (viewId == R.id.reset_button) {
            // The bar goes to 220 first and back to 255 after 500 ms, so the value changes and the
            // listener runs even when it already sat at 255; the other bar resets brightness to
            // 255.
            binding.brightnessSeekBar.setProgress(220, true);
            binding.temperatureSeekBar.setProgress(255, true);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.brightnessSeekBar.setProgress(255, true);
                }
            }, 500);
        } else if (viewId == R.id.more_button) {
            startActivity(new Intent(this, MoreActivity.class));
        } else if (viewId == R.id.top_right_button) {
            if (!ensurePermissions()) {
                return;
            }
            // Toggling here only flips the frame and button visibility; the camera binding stays
            // as it is.
            previewEnabled = !previewEnabled;
            if (previewEnabled) {
                binding.previewFrame.setVisibility(View.VISIBLE);
                binding.topRightButton.setVisibility(View.VISIBLE);
                binding.topRightButton.setAlpha(1f);
            } else {
                binding.previewFrame.setVisibility(View.GONE);
                binding.topRightButton.setVisibility(View.GONE);
            }
        } else if (viewId == R.id.selector_button) {
            // Switches between the single light view and the split view; paletteVisible tells
            // applyPreviewColor which one to paint, and open controls are collapsed on either
            // switch.
            if (binding.splitView.getVisibility() == View.VISIBLE) {
                paletteVisible = false;
                binding.lightView.setVisibility(View.VISIBLE);
                binding.splitView.setVisibility(View.GONE);
                if (!controlsHidden) {
                    hideControls();
                }
                binding.galleryButton.setImageResource(R.mipmap.ic_palette);
            } else {
                paletteVisible = true;
                binding.lightView.setVisibility(View.GONE);
                binding.splitView.setVisibility(View.VISIBLE);
                if (!controlsHidden) {
                    hideControls();
                }
                binding.galleryButton.setImageResource(R.mipmap.icon_color_end);
            }
        }
    }

}
