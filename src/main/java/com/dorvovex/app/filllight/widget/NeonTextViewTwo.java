/*
 * Paints neon-style text: a horizontal gradient shader on the TextView's own paint, optional glow
 * passes drawn underneath with a separate shadow paint, and an optional multi-line path that draws
 * each line itself from a cached StaticLayout. onSizeChanged builds the gradient and matrix for
 * the current width and clears the cached layout; ensureLayout rebuilds it lazily from onLayout or
 * onDraw. onDraw runs in a fixed order: shadow passes first, then the text (per-line or through
 * the TextView), then it advances the gradient animation and posts the next frame 50 ms later.
 * Setters that change text or metrics clear the layout so the next draw measures again.
 */
package com.dorvovex.app.filllight.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

public class NeonTextViewTwo extends AppCompatTextView {
    public Paint paint;
    public Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Matrix matrix;
    public LinearGradient gradient;
    public int viewWidth;
    public float offset;
    public float scale;
    /**
     * Both start as 0 and false, so animation needs setBlinking(true), and with blinkSpeed 0 the
     * moving effect stays still.
     */
    public float blinkSpeed;
    public boolean blinking;
    public int animationType = 0;
    /**
     * Set when the width or height changes, this forces onSizeChanged to rebuild the gradient and matrix
     * for the new width.
     */
    public boolean sizeChanged = false;

    // 渐变色参数
    public int[] gradientColors;
    public float[] gradientPositions;

    // 阴影相关
    public int shadowColor;
    public float shadowRadius;
    public float shadowDx;
    public float shadowDy;
    public boolean drawShadow; // 是否绘制阴影

    //多行相关变量
    public boolean multiLine = false;
    /**
     * Null means ensureLayout must rebuild it; text, size, typeface, spacing, padding and view
     * size changes all clear it.
     */
    public Layout layout;
    public float lineSpacingExtra;
    public float lineSpacingMultiplier = 1f;

    // 多层阴影相关参数
    public int[] multiShadowColors;       // 阴影颜色数组
    public float[] multiShadowRadii;      // 阴影半径数组
    public float[] multiShadowDx;         // 阴影X偏移数组
    public float[] multiShadowDy;         // 阴影Y偏移数组
    public boolean multiShadowEnabled;    // 是否启用多层阴影

    protected NeonTextViewTwo() {
        super(null);
    }

    public NeonTextViewTwo(Context context) {
        super(context);
    }

    public NeonTextViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 内部类：用于封装单个阴影的属性
     */
    public static class ShadowInfo {
        /**
         * Immutable record of one glow layer as returned by getMultiShadowInfo.
         */
        public final int color;
        public final float radius;
        public final float dx;
        public final float dy;

        public ShadowInfo(int color, float radius, float dx, float dy) {
            this.color = color;
            this.radius = radius;
            this.dx = dx;
            this.dy = dy;
        }

        @Override
        public String toString() {
            // The alpha byte is masked off, so 0x80FF0000 prints as #FF0000.
            return String.format("Color: #%06X, Radius: %.1f, Offset: (%.1f, %.1f)", (color & 0xFFFFFF), radius, dx, dy);
        }
    }

    /**
     * 设置是否支持多行显示
     */
    public void setMultiLineSupport(boolean enable) {
        // Dropping the layout makes the next draw rebuild it before choosing between per-line
        // drawing and the TextView's own.
        this.multiLine = enable;
        this.layout = null; // 重置布局
        invalidate();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // Per-line drawing slices getText() by this layout's offsets, so new text must force a new
        // layout.
        this.layout = null; // 重置布局
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        this.layout = null; // 重置布局
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        this.layout = null; // 重置布局
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // The values are kept because ensureLayout passes them to StaticLayout. Until this is
        // called the extra is 0f and the multiplier 1f.
        this.lineSpacingExtra = add;
        this.lineSpacingMultiplier = mult;
        this.layout = null; // 重置布局
        invalidate();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        this.layout = null; // 重置布局
    }

    /**
     * 获取当前多层阴影信息
     */
    public List<ShadowInfo> getMultiShadowInfo() {
        // Builds a new list with one entry per shadow color; a null or short radius array yields
        // 10 and missing offsets yield 0.
        List<ShadowInfo> shadowList = new ArrayList<>();

        // Disabled or colorless settings give an empty list rather than null.
        if (!multiShadowEnabled || multiShadowColors == null) {
            return shadowList;
        }

        for (int i = 0; i < multiShadowColors.length; i++) {
            float radius = (multiShadowRadii != null && i < multiShadowRadii.length) ?
                    multiShadowRadii[i] : 10;
            float dx = (multiShadowDx != null && i < multiShadowDx.length) ?
                    multiShadowDx[i] : 0;
            float dy = (multiShadowDy != null && i < multiShadowDy.length) ?
                    multiShadowDy[i] : 0;

            shadowList.add(new ShadowInfo(
                    multiShadowColors[i],
                    radius, dx, dy
            ));
        }

        return shadowList;
    }

    private void ensureLayout() {
        // Waits until the view has a width, so an early onDraw leaves the field null and drawing
        // falls back to the TextView path.
        if (layout == null && getWidth() > 0 && getText() != null) {
            // Wraps at the content width between paddings, matching the translation the drawing
            // methods apply: a 300-wide view with 16 padding on each side wraps at 268.
            layout = new StaticLayout(
                    getText(),
                    getPaint(),
                    getWidth() - getPaddingLeft() - getPaddingRight(),
                    Layout.Alignment.ALIGN_NORMAL,
                    lineSpacingMultiplier,
                    lineSpacingExtra,
                    true
            );
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Building here gives onDraw a ready layout once the view has bounds.
        ensureLayout();
    }

    @Override
    public void onDraw(Canvas canvas) {
        ensureLayout();

        // The save and restore pair isolates canvas changes made by the shadow passes from the
        // main text drawn next.
        if (drawShadow) {
            int saveCount = canvas.save();
            //先画阴影
            if (multiShadowEnabled && multiShadowColors != null && multiShadowColors.length > 0) {
                drawMultiShadowText(canvas);
            } else {
                drawSingleShadowText(canvas);
            }
            canvas.restoreToCount(saveCount);
        }

        // 绘制主文本
        if (multiLine && layout != null) {
            //再画文本
            drawLayoutText(canvas);
        } else {
            // Single-line mode, or a layout not yet built, uses the TextView's own drawing, whose
            // paint still carries the gradient shader.
            super.onDraw(canvas);
        }

        // The new local matrix takes effect on the next frame, which postInvalidateDelayed
        // schedules 50 ms later; turning blinking off ends the loop after the current frame.
        if (blinking && matrix != null && gradient != null) {
            if (animationType == 0) {
                // 移动效果
                offset += blinkSpeed;
                // With width 300 and speed 20 the offset climbs to 600, then 620 wraps to -300, so
                // the gradient sweeps in from the left again.
                if (offset > viewWidth * 2) {
                    offset = -viewWidth;
                }
                matrix.setTranslate(offset, 0);
            } else {
                // 缩放效果
                scale += 0.05f;
                // Scale cycles 0.05, 0.10 and upward past 1.2, then restarts at 0.1, squeezing and
                // stretching the gradient about the view's horizontal center.
                if (scale > 1.2f) {
                    scale = 0.1f;
                }
                matrix.setScale(scale, 1f, viewWidth / 2, 0);
            }
            gradient.setLocalMatrix(matrix);
            postInvalidateDelayed(50);
        }
    }

    /**
     * 绘制多层阴影文本
     */
    private void drawMultiShadowText(Canvas canvas) {
        // 确保颜色、半径和偏移数组都有足够的元素
        int minLength = Math.min(
                multiShadowColors.length,
                Math.min(
                        multiShadowRadii != null ? multiShadowRadii.length : Integer.MAX_VALUE,
                        Math.min(
                                multiShadowDx != null ? multiShadowDx.length : Integer.MAX_VALUE,
                                multiShadowDy != null ? multiShadowDy.length : Integer.MAX_VALUE
                        )
                )
        );

        // minLength counts only non-null arrays, a null one standing for unlimited: colors 3,
        // radii 2, dx null and dy 3 give two passes. A non-null array is therefore long enough
        // inside the loop, so only null arrays fall back to radius 10 or offset 0.
        for (int i = 0; i < minLength; i++) {
            // 安全地获取半径、dx和dy值
            float radius = multiShadowRadii != null && i < multiShadowRadii.length ?
                    multiShadowRadii[i] : 10;
            float dx = multiShadowDx != null && i < multiShadowDx.length ?
                    multiShadowDx[i] : 0;
            float dy = multiShadowDy != null && i < multiShadowDy.length ?
                    multiShadowDy[i] : 0;

            // Each pass draws the whole text again with a different glow, so later layers paint
            // over earlier ones.
            if (multiLine && layout != null) {
                drawLayoutWithShadow(canvas,
                        multiShadowColors[i],
                        radius,
                        dx,
                        dy);
            } else {
                // The single-line pass starts where TextView's own layout places the line, on the
                // view's baseline.
                String text = getText().toString();
                float x = shadowTextX();
                float y = getBaseline();

                shadowPaint.setShadowLayer(
                        radius,
                        dx,
                        dy,
                        multiShadowColors[i]
                );

                // Size and typeface are copied every pass so shadow glyphs match the TextView's
                // current metrics; the glyph color was set to shadowColor in onSizeChanged.
                shadowPaint.setTextSize(getTextSize());
                shadowPaint.setTypeface(getTypeface());

                canvas.drawText(text, x, y, shadowPaint);
            }
        }
    }

    /**
     * 绘制单层阴影文本
     */
    private void drawSingleShadowText(Canvas canvas) {
        // Same choice as the main text: per-line drawing only when multi-line mode has a built
        // layout.
        if (multiLine && layout != null) {
            // 使用布局绘制阴影
            drawLayoutWithShadow(canvas, shadowColor, shadowRadius, shadowDx, shadowDy);
        } else {
            // 单行文本阴影
            String text = getText().toString();
            float x = shadowTextX();
            float y = getBaseline();

            shadowPaint.setTextSize(getTextSize());
            shadowPaint.setTypeface(getTypeface());
            shadowPaint.setShadowLayer(
                    shadowRadius,
                    shadowDx,
                    shadowDy,
                    shadowColor
            );

            canvas.drawText(text, x, y, shadowPaint);
        }
    }

    /**
     * Follows the TextView's own first line so the shadow sits under text placed by gravity:
     * compound padding 16 and a line starting 40 into the layout give x = 56. Without a layout yet
     * it uses the left padding.
     */
    private float shadowTextX() {
        Layout textLayout = getLayout();
        return textLayout != null
                ? getCompoundPaddingLeft() + textLayout.getLineLeft(0)
                : getPaddingLeft();
    }

    /**
     * 使用布局绘制带阴影的文本
     */
    private void drawLayoutWithShadow(Canvas canvas, int color, float radius, float dx, float dy) {
        if (layout == null) {
            return;
        }

        int saveCount = canvas.save();
        // The layout's coordinates start at the content box, so translating by the padding lines
        // its baselines up with the view.
        canvas.translate(getPaddingLeft(), getPaddingTop());

        // 设置阴影效果
        shadowPaint.setShadowLayer(
                radius,
                dx,
                dy,
                color
        );

        // 确保 shadowPaint 与 textView 的字体设置一致
        shadowPaint.setTextSize(getTextSize());
        shadowPaint.setTypeface(getTypeface());

        // 逐行绘制阴影文本
        for (int i = 0; i < layout.getLineCount(); i++) {
            float y = layout.getLineBaseline(i);
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            // Offsets index getText() because ensureLayout built the layout from that same text,
            // and setText clears the layout to keep them in step.
            CharSequence lineText = getText().subSequence(start, end);

            // 处理文本对齐
            float x = 0;
            Layout.Alignment alignment = layout.getAlignment();
            // Center and opposite alignment shift each line inside the content width: with 200 of
            // content and a 120-wide line, x is 40 centered or 80 opposite, and 0 for normal
            // alignment.
            if (alignment == Layout.Alignment.ALIGN_CENTER) {
                float lineWidth = layout.getLineWidth(i);
                x = (getWidth() - getPaddingLeft() - getPaddingRight() - lineWidth) / 2;
            } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                float lineWidth = layout.getLineWidth(i);
                x = getWidth() - getPaddingLeft() - getPaddingRight() - lineWidth;
            }

            canvas.drawText(lineText.toString(), x, y, shadowPaint);
        }

        canvas.restoreToCount(saveCount);
    }

    /**
     * 使用布局绘制文本
     */
    private void drawLayoutText(Canvas canvas) {
        if (layout == null) {
            return;
        }

        int saveCount = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());

        // 逐行绘制
        for (int i = 0; i < layout.getLineCount(); i++) {
            float y = layout.getLineBaseline(i);
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            CharSequence lineText = getText().subSequence(start, end);

            // 处理文本对齐
            float x = 0;
            Layout.Alignment alignment = layout.getAlignment();
            if (alignment == Layout.Alignment.ALIGN_CENTER) {
                float lineWidth = layout.getLineWidth(i);
                x = (getWidth() - getPaddingLeft() - getPaddingRight() - lineWidth) / 2;
            } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                float lineWidth = layout.getLineWidth(i);
                x = getWidth() - getPaddingLeft() - getPaddingRight() - lineWidth;
            }

            // Uses the TextView's paint, which holds the gradient shader, so multi-line text shows
            // the same animated gradient.
            canvas.drawText(lineText.toString(), x, y, paint);
        }

        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.layout = null; // 重置布局
        // After the first build, a change in width or height triggers a rebuild.
        if (h != oldh || w != oldw) {
            sizeChanged = true;
        }
        // The gradient spans the new width w from x 0; a zero width leaves sizeChanged set, so the
        // next positive size still builds.
        if (viewWidth == 0 || sizeChanged) {
            viewWidth = w;
            if (viewWidth > 0) {
                paint = getPaint();
                gradient = new LinearGradient(
                        0, 0,
                        viewWidth, 0,
                        gradientColors,
                        gradientPositions,
                        Shader.TileMode.MIRROR
                );
                paint.setShader(gradient);
                paint.setAntiAlias(true);

                // 初始化阴影Paint
                shadowPaint.setShader(null);
                shadowPaint.setColor(shadowColor);
                shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

                // The new matrix starts from identity, but offset and scale keep their values, so
                // the animation continues where it was.
                matrix = new Matrix();
                sizeChanged = false;
            }
        }
    }

    public void setShadowRadius(float radius) {
        this.shadowRadius = radius;
        // Each draw pass sets the layer again from these fields before drawing.
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        invalidate();
    }

    public void setShadowColor(int color) {
        this.shadowColor = color;
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        invalidate();
    }

    @Override
    public float getShadowRadius() {
        return shadowRadius;
    }

    @Override
    public int getShadowColor() {
        return shadowColor;
    }

    @Override
    public float getShadowDx() {
        return shadowDx;
    }

    @Override
    public float getShadowDy() {
        return shadowDy;
    }

    public void setDrawShadow(boolean draw) {
        this.drawShadow = draw;
        invalidate();
    }

    /**
     * 0 selects the moving effect; any other value selects the scaling one.
     */
    public void setAnimationType(int type) {
        this.animationType = type;
        postInvalidate();
    }

    public void setBlinkSpeed(float speed) {
        this.blinkSpeed = speed;
        postInvalidate();
    }

    public void setBlinking(boolean blinking) {
        this.blinking = blinking;
        postInvalidate();
    }
}
