/*
 * Drives DanmuActivity end to end under Robolectric. It picks videos through the app's album
 * screen and a system chooser into a looping playlist, toggles the danmaku overlay, sends texts
 * stored by DanmuManagementActivity over the video on a timer, ends that timer with the screen,
 * refuses part of a storage permission request, and plays a path passed to ExoVideoPlayerActivity.
 * Storage permissions are granted before each test so the pick button can open the album directly.
 */
package com.dorvovex.app.filllight.Module.Danmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvovex.app.filllight.Module.Lumi.muyu.util.DanmuManagementActivity;
import com.dorvovex.app.filllight.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import app.util2.PermissionUtils;
import danmu.DanmuPrefs;
import i1.PickerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DanmuActivityTest {

  @Before
  public void grantStorage() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.getStoragePermissions());
  }

  /**
   * Draws the view into a 100×100 bitmap and collects every string the canvas shadow recorded. The
   * cast needs the legacy canvas shadow, so a test that uses this helper cannot run in NATIVE
   * graphics mode.
   */
  private static List<String> drawnTexts(View view) {
    Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
    view.draw(canvas);
    ShadowLegacyCanvas shadow = (ShadowLegacyCanvas) shadowOf(canvas);
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
      texts.add(shadow.getDrawnTextEvent(i).text);
    }
    return texts;
  }

  /** Picks the given videos through the album the screen opens and hands the result back to it. */
  private static void pick(DanmuActivity a, Uri... videos) {
    a.findViewById(R.id.btn_pick).performClick();
    ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
    // The screen must start the album for result with request code 1001, which its result handling
    // is matched against.
    assertEquals(1001, album.requestCode);
    // Starts the picker with the intent the screen sent; the picker in turn starts a system
    // chooser for any video type.
    PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, album.intent).setup().get();
    Intent system = shadowOf(picker).getNextStartedActivity();
    assertEquals("video/*", system.getType());
    Intent picked = new Intent();
    // The first uri goes into ClipData with an empty label and the rest are added as items, the
    // form a multi-select chooser returns.
    ClipData clip = ClipData.newRawUri("", videos[0]);
    for (int i = 1; i < videos.length; i++) {
      clip.addItem(new ClipData.Item(videos[i]));
    }
    picked.setClipData(clip);
    // Feeding the chooser result to the picker must make it set its own result and finish.
    shadowOf(picker).receiveResult(system, Activity.RESULT_OK, picked);
    assertTrue(picker.isFinishing());
    // Passes the picker's result code and intent to the screen as the answer to its album request.
    shadowOf(a).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w411dp-h891dp-xxhdpi")
  public void twoPickedVideosPlayAsOneLoopingPlaylist() {
    DanmuActivity a = Robolectric.buildActivity(DanmuActivity.class).setup().get();
    // In portrait the pick button is on screen whole.
    View pickButton = a.findViewById(R.id.btn_pick);
    Rect onScreen = new Rect();
    // getGlobalVisibleRect returns false when the view is wholly off screen, and a narrower rect
    // means part of it is clipped. The qualifiers fix a portrait phone size for this check.
    assertTrue(pickButton.getGlobalVisibleRect(onScreen));
    assertEquals(pickButton.getWidth(), onScreen.width());
    assertTrue(onScreen.width() > 0);
    pick(a, Uri.parse("file:///sdcard/Movies/a.mp4"), Uri.parse("file:///sdcard/Movies/b.mp4"));
    Player player = ((PlayerView) a.findViewById(R.id.player_view)).getPlayer();
    assertEquals(2, player.getMediaItemCount());
    // The screen stores each picked file by its path, so the expected value has no file scheme.
    assertEquals("/sdcard/Movies/b.mp4", player.getMediaItemAt(1).localConfiguration.uri.toString());
    // The playlist repeats as a whole rather than one item at a time.
    assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());
    assertTrue(player.getPlayWhenReady());

    pick(a, Uri.parse("file:///sdcard/Movies/c.mp4"));
    // A second pick replaces the playlist rather than adding to it.
    assertEquals(1, player.getMediaItemCount());
  }

  @Test
  public void anEmptyPickShowsAToastAndKeepsThePlaylist() {
    DanmuActivity a = Robolectric.buildActivity(DanmuActivity.class).setup().get();
    a.findViewById(R.id.btn_pick).performClick();
    ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
    // Skips the picker and returns an empty list under the album's result key, which the screen
    // must treat as nothing picked.
    shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK,
        new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", new ArrayList<m1.c_2>()));
    assertEquals(a.getString(R.string.no_video_selected), ShadowToast.getTextOfLatestToast());
    assertEquals(0, ((PlayerView) a.findViewById(R.id.player_view)).getPlayer().getMediaItemCount());
  }

  @Test
  public void hideAndShowToggleTheOverlay() {
    DanmuActivity a = Robolectric.buildActivity(DanmuActivity.class).setup().get();
    Button toggle = a.findViewById(R.id.btn_danmaku_toggle);
    View overlay = a.findViewById(R.id.danmaku_view);
    toggle.performClick();
    // Hiding uses INVISIBLE rather than GONE, so the overlay keeps its place in the layout.
    assertEquals(View.INVISIBLE, overlay.getVisibility());
    assertEquals(a.getString(R.string.show_danmaku), toggle.getText().toString());
    toggle.performClick();
    assertEquals(View.VISIBLE, overlay.getVisibility());
    assertEquals(a.getString(R.string.hide_danmaku), toggle.getText().toString());
  }

  @Test
  public void textsFromManagementAreSentOverTheVideo() throws Exception {
    ActivityController<DanmuActivity> controller = Robolectric.buildActivity(DanmuActivity.class).setup();
    DanmuActivity a = controller.get();
    a.findViewById(R.id.btn_manage).performClick();
    Intent intent = shadowOf(a).getNextStartedActivity();
    assertEquals(DanmuManagementActivity.class.getName(), intent.getComponent().getClassName());
    DanmuManagementActivity m = Robolectric.buildActivity(DanmuManagementActivity.class, intent).setup().get();
    ListView list = m.findViewById(R.id.listView);
    // Long-presses the first row until the list is empty, so only the two texts added next are
    // stored.
    while (list.getCount() > 0) {
      list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
    }
    for (String text : new String[]{"第一条", "第二条"}) {
      ((EditText) m.findViewById(R.id.inputText)).setText(text);
      m.findViewById(R.id.addButton).performClick();
    }
    // Both texts are persisted through DanmuPrefs in the order they were added.
    assertEquals(Arrays.asList("第一条", "第二条"), Arrays.asList(DanmuPrefs.load(m)));

    controller.pause().resume();
    Button auto = a.findViewById(R.id.btn_timer);
    auto.performClick();
    // The auto danmaku runs on its own timer thread; each run is drawn once the clock has passed it.
    Set<String> shown = new HashSet<>();
    // Up to 50 rounds. Each sleeps 100 ms of real time for the timer thread, advances the main
    // looper by 4.2 s so posted drawing runs, then gathers what the overlay drew; the loop stops
    // once both texts are seen.
    for (int i = 0; i < 50 && !shown.containsAll(Arrays.asList("第一条", "第二条")); i++) {
      Thread.sleep(100);
      ShadowLooper.idleMainLooper(4200, TimeUnit.MILLISECONDS);
      shown.addAll(drawnTexts(a.findViewById(R.id.danmaku_view)));
    }
    auto.performClick();
    // Every text is sent, the last one added too.
    assertTrue(shown.containsAll(Arrays.asList("第一条", "第二条")));
  }

  @Test
  public void autoDanmakuEndsWithTheScreen() {
    ActivityController<DanmuActivity> controller = Robolectric.buildActivity(DanmuActivity.class).setup();
    controller.pause().resume();
    controller.get().findViewById(R.id.btn_timer).performClick();
    controller.pause().stop().destroy();
    // Reads the screen's private timer field directly, since the test has no other way to reach
    // it.
    Timer timer = ReflectionHelpers.getField(controller.get(), "timer");
    // java.util.Timer throws IllegalStateException when scheduling on a cancelled timer, so this
    // passes only if destroy cancelled it.
    assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
      @Override public void run() { }
    }, 0));
  }

  @Test
  public void aPartlyRefusedPermissionRequestKeepsTheAlbumClosed() {
    DanmuActivity a = Robolectric.buildActivity(DanmuActivity.class).setup().get();
    // Request code 102 with one of two storage permissions denied must open no album and must show
    // the denial toast.
    a.onRequestPermissionsResult(102,
        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
    // Null means no activity was started for a result.
    assertNull(shadowOf(a).getNextStartedActivityForResult());
    assertEquals(a.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void fullScreenPlayerPlaysItsExtra() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExoVideoPlayerActivity.class)
        .putExtra("VIDEO_PATH", "file:///sdcard/Movies/a.mp4");
    ExoVideoPlayerActivity a = Robolectric.buildActivity(ExoVideoPlayerActivity.class, intent).setup().get();
    ExoPlayer player = a.player;
    assertEquals(1, player.getMediaItemCount());
    // This screen plays the VIDEO_PATH extra exactly as given, file scheme included.
    assertEquals("file:///sdcard/Movies/a.mp4", player.getCurrentMediaItem().localConfiguration.uri.toString());
    assertTrue(player.getPlayWhenReady());
  }
}
