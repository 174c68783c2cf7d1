/*
 * Integer ids for attribute resources, one constant per attribute, for code that looks up styled
 * attribute values. The font entries repeat the exact values held in FontAttrRes, so a changed id
 * has to be changed in both classes.
 */
package app.resources;

/**
 * Attribute resource ids.
 */
public final class AttrRes {
    public static final int coordinatorLayoutStyle = 2130903239;
    /**
     * The font-provider group runs in consecutive ids from 2130903344 to 2130903352 and matches
     * FontAttrRes entry for entry.
     */
    public static final int fontProviderAuthority = 2130903344;
    public static final int fontProviderCerts = 2130903345;
    public static final int fontProviderFetchStrategy = 2130903346;
    public static final int fontProviderFetchTimeout = 2130903347;
    public static final int fontProviderPackage = 2130903348;
    public static final int fontProviderQuery = 2130903349;
    public static final int fontStyle = 2130903350;
    public static final int fontVariationSettings = 2130903351;
    public static final int fontWeight = 2130903352;
    public static final int keylines = 2130903416;
    public static final int layout_anchor = 2130903421;
    public static final int layout_anchorGravity = 2130903422;
    public static final int layout_behavior = 2130903423;
    public static final int layout_dodgeInsetEdges = 2130903426;
    public static final int layout_insetEdge = 2130903427;
    public static final int layout_keyline = 2130903428;
    public static final int statusBarBackground = 2130903597;
    public static final int font = 2130903342;
    public static final int ttcIndex = 2130903709;
    public static final int alpha = 2130903086;
}
