/*
 * Hands out the LinearLayout stored in the public, reassignable rootView field as this binding's
 * root.
 */
package com.dorvovex.app.filllight.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ViewMediaControllerBinding implements ViewBinding {
    public LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
