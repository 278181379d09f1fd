/*
 * Builds explicit intents aimed at this activity, packing a click URL, ids, tips-limit values and
 * a source tag into extras. When the activity starts it reads them back, may report a click event,
 * adds query parameters, applies the tips click limiter, and opens the target either directly or
 * through a splash action chosen by ad configuration, then finishes at once. The getIntent
 * overloads also store their bean in static fields, which recordTipsClick reads later. Because
 * each build overwrites those fields, the bean used is the one from the most recently built
 * intent, which may not be the one the user clicked.
 */
package antifraud.notification;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.NotificationBean;
import com.obrinex.fraud.bean.OngoingNotificationBean;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.DeepLinkUtils;
import com.obrinex.fraud.utils.LaunchHelper;
import com.obrinex.fraud.utils.NotificationScheduler;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.TipsClickLimiter;
import com.vallaria.ad.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 处理状态栏通知点击事件
 */
public class HandleNotificationClickActivity extends Activity {
    /**
     * Extra keys shared with callers. The two private-user-path keys are written only when the
     * path list is non-empty, so a reader must treat a missing key as having no path.
     */
    public static final String NOTIFICATION_KEY_PRIVATE_USER_PATH = "notification_key_private_user_path";
    public static final String NOTIFICATION_KEY_PRIVATE_USER_PATH_DELAY_TIME = "notification_key_private_user_path_delay_time";
    public static final String NOTIFICATION_KEY_NOTIFICATION_IS_OPEN_SPLASH = "notification_key_notification_is_open_splash";
    public static final String NOTIFICATION_KEY_NOTIFICATION_FROM = "notification_key_notification_from";
    public static final String NOTIFICATION_KEY_RUN_STEP = "notification_key_run_step";

    /**
     * Process-wide and set by each normal getIntent build. recordTipsClick reads it to resend a
     * normal notification, so it holds the last bean built, not one bound to a particular intent.
     */
    public static NotificationBean mNotificationBean = null;
    /**
     * Set by the ongoing getIntent overload and read by recordTipsClick. A non-null value is
     * required before a click from an ongoing source resends the ongoing notification.
     */
    public static OngoingNotificationBean mOngoingNotificationBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        handleIntent();
        finish();
    }

    /**
     * Calls getClickUrl on the bean, so the bean must not be null.
     */
    public static Intent getIntent(NotificationBean bean) {
        return getIntent(bean, bean.getClickUrl());
    }

    /**
     * Passes zero tips click times, so recordTipsClick skips the limiter and the resend for
     * intents built this way.
     */
    public static Intent getIntent(NotificationBean bean, String newClickUrl) {
        return getIntent(bean, newClickUrl, 0, 0, 0);
    }

    /**
     * Unlike the other builders, this one adds no FLAG_ACTIVITY_NEW_TASK. It also never sets
     * notification_report_event, so reportClickEvent returns early for its intents unless a caller
     * adds that extra.
     */
    public static Intent getIntent(NotificationBean notificationBean, String
            newClickUrl, int requestCode, int tipsClickTimes, int tipsInterval) {
        Intent intent = new Intent(InitApp.getAppContext(), HandleNotificationClickActivity.class);
        intent.putExtra("click_url", newClickUrl);
        // show_type is a bit sum: notice board 1, message center 2, suspension 4. For example,
        // board plus suspension with no message center gives "5".
        intent.putExtra("show_type", String.valueOf((notificationBean.isNoticeBoardDisplay() ? 1
                : 0) + (notificationBean.isMessageCenterDisplay() ? 2 : 0) + (notificationBean
                .isOpenSuspension() ? 4 : 0)));

        intent.putExtra("_id_", String.valueOf(notificationBean.getId()));
        intent.putExtra("notification_id", String.valueOf(notificationBean
                .getNotificationId()));
        intent.putExtra("notification_type", String.valueOf(notificationBean
                .getNoticeType()));

        // recordTipsClick acts only when the click-times value is greater than 0. The interval is
        // passed to the limiter unchanged.
        intent.putExtra("notification_key_tips_click_times", tipsClickTimes);
        intent.putExtra("notification_key_tips_interval", tipsInterval);

        //区分通知来源
        intent.putExtra("notification_key_from", "notification_key_from_normal");
        intent.putExtra("notification_report_key_request_code", String
                .valueOf(requestCode));
        // handleIntent and reportClickEvent read this back with getIntExtra. If the value is
        // stored with any type other than int, it reads as 0.
        intent.putExtra(NOTIFICATION_KEY_NOTIFICATION_FROM, notificationBean.getFrom());
        intent.putExtra(NOTIFICATION_KEY_NOTIFICATION_IS_OPEN_SPLASH, notificationBean
                .isOpenSplash());
        if (!ListUtils.isEmpty(notificationBean.getPrivateUserPath())) {
            intent.putIntegerArrayListExtra(NOTIFICATION_KEY_PRIVATE_USER_PATH, notificationBean.getPrivateUserPath());
            intent.putExtra(NOTIFICATION_KEY_PRIVATE_USER_PATH_DELAY_TIME, notificationBean.getPrivateUserPathDelayTime());
        }

        // Overwrites the shared field on every build, whether or not the intent is ever used.
        mNotificationBean = notificationBean;
        return intent;
    }

    /**
     * Ongoing-notification variant. It always requests the splash path, adds
     * FLAG_ACTIVITY_NEW_TASK, and takes the private user path from its arguments rather than from
     * the bean.
     */
    public static Intent getIntent(OngoingNotificationBean notificationBean, String
            newClickUrl, int tipsClickTimes, int tipsInterval, boolean isRunStep,
            ArrayList<Integer> privateUserPathList, int privateUserPathDelayTime) {
        Intent intent = new Intent(InitApp.getAppContext(), HandleNotificationClickActivity.class);

        intent.putExtra("click_url", newClickUrl);

        intent.putExtra("_id_", String.valueOf(notificationBean.getId()));
        intent.putExtra("notification_id", String.valueOf(notificationBean
                .getNotificationId()));
        intent.putExtra("notification_type", String.valueOf(notificationBean
                .getNoticeType()));

        intent.putExtra("notification_key_tips_click_times", tipsClickTimes);
        intent.putExtra("notification_key_tips_interval", tipsInterval);

        //区分通知来源  常驻通知
        intent.putExtra("notification_key_from", "notification_key_from_ongoing");
        intent.putExtra(NOTIFICATION_KEY_NOTIFICATION_FROM, notificationBean.getFrom());

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(NOTIFICATION_KEY_NOTIFICATION_IS_OPEN_SPLASH, true);
        // When true and the _id_ value is non-empty, handleIntent appends notification_bean_id to
        // the URL.
        intent.putExtra(NOTIFICATION_KEY_RUN_STEP, isRunStep);
        if (!ListUtils.isEmpty(privateUserPathList)) {
            intent.putIntegerArrayListExtra(NOTIFICATION_KEY_PRIVATE_USER_PATH, privateUserPathList);
            intent.putExtra(NOTIFICATION_KEY_PRIVATE_USER_PATH_DELAY_TIME, privateUserPathDelayTime);
        }
        mOngoingNotificationBean = notificationBean;
        return intent;
    }

    /**
     * Uses zero tips values, so recordTipsClick does nothing for clicks from intents built this
     * way.
     */
    public static Intent getOngoingIntent(String newClickUrl, String
            clickPosition, int notificationId) {
        return getOngoingIntent(newClickUrl, clickPosition, notificationId, 0, 0);
    }

    /**
     * Marks the intent for reporting but never writes the source int. reportClickEvent therefore
     * reads 0 and reports the click position string itself as the event name.
     */
    public static Intent getOngoingIntent(String newClickUrl, String
            clickPosition, int notificationId, int tipsClickTimes, int tipsInterval) {
        Intent intent = new Intent(InitApp.getAppContext(), HandleNotificationClickActivity.class);

        intent.putExtra("click_url", newClickUrl);
        intent.putExtra("notification_report_event", true);
        intent.putExtra(NOTIFICATION_KEY_NOTIFICATION_IS_OPEN_SPLASH, true);

        //区分通知来源  常驻通知 主页
        intent.putExtra("notification_key_from", "notification_key_from_ongoing_main");

        // Becomes the event name in reportClickEvent unless the source int is 1.
        intent.putExtra("ongoing_notification_click_position", clickPosition);
        intent.putExtra("_id_", String.valueOf(notificationId));

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notification_key_tips_click_times", tipsClickTimes);
        intent.putExtra("notification_key_tips_interval", tipsInterval);

        return intent;
    }

    /**
     * Push variant. With report_event set and no source int, reportClickEvent reaches its last
     * branch and, because the scene matches push, reports report_push_notify_click with notifyType
     * custom.
     */
    public static Intent getPushIntent(String newClickUrl, int notificationId) {
        Intent intent = new Intent(InitApp.getAppContext(), HandleNotificationClickActivity.class);

        intent.putExtra("click_url", newClickUrl);
        intent.putExtra("notification_report_event", true);
        intent.putExtra(NOTIFICATION_KEY_NOTIFICATION_IS_OPEN_SPLASH, true);

        //区分通知来源  推送
        intent.putExtra("notification_key_from", "notification_key_from_ongoing_push");

        intent.putExtra("_id_", String.valueOf(notificationId));

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }


    /**
     * 处理通知跳转
     */
    private void handleIntent() {
        // Calls the Activity's own getIntent(), which returns the launching intent. It is not one
        // of the static overloads, whose parameter lists differ.
        Intent intent = getIntent();
        if (intent != null) {
            reportClickEvent(intent);
            // The value is used without a null check, so every builder must pass a non-null URL.
            String clickUrl = intent.getStringExtra("click_url");
            if (!clickUrl.contains("notice_type")) {
                clickUrl = clickUrl + (clickUrl.contains("?") ? "&" : "?") + "notice_type=通知";
            }
            int notificationFrom = intent.getIntExtra(NOTIFICATION_KEY_NOTIFICATION_FROM, 0);
            LogHelper.log("HandleNotificationActiv", "" + notificationFrom);

            // Every step below, including the tips limiter and opening the URL, runs only when
            // openDeepLink returns true. On false, the click is reported but nothing is opened
            // here.
            if (DeepLinkUtils.openDeepLink(InitApp.getAppContext(), clickUrl)) {
                String notificationId = intent.getStringExtra("notification_id");
                String requestCode = intent.getStringExtra("notification_report_key_request_code");
                String fromScene = intent.getStringExtra("notification_key_from");
                String mNotificationId = intent.getStringExtra("_id_");
                boolean needRunStep = intent.getBooleanExtra(NOTIFICATION_KEY_RUN_STEP, false);
                // Only run-step intents with a non-empty id get the bean id. "x?a=1" with id 7
                // becomes "x?a=1&notification_bean_id=7", while "x" becomes
                // "x?notification_bean_id=7".
                if (!TextUtils.isEmpty(clickUrl) && !TextUtils.isEmpty(mNotificationId) &&
                        needRunStep) {
                    if (clickUrl.contains("?")) {
                        clickUrl = clickUrl + "&notification_bean_id=" + mNotificationId;
                    } else {
                        clickUrl = clickUrl + "?notification_bean_id=" + mNotificationId;
                    }
                }
                // Receives the URL after both appends, so the limiter key built from it includes
                // the added parameters.
                recordTipsClick(intent, clickUrl, notificationId, requestCode, fromScene,
                        mNotificationId);

                // Defaults to false. Normal intents copy this flag from the bean, while the
                // ongoing and push builders always set true.
                boolean isOpenSplash = intent.getBooleanExtra(NOTIFICATION_KEY_NOTIFICATION_IS_OPEN_SPLASH, false);
                // A source int of 1 opens the URL directly even when splash is requested.
                if (isOpenSplash && notificationFrom == 1) {
                    OpenUtils.openUrl(getApplicationContext(), clickUrl);
                } else if (isOpenSplash) {
                    // 常驻通知与推送来源按广告配置决定是否先打开开屏页
                    if (TextUtils.equals(fromScene, "notification_key_from_ongoing_main")
                            || TextUtils.equals(fromScene, "notification_key_from_ongoing_push")
                            || TextUtils.equals(fromScene, "notification_key_from_ongoing")) {
                        // The same scene value 95 is passed to the config lookup, the show check
                        // and the splash intent's ad_scenes extra.
                        CleanAdConfigBean mCleanAdConfigBean = ConfigUtils.getInstance()
                                .getCleanAdConfigBean(1, 95);
                        if (ConfigUtils.getInstance().isNeedShowAd(mCleanAdConfigBean, 95)) {
                            // An implicit action built from the package name. If no activity
                            // resolves it, startActivity throws and the catch below falls back to
                            // opening the URL directly.
                            Intent gotoActivityIntent = new Intent(getPackageName() + ".action.clean.splash");
                            gotoActivityIntent.putExtra("ad_config_bean", mCleanAdConfigBean);
                            // Passes the final URL, including the appended parameters, to the
                            // splash screen.
                            gotoActivityIntent.putExtra("finish_url", clickUrl);
                            gotoActivityIntent.putExtra("ad_scenes", 95);
                            gotoActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(gotoActivityIntent);
                            } catch (Exception e) {
                                LogHelper.log("HandleNotificationActiv", "startActivity " +
                                        "Exception = " + e);
                                OpenUtils.openUrl(getApplicationContext(), clickUrl);
                            }
                        } else {
                            OpenUtils.openUrl(getApplicationContext(), clickUrl);
                        }
                    } else {
                        OpenUtils.openUrl(getApplicationContext(), clickUrl);
                    }
                } else {
                    OpenUtils.openUrl(getApplicationContext(), clickUrl);
                }
            }
        }
    }


    /**
     * Two key schemes are used. The ongoing-main source keys on "_multi_status_" plus the _id_
     * value with a null request code, while the others key on notification id, URL and request
     * code. Nothing happens when click times is 0 or below. A push click passes the limiter but
     * resends nothing, because its scene matches neither resend branch.
     */
    private void recordTipsClick(Intent intent, String url, String notificationId, String
            requestCode, String fromScene, String id) {
        int clickTimes = intent.getIntExtra("notification_key_tips_click_times", 0);
        int interval = intent.getIntExtra("notification_key_tips_interval", 0);
        if (!TextUtils.equals(fromScene, "notification_key_from_ongoing_main")) {
            if (clickTimes > 0) {
                TipsClickLimiter.checkClickLimit(clickTimes, interval, TipsClickLimiter
                        .buildNotificationKey(notificationId, url, requestCode), 1);
                // The resend depends on both the source tag and the static bean being non-null. An
                // ongoing click that arrives before any ongoing build in this process resends
                // nothing.
                if (mOngoingNotificationBean != null && TextUtils.equals(fromScene,
                        "notification_key_from_ongoing")) {
                    NotificationScheduler.sendOngoingNotification();
                }
                if (mNotificationBean != null && TextUtils.equals(fromScene, "notification_key_from_normal")) {
                    NotificationScheduler.sendNotification(mNotificationBean);
                }
            }
        } else {
            if (clickTimes > 0) {
                TipsClickLimiter.checkClickLimit(clickTimes, interval, TipsClickLimiter
                        .buildNotificationKey("_multi_status_" + id, url, null), 1);
            }
        }
    }

    /**
     * 上报通知点击事件
     */
    private void reportClickEvent(Intent intent) {
        // The whole body is wrapped so that a failed report is only logged and never stops the
        // navigation in handleIntent.
        try {
            // Only the ongoing-main and push builders set this flag.
            if (!intent.getBooleanExtra("notification_report_event", false)) {
                return;
            }
            String newClickUrl = intent.getStringExtra("click_url");
            String fromScene = intent.getStringExtra("notification_key_from");
            Uri uri = Uri.parse(newClickUrl);
            int notificationFrom = intent.getIntExtra(NOTIFICATION_KEY_NOTIFICATION_FROM, 0);
            boolean isButtonClick = intent.getBooleanExtra("notification_is_button_click", false);
            String position = intent.getStringExtra("notification_position");
            Map<String, String> property = new HashMap<>();
            // String.valueOf on a missing extra stores the text "null" rather than leaving the key
            // out.
            property.put("_id_", String.valueOf(intent.getStringExtra("_id_")));
            String notificationId = intent.getStringExtra("notification_id");
            property.put("notification_id", String.valueOf(notificationId));
            if (!TextUtils.isEmpty(position)) {
                property.put("notification_report_key_position", position);
            }
            // If getPageTitle throws, the deeplink property is simply absent from the report.
            try {
                property.put("deeplink", LaunchHelper.getPageTitle(uri));
            } catch (Exception e) {
            }

            String ongoingNotificationClickEvent = intent.getStringExtra("ongoing_notification_click_position");
            // A click position means an ongoing-main click. With source int 1, the button event
            // also cancels the notification by parsed id, and a null or non-numeric id is
            // swallowed by the Throwable catch.
            if (!TextUtils.isEmpty(ongoingNotificationClickEvent)) {
                if (notificationFrom == 1) {
                    if (TextUtils.equals(ongoingNotificationClickEvent,
                            "mz_report_desk_notification_ongoing_button_click")) {
                        EventReporter.reportEvent("mz_report_desk_notification_ongoing_button_click", property);
                        try {
                            NotificationScheduler.cancelNotification(InitApp.getAppContext(),
                                    Integer.parseInt(notificationId));
                        } catch (Throwable e) {
                        }
                        return;
                    }
                    EventReporter.reportEvent("mz_report_desk_notification_ongoing_click", property);
                    return;
                }
                EventReporter.reportEvent(ongoingNotificationClickEvent, property);
                return;
            }

            // Read as a string, so it is "null" for the ongoing-main and push builders, which
            // never write show_type.
            property.put("show_type", String.valueOf(intent.getStringExtra("show_type")));
            if (notificationFrom == 1) {
                property.put("position", "notification");
                if (isButtonClick) {
                    EventReporter.reportEvent("mz_report_desk_notification_floating_button_click", property);
                    try {
                        NotificationScheduler.cancelNotification(InitApp.getAppContext(),
                                Integer.parseInt(notificationId));
                    } catch (Throwable e) {
                    }
                } else {
                    EventReporter.reportEvent("mz_report_desk_notification_floating_click", property);
                }
            } else if (notificationFrom == 2) {
                EventReporter.reportEvent("mz_report_permission_notification_confirm_click", property);
                if (isButtonClick) {
                    try {
                        NotificationScheduler.cancelNotification(InitApp.getAppContext(),
                                NotificationScheduler.NOTIFY_ID);
                    } catch (Throwable e) {
                    }
                }
            } else {
                if (TextUtils.equals(fromScene, "notification_key_from_ongoing_push")) {
                    property.put("notifyType", "custom");
                    EventReporter.reportEvent("report_push_notify_click", property);
                } else {
                    EventReporter.reportEvent("mz_report_heads_up_notify_click", property);
                }
            }
        } catch (Exception e) {
            LogHelper.log("HandleNotificationActiv", "startActivityByIntent " +
                    "Exception = " + e);
        }
    }
}
