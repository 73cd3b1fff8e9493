/*
 * Draws the TextView's text through a horizontal magenta-cyan-magenta gradient and animates it by
 * repainting every 50 ms. onSizeChanged builds the gradient and matrix once the view first has a
 * width. onDraw then shifts or scales the gradient's local matrix each frame while blinking is on.
 */
package com.dorvovex.app.filllight.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class NeonTextViewOne extends AppCompatTextView {
    public float offset;
    public Paint paint;
    public Matrix matrix;
    public LinearGradient gradient;
    public int viewWidth;
    public float scale;
    public float blinkSpeed = 20f;
    public boolean blinking = true;
    public int animationType = 0; // 0: 移动效果, 1: 缩放效果

    // 渐变色参数
    public int[] gradientColors;
    public float[] gradientPositions;

    public NeonTextViewOne(Context context, AttributeSet attrs) {
        super(context, attrs);
        initArrays();
    }

    private void initArrays() {
        // 默认品红-青-品红渐变
        gradientColors = new int[]{0xFFFF00FF, 0xFF00FFFF, 0xFFFF00FF};
        gradientPositions = new float[]{0f, 0.5f, 1f};
    }

    private void updateShader() {
        // viewWidth only becomes positive in onSizeChanged, which also assigns paint, so colors
        // set before sizing are just stored and used when the shader is first built.
        if (viewWidth > 0) {
            gradient = new LinearGradient(
                    0, 0,
                    viewWidth, 0,
                    gradientColors,
                    gradientPositions,
                    Shader.TileMode.MIRROR
            );
            paint.setShader(gradient);
            postInvalidate();
        }
    }

    public void setGradient(int[] colors, float[] positions) {
        this.gradientColors = colors;
        this.gradientPositions = positions;
        updateShader();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Matrix and gradient are null until the first positive width, so nothing animates before
        // then; each frame posts the next one 50 ms later while blinking stays true.
        if (blinking && matrix != null && gradient != null) {
            if (animationType == 0) {
                // 移动效果
                offset += blinkSpeed;
                // With width 300 and speed 20 the offset climbs 0, 20 … 600, then 620 wraps to
                // -300.
                if (offset > viewWidth * 2) {
                    offset = -viewWidth;
                }
                matrix.setTranslate(offset, 0);
            } else {
                // 缩放效果
                scale += 0.05f;
                // Scale grows 0.05 per frame and resets to 0.1 once above 1.2, stretching the
                // gradient about the horizontal center.
                if (scale > 1.2f) {
                    scale = 0.1f;
                }
                matrix.setScale(scale, 1f, viewWidth / 2, 0);
            }
            gradient.setLocalMatrix(matrix);
            postInvalidateDelayed(50);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first positive width builds the shader; later size changes keep the gradient at
        // that width.
        if (viewWidth == 0) {
            viewWidth = getMeasuredWidth();
            if (viewWidth > 0) {
                paint = getPaint();
                gradient = new LinearGradient(
                        0, 0,
                        viewWidth, 0,
                        gradientColors,
                        gradientPositions,
                        Shader.TileMode.MIRROR
                );
                paint.setShader(gradient);
                // The glow takes the text color current at this moment.
                paint.setShadowLayer(10f, 0f, 0f, getCurrentTextColor());
                matrix = new Matrix();
            }
        }
    }

    public void setAnimationType(int type) {
        this.animationType = type;
        postInvalidate();
    }

    public void setBlinkSpeed(float speed) {
        this.blinkSpeed = speed;
        postInvalidate();
    }

    public void setBlinking(boolean blinking) {
        this.blinking = blinking;
        postInvalidate();
    }
}
