/*
 * Turns the screen into an adjustable coloured fill light, with a draggable, pinch-resizable
 * camera preview on top and an optional overlay window that floats over other apps. Colour state
 * lives in colorRed, colorGreen, colorBlue, colorAlpha and lightLevel; sliders, the wheel,
 * presets, saved colours, shared clipboard codes and the AI frame analysis all write these fields,
 * and refreshColorFromControls folds them into currentColor and paints the light view and the
 * floating window. CameraX binds preview, photo, video and analysis use cases to this activity's
 * lifecycle. FrameAnalyzer samples one frame per AI request on cameraExecutor, averages its YUV
 * planes, and hands the result back to the UI thread. The overlay window is placed through
 * WindowManager and moves between an expanded state and a small edge handle, with the savedFloat
 * fields carrying its expanded geometry across that round trip.
 */
package com.dorvovex.app.filllight.activity;

import app.dialog.ConfirmDialog;
import app.dialog.InputDialog;

import app.menu.ActionMenu;

import app.model.ColorItem;


import app.res.ArrayRes;
import app.res.ColorRes;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.IconRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;

import store.SavedColorStore;

import app.util2.AppUtils;
import app.util2.MediaStoreHelper;
import app.util2.PermissionUtils;
import app.util2.PulseAnimator;
import app.util2.SharedPrefsUtils;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.Image;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.PathInterpolator;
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
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.dorvovex.app.filllight.Module.GPUPixelApp.FillLightBeautyActivity;
import com.dorvovex.app.filllight.activity.setting.SettingsActivity;
import com.dorvovex.app.filllight.adapter.FillLightAdapter;
import com.dorvovex.app.filllight.adapter.FillLightSaveAdapter;
import com.dorvovex.app.filllight.databinding.ActivityFillLightBinding;
import com.dorvovex.app.filllight.widget.AiAnalysisRingView;
import com.dorvovex.app.filllight.widget.CameraCaptureButton;
import com.dorvovex.app.filllight.widget.GridSpacingItemDecoration;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zhou.colorpalette.core.ColorBoard;
import zhou.colorpalette.core.ColorWheel;
import zhou.colorpalette.core.CustomSplitView;

public class FillLightActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Matches a fixed prefix followed by [#rrggbb] or [#rrggbb@digits]. Group 1 is the hex colour
     * including '#', and group 2 is the digits or null. For "…[#ff8800@60]", group 1 is "#ff8800"
     * and group 2 is "60". copyColorCode writes text in this same shape, so a copied code can be
     * read back by parseColorCode.
     */
    public static final Pattern COLOR_CODE_PATTERN = Pattern.compile("\u5149\u989c\u76f8\u673a\u4ee3\u7801\\[(#[0-9a-fA-F]{6})(?:@([0-9]+))?\\]");
    /**
     * Static, so it is shared by every instance of the activity. setupMainControls reloads it from
     * the "can_user_counts" preference each time the activity is created.
     */
    public static int canUserCounts = 0;
    /**
     * Size used when a floating window is created or resized to a new ratio. loadScreenMetrics
     * sets the width to floatDefaultWidth and the height to width divided by the chosen aspect
     * ratio.
     */
    public int floatWidth;
    public int floatHeight;
    public ActionMenu colorPopup;
    /**
     * Set by loadScreenMetrics to 25 dp and 60 dp, the same sizes computeLayoutSizes gives
     * floatHandleSize and floatHandleHeight.
     */
    public int dockWidthPx;
    public int dockHeightPx;
    public ImageView floatLeftIcon;
    /**
     * Raw screen coordinates of the last preview touch-down. movePreviewDrag measures finger
     * travel from this point.
     */
    public float touchDownX;
    public ImageView floatRightIcon;
    public float touchDownY;
    public ImageView floatDockIcon;
    /**
     * Preview margins captured when a drag starts. movePreviewDrag adds the finger offset to them,
     * so the view moves by the same amount the finger does.
     */
    public int previewStartLeft;
    public AlertDialog.Builder ratioDialog;
    public int previewStartTop;
    /**
     * Current preview size in pixels. applyPreviewScale and resetPreviewSize keep it in step with
     * the container's layout params, and the drag clamps in movePreviewDrag read it.
     */
    public int previewWidth;
    public int previewHeight;
    /**
     * Preview size measured after the first layout. It is the 1.0 reference for previewScale and
     * the size that resetPreviewSize restores.
     */
    public int basePreviewWidth;
    public ProcessCameraProvider cameraProvider;
    public int basePreviewHeight;
    public ImageAnalysis imageAnalysis;
    /**
     * Lowest top margin the preview may take when it is dragged or scaled, so it stays below the
     * status bar.
     */
    public int statusBarHeight;
    public AiAnalysisRingView ringView;
    public FaceDetector faceDetector;
    public Camera boundCamera;
    /**
     * Preview size recorded at the start of a two-finger pinch.
     */
    public int pinchStartWidth;
    public int pinchStartHeight;
    public GestureDetector panGestureDetector;
    public ScaleGestureDetector scaleGestureDetector;
    public Recording recording;
    public Preview preview;
    public ImageCapture imageCapture;
    public VideoCapture<Recorder> videoCapture;
    /**
     * Smallest width a pinch may give the expanded floating window, 150 dp. Divided by the aspect
     * ratio, it also sets the smallest height.
     */
    public int floatMinWidthPx;
    public MediaStoreHelper storageHelper;
    public ActivityFillLightBinding binding;
    /**
     * Largest width a pinch may give the floating window: the full screen width.
     */
    public int floatMaxWidth;
    public Context appContext;
    /**
     * Width of a new floating window, 200 dp. At density 2.75 that is 550 px.
     */
    public int floatDefaultWidth;
    public Activity selfActivity;
    public TextView floatTitleView;
    public CountDownTimer countDownTimer;
    public View floatColorView;
    public Timer refreshTimer;
    /**
     * Gap of 5 dp kept between the minimized handle and the top or bottom of the screen.
     */
    public int edgeMargin;
    /**
     * Raw touch-down point and window position at the start of a floating-window gesture. Each
     * move event sets x and y to the start position plus the total finger offset, so rounding
     * errors do not build up.
     */
    public float touchDownRawX;
    public float touchDownRawY;
    public int floatStartX;
    public int floatStartY;
    public int screenWidthPx;
    public int screenHeightPx;
    public View floatMaskView;
    /**
     * Width and height of the minimized edge handle (25 dp by 60 dp). When minimized, the floating
     * window shrinks to exactly this size.
     */
    public int floatHandleSize;
    public int floatHandleHeight;
    public Vibrator vibrator;
    public MediaActionSound shutterSound;
    /**
     * Expanded width, height and position, recorded on creation and on the first minimize.
     * restoreFloatingWindow grows the window back to this size.
     */
    public int savedFloatWidth;
    public PulseAnimator fingerGuide;
    public int savedFloatHeight;
    public FillLightSaveAdapter saveAdapter;
    public List<ColorItem> savedColors;
    public WindowManager windowManager;
    public FillLightAdapter colorAdapter;
    public View floatView;
    public List<ColorItem> colorItems;
    public WindowManager.LayoutParams floatParams;
    /**
     * In split mode, 1 paints the top half of splitView and any other value paints the bottom
     * half. It is set from the position of the tapped split-view item.
     */
    public int panelMode = 1;
    /**
     * True after showControlsPanel, which slides bottomPanel away, fades out the side buttons and
     * shows the capture row when the preview is visible. False after hideControlsPanel, which
     * brings them back.
     */
    public boolean panelVisible = false;
    /**
     * True while splitView replaces lightView. It picks which view updateColorPreview paints.
     */
    public boolean bottomPanelMode = false;
    /**
     * Both sliders use 0..255. colorAlpha becomes the alpha of currentColor, and lightLevel scales
     * the RGB channels; see currentPreviewColor.
     */
    public int colorAlpha = 255;
    /**
     * 255 means no dimming. A value of 128 roughly halves each channel.
     */
    public int lightLevel = 255;
    public int colorRed = 255;
    public int colorGreen = 0;
    public int colorBlue = 0;
    /**
     * Opaque red, matching the initial colorRed, colorGreen and colorBlue.
     */
    public int currentColor = Color.RED;
    public int whiteColor = Color.WHITE;
    public boolean previewVisible = true;
    public Handler handler = new Handler();
    /**
     * Kept so that the confirm listeners can dismiss the dialog they belong to.
     */
    public InputDialog saveNameDialog = null;
    public InputDialog renameDialog = null;
    /**
     * isDraggingPreview and isPreviewScaling keep a drag and a pinch on the preview from running
     * at the same time. Both the touch listener and the gesture callbacks check them.
     */
    public boolean isDraggingPreview = false;
    public boolean isPreviewScaling = false;
    /**
     * Makes sure the first-layout centring of the preview runs only once.
     */
    public boolean previewCentered = false;
    /**
     * Preview size factor relative to basePreviewWidth. It is kept within 0.6 and maxPreviewScale.
     */
    public float previewScale = 1.0F;
    public final float minPreviewScale = 0.6F;
    /**
     * Starts at 2 and is lowered after the first layout to screenWidth / baseWidth when that is
     * smaller, so the preview never grows wider than the screen.
     */
    public float maxPreviewScale = 2.0F;
    /**
     * -1 means no manual pinch is in progress. handlePinchGesture only scales while this is
     * positive.
     */
    public float lastPinchDistance = -1.0F;
    /**
     * Index into aspectRatios and ratioLabels. 3 selects 16:9.
     */
    public int currentRatioIndex = 3;
    /**
     * Width-to-height ratios whose order matches ratioLabels and the ratio dialog items. A 550 px
     * wide window at 16:9 gets a height of 550 / 1.7777778 = 309 px.
     */
    public float[] aspectRatios = {1.3333334F, 0.75F, 1.0F, 1.7777778F};
    public String[] ratioLabels = {"4:3", "3:4", "1:1", "16:9"};
    /**
     * floatDragging marks a move past the drag threshold, which makes ACTION_UP snap the window
     * instead of treating the touch as a tap.
     */
    public boolean floatDragging = false;
    public boolean floatingShown = false;
    public boolean isDestroyed = false;
    public int savedFloatX = 0;
    public int savedFloatY = 0;
    /**
     * True while the floating window is shrunk to the edge handle. This changes how taps, drags,
     * pinches and the overlay mask behave.
     */
    public boolean floatingMinimized = false;
    /**
     * Labels for the app menu. onCreate replaces them with a string array resource, and
     * onRatioSelected rewrites entry 6. showMenuDialog treats index 6 as the ratio entry and index
     * 7 as cancel.
     */
    public String[] menuItems = {"1. \u7f8e\u56fe\u79c0\u79c0", "2. \u7f8e\u989c\u76f8\u673a", "3. \u8f7b\u989c\u76f8\u673a",
            "4. Faceu\u6fc0\u840c", "5. B612\u5494\u53fd", "6. \u4ec5\u5f00\u542f\u60ac\u6d6e",
            "\u60ac\u6d6e\u7a97\u5f53\u524d\u6bd4\u4f8b\uff1a16:9", "\u53d6\u6d88"};
    /**
     * Package names indexed in parallel with menuItems. Entries 5 to 7 are empty, so choosing
     * index 5 creates the floating window and launchApp then returns false without opening
     * anything.
     */
    public String[] appPackages = {"com.mt.mtxx.mtxx", "com.meitu.meiyancamera", "com.gorgeous.lite", "com.lemon.faceu",
            "com.campmobile.snowcamera", "", "", ""};
    /**
     * Menu index picked in showMenuDialog, used to look up appPackages.
     */
    public int selectedAppIndex = 0;
    /**
     * One background thread shared by the frame analyzer and the photo-save callbacks, so their
     * work never runs in parallel.
     */
    public final ExecutorService cameraExecutor = Executors.newSingleThreadExecutor();
    /**
     * Volatile because the UI thread writes these flags and FrameAnalyzer reads them on
     * cameraExecutor. isAnalyzing requests an analysis, and analysisDone lets only one frame
     * through per request.
     */
    public volatile boolean isAnalyzing = false;
    public volatile boolean analysisDone = false;
    public CameraSelector cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
    /**
     * Kept in step with cameraSelector. switchCamera flips it between front and back and builds a
     * new selector from it.
     */
    public int lensFacing = CameraSelector.LENS_FACING_FRONT;
    public boolean isRecording = false;
    /**
     * Tab position: 0 is photo, 1 is video, 2 is the 5-second timer. It decides what onPhotoTake
     * does and which mode syncCaptureModeButton shows.
     */
    public int modeIndex = 0;
    /**
     * Wall-clock start of the current recording. updateRecordingTimer measures elapsed time from
     * it.
     */
    public long recordStartTime = 0L;

    /**
     * Looks up the platform dimension resource by name. An id of 0 means it was not found, and the
     * method then returns 0.
     */
    private int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Runs when a floating-window drag ends. A minimized handle snaps back to its edge, while an
     * expanded window either snaps to an edge or minimizes. The darkening mask is always cleared
     * afterwards.
     */
    private void handleFloatDragEnd() {
        if (!isFloatingValid()) {
            Log.w("FillLightActivity", "\u5904\u7406\u62d6\u62fd\u7ed3\u675f\u65f6\u60ac\u6d6e\u6846\u65e0\u6548");
            return;
        }
        if (this.floatingMinimized) {
            snapFloatingFromMinimized();
        } else {
            snapOrMinimizeFloating();
        }
        setOverlayMaskAlpha(0.0F);
    }

    private void snapFloatingToEdge() {
        // The side is chosen by the window's centre. On a 1080 px screen, x = 700 and width = 300
        // give a centre of 850, which is past 540, so the window goes to x = 780.
        int centerX = this.floatParams.x + this.floatParams.width / 2;
        int targetX = centerX > this.screenWidthPx / 2 ? this.screenWidthPx - this.floatParams.width : 0;
        // Vertical position is only clamped so the whole window stays on screen. It is not moved
        // to an edge.
        int targetY = Math.max(0, Math.min(this.floatParams.y, this.screenHeightPx - this.floatParams.height));
        animateFloatingTo(targetX, targetY);
    }

    // Minimizes the window when at least half of it is dragged off screen, otherwise snaps it to the nearest edge
    private void snapOrMinimizeFloating() {
        int left = this.floatParams.x;
        int width = this.floatParams.width;
        int right = left + width;
        int centerX = width / 2 + left;
        float overflow;
        if (left < 0) {
            // Example: left = -200 and width = 300 give an overflow of 0.67. That is at least 0.5,
            // so the window minimizes, and its centre at -50 puts it on the left.
            overflow = (float) Math.abs(left) / this.floatParams.width;
        } else if (right > this.screenWidthPx) {
            overflow = (float) (right - this.screenWidthPx) / width;
        } else {
            overflow = 0.0F;
        }
        if (overflow >= 0.5F) {
            // The edge comes from the window centre, so a window pushed off the right side docks
            // on the right.
            minimizeFloatingWindow(centerX > this.screenWidthPx / 2);
        } else {
            snapFloatingToEdge();
        }
    }

    /**
     * Keeps the handle against the nearer side after a drag. If the handle is already within 10 px
     * of the target on both axes, it jumps there instead of animating a tiny move.
     */
    private void snapFloatingFromMinimized() {
        int centerX = this.floatParams.x + (this.floatParams.width / 2);
        boolean isRight = centerX > this.screenWidthPx / 2;
        int targetX = isRight ? this.screenWidthPx - this.floatHandleSize : 0;
        // The handle's y stays between edgeMargin and screenHeight - handleHeight - edgeMargin.
        int targetY = Math.max(this.edgeMargin, Math.min(this.floatParams.y, (this.screenHeightPx - this.floatHandleHeight) - this.edgeMargin));
        int deltaX = Math.abs(this.floatParams.x - targetX);
        int deltaY = Math.abs(this.floatParams.y - targetY);
        if (deltaX < 10 && deltaY < 10) {
            this.floatParams.x = targetX;
            this.floatParams.y = targetY;
            updateFloatingLayout();
        } else {
            animateFloatingTo(targetX, targetY);
        }
        // Runs right away, while animateFloatingTo is still moving the handle. The arrow points at
        // the target side from the start of the motion.
        updateDockIcons(isRight);
        // Applies a tighter vertical bound than the one above, taking the status and navigation
        // bar heights into account.
        clampFloatingToScreen();
    }

    /**
     * Manual pinch handling for the preview container. It scales by the ratio of the current
     * finger distance to the previous one, applied on top of previewScale.
     */
    private void handlePinchGesture(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // A positive lastPinchDistance shows that ACTION_POINTER_DOWN set up a pinch.
                if (event.getPointerCount() == 2 && this.lastPinchDistance > 0.0f) {
                    float currentDistance = pointerDistance(event);
                    if (Math.abs(currentDistance - this.lastPinchDistance) > 10.0f) {
                        // Example: the distance grows from 200 to 240 px, giving a factor of 1.2.
                        // A previewScale of 1.0 becomes 1.2, then it is clamped to the range
                        // 0.6..maxPreviewScale.
                        float scaleFactor = currentDistance / this.lastPinchDistance;
                        float newScale = Math.max(0.6f, Math.min(this.previewScale * scaleFactor, this.maxPreviewScale));
                        // The midpoint between the fingers, in view coordinates, is the pivot that
                        // applyPreviewScale tries to keep fixed.
                        float focusX = (event.getX(0) + event.getX(1)) / 2.0f;
                        float focusY = (event.getY(0) + event.getY(1)) / 2.0f;
                        applyPreviewScale(newScale, focusX, focusY);
                        // The reference distance moves only when a step is applied. Smaller
                        // movements add up until together they pass 10 px.
                        this.lastPinchDistance = currentDistance;
                    }
                }
                return;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only with exactly two pointers.
                if (event.getPointerCount() == 2) {
                    this.lastPinchDistance = pointerDistance(event);
                    this.pinchStartWidth = this.previewWidth;
                    this.pinchStartHeight = this.previewHeight;
                    this.isPreviewScaling = true;
                }
                return;
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer count still includes the lifting finger, so 2 means the pinch is
                // dropping to one finger.
                if (event.getPointerCount() == 2) {
                    this.lastPinchDistance = -1.0f;
                    this.isPreviewScaling = false;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Toggles the controls with a short 95% shrink-and-return bounce on the preview. It is reached
     * from the touch listener's tap check and from the pan detector's confirmed single tap.
     */
    private void handlePreviewClick() {
        Log.d("FillLightActivity", "handlePreviewClick \u88ab\u8c03\u7528");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skipped when AppUtils.isRapidRepeat(400) reports a repeat. This keeps the two
                // tap paths from toggling twice for one touch.
                if (AppUtils.isRapidRepeat(400L)) {
                    return;
                }
                if (FillLightActivity.this.panelVisible) {
                    FillLightActivity.this.hideControlsPanel();
                } else {
                    FillLightActivity.this.showControlsPanel();
                }
                // Two chained 100 ms animations. The end action starts the return to full size.
                FillLightActivity.this.binding.previewContainer.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100L).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        FillLightActivity.this.binding.previewContainer.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                    }
                }).start();
            }
        });
    }

    /**
     * Tries the market: URI first, restricted to marketPackage when one is given, then falls back
     * to the web store page. An empty package name does nothing. NEW_TASK is set because context
     * may not be an Activity.
     */
    public static void openAppStore(Context context, String packageName, String marketPackage) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            // With an empty marketPackage the intent is not tied to one store, and the system
            // picks a handler.
            if (!TextUtils.isEmpty(marketPackage)) {
                marketIntent.setPackage(marketPackage);
            }
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(marketIntent);
        } catch (Exception e) {
            // The market URI failed, for example because no activity handles it, so the web store
            // page is tried next.
            e.printStackTrace();
            try {
                Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(webIntent);
            } catch (Exception e2) {
                e2.printStackTrace();
                Log.e("FillLightActivity", "\u65e0\u6cd5\u8df3\u8f6c\u5230\u5e94\u7528\u5e02\u573a");
            }
        }
    }

    /**
     * Shows a hint only. Reached from the pan detector's onLongPress.
     */
    private void handlePreviewLongPress() {
        Toast.makeText(this, getResources().getString(StringRes.previewLongPressHint), Toast.LENGTH_SHORT).show();
        Log.d("FillLightActivity", "\u9884\u89c8\u89c6\u56fe\u88ab\u957f\u6309");
    }

    /**
     * Shrinks the expanded window to the edge handle. Geometry is recorded only on the first
     * minimize; recording it again would save the handle size as the size to restore.
     */
    private void minimizeFloatingWindow(boolean toRight) {
        if (!this.floatingMinimized) {
            this.savedFloatWidth = this.floatParams.width;
            this.savedFloatHeight = this.floatParams.height;
            this.savedFloatX = this.floatParams.x;
            this.savedFloatY = this.floatParams.y;
            Log.d("FillLightActivity", "\u8bb0\u5f55\u5c55\u5f00\u72b6\u6001: " + this.savedFloatWidth + "x" + this.savedFloatHeight + " \u4f4d\u7f6e: " + this.savedFloatX + "," + this.savedFloatY);
        } else {
            Log.d("FillLightActivity", "\u5df2\u7ecf\u662f\u6700\u5c0f\u5316\u72b6\u6001\uff0c\u4e0d\u91cd\u590d\u8bb0\u5f55");
        }
        this.floatingMinimized = true;
        int startY = this.floatParams.y;
        // The size changes at once, and only the position is animated.
        this.floatParams.width = this.floatHandleSize;
        this.floatParams.height = this.floatHandleHeight;
        int targetX = toRight ? this.screenWidthPx - this.floatHandleSize : 0;
        int targetY = Math.max(this.edgeMargin, Math.min(startY, (this.screenHeightPx - this.floatHandleHeight) - this.edgeMargin));
        // Calls WindowManager directly rather than through updateFloatingLayout, so there is no
        // validity check and no re-creation on failure here.
        this.windowManager.updateViewLayout(this.floatView, this.floatParams);
        animateFloatingTo(targetX, targetY);
        updateDockIcons(toRight);
        clampFloatingToScreen();
        Log.d("FillLightActivity", "\u60ac\u6d6e\u6846\u6700\u5c0f\u5316\u5b8c\u6210\uff0c\u65b0\u5c3a\u5bf8: " + this.floatHandleSize + "x" + this.floatHandleHeight);
    }

    private boolean hasCameraPermissions() {
        return hasAllPermissions(requiredPermissions());
    }

    /**
     * A tap on the handle expands the window. A tap on the expanded window brings the activity
     * back if it is not in the foreground.
     */
    private void handleFloatingClick() {
        if (!isFloatingValid()) {
            Log.w("FillLightActivity", "\u70b9\u51fb\u65f6\u60ac\u6d6e\u6846\u65e0\u6548");
            return;
        }
        Log.d("FillLightActivity", "\u6267\u884c\u70b9\u51fb\u4e8b\u4ef6\uff0c\u5f53\u524d\u72b6\u6001: " + (this.floatingMinimized ? "\u6700\u5c0f\u5316" : "\u5c55\u5f00"));
        if (this.floatingMinimized) {
            Log.d("FillLightActivity", "\u6700\u5c0f\u5316\u72b6\u6001\u4e0b\u70b9\u51fb\uff0c\u51c6\u5907\u6062\u590d\u60ac\u6d6e\u6846");
            restoreFloatingWindow();
            return;
        }
        Log.d("FillLightActivity", "\u5c55\u5f00\u72b6\u6001\u4e0b\u70b9\u51fb\uff0c\u68c0\u67e5\u5e94\u7528\u662f\u5426\u5728\u524d\u53f0");
        // wakeUpApp also removes the floating window once the activity has been started.
        if (!isAppInForeground()) {
            Log.d("FillLightActivity", "\u5e94\u7528\u4e0d\u5728\u524d\u53f0\uff0c\u5524\u9192\u5e94\u7528");
            wakeUpApp();
        } else {
            Log.d("FillLightActivity", "\u5e94\u7528\u5df2\u5728\u524d\u53f0\uff0c\u70b9\u51fb\u65e0\u64cd\u4f5c");
        }
    }

    /**
     * Returns true for an empty array, and false on the first permission that is not granted.
     */
    private boolean hasAllPermissions(String[] permissions) {
        for (String perm : permissions) {
            if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Plays only when the "enable_canera_vioce" preference (key spelled as in storage) is true.
     * The default is false.
     */
    private void playShutterSound() {
        boolean enabled = SharedPrefsUtils.getBoolean("enable_canera_vioce", false);
        if (!enabled) {
            return;
        }
        // Null when initShutterSound failed.
        if (this.shutterSound != null) {
            try {
                this.shutterSound.play(MediaActionSound.SHUTTER_CLICK);
            } catch (Exception e) {
                Log.e("FillLightActivity", "\u64ad\u653e\u5feb\u95e8\u97f3\u5931\u8d25", e);
            }
        }
    }

    /**
     * Fades the view from 1 to 0 over 400 ms and then makes it GONE, so hidden buttons stop taking
     * touches.
     */
    private void fadeOutView(View v) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "alpha", 1.0f, 0.0f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(400L);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                v.setVisibility(View.GONE);
            }
        });
        anim.start();
    }

    /**
     * Reads only the first clip item. A missing clip, an empty clip or non-text content is
     * ignored.
     */
    private void parseClipboardColorCode(ClipData clip) {
        if (clip == null || clip.getItemCount() == 0) {
            return;
        }
        ClipData.Item item = clip.getItemAt(0);
        String clipboardText = item.getText() != null ? item.getText().toString() : null;
        if (TextUtils.isEmpty(clipboardText)) {
            return;
        }
        // Only the text length is logged, not its content.
        Log.d("FillLightActivity", "\u526a\u5207\u677f\u5185\u5bb9: " + clipboardText.length());
        // applyClipboardColor receives the hex string and the percent, and parses the colour.
        parseColorCode(clipboardText, this::applyClipboardColor);
    }

    /**
     * Finds a colour code in text and hands its hex colour and 0..100 percent to apply. The beauty
     * fill light reads the codes it is given here too.
     */
    public static void parseColorCode(String text, java.util.function.BiConsumer<String, Integer> apply) {
        try {
            // Any exception, including one from the callback, is logged below and stops
            // processing.
            Matcher matcher = COLOR_CODE_PATTERN.matcher(text);
            // Only the first code in the text is used.
            if (matcher.find()) {
                String hexColor = matcher.group(1);
                if (hexColor != null) {
                    // The pattern always has two groups, so the real check is whether group 2
                    // matched. "@150" is clamped to 100, and no suffix means 100. A digit run too
                    // long for an int throws, is caught below, and applies nothing.
                    int brightnessPercent = matcher.groupCount() >= 2 && matcher.group(2) != null
                            ? Math.max(0, Math.min(100, Integer.parseInt(matcher.group(2)))) : 100;
                    apply.accept(hexColor, brightnessPercent);
                }
            }
        } catch (Exception e) {
            Log.e("FillLightActivity", "\u89e3\u6790\u526a\u5207\u677f\u5931\u8d25", e);
        }
    }

    /**
     * Moves the screen into the state where panelVisible is true. The finger guide is retired
     * first, so tapping through it counts as having seen it.
     */
    private void showControlsPanel() {
        // The guide is removed only if it is still showing. The preference stops setupFingerGuide
        // from showing it again.
        if (this.binding.fingerGuideView.getVisibility() == View.VISIBLE && this.fingerGuide != null) {
            this.fingerGuide.stopPulse();
            this.fingerGuide = null;
            SharedPrefsUtils.putBoolean("isFingerGuide", true);
            this.binding.fingerGuideView.setVisibility(View.GONE);
        }
        this.panelVisible = true;
        fadeOutView(this.binding.settingsButton);
        fadeOutView(this.binding.flipCameraButton);
        fadeOutView(this.binding.previewOptionButton);
        fadeOutView(this.binding.previewExtraButton);
        this.binding.hintButton.setVisibility(View.GONE);
        // The toggle is dimmed rather than faded out, so it stays visible and can be tapped.
        this.binding.panelToggleButton.setAlpha(0.6f);
        fadeOutView(this.binding.splitModeButton);
        fadeOutView(this.binding.galleryButton);
        fadeOutView(this.binding.saveColorButton);
        fadeOutView(this.binding.resetBrightnessButton);
        // The icon shows the state that has just been entered.
        this.binding.panelToggleButton.setImageResource(IconRes.iconControlsHidden);
        PathInterpolator easeInOut = new PathInterpolator(0.4f, 0.0f, 0.58f, 1.0f);
        View bottomPanel = this.binding.bottomPanel;
        // Slides down by the panel's own height. If it has not been laid out yet, its height is 0
        // and it just disappears at the end.
        ObjectAnimator slideDown = ObjectAnimator.ofFloat(bottomPanel, "translationY", 0.0f, bottomPanel.getHeight());
        slideDown.setDuration(380L);
        slideDown.setInterpolator(easeInOut);
        slideDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Making the panel GONE and resetting its translation lets hideControlsPanel slide
                // it in again from its full height.
                FillLightActivity.this.binding.bottomPanel.setVisibility(View.GONE);
                FillLightActivity.this.binding.bottomPanel.setTranslationY(0.0f);
                // The capture row and mode tabs only make sense while the camera preview is
                // showing.
                if (FillLightActivity.this.previewVisible) {
                    FillLightActivity.this.fadeInViewDuration(FillLightActivity.this.binding.captureLayout, 100L);
                    FillLightActivity.this.fadeInViewDuration(FillLightActivity.this.binding.modeTabLayout, 100L);
                    return;
                }
                FillLightActivity.this.binding.captureLayout.setVisibility(View.GONE);
                FillLightActivity.this.binding.modeTabLayout.setVisibility(View.GONE);
            }
        });
        slideDown.start();
    }

    /**
     * Posts to the UI thread because updateFloatingLayout calls this when an update fails.
     */
    private void recreateFloatingWindow() {
        Log.d("FillLightActivity", "\u91cd\u65b0\u521b\u5efa\u60ac\u6d6e\u6846");
        runOnUiThread(() -> recreateFloatingWindowSafely());
    }

    /**
     * Only delegates to updatePreviewVisibility.
     */
    private void updatePreviewVisibilityAlt() {
        updatePreviewVisibility();
    }

    /**
     * The single path from the colour fields to the screen. It recomputes currentColor and
     * repaints both the main light and the floating window's colour area.
     */
    private void refreshColorFromControls() {
        this.currentColor = currentPreviewColor();
        updateColorPreview();
        updateFloatingBackground();
    }

    private void setupMainControls() {
        // Read from preferences into the static counter on every create.
        canUserCounts = AppUtils.getPrefInt(this, "can_user_counts", 0);
        // Pads insetsRoot by the system bar insets so its content clears the status and navigation
        // bars under edge-to-edge.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.insetsRoot), (view, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        });
        this.storageHelper = new MediaStoreHelper(this);
        // onCreate calls this method after initColorControls, so this listener replaces the
        // activity-wide onClick that initColorControls set on flipCameraButton.
        this.binding.switchCameraButton.setOnClickListener(view -> switchCamera());
        this.binding.flipCameraButton.setOnClickListener(view -> switchCamera());
        this.binding.flipCameraButton.setVisibility(View.VISIBLE);
        this.binding.flipCameraButton.setAlpha(1.0f);
        // The photo tab is added already selected, which matches the initial modeIndex of 0.
        this.binding.modeTabLayout.addTab(this.binding.modeTabLayout.newTab().setText(StringRes.tabPhoto), true);
        this.binding.modeTabLayout.addTab(this.binding.modeTabLayout.newTab().setText(StringRes.tabVideo));
        this.binding.modeTabLayout.addTab(this.binding.modeTabLayout.newTab().setText(StringRes.tabTimer));
        // Switching tabs updates modeIndex and stops anything that belongs to the tab being left.
        this.binding.modeTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 0 is photo, 1 is video, 2 is timer. These are the same values onPhotoTake and
                // syncCaptureModeButton use.
                int position = tab.getPosition();
                FillLightActivity.this.modeIndex = position;
                FillLightActivity.this.syncCaptureModeButton();
                CameraCaptureButton.Mode photoMode = CameraCaptureButton.Mode.PHOTO;
                if (FillLightActivity.this.binding.captureButton.getMode() == photoMode) {
                    FillLightActivity.this.binding.captureButton.setMode(CameraCaptureButton.Mode.VIDEO);
                } else {
                    FillLightActivity.this.binding.captureButton.setMode(photoMode);
                }
                // Leaving the video tab while recording ends the recording. In any other case the
                // button is just reset.
                if (FillLightActivity.this.modeIndex != 1 && FillLightActivity.this.isRecording) {
                    FillLightActivity.this.stopVideoRecording();
                } else {
                    FillLightActivity.this.binding.captureButton.reset();
                }
                // Leaving the timer tab cancels a pending countdownTimer and hides the number.
                if (FillLightActivity.this.modeIndex != 2 && FillLightActivity.this.countDownTimer != null) {
                    FillLightActivity.this.countDownTimer.cancel();
                    FillLightActivity.this.countDownTimer = null;
                    FillLightActivity.this.binding.countdownText.setVisibility(View.GONE);
                }
                if (FillLightActivity.this.binding.captureButton.getMode() == photoMode) {
                    FillLightActivity.this.binding.captureButton.setMode(CameraCaptureButton.Mode.VIDEO);
                } else {
                    FillLightActivity.this.binding.captureButton.setMode(photoMode);
                }
                // The final call sets the button mode from modeIndex alone: VIDEO for 1, PHOTO
                // otherwise.
                FillLightActivity.this.syncCaptureModeButton();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The capture button's countdown drives the timer mode: onPhotoTake starts it,
        // onCountdownTick shows each number, and onCountdownFinish takes the photo.
        this.binding.captureButton.setOnCaptureListener(new CameraCaptureButton.OnCaptureListener() {
            @Override
            public void onCountdownStart(int seconds) {
            }

            @Override
            public void onCountdownFinish() {
                FillLightActivity.this.binding.countdownText.setVisibility(View.GONE);
                FillLightActivity.this.takePhoto();
            }

            @Override
            public void onVideoStop() {
                FillLightActivity.this.stopVideoRecording();
            }

            @Override
            public void onCountdownTick(int remainingSeconds) {
                Log.d("Countdown", "\u5012\u8ba1\u65f6\uff1a" + remainingSeconds + "\u79d2");
                FillLightActivity.this.showCountdownNumber(remainingSeconds);
            }

            @Override
            public void onPhotoTake() {
                // A tap during the countdown is ignored, so it does not also take an immediate
                // photo.
                if (FillLightActivity.this.binding.captureButton.isCountingDown()) {
                    Log.w("FillLightActivity", "onTakePhoto() called, but button is in countdown. Ignoring.");
                    return;
                }
                // Mode 0 captures at once. Mode 2 starts a 5-second countdown whose finish calls
                // takePhoto. The video tab is handled through onVideoStart instead.
                switch (FillLightActivity.this.modeIndex) {
                    case 0:
                        if (!FillLightActivity.this.checkAndRequestPermissions()) {
                            return;
                        }
                        if (!FillLightActivity.this.canUseCamera()) {
                            return;
                        }
                        FillLightActivity.this.takePhoto();
                        return;
                    case 2:
                        if (!FillLightActivity.this.checkAndRequestPermissions()) {
                            // Cancelling the countdown keeps the button from staying in countdown
                            // state while the permission flow runs.
                            FillLightActivity.this.binding.captureButton.cancelCountdown();
                            return;
                        }
                        if (!FillLightActivity.this.canUseCamera()) {
                            FillLightActivity.this.binding.captureButton.cancelCountdown();
                            return;
                        }
                        // The countdown length is 5 seconds.
                        FillLightActivity.this.binding.captureButton.startCountdown(5);
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void onCountdownCancel() {
                FillLightActivity.this.binding.countdownText.setVisibility(View.GONE);
            }

            @Override
            public void onVideoStart() {
                // Without permissions, stopVideoRecording is still called so that the indicator,
                // timer and button return to idle.
                if (!FillLightActivity.this.checkAndRequestPermissions()) {
                    FillLightActivity.this.stopVideoRecording();
                    return;
                }
                FillLightActivity.this.startVideoRecording();
            }
        });
    }

    /**
     * Removes the window only while it is attached. If removeView throws, the fields keep their
     * values. safeRemoveFloatingWindow clears them in every case.
     */
    private void removeFloatingWindow() {
        if (this.floatView != null && this.floatView.isAttachedToWindow()) {
            try {
                this.windowManager.removeView(this.floatView);
                this.floatView = null;
                this.floatingMinimized = false;
                this.floatingShown = false;
            } catch (Exception e) {
                Log.e("FillLightActivity", "\u79fb\u9664\u60ac\u6d6e\u7a97\u5931\u8d25: " + e.getMessage());
            }
        }
    }

    /**
     * Builds the detector used by analyzeFaceFrame. Only the performance mode is set on the
     * options.
     */
    private void setupFaceDetector() {
        FaceDetectorOptions options = new FaceDetectorOptions.Builder().setPerformanceMode(1).build();
        this.faceDetector = FaceDetection.getClient(options);
    }

    /**
     * Used before creating a new window and in onDestroy. The finally block resets the window
     * fields even if removeView throws, so later code never sees a stale floatView.
     */
    private void safeRemoveFloatingWindow() {
        try {
            if (this.windowManager != null && this.floatView != null && this.floatView.isAttachedToWindow()) {
                this.windowManager.removeView(this.floatView);
            }
        } catch (Exception e) {
            Log.e("FillLightActivity", "\u5b89\u5168\u79fb\u9664\u60ac\u6d6e\u6846\u5931\u8d25: " + e.getMessage());
        } finally {
            this.floatView = null;
            this.floatingShown = false;
            this.floatingMinimized = false;
        }
    }

    /**
     * Wires the colour controls, then starts from the default light colour: RGB from the wheel,
     * alpha and brightness at 255. Finally it builds the preset and saved colour lists.
     */
    private void initColorControls() {
        this.binding.lightView.setVisibility(View.VISIBLE);
        // Clicks on the root, light view and split view reach onClick. Only ids that onClick tests
        // do anything.
        this.binding.rootLayout.setOnClickListener(this);
        this.binding.lightView.setOnClickListener(this);
        this.binding.splitView.setOnClickListener(this);
        this.binding.panelToggleButton.setOnClickListener(this);
        this.binding.galleryButton.setOnClickListener(this);
        this.binding.saveColorButton.setOnClickListener(this);
        this.binding.resetBrightnessButton.setOnClickListener(this);
        this.binding.resetBrightnessButton.setVisibility(View.VISIBLE);
        this.binding.moreButton.setOnClickListener(this);
        this.binding.backButton.setOnClickListener(this);
        this.binding.previewOptionButton.setOnClickListener(this);
        this.binding.previewExtraButton.setOnClickListener(this);
        this.binding.flipCameraButton.setOnClickListener(this);
        this.binding.splitModeButton.setOnClickListener(this);
        this.binding.settingsButton.setOnClickListener(this);
        this.binding.hintButton.setOnClickListener(this);
        this.binding.aiAnalysisButton.setOnClickListener(this);
        // The first tap on a split-view item only switches the panel state. Later taps record
        // which half the item stands for and switch it back.
        this.binding.splitView.setOnItemClickListener(new CustomSplitView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (AppUtils.isRapidRepeat(400L)) {
                    return;
                }
                // showControlsPanel sets panelVisible itself.
                if (!FillLightActivity.this.panelVisible) {
                    FillLightActivity.this.showControlsPanel();
                    return;
                }
                // Decides which half updateColorPreview paints while bottomPanelMode is on.
                FillLightActivity.this.panelMode = position;
                if (position == 1) {
                    FillLightActivity.this.hideControlsPanel();
                } else {
                    FillLightActivity.this.hideControlsPanel();
                }
            }
        });
        // Each slider move stores the value, shows the raw number and repaints through
        // refreshColorFromControls.
        this.binding.alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows the raw slider value (0..255), not a percent.
                FillLightActivity.this.colorAlpha = progress;
                FillLightActivity.this.binding.alphaValueText.setText("" + progress);
                FillLightActivity.this.refreshColorFromControls();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.binding.brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                FillLightActivity.this.lightLevel = progress;
                FillLightActivity.this.binding.brightnessValueText.setText("" + progress);
                FillLightActivity.this.refreshColorFromControls();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Sets currentColor directly and calls only updateColorPreview, bypassing the RGB fields
        // and the floating window. A later refreshColorFromControls rebuilds currentColor from the
        // RGB fields.
        this.binding.colorBoard.setOnColorSelectListener(new ColorBoard.OnColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                FillLightActivity.this.currentColor = color;
                FillLightActivity.this.updateColorPreview();
            }
        });
        // Only RGB is taken from the wheel. Alpha and brightness stay under the sliders' control.
        this.binding.colorWheel.setOnColorChangedListener(new ColorWheel.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                Log.d("test", "color " + color);
                FillLightActivity.this.colorRed = Color.red(color);
                FillLightActivity.this.colorGreen = Color.green(color);
                FillLightActivity.this.colorBlue = Color.blue(color);
                FillLightActivity.this.refreshColorFromControls();
            }
        });
        // Replaces the activity-wide listener set above, so the settings button opens
        // SettingsActivity instead of reaching onClick.
        this.binding.settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FillLightActivity.this.startActivity(new Intent(FillLightActivity.this, SettingsActivity.class));
            }
        });
        // The wheel is the source of the starting RGB, read back just below.
        this.binding.colorWheel.setColor(getResources().getColor(ColorRes.defaultLight));
        // Computed from the field defaults. The refreshColorFromControls call below overwrites it
        // once RGB has been read from the wheel.
        this.currentColor = currentPreviewColor();
        int color = this.binding.colorWheel.getColor();
        this.colorRed = Color.red(color);
        this.colorGreen = Color.green(color);
        this.colorBlue = Color.blue(color);
        refreshColorFromControls();
        // A SeekBar calls its listener when the value changes, so this also stores 255 in
        // colorAlpha and lightLevel and repaints.
        this.binding.alphaSeekBar.setProgress(255);
        this.binding.brightnessSeekBar.setProgress(255);
        // Both lists are built after the colour fields are set, because their click handlers
        // rewrite those fields.
        setupColorList();
        setupSavedColorList();
        updatePreviewVisibilityAlt();
    }

    /**
     * Requests only the permissions still missing. With none missing it starts the camera at once;
     * otherwise it shows an explanation dialog first.
     */
    private void requestPermissionsFlow() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        // Storage permission depends on the API level: write access up to API 28, read access for
        // 29–32, and per-media image and video permissions from 33.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        }
        List<String> needRequest = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                needRequest.add(perm);
            }
        }
        // An empty list means everything is granted, so the camera starts without any dialog.
        if (needRequest.isEmpty()) {
            startCamera();
        } else {
            showPermissionDialog(needRequest);
        }
    }

    /**
     * A one-time pulsing hint. Once the "isFingerGuide" preference is true it never shows again.
     */
    private void setupFingerGuide() {
        // The preference is set to true when the panel is first shown or hidden.
        boolean hasShownGuide = SharedPrefsUtils.getBoolean("isFingerGuide", false);
        if (hasShownGuide) {
            return;
        }
        this.binding.fingerGuideView.setVisibility(View.VISIBLE);
        this.fingerGuide = new PulseAnimator(this.binding.fingerGuideView);
        // The pulse starts after the view is laid out, so the animator works with real sizes.
        this.binding.fingerGuideView.post(new Runnable() {
            @Override
            public void run() {
                FillLightActivity.this.fingerGuide.startPulse();
            }
        });
    }

    /**
     * Explains the missing permissions before the system prompt. Only the positive button actually
     * requests them, with code 1001, which onRequestPermissionsResult handles.
     */
    private void showPermissionDialog(final List<String> permissions) {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
        // A refusal still marks CAMERA and RECORD_AUDIO as requested through PermissionUtils.
        // onCreate consults shouldRequest before prompting again.
        builder.setNegativeButton(getResources().getString(StringRes.permissionDeny), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                // The dialog closes before the permissions are marked.
                PermissionUtils.markRequested(FillLightActivity.this, Manifest.permission.CAMERA);
                PermissionUtils.markRequested(FillLightActivity.this, Manifest.permission.RECORD_AUDIO);
            }
        });
        builder.setPositiveButton(getResources().getString(StringRes.permissionGrant), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                // The array holds only the permissions that were missing when the dialog was
                // built.
                ActivityCompat.requestPermissions(FillLightActivity.this, permissions.toArray(new String[0]), 1001);
                PermissionUtils.markRequested(FillLightActivity.this, Manifest.permission.CAMERA);
                PermissionUtils.markRequested(FillLightActivity.this, Manifest.permission.RECORD_AUDIO);
            }
        });
        // The message and title are built from the same list of missing permissions.
        builder.setContent(String.format(getResources().getString(StringRes.permissionContent), PermissionUtils.getPermissionHint(this, permissions.toArray(new String[0]))));
        builder.setTitle(PermissionUtils.getPermissionText(this, permissions.toArray(new String[0])));
        Dialog dialog = builder.create();
        // Back dismisses the dialog, but a touch outside does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Derives every floating-window size from the screen size and fixed dp values.
     * loadScreenMetrics then computes the default window size for the current ratio.
     */
    private void computeLayoutSizes() {
        // Takes the size from the system display metrics. Because onCreate runs this after
        // setupGestureDetectors, these values replace the ones that method read from the window's
        // display.
        this.screenWidthPx = getScreenWidth();
        this.screenHeightPx = getScreenHeight();
        this.floatMaxWidth = this.screenWidthPx;
        // At density 2.75 these give 412, 550, 68, 165 and 13 px.
        this.floatMinWidthPx = dpToPx(150);
        this.floatDefaultWidth = dpToPx(200);
        this.floatHandleSize = dpToPx(25);
        this.floatHandleHeight = dpToPx(60);
        this.edgeMargin = dpToPx(5);
        // Must come after floatDefaultWidth is set, because it computes floatWidth from it.
        loadScreenMetrics();
    }

    /**
     * Double tap on the preview: back to the measured size at scale 1, centred horizontally and 50
     * dp from the top.
     */
    private void resetPreviewSize() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.binding.previewContainer.getLayoutParams();
        lp.width = this.basePreviewWidth;
        lp.height = this.basePreviewHeight;
        this.previewWidth = this.basePreviewWidth;
        this.previewHeight = this.basePreviewHeight;
        this.previewScale = 1.0f;
        // A horizontal centre of the same kind as the first-layout placement. Example: (1080 -
        // 540) / 2 = 270.
        int centerX = (this.screenWidthPx - this.basePreviewWidth) / 2;
        int topMargin = dpToPx(50);
        lp.leftMargin = centerX;
        lp.topMargin = topMargin;
        this.binding.previewContainer.setLayoutParams(lp);
        // Clears any leftover press scale from a drag.
        this.binding.previewContainer.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300L).start();
        Toast.makeText(this, getResources().getString(StringRes.previewResetHint), Toast.LENGTH_SHORT).show();
    }

    /**
     * Looks up the child views of the newly inflated window and applies the current ratio label,
     * colour and an empty mask. Views missing from the layout stay null and are skipped.
     */
    private void bindFloatingViews() {
        if (this.floatView == null) {
            return;
        }
        this.floatRightIcon = this.floatView.findViewById(ViewIds.floatClose);
        this.floatTitleView = this.floatView.findViewById(ViewIds.floatRatioText);
        this.floatLeftIcon = this.floatView.findViewById(ViewIds.floatLeftIcon);
        this.floatDockIcon = this.floatView.findViewById(ViewIds.floatDockIcon);
        this.floatColorView = this.floatView.findViewById(ViewIds.floatColorView);
        this.floatMaskView = this.floatView.findViewById(ViewIds.floatMask);
        // The close icon removes the window and resets its state flags.
        if (this.floatRightIcon != null) {
            this.floatRightIcon.setOnClickListener(v -> removeFloatingWindow());
        }
        // The ratio label is hidden while the window is a handle.
        if (this.floatTitleView != null) {
            this.floatTitleView.setText(this.ratioLabels[this.currentRatioIndex]);
            this.floatTitleView.setVisibility(this.floatingMinimized ? View.GONE : View.VISIBLE);
        }
        if (this.floatColorView != null) {
            this.floatColorView.setBackgroundColor(this.currentColor);
        }
        // Starts with no darkening.
        setOverlayMaskAlpha(0.0f);
    }

    /**
     * Turns the handle back into the expanded window, next to the side it is docked on, using the
     * size recorded by minimizeFloatingWindow.
     */
    private void restoreFloatingWindow() {
        if (!isFloatingValid()) {
            Log.w("FillLightActivity", "\u6062\u590d\u60ac\u6d6e\u6846\u65f6\u60ac\u6d6e\u6846\u65e0\u6548");
            return;
        }
        Log.d("FillLightActivity", "\u5f00\u59cb\u6062\u590d\u60ac\u6d6e\u6846\uff0c\u8bb0\u5f55\u7684\u4e0a\u6b21\u5c3a\u5bf8: " + this.savedFloatWidth + "x" + this.savedFloatHeight);
        // Cleared first, so updateFloatingLayout and later touch handling treat the window as
        // expanded.
        this.floatingMinimized = false;
        int targetWidth = this.savedFloatWidth;
        int targetHeight = this.savedFloatHeight;
        int currentX = this.floatParams.x;
        int targetX = 0;
        // Here the side is chosen by the left edge, not the centre. A handle at x = screenWidth -
        // 25 restores to x = screenWidth - savedFloatWidth.
        if (currentX > this.screenWidthPx / 2) {
            targetX = this.screenWidthPx - targetWidth;
            Log.d("FillLightActivity", "\u4ece\u53f3\u4fa7\u6062\u590d\uff0c\u76ee\u6807X: " + targetX);
        } else {
            Log.d("FillLightActivity", "\u4ece\u5de6\u4fa7\u6062\u590d\uff0c\u76ee\u6807X: " + 0);
        }
        // The saved y is clamped so the restored window fits between the top and bottom edge
        // margins.
        int targetY = Math.max(this.edgeMargin, Math.min(this.savedFloatY, (this.screenHeightPx - targetHeight) - this.edgeMargin));
        if (targetY < 0) {
            targetY = Math.max(this.edgeMargin, Math.min(this.floatParams.y, (this.screenHeightPx - targetHeight) - this.edgeMargin));
            Log.d("FillLightActivity", "\u4f7f\u7528\u5f53\u524d\u4f4d\u7f6e\u8ba1\u7b97\u76ee\u6807Y: " + targetY);
        } else {
            Log.d("FillLightActivity", "\u4f7f\u7528\u8bb0\u5f55\u4f4d\u7f6e\u8ba1\u7b97\u76ee\u6807Y: " + targetY);
        }
        // The size is applied at once; only the position animates.
        this.floatParams.width = targetWidth;
        this.floatParams.height = targetHeight;
        updateFloatingLayout();
        // Animates from the handle's position, so the window grows in place and then slides along
        // the edge.
        animateFloatingTo(targetX, targetY);
        showFloatingIcons();
        Log.d("FillLightActivity", "\u60ac\u6d6e\u6846\u6062\u590d\u5b8c\u6210\uff0c\u65b0\u5c3a\u5bf8: " + targetWidth + "x" + targetHeight);
    }

    /**
     * Eight preset swatches plus one ColorItem built with no arguments. The click handler skips
     * items whose name is empty.
     */
    private void setupColorList() {
        this.colorItems = new ArrayList<>();
        this.colorItems.add(new ColorItem(DrawableRes.presetIconPink, -84287, getResources().getString(StringRes.colorNamePink)));
        this.colorItems.add(new ColorItem(DrawableRes.presetIconPurple, -6541057, getResources().getString(StringRes.colorNamePurple)));
        this.colorItems.add(new ColorItem(DrawableRes.presetIconBlue, -11954709, getResources().getString(StringRes.colorNameBlue)));
        this.colorItems.add(new ColorItem(DrawableRes.presetIconCyan, -5637889, getResources().getString(StringRes.colorNameCyan)));
        this.colorItems.add(new ColorItem(DrawableRes.presetIconWhite, Color.WHITE, getResources().getString(StringRes.colorNameWhite)));
        this.colorItems.add(new ColorItem(DrawableRes.presetIconLavender, -1852433, getResources().getString(StringRes.colorNameLavender)));
        this.colorItems.add(new ColorItem(DrawableRes.presetIconYellow, -207102, getResources().getString(StringRes.colorNameYellow)));
        this.colorItems.add(new ColorItem(DrawableRes.presetIconOrange, -502271, getResources().getString(StringRes.colorNameOrange)));
        // Built with the no-argument constructor, so it is skipped on click whenever its name is
        // empty.
        this.colorItems.add(new ColorItem());
        // The adapter is given the same list object, so changes to colorItems show after a notify.
        this.colorAdapter = new FillLightAdapter(this.appContext, this.colorItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.appContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.binding.colorRecyclerView.setLayoutManager(layoutManager);
        this.binding.colorRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A preset replaces the whole colour state: alpha comes from the preset's own alpha,
        // brightness resets to 255, and the wheel is moved to match.
        this.colorAdapter.setListener(new FillLightAdapter.OnFillLightClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                ColorItem item = FillLightActivity.this.colorItems.get(position);
                // An item with an empty name does not change the colour.
                if (!TextUtils.isEmpty(item.getName())) {
                    FillLightActivity.this.currentColor = item.getColor();
                    // The preset's own alpha is used, so a translucent preset lowers the alpha
                    // slider.
                    FillLightActivity.this.colorAlpha = Color.alpha(FillLightActivity.this.currentColor);
                    FillLightActivity.this.binding.alphaSeekBar.setProgress(FillLightActivity.this.colorAlpha, true);
                    // Full brightness, so the preset's RGB is shown without dimming.
                    FillLightActivity.this.lightLevel = 255;
                    FillLightActivity.this.binding.brightnessSeekBar.setProgress(FillLightActivity.this.lightLevel, true);
                    FillLightActivity.this.colorRed = Color.red(FillLightActivity.this.currentColor);
                    FillLightActivity.this.colorGreen = Color.green(FillLightActivity.this.currentColor);
                    FillLightActivity.this.colorBlue = Color.blue(FillLightActivity.this.currentColor);
                    FillLightActivity.this.refreshColorFromControls();
                    // The wheel is set last, after the RGB fields, so the wheel shows the preset.
                    FillLightActivity.this.binding.colorWheel.setColor(FillLightActivity.this.currentColor);
                }
            }
        });
        this.binding.colorRecyclerView.setAdapter(this.colorAdapter);
    }

    /**
     * Arms a single-frame AI analysis. FrameAnalyzer picks up the next camera frame after
     * isAnalyzing is set.
     */
    private void startAiAnalysis() {
        // Without a bound camera provider there are no frames, so the request is refused with a
        // toast.
        if (this.cameraProvider == null) {
            Toast.makeText(this.appContext, "\u76f8\u673a\u5c1a\u672a\u51c6\u5907\u597d\uff0c\u8bf7\u7a0d\u5019...", Toast.LENGTH_SHORT).show();
            return;
        }
        this.ringView.startSweep();
        // Clearing analysisDone lets exactly one frame through; FrameAnalyzer sets it back to true
        // when it takes that frame.
        this.isAnalyzing = true;
        this.analysisDone = false;
        // After 1 s checkAnalysisTimeout stops the ring and clears both flags if isAnalyzing is
        // still set.
        this.handler.postDelayed(() -> checkAnalysisTimeout(), 1000L);
    }

    /**
     * Copies the stored colours into a list owned by this activity and shows them in a two-column
     * grid. Each edit writes the whole list back to SavedColorStore.
     */
    private void setupSavedColorList() {
        this.savedColors = new ArrayList<>();
        // Items are copied into savedColors, so clear() or add() on the local list does not change
        // the store's list.
        List<ColorItem> stored = SavedColorStore.getInstance().getColors();
        if (stored != null && stored.size() > 0) {
            this.savedColors.addAll(stored);
        }
        this.saveAdapter = new FillLightSaveAdapter(this.appContext, this.savedColors);
        // The grid is hidden while there are no saved colours.
        this.binding.savedColorRecyclerView.setVisibility(this.savedColors.size() > 0 ? View.VISIBLE : View.GONE);
        // Two columns, matching the span count passed to the spacing decoration below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.appContext, 2);
        this.binding.savedColorRecyclerView.setLayoutManager(gridLayoutManager);
        this.binding.savedColorRecyclerView.setItemAnimator(new DefaultItemAnimator());
        int spacing = getResources().getDimensionPixelSize(DimenRes.gridSpacing);
        // Only called from onCreate, so the decoration is added once.
        this.binding.savedColorRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacing, true));
        this.saveAdapter.setListener(new FillLightSaveAdapter.OnFillLightSaveActionListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Same state reset as a preset, except that lightLevel is set through the
                // brightness slider's listener.
                ColorItem item = FillLightActivity.this.savedColors.get(position);
                FillLightActivity.this.currentColor = item.getColor();
                FillLightActivity.this.colorAlpha = Color.alpha(FillLightActivity.this.currentColor);
                FillLightActivity.this.binding.alphaSeekBar.setProgress(FillLightActivity.this.colorAlpha, true);
                // The slider listener stores 255 in lightLevel if the value changes.
                FillLightActivity.this.binding.brightnessSeekBar.setProgress(255, true);
                FillLightActivity.this.colorRed = Color.red(FillLightActivity.this.currentColor);
                FillLightActivity.this.colorGreen = Color.green(FillLightActivity.this.currentColor);
                FillLightActivity.this.colorBlue = Color.blue(FillLightActivity.this.currentColor);
                FillLightActivity.this.refreshColorFromControls();
                FillLightActivity.this.binding.colorWheel.setColor(FillLightActivity.this.currentColor);
            }

            // A long press opens the rename/delete menu, anchored on the root layout.
            @Override
            public void onItemLongClick(int position, View v) {
                FillLightActivity.this.showColorItemMenu(FillLightActivity.this.binding.rootLayout, position);
            }
        });
        this.binding.savedColorRecyclerView.setAdapter(this.saveAdapter);
    }

    /**
     * Pushes floatParams to the window. If that throws, the window is torn down and rebuilt.
     */
    private void updateFloatingLayout() {
        if (!isFloatingValid()) {
            Log.w("FillLightActivity", "\u5c1d\u8bd5\u66f4\u65b0\u65e0\u6548\u7684\u60ac\u6d6e\u6846");
            return;
        }
        try {
            this.windowManager.updateViewLayout(this.floatView, this.floatParams);
        } catch (Exception e) {
            Log.e("FillLightActivity", "\u66f4\u65b0\u60ac\u6d6e\u6846\u5e03\u5c40\u5931\u8d25: " + e.getMessage());
            // Re-creation places the window at its default size and position and launches the
            // selected app again.
            recreateFloatingWindow();
        }
    }

    /**
     * Long press on the light, the split view or the preview, or a tap on the copy button, copies
     * the colour code. onCreate calls this twice; setting a listener replaces the old one, so
     * behaviour does not change.
     */
    private void setupLongClickListeners() {
        this.binding.lightView.setOnLongClickListener(v -> {
            copyColorCode();
            return true;
        });
        this.binding.splitView.setOnLongClickListener(v -> {
            copyColorCode();
            return true;
        });
        // A plain click here, not a long click.
        this.binding.copyCodeButton.setOnClickListener(v -> copyColorCode());
        View previewContainer = this.binding.previewContainer;
        if (previewContainer != null) {
            previewContainer.setOnLongClickListener(v -> {
                copyColorCode();
                return true;
            });
        }
    }

    /**
     * Handles every gesture on the floating window: tap, drag, and two-finger resize when
     * expanded. Per-gesture values live in fields of this listener, while shared position state
     * lives on the activity.
     */
    private void setupFloatingTouchListener() {
        if (this.floatView == null) {
            return;
        }
        // Returns true for handled events, so the window keeps receiving the rest of the gesture.
        this.floatView.setOnTouchListener(new View.OnTouchListener() {
            // Window size at touch-down. A pinch scales from it, so the result depends on total
            // finger travel, not per-event changes.
            public int startWidth;
            public int startHeight;
            public float pinchStartDistance = -1.0f;
            public long downTime = 0L;
            public boolean tapCandidate = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!FillLightActivity.this.isFloatingValid()) {
                    return false;
                }
                int action = event.getActionMasked();
                switch (action) {
                    // Records where the gesture began. Moves are measured from here, and
                    // tapCandidate stays true until a drag or pinch starts.
                    case MotionEvent.ACTION_DOWN:
                        this.downTime = System.currentTimeMillis();
                        FillLightActivity.this.touchDownRawX = event.getRawX();
                        FillLightActivity.this.touchDownRawY = event.getRawY();
                        FillLightActivity.this.floatStartX = FillLightActivity.this.floatParams.x;
                        FillLightActivity.this.floatStartY = FillLightActivity.this.floatParams.y;
                        this.startWidth = FillLightActivity.this.floatParams.width;
                        this.startHeight = FillLightActivity.this.floatParams.height;
                        FillLightActivity.this.floatDragging = false;
                        this.tapCandidate = true;
                        // Press feedback on the handle only. UP and POINTER_UP restore the scale.
                        if (FillLightActivity.this.floatingMinimized && FillLightActivity.this.floatView != null) {
                            FillLightActivity.this.floatView.setScaleX(0.95f);
                            FillLightActivity.this.floatView.setScaleY(0.95f);
                        }
                        return true;
                    // Lifting any finger, including the second finger of a pinch, ends the pinch
                    // and ends or resolves the gesture.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        this.pinchStartDistance = -1.0f;
                        // A drag ends with a snap or minimize. Otherwise a short, still touch
                        // counts as a tap.
                        if (FillLightActivity.this.floatDragging) {
                            FillLightActivity.this.handleFloatDragEnd();
                            FillLightActivity.this.floatDragging = false;
                        } else if (this.tapCandidate) {
                            // A tap must last under 500 ms and move under 25 px. For example, 300
                            // ms and 12 px counts as a tap, while 600 ms does not.
                            long dt = System.currentTimeMillis() - this.downTime;
                            float dx = event.getRawX() - FillLightActivity.this.touchDownRawX;
                            float dy = event.getRawY() - FillLightActivity.this.touchDownRawY;
                            double distance = Math.sqrt((dx * dx) + (dy * dy));
                            if (dt < 500 && distance < 25.0d) {
                                FillLightActivity.this.handleFloatingClick();
                            }
                        }
                        // Undoes the press scale applied at touch-down.
                        if (FillLightActivity.this.floatView != null) {
                            FillLightActivity.this.floatView.setScaleX(1.0f);
                            FillLightActivity.this.floatView.setScaleY(1.0f);
                        }
                        return true;
                    // Two-finger moves resize an expanded window. One-finger moves drag it once
                    // past a threshold.
                    case MotionEvent.ACTION_MOVE:
                        if (!FillLightActivity.this.isFloatingValid()) {
                            return false;
                        }
                        // A positive pinchStartDistance shows that a second finger went down while
                        // the window was expanded.
                        if (event.getPointerCount() == 2 && this.pinchStartDistance > 0.0f && !FillLightActivity.this.floatingMinimized) {
                            float newDistance = FillLightActivity.this.pointerDistance(event);
                            // An unchanged distance is not consumed.
                            if (!(Math.abs(newDistance - this.pinchStartDistance) > 0.0f)) {
                                return false;
                            }
                            // Example: the distance goes from 300 to 360 px, a scale of 1.2, so a
                            // 550 px start width becomes 660.
                            float scale = newDistance / this.pinchStartDistance;
                            float ratio = FillLightActivity.this.aspectRatios[FillLightActivity.this.currentRatioIndex];
                            int newWidth = (int) (this.startWidth * scale);
                            // Width stays between floatMinWidthPx and the screen width.
                            int clampedWidth = Math.max(FillLightActivity.this.floatMinWidthPx, Math.min(newWidth, FillLightActivity.this.floatMaxWidth));
                            // Height follows the ratio, with a floor of the minimum width divided
                            // by the ratio. At 16:9, 660 px wide gives 371 px, and the floor is
                            // 412 / 1.778 = 231 px.
                            int clampedHeight = Math.max((int) (FillLightActivity.this.floatMinWidthPx / ratio), (int) (clampedWidth / ratio));
                            FillLightActivity.this.floatParams.width = clampedWidth;
                            FillLightActivity.this.floatParams.height = clampedHeight;
                            FillLightActivity.this.updateFloatingLayout();
                            FillLightActivity.this.updateOverlayMaskForEdge();
                            this.tapCandidate = false;
                        } else {
                            // Three or more fingers outside a pinch are ignored.
                            if (event.getPointerCount() != 1) {
                                return false;
                            }
                            float dx = event.getRawX() - FillLightActivity.this.touchDownRawX;
                            float dy = event.getRawY() - FillLightActivity.this.touchDownRawY;
                            // A handle needs a move of more than 8 px before it drags. Smaller
                            // jitters still count as a tap.
                            if (FillLightActivity.this.floatingMinimized) {
                                if (!(Math.abs(dx) > 8.0f) && !(Math.abs(dy) > 8.0f)) {
                                    return false;
                                }
                                FillLightActivity.this.floatDragging = true;
                                this.tapCandidate = false;
                                FillLightActivity.this.floatParams.x = FillLightActivity.this.floatStartX + ((int) dx);
                                FillLightActivity.this.floatParams.y = FillLightActivity.this.floatStartY + ((int) dy);
                                // Only y is clamped to the screen. x may go past either side,
                                // which snapFloatingFromMinimized corrects when the finger lifts.
                                FillLightActivity.this.floatParams.y = Math.max(0, Math.min(FillLightActivity.this.floatParams.y, FillLightActivity.this.screenHeightPx - FillLightActivity.this.floatParams.height));
                                FillLightActivity.this.updateFloatingLayout();
                            } else {
                                // An expanded window starts dragging after a move of more than 5
                                // px, or after any move once 200 ms have passed.
                                if (!(Math.abs(dx) > 5.0f) && !(Math.abs(dy) > 5.0f) && System.currentTimeMillis() - this.downTime <= 200) {
                                    return false;
                                }
                                FillLightActivity.this.floatDragging = true;
                                this.tapCandidate = false;
                                // x is left unclamped so the window can be pushed past a side;
                                // snapOrMinimizeFloating reads that overhang on release.
                                FillLightActivity.this.floatParams.x = FillLightActivity.this.floatStartX + ((int) dx);
                                FillLightActivity.this.floatParams.y = FillLightActivity.this.floatStartY + ((int) dy);
                                FillLightActivity.this.floatParams.y = Math.max(0, Math.min(FillLightActivity.this.floatParams.y, FillLightActivity.this.screenHeightPx - FillLightActivity.this.floatParams.height));
                                FillLightActivity.this.updateFloatingLayout();
                                FillLightActivity.this.updateOverlayMaskForEdge();
                            }
                        }
                        return true;
                    // A cancelled gesture is dropped without snapping, and the mask is cleared.
                    case MotionEvent.ACTION_CANCEL:
                        this.pinchStartDistance = -1.0f;
                        FillLightActivity.this.floatDragging = false;
                        this.tapCandidate = false;
                        FillLightActivity.this.setOverlayMaskAlpha(0.0f);
                        return true;
                    // A pinch is armed only on an expanded window with exactly two fingers down.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        if (event.getPointerCount() == 2 && !FillLightActivity.this.floatingMinimized) {
                            this.pinchStartDistance = FillLightActivity.this.pointerDistance(event);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * A failed load leaves shutterSound null, so playShutterSound stays silent.
     */
    private void initShutterSound() {
        try {
            this.shutterSound = new MediaActionSound();
            this.shutterSound.load(MediaActionSound.SHUTTER_CLICK);
        } catch (Exception e) {
            Log.e("FillLightActivity", "\u521d\u59cb\u5316 MediaActionSound \u5931\u8d25", e);
            this.shutterSound = null;
        }
    }

    /**
     * Sets up the preview's touch handling: a pan detector for taps, double taps and long presses,
     * a scale detector, and a raw touch listener that drives dragging. It also measures the
     * preview after its first layout.
     */
    private void setupGestureDetectors() {
        // The size read here from the window's display is later replaced by computeLayoutSizes.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidthPx = dm.widthPixels;
        this.screenHeightPx = dm.heightPixels;
        this.statusBarHeight = getStatusBarHeight();
        // Only receives events that come in while neither a drag nor a scale is running; see the
        // end of the touch listener.
        this.panGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Log.d("FillLightActivity", "onDoubleTap \u88ab\u89e6\u53d1");
                // Both double-tap callbacks reset the preview, so the reset can run more than once
                // for one double tap.
                FillLightActivity.this.resetPreviewSize();
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                FillLightActivity.this.resetPreviewSize();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Log.d("FillLightActivity", "onLongPress \u88ab\u89e6\u53d1");
                FillLightActivity.this.handlePreviewLongPress();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Starts a drag if the raw touch listener has not already begun one, then moves
                // it.
                if (!FillLightActivity.this.isPreviewScaling && !FillLightActivity.this.isDraggingPreview && e2.getPointerCount() == 1) {
                    FillLightActivity.this.startPreviewDrag(e1);
                }
                if (FillLightActivity.this.isDraggingPreview && !FillLightActivity.this.isPreviewScaling) {
                    FillLightActivity.this.movePreviewDrag(e2);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.d("FillLightActivity", "onSingleTapConfirmed \u88ab\u89e6\u53d1");
                FillLightActivity.this.handlePreviewClick();
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
        // Scales by the detector's incremental factor, clamped to 0.6..maxPreviewScale, around the
        // detector's focus point.
        this.scaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // Example: previewScale 1.5 with a factor of 1.5 gives 2.25, which is clamped to
                // maxPreviewScale.
                float newScale = Math.max(0.6f, Math.min(FillLightActivity.this.previewScale * scaleFactor, FillLightActivity.this.maxPreviewScale));
                FillLightActivity.this.applyPreviewScale(newScale, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // The flag blocks dragging while two fingers scale.
                FillLightActivity.this.isPreviewScaling = true;
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                FillLightActivity.this.isPreviewScaling = false;
            }
        });
        // Runs after the first layout, when the container has its real size.
        this.binding.previewContainer.post(new Runnable() {
            @Override
            public void run() {
                FillLightActivity.this.basePreviewWidth = FillLightActivity.this.binding.previewContainer.getWidth();
                FillLightActivity.this.basePreviewHeight = FillLightActivity.this.binding.previewContainer.getHeight();
                FillLightActivity.this.previewWidth = FillLightActivity.this.basePreviewWidth;
                FillLightActivity.this.previewHeight = FillLightActivity.this.basePreviewHeight;
                // Example: a 1080 px screen with a 540 px preview gives 2.0, and with a 720 px
                // preview gives 1.5.
                float maxScaleToScreen = (float) FillLightActivity.this.screenWidthPx / FillLightActivity.this.basePreviewWidth;
                // At most 2, and never more than would fill the screen width.
                FillLightActivity.this.maxPreviewScale = Math.min(2.0f, maxScaleToScreen);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) FillLightActivity.this.binding.previewContainer.getLayoutParams();
                // The preview is centred only once. No gravity makes the margins place the view
                // from the top-left.
                if (!FillLightActivity.this.previewCentered) {
                    int centeredX = (FillLightActivity.this.screenWidthPx - FillLightActivity.this.previewWidth) / 2;
                    int topMargin = FillLightActivity.this.dpToPx(50);
                    lp.leftMargin = centeredX;
                    lp.topMargin = topMargin;
                    lp.gravity = Gravity.NO_GRAVITY;
                    FillLightActivity.this.binding.previewContainer.setLayoutParams(lp);
                    FillLightActivity.this.previewCentered = true;
                }
            }
        });
        // Feeds every event to the scale detector, sends two-finger events to handlePinchGesture,
        // and handles single-finger drags and taps itself.
        this.binding.previewContainer.setOnTouchListener(new View.OnTouchListener() {
            // Stays true until a pinch or a move of more than 10 px, and is read on ACTION_UP.
            public boolean tapCandidate = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both the detector and handlePinchGesture see two-finger moves, and both call
                // applyPreviewScale.
                FillLightActivity.this.scaleGestureDetector.onTouchEvent(event);
                // Two-finger events are always consumed and cancel the tap.
                if (event.getPointerCount() == 2) {
                    FillLightActivity.this.handlePinchGesture(event);
                    this.tapCandidate = false;
                    return true;
                }
                int action = event.getActionMasked();
                switch (action) {
                    // ACTION_DOWN already starts the drag, so isDraggingPreview is true before the
                    // pan detector check below.
                    case MotionEvent.ACTION_DOWN:
                        this.tapCandidate = true;
                        FillLightActivity.this.touchDownX = event.getRawX();
                        FillLightActivity.this.touchDownY = event.getRawY();
                        // No drag starts while a pinch is still marked active.
                        if (!FillLightActivity.this.isPreviewScaling) {
                            FillLightActivity.this.startPreviewDrag(event);
                        }
                        break;
                    // Ends the drag, then treats the touch as a tap unless the finger moved more
                    // than 10 px.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (FillLightActivity.this.isDraggingPreview) {
                            FillLightActivity.this.endPreviewDrag();
                        }
                        FillLightActivity.this.isPreviewScaling = false;
                        // endPreviewDrag has just cleared the drag flag, so a touch that never
                        // moved far is handled as a tap here.
                        if (this.tapCandidate && !FillLightActivity.this.isPreviewScaling && !FillLightActivity.this.isDraggingPreview) {
                            FillLightActivity.this.handlePreviewClick();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves the preview, and after 10 px of travel on either axis the touch
                        // stops counting as a tap.
                        if (FillLightActivity.this.isDraggingPreview && !FillLightActivity.this.isPreviewScaling && event.getPointerCount() == 1) {
                            FillLightActivity.this.movePreviewDrag(event);
                            float diffX = Math.abs(event.getRawX() - FillLightActivity.this.touchDownX);
                            float diffY = Math.abs(event.getRawY() - FillLightActivity.this.touchDownY);
                            // Measured from the touch-down point, not from the previous move.
                            if (diffX > 10.0f || diffY > 10.0f) {
                                this.tapCandidate = false;
                            }
                        }
                        break;
                    // The pointer count includes the finger being lifted, so 2 means one finger
                    // remains.
                    case MotionEvent.ACTION_POINTER_UP:
                        if (event.getPointerCount() == 2) {
                            FillLightActivity.this.isPreviewScaling = false;
                        }
                        break;
                    default:
                        break;
                }
                // The pan detector only sees events outside a drag or scale, so a touch that
                // started a drag at ACTION_DOWN never reaches it.
                if (!FillLightActivity.this.isPreviewScaling && !FillLightActivity.this.isDraggingPreview) {
                    FillLightActivity.this.panGestureDetector.onTouchEvent(event);
                }
                // While dragging or scaling the event is consumed; otherwise it goes on to the
                // container's click and long-click handling.
                return FillLightActivity.this.isDraggingPreview || FillLightActivity.this.isPreviewScaling;
            }
        });
        // Makes the container clickable and focusable so its long-click listener can fire.
        this.binding.previewContainer.setClickable(true);
        this.binding.previewContainer.setFocusable(true);
    }

    /**
     * Saves currentColor under a name. It refuses an empty name and a colour already in the list,
     * then persists the whole list.
     */
    private void showSaveColorDialog() {
        // The suggested name is a default prefix plus the next position; with 3 saved colours it
        // ends in 4.
        InputDialog.InputDialogBuilder builder = new InputDialog.InputDialogBuilder(this, getResources().getString(StringRes.saveColorTitle), getResources().getString(StringRes.defaultColorName) + (this.savedColors.size() + 1));
        builder.setConfirmListener(new InputDialog.OnConfirmListener() {
            @Override
            public void onConfirm(View v, String input) {
                // The dialog stays open so a name can be typed.
                if (TextUtils.isEmpty(input)) {
                    Toast.makeText(FillLightActivity.this.getApplicationContext(), FillLightActivity.this.getResources().getString(StringRes.nameEmpty), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Walks the list until it finds an item with the same ARGB. existing is null if it
                // reaches the end.
                Iterator<ColorItem> it = FillLightActivity.this.savedColors.iterator();
                ColorItem existing;
                do {
                    if (!it.hasNext()) {
                        existing = null;
                        break;
                    }
                    existing = it.next();
                } while (existing.getColor() != FillLightActivity.this.currentColor);
                // A duplicate closes the dialog and shows the name it is already saved under.
                if (existing != null) {
                    Toast.makeText(FillLightActivity.this.appContext, "\u8be5\u989c\u8272\u5df2\u5b58\u5728\uff0c\u540d\u79f0\u4e3a\uff1a" + existing.getName(), Toast.LENGTH_SHORT).show();
                    FillLightActivity.this.saveNameDialog.dismiss();
                    return;
                }
                // Saves the colour as shown, with alpha and brightness dimming already folded in.
                FillLightActivity.this.savedColors.add(new ColorItem(FillLightActivity.this.currentColor, input));
                // Makes the grid visible when the first colour is added.
                FillLightActivity.this.binding.savedColorRecyclerView.setVisibility(FillLightActivity.this.savedColors.size() > 0 ? View.VISIBLE : View.GONE);
                FillLightActivity.this.saveAdapter.notifyDataSetChanged();
                FillLightActivity.this.binding.savedColorRecyclerView.scrollToPosition(FillLightActivity.this.savedColors.size() - 1);
                // Writes the whole list, so the store always matches what is on screen.
                SavedColorStore.getInstance().saveColors(FillLightActivity.this.savedColors);
                FillLightActivity.this.saveNameDialog.dismiss();
                Toast.makeText(FillLightActivity.this.getApplicationContext(), FillLightActivity.this.getResources().getString(StringRes.saveSuccess), Toast.LENGTH_SHORT).show();
            }
        });
        this.saveNameDialog = builder.create();
        this.saveNameDialog.show();
    }

    /**
     * Only the process named after the package is examined. IMPORTANCE_FOREGROUND counts as
     * foreground, and a null process list counts as background.
     */
    private boolean isAppInForeground() {
        // The process list can be null, which counts as background.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            // Matched by process name, so only the app's main process is checked.
            if (info.processName.equals(getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Makes the view visible first, then fades it from 0 to 1 over 400 ms. This reverses
     * fadeOutView.
     */
    private void fadeInView(View v) {
        v.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "alpha", 0.0f, 1.0f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(400L);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        anim.start();
    }

    /**
     * Asks the package manager for the package's info; a NameNotFoundException means it is treated
     * as not installed.
     */
    private boolean isAppInstalled(String packageName) {
        try {
            // Only used to test existence; the returned info is ignored.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("FillLightActivity", "\u5e94\u7528\u672a\u5b89\u88c5: " + packageName);
            return false;
        }
    }

    /**
     * Same as fadeInView, with a chosen duration.
     */
    private void fadeInViewDuration(View v, long duration) {
        v.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "alpha", 0.0f, 1.0f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(duration);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        anim.start();
    }

    /**
     * Checked by every floating-window update. Setting isDestroyed in onDestroy makes running
     * animators stop writing to the window.
     */
    private boolean isFloatingValid() {
        return this.floatView != null && this.windowManager != null && this.floatView.isAttachedToWindow() && !this.isDestroyed;
    }

    /**
     * Moves the screen into the state where panelVisible is false: capture row hidden, side
     * buttons faded in, bottom panel slid up.
     */
    private void hideControlsPanel() {
        // Like showControlsPanel, the first use retires the finger guide.
        if (this.binding.fingerGuideView.getVisibility() == View.VISIBLE && this.fingerGuide != null) {
            this.fingerGuide.stopPulse();
            this.fingerGuide = null;
            SharedPrefsUtils.putBoolean("isFingerGuide", true);
            this.binding.fingerGuideView.setVisibility(View.GONE);
        }
        // Set here as well as by the callers, so every path leaves the same value.
        this.panelVisible = false;
        this.binding.captureLayout.setVisibility(View.GONE);
        this.binding.modeTabLayout.setVisibility(View.GONE);
        fadeInView(this.binding.settingsButton);
        // The flip-camera button only returns while the preview is shown.
        if (this.previewVisible) {
            fadeInView(this.binding.flipCameraButton);
        } else {
            fadeOutView(this.binding.flipCameraButton);
        }
        fadeInView(this.binding.previewOptionButton);
        fadeInView(this.binding.previewExtraButton);
        this.binding.hintButton.setVisibility(View.GONE);
        this.binding.panelToggleButton.setAlpha(1.0f);
        fadeInView(this.binding.splitModeButton);
        fadeInView(this.binding.galleryButton);
        fadeInView(this.binding.saveColorButton);
        fadeInView(this.binding.resetBrightnessButton);
        this.binding.bottomPanel.setVisibility(View.VISIBLE);
        this.binding.panelToggleButton.setImageResource(IconRes.iconControlsShown);
        this.binding.bottomPanel.setVisibility(View.VISIBLE);
        this.binding.bottomPanel.setAlpha(1.0f);
        // A control-point y of 1.56 lets the panel overshoot slightly past its rest position
        // before settling.
        PathInterpolator overshoot = new PathInterpolator(0.34f, 1.56f, 0.64f, 1.0f);
        View bottomPanel = this.binding.bottomPanel;
        // Starts one panel height below its rest position, where showControlsPanel left it.
        ObjectAnimator slideUp = ObjectAnimator.ofFloat(bottomPanel, "translationY", bottomPanel.getHeight(), 0.0f);
        slideUp.setDuration(500L);
        slideUp.setInterpolator(overshoot);
        slideUp.start();
    }

    /**
     * Moves the window over 300 ms using two independent animators. Each update writes one
     * coordinate and pushes the layout, and stops once the window is no longer valid.
     */
    private void animateFloatingTo(int targetX, int targetY) {
        // Starts from the current position, so a new call partway through another animation starts
        // from where the window is now.
        ValueAnimator animatorX = ValueAnimator.ofInt(this.floatParams.x, targetX);
        ValueAnimator animatorY = ValueAnimator.ofInt(this.floatParams.y, targetY);
        animatorX.setDuration(300L);
        animatorY.setDuration(300L);
        // The X and Y animators each push a layout update.
        animatorX.addUpdateListener(animation -> onFloatXAnimated(animation));
        animatorY.addUpdateListener(animation -> onFloatYAnimated(animation));
        animatorX.start();
        animatorY.start();
    }

    /**
     * Renames the saved colour at index, which was captured when the long-press menu opened, then
     * persists the list.
     */
    private void showRenameColorDialog(final int index) {
        // The current name is pre-filled.
        InputDialog.InputDialogBuilder builder = new InputDialog.InputDialogBuilder(this, getResources().getString(StringRes.saveColorTitle), this.savedColors.get(index).getName());
        builder.setConfirmListener(new InputDialog.OnConfirmListener() {
            @Override
            public void onConfirm(View v, String input) {
                if (TextUtils.isEmpty(input)) {
                    Toast.makeText(FillLightActivity.this.getApplicationContext(), FillLightActivity.this.getResources().getString(StringRes.nameEmpty), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The name changes in place, so the item keeps its position and colour.
                FillLightActivity.this.savedColors.get(index).setName(input);
                FillLightActivity.this.binding.savedColorRecyclerView.setVisibility(FillLightActivity.this.savedColors.size() > 0 ? View.VISIBLE : View.GONE);
                FillLightActivity.this.saveAdapter.notifyDataSetChanged();
                // Persisted right away, like save and delete.
                SavedColorStore.getInstance().saveColors(FillLightActivity.this.savedColors);
                Toast.makeText(FillLightActivity.this.getApplicationContext(), FillLightActivity.this.getResources().getString(StringRes.renameSuccess), Toast.LENGTH_SHORT).show();
                FillLightActivity.this.renameDialog.dismiss();
            }
        });
        this.renameDialog = builder.create();
        this.renameDialog.show();
    }

    /**
     * Opens a rename/delete menu for one saved colour, anchored to the root layout.
     */
    private void showColorItemMenu(View anchor, final int index) {
        this.colorPopup = new ActionMenu(this);
        // The header takes the rename and delete labels.
        this.colorPopup.setHeader(getResources().getString(StringRes.menuRename), getResources().getString(StringRes.menuDelete));
        this.colorPopup.setMenuListener(new ActionMenu.ActionMenuListener() {
            @Override
            public void onRename() {
                FillLightActivity.this.showRenameColorDialog(index);
            }

            @Override
            public void onDelete() {
                // Deletes by index and persists. The grid hides itself when the last item goes.
                FillLightActivity.this.savedColors.remove(index);
                FillLightActivity.this.binding.savedColorRecyclerView.setVisibility(FillLightActivity.this.savedColors.size() > 0 ? View.VISIBLE : View.GONE);
                FillLightActivity.this.saveAdapter.notifyDataSetChanged();
                // Writes the shortened list back so the store matches the grid.
                SavedColorStore.getInstance().saveColors(FillLightActivity.this.savedColors);
                Toast.makeText(FillLightActivity.this.getApplicationContext(), FillLightActivity.this.getResources().getString(StringRes.deleteSuccess), Toast.LENGTH_SHORT).show();
            }
        });
        this.colorPopup.show(anchor);
    }

    /**
     * parseColor turns "#rrggbb" into an opaque colour. An invalid string is logged and not
     * applied.
     */
    private void applyClipboardColor(String hexColor, int brightnessPercent) {
        try {
            // COLOR_CODE_PATTERN only lets through six hex digits, so this parse gets a
            // well-formed value.
            final int parsedColor = Color.parseColor(hexColor);
            // Views are changed on the UI thread.
            runOnUiThread(() -> applyClipboardColorFromShare(parsedColor, brightnessPercent));
        } catch (IllegalArgumentException e) {
            Log.e("FillLightActivity", "\u989c\u8272\u89e3\u6790\u5931\u8d25: " + hexColor, e);
        }
    }

    /**
     * Resizes the preview to base × newScale, keeping its aspect ratio. It shifts the margins so
     * the pinch point stays roughly under the fingers, and keeps the view between the status bar
     * and the navigation bar.
     */
    private void applyPreviewScale(float newScale, float pivotX, float pivotY) {
        Log.d("FillLightActivity", "applyScale: \u5f53\u524d\u7f29\u653e=" + this.previewScale + ", \u65b0\u7f29\u653e=" + newScale);
        // Example: a 540×720 base at scale 1.5 becomes 810×1080.
        int baseWidth = this.basePreviewWidth;
        int proposedWidth = (int) (baseWidth * newScale);
        int baseHeight = this.basePreviewHeight;
        // Height / width of the base, so height follows width.
        float aspect = (float) baseHeight / baseWidth;
        int proposedHeight = (int) (proposedWidth * aspect);
        // Below 60% of the base width, the size is pinned to exactly 60% of both base dimensions.
        if (proposedWidth < baseWidth * 0.6f) {
            proposedWidth = (int) (baseWidth * 0.6f);
            proposedHeight = (int) (baseHeight * 0.6f);
            newScale = 0.6f;
        } else if (proposedWidth > this.screenWidthPx) {
            // Wider than the screen: the width is capped at the screen width and the scale
            // recomputed. A 1080 px screen with a 540 px base gives 2.0.
            proposedHeight = (int) (this.screenWidthPx * aspect);
            newScale = (float) this.screenWidthPx / baseWidth;
            proposedWidth = this.screenWidthPx;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.binding.previewContainer.getLayoutParams();
        // Negative when growing. Going from 1.0 to 1.2 gives -0.2, so a pivot 300 px into the view
        // moves the left margin 60 px left.
        float scaleChange = 1.0f - (newScale / this.previewScale);
        // The pivot is in the view's own coordinates, so the shift is relative to the pinch point.
        int offsetX = (int) (lp.leftMargin + (pivotX * scaleChange));
        int offsetY = (int) (lp.topMargin + (pivotY * scaleChange));
        // Keeps the enlarged view fully on screen horizontally.
        int clampedX = Math.max(0, Math.min(offsetX, this.screenWidthPx - proposedWidth));
        // Vertically the view stays between the status bar and the top of the navigation bar.
        int clampedY = Math.max(this.statusBarHeight, Math.min(offsetY, (this.screenHeightPx - proposedHeight) - getNavigationBarHeight()));
        lp.width = proposedWidth;
        lp.height = proposedHeight;
        lp.leftMargin = clampedX;
        lp.topMargin = clampedY;
        // previewWidth, previewHeight and previewScale are stored after layout so later clamps and
        // pinches start from the applied values.
        this.binding.previewContainer.setLayoutParams(lp);
        this.previewWidth = proposedWidth;
        this.previewHeight = proposedHeight;
        this.previewScale = newScale;
    }

    /**
     * Starts the activity from another activity.
     */
    public static void startFillLight(Activity activity) {
        activity.startActivity(new Intent(activity, FillLightActivity.class));
    }

    /**
     * Opens another app by package name and returns whether an activity was started. A missing app
     * opens its store page instead, and an empty name does nothing.
     */
    private boolean launchApp(String packageName) {
        // The empty entries in appPackages end here, so index 5 only creates the floating window.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Log.d("FillLightActivity", "\u5c1d\u8bd5\u542f\u52a8\u5e94\u7528: " + packageName);
        // Not installed: the store is opened for it, and false is returned.
        if (!isAppInstalled(packageName)) {
            Log.e("FillLightActivity", "\u5e94\u7528\u672a\u5b89\u88c5");
            openAppStore(this, packageName, "");
            return false;
        }
        try {
            // The usual way: the package's own launch intent.
            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
            // With no launch intent, the package's launcher activities are queried and the first
            // one is started explicitly.
            if (intent == null) {
                Log.e("FillLightActivity", "getLaunchIntentForPackage\u8fd4\u56denull");
                Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                mainIntent.setPackage(packageName);
                // Every match is logged; only the first is used.
                List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(mainIntent, 0);
                Log.d("FillLightActivity", "\u627e\u5230 " + resolveInfos.size() + " \u4e2a\u53ef\u542f\u52a8Activity");
                for (ResolveInfo info : resolveInfos) {
                    Log.d("FillLightActivity", "Activity: " + info.activityInfo.name);
                }
                // If no launcher activity is found, the method returns false.
                if (!resolveInfos.isEmpty()) {
                    ResolveInfo firstInfo = resolveInfos.get(0);
                    ComponentName component = new ComponentName(packageName, firstInfo.activityInfo.name);
                    Intent explicitIntent = new Intent();
                    explicitIntent.setComponent(component);
                    explicitIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(explicitIntent);
                    // NEW_TASK makes the target open in its own task, as in the normal path.
                    return true;
                }
                return false;
            }
            Log.d("FillLightActivity", "\u627e\u5230\u542f\u52a8Intent: " + intent.toString());
            // The target app opens in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        } catch (SecurityException e) {
            Log.e("FillLightActivity", "\u6743\u9650\u9519\u8bef: " + e.getMessage());
            return false;
        } catch (Exception e) {
            Log.e("FillLightActivity", "\u542f\u52a8\u5931\u8d25: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Brings this activity back to the front from the floating window, then removes the window.
     */
    private void wakeUpApp() {
        try {
            // Explicit intent to this same activity class.
            Intent intent = new Intent(this, FillLightActivity.class);
            // Brings back the existing instance of this activity rather than stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // onCreate removes this extra if the activity is created fresh.
            intent.putExtra("FROM_FLOATING", true);
            startActivity(intent);
            // Removed after startActivity, and only if that call did not throw.
            removeFloatingWindow();
        } catch (Exception e) {
            Log.e("FillLightActivity", "\u5524\u9192\u5e94\u7528\u5931\u8d25: " + e.getMessage());
        }
    }

    /**
     * Starts a preview drag: records the touch point and margins, and shrinks the view to 98% as
     * feedback. Refused while a pinch is active.
     */
    private void startPreviewDrag(MotionEvent event) {
        // The pinch keeps control of the view until it ends.
        if (this.isPreviewScaling) {
            Log.d("FillLightActivity", "startPreviewDrag: \u6b63\u5728\u7f29\u653e\uff0c\u4e0d\u5f00\u59cb\u62d6\u52a8");
            return;
        }
        // Set before the start values are recorded, so the touch listener treats the touch as a
        // drag right away.
        this.isDraggingPreview = true;
        Log.d("FillLightActivity", "startPreviewDrag: \u5f00\u59cb\u62d6\u52a8");
        this.touchDownX = event.getRawX();
        this.touchDownY = event.getRawY();
        // The start margins are the base to which movePreviewDrag adds the finger offset.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.binding.previewContainer.getLayoutParams();
        this.previewStartLeft = lp.leftMargin;
        this.previewStartTop = lp.topMargin;
        // endPreviewDrag restores the full size.
        this.binding.previewContainer.animate().scaleX(0.98f).scaleY(0.98f).setDuration(150L).start();
    }

    /**
     * Starts a recording with audio into the shared video collection. The indicator and timer are
     * shown first, and events go to onVideoRecordEvent on the main thread.
     */
    private void startVideoRecording() {
        if (this.videoCapture == null) {
            return;
        }
        // Marking the recording first lets syncCaptureModeButton and the indicator reflect it.
        this.isRecording = true;
        syncCaptureModeButton();
        this.binding.recordingIndicator.setVisibility(View.VISIBLE);
        startRecordingTimer();
        // The file name comes from a timestamp down to the second, for example 20240101_120000,
        // passed to storageHelper.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // storageHelper supplies the MediaStore columns for the new video.
        ContentValues contentValues = this.storageHelper.videoContentValues(timestamp);
        // The output is inserted through the content resolver, so no file path is needed.
        MediaStoreOutputOptions mediaStoreOutputOptions = new MediaStoreOutputOptions.Builder(getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI).setContentValues(contentValues).build();
        // withAudioEnabled needs RECORD_AUDIO, so a Recording is only created once that is
        // granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The returned Recording is kept so stopVideoRecording and onDestroy can stop or close it.
        this.recording = this.videoCapture.getOutput().prepareRecording(this, mediaStoreOutputOptions).withAudioEnabled().start(ContextCompat.getMainExecutor(this), event -> onVideoRecordEvent(event));
        vibrate(70L);
    }

    /**
     * Saves a photo into the shared image collection. The save callbacks run on cameraExecutor,
     * and success feedback hops to the UI thread.
     */
    private void takePhoto() {
        if (this.imageCapture == null) {
            return;
        }
        // Same timestamp naming as videos.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        ContentValues contentValues = this.storageHelper.imageContentValues(timestamp);
        // The photo is written through the content resolver using the MediaStore values from
        // storageHelper.
        ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues).build();
        // Callbacks run on cameraExecutor, a background thread, so no UI work happens in them
        // directly.
        this.imageCapture.takePicture(outputOptions, this.cameraExecutor, new ImageCapture.OnImageSavedCallback() {
            // A plain helper on the callback object, run on the UI thread from onImageSaved.
            public void onPhotoSaved(Uri savedUri) {
                Toast.makeText(FillLightActivity.this, FillLightActivity.this.getResources().getString(StringRes.saveSuccess), Toast.LENGTH_SHORT).show();
                FillLightActivity.this.storageHelper.scanMediaFile(savedUri);
                FillLightActivity.this.playShutterSound();
                FillLightActivity.this.vibrate(50L);
            }

            @Override
            public void onError(ImageCaptureException exc) {
                Log.e("FillLightActivity", "\u62cd\u7167\u5931\u8d25: " + exc.getMessage());
            }

            @Override
            public void onImageSaved(ImageCapture.OutputFileResults output) {
                // If the saved URI is null, no toast, scan, sound or vibration follows.
                final Uri savedUri = output.getSavedUri();
                // The UI thread shows the toast and plays feedback.
                if (savedUri != null) {
                    FillLightActivity.this.runOnUiThread(() -> onPhotoSaved(savedUri));
                }
            }
        });
    }

    /**
     * Every capture path calls this as a gate before taking a photo.
     */
    private boolean canUseCamera() {
        return true;
    }

    /**
     * Looks for a shared colour code on each resume. The read runs 1 s later on the main thread's
     * handler.
     */
    private void checkClipboardOnResume() {
        Log.d("FillLightActivity", "checkClipboardAndApplyColor \u5f00\u59cb\u6267\u884c");
        final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            Log.e("FillLightActivity", "ClipboardManager \u4e3a null");
            return;
        }
        // The 1 s delay means the clipboard is read after onResume has finished.
        new Handler().postDelayed(() -> readClipboardDelayed(clipboard), 1000L);
    }

    /**
     * Applies a shared colour: RGB from the code, alpha from its percent, full brightness. The
     * clipboard is then emptied so the next resume does not apply the same code again.
     */
    private void applyClipboardColorFromShare(int pickedColor, int brightnessPercent) {
        this.binding.colorWheel.setColor(pickedColor);
        // The percent becomes alpha: 60% gives 153, 100% gives 255.
        int brightness = (int) ((brightnessPercent / 100.0d) * 255.0d);
        this.binding.alphaSeekBar.setProgress(brightness, true);
        this.colorAlpha = brightness;
        // Brightness always goes to full, because the percent in a code stands for alpha.
        this.binding.brightnessSeekBar.setProgress(255, true);
        this.lightLevel = 255;
        // The wheel is set above, but the RGB fields are set directly, so the colour does not
        // depend on wheel callbacks.
        this.colorRed = Color.red(pickedColor);
        this.colorGreen = Color.green(pickedColor);
        this.colorBlue = Color.blue(pickedColor);
        refreshColorFromControls();
        Toast.makeText(this.appContext, "\u5df2\u5e94\u7528\u526a\u5207\u677f\u5206\u4eab\u7684\u8865\u5149\u8272 \u2728", Toast.LENGTH_SHORT).show();
        // An empty plain-text clip is skipped by parseClipboardColorCode on the next resume.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // This replaces whatever the clipboard held, including the shared code just applied.
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    /**
     * Ends a recording if there is one, and always returns the recording UI to idle. The saved
     * result arrives later as a Finalize event in onVideoRecordEvent.
     */
    private void stopVideoRecording() {
        // stop() ends the recording; the file is then finalized and reported through
        // onVideoRecordEvent.
        if (this.recording != null) {
            this.recording.stop();
            this.recording = null;
        }
        // Vibrates even when there was no recording, for example when onVideoStart fails its
        // permission check.
        vibrate(70L);
        this.isRecording = false;
        this.binding.recordingIndicator.setVisibility(View.GONE);
        syncCaptureModeButton();
        stopRecordingTimer();
        this.binding.captureButton.reset();
    }

    /**
     * A refused or empty read is only logged.
     */
    private void readClipboardDelayed(ClipboardManager clipboard) {
        try {
            // getPrimaryClip may throw SecurityException, which is caught below.
            ClipData primaryClip = clipboard.getPrimaryClip();
            // Clips with items are passed on to parsing.
            if (primaryClip != null && primaryClip.getItemCount() > 0) {
                Log.d("FillLightActivity", "\u5ef6\u8fdf\u83b7\u53d6\u6210\u529f\uff0c\u5f00\u59cb\u5904\u7406");
                parseClipboardColorCode(primaryClip);
            } else {
                Log.d("FillLightActivity", "\u5ef6\u8fdf\u83b7\u53d6\u4ecd\u7136\u4e3a null");
            }
        } catch (SecurityException e) {
            Log.e("FillLightActivity", "\u5ef6\u8fdf\u83b7\u53d6\u4ecd\u7136\u88ab\u62d2\u7edd: " + e.getMessage());
        }
    }

    /**
     * Returns true when camera, audio and the API-level storage permissions are all granted.
     * Otherwise it starts requestPermissionsFlow and returns false, so the caller drops the
     * action; it is not retried after a grant.
     */
    private boolean checkAndRequestPermissions() {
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
        List<String> needRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needRequest.add(permission);
            }
        }
        // All granted: the action goes ahead.
        if (needRequest.isEmpty()) {
            return true;
        }
        // needRequest holds only missing permissions, so this branch runs whenever the list is not
        // empty.
        if (!hasAllPermissions(needRequest.toArray(new String[0]))) {
            requestPermissionsFlow();
            return false;
        }
        return true;
    }

    /**
     * Copies currentColor and the alpha slider as a shareable code that COLOR_CODE_PATTERN can
     * read back.
     */
    private void copyColorCode() {
        vibrate(50L);
        int r = Color.red(this.currentColor);
        int g = Color.green(this.currentColor);
        int b = Color.blue(this.currentColor);
        // Only RGB, in lower case. Because currentColor already has brightness folded in, a dimmed
        // light shares its dimmed RGB. Locale.US keeps the digits ASCII.
        String hex = String.format(Locale.US, "#%06x", this.currentColor & 0xffffff);
        // Alpha slider as a truncated percent: 204 gives 80. Going back through
        // applyClipboardColorFromShare, 200 gives 78, which returns as 198.
        int brightnessPercent = (int) ((this.binding.alphaSeekBar.getProgress() / 255.0d) * 100.0d);
        // The "[" + hex + "@" + percent + "]" part matches COLOR_CODE_PATTERN when it is read
        // back.
        String fullCode = "\ud83c\udfa8 \u53d1\u73b0\u4e00\u4e2a\u8d85\u7f8e\u8865\u5149\u8272\uff01\n\u5149\u989c\u76f8\u673a\u4ee3\u7801[" + hex + "@" + brightnessPercent + "]\n\u590d\u5236\u6b64\u6587\u672c\uff0c\u6253\u5f00 \u5149\u989c\u76f8\u673a \u81ea\u52a8\u5e94\u7528\u3002";
        // Replaces whatever the clipboard held.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("ColorCode", fullCode);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this.appContext, "\u989c\u8272\u4ee3\u7801\u5df2\u590d\u5236\u5230\u526a\u5207\u677f \ud83d\udcab\u53ef\u4ee5\u7c98\u8d34\u5e76\u5206\u4eab\u7ed9\u60a8\u7684\u597d\u53cb", Toast.LENGTH_SHORT).show();
        Log.d("FillLightActivity", "\u989c\u8272\u4ee3\u7801\u5df2\u590d\u5236: " + hex + "@" + brightnessPercent);
    }

    /**
     * Before API 26, the duration-only call is used.
     */
    private void vibrate(long dur) {
        if (this.vibrator == null || !this.vibrator.hasVibrator()) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.vibrator.vibrate(VibrationEffect.createOneShot(dur, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                this.vibrator.vibrate(dur);
            }
        } catch (Exception e) {
            Log.e("FillLightActivity", "\u89e6\u53d1\u9707\u52a8\u5931\u8d25", e);
        }
    }

    /**
     * Builds the overlay window at its default size, docked at the top right 100 dp down, records
     * it as the expanded geometry, then launches the selected app. Any failure leaves no window
     * and no shown flag.
     */
    private void createFloatingWindow() {
        // Any earlier window is removed first, so there is never more than one.
        safeRemoveFloatingWindow();
        this.floatingShown = false;
        this.floatingMinimized = false;
        try {
            // The window manager is looked up again here, so the window is added through a fresh
            // reference.
            this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            if (this.windowManager == null) {
                Toast.makeText(this, getResources().getString(StringRes.windowServiceUnavailable), Toast.LENGTH_SHORT).show();
                return;
            }
            this.floatParams = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // TYPE_APPLICATION_OVERLAY is required from API 26; older versions use TYPE_PHONE.
                // Both need the draw-over-apps permission checked in onAppSelected.
                this.floatParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                this.floatParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            this.floatParams.format = PixelFormat.TRANSLUCENT;
            // The overlay never takes key focus and may extend past the screen edges.
            this.floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            // floatWidth and floatHeight come from loadScreenMetrics for the current ratio.
            this.floatParams.width = this.floatWidth;
            this.floatParams.height = this.floatHeight;
            // x and y are offsets from the top-left corner.
            this.floatParams.gravity = Gravity.TOP | Gravity.START;
            // Right edge: a 550 px window on a 1080 px screen starts at x = 530.
            this.floatParams.x = this.screenWidthPx - this.floatWidth;
            this.floatParams.y = dpToPx(100);
            // No parent is given, so the layout's root params are not applied and floatParams
            // decide the size.
            this.floatView = LayoutInflater.from(this).inflate(LayoutIds.floatingWindow, null);
            if (this.floatView == null) {
                Toast.makeText(this, getResources().getString(StringRes.floatCreateFailed), Toast.LENGTH_SHORT).show();
                return;
            }
            // Child views and listeners must be set before addView, so the window works on its
            // first touch.
            bindFloatingViews();
            setupFloatingTouchListener();
            // floatingShown becomes true only after addView succeeds.
            this.windowManager.addView(this.floatView, this.floatParams);
            this.floatingShown = true;
            // The starting state becomes the geometry restoreFloatingWindow returns to.
            this.savedFloatWidth = this.floatWidth;
            this.savedFloatHeight = this.floatHeight;
            this.savedFloatX = this.floatParams.x;
            this.savedFloatY = this.floatParams.y;
            Log.d("FillLightActivity", "\u60ac\u6d6e\u6846\u521b\u5efa\u6210\u529f\uff0c\u521d\u59cb\u72b6\u6001\u8bb0\u5f55: " + this.savedFloatWidth + "x" + this.savedFloatHeight);
            // For index 5 the package is empty, so nothing is launched.
            launchApp(this.appPackages[this.selectedAppIndex]);
        } catch (Exception e) {
            Log.e("FillLightActivity", "\u521b\u5efa\u60ac\u6d6e\u7a97\u5931\u8d25: " + e.getMessage());
            Toast.makeText(this, getResources().getString(StringRes.floatCreateFailed) + "\uff1a" + e.getMessage(), Toast.LENGTH_LONG).show();
            // On failure the window fields are reset, so later calls treat the window as absent.
            this.floatView = null;
            this.floatingShown = false;
        }
    }

    /**
     * Paints currentColor onto whichever surface is visible: the full light view, or one half of
     * the split view picked by panelMode.
     */
    private void updateColorPreview() {
        // Only the visible surface is painted, so switching modes keeps the other surface's old
        // colour.
        if (!this.bottomPanelMode) {
            this.binding.lightView.setBackgroundColor(this.currentColor);
        } else if (this.panelMode == 1) {
            this.binding.splitView.setTopColor(this.currentColor);
        } else {
            this.binding.splitView.setBottomColor(this.currentColor);
        }
    }

    /**
     * The result is truncated: 150 dp at density 2.75 gives 412 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Applies previewVisible and panelVisible to the preview and its buttons. The capture row and
     * flip button show only when both are true.
     */
    private void updatePreviewVisibility() {
        if (this.previewVisible) {
            this.binding.previewContainer.setVisibility(View.VISIBLE);
            this.binding.previewOptionButton.setVisibility(View.VISIBLE);
            this.binding.previewExtraButton.setVisibility(View.VISIBLE);
            // The capture row is shown only when the panel state allows it.
            if (this.panelVisible) {
                this.binding.flipCameraButton.setVisibility(View.VISIBLE);
                this.binding.flipCameraButton.setAlpha(1.0f);
                this.binding.captureLayout.setVisibility(View.VISIBLE);
                this.binding.modeTabLayout.setVisibility(View.VISIBLE);
                return;
            }
            this.binding.flipCameraButton.setVisibility(View.GONE);
            this.binding.captureLayout.setVisibility(View.GONE);
            this.binding.modeTabLayout.setVisibility(View.GONE);
            return;
        }
        // A hidden preview hides every camera control.
        this.binding.previewContainer.setVisibility(View.GONE);
        this.binding.flipCameraButton.setVisibility(View.GONE);
        this.binding.previewOptionButton.setVisibility(View.GONE);
        this.binding.previewExtraButton.setVisibility(View.GONE);
        this.binding.captureLayout.setVisibility(View.GONE);
        this.binding.modeTabLayout.setVisibility(View.GONE);
    }

    /**
     * Transparent system bars. On API 29+ the navigation bar contrast scrim is turned off. From
     * API 26, SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR is set outside night mode, giving dark
     * navigation icons.
     */
    private void setupEdgeToEdge() {
        EdgeToEdge.enable(this);
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        View decor = window.getDecorView();
        int visibility = decor.getSystemUiVisibility();
        boolean isLight = nightMode != Configuration.UI_MODE_NIGHT_YES;
        if (isLight) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decor.setSystemUiVisibility(visibility);
    }

    /**
     * The capture button shows VIDEO only on tab 1. The photo and timer tabs both use PHOTO mode.
     */
    public void syncCaptureModeButton() {
        if (this.modeIndex == 1) {
            this.binding.captureButton.setMode(CameraCaptureButton.Mode.VIDEO);
        } else {
            this.binding.captureButton.setMode(CameraCaptureButton.Mode.PHOTO);
        }
    }

    /**
     * Clears the drag flag before the scale animation, so a new touch can start a drag right away.
     */
    private void endPreviewDrag() {
        this.isDraggingPreview = false;
        this.binding.previewContainer.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
    }

    /**
     * Shows the countdown text each tick with the remaining seconds.
     */
    private void showCountdownNumber(int remainingSeconds) {
        this.binding.countdownText.setVisibility(View.VISIBLE);
        if (this.binding.countdownText != null) {
            this.binding.countdownText.setText(String.valueOf(remainingSeconds));
        }
        this.binding.countdownText.setText("" + remainingSeconds);
    }

    /**
     * Keeps the minimized handle clear of the status bar and navigation bar. It does nothing for
     * an expanded window.
     */
    private void clampFloatingToScreen() {
        // Expanded windows are only clamped to the raw screen edges during a drag.
        if (!this.floatingMinimized) {
            return;
        }
        // The bar heights come from platform dimensions, so they are 0 where the resource does not
        // exist.
        int minY = getStatusBarHeight();
        int navigationBarHeight = getNavigationBarHeight();
        // Above the status bar, the handle moves just below it plus edgeMargin.
        if (this.floatParams.y < minY) {
            this.floatParams.y = minY + this.edgeMargin;
        }
        // Example: screen 2400, nav bar 126, handle 165 and margin 13 put any y above 2109 at
        // 2096.
        if (this.floatParams.y + this.floatHandleHeight > this.screenHeightPx - navigationBarHeight) {
            this.floatParams.y = this.screenHeightPx - navigationBarHeight - this.floatHandleHeight - this.edgeMargin;
        }
        // Pushes the corrected position to the window immediately.
        this.windowManager.updateViewLayout(this.floatView, this.floatParams);
    }

    /**
     * Shows the expanded-state icons and hides the dock arrow; it reverses updateDockIcons.
     */
    private void showFloatingIcons() {
        if (this.floatRightIcon != null) {
            this.floatRightIcon.setVisibility(View.VISIBLE);
        }
        if (this.floatLeftIcon != null) {
            this.floatLeftIcon.setVisibility(View.VISIBLE);
        }
        if (this.floatDockIcon != null) {
            this.floatDockIcon.setVisibility(View.GONE);
        }
        if (this.floatTitleView != null) {
            this.floatTitleView.setVisibility(View.VISIBLE);
        }
        if (this.floatLeftIcon != null) {
            this.floatLeftIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scales RGB by lightLevel / 255 and uses colorAlpha as alpha.
     */
    private int currentPreviewColor() {
        // Example: lightLevel 128 gives a factor of 0.502, turning (255, 128, 0) into (128, 64,
        // 0).
        float factor = this.lightLevel / 255.0f;
        // Truncating to int means the channels never round up.
        return Color.argb(this.colorAlpha, (int) (this.colorRed * factor), (int) (this.colorGreen * factor), (int) (this.colorBlue * factor));
    }

    /**
     * Keeps the floating window's colour area in step with currentColor.
     */
    private void updateFloatingBackground() {
        if (this.floatColorView != null) {
            this.floatColorView.setBackgroundColor(this.currentColor);
        }
    }

    /**
     * Straight-line distance between the first two pointers in view coordinates, or 0 with fewer
     * than two.
     */
    private float pointerDistance(MotionEvent event) {
        // With fewer than two pointers there is no pinch to measure.
        if (event.getPointerCount() < 2) {
            return 0.0f;
        }
        // Only pointer indices 0 and 1 are used; any extra fingers are ignored.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((dx * dx) + (dy * dy));
    }

    /**
     * Changes the window's icons to the minimized state: the close, title and left icons are
     * hidden, and the dock arrow is shown, pointing in from the docked side.
     */
    private void updateDockIcons(boolean isRight) {
        if (this.floatRightIcon != null) {
            this.floatRightIcon.setVisibility(View.GONE);
        }
        if (this.floatDockIcon != null) {
            this.floatDockIcon.setVisibility(View.VISIBLE);
            // The arrow drawable also depends on the side.
            this.floatDockIcon.setImageResource(isRight ? DrawableRes.dockIconRight : DrawableRes.dockIconLeft);
            ViewGroup.LayoutParams params = this.floatDockIcon.getLayoutParams();
            if (params instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) params;
                // The arrow sits on the side facing the screen centre.
                lp.gravity = isRight ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.END | Gravity.CENTER_VERTICAL;
                this.floatDockIcon.setLayoutParams(lp);
            }
        }
        if (this.floatTitleView != null) {
            this.floatTitleView.setVisibility(View.GONE);
        }
        if (this.floatLeftIcon != null) {
            this.floatLeftIcon.setVisibility(View.GONE);
        }
        if (this.floatColorView != null) {
            this.floatColorView.setBackgroundColor(this.currentColor);
        }
    }

    /**
     * Same lookup as getStatusBarHeight, for the navigation bar dimension.
     */
    private int getNavigationBarHeight() {
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Maps 0..1 to a black mask whose alpha goes up to 238. 0.5 gives 119, which is the colour
     * 0x77000000.
     */
    private void setOverlayMaskAlpha(float alpha) {
        if (this.floatMaskView == null) {
            return;
        }
        // The mask is pure black; only the alpha byte changes.
        int maskColor = ((int) (238.0f * alpha)) << 24;
        this.floatMaskView.setBackgroundColor(maskColor);
        Log.d("OverlayMask", "Alpha: " + alpha + ", Color: " + Integer.toHexString(maskColor));
    }

    /**
     * The same permission list that requestPermissionsFlow and checkAndRequestPermissions build,
     * used by hasCameraPermissions.
     */
    private String[] requiredPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        // Storage permissions follow the same API-level split as the other two lists.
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

    // Darkens the window as it is dragged off screen past half its width
    private void updateOverlayMaskForEdge() {
        if (this.floatingMinimized) {
            setOverlayMaskAlpha(0.0f);
            return;
        }
        int left = this.floatParams.x;
        int width = this.floatParams.width;
        int right = left + width;
        float progress;
        if (left < 0) {
            progress = (float) Math.abs(left) / this.floatParams.width;
        } else if (right > this.screenWidthPx) {
            progress = (float) (right - this.screenWidthPx) / width;
        } else {
            progress = 0.0f;
        }
        // Darkening starts at the same 0.5 overflow at which a release minimizes. 0.75 overflow
        // gives a mask alpha of 0.5, or 119.
        setOverlayMaskAlpha(progress >= 0.5f ? (progress - 0.5f) * 2.0f : 0.0f);
    }

    /**
     * Uses system display metrics rather than the activity window's.
     */
    private int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Moves the preview by the finger's total offset from touch-down, kept on screen and between
     * the bars.
     */
    private void movePreviewDrag(MotionEvent event) {
        if (!this.isDraggingPreview || this.isPreviewScaling) {
            return;
        }
        // Measured from the touch-down point, not the previous event, so the preview moves exactly
        // with the finger.
        float deltaX = event.getRawX() - this.touchDownX;
        float deltaY = event.getRawY() - this.touchDownY;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.binding.previewContainer.getLayoutParams();
        int newLeft = (int) (this.previewStartLeft + deltaX);
        int newTop = (int) (this.previewStartTop + deltaY);
        // Example: a 540 px preview on a 1080 px screen can have a left margin from 0 to 540.
        int clampedLeft = Math.max(0, Math.min(newLeft, this.screenWidthPx - this.previewWidth));
        // Same vertical bounds as applyPreviewScale.
        int clampedTop = Math.max(this.statusBarHeight, Math.min(newTop, (this.screenHeightPx - this.previewHeight) - getNavigationBarHeight()));
        lp.leftMargin = clampedLeft;
        lp.topMargin = clampedTop;
        this.binding.previewContainer.setLayoutParams(lp);
    }

    /**
     * Uses system display metrics rather than the activity window's.
     */
    private int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Recomputes the default window size for the current ratio and refreshes the WindowManager
     * reference.
     */
    private void loadScreenMetrics() {
        float ratio = this.aspectRatios[this.currentRatioIndex];
        // Always starts from the default width, so a ratio change drops any size set by pinching.
        this.floatWidth = this.floatDefaultWidth;
        // Example: 550 px wide gives 309 px at 16:9 and 412 px at 4:3.
        this.floatHeight = (int) (this.floatWidth / ratio);
        // The saved size changes only for a shown, expanded window, so a minimized window restores
        // to its old size.
        if (!this.floatingMinimized && isFloatingValid()) {
            this.savedFloatWidth = this.floatWidth;
            this.savedFloatHeight = this.floatHeight;
        }
        // dp sizes converted with dpToPx.
        this.dockWidthPx = dpToPx(25);
        this.dockHeightPx = dpToPx(60);
        // Fetched again so later window calls have a reference even before createFloatingWindow
        // runs.
        this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Timeout check posted 1 s after startAiAnalysis. If isAnalyzing is still set, it runs
     * resetAnalysisState on the UI thread.
     */
    private void checkAnalysisTimeout() {
        if (this.isAnalyzing) {
            runOnUiThread(() -> resetAnalysisState());
        }
    }

    /**
     * Called every second from the recording Timer, on the UI thread. 125 s shows as "02:05".
     */
    public final void updateRecordingTimer() {
        // Whole seconds since recordStartTime, rounded down.
        int seconds = (int) ((System.currentTimeMillis() - this.recordStartTime) / 1000L);
        int min = seconds / 60;
        int sec = seconds % 60;
        // The default locale is used for formatting.
        String timeStr = String.format(Locale.getDefault(), "%02d:%02d", min, sec);
        this.binding.recordTimeText.setText(timeStr);
    }

    /**
     * Applies a ratio from the dialog: updates the menu label, reopens the menu, recomputes the
     * size and resizes an attached window right away.
     */
    private void onRatioSelected(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.currentRatioIndex = which;
        // Entry 6 is the menu's ratio line, and the label index follows currentRatioIndex.
        this.menuItems[6] = getResources().getString(StringRes.floatRatio) + "\uff1a" + this.ratioLabels[this.currentRatioIndex];
        // Reopens the app menu so its ratio line shows the new label.
        showMenuDialog();
        // Must run after currentRatioIndex changes, because it reads the ratio from it.
        loadScreenMetrics();
        if (this.floatTitleView != null) {
            this.floatTitleView.setText(this.ratioLabels[this.currentRatioIndex]);
        }
        // An attached window is resized at once, keeping its position.
        if (this.floatView != null && this.floatView.isAttachedToWindow()) {
            this.floatParams.width = this.floatWidth;
            this.floatParams.height = this.floatHeight;
            this.windowManager.updateViewLayout(this.floatView, this.floatParams);
        }
    }

    /**
     * Runs on the main executor after the future completes, so get() does not block.
     */
    private void onCameraProviderReady(ListenableFuture<ProcessCameraProvider> cameraProviderFuture) {
        try {
            // Throws if the provider could not be obtained; that is logged below and the camera
            // stays unbound.
            this.cameraProvider = cameraProviderFuture.get();
            // New use case objects are built on every start, so switchCamera and onResume both
            // rebind from scratch.
            this.preview = new Preview.Builder().build();
            this.preview.setSurfaceProvider(this.binding.previewView.getSurfaceProvider());
            // Favours a shorter shutter delay over image quality.
            this.imageCapture = new ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).build();
            // Videos are recorded at HD quality.
            this.videoCapture = VideoCapture.withOutput(new Recorder.Builder().setQualitySelector(QualitySelector.from(Quality.HD)).build());
            // Only the newest frame is kept, so slow analysis drops frames instead of queueing
            // them.
            this.imageAnalysis = new ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();
            // The analyzer runs on cameraExecutor, separate from the UI thread.
            this.imageAnalysis.setAnalyzer(this.cameraExecutor, new FrameAnalyzer());
            // All four use cases are bound in one call, replacing any earlier binding.
            bindCameraUseCases(this.cameraProvider);
        } catch (ExecutionException | InterruptedException e) {
            Log.e("FillLightActivity", "Camera initialization failed: " + e.getMessage());
        }
    }

    /**
     * Runs on the UI thread after a successful finalize, and asks storageHelper to scan the new
     * video.
     */
    private void onVideoSaved(Uri uri) {
        Toast.makeText(this, getResources().getString(StringRes.saveSuccess), Toast.LENGTH_SHORT).show();
        this.storageHelper.scanMediaFile(uri);
    }

    /**
     * Only the Finalize event is acted on; other recording events are ignored.
     */
    private void onVideoRecordEvent(VideoRecordEvent event) {
        // Finalize reports either an error or the output URI.
        if (event instanceof VideoRecordEvent.Finalize) {
            VideoRecordEvent.Finalize finalize = (VideoRecordEvent.Finalize) event;
            if (finalize.hasError()) {
                Log.e("FillLightActivity", "\u5f55\u5236\u5931\u8d25: " + finalize.getError());
            } else {
                // The URI of the video row that was written.
                final Uri uri = finalize.getOutputResults().getOutputUri();
                runOnUiThread(() -> onVideoSaved(uri));
            }
        }
    }

    /**
     * Stops the ring and clears both analysis flags, with a toast on failure. Reached through
     * scheduleAnalysisResult.
     */
    private void dismissAnalysisRing(boolean success) {
        if (!success) {
            Toast.makeText(this.appContext, "\u5206\u6790\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
        }
        this.ringView.stopSweep();
        this.isAnalyzing = false;
        this.analysisDone = false;
    }

    /**
     * App menu: rows 0–5 pick an app to open with the floating window, row 6 changes the window
     * ratio, row 7 closes the menu.
     */
    public final void showMenuDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(StringRes.appMenuTitle) + "\uff1a");
        // The click handler uses row indices.
        builder.setItems(this.menuItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 7 closes, 6 opens the ratio dialog, and any other index selects that app.
                if (which == 7) {
                    dialog.dismiss();
                } else if (which == 6) {
                    FillLightActivity.this.showRatioDialog();
                    dialog.dismiss();
                } else {
                    // onAppSelected dismisses the menu only once the window is created.
                    FillLightActivity.this.selectedAppIndex = which;
                    FillLightActivity.this.onAppSelected(dialog);
                }
            }
        });
        builder.show();
    }

    /**
     * Runs on cameraExecutor. It averages the whole frame and posts the result or the failure to
     * the UI thread.
     */
    public final void analyzeWholeFrame(ImageProxy image) {
        try {
            // A null result turns into an exception, so it follows the failure path below.
            YuvAverages results = calculateYuvAverages(image);
            if (results == null) {
                throw new Exception("calculateYUVaverages returned null");
            }
            Log.d("FillLightActivity", String.format(Locale.US, "\u5168\u5c40\u5206\u6790 (YUV): Y=%.1f, U=%.1f, V=%.1f", results.lumaAverage, results.uAverage, results.vAverage));
            // Views and colour fields are changed only on the UI thread.
            runOnUiThread(() -> onFullAnalysisResult(results));
        } catch (Exception e) {
            Log.e("FillLightActivity", "\u5168\u5c40\u5206\u6790\u5931\u8d25", e);
            runOnUiThread(() -> onAnalysisFailed());
        } finally {
            // Closing the frame lets the analyzer receive the next one, whether or not analysis
            // succeeded.
            image.close();
        }
    }

    /**
     * Runs face detection on the frame and analyses the first face's region, or the whole frame if
     * there is none. The frame stays open until detection completes.
     */
    public final void analyzeFaceFrame(ImageProxy image) {
        // A frame without a media image is closed right away. No result is scheduled, so the 1 s
        // timeout from startAiAnalysis clears the ring.
        Image mediaImage = image.getImage();
        if (mediaImage == null) {
            image.close();
            return;
        }
        // The rotation is passed so the detector sees the frame upright.
        InputImage inputImage = InputImage.fromMediaImage(mediaImage, image.getImageInfo().getRotationDegrees());
        // The success listener reads the frame's buffers, so the close belongs in the completion
        // listener, which runs after it.
        this.faceDetector.process(inputImage)
                .addOnSuccessListener(faces -> analyzeFaceRegion(image, faces))
                .addOnFailureListener(e -> onFaceDetectFailed(e))
                .addOnCompleteListener(task -> image.close());
    }

    /**
     * Applies the averages, then dismisses the ring 1 s later.
     */
    private void onFullAnalysisResult(YuvAverages results) {
        applyAnalysisResult(results);
        scheduleAnalysisResult(true);
    }

    /**
     * Maps frame averages to a fill-light colour and brightness, then sets the sliders and wheel.
     * In 8-bit YUV, 128 is neutral chroma, so the U thresholds are measured from that centre.
     */
    public final void applyAnalysisResult(YuvAverages results) {
        String message;
        double avgY = results.lumaAverage;
        double avgU = results.uAverage;
        float[] currentHSV = new float[3];
        // Without a strong cast, the current hue and saturation are kept.
        Color.colorToHSV(this.currentColor, currentHSV);
        float targetHue = currentHSV[0];
        float targetSaturation = currentHSV[1];
        // U below 115 picks hue 240 at 0.8 saturation, and 115 to 123 picks hue 210 at 0.6.
        if (avgU < 115.0d) {
            targetHue = 240.0f;
            targetSaturation = 0.8f;
            message = "\u6781\u6696\u73af\u5883, \u63a8\u8350\u6781\u51b7\u8272\u8c03 (\u6d77\u84dd)";
        } else if (avgU < 123.0d) {
            // Hue 210 with lower saturation.
            targetHue = 210.0f;
            targetSaturation = 0.6f;
            message = "\u504f\u6696\u73af\u5883, \u63a8\u8350\u4e2d\u51b7\u8272\u8c03 (\u5929\u7a7a\u84dd)";
        } else if (avgU > 141.0d) {
            // U above 141 picks hue 30 at 0.9 saturation.
            targetHue = 30.0f;
            targetSaturation = 0.9f;
            message = "\u6781\u51b7\u73af\u5883, \u63a8\u8350\u6781\u6696\u8272\u8c03 (\u6a59\u7ea2)";
        } else if (avgU > 141.0d) {
            targetHue = 45.0f;
            targetSaturation = 0.8f;
            message = "\u504f\u51b7\u73af\u5883, \u63a8\u8350\u4e2d\u6696\u8272\u8c03 (\u6696\u91d1\u8272)";
        } else {
            // U from 123 to 141 keeps the hue and saturation of currentColor.
            message = "\u8272\u6e29\u5747\u8861, \u4fdd\u6301\u5f53\u524d\u521b\u610f\u8272\u8c03";
        }
        Log.d("averages", "avgU\uff1a" + avgU + "\uff0ctargetHue\uff1a" + targetHue + "\uff0ctargetSaturation\uff1a" + targetSaturation + ", message: " + message);
        int targetLight;
        // Dark scenes, mean Y of 30 or less, get full brightness.
        if (avgY <= 30.0d) {
            targetLight = 255;
            message = message + " (\u4eae\u5ea6\u7b49\u7ea7: \u6781\u9ad8 - \u81ea\u52a8)";
        } else {
            // Mean Y of 120 or more gets the floor of 150.
            targetLight = 150;
            if (avgY >= 120.0d) {
                message = message + " (\u4eae\u5ea6\u7b49\u7ea7: \u4f4e - \u81ea\u52a8)";
            } else {
                // Between 30 and 120, brightness falls linearly from 255 to 150. Y = 75 gives 255
                // - 45/90 × 105 = 202.
                targetLight = Math.max(150, Math.min(255, (int) (255.0f - (float) (avgY - 30.0d) / 90.0f * 105)));
                message = message + " (\u4eae\u5ea6\u7b49\u7ea7: \u9636\u68af\u53d8\u5316 - \u81ea\u52a8)";
            }
        }
        Log.d("averages", "avgY\uff1a" + avgY + "\uff0ctargetLight\uff1a" + targetLight + ", message: " + message);
        // The slider listener also stores lightLevel and repaints if the value changes.
        this.binding.brightnessSeekBar.setProgress(targetLight);
        this.lightLevel = targetLight;
        this.binding.alphaSeekBar.setProgress(255);
        this.colorAlpha = 255;
        // Value is fixed at 1.0, so brightness is carried only by lightLevel.
        int newColor = Color.HSVToColor(new float[]{targetHue, targetSaturation, 1.0f});
        // The wheel listener copies RGB from whatever colour the wheel reports.
        this.binding.colorWheel.setColor(newColor);
    }

    /**
     * Failure path for whole-frame analysis: the ring is dismissed after 500 ms with a toast.
     */
    private void onAnalysisFailed() {
        scheduleAnalysisResult(false);
    }

    /**
     * Same as onFullAnalysisResult, for face-region results.
     */
    private void onFaceAnalysisResult(YuvAverages results) {
        applyAnalysisResult(results);
        scheduleAnalysisResult(true);
    }

    /**
     * Ratio picker. It does nothing while the window is minimized, and the builder is built once
     * and reused.
     */
    public final void showRatioDialog() {
        // Minimized windows keep their handle size, so no ratio can be applied.
        if (this.floatingMinimized) {
            return;
        }
        // Built on first use; later calls show the same builder again.
        if (this.ratioDialog == null) {
            final String[] items = {"4:3", "3:4", "1:1", "16:9"};
            this.ratioDialog = new AlertDialog.Builder(this);
            this.ratioDialog.setTitle(getResources().getString(StringRes.ratioDialogTitle))
                    .setItems(items, (dialog, which) -> onRatioSelected(dialog, which))
                    .setNegativeButton(getResources().getString(StringRes.cancel), null);
        }
        // The items list the same four labels in the same order as ratioLabels, so which indexes
        // aspectRatios directly.
        this.ratioDialog.show();
    }

    private void onAnalysisFailedFace() {
        scheduleAnalysisResult(false);
    }

    /**
     * Replaces any current binding with the four use cases on this activity's lifecycle.
     */
    public final void bindCameraUseCases(ProcessCameraProvider provider) {
        if (provider == null) {
            Log.e("FillLightActivity", "CameraProvider \u4e3a null\uff0c\u65e0\u6cd5\u7ed1\u5b9a");
            return;
        }
        try {
            // Unbinding first lets a new selector from switchCamera take effect.
            provider.unbindAll();
            // A failed bind is logged, and after unbindAll nothing remains bound.
            this.boundCamera = provider.bindToLifecycle(this, this.cameraSelector, this.preview, this.imageCapture, this.videoCapture, this.imageAnalysis);
        } catch (Exception e) {
            Log.e("FillLightActivity", "Use case binding failed: " + e.getMessage());
        }
    }

    /**
     * Runs on the detector's callback. It averages the first face's bounding box, or the whole
     * frame when no face was found.
     */
    public final void analyzeFaceRegion(ImageProxy image, List<Face> faces) {
        try {
            String message;
            YuvAverages results;
            // No face falls back to whole-frame averages.
            if (faces.isEmpty()) {
                message = "C\u4f4d\u5206\u6790: \u672a\u68c0\u6d4b\u5230\u4eba\u8138, \u964d\u7ea7\u4e3a\u5168\u5c40\u5206\u6790";
                results = calculateYuvAverages(image);
            } else {
                // The box is clipped to the frame's crop rectangle inside
                // calculateYuvAveragesInRect.
                results = calculateYuvAveragesInRect(image, faces.get(0).getBoundingBox());
                message = "C\u4f4d\u5206\u6790: \u68c0\u6d4b\u5230\u4eba\u8138, \u5206\u6790\u9762\u90e8\u533a\u57df";
            }
            // A null result follows the failure path.
            if (results == null) {
                throw new Exception("calculateYUVaveragesInRect returned null");
            }
            Log.d("FillLightActivity", message + String.format(Locale.US, " (Y=%.1f, U=%.1f, V=%.1f)", results.lumaAverage, results.uAverage, results.vAverage));
            final YuvAverages finalResults = results;
            runOnUiThread(() -> onFaceAnalysisResult(finalResults));
        } catch (Exception e) {
            Log.e("FillLightActivity", "C\u4f4d\u5206\u6790\u5904\u7406\u5931\u8d25", e);
            runOnUiThread(() -> onAnalysisFailedFace());
        }
    }

    private void onFaceDetectFailedUI() {
        scheduleAnalysisResult(false);
    }

    /**
     * Gets the process camera provider and continues in onCameraProviderReady on the main thread.
     * Called from onCreate, onResume, a permission grant and switchCamera.
     */
    public final void startCamera() {
        // The provider is fetched asynchronously.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // The listener runs on the main executor, so use cases are built and bound on the UI
        // thread.
        cameraProviderFuture.addListener(() -> onCameraProviderReady(cameraProviderFuture), ContextCompat.getMainExecutor(this));
    }

    /**
     * Whole-frame averages: the rectangle is the full image.
     */
    public final YuvAverages calculateYuvAverages(ImageProxy image) {
        // The rectangle is clipped to the crop rectangle inside.
        return calculateYuvAveragesInRect(image, new Rect(0, 0, image.getWidth(), image.getHeight()));
    }

    /**
     * Detector failure: logged, then the failure is posted to the UI thread.
     */
    private void onFaceDetectFailed(Exception e) {
        Log.e("FillLightActivity", "ML Kit \u4eba\u8138\u68c0\u6d4b\u5931\u8d25", e);
        runOnUiThread(() -> onFaceDetectFailedUI());
    }

    // Samples every 4th pixel of the Y, U and V planes inside the given rect and averages them
    public final YuvAverages calculateYuvAveragesInRect(ImageProxy image, Rect analysisRect) {
        // Only YUV_420_888 and NV21 images are sampled. Any other format returns null, and both
        // callers turn null into a failed analysis.
        if (image.getFormat() != ImageFormat.YUV_420_888 && image.getFormat() != ImageFormat.NV21) {
            Log.e("FillLightActivity", "\u56fe\u50cf\u683c\u5f0f\u4e0d\u662f YUV_420_888 \u6216 NV21. \u683c\u5f0f\u4e3a: " + image.getFormat());
            return null;
        }
        // The analysis rectangle is intersected with the crop rectangle, and an empty overlap
        // returns null.
        Rect imageRect = image.getCropRect();
        Rect finalRect = new Rect(analysisRect);
        // intersect changes finalRect in place to the overlap.
        if (!finalRect.intersect(imageRect)) {
            Log.e("FillLightActivity", "\u4eba\u8138 Rect \u4e0d\u5728\u56fe\u50cf CropRect \u5185");
            return null;
        }
        // Any exception while reading planes is logged and returns null.
        try {
            ImageProxy.PlaneProxy[] planes = image.getPlanes();
            int yCount = 0;
            ImageProxy.PlaneProxy planeY = planes[0];
            ByteBuffer bufferY = planeY.getBuffer();
            int rowStrideY = planeY.getRowStride();
            int pixelStrideY = planeY.getPixelStride();
            ImageProxy.PlaneProxy planeU = image.getPlanes()[1];
            ByteBuffer bufferU = planeU.getBuffer();
            int rowStrideU = planeU.getRowStride();
            int pixelStrideU = planeU.getPixelStride();
            ImageProxy.PlaneProxy planeV = image.getPlanes()[2];
            ByteBuffer bufferV = planeV.getBuffer();
            int rowStrideV = planeV.getRowStride();
            int pixelStrideV = planeV.getPixelStride();
            // Copies the whole luma plane into a byte array before sampling.
            int bufferLimitY = bufferY.remaining();
            byte[] yArray = new byte[bufferLimitY];
            bufferY.get(yArray);
            long ySum = 0;
            // Stepping 4 in both axes samples 1 of every 16 pixels. A full 640×480 frame gives 160
            // × 120 = 19,200 samples.
            for (int y = finalRect.top; y < finalRect.bottom; y += 4) {
                int rowOffset = y * rowStrideY;
                for (int x = finalRect.left; x < finalRect.right; x += 4) {
                    // Byte position = row × rowStride + column × pixelStride. Positions past the
                    // buffer are skipped rather than read.
                    int index = (x * pixelStrideY) + rowOffset;
                    // Indices outside the copied buffer are not counted.
                    if (index >= 0 && index < bufferLimitY) {
                        ySum += yArray[index] & 255;
                        yCount++;
                    }
                }
            }
            // In 4:2:0 the chroma planes are half size, so coordinates are halved. A step of 4
            // there samples every 8th luma pixel.
            Rect uvRect = new Rect(finalRect.left / 2, finalRect.top / 2, finalRect.right / 2, finalRect.bottom / 2);
            int bufferLimitU = bufferU.remaining();
            byte[] uArray = new byte[bufferLimitU];
            bufferU.get(uArray);
            int bufferLimitV = bufferV.remaining();
            byte[] vArray = new byte[bufferLimitV];
            bufferV.get(vArray);
            long uSum = 0;
            long vSum = 0;
            int uvCount = 0;
            // Same row/pixel stride arithmetic for U and V, each with its own strides.
            for (int uvY = uvRect.top; uvY < uvRect.bottom; uvY += 4) {
                int strideU = uvY * rowStrideU;
                int strideV = uvY * rowStrideV;
                for (int uvX = uvRect.left; uvX < uvRect.right; uvX += 4) {
                    int indexU = (uvX * pixelStrideU) + strideU;
                    int indexV = strideV + (uvX * pixelStrideV);
                    // A chroma sample counts only if both its U and V positions are inside their
                    // buffers.
                    if (indexU >= 0 && indexU < bufferLimitU && indexV >= 0 && indexV < bufferLimitV) {
                        uSum += uArray[indexU] & 255;
                        vSum += vArray[indexV] & 255;
                        uvCount++;
                    }
                }
            }
            // With zero samples in either plane, the method returns null.
            if (yCount > 0 && uvCount > 0) {
                double uvCountD = uvCount;
                return new YuvAverages((double) ySum / yCount, uSum / uvCountD, vSum / uvCountD);
            }
        } catch (Exception e) {
            Log.e("FillLightActivity", "\u8ba1\u7b97YUVaveragesInRect\u5931\u8d25", e);
        }
        return null;
    }

    /**
     * Animator update for x. It stops writing once the window is invalid, for example after
     * removal.
     */
    private void onFloatXAnimated(ValueAnimator animation) {
        if (!isFloatingValid()) {
            return;
        }
        // The animator's value is boxed, so it is unboxed here.
        this.floatParams.x = (Integer) animation.getAnimatedValue();
        this.windowManager.updateViewLayout(this.floatView, this.floatParams);
    }

    /**
     * Shows the timer and ticks it once a second from a background Timer thread. The camera-switch
     * button is hidden while recording.
     */
    public final void startRecordingTimer() {
        this.recordStartTime = System.currentTimeMillis();
        this.binding.recordingTimerLayout.setVisibility(View.VISIBLE);
        this.binding.switchCameraButton.setVisibility(View.INVISIBLE);
        // A new Timer per recording; stopRecordingTimer cancels it.
        this.refreshTimer = new Timer();
        // The first tick is at 0, so "00:00" shows at once. Each tick posts the update to the UI
        // thread.
        this.refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                FillLightActivity.this.runOnUiThread(() -> FillLightActivity.this.updateRecordingTimer());
            }
        }, 0L, 1000L);
    }

    /**
     * Animator update for y, with the same validity check as x.
     */
    private void onFloatYAnimated(ValueAnimator animation) {
        if (!isFloatingValid()) {
            return;
        }
        this.floatParams.y = (Integer) animation.getAnimatedValue();
        this.windowManager.updateViewLayout(this.floatView, this.floatParams);
    }

    /**
     * Dismisses the ring after 1000 ms on success or 500 ms on failure.
     */
    public final void scheduleAnalysisResult(final boolean success) {
        // Uses the activity's shared handler.
        this.handler.postDelayed(() -> dismissAnalysisRing(success), success ? 1000L : 500L);
    }

    /**
     * Handles an app chosen from the menu. With a window already shown it only launches the app;
     * otherwise it needs overlay permission before creating the window.
     */
    public final void onAppSelected(DialogInterface dialog) {
        // An existing window is reused.
        if (this.floatingShown) {
            Log.d("FillLightActivity", "\u60ac\u6d6e\u6846\u5df2\u5b58\u5728\uff0c\u8df3\u8fc7\u521b\u5efa");
            launchApp(this.appPackages[this.selectedAppIndex]);
            return;
        }
        // Without overlay permission, the system settings page opens with request code 1, and
        // onActivityResult checks again. The menu stays open in that case.
        if (!Settings.canDrawOverlays(this)) {
            // The package URI sends the user straight to this app's entry.
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 1);
            Toast.makeText(this, getResources().getString(StringRes.overlayPermissionHint), Toast.LENGTH_LONG).show();
        } else {
            // createFloatingWindow launches the selected app once the window is added.
            createFloatingWindow();
            dialog.dismiss();
        }
    }

    /**
     * Cancels the tick Timer and shows the camera-switch button again.
     */
    public final void stopRecordingTimer() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
        this.binding.recordingTimerLayout.setVisibility(View.GONE);
        this.binding.switchCameraButton.setVisibility(View.VISIBLE);
    }

    /**
     * Flips between front and back cameras and rebinds. It does nothing without permissions or
     * while the preview is hidden.
     */
    public final void switchCamera() {
        // Missing permissions start the request flow, and the switch is dropped.
        if (!checkAndRequestPermissions()) {
            return;
        }
        // The lens is not switched while the preview is hidden.
        if (!this.previewVisible) {
            return;
        }
        // lensFacing starts at the front lens, matching the initial DEFAULT_FRONT_CAMERA. The
        // camera is restarted with the new selector.
        this.lensFacing = this.lensFacing == CameraSelector.LENS_FACING_BACK ? CameraSelector.LENS_FACING_FRONT : CameraSelector.LENS_FACING_BACK;
        this.cameraSelector = new CameraSelector.Builder().requireLensFacing(this.lensFacing).build();
        startCamera();
    }

    /**
     * Handles the return from the overlay-permission settings page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the overlay-permission settings page opened by onAppSelected.
        if (requestCode == 1) {
            // The permission is checked again after 500 ms.
            new Handler().postDelayed(() -> retryOverlayPermissionCheck(), 500L);
        }
    }

    /**
     * One handler for most buttons, chosen by view id. Ids that no branch tests do nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Taps on the blank area are ignored.
        if (id == ViewIds.blankArea) {
            return;
        }
        if (id == ViewIds.backButton) {
            finish();
        } else if (id == ViewIds.panelToggleButton || id == ViewIds.panelToggleLayout || id == ViewIds.splitView) {
            // Debounced like the preview tap, so a double tap does not toggle twice.
            if (AppUtils.isRapidRepeat(400L)) {
                return;
            }
            // The flag is flipped here and set again by the method called below, so both agree.
            boolean wasVisible = this.panelVisible;
            this.panelVisible = !wasVisible;
            if (!wasVisible) {
                showControlsPanel();
            } else {
                hideControlsPanel();
            }
        } else if (id == ViewIds.galleryButton || id == ViewIds.galleryLayout) {
            // Opens the gallery through AppUtils.
            AppUtils.openGallery(this);
        } else if (id == ViewIds.appMenuButton) {
            showMenuDialog();
        } else if (id == ViewIds.saveColorButton) {
            // At most 20 saved colours.
            if (this.savedColors.size() >= 20) {
                Toast.makeText(getApplicationContext(), getResources().getString(StringRes.saveLimitReached), Toast.LENGTH_SHORT).show();
                return;
            }
            showSaveColorDialog();
        } else if (id == ViewIds.resetBrightnessButton) {
            // Alpha goes to 220 and brightness to 255, then alpha returns to 255 after 500 ms. The
            // end state is opaque at full brightness.
            this.binding.alphaSeekBar.setProgress(220, true);
            this.binding.brightnessSeekBar.setProgress(255, true);
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FillLightActivity.this.binding.alphaSeekBar.setProgress(255, true);
                }
            }, 500L);
        } else if (id == ViewIds.moreButton) {
            startActivity(new Intent(this, MoreActivity.class));
        } else if (id == ViewIds.previewToggleButton) {
            // Toggling the preview needs camera permissions first.
            if (!checkAndRequestPermissions()) {
                return;
            }
            // Only the container and flip button change here. The capture row is left alone.
            boolean wasVisible = this.previewVisible;
            this.previewVisible = !wasVisible;
            if (!wasVisible) {
                this.binding.previewContainer.setVisibility(View.VISIBLE);
                this.binding.flipCameraButton.setVisibility(View.VISIBLE);
                this.binding.flipCameraButton.setAlpha(1.0f);
            } else {
                this.binding.previewContainer.setVisibility(View.GONE);
                this.binding.flipCameraButton.setVisibility(View.GONE);
            }
        } else if (id == ViewIds.splitModeButton) {
            // Switches between the full light view and the split view. bottomPanelMode follows,
            // and the controls are shown if they were hidden.
            if (this.binding.splitView.getVisibility() == View.VISIBLE) {
                this.bottomPanelMode = false;
                this.binding.lightView.setVisibility(View.VISIBLE);
                this.binding.splitView.setVisibility(View.GONE);
                if (!this.panelVisible) {
                    showControlsPanel();
                }
                this.binding.splitModeButton.setImageResource(IconRes.iconSplitOff);
            } else {
                this.bottomPanelMode = true;
                this.binding.lightView.setVisibility(View.GONE);
                this.binding.splitView.setVisibility(View.VISIBLE);
                if (!this.panelVisible) {
                    showControlsPanel();
                }
                this.binding.splitModeButton.setImageResource(IconRes.iconSplitOn);
            }
        } else if (id == ViewIds.aiAnalysisButton) {
            // AI analysis needs camera permissions; if they are missing, a toast explains why it
            // did not start.
            if (!checkAndRequestPermissions()) {
                Context context = this.appContext;
                Toast.makeText(context, context.getResources().getString(StringRes.permissionRequired), Toast.LENGTH_SHORT).show();
                return;
            }
            startAiAnalysis();
        }
    }

    /**
     * Setup order matters: the binding comes first; gesture detectors before computeLayoutSizes,
     * which overwrites screen sizes; initColorControls before setupMainControls, whose listeners
     * replace some set earlier. The camera starts only once permissions are in place.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge is set up before the content view.
        setupEdgeToEdge();
        // The marker added by wakeUpApp is removed so it is not seen again.
        if (getIntent() != null && getIntent().getBooleanExtra("FROM_FLOATING", false)) {
            getIntent().removeExtra("FROM_FLOATING");
        }
        this.appContext = this;
        this.selfActivity = this;
        // Everything below uses binding, so it must exist first.
        this.binding = ActivityFillLightBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        // Replaces the hard-coded menu labels with the resource array.
        this.menuItems = getResources().getStringArray(ArrayRes.appMenuItems);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.main), (view, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        });
        // Failing to get vibration or the shutter sound only loses feedback; the rest of setup
        // continues.
        try {
            this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            initShutterSound();
        } catch (Exception e) {
            Log.e("FillLightActivity", "\u521d\u59cb\u5316\u9707\u52a8\u6216\u58f0\u97f3\u670d\u52a1\u5931\u8d25", e);
        }
        // Must be set before any analysis can start, since those paths call ringView.
        this.ringView = this.binding.aiRingView;
        setupFaceDetector();
        // Also posts the first-layout measurement and centring of the preview.
        setupGestureDetectors();
        // Runs after setupGestureDetectors, so its screen sizes are the ones that stay.
        computeLayoutSizes();
        // Builds the colour state and lists that later setup relies on.
        initColorControls();
        setupLongClickListeners();
        // Runs after initColorControls, so its flip-camera listener replaces the earlier one.
        setupMainControls();
        setupFingerGuide();
        // Second call; it replaces the same listeners with the same behaviour.
        setupLongClickListeners();
        // With every permission granted, the camera starts at once.
        if (hasCameraPermissions()) {
            startCamera();
            return;
        }
        // The prompt appears automatically only when PermissionUtils allows a request for both
        // camera and audio.
        if (PermissionUtils.shouldRequest(this, Manifest.permission.CAMERA) && PermissionUtils.shouldRequest(this, Manifest.permission.RECORD_AUDIO)) {
            requestPermissionsFlow();
        }
    }

    /**
     * Releases the camera, timers, detector and sound, and removes the floating window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // onResume may have added this flag.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Stops the analysis thread from taking new work.
        if (this.cameraExecutor != null) {
            this.cameraExecutor.shutdown();
        }
        if (this.recording != null) {
            this.recording.close();
        }
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
        }
        // Set before removing the window, so animators still running see isFloatingValid as false
        // and stop.
        this.isDestroyed = true;
        // Clears the window fields even if removal throws.
        safeRemoveFloatingWindow();
        this.panGestureDetector = null;
        this.scaleGestureDetector = null;
        if (this.fingerGuide != null) {
            this.fingerGuide.stopPulse();
            this.fingerGuide = null;
        }
        // Unbinds the use cases from the lifecycle.
        if (this.cameraProvider != null) {
            this.cameraProvider.unbindAll();
        }
        if (this.cameraExecutor != null) {
            this.cameraExecutor.shutdown();
        }
        if (this.ringView != null) {
            this.ringView.stopSweep();
        }
        if (this.faceDetector != null) {
            this.faceDetector.close();
        }
        if (this.shutterSound != null) {
            this.shutterSound.release();
            this.shutterSound = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While panelVisible is false, Back runs showControlsPanel and is consumed instead of
        // leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!this.panelVisible) {
                this.panelVisible = true;
                showControlsPanel();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops an active recording or countdown when leaving the screen. The camera itself follows
     * the lifecycle through CameraX.
     */
    @Override
    public void onPause() {
        super.onPause();
        // These only matter once the camera could have been used.
        if (hasCameraPermissions()) {
            if (this.isRecording) {
                stopVideoRecording();
            }
            this.binding.captureButton.reset();
            if (this.countDownTimer != null) {
                this.countDownTimer.cancel();
                this.countDownTimer = null;
                this.binding.countdownText.setVisibility(View.GONE);
            }
        }
        // The pulse stops but the guide stays; onResume restarts it.
        if (this.fingerGuide != null) {
            this.fingerGuide.stopPulse();
        }
    }

    /**
     * Starts the camera only when every result for request 1001 is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            // An empty result array, as when the request is interrupted, falls straight through to
            // startCamera.
            int length = grantResults.length;
            int i = 0;
            // The loop returns on the first denial.
            while (true) {
                if (i >= length) {
                    startCamera();
                    break;
                } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    i++;
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Restores the preview position saved by onSaveInstanceState. -1 means no value was saved.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // -1 for either value means no restore.
        int left = savedInstanceState.getInt("preview_left", -1);
        int top = savedInstanceState.getInt("preview_top", -1);
        if (left != -1 && top != -1) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.binding.previewContainer.getLayoutParams();
            lp.leftMargin = left;
            lp.topMargin = top;
            this.binding.previewContainer.setLayoutParams(lp);
        }
    }

    /**
     * Refreshes saved colours, restarts the camera, applies keep-screen-on and grid preferences,
     * restarts the finger guide and checks the clipboard.
     */
    @Override
    public void onResume() {
        super.onResume();
        // FillLightBeautyActivity raises this flag after changing the shared store, and it is
        // cleared here once reloaded.
        if (FillLightBeautyActivity.savedColorsChanged) {
            if (this.savedColors != null) {
                this.savedColors.clear();
                List<ColorItem> stored = SavedColorStore.getInstance().getColors();
                if (stored != null && stored.size() > 0) {
                    this.savedColors.addAll(stored);
                }
                this.saveAdapter.notifyDataSetChanged();
                FillLightBeautyActivity.savedColorsChanged = false;
            }
        }
        // Any recording or countdown left over from before is ended, then the camera starts again.
        if (hasCameraPermissions()) {
            if (this.isRecording) {
                stopVideoRecording();
            }
            this.binding.captureButton.reset();
            if (this.countDownTimer != null) {
                this.countDownTimer.cancel();
                this.countDownTimer = null;
                this.binding.countdownText.setVisibility(View.GONE);
            }
            // Rebinding on every resume replaces the previous use cases.
            startCamera();
        }
        // The screen stays on while the "keep_light" preference is empty.
        if (TextUtils.isEmpty(SharedPrefsUtils.getString("keep_light", ""))) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The grid type is applied even when the grid is hidden.
        boolean showGrid = SharedPrefsUtils.getBoolean("open_grid", true);
        int gridType = SharedPrefsUtils.getInt("open_grid_val", 0);
        if (showGrid) {
            this.binding.gridView.setVisibility(View.VISIBLE);
            this.binding.gridView.setGridType(gridType);
        } else {
            this.binding.gridView.setVisibility(View.GONE);
            this.binding.gridView.setGridType(gridType);
        }
        // Restarts the pulse stopped in onPause, if the guide is still active.
        if (this.fingerGuide != null && !this.fingerGuide.isAnimating()) {
            this.fingerGuide.startPulse();
        }
        // Checked last, after the colour state is set up.
        checkClipboardOnResume();
    }

    /**
     * Saves the preview's margins so a re-created activity can put it back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current left and top margins.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.binding.previewContainer.getLayoutParams();
        outState.putInt("preview_left", lp.leftMargin);
        outState.putInt("preview_top", lp.topMargin);
    }

    /**
     * Creates the window if overlay permission is now granted; otherwise a toast explains it is
     * missing.
     */
    private void retryOverlayPermissionCheck() {
        if (Settings.canDrawOverlays(this)) {
            createFloatingWindow();
        } else {
            Toast.makeText(this, getResources().getString(StringRes.overlayPermissionDenied), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Skipped if the activity was destroyed during the delay.
     */
    private void recreateFloatingAfterDelay() {
        if (!this.isDestroyed) {
            createFloatingWindow();
        }
    }

    /**
     * Removes the current window, then rebuilds it 100 ms later.
     */
    private void recreateFloatingWindowSafely() {
        safeRemoveFloatingWindow();
        // The delay separates removal from re-adding.
        new Handler().postDelayed(() -> recreateFloatingAfterDelay(), 100L);
    }

    /**
     * Stops the ring and clears both flags without a toast. Used by the timeout check.
     */
    private void resetAnalysisState() {
        this.ringView.stopSweep();
        this.isAnalyzing = false;
        this.analysisDone = false;
    }

    /**
     * Mean Y, U and V of the sampled pixels, each in 0..255.
     */
    public static class YuvAverages {
        public final double lumaAverage;
        public final double uAverage;
        public final double vAverage;

        /**
         * Stores the three averages.
         */
        public YuvAverages(double y, double u, double v) {
            this.lumaAverage = y;
            this.uAverage = u;
            this.vAverage = v;
        }
    }

    /**
     * Runs on cameraExecutor for every frame. Frames are closed at once unless an analysis is
     * requested. The chosen analyze method closes the frame it takes.
     */
    public class FrameAnalyzer implements ImageAnalysis.Analyzer {
        public boolean analyzing = false;

        public FrameAnalyzer() {
        }

        /**
         * Called once per frame on the camera executor.
         */
        @Override
        public void analyze(ImageProxy image) {
            // Only the first frame after startAiAnalysis is taken, because analysisDone is set at
            // once.
            if (FillLightActivity.this.isAnalyzing && !FillLightActivity.this.analysisDone) {
                // Set before the work starts, so later frames are closed even while analysis runs.
                FillLightActivity.this.analysisDone = true;
                this.analyzing = true;
                // The "enable_face_detection_ai" preference chooses face-region analysis over
                // whole-frame analysis. The default is whole frame.
                if (SharedPrefsUtils.getBoolean("enable_face_detection_ai", false)) {
                    Log.d("FillLightActivity", "AI \u6a21\u5f0f: C\u4f4d\u8865\u5149 (\u4eba\u8138\u4f18\u5148)");
                    FillLightActivity.this.analyzeFaceFrame(image);
                } else {
                    Log.d("FillLightActivity", "AI \u6a21\u5f0f: \u5168\u5c40\u8865\u5149");
                    FillLightActivity.this.analyzeWholeFrame(image);
                }
                return;
            }
            // Frames not taken must be closed so the pipeline keeps delivering new ones.
            image.close();
        }
    }
}
