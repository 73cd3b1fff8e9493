/*
 * Hands out the RelativeLayout stored in the public, reassignable rootView field as this binding's
 * root.
 */
package com.dorvovex.app.filllight.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ViewPopupPhotoBinding implements ViewBinding {
    public RelativeLayout rootView;

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
