/*
 * Binds the activity_warning layout to two buttons, two FluorescentRingView views and the root
 * ConstraintLayout. inflate builds the tree and calls bind, which looks up four children by id in
 * a fixed order and throws a NullPointerException naming the first one not found. The root is then
 * cast and stored both as rootView and as top. The constructor's parameter names differ from the
 * names of the fields they fill.
 */
package com.dorvovex.app.filllight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvovex.app.filllight.widget.FluorescentRingView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ActivityWarningBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from the view under dialog_camera.
   */
  @NonNull
  public final ImageButton closeButton;

  /**
   * Filled from the view under iv_last_pic, looked up as an ImageButton.
   */
  @NonNull
  public final ImageButton secondButton;

  /**
   * Filled from the view under large_clockwise_stepped.
   */
  @NonNull
  public final FluorescentRingView leftRingView;

  /**
   * Filled from the view under large_counterclockwise_gradient.
   */
  @NonNull
  public final FluorescentRingView rightRingView;

  /**
   * Same object as rootView; bind casts the root rather than finding a child.
   */
  @NonNull
  public final ConstraintLayout top;

  /**
   * Parameter names follow bind's lookup variables, not the fields. The two ImageButton and the
   * two FluorescentRingView parameters share types, so swapping either pair still compiles but
   * fills the wrong fields.
   */
  public ActivityWarningBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClose, @NonNull ImageButton btnFifth,
      @NonNull FluorescentRingView largeClockwiseStepped,
      @NonNull FluorescentRingView largeCounterclockwiseGradient,
      @NonNull ConstraintLayout top) {
    this.rootView = rootView;
    this.closeButton = btnClose;
    this.secondButton = btnFifth;
    this.leftRingView = largeClockwiseStepped;
    this.rightRingView = largeCounterclockwiseGradient;
    this.top = top;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false so the layout's root comes back for bind; parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.activity_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWarningBinding bind(@NonNull View rootView) {
    // id holds the view id last looked up, so a missing view can be named in the exception.
    int id;
    missingId: {
      // dialog_camera is looked up first, so if both buttons are missing the message names
      // dialog_camera.
      id = ViewIds.dialog_camera;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = ViewIds.iv_last_pic;
      ImageButton btnFifth = ViewBindings.findChildViewById(rootView, id);
      if (btnFifth == null) {
        break missingId;
      }

      id = ViewIds.large_clockwise_stepped;
      FluorescentRingView largeClockwiseStepped = ViewBindings.findChildViewById(rootView, id);
      if (largeClockwiseStepped == null) {
        break missingId;
      }

      id = ViewIds.large_counterclockwise_gradient;
      FluorescentRingView largeCounterclockwiseGradient = ViewBindings.findChildViewById(rootView, id);
      if (largeCounterclockwiseGradient == null) {
        break missingId;
      }

      // The cast comes after all four lookups, so a missing child is reported before a wrong root
      // type would fail here.
      ConstraintLayout top = (ConstraintLayout) rootView;

      return new ActivityWarningBinding((ConstraintLayout) rootView, btnClose, btnFifth,
          largeClockwiseStepped, largeCounterclockwiseGradient, top);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
