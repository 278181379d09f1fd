package app.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.dalrevex.clearmaster.model.event.AdEvent;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's ad service (the clean pages' ad requests, caches and shows; the ad
 * networks behind it are not rebuilt). Every request ends as an ad network would with no fill:
 * the listener gets onAdFailed and then onAdComplete(false, no ads), and an AdEvent with
 * STATE_REQUEST_FAIL is posted, on the main thread. Nothing is cached, so every show answers
 * false and the pages take their no-ad path.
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

    /**
     * Answers a request of adType for adScene with no fill.
     */
    private static void noFill(final int adType, final int adScene, final String posCode, final AdCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                CleanAdConfigBean config = new CleanAdConfigBean();
                String code = posCode != null ? posCode : "";
                if (callback != null) {
                    callback.onAdFailed(null, code, config, adScene);
                    callback.onAdComplete(false, new ArrayList<YoYoAd>(), null, code, 0L, "no fill", config, adScene);
                }
                EventBus.getDefault().post(new AdEvent(AdEvent.STATE_REQUEST_FAIL, adType, adScene, config));
            }
        });
    }

    private static void noFill(int[] adTypes, int adScene, AdCallback callback) {
        noFill(adTypes != null && adTypes.length > 0 ? adTypes[0] : 0, adScene, null, callback);
    }

    // Requests.

    public static void requestAd(Context context, int adType, int adScene, int width, String posCode, List<Integer> adTypes, AdCallback callback) {
        noFill(adType, adScene, posCode, callback);
    }

    public static void requestAd(Context context, int adType, int adScene, int width, String posCode, List<Integer> adTypes, CleanExtraBean extraBean) {
        noFill(adType, adScene, posCode, null);
    }

    public static void requestAd(Context context, int adType, int adScene, int width, String posCode, List<Integer> adTypes, CleanExtraBean extraBean, AdCallback callback) {
        noFill(adType, adScene, posCode, callback);
    }

    public static void requestAd(int adScene, Activity activity, int showWay, boolean force, AdCallback callback) {
        noFill(0, adScene, null, callback);
    }

    public static void loadAd(Context context, int adType, int adScene, int width, String posCode, List<Integer> adTypes, CleanExtraBean extraBean) {
        noFill(adType, adScene, posCode, null);
    }

    public static void loadAd(Context context, int sceneType, CleanExtraBean extraBean, AdCallback callback) {
        noFill(0, sceneType, null, callback);
    }

    public static void loadAdWithCallback(Context context, int adType, int adScene, int width, String posCode, List<Integer> adTypes, CleanExtraBean extraBean, AdCallback callback) {
        noFill(adType, adScene, posCode, callback);
    }

    public static void requestAdByConfig(Object host, CleanAdConfigBean config, int adScene, int width, String posCode, List<Integer> adTypes, CleanExtraBean extraBean, AdCallback callback) {
        noFill(config != null ? config.getAdType() : 0, adScene, posCode, callback);
    }

    public static void requestAdByQuickScene(Context context, int sceneType, CleanExtraBean extraBean, AdCallback callback) {
        noFill(0, sceneType, null, callback);
    }

    public static void requestAdByQuickScene(Context context, int[] adTypes, int sceneType, CleanExtraBean extraBean, AdCallback callback) {
        noFill(adTypes, sceneType, callback);
    }

    public static void requestAdBySceneType(Context context, int[] adTypes, int sceneType, CleanExtraBean extraBean, AdCallback callback) {
        noFill(adTypes, sceneType, callback);
    }

    public static void requestCleanAd(Context context, int[] adTypes, int sceneType, CleanExtraBean extraBean, AdCallback callback) {
        noFill(adTypes, sceneType, callback);
    }

    public static void requestSceneAd(int adScene, String noticeType) {
        noFill(0, adScene, noticeType, null);
    }

    public static void loadSceneAd(int adScene, String noticeType) {
        noFill(0, adScene, noticeType, null);
    }

    public static void loadSceneAd(int adScene, Activity activity, boolean preload, int showWay, boolean force, AdCallback callback) {
        noFill(0, adScene, null, callback);
    }

    public static void loadFeedSceneAd(int adScene, Activity activity, int showWay, boolean force, AdCallback callback) {
        noFill(0, adScene, null, callback);
    }

    public static void preloadAd(int adScene, Activity activity, boolean preload, int showWay, boolean force, AdCallback callback) {
        noFill(0, adScene, null, callback);
    }

    /**
     * Returns whether a loaded ad was at hand to show: never.
     */
    public static boolean preloadSceneAd(int adScene, Activity activity, int showWay, boolean force, AdCallback callback) {
        noFill(0, adScene, null, callback);
        return false;
    }

    public static void cacheLoadedAd(int adScene, String noticeType, boolean force) {
        noFill(0, adScene, noticeType, null);
    }

    // Caches and checks: nothing is loaded or requesting.

    public static List<YoYoAd> getAdCache(CleanAdConfigBean config, int adScene) {
        return new ArrayList<>();
    }

    public static List<YoYoAd> getAdCache(CleanAdConfigBean config, int adScene, boolean remove) {
        return new ArrayList<>();
    }

    /**
     * A function's ad slots are keyed by its type code, so the scene is the type code.
     */
    public static int getSceneForAdType(int cleanType) {
        return cleanType;
    }

    public static boolean isAdAvailable(int adType, int adScene) {
        return false;
    }

    public static boolean isRequesting(int adType, int adScene) {
        return false;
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

    // Shows: with nothing cached, nothing is shown.

    public static boolean showInteractionAd(int adScene, Activity activity) {
        return false;
    }

    public static boolean showInteractionAd(int adScene, Activity activity, YoYoAd.Callback callback) {
        return false;
    }

    public static boolean showInteractionAdIfNeed(int adScene, CleanAdConfigBean config, Activity activity, int showWay) {
        return false;
    }

    public static boolean showInterstitialAd(int adScene, Activity activity) {
        return false;
    }

    public static boolean showNativeInterstitialAd(int adScene, Activity activity) {
        return false;
    }

    public static boolean showFullNativeAd(int adScene, Activity activity) {
        return false;
    }

    public static boolean showFullNativeAd(int adScene, Activity activity, YoYoAd.Callback callback) {
        return false;
    }

    public static boolean showRewardVideoAd(int adScene, Activity activity) {
        return false;
    }

    public static boolean showRewardVideoAd(int adScene, Activity activity, YoYoAd.Callback callback) {
        return false;
    }

    public static boolean showFullScreenVideoAd(int adScene, Activity activity) {
        return false;
    }

    public static boolean showFullScreenAd4(CleanAdConfigBean config, Object host) {
        return false;
    }

    public static boolean showCachedAd(int adScene, Activity activity, int showWay, boolean force, AdCallback callback) {
        return false;
    }

    public static boolean showPreloadedAd(int adScene, CleanAdConfigBean config, Activity activity, int showWay) {
        return false;
    }

    public static boolean tryShowAd(int adScene, Activity activity) {
        return false;
    }

    public static boolean tryShowBackupAd(int adScene, Activity activity) {
        return false;
    }

    public static boolean tryShowCachedAd(int adScene, Activity activity) {
        return false;
    }

    public static boolean showAd(int adScene, Activity activity) {
        return false;
    }

    public static boolean showFallbackAd(int adScene, Activity activity) {
        return false;
    }

    public static boolean showNativeAdCard(int adScene, ViewGroup container) {
        return false;
    }

    public static boolean showNativeAdCard(int adScene, ViewGroup container, boolean round, boolean margin) {
        return false;
    }

    public static boolean showResultAdCard(int adScene, ViewGroup container, boolean round, boolean hasTabs) {
        return false;
    }

    public static boolean showResultAdCard2(int adScene, ViewGroup container, boolean round, boolean hasTabs) {
        return false;
    }

    public static boolean showResultNativeAd(int adScene, ViewGroup container, boolean round, boolean margin) {
        return false;
    }

    public static boolean showCleanResultAd(int adScene, ViewGroup container) {
        return false;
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
