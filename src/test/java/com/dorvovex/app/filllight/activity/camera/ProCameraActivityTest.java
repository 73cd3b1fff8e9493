/*
 * Tests the pro camera screen and offers public static camera fixtures. addCamera and allowCamera
 * register fake lenses and grant permissions so CameraX can bind. ShadowCapture replaces
 * ImageCapture.takePicture by writing a small JPEG into a real MediaStore row. waitFor polls for
 * background work, and assertPhotoInMediaStore checks the saved row and the scan broadcast. The
 * tests cover the timer tab's five-second countdown, a shutter press that saves a photo, and zoom
 * presets that appear only when there are two back lenses.
 */
package com.dorvovex.app.filllight.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;

import androidx.camera.core.ImageCapture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

@RunWith(RobolectricTestRunner.class)
public class ProCameraActivityTest {

  /** A lens with what CameraX reads at start-up (output sizes for JPEG, YUV, preview; level). */
  public static void addCamera(String id, int facing) {
    // Characteristics go to the shadow CameraManager under the given id, so each call with a new
    // id adds a lens; the zoom test relies on this to go from one back lens to two.
    CameraManager cm = (CameraManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CAMERA_SERVICE);
    CameraCharacteristics ch = ShadowCameraCharacteristics.newCameraCharacteristics();
    shadowOf(ch).set(CameraCharacteristics.LENS_FACING, facing);
    // Each of the three output formats is offered the same single 640x480 size, together with the
    // LIMITED hardware level.
    Size vga = new Size(640, 480);
    shadowOf(ch).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
        .addOutputSize(0x21, vga).addOutputSize(0x22, vga).addOutputSize(0x23, vga).build());
    shadowOf(ch).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
    shadowOf(cm).addCamera(id, ch);
  }

  /** The camera is a device: a capture saves a small JPEG into the options' collection, as CameraX does. */
  @Implements(ImageCapture.class)
  public static class ShadowCapture {
    @Implementation
    protected void takePicture(ImageCapture.OutputFileOptions options, Executor executor, ImageCapture.OnImageSavedCallback callback) {
      ContentResolver resolver = options.getContentResolver();
      // Inserts a row using the caller's collection and values, then writes the image into the
      // file that row points at.
      Uri uri = resolver.insert(options.getSaveCollection(), options.getContentValues());
      // Written straight to the row's file: closing a ParcelFileDescriptor needs java.io opened
      // to Robolectric (--add-opens), which the build doesn't give.
      try (Cursor row = resolver.query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
        row.moveToFirst();
        File file = new File(row.getString(0));
        // The row's DATA path may sit in a directory that does not exist yet, so parents are
        // created before opening the stream.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
          // An 8x8 bitmap compressed at quality 90 gives a small but valid JPEG file.
          Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      // Setting IS_PENDING to 0 leaves the row in the state of a finished save before the callback
      // reports it.
      ContentValues written = new ContentValues();
      written.put(MediaStore.MediaColumns.IS_PENDING, 0);
      resolver.update(uri, written, null, null);
      // The callback runs on the executor the caller passed in, so the activity's own threading
      // for the saved result is exercised.
      executor.execute(() -> callback.onImageSaved(new ImageCapture.OutputFileResults(uri)));
    }
  }

  /**
   * Polls up to 300 times, 30 ms apart (about nine seconds), and idles the main looper each round
   * so main-thread posts from background work run; the final assert fails the test if the
   * condition never held.
   */
  public static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
      Thread.sleep(30);
      ShadowLooper.idleMainLooper();
    }
    assertTrue(done.getAsBoolean());
  }

  /** Grants the camera screens' permissions and adds a back and a front lens, so CameraX starts. */
  public static void allowCamera() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
        "android.permission.RECORD_AUDIO", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
    // Lens id "0" faces back and "1" faces front, which is one back lens and so no zoom presets.
    addCamera("0", CameraCharacteristics.LENS_FACING_BACK);
    addCamera("1", CameraCharacteristics.LENS_FACING_FRONT);
  }

  /** The shot is one row of MediaStore, named and typed by MediaStoreHelper, and the app scanned it. */
  public static void assertPhotoInMediaStore(Activity a) {
    String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
    try (Cursor row = a.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null)) {
      assertEquals(1, row.getCount());
      row.moveToFirst();
      // The display name must be IMG_, eight digits, an underscore, six digits and .jpg.
      assertTrue(row.getString(1).matches("IMG_\\d{8}_\\d{6}\\.jpg"));
      assertEquals("image/jpeg", row.getString(2));
      // Rebuilds the row's content URI from its id; a scan broadcast must carry exactly that URI.
      Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(0));
      assertTrue(shadowOf(a.getApplication()).getBroadcastIntents().stream()
          .anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && uri.equals(i.getData())));
    }
  }

  private static ProCameraActivity open() {
    return Robolectric.buildActivity(ProCameraActivity.class).setup().get();
  }

  @Test
  public void timerTabCountsDownFiveThenTakesThePicture() throws Exception {
    ProCameraActivity a = open();
    // This ImageCapture is never bound to a camera and no lens is added here, so the picture
    // request fails; the log check below uses that failure as proof that the timer fired.
    a.imageCapture = new ImageCapture.Builder().build();
    a.binding.modeTabs.getTabAt(2).select();
    // Tab 2 is the timer tab, and a touch-down on the capture button starts the countdown.
    a.binding.captureButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    ShadowLooper.idleMainLooper();
    assertEquals(View.VISIBLE, a.binding.firstLabel.getVisibility());
    assertEquals("5", a.binding.firstLabel.getText().toString());
    // Two seconds take the label from 5 to 3, one step per second; three more seconds reach zero,
    // when the label hides and the picture is requested.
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
  @Config(shadows = ShadowCapture.class, instrumentedPackages = "androidx.camera.core")
  public void shutterSavesThePhotoIntoMediaStore() throws Exception {
    allowCamera();
    ProCameraActivity a = open();
    // CameraX binds asynchronously, so the test waits until the activity has assigned imageCapture
    // before pressing the shutter.
    waitFor(() -> a.imageCapture != null);
    a.binding.captureButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    // The toast is the activity's reaction to onImageSaved, which the shadow's callback reaches on
    // the executor.
    waitFor(() -> "照片保存成功".equals(ShadowToast.getTextOfLatestToast()));
    assertPhotoInMediaStore(a);
  }

  @Test
  public void zoomPresetsShowOnlyWithTwoBackLenses() {
    addCamera("0", CameraCharacteristics.LENS_FACING_BACK);
    addCamera("1", CameraCharacteristics.LENS_FACING_FRONT);
    // Each open() builds a new activity that reads the lenses registered so far, so the second one
    // sees the added back lens.
    assertEquals(View.GONE, open().binding.scrollPanel.getVisibility());
    addCamera("2", CameraCharacteristics.LENS_FACING_BACK);
    assertEquals(View.VISIBLE, open().binding.scrollPanel.getVisibility());
  }
}
