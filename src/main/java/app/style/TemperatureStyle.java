package app.style;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import java.io.Serializable;

/**
 * How a widget's temperature image is drawn: the Celsius value, the unit, the font colour type
 * ("black_no_shadow", "black_have_shadow", "white_no_shadow", "white_have_shadow") and the text
 * size in sp. Sent to TemperatureView in a Bundle under "temperatureData".
 */
public class TemperatureStyle implements Serializable {
    /**
     * Fixed so that instances passed on in a Bundle stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String temperature;
    private boolean fahrenheit;
    private String colorType;
    private float textSize;

    public TemperatureStyle(String temperature, boolean fahrenheit, String colorType, float textSize) {
        this.temperature = temperature;
        this.fahrenheit = fahrenheit;
        this.colorType = colorType;
        this.textSize = textSize;
    }

    public String getTemperature() {
        return temperature;
    }

    public boolean isFahrenheit() {
        return fahrenheit;
    }

    public String getColorType() {
        return colorType;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    /**
     * Same value as getColorType(); both read the one field.
     */
    public String getFontColorType() {
        return colorType;
    }

    public boolean isBlackFont() {
        // True for both black types, with or without shadow; null is not black.
        return colorType != null && colorType.startsWith("black");
    }

    /**
     * The text size in pixels; followFontScale applies the user's font scale (sp), else density only.
     */
    public float getTextSize(Context context, boolean followFontScale) {
        // E.g. 20 at density 3.0 gives 60 px as dp; as sp with a font scale of 1.3 it gives 78 px.
        return TypedValue.applyDimension(followFontScale ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP,
                textSize, context.getResources().getDisplayMetrics());
    }

    public boolean isSameAs(TemperatureStyle other) {
        // Compares all four fields; textSize by exact float equality.
        return other != null && TextUtils.equals(temperature, other.temperature) && fahrenheit == other.fahrenheit
                && TextUtils.equals(colorType, other.colorType) && textSize == other.textSize;
    }
}
