/*
 * Tests four light screens with Robolectric's paused main looper, advancing the clock by set
 * amounts to check timed colour changes. The warning rings alternate left and right through red,
 * green and yellow on each close press. The alarm blinks red then blue, and pausing holds its
 * colour. The colourful screen steps through its colours and wraps. The glow stick picks colours
 * from slots, steps on power, and runs a timed mode. Each button that ends a screen is checked
 * through isFinishing().
 */
package com.dorvovex.app.filllight.activity.warning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.dorvovex.app.filllight.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WarningLightsTest {

  /**
   * Reads the colour of a plain colour background. It throws ClassCastException if the background
   * is any other drawable.
   */
  private static int background(View v) {
    return ((ColorDrawable) v.getBackground()).getColor();
  }

  @Test
  public void warningRingsStepRedGreenYellowAndCloseFinishes() {
    WarningActivity a = Robolectric.buildActivity(WarningActivity.class).setup().get();
    // Advancing 100 ms runs the screen's delayed start, after which the left ring is red.
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    assertEquals(Color.RED, a.binding.leftRingView.lightColor);
    a.binding.closeButton.performClick();
    // Each close press moves one step and hands the light to the other ring: red left, green
    // right, yellow left, then red again on the right.
    assertEquals(Color.GREEN, a.binding.rightRingView.lightColor);
    a.binding.closeButton.performClick();
    assertEquals(Color.YELLOW, a.binding.leftRingView.lightColor);
    a.binding.closeButton.performClick();
    assertEquals(Color.RED, a.binding.rightRingView.lightColor);
    a.binding.secondButton.performClick();
    assertTrue(a.isFinishing());
  }

  @Test
  public void alarmBlinksRedBlueAndPauseHoldsTheColour() {
    AlarmActivity a = Robolectric.buildActivity(AlarmActivity.class).setup().get();
    assertEquals(Color.RED, background(a.binding.contentLayout));
    // After 500 ms the background has switched from red to blue.
    ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    assertEquals(Color.BLUE, background(a.binding.contentLayout));
    a.binding.secondButton.performClick();
    assertEquals(R.mipmap.paused_icon,
        shadowOf(a.binding.secondButton.getDrawable()).getCreatedFromResId());
    // Another 1.5 seconds pass while paused and the colour stays blue, so the blink itself is
    // held, not just the icon changed.
    ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
    assertEquals(Color.BLUE, background(a.binding.contentLayout));
    a.binding.firstButton.performClick();
    assertTrue(a.isFinishing());
  }

  @Test
  public void colourfulScreenStepsThroughItsListAndWraps() {
    ColorfulScreenActivity a = Robolectric.buildActivity(ColorfulScreenActivity.class).setup().get();
    ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    assertEquals(Color.CYAN, background(a.binding.contentLayout));
    // Cyan at 1 s, blue at 4.5 s and red at 5 s show the sequence passing blue and starting over
    // at red.
    ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
    assertEquals(Color.BLUE, background(a.binding.contentLayout));
    ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    assertEquals(Color.RED, background(a.binding.contentLayout));
  }

  @Test
  public void glowStickSlotsPickTheColourStepWrapsAndTimedStepRuns() {
    GlowStickActivity a = Robolectric.buildActivity(GlowStickActivity.class).setup().get();
    a.binding.slotThree.performClick();
    assertEquals(Color.GREEN, a.binding.glowStick.lightColor);
    // The chosen slot is marked with a white background.
    assertEquals(Color.WHITE, background(a.binding.slotThree));
    a.binding.slotSeven.performClick();
    // Power steps on from slot seven and wraps to slot one, which turns the stick blue and takes
    // the white mark.
    a.binding.powerButton.performClick();
    assertEquals(Color.BLUE, a.binding.glowStick.lightColor);
    assertEquals(Color.WHITE, background(a.binding.slotOne));
    a.binding.modeButton.performClick();
    // The mode button starts timed stepping, and 1.3 s later the colour has moved on to cyan.
    ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
    assertEquals(Color.CYAN, a.binding.glowStick.lightColor);
    a.binding.colorButton.performClick();
    assertTrue(a.isFinishing());
  }

  @Test
  public void glowStickPulsesOnceItIsLaidOut() {
    GlowStickActivity a = Robolectric.buildActivity(GlowStickActivity.class).setup().get();
    // The screen's own start is posted 100 ms later, so only the view's layout has run here.
    assertNotEquals(0.3f, a.binding.glowStick.pulseAlpha, 0f);
  }
}
