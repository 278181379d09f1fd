/*
 * Rate-limits clean features, identified by integer type codes, using intervals from a config bean
 * and timestamps kept in preferences. applyIntervalConfig fills two static maps: one holds the
 * minimum gap between runs, the other the minimum gap between component displays. Until it is
 * called both maps are empty and isInInterval never blocks. markCleanTypeRun and
 * markComponentShown store the current time per type, and isInInterval compares the elapsed time
 * against the matching interval. The remaining methods translate between tags, error codes, type
 * codes and display names.
 */
package com.obrinex.fraud.utils;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.bean.CleanTypeIntervalConfigBean;

import java.util.HashMap;
import java.util.Map;

public class CleanTypeUtils {
    /** 清理类型间隔配置 */
    public static Map<Integer, Long> cleanRunIntervals = new HashMap<>(16);

    /** 清理类型组件展示间隔 */
    public static Map<Integer, Long> cleanShowIntervals = new HashMap<>(16);

    /**
     * 应用清理类型频率配置
     * @param cleanTypeIntervalConfigBean 配置
     */
    public static void applyIntervalConfig(CleanTypeIntervalConfigBean cleanTypeIntervalConfigBean) {
        // A null config leaves both maps exactly as they were; otherwise every type from 1 to 21
        // gets an entry in each map, overwriting earlier values.
        if (cleanTypeIntervalConfigBean == null) {
            return;
        }
        // Config values are minutes; multiplying by 60L * 1000L in long arithmetic turns 30 into
        // 1,800,000 ms without int overflow.
        cleanRunIntervals.put(1, cleanTypeIntervalConfigBean.getObvaLioExecuteInterval() * 60L * 1000L);
        cleanRunIntervals.put(2, cleanTypeIntervalConfigBean.getPhoneAccelerateExecuteInterval() * 60L * 1000L);
        cleanRunIntervals.put(3, cleanTypeIntervalConfigBean.getAntiFraudExecuteInterval() * 60L * 1000L);
        cleanRunIntervals.put(4, cleanTypeIntervalConfigBean.getMalwareCheckExecuteInterval() * 60L * 1000L);
        cleanRunIntervals.put(5, cleanTypeIntervalConfigBean.getWechatCleanExecuteInterval() * 60L * 1000L);
        cleanRunIntervals.put(6, cleanTypeIntervalConfigBean.getVirusCheckExecuteInterval() * 60L * 1000L);
        cleanRunIntervals.put(7, cleanTypeIntervalConfigBean.getNetWorkAccelerateExecuteInterval() * 60L * 1000L);
        cleanRunIntervals.put(8, cleanTypeIntervalConfigBean.getConsumePowerOptimizationExecuteInterval() * 60L * 1000L);
        cleanRunIntervals.put(10, cleanTypeIntervalConfigBean.getMeizuFragmentCleanExecuteInterval() * 60L * 1000L);
        cleanRunIntervals.put(11, cleanTypeIntervalConfigBean.getBatteryHealthProtectExecuteInterval() * 60L * 1000L);
        cleanRunIntervals.put(13, cleanTypeIntervalConfigBean.getPhoneCoolingExecuteInterval() * 60L * 1000L);
        cleanRunIntervals.put(15,
                cleanTypeIntervalConfigBean.getWechatAccountCheckExecuteInterval() * 60L * 1000L);
        cleanRunIntervals.put(16,
                cleanTypeIntervalConfigBean.getPaySecurityExecuteInterval() * 60L * 1000L);
        cleanRunIntervals.put(17,
                cleanTypeIntervalConfigBean.getVirusDepotUpdateExecuteInterval() * 60L * 1000L);
        cleanRunIntervals.put(9,
                cleanTypeIntervalConfigBean.getInstallPackageCleanExecuteInterval() * 60L * 1000L);
        cleanRunIntervals.put(14,
                cleanTypeIntervalConfigBean.getBigFileCleanExecuteInterval() * 60L * 1000L);
        cleanRunIntervals.put(12, cleanTypeIntervalConfigBean.getAppManageExecuteInterval() * 60L * 1000L);
        cleanRunIntervals.put(18, cleanTypeIntervalConfigBean.getVideoCleanExecuteInterval() * 60L * 1000L);
        cleanRunIntervals.put(19, cleanTypeIntervalConfigBean.getWifiSecurityExecuteInterval() * 60L * 1000L);
        cleanRunIntervals.put(20, cleanTypeIntervalConfigBean.getDataMonitorExecuteInterval() * 60L * 1000L);
        cleanRunIntervals.put(21, cleanTypeIntervalConfigBean.getAdCleanExecuteInterval() * 60L * 1000L);

        // Display intervals use the same keys and the same minute-to-ms conversion.
        cleanShowIntervals.put(1, cleanTypeIntervalConfigBean.getObvaLioDisplayInterval() * 60L * 1000L);
        cleanShowIntervals.put(2, cleanTypeIntervalConfigBean.getPhoneAccelerateDisplayInterval() * 60L * 1000L);
        cleanShowIntervals.put(3, cleanTypeIntervalConfigBean.getAntiFraudDisplayInterval() * 60L * 1000L);
        cleanShowIntervals.put(4, cleanTypeIntervalConfigBean.getMalwareCheckDisplayInterval() * 60L * 1000L);
        cleanShowIntervals.put(5, cleanTypeIntervalConfigBean.getWechatCleanDisplayInterval() * 60L * 1000L);
        cleanShowIntervals.put(6, cleanTypeIntervalConfigBean.getVirusCheckDisplayInterval() * 60L * 1000L);
        cleanShowIntervals.put(7, cleanTypeIntervalConfigBean.getNetWorkAccelerateDisplayInterval() * 60L * 1000L);
        cleanShowIntervals.put(8, cleanTypeIntervalConfigBean.getConsumePowerOptimizationDisplayInterval() * 60L * 1000L);
        cleanShowIntervals.put(10, cleanTypeIntervalConfigBean.getMeizuFragmentCleanDisplayInterval() * 60L * 1000L);
        cleanShowIntervals.put(11, cleanTypeIntervalConfigBean.getBatteryHealthProtectDisplayInterval() * 60L * 1000L);
        cleanShowIntervals.put(13, cleanTypeIntervalConfigBean.getPhoneCoolingDisplayInterval() * 60L * 1000L);
        cleanShowIntervals.put(15,
                cleanTypeIntervalConfigBean.getWechatAccountCheckDisplayInterval() * 60L * 1000L);
        cleanShowIntervals.put(16,
                cleanTypeIntervalConfigBean.getPaySecurityDisplayInterval() * 60L * 1000L);
        cleanShowIntervals.put(17,
                cleanTypeIntervalConfigBean.getVirusDepotUpdateDisplayInterval() * 60L * 1000L);
        cleanShowIntervals.put(9,
                cleanTypeIntervalConfigBean.getInstallPackageCleanDisplayInterval() * 60L * 1000L);
        cleanShowIntervals.put(14,
                cleanTypeIntervalConfigBean.getBigFileCleanDisplayInterval() * 60L * 1000L);
        cleanShowIntervals.put(12, cleanTypeIntervalConfigBean.getAppManageDisplayInterval() * 60L * 1000L);
        cleanShowIntervals.put(18, cleanTypeIntervalConfigBean.getVideoCleanDisplayInterval() * 60L * 1000L);
        cleanShowIntervals.put(19, cleanTypeIntervalConfigBean.getWifiSecurityDisplayInterval() * 60L * 1000L);
        cleanShowIntervals.put(20, cleanTypeIntervalConfigBean.getDataMonitorDisplayInterval() * 60L * 1000L);
        cleanShowIntervals.put(21, cleanTypeIntervalConfigBean.getAdCleanDisplayInterval() * 60L * 1000L);
    }

    /**
     * 存储清理类型lastRunTime
     * @param cleanType 清理类型
     */
    public static void markCleanTypeRun(int cleanType) {
        //微信专清
        if (cleanType == 5) {
            PreferenceUtils.setWechatCleanDataSize(0);
        }
        HomeTagManager.markSeenByFeature(cleanType);
        // The key is last_clean_type_run_time_ followed by the type, which isInInterval and
        // getTimeSinceLastRun read back. The time is saved whether or not a run interval is
        // configured for the type.
        PreferenceUtils.savePreference(InitApp.getAppContext(), "last_clean_type_run_time_" + cleanType,
                System.currentTimeMillis());
    }

    /**
     * 存储清理类型展示时间
     * @param cleanType 清理类型
     */
    public static void markComponentShown(int cleanType) {
        // Only types with a display interval get a show time, so nothing is saved before
        // applyIntervalConfig runs; containsKey alone already implies a non-empty map.
        if (cleanShowIntervals.size() > 0) {
            if (cleanShowIntervals.containsKey(cleanType)) {
                LogHelper.Logger.d("CleanTypeUtils", "putCleanTypeComponentLastShowTime cleanType = " + cleanType);
                PreferenceUtils.savePreference(InitApp.getAppContext(),
                        "last_clean_type_component_show_time_" + cleanType,
                        System.currentTimeMillis());
            }
        }
    }

    /**
     * 判断清理类型是否处于频率间隔内
     * @param cleanType 清理类型
     * @return 频率间隔内 true 间隔外 false
     */
    public static boolean isInInterval(int cleanType, String[] displayText) {
        // Returns true when the type must still wait. The run check comes first. Example: with a
        // 30-minute interval and the last run 10 minutes ago, 600,000 <= 1,800,000 gives true. A
        // type that never ran reads 0L, so its elapsed time is the whole epoch time and it passes.
        LogHelper.Logger.d("CleanTypeUtils", "isCleanTypeInInterval cleanType = " + cleanType);
        if (cleanRunIntervals.size() > 0) {
            if (cleanRunIntervals.containsKey(cleanType)) {
                long cleanTypeInterval = cleanRunIntervals.get(cleanType);
                // Math.abs makes a stored time ahead of the clock count by its distance as well,
                // and an elapsed time equal to the interval still blocks.
                if (Math.abs(System.currentTimeMillis() - (Long) PreferenceUtils.getPreference(
                        InitApp.getAppContext(),
                        "last_clean_type_run_time_" + cleanType, 0L))
                        <= cleanTypeInterval) {
                    //在清理间隔内
                    if (displayText != null) {
                        // displayText is an out-parameter: when non-null, its first slot receives
                        // the reason, so it needs a length of at least 1.
                        displayText[0] = "不满足清理类型间隔";
                    }
                    LogHelper.Logger.d("CleanTypeUtils", "不满足清理类型间隔 cleanType = " + cleanType
                            + ", cleanTypeInterval = " + cleanTypeInterval);
                    return true;
                }
            }
        }

        // Reached only when the run check passes. A type in the display map returns here and is
        // blocked unless more than its display interval has passed since it was last shown, so an
        // exact match still blocks. A type in neither map gives false.
        if (cleanShowIntervals.size() > 0) {
            if (cleanShowIntervals.containsKey(cleanType)) {
                long cleanTypeShowInterval = cleanShowIntervals.get(cleanType);
                boolean cleanTypeShowIntervalRet =
                        Math.abs(System.currentTimeMillis() - (Long) PreferenceUtils.getPreference(
                                InitApp.getAppContext(),
                                "last_clean_type_component_show_time_" + cleanType, 0L))
                                > cleanTypeShowInterval;
                if (!cleanTypeShowIntervalRet) {
                    if (displayText != null) {
                        displayText[0] = "不满足清理类型展示间隔";
                    }
                    LogHelper.Logger.d("CleanTypeUtils", "不满足清理类型展示间隔 cleanType = " + cleanType
                            + ", cleanTypeShowInterval = " + cleanTypeShowInterval);
                }
                return !cleanTypeShowIntervalRet;
            }
        }

        return false;
    }

    /**
     * Milliseconds since the last recorded run, or -1 when no run was stored (the 0L default) or
     * the stored value is not positive.
     */
    public static long getTimeSinceLastRun(int cleanType) {
        long lastRunTime = (long) PreferenceUtils.getPreference(
                InitApp.getAppContext(),
                "last_clean_type_run_time_" + cleanType, 0L);
        return lastRunTime <= 0 ? -1 : Math.abs(System.currentTimeMillis() - lastRunTime);
    }

    /**
     * Maps a feature tag to its clean type code. Unknown tags give 0, which has no interval entry,
     * and a null tag makes the string switch throw NullPointerException.
     */
    public static int cleanTypeFromTag(String tag) {
        switch (tag) {
            case "_clear_garbage":
                return 1;
            case "memory_speed":
                return 2;
            case "_clear_app":
                return 8;
            case "_network_speed":
                return 7;
            case "_security":
                return 3;
            case "_app_check":
                return 4;
            case "_clear_wechat":
                return 5;
            case "_virus_clean":
                return 6;
            case "_temperature_cooling":
                return 13;
            case "_safe_wifi":
                return 19;
        }
        return 0;
    }

    /**
     * Display name for a type code. Codes without a case, including 0 and -1, come back as their
     * decimal string, and codes 32 to 38 have names but no interval entries.
     */
    public static String getCleanTypeName(int cleanType) {
        switch (cleanType) {
            case 1:
                return "垃圾清理";
            case 2:
                return "手机加速";
            case 4:
                return "恶意软件检测";
            case 3:
                return "防诈骗";
            case 5:
                return "微信专清";
            case 6:
                return "病毒查杀";
            case 8:
                return "耗电优化";
            case 7:
                return "网络加速";
            case 10:
                return "碎片专清";
            case 9:
                return "安装包清理";
            case 11:
                return "电池健康保护";
            case 12:
                return "应用管理";
            case 13:
                return "手机降温";
            case 14:
                return "大文件清理";
            case 15:
                return "微信账户检测";
            case 16:
                return "支付环境安全";
            case 17:
                return "病毒库更新";
            case 18:
                return "视频专清";
            case 19:
                return "WIFI安全";
            case 20:
                return "流量监控";
            case 21:
                return "广告清理";
            case 32:
                return "系统耗电";
            case 33:
                return "电池修复";
            case 34:
                return "屏幕省电";
            case 35:
                return "过充保护";
            case 36:
                return "电池碎片";
            case 37:
                return "视频耗电优化";
            case 38:
                return "游戏耗电优化";
            default:
                return cleanType + "";
        }
    }

    /**
     * Maps an error code to a clean type code, or to -1 for unlisted codes such as 104, 114 and
     * 124. Some results (1001, 1003, 1010, and 22 to 31) have neither a name in getCleanTypeName
     * nor intervals.
     */
    public static int toCleanType(int errorCode) {
        switch (errorCode) {
            case 100:
                return 2;
            case 101:
                return 13;
            case 102:
                return 11;
            case 103:
                return 15;
            case 105:
                return 6;
            case 106:
                return 5;
            case 107:
                return 17;
            case 108:
                return 16;
            case 109:
                return 9;
            case 110:
                return 12;
            case 111:
                return 18;
            case 112:
                return 14;
            case 113:
                return 1;
            case 115:
                return 3;
            case 116:
                return 4;
            case 117:
                return 8;
            case 118:
                return 7;
            case 119:
                return 10;
            case 120:
                return 19;
            case 121:
                return 1001;
            case 122:
                return 21;
            case 123:
                return 1003;
            case 125:
                return 1010;
            case 126:
                return 22;
            case 127:
                return 23;
            case 128:
                return 24;
            case 129:
                return 25;
            case 130:
                return 26;
            case 131:
                return 28;
            case 132:
                return 27;
            case 133:
                return 29;
            case 134:
                return 30;
            case 135:
                return 31;
            case 136:
                return 20;
            case 137:
                return 32;
            case 138:
                return 33;
            case 139:
                return 34;
            case 140:
                return 35;
            case 141:
                return 36;
            case 142:
                return 37;
            case 143:
                return 38;
            default:
                break;
        }
        return -1;
    }
}
