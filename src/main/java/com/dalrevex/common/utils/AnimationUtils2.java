/*
 * Builds an endlessly repeating wobble that rocks a view back and forth about its own centre.
 */
package com.dalrevex.common.utils;

import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;

public class AnimationUtils2 {

    public static Animation createWobbleAnimation(int length) {
        Animation rotate = new RotateAnimation(0.0f, 20.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // The interpolator output runs from -1 to 1, so the 20-degree target swings the view
        // between -20 and +20 degrees, length times in each 3000 ms pass.
        CycleInterpolator interpolator = new CycleInterpolator(length);
        rotate.setInterpolator(interpolator);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(3000);
        return rotate;
    }
}
