/*
 * Binds the fragment_second2 layout, a NestedScrollView with a button and a text view, into final
 * fields. inflate creates the tree and hands it to bind. bind checks second_button, then
 * second_text, and throws a NullPointerException naming the first absent ID. The lookups match
 * those of the fragment_second binding, and only the inflated layout differs.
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

public final class FragmentSecond2Binding implements ViewBinding {
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final TextView secondText;

    public FragmentSecond2Binding(@NonNull NestedScrollView rootView, @NonNull Button secondButton,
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
    public static FragmentSecond2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.fragment_second2, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSecond2Binding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup, so a null result breaks out with id still naming that
        // view. If both are missing, only second_button appears in the message.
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

            // The cast requires the layout root to be a NestedScrollView, and another root type
            // throws a ClassCastException.
            return new FragmentSecond2Binding((NestedScrollView) rootView, secondButton, secondText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
