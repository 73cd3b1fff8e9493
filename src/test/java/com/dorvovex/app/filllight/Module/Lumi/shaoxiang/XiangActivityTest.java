/*
 * Checks the incense screen: burning and putting out the stick, smoke tilt from the accelerometer,
 * blowing on the ember through the microphone, the style list in the settings sheet and a gallery
 * video in its video tab. Hardware is replaced by Robolectric shadows set up in setUp or inside
 * each test. The incense view's private state (isBurning, burnProgress, tiltX, blowFactor, style)
 * is read by reflection, so renaming those fields breaks the tests. Because a burning stick keeps
 * posting frames, timed waits go through run instead of idling the looper.
 */
package com.dorvovex.app.filllight.Module.Lumi.shaoxiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvovex.app.filllight.activity.MainActivity;

import com.google.android.exoplayer2.ExoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.res.ViewIds;
import app.util2.PermissionUtils;
import i1.PickerActivity;
import model.StylePreset;

@RunWith(RobolectricTestRunner.class)
public class XiangActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SensorManager sensors;

    @Before
    public void setUp() {
        // AndroidViewModelFactory keeps the first test's Application for good; the view model must
        // get this test's one (and its prefs).
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // The sensor shadow stands in for the phone's accelerometer.
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Without a registered accelerometer getDefaultSensor returns null and no tilt event could
        // be sent.
        Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** Opens the screen the way the app does: the home screen's grid tile 3 starts it. */
    private static ActivityController<XiangActivity> openFromHome() {
        // Starting from the home screen also checks that grid position 3 opens this screen with
        // the intent the app builds.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = home.findViewById(ViewIds.featureGrid);
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(XiangActivity.class, started).setup();
    }

    private static ActivityController<XiangActivity> open() {
        return Robolectric.buildActivity(XiangActivity.class).setup();
    }

    private static String text(XiangActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Unchecked generic read: the caller's target type decides the cast, so a wrong type fails
     * only where the value is used.
     */
    private static <T> T field(Object o, String name) {
        return ReflectionHelpers.getField(o, name);
    }

    /**
     * Runs the main looper's tasks in time order for the given time. A burning stick asks for the
     * next frame on every frame, so the looper is never idle and is stepped one task at a time.
     */
    private static void run(long millis) {
        ShadowPausedLooper looper = (ShadowPausedLooper) Shadows.shadowOf(Looper.getMainLooper());
        // The end time is fixed from the paused looper's clock, which moves only as tasks run or
        // idleFor advances it.
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            long next = looper.getNextScheduledTaskTime().toMillis();
            // A next time of 0 means nothing is queued; then, or when the next task lies past the
            // end, the rest of the span is idled in one step.
            if (next == 0 || next > end) {
                looper.idleFor(end - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
            } else {
                // Running one task at a time lets a frame callback that reposts itself be consumed
                // step by step instead of blocking an idle call.
                looper.runOneTask();
            }
        }
    }

    @Test
    public void startingBurnsTheStickDownAndStoppingHoldsIt() {
        XiangActivity a = openFromHome().get();
        XiangIncenseView incense = a.findViewById(ViewIds.incense_view);
        // A fresh stick shows the full 30-minute timer.
        assertEquals("30:00", text(a, ViewIds.timer_text));
        a.findViewById(ViewIds.toggle_button).performClick();
        assertEquals("Put out incense", ((Button) a.findViewById(ViewIds.toggle_button)).getText().toString());
        assertTrue(field(incense, "isBurning"));

        run(3000);
        String burnt = text(a, ViewIds.timer_text);
        // After 3 s of burning the timer has moved and burnProgress has dropped below 1.
        assertNotEquals("30:00", burnt);
        float progress = field(incense, "burnProgress");
        assertTrue(progress < 1f);

        a.findViewById(ViewIds.toggle_button).performClick();
        assertEquals("Light incense", ((Button) a.findViewById(ViewIds.toggle_button)).getText().toString());
        // Once put out, 5 s more leave both the timer text and the exact burnProgress unchanged,
        // compared with zero tolerance.
        run(5000);
        assertEquals(burnt, text(a, ViewIds.timer_text));
        assertEquals(progress, (float) field(incense, "burnProgress"), 0f);
    }

    @Test
    public void theAccelerometerTiltsTheSmokeWhileTheScreenIsShown() {
        ActivityController<XiangActivity> controller = open();
        XiangIncenseView incense = controller.get().findViewById(ViewIds.incense_view);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The x value of 8 lands in tiltX unchanged.
        Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {8f, 0f, 5f}).build());
        assertEquals(8f, (float) field(incense, "tiltX"), 0f);

        controller.pause();
        // The activity itself is the sensor listener, and pausing must unregister it.
        assertFalse(Shadows.shadowOf(sensors).hasListener(controller.get()));
    }

    @Test
    public void aLoudMicrophoneBlowsOnTheEmber() throws InterruptedException {
        // Granting the record permission up front lets the screen record without asking.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The audio shadow stands in for the microphone: a steady level of 2500 gives half a blow.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                Arrays.fill(buffer, offset, offset + size, (short) 2500);
                try {
                    // The 20 ms pause paces the reads like a live microphone instead of letting
                    // the recording thread spin.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the recording thread can still see it and
                    // stop.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        ActivityController<XiangActivity> controller = open();
        XiangIncenseView incense = controller.get().findViewById(ViewIds.incense_view);
        // Polls in 50 ms steps, at most 100 of them, until the recording thread has moved
        // blowFactor away from 0.
        for (int i = 0; i < 100 && (float) field(incense, "blowFactor") == 0f; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(0.5f, (float) field(incense, "blowFactor"), 0.001f);
        // The activity is destroyed and its recording thread joined for up to a second, so it does
        // not keep reading into later tests.
        controller.pause().stop().destroy();
        ((Thread) field(controller.get(), "recordThread")).join(1000);
    }

    @Test
    public void aStylePickedInTheSheetRecoloursTheStickAndPersists() {
        ActivityController<XiangActivity> controller = open();
        XiangActivity a = controller.get();
        a.findViewById(ViewIds.settings_button).performClick();
        ShadowLooper.idleMainLooper();
        XiangSettingsSheet sheet = (XiangSettingsSheet) a.getSupportFragmentManager().findFragmentByTag("IncenseSettings");
        // The sheet is found by its fragment tag and lists ten styles; child 2 is the one named
        // Mugwort.
        assertEquals(10, sheet.styleListLayout.getChildCount());
        sheet.styleListLayout.getChildAt(2).performClick();
        StylePreset style = field(a.findViewById(ViewIds.incense_view), "style");
        assertEquals("Mugwort", style.name);
        assertEquals(-13425127, style.stickColor);
        // Destroying and reopening shows that the picked style is read back from storage.
        controller.pause().stop().destroy();

        StylePreset again = field(open().get().findViewById(ViewIds.incense_view), "style");
        assertEquals("Mugwort", again.name);
    }

    @Test
    public void theVideoTabPlaysAVideoPickedFromTheGallery() {
        XiangActivity a = open().get();
        a.findViewById(ViewIds.settings_button).performClick();
        ShadowLooper.idleMainLooper();
        XiangSettingsSheet sheet = (XiangSettingsSheet) a.getSupportFragmentManager().findFragmentByTag("IncenseSettings");
        // The video tab makes the player view visible even before any video is chosen.
        sheet.tabVideo.performClick();
        assertEquals(View.VISIBLE, a.findViewById(ViewIds.player_view).getVisibility());

        // With storage access already granted, tapping add goes straight to the picker activity.
        Shadows.shadowOf(app).grantPermissions(PermissionUtils.getStoragePermissions());
        sheet.addVideoText.performClick();
        // The video comes back through two result hops: the system picker answers PickerActivity,
        // whose own result is then handed to this screen.
        Intent toPicker = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, toPicker).setup().get();
        Intent toSystem = Shadows.shadowOf(picker).getNextStartedActivityForResult().intent;
        Uri video = Uri.parse("content://media/external/video/media/9");
        Shadows.shadowOf(picker).receiveResult(toSystem, Activity.RESULT_OK, new Intent().setData(video));
        Shadows.shadowOf(a).receiveResult(toPicker, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());

        // The chosen uri is loaded into the ExoPlayer, play is requested and the empty-video hint
        // is hidden.
        ExoPlayer player = field(a, "exoPlayer");
        assertEquals(video, player.getCurrentMediaItem().localConfiguration.uri);
        assertTrue(player.getPlayWhenReady());
        assertEquals(View.GONE, sheet.emptyVideoText.getVisibility());
    }
}
