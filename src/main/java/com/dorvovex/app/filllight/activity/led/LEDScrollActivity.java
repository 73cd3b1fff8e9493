/*
 * Shows one line of text scrolling right to left across a full-screen container, like an LED sign,
 * with a bottom dialog that sets the text, colours, speed, size and font. The motion is a Handler
 * loop that lowers the text view's translationX about every 16 ms and wraps it back to the right
 * edge once it has fully left on the left. Position is also kept as a progress fraction between 0
 * and 1, so it can be rebuilt when the container width or text width changes. Both widths are
 * cached in fields and are 0 until measured, and every scroll step checks them first. Scroll
 * state, colour, speed, size, text and progress are saved to the instance-state bundle and read
 * back in onCreate.
 */
package com.dorvovex.app.filllight.activity.led;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.dorvovex.app.filllight.fragment.ColorSelectDialogFragment2;

import app.res.ColorRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.res.StyleRes;
import app.res.ViewIds;

/**
 * LED重复滚动屏   滚动屏背景设置
 */
public class LEDScrollActivity extends AppCompatActivity {

    /**
     * Gates the frame loop: while false the runnable returns without reposting. It is set true
     * only in startScrolling or by restoreState, and cleared in stopScrolling.
     */
    public boolean isScrolling = false;
    public int textColor = Color.WHITE;
    public TextView textView;
    public FrameLayout containerLayout;
    public FrameLayout scrollLayout;
    public int backgroundColor = Color.BLACK;

    /**
     * Pixels moved per nominal 16 ms frame, set by the speed slider; the loop scales it by the
     * real elapsed time.
     */
    public float scrollSpeed = 5.0f;
    /**
     * Passed to TextView.setTextSize, so it is in sp, and it is stored as 46 times the size slider
     * value, truncated.
     */
    public float textSize = 46f;
    /**
     * Fraction of the full travel done: 0 puts the text's left edge at the container's right edge,
     * and 1 puts its right edge at the container's left edge.
     */
    public float progress = 0f;
    public Dialog settingsDialog; // 使用标准Dialog
    public ColorSelectDialogFragment2 textColorPicker;
    public FragmentManager textColorFragmentManager;

    public ColorSelectDialogFragment2 bgColorPicker;
    public FragmentManager pickerFragmentManager;


    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, so the
     * runnable and every post run on the UI thread.
     */
    public Handler handler = new Handler();
    public Runnable scrollRunnable;
    /**
     * Both widths are in pixels, and 0 means not measured yet; scrolling and position updates do
     * nothing until both are positive.
     */
    public int containerWidth = 0;
    public int textWidth = 0;
    /**
     * 0 tells the next frame to assume a 16 ms step instead of measuring one.
     */
    public long lastFrameTime = 0;

    // 字体相关
    public Typeface typeface;
    public AssetManager assetManager;

    // 配置变化监听
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        fitToScreenWidth(this);


        // The loop is stopped so no frame runs on old widths; isScrolling is left set so the
        // posted block below can restart it.
        if (scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
        }

        // 重新测量容器宽度
        containerLayout.post(() -> {
            // Both widths are read again after the new layout, and progress is kept, so the text
            // goes back to the same relative point in its travel.
            containerWidth = containerLayout.getWidth();
            textWidth = textView.getWidth();
            updateScrollPosition();
            if (isScrolling) {
                startScrolling();
            }
        });


    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(LayoutIds.activity_led_scroll);

        setupSystemBars();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 处理系统栏边距
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.fl_led_scroll_container), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Pads the container by the system bar insets, because edge-to-edge lets content draw
            // under the transparent bars.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        fitToScreenWidth(this);

        // Order matters: views must exist before listeners are attached, and the dialog must be
        // built before restoreState, which tints the tintView set while the dialog views are
        // built.
        loadTypeface();
        initViews();
        setupClickListeners();
        setupLayoutListeners();
        setupSettingsDialog();

        // A restored instance brings back its progress; a fresh one starts the text just past the
        // right edge.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            resetScrollPosition();
        }

        // The settings dialog opens at once on every creation, including recreation.
        showSettingsDialog();
    }

    private void setupSystemBars() {
        EdgeToEdge.enable(this);

        // 设置透明系统栏
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        // Android Q+ 增强处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Turns off the contrast scrim the system can draw behind a transparent navigation
            // bar.
            getWindow().setNavigationBarContrastEnforced(false);
        }

        // 根据主题设置导航栏图标颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only the night-mode bits of uiMode are compared; the light-navigation-bar flag gives
            // dark icons in day mode and is cleared for light icons at night.
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();

            if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                // 夜间模式：导航栏图标为浅色
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                // 白天模式：导航栏图标为深色
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }

            decor.setSystemUiVisibility(flags);
        }
    }

    private void loadTypeface() {
        assetManager = getAssets();
        // Loaded once from assets and used for both the Alibaba preview and the text when that
        // option is picked.
        typeface = Typeface.createFromAsset(assetManager, "fonts/Alibaba-PuHuiTi-B.ttf");
    }

    private void initViews() {
        textView = findViewById(ViewIds.tv_led_scroll_text);
        // Starts in bold sans serif, matching the option that setupSettingsViews highlights in
        // gold at first.
        textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

        containerLayout = findViewById(ViewIds.fl_led_scroll_container);
        scrollLayout = findViewById(ViewIds.fl_led_scroll_layout);

        // 防止透传到 容器布局上
        View panel = findViewById(ViewIds.panel_led_scroll_panel);
        if (panel != null) {
            // The panel consumes every touch so taps on it never reach containerLayout, whose
            // click reopens the settings dialog.
            panel.setOnTouchListener((v, event) -> true);
        }

        // 设置初始文字颜色
        textView.setTextColor(textColor);
    }

    private void setupClickListeners() {
        // 容器点击处理
        containerLayout.setOnClickListener(this::onOpenPanelClick);

        // 关闭按钮
        ImageButton btnClose = findViewById(ViewIds.btn_led_scroll_close);
        btnClose.setOnClickListener(this::onCloseClick);
    }

    /**
     * Safe to call while the dialog is open, because showSettingsDialog ignores a dialog that is
     * already showing.
     */
    private void onOpenPanelClick(View view) {
        showSettingsDialog();
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void setupLayoutListeners() {
        // 布局监听
        containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // One-shot: removes itself on the first layout, so later container width changes
                // are picked up only in onConfigurationChanged.
                containerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                containerWidth = containerLayout.getWidth();
                updateScrollPosition();
                if (isScrolling) {
                    startScrolling();
                }
            }
        });

        // 文字宽度监听
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Stays registered and fires on every layout pass, but acts only when the text
                // width really changes, such as after new text, size or font.
                int newWidth = textView.getWidth();
                if (newWidth != textWidth) {
                    textWidth = newWidth;
                    // 按当前进度更新位置
                    updateScrollPosition();
                    if (textWidth > 0 && isScrolling) {
                        startScrolling();
                    }
                }
            }
        });
    }

    private void setupSettingsDialog() {
        settingsDialog = new Dialog(this, StyleRes.LedScrollDialogTheme);
        settingsDialog.setContentView(LayoutIds.dialog_led_scroll_set);

        Window window = settingsDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Pins the dialog to the bottom at full width and content height.
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setWindowAnimations(StyleRes.LedScrollDialogAnimation);
        }

        // 设置对话框行为
        settingsDialog.setCanceledOnTouchOutside(true);
        settingsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // On dismiss the scroll layout's content slides back from 150 dp to 0 over 300 ms;
                // on show it slides up by 150 dp.
                animatePanelScroll((int) dpToPx(150), 0);
            }
        });

        settingsDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                animatePanelScroll(0, (int) dpToPx(150));
            }
        });

        // 设置对话框内容
        setupSettingsViews();
    }

    private void setupSettingsViews() {
        // 获取所有视图
        TextInputEditText etText = settingsDialog.findViewById(ViewIds.et_led_scroll_content);
        RadioGroup radioGroup = settingsDialog.findViewById(ViewIds.radiogroup);
        View tintView = settingsDialog.findViewById(ViewIds.view_led_scroll_text_color);
        View colorView = settingsDialog.findViewById(ViewIds.view_led_scroll_bg_color);
        Slider sliderSpeed = settingsDialog.findViewById(ViewIds.sl_led_scroll_speed);
        TextView tvSpeed = settingsDialog.findViewById(ViewIds.tv_led_scroll_speed_value);
        Slider sliderSize = settingsDialog.findViewById(ViewIds.sl_led_scroll_text_size);
        TextView tvSize = settingsDialog.findViewById(ViewIds.tv_led_scroll_text_size_value);
        MaterialButton btnApply = settingsDialog.findViewById(ViewIds.btn_led_scroll_apply);
        // The radio group is hidden, so none of its options are reachable.
        radioGroup.setVisibility(View.GONE);
        // Kept in fields so the colour picker callbacks and restoreState can re-tint the swatches.
        this.tintView = tintView;
        this.colorView = colorView;

        // 初始化值
        tintView.setBackgroundTintList(ColorStateList.valueOf(textColor));
        colorView.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));

        // 设置颜色选择器
        tintView.setOnClickListener(this::onTextColorClick);
        colorView.setOnClickListener(this::onBgColorClick);

        // 关闭按钮
        View btnClose = settingsDialog.findViewById(ViewIds.btn_led_scroll_close);
        btnClose.setOnClickListener(this::onDismissClick);

        sliderSpeed.addOnChangeListener((Slider slider, float value, boolean fromUser) -> {
            onScrollSpeedChanged(tvSpeed, slider, value, fromUser);
        });

        sliderSize.addOnChangeListener((Slider slider, float value, boolean fromUser) -> {
            onTextSizeChanged(tvSize, slider, value, fromUser);
        });

        // 焦点监听
        etText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // Leaving the text field commits its text to the scroller, while the apply button
                // both commits and toggles scrolling.
                onTextSubmitted(etText.getText().toString());
            }
        });

        btnApply.setOnClickListener(v -> onApplyClick(etText, v));

        // 初始值设置
        etText.setText(getResources().getString(StringRes.led_scroll_initial_content));
        // Matches the default scrollSpeed of 5.0 before the slider first reports a value.
        tvSpeed.setText("5.0");

        // 字体样式点击效果
        TextView tvStyleSans = settingsDialog.findViewById(ViewIds.tv_led_scroll_style_sans);
        TextView tvStyleDefault = settingsDialog.findViewById(ViewIds.tv_led_scroll_style_default);
        TextView tvStyleSerif = settingsDialog.findViewById(ViewIds.tv_led_scroll_style_song);
        TextView tvStyleAlibaba = settingsDialog.findViewById(ViewIds.tv_led_scroll_style_alibaba);


        // 设置字体样式预览
        tvStyleSans.setTextColor(getResources().getColor(ColorRes.gold));
        tvStyleSans.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        tvStyleDefault.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        tvStyleSerif.setTypeface(Typeface.SERIF, Typeface.BOLD);
        tvStyleAlibaba.setTypeface(typeface);

        // 更新文字
        tvStyleSans.setText(getString(StringRes.led_scroll_style_sans));
        tvStyleDefault.setText(getString(StringRes.led_scroll_style_default));
        tvStyleSerif.setText(getString(StringRes.led_scroll_style_song));
        tvStyleAlibaba.setText(getString(StringRes.led_scroll_style_alibaba));



        // Changing the font changes the text width, and the text layout listener then recomputes
        // the position from progress.
        tvStyleSans.setOnClickListener(v -> {
            textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            highlightStyleOption(tvStyleSans, tvStyleDefault, tvStyleSerif, tvStyleAlibaba);
        });

        tvStyleDefault.setOnClickListener(v -> {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            highlightStyleOption(tvStyleDefault, tvStyleSans, tvStyleSerif,tvStyleAlibaba);
        });

        tvStyleSerif.setOnClickListener(v -> {
            textView.setTypeface(Typeface.SERIF, Typeface.BOLD);
            highlightStyleOption(tvStyleSerif, tvStyleSans, tvStyleDefault,tvStyleAlibaba);
        });

        // 应用阿里巴巴字体
        tvStyleAlibaba.setOnClickListener(v -> {
            textView.setTypeface(typeface);
            highlightStyleOption(tvStyleAlibaba, tvStyleSans, tvStyleDefault, tvStyleSerif);
        });
    }


    private void onScrollSpeedChanged(TextView tvSpeed, Slider slider, float value, boolean fromUser) {
        scrollSpeed = value;
        // Formats the slider value into the localized label, such as 5.0 for the default.
        tvSpeed.setText(String.format(getString(StringRes.led_scroll_speed_value), value));
    }

    private void onTextSizeChanged(TextView tvSize, Slider slider, float value, boolean fromUser) {

        // Scrolling pauses while the size changes, so no frame runs with a stale width.
        boolean wasScrolling = this.isScrolling; // 记录之前的滚动状态
        if (wasScrolling) {
            stopScrolling(); // 暂停滚动
        }

        // The cast truncates: a slider value of 1.25 gives 57.5 and then 57 sp, and 1.5 gives 69
        // sp.
        textSize = (int) (46f * value);
        tvSize.setText(String.format(getString(StringRes.led_scroll_text_size_value), value));
        textView.setTextSize(textSize);

        // 等待布局更新
        textView.post(() -> {
            // 更新文字宽度
            textWidth = textView.getWidth();
            // Progress is worked out again from the current pixel offset with the new width. For
            // example, container 1000, new width 500 and x 250 give (1000 − 250) / 1500 = 0.5.
            float translationX = textView.getTranslationX();

            // If the text is already fully off the left edge at its new width, it restarts from
            // the right edge.
            if (translationX <= -textWidth) {
                // 文字完全移出，重置位置
                resetScrollPosition();
            } else if (containerWidth > 0 && textWidth > 0) {
                // 根据当前位置更新进度（0-1之间）
                progress = (containerWidth - translationX) / (textWidth + containerWidth);
            }

            // 恢复滚动
            if (wasScrolling) {
                showOrStartScroll();
            }
        });
    }


    /**
     * 更新滚动位置（考虑进度）
     */
    private void updateScrollPosition() {
        // Inverse of the progress formula. With container 1000, text 500 and progress 0.5: 1000 −
        // 0.5 × 1500 = 250.
        if (containerWidth > 0 && textWidth > 0) {
            // 根据进度计算位置
            float totalDistance = textWidth + containerWidth;
            float translationX = containerWidth - progress * totalDistance;
            textView.setTranslationX(translationX);
        }
    }

    private void onApplyClick(TextInputEditText et, View view) {
        onApplyText(et.getText().toString());
    }

    public View tintView;

    private void onTextColorClick(View view) {
        showTextColorPicker();
    }

    public View colorView;

    private void onBgColorClick(View view) {
        showBgColorPicker();
    }

    private void onDismissClick(View view) {
        settingsDialog.dismiss();
    }

    /**
     * Animates the scroll layout's vertical scroll offset in pixels from one value to the other
     * over 300 ms.
     */
    private void animatePanelScroll(int from, int to) {
        // 创建属性动画
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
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


    private void showTextColorPicker() {

        // Each picker is built once, with the colour current at that moment, and later opens reuse
        // it and its listener.
        if (textColorPicker == null) {
            textColorFragmentManager = getSupportFragmentManager();
            textColorPicker = ColorSelectDialogFragment2.newInstance(textColor);
            textColorPicker.setColorListener(new ColorSelectDialogFragment2.OnColorConfirmListener() {
                @Override
                public void onColorConfirmed(int color) {
                    // The text view and the swatch are both updated from the confirmed colour; the
                    // field keeps it for saveState.
                    textColor = color;

                    textView.setTextColor(textColor);

                    tintView.setBackgroundTintList(ColorStateList.valueOf(textColor));
                }
            });
        }
        textColorPicker.show(textColorFragmentManager, "color_select");
    }


    private void showBgColorPicker() {
        if (bgColorPicker == null) {
            pickerFragmentManager = getSupportFragmentManager();
            bgColorPicker = ColorSelectDialogFragment2.newInstance(backgroundColor);
            bgColorPicker.setColorListener(new ColorSelectDialogFragment2.OnColorConfirmListener() {
                @Override
                public void onColorConfirmed(int color) {
                    backgroundColor = color;

                    colorView.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
                    // The background colour is applied as a tint on the scroll layout, not by
                    // setting a new background.
                    scrollLayout.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
                }
            });
        }

        bgColorPicker.show(pickerFragmentManager, "color_select_bg");
    }

    private void showSettingsDialog() {
        // Shown only when built and not already visible, so repeated taps don't call show twice.
        if (settingsDialog != null && !settingsDialog.isShowing()) {
            settingsDialog.show();
        }
    }

    private void onApplyText(String text) {
        // 滚动中则停止，否则应用文字并开始滚动
        if (isScrolling) {
            stopScrolling();
        } else {
            textView.setText(text);
            showOrStartScroll();
        }
    }

    private void onTextSubmitted(String text) {
        // Empty text is ignored and the view keeps its current text.
        if (!TextUtils.isEmpty(text)) {

            boolean wasScrolling = this.isScrolling; // 记录之前的滚动状态
            if (wasScrolling) {
                stopScrolling(); // 暂停滚动
            }

            textView.setText(text);
            // The reset is posted so the new width is read after the changed text has had a chance
            // to be laid out.
            textView.post(() -> resetAndResume(wasScrolling));
        }
    }

    private void showOrStartScroll() {
        // 宽度未就绪时延后启动滚动
        if (textWidth <= 0) {
            textView.post(() -> {
                textWidth = textView.getWidth();
                startScrolling();
            });
            return;
        }

        if (containerWidth <= 0) {
            containerLayout.post(() -> {
                containerWidth = containerLayout.getWidth();
                startScrolling();
            });
            return;
        }

        startScrolling();

        // The apply button is relabelled as stop when scrolling starts from here directly.
        MaterialButton btnToggle = settingsDialog.findViewById(ViewIds.btn_led_scroll_apply);
        if (btnToggle != null) {
            btnToggle.setText(getString(StringRes.led_scroll_btn_stop));
        }
    }

    private void resetAndResume(boolean wasScrolling) {
        // Measures the width first so the scroll can restart with the new text's size.
        textWidth = textView.getWidth();
        resetScrollPosition();
        // 恢复滚动
        if (wasScrolling) {
            showOrStartScroll();
        }
    }


    private void resetScrollPosition() {
        // Progress 0 means the text sits just past the container's right edge, fully out of view.
        progress = 0f; // 重置进度

        // 从右侧开始（最大值位置）
        if (containerWidth > 0) {
            textView.setTranslationX(containerWidth);
        } else {
            // 如果容器宽度无效，尝试重新获取
            if (containerLayout.getWidth() > 0) {
                containerWidth = containerLayout.getWidth();
                textView.setTranslationX(containerWidth);
            }
        }
    }

    private void startScrolling() {
        // Without both widths the wrap point and progress can't be computed, so nothing starts.
        if (textWidth <= 0 || containerWidth <= 0) {
            return;
        }

        // 确保 scrollRunnable 已初始化
        if (scrollRunnable == null) {
            createScrollRunnable();
        }

        // 未在滚动时标记开始并重置帧时间
        if (!isScrolling) {
            isScrolling = true;
            lastFrameTime = 0;
        }

        // 启动滚动
        handler.removeCallbacks(scrollRunnable); // 移除旧的回调
        handler.post(scrollRunnable);
    }

    private void stopScrolling() {
        isScrolling = false;
        lastFrameTime = 0;

        // 移除回调
        if (scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
        }

        // 更新按钮状态
        MaterialButton btnToggle = settingsDialog.findViewById(ViewIds.btn_led_scroll_apply);
        if (btnToggle != null) {
            btnToggle.setText(getString(StringRes.led_scroll_btn_apply));
        }
    }

    private void createScrollRunnable() {
        // Clears any pending copy before replacing it, so an old runnable can't keep posting
        // itself.
        if (scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
        }

        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // Returning without reposting is what ends the loop once scrolling stops or a
                // width is lost.
                if (!isScrolling || containerWidth <= 0 || textWidth <= 0) {
                    return;
                }

                long currentTime = System.currentTimeMillis();
                long deltaTime = 0;

                // 帧时间计算
                if (lastFrameTime > 0) {
                    deltaTime = currentTime - lastFrameTime;
                } else {
                    // The first frame after a start has no previous time, so it assumes one
                    // nominal 16 ms frame.
                    deltaTime = 16; // 第一帧
                }
                lastFrameTime = currentTime;

                // 根据时间差调整移动距离
                float adjustedSpeed = scrollSpeed * (deltaTime / 16.0f);

                float currentTranslationX = textView.getTranslationX();
                float newTranslationX = currentTranslationX - adjustedSpeed;

                // 检查是否完全移出屏幕（向左）
                if (newTranslationX <= -textWidth) {
                    // 重置到右侧
                    newTranslationX = containerWidth;
                    progress = 0f; // 重置进度
                } else {
                    // 更新进度（从0到1）
                    progress = (containerWidth - newTranslationX) / (containerWidth + textWidth);
                }

                // 应用移动
                textView.setTranslationX(newTranslationX);

                // 继续下一帧
                handler.postDelayed(this, 16);
            }
        };
    }

    /**
     * Writes six values under string keys, and restoreState reads them back with the same keys and
     * defaults that match the field initializers.
     */
    private void saveState(Bundle outState) {
        outState.putBoolean("isScrolling", isScrolling);
        outState.putInt("currentColor", textColor);
        outState.putFloat("scrollSpeed", scrollSpeed);
        outState.putFloat("textSize", textSize);
        outState.putString("textContent", textView.getText().toString());
        // 保存进度
        outState.putFloat("progress", progress);
    }

    private void restoreState(Bundle savedInstanceState) {
        isScrolling = savedInstanceState.getBoolean("isScrolling", false);
        textColor = savedInstanceState.getInt("currentColor", Color.WHITE);
        scrollSpeed = savedInstanceState.getFloat("scrollSpeed", 5.0f);
        textSize = savedInstanceState.getFloat("textSize", 46f);
        // With no saved text, it falls back to the same initial string the input field shows.
        String text = savedInstanceState.getString("textContent", getResources().getString(StringRes.led_scroll_initial_content));
        progress = savedInstanceState.getFloat("progress", 0f);

        textView.setText(text);
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);

        // The tint is skipped if the swatch view is missing; the position is restored in a post,
        // after the text and size have been applied.
        if (tintView != null) {
            tintView.setBackgroundTintList(ColorStateList.valueOf(textColor));
        }

        // 延迟恢复位置
        textView.post(() -> onTextLayoutReady());
    }


    /**
     * Static, so it can be called for any activity; it does nothing if that activity has no view
     * with this root id.
     */
    public static void fitToScreenWidth(Activity context) {
        if (context == null) {
            return;
        }
        FrameLayout rootView = context.findViewById(ViewIds.fl_rzzm_rootview);
        if (rootView == null) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Sets the minimum width of the root view to the display width in pixels.
        rootView.setMinimumWidth(dm.widthPixels);
    }

    private float dpToPx(float dp) {
        // Converts dp to pixels with the screen density; at density 2.0, the 150 dp panel offset
        // is 300 px.
        return dp * getResources().getDisplayMetrics().density;
    }

    private void onTextLayoutReady() {
        // Reads the width after layout and then rebuilds translationX from the restored progress
        // before scrolling resumes.
        textWidth = textView.getWidth();
        if (containerWidth > 0 && textWidth > 0) {
            updateScrollPosition();
        }
        if (isScrolling)
            startScrolling();
    }


    /**
     * The picked option turns gold and every other option passed in gets the legend text colour.
     */
    private void highlightStyleOption(TextView selected, TextView... others) {
        // 字体颜色变化
        selected.setTextColor(getResources().getColor(ColorRes.gold));
        for (TextView other : others) {
            other.setTextColor(getResources().getColor(ColorRes.legend_text));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 暂停滚动
        stopScrolling();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler, including the
        // scroll loop and posted work.
        handler.removeCallbacksAndMessages(null);
        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
        }
        // Clears the keep-screen-on flag that onCreate added.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Adds the scroller's values to the bundle after the framework has saved its own view
        // state.
        saveState(outState);
    }

    public static void launch(Activity context) {
        // Explicit intent with no extras: every launch starts from the default settings.
        Intent intent = new Intent(context, LEDScrollActivity.class);
        context.startActivity(intent);
    }
}
