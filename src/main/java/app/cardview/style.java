/*
 * Integer identifiers for the base, default, dark and light card view styles.
 */
package app.cardview;

public final class style {

    public final static int Base_CardView = 0x7f0e0011;
    public static final int CardView = 0x7f0e00dd;
    public static final int CardView_Dark = 0x7f0e00de;
    public static final int CardView_Light = 0x7f0e00df;
}
