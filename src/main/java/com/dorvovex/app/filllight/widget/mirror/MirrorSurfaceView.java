package com.dorvovex.app.filllight.widget.mirror;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The mirror's ring light: the whole view is filled with the overlay colour except a shape cut out
 * of its centre, through which the camera preview below shows. Shape 0 is a circle, 1 a rounded
 * square, 2 an upright oval; the cut-out spans half the shorter side times the scale.
 */
public class MirrorSurfaceView extends View {

    public int shape;
    public int overlayColor;
    public float scale = 1f;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public MirrorSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShape(int shape) {
        this.shape = shape;
        invalidate();
    }

    public void setOverlayColor(int color) {
        this.overlayColor = color;
        invalidate();
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float half = Math.min(Math.min(w, h) * 0.25f * scale, Math.min(w, h) / 2f);
        RectF hole = new RectF(w / 2f - half, h / 2f - half, w / 2f + half, h / 2f + half);
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, w, h, Path.Direction.CW);
        if (shape == 0) {
            path.addOval(hole, Path.Direction.CW);
        } else if (shape == 1) {
            path.addRoundRect(hole, half / 4f, half / 4f, Path.Direction.CW);
        } else {
            hole.inset(half / 4f, 0);
            path.addOval(hole, Path.Direction.CW);
        }
        paint.setColor(overlayColor);
        canvas.drawPath(path, paint);
    }
}
