package com.dorvovex.app.filllight.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Root-only binding. rootView is null until assigned, and getRoot returns it as is.
 */
public final class ActivityAboutBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

}
