/*
 * Animatable property that fades every child of a ViewGroup together. The group has no single
 * children-alpha value, so the last value set is kept in a view tag for get to report.
 */
package app.animation.motion;

import android.util.Property;
import android.view.ViewGroup;

import com.vivo.doubletimezoneclock.R;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

  public static final Property<ViewGroup, Float> CHILDREN_ALPHA =
      new ChildrenAlphaProperty("childrenAlpha");

  private ChildrenAlphaProperty(String name) {
    super(Float.class, name);
  }

  @Override
  public Float get(ViewGroup viewGroup) {

    // Before any set call the tag is absent, so get reports fully opaque 1.0.
    Float tag =
        (Float) viewGroup.getTag(R.id.mtrl_internal_children_alpha_tag);
    if (tag != null) {
      return tag;
    } else {
      return 1.0f;
    }
  }

  @Override
  public void set(ViewGroup viewGroup, Float alpha) {
    float alphaValue = alpha;

    // The tag is stored so later reads see this value. Children added after this call keep their
    // own alpha.
    viewGroup.setTag(
        R.id.mtrl_internal_children_alpha_tag, Float.valueOf(alphaValue));

    int childCount = viewGroup.getChildCount();

    for (int i = 0; i < childCount; i++) {
      viewGroup.getChildAt(i).setAlpha(alphaValue);
    }
  }
}
