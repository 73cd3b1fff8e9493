// Part of the DanmakuFlameMaster stand-in (the library is not served): makes the items (DanmakuContext.D).
// b(type) makes an item of type 1 (scroll), 4 (bottom) or 5 (top), else null; p(w, h, scale) is the
// screen; l() sets the time an item stays from the context's speed factor; j() puts it back.
package master.flame.danmaku.danmaku.model.android;

import E3.c_2;

public class DanmakuFactory {
    public static final long BASE_DURATION = 3800;
    private final DanmakuContext context;
    public long duration = BASE_DURATION;
    public int width;
    public int height;
    public float scale = 1f;

    DanmakuFactory(DanmakuContext context) {
        this.context = context;
    }

    public c_2 b(int type) {
        if (type != 1 && type != 4 && type != 5) {
            return null;
        }
        return new c_2(type, duration);
    }

    public void j() {
        duration = BASE_DURATION;
    }

    public void l() {
        duration = (long) (BASE_DURATION * context.speedFactor);
    }

    public void p(int width, int height, float scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }
}
