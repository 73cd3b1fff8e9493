// Part of the DanmakuFlameMaster stand-in (the library is not served): one danmaku item.
// c = text, f = text colour, i = shadow colour (0: none), l = border colour (0: none), k = text size
// in px, m = padding in px, n = priority (above 0: shown even past the on-screen limit), y = live;
// B(time) sets when it appears, in the view's time (ms).
package E3;

public class c_2 {
    public String c;
    public int f;
    public int i;
    public int l;
    public float k;
    public int m;
    public int n;
    public boolean y;

    /** 1 scrolls right to left, 4 stays at the bottom, 5 stays at the top. */
    public final int type;
    public long time;
    public long duration;
    /** Where the view last drew it, and the line it took; line is -1 until it is laid out. */
    public float left, top, width, height;
    public int line = -1;

    public c_2(int type, long duration) {
        this.type = type;
        this.duration = duration;
    }

    public void B(long time) {
        this.time = time;
    }

    public boolean isShownAt(long now) {
        return now >= time && now < time + duration;
    }
}
