/*
 * Binds the fragment_first layout, a NestedScrollView holding a button and a text view, into final
 * fields. inflate builds the tree and passes it to bind. bind checks first_button, then
 * first_text, and throws a NullPointerException naming the first one that is absent.
 */
package com.dorvovex.app.filllight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import app.res.LayoutIds;

public final class FragmentFirstBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final TextView firstText;

    public FragmentFirstBinding(@NonNull NestedScrollView rootView, @NonNull Button firstButton,
            @NonNull TextView firstText) {
        this.rootView = rootView;
        // The field named button is filled from the first_button ID.
        this.button = firstButton;
        this.firstText = firstText;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFirstBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.fragment_first, parent, false);
        // A true attachToParent requires a non-null parent, since addView is invoked on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFirstBinding bind(@NonNull View rootView) {
        int id;
        // Because id is set before each lookup, breaking out leaves it at the missing view's ID.
        // With both views absent, only first_button is reported.
        missingId: {
            id = ViewIds.first_button;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ViewIds.first_text;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            // Casting the root fails with a ClassCastException if the layout's root is not a
            // NestedScrollView.
            return new FragmentFirstBinding((NestedScrollView) rootView, firstButton, firstText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
