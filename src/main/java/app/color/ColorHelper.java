package app.color;

/**
 * Colour int helpers.
 */
public class ColorHelper {

    /**
     * The colour with its alpha replaced, e.g. (0xFF336699, 0x80) gives 0x80336699.
     */
    public static int setAlphaComponent(int color, int alpha) {
        // Only alpha's low 8 bits survive the shift; higher bits fall off the int.
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
