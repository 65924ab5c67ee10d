/*
 * Listener that starts its stored ObjectAnimator again from the beginning whenever the animation
 * it is attached to finishes.
 */
package com.cyroza.classiclauncher.weather_activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class AnimatorRepeatListener extends AnimatorListenerAdapter {
    final ObjectAnimator animator;

    AnimatorRepeatListener(ObjectAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The stored animator may differ from the one that ended, which chains two animations; if
        // they are the same, it repeats.
        animator.start();
    }
}
