/*
 * View binding for the home layout: inflate builds it from LayoutIds.activity_main, and bind looks
 * up the indicator row and the three buttons by id, throwing if any is absent. Use inflate for a
 * new view tree or bind for one already inflated; getRoot returns the root passed in.
 */
package com.dorvovex.app.filllight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Binding for the home layout: the banner indicator row and the three main buttons.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final View fillLightButton;

  @NonNull
  public final View beautyButton;

  @NonNull
  public final View cameraButton;

  public ActivityMainBinding(@NonNull View rootView, @NonNull LinearLayout indicatorLayout,
      @NonNull View fillLightButton, @NonNull View beautyButton, @NonNull View cameraButton) {
    this.rootView = rootView;
    this.indicatorLayout = indicatorLayout;
    this.fillLightButton = fillLightButton;
    this.beautyButton = beautyButton;
    this.cameraButton = cameraButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false so the parent only supplies layout params; adding to it
    // happens just below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutIds.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // Labelled block: each failed lookup breaks out to the error below, so reaching the return
    // means all four views were found.
    missingId: {
      id = ViewIds.indicatorLayout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = ViewIds.fillLightButton;
      View fillLightButton = ViewBindings.findChildViewById(rootView, id);
      if (fillLightButton == null) {
        break missingId;
      }

      id = ViewIds.beautyButton;
      View beautyButton = ViewBindings.findChildViewById(rootView, id);
      if (beautyButton == null) {
        break missingId;
      }

      id = ViewIds.cameraButton;
      View cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      return new ActivityMainBinding(rootView, indicatorLayout, fillLightButton, beautyButton,
          cameraButton);
    }
    // If fillLightButton is absent, id is still ViewIds.fillLightButton here and the message ends
    // with its full name in package:type/entry form from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
