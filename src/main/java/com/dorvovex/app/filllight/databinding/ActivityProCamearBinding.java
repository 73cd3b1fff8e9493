/*
 * Turns the pro camera activity layout into an object with typed, final references to its buttons,
 * sliders, tabs, CameraX PreviewView and the app's CameraCaptureButton. Both inflate overloads end
 * in bind, which finds twenty-nine child views by id in a fixed order. If one is missing, bind
 * throws a NullPointerException naming the first missing id. The root must be a ConstraintLayout,
 * and it is stored twice, as rootLayout and as innerLayout, so both fields refer to one object.
 */
package com.dorvovex.app.filllight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;
import com.google.android.material.tabs.TabLayout;
import com.dorvovex.app.filllight.widget.CameraCaptureButton;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Each field is final and set once in the constructor, so a binding always refers to the views of
 * the one tree it was built from; inflating again needs a new binding.
 */
public final class ActivityProCamearBinding implements ViewBinding {
    /**
     * After bind this is the same object as innerLayout, because bind passes the cast root view
     * for both parameters; getRoot returns it.
     */
    public final ConstraintLayout rootLayout;
    public final CardView cardPanel;
    public final Button firstButton;
    public final Button secondButton;
    public final ImageButton firstImageButton;
    public final Button thirdButton;
    public final ImageButton secondImageButton;
    public final ImageButton thirdImageButton;
    /**
     * CameraCaptureButton is the app's own widget class. The view with this id must be of that
     * class or a subclass, or the cast in bind throws ClassCastException.
     */
    public final CameraCaptureButton captureButton;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;
    public final ConstraintLayout innerLayout;
    /**
     * Filled from ViewIds.cameraFrameContainer, not from an id named after this field, so a
     * missing view is reported under that resource name.
     */
    public final FrameLayout frameContainer;
    public final Slider firstSlider;
    public final Slider secondSlider;
    public final ImageView previewImage;
    public final LinearLayout toolsPanel;
    public final HorizontalScrollView scrollPanel;
    public final LinearLayout optionsRow;
    public final LinearLayout footerPanel;
    public final LinearLayout headerPanel;
    public final RelativeLayout overlayLayout;
    public final LinearLayout bottomBar;
    /**
     * CameraX PreviewView; bind only locates it and connects it to no camera.
     */
    public final PreviewView cameraPreview;
    public final TextView statusLabel;
    public final Slider exposureSlider;
    public final TabLayout modeTabs;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final TextView thirdLabel;
    public final Slider zoomSlider;

    /**
     * Copies each argument into the field of the same name without checks. Many parameters share a
     * type, for example seven LinearLayout and four Slider parameters, so swapping two of one type
     * still compiles but binds the wrong views. bind must keep this order, and it passes the same
     * ConstraintLayout as both the first and the twelfth argument.
     */
    public ActivityProCamearBinding(ConstraintLayout rootLayout, CardView cardPanel, Button firstButton, Button secondButton, ImageButton firstImageButton, Button thirdButton, ImageButton secondImageButton, ImageButton thirdImageButton, CameraCaptureButton captureButton, LinearLayout leftPanel, LinearLayout rightPanel, ConstraintLayout innerLayout, FrameLayout frameContainer, Slider firstSlider, Slider secondSlider, ImageView previewImage, LinearLayout toolsPanel, HorizontalScrollView scrollPanel, LinearLayout optionsRow, LinearLayout footerPanel, LinearLayout headerPanel, RelativeLayout overlayLayout, LinearLayout bottomBar, PreviewView cameraPreview, TextView statusLabel, Slider exposureSlider, TabLayout modeTabs, TextView firstLabel, TextView secondLabel, TextView thirdLabel, Slider zoomSlider) {
        this.rootLayout = rootLayout;
        this.cardPanel = cardPanel;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstImageButton = firstImageButton;
        this.thirdButton = thirdButton;
        this.secondImageButton = secondImageButton;
        this.thirdImageButton = thirdImageButton;
        this.captureButton = captureButton;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.innerLayout = innerLayout;
        this.frameContainer = frameContainer;
        this.firstSlider = firstSlider;
        this.secondSlider = secondSlider;
        this.previewImage = previewImage;
        this.toolsPanel = toolsPanel;
        this.scrollPanel = scrollPanel;
        this.optionsRow = optionsRow;
        this.footerPanel = footerPanel;
        this.headerPanel = headerPanel;
        this.overlayLayout = overlayLayout;
        this.bottomBar = bottomBar;
        this.cameraPreview = cameraPreview;
        this.statusLabel = statusLabel;
        this.exposureSlider = exposureSlider;
        this.modeTabs = modeTabs;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.zoomSlider = zoomSlider;
    }

    /**
     * Returns the ConstraintLayout root with a covariant type. After bind this is also the
     * innerLayout field, so properties set through either one show through both.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and no attachment; with no parent, the root's layout_ attributes are
     * not turned into layout parameters at inflation.
     */
    public static ActivityProCamearBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent needs a non-null parent, since parent.addView is called on it; with
     * false, parent may be null.
     */
    public static ActivityProCamearBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the new root, which bind needs, instead
        // of parent. parent still shapes the root's layout parameters, and the attaching is done
        // by hand below.
        View root = inflater.inflate(LayoutIds.activityProCamear, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so a missing view throws while the root is already
        // inside parent.
        return bind(root);
    }

    /**
     * Nests one if per lookup. Success returns from the innermost branch, while any null skips the
     * rest and falls through to the error code after the last brace.
     */
    public static ActivityProCamearBinding bind(View rootView) {
        // id is set before each lookup, so it holds the id of the first one that returns null; for
        // example, with cardPanel present and firstButton missing, id ends as ViewIds.firstButton.
        int id = ViewIds.cardPanel;
        // findChildViewById searches below rootView, not rootView itself, and returns null when no
        // descendant has the id. A descendant with the id but of another class makes the cast
        // throw ClassCastException, which skips the error message below.
        CardView cardPanel = (CardView) ViewBindings.findChildViewById(rootView, id);
        if (cardPanel != null) {
            id = ViewIds.firstButton;
            Button firstButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (firstButton != null) {
                id = ViewIds.secondButton;
                Button secondButton = (Button) ViewBindings.findChildViewById(rootView, id);
                if (secondButton != null) {
                    id = ViewIds.firstImageButton;
                    ImageButton firstImageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                    if (firstImageButton != null) {
                        id = ViewIds.thirdButton;
                        Button thirdButton = (Button) ViewBindings.findChildViewById(rootView, id);
                        if (thirdButton != null) {
                            id = ViewIds.secondImageButton;
                            ImageButton secondImageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                            if (secondImageButton != null) {
                                id = ViewIds.thirdImageButton;
                                ImageButton thirdImageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                                if (thirdImageButton != null) {
                                    id = ViewIds.captureButton;
                                    CameraCaptureButton captureButton = (CameraCaptureButton) ViewBindings.findChildViewById(rootView, id);
                                    if (captureButton != null) {
                                        id = ViewIds.leftPanel;
                                        LinearLayout leftPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (leftPanel != null) {
                                            id = ViewIds.rightPanel;
                                            LinearLayout rightPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (rightPanel != null) {
                                                // the root view also serves as the inner layout
                                                ConstraintLayout innerLayout = (ConstraintLayout) rootView;
                                                // The root cast just above neither searches nor
                                                // reassigns id, which still holds
                                                // ViewIds.rightPanel. A root that is not a
                                                // ConstraintLayout therefore throws
                                                // ClassCastException right there, before any later
                                                // child is checked, and does not go through the
                                                // missing-view report.
                                                id = ViewIds.cameraFrameContainer;
                                                FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (frameContainer != null) {
                                                    id = ViewIds.firstSlider;
                                                    // The four Material sliders are checked at different
                                                    // points of the chain, first and second here and
                                                    // exposure and zoom near the end; the error names
                                                    // whichever missing one is reached first.
                                                    Slider firstSlider = (Slider) ViewBindings.findChildViewById(rootView, id);
                                                    if (firstSlider != null) {
                                                        id = ViewIds.secondSlider;
                                                        Slider secondSlider = (Slider) ViewBindings.findChildViewById(rootView, id);
                                                        if (secondSlider != null) {
                                                            id = ViewIds.previewImage;
                                                            ImageView previewImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                            if (previewImage != null) {
                                                                id = ViewIds.toolsPanel;
                                                                LinearLayout toolsPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (toolsPanel != null) {
                                                                    id = ViewIds.scrollPanel;
                                                                    // scrollPanel and optionsRow are looked up
                                                                    // independently by id; nothing here checks that the
                                                                    // row sits inside the scroll view.
                                                                    HorizontalScrollView scrollPanel = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (scrollPanel != null) {
                                                                        id = ViewIds.optionsRow;
                                                                        LinearLayout optionsRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                        if (optionsRow != null) {
                                                                            id = ViewIds.footerPanel;
                                                                            LinearLayout footerPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                            if (footerPanel != null) {
                                                                                id = ViewIds.headerPanel;
                                                                                // footerPanel is checked before headerPanel; only
                                                                                // the lookup order, not the position in the layout,
                                                                                // decides which missing id is reported.
                                                                                LinearLayout headerPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                if (headerPanel != null) {
                                                                                    id = ViewIds.overlayLayout;
                                                                                    RelativeLayout overlayLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (overlayLayout != null) {
                                                                                        id = ViewIds.bottomBar;
                                                                                        LinearLayout bottomBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (bottomBar != null) {
                                                                                            id = ViewIds.cameraPreview;
                                                                                            // The CameraX preview is required like the other
                                                                                            // children; a layout without it stops here and
                                                                                            // reports ViewIds.cameraPreview.
                                                                                            PreviewView cameraPreview = (PreviewView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (cameraPreview != null) {
                                                                                                id = ViewIds.statusLabel;
                                                                                                TextView statusLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (statusLabel != null) {
                                                                                                    id = ViewIds.exposureSlider;
                                                                                                    Slider exposureSlider = (Slider) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (exposureSlider != null) {
                                                                                                        id = ViewIds.modeTabs;
                                                                                                        // modeTabs is only located here; the binding adds no
                                                                                                        // tabs or listeners.
                                                                                                        TabLayout modeTabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (modeTabs != null) {
                                                                                                            id = ViewIds.firstLabel;
                                                                                                            TextView firstLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (firstLabel != null) {
                                                                                                                id = ViewIds.secondLabel;
                                                                                                                TextView secondLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (secondLabel != null) {
                                                                                                                    id = ViewIds.thirdLabel;
                                                                                                                    TextView thirdLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (thirdLabel != null) {
                                                                                                                        id = ViewIds.zoomSlider;
                                                                                                                        Slider zoomSlider = (Slider) ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (zoomSlider != null) {
                                                                                                                            // Reached only when all twenty-nine lookups
                                                                                                                            // succeeded. innerLayout is passed both as
                                                                                                                            // rootLayout and as innerLayout, so getRoot() and
                                                                                                                            // the innerLayout field return the same
                                                                                                                            // ConstraintLayout.
                                                                                                                            return new ActivityProCamearBinding(innerLayout, cardPanel, firstButton, secondButton, firstImageButton, thirdButton, secondImageButton, thirdImageButton, captureButton, leftPanel, rightPanel, innerLayout, frameContainer, firstSlider, secondSlider, previewImage, toolsPanel, scrollPanel, optionsRow, footerPanel, headerPanel, overlayLayout, bottomBar, cameraPreview, statusLabel, exposureSlider, modeTabs, firstLabel, secondLabel, thirdLabel, zoomSlider);
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs only after some lookup returned null; getResourceName turns the numeric id into its
        // full resource name so the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws a NullPointerException made of the fixed prefix and that name, for example the
        // resource name of ViewIds.zoomSlider when only the last lookup fails. No partial binding
        // is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
