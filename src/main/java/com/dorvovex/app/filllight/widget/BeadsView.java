/*
 * Draws a vertical string of shaded beads that the user pulls downward: a pull past a threshold
 * slides the beads one slot, vibrates and resets, while a shorter or cancelled pull animates back
 * to rest. pullOffset is the one piece of shared state; touch events set it directly, releaseBead
 * and resetOffset animate it through onOffsetUpdate, and onDraw shifts every bead by it.
 */
package com.dorvovex.app.filllight.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BeadsView extends View {


    public interface OnBeadPulledListener {

    }

    /**
     * Zero is the rest position; positive values shift every bead down by that many pixels.
     */
    public float pullOffset = 0;
    public int beadSize = 240;
    /**
     * beadSize plus gap gives a 280 px slot, the spacing between bead centers and the distance one
     * release slides.
     */
    public int gap = 40;
    public Paint beadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float touchStartY;
    public Vibrator vibrator;

    public void setOnBeadPulledListener(OnBeadPulledListener listener) {
    }

    public BeadsView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getWidth() / 2;

        // 绘制绳子
        Paint stringPaint = new Paint();
        stringPaint.setColor(Color.parseColor("#33FFFFFF"));
        stringPaint.setStrokeWidth(8);
        canvas.drawLine(centerX, 0, centerX, getHeight(), stringPaint);

        // 绘制珠子（3D效果）
        for (int i = -1; i < 5; i++) {
            // Starting at i = -1 puts a bead one slot above the top, so pulling down brings it
            // into view; with pullOffset 280 that bead's center reaches y = 0.
            float y = i * (beadSize + gap) + pullOffset;
            drawBead(canvas, centerX, y);
        }
    }

    public final void drawBead(Canvas canvas, float x, float y) {
        // The gradient center sits 30 px up and left of the bead center with radius beadSize,
        // twice the drawn radius of 120, so the shading fades across the whole bead.
        RadialGradient shader = new RadialGradient(
                x - 30, y - 30, beadSize,
                Color.parseColor("#8B4513"),
                Color.parseColor("#3E2723"),
                Shader.TileMode.CLAMP
        );
        beadPaint.setShader(shader);
        canvas.drawCircle(x, y, beadSize / 2.0f, beadPaint);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                // Returning true on down is what makes the view receive the following move and up
                // events.
                return true;

            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - touchStartY;
                // Upward moves leave pullOffset at its last positive value instead of lowering it
                // to zero.
                if (deltaY > 0) { // 只允许下拉
                    pullOffset = deltaY;
                    invalidate();
                }
                return true;

            case MotionEvent.ACTION_UP:
                // A pull of more than 150 px releases a bead; anything shorter springs back over
                // 100 ms.
                if (pullOffset > 150) { // 拉动阈值
                    releaseBead();
                } else {
                    resetOffset(); // 复位
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                resetOffset(); // 复位
                return true;
        }


        return super.onTouchEvent(event);
    }

    public final void releaseBead() {
        // 平滑滑出动画
        ValueAnimator slide = ValueAnimator.ofFloat(
                pullOffset, beadSize + gap
        );
        // Slides from the current offset to one full slot over 200 ms; because the beads repeat
        // every slot, resetting to 0 at the end shows the same spacing, so it reads as one bead
        // having passed.
        slide.setDuration(200);
        slide.addUpdateListener(this::onOffsetUpdate);
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 重置位置
                pullOffset = 0;
                // Guarded because getSystemService can return null; the 50 ms buzz marks a
                // completed pull.
                if (vibrator != null) {
                    vibrator.vibrate(50);
                }
                invalidate(); // 新珠子滚入
            }
        });
        slide.start();
    }

    public final void onOffsetUpdate(ValueAnimator animator) {
        // Shared by both animators; each frame writes the animated value and redraws.
        pullOffset = (float) animator.getAnimatedValue();
        invalidate();
    }

    public final void resetOffset() {
        // Springs back from wherever the finger stopped, over 100 ms.
        ValueAnimator reset = ValueAnimator.ofFloat(pullOffset, 0);
        reset.setDuration(100);
        reset.addUpdateListener(this::onOffsetUpdate);
        reset.start();
    }
}
