/*
 * Asks the attribution server for the user's attribution source and applies it. It sends an
 * encrypted query built from buildQuery with argument 1 plus appId, using the same IO-thread and
 * main-thread split as ad reports. On a 1000 reply with a non-negative source, it stores the
 * source and area type, loads local configs, then requests remote configs for both ConfigUtils and
 * CleanConfigUtils. A 1206 reply with a server time corrects the time deviation and retries once.
 * Events are reported at start and on success or failure.
 */
package app.utils;

import android.content.Context;

import ads.attribution.AttributionApiManager;
import ads.attribution.AttributionSourceResp;
import ads.attribution.ReportApi;
import dramerix.base.BasePresenter;

import com.obrinex.fraud.AdSceneMapper;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.ConfigUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class AttributionSourceUtils {
    /**
     * The retry passes allowRetry as false, so at most one extra request follows a 1206 reply.
     */
    public static void fetchUserAttributeSource(Context context, boolean allowRetry) {
        // Returns before the start event or any query is built when network use is not allowed.
        if (!PreferenceUtils.isCanUseNetwork(context)) {
            LogHelper.Logger.d("UserAttributeSourceUtils", "getUserAttributeSource IS_APP_STORE_VERSION");
            return;
        }

        EventReporter.report("report_get_attribution_source_start_request");

        StringBuilder buffer = BasePresenter.buildQuery(context,  1);

        buffer.append("&appId=" + context.getPackageName());

        LogHelper.Logger.d("UserAttributeSourceUtils", "getUserAttributeSource buffer = " + buffer);

        AttributionApiManager.getInstance().create(ReportApi.class)
                .fetchSource(BasePresenter.encrypt(buffer, 3), AdSceneMapper.ShowWay.reportFlag ? "1" : "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(attributionSourceResp -> {
                    if (attributionSourceResp != null) {
                        LogHelper.Logger.d("UserAttributeSourceUtils", "getUserAttributeSource result = " + attributionSourceResp);
                        if ("1000".equals(attributionSourceResp.getResp_status())) {
                            AttributionSourceResp.AttributionSourceBean attributionSourceBean = attributionSourceResp.getAttributionSourceBean();
                            // A missing bean or negative source stores nothing and loads no
                            // configs, yet the success event is still reported below.
                            if (attributionSourceBean != null && attributionSourceBean.getSource() >= 0) {
                                ConfigUtils.setAttributeSource(attributionSourceBean.getSource());
                                ConfigUtils.setAttributeAreaType(attributionSourceBean.getAreaType());
                                // Local data for both config holders is loaded first, and then
                                // each holder's remote request is made.
                                ConfigUtils.getInstance().loadLocalConfigIfNeeded(context);
                                CleanConfigUtils.getInstance().loadLocalDataIfNeed(context);

                                ConfigUtils.getInstance().requestConfigIfNeeded(context);
                                CleanConfigUtils.getInstance().getConfigRemoteIfNeed(context);
                            }
                            EventReporter.report("report_get_attribution_source_request_success");
                        } else if (allowRetry && "1206".equals(attributionSourceResp.getResp_status())) {
                            // Time correction and retry happen only when the server sent a
                            // positive system time. Otherwise a failure with a fixed reason is
                            // reported.
                            if (attributionSourceResp.getAttributionSourceBean() != null && attributionSourceResp.getAttributionSourceBean().getSystemTime() > 0) {
                                ConfigUtils.setTimeDeviation(attributionSourceResp.getAttributionSourceBean().getSystemTime());
                                fetchUserAttributeSource(context, false);
                            } else {
                                Map<String, String> map = new HashMap<>();
                                map.put("reason", "\u65f6\u95f4\u4e0d\u5bf9\uff0c\u4e14\u670d\u52a1\u7aef\u672a\u8fd4\u56de\u670d\u52a1\u5668\u65f6\u95f4");
                                EventReporter.report("report_get_attribution_source_failed", map);

                            }
                            // Ends handling here, so a retried call reports its own success or
                            // failure alone.
                            return;

                        } else {
                            // Covers every other status code, including 1206 once retries are
                            // disabled.
                            Map<String, String> map = new HashMap<>();
                            map.put("reason", attributionSourceResp != null ? "error code is " + attributionSourceResp.getResp_status() : "result is null");
                            EventReporter.report("report_get_attribution_source_failed", map);
                        }
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("reason", attributionSourceResp != null ? "error code is " + attributionSourceResp.getResp_status() : "result is null");
                        EventReporter.report("report_get_attribution_source_failed", map);
                    }

                }, throwable -> {
                    // Request and decoding errors are reported with the throwable's message as the
                    // reason.
                    Map<String, String> map = new HashMap<>();
                    map.put("reason", throwable.getMessage());
                    EventReporter.report("report_get_attribution_source_failed", map);
                    LogHelper.Logger.d("UserAttributeSourceUtils", "reportAdShow throwable = " + throwable);
                });
    }
}
