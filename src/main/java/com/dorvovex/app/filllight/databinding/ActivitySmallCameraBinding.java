/*
 * Binds every view of the activity_small_camera layout to a typed final field, so callers can
 * reach them without their own findViewById calls. inflate builds the view tree from
 * LayoutIds.activity_small_camera, adds it to a parent if asked, and hands the root to bind. bind
 * looks up each required child by its ViewIds entry in a fixed order and passes them to the
 * constructor, which stores them under different field names. The first child that is missing
 * stops binding with a NullPointerException naming that child's resource. The root must be a
 * FrameLayout, and it is stored twice, as rootView and as camera.
 */
package com.dorvovex.app.filllight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.dorvovex.app.filllight.widget.CameraCaptureButton;
import com.dorvovex.app.filllight.widget.CompositionGridView;

import app.res.LayoutIds;
import app.res.ViewIds;

import zhou.colorpalette.core.ColorBoard;
import zhou.colorpalette.core.ColorWheel;
import zhou.colorpalette.core.CustomSplitView;

/**
 * Field names differ from the layout ids their views come from, so the id behind each field is
 * visible only in bind. Each field is set once, in the constructor.
 */
public final class ActivitySmallCameraBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; the same object as camera.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Filled from the view under btn_eigth.
   */
  @NonNull
  public final ImageButton leftImageButton;

  /**
   * Filled from the view under btn_fifth.
   */
  @NonNull
  public final ImageButton actionButton;

  /**
   * Filled from the view under btn_flash, typed as CameraCaptureButton.
   */
  @NonNull
  public final CameraCaptureButton captureButton;

  /**
   * Not found by id: bind casts the root view itself, so this is the same object as rootView.
   */
  @NonNull
  public final FrameLayout camera;

  @NonNull
  public final ColorBoard colorBoard;

  @NonNull
  public final ColorWheel colorWheel;

  @NonNull
  public final CompositionGridView compositionGrid;

  /**
   * Filled from the view under container_tools.
   */
  @NonNull
  public final LinearLayout bottomLeftLayout;

  /**
   * Filled from the view under container_tools_right.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Filled from the view under dialog_camera.
   */
  @NonNull
  public final ImageButton flipButton;

  /**
   * Filled from the view under iv_last_pic.
   */
  @NonNull
  public final ImageView previewImage;

  /**
   * Filled from the view under seventh_btn.
   */
  @NonNull
  public final ImageButton settingsButton;

  /**
   * Filled from the view under sixth_btn.
   */
  @NonNull
  public final ImageButton flashButton;

  /**
   * Filled from the view under tbl_multi.
   */
  @NonNull
  public final ImageButton gridButton;

  /**
   * Filled from the view under tbl_night_ultra_brightness.
   */
  @NonNull
  public final ImageButton galleryButton;

  /**
   * Filled from the view under tbl_refresh.
   */
  @NonNull
  public final ImageButton switchButton;

  /**
   * Filled from the view under tbl_selfie.
   */
  @NonNull
  public final ImageButton modeButton;

  /**
   * Filled from the view under tbl_video.
   */
  @NonNull
  public final ImageButton timerButton;

  /**
   * Filled from the view under tbl_settings_camera.
   */
  @NonNull
  public final LinearLayout toolbarLayout;

  /**
   * Filled from the view under tbl_settings_multi.
   */
  @NonNull
  public final LinearLayout recordTimeLayout;

  /**
   * Filled from the view under top.
   */
  @NonNull
  public final ConstraintLayout lightView;

  /**
   * Filled from the view under top_view, held only as a plain View.
   */
  @NonNull
  public final View recordingIndicator;

  /**
   * Filled from the view under viewfinder_container.
   */
  @NonNull
  public final FrameLayout previewFrame;

  /**
   * Filled from the view under viewfinder_window.
   */
  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Filled from the view under txt_color_full_title.
   */
  @NonNull
  public final TextView countdownText;

  /**
   * Filled from the view under list_color_full.
   */
  @NonNull
  public final RecyclerView filterList;

  /**
   * Filled from the view under list_color_tabs.
   */
  @NonNull
  public final RecyclerView presetList;

  /**
   * Filled from the view under seek_bar_light_r.
   */
  @NonNull
  public final AppCompatSeekBar brightnessSeekBar;

  /**
   * Filled from the view under seek_bar_light_temp.
   */
  @NonNull
  public final AppCompatSeekBar temperatureSeekBar;

  /**
   * Filled from the view under tab_layout_effect.
   */
  @NonNull
  public final TabLayout tabLayout;

  /**
   * Filled from the view under text_view12.
   */
  @NonNull
  public final TextView labelOne;

  /**
   * Filled from the view under text_view13.
   */
  @NonNull
  public final TextView labelTwo;

  /**
   * Filled from the view under text_view15.
   */
  @NonNull
  public final TextView labelFive;

  /**
   * Filled from the view under tbl_multi_hide.
   */
  @NonNull
  public final ImageButton topRightButton;

  /**
   * Filled from the view under tbl_lock_off, keeping that id's spelling as its name.
   */
  @NonNull
  public final TextView tbl_lock_off;

  /**
   * Filled from the view under webview_container.
   */
  @NonNull
  public final CardView cardView;

  /**
   * The three webview_txt_* fields are filled from the views under the ids of the same names.
   */
  @NonNull
  public final TextView webview_txt_close;

  @NonNull
  public final TextView webview_txt_copy;

  @NonNull
  public final TextView webview_txt_reload;

  /**
   * Filled from the view under webview_my_split_layout.
   */
  @NonNull
  public final CustomSplitView splitView;

  /**
   * Filled from the view under webview_webview.
   */
  @NonNull
  public final WebView webView;

  /**
   * Stores each argument in a field purely by position; the parameter names follow the layout ids
   * while the fields do not. Eleven parameters are declared as ImageButton, so swapping two of
   * them here or in bind's call still compiles but puts the wrong view in a field.
   */
  public ActivitySmallCameraBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnEigth,
      @NonNull ImageButton btnFifth, @NonNull CameraCaptureButton btnFlash,
      @NonNull FrameLayout camera, @NonNull ColorBoard colorBoard, @NonNull ColorWheel colorWheel,
      @NonNull CompositionGridView compositionGridView, @NonNull LinearLayout containerTools,
      @NonNull RelativeLayout containerToolsRight, @NonNull ImageButton dialogCamera,
      @NonNull ImageView ivLastPic, @NonNull ImageButton seventhBtn,
      @NonNull ImageButton sixthBtn, @NonNull ImageButton tblMulti,
      @NonNull ImageButton tblNightUltraBrightness, @NonNull ImageButton tblRefresh,
      @NonNull ImageButton tblSelfie, @NonNull ImageButton tblVideo,
      @NonNull LinearLayout tblSettingsCamera, @NonNull LinearLayout tblSettingsMulti,
      @NonNull ConstraintLayout top, @NonNull View topView, @NonNull FrameLayout viewfinderContainer,
      @NonNull PreviewView viewfinderWindow, @NonNull ProgressBar progressBar,
      @NonNull TextView txtColorFullTitle, @NonNull RecyclerView listColorFull,
      @NonNull RecyclerView listColorTabs, @NonNull AppCompatSeekBar seekBarLightR,
      @NonNull AppCompatSeekBar seekBarLightTemp, @NonNull TabLayout tabLayoutEffect,
      @NonNull TextView textView12, @NonNull TextView textView13, @NonNull TextView textView15,
      @NonNull ImageButton tblMultiHide, @NonNull TextView tblLockOff,
      @NonNull CardView webviewContainer, @NonNull TextView webviewTxtClose,
      @NonNull TextView webviewTxtCopy, @NonNull TextView webviewTxtReload,
      @NonNull CustomSplitView webviewMySplitLayout, @NonNull WebView webviewWebview) {
    this.rootView = rootView;
    this.leftImageButton = btnEigth;
    this.actionButton = btnFifth;
    this.captureButton = btnFlash;
    this.camera = camera;
    this.colorBoard = colorBoard;
    this.colorWheel = colorWheel;
    this.compositionGrid = compositionGridView;
    this.bottomLeftLayout = containerTools;
    this.relativeLayout = containerToolsRight;
    this.flipButton = dialogCamera;
    this.previewImage = ivLastPic;
    this.settingsButton = seventhBtn;
    this.flashButton = sixthBtn;
    this.gridButton = tblMulti;
    this.galleryButton = tblNightUltraBrightness;
    this.switchButton = tblRefresh;
    this.modeButton = tblSelfie;
    this.timerButton = tblVideo;
    this.toolbarLayout = tblSettingsCamera;
    this.recordTimeLayout = tblSettingsMulti;
    this.lightView = top;
    this.recordingIndicator = topView;
    this.previewFrame = viewfinderContainer;
    this.cameraPreview = viewfinderWindow;
    this.progressBar = progressBar;
    this.countdownText = txtColorFullTitle;
    this.filterList = listColorFull;
    this.presetList = listColorTabs;
    this.brightnessSeekBar = seekBarLightR;
    this.temperatureSeekBar = seekBarLightTemp;
    this.tabLayout = tabLayoutEffect;
    this.labelOne = textView12;
    this.labelTwo = textView13;
    this.labelFive = textView15;
    this.topRightButton = tblMultiHide;
    this.tbl_lock_off = tblLockOff;
    this.cardView = webviewContainer;
    this.webview_txt_close = webviewTxtClose;
    this.webview_txt_copy = webviewTxtCopy;
    this.webview_txt_reload = webviewTxtReload;
    this.splitView = webviewMySplitLayout;
    this.webView = webviewWebview;
  }

  /**
   * Returns the root with its FrameLayout type, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from a container and is not attached;
   * the caller must add it to a window or parent itself.
   */
  @NonNull
  public static ActivitySmallCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmallCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false even when attaching is wanted: LayoutInflater then still uses parent
    // to build layout params, but returns the layout's own root rather than parent, and that root
    // is what bind needs.
    View root = inflater.inflate(LayoutIds.activity_small_camera, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path.
      parent.addView(root);
    }
    // Binding runs after the attach, so a missing view throws only once the root is already inside
    // parent.
    return bind(root);
  }

  /**
   * Accepts a view already inflated from this layout; it must be a FrameLayout and hold every
   * listed child.
   */
  @NonNull
  public static ActivitySmallCameraBinding bind(@NonNull View rootView) {
    // id holds the view id last looked up, so a missing view can be named in the exception.
    int id;
    // Labelled block: each failed lookup breaks out past the return and lands on the throw below,
    // with id still naming the view not found. For example, if color_wheel is absent, the four
    // lookups before it succeed, id is ViewIds.color_wheel at the break, and the message names
    // that resource.
    missingId: {
      // Setting id before each lookup is what lets the shared throw report the right name; a
      // lookup added without such a line would report the previous id.
      id = ViewIds.btn_eigth;
      // findChildViewById searches the root's child views and their subtrees and returns null when
      // none has this id. Its result type is inferred from the variable, so a view of another
      // class fails with ClassCastException here rather than returning null.
      ImageButton btnEigth = ViewBindings.findChildViewById(rootView, id);
      if (btnEigth == null) {
        break missingId;
      }

      id = ViewIds.btn_fifth;
      ImageButton btnFifth = ViewBindings.findChildViewById(rootView, id);
      if (btnFifth == null) {
        break missingId;
      }

      id = ViewIds.btn_flash;
      CameraCaptureButton btnFlash = ViewBindings.findChildViewById(rootView, id);
      if (btnFlash == null) {
        break missingId;
      }

      // Not a lookup: the root is cast directly, so a root that is not a FrameLayout fails here
      // with ClassCastException once the first three lookups have succeeded.
      FrameLayout camera = (FrameLayout) rootView;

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

      id = ViewIds.composition_grid_view;
      CompositionGridView compositionGridView = ViewBindings.findChildViewById(rootView, id);
      if (compositionGridView == null) {
        break missingId;
      }

      id = ViewIds.container_tools;
      LinearLayout containerTools = ViewBindings.findChildViewById(rootView, id);
      if (containerTools == null) {
        break missingId;
      }

      id = ViewIds.container_tools_right;
      RelativeLayout containerToolsRight = ViewBindings.findChildViewById(rootView, id);
      if (containerToolsRight == null) {
        break missingId;
      }

      id = ViewIds.dialog_camera;
      ImageButton dialogCamera = ViewBindings.findChildViewById(rootView, id);
      if (dialogCamera == null) {
        break missingId;
      }

      id = ViewIds.iv_last_pic;
      ImageView ivLastPic = ViewBindings.findChildViewById(rootView, id);
      if (ivLastPic == null) {
        break missingId;
      }

      id = ViewIds.seventh_btn;
      ImageButton seventhBtn = ViewBindings.findChildViewById(rootView, id);
      if (seventhBtn == null) {
        break missingId;
      }

      id = ViewIds.sixth_btn;
      ImageButton sixthBtn = ViewBindings.findChildViewById(rootView, id);
      if (sixthBtn == null) {
        break missingId;
      }

      id = ViewIds.tbl_multi;
      ImageButton tblMulti = ViewBindings.findChildViewById(rootView, id);
      if (tblMulti == null) {
        break missingId;
      }

      id = ViewIds.tbl_night_ultra_brightness;
      ImageButton tblNightUltraBrightness = ViewBindings.findChildViewById(rootView, id);
      if (tblNightUltraBrightness == null) {
        break missingId;
      }

      id = ViewIds.tbl_refresh;
      ImageButton tblRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tblRefresh == null) {
        break missingId;
      }

      id = ViewIds.tbl_selfie;
      ImageButton tblSelfie = ViewBindings.findChildViewById(rootView, id);
      if (tblSelfie == null) {
        break missingId;
      }

      id = ViewIds.tbl_video;
      ImageButton tblVideo = ViewBindings.findChildViewById(rootView, id);
      if (tblVideo == null) {
        break missingId;
      }

      id = ViewIds.tbl_settings_camera;
      LinearLayout tblSettingsCamera = ViewBindings.findChildViewById(rootView, id);
      if (tblSettingsCamera == null) {
        break missingId;
      }

      id = ViewIds.tbl_settings_multi;
      LinearLayout tblSettingsMulti = ViewBindings.findChildViewById(rootView, id);
      if (tblSettingsMulti == null) {
        break missingId;
      }

      id = ViewIds.top;
      ConstraintLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = ViewIds.top_view;
      // Looked up as a plain View, so any view class under top_view is accepted.
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = ViewIds.viewfinder_container;
      FrameLayout viewfinderContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderContainer == null) {
        break missingId;
      }

      id = ViewIds.viewfinder_window;
      PreviewView viewfinderWindow = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderWindow == null) {
        break missingId;
      }

      id = ViewIds.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.txt_color_full_title;
      TextView txtColorFullTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtColorFullTitle == null) {
        break missingId;
      }

      id = ViewIds.list_color_full;
      RecyclerView listColorFull = ViewBindings.findChildViewById(rootView, id);
      if (listColorFull == null) {
        break missingId;
      }

      id = ViewIds.list_color_tabs;
      RecyclerView listColorTabs = ViewBindings.findChildViewById(rootView, id);
      if (listColorTabs == null) {
        break missingId;
      }

      id = ViewIds.seek_bar_light_r;
      AppCompatSeekBar seekBarLightR = ViewBindings.findChildViewById(rootView, id);
      if (seekBarLightR == null) {
        break missingId;
      }

      id = ViewIds.seek_bar_light_temp;
      AppCompatSeekBar seekBarLightTemp = ViewBindings.findChildViewById(rootView, id);
      if (seekBarLightTemp == null) {
        break missingId;
      }

      id = ViewIds.tab_layout_effect;
      TabLayout tabLayoutEffect = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutEffect == null) {
        break missingId;
      }

      id = ViewIds.text_view12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = ViewIds.text_view13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = ViewIds.text_view15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = ViewIds.tbl_multi_hide;
      ImageButton tblMultiHide = ViewBindings.findChildViewById(rootView, id);
      if (tblMultiHide == null) {
        break missingId;
      }

      id = ViewIds.tbl_lock_off;
      TextView tblLockOff = ViewBindings.findChildViewById(rootView, id);
      if (tblLockOff == null) {
        break missingId;
      }

      id = ViewIds.webview_container;
      CardView webviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewContainer == null) {
        break missingId;
      }

      id = ViewIds.webview_txt_close;
      TextView webviewTxtClose = ViewBindings.findChildViewById(rootView, id);
      if (webviewTxtClose == null) {
        break missingId;
      }

      id = ViewIds.webview_txt_copy;
      TextView webviewTxtCopy = ViewBindings.findChildViewById(rootView, id);
      if (webviewTxtCopy == null) {
        break missingId;
      }

      id = ViewIds.webview_txt_reload;
      TextView webviewTxtReload = ViewBindings.findChildViewById(rootView, id);
      if (webviewTxtReload == null) {
        break missingId;
      }

      id = ViewIds.webview_my_split_layout;
      CustomSplitView webviewMySplitLayout = ViewBindings.findChildViewById(rootView, id);
      if (webviewMySplitLayout == null) {
        break missingId;
      }

      // Last lookup; only when it also succeeds does control reach the constructor.
      id = ViewIds.webview_webview;
      WebView webviewWebview = ViewBindings.findChildViewById(rootView, id);
      if (webviewWebview == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The root is cast again here and is
      // also passed as camera, so both fields hold it.
      return new ActivitySmallCameraBinding((FrameLayout) rootView, btnEigth, btnFifth, btnFlash,
          camera, colorBoard, colorWheel, compositionGridView, containerTools, containerToolsRight,
          dialogCamera, ivLastPic, seventhBtn, sixthBtn, tblMulti, tblNightUltraBrightness,
          tblRefresh, tblSelfie, tblVideo, tblSettingsCamera, tblSettingsMulti, top, topView,
          viewfinderContainer, viewfinderWindow, progressBar, txtColorFullTitle, listColorFull,
          listColorTabs, seekBarLightR, seekBarLightTemp, tabLayoutEffect, textView12, textView13,
          textView15, tblMultiHide, tblLockOff, webviewContainer, webviewTxtClose, webviewTxtCopy,
          webviewTxtReload, webviewMySplitLayout, webviewWebview);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a binding
    // with unfilled fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
