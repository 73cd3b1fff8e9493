package com.syderia.camera.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A live clock label: shows the time (or the date, or both, as its id names) and refreshes itself
 * each second while shown.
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
        String name = getId() == NO_ID ? "" : getResources().getResourceEntryName(getId());
        String pattern = name.contains("date_time") ? "yyyy.MM.dd HH:mm:ss" : name.contains("date") ? "yyyy.MM.dd" : "HH:mm:ss";
        format = new SimpleDateFormat(pattern, Locale.getDefault());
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
