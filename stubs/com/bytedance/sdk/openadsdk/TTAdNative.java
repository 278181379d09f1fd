// Stand-in for the Pangle (ByteDance CSJ) ad SDK, com.bytedance.sdk.openadsdk: not the real SDK.
// Called members only; every load answers no fill through the SDK's own onError callback.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** Loads each ad format; the stand-in has no ads, so every load ends in onError(NO_AD). */
public class TTAdNative {
    /** Code given to onError: no ad to fill the slot. */
    public static final int NO_AD = 20001;
    private static final String NO_FILL = "no fill";

    public interface SplashAdListener {
        void onError(int code, String message);
        void onTimeout();
        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeOut) {
        post(() -> listener.onError(NO_AD, NO_FILL));
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        post(() -> listener.onError(NO_AD, NO_FILL));
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        post(() -> listener.onError(NO_AD, NO_FILL));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        post(() -> listener.onError(NO_AD, NO_FILL));
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        post(() -> listener.onError(NO_AD, NO_FILL));
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        post(() -> listener.onError(NO_AD, NO_FILL));
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        post(() -> listener.onError(NO_AD, NO_FILL));
    }
}
