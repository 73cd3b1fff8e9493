/*
 * Makes the view square and moves a selection point with the finger, pulling it onto the edge of a
 * centered circle when the finger leaves it. onMeasure sets radius to half the side and centers
 * the point. onTouch tests each down, move or up with isInsideCircle, uses clampPoint for points
 * outside, and then redraws. The listener methods hold no listener.
 */
package zhou.colorpalette.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形区域内的选择点，圆外的触摸点会被限制到圆的边缘。
 */
public class ColorPicker3 extends AppCompatImageView implements View.OnTouchListener {
	public Paint paint;
	public float pointX, pointY;
	public float radius;

	protected ColorPicker3() {
		super(null);
	}

	/**
	 * 判断触摸点是否处于进度条内
	 */
	private boolean isInsideCircle(float targetX, float targetY) {
		// Integer division: for a width of 201 the center is 100, while radius from onMeasure is
		// 100.5.
		float viewCenterX = getWidth() / 2;
		float viewCenterY = getHeight() / 2;
		double distance = Math.sqrt((targetX - viewCenterX) * (targetX - viewCenterX) + (targetY - viewCenterY) * (targetY - viewCenterY));
		return (float) Math.abs(distance) <= radius;
	}

	/**
	 * 将点限制在进度条内
	 */
	public final float[] clampPoint(float centerX, float centerY, float radius, float targetX, float targetY) {
		// Scales the unit vector from center to target by radius. Center (100,100), radius 100 and
		// target (100,300) give (100,200).
		float dx = targetX - centerX;
		float dy = targetY - centerY;
		double distance = Math.sqrt(dx * dx + dy * dy);

		if (distance != 0) { // 防止除以零
			dx = (float) (dx / distance);
			dy = (float) (dy / distance);
		}

		float clampedX = centerX + dx * radius;
		float clampedY = centerY + dy * radius;
		return new float[]{clampedX, clampedY};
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
		// 确保进度条是正方形
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int size = Math.min(width, height);
		this.radius = size / 2.0f; // 计算半径
		setMeasuredDimension(size, size); // 设置视图的尺寸为正方形
		// size / 2 is integer division, so an odd side of 201 puts the point at 100.
		this.pointX = this.pointY = size / 2;
	}

	/**
	 * 监听触摸选择事件
	 * return 是否处理事件,返回true表示进度条内可拖动
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float targetX = event.getX();
		float targetY = event.getY();
		float centerX = getWidth() / 2;
		float centerY = getHeight() / 2;

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// 检查点是否在圆内，否则进行裁剪
				if (!isInsideCircle(targetX, targetY)) {
					float[] clampedPoint = clampPoint(centerX, centerY, radius, targetX, targetY);
					pointX = clampedPoint[0];
					pointY = clampedPoint[1];
				} else {
					// 点在圆内，正常更新点的位置
					pointX = targetX;
					pointY = targetY;
				}
				break;
			case MotionEvent.ACTION_UP:
				// Up is handled like move, so the point rests where the finger lifted, clamped to
				// the edge.
				if (!isInsideCircle(targetX, targetY)) {
					// 如果抬起点在圆外，将点限制在圆内
					float[] clampedPoint = clampPoint(centerX, centerY, radius, targetX, targetY);
					pointX = clampedPoint[0];
					pointY = clampedPoint[1];
				} else {
					// 抬起点在圆内，正常更新点的位置
					pointX = targetX;
					pointY = targetY;
				}
				break;
			default:
				// Other actions, such as cancel, are consumed but leave the point unchanged and
				// skip the redraw.
				return true;
		}
		invalidate();
		return true; // 返回true，表示事件已处理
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
