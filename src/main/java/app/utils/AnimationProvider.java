package app.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Small view animations shared by the clean pages.
 */
public class AnimationProvider {

    /**
     * Fades a view in from nearly transparent twice, for a short blink when it first appears.
     */
    public static Animation blinkAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setDuration(300);
        animation.setRepeatCount(1);
        return animation;
    }
}
