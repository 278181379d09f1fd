/*
 * Adapts one loaded vivo ad (an interstitial, a native express view or a reward video) to the
 * YoYoAd interface. Each constructor sets at most one of the three ad fields, and that field
 * decides what isValid, show, getView and getEcpm report. The express view is reached through
 * getView and its price through getEcpm, while show plays a reward or interstitial ad. Listeners
 * added through addCallback are kept in one list, and each notify method forwards its event to
 * every non-null entry in the order they were added.
 */
package com.vallaria.ad.vivo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoMediaView;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装 vivo 广告
 */
public class VivoAdWrapper implements YoYoAd {

    private UnifiedVivoInterstitialAd interstitialAd;

    private VivoNativeExpressView expressView;

    private UnifiedVivoRewardVideoAd rewardVideoAd;

    /**
     * Only set through setSdkInfo; the notify methods take their own SdkInfo argument and do not
     * read this field.
     */
    private SdkInfo sdkInfo;

    /**
     * Kept in insertion order and never cleared; addCallback accepts duplicates and nulls, so a
     * listener added twice is told twice, while null entries are skipped at notify time.
     */
    private List<Callback> callbacks = new ArrayList<>();

    /**
     * Only the interstitial is kept; the ad unit id argument is not stored.
     */
    public VivoAdWrapper(UnifiedVivoInterstitialAd ad, String adUnitId) {
        this.interstitialAd = ad;
    }

    /**
     * A null view leaves every ad field null, so the wrapper reports isValid false and show
     * returns false.
     */
    public VivoAdWrapper(VivoNativeExpressView ad) {
        if (ad != null) {
            this.expressView = ad;
        }
    }

    public VivoAdWrapper(UnifiedVivoRewardVideoAd ad, String adUnitId) {
        this.rewardVideoAd = ad;
    }

    @Override
    public View getView() {
        // Null unless the wrapper was built from a native express view.
        return expressView;
    }

    public void setSdkInfo(SdkInfo sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    @Override
    public SdkInfo getSdkInfo() {
        return sdkInfo;
    }

    @Override
    public String getAdPlaceId() {
        return null;
    }

    @Override
    public int getSource() {
        return 15;
    }

    @Override
    public void setAdType(int adType) {

    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public String getSdkVersion() {
        return null;
    }

    @Override
    public String getSourceName() {
        return "VIVO";
    }

    @Override
    public boolean isNativeExpress() {
        // Reports true for every wrapped kind, interstitial and reward included.
        return true;
    }

    @Override
    public boolean isValid() {
        // True when the constructor received a non-null ad of any kind; a wrapper built from null
        // is invalid.
        return expressView != null || interstitialAd != null || rewardVideoAd != null;
    }

    @Override
    public boolean show(Activity activity) {
        // Reward video is tried before interstitial, so the order matters only if both were set;
        // an express-only wrapper falls through and returns false without showing anything.
        if (rewardVideoAd != null) {
            rewardVideoAd.showAd(activity);
            return true;
        }
        if (interstitialAd != null) {
            interstitialAd.showVideoAd(activity);
            return true;
        }
        return false;
    }

    @Override
    public void bindDislike(Activity activity, DislikeInteractionCallback callback) {
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public int getModel() {
        return 0;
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
    public void bindMediaView(YoYoMediaView mediaView) {
    }

    @Override
    public String getBrandName() {
        return null;
    }

    @Override
    public String getActionType() {
        return null;
    }

    @Override
    public void exposure(View clickView) {
    }

    @Override
    public Bitmap getLogo() {
        return null;
    }

    @Override
    public void setDownloadCallBack(DownloadCallBack downloadCallBack) {

    }

    @Override
    public void onAdClicked(ViewGroup contentView, View... clickView) {
    }

    @Override
    public long getRequestId() {
        return 0;
    }

    @Override
    public void setRequestId(long requestId) {

    }

    @Override
    public String getEcpm() {
        // Only the express view carries a price here; for example a price of 120 gives "120",
        // while zero, a negative price or a non-express wrapper gives an empty string.
        if (expressView != null && expressView.getPrice() > 0) {
            return String.valueOf(expressView.getPrice());
        }
        return "";
    }

    @Override
    public void setEcpm(String ecpm) {

    }

    @Override
    public void setRequestSuccessTime(long time) {

    }

    @Override
    public long getRequestSuccessTime() {
        return 0;
    }

    @Override
    public void release() {

    }

    @Override
    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void notifyAdShow(SdkInfo sdkInfo, int currentAdType, long requestId) {
        // Passes the caller's values through unchanged to each non-null listener, in registration
        // order.
        for (Callback callback : callbacks) {
            if (callback != null) {
                callback.adShow(sdkInfo, currentAdType, requestId);
            }
        }
    }

    public void notifyAdClick(SdkInfo sdkInfo, int currentAdType, long requestId, View clickView) {
        // Same fan-out as notifyAdShow, also passing the clicked view.
        for (Callback callback : callbacks) {
            if (callback != null) {
                callback.onAdClick(sdkInfo, currentAdType, requestId, clickView);
            }
        }
    }

    public void notifyAdFail(SdkInfo sdkInfo, int currentAdType, long requestId, String message) {
        // Same fan-out, carrying the failure message.
        for (Callback callback : callbacks) {
            if (callback != null) {
                callback.adFail(sdkInfo, currentAdType, requestId, message);
            }
        }
    }

    public void notifyAdDismissed(SdkInfo sdkInfo, int currentAdType, long requestId) {
        // Same fan-out for dismissal.
        for (Callback callback : callbacks) {
            if (callback != null) {
                callback.adDismissed(sdkInfo, currentAdType, requestId);
            }
        }
    }

    public void notifyRewardVerify(SdkInfo sdkInfo, int currentAdType, long requestId) {
        // Same fan-out for the reward-verified event.
        for (Callback callback : callbacks) {
            if (callback != null) {
                callback.onRewardVerify(sdkInfo, currentAdType, requestId);
            }
        }
    }
}
