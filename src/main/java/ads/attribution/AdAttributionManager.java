/*
 * Sends ad attribution events (activation and next-day retention codes) to a remote endpoint, each
 * event type at most once while its stored time stays above zero. reportActiveIfNeed and
 * reportSecondDayActiveIfNeed decide whether an event is due, using sEventTimeCache backed by the
 * "AdAttribution" preference store under keys "eventTime_<type>". When an event is due they call
 * reportAdAttribution, which builds a query string, encrypts it and sends it on an IO thread,
 * handling the result on the main thread. Both decision methods are gated by isNeedEvent, which
 * reads the sEventEnabled switch and a three-day window measured from the activation time held in
 * sActiveTime.
 */
package ads.attribution;

import android.content.Context;
import android.text.TextUtils;

import dramerix.base.BasePresenter;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.hume.readapk.HumeSDK;
import com.obrinex.fraud.AdSceneMapper;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.NetworkUtils2;
import com.obrinex.fraud.utils.TimeUtils3;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class AdAttributionManager {
    /**
     * Twenty-four hours in milliseconds (24 * 60 * 60 * 1000); the retention and three-day windows
     * are multiples of it.
     */
    private static final long ONE_DAY_MILLIS = 86400000L;
    /**
     * Starts false, so isNeedEvent refuses every event until other code sets it true; isNeedEvent
     * sets it back to false once the three-day window has passed. reportAdAttribution itself does
     * not check it.
     */
    public static boolean sEventEnabled = false;
    /**
     * Null means not yet loaded from preferences, 0 means no activation recorded, and any other
     * value is the epoch-millisecond activation time. It is persisted under "eventTime_1001" and
     * set only when a 100101–100106 response reports a match.
     */
    private static Long sActiveTime = null;
    /**
     * In-memory mirror of the "eventTime_<type>" preferences. A missing key means the value must
     * be read from preferences; a value above 0 means the event counts as reported. It is a plain
     * HashMap with no locking.
     */
    private static final Map<Integer, Long> sEventTimeCache = new HashMap<>();

    public static void reportAdAttribution(Context context, int eventType, boolean autoRetry, HashMap<String, String> parameterHashMap) {
        // Returns before any logging of parameters or any request when network use is disallowed.
        if (!PreferenceUtils.isCanUseNetwork(context)) {
            LogHelper.Logger.d("AdAttributionManger", "report IS_APP_STORE_VERSION");
            return;
        }
        LogHelper.Logger.d("AdAttributionManger", "report eventType = " + getEventName(eventType));
        // The base query comes from BasePresenter.buildQuery, and each extra field is appended as
        // "&key=value". Values are appended exactly as given, with no encoding in this method.
        StringBuilder stringBuilder = BasePresenter.buildQuery(context);
        stringBuilder.append("&eventType=" + eventType);
        stringBuilder.append("&appId=" + context.getPackageName());
        stringBuilder.append("&os=" + "android");
        if (parameterHashMap != null) {
            // A null map adds nothing. Keys appear in HashMap iteration order, which has no fixed
            // sequence.
            for (String key : parameterHashMap.keySet()) {
                try {
                    stringBuilder.append("&");
                    stringBuilder.append(key);
                    stringBuilder.append("=");
                    stringBuilder.append(parameterHashMap.get(key));
                } catch (Exception ignored) {

                }
            }
        }
        try {
            // The channel is appended only when it is non-empty. Any exception from HumeSDK leaves
            // it out without failing the report.
            String pkgChannel = HumeSDK.getChannel(context);
            if (!TextUtils.isEmpty(pkgChannel)) {
                stringBuilder.append("&pkgChannel=" + pkgChannel);
            }
        } catch (Exception ignored) {
        }
        LogHelper.Logger.d("AdAttributionManger", "report buffer = " + stringBuilder);
        // The same map is used by both callbacks below, which add a "reason" entry to it on
        // failure.
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("eventType", getEventName(eventType));
        EventReporter.report("report_ad_attribution_start_request", eventMap);
        // The request carries the encrypted query and "1" or "0" from
        // AdSceneMapper.ShowWay.enabled. Because results are observed on the main thread, the
        // static state below is only mutated there.
        AttributionApiManager.getInstance().create(ReportApi.class)
                .reportAttribution(BasePresenter.encrypt(stringBuilder, 3), AdSceneMapper.ShowWay.enabled ? "1" : "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        LogHelper.Logger.d("AdAttributionManger", "report result = " + result);
                        // On status "1000", activation-type events 100101–100106 with
                        // isMatchReport set the activation time, but only if none exists yet. That
                        // time anchors both the retention checks and the three-day cutoff in
                        // isNeedEvent.
                        if ("1000".equals(result.getResp_status())) {
                            EventReporter.report("report_ad_attribution_request_success", eventMap);
                            if (eventType >= 100101 && eventType <= 100106) {
                                if (result.getAdAttributionResultBean() != null && result.getAdAttributionResultBean().isMatchReport()) {
                                    LogHelper.Logger.d("AdAttributionManger", "report sEventActiveTime = " + sActiveTime);
                                    if (sActiveTime == null || sActiveTime == 0L) {
                                        sActiveTime = System.currentTimeMillis();
                                        SPUtils.getInstance("AdAttribution").put("eventTime_1001", sActiveTime);
                                    }
                                }
                            }
                        } else if ("1005".equals(result.getResp_status())) {
                            // Status "1005" is logged to analytics as a failure, but it records
                            // the activation time under exactly the same conditions as "1000".
                            EventReporter.report("report_ad_attribution_request_failed", eventMap);
                            if (eventType >= 100101 && eventType <= 100106) {
                                if (result.getAdAttributionResultBean() != null && result.getAdAttributionResultBean().isMatchReport()) {
                                    LogHelper.Logger.d("AdAttributionManger", "report sEventActiveTime = " + sActiveTime);
                                    if (sActiveTime == null || sActiveTime == 0L) {
                                        sActiveTime = System.currentTimeMillis();
                                        SPUtils.getInstance("AdAttribution").put("eventTime_1001", sActiveTime);
                                    }
                                }
                            }
                        } else {
                            // On "1206" with autoRetry, the server's systemTime (when above 0)
                            // adjusts the time deviation, and the report is sent once more with
                            // autoRetry false. A second "1206" therefore falls through to the
                            // failure branch and does not loop.
                            if (autoRetry && "1206".equals(result.getResp_status())) {
                                if (result.getAdAttributionResultBean() != null && result.getAdAttributionResultBean().getSystemTime() > 0) {
                                    ConfigUtils.setTimeDeviation(result.getAdAttributionResultBean().getSystemTime());
                                }
                                reportAdAttribution(context, eventType, false, parameterHashMap);
                            } else {
                                // Every other status, and "1206" on the retry, is logged as a
                                // failure with the status code as the reason.
                                String reason = "result is null";
                                if (result != null) {
                                    reason = "error code is " + result.getResp_status();
                                }
                                eventMap.put("reason", reason);
                                EventReporter.report("report_ad_attribution_request_failed", eventMap);
                            }
                        }
                    } else {
                        String reason = "result is null";
                        if (result != null) {
                            reason = "error code is " + result.getResp_status();
                        }
                        eventMap.put("reason", reason);
                        EventReporter.report("report_ad_attribution_request_failed", eventMap);
                    }
                }, throwable -> {
                    // The reason may be null if the throwable has no message.
                    eventMap.put("reason", throwable.getMessage());
                    EventReporter.report("report_ad_attribution_request_failed", eventMap);
                    // Zeroing the preference lets a later run treat the event as unreported.
                    // sEventTimeCache keeps its entry, so within this process the event still
                    // counts as reported.
                    SPUtils.getInstance("AdAttribution").put("eventTime_" + eventType, 0L);
                });
    }

    public static void reportActive(Context context, int eventType) {
        // Same as reportActiveIfNeed with no extra query parameters.
        reportActiveIfNeed(context, eventType, null);
    }


    public static void reportActiveIfNeed(Context context, int eventType, HashMap<String, String> parameterHashMap) {
        if (!isNeedEvent()) {
            LogHelper.Logger.d("AdAttributionManger", "reportActiveIfNeed 不需要上报 eventType = " + getEventName(eventType));
            return;
        }

        // The first lookup for a type loads its preference into the cache, so later calls read
        // only memory.
        Long eventTime = sEventTimeCache.get(eventType);
        if (eventTime == null) {
            eventTime = SPUtils.getInstance("AdAttribution").getLong("eventTime_" + eventType, 0);
            sEventTimeCache.put(eventType, eventTime);
        }
        // A value of 0 or below means the event has not been reported yet.
        if (eventTime == null || eventTime <= 0L) {
            //可以上报
            if (eventType == 100101) {
                // For 100101, if an activation time already exists, the four retention events are
                // tried too. Each one applies its own day window and its own check for a previous
                // report.
                if (sActiveTime == null) {
                    sActiveTime = SPUtils.getInstance("AdAttribution").getLong("eventTime_1001", 0);
                }
                if (sActiveTime != null && sActiveTime > 0) {
                    //激活同时一并上报次留
                    reportSecondDayActiveIfNeed(context, 100202);
                    reportSecondDayActiveIfNeed(context, 100205);
                    reportSecondDayActiveIfNeed(context, 100203);
                    reportSecondDayActiveIfNeed(context, 100206);
                }
            }

            // The time is written to preferences and the cache around the send, so repeat calls
            // skip this event even before the response arrives. With no network nothing is
            // written, and a later call tries again.
            if (NetworkUtils2.isNetworkAvailable(context)) {
                long eventReportTime = System.currentTimeMillis();
                SPUtils.getInstance("AdAttribution").put("eventTime_" + eventType, eventReportTime);
                reportAdAttribution(context, eventType, true, parameterHashMap);
                sEventTimeCache.put(eventType, eventReportTime);
            } else {
                LogHelper.Logger.d("AdAttributionManger", "reportActiveIfNeed 无网络 eventType = " + getEventName(eventType));
            }
        } else {
            // An already-reported event chains to follow-ups. For example, 100109 tries 100110
            // through reportActive and retention 100207; 100111 and 100113 both lead to 100208.
            // The chained 100110, 100112 and 100114 have no branch of their own here, so the
            // recursion stops there.
            LogHelper.Logger.d("AdAttributionManger", "reportActiveIfNeed 已经上报过 eventType = " + getEventName(eventType));
            // 激活已上报的情下次留一并上报
            if (eventType == 100101) {
                reportSecondDayActiveIfNeed(context, 100202);
                reportSecondDayActiveIfNeed(context, 100205);
            } else if (eventType == 100104) {
                reportSecondDayActiveIfNeed(context, 100201);
                reportSecondDayActiveIfNeed(context, 100204);
            } else if (eventType == 100109) {
                reportActive(context, 100110);
                reportSecondDayActiveIfNeed(context, 100207);
            } else if (eventType == 100111) {
                reportActive(context, 100112);
                reportSecondDayActiveIfNeed(context, 100208);
            } else if (eventType == 100113) {
                reportActive(context, 100114);
                reportSecondDayActiveIfNeed(context, 100208);
            } else if (eventType == 100121) {
                reportSecondDayActiveIfNeed(context, 100211);
            }
        }
    }

    public static void reportSecondDayActiveIfNeed(Context context, int eventType) {
        if (!isNeedEvent()) {
            LogHelper.Logger.d("AdAttributionManger", "reportSecondDayActiveIfNeed 不需要上报 eventType = " + getEventName(eventType));
            return;
        }

        // Unlike reportActiveIfNeed, a value read from preferences is cached only in the
        // unreported branch. Already-reported types are reread from preferences on each call.
        Long eventTime = sEventTimeCache.get(eventType);
        if (eventTime == null) {
            eventTime = SPUtils.getInstance("AdAttribution").getLong("eventTime_" + eventType, 0);
        }
        if (eventTime == null || eventTime <= 0L) {
            sEventTimeCache.put(eventType, eventTime);
            //判断是否激活过
            long activeTime = getActiveTime(eventType);
            if (activeTime == 0L) {
                LogHelper.Logger.d("AdAttributionManger", "reportSecondDayActiveIfNeed 激活还未上报不报次留 eventType = " + getEventName(eventType));
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            LogHelper.Logger.d("AdAttributionManger", "activeTime = " + activeTime + ", currentTimeMillis = " + currentTimeMillis);
            // These types are judged by TimeUtils3 rather than elapsed milliseconds. If
            // isToday(activeTime) holds, the method returns and the event stays pending; if
            // isTomorrow(activeTime) fails, the event is marked expired.
            if (eventType == 100201 || eventType == 100202 || eventType == 100203 || eventType == 100207 || eventType == 100208 || eventType == 100211) {
                //应用内次留判断是不是今天
                if (TimeUtils3.isToday(activeTime)) {
                    //还在今天不能次留
                    LogHelper.Logger.d("AdAttributionManger", "reportSecondDayActiveIfNeed 还在一天内不报次留 eventType = " + getEventName(eventType));
                    return;
                }
                if (!TimeUtils3.isTomorrow(activeTime)) {
                    //超过一天不能次留
                    LogHelper.Logger.d("AdAttributionManger", "reportSecondDayActiveIfNeed 大于2天不报次留 eventType = " + getEventName(eventType));
                    eventTime = SPUtils.getInstance("AdAttribution").getLong("eventTime_" + eventType, currentTimeMillis);
                    // Putting the current time in the cache makes later calls in this process
                    // treat the event as done. The preference is not written, so after a restart
                    // the check runs again.
                    sEventTimeCache.put(eventType, currentTimeMillis);
                    return;
                }
            } else {
                // The remaining types (100204, 100205, 100206 and any others) are judged by
                // elapsed time. With activation at T, a call at T+30h passes both checks and
                // reports. A call at T+10h returns and waits, and one at T+50h marks the event
                // expired. Exactly 24h or exactly 48h still reports.
                if (Math.abs(currentTimeMillis - activeTime) < ONE_DAY_MILLIS) {
                    //还在一天内
                    LogHelper.Logger.d("AdAttributionManger", "reportSecondDayActiveIfNeed 还在一天内不报次留 eventType = " + getEventName(eventType));
                    return;
                }
                if (Math.abs(currentTimeMillis - activeTime) > ONE_DAY_MILLIS * 2) {
                    //超过2天
                    LogHelper.Logger.d("AdAttributionManger", "reportSecondDayActiveIfNeed 大于2天不报次留 eventType = " + getEventName(eventType));
                    eventTime = SPUtils.getInstance("AdAttribution").getLong("eventTime_" + eventType, currentTimeMillis);
                    sEventTimeCache.put(eventType, currentTimeMillis);
                    return;
                }
            }
            //可以上报
            if (NetworkUtils2.isNetworkAvailable(context)) {
                // The time is stored before sending, as in reportActiveIfNeed. Only a transport
                // error resets the preference to 0.
                SPUtils.getInstance("AdAttribution").put("eventTime_" + eventType, currentTimeMillis);
                sEventTimeCache.put(eventType, currentTimeMillis);
                reportAdAttribution(context, eventType, true, null);
            } else {
                LogHelper.Logger.d("AdAttributionManger", "reportSecondDayActiveIfNeed 无网络 eventType = " + getEventName(eventType));
            }
        } else {
            LogHelper.Logger.d("AdAttributionManger", "reportSecondDayActiveIfNeed 已经上报过 eventType = " + getEventName(eventType));
        }
    }

    /**
     * Types 100201 and 100204 measure from the 100104 event time and cache that value. Every other
     * type measures from sActiveTime, loaded from "eventTime_1001". Either path returns 0 when
     * nothing is stored.
     */
    private static long getActiveTime(int eventType) {
        if (eventType == 100201 || eventType == 100204) {
            Long activeTime = sEventTimeCache.get(100104);
            if (activeTime == null) {
                activeTime = SPUtils.getInstance("AdAttribution").getLong("eventTime_100104", 0);
                sEventTimeCache.put(100104, activeTime);
            }
            return activeTime;
        }
        if (sActiveTime == null) {
            sActiveTime = SPUtils.getInstance("AdAttribution").getLong("eventTime_1001", 0);
        }
        return sActiveTime;
    }

    private static String getEventName(int eventType) {
        // Used for logs and for the "eventType" analytics field. Codes without a case fall back to
        // their decimal string, so 100207 yields "100207".
        String eventName = String.valueOf(eventType);
        switch (eventType) {
            case 1001:
                eventName = "激活";
                break;
            case 1002:
                eventName = "次留";
                break;
            case 1003:
                eventName = "关键行为";
                break;
            case 100101:
                eventName = "激活_2第一次在前台";
                break;
            case 100102:
                eventName = "激活_第一次请求广告";
                break;
            case 100103:
                eventName = "激活_第一次展示广告";
                break;
            case 100104:
                eventName = "激活_应用启动";
                break;
            case 100105:
                eventName = "激活_走完自有权限";
                break;
            case 100106:
                eventName = "激活_走完系统权限";
                break;
            case 100107:
                eventName = "激活_开屏曝光";
                break;
            case 100108:
                eventName = "激活_插屏曝光";
                break;
            case 100109:
                eventName = "激活_2原生首次曝光";
                break;
            case 100110:
                eventName = "激活_2原生再次曝光";
                break;
            case 100111:
                eventName = "激活_2插屏首次曝光";
                break;
            case 100112:
                eventName = "激活_2插屏再次曝光";
                break;
            case 100113:
                eventName = "激活_应用内插屏首次曝光";
                break;
            case 100114:
                eventName = "激活_应用内插屏再次曝光";
                break;
            case 100115:
                eventName = "激活_进程启动";
                break;
            case 100120:
                eventName = "激活_支付宝rta接口返回";
                break;
            case 100121:
                eventName = "激活_支付宝提现";
                break;
            case 100122:
                eventName = "激活_支付宝rta_新用户";
                break;
            case 100123:
                eventName = "激活_支付宝rta_沉流用户";
                break;
            case 100124:
                eventName = "激活_支付宝rta_空";
                break;
            case 100201:
                eventName = "次留_T+1天应用内应用在前台";
                break;
            case 100202:
                eventName = "次留_T+1天2应用在前台";
                break;
            case 100203:
                eventName = "次留_T+1天应用后台活跃";
                break;
            case 100204:
                eventName = "次留_24H后应用内应用在前台";
                break;
            case 100205:
                eventName = "次留_24H后2应用在前台";
                break;
            case 100206:
                eventName = "次留_24H后应用后台活跃";
                break;
            case 100211:
                eventName = "次留_支付宝提现";
                break;
        }
        return eventName;
    }

    public static boolean isNeedEvent() {
        // The checks run in order: network permission, then the sEventEnabled switch, then the
        // three-day window.
        if (!PreferenceUtils.isCanUseNetwork(InitApp.getAppContext())) {
            LogHelper.Logger.d("AdAttributionManger", "isNeedEvent IS_APP_STORE_VERSION");
            return false;
        }
        if (!sEventEnabled) {
            return false;
        }
        if (sActiveTime == null) {
            sActiveTime = SPUtils.getInstance("AdAttribution").getLong("eventTime_1001", 0);
        }
        // 激活超过3天后不再上报
        if (sActiveTime > 0 && Math.abs(System.currentTimeMillis() - sActiveTime) > ONE_DAY_MILLIS * 3) {
            sEventEnabled = false;
            return false;
        }
        return true;
    }
}
