/*
 * Turns the muyu activity layout into an object with one typed, final reference per view, so
 * activity code can reach its switches, seek bars, lists, player and danmaku view without its own
 * id lookups. Both inflate overloads end in bind, and bind can also be called on a root that was
 * inflated elsewhere. bind finds thirty-three child views by id in a fixed order and builds the
 * binding only when all of them are present. Otherwise it throws a NullPointerException naming the
 * first missing id. The root view itself must be a FrameLayout, and getRoot hands back that same
 * view.
 */
package com.dorvovex.app.filllight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import app.res.LayoutIds;
import app.res.ViewIds;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Each field is final and set once in the constructor, so a binding always refers to the views of
 * the one tree it was built from; inflating the layout again gives new views that need a new
 * binding.
 */
public final class ActivityMuyuBinding implements ViewBinding {
    /**
     * Holds the layout root. bind fills it by casting the root view it was given instead of
     * searching for it, because the child lookup never matches the root itself.
     */
    public final FrameLayout rootFrame;
    public final LinearLayout topPanel;
    public final SwitchCompat toggleSwitch;
    public final TextView titleText;
    public final ConstraintLayout constraintContainer;
    public final FrameLayout frameContainer;
    public final ImageView iconImage;
    public final LinearLayout panelOne;
    public final LinearLayout panelTwo;
    public final LinearLayout panelThree;
    public final LinearLayout panelFour;
    public final LinearLayout panelFive;
    public final LinearLayout panelSix;
    public final RelativeLayout relativePanel;
    public final TextView statusText;
    public final LinearLayout bottomPanel;
    public final Button actionButton;
    /**
     * ExoPlayer's PlayerView. bind treats it like any other required child, so a layout without a
     * view of this id makes bind throw instead of leaving this field null.
     */
    public final PlayerView playerView;
    public final RecyclerView listView;
    public final RecyclerView secondListView;
    public final SwitchCompat soundSwitch;
    public final SwitchCompat vibrationSwitch;
    public final AppCompatSeekBar firstSeekBar;
    public final AppCompatSeekBar secondSeekBar;
    public final AppCompatSeekBar thirdSeekBar;
    /**
     * DanmakuView comes from the master.flame.danmaku library; bind only locates and casts it and
     * does no setup of its own.
     */
    public final DanmakuView danmakuView;
    public final TextView labelFirst;
    public final TextView labelSecond;
    public final TextView labelThird;
    public final TextView labelFourth;
    public final TextView labelFifth;
    public final ImageButton backButton;
    public final TextView labelSixth;
    public final ImageView closeIcon;

    /**
     * Copies each argument into the field of the same name with no null or type checks, so nulls
     * passed here end up in the fields; bind only calls it once every view has been found. Many
     * parameters share a type, for example eight LinearLayout and eight TextView parameters.
     * Swapping two of the same type still compiles but binds the wrong views, so the call in bind
     * must keep this exact order.
     */
    public ActivityMuyuBinding(FrameLayout rootFrame, LinearLayout topPanel, SwitchCompat toggleSwitch, TextView titleText, ConstraintLayout constraintContainer, FrameLayout frameContainer, ImageView iconImage, LinearLayout panelOne, LinearLayout panelTwo, LinearLayout panelThree, LinearLayout panelFour, LinearLayout panelFive, LinearLayout panelSix, RelativeLayout relativePanel, TextView statusText, LinearLayout bottomPanel, Button actionButton, PlayerView playerView, RecyclerView listView, RecyclerView secondListView, SwitchCompat soundSwitch, SwitchCompat vibrationSwitch, AppCompatSeekBar firstSeekBar, AppCompatSeekBar secondSeekBar, AppCompatSeekBar thirdSeekBar, DanmakuView danmakuView, TextView labelFirst, TextView labelSecond, TextView labelThird, TextView labelFourth, TextView labelFifth, ImageButton backButton, TextView labelSixth, ImageView closeIcon) {
        this.rootFrame = rootFrame;
        this.topPanel = topPanel;
        this.toggleSwitch = toggleSwitch;
        this.titleText = titleText;
        this.constraintContainer = constraintContainer;
        this.frameContainer = frameContainer;
        this.iconImage = iconImage;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.panelThree = panelThree;
        this.panelFour = panelFour;
        this.panelFive = panelFive;
        this.panelSix = panelSix;
        this.relativePanel = relativePanel;
        this.statusText = statusText;
        this.bottomPanel = bottomPanel;
        this.actionButton = actionButton;
        this.playerView = playerView;
        this.listView = listView;
        this.secondListView = secondListView;
        this.soundSwitch = soundSwitch;
        this.vibrationSwitch = vibrationSwitch;
        this.firstSeekBar = firstSeekBar;
        this.secondSeekBar = secondSeekBar;
        this.thirdSeekBar = thirdSeekBar;
        this.danmakuView = danmakuView;
        this.labelFirst = labelFirst;
        this.labelSecond = labelSecond;
        this.labelThird = labelThird;
        this.labelFourth = labelFourth;
        this.labelFifth = labelFifth;
        this.backButton = backButton;
        this.labelSixth = labelSixth;
        this.closeIcon = closeIcon;
    }

    /**
     * Implements ViewBinding with a covariant FrameLayout return type, so callers get the root
     * without casting; it is the same object that was passed to bind.
     */
    @Override
    public FrameLayout getRoot() {
        return rootFrame;
    }

    /**
     * Inflates with no parent and no attachment, which suits passing getRoot() to setContentView.
     * With no parent, the root's own layout_ attributes have nothing to build layout parameters
     * from at inflation.
     */
    public static ActivityMuyuBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Needs a non-null parent whenever attachToParent is true, because parent.addView is then
     * called on it. With attachToParent false, parent may be null and only affects how the root's
     * layout parameters are built.
     */
    public static ActivityMuyuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when attaching, because LayoutInflater would
        // otherwise return parent instead of the new root, and bind needs the root itself; the
        // attaching is done by hand just below.
        View root = inflater.inflate(LayoutIds.activityMuyu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so if a required view is missing, the exception is
        // thrown while the new root already sits inside parent.
        return bind(root);
    }

    /**
     * Each lookup runs only if the previous view was found, giving one nested if per view. Success
     * returns from the innermost branch; any null skips all remaining lookups and drops to the
     * error code after the last closing brace.
     */
    public static ActivityMuyuBinding bind(View rootView) {
        // id is reassigned before every lookup so it always holds the id being searched for, and
        // when a lookup returns null that id is kept for the error code. For example, if topPanel
        // and toggleSwitch are found but titleText is not, id ends as ViewIds.titleText and the
        // message names that resource.
        int id = ViewIds.topPanel;
        // ViewBindings.findChildViewById searches the descendants of rootView, not rootView
        // itself, and returns null when none carries the id. A view that has the id but is of
        // another class gets past the null check and makes this cast throw ClassCastException
        // instead.
        LinearLayout topPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (topPanel != null) {
            id = ViewIds.toggleSwitch;
            SwitchCompat toggleSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (toggleSwitch != null) {
                id = ViewIds.titleText;
                TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = ViewIds.constraintContainer;
                    ConstraintLayout constraintContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                    if (constraintContainer != null) {
                        id = ViewIds.frameContainer;
                        FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                        if (frameContainer != null) {
                            id = ViewIds.iconImage;
                            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (iconImage != null) {
                                id = ViewIds.panelOne;
                                // The six panels are each required in turn. Lookup is by id over
                                // the whole subtree under rootView, so a panel nested inside
                                // another found view is still found.
                                LinearLayout panelOne = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (panelOne != null) {
                                    id = ViewIds.panelTwo;
                                    LinearLayout panelTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (panelTwo != null) {
                                        id = ViewIds.panelThree;
                                        LinearLayout panelThree = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (panelThree != null) {
                                            id = ViewIds.panelFour;
                                            LinearLayout panelFour = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (panelFour != null) {
                                                id = ViewIds.panelFive;
                                                LinearLayout panelFive = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (panelFive != null) {
                                                    id = ViewIds.panelSix;
                                                    LinearLayout panelSix = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (panelSix != null) {
                                                        id = ViewIds.relativePanel;
                                                        RelativeLayout relativePanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (relativePanel != null) {
                                                            id = ViewIds.statusText;
                                                            TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (statusText != null) {
                                                                id = ViewIds.bottomPanel;
                                                                LinearLayout bottomPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (bottomPanel != null) {
                                                                    id = ViewIds.actionButton;
                                                                    Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
                                                                    if (actionButton != null) {
                                                                        id = ViewIds.playerView;
                                                                        // playerView is checked after actionButton and
                                                                        // before the lists. A view's place in this chain
                                                                        // decides which id the error names when several are
                                                                        // missing at once, since only the first missing one
                                                                        // is reported.
                                                                        PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (playerView != null) {
                                                                            id = ViewIds.listView;
                                                                            // listView and secondListView are two RecyclerViews
                                                                            // under different ids; bind only looks them up and
                                                                            // sets no adapter or layout manager on either.
                                                                            RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (listView != null) {
                                                                                id = ViewIds.secondListView;
                                                                                RecyclerView secondListView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (secondListView != null) {
                                                                                    id = ViewIds.soundSwitch;
                                                                                    SwitchCompat soundSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (soundSwitch != null) {
                                                                                        id = ViewIds.vibrationSwitch;
                                                                                        SwitchCompat vibrationSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (vibrationSwitch != null) {
                                                                                            id = ViewIds.firstSeekBar;
                                                                                            // The three seek bars are checked in first, second,
                                                                                            // third order, so if more than one is missing, the
                                                                                            // error names the first of them.
                                                                                            AppCompatSeekBar firstSeekBar = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (firstSeekBar != null) {
                                                                                                id = ViewIds.secondSeekBar;
                                                                                                AppCompatSeekBar secondSeekBar = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (secondSeekBar != null) {
                                                                                                    id = ViewIds.thirdSeekBar;
                                                                                                    AppCompatSeekBar thirdSeekBar = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (thirdSeekBar != null) {
                                                                                                        id = ViewIds.danmakuView;
                                                                                                        DanmakuView danmakuView = (DanmakuView) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (danmakuView != null) {
                                                                                                            id = ViewIds.labelFirst;
                                                                                                            TextView labelFirst = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (labelFirst != null) {
                                                                                                                id = ViewIds.labelSecond;
                                                                                                                TextView labelSecond = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (labelSecond != null) {
                                                                                                                    id = ViewIds.labelThird;
                                                                                                                    TextView labelThird = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (labelThird != null) {
                                                                                                                        id = ViewIds.labelFourth;
                                                                                                                        TextView labelFourth = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (labelFourth != null) {
                                                                                                                            id = ViewIds.labelFifth;
                                                                                                                            TextView labelFifth = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (labelFifth != null) {
                                                                                                                                id = ViewIds.backButton;
                                                                                                                                // backButton sits between labelFifth and labelSixth
                                                                                                                                // in the lookup order, which matches its position in
                                                                                                                                // the constructor's parameter list that the call
                                                                                                                                // below relies on.
                                                                                                                                ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (backButton != null) {
                                                                                                                                    id = ViewIds.labelSixth;
                                                                                                                                    TextView labelSixth = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (labelSixth != null) {
                                                                                                                                        id = ViewIds.closeIcon;
                                                                                                                                        ImageView closeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (closeIcon != null) {
                                                                                                                                            // Reached only when all thirty-three lookups
                                                                                                                                            // succeeded. rootView is cast to FrameLayout only
                                                                                                                                            // here, after every child was found, so a root of
                                                                                                                                            // another type fails with ClassCastException at this
                                                                                                                                            // point and not earlier.
                                                                                                                                            return new ActivityMuyuBinding((FrameLayout) rootView, topPanel, toggleSwitch, titleText, constraintContainer, frameContainer, iconImage, panelOne, panelTwo, panelThree, panelFour, panelFive, panelSix, relativePanel, statusText, bottomPanel, actionButton, playerView, listView, secondListView, soundSwitch, vibrationSwitch, firstSeekBar, secondSeekBar, thirdSeekBar, danmakuView, labelFirst, labelSecond, labelThird, labelFourth, labelFifth, backButton, labelSixth, closeIcon);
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
                    }
                }
            }
        }
        // Runs only after some lookup returned null. getResourceName turns the numeric id held in
        // id into its full resource name, so the message identifies the missing view by name
        // instead of by number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws a NullPointerException made of the fixed prefix and that name; a missing
        // titleText, for example, yields the prefix followed by the resource name of
        // ViewIds.titleText. No partial binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
