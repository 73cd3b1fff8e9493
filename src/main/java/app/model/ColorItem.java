package app.model;

import danmu.Blessing;

/**
 * A fill-light colour: a preset (icon, colour, name) or a saved colour (colour, name). It is a
 * Blessing so the colour adapters show it: the colour is the index, the icon the level and the
 * name the text.
 */
public class ColorItem extends Blessing {

    public ColorItem() {
    }

    public ColorItem(int iconRes, int color, String name) {
        super(iconRes, color, name);
    }

    public ColorItem(int color, String name) {
        super(color, name);
    }

    public String getName() {
        return getText();
    }

    public void setName(String name) {
        setText(name);
    }

    public int getColor() {
        return getIndex();
    }
}
