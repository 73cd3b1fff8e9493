/*
 * Shows the live camera through GPUPixel. onCreate inflates the layout, finds the GLSurfaceView
 * and the switch button, and passes each CameraHelper frame to the renderer with a redraw request,
 * because the surface draws only on demand. onResume starts the camera once the permission is
 * granted, asking for it otherwise, and onPause stops the camera before pausing the surface.
 */
package com.dorvovex.app.filllight.Module.GPUPixelApp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorvovex.app.filllight.databinding.ActivityPixparkMainBinding;
import com.pixpark.gpupixel.GPUPixel;

import app.res.LayoutIds;
import app.res.ViewIds;

/** The GPU camera: CameraHelper's frames go through GPUPixel onto a full-screen GLSurfaceView. */
public class GpuPixelCameraActivity extends AppCompatActivity {
    public ActivityPixparkMainBinding binding;
    public GLSurfaceView surfaceView;
    public CameraHelper cameraHelper;
    public GPUPixel.Renderer renderer;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, GpuPixelCameraActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is filled by hand. The inflated root, which has no parent, must be a
        // RelativeLayout and is assigned before getRoot is used.
        binding = new ActivityPixparkMainBinding();
        binding.rootLayout = (RelativeLayout) getLayoutInflater().inflate(LayoutIds.activity_pixpark_main, null);
        setContentView(binding.getRoot());
        surfaceView = binding.getRoot().findViewById(ViewIds.surfaceView);
        renderer = new GPUPixel.Renderer();
        // The ES 2 context is requested before setRenderer, and the render mode is set after it,
        // as GLSurfaceView requires.
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setRenderer(renderer);
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        cameraHelper = new CameraHelper(this);
        cameraHelper.setFrameCallback((rgba, width, height) -> {
            renderer.setFrame(rgba, width, height);
            surfaceView.requestRender();
        });
        binding.getRoot().findViewById(ViewIds.cycleButton).setOnClickListener(v -> cameraHelper.switchCamera());
    }

    @Override
    public void onResume() {
        super.onResume();
        surfaceView.onResume();
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            cameraHelper.startCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result matters, because the camera permission is the only one requested;
        // a denial leaves the camera stopped.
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
        surfaceView.onPause();
    }
}
