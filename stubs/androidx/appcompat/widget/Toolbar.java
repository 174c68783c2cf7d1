package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for androidx.appcompat.widget.Toolbar (AndroidX AppCompat, not served to this build): the
 * framework toolbar; setTitle(int), setNavigationIcon(int / Drawable) and setNavigationOnClickListener
 * are android.widget.Toolbar's own.
 */
public class Toolbar extends android.widget.Toolbar {
    /**
     * Framework Toolbar subclass; AppCompat's extends ViewGroup.
     */
    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
