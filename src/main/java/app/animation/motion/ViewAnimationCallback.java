/*
 * Callback a caller implements to react when a view shows or hides.
 */
package app.animation.motion;

import android.view.View;

public interface ViewAnimationCallback<T extends View> {
    void onShow(T view);
    void onHide(T view);
}
