// Part of the DanmakuFlameMaster stand-in (the library is not served): a collection of danmaku items.
package E3;

public interface k_2 {
    int size();

    c_2 last();
}
