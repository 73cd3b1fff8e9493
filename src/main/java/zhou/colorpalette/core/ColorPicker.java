/*
 * Shows a color bitmap in a square view, draws a translucent marker where the user touches, and
 * reports the bitmap pixel under it. The constructor loads the bitmap and makes the view its own
 * touch listener. onMeasure sets the radius, and onSizeChanged recenters the marker. onTouch
 * clamps each touch into the circle, moves the marker, redraws and passes the pixel color to the
 * listener.
 */
package zhou.colorpalette.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import res.Drawables;

public class ColorPicker extends AppCompatImageView implements View.OnTouchListener {
	public Bitmap bitmap;
	public Paint paint;
	public float pointX, pointY;
	public OnColorSelectListener listener;
	public int bitmapWidth, bitmapHeight;
	public float radius;

	public ColorPicker(Context context) {
		this(context, null);
	}

	public ColorPicker(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public ColorPicker(Context context, AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
		this.bitmap = BitmapFactory.decodeResource(context.getResources(), Drawables.colorPickerImage);
		this.bitmapWidth = this.bitmap.getWidth();
		this.bitmapHeight = this.bitmap.getHeight();
		setImageBitmap(this.bitmap);
		setOnTouchListener(this);
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.paint.setColor(Color.argb(150, 230, 230, 230));
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setStrokeWidth(30);
		setClickable(true);
		// Before layout getWidth() and getHeight() return 0, so this leaves the marker at (0,0)
		// until onSizeChanged calls it again with real dimensions.
		resetToCenter();  // 初始化中心点
	}

	/**
	 * 将点限制在进度条内
	 */
	private float[] clampPoint(float centerX, float centerY, float radius, float targetX, float targetY) {
		// Divides the offset by its length to get a unit vector, then scales it by radius, so the
		// result lies on the edge. Center (100,100), radius 100 and target (250,100) give
		// (200,100). A target at the center keeps dx and dy at 0 and returns the center.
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
	 * 获取图片对应像素的颜色值
	 */
	private int getPixelColor(float touchX, float touchY) {
		// Uses a separate ratio on each axis, as if the bitmap filled the whole view. A
		// 600-pixel-wide bitmap in a 300-pixel view gives scaleX 2, so touch x 150 reads column
		// 300.
		float scaleX = (float) bitmapWidth / getWidth();
		float scaleY = (float) bitmapHeight / getHeight();

		int bx = Math.round(touchX * scaleX);
		int by = Math.round(touchY * scaleY);

		// Rounding can land one past the last pixel (touch x 300 maps to 600), so both coordinates
		// are clamped to 0..size-1 before getPixel.
		bx = Math.max(0, Math.min(bx, bitmapWidth - 1));
		by = Math.max(0, Math.min(by, bitmapHeight - 1));

		return this.bitmap.getPixel(bx, by);
	}

	/**
	 * 重置指示点到视图中心
	 */
	public final void resetToCenter() {
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		this.pointX = centerX;
		this.pointY = centerY;
	}

	/**
	 * 获取颜色选择监听器
	 */
	public OnColorSelectListener getOnColorSelectListener() {
		return this.listener;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.bitmap != null && !this.bitmap.isRecycled()) {
			// One uniform scale fits the whole bitmap, and the image is centered with equal
			// margins on the longer axis.
			float scale = Math.min((float) getWidth() / this.bitmap.getWidth(), (float) getHeight() / this.bitmap.getHeight());
			int scaledWidth = (int) (this.bitmap.getWidth() * scale);
			int scaledHeight = (int) (this.bitmap.getHeight() * scale);
			int left = (getWidth() - scaledWidth) / 2;
			int top = (getHeight() - scaledHeight) / 2;

			Rect destinationRect = new Rect(left, top, left + scaledWidth, top + scaledHeight);
			canvas.drawBitmap(this.bitmap, null, destinationRect, null);
		}

		if (this.pointX >= 0.0F && this.pointY >= 0.0F) {
			float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, getResources().getDisplayMetrics());
			canvas.drawCircle(this.pointX, this.pointY, radius, this.paint);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Squares the view to its shorter side and keeps half of it as the touch radius; 300x200
		// becomes 200x200 with radius 100.
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		this.radius = size / 2f;
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetToCenter(); // ✅ 在尺寸变化后重新设置中心点
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		float viewCenterX = getWidth() / 2f;
		float viewCenterY = getHeight() / 2f;
		// Touches beyond radius are pulled onto the edge, so the marker and the sampled pixel stay
		// within the circle.
		double distance = Math.sqrt(Math.pow(x - viewCenterX, 2) + Math.pow(y - viewCenterY, 2));

		if (distance > radius) {
			float[] clamped = clampPoint(viewCenterX, viewCenterY, radius, x, y);
			x = clamped[0];
			y = clamped[1];
		}

		this.pointX = x;
		this.pointY = y;
		invalidate();

		if (this.listener != null) {
			this.listener.onColorSelected(getPixelColor(x, y));
		}

		// Every action, including up, moves the marker and notifies the listener; returning true
		// keeps the view's own onTouchEvent from running.
		return true;
	}

	/**
	 * 设置颜色选择监听器
	 */
	public void setOnColorSelectListener(OnColorSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * 颜色选择监听接口
	 */
	public interface OnColorSelectListener {
		void onColorSelected(int color);
	}
}
