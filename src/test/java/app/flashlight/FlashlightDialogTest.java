/*
 * Registers a fake back camera, with or without a flash, in Robolectric's CameraManager shadow. It
 * then shows FlashlightDialog and checks the torch through both the shadow's torch mode and the
 * static FlashlightDialog.torchActive flag.
 */
package app.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import app.res.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlashlightDialogTest {

  /**
   * Camera id "0" is marked back-facing, and the flash flag decides which path the dialog takes.
   */
  private static CameraManager addBackCamera(Context c, boolean flash) {
    CameraManager cm = (CameraManager) c.getSystemService(Context.CAMERA_SERVICE);
    CameraCharacteristics ch = ShadowCameraCharacteristics.newCameraCharacteristics();
    shadowOf(ch).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
    shadowOf(ch).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
    shadowOf(cm).addCamera("0", ch);
    return cm;
  }

  @Test
  public void opensWithTheTorchOnAndTurnOffSwitchesItOff() throws Exception {
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    CameraManager cm = addBackCamera(a, true);
    FlashlightDialog d = new FlashlightDialog(a);
    d.show();
    // Runs any work posted to the main looper before the torch state is checked.
    ShadowLooper.idleMainLooper();
    assertTrue(shadowOf(cm).getTorchMode("0"));
    assertTrue(FlashlightDialog.torchActive);

    // Turning off must both switch the torch mode off and dismiss the dialog.
    d.findViewById(ViewIds.turn_off_button).performClick();
    assertFalse(shadowOf(cm).getTorchMode("0"));
    assertFalse(FlashlightDialog.torchActive);
    assertFalse(d.isShowing());
  }

  @Test
  public void noBackFlashShowsItsMessageAndCloses() {
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    addBackCamera(a, false);
    FlashlightDialog d = new FlashlightDialog(a);
    d.show();
    // The message appears during show itself. Closing is only asserted after the looper has idled,
    // so it may come from posted work.
    assertEquals("No back camera with a flash was found", ShadowToast.getTextOfLatestToast());
    assertFalse(FlashlightDialog.torchActive);
    ShadowLooper.idleMainLooper();
    assertFalse(d.isShowing());
  }
}
