// Part of the DanmakuFlameMaster stand-in (the library is not served): the view's clock, handed to the callback on every frame.
package E3;

public class e {
    /** The view's current time in ms. */
    public long a;
}
