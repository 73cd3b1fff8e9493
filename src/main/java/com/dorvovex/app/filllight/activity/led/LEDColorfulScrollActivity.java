/*
 * Runs a full-screen scrolling marquee: a bottom dialog edits the text, speed, size, colours and
 * font, and a handler loop moves the text view leftwards across the container. Position is kept as
 * progress, a fraction of containerWidth + textWidth, so the same spot can be restored after size,
 * rotation or text changes. Both measured widths gate every start, and layout listeners or posted
 * callbacks fill them in once views are laid out. scrolling is the shared run flag: startScrolling
 * sets it and posts the runnable, stopScrolling clears it and removes callbacks, and text or size
 * changes stop, re-measure after a post, then restart.
 */
package com.dorvovex.app.filllight.activity.led;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.dorvovex.app.filllight.fragment.ColorSelectDialogFragment2;
import com.dorvovex.app.filllight.widget.NeonTextViewOne;

import app.res.ColorRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.res.StyleRes;
import app.res.ViewIds;

public class LEDColorfulScrollActivity extends AppCompatActivity {

    public NeonTextViewOne neonTextView;
    /**
     * Run flag read by the frame runnable and the layout callbacks; restoreState also takes it
     * from the bundle to decide whether to resume.
     */
    public boolean scrolling = false;
    public int textColor = Color.BLUE;
    public Dialog colorDialog;
    public View textColorPreviewView;
    public View bgColorPreviewView;
    /**
     * Pixels moved per 16 ms of elapsed time; the speed slider overwrites it directly.
     */
    public float scrollSpeed = 5.0f;
    /**
     * Size passed to setTextSize; the size slider sets it to 46 times the slider value, truncated
     * to an int.
     */
    public float textSize = 46;
    /**
     * Scroll position as a fraction of containerWidth + textWidth; 0 puts the text's left edge at
     * the container's right edge.
     */
    public float progress = 0f;
    public FrameLayout containerLayout;
    /**
     * Created while the activity is constructed on the main thread, so the frame runnable runs
     * there and may touch views.
     */
    public Handler handler = new Handler();
    public Runnable scrollRunnable;
    /**
     * Measured widths in pixels; 0 means not measured yet, and startScrolling and applyTranslation
     * do nothing while either is 0.
     */
    public int containerWidth = 0;
    public int textWidth = 0;

    public FrameLayout scrollLayout;
    public int bgColor = Color.BLACK;
    /**
     * Timestamp of the previous frame; 0 makes the next frame assume a 16 ms step, so a fresh
     * start does not jump.
     */
    public long lastFrameTime = 0;
    /**
     * Picker fragments are created on first use and reused, so each keeps the listener bound at
     * creation.
     */
    public ColorSelectDialogFragment2 textColorDialogFragment;
    public FragmentManager textColorFragmentManager;
    public ColorSelectDialogFragment2 bgColorDialogFragment;
    public Typeface typeface;
    public AssetManager assetManager;
    public FragmentManager bgColorFragmentManager;

    /**
     * Starts this screen from another activity with an explicit intent that carries no extras.
     */
    public static void launch(Activity context) {
        Intent intent = new Intent(context, LEDColorfulScrollActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(LayoutIds.activity_led_colorful_scroll3);

        enableEdgeToEdgeWindow();
        // Keeps the display on while this screen is shown; onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final View container = findViewById(ViewIds.container);
        // Pads the container by the system bar insets so its content stays clear of the bars drawn
        // over it.
        ViewCompat.setOnApplyWindowInsetsListener(container, LEDColorfulScrollActivity::applySystemBarInsets);
        setMinimumWidthToScreen(this);

        // Order matters: the typeface must exist before setupDialogViews assigns it to the
        // custom-font label, and views must be found before listeners and the dialog use them.
        loadFont();
        initTextView();
        setupClickListeners();
        setupLayoutListeners();
        setupDialog();
        // A recreated activity takes text, colour, speed, size and progress from the bundle; a
        // fresh start tries to place the text at the right edge, and if the container has no width
        // yet the layout listeners apply progress 0 once both widths are known.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            resetPosition();
        }

        // The settings dialog opens straight away, so the user sees the controls before anything
        // scrolls.
        if (colorDialog != null && !colorDialog.isShowing()) {
            colorDialog.show();
        }
    }

    /**
     * Makes both system bars transparent and sets navigation-bar icon contrast from the night-mode
     * bit: the light-navigation-bar flag is cleared in night mode and set otherwise.
     */
    private void enableEdgeToEdgeWindow() {
        EdgeToEdge.enable(this);
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        getWindow().setNavigationBarColor(android.graphics.Color.TRANSPARENT);

        // Contrast enforcement exists from API 29; turning it off stops the system drawing a scrim
        // behind the transparent navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }

        // The light navigation bar flag was added in API 26, hence this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            View decorView = getWindow().getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                decorView.setSystemUiVisibility(systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                decorView.setSystemUiVisibility(systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

    /**
     * Forces the main layout to be at least as wide as the display's current pixel width; returns
     * quietly if the activity or the layout is absent.
     */
    public static void setMinimumWidthToScreen(Activity activity) {
        if (activity == null) return;
        FrameLayout mainLayout = activity.findViewById(ViewIds.main);
        if (mainLayout == null) return;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mainLayout.setMinimumWidth(displayMetrics.widthPixels);
    }

    /**
     * Runs when the activity handles a configuration change itself instead of being recreated: the
     * frame loop is halted, and after the next layout pass onContainerLaidOut re-reads both widths
     * and re-places the text from progress, so it keeps its relative position.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setMinimumWidthToScreen(this);
        if (scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
        }
        containerLayout.post(this::onContainerLaidOut);
    }

    /**
     * Builds the custom typeface from the app assets once; setupDialogViews later offers it as the
     * fourth font choice.
     */
    public final void loadFont() {
        assetManager = getAssets();
        String fontPath = "fonts/Alibaba-PuHuiTi-B.ttf";
        typeface = Typeface.createFromAsset(assetManager, fontPath);
    }

    private void initTextView() {
        neonTextView = findViewById(ViewIds.neon_text_view);
        neonTextView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        containerLayout = findViewById(ViewIds.container);
        scrollLayout = findViewById(ViewIds.scroll_layout);
        // Colours paired with the positions passed below: the text colour at 0 and 0.5, red at 1.
        int[] colors = {textColor, textColor, Color.RED};
        View touchBlocker = findViewById(ViewIds.touch_blocker);
        if (touchBlocker != null) {
            // alwaysConsumeTouch returns true, so touches on the blocker never reach the views
            // beneath it.
            touchBlocker.setOnTouchListener(LEDColorfulScrollActivity::alwaysConsumeTouch);
        }
        neonTextView.setGradient(colors, new float[]{0.f, 0.5f, 1.f});
        neonTextView.setBlinkSpeed(15.0f);
        neonTextView.setAnimationType(1);
        neonTextView.setBlinking(true);
    }

    public final void setupClickListeners() {
        // Tapping anywhere on the container only reopens the settings dialog; it does not toggle
        // scrolling.
        containerLayout.setOnClickListener(this::onPlayClick);
        ImageButton closeBtn = findViewById(ViewIds.close_btn);
        closeBtn.setOnClickListener(this::onCloseClick);
    }

    public final void onPlayClick(View v) {
        showDialog();
    }

    public final void onCloseClick(View v) {
        finish();
    }

    /**
     * The guard avoids calling show on a dialog that is already visible.
     */
    public final void showDialog() {
        if (colorDialog != null && !colorDialog.isShowing()) {
            colorDialog.show();
        }
    }

    /**
     * The container listener runs once and removes itself, capturing the first width; the text
     * listener stays attached for the activity's life and reacts only when the text width changes,
     * re-placing the text and restarting the loop if it was running.
     */
    public final void setupLayoutListeners() {
        containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on first call, so later layout passes do not overwrite containerWidth;
                // after this only onConfigurationChanged, onContainerReady and onContainerLaidOut
                // re-read it.
                containerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                containerWidth = containerLayout.getWidth();
                applyTranslation();
                if (scrolling) {
                    startScrolling();
                }
            }
        });

        neonTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int newTextWidth = neonTextView.getWidth();
                // Only a changed width counts, so layout passes that leave the text width alone do
                // not touch position or the loop.
                if (newTextWidth != textWidth) {
                    textWidth = newTextWidth;
                    applyTranslation();
                    if (textWidth > 0 && scrolling) {
                        startScrolling();
                    }
                }
            }
        });
    }

    /**
     * Builds the settings dialog as a full-width bottom panel with a slide animation; showing it
     * scrolls the scroll layout up by 150 dp and dismissing scrolls it back, which at density 3 is
     * 450 px.
     */
    public final void setupDialog() {
        colorDialog = new Dialog(this, StyleRes.FullWidthDialogTheme);
        colorDialog.setContentView(LayoutIds.dialog_color_selector_overlay);

        Window window = colorDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setWindowAnimations(StyleRes.DialogBottomAnimation);
        }

        // Tapping outside dismisses the dialog, which in turn runs the scroll-back animation.
        colorDialog.setCanceledOnTouchOutside(true);

        colorDialog.setOnDismissListener(dialog -> {
            animateDialogScroll((int) dpToPixels(150), 0);
        });

        colorDialog.setOnShowListener(dialog -> {
            animateDialogScroll(0, (int) dpToPixels(150));
        });

        setupDialogViews();
    }

    /**
     * Binds the dialog controls to state: colour swatches open pickers, sliders set speed and
     * size, the text field applies its text on losing focus, and the show button toggles
     * scrolling. Every lookup result is used without a null check, so the overlay layout must
     * contain each of these ids.
     */
    public final void setupDialogViews() {
        TextInputEditText textInputEditText = colorDialog.findViewById(ViewIds.text_input_edit_text);
        RadioGroup languageRadioGroup = colorDialog.findViewById(ViewIds.language_radio_group);
        textColorPreviewView = colorDialog.findViewById(ViewIds.text_color_preview);
        bgColorPreviewView = colorDialog.findViewById(ViewIds.bg_color_preview);
        Slider speedSlider = colorDialog.findViewById(ViewIds.speed_slider);
        TextView speedValueText = colorDialog.findViewById(ViewIds.speed_value_text);
        Slider textSizeSlider = colorDialog.findViewById(ViewIds.text_size_slider);
        TextView textSizeText = colorDialog.findViewById(ViewIds.text_size_text);
        MaterialButton showButton = colorDialog.findViewById(ViewIds.action_show_square);

        // The language choice is hidden on this screen.
        languageRadioGroup.setVisibility(View.GONE);

        textColorPreviewView.setBackgroundTintList(ColorStateList.valueOf(textColor));
        bgColorPreviewView.setBackgroundTintList(ColorStateList.valueOf(bgColor));

        textColorPreviewView.setOnClickListener(this::onTextColorClick);
        bgColorPreviewView.setOnClickListener(this::onBgColorClick);

        View closeButton = colorDialog.findViewById(ViewIds.close_btn);
        closeButton.setOnClickListener(this::onDismissClick);

        speedSlider.addOnChangeListener((slider, value, fromUser) -> {
            onSpeedChanged(speedValueText, slider, value, fromUser);
        });

        textSizeSlider.addOnChangeListener((slider, value, fromUser) -> {
            onTextSizeChanged(textSizeText, slider, value, fromUser);
        });

        textInputEditText.setOnFocusChangeListener((v, hasFocus) -> {
            onTextFocusChanged(textInputEditText, v, hasFocus);
        });

        showButton.setOnClickListener(v -> {
            onTextSubmit(textInputEditText, v);
        });

        // The field starts with the default string; it reaches the marquee only on focus loss or
        // the show button.
        textInputEditText.setText(getResources().getString(StringRes.top_up_as_you_go));
        // Matches the initial scrollSpeed of 5.0 until the slider reports its first change.
        speedValueText.setText("5.0");

        final TextView sansSerif = colorDialog.findViewById(ViewIds.font_sans_serif);
        final TextView defaultFont = colorDialog.findViewById(ViewIds.font_default);
        final TextView serif = colorDialog.findViewById(ViewIds.font_serif);
        final TextView holy = colorDialog.findViewById(ViewIds.font_holy);

        // Sans serif starts highlighted, matching the typeface set in initTextView.
        sansSerif.setTextColor(getResources().getColor(ColorRes.accent));
        sansSerif.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        defaultFont.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        serif.setTypeface(Typeface.SERIF, Typeface.BOLD);
        holy.setTypeface(typeface);
        sansSerif.setText(getString(StringRes.font_sans_serif));
        defaultFont.setText(getString(StringRes.font_default));
        serif.setText(getString(StringRes.font_serif));
        holy.setText(getString(StringRes.font_holy));

        // Each label passes itself first as the selection and the other three as the ones to dim.
        sansSerif.setOnClickListener(v -> onFontSansClick(sansSerif, defaultFont, serif, holy, v));
        defaultFont.setOnClickListener(v -> onFontDefaultClick(defaultFont, sansSerif, serif, holy, v));
        serif.setOnClickListener(v -> onFontSerifClick(serif, sansSerif, defaultFont, holy, v));
        holy.setOnClickListener(v -> onFontCustomClick(holy, sansSerif, defaultFont, serif, v));
    }

    public final void onTextColorClick(View view) {
        showTextColorPicker();
    }

    public final void onBgColorClick(View view) {
        showBgColorPicker();
    }

    public final void onDismissClick(View view) {
        colorDialog.dismiss();
    }

    /**
     * Takes effect on the next frame because the runnable reads scrollSpeed each time, so the loop
     * is not restarted.
     */
    public final void onSpeedChanged(TextView textView, Slider slider, float value, boolean fromUser) {
        scrollSpeed = value;
        textView.setText(String.format(getString(StringRes.scroll_speed_label), value));
    }

    /**
     * Pauses the loop, resizes the text and, after a post, keeps the relative position. Example:
     * slider value 1.5 gives (int)(46 × 1.5) = 69.
     */
    public final void onTextSizeChanged(TextView textView, Slider slider, float value, boolean fromUser) {
        boolean wasScrolling = scrolling;
        if (wasScrolling) stopScrolling();

        textSize = (int) (46 * value);
        textView.setText(String.format(getString(StringRes.text_size_label), value));
        neonTextView.setTextSize(textSize);
        // Posted so the width is read after the view has been re-measured for the new size.
        neonTextView.post(() -> updateWidthAndPosition(wasScrolling));
    }

    public final void onTextFocusChanged(TextInputEditText textInputEditText, View v, boolean hasFocus) {
        // Text is applied only when the field loses focus, so typing does not restart the marquee
        // on every keystroke.
        if (!hasFocus) {
            String text = textInputEditText.getText().toString();
            setTextFromInput(text);
        }
    }

    public final void onTextSubmit(TextInputEditText textInputEditText, View v) {
        String text = textInputEditText.getText().toString();
        setTextAndScroll(text);
    }

    /**
     * Re-reads the width, then resets to the right edge if the text already lies fully off the
     * left, or else recomputes progress from the current translation. Example: container 1000,
     * text 500, translation 250 gives (1000 − 250) / 1500 = 0.5.
     */
    public final void updateWidthAndPosition(boolean wasScrolling) {
        textWidth = neonTextView.getWidth();
        float currentTranslation = neonTextView.getTranslationX();
        if (currentTranslation <= -textWidth) {
            resetPosition();
        } else {
            if (containerWidth > 0 && textWidth > 0) {
                progress = (containerWidth - currentTranslation) / (containerWidth + textWidth);
            }
        }
        // Restarts only if the caller had stopped a running scroll.
        if (wasScrolling) {
            startScrollIfReady();
        }
    }

    /**
     * Converts dp to pixels with the display density, e.g. 150 dp at density 2 is 300 px.
     */
    public final float dpToPixels(float dp) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dp * dm.density;
    }

    /**
     * Animates the scroll layout's vertical scroll offset from start to end over 300 ms; a new
     * animator is built on each call.
     */
    public final void animateDialogScroll(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                scrollLayout.scrollTo(0, value);
            }
        });
        animator.start();
    }

    /**
     * Created once with the text colour at that moment and reused afterwards; the listener updates
     * the field, the marquee gradient with the same stop layout as initTextView, and the swatch.
     */
    public final void showTextColorPicker() {
        if (textColorDialogFragment == null) {
            textColorFragmentManager = getSupportFragmentManager();

            textColorDialogFragment = ColorSelectDialogFragment2.newInstance(textColor);
            textColorDialogFragment.setColorListener(newColor -> {
                textColor = newColor;
                int[] colors = {textColor, textColor, Color.RED};
                neonTextView.setGradient(colors, new float[]{0.f, 0.5f, 1.f});
                textColorPreviewView.setBackgroundTintList(ColorStateList.valueOf(textColor));
            });
        }
        textColorDialogFragment.show(textColorFragmentManager, "color_select");
    }

    /**
     * The background colour tints both the swatch and the scroll layout; it lives only in bgColor,
     * which onSaveInstanceState does not write.
     */
    public final void showBgColorPicker() {
        if (bgColorDialogFragment == null) {
            bgColorFragmentManager = getSupportFragmentManager();

            bgColorDialogFragment = ColorSelectDialogFragment2.newInstance(bgColor);
            bgColorDialogFragment.setColorListener(newColor -> {
                bgColor = newColor;
                bgColorPreviewView.setBackgroundTintList(ColorStateList.valueOf(bgColor));
                scrollLayout.setBackgroundTintList(ColorStateList.valueOf(bgColor));
            });
        }
        bgColorDialogFragment.show(bgColorFragmentManager, "color_select_bg");
    }

    /**
     * Empty input is ignored and the current text stays. Otherwise the loop is paused, the text
     * set, and after a post the new width is read and the text returns to the right edge before
     * any restart.
     */
    public final void setTextFromInput(String text) {
        if (!TextUtils.isEmpty(text)) {
            boolean wasScrolling = scrolling;
            if (wasScrolling) {
                stopScrolling();
            }

            neonTextView.setText(text);

            neonTextView.post(() -> onPostTextChanged(wasScrolling));
        }
    }

    // The show button toggles: it stops a running scroll, otherwise it applies the text and starts scrolling.
    public final void setTextAndScroll(String text) {
        if (scrolling) {
            stopScrolling();
        } else {
            neonTextView.setText(text);
            startScrollIfReady();
        }
    }

    /**
     * Puts the text at the container's right edge with progress 0; without a cached width it tries
     * the live container width and does nothing while that is still 0.
     */
    public final void resetPosition() {
        progress = 0f;
        if (containerWidth > 0) {
            neonTextView.setTranslationX(containerWidth);
        } else {
            if (containerLayout.getWidth() > 0) {
                containerWidth = containerLayout.getWidth();
                neonTextView.setTranslationX(containerWidth);
            }
        }
    }

    // Places the text according to the stored progress (0 = right edge, 1 = fully scrolled out on the left).
    public final void applyTranslation() {
        // Example: container 1000, text 500, progress 0.4 gives 1000 − 0.4 × 1500 = 400.
        if (containerWidth > 0 && textWidth > 0) {
            float newX = containerWidth - (progress * (containerWidth + textWidth));
            neonTextView.setTranslationX(newX);
        }
    }

    /**
     * Defers the start until both widths exist by posting a retry; the retry reads one width and
     * calls startScrolling, which still returns if the other is 0, and the stop label is set only
     * on the direct path.
     */
    public final void startScrollIfReady() {
        if (textWidth <= 0) {
            neonTextView.post(this::onTextWidthReady);
            return;
        }

        if (containerWidth <= 0) {
            containerLayout.post(this::onContainerReady);
            return;
        }

        startScrolling();
        // The show button becomes a stop button once scrolling has started.
        MaterialButton playButton = colorDialog.findViewById(ViewIds.action_show_square);
        if (playButton != null) {
            playButton.setText(getString(StringRes.action_stop));
        }
    }

    public final void onContainerReady() {
        containerWidth = containerLayout.getWidth();
        startScrolling();
    }

    public final void onTextWidthReady() {
        textWidth = neonTextView.getWidth();
        startScrolling();
    }

    /**
     * Calling this while already running is harmless: pending callbacks are removed before
     * posting, so only one frame chain runs, and lastFrameTime resets only on a stopped-to-running
     * change.
     */
    public final void startScrolling() {
        if (textWidth <= 0 || containerWidth <= 0) {
            return;
        }

        if (scrollRunnable == null) {
            createScrollRunnable();
        }

        if (!scrolling) {
            scrolling = true;
            lastFrameTime = 0;
        }

        handler.removeCallbacks(scrollRunnable);
        handler.post(scrollRunnable);
    }

    /**
     * Replaces any previous runnable after removing its pending posts.
     */
    public final void createScrollRunnable() {
        if (scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
        }

        // Moves the text left by a time-scaled step about every 16 ms and wraps it back to the right edge.
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // Returning without reposting ends the chain, so clearing scrolling stops it even
                // if a frame is already queued.
                if (!scrolling || containerWidth <= 0 || textWidth <= 0) {
                    return;
                }

                long currentTime = System.currentTimeMillis();
                // The first frame after a start uses 16 ms, which moves exactly scrollSpeed
                // pixels.
                long deltaTime = lastFrameTime > 0 ? currentTime - lastFrameTime : 16;
                lastFrameTime = currentTime;

                // Scales by real elapsed time: at speed 5 a 32 ms gap moves 5 × 32 / 16 = 10 px,
                // so late frames keep the same pace.
                float frameSpeed = scrollSpeed * (deltaTime / 16.0f);

                float currentX = neonTextView.getTranslationX();
                float newX = currentX - frameSpeed;

                // Once the text's right edge passes the container's left edge it jumps back to the
                // right edge. Example: container 1000, text 500, newX −200 gives progress 1200 /
                // 1500 = 0.8.
                if (newX <= -textWidth) {
                    newX = containerWidth;
                    progress = 0f;
                } else {
                    float totalRange = containerWidth + textWidth;
                    float currentPos = containerWidth - newX;
                    progress = currentPos / totalRange;
                }

                neonTextView.setTranslationX(newX);
                // A 16 ms delay aims at about 60 frames per second.
                handler.postDelayed(this, 16);
            }
        };
    }

    /**
     * Clears the flag and pending frames and restores the play label; the translation is left
     * where it is, so a restart continues from the same spot.
     */
    private void stopScrolling() {
        scrolling = false;
        lastFrameTime = 0;

        if (scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
        }

        MaterialButton playButton = colorDialog.findViewById(ViewIds.action_show_square);
        if (playButton != null) {
            playButton.setText(getString(StringRes.no_alert_play_top_up));
        }
    }

    /**
     * Keys match onSaveInstanceState; missing keys fall back to defaults, including white for the
     * text colour. Widths are not saved, so positioning waits for onTextLaidOut and the layout
     * listeners.
     */
    public final void restoreState(Bundle savedInstanceState) {
        scrolling = savedInstanceState.getBoolean("isScrolling", false);
        textColor = savedInstanceState.getInt("currentColor", Color.WHITE);
        scrollSpeed = savedInstanceState.getFloat("scrollSpeed", 5.0f);
        textSize = savedInstanceState.getFloat("textSize", 46);
        String text = savedInstanceState.getString("textContent", getResources().getString(StringRes.top_up_as_you_go));
        progress = savedInstanceState.getFloat("progress", 0f);

        neonTextView.setText(text);
        neonTextView.setTextSize(textSize);
        neonTextView.setTextColor(textColor);
        neonTextView.setGradient(new int[]{textColor, textColor, Color.RED}, new float[]{0.f, 0.5f, 1.f});
        if (textColorPreviewView != null) {
            textColorPreviewView.setBackgroundTintList(ColorStateList.valueOf(textColor));
        }

        // Posted so the restored text and size are measured before the width is read.
        neonTextView.post(this::onTextLaidOut);
    }

    /**
     * Places the text from the restored progress once widths exist and resumes the loop if the
     * saved flag was true; if containerWidth is still 0 here, the container's layout listener
     * applies progress later.
     */
    public final void onTextLaidOut() {
        textWidth = neonTextView.getWidth();
        if (containerWidth > 0 && textWidth > 0) {
            applyTranslation();
        }
        if (scrolling) {
            startScrolling();
        }
    }

    /**
     * Reading both widths fresh and applying the stored progress keeps the same relative position
     * at the new size.
     */
    public final void onContainerLaidOut() {
        containerWidth = containerLayout.getWidth();
        textWidth = neonTextView.getWidth();
        applyTranslation();
        if (scrolling) {
            startScrolling();
        }
    }

    /**
     * Unlike a size change, new text always starts again from the right edge with progress 0.
     */
    public final void onPostTextChanged(boolean wasScrolling) {
        textWidth = neonTextView.getWidth();
        resetPosition();
        if (wasScrolling) {
            startScrollIfReady();
        }
    }

    /**
     * Each font handler sets the marquee typeface and moves the accent colour to the chosen label;
     * any resulting width change reaches the text view's layout listener.
     */
    public final void onFontSansClick(TextView sansSerif, TextView defaultFont, TextView serif, TextView holy, View v) {
        neonTextView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        highlightSelectedFont(sansSerif, defaultFont, serif, holy);
    }

    public final void onFontDefaultClick(TextView defaultFont, TextView sansSerif, TextView serif, TextView holy, View v) {
        neonTextView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        highlightSelectedFont(defaultFont, sansSerif, serif, holy);
    }

    public final void onFontSerifClick(TextView serif, TextView sansSerif, TextView defaultFont, TextView holy, View v) {
        neonTextView.setTypeface(Typeface.SERIF, Typeface.BOLD);
        highlightSelectedFont(serif, sansSerif, defaultFont, holy);
    }

    public final void onFontCustomClick(TextView holy, TextView sansSerif, TextView defaultFont, TextView serif, View v) {
        neonTextView.setTypeface(typeface);
        highlightSelectedFont(holy, sansSerif, defaultFont, serif);
    }

    /**
     * Accent colour for the chosen label, secondary text colour for every other one.
     */
    public final void highlightSelectedFont(TextView selected, TextView... others) {
        selected.setTextColor(getResources().getColor(ColorRes.accent));
        for (TextView other : others) {
            other.setTextColor(getResources().getColor(ColorRes.text_secondary));
        }
    }

    /**
     * Returns the insets unchanged, so child views still receive them.
     */
    private static WindowInsetsCompat applySystemBarInsets(View v, WindowInsetsCompat insets) {
        Insets systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom);
        return insets;
    }

    public static boolean alwaysConsumeTouch(View v, MotionEvent e) {
        return true;
    }

    /**
     * Drops every pending callback on the handler, frames included, and dismisses a showing dialog
     * so its window does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (colorDialog != null && colorDialog.isShowing()) {
            colorDialog.dismiss();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Saves run flag, text colour, speed, size, text and progress under the keys restoreState
     * reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isScrolling", scrolling);
        outState.putInt("currentColor", textColor);
        outState.putFloat("scrollSpeed", scrollSpeed);
        outState.putFloat("textSize", textSize);
        outState.putString("textContent", neonTextView.getText().toString());
        outState.putFloat("progress", progress);
    }

    /**
     * Leaving the screen stops the loop and resets the button label; nothing here restarts it on
     * resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopScrolling();
    }
}
