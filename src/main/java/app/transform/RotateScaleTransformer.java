/*
 * Rotates pages about their inner vertical edge by up to angle degrees while squeezing their
 * height, on both sides of position 0.
 */
package app.transform;

import android.view.View;

public class RotateScaleTransformer extends BasePageTransformer {

    /**
     * Defaults to 30; the setter keeps only values in [0, 30].
     */
    private float angle = 30;
    public RotateScaleTransformer(float value) {

        setAngle(value);
    }

    @Override
    public void transformOffscreen(View view, float position) {
    }

    @Override
    public void transformLeft(View view, float position) {
        // For |position| up to 0.3, scaleY is 1 - |position|; from just above 0.3 to 0.7 it is
        // clamped to 0.7; above 0.7 it grows back to |position|. So -0.2 gives 0.8, -0.5 gives
        // 0.7, and -0.9 gives 0.9.
        if(Math.abs(position) <= 0.7f) {
            view.setScaleY(1 - Math.abs(position) < 0.7f ? 0.7f : 1 - Math.abs(position) );
        }else if (Math.abs(position) > 0.7f) {
            view.setScaleY(Math.abs(position));
        }
        view.setPivotX(view.getMeasuredWidth());
        view.setPivotY(view.getMeasuredHeight() * 0.5f);
        // Rotation is angle times |position| about the right edge: with angle 30, position -0.5
        // gives 15 degrees.
        view.setRotationY(angle * Math.abs(position));
    }

    @Override
    public void transformRight(View view, float position) {

        view.setPivotX(0);
        view.setPivotY(view.getMeasuredHeight() * 0.5f);
        // The negated position makes this rotation negative, the opposite sign from the left side:
        // position 0.5 with angle 30 gives -15.
        view.setRotationY(angle * -position);
        // Same shape as the left side: 0.1 gives scaleY 0.9, 0.5 gives 0.7, and 0.9 gives 0.9.
        if(position > 0.3 && position < 1) {
            view.setScaleY(position < 0.7f ? 0.7f : position );
        } else if (position < 0.3) {
            view.setScaleY(1 - position);
        }
    }

    public void setAngle(float angle) {
        if (angle >= 0 && angle <= 30) {
            this.angle = angle;
        }
    }
}
