/*
 * Holds a ConstraintLayout root that callers set directly; getRoot returns that public field as
 * the binding's root.
 */
package com.dorvovex.app.filllight.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ContentSplashBinding implements ViewBinding {
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
