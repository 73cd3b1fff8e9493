/*
 * Hands out the ScrollView stored in the public, reassignable rootView field as this binding's
 * root.
 */
package com.dorvovex.app.filllight.databinding;

import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

public final class DialogLedControlBinding implements ViewBinding {
    public ScrollView rootView;

    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
