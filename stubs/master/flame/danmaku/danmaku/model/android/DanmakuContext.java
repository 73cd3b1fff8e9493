// Part of the DanmakuFlameMaster stand-in (the library is not served): the drawing settings.
// a() makes one; l(stroke) outlines the text; k(colours) are taken in turn by items without a colour;
// n(merge) drops an item whose text is already on screen; t(factor) stretches the scroll time;
// r(scale) scales the text; q(type -> lines) caps the lines per type; i(type -> true) keeps items of
// that type from overlapping; m(count) caps the items on screen. D makes the items.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {
    public final DanmakuFactory D = new DanmakuFactory(this);
    public boolean stroke;
    public int[] colors = new int[0];
    public boolean mergeDuplicates;
    public float speedFactor = 1f;
    public float textScale = 1f;
    public final Map<Integer, Integer> maxLines = new HashMap<>();
    public final Map<Integer, Boolean> preventOverlap = new HashMap<>();
    public int maxOnScreen = Integer.MAX_VALUE;

    public static DanmakuContext a() {
        return new DanmakuContext();
    }

    public DanmakuContext l(boolean stroke) {
        this.stroke = stroke;
        return this;
    }

    public DanmakuContext k(int... colors) {
        this.colors = colors;
        return this;
    }

    public DanmakuContext n(boolean mergeDuplicates) {
        this.mergeDuplicates = mergeDuplicates;
        return this;
    }

    public DanmakuContext t(float speedFactor) {
        this.speedFactor = speedFactor;
        D.l();
        return this;
    }

    public DanmakuContext r(float textScale) {
        this.textScale = textScale;
        return this;
    }

    public DanmakuContext q(Map<Integer, Integer> maxLines) {
        this.maxLines.clear();
        if (maxLines != null) {
            this.maxLines.putAll(maxLines);
        }
        return this;
    }

    public DanmakuContext i(Map<Integer, Boolean> preventOverlap) {
        this.preventOverlap.clear();
        if (preventOverlap != null) {
            this.preventOverlap.putAll(preventOverlap);
        }
        return this;
    }

    public DanmakuContext m(int maxOnScreen) {
        this.maxOnScreen = maxOnScreen;
        return this;
    }
}
