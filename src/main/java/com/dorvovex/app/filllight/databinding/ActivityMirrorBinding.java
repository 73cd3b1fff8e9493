/*
 * View binding for the mirror layout: inflate creates the tree from LayoutIds.activityMirror, and
 * bind checks in turn for the camera preview, the overlay mask and the shape icon before building
 * the binding. The first missing view stops the chain and is named in the exception.
 */
package com.dorvovex.app.filllight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Binds the views of the LayoutIds.activityMirror layout that MirrorActivity reads through the
 * binding; the rest it looks up by id.
 */
public final class ActivityMirrorBinding implements ViewBinding {
    /**
     * bind casts the root to FrameLayout, so the layout's root must be one or bind throws
     * ClassCastException.
     */
    public final FrameLayout rootView;
    public final PreviewView previewView;
    public final View overlayMask;
    public final ImageView shapeIcon;

    public ActivityMirrorBinding(FrameLayout rootView, PreviewView previewView, View overlayMask, ImageView shapeIcon) {
        this.rootView = rootView;
        this.previewView = previewView;
        this.overlayMask = overlayMask;
        this.shapeIcon = shapeIcon;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityMirrorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMirrorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent only supplies layout params; it is added only when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(LayoutIds.activityMirror, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMirrorBinding bind(View rootView) {
        // id is set before each lookup so that the error after the nested checks reports the first
        // view not found.
        int id = ViewIds.previewView;
        PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
        if (previewView != null) {
            id = ViewIds.overlayMask;
            View overlayMask = ViewBindings.findChildViewById(rootView, id);
            if (overlayMask != null) {
                id = ViewIds.shapeIcon;
                ImageView shapeIcon = ViewBindings.findChildViewById(rootView, id);
                if (shapeIcon != null) {
                    return new ActivityMirrorBinding((FrameLayout) rootView, previewView, overlayMask, shapeIcon);
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
