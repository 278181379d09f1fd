/*
 * Wraps the Alipay-related server calls and the client SDK authorisation flow. requestSign and
 * requestTrans build the shared base query from BasePresenter, append their own parameters and
 * encrypt it into the sign header. They deliver results on the main thread through callbacks, and
 * on status 1206 they store the server time and may retry once. quickLogin runs the SDK
 * authorisation on a pooled thread and stores the returned user id. The RTA type is cached in
 * static fields backed by the "alipay" preferences store, refreshed by fetchRta under two
 * throttles, and read through getRtaType, which can also start a refresh.
 */
package alipay.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import dramerix.alipay.api.AlipayApi;
import dramerix.alipay.bean.AliTransResp;
import dramerix.alipay.bean.PayResult;
import ads.attribution.AdAttributionManager;
import dramerix.base.BasePresenter;

import com.alipay.sdk.app.AuthTask;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.RetrofitManager;
import com.vallaria.ad.utils.Aes;
import com.vallaria.yoyoplat.util.DeviceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlipayUtils {

    /**
     * Millis of the last RTA type result, loaded lazily from preferences. requestRtaTypeIfNeeded
     * uses it for its query-interval throttle.
     */
    private static Long rtaTypeTime;

    /**
     * Millis at which the last RTA request was started. It blocks a new request for 60 seconds
     * whether or not the previous one has finished.
     */
    private static Long rtaRequestStartTime;

    /**
     * Cached RTA type: 1 and 2 come from the tags tag_a0001 and tag_a0002, and 3 is the fallback.
     * It stays null until it is first read or saved.
     */
    private static Integer rtaType;
    /**
     * Millis of the previous getRtaType call, kept in memory only. It starts at 0, so the first
     * call after process start always passes the five-minute check.
     */
    private static long lastRtaCheckTime;

    /**
     * Fetches an Alipay signing URL and hands it to the callback on the main thread. An empty
     * appId or pid fails synchronously on the caller's thread, before any request. resendOnFail
     * allows one retry after status 1206, because the recursive call passes false.
     */
    public static void requestSign(final Context context, final String appId, final String pid, final boolean resendOnFail, final SignCallback callback) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) {
            if (callback != null) {
                callback.onError("appId or pid is null");
            }
            return;
        }

        // type=1 follows the base query, and the whole query is encrypted with version 1 to match
        // the cryptVersion header "1".
        StringBuilder query = BasePresenter.buildQuery(context);
        query.append("&appId=")
                .append(appId)
                .append("&pid=")
                .append(pid)
                .append("&type=")
                .append(1);
        Logger.d("AlipayUtils", "getAliSignatureUrl appId = " + appId + ", pid = " + pid);

        RetrofitManager.getDefaultRetrofit().create(AlipayApi.class)
                .getAliSignature(BasePresenter.encrypt(query, 1), "1")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Logger.d("AlipayUtils", "aliSignature result = " + result);

                    if (result == null) {
                        if (callback != null) {
                            callback.onError("result is null");
                        }
                        return;
                    }

                    // Success needs status 1000 and a non-empty URL. A 1000 response with a
                    // missing bean or an empty URL falls through to the error branch.
                    if ("1000".equals(result.getResp_status()) && result.getAliSignBean() != null && !TextUtils.isEmpty(result.getAliSignBean().getUrl())) {
                        if (callback != null) {
                            callback.onSuccess(result.getAliSignBean().getUrl());
                        }
                    } else {
                        // The clock deviation is stored even when resendOnFail is false and no
                        // retry follows.
                        if ("1206".equals(result.getResp_status()) && result.getAliSignBean() != null && result.getAliSignBean().getSystemTime() > 0) {
                            //同步服务端时间
                            ConfigUtils.setTimeDeviation(result.getAliSignBean().getSystemTime());
                            if (resendOnFail) {
                                requestSign(context, appId, pid, false, callback);
                                return;
                            }
                        }
                        if (callback != null) {
                            callback.onError("status = " + result.getResp_status() + ", " + "ErrorCode = " + result.getErrorCode());
                        }
                    }
                }, throwable -> {
                    // Network and parsing failures arrive here on the main thread. The callback
                    // gets only the throwable message, which may be null.
                    Logger.e("AlipayUtils", "aliSignature throwable = " + throwable);
                    if (callback != null) {
                        callback.onError(throwable.getMessage());
                    }
                });
    }

    /**
     * Runs the blocking authV2 call on a cached pool thread, so the caller's thread is not held,
     * and posts every outcome back to the UI thread. Success needs result code 200 and status
     * 9000.
     */
    public static void quickLogin(final Activity activity, final String authInfo, final LoginCallback callback) {
        ThreadUtils.getCachedPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.d("AlipayUtils", "quickLogin run ");

                    // AuthTask is built on the worker thread with the caller's activity, and
                    // authV2 blocks this thread until the authorisation returns.
                    AuthTask authTask = new AuthTask(activity);

                    // 调用授权接口，获取授权结果
                    Map<String, String> map = authTask.authV2(authInfo, true);
                    // The failure branch checks map for null to choose its message.
                    PayResult payResult = new PayResult(map);
                    Logger.d("AlipayUtils", "quickLogin payResult = " + payResult);
                    if ("200".equals(payResult.getResultCode()) && "9000".equals(payResult.getResultStatus())) {
                        Logger.d("AlipayUtils", "quickLogin payResult = " + payResult.toString());
                        final String userId = payResult.getUserId();
                        if (!TextUtils.isEmpty(userId)) {
                            // The id is saved before the callback is posted, so the callback can
                            // already read it under the key AlipayUserId.
                            SPUtils.getInstance().put("AlipayUserId", userId);
                        }
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResult(true, payResult);
                                }
                            }
                        });
                    } else {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    if (map != null) {
                                        callback.onError("resultCode = " + payResult.getResultCode() + ", resultStatus = " + payResult.getResultStatus());
                                    } else {
                                        callback.onError("payResult is null");
                                    }
                                }
                            }
                        });
                    }
                } catch (Throwable e) {
                    Logger.d("AlipayUtils", "quickLogin Exception = " + e);
                    // Any throwable from the SDK or from parsing is reported as an error on the UI
                    // thread instead of ending the pool task silently.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError("error msg = " + e.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 请求支付宝交易信息
     *
     * @param context    context
     * @param appId      支付宝应用app id
     * @param identity   用户标识
     * @param resendOnJs 接口请求失败重发
     * @param callback   请求结果回调函数
     */
    public static void requestTrans(final Context context, final String appId, final String identity, final boolean resendOnJs, final TransCallback callback) {
        // Passes 0 for limitType and receiveType, which leaves both out of the query.
        requestTrans(context, appId, identity, 0, 0, resendOnJs, callback);
    }

    /**
     * 请求支付宝交易信息
     *
     * @param context     context
     * @param appId       支付宝应用app id
     * @param identity    用户标识
     * @param limitType   领取类型
     * @param receiveType 领取逻辑类型
     * @param resendOnJs  接口请求失败重发
     * @param callback    请求结果回调函数
     */
    public static void requestTrans(final Context context, final String appId, final String identity, int limitType, int receiveType, final boolean resendOnJs, final TransCallback callback) {
        // An empty appId or identity fails synchronously with a null bean, before any request.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(identity)) {
            if (callback != null) {
                callback.onError("appId or identity is null", null);
            }
            return;
        }

        StringBuilder query = BasePresenter.buildQuery(context);
        query.append("&appId=")
                .append(appId)
                .append("&identity=")
                .append(identity);

        // Both types must be positive to be sent. If either is 0 or negative, neither is appended.
        if (limitType > 0 && receiveType > 0) {
            query.append("&limitType=")
                    .append(limitType)
                    .append("&receiveType=")
                    .append(receiveType);
        }

        Logger.d("AlipayUtils", "getAliSignatureUrl appId = " + appId + ", identity = " + identity);

        RetrofitManager.getDefaultRetrofit().create(AlipayApi.class)
                .getAliTrans(BasePresenter.encrypt(query, 1), "1")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result == null) {
                        if (callback != null) {
                            callback.onError("result is null", null);
                        }
                        return;
                    }

                    Logger.d("AlipayUtils", "aliTrans result = " + result);

                    // Status 1000 with a bean counts as success. The callback fires first, then
                    // the RTA type carried in the response is cached and attribution events are
                    // reported.
                    if ("1000".equals(result.getResp_status()) && result.getAliTransBean() != null) {
                        if (callback != null) {
                            callback.onSuccess(result.getAliTransBean());
                        }

                        List<String> rtaInfoList = result.getAliTransBean().getRtaInfoList();
                        // Only the first tag counts: tag_a0001 gives 1, tag_a0002 gives 2, and
                        // anything else or an empty list gives 3. For example, ["tag_a0002",
                        // "tag_a0001"] yields 2.
                        int rtaType = 3;
                        if (rtaInfoList != null && rtaInfoList.size() > 0) {
                            String rtaInfo = rtaInfoList.get(0);
                            if ("tag_a0001".equals(rtaInfo)) {
                                rtaType = 1;
                            } else if ("tag_a0002".equals(rtaInfo)) {
                                rtaType = 2;
                            } else {
                                rtaType = 3;
                            }
                        }
                        // Saving the time restarts the query-interval throttle in
                        // requestRtaTypeIfNeeded, so a trans response also counts as a fresh RTA
                        // result.
                        saveRtaTypeTime();
                        saveRtaType(rtaType);
                        HashMap<String, String> params = new HashMap<>();
                        if (result.getAliTransBean() != null) {
                            params.put("amount", result.getAliTransBean().getAmount());
                        }
                        // receiveType is reported even when it was 0 and so left out of the query.
                        params.put("receiveType", String.valueOf(receiveType));
                        params.put("rtaType", String.valueOf(rtaType));
                        // Each success reports two events with the same params: the one for its
                        // type here and 100121 below.
                        if (rtaType == 1) {
                            AdAttributionManager.reportActiveIfNeed(InitApp.getAppContext(), 100122, params);
                        } else if (rtaType == 2) {
                            AdAttributionManager.reportActiveIfNeed(InitApp.getAppContext(), 100123, params);
                        } else if (rtaType == 3) {
                            AdAttributionManager.reportActiveIfNeed(InitApp.getAppContext(), 100124, params);
                        }
                        AdAttributionManager.reportActiveIfNeed(InitApp.getAppContext(), 100121, params);
                    } else {
                        if ("1206".equals(result.getResp_status()) && result.getAliTransBean() != null && result.getAliTransBean().getSystemTime() > 0) {
                            //同步服务端时间
                            ConfigUtils.setTimeDeviation(result.getAliTransBean().getSystemTime());
                            // The retry keeps the caller's types and passes resendOnJs=false, so
                            // at most one retry happens.
                            if (resendOnJs) {
                                requestTrans(context, appId, identity, limitType, receiveType, false, callback);
                                return;
                            }
                        }
                        // Without a retry, the callback still gets the response bean when one
                        // exists, so callers can read data from a failed status.
                        if (callback != null) {
                            callback.onError("status = " + result.getResp_status() + ", " + "ErrorCode = " + result.getErrorCode(), result != null && result.getAliTransBean() != null ? result.getAliTransBean() : null);
                        }
                    }
                }, e -> {
                    // Transport failures pass a null bean.
                    Logger.e("AlipayUtils", "submitUserAppInfo throwable = " + e);
                    if (callback != null) {
                        callback.onError(e.getMessage(), null);
                    }
                });
    }

    /**
     * Reads preferences only on the first call, and after that the static field is used.
     * saveRtaTypeTime keeps the two in step, and a missing key reads as 0.
     */
    private static long getRtaTypeTime() {
        if (rtaTypeTime == null) {
            rtaTypeTime = SPUtils.getInstance("alipay").getLong("get_rta_type_time", 0L);
        }
        return rtaTypeTime;
    }

    private static void saveRtaTypeTime() {
        rtaTypeTime = System.currentTimeMillis();
        SPUtils.getInstance("alipay").put("get_rta_type_time", rtaTypeTime);
    }

    /**
     * Returns 0 when no request was ever started, and 0 never trips the 60-second check.
     */
    private static long getRtaRequestStartTime() {
        if (rtaRequestStartTime == null) {
            rtaRequestStartTime = SPUtils.getInstance("alipay").getLong("start_get_rta_type_time", 0L);
        }
        return rtaRequestStartTime;
    }

    private static void saveRtaRequestStartTime() {
        rtaRequestStartTime = System.currentTimeMillis();
        SPUtils.getInstance("alipay").put("start_get_rta_type_time", rtaRequestStartTime);
    }

    /**
     * Updates memory and preferences together, so later getRtaType calls and a restarted process
     * see the same value.
     */
    public static void saveRtaType(int rta) {
        rtaType = rta;
        SPUtils.getInstance("alipay").put("rta_type", rtaType);
    }

    /**
     * Returns the cached type at once, defaulting to 3 when nothing was stored. If more than five
     * minutes passed since the previous call, it also starts a refresh with no callback, whose
     * result only reaches later calls.
     */
    public static int getRtaType() {
        if (rtaType == null) {
            rtaType = SPUtils.getInstance("alipay").getInt("rta_type", 3);
        }
        long curTimeStamp = System.currentTimeMillis();
        // Math.abs also counts a clock set backwards as elapsed time.
        if (Math.abs(curTimeStamp - lastRtaCheckTime) > 5 * 60 * 1000L) {
            Logger.d("AlipayUtils", "getRtaType getRtaTypeIfNeed");
            AlipayUtils.requestRtaTypeIfNeeded(InitApp.getAppContext(), false, null);
        }
        // Updated on every call, so calls kept less than five minutes apart never start a refresh.
        lastRtaCheckTime = curTimeStamp;
        return rtaType;
    }


    /**
     * Two throttles guard the fetch: no request within 60 seconds of the last start, and none
     * within the query interval, in minutes, of the last result. For example, with an interval of
     * 30, a result saved 10 minutes ago makes it return early. The callback is not called on these
     * early returns.
     */
    public static void requestRtaTypeIfNeeded(final Context context, boolean resendOnJs, final RtaCallback callback) {
        long requestStartTime = getRtaRequestStartTime();
        long nowTime = System.currentTimeMillis();
        if (Math.abs(nowTime - requestStartTime) < 60 * 1000L) {
            Logger.d("AlipayUtils", "getRtaTypeIfNeed 在开始请求间隔内");
            return;
        }
        if (Math.abs(nowTime - getRtaTypeTime()) < AlipayTaskUtils.getQueryInterval() * 60000L) {
            Logger.d("AlipayUtils", "getRtaTypeIfNeed 在请求间隔内");
            return;
        }
        fetchRta(context, resendOnJs, callback);
    }

    /**
     * Returns silently when the device has neither IMEI nor OAID, without calling the callback or
     * saving a start time.
     */
    public static void fetchRta(final Context context, boolean resendOnJs, final RtaCallback callback) {
        String imei = DeviceInfo.getValidImei(context);
        String oaid = InitApp.getInstance().getOAID();
        Logger.d("AlipayUtils", "rta imei = " + imei + ", oaid = " + oaid);
        if (TextUtils.isEmpty(imei) && TextUtils.isEmpty(oaid)) {
            Logger.d("AlipayUtils", "rta imei and oaid is null ");
            return;
        }
        EventReporter.report("report_rta_request_start");
        // The start time is saved before sending, so a request that fails or never answers still
        // blocks new ones for 60 seconds.
        saveRtaRequestStartTime();


        // Unlike the other requests, the base query is AES-encoded here and sent to a separate
        // host through getRta.
        StringBuilder query = BasePresenter.buildQuery(context);
        String param = String.valueOf(query);
        String signatureUrl = Aes.encode(param, "YOUR_AES_KEY");
        RetrofitManager.getRetrofit("https://api.example").create(AlipayApi.class)
                .getRta(signatureUrl)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Logger.d("AlipayUtils", "getRtaType result = " + result);

                    if (result == null) {
                        if (callback != null) {
                            callback.onError("result is null");
                        }
                        Map<String, String> eventParam = new HashMap<String, String>();
                        eventParam.put("errorMsg", "result is null");
                        EventReporter.report("report_rta_request_failed", eventParam);
                        return;
                    }

                    if ("1000".equals(result.getResp_status()) && result.getRtaBean() != null) {
                        // Uses the same first-tag mapping as requestTrans. rtaParamType keeps the
                        // raw tag, or the string "null" when the list is empty, for the success
                        // event.
                        int rtaTypeForParam = 3;
                        String rtaParamType = "null";
                        List<String> rtaInfoList = result.getRtaBean().getRtaInfoList();
                        if (rtaInfoList != null && rtaInfoList.size() > 0) {
                            String rtaInfo = rtaInfoList.get(0);
                            rtaParamType = rtaInfo;
                            if ("tag_a0001".equals(rtaInfo)) {
                                rtaTypeForParam = 1;
                            } else if ("tag_a0002".equals(rtaInfo)) {
                                rtaTypeForParam = 2;
                            }
                        }
                        // The cache is updated before the callback, so getRtaType inside onSuccess
                        // already returns the new type.
                        saveRtaTypeTime();
                        saveRtaType(rtaTypeForParam);
                        if (callback != null) {
                            callback.onSuccess(result.getRtaBean().isRequiredFlow(), rtaTypeForParam);
                        }
                        Map<String, String> eventParam = new HashMap<String, String>();
                        eventParam.put("rtaType", String.valueOf(rtaParamType));
                        eventParam.put("isRequiredFlow", String.valueOf(result.getRtaBean().isRequiredFlow()));
                        EventReporter.report("report_rta_request_success", eventParam);

                        HashMap<String, String> params = new HashMap<>();
                        params.put("rtaType", String.valueOf(rtaTypeForParam));
                        AdAttributionManager.reportActiveIfNeed(InitApp.getAppContext(), 100120, params);
                    } else {
                        // A non-1000 status or a missing bean gives the callback and the failure
                        // event the same message.
                        String errorMsg = "status = " + result.getResp_status() + ", " + "ErrorCode = " + result.getErrorCode();
                        if (callback != null) {
                            callback.onError(errorMsg);
                        }
                        Map<String, String> eventParam = new HashMap<String, String>();
                        eventParam.put("errorMsg", errorMsg);
                        EventReporter.report("report_rta_request_failed", eventParam);
                    }
                }, throwable -> {
                    // The callback and the failure event both get the throwable message.
                    Logger.e("AlipayUtils", "getRtaType throwable = " + throwable);
                    if (callback != null) {
                        callback.onError(throwable.getMessage());
                    }
                    Map<String, String> eventParam = new HashMap<String, String>();
                    eventParam.put("errorMsg", throwable.getMessage());
                    EventReporter.report("report_rta_request_failed", eventParam);
                });
    }

    /**
     * 请求alipay签名回调
     */
    public interface SignCallback {

        /**
         * Called on the main thread after a request, but synchronously on the caller's thread when
         * validation fails.
         */
        void onError(String message);

        void onSuccess(String url);
    }

    /**
     * 请求支付宝交易信息回调
     */
    public interface TransCallback {

        void onSuccess(AliTransResp.AliTransBean result);

        /**
         * result is the response bean when the server answered with a failing status, otherwise
         * null.
         */
        void onError(String message, AliTransResp.AliTransBean result);
    }

    public interface LoginCallback {
        /**
         * Called on the UI thread, and only with true.
         */
        void onResult(boolean success, PayResult payResult);

        void onError(String errorMsg);
    }

    public interface RtaCallback {
        /**
         * requiredFlow comes from the response and rtaType is 1, 2 or 3. Neither method fires when
         * a throttle or missing device ids skip the request.
         */
        void onSuccess(boolean requiredFlow, int rtaType);

        void onError(String errorMsg);
    }
}
