/*
 * Binds the fragment_second layout, a NestedScrollView with a button and a text view, into final
 * fields. inflate builds the view tree and delegates to bind. bind looks up second_button, then
 * second_text, and raises a NullPointerException carrying the resource name of the first one not
 * found.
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

public final class FragmentSecondBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final TextView secondText;

    public FragmentSecondBinding(@NonNull NestedScrollView rootView, @NonNull Button secondButton,
            @NonNull TextView secondText) {
        this.rootView = rootView;
        // The field named button is filled from the second_button ID.
        this.button = secondButton;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSecondBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets inflation use the parent's layout params,
        // while attaching happens only through the addView call below.
        View root = inflater.inflate(LayoutIds.fragment_second, parent, false);
        // With attachToParent true, parent must be non-null because addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSecondBinding bind(@NonNull View rootView) {
        int id;
        // Since id is updated before every lookup, the break leaves it at the ID that returned
        // null. A layout lacking only second_text reports second_text.
        missingId: {
            id = ViewIds.second_button;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = ViewIds.second_text;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            return new FragmentSecondBinding((NestedScrollView) rootView, secondButton, secondText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
