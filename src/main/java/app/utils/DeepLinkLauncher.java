/*
 * Routes app URIs to screens, dialogs and reports. handleDeepLink first reports every click; a URI
 * whose scheme is clearmaster and whose authority equals hostAuthority is then split by path.
 * /link builds a card for handleCardClick; /page copies its query values into a CleanExtraBean and
 * switches on pageName to start a feature page, usually after an optional unlock gate and
 * launchMainPageIfNeeded. /active, /tab, /lucky, /trans and the login path cover first-activation
 * reporting, tab selection, reward dialogs and a transfer activity, and any other URI goes to the
 * system as a VIEW intent. The static activeHandled and activeRequestId fields hold the /active
 * state for the whole process.
 */
package app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.yoctsxi.axkc.R;

import dramerix.a.activity.AdCleanInnerActivity;
import dramerix.a.activity.AloneSplashActivity;
import dramerix.a.activity.AppCheckInnerActivity;
import dramerix.a.activity.AppManagerActivity;
import dramerix.a.activity.CleanRubbishInnerActivity;
import dramerix.a.activity.CleanTencentActivity;
import dramerix.a.activity.DownloadOptimizeActivity;
import dramerix.a.activity.FlowMonitoringInnerActivity;
import dramerix.a.activity.FontSettingActivity;
import dramerix.a.activity.FragmentArrangeInnerActivity;
import dramerix.a.activity.FraudPreventionInnerActivity;
import dramerix.a.activity.GamePowerActivity;
import dramerix.a.activity.ObvaLioActivity;
import dramerix.a.activity.GuideCommonActivity;
import dramerix.a.activity.MindClearActivity;
import dramerix.a.activity.MobileCoolActivity;
import dramerix.a.activity.NetWorkPowerActivity;
import dramerix.a.activity.NetworkAntiRubbingActivity;
import dramerix.a.activity.NetworkCheckInnerActivity;
import dramerix.a.activity.NetworkMonitorActivity;
import dramerix.a.activity.NetworkSpeedAccelerateActivity;
import dramerix.a.activity.NetworkSpeedMeasureActivity;
import dramerix.a.activity.OverchargeProtectionActivity;
import dramerix.a.activity.PackageLossOptimizeActivity;
import dramerix.a.activity.PaySecurityProtectionActivity;
import dramerix.a.activity.PowerInnerActivity;
import dramerix.a.activity.QQCleanActivity;
import dramerix.a.activity.SafeScanActivity;
import dramerix.a.activity.SafeWifiInnerActivity;
import dramerix.a.activity.ScreenPowerSavingActivity;
import dramerix.a.activity.SplashActivityNew;
import dramerix.a.activity.SystemNetworkSecurityActivity;
import dramerix.a.activity.UploadOptimizeActivity;
import dramerix.a.activity.VirusUpdateActivity;
import dramerix.a.activity.WechatCleanActivity;
import dramerix.a.activity.WifiResultActivity;
import dramerix.a.activity.clean.DeepCleanActivity;
import dramerix.a.activity.detail.BigFileListActivity;
import dramerix.a.activity.detail.FileListActivity;
import dramerix.a.activity.detail.PhotoFolderActivity;
import dramerix.a.activity.detail.SmallImageListActivity;
import dramerix.a.quick.QuickCleanActivity;
import dramerix.a.quick.fragment_clean.FragmentCleanActivity;
import dramerix.a.quick.gride.AccelerateActivity;
import dramerix.a.quick.gride.CoolDownActivity;
import dramerix.a.quick.power.PowerActivity;
import app.quick.security.ui.VirusDetectionActivity;
import dramerix.activity.PermissionNotifyActivity;
import dramerix.alipay.activity.TransActivity;
import dramerix.alipay.dialog.CheckInDialog;
import dramerix.alipay.dialog.LuckyMoneyAfterRewardDialog;
import dramerix.alipay.dialog.LuckyMoneyCenterDialog;
import dramerix.alipay.dialog.LuckyMoneyNotificationDetailDialog;
import app.fragment.MindClearFragment;
import dramerix.service.LiveWallpaperService;
import dramerix.userpath.UserPathController;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.AdConfigBean;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.bean.NoticeBean;
import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.dalrevex.clearmaster.utils.ScreenUtils2;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.KeyguardUtils;
import com.obrinex.fraud.utils.NumberParseUtil;
import com.obrinex.fraud.utils.OpenCardUtils;
import com.obrinex.fraud.utils.OpenParams;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.RandomUtils;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.UiStyle;
import com.dalrevex.clearmaster.bean.WifiResultExtraBean;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.StringUtils2;
import com.dalrevex.common.CleanStats;
import com.dalrevex.common.junkconfig.ScanConfig;
import com.vallaria.ad.utils.ActivityManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members; callers use handleDeepLink and launchMainPageIfNeeded without
 * creating an instance, and the public static fields act as process-wide state.
 */
public class DeepLinkLauncher {

    /**
     * Evaluated once, when the class is initialised. If the application context is available then,
     * its package name becomes the expected URI authority; otherwise a fixed package string is
     * used. Incoming links are compared against this value, so a link built with a different
     * authority falls through to the generic VIEW intent at the end of handleDeepLink.
     */
    private static final String hostAuthority
            = InitApp.getAppContext() != null
                ? InitApp.getAppContext().getPackageName()
                : "com.dalrevex.masterclear";

    /**
     * Public prefix for links that the /page branch accepts. Appending a page name such as
     * quick_clean gives a URI whose scheme, authority and path all match; further parameters need
     * to be appended with '&', e.g. deepLinkPrefix + "quick_clean&is_detail=true".
     */
    public static final String deepLinkPrefix = "clearmaster://"+ hostAuthority +"/page?pageName=";

    /**
     * Set by the first /active link handled in this process and not cleared anywhere in this
     * class. Later /active links therefore skip the reporting and go straight to user path 3; as a
     * static field it resets only when the process restarts.
     */
    public static boolean activeHandled;

    /**
     * Holds the requestId query value of the first /active link, or null if that link carried
     * none. It is written only when activeHandled flips to true.
     */
    public static String activeRequestId;

    /**
     * Entry point for a received URI. context is used for some startActivity calls, while many
     * targets use the application context from InitApp instead. The method returns silently on a
     * null uri, an empty path or an unknown page name, and most page cases catch and log their own
     * exceptions, so a malformed link usually opens nothing rather than crashing.
     */
    public static void handleDeepLink(Context context, Uri uri) {
        // Reported before any validation, so even a null uri is recorded, as the text "null" from
        // String.valueOf. The anonymous HashMap subclass fills its single data entry in an
        // initializer block.
        EventReporter.reportEvent("mz_report_deeplink_click", new HashMap<String, String>(1) {{
            put("data", String.valueOf(uri));
        }});
        LogUtils2.logDebug("LaunchHelper", "parseSchemeData data = " + uri);
        // Everything below, including the generic VIEW fallback, needs a non-null uri; with null
        // the method ends after the report and log above.
        if (null != uri) {
            final String notShowSplash = uri.getQueryParameter("notShowSplash");
            LogUtils2.logDebug("LaunchHelper", "notShowSplash = " + notShowSplash);
            // Only the exact value "1" stamps the no-splash start time. The stamp is set before
            // the scheme check, so it is recorded even for links that are later ignored or
            // forwarded to another app.
            if ("1".equals(notShowSplash)) {
                CleanStats.noSplashStartTime = System.currentTimeMillis();
            }

            // Both scheme and authority must match. TextUtils.equals tolerates null, so a URI
            // without an authority fails the test and reaches the VIEW fallback instead of
            // throwing.
            if (TextUtils.equals("clearmaster", uri.getScheme())
                    && TextUtils.equals(hostAuthority, uri.getAuthority())) {
                String path = uri.getPath();
                if (TextUtils.isEmpty(path)) {
                    return;
                }

                // Path comparisons are exact and case-sensitive; a path such as /page/ or /Link
                // matches none of the branches, and the method simply ends.
                if (TextUtils.equals("/link", path)) {
                    String url = uri.getQueryParameter("url");
                    String clickTypeStr = uri.getQueryParameter("clickType");
                    LogUtils2.logDebug("LaunchHelper", "parseSchemeData url = " + url + ", clickTypeStr = " + clickTypeStr);
                    // Both url and clickType are required; if either is missing or empty the link
                    // is ignored.
                    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(clickTypeStr)) {
                        return;
                    }

                    try {
                        // Integer.valueOf throws NumberFormatException for text such as "abc"; the
                        // catch below logs it and nothing opens. A numeric value other than 1 or 2
                        // is accepted here, but handleCardClick then does nothing with it.
                        int clickType = Integer.valueOf(clickTypeStr);
                        String finishDeepLink = uri.getQueryParameter("finishDeepLink");
                        // The card is filled from query values only: click type, target url and,
                        // when present, the link for the destination to open when it finishes.
                        CardBaseBean cardBaseBean = new CardBaseBean();
                        cardBaseBean.setClickType(clickType);
                        cardBaseBean.setClickUrl(url);
                        if (!TextUtils.isEmpty(finishDeepLink)) {
                            cardBaseBean.setFinishDeepLink(finishDeepLink);
                        }
                        // Passes the application context rather than the context given to
                        // handleDeepLink.
                        handleCardClick(InitApp.getAppContext(), cardBaseBean);
                    } catch (Exception e) {
                        LogUtils2.logError("LaunchHelper", "link Exception : " + e);
                    }
                } else if ("/page".equals(path)) {

                    // Every supported query value is read up front, parsed where numeric and
                    // copied into one CleanExtraBean, so the target page gets the same options
                    // whichever pageName selects it.
                    String pageName = uri.getQueryParameter("pageName");
                    LogUtils2.logDebug("LaunchHelper", "pageName = " + pageName);
                    // The show-type and show-count keys mean different things per page.
                    // virus_clean and the network pages read them as a type code (default 16) and
                    // a count (default 1); fragment_arrange reads them as a maximum show time
                    // (default 3000) and an interval (default 1000).
                    String clickTypeStr = uri.getQueryParameter(ShowWay.KEY_SHOW_TYPE);
                    String junkSize = uri.getQueryParameter(ShowWay.KEY_SHOW_COUNT);
                    // Forwarded to most target pages; the two splash cases open it directly when
                    // no ad is due.
                    final String finishDeepLink = uri.getQueryParameter("finishDeepLink");
                    final String notificationBeanId = uri.getQueryParameter("notification_bean_id");
                    // need_unlock matters only when UnlockFeatureHelper also reports that the
                    // numeric code needs unlocking; both must be true for a case to show the
                    // unlock dialog instead of its page. A missing or unparsable value gives
                    // false.
                    final boolean needUnlock = uri.getBooleanQueryParameter("need_unlock", false);
                    // is_direct reaches only the apk list, small image and big file pages.
                    final boolean isDirect = uri.getBooleanQueryParameter("is_direct", false);
                    CleanExtraBean cleanExtraBean = new CleanExtraBean();

                    String dialogAction = uri.getQueryParameter("dialog_action");
                    String noticeType = uri.getQueryParameter("notice_type");
                    boolean isPreShowedAd = uri.getBooleanQueryParameter("is_pre_showed_ad", false);
                    String deepCleanId = uri.getQueryParameter("deep_clean_recommend_id");
                    String noticeId = uri.getQueryParameter("notice_id");
                    String guideStep = uri.getQueryParameter("guide_step");
                    boolean needAddWidget = uri.getBooleanQueryParameter("needAddWidget", false);
                    // The full original link is stored so target pages receive the exact URI that
                    // opened them.
                    cleanExtraBean.setDeepLink(uri.toString());

                    String requestPermissionStr = uri.getQueryParameter("requestPermission");
                    // Same pattern for the six optional integers below: the value stays 0 when the
                    // parameter is absent, empty or not a valid int. For example
                    // requestPermission=abc, or a number beyond Integer.MAX_VALUE, gives 0.
                    int requestPermission = 0;
                    if (!TextUtils.isEmpty(requestPermissionStr)) {
                        try {
                            requestPermission = Integer.parseInt(requestPermissionStr);
                        } catch (Exception exception) {
                            requestPermission = 0;
                        }
                    }

                    String requestPermissionBeforeStr = uri.getQueryParameter("requestPermissionBefore");
                    int requestPermissionBefore = 0;
                    if (!TextUtils.isEmpty(requestPermissionBeforeStr)) {
                        try {
                            requestPermissionBefore = Integer.parseInt(requestPermissionBeforeStr);
                        } catch (Exception exception) {
                            requestPermissionBefore = 0;
                        }
                    }

                    String returnNoticePlanStr = uri.getQueryParameter("return_notice_plan");
                    int returnNoticePlan = 0;
                    if (!TextUtils.isEmpty(returnNoticePlanStr)) {
                        try {
                            returnNoticePlan = Integer.parseInt(returnNoticePlanStr);
                        } catch (Exception exception) {
                            returnNoticePlan = 0;
                        }
                    }

                    String returnPopStyleStr = uri.getQueryParameter("return_pop_style");
                    int returnPopStyle = 0;
                    if (!TextUtils.isEmpty(returnPopStyleStr)) {
                        try {
                            returnPopStyle = Integer.parseInt(returnPopStyleStr);
                        } catch (Exception exception) {
                            returnPopStyle = 0;
                        }
                    }
                    // deep_clean_recommend_id is read as text above and converted only here; a
                    // non-numeric id becomes 0.
                    int deepCleanNum = 0;
                    if (!TextUtils.isEmpty(deepCleanId)) {
                        try {
                            deepCleanNum = Integer.parseInt(deepCleanId);
                        } catch (Exception exception) {
                            deepCleanNum = 0;
                        }
                    }

                    String frequencyControlBeanId = uri.getQueryParameter("frequency_control_bean_id");
                    int freControlBeanId = 0;
                    if (!TextUtils.isEmpty(frequencyControlBeanId)) {
                        try {
                            freControlBeanId = Integer.parseInt(frequencyControlBeanId);
                        } catch (Exception exception) {
                            freControlBeanId = 0;
                        }
                    }

                    int noticeIdNum = 0;
                    if (!TextUtils.isEmpty(noticeId)) {
                        try {
                            noticeIdNum = Integer.parseInt(noticeId);
                        } catch (Exception exception) {
                            noticeIdNum = 0;
                        }
                    }

                    // guide_step is parsed through NumberParseUtil with 0 as the default, instead
                    // of the inline try/catch used for the other integers.
                    int guide_step = NumberParseUtil.parseIntOrDefault(guideStep, 0);
                    // Only the parsed numbers reach the bean, not their raw text, so an invalid
                    // numeric parameter and a missing one both arrive as 0.
                    cleanExtraBean.setNeedAddWidget(needAddWidget);
                    cleanExtraBean.setReturnNoticePlan(returnNoticePlan);
                    cleanExtraBean.setReturnPopStyle(returnPopStyle);
                    cleanExtraBean.setDialogAction(dialogAction);
                    cleanExtraBean.setNoticeType(noticeType);
                    cleanExtraBean.setFrequencyControlBeanId(freControlBeanId);
                    cleanExtraBean.setRequestPermission(requestPermission);
                    cleanExtraBean.setRequestPermissionBefore(requestPermissionBefore);
                    cleanExtraBean.setPreShowedAd(isPreShowedAd);
                    cleanExtraBean.setDeepCleanId(deepCleanNum);
                    cleanExtraBean.setNoticeId(noticeIdNum);
                    cleanExtraBean.setGuideStep(guide_step);
                    cleanExtraBean.setNotificationBeanId(notificationBeanId);
                    // A /page link without pageName, or with a name none of the cases below lists,
                    // is accepted but opens nothing.
                    if (!TextUtils.isEmpty(pageName)) {
                        switch (pageName) {
                            // Most cases follow one shape: an optional unlock gate keyed by a
                            // numeric code, with the full link string passed to the dialog, then
                            // launchMainPageIfNeeded, then the target page.
                            case "apk_list":
                                try {
                                    if (UnlockFeatureHelper.isUnlockRequired(109)
                                            && needUnlock) {
                                        UnlockFeatureHelper.showUnlockDialog(InitApp.getAppContext(),
                                                109, uri.toString());
                                        return;
                                    }
                                    // Called after the unlock check, so a link that ends at the
                                    // unlock dialog does not start the main page.
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    // The same FileListActivity also serves doc_list, music_list
                                    // and app_clean; the string resource argument is what tells
                                    // the calls apart. Only this call passes isDirect.
                                    FileListActivity.start(context, R.string.apk_m, finishDeepLink, notificationBeanId, isDirect, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "image_list":
                                try {
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    // The image folder page has no unlock gate and does not
                                    // receive cleanExtraBean; it gets a trailing 0 instead.
                                    PhotoFolderActivity.start(context, finishDeepLink, notificationBeanId, 0);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "doc_list":
                                try {
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    // doc_list and music_list differ only in the string resource
                                    // passed; neither has an unlock gate or isDirect.
                                    FileListActivity.start(context, R.string.doc_m, finishDeepLink, notificationBeanId, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "music_list":
                                try {
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    FileListActivity.start(context, R.string.music_m, finishDeepLink, notificationBeanId, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "small_image_clean":
                                try {
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    // Started with the application context, unlike the list cases
                                    // above that use the caller's context.
                                    SmallImageListActivity.start(InitApp.getAppContext(), finishDeepLink, notificationBeanId, isDirect, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "big_file_clean":
                                try {
                                    // fragment_arrange checks the same code 110 before opening its
                                    // page.
                                    if (UnlockFeatureHelper.isUnlockRequired(110)
                                            && needUnlock) {
                                        UnlockFeatureHelper.showUnlockDialog(InitApp.getAppContext(),
                                                110, uri.toString());
                                        return;
                                    }
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    BigFileListActivity.start(InitApp.getAppContext(), finishDeepLink, notificationBeanId, isDirect, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "qq_clean":
                                try {
                                    // Nothing happens unless the hard-coded package is installed.
                                    // The unlock gate is checked only after that, so a missing app
                                    // never shows the unlock dialog.
                                    if (AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                                        // Code 98 is checked by wechat_clean as well.
                                        if (UnlockFeatureHelper.isUnlockRequired(98)
                                                && needUnlock) {
                                            UnlockFeatureHelper.showUnlockDialog(InitApp.getAppContext(),
                                                    98, uri.toString());
                                            return;
                                        }
                                        DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                        String dataSizeStr = uri.getQueryParameter("data_size");
                                        boolean isDetail = uri.getBooleanQueryParameter("is_detail", false);
                                        // By this point the main page may already have been
                                        // started, so a non-numeric data_size ends the case in the
                                        // catch below after that launch but before any cleaning
                                        // page opens. The parsed number is discarded; the raw
                                        // string is what gets forwarded.
                                        if (!TextUtils.isEmpty(dataSizeStr)) {
                                            // 非数字时抛出异常，不再跳转
                                            Integer.parseInt(dataSizeStr);
                                        }
                                        com.dalrevex.clearmaster.utils.EventReporter.getInstance().reportEventWithValue(context, "mind_clear_qq_clean_click", "mind_clear_large_file");
                                        // The detail page needs both conditions: the global UI
                                        // style equal to 66 and is_detail=true in the link.
                                        // Otherwise the generic quick-clean screen opens with
                                        // clean type 26.
                                        if (66 == UiStyle.currentStyle && isDetail) {
                                            Intent intent = new Intent(context, QQCleanActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("finishDeepLink", finishDeepLink);
                                            intent.putExtra("notification_bean_id", notificationBeanId);
                                            intent.putExtra("requestPermission", requestPermission);
                                            intent.putExtra("extra_data", cleanExtraBean);
                                            context.startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(context, QuickCleanActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("clean_type", 26);
                                            intent.putExtra("finishDeepLink", finishDeepLink);
                                            intent.putExtra("notification_bean_id", notificationBeanId);
                                            // clean_extra_data carries the raw data_size text,
                                            // which is null when the parameter is missing.
                                            intent.putExtra("clean_extra_data", new String[]{dataSizeStr});
                                            intent.putExtra("extra_data", cleanExtraBean);
                                            context.startActivity(intent);
                                        }
                                        // Returns rather than breaks; since nothing follows the
                                        // switch, both exits end the method the same way.
                                        return;
                                    } else {
                                        LogUtils2.logError("LaunchHelper", "startActivity 未安装QQ ");
                                        return;
                                    }
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "wechat_clean":
                                try {
                                    // Same install check as qq_clean, but this case reaches break
                                    // instead of returning.
                                    if (AppUtils.isAppInstalled("com.tencent.mm")) {
                                        if (UnlockFeatureHelper.isUnlockRequired(98)
                                                && needUnlock) {
                                            UnlockFeatureHelper.showUnlockDialog(InitApp.getAppContext(),
                                                    98, uri.toString());
                                            return;
                                        }
                                        DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                        String dataSizeStr = uri.getQueryParameter("data_size");
                                        boolean isDetail = uri.getBooleanQueryParameter("is_detail", false);
                                        boolean isReal = uri.getBooleanQueryParameter("is_real", false);
                                        // Default byte size when data_size is absent. It equals
                                        // 400 × 1024 × 1024, the result a data_size of 400 gives
                                        // with is_real false.
                                        long dataSize = 419430400L;
                                        if (!TextUtils.isEmpty(dataSizeStr)) {
                                            // With is_real=true the value is taken as bytes;
                                            // otherwise as megabytes, e.g. data_size=300 gives 300
                                            // × 1024 × 1024 = 314572800. The 1024L literal makes
                                            // the product a long, so large megabyte values do not
                                            // overflow int. Non-numeric text throws and is caught
                                            // below.
                                            dataSize = isReal ? Long.parseLong(dataSizeStr)
                                                    : Integer.parseInt(dataSizeStr) * 1024L * 1024;
                                        }
                                        com.dalrevex.clearmaster.utils.EventReporter.getInstance().reportEventWithValue(context, "mind_clear_wechat_clean_click", "mind_clear_large_file");
                                        // The detail page receives requestPermission but not
                                        // dataSize; the size is used only by CleanTencentActivity.
                                        if (66 == UiStyle.currentStyle && isDetail) {
                                            Intent intent = new Intent(context, WechatCleanActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("finishDeepLink", finishDeepLink);
                                            intent.putExtra("notification_bean_id", notificationBeanId);
                                            intent.putExtra("requestPermission", requestPermission);
                                            intent.putExtra("extra_data", cleanExtraBean);
                                            context.startActivity(intent);
                                        } else {
                                            CleanTencentActivity.start(context, dataSize, finishDeepLink, notificationBeanId, cleanExtraBean);
                                        }
                                    } else {
                                        // When the package is missing the case only logs; no page
                                        // opens and the main page is not started.
                                        LogUtils2.logError("LaunchHelper", "startActivity 未安装微信 ");
                                    }
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "malware_clean":
                                try {
                                    if (UnlockFeatureHelper.isUnlockRequired(100)
                                            && needUnlock) {
                                        UnlockFeatureHelper.showUnlockDialog(InitApp.getAppContext(),
                                                100, uri.toString());
                                        return;
                                    }
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    AppCheckInnerActivity.start(InitApp.getAppContext(), finishDeepLink, notificationBeanId, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "safe_wifi":
                                try {
                                    if (UnlockFeatureHelper.isUnlockRequired(112)
                                            && needUnlock) {
                                        UnlockFeatureHelper.showUnlockDialog(InitApp.getAppContext(),
                                                112, uri.toString());
                                        return;
                                    }
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    SafeWifiInnerActivity.start(InitApp.getAppContext(), finishDeepLink, notificationBeanId, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "network_accelerate":
                                try {
                                    if (UnlockFeatureHelper.isUnlockRequired(101)
                                            && needUnlock) {
                                        UnlockFeatureHelper.showUnlockDialog(InitApp.getAppContext(),
                                                101, uri.toString());
                                        return;
                                    }
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    NetworkCheckInnerActivity.start(InitApp.getAppContext(), finishDeepLink, notificationBeanId, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "ad_clean":
                                try {
                                    if (UnlockFeatureHelper.isUnlockRequired(115)
                                            && needUnlock) {
                                        UnlockFeatureHelper.showUnlockDialog(InitApp.getAppContext(),
                                                115, uri.toString());
                                        return;
                                    }
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    AdCleanInnerActivity.start(InitApp.getAppContext(), finishDeepLink, notificationBeanId, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "device_cooling":
                                try {
                                    if (UnlockFeatureHelper.isUnlockRequired(105)
                                            && needUnlock) {
                                        UnlockFeatureHelper.showUnlockDialog(InitApp.getAppContext(),
                                                105, uri.toString());
                                        return;
                                    }
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    com.dalrevex.clearmaster.utils.EventReporter.getInstance().reportEventWithValue(context, "mind_clear_phone_cooling_click", "mind_clear_grid");

                                    // is_detail is read inside the case rather than up front, and
                                    // defaults to false.
                                    boolean isDetail = uri.getBooleanQueryParameter("is_detail", false);
                                    boolean isTypeCleanedRecently = MindClearFragment.isTypeCleanedRecently(101);
                                    // MobileCoolActivity opens only when the style is 66,
                                    // is_detail is true and code 101 was not cleaned recently. Any
                                    // other combination, e.g. a recent cleaning with the other two
                                    // conditions met, opens CoolDownActivity.
                                    Intent intent = new Intent(context, 66 == UiStyle.currentStyle && isDetail && !isTypeCleanedRecently ? MobileCoolActivity.class : CoolDownActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("finishDeepLink", finishDeepLink);
                                    intent.putExtra("notification_bean_id", notificationBeanId);
                                    intent.putExtra("extra_data", cleanExtraBean);
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "virus_clean":
                                try {
                                    if (UnlockFeatureHelper.isUnlockRequired(99)
                                            && needUnlock) {
                                        UnlockFeatureHelper.showUnlockDialog(InitApp.getAppContext(),
                                                99, uri.toString());
                                        return;
                                    }
                                    // clickTypeStr and junkSize come from the show-type and
                                    // show-count keys; missing values give 16 and 1, which are
                                    // forwarded under the same keys.
                                    int showType = NumberParseUtil.parseIntOrDefault(clickTypeStr, 16);
                                    int count = NumberParseUtil.parseIntOrDefault(junkSize, 1);
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    com.dalrevex.clearmaster.utils.EventReporter.getInstance().reportEventWithValue(context, "mind_clear_anti_virus_card_click", "mind_clear_grid");
                                    Intent intent = new Intent(context, VirusDetectionActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("finishDeepLink", finishDeepLink);
                                    intent.putExtra("notification_bean_id", notificationBeanId);
                                    intent.putExtra("requestPermission", requestPermission);
                                    intent.putExtra(ShowWay.KEY_SHOW_TYPE, showType);
                                    intent.putExtra(ShowWay.KEY_SHOW_COUNT, count);
                                    intent.putExtra("extra_data", cleanExtraBean);
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "memory_speed":
                                try {
                                    if (UnlockFeatureHelper.isUnlockRequired(97)
                                            && needUnlock) {
                                        UnlockFeatureHelper.showUnlockDialog(InitApp.getAppContext(),
                                                97, uri.toString());
                                        return;
                                    }
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    com.dalrevex.clearmaster.utils.EventReporter.getInstance().reportEventWithValue(context, "mind_clear_memory_clean_click", "mind_clear_grid");
                                    Intent intent = new Intent(context, AccelerateActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("finishDeepLink", finishDeepLink);
                                    intent.putExtra("notification_bean_id", notificationBeanId);
                                    intent.putExtra("extra_data", cleanExtraBean);
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "wechat_check":
                                try {
                                    // The install check comes before the unlock gate, as in the
                                    // other package-dependent cases.
                                    if (AppUtils.isAppInstalled("com.tencent.mm")) {
                                        if (UnlockFeatureHelper.isUnlockRequired(107)
                                                && needUnlock) {
                                            UnlockFeatureHelper.showUnlockDialog(InitApp.getAppContext(),
                                                    107, uri.toString());
                                            return;
                                        }
                                        DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                        // wechat_check and pay_check both open SafeScanActivity;
                                        // they differ only in the second argument (0 here, 1 for
                                        // pay_check) and in their unlock codes, 107 and 106.
                                        SafeScanActivity.start(context, 0, finishDeepLink, notificationBeanId, cleanExtraBean);
                                    } else {
                                        LogUtils2.logError("LaunchHelper", "startActivity 未安装微信 ");
                                    }
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "pay_check":
                                try {
                                    if (UnlockFeatureHelper.isUnlockRequired(106)
                                            && needUnlock) {
                                        UnlockFeatureHelper.showUnlockDialog(InitApp.getAppContext(),
                                                106, uri.toString());
                                        return;
                                    }
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    SafeScanActivity.start(context, 1, finishDeepLink, notificationBeanId, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "pay_security_protection":
                                try {
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    // This page has no unlock gate.
                                    PaySecurityProtectionActivity.start(context, finishDeepLink, notificationBeanId, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "power_clean":
                                try {
                                    if (UnlockFeatureHelper.isUnlockRequired(102)
                                            && needUnlock) {
                                        UnlockFeatureHelper.showUnlockDialog(InitApp.getAppContext(),
                                                102, uri.toString());
                                        return;
                                    }
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    com.dalrevex.clearmaster.utils.EventReporter.getInstance().reportEventWithValue(context, "mind_clear_anti_power_card_click", "mind_clear_grid");
                                    PowerInnerActivity.start(InitApp.getAppContext(), finishDeepLink, notificationBeanId, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "fraud_prevention_clean":
                                try {
                                    if (UnlockFeatureHelper.isUnlockRequired(103)
                                            && needUnlock) {
                                        UnlockFeatureHelper.showUnlockDialog(InitApp.getAppContext(),
                                                103, uri.toString());
                                        return;
                                    }
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    FraudPreventionInnerActivity.start(InitApp.getAppContext(), finishDeepLink, notificationBeanId, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "flow_monitoring":
                                try {
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    FlowMonitoringInnerActivity.start(InitApp.getAppContext(), finishDeepLink, notificationBeanId, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            // alone_splash has no try/catch, so an exception from the config
                            // lookup or from the activity start reaches the caller of
                            // handleDeepLink.
                            case "alone_splash":
                                final String splashDeeplink = finishDeepLink;
                                // Ad configuration (4, 111) decides whether an ad splash is due;
                                // the same 111 is passed on to AloneSplashActivity.
                                AdConfigBean aloneAdConfig = ConfigUtils.getInstance().getAdConfigBean(4, 111);
                                if (ConfigUtils.getInstance().isNeedShowAd(aloneAdConfig)) {
                                    AloneSplashActivity.start(context, aloneAdConfig, splashDeeplink, 111);
                                } else {
                                    // Without an ad, the finish link is opened at once and then
                                    // twice more, 1000 ms and 2000 ms later, through RxTimer; the
                                    // value each timer emits is ignored. An empty finish link
                                    // means nothing opens at all.
                                    if (!TextUtils.isEmpty(splashDeeplink)) {
                                        OpenUtils.openUrl(context, splashDeeplink);
                                        RxTimer.delay(1000L)
                                                .subscribe(s -> openPageFirstRetry(splashDeeplink, s));
                                        RxTimer.delay(2000L)
                                                .subscribe(s -> openPageSecondRetry(splashDeeplink, s));
                                    }
                                }
                                break;
                            case "splash":
                                try {
                                    // This splash uses a CleanAdConfigBean (1, 3) and the
                                    // two-argument isNeedShowAd with 3, unlike alone_splash. When
                                    // no ad is due, the finish link is opened once with no
                                    // retries.
                                    CleanAdConfigBean cleanAdConfigBean = ConfigUtils.getInstance().getCleanAdConfigBean(1, 3);
                                    if (ConfigUtils.getInstance().isNeedShowAd(cleanAdConfigBean, 3)) {
                                        SplashActivityNew.start(InitApp.getAppContext(), cleanAdConfigBean, finishDeepLink, 3);
                                    } else {
                                        if (!TextUtils.isEmpty(finishDeepLink)) {
                                            OpenUtils.openUrl(context, finishDeepLink);
                                        }
                                    }
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            // battery_fix and battery_protect run identical code, including unlock
                            // code 104 and PowerActivity.
                            case "battery_fix":
                                try {
                                    if (UnlockFeatureHelper.isUnlockRequired(104)
                                            && needUnlock) {
                                        UnlockFeatureHelper.showUnlockDialog(InitApp.getAppContext(),
                                                104, uri.toString());
                                        return;
                                    }
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    PowerActivity.start(InitApp.getAppContext(), finishDeepLink, notificationBeanId, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "battery_protect":
                                try {
                                    if (UnlockFeatureHelper.isUnlockRequired(104)
                                            && needUnlock) {
                                        UnlockFeatureHelper.showUnlockDialog(InitApp.getAppContext(),
                                                104, uri.toString());
                                        return;
                                    }
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    PowerActivity.start(InitApp.getAppContext(), finishDeepLink, notificationBeanId, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "fragment_clean":
                                // No try/catch here, unlike the neighbouring cases, so failures
                                // from the unlock helper or the activity start propagate to the
                                // caller.
                                if (UnlockFeatureHelper.isUnlockRequired(74)
                                        && needUnlock) {
                                    UnlockFeatureHelper.showUnlockDialog(InitApp.getAppContext(),
                                            74, uri.toString());
                                    return;
                                }
                                DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                FragmentCleanActivity.start(InitApp.getAppContext(), finishDeepLink, notificationBeanId, cleanExtraBean);
                                break;
                            case "quick_clean":
                                try {
                                    if (UnlockFeatureHelper.isUnlockRequired(96)
                                            && needUnlock) {
                                        UnlockFeatureHelper.showUnlockDialog(InitApp.getAppContext(),
                                                96, uri.toString());
                                        return;
                                    }
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    boolean isDetail = uri.getBooleanQueryParameter("is_detail", false);
                                    boolean isReal = uri.getBooleanQueryParameter("is_real", false);
                                    String size = uri.getQueryParameter("size");
                                    // Default byte size used when size is missing, zero or
                                    // negative; it equals 500 × 1024 × 1024.
                                    String s = "524288000";

                                    if (!TextUtils.isEmpty(size)) {
                                        // Long.parseLong throws for non-numeric text; the catch
                                        // below handles it after the main page may already have
                                        // been started. Example: size=200 with is_real false gives
                                        // 200 × 1024 × 1024 = 209715200, while size=0 keeps the
                                        // default.
                                        if (Long.parseLong(size) > 0) {
                                            if (isReal) {
                                                //本地返回值是字节数
                                                s = size;
                                            } else {
                                                //在线配置返回值单位是MB，需要转换成字节
                                                s = Long.parseLong(size) * 1024 * 1024 + "";
                                            }
                                        }
                                    }
                                    //是否处于冷却时间
                                    boolean isTypeCleanedRecently = MindClearFragment.isTypeCleanedRecently(113);
                                    //真正清理的类型
                                    int cleanType = isTypeCleanedRecently ? 25 : 26;

                                    Intent intent;
                                    // Recent cleaning takes priority over the UI style: with it
                                    // set, the quick clean screen opens with type 25 even when
                                    // style 66 and is_detail are both set.
                                    if (isTypeCleanedRecently) {
                                        intent = new Intent(context, QuickCleanActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("clean_type", cleanType);
                                        intent.putExtra("finishDeepLink", finishDeepLink);
                                        intent.putExtra("notification_bean_id", notificationBeanId);
                                        intent.putExtra("clean_extra_data", new String[]{s});
                                        intent.putExtra("extra_data", cleanExtraBean);
                                        context.startActivity(intent);
                                    } else if (66 == UiStyle.currentStyle && isDetail) {
                                        // The detail branch does not pass the computed size s.
                                        intent = new Intent(context, ObvaLioActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("finishDeepLink", finishDeepLink);
                                        intent.putExtra("notification_bean_id", notificationBeanId);
                                        intent.putExtra("requestPermission", requestPermission);
                                        intent.putExtra("extra_data", cleanExtraBean);
                                        context.startActivity(intent);
                                    } else {
                                        // cleanType is always 26 here, since the recently-cleaned
                                        // case was handled by the first branch.
                                        CleanRubbishInnerActivity.start(context, cleanType, s, finishDeepLink, notificationBeanId, cleanExtraBean);
                                    }
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "rubbish_clean":
                                try {
                                    if (UnlockFeatureHelper.isUnlockRequired(96)
                                            && needUnlock) {
                                        UnlockFeatureHelper.showUnlockDialog(InitApp.getAppContext(),
                                                96, uri.toString());
                                        return;
                                    }
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    com.dalrevex.clearmaster.utils.EventReporter.getInstance().reportEventWithValue(context, "mind_clear_anti_deep_grid_click", "mind_clear_grid");
                                    Intent intent = new Intent(context, DeepCleanActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("finishDeepLink", finishDeepLink);
                                    intent.putExtra("notification_bean_id", notificationBeanId);
                                    intent.putExtra("extra_data", cleanExtraBean);
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "guide_clean":
                                try {
                                    // guide_clean never shows an unlock dialog and launches the
                                    // main page only when the guide is skipped; exceptions are
                                    // swallowed without logging.
                                    int cleanTypeInterval = CleanConfigUtils.getInstance().getGuideCleanTypeInterval();
                                    String guideType = uri.getQueryParameter("guideType");

                                    // Maps the guideType text to a scene; SceneReporter then turns
                                    // that scene into the code checked for recent cleaning.
                                    int realCleanScene = GuideSortHelper.sortKeyFromTitle(guideType);
                                    long currentTimeMillis = System.currentTimeMillis();
                                    // Reads the time stored under lastRunGuideTime in the common
                                    // preferences. When nothing was written it is 0, so the
                                    // elapsed time equals the current epoch time and the interval
                                    // test passes.
                                    long lastGuideRunTime = (long) PreferenceUtils.getPreference(InitApp.getAppContext(), "lastRunGuideTime", 0L, "common");
                                    // The interval is in minutes: with 30, more than 30 × 60000 =
                                    // 1800000 ms must have passed since the last run. Math.abs
                                    // makes a stored time in the future count as elapsed too, and
                                    // the 60000L literal keeps the product in long arithmetic.
                                    if (Math.abs(currentTimeMillis - lastGuideRunTime) > cleanTypeInterval * 60000L && !MindClearFragment.isTypeCleanedRecently(SceneReporter.getEventCode(realCleanScene))) {
                                        GuideCommonActivity.start(InitApp.getAppContext(), guideType, false);
                                    } else {
                                        // When the guide is skipped, only the main page is brought
                                        // up.
                                        DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    }
                                } catch (Exception e) {
                                }
                                break;
                            case "update_virus_reservoir":
                                try {
                                    if (UnlockFeatureHelper.isUnlockRequired(108)
                                            && needUnlock) {
                                        UnlockFeatureHelper.showUnlockDialog(InitApp.getAppContext(),
                                                108, uri.toString());
                                        return;
                                    }
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    VirusUpdateActivity.start(InitApp.getAppContext(), finishDeepLink, notificationBeanId, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            // Opens the same FragmentCleanActivity as fragment_clean, but without
                            // the unlock gate and inside a try/catch.
                            case "battery_fragment":
                                try {
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    FragmentCleanActivity.start(InitApp.getAppContext(), finishDeepLink, notificationBeanId, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "battery_system_power":
                                try {
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    PowerActivity.start(InitApp.getAppContext(), finishDeepLink, notificationBeanId, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            // battery_screen_power_saving and battery_video_power open the same
                            // activity with the same arguments.
                            case "battery_screen_power_saving":
                                try {
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    ScreenPowerSavingActivity.Companion.start(InitApp.getAppContext(), finishDeepLink, notificationBeanId, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "battery_video_power":
                                try {
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    ScreenPowerSavingActivity.Companion.start(InitApp.getAppContext(), finishDeepLink, notificationBeanId, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "battery_game_power":
                                try {
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    GamePowerActivity.Companion.start(InitApp.getAppContext(), finishDeepLink, notificationBeanId, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "battery_overcharge_protection":
                                try {
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    OverchargeProtectionActivity.Companion.start(InitApp.getAppContext(), finishDeepLink, notificationBeanId, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "app_clean":
                                try {
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    // The list category comes from ScanConfig.categoryNameIds at
                                    // index 3; if that entry is missing, the call fails and the
                                    // catch logs it.
                                    FileListActivity.start(context, ScanConfig.categoryNameIds.get(3).intValue(), finishDeepLink, notificationBeanId, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "app_manager":
                                try {
                                    // app_manager neither checks unlock nor launches the main page
                                    // first, and it passes 0 as the second argument.
                                    AppManagerActivity.start(InitApp.getAppContext(), 0, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "network_power":
                                try {
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    // Same show-type and show-count parsing as virus_clean,
                                    // defaulting to 16 and 1; network_power,
                                    // system_network_security and packet_loss_optimization share
                                    // this shape.
                                    int cleanType100 = NumberParseUtil.parseIntOrDefault(clickTypeStr, 16);
                                    int count = NumberParseUtil.parseIntOrDefault(junkSize, 1);
                                    NetWorkPowerActivity.start(InitApp.getAppContext(), finishDeepLink, notificationBeanId, cleanExtraBean, cleanType100, count);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "system_network_security":
                                try {
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    int cleanType100 = NumberParseUtil.parseIntOrDefault(clickTypeStr, 16);
                                    int count = NumberParseUtil.parseIntOrDefault(junkSize, 1);
                                    SystemNetworkSecurityActivity.start(InitApp.getAppContext(), finishDeepLink, notificationBeanId, cleanExtraBean, cleanType100, count);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "network_monitor":
                                // network_monitor, wifi_result, network_speed_measure,
                                // network_anti_rubbing, network_speed_accelerate and font_setting
                                // start their page directly, without a main page launch, unlock
                                // gate or try/catch.
                                NetworkMonitorActivity.Companion.start(InitApp.getAppContext(), cleanExtraBean);
                                break;
                            case "download_optimization":
                                try {
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    // Speed and thread count come from their own keys, not from
                                    // the show-type and show-count keys.
                                    String speedStr = uri.getQueryParameter(ShowWay.KEY_SPEED);
                                    String threadCountStr = uri.getQueryParameter(ShowWay.KEY_THREAD_COUNT);
                                    // The speed is divided by 1000 after parsing: the default 40.3
                                    // becomes 0.0403, and speed=2500 becomes 2.5. The thread count
                                    // defaults to 5.
                                    float speed = NumberParseUtil.parseFloatOrDefault(speedStr, 40.3f) / 1000;
                                    int threadCount = NumberParseUtil.parseIntOrDefault(threadCountStr, 5);
                                    DownloadOptimizeActivity.start(InitApp.getAppContext(), finishDeepLink, notificationBeanId, cleanExtraBean, speed, threadCount);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "upload_optimization":
                                try {
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    String speedStr = uri.getQueryParameter(ShowWay.KEY_SPEED);
                                    String threadCountStr = uri.getQueryParameter(ShowWay.KEY_THREAD_COUNT);
                                    // Same as download_optimization except for the default speed
                                    // of 5.3, which becomes 0.0053.
                                    float speed = NumberParseUtil.parseFloatOrDefault(speedStr, 5.3f) / 1000;
                                    int threadCount = NumberParseUtil.parseIntOrDefault(threadCountStr, 5);
                                    UploadOptimizeActivity.start(InitApp.getAppContext(), finishDeepLink, notificationBeanId, cleanExtraBean, speed, threadCount);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "packet_loss_optimization":
                                try {
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    int cleanType100 = NumberParseUtil.parseIntOrDefault(clickTypeStr, 16);
                                    int count = NumberParseUtil.parseIntOrDefault(junkSize, 1);
                                    PackageLossOptimizeActivity.start(InitApp.getAppContext(), finishDeepLink, notificationBeanId, cleanExtraBean, cleanType100, count);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "wifi_result":
                                // Both values are drawn with RandomUtils for each link, from the
                                // ranges 20000–60000 and 2000–10000, so repeated links give
                                // different results.
                                WifiResultExtraBean wifiResultExtraBean83 = new WifiResultExtraBean(
                                        RandomUtils.randomInt(20000, 60000),
                                        RandomUtils.randomInt(2000, 10000));
                                WifiResultActivity.Companion.start(InitApp.getAppContext(), 0, wifiResultExtraBean83, cleanExtraBean);
                                break;
                            case "permission_notify":
                                // Uses the caller's context and only the two permission values
                                // parsed above; no CleanExtraBean is passed.
                                PermissionNotifyActivity.start(context, requestPermission, requestPermissionBefore);
                                break;
                            case "network_speed_measure":
                                NetworkSpeedMeasureActivity.Companion.start(InitApp.getAppContext(), cleanExtraBean);
                                break;
                            case "network_anti_rubbing":
                                NetworkAntiRubbingActivity.Companion.start(InitApp.getAppContext(), cleanExtraBean);
                                break;
                            case "network_speed_accelerate":
                                NetworkSpeedAccelerateActivity.Companion.start(InitApp.getAppContext(), cleanExtraBean);
                                break;
                            case "wallpaper_setting":
                                // Checks whether the app's own live wallpaper is the current one,
                                // using the application package name.
                                boolean isRunning = LiveWallpaperService.isCurrentWallpaper(InitApp.getAppContext(), InitApp.getAppContext().getPackageName());
                                LogUtils2.logError("LaunchHelper", "startActivity PAGE_WALLPAPER_SETTING isRunning = " + isRunning);
                                // Only when it is not current is the wallpaper setup started, with
                                // the foreground activity tracked by ActivityManager, and the
                                // current time is then stored through setOpenMainPageTimes.
                                if (!isRunning) {
                                    Activity currentActivity = ActivityManager.getInstance().getCurrentActivity();
                                    LiveWallpaperService.setLiveWallpaper(InitApp.getAppContext(), currentActivity, 1);
                                    PreferenceUtils.setOpenMainPageTimes(InitApp.getAppContext(), System.currentTimeMillis());
                                }
                                break;
                            case "fragment_arrange":
                                try {
                                    if (UnlockFeatureHelper.isUnlockRequired(110)
                                            && needUnlock) {
                                        UnlockFeatureHelper.showUnlockDialog(InitApp.getAppContext(),
                                                110, uri.toString());
                                        return;
                                    }
                                    DeepLinkLauncher.launchMainPageIfNeeded(noticeType);
                                    // The show-type value is read as the maximum show time,
                                    // default 3 * 1000 = 3000, and the show-count value as the
                                    // interval, default 1000.
                                    int showTimesMax = NumberParseUtil.parseIntOrDefault(clickTypeStr, 3 * 1000);
                                    int showInterval = NumberParseUtil.parseIntOrDefault(junkSize, 1000);
                                    FragmentArrangeInnerActivity.start(InitApp.getAppContext(), showTimesMax, showInterval, finishDeepLink, notificationBeanId, cleanExtraBean);
                                } catch (Exception e) {
                                    LogUtils2.logError("LaunchHelper", "startActivity Exception " + e);
                                }
                                break;
                            case "font_setting":
                                FontSettingActivity.Companion.start(InitApp.getAppContext(), cleanExtraBean);
                                break;
                            case "alipayCheckIn":
                                // Shown with the caller's context; no parameter from the link is
                                // used.
                                CheckInDialog.show(context);
                                break;
                            case "open_other_app":
                                // Launches whichever package the link names; an empty or missing
                                // openPackageName does nothing.
                                String openPackageName = uri.getQueryParameter("openPackageName");
                                //根据包名打开某应用
                                if (!StringUtils2.isNullOrEmpty(openPackageName)) {
                                    com.dollkey.hdownload.util.AppUtils.activeAppByPackageName(InitApp.getAppContext(), openPackageName);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } else if ("/active".equals(path)) {
                    // /active is processed in full only once per process; later /active links
                    // bypass reporting.
                    LogUtils2.logError("LaunchHelper", "TYPE_ACTIVE");
                    if (!activeHandled) {//只在第一次接收到时处理
                        // The flag is set before the work below, so an exception later in this
                        // block still prevents a second run.
                        activeHandled = true;
                        activeRequestId = uri.getQueryParameter("requestId");
                        // sStartType changes to 2 only while it is still 0, so a start type
                        // already recorded elsewhere is kept.
                        if( InitApp.sStartType == 0 ) InitApp.sStartType = 2;

                        // uri is non-null and has a scheme here, so link is non-empty and params
                        // is always created; the empty-string fallback is not reached.
                        Map<String, String> params = null;
                        String link =  uri != null ? uri.toString() : "";
                        if (!TextUtils.isEmpty(link)) {
                            params = new HashMap<>();
                            params.put("deepLink", link);
                        }
                        // Event 102 is sent over HTTP with the deepLink entry. The keys below are
                        // added to the same map after this call and are reported with mm_active.
                        EventReporter.reportDataByHttp(InitApp.getAppContext(), 102, false, params);

                        // Install time is looked up in order: InitApp.sInstallTime, then the
                        // install_time entry in SPUtils, then the current time. The last fallback
                        // makes diff about 0, so an unknown install time counts as a new user.
                        long installTime = InitApp.sInstallTime;
                        if (installTime == 0L) {
                            installTime = SPUtils.getInstance().getLong("install_time", 0L);
                            if (installTime == 0L) {
                                installTime = System.currentTimeMillis();
                            }
                        }
                        // Math.abs keeps diff positive if the stored install time lies in the
                        // future.
                        long diff = Math.abs(System.currentTimeMillis() - installTime);
                        params.put("isKeyguardLocked", String.valueOf(KeyguardUtils.isKeyguardLocked()));
                        params.put("isScreenOn", String.valueOf(ScreenUtils2.isScreenOn(InitApp.getAppContext())));
                        params.put("installTime", String.valueOf(diff));
                        EventReporter.reportEvent("mm_active", params);

                        // Example: installed 12 s ago gives diff 12000, below 30000, so path 9
                        // starts after a 3000 ms delay; 45 s gives 45000 and path 3 starts at
                        // once.
                        if (diff < 30000L ) {//安装30秒内视为新用户
                            // Posted to the main looper, so path 9 starts on the UI thread even if
                            // handleDeepLink ran on another thread.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    UserPathController.getInstance().startUserPath(9);
                                }
                            }, 3000);
                        } else {//老用户
                            UserPathController.getInstance().startUserPath(3);
                        }
                    } else {
                        // Repeat /active links in the same process always start path 3, whatever
                        // the install age.
                        UserPathController.getInstance().startUserPath(3);
                    }
                } else if ("/tab".equals(path)) {
                    String tabName = uri.getQueryParameter("tabName");
                    String tabType = uri.getQueryParameter("tabType");
                    // Integer.valueOf throws for null or non-numeric text; the empty catches leave
                    // tabType and tabPageId at 0.
                    int type = 0;
                    try {
                        type = Integer.valueOf(tabType);
                    } catch (Exception e) {
                    }

                    String tabPageId = uri.getQueryParameter("tabPageId");
                    int pageId = 0;
                    try {
                        pageId = Integer.valueOf(tabPageId);
                    } catch (Exception e) {
                    }

                    // Opens the main activity with the tab name, which may be null, and the two
                    // parsed numbers.
                    MindClearActivity.start(InitApp.getAppContext(), tabName, type, pageId);
                } else if ("/lucky".equals(path)) {
                    // Numeric values here follow the same rule as /tab, falling back to 0 on any
                    // parse failure.
                    String luckType = uri.getQueryParameter("type");
                    String rewardVideoAdId = uri.getQueryParameter("rewardVideoAdId");
                    String ringType = uri.getQueryParameter("ringType");
                    String secondRingType = uri.getQueryParameter("secondRingType");
                    String isSecondNotice = uri.getQueryParameter("isSecondNotice");
                    int type = 0;
                    try {
                        type = Integer.valueOf(luckType);
                    } catch (Exception e) {
                    }
                    int rewardAdId = 0;

                    try {
                        rewardAdId = Integer.valueOf(rewardVideoAdId);
                    } catch (Exception e) {
                    }

                    int ringTypeCode = 0;
                    try {
                        ringTypeCode = Integer.valueOf(ringType);
                    } catch (Exception e) {
                    }

                    int secondRingTypeCode = 0;
                    try {
                        secondRingTypeCode = Integer.valueOf(secondRingType);
                    } catch (Exception e) {
                    }

                    boolean isSecondNoticeBoolean = false;
                    try {
                        // isSecondNotice is true only for the integer 1; "true", "2" or a missing
                        // value give false.
                        isSecondNoticeBoolean = Integer.valueOf(isSecondNotice) == 1;
                    } catch (Exception e) {
                    }

                    String finishDeepLink = uri.getQueryParameter("finishDeepLink");

                    String title = uri.getQueryParameter("title");
                    String text = uri.getQueryParameter("text");

                    NoticeBean bean = null;
                    // A notice bean is built only when title is non-empty; otherwise the dialogs
                    // receive null. text becomes the subtitle even when it is empty or null.
                    if (!TextUtils.isEmpty(title)) {
                        bean = new NoticeBean();
                        bean.setTitle(title);
                        bean.setSubtitle(text);
                    }
                    // Only types 1, 2 and 3 show a dialog; 0, the parse fallback, and any other
                    // value do nothing. Only type 1 receives finishDeepLink.
                    if (type == 1) {
                        new LuckyMoneyCenterDialog.Builder(InitApp.getAppContext())
                                .setNoticeBean(bean)
                                .setRewardAdId(rewardAdId)
                                .setSecondNotice(isSecondNoticeBoolean)
                                .setSecondRingType(secondRingTypeCode)
                                .setRingType(ringTypeCode)
                                .setFinishDeepLink(finishDeepLink)
                                .show();
                    } else if (type == 2) {
                        new LuckyMoneyAfterRewardDialog.Builder(InitApp.getAppContext())
                                .setNoticeBean(bean)
                                .setRewardAdId(rewardAdId)
                                .setSecondNotice(isSecondNoticeBoolean)
                                .setSecondRingType(secondRingTypeCode)
                                .setRingType(ringTypeCode)
                                .show();
                    } else if (type == 3) {
                        new LuckyMoneyNotificationDetailDialog.Builder(InitApp.getAppContext())
                                .setNoticeBean(bean)
                                .setRewardAdId(rewardAdId)
                                .setSecondNotice(isSecondNoticeBoolean)
                                .setSecondRingType(secondRingTypeCode)
                                .setRingType(ringTypeCode)
                                .show();
                    }
                } else if ("/trans".equals(path)) {
                    String receiveType = uri.getQueryParameter("receiveType");
                    LogUtils2.logDebug("LaunchHelper", "TYPE_TRANS receiveType = " + receiveType);

                    int type = 0;
                    try {
                        type = Integer.valueOf(receiveType);
                    } catch (Exception e) {
                    }
                    // Zero, negative and unparsable receiveType values are ignored.
                    if (type > 0) {
                        TransActivity.start(type);
                    }
                } else if ("/loginAlipay".equals(path)) {
                    // Starts TransActivity with 0, a value the /trans branch never passes.
                    TransActivity.start( 0 );
                }
            } else {
                // Links with another scheme or authority, such as https URLs, are handed to the
                // system. NEW_TASK is set because context may not be an Activity. There is no
                // catch here, so an exception from startActivity, e.g. ActivityNotFoundException
                // when no app handles the URI, reaches the caller.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

    }

    /**
     * Scheduled by alone_splash 1000 ms after the first open. The emitted Long is ignored, and the
     * same URL is opened again with the application context.
     */
    private static void openPageFirstRetry(String url, Long aLong) throws Exception {
        OpenUtils.openUrl(InitApp.getAppContext(), url);
    }

    /**
     * Same as the first retry, scheduled at 2000 ms, so the URL is opened three times in total.
     */
    private static void openPageSecondRetry(String url, Long aLong) throws Exception {
        OpenUtils.openUrl(InitApp.getAppContext(), url);
    }

    /**
     * Reached only from the /link branch, where the card carries just the click type, the url and
     * an optional finish link.
     */
    private static void handleCardClick(Context context, CardBaseBean card) {
        // Type 1 hands the whole card to OpenCardUtils through OpenParams; type 2 opens the URL
        // directly. Any other type is ignored.
        switch (card.getClickType()) {
            case 1:
                if (!TextUtils.isEmpty(card.getClickUrl())) {
                    OpenCardUtils.openCard(new OpenParams(context).withCard(card));
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(card.getClickUrl())) {
                    OpenUtils.openUrl(context, card.getClickUrl());
                }
                break;
        }
    }

    /**
     * 主页面未在运行时先启动主页面
     * @param noticeType
     */
    public static void launchMainPageIfNeeded(String noticeType) {
        // Logs noticeType on every call, including when the main page is already running.
        LogUtils2.logDebug("LaunchHelper", "tryLaunchMainPageIfNeed  noticeType = " + noticeType);
        // Relies on ActivityManager's record of running activities; if MindClearActivity is
        // already running, nothing is started and the log above is the only effect.
        if (!ActivityManager.getInstance().isRunning(MindClearActivity.class)) {
            // Uses the application context, which is why FLAG_ACTIVITY_NEW_TASK is added on the
            // next line for the start to succeed.
            Intent intent = new Intent(InitApp.getAppContext(), MindClearActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The from extra is a fixed prefix plus noticeType; a link without notice_type gives
            // the prefix followed by "null".
            intent.putExtra("from", "内_" + noticeType);
            InitApp.getAppContext().startActivity(intent);
        }
    }
}
