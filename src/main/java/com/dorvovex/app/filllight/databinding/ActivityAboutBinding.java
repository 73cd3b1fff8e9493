/*
 * Builds the about screen's view binding: inflate creates the layout with no parent and hands it
 * to bind, which looks up the version text and fails fast if it is absent.
 */
package com.dorvovex.app.filllight.databinding;

import android.widget.RelativeLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Binding for the activity_about layout: the root and the version text.
 */
public final class ActivityAboutBinding implements ViewBinding {
  /**
   * Public and assigned only in bind; a binding made any other way has a null root.
   */
  public RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public TextView versionText;

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(LayoutIds.activity_about, null, false));
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id = ViewIds.version_text;
    TextView versionText = ViewBindings.findChildViewById(rootView, id);
    if (versionText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      // The message carries the full resource name of the missing ID, as returned by
      // getResourceName.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    ActivityAboutBinding binding = new ActivityAboutBinding();
    binding.rootView = (RelativeLayout) rootView;
    binding.versionText = versionText;
    return binding;
  }
}
