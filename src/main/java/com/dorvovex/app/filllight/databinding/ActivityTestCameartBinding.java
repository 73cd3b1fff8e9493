/*
 * Holds a RelativeLayout root that callers assign directly; getRoot returns that field as the
 * binding's root.
 */
package com.dorvovex.app.filllight.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityTestCameartBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
