/*
 * Holds what a danmaku renderer is configured with through chained setters, and creates one
 * drawing cache per instance on first request through the subclass's createDrawingCache. setCanvas
 * copies the canvas size and densities into fields and passes width, height and getScale() to the
 * context, so setContext must be called before setCanvas. An optional Releasable can be
 * registered; releaseResources calls it and then drops the reference, so each registration is
 * released at most once.
 */
package app.danmaku;

import model.DanmakuCanvas;
import model.Displayer;
import model.DrawingCache;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public abstract class DanmakuRenderer {
    public Releasable releasable;
    public DanmakuCanvas canvas;
    public Displayer displayer;
    public DanmakuContext context;
    public RenderCallback callback;
    public DrawingCache drawingCache = null;
    public int width;
    public int height;
    public float density;
    public float scaledDensity;

    public abstract DrawingCache createDrawingCache();

    /**
     * Returns the existing cache when there is one; otherwise it creates it between calls on the
     * context's D member, so setContext must come first, and every later call returns that same
     * object.
     */
    public DrawingCache obtainDrawingCache() {
        if (drawingCache != null) {
            return drawingCache;
        }
        context.D.j();
        drawingCache = createDrawingCache();
        // Any Releasable registered before the first cache request is released and cleared here,
        // right after the cache is built.
        releaseResources();
        context.D.l();
        return drawingCache;
    }

    public DanmakuCanvas getCanvas() {
        return canvas;
    }

    public Displayer getDisplayer() {
        return displayer;
    }

    /**
     * Example: a density of 3.0 gives 1 / 2.4, about 0.417; a density of 1.6 gives exactly 1.0.
     */
    public float getScale() {
        return 1.0f / (density - 0.6f);
    }

    public interface RenderCallback {
    }

    public DanmakuRenderer setReleasable(Releasable releasable) {
        this.releasable = releasable;
        return this;
    }

    public void release() {
        releaseResources();
    }

    /**
     * The field is cleared even when it was already null, so a second call never invokes the same
     * Releasable again.
     */
    public void releaseResources() {
        if (this.releasable != null) {
            this.releasable.release();
        }
        this.releasable = null;
    }

    public DanmakuRenderer setContext(DanmakuContext context) {
        this.context = context;
        return this;
    }

    /**
     * Reads all four metrics from the canvas before handing width, height and the density-based
     * scale to the context.
     */
    public DanmakuRenderer setCanvas(DanmakuCanvas canvas) {
        this.canvas = canvas;
        this.width = canvas.getWidth();
        this.height = canvas.getHeight();
        this.density = canvas.getDensity();
        this.scaledDensity = canvas.getScaledDensity();
        this.context.D.p(this.width, this.height, getScale());
        this.context.D.l();
        return this;
    }

    public DanmakuRenderer setCallback(RenderCallback callback) {
        this.callback = callback;
        return this;
    }

    public DanmakuRenderer setDisplayer(Displayer displayer) {
        this.displayer = displayer;
        return this;
    }
}
