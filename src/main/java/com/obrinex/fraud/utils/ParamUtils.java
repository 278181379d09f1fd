package com.obrinex.fraud.utils;

import com.obrinex.fraud.report.EventReporter;
import com.vallaria.ad.bean.SdkInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The values that events carry: the page a report comes "from" (a page key such as
 * "_virus_clean" becomes the function's name) and the "button" that was pressed. Keys with no
 * name are reported as they are. The report* forms send an ad event with them.
 */
public class ParamUtils {
    private static final Map<String, String> PAGE_NAMES = new HashMap<>();

    static {
        PAGE_NAMES.put("_network_speed", "网速测试");
        PAGE_NAMES.put("_clear_app", "电量清理");
        PAGE_NAMES.put("_temperature_cooling", "手机降温");
        PAGE_NAMES.put("memory_speed", "内存加速");
        PAGE_NAMES.put("_clear_garbage", "垃圾清理");
        PAGE_NAMES.put("_virus_clean", "病毒扫描");
        PAGE_NAMES.put("_app_check", "应用升级");
        PAGE_NAMES.put("_security", "安全扫描");
        PAGE_NAMES.put("_safe_wifi", "安全wifi");
        PAGE_NAMES.put("_clear_wechat", "微信清理");
        PAGE_NAMES.put("_data_monitor", "数据监控");
        PAGE_NAMES.put("_ad_clean", "恶意广告");
    }

    /** The name of a page key; the key itself when it has none. */
    public static String getFromParam(String page) {
        String name = page == null ? null : PAGE_NAMES.get(page);
        return name != null ? name : page;
    }

    public static String fromParam(String page) {
        return getFromParam(page);
    }

    public static String getReportParam(String page) {
        return getFromParam(page);
    }

    public static String getParam(String page) {
        return getFromParam(page);
    }

    public static String format(String page) {
        return getFromParam(page);
    }

    public static String formatFrom(String page) {
        return getFromParam(page);
    }

    public static String formatText(String page) {
        return getFromParam(page);
    }

    public static String toReportValue(String page) {
        return getFromParam(page);
    }

    public static String wrapValue(String page) {
        return getFromParam(page);
    }

    public static String getFromName(String page) {
        return getFromParam(page);
    }

    public static String getTypeName(String page) {
        return getFromParam(page);
    }

    public static String getNoticeType(String page) {
        return getFromParam(page);
    }

    public static String getBackText(int button) {
        return getButtonName(button);
    }

    /** The texts of the dialog that asks to stay on a running page: {message, continue button}. */
    public static String[] getBackTips(String page) {
        String name = getFromParam(page);
        return new String[]{name + "还未完成，确定要离开吗？", "继续" + name};
    }

    /**
     * A pressed button: 1 the back arrow of the page, 2 the back key, 3 the home key (the codes
     * ExitCleanDialog reports), others by their number.
     */
    public static String getButtonName(int button) {
        switch (button) {
            case 1:
                return "返回按钮";
            case 2:
                return "返回键";
            case 3:
                return "home键";
            default:
                return String.valueOf(button);
        }
    }

    public static String getButtonParam(int button) {
        return getButtonName(button);
    }

    public static String getParam(int button) {
        return getButtonName(button);
    }

    public static String toReportValue(int button) {
        return getButtonName(button);
    }

    public static String wrapValue(int button) {
        return getButtonName(button);
    }

    public static String formatButton(int button) {
        return getButtonName(button);
    }

    public static String formatNumber(int button) {
        return getButtonName(button);
    }

    public static void reportClick(int adId, SdkInfo sdkInfo, String clickPos, String eventName, String from,
                                   HashMap<String, String> params) {
        EventReporter.reportAdClick(adId, sdkInfo, clickPos, eventName, from, params);
    }

    public static void reportExposure(int adId, SdkInfo sdkInfo, String eventName, String from,
                                      HashMap<String, String> params) {
        EventReporter.reportAdShow(adId, sdkInfo, eventName, from, params);
    }

    public static void reportRequestResult(String eventName, int adId, boolean isSuccess, String errMsg,
                                           SdkInfo sdkInfo, String from, HashMap<String, String> params) {
        EventReporter.reportAdRequestEnd(eventName, adId, isSuccess, errMsg, sdkInfo, from, params);
    }

    public static void reportRequestStart(String eventName, int adId, String from, HashMap<String, String> params) {
        EventReporter.reportAdRequestStart(eventName, adId, from, 0, params);
    }

    public static void reportRequestStartDetail(String eventName, int adId, String from, SdkInfo sdkInfo,
                                                int requestTimes, HashMap<String, String> params) {
        EventReporter.reportAdRequestStartWithSdk(eventName, adId, from, sdkInfo, requestTimes, 0, params);
    }
}
