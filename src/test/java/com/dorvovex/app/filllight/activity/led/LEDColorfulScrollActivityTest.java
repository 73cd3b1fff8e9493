/*
 * Tests the colourful LED scroll screen through its launch helper. open starts it from a plain
 * host activity so the real intent from launch is used, then idles the looper so the colour dialog
 * shown at start is ready. One test types text and starts the marquee, checks that it moves left
 * over real frames, then checks the speed and size sliders' labels, the resulting size and the
 * font. The other picks a colour on the board and checks that it leads the gradient and the
 * preview tint, both before and after recreation.
 */
package com.dorvovex.app.filllight.activity.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dorvovex.app.filllight.fragment.ColorSelectDialogFragment2;
import com.google.android.material.slider.Slider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.res.StringRes;
import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class LEDColorfulScrollActivityTest {

    /**
     * The activity is built from the intent launch produced, so any extras launch sets reach it
     * just as in the app.
     */
    static ActivityController<LEDColorfulScrollActivity> open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LEDColorfulScrollActivity.launch(host);
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        ActivityController<LEDColorfulScrollActivity> c = Robolectric.buildActivity(LEDColorfulScrollActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as drawn
    public void typedTextScrollsAndSlidersUpdateTheirText() throws InterruptedException {
        LEDColorfulScrollActivity a = open().get();
        assertTrue(a.colorDialog.isShowing());
        TextView input = a.colorDialog.findViewById(ViewIds.text_input_edit_text);
        TextView show = a.colorDialog.findViewById(ViewIds.action_show_square);
        String text = "A LONG LED TEXT THAT SCROLLS TO ITS END."; // 40 characters, wider than the screen
        input.setText(text);
        show.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(text, a.neonTextView.getText().toString());
        // textWidth must cover the measured text; native graphics mode makes measureText return
        // real widths instead of zero.
        assertTrue(a.textWidth >= a.neonTextView.getPaint().measureText(text));
        assertTrue(a.scrolling);
        // While scrolling, the show button's label switches to the stop string.
        assertEquals(a.getString(StringRes.action_stop), show.getText().toString());
        // The starting translation is recorded so that movement can be judged against it.
        float start = a.neonTextView.getTranslationX();
        // The marquee steps by the wall-clock time between frames, so real time passes here.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        // The marquee moves left, so translationX must drop below its starting value.
        assertTrue(a.neonTextView.getTranslationX() < start);

        ((Slider) a.colorDialog.findViewById(ViewIds.speed_slider)).setValue(10f);
        ((Slider) a.colorDialog.findViewById(ViewIds.text_size_slider)).setValue(2f);
        // Each label is expected as its string resource formatted with the float value, so a
        // change of format or value fails here.
        assertEquals(String.format(a.getString(StringRes.scroll_speed_label), 10f),
                ((TextView) a.colorDialog.findViewById(ViewIds.speed_value_text)).getText().toString());
        assertEquals(String.format(a.getString(StringRes.text_size_label), 2f),
                ((TextView) a.colorDialog.findViewById(ViewIds.text_size_text)).getText().toString());
        // A size slider value of 2 must give a textSize of 92.
        assertEquals(92f, a.textSize, 0f);

        a.colorDialog.findViewById(ViewIds.font_holy).performClick();
        // font_holy must put the activity's typeface field on the neon text view.
        assertEquals(a.typeface, a.neonTextView.getTypeface());
    }

    @Test
    public void pickedColourLeadsTheGradientAndSurvivesRecreation() {
        ActivityController<LEDColorfulScrollActivity> c = open();
        LEDColorfulScrollActivity a = c.get();
        ((TextView) a.colorDialog.findViewById(ViewIds.text_input_edit_text)).setText("GLOW");
        a.colorDialog.findViewById(ViewIds.action_show_square).performClick();
        // Tapping the colour preview opens ColorSelectDialogFragment2 under the tag color_select,
        // which is found after the looper runs.
        a.colorDialog.findViewById(ViewIds.text_color_preview).performClick();
        ShadowLooper.idleMainLooper();
        ColorSelectDialogFragment2 dialog = (ColorSelectDialogFragment2) a.getSupportFragmentManager().findFragmentByTag("color_select");
        // tapBoard taps the colour board with the argument 9 and returns the colour the tap
        // picked, which both checks below compare against.
        int picked = LEDScrollActivityTest.tapBoard(dialog.binding.colorBoard, 9);

        assertEquals(picked, a.neonTextView.gradientColors[0]);
        assertEquals(picked, a.textColorPreviewView.getBackgroundTintList().getDefaultColor());

        dialog.dismiss();
        // recreate runs a full destroy and create; text, first gradient colour and preview tint
        // must all be restored on the new instance.
        c.recreate();
        ShadowLooper.idleMainLooper();
        LEDColorfulScrollActivity b = c.get();
        assertEquals("GLOW", b.neonTextView.getText().toString());
        assertEquals(picked, b.neonTextView.gradientColors[0]);
        assertEquals(picked, b.textColorPreviewView.getBackgroundTintList().getDefaultColor());
    }
}
