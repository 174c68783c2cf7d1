/*
 * Integer resource identifiers for the card view's attributes: its default style reference,
 * background colour, corner radius, elevation and maximum elevation, corner-overlap and
 * compat-padding switches, and overall and per-side content padding.
 */
package app.cardview;

public final class attr {

    public final static int cardViewStyle = 0x7f030078;
    public static final int cardBackgroundColor = 0x7f030071;
    public static final int cardCornerRadius = 0x7f030072;
    public static final int cardElevation = 0x7f030073;
    public static final int cardMaxElevation = 0x7f030075;
    public static final int cardPreventCornerOverlap = 0x7f030076;
    public static final int cardUseCompatPadding = 0x7f030077;
    public static final int contentPadding = 0x7f0300c0;
    public static final int contentPaddingBottom = 0x7f0300c1;
    public static final int contentPaddingLeft = 0x7f0300c2;
    public static final int contentPaddingRight = 0x7f0300c3;
    public static final int contentPaddingTop = 0x7f0300c4;
}
