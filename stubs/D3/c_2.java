// Part of the DanmakuFlameMaster stand-in (the library is not served): the loader factory; a is the tag of the XML danmaku format.
package D3;

public class c_2 {
    public static final String a = "xml";

    public static C3.a_2 a(String tag) {
        if (!a.equals(tag)) {
            throw new IllegalArgumentException("no danmaku loader for " + tag);
        }
        return new C3.a_2();
    }
}
