/*
 * Runs a full-screen scrolling text marquee that moves a TextView from right to left across a
 * container, with a bottom settings dialog for the text, font, colours, speed and size. Movement
 * is driven by a Runnable that reposts itself on a Handler about every 16 ms and shifts the view's
 * translationX, while scrollProgress (0 to 1) records how far along the path the text is. The
 * measured widths containerWidth and textWidth stay at 0 until layout finishes, so every method
 * that positions or starts the text checks that both are positive first, and otherwise defers
 * through layout listeners or view.post. The scrolling flag is shared by the runnable, the
 * start/stop button and the lifecycle methods, and it is the only switch that keeps the frame loop
 * going.
 */
package com.dorvovex.app.filllight.activity.led;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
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
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.dorvovex.app.filllight.R;
import com.dorvovex.app.filllight.fragment.ColorSelectDialogFragment2;

public class LEDScrollActivityOld extends AppCompatActivity {
    public TextView textView;
    public FrameLayout containerLayout;
    public FrameLayout previewLayout;

    /**
     * Read by the frame runnable on every tick; once it is false the next tick returns without
     * reposting, which ends the loop.
     */
    public boolean scrolling = false;
    /**
     * Holds the scrolling state taken just before onPause, because stopScrolling clears scrolling
     * and the saved state would otherwise always record "stopped".
     */
    private boolean scrollingBeforePause = false;
    public int textColor = Color.WHITE;
    public int bgColor = Color.BLACK;
    /**
     * Pixels moved per 16 ms of elapsed time; the slider writes the value here directly.
     */
    public float scrollSpeed = 5.0f; // 滚动速度，值越大越快
    public float textSize = 46f; // 文字大小设置
    /**
     * 0 means the text's left edge sits at the container's right edge (x = containerWidth), and 1
     * means its right edge has reached the container's left edge (x = -textWidth).
     */
    public float scrollProgress = 0.0f; // 滚动进度，范围0-1
    public Handler handler = new Handler();
    public Runnable scrollRunnable;

    /**
     * Both widths stay 0 until measured, and a 0 in either one stops positioning and scrolling.
     */
    public int containerWidth = 0; // 容器宽度
    public int textWidth = 0;      // 文字宽度
    /**
     * 0 marks "no previous frame", so the next tick assumes a 16 ms step instead of measuring one.
     */
    public long lastFrameTime = 0; // 上一帧的时间戳

    public AssetManager assetManager;
    public Typeface typeface;

    public View textColorButton, bgColorButton;
    public Dialog settingsDialog;

    /**
     * Length, in milliseconds, of the preview slide that runs when the settings dialog opens or
     * closes.
     */
    private static final int SCROLL_DURATION = 300;

    public FragmentManager textColorFragmentManager;
    public ColorSelectDialogFragment2 textColorDialog;
    public FragmentManager bgColorFragmentManager;
    public ColorSelectDialogFragment2 bgColorDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全面屏适配
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_l_e_d_scroll_old);

        setupEdgeToEdge();

        // 保持屏幕常亮，防止在滚动显示时息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 适配刘海屏等特殊屏幕
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.container_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        loadFont();

        setupTextView();

        setupClickListeners();

        setupLayoutListeners();

        // Must run before restoreState, because restoreState tints textColorButton, which is
        // looked up inside the dialog's content.
        setupSettingsDialog();

        // With a saved state the previous text and progress are restored; otherwise the text
        // starts at its initial resting position.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            resetPosition();
        }
    }

    // 设置全面屏沉浸效果
    private void setupEdgeToEdge() {
        // 启用 Edge-to-Edge
        EdgeToEdge.enable(this);

        // 设置透明状态栏和导航栏
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        // 设置导航栏是否需要对比度强制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }

        // 检测是否在深色模式下
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 如果不是深色模式，设置导航栏图标为深色
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            boolean isDarkMode = currentNightMode == Configuration.UI_MODE_NIGHT_YES;

            View decor = getWindow().getDecorView();
            // Changes only the light-navigation-bar bit and keeps the other system UI flags
            // already set on the decor view.
            int flags = decor.getSystemUiVisibility();
            if (!isDarkMode) {
                // 浅色模式下，使用深色图标
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                // 深色模式下，使用浅色图标
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    private void loadFont() {
        assetManager = getAssets();
        // Loads the bundled font once; the fourth font option in the settings dialog applies it to
        // the scrolling text.
        typeface = Typeface.createFromAsset(assetManager, "fonts/Alibaba-PuHuiTi-B.ttf");
    }

    private void setupTextView() {
        textView = findViewById(R.id.text_view);
        // The bold sans-serif default matches the font option highlighted first in
        // setupSettingsViews.
        textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

        containerLayout = findViewById(R.id.container_layout);

        previewLayout = findViewById(R.id.preview_container);

        View bottomSheets = findViewById(R.id.design_bottom_sheet);
        if(bottomSheets != null) {
            // Returning true consumes every touch on this view, so touches there never reach the
            // container's click handler beneath it.
            bottomSheets.setOnTouchListener((v, event) -> true);
        }


        textView.setTextColor(textColor);
    }

    private void setupClickListeners() {
        containerLayout.setOnClickListener(this::onContainerClick);

        ImageButton closeButton = findViewById(R.id.ib_close);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    private void onContainerClick(View v) {
        showSettingsDialog();
    }

    private void onCloseClick(View v) {
        finish(); // 关闭当前Activity
    }

    private void setupLayoutListeners() {
        // 容器布局监听，获取实际宽度
        containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call, so the container is measured once here; later width
                // changes go through onLayoutChanged.
                containerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                containerWidth = containerLayout.getWidth();
                // Reapplies the current scrollProgress to the measured width, which makes a
                // restored progress value land in the matching place.
                updateTranslation();
                if (scrolling) {
                    startScrolling();
                }
            }
        });

        // Stays registered for the activity's lifetime and reacts only when the text width
        // actually changes, for example after new text or a new size.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int newTextWidth = textView.getWidth();
                if (newTextWidth != textWidth) {
                    textWidth = newTextWidth;
                    updateTranslation();
                    // startScrolling is also reached when scrolling is already true, and it
                    // removes any pending frame before posting, so one frame chain keeps running.
                    if (textWidth > 0 && scrolling) {
                        startScrolling();
                    }
                }
            }
        });
    }

    // 设置底部弹出式设置面板
    private void setupSettingsDialog() {
        // 创建底部弹出式Dialog
        settingsDialog = new Dialog(this, R.style.Theme_Blank_BottomSheetDialog);
        settingsDialog.setContentView(R.layout.layout_bottom_sheet_settings);

        // 设置Dialog窗口属性
        Window window = settingsDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);

            // 设置Dialog动画
            window.setWindowAnimations(R.style.BottomSheetAnimation);
        }

        // 设置点击外部可关闭
        settingsDialog.setCanceledOnTouchOutside(true);

        // 设置Dialog消失监听
        settingsDialog.setOnDismissListener(dialog -> {
            // Slides the preview back from 150 dp to 0 as the dialog closes; the open listener
            // runs the same slide in reverse so the preview moves out of the dialog's way.
            startScrollAnimation((int) scaleDp(150), 0);
        });

        // 设置Dialog显示监听
        settingsDialog.setOnShowListener(dialog -> {
            startScrollAnimation(0, (int) scaleDp(150));
        });

        // 设置设置面板的各种控件
        setupSettingsViews();
    }

    // 启动滚动动画的方法
    private void startScrollAnimation(int startY, int endY) {
        // A new animator is created for each call, and each frame scrolls the preview container's
        // content instead of moving the container itself.
        ValueAnimator scrollAnimator = ValueAnimator.ofInt(startY, endY);
        scrollAnimator.setDuration(SCROLL_DURATION);
        scrollAnimator.addUpdateListener(animation -> {
            int scrollY = (int) animation.getAnimatedValue();
            previewLayout.scrollTo(0, scrollY);
        });
        scrollAnimator.start();
    }

    private float scaleDp(float dp) {
        // Converts dp to pixels with the display density; for example 150 dp at density 2.75 gives
        // 412.5, which callers cast to 412.
        return dp * getResources().getDisplayMetrics().density;
    }


    private void setupSettingsViews() {
        // 获取设置Dialog中的各种控件
        TextInputEditText inputEditText = settingsDialog.findViewById(R.id.edit_text_input);
        RadioGroup fontRadioGroup = settingsDialog.findViewById(R.id.rg_fonts);
        textColorButton = settingsDialog.findViewById(R.id.ib_text_color);
        bgColorButton = settingsDialog.findViewById(R.id.ib_bg_color);
        Slider speedSlider = settingsDialog.findViewById(R.id.sli_speed);
        TextView speedTextView = settingsDialog.findViewById(R.id.tv_speed);
        Slider textSizeSlider = settingsDialog.findViewById(R.id.sli_text_size);
        TextView textSizeTextView = settingsDialog.findViewById(R.id.tv_text_size);
        MaterialButton startStopButton = settingsDialog.findViewById(R.id.btn_start_stop);
        ImageButton closeButton = settingsDialog.findViewById(R.id.ib_close);

        // 隐藏字体选择组
        fontRadioGroup.setVisibility(View.GONE);

        // The colour buttons show the current colours as their background tint, and the picker
        // callbacks update that tint.
        textColorButton.setBackgroundTintList(ColorStateList.valueOf(textColor));
        bgColorButton.setBackgroundTintList(ColorStateList.valueOf(bgColor));

        // 设置颜色按钮点击事件
        textColorButton.setOnClickListener(this::onTextColorClick);
        bgColorButton.setOnClickListener(this::onBgColorClick);

        // 设置关闭按钮点击事件
        closeButton.setOnClickListener(this::onSettingsCloseClick);

        // 添加滑动条变化监听
        speedSlider.addOnChangeListener((slider, value, fromUser) -> onSpeedChanged(speedTextView, slider, value, fromUser));

        textSizeSlider.addOnChangeListener((slider, value, fromUser) -> onTextSizeChanged(textSizeTextView, slider, value, fromUser));

        inputEditText.setOnFocusChangeListener((v, hasFocus) -> onTextFocusChanged(inputEditText, v, hasFocus));

        // The same button both starts and stops, depending on the scrolling flag read in
        // applyText.
        startStopButton.setOnClickListener(view -> onApplyTextClick(inputEditText, view));

        // Puts default text in the input field only; the scrolling TextView gets the text once the
        // user applies it or the field loses focus.
        inputEditText.setText(getResources().getString(R.string.i_love_you));

        speedTextView.setText("5.0");

        // 获取字体选择控件
        TextView sansWidget = settingsDialog.findViewById(R.id.tv_font_1);
        TextView italicWidget = settingsDialog.findViewById(R.id.tv_font_2);
        TextView serifWidget = settingsDialog.findViewById(R.id.tv_font_3);
        TextView aliBabaWidget = settingsDialog.findViewById(R.id.tv_font_4);

        // Marks the sans option as selected at first, matching the typeface setupTextView gave the
        // scrolling text.
        sansWidget.setTextColor(getResources().getColor(R.color.colorSecondary));
        sansWidget.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        italicWidget.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        serifWidget.setTypeface(Typeface.SERIF, Typeface.BOLD);
        aliBabaWidget.setTypeface(typeface);

        sansWidget.setText(getString(R.string.ysj));
        italicWidget.setText(getString(R.string.mht));
        serifWidget.setText(getString(R.string.hsw));
        aliBabaWidget.setText(getString(R.string.aliBaba));

        // Each font handler receives its own widget first and the other three after it, which is
        // the argument order highlightSelectedFont expects.
        sansWidget.setOnClickListener(view -> onSansFontClick(sansWidget, italicWidget, serifWidget, aliBabaWidget, view));
        italicWidget.setOnClickListener(view -> onItalicFontClick(italicWidget, sansWidget, serifWidget, aliBabaWidget, view));
        serifWidget.setOnClickListener(view -> onSerifFontClick(serifWidget, sansWidget, italicWidget, aliBabaWidget, view));
        aliBabaWidget.setOnClickListener(view -> onCustomFontClick(aliBabaWidget, sansWidget, italicWidget, serifWidget, view));

    }

    // 设置速度滑块变化的方法
    private void onSpeedChanged(TextView speedTextView, Slider slider, float value, boolean fromUser) {
        // Takes effect on the next frame, since the runnable reads scrollSpeed on each tick; the
        // position and progress stay as they are.
        scrollSpeed = value;
        speedTextView.setText(String.format(getString(R.string.speed_format),  value));
    }

    // 设置文字大小滑块变化的方法
    private void onTextSizeChanged(TextView textSizeTextView, Slider slider, float value, boolean fromUser) {
        boolean wasScrolling = scrolling;
        if (wasScrolling) {
            stopScrolling();
        }

        // 更新文本大小并刷新文本视图
        textSize = (int) (46 * value);
        textSizeTextView.setText(String.format(getString(R.string.text_size_format), value));
        textView.setTextSize(textSize);


        // Posted so that it runs after the TextView has laid out at the new size and getWidth
        // returns the new width.
        textView.post(() -> updateScrollProgress(wasScrolling));
    }

    // 更新文本滚动进度的方法
    private void updateScrollProgress(boolean wasScrolling) {
        // 重新获取文本的新宽度，确保尺寸是最新的
        textWidth = textView.getWidth();

        // 如果当前平移 x 小于等于负的文字宽度，说明文字已经滚出屏幕
        if (textView.getTranslationX() <= -textWidth) {
            resetPosition(); // 重置位置
        } else if (containerWidth > 0 && textWidth > 0) {
            // 基于平移位置计算滚动进度
            scrollProgress = (containerWidth - textView.getTranslationX()) / (containerWidth + textWidth);
        }

        // 根据是否在滚动状态，更新滚动状态
        if (wasScrolling) {
            updateScrollState();
        }
    }

    // 监听输入框的焦点变化的方法
    private void onTextFocusChanged(TextInputEditText inputEditText, View view, boolean hasFocus) {
        if (!hasFocus) {
            // Applying the text on focus loss means an edit shows up without pressing the
            // start/stop button.
            onTextEdited(inputEditText.getText().toString());
        }
    }

    // 点击开始/停止按钮时的方法
    private void onApplyTextClick(TextInputEditText inputEditText, View v) {
        applyText(inputEditText.getText().toString());
    }

    // 正在滚动时停止滚动，否则应用输入文本并开始滚动的方法
    private void applyText(String newText) {


        // Works as a toggle: while running it only stops and leaves the current text alone; while
        // stopped it applies the new text and starts.
        if(scrolling) {
            stopScrolling();
        } else {
            textView.setText(newText);
            // updateScrollState waits for layout if the new text has not been measured yet.
            updateScrollState(); // 更新滚动状态
        }
    }

    // 点击各种字体时的方法
    private void onSansFontClick(TextView sansWidget, TextView italicWidget, TextView serifWidget, TextView aliBabaWidget, View v) {
        textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        highlightSelectedFont(sansWidget, italicWidget, serifWidget, aliBabaWidget);
    }


    private void onItalicFontClick(TextView italicWidget, TextView sansWidget, TextView serifWidget, TextView aliBabaWidget, View v) {
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        highlightSelectedFont(italicWidget, sansWidget, serifWidget, aliBabaWidget);
    }

    private void onSerifFontClick(TextView serifWidget, TextView sansWidget, TextView italicWidget, TextView aliBabaWidget, View v) {
        textView.setTypeface(Typeface.SERIF, Typeface.BOLD);
        highlightSelectedFont(serifWidget, sansWidget, italicWidget, aliBabaWidget);
    }

    private void onCustomFontClick(TextView aliBabaWidget, TextView sansWidget, TextView italicWidget, TextView serifWidget, View v) {
        textView.setTypeface(typeface);
        highlightSelectedFont(aliBabaWidget, sansWidget, italicWidget, serifWidget);
    }

    // 突出显示当前选中的字体，而其他字体保持默认颜色
    private void highlightSelectedFont(TextView selectedFont, TextView... otherFonts) {
        selectedFont.setTextColor(getResources().getColor(R.color.colorSecondary));

        for (TextView font : otherFonts) {
            font.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    // 点击文字颜色按钮时的方法
    private void onTextColorClick(View v) {
        showTextColorPicker(); // 显示文字颜色选择器
    }

    // 点击背景颜色按钮时的方法
    private void onBgColorClick(View v) {
        showBgColorPicker(); // 显示背景颜色选择器
    }

    // 点击设置面板关闭按钮时的方法
    private void onSettingsCloseClick(View v) {
        settingsDialog.dismiss();
    }

    // 显示文字颜色选择器的方法
    private void showTextColorPicker() {
        // The picker and its listener are built once and reused, so later openings are seeded with
        // the first colour passed to newInstance.
        if (textColorDialog == null) {
            textColorFragmentManager = getSupportFragmentManager();
            textColorDialog = ColorSelectDialogFragment2.newInstance(textColor);
            textColorDialog.setColorListener(new ColorSelectDialogFragment2.OnColorConfirmListener() {
                @Override
                public void onColorConfirmed(int newColor) {
                    // Stores the confirmed colour, applies it to the scrolling text and the button
                    // tint, and leaves the scroll position alone.
                    textColor = newColor;
                    textView.setTextColor(textColor); // 更新文字颜色
                    textColorButton.setBackgroundTintList(ColorStateList.valueOf(textColor)); // 更新文字颜色按钮颜色
                }
            });
        }
        textColorDialog.show(textColorFragmentManager, "color_select");
    }

    // 显示背景颜色选择器的方法
    private void showBgColorPicker() {
        if (bgColorDialog == null) {
            bgColorFragmentManager = getSupportFragmentManager();
            bgColorDialog = ColorSelectDialogFragment2.newInstance(bgColor); // 创建并配置颜色选择器对话框
            bgColorDialog.setColorListener(new ColorSelectDialogFragment2.OnColorConfirmListener() {
                @Override
                public void onColorConfirmed(int newColor) {
                    bgColor = newColor;
                    bgColorButton.setBackgroundTintList(ColorStateList.valueOf(bgColor)); // 更新背景颜色按钮颜色
                    // Colours the preview container by tinting its background.
                    previewLayout.setBackgroundTintList(ColorStateList.valueOf(bgColor));
                }
            });

        }
        bgColorDialog.show(bgColorFragmentManager, "color_select_bg");
    }

    // 显示设置面板Dialog
    private void showSettingsDialog() {
        // Skips the call while the dialog is already open, so repeated taps on the container
        // cannot show it twice.
        if (settingsDialog != null && !settingsDialog.isShowing()) {
            settingsDialog.show();
        }
    }

    // 配置变化时更新布局的方法
    private void onLayoutChanged() {
        // Measures both views again and keeps the same scrollProgress, so the text holds its
        // relative place; progress 0.5 with text 400 is x = 300 in a 1000-wide container and x =
        // 800 in a 2000-wide one.
        containerWidth = containerLayout.getWidth();
        textWidth = textView.getWidth();
        updateTranslation();

        // 如果当前处于滚动状态，重新开始滚动
        if (scrolling) {
            startScrolling();
        }
    }

    // 更新文字滚动状态的方法
    private void updateScrollState() {
        // 确保文字宽度和容器宽度已经计算完毕
        if (textWidth <= 0) {
            textView.post(this::onTextWidthReady);
            return;
        }

        if (containerWidth <= 0) {
            containerLayout.post(this::onContainerWidthReady);
            return;
        }
        // 启动滚动动画
        startScrolling();

        // 更新按钮文字为 "停止"
        MaterialButton button = settingsDialog.findViewById(R.id.btn_start_stop);
        if (button != null) {
            button.setText(getString(R.string.stop)); // 设置按钮文字为"停止"
        }
    }

    // 文字宽度已经计算好时的回调方法
    private void onTextWidthReady() {
        textWidth = textView.getWidth();
        startScrolling();
    }

    // 容器宽度已经计算好时的回调方法
    private void onContainerWidthReady() {
        containerWidth = containerLayout.getWidth();
        startScrolling();
    }

    // 更新位置并重新启动滚动动画的方法
    private void onTextUpdated(boolean wasScrolling) {
        // Run after a post, so this width belongs to the newly set text.
        textWidth = textView.getWidth();

        // New text always begins from the resting position instead of keeping the old progress.
        resetPosition();

        if (wasScrolling) {
            updateScrollState();
        }
    }

    // 重置文字位置的方法
    private void resetPosition() {
        // Before measurement the progress is set to 0 and the text is parked at the right edge, if
        // any container width is known by then.
        if (containerWidth <= 0 || textWidth <= 0) {
            scrollProgress = 0;
            if (containerWidth > 0) {
                textView.setTranslationX(containerWidth);
            } else if (containerLayout != null && containerLayout.getWidth() > 0) {
                containerWidth = containerLayout.getWidth();
                textView.setTranslationX(containerWidth);
            }
            return;
        }

        // 计算起始位置：如果文字宽度小于等于容器宽度，则起始位置为容器宽度减去文字宽度；否则为0
        float startX = (textWidth <= containerWidth) ? containerWidth - textWidth : 0;

        // 设置初始滚动进度和文字位置
        scrollProgress = (containerWidth - startX) / (float)(containerWidth + textWidth);
        textView.setTranslationX(startX);
    }

    // 根据当前滚动进度更新位置的方法
    private void updateTranslation() {
        if (containerWidth > 0 && textWidth > 0) {
            // 计算当前位置（从右向左移动）
            float currentX = containerWidth - scrollProgress * (containerWidth + textWidth);

            // 设置平移位置
            textView.setTranslationX(currentX);
        }
    }

    // 开始文字滚动动画的方法
    private void startScrolling() {
        // With no measured width there is nothing to move, so scrolling stays false and the caller
        // needs some later trigger to start it.
        if (textWidth <= 0 || containerWidth <= 0) {
            return;
        }

        // 创建滚动动画任务
        if (scrollRunnable == null) {
            createScrollRunnable();
        }
        // lastFrameTime is cleared only on a real start, so a restart of a loop that is already
        // running keeps its frame timing.
        if (!scrolling) {
            scrolling = true;

            lastFrameTime = 0;
        }
        // 启动滚动动画
        handler.removeCallbacks(scrollRunnable);
        handler.post(scrollRunnable);
    }

    // 创建滚动动画的Runnable
    private void createScrollRunnable() {
        // Any pending copy of the old runnable is removed, so the replacement never runs next to
        // it.
        if (scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
        }

        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // The loop ends by not reposting, which is how stopScrolling and missing widths
                // stop it.
                if (!scrolling || containerWidth <= 0 || textWidth <= 0) {
                    return;
                }

                // 计算速度
                long currentTime = System.currentTimeMillis();
                // The move is scaled by real elapsed time, so late frames catch up; at speed 5 a
                // 32 ms gap moves 5 * 2 = 10 px, and the first frame counts as 16 ms and moves 5
                // px.
                long deltaTime = (lastFrameTime > 0) ? (currentTime - lastFrameTime) : 16;
                lastFrameTime = currentTime;
                float moveDistance = scrollSpeed * (deltaTime / 16.0f);

                float currentX = textView.getTranslationX();
                // 更新新的 X 位置
                currentX = currentX - moveDistance;

                // 如果文字完全滚出屏幕左侧，重置到右侧
                if (currentX <= -textWidth) {
                    // After wrapping, the text starts again from off-screen right at progress 0,
                    // and not from the resting position used by resetPosition.
                    currentX = containerWidth;  // 从右侧重新开始
                    scrollProgress = 0;
                } else {
                    // 计算新的滚动进度 - 从右向左移动的进度计算
                    float totalTravel = containerWidth + textWidth;
                    float traveledDistance = containerWidth - currentX;
                    // Kept in step with the position, so a resize, rotation or saved state can
                    // place the text back from this single number.
                    scrollProgress = traveledDistance / totalTravel;
                }
                // 更新文字位置
                textView.setTranslationX(currentX);

                // 继续循环动画
                handler.postDelayed(this, 16); // 约60fps
            }
        };
    }

    // 停止文字滚动动画的方法
    private void stopScrolling() {
        // Clearing the flag first also stops a frame that is already queued elsewhere, since the
        // runnable checks the flag before doing anything.
        scrolling = false;
        lastFrameTime = 0;
        if (scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
        }
        // 更新按钮文字为 "开始"
        MaterialButton button = settingsDialog.findViewById(R.id.btn_start_stop);
        if (button != null) {
            button.setText(getString(R.string.start));
        }
    }

    private void onTextEdited(String newText) {
        // Empty input is ignored, and the current text and scroll state are kept.
        if (!TextUtils.isEmpty(newText)) {
            // 保存当前滚动状态
            boolean wasScrolling = scrolling;

            if (wasScrolling) {
                stopScrolling();
            }

            // 更新文字
            textView.setText(newText);


            // Waits one layout pass so onTextUpdated reads the width of the new text, not the old
            // one.
            textView.post(() -> onTextUpdated(wasScrolling));
        }
    }

    // 保存活动状态的方法
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // onPause has already cleared scrolling by this point, so the value saved before the pause
        // is combined in to keep a running marquee running after recreation.
        outState.putBoolean("isScrolling", scrolling || scrollingBeforePause);
        outState.putInt("currentColor", textColor);
        outState.putFloat("scrollSpeed", scrollSpeed);
        outState.putFloat("textSize", textSize);
        outState.putString("textContent", textView.getText().toString());
        outState.putFloat("progress", scrollProgress);
    }

    // 恢复之前保存的活动状态的方法
    private void restoreState(Bundle savedInstanceState) {
        // Each key and default matches onSaveInstanceState and the field initializers, so a key
        // that is absent falls back to the starting values.
        scrolling = savedInstanceState.getBoolean("isScrolling", false);
        textColor = savedInstanceState.getInt("currentColor", Color.WHITE);
        scrollSpeed = savedInstanceState.getFloat("scrollSpeed", 5.0f);
        textSize = savedInstanceState.getFloat("textSize", 46f);
        String textContent = savedInstanceState.getString("textContent", getResources().getString(R.string.i_love_you));
        scrollProgress = savedInstanceState.getFloat("progress", 0.0f);

        textView.setText(textContent);
        // textSize is already the scaled value, so it is applied here without the slider's
        // multiplication.
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);

        // 更新文字颜色按钮颜色
        if (textColorButton != null) {
            textColorButton.setBackgroundTintList(ColorStateList.valueOf(textColor));
        }

        // Positioning waits for layout, because textWidth is still 0 when onCreate runs.
        textView.post(this::onTextLaidOut);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Pauses the frame loop while the window changes size; onLayoutChanged restarts it after
        // the new layout if scrolling is still true.
        if (scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
        }

        // Posted to the container so that its width is measured at the new configuration.
        containerLayout.post(this::onLayoutChanged);
    }

    // 文本布局完成后的回调方法
    private void onTextLaidOut() {
        textWidth = textView.getWidth();

        // Applies the restored scrollProgress; if the container has not been measured yet, its
        // global layout listener applies the progress later.
        if (containerWidth > 0 && textWidth > 0) {
            updateTranslation();
        }

        if (scrolling) {
            startScrolling();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 暂停 Activity 时停止滚动动画
        scrollingBeforePause = scrolling;
        stopScrolling();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A null token removes every callback and message queued on this handler, including a
        // frame runnable not yet run, so nothing fires after destruction.
        handler.removeCallbacksAndMessages(null);

        // Closing the dialog here keeps it from outliving the activity window it belongs to.
        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
        }

        // 清除屏幕常亮标志
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
