package com.dorvovex.app.filllight.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.camera.core.ImageCapture;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProCameraActivityTest {

  private static void addCamera(String id, int facing) {
    CameraManager cm = (CameraManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CAMERA_SERVICE);
    CameraCharacteristics ch = ShadowCameraCharacteristics.newCameraCharacteristics();
    shadowOf(ch).set(CameraCharacteristics.LENS_FACING, facing);
    shadowOf(cm).addCamera(id, ch);
  }

  private static ProCameraActivity open() {
    return Robolectric.buildActivity(ProCameraActivity.class).setup().get();
  }

  @Test
  public void timerTabCountsDownFiveThenTakesThePicture() throws Exception {
    ProCameraActivity a = open();
    a.imageCapture = new ImageCapture.Builder().build();
    a.binding.modeTabs.getTabAt(2).select();
    a.binding.captureButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    ShadowLooper.idleMainLooper();
    assertEquals(View.VISIBLE, a.binding.firstLabel.getVisibility());
    assertEquals("5", a.binding.firstLabel.getText().toString());
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    assertEquals("3", a.binding.firstLabel.getText().toString());
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    assertEquals(View.GONE, a.binding.firstLabel.getVisibility());
    // The picture request reached CameraX, which answers an unbound use case on cameraExecutor.
    a.cameraExecutor.shutdown();
    a.cameraExecutor.awaitTermination(5, TimeUnit.SECONDS);
    assertTrue(ShadowLog.getLogsForTag("ProCameraActivity").stream()
        .anyMatch(l -> l.msg.contains("Not bound to a valid Camera")));
  }

  @Test
  public void zoomPresetsShowOnlyWithTwoBackLenses() {
    addCamera("0", CameraCharacteristics.LENS_FACING_BACK);
    addCamera("1", CameraCharacteristics.LENS_FACING_FRONT);
    assertEquals(View.GONE, open().binding.scrollPanel.getVisibility());
    addCamera("2", CameraCharacteristics.LENS_FACING_BACK);
    assertEquals(View.VISIBLE, open().binding.scrollPanel.getVisibility());
  }
}
