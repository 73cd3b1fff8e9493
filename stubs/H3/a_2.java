// Part of the DanmakuFlameMaster stand-in (the library is not served): the parser base.
// e(source) takes the loader's data, the view hands it the displayer and context when it prepares,
// then f() builds the items; b() is the displayer (its d() is the screen density).
package H3;

import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public abstract class a_2 {
    protected Object dataSource;
    protected AndroidDisplayer displayer;
    protected DanmakuContext context;

    public abstract F3.e f();

    public AndroidDisplayer b() {
        return displayer;
    }

    public a_2 e(Object dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public a_2 setup(AndroidDisplayer displayer, DanmakuContext context) {
        this.displayer = displayer;
        this.context = context;
        return this;
    }
}
