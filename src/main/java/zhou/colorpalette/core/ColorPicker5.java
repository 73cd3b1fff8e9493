/*
 * Fits a bitmap inside a square view, marks the selected point, and updates that point only for
 * touches inside a centered circle. onTouchEvent checks the squared distance of each down or move.
 * Inside the circle it moves the marker and looks up the bitmap pixel with pickPixel. onTouch
 * instead clamps any touch onto the circle edge. Both write pointX and pointY, which onDraw reads.
 */
package zhou.colorpalette.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 只允许在圆形区域内更新当前选择点，并从图片中读取对应像素。
 */
public class ColorPicker5 extends AppCompatImageView implements View.OnTouchListener {
	public Paint paint;
	public float pointX, pointY;
	public float radius;

	protected ColorPicker5() {
		super(null);
	}

	public Bitmap bitmap;

	/**
	 * 将点限制在进度条内
	 */
	private float[] clampPoint(float centerX, float centerY, float radius, float targetX, float targetY) {
		// Center (50,50), radius 50 and target (50,-50) give offset (0,-100) and unit (0,-1), so
		// the result is (50,0), the top of the circle. A zero offset returns the center.
		float dx = targetX - centerX;
		float dy = targetY - centerY;
		double distance = Math.sqrt(dx * dx + dy * dy);

		if (distance != 0) {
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

	private void pickPixel(int touchX, int touchY) {
		if (bitmap == null || bitmap.isRecycled()) return;
		// Applies onDraw's uniform scale and centering, then divides out the scale. A 200x200 view
		// with a 100x400 bitmap gives scale 0.5, dx 75 and dy 0, so touch (100,20) maps to
		// (50,40). Touches in the side margins give negative coordinates and return early.
		float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		float dx = (getWidth() - bitmap.getWidth() * scale) / 2;
		float dy = (getHeight() - bitmap.getHeight() * scale) / 2;
		int bitmapX = (int) ((touchX - dx) / scale);
		int bitmapY = (int) ((touchY - dy) / scale);
		if (bitmapX < 0 || bitmapY < 0 || bitmapX >= bitmap.getWidth() || bitmapY >= bitmap.getHeight()) return;
		bitmap.getPixel(bitmapX, bitmapY);
	}

	/**
	 * 绘制选择点
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null && !bitmap.isRecycled()) {
			float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
			int scaledWidth = (int) (bitmap.getWidth() * scale);
			int scaledHeight = (int) (bitmap.getHeight() * scale);
			int left = (getWidth() - scaledWidth) / 2;
			int top = (getHeight() - scaledHeight) / 2;
			Rect dst = new Rect(left, top, left + scaledWidth, top + scaledHeight);
			canvas.drawBitmap(bitmap, null, dst, null);
		}
		if (pointX >= 0 && pointY >= 0) {
			float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
			canvas.drawCircle(pointX, pointY, radius, paint);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 确保进度条是正方形
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int size = Math.min(width, height);
		this.radius = size / 2.0f; // 计算半径
		// The square size makes radius equal the maxRadius that onTouchEvent derives from the
		// view's width and height.
		setMeasuredDimension(size, size); // 设置视图的尺寸为正方形
	}

	/**
	 * 监听触摸选择事件
	 * return 是否处理事件,返回true表示进度条内可拖动
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float targetX = event.getX();
		float targetY = event.getY();
		float centerX = getWidth() / 2.0f;
		float centerY = getHeight() / 2.0f;

		// 判断点是否在圆内，否则进行裁剪，返回裁剪之后的点
		double distance = Math.sqrt(Math.pow(targetX - centerX, 2) + Math.pow(targetY - centerY, 2));
		// Points beyond radius are moved onto the edge, so on this path the marker stays within
		// the circle.
		if (distance > radius) {
			float[] clampedPoint = clampPoint(centerX, centerY, radius, targetX, targetY);
			targetX = clampedPoint[0];
			targetY = clampedPoint[1];
		}

		pointX = targetX;
		pointY = targetY;
		invalidate();
		return true; // 返回true，表示事件已处理
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// 只在圆内更新选择点并取色
				double centerX = getWidth() / 2.0;
				double centerY = getHeight() / 2.0;
				double dx = x - centerX;
				double dy = y - centerY;
				double maxRadius = Math.min(centerX, centerY);
				// A touch outside the circle changes neither the marker nor the pixel, but true is
				// still returned, so the rest of the gesture keeps reaching this view.
				if (dx * dx + dy * dy <= maxRadius * maxRadius) {
					pointX = x;
					pointY = y;
					invalidate(); // 使视图无效，触发重绘
					pickPixel((int) x, (int) y);
				}
				return true;
			default:
				// Actions other than down and move, such as up, get the default View behaviour.
				return super.onTouchEvent(event);
		}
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
