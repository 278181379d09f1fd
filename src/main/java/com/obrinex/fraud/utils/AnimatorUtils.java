/*
 * Builds float-property ObjectAnimators that repeat forever, either restarting from the first
 * value or playing back and forth; each one is returned unstarted, so callers set the duration and
 * call start().
 */
package com.obrinex.fraud.utils;

import android.animation.ObjectAnimator;

public class AnimatorUtils {
    public static ObjectAnimator createRestartAnimator(Object target, String propertyName, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, propertyName, values);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        return animator;
    }

    public static ObjectAnimator createReverseAnimator(Object target, String propertyName, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, propertyName, values);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        // REVERSE alternates direction each cycle, e.g. values 0,1 run 0 to 1, then 1 to 0.
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        return animator;
    }

}
