package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for androidx's CoordinatorLayout: only the members this app calls. It lays children out
 * as a FrameLayout and carries no Behaviors, so no child depends on another.
 */
public class CoordinatorLayout extends FrameLayout {

    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tells the children that depend on the given view that it changed; without Behaviors there
     * are none.
     */
    public void dispatchDependentViewsChanged(View view) {
    }
}
