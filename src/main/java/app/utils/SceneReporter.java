/*
 * Maps an integer feature type to a display title, a pair of exit-dialog texts and several numeric
 * codes, and sends analytics events through EventReporter. Most scene reports put the title from
 * getTitle under "from", while detail-page reports put a fixed label under "name". In both cases
 * the caller's params are merged in afterwards, so a caller key named "from" or "name" replaces
 * the built-in value. getDialogTexts reads Android string resources through the context from
 * InitApp and keeps the result for each type in a static SparseArray that all callers share.
 * Unknown types fall back to a generic title, the rubbish-clean dialog texts and a default code in
 * each lookup.
 */
package app.utils;

import android.util.SparseArray;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.DeviceBrand;
import com.obrinex.fraud.utils.ParamUtils;
import com.obrinex.fraud.utils.RandomUtils;

import java.util.HashMap;

public class SceneReporter {
    // Per type: [0] dialog content, [1] cancel button text
    public static SparseArray<String[]> dialogTextCache = new SparseArray<>();

    /**
     * Types 19 and 23 share a title, and so do 15 and 24. Any unlisted type, such as 26 or 39,
     * gets the generic one-click clean title. Type 27 is the only title built from a resource,
     * formatted with the device brand, so the InitApp context must already be available.
     */
    public static String getTitle(int type) {
        if (type == 18) return "支付环境检测";
        else if (type == 17) return "微信账号检测";
        else if (type == 19 || type == 23) return "病毒库升级";
        else if (type == 11) return "微信专清";
        else if (type == 16) return "大文件清理";
        else if (type == 15 || type == 24) return "视频清理";
        else if (type == 5) return "安装包清理";
        else if (type == 7) return "图片清理";
        else if (type == 28) return "网络加速";
        else if (type == 29) return "防诈骗检测";
        else if (type == 30) return "恶意软件检测";
        else if (type == 31) return "耗电优化";
        else if (type == 25) return "垃圾清理";
        else if (type == 32) return "WiFi安全";
        else if (type == 27)
            return InitApp.getAppContext().getString(R.string.item_mz_fragment_clean_title, DeviceBrand.getDeviceBrand());
        else if (type == 33) return "小图片清理";
        else if (type == 34) return "电池健康保护";
        else if (type == 36) return "手机降温";
        else if (type == 9) return "手机加速";
        else if (type == 35) return "病毒查杀";
        else if (type == 37) return "广告清理";
        else if (type == 38) return "碎片整理";
        else if (type == 41) return "WiFi测速";
        else if (type == 42) return "WiFi加速";
        else if (type == 43) return "防蹭网检测";
        else if (type == 44) return "网络监测";
        else if (type == 45) return "支付安全保护";
        else if (type == 46) return "网络耗电";
        else if (type == 47) return "系统网络安全";
        else if (type == 48) return "上传优化";
        else if (type == 49) return "下载优化";
        else if (type == 50) return "丢包优化";
        else if (type == 51) return "流量监控";
        else if (type == 52) return "系统耗电";
        else if (type == 53) return "电池修复";
        else if (type == 54) return "屏幕省电";
        else if (type == 55) return "过充保护";
        else if (type == 56) return "电池碎片";
        else if (type == 57) return "视频耗电优化";
        else if (type == 58) return "游戏耗电优化";
        // Fallback for every type not matched above, so the method never returns null.
        return "一键清理";
    }

    /**
     * Returns the cached array itself rather than a copy, so a caller that writes into it changes
     * what every later call for that type sees. On a cache miss it starts from the rubbish-clean
     * resource IDs, overrides them by type, then resolves and stores the texts. Example: type 33
     * reuses type 7's image-clean IDs, and type 25 sets the same IDs as the defaults.
     */
    public static String[] getDialogTexts(int type) {
        String[] cache = dialogTextCache.get(type);
        if (cache == null) {
            cache = new String[2];
            int contentID = R.string.clean_rubbish_exit_dialog_content;
            int cancelID = R.string.clean_rubbish_exit_dialog_cancel_button;
            // Only read when contentID has been cleared to 0, which only the type 38 branch does.
            String content = null;
            if (type == 18) {
                contentID = R.string.detect_pay_exit_dialog_content;
                cancelID = R.string.detect_pay_exit_dialog_cancel_button;
            } else if (type == 17) {
                contentID = R.string.detect_account_exit_dialog_content;
                cancelID = R.string.detect_account_exit_dialog_cancel_button;
            } else if (type == 19 || type == 23) {
                contentID = R.string.safe_upgrade_exit_dialog_content;
                cancelID = R.string.safe_upgrade_exit_dialog_cancel_button;
            } else if (type == 11) {
                contentID = R.string.clean_wechat_exit_dialog_content;
                cancelID = R.string.clean_wechat_exit_dialog_cancel_button;
            } else if (type == 16) {
                contentID = R.string.big_file_exit_dialog_content;
                cancelID = R.string.big_file_exit_dialog_cancel_button;
            } else if (type == 15 || type == 24) {
                contentID = R.string.video_clean_exit_dialog_content;
                cancelID = R.string.video_clean_exit_dialog_cancel_button;
            } else if (type == 5) {
                contentID = R.string.apk_clean_exit_dialog_content;
                cancelID = R.string.apk_clean_exit_dialog_cancel_button;
            } else if (type == 7) {
                contentID = R.string.image_clean_exit_dialog_content;
                cancelID = R.string.image_clean_exit_dialog_cancel_button;
            } else if (type == 28) {
                contentID = R.string.network_scan_exit_dialog_content;
                cancelID = R.string.network_scan_exit_dialog_cancel_button;
            } else if (type == 29) {
                contentID = R.string.fraud_prevention_exit_dialog_content;
                cancelID = R.string.fraud_prevention_exit_dialog_cancel_button;
            } else if (type == 30) {
                contentID = R.string.malware_check_exit_dialog_content;
                cancelID = R.string.malware_check_exit_dialog_cancel_button;
            } else if (type == 31) {
                contentID = R.string.power_scan_exit_dialog_content;
                cancelID = R.string.power_scan_exit_dialog_cancel_button;
            } else if (type == 33) {
                contentID = R.string.image_clean_exit_dialog_content;
                cancelID = R.string.image_clean_exit_dialog_cancel_button;
            } else if (type == 25) {
                contentID = R.string.clean_rubbish_exit_dialog_content;
                cancelID = R.string.clean_rubbish_exit_dialog_cancel_button;
            } else if (type == 32) {
                contentID = R.string.safe_wifi_exit_dialog_content;
                cancelID = R.string.safe_wifi_exit_dialog_cancel_button;
            } else if (type == 27) {
                contentID = R.string.fragment_clean_exit_dialog_content;
                cancelID = R.string.fragment_clean_exit_dialog_cancel_button;
            } else if (type == 34) {
                contentID = R.string.power_saving_exit_dialog_content;
                cancelID = R.string.power_saving_exit_dialog_cancel_button;
            } else if (type == 36) {
                contentID = R.string.cooling_exit_dialog_content;
                cancelID = R.string.cooling_exit_dialog_cancel_button;
            } else if (type == 9) {
                contentID = R.string.app_scan_exit_dialog_content;
                cancelID = R.string.app_scan_exit_dialog_cancel_button;
            } else if (type == 35) {
                contentID = R.string.clean_virus_exit_dialog_content;
                cancelID = R.string.clean_virus_exit_dialog_cancel_button;
            } else if (type == 37) {
                contentID = R.string.ad_clean_exit_dialog_content;
                cancelID = R.string.ad_clean_exit_dialog_cancel_button;
            } else if (type == 38) {
                // Type 38 is the only type whose content is formatted rather than fixed. It
                // inserts a random KB count drawn by RandomUtils.randomInt with bounds 1000 and
                // 2500. contentID is then set to 0 so that the step below uses this preformatted
                // string instead of looking up a resource.
                int totalKB = RandomUtils.randomInt(1000, 2500);
                content = InitApp.getAppContext().getString(R.string.fragment_arrange_exit_dialog_content, String.valueOf(totalKB));
                cancelID = R.string.fragment_arrange_exit_dialog_cancel_button;
                contentID = 0;
            }
            // Android never assigns resource ID 0, so 0 safely marks "content already built".
            if (contentID == 0) cache[0] = content;
            else cache[0] = InitApp.getAppContext().getString(contentID);
            // The cancel text always comes from a resource, including for type 38.
            cache[1] = InitApp.getAppContext().getString(cancelID);
            // The cache key is the raw type, so 19 and 23, for example, get separate entries
            // holding equal text.
            dialogTextCache.put(type, cache);
        }
        return cache;
    }

    /**
     * 扫描进行中页面曝光时上报
     */
    public static void reportScanningExposure(int type, HashMap<String, String> params) {
        // The double-brace idiom creates an anonymous HashMap subclass whose initializer runs put
        // and putAll. Because the method is static, the map holds no enclosing instance, only the
        // captured type and params. When params is null or empty, only "from" is sent.
        EventReporter.report("report_inner_scanning_exposure", new HashMap<String, String>() {
            {
                put("from", SceneReporter.getTitle(type));
                if (params != null && params.size() > 0) putAll(params);
            }
        });
    }

    /**
     * 再次扫描曝光时上报
     */
    public static void reportScanAgainExposure(int type, HashMap<String, String> params) {
        EventReporter.report("report_inner_scan_again_exposure", new HashMap<String, String>() {
            {
                put("from", SceneReporter.getTitle(type));
                if (params != null && params.size() > 0) putAll(params);
            }
        });
    }

    /**
     * 扫描完成曝光时上报
     */
    public static void reportScannedExposure(int type, boolean isShowDialog, HashMap<String, String> params) {
        EventReporter.report("report_inner_scanned_exposure", new HashMap<String, String>() {
            {
                put("from", SceneReporter.getTitle(type));
                // The boolean is sent as the string "true" or "false".
                put("isShowDialog", String.valueOf(isShowDialog));
                if (params != null && params.size() > 0) putAll(params);
            }
        });
    }

    /**
     * 扫描进行中的点击上报
     */
    public static void reportScanningClick(int type, int button, HashMap<String, String> params) {
        EventReporter.report("report_inner_scanning_click", new HashMap<String, String>() {
            {
                // The button number is turned into a name by ParamUtils.getButtonName and sent
                // under "button". The result-back event sends the same kind of name under "reason"
                // instead.
                put("button", ParamUtils.getButtonName(button));
                put("from", SceneReporter.getTitle(type));
                if (params != null && params.size() > 0) putAll(params);
            }
        });
    }

    /**
     * 过度页面曝光时上报
     */
    public static void reportTransitionExposure(int type, HashMap<String, String> params) {
        EventReporter.report("report_inner_transition_exposure", new HashMap<String, String>() {
            {
                put("from", SceneReporter.getTitle(type));
                if (params != null && params.size() > 0) putAll(params);
            }
        });
    }

    /**
     * 结果页面曝光时上报
     */
    public static void reportResultExposure(int type, HashMap<String, String> params) {
        EventReporter.report("report_inner_result_exposure", new HashMap<String, String>() {
            {
                put("from", SceneReporter.getTitle(type));
                if (params != null && params.size() > 0) putAll(params);
            }
        });
    }

    /**
     * 结果页面返回点击时上报
     */
    public static void reportResultBackClickById(int type, int button, HashMap<String, String> params) {
        // Resolves the title here so that type-based and title-based callers emit identical
        // result-back events.
        reportResultBackClick(getTitle(type), button, params);
    }

    /**
     * 结果页面返回点击时上报
     */
    public static void reportResultBackClick(String title, int button, HashMap<String, String> params) {
        // The title is used exactly as given, so it need not be one that getTitle produces. A null
        // title is stored as a null value, which HashMap allows.
        EventReporter.report("report_inner_result_back_click", new HashMap<String, String>() {
            {
                put("from", title);
                put("reason", ParamUtils.getButtonName(button));
                if (params != null && params.size() > 0) putAll(params);
            }
        });
    }

    /**
     * 大文件详情页面曝光时上报
     */
    public static void reportBigFileDetailExposure(HashMap<String, String> params) {
        EventReporter.report("report_big_file_detail_exposure", new HashMap<String, String>() {
            {
                // Detail-page events identify the page by a fixed label under "name" rather than a
                // type title under "from".
                put("name", "大文件");
                if (params != null && params.size() > 0) putAll(params);
            }
        });
    }

    /**
     * 大文件删除按钮点击时上报
     *
     * @param count 点击次数
     */
    public static void reportBigFileDeleteClick(int count, HashMap<String, String> params) {
        // Only the event name depends on count. A count of 1 or less, including 0 or a negative
        // value, reports the first-click event, and any count of 2 or more reports the
        // second-click event. Example: count 3 still sends the second-click event.
        String event = count > 1 ? "report_big_file_delete_button_second_click" : "report_big_file_delete_button_click";
        EventReporter.report(event, new HashMap<String, String>() {
            {
                put("name", "大文件");
                if (params != null && params.size() > 0) putAll(params);
            }
        });
    }

    /**
     * 安装包管理详情页面曝光时上报
     */
    public static void reportApkDetailExposure(HashMap<String, String> params) {
        EventReporter.report("report_apk_detail_exposure", new HashMap<String, String>() {
            {
                put("name", "安装包清理");
                if (params != null && params.size() > 0) putAll(params);
            }
        });
    }

    /**
     * 安装包删除按钮点击时上报
     *
     * @param count 点击次数
     */
    public static void reportApkDeleteClick(int count, HashMap<String, String> params) {
        // Uses the same count rule as the big-file delete report: more than 1 selects the
        // second-click event.
        String event = count > 1 ? "report_apk_delete_button_second_click" : "report_apk_delete_button_click";
        EventReporter.report(event, new HashMap<String, String>() {
            {
                put("name", "安装包清理");
                if (params != null && params.size() > 0) putAll(params);
            }
        });
    }

    /**
     * app管理详情页面曝光时上报
     */
    public static void reportAppManagerDetailExposure(HashMap<String, String> params) {
        EventReporter.report("report_app_manager_detail_exposure", new HashMap<String, String>() {
            {
                put("name", "应用管理");
                if (params != null && params.size() > 0) putAll(params);
            }
        });
    }


    /**
     * APP管理删除按钮点击时上报
     *
     * @param count 点击次数
     */
    public static void reportAppManagerDeleteClick(int count, HashMap<String, String> params) {
        // Uses the same count rule: more than 1 selects the second-click event, otherwise the
        // first-click event.
        String event = count > 1 ? "report_app_manager_delete_button_second_click" : "report_app_manager_delete_button_click";
        EventReporter.report(event, new HashMap<String, String>() {
            {
                put("name", "应用管理");
                if (params != null && params.size() > 0) putAll(params);
            }
        });
    }

    /**
     * Some types share a code: 19 and 23 both give 9, and 16 and 33 both give 15. Types with no
     * entry, such as 7, 15, 24 and 25, fall through to 1. No listed type returns 1, so here 1
     * always means "not listed".
     */
    public static int getTypeCode(int type) {
        if (type == 18) return 6;
        if (type == 11) return 7;
        if (type == 17) return 8;
        if (type == 19 || type == 23) return 9;
        if (type == 16) return 15;
        if (type == 5) return 18;
        if (type == 28) return 11;
        if (type == 29) return 12;
        if (type == 30) return 14;
        if (type == 31) return 13;
        if (type == 33) return 15;
        if (type == 32) return 16;
        if (type == 27) return 10;
        if (type == 34) return 3;
        if (type == 36) return 5;
        if (type == 9) return 2;
        if (type == 35) return 4;
        if (type == 37) return 17;
        if (type == 38) return 19;
        if (type == 41) return 21;
        if (type == 42) return 22;
        if (type == 43) return 23;
        if (type == 44) return 24;
        if (type == 45) return 25;
        if (type == 46) return 26;
        if (type == 47) return 27;
        if (type == 48) return 28;
        if (type == 49) return 29;
        if (type == 50) return 30;
        if (type == 51) return 31;
        if (type == 52) return 32;
        if (type == 53) return 33;
        if (type == 54) return 34;
        if (type == 55) return 35;
        if (type == 56) return 36;
        if (type == 57) return 37;
        if (type == 58) return 38;
        return 1;
    }

    /**
     * This table also covers 26 (paired with 25 to give 113) and 39 (125), although getTitle has
     * no entry for either. Shared codes: 15 and 24 give 111, 16 and 33 give 112, 19 and 23 give
     * 107. Type 7 has no entry and returns -1.
     */
    public static int getEventCode(int type) {
        if (type == 5) return 109;
        if (type == 9) return 100;
        if (type == 11) return 106;
        if (type == 15) return 111;
        if (type == 16) return 112;
        if (type == 17) return 103;
        if (type == 18) return 108;
        if (type == 19) return 107;
        if (type == 23) return 107;
        if (type == 24) return 111;
        if (type == 25 || type == 26) return 113;
        if (type == 27) return 119;
        if (type == 28) return 118;
        if (type == 29) return 115;
        if (type == 30) return 110;
        if (type == 31) return 117;
        if (type == 32) return 120;
        if (type == 33) return 112;
        if (type == 34) return 102;
        if (type == 35) return 105;
        if (type == 36) return 101;
        if (type == 37) return 122;
        if (type == 38) return 123;
        if (type == 39) return 125;
        if (type == 41) return 126;
        if (type == 42) return 127;
        if (type == 43) return 128;
        if (type == 44) return 129;
        if (type == 45) return 130;
        if (type == 46) return 131;
        if (type == 47) return 132;
        if (type == 48) return 133;
        if (type == 49) return 134;
        if (type == 50) return 135;
        if (type == 51) return 136;
        if (type == 52) return 137;
        if (type == 53) return 138;
        if (type == 54) return 139;
        if (type == 55) return 140;
        if (type == 56) return 141;
        if (type == 57) return 142;
        if (type == 58) return 143;
        return -1;
    }

    /**
     * Unlike the other lookups, this one gives 19 and 23 different values (16 and 17). Many listed
     * types return 0, which is also the default, so 0 does not tell a listed type apart from an
     * unknown one.
     */
    public static int getPosition(int type) {
        if (type == 18) return 15;
        if (type == 17) return 14;
        if (type == 19) return 16;
        if (type == 23) return 17;
        if (type == 11) return 0;
        if (type == 16) return 0;
        if (type == 15 || type == 24) return 0;
        if (type == 5) return 0;
        if (type == 7) return 0;
        if (type == 28) return 18;
        if (type == 29) return 19;
        if (type == 30) return 20;
        if (type == 31) return 21;
        if (type == 25) return 0;
        if (type == 33) return 0;
        if (type == 32) return 22;
        if (type == 27) return 0;
        if (type == 34) return 7;
        if (type == 36) return 3;
        if (type == 9) return 1;
        if (type == 35) return 2;
        if (type == 37) return 23;
        if (type == 38) return 24;
        if (type == 41) return 25;
        if (type == 42) return 26;
        if (type == 43) return 27;
        if (type == 44) return 28;
        if (type == 45) return 29;
        if (type == 46) return 30;
        if (type == 47) return 31;
        if (type == 48) return 32;
        if (type == 49) return 33;
        if (type == 50) return 34;
        if (type == 51) return 35;
        if (type == 52) return 36;
        if (type == 53) return 37;
        if (type == 54) return 38;
        if (type == 55) return 39;
        if (type == 56) return 40;
        if (type == 57) return 41;
        if (type == 58) return 42;
        return 0;
    }

    /**
     * Types 41 to 58 have no entry and get the default 120, the same value the clean types 5, 7,
     * 15, 24 and 25 return explicitly. Types 16 and 33 share 135, and 19 and 23 share 123.
     */
    public static int getIconId(int type) {
        if (type == 18) return 128;
        if (type == 17) return 122;
        if (type == 19) return 123;
        if (type == 23) return 123;
        if (type == 11) return 121;
        if (type == 16) return 135;
        if (type == 15 || type == 24) return 120;
        if (type == 5) return 120;
        if (type == 7) return 120;
        if (type == 28) return 131;
        if (type == 29) return 133;
        if (type == 30) return 130;
        if (type == 31) return 132;
        if (type == 25) return 120;
        if (type == 33) return 135;
        if (type == 32) return 137;
        if (type == 27) return 129;
        if (type == 34) return 125;
        if (type == 36) return 127;
        if (type == 9) return 124;
        if (type == 35) return 126;
        if (type == 37) return 140;
        return 120;
    }
}
