package com.dorvovex.app.filllight.Module.GPUPixelApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.dorvovex.app.filllight.activity.FillLightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FillLightBeautyActivityTest {

    static int light(FillLightBeautyActivity activity) {
        return ((ColorDrawable) activity.binding.frameLayout.getBackground()).getColor();
    }

    /** Starts the screen with the intent that the caller's launch call sent. */
    static ActivityController<FillLightBeautyActivity> startFrom(FillLightActivity caller) {
        Intent sent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(FillLightBeautyActivity.class, sent).setup();
    }

    @Test
    public void colourCodeHandedOnShowsAsTheLight() {
        FillLightActivity caller = Robolectric.buildActivity(FillLightActivity.class).setup().get();
        FillLightBeautyActivity.launchWithValue(caller, "\u5149\u989c\u76f8\u673a\u4ee3\u7801[#feb6c1@60]");
        FillLightBeautyActivity beauty = startFrom(caller).get();
        assertEquals(153, beauty.binding.brightnessBar.getProgress());
        assertEquals(0x99FEB6C1, light(beauty));
    }

    @Test
    public void textWithoutACodeKeepsTheWhiteLight() {
        FillLightActivity caller = Robolectric.buildActivity(FillLightActivity.class).setup().get();
        FillLightBeautyActivity.launchWithValue(caller, "\u5149\u989c\u76f8\u673a\u4ee3\u7801[#zzzzzz]");
        assertEquals(0xFFFFFFFF, light(startFrom(caller).get()));
    }

    @Test
    public void colourSavedHereShowsInTheFillLightList() {
        ActivityController<FillLightActivity> fill = Robolectric.buildActivity(FillLightActivity.class).setup();
        FillLightBeautyActivity.launch(fill.get());
        ActivityController<FillLightBeautyActivity> beauty = startFrom(fill.get());
        fill.pause();
        beauty.get().binding.colorBoard.listener.onColorSelected(0xFF4995EB);
        beauty.get().binding.confirmButton.performClick();
        assertTrue(FillLightBeautyActivity.savedColorsChanged);
        beauty.pause().stop().destroy();

        fill.resume();
        assertFalse(FillLightBeautyActivity.savedColorsChanged);
        assertEquals(1, fill.get().savedColors.size());
        assertEquals(0xFF4995EB, fill.get().savedColors.get(0).getColor());
    }

    @Test
    public void rippleOverlayStopsAndHides() {
        FillLightBeautyActivity beauty = Robolectric.buildActivity(FillLightBeautyActivity.class).setup().get();
        assertTrue(FillLightBeautyActivity.getOverlay(beauty).running);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(FillLightBeautyActivity.getOverlay(beauty).running);
        assertEquals(View.GONE, FillLightBeautyActivity.getOverlay(beauty).getVisibility());
    }
}
