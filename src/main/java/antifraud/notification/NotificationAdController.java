/*
 * Requests native ads for notifications and banner ads, and reports each stage of an ad's life
 * either to an AdReporter or, when none is set, as EventReporter events. requestNotificationAd
 * builds a NativeAdPresenter whose listener caches a loaded list in AdCacheManager under the ad id
 * and relays results to the caller's AdCallback. requestBannerAd installs a listener on an ad
 * factory and loads the banner on a background task. Both paths set
 * NotificationScheduler.floatingNotifyId to the ad id on load and back to -1 on show. Native
 * requests share a static pending flag and timestamp, guarded by lock, so a new one is skipped
 * while another is pending and under 60 seconds old.
 */
package antifraud.notification;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.Presenter.NativeAdPresenter;
import app.marker.RequestCallback;

import com.blankj.utilcode.util.ScreenUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.bean.NotificationBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.AdCacheManager;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.NotificationScheduler;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdBannerListener;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoAdManager;
import com.vallaria.ad.utils.ActivityManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.qiyi.basecore.taskmanager.TM;

public class NotificationAdController {
    private Context context;
    private NativeAdPresenter adLoader;
    /**
     * When null, every report method falls back to EventReporter with an event name picked by the
     * home-page flag; when set, it receives the same stages without that flag.
     */
    private AdReporter adListener = null;

    /**
     * Results for the caller; the native path passes "native" to onAdFail, while the banner path
     * passes the SDK error text.
     */
    public interface AdCallback {
        void onAdClick(String adType);
        void onAdLoaded(int adId, String adType, List<YoYoAd> adList);
        void onAdShow(String adType);
        void onAdFail(String errmsg);
        void onAdDismissed(String adType);
    }

    private int requestIndex;
    /**
     * Static, so the pending flag and time are shared by every instance, the singleton included;
     * set before a native request and cleared when its load result arrives.
     */
    private static boolean requestPending;
    private static long lastRequestTime;

    private final Object lock = new Object();

    /**
     * Shared factory; each constructor call and each banner request overwrites it with a new one.
     */
    private static IAdFactory adFactory;

    /**
     * Optional sink for ad lifecycle stages that takes the place of EventReporter events when
     * present.
     */
    public interface AdReporter {
        void onAdRequest(int adId, String adType);

        void onRequestTimes(SdkInfo sdkInfo, int requestTimes, String adType);

        void onRequestEnd(SdkInfo sdkInfo, boolean isSuccess, String adType, String errorMsg);

        void onAdExposed(SdkInfo sdkInfo, String adType);

        void onAdClick(SdkInfo sdkInfo, String adType);
    }

    public NotificationAdController(Context context) {
        this.context = context;
        adFactory = YoYoAdManager.getAdFactory(InitApp.getAppContext());
    }

    /**
     * Used by the singleton. It takes the application context, so the process-wide instance holds
     * no activity.
     */
    public NotificationAdController() {
        context = InitApp.getAppContext();

        adFactory = YoYoAdManager.getAdFactory(InitApp.getAppContext());
    }

    /**
     * The holder class is only initialized on the first call, so the instance is created lazily
     * and once.
     */
    public static NotificationAdController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void requestNotificationAd(NotificationBean notificationBean, final AdCallback callback) {

        synchronized (lock) {
            // A pending request blocks new ones only while it is younger than 60 seconds; after
            // that the stale flag is overridden. Math.abs keeps a clock moved backwards from
            // giving a negative gap: with lastRequestTime 30 s ahead of now the gap is 30000 ms
            // and the call still returns, while a request started 75 s ago with no result lets
            // this one proceed.
            if (requestPending) {
                long sinceLastRequest = Math.abs(lastRequestTime - System.currentTimeMillis());

                if (sinceLastRequest < 60 * 1000) {
                    LogHelper.Logger.i("NotificationAdController", "requestFinishAdIfNeed ing");
                    return;
                }
            }
            requestPending = true;
            lastRequestTime = System.currentTimeMillis();
        }

        final int adId = notificationBean.getAdId();
        adLoader = new NativeAdPresenter(context, new RequestCallback.RequestListener() {
            @Override
            public void onAdLoad(SdkInfo sdkInfo, boolean isSuccess, List<YoYoAd> adList, String errmsg, long reqTime) {
                LogHelper.Logger.d("NotificationAdController", "requestNativeAd : isSuccess = " + isSuccess + " , adList = " + adList + ", errmsg = " + errmsg);
                // Success is judged by a non-empty list, not by isSuccess: isSuccess true with an
                // empty list is reported as a failure and calls onAdFail.
                if (adList != null && adList.size() > 0) {
                    reportAdRequestEnd(sdkInfo, true, "native", null, false);
                    AdCacheManager.getInstance().saveAd(adId, adList);
                    // Marks this ad id as ready for the floating notification; onAdShow resets it
                    // to -1.
                    NotificationScheduler.floatingNotifyId = adId;
                    if (callback != null) {
                        callback.onAdLoaded(adId, "native", adList);
                    }
                } else {
                    reportAdRequestEnd(sdkInfo, false, "native", errmsg, false);
                    if (callback != null) {
                        // The callback gets the ad type here, not errmsg.
                        callback.onAdFail("native");
                    }
                }
                // Clearing the flag on every load result, success or failure, lets the next
                // request run without waiting out the 60 seconds; if no result ever arrives, the
                // flag stays set until that window lapses.
                synchronized (lock) {
                    requestPending = false;
                }
            }

            @Override
            public void onAdShow(SdkInfo sdkInfo, int requestid, long showTime) {
                LogHelper.Logger.d("NotificationAdController", "requestNativeAd : adShow info = " + sdkInfo + ", requestCode = " + requestid);
                reportAdExposed(sdkInfo, "native", false);
                if (callback != null) {
                    callback.onAdShow("native");
                }
                NotificationScheduler.floatingNotifyId = -1;
            }

            @Override
            public void onAdClick(SdkInfo sdkInfo) {
                LogHelper.Logger.d("NotificationAdController", "requestNativeAd : onAdClick");
                reportAdClick(sdkInfo, "native", false);
                if (callback != null) {
                    callback.onAdClick("native");
                }
            }

            @Override
            public void onStartRequestAd(int requestCode, SdkInfo sdkInfo, int requestTimes) {
                LogHelper.Logger.d("NotificationAdController", "requestNativeAd : startRequestAd  ");
                reportRequestTimes(sdkInfo, requestTimes, "native", false);
            }
        });

        int adWidth = calculateAdWidth(notificationBean);
        // Sets the flag and time again right before dispatch, so the 60-second window counts from
        // the actual request rather than from entry.
        synchronized (lock) {
            requestPending = true;
            lastRequestTime = System.currentTimeMillis();
        }

        adLoader.requestAd(adId, -2075872054, 1, "悬浮窗广告", adWidth, requestIndex);
        reportAdRequest(adId, "native", false);
    }

    /**
     * Unlike the native path there is no pending guard, and callback is used without a null check,
     * so callers must pass one.
     */
    public void requestBannerAd(final int adId, final ViewGroup rootGroup, int adWidth, final boolean isHomePage, final AdCallback callback) {
        // Prefers the foreground activity for the banner SDK, falling back to the application
        // context when there is none.
        Context bannerContext = ActivityManager.getInstance().getCurrentActivity();
        if (bannerContext == null) {
            bannerContext = InitApp.getAppContext();
        }
        final IAdFactory bannerFactory = YoYoAdManager.getAdFactory(bannerContext);
        // Replaces the shared factory, so later readers of adFactory see this banner factory.
        adFactory = bannerFactory;
        bannerFactory.setAdBannerListener(new IAdBannerListener() {
            @Override
            public void adSuccess(SdkInfo sdkInfo, int requestCode) {
                // Repeated success reports for one request code are dropped, so the marker and
                // onAdLoaded fire once per request.
                if (EventReporter.isDuplicate(requestCode + "")) {
                    return;
                }
                NotificationScheduler.floatingNotifyId = adId;
                reportAdRequestEnd(sdkInfo, true, "banner", null, isHomePage);
                // Banners carry no ad list; the view group was handed to getBanner instead.
                callback.onAdLoaded(adId, "banner", null);
            }

            @Override
            public void adShow(SdkInfo sdkInfo, int requestCode) {
                reportAdExposed(sdkInfo, "banner", isHomePage);
                callback.onAdShow("banner");
                NotificationScheduler.floatingNotifyId = -1;
            }

            @Override
            public void adClick(SdkInfo sdkInfo, int requestCode) {
                reportAdClick(sdkInfo, "banner", isHomePage);
                callback.onAdClick("banner");
            }

            @Override
            public void adDismissed(SdkInfo sdkInfo, int requestCode) {
                callback.onAdDismissed("banner");
            }

            @Override
            public void adFail(SdkInfo sdkInfo, int requestCode, String errorMsg) {
                reportAdRequestEnd(sdkInfo, false, "banner", errorMsg, isHomePage);
                callback.onAdFail(errorMsg);
            }

            @Override
            public void adDislikeSelected(SdkInfo sdkInfo, int requestCode, String String) {

            }

            @Override
            public void startRequestAd(int requestCode, SdkInfo sdkInfo, int requestTimes) {
                reportRequestTimes(sdkInfo, requestTimes, "banner", isHomePage);
            }

            // No activity is handed to the SDK through this listener.
            @Override
            public Activity getActivity() {
                return null;
            }
        });
        // getBanner runs on a TM background task, so this method returns before loading starts and
        // the request event below may be reported first.
        TM.postAsync(new Runnable() {
            @Override
            public void run() {
                // The request code is the hash of the current millisecond time written as a
                // decimal string; adSuccess checks this code for duplicates.
                bannerFactory.getBanner(adId, ("" + System.currentTimeMillis()).hashCode(), rootGroup,
                        adWidth, -1);
            }
        });

        reportAdRequest(adId, "banner", isHomePage);

    }

    /**
     * Every report method follows one pattern: forward to adListener if present, else build a
     * string map and send an event named by isHome, e.g. a home-page banner request becomes
     * report_network_banner_ad_request, and the native path, which always passes false,
     * report_notification_ad_request.
     */
    private void reportAdRequest(final int adId, final String adType, final boolean isHome) {
        if (adListener != null) {
            adListener.onAdRequest(adId, adType);
        } else {
            // Double-brace initialization: an anonymous HashMap subclass filled in its initializer
            // from the captured final parameters.
            Map<String, String> map = new HashMap<String, String>() {{
                put("adId", String.valueOf(adId));
                put("adType", adType);
            }};
            EventReporter.report(isHome ? "report_network_banner_ad_request" : "report_notification_ad_request", map);
        }
    }

    private void reportRequestTimes(final SdkInfo sdkInfo, final int requestTimes, final String adType, final boolean isHome) {
        if (adListener != null) {
            adListener.onRequestTimes(sdkInfo, requestTimes, adType);
        } else {
            Map<String, String> map = new HashMap<String, String>() {{
                // sdkInfo is left out of the map when null rather than stored as null.
                if (sdkInfo != null) {
                    put("sdkInfo", sdkInfo.toString());
                }
                put("requestTimes", String.valueOf(requestTimes));
                put("adType", adType);
            }};
            EventReporter.report(isHome ? "report_network_banner_ad_request2" : "report_notification_ad_request2", map);
        }
    }

    private void reportAdRequestEnd(final SdkInfo sdkInfo, final boolean isSuccess, final String adType, final String errorMsg, final boolean isHome) {
        if (adListener != null) {
            adListener.onRequestEnd(sdkInfo, isSuccess, adType, errorMsg);
        } else {
            Map<String, String> map = new HashMap<String, String>() {{
                if (sdkInfo != null) {
                    put("sdkInfo", sdkInfo.toString());
                }
                put("isSuccess", isSuccess + "");
                put("adType", adType);
                // errorMsg is only added when non-empty, so a successful end carries no error key.
                if (!TextUtils.isEmpty(errorMsg)) {
                    put("errorMsg", errorMsg);
                }
            }};
            EventReporter.report(isHome ? "report_network_banner_ad_request_end" : "report_notification_ad_request_end", map);
        }
    }

    private void reportAdExposed(final SdkInfo sdkInfo, final String adType, final boolean isHome) {
        if (adListener != null) {
            adListener.onAdExposed(sdkInfo, adType);
        } else {
            Map<String, String> map = new HashMap<String, String>() {{
                if (sdkInfo != null) {
                    put("sdkInfo", sdkInfo.toString());
                }
                put("adType", adType);
            }};
            EventReporter.report(isHome ? "report_network_banner_ad_exposed" : "report_notification_ad_exposed", map);
        }
    }

    private void reportAdClick(final SdkInfo sdkInfo, final String adType, final boolean isHome) {
        if (adListener != null) {
            adListener.onAdClick(sdkInfo, adType);
        } else {
            Map<String, String> map = new HashMap<String, String>() {{
                if (sdkInfo != null) {
                    put("sdkInfo", sdkInfo.toString());
                }
                put("adType", adType);
            }};
            EventReporter.report(isHome ? "report_network_banner_ad_click" : "report_notification_ad_click", map);
        }
    }

    /**
     * Width in pixels for the native ad: template types 2 through 6 take the full screen width,
     * any other type the width minus 40 dp. On a 1080-pixel screen, type 4 gives 1080 and type 1
     * gives 1080 less the pixel value of 40 dp.
     */
    public int calculateAdWidth(NotificationBean temp) {
        int noticeTemplateType = temp.getNoticeTemplateType();
        if (noticeTemplateType == 2 || noticeTemplateType == 3 || noticeTemplateType == 4
                || noticeTemplateType == 5 || noticeTemplateType == 6) {
            return ScreenUtils.getScreenWidth();
        }
        return ScreenUtils.getScreenWidth() - DensityUtils.dp2px(InitApp.getAppContext(), 40.0F);
    }

    private static class InstanceHolder {
        private static final NotificationAdController INSTANCE = new NotificationAdController();
    }
}
