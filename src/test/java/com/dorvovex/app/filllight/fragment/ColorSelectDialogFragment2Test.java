/*
 * Tests ColorSelectDialogFragment2 as the LED screen opens it for the text colour, reusing that
 * screen's test helpers. The wheel sets the hue, the brightness bar scales the RGB channels and
 * the alpha bar sets alpha, each applied to the LED text at once. Confirm reports the current pick
 * and cancel only closes. The dialog and its bar values survive recreation.
 */
package com.dorvovex.app.filllight.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.dorvovex.app.filllight.activity.led.LEDScrollActivity;
import com.dorvovex.app.filllight.activity.led.LEDScrollActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The colour dialog as the LED marquee opens it for the text colour. */
@RunWith(RobolectricTestRunner.class)
public class ColorSelectDialogFragment2Test {

    @Test
    public void wheelGivesTheHueAndTheBarsGiveAlphaAndBrightness() {
        LEDScrollActivity a = LEDScrollActivityTest.open().get();
        ColorSelectDialogFragment2 d = LEDScrollActivityTest.openTextColorDialog(a);
        // The wheel drops the alpha it is given, so 0x8000FF00 arrives as opaque green.
        d.binding.colorWheel.setColor(0x8000FF00);
        assertEquals(Color.GREEN, a.textColor);

        d.binding.secondSeekBar.setProgress(128);
        assertEquals("128", d.binding.textView2.getText().toString());
        // Brightness 128 scales green from 255 down to 128 while alpha stays 255, giving argb(255,
        // 0, 128, 0).
        assertEquals(Color.argb(255, 0, 128, 0), a.textColor);

        d.binding.seekBar.setProgress(100);
        assertEquals("100", d.binding.textView1.getText().toString());
        // The alpha bar at 100 sets alpha to 100 and keeps the dimmed RGB.
        assertEquals(Color.argb(100, 0, 128, 0), a.textView.getCurrentTextColor());
    }

    @Test
    public void anOpenDialogComesBackAfterARotation() {
        ActivityController<LEDScrollActivity> c = LEDScrollActivityTest.open();
        ColorSelectDialogFragment2 d = LEDScrollActivityTest.openTextColorDialog(c.get());
        d.binding.seekBar.setProgress(100);
        // The fragment manager restores the dialog under the same tag, so it is looked up again on
        // the new activity.
        c.recreate();
        ShadowLooper.idleMainLooper();
        d = (ColorSelectDialogFragment2) c.get().getSupportFragmentManager().findFragmentByTag("color_select");
        assertTrue(d.getDialog().isShowing());
        // The alpha bar's label keeps its value across the rotation.
        assertEquals("100", d.binding.textView1.getText().toString());
    }

    @Test
    public void confirmReportsTheBoardPickAndCancelOnlyCloses() {
        LEDScrollActivity a = LEDScrollActivityTest.open().get();
        ColorSelectDialogFragment2 d = LEDScrollActivityTest.openTextColorDialog(a);
        int picked = LEDScrollActivityTest.tapBoard(d.binding.colorBoard, 5);
        // Overwriting textColor after the tap shows that confirm sends the pick again, not just
        // leaves the live value in place.
        a.textColor = Color.WHITE;
        d.binding.secondButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(picked, a.textColor);
        assertFalse(d.isAdded());

        d = LEDScrollActivityTest.openTextColorDialog(a);
        assertTrue(d.getDialog().isShowing());
        a.textColor = Color.WHITE;
        // button is the cancel action: it closes the dialog and leaves textColor as it was.
        d.binding.button.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Color.WHITE, a.textColor);
        assertFalse(d.isAdded());
    }

    @Test
    public void confirmingUntouchedGivesBackTheStartingColour() {
        LEDScrollActivity a = LEDScrollActivityTest.open().get();
        a.textColor = Color.CYAN;
        ColorSelectDialogFragment2 d = LEDScrollActivityTest.openTextColorDialog(a);
        // The starting colour is taken when the dialog opens, so changing the field afterwards
        // does not change what an untouched confirm returns.
        a.textColor = Color.WHITE;
        d.binding.secondButton.performClick();
        assertEquals(Color.CYAN, a.textColor);
    }
}
