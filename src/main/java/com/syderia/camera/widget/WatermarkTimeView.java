package com.syderia.camera.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A live clock label: shows the time in its format and refreshes itself each second while shown.
 * Watermark texts never replace it.
 */
public class WatermarkTimeView extends AppCompatTextView {
    private final SimpleDateFormat format;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            setText(format.format(new Date()));
            postDelayed(this, 1000);
        }
    };

    public WatermarkTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CharSequence pattern = getContentDescription();
        format = new SimpleDateFormat(pattern != null ? pattern.toString() : "HH:mm:ss", Locale.getDefault());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
