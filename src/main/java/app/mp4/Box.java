package app.mp4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import common.PayloadBuffer;

/**
 * A parsed atom.
 */
public abstract class Box {

    /**
     * The atom type.
     */
    public final int type;

    /**
     * Creates a new instance.
     *
     * @param type The atom type.
     */
    public Box(int type) {
        this.type = type;
    }

    /**
     * Returns a string with a box type in human-readable form.
     *
     * @param boxType The 4 character atom type.
     * @return The human-readable form.
     */
    public static String fourCcToString(int boxType) {
        // Each byte becomes one char, most significant byte first. For example, 0x41424344 gives
        // "ABCD".
        return "" + (char) (0xFF & (boxType >> 24)) + (char) (0xFF & (boxType >> 16))
                + (char) (0xFF & (boxType >> 8)) + (char) (0xFF & boxType);
    }

    /**
     * Returns the version value in a combined "version and flags" integer.
     */
    public static int getVersion(int versionAndFlags) {
        // The unsigned shift keeps the top byte in the range 0 to 255. For example, 0x01000005
        // gives version 1.
        return versionAndFlags >>> 24;
    }

    /**
     * Returns the flags value in a combined "version and flags" integer.
     */
    public static int getFlags(int versionAndFlags) {
        // Keeps the low 24 bits. For example, 0x01000005 gives flags 5.
        return versionAndFlags & 0x00FFFFFF;
    }

    @Override
    public String toString() {
        return fourCcToString(type);
    }

    /**
     * A leaf atom, which has no children.
     */
    public static final class LeafBox extends Box {

        /**
         * The payload.
         */
        public final PayloadBuffer payload;

        /**
         * Creates a new instance.
         *
         * @param type The atom type.
         */
        public LeafBox(int type, PayloadBuffer payload) {
            super(type);
            this.payload = payload;
        }

    }

    /**
     * A container atom, which may contain child atoms.
     */
    public static final class ContainerBox extends Box {

        public final long timestamp;
        /**
         * Child atoms with leaf type.
         */
        public final List<LeafBox> leaves;

        /**
         * Child atoms with container type.
         */
        public final List<ContainerBox> containers;

        /**
         * Creates a new instance.
         *
         * @param type The atom type.
         */
        public ContainerBox(int type, long timestamp) {
            // Child lists start empty and keep insertion order.
            super(type);
            this.timestamp = timestamp;
            leaves = new ArrayList<LeafBox>();
            containers = new ArrayList<ContainerBox>();
        }

        /**
         * Adds a container type child to the container.
         *
         * @param container Container type child to add.
         */
        public void addContainer(ContainerBox container) {
            containers.add(container);
        }

        /**
         * Adds a leaf type child to the container.
         *
         * @param leaf Leaf type child to add.
         */
        public void addLeaf(LeafBox leaf) {
            leaves.add(leaf);
        }

        /**
         * Get {@link ContainerBox} atom from the container box by {@code type}.
         *
         * @param type Type {@link ContainerBox} atom.
         * @return The child atom or null if the container does not contain it.
         */
        public ContainerBox getContainer(int type) {
            // Returns the first child of that type in insertion order. Later duplicates are never
            // returned.
            int count = containers.size();
            for (int i = 0; i < count; i++) {
                ContainerBox atom = containers.get(i);
                if (atom.type == type) {
                    return atom;
                }
            }
            return null;
        }

        /**
         * Get {@link LeafBox} atom from the container box by {@code type}.
         *
         * @param type Type {@link LeafBox} atom.
         * @return The child atom or null if the container does not contain it.
         */
        public LeafBox getLeaf(int type) {
            // Returns the first leaf of that type in insertion order. Later duplicates are never
            // returned.
            int count = leaves.size();
            for (int i = 0; i < count; i++) {
                LeafBox atom = leaves.get(i);
                if (atom.type == type) {
                    return atom;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return Box.fourCcToString(type) + " leaves: "
                    + Arrays.toString(leaves.toArray()) + " containers: "
                    + Arrays.toString(containers.toArray());
        }

    }

}
