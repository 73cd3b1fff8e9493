/*
 * Stamps a check-in watermark onto a copy of a photo: a six-line text block on a translucent
 * rounded panel near the bottom, a label at the top left and the current time at the bottom right.
 * Font size and margin both come from the image's shorter side, so the layout scales with
 * resolution. addWatermark computes the block's height and position, calls drawBackground before
 * drawing text so the panel lies underneath, then calls drawTimestamp last. drawTimestamp changes
 * the shared Paint's color, size and typeface, and afterwards puts back only the color and size.
 */
package app.watermark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 水印工具类，用于生成图片水印
 */
public abstract class WatermarkUtils {

    /**
     * 为图片添加水印
     * @param originalBitmap 原始图片
     * @param latitude 纬度
     * @param longitude 经度
     * @param address 地址
     * @param signInType 签到类型
     * @return 带有水印的图片
     */
    public static Bitmap addWatermark(Bitmap originalBitmap, double latitude, double longitude,
                                     String address, String signInType) {
        // A null input returns null without making a copy.
        if (originalBitmap == null) {
            return null;
        }

        // 创建可编辑的Bitmap副本
        Bitmap mutableBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Drawing goes onto the ARGB_8888 mutable copy, so the original bitmap is never changed.
        Canvas canvas = new Canvas(mutableBitmap);

        // 根据图片尺寸计算字体大小
        float fontSize = getFontSize(mutableBitmap) * 1.0f;

        Log.d("WatermarkUtils", "图片尺寸: " + mutableBitmap.getWidth() + "x" + mutableBitmap.getHeight() + ", 字体大小: " + (int)fontSize);

        // 设置画笔样式 - 使用更粗的字体
        Paint paint = new Paint();
        paint.setColor(Color.WHITE); // 使用白色，提高对比度
        paint.setTextSize(fontSize);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // 设置字体为加粗
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // 添加阴影效果，提高可读性
        paint.setShadowLayer(10f, 5f, 5f, Color.BLACK);

        // 计算文字间距
        int margin = getMargin(mutableBitmap);

        // 打卡结果行
        String currentTime = "✅打卡成功: " + address;

        // 获取字符串的实际高度
        float textHeight = paint.descent() - paint.ascent();
        // Example for a 1080x1920 photo: font 36 and margin 27. If textHeight measures 40, spacing
        // is 8, so the six lines total 6*40+5*8 = 280 and the block's top y is 1920-280-81 = 1559.
        float lineSpacing = textHeight * 0.2f; // 20%的行间距

        // 获取位置信息
        String locationInfo = " • 坐标: " + formatCoordinates(latitude, longitude);

        // 准备所有要显示的行
        String[] lines = {
            currentTime,
            signInType, // 将签到类型作为第二行
            " • 地址: " + "示例市示例区示例路100号示例中心A座", // 固定地址
            locationInfo,
            " • 示A1234567 13000000000",
            " • 星桥影像已验证照片真实性" // 添加防伪标识
        };

        // 计算总高度，用于定位和背景
        float totalHeight = textHeight * lines.length + lineSpacing * (lines.length - 1);

        // 位置 - 水印位于图片底部，与底部保持三倍边距
        float y = mutableBitmap.getHeight() - totalHeight - margin * 3;

        // 先绘制半透明背景，使文字更清晰
        drawBackground(canvas, lines, margin, y, textHeight, lineSpacing, paint);

        // 绘制所有行
        for (int i = 0; i < lines.length; i++) {
            float lineY = y + i * (textHeight + lineSpacing) + textHeight;

            // 设置文字颜色为白色
            if (i == 4 || i == 5) {
                // The last two lines start at 2*margin from the left (54 px in the example); every
                // other line is centered.
                paint.setColor(Color.WHITE); // 文字都是白色
                // 最后两行左对齐
                canvas.drawText(lines[i], margin * 2, lineY, paint);
            } else {
                paint.setColor(Color.WHITE); // 文字都是白色
                // 其他行居中对齐
                float textWidth = paint.measureText(lines[i]);
                // A line wider than the bitmap gets a negative x and is clipped on both sides.
                float x = (mutableBitmap.getWidth() - textWidth) / 2; // 绝对居中显示
                canvas.drawText(lines[i], x, lineY, paint);
            }
        }

        // 在图片左上角添加标识，右下角添加时间戳
        drawTimestamp(canvas, mutableBitmap, paint);

        // The caller receives the new copy; the original is neither recycled nor modified.
        return mutableBitmap;
    }

    /**
     * 在图片左上角绘制标识，在右下角绘制时间戳
     */
    public static void drawTimestamp(Canvas canvas, Bitmap bitmap, Paint paint) {
        // 保存当前绘制状态
        int originalColor = paint.getColor();
        // Color and size are saved so the caller's Paint can be partly restored at the end.
        float originalSize = paint.getTextSize();

        // 设置半透明颜色
        paint.setColor(Color.argb(120, 255, 255, 255));
        paint.setTextSize(originalSize * 1.2f);
        // The label's baseline is textSize plus margin from the top, so its glyphs begin roughly
        // one margin below the edge.
        paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC));

        // 绘制水印文本
        canvas.drawText("📷星桥速运", getMargin(bitmap), paint.getTextSize() + getMargin(bitmap), paint);

        // 获取并格式化当前时间
        String timeStamp = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA).format(new Date());

        // 在右下角添加时间戳 - 使用较大字体
        paint.setTextSize(originalSize * 1.2f);
        // The timestamp is right-aligned one margin in from the right edge, with its baseline one
        // margin above the bottom. The text panel ends two margins above the bottom (bgTop +
        // bgHeight + 2*margin = height - 2*margin), so the timestamp falls below it.
        float timeWidth = paint.measureText(timeStamp);
        canvas.drawText(timeStamp,
                      bitmap.getWidth() - timeWidth - getMargin(bitmap),
                      bitmap.getHeight() - getMargin(bitmap), // 直接使用底部边距
                      paint);

        // 恢复原始绘制状态
        paint.setColor(originalColor);
        paint.setTextSize(originalSize);
        // The typeface was not saved: it is reset to Typeface.DEFAULT, so the bold typeface set in
        // addWatermark does not survive this call.
        paint.setTypeface(Typeface.DEFAULT);
    }
    
    /**
     * 计算合适的字体大小
     */
    public static int getFontSize(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        
        // 根据图片尺寸调整字体大小
        int minDimension = Math.min(width, height);
        // Integer division: a 1080 px short side gives 36, and a short side under 30 px gives 0.
        return minDimension / 30; // 图片短边的1/30
    }
    
    /**
     * 计算合适的边距
     */
    public static int getMargin(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        
        // 根据图片尺寸调整边距
        int minDimension = Math.min(width, height);
        // A 1080 px short side gives 27, and a short side under 40 px gives a margin of 0.
        return minDimension / 40; // 图片短边的1/40
    }
    
    /**
     * 绘制文字背景
     */
    public static void drawBackground(Canvas canvas, String[] lines, float x, float y, float lineHeight, float lineSpacing, Paint paint) {
        // 计算背景矩形的宽度
        float maxWidth = 0;
        // Width is measured with the caller's paint, so it matches the text size the lines are
        // drawn with.
        for (String line : lines) {
            float width = paint.measureText(line);
            if (width > maxWidth) {
                maxWidth = width;
            }
        }

        // 创建半透明背景画笔
        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.argb(50, 0, 0, 0)); // 几乎透明的黑色背景
        bgPaint.setStyle(Paint.Style.FILL);

        // 计算背景高度和边距
        float bgHeight = lineHeight * lines.length + lineSpacing * (lines.length - 1);
        // x carries the margin: each side gets 2*margin of padding, so the panel is maxWidth +
        // 4*margin wide and centered on the canvas.
        float padding = x * 2; // 左右内边距
        float bgWidth = maxWidth + padding * 2;

        // 计算居中位置
        float bgLeft = (canvas.getWidth() - bgWidth) / 2;
        // The panel begins one margin above the text block and, through the 2*x added to its
        // height, ends one margin below it.
        float bgTop = y - x;

        // 绘制圆角矩形背景
        RectF rect = new RectF(
            bgLeft,
            bgTop,
            bgWidth + bgLeft,
            bgHeight + x * 2 + bgTop
        );

        // 圆角半径
        float cornerRadius = 20;
        // The 20 px corner radius is fixed and does not scale with the image.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bgPaint);

        // 添加一个细微的边框
        Paint borderPaint = new Paint();
        borderPaint.setColor(Color.argb(200, 255, 255, 255)); // 半透明白色边框
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1);
        borderPaint.setAntiAlias(true);

        // A 1 px white stroke is drawn over the same rectangle as the fill.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
    }
    
    /**
     * 格式化坐标
     */
    public static String formatCoordinates(double latitude, double longitude) {
        // Only exactly 0,0 counts as unknown; any other pair is printed to six decimals under the
        // fixed labels, with negative values keeping their minus sign.
        if (latitude == 0 && longitude == 0) {
            return "未知";
        }
        
        // 保留6位小数
        return String.format(Locale.CHINA, "北纬 %.6f, 东经 %.6f", latitude, longitude);
    }
}
