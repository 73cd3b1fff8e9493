// Part of the DanmakuFlameMaster stand-in (the library is not served): the danmaku items a parser yields (and the items hit by a tap).
package F3;

import E3.c_2;
import E3.k_2;

import java.util.ArrayList;
import java.util.List;

import model.DrawingCache;

public class e implements k_2, DrawingCache {
    public final List<c_2> items = new ArrayList<>();

    public void add(c_2 item) {
        items.add(item);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public c_2 last() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }
}
