/*
 * Restarts a stored ObjectAnimator each time a watched animation ends, so a one-shot animator runs
 * in a loop.
 */
package com.cyroza.classiclauncher.weather_activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class AnimatorLoopListener extends AnimatorListenerAdapter {
    final ObjectAnimator animator;

    AnimatorLoopListener(ObjectAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // cancel() also ends with onAnimationEnd, so remove this listener before cancelling to
        // stop the loop.
        animator.start();
    }
}
