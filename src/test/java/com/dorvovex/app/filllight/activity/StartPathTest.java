/*
 * Walks the app's start paths under Robolectric: the launcher intent into the splash and its
 * update dialog, and the privacy dialog's agree and decline branches. It also covers every home
 * grid tile, the three home buttons, the three category rows and the double-back exit. screenText
 * flattens a view tree's visible text, so two tests can print what each start shows. open and
 * classOf turn a captured start intent into a running activity, which lets each grid target be
 * checked to start without finishing at once. Timing checks move the main looper's clock by set
 * amounts instead of sleeping.
 */
package com.dorvovex.app.filllight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.flashlight.FlashlightDialog;
import app.res.ViewIds;

import com.dorvovex.app.filllight.Module.GPUPixelApp.FillLightBeautyActivity;
import com.dorvovex.app.filllight.Module.Lumi.fozhu.ElectronicBeadsActivity;
import com.dorvovex.app.filllight.Module.Lumi.muyu.MuyuActivity;
import com.dorvovex.app.filllight.Module.Lumi.shaoxiang.XiangActivity;
import com.dorvovex.app.filllight.activity.led.LEDColorfulScrollActivity;
import com.dorvovex.app.filllight.activity.led.LEDScrollActivity;
import com.dorvovex.app.filllight.activity.setting.SettingsActivity;
import com.dorvovex.app.filllight.activity.warning.AlarmActivity;
import com.dorvovex.app.filllight.activity.warning.ColorfulScreenActivity;
import com.dorvovex.app.filllight.activity.warning.GlowStickActivity;
import com.dorvovex.app.filllight.activity.warning.WarningActivity;
import com.syderia.camera.activity.CameraActivity;
import com.syderia.camera.activity.PhotoEditActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import store.SavedColorStore;

/**
 * The app's start: the launcher, the splash behind its expiry check, and the home screen's ways
 * into every screen. Run alone, it prints what each start shows (README's start commands).
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

  /**
   * Depth-first walk. A TextView counts only if it is shown and its text is non-empty, and it adds
   * one line; ViewGroup children are visited in child order, so output follows layout order. For
   * example, a group holding a shown "Home" label and a hidden label gives "Home\n".
   */
  static String screenText(View v) {
    StringBuilder sb = new StringBuilder();
    if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
      sb.append(((TextView) v).getText()).append('\n');
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        sb.append(screenText(((ViewGroup) v).getChildAt(i)));
      }
    }
    return sb.toString();
  }

  /**
   * Builds whichever activity the intent names and hands it that same intent, so extras set by the
   * caller reach the started screen.
   */
  private static Activity open(Intent started) {
    return Robolectric.buildActivity(classOf(started), started).setup().get();
  }

  /**
   * The cast is unchecked because Class.forName returns Class<?>; a name that does not resolve
   * becomes an AssertionError, so callers need no throws clause.
   */
  @SuppressWarnings("unchecked")
  private static Class<? extends Activity> classOf(Intent intent) {
    try {
      return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  @Test
  public void launcherStartsTheSplashWhichShowsTheUpdateDialogToday() {
    // Takes the package manager's launch intent instead of naming the splash class, so the test
    // follows whatever the manifest marks as the launcher; the cast below then requires it to be
    // SplashActivity.
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    SplashActivity splash = (SplashActivity) Robolectric.buildActivity(classOf(launch), launch)
        .setup().get();
    Dialog dialog = ShadowDialog.getLatestDialog();
    // The latest dialog must be the splash's own updateDialog, and it must be showing.
    assertTrue(dialog == splash.updateDialog && dialog.isShowing());
    System.out.println("== Launcher (" + launch.getComponent().getShortClassName() + ") shows:\n"
        + screenText(dialog.getWindow().getDecorView()));
    // Five seconds of looper time pass with the dialog open and no activity may start, so the
    // splash does not move on by itself while that dialog is up.
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    assertNull(shadowOf(splash).getNextStartedActivity());
    // Cancelling the update dialog must finish the splash.
    dialog.findViewById(ViewIds.cancel).performClick();
    assertTrue(splash.isFinishing());
  }

  @Test
  public void privacyDialogAgreeSavesAndOpensHomeAfterTwoSecondsDeclineCloses() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    splash.showPrivacyDialog();
    splash.privacyDialog.findViewById(ViewIds.confirm).performClick();
    // Agreement is stored in SavedColorStore at the moment of the tap, before any delay runs.
    assertTrue(SavedColorStore.getInstance().isPrivacyAgreed());
    // 1900 ms is just short of two seconds, so nothing may have started yet; the extra 100 ms
    // reaches 2000 ms, by which point MainActivity must be started.
    ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
    assertNull(shadowOf(splash).getNextStartedActivity());
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    assertEquals(MainActivity.class.getName(),
        shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

    // A second splash instance tests the decline branch with its own fresh privacy dialog.
    SplashActivity other = Robolectric.buildActivity(SplashActivity.class).setup().get();
    other.showPrivacyDialog();
    other.privacyDialog.findViewById(ViewIds.cancel).performClick();
    assertTrue(other.isFinishing());
  }

  @Test
  public void homeOpensEveryScreenFromItsGridButtonsAndRows() {
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    System.out.println("== Home (MainActivity) shows:\n" + screenText(home.getWindow().getDecorView()));
    // Array index equals adapter position in the grid; null marks the tile that shows a
    // FlashlightDialog instead of starting an activity.
    Class<?>[] tiles = {MirrorActivity.class, null, MuyuActivity.class, XiangActivity.class,
        ElectronicBeadsActivity.class, LEDScrollActivity.class, LEDColorfulScrollActivity.class,
        ColorfulScreenActivity.class, WarningActivity.class, AlarmActivity.class,
        GlowStickActivity.class, SettingsActivity.class};
    ViewPager2 banner = home.findViewById(ViewIds.bannerPager);
    // After three seconds of looper time the banner must be on page 1, so it advances by itself on
    // a timer.
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    assertEquals(1, banner.getCurrentItem());
    RecyclerView grid = home.findViewById(ViewIds.featureGrid);
    for (int i = 0; i < tiles.length; i++) {
      grid.findViewHolderForAdapterPosition(i).itemView.performClick();
      if (tiles[i] == null) {
        assertTrue(ShadowDialog.getLatestDialog() instanceof FlashlightDialog);
        continue;
      }
      Intent started = shadowOf(home).getNextStartedActivity();
      assertEquals(tiles[i].getName(), started.getComponent().getClassName());
      // Each target is also built from its intent and must not be finishing after setup, which
      // catches screens that close at once on start.
      assertFalse(open(started).isFinishing());
    }
    home.findViewById(ViewIds.fillLightButton).performClick();
    assertEquals(FillLightActivity.class.getName(),
        shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    home.findViewById(ViewIds.beautyButton).performClick();
    assertEquals(FillLightBeautyActivity.class.getName(),
        shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    home.findViewById(ViewIds.cameraButton).performClick();
    assertEquals(CameraActivity.class.getName(),
        shadowOf(home).getNextStartedActivity().getComponent().getClassName());

    ViewGroup rows = home.findViewById(ViewIds.categoryContainer);
    // Each of the three category rows holds its own RecyclerView, and rowItem clicks the first
    // item of a row.
    assertEquals(3, rows.getChildCount());
    rowItem(rows, 0).performClick();
    Intent beauty = shadowOf(home).getNextStartedActivity();
    assertEquals(FillLightBeautyActivity.class.getName(), beauty.getComponent().getClassName());
    rowItem(rows, 1).performClick();
    Intent camera = shadowOf(home).getNextStartedActivity();
    assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
    // -1 as the default makes a missing defWatermarkId extra fail the check as well as a wrong
    // one.
    assertEquals(602, camera.getIntExtra("defWatermarkId", -1));
    rowItem(rows, 2).performClick();
    Intent pick = shadowOf(home).getNextStartedActivity();
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    // Feeds a picked image back as the GET_CONTENT result; the home screen must answer by starting
    // PhotoEditActivity with its own watermark id.
    shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
        new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    Intent edit = shadowOf(home).getNextStartedActivity();
    assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());
    assertEquals(210, edit.getIntExtra("defWatermarkId", -1));
  }

  /**
   * Only laid-out positions are reachable this way, because findViewHolderForAdapterPosition
   * returns null for items that have no view yet.
   */
  private static View rowItem(ViewGroup rows, int row) {
    RecyclerView items = rows.getChildAt(row).findViewById(ViewIds.categoryItems);
    return items.findViewHolderForAdapterPosition(0).itemView;
  }

  @Test
  public void backTwiceWithinTwoSecondsExits() {
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    home.onBackPressed();
    assertFalse(home.isFinishing());
    // 2100 ms is past the two-second window, so the second press only arms the exit again; the
    // third press comes at once and must finish the activity.
    ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
    home.onBackPressed();
    assertFalse(home.isFinishing());
    home.onBackPressed();
    assertTrue(home.isFinishing());
  }
}
