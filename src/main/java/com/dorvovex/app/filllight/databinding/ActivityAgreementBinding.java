/*
 * Agreement screen binding: inflate builds the layout with no parent, and bind requires a title
 * text and a web view, returning a filled binding only when both are found.
 */
package com.dorvovex.app.filllight.databinding;

import android.widget.RelativeLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Binding for the activity_agreement layout: the root, the title and the page.
 */
public final class ActivityAgreementBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public TextView titleText;

  public WebView webView;

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(LayoutIds.activity_agreement, null, false));
  }

  @NonNull
  public static ActivityAgreementBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before testing it, so breaking out of this block leaves id
    // set to the first view that was not found.
    missingId: {
      id = ViewIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      ActivityAgreementBinding binding = new ActivityAgreementBinding();
      binding.rootView = (RelativeLayout) rootView;
      binding.titleText = titleText;
      binding.webView = webView;
      return binding;
    }
    // Reached only by a break: if title_text is found but web_view is not, id holds web_view and
    // its resource name goes into the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
