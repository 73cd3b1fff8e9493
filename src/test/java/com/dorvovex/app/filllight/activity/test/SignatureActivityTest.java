/*
 * Tests two signature pads. SignatureActivity saves a drawn signature as a PNG under the app's
 * external Pictures/Signatures folder and returns its path as the result. AdRewardActivity saves
 * to the public Pictures/Signatures folder and shows an upload toast. An empty pad only shows a
 * toast, and clear empties the pad and brings the hint back. Each save is waited for by polling
 * until a result layout turns visible.
 */
package com.dorvovex.app.filllight.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignatureActivityTest {

  /**
   * A down, move and up sequence draws one stroke from (10,10) to (60,40). All three share down
   * time 0 and rising event times, so the pad sees a single gesture.
   */
  static void draw(View pad) {
    pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    pad.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 60, 40, 0));
    pad.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 60, 40, 0));
  }

  /**
   * Polls up to 100 times with a 50 ms sleep, about 5 seconds of real time, draining the main
   * looper each round. On timeout it returns quietly, so the asserts after it report the failure.
   */
  static void awaitShown(View shown) throws InterruptedException {
    for (int i = 0; i < 100 && shown.getVisibility() != View.VISIBLE; i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
  }

  @Test
  public void drawnSignatureIsSavedAsPngAndItsPathReturned() throws Exception {
    SignatureActivity a = Robolectric.buildActivity(SignatureActivity.class).setup().get();
    draw(a.signatureView);
    // The hint hides as soon as a stroke is drawn.
    assertEquals(View.GONE, a.hintView.getVisibility());
    a.saveButton.performClick();
    awaitShown(a.resultLayout);
    assertTrue(a.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    // The path extra names the file written. Its parent must be the Signatures folder inside the
    // app's external Pictures directory.
    File f = new File(shadowOf(a).getResultIntent().getStringExtra("path"));
    assertTrue(f.isFile());
    assertTrue(f.getName().endsWith(".png"));
    assertEquals(new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Signatures"),
        f.getParentFile());
  }

  @Test
  public void emptyPadSavesNothingAndClearShowsTheHint() {
    SignatureActivity a = Robolectric.buildActivity(SignatureActivity.class).setup().get();
    a.saveButton.performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
    assertFalse(a.isFinishing());
    // A null result intent means nothing was handed back to the caller.
    assertNull(shadowOf(a).getResultIntent());

    draw(a.signatureView);
    a.clearButton.performClick();
    assertTrue(a.signatureView.isEmpty());
    assertEquals(View.VISIBLE, a.hintView.getVisibility());
  }

  @Test
  public void secondPadSavesToPublicPicturesThenUploads() throws Exception {
    AdRewardActivity a = Robolectric.buildActivity(AdRewardActivity.class).setup().get();
    draw(a.signatureView);
    a.saveButton.performClick();
    awaitShown(a.resultLayout);
    assertEquals("签名已保存并上传成功", ShadowToast.getTextOfLatestToast());
    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Signatures");
    // Only the first listed name is checked. The folder must exist and hold at least one file, or
    // list() and the index fail.
    assertTrue(dir.list()[0].endsWith(".png"));
  }
}
