/*
 * Covers the tools list screen in three tests. The first checks that the fill-light screen's more
 * button starts it. The second checks that every list item starts its own activity, except the
 * flashlight item, which opens a FlashlightDialog instead. The third checks that the itemMuyu
 * entry's visibility and the hint text follow two static flags, muyuEnabled and torchActive. Those
 * flags are static and shared by every test in the same process, so that test sets them only
 * inside try and restores them in finally.
 */
package com.dorvovex.app.filllight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.flashlight.FlashlightDialog;
import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Test
    public void fillLightMoreButtonOpensTheToolsList() {
        FillLightActivity fillLight = Robolectric.buildActivity(FillLightActivity.class).setup().get();
        fillLight.binding.moreButton.performClick();
        // getNextStartedActivity returns the intent the click produced; its component must name
        // MoreActivity.
        assertEquals(MoreActivity.class.getName(), shadowOf(fillLight).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachItemStartsItsScreen() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Each pair holds an item view id and a class name relative to the app package; the loop
        // adds the package prefix, so a wrong target shows as a full class-name mismatch.
        Object[][] items = {
                {ViewIds.itemHaoDeMe, "Module.HaoDeMe.HaoDeMeActivity"},
                {ViewIds.itemMuyu, "Module.Lumi.muyu.MuyuActivity"},
                {ViewIds.itemBeads, "Module.Lumi.fozhu.ElectronicBeadsActivity"},
                {ViewIds.itemXiang, "Module.Lumi.shaoxiang.XiangActivity"},
                {ViewIds.itemGpuCamera, "Module.GPUPixelApp.GpuPixelCameraActivity"},
                {ViewIds.itemBeauty, "Module.GPUPixelApp.FillLightBeautyActivity"},
                {ViewIds.itemProCamera, "activity.camera.ProCameraActivity"},
                {ViewIds.itemLedScroll, "activity.led.LEDScrollActivity"},
                {ViewIds.itemLedColorful, "activity.led.LEDColorfulScrollActivity"},
                {ViewIds.itemSignature, "activity.test.SignatureActivity"},
                {ViewIds.itemDanmu, "Module.Danmu.DanmuActivity"},
                {ViewIds.itemColorfulScreen, "activity.warning.ColorfulScreenActivity"},
                {ViewIds.itemWarning, "activity.warning.WarningActivity"},
                {ViewIds.itemAlarm, "activity.warning.AlarmActivity"},
                {ViewIds.itemGlowStick, "activity.warning.GlowStickActivity"},
        };
        for (Object[] item : items) {
            more.findViewById((Integer) item[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the start caused by its own click.
            Intent started = shadowOf(more).getNextStartedActivity();
            assertEquals("com.dorvovex.app.filllight." + item[1], started.getComponent().getClassName());
        }
        more.findViewById(ViewIds.itemFlashlight).performClick();
        // Null means the flashlight item started no activity; the next check confirms that the
        // latest dialog is a FlashlightDialog instead.
        assertNull(shadowOf(more).getNextStartedActivity());
        assertEquals(FlashlightDialog.class, ShadowDialog.getLatestDialog().getClass());
    }

    @Test
    public void woodenFishShowsOnlyWhenEnabledAndTorchHintFollowsTheTorch() {
        // Both flags are set before the activity is built, because the assertions read its state
        // straight after setup.
        registry.RegistryKeys.muyuEnabled = false;
        FlashlightDialog.torchActive = true;
        try {
            MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
            // With muyuEnabled false the entry must be GONE, so it takes no space in the list
            // rather than only being invisible.
            assertEquals(View.GONE, more.findViewById(ViewIds.itemMuyu).getVisibility());
            assertEquals(more.getString(app.res.StringRes.torchActiveHint), more.hintView.getText().toString());
        } finally {
            // Puts muyuEnabled back to true and torchActive back to false, so this test's static
            // state cannot leak into later tests.
            registry.RegistryKeys.muyuEnabled = true;
            FlashlightDialog.torchActive = false;
        }
    }
}
