/*
 * Exercises the bead counter screen, driven by clicks and touch gestures on its touch area. The
 * count runs through a round of 108. The click after a full round starts again at 1 and adds one
 * merit, which is kept across a restart. Dragging back from zero wraps to 108 without merit. Each
 * test opens the screen by class name once the package manager resolves it, and setUp gives the
 * bell sound a length so the click player can start.
 */
package com.dorvovex.app.filllight.Module.Lumi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorvovex.app.filllight.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BuddhaBeadsActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The audio shadow stands in for the speaker: it plays the bell once told how long it is.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.bell_click),
                new ShadowMediaPlayer.MediaInfo(150, 0));
    }

    private ActivityController<BuddhaBeadsActivity> open() {
        // Nothing in the app starts it: the manifest entry is what makes it reachable.
        Intent intent = new Intent().setClassName(app, BuddhaBeadsActivity.class.getName());
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(BuddhaBeadsActivity.class, intent).setup();
    }

    private static String text(BuddhaBeadsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tapsCountToTheMaximumAndTheMeritSurvivesARestart() {
        ActivityController<BuddhaBeadsActivity> controller = open();
        BuddhaBeadsActivity a = controller.get();
        View touch = a.findViewById(R.id.touch_area);
        // 108 clicks fill one round exactly; merit is still 0 because it is only added by the
        // click that starts the next round.
        for (int i = 0; i < 108; i++) touch.performClick();
        assertEquals("108", text(a, R.id.count_text));
        assertEquals("/108", text(a, R.id.max_text));
        assertEquals("累计功德: 0", text(a, R.id.merit_text));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // The last vibration lasted 30 ms.
        assertEquals(30, Shadows.shadowOf(vibrator).getMilliseconds());
        // The 150 ms clip may have finished by now, so either state shows it was played.
        assertTrue(Shadows.shadowOf(a.clickSound).getState() == ShadowMediaPlayer.State.STARTED
                || Shadows.shadowOf(a.clickSound).getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);

        // Click 109 wraps the count to 1, adds the merit and shows the blessing text.
        touch.performClick();
        assertEquals("1", text(a, R.id.count_text));
        assertEquals("累计功德: 1", text(a, R.id.merit_text));
        assertEquals(View.VISIBLE, a.findViewById(R.id.blessings_flash_text).getVisibility());
        // The screen is destroyed and reopened: merit is stored, while the count starts again at
        // 0.
        controller.pause().stop().destroy();

        BuddhaBeadsActivity again = open().get();
        assertEquals("累计功德: 1", text(again, R.id.merit_text));
        assertEquals("0", text(again, R.id.count_text));
    }

    @Test
    public void aTapWithoutDraggingCountsOneBead() {
        BuddhaBeadsActivity a = open().get();
        View touch = a.findViewById(R.id.touch_area);
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart, with no movement, count as one tap.
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 100, 0));
        assertEquals("1", text(a, R.id.count_text));
    }

    @Test
    public void draggingBackFromTheStartWrapsToTheMaximumWithoutMerit() {
        BuddhaBeadsActivity a = open().get();
        View touch = a.findViewById(R.id.touch_area);
        long t = SystemClock.uptimeMillis();
        // Dragging 100 px to the left from a count of 0 steps back one bead, which wraps to 108
        // and adds no merit.
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 100, 0));
        assertEquals("108", text(a, R.id.count_text));
        // The next step forward completes the round and earns one merit.
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // No ACTION_UP follows: moving 90 px to the right is counted during the move. From 108 it
        // ends the round, giving count 1 and merit 1.
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 190, 100, 0));
        assertEquals("1", text(a, R.id.count_text));
        assertEquals("累计功德: 1", text(a, R.id.merit_text));
    }
}
