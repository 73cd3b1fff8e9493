/*
 * Opens the merit ranking the way the app does, from the wooden-fish screen's bottom panel, and
 * checks both of its lists. The first list has 34 rows whose scores are raw values passed through
 * MeritCalculator.computeMerit and then MeritRankAdapter.formatCount. Tapping the top title swaps
 * in a 20-row second list and relabels the title.
 */
package com.dorvovex.app.filllight.Module.Lumi.muyu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovex.app.filllight.R;
import com.dorvovex.app.filllight.adapter.MeritRankAdapter;

import merit.MeritCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MeritRankActivityTest {

  /**
   * Reads a row's TextView by id; the cast fails if the id names any other kind of view.
   */
  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  @Test
  public void rankShowsTheComputedListsAndSwitchesOnATitleTap() {
    MuyuActivity muyu = Robolectric.buildActivity(MuyuActivity.class).setup().get();
    muyu.findViewById(R.id.bottomPanel).performClick();
    Intent intent = shadowOf(muyu).getNextStartedActivity();
    MeritRankActivity a = Robolectric.buildActivity(MeritRankActivity.class, intent).setup().get();
    RecyclerView list = a.findViewById(R.id.meritRankList);
    // Lets the list's layout and any posted work finish, so view holders for the first rows exist
    // before they are looked up.
    ShadowLooper.idleMainLooper();
    assertEquals(34, list.getAdapter().getItemCount());
    View first = list.findViewHolderForAdapterPosition(0).itemView;
    assertEquals("Devotee 01", text(first, R.id.nameText));
    // The expected score is built with the same helpers the screen uses, so the check holds
    // whatever number format the locale gives.
    assertEquals(MeritRankAdapter.formatCount(MeritCalculator.computeMerit(12780), a), text(first, R.id.scoreText));
    assertEquals(R.drawable.merit_medal_gold,
        shadowOf(((ImageView) first.findViewById(R.id.medalImage)).getDrawable()).getCreatedFromResId());
    // Ranks are shown zero-padded to two digits: position 3 reads 04.
    assertEquals("04", text(list.findViewHolderForAdapterPosition(3).itemView, R.id.rankText));

    a.findViewById(R.id.meritRankTopTitle).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(20, list.getAdapter().getItemCount());
    assertEquals(a.getString(R.string.secondRankLabel), text(a.findViewById(R.id.main), R.id.meritRankTopTitle));
    View second = list.findViewHolderForAdapterPosition(1).itemView;
    assertEquals("Temple 02", text(second, R.id.nameText));
    // 143789 × 14638.655 / 141600 = 14864, then grown once more.
    assertEquals(MeritRankAdapter.formatCount(MeritCalculator.computeMerit(14864), a), text(second, R.id.scoreText));
  }
}
