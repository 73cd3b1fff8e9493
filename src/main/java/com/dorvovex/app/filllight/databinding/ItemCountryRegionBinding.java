/*
 * Hands out the TextView stored in the public, reassignable rootView field as this binding's root.
 */
package com.dorvovex.app.filllight.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ItemCountryRegionBinding implements ViewBinding {
    public TextView rootView;

    @Override
    public TextView getRoot() {
        return rootView;
    }
}
