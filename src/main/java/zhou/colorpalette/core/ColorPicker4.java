/*
 * Makes the view square, draws a bitmap fitted and centered inside it, and marks the selected
 * point, with two touch paths. onTouch moves the marker to any touch, projecting points outside
 * the circle onto its edge with clampPoint. onTouchEvent moves the marker only when a down or move
 * lies inside the circle, then looks up the matching bitmap pixel with pickPixel. Both paths write
 * pointX and pointY, which onDraw reads.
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
 * 在圆形区域内拖动选择点，并从图片中读取对应像素。
 */
public class ColorPicker4 extends AppCompatImageView implements View.OnTouchListener {
	public Paint paint;
	public float pointX, pointY;
	public float radius;

	protected ColorPicker4() {
		super(null);
	}

	public Bitmap bitmap;

	/**
	 * 将点限制在进度条内
	 */
	private float[] clampPoint(float centerX, float centerY, float radius, float targetX, float targetY) {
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

	/**
	 * Reverses the fit-and-center mapping from onDraw. For a 300x300 view and a 600x400 bitmap,
	 * scale = min(0.5, 0.75) = 0.5 with margins dx 0 and dy 50, so touch (150,50) reads bitmap
	 * pixel (300,0). Touches in the margins map outside the bitmap and return before getPixel.
	 */
	public final void pickPixel(int touchX, int touchY) {
		if (bitmap == null || bitmap.isRecycled()) return;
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
		// A negative coordinate hides the marker; the marker size is 5dp converted to pixels.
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
		// Forces a square view of the shorter measured side. radius is half that side.
		int size = Math.min(width, height);
		radius = size / 2.0f;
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

		// 判断点是否在圆内，否则进行裁剪
		double distance = Math.sqrt(Math.pow(targetX - centerX, 2) + Math.pow(targetY - centerY, 2));
		// Outside the circle the point is projected onto the edge rather than ignored.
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
				// 判断是否在圆内
				double centerX = getWidth() / 2.0;
				double centerY = getHeight() / 2.0;
				double dx = x - centerX;
				double dy = y - centerY;
				// Compares squared distances, so no square root is needed. maxRadius is half the
				// shorter side, which equals radius once onMeasure has squared the view. In a
				// 200x200 view, touch (190,150) gives 8100 + 2500 = 10600 > 10000 and is ignored,
				// yet the event is still consumed.
				double maxRadius = Math.min(centerX, centerY);
				if (dx * dx + dy * dy <= maxRadius * maxRadius) {
					pointX = x;
					pointY = y;
					invalidate(); // 使视图无效，触发重绘
					// 在圆内时获取颜色
					pickPixel((int) x, (int) y);
				}
				return true;
			default:
				// Up, cancel and other actions get the standard View handling.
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
