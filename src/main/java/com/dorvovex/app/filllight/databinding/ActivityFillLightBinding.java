/*
 * Inflates one activity layout and holds a direct reference to each required view in it. The two
 * inflate overloads create the view tree, and bind looks up every child by resource ID and hands
 * the results to the constructor. bind checks the children in a fixed order. The first child it
 * cannot find ends the lookup, and the method throws with that ID's resource name. The root is not
 * looked up: it is cast to FrameLayout. Each field is final and set once, so a binding always
 * reflects the tree it was built from.
 */
package com.dorvovex.app.filllight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.dorvovex.app.filllight.widget.AiAnalysisRingView;
import com.dorvovex.app.filllight.widget.CameraCaptureButton;
import com.dorvovex.app.filllight.widget.CompositionGridView;

import app.res.LayoutIds;
import app.res.ViewIds;

import zhou.colorpalette.core.ColorBoard;
import zhou.colorpalette.core.ColorWheel;
import zhou.colorpalette.core.CustomSplitView;

/**
 * One instance per inflated tree; its fields point into that tree and do not follow later changes
 * such as views being removed or replaced.
 */
public final class ActivityFillLightBinding implements ViewBinding {
  /**
   * This is the same object as rootLayout. bind puts the inflated root into both fields.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AiAnalysisRingView aiRingView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final CameraCaptureButton captureButton;

  @NonNull
  public final ConstraintLayout bottomPanel;

  @NonNull
  public final ColorBoard colorBoard;

  @NonNull
  public final ColorWheel colorWheel;

  @NonNull
  public final CompositionGridView gridView;

  @NonNull
  public final LinearLayout recordingTimerLayout;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout lightView;

  @NonNull
  public final ImageButton flipCameraButton;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final ImageView switchCameraButton;

  @NonNull
  public final ImageView panelToggleButton;

  @NonNull
  public final ImageButton splitModeButton;

  @NonNull
  public final ImageButton hintButton;

  @NonNull
  public final ImageButton previewOptionButton;

  @NonNull
  public final ImageButton previewExtraButton;

  @NonNull
  public final ImageButton galleryButton;

  @NonNull
  public final ImageButton saveColorButton;

  @NonNull
  public final ImageButton copyCodeButton;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final LinearLayout rightPanel;

  @NonNull
  public final ConstraintLayout constraintContainer;

  /**
   * Declared as a plain View, so only View methods are reachable here without a cast.
   */
  @NonNull
  public final View recordingIndicator;

  @NonNull
  public final FrameLayout captureLayout;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final RecyclerView colorRecyclerView;

  @NonNull
  public final RecyclerView savedColorRecyclerView;

  @NonNull
  public final AppCompatSeekBar brightnessSeekBar;

  @NonNull
  public final AppCompatSeekBar alphaSeekBar;

  @NonNull
  public final TabLayout modeTabLayout;

  @NonNull
  public final TextView recordTimeText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageView aiAnalysisButton;

  @NonNull
  public final TextView alphaValueText;

  @NonNull
  public final ImageButton resetBrightnessButton;

  @NonNull
  public final TextView brightnessValueText;

  @NonNull
  public final ImageView fingerGuideView;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView footerText;

  /**
   * Last lookup in bind, so it is reached only after every other required child was found.
   */
  @NonNull
  public final CustomSplitView splitView;

  /**
   * Arguments are stored by position, and most parameter names differ from the field that receives
   * them. For example, flashButton becomes flipCameraButton, titleText becomes countdownText and
   * warmthSeekBar becomes alphaSeekBar. Anyone adding or reordering a parameter must keep this
   * constructor and the call in bind in the same order.
   */
  public ActivityFillLightBinding(@NonNull FrameLayout rootView,
      @NonNull AiAnalysisRingView aiAnalysisRing, @NonNull ImageButton leftButton,
      @NonNull ImageButton rightButton, @NonNull CameraCaptureButton shutterButton,
      @NonNull ConstraintLayout controlPanel, @NonNull ColorBoard colorBoard,
      @NonNull ColorWheel colorWheel, @NonNull CompositionGridView gridOverlay,
      @NonNull LinearLayout topBar, @NonNull FrameLayout previewFrame,
      @NonNull FrameLayout overlayFrame, @NonNull FrameLayout lowerFrame,
      @NonNull ImageButton flashButton, @NonNull ImageButton torchButton,
      @NonNull ImageView modeIcon, @NonNull ImageView levelIcon, @NonNull ImageButton gridToggle,
      @NonNull ImageButton timerButton, @NonNull ImageButton zoomInButton,
      @NonNull ImageButton zoomOutButton, @NonNull ImageButton exposureButton,
      @NonNull ImageButton whiteBalanceButton, @NonNull ImageButton aspectButton,
      @NonNull LinearLayout leftPanel, @NonNull LinearLayout rightPanel,
      @NonNull ConstraintLayout constraintContainer, @NonNull View dividerView,
      @NonNull FrameLayout cameraContainer, @NonNull PreviewView previewView,
      @NonNull TextView titleText, @NonNull RecyclerView filterList,
      @NonNull RecyclerView paletteList, @NonNull AppCompatSeekBar brightnessSeekBar,
      @NonNull AppCompatSeekBar warmthSeekBar, @NonNull TabLayout modeTabs,
      @NonNull TextView statusText, @NonNull TextView hintText, @NonNull ImageView analysisIcon,
      @NonNull TextView valueText, @NonNull ImageButton resetButton, @NonNull TextView labelText,
      @NonNull ImageView presetIcon, @NonNull TextView captionText,
      @NonNull TextView subtitleText, @NonNull TextView footerText,
      @NonNull CustomSplitView splitView) {
    this.rootView = rootView;
    this.aiRingView = aiAnalysisRing;
    this.backButton = leftButton;
    this.moreButton = rightButton;
    this.captureButton = shutterButton;
    this.bottomPanel = controlPanel;
    this.colorBoard = colorBoard;
    this.colorWheel = colorWheel;
    this.gridView = gridOverlay;
    this.recordingTimerLayout = topBar;
    this.previewContainer = previewFrame;
    // overlayFrame is the root itself, passed in by bind, so rootLayout and rootView refer to one
    // object.
    this.rootLayout = overlayFrame;
    this.lightView = lowerFrame;
    this.flipCameraButton = flashButton;
    this.settingsButton = torchButton;
    this.switchCameraButton = modeIcon;
    this.panelToggleButton = levelIcon;
    this.splitModeButton = gridToggle;
    this.hintButton = timerButton;
    this.previewOptionButton = zoomInButton;
    this.previewExtraButton = zoomOutButton;
    this.galleryButton = exposureButton;
    this.saveColorButton = whiteBalanceButton;
    this.copyCodeButton = aspectButton;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.constraintContainer = constraintContainer;
    this.recordingIndicator = dividerView;
    this.captureLayout = cameraContainer;
    this.previewView = previewView;
    this.countdownText = titleText;
    this.colorRecyclerView = filterList;
    this.savedColorRecyclerView = paletteList;
    this.brightnessSeekBar = brightnessSeekBar;
    this.alphaSeekBar = warmthSeekBar;
    this.modeTabLayout = modeTabs;
    this.recordTimeText = statusText;
    this.hintText = hintText;
    this.aiAnalysisButton = analysisIcon;
    this.alphaValueText = valueText;
    this.resetBrightnessButton = resetButton;
    this.brightnessValueText = labelText;
    this.fingerGuideView = presetIcon;
    this.captionText = captionText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
    this.splitView = splitView;
  }

  /**
   * Returns the tree's top view, typically what the caller passes to setContentView or returns
   * from a fragment.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so layout params declared on the XML root are not resolved against any
   * container, and the view is never attached.
   */
  @NonNull
  public static ActivityFillLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one call. If attachToParent is true, parent must be non-null, because
   * the code calls parent.addView directly.
   */
  @NonNull
  public static ActivityFillLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so LayoutInflater returns the inflated root rather
    // than parent, which is what bind needs. The parent is used here only to generate layout
    // params.
    View root = inflater.inflate(LayoutIds.n, parent, false);
    // Attaching happens after inflation with addView. With attachToParent true and parent null
    // this throws NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // May throw if the inflated layout lacks any required child, even after the root was already
    // added to parent.
    return bind(root);
  }

  /**
   * Works on any already inflated tree whose root is a FrameLayout. It checks each required child
   * in turn and stops at the first miss. It returns a fully populated binding or throws; it never
   * returns a binding with a null field.
   */
  @NonNull
  public static ActivityFillLightBinding bind(@NonNull View rootView) {
    // Always holds the ID being looked up, so after a break it names exactly the view that was
    // missing.
    int id;
    // A labelled block stands in for a chain of nested ifs. Any break leaves the block with id
    // still set, and control goes to the error path below it. Falling through to the return inside
    // means every lookup succeeded.
    missingId: {
      id = ViewIds.f;
      // The generic return type is inferred from the variable, so a view that exists but has the
      // wrong class fails with ClassCastException here, not through the missing-ID path.
      AiAnalysisRingView aiAnalysisRing = ViewBindings.findChildViewById(rootView, id);
      if (aiAnalysisRing == null) {
        break missingId;
      }

      id = ViewIds.K;
      ImageButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = ViewIds.S;
      ImageButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = ViewIds.H0;
      CameraCaptureButton shutterButton = ViewBindings.findChildViewById(rootView, id);
      if (shutterButton == null) {
        break missingId;
      }

      id = ViewIds.M0;
      ConstraintLayout controlPanel = ViewBindings.findChildViewById(rootView, id);
      if (controlPanel == null) {
        break missingId;
      }

      id = ViewIds.O0;
      ColorBoard colorBoard = ViewBindings.findChildViewById(rootView, id);
      if (colorBoard == null) {
        break missingId;
      }

      id = ViewIds.b1;
      ColorWheel colorWheel = ViewBindings.findChildViewById(rootView, id);
      if (colorWheel == null) {
        break missingId;
      }

      id = ViewIds.e1;
      CompositionGridView gridOverlay = ViewBindings.findChildViewById(rootView, id);
      if (gridOverlay == null) {
        break missingId;
      }

      id = ViewIds.h1;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = ViewIds.D1;
      FrameLayout previewFrame = ViewBindings.findChildViewById(rootView, id);
      if (previewFrame == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it can never trigger the missing-ID error. A
      // root of another class throws ClassCastException instead.
      FrameLayout overlayFrame = (FrameLayout) rootView;

      id = ViewIds.F1;
      FrameLayout lowerFrame = ViewBindings.findChildViewById(rootView, id);
      if (lowerFrame == null) {
        break missingId;
      }

      id = ViewIds.X1;
      ImageButton flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = ViewIds.a2;
      ImageButton torchButton = ViewBindings.findChildViewById(rootView, id);
      if (torchButton == null) {
        break missingId;
      }

      id = ViewIds.d2;
      ImageView modeIcon = ViewBindings.findChildViewById(rootView, id);
      if (modeIcon == null) {
        break missingId;
      }

      id = ViewIds.e2;
      ImageView levelIcon = ViewBindings.findChildViewById(rootView, id);
      if (levelIcon == null) {
        break missingId;
      }

      id = ViewIds.l2;
      ImageButton gridToggle = ViewBindings.findChildViewById(rootView, id);
      if (gridToggle == null) {
        break missingId;
      }

      id = ViewIds.m2;
      ImageButton timerButton = ViewBindings.findChildViewById(rootView, id);
      if (timerButton == null) {
        break missingId;
      }

      id = ViewIds.n2;
      ImageButton zoomInButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomInButton == null) {
        break missingId;
      }

      id = ViewIds.p2;
      ImageButton zoomOutButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomOutButton == null) {
        break missingId;
      }

      id = ViewIds.q2;
      ImageButton exposureButton = ViewBindings.findChildViewById(rootView, id);
      if (exposureButton == null) {
        break missingId;
      }

      id = ViewIds.s2;
      ImageButton whiteBalanceButton = ViewBindings.findChildViewById(rootView, id);
      if (whiteBalanceButton == null) {
        break missingId;
      }

      id = ViewIds.u2;
      ImageButton aspectButton = ViewBindings.findChildViewById(rootView, id);
      if (aspectButton == null) {
        break missingId;
      }

      id = ViewIds.G2;
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = ViewIds.J2;
      LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = ViewIds.u3;
      ConstraintLayout constraintContainer = ViewBindings.findChildViewById(rootView, id);
      if (constraintContainer == null) {
        break missingId;
      }

      id = ViewIds.I3;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // This ID is checked before the PreviewView's ID below. If both are missing, this one is the
      // ID named in the exception.
      id = ViewIds.Q3;
      FrameLayout cameraContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraContainer == null) {
        break missingId;
      }

      id = ViewIds.P3;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = ViewIds.Z3;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.a4;
      RecyclerView filterList = ViewBindings.findChildViewById(rootView, id);
      if (filterList == null) {
        break missingId;
      }

      id = ViewIds.k4;
      RecyclerView paletteList = ViewBindings.findChildViewById(rootView, id);
      if (paletteList == null) {
        break missingId;
      }

      id = ViewIds.m4;
      AppCompatSeekBar brightnessSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (brightnessSeekBar == null) {
        break missingId;
      }

      id = ViewIds.n4;
      AppCompatSeekBar warmthSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (warmthSeekBar == null) {
        break missingId;
      }

      id = ViewIds.V4;
      TabLayout modeTabs = ViewBindings.findChildViewById(rootView, id);
      if (modeTabs == null) {
        break missingId;
      }

      id = ViewIds.r5;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ViewIds.t5;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ViewIds.H5;
      ImageView analysisIcon = ViewBindings.findChildViewById(rootView, id);
      if (analysisIcon == null) {
        break missingId;
      }

      id = ViewIds.j5;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ViewIds.S5;
      ImageButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = ViewIds.T5;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.m6;
      ImageView presetIcon = ViewBindings.findChildViewById(rootView, id);
      if (presetIcon == null) {
        break missingId;
      }

      // Checked after the ID above it. Lookup order decides only which missing ID gets reported,
      // not the result when all are present.
      id = ViewIds.o5;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = ViewIds.t6;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.u6;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = ViewIds.E6;
      CustomSplitView splitView = ViewBindings.findChildViewById(rootView, id);
      if (splitView == null) {
        break missingId;
      }

      // Passes the root twice: once as rootView and once, via overlayFrame, as rootLayout.
      return new ActivityFillLightBinding((FrameLayout) rootView, aiAnalysisRing, leftButton,
          rightButton, shutterButton, controlPanel, colorBoard, colorWheel, gridOverlay, topBar,
          previewFrame, overlayFrame, lowerFrame, flashButton, torchButton, modeIcon, levelIcon,
          gridToggle, timerButton, zoomInButton, zoomOutButton, exposureButton, whiteBalanceButton,
          aspectButton, leftPanel, rightPanel, constraintContainer, dividerView, cameraContainer,
          previewView, titleText, filterList, paletteList, brightnessSeekBar, warmthSeekBar,
          modeTabs, statusText, hintText, analysisIcon, valueText, resetButton, labelText,
          presetIcon, captionText, subtitleText, footerText, splitView);
    }
    // Turns the numeric ID into its resource name, in the package:type/name form, so the message
    // identifies the view. Only the first missing ID is reported, even if later ones are also
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that does not match this binding. It does not mean a null argument was
    // passed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
