/*
 * Tints surface colors with the theme's elevation overlay color. It reads the overlay switch, the
 * overlay color, the surface color and the display density from the context once, at construction.
 * compositeOverlayIfNeeded applies the tint only when the overlay is enabled and the given color
 * matches the theme surface color with alpha ignored. The tint strength grows logarithmically with
 * elevation measured in density-independent units.
 */
package material.elevation;

import android.content.Context;
import android.graphics.Color;

import app.theme.ThemeHelper;
import app.color.ColorHelper;
import com.vivo.doubletimezoneclock.R;

public class ElevationOverlayProvider {
    private final boolean elevationOverlayEnabled;
    private final int elevationOverlayColor;
    private final int colorSurface;
    private final float displayDensity;

    public ElevationOverlayProvider(Context context) {
        this.elevationOverlayEnabled = app.attrs.ThemeResolver.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        this.elevationOverlayColor = ThemeHelper.resolveThemeAttr(context, R.attr.elevationOverlayColor, 0);
        this.colorSurface = ThemeHelper.resolveThemeAttr(context, R.attr.colorSurface, 0);
        this.displayDensity = context.getResources().getDisplayMetrics().density;
    }

    private boolean isThemeSurfaceColor(int color) {
        return ColorHelper.setAlphaComponent(color, 255) == this.colorSurface;
    }

    /**
     * Returns 0 for non-positive density or elevation, and otherwise (4.5·ln(1 +
     * elevation/density) + 2) / 100, capped at 1. For example, elevation 8 at density 2 gives
     * ln(5) ≈ 1.609, then 7.24 + 2 = 9.24, so the alpha is ≈ 0.092.
     */
    public float calculateOverlayAlpha(float elevation) {
        float displayDensity = this.displayDensity;
        if (displayDensity <= 0.0f || elevation <= 0.0f) {
            return 0.0f;
        }
        return Math.min(((((float) Math.log1p((elevation / displayDensity))) * 4.5f) + 2.0f) / 100.0f, 1.0f);
    }

    /**
     * The overlay is blended onto an opaque copy of the surface color, and the original alpha is
     * then put back, so translucency is preserved.
     */
    public int compositeOverlay(int surfaceColor, float elevation) {
        float calculateOverlayAlpha = calculateOverlayAlpha(elevation);
        int alpha = Color.alpha(surfaceColor);
        return ColorHelper.setAlphaComponent(ThemeHelper.applyAlphaFactor(ColorHelper.setAlphaComponent(surfaceColor, 255), this.elevationOverlayColor, calculateOverlayAlpha), alpha);
    }

    public int compositeOverlayIfNeeded(int surfaceColor, float elevation) {
        return (!this.elevationOverlayEnabled || !isThemeSurfaceColor(surfaceColor)) ? surfaceColor : compositeOverlay(surfaceColor, elevation);
    }

    public boolean isThemeElevationOverlayEnabled() {
        return this.elevationOverlayEnabled;
    }
}
