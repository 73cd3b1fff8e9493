/*
 * Holds only a public FrameLayout root that getRoot returns; nothing here assigns it.
 */
package com.dorvovex.app.filllight.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityElectronicBeadsBinding implements ViewBinding {
  public FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

}
