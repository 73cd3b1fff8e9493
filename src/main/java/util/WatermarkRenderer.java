package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.watermark.label.WatermarkLabels;

import com.syderia.camera.manager.bean.WatermarkConfig;

import java.util.Map;

/**
 * Draws the watermark, as it stands over the preview, onto a transparent bitmap of the preview's
 * size. With no watermark in the container, the template layout is drawn at the bottom left with
 * the given texts.
 */
public abstract class WatermarkRenderer {

    public static Bitmap render(Context context, Bitmap target, int layoutId, Map<String, String> values, FrameLayout container) {
        Canvas canvas = new Canvas(target);
        View watermark = container.getChildCount() > 0 ? container.getChildAt(0) : null;
        if (watermark == null) {
            watermark = LayoutInflater.from(context).inflate(layoutId, container, false);
            WatermarkLabels.applyToView(watermark, new WatermarkConfig(), values);
            watermark.measure(View.MeasureSpec.makeMeasureSpec(target.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(target.getHeight(), View.MeasureSpec.AT_MOST));
            int h = watermark.getMeasuredHeight();
            watermark.layout(0, target.getHeight() - h, watermark.getMeasuredWidth(), target.getHeight());
        }
        canvas.save();
        canvas.translate(watermark.getLeft() + watermark.getTranslationX(), watermark.getTop() + watermark.getTranslationY());
        watermark.draw(canvas);
        canvas.restore();
        return target;
    }
}
