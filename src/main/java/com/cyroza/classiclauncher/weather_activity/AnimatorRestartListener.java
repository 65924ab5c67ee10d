/*
 * Keeps an ObjectAnimator running by calling start() on it again at every end event of the
 * animation it observes.
 */
package com.cyroza.classiclauncher.weather_activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class AnimatorRestartListener extends AnimatorListenerAdapter {
    final ObjectAnimator animator;

    AnimatorRestartListener(ObjectAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // start() begins again from the first frame, so each pass replays the whole duration and
        // any start delay.
        animator.start();
    }
}
