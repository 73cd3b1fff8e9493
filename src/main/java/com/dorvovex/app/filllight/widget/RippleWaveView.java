/*
 * Draws filled circles that grow from the view's center and fade as they near half its shorter
 * side. start sets running and begins the draw loop, and each onDraw may add a ripple, draws and
 * prunes the list, grows every radius by rippleSpeed and posts another frame. stop only clears
 * running, so existing ripples finish expanding and the loop ends when the list empties.
 */
package com.dorvovex.app.filllight.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RippleWaveView extends View {
    public int color = Color.parseColor("#66CDAA"); // 水波纹颜色
    public float rippleSpeed = 0.5f; // 水波纹移动速度
    public int initialRadius;
    public int rippleInterval = 60; // 水波纹间隔
    public boolean running = false; // 是否运行动画
    public Paint paint;
    /**
     * Holds each ripple's current radius as a Float.
     */
    public List ripples = new ArrayList<>();
    public long lastRippleTime;
    public int maxAlpha = 80;

    public RippleWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RippleWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The paint takes color once here; its alpha is overwritten per ripple in onDraw.
        paint.setColor(color);
    }

    public void start() {
        if (!running) {
            running = true;
            postInvalidate();
        }
    }

    public void stop() {
        running = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running && ripples.isEmpty()) {
            return;
        }

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int maxRadius = Math.min(viewWidth, viewHeight) / 2;

        // 添加新的水波纹
        if (running) {
            long time = System.currentTimeMillis();
            // rippleInterval is scaled by 10 into milliseconds, so 60 spaces new ripples more than
            // 600 ms apart.
            if (time - lastRippleTime > (rippleInterval * 10)) {
                ripples.add((float) initialRadius);
                lastRippleTime = time;
            }
        }

        // 绘制并更新水波纹
        for (Iterator iter = ripples.iterator(); iter.hasNext(); ) {
            float radius = (float) iter.next();
            // Progress from the start radius to the edge: start 20, max 100 and radius 60 give
            // 0.5, so alpha is 40 of maxAlpha 80.
            float percent = (radius - initialRadius) / (maxRadius - initialRadius);
            if (percent >= 1) {
                iter.remove();
            } else {
                int alpha = (int) (maxAlpha * (1 - percent));
                paint.setAlpha(alpha);
                canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, radius, paint);
            }
        }

        // 更新水波纹半径
        for (int i = 0; i < ripples.size(); i++) {
            float radius = (float) ripples.get(i);
            ripples.set(i, radius + rippleSpeed);
        }

        // 如果还在运行或有未完成的水波纹，继续重绘
        if (running || !ripples.isEmpty()) {
            postInvalidate();
        }
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setInitialRadius(int radius) {
        this.initialRadius = radius;
    }

}
