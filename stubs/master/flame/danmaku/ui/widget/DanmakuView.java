// Part of the DanmakuFlameMaster stand-in (the library is not served): the danmaku view.
// It keeps its own clock (started, paused and resumed with the screen), lays each item out on a free
// line when its time comes, scrolls type 1 from right to left over its duration, holds types 4 and
// 5 at the bottom and top, draws them on its canvas and drops them when they are done. Taps on items
// or on the empty view go to the click listener.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import B3.c_2;
import B3.f_2;
import H3.a_2;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class DanmakuView extends View implements f_2 {
    private final List<E3.c_2> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final E3.e timer = new E3.e();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GestureDetector gestures;
    private DanmakuContext config;
    private AndroidDisplayer displayer;
    private c_2.d callback;
    private a_2 clickListener;
    private volatile boolean prepared, started, paused;
    private volatile long startUptime, pausedAt, pausedTotal;
    private boolean showCount, hadItems;
    private int nextLine, nextColor;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                F3.e hits = itemsAt(e.getX(), e.getY());
                return hits.size() > 0 ? clickListener.b(hits) : clickListener.a(DanmakuView.this);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                F3.e hits = itemsAt(e.getX(), e.getY());
                if (hits.size() > 0) {
                    clickListener.c(hits);
                }
            }
        });
    }

    @Override
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - startUptime - pausedTotal;
    }

    @Override
    public void a(E3.c_2 danmaku) {
        if (danmaku == null) {
            return;
        }
        synchronized (items) {
            items.add(danmaku);
        }
        postInvalidate();
    }

    @Override
    public void setCallback(c_2.d callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        started = true;
        paused = false;
        startUptime = SystemClock.uptimeMillis();
        pausedTotal = 0;
        invalidate();
    }

    @Override
    public void setOnDanmakuClickListener(a_2 listener) {
        clickListener = listener;
    }

    @Override
    public void c(H3.a_2 parser, DanmakuContext context) {
        config = context;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        displayer = new AndroidDisplayer(metrics.density, metrics.scaledDensity);
        updateScreen(getWidth(), getHeight());
        // Parsing runs here on the calling thread, and prepared() is posted to the main looper; in
        // DanmakuFlameMaster both happen on the library's own drawing thread.
        F3.e parsed = parser.setup(displayer, context).f();
        if (parsed != null) {
            synchronized (items) {
                items.addAll(parsed.items);
            }
        }
        prepared = true;
        handler.post(() -> {
            if (prepared && callback != null) {
                callback.c();
            }
        });
    }

    private void updateScreen(int width, int height) {
        displayer.width = width;
        displayer.height = height;
        config.D.p(width, height, 1f / (displayer.d() - 0.6f));
        config.D.l();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (displayer != null) {
            updateScreen(w, h);
        }
    }

    @Override
    public void b(boolean showCount) {
        this.showCount = showCount;
    }

    @Override
    public void i(boolean layer) {
        setLayerType(layer ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    @Override
    public boolean e() {
        return prepared;
    }

    @Override
    public boolean g() {
        return paused;
    }

    @Override
    public void d() {
        if (paused) {
            pausedTotal += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            invalidate();
        }
    }

    @Override
    public void pause() {
        if (!paused) {
            pausedAt = SystemClock.uptimeMillis();
            paused = true;
        }
    }

    @Override
    public void release() {
        // Only the items and posted callbacks are dropped here; the library's release also stops
        // and quits its drawing thread.
        prepared = false;
        started = false;
        synchronized (items) {
            items.clear();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    public DanmakuContext getConfig() {
        return config;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return clickListener != null ? gestures.onTouchEvent(event) : super.onTouchEvent(event);
    }

    private F3.e itemsAt(float x, float y) {
        F3.e hits = new F3.e();
        long now = getCurrentTime();
        synchronized (items) {
            for (E3.c_2 item : items) {
                if (item.line >= 0 && item.isShownAt(now) && x >= item.left && x <= item.left + item.width
                        && y >= item.top && y <= item.top + item.height) {
                    hits.add(item);
                }
            }
        }
        return hits;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || config == null) {
            return;
        }
        long now = getCurrentTime();
        List<E3.c_2> onScreen = new ArrayList<>();
        List<E3.c_2> due = new ArrayList<>();
        boolean pending = false;
        synchronized (items) {
            for (Iterator<E3.c_2> it = items.iterator(); it.hasNext(); ) {
                E3.c_2 item = it.next();
                if (now >= item.time + item.duration) {
                    it.remove();
                } else if (now < item.time) {
                    pending = true;
                } else if (item.line >= 0) {
                    onScreen.add(item);
                } else {
                    due.add(item);
                }
            }
        }
        for (E3.c_2 item : due) {
            if (!place(item, onScreen)) {
                synchronized (items) {
                    items.remove(item);
                }
            } else {
                onScreen.add(item);
                if (callback != null) {
                    callback.a(item);
                }
            }
        }
        for (E3.c_2 item : onScreen) {
            draw(canvas, item, now);
        }
        if (showCount) {
            paint.setTextSize(12 * getResources().getDisplayMetrics().density);
            paint.setColor(Color.GREEN);
            canvas.drawText(String.valueOf(onScreen.size()), 8, getHeight() - 8, paint);
        }
        timer.a = now;
        if (callback != null) {
            callback.d(timer);
            if (hadItems && onScreen.isEmpty() && !pending) {
                callback.b();
            }
        }
        hadItems = !onScreen.isEmpty();
        if (!paused && (pending || hadItems)) {
            postInvalidateOnAnimation();
        }
    }

    /** Measures the item and gives it a line; false when it may not show now. */
    private boolean place(E3.c_2 item, List<E3.c_2> onScreen) {
        if (onScreen.size() >= config.maxOnScreen && item.n <= 0) {
            return false;
        }
        for (E3.c_2 other : onScreen) {
            if (config.mergeDuplicates && other.c != null && other.c.equals(item.c)) {
                return false;
            }
        }
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize((item.k > 0 ? item.k : 18 * density) * config.textScale);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        item.width = paint.measureText(item.c == null ? "" : item.c) + 2 * item.m;
        item.height = metrics.descent - metrics.ascent + 2 * item.m;
        int fit = Math.max(1, (int) (getHeight() / Math.max(1f, item.height)));
        Integer cap = config.maxLines.get(item.type);
        int lines = cap != null && cap > 0 ? Math.min(cap, fit) : fit;
        for (int line = 0; line < lines; line++) {
            if (lineFree(line, item, onScreen)) {
                item.line = line;
                return true;
            }
        }
        if (Boolean.TRUE.equals(config.preventOverlap.get(item.type))) {
            return false;
        }
        item.line = nextLine++ % lines;
        return true;
    }

    private boolean lineFree(int line, E3.c_2 item, List<E3.c_2> onScreen) {
        for (E3.c_2 other : onScreen) {
            if (other.type == item.type && other.line == line
                    && (item.type != 1 || other.left + other.width > getWidth())) {
                return false;
            }
        }
        return true;
    }

    private void draw(Canvas canvas, E3.c_2 item, long now) {
        float progress = (now - item.time) / (float) item.duration;
        if (item.type == 1) {
            item.left = getWidth() - progress * (getWidth() + item.width);
        } else {
            item.left = (getWidth() - item.width) / 2f;
        }
        item.top = item.type == 4 ? getHeight() - (item.line + 1) * item.height : item.line * item.height;
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize((item.k > 0 ? item.k : 18 * density) * config.textScale);
        if (item.l != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(item.l);
            canvas.drawRect(item.left, item.top, item.left + item.width, item.top + item.height, paint);
        }
        float x = item.left + item.m;
        float y = item.top + item.m - paint.getFontMetrics().ascent;
        String text = item.c == null ? "" : item.c;
        if (config.stroke) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(Color.BLACK);
            canvas.drawText(text, x, y, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        if (item.i != 0) {
            paint.setShadowLayer(3, 1, 1, item.i);
        }
        paint.setColor(item.f != 0 ? item.f : colorFor(item));
        canvas.drawText(text, x, y, paint);
        paint.clearShadowLayer();
    }

    private int colorFor(E3.c_2 item) {
        if (config.colors.length == 0) {
            return Color.WHITE;
        }
        item.f = config.colors[nextColor++ % config.colors.length];
        return item.f;
    }
}
