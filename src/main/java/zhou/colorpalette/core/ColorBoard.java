/*
 * Paints a fixed palette of sixteen colours as an eight-column grid of inset rectangles. It maps a
 * finger-up point back to a palette index, outlines that cell and hands its colour to the
 * listener. Measuring, drawing and hit-testing all derive cell size from the current width and
 * height, so indexAt and onDraw always agree on where each cell lies. selectedIndex is the only
 * state shared between touch handling and drawing.
 */
package zhou.colorpalette.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A board of colour swatches laid out in a grid. Tapping a swatch marks it and reports its colour
 * through the listener.
 */
public class ColorBoard extends View {
	public static final int COLUMNS = 8;
	public static final int[] COLORS = {
			Color.WHITE, 0xFFFFF4E0, 0xFFFFE0B2, 0xFFFFB6C1, 0xFFFF0000, 0xFFFF8000, 0xFFFFFF00, 0xFF80FF00,
			0xFF00FF00, 0xFF00FFFF, 0xFF0080FF, 0xFF0000FF, 0xFF8000FF, 0xFFFF00FF, 0xFF808080, Color.BLACK
	};

	public Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1 means nothing is marked; onDraw compares every index against it, so -1 draws no outline.
	 */
	public int selectedIndex = -1;
	public OnColorSelectListener listener;

	public ColorBoard(Context context) {
		this(context, null);
	}

	public ColorBoard(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		markPaint.setColor(Color.DKGRAY);
		setClickable(true);
	}

	public final int rows() {
		// Ceiling division: 16 colours over 8 columns gives (16 + 7) / 8 = 2 rows, and a 17th
		// colour would make 3.
		return (COLORS.length + COLUMNS - 1) / COLUMNS;
	}

	/**
	 * Index of the swatch under (x, y), or -1 outside the board.
	 */
	public final int indexAt(float x, float y) {
		// The right and bottom edges are excluded because x == width would compute column 8, past
		// the last column.
		if (getWidth() <= 0 || getHeight() <= 0 || x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) return -1;
		// Example: on a 400×100 board, (250, 60) gives row (int)(120 / 100) = 1 and column
		// (int)(2000 / 400) = 5, so index 1 * 8 + 5 = 13.
		int index = (int) (y * rows() / getHeight()) * COLUMNS + (int) (x * COLUMNS / getWidth());
		// Rejects empty cells in a partly filled last row, which exist once the colour count is
		// not a multiple of COLUMNS.
		return index < COLORS.length ? index : -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Square swatches unless the layout fixes the height.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// For a width of 400 and a non-exact height, the wanted height is 400 / 8 * 2 = 100, which
		// resolveSize then caps at an AT_MOST bound.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec)
				: resolveSize(width / COLUMNS * rows(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellW = (float) getWidth() / COLUMNS;
		float cellH = (float) getHeight() / rows();
		// Insets every side by 2dp, so neighbouring swatches have 4dp of background between them.
		float gap = getResources().getDisplayMetrics().density * 2;
		for (int i = 0; i < COLORS.length; i++) {
			float left = (i % COLUMNS) * cellW;
			float top = (i / COLUMNS) * cellH;
			cellPaint.setColor(COLORS[i]);
			canvas.drawRect(left + gap, top + gap, left + cellW - gap, top + cellH - gap, cellPaint);
			if (i == selectedIndex) {
				canvas.drawRect(left + gap, top + gap, left + cellW - gap, top + cellH - gap, markPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the lift selects, so a drag picks whatever cell lies under its last point.
		// Returning true for DOWN and MOVE as well is what keeps the UP event coming.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int index = indexAt(event.getX(), event.getY());
			if (index >= 0) {
				selectedIndex = index;
				invalidate();
				performClick();
				if (listener != null) listener.onColorSelected(COLORS[index]);
			}
		}
		return true;
	}

	public void setOnColorSelectListener(OnColorSelectListener listener) {
		this.listener = listener;
	}

	public interface OnColorSelectListener {
		void onColorSelected(int color);
	}
}
