package androidx.appcompat.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for appcompat's ListMenuItemView (the row of an overflow menu): only the members this
 * app calls; a plain LinearLayout row.
 */
public class ListMenuItemView extends LinearLayout {

    public ListMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
