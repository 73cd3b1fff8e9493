/*
 * Holds only a public RelativeLayout root that getRoot returns; nothing here assigns it.
 */
package com.dorvovex.app.filllight.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityAdvancedVideoPlayerBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

}
