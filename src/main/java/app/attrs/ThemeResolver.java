package app.attrs;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * Resolves attributes against a context's theme.
 */
public class ThemeResolver {

    /**
     * The attribute's value in the theme, or null when the theme does not set it.
     */
    public static TypedValue resolveAttr(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        // The true argument resolves references, so an attribute that points at another attribute
        // or resource comes back as its final value.
        if (context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    /**
     * The attribute's data; throws IllegalArgumentException naming the asking component when the
     * theme does not set it.
     */
    public static int resolveIdentifier(Context context, int attr, String component) {
        TypedValue typedValue = resolveAttr(context, attr);
        if (typedValue == null) {
            // The message names both the component and the attribute's resource name, so a missing
            // theme attribute can be traced to the widget that needs it.
            throw new IllegalArgumentException(String.format(
                    "%1$s requires a value for the %2$s attribute to be set in your app theme.",
                    component, context.getResources().getResourceName(attr)));
        }
        return typedValue.data;
    }

    public static int resolveViewAttr(View view, int attr) {
        // The view's canonical class name stands for the component in the error; for anonymous
        // classes it is null.
        return resolveIdentifier(view.getContext(), attr, view.getClass().getCanonicalName());
    }

    /**
     * The attribute as a boolean, or the default when the theme does not set it as one.
     */
    public static boolean resolveBoolean(Context context, int attr, boolean defaultValue) {
        TypedValue typedValue = resolveAttr(context, attr);
        // An attribute set to another type, such as an integer, also gives the default rather than
        // being read as a flag.
        return (typedValue != null && typedValue.type == TypedValue.TYPE_INT_BOOLEAN)
                ? typedValue.data != 0 : defaultValue;
    }
}
