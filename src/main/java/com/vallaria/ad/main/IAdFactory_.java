package com.vallaria.ad.main;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vallaria.ad.bean.AdResult;

import java.util.Map;

/**
 * One ad source (an SDK) as the layer asks it for ads. BaseAdFactory implements it, and each
 * source's factory extends that; EmptyAdFactory answers every request with a failure.
 */
public interface IAdFactory_ {
    String getSdkVersion();

    /** Name of the source, e.g. "GRO_MORE". */
    String getSource();

    /** Points the factory at its slot of the request's results; slot 0 is the primary source. */
    void setConfig(SparseArray<AdResult> adResults, int position);

    void setAdView(IAdView adView);

    void setUserId(String userId);

    void setAdBannerListener(IAdBannerListener_ listener);

    void setAdInteractionListener(IAdInteractionListener listener);

    void setAdSplashListener(IAdSplashListener listener);

    void setAdRewardVideoListener(IAdRewardVideoListener_ listener);

    void setAdVideoListener(IAdVideoListener listener);

    void setAdIconListener(IAdIconListener_ listener);

    void setSkipTime(int skipTime);

    void setCustomData(Map<String, String> customData);

    /**
     * The SDK timeout of the next requests. Sources take the timeout with each request
     * (getSplashAd's timeOut), so by default nothing is kept.
     */
    default void setTimeOut(int timeOutMillis) {
    }

    void getSplashAd(int position, int adType, long requestId, String adPlaceId, ViewGroup container,
                     View skipContainer, double heightPercent, boolean longTimeOut, int timeOut, int requestTimes,
                     int requestType);

    void getSplashAd(Activity activity, int position, int adType, long requestId, String adPlaceId,
                     ViewGroup container, View skipContainer, double heightPercent, boolean longTimeOut, int timeOut,
                     int requestTimes, int requestType);

    /**
     * The splash request of one configured source, as AdFactory.loadSplashAd makes it: order is
     * the source's 1-based place among those asked, passed on as the request count. The start time
     * is the layer's, and the source stamps its own.
     */
    default void getSplash(int position, int requestCode, long requestId, String adPlaceId, long startTime,
                           Activity activity, ViewGroup container, View bottomView, double heightPercent,
                           long timeOutMillis, int order, int requestPlace) {
        getSplashAd(activity, position, requestCode, requestId, adPlaceId, container, bottomView, heightPercent,
                false, (int) timeOutMillis, order, requestPlace);
    }

    /** The older splash path; sources without it report nothing. */
    default void getBaseSplashAd(int position, int adType, long requestId, String adPlaceId, ViewGroup container,
                                 View skipContainer, double heightPercent, int requestTimes, int requestType) {
    }

    void getBanner(int position, int adType, long requestId, String adPlaceId, ViewGroup container, int width,
                   int height, int requestTimes, int requestType);

    void getInteraction(int position, int adType, long requestId, String adPlaceId, int requestTimes,
                        int requestType);

    void getInteraction2(int position, int adType, long requestId, String adPlaceId, int requestTimes,
                         int requestType);

    void getRewardVideo(int position, int adType, long requestId, String adPlaceId, String userChannelId,
                        String lookName, int lookTime, int requestTimes, int requestType);

    void getRewardVideo(int position, int adType, long requestId, String adPlaceId, String userChannelId,
                        String lookName, int lookTime, boolean isFullScreen, int requestTimes, int requestType);

    void getExpressAd(int position, int adType, long requestId, String adPlaceId, int adCount, int adWidth,
                      int requestTimes, int requestType);

    void getDrawExpressAd(int position, int adType, long requestId, String adPlaceId, int adCount, int adWidth,
                          int requestTimes, int requestType);

    void getNativeAd(int position, int adType, long requestId, int adCount, String adPlaceId, int requestTimes,
                     int requestType);

    void getNativeAd2(int position, int adType, long requestId, int adCount, String adPlaceId, int requestTimes,
                      int requestType);

    void getIconAd(int position, int adType, long requestId, String adPlaceId, View container, int requestTimes,
                   int requestType);

    void resume();

    void destroy();
}
