// Part of the DanmakuFlameMaster stand-in (the library is not served): the holder of the view's callback.
package B3;

public class c_2 {
    /** b(): every shown item has gone; a(item): an item first shows; c(): prepared; d(timer): a frame was drawn. */
    public interface d {
        void b();

        void a(E3.c_2 danmaku);

        void c();

        void d(E3.e timer);
    }
}
