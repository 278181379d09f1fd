/*
 * Adapts one Baidu SDK ad object to the YoYoAd interface. Each instance wraps a native response,
 * an express response, an express interstitial or a reward video, chosen by the constructor, and
 * the getters read whichever one is present. Native and express ads are tracked through exposure,
 * while interstitial and reward video are displayed through show. SDK events go first to the
 * optional interactionListener and then to every registered Callback with the current sdkInfo,
 * position and requestId, so those should be set before display.
 */
package com.vallaria.ad.baidu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoMediaView;
import com.vallaria.ad.utils.ListUtils;
import com.vallaria.ad.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BaiduAd implements YoYoAd {
    /**
     * Exactly one of these four SDK objects is set, by whichever constructor was used; the other
     * three stay null.
     */
    private NativeResponse nativeResponse;
    private ExpressInterstitialAd interstitialAd;
    private RewardVideoAd rewardVideoAd;
    private ExpressResponse expressResponse;
    /**
     * Receives a show start time in exposure and show. Until setSdkInfo is called it is null, and
     * callbacks then get null as well.
     */
    private SdkInfo sdkInfo;
    /**
     * Slot index passed to every callback; 0 unless setPosition is called.
     */
    int position;
    /**
     * Optional outer listener. Most SDK events below are relayed to it before the callbacks are
     * notified.
     */
    private NativeResponse.AdInteractionListener interactionListener;
    private String adPlaceId;
    private long requestSuccessTime;
    private long requestId;
    private int adType;
    /**
     * Receivers of show, click, fail, dismiss and reward events. Duplicates are not filtered, so a
     * callback added twice is notified twice; null entries are skipped when notifying.
     */
    private List<Callback> callbacks = new ArrayList<>();
    /**
     * Counts only together with an express response; see isNativeExpress.
     */
    private boolean nativeExpress;
    private Context context;

    /**
     * Express variant: getView returns the SDK's ready-made view, and exposure attaches a listener
     * and renders it.
     */
    public BaiduAd(Context context, String adPlaceId, ExpressResponse expressResponse, NativeResponse.AdInteractionListener interactionListener, boolean nativeExpress) {
        this.expressResponse = expressResponse;
        this.setAdPlaceId(adPlaceId);
        this.interactionListener = interactionListener;
        this.nativeExpress = nativeExpress;
        this.context = context;
    }

    /**
     * Native variant: the host draws the ad from getTitle, getImgUrl1 and the like, and exposure
     * registers its click view with the SDK.
     */
    public BaiduAd(Context context, String adPlaceId, NativeResponse nativeResponse, NativeResponse.AdInteractionListener interactionListener, boolean nativeExpress) {
        this.nativeResponse = nativeResponse;
        this.setAdPlaceId(adPlaceId);
        this.interactionListener = interactionListener;
        this.nativeExpress = nativeExpress;
        this.context = context;
    }

    /**
     * The interstitial and reward video variants have no place id, listener or context and are
     * displayed only through show.
     */
    BaiduAd(ExpressInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    BaiduAd(RewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    @Override
    public String getAdPlaceId() {
        return adPlaceId;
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

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    @Override
    public void bindMediaView(YoYoMediaView mediaView) {
        
    }

    @Override
    public void setDownloadCallBack(DownloadCallBack callBack) {
    
    }

    @Override
    public String getTitle() {
        if (nativeResponse != null) {
            return nativeResponse.getTitle();
        }
        return null;
    }

    @Override
    public String getDescription() {
        if (nativeResponse != null) {
            return nativeResponse.getDesc();
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        if (nativeResponse != null) {
            return nativeResponse.getIconUrl();
        }
        return null;
    }

    @Override
    public String getImgUrl1() {
        // Falls back to the first multi-picture URL when the single image URL is empty. For
        // example, an empty image URL with pictures [a, b, c] gives a, and getImgUrl2 and
        // getImgUrl3 then give b and c.
        if (nativeResponse != null) {
            String imgUrl = nativeResponse.getImageUrl();
            if (TextUtils.isEmpty(imgUrl) && !ListUtils.isEmpty(nativeResponse.getMultiPicUrls())) {
                imgUrl = nativeResponse.getMultiPicUrls().get(0);
            }
            return imgUrl;
        }
        return null;
    }

    @Override
    public String getImgUrl2() {
        // Needs at least two entries so that index 1 exists; a list of one yields null here.
        if (nativeResponse != null && nativeResponse.getMultiPicUrls() != null && nativeResponse.getMultiPicUrls().size() > 1) {
            return nativeResponse.getMultiPicUrls().get(1);
        }
        return null;
    }

    @Override
    public String getImgUrl3() {
        if (nativeResponse != null && nativeResponse.getMultiPicUrls() != null && nativeResponse.getMultiPicUrls().size() > 2) {
            return nativeResponse.getMultiPicUrls().get(2);
        }
        return null;
    }

    @Override
    public String getBrandName() {
        if (nativeResponse != null) {
            // Only native ads yield a brand; the second argument is the fallback text handed to
            // StringUtil.notNull when the SDK has no brand name.
            return StringUtil.notNull(nativeResponse.getBrandName(), "百度");
        }
        return null;
    }

    @Override
    public String getEcpm() {
        return null;
    }

    @Override
    public void setEcpm(String ecpm) {
    
    }

    @Override
    public int getModel() {
        // Maps the material type to 1 for video and 2 for a normal image ad. Any other type, or a
        // variant without a native response, gives -1.
        if (nativeResponse != null) {
            if (nativeResponse.getAdMaterialType().equals(NativeResponse.MaterialType.VIDEO.getValue())) {
                return 1;
            } else if (nativeResponse.getAdMaterialType().equals(NativeResponse.MaterialType.NORMAL.getValue())) {
                return 2;
            }
        }
        return -1;
    }

    @Override
    public String getActionType() {
        // Download ads get the "click to download" label; all others, including the non-native
        // variants, get the "click to view" label.
        if (nativeResponse != null && nativeResponse.isNeedDownloadApp()) {
            return "点击下载";
        }
        return "点击查看";
    }

    @Override
    public Bitmap getLogo() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public View getView() {
        // Only the express variant has a view, and only while context is set, so after release
        // this returns null.
        if (expressResponse != null && context != null) {
            return expressResponse.getExpressAdView();
        }
        return null;
    }

    @Override
    public boolean isNativeExpress() {
        // True only when the ad was flagged as express and was also built from an express
        // response.
        return nativeExpress && expressResponse != null;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void exposure(View clickView) {
        if (sdkInfo != null) {
            sdkInfo.setShowStartTime(System.currentTimeMillis());
        }
        final List<View> clickViews = new ArrayList<>();
        if (nativeResponse != null) {
            // No creative views are registered, so clickView is both the container and the only
            // click target.
            List<View> creativeViews = new ArrayList<>();
            clickViews.add(clickView);
            nativeResponse.registerViewForInteraction(clickView, clickViews, creativeViews, new NativeResponse.AdInteractionListener() {
                @Override
                public void onADExposed() {
                    if (interactionListener != null) {
                        interactionListener.onADExposed();
                    }
                    // The anonymous listener reads sdkInfo, position and requestId when the event
                    // fires, so values set after exposure still reach the callbacks.
                    notifyAdShow(sdkInfo, position, requestId);
                }

                @Override
                public void onADStatusChanged() {
                    if (interactionListener != null) {
                        interactionListener.onADStatusChanged();
                    }
                }

                @Override
                public void onAdClick() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick();
                    }
                    notifyAdClick(sdkInfo, position, requestId, null);
                }

                // Union clicks go only to the outer listener; the callbacks are not told.
                @Override
                public void onAdUnionClick() {
                    if (interactionListener != null) {
                        interactionListener.onAdUnionClick();
                    }
                }

                @Override
                public void onADExposureFailed(int reasonType) {
                    if (interactionListener != null) {
                        interactionListener.onADExposureFailed(reasonType);
                    }
                    // The callbacks see an exposure failure as a fail carrying a fixed message.
                    notifyAdFail(sdkInfo, position, requestId, "onADExposureFailed");
                }
            });
        } else if (expressResponse != null) {
            expressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                
                @Override
                public void onAdClick() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick();
                    }
                    notifyAdClick(sdkInfo, position, requestId, null);
                }

                @Override
                public void onAdExposed() {
                    if (interactionListener != null) {
                        interactionListener.onADExposed();
                    }
                    notifyAdShow(sdkInfo, position, requestId);
                }

                // Render success triggers nothing; the show is reported only from onAdExposed.
                @Override
                public void onAdRenderSuccess(View view, float width, float height) {

                }

                @Override
                public void onAdRenderFail(View view, String msg, int code) {
                    // A render failure reaches the outer listener as an exposure failure with the
                    // render error code, and reaches the callbacks under the same message as the
                    // native path, so downstream both look alike.
                    if (interactionListener != null) {
                        interactionListener.onADExposureFailed(code);
                    }
                    notifyAdFail(sdkInfo, position, requestId, "onADExposureFailed");
                }

                @Override
                public void onAdUnionClick() {
                    if (interactionListener != null) {
                        interactionListener.onAdUnionClick();
                    }
                }
            });
            // Rendering starts only after the listener is attached, so render results reach it.
            expressResponse.render();
        }
    }

    @Override
    public void onAdClicked(ViewGroup clickView, View... creativeViews) {
        // Binding a click container is treated the same as exposure; creativeViews are ignored.
        exposure(clickView);
    }

    @Override
    public boolean show(Activity activity) {
        if (sdkInfo != null) {
            sdkInfo.setShowStartTime(System.currentTimeMillis());
        }
        if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            rewardVideoAd.show();
            return true;
        } else if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.show(activity);
            return true;
        }
        return false;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void release() {
        // Clearing context makes getView return null from then on; the SDK objects themselves are
        // kept.
        context = null;
    }

    @Override
    public int getSource() {
        // Numeric source id that pairs with the name returned by getSourceName.
        return 1;
    }

    @Override
    public String getSdkVersion() {
        return "";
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
    public void addCallback(Callback callback) {
        this.callbacks.add(callback);
    }

    @Override
    public void bindDislike(Activity activity, DislikeInteractionCallback dislikeCallback) {
        // Only a native response of type XAdNativeResponse accepts a dislike listener; otherwise
        // nothing is bound. A dislike click is reported as option 0 with an empty reason and
        // false.
        if (dislikeCallback != null && nativeResponse instanceof XAdNativeResponse) {
            ((XAdNativeResponse) nativeResponse).setAdDislikeListener(new NativeResponse.AdDislikeListener() {
                @Override
                public void onDislikeClick() {
                    if (dislikeCallback != null) {
                        dislikeCallback.onSelected(0, "", false);
                    }
                }
            });
        }
    }

    @Override
    public String getSourceName() {
        return "BAIDU";
    }

    /**
     * Calls every non-null callback in the order they were added. The values come from the
     * arguments, not from the fields.
     */
    public void notifyAdShow(SdkInfo sdkInfo, int position, long requestId) {
        for (Callback callback : callbacks) {
            if (callback != null) {
                callback.adShow(sdkInfo, position, requestId);
            }
        }
    }

    public void notifyAdClick(SdkInfo sdkInfo, int position, long requestId, View clickView) {
        for (Callback callback : callbacks) {
            if (callback != null) {
                callback.onAdClick(sdkInfo, position, requestId, clickView);
            }
        }
    }

    public void notifyAdFail(SdkInfo sdkInfo, int position, long requestId, String msg) {
        for (Callback callback : callbacks) {
            if (callback != null) {
                callback.adFail(sdkInfo, position, requestId, msg);
            }
        }
    }

    /**
     * Passes a dismissal to every non-null callback in order, the same way the other notify
     * methods do.
     */
    public void notifyAdDismissed(SdkInfo sdkInfo, int position, long requestId) {
        for (Callback callback : callbacks) {
            if (callback != null) {
                callback.adDismissed(sdkInfo, position, requestId);
            }
        }
    }

    public void notifyRewardVerify(SdkInfo sdkInfo, int position,long requestId) {
        for (Callback callback : callbacks) {
            if (callback != null) {
                callback.onRewardVerify(sdkInfo, position, requestId);
            }
        }
    }

    /**
     * Set this before exposure or show so the start time is recorded and the callbacks receive it.
     */
    public void setSdkInfo(SdkInfo sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    @Override
    public SdkInfo getSdkInfo() {
        return sdkInfo;
    }
}
