package app.text;

import android.graphics.Typeface;

/**
 * Told when the font of a TextAppearance is ready or could not be had.
 */
public abstract class FontCallback {
    public abstract void onFontLoaded(Typeface typeface, boolean fromMemoryCache);

    /**
     * reason is a failure code, such as the -3 that FontResourceLoader reports.
     */
    public abstract void onFontFailed(int reason);
}
