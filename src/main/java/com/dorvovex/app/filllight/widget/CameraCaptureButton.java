/*
 * Draws a round shutter button and turns taps into photo, video-toggle and countdown callbacks. A
 * touch-down goes through handleTouch to handlePress, which first cancels a running countdown;
 * otherwise it pulses the circle and reports a photo in PHOTO mode, or morphs between circle and
 * rounded square and reports video start or stop in VIDEO mode. startCountdown runs a linear
 * animator whose frames update progress and remainingSeconds and whose end resets state. onDraw
 * reads these shared fields together with mode, isVideo, morphProgress and pressScale. Whether
 * isRecording is cleared before or after an animator cancel decides whether onCountdownFinish
 * fires.
 */
package com.dorvovex.app.filllight.widget;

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
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * 相机拍照按钮
 */
public class CameraCaptureButton extends View {

    /**
     * Callbacks run inside touch handling and animator updates. onCountdownFinish fires only when
     * the progress animation ends while still counting; a tap or a mode change during the countdown
     * gives onCountdownCancel instead. Every callback has a default, and the screens' other names
     * for a tap (onCaptureClick, onClickCapture) and for video start/stop (onRecordStart,
     * onRecordStop) are reached through them, so each screen overrides only the names it uses.
     */
    public interface OnCaptureListener {
        default void onPhotoTake() { onCaptureClick(); }
        default void onCaptureClick() { onClickCapture(); }
        default void onClickCapture() {}
        default void onVideoStart() { onRecordStart(); }
        default void onRecordStart() {}
        default void onVideoStop() { onRecordStop(); }
        default void onRecordStop() {}
        default void onCountdownStart(int maxSeconds) {}
        default void onCountdownFinish() {}
        default void onCountdownCancel() {}
        default void onCountdownTick(int remainingSeconds) {}
        default void onRecordProgress(int remainingSeconds) {}
        default void onRecordDuration(int seconds) {}
        default void onPressStart() {}
        default void onPressEnd() {}
    }

    /**
     * Split point of morphProgress: below it the shape shrinks and loses its corners, above it the
     * shape settles into the square.
     */
    private static final float MORPH_STAGE_RATIO = 0.5f;
    /**
     * Fraction of the diameter lost by the end of the first morph half. That leaves 0.666 of it,
     * the same minSize that computeButtonSize starts the second half from.
     */
    private static final float SHRINK_RATIO = 0.334f;
    /**
     * Animator durations in milliseconds; the two press stages together take 250.
     */
    private static final int SHRINK_DURATION = 100;
    private static final int BOUNCE_DURATION = 150;
    /**
     * Tension for the OvershootInterpolator, so the bounce passes a little above scale 1 before
     * settling.
     */
    private static final float BOUNCE_TENSION = 1.5f;
    private static final int MORPH_DURATION = 400;

    public enum Mode { PHOTO, VIDEO }

    /**
     * In VIDEO mode, isVideo tells whether the centre shows the square (true) or the circle.
     * setMode and exitVideoMode clear it.
     */
    public Mode mode = Mode.PHOTO;
    public boolean isVideo = false;
    /**
     * True only while a countdown runs, from startCountdown until resetState.
     */
    public boolean isRecording = false;
    /**
     * Scale of the photo circle, driven from 1 down to 0.8 and back by animatePress.
     */
    public float pressScale = 1f;

    /**
     * 0 is the full circle and 1 the small rounded square; onDraw reads it only in VIDEO mode
     * while isVideo is true.
     */
    public float morphProgress = 0f;
    /**
     * Fraction from 0 to 1 of the countdown elapsed, copied from progressAnimator and used for the
     * arc sweep.
     */
    public float progress = 0f;

    public int maxSeconds = 5;
    public int remainingSeconds = 5;
    /**
     * -1 matches no real count, so the first change in a new countdown is always reported.
     */
    public int lastReportedSeconds = -1;

    /**
     * Sizes in pixels, fixed once in initView from dp values times density.
     */
    public float buttonDiameter;
    public float ringStroke;
    public float ringGap;
    public float squareSize;
    public float maxCornerRadius;

    public Paint fillPaint;
    public Paint borderPaint;
    public Paint progressPaint;
    public Paint countdownPaint;
    public Paint outerRingPaint;
    public Paint shadowPaint;

    public ValueAnimator progressAnimator;
    public AnimatorSet pressAnimator;
    public AnimatorSet modeAnimator;
    public OnCaptureListener captureListener;

    public CameraCaptureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * With density 3 the button is 174 px wide, the ring stroke 9 px and the gap 6 px; countdown
     * digits are 40% of the diameter.
     */
    public final void initView() {
        float d = getResources().getDisplayMetrics().density;
        buttonDiameter = 58 * d;
        ringStroke = 3 * d;
        ringGap = 2 * d;
        squareSize = 26 * d;
        maxCornerRadius = 4 * d;

        outerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setColor(Color.parseColor("#40E0E0E0"));
        outerRingPaint.setStrokeWidth(ringStroke);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.parseColor("#40000000"));
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(ringStroke);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.parseColor("#FF4081"));
        progressPaint.setStrokeWidth(ringStroke * 1.5f);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        countdownPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        countdownPaint.setStyle(Paint.Style.FILL);
        countdownPaint.setColor(Color.WHITE);
        countdownPaint.setTextSize(buttonDiameter * 0.4f);
        countdownPaint.setTextAlign(Paint.Align.CENTER);

        // Touches go to handleTouch rather than onTouchEvent, and it acts on touch-down only.
        setOnTouchListener((v, event) -> handleTouch(v, event));
    }

    /**
     * Changing mode always returns to the circle shape without animation and cancels any
     * countdown, which reports onCountdownCancel.
     */
    public void setMode(Mode newMode) {
        if (mode != newMode) {
            mode = newMode;
            isVideo = false;
            morphProgress = 0f;
            if (isRecording) {
                cancelCountdown();
            }
            // Idle colours are white for PHOTO and red for VIDEO; resetState uses the same pair.
            fillPaint.setColor(newMode == Mode.PHOTO ? Color.WHITE : Color.argb(255, 230, 0, 0));
            invalidate();
        }
    }

    public void setOnCaptureListener(OnCaptureListener listener) {
        this.captureListener = listener;
    }

    public Mode getMode() {
        return mode;
    }

    public boolean isCountingDown() {
        return isRecording;
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public void startCountdown(int seconds) {
        // A second call while counting is ignored and does not restart the timer.
        if (isRecording) return;

        maxSeconds = seconds;
        remainingSeconds = seconds;
        lastReportedSeconds = -1;
        // isRecording must be set before the animation starts, because the end callback reports
        // onCountdownFinish only while it is true.
        isRecording = true;

        // The pink fill marks the countdown; resetState puts the mode colour back.
        fillPaint.setColor(Color.parseColor("#FF4081"));
        startProgressAnimation();

        if (captureListener != null) {
            // Reported after the animator has started, so the listener already sees
            // isCountingDown() return true.
            captureListener.onCountdownStart(seconds);
        }
    }

    public void cancelCountdown() {
        if (!isRecording) return;

        // resetState clears isRecording before the cancel. ValueAnimator.cancel also calls
        // onAnimationEnd, and with the flag cleared that call does not report onCountdownFinish.
        resetState();
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }

        if (captureListener != null) {
            captureListener.onCountdownCancel();
        }
    }

    /**
     * Back to idle without callbacks: the countdown stops (its end callback sees isRecording
     * cleared) and a video square turns back into the circle.
     */
    public void reset() {
        resetState();
        if (progressAnimator != null) progressAnimator.cancel();
        exitVideoMode();
    }

    public void exitVideoMode() {
        // Snaps straight back to the circle, without the morph animation and without onVideoStop.
        if (isVideo) {
            isVideo = false;
            morphProgress = 0f;
            invalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored: the view is always the diameter plus gap and stroke on both
        // sides, rounded. With density 2 that is 116 + (4 + 6) * 2 = 136 px.
        int size = (int) (buttonDiameter + (ringGap + ringStroke) * 2 + 0.5f);
        setMeasuredDimension(size, size);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The ring is centred on the gap plus half the stroke, so its outer edge meets the
        // measured bounds. At density 2 that is 58 + 4 + 3 = 65, with the edge at 68, half of 136.
        float radius = buttonDiameter / 2f + ringGap + ringStroke / 2f;

        // The shadow sits 2 px lower and appears only on the idle photo button.
        if (mode == Mode.PHOTO && !isRecording) {
            canvas.drawCircle(cx, cy + 2, radius, shadowPaint);
        }

        canvas.drawCircle(cx, cy, radius, outerRingPaint);
        canvas.drawCircle(cx, cy, radius, borderPaint);

        if (isRecording) {
            drawProgress(canvas, cx, cy, radius);
        }

        // PHOTO always draws the circle scaled by pressScale; VIDEO hands off to drawCenter, which
        // chooses by isVideo.
        if (mode == Mode.PHOTO) {
            drawCircleButton(canvas, cx, cy);
        } else {
            drawCenter(canvas, cx, cy);
        }

        // Digits are drawn last so they sit above the filled centre.
        if (isRecording) {
            drawCountdownText(canvas, cx, cy);
        }
    }

    public final void startProgressAnimation() {
        // Cancelling runs the old listener's onAnimationEnd. If isRecording is set at that moment,
        // it resets state and reports onCountdownFinish.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }

        progressAnimator = ValueAnimator.ofFloat(0f, 1f);
        // The duration is the countdown length in ms, so with a linear interpolator progress
        // advances evenly per second.
        progressAnimator.setDuration(maxSeconds * 1000);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(this::onProgressUpdate);
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator a) {}
            @Override public void onAnimationEnd(Animator a) {
                if (isRecording) {
                    resetState();
                    if (captureListener != null) {
                        captureListener.onCountdownFinish();
                    }
                }
            }
            @Override public void onAnimationCancel(Animator a) {}
            @Override public void onAnimationRepeat(Animator a) {}
        });
        progressAnimator.start();
    }

    public final void animateMorph() {
        // A running morph is cancelled so two animators never write morphProgress at once.
        if (modeAnimator != null && modeAnimator.isRunning()) {
            modeAnimator.cancel();
        }
        modeAnimator = new AnimatorSet();

        // isVideo has already been flipped by toggleVideoMode, so entering video runs 0 to 1 and
        // leaving runs 1 to 0.
        float morphStart = isVideo ? 0f : 1f;
        float morphEnd = isVideo ? 1f : 0f;

        ValueAnimator anim = ValueAnimator.ofFloat(morphStart, morphEnd);
        anim.setDuration(MORPH_DURATION);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(this::onMorphUpdate);

        modeAnimator.play(anim);
        modeAnimator.start();
    }

    public final void animatePress() {
        if (pressAnimator != null && pressAnimator.isRunning()) {
            pressAnimator.cancel();
        }
        pressAnimator = new AnimatorSet();

        // Two stages are played in order: 100 ms down to 0.8, then 150 ms back up.
        ValueAnimator shrink = ValueAnimator.ofFloat(1f, 0.8f);
        shrink.setDuration(SHRINK_DURATION);
        shrink.addUpdateListener(this::onPressShrink);

        ValueAnimator bounce = ValueAnimator.ofFloat(0.8f, 1f);
        bounce.setDuration(BOUNCE_DURATION);
        bounce.setInterpolator(new OvershootInterpolator(BOUNCE_TENSION));
        bounce.addUpdateListener(this::onPressBounce);

        pressAnimator.playSequentially(shrink, bounce);
        pressAnimator.start();
    }

    public final boolean handleTouch(View v, MotionEvent event) {
        // Only touch-down is consumed, so a tap acts on press rather than release; other actions
        // return false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handlePress();
            return true;
        }
        return false;
    }

    public final void handlePress() {
        // Order matters: a tap during a countdown only cancels it, in either mode, and does not
        // take a photo or toggle video.
        if (isRecording) {
            cancelCountdown();
        } else if (mode == Mode.PHOTO) {
            animatePress();
            if (captureListener != null) {
                captureListener.onPhotoTake();
            }
        } else {
            toggleVideoMode();
        }
    }

    public final void toggleVideoMode() {
        // Each tap flips the state; the listener hears onVideoStart for the square and onVideoStop
        // for the circle.
        isVideo = !isVideo;
        animateMorph();

        if (captureListener != null) {
            if (isVideo) {
                captureListener.onVideoStart();
            } else {
                captureListener.onVideoStop();
            }
        }
    }

    public final void onProgressUpdate(ValueAnimator anim) {
        progress = (float) anim.getAnimatedValue();

        // With maxSeconds 5, progress 0.3 gives elapsed 1 and remaining 4, and progress 1 gives 0.
        // At progress 0 the count stays 5, so no tick is sent; after that the ticks are 4, 3, 2,
        // 1, and 0 on the last frame.
        int elapsed = (int) (progress * maxSeconds);
        int newRemaining = maxSeconds - elapsed;
        if (newRemaining != remainingSeconds) {
            remainingSeconds = newRemaining;
            if (captureListener != null && remainingSeconds != lastReportedSeconds) {
                captureListener.onCountdownTick(remainingSeconds);
                lastReportedSeconds = remainingSeconds;
            }
        }
        invalidate();
    }

    public final void onMorphUpdate(ValueAnimator anim) {
        morphProgress = (float) anim.getAnimatedValue();
        invalidate();
    }

    public final void onPressShrink(ValueAnimator anim) {
        pressScale = (float) anim.getAnimatedValue();
        invalidate();
    }

    public final void onPressBounce(ValueAnimator anim) {
        pressScale = (float) anim.getAnimatedValue();
        invalidate();
    }

    public final void drawProgress(Canvas canvas, float cx, float cy, float radius) {
        RectF rect = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        // The sweep starts at -90 degrees, the top, and grows clockwise by progress times 360.
        canvas.drawArc(rect, -90f, progress * 360f, false, progressPaint);
    }

    public final void drawCountdownText(Canvas canvas, float cx, float cy) {
        String text = String.valueOf(remainingSeconds);
        // This baseline centres the digits vertically. With ascent -30 and descent 8 the text is
        // 38 tall, so the baseline is cy + 19 - 8 = cy + 11.
        float y = cy + ((countdownPaint.descent() - countdownPaint.ascent()) / 2f - countdownPaint.descent());
        canvas.drawText(text, cx, y, countdownPaint);
    }

    public final void drawCircleButton(Canvas canvas, float cx, float cy) {
        // The radius follows pressScale, so the press animation shrinks only this photo circle.
        float r = (buttonDiameter * pressScale) / 2f;

        // A light halo one ring stroke wider is drawn behind the idle photo circle.
        if (mode == Mode.PHOTO && !isRecording) {
            Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            glowPaint.setColor(Color.parseColor("#F5F5F5"));
            canvas.drawCircle(cx, cy, r + ringStroke, glowPaint);
        }

        canvas.drawCircle(cx, cy, r, fillPaint);
    }

    public final void drawSquareButton(Canvas canvas, float cx, float cy) {
        // Both values come from morphProgress. At 0 the corner is half the size, so the rounded
        // rectangle is the full circle.
        float size = computeButtonSize(morphProgress);
        float corner = computeCornerRadius(morphProgress);

        RectF rect = new RectF(cx - size/2, cy - size/2, cx + size/2, cy + size/2);
        canvas.drawRoundRect(rect, corner, corner, fillPaint);
    }

    public final void drawCenter(Canvas canvas, float cx, float cy) {
        if (isVideo) {
            drawSquareButton(canvas, cx, cy);
        } else {
            // The idle VIDEO centre is a full circle of the button diameter, with no press
            // scaling.
            canvas.drawCircle(cx, cy, buttonDiameter / 2f, fillPaint);
        }
    }

    // 前半段圆角从圆形收缩到 0，后半段增大到最大圆角
    public final float computeCornerRadius(float phase) {
        // Phase 0.25 gives half of the full radius and phase 0.5 gives 0 (a sharp square). Phase
        // 0.75 gives half of maxCornerRadius, and phase 1 the full 4 dp.
        return (phase < MORPH_STAGE_RATIO)
            ? buttonDiameter * 0.5f * (1f - phase / MORPH_STAGE_RATIO)
            : maxCornerRadius * ((phase - MORPH_STAGE_RATIO) / (1f - MORPH_STAGE_RATIO));
    }

    /**
     * Linear in each half and continuous at the split. With density 1 the side goes from 58 at
     * phase 0 to about 48.3 at 0.25, 38.6 at 0.5 and 26 at 1.
     */
    public final float computeButtonSize(float phase) {
        if (phase < MORPH_STAGE_RATIO) {
            float t = phase / MORPH_STAGE_RATIO;
            return buttonDiameter * (1f - SHRINK_RATIO * t);
        } else {
            float t = (phase - MORPH_STAGE_RATIO) / (1f - MORPH_STAGE_RATIO);
            float minSize = buttonDiameter * 0.666f;
            return minSize + (squareSize - minSize) * t;
        }
    }

    /**
     * Clears countdown state only; isVideo and morphProgress stay. Callers that stop early cancel
     * progressAnimator after calling this.
     */
    public final void resetState() {
        isRecording = false;
        progress = 0f;
        remainingSeconds = maxSeconds;
        lastReportedSeconds = -1;

        if (mode == Mode.PHOTO) {
            fillPaint.setColor(Color.WHITE);
        } else {
            fillPaint.setColor(Color.argb(255, 230, 0, 0));
        }

        invalidate();
    }
}
