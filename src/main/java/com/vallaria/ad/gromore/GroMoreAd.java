/*
 * Adapts one loaded GroMore mediation ad, either native, full-screen interstitial or rewarded, to
 * the app's YoYoAd interface. Each constructor fills exactly one ad field, and each getter or
 * action checks which field is non-null to decide what to do, so a native instance answers the
 * content getters while the others return empty values. show installs a listener on whichever
 * full-screen ad is held. That listener copies the serving network's eCPM data into the shared
 * SdkInfo, then forwards show, click, close and reward events to the single interaction or reward
 * listener and to every registered Callback. release destroys whatever ad is held and nulls it,
 * after which isValid reports false.
 */
package com.vallaria.ad.gromore;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.yoyo.app.R;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.vallaria.ad.bean.RewardVideoBean;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.IAdInteractionListener;
import com.vallaria.ad.main.IAdRewardVideoListener_;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoMediaView;
import com.vallaria.ad.utils.StringUtil;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GroMoreAd implements YoYoAd {

    private final String TAG = "GroMoreAdFactory";

    private Context context;
    private String adPlaceId;
    /**
     * requestSuccessTime, requestId and ecpm are only stored for callers; requestId is also passed
     * into every listener and Callback event fired below.
     */
    private long requestSuccessTime;
    private long requestId;
    private String ecpm;
    /**
     * Filled by addCallback and never pruned; the notify methods skip null entries, and a callback
     * added twice is notified twice.
     */
    private List<Callback> callbacks = new ArrayList<>();

    private GMNativeAd nativeAd;
    /**
     * Consulted only by isNativeExpress when nativeAd is null; with a native ad present, the SDK's
     * own flag wins.
     */
    private boolean expressAd;

    /**
     * The constructors set at most one of nativeAd, interstitialFullAd and rewardAd, and that
     * choice drives show, isValid and release.
     */
    private GMRewardAd rewardAd;
    private GMInterstitialFullAd interstitialFullAd;
    private GMInterstitialAd interstitialAd;


    /**
     * Both listeners are null-checked before each event, so leaving them unset only silences that
     * channel; the Callbacks still fire.
     */
    private IAdInteractionListener interactionListener;
    private IAdRewardVideoListener_ rewardVideoListener;
    /**
     * Passed unchanged to listeners and Callbacks so they can tell which slot the event came from.
     */
    private int position;
    /**
     * Must be set before show, because the show callbacks write eCPM fields into it without a null
     * check.
     */
    private SdkInfo sdkInfo;

    /**
     * Only stored and returned; nothing in this class branches on it.
     */
    private int adType = 0;

    /**
     * The native variant is the only one that keeps a Context, which addMediaView later needs to
     * build the SDK media view.
     */
    public GroMoreAd(Context context, GMNativeAd nativeAd, String adPlaceId, boolean isExpressAd) {
        this.context = context;
        this.nativeAd = nativeAd;
        this.expressAd = isExpressAd;
        this.setAdPlaceId(adPlaceId);

    }

    /**
     * Leaves nativeAd null, so every content getter returns its empty value and only show, isValid
     * and release act on this ad.
     */
    public GroMoreAd(GMInterstitialFullAd interstitialFullAd, String adPlaceId) {
        this.interstitialFullAd = interstitialFullAd;
        this.setAdPlaceId(adPlaceId);
    }

    public GroMoreAd(GMRewardAd rewardAd, String adPlaceId) {
        this.rewardAd = rewardAd;
        this.setAdPlaceId(adPlaceId);
    }

    public void setInteractionListener(IAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public void setRewardVideoListener(IAdRewardVideoListener_ rewardVideoListener) {
        this.rewardVideoListener = rewardVideoListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSdkInfo(SdkInfo sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    @Override
    public SdkInfo getSdkInfo() {
        return this.sdkInfo;
    }

    @Override
    public String getSdkVersion() {
        // Reports the version of the mediation SDK, not of this particular ad.
        return TTMediationAdSdk.getSdkVersion();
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


    @Override
    public int getSource() {
        // Returns a fixed source identifier for this adapter, paired with the name returned just
        // below.
        return 12;
    }

    @Override
    public String getSourceName() {
        return "GroMore";
    }

    @Override
    public String getTitle() {
        if (nativeAd != null) {
            return nativeAd.getTitle();
        }
        return "";
    }

    @Override
    public String getDescription() {
        if (nativeAd != null) {
            return nativeAd.getDescription();
        }
        return "";
    }

    @Override
    public String getIconUrl() {
        // An empty icon URL from the SDK is treated like a missing one, so either case yields "".
        if (nativeAd != null && !TextUtils.isEmpty(nativeAd.getIconUrl())) {
            return nativeAd.getIconUrl();
        }
        return "";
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
    public String getImgUrl1() {
        // Prefers the single image URL and falls back to the first entry of the image list. For
        // example, with a null image URL and a list [a, b], this returns a, getImgUrl2 returns b
        // and getImgUrl3 returns null.
        if (nativeAd != null && nativeAd.getImageUrl() != null) {
            return nativeAd.getImageUrl();
        } else {
            if (nativeAd != null && nativeAd.getImageList() != null && nativeAd.getImageList().size() > 0) {
                return nativeAd.getImageList().get(0);
            }
        }

        return "";
    }

    @Override
    public String getImgUrl2() {
        // Unlike getImgUrl1, the second and third image getters return null rather than "" when
        // the list is too short.
        if (nativeAd != null && nativeAd.getImageList() != null && nativeAd.getImageList().size() > 1) {
            return nativeAd.getImageList().get(1);
        }
        return null;
    }

    @Override
    public String getImgUrl3() {
        if (nativeAd != null && nativeAd.getImageList() != null && nativeAd.getImageList().size() > 2) {
            return nativeAd.getImageList().get(2);
        }
        return null;
    }

    @Override
    public String getBrandName() {
        if (nativeAd != null) {
            // Passes the SDK's source name together with a fixed fallback label to
            // StringUtil.notNull; without a native ad the result is "".
            return StringUtil.notNull(nativeAd.getSource(), "头条");
        }
        return "";
    }

    @Override
    public int getModel() {
        if (nativeAd != null) {
            // Maps the SDK image mode: modes 5 and 15 give 1, mode -1 stays -1, and any other mode
            // gives 2. For example, mode 3 returns 2, and no native ad returns -1.
            if (nativeAd.getAdImageMode() == 5 || nativeAd.getAdImageMode() == 15) {
                return 1;
            }
            if (nativeAd.getAdImageMode() == -1) {
                return -1;
            }
            return 2;
        }
        return -1;
    }

    @Override
    public String getActionType() {
        if (nativeAd != null) {
            // Only interaction type 4 gets the download label; every other type, and every
            // non-native instance, gets the view label.
            if (nativeAd.getInteractionType() == 4) {
                return "点击下载";
            }
        }
        return "点击查看";
    }

    @Override
    public View getView() {
        if(nativeAd!=null){
            // Full-screen variants have no express view and return null, which bindDislike relies
            // on when it removes the view.
            return nativeAd.getExpressView();
        }
        return null;
    }

    @Override
    public boolean isNativeExpress() {
        if (nativeAd != null)
        {
            LogUtil.logDebug("isNativeExpress " + nativeAd.isExpressAd());
            return nativeAd.isExpressAd();
        }else
        {
            LogUtil.logDebug("isNativeExpress mIsExpressAd = " + expressAd);
            return this.expressAd;
        }

    }

    @Override
    public void exposure(View view) {
        if (nativeAd != null) {
            // The passed view is ignored; exposure only asks the native ad to render.
            nativeAd.render();
        }
    }

    public void registerView(ViewGroup viewGroup, GMViewBinder gmViewBinder, View... views)
    {
        if (nativeAd != null){
            // Null entries in the varargs are dropped before the remaining views are registered as
            // clickable. Nothing is registered when viewGroup is null.
            List<View> clicks = new ArrayList<>();
            for (View view : views)
            {
                if (view != null){
                    clicks.add(view);
                }
            }
            if (nativeAd != null && viewGroup!=null){
                nativeAd.registerView(viewGroup,clicks, null,gmViewBinder);
            }

        }
    }

    @Override
    public void onAdClicked(ViewGroup viewGroup, View... clicks) {

    }

    @Override
    public boolean show(Activity activity) {
        LogUtil.logError(TAG,"show activity = " + activity);
        // Tries the interstitial, full-screen and reward paths in turn; each one acts only if its
        // own field is set.
        if(interstitialAd!=null){
            interstitialAd.showAd(activity);
        }else{
            LogUtil.logDebug(TAG,"mTTInterstitialAd is null");
        }
        showFullScreenVideoAd(activity);
        showRewardAd(activity);
        // True whenever any full-screen ad object is held, without waiting for the SDK to confirm
        // display. A native-only instance returns false.
        return interstitialAd!=null||interstitialFullAd!=null||rewardAd!=null;
    }

    private void showFullScreenVideoAd(final Activity activity) {
        LogUtil.logDebug(TAG,"showFullScreenVideoAd mFullScreenVideoAd = " + interstitialFullAd);
        if (interstitialFullAd != null) {
            // The listener is attached before showAd below, so the show event that follows reaches
            // it.
            interstitialFullAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                @Override
                public void onInterstitialFullShow() {
                    LogUtil.logDebug(TAG,"getInteraction2 onInterstitialShow");
                    if (interstitialFullAd != null) {
                        // The eCPM data describes the network that actually served this
                        // impression. It is copied into sdkInfo before anyone is notified, so
                        // listeners and Callbacks read the updated values.
                        GMAdEcpmInfo gmAdEcpmInfo = interstitialFullAd.getShowEcpm();
                        LogUtil.logDebug(TAG,"Interaction2  GMAdEcpmInfo = " + gmAdEcpmInfo);
                        if (gmAdEcpmInfo != null) {
                            sdkInfo.setECPM(gmAdEcpmInfo.getPreEcpm());
                            sdkInfo.setGromoreSource(gmAdEcpmInfo.getAdNetworkPlatformName());
                            sdkInfo.setGromoreAdPlaceId(gmAdEcpmInfo.getAdNetworkRitId());
                            sdkInfo.setGromoreBiddingType(gmAdEcpmInfo.getReqBiddingType());
                        }
                    }
                    // On this path Callbacks hear about the show before the interaction listener;
                    // the reward path notifies in the opposite order.
                    notifyAdShow(sdkInfo,position,requestId);
                    if (interactionListener != null) {
                        interactionListener.adShow(sdkInfo, position);
                    }
                }

                @Override
                public void onInterstitialFullClick() {
                    LogUtil.logDebug(TAG,"getInteraction2 onInterstitialAdClick");
                    if (interactionListener != null) {
                        interactionListener.adClick(sdkInfo, position);
                    }
                    notifyAdClick((sdkInfo), position, requestId,null);
                }

                @Override
                public void onInterstitialFullClosed() {
                    LogUtil.logDebug(TAG,"getInteraction2 onInterstitialClosed");
                    if (interactionListener != null) {
                        interactionListener.adDismissed(sdkInfo, position);
                    }
                    notifyAdDismissed((sdkInfo), position, requestId);
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {

                }


                @Override
                public void onInterstitialFullShowFail(AdError adError) {
                    // A show failure is only logged; no listener or Callback is told.
                    LogUtil.logDebug(TAG,"getInteraction2 onInterstitialShowFail " + (adError != null ? adError.message : "adError is null"));
                }

                // Reward and video events have no effect on a full-screen interstitial.
                @Override
                public void onRewardVerify(RewardItem rewardItem) {

                }

                @Override
                public void onSkippedVideo() {

                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onVideoError() {

                }

            });
            interstitialFullAd.showAd(activity);
        }

    }

    private void showRewardAd(final Activity activity) {
        LogUtil.logDebug(TAG,"showRewardAd mTTRewardAd = " + rewardAd);
        if (rewardAd != null) {
            // Attached before showRewardAd below, for the same reason as the full-screen listener.
            rewardAd.setRewardAdListener(new GMRewardedAdListener() {
                @Override
                public void onRewardedAdShow() {
                    LogUtil.logError(TAG,"getRewardVideo onRewardedAdShow");
                    if (rewardAd != null) {
                        GMAdEcpmInfo gmAdEcpmInfo = rewardAd.getShowEcpm();
                        LogUtil.logDebug(TAG,"RewardVideo GMAdEcpmInfo = " + gmAdEcpmInfo);
                        if (gmAdEcpmInfo != null) {
                            sdkInfo.setECPM(gmAdEcpmInfo.getPreEcpm());
                            sdkInfo.setGromoreSource(gmAdEcpmInfo.getAdNetworkPlatformName());
                            sdkInfo.setGromoreAdPlaceId(gmAdEcpmInfo.getAdNetworkRitId());
                            sdkInfo.setGromoreBiddingType(gmAdEcpmInfo.getReqBiddingType());
                        }
                    }
                    if (rewardVideoListener != null) {
                        rewardVideoListener.adShow(sdkInfo, position,requestId);
                    }
                    notifyAdShow(sdkInfo,position,requestId);

                }

                @Override
                public void onRewardedAdShowFail(AdError adError) {
                    // Only logged, unlike onVideoError, which reports through notifyAdFail.
                    LogUtil.logError(TAG,"getRewardVideo onRewardedAdShowFail");
                }

                @Override
                public void onRewardClick() {
                    LogUtil.logError(TAG,"getRewardVideo onRewardClick");
                    if (rewardVideoListener != null) {
                        rewardVideoListener.adClick(sdkInfo, position, requestId);
                    }
                    notifyAdClick(sdkInfo,position,requestId,null);
                }

                @Override
                public void onRewardedAdClosed() {
                    LogUtil.logError(TAG,"getRewardVideo onRewardedAdClosed");
                    if (rewardVideoListener != null) {
                        rewardVideoListener.adClose(sdkInfo, position, requestId);
                    }
                    notifyAdDismissed(sdkInfo, position, requestId);

                }

                @Override
                public void onVideoComplete() {
                    LogUtil.logError(TAG,"getRewardVideo onVideoComplete");
                }

                @Override
                public void onVideoError() {
                    LogUtil.logError(TAG,"getRewardVideo onVideoError");
                    // A video error reaches the Callbacks only; rewardVideoListener gets no
                    // failure event.
                    notifyAdFail(sdkInfo,position,requestId,"onVideoError()");
                }

                @Override
                public void onRewardVerify(RewardItem rewardItem) {
                    LogUtil.logError(TAG,"getRewardVideo onRewardVerify ");
                    List<RewardVideoBean> beans = new ArrayList<>();
                    // A null reward item fires no event at all, so neither listener nor Callbacks
                    // see the reward.
                    if (rewardItem != null) {
                        // The (int) cast drops any fractional amount, so an amount of 2.9 would be
                        // reported as 2.
                        beans.add(new RewardVideoBean(rewardItem.rewardVerify(), (int) rewardItem.getAmount(), rewardItem.getRewardName()));
                        LogUtil.logError(TAG, "rewardVerify " + rewardItem.rewardVerify());
                        if (rewardVideoListener != null) {
                            rewardVideoListener.adRewardVerify(sdkInfo, position, requestId, beans);
                        }
                        // Callbacks are notified whatever the verify result is; only the bean
                        // passed to the listener carries that flag.
                        notifyRewardVerify(sdkInfo,position,requestId);
                    }


                }

                @Override
                public void onSkippedVideo() {
                    LogUtil.logError(TAG,"getRewardVideo onSkippedVideo");
                }
            });
            rewardAd.showRewardAd(activity);
        }
    }

    @Override
    public void bindDislike(Activity activity, DislikeInteractionCallback callback) {
        // Dislike binding applies only to native ads, and only when both an activity and a
        // callback are given.
        if (activity != null && nativeAd!=null && callback!=null) {
            nativeAd.setDislikeCallback(activity, new GMDislikeCallback() {
                @Override
                public void onShow() {
                    LogUtil.logDebug("bindDislike onShow");
                    if (callback != null) {
                        callback.onShow();
                    }
                    try{
                        // Once the dislike dialog shows, the express view is detached from its
                        // parent so the ad leaves the layout. Any exception is logged and
                        // swallowed, and callback.onShow has already run by then.
                        View expressView = getView();
                        if(expressView!=null&&expressView.getParent() instanceof ViewGroup){
                            ((ViewGroup)expressView.getParent()).removeView(expressView);
                        }

                    }catch (Exception e){
                        LogUtil.logDebug("bindDislike onShow Exception = " + e);
                    }

                }

                @Override
                public void onSelected(int position, String value) {
                    LogUtil.logDebug("bindDislike 点击 " + value);
                    if (callback != null) {
                        // This adapter always passes false as the third argument.
                        callback.onSelected(position, value, false);
                    }

                }

                @Override
                public void onRefuse() {
                    // A refusal is only logged and is not forwarded to the callback.
                    LogUtil.logDebug("bindDislike onRefuse");
                }

                @Override
                public void onCancel() {
                    LogUtil.logDebug("bindDislike onCancel");
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
        }
    }

    @Override
    public boolean isValid() {
        // A held native ad counts as valid with no readiness check, while full-screen ads must
        // also report isReady.
        if (nativeAd != null) return true;
        if(interstitialAd!=null&&interstitialAd.isReady()) return true;
        if(interstitialFullAd!=null&&interstitialFullAd.isReady()) return true;
        if(rewardAd!=null&&rewardAd.isReady()) return true;
        return false;
    }

    public void addMediaView(YoYoMediaView mediaView) {
        if (mediaView != null) {
            // Clears the container, installs a resume hook that forwards to the native ad, then
            // adds a full-size media view under the id gm_media_view.
            mediaView.removeAllViews();
            mediaView.setICallback(new YoYoMediaView.ICallback() {
                @Override
                public void onResume() {
                    if (nativeAd != null) {
                        nativeAd.resume();
                    }
                }
            });
            // Uses the Context kept by the native constructor.
            TTMediaView tmc2 = new TTMediaView(context);
            tmc2.setId(R.id.gm_media_view);
            mediaView.addView(tmc2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        }
    }

    @Override
    public void bindMediaView(YoYoMediaView mediaView) {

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
    public void release() {
        // Each ad is destroyed and then nulled, so a second release, or a later isValid or show,
        // finds nothing to act on.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if(interstitialAd!=null){
            interstitialAd.destroy();
            interstitialAd=null;
        }
        if(interstitialFullAd!=null){
            interstitialFullAd.destroy();
            interstitialFullAd = null;
        }
        if(rewardAd!=null){
            rewardAd.destroy();
            rewardAd=null;
        }
    }

    @Override
    public void setDownloadCallBack(DownloadCallBack downloadCallBack) {
        LogUtil.logDebug(TAG,"setDownloadCallBack downloadCallBack = " + downloadCallBack);
    }

    public void notifyAdShow(SdkInfo sdkInfo, int position, long requestId) {
        // Re-reads the list size on each pass, so a Callback added during notification is also
        // called in that pass. The other notify methods loop the same way.
        for (int i = 0; i < callbacks.size(); i++) {
            if (callbacks.get(i) != null) {
                callbacks.get(i).adShow(sdkInfo, position, requestId);
            }
        }
    }

    public void notifyAdClick(SdkInfo sdkInfo, int position, long requestId, View view) {

        for (int i = 0; i < callbacks.size(); i++) {
            if (callbacks.get(i) != null) {
                callbacks.get(i).onAdClick(sdkInfo, position, requestId, view);
            }
        }
    }

    public void notifyAdFail(SdkInfo sdkInfo, int position, long requestId, String msg) {
        for (int i = 0; i < callbacks.size(); i++) {
            if (callbacks.get(i) != null) {
                callbacks.get(i).adFail(sdkInfo, position, requestId, msg);
            }
        }
    }

    public void notifyAdDismissed(SdkInfo sdkInfo, int position, long requestId) {
        for (int i = 0; i < callbacks.size(); i++) {
            if (callbacks.get(i) != null) {
                callbacks.get(i).adDismissed(sdkInfo, position, requestId);
            }
        }
    }

    public void notifyRewardVerify(SdkInfo sdkInfo, int position, long requestId) {
        for (int i = 0; i < callbacks.size(); i++) {
            if (callbacks.get(i) != null) {
                callbacks.get(i).onRewardVerify(sdkInfo, position, requestId);
            }
        }
    }


    @Override
    public void addCallback(Callback callback) {
        // No null or duplicate check; a null entry is skipped later when notifying.
        this.callbacks.add(callback);
    }

    @Override
    public String getEcpm() {
        // Holds a separate string value; the eCPM written into sdkInfo at show time does not
        // update it.
        return ecpm;
    }

    @Override
    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

}
