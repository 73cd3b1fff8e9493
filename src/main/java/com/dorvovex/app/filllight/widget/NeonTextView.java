/*
 * A TextView that paints its text with a horizontal linear gradient, draws optional shadow text
 * beneath it, and runs two independent animations. onSizeChanged builds the gradient across the
 * view's width on the view's own text paint and creates the gradient matrix. Each onDraw rebuilds
 * the gradient with brightness applied, draws the shadows, then the text, and while blinking is
 * set it shifts or scales the matrix and schedules the next frame 50 ms later. A ValueAnimator
 * created on attach varies brightness according to blinkMode, and the blinkRunning flag kept by
 * its listener stops it from being restarted. A cached StaticLayout for multi-line drawing is
 * dropped when the text, size, typeface, padding or spacing changes, and it is rebuilt lazily.
 */
package com.dorvovex.app.filllight.widget;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.res.StyleableAttributes;

import java.util.ArrayList;
import java.util.List;

public class NeonTextView extends AppCompatTextView {
    public Paint gradientPaint;
    public Paint shadowPaint;
    public LinearGradient gradient;
    /**
     * Horizontal translation in pixels applied to the gradient when animationType is 0.
     */
    public float scrollOffset;
    /**
     * Horizontal scale applied to the gradient for any animationType other than 0.
     */
    public float scaleOffset;
    /**
     * Pixels added to scrollOffset on each 50 ms frame.
     */
    public float scrollStep = 20;
    /**
     * Turns on the per-frame gradient motion in onDraw; it does not control the brightness
     * animator.
     */
    public boolean blinking = true;
    public int animationType = 0;
    /**
     * Width of one gradient tile in pixels; it stays 0 until onSizeChanged sees a positive width,
     * and the gradient helpers check it before touching the shader.
     */
    public int gradientWidth;
    public int[] gradientColors;
    public float[] gradientPositions;
    /**
     * Parallel per-shadow arrays. Drawing uses the shortest non-null length, and a null array
     * falls back to radius 10 or offset 0.
     */
    public int[] shadowColors;
    public float[] shadowRadii;
    public float[] shadowDxs;
    public float[] shadowDys;
    public int shadowColor = Color.CYAN;
    public float shadowRadius = 10f;
    public float shadowDx = 0f;
    public float shadowDy = 0f;
    public boolean drawShadow = true;
    public boolean multiShadow = false;
    public boolean multiLine = true;
    public float lineSpacingMultiplier = 1.0f;
    public float lineSpacingAdd = 0.0f;
    public Matrix gradientMatrix;
    /**
     * Cached StaticLayout; null means it must be rebuilt before multi-line drawing.
     */
    public Layout layout;
    public int spare = 0;
    /**
     * Set when the height changes, forcing the gradient to be rebuilt in onSizeChanged; it stays
     * set until a positive width arrives.
     */
    public boolean needsRemeasure = false;

    /**
     * Multiplier for the gradient's RGB channels; 1.0 leaves the colors unchanged.
     */
    public float brightness = 1.0f;
    public ValueAnimator blinkAnimator;
    /**
     * Mirrors whether the animator is running; the animator's listener sets it and clears it.
     */
    public boolean blinkRunning = false;

    public int blinkDuration = 1000;
    /**
     * 0 means no blink, 1 a 0.3-1.0 swing at blinkDuration, and 2 a deeper 0.1-1.0 swing at half
     * the duration.
     */
    public int blinkMode = 0;

    /**
     * Static helpers through which the anonymous listeners below write the view's state.
     */
    public static void setBrightness(NeonTextView neonTextView, float brightness) {
        neonTextView.brightness = brightness;
    }

    public static void setBlinkActive(NeonTextView neonTextView, boolean active) {
        neonTextView.blinkRunning = active;
    }

    /**
     * Immutable snapshot of one shadow entry, as returned by getMultiShadowInfo.
     */
    public static class ShadowInfo {
        public final int color;
        public final float radius;
        public final float dx;
        public final float dy;

        public ShadowInfo(int color, float radius, float dx, float dy) {
            this.color = color;
            this.radius = radius;
            this.dx = dx;
            this.dy = dy;
        }

        @Override
        public String toString() {
            // The alpha byte is masked off, so 0xFF00FFFF with radius 10 prints "Color: #00FFFF,
            // Radius: 10.0, Offset: (0.0, 0.0)".
            return String.format("Color: #%06X, Radius: %.1f, Offset: (%.1f, %.1f)",
                    color & 0xFFFFFF, radius, dx, dy);
        }
    }

    public NeonTextView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        // initPaints runs first so the paint exists, but the shadow values read from attributes
        // reach the paint only in onSizeChanged or in the draw methods.
        initPaints();
        readAttributes(ctx, attrs);
    }

    private void initPaints() {
        // Magenta to cyan and back, so MIRROR tiling repeats it without a visible seam.
        gradientColors = new int[]{0xffff00ff, 0xff00ffff, 0xffff00ff};
        gradientPositions = new float[]{0f, 0.5f, 1f};

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setTextSize(getTextSize());
        shadowPaint.setTypeface(getTypeface());
    }

    /**
     * Called on every draw, and it replaces the shader only after onSizeChanged has created one.
     * Example: brightness 0.5 turns 0xff00ffff into 0xff007f7f, since 255 * 0.5 truncates to 127.
     */
    public final void updateGradient()
    {
        if (brightness != 1.0f && gradientColors != null)
        {
            // Scale the RGB channels by the current brightness, keeping alpha
            int[] scaledColors = new int[gradientColors.length];
            for (int i = 0; i < gradientColors.length; i++)
            {
                int color = gradientColors[i];
                int alpha = Color.alpha(color);
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);
                // Clamping keeps each channel within 0..255 even for brightness above 1 or below
                // 0.
                int scaledRed = Math.min(255, Math.max(0, (int)(red * brightness)));
                int scaledGreen = Math.min(255, Math.max(0, (int)(green * brightness)));
                int scaledBlue = Math.min(255, Math.max(0, (int)(blue * brightness)));
                scaledColors[i] = Color.argb(alpha, scaledRed, scaledGreen, scaledBlue);
            }
            if (gradient != null && gradientWidth > 0)
            {
                // A new shader has no local matrix, which is why onDraw reapplies gradientMatrix
                // after this call.
                gradient = new LinearGradient(
                        0, 0, gradientWidth, 0,
                        scaledColors,
                        gradientPositions,
                        Shader.TileMode.MIRROR
                );
                gradientPaint.setShader(gradient);
            }
        }
        else
        {
            if (gradient != null && gradientWidth > 0)
            {
                gradient = new LinearGradient(
                        0, 0, gradientWidth, 0,
                        gradientColors,
                        gradientPositions,
                        Shader.TileMode.MIRROR
                );
                gradientPaint.setShader(gradient);
            }
        }
    }

    /**
     * Cancelling the old animator fires its cancel callback, which restores brightness to 1. The
     * replacement is not started here, and an interpolator set on the old one does not carry over.
     */
    public final void startBlinkAnimator()
    {
        if (blinkAnimator != null)
        {
            blinkAnimator.cancel();
        }

        // This default range matches mode 1; setBlinkMode rewrites it for mode 2.
        blinkAnimator = ValueAnimator.ofFloat(0.3f, 1.0f);
        blinkAnimator.setDuration(blinkDuration);
        blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
        blinkAnimator.setRepeatMode(ValueAnimator.REVERSE);

        blinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation)
            {
                // Only brightness is stored here; updateGradient applies it on the draw that
                // invalidate triggers.
                NeonTextView.setBrightness(NeonTextView.this, (float) animation.getAnimatedValue());
                invalidate();
            }
        });

        blinkAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation)
            {
                NeonTextView.setBlinkActive(NeonTextView.this, true);
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation)
            {
                // Both end and cancel clear the running flag and restore full brightness, so a
                // stopped blink never leaves the text dimmed.
                NeonTextView.setBlinkActive(NeonTextView.this, false);
                NeonTextView.setBrightness(NeonTextView.this, 1.0f);
                invalidate();
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation)
            {
                NeonTextView.setBlinkActive(NeonTextView.this, false);
                NeonTextView.setBrightness(NeonTextView.this, 1.0f);
                invalidate();
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation)
            {
            }
        });
    }

    /**
     * Does nothing before onAttachedToWindow has created the animator, and it does not restart one
     * that is already running.
     */
    public void startBlink() {
        if (blinkAnimator != null && !blinkRunning) {
            blinkAnimator.start();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Creates the animator and reapplies the stored blink mode, which starts blinking for 1 or 2.
        startBlinkAnimator();
        setBlinkMode(blinkMode);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops only the brightness blink; the gradient motion loop stops on its own once no frame
        // is drawn.
        stopBlink();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // Builds the layout here if onLayout ran before the width was known.
        ensureLayout();
        updateGradient();
        // Reapplies the current scroll or scale, because updateGradient has just replaced the
        // shader.
        if (gradientMatrix != null && gradient != null)
        {
            gradient.setLocalMatrix(gradientMatrix);
        }

        if (drawShadow)
        {
            // Saving and restoring around the shadows keeps any canvas changes from reaching the
            // main text.
            int savedCount = canvas.save();
            // Multi-shadow needs a non-empty color array; otherwise the single shadow is drawn.
            if (multiShadow && shadowColors != null && shadowColors.length > 0)
            {
                drawMultiShadowText(canvas);
            }
            else
            {
                drawSingleShadowText(canvas);
            }
            canvas.restoreToCount(savedCount);
        }

        // Draws the cached lines with gradientPaint. super.onDraw also ends up with the gradient,
        // since gradientPaint is the TextView's own paint after onSizeChanged.
        if (multiLine && layout != null)
        {
            drawGradientText(canvas);
        }
        else
        {
            super.onDraw(canvas);
        }

        // Both objects exist only after onSizeChanged has seen a positive width.
        if (blinking && gradientMatrix != null && gradient != null)
        {
            if (animationType == 0)
            {
                // Example with gradientWidth 300 and step 20: the offset wraps to -300 once it
                // passes 600, so starting from -300 one sweep takes 46 frames, about 2.3 s at 50
                // ms per frame.
                scrollOffset += scrollStep;
                if (scrollOffset > gradientWidth * 2)
                {
                    scrollOffset = -gradientWidth;
                }
                gradientMatrix.setTranslate(scrollOffset, 0);
            }
            else
            {
                // The scale grows by 0.05 per frame up to about 1.2, then drops back to 0.1,
                // pivoting on the gradient's horizontal centre.
                scaleOffset += 0.05f;
                if (scaleOffset > 1.2f)
                {
                    scaleOffset = 0.1f;
                }
                gradientMatrix.setScale(scaleOffset, 1, gradientWidth / 2, 0);
            }
            gradient.setLocalMatrix(gradientMatrix);

            // Each animated draw schedules the next one, so the motion loop keeps going while
            // blinking is true and stops once it is false.
            postInvalidateDelayed(50);
        }
    }

    public final void drawSingleShadowText(Canvas canvas)
    {
        if (multiLine && layout != null)
        {
            drawShadowText(canvas, shadowColor, shadowRadius, shadowDx, shadowDy);
        }
        else
        {
            String text = getText().toString();
            // The single-line path draws at the left padding and the baseline only, with no
            // alignment or gravity applied.
            float x = getPaddingLeft();
            float y = getBaseline();

            shadowPaint.setTextSize(getTextSize());
            shadowPaint.setTypeface(getTypeface());
            shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            canvas.drawText(text, x, y, shadowPaint);
        }
    }

    public final void drawMultiShadowText(Canvas canvas)
    {
        // Shadows drawn equal the shortest non-null array, with null arrays counting as unlimited;
        // e.g. 3 colors, 2 radii, null dxs and 4 dys draw 2 shadows, so the defaults below only
        // cover null arrays.
        int count = Math.min(shadowColors.length,
                Math.min(shadowRadii != null ? shadowRadii.length : Integer.MAX_VALUE,
                        Math.min(shadowDxs != null ? shadowDxs.length : Integer.MAX_VALUE,
                                shadowDys != null ? shadowDys.length : Integer.MAX_VALUE)));

        for (int i = 0; i < count; i++)
        {
            float radius = (shadowRadii != null && i < shadowRadii.length) ? shadowRadii[i] : 10f;
            float dx = (shadowDxs != null && i < shadowDxs.length) ? shadowDxs[i] : 0f;
            float dy = (shadowDys != null && i < shadowDys.length) ? shadowDys[i] : 0f;

            if (multiLine && layout != null)
            {
                drawShadowText(canvas, shadowColors[i], radius, dx, dy);
            }
            else
            {
                String text = getText().toString();
                float x = getPaddingLeft();
                float y = getBaseline();

                shadowPaint.setShadowLayer(radius, dx, dy, shadowColors[i]);
                shadowPaint.setTextSize(getTextSize());
                shadowPaint.setTypeface(getTypeface());
                canvas.drawText(text, x, y, shadowPaint);
            }
        }
    }

    /**
     * Builds the layout only when it is missing and the width is known. It wraps to the width
     * inside the horizontal padding and uses the view's paint, which carries the gradient shader.
     */
    public final void ensureLayout()
    {
        if (layout == null && getWidth() > 0 && getText() != null)
        {
            layout = new StaticLayout(
                    getText(),
                    getPaint(),
                    getWidth() - getPaddingLeft() - getPaddingRight(),
                    Layout.Alignment.ALIGN_NORMAL,
                    lineSpacingMultiplier,
                    lineSpacingAdd,
                    true
            );
        }
    }

    public final void drawShadowText(Canvas canvas, int color, float radius, float dx, float dy)
    {
        if (layout == null)
            return;

        int savedCount = canvas.save();

        // Layout coordinates are relative to the text area, so the canvas moves past the left and
        // top padding first.
        canvas.translate(getPaddingLeft(), getPaddingTop());

        shadowPaint.setShadowLayer(radius, dx, dy, color);
        shadowPaint.setTextSize(getTextSize());
        shadowPaint.setTypeface(getTypeface());

        for (int i = 0; i < layout.getLineCount(); i++)
        {
            float lineBaseline = layout.getLineBaseline(i);
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            String lineText = getText().subSequence(lineStart, lineEnd).toString();

            float x;
            // Layouts built by ensureLayout are ALIGN_NORMAL, so their lines start at x = 0. For a
            // centred layout with width 500, padding 20 each side and a 300 px line, x would be
            // (460 - 300) / 2 = 80.
            Layout.Alignment alignment = layout.getAlignment();
            if (alignment == Layout.Alignment.ALIGN_CENTER)
            {
                x = (getWidth() - getPaddingLeft() - getPaddingRight() - layout.getLineWidth(i)) / 2;
            }
            else if (alignment == Layout.Alignment.ALIGN_OPPOSITE)
            {
                x = getWidth() - getPaddingLeft() - getPaddingRight() - layout.getLineWidth(i);
            }
            else
            {
                x = 0;
            }

            canvas.drawText(lineText, x, lineBaseline, shadowPaint);
        }

        canvas.restoreToCount(savedCount);
    }

    public final void drawGradientText(Canvas canvas)
    {
        // Skipped until ensureLayout has built a layout.
        if (layout == null)
            return;

        int savedCount = canvas.save();

        canvas.translate(getPaddingLeft(), getPaddingTop());

        for (int i = 0; i < layout.getLineCount(); i++)
        {
            float lineBaseline = layout.getLineBaseline(i);
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            String lineText = getText().subSequence(lineStart, lineEnd).toString();

            float x;
            Layout.Alignment alignment = layout.getAlignment();
            if (alignment == Layout.Alignment.ALIGN_CENTER)
            {
                x = (getWidth() - getPaddingLeft() - getPaddingRight() - layout.getLineWidth(i)) / 2;
            }
            else if (alignment == Layout.Alignment.ALIGN_OPPOSITE)
            {
                x = getWidth() - getPaddingLeft() - getPaddingRight() - layout.getLineWidth(i);
            }
            else
            {
                x = 0;
            }

            canvas.drawText(lineText, x, lineBaseline, gradientPaint);
        }

        canvas.restoreToCount(savedCount);
    }

    /**
     * Does nothing until onSizeChanged has set a width; the stored colors are then used when that
     * method builds the first gradient. The positions must be null or the same length as the
     * colors, or LinearGradient throws.
     */
    public final void rebuildGradient() {
        if (gradientWidth > 0) {
            gradient = new LinearGradient(
                    0, 0, gradientWidth, 0,
                    gradientColors,
                    gradientPositions,
                    Shader.TileMode.MIRROR
            );
            gradientPaint.setShader(gradient);
            postInvalidate();
        }
    }

    /**
     * 0 selects scrolling; any other value selects scaling.
     */
    public void setAnimationType(int type) {
        animationType = type;
        postInvalidate();
    }

    public void setBlinkMode(int mode)
    {
        // The mode is stored even when there is no animator yet, so onAttachedToWindow can reapply
        // it.
        this.blinkMode = mode;

        if (blinkAnimator != null)
        {
            switch (mode)
            {
                // Values other than 0, 1 and 2 are only stored.
                case 0:
                    stopBlink();
                    brightness = 1.0f;
                    invalidate();
                    break;
                case 1:
                    blinkAnimator.setFloatValues(0.3f,  1.0f);
                    blinkAnimator.setDuration(blinkDuration);
                    startBlink();
                    break;
                case 2:
                    blinkAnimator.setFloatValues(0.1f, 1.0f);
                    // Mode 2 halves the duration, e.g. 1000 ms becomes 500 ms per sweep.
                    blinkAnimator.setDuration(blinkDuration / 2);
                    startBlink();
                    break;
            }
        }
    }

    /**
     * Sets the duration as given, so it replaces mode 2's halved value until setBlinkMode runs
     * again.
     */
    public void setBlinkSpeed(int durationMs)
    {
        this.blinkDuration = durationMs;
        if (blinkAnimator != null)
        {
            blinkAnimator.setDuration(durationMs);
        }
    }

    public void setDrawShadow(boolean drawShadow) {
        this.drawShadow = drawShadow;
        invalidate();
    }

    public void setShadowRadius(float radius) {
        this.shadowRadius = radius;
        // Updates the shadow paint as well, so the change shows on the next draw without waiting
        // for a size change.
        shadowPaint.setShadowLayer(radius, shadowDx, shadowDy, shadowColor);
        invalidate();
    }

    public void setShadowColor(int color) {
        this.shadowColor = color;
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, color);
        invalidate();
    }

    /**
     * These getters override TextView's own, so they report this view's shadow settings.
     */
    @Override
    public int getShadowColor() {
        return shadowColor;
    }

    @Override
    public float getShadowDx() {
        return shadowDx;
    }

    @Override
    public float getShadowDy() {
        return shadowDy;
    }

    @Override
    public float getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowOffset(float dx, float dy) {
        shadowDx = dx;
        shadowDy = dy;
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        invalidate();
    }

    public void setGradientColors(int[] newColors, float[] newPositions) {
        gradientColors = newColors;
        gradientPositions = newPositions;
        rebuildGradient();
    }

    /**
     * Sets scrollStep, the pixels moved per gradient frame, and does not touch the brightness
     * animator's duration.
     */
    public void setBlinkSpeed(float speed) {
        scrollStep = speed;
        postInvalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The width may have changed, so the cached line breaks are dropped.
        layout = null;

        if (h != oldh) {
            needsRemeasure = true;
        }

        // A change in width alone keeps the old gradientWidth. After 400x100 then 600x100 the tile
        // stays 400 px and MIRROR repeats it; a new height, as in 600x120, rebuilds it at 600.
        if (gradientWidth == 0 || needsRemeasure) {
            gradientWidth = w;
            if (w > 0) {
                // Uses the TextView's own paint, so the normal draw and the StaticLayout both pick
                // up the shader.
                gradientPaint = getPaint();
                gradient = new LinearGradient(
                        0, 0, gradientWidth, 0,
                        gradientColors,
                        gradientPositions,
                        Shader.TileMode.MIRROR
                );
                gradientPaint.setShader(gradient);
                gradientPaint.setAntiAlias(true);
                // The shadow text is drawn in solid shadowColor with no gradient.
                shadowPaint.setShader(null);
                shadowPaint.setColor(shadowColor);
                shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

                // A new matrix drops any earlier transform; the offsets kept in fields continue
                // from where they were on the next animated frame.
                gradientMatrix = new Matrix();
                needsRemeasure = false;
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The width is known after layout, so the cached StaticLayout can be built here.
        ensureLayout();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type)
    {
        super.setText(text, type);
        layout = null;
    }

    @Override
    public void setTextSize(float size)
    {
        super.setTextSize(size);
        layout = null;
    }

    @Override
    public void setTypeface(Typeface tf)
    {
        super.setTypeface(tf);
        layout = null;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom)
    {
        super.setPadding(left, top, right, bottom);
        layout = null;
    }

    @Override
    public void setLineSpacing(float add, float mult)
    {
        super.setLineSpacing(add, mult);
        lineSpacingAdd = add;
        lineSpacingMultiplier = mult;
        layout = null;
        invalidate();
    }

    public final void readAttributes(Context context, @Nullable AttributeSet attrs)
    {
        // Missing attributes keep the field defaults, and getDimension returns pixels; recycling
        // in finally releases the array even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.neonTextView);
        try {
            shadowColor = a.getColor(StyleableAttributes.shadowColor, shadowColor);
            shadowRadius = a.getDimension(StyleableAttributes.shadowRadius, shadowRadius);
            shadowDx = a.getDimension(StyleableAttributes.shadowDx, shadowDx);
            shadowDy = a.getDimension(StyleableAttributes.shadowDy, shadowDy);
            drawShadow = a.getBoolean(StyleableAttributes.drawShadow, drawShadow);
        } finally {
            a.recycle();
        }
    }

    public void setMultiLineSupport(boolean enabled) {
        multiLine = enabled;
        layout = null;
        invalidate();
    }

    public void stopBlink()
    {
        // Cancels only a running animator; the cancel callback then restores full brightness.
        if (blinkAnimator != null && blinkRunning)
        {
            blinkAnimator.cancel();
        }
    }

    public void setBlinking(boolean blink)
    {
        // Turning the motion back on restarts the frame loop through postInvalidate.
        this.blinking = blink;
        postInvalidate();
    }

    public void setBrightnessInterpolator(TimeInterpolator interpolator)
    {
        // Applies only to the current animator; onAttachedToWindow creates a new one without it.
        if (blinkAnimator != null)
        {
            blinkAnimator.setInterpolator(interpolator);
        }
    }

    /**
     * Unlike drawing, this covers every color and fills gaps with defaults, e.g. 3 colors and 2
     * radii give the third entry radius 10. The list is empty when multiShadow is false.
     */
    public List<ShadowInfo> getMultiShadowInfo() {
        List<ShadowInfo> infos = new ArrayList<>();
        if (multiShadow && shadowColors != null) {
            for (int i = 0; i < shadowColors.length; i++) {
                float radius = (shadowRadii != null && i < shadowRadii.length) ? shadowRadii[i] : 10f;
                float dx = (shadowDxs != null && i < shadowDxs.length) ? shadowDxs[i] : 0f;
                float dy = (shadowDys != null && i < shadowDys.length) ? shadowDys[i] : 0f;
                infos.add(new ShadowInfo(shadowColors[i], radius, dx, dy));
            }
        }
        return infos;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        // Blinking restarts on becoming visible only for modes 1 and 2; any other visibility stops
        // it. startBlink does nothing if the animator does not exist yet.
        if (visibility == VISIBLE && (blinkMode == 1 || blinkMode == 2))
        {
            startBlink();
        }
        else
        {
            stopBlink();
        }
    }
}
