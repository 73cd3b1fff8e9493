/*
 * A vertical split layout with two plain colored child views stacked one above the other and a
 * draggable divider band between them. The divider centre, splitPosition, starts at -1 and is set
 * to half the height on the first measure or size change. onMeasure turns it into clamped child
 * heights, and onLayout stacks the children with a visualDividerHeight gap. dispatchDraw then
 * paints the band and a three-line handle over that gap. A down event near the divider is
 * intercepted, after which onTouchEvent shifts splitPosition by each move delta and requests a new
 * layout; a tap on a pane reports 1 (top) or 2 (bottom) to the listener.
 */
package zhou.colorpalette.core;

import app.ids.StyleableAttrs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class CustomSplitView extends ViewGroup {
    public Paint dividerPaint;
    public int visualDividerHeight = 16;

    public View topView;
    public View bottomView;
    public Paint handlePaint;
    public boolean dragging;
    public float lastTouchY;

    public int touchAreaHeight = 120;
    public int minHeight = 100;
    /**
     * The value -1 means the split has not been placed yet, and until it is, dispatchDraw draws no
     * divider and onInterceptTouchEvent never starts a drag.
     */
    public int splitPosition = -1;
    public int topColor = Color.BLUE;
    public int bottomColor = Color.RED;
    public int handleColor = Color.WHITE;
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public OnItemClickListener onItemClickListener;
    public RectF dividerRect = new RectF();
    public int dividerColor = 0x40000000;

    public CustomSplitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        if (attrs != null) { // 读取自定义属性
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.SPLIT_VIEW);
            if (a.hasValue(StyleableAttrs.TOUCH_AREA_HEIGHT)) {
                touchAreaHeight = a.getDimensionPixelSize(StyleableAttrs.TOUCH_AREA_HEIGHT, 120);
            }
            // 该属性若存在则覆盖上面的值
            touchAreaHeight = a.getDimensionPixelSize(StyleableAttrs.TOUCH_AREA_HEIGHT_OVERRIDE, touchAreaHeight);
            visualDividerHeight = a.getDimensionPixelSize(StyleableAttrs.VISUAL_DIVIDER_HEIGHT, 16);
            minHeight = a.getDimensionPixelSize(StyleableAttrs.MIN_HEIGHT, 100);
            topColor = a.getColor(StyleableAttrs.TOP_COLOR, Color.BLUE);
            bottomColor = a.getColor(StyleableAttrs.BOTTOM_COLOR, Color.RED);
            dividerColor = a.getColor(StyleableAttrs.DIVIDER_COLOR, 0x40000000);
            handleColor = a.getColor(StyleableAttrs.HANDLE_COLOR, Color.WHITE);
            a.recycle();
        }

        Log.d("CustomSplitView", "初始化参数 - 触摸区域高度: " + touchAreaHeight + "px, 视觉高度: " + visualDividerHeight + "px");

        // 分割线区域
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setColor(handleColor);
        handlePaint.setStrokeWidth(6);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeCap(Paint.Cap.ROUND);

        topView = new View(context);
        topView.setBackgroundColor(topColor);
        addView(topView);
        topView.setOnClickListener(v -> onTopClick(v));

        bottomView = new View(context);
        bottomView.setBackgroundColor(bottomColor);
        addView(bottomView);
        bottomView.setOnClickListener(v -> onBottomClick(v));
        setClickable(true);
    }

    /**
     * The top pane reports position 1 and the bottom pane reports 2; nothing is reported if no
     * listener has been set.
     */
    public final void onTopClick(View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(1);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (splitPosition == -1) return;

        // The band is centred on splitPosition; e.g. split 500 with height 16 gives 492 to 508,
        // and the corner radius is min(16/3, 12) ≈ 5.33.
        float top = splitPosition - visualDividerHeight / 2f;
        float bottom = splitPosition + visualDividerHeight / 2f;

        dividerRect.set(0, top, getWidth(), bottom);
        canvas.drawRoundRect(dividerRect,
                Math.min(visualDividerHeight / 3f, 12f),
                Math.min(visualDividerHeight / 3f, 12f),
                dividerPaint);
        float handleY = (top + bottom) / 2;
        // The handle is 40% of the width capped at 150 and centred; e.g. width 1080 gives 150 wide
        // starting at 465, and with height 16 the three lines sit at handleY−5.33, handleY and
        // handleY+5.33.
        float handleWidth = Math.min(getWidth() * 0.4f, 150);
        float handleLeft = (getWidth() - handleWidth) / 2;
        float handleSpacing = visualDividerHeight / 3f;

        canvas.drawLine(handleLeft, handleY - handleSpacing,
                handleLeft + handleWidth, handleY - handleSpacing,
                handlePaint);
        canvas.drawLine(handleLeft, handleY,
                handleLeft + handleWidth, handleY,
                handlePaint);
        canvas.drawLine(handleLeft, handleY + handleSpacing,
                handleLeft + handleWidth, handleY + handleSpacing,
                handlePaint);
    }

    public final void onBottomClick(View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(2);
        }
    }

    public final void adjustSplitPosition(int velocity) {
        int newY = splitPosition + velocity;
        // The centre is kept half a touch band plus minHeight away from each edge; e.g. height
        // 1000, minHeight 100 and touch 120 give a range of 160 to 840. If the view is too short
        // and maxY falls below minY, the outer min returns maxY.
        int minY = minHeight + touchAreaHeight / 2;
        int maxY = getHeight() - minHeight - touchAreaHeight / 2;
        splitPosition = Math.min(Math.max(newY, minY), maxY);
    }

    public int getSplitPosition() {
        return splitPosition;
    }

    public int getTouchAreaHeight() {
        return touchAreaHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (splitPosition == -1) return false;

        float y = ev.getY();
        int effectiveTouchArea = touchAreaHeight / 2;

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Log.d("CustomSplitView", "触摸事件 - 按下位置: " + y + "px, 触摸区域: [" +
                    (splitPosition - effectiveTouchArea) + " - " + (splitPosition + effectiveTouchArea) + "]");

            // Only ACTION_DOWN can start a drag, and the band is inclusive, e.g. 440 to 560 for
            // split 500 and touch 120. Returning true takes the gesture from the child views, so
            // the later moves go to onTouchEvent.
            if (y >= splitPosition - effectiveTouchArea &&
                    y <= splitPosition + effectiveTouchArea) {
                dragging = true;
                lastTouchY = y;
                Log.d("CustomSplitView", "开始拖动分割线");
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 首次测量时把分割线放在中间
        if (splitPosition == -1) {
            // Whichever of onMeasure or onSizeChanged runs first sets the initial middle position;
            // the other then sees it already placed.
            splitPosition = heightSize / 2;
            Log.d("CustomSplitView", "初始化分割线位置: " + splitPosition + "px");
        }

        // 计算视图区域（总高度减去视觉分割带高度）
        int effectiveHeight = heightSize - visualDividerHeight;

        // 上部区域高度（基于分割线位置计算）
        int topHeight = splitPosition - visualDividerHeight / 2;
        // The top pane is kept between minHeight and the space left for a minimum bottom pane. For
        // example, height 1000, divider 16 and split 500 give an effective height of 984 and a top
        // of 492 clamped to [100, 884]. The bottom then gets 492, raised to minHeight if smaller,
        // so the two panes can together exceed effectiveHeight.
        topHeight = Math.max(minHeight, Math.min(topHeight, effectiveHeight - minHeight));

        // 下部区域高度（剩余空间）
        int bottomHeight = effectiveHeight - topHeight;
        bottomHeight = Math.max(minHeight, bottomHeight);

        measureChild(topView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(topHeight, MeasureSpec.EXACTLY));
        measureChild(bottomView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(bottomHeight, MeasureSpec.EXACTLY));

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (splitPosition == -1) {
            splitPosition = h / 2;
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int topHeight = topView.getMeasuredHeight();
        int bottomHeight = bottomView.getMeasuredHeight();

        // 上部视图在顶部
        topView.layout(0, 0, r - l, topHeight);

        // 下部视图在底部
        int bottomTop = topHeight + visualDividerHeight;
        // The bottom pane starts one divider height below the top pane, leaving the gap that
        // dispatchDraw paints; in the example above it spans 508 to 1000.
        bottomView.layout(0, bottomTop, r - l, bottomTop + bottomHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) return false;

        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The delta is truncated to an int and lastTouchY advances by that same int, so
                // the fractional remainder carries into the next move. lastTouchY advances even
                // when adjustSplitPosition clamps the result.
                int dy = (int) (y - lastTouchY);
                adjustSplitPosition(dy);
                lastTouchY += dy;
                // requestLayout re-runs onMeasure and onLayout so the child heights follow the new
                // split, and invalidate repaints the divider.
                requestLayout();
                invalidate();
                Log.d("CustomSplitView", "拖动中 - 新位置: " + splitPosition + "px");
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                Log.d("CustomSplitView", "结束拖动");
                return true;
        }
        // While dragging, every other action is consumed as well, so children receive none of the
        // gesture.
        return true;
    }

    public void setVisualDividerHeight(int height) {
        this.visualDividerHeight = height;
        // The band height also sets the gap between the panes in onLayout, which is why a relayout
        // is needed and not only a redraw.
        requestLayout();
    }

    public void setTopColor(int color) {
        this.topColor = color;
        topView.setBackgroundColor(color);
    }

    public void setBottomColor(int color) {
        this.bottomColor = color;
        bottomView.setBackgroundColor(color);
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setHandleColor(int color) {
        this.handleColor = color;
        handlePaint.setColor(color);
        invalidate();
    }

    public void setMinHeight(int height) {
        this.minHeight = height;
        requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setTouchAreaHeight(int height) {
        // The new height only affects hit testing on the next down event and the drag clamping;
        // the split is not re-clamped here.
        this.touchAreaHeight = height;
        Log.d("CustomSplitView", "设置触摸区域高度: " + height + "px");
    }
}
