/*
 * Routes incoming deep-link URIs to app screens and turns them into display titles. handleDeepLink
 * first reports every click. A URI whose scheme is lockscreen and whose authority equals
 * lockScreenAuthority is then dispatched on its path: /link hands a url and click type to
 * OpenUtils, /page parses query parameters into a CleanExtraBean and picks an activity by
 * pageName, and /active sends a one-time activation report. Every other non-null URI is opened as
 * a plain ACTION_VIEW intent. getPageTitle maps the same lockscreen pageName values, plus a
 * separate clearmaster set, to titles. Both methods rely on the authorities fixed in the static
 * initializer, and /active writes the shared activeHandled and requestId statics.
 */
package com.obrinex.fraud.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import dramerix.activity.AppScannerActivity;
import dramerix.activity.BzcrLauncherActivity;
import dramerix.activity.InstallScanActivity;
import dramerix.activity.MediaWebViewActivity;
import dramerix.activity.PermissionNotifyActivity;
import dramerix.activity.RechargeSpeedupActivity;
import dramerix.a.activity.SplashActivityNew;
import dramerix.activity.UninstallCleanActivity;
import dramerix.activity.adClean.AdCleanActivity;
import dramerix.activity.app.AppScan2Activity;
import dramerix.activity.app.AppScanActivity;
import dramerix.activity.check.DeskCheckActivity;
import dramerix.activity.check.LockScreenCheckActivity;
import dramerix.activity.cooling.Cooling2Activity;
import dramerix.activity.cooling.CoolingActivity;
import dramerix.activity.fraud.FraudPrevention2Activity;
import dramerix.activity.internet.NetworkScan2Activity;
import dramerix.activity.internet.NetworkScanActivity;
import dramerix.activity.memory.Memory2Activity;
import dramerix.activity.power.PowerScan2Activity;
import dramerix.activity.power.PowerScanActivity;
import dramerix.activity.rubbish.CleaningRubbish2Activity;
import dramerix.activity.rubbish.CleaningRubbishActivity;
import dramerix.activity.safe.SafeWifiActivity;
import dramerix.activity.security.CommonScanActivity;
import dramerix.activity.virus.CleanVirus2Activity;
import dramerix.activity.virus.CleanVirusActivity;
import dramerix.activity.wechat.CleanWechatActivity;
import dramerix.networktest.MemoryActivity;

import com.blankj.utilcode.util.AppUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.bean.card.CardRiskBean;
import com.obrinex.fraud.report.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so the class keeps no per-instance state. Most launches go through the
 * application context from InitApp rather than the caller's context.
 */
public class LaunchHelper {

    /**
     * Authority that both handleDeepLink and getPageTitle require for lockscreen URIs. It is the
     * running package name, or a fixed fallback when no application context exists at class
     * initialization.
     */
    public static final String lockScreenAuthority;
    /**
     * Authority required for clearmaster URIs, checked only by getPageTitle. handleDeepLink treats
     * clearmaster URIs like any other URI and opens them with ACTION_VIEW.
     */
    private static final String clearMasterAuthority;
    //活跃事件是否已上报
    public static boolean activeHandled = false;
    //链接中透传的 requestId
    public static String requestId;

    static {
        lockScreenAuthority = InitApp.getAppContext() != null ? InitApp.getAppContext().getPackageName() : "com.obrinex.fraud";
        // Same rule as above with a different fallback. The two authorities are therefore equal
        // whenever the context exists and differ only in the fallback case.
        clearMasterAuthority = InitApp.getAppContext() != null ? InitApp.getAppContext().getPackageName() : "com.dalrevex.masterclear";
    }

    /**
     * Entry point for a deep link. The passed context is used only by the permission_notify,
     * bzcr_main and splash cases and by the final ACTION_VIEW branch; every other case uses the
     * application context.
     */
    public static void handleDeepLink(Context context, final Uri uri) {
        // The click is reported before the null check, so a null URI is still reported. Its data
        // is then the text "null", because String.valueOf(Object) turns null into that string. The
        // double-brace block builds an anonymous HashMap subclass holding this single entry.
        EventReporter.report("mz_report_deeplink_click", new HashMap<String, String>(1){{
            put("data", String.valueOf(uri));
        }});
        String data = String.valueOf(uri);
        Logger.d("LaunchHelper", "parseSchemeData data = " + data + ", KEY_AUTHORITY = " + lockScreenAuthority);
        // Nothing else runs for null, so the branches below call uri methods without further
        // checks.
        if (uri == null) {
            return;
        }
        // Scheme and authority must both match. TextUtils.equals compares null-safely, so a URI
        // lacking either one falls through to the ACTION_VIEW branch at the end.
        if (TextUtils.equals("lockscreen", uri.getScheme())
                && TextUtils.equals(lockScreenAuthority, uri.getAuthority())) {
            String path = uri.getPath();
            // A null or empty path matches none of the handled paths, so such a lockscreen URI is
            // ignored without any launch.
            if (!TextUtils.isEmpty(path)) {
                if (TextUtils.equals("/link", path)) {
                    //web页直接跳转页面
                    String url = uri.getQueryParameter("url");
                    String clickTypeStr = uri.getQueryParameter("clickType");
                    Logger.d("LaunchHelper", "parseSchemeData url = " + url + ", clickTypeStr = " + clickTypeStr);
                    // Both url and clickType must be non-empty; otherwise the link is dropped and
                    // nothing opens.
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(clickTypeStr)) {
                        try {
                            // Integer.valueOf throws NumberFormatException for a non-numeric
                            // clickType, and the catch below logs it. For example, clickType=abc
                            // opens nothing.
                            int clickType = Integer.valueOf(clickTypeStr);
                            String finishDeepLink = uri.getQueryParameter("finishDeepLink");
                            // The open request is built on the application context. finishDeepLink
                            // is null when that parameter is absent.
                            OpenUtils.openWithParams(new OpenParams(InitApp.getAppContext())
                                    .setType(clickType)
                                    .setUrl(url)
                                    .setFinishDeepLink(finishDeepLink)
                            );
                        } catch (Exception e) {
                            Logger.e("LaunchHelper", "link Exception : " + e);
                        }
                    }
                } else if ("/page".equals(path)) {
                    //客户端内部页面跳转
                    CleanExtraBean cleanExtraBean = new CleanExtraBean();
                    // In the /page branch every parameter is read once up front, whatever the
                    // pageName; absent ones stay null.
                    String dialogAction = uri.getQueryParameter("dialog_action");
                    String noticeType = uri.getQueryParameter("notice_type");
                    // getBooleanQueryParameter yields the given default when the parameter is
                    // absent. A present value counts as true unless it is false or 0, compared
                    // case-insensitively.
                    boolean preShowedAd = uri.getBooleanQueryParameter("is_pre_showed_ad", false);
                    String pageName = uri.getQueryParameter("pageName");
                    String type = uri.getQueryParameter("type");
                    String finishDeepLink = uri.getQueryParameter("finishDeepLink");
                    Logger.d("LaunchHelper", "pageName = " + pageName + ", type = " + type);
                    // maxNum and minNum stay raw strings here. Each case below decides whether to
                    // parse them, in which unit, and with which defaults.
                    String maxNum = uri.getQueryParameter("maxNum");
                    String minNum = uri.getQueryParameter("minNum");
                    cleanExtraBean.setDialogAction(dialogAction);
                    boolean isFromSub = uri.getBooleanQueryParameter("isFromSub", false);
                    Logger.d("LaunchHelper", "isFromSub = " + isFromSub + ", noticeType = " + noticeType);
                    cleanExtraBean.setFromSub(isFromSub);
                    // A sub-originated notice gets a sub_ prefix. If notice_type is absent, string
                    // concatenation produces the literal sub_null, while the non-sub path passes
                    // null through unchanged.
                    if (isFromSub) {
                        cleanExtraBean.setNoticeType("sub_" + noticeType);
                    } else {
                        cleanExtraBean.setNoticeType(noticeType);
                    }
                    cleanExtraBean.setPreShowedAd(preShowedAd);

                    // Each integer parameter below follows the same pattern: it defaults to 0, is
                    // parsed only when non-empty, and any parse failure is swallowed so the value
                    // stays 0. Example: requestPermission=2 gives 2, and requestPermission=x gives
                    // 0.
                    String requestPermissionStr = uri.getQueryParameter("requestPermission");
                    // Unlike most of the integers that follow, this value is not stored in the
                    // bean. It goes directly to the wallpaper, ring and permission_notify cases.
                    int requestPermission = 0;
                    if (!TextUtils.isEmpty(requestPermissionStr)) {
                        try {
                            requestPermission = Integer.parseInt(requestPermissionStr);
                        } catch (Exception e) {
                        }
                    }

                    // Stored in the bean like the next three integers, so target screens receive
                    // it; 0 stands for absent or unparsable.
                    String noticePlanStr = uri.getQueryParameter("return_notice_plan");
                    int noticePlan = 0;
                    if (!TextUtils.isEmpty(noticePlanStr)) {
                        try {
                            noticePlan = Integer.parseInt(noticePlanStr);
                        } catch (Exception e) {
                        }
                    }
                    cleanExtraBean.setReturnNoticePlan(noticePlan);

                    String returnPopStyleStr = uri.getQueryParameter("return_pop_style");
                    int returnPopStyle = 0;
                    if (!TextUtils.isEmpty(returnPopStyleStr)) {
                        try {
                            returnPopStyle = Integer.parseInt(returnPopStyleStr);
                        } catch (Exception e) {
                        }
                    }
                    cleanExtraBean.setReturnPopStyle(returnPopStyle);

                    String deepCleanIdStr = uri.getQueryParameter("deep_clean_recommend_id");
                    int deepCleanId = 0;
                    if (!TextUtils.isEmpty(deepCleanIdStr)) {
                        try {
                            deepCleanId = Integer.parseInt(deepCleanIdStr);
                        } catch (Exception e) {
                        }
                    }
                    cleanExtraBean.setDeepCleanId(deepCleanId);

                    String requestPermissionBeforeStr = uri.getQueryParameter("requestPermissionBefore");
                    // This value also stays out of the bean and is used only by permission_notify.
                    int requestPermissionBefore = 0;
                    if (!TextUtils.isEmpty(requestPermissionBeforeStr)) {
                        try {
                            requestPermissionBefore = Integer.parseInt(requestPermissionBeforeStr);
                        } catch (Exception e) {
                        }
                    }

                    String frequencyControlBeanIdStr = uri.getQueryParameter("frequency_control_bean_id");
                    int frequencyControlBeanId = 0;
                    if (!TextUtils.isEmpty(frequencyControlBeanIdStr)) {
                        try {
                            frequencyControlBeanId = Integer.parseInt(frequencyControlBeanIdStr);
                        } catch (Exception e) {
                        }

                    }
                    cleanExtraBean.setFrequencyControlBeanId(frequencyControlBeanId);

                    String noticeIdStr = uri.getQueryParameter("notice_id");
                    int noticeId = 0;
                    if (!TextUtils.isEmpty(noticeIdStr)) {
                        try {
                            noticeId = Integer.parseInt(noticeIdStr);
                        } catch (Exception e) {

                        }
                    }
                    cleanExtraBean.setNoticeId(noticeId);
                    // Runs for every /page link before dispatch, even when pageName is empty or
                    // unknown.
                    UserPathTracker.parseUri(uri);
                    // An empty or unrecognised pageName launches nothing, since the default case
                    // does nothing.
                    if (!TextUtils.isEmpty(pageName)) {
                        switch (pageName) {
                            case "rubbish_clean2":
                                // The defaults are byte counts: 104857600 is 100 x 1024 x 1024,
                                // and 529530880 is 505 x 1024 x 1024.
                                long minSize = 104857600;
                                long maxSize = 529530880;
                                if (!TextUtils.isEmpty(maxNum)) {
                                    // maxNum and minNum are in mebibytes here; for example,
                                    // maxNum=300 gives 300 x 1048576 = 314572800 bytes. No catch
                                    // surrounds Long.parseLong, so a non-numeric value throws
                                    // NumberFormatException out of handleDeepLink.
                                    maxSize = Long.parseLong(maxNum) * 1024 * 1024;
                                }
                                if (!TextUtils.isEmpty(minNum)) {
                                    minSize = Long.parseLong(minNum) * 1024 * 1024;
                                }
                                // Unlike rubbish_clean, which hands the raw strings and the bean
                                // to another activity, this case passes the parsed byte sizes and
                                // no CleanExtraBean.
                                startActivityQuietly(CleaningRubbishActivity.getIntent(InitApp.getAppContext(),
                                        maxSize, minSize, finishDeepLink));
                                break;
                            case "wallpaper":
                                // wallpaper and ring open the same web activity. They differ in
                                // the page address and in the integer 1 or 2, and both forward
                                // requestPermission and the full URI string.
                                MediaWebViewActivity.start(InitApp.getAppContext(), "https://html.media.example/pic/index.html", true, 1, requestPermission, uri.toString());
                                break;
                            case "ring":
                                MediaWebViewActivity.start(InitApp.getAppContext(), "https://html.media.example/audio/index.html", true, 2, requestPermission, uri.toString());
                                break;
                            case "security_check":
                                // Most cases below follow this shape: build an intent on the
                                // application context and pass it to startActivityQuietly, so a
                                // failed launch is logged rather than thrown.
                                startActivityQuietly(FraudPrevention2Activity.getIntent(InitApp.getAppContext(),
                                        finishDeepLink, cleanExtraBean));
                                break;
                            case "network_speed":
                                // These cases pass maxNum and minNum as raw, possibly null
                                // strings, leaving defaults and units to the target activity.
                                startActivityQuietly(NetworkScan2Activity.getIntent(InitApp.getAppContext(), maxNum,
                                        minNum, finishDeepLink, cleanExtraBean));
                                break;
                            case "virus_clean":
                                startActivityQuietly(CleanVirus2Activity.getIntent(InitApp.getAppContext(), maxNum,
                                        minNum, finishDeepLink, cleanExtraBean));
                                break;
                            case "rubbish_clean":
                                startActivityQuietly(CleaningRubbish2Activity.getIntent(InitApp.getAppContext(),
                                        maxNum, minNum, finishDeepLink, cleanExtraBean));
                                break;
                            case "device_cooling":
                                startActivityQuietly(Cooling2Activity.getIntent(InitApp.getAppContext(), maxNum,
                                        minNum, finishDeepLink, cleanExtraBean));
                                break;
                            case "app_check":
                                startActivityQuietly(AppScan2Activity.getIntent(InitApp.getAppContext(),
                                        finishDeepLink, cleanExtraBean));
                                break;
                            case "lock_screen_check":
                                startActivityQuietly(LockScreenCheckActivity.getIntent(InitApp.getAppContext(), maxNum,
                                        minNum, finishDeepLink, cleanExtraBean));
                                break;
                            case "desk_check":
                                startActivityQuietly(DeskCheckActivity.getIntent(InitApp.getAppContext(), maxNum,
                                        minNum, finishDeepLink, cleanExtraBean));
                                break;
                            case "clean_wechat":
                                // When the checked package is not installed, the case logs an
                                // error and breaks early without launching anything.
                                if (!AppUtils.isAppInstalled("com.tencent.mm")) {
                                    Logger.e("LaunchHelper", "未安装微信 不执行微信清理");
                                    break;
                                }
                                String wechatDataSize = uri.getQueryParameter("data_size");
                                // data_size is in mebibytes, with 400 passed as the helper's
                                // default. That default gives 400 x 1024 x 1024 = 419430400 bytes.
                                // The long literals make the multiplication run in long
                                // arithmetic, so values above 2047 do not overflow int.
                                long size = NumberParseUtil.parseIntOrDefault(wechatDataSize, 400) * 1024L * 1024L;
                                startActivityQuietly(CleanWechatActivity.getIntent(InitApp.getAppContext(),
                                        size, finishDeepLink, cleanExtraBean));
                                break;
                            case "clean_ad":
                                startActivityQuietly(AdCleanActivity.getIntent(InitApp.getAppContext(), maxNum,
                                        minNum, finishDeepLink, cleanExtraBean));
                                break;
                            case "security_check2":
                                // A fresh risk bean with check type 1 is passed instead of the
                                // CleanExtraBean, so notice and dialog parameters are not
                                // forwarded to this screen.
                                CardRiskBean cardRiskBean = new CardRiskBean();
                                cardRiskBean.setCheckType(1);
                                startActivityQuietly(CommonScanActivity.getIntent(InitApp.getAppContext(),
                                        cardRiskBean, finishDeepLink));
                                break;
                            case "app_scanner":
                                // scene defaults to 2 and both garbage values default to 0 when
                                // absent. Unlike the earlier integers, a present but empty value
                                // is still parsed and fails. Any parse failure skips the launch
                                // without logging.
                                String scene = uri.getQueryParameter("scene");
                                String garbageRate = uri.getQueryParameter("garbage_rate");
                                String garbageSize = uri.getQueryParameter("garbage_size");
                                try {
                                    int s = 2;
                                    if (scene != null) {
                                        s = Integer.parseInt(scene);
                                    }
                                    int rate = 0;
                                    if (garbageRate != null) {
                                        rate = Integer.parseInt(garbageRate);
                                    }
                                    int size1 = 0;
                                    if (garbageSize != null) {
                                        size1 = Integer.parseInt(garbageSize);
                                    }
                                    AppScannerActivity.startActivity(InitApp.getAppContext(), s, rate,
                                            size1, finishDeepLink);
                                } catch (Exception e) {

                                }
                                break;
                            case "power_clean2":
                                // Reuses the variables declared in the app_scanner case, because
                                // all cases share the switch's scope. It launches the same scanner
                                // activity with the same defaults.
                                scene = uri.getQueryParameter("scene");
                                garbageRate = uri.getQueryParameter("garbage_rate");
                                garbageSize = uri.getQueryParameter("garbage_size");
                                try {
                                    int s = 2;
                                    if (scene != null) {
                                        s = Integer.parseInt(scene);
                                    }
                                    int rate = 0;
                                    if (garbageRate != null) {
                                        rate = Integer.parseInt(garbageRate);
                                    }
                                    int size1 = 0;
                                    if (garbageSize != null) {
                                        size1 = Integer.parseInt(garbageSize);
                                    }
                                    AppScannerActivity.startActivity(InitApp.getAppContext(), s, rate,
                                            size1, finishDeepLink);
                                } catch (Exception e) {

                                }
                                break;
                            case "app_check2":
                                startActivityQuietly(AppScanActivity.getIntent(InitApp.getAppContext(),
                                        finishDeepLink));
                                break;
                            case "network_speed2":
                                startActivityQuietly(NetworkScanActivity.getIntent(InitApp.getAppContext(),
                                        finishDeepLink));
                                break;
                            case "virus_clean2":
                                // max and min default to 6 and 1 and are passed as plain ints, not
                                // byte sizes. They are declared here and reassigned by net_test
                                // and memory_speed2, which share this scope. No catch surrounds
                                // these parses, so a bad value propagates out of the method.
                                int max = 6;
                                int min = 1;
                                if (!TextUtils.isEmpty(maxNum)) {
                                    max = Integer.parseInt(maxNum);

                                }
                                if (!TextUtils.isEmpty(minNum)) {
                                    min = Integer.parseInt(minNum);
                                }
                                startActivityQuietly(CleanVirusActivity.getIntent(InitApp.getAppContext(), max,
                                        min, finishDeepLink));
                                break;
                            case "device_cooling2":
                                startActivityQuietly(CoolingActivity.getIntent(InitApp.getAppContext(), finishDeepLink));
                                break;
                            case "power_clean":
                                // power_clean goes to a different activity than power_clean2 and
                                // power_clean_new, and it is the only one of the three that
                                // receives the CleanExtraBean.
                                startActivityQuietly(PowerScan2Activity.getIntent(InitApp.getAppContext(), finishDeepLink, cleanExtraBean));
                                break;
                            case "power_clean_new":
                                // Only scene is read here; a failed parse skips the launch without
                                // logging.
                                scene = uri.getQueryParameter("scene");
                                try {
                                    int s = 2;
                                    if (scene != null) {
                                        s = Integer.parseInt(scene);
                                    }
                                    PowerScanActivity.startActivity(InitApp.getAppContext(), s,
                                            finishDeepLink);
                                } catch (Exception e) {

                                }

                                break;
                            case "net_test":
                                // net_test and memory_speed2 behave identically: defaults of 15
                                // and 5, then the same activity.
                                max = 15;
                                min = 5;
                                if (!TextUtils.isEmpty(maxNum)) {
                                    max = Integer.parseInt(maxNum);

                                }
                                if (!TextUtils.isEmpty(minNum)) {
                                    min = Integer.parseInt(minNum);
                                }
                                startActivityQuietly(MemoryActivity.getIntent(InitApp.getAppContext(), max, min,
                                        finishDeepLink));
                                break;
                            case "memory_speed2":
                                max = 15;
                                min = 5;
                                if (!TextUtils.isEmpty(maxNum)) {
                                    max = Integer.parseInt(maxNum);

                                }
                                if (!TextUtils.isEmpty(minNum)) {
                                    min = Integer.parseInt(minNum);
                                }
                                startActivityQuietly(MemoryActivity.getIntent(InitApp.getAppContext(), max, min,
                                        finishDeepLink));
                                break;
                            case "memory_speed":
                                // memory_speed, unlike the two cases above, forwards the raw
                                // strings and the bean to a separate activity.
                                startActivityQuietly(Memory2Activity.getIntent(InitApp.getAppContext(),
                                        maxNum, minNum, finishDeepLink, cleanExtraBean));
                                break;
                            case "install_scan":
                                startActivityQuietly(InstallScanActivity.getIntent(InitApp.getAppContext(), maxNum,
                                        minNum, finishDeepLink, cleanExtraBean));
                                break;
                            case "uninstall_clean":
                                startActivityQuietly(UninstallCleanActivity.getIntent(InitApp.getAppContext(),
                                        maxNum, minNum, finishDeepLink, cleanExtraBean));
                                break;
                            case "permission_notify":
                                // Uses the caller's context and the two permission integers parsed
                                // above; each is 0 when absent or invalid.
                                PermissionNotifyActivity.start(context, requestPermission, requestPermissionBefore);
                                break;
                            case "bzcr_main":
                                try {
                                    // The caller's context starts the screen with
                                    // FLAG_ACTIVITY_NEW_TASK, which a non-activity context needs.
                                    // disableAndCreateShortcut runs only if startActivity did not
                                    // throw, since both sit in the same try.
                                    Intent intent = new Intent(context, BzcrLauncherActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    SplashActivityNew.disableAndCreateShortcut();
                                } catch (Exception e) {
                                    Logger.e("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "recharge_speed":
                                startActivityQuietly(RechargeSpeedupActivity.getIntent(InitApp.getAppContext(), maxNum,
                                        minNum, finishDeepLink, cleanExtraBean));
                                break;
                            case "splash":
                                // The value returned by this config lookup is not used. The case
                                // then opens finishDeepLink with the caller's context when one was
                                // given, and otherwise does nothing more.
                                ConfigUtils.getInstance().getAdConfigBean(4, 18);
                                if(!TextUtils.isEmpty(finishDeepLink)){
                                    OpenUtils.openUrl(context,finishDeepLink);
                                }
                                break;
                            case "request_install_packages":
                                // Opens the system screen for allowing installs from unknown
                                // sources, addressed to this package with a package: URI. Any
                                // failure, such as no activity handling the action, is swallowed.
                                Uri packageURI = Uri.parse("package:" + InitApp.getAppContext().getPackageName());
                                Intent intentRequestInstallPackages = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                try {
                                    intentRequestInstallPackages.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    InitApp.getAppContext().startActivity(intentRequestInstallPackages);
                                } catch (Exception e) {

                                }
                                break;
                            case "safe_wifi":
                                startActivityQuietly(SafeWifiActivity.getIntent(InitApp.getAppContext(),
                                        maxNum, minNum, finishDeepLink, cleanExtraBean));
                                break;
                            default:
                                break;
                        }
                    }
                } else if ("/active".equals(path)){
                    Logger.e("LaunchHelper", "TYPE_ACTIVE");
                    // Only the first /active link handled in this process is reported; later ones
                    // only log. The requestId from that first link stays in the public static
                    // field.
                    if (!activeHandled) {
                        activeHandled = true;
                        requestId = uri.getQueryParameter("requestId");
                        // The deep-link map is built only for a non-empty URI string; otherwise
                        // null is sent as the payload.
                        String uriString = "";
                        if (uri != null) {
                            uriString = uri.toString();
                        }
                        Map<String, String> mapData = null;
                        if (!TextUtils.isEmpty(uriString)) {
                            mapData = new HashMap<>();
                            mapData.put("deepLink", uriString);
                        }
                        // Sends event code 102 and the flag true to the HTTP reporter, together
                        // with the map built above.
                        EventReporter.reportDataByHttp(
                                InitApp.getAppContext(),
                                102,
                                true,
                                mapData
                        );
                    }
                }
            }
        } else {
            // Any non-null URI outside the lockscreen scheme and authority, clearmaster ones
            // included, goes to the system as a view intent in a new task. This call has no try,
            // so a URI that no activity handles throws out of handleDeepLink.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Wraps startActivitySafely and drops its boolean, for call sites that do not need to know
     * whether the launch worked.
     */
    private static void startActivityQuietly(Intent intent) {
        startActivitySafely(intent);
    }

    /**
     * Returns true only when the application context accepted the intent. A null intent, or any
     * exception from startActivity, yields false after a debug log.
     */
    private static boolean startActivitySafely(Intent intent) {
        if (intent != null) {
            try {
                InitApp.getAppContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                Logger.d("LaunchHelper", "Start activity fail:" + intent);
                e.printStackTrace();
            }
        } else {
            Logger.d("LaunchHelper", "Can not start null intent!");
        }

        return false;
    }

    /**
     * Titles are found only for the lockscreen or clearmaster scheme with its matching authority,
     * the path /page and a known pageName. Any other input, unknown names included, returns the
     * full URI string, and only a null URI returns null.
     */
    public static String getPageTitle(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (TextUtils.equals("lockscreen", uri.getScheme())
                && TextUtils.equals(lockScreenAuthority, uri.getAuthority())) {
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                if ("/page".equals(path)) {
                    String pageName = uri.getQueryParameter("pageName");
                    if (!TextUtils.isEmpty(pageName)) {
                        // Several names share one title; for example, app_scanner, power_clean and
                        // power_clean2 return the same string. Some names here, such as the two
                        // game center pages, have no launch case in handleDeepLink.
                        switch (pageName) {
                            case "ring":
                                return "铃声";
                            case "wallpaper":
                                return "壁纸";
                            case "gameCenterPage":
                                return "游戏中心";
                            case "cmGameCenterPage":
                                return "豹趣游戏中心";
                            case "security_check":
                                return "防诈骗清理2";
                            case "app_scanner":
                            case "power_clean":
                            case "power_clean2":
                                return "耗电清理2";
                            case "power_clean_new":
                                return "耗电清理(弃)";
                            case "clean_wechat":
                                return "微信专清2";
                            case "device_cooling":
                                return "手机降温2";
                            case "app_check2":
                                return "应用检测2";
                            case "memory_speed":
                            case "net_test":
                            case "memory_speed2":
                                return "内存加速2";
                            case "network_speed":
                                return "网络加速2";
                            case "rubbish_clean":
                            case "rubbish_clean2":
                                return "垃圾清理2";
                            case "security_check2":
                                return "防诈骗清理2";
                            case "virus_clean":
                            case "virus_clean2":
                                return "病毒查杀2";
                            case "clean_ad":
                                return "广告清理2";
                            case "install_scan":
                                return "安装扫描2";
                            case "app_check":
                                return "应用检测2";
                            case "uninstall_clean":
                                return "卸载残留2";
                            case "device_cooling2":
                                return "手机降温2";
                            case "safe_wifi":
                                return "Wifi安全2";
                            case "bzcr_main":
                                return "壁纸超人主页";
                            case "splash":
                                return "开屏页";
                            case "recharge_speed":
                                return "充电加速2";
                            case "network_speed2":
                                return "网络加速2";
                            case "request_install_packages":
                                return "安装未知来源应用权限系统设置页面";
                            default:
                                break;
                        }
                    }
                }
            }
        } else if (TextUtils.equals("clearmaster", uri.getScheme())
                && TextUtils.equals(clearMasterAuthority, uri.getAuthority())) {
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                if ("/page".equals(path)) {
                    String pageName = uri.getQueryParameter("pageName");
                    if (!TextUtils.isEmpty(pageName)) {
                        switch (pageName) {
                            case "splash":
                                return "闪屏页(应用内)";
                            case "quick_clean":
                                return "一键清理(应用内)";
                            case "power_clean":
                                return "耗电清理(应用内)";
                            case "device_cooling":
                                return "手机降温(应用内)";
                            case "network_accelerate":
                                return "网络加速(应用内)";
                            case "memory_speed":
                                return "内存加速(应用内)";
                            case "safe_wifi":
                                return "Wifi安全(应用内)";
                            case "rubbish_clean":
                                return "垃圾清理(应用内)";
                            case "fragment_clean":
                                return "碎片专清(应用内)";
                            case "fraud_prevention_clean":
                                return "防诈骗检测(应用内)";
                            case "wechat_clean":
                                return "微信专清(应用内)";
                            case "virus_clean":
                                return "病毒查杀(应用内)";
                            case "ad_clean":
                                return "广告清理(应用内)";
                            case "app_clean":
                                return "应用清理(应用内)";
                            case "wechat_check":
                                return "微信检测(应用内)";
                            case "pay_check":
                                return "支付安全(应用内)";
                            case "malware_clean":
                                return "恶意软件检测(应用内)";
                            case "app_manager":
                                return "应用管理(应用内)";
                            case "music_list":
                                return "音乐管理(应用内)";
                            case "image_list":
                                return "图片管理(应用内)";
                            case "doc_list":
                                return "文档管理(应用内)";
                            case "apk_list":
                                return "安装包管理(应用内)";
                            case "big_file_clean":
                                return "大文件管理(应用内)";
                            case "battery_protect":
                                return "电池健康保护(应用内)";
                            case "guide_clean":
                                return "引导清理(应用内)";
                            case "small_image_clean":
                                return "小图片管理(应用内)";
                            case "update_virus_reservoir":
                                return "更新病毒库(应用内)";
                            default:
                                break;
                        }
                    }
                }
            }
        }
        // Reached for unknown names, other paths, other schemes and mismatched authorities; for
        // example, an ordinary web URL comes back unchanged as its own title.
        return uri.toString();
    }
}
