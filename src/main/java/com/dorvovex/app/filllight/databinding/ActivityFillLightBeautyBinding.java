/*
 * Binds the views of the fill-light beauty layout into one object of typed, final fields, so
 * callers reach each widget without their own lookups. Control starts in either inflate overload.
 * It inflates the layout resource without attaching it, optionally adds the root to a parent, and
 * then hands the root to bind. bind looks up every required view under the root in a fixed order
 * and stops at the first one that is absent, throwing a NullPointerException that names that
 * view's resource. Otherwise it passes all views to the constructor, which only stores them. The
 * root must be a FrameLayout, and it is kept twice, as rootView and frameLayout2, so those two
 * fields refer to the same object.
 */
package com.dorvovex.app.filllight.databinding;

import android.opengl.GLSurfaceView;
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.dorvovex.app.filllight.widget.AiAnalysisRingView;
import com.dorvovex.app.filllight.widget.CameraCaptureButton;
import com.dorvovex.app.filllight.widget.CompositionGridView;

import app.res.ViewIds;
import app.res.LayoutIds;

import zhou.colorpalette.core.ColorBoard;
import zhou.colorpalette.core.ColorWheel;
import zhou.colorpalette.core.CustomSplitView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. An instance holds
 * nothing beyond the final view references set once in the constructor, and it never changes them
 * afterwards.
 */
public final class ActivityFillLightBeautyBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout and the value getRoot returns. bind casts the view it is
   * given to FrameLayout, so a root of any other type fails with ClassCastException before a
   * binding exists.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AiAnalysisRingView aiAnalysisRingView;

  @NonNull
  public final AppCompatSeekBar brightnessBar;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final ImageButton cycleButton;

  @NonNull
  public final CameraCaptureButton cameraCaptureButton;

  @NonNull
  public final ConstraintLayout topControlsContainer;

  /**
   * ColorBoard, ColorWheel and CustomSplitView come from an external palette package. They are
   * bound by ID exactly like framework widgets, with the same null check and the same typed cast.
   */
  @NonNull
  public final ColorBoard colorBoard;

  @NonNull
  public final ColorWheel colorWheel;

  @NonNull
  public final CompositionGridView compositionGridView;

  @NonNull
  public final LinearLayout filterContainer;

  /**
   * Found by ID beneath the root, unlike frameLayout2 below, which is the root itself.
   */
  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Not looked up by ID. bind sets it to the root view cast to FrameLayout, so it is the same
   * object as rootView and as the result of getRoot.
   */
  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final ImageButton gridButton;

  @NonNull
  public final ImageButton modeButton;

  /**
   * Declared as ImageView, not ImageButton, as are imageButton2 through imageButton8. The field
   * type, the constructor parameter type and the local type in bind must be changed together, or
   * the call in bind stops compiling.
   */
  @NonNull
  public final ImageView imageButton;

  @NonNull
  public final ImageView imageButton2;

  @NonNull
  public final ImageView imageButton3;

  @NonNull
  public final ImageView imageButton4;

  @NonNull
  public final ImageView imageButton5;

  @NonNull
  public final ImageView imageButton6;

  @NonNull
  public final ImageView imageButton7;

  @NonNull
  public final ImageView imageButton8;

  @NonNull
  public final ImageButton zoomButton;

  @NonNull
  public final ImageButton exposureButton;

  @NonNull
  public final ImageButton presetButton;

  @NonNull
  public final ImageButton motionButton;

  @NonNull
  public final ImageButton nightButton;

  @NonNull
  public final LinearLayout optionButtonContainer;

  @NonNull
  public final LinearLayout optionMenuContainer;

  @NonNull
  public final LinearLayout bottomControlsContainer;

  @NonNull
  public final AppCompatSeekBar filterThresholdBar;

  @NonNull
  public final LinearLayout leftButtonContainer;

  @NonNull
  public final LinearLayout rightButtonContainer;

  @NonNull
  public final ConstraintLayout overlayContainer;

  /**
   * Typed as plain View, so only View methods are available on it without a cast. bind still
   * requires a view with this ID to exist.
   */
  @NonNull
  public final View topSpacingView;

  @NonNull
  public final FrameLayout overlayParent;

  @NonNull
  public final TextView overlayTitle;

  /**
   * Two RecyclerViews are bound. The binding sets no adapter or layout manager on either; it only
   * holds the references.
   */
  @NonNull
  public final RecyclerView horizontalRecyclerView;

  @NonNull
  public final RecyclerView gridRecyclerView;

  @NonNull
  public final AppCompatSeekBar toneSeekBar;

  @NonNull
  public final AppCompatSeekBar textureSeekBar;

  @NonNull
  public final AppCompatSeekBar cropSeekBar;

  /**
   * A GLSurfaceView. The binding only keeps the reference and sets no renderer; it also forwards
   * no pause or resume calls to it.
   */
  @NonNull
  public final GLSurfaceView surfaceView;

  /**
   * Material TabLayout instances. This class adds no tabs and attaches no listeners to them.
   */
  @NonNull
  public final TabLayout parameterBottomTabLayout;

  @NonNull
  public final TabLayout filterTabLayout;

  @NonNull
  public final AppCompatSeekBar originalSeekBar;

  @NonNull
  public final TextView overlayBackLabel;

  @NonNull
  public final TextView filterAdjustLabel;

  @NonNull
  public final TextView addEffectsLabel;

  @NonNull
  public final TextView burstShotLabel;

  @NonNull
  public final TextView focusPeakingLabel;

  @NonNull
  public final TextView showSpotsLabel;

  @NonNull
  public final TextView filterOpacityLabel;

  /**
   * An ImageView despite the Button suffix, like cropRatioButton below. filterIntensityButton, by
   * contrast, is declared as an ImageButton.
   */
  @NonNull
  public final ImageView boardSelectionButton;

  @NonNull
  public final TextView filterThresholdLabel;

  @NonNull
  public final ImageButton filterIntensityButton;

  @NonNull
  public final TextView toneValueText;

  @NonNull
  public final TextView collageModeText;

  @NonNull
  public final TextView filterEnhanceText;

  @NonNull
  public final TextView burstModeText;

  @NonNull
  public final TextView unifiedModeText;

  @NonNull
  public final TextView focusPeakingText;

  @NonNull
  public final ImageView cropRatioButton;

  @NonNull
  public final TextView spotSubjectText;

  @NonNull
  public final TextView focusDepthText;

  @NonNull
  public final TextView faceLandmarkText;

  @NonNull
  public final CustomSplitView customSplitView;

  /**
   * Last field and last constructor parameter. Its position in the argument list must stay in step
   * with the constructor call in bind.
   */
  @NonNull
  public final AppCompatSeekBar seekBar4;

  /**
   * Stores each argument in the field of the same name and does nothing else: no null checks, no
   * listeners, no view changes. Arguments are positional, and many share a type (many TextViews,
   * seven seek bars), so a reordering here that is not mirrored in bind's call still compiles but
   * binds the wrong widgets.
   */
  public ActivityFillLightBeautyBinding(@NonNull FrameLayout rootView,
      @NonNull AiAnalysisRingView aiAnalysisRingView, @NonNull AppCompatSeekBar brightnessBar,
      @NonNull ImageButton closeButton, @NonNull AppCompatButton confirmButton,
      @NonNull ImageButton cycleButton, @NonNull CameraCaptureButton cameraCaptureButton,
      @NonNull ConstraintLayout topControlsContainer, @NonNull ColorBoard colorBoard,
      @NonNull ColorWheel colorWheel, @NonNull CompositionGridView compositionGridView,
      @NonNull LinearLayout filterContainer, @NonNull FrameLayout frameLayout,
      @NonNull FrameLayout frameLayout2, @NonNull ImageButton gridButton,
      @NonNull ImageButton modeButton, @NonNull ImageView imageButton, @NonNull ImageView imageButton2,
      @NonNull ImageView imageButton3, @NonNull ImageView imageButton4,
      @NonNull ImageView imageButton5, @NonNull ImageView imageButton6,
      @NonNull ImageView imageButton7, @NonNull ImageView imageButton8,
      @NonNull ImageButton zoomButton, @NonNull ImageButton exposureButton,
      @NonNull ImageButton presetButton, @NonNull ImageButton motionButton,
      @NonNull ImageButton nightButton, @NonNull LinearLayout optionButtonContainer,
      @NonNull LinearLayout optionMenuContainer, @NonNull LinearLayout bottomControlsContainer,
      @NonNull AppCompatSeekBar filterThresholdBar, @NonNull LinearLayout leftButtonContainer,
      @NonNull LinearLayout rightButtonContainer, @NonNull ConstraintLayout overlayContainer,
      @NonNull View topSpacingView, @NonNull FrameLayout overlayParent,
      @NonNull TextView overlayTitle, @NonNull RecyclerView horizontalRecyclerView,
      @NonNull RecyclerView gridRecyclerView, @NonNull AppCompatSeekBar toneSeekBar,
      @NonNull AppCompatSeekBar textureSeekBar, @NonNull AppCompatSeekBar cropSeekBar,
      @NonNull GLSurfaceView surfaceView, @NonNull TabLayout parameterBottomTabLayout,
      @NonNull TabLayout filterTabLayout, @NonNull AppCompatSeekBar originalSeekBar,
      @NonNull TextView overlayBackLabel, @NonNull TextView filterAdjustLabel,
      @NonNull TextView addEffectsLabel, @NonNull TextView burstShotLabel,
      @NonNull TextView focusPeakingLabel, @NonNull TextView showSpotsLabel,
      @NonNull TextView filterOpacityLabel, @NonNull ImageView boardSelectionButton,
      @NonNull TextView filterThresholdLabel, @NonNull ImageButton filterIntensityButton,
      @NonNull TextView toneValueText, @NonNull TextView collageModeText,
      @NonNull TextView filterEnhanceText, @NonNull TextView burstModeText,
      @NonNull TextView unifiedModeText, @NonNull TextView focusPeakingText,
      @NonNull ImageView cropRatioButton,
      @NonNull TextView spotSubjectText, @NonNull TextView focusDepthText,
      @NonNull TextView faceLandmarkText, @NonNull CustomSplitView customSplitView,
      @NonNull AppCompatSeekBar seekBar4) {
    // @NonNull on the parameters is only an annotation and is not enforced here. bind is the path
    // that supplies non-null arguments, because it reaches the constructor only after every lookup
    // succeeded.
    this.rootView = rootView;
    this.aiAnalysisRingView = aiAnalysisRingView;
    this.brightnessBar = brightnessBar;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.cycleButton = cycleButton;
    this.cameraCaptureButton = cameraCaptureButton;
    this.topControlsContainer = topControlsContainer;
    this.colorBoard = colorBoard;
    this.colorWheel = colorWheel;
    this.compositionGridView = compositionGridView;
    this.filterContainer = filterContainer;
    this.frameLayout = frameLayout;
    this.frameLayout2 = frameLayout2;
    this.gridButton = gridButton;
    this.modeButton = modeButton;
    this.imageButton = imageButton;
    this.imageButton2 = imageButton2;
    this.imageButton3 = imageButton3;
    this.imageButton4 = imageButton4;
    this.imageButton5 = imageButton5;
    this.imageButton6 = imageButton6;
    this.imageButton7 = imageButton7;
    this.imageButton8 = imageButton8;
    this.zoomButton = zoomButton;
    this.exposureButton = exposureButton;
    this.presetButton = presetButton;
    this.motionButton = motionButton;
    this.nightButton = nightButton;
    this.optionButtonContainer = optionButtonContainer;
    this.optionMenuContainer = optionMenuContainer;
    this.bottomControlsContainer = bottomControlsContainer;
    this.filterThresholdBar = filterThresholdBar;
    this.leftButtonContainer = leftButtonContainer;
    this.rightButtonContainer = rightButtonContainer;
    this.overlayContainer = overlayContainer;
    this.topSpacingView = topSpacingView;
    this.overlayParent = overlayParent;
    this.overlayTitle = overlayTitle;
    this.horizontalRecyclerView = horizontalRecyclerView;
    this.gridRecyclerView = gridRecyclerView;
    this.toneSeekBar = toneSeekBar;
    this.textureSeekBar = textureSeekBar;
    this.cropSeekBar = cropSeekBar;
    this.surfaceView = surfaceView;
    this.parameterBottomTabLayout = parameterBottomTabLayout;
    this.filterTabLayout = filterTabLayout;
    this.originalSeekBar = originalSeekBar;
    this.overlayBackLabel = overlayBackLabel;
    this.filterAdjustLabel = filterAdjustLabel;
    this.addEffectsLabel = addEffectsLabel;
    this.burstShotLabel = burstShotLabel;
    this.focusPeakingLabel = focusPeakingLabel;
    this.showSpotsLabel = showSpotsLabel;
    this.filterOpacityLabel = filterOpacityLabel;
    this.boardSelectionButton = boardSelectionButton;
    this.filterThresholdLabel = filterThresholdLabel;
    this.filterIntensityButton = filterIntensityButton;
    this.toneValueText = toneValueText;
    this.collageModeText = collageModeText;
    this.filterEnhanceText = filterEnhanceText;
    this.burstModeText = burstModeText;
    this.unifiedModeText = unifiedModeText;
    this.focusPeakingText = focusPeakingText;
    this.cropRatioButton = cropRatioButton;
    this.spotSubjectText = spotSubjectText;
    this.focusDepthText = focusDepthText;
    this.faceLandmarkText = faceLandmarkText;
    this.customSplitView = customSplitView;
    this.seekBar4 = seekBar4;
  }

  /**
   * Satisfies ViewBinding.getRoot with a covariant FrameLayout return type, so callers get
   * FrameLayout methods without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Overload for when there is no parent. It delegates with a null parent and no attachment. With
   * no container to generate layout params from, the inflater drops the root's own layout
   * attributes until the root is added somewhere.
   */
  @NonNull
  public static ActivityFillLightBeautyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout resource, optionally attaches it, then binds it. Precondition: parent must
   * be non-null whenever attachToParent is true, since the root is then added with a direct call
   * to parent.addView.
   */
  @NonNull
  public static ActivityFillLightBeautyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot so the inflater returns the new root itself rather than the
    // parent. A non-null parent is still used to generate the root's layout params; attachment is
    // then done by hand below.
    View root = inflater.inflate(LayoutIds.activity_fill_light_beauty, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent, using the layout params generated during
      // inflation. This happens before bind, so a missing required view still throws after the
      // root has already been added to parent.
      parent.addView(root);
    }
    // Both inflate paths end here, so inflated layouts get the same required-view checks as
    // hierarchies passed to bind directly.
    return bind(root);
  }

  /**
   * Builds a binding over an already inflated hierarchy and does not inflate or attach anything.
   * It fails with NullPointerException on the first required ID not found, or with
   * ClassCastException if the root or a found view is not of the declared type.
   */
  @NonNull
  public static ActivityFillLightBeautyBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // A labeled block instead of nested ifs. Any failed lookup breaks out with id still holding
    // that lookup's ID. The success path returns from inside the block, so the code after the
    // block runs only on failure.
    missingId: {
      // id is assigned before each lookup, not after, so at any break it names exactly the view
      // that was just searched for.
      id = ViewIds.ai_analysis_ring_view;
      // findChildViewById searches beneath rootView and returns null when no view carries the ID.
      // Its generic result is cast to the declared local type at this assignment, so a view of the
      // wrong class throws instead of yielding null.
      AiAnalysisRingView aiAnalysisRingView = ViewBindings.findChildViewById(rootView, id);
      if (aiAnalysisRingView == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first null, so only one missing ID is ever
      // reported. Example: if both brightnessBar and closeButton were absent, id would hold
      // ViewIds.brightnessBar at the break, and the message would name that resource alone.
      id = ViewIds.brightnessBar;
      AppCompatSeekBar brightnessBar = ViewBindings.findChildViewById(rootView, id);
      if (brightnessBar == null) {
        break missingId;
      }

      id = ViewIds.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ViewIds.confirmButton;
      AppCompatButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = ViewIds.cycleButton;
      ImageButton cycleButton = ViewBindings.findChildViewById(rootView, id);
      if (cycleButton == null) {
        break missingId;
      }

      id = ViewIds.cameraCaptureButton;
      CameraCaptureButton cameraCaptureButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraCaptureButton == null) {
        break missingId;
      }

      id = ViewIds.top_controls_container;
      ConstraintLayout topControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (topControlsContainer == null) {
        break missingId;
      }

      id = ViewIds.colorBoard;
      ColorBoard colorBoard = ViewBindings.findChildViewById(rootView, id);
      if (colorBoard == null) {
        break missingId;
      }

      id = ViewIds.colorWheel;
      ColorWheel colorWheel = ViewBindings.findChildViewById(rootView, id);
      if (colorWheel == null) {
        break missingId;
      }

      id = ViewIds.composition_grid_view;
      CompositionGridView compositionGridView = ViewBindings.findChildViewById(rootView, id);
      if (compositionGridView == null) {
        break missingId;
      }

      id = ViewIds.filter_container;
      LinearLayout filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = ViewIds.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // No lookup and no null check: the second FrameLayout is the root itself, cast here. It can
      // never be reported as missing, and a root that is not a FrameLayout throws
      // ClassCastException at this point once the earlier lookups have passed.
      FrameLayout frameLayout2 = (FrameLayout) rootView;

      id = ViewIds.gridButton;
      ImageButton gridButton = ViewBindings.findChildViewById(rootView, id);
      if (gridButton == null) {
        break missingId;
      }

      id = ViewIds.modeButton;
      ImageButton modeButton = ViewBindings.findChildViewById(rootView, id);
      if (modeButton == null) {
        break missingId;
      }

      // Looked up into an ImageView local. An ImageButton with this ID also matches, since
      // ImageButton extends ImageView, but a view outside that hierarchy throws ClassCastException
      // rather than taking the null branch.
      id = ViewIds.imageButton;
      ImageView imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = ViewIds.imageButton2;
      ImageView imageButton2 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton2 == null) {
        break missingId;
      }

      id = ViewIds.imageButton3;
      ImageView imageButton3 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton3 == null) {
        break missingId;
      }

      id = ViewIds.imageButton4;
      ImageView imageButton4 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton4 == null) {
        break missingId;
      }

      id = ViewIds.imageButton5;
      ImageView imageButton5 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton5 == null) {
        break missingId;
      }

      id = ViewIds.imageButton6;
      ImageView imageButton6 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton6 == null) {
        break missingId;
      }

      id = ViewIds.imageButton7;
      ImageView imageButton7 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton7 == null) {
        break missingId;
      }

      id = ViewIds.imageButton8;
      ImageView imageButton8 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton8 == null) {
        break missingId;
      }

      id = ViewIds.zoomButton;
      ImageButton zoomButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomButton == null) {
        break missingId;
      }

      id = ViewIds.exposureButton;
      ImageButton exposureButton = ViewBindings.findChildViewById(rootView, id);
      if (exposureButton == null) {
        break missingId;
      }

      id = ViewIds.presetButton;
      ImageButton presetButton = ViewBindings.findChildViewById(rootView, id);
      if (presetButton == null) {
        break missingId;
      }

      id = ViewIds.motionButton;
      ImageButton motionButton = ViewBindings.findChildViewById(rootView, id);
      if (motionButton == null) {
        break missingId;
      }

      id = ViewIds.nightButton;
      ImageButton nightButton = ViewBindings.findChildViewById(rootView, id);
      if (nightButton == null) {
        break missingId;
      }

      // Containers are required like leaf widgets. A layout that omits any of them fails bind
      // whether or not later code ever touches that container.
      id = ViewIds.option_button_container;
      LinearLayout optionButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionButtonContainer == null) {
        break missingId;
      }

      id = ViewIds.option_menu_container;
      LinearLayout optionMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionMenuContainer == null) {
        break missingId;
      }

      id = ViewIds.bottom_controls_container;
      LinearLayout bottomControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomControlsContainer == null) {
        break missingId;
      }

      id = ViewIds.filterThresholdBar;
      AppCompatSeekBar filterThresholdBar = ViewBindings.findChildViewById(rootView, id);
      if (filterThresholdBar == null) {
        break missingId;
      }

      id = ViewIds.left_button_container;
      LinearLayout leftButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftButtonContainer == null) {
        break missingId;
      }

      id = ViewIds.right_button_container;
      LinearLayout rightButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightButtonContainer == null) {
        break missingId;
      }

      id = ViewIds.overlay_container;
      ConstraintLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (overlayContainer == null) {
        break missingId;
      }

      id = ViewIds.top_spacing_view;
      View topSpacingView = ViewBindings.findChildViewById(rootView, id);
      if (topSpacingView == null) {
        break missingId;
      }

      id = ViewIds.overlay_parent;
      FrameLayout overlayParent = ViewBindings.findChildViewById(rootView, id);
      if (overlayParent == null) {
        break missingId;
      }

      id = ViewIds.overlay_title;
      TextView overlayTitle = ViewBindings.findChildViewById(rootView, id);
      if (overlayTitle == null) {
        break missingId;
      }

      id = ViewIds.horizontal_recycler_view;
      RecyclerView horizontalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.grid_recycler_view;
      RecyclerView gridRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (gridRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.toneSeekBar;
      AppCompatSeekBar toneSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (toneSeekBar == null) {
        break missingId;
      }

      id = ViewIds.textureSeekBar;
      AppCompatSeekBar textureSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (textureSeekBar == null) {
        break missingId;
      }

      id = ViewIds.cropSeekBar;
      AppCompatSeekBar cropSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (cropSeekBar == null) {
        break missingId;
      }

      // The GL surface is bound like any other view. bind does not check whether it is attached to
      // a window or has a renderer set.
      id = ViewIds.surfaceView;
      GLSurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = ViewIds.parameterBottomTabLayout;
      TabLayout parameterBottomTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (parameterBottomTabLayout == null) {
        break missingId;
      }

      id = ViewIds.filterTabLayout;
      TabLayout filterTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterTabLayout == null) {
        break missingId;
      }

      id = ViewIds.originalSeekBar;
      AppCompatSeekBar originalSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (originalSeekBar == null) {
        break missingId;
      }

      id = ViewIds.overlay_back_label;
      TextView overlayBackLabel = ViewBindings.findChildViewById(rootView, id);
      if (overlayBackLabel == null) {
        break missingId;
      }

      id = ViewIds.filter_adjust_label;
      TextView filterAdjustLabel = ViewBindings.findChildViewById(rootView, id);
      if (filterAdjustLabel == null) {
        break missingId;
      }

      id = ViewIds.add_effects_label;
      TextView addEffectsLabel = ViewBindings.findChildViewById(rootView, id);
      if (addEffectsLabel == null) {
        break missingId;
      }

      id = ViewIds.burst_shot_label;
      TextView burstShotLabel = ViewBindings.findChildViewById(rootView, id);
      if (burstShotLabel == null) {
        break missingId;
      }

      id = ViewIds.focus_peaking_label;
      TextView focusPeakingLabel = ViewBindings.findChildViewById(rootView, id);
      if (focusPeakingLabel == null) {
        break missingId;
      }

      id = ViewIds.show_spots_label;
      TextView showSpotsLabel = ViewBindings.findChildViewById(rootView, id);
      if (showSpotsLabel == null) {
        break missingId;
      }

      id = ViewIds.filter_opacity_label;
      TextView filterOpacityLabel = ViewBindings.findChildViewById(rootView, id);
      if (filterOpacityLabel == null) {
        break missingId;
      }

      // Searched for as an ImageView, so either an ImageView or an ImageButton in the layout
      // satisfies this lookup.
      id = ViewIds.boardSelectionButton;
      ImageView boardSelectionButton = ViewBindings.findChildViewById(rootView, id);
      if (boardSelectionButton == null) {
        break missingId;
      }

      id = ViewIds.filter_threshold_label;
      TextView filterThresholdLabel = ViewBindings.findChildViewById(rootView, id);
      if (filterThresholdLabel == null) {
        break missingId;
      }

      // Here the local is ImageButton, so a plain ImageView carrying this ID would fail with
      // ClassCastException instead of binding.
      id = ViewIds.filterIntensityButton;
      ImageButton filterIntensityButton = ViewBindings.findChildViewById(rootView, id);
      if (filterIntensityButton == null) {
        break missingId;
      }

      id = ViewIds.toneValueText;
      TextView toneValueText = ViewBindings.findChildViewById(rootView, id);
      if (toneValueText == null) {
        break missingId;
      }

      id = ViewIds.collageModeText;
      TextView collageModeText = ViewBindings.findChildViewById(rootView, id);
      if (collageModeText == null) {
        break missingId;
      }

      id = ViewIds.filterEnhanceText;
      TextView filterEnhanceText = ViewBindings.findChildViewById(rootView, id);
      if (filterEnhanceText == null) {
        break missingId;
      }

      id = ViewIds.burstModeText;
      TextView burstModeText = ViewBindings.findChildViewById(rootView, id);
      if (burstModeText == null) {
        break missingId;
      }

      id = ViewIds.unifiedModeText;
      TextView unifiedModeText = ViewBindings.findChildViewById(rootView, id);
      if (unifiedModeText == null) {
        break missingId;
      }

      id = ViewIds.focusPeakingText;
      TextView focusPeakingText = ViewBindings.findChildViewById(rootView, id);
      if (focusPeakingText == null) {
        break missingId;
      }

      id = ViewIds.cropRatioButton;
      ImageView cropRatioButton = ViewBindings.findChildViewById(rootView, id);
      if (cropRatioButton == null) {
        break missingId;
      }

      id = ViewIds.spotSubjectText;
      TextView spotSubjectText = ViewBindings.findChildViewById(rootView, id);
      if (spotSubjectText == null) {
        break missingId;
      }

      id = ViewIds.focusDepthText;
      TextView focusDepthText = ViewBindings.findChildViewById(rootView, id);
      if (focusDepthText == null) {
        break missingId;
      }

      id = ViewIds.faceLandmarkText;
      TextView faceLandmarkText = ViewBindings.findChildViewById(rootView, id);
      if (faceLandmarkText == null) {
        break missingId;
      }

      id = ViewIds.customSplitView;
      CustomSplitView customSplitView = ViewBindings.findChildViewById(rootView, id);
      if (customSplitView == null) {
        break missingId;
      }

      // Last lookup. Adding a new required view means another block of this shape before the
      // return, plus a field, a constructor parameter and an argument at the matching position.
      id = ViewIds.seekBar4;
      AppCompatSeekBar seekBar4 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar4 == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. rootView is cast to FrameLayout again,
      // giving the same object already held in frameLayout2, so rootView and frameLayout2 end up
      // identical.
      return new ActivityFillLightBeautyBinding((FrameLayout) rootView, aiAnalysisRingView,
          brightnessBar, closeButton, confirmButton, cycleButton, cameraCaptureButton,
          topControlsContainer, colorBoard, colorWheel, compositionGridView, filterContainer,
          frameLayout, frameLayout2, gridButton, modeButton, imageButton, imageButton2, imageButton3,
          imageButton4, imageButton5, imageButton6, imageButton7, imageButton8, zoomButton,
          exposureButton, presetButton, motionButton, nightButton, optionButtonContainer,
          optionMenuContainer, bottomControlsContainer, filterThresholdBar, leftButtonContainer,
          rightButtonContainer, overlayContainer, topSpacingView, overlayParent, overlayTitle,
          horizontalRecyclerView, gridRecyclerView, toneSeekBar, textureSeekBar, cropSeekBar,
          surfaceView, parameterBottomTabLayout, filterTabLayout, originalSeekBar, overlayBackLabel,
          filterAdjustLabel, addEffectsLabel, burstShotLabel, focusPeakingLabel, showSpotsLabel,
          filterOpacityLabel, boardSelectionButton, filterThresholdLabel, filterIntensityButton,
          toneValueText, collageModeText, filterEnhanceText, burstModeText, unifiedModeText,
          focusPeakingText, cropRatioButton, spotSubjectText, focusDepthText,
          faceLandmarkText, customSplitView, seekBar4);
    }
    // Runs only after a break. getResourceName turns the numeric ID into its full
    // package:type/entry name for the message, and it throws Resources.NotFoundException if the ID
    // is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding. concat joins the fixed prefix with the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
