package com.vallaria.ad.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vallaria.ad.bean.RequestAdInfo;

/**
 * The ad layer as screens use it: one request method per ad kind. AdFactory implements it by
 * loading the position's config and asking each configured source's factory in turn.
 */
public interface IAdFactory {
    void setAdView(IAdView adView);

    void setUserId(String userId);

    void setAdBannerListener(IAdBannerListener listener);

    void setAdInteractionListener(IAdInteractionListener listener);

    void setAdSplashListener(IAdSplashListener listener);

    void setAdRewardVideoListener(IAdRewardVideoListener listener);

    void setAdIconListener(IAdIconListener_ listener);

    void setAdVideoListener(IAdVideoListener listener);

    void getBaseSplashAd(int position, int requestCode, ViewGroup container, View bottomView, double heightPercent);

    void getBaseSplashAd(int position, int requestCode, ViewGroup container, View bottomView, double heightPercent,
                         int requestPlace);

    void getSplash(int position, int requestCode, ViewGroup container, View bottomView, double heightPercent);

    void getSplash(int position, int requestCode, ViewGroup container, View bottomView, double heightPercent,
                   long sdkTimeOut, int requestSource);

    void getSplash(Activity activity, int position, int requestCode, ViewGroup container, View bottomView,
                   double heightPercent, long sdkTimeOut, int requestSource);

    void getSplash(Activity activity, int position, int requestCode, ViewGroup container, View bottomView,
                   double heightPercent, long sdkTimeOut, int requestSource, int requestPlace);

    void getExpressAd(int position, int requestCode, int viewCount, int viewWidth);

    void getExpressAd(int position, int requestCode, int viewCount, int viewWidth, int requestSource);

    void getExpressAd(int viewCount, RequestAdInfo requestAdInfo);

    void getBanner(int position, int requestCode, ViewGroup container, int width, int height);

    void getBanner(int position, int requestCode, ViewGroup container, int width, int height, int requestSource);

    void getInteraction(int position, int requestCode);

    void getInteraction(int position, int requestCode, int requestSource);

    void getInteraction(RequestAdInfo requestAdInfo);

    void getInteraction2(int position, int requestCode);

    void getInteraction2(int position, int requestCode, int requestSource);

    void getInteraction2(RequestAdInfo requestAdInfo);

    void getIconAd(int position, int requestCode, View view);

    void getIconAd(int position, int requestCode, View view, int adSource);

    void getRewardVideo(int position, int requestCode, String rewardType, String requestId, int rewardNum);

    void getRewardVideo(int position, int requestCode, String rewardType, String requestId, int rewardNum,
                        boolean manual);

    void getRewardVideo(int position, int requestCode, String rewardType, String requestId, int rewardNum,
                        boolean manual, int requestSource);

    void getRewardVideo(String rewardType, String requestId, int rewardNum, boolean manual,
                        RequestAdInfo requestAdInfo);

    void destroy();

    void setSkipTime(int skipTime);

    /** The source is left out of every later request of this factory. */
    void setDisableAdSource(int adSource);
}
