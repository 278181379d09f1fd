/*
 * Wraps one Kuaishou ad object (full-screen video, feed, reward video or native) behind the YoYoAd
 * interface. Each constructor fills only one of the four ad fields, and most methods pick their
 * behaviour by checking which field is non-null. Native ads supply text and image material, feed
 * ads supply a ready-made view, and reward or full-screen video ads are played by show. SDK click
 * and show events reach adClickListener once onAdClicked has bound the views. The notify methods
 * fan lifecycle events out to every callback registered through addCallback.
 */
package com.vallaria.ad.ks;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.IAdClick;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoMediaView;
import com.vallaria.ad.utils.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 快手的广告对象处理器
 */
public class KsYoYoAd implements YoYoAd {
    /** 打印日志的标识 */
    private String tag=KsYoYoAd.class.getSimpleName();
    /**
     * Used only by getView, to build the feed view.
     */
    private Context context;
    /** 广告位ID */
    private String adPlaceId;
    /** 获取广告信息的时间戳 */
    private long requestSuccessTime;
    /** 请求ID */
    private long requestId;
    /** 缓存当前的广告任务 */
    private SdkInfo sdkInfo;
    /** 缓存事件回调 */
    private List<Callback> callbacks=new ArrayList<Callback>();
    /** 广告的类型 */
    private int adType;
    /**
     * The ad fields: any of them may be set, and isValid reports true while at least one is
     * non-null.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;
    private KsFeedAd feedAd;
    private KsRewardVideoAd rewardVideoAd;
    private KsNativeAd nativeAd;
    /**
     * Stays null until setAdClickListener is called, and SDK click and show events are dropped
     * while it is null.
     */
    private IAdClick adClickListener;
    /**
     * Only the feed constructor sets this, so every other kind reports false.
     */
    private boolean nativeExpress;
    private String ecpm;

    public KsYoYoAd(Context context, String adPlaceId, KsFullScreenVideoAd fullScreenVideoAd) {
        this.context=context;
        this.adPlaceId=adPlaceId;
        this.fullScreenVideoAd=fullScreenVideoAd;
    }

    public KsYoYoAd(Context context, String adPlaceId,KsFeedAd feedAd) {
        this.context=context;
        this.adPlaceId=adPlaceId;
        this.feedAd=feedAd;
        // A feed ad renders its own view through getView, so this ad counts as native express.
        nativeExpress=true;
    }


    public KsYoYoAd(Context context, String adPlaceId,KsRewardVideoAd rewardVideoAd) {
        this.context=context;
        this.adPlaceId=adPlaceId;
        this.rewardVideoAd=rewardVideoAd;
    }


    public KsYoYoAd(Context context, String adPlaceId,KsNativeAd nativeAd) {
        this.context=context;
        this.adPlaceId=adPlaceId;
        this.nativeAd=nativeAd;
    }


    @Override
    public String getTitle() {
        // The title comes from the native ad's app name, and it is null for the feed and video
        // kinds.
        return nativeAd!=null?nativeAd.getAppName():null;
    }

    @Override
    public String getDescription() {
        return nativeAd!=null?nativeAd.getAdDescription():null;
    }

    @Override
    public String getLogoUrl() {
        // Only the source logo at index 0 is returned.
        return nativeAd!=null?nativeAd.getAdSourceLogoUrl(0):null;
    }

    @Override
    public String getIconUrl() {
        return nativeAd!=null?nativeAd.getAppIconUrl():null;
    }

    @Override
    public String getImgUrl1() {
        // The first image is returned for material types 2 and 3, while the second and third are
        // returned only for type 3.
        return nativeAd!=null && (nativeAd.getMaterialType()==2||nativeAd.getMaterialType()==3) &&!ListUtils.isEmpty(nativeAd.getImageList())?nativeAd.getImageList().get(0).getImageUrl():null;
    }

    /**
     * This requires material type 3 and at least two images; for example, a type-3 list of two
     * returns a URL here but null from getImgUrl3.
     */
    @Override
    public String getImgUrl2() {
        return nativeAd!=null && nativeAd.getMaterialType()==3 && nativeAd.getImageList()!=null&&nativeAd.getImageList().size()>1?nativeAd.getImageList().get(1).getImageUrl():null;
    }

    @Override
    public String getImgUrl3() {
        return nativeAd!=null && nativeAd.getMaterialType()==3 && nativeAd.getImageList()!=null&&nativeAd.getImageList().size()>2?nativeAd.getImageList().get(2).getImageUrl():null;
    }

    @Override
    public String getBrandName() {
        // A fixed brand name is returned whenever a native ad is present.
        return nativeAd!=null?"快手":null;
    }

    /**
     * Returns -1 when there is no native ad, for example for a reward video ad.
     */
    @Override
    public int getModel() {
        // 素材类型1为视频，其余为图片
        return nativeAd!=null?(nativeAd.getMaterialType()==1?1:2):-1;
    }

    @Override
    public int getSource() {
        //快手的来源
        return 10;
    }

    @Override
    public String getSdkVersion() {
        return KsAdSDK.getSDKVersion();
    }

    @Override
    public String getSourceName() {
        return "KS";
    }

    @Override
    public String getAdPlaceId() {
        return adPlaceId;
    }

    @Override
    public Bitmap getLogo() {
        // No bitmap logo is offered; the logo is only available as a URL from getLogoUrl.
        return null;
    }

    @Override
    public long getRequestSuccessTime() {
        return this.requestSuccessTime;
    }

    @Override
    public void setRequestSuccessTime(long requestSuccessTime) {
        this.requestSuccessTime=requestSuccessTime;
    }

    @Override
    public long getRequestId() {
        return requestId;
    }

    @Override
    public void setRequestId(long requestId) {
        this.requestId=requestId;
    }

    @Override
    public View getView() {
        // The feed ad is asked for its view with the stored context on each call, and null is
        // returned for the other kinds.
        return feedAd!=null?feedAd.getFeedView(context):null;
    }

    @Override
    public boolean isNativeExpress() {
        return nativeExpress;
    }

    @Override
    public void exposure(View view) {
        // Exposure only records the show start time on sdkInfo; the view argument plays no part.
        if (sdkInfo!=null){
            sdkInfo.setShowStartTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onAdClicked(ViewGroup targetView, View... views) {
        // A native ad takes priority over a feed ad, and a null targetView binds nothing.
        if (nativeAd!=null && targetView!=null) {
            bindNativeClick(nativeAd, targetView, views);
        } else if (feedAd!=null && targetView!=null){
            bindFeedClick(feedAd, targetView, views);
        }
    }

    private void bindNativeClick(KsNativeAd ksNativeAd, ViewGroup targetView, View... views) {
        // The same varargs views become the clickable list, through a fixed-size list view over
        // the array.
        List<View> clickableViews = Arrays.asList(views);
        List<View> creativeViews = Arrays.asList(views);
        // The native listener forwards the clicked view and the show event to adClickListener.
        ksNativeAd.registerViewForInteraction(targetView, clickableViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ad) {
                if (adClickListener != null) {
                    adClickListener.onAdClick(view);
                }
            }

            @Override
            public void onAdShow(KsNativeAd ad) {
                if (adClickListener != null) {
                    adClickListener.onAdShow();
                }
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                return false;
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }
        });
    }

    private void bindFeedClick(KsFeedAd feedAd, ViewGroup targetView, View[] views) {
        // The feed callback gives no view, so targetView is reported as the clicked view.
        feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (adClickListener!=null){
                    adClickListener.onAdClick(targetView);
                }
            }

            @Override
            public void onAdShow() {
                if (adClickListener!=null){
                    adClickListener.onAdShow();
                }
            }

            @Override
            public void onDislikeClicked() {
     
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }
        });
    }

    @Override
    public void bindMediaView(YoYoMediaView mediaView) {

    }

    @Override
    public boolean show(Activity activity) {
        // The start time is set before availability is checked, so it is recorded even when show
        // returns false.
        if (sdkInfo!=null){
            sdkInfo.setShowStartTime(System.currentTimeMillis());
        }
        //快手激励视频优先级高些
        if (rewardVideoAd!=null && rewardVideoAd.isAdEnable()){
            // Both video kinds are shown with a null play config.
            rewardVideoAd.showRewardVideoAd(activity,null);
            return true;
        }
        //快手全屏视频广告
        if (fullScreenVideoAd!=null && fullScreenVideoAd.isAdEnable()){
            fullScreenVideoAd.showFullScreenVideoAd(activity,null);
            return true;
        }
        // This is reached for native and feed ads, and for video ads that are missing or no longer
        // enabled.
        return false;
    }

    @Override
    public void setDownloadCallBack(DownloadCallBack callBack) {

    }

    @Override
    public void bindDislike(Activity activity, DislikeInteractionCallback callback) {

    }

    @Override
    public String getActionType() {
        // No action type is reported, only an empty string.
        return "";
    }

    @Override
    public void setAdType(int adType) {
        this.adType=adType;
    }

    @Override
    public int getAdType() {
        return adType;
    }

    @Override
    public void addCallback(Callback callback) {
        // Duplicates and nulls are accepted; a duplicate is notified twice, and null entries are
        // skipped by the notify methods.
        callbacks.add(callback);
    }

    /**
     * Each notify method passes its arguments straight through rather than this object's fields,
     * so callers supply sdkInfo, adType and timestamp themselves.
     */
    public void notifyAdShow(SdkInfo sdkInfo,int adType,long requestSuccessTime){
        for (Callback item:callbacks){
            if (item!=null){
                item.adShow(sdkInfo,adType,requestSuccessTime);
            }
        }
    }

    public void notifyAdClick(SdkInfo sdkInfo,int adType,long requestSuccessTime,View view){
        for (Callback item:callbacks){
            if (item!=null){
                item.onAdClick(sdkInfo,adType,requestSuccessTime,view);
            }
        }
    }
    public void notifyAdFail(SdkInfo sdkInfo,int adType,long requestSuccessTime,String msg){
        for (Callback item:callbacks){
            if (item!=null){
                item.adFail(sdkInfo,adType,requestSuccessTime,msg);
            }
        }
    }

    public void notifyAdDismissed(SdkInfo sdkInfo,int adType,long requestSuccessTime){
        for (Callback item:callbacks){
            if (item!=null){
                item.adDismissed(sdkInfo,adType,requestSuccessTime);
            }
        }
    }

    public void notifyRewardVerify(SdkInfo sdkInfo,int adType,long requestSuccessTime){
        for (Callback item:callbacks){
            if (item!=null){
                item.onRewardVerify(sdkInfo,adType,requestSuccessTime);
            }
        }
    }

    @Override
    public void release() {

    }

    @Override
    public boolean isValid() {
        // This still reports true for a reward or full-screen ad that is no longer enabled, which
        // show checks separately.
        return nativeAd!=null||feedAd!=null||rewardVideoAd!=null||fullScreenVideoAd!=null;
    }

    /**
     * This must be set before exposure or show for the show start time to be recorded.
     */
    public void setSdkInfo(SdkInfo sdkInfo) {
        this.sdkInfo=sdkInfo;
    }

    @Override
    public SdkInfo getSdkInfo() {
        return sdkInfo;
    }


    public void setAdClickListener(IAdClick adClickListener) {
        this.adClickListener = adClickListener;
    }

    @Override
    public String getEcpm(){
        return ecpm;
    }

    @Override
    public void setEcpm(String ecpm){
        this.ecpm=ecpm;
    }
}
