package app.animation.motion;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import java.util.List;

public class AnimatorSetUtils {

    /**
     * Plays the animators together, with an empty animator prepended that lasts as long as
     * the longest of them (start delay included).
     */
    public static void playAllTogether(AnimatorSet animatorSet, List<Animator> animators) {
        int numAnimators = animators.size();
        long duration = 0;

        for (int i = 0; i < numAnimators; i++) {
            Animator animator = animators.get(i);
            duration = Math.max(duration, animator.getStartDelay() + animator.getDuration());
        }

        // A 0-to-0 animator changes nothing; it only stretches the set to the computed span.
        ValueAnimator animator = ValueAnimator.ofInt(0, 0);
        animator.setDuration(duration);
        animators.add(0, animator);
        animatorSet.playTogether(animators);
    }
}
