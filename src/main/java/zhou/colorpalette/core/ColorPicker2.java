/*
 * Moves a selection point with the finger only while the finger stays inside a circle centered in
 * the view. onMeasure centers the point and sets the radius, onTouch checks each action with
 * isInsideCircle before moving the point, and onDraw paints it with paint. The listener getter
 * returns null and the setter stores nothing.
 */
package zhou.colorpalette.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 只允许在圆形区域内拖动的选择点。
 */
public class ColorPicker2 extends AppCompatImageView implements View.OnTouchListener {
	public Paint paint;
	public float pointX, pointY;
	public float radius;

	protected ColorPicker2() {
		super(null);
	}

	/**
	 * 判断触摸点是否处于进度条内
	 */
	public final boolean isInsideCircle(float targetX, float targetY) {
		// getWidth() / 2 is integer division done before the float conversion, so a width of 301
		// gives a center of 150.
		float viewCenterX = getWidth() / 2;
		float viewCenterY = getHeight() / 2;
		double distance = Math.sqrt((targetX - viewCenterX) * (targetX - viewCenterX) + (targetY - viewCenterY) * (targetY - viewCenterY));
		return (float) Math.abs(distance) <= radius;
	}

	/**
	 * 获取颜色选择监听器
	 */
	public OnColorSelectListener getOnColorSelectListener() {
		return null;
	}

	/**
	 * 绘制选择点
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPoint(pointX, pointY, paint);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Uses the measured size. radius is half the shorter side, so
		// 300x200 gives 100.
		this.pointX = getMeasuredWidth() / 2;
		// Each measure pass moves the point back to the center of the measured size.
		this.pointY = getMeasuredHeight() / 2;
		float smaller = pointX;
		if (pointX > pointY) {
			smaller = pointY;
		}
		radius = smaller;
		invalidate();
	}

	/**
	 * 监听触摸选择事件
	 * return 是否处理事件,返回true表示进度条内可拖动
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float targetX = event.getX();
		float targetY = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Returning false on down leaves the gesture to the view's own onTouchEvent. A
				// later move outside the circle leaves the point where it was.
				if (false == isInsideCircle(targetX, targetY)) {
					return false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (false == isInsideCircle(targetX, targetY)) {
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (false == isInsideCircle(targetX, targetY)) {
					return false;
				}
				break;
			default:
				if (false == isInsideCircle(targetX, targetY)) {
					return false;
				}
				break;
		}
		// Other actions, such as cancel, also pass the circle check before this update.
		pointX = targetX;
		pointY = targetY;
		invalidate();
		return true;
	}

	/**
	 * 设置颜色选择监听器
	 */
	public void setOnColorSelectListener(OnColorSelectListener listener) {
	}

	/**
	 * 颜色选择监听接口
	 */
	public interface OnColorSelectListener {
	}
}
