/*
 * Holds only a public NestedScrollView root that getRoot returns; nothing here assigns it.
 */
package com.dorvovex.app.filllight.databinding;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class ActivityEmergencyContactBinding implements ViewBinding {
  public NestedScrollView rootView;

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

}
