/*
 * Tests the incense screen. A press on the light button lights the incense: it plays a sound,
 * vibrates and counts the lighting. A burn timer on the main looper then adds merit until the burn
 * stops at three minutes or on another press. setUp gives the sound a length, checks the manifest
 * resolves the screen and builds it fresh for each test, and burn advances virtual time one second
 * per idle. Merit is checked on screen and in the shared preferences the screen writes.
 */
package com.dorvovex.app.filllight.Module.Lumi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import app.res.ViewIds;
import res.RawIds;

@RunWith(RobolectricTestRunner.class)
public class IncenseActivityTest {
    private Application app;
    private IncenseActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The sound gets a 400 ms length so its player can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + RawIds.incenseSound),
                new ShadowMediaPlayer.MediaInfo(400, 0));
        Intent intent = new Intent().setClassName(app, IncenseActivity.class.getName());
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        activity = Robolectric.buildActivity(IncenseActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int savedMerit() {
        // -1 is returned when the key is missing, so an unsaved merit can be told apart from a
        // saved 0.
        return app.getSharedPreferences("WoodenFishPrefs", Context.MODE_PRIVATE).getInt("merit_count", -1);
    }

    /** Lets the burn timer run, one second at a time. */
    private static void burn(int seconds) {
        // One second per idle, not one long idle, so a timer that reposts itself every second runs
        // each tick.
        for (int i = 0; i < seconds; i++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void lightingPlaysCountsAndAFullBurnEarnsNineMerit() {
        activity.findViewById(ViewIds.lightButton).performClick();
        // The counter reads one lighting, and the button now offers to put the incense out.
        assertEquals("已上香: 1 次", text(ViewIds.incenseCountText));
        assertEquals("熄灭香火", ((Button) activity.findViewById(ViewIds.lightButton)).getText().toString());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(50, Shadows.shadowOf(vibrator).getMilliseconds());
        // primarySound is read by reflection, so renaming that field breaks this test.
        MediaPlayer sound = ReflectionHelpers.getField(activity, "primarySound");
        assertEquals(ShadowMediaPlayer.State.STARTED, Shadows.shadowOf(sound).getState());

        // 30 seconds earn the first merit.
        burn(30);
        assertEquals("累计功德: 1", text(ViewIds.meritText));

        // After 200 seconds in all, the burn has stopped at 03:00, the button offers lighting
        // again, and the screen and the preferences both hold 9 merit.
        burn(170);
        assertEquals("累计功德: 9", text(ViewIds.meritText));
        assertEquals(9, savedMerit());
        assertEquals("燃烧时间: 03:00", text(ViewIds.burnTimeText));
        assertEquals("点燃香火", ((Button) activity.findViewById(ViewIds.lightButton)).getText().toString());
    }

    @Test
    public void relightingBeforeTheSmokeHasFadedKeepsItShowing() {
        View light = activity.findViewById(ViewIds.lightButton);
        light.performClick();
        // Three quick presses light, put out and light again.
        light.performClick();
        light.performClick();
        // 1.5 seconds pass after the relight, yet the smoke must still be visible.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.smokeView).getVisibility());
    }

    @Test
    public void stoppingEarlyKeepsOnlyTheTimedMerit() {
        activity.findViewById(ViewIds.lightButton).performClick();
        burn(65);
        activity.findViewById(ViewIds.lightButton).performClick();
        // The time shown is read back as mm:ss from its end, so the test holds whatever second the
        // stop landed on.
        String stoppedAt = text(ViewIds.burnTimeText);
        // For example, 01:05 gives 1 * 60 + 5 = 65 seconds, and 65 / 30 = 2 merit.
        int seconds = Integer.parseInt(stoppedAt.substring(stoppedAt.length() - 5, stoppedAt.length() - 3)) * 60
                + Integer.parseInt(stoppedAt.substring(stoppedAt.length() - 2));
        // Later time changes neither the time shown nor the merit.
        burn(200);
        assertEquals(stoppedAt, text(ViewIds.burnTimeText));
        assertEquals("累计功德: " + seconds / 30, text(ViewIds.meritText));
        assertEquals(seconds / 30, savedMerit());
    }
}
