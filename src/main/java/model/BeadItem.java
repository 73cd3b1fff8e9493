package model;

/**
 * One bead style of the electronic beads: its name and the colours BeadsView paints it with.
 */
public class BeadItem {
    public final int index;
    public final String label;
    public final int innerColor;
    public final int outerColor;
    public final int shadowColor;
    public final float radius;

    public BeadItem(int index, String label, int innerColor, int outerColor, int shadowColor, float radius) {
        this.index = index;
        this.label = label;
        this.innerColor = innerColor;
        this.outerColor = outerColor;
        this.shadowColor = shadowColor;
        this.radius = radius;
    }
}
