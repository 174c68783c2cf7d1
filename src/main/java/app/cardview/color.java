/*
 * Integer identifiers for the card view's dark and light backgrounds and its shadow start and end
 * colours.
 */
package app.cardview;

public final class color {

    public final static int cardview_dark_background  = 0x7f050026;

    public final static int cardview_light_background = 0x7f050027;

    public final static int cardview_shadow_end_color = 0x7f050028;

    public final static int cardview_shadow_start_color = 0x7f050029;

}
