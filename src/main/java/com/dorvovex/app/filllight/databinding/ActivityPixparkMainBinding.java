/*
 * Keeps a RelativeLayout root in a public, assignable field, and getRoot returns whatever value it
 * currently holds.
 */
package com.dorvovex.app.filllight.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityPixparkMainBinding implements ViewBinding {
    public RelativeLayout rootLayout;

    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
