/*
 * Works as a circular HSV color picker: a hue sweep painted under a white-to-transparent radial
 * overlay, with a thumb marking the current color. onSizeChanged computes the center and outer
 * radius, builds both shaders and sets ready. onDraw, updateThumbPosition and setColor's
 * repositioning wait for ready. A touch goes through updateColorFromPoint, which turns angle into
 * hue and distance into saturation, stores them in the shared hsv array, moves the thumb and
 * notifies the listener. Detaching clears the shaders and ready; reattaching with a known size
 * rebuilds them.
 */
package zhou.colorpalette.core;

import app.ids.StyleableAttrs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 自定义彩色圆盘 View：
 * - 使用 SweepGradient 绘制色环（色彩渐变）。
 * - 使用 RadialGradient 叠加色环（从白到透明）实现“饱和度（从中心到边缘）”表现。
 * - 支持触摸交互，实时将点击位置的颜色通过监听器回传。
 *
 * 使用方式：
 * - 在布局中添加 <ColorWheel .../>
 */
public class ColorWheel extends View {
	// 监听接口，颜色变动时回调
	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	// 绘制工具
	public Paint huePaint;
	public Paint saturationPaint;

	// 选择器拇指绘制工具
	public Paint thumbFillPaint;
	public Paint thumbStrokePaint;

	// 布局/几何
	public RectF wheelBounds = new RectF();
	public PointF centerPoint = new PointF();
	public float outerRadius;
	public float innerRadius; // 目前未使用

	public PointF thumbPoint = new PointF();
	public float thumbRadius;
	public float strokeWidth;

	// 当前 HSV（h:0-360, s:0-1, v:0-1）
	public float[] hsv = new float[]{0f, 1f, 1f};


	public OnColorChangedListener listener;

	/**
	 * False until onSizeChanged has set the geometry and shaders, and false again after detaching.
	 */
	public boolean ready = false;

	public ColorWheel(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initFromAttributes(context, attrs);
	}

	/**
	 * 将 dp 转为像素
	 */
	public final float dpToPx(float dp) {
		// At density 2.0 the 15dp default thumb radius becomes 30 pixels.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dp * dm.density;
	}

	/**
	 * 从样式读取初始属性并初始化画笔
	 */
	public final void initFromAttributes(Context context, AttributeSet attrs) {
		// 默认值（可通过样式调整）
		thumbRadius = dpToPx(15);
		strokeWidth = dpToPx(2);

		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.ATTRS);

			float initSaturation = typedArray.getFloat(StyleableAttrs.SATURATION, 0.7f); // 读取后未使用
			thumbRadius = typedArray.getDimension(StyleableAttrs.THUMB_RADIUS, thumbRadius);
			strokeWidth = typedArray.getDimension(StyleableAttrs.STROKE_WIDTH, strokeWidth);

			// The defaults set above remain whenever an attribute is absent.
			typedArray.recycle();
		}

		// 初始化画笔
		huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		huePaint.setStyle(Paint.Style.FILL);

		saturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		saturationPaint.setStyle(Paint.Style.FILL);

		thumbFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		thumbFillPaint.setStyle(Paint.Style.FILL);
		thumbFillPaint.setColor(Color.WHITE);
		thumbFillPaint.setAlpha(245);

		thumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		thumbStrokePaint.setStyle(Paint.Style.STROKE);
		thumbStrokePaint.setStrokeWidth(strokeWidth);
		thumbStrokePaint.setColor(Color.GRAY);
		thumbStrokePaint.setAlpha(245);

		// 初始化颜色（红色示例值）
		hsv = new float[]{0f, 1f, 1f};

	}

	/**
	 * 根据触摸点更新颜色（内部使用）
	 */
	public final void updateColorFromPoint(float x, float y) {
		// Saturation is distance divided by outerRadius, and value is fixed at 1. With center
		// (100,100) and outerRadius 100, touch (100,150) gives atan2(50,0) = 90 degrees and
		// distance 50, so hue is 90 and saturation 0.5.
		float dx = x - centerPoint.x;
		float dy = y - centerPoint.y;
		double dist = Math.sqrt(dx * dx + dy * dy);

		// 角度（-180..180），0 对应右侧（与 SweepGradient 0 对齐）
		double angleRad = Math.atan2(dy, dx);
		// 弧度转角度（与 Android SweepGradient 一致：0 起始为右侧，屏幕上顺时针）
		float angleDeg = (float) Math.toDegrees(angleRad);
		// 确保在 0..360
		if (angleDeg < 0) angleDeg += 360f;

		// 色相由角度决定
		hsv[0] = angleDeg;

		// 饱和度由离圆心距离决定（0 在中心，1 在边缘）
		if (dist > outerRadius) {
			// 若超过外半径，按边缘处理——把点投影到边缘上
			dist = outerRadius;
			// 重新由角度计算 x,y
			dx = (float) (Math.cos(angleRad) * outerRadius);
			// With the same wheel, touch (300,100) is 200 away, so the distance is clamped to 100,
			// the thumb lands at (200,100) and saturation becomes 1.
			dy = (float) (Math.sin(angleRad) * outerRadius);
		}
		hsv[1] = (float) (dist / outerRadius);
		hsv[2] = 1f; // 明度保持最大

		// 更新指示点
		thumbPoint.x = centerPoint.x + dx;
		thumbPoint.y = centerPoint.y + dy;

		invalidate();

		// 回调最终颜色
		if (listener != null) listener.onColorChanged(Color.HSVToColor(hsv));
	}

	/**
	 * 根据内部 hsv 更新指示器位置（用于外部设置颜色后）
	 */
	public final void updateThumbPosition() {
		// Reverses updateColorFromPoint, using hue as the angle and saturation times outerRadius
		// as the distance, and ignores value. It does not redraw, so callers invalidate.
		if (!ready) return;
		double angleRad = Math.toRadians(hsv[0]);
		float dist = hsv[1] * outerRadius;
		thumbPoint.x = centerPoint.x + (float) (Math.cos(angleRad) * dist);
		thumbPoint.y = centerPoint.y + (float) (Math.sin(angleRad) * dist);
	}

	// -------------------- 对外 API --------------------

	/**
	 * 设置颜色监听器（在用户选择颜色时触发）
	 */
	public void setOnColorChangedListener(OnColorChangedListener l) {
		this.listener = l;
	}


	/**
	 * 获取当前颜色
	 */
	public int getColor() {
		return Color.HSVToColor(hsv);
	}

	/**
	 * 直接设置颜色（RGB 部分会被用作 hue/sat/value）
	 */
	public void setColor(int color) {
		// colorToHSV overwrites the shared hsv array, value included, so getColor returns this
		// color even though the thumb position ignores value. Before ready only hsv changes, and
		// onSizeChanged places the thumb later. The listener fires here as well as on touch.
		Color.colorToHSV(color, hsv);

		// 如果已经绘制好 Shader 之类的，更新位置并重绘
		if (ready) {
			updateThumbPosition();
			invalidate();
		}

		// 通知监听
		if (listener != null) listener.onColorChanged(Color.HSVToColor(hsv));
	}

	// -------------------- View 生命周期与绘制 --------------------

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// 计算中心与半径（假设 View 为正方形或取最小边）
		centerPoint.set(w / 2f, h / 2f);
		// The radius is half the shorter side, so a non-square view gets a centered circle with
		// empty bands on the longer axis.
		float r = Math.min(w, h) / 2f;
		outerRadius = r;
		// 内半径，目前未单独使用
		innerRadius = r * 0.7f;

		float left = centerPoint.x - Math.min(w, h) / 2f;
		float top = centerPoint.y - Math.min(w, h) / 2f;
		float right = centerPoint.x + Math.min(w, h) / 2f;
		float bottom = centerPoint.y + Math.min(w, h) / 2f;
		wheelBounds.set(left, top, right, bottom);

		// 构建 SweepGradient 的颜色数组（0..360）
		int[] colors = new int[361];
		float[] hsvTmp = new float[3];
		// 361 evenly spaced stops (null positions) give one color per degree. The last step of the
		// loop writes into slot 0, and slot 360 is then set to match slot 0, so the sweep closes
		// without a seam.
		for (int i = 0; i <= 360; i++) {
			hsvTmp[0] = i;
			hsvTmp[1] = 1f;
			hsvTmp[2] = 1f;
			colors[i % 360] = Color.HSVToColor(hsvTmp); // %360 保证边界正确
		}
		// Sweep 要求首尾一致
		colors[360] = colors[0];

		// SweepGradient（决定色相）
		SweepGradient sweep = new SweepGradient(centerPoint.x, centerPoint.y, colors, null);
		huePaint.setShader(sweep);

		// RadialGradient（决定饱和度，从中心白 -> 边缘透明）
		RadialGradient radial = new RadialGradient(centerPoint.x, centerPoint.y, outerRadius, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
		saturationPaint.setShader(radial);

		ready = true;

		// 根据当前颜色更新指示点位置
		updateThumbPosition();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Draw order matters: the hue disk, then the overlay, then the thumb fill, then its
		// outline on top.
		if (!ready) return;

		// 先画色相圆盘（使用 SweepGradient）
		canvas.drawCircle(centerPoint.x, centerPoint.y, outerRadius, huePaint);

		// 在其上绘制饱和度 overlay（RadialGradient）
		canvas.drawCircle(centerPoint.x, centerPoint.y, outerRadius, saturationPaint);

		// 画指示点
		canvas.drawCircle(thumbPoint.x, thumbPoint.y, thumbRadius, thumbFillPaint);
		canvas.drawCircle(thumbPoint.x, thumbPoint.y, thumbRadius, thumbStrokePaint);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Down and move are consumed and each one recolors; other actions go to the
				// default View handling.
				updateColorFromPoint(event.getX(), event.getY());
				return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 重新附加且尺寸未变时 onSizeChanged 不会再次调用，这里重建 Shader
		if (!ready && getWidth() > 0 && getHeight() > 0) {
			onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
			invalidate();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// 清除 Shader
		if (huePaint != null) huePaint.setShader(null);
		if (saturationPaint != null) saturationPaint.setShader(null);
		// Clearing ready lets onAttachedToWindow rebuild the shaders when the view is attached
		// again at the same size.
		ready = false;
	}
}
