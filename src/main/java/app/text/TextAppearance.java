/*
 * Reads a text appearance style into fixed fields and applies it to a TextPaint: size, colors,
 * shadow, and a typeface taken from a font resource, a family name or a generic typeface index.
 * The typeface is cached in one mutable field that the synchronous loadTypeface path and the
 * asynchronous fetchFont path share, and fontLoaded marks that no further font resolution should
 * happen. The static FontLoadingFlags switch decides which path updateTextPaint takes. On the
 * asynchronous path a fallback typeface is applied at once and replaced when the requested font
 * arrives.
 */
package app.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import app.font.FontResourceLoader;
import com.vivo.doubletimezoneclock.R;

public class TextAppearance {

    public final boolean allCaps;
    /**
     * Once true, loadTypeface and fetchFont return the cached typeface without asking
     * FontResourceLoader again; it is set after any success, any failure, or a zero font resource
     * id.
     */
    private boolean fontLoaded = false;
    private final int fontFamilyResId;
    public final String fontFamily;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final ColorStateList textColor;
    public final ColorStateList textColorHint;
    public final ColorStateList textColorLink;
    public final float textSize;
    public final int textStyle;
    private Typeface typeface;
    public final int typefaceIndex;

    public TextAppearance(Context context, int textAppearanceResId) {
        TypedArray a = context.obtainStyledAttributes(textAppearanceResId, R.styleable.TextAppearance);
        this.textSize = a.getDimension(R.styleable.TextAppearance_android_textSize, 0.0f);
        this.textColor = TypedArrayUtils.getColorStateList(context, a, R.styleable.TextAppearance_android_textColor);
        this.textColorHint = TypedArrayUtils.getColorStateList(context, a, R.styleable.TextAppearance_android_textColorHint);
        this.textColorLink = TypedArrayUtils.getColorStateList(context, a, R.styleable.TextAppearance_android_textColorLink);
        this.textStyle = a.getInt(R.styleable.TextAppearance_android_textStyle, 0);
        this.typefaceIndex = a.getInt(R.styleable.TextAppearance_android_typeface, 1);
        // Prefers the fontFamily attribute and falls back to android:fontFamily when it is absent;
        // the resource id and the family name are both read from whichever index wins.
        int fontFamilyIndex = TypedArrayUtils.getResourceIdIfSet(a, R.styleable.TextAppearance_fontFamily, R.styleable.TextAppearance_android_fontFamily);
        this.fontFamilyResId = a.getResourceId(fontFamilyIndex, 0);
        this.fontFamily = a.getString(fontFamilyIndex);
        this.allCaps = a.getBoolean(R.styleable.TextAppearance_textAllCaps, false);
        this.shadowColor = TypedArrayUtils.getColorStateList(context, a, R.styleable.TextAppearance_android_shadowColor);
        this.shadowDx = a.getFloat(R.styleable.TextAppearance_android_shadowDx, 0.0f);
        this.shadowDy = a.getFloat(R.styleable.TextAppearance_android_shadowDy, 0.0f);
        this.shadowRadius = a.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0.0f);
        a.recycle();
    }

    private void updateTypeface() {
        // Leaves an already chosen typeface alone; otherwise it first tries the family name with
        // textStyle.
        if (this.typeface == null) {
            String fontFamilyName = this.fontFamily;
            if (fontFamilyName != null) {
                this.typeface = Typeface.create(fontFamilyName, this.textStyle);
            }
        }
        // Index mapping: 1 is sans-serif (also the value read when the attribute is missing), 2 is
        // serif, 3 is monospace, and any other value is the default typeface; each is then given
        // textStyle.
        if (this.typeface == null) {
            int i = this.typefaceIndex;
            if (i == 1) {
                this.typeface = Typeface.SANS_SERIF;
            } else if (i == 2) {
                this.typeface = Typeface.SERIF;
            } else if (i != 3) {
                this.typeface = Typeface.DEFAULT;
            } else {
                this.typeface = Typeface.MONOSPACE;
            }
            this.typeface = Typeface.create(this.typeface, this.textStyle);
        }
    }

    public Typeface getTypeface() {
        updateTypeface();
        return typeface;
    }

    public Typeface loadTypeface(Context context) {
        if (this.fontLoaded) {
            return this.typeface;
        }
        // A restricted context skips the resource load, but the name and index fallbacks below
        // still run.
        if (!context.isRestricted()) {
            try {
                Typeface font = FontResourceLoader.getFont(context, this.fontFamilyResId);
                // A null font leaves typeface null here, so updateTypeface supplies a fallback.
                this.typeface = font;
                if (font != null) {
                    this.typeface = Typeface.create(font, this.textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException e) {
                // Do not fail if we cannot find the font: use default fallback to typeface APIs
            } catch (Exception e) {
                Log.d("TextAppearance", "Error loading font " + this.fontFamily, e);
            }
        }
        updateTypeface();
        // Marked loaded even when every lookup failed, so later calls return the fallback without
        // retrying.
        this.fontLoaded = true;
        return this.typeface;
    }

    /**
     * Applies the current, possibly fallback, typeface at once, then reapplies and forwards
     * whatever fetchFont delivers; the callback may run before this method returns when the font
     * is already settled.
     */
    public void updateMeasureState(final Context context, final TextPaint textPaint, final FontCallback FontCallback) {
        applyTypeface(textPaint, getTypeface());
        fetchFont(context, new FontCallback() {
            @Override
            public void onFontLoaded(Typeface typeface, boolean fromMemoryCache) {
                applyTypeface(textPaint, typeface);
                FontCallback.onFontLoaded(typeface, fromMemoryCache);
            }

            @Override
            public void onFontFailed(int result) {
                FontCallback.onFontFailed(result);
            }
        });
    }

    public void fetchFont(Context context, final FontCallback FontCallback) {
        if (FontLoadingFlags.isEnabled()) {
            loadTypeface(context);
        } else {
            updateTypeface();
        }
        int i = this.fontFamilyResId;
        // A zero resource id means there is no font resource to request, so the current typeface
        // counts as final.
        if (i == 0) {
            this.fontLoaded = true;
        }
        if (this.fontLoaded) {
            // fromMemoryCache is true for every answer given without a request.
            FontCallback.onFontLoaded(this.typeface, true);
            return;
        }
        try {
            FontResourceLoader.requestFont(context, i, new FontResourceLoader.FontLoadCallback() {
                @Override
                public void onFontRetrievalFailed(int reason) {
                    fontLoaded = true;
                    FontCallback.onFontFailed(reason);
                }

                @Override
                public void onFontRetrieved(Typeface typeface) {
                    // The retrieved font replaces any fallback chosen earlier, with textStyle
                    // applied to it.
                    TextAppearance.this.typeface = Typeface.create(typeface, TextAppearance.this.textStyle);
                    fontLoaded = true;
                    FontCallback.onFontLoaded(TextAppearance.this.typeface, false);
                }
            }, null);
        } catch (Resources.NotFoundException notFound) {
            // Synchronous failures also mark the font as loaded, so the request is not repeated.
            this.fontLoaded = true;
            FontCallback.onFontFailed(1);
        } catch (Exception ex) {
            Log.d("TextAppearance", "Error loading font " + this.fontFamily, ex);
            this.fontLoaded = true;
            FontCallback.onFontFailed(-3);
        }
    }

    public void updateDrawState(Context context, TextPaint drawState, FontCallback FontCallback) {
        updateTextPaint(context, drawState, FontCallback);
        // The text color follows the paint's drawableState, using the list's default color when no
        // state matches and a fixed color when textColor is unset.
        drawState.setColor(this.textColor != null ? this.textColor.getColorForState(drawState.drawableState, this.textColor.getDefaultColor()) : -16777216);
        float f = this.shadowRadius;
        int z = 0;
        float f2 = this.shadowDx;
        float f3 = this.shadowDy;
        ColorStateList colorStateList = this.shadowColor;
        if (colorStateList != null) {
            z = colorStateList.getColorForState(drawState.drawableState, colorStateList.getDefaultColor());
        }
        drawState.setShadowLayer(f, f2, f3, z);
    }

    public void updateTextPaint(Context context, TextPaint tp, FontCallback FontCallback) {
        // With the flag on, the font loads synchronously and the callback is never used.
        if (FontLoadingFlags.isEnabled()) {
            applyTypeface(tp, loadTypeface(context));
        } else {
            updateMeasureState(context, tp, FontCallback);
        }
    }

    public void applyTypeface(TextPaint paint, Typeface typeface) {
        paint.setTypeface(typeface);
        // fake holds the textStyle bits that the typeface cannot provide itself. Example:
        // textStyle 3 over a typeface with style 1 gives ~1 & 3 = 2, so there is no fake bold but
        // a -0.25 skew.
        int fake = (~typeface.getStyle()) & this.textStyle;
        paint.setFakeBoldText((fake & 1) != 0);
        float f = 0.0f;
        if ((fake & 2) != 0) {
            f = -0.25f;
        }
        paint.setTextSkewX(f);
        paint.setTextSize(this.textSize);
    }
}
