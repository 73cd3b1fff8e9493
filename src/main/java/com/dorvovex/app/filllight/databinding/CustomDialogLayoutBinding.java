/*
 * Holds a LinearLayout root assigned from outside; getRoot returns the public rootView field as it
 * stands.
 */
package com.dorvovex.app.filllight.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CustomDialogLayoutBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
