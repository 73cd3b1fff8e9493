/*
 * Danmu screen binding over a FrameLayout root: the inflate overloads build the layout and pass it
 * to bind, which requires six buttons, a frame container, a linear container, an ExoPlayer
 * PlayerView and a DanmakuView. bind stops at the first view it cannot find and throws with that
 * view's resource name; otherwise it hands all ten views to the constructor, which stores them in
 * final fields.
 */
package com.dorvovex.app.filllight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import app.res.ViewIds;
import app.res.LayoutIds;

import master.flame.danmaku.ui.widget.DanmakuView;

public final class ActivityDanmuBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final Button fourthButton;

  /**
   * frameContainer and linearContainer are child views found by ID, separate from the root
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final Button fifthButton;

  @NonNull
  public final Button sixthButton;

  @NonNull
  public final DanmakuView danmakuView;

  /**
   * Parameter order matters: bind passes the views in lookup order, where fifthButton and
   * sixthButton come after playerView, not after fourthButton.
   */
  public ActivityDanmuBinding(@NonNull FrameLayout rootView, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull Button thirdButton, @NonNull Button fourthButton,
      @NonNull FrameLayout frameContainer, @NonNull LinearLayout linearContainer,
      @NonNull PlayerView playerView, @NonNull Button fifthButton, @NonNull Button sixthButton,
      @NonNull DanmakuView danmakuView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.frameContainer = frameContainer;
    this.linearContainer = linearContainer;
    this.playerView = playerView;
    this.fifthButton = fifthButton;
    this.sixthButton = sixthButton;
    this.danmakuView = danmakuView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDanmuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDanmuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the layout root; the manual addView that follows
    // attaches it when requested.
    View root = inflater.inflate(LayoutIds.activity_danmu, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDanmuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Ten lookups run in a fixed order, each storing its ID in id first; the first null breaks out
    // with id still naming that view.
    missingId: {
      id = ViewIds.danmu_first_button;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ViewIds.danmu_second_button;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ViewIds.danmu_third_button;
      Button thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = ViewIds.danmu_fourth_button;
      Button fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = ViewIds.danmu_frame_layout;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = ViewIds.danmu_linear_layout;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = ViewIds.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = ViewIds.danmu_fifth_button;
      Button fifthButton = ViewBindings.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      id = ViewIds.danmu_sixth_button;
      Button sixthButton = ViewBindings.findChildViewById(rootView, id);
      if (sixthButton == null) {
        break missingId;
      }

      // The DanmakuView is checked last, so it is only looked up after all nine other views were
      // found.
      id = ViewIds.danmaku_view;
      DanmakuView danmakuView = ViewBindings.findChildViewById(rootView, id);
      if (danmakuView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ActivityDanmuBinding((FrameLayout) rootView, firstButton, secondButton,
          thirdButton, fourthButton, frameContainer, linearContainer, playerView, fifthButton,
          sixthButton, danmakuView);
    }
    // Example: if all four buttons are found but danmu_frame_layout is not, id still holds
    // danmu_frame_layout and the exception names it; later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
