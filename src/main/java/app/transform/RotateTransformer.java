/*
 * Turns pages about their inner vertical edge by angle times position degrees; off-screen pages
 * keep their last rotation.
 */
package app.transform;

import android.view.View;

public class RotateTransformer extends BasePageTransformer {

    /**
     * Defaults to 90; the setter keeps only values in [0, 90].
     */
    private float angle = 90;

    public RotateTransformer(float value) {

        setAngle(value);
    }

    @Override
    public void transformOffscreen(View view, float position) {
    }

    @Override
    public void transformLeft(View view, float position) {

        view.setPivotX(view.getMeasuredWidth());
        view.setPivotY(view.getMeasuredHeight() * 0.5f);
        // Pivots at the right edge; with angle 90, position -0.5 gives -45 degrees.
        view.setRotationY(angle * position);
    }

    @Override
    public void transformRight(View view, float position) {

        view.setPivotX(0);
        view.setPivotY(view.getMeasuredHeight() * 0.5f);
        // Pivots at the left edge; position 0.5 gives 45 degrees, so the two sides turn in
        // opposite directions.
        view.setRotationY(angle * position);
    }

    public void setAngle(float angle) {
        if (angle >= 0 && angle <= 90) {
            this.angle = angle;
        }
    }
}
