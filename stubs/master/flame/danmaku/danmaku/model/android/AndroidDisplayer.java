// Part of the DanmakuFlameMaster stand-in (the library is not served): the screen the danmaku are drawn on: its size and density.
package master.flame.danmaku.danmaku.model.android;

import model.DanmakuCanvas;
import model.Displayer;

public class AndroidDisplayer implements DanmakuCanvas, Displayer {
    private final float density;
    private final float scaledDensity;
    public int width;
    public int height;

    public AndroidDisplayer(float density, float scaledDensity) {
        this.density = density;
        this.scaledDensity = scaledDensity;
    }

    /** The density. */
    public float d() {
        return density;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public float getDensity() {
        return density;
    }

    @Override
    public float getScaledDensity() {
        return scaledDensity;
    }
}
