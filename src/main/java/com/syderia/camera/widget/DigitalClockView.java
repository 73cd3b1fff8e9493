/*
 * Draws a date line and a time line as slanted seven-segment digits inside a rounded silver case,
 * updated once a second while attached. tickRunnable, posted in onAttachedToWindow and removed in
 * onDetachedFromWindow, reformats dateText and timeText through updateTime, redraws and reposts
 * itself after 1000 ms. onDraw paints the case, a blurred rim clipped to the case and a border,
 * then centres each string with measureString and passes it to drawTimeString. drawTimeString
 * skews the canvas and sends each character to drawDigit, drawColon or drawDash. drawDigit draws
 * each digit in three passes through drawSegment, which reuses segmentPath and resets it each
 * time.
 */
package com.syderia.camera.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 七段数码管风格的日期时间显示控件
 * 1. 银灰色圆角外壳
 * 2. 深色实芯数字段，带浅色残影段与描边
 * 3. 外壳内侧模糊阴影，每秒刷新一次
 */
public class DigitalClockView extends View {

    private static final int COLOR_SILVER = Color.parseColor("#B5B6AE");
    private static final int COLOR_BORDER = Color.parseColor("#E0E0E0");
    private static final int COLOR_DARK_SEGMENT = Color.parseColor("#3A3A3A");
    private static final int COLOR_GHOST_SEGMENT = Color.parseColor("#DDAEAFA8");
    private static final int COLOR_SHADOW = Color.parseColor("#66000000");



    /**
     * Also reused as the segment thickness of the time row.
     */
    private float cornerRadius;
    private float strokeWidth;
    private float shadowRadius;

    // 日期与时间的行间距
    private float gapSize;

    // 日期数字参数
    private float dateDigitWidth;
    private float dateHeight;
    private float dateSegmentThickness;
    private float dateSpacing;
    private float dateStrokeWidth;

    // 时间数字参数
    private float timeDigitWidth;
    private float timeHeight;
    private float timeSegmentThickness;
    private float timeSpacing;
    private float timeStrokeWidth;

    // 画笔
    private Paint caseFillPaint;
    private Paint borderPaint;
    private Paint segmentPaint;
    private Paint ghostPaint;
    private Paint outlinePaint;
    private Paint glowPaint;

    private RectF boundsRect = new RectF();
    private Path segmentPath = new Path();

    /**
     * Output widths are fixed, 10 characters for the date and 8 for the time, which onMeasure
     * depends on.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    /**
     * Empty only until initPaints calls updateTime.
     */
    private String dateText = "";
    private String timeText = "";

    /**
     * Row index is the digit value and column index is the segment number used by drawSegment (0
     * top, 1 upper right, 2 lower right, 3 bottom, 4 lower left, 5 upper left, 6 middle); 1 marks
     * a lit segment.
     */
    private static final int[][] SEGMENT_MAP = {
            {1, 1, 1, 1, 1, 1, 0}, // 0
            {0, 1, 1, 0, 0, 0, 0}, // 1
            {1, 1, 0, 1, 1, 0, 1}, // 2
            {1, 1, 1, 1, 0, 0, 1}, // 3
            {0, 1, 1, 0, 0, 1, 1}, // 4
            {1, 0, 1, 1, 0, 1, 1}, // 5
            {1, 0, 1, 1, 1, 1, 1}, // 6
            {1, 1, 1, 0, 0, 0, 0}, // 7
            {1, 1, 1, 1, 1, 1, 1}, // 8
            {1, 1, 1, 1, 0, 1, 1}  // 9
    };

    /**
     * Runs on the view's UI thread and schedules its next run only after the current one, so there
     * is only one pending tick at a time.
     */
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            updateTime();
            invalidate();
            postDelayed(this, 1000);
        }
    };

    public DigitalClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        // BlurMaskFilter on glowPaint is applied only in software rendering, so the view is drawn
        // in a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        float density = getResources().getDisplayMetrics().density;

        cornerRadius = 4.5f * density;
        strokeWidth = 3.0f * density;
        shadowRadius = 4.1f * density;

        gapSize = 5.0f * density;

        dateDigitWidth = 6.2999997f * density;
        dateHeight = 12.15f * density;
        dateSegmentThickness = 1.4399999f * density;
        dateSpacing = 2.0f * density;
        dateStrokeWidth = 0.35f * density;

        timeDigitWidth = 17.0f * density;
        timeHeight = 31.5f * density;
        // 4.5 dp, much thicker than the 1.44 dp date segments, to match the larger time digits.
        timeSegmentThickness = cornerRadius;
        timeSpacing = 6.0f * density;

        timeStrokeWidth = 1.3f * density;

        caseFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        caseFillPaint.setColor(COLOR_SILVER);
        caseFillPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(COLOR_BORDER);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);

        segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        segmentPaint.setColor(COLOR_DARK_SEGMENT);
        segmentPaint.setStyle(Paint.Style.FILL);

        ghostPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ghostPaint.setColor(COLOR_GHOST_SEGMENT);
        ghostPaint.setStyle(Paint.Style.FILL);

        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setColor(COLOR_SHADOW);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeWidth(shadowRadius);
        // Blur radius is 0.8 of the stroke width, about 3.3 dp.
        glowPaint.setMaskFilter(new BlurMaskFilter(shadowRadius * 0.8f, BlurMaskFilter.Blur.NORMAL));

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(COLOR_SILVER);
        outlinePaint.setStyle(Paint.Style.STROKE);
        // Stroke width is left unset here because drawDigit sets it per row, as date and time use
        // different widths.
        outlinePaint.setStrokeJoin(Paint.Join.MITER);

        // Fills the strings at construction so a draw before the first tick still has text.
        updateTime();
    }

    private void updateTime() {
        Date now = new Date();
        dateText = dateFormat.format(now);
        timeText = timeFormat.format(now);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posting starts the tick chain on the next message-loop pass; detaching removes the
        // pending tick, and reattaching starts a new one.
        post(tickRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tickRunnable);
    }

    /**
     * Digits take digitWidth, '.' and ':' take 1.5 * segThickness, any other character counts as a
     * full digit, and spacing goes only between characters; e.g. "12:34:56" for time is 6*17 +
     * 2*6.75 + 7*6 = 157.5 dp.
     */
    private float measureString(String s, float digitWidth, float segThickness, float spacing) {
        float width = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '.' || c == ':') {
                width += segThickness * 1.5f;
            } else {
                width += digitWidth;
            }
            if (i < s.length() - 1) {
                width += spacing;
            }
        }
        return width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Inset by half the stroke so the border drawn on this rect stays inside the view.
        boundsRect.set(strokeWidth / 2f, strokeWidth / 2f, getWidth() - strokeWidth / 2f, getHeight() - strokeWidth / 2f);

        canvas.drawRoundRect(boundsRect, cornerRadius, cornerRadius, caseFillPaint);

        canvas.save();
        // Clipping to the case rectangle cuts off the outer half of the blurred stroke, so the
        // shadow falls only inward.
        canvas.clipRect(boundsRect);
        canvas.drawRoundRect(boundsRect, cornerRadius, cornerRadius, glowPaint);
        canvas.restore();

        // The border goes over the glow so it hides the glow's centre line.
        canvas.drawRoundRect(boundsRect, cornerRadius, cornerRadius, borderPaint);

        float dateW = measureString(dateText, dateDigitWidth, dateSegmentThickness, dateSpacing);
        float timeW = measureString(timeText, timeDigitWidth, timeSegmentThickness, timeSpacing);

        // Each row is centred horizontally on its own width.
        float dateX = (getWidth() - dateW) / 2f;
        float timeX = (getWidth() - timeW) / 2f;

        float totalContentHeight = dateHeight + gapSize + timeHeight;
        // The date row, gap and time row are stacked as one block and centred vertically.
        float startY = (getHeight() - totalContentHeight) / 2f;

        float dateY = startY;
        float timeY = startY + dateHeight + gapSize;

        drawTimeString(canvas, dateText, dateX, dateY, dateDigitWidth, dateHeight, dateSegmentThickness, dateSpacing, dateStrokeWidth);
        drawTimeString(canvas, timeText, timeX, timeY, timeDigitWidth, timeHeight, timeSegmentThickness, timeSpacing, timeStrokeWidth);
    }

    private void drawTimeString(Canvas canvas, String text, float x, float y, float digitW, float h, float segThickness, float spacing, float currentStrokeWidth) {
        float totalW = measureString(text, digitW, segThickness, spacing);
        // Skew is applied around the text block's centre (translate, skew, translate back), so the
        // top leans right and the bottom left without moving the centre; e.g. the time row's top
        // edge, 15.75 dp above centre, shifts by about 0.95 dp.
        float slantFactor = -0.06f;

        canvas.save();
        float cx = x + totalW / 2f;
        float cy = y + h / 2f;
        canvas.translate(cx, cy);
        canvas.skew(slantFactor, 0);
        canvas.translate(-cx, -cy);

        float currentX = x;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                // n comes from getNumericValue of a digit character and indexes SEGMENT_MAP
                // directly, so it must be 0 to 9.
                drawDigit(canvas, Character.getNumericValue(c), currentX, y, digitW, h, segThickness, currentStrokeWidth);
                currentX += digitW + spacing;
            } else if (c == ':') {
                float w = segThickness * 1.5f;
                drawColon(canvas, currentX, y, w, h, segThickness);
                currentX += w + spacing;
            } else {
                float w = segThickness * 1.5f;
                drawDash(canvas, currentX, y, w, h, segThickness);
                currentX += w + spacing;
            }
        }

        canvas.restore();
    }

    private void drawDash(Canvas canvas, float x, float y, float w, float h, float t) {
        float cx = x + w / 2f;
        // cy is the bottom edge of the cell, so the t-by-t square sits on the baseline,
        // horizontally centred.
        float cy = y + h;
        float dashW = t;
        float dashH = t;

        float l = cx - dashW / 2f;
        float top = cy - dashH;
        float r = cx + dashW / 2f;
        float bot = cy;

        canvas.drawRect(l, top, r, bot, ghostPaint);
        canvas.drawRect(l, top, r, bot, segmentPaint);
    }

    private void drawColon(Canvas canvas, float x, float y, float w, float h, float t) {
        float cx = x + w / 2f;

        // Dots are t by t, centred at one third and two thirds of the height; e.g. h 31.5 and t
        // 4.5 put the upper dot from 8.25 to 12.75 below y.
        float upperTop = y + h / 3f - t / 2f;
        float upperBot = y + h / 3f + t / 2f;
        float lowerTop = y + 2f * h / 3f - t / 2f;
        float lowerBot = y + 2f * h / 3f + t / 2f;

        canvas.drawRect(cx - t / 2f, upperTop, cx + t / 2f, upperBot, ghostPaint);
        canvas.drawRect(cx - t / 2f, lowerTop, cx + t / 2f, lowerBot, ghostPaint);

        canvas.drawRect(cx - t / 2f, upperTop, cx + t / 2f, upperBot, segmentPaint);
        canvas.drawRect(cx - t / 2f, lowerTop, cx + t / 2f, lowerBot, segmentPaint);
    }

    private void drawDigit(Canvas canvas, int n, float x, float y, float w, float h, float t, float currentStrokeWidth) {
        // Passes run in a fixed order: all seven segments in the ghost color, then the lit ones in
        // the dark color, then an outline of all seven on top.
        int[] segs = SEGMENT_MAP[n];

        for (int i = 0; i < 7; i++) {
            drawSegment(canvas, i, x, y, w, h, t, ghostPaint);
        }

        for (int i = 0; i < 7; i++) {
            if (segs[i] == 1) {
                drawSegment(canvas, i, x, y, w, h, t, segmentPaint);
            }
        }

        // The outline uses the case color and each row's own stroke width, so it traces every
        // segment edge over both fills.
        outlinePaint.setStrokeWidth(currentStrokeWidth);
        for (int i = 0; i < 7; i++) {
            drawSegment(canvas, i, x, y, w, h, t, outlinePaint);
        }
    }

    /**
     * Each segment is a polygon in the cell x, y, w, h with thickness t; horizontal segments are
     * trapezoids bevelled by t, and the vertical ones end in points at the midline, so neighbours
     * meet at angles.
     */
    private void drawSegment(Canvas canvas, int index, float x, float y, float w, float h, float t, Paint p) {
        segmentPath.reset();

        switch (index) {
            case 0: // 顶部横向段
                segmentPath.moveTo(x, y);
                segmentPath.lineTo(x + w, y);
                segmentPath.lineTo(x + w - t, y + t);
                segmentPath.lineTo(x + t, y + t);
                break;
            case 1: // 右上段
                segmentPath.moveTo(x + w, y);
                segmentPath.lineTo(x + w, y + h / 2f);
                segmentPath.lineTo(x + w - t / 2f, y + h / 2f);
                segmentPath.lineTo(x + w - t, y + h / 2f - t / 2f);
                segmentPath.lineTo(x + w - t, y + t);
                break;
            case 2: // 右下段
                segmentPath.moveTo(x + w, y + h / 2f);
                segmentPath.lineTo(x + w, y + h);
                segmentPath.lineTo(x + w - t, y + h - t);
                segmentPath.lineTo(x + w - t, y + h / 2f + t / 2f);
                segmentPath.lineTo(x + w - t / 2f, y + h / 2f);
                break;
            case 3: // 底部横向段
                segmentPath.moveTo(x + w, y + h);
                segmentPath.lineTo(x, y + h);
                segmentPath.lineTo(x + t, y + h - t);
                segmentPath.lineTo(x + w - t, y + h - t);
                break;
            case 4: // 左下段
                segmentPath.moveTo(x, y + h);
                segmentPath.lineTo(x, y + h / 2f);
                segmentPath.lineTo(x + t / 2f, y + h / 2f);
                segmentPath.lineTo(x + t, y + h / 2f + t / 2f);
                segmentPath.lineTo(x + t, y + h - t);
                break;
            case 5: // 左上段
                segmentPath.moveTo(x, y);
                segmentPath.lineTo(x + t, y + t);
                segmentPath.lineTo(x + t, y + h / 2f - t / 2f);
                segmentPath.lineTo(x + t / 2f, y + h / 2f);
                segmentPath.lineTo(x, y + h / 2f);
                break;
            case 6: // 中间段
                segmentPath.moveTo(x + t / 2f, y + h / 2f);
                segmentPath.lineTo(x + t, y + h / 2f - t / 2f);
                segmentPath.lineTo(x + w - t, y + h / 2f - t / 2f);
                segmentPath.lineTo(x + w - t / 2f, y + h / 2f);
                segmentPath.lineTo(x + w - t, y + h / 2f + t / 2f);
                segmentPath.lineTo(x + t, y + h / 2f + t / 2f);
                break;
        }

        // Closing joins the last point back to the first so fill and outline form a full polygon.
        segmentPath.close();
        canvas.drawPath(segmentPath, p);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sample strings have the same length and separator positions as the formatted text,
        // and measureString depends only on those, so the measured width does not change as time
        // passes.
        float maxTextWidth = Math.max(
                measureString("2026.00.00", dateDigitWidth, dateSegmentThickness, dateSpacing),
                measureString("00:00:00", timeDigitWidth, timeSegmentThickness, timeSpacing)
        );

        // Widest row plus shadow and stroke on both sides, e.g. max(72.72, 157.5) + 8.2 + 6 =
        // 171.7 dp; resolveSize then applies the parent's limits.
        int desiredWidth = (int) (maxTextWidth + shadowRadius * 2f + strokeWidth * 2f);
        // Shadow and stroke on both sides plus both rows and the gap, e.g. 8.2 + 12.15 + 5 + 31.5
        // + 6 = 62.85 dp.
        int desiredHeight = (int) (shadowRadius * 2f + dateHeight + gapSize + timeHeight + strokeWidth * 2f);

        setMeasuredDimension(
                resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec)
        );
    }
}
