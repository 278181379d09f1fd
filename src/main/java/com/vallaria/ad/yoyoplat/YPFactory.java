/*
 * Loads ads from the YOYO_PLAT source through AdLoader and reports results to the listeners
 * inherited from EmptyAdFactory. All three splash entry points go through loadSplashAd, which
 * turns the first returned ad into a full-size image loaded with Glide, starts the skip countdown
 * once the image is ready and puts the image into the container when allowed. Native requests wrap
 * every returned ad in a PlatformAd and either hand the list to adView when isPrimary is set or
 * store it in adResults. Express and banner requests report "not support" at once. Each request
 * stores its loader in a field so that destroy can release it, and a new request of the same kind
 * replaces the earlier loader.
 */
package com.vallaria.ad.yoyoplat;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.EmptyAdFactory;
import com.vallaria.ad.main.IAdClick;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.AnalysisUtils;
import com.vallaria.ad.utils.CircleBarView;
import com.vallaria.ad.utils.ListUtils;
import com.vallaria.yoyoplat.ad.AdLoader;
import com.vallaria.yoyoplat.ad.AdClickActions;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * YOYO_PLAT 广告
 */
public class YPFactory  extends EmptyAdFactory {
    private final int retryLimit = 6;
    /**
     * Replaced on every getNativeAd call; only the latest loader is released by destroy.
     */
    private AdLoader nativeLoader;
    /**
     * Replaced on every splash request; only the latest loader is released by destroy.
     */
    private AdLoader splashLoader;

    public YPFactory(Context context) {
        super(context);
    }

    @Override
    public void getBaseSplashAd(int position, int type, long requestId, String placeId, ViewGroup adContainer, View skipView,
                                double rate, int requestTimes, int carrierType) {
        // Passing isBase as true makes the image always go into the container, without asking
        // splashListener.adReadyShow.
        loadSplashAd(null, true, position, type, requestId, placeId, adContainer, skipView , rate, false, requestTimes, carrierType);
    }

    @Override
    public void getSplashAd(int position, int type, long requestId, String placeId, ViewGroup adContainer, View skipView,
                            double rate, boolean isShow, int timeOut, int requestTimes, int carrierType) {
        loadSplashAd(null, false, position, type, requestId, placeId, adContainer, skipView, rate, isShow, requestTimes, carrierType);
    }

    @Override
    public void getSplashAd(Activity activity, int position, int type, long requestId, String placeId, ViewGroup adContainer,
                            View skipView, double rate, boolean isShow, int timeOut, int requestTimes, int carrierType) {
        loadSplashAd(activity, false, position, type, requestId, placeId, adContainer, skipView, rate, isShow, requestTimes, carrierType);
    }

    /**
     * Builds the splash request, then requestAd starts it; every later step runs in the loader
     * callbacks. The activity, isShow and timeout values from the callers are not used in the
     * body.
     */
    public void loadSplashAd(Activity activity, boolean isBase, int index, int type, long requestId, String placeId, ViewGroup adContainer,
                             View skipView, double rate, boolean isShow, int requestTimes, int carrierType) {
        LogUtil.logError("LogUtil", "getSplashAd position = " + index);
        // Stops before any SdkInfo, view or loader is created when the context is already gone.
        if (isContextInvalid()) {
            LogUtil.logError("LogUtil" ,"getSplashAd isDestroyed");
            return;
        }
        final SdkInfo info = createSdkInfoDetailed(placeId, index, 1, carrierType);
        info.setRequestTimes(requestTimes);
        // The skip view is made visible and filled to full progress before the request, so it
        // shows even before an ad arrives.
        if (skipView != null) {
            skipView.setVisibility(View.VISIBLE);
            if (skipView instanceof CircleBarView) ((CircleBarView) skipView).setProgress(100);
        }
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // placeId is read as "appId_slotId": "123_456" gives app 123 and slot 456, and "123" alone
        // gives slot 10001. Each part must be a decimal integer or Integer.valueOf throws
        // NumberFormatException.
        String[] str = placeId.split("_");
        int app_id = Integer.valueOf(str[0]);
        splashLoader = new AdLoader(context, app_id, str.length > 1 ? Integer.valueOf(str[1]) : 10001, requestId);
        splashLoader.setListener(new AdLoader.AdLoadListener() {

            @Override
            public void onSuccess(List<AdClickActions> list) {
                // The result arrives asynchronously, so the context is checked again before any
                // view or listener is touched.
                if(isContextInvalid()){
                    LogUtil.logError("LogUtil","getSplashAd isDestroyed2");
                    return;
                }
                if (!ListUtils.isEmpty(list)) {
                    // adReady fires as soon as data exists, before the image has been fetched or
                    // shown.
                    if (splashListener != null) splashListener.adReady(type, info);
                    // Only the first ad is used; any further entries are ignored.
                    AdClickActions adData = list.get(0);
                    adData.setRequestId(requestId);
                    PlatformAd platformAd = new PlatformAd(adData, placeId, new IAdClick() {

                        @Override
                        public void onAdShow() {
                            LogUtil.logError("LogUtil", "yoyo ad yp show");
                        }

                        @Override
                        public void onAdClick(View v) {
                            recordStatistics(index, 5);
                            if (splashListener != null) splashListener.adClick(type, info);
                        }
                    });
                    LogUtil.logError("LogUtil", "yoyo ad yp success main");
                    recordStatistics(index, 3);
                    // Binds click handling to the container and image before display, so clicks
                    // reach the IAdClick above.
                    platformAd.onAdClicked(adContainer, imageView);
                    Glide.with(getContext()).load(platformAd.getImgUrl1()).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // A failed image fetch is reported as a render failure, but only while
                            // the context is still valid.
                            if (splashListener != null && !isContextInvalid()) splashListener.adFail(type, info, "渲染失败");
                            // Returning false lets Glide go on with its default failure handling
                            // for the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Exposure, the adShow event and the countdown all depend on a
                            // non-null skip view; without one the image is still displayed but
                            // none of these happen.
                            if(skipView != null) {
                                skipView.setVisibility(View.VISIBLE);
                                platformAd.exposure(adContainer);
                                if (splashListener != null) splashListener.adShow(type, info);
                                startCountdown(type, index, skipView, placeId);
                                // The progress animation lasts getSkipTime seconds in
                                // milliseconds, or 5000 ms when that is zero or less; for example
                                // a skip time of 3 gives 3000 ms.
                                if (skipView instanceof CircleBarView) {
                                    ((CircleBarView) skipView).setProgressNum(100, getSkipTime() > 0 ? getSkipTime() * 1000 : 5000);
                                    ((CircleBarView) skipView).anim.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            LogUtil.logError("LogUtil", "onAnimationEnd: 自定义广告请求完成");
                                            // When the ring animation ends the ad is dismissed, so
                                            // the timing above also sets how long the splash
                                            // stays.
                                            dismissAd(type, placeId, index);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                }
                            }
                            // Returning false lets Glide still set the drawable on the ImageView.
                            return false;
                        }
                    }).into(imageView);
                    // Runs right after the Glide load has started, so the empty ImageView may
                    // enter the container before its image arrives. It is attached for base
                    // requests, when no listener exists, or when adReadyShow returns true.
                    if (isBase || splashListener == null || splashListener.adReadyShow(type, info)) {
                        recordStatistics(index, 11);
                        adContainer.removeAllViews();
                        adContainer.addView(imageView);
                    }
                } else {
                    LogUtil.logError("LogUtil", "yoyo ad yp fail");
                    recordStatistics(index, 4);
                    // An empty result counts as a failure, reported only while the context is
                    // valid.
                    if (splashListener != null && !isContextInvalid()) splashListener.adFail(type, info, "no adv");
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                LogUtil.logError("LogUtil", "yoyo ad yp fail");
                recordStatistics(index, 4);
                // The loader's code and message are joined into the failure text passed to the
                // listener.
                if (splashListener != null && !isContextInvalid()) splashListener.adFail(type, info, "错误码:" + code + "  错误原因:" + msg);
            }
        });
        splashLoader.requestAd();
    }

    @Override
    public void getNativeAd(final int position, final int type, final long requestId, int keyId, final String placeId, int num,
                            final int carrierType) {
        LogUtil.logError("LogUtil", "start yoyo ad yp position = " + position + ", adPlaceId = " + placeId);
        if(isContextInvalid()){
            return;
        }
        // This SdkInfo goes with the batch success and failure events, while each ad below gets
        // its own.
        final SdkInfo info = createSdkInfoDetailed(placeId, position, 2, carrierType);
        info.setRequestTimes(num);
        String[] str = placeId.split("_");
        int app_id = Integer.valueOf(str[0]);
        nativeLoader = new AdLoader(context, app_id, str.length > 1 ? Integer.valueOf(str[1]) : 10001, requestId);
        nativeLoader.setListener(new AdLoader.AdLoadListener() {
            @Override
            public void onSuccess(List<AdClickActions> list) {
                if(isContextInvalid()){
                    return;
                }
                int size = list.size();
                List<YoYoAd> res = new ArrayList<>(size);
                AdClickActions adData;
                // Every returned ad becomes a PlatformAd, and list order is kept in res.
                for (int i = 0; i < size; i++) {
                    // A separate SdkInfo for each ad keeps show and click events from sharing one
                    // object.
                    SdkInfo sdkInfo = createSdkInfoDetailed(placeId, position, 2, carrierType);
                    sdkInfo.setRequestTimes(num);
                    adData = list.get(i);
                    adData.setRequestId(requestId);
                    YoYoAd ad = new PlatformAd(adData, placeId, new IAdClick() {

                        @Override
                        public void onAdShow() {
                            LogUtil.logError("LogUtil", "yoyo ad yp show");
                            if (adView != null) adView.adShow(sdkInfo, type, requestId);
                            // The statistics id comes from adIds for this position, with 0 used
                            // when none is stored.
                            AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 3);
                        }

                        @Override
                        public void onAdClick(View v) {
                            AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 5);
                            if (adView != null) adView.onAdClick(sdkInfo, type, requestId, v);
                        }
                    });
                    res.add(ad);
                }
                // Only a primary request hands results to adView; otherwise they are stored for
                // later use.
                if (isPrimary) {
                    LogUtil.logError("LogUtil", "yoyo ad yp success main");
                    if (adView != null && !isContextInvalid()) {
                        adView.adSuccess(info, type, requestId, res);
                    }
                    AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 11);
                } else {
                    LogUtil.logError("LogUtil", "yoyo ad yp success");
                    // Indexes adResults by the factory's own position field, not by the method's
                    // position parameter.
                    adResults.get(YPFactory.this.position).setList(res);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                LogUtil.logError("LogUtil", "yoyo ad yp fail");
                // Failures on a non-primary request are dropped with no statistics and no listener
                // call.
                if (isPrimary && adView != null && !isContextInvalid()) {
                    AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 4);
                    adView.adFail(info, type, requestId, "错误码:" + code + "  错误原因:" + msg);
                }
            }

        });
        nativeLoader.requestAd();
    }

    @Override
    public void getExpressAd(int position, int type, long requestId, String placeId, int keyId, int width, int requestTimes, int carrierType) {
        // Express ads are not loaded; the failure is reported only when adView is set, and
        // otherwise the call does nothing.
        if (adView != null) {
            SdkInfo info = createSdkInfoDetailed(placeId, position, 2, carrierType);
            info.setRequestTimes(requestTimes);
            adView.adFail(info, type, requestId, "not support");
        }
    }

    @Override
    public void getBanner(int position, int type, long requestId, String placeId, ViewGroup adContainer, int keyId,
                          final int timeOut, int requestTimes, int carrierType) {
        // Banners are rejected the same way, through bannerListener.
        if (bannerListener != null) {
            SdkInfo info = createSdkInfoDetailed(placeId, position, 3, carrierType);
            info.setRequestTimes(requestTimes);
            bannerListener.adFail(info, type, requestId, "not support");
        }
    }

    @Override
    public void destroy() {
        // Releases both loaders if present; an exception from either release is caught and
        // printed, so destroy does not throw it, but a throw from the native release skips the
        // splash release. The fields keep their references afterwards.
        try {
            if (nativeLoader != null) nativeLoader.release();
            if (splashLoader != null) splashLoader.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getSource() {
        return "YOYO_PLAT";
    }

    @Override
    public String getSdkVersion() {
        return "1.1";
    }
}
