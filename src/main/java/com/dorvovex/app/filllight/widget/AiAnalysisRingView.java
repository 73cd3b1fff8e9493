/*
 * Draws four expanding, color-cycling rings over a soft radial glow, and stays hidden until
 * startSweep runs. The sweep animator loops sweepProgress from 0 to 1 and invalidates; drawRing
 * offsets each ring by a quarter cycle from it and derives radius, width, alpha and color. The
 * pulse animator swings scale, which sizes the glow and every stroke width. onSizeChanged sets the
 * center, ringRadius and glow shader that onDraw relies on, and stopSweep, also run on detach,
 * cancels both animators and hides the view.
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
import android.view.animation.OvershootInterpolator;

import androidx.annotation.Nullable;

public class AiAnalysisRingView extends View {
        /**
         * fillPaint draws the center glow, glowPaint the wide faint halo of each ring, and
         * strokePaint both the ring and its lighter inner highlight.
         */
        public Paint strokePaint, fillPaint, glowPaint;
        public ValueAnimator sweepAnimator, pulseAnimator;
        /**
         * Loops from 0 to 1 while the sweep animator runs and shifts every ring's position and
         * color.
         */
        public float sweepProgress;
        public float centerX, centerY;
        /**
         * Base ring width in pixels, converted from dp; each ring narrows and scales from it.
         */
        public float ringStrokeWidth;
        /**
         * Outer limit of the rings, set in onSizeChanged to 0.4 of the smaller side.
         */
        public float ringRadius;

        /**
         * setColorPalette overwrites these slots in place, so the array's length of six fixes how
         * many colors cycle.
         */
        public final int[] palette = {
                Color.parseColor("#4285F4"),
                Color.parseColor("#34A853"),
                Color.parseColor("#FBBC05"),
                Color.parseColor("#EA4335"),
                Color.parseColor("#8AB4F8"),
                Color.parseColor("#81C995")
        };

        public final AccelerateDecelerateInterpolator ringInterpolator = new AccelerateDecelerateInterpolator();
        public final OvershootInterpolator pulseInterpolator = new OvershootInterpolator(1.5f);
        public float offset = 0f;
        /**
         * Pulse factor, 0.95 to 1.05 while animating, applied to the glow radius and every stroke
         * width.
         */
        public float scale = 1.0f;

        public AiAnalysisRingView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public final void init() {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);

            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);

            glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            glowPaint.setStyle(Paint.Style.STROKE);
            glowPaint.setStrokeCap(Paint.Cap.ROUND);

            ringStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

            // Hidden from creation, so nothing draws until startSweep makes the view visible.
            setVisibility(View.GONE);

        }


        public void startSweep() {
            // Returns early while either animator runs, so repeated calls do not stack extra
            // animators.
            if ((sweepAnimator != null && sweepAnimator.isRunning()) ||
                    (pulseAnimator != null && pulseAnimator.isRunning())) {
                return;
            }

            setVisibility(View.VISIBLE);

            sweepAnimator = ValueAnimator.ofFloat(0f, 1f);
            sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
            sweepAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            sweepAnimator.setDuration(3200);
            sweepAnimator.addUpdateListener(this::onSweepUpdate);

            // Reverse mode makes scale swing 0.95 to 1.05 and back, each half taking 2200 ms; the
            // overshoot interpolator pushes it slightly past the ends.
            pulseAnimator = ValueAnimator.ofFloat(0.95f, 1.05f);
            pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
            pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
            pulseAnimator.setInterpolator(pulseInterpolator);
            pulseAnimator.setDuration(2200);
            pulseAnimator.addUpdateListener(this::onPulseUpdate);

            sweepAnimator.start();
            pulseAnimator.start();
        }

        public final void onSweepUpdate(ValueAnimator animator) {
            sweepProgress = (float) animator.getAnimatedValue();
            invalidate();
        }

        public final void onPulseUpdate(ValueAnimator animator) {
            // No invalidate here; the new scale is drawn on the next frame the sweep listener
            // triggers.
            scale = (float) animator.getAnimatedValue();
        }


        public void stopSweep() {
            if (sweepAnimator != null) {
                sweepAnimator.cancel();
                sweepAnimator = null;
            }
            if (pulseAnimator != null) {
                pulseAnimator.cancel();
                pulseAnimator = null;
            }
            setVisibility(View.GONE);
        }

        @Override
        public void onDetachedFromWindow() {
            // Cancelling on detach stops the infinite animators from driving redraws of a view
            // that has left the window.
            stopSweep();
            super.onDetachedFromWindow();
        }

        @Override
        public void onSizeChanged(int w,int h,int oldW,int oldH) {
            super.onSizeChanged(w,h,oldW,oldH);
            centerX = w/2f;
            centerY = h/2f;
            // For a 500 x 300 view the ring radius is 120 px and the center glow fades out at 48
            // px.
            ringRadius = Math.min(w,h)*0.4f;

            // The shader bakes in the center and radius, so it is rebuilt on every size change.
            Shader centerGlow = new RadialGradient(
                    centerX,centerY,ringRadius*0.4f,
                    Color.argb(150,66,133,244),Color.TRANSPARENT,  Shader.TileMode.CLAMP
            );

            fillPaint.setShader(centerGlow);

        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // stopSweep hides the view, so this check stops drawing even if a frame was already
            // pending.
            if (getVisibility() != View.VISIBLE) {
                return;
            }


            canvas.drawCircle(centerX,centerY,ringRadius*0.4f*scale,fillPaint);

            for (int i = 0; i < 4; i++) {
                drawRing(canvas, i);
            }
        }

        public final void drawRing(Canvas canvas, int index) {
            // Spreads the four rings a quarter cycle apart: with sweepProgress 0.7, ring 2 sits at
            // (0.7 + 0.5) % 1 = 0.2; a ring below 0.1 is skipped, so it vanishes briefly as it
            // wraps back to the center.
            float progress = (sweepProgress + index / 4.0f) % 1.0f;
            if (progress < 0.1f) return;

            float easedProgress = ringInterpolator.getInterpolation(progress);

            float minRadius = ringRadius * 0.15f;
            float maxRadius = ringRadius;
            // Grows from 0.15 to 1.0 of ringRadius; at eased progress 0.5 the radius is 0.575 of
            // it.
            float radius = minRadius + (maxRadius - minRadius) * easedProgress;


            // Thins to half the base width at the outer edge before the pulse scale is applied.
            float strokeWidth = ringStrokeWidth * (1.0f - easedProgress * 0.5f) * scale;

            float strokeProgress = sweepProgress;
            int colorCount = palette.length;

            // Rings share one color phase offset by their index: with six colors, sweepProgress
            // 0.5 and index 1, colorIndex is (1 + 3) % 6 = 4 and mix is (0.5 × 6) % 1 = 0, so the
            // ring is exactly palette[4]; as progress rises, mix blends toward palette[5].
            int colorIndex = (index + (int) (colorCount * strokeProgress)) % colorCount;

            int startColor = palette[colorIndex];
            int endColor = palette[(colorIndex + 1) % colorCount];
            float mix = (strokeProgress * colorCount) % 1.0f;

            int currentColor = blendColors(startColor, endColor, mix);

            // Fades from 255 to 0 as the ring expands; at eased progress 0.5, 255 × 0.5^1.2 ≈
            // 110.99, which truncates to 110.
            int alpha = (int) (255 * (float) Math.pow(1.0f - easedProgress, 1.2));

            glowPaint.setColor(currentColor);
            glowPaint.setAlpha((int) (alpha * 0.4f));
            glowPaint.setStrokeWidth(strokeWidth * 1.8f);
            // Each of the three passes draws only when the radius exceeds half the stroke width,
            // so a thick stroke never crosses the center.
            if (radius > strokeWidth / 2) {
                canvas.drawCircle(centerX, centerY, radius, glowPaint);
            }


            strokePaint.setColor(currentColor);
            strokePaint.setAlpha(alpha);
            strokePaint.setStrokeWidth(strokeWidth);
            if (radius > strokeWidth / 2) {
                canvas.drawCircle(centerX, centerY, radius, strokePaint);
            }

            // A thinner, lighter pass at 80% of the ring's alpha drawn over the main stroke,
            // giving each ring a bright core.
            strokePaint.setColor(lighten(currentColor, 0.3f));
            strokePaint.setAlpha((int) (alpha * 0.8f));
            strokePaint.setStrokeWidth(strokeWidth * 0.4f);
            if (radius > strokeWidth / 2) {
                canvas.drawCircle(centerX, centerY, radius, strokePaint);
            }
        }

        /**
         * Linear blend per channel, so ratio 0.25 takes 75% of the start and 25% of the end; the
         * result is opaque because drawRing sets alpha on the paint afterwards.
         */
        public final int blendColors(int startColor, int endColor, float ratio) {
            final float inverseRatio = 1.0f - ratio;
            float r = Color.red(startColor) * inverseRatio + Color.red(endColor) * ratio;
            float g = Color.green(startColor) * inverseRatio + Color.green(endColor) * ratio;
            float b = Color.blue(startColor) * inverseRatio + Color.blue(endColor) * ratio;
            return Color.rgb((int) r, (int) g, (int) b);
        }

        /**
         * Moves each channel the given fraction toward 255; a channel of 100 with amount 0.3
         * becomes 146.
         */
        public final int lighten(int color, float amount) {
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);

            r = (int) (r + (255 - r) * amount);
            g = (int) (g + (255 - g) * amount);
            b = (int) (b + (255 - b) * amount);

            return Color.rgb(r, g, b);
        }

        public void setAnimationSpeed(float speed) {
            // Both animators are created and cleared together, so a running sweep means
            // pulseAnimator is set; speed 2 gives 1600 ms and 1100 ms, and the call has no effect
            // while stopped since startSweep restores the default durations.
            if (sweepAnimator != null && sweepAnimator.isRunning()) {
                long duration = (long) (3200 / speed);
                sweepAnimator.setDuration(duration);
                pulseAnimator.setDuration((long) (2200 / speed));
            }
        }

        public void setColorPalette(int[] colors) {
            if (colors != null && colors.length > 0) {
                // Copies at most six colors into the fixed palette; with two colors only slots 0
                // and 1 change and the rest keep their values.
                System.arraycopy(colors, 0, palette, 0,
                        Math.min(colors.length, palette.length));
                invalidate();
            }
        }

        public void setStrokeWidth(float width) {
            // Takes dp like init and converts to pixels; the new width shows from the next frame.
            ringStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
            invalidate();
        }

    }
