/*
 * Requests the user's attribution source from a remote service, but only when
 * ConfigUtils.isAppStoreVersion passes. On success it stores the source and area type and then
 * refreshes the app and guide configuration. The request runs on the io scheduler and its result
 * is handled on the Android main thread. A "1206" status can trigger one retry after the time
 * deviation is corrected from the server's time. Every failure path, including a thrown error,
 * reports a "report_get_attribution_source_failed" event with a reason.
 */
package xxx.utils;

import android.content.Context;

import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.LogHelper.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import xxx.attribution.AttributionManager;
import xxx.attribution.AttributionReporter;
import xxx.attribution.AttributionSourceResp;
import xxx.base.BasePresenter;

public class AttributionSourceUtils {

    /**
     * needRetryAfterTimeError allows at most one retry, because the recursive call passes false.
     */
    public static void fetch(Context context, boolean needRetryAfterTimeError) {
        if (!ConfigUtils.isAppStoreVersion(context)) {
            Logger.log("UserAttributeSourceUtils", "getUserAttributeSource IS_APP_STORE_VERSION");
            return;
        }
        EventReporter.reportSimpleEvent("report_get_attribution_source_start_request");
        StringBuilder buffer = BasePresenter.createBuilder(context, 1);
        // The appId parameter is appended before the buffer is passed to buildSignedParams, so it
        // is part of the signed input.
        String paramBuffer = "&appId=" + context.getPackageName();
        buffer.append(paramBuffer);
        Logger.log("UserAttributeSourceUtils", "getUserAttributeSource buffer = " + buffer);
        AttributionManager.getInstance()
                .getService(AttributionReporter.class).getAttributionSource(BasePresenter.buildSignedParams(buffer, 3), ShowWay.IS_APP_STORE_VERSION ? "1" : "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        Logger.log("UserAttributeSourceUtils", "getUserAttributeSource result = " + result);
                        // A status of "1000" counts as success. The success event is reported even
                        // when the bean is null or its source is negative, in which case nothing
                        // is stored.
                        if ("1000".equals(result.getResp_status())) {
                            AttributionSourceResp.AttributionSourceBean sourceBean = result.getAttributionSourceBean();
                            if (sourceBean != null && sourceBean.getSource() >= 0) {
                                ConfigUtils.setAttributeSource(sourceBean.getSource());
                                ConfigUtils.setAttributeAreaType(sourceBean.getAreaType());
                                // Config is loaded locally, then the guide configuration is reset,
                                // then remote config is requested, and only then is the guide
                                // configuration loaded again.
                                ConfigUtils.getInstance().loadLocalConfigIfNeeded(context);
                                GuideConfigManager.getInstance().reset(context);
                                ConfigUtils.getInstance().requestConfigIfNeeded(context);
                                GuideConfigManager.getInstance().load(context);
                            }
                            EventReporter.reportSimpleEvent("report_get_attribution_source_request_success");
                        } else {
                            // On a "1206" status with retry still allowed, a positive server
                            // systemTime is saved as the time deviation and the whole fetch runs
                            // again once. Either way, the return skips the generic failure report
                            // below.
                            if (needRetryAfterTimeError &&
                                    "1206".equals(result.getResp_status())) {
                                if (result.getAttributionSourceBean() != null && result.getAttributionSourceBean().getSystemTime() > 0) {
                                    ConfigUtils.setTimeDeviation(result.getAttributionSourceBean().getSystemTime());
                                    fetch(context, false);
                                } else {
                                    Map<String, String> failMap = new HashMap<>();
                                    // The reason text says the time is wrong and the server did
                                    // not return its time.
                                    failMap.put("reason", "时间不对，且服务端未返回服务器时间");
                                    EventReporter.reportEvent("report_get_attribution_source_failed", failMap);
                                }
                                return;
                            }
                            //服务器未返回有效数据
                            Map<String, String> failMap = new HashMap<>();
                            // The reason records the status code that was neither "1000" nor a
                            // handled "1206".
                            failMap.put("reason", result != null ? "error code is " + result.getResp_status() : "result is null");
                            EventReporter.reportEvent("report_get_attribution_source_failed", failMap);
                        }
                    } else {
                        // This branch covers a null response, so the reason recorded is "result is
                        // null".
                        Map<String, String> failMap = new HashMap<>();
                        failMap.put("reason", result != null ? "error code is " + result.getResp_status() : "result is null");
                        EventReporter.reportEvent("report_get_attribution_source_failed", failMap);
                    }
                }, throwable -> {
                    //数据请求失败
                    Map<String, String> failMap = new HashMap<>();
                    // Request or parsing errors from the observable land here, and the throwable's
                    // message becomes the reported reason.
                    failMap.put("reason", throwable.getMessage());
                    EventReporter.reportEvent("report_get_attribution_source_failed", failMap);
                    Logger.log("UserAttributeSourceUtils", "reportAdShow throwable = " + throwable);
                });
    }
}
