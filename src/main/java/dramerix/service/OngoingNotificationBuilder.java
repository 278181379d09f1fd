package dramerix.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;
import android.yoctsxi.axkc.R;

import androidx.core.app.NotificationCompat;

import app.fragment.MindClearFragment;
import antifraud.notification.HandleNotificationClickActivity;
import antifraud.notification.NotificationViewFactory;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.request.transition.Transition;
import com.live.LiveUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.BaseMultiOngoingNotificationBean;
import com.obrinex.fraud.bean.ImageBean;
import com.obrinex.fraud.bean.MultiIconBean;
import com.obrinex.fraud.bean.MultiIconOngoingNotificationBean;
import com.obrinex.fraud.bean.MultiStatusBean;
import com.obrinex.fraud.bean.MultiStatusOngoingNotificationBean;
import com.obrinex.fraud.bean.OngoingNotificationBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.AppConfig;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.NotificationScheduler;
import com.obrinex.fraud.utils.TextTemplateFormatter;
import com.obrinex.fraud.utils.TipsClickLimiter;
import com.obrinex.fraud.widget.YoyoGlideModule;
import com.dalrevex.clearmaster.utils.ConfigPreferences;
import com.dalrevex.clearmaster.utils.CollectionUtils2;
import com.dalrevex.clearmaster.utils.ViewUtils;
import com.vallaria.ad.service.NotificationUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds and posts the persistent cleaning notification from remote config. Multi-entry configs
 * are laid out here with RemoteViews, and the single-entry config is handed to
 * NotificationScheduler.
 */
public class OngoingNotificationBuilder {

    private static final String TAG = "ll\u0399\u0399\u0399";
    /**
     * Random figures shown in the status slots are drawn once and cached here, with -1 meaning not
     * drawn yet. Later builds in the same process reuse them, so the number stays stable across
     * refreshes, and every slot with the same display type shows the same value.
     */
    private static int unexecutedPercent = -1;
    private static int executedPercent = -1;
    private static int unexecutedGarbageSize = -1;
    private static int executedGarbageSize = -1;
    private static Class<?> reportClass;
    private static Class<?> notificationClass;

    /**
     * Same as the three-argument form with fromRefresh set to true.
     */
    public static int createNotification(Context context, NotificationScheduler.SendCallback callback) {
        return createNotification(context, true, callback);
    }

    /**
     * Both configs are read on every call. buildNotification gives the multi-entry one precedence.
     */
    public static int createNotification(Context context, boolean fromRefresh, NotificationScheduler.SendCallback callback) {
        return buildNotification(context, ConfigUtils.getInstance().getMultiOngoingNotification(), ConfigUtils.getInstance().getOngoingNotification(), fromRefresh, callback);
    }

    /**
     * Returns the notification id straight away, whether or not anything gets posted. For
     * multi-entry configs the post happens later, once every queued image has been loaded into the
     * views. If both beans are null nothing is built or posted, but the id is still returned.
     */
    public static int buildNotification(final Context context,
                                        final BaseMultiOngoingNotificationBean baseMultiOngoingNotificationBean,
                                        final OngoingNotificationBean ongoingNotificationBean,
                                        boolean fromRefresh,
                                        final NotificationScheduler.SendCallback callback) {
        // One fixed id for every build, so each post replaces the previous notification instead of
        // adding another.
        final int NOTICE_ID = ViewUtils.resIdFirst;
        // The only path that posts a multi-entry notification. It runs after
        // loadImagesSequentially has worked through the whole image list.
        final NotificationViewFactory.ImageLoadCallback allImageLoadedCallback = new NotificationViewFactory.ImageLoadCallback() {
            @Override
            public void onImgLoaded(final RemoteViews remoteViews) {
                postNotification(callback, NOTICE_ID, baseMultiOngoingNotificationBean, remoteViews);
            }
        };
        // When a multi-entry config exists, the single-entry config is ignored.
        if (baseMultiOngoingNotificationBean != null) {
            LogUtils.e(TAG, "获取到 常驻通知配置 notificationBean=" + baseMultiOngoingNotificationBean);
            if (baseMultiOngoingNotificationBean instanceof MultiIconOngoingNotificationBean) {

                RemoteViews views = new RemoteViews(context.getPackageName(),
                        R.layout.clean_notification_layout);
                // Flyme 6 always gets the white card background, and the configured background is
                // not applied for it.
                if (NotificationViewFactory.isFlyme6()) {
                    views.setInt(R.id.notification_layout, "setBackgroundResource", R.drawable.card_white_bg_10dp);
                }
                MultiIconOngoingNotificationBean multiIconOngoingNotificationBean = (MultiIconOngoingNotificationBean) baseMultiOngoingNotificationBean;
                fillMultiIconViews(context, multiIconOngoingNotificationBean, views, allImageLoadedCallback);
            } else if (baseMultiOngoingNotificationBean instanceof MultiStatusOngoingNotificationBean) {
                final RemoteViews views = new RemoteViews(context.getPackageName(),
                        R.layout.custom_meltiple_ongoing_notification_layout);
                final int[] pendingLoads = {1};
                final NotificationViewFactory.ImageLoadCallback statusLoadedCallback = new NotificationViewFactory.ImageLoadCallback() {
                    @Override
                    public void onImgLoaded(final RemoteViews remoteViews) {
                        synchronized (pendingLoads) {
                            if (--pendingLoads[0] > 0) {
                                return;
                            }
                        }
                        allImageLoadedCallback.onImgLoaded(remoteViews);
                    }
                };
                if (NotificationViewFactory.isFlyme6()) {
                    views.setInt(R.id.notification_layout, "setBackgroundResource", R.drawable.card_white_bg_10dp);
                } else if (baseMultiOngoingNotificationBean.getNoticeBackgroundPicInfo() != null &&
                        baseMultiOngoingNotificationBean.getNoticeBackgroundPicInfo().getUrl() != null) {
                    // Glide delivers the bitmap asynchronously into the same views object the
                    // items are bound on. It only shows up if the views are parcelled after the
                    // callback has run.
                    pendingLoads[0] = 2;
                    try {
                        YoyoGlideModule.justGetBitmap(InitApp.getAppContext(),
                                baseMultiOngoingNotificationBean.getNoticeBackgroundPicInfo().getUrl(),
                                new YoyoGlideModule.BitmapCallback() {
                                    @Override
                                    public void onBitmapReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        LogUtils.d(TAG, "class2 = XXX.notification.NotificationLayoutFactory ,method = onResourceReady ");
                                        views.setImageViewBitmap(R.id.notification_background, resource);
                                        statusLoadedCallback.onImgLoaded(views);
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {
                                        LogUtils.e(TAG, "onLoadFailed url = " + baseMultiOngoingNotificationBean.getNoticeBackgroundPicInfo().getUrl());
                                        views.setInt(R.id.notification_layout, "setBackgroundResource", R.drawable.custom_notification_local_bg);
                                        statusLoadedCallback.onImgLoaded(views);
                                    }
                                });
                    } catch (Throwable e) {
                        LogUtils.d(TAG, "class2 = XXX.notification.NotificationLayoutFactory ,method = generateOnGoingRemoteView " + e.getMessage());
                        // If the load request itself throws, the bundled background is used, the
                        // same fallback as onBitmapFailed.
                        views.setInt(R.id.notification_layout, "setBackgroundResource", R.drawable.custom_notification_local_bg);
                        statusLoadedCallback.onImgLoaded(views);
                    }
                } else {
                    LogUtils.d(TAG, "class2 = XXX.notification.NotificationLayoutFactory ,method = generateOnGoingRemoteView ");
                    // A malformed color string is ignored, and the layout's own background stays.
                    try {
                        if (baseMultiOngoingNotificationBean != null) {
                            if (baseMultiOngoingNotificationBean.getNoticeBackgroundColor() != null) {
                                views.setInt(R.id.notification_layout, "setBackgroundColor", Color.parseColor(baseMultiOngoingNotificationBean.getNoticeBackgroundColor()));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // The app logo is only shown in the multi-status layout, and only when
                // NotificationViewFactory allows notice icons.
                views.setViewVisibility(R.id.iv_app_logo,
                        NotificationViewFactory.isShowNoticeIcon() ? View.VISIBLE : View.GONE);
                MultiStatusOngoingNotificationBean multiStatusOngoingNotificationBean = (MultiStatusOngoingNotificationBean) baseMultiOngoingNotificationBean;
                fillMultiStatusViews(context, multiStatusOngoingNotificationBean, views, statusLoadedCallback);
            }
        } else if (ongoingNotificationBean != null) {
            LogUtils.e(TAG, "双入口通知配置 ongoingNotificationBean =" + ongoingNotificationBean);
            // This path posts through NotificationScheduler, so postNotification and its send
            // report are not used here.
            NotificationScheduler.sendOngoingNotification(ongoingNotificationBean, callback);
        }
        return NOTICE_ID;
    }

    /**
     * Creates the channel, builds the notification, lets the callback veto it, posts it, and
     * reports the first send.
     */
    private static void postNotification(final NotificationScheduler.SendCallback callback, int NOTICE_ID, final BaseMultiOngoingNotificationBean baseMultiOngoingNotificationBean, RemoteViews remoteViews) {
        NotificationManager nm = (NotificationManager) InitApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(InitApp.getAppContext(), "mind_often_notification");
        applyOngoingStyle(notificationBuilder, remoteViews);
        // The channel id must match the one given to the builder and set again in
        // applyOngoingStyle. Channels only exist from API 26 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "mind_often_notification", "常驻通知", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("custom view notice");
            channel.enableLights(false);
            channel.enableVibration(false);
            // A one-element zero pattern, together with enableVibration(false), keeps the channel
            // silent even though its importance is high.
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);
            channel.setBypassDnd(true);
            nm.createNotificationChannel(channel);
        }
        Notification notification = notificationBuilder.build();
        LogUtils.d(OngoingNotificationBuilder.class.getSimpleName(), "getCustomNotification");
        // beforeNotify returning false cancels the post. In that case neither the stored
        // references, nm.notify, onPosted nor the report are reached.
        if (callback != null && !callback.beforeNotify(NOTICE_ID, notification)) {
            return;
        }
        NotificationUtils2.setNotification(notification);
        NotificationUtils2.setNotificationId(NOTICE_ID);
        LiveUtils.setNotification(notification);
        LiveUtils.setNotificationId(NOTICE_ID);
        // Posting again with the same id updates the existing entry. setOnlyAlertOnce keeps that
        // update from alerting again.
        nm.notify(NOTICE_ID, notification);
        if (null != callback) {
            callback.onPosted();
        }
        if (baseMultiOngoingNotificationBean != null) {
            // The send event is skipped when EventReporter already has the key with the notice id
            // appended.
            if (!EventReporter.hasReported("report_ongoing_notice_send" + NOTICE_ID)) {
                final BaseMultiOngoingNotificationBean bean = baseMultiOngoingNotificationBean;
                final HashMap<String, String> map = new HashMap<String, String>() {
                    {
                        put("_ID_", String.valueOf(bean.getId()));
                        put("from", baseMultiOngoingNotificationBean instanceof MultiIconOngoingNotificationBean ? "多入口" : "多状态");
                    }
                };
                EventReporter.report("report_ongoing_notice_send", map);
            }
        }
    }

    /**
     * Binds the multi-icon layout. Only unexecuted items can be highlighted, and a highlighted
     * item shows its unexecuted title color and picture. At most four icon slots exist, so any
     * further list entries are ignored. If the icon list is null nothing is loaded, so the
     * callback never runs and nothing is posted.
     */
    private static void fillMultiIconViews(final Context context,
                                           MultiIconOngoingNotificationBean multiIconOngoingNotificationBean,
                                           RemoteViews views,
                                           final NotificationViewFactory.ImageLoadCallback allImageLoadedCallback) {
        // Request codes stay distinct: 60000 for the whole card and 60001 to 60004 for the icon
        // slots. FLAG_UPDATE_CURRENT would otherwise let one PendingIntent overwrite another's
        // extras.
        views.setOnClickPendingIntent(R.id.clean_notification_icon,
                PendingIntent.getActivity(context,
                        60000,
                        HandleNotificationClickActivity.getOngoingIntent(
                                multiIconOngoingNotificationBean.getLandingUrl(),
                                "report_ongoing_notice_content_click",
                                multiIconOngoingNotificationBean.getId()),
                        PendingIntent.FLAG_UPDATE_CURRENT)
        );
        //在所有可以高亮的item（未执行）中，随机呢设置中highlight， 加载的图片路径：未执行
        final int highlightMaxNum = multiIconOngoingNotificationBean.getRandomHighlight();
        List<MultiIconBean> multiIconBeans = multiIconOngoingNotificationBean.getIconInfos();
        // Keyed by the item's position in the config list, not by a running count.
        final SparseArray<MultiIconBean> unExecutes = new SparseArray<>();
        if (multiIconBeans != null) {
            for (int i = 0; i < multiIconBeans.size(); i++) {
                MultiIconBean multiIconBean = multiIconBeans.get(i);
                if (multiIconBean != null) {
                    // Clearing the flag first stops a highlight left on the same object by an
                    // earlier build from carrying over.
                    multiIconBean.setHighlight(false);
                    if (!MindClearFragment.isTypeCleanedRecently(mapCleanType(multiIconBean.getCleanType()))) {
                        unExecutes.put(i, multiIconBean);
                    }
                }
            }
            LogUtils.e(TAG, "可以高亮的item个数 unExecutes.size=" + unExecutes.size() + ",highlightMaxNum=" + highlightMaxNum);
            highlightRandomly(0, highlightMaxNum, unExecutes);
            // Titles act as identity when highlighted beans are written back. Two items with the
            // same title both receive the first match.
            for (int j = 0; j < multiIconBeans.size(); j++) {
                for (int i = 0; i < unExecutes.size(); i++) {
                    MultiIconBean multiIconBean = unExecutes.get(i);
                    if (multiIconBean != null && multiIconBeans.get(j) != null && multiIconBean.getTitle().equals(multiIconBeans.get(j).getTitle())) {
                        multiIconBeans.set(j, multiIconBean);
                        break;
                    }
                }
            }
            LogUtils.e(TAG, "随机高亮完成");
            final List<NotificationViewFactory.NotificationImageItem> images = new ArrayList<>();
            // The background is queued first, so it loads before any icon.
            if (multiIconOngoingNotificationBean != null && multiIconOngoingNotificationBean.getNoticeBackgroundPicInfo() != null) {
                images.add(new NotificationViewFactory.NotificationImageItem(
                        multiIconOngoingNotificationBean.getNoticeBackgroundPicInfo().getUrl() != null ? multiIconOngoingNotificationBean.getNoticeBackgroundPicInfo().getUrl() : null,
                        R.id.notification_background,
                        R.mipmap.ic_notification_placeholder));
            }
            if (multiIconBeans.size() > 0) {
                bindIconItem(multiIconOngoingNotificationBean.getId(), views, R.id.ll_notification_item_1, R.id.iv_notification_icon_1, R.id.tv_notification_text_1, 60001, multiIconBeans.get(0), images);
            }
            if (multiIconBeans.size() > 1) {
                bindIconItem(multiIconOngoingNotificationBean.getId(), views, R.id.ll_notification_item_2, R.id.iv_notification_icon_2, R.id.tv_notification_text_2, 60002, multiIconBeans.get(1), images);
            }
            if (multiIconBeans.size() > 2) {
                bindIconItem(multiIconOngoingNotificationBean.getId(), views, R.id.ll_notification_item_3, R.id.iv_notification_icon_3, R.id.tv_notification_text_3, 60003, multiIconBeans.get(2), images);
            }
            if (multiIconBeans.size() > 3) {
                bindIconItem(multiIconOngoingNotificationBean.getId(), views, R.id.ll_notification_item_4, R.id.iv_notification_icon_4, R.id.tv_notification_text_4, 60004, multiIconBeans.get(3), images);
            }
            // The images load one after another, starting at index 0. Only when the last one
            // finishes does allImageLoadedCallback post the notification.
            NotificationViewFactory.loadImagesSequentially(0, views, images, allImageLoadedCallback);
        }
    }

    /**
     * Same flow as fillMultiIconViews for the status layout. Here, whether an item may be
     * highlighted at random also depends on its display types.
     */
    private static void fillMultiStatusViews(final Context context,
                                             MultiStatusOngoingNotificationBean multiStatusOngoingNotificationBean,
                                             RemoteViews views,
                                             final NotificationViewFactory.ImageLoadCallback allImageLoadedCallback) {
        int highlightMaxNum = multiStatusOngoingNotificationBean.getRandomHighlight();
        List<MultiStatusBean> multiIconBeans = multiStatusOngoingNotificationBean.getIconInfos();
        final SparseArray unExecutes = new SparseArray<>();
        if (multiIconBeans != null) {
            for (int i = 0; i < multiIconBeans.size(); i++) {
                MultiStatusBean multiIconBean = multiIconBeans.get(i);
                if (multiIconBean != null) {
                    multiIconBean.setHighlight(false);
                    if (!MindClearFragment.isTypeCleanedRecently(mapCleanType(multiIconBean.getCleanType()))) {
                        unExecutes.put(i, multiIconBean);
                        // Any item whose relevant display type is not 1 (image) lifts the limit to
                        // 999, which makes highlightRandomly mark every unexecuted item. For
                        // example, with three unexecuted items of which one uses text, all three
                        // get highlighted.
                        if (multiIconBean.getUnexecutedDisplayType() != 1) {
                            highlightMaxNum = 999;//不是图片的突出样式
                        }
                    } else {
                        if (multiIconBean.getExecutedDisplayType() != 1) {
                            highlightMaxNum = 999;//不是图片的突出样式
                        }
                    }
                }
            }
            LogUtils.e(TAG, "可以高亮的item个数 unExecutes.size=" + unExecutes.size() + ",highlightMaxNum=" + highlightMaxNum);
            highlightRandomly(0, highlightMaxNum, unExecutes);
            for (int j = 0; j < multiIconBeans.size(); j++) {
                for (int i = 0; i < unExecutes.size(); i++) {
                    MultiStatusBean multiIconBean = (MultiStatusBean) unExecutes.get(i);
                    if (multiIconBean != null && multiIconBean.getTitle().equals(multiIconBeans.get(j).getTitle())) {
                        multiIconBeans.set(j, multiIconBean);
                        break;
                    }
                }
            }
            LogUtils.e(TAG, "随机高亮完成");
            final List<NotificationViewFactory.NotificationImageItem> images = new ArrayList<>();
            // Request codes run from 70001 up by slot. getViewId only knows slots 0 to 3, and for
            // any later index it returns 0.
            for (int i = 0; i < multiIconBeans.size(); i++) {
                bindStatusItem(multiStatusOngoingNotificationBean.getId(), views,
                        i, 70000 + i + 1,
                        multiIconBeans.get(i), images);
            }
            NotificationViewFactory.loadImagesSequentially(0, views, images, allImageLoadedCallback);
        }
    }

    /**
     * Binds one icon slot and queues its picture. A null bean leaves the slot exactly as the
     * layout defines it.
     */
    private static void bindIconItem(final int notice_id,
                                     RemoteViews views,
                                     int llId, int iconId,
                                     int titleId, int requestCode,
                                     MultiIconBean multiIconBean,
                                     List<NotificationViewFactory.NotificationImageItem> images) {
        if (multiIconBean == null) {
            LogUtils.e(TAG, "multiIconBean is null");
            return;
        }
        Intent intent = HandleNotificationClickActivity.getOngoingIntent(
                multiIconBean.getClickUrl(),
                "report_ongoing_notice_button_click", notice_id);
        // The private-path extras are attached only when the path list is non-empty.
        if (!CollectionUtils2.isEmpty(multiIconBean.getPrivateUserPath())) {
            intent.putIntegerArrayListExtra("notification_key_private_user_path",
                    multiIconBean.getPrivateUserPath());
            intent.putExtra("notification_key_private_user_path_delay_time",
                    multiIconBean.getPrivateUserPathDelayTime());
        }
        PendingIntent iconPendingIntent = PendingIntent.getActivity(InitApp.getAppContext(),
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setTextViewText(titleId, multiIconBean.getTitle());
        // Defaults: grey for executed, red for unexecuted. A missing or malformed configured color
        // keeps the default.
        int executedTextColor = Color.parseColor("#666666");
        int unExecuted = Color.parseColor("#FFE02020");
        try {
            executedTextColor = Color.parseColor(multiIconBean.getSelectedTitleColor());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "已执行text颜色格式异常");
        }
        try {
            unExecuted = Color.parseColor(multiIconBean.getUnselectedTitleColor());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "未执行text颜色格式异常");
        }
        // Highlight means the item is shown in its unexecuted state.
        if (multiIconBean.isHighlight()) {
            views.setTextColor(titleId, unExecuted);
            ImageBean unexecutedPicInfo = multiIconBean.getUnexecutedPicInfo();
            images.add(new NotificationViewFactory.NotificationImageItem(
                    unexecutedPicInfo != null ? unexecutedPicInfo.getUrl() : null,
                    iconId,
                    R.mipmap.ic_notification_placeholder));
        } else {
            views.setTextColor(titleId, executedTextColor);
            ImageBean executedPicInfo = multiIconBean.getExecutedPicInfo();
            images.add(new NotificationViewFactory.NotificationImageItem(
                    executedPicInfo != null ? executedPicInfo.getUrl() : null,
                    iconId,
                    R.mipmap.ic_notification_placeholder));
        }
        views.setOnClickPendingIntent(llId, iconPendingIntent);
    }

    /**
     * Binds status slot index (0 to 3): title, click target, and one of four status views. Per the
     * branches below, display type 1 is an image, 2 is text, 3 is a garbage size and 4 is a
     * percentage. For any other type no status view's visibility is touched, so the layout default
     * stays.
     */
    private static void bindStatusItem(final int notice_id,
                                       RemoteViews views,
                                       int index,
                                       int requestCode,
                                       MultiStatusBean multiStatusBean,
                                       List<NotificationViewFactory.NotificationImageItem> images) {
        if (multiStatusBean == null) {
            LogUtils.e(TAG, "MultiStatusBean is null");
            return;
        }
        int titleId = getViewId("title", index);
        // The same click count and interval go into the intent and into the flag check below, so
        // both work against the same limit.
        int clickTimes = multiStatusBean.getTipsClickTimes();
        int interval = multiStatusBean.getTipsInterval();
        Intent intent = HandleNotificationClickActivity.getOngoingIntent(
                multiStatusBean.getClickUrl(),
                "report_ongoing_notice_button_click",
                notice_id,
                clickTimes,
                interval);
        if (!CollectionUtils2.isEmpty(multiStatusBean.getPrivateUserPath())) {
            intent.putIntegerArrayListExtra("notification_key_private_user_path",
                    multiStatusBean.getPrivateUserPath());
            intent.putExtra("notification_key_private_user_path_delay_time",
                    multiStatusBean.getPrivateUserPathDelayTime());
        }

        PendingIntent iconPendingIntent = PendingIntent.getActivity(
                InitApp.getAppContext(),
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The status area and the title both open the same PendingIntent.
        views.setOnClickPendingIntent(getViewId("top_wrapper", index), iconPendingIntent);
        views.setOnClickPendingIntent(titleId, iconPendingIntent);
        views.setTextViewText(titleId, multiStatusBean.getTitle());
        int selectedTitleTextColor = Color.parseColor("#666666");
        int unSelectedTitleTextColor = Color.parseColor("#FFE02020");
        try {
            // An empty string keeps the default without attempting to parse it.
            if (!TextUtils.isEmpty(multiStatusBean.getSelectedTitleColor())) {
                selectedTitleTextColor = Color.parseColor(multiStatusBean.getSelectedTitleColor());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "已执行title颜色格式异常");
        }
        try {
            if (!TextUtils.isEmpty(multiStatusBean.getUnselectedTitleColor())) {
                unSelectedTitleTextColor = Color.parseColor(multiStatusBean.getUnselectedTitleColor());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "未执行title颜色格式异常");
        }
        int selectedIconTextColor = Color.parseColor("#666666");
        int unSelectedIconTextColor = Color.parseColor("#FFE02020");
        try {
            if (!TextUtils.isEmpty(multiStatusBean.getExecutedStatusTextColor())) {
                selectedIconTextColor = Color.parseColor(multiStatusBean.getExecutedStatusTextColor());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "已执行状态text颜色格式异常");
        }
        try {
            if (!TextUtils.isEmpty(multiStatusBean.getUnexecutedStatusTextColor())) {
                unSelectedIconTextColor = Color.parseColor(multiStatusBean.getUnexecutedStatusTextColor());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "未执行状态text颜色格式异常");
        }
        // A highlighted item uses its unexecuted title color and unexecuted display type. Every
        // other item uses its executed ones.
        if (multiStatusBean.isHighlight()) {
            //图片状态------start
            views.setTextColor(titleId, unSelectedTitleTextColor);
            if (multiStatusBean.getUnexecutedDisplayType() == 1) {
                views.setViewVisibility(getViewId("top_icon", index), View.VISIBLE);
                views.setViewVisibility(getViewId("status_text", index), View.GONE);
                views.setViewVisibility(getViewId("top_rubbish", index), View.GONE);
                views.setViewVisibility(getViewId("top_percentage", index), View.GONE);
                ImageBean unexecutedPicInfo = multiStatusBean.getUnexecutedPicInfo();
                images.add(new NotificationViewFactory.NotificationImageItem(
                        unexecutedPicInfo != null ? unexecutedPicInfo.getUrl() : null,
                        getViewId("iv_icon", index),
                        R.mipmap.ic_notification_placeholder));
                ImageBean flagBg = multiStatusBean.getFlagBg();
                // The limiter key combines the notice id with the item's click URL. Items that
                // share a URL therefore share a click budget.
                String key = TipsClickLimiter.buildNotificationKey("_multi_status_" + notice_id, multiStatusBean.getClickUrl(), null);
                // The flag badge appears only when a badge URL is configured and
                // TipsClickLimiter.checkClickLimit still allows it. Otherwise the badge is hidden,
                // so a badge from an earlier build does not linger.
                if (flagBg != null
                        && !TextUtils.isEmpty(flagBg.getUrl())
                        && TipsClickLimiter.checkClickLimit(clickTimes, interval, key, 0)) {
                    images.add(new NotificationViewFactory.NotificationImageItem(
                            flagBg.getUrl(),
                            getViewId("icon_flag", index),
                            0));//没有默认占位
                    views.setViewVisibility(getViewId("icon_flag", index), View.VISIBLE);
                } else {
                    views.setViewVisibility(getViewId("icon_flag", index), View.GONE);
                }
                //图片状态-----end
            } else if (multiStatusBean.getUnexecutedDisplayType() == 2) {
                //文字状态----start
                views.setViewVisibility(getViewId("top_icon", index), View.GONE);
                views.setViewVisibility(getViewId("status_text", index), View.VISIBLE);
                views.setViewVisibility(getViewId("top_rubbish", index), View.GONE);
                views.setViewVisibility(getViewId("top_percentage", index), View.GONE);
                views.setTextViewText(getViewId("status_text", index), multiStatusBean.getUnexecutedStatusText());
                views.setTextColor(getViewId("status_text", index), unSelectedIconTextColor);
            } else if (multiStatusBean.getUnexecutedDisplayType() == 3) {
                //垃圾----start
                views.setViewVisibility(getViewId("top_icon", index), View.GONE);
                views.setViewVisibility(getViewId("status_text", index), View.GONE);
                views.setViewVisibility(getViewId("top_rubbish", index), View.VISIBLE);
                views.setViewVisibility(getViewId("top_percentage", index), View.GONE);
                // The first draw in the process fixes the value. Later changes to the min or max
                // in config are not picked up until the cached value is reset to -1.
                if (unexecutedGarbageSize == -1) {
                    unexecutedGarbageSize = TextTemplateFormatter.randomInRange(multiStatusBean.getUnexecutedGarbageMinValue(), multiStatusBean.getUnexecutedGarbageMaxValue());
                }
                views.setTextViewText(getViewId("rubbish_data", index), formatSize(unexecutedGarbageSize));
                views.setTextViewText(getViewId("rubbish_data_unit", index), formatUnit(unexecutedGarbageSize));
            } else if (multiStatusBean.getUnexecutedDisplayType() == 4) {
                //百分比----start
                views.setViewVisibility(getViewId("top_icon", index), View.GONE);
                views.setViewVisibility(getViewId("status_text", index), View.GONE);
                views.setViewVisibility(getViewId("top_rubbish", index), View.GONE);
                views.setViewVisibility(getViewId("top_percentage", index), View.VISIBLE);
                // Cached like the garbage size, so every refresh shows the same percentage.
                if (unexecutedPercent == -1) {
                    unexecutedPercent = TextTemplateFormatter.randomInRange(multiStatusBean.getUnexecutedPercentMinValue(), multiStatusBean.getUnexecutedPercentMaxValue());
                }
                views.setTextViewText(getViewId("percentage_text", index), unexecutedPercent + "");
                // The ring background is chosen from the same cached value. See getPercentageIcon.
                views.setInt(getViewId("top_percentage", index), "setBackgroundResource", getPercentageIcon(unexecutedPercent));
            }
        } else {
            views.setTextColor(titleId, selectedTitleTextColor);
            if (multiStatusBean.getExecutedDisplayType() == 1) {
                views.setViewVisibility(getViewId("top_icon", index), View.VISIBLE);
                views.setViewVisibility(getViewId("status_text", index), View.GONE);
                views.setViewVisibility(getViewId("top_rubbish", index), View.GONE);
                views.setViewVisibility(getViewId("top_percentage", index), View.GONE);
                ImageBean executedPicInfo = multiStatusBean.getExecutedPicInfo();
                images.add(new NotificationViewFactory.NotificationImageItem(
                        executedPicInfo != null ? executedPicInfo.getUrl() : null,
                        getViewId("iv_icon", index),
                        R.mipmap.ic_notification_placeholder));
                ImageBean flagBg = multiStatusBean.getFlagBg();
                String key = TipsClickLimiter.buildNotificationKey("_multi_status_" + notice_id, multiStatusBean.getClickUrl(), null);
                if (flagBg != null
                        && !TextUtils.isEmpty(flagBg.getUrl())
                        && TipsClickLimiter.checkClickLimit(clickTimes, interval, key, 0)) {
                    images.add(new NotificationViewFactory.NotificationImageItem(
                            flagBg.getUrl(),
                            getViewId("icon_flag", index),
                            0));//没有默认占位
                    views.setViewVisibility(getViewId("icon_flag", index), View.VISIBLE);
                } else {
                    views.setViewVisibility(getViewId("icon_flag", index), View.GONE);
                }
            } else if (multiStatusBean.getExecutedDisplayType() == 2) {
                //文字状态----start
                views.setViewVisibility(getViewId("top_icon", index), View.GONE);
                views.setViewVisibility(getViewId("status_text", index), View.VISIBLE);
                views.setViewVisibility(getViewId("top_rubbish", index), View.GONE);
                views.setViewVisibility(getViewId("top_percentage", index), View.GONE);
                views.setTextViewText(getViewId("status_text", index), multiStatusBean.getExecutedStatusText());
                views.setTextColor(getViewId("status_text", index), selectedIconTextColor);
            } else if (multiStatusBean.getExecutedDisplayType() == 3) {
                //垃圾----start
                views.setViewVisibility(getViewId("top_icon", index), View.GONE);
                views.setViewVisibility(getViewId("status_text", index), View.GONE);
                views.setViewVisibility(getViewId("top_rubbish", index), View.VISIBLE);
                views.setViewVisibility(getViewId("top_percentage", index), View.GONE);
                if (executedGarbageSize == -1) {
                    executedGarbageSize = TextTemplateFormatter.randomInRange(multiStatusBean.getExecutedGarbageMinValue(), multiStatusBean.getExecutedGarbageMaxValue());
                }
                views.setTextViewText(getViewId("rubbish_data", index), formatSize(executedGarbageSize));
                views.setTextViewText(getViewId("rubbish_data_unit", index), formatUnit(executedGarbageSize));
            } else if (multiStatusBean.getExecutedDisplayType() == 4) {
                //百分比----start
                views.setViewVisibility(getViewId("top_icon", index), View.GONE);
                views.setViewVisibility(getViewId("status_text", index), View.GONE);
                views.setViewVisibility(getViewId("top_rubbish", index), View.GONE);
                views.setViewVisibility(getViewId("top_percentage", index), View.VISIBLE);
                if (executedPercent == -1) {
                    executedPercent = TextTemplateFormatter.randomInRange(multiStatusBean.getExecutedPercentMinValue(), multiStatusBean.getExecutedPercentMaxValue());
                }
                views.setTextViewText(getViewId("percentage_text", index), executedPercent + "");
                views.setInt(getViewId("top_percentage", index), "setBackgroundResource", getPercentageIcon(executedPercent));
            }
        }
    }

    /**
     * The input is in MB. Below 1024 it is printed as a whole number, otherwise it is shown in GB
     * with two decimals. For example, 512 gives "512" and 1536 gives "1.50". Pair it with
     * formatUnit on the same value.
     */
    public static String formatSize(int size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "";
        } else {
            float p = size / 1024f;
            return df.format(p);
        }
    }

    /**
     * Uses the same 1024 threshold as formatSize, so the number and its unit always agree.
     */
    public static String formatUnit(int size) {
        if (size < 1024) {
            return "MB";
        } else {
            return "GB";
        }
    }

    /**
     * Maps a percentage to mipmap ic_percentage0 through ic_percentage10. Values from 1 to 99 use
     * tens plus one: 5 gives 1, 42 gives 5, 99 gives 10. Zero and negative values give 0, and 100
     * or more gives 10. The result is 0 if no such resource exists.
     */
    public static int getPercentageIcon(int percentage) {
        int iconIndex = 0;
        if (percentage > 0 && percentage < 100) {
            iconIndex = (percentage / 10) + 1;
        } else if (percentage < 100) {
            iconIndex = 0;
        } else {
            iconIndex = 10;
        }
        Context context = InitApp.getAppContext();
        return context.getResources().getIdentifier("ic_percentage" + iconIndex, "mipmap", context.getPackageName());
    }

    /**
     * Resolves the layout id for a view kind in slot 0 to 3. Any unknown prefix or out-of-range
     * index returns 0.
     */
    private static int getViewId(String prefix, int index) {
        if (TextUtils.equals(prefix, "title")) {
            if (index == 0) {
                return R.id.tv_title1;
            } else if (index == 1) {
                return R.id.tv_title2;
            } else if (index == 2) {
                return R.id.tv_title3;
            } else if (index == 3) {
                return R.id.tv_title4;
            }
        } else if (TextUtils.equals(prefix, "top_wrapper")) {
            if (index == 0) {
                return R.id.top_wrapper1;
            } else if (index == 1) {
                return R.id.top_wrapper2;
            } else if (index == 2) {
                return R.id.top_wrapper3;
            } else if (index == 3) {
                return R.id.top_wrapper4;
            }
        } else if (TextUtils.equals(prefix, "top_icon")) {
            if (index == 0) {
                return R.id.top_icon1;
            } else if (index == 1) {
                return R.id.top_icon2;
            } else if (index == 2) {
                return R.id.top_icon3;
            } else if (index == 3) {
                return R.id.top_icon4;
            }
        } else if (TextUtils.equals(prefix, "iv_icon")) {
            if (index == 0) {
                return R.id.iv_icon1;
            } else if (index == 1) {
                return R.id.iv_icon2;
            } else if (index == 2) {
                return R.id.iv_icon3;
            } else if (index == 3) {
                return R.id.iv_icon4;
            }
        } else if (TextUtils.equals(prefix, "status_text")) {
            if (index == 0) {
                return R.id.tv_status_text1;
            } else if (index == 1) {
                return R.id.tv_status_text2;
            } else if (index == 2) {
                return R.id.tv_status_text3;
            } else if (index == 3) {
                return R.id.tv_status_text4;
            }
        } else if (TextUtils.equals(prefix, "top_rubbish")) {
            if (index == 0) {
                return R.id.top_rubbish1;
            } else if (index == 1) {
                return R.id.top_rubbish2;
            } else if (index == 2) {
                return R.id.top_rubbish3;
            } else if (index == 3) {
                return R.id.top_rubbish4;
            }
        } else if (TextUtils.equals(prefix, "rubbish_data")) {
            if (index == 0) {
                return R.id.tv_clean_data1;
            } else if (index == 1) {
                return R.id.tv_clean_data2;
            } else if (index == 2) {
                return R.id.tv_clean_data3;
            } else if (index == 3) {
                return R.id.tv_clean_data4;
            }
        } else if (TextUtils.equals(prefix, "rubbish_data_unit")) {
            if (index == 0) {
                return R.id.tv_clean_data_unit1;
            } else if (index == 1) {
                return R.id.tv_clean_data_unit2;
            } else if (index == 2) {
                return R.id.tv_clean_data_unit3;
            } else if (index == 3) {
                return R.id.tv_clean_data_unit4;
            }
        } else if (TextUtils.equals(prefix, "top_percentage")) {
            if (index == 0) {
                return R.id.top_percentage1;
            } else if (index == 1) {
                return R.id.top_percentage2;
            } else if (index == 2) {
                return R.id.top_percentage3;
            } else if (index == 3) {
                return R.id.top_percentage4;
            }
        } else if (TextUtils.equals(prefix, "percentage_text")) {
            if (index == 0) {
                return R.id.tv_clean_percentage1;
            } else if (index == 1) {
                return R.id.tv_clean_percentage2;
            } else if (index == 2) {
                return R.id.tv_clean_percentage3;
            } else if (index == 3) {
                return R.id.tv_clean_percentage4;
            }
        } else if (TextUtils.equals(prefix, "percentage_text")) {
            if (index == 0) {
                return R.id.tv_clean_percentage1;
            } else if (index == 1) {
                return R.id.tv_clean_percentage2;
            } else if (index == 2) {
                return R.id.tv_clean_percentage3;
            } else if (index == 3) {
                return R.id.tv_clean_percentage4;
            }
        } else if (TextUtils.equals(prefix, "icon_flag")) {
            if (index == 0) {
                return R.id.iv_icon_flag1;
            } else if (index == 1) {
                return R.id.iv_icon_flag2;
            } else if (index == 2) {
                return R.id.iv_icon_flag3;
            } else if (index == 3) {
                return R.id.iv_icon_flag4;
            }
        }
        return 0;
    }

    /**
     * Marks items in unExecutes as highlighted. If the limit is at least the number of items, all
     * of them are marked. Otherwise each pass gives every unmarked item a one-in-two chance,
     * stopping as soon as the count reaches the limit. For example, with four items and a limit of
     * 2, passes repeat until exactly two are marked.
     */
    private static void highlightRandomly(int curHighlightNum, int highlightMaxNum, SparseArray<MultiIconBean> unExecutes) {//unExecutes 可以随机高亮的item
        //随机数：0-1,根据随机数是否为1，设置是否高亮
        if (unExecutes.size() > 0) {
            if (highlightMaxNum >= unExecutes.size()) {
                for (int i = 0; i < unExecutes.size(); i++) {
                    MultiIconBean multiIconBean = unExecutes.valueAt(i);
                    multiIconBean.setHighlight(true);
                }
            } else {
                for (int i = 0; i < unExecutes.size(); i++) {
                    MultiIconBean multiIconBean = unExecutes.valueAt(i);
                    // Math.random() is below 1, so this is 0 or 1 with equal odds.
                    int hightLightIndex = (int) (Math.random() * 2);
                    boolean isLight = hightLightIndex == 1;
                    if (isLight && !multiIconBean.isHighlight() && curHighlightNum < highlightMaxNum) {
                        multiIconBean.setHighlight(true);
                        curHighlightNum++;
                        LogUtils.e(TAG, "当前设置高亮数 curHighlightNum=" + curHighlightNum);
                        if (curHighlightNum == highlightMaxNum) {
                            break;
                        }
                    }
                }
                LogUtils.e(TAG, "当前需要高亮数:" + unExecutes.size() + ",curHighlightNum="
                        + curHighlightNum + ",highlightMaxNum=" + highlightMaxNum);
                // Another pass runs with the running count, so items already marked stay marked
                // and are not counted twice.
                if (curHighlightNum < highlightMaxNum) {
                    highlightRandomly(curHighlightNum, highlightMaxNum, unExecutes);
                }
            }
        }

    }

    public static void setNotificationClass(Class<?> clazz) {
        notificationClass = clazz;
    }

    public static void setReportClass(Class<?> clazz) {
        reportClass = clazz;
    }

    /**
     * Does nothing on the official channel or when the user preference for an always-on
     * notification is off. Any exception from building is logged and not passed on.
     */
    public static void showNotification(final Context context) {
        LogUtils.d(TAG, "showNotification");
        if (AppConfig.isOfficialChannel()) {
            LogUtils.d(TAG, "showNotification isHideNotification!");
            return;
        }
        if (!ConfigPreferences.getInstance().isNotificationAlways()) {
            LogUtils.d(TAG, "showNotification close!");
            return;
        }
        // Goes through the fromRefresh = true overload with no callback, so nothing can veto the
        // post.
        try {
            createNotification(context, null);
        } catch (Exception e) {
            LogUtils.d(TAG, "notify Exception " + e);
        }
    }

    /**
     * The same RemoteViews serve as the legacy, collapsed and expanded content, so the card looks
     * the same in every state. setOngoing keeps it from being swiped away. The priority applies to
     * devices before API 26, where channel importance does not exist.
     */
    public static NotificationCompat.Builder applyOngoingStyle(NotificationCompat.Builder builder, RemoteViews remoteViews) {
        builder.setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher) // 设置状态栏中的小图片，尺寸一般建议在24×24，这个图片同样也是在下拉状态栏中所显示，如果在那里需要更换更大的图片，可以使用setLargeIcon(Bitmap icon)
                .setOngoing(true)
                .setGroup("mind_notification_clean")
                .setOnlyAlertOnce(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setChannelId("mind_often_notification")
                .setContent(remoteViews)
                .setCustomContentView(remoteViews)
                .setCustomBigContentView(remoteViews);
        return builder;
    }

    /**
     * Maps a configured clean type to the action code passed to
     * MindClearFragment.isTypeCleanedRecently. Unlisted types, including 18, fall through to 0.
     */
    public static int mapCleanType(int cleanType) {
        int action = 0;
        switch (cleanType) {
            case 1:
                action = 113;
                break;
            case 2:
                action = 100;
                break;
            case 3:
                action = 115;
                break;
            case 4:
                action = 116;
                break;
            case 5:
                action = 106;
                break;
            case 6:
                action = 105;
                break;
            case 7:
                action = 118;
                break;
            case 8:
                action = 117;
                break;
            case 9:
                action = 109;
                break;
            case 10:
                action = 119;
                break;
            case 11:
                action = 102;
                break;
            case 12:
                action = 110;
                break;
            case 13:
                action = 101;
                break;
            case 14:
                action = 112;
                break;
            case 15:
                action = 103;
                break;
            case 16:
                action = 108;
                break;
            case 17:
                action = 107;
                break;
            case 19:
                action = 120;
                break;
            case 20:
                action = 136;
                break;
            case 21:
                action = 122;
                break;
            case 22:
                action = 126;
                break;
            case 23:
                action = 127;
                break;
            case 24:
                action = 128;
                break;
            case 25:
                action = 129;
                break;
            case 26:
                action = 130;
                break;
            case 27:
                action = 132;
                break;
            case 28:
                action = 131;
                break;
            case 29:
                action = 133;
                break;
            case 30:
                action = 134;
                break;
            case 31:
                action = 135;
                break;
            case 32:
                action = 137;
                break;
            case 33:
                action = 138;
                break;
            case 34:
                action = 139;
                break;
            case 35:
                action = 140;
                break;
            case 36:
                action = 141;
                break;
            case 37:
                action = 142;
                break;
            case 38:
                action = 143;
                break;
            default:
                break;
        }
        return action;
    }

}
