package pl.wm.coreguide.misc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener for callers that only care about the end of an animation.
 */
public abstract class AnimationEndListener extends AnimatorListenerAdapter {

    /**
     * Redeclared abstract so every subclass must implement onAnimationEnd. The adapter's other
     * callbacks stay empty.
     */
    @Override
    public abstract void onAnimationEnd(Animator animation);
}
