/*
 * Drives the wooden-fish screen through Robolectric: knocks, the rapid auto-knock mode, the style
 * picker, the blessing texts and the rapid-interval seek bar. Sound and vibration are checked
 * through shadows of SoundPool and Vibrator, with the activity's private soundPool reached by
 * reflection. One test also opens the blessing management screen, edits its list there, then
 * pauses and resumes the fish screen before checking that the new blessing is drawn.
 */
package com.dorvovex.app.filllight.Module.Lumi.muyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvovex.app.filllight.Module.Lumi.muyu.util.BlessingManagementActivity;

import com.dorvovex.app.filllight.R;

import app.util2.SharedPrefsUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class MuyuActivityTest {

  /**
   * Reads the private field named soundPool by reflection, so renaming that field in MuyuActivity
   * breaks every test that calls this.
   */
  private static ShadowSoundPool soundPool(MuyuActivity a) throws Exception {
    Field f = MuyuActivity.class.getDeclaredField("soundPool");
    f.setAccessible(true);
    return shadowOf((SoundPool) f.get(a));
  }

  private static String count(MuyuActivity a) {
    return ((TextView) a.findViewById(R.id.count_text)).getText().toString();
  }

  /** The texts a view draws in one frame. */
  static List<String> drawnTexts(View view) {
    // The 100 by 100 bitmap size does not matter: only the text draw calls that ShadowLegacyCanvas
    // records for this canvas are read back.
    Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
    view.draw(canvas);
    ShadowLegacyCanvas shadow = (ShadowLegacyCanvas) shadowOf(canvas);
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
      texts.add(shadow.getDrawnTextEvent(i).text);
    }
    return texts;
  }

  @Test
  public void tapCountsOnePlaysTheKnockAndVibrates() throws Exception {
    Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
    shadowOf(vibrator).setHasVibrator(true);
    MuyuActivity a = Robolectric.buildActivity(MuyuActivity.class).setup().get();
    // The shadow pool plays a sound only after its load is reported, so the knock sound is marked
    // loaded before the tap.
    soundPool(a).notifyResourceLoaded(R.raw.knock_sound_01, true);
    a.findViewById(R.id.knock_area).performClick();
    assertEquals("1", count(a));
    assertTrue(soundPool(a).wasResourcePlayed(R.raw.knock_sound_01));
    // In a vibration pattern the entry at index 1 is the first on-time, so the knock buzzes for 50
    // ms.
    assertEquals(50, shadowOf(vibrator).getPattern()[1]);
  }

  @Test
  public void rapidModeCountsOnItsOwnAndTapsThenDoNothing() {
    MuyuActivity a = Robolectric.buildActivity(MuyuActivity.class).setup().get();
    a.findViewById(R.id.rapid_button).performClick();
    // In 1.1 s of looper time the rapid mode knocks three times by itself; the tap and the second
    // press below then leave the count at 3.
    ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
    assertEquals("3", count(a));
    a.findViewById(R.id.knock_area).performClick();
    assertEquals("3", count(a));
    a.findViewById(R.id.rapid_button).performClick();
    ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
    assertEquals("3", count(a));
  }

  @Test
  public void pickingAStyleChangesTheFishAndItsSound() throws Exception {
    MuyuActivity a = Robolectric.buildActivity(MuyuActivity.class).setup().get();
    a.findViewById(R.id.settings_button).performClick();
    RecyclerView list = a.findViewById(R.id.listView);
    // Row 20 is off screen at first; scrolling and idling lays it out so its view holder exists.
    list.scrollToPosition(20);
    ShadowLooper.idleMainLooper();
    list.findViewHolderForAdapterPosition(20).itemView.performClick();
    ImageView fish = a.findViewById(R.id.closeIcon);
    assertEquals(R.drawable.muyu_base_05, shadowOf(fish.getDrawable()).getCreatedFromResId());
    soundPool(a).notifyResourceLoaded(R.raw.knock_sound_03, true);
    // The new knock sound is reported loaded after the pick, and the looper runs 200 ms so any
    // play posted after the pick can happen.
    ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    assertTrue(soundPool(a).wasResourcePlayed(R.raw.knock_sound_03));
  }

  @Test
  public void blessingAddedInManagementFloatsOverTheFish() {
    ActivityController<MuyuActivity> controller = Robolectric.buildActivity(MuyuActivity.class).setup();
    MuyuActivity a = controller.get();
    a.findViewById(R.id.labelFourth).performClick();
    Intent intent = shadowOf(a).getNextStartedActivity();
    assertEquals(BlessingManagementActivity.class.getName(), intent.getComponent().getClassName());
    BlessingManagementActivity m = Robolectric.buildActivity(BlessingManagementActivity.class, intent).setup().get();
    ListView list = m.findViewById(R.id.listView);
    // Each long click on row 0 removes that row, so this loop clears the stored blessings until
    // only the one added below is left.
    while (list.getCount() > 0) {
      list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
    }
    ((EditText) m.findViewById(R.id.inputText)).setText("愿你平安");
    m.findViewById(R.id.addButton).performClick();
    assertEquals(1, list.getCount());

    // Pausing and resuming lets the fish screen pick up the blessing added on the management
    // screen.
    controller.pause().resume();
    ((SwitchCompat) a.findViewById(R.id.soundSwitch)).setChecked(true);
    a.findViewById(R.id.knock_area).performClick();
    assertEquals("+1", ((TextView) a.findViewById(R.id.tip_text)).getText().toString());
    ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    assertTrue(drawnTexts(a.findViewById(R.id.danmaku_view)).contains("愿你平安"));
  }

  @Test
  public void withoutCustomBlessingsTheTipShowsABuiltInOne() {
    MuyuActivity a = Robolectric.buildActivity(MuyuActivity.class).setup().get();
    a.findViewById(R.id.knock_area).performClick();
    String tip = ((TextView) a.findViewById(R.id.tip_text)).getText().toString();
    assertTrue(java.util.Arrays.asList(a.getResources().getStringArray(R.array.default_blessings)).contains(tip));
  }

  @Test
  public void rapidIntervalOutsideItsRangeFallsBackToHalfASecondAndIsKept() {
    MuyuActivity a = Robolectric.buildActivity(MuyuActivity.class).setup().get();
    SeekBar interval = a.findViewById(R.id.thirdSeekBar);
    TextView label = a.findViewById(R.id.labelThird);
    interval.setProgress(1250);
    assertEquals("1.25s", label.getText().toString());
    // The accepted interval is stored under the key clickSpeek in milliseconds: 1250 shows as
    // 1.25s.
    assertEquals(1250, SharedPrefsUtils.getInt("clickSpeek", 0));
    // 250 is outside the allowed range, so the bar, the label and the stored value all reset to
    // 500.
    interval.setProgress(250);
    assertEquals("0.5s", label.getText().toString());
    assertEquals(500, interval.getProgress());
    assertEquals(500, SharedPrefsUtils.getInt("clickSpeek", 0));
  }
}
