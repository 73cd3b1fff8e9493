/*
 * Holds a FrameLayout root that callers set directly; getRoot returns that field as the binding's
 * root.
 */
package com.dorvovex.app.filllight.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogAgreementBinding implements ViewBinding {
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
