/*
 * Draws one incense stick on a thin holder, with a flickering ember, an ash cap and rising smoke
 * puffs, animated with Choreographer frame callbacks. While burning, onFrame spawns a
 * SmokeParticle every 400 ms, drops expired ones and invalidates; the loop reposts itself until
 * burning stops and every particle has expired. onDraw reads the state the setters supply:
 * burnProgress sets the stick length, tiltX leans new smoke and blowFactor brightens the ember and
 * scatters smoke. Per-particle motion lives in a side map keyed by SmokeParticle and pruned on
 * every draw.
 */
package com.dorvovex.app.filllight.Module.Lumi.shaoxiang;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import incense.SmokeParticle;
import model.StylePreset;

public class XiangIncenseView extends View {
    /**
     * Style in effect until setStyle supplies another; onDraw uses its stick, ash and smoke
     * colors.
     */
    public static final StylePreset DEFAULT_STYLE = new StylePreset(
        0,
        "檀香",
        Color.argb(255, 153, 102, 51),
        Color.argb(102, 255, 255, 255),
        Color.argb(255, 136, 136, 136)
    );

    private StylePreset style;
    private float tiltX = 0f;
    private float blowFactor = 0f;
    /**
     * Fraction of the full 280 dp stick that is drawn, from 1 (whole) down to 0; the setter clamps
     * it.
     */
    private float burnProgress = 1f;
    private boolean isBurning = false;
    /**
     * Zero makes the first frame after burning starts spawn a puff immediately.
     */
    private long lastSpawnMillis = 0;
    private final List<SmokeParticle> particles = new ArrayList<>();
    /**
     * True while a frame-callback chain is pending, so setIsBurning does not start a second one.
     */
    private boolean animating = false;

    private final Paint stickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint particlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Extra motion state per live particle, created the first time the particle is drawn.
     */
    private final Map<SmokeParticle, Particle> particleStates = new HashMap<>();

    /**
     * baseAngle is fixed when the state is created, so later tilt changes lean only new puffs.
     * Offsets add the blow velocity once per draw.
     */
    private static class Particle {
        float baseAngle;
        float offsetX = 0;
        float offsetY = 0;
        float velocityX = 0;
        float velocityY = 0;
        boolean launched = false;
    }

    public XiangIncenseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    private void init() {
        style = DEFAULT_STYLE;
        // Software layer so the BlurMaskFilter glow and smoke blur are rendered.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        basePaint.setColor(Color.GRAY);
        basePaint.setStyle(Paint.Style.FILL);
    }

    private final Choreographer.FrameCallback frameCallback = frameTimeNanos -> onFrame(frameTimeNanos);

    /**
     * Drawing happens only through invalidate; this callback handles spawning and expiry. Clearing
     * animating when the loop ends lets setIsBurning start it again.
     */
    private void onFrame(long frameTimeNanos) {
        long now = System.currentTimeMillis();
        if (isBurning) {
            if (now - lastSpawnMillis >= 400) {
                particles.add(new SmokeParticle());
                lastSpawnMillis = now;
            }
        }

        Iterator<SmokeParticle> it = particles.iterator();
        while (it.hasNext()) {
            SmokeParticle particle = it.next();
            if (particle.isExpired()) {
                it.remove();
            }
        }

        invalidate();

        if (isBurning || !particles.isEmpty()) {
            Choreographer.getInstance().postFrameCallback(frameCallback);
        } else {
            animating = false;
        }
    }

    /**
     * Cancels any pending frame; called on detach and from the activity's onDestroy.
     */
    public void stopAnimation() {
        animating = false;
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (style == null) return;

        float w = getWidth();
        float h = getHeight();
        float scale = getResources().getDisplayMetrics().density;
        float cx = w / 2f;
        float baseY = h * 0.85f;
        float sticksY = baseY - 30f * scale;
        float sticksHeight = 280f * scale * burnProgress;

        basePaint.setColor(Color.rgb(192, 192, 192));
        float baseWidth = 2f * scale;
        canvas.drawRect(cx - baseWidth / 2f, sticksY, cx + baseWidth / 2f, baseY, basePaint);

        float stickWidth = 5f * scale;
        float stickTopY = sticksY - sticksHeight;
        stickPaint.reset();
        stickPaint.setAntiAlias(true);
        stickPaint.setColor(style.stickColor);
        canvas.drawRect(cx - stickWidth / 2f, stickTopY, cx + stickWidth / 2f, sticksY, stickPaint);

        // Smoke originates here; while burning it moves up past the ember and ash segments.
        float emberTopY = stickTopY;
        if (isBurning) {
            float emberHeight = 6f * scale;
            // flicker swings between 0.9 and 1.0 with a period of about 1.57 s, and blowing adds
            // up to 0.6 more, capped at 1.4. For example, 1.0 + 1 × 0.6 = 1.6 caps to 1.4, giving
            // a glow alpha of 224.
            float flicker = (float) (0.95 + 0.05 * Math.sin(System.currentTimeMillis() / 250.0));
            float flickerAmp = Math.min(1.4f, flicker + blowFactor * 0.6f);
            float emberTop = sticksY - sticksHeight - emberHeight;
            // ash segment sits above the glowing ember
            float ashTop = emberTop - emberHeight;
            emberTopY = ashTop;

            glowPaint.reset();
            glowPaint.setAntiAlias(true);
            glowPaint.setColor(Color.argb((int) (160f * flickerAmp), 255, 80, 0));
            glowPaint.setMaskFilter(new BlurMaskFilter(4f * scale * flickerAmp, BlurMaskFilter.Blur.NORMAL));
            canvas.drawRect(cx - stickWidth / 2f - 1.5f * scale, emberTop, cx + stickWidth / 2f + 1.5f * scale, emberTop + emberHeight, glowPaint);
            glowPaint.setMaskFilter(null);

            glowPaint.setColor(Color.argb(255, 255, (int) (120 + 80 * blowFactor), 0));
            canvas.drawRect(cx - stickWidth / 2f, emberTop, cx + stickWidth / 2f, emberTop + emberHeight, glowPaint);

            stickPaint.setColor(style.ashColor);
            canvas.drawRect(cx - stickWidth / 2f, ashTop, cx + stickWidth / 2f, emberTop, stickPaint);
            // Requests another frame while burning so the flicker keeps moving.
            postInvalidateOnAnimation();
        }

        drawParticles(canvas, cx, emberTopY, scale);
    }

    private void drawParticles(Canvas canvas, float cx, float emberTopY, float scale) {
        // Drops states whose particle has left the list, so the map does not grow without bound.
        particleStates.keySet().retainAll(particles);

        // Lean angle is atan(tiltX / 8), clamped to ±70°; a tiltX of 8 gives 45°.
        float baseAngleRaw = (float) Math.atan((tiltX / 8f));
        float maxTiltAngle = (float) Math.toRadians(70);
        baseAngleRaw = Math.max(-maxTiltAngle, Math.min(maxTiltAngle, baseAngleRaw));

        for (SmokeParticle particle : particles) {
            float t = particle.getProgress();
            if (t >= 1f) continue;

            Particle state = particleStates.get(particle);
            if (state == null) {
                state = new Particle();
                state.baseAngle = baseAngleRaw;
                particleStates.put(particle, state);
            }

            // A puff is launched once, when blowFactor first exceeds 0.2. It gets a random
            // horizontal drift within ±0.4 and an upward drift of up to 0.4, scaled by the blow
            // strength, and its offsets then grow every draw.
            if (blowFactor > 0.2f && !state.launched) {
                state.launched = true;
                float dirX = (float) ((Math.random() - 0.5) * 0.8);
                float dirY = (float) (-Math.random() * 0.4);
                state.velocityX = dirX * blowFactor * 2.5f * scale;
                state.velocityY = dirY * blowFactor * 2.5f * scale;
            }

            if (state.launched) {
                state.offsetX += state.velocityX;
                state.offsetY += state.velocityY;
            }

            // A puff rises 220 dp over its life along the leaned line, plus a sine wobble that
            // grows with t; hashCode % 10 shifts its phase per particle.
            float particleY = emberTopY - 220f * scale * t;
            float dx = 220f * scale * t * (float) Math.tan(state.baseAngle);
            float dx2 = (float) Math.sin(t * 8 + particle.hashCode() % 10) * 6f * scale * t;
            float particleX = cx + particle.xOffset * scale + dx + dx2 + state.offsetX;
            particleY += state.offsetY;

            // Alpha ramps from 0 to 1 over the first 15% of life, then falls back to 0 at the end.
            // It is then halved, and cut to 60% again for launched puffs; at t = 0.575 it is 0.5 ×
            // 0.5 = 0.25.
            float alpha;
            if (t < 0.15f) {
                alpha = t / 0.15f;
            } else {
                alpha = 1f - (t - 0.15f) / 0.85f;
            }
            alpha *= 0.5f;
            if (state.launched) alpha *= 0.6f;
            if (alpha <= 0) continue;

            // Radius grows from 4 dp at t = 0 to 29 dp at t = 1.
            float size = 10f * scale * (0.4f + t * 2.5f);
            // The preset's own alpha is stripped so the computed fade alone sets the opacity.
            int colorRGB = style.smokeColor & 0xFFFFFF;

            particlePaint.reset();
            particlePaint.setAntiAlias(true);
            particlePaint.setColor(Color.argb((int) (alpha * 255), Color.red(colorRGB), Color.green(colorRGB), Color.blue(colorRGB)));
            particlePaint.setMaskFilter(new BlurMaskFilter(size * 0.7f, BlurMaskFilter.Blur.NORMAL));
            canvas.drawCircle(particleX, particleY, size, particlePaint);
        }
    }

    public void setTiltX(float tiltX) {
        this.tiltX = tiltX;
    }

    public void setBlowFactor(float blowFactor) {
        this.blowFactor = blowFactor;
        // Only a positive blow asks for a redraw.
        if (blowFactor > 0) postInvalidateOnAnimation();
    }

    public void setBurnProgress(float burnProgress) {
        this.burnProgress = Math.max(0f, Math.min(1f, burnProgress));
        invalidate();
    }

    /**
     * Starts the frame loop only if none is running and resets the spawn clock so the first puff
     * appears at once. Turning burning off lets the loop wind down once the remaining particles
     * expire.
     */
    public void setIsBurning(boolean isBurning) {
        this.isBurning = isBurning;
        if (isBurning && !animating) {
            animating = true;
            lastSpawnMillis = 0;
            Choreographer.getInstance().postFrameCallback(frameCallback);
        }
        invalidate();
    }

    public void setStyle(StylePreset style) {
        this.style = style;
        invalidate();
    }
}
