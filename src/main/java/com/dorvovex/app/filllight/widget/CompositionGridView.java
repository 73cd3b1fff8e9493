/*
 * Draws composition guide lines over whatever lies beneath it, choosing among off, thirds,
 * golden-ratio, centre-cross and mesh layouts by gridType. onDraw sends each layout to its own
 * draw method, which computes its lines from the current width and height. The setters update
 * gridPaint and redraw.
 */
package com.dorvovex.app.filllight.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 构图网格覆盖层
 */
public class CompositionGridView extends View {

    // 网格类型常量
    public static final int GRID_OFF = 0;
    public static final int GRID_RULE_OF_THIRDS = 1;
    public static final int GRID_GOLDEN_RATIO = 2;
    public static final int GRID_CENTER = 3;
    public static final int GRID_MESH = 4;

    public int gridType = GRID_RULE_OF_THIRDS;
    /**
     * ARGB white at alpha 0x80, about half opaque. It is only read when gridPaint is built, and
     * setLineColor keeps the field and the paint in step.
     */
    public int lineColor = 0x80FFFFFF;
    public float lineWidth = 1.8f;
    public Paint gridPaint;

    public CompositionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public final void initPaint() {
        gridPaint = new Paint();
        gridPaint.setColor(lineColor);
        gridPaint.setStrokeWidth(lineWidth);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        // A transparent background means only the lines cover the view beneath.
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setGridType(int type) {
        this.gridType = type;
        invalidate();
    }

    public int getGridType() {
        return gridType;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
        gridPaint.setColor(color);
        invalidate();
    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
        gridPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (gridType == GRID_OFF) return;

        int w = getWidth();
        int h = getHeight();

        // Any gridType without a case here, like GRID_OFF above, draws nothing.
        switch (gridType) {
            case GRID_RULE_OF_THIRDS:
                drawRuleOfThirds(canvas, w, h);
                break;
            case GRID_GOLDEN_RATIO:
                drawGoldenGrid(canvas, w, h);
                break;
            case GRID_CENTER:
                drawCrossCircle(canvas, w, h);
                break;
            case GRID_MESH:
                drawGridLines(canvas, w, h);
                break;
        }
    }

    // 绘制井字网格
    public final void drawRuleOfThirds(Canvas canvas, int w, int h) {
        // For a 900 by 1200 view the lines fall at x 300 and 600 and at y 400 and 800.
        float x1 = w / 3f;
        float x2 = x1 * 2f;
        float y1 = h / 3f;
        float y2 = y1 * 2f;

        // 竖线
        canvas.drawLine(x1, 0, x1, h, gridPaint);
        canvas.drawLine(x2, 0, x2, h, gridPaint);

        // 横线
        canvas.drawLine(0, y1, w, y1, gridPaint);
        canvas.drawLine(0, y2, w, y2, gridPaint);
    }

    // 绘制黄金分割线
    public final void drawGoldenGrid(Canvas canvas, int w, int h) {
        // Lines sit at 61.8% and 38.2% of each side; for width 1000 that is x 618 and 382.
        float gw = w * 0.618f;
        float rw = w * (1f - 0.618f);
        float gh = h * 0.618f;
        float rh = h * (1f - 0.618f);

        canvas.drawLine(gw, 0, gw, h, gridPaint);
        canvas.drawLine(rw, 0, rw, h, gridPaint);
        canvas.drawLine(0, gh, w, gh, gridPaint);
        canvas.drawLine(0, rh, w, rh, gridPaint);
    }

    // 绘制中心十字
    public final void drawCrossCircle(Canvas canvas, int w, int h) {
        float cx = w / 2f;
        float cy = h / 2f;

        // 十字线
        canvas.drawLine(cx, 0, cx, h, gridPaint);
        canvas.drawLine(0, cy, w, cy, gridPaint);

        // 中心圆
        float r = Math.min(w, h) * 0.05f;
        canvas.drawCircle(cx, cy, r, gridPaint);
    }

    // 绘制网格线
    public final void drawGridLines(Canvas canvas, int w, int h) {
        // Draws only the inner lines, at i / cols and i / rows for i from 1; with 3 each that is
        // two lines per axis.
        int cols = 3;
        int rows = 3;

        for (int i = 1; i < cols; i++) {
            // The float divisor keeps fractional positions that integer division of w * i would
            // drop.
            float x = w * i / (float) cols;
            canvas.drawLine(x, 0, x, h, gridPaint);
        }

        for (int i = 1; i < rows; i++) {
            float y = h * i / (float) rows;
            canvas.drawLine(0, y, w, y, gridPaint);
        }
    }
}
