/*
 * Collects finger strokes for a signature. The stroke in progress lives in path and is copied into
 * an offscreen bitmap on lift, and onDraw paints the bitmap and then the live path. The bitmap is
 * created in onSizeChanged, so that must run before touches or drawing, and each resize starts a
 * blank one. isEmpty turns false on the first touch-down and true again in clear, and
 * getSignatureBitmap returns null while it is true.
 */
package com.dorvovex.app.filllight.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawingView extends View {

    public interface OnSignatureListener {
        void onSignatureStarted();
        void onSignatureCleared();
    }

    public Paint strokePaint;
    public Bitmap bitmap;
    public Canvas bitmapCanvas;
    public Paint bitmapPaint;
    public Path path;
    public boolean isEmpty = true;
    public OnSignatureListener signatureListener;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public final void initPaint() {
        path = new Path();
        strokePaint = new Paint();
        strokePaint.setColor(Color.BLACK);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(12f);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // This replaces any earlier bitmap, so strokes made before a size change are dropped.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        bitmapCanvas.drawColor(Color.TRANSPARENT);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.drawPath(path, strokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                isEmpty = false;
                if (signatureListener != null) {
                    signatureListener.onSignatureStarted();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            // On lift the stroke is burned into the bitmap and path is emptied, so the next stroke
            // starts fresh.
            case MotionEvent.ACTION_UP:
                bitmapCanvas.drawPath(path, strokePaint);
                path.reset();
                break;
            default:
                // Other actions, such as cancel, leave the path as it is and are not consumed.
                return false;
        }

        invalidate();
        return true;
    }

    public void clear() {
        // CLEAR mode zeroes every pixel; a plain transparent fill with the default blend would
        // leave the strokes in place.
        bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        path.reset();
        isEmpty = true;
        invalidate();

        if (signatureListener != null) {
            signatureListener.onSignatureCleared();
        }
    }

    public Bitmap getSignatureBitmap() {
        if (isEmpty) return null;

        Bitmap resultBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawColor(Color.TRANSPARENT);
        // Renders the whole view at its current size, including any background and a stroke still
        // in progress.
        draw(canvas);
        return resultBitmap;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setOnSignatureListener(OnSignatureListener listener) {
        this.signatureListener = listener;
    }
}
