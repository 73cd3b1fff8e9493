/*
 * Drives the mirror screen under Robolectric in two ways. With the camera permission granted, the
 * first test checks three things: the panel button reveals the control panel, a colour tap tints
 * the surface overlay and closes the panel, and the shape button steps through its shapes, a
 * hidden state and back to shape 0. Without the permission, the second test cancels the camera
 * rationale dialog. It then checks that a second launch of the screen shows no dialog, so the
 * refusal has to outlast the first activity instance.
 */
package com.dorvovex.app.filllight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.res.ViewIds;
import com.dorvovex.app.filllight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MirrorActivityTest {

  @Test
  public void colourTapRecoloursTheRingAndShapeButtonStepsShapeAndIcon() {
    // The permission is granted before the activity is built, which is why no rationale dialog is
    // expected afterwards.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    MirrorActivity a = Robolectric.buildActivity(MirrorActivity.class).setup().get();
    // Lets start-up work posted to the main looper run, so any dialog it would show already exists
    // when the null check runs.
    ShadowLooper.idleMainLooper();
    assertNull(ShadowDialog.getLatestDialog());

    a.findViewById(ViewIds.btnPanel).performClick();
    assertEquals(View.VISIBLE, a.controlPanel.getVisibility());
    a.findViewById(ViewIds.colorRed).performClick();
    assertEquals(Color.RED, a.surfaceView.overlayColor);
    // A colour tap does both jobs at once: it recolours the overlay and hides the panel again.
    assertFalse(a.panelVisible);

    // From start-up state, one press gives shape 2 with the third shape icon, the next hides the
    // surface, and the one after wraps to shape 0 and shows it again.
    a.findViewById(ViewIds.btnShape).performClick();
    assertEquals(2, a.surfaceView.shape);
    assertEquals(R.mipmap.shape_third_icon,
        shadowOf(a.binding.shapeIcon.getDrawable()).getCreatedFromResId());
    a.findViewById(ViewIds.btnShape).performClick();
    assertEquals(View.INVISIBLE, a.surfaceView.getVisibility());
    a.findViewById(ViewIds.btnShape).performClick();
    assertEquals(0, a.surfaceView.shape);
    assertEquals(View.VISIBLE, a.surfaceView.getVisibility());
  }

  @Test
  public void refusedRationaleIsNotShownAgain() {
    Robolectric.buildActivity(MirrorActivity.class).setup();
    Dialog d = ShadowDialog.getLatestDialog();
    assertTrue(d.isShowing());
    assertEquals("Allow access to the camera",
        ((TextView) d.findViewById(ViewIds.title)).getText().toString());
    d.findViewById(ViewIds.cancel).performClick();
    assertFalse(d.isShowing());

    // Clearing the shadow's dialog record makes the final null check see only dialogs raised by
    // the second launch.
    ShadowDialog.reset();
    Robolectric.buildActivity(MirrorActivity.class).setup();
    assertNull(ShadowDialog.getLatestDialog());
  }
}
