package model;

/**
 * An incense style: its name, the stick colour (also the swatch in the settings sheet), the smoke
 * colour and the ash colour.
 */
public class StylePreset {
    public final int index;
    public final String name;
    public final int stickColor;
    public final int smokeColor;
    public final int ashColor;

    public StylePreset(int index, String name, int stickColor, int smokeColor, int ashColor) {
        this.index = index;
        this.name = name;
        this.stickColor = stickColor;
        this.smokeColor = smokeColor;
        this.ashColor = ashColor;
    }
}
