/*
 * Tests the electronic beads screen and its settings sheet. A swipe counts a bead, vibrates and
 * adds a rising text to the view model's list, and 108 counts close a round. A bead style chosen
 * in the sheet survives a restart, and the video background plays videos picked through the
 * picker, in a playlist capped at nine. The screen is opened from the home grid as the app does,
 * or directly, and openSheet clicks the settings button and finds the sheet by its tag. setUp
 * clears the view model factory's static instance so each test's view model uses this test's
 * Application.
 */
package com.dorvovex.app.filllight.Module.Lumi.fozhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.os.VibratorManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvovex.app.filllight.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.res.ViewIds;
import app.util2.PermissionUtils;
import i1.PickerActivity;
import model.DanmakuItem;

@RunWith(RobolectricTestRunner.class)
public class ElectronicBeadsActivityTest {
    /**
     * Set when the test instance is created, so it is this test's Application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // AndroidViewModelFactory keeps the first test's Application for good; the view model must
        // get this test's one (and its prefs).
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }

    /** Opens the screen the way the app does: the home screen's grid tile 4 starts it. */
    private static ActivityController<ElectronicBeadsActivity> openFromHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = home.findViewById(ViewIds.featureGrid);
        // findViewHolderForAdapterPosition returns null unless position 4 is laid out, and this
        // line would then throw NullPointerException.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ElectronicBeadsActivity.class, started).setup();
    }

    private static ActivityController<ElectronicBeadsActivity> open() {
        return Robolectric.buildActivity(ElectronicBeadsActivity.class).setup();
    }

    /** Drags the beads down past a fifth of a bead and lets the slide finish. */
    private static void swipe(ElectronicBeadsActivity a) {
        BeadsView beads = a.beadsView;
        long t = SystemClock.uptimeMillis();
        // The touch starts at mid-height and moves down by half of slideRange, which is enough for
        // one step.
        float y = beads.getHeight() / 2f;
        beads.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        beads.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + beads.slideRange / 2, 0));
        beads.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, y + beads.slideRange / 2, 0));
        // 400 ms of virtual time let the slide finish so the count is updated.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    private static BeadsSettingsSheet openSheet(ElectronicBeadsActivity a) {
        a.settingsButton.performClick();
        ShadowLooper.idleMainLooper();
        // Null unless the sheet was added under the tag BeadsSettings.
        return (BeadsSettingsSheet) a.getSupportFragmentManager().findFragmentByTag("BeadsSettings");
    }

    @Test
    public void aBeadSwipeCountsOneVibratesAndAddsARisingText() {
        ElectronicBeadsActivity a = openFromHome().get();
        assertTrue(a.beadsView.slideRange > 0);
        List<String> texts = new ArrayList<>();
        // Every item of each posted list is appended, so the single-item result below also shows
        // one posting with one text.
        a.viewModel.danmakuList.observeForever(list -> { for (DanmakuItem item : list) texts.add(item.text); });
        swipe(a);
        assertEquals("1 / 108", a.countText.getText().toString());
        // The vibration is read from the VibratorManager's default vibrator and lasts 35 ms for a
        // bead.
        assertEquals(35, Shadows.shadowOf(app.getSystemService(VibratorManager.class).getDefaultVibrator()).getMilliseconds());
        assertEquals(Collections.singletonList("功德+1"), texts);
        // The overlay shows the list; the ticker drops the text once it has risen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After two seconds the overlay's own list holds nothing.
        assertTrue(a.danmakuOverlay.danmakus.isEmpty());
    }

    @Test
    public void aFullRoundOf108StartsTheCountAgainAndAddsACycle() {
        ElectronicBeadsActivity a = open().get();
        // Calls the scroll listener directly, 108 times, with no touch.
        for (int i = 0; i < 108; i++) a.beadsView.scrollListener.onScrollTriggered();
        // At 108 the count resets to 0 and the round counter becomes 1.
        assertEquals("0 / 108", a.countText.getText().toString());
        assertEquals("Round 1", a.cycleText.getText().toString());
    }

    @Test
    public void aBeadStylePickedInTheSheetChangesTheBeadsAndSurvivesARestart() {
        ActivityController<ElectronicBeadsActivity> controller = open();
        ElectronicBeadsActivity a = controller.get();
        BeadsSettingsSheet sheet = openSheet(a);
        // Six styles are offered; the third child is the red agate one.
        assertEquals(6, sheet.beadContainer.getChildCount());
        sheet.beadContainer.getChildAt(2).performClick();
        assertEquals("Red agate", a.beadsView.beadStyle.label);
        // After destroy, a newly opened screen must read the stored style back.
        controller.pause().stop().destroy();

        assertEquals("Red agate", open().get().beadsView.beadStyle.label);
    }

    @Test
    public void theVideoBackgroundPlaysAVideoPickedFromTheGallery() {
        ElectronicBeadsActivity a = open().get();
        BeadsSettingsSheet sheet = openSheet(a);
        // Video mode shows the player and, with no videos yet, the sheet's empty view.
        sheet.videoModeButton.performClick();
        assertEquals(View.VISIBLE, a.playerView.getVisibility());
        assertEquals(View.VISIBLE, sheet.emptyView.getVisibility());

        // With storage permissions granted first, add goes straight to the picker without a
        // permission request.
        Shadows.shadowOf(app).grantPermissions(PermissionUtils.getStoragePermissions());
        sheet.addButton.performClick();
        ShadowActivity shadow = Shadows.shadowOf(a);
        Intent toPicker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PickerActivity.class.getName(), toPicker.getComponent().getClassName());

        // The picker hands on to the system picker; the user picks one video there.
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, toPicker).setup().get();
        Intent toSystem = Shadows.shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals("video/*", toSystem.getType());
        Uri video = Uri.parse("content://media/external/video/media/7");
        // The chosen video goes to the picker, whose own result code and data are then passed back
        // to the beads screen.
        Shadows.shadowOf(picker).receiveResult(toSystem, Activity.RESULT_OK, new Intent().setData(video));
        shadow.receiveResult(toPicker, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        // Idling delivers the resulting playlist and player updates.
        ShadowLooper.idleMainLooper();

        assertEquals(1, a.viewModel.videoPlaylist.getValue().size());
        assertEquals(video, a.player.getCurrentMediaItem().localConfiguration.uri);
        assertTrue(a.player.getPlayWhenReady());
        assertEquals(View.GONE, sheet.emptyView.getVisibility());
    }

    @Test
    public void thePlaylistHoldsNineVideosAndKeepsTheCurrentOneWhenAnEarlierIsRemoved() {
        ElectronicBeadsActivity a = open().get();
        BeadsSettingsSheet sheet = openSheet(a);
        ElectronicBeadsViewModel model = a.viewModel;
        // Ten adds, and the tenth is refused, leaving nine and hiding the add button.
        for (int i = 0; i < 10; i++) model.addVideo(Uri.parse("content://media/video/" + i));
        assertEquals(9, model.videoPlaylist.getValue().size());
        assertEquals(View.GONE, sheet.addButton.getVisibility());
        // Index 3 is playing when index 1, before it, is removed; the current video moves to index
        // 2 and stays current.
        model.playAt(3);
        model.removeVideo(1);
        assertEquals(2, (int) model.playlistIndex.getValue());
        assertEquals(Uri.parse("content://media/video/3"), model.videoPlaylist.getValue().get(2));
        // The last video wraps round to the first.
        model.playAt(7);
        model.playNext();
        assertEquals(0, (int) model.playlistIndex.getValue());
    }
}
