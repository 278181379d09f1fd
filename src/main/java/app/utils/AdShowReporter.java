/*
 * Reports an ad impression to an attribution server and handles the reply. It builds a query
 * string of base fields plus the ad's details, encrypts it, sends it on an RxJava IO thread and
 * handles the response on the main thread. A parallel map of most of the same fields goes to the
 * event reporter with the start, success and failure events. A 1206 reply that carries a server
 * time corrects the time deviation and retries once. Replies 1000, 1210 and 1211 may replace the
 * stored eCPM map. Replies 1210 and 1211 also refresh remote configs, throttled through the shared
 * lastUpdateTime.
 */
package app.utils;

import android.content.Context;
import android.text.TextUtils;

import ads.attribution.AdReportResp;
import ads.attribution.AttributionApiManager;
import ads.attribution.ReportApi;
import dramerix.base.BasePresenter;

import com.obrinex.fraud.AdSceneMapper;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.ecpm.AdTypeConverter;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.ConfigUtils;
import com.vallaria.ad.bean.SdkInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class AdShowReporter {
    private static final String logTag = "ll\u0399\u0399\u0399";
    /**
     * Set to true once any reported ad has a positive request placement; nothing in this class
     * resets it.
     */
    public static boolean hasRequestPlace = false;
    /**
     * Wall-clock milliseconds of the last config refresh triggered by a 1210 or 1211 reply. The
     * initial 0 lets the first such reply refresh at once.
     */
    public static long lastUpdateTime = 0L;

    /**
     * allowRetry gates the single 1206 retry. The recursive call passes false, so a second 1206
     * goes to the generic failure branch instead of looping.
     */
    public static void reportAdShow(Context context, SdkInfo ad, boolean allowRetry, int showWay) {
        // When network use is not allowed, it returns before any event is reported or any query is
        // built.
        if (!PreferenceUtils.isCanUseNetwork(context)) {
            LogHelper.Logger.d(logTag, "reportAdShow IS_APP_STORE_VERSION");
            return;
        }

        StringBuilder buffer = BasePresenter.buildQuery(context);

        buffer.append("&appId=" + context.getPackageName());

        // Mirrors most query fields for analytics. The subscriber lambdas capture it and add a
        // "reason" entry to it on failure.
        Map<String,String> map=new HashMap<>();

        map.put("displayMode",String.valueOf(showWay));
        buffer.append("&displayMode=" + showWay);

        // With a null ad, only the base query, appId and displayMode are sent.
        if (ad != null) {
            // The query carries the converted ad type, while the map's adType entry further down
            // holds the raw value from getAdType().
            buffer.append("&adType=" + AdTypeConverter.convert(ad.getAdType()));
            buffer.append("&adId=" + ad.getUuAdId());
            // A zero value is treated as absent, so the field is left out of both the query and
            // the map.
            if (ad.getGromoreSourceInt() != 0) {
                buffer.append("&gmAdSource=" + ad.getGromoreSourceInt());

                map.put("gmAdSource",String.valueOf(ad.getGromoreSourceInt()));
            }

            buffer.append("&adSource=" + ad.getSourceInt());
            map.put("adSource",String.valueOf(ad.getSourceInt()));
            if (!TextUtils.isEmpty(ad.getGromoreAdPlaceId())) {
                buffer.append("&gmPlatformAdId=" + ad.getGromoreAdPlaceId());
                map.put("gmPlatformAdId",ad.getGromoreAdPlaceId());
            }

            buffer.append("&platformAdId=" + ad.getAdPlaceId());
            map.put("platformAdId",ad.getAdPlaceId());
            String eCPM = ad.getECPM();
            if (!TextUtils.isEmpty(eCPM)) {
                buffer.append("&ecpm=" + eCPM);
                map.put("ecpm",eCPM);
            }


            // A non-positive placement is sent as 100 in both the query and the map.
            if (ad.getRequestPlace() > 0) {
                buffer.append("&adPlacement=" + ad.getRequestPlace());
                map.put("adPlacement",String.valueOf(ad.getRequestPlace()));
                AdShowReporter.hasRequestPlace = true;
            } else {

                buffer.append("&adPlacement=100");
                map.put("adPlacement",String.valueOf(100));

            }


            // biddingType goes only into the query. Negative values are omitted, while 0 is sent.
            if (ad.getGromoreBiddingType() >= 0) {
                buffer.append("&biddingType=" + ad.getGromoreBiddingType());
            }

            map.put("adType",String.valueOf(ad.getAdType()));
            map.put("adId",String.valueOf(ad.getUuAdId()));

            map.put("apiVersion","1");
            buffer.append("&requestId=" + ad.getRequestIdStr());
            buffer.append("&apiVersion=1");
        }

        LogHelper.Logger.d(logTag, "reportAdShow buffer = " + buffer);

        // Sent before the request, so a 1206 retry emits its own start event as well.
        EventReporter.report("report_ad_show_attribution_start_request", map);

        // The query is passed through BasePresenter.encrypt with mode 3. The second argument is
        // "1" or "0" depending on AdSceneMapper.ShowWay.reportFlag.
        AttributionApiManager.getInstance().create(ReportApi.class)
                .reportAdShow(BasePresenter.encrypt(buffer, 3), AdSceneMapper.ShowWay.reportFlag ? "1" : "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adReportResp -> {
                    if (adReportResp != null) {
                        LogHelper.Logger.d(logTag, "reportAdShow result = " + adReportResp);
                        if ("1000".equals(adReportResp.getResp_status())) {
                            EventReporter.report("report_ad_show_attribution_request_success", map);
                            updateEcpm(adReportResp);

                        } else if (allowRetry && "1206".equals(adReportResp.getResp_status())) {
                            // The retry happens only when the server supplied a positive system
                            // time. Otherwise the 1206 code is reported as a failure.
                            if (adReportResp.getAdReportBean() != null && adReportResp.getAdReportBean().getSystemTime() > 0) {
                                ConfigUtils.setTimeDeviation(adReportResp.getAdReportBean().getSystemTime());
                                reportAdShow(context, ad, false, showWay);
                                // The return skips the failure event, because the retried call
                                // reports its own outcome.
                                return;
                            }
                            map.put("reason", "error code is " + adReportResp.getResp_status());
                            EventReporter.report("report_ad_show_attribution_request_failed", map);
                        } else if ("1210".equals(adReportResp.getResp_status()) || "1211".equals(adReportResp.getResp_status())) {
                            // Refresh the remote configs at most once per minute
                            if (Math.abs(System.currentTimeMillis() - lastUpdateTime) > 60000L) {
                                // Because of the Math.abs check, a clock moved back by more than a
                                // minute also counts as expired. For example, a last update at
                                // 1,000,000 and a current time of 1,061,000 give 61,000 > 60,000,
                                // so both configs reload and the stamp moves to the current time.
                                ConfigUtils.getInstance().requestRemoteConfig(InitApp.getAppContext(), false);
                                CleanConfigUtils.getInstance().getConfigRemote(InitApp.getAppContext(), false);
                                lastUpdateTime = System.currentTimeMillis();
                            }
                            // The eCPM map is applied even though this is not a 1000 reply, but no
                            // success event is sent.
                            updateEcpm(adReportResp);
                        } else {
                            map.put("reason",adReportResp != null ? "error code is " + adReportResp.getResp_status() : "result is null");
                            EventReporter.report("report_ad_show_attribution_request_failed", map);
                        }

                    } else {
                        map.put("reason",adReportResp != null ? "error code is " + adReportResp.getResp_status() : "result is null");
                        EventReporter.report("report_ad_show_attribution_request_failed", map);
                    }

                }, throwable -> {
                    // Request and decoding errors land here, and the throwable's message, which
                    // may be null, becomes the reason.
                    map.put("reason",throwable.getMessage());
                    EventReporter.report("report_ad_show_attribution_request_failed", map);
                    LogHelper.Logger.d(logTag, "reportAdShow throwable = " + throwable);

                });
    }

    /**
     * Replaces the stored eCPM map only when the reply carries a non-empty one, so a missing or
     * empty map keeps the previous values.
     */
    private static void updateEcpm(AdReportResp adReportResp) {
        LogHelper.Logger.d(logTag, "updateEcpm adReportResp = " + adReportResp);
        if (adReportResp != null && adReportResp.getAdReportBean() != null) {
            HashMap<String, Double> ecpmMap = adReportResp.getAdReportBean().getEcpmMap();
            if (ecpmMap != null && ecpmMap.size() > 0) {
                ConfigUtils.getInstance().setEcpmMap(ecpmMap);
            }
        }
    }
}
