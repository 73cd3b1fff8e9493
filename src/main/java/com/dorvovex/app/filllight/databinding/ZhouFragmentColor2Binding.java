/*
 * Binds the zhou_fragment_color2 layout into final fields. Its FrameLayout root holds a colour
 * board, a colour wheel, two buttons, a linear layout, two seek bars and four text views. inflate
 * creates the tree and delegates to bind. bind resolves the eleven children by ID in a fixed order
 * and constructs the binding only when every one is present. The first missing child stops the
 * search and produces a NullPointerException whose message carries that child's resource name.
 */
package com.dorvovex.app.filllight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import app.res.LayoutIds;

import zhou.colorpalette.core.ColorBoard;
import zhou.colorpalette.core.ColorWheel;

public final class ZhouFragmentColor2Binding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * Filled from color_first_button. Likewise, seekBar comes from color_first_seek_bar, textView1
     * from color_first_text and textView2 from color_second_text.
     */
    @NonNull
    public final Button button;

    @NonNull
    public final ColorBoard colorBoard;

    @NonNull
    public final ColorWheel colorWheel;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final AppCompatSeekBar seekBar;

    @NonNull
    public final AppCompatSeekBar secondSeekBar;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    /**
     * The parameter order matches the lookup order in bind. Same-typed views, such as the two
     * buttons, two seek bars or four text views, are told apart only by their position here.
     */
    public ZhouFragmentColor2Binding(@NonNull FrameLayout rootView, @NonNull Button firstButton,
            @NonNull ColorBoard colorBoard, @NonNull ColorWheel colorWheel, @NonNull Button secondButton,
            @NonNull LinearLayout linearLayout, @NonNull AppCompatSeekBar firstSeekBar,
            @NonNull AppCompatSeekBar secondSeekBar, @NonNull TextView firstText, @NonNull TextView secondText,
            @NonNull TextView thirdText, @NonNull TextView fourthText) {
        this.rootView = rootView;
        this.button = firstButton;
        this.colorBoard = colorBoard;
        this.colorWheel = colorWheel;
        this.secondButton = secondButton;
        this.linearLayout = linearLayout;
        this.seekBar = firstSeekBar;
        this.secondSeekBar = secondSeekBar;
        this.textView1 = firstText;
        this.textView2 = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZhouFragmentColor2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets inflation apply the parent's layout params,
        // and attaching then happens only through the addView call below.
        View root = inflater.inflate(LayoutIds.zhou_fragment_color2, parent, false);
        // With attachToParent true, parent must be non-null because addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZhouFragmentColor2Binding bind(@NonNull View rootView) {
        int id;
        // Each step assigns id before its lookup, so a break leaves id at the view that came back
        // null. For instance, if color_wheel is missing, the button and board succeed and the
        // wheel lookup fails. The exception then names color_wheel, and the eight later IDs go
        // unchecked.
        missingId: {
            id = ViewIds.color_first_button;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ViewIds.color_board;
            ColorBoard colorBoard = ViewBindings.findChildViewById(rootView, id);
            if (colorBoard == null) {
                break missingId;
            }

            id = ViewIds.color_wheel;
            ColorWheel colorWheel = ViewBindings.findChildViewById(rootView, id);
            if (colorWheel == null) {
                break missingId;
            }

            id = ViewIds.color_second_button;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = ViewIds.color_layout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            // The two seek bars share a type, so only the color_first_seek_bar and
            // color_second_seek_bar IDs keep them apart.
            id = ViewIds.color_first_seek_bar;
            AppCompatSeekBar firstSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (firstSeekBar == null) {
                break missingId;
            }

            id = ViewIds.color_second_seek_bar;
            AppCompatSeekBar secondSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (secondSeekBar == null) {
                break missingId;
            }

            id = ViewIds.color_first_text;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ViewIds.color_second_text;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = ViewIds.color_third_text;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = ViewIds.color_fourth_text;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout, and a different root type
            // throws a ClassCastException here.
            return new ZhouFragmentColor2Binding((FrameLayout) rootView, firstButton, colorBoard, colorWheel,
                    secondButton, linearLayout, firstSeekBar, secondSeekBar, firstText, secondText, thirdText,
                    fourthText);
        }
        // getResourceName turns the numeric ID into its package:type/entry form for the error
        // message, for example one ending in id/color_wheel.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
