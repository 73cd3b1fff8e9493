/*
 * Draws a round capture button and turns presses into CaptureListener callbacks. In PHOTO mode a
 * press plays a shrink-and-rebound scale animation and reports onPhotoTaken. In VIDEO mode a press
 * flips isVideoMode and animates animProgress, which getCurrentSquareSize and
 * getCurrentCornerRadius turn into a circle-to-rounded-square morph. startRecording, called from
 * outside, runs recordAnimator over maxSeconds; that animator drives the progress arc, the
 * remaining-seconds text and onTick. A recording ends with onCancel on a press, stopRecording or
 * setMode, and with onRecordingFinished when the animation runs out. onDraw only reads the fields
 * these animators write, and every animator update calls invalidate.
 */
package com.syderia.camera.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * 相机拍摄按钮
 * 照片模式：外环 + 内部圆形；视频模式：外环 + 内部缩小方形按钮；切换动画 + 缩放动画
 * 视频录制：外环显示进度，中心区域显示剩余秒数
 */
public class CameraCaptureButton extends View {

    /**
     * Used only by the circle/square mode-change animation; the press animation and the recording
     * animation set their own durations.
     */
    private static final int ANIM_DURATION = 400;             // 切换动画时长（毫秒）
    private static final float MAX_CORNER_RADIUS_DP = 4f;     // 方形按钮圆角半径（dp）
    /**
     * Limit in effect until startRecording replaces maxRecordSeconds and remainingSeconds with its
     * argument.
     */
    private static final int DEFAULT_MAX_RECORD_SECONDS = 5;   // 最大录制时间（秒）

    private Paint outerRingPaint;                             // 外环画笔
    private Paint innerPaint;                                 // 内部画笔
    private Paint borderPaint;                                // 描边画笔
    private Paint progressPaint;                              // 录制进度画笔

    private float buttonSize;                                 // 按钮内圈尺寸（px）
    private float ringWidth;                                  // 外环宽度（px）
    private float padding;                                    // 外环与内圈间距（px）
    private float maxSquareSize;                              // 视频模式下方形按钮最大尺寸（px）
    private float maxCornerRadius;                            // 方形按钮圆角半径（px）
    /**
     * Separate from mode: only presses in VIDEO mode toggle it, while setMode and resetToPhotoMode
     * clear it without animating; it decides whether drawInnerShape draws the square.
     */
    private boolean isVideoMode = false;                      // 视频按钮状态标识（内部状态）
    private AnimatorSet modeAnimator;                         // 切换动画执行器
    private AnimatorSet pressAnimator;                        // 缩放动画执行器
    /**
     * 0 is the full circle and 1 the final square; both shape helpers branch on whether it is
     * below 0.5.
     */
    private float animProgress = 0f;                          // 切换动画进度（0~1）
    /**
     * Only drawPhotoButton applies this, so the press animation is visible in PHOTO mode only.
     */
    private float scaleFactor = 1f;                           // 缩放因子（1 为原始大小）
    private Paint shadowPaint;                                 // 立体效果阴影画笔

    private boolean isRecording = false;                      // 录制中标识
    /**
     * Becomes the arc sweep as recordProgress * 360 degrees, so 0.25 draws a quarter ring.
     */
    private float recordProgress = 0f;                        // 录制进度（0~1，环形进度条用）
    private int maxRecordSeconds = DEFAULT_MAX_RECORD_SECONDS; // 最大录制时长（秒）
    private int remainingSeconds = DEFAULT_MAX_RECORD_SECONDS; // 剩余秒数（用于显示）
    /**
     * -1 lies outside the 0..maxRecordSeconds range that remainingSeconds takes, so the first
     * change after a start or reset is always reported.
     */
    private int lastCallbackSeconds = -1; // 初始设为 -1，表示未回调过
    private Paint textPaint;                                  // 文字画笔（显示剩余秒数）
    private ValueAnimator recordAnimator;                     // 录制进度动画器

    private CaptureListener captureListener;                  // 拍摄事件监听器

    /**
     * 按钮模式
     */
    public enum Mode {
        PHOTO,   // 照片拍摄模式
        VIDEO    // 视频录制模式
    }

    /** 当前模式，默认为照片模式 */
    private Mode mode = Mode.PHOTO;

    /**
     * 拍摄事件回调接口
     */
    public interface CaptureListener {
        /** 录制开始，回传最大录制时长 */
        void onStart(int maxSeconds);
        /** 录制时长走完，录制完成 */
        void onRecordingFinished();
        /** 视频模式下单击，按钮切回圆形 */
        void onVideoStop();
        /** 剩余秒数变化 */
        void onTick(int remainingSeconds);
        /** 单击拍照 */
        void onPhotoTaken();
        /** 录制被停止 */
        void onCancel();
        /** 视频模式下单击，按钮切换为方形 */
        void onVideoStart();
    }

    public CameraCaptureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Acts only on a real change: the inner shape snaps back to the circle with no animation, any
     * recording is stopped (which reports onCancel), and the fill becomes white for PHOTO or red
     * for VIDEO.
     */
    public void setMode(Mode mode) {
        if (this.mode != mode) {
            this.mode = mode;
            isVideoMode = false;
            animProgress = 0f;
            // Runs after mode is assigned, so the color chosen inside resetRecordingState already
            // matches the new mode.
            if (isRecording) stopRecording();
            innerPaint.setColor(mode == Mode.PHOTO ? Color.WHITE : Color.argb(255, 230, 0, 0));
            invalidate();
        }
    }

    /** 设置拍摄监听器 */
    public void setOnCaptureListener(CaptureListener listener) {
        this.captureListener = listener;
    }

    private void startModeChangeAnimation() {
        // Cancelling first keeps two animators from writing animProgress at the same time.
        if (modeAnimator != null && modeAnimator.isRunning()) {
            modeAnimator.cancel();
        }
        modeAnimator = new AnimatorSet();

        // Direction follows the already toggled flag: 0 to 1 when the square is being entered, 1
        // to 0 when leaving; it starts from the end value, not from the current animProgress.
        ValueAnimator animator = ValueAnimator.ofFloat(isVideoMode ? 0f : 1f, isVideoMode ? 1f : 0f);
        animator.setDuration(ANIM_DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(v -> {
            animProgress = (float) v.getAnimatedValue();
            invalidate();
        });
        modeAnimator.play(animator);
        modeAnimator.start();
    }

    /** 执行缩放动画：按下缩小，松开回弹 */
    private void startScaleAnimation() {
        // A new press cancels a running press animation so only one writer updates scaleFactor.
        if (pressAnimator != null && pressAnimator.isRunning()) {
            pressAnimator.cancel();
        }
        pressAnimator = new AnimatorSet();

        // 按压时缩小至 0.8x
        ValueAnimator shrink = ValueAnimator.ofFloat(1f, 0.8f);
        shrink.setDuration(100);
        shrink.addUpdateListener(v -> {
            scaleFactor = (float) v.getAnimatedValue();
            invalidate();
        });

        // 松开时回弹至 1x
        ValueAnimator grow = ValueAnimator.ofFloat(0.8f, 1f);
        grow.setDuration(150);
        grow.setInterpolator(new OvershootInterpolator(1.5f));
        grow.addUpdateListener(v -> {
            scaleFactor = (float) v.getAnimatedValue();
            invalidate();
        });

        // 依次播放：缩小 → 回弹
        pressAnimator.playSequentially(shrink, grow);
        // Plays 100 ms down to 0.8x, then 150 ms back with overshoot, so the button briefly grows
        // past 1x before settling.
        pressAnimator.start();
    }

    /**
     * 启动录制进度动画
     */
    private void startRecordAnim() {
        if (recordAnimator != null && recordAnimator.isRunning()) {
            recordAnimator.cancel();
        }

        // Seconds to milliseconds, e.g. 5 gives a 5000 ms run.
        int durationMs = maxRecordSeconds * 1000;
        recordAnimator = ValueAnimator.ofFloat(0f, 1f);
        recordAnimator.setDuration(durationMs);
        recordAnimator.addUpdateListener(animation -> {
            recordProgress = (float) animation.getAnimatedValue();

            // Truncation makes the count drop at each whole second: with 5 seconds, progress 0.19
            // gives 5 - 0 = 5, progress 0.2 gives 5 - 1 = 4, and only progress 1.0 gives 0.
            int newRemainingSeconds = maxRecordSeconds - (int) (recordProgress * maxRecordSeconds);
            if (newRemainingSeconds != remainingSeconds) {
                remainingSeconds = newRemainingSeconds;
                if (captureListener != null && remainingSeconds != lastCallbackSeconds) {
                    captureListener.onTick(remainingSeconds); // 只在剩余秒数变化时回调
                    lastCallbackSeconds = remainingSeconds;
                }
            }
            invalidate();
        });
        recordAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel() also ends in onAnimationEnd; stopRecording clears isRecording before
                // cancelling, so this branch runs only when the full duration has elapsed.
                if (isRecording) {
                    // 录制时长走完：重置状态（不触发取消回调）
                    resetRecordingState();
                    if (captureListener != null) {
                        captureListener.onRecordingFinished(); // 录制完成回调
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        recordAnimator.start();
    }

    /** 重置录制状态并恢复按钮颜色 */
    private void resetRecordingState() {
        // Puts remainingSeconds back to the full limit so the next recording shows it from its
        // first frame; it neither stops recordAnimator nor calls the listener, leaving both to the
        // callers.
        isRecording = false;
        recordProgress = 0f;
        remainingSeconds = maxRecordSeconds;
        lastCallbackSeconds = -1;  // 重置回调秒数

        // 恢复正常颜色
        if (mode == Mode.PHOTO) {
            innerPaint.setColor(Color.WHITE);
        } else {
            innerPaint.setColor(Color.argb(255, 230, 0, 0));
        }

        invalidate();
    }

    /** 停止录制 */
    public void stopRecording() {
        // A no-op when idle, so onCancel fires only for a recording that was actually running.
        if (!isRecording) return;

        // State is reset before cancel() so the end listener sees isRecording false and skips
        // onRecordingFinished.
        resetRecordingState();

        // 如果录制动画正在进行，停止动画
        if (recordAnimator != null && recordAnimator.isRunning()) {
            recordAnimator.cancel();
        }

        if (captureListener != null) {
            captureListener.onCancel();
        }
    }

    /**
     * Ignored while recording; it checks neither mode nor isVideoMode, and maxSeconds is used as
     * given for both the duration and the countdown.
     */
    public void startRecording(int maxSeconds) {
        if (isRecording) return;

        // 设置最大录制时长
        maxRecordSeconds = maxSeconds;
        remainingSeconds = maxSeconds;
        lastCallbackSeconds = -1;  // 重置回调秒数

        isRecording = true;
        // This color replaces the mode color until resetRecordingState restores it.
        innerPaint.setColor(Color.parseColor("#FF4081"));
        startRecordAnim();  // 启动动画

        if (captureListener != null) {
            // Reported after the animation has been started, so listeners see a running countdown.
            captureListener.onStart(maxSeconds);
        }
    }

    /** 重置按钮到初始状态（圆形） */
    public void resetToPhotoMode() {
        // 如果当前是方形状态，恢复为圆形
        if (isVideoMode) {
            isVideoMode = false;
            animProgress = 0f;
            invalidate();
        }
    }

    /** 获取当前模式 */
    public Mode getMode() {
        return mode;
    }

    /** 外部调用获取剩余秒数 */
    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    /** 初始化所有画笔 */
    private void initPaints() {
        // All sizes are dp multiplied by density, e.g. the 50 dp inner button is 100 px at density
        // 2.
        float density = getResources().getDisplayMetrics().density;
        buttonSize = 50 * density;
        ringWidth = 3 * density;
        padding = 2 * density;
        maxSquareSize = 26 * density;
        maxCornerRadius = MAX_CORNER_RADIUS_DP * density;

        // 外环画笔
        outerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setColor(Color.parseColor("#40E0E0E0"));
        outerRingPaint.setStrokeWidth(ringWidth);

        // 阴影画笔
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.parseColor("#40000000"));
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // 内部主体画笔
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setColor(Color.WHITE);  // 默认为照片模式的颜色

        // 描边画笔
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(ringWidth);

        // 录制进度画笔
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.parseColor("#FF4081"));
        // 1.5 times the ring width and drawn at the ring's radius, so the progress arc covers the
        // ring beneath it.
        progressPaint.setStrokeWidth(ringWidth * 1.5f);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // 文字画笔（显示剩余秒数）
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        // Text size follows the button, e.g. 50 dp gives 20 dp digits.
        textPaint.setTextSize(buttonSize * 0.4f);  // 根据 buttonSize 动态计算文字大小
        textPaint.setTextAlign(Paint.Align.CENTER);  // 居中对齐文本

        // Clicks are handled here on touch-down rather than through a click listener.
        setOnTouchListener(this::onTouch);
    }

    /** 触摸事件处理器 */
    private boolean onTouch(View v, MotionEvent event) {
        // Reacting on ACTION_DOWN fires capture the instant the finger lands; every other action
        // returns false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handlePress();
            return true;
        }
        return false;
    }

    /** 根据切换动画进度计算方形圆角 */
    private float getCurrentCornerRadius() {
        // First half shrinks the radius from buttonSize / 2 (a full circle) to 0, second half
        // grows it to maxCornerRadius; e.g. progress 0.25 gives buttonSize / 4 and 0.75 gives half
        // of 4 dp, 2 dp.
        return (animProgress < 0.5f) ? buttonSize * 0.5f * (1 - animProgress / 0.5f)
                : maxCornerRadius * ((animProgress - 0.5f) / 0.5f);
    }

    /** 根据动画进度获取当前内部方形宽高 */
    private float getCurrentSquareSize() {
        if (animProgress < 0.5f) {
            // First half shrinks from buttonSize to 0.666 of it (50 dp to 33.3 dp); the second
            // half starts from that same value, so the size has no jump at 0.5, and ends at
            // maxSquareSize, 26 dp.
            return buttonSize * (1 - 0.334f * (animProgress / 0.5f));  // 照片→方形
        } else {
            float from = buttonSize * 0.666f;
            return from + (maxSquareSize - from) * ((animProgress - 0.5f) / 0.5f);
        }
    }

    private void drawProgressRing(Canvas canvas, float cx, float cy, float radius) {
        // A start of -90 degrees is the top of the circle, and the sweep runs clockwise, so
        // progress 0.5 fills the right half.
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, -90, recordProgress * 360, false, progressPaint); // 从顶部开始按录制进度绘制
    }

    private void drawRemainingTime(Canvas canvas, float cx, float cy) {
        String text = String.valueOf(remainingSeconds);
        // ascent is negative, so this offset moves the baseline down until the middle of the text
        // box sits on cy.
        float textY = cy + ((textPaint.descent() - textPaint.ascent()) / 2 - textPaint.descent());
        canvas.drawText(text, cx, textY, textPaint);
    }

    /** 绘制照片模式按钮（圆形 + 浅色光环） */
    private void drawPhotoButton(Canvas canvas, float cx, float cy) {
        // 基础尺寸
        float baseRadius = buttonSize * scaleFactor / 2f;

        // ① 浅色光环（仅照片模式且未录制时）
        if (mode == Mode.PHOTO && !isRecording) {
            // Drawn before the main circle and ringWidth larger in radius, so only a rim of that
            // width stays visible around it.
            Paint glowRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            glowRingPaint.setColor(Color.parseColor("#F5F5F5"));
            canvas.drawCircle(cx, cy, baseRadius + ringWidth, glowRingPaint);
        }

        // ② 主按钮
        canvas.drawCircle(cx, cy, baseRadius, innerPaint);
    }

    /**
     * Square geometry comes entirely from animProgress; scaleFactor is not applied.
     */
    private void drawVideoButton(Canvas canvas, float cx, float cy) {
        float size = getCurrentSquareSize();
        float radius = getCurrentCornerRadius();
        RectF rect = new RectF(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        canvas.drawRoundRect(rect, radius, radius, innerPaint);
    }

    /**
     * Reached only in VIDEO mode; when not in the square state it draws a circle of fixed size.
     */
    private void drawInnerShape(Canvas canvas, float cx, float cy) {
        if (isVideoMode) {
            drawVideoButton(canvas, cx, cy);
        } else {
            canvas.drawCircle(cx, cy, buttonSize / 2, innerPaint);
        }
    }

    /** 管理按钮点击动作 */
    private void handlePress() {
        // 录制中点击：停止录制
        if (isRecording) {
            // A press while recording only stops it, in either mode, and skips the photo and
            // toggle actions.
            stopRecording();
            return;
        }

        // 照片模式单击触发
        if (mode == Mode.PHOTO) {
            startScaleAnimation();
            if (captureListener != null) {
                captureListener.onPhotoTaken();
            }
        } else {
            // 视频模式单击切换按钮状态
            toggleVideoState();
        }
    }

    /** 切换录制模式 */
    private void toggleVideoState() {
        // The flag flips before the animation starts because startModeChangeAnimation reads it to
        // pick direction.
        isVideoMode = !isVideoMode;
        startModeChangeAnimation();
        if (captureListener != null) {
            if (isVideoMode) {
                captureListener.onVideoStart();
            } else {
                captureListener.onVideoStop();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Puts the stroke centre of the ring half a ring width past padding, e.g. 25 + 2 + 1.5 =
        // 28.5 dp.
        float ringRadius = buttonSize / 2 + padding + ringWidth / 2;

        // ===== ① 阴影（仅照片模式）=====
        if (mode == Mode.PHOTO && !isRecording) {
            // The offset of 2 is raw pixels, not dp; drawn first so the ring covers most of it.
            canvas.drawCircle(cx, cy + 2, ringRadius, shadowPaint);
        }

        // ===== ② 外环 =====
        canvas.drawCircle(cx, cy, ringRadius, outerRingPaint);

        // 描边增强（更有立体感）
        canvas.drawCircle(cx, cy, ringRadius, borderPaint);

        // ===== ③ 进度条 =====
        if (isRecording) {
            // Drawn after both ring strokes so the arc appears on top of them.
            drawProgressRing(canvas, cx, cy, ringRadius);
        }

        // ===== ④ 主按钮 =====
        if (mode == Mode.PHOTO) {
            // PHOTO goes through drawPhotoButton, the only path that uses scaleFactor and the glow
            // rim; VIDEO goes through drawInnerShape.
            drawPhotoButton(canvas, cx, cy);
        } else {
            drawInnerShape(canvas, cx, cy);
        }

        // ===== ⑤ 文本 =====
        if (isRecording) {
            // Drawn last so the countdown digits sit over the inner shape.
            drawRemainingTime(canvas, cx, cy);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: 50 + 2 * (2 + 3) = 60 dp square, with 0.5 added to round
        // to the nearest pixel.
        int size = (int) (buttonSize + 2 * (padding + ringWidth) + 0.5f);  // 根据内部主体和外环计算大小
        setMeasuredDimension(size, size);
    }
}
