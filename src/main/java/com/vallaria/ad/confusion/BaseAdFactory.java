/*
 * Base for ad-source factories. It holds the context, the per-request config and the listeners
 * that callers attach, and gives each ad format's request method a no-op default that subclasses
 * override. setConfig records which ad id belongs to which position, so recordStatistics can
 * report events against it later. For splash ads, startCountdown shows the skip view and ticks
 * once a second on the main thread. The countdown ends in dismissAd when time runs out, or in
 * dismissAdWithFlag with true when skip is tapped, and destroy disposes it. Dismissal reaches the
 * splash listener only while isContextInvalid is false.
 */
package com.vallaria.ad.confusion;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.vallaria.ad.bean.AdResult;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdBannerListener_;
import com.vallaria.ad.main.IAdFactory_;
import com.vallaria.ad.main.IAdIconListener_;
import com.vallaria.ad.main.IAdInteractionListener;
import com.vallaria.ad.main.IAdRewardVideoListener_;
import com.vallaria.ad.main.IAdSplashListener;
import com.vallaria.ad.main.IAdVideoListener;
import com.vallaria.ad.main.IAdView;
import com.vallaria.ad.utils.AnalysisUtils;
import com.vallaria.ad.utils.CircleBarView;
import com.vallaria.yoyoplat.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class BaseAdFactory implements IAdFactory_ {
    protected Context context;
    /**
     * Maps an ad position id to its ad id. setConfig fills it and recordStatistics reads it,
     * falling back to 0 for an unknown key.
     */
    protected SparseArray<Long> adIds = new SparseArray<>();
    protected SparseArray<AdResult> adResults;
    protected int position;
    protected int resultKey;
    //IADFactory接口数据
    protected IAdBannerListener_ bannerListener;
    protected IAdInteractionListener interactionListener;
    protected IAdSplashListener splashListener;
    protected IAdRewardVideoListener_ rewardVideoListener;
    protected IAdVideoListener videoListener;
    protected IAdIconListener_ iconListener;
    protected IAdView adView;
    protected IAdView nativeListener;
    /**
     * True only when setConfig was given position 0.
     */
    protected boolean isPrimary = true;
    public String userId = "";
    private int skipTime;
    private Map<String, String> customData;
    /**
     * The one live countdown subscription. startCountdown replaces it, and the skip tap, the final
     * tick and destroy each dispose it.
     */
    private Disposable countdownDisposable;
    private boolean isCountingDown;
    protected RewardVideoAD rewardVideoAd;

    public BaseAdFactory(Context context) {
        this.context = context;
    }

    /**
     * A null context, or an Activity that is finishing, is invalid; above API 17 (JELLY_BEAN_MR1)
     * a destroyed Activity is invalid too. Any non-Activity context counts as valid.
     */
    public boolean isContextInvalid() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return context == null || context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
        } else {
            return context == null || context instanceof Activity && ((Activity) context).isFinishing();
        }
    }

    public SdkInfo createBaseSdkInfo() {
        return new SdkInfo(getSdkVersion(), getSource());
    }

    public SdkInfo createSdkInfo(String adSourceCode, int adId) {
        return new SdkInfo(getSdkVersion(), getSource(), adSourceCode, adId);
    }

    public SdkInfo createSdkInfoDetailed(String adSourceCode, int adId, int noticeType, int dialogAction) {
        return new SdkInfo(getSdkVersion(), getSource(), adSourceCode, adId, noticeType, dialogAction);
    }

    /**
     * Returns the Application for either kind of context. Any other Context, or null, fails both
     * instanceof checks and throws IllegalArgumentException.
     */
    public Context getContext() {
        if (context instanceof Activity)
            return ((Activity) context).getApplication();
        else if (context instanceof Application)
            return context;
        throw new IllegalArgumentException("context must is Activity or Application");
    }

    @Override
    public void setConfig(SparseArray<AdResult> adResults, int position) {
        // If adResults is null or has no entry at position, the exception is swallowed before any
        // field is set, so the factory keeps its previous config.
        try {
            // The key is the entry's position id, not the position argument; recordStatistics
            // later looks up by whatever key its caller passes.
            this.adIds.put(adResults.get(position).getAdPositionId(), adResults.get(position).getAdId());
            this.isPrimary = position == 0;
            this.position = position;
            this.resultKey = position;
            this.adResults = adResults;
        } catch (Exception e) {

        }
    }

    @Override
    public void setAdView(IAdView adView) {
        // A null view is ignored, so an earlier one stays. The same object serves as both adView
        // and nativeListener.
        if (adView != null) {
            this.adView = adView;
            this.nativeListener = adView;
        }
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setAdBannerListener(IAdBannerListener_ listener) {
        // As with every listener setter here, a null listener leaves the previous one in place, so
        // these setters cannot clear a listener.
        if (listener != null) {
            this.bannerListener = listener;
        }
    }

    @Override
    public void setAdInteractionListener(IAdInteractionListener listener) {
        if (listener != null) {
            this.interactionListener = listener;
        }
    }

    @Override
    public void setAdSplashListener(IAdSplashListener listener) {
        if (listener != null) {
            this.splashListener = listener;
        }
    }

    @Override
    public void setAdRewardVideoListener(IAdRewardVideoListener_ listener) {
        if (listener != null) {
            this.rewardVideoListener = listener;
        }
    }

    @Override
    public void setAdVideoListener(IAdVideoListener listener) {
        if (listener != null) {
            this.videoListener = listener;
        }
    }

    @Override
    public void setAdIconListener(IAdIconListener_ listener) {
        if (listener != null) {
            this.iconListener = listener;
        }
    }

    /**
     * No-op default: a source that does not override this never answers, so no listener callback
     * fires for the request.
     */
    @Override
    public void getSplashAd(int position, int adType, long requestId, String uuid,
                            ViewGroup container, View skipContainer, double screenRatio, boolean isFailover, int displayMode, int timeoutMillis, int showType) {
    }

    @Override
    public void getSplashAd(Activity activity, int position, int adType, long requestId, String uuid, ViewGroup container, View skipContainer,
                            double screenRatio, boolean isFailover, int displayMode, int timeoutMillis, int showType) {
    }

    @Override
    public void getBanner(int dialogShowCount, int position, long requestId, String uuid, ViewGroup container, int bannerAdWidth, int bannerAdHeight, int refreshTime, int timeoutMillis) {

    }

    @Override
    public void getInteraction(int interactionAdWidth, int position, long requestId, String uuid, int adType,
                               int timeoutMillis) {

    }

    @Override
    public void getInteraction2(int interactionAdWidth, int position, long requestId, String uuid, int adType,
                                int timeoutMillis) {

    }

    @Override
    public void getRewardVideo(int position, int adType, long requestId, String uuid, String customData, String flowGroupId,
                               int timeoutMillis, int viewX, int viewY) {

    }

    @Override
    public void getRewardVideo(int position, int adType, long requestId, String uuid, String customData, String flowGroupId, int timeoutMillis,
                               boolean isDirectHttp, int viewX, int viewY) {

    }

    @Override
    public void getExpressAd(int interactionAdWidth, int position, long requestId, String uuid,
                             int adType, int timeoutMillis, int viewX, int viewY) {

    }

    @Override
    public void getDrawExpressAd(int interactionAdHeight, int position, long requestId, String uuid,
                                 int adType, int timeoutMillis, int viewX, int viewY) {

    }

    @Override
    public void getNativeAd(int position, int adType, long requestId, int displayMode, String uuid, int timeout, int width) {

    }

    @Override
    public void getNativeAd2(int position, int adType, long requestId, int displayMode, String uuid, int timeout, int width) {

    }

    @Override
    public void getIconAd(int iconAdWidth, int position, long requestId, String uuid, View container, int timeoutMillis, int adType) {

    }

    @Override
    public void resume() {

    }

    /**
     * Only the countdown is released here, so a subclass that overrides destroy without calling
     * this leaves pending ticks running.
     */
    @Override
    public void destroy() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    protected void dismissAd(int requestType, String uuid, int position) {
        this.dismissAdWithFlag(requestType, false, uuid, position);
    }

    /**
     * Notifies only when a splash listener is set and the context is still usable, so a dismissal
     * after the Activity finishes is dropped. directFlag is true for a skip tap and false for the
     * timed end.
     */
    protected void dismissAdWithFlag(int requestType, boolean directFlag, String uuid, int position) {
        if (splashListener != null) {
            if (!isContextInvalid()) {
                SdkInfo sdkInfo = new SdkInfo(getSdkVersion(), getSource(), uuid, position);
                sdkInfo.setAdType(1);
                splashListener.adDismissed(requestType, directFlag, sdkInfo);
            }
        }
    }

    protected void startCountdown(int requestType, int position, View skipContainer, String uuid) {
        isCountingDown = false;
        // Without a skip view there is no countdown at all, and so no timed dismissal either.
        if (skipContainer == null) {
            return;
        }

        skipContainer.setVisibility(View.VISIBLE);
        // A skip tap stops the timer first, so the final tick cannot dismiss a second time. It
        // then records event 6 against position and dismisses with directFlag true.
        skipContainer.setOnClickListener(v -> {
            if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
            recordStatistics(position, 6);
            this.dismissAdWithFlag(requestType, true, uuid, position);
        });
        LogUtil.logError("skipTime = " + skipTime);
        // A skipTime of 0 or less falls back to five seconds; e.g. skipTime 3 gives three ticks
        // and a bar given 3000 ms.
        int seconds = skipTime > 0 ? skipTime : 5;
        if (skipContainer instanceof CircleBarView) {
            ((CircleBarView) skipContainer).setProgressNum(100, seconds * 1000);
        }
        // intervalRange(1, seconds, 1, 1, SECONDS) emits 1 to seconds, one per second after a
        // one-second delay, delivered on the main thread. With 5 seconds, adTick reports 4, 3, 2,
        // 1, 0 remaining; on the value 5 the timer is disposed and dismissAd is called with
        // directFlag false.
        countdownDisposable = Observable
                .intervalRange(1, seconds, 1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (splashListener != null) {
                        splashListener.adTick(requestType, new SdkInfo(getSdkVersion(), getSource()), skipContainer, seconds - aLong);
                    }
                    if (aLong >= seconds) {
                        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                            countdownDisposable.dispose();
                        }
                        this.dismissAd(requestType, uuid, position);
                    }
                });
    }

    protected void recordStatistics(int requestType, int adType) {
        // Looks up the ad id with requestType as the key, so the caller's argument must be a key
        // stored by setConfig (startCountdown passes position). An unknown key reports 0.
        AnalysisUtils.addStatistics(requestType, this.adIds.get(requestType, Long.valueOf(0)), adType);
    }

    public int getSkipTime() {
        return skipTime;
    }

    @Override
    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public Map<String, String> getCustomData() {
        return customData;
    }

    @Override
    public void setCustomData(Map<String, String> customData) {
        this.customData = customData;
    }
}
