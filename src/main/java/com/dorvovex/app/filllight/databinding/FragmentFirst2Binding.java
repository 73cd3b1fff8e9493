/*
 * Inflates or wraps the fragment_first2 layout and resolves its ring view, button, two neon text
 * views and preview card into final fields. inflate creates the view tree and hands it to bind.
 * bind looks up each child by ID in a fixed order and builds the binding only once all five are
 * found. A missing child ends the lookup early and raises a NullPointerException naming that
 * child's resource ID. getRoot returns the NestedScrollView root.
 */
package com.dorvovex.app.filllight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvovex.app.filllight.widget.FluorescentRingView;
import com.dorvovex.app.filllight.widget.NeonTextView;
import com.dorvovex.app.filllight.widget.NeonTextViewOne;

import app.res.ViewIds;
import app.res.LayoutIds;

import zhou.colorpalette.camera.PreviewCardView;

public final class FragmentFirst2Binding implements ViewBinding {
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final FluorescentRingView ringView;

    /**
     * Filled from the first_button ID, and ringView is filled from fluorescent_ring.
     */
    @NonNull
    public final Button button;

    @NonNull
    public final NeonTextView neonTextView;

    @NonNull
    public final NeonTextViewOne neonTextViewOne;

    @NonNull
    public final PreviewCardView previewCard;

    public FragmentFirst2Binding(@NonNull NestedScrollView rootView, @NonNull FluorescentRingView fluorescentRing,
            @NonNull Button firstButton, @NonNull NeonTextView neonText, @NonNull NeonTextViewOne neonTextOne,
            @NonNull PreviewCardView previewCard) {
        this.rootView = rootView;
        this.ringView = fluorescentRing;
        this.button = firstButton;
        this.neonTextView = neonText;
        this.neonTextViewOne = neonTextOne;
        this.previewCard = previewCard;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFirst2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach set to false lets the root take its layout params
        // from the parent, and attaching is then done by hand below.
        View root = inflater.inflate(LayoutIds.fragment_first2, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFirst2Binding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so when a lookup returns null and breaks out of the block,
        // id names exactly that missing view. For example, if neon_text is absent, the message
        // reports neon_text and the two later IDs are never checked.
        missingId: {
            id = ViewIds.fluorescent_ring;
            FluorescentRingView fluorescentRing = ViewBindings.findChildViewById(rootView, id);
            if (fluorescentRing == null) {
                break missingId;
            }

            id = ViewIds.first_button;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ViewIds.neon_text;
            NeonTextView neonText = ViewBindings.findChildViewById(rootView, id);
            if (neonText == null) {
                break missingId;
            }

            id = ViewIds.neon_text_one;
            NeonTextViewOne neonTextOne = ViewBindings.findChildViewById(rootView, id);
            if (neonTextOne == null) {
                break missingId;
            }

            id = ViewIds.preview_card;
            PreviewCardView previewCard = ViewBindings.findChildViewById(rootView, id);
            if (previewCard == null) {
                break missingId;
            }

            // The cast requires the layout root to be a NestedScrollView, and any other root type
            // fails here with a ClassCastException.
            return new FragmentFirst2Binding((NestedScrollView) rootView, fluorescentRing, firstButton, neonText,
                    neonTextOne, previewCard);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
