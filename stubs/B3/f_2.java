// Part of the DanmakuFlameMaster stand-in (the library is not served): the danmaku view interface.
// a(item) adds, c(parser, context) prepares, e() is prepared, g() is paused, d() resumes,
// b(flag) shows the count of items on screen, i(flag) draws through a hardware layer.
package B3;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public interface f_2 {
    long getCurrentTime();

    void a(E3.c_2 danmaku);

    void setCallback(c_2.d callback);

    void start();

    void setOnDanmakuClickListener(a_2 listener);

    void c(H3.a_2 parser, DanmakuContext context);

    void b(boolean showCount);

    void i(boolean layer);

    boolean e();

    boolean g();

    void d();

    void release();

    void hide();

    void show();

    void pause();

    DanmakuContext getConfig();

    /** b(items): a tap on items; c(items): a long press on items; a(view): a tap on no item. */
    interface a_2 {
        boolean b(E3.k_2 danmakus);

        boolean c(E3.k_2 danmakus);

        boolean a(f_2 view);
    }
}
