/*
 * onCreate wires GPUPixel's renderer to the GLSurfaceView and routes each CameraHelper frame into
 * it. It also hooks up the wheel, board, brightness bar and buttons. The light is held as
 * lightColor plus lightAlpha, and showLight paints both onto the layout background and the
 * renderer background. A saved colour goes to SavedColorStore and raises the static flag. A
 * capture installs an image callback that writes one frame to the gallery. onResume and onPause
 * start and stop the camera, asking for the camera permission first when it is missing.
 */
package com.dorvovex.app.filllight.Module.GPUPixelApp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.Image;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorvovex.app.filllight.activity.FillLightActivity;
import com.dorvovex.app.filllight.databinding.ActivityFillLightBeautyBinding;
import com.dorvovex.app.filllight.widget.CameraCaptureButton;
import com.dorvovex.app.filllight.widget.RippleWaveView;
import com.pixpark.gpupixel.GPUPixel;

import app.model.ColorItem;
import app.res.StringRes;
import store.SavedColorStore;
import util.ImageSaver;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The beauty fill light: the screen glows in the chosen colour around a small camera preview that
 * CameraHelper feeds through GPUPixel onto the GLSurfaceView.
 */
public class FillLightBeautyActivity extends AppCompatActivity {
    /**
     * Intent extra holding the colour code text, read once in onCreate.
     */
    public static final String EXTRA_VALUE = "value";
    /** Set when a colour is saved here; FillLightActivity reloads its saved colours and clears it. */
    public static boolean savedColorsChanged = false;

    public ActivityFillLightBeautyBinding binding;
    public CameraHelper cameraHelper;
    public GPUPixel.Renderer renderer;
    public RippleWaveView overlay;
    /**
     * Only lightColor's RGB is used. lightAlpha comes from the brightness bar's progress and
     * becomes the alpha byte.
     */
    public int lightColor = Color.WHITE;
    public int lightAlpha = 255;
    /**
     * Crop factor from 1 to 4, stepped by the zoom button.
     */
    public float zoom = 1f;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, FillLightBeautyActivity.class));
    }

    /** value is a colour code text such as 光颜相机代码[#feb6c1@100]. */
    public static void launchWithValue(Activity activity, String value) {
        activity.startActivity(new Intent(activity, FillLightBeautyActivity.class).putExtra(EXTRA_VALUE, value));
    }

    /**
     * The cast is unchecked, so the activity passed must be a FillLightBeautyActivity or a
     * ClassCastException is thrown.
     */
    public static RippleWaveView getOverlay(Activity activity) {
        return ((FillLightBeautyActivity) activity).overlay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFillLightBeautyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        renderer = new GPUPixel.Renderer();
        // GLSurfaceView needs the ES 2 context requested before setRenderer, and the render mode
        // set only after it.
        binding.surfaceView.setEGLContextClientVersion(2);
        binding.surfaceView.setRenderer(renderer);
        // Draws only on requestRender, which each camera frame and each showLight call issues.
        binding.surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        cameraHelper = new CameraHelper(this);
        cameraHelper.setFrameCallback((rgba, width, height) -> {
            renderer.setFrame(rgba, width, height);
            binding.surfaceView.requestRender();
        });
        binding.closeButton.setOnClickListener(v -> finish());
        binding.cycleButton.setOnClickListener(v -> cameraHelper.switchCamera());
        binding.cameraCaptureButton.setOnCaptureListener(new CameraCaptureButton.OnCaptureListener() {
            @Override
            public void onPhotoTake() {
                // A capture only installs the image callback; savePhoto runs when CameraHelper
                // delivers the image.
                cameraHelper.setImageCallback(FillLightBeautyActivity.this::savePhoto);
            }
        });
        // Steps the crop 1x, 2x, 3x, 4x and back to 1x.
        binding.zoomButton.setOnClickListener(v -> cameraHelper.setZoom(zoom = zoom % 4 + 1));
        binding.colorWheel.setOnColorChangedListener(this::setLightColor);
        // A board pick goes to the wheel, not directly to setLightColor.
        binding.colorBoard.setOnColorSelectListener(color -> binding.colorWheel.setColor(color));
        binding.brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is used directly as the alpha byte, so it is expected to stay
                // within 0 to 255.
                lightAlpha = progress;
                showLight();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        binding.confirmButton.setOnClickListener(v -> saveColor());
        overlay = new RippleWaveView(this, null);
        binding.getRoot().addView(overlay);
        overlay.start();
        // HideViewTask is posted to run 1500 ms after the overlay starts.
        binding.getRoot().postDelayed(new HideViewTask(this), 1500L);
        String value = getIntent().getStringExtra(EXTRA_VALUE);
        if (value != null) {
            // parseColorCode hands the hex colour and brightness percent to applyColorCode.
            FillLightActivity.parseColorCode(value, this::applyColorCode);
        }
        // With no code, this shows the defaults: white at alpha 255, i.e. 0xFFFFFFFF.
        showLight();
    }

    /**
     * Turns a percent into alpha, e.g. 100 gives 255 and 50 gives (int) 127.5 = 127. parseColor
     * runs first, so a hex string it rejects is logged and leaves the state unchanged.
     */
    public final void applyColorCode(String hexColor, int brightnessPercent) {
        try {
            int color = Color.parseColor(hexColor);
            lightAlpha = (int) ((brightnessPercent / 100.0d) * 255.0d);
            // setProgress can fire the bar's listener, which sets lightAlpha again from the
            // progress.
            binding.brightnessBar.setProgress(lightAlpha);
            binding.colorWheel.setColor(color);
            setLightColor(color);
        } catch (IllegalArgumentException e) {
            Log.e("FillLightBeautyActivity", "bad colour: " + hexColor, e);
        }
    }

    public final void setLightColor(int color) {
        lightColor = color;
        showLight();
    }

    /** The light is the chosen colour at the brightness bar's opacity over black. */
    public final void showLight() {
        // The alpha of lightColor is dropped. For example, 0xFFFEB6C1 with lightAlpha 127 gives
        // 0x7FFEB6C1.
        int shown = Color.argb(lightAlpha, Color.red(lightColor), Color.green(lightColor), Color.blue(lightColor));
        binding.frameLayout.setBackgroundColor(shown);
        // The renderer gets the same colour so the GL surface matches the surrounding light.
        renderer.background = shown;
        binding.surfaceView.requestRender();
    }

    /**
     * Saves the colour as currently shown, alpha included. The name is the default name plus the
     * new list size, so with 2 colours saved the new one ends in 3.
     */
    public final void saveColor() {
        int color = Color.argb(lightAlpha, Color.red(lightColor), Color.green(lightColor), Color.blue(lightColor));
        // The whole list is read, appended to and written back through saveColors.
        List<ColorItem> colors = SavedColorStore.getInstance().getColors();
        colors.add(new ColorItem(color, getString(StringRes.defaultColorName) + (colors.size() + 1)));
        SavedColorStore.getInstance().saveColors(colors);
        savedColorsChanged = true;
        Toast.makeText(this, getString(StringRes.saveSuccess), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on the camera thread with the next frame, which is closed once this returns: its pixels
     * are copied, turned upright by the sensor orientation and saved into the gallery.
     */
    public final void savePhoto(Image image) {
        // copyPixelsFromBuffer needs at least width × height × 4 bytes in the wrapped buffer.
        Bitmap frame = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        frame.copyPixelsFromBuffer(ByteBuffer.wrap(GPUPixel.b(image)));
        Matrix upright = new Matrix();
        // postRotate takes degrees, so a value of 90 turns a 1920×1080 frame into 1080×1920 when
        // the rotated copy is made below.
        upright.postRotate(cameraHelper.getSensorOrientation());
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        if (ImageSaver.saveBitmap(this, Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), upright, true), name)) {
            // The toast is posted to the UI thread because this runs on the camera thread. Nothing
            // is shown when saving fails.
            runOnUiThread(() -> Toast.makeText(this, getString(StringRes.saveSuccess), Toast.LENGTH_SHORT).show());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.surfaceView.onResume();
        // The camera starts only with the permission granted. Otherwise a request is made, and
        // onRequestPermissionsResult starts the camera if the user grants it.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            cameraHelper.startCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since the camera permission is the only one requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cameraHelper.startCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera stops here and restarts in onResume, so it runs only while the activity is in
        // the foreground.
        cameraHelper.stopCamera();
        binding.surfaceView.onPause();
    }
}
