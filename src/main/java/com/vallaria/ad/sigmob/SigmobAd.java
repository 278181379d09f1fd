/*
 * Adapts a Sigmob native, reward-video or interstitial ad to the YoYoAd interface. The native
 * getters read from nativeAdData and fall back to empty text, null or -1 when it is absent. Views
 * registered through onAdClicked, addClickView and addExposureView build up in two lists that
 * exposure hands to the SDK, so they must be registered before exposure is called. show prefers a
 * ready reward video over a ready interstitial, and release destroys each SDK object that is set.
 */
package com.vallaria.ad.sigmob;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sigmob.windad.WindAds;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoMediaView;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sigmob广告
 */
public class SigmobAd implements YoYoAd {
    /**
     * Passed unchanged as the event listener to bindViewForInteraction in exposure.
     */
    private NativeADEventListener nativeListener;
    /**
     * Backs every native getter; while it is null, the getters return their fallback values and
     * exposure, bindDislike, bindMediaView and bindImageViews do nothing.
     */
    private WindNativeAdData nativeAdData;
    private WindRewardVideoAd rewardVideoAd;
    private WindInterstitialAd interstitialAd;
    private String adPlaceId;
    private SdkInfo sdkInfo;
    private int adType;
    private View view;
    //点击视图集合
    private List<View> clickViews;
    //曝光视图集合
    private List<View> exposureViews;
    private long requestId;
    private long requestSuccessTime;
    private Context context;
    /**
     * Listeners registered through addCallback, kept in insertion order.
     */
    private List<Callback> callbacks = new ArrayList<>();


    /**
     * Both view lists start empty and non-null, so the null checks in addClickView and
     * addExposureView pass for any instance built here.
     */
    public SigmobAd(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.clickViews = new ArrayList<>();
        this.exposureViews = new ArrayList<>();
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
        return WindAds.getVersion();
    }

    @Override
    public String getAdPlaceId() {
        return adPlaceId;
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
        return 13;
    }

    @Override
    public String getSourceName() {
        return "SIGMOB";
    }

    /**
     * Returns an empty string rather than null when there is no native data, as getDescription
     * does.
     */
    @Override
    public String getTitle() {
        if (nativeAdData != null){
            return nativeAdData.getTitle();
        }
        return "";
    }

    @Override
    public String getDescription() {
        if (nativeAdData != null){
            return nativeAdData.getDesc();
        }
        return "";
    }

    @Override
    public Bitmap getLogo() {
        if (nativeAdData != null){
            return nativeAdData.getAdLogo();
        }
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public String getIconUrl() {
        if (nativeAdData != null){
            return nativeAdData.getIconUrl();
        }
        return null;
    }

    @Override
    public String getImgUrl1() {
        return null;
    }

    @Override
    public String getImgUrl2() {
        return null;
    }

    @Override
    public String getImgUrl3() {
        return null;
    }

    @Override
    public String getBrandName() {
        return null;
    }

    /**
     * Maps the SDK pattern type to the model value: for example, type 3 gives 2, type 1 gives 1,
     * type 0 gives -1, and missing native data also gives -1.
     */
    @Override
    public int getModel() {
        if (nativeAdData != null){
            int type = nativeAdData.getAdPatternType();
            if (type == 2 || type == 3){
                return 2;
            }else if (type == 1){
                return 1;
            }else {
                return -1;
            }
        }
        return -1;
    }

    @Override
    public long getRequestSuccessTime() {
        return requestSuccessTime;
    }

    @Override
    public void setRequestSuccessTime(long requestSuccessTime) {
        this.requestSuccessTime = requestSuccessTime;
    }

    /**
     * Uses the SDK call-to-action text only when it is non-empty, so both null and "" fall back to
     * the fixed text.
     */
    @Override
    public String getActionType() {
        if (nativeAdData != null){
            String ctaText = nativeAdData.getCTAText();
            if (ctaText != null && !ctaText.isEmpty()){
                return ctaText;
            }
        }
        return "立即查看";
    }

    @Override
    public View getView() {
        return null;
    }

    /**
     * The show start time is recorded even when there is no native data to bind. The root view is
     * bound together with every click and exposure view collected so far.
     */
    @Override
    public void exposure(View view) {
        if (sdkInfo != null){
            sdkInfo.setShowStartTime(System.currentTimeMillis());
        }
        if (nativeAdData != null && context != null){
            nativeAdData.bindViewForInteraction(view,clickViews, exposureViews,this.view,nativeListener);
        }
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    /**
     * Only the container is registered, as both a click view and an exposure view; the views
     * varargs are ignored.
     */
    @Override
    public void onAdClicked(ViewGroup viewGroup, View... views) {
        addClickView(viewGroup);
    }

    /**
     * 添加点击视图
     */
    public void addClickView(View view){
        if (clickViews != null){
            clickViews.add(view);
        }
        addExposureView(view);
    }
    /**
     * 添加曝光视图
     */
    public void addExposureView(View view){
        if (exposureViews != null) {
            exposureViews.add(view);
        }
    }

    @Override
    public void setDownloadCallBack(DownloadCallBack callBack) {

    }

    @Override
    public boolean show(Activity activity) {
        try {
            if (rewardVideoAd != null && rewardVideoAd.isReady()){
                // Null show options leave display configuration to the SDK.
                rewardVideoAd.show(null);//showOptions 设置展示的配置
                return true;
            }else if (interstitialAd != null && interstitialAd.isReady()){
                interstitialAd.show(null);//showOptions 设置展示的配置
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void release() {
        // Destroys each SDK object that is set; the fields keep their references afterwards.
        if (nativeAdData != null ){
            nativeAdData.destroy();
        }
        if (interstitialAd != null ){
            interstitialAd.destroy();
        }
        if (rewardVideoAd != null ){
            rewardVideoAd.destroy();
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
    public void bindDislike(Activity activity, DislikeInteractionCallback callback) {
        // Nothing is bound for a finishing activity. The wrapper forwards each SDK dislike event
        // straight to callback, so callback must be non-null.
        if (nativeAdData != null && activity != null && !activity.isFinishing()){
            nativeAdData.setDislikeInteractionCallback(activity, new WindNativeAdData.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                        callback.onShow();
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        callback.onSelected(position, value, enforce);
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }
                });
        }
    }

    @Override
    public void bindMediaView(YoYoMediaView mediaView) {
        if (nativeAdData != null && context != null && mediaView != null){
            // Clearing old children first keeps repeated binds from stacking media views.
            mediaView.removeAllViews();
            try {
                // The media listener is empty, so playback events are not forwarded.
                nativeAdData.bindMediaView(mediaView, new WindNativeAdData.NativeADMediaListener() {

                        });
            }catch (Exception e){
                LogUtil.logError("Sigmob bindMediaView error");
            }
        }
    }

    public void bindImageViews(ImageView imageView){
        if (nativeAdData != null && context != null && imageView != null){
            // Wraps the view in an immutable one-element list.
            nativeAdData.bindImageViews(Collections.singletonList(imageView),0);
        }
    }

    @Override
    public boolean isValid() {
        // True as soon as any of the three SDK objects is set, whether or not it is ready to show.
        return rewardVideoAd != null || interstitialAd != null || nativeAdData != null;
    }

    @Override
    public void setEcpm(String ecpm) {

    }

    @Override
    public String getEcpm() {
        return null;
    }

    @Override
    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }
}
