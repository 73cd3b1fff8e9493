// Stand-in for the EasyPhotos library's text sticker (the library is not served): a view that draws
// its text centred on (x, y), framed while it is in use; a tap focuses it.
package com.huantansheng.easyphotos.models.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import listener.StickerClickListener;

public class TextSticker extends View {
  /** Set once the sticker has been deleted. */
  public boolean c;
  public String text;
  private final float x;
  private final float y;
  private boolean using = true;
  private StickerClickListener listener;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public TextSticker(Context context, String text, int x, int y) {
    super(context);
    this.text = text;
    this.x = x;
    this.y = y;
    paint.setTextSize(48f);
    paint.setTextAlign(Paint.Align.CENTER);
    setOnClickListener(v -> {
      setUsing(true);
      if (listener != null) {
        listener.onFocus();
      }
    });
  }

  /** Leaves editing: the sticker stays, unframed. */
  public void o() {
    setUsing(false);
  }

  /** Whether the sticker is in use (framed). */
  public boolean y() {
    return using;
  }

  public void setUsing(boolean using) {
    this.using = using;
    invalidate();
  }

  public void setText(String text) {
    this.text = text;
    invalidate();
  }

  public void setOnStickerClickListener(StickerClickListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.WHITE);
    canvas.drawText(text, x, y, paint);
    if (using) {
      paint.setStyle(Paint.Style.STROKE);
      float half = paint.measureText(text) / 2 + 12;
      canvas.drawRect(x - half, y - 60, x + half, y + 20, paint);
    }
  }
}
