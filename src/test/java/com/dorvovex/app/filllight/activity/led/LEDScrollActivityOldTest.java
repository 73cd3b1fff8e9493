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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LEDScrollActivityOldTest {

    @Test
    public void tappingTheScreenOpensSettingsAndStartScrollsTheText() {
        LEDScrollActivityOld a = Robolectric.buildActivity(LEDScrollActivityOld.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(a.settingsDialog.isShowing());
        a.containerLayout.performClick();
        assertTrue(a.settingsDialog.isShowing());

        ((TextView) a.settingsDialog.findViewById(R.id.edit_text_input)).setText("OLD LED");
        TextView button = a.settingsDialog.findViewById(R.id.btn_start_stop);
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("OLD LED", a.textView.getText().toString());
        assertTrue(a.scrolling);
        assertEquals(a.getString(R.string.stop), button.getText().toString());
        float start = a.textView.getTranslationX();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(a.textView.getTranslationX() < start);
    }
}
