/*
 * Acts as a factory that never loads anything. When the listener field for an ad kind is set, each
 * request or report method answers at once with a failure; otherwise it does nothing. Details go
 * into an SdkInfo built by createSdkInfoDetailed, whose third argument is 1 in splash methods, 2
 * in express and native, 3 in banner, 4 in interstitial, 5 in draw and 6 in reward video methods.
 * Several methods call startRequestAd before adFail, so the listener sees a start followed by a
 * failure. Most of them take the request times from corsMerge.
 */
package com.vallaria.ad.confusion;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallaria.ad.bean.SdkInfo;

public class EmptyAdFactory extends BaseAdFactory {

    public EmptyAdFactory(Context context) {
        super(context);
    }

    /**
     * Passes a null context to BaseAdFactory.
     */
    public EmptyAdFactory() {
        super(null);
    }

    @Override
    public void getSplashAd(int AD_POSITION_CONFIG, int AD_POSITION_CONFIGID, long timeout, String mSplashCodeID, ViewGroup container, View skipView, double mediaAdSourceId, boolean isExpress, int mediaWidth, int mediaHeight, int corsMerge) {
        // Forwards to the Activity overload with a null activity, so both splash entry points
        // report the same failure.
        getSplashAd(null, AD_POSITION_CONFIG, AD_POSITION_CONFIGID, timeout, mSplashCodeID, container, skipView, mediaAdSourceId, isExpress, mediaWidth, mediaHeight, corsMerge);
    }

    /**
     * adFail receives a fresh createBaseSdkInfo object, not the detailed sdkInfo given to
     * startRequestAd.
     */
    public void reportSplashFail(int AD_POSITION_CONFIG, int AD_POSITION_CONFIGID, long timeout, String mSplashCodeID, ViewGroup container, View skipView, double mediaAdSourceId, String errorMessage, int corsMerge, int totalNum) {
        if (splashListener != null) {
            SdkInfo sdkInfo = createSdkInfoDetailed(mSplashCodeID, AD_POSITION_CONFIG, 1, totalNum);
            sdkInfo.setRequestTimes(corsMerge);
            splashListener.startRequestAd(AD_POSITION_CONFIGID, sdkInfo, corsMerge);
            splashListener.adFail(AD_POSITION_CONFIGID, createBaseSdkInfo(), errorMessage);
        }
    }

    /**
     * Reports "no ads" straight away, without the startRequestAd call that other splash methods
     * make.
     */
    @Override
    public void getSplashAd(Activity activity, int AD_POSITION_CONFIG, int AD_POSITION_CONFIGID, long timeout, String mSplashCodeID, ViewGroup container, View skipView, double mediaAdSourceId, boolean isExpress, int mediaWidth, int mediaHeight, int corsMerge) {
        if (splashListener != null) {
            SdkInfo sdkInfo = createSdkInfoDetailed(mSplashCodeID, AD_POSITION_CONFIG, 1, corsMerge);
            sdkInfo.setRequestTimes(mediaHeight);
            splashListener.adFail(AD_POSITION_CONFIGID, sdkInfo, "no ads");
        }
    }

    /**
     * Follows the same start-then-fail sequence as reportSplashFail, but with the fixed message
     * "AD_EMPTY" and the same sdkInfo in both calls.
     */
    @Override
    public void getBaseSplashAd(int AD_POSITION_CONFIG, int AD_POSITION_CONFIGID, long timeout, String mSplashCodeID, ViewGroup container, View skipView, double mediaAdSourceId, int corsMerge, int totalNum) {
        if (splashListener != null) {
            SdkInfo sdkInfo = createSdkInfoDetailed(mSplashCodeID, AD_POSITION_CONFIG, 1, totalNum);

            sdkInfo.setRequestTimes(corsMerge);
            splashListener.startRequestAd(AD_POSITION_CONFIGID, sdkInfo, corsMerge);
            splashListener.adFail(AD_POSITION_CONFIGID, sdkInfo, "AD_EMPTY");
        }
    }

    /**
     * Fails the express listener adView with the caller's message after a start notification.
     */
    public void reportExpressFail(int AD_POSITION_CONFIG, int AD_POSITION_CONFIGID, long timeout, int adNum, String mExpressID, String errorMessage, int corsMerge, int totalNum) {
        if (adView != null) {
            SdkInfo sdkInfo = createSdkInfoDetailed(mExpressID, AD_POSITION_CONFIG, 2, totalNum);

            sdkInfo.setRequestTimes(corsMerge);
            adView.startRequestAd(AD_POSITION_CONFIGID, sdkInfo, corsMerge);
            adView.adFail(sdkInfo, AD_POSITION_CONFIGID, timeout, errorMessage);
        }
    }

    @Override
    public void getExpressAd(int AD_POSITION_CONFIG, int POSITION_CONFIG_ID, long timeout, String mExpressID, int width, int height, int corsMerge, int totalNum) {
        if (adView != null) {
            SdkInfo sdkInfo = createSdkInfoDetailed(mExpressID, AD_POSITION_CONFIG, 2, totalNum);
            sdkInfo.setRequestTimes(corsMerge);
            adView.startRequestAd(POSITION_CONFIG_ID, sdkInfo, corsMerge);
            adView.adFail(sdkInfo, POSITION_CONFIG_ID, timeout, "AD_EMPTY");
        }
    }

    @Override
    public void getNativeAd2(int AD_POSITION_CONFIG, int POSITION_CONFIG_ID, long timeout, int mAdCount, String mFrameCodeID, int corsMerge, int totalNum) {
        if (adView != null) {
            SdkInfo sdkInfo = createSdkInfoDetailed(mFrameCodeID, AD_POSITION_CONFIG, 2, totalNum);
            sdkInfo.setRequestTimes(corsMerge);
            adView.startRequestAd(POSITION_CONFIG_ID, sdkInfo, corsMerge);
            adView.adFail(sdkInfo, POSITION_CONFIG_ID, timeout, "AD_EMPTY");
        }
    }

    /**
     * The banner listener gets only adFail, with no start notification.
     */
    public void reportBannerFail(int AD_POSITION_CONFIG, int AD_POSITION_CONFIGID, long timeout, String mBannerCodeID, ViewGroup container, int mediaAdSourceId, int mediaWidth, String errorMessage, int corsMerge, int totalNum) {
        if (bannerListener != null) {
            SdkInfo sdkInfo = createSdkInfoDetailed(mBannerCodeID, AD_POSITION_CONFIG, 3, totalNum);
            sdkInfo.setRequestTimes(corsMerge);
            bannerListener.adFail(sdkInfo, AD_POSITION_CONFIGID, timeout, errorMessage);
        }
    }

    /**
     * Interstitial and draw failures both go to interactionListener; only the third
     * createSdkInfoDetailed argument, 4 or 5, tells them apart.
     */
    public void reportInterstitialFail(int AD_POSITION_CONFIG, int POSITION_CONFIG_ID, long timeout, String mInterstitialCodeID, String errorMessage, int corsMerge, int totalNum) {
        if (interactionListener != null) {
            SdkInfo sdkInfo = createSdkInfoDetailed(mInterstitialCodeID, AD_POSITION_CONFIG, 4, totalNum);
            sdkInfo.setRequestTimes(corsMerge);
            interactionListener.startRequestAd(POSITION_CONFIG_ID, sdkInfo, corsMerge);
            interactionListener.adFail(sdkInfo, POSITION_CONFIG_ID, errorMessage);
        }
    }

    public void reportDrawFail(int AD_POSITION_CONFIG, int POSITION_CONFIG_ID, long timeout, String mDrawCodeID, String errorMessage, int corsMerge, int totalNum) {
        if (interactionListener != null) {
            SdkInfo sdkInfo = createSdkInfoDetailed(mDrawCodeID, AD_POSITION_CONFIG, 5, totalNum);
            sdkInfo.setRequestTimes(corsMerge);
            interactionListener.startRequestAd(POSITION_CONFIG_ID, sdkInfo, corsMerge);
            interactionListener.adFail(sdkInfo, POSITION_CONFIG_ID, errorMessage);
        }

    }

    @Override
    public void getRewardVideo(int AD_POSITION_CONFIG, int POSITION_CONFIGID, long timeout, String mRewardCodeID, String userID, String extra, int orientation, int corsMerge, int totalNum) {
        if (rewardVideoListener != null) {
            SdkInfo sdkInfo = createSdkInfoDetailed(mRewardCodeID, AD_POSITION_CONFIG, 6, totalNum);
            sdkInfo.setRequestTimes(corsMerge);
            rewardVideoListener.adFail(sdkInfo, POSITION_CONFIGID, timeout, "");
        }
    }

    /**
     * Request times come from corsMerge2; the message is the caller's.
     */
    public void reportRewardVideoFailWithMessage(int AD_POSITION_CONFIG, int POSITION_CONFIGID, long timeout, String mRewardCodeID, String userID, String extra, int corsMerge, String errorMessage, int corsMerge2, int totalNum) {
        if (rewardVideoListener != null) {
            SdkInfo sdkInfo = createSdkInfoDetailed(mRewardCodeID, AD_POSITION_CONFIG, 6, totalNum);
            sdkInfo.setRequestTimes(corsMerge2);
            rewardVideoListener.adFail(sdkInfo, POSITION_CONFIGID, timeout, errorMessage);
        }
    }

    @Override
    public void getIconAd(int AD_POSITION_CONFIG, int POSITION_CONFIGID, long timeout, String thirdAdId, View adView, int adPosition, int corsMerge) {
        if (iconListener != null) {
            SdkInfo sdkInfo = createSdkInfo(thirdAdId, AD_POSITION_CONFIG);
            sdkInfo.setRequestTimes(adPosition);
            iconListener.adFail(sdkInfo, POSITION_CONFIGID, "AD_EMPTY");
        }
    }

    @Override
    public String getSdkVersion() {
        return "";
    }

    @Override
    public String getSource() {
        return "AD_EMPTY";
    }
}
