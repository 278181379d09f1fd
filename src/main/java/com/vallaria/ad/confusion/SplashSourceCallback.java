/*
 * Receives the result of looking up splash ad configs for one request and starts the first source.
 * A failed lookup is handed to an EmptyAdFactory that is created lazily on the factory. A
 * successful one builds an ordered list, drops disabled sources and requests a splash from the
 * first one left, with a SplashFailoverListener that can fall back to the second. The fields
 * capture the request (container, skip view, activity, timeout, start time) so that both failover
 * listeners read the same values.
 */
package com.vallaria.ad.confusion;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vallaria.ad.bean.AdConfigListBean;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdFactory_;
import com.vallaria.ad.main.IAdSource;
import com.vallaria.ad.utils.AdQuotaManager;
import com.vallaria.ad.utils.AnalysisUtils;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SplashSourceCallback implements IAdSource {
    final AdFactory factory;
    final long requestId;
    final int adId;
    final int requestType;
    final ViewGroup container;
    final View skipView;
    final double screenRatio;
    final int adType;
    final String noticeType;
    final String dialogAction;
    /**
     * A value of 0 or less means no time limit on fallback. Otherwise it is compared with the time
     * elapsed since requestStartTime.
     */
    final long timeoutMillis;
    final long requestStartTime;
    final Activity activity;
    final int displayMode;

    SplashSourceCallback(AdFactory adFactory, long requestId, int adId, int requestType, ViewGroup viewGroup,
                         View skipView, double screenRatio, int adType,
                         String noticeType, String dialogAction,
                         long timeoutMillis, long requestStartTime, Activity activity, int displayMode) {
        this.factory = adFactory;
        this.requestId = requestId;
        this.adId = adId;
        this.requestType = requestType;
        this.container = viewGroup;
        this.skipView = skipView;
        this.screenRatio = screenRatio;
        this.adType = adType;
        this.noticeType = noticeType;
        this.dialogAction = dialogAction;
        this.timeoutMillis = timeoutMillis;
        this.requestStartTime = requestStartTime;
        this.activity = activity;
        this.displayMode = displayMode;
    }

    private static final String myTag = "SplashActivity splash";

    @Override
    public void fail(int code, long pid, String msg, String extra) {
        LogUtil.logError(factory.logTag, "getSplash fail = " + requestId);
        AnalysisUtils.addStatistics(adId, -2, 8);
        // The EmptyAdFactory is created once and kept on the factory. Its listener is reset on
        // every failure, so the current splash listener gets the report.
        if (factory.emptyFactory == null) {
            factory.emptyFactory = new EmptyAdFactory();
        }
        factory.emptyFactory.setAdSplashListener(factory.splashListener);
        factory.emptyFactory.reportSplashFail(adId, requestType, requestId, msg, container, skipView, screenRatio, extra, 1, adType);
    }

    @Override
    public void success(List<AdConfigListBean> list) {
        // Replaces the factory's adResults with a fresh, empty array on each successful lookup.
        factory.adResults = new SparseArray<>();
        List<AdConfigListBean> adConfigListBeans = new ArrayList<>();
        // sortAdConfigsByWeight fills adConfigListBeans from list. Its order decides which source
        // is tried first and which is the fallback.
        factory.sortAdConfigsByWeight(list, adConfigListBeans, list.size());
        //去除被排除的AdSource
        if (factory.disabledAdSources.size() > 0) {
            // Removing through the iterator avoids ConcurrentModificationException; null entries
            // are kept.
            Iterator<AdConfigListBean> iterator = adConfigListBeans.iterator();
            while (iterator.hasNext()) {
                AdConfigListBean adConfigListBean = iterator.next();
                if (adConfigListBean != null && factory.disabledAdSources.contains(adConfigListBean.getAdSourceId())) {
                    iterator.remove();
                    LogUtil.logError(factory.logTag, "remove AdSource " + adConfigListBean.getAdSourceId() + ", position =" + adId);
                }
            }
        }

        int size = adConfigListBeans.size();
        if (size > 0) {
            LogUtil.logDebug(factory.logTag, "success adConfigListBeans size = " + size);
            AdConfigListBean adConfigListBean = adConfigListBeans.get(0);
            LogUtil.logError(myTag, "adConfigListBean :" + adConfigListBean.toString());
            LogUtil.logError("SplashActivity", "开始请求广告源：" + adConfigListBean.getAdSourceId() + ", adId = " + this.adId);

            IAdFactory_ adFactory = factory.getAdFactory(adConfigListBean.getAdSourceId());
            // Only this first source is given the factory's skip time and user id.
            adFactory.setSkipTime(factory.skipTime);
            adFactory.setUserId(factory.userId);
            if (factory.splashListener != null) {
                factory.splashListener.startRequestAd(this.requestType, new SdkInfo(adFactory.getSdkVersion(), adFactory.getSource(),
                        adConfigListBean.getAdPlaceId(), this.adId, this.noticeType, this.dialogAction), 1);
            }
            // size becomes the listener's adId field; with a single candidate it never falls back.
            adFactory.setAdSplashListener(new SplashFailoverListener(this, factory.splashListener, adConfigListBean, size, adConfigListBeans));
            try {
                // size == 1 flags the only candidate, and the 1 near the end marks the first
                // attempt, where the fallback passes 2.
                adFactory.getSplashAd(this.activity, this.adId, this.requestType, this.requestId, adConfigListBean.getAdPlaceId(),
                        this.container, this.skipView, this.screenRatio, size == 1, this.displayMode, 1, this.adType);
                // Recorded only when getSplashAd returns without throwing; an exception becomes
                // adFail below.
                AdQuotaManager.recordAdAction(factory.context, 1, adConfigListBean.getAdSourceId(), 2);
            } catch (Exception e) {
                LogUtil.logError(factory.logTag, "getSplash Exception : " + e);
                if (factory.splashListener != null) {
                    SdkInfo info = null;
                    if (adFactory != null && adConfigListBean != null) {
                        info = new SdkInfo(adFactory.getSdkVersion(), adFactory.getSource(), adConfigListBean.getAdPlaceId(), this.adId,
                                this.noticeType, this.dialogAction);
                    } else {
                        info = new SdkInfo("", "", "", this.adId, this.noticeType, this.dialogAction);
                    }
                    factory.splashListener.adFail(this.requestType, info, e.getMessage());
                }
            }
        } else if (factory.splashListener != null) {
            SdkInfo info = new SdkInfo("", "", "", this.adId, this.noticeType, this.dialogAction);
            factory.splashListener.adFail(this.requestType, info, "没有适合的广告来源");
        }
    }
}
