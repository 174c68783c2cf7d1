/*
 * Groups an index with a float start and end value, all three fixed at construction.
 */
package app.animation.motion;

public class ValueTriple {

    public final float startValue;
    public final float endValue;
    public final int index;

    public ValueTriple(int index, float startValue, float endValue) {
        this.index = index;
        this.startValue = startValue;
        this.endValue = endValue;
    }
}
