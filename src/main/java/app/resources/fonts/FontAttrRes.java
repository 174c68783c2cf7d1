/*
 * Font-related attribute ids in their own package, with the same names and values as the matching
 * constants in AttrRes; the two sets are separate literals, so they only stay in step if edited
 * together.
 */
package app.resources.fonts;

/**
 * Font attribute resource ids.
 */
public final class FontAttrRes {
    public static final int fontProviderAuthority = 2130903344;
    public static final int fontProviderCerts = 2130903345;
    public static final int fontProviderFetchStrategy = 2130903346;
    public static final int fontProviderFetchTimeout = 2130903347;
    public static final int fontProviderPackage = 2130903348;
    public static final int fontProviderQuery = 2130903349;
    public static final int fontStyle = 2130903350;
    public static final int fontVariationSettings = 2130903351;
    public static final int fontWeight = 2130903352;
    public static final int font = 2130903342;
    public static final int ttcIndex = 2130903709;
    public static final int alpha = 2130903086;
}
