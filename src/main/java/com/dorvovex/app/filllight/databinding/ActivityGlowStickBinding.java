/*
 * Binds a second activity layout whose root is a ConstraintLayout, using the same pattern as the
 * other binding: inflate, then bind, then the constructor. bind looks up each required child by ID
 * in a fixed order and throws with the resource name of the first one it cannot find. The root is
 * cast rather than looked up and is stored in both rootView and contentLayout. Several ID
 * constants also appear in the other binding, each searched only within its own tree.
 */
package com.dorvovex.app.filllight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvovex.app.filllight.widget.FluorescentStickView;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Each instance holds final references into one inflated tree, so it must be rebuilt if that tree
 * is inflated again.
 */
public final class ActivityGlowStickBinding implements ViewBinding {
  /**
   * bind puts the inflated root here and, as contentLayout, into a second field, so the two are
   * one object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout slotOne;

  @NonNull
  public final FrameLayout slotTwo;

  @NonNull
  public final FrameLayout slotThree;

  @NonNull
  public final FrameLayout slotFour;

  @NonNull
  public final FrameLayout slotFive;

  @NonNull
  public final FrameLayout slotSix;

  @NonNull
  public final FrameLayout slotSeven;

  @NonNull
  public final ImageButton powerButton;

  @NonNull
  public final ImageButton colorButton;

  @NonNull
  public final ImageButton modeButton;

  @NonNull
  public final FluorescentStickView glowStick;

  @NonNull
  public final LinearLayout rowPanel;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatSeekBar brightnessBar;

  @NonNull
  public final TextView labelText;

  /**
   * Like the six fields after it, declared as a plain View, so only View methods are reachable
   * without a cast.
   */
  @NonNull
  public final View indicatorOne;

  @NonNull
  public final View indicatorTwo;

  @NonNull
  public final View indicatorThree;

  @NonNull
  public final View indicatorFour;

  @NonNull
  public final View indicatorFive;

  @NonNull
  public final View indicatorSix;

  @NonNull
  public final View indicatorSeven;

  /**
   * Arguments are matched to fields by position, and here each parameter has the same name as its
   * field. The call in bind must keep this order.
   */
  public ActivityGlowStickBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout slotOne, @NonNull FrameLayout slotTwo, @NonNull FrameLayout slotThree,
      @NonNull FrameLayout slotFour, @NonNull FrameLayout slotFive, @NonNull FrameLayout slotSix,
      @NonNull FrameLayout slotSeven, @NonNull ImageButton powerButton,
      @NonNull ImageButton colorButton, @NonNull ImageButton modeButton,
      @NonNull FluorescentStickView glowStick, @NonNull LinearLayout rowPanel,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatSeekBar brightnessBar,
      @NonNull TextView labelText, @NonNull View indicatorOne, @NonNull View indicatorTwo,
      @NonNull View indicatorThree, @NonNull View indicatorFour, @NonNull View indicatorFive,
      @NonNull View indicatorSix, @NonNull View indicatorSeven) {
    this.rootView = rootView;
    this.slotOne = slotOne;
    this.slotTwo = slotTwo;
    this.slotThree = slotThree;
    this.slotFour = slotFour;
    this.slotFive = slotFive;
    this.slotSix = slotSix;
    this.slotSeven = slotSeven;
    this.powerButton = powerButton;
    this.colorButton = colorButton;
    this.modeButton = modeButton;
    this.glowStick = glowStick;
    this.rowPanel = rowPanel;
    this.contentLayout = contentLayout;
    this.brightnessBar = brightnessBar;
    this.labelText = labelText;
    this.indicatorOne = indicatorOne;
    this.indicatorTwo = indicatorTwo;
    this.indicatorThree = indicatorThree;
    this.indicatorFour = indicatorFour;
    this.indicatorFive = indicatorFive;
    this.indicatorSix = indicatorSix;
    this.indicatorSeven = indicatorSeven;
  }

  /**
   * Returns the ConstraintLayout root, the same object held in contentLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the XML root's layout params are not
   * resolved against a container.
   */
  @NonNull
  public static ActivityGlowStickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static ActivityGlowStickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the returned view is the layout root, not parent.
    // Attaching, if asked for, is done separately below.
    View root = inflater.inflate(LayoutIds.p, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws if any required child is missing, even when the root was already added to parent.
    return bind(root);
  }

  /**
   * Returns a binding with every field non-null or throws. The first child not found stops the
   * lookup.
   */
  @NonNull
  public static ActivityGlowStickBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves this block with id holding the failed lookup's ID, which the code after the
    // block reports.
    missingId: {
      id = ViewIds.w1;
      FrameLayout slotOne = ViewBindings.findChildViewById(rootView, id);
      if (slotOne == null) {
        break missingId;
      }

      id = ViewIds.x1;
      FrameLayout slotTwo = ViewBindings.findChildViewById(rootView, id);
      if (slotTwo == null) {
        break missingId;
      }

      id = ViewIds.y1;
      FrameLayout slotThree = ViewBindings.findChildViewById(rootView, id);
      if (slotThree == null) {
        break missingId;
      }

      id = ViewIds.z1;
      FrameLayout slotFour = ViewBindings.findChildViewById(rootView, id);
      if (slotFour == null) {
        break missingId;
      }

      id = ViewIds.A1;
      FrameLayout slotFive = ViewBindings.findChildViewById(rootView, id);
      if (slotFive == null) {
        break missingId;
      }

      id = ViewIds.B1;
      FrameLayout slotSix = ViewBindings.findChildViewById(rootView, id);
      if (slotSix == null) {
        break missingId;
      }

      id = ViewIds.C1;
      FrameLayout slotSeven = ViewBindings.findChildViewById(rootView, id);
      if (slotSeven == null) {
        break missingId;
      }

      // The same ID constant is used in the other binding for a different field. That causes no
      // clash, because each bind searches only the tree it is given.
      id = ViewIds.a2;
      ImageButton powerButton = ViewBindings.findChildViewById(rootView, id);
      if (powerButton == null) {
        break missingId;
      }

      id = ViewIds.d2;
      ImageButton colorButton = ViewBindings.findChildViewById(rootView, id);
      if (colorButton == null) {
        break missingId;
      }

      id = ViewIds.r2;
      ImageButton modeButton = ViewBindings.findChildViewById(rootView, id);
      if (modeButton == null) {
        break missingId;
      }

      id = ViewIds.D2;
      // A child that exists but is not this class fails with ClassCastException at the assignment,
      // not with the missing-ID exception.
      FluorescentStickView glowStick = ViewBindings.findChildViewById(rootView, id);
      if (glowStick == null) {
        break missingId;
      }

      id = ViewIds.G2;
      LinearLayout rowPanel = ViewBindings.findChildViewById(rootView, id);
      if (rowPanel == null) {
        break missingId;
      }

      // Not a lookup, so it cannot cause the missing-ID error. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ViewIds.m4;
      AppCompatSeekBar brightnessBar = ViewBindings.findChildViewById(rootView, id);
      if (brightnessBar == null) {
        break missingId;
      }

      id = ViewIds.r5;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.H6;
      View indicatorOne = ViewBindings.findChildViewById(rootView, id);
      if (indicatorOne == null) {
        break missingId;
      }

      id = ViewIds.I6;
      View indicatorTwo = ViewBindings.findChildViewById(rootView, id);
      if (indicatorTwo == null) {
        break missingId;
      }

      id = ViewIds.J6;
      View indicatorThree = ViewBindings.findChildViewById(rootView, id);
      if (indicatorThree == null) {
        break missingId;
      }

      id = ViewIds.K6;
      View indicatorFour = ViewBindings.findChildViewById(rootView, id);
      if (indicatorFour == null) {
        break missingId;
      }

      id = ViewIds.L6;
      View indicatorFive = ViewBindings.findChildViewById(rootView, id);
      if (indicatorFive == null) {
        break missingId;
      }

      id = ViewIds.M6;
      View indicatorSix = ViewBindings.findChildViewById(rootView, id);
      if (indicatorSix == null) {
        break missingId;
      }

      id = ViewIds.N6;
      View indicatorSeven = ViewBindings.findChildViewById(rootView, id);
      if (indicatorSeven == null) {
        break missingId;
      }

      // The root goes in twice: as rootView and, through contentLayout, as a second field for the
      // same object.
      return new ActivityGlowStickBinding((ConstraintLayout) rootView, slotOne, slotTwo,
          slotThree, slotFour, slotFive, slotSix, slotSeven, powerButton, colorButton, modeButton,
          glowStick, rowPanel, contentLayout, brightnessBar, labelText, indicatorOne, indicatorTwo,
          indicatorThree, indicatorFour, indicatorFive, indicatorSix, indicatorSeven);
    }
    // Resolves the failed numeric ID to its resource name for the message. Only the first missing
    // ID in lookup order is named.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means the inflated layout lacks a required view, not that a
    // caller passed null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
