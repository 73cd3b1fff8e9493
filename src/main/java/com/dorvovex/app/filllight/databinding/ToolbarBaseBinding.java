/*
 * Hands out the plain View stored in the public, reassignable rootView field as the root.
 */
package com.dorvovex.app.filllight.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ToolbarBaseBinding implements ViewBinding {
    public View rootView;

    @Override
    public View getRoot() {
        return rootView;
    }
}
