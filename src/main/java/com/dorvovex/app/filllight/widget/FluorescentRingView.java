/*
 * Draws a coloured ring with a soft outer and inner glow whose brightness pulses. Size changes set
 * the centre, radius and stroke and flip ready, which holds back shader building, drawing and
 * pulse start until the geometry is known. The pulse animator sweeps pulseLevel back and forth,
 * and each frame rebuilds both radial gradients from lightColor and pulseLevel before redrawing.
 * Attaching to a window starts the pulse and detaching cancels it.
 */
package com.dorvovex.app.filllight.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * 荧光环形控件
 */
public class FluorescentRingView extends View {

    public Paint ringPaint;
    public Paint outerGlowPaint;
    public Paint innerGlowPaint;

    public int centerX;
    public int centerY;
    public float radius;
    public float strokeWidth;

    public int lightColor = Color.RED;
    /**
     * Current glow strength; the animator keeps it between 0.1 and 0.7.
     */
    public float pulseLevel = 0.3f;
    /**
     * How far the inner glow circle reaches past the ring's inner edge, 5 dp.
     */
    public float glowRadius;
    public float haloWidth;

    public ValueAnimator pulseAnimator;
    /**
     * False until the first non-zero size; before that the geometry fields are 0.
     */
    public boolean ready = false;

    /**
     * Milliseconds for one sweep; with REVERSE mode a full bright-dim cycle takes twice this.
     */
    public int pulseDuration = 2000;

    public FluorescentRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public final float toPixels(float dp, Context ctx) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                ctx.getResources().getDisplayMetrics()
        );
    }

    public final void initPaints(Context ctx) {
        glowRadius = toPixels(5f, ctx);
        haloWidth = toPixels(5f, ctx);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setDither(true);

        outerGlowPaint = new Paint();
        outerGlowPaint.setAntiAlias(true);
        outerGlowPaint.setStyle(Paint.Style.FILL);
        outerGlowPaint.setDither(true);

        innerGlowPaint = new Paint();
        innerGlowPaint.setAntiAlias(true);
        innerGlowPaint.setStyle(Paint.Style.FILL);
        innerGlowPaint.setDither(true);

        // The animator is created here but not started; startPulse runs it once the view is ready
        // and attached.
        createPulseAnimator();
    }

    public final void onPulseUpdate(ValueAnimator anim) {
        pulseLevel = (float) anim.getAnimatedValue();
        updateShaders();
        invalidate();
    }

    // 设置颜色与脉冲周期，并重建脉冲动画
    public void configure(int color, int pulseRate) {
        this.pulseDuration = pulseRate;
        lightColor = color;
        stopPulse();
        createPulseAnimator();
        updateShaders();
        invalidate();
    }

    public final void createPulseAnimator() {
        pulseAnimator = ValueAnimator.ofFloat(0.1f, 0.7f);
        pulseAnimator.setDuration(pulseDuration);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseAnimator.addUpdateListener(this::onPulseUpdate);
    }

    public void startPulse() {
        // Starts only once the size is known, and never restarts an animator that is already
        // running.
        if (ready && pulseAnimator != null && !pulseAnimator.isRunning()) {
            pulseAnimator.start();
        }
    }

    public void stopPulse() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
    }

    public final void updateShaders() {
        if (!ready) return;
        int r = Color.red(lightColor);
        int g = Color.green(lightColor);
        int b = Color.blue(lightColor);

        // pulseLevel 0.7 gives intensity 0.49 and alpha 124, while 0.1 gives 0.07 and alpha 17;
        // the middle stop uses 40% of that alpha.
        float intensity = pulseLevel * 0.7f;
        int alpha = (int) (intensity * 255);

        int core = Color.argb(alpha, r, g, b);

        // The ring itself stays fully opaque; only the glows follow the pulse.
        ringPaint.setColor(lightColor);
        ringPaint.setAlpha(255);

        // Stops are fractions of 1.5 × radius: solid core colour out to 1.05 × radius, fading to
        // nothing at 1.5 × radius. CLAMP keeps the core colour inside the first stop.
        RadialGradient outer = new RadialGradient(
                centerX, centerY, radius * 1.5f,
                new int[]{
                        core,
                        Color.argb((int)(intensity * 255 * 0.4f), r, g, b),
                        Color.TRANSPARENT
                },
                new float[]{0.7f, 0.85f, 1.0f},
                Shader.TileMode.CLAMP
        );
        outerGlowPaint.setShader(outer);

        // This gradient ends at the ring's inner edge. The circle drawn with it reaches glowRadius
        // further, where CLAMP repeats the transparent end colour.
        RadialGradient inner = new RadialGradient(
                centerX, centerY, radius - strokeWidth / 2f,
                new int[]{
                        core,
                        Color.argb((int)(intensity * 255 * 0.4f), r, g, b),
                        Color.TRANSPARENT
                },
                new float[]{0.7f, 0.85f, 1.0f},
                Shader.TileMode.CLAMP
        );
        innerGlowPaint.setShader(inner);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPulse();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPulse();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!ready) return;

        // Glows are drawn first and the ring last, so the opaque stroke covers the glow beneath
        // it.
        canvas.drawCircle(centerX, centerY, radius * 1.5f, outerGlowPaint);
        canvas.drawCircle(centerX, centerY,
                radius - strokeWidth / 2f + glowRadius, innerGlowPaint);

        // The stroke width is applied on each draw because setRingThickness only changes the
        // field.
        ringPaint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(centerX, centerY, radius, ringPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            centerX = w / 2;
            centerY = h / 2;

            // For a 400 by 600 view the radius is 140 and the stroke 32, so the outer glow reaches
            // 210.
            int minDim = Math.min(w, h);
            radius = minDim * 0.35f;
            strokeWidth = minDim * 0.08f;

            ready = true;
            updateShaders();
            // The pulse starts here only when the view is attached; otherwise onAttachedToWindow
            // starts it later.
            if (getWindowToken() != null) {
                startPulse();
            }
        }
    }

    public void setLightColor(int color) {
        // Keeps the running pulse and only rebuilds the gradients with the new colour.
        lightColor = color;
        updateShaders();
        invalidate();
    }

    public void setRingThickness(float factor) {
        // Uses the current size, so before layout it yields 0, and the next onSizeChanged resets
        // it to 8% of the shorter side. A factor of 0.8 matches that default.
        int minDim = Math.min(getWidth(), getHeight());
        strokeWidth = minDim * factor * 0.1f;
        invalidate();
    }
}
