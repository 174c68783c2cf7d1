package color;

import android.content.res.Resources;

import com.vivo.doubletimezoneclock.R;

/**
 * Shadow colour of a recolour type, as TextViewEnhanced pairs them: a black text gets a white
 * shadow and a white text a black one. Types without a shadow give 0 (transparent).
 */
public class ColorUtil {
    public static int getColor(String colorType, Resources res) {
        if ("black_have_shadow".equals(colorType)) {
            // The null theme reads the colour without theme attributes.
            return res.getColor(R.color.shadow_color_white, null);
        }
        if ("white_have_shadow".equals(colorType)) {
            return res.getColor(R.color.shadow_color_black, null);
        }
        // No-shadow types, unknown types and null all give 0.
        return 0;
    }
}
