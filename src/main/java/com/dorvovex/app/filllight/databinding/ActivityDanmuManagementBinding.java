/*
 * Danmu management binding: inflate creates the layout and bind collects the input field, add
 * button and list, rejecting the layout if any is absent.
 */
package com.dorvovex.app.filllight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Binding for the danmu management layout: the input, its add button and the list.
 */
public final class ActivityDanmuManagementBinding implements ViewBinding {
  public LinearLayout rootView;

  public EditText inputText;

  public Button addButton;

  public ListView listView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityDanmuManagementBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated unattached, then added manually when attachToParent is true, so bind always gets the
   * layout root; parent must be non-null in that case.
   */
  public static ActivityDanmuManagementBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.activity_danmu_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All three lookups run before the single check, and the instance is filled field by field, so
   * nothing short-circuits on the first miss.
   */
  public static ActivityDanmuManagementBinding bind(View rootView) {
    ActivityDanmuManagementBinding binding = new ActivityDanmuManagementBinding();
    binding.rootView = (LinearLayout) rootView;
    binding.inputText = ViewBindings.findChildViewById(rootView, ViewIds.inputText);
    binding.addButton = ViewBindings.findChildViewById(rootView, ViewIds.addButton);
    binding.listView = ViewBindings.findChildViewById(rootView, ViewIds.listView);
    if (binding.inputText == null || binding.addButton == null || binding.listView == null) {
      // The error names the layout rather than the absent view, so the same message covers any
      // combination of missing views.
      throw new NullPointerException("Missing required view in " + rootView.getResources().getResourceName(LayoutIds.activity_danmu_management));
    }
    return binding;
  }
}
