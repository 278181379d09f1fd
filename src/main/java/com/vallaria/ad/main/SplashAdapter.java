/*
 * Wraps an optional IAdSplashListener and forwards each splash callback to it, with null checks so
 * a missing listener is harmless. Show, click and ready events also go to the global event
 * listener from AdFactory.getEventListener(). Request, tick, dismiss and fail events go only to
 * the wrapped listener.
 */
package com.vallaria.ad.main;

import android.view.View;

import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.AdFactory;

public class SplashAdapter implements IAdSplashListener {

    private IAdSplashListener mAdSplashListener;

    /**
     * Leaves the wrapped listener null, so an instance built this way only produces the global
     * event reports unless a subclass overrides methods.
     */
    protected SplashAdapter() {
    }

    public SplashAdapter(IAdSplashListener adSplashListener) {
        mAdSplashListener = adSplashListener;
    }

    @Override
    public boolean adReadyShow(int mAdSource, SdkInfo sdkInfo) {
        if (mAdSplashListener != null) {
            return mAdSplashListener.adReadyShow(mAdSource, sdkInfo);
        }
        // With no wrapped listener, showing is allowed by default.
        return true;
    }

    @Override
    public void startRequestAd(int mAdSource, SdkInfo sdkInfo, int requestTimes) {
        if (mAdSplashListener != null) {
            mAdSplashListener.startRequestAd(mAdSource, sdkInfo, requestTimes);
        }
    }

    @Override
    public void adShow(int mAdSource, SdkInfo sdkInfo) {
        if (mAdSplashListener != null) {
            mAdSplashListener.adShow(mAdSource, sdkInfo);
        }

        // Reported after the wrapped listener, so the app callback runs first; the global listener
        // is looked up on each event rather than cached here.
        if (AdFactory.getEventListener()!=null){
            AdFactory.getEventListener().onAdShow( mAdSource,  sdkInfo);
        }


    }

    @Override
    public void adClick(int mAdSource, SdkInfo sdkInfo) {
        if (mAdSplashListener != null) {
            mAdSplashListener.adClick(mAdSource, sdkInfo);
        }
        if (AdFactory.getEventListener()!=null){
            // Clicks reach the global listener through onAdClick2, not a method named after
            // adClick.
            AdFactory.getEventListener().onAdClick2( mAdSource,  sdkInfo);
        }

    }

    @Override
    public void adTick(int mAdSource, SdkInfo sdkInfo, View splashView, Long tick) {
        if (mAdSplashListener != null) {
            mAdSplashListener.adTick(mAdSource, sdkInfo, splashView, tick);
        }

    }

    @Override
    public void adReady(int mAdSource, SdkInfo sdkInfo) {
        if (mAdSplashListener != null) {
            mAdSplashListener.adReady(mAdSource, sdkInfo);
        }

        if (AdFactory.getEventListener()!=null){
            AdFactory.getEventListener().onAdLoaded( mAdSource,  sdkInfo);
        }

    }

    @Override
    public void adDismissed(int mAdSource, boolean clickFlag, SdkInfo sdkInfo) {
        if (mAdSplashListener != null) {
            mAdSplashListener.adDismissed(mAdSource, clickFlag, sdkInfo);
        }
    }

    @Override
    public void adFail(int mAdSource, SdkInfo sdkInfo, String message) {
        if (mAdSplashListener != null) {
            mAdSplashListener.adFail(mAdSource, sdkInfo, message);
        }
    }
}
