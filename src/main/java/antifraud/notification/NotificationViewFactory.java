package antifraud.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.feed.contract.CardLoadView;
import app.feed.list.BaiduFeedPresenter;
import dramerix.receiver.MyReceiver;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.bean.ImageBean;
import com.obrinex.fraud.bean.NotificationBean;
import com.obrinex.fraud.bean.OngoingNotificationBean;
import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.feed.bean.CardBaiduVideoBean;
import com.obrinex.fraud.feed.bean.CardFeedBean;
import com.obrinex.fraud.utils.AdCacheManager;
import com.obrinex.fraud.utils.AdContainerFactory;
import com.obrinex.fraud.utils.AppConfig;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.DeepLinkUtils;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.utils.LaunchHelper;
import com.obrinex.fraud.utils.NotificationScheduler;
import com.obrinex.fraud.utils.TipsClickLimiter;
import com.obrinex.fraud.view.NativeEmptyView;
import com.obrinex.fraud.widget.YoyoGlideModule;
import com.uber.autodispose.AutoDisposeConverter;
import com.vallaria.ad.gromore.GroMoreAd;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoMediaView;
import com.vallaria.ad.mbridge.MbAd;
import com.vallaria.ad.sigmob.SigmobAd;
import com.vallaria.ad.utils.ActivityManager;
import com.vallaria.ad.utils.ListUtils;
import com.vallaria.yoyoplat.util.DebugFlags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static-only factory. Every builder reads InitApp.getAppContext() instead of taking a context, so
 * it can only be called once that context is available. Template type numbers 1 to 8 select the
 * layout family, and the shade and floating variants of a type read the same bean getters.
 */
public class NotificationViewFactory {

    private static final String TAG = "l";
    /**
     * Fallback image. Glide uses it as the placeholder in the floating views, and most queued
     * RemoteViews images use it as their default resource when their URL is empty or keeps
     * failing.
     */
    private static final int placeholderRes = R.mipmap.ic_notification_placeholder;
    /**
     * Result cache for isFlyme6. It stays null until the first call, then holds that answer for
     * the life of the process; the property it reads has the read-only ro. prefix.
     */
    private static Boolean flymeCache = null;

    /**
     * Dispatches to the RemoteViews builder for the bean's template type and discards the returned
     * object, so the finished views reach the caller only through callback. Type 7 calls back only
     * once at least one feed card arrives. Any type outside 1 to 8 does nothing, and callback is
     * then never invoked.
     */
    public static void buildRemoteViewsByType(NotificationBean bean,
                                              ImageLoadCallback callback) {
        switch (bean.getNoticeTemplateType()) {
            case 1:
                buildNormalRemoteViews(bean, callback);
                break;
            case 2:
                buildButtonTextRemoteViews(bean, callback);
                break;
            case 3:
                buildIconTextRemoteViews(bean, callback);
                break;
            case 4:
                buildImageRemoteViews(bean, callback);
                break;
            case 5:
                buildImageTextRemoteViews(bean, callback);
                break;
            case 6:
                buildMultipleIconRemoteViews(bean, callback);
                break;
            case 7:
                buildFeedRemoteViews(bean, callback);
                break;
            case 8:
                buildAlipayImageBgRemoteViews(bean, callback);
                break;
            default:
                break;
        }
    }

    /**
     * Counterpart of buildRemoteViewsByType for the floating view. Type 7 has no floating form, so
     * it falls through with unknown types to a null result. Each builder also returns null when
     * inflation or setup throws.
     */
    public static View createViewByType(NotificationBean notification,
                                        UserActionListener userActionListener) {
        switch (notification.getNoticeTemplateType()) {
            case 1:
                return buildNormalToastView(notification, userActionListener);
            case 2:
                return buildButtonTextToastView(notification, userActionListener);
            case 3:
                return buildIconTextToastView(notification, userActionListener);
            case 4:
                return buildImageToastView(notification, userActionListener);
            case 5:
                return buildImageTextToastView(notification, userActionListener);
            case 6:
                return buildMultipleIconToastView(notification, userActionListener);
            case 8:
                return buildAlipayImageBgToastView(notification, userActionListener);
        }
        return null;
    }

    /**
     * Template 1: title, subtitle, one text button and an icon. The returned RemoteViews is not
     * complete when this returns, because the icon and the optional background image are applied
     * by loadImagesSequentially afterwards, just before callback receives the same object.
     */
    public static RemoteViews buildNormalRemoteViews(NotificationBean bean, ImageLoadCallback callback) {
        // 加载自定义的布局文件
        RemoteViews customLayout =
                new RemoteViews(InitApp.getAppContext().getPackageName(), R.layout.custom_normal_notification_layout);
        // When isFlyme6 matches, a fixed drawable replaces both the remote background image and
        // the configured background color.
        if (isFlyme6()) {
            customLayout.setInt(R.id.notification_layout, "setBackgroundResource", R.drawable.custom_notification_bg);
        } else {
            // A background picture URL takes priority over a background color; the color branch
            // runs only when there is no picture info or its URL is null.
            if (bean.getNoticeBackgroundPicInfo() != null && bean.getNoticeBackgroundPicInfo().getUrl() != null) {
                try {
                    // The bitmap is fetched asynchronously. If setImageViewBitmap rejects it, or
                    // the fetch fails, the root falls back to the local background drawable
                    // instead of staying blank.
                    YoyoGlideModule.justGetBitmap(InitApp.getAppContext(),
                            bean.getNoticeBackgroundPicInfo().getUrl(), new YoyoGlideModule.BitmapCallback() {
                                @Override
                                public void onBitmapReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                    LogUtils.d(TAG, "class2 = XXX.notification.NotificationLayoutFactory ,method = " + "onResourceReady "
                                            + (resource == null));
                                    try {
                                        customLayout.setImageViewBitmap(R.id.notification_background, resource);
                                    } catch (Exception e) {
                                        LogUtils.d(TAG,
                                                "class2 = XXX.notification.NotificationLayoutFactory ,method = onResourceReady "
                                                        + e.getMessage());
                                        customLayout.setInt(R.id.notification_layout, "setBackgroundResource",
                                                R.drawable.custom_notification_local_bg);
                                    }
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    LogUtils.e(TAG, "onLoadFailed url = " + bean.getNoticeBackgroundPicInfo().getUrl());
                                    customLayout.setInt(R.id.notification_layout, "setBackgroundResource",
                                            R.drawable.custom_notification_local_bg);
                                }
                            });
                } catch (Throwable throwable) {
                    // Reached when justGetBitmap throws before it can report through its callback,
                    // so the same local fallback is applied synchronously.
                    customLayout.setInt(R.id.notification_layout, "setBackgroundResource",
                            R.drawable.custom_notification_local_bg);
                }
            } else {
                try {
                    // A null or malformed color string makes Color.parseColor throw; the empty
                    // catch then leaves the layout's own background in place.
                    if (bean != null && bean.getNoticeBackgroundColor() != null) {
                        customLayout.setInt(R.id.notification_layout, "setBackgroundColor",
                                Color.parseColor(bean.getNoticeBackgroundColor()));
                    }
                } catch (Exception e) {
                }
            }
        }
        // Logo visibility follows isShowAppLogo, which looks for display icon type 2 in the remote
        // notice config.
        customLayout.setViewVisibility(R.id.iv_app_logo, isShowAppLogo() ? View.VISIBLE : View.GONE);

        // 设置标题
        String title = bean.getTitle();
        // An empty or null title hides the view entirely rather than leaving a blank line in the
        // layout.
        if (!TextUtils.isEmpty(title)) {
            customLayout.setViewVisibility(R.id.title, View.VISIBLE);
            String mainTextKeyword = bean.getTitleKeyword();
            String mainTextKeywordColor = bean.getTitleKeyWorldColor();
            String mainTextContentColor = bean.getMainTextContentColor();
            // The base color is applied first, then setHighlightedText sets the text with any
            // keyword coloring. A null or bad color string throws inside parseColor and is
            // ignored, keeping the layout's text color.
            try {
                customLayout.setInt(R.id.title, "setTextColor", Color.parseColor(mainTextContentColor));
            } catch (Exception e) {
            }
            setHighlightedText(title, mainTextKeyword, mainTextKeywordColor, customLayout, R.id.title);
        } else {
            customLayout.setViewVisibility(R.id.title, View.GONE);
        }

        // 设置副标题
        String subtitle = bean.getSubtitle();
        // Unlike the title, the subtitle gets no base color here, only the optional keyword
        // highlight.
        if (!TextUtils.isEmpty(subtitle)) {
            customLayout.setViewVisibility(R.id.text, View.VISIBLE);
            String subtitleKeyword = bean.getSubtitleKeyword();
            String subtitleKeyworldColor = bean.getSubtitleKeywordColor();
            setHighlightedText(subtitle, subtitleKeyword, subtitleKeyworldColor, customLayout, R.id.text);
        } else {
            customLayout.setViewVisibility(R.id.text, View.GONE);
        }

        // 设置文本按钮
        String buttonText = bean.getButtonText();
        String btnTextColor = bean.getButtonColor();
        bean.getButtonBackgroundColor();
        bean.getButtonStrokeColor();
        // The button appears only when it has text. Its text color and background resource are
        // optional and applied independently; a resource id of zero leaves the layout's default
        // background.
        if (!TextUtils.isEmpty(buttonText)) {
            customLayout.setViewVisibility(R.id.tv_btn, View.VISIBLE);
            customLayout.setTextViewText(R.id.tv_btn, buttonText);
            if (!TextUtils.isEmpty(btnTextColor)) {
                try {
                    customLayout.setInt(R.id.tv_btn, "setTextColor", Color.parseColor(btnTextColor));
                } catch (Exception e) {
                }
            }
            if (bean.getBackgroundResourceId() != 0) {
                try {
                    customLayout.setInt(R.id.tv_btn, "setBackgroundResource", bean.getBackgroundResourceId());
                } catch (Exception e) {
                }
            }
        } else {
            customLayout.setViewVisibility(R.id.tv_btn, View.GONE);
        }

        // Queue order decides load order: the icon first, then the background when picture info
        // exists. A null URL is still queued, so the placeholder is set for that view when the
        // chain reaches it.
        List<NotificationImageItem> notificationImageItems = new ArrayList<>();
        notificationImageItems.add(new NotificationImageItem(bean.getPicInfo() != null ? bean.getPicInfo().getUrl() : null,
                R.id.iv_icon, placeholderRes));
        if (bean.getNoticeBackgroundPicInfo() != null) {
            notificationImageItems.add(new NotificationImageItem(
                    bean.getNoticeBackgroundPicInfo().getUrl() != null ? bean.getNoticeBackgroundPicInfo().getUrl() : null,
                    R.id.notification_background, placeholderRes));
        }
        // Starts the chain at index 0. callback receives customLayout once every queued item has
        // either loaded or fallen back to its default.
        loadImagesSequentially(0, customLayout, notificationImageItems, callback);
        return customLayout;
    }

    /**
     * Floating form of template 1. Everything runs inside one try block, so any failure, such as a
     * missing view id or a bad button color, is logged and yields null instead of a half-built
     * view.
     */
    public static View buildNormalToastView(NotificationBean notification, UserActionListener userActionListener) {
        try {
            LayoutInflater inflater = LayoutInflater.from(InitApp.getAppContext());
            // Inflated without a parent, so layout attributes on the XML root are not resolved
            // against a container; the caller attaches the view itself.
            View toastView = inflater.inflate(R.layout.custom_normal_notification_toast_layout, null);
            View rootLayout = toastView.findViewById(R.id.notification_layout);
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogHelper.Logger.d(TAG, "onClick");
                    // A card tap opens the bean's main click URL. handleClick also calls
                    // userActionListener, so one tap reports the action through this path as well
                    // as through the touch listener below.
                    handleClick(notification, notification.getClickUrl(), notification.getClickType(), userActionListener);
                }
            });

            // Returning false leaves the event unconsumed, so the click listener above still
            // fires. onUserAction runs on ACTION_UP and on ACTION_CANCEL, so a cancelled gesture
            // also counts as an action.
            rootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            LogHelper.Logger.d(TAG, "= ACTION_UP =");
                            if (userActionListener != null) {
                                userActionListener.onUserAction();
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

            // 设置标题
            TextView titleTv = (TextView) toastView.findViewById(R.id.title);
            if (titleTv != null) {
                String title = notification.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleTv.setVisibility(View.VISIBLE);
                    String titleKeyword = notification.getTitleKeyword();
                    String titleKeywordColor = notification.getTitleKeyWorldColor();
                    setHighlightedTextView(title, titleKeyword, titleKeywordColor, titleTv);
                } else {
                    titleTv.setVisibility(View.GONE);
                }
            }

            // 设置文本按钮
            String buttonText = notification.getButtonText();
            String btnTextColor = notification.getButtonColor();
            TextView buttonBtn = (TextView) toastView.findViewById(R.id.tv_btn);
            // Here the button color is parsed without a local try, unlike the RemoteViews path: a
            // null or malformed color throws, and the outer catch returns null for the whole view.
            // A background resource id of 0 clears the button background.
            if (buttonBtn != null) {
                if (!TextUtils.isEmpty(buttonText)) {
                    buttonBtn.setText(buttonText);
                    buttonBtn.setBackgroundResource(notification.getBackgroundResourceId());
                    buttonBtn.setTextColor(Color.parseColor(btnTextColor));
                } else {
                    buttonBtn.setVisibility(View.GONE);
                }
            }

            // 设置副标题
            TextView subTitleTv = (TextView) toastView.findViewById(R.id.text);
            if (subTitleTv != null) {
                String subTitle = notification.getSubtitle();
                if (!TextUtils.isEmpty(subTitle)) {
                    subTitleTv.setVisibility(View.VISIBLE);
                    String subTitleKeyword = notification.getSubtitleKeyword();
                    String subTitleKeywordColor = notification.getSubtitleKeywordColor();
                    setHighlightedTextView(subTitle, subTitleKeyword, subTitleKeywordColor, subTitleTv);
                } else {
                    subTitleTv.setVisibility(View.GONE);
                }
            }

            // 设置漏出按钮
            ImageView exposeBtn = (ImageView) toastView.findViewById(R.id.iv_icon);
            // Glide loads straight into the ImageView; a live view is updated when the image
            // arrives, so no sequential queue or callback is needed.
            if (exposeBtn != null) {
                ImageBean picInfo = notification.getPicInfo();
                if (picInfo != null) {
                    RequestBuilder imageRequest = Glide.with(InitApp.getAppContext())
                            .load(picInfo.getUrl())
                            .placeholder(placeholderRes);
                    imageRequest.into(exposeBtn);
                }
            }
            // The ad width leaves 40dp of margin. At density 3 on a 1080px-wide screen that is
            // 1080 - 120 = 960px.
            int width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(rootLayout.getContext(), 40);
            // The container with this id must be a FrameLayout in the layout. loadAd leaves it
            // untouched unless the bean enables ads.
            loadAd(notification, toastView.findViewById(R.id.container), width);
            return toastView;
        } catch (Throwable e) {
            LogHelper.Logger.e(TAG, "sendNotification  exception : " + e);
        }
        return null;
    }

    /**
     * Template 2: title plus up to three text buttons, each bound to its own landing URL. A button
     * is shown only when isLandingAvailable accepts both its text and its URL, and each gets its
     * own request code so their PendingIntents do not replace one another.
     */
    public static RemoteViews buildButtonTextRemoteViews(NotificationBean bean, ImageLoadCallback callback) {
        // 加载自定义的布局文件
        RemoteViews customLayout =
                new RemoteViews(InitApp.getAppContext().getPackageName(), R.layout.custom_button_text_notification_layout);

        if (isFlyme6()) {
            customLayout.setInt(R.id.notification_layout, "setBackgroundResource", R.drawable.custom_notification_bg);
        } else {
            if (bean.getNoticeBackgroundPicInfo() != null && bean.getNoticeBackgroundPicInfo().getUrl() != null) {
                try {
                    YoyoGlideModule.justGetBitmap(InitApp.getAppContext(),
                            bean.getNoticeBackgroundPicInfo().getUrl(), new YoyoGlideModule.BitmapCallback() {
                                @Override
                                public void onBitmapReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                    LogUtils.d(TAG, "class2 = XXX.notification.NotificationLayoutFactory ,method = " + "onResourceReady ");
                                    customLayout.setImageViewBitmap(R.id.notification_background, resource);
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    LogUtils.e(TAG, "onLoadFailed url = " + bean.getNoticeBackgroundPicInfo().getUrl());
                                    customLayout.setInt(R.id.notification_layout, "setBackgroundResource",
                                            R.drawable.custom_notification_local_bg);
                                }
                            });
                } catch (Throwable throwable) {
                    customLayout.setInt(R.id.notification_layout, "setBackgroundResource",
                            R.drawable.custom_notification_local_bg);
                }
            } else {
                try {
                    if (bean != null && bean.getNoticeBackgroundColor() != null) {
                        customLayout.setInt(R.id.notification_layout, "setBackgroundColor",
                                Color.parseColor(bean.getNoticeBackgroundColor()));
                    }
                } catch (Exception e) {
                }
            }
        }

        // 设置标题
        String title = bean.getTitle();
        if (!TextUtils.isEmpty(title)) {
            String mainTextContentColor = bean.getMainTextContentColor();
            try {
                customLayout.setInt(R.id.title, "setTextColor", Color.parseColor(mainTextContentColor));
            } catch (Exception e) {
            }
            customLayout.setViewVisibility(R.id.title, View.VISIBLE);
            String mainTextKeyword = bean.getTitleKeyword();
            String mainTextKeywordColor = bean.getTitleKeyWorldColor();
            setHighlightedText(title, mainTextKeyword, mainTextKeywordColor, customLayout, R.id.title);
        } else {
            customLayout.setViewVisibility(R.id.title, View.GONE);
        }

        // 设置文本按钮
        String buttonText = bean.getButtonText();
        // Request codes are notificationId * 1000 + slot, so for id 7 the three buttons use 7101,
        // 7102 and 7103. Ids of 2147484 or more overflow int in this multiplication.
        if (isLandingAvailable(buttonText, bean.getClickUrl())) {
            customLayout.setTextViewText(R.id.tv_btn, buttonText);
            setClickPendingIntent(bean, bean.getClickUrl(), bean.getNotificationId() * 1000 + 101, customLayout,
                    R.id.tv_btn);
        } else {
            customLayout.setViewVisibility(R.id.tv_btn, View.GONE);
        }

        // 设置文本按钮
        String buttonText2 = bean.getButtonText2();
        // The second and third buttons read their own landing URLs, not getClickUrl, so each can
        // be accepted or hidden independently of the first.
        if (isLandingAvailable(buttonText2, bean.getLandingUrl2())) {
            customLayout.setTextViewText(R.id.tv_btn2, buttonText2);
            setClickPendingIntent(bean, bean.getLandingUrl2(), bean.getNotificationId() * 1000 + 102, customLayout,
                    R.id.tv_btn2);
        } else {
            customLayout.setViewVisibility(R.id.tv_btn2, View.GONE);
        }

        // 设置文本按钮
        String buttonText3 = bean.getButtonText3();
        if (isLandingAvailable(buttonText3, bean.getLandingUrl3())) {
            customLayout.setTextViewText(R.id.tv_btn3, buttonText3);
            setClickPendingIntent(bean, bean.getLandingUrl3(), bean.getNotificationId() * 1000 + 103, customLayout,
                    R.id.tv_btn3);
        } else {
            customLayout.setViewVisibility(R.id.tv_btn3, View.GONE);
        }
        // The icon is queued with default 0, so a failed load leaves the layout's own image. It is
        // made visible only when a non-empty URL exists.
        List<NotificationImageItem> notificationImageItems = new ArrayList<>();
        ImageBean picInfo = bean.getPicInfo();
        if (picInfo != null && !TextUtils.isEmpty(picInfo.getUrl())) {
            customLayout.setViewVisibility(R.id.iv_icon, View.VISIBLE);
            notificationImageItems.add(new NotificationImageItem(picInfo.getUrl(), R.id.iv_icon, 0));
        }
        if (bean.getNoticeBackgroundPicInfo() != null) {
            notificationImageItems.add(new NotificationImageItem(
                    bean.getNoticeBackgroundPicInfo().getUrl() != null ? bean.getNoticeBackgroundPicInfo().getUrl() : null,
                    R.id.notification_background, 0));
        }

        loadImagesSequentially(0, customLayout, notificationImageItems, callback);
        return customLayout;
    }

    /**
     * Floating form of template 2. It reuses the shade layout and restyles it in code: a stroke
     * background, 6dp side and 8dp top padding on the root, an 80dp height on the first grandchild
     * and 3dp padding inside notification_layout.
     */
    public static View buildButtonTextToastView(NotificationBean notification,
                                                UserActionListener userActionListener) {
        try {
            LayoutInflater inflater = LayoutInflater.from(InitApp.getAppContext());
            View toastView = inflater.inflate(R.layout.custom_button_text_notification_layout, null);

            View contentView = toastView.findViewById(R.id.ll_content);
            if (contentView != null) {
                contentView.setBackgroundResource(R.drawable.custom_notification_stroke_bg);
            }

            Context context = InitApp.getAppContext();
            int padding = DensityUtils.dp2px(context, 8);
            int sidePadding =
                    DensityUtils.dp2px(context, 6);
            // Padding is 6dp left and right, 8dp top and 0 bottom.
            toastView.setPadding(sidePadding, padding, sidePadding, 0);
            // The height change applies only when the root's first child is a ViewGroup with at
            // least one child; any other layout shape skips it.
            if (toastView instanceof ViewGroup) {
                View firstChild = ((ViewGroup) toastView).getChildAt(0);
                if (firstChild instanceof ViewGroup) {
                    View firstGrandchild = ((ViewGroup) firstChild).getChildAt(0);
                    if (firstGrandchild != null) {
                        ViewGroup.LayoutParams layoutParams = firstGrandchild.getLayoutParams();
                        layoutParams.height =
                                DensityUtils.dp2px(context, 80);
                    }
                }
            }
            int padding3 =
                    DensityUtils.dp2px(context, 3);
            View rootLayout = toastView.findViewById(R.id.notification_layout);
            rootLayout.setPadding(padding3, padding3,
                    padding3, padding3);
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogHelper.Logger.d(TAG, "onClick");
                    // The card as a whole opens the main landing URL and type, while the three
                    // buttons below each use their own URL and type.
                    handleClick(notification, notification.getMainLandingUrl(), notification.getMainLandingType(), userActionListener);
                }
            });
            rootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            LogHelper.Logger.d(TAG, "= ACTION_UP =");
                            if (userActionListener != null) {
                                userActionListener.onUserAction();
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

            // 设置标题
            TextView titleTv = (TextView) toastView.findViewById(R.id.title);
            if (titleTv != null) {
                String title = notification.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleTv.setVisibility(View.VISIBLE);
                    String titleKeyword = notification.getTitleKeyword();
                    String titleKeywordColor = notification.getTitleKeyWorldColor();
                    setHighlightedTextView(title, titleKeyword, titleKeywordColor, titleTv);
                } else {
                    titleTv.setVisibility(View.GONE);
                }
            }

            // 设置文本按钮
            String buttonText = notification.getButtonText();
            TextView buttonBtn = (TextView) rootLayout.findViewById(R.id.tv_btn);

            // 设置文本按钮
            String buttonText2 = notification.getButtonText2();
            TextView button2 = (TextView) rootLayout.findViewById(R.id.tv_btn2);

            // 设置文本按钮
            String buttonText3 = notification.getButtonText3();
            TextView button3 = (TextView) rootLayout.findViewById(R.id.tv_btn3);

            // 设置主按钮
            if (isLandingAvailable(buttonText, notification.getClickUrl())) {
                // If a button's text or URL fails isLandingAvailable the button is hidden.
                // Otherwise its own click listener opens that button's URL, so a tap on the button
                // does not open the card's target.
                buttonBtn.setText(buttonText);
                buttonBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(notification, notification.getClickUrl(), notification.getClickType(),
                                userActionListener);
                    }
                });
            } else {
                buttonBtn.setVisibility(View.GONE);
            }

            // 设置二级按钮
            if (isLandingAvailable(buttonText2, notification.getLandingUrl2())) {
                button2.setText(buttonText2);
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(notification, notification.getLandingUrl2(), notification.getLandingType2(),
                                userActionListener);
                    }
                });
            } else {
                button2.setVisibility(View.GONE);
            }

            // 设置三级按钮
            if (isLandingAvailable(buttonText3, notification.getLandingUrl3())) {
                button3.setText(buttonText3);
                button3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(notification, notification.getLandingUrl3(), notification.getLandingType3(),
                                userActionListener);
                    }
                });
            } else {
                button3.setVisibility(View.GONE);
            }
            notification.getPicInfo();

            // 设置图标
            ImageView iconImg = (ImageView) toastView.findViewById(R.id.iv_icon);
            // The icon is made visible only when picture info exists. The shade form of this
            // template additionally requires a non-empty URL.
            if (iconImg != null) {
                ImageBean picInfo2 = notification.getPicInfo();
                if (picInfo2 != null) {
                    iconImg.setVisibility(View.VISIBLE);
                    RequestBuilder imageRequest = Glide.with(InitApp.getAppContext())
                            .load(picInfo2.getUrl())
                            .placeholder(placeholderRes);
                    imageRequest.into(iconImg);
                }
            }
            // Uses the full screen width, unlike templates 1 and 8, which subtract 40dp.
            loadAd(notification, toastView.findViewById(R.id.container), ScreenUtils.getScreenWidth());
            return toastView;
        } catch (Throwable e) {
            LogHelper.Logger.e(TAG, "sendNotification  exception : " + e);
        }
        return null;
    }

    /**
     * Template 3: icon beside text with a single action button. Image position 1 selects the
     * left-image layout and any other value the right one.
     */
    public static RemoteViews buildIconTextRemoteViews(NotificationBean bean, ImageLoadCallback callback) {
        // 加载自定义的布局文件
        RemoteViews customLayout = new RemoteViews(InitApp.getAppContext().getPackageName(),
                bean.getImagePosition() == 1 ? R.layout.custom_icon_text_notification_layout_left
                        : R.layout.custom_icon_text_notification_layout_right);

        if (isFlyme6()) {
            customLayout.setInt(R.id.notification_layout, "setBackgroundResource", R.drawable.custom_notification_bg);
        } else {
            if (bean.getNoticeBackgroundPicInfo() != null && bean.getNoticeBackgroundPicInfo().getUrl() != null) {
                try {
                    YoyoGlideModule.justGetBitmap(InitApp.getAppContext(),
                            bean.getNoticeBackgroundPicInfo().getUrl(), new YoyoGlideModule.BitmapCallback() {
                                @Override
                                public void onBitmapReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                    LogUtils.d(TAG, "class2 = XXX.notification.NotificationLayoutFactory ,method = " + "onResourceReady ");
                                    customLayout.setImageViewBitmap(R.id.notification_background, resource);
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    LogUtils.e(TAG, "onLoadFailed url = " + bean.getNoticeBackgroundPicInfo().getUrl());
                                    customLayout.setInt(R.id.notification_layout, "setBackgroundResource",
                                            R.drawable.custom_notification_local_bg);
                                }
                            });
                } catch (Throwable throwable) {
                    customLayout.setInt(R.id.notification_layout, "setBackgroundResource",
                            R.drawable.custom_notification_local_bg);
                }
            } else {
                try {
                    if (bean != null && bean.getNoticeBackgroundColor() != null) {
                        customLayout.setInt(R.id.notification_layout, "setBackgroundColor",
                                Color.parseColor(bean.getNoticeBackgroundColor()));
                    }
                } catch (Exception e) {
                }
            }
        }

        customLayout.setViewVisibility(R.id.iv_app_logo, isShowAppLogo() ? View.VISIBLE : View.GONE);

        // 设置标题
        String title = bean.getTitle();
        if (!TextUtils.isEmpty(title)) {
            customLayout.setViewVisibility(R.id.title, View.VISIBLE);
            try {
                customLayout.setInt(R.id.title, "setTextColor", Color.parseColor(bean.getMainTextContentColor()));
            } catch (Exception e) {
            }
            String mainTextKeyword = bean.getTitleKeyword();
            String mainTextKeywordColor = bean.getTitleKeyWorldColor();
            setHighlightedText(title, mainTextKeyword, mainTextKeywordColor, customLayout, R.id.title);
        } else {
            customLayout.setViewVisibility(R.id.title, View.GONE);
        }

        // 设置单按钮
        String tvSingle = bean.getSingleButtonText();
        // The single button opens the bean's main click URL with request code notificationId *
        // 1000 + 301, for example 3301 for id 3.
        if (!TextUtils.isEmpty(tvSingle)) {
            customLayout.setTextViewText(R.id.tv_single, tvSingle);
            customLayout.setViewVisibility(R.id.tv_single, View.VISIBLE);
            int notificationId = bean.getNotificationId() * 1000 + 301;
            setClickPendingIntent(bean, bean.getClickUrl(), notificationId, customLayout, R.id.tv_single);
        } else {
            customLayout.setViewVisibility(R.id.tv_single, View.GONE);
        }

        // 设置副标题
        String subtitle = bean.getSubtitle();
        if (!TextUtils.isEmpty(subtitle)) {
            customLayout.setViewVisibility(R.id.text, View.VISIBLE);
            String subtitleKeyword = bean.getSubtitleKeyword();
            String subtitleKeyworldColor = bean.getSubtitleKeywordColor();
            setHighlightedText(subtitle, subtitleKeyword, subtitleKeyworldColor, customLayout, R.id.text);
        } else {
            customLayout.setViewVisibility(R.id.text, View.GONE);
        }

        // Same queue as template 1: icon first, then the background if picture info exists.
        List<NotificationImageItem> notificationImageItems = new ArrayList<>();
        notificationImageItems.add(new NotificationImageItem(bean.getPicInfo() != null ? bean.getPicInfo().getUrl() : null,
                R.id.iv_icon, placeholderRes));

        if (bean.getNoticeBackgroundPicInfo() != null) {
            notificationImageItems.add(new NotificationImageItem(
                    bean.getNoticeBackgroundPicInfo().getUrl() != null ? bean.getNoticeBackgroundPicInfo().getUrl() : null,
                    R.id.notification_background, placeholderRes));
        }
        loadImagesSequentially(0, customLayout, notificationImageItems, callback);
        return customLayout;
    }

    /**
     * Floating form of template 3. Image position 2 selects the right layout and any other value
     * the left one, the reverse default of the shade builder: a position of 0 gives the left
     * layout here but the right one in the shade.
     */
    public static View buildIconTextToastView(NotificationBean bean, UserActionListener userActionListener) {
        try {
            LayoutInflater inflater = LayoutInflater.from(InitApp.getAppContext());
            View toastView = inflater.inflate(
                    bean.getImagePosition() == 2 ? R.layout.custom_icon_text_notification_layout_right
                            : R.layout.custom_icon_text_notification_layout_left,
                    null);

            View appIcon = toastView.findViewById(R.id.iv_app_logo);
            if (appIcon != null) {
                appIcon.setVisibility(isShowAppLogo() ? View.VISIBLE : View.GONE);
            }

            View contentView = toastView.findViewById(R.id.ll_content);
            if (contentView != null) {
                contentView.setBackgroundResource(R.drawable.custom_notification_stroke_bg);
            }

            Context context = InitApp.getAppContext();
            int padding = DensityUtils.dp2px(context, 8);
            int sidePadding =
                    DensityUtils.dp2px(context, 6);
            toastView.setPadding(sidePadding, padding, sidePadding, 0);
            if (toastView instanceof ViewGroup) {
                View firstChild = ((ViewGroup) toastView).getChildAt(0);
                if (firstChild instanceof ViewGroup) {
                    View firstGrandchild = ((ViewGroup) firstChild).getChildAt(0);
                    if (firstGrandchild != null) {
                        ViewGroup.LayoutParams layoutParams = firstGrandchild.getLayoutParams();
                        layoutParams.height =
                                DensityUtils.dp2px(context, 80);
                    }
                }
            }
            int padding3 =
                    DensityUtils.dp2px(context, 3);
            View rootLayout = toastView.findViewById(R.id.notification_layout);
            rootLayout.setPadding(padding3, padding3,
                    padding3, padding3);
            // Card taps go to onFloatingClick and button taps to onFloatingButtonClick. Both
            // cancel the posted notification before opening the click URL.
            rootLayout.setOnClickListener(view -> onFloatingClick(bean, userActionListener, view));
            rootLayout.setOnTouchListener((v, event) -> handleTouchUp(userActionListener, v, event));

            // 设置单按钮
            TextView tvSingle = (TextView) toastView.findViewById(R.id.tv_single);
            if (tvSingle != null) {
                String buttonText = bean.getSingleButtonText();
                if (!TextUtils.isEmpty(buttonText)) {
                    tvSingle.setVisibility(View.VISIBLE);
                    tvSingle.setText(buttonText);
                    tvSingle.setOnClickListener(view -> onFloatingButtonClick(bean, userActionListener, view));
                    // The button gets its own touch handler, so the action is still reported when
                    // the gesture lands on the button rather than on the root.
                    tvSingle.setOnTouchListener((v, event) -> handleButtonTouchUp(userActionListener, v, event));
                } else {
                    tvSingle.setVisibility(View.GONE);
                }
            }

            // 设置标题
            TextView titleTv = (TextView) toastView.findViewById(R.id.title);
            if (titleTv != null) {
                String title = bean.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleTv.setVisibility(View.VISIBLE);
                    String titleKeyword = bean.getTitleKeyword();
                    String titleKeywordColor = bean.getTitleKeyWorldColor();
                    setHighlightedTextView(title, titleKeyword, titleKeywordColor, titleTv);
                } else {
                    titleTv.setVisibility(View.GONE);
                }
            }

            // 设置副标题
            TextView subTitleTv = (TextView) toastView.findViewById(R.id.text);
            if (subTitleTv != null) {
                String subTitle = bean.getSubtitle();
                if (!TextUtils.isEmpty(subTitle)) {
                    subTitleTv.setVisibility(View.VISIBLE);
                    String subTitleKeyword = bean.getSubtitleKeyword();
                    String subTitleKeywordColor = bean.getSubtitleKeywordColor();
                    setHighlightedTextView(subTitle, subTitleKeyword, subTitleKeywordColor, subTitleTv);
                } else {
                    subTitleTv.setVisibility(View.GONE);
                }
            }

            // Fixes the icon at 54dp square, for example 162px at density 3. A view without layout
            // params keeps its XML size.
            int imgWidth = DensityUtils.dp2px(context, 54);
            int imgHeight =
                    DensityUtils.dp2px(context, 54);

            // 设置漏出icon按钮
            ImageView exposeBtn = (ImageView) toastView.findViewById(R.id.iv_icon);
            if (exposeBtn != null) {
                if (exposeBtn.getLayoutParams() != null) {
                    exposeBtn.getLayoutParams().width = imgWidth;
                    exposeBtn.getLayoutParams().height = imgHeight;
                }
                ImageBean picInfo = bean.getPicInfo();
                if (picInfo != null) {
                    RequestBuilder imageRequest = Glide.with(InitApp.getAppContext())
                            .load(picInfo.getUrl())
                            .placeholder(placeholderRes);
                    imageRequest.into(exposeBtn);
                }
            }
            loadAd(bean, toastView.findViewById(R.id.container), ScreenUtils.getScreenWidth());
            return toastView;
        } catch (Throwable e) {
            LogHelper.Logger.e(TAG, "sendNotification  exception : " + e);
        }
        return null;
    }

    /**
     * Reports the floating click only for beans whose from value is 1. It then cancels the posted
     * notification with the same id and opens the click URL with notification_report_event set to
     * false.
     */
    private static void onFloatingClick(NotificationBean notification, UserActionListener userActionListener,
                                        View view) {
        if (notification.getFrom() == 1) {
            // The double-brace map is an anonymous HashMap subclass filled in its initializer. If
            // parsing the URL or deriving a page title throws, the deeplink entry is simply left
            // out and the rest is still reported.
            EventReporter.report("mz_report_desk_notification_floating_click", new HashMap<String, String>() {
                {
                    put("_ID_", notification.getId() + "");
                    put("position", "toast");
                    try {
                        Uri parse = Uri.parse(notification.getClickUrl());
                        String pageTitle = LaunchHelper.getPageTitle(parse);
                        put("deeplink", pageTitle);
                    } catch (Exception e) {
                    }
                }
            });
        }
        NotificationScheduler.cancelNotification(InitApp.getAppContext(), notification.getNotificationId());
        startClickTarget(notification, notification.getClickUrl(), notification.getClickType(), userActionListener,
                false);
    }

    /**
     * Touch handler for the template 3 card: it reports an action on release or cancel and returns
     * false so the click still fires.
     */
    private static boolean handleTouchUp(UserActionListener userActionListener, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LogHelper.Logger.d(TAG, "= ACTION_UP =");
                if (userActionListener != null) {
                    userActionListener.onUserAction();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Unlike onFloatingClick, the report here is sent whatever the bean's from value is.
     */
    private static void onFloatingButtonClick(NotificationBean notification,
                                              UserActionListener userActionListener,
                                              View view) {
        EventReporter.report("mz_report_desk_notification_floating_button_click", new HashMap<String, String>() {
            {
                put("_ID_", notification.getId() + "");
                put("position", "toast");
                try {
                    Uri parse = Uri.parse(notification.getClickUrl());
                    String pageTitle = LaunchHelper.getPageTitle(parse);
                    put("deeplink", pageTitle);
                } catch (Exception e) {
                }
            }
        });
        NotificationScheduler.cancelNotification(InitApp.getAppContext(), notification.getNotificationId());
        startClickTarget(notification, notification.getClickUrl(), notification.getClickType(), userActionListener,
                false);
    }

    /**
     * Same behavior as handleTouchUp, used for the single button.
     */
    private static boolean handleButtonTouchUp(UserActionListener userActionListener, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LogHelper.Logger.d(TAG, "= ACTION_UP =");
                if (userActionListener != null) {
                    userActionListener.onUserAction();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Template 4: an image-only card with no text, color or background-color handling. The main
     * image is queued with default 0, so an empty or failing URL keeps the layout's own image. The
     * background entry falls back to the placeholder.
     */
    public static RemoteViews buildImageRemoteViews(NotificationBean bean, ImageLoadCallback callback) {
        // 加载自定义的布局文件
        RemoteViews customLayout =
                new RemoteViews(InitApp.getAppContext().getPackageName(), R.layout.custom_image_notification_layout);

        customLayout.setViewVisibility(R.id.iv_app_logo, isShowAppLogo() ? View.VISIBLE : View.GONE);
        List<NotificationImageItem> notificationImageItems = new ArrayList<>();
        ImageBean picInfo = bean.getPicInfo();
        notificationImageItems
                .add(new NotificationImageItem(picInfo != null ? picInfo.getUrl() : null, R.id.iv_icon, 0));
        if (bean.getNoticeBackgroundPicInfo() != null) {
            notificationImageItems.add(new NotificationImageItem(
                    bean.getNoticeBackgroundPicInfo().getUrl() != null ? bean.getNoticeBackgroundPicInfo().getUrl() : null,
                    R.id.notification_background, placeholderRes));
        }

        loadImagesSequentially(0, customLayout, notificationImageItems, callback);
        return customLayout;
    }

    /**
     * Floating form of template 4. It applies the stroke background and paddings of the other
     * restyled layouts but not the 80dp grandchild height.
     */
    public static View buildImageToastView(NotificationBean notification, UserActionListener userActionListener) {
        try {
            LayoutInflater inflater = LayoutInflater.from(InitApp.getAppContext());
            View toastView = inflater.inflate(R.layout.custom_image_notification_layout, null);

            View appIcon = toastView.findViewById(R.id.iv_app_logo);
            if (appIcon != null) {
                appIcon.setVisibility(isShowAppLogo() ? View.VISIBLE : View.GONE);
            }
            View contentView = toastView.findViewById(R.id.ll_content);
            if (contentView != null) {
                contentView.setBackgroundResource(R.drawable.custom_notification_stroke_bg);
            }

            Context context = InitApp.getAppContext();
            int padding = DensityUtils.dp2px(context, 8);
            int sidePadding =
                    DensityUtils.dp2px(context, 6);
            toastView.setPadding(sidePadding, padding, sidePadding, 0);

            int padding3 =
                    DensityUtils.dp2px(context, 3);
            View rootLayout = toastView.findViewById(R.id.notification_layout);
            rootLayout.setPadding(padding3, padding3,
                    padding3, padding3);
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No direct onUserAction call here; handleClick makes it through
                    // startClickTarget.
                    handleClick(notification, notification.getClickUrl(), notification.getClickType(), userActionListener);
                }
            });
            rootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            LogHelper.Logger.d(TAG, "= ACTION_UP =");
                            if (userActionListener != null) {
                                userActionListener.onUserAction();
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

            // 设置漏出icon按钮
            ImageView exposeBtn = (ImageView) toastView.findViewById(R.id.iv_icon);
            if (exposeBtn != null) {
                ImageBean picInfo = notification.getPicInfo();
                if (picInfo != null) {
                    RequestBuilder imageRequest = Glide.with(InitApp.getAppContext())
                            .load(picInfo.getUrl())
                            .placeholder(placeholderRes);
                    imageRequest.into(exposeBtn);
                }
            }
            loadAd(notification, toastView.findViewById(R.id.container), ScreenUtils.getScreenWidth());
            return toastView;
        } catch (Throwable e) {
            LogHelper.Logger.e(TAG, "sendNotification  exception : " + e);
        }
        return null;
    }

    /**
     * Template 5: a large image with title and subtitle. Image position 1 selects the left layout
     * and anything else the right one.
     */
    public static RemoteViews buildImageTextRemoteViews(NotificationBean bean, ImageLoadCallback callback) {
        // 加载自定义的布局文件
        RemoteViews customLayout = new RemoteViews(InitApp.getAppContext().getPackageName(),
                bean.getImagePosition() == 1 ? R.layout.custom_image_text_notification_layout_left
                        : R.layout.custom_image_text_notification_layout_right);
        if (isFlyme6()) {
            customLayout.setInt(R.id.notification_layout, "setBackgroundResource", R.drawable.custom_notification_bg);
        } else {
            if (bean.getNoticeBackgroundPicInfo() != null && bean.getNoticeBackgroundPicInfo().getUrl() != null) {
                try {
                    YoyoGlideModule.justGetBitmap(InitApp.getAppContext(),
                            bean.getNoticeBackgroundPicInfo().getUrl(), new YoyoGlideModule.BitmapCallback() {
                                @Override
                                public void onBitmapReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                    LogUtils.d(TAG, "class2 = XXX.notification.NotificationLayoutFactory ,method = " + "onResourceReady ");
                                    customLayout.setImageViewBitmap(R.id.notification_background, resource);
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    LogUtils.e(TAG, "onLoadFailed url = " + bean.getNoticeBackgroundPicInfo().getUrl());
                                    customLayout.setInt(R.id.notification_layout, "setBackgroundResource",
                                            R.drawable.custom_notification_local_bg);
                                }
                            });
                } catch (Throwable throwable) {
                    customLayout.setInt(R.id.notification_layout, "setBackgroundResource",
                            R.drawable.custom_notification_local_bg);
                }
            } else {
                try {
                    if (bean != null && bean.getNoticeBackgroundColor() != null) {
                        customLayout.setInt(R.id.notification_layout, "setBackgroundColor",
                                Color.parseColor(bean.getNoticeBackgroundColor()));
                    }
                } catch (Exception e) {
                }
            }
        }

        customLayout.setViewVisibility(R.id.iv_app_logo, isShowAppLogo() ? View.VISIBLE : View.GONE);
        // 设置标题
        String title = bean.getTitle();
        if (!TextUtils.isEmpty(title)) {
            customLayout.setViewVisibility(R.id.title, View.VISIBLE);
            try {
                customLayout.setInt(R.id.title, "setTextColor", Color.parseColor(bean.getMainTextContentColor()));
            } catch (Exception e) {
            }
            String mainTextKeyword = bean.getTitleKeyword();
            String mainTextKeywordColor = bean.getTitleKeyWorldColor();
            setHighlightedText(title, mainTextKeyword, mainTextKeywordColor, customLayout, R.id.title);
        } else {
            customLayout.setViewVisibility(R.id.title, View.GONE);
        }

        // 设置副标题
        String subtitle = bean.getSubtitle();
        if (!TextUtils.isEmpty(subtitle)) {
            customLayout.setViewVisibility(R.id.text, View.VISIBLE);
            String subtitleKeyword = bean.getSubtitleKeyword();
            String subtitleKeyworldColor = bean.getSubtitleKeywordColor();
            setHighlightedText(subtitle, subtitleKeyword, subtitleKeyworldColor, customLayout, R.id.text);
        } else {
            customLayout.setViewVisibility(R.id.text, View.GONE);
        }

        List<NotificationImageItem> notificationImageItems = new ArrayList<>();
        notificationImageItems.add(new NotificationImageItem(bean.getPicInfo() != null ? bean.getPicInfo().getUrl() : null,
                R.id.iv_icon, placeholderRes));

        if (bean.getNoticeBackgroundPicInfo() != null) {
            notificationImageItems.add(new NotificationImageItem(
                    bean.getNoticeBackgroundPicInfo().getUrl() != null ? bean.getNoticeBackgroundPicInfo().getUrl() : null,
                    R.id.notification_background, placeholderRes));
        }
        loadImagesSequentially(0, customLayout, notificationImageItems, callback);
        return customLayout;
    }

    /**
     * Floating form of template 5, with the same reversed position default as template 3: 2 means
     * right and anything else left.
     */
    public static View buildImageTextToastView(NotificationBean bean, UserActionListener userActionListener) {
        try {
            LayoutInflater inflater = LayoutInflater.from(InitApp.getAppContext());
            View toastView = inflater.inflate(
                    bean.getImagePosition() == 2 ? R.layout.custom_image_text_notification_layout_right
                            : R.layout.custom_image_text_notification_layout_left,
                    null);

            View appIcon = toastView.findViewById(R.id.iv_app_logo);
            if (appIcon != null) {
                appIcon.setVisibility(isShowAppLogo() ? View.VISIBLE : View.GONE);
            }
            View contentView = toastView.findViewById(R.id.ll_content);
            if (contentView != null) {
                contentView.setBackgroundResource(R.drawable.custom_notification_stroke_bg);
            }

            Context context = InitApp.getAppContext();
            int padding = DensityUtils.dp2px(context, 8);
            int sidePadding =
                    DensityUtils.dp2px(context, 6);
            toastView.setPadding(sidePadding, padding, sidePadding, 0);
            if (toastView instanceof ViewGroup) {
                View firstChild = ((ViewGroup) toastView).getChildAt(0);
                if (firstChild instanceof ViewGroup) {
                    View firstGrandchild = ((ViewGroup) firstChild).getChildAt(0);
                    if (firstGrandchild != null) {
                        ViewGroup.LayoutParams layoutParams = firstGrandchild.getLayoutParams();
                        layoutParams.height =
                                DensityUtils.dp2px(context, 80);
                    }
                }
            }
            int padding3 =
                    DensityUtils.dp2px(context, 3);
            View rootLayout = toastView.findViewById(R.id.notification_layout);
            rootLayout.setPadding(padding3, padding3,
                    padding3, padding3);
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogHelper.Logger.d(TAG, "onClick");
                    // onUserAction runs here and again inside startClickTarget, so with the touch
                    // listener one tap reports three times in all.
                    if (userActionListener != null) {
                        userActionListener.onUserAction();
                    }
                    handleClick(bean, bean.getClickUrl(), bean.getClickType(), userActionListener);
                }
            });
            rootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            LogHelper.Logger.d(TAG, "= ACTION_UP =");
                            if (userActionListener != null) {
                                userActionListener.onUserAction();
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

            // 设置标题
            TextView titleTv = (TextView) toastView.findViewById(R.id.title);
            if (titleTv != null) {
                String title = bean.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleTv.setVisibility(View.VISIBLE);
                    String titleKeyword = bean.getTitleKeyword();
                    String titleKeywordColor = bean.getTitleKeyWorldColor();
                    setHighlightedTextView(title, titleKeyword, titleKeywordColor, titleTv);
                } else {
                    titleTv.setVisibility(View.GONE);
                }
            }

            // 设置副标题
            TextView subTitleTv = (TextView) toastView.findViewById(R.id.text);
            if (subTitleTv != null) {
                String subTitle = bean.getSubtitle();
                if (!TextUtils.isEmpty(subTitle)) {
                    subTitleTv.setVisibility(View.VISIBLE);
                    String subTitleKeyword = bean.getSubtitleKeyword();
                    String subTitleKeywordColor = bean.getSubtitleKeywordColor();
                    setHighlightedTextView(subTitle, subTitleKeyword, subTitleKeywordColor, subTitleTv);
                } else {
                    subTitleTv.setVisibility(View.GONE);
                }
            }

            // 设置漏出icon按钮
            int imgWidth = DensityUtils.dp2px(context, 124);

            // Only the width is forced, to 124dp or 372px at density 3; the height stays as laid
            // out.
            ImageView exposeBtn = (ImageView) toastView.findViewById(R.id.iv_icon);
            if (exposeBtn != null) {
                if (exposeBtn.getLayoutParams() != null) {
                    exposeBtn.getLayoutParams().width = imgWidth;
                }

                ImageBean picInfo = bean.getPicInfo();
                if (picInfo != null) {
                    RequestBuilder imageRequest = Glide.with(InitApp.getAppContext())
                            .load(picInfo.getUrl())
                            .placeholder(placeholderRes);
                    imageRequest.into(exposeBtn);
                }
            }
            loadAd(bean, toastView.findViewById(R.id.container), ScreenUtils.getScreenWidth());
            return toastView;
        } catch (Throwable e) {
            LogHelper.Logger.e(TAG, "sendNotification  exception : " + e);
        }
        return null;
    }

    /**
     * Template 6: an optional header row plus up to four icon items. Each shown item gets an icon,
     * an optional flag badge limited by TipsClickLimiter, and a click target whose request code
     * runs from +112 to +115.
     */
    public static RemoteViews buildMultipleIconRemoteViews(NotificationBean bean, ImageLoadCallback callback) {
        // 加载自定义的布局文件
        RemoteViews customLayout =
                new RemoteViews(InitApp.getAppContext().getPackageName(), R.layout.custom_meltiple_icon_notification_layout);

        if (isFlyme6()) {
            customLayout.setInt(R.id.notification_layout, "setBackgroundResource", R.drawable.custom_notification_bg);
        } else {
            if (bean.getNoticeBackgroundPicInfo() != null && bean.getNoticeBackgroundPicInfo().getUrl() != null) {
                try {
                    YoyoGlideModule.justGetBitmap(InitApp.getAppContext(),
                            bean.getNoticeBackgroundPicInfo().getUrl(), new YoyoGlideModule.BitmapCallback() {
                                @Override
                                public void onBitmapReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                    LogUtils.d(TAG, "class2 = XXX.notification.NotificationLayoutFactory ,method = " + "onResourceReady ");
                                    customLayout.setImageViewBitmap(R.id.notification_background, resource);
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    LogUtils.e(TAG, "onLoadFailed url = " + bean.getNoticeBackgroundPicInfo().getUrl());
                                    customLayout.setInt(R.id.notification_layout, "setBackgroundResource",
                                            R.drawable.custom_notification_local_bg);
                                }
                            });
                } catch (Throwable throwable) {
                    customLayout.setInt(R.id.notification_layout, "setBackgroundResource",
                            R.drawable.custom_notification_local_bg);
                }
            } else {
                try {
                    if (bean != null && bean.getNoticeBackgroundColor() != null) {
                        customLayout.setInt(R.id.notification_layout, "setBackgroundColor",
                                Color.parseColor(bean.getNoticeBackgroundColor()));
                    }
                } catch (Exception e) {
                }
            }
        }
        // 设置标题
        String titleContent = bean.getTitleContent();
        // If the header text or main URL is rejected, the whole header row hides. The fourth item
        // below is shown only in that case, so the header and item 4 never appear together.
        if (isLandingAvailable(titleContent, bean.getClickUrl())) {
            customLayout.setTextViewText(R.id.title, titleContent);
            try {
                customLayout.setInt(R.id.title, "setTextColor", Color.parseColor(bean.getMainTextContentColor()));
            } catch (Exception e) {
            }
        } else {
            customLayout.setViewVisibility(R.id.ll_title, View.GONE);
        }
        // The header's PendingIntent is attached to the title view even when the row is hidden.
        // Its code is notificationId * 1000 + 111.
        int notificationId = bean.getNotificationId() * 1000 + 111;
        setClickPendingIntent(bean, bean.getClickUrl(), notificationId, customLayout, R.id.title);

        // 设置标题
        int notificationNo = 0;
        // notificationNo is overwritten for each item and used only as that item's request code
        // and as part of its limiter key.
        List<NotificationImageItem> notificationImageItems = new ArrayList<>();
        String title = bean.getTitle();
        // Items 1 to 3 need only their own title and landing URL to pass isLandingAvailable.
        if (isLandingAvailable(title, bean.getIconTitleLandingUrl1())) {
            ImageBean picInfo = bean.getPicInfo();
            ImageBean icon1 = bean.getIconInfo();
            int displayTime = bean.getDisplayTime();
            int tipsInterval = bean.getTipsInterval();
            notificationNo = bean.getNotificationId() * 1000 + 112;
            // The limiter key combines the notification id, the item URL and its request code, so
            // the same URL in two slots is counted separately.
            String notificationKey1 = TipsClickLimiter.buildNotificationKey(String.valueOf(bean.getNotificationId()),
                    bean.getIconTitleLandingUrl1(), String.valueOf(notificationNo));
            fillIconTitleItem(customLayout, R.id.tv_title1, title, picInfo, R.id.iv_icon1, icon1, R.id.iv_btn1_flag,
                    notificationImageItems, displayTime, tipsInterval, notificationKey1);
            // 设置标题1
            setClickPendingIntentWithTips(bean, bean.getIconTitleLandingUrl1(), notificationNo, customLayout,
                    R.id.item_wrapper1, displayTime, tipsInterval);
            customLayout.setViewVisibility(R.id.item_wrapper1, View.VISIBLE);
        } else {
            customLayout.setViewVisibility(R.id.item_wrapper1, View.GONE);
        }

        // 设置标题2
        String title2 = bean.getTitle2();
        if (isLandingAvailable(title2, bean.getIconTitleLandingUrl2())) {
            ImageBean picInfo2 = bean.getPicInfo2();
            ImageBean icon2 = bean.getIconInfo2();
            int displayTime2 = bean.getDisplayTime2();
            int tipsInterval2 = bean.getTipsInterval2();
            notificationNo = bean.getNotificationId() * 1000 + 113;
            String notificationKey2 = TipsClickLimiter.buildNotificationKey(String.valueOf(bean.getNotificationId()),
                    bean.getIconTitleLandingUrl2(), String.valueOf(notificationNo));
            fillIconTitleItem(customLayout, R.id.tv_title2, title2, picInfo2, R.id.iv_icon2, icon2, R.id.iv_btn2_flag,
                    notificationImageItems, displayTime2, tipsInterval2, notificationKey2);
            setClickPendingIntentWithTips(bean, bean.getIconTitleLandingUrl2(), notificationNo, customLayout,
                    R.id.item_wrapper2, displayTime2, tipsInterval2);
            customLayout.setViewVisibility(R.id.item_wrapper2, View.VISIBLE);
        } else {
            customLayout.setViewVisibility(R.id.item_wrapper2, View.GONE);
        }

        // 设置标题3
        String title3 = bean.getTitle3();
        if (isLandingAvailable(title3, bean.getIconTitleLandingUrl3())) {
            ImageBean picInfo3 = bean.getPicInfo3();
            ImageBean icon3 = bean.getIconInfo3();
            int displayTime3 = bean.getDisplayTime3();
            int tipsInterval3 = bean.getTipsInterval3();
            notificationNo = bean.getNotificationId() * 1000 + 114;
            String notificationKey3 = TipsClickLimiter.buildNotificationKey(String.valueOf(bean.getNotificationId()),
                    bean.getIconTitleLandingUrl3(), String.valueOf(notificationNo));
            fillIconTitleItem(customLayout, R.id.tv_title3, title3, picInfo3, R.id.iv_icon3, icon3, R.id.iv_btn3_flag,
                    notificationImageItems, displayTime3, tipsInterval3, notificationKey3);
            setClickPendingIntentWithTips(bean, bean.getIconTitleLandingUrl3(), notificationNo, customLayout,
                    R.id.item_wrapper3, displayTime3, tipsInterval3);
            customLayout.setViewVisibility(R.id.item_wrapper3, View.VISIBLE);
        } else {
            customLayout.setViewVisibility(R.id.item_wrapper3, View.GONE);
        }

        // 设置标题4
        String title4 = bean.getTitle4();
        // Requires the header to be absent, mirroring the check that hid ll_title above. For id 5
        // this item's request code is 5115.
        if (isLandingAvailable(title4, bean.getIconTitleLandingUrl4())
                && !isLandingAvailable(titleContent, bean.getClickUrl())) {
            ImageBean picInfo4 = bean.getPicInfo4();
            ImageBean icon4 = bean.getIconInfo4();
            int displayTime4 = bean.getDisplayTime4();
            int tipsInterval4 = bean.getTipsInterval4();
            notificationNo = bean.getNotificationId() * 1000 + 115;
            String notificationKey4 = TipsClickLimiter.buildNotificationKey(String.valueOf(bean.getNotificationId()),
                    bean.getIconTitleLandingUrl4(), String.valueOf(notificationNo));
            fillIconTitleItem(customLayout, R.id.tv_title4, title4, picInfo4, R.id.iv_icon4, icon4, R.id.iv_btn4_flag,
                    notificationImageItems, displayTime4, tipsInterval4, notificationKey4);
            setClickPendingIntentWithTips(bean, bean.getIconTitleLandingUrl4(), notificationNo, customLayout,
                    R.id.item_wrapper4, displayTime4, tipsInterval4);
            customLayout.setViewVisibility(R.id.item_wrapper4, View.VISIBLE);
        } else {
            customLayout.setViewVisibility(R.id.item_wrapper4, View.GONE);
        }

        // The background goes last, after every icon and flag queued by fillIconTitleItem.
        if (bean.getNoticeBackgroundPicInfo() != null) {
            notificationImageItems.add(new NotificationImageItem(
                    bean.getNoticeBackgroundPicInfo().getUrl() != null ? bean.getNoticeBackgroundPicInfo().getUrl() : null,
                    R.id.notification_background, placeholderRes));
        }

        loadImagesSequentially(0, customLayout, notificationImageItems, callback);
        return customLayout;
    }

    /**
     * Floating form of template 6. It applies the same header and item-4 exclusion, but uses Glide
     * loads and click listeners instead of PendingIntents and does not check flags against
     * TipsClickLimiter.
     */
    public static View buildMultipleIconToastView(NotificationBean bean, UserActionListener userActionListener) {
        try {
            LayoutInflater inflater = LayoutInflater.from(InitApp.getAppContext());
            View toastView = inflater.inflate(R.layout.custom_meltiple_icon_notification_layout, null);

            View contentView = toastView.findViewById(R.id.ll_content);
            if (contentView != null) {
                contentView.setBackgroundResource(R.drawable.custom_notification_stroke_bg);
            }

            Context context = InitApp.getAppContext();
            int padding = DensityUtils.dp2px(context, 8);
            int sidePadding =
                    DensityUtils.dp2px(context, 6);
            toastView.setPadding(sidePadding, padding, sidePadding, 0);
            if (toastView instanceof ViewGroup) {
                View firstChild = ((ViewGroup) toastView).getChildAt(0);
                if (firstChild instanceof ViewGroup) {
                    View firstGrandchild = ((ViewGroup) firstChild).getChildAt(0);
                    if (firstGrandchild != null) {
                        ViewGroup.LayoutParams layoutParams = firstGrandchild.getLayoutParams();
                        layoutParams.height =
                                DensityUtils.dp2px(context, 80);
                    }
                }
            }
            int padding3 =
                    DensityUtils.dp2px(context, 3);
            View rootLayout = toastView.findViewById(R.id.notification_layout);
            rootLayout.setPadding(padding3, padding3,
                    padding3, padding3);
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogHelper.Logger.d(TAG, "onClick");
                    // As in template 5, a card tap reports the action here, in the touch listener
                    // and again in startClickTarget.
                    if (userActionListener != null) {
                        userActionListener.onUserAction();
                    }
                    handleClick(bean, bean.getClickUrl(), bean.getClickType(), userActionListener);
                }
            });
            rootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            LogHelper.Logger.d(TAG, "= ACTION_UP =");
                            if (userActionListener != null) {
                                userActionListener.onUserAction();
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

            String titleContent = bean.getTitleContent();
            if (isLandingAvailable(titleContent, bean.getClickUrl())) {
                TextView title = (TextView) toastView.findViewById(R.id.title);
                title.setText(titleContent);
            } else {
                toastView.findViewById(R.id.ll_title).setVisibility(View.GONE);
            }

            // 设置标题
            String title = bean.getTitle();
            if (isLandingAvailable(title, bean.getIconTitleLandingUrl1())) {
                ImageBean picInfo = bean.getPicInfo();
                ImageBean icon1 = bean.getIconInfo();
                fillToastIconTitleItem(toastView, R.id.tv_title1, title, picInfo, R.id.iv_icon1, icon1,
                        R.id.iv_btn1_flag);
                // Only shown items get a click listener; hidden items keep none.
                toastView.findViewById(R.id.item_wrapper1)
                        .setOnClickListener(view -> onIconTitle1Click(bean, userActionListener, view));
            } else {
                toastView.findViewById(R.id.item_wrapper1).setVisibility(View.GONE);
            }

            // 设置标题2
            String title2 = bean.getTitle2();
            if (isLandingAvailable(title2, bean.getIconTitleLandingUrl2())) {
                ImageBean picInfo2 = bean.getPicInfo2();
                ImageBean icon2 = bean.getIconInfo2();
                fillToastIconTitleItem(toastView, R.id.tv_title2, title2, picInfo2, R.id.iv_icon2, icon2,
                        R.id.iv_btn2_flag);
                toastView.findViewById(R.id.item_wrapper2)
                        .setOnClickListener(view -> onIconTitle2Click(bean, userActionListener, view));
            } else {
                toastView.findViewById(R.id.item_wrapper2).setVisibility(View.GONE);
            }

            // 设置标题3
            String title3 = bean.getTitle3();
            if (isLandingAvailable(title3, bean.getIconTitleLandingUrl3())) {
                ImageBean picInfo3 = bean.getPicInfo3();
                ImageBean icon3 = bean.getIconInfo3();
                fillToastIconTitleItem(toastView, R.id.tv_title3, title3, picInfo3, R.id.iv_icon3, icon3,
                        R.id.iv_btn3_flag);
                toastView.findViewById(R.id.item_wrapper3)
                        .setOnClickListener(view -> onIconTitle3Click(bean, userActionListener, view));
            } else {
                toastView.findViewById(R.id.item_wrapper3).setVisibility(View.GONE);
            }

            // 设置标题4
            String title4 = bean.getTitle4();
            if (isLandingAvailable(title4, bean.getIconTitleLandingUrl4())
                    && !isLandingAvailable(titleContent, bean.getClickUrl())) {
                ImageBean picInfo4 = bean.getPicInfo4();
                ImageBean icon4 = bean.getIconInfo4();
                fillToastIconTitleItem(toastView, R.id.tv_title4, title4, picInfo4, R.id.iv_icon4, icon4,
                        R.id.iv_btn4_flag);
                toastView.findViewById(R.id.item_wrapper4)
                        .setOnClickListener(view -> onIconTitle4Click(bean, userActionListener, view));
            } else {
                toastView.findViewById(R.id.item_wrapper4).setVisibility(View.GONE);
            }
            loadAd(bean, toastView.findViewById(R.id.container), ScreenUtils.getScreenWidth());
            return toastView;
        } catch (Throwable e) {
            LogHelper.Logger.e(TAG, "sendNotification  exception : " + e);
        }
        return null;

    }

    /**
     * The four item handlers differ only in which landing URL and landing type they pass to
     * handleClick.
     */
    private static void onIconTitle1Click(NotificationBean bean, UserActionListener userActionListener,
                                          View view) {
        handleClick(bean, bean.getIconTitleLandingUrl1(), bean.getIconTitleLandingType1(), userActionListener);
    }

    private static void onIconTitle2Click(NotificationBean bean, UserActionListener userActionListener,
                                          View view) {
        handleClick(bean, bean.getIconTitleLandingUrl2(), bean.getIconTitleLandingType2(), userActionListener);
    }

    private static void onIconTitle3Click(NotificationBean bean, UserActionListener userActionListener,
                                          View view) {
        handleClick(bean, bean.getIconTitleLandingUrl3(), bean.getIconTitleLandingType3(), userActionListener);
    }

    private static void onIconTitle4Click(NotificationBean bean, UserActionListener userActionListener,
                                          View view) {
        handleClick(bean, bean.getIconTitleLandingUrl4(), bean.getIconTitleLandingType4(), userActionListener);
    }

    /**
     * Fills one shade item: the title text is set now, while the icon and optional flag are queued
     * as images. The flag is queued and shown only when its URL is non-empty and
     * TipsClickLimiter.checkClickLimit returns true for the item's display time, interval and key;
     * otherwise it is hidden.
     */
    private static void fillIconTitleItem(RemoteViews customLayout, int titleViewId, String title,
                                          ImageBean picInfo, int iconViewId, ImageBean icon, int flagViewId,
                                          List<NotificationImageItem> notificationImageItems, int displayTime, int tipsInterval, String key) {
        customLayout.setTextViewText(titleViewId, title);
        notificationImageItems.add(new NotificationImageItem(picInfo != null ? picInfo.getUrl() : null,
                iconViewId, placeholderRes));
        if (icon != null && !TextUtils.isEmpty(icon.getUrl())
                && TipsClickLimiter.checkClickLimit(displayTime, tipsInterval, key, 0)) {
            notificationImageItems.add(new NotificationImageItem(icon.getUrl(), flagViewId, 0));
            customLayout.setViewVisibility(flagViewId, View.VISIBLE);
        } else {
            customLayout.setViewVisibility(flagViewId, View.GONE);
        }
    }

    /**
     * Floating counterpart of fillIconTitleItem. An empty icon URL sets the placeholder directly
     * and an empty flag URL hides the flag. A missing view for any of the three ids throws, which
     * the caller's try turns into a null view.
     */
    private static void fillToastIconTitleItem(View toastView, int titleViewId, String title,
                                               ImageBean picInfo, int iconViewId, ImageBean icon, int flagViewId) {
        TextView titleView = (TextView) toastView.findViewById(titleViewId);
        titleView.setText(title);
        ImageView iconImg = (ImageView) toastView.findViewById(iconViewId);
        ImageView flagBtn = (ImageView) toastView.findViewById(flagViewId);
        if (picInfo != null && !TextUtils.isEmpty(picInfo.getUrl())) {
            RequestBuilder imageRequest = Glide.with(InitApp.getAppContext())
                    .load(picInfo.getUrl())
                    .placeholder(placeholderRes);
            imageRequest.into(iconImg);
        } else {
            iconImg.setImageResource(placeholderRes);
        }
        if (icon != null && !TextUtils.isEmpty(icon.getUrl())) {
            RequestBuilder imageRequest = Glide.with(InitApp.getAppContext())
                    .load(icon.getUrl())
                    .placeholder(placeholderRes);
            imageRequest.into(flagBtn);
        } else {
            flagBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the persistent notification from two beans. info supplies the card click URL, title,
     * subtitle and icon; bean supplies the background, button, shortcut entries, close button and
     * request code base. Request codes added to notificationId * 1000 are 141 for the card, 124
     * for the button, 121 and 122 for the shortcuts and 123 for delete.
     */
    public static RemoteViews buildOngoingRemoteViews(OngoingNotificationBean bean, OngoingNotificationBean info,
                                                      ImageLoadCallback callback) {
        // 加载自定义的布局文件
        RemoteViews customLayout =
                new RemoteViews(InitApp.getAppContext().getPackageName(), R.layout.custom_ongoing_notification_layout);

        if (isFlyme6()) {
            customLayout.setInt(R.id.notification_layout, "setBackgroundResource", R.drawable.custom_notification_bg);
        } else {
            if (bean.getNoticeBackgroundPicInfo() != null && bean.getNoticeBackgroundPicInfo().getUrl() != null) {
                try {
                    YoyoGlideModule.justGetBitmap(InitApp.getAppContext(),
                            bean.getNoticeBackgroundPicInfo().getUrl(), new YoyoGlideModule.BitmapCallback() {
                                @Override
                                public void onBitmapReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                    LogUtils.d(TAG, "class2 = XXX.notification.NotificationLayoutFactory ,method = " + "onResourceReady ");
                                    customLayout.setImageViewBitmap(R.id.notification_background, resource);
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    LogUtils.e(TAG, "onLoadFailed url = " + bean.getNoticeBackgroundPicInfo().getUrl());
                                    customLayout.setInt(R.id.notification_layout, "setBackgroundResource",
                                            R.drawable.custom_notification_local_bg);
                                }
                            });
                } catch (Throwable throwable) {
                    LogUtils.d(TAG,
                            "class2 = XXX.notification.NotificationLayoutFactory ,method = generateOnGoingRemoteView "
                                    + throwable.getMessage());
                    customLayout.setInt(R.id.notification_layout, "setBackgroundResource",
                            R.drawable.custom_notification_local_bg);
                }
            } else {
                LogUtils.d(TAG,
                        "class2 = XXX.notification.NotificationLayoutFactory ,method = generateOnGoingRemoteView ");
                try {
                    if (bean != null && bean.getNoticeBackgroundColor() != null) {
                        customLayout.setInt(R.id.notification_layout, "setBackgroundColor",
                                Color.parseColor(bean.getNoticeBackgroundColor()));
                    }
                } catch (Exception e) {
                }
            }
        }
        // Unlike the other builders, logo visibility uses isShowNoticeIcon, which checks display
        // icon type 1 rather than 2.
        customLayout.setViewVisibility(R.id.iv_app_logo, isShowNoticeIcon() ? View.VISIBLE : View.GONE);

        // 设置默认点击事件
        String clickUrl = info.getClickUrl();
        // The card is clickable only when info has a click URL. Its intent carries both the
        // ongoing click position and the report flag.
        if (!TextUtils.isEmpty(clickUrl)) {
            Intent clickIntent =
                    HandleNotificationClickActivity.getIntent(bean, clickUrl, 0, 0, true, info.getPrivateUserPath(),
                            info.getPrivateUserPathDelayTime());
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            clickIntent.putExtra("ongoing_notification_click_position", "report_ongoing_notice_content_click");
            clickIntent.putExtra("notification_report_event", true);
            int notificationId = bean.getNotificationId() * 1000 + 141;
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same
            // request code, so rebuilding this notification updates the card target in place.
            PendingIntent pendingIntent = PendingIntent.getActivity(InitApp.getAppContext(), notificationId, clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            customLayout.setOnClickPendingIntent(R.id.notification_layout, pendingIntent);
        }

        // 设置标题
        String title = info.getTitle();
        if (!TextUtils.isEmpty(title)) {
            // The title color comes from bean while the text and keyword come from info.
            try {
                customLayout.setInt(R.id.title, "setTextColor", Color.parseColor(bean.getMainTextContentColor()));
            } catch (Exception e) {
            }
            customLayout.setViewVisibility(R.id.title, View.VISIBLE);
            String mainTextKeyword = info.getTitleKeyword();
            String mainTextKeywordColor = info.getTitleKeyWorldColor();
            setHighlightedText(title, mainTextKeyword, mainTextKeywordColor, customLayout, R.id.title);
        } else {
            customLayout.setViewVisibility(R.id.title, View.GONE);
        }

        // 设置副标题
        String subtitle = info.getSubtitle();
        if (!TextUtils.isEmpty(title)) { // 跟标题同时显示
            customLayout.setViewVisibility(R.id.text, View.VISIBLE);
            String subtitleKeyword = info.getSubtitleKeyword();
            String subtitleKeyworldColor = info.getSubtitleKeywordColor();
            setHighlightedText(subtitle, subtitleKeyword, subtitleKeyworldColor, customLayout, R.id.text);
        } else {
            customLayout.setViewVisibility(R.id.text, View.GONE);
        }

        List<NotificationImageItem> notificationImageItems = new ArrayList<>();
        // The icon falls back to a dedicated ongoing drawable rather than the shared placeholder.
        notificationImageItems.add(new NotificationImageItem(info.getIcon() != null ? info.getIcon().getUrl() : null,
                R.id.iv_icon, R.mipmap.custom_ongoing_notification_blue));

        if (bean.getNoticeBackgroundPicInfo() != null && bean.getNoticeBackgroundPicInfo().getUrl() != null) {
            notificationImageItems.add(new NotificationImageItem(
                    bean.getNoticeBackgroundPicInfo().getUrl() != null ? bean.getNoticeBackgroundPicInfo().getUrl() : null,
                    R.id.notification_background, placeholderRes));
        }

        // 设置文本按钮
        String buttonText = bean.getSingleButtonText();
        // The button reuses bean's click URL under its own code 124. clickUrl is reassigned here,
        // so the sections below never see info's value.
        if (!TextUtils.isEmpty(buttonText)) {
            customLayout.setTextViewText(R.id.tv_single, buttonText); // 设置新的按钮文本
            customLayout.setViewVisibility(R.id.tv_single, View.VISIBLE);
            clickUrl = bean.getClickUrl();
            int notificationId = bean.getNotificationId() * 1000 + 124;
            Intent clickIntent =
                    HandleNotificationClickActivity.getIntent(bean, clickUrl, 0, 0, false,
                            bean.getEntry1PrivateUserPath(), bean.getEntry1PrivateUserPathDelayTime());
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            clickIntent.putExtra("notification_report_event", true);
            clickIntent.putExtra("ongoing_notification_click_position", "mz_report_desk_notification_ongoing_button_click");
            PendingIntent pendingIntent = PendingIntent.getActivity(InitApp.getAppContext(), notificationId, clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            customLayout.setOnClickPendingIntent(R.id.tv_single, pendingIntent);
        } else {
            customLayout.setViewVisibility(R.id.tv_single, View.GONE);
        }

        // 设置快捷方式1
        ImageBean picInfo = bean.getEntry1PicInfo();
        if (picInfo != null && !TextUtils.isEmpty(picInfo.getUrl())) {
            // Shortcut pictures are queued with default 0, so a failed load leaves the layout's
            // image in place.
            notificationImageItems.add(new NotificationImageItem(picInfo.getUrl(), R.id.iv_click_btn1, 0));
            String name1 = bean.getEntry1PicName();
            if (!TextUtils.isEmpty(name1)) {
                customLayout.setTextViewText(R.id.tv_btn1, name1); // 设置新的按钮文本
            }
            clickUrl = bean.getEntry1LandingUrl();
            // When tips are turned off for an entry, both the display count and the interval
            // passed to the limiter and the intent are 0.
            int tipsClickTimes1 = bean.isEntry1ShowTips() ? bean.getEntry1DisplayTimes() : 0;
            int tipsInterval1 = bean.isEntry1ShowTips() ? bean.getEntry1CircleTimeInterval() : 0;
            int notificationId = bean.getNotificationId() * 1000 + 121;
            // This key has no request-code part, unlike template 6, so entries of the same
            // notification that share a URL share one limiter count.
            String onGoingEntryKey = TipsClickLimiter.buildNotificationKey(String.valueOf(bean.getNotificationId()),
                    clickUrl, null);
            ImageBean icon1 = bean.getEntry1IconInfo();
            if (icon1 != null && !TextUtils.isEmpty(icon1.getUrl())
                    && TipsClickLimiter.checkClickLimit(tipsClickTimes1, tipsInterval1, onGoingEntryKey, 0)) {
                notificationImageItems.add(new NotificationImageItem(icon1.getUrl(), R.id.iv_btn1_flag, 0));
                customLayout.setViewVisibility(R.id.iv_btn1_flag, View.VISIBLE);
            } else {
                customLayout.setViewVisibility(R.id.iv_btn1_flag, View.GONE);
            }
            Intent clickIntent =
                    HandleNotificationClickActivity.getIntent(bean, clickUrl, tipsClickTimes1, tipsInterval1, false,
                            bean.getEntry1PrivateUserPath(), bean.getEntry1PrivateUserPathDelayTime());
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            clickIntent.putExtra("notification_report_event", true);
            clickIntent.putExtra("ongoing_notification_click_position", "report_ongoing_notice_shortcut_button1_click");
            PendingIntent pendingIntent = PendingIntent.getActivity(InitApp.getAppContext(), notificationId, clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // The click target is the whole shortcut layout; an empty picture URL hides that
            // layout entirely.
            customLayout.setOnClickPendingIntent(R.id.click_layout_1, pendingIntent);
        } else {
            customLayout.setViewVisibility(R.id.click_layout_1, View.GONE);
        }

        // 设置快捷方式2
        ImageBean picInfo2 = bean.getEntry2PicInfo();
        if (picInfo2 != null && !TextUtils.isEmpty(picInfo2.getUrl())) {
            notificationImageItems.add(new NotificationImageItem(picInfo2.getUrl(), R.id.iv_click_btn2, 0));
            String name2 = bean.getEntry2PicName();
            if (!TextUtils.isEmpty(name2)) {
                customLayout.setTextViewText(R.id.tv_btn2, name2); // 设置新的按钮文本
            }
            clickUrl = bean.getEntry2LandingUrl();
            int tipsClickTimes2 = bean.isEntry2ShowTips() ? bean.getEntry2DisplayTimes() : 0;
            int tipsInterval2 = bean.isEntry2ShowTips() ? bean.getEntry2CircleTimeInterval() : 0;
            int notificationId = bean.getNotificationId() * 1000 + 122;
            String onGoingEntryKey = TipsClickLimiter.buildNotificationKey(String.valueOf(bean.getNotificationId()),
                    clickUrl, null);
            ImageBean icon2 = bean.getEntry2IconInfo();

            if (icon2 != null && !TextUtils.isEmpty(icon2.getUrl())
                    && TipsClickLimiter.checkClickLimit(tipsClickTimes2, tipsInterval2, onGoingEntryKey, 0)) {
                customLayout.setViewVisibility(R.id.iv_btn2_flag, View.VISIBLE);
                notificationImageItems.add(new NotificationImageItem(icon2.getUrl(), R.id.iv_btn2_flag, 0));
            } else {
                customLayout.setViewVisibility(R.id.iv_btn2_flag, View.GONE);
            }
            Intent clickIntent = HandleNotificationClickActivity.getIntent(bean, clickUrl, tipsClickTimes2,
                    tipsInterval2, false, bean.getEntry2PrivateUserPath(), bean.getEntry2PrivateUserPathDelayTime());
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            clickIntent.putExtra("notification_report_event", true);
            clickIntent.putExtra("ongoing_notification_click_position", "report_ongoing_notice_shortcut_button2_click");
            PendingIntent pendingIntent = PendingIntent.getActivity(InitApp.getAppContext(), notificationId, clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            customLayout.setOnClickPendingIntent(R.id.click_layout_2, pendingIntent);
        } else {
            customLayout.setViewVisibility(R.id.click_layout_2, View.GONE);
        }

        // 设置关闭
        customLayout.setViewVisibility(R.id.iv_delete, bean.isCloseEntry() ? View.VISIBLE : View.GONE);
        // 点击删除按钮后发送广播
        Intent broadcastIntent =
                new Intent(InitApp.getAppContext(), MyReceiver.class);
        // The delete button sends a broadcast to MyReceiver with the notification id and source.
        // It is wired even when the close entry is hidden, and FLAG_ONE_SHOT lets that
        // PendingIntent fire once.
        broadcastIntent.setAction("notification_cancelled");
        broadcastIntent.putExtra("notification_type", bean.getNotificationId());
        broadcastIntent.putExtra("notification_key_notification_from", bean.getFrom());
        int requestCode = bean.getNotificationId() * 1000 + 123;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(InitApp.getAppContext(),
                requestCode, broadcastIntent, PendingIntent.FLAG_ONE_SHOT);
        customLayout.setOnClickPendingIntent(R.id.iv_delete, pendingIntent);
        // Queue order here: icon, background, then the shortcut pictures and flags in the order
        // added above.
        loadImagesSequentially(0, customLayout, notificationImageItems, callback);
        return customLayout;
    }

    /**
     * Entry point for the floating views' listeners; it passes true as the report flag.
     */
    private static void handleClick(NotificationBean notification, String deepLink, int sourceType,
                                    UserActionListener userActionListener) {
        startClickTarget(notification, deepLink, sourceType, userActionListener, true);
    }

    /**
     * Reports the action, then starts the click activity from the application context, which needs
     * FLAG_ACTIVITY_NEW_TASK. checkPermission is stored only as the notification_report_event
     * extra.
     */
    private static void startClickTarget(NotificationBean notification, String deepLink, int sourceType,
                                         UserActionListener userActionListener,
                                         boolean checkPermission) {
        if (userActionListener != null) {
            userActionListener.onUserAction();
        }
        Intent intent = HandleNotificationClickActivity.getIntent(notification, deepLink);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notification_report_event", checkPermission);
        intent.putExtra("notification_position", "toast");
        InitApp.getAppContext().startActivity(intent);
    }

    /**
     * Attaches an activity PendingIntent to viewId. The request code is also passed to getIntent
     * and must differ per view, because intents that differ only in extras otherwise resolve to
     * the same PendingIntent.
     */
    private static void setClickPendingIntent(NotificationBean notification, String jumpUrl,
                                              int notificationId, RemoteViews customLayout,
                                              int viewId) {
        Intent clickIntent = HandleNotificationClickActivity.getIntent(notification,
                jumpUrl, notificationId, 0, 0);
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        clickIntent.putExtra("notification_report_event", true);
        // Only beans whose from value is 1 are marked as button clicks.
        if (notification.getFrom() == 1) {
            clickIntent.putExtra("notification_is_button_click", true);
        }
        clickIntent.putExtra("notification_position", "notification");
        PendingIntent pendingIntent1 = PendingIntent.getActivity(InitApp.getAppContext(),
                notificationId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        customLayout.setOnClickPendingIntent(viewId, pendingIntent1);
    }

    /**
     * Works like setClickPendingIntent, but passes tipsClickTimes and tipsInterval on to getIntent and adds
     * neither the position extra nor the button-click extra.
     */
    private static void setClickPendingIntentWithTips(NotificationBean notification, String jumpUrl,
                                                      int notificationId, RemoteViews customLayout,
                                                      int viewId, int tipsClickTimes, int tipsInterval) {
        // Request codes here come from template 6's item numbering, so each item keeps its own
        // PendingIntent.
        Intent clickIntent = HandleNotificationClickActivity.getIntent(notification,
                jumpUrl, notificationId, tipsClickTimes, tipsInterval);
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        clickIntent.putExtra("notification_report_event", true);
        PendingIntent pendingIntent1 = PendingIntent.getActivity(InitApp.getAppContext(),
                notificationId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        customLayout.setOnClickPendingIntent(viewId, pendingIntent1);
    }

    /**
     * Loads items one after another, each load starting only after the previous one succeeds or
     * gives up. An empty list calls callback at once on the caller's thread; callback must not be
     * null.
     */
    public static void loadImagesSequentially(int index, RemoteViews customLayout,
                                              List<NotificationImageItem> items, ImageLoadCallback callback) {
        if (index == items.size()) {
            // 所有图片加载完成后调用 onImgLoaded
            callback.onImgLoaded(customLayout);
            return;
        }

        // 在主线程中执行下载任务并递归加载下一张图片
        Handler handler = new Handler(Looper.getMainLooper());
        // Each step is posted to the main looper, so the next load starts from a fresh message
        // rather than deepening the stack inside a load callback.
        handler.post(() -> loadImageAt(items, index, customLayout, callback, index));
    }

    private static void loadImageAt(List<NotificationImageItem> items, int index,
                                    RemoteViews customLayout, ImageLoadCallback callback, int currentIndex) {
        // The entry is read once here and captured by the callback below.
        String imageUrl = items.get(index).imageUrl;
        int viewId = items.get(index).viewId;
        int defaultResId = items.get(index).defaultResId;

        // 检查 URL 是否为空或为空字符串
        if (TextUtils.isEmpty(imageUrl)) {
            // 如果 URL 为空或空字符串，走 fail 逻辑
            LogHelper.Logger.e(TAG, "onLoadFailed url Empty ");
            // Empty URL: the default resource is applied if there is one, and the chain moves on
            // with no network attempt and no retry.
            if (defaultResId != 0) {
                customLayout.setImageViewResource(viewId, defaultResId);
            }
            // 继续加载下一个图片
            loadImagesSequentially(index + 1, customLayout, items, callback);
            return;
        }
        // 使用 Glide 客户端加载图片
        YoyoGlideModule.justGetBitmap(InitApp.getAppContext(), imageUrl, new YoyoGlideModule.BitmapCallback() {
            // Success resets the shared retry budget to 3 before the next image.
            @Override
            public void onBitmapReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                retryCount = 3;
                customLayout.setImageViewBitmap(viewId, resource);
                // 加载下一个图片
                loadImagesSequentially(index + 1, customLayout, items, callback);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // Failure retries the same index while budget remains. A URL that always fails is
                // tried four times: after the first three failures retryCount drops 3, 2, 1, 0,
                // and the fourth failure applies the default, resets the budget to 3 and moves on.
                LogHelper.Logger.e(TAG, "onLoadFailed url = " + imageUrl);
                // 如果加载失败，重新调用这个方法
                if (retryCount != 0) {
                    retryCount--;
                    loadImagesSequentially(currentIndex, customLayout, items, callback);
                } else {
                    retryCount = 3;
                    // 重试次数用完，使用默认图
                    if (defaultResId != 0) {
                        customLayout.setImageViewResource(viewId, defaultResId);
                    }
                    // 加载下一个图片
                    loadImagesSequentially(index + 1, customLayout, items, callback);
                }
            }
        });
    }

    /**
     * Retry budget shared by every load chain in the process, not kept per image or per chain.
     * loadImageAt decrements it on failure and resets it to 3 on success or once it is used up.
     */
    private static int retryCount = 3;

    /**
     * Both conditions must hold: non-empty text and a true result from DeepLinkUtils.openDeepLink
     * for the URL. A null URL is passed to that utility as is.
     */
    private static boolean isLandingAvailable(String title, String jumpUrl) {
        return !TextUtils.isEmpty(title) && DeepLinkUtils.openDeepLink(InitApp.getAppContext(), jumpUrl);
    }

    /**
     * Sets text on a RemoteViews view, with keyword matches colored by
     * NotificationScheduler.highlightMatches. A null or bad color string keeps the default color,
     * and an empty keyword sets the plain text.
     */
    private static void setHighlightedText(CharSequence originalText, String keyword, String colorStr,
                                           RemoteViews customLayout, int viewResId) {
        if (!TextUtils.isEmpty(keyword)) {
            int keyWordColor = 0xFFF04A34; // 默认颜色
            try {
                keyWordColor = Color.parseColor(colorStr);
            } catch (Exception e) {
                LogHelper.Logger.e(TAG, "parseColor Exception : " + e);
            }
            CharSequence highlightedText =
                    NotificationScheduler.highlightMatches(originalText, keyword, keyWordColor); // 获取高亮后的文本
            customLayout.setTextViewText(viewResId, highlightedText); // 设置带高亮的文本
        } else {
            // 如果关键词不存在，直接显示正常文本
            customLayout.setTextViewText(viewResId, originalText);
        }
    }

    /**
     * Same rule as setHighlightedText, applied to a live TextView.
     */
    private static void setHighlightedTextView(CharSequence originalText, String keyword, String colorStr,
                                               TextView textView) {
        if (!TextUtils.isEmpty(keyword)) {
            int keyWordColor = 0xFFF04A34;
            try {
                keyWordColor = Color.parseColor(colorStr);
            } catch (Exception e) {
                LogHelper.Logger.e(TAG, "parseColor Exception : " + e);
            }
            CharSequence highlightedText =
                    NotificationScheduler.highlightMatches(originalText, keyword, keyWordColor);
            textView.setText(highlightedText);
        } else {
            textView.setText(originalText);
        }
    }

    /**
     * Ad types 0 and 1 take ads already cached for the bean's ad id and show the first one. Type 2
     * requests a banner into the container. Any other type, or ads turned off, leaves the
     * container untouched.
     */
    private static void loadAd(NotificationBean notification, FrameLayout container,
                               int width) {
        LogHelper.Logger.d(TAG, "loadAd");
        if (notification.isOpenAd()) {
            if (notification.getAdType() == 0 || notification.getAdType() == 1) {
                // 信息流广告
                List<YoYoAd> feedAdPool =
                        AdCacheManager.getInstance().takeAd(notification.getAdId());
                if (feedAdPool != null && feedAdPool.size() > 0) {
                    showNativeAd(container, feedAdPool, notification.getAdStyle());
                }
            } else if (notification.getAdType() == 2) {
                // banner广告
                loadBannerAd(notification, container, width, false);
            }
        }
    }

    /**
     * The container becomes visible only when the banner callback reports a loaded ad; the other
     * callbacks only log.
     */
    private static void loadBannerAd(NotificationBean notification, FrameLayout container,
                                     int width, boolean openFacade) {
        NotificationAdController.getInstance().requestBannerAd(notification.getAdId(),
                container, width, openFacade, new NotificationAdController.AdCallback() {
                    @Override
                    public void onAdLoaded(int loadedAdNum, String adSpace, List<YoYoAd> ads) {
                        container.setVisibility(View.VISIBLE);
                        LogHelper.Logger.e(TAG, "banner ad adReady");
                    }

                    @Override
                    public void onAdShow(String adSpace) {
                        LogHelper.Logger.e(TAG, "banner ad adShow");
                    }

                    @Override
                    public void onAdClick(String adSpace) {
                        LogHelper.Logger.e(TAG, "banner ad adClick");
                    }

                    @Override
                    public void onAdFail(String adSpace) {
                        LogHelper.Logger.e(TAG, "banner ad adFail");
                    }

                    @Override
                    public void onAdDismissed(String adSpace) {
                        LogHelper.Logger.e(TAG, "banner ad adDismissed");
                    }
                });
    }

    /**
     * Only the first ad in the list is used. The container is cleared and made visible before
     * rendering, so a non-express ad with no first image URL leaves it visible but empty.
     */
    private static void showNativeAd(FrameLayout container, List<YoYoAd> adList, int adStyle) {
        if (container == null) {
            LogHelper.Logger.e(TAG, "container is null");
            return;
        }
        if (adList != null && adList.size() > 0) {
            boolean isTx = false;
            YoYoAd mGDTZiMuAd = adList.get(0);
            LogHelper.Logger.d(TAG, "load Native Ad = " + mGDTZiMuAd);
            if (mGDTZiMuAd != null) {
                container.removeAllViews();
                container.setVisibility(View.VISIBLE);
                // Source 2 sets isTx, which selects that source's layout family, hides the ad flag
                // and changes the exposure and click binding in renderNativeAd.
                if (mGDTZiMuAd.getSource() == 2) {
                    isTx = true;
                }
                if (mGDTZiMuAd.isNativeExpress()) {
                    renderExpressAd(container, mGDTZiMuAd);
                } else {
                    if (!TextUtils.isEmpty(mGDTZiMuAd.getImgUrl1())) {
                        renderNativeAd(container, mGDTZiMuAd, isTx, adStyle);
                    }
                }
            }
        } else {
            LogHelper.Logger.e(TAG, "load adList is null ");
        }
    }

    /**
     * Inflates the layout chosen by getAdLayoutRes, wraps it in a container from
     * AdContainerFactory and fills title, source and logo. Exposure is reported right away for
     * three kinds of ad and otherwise deferred to a NativeEmptyView that watches for the container
     * being shown. Clicks, media and the main image are then bound according to the ad's class.
     */
    private static void renderNativeAd(FrameLayout container, YoYoAd mGDTZiMuAd,
                                       boolean isTencentAd, int adStyle) {
        boolean isGroMoreAd = mGDTZiMuAd.getSource() == 12;
        // Ads with model 1 always use style 1, whatever adStyle the bean asks for.
        int adContainerLayoutId =
                getAdLayoutRes(mGDTZiMuAd.getModel() == 1 ? 1 : adStyle, isTencentAd, isGroMoreAd);
        ViewGroup adView = (ViewGroup) LayoutInflater.from(InitApp.getAppContext())
                .inflate(adContainerLayoutId, null);
        ViewGroup adContainer = AdContainerFactory.createContainer(container.getContext(), mGDTZiMuAd);
        // The wrapper, not adView itself, is what goes into the container and is used for exposure
        // watching and click binding.
        adContainer.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (adView != null) {
            String title = mGDTZiMuAd.getTitle();
            // An empty title falls back to the description; if both are empty the title view is
            // hidden.
            if (TextUtils.isEmpty(title)) {
                title = mGDTZiMuAd.getDescription();
            }
            TextView titleTv = (TextView) adView.findViewById(R.id.title);
            if (titleTv != null) {
                if (!TextUtils.isEmpty(title)) {
                    titleTv.setText(title);
                } else {
                    titleTv.setVisibility(View.GONE);
                }
            }
            String sourceName = mGDTZiMuAd.getSourceName();
            TextView sourceTV = (TextView) adView.findViewById(R.id.source);
            if (sourceTV != null) {
                if (!TextUtils.isEmpty(sourceName)) {
                    sourceTV.setText(sourceName);
                } else {
                    sourceTV.setVisibility(View.GONE);
                }
            }
            ImageView logo = (ImageView) adView.findViewById(R.id.icon);
            // A ready bitmap logo takes priority over a logo URL; with neither, the view keeps its
            // layout image.
            if (mGDTZiMuAd.getLogo() != null) {
                logo.setImageBitmap(mGDTZiMuAd.getLogo());
            } else {
                if (!TextUtils.isEmpty(mGDTZiMuAd.getLogoUrl())) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.setUrl(mGDTZiMuAd.getLogoUrl());
                    ImageLoader.loadImage(InitApp.getAppContext(), imageBean, logo, 3, 5,
                            com.bumptech.glide.Priority.IMMEDIATE);
                }
            }

            container.addView(adContainer, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView adFlagView = (TextView) adView.findViewById(R.id.tv_ad_flag);
            if (adFlagView != null) {
                if (isTencentAd || mGDTZiMuAd instanceof SigmobAd) {
                    adFlagView.setVisibility(View.GONE);
                }
            }
            // These ads report exposure as soon as the view is built. Others wait until
            // NativeEmptyView reports the container shown, and EventReporter.isExposed keeps a
            // second report from being sent.
            if (isTencentAd || isGroMoreAd || (mGDTZiMuAd instanceof SigmobAd)) {
                mGDTZiMuAd.exposure(adView);
            } else {
                NativeEmptyView emptyView = new NativeEmptyView(InitApp.getAppContext(), adContainer);
                emptyView.setCallback(new NativeEmptyView.ViewStateListener() {
                    @Override
                    public void onViewShown(View view) {
                        if (mGDTZiMuAd != null && !EventReporter.isExposed(mGDTZiMuAd)) {
                            mGDTZiMuAd.exposure(view);
                        }
                    }

                    @Override
                    public void onHidden() {
                    }

                    @Override
                    public void onShown() {
                    }

                    @Override
                    public void onFocusChanged(boolean windowHasFocus) {
                    }
                });
                container.addView(emptyView);
                emptyView.setNeedCheckingShow(true);
            }

            boolean isVideo = mGDTZiMuAd.getModel() == 1;
            YoYoMediaView mediaViewBlock = (YoYoMediaView) adView.findViewById(R.id.yoyo_mediaview);
            // One ad subclass registers its views through a binder naming the title, description,
            // media and image ids, with the media id set only for model 1. The rest bind clicks
            // through onAdClicked, on native_ad_container for source 2 ads and on the whole
            // wrapper otherwise.
            if (mGDTZiMuAd instanceof GroMoreAd) {
                // 注册
                final GMViewBinder binder = new GMViewBinder.Builder(adContainerLayoutId)
                        .titleId(R.id.title)
                        .descriptionTextId(R.id.text)
                        .mediaViewIdId(isVideo ? R.id.gm_media_view : 0)
                        .mainImageId(R.id.iv_image)
                        .build();
                if (isVideo && null != mediaViewBlock) {
                    ((GroMoreAd) mGDTZiMuAd).addMediaView(mediaViewBlock);
                }
                ((GroMoreAd) mGDTZiMuAd).registerView(adContainer, binder, adView.findViewById(R.id.native_ad_container));
            } else {
                if (mGDTZiMuAd instanceof MbAd) {
                    ((MbAd) mGDTZiMuAd).fillMediaView(mediaViewBlock);
                }
                mGDTZiMuAd.onAdClicked(adContainer, isTencentAd ? adView.findViewById(R.id.native_ad_container) : adContainer);
            }

            // Model 1 ads bind the media view when the layout has one. Other ads load imgUrl1 into
            // iv_image, except one subclass that binds the image view itself.
            if (isVideo) {
                // 视频广告
                if (mediaViewBlock != null) {
                    mGDTZiMuAd.bindMediaView(mediaViewBlock);
                }
            } else {
                // 图文广告
                ImageView bigImage = adView.findViewById(R.id.iv_image);
                if (mGDTZiMuAd instanceof SigmobAd) {
                    ((SigmobAd) mGDTZiMuAd).bindImageViews(bigImage);
                } else {
                    if (bigImage != null && !TextUtils.isEmpty(mGDTZiMuAd.getImgUrl1())) {
                        ImageBean imageBean = new ImageBean(mGDTZiMuAd.getImgUrl1());
                        ImageLoader.loadImage(InitApp.getAppContext(), imageBean, bigImage, 1, 5, com.bumptech.glide.Priority.IMMEDIATE);
                    }
                }
            }
        }
    }

    /**
     * Express ads bring their own view. It is detached from any previous parent, since a view can
     * have only one parent, then centered in the container, exposed, and bound for clicks and
     * dislike.
     */
    private static void renderExpressAd(FrameLayout container, YoYoAd mAd) {
        View adView = mAd.getView();
        if (adView != null) {
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            container.addView(adView, params);
            mAd.exposure(adView);
            mAd.onAdClicked((ViewGroup) adView, adView);
            // Dislike binding takes the current activity from ActivityManager. Choosing an option
            // reports the position, value, enforce flag and ad place id, then removes the ad view.
            mAd.bindDislike(ActivityManager.getInstance().getCurrentActivity(), new DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    Map<String, String> params = new HashMap<>();
                    params.put("position", String.valueOf(position));
                    params.put("_value_", String.valueOf(value));
                    params.put("enforce", String.valueOf(enforce));
                    params.put("adId", String.valueOf(mAd.getAdPlaceId())); // 广告id为：位置id
                    EventReporter.report("report_click_dislike", params);
                    if (adView != null && adView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {

                }
            });
        }
    }

    /**
     * Notified whenever the user interacts with a floating view: on touch release or cancel, and
     * again when a click starts its target.
     */
    public interface UserActionListener {
        void onUserAction();
    }

    /**
     * Receives the RemoteViews once all of its images have been applied or given up; it is the
     * same object the builder returned.
     */
    public interface ImageLoadCallback {
        void onImgLoaded(RemoteViews remoteViews);
    }

    /**
     * Reads the system display id only on API level 24 (VERSION_CODES.N) and matches it against a
     * fixed prefix; on any other level the answer is false without reading the property. The first
     * answer is cached in flymeCache.
     */
    public static boolean isFlyme6() {
        if (flymeCache != null) {
            return flymeCache;
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            String flymeSDKVersion = DebugFlags.getSystemProperty("ro.build.display.id", "unknown");
            if (flymeSDKVersion != null && flymeSDKVersion.startsWith("Flyme 6")) {
                flymeCache = true;
                return true;
            }
        }
        flymeCache = false;
        return false;
    }

    /**
     * Template 7 fills the layout with up to three feed cards loaded by the presenter. The
     * returned layout stays empty until the presenter calls showCards. callback fires only from
     * fillFeedItems, once at least one card survives the filter; showEmptyState only logs.
     */
    public static RemoteViews buildFeedRemoteViews(NotificationBean bean, ImageLoadCallback callback) {
        // 加载自定义的布局文件
        RemoteViews customLayout =
                new RemoteViews(InitApp.getAppContext().getPackageName(), R.layout.notification_feed_layout);
        BaiduFeedPresenter feedPresenter =
                new BaiduFeedPresenter(InitApp.getAppContext(),
                        new CardLoadView.CardLoadCallback() {
                            @Override
                            public void showCards(List<CardBaseBean> cardBeans) {
                                LogHelper.Logger.d(TAG, "generateFeedView " + "loadDataSuccess");
                                List<CardBaseBean> datas = new ArrayList<>();
                                if (cardBeans != null && cardBeans.size() > 0) {
                                    int count = 0;
                                    // Keeps the first three cards whose type is not 204. For types
                                    // 204, 1, 204, 2, 3, 5 it keeps the cards of types 1, 2 and 3.
                                    for (CardBaseBean cardBaseBean : cardBeans) {
                                        if (cardBaseBean.getCardType() != 204) {
                                            datas.add(cardBaseBean);
                                            count++;
                                            if (count >= 3) {
                                                break;
                                            }
                                        }
                                    }
                                }
                                fillFeedItems(bean, datas, customLayout, callback);
                            }

                            @Override
                            public void showEmptyState() {
                                LogHelper.Logger.d(TAG, "generateFeedView noMoreData");
                            }

                            @Override
                            public <X> AutoDisposeConverter<X> bindAutoDispose() {
                                return null;
                            }
                        });
        feedPresenter.loadPage(1, 1022, 0, null, null);
        return customLayout;
    }

    /**
     * Adds one child row per card, up to three, to notification_layout, then loads one shared
     * cover image into every row before calling back. Returns without calling back when the list
     * is empty.
     */
    private static void fillFeedItems(NotificationBean bean, List<CardBaseBean> datas,
                                      RemoteViews customLayout, ImageLoadCallback callback) {
        if (ListUtils.isEmpty(datas)) {
            return;
        }
        // The more area of every row opens the app's Information tab through this deep link.
        String jumpUrl = "clearmaster://" + InitApp.getAppContext().getPackageName()
                + "/tab?tabName=Information&noticeType=feed_notification";

        RemoteViews feed1 = null;
        if (datas != null && datas.size() >= 1 && datas.get(0) != null) {
            CardBaseBean feedCard1 = datas.get(0);
            feed1 = new RemoteViews(InitApp.getAppContext().getPackageName(),
                    R.layout.item_notification_feed);
            // Only the two card classes checked here contribute a title; any other card class gets
            // a null title.
            feed1.setTextViewText(R.id.tv_item_title, feedCard1 instanceof CardFeedBean ? ((CardFeedBean) feedCard1).getTitle() :
                    feedCard1 instanceof CardBaiduVideoBean ? ((CardBaiduVideoBean) feedCard1).getTitle() : null);
            // Card rows use +101 to +103 for the card link and +201 to +203 for the more link, so
            // for id 4 the first row uses 4101 and 4201.
            setClickPendingIntent(bean, feedCard1.getClickUrl(),
                    bean.getNotificationId() * 1000 + 101, feed1, R.id.ll_feed);
            setClickPendingIntent(bean, jumpUrl,
                    bean.getNotificationId() * 1000 + 201, feed1, R.id.ll_more);
            // Each row highlights the indicator matching its own position, so row 2 lights
            // iv_indicator_2.
            feed1.setImageViewResource(R.id.iv_indicator_1, R.drawable.bg_ea2222_circle);
            feed1.setViewVisibility(R.id.iv_app_logo, isShowAppLogo() ? View.VISIBLE : View.GONE);
            customLayout.addView(R.id.notification_layout, feed1);
        }

        RemoteViews feed2 = null;
        if (datas != null && datas.size() >= 2 && datas.get(1) != null) {
            CardBaseBean feedCard2 = datas.get(1);
            feed2 = new RemoteViews(InitApp.getAppContext().getPackageName(),
                    R.layout.item_notification_feed);
            feed2.setTextViewText(R.id.tv_item_title, feedCard2 instanceof CardFeedBean ? ((CardFeedBean) feedCard2).getTitle() :
                    feedCard2 instanceof CardBaiduVideoBean ? ((CardBaiduVideoBean) feedCard2).getTitle() : null);

            setClickPendingIntent(bean, feedCard2.getClickUrl(),
                    bean.getNotificationId() * 1000 + 102, feed2, R.id.ll_feed);
            setClickPendingIntent(bean, jumpUrl,
                    bean.getNotificationId() * 1000 + 202, feed2, R.id.ll_more);
            feed2.setImageViewResource(R.id.iv_indicator_2, R.drawable.bg_ea2222_circle);
            feed2.setViewVisibility(R.id.iv_app_logo, isShowAppLogo() ? View.VISIBLE : View.GONE);
            customLayout.addView(R.id.notification_layout, feed2);
        }

        RemoteViews feed3 = null;
        if (datas != null && datas.size() >= 3 && datas.get(2) != null) {
            CardBaseBean feedCard3 = datas.get(2);
            feed3 = new RemoteViews(InitApp.getAppContext().getPackageName(),
                    R.layout.item_notification_feed);
            feed3.setTextViewText(R.id.tv_item_title, feedCard3 instanceof CardFeedBean ? ((CardFeedBean) feedCard3).getTitle() :
                    feedCard3 instanceof CardBaiduVideoBean ? ((CardBaiduVideoBean) feedCard3).getTitle() : null);
            setClickPendingIntent(bean, feedCard3.getClickUrl(),
                    bean.getNotificationId() * 1000 + 103, feed3, R.id.ll_feed);
            setClickPendingIntent(bean, jumpUrl,
                    bean.getNotificationId() * 1000 + 203, feed3, R.id.ll_more);
            feed3.setImageViewResource(R.id.iv_indicator_3, R.drawable.bg_ea2222_circle);
            feed3.setViewVisibility(R.id.iv_app_logo, isShowAppLogo() ? View.VISIBLE : View.GONE);
            customLayout.addView(R.id.notification_layout, feed3);
        }

        // The cover comes from the bean, not from the cards, and the same image is applied to
        // every row.
        String imageUrl = bean.getPicInfo() != null ? bean.getPicInfo().getUrl() : "";
        // Copies into effectively final locals so the anonymous callback can capture them; the
        // originals are reassigned after their null initialization.
        RemoteViews finalFeed = feed1;
        RemoteViews finalFeed1 = feed2;
        RemoteViews finalFeed2 = feed3;
        YoyoGlideModule.justGetBitmap(InitApp.getAppContext(), imageUrl, new YoyoGlideModule.BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                LogHelper.Logger.e(TAG, "onResourceReady");
                if (finalFeed != null) {
                    finalFeed.setImageViewBitmap(R.id.iv_cover, resource);
                }
                if (finalFeed1 != null) {
                    finalFeed1.setImageViewBitmap(R.id.iv_cover, resource);
                }
                if (finalFeed2 != null) {
                    finalFeed2.setImageViewBitmap(R.id.iv_cover, resource);
                }
                // callback runs on both success and failure, with the cover set either to the
                // bitmap or to ic_feed_logo.
                if (callback != null) {
                    callback.onImgLoaded(customLayout);
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                LogHelper.Logger.e(TAG, "onLoadFailed");
                if (finalFeed != null) {
                    finalFeed.setImageViewResource(R.id.iv_cover, R.drawable.ic_feed_logo);
                }
                if (finalFeed1 != null) {
                    finalFeed1.setImageViewResource(R.id.iv_cover, R.drawable.ic_feed_logo);
                }
                if (finalFeed2 != null) {
                    finalFeed2.setImageViewResource(R.id.iv_cover, R.drawable.ic_feed_logo);
                }
                if (callback != null) {
                    callback.onImgLoaded(customLayout);
                }
            }
        });
    }

    /**
     * Template 8: title and subtitle over a full background image. Only the background is queued,
     * falling back to its own bundled drawable. This builder sets no colors, click intents or
     * logo.
     */
    public static RemoteViews buildAlipayImageBgRemoteViews(NotificationBean bean, ImageLoadCallback callback) {
        // 加载自定义的布局文件
        RemoteViews customLayout =
                new RemoteViews(InitApp.getAppContext().getPackageName(), R.layout.alipay_image_bg_normal_notification_layout);
        // 设置标题
        String title = bean.getTitle();
        if (!TextUtils.isEmpty(title)) {
            customLayout.setViewVisibility(R.id.title, View.VISIBLE);
            String mainTextKeyword = bean.getTitleKeyword();
            String mainTextKeywordColor = bean.getTitleKeyWorldColor();
            setHighlightedText(title, mainTextKeyword, mainTextKeywordColor, customLayout, R.id.title);
        } else {
            customLayout.setViewVisibility(R.id.title, View.GONE);
        }

        // 设置副标题
        String subtitle = bean.getSubtitle();
        if (!TextUtils.isEmpty(subtitle)) {
            customLayout.setViewVisibility(R.id.text, View.VISIBLE);
            String subtitleKeyword = bean.getSubtitleKeyword();
            String subtitleKeyworldColor = bean.getSubtitleKeywordColor();
            setHighlightedText(subtitle, subtitleKeyword, subtitleKeyworldColor, customLayout, R.id.text);
        } else {
            customLayout.setViewVisibility(R.id.text, View.GONE);
        }

        List<NotificationImageItem> notificationImageItems = new ArrayList<>();
        ImageBean picInfo1 = bean.getPicInfo();
        notificationImageItems.add(new NotificationImageItem(picInfo1 != null ? picInfo1.getUrl() : null,
                R.id.iv_bg, R.mipmap.alipay_ic_lucky_money_notification_bg));
        loadImagesSequentially(0, customLayout, notificationImageItems, callback);
        return customLayout;
    }

    /**
     * Floating form of template 8. The whole card opens the click URL through its click handler,
     * and the ad width is narrowed by 40dp as in template 1.
     */
    public static View buildAlipayImageBgToastView(NotificationBean bean, UserActionListener userActionListener) {
        try {
            LayoutInflater inflater = LayoutInflater.from(InitApp.getAppContext());
            View toastView = inflater.inflate(R.layout.alipay_image_bg_normal_notification_layout, null);
            View rootLayout = toastView.findViewById(R.id.notification_layout);
            rootLayout.setOnClickListener(view -> onAlipayClick(bean, userActionListener, view));
            rootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            LogHelper.Logger.d(TAG, "= ACTION_UP =");
                            if (userActionListener != null) {
                                userActionListener.onUserAction();
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

            // 设置标题
            TextView titleTv = (TextView) toastView.findViewById(R.id.title);
            if (titleTv != null) {
                String title = bean.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleTv.setVisibility(View.VISIBLE);
                    String titleKeyword = bean.getTitleKeyword();
                    String titleKeywordColor = bean.getTitleKeyWorldColor();
                    setHighlightedTextView(title, titleKeyword, titleKeywordColor, titleTv);
                } else {
                    titleTv.setVisibility(View.GONE);
                }
            }

            // 设置副标题
            TextView subTitleTv = (TextView) toastView.findViewById(R.id.text);
            if (subTitleTv != null) {
                String subTitle = bean.getSubtitle();
                if (!TextUtils.isEmpty(subTitle)) {
                    subTitleTv.setVisibility(View.VISIBLE);
                    String subTitleKeyword = bean.getSubtitleKeyword();
                    String subTitleKeywordColor = bean.getSubtitleKeywordColor();
                    setHighlightedTextView(subTitle, subTitleKeyword, subTitleKeywordColor, subTitleTv);
                } else {
                    subTitleTv.setVisibility(View.GONE);
                }
            }

            // 设置背景图
            ImageView exposeBtn = (ImageView) toastView.findViewById(R.id.iv_bg);
            if (exposeBtn != null) {
                ImageBean picInfo2 = bean.getPicInfo();
                if (picInfo2 != null) {
                    RequestBuilder imageRequest = Glide.with(InitApp.getAppContext())
                            .load(picInfo2.getUrl())
                            .placeholder(placeholderRes);
                    imageRequest.into(exposeBtn);
                }
            }
            loadAd(bean, toastView.findViewById(R.id.container),
                    ScreenUtils.getScreenWidth() - DensityUtils.dp2px(rootLayout.getContext(), 40));
            return toastView;
        } catch (Throwable e) {
            LogHelper.Logger.e(TAG, "sendNotification  exception : " + e);
        }
        return null;
    }

    private static void onAlipayClick(NotificationBean notification, UserActionListener userActionListener,
                                      View view) {
        LogHelper.Logger.d(TAG, "onClick");
        handleClick(notification, notification.getClickUrl(), notification.getClickType(), userActionListener);
    }

    /**
     * Config wins when it lists display icon types: the logo shows only if type 2 is listed. With
     * no config or an empty list, the logo shows only while AppConfig.isPrivacyAccepted returns
     * false.
     */
    public static boolean isShowAppLogo() {
        if (ConfigUtils.getInstance().getConfigBean() != null && ConfigUtils.getInstance().getConfigBean().getNoticeConfig() != null && !ListUtils
                .isEmpty(ConfigUtils.getInstance().getConfigBean().getNoticeConfig().getDisplayIconType())) {
            return ConfigUtils.getInstance().getConfigBean().getNoticeConfig().getDisplayIconType().contains(2);
        } else {
            return !AppConfig.isPrivacyAccepted();
        }
    }

    /**
     * Same rule as isShowAppLogo with type 1; in this class only the ongoing notification uses it.
     */
    public static boolean isShowNoticeIcon() {
        if (ConfigUtils.getInstance().getConfigBean() != null && ConfigUtils.getInstance().getConfigBean().getNoticeConfig() != null && !ListUtils
                .isEmpty(ConfigUtils.getInstance().getConfigBean().getNoticeConfig().getDisplayIconType())) {
            return ConfigUtils.getInstance().getConfigBean().getNoticeConfig().getDisplayIconType().contains(1);
        } else {
            return !AppConfig.isPrivacyAccepted();
        }
    }

    /**
     * Flag order matters: isTx is tested first, so it wins if both flags are set. A style outside
     * 1 to 3 falls back to the bottom-image layout of its family.
     */
    private static int getAdLayoutRes(int adStyle, boolean isTx, boolean isGroMore) {
        // 广点通渲染
        if (isTx) {
            switch (adStyle) {
                case 1:
                    // 底部图片样式
                    return R.layout.layout_notification_ad_content_bottom_render_tx;
                case 2:
                    // 左图右文样式
                    return R.layout.layout_notification_ad_content_left_render_tx;
                case 3:
                    // 右图左文
                    return R.layout.layout_notification_ad_content_right_render_tx;
                default:
                    return R.layout.layout_notification_ad_content_bottom_render_tx;
            }
        }
        if (isGroMore) {
            switch (adStyle) {
                case 1:
                    // 底部图片
                    return R.layout.layout_notification_ad_content_bottom_render_gm;
                case 2:
                    // 左图右文样式
                    return R.layout.layout_notification_ad_content_left_render_gm;
                case 3:
                    // 右图左文
                    return R.layout.layout_notification_ad_content_right_render_gm;
                default:
                    return R.layout.layout_notification_ad_content_bottom_render_gm;
            }
        }
        switch (adStyle) {
            case 1:
                // 底部图片
                return R.layout.layout_notification_ad_content_bottom_render;
            case 2:
                // 左图右文样式
                return R.layout.layout_notification_ad_content_left_render;
            case 3:
                // 右图左文
                return R.layout.layout_notification_ad_content_right_render;
            default:
                return R.layout.layout_notification_ad_content_bottom_render;
        }
    }

    /**
     * One queued image for loadImagesSequentially: the URL to fetch, the RemoteViews view that
     * receives it, and a resource applied when the URL is empty or retries run out. A resource of
     * 0 leaves the view as it is.
     */
    public static class NotificationImageItem {
        public String imageUrl;
        public int viewId;
        public int defaultResId;

        public NotificationImageItem(String imageUrl, int viewId, int defaultResId) {
            this.imageUrl = imageUrl;
            this.viewId = viewId;
            this.defaultResId = defaultResId;
        }
    }

}
