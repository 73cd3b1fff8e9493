/*
 * Its named field reads from R.menu rather than a drawable entry, whatever the class name
 * suggests.
 */
package app.res;

// Generated resource identifiers.
public abstract class DrawableIds {

    public static int a = 0x7f0f0000;
    public static int menu_danmu = com.dorvovex.app.filllight.R.menu.menu_danmu;
}
