/*
 * Requests notification ads ("native" through AdPresenter) and banner ads (through an IAdFactory),
 * forwarding each ad event to a caller's NativeAdCallback and recording it as a report event.
 * requestNativeAd blocks a new request while one started less than a minute ago is still open; its
 * end callback clears that flag. Both paths set AdStatus.pendingAdId to the ad id when an ad loads
 * and reset it to -1 when the ad is shown. Every report goes to actionListener when one is set,
 * and otherwise becomes an EventReporter event whose name is chosen by the network flag.
 */
package xxx.notification;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.NotificationBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.AdCacheManager;
import com.obrinex.fraud.utils.AdStatus;
import com.obrinex.fraud.utils.DensityUtils;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdBannerListener;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoAdManager;
import com.vallaria.ad.utils.ActivityManager;

import java.util.HashMap;
import java.util.List;

import org.qiyi.basecore.taskmanager.TM;

import xxx.ad.AdSourceLoader;
import xxx.Presenter.AdPresenter;

// 对接广告组件的广告控制器。负责发起请求，以及上报广告行为
public class NotificationAdController {

    private Context context;
    /**
     * Static, so it is shared by every instance; each constructor and every showBannerAd call
     * replaces it, and requestNativeAd uses whichever factory was stored last.
     */
    private static IAdFactory adFactory;

    private AdPresenter adRequester;

    /**
     * Passed to requestAd as the request count; no shown code assigns it, so it stays at its
     * default of 0.
     */
    private int requestTimes;

    /**
     * Static and guarded by lock, together with requesting; both form the throttle state that
     * requestNativeAd shares across all instances.
     */
    private static long lastRequestTime = 0;
    private static boolean requesting = false;

    private final Object lock = new Object();

    /**
     * When non-null, the report methods hand events to this listener and skip EventReporter
     * entirely.
     */
    private AdActionListener actionListener = null;

    public NotificationAdController() {
        // Prefers the foreground activity and falls back to the application context when none is
        // tracked.
        context = ActivityManager.getInstance().getCurrentActivity();
        if (context == null) {
            context = InitApp.getAppContext();
        }
        adFactory = YoYoAdManager.getAdFactory(InitApp.getAppContext());
    }

    public NotificationAdController(Context context) {
        this.context = context;
        adFactory = YoYoAdManager.getAdFactory(InitApp.getAppContext());
    }

    /**
     * The holder class is initialised only on first access, so the shared instance is built
     * lazily, once, by the class loader.
     */
    public static NotificationAdController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final NotificationAdController INSTANCE = new NotificationAdController();
    }

    public interface AdActionListener {
        void onAdRequestStart(SdkInfo info, int requestCode, String adType);

        void onAdRequest(int adId, String adType);

        void onAdRequestEnd(SdkInfo info, boolean isSuccess, String adType, String errorMsg);

        void onAdShow(SdkInfo info, String adType);

        void onAdClick(SdkInfo info, String adType);
    }

    public interface NativeAdCallback {
        void onLoaded(int adId, String adType, List<YoYoAd> adList);
        void onShow(String adType);
        void onClick(String adType);
        void onDismiss(String adType);
        void onFail(String adType);
    }

    /**
     * 请求feeds广告
     */
    public void requestNativeAd(NotificationBean ttNoticeBean, NativeAdCallback callback) {
        // Throttle: a call is skipped while a request is open and started under 60 seconds ago.
        // For example, a request 30 s ago with no end callback blocks, one 61 s ago does not.
        // Math.abs also keeps a backward clock change inside the window.
        synchronized (lock) {
            if (requesting && (Math.abs(lastRequestTime - System.currentTimeMillis())) < 60 * 1000) {
                Logger.w("NotificationAdController",
                        "requestFinishAdIfNeed ing");
                return;
            }
        }
        // Captured as final because the listener below stores this id in the cache and in AdStatus
        // when the load finishes.
        final int adId = ttNoticeBean.getAdId();
        adRequester = new AdPresenter(context, new AdSourceLoader.AdSourceListener() {
            @Override
            public void onAdClick(SdkInfo sdkInfo) {
                Logger.d("NotificationAdController",
                        "requestNativeAd : onAdClick");
                reportAdClick(sdkInfo, "native", false);
                if (callback != null) {
                    callback.onClick("native");
                }
            }

            @Override
            public void onAdRequestStart(int priority, SdkInfo info, int requestCode) {
                Logger.d("NotificationAdController",
                        "requestNativeAd : startRequestAd  ");
                reportAdRequestTimes(info, requestCode, "native", false);
            }

            @Override
            public void onRequestEnd(SdkInfo info, boolean isSuccess, List<YoYoAd> adList, String errMsg, long requestCode) {
                Logger.d("NotificationAdController",
                        "requestNativeAd : isSuccess = " + isSuccess + " , adList = " + adList + ", errmsg = " + errMsg);
                // A null or empty list counts as failure even if isSuccess is true; success is
                // judged only by the list.
                if (adList != null && !adList.isEmpty()) {
                    reportAdRequestEnd(info, true, "native", null, false);
                    // The loaded ads are cached under the same id that is reported and handed to
                    // the callback.
                    AdCacheManager.getInstance().saveAd(adId, adList);
                    AdStatus.pendingAdId = adId;
                    if (callback != null) {
                        callback.onLoaded(adId, "native", adList);
                    }
                } else {
                    reportAdRequestEnd(info, false, "native", errMsg, false);
                    if (callback != null) {
                        callback.onFail("native");
                    }
                }
                // Clearing the flag here, after both branches, lets the next requestNativeAd call
                // proceed at once rather than waiting out the 60 second window.
                synchronized (lock) {
                    requesting = false;
                }
            }

            @Override
            public void onAdShow(SdkInfo info, int requestCode, long requestId) {
                Logger.d("NotificationAdController",
                        "requestNativeAd : adShow info = " + info + ", requestCode = " + requestCode);
                reportAdExposure(info, "native", false);
                if (callback != null) {
                    callback.onShow("native");
                }
                // Once shown, no ad is pending any more; -1 marks that state.
                AdStatus.pendingAdId = -1;
            }
        });
        // Width is computed before the flag is set, so the throttle window starts right before the
        // actual request.
        int width = getNotificationWidth(ttNoticeBean);
        synchronized (lock) {
            requesting = true;
            lastRequestTime = System.currentTimeMillis();
        }
        // The request runs with the shared static factory and the requestTimes field.
        adRequester.requestAd(adFactory, -2075872054, 1, "悬浮窗广告", width, requestTimes);
        reportAdRequest(adId, "native", false);
    }

    /**
     * callback is called with no null checks in every banner event, so it must be non-null. The
     * network flag only changes which report event names are used.
     */
    public void showBannerAd(final int adId, final ViewGroup mFlowAdContainer, final int flowAdWidth, final boolean network, final NativeAdCallback callback) {
        // Refreshes the stored context to the current activity each time, with the same fallback
        // as the no-arg constructor.
        context = ActivityManager.getInstance().getCurrentActivity();
        if (context == null) {
            context = InitApp.getAppContext();
        }
        final IAdFactory bannerFactory = YoYoAdManager.getAdFactory(context);
        // Replaces the shared factory, so later native requests use this banner factory too.
        adFactory = bannerFactory;
        bannerFactory.setAdBannerListener(new IAdBannerListener() {
            @Override
            public void adSuccess(SdkInfo adInfo, int adType) {
                // The success path runs only when EventReporter.hasReported returns false for the
                // numeric adType turned into a string.
                if (!EventReporter.hasReported(adType + "")) {
                    AdStatus.pendingAdId = adId;
                    reportAdRequestEnd(adInfo, true, "banner", null, network);
                    // Banner ads are added straight into the container, so no ad list is passed.
                    callback.onLoaded(adId, "banner", null);
                }
            }

            @Override
            public void adFail(SdkInfo adInfo, int adType, String msg) {
                reportAdRequestEnd(adInfo, false, "banner", msg, network);
                callback.onFail("banner");
            }

            @Override
            public void adShow(SdkInfo adInfo, int adType) {
                reportAdExposure(adInfo, "banner", network);
                callback.onShow("banner");
                // Mirrors the native path: showing the banner clears the pending id.
                AdStatus.pendingAdId = -1;
            }

            @Override
            public void adDislikeSelected(SdkInfo info, int requestCode, String msg) {
            }

            @Override
            public void adClick(SdkInfo adInfo, int adType) {
                reportAdClick(adInfo, "banner", network);
                callback.onClick("banner");
            }

            @Override
            public void adDismissed(SdkInfo adInfo, int adType) {
                callback.onDismiss("banner");
            }

            @Override
            public void startRequestAd(int priority, SdkInfo info, int adType) {
                reportAdRequestTimes(info, adType, "banner", network);
            }

            @Override
            public Activity getActivity() {
                return null;
            }
        });
        // getBanner runs on a background task, so this method returns, and the request is
        // reported, before the banner request is made.
        TM.postAsync(new Runnable() {
            @Override
            public void run() {
                // The request code is the hash of the current millisecond time as text, so calls
                // in different milliseconds usually get different codes.
                bannerFactory.getBanner(
                        adId,//广告id
                        ("" + System.currentTimeMillis()).hashCode(),//单次请求标识码，用于区分单次请求
                        mFlowAdContainer,//广告容器,用来添加广告view容器
                        flowAdWidth,
                        -1);
            }
        });
        reportAdRequest(adId, "banner", network);
    }

    //******************************   广告相关  **********************************
    private void reportAdRequest(final int adId, final String adType, final boolean network) {
        // Only one sink receives each event: the listener when set, EventReporter otherwise, never
        // both.
        if (actionListener != null) {
            actionListener.onAdRequest(adId, adType);
        } else {
            // Anonymous HashMap subclass filled in its initialiser block; the final parameters are
            // what let the block read them.
            HashMap<String, String> params = new HashMap<String, String>() {{
                put("adId", adId + "");
                put("adType", adType);
            }};
            // The network flag picks between the network banner event name and the notification
            // event name.
            EventReporter.report(network ? "report_network_banner_ad_request" : "report_notification_ad_request", params);
        }
    }

    /**
     * requestTimes here carries the request code from the loader or the banner factory, not the
     * requestTimes field.
     */
    private void reportAdRequestTimes(final SdkInfo sdkInfo, final int requestTimes, final String adType, final boolean network) {
        if (actionListener != null) {
            actionListener.onAdRequestStart(sdkInfo, requestTimes, adType);
        } else {
            HashMap<String, String> params = new HashMap<String, String>() {{
                if (sdkInfo != null) {
                    put("sdkInfo", sdkInfo.toString());
                }
                put("requestTimes", requestTimes + "");
                put("adType", adType);
            }};
            EventReporter.report(network ? "report_network_banner_ad_request2" : "report_notification_ad_request2", params);
        }
    }

    /**
     * sdkInfo and an empty error are left out of the map rather than being stored as null or empty
     * values.
     */
    private void reportAdRequestEnd(final SdkInfo sdkInfo, final boolean isSucceed, final String adType, final String error, final boolean network) {
        if (actionListener != null) {
            actionListener.onAdRequestEnd(sdkInfo, isSucceed, adType, error);
        } else {
            HashMap<String, String> params = new HashMap<String, String>() {{
                if (sdkInfo != null) {
                    put("sdkInfo", sdkInfo.toString());
                }
                put("isSuccess", isSucceed + "");
                put("adType", adType);
                if (!TextUtils.isEmpty(error)) {
                    put("errorMsg", error);
                }
            }};
            EventReporter.report(network ? "report_network_banner_ad_request_end" : "report_notification_ad_request_end", params);
        }
    }


    /**
     * Exposure report: the map holds the adType and, when present, the SDK info text.
     */
    private void reportAdExposure(final SdkInfo sdkInfo, final String adType, final boolean network) {
        if (actionListener != null) {
            actionListener.onAdShow(sdkInfo, adType);
        } else {
            HashMap<String, String> params = new HashMap<String, String>() {{
                if (sdkInfo != null) {
                    put("sdkInfo", sdkInfo.toString());
                }
                put("adType", adType);
            }};
            EventReporter.report(network ? "report_network_banner_ad_exposed" : "report_notification_ad_exposed", params);
        }
    }

    /**
     * Click report, built the same way as the exposure report, with its own pair of event names.
     */
    private void reportAdClick(final SdkInfo sdkInfo, final String adType, final boolean network) {
        if (actionListener != null) {
            actionListener.onAdClick(sdkInfo, adType);
        } else {
            HashMap<String, String> params = new HashMap<String, String>() {{
                if (sdkInfo != null) {
                    put("sdkInfo", sdkInfo.toString());
                }
                put("adType", adType);
            }};
            EventReporter.report(network ? "report_network_banner_ad_click" : "report_notification_ad_click", params);
        }
    }

    /**
     * Picks the ad width in pixels from the notice template type.
     */
    public int getNotificationWidth(NotificationBean bean) {
        int templateType = bean.getNoticeTemplateType();
        // Template types 2 through 6 get the full screen width.
        if (templateType == 2
                || templateType == 3
                || templateType == 4
                || templateType == 5
                || templateType == 6)
            return ScreenUtils.getScreenWidth();
        // Every other type, 0 included, gets the screen width minus 40 dp. For example, a 1080 px
        // wide screen at density 3 gives 1080 - 120 = 960 px.
        return ScreenUtils.getScreenWidth() - DensityUtils.dp2px(InitApp.getAppContext(), 40.0F);
    }
}
