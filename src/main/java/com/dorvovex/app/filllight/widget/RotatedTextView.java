/*
 * Draws the TextView's text rotated 90 degrees clockwise about the view's center, using the size
 * recorded in onSizeChanged as the pivot.
 */
package com.dorvovex.app.filllight.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RotatedTextView extends AppCompatTextView {
    public Matrix rotationMatrix = new Matrix();
    public int width, height;

    @Override
    public void onDraw(Canvas canvas) {
        // Saving and restoring keep the rotation from affecting anything drawn later on this
        // canvas.
        canvas.save();

        // 设置旋转中心在视图中心
        rotationMatrix.setRotate(90, width / 2f, height / 2f);

        // 应用旋转矩阵
        canvas.concat(rotationMatrix);

        // 绘制文本
        super.onDraw(canvas);

        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first size change both are 0, putting the pivot at the top-left corner.
        width = w;
        height = h;
    }

    protected RotatedTextView() {
        super(null);
    }

    public RotatedTextView(Context context) {
        super(context);
    }

    public RotatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
