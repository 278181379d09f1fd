package dramerix.a.quick.gride.cleaner;

import android.content.Context;

import com.airbnb.lottie.LottieCompositionFactory;

/**
 * Loads the cooling animation ahead of time. The cooling layout names the same asset, so its
 * animation view takes the composition from Lottie's cache when it starts playing.
 */
public final class CleanAnimHelper {

    public static final String COOLING_ANIMATION = "cooling_animation.json";

    private CleanAnimHelper() {
    }

    public static void prepare(Context context) {
        if (context != null) {
            LottieCompositionFactory.fromAsset(context.getApplicationContext(), COOLING_ANIMATION);
        }
    }
}
