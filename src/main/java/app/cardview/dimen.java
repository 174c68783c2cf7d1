/*
 * Integer identifiers for the card view's compat shadow inset, default elevation and default
 * radius.
 */
package app.cardview;

public final class dimen {

    public final static int cardview_compat_inset_shadow = 0x7f06005c;

    public final static int cardview_default_elevation = 0x7f06005d;

    public final static int cardview_default_radius = 0x7f06005e;

}
