/*
 * Holds the layout resource ids of the watermark templates as static int fields, each copied from
 * the matching R.layout entry, in two numbered series: 201 to 206 and 301 to 305.
 */
package watermark;

import com.dorvovex.app.filllight.R;

// Generated resource identifiers.
public abstract class LayoutRes {
    public static int template201 = R.layout.template201;
    public static int template202 = R.layout.template202;
    public static int template203 = R.layout.template203;
    public static int template204 = R.layout.template204;
    public static int template205 = R.layout.template205;
    public static int template206 = R.layout.template206;
    public static int template301 = R.layout.template301;
    public static int template302 = R.layout.template302;
    public static int template303 = R.layout.template303;
    public static int template304 = R.layout.template304;
    public static int template305 = R.layout.template305;
}
