/*
 * Hands out the FrameLayout stored in the public, reassignable rootView field as this binding's
 * root.
 */
package com.dorvovex.app.filllight.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class DialogEditSentDanmuBinding implements ViewBinding {
    public FrameLayout rootView;

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
