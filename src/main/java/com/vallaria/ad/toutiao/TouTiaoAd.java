/*
 * Wraps one ad object from the ad SDK (a feed, native express, full-screen video or reward video
 * ad) behind the YoYoAd interface, so callers can read its content, show it and release it without
 * knowing which kind it holds. Each constructor fills exactly one ad field, and nearly every
 * method checks those fields in a fixed order and acts on the first non-null one. Feed ads expose
 * text and image data and register click views with the SDK. Express ads are rendered in exposure,
 * and taps on caller-supplied views are replayed onto the express view as synthetic touches.
 * Listeners added through addCallback are kept in a list and fired by the notify methods.
 */
package com.vallaria.ad.toutiao;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.NativeAdInteractionListener;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.IAdClick;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoMediaView;
import com.vallaria.ad.utils.StringUtil;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TouTiaoAd implements YoYoAd {
    private TTFeedAd feedAd;
    private TTInteractionAd interactionAd;
    private TTNativeExpressAd nativeExpressAd;
    private TTFullScreenVideoAd fullScreenVideoAd;
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Listeners in registration order; duplicates are kept, so the same callback added twice is
     * notified twice.
     */
    private List<Callback> callbacks = new ArrayList<>();
    private long requestId;
    private long requestSuccessTime;
    private SdkInfo sdkInfo;
    /**
     * Stays 0 until setAdType is called; it is only stored and returned.
     */
    private int adType = 0;
    private IAdClick adClickListener;
    /**
     * True for the full-screen video and express constructors, false for the feed and reward
     * constructors.
     */
    private boolean nativeExpress;

    private String adPlaceId;


    /**
     * Only this constructor takes a click listener; ads built by the other constructors keep a
     * null listener until setAdClickListener is called.
     */
    public TouTiaoAd(TTFeedAd ad ,String adPlaceId,IAdClick adClickListener){
        this.feedAd = ad;
        this.adClickListener = adClickListener;
        setAdPlaceId(adPlaceId);
    }

    public TouTiaoAd(TTFullScreenVideoAd ttFullScreenVideoAd, String adPlaceId) {
        this.fullScreenVideoAd = ttFullScreenVideoAd;
        this.nativeExpress = true;
        setAdPlaceId(adPlaceId);
    }

    public TouTiaoAd(TTNativeExpressAd ttNativeExpressAd, String adPlaceId) {
        this.nativeExpressAd = ttNativeExpressAd;
        this.nativeExpress = true;
        setAdPlaceId(adPlaceId);
    }

    public TouTiaoAd(TTRewardVideoAd ttRewardVideoAd, String adPlaceId) {
        this.rewardVideoAd = ttRewardVideoAd;
        setAdPlaceId(adPlaceId);
    }

    public void setAdClickListener(IAdClick adClickListener) {
        this.adClickListener = adClickListener;
    }

    public void setSdkInfo(SdkInfo sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    @Override
    public SdkInfo getSdkInfo() {
        return sdkInfo;
    }

    @Override
    public String getSdkVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    @Override
    public long getRequestSuccessTime() {
        return requestSuccessTime;
    }

    @Override
    public void setRequestSuccessTime(long requestSuccessTime) {
        this.requestSuccessTime = requestSuccessTime;
    }

    @Override
    public long getRequestId() {
        return requestId;
    }

    @Override
    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    /**
     * No eCPM is kept: the getter returns null and the setter ignores its argument.
     */
    @Override
    public String getEcpm() {
        return null;
    }

    @Override
    public void setEcpm(String ecpm) {

    }

    @Override
    public String getTitle() {
        if (feedAd != null) {
            return feedAd.getTitle();
        }

        return "";
    }

    @Override
    public String getDescription() {
        if (feedAd != null) {
            return feedAd.getDescription();
        }
        return "";
    }

    @Override
    public Bitmap getLogo() {
        if (feedAd != null) {
            return feedAd.getAdLogo();
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        // Checks getIcon() for null before reading its URL, so a feed ad without an icon gives an
        // empty string.
        if (feedAd != null && feedAd.getIcon() != null) {
            return feedAd.getIcon().getImageUrl();
        }
        return "";
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public String getImgUrl1() {
        // The first image falls back to an empty string, while the second and third fall back to
        // null; callers need to handle both forms.
        if (feedAd != null && feedAd.getImageList() != null && !feedAd.getImageList().isEmpty()) {
            return feedAd.getImageList().get(0).getImageUrl();
        }
        return "";
    }

    @Override
    public String getImgUrl2() {
        // Needs at least two images for index 1, e.g. a list of size 1 returns null here.
        if (feedAd != null && feedAd.getImageList() != null && feedAd.getImageList().size() > 1) {
            return feedAd.getImageList().get(1).getImageUrl();
        }
        return null;
    }

    @Override
    public String getImgUrl3() {
        if (feedAd != null && feedAd.getImageList() != null && feedAd.getImageList().size() > 2) {
            return feedAd.getImageList().get(2).getImageUrl();
        }
        return null;
    }

    @Override
    public String getBrandName() {
        if (feedAd != null) {
            // Uses the feed's source name, or the fixed fallback label when the SDK gives none;
            // non-feed ads get an empty string.
            return StringUtil.notNull(feedAd.getSource(), "头条");
        }
        return "";
    }

    @Override
    public int getSource() {
        return 3;
    }

    @Override
    public int getModel() {
        // Maps the feed's image mode onto the caller's model codes: mode 5 or 15 gives 1, -1 gives
        // -1, and any other value (for example 3) gives 2. Non-feed ads also give -1.
        if (feedAd != null) {
            if (feedAd.getImageMode() != 5 && feedAd.getImageMode() != 15) {
                if (feedAd.getImageMode() == -1) {
                    return -1;
                }
                return 2;
            }
            return 1;
        }
        return -1;
    }

    @Override
    public String getActionType() {
        // Only interaction type 4 selects the download label; every other type, and every non-feed
        // ad, gets the view label.
        if (feedAd != null && feedAd.getInteractionType() == 4) {
            return "点击下载";
        } else {
            return "点击查看";
        }
    }

    @Override
    public View getView() {
        // At most one of feedAd and nativeExpressAd is ever set, since each comes from its own
        // constructor, so the feed check first does not hide an express view.
        if (feedAd != null) {
            return feedAd.getAdView();
        }

        if (nativeExpressAd != null) {
            return nativeExpressAd.getExpressAdView();
        }

        return null;
    }

    @Override
    public boolean isNativeExpress() {
        return nativeExpress;
    }

    @Override
    public void exposure(View view) {
        // The show start time is stamped before rendering, so it marks when exposure was
        // requested, not when rendering finished.
        if (sdkInfo != null) {
            sdkInfo.setShowStartTime(System.currentTimeMillis());
        }
        if (nativeExpressAd != null) {
            // Express ads have to be rendered before their view shows content; for feed ads this
            // method only records the time.
            nativeExpressAd.render();
        }
    }

    @Override
    public void onAdClicked(ViewGroup container, View... clickViews) {
        // A null container skips feed registration entirely, so no click or show events reach
        // adClickListener for that call.
        if (feedAd != null && container != null) {
            registerClickViews(feedAd, container, clickViews);
        }

        //模板广告 点击事件转发给广告视图
        if (nativeExpressAd != null) {
            // Each non-null view gets a listener that replays the click on the express ad view,
            // which lets the caller's own buttons trigger the ad's click handling.
            for (View clickView : clickViews) {
                if (clickView != null) {
                    clickView.setOnClickListener(view -> clickExpressChild(view));
                }
            }
        }
    }

    /**
     * 模板广告 子View点击
     */
    private void clickExpressChild(View view) {
        // Assumes the express view is a ViewGroup with at least one child; otherwise the cast or
        // the touch call fails.
        ViewGroup expressAdView = (ViewGroup) nativeExpressAd.getExpressAdView();
        View childAt = expressAdView.getChildAt(0);
        // The tap lands at (10, 10) in the child's own coordinates, i.e. near its top-left corner.
        simulateTouch(childAt, 10, 10);
    }

    /**
     * 模拟点击
     *
     * @param view
     * @param x
     * @param y
     */
    public void simulateTouch(View view, float x, float y) {
        long downTime = SystemClock.uptimeMillis();
        // The down and up events share one down time, and the up event is stamped 10 ms later, so
        // the view sees a short single tap.
        MotionEvent motionEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent motionEvent2 = MotionEvent.obtain(downTime + 10, downTime + 10, MotionEvent.ACTION_UP, x, y, 0);

        // The events are handed straight to onTouchEvent, not dispatched through the view tree, so
        // parent views and touch listeners do not see them.
        view.onTouchEvent(motionEvent);
        view.onTouchEvent(motionEvent2);

        // Both events come from MotionEvent's pool and are returned to it once the view has
        // handled them.
        motionEvent.recycle();
        motionEvent2.recycle();
    }


    private void registerClickViews(TTNativeAd ttNativeAd, ViewGroup container, View... clickViews) {
        // The same list is passed as both the click views and the creative views, so a tap on any
        // of them is reported through onAdCreativeClick.
        ttNativeAd.registerViewForInteraction(container, Arrays.asList(clickViews), Arrays.asList(clickViews), new NativeAdInteractionListener() {
            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                // The base listener is called first, then the event goes on to adClickListener if
                // one is set.
                super.onAdClicked(view, ad);
                if (adClickListener != null) {
                    adClickListener.onAdClick(view);
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                super.onAdShow(ad);
                if (adClickListener != null) {
                    adClickListener.onAdShow();
                }
            }
        });
    }

    @Override
    public void bindMediaView(YoYoMediaView view) {

    }

    @Override
    public boolean show(Activity activity) {
        // The start time is recorded even when no ad is held and the method returns false.
        if (sdkInfo != null) {
            sdkInfo.setShowStartTime(System.currentTimeMillis());
        }
        // The first non-null ad in this order is shown: interaction, express, full-screen video,
        // then reward video.
        if (interactionAd != null) {
            interactionAd.showInteractionAd(activity);
            return true;
        }

        if (nativeExpressAd != null) {
            nativeExpressAd.showInteractionExpressAd(activity);
            return true;
        }

        if (fullScreenVideoAd != null) {
            // The full-screen ad is shown with the SDK's game-gift-bonus scene and a null scene
            // description.
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            return true;
        }

        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd(activity);
            return true;
        }

        return false;
    }

    @Override
    public void release() {
        // Only the express and feed ads are destroyed and cleared; after this, getView returns
        // null for those kinds.
        if (nativeExpressAd != null) {
            nativeExpressAd.destroy();
            nativeExpressAd = null;
        }
        if (feedAd != null) {
            feedAd.destroy();
            feedAd = null;
        }
    }

    @Override
    public void setAdType(int adType) {
        this.adType = adType;
    }

    @Override
    public int getAdType() {
        return adType;
    }

    @Override
    public void setDownloadCallBack(DownloadCallBack downloadCallBack) {
        LogUtil.logDebug("setDownloadCallBack downloadCallBack = " + downloadCallBack + ", mTTNativeExpressAd = " + nativeExpressAd);
        // Download states are only wired for express ads; for any other kind the callback is
        // ignored.
        if (nativeExpressAd != null) {
            nativeExpressAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    // The idle state is only logged; nothing is forwarded to the callback.
                    LogUtil.logDebug("点击开始下载");
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    LogUtil.logDebug("下载中，点击暂停");
                    if (downloadCallBack != null) {
                        downloadCallBack.onStartDownload();
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    LogUtil.logError("下载暂停，点击继续");
                    if (downloadCallBack != null) {
                        downloadCallBack.onDownloadPaused();
                    }
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    LogUtil.logError("下载失败，点击重新下载");
                    if (downloadCallBack != null) {
                        downloadCallBack.onDownloadFailed();
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    LogUtil.logError("安装完成，点击图片打开");
                    if (downloadCallBack != null) {
                        downloadCallBack.onInstalled();
                    }
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    LogUtil.logError("点击安装");
                    if (downloadCallBack != null) {
                        downloadCallBack.onDownloadFinished();
                    }
                }
            });
        }
    }

    @Override
    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void notifyAdShow(SdkInfo sdkInfo, int adType, long requestId) {
        // Null entries are skipped, and callbacks are invoked in the order they were added; the
        // other notify methods follow the same pattern.
        for (Callback callback : callbacks) {
            if (callback != null) {
                callback.adShow(sdkInfo, adType, requestId);
            }
        }
    }

    public void notifyAdClick(SdkInfo sdkInfo, int adType, long requestId, View view) {
        for (Callback callback : callbacks) {
            if (callback != null) {
                callback.onAdClick(sdkInfo, adType, requestId, view);
            }
        }
    }

    public void notifyAdFail(SdkInfo sdkInfo, int adType, long requestId, String msg) {
        for (Callback callback : callbacks) {
            if (callback != null) {
                callback.adFail(sdkInfo, adType, requestId, msg);
            }
        }
    }

    public void notifyAdDismissed(SdkInfo sdkInfo, int adType, long requestId) {
        for (Callback callback : callbacks) {
            if (callback != null) {
                callback.adDismissed(sdkInfo, adType, requestId);
            }
        }
    }

    public void notifyRewardVerify(SdkInfo sdkInfo, int adType, long requestId) {
        for (Callback callback : callbacks) {
            if (callback != null) {
                callback.onRewardVerify(sdkInfo, adType, requestId);
            }
        }
    }

    @Override
    public void bindDislike(Activity activity, DislikeInteractionCallback dislikeCallback) {
        // A null activity returns before anything is registered, so the dislike callback is never
        // bound.
        if (activity == null) {
            return;
        }
        // Only express ads get a dislike handler; a null callback also skips registration.
        if (nativeExpressAd != null && dislikeCallback != null) {
            nativeExpressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    LogUtil.logDebug("bindDislike 点击 " + value);
                    if (dislikeCallback != null) {
                        dislikeCallback.onSelected(position, value, enforce);
                    }
                }

                @Override
                public void onCancel() {
                    LogUtil.logDebug("bindDislike onCancel");
                    if (dislikeCallback != null) {
                        dislikeCallback.onCancel();
                    }
                }

                @Override
                public void onShow() {
                    LogUtil.logDebug("bindDislike onShow");
                    if (dislikeCallback != null) {
                        dislikeCallback.onShow();
                    }
                    // When the dislike dialog shows, the express view is removed from its parent
                    // straight away, so the ad disappears without waiting for a choice.
                    try {
                        View expressAdView = getView();
                        // The parent check skips views that are not attached to a ViewGroup, and
                        // any exception from the removal is logged, not thrown.
                        if (expressAdView != null && expressAdView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) expressAdView.getParent()).removeView(expressAdView);
                        }
                    } catch (Exception e) {
                        LogUtil.logDebug("bindDislike onShow Exception = " + e);
                    }
                }
            });
        }
    }

    @Override
    public boolean isValid() {
        // True while any ad field is set; release clears only the feed and express fields.
        if (feedAd != null || interactionAd != null || nativeExpressAd != null) {
            return true;
        }
        if (fullScreenVideoAd != null) {
            return true;
        }
        if (rewardVideoAd != null) {
            return true;
        }
        return false;
    }

    @Override
    public String getSourceName() {
        return "TOU_TIAO";
    }
}
