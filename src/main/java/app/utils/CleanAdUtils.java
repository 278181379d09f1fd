package app.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalrevex.clearmaster.model.event.AdEvent;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.utils.ConfigUtils;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdInteractionListener;
import com.vallaria.ad.main.IAdRewardVideoListener;
import com.vallaria.ad.main.IAdView;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoAdManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The clean pages' ad service: a request takes the scene's clean-ad slot from the app config (or the
 * slot it is given), asks the ad layer (YoYoAdManager's factory) for that slot's ad position - an
 * interaction ad for type 3, a reward video for type 5, native ads otherwise - caches what loads under the scene, and tells the
 * listener and the AdEvent subscribers how it ended. The shows hand a cached ad to the screen.
 */
public class CleanAdUtils {
    public static final String TAG = "CleanAdUtils";
    public static final String AD_TAG = "CleanAd";
    public static final String AD_LOAD_TAG = "CleanAdLoad";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Events of one ad request.
     */
    public interface AdCallback {
        void onStartRequest(SdkInfo sdk, int positionId, int currentTab, String posCode, CleanAdConfigBean config, int index);

        void onAdComplete(boolean needShow, List<YoYoAd> ads, SdkInfo sdk, String posCode, long loadTime, String reason, CleanAdConfigBean config, int currentTab);

        void onAdShow(SdkInfo sdk, int currentTab, long loadTime, String posCode, CleanAdConfigBean config, int index);

        void onAdDismissed(SdkInfo sdk, int currentTab, CleanAdConfigBean config, int index);

        void onAdFailed(SdkInfo sdk, String posCode, CleanAdConfigBean config, int index);

        void onAdClick(SdkInfo sdk, String posCode, CleanAdConfigBean config, int index);
    }

    private static final Map<Integer, List<YoYoAd>> CACHE = new HashMap<>();
    private static final Set<Integer> REQUESTING = new HashSet<>();

    private static void request(Context context, int adType, int adScene, int width, String posCode,
                                CleanAdConfigBean given, final AdCallback callback) {
        CleanAdConfigBean found = given;
        if (found == null) {
            found = ConfigUtils.getInstance().substituteCleanAdConfig(ConfigUtils.getInstance().getCleanAdConfigBean(adType, adScene), adScene);
        }
        final CleanAdConfigBean config = found != null ? found : new CleanAdConfigBean();
        final String code = posCode != null ? posCode : "";
        final int type = found != null ? found.getAdType() : adType;
        IAdFactory factory = config.getAdId() > 0 ? YoYoAdManager.getAdFactory(context != null ? context : InitApp.getAppContext()) : null;
        if (factory == null) {
            MAIN.post(() -> finish(false, null, null, "no ad config", type, adScene, code, config, 0L, callback));
            return;
        }
        REQUESTING.add(adScene);
        final long start = System.currentTimeMillis();
        if (type == 3) {
            factory.setAdInteractionListener(new IAdInteractionListener() {
                @Override
                public void startRequestAd(int requestCode, SdkInfo sdkInfo, int requestTimes) {
                    if (callback != null) callback.onStartRequest(sdkInfo, config.getAdId(), adScene, code, config, requestTimes);
                }

                @Override
                public void adReady(SdkInfo sdkInfo, int requestCode, YoYoAd ad) {
                    finish(ad != null, ad != null ? Collections.singletonList(ad) : null, sdkInfo, "ad is null", type, adScene, code, config, start, callback);
                }

                @Override
                public void adShow(SdkInfo sdkInfo, int requestCode) {
                    if (callback != null) callback.onAdShow(sdkInfo, adScene, System.currentTimeMillis() - start, code, config, requestCode);
                }

                @Override
                public void adClick(SdkInfo sdkInfo, int requestCode) {
                    if (callback != null) callback.onAdClick(sdkInfo, code, config, requestCode);
                }

                @Override
                public void adDismissed(SdkInfo sdkInfo, int requestCode) {
                    if (callback != null) callback.onAdDismissed(sdkInfo, adScene, config, requestCode);
                }

                @Override
                public void adFail(SdkInfo sdkInfo, int requestCode, String message) {
                    finish(false, null, sdkInfo, message, type, adScene, code, config, start, callback);
                }
            });
            factory.getInteraction(config.getAdId(), config.getAdId());
        } else if (type == 5) {
            factory.setAdRewardVideoListener(new IAdRewardVideoListener() {
                @Override
                public void startRequestAd(int requestCode, SdkInfo sdkInfo, int requestTimes) {
                    if (callback != null) callback.onStartRequest(sdkInfo, config.getAdId(), adScene, code, config, requestTimes);
                }

                @Override
                public void adSuccess(SdkInfo sdkInfo, int requestCode, YoYoAd ad) {
                    finish(ad != null, ad != null ? Collections.singletonList(ad) : null, sdkInfo, "ad is null", type, adScene, code, config, start, callback);
                }

                @Override
                public void adShow(SdkInfo sdkInfo, int requestCode) {
                    if (callback != null) callback.onAdShow(sdkInfo, adScene, System.currentTimeMillis() - start, code, config, requestCode);
                }

                @Override
                public void adClick(SdkInfo sdkInfo, int requestCode) {
                    if (callback != null) callback.onAdClick(sdkInfo, code, config, requestCode);
                }

                @Override
                public void adSkip(SdkInfo sdkInfo, int requestCode) {
                }

                @Override
                public void adClose(SdkInfo sdkInfo, int requestCode) {
                    if (callback != null) callback.onAdDismissed(sdkInfo, adScene, config, requestCode);
                }

                @Override
                public void adRewardVerify(SdkInfo sdkInfo, int requestCode, List<?> verifyParams) {
                }

                @Override
                public void adFail(SdkInfo sdkInfo, int requestCode, String message) {
                    finish(false, null, sdkInfo, message, type, adScene, code, config, start, callback);
                }
            });
            factory.getRewardVideo(config.getAdId(), config.getAdId(), "", "", 5, false);
        } else {
            factory.setAdView(new IAdView() {
                @Override
                public void startRequestAd(int requestCode, SdkInfo sdkInfo, int requestTimes) {
                    if (callback != null) callback.onStartRequest(sdkInfo, config.getAdId(), adScene, code, config, requestTimes);
                }

                @Override
                public void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId, List<YoYoAd> ads) {
                    finish(ads != null && !ads.isEmpty(), ads, sdkInfo, "ad list is empty", type, adScene, code, config, start, callback);
                }

                @Override
                public void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String message) {
                    finish(false, null, sdkInfo, message, type, adScene, code, config, start, callback);
                }

                @Override
                public void adShow(SdkInfo sdkInfo, int requestCode, long requestId) {
                    if (callback != null) callback.onAdShow(sdkInfo, adScene, System.currentTimeMillis() - start, code, config, requestCode);
                }

                @Override
                public void onAdClick(SdkInfo sdkInfo, int requestCode, long requestId, View view) {
                    if (callback != null) callback.onAdClick(sdkInfo, code, config, requestCode);
                }
            });
            factory.getExpressAd(config.getAdId(), config.getAdId(), 1, width > 0 ? width : -1);
        }
    }

    /** Ends a request: caches what loaded under the scene, tells the listener, posts the AdEvent. */
    private static void finish(boolean loaded, List<YoYoAd> ads, SdkInfo sdk, String reason, int adType, int adScene,
                               String code, CleanAdConfigBean config, long start, AdCallback callback) {
        REQUESTING.remove(adScene);
        long loadTime = start > 0 ? System.currentTimeMillis() - start : 0L;
        if (loaded) {
            CACHE.put(adScene, new ArrayList<>(ads));
        }
        if (callback != null) {
            if (!loaded) {
                callback.onAdFailed(sdk, code, config, adScene);
            }
            callback.onAdComplete(loaded, loaded ? ads : new ArrayList<YoYoAd>(), sdk, code, loadTime, loaded ? "" : reason, config, adScene);
        }
        EventBus.getDefault().post(new AdEvent(loaded ? AdEvent.STATE_REQUEST_SUCCESS : AdEvent.STATE_REQUEST_FAIL, adType, adScene, config));
    }

    private static void request(Context context, int[] adTypes, int adScene, AdCallback callback) {
        request(context, adTypes != null && adTypes.length > 0 ? adTypes[0] : 0, adScene, -1, null, null, callback);
    }

    /** Takes the scene's cached ad, if a valid one is there. */
    private static YoYoAd take(int adScene) {
        List<YoYoAd> ads = CACHE.remove(adScene);
        return ads != null && !ads.isEmpty() && ads.get(0) != null && ads.get(0).isValid() ? ads.get(0) : null;
    }

    private static boolean show(int adScene, Activity activity, YoYoAd.Callback callback) {
        YoYoAd ad = take(adScene);
        if (ad == null || activity == null) {
            return false;
        }
        if (callback != null) {
            ad.addCallback(callback);
        }
        return ad.show(activity);
    }

    private static boolean show(int adScene, ViewGroup container) {
        YoYoAd ad = take(adScene);
        View view = ad != null ? ad.getView() : null;
        if (view == null || container == null) {
            return false;
        }
        container.removeAllViews();
        container.addView(view);
        ad.exposure(view);
        return true;
    }

    // Requests.

    public static void requestAd(Context context, int adType, int adScene, int width, String posCode, List<Integer> adTypes, AdCallback callback) {
        request(context, adType, adScene, width, posCode, null, callback);
    }

    public static void requestAd(Context context, int adType, int adScene, int width, String posCode, List<Integer> adTypes, CleanExtraBean extraBean) {
        request(context, adType, adScene, width, posCode, null, null);
    }

    public static void requestAd(Context context, int adType, int adScene, int width, String posCode, List<Integer> adTypes, CleanExtraBean extraBean, AdCallback callback) {
        request(context, adType, adScene, width, posCode, null, callback);
    }

    public static void requestAd(int adScene, Activity activity, int showWay, boolean force, AdCallback callback) {
        request(null, 0, adScene, -1, null, null, callback);
    }

    public static void loadAd(Context context, int adType, int adScene, int width, String posCode, List<Integer> adTypes, CleanExtraBean extraBean) {
        request(context, adType, adScene, width, posCode, null, null);
    }

    public static void loadAd(Context context, int sceneType, CleanExtraBean extraBean, AdCallback callback) {
        request(context, 0, sceneType, -1, null, null, callback);
    }

    public static void loadAdWithCallback(Context context, int adType, int adScene, int width, String posCode, List<Integer> adTypes, CleanExtraBean extraBean, AdCallback callback) {
        request(context, adType, adScene, width, posCode, null, callback);
    }

    public static void requestAdByConfig(Object host, CleanAdConfigBean config, int adScene, int width, String posCode, List<Integer> adTypes, CleanExtraBean extraBean, AdCallback callback) {
        request(host instanceof Context ? (Context) host : null, config != null ? config.getAdType() : 0, adScene, width, posCode, config, callback);
    }

    public static void requestAdByQuickScene(Context context, int sceneType, CleanExtraBean extraBean, AdCallback callback) {
        request(context, 0, sceneType, -1, null, null, callback);
    }

    public static void requestAdByQuickScene(Context context, int[] adTypes, int sceneType, CleanExtraBean extraBean, AdCallback callback) {
        request(context, adTypes, sceneType, callback);
    }

    public static void requestAdBySceneType(Context context, int[] adTypes, int sceneType, CleanExtraBean extraBean, AdCallback callback) {
        request(context, adTypes, sceneType, callback);
    }

    public static void requestCleanAd(Context context, int[] adTypes, int sceneType, CleanExtraBean extraBean, AdCallback callback) {
        request(context, adTypes, sceneType, callback);
    }

    public static void requestSceneAd(int adScene, String noticeType) {
        request(null, 0, adScene, -1, noticeType, null, null);
    }

    public static void loadSceneAd(int adScene, String noticeType) {
        request(null, 0, adScene, -1, noticeType, null, null);
    }

    public static void loadSceneAd(int adScene, Activity activity, boolean preload, int showWay, boolean force, AdCallback callback) {
        request(null, 0, adScene, -1, null, null, callback);
    }

    public static void loadFeedSceneAd(int adScene, Activity activity, int showWay, boolean force, AdCallback callback) {
        request(null, 0, adScene, -1, null, null, callback);
    }

    public static void preloadAd(int adScene, Activity activity, boolean preload, int showWay, boolean force, AdCallback callback) {
        request(null, 0, adScene, -1, null, null, callback);
    }

    /**
     * Returns whether a loaded ad was at hand to show; when none is, one is requested.
     */
    public static boolean preloadSceneAd(int adScene, Activity activity, int showWay, boolean force, AdCallback callback) {
        if (isAdAvailable(0, adScene)) {
            return true;
        }
        request(activity, 0, adScene, -1, null, null, callback);
        return false;
    }

    public static void cacheLoadedAd(int adScene, String noticeType, boolean force) {
        request(null, 0, adScene, -1, noticeType, null, null);
    }

    // Caches and checks.

    public static List<YoYoAd> getAdCache(CleanAdConfigBean config, int adScene) {
        return getAdCache(config, adScene, false);
    }

    public static List<YoYoAd> getAdCache(CleanAdConfigBean config, int adScene, boolean remove) {
        List<YoYoAd> ads = remove ? CACHE.remove(adScene) : CACHE.get(adScene);
        return ads != null ? new ArrayList<>(ads) : new ArrayList<YoYoAd>();
    }

    /**
     * A function's ad slots are keyed by its type code, so the scene is the type code.
     */
    public static int getSceneForAdType(int cleanType) {
        return cleanType;
    }

    public static boolean isAdAvailable(int adType, int adScene) {
        List<YoYoAd> ads = CACHE.get(adScene);
        return ads != null && !ads.isEmpty() && ads.get(0) != null && ads.get(0).isValid();
    }

    public static boolean isRequesting(int adType, int adScene) {
        return REQUESTING.contains(adScene);
    }

    public static boolean isAdSceneEnabled(int adScene, String noticeType) {
        return false;
    }

    public static boolean isAdSceneEnabled(int adScene, String noticeType, boolean force) {
        return false;
    }

    public static boolean isAdSceneEnabled(int adScene, String noticeType, int showWay, boolean force) {
        return false;
    }

    public static boolean isAdSceneAllowed(int adScene, String noticeType) {
        return false;
    }

    public static boolean isDefaultAdAllowed(int adScene, String noticeType) {
        return false;
    }

    public static boolean isMarkCloseAd(int adType, String noticeType) {
        return false;
    }

    public static void recordGuideScene(int adScene, String noticeType) {
    }

    // Shows: each takes the scene's cached ad; with none, nothing is shown.

    public static boolean showInteractionAd(int adScene, Activity activity) {
        return show(adScene, activity, null);
    }

    public static boolean showInteractionAd(int adScene, Activity activity, YoYoAd.Callback callback) {
        return show(adScene, activity, callback);
    }

    public static boolean showInteractionAdIfNeed(int adScene, CleanAdConfigBean config, Activity activity, int showWay) {
        return show(adScene, activity, null);
    }

    public static boolean showInterstitialAd(int adScene, Activity activity) {
        return show(adScene, activity, null);
    }

    public static boolean showNativeInterstitialAd(int adScene, Activity activity) {
        return show(adScene, activity, null);
    }

    public static boolean showFullNativeAd(int adScene, Activity activity) {
        return show(adScene, activity, null);
    }

    public static boolean showFullNativeAd(int adScene, Activity activity, YoYoAd.Callback callback) {
        return show(adScene, activity, callback);
    }

    public static boolean showRewardVideoAd(int adScene, Activity activity) {
        return show(adScene, activity, null);
    }

    public static boolean showRewardVideoAd(int adScene, Activity activity, YoYoAd.Callback callback) {
        return show(adScene, activity, callback);
    }

    public static boolean showFullScreenVideoAd(int adScene, Activity activity) {
        return show(adScene, activity, null);
    }

    public static boolean showFullScreenAd(CleanAdConfigBean config, Object host) {
        return false;
    }

    public static boolean showCachedAd(int adScene, Activity activity, int showWay, boolean force, AdCallback callback) {
        return show(adScene, activity, null);
    }

    public static boolean showPreloadedAd(int adScene, CleanAdConfigBean config, Activity activity, int showWay) {
        return show(adScene, activity, null);
    }

    public static boolean tryShowAd(int adScene, Activity activity) {
        return show(adScene, activity, null);
    }

    public static boolean tryShowBackupAd(int adScene, Activity activity) {
        return show(adScene, activity, null);
    }

    public static boolean tryShowCachedAd(int adScene, Activity activity) {
        return show(adScene, activity, null);
    }

    public static boolean showAd(int adScene, Activity activity) {
        return show(adScene, activity, null);
    }

    public static boolean showFallbackAd(int adScene, Activity activity) {
        return show(adScene, activity, null);
    }

    public static boolean showNativeAdCard(int adScene, ViewGroup container) {
        return show(adScene, container);
    }

    public static boolean showNativeAdCard(int adScene, ViewGroup container, boolean round, boolean margin) {
        return show(adScene, container);
    }

    public static boolean showResultAdCard(int adScene, ViewGroup container, boolean round, boolean hasTabs) {
        return show(adScene, container);
    }

    public static boolean showResultAdCard2(int adScene, ViewGroup container, boolean round, boolean hasTabs) {
        return show(adScene, container);
    }

    public static boolean showResultNativeAd(int adScene, ViewGroup container, boolean round, boolean margin) {
        return show(adScene, container);
    }

    public static boolean showCleanResultAd(int adScene, ViewGroup container) {
        return show(adScene, container);
    }

    public static boolean showScene(int adScene, String noticeType, boolean force) {
        return false;
    }

    public static boolean showGuide(int adScene, String noticeType) {
        return false;
    }

    public static boolean showGuideNotice(int adScene, String noticeType) {
        return false;
    }

    public static boolean showNotice(int adScene, String noticeType) {
        return false;
    }
}
