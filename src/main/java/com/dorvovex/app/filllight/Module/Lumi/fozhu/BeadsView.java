/*
 * Draws a vertical string of beads that the user pulls downward to advance one bead, reporting
 * each completed pull to a ScrollListener. One bead bitmap is pre-rendered from the size set in
 * onSizeChanged and the current style. onDraw stamps five copies spaced slideRange apart, shifted
 * by offset, then erases the top and bottom edges. Touch handling and the snap animator both write
 * offset; releasing past 20% of slideRange animates to the next bead, resets offset and fires the
 * listener, while a shorter pull springs back to 0.
 */
package com.dorvovex.app.filllight.Module.Lumi.fozhu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import model.BeadItem;

public class BeadsView extends View {

    /**
     * Called once each time a pull animation that was set to trigger finishes.
     */
    public interface ScrollListener {
        void onScrollTriggered();
    }

    public final Paint beadPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Bitmap beadBitmap;
    public BeadItem beadStyle;
    public ScrollListener scrollListener;

    public float beadSize;
    /**
     * Kept within 0..slideRange by the touch code; it is the downward shift of all beads.
     */
    public float offset = 0;
    public float lastTouchY;
    public float slideRange;
    public float gap;
    public ValueAnimator animator;

    public Shader topFade;
    public Shader bottomFade;
    public final PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    public BeadsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        // Renders the view in its own hardware layer.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        linePaint.setColor(0x33FFFFFF);
        linePaint.setStrokeWidth(4);
    }

    public final void rebuildBitmap() {
        // beadSize is 0 until onSizeChanged runs, so style changes before layout skip the bitmap;
        // the old bitmap is recycled before it is replaced.
        if (beadSize <= 0) return;
        int size = (int) beadSize;

        if (beadBitmap != null) beadBitmap.recycle();
        beadBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(beadBitmap);
        float cx = size / 2f;
        float cy = size / 2f;
        float r = size / 2f;

        BeadItem b = beadStyle != null ? beadStyle : getDefaultStyle();

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setShader(new RadialGradient(cx - 0.3f * r, cy - 0.3f * r, 1.4f * r,
                new int[]{lighten(b.innerColor, 0.4f), b.innerColor, b.outerColor},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
        c.drawCircle(cx, cy, r, p);

        // With null stops the two colours spread evenly from centre to rim, darkening the edge.
        p.setShader(new RadialGradient(cx, cy, r,
                new int[]{Color.TRANSPARENT, 0x44000000},
                null, Shader.TileMode.CLAMP));
        c.drawCircle(cx, cy, r, p);

        // Small specular spot up and to the left, fading from semi-white to transparent within
        // 0.35r.
        p.setShader(new RadialGradient(cx - 0.4f * r, cy - 0.4f * r, 0.35f * r,
                new int[]{0x77FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        c.drawCircle(cx - 0.4f * r, cy - 0.4f * r, 0.35f * r, p);
    }

    private BeadItem getDefaultStyle() {
        return new BeadItem(0, "檀木", 0xFF591A0D, 0xFF330D05, 0x4DFFFFFF, 0.4f);
    }

    /**
     * Scales each channel by (1 + f) instead of adding, so black stays black; Color.rgb makes the
     * result opaque. With f 0.4 a red of 89 becomes 124.
     */
    public static int lighten(int c, float f) {
        return Color.rgb(
                (int) Math.min(255, Color.red(c) * (1f + f)),
                (int) Math.min(255, Color.green(c) * (1f + f)),
                (int) Math.min(255, Color.blue(c) * (1f + f))
        );
    }

    public void setBeadStyle(BeadItem b) {
        this.beadStyle = b;
        rebuildBitmap();
        invalidate();
    }

    public void setOnScrollTriggeredListener(ScrollListener l) {
        this.scrollListener = l;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the first size change builds the bitmap.
        if (beadBitmap == null) return;

        float cx = getWidth() / 2f;
        float ch = getHeight();

        // An offscreen layer lets the DST_OUT fades erase only this view's own line and beads, not
        // what lies behind it.
        int layer = canvas.saveLayer(0, 0, getWidth(), ch, null);

        canvas.drawLine(cx, 0, cx, ch, linePaint);

        // At offset 0 the middle bead is centred; drawing i = -2..2 keeps the string filled while
        // it is shifted by up to slideRange.
        float startY = ch / 2f - beadSize / 2f + offset;
        for (int i = -2; i <= 2; i++) {
            float y = startY + i * slideRange;
            canvas.drawBitmap(beadBitmap, cx - beadSize / 2f, y, beadPaint);
        }

        fadePaint.setXfermode(clearMode);
        fadePaint.setShader(topFade);
        // The rect covers 30% of the height but the gradient, clamped, is already transparent from
        // 25%, so the 25–30% band is left untouched.
        canvas.drawRect(0, 0, getWidth(), ch * 0.3f, fadePaint);

        fadePaint.setShader(bottomFade);
        canvas.drawRect(0, ch * 0.7f, getWidth(), ch, fadePaint);

        fadePaint.setXfermode(null);
        canvas.restoreToCount(layer);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 200px-wide view at density 2: beadSize 90, gap 30, slideRange 120.
        beadSize = w * 0.45f;
        float density = getResources().getDisplayMetrics().density;
        gap = 15f * density;
        slideRange = beadSize + gap;
        rebuildBitmap();

        float fadeH = h * 0.25f;

        topFade = new LinearGradient(0, 0, 0, fadeH, 0xFF000000, Color.TRANSPARENT, Shader.TileMode.CLAMP);
        bottomFade = new LinearGradient(0, h - fadeH, 0, h, Color.TRANSPARENT, 0xFF000000, Shader.TileMode.CLAMP);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) animator.cancel();
                lastTouchY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - lastTouchY;
                // Upward drags are ignored while the beads are at rest, and offset is clamped to
                // 0..slideRange.
                if (dy > 0 || offset > 0) {
                    offset = Math.max(0, Math.min(offset + dy, slideRange));
                    invalidate();
                }
                lastTouchY = e.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With slideRange 120, a release past 24px completes the pull.
                if (offset > slideRange * 0.2f) {
                    animateTo(slideRange, true);
                } else {
                    animateTo(0f, false);
                }
                return true;
        }
        return true;
    }

    public final void animateTo(float target, boolean trigger) {
        ValueAnimator a = ValueAnimator.ofFloat(offset, target);
        a.setDuration(260);
        a.setInterpolator(trigger ? new DecelerateInterpolator() : new OvershootInterpolator(1f));
        a.addUpdateListener(anim -> {
            offset = (float) anim.getAnimatedValue();
            invalidate();
        });
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Beads are spaced exactly slideRange apart, so resetting offset to 0 redraws an
                // identical picture; ValueAnimator also calls onAnimationEnd after cancel, so an
                // ACTION_DOWN during a triggering animation still resets offset and fires the
                // listener.
                if (trigger) {
                    offset = 0;
                    if (scrollListener != null) {
                        scrollListener.onScrollTriggered();
                    }
                }
                invalidate();
            }
        });
        this.animator = a;
        a.start();
    }
}
