package widget.expand;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Holds the expanded state of an {@link Expandable} view and notifies an enclosing
 * {@link CoordinatorLayout} when it changes, so that dependent views can react.
 */
public final class ExpandableHelper {
    /**
     * Holds the view cast from the Expandable, so the object passed in must also be a View or the
     * constructor throws ClassCastException.
     */
    private final View view;
    private boolean expanded = false;
    private int expandedComponentIdHint = 0;

    public ExpandableHelper(Expandable expandable) {
        view = (View) expandable;
    }

    /**
     * Only a direct CoordinatorLayout parent is notified; any other parent gets no update.
     */
    private void notifyParentLayout() {
        ViewParent parent = view.getParent();
        if (parent instanceof CoordinatorLayout) {
            ((CoordinatorLayout) parent).dispatchDependentViewsChanged(view);
        }
    }

    /**
     * Returns the id hint of the expanded component.
     */
    public int getExpandedComponentIdHint() {
        return expandedComponentIdHint;
    }

    /**
     * Returns whether this component is expanded.
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Restore state via bundle.
     */
    public void onRestoreInstanceState(Bundle state) {
        // The state must not be null. Keys left out fall back to collapsed and hint 0.
        expanded = state.getBoolean("expanded", false);
        expandedComponentIdHint = state.getInt("expandedComponentIdHint", 0);

        // Notify parent that we are expanded so layout happens even on first view creation.
        if (expanded) {
            notifyParentLayout();
        }
    }

    /**
     * Save state via bundle.
     */
    public Bundle onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putBoolean("expanded", expanded);
        state.putInt("expandedComponentIdHint", expandedComponentIdHint);
        return state;
    }

    /**
     * Set whether this component is expanded.
     *
     * @param expanded expanded state
     * @return whether the expanded state was changed (i.e., was different from the existing state).
     */
    public boolean setExpanded(boolean expanded) {
        // Notifies only on a real change, so setting the same value twice does no relayout.
        if (this.expanded != expanded) {
            this.expanded = expanded;

            notifyParentLayout();
            return true;
        }
        return false;
    }

    public void setExpandedComponentIdHint(int expandedComponentIdHint) {
        this.expandedComponentIdHint = expandedComponentIdHint;
    }
}
