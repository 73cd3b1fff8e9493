/*
 * Checks that the GPU-pixel camera screen opens a front camera, starts a capture session at the
 * only offered preview size and hands each frame to its renderer, then drops its background thread
 * on pause. addFrontCamera registers the device and the permission that this test and
 * FillLightBeautyActivityTest need before an activity's setup tries to open the camera.
 */
package com.dorvovex.app.filllight.Module.GPUPixelApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

@RunWith(RobolectricTestRunner.class)
public class GpuPixelCameraActivityTest {

    /** A front camera with a 1280x720 output, and the camera permission granted. */
    static void addFrontCamera() {
        Context app = RuntimeEnvironment.getApplication();
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        // With one 1280x720 output size, preview size selection has a single possible answer,
        // which the test asserts.
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(1280, 720)).build());
        // Registered on the application's CameraManager under id "1", so every activity built
        // afterwards sees it.
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("1", characteristics);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
    }

    @Test
    public void previewRunsFromTheCameraToTheGpuPixelRenderer() {
        addFrontCamera();
        org.robolectric.android.controller.ActivityController<GpuPixelCameraActivity> controller = Robolectric.buildActivity(GpuPixelCameraActivity.class).setup();
        GpuPixelCameraActivity activity = controller.get();
        // Opening the camera and creating the session are posted to the helper's background
        // looper, which must be idled before the state checks.
        shadowOf(activity.cameraHelper.backgroundHandler.getLooper()).idle();
        assertTrue(activity.cameraHelper.isCameraOpen());
        assertNotNull(activity.cameraHelper.captureSession);
        assertEquals(new Size(1280, 720), activity.cameraHelper.previewSize);

        // 4x4 pixels at four bytes each, 64 bytes.
        byte[] frame = new byte[4 * 4 * 4];
        activity.cameraHelper.frameCallback.onFrame(frame, 4, 4);
        // assertEquals on arrays compares references, so the renderer must keep the very array it
        // was handed, not a copy.
        assertEquals(frame, activity.renderer.frame);
        controller.pause();
        // After pause the helper has stopped its thread and set the field back to null.
        assertEquals(null, activity.cameraHelper.backgroundThread);
    }
}
