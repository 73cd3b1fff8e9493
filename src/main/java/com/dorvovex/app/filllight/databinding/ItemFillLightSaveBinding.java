/*
 * Hands out the CardView stored in the public, reassignable rootView field as this binding's root.
 */
package com.dorvovex.app.filllight.databinding;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemFillLightSaveBinding implements ViewBinding {
    public CardView rootView;

    @Override
    public CardView getRoot() {
        return rootView;
    }
}
