/*
 * Draws a vertical bar with rounded ends, centred in the view, over two pulsing glow layers.
 * onSizeChanged sets the bar geometry and the sized flag. updateShaders turns lightColor and
 * pulseAlpha into two radial gradients, and onDraw paints the outer glow, the inner glow and the
 * solid core in that order. A repeating ValueAnimator moves pulseAlpha between 0.01 and 0.7,
 * rebuilding the shaders and invalidating on every frame. The pulse starts only when the view is
 * both sized and attached, and it is cancelled on detach.
 */
package com.dorvovex.app.filllight.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class FluorescentStickView extends View {

    public Paint corePaint = new Paint();
    public Paint outerGlowPaint = new Paint();
    public Paint innerGlowPaint = new Paint();
    public RectF bounds = new RectF();
    public float cornerRadius;
    public int lightColor = Color.RED;
    /**
     * Current pulse value, written by the animator on each frame; 0.3 is used only until the first
     * frame.
     */
    public float pulseAlpha = 0.3f;
    /**
     * Set once onSizeChanged sees a positive size; until then onDraw draws nothing and startPulse
     * does nothing.
     */
    public boolean sized = false;
    public int centerX;
    public int centerY;
    /**
     * Bar size in pixels: width is 30% of the view width and height is 90% of the view height,
     * both set in onSizeChanged.
     */
    public float width;
    public float height;
    /**
     * Milliseconds for one sweep of the animator; with REVERSE repeat, one full bright-dim-bright
     * cycle takes twice this.
     */
    public int duration = 2000;
    public ValueAnimator animator;
    /**
     * Glow widths in pixels, converted from dp in initPaints; each one inflates the bar rect on
     * every side in onDraw.
     */
    public float outerGlowWidth;
    public float innerGlowWidth;

    public FluorescentStickView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        // initPaints also builds the animator, so animator is non-null from construction on,
        // though it is not yet running.
        initPaints(ctx);
    }

    /**
     * Converts dp to pixels using the display density, e.g. 8 dp at density 2.0 gives 16 px.
     */
    public final float dpToPx(float dp, Context ctx) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                ctx.getResources().getDisplayMetrics()
        );
    }

    public final void initPaints(Context ctx) {
        innerGlowWidth = dpToPx(8, ctx);
        outerGlowWidth = dpToPx(20,ctx);

        corePaint.setAntiAlias(true);
        corePaint.setStyle(Paint.Style.FILL);
        corePaint.setDither(true);

        outerGlowPaint.setAntiAlias(true);
        outerGlowPaint.setStyle(Paint.Style.FILL);
        outerGlowPaint.setDither(true);

        innerGlowPaint.setAntiAlias(true);
        innerGlowPaint.setStyle(Paint.Style.FILL);
        innerGlowPaint.setDither(true);

        // Only configures the animator; startPulse starts it later, once the view is both sized
        // and attached.
        setupAnimator();
    }

    public final void setupAnimator() {
        // The pulse runs from 0.01 up to 0.7 and back again, forever, with easing at both ends.
        animator = ValueAnimator.ofFloat(0.01f, 0.7f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> updatePulse(animation));
    }

    public final void updatePulse(ValueAnimator animation) {
        // The cast holds because ofFloat produces Float values.
        pulseAlpha = (float) animation.getAnimatedValue();
        // The glow alpha is baked into the gradient colors, so both shaders must be rebuilt for
        // every pulse frame.
        updateShaders();
        invalidate();
    }

    /**
     * The new duration reaches an animator that is already running through setDuration, and the
     * color shows at once because the shaders are rebuilt here.
     */
    public void setColorAndDuration(int color, int newDuration) {
        duration = newDuration;
        lightColor = color;
        if (animator != null) {
            animator.setDuration(duration);
        }
        updateShaders();
        invalidate();
    }

    public void startPulse() {
        // Calling this from both onAttachedToWindow and onSizeChanged is harmless, because a
        // running animator is not restarted.
        if (sized && animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    public void stopPulse() {
        if (animator != null) {
            // Cancel leaves pulseAlpha at its last value; the next start begins again from 0.01.
            animator.cancel();
        }
    }

    public final void updateShaders() {
        // Only the RGB channels of lightColor are used; each glow computes its own alpha from the
        // pulse.
        int red = Color.red(lightColor);
        int green = Color.green(lightColor);
        int blue = Color.blue(lightColor);

        // Glow intensity scaled from the pulse value; fractions below are taken from this unrounded value
        float intensity = pulseAlpha * 0.7f * 255.0f;
        // Worked example: pulseAlpha 0.7 gives intensity 124.95, so the alphas come out as inner
        // 124, mid 62 and outer 24.
        int alpha = (int) intensity;
        int innerColor = Color.argb(alpha, red, green, blue);
        int midColor = Color.argb((int)(0.5f * intensity), red, green, blue);
        int outerColor = Color.argb((int)(0.2f * intensity), red, green, blue);

        corePaint.setColor(lightColor);
        // Forces the core to be opaque, whatever alpha lightColor carries.
        corePaint.setAlpha(255);

        // The radius is twice the larger bar dimension, and positions below 0.3 clamp to
        // innerColor. For a 400x1000 view (bar 120x900) the radius is 1800, so the first 540 px
        // from the centre are plain innerColor.
        float outerRadialRadius = Math.max(width, height) * 2;
        float[] outerPositions = {0.3f, 0.5f, 0.7f, 1.0f};
        int[] outerColors = {innerColor, midColor, outerColor, Color.TRANSPARENT};

        RadialGradient radialGradient = new RadialGradient(
                centerX, centerY,
                outerRadialRadius,
                outerColors,
                outerPositions,
                Shader.TileMode.CLAMP
        );
        outerGlowPaint.setShader(radialGradient);

        // The radius reaches the bar's corner (its half-diagonal) plus innerGlowWidth.
        float innerRadialRadius = (float) Math.sqrt(Math.pow(width / 2, 2) + Math.pow(height / 2, 2)) + innerGlowWidth;
        // The fade starts just inside the bar's side edge. For a 120x900 bar with 16 px
        // innerGlowWidth, the radius is about 470 and the first stop is (60 - 8) / 470, about
        // 0.11.
        float[] innerPositions = {
                (width / 2 - innerGlowWidth / 2) / innerRadialRadius,
                1.0f
        };
        int[] innerColors = {
                Color.argb((int)(intensity * 0.8f), red, green, blue),
                Color.TRANSPARENT
        };

        RadialGradient innerRadialGradient = new RadialGradient(
                centerX, centerY,
                innerRadialRadius,
                innerColors,
                innerPositions,
                Shader.TileMode.CLAMP
        );
        innerGlowPaint.setShader(innerRadialGradient);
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
        // Until the first positive size, no geometry or shader exists, so nothing is drawn.
        if (!sized) return;

        // The glow rects grow by the glow width on every side, and the corner radius grows by the
        // same amount so each outline stays concentric with the bar.
        RectF outerRect = new RectF(
                bounds.left - outerGlowWidth,
                bounds.top - outerGlowWidth,
                bounds.right + outerGlowWidth,
                bounds.bottom + outerGlowWidth
        );
        // Later draws cover earlier ones, so the order is outer glow, then inner glow, then the
        // solid core on top.
        canvas.drawRoundRect(
                outerRect,
                cornerRadius + outerGlowWidth,
                cornerRadius + outerGlowWidth,
                outerGlowPaint
        );

        RectF innerRect = new RectF(
                bounds.left - innerGlowWidth,
                bounds.top - innerGlowWidth,
                bounds.right + innerGlowWidth,
                bounds.bottom + innerGlowWidth
        );
        canvas.drawRoundRect(
                innerRect,
                cornerRadius + innerGlowWidth,
                cornerRadius + innerGlowWidth,
                innerGlowPaint
        );

        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, corePaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // A zero width or height is ignored, keeping the previous geometry and the sized flag.
        if (w > 0 && h > 0) {
            // Example: w=400, h=1000 gives centre (200, 500), a 120x900 bar with corner radius 60,
            // and bounds from (140, 50) to (260, 950).
            centerX = w / 2;
            centerY = h / 2;

            width = w * 0.3f;
            height = h * 0.9f;
            // A radius of half the width makes both short ends full semicircles.
            cornerRadius = width / 2;

            bounds.set(
                    centerX - width / 2,
                    centerY - height / 2,
                    centerX + width / 2,
                    centerY + height / 2
            );

            sized = true;
            updateShaders();
            // A window token exists only while the view is attached, so the pulse starts here only
            // when attached; otherwise onAttachedToWindow starts it.
            if (getWindowToken() != null) {
                startPulse();
            }
        }
    }

    /**
     * Changes only the color; the pulse duration stays as it was.
     */
    public void setLightColor(int color) {
        lightColor = color;
        updateShaders();
        invalidate();
    }
}
