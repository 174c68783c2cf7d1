/*
 * Integer alpha property for Drawables that works on every API level. From KitKat on, get reads
 * the drawable's own alpha. Below KitKat, set records each value in a weak map that get consults.
 */
package app.animation.motion;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.util.Property;

import java.util.WeakHashMap;

public class DrawableAlphaProperty extends Property<Drawable, Integer> {

  /**
   * Single shared instance, so the alpha map below is shared by every drawable animated through
   * it.
   */
  public static final Property<Drawable, Integer> DRAWABLE_ALPHA_COMPAT =
      new DrawableAlphaProperty();

  /** Map to hold values set by older SDKs so we can perform the get. */
  private final WeakHashMap<Drawable, Integer> alphaMap = new WeakHashMap<>();

  private DrawableAlphaProperty() {
    super(Integer.class, "drawableAlphaCompat");
  }

  @Override
  public Integer get(Drawable drawable) {

    if (Build.VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
      return drawable.getAlpha();
    }

    if (alphaMap.containsKey(drawable)) {
      return alphaMap.get(drawable);
    }

    // Below KitKat, a drawable never set through this property is reported as fully opaque, 255.
    return 255;
  }

  @Override
  public void set(Drawable drawable, Integer alpha) {

    // Track API < 19 alpha values.
    if (Build.VERSION.SDK_INT < VERSION_CODES.KITKAT) {
      // Weak keys let drawables be garbage collected without this map keeping them alive.
      alphaMap.put(drawable, alpha);
    }

    drawable.setAlpha(alpha);
  }
}
