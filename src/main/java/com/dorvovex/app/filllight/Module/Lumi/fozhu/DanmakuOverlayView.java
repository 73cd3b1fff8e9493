/*
 * Draws floating text items that rise and fade according to each item's progress, and drives its
 * own redraws through Choreographer. setAnimations stores the list and starts the frame loop. The
 * frame callback invalidates and reposts itself each frame while the list is non-empty. onDraw
 * stops the loop once the list is empty or every item has reached progress 1, and detaching stops
 * it too; frameScheduled keeps startFrames from posting a second callback.
 */
package com.dorvovex.app.filllight.Module.Lumi.fozhu;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.View;

import java.util.List;

import model.DanmakuItem;

public class DanmakuOverlayView extends View {

    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public List<DanmakuItem> danmakus;
    public boolean frameScheduled;

    /**
     * Stops without reposting when the list is null or empty, and clears frameScheduled so that a
     * later setAnimations can restart the loop.
     */
    public final Choreographer.FrameCallback frameCallback = frameTimeNanos -> {
        if (danmakus == null || danmakus.isEmpty()) {
            frameScheduled = false;
            return;
        }
        invalidate();
        Choreographer.getInstance().postFrameCallback(this.frameCallback);
    };

    public DanmakuOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPaints();
    }

    public final void setupPaints() {
        // scaledDensity makes the 18 sp text size follow the user's font scale.
        float density = getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(18f * density);
        textPaint.setFakeBoldText(true);
        textPaint.setColor(0xFFFFFFFF);
        glowPaint.setTextSize(18f * density);
        glowPaint.setFakeBoldText(true);
        glowPaint.setColor(0xFFFFFF00);
        // The glow is drawn blurred, yellow and offset by 1.5 px behind the white text, which
        // gives each item a soft halo.
        glowPaint.setMaskFilter(new BlurMaskFilter(6f, BlurMaskFilter.Blur.NORMAL));
        setLayerType(LAYER_TYPE_HARDWARE, null);
        // Not clickable or focusable, so touches fall through to the views below.
        setClickable(false);
        setFocusable(false);
    }

    public final void startFrames() {
        if (!frameScheduled) {
            frameScheduled = true;
            Choreographer.getInstance().postFrameCallback(frameCallback);
        }
    }

    public final void stopFrames() {
        frameScheduled = false;
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFrames();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (danmakus == null || danmakus.isEmpty()) {
            stopFrames();
            return;
        }
        int width = getWidth();
        // Items start at 55% of the height and rise 220 px over their progress. For example,
        // progress 0.5 on a 1000 px tall view draws at y = 550 - 110 = 440, with text alpha 127
        // and glow alpha 80.
        float baseY = getHeight() * 0.55f;
        boolean stillAnimating = false;
        for (DanmakuItem item : danmakus) {
            float progress = item.getProgress();
            // Finished items are skipped rather than removed; the list itself is left unchanged.
            if (progress >= 1f) {
                continue;
            }
            stillAnimating = true;
            float y = baseY - progress * 220f;
            float x = width * item.xRatio;
            float alpha = 1f - progress;
            glowPaint.setAlpha((int) (alpha * 160));
            canvas.drawText(item.text, x + 1.5f, y + 1.5f, glowPaint);
            textPaint.setAlpha((int) (alpha * 255));
            canvas.drawText(item.text, x, y, textPaint);
        }
        if (!stillAnimating) {
            stopFrames();
        }
    }

    public void setAnimations(List<DanmakuItem> list) {
        this.danmakus = list;
        if (list != null && !list.isEmpty()) {
            startFrames();
        }
        invalidate();
    }
}
