/*
 * Holds a LinearLayout root in a public, assignable field that getRoot returns as is.
 */
package com.dorvovex.app.filllight.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivitySignatureBinding implements ViewBinding {
    public LinearLayout rootLayout;

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
