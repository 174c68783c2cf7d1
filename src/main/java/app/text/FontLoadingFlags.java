/*
 * Exposes a global switch, false unless something sets it, that makes TextAppearance load fonts
 * synchronously instead of requesting them.
 */
package app.text;

public class FontLoadingFlags {

    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
