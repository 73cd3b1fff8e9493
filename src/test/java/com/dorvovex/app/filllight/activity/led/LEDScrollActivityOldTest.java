/*
 * Drives the older LED marquee screen under Robolectric from the first tap to a running scroll,
 * then through a recreation. A tap on the container opens the settings dialog. The typed text is
 * started from the dialog's start/stop button. The test then checks the text view, its measured
 * width, the scrolling flag, the button label, and that the view's X translation drops over a few
 * frames.
 */
package com.dorvovex.app.filllight.activity.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dorvovex.app.filllight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LEDScrollActivityOldTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as drawn
    public void tappingTheScreenOpensSettingsAndStartScrollsTheText() throws InterruptedException {
        // setup() runs create, start and resume, so the views and the dialog field exist before
        // the first assertion.
        ActivityController<LEDScrollActivityOld> c = Robolectric.buildActivity(LEDScrollActivityOld.class).setup();
        LEDScrollActivityOld a = c.get();
        // Drains posted work so that nothing still queued shows the dialog after the first check.
        ShadowLooper.idleMainLooper();
        assertFalse(a.settingsDialog.isShowing());
        a.containerLayout.performClick();
        assertTrue(a.settingsDialog.isShowing());

        String text = "A LONG LED TEXT THAT SCROLLS TO ITS END."; // 40 characters, wider than the screen
        ((TextView) a.settingsDialog.findViewById(R.id.edit_text_input)).setText(text);
        TextView button = a.settingsDialog.findViewById(R.id.btn_start_stop);
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(text, a.textView.getText().toString());
        // textWidth must cover the painted width of the text, or the scroll would stop before the
        // last character leaves the screen.
        assertTrue(a.textWidth >= a.textView.getPaint().measureText(text));
        assertTrue(a.scrolling);
        assertEquals(a.getString(R.string.stop), button.getText().toString());
        float start = a.textView.getTranslationX();
        // The marquee steps by the wall-clock time between frames, so real time passes here.
        for (int i = 0; i < 5; i++) {
            // The sleep gives the frame clock real elapsed time. Without it, each frame's step
            // would be near zero and the translation would not move.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        assertTrue(a.textView.getTranslationX() < start);

        // A rotation brings the text back scrolling.
        c.recreate();
        ShadowLooper.idleMainLooper();
        assertTrue(c.get().scrolling);
    }
}
