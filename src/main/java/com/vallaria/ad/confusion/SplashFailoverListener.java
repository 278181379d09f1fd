/*
 * Listens to the first splash source that SplashSourceCallback starts. Shows and clicks are
 * counted and passed on to the outer listener. A failure either starts the second configured
 * source or, when there is none or the time budget is spent, is reported outward. The fallback
 * gets a SplashShowListener, which does not retry, so at most two sources are tried per request.
 * Request details such as container, activity and timeout are read from the parent callback.
 */
package com.vallaria.ad.confusion;

import com.vallaria.ad.bean.AdConfigListBean;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdFactory_;
import com.vallaria.ad.main.IAdSplashListener;
import com.vallaria.ad.main.SplashAdapter;
import com.vallaria.ad.utils.AdQuotaManager;
import com.vallaria.ad.utils.AnalysisUtils;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.List;

class SplashFailoverListener extends SplashAdapter {
    final SplashSourceCallback parent;
    final AdConfigListBean bean;
    /**
     * Holds the number of candidate configs, not an ad id; SplashSourceCallback passes the list
     * size here.
     */
    final int adId;
    final List configs;

    SplashFailoverListener(SplashSourceCallback callback, IAdSplashListener splashListener, AdConfigListBean bean, int adId, List list) {
        super(splashListener);
        this.parent = callback;
        this.bean = bean;
        this.adId = adId;
        this.configs = list;
    }

    @Override
    public void adShow(int code, SdkInfo sdkInfo) {
        super.adShow(code, sdkInfo);
        AnalysisUtils.addStatistics(parent.adId, bean.getAdId(), 11);
        AdQuotaManager.recordAdAction(parent.factory.context, 1, bean.getAdSourceId(), 1);
    }

    @Override
    public void adFail(int code, SdkInfo sdkInfo, String errorMsg) {
        String TAG = "SplashActivity";
        LogUtil.logError(TAG, "请求失败 ：" + errorMsg);
        // Falls back only when a second config exists and either no timeout is set or time
        // remains. E.g. with a 3000 ms timeout, a failure 1200 ms after the start retries, while
        // one at 3500 ms is reported.
        if (adId > 1 && (parent.timeoutMillis <= 0 || Math.abs(System.currentTimeMillis() - parent.requestStartTime) < parent.timeoutMillis)) {
            // Index 1 is the next candidate in the order SplashSourceCallback built; entries after
            // it are never tried.
            AdConfigListBean adConfigListBean = (AdConfigListBean) configs.get(1);
            LogUtil.logError(TAG, "请求失败，开始请求广告源：" + adConfigListBean.getAdSourceId() + ", adId = " + parent.adId);
            IAdFactory_ adFactory = parent.factory.getAdFactory(adConfigListBean.getAdSourceId());
            if (parent.factory.splashListener != null) {
                parent.factory.splashListener.startRequestAd(code, new SdkInfo(adFactory.getSdkVersion(), adFactory.getSource(), adConfigListBean.getAdPlaceId(), parent.adId, parent.noticeType, parent.dialogAction), 2);
            }
            // The fallback's events go to a SplashShowListener, which reports a failure outward
            // instead of retrying.
            adFactory.setAdSplashListener(new SplashShowListener(this, parent.factory.splashListener, adConfigListBean));
            try {
                // The fallback passes 2 to startRequestAd and in this argument slot, where the
                // first attempt passes 1.
                adFactory.getSplashAd(parent.activity, parent.adId, code, parent.requestId, adConfigListBean.getAdPlaceId(), parent.container, parent.skipView, parent.screenRatio, adId == 1, parent.displayMode, 2, parent.adType);
                // Recorded only after getSplashAd returns without throwing.
                AdQuotaManager.recordAdAction(parent.factory.context, 1, adConfigListBean.getAdSourceId(), 2);
            } catch (Exception e) {
                LogUtil.logError(parent.factory.logTag, "getSplash Exception : " + e);
                if (parent.factory.splashListener != null) {
                    SdkInfo info = null;
                    if (adFactory != null && adConfigListBean != null) {
                        info = new SdkInfo(adFactory.getSdkVersion(), adFactory.getSource(), adConfigListBean.getAdPlaceId(), parent.adId,
                                parent.noticeType, parent.dialogAction);
                    } else {
                        info = new SdkInfo("", "", "", parent.adId, parent.noticeType, parent.dialogAction);
                    }
                    parent.factory.splashListener.adFail(code, info, e.getMessage());
                }
            }
        } else {
            LogUtil.logError(TAG, configs.size() > 1 ? "请求失败，但是已经超时，不再请求下一个" : "请求失败，但是没有其他广告源");
            // Notice type and dialog action from the request are copied onto the failure before it
            // is passed outward.
            if (sdkInfo != null) {
                sdkInfo.setNoticeType(parent.noticeType);
                sdkInfo.setDialogAction(parent.dialogAction);
            }
            if (parent.factory.splashListener != null) {
                parent.factory.splashListener.adFail(code, sdkInfo, errorMsg);
            }
            AnalysisUtils.addStatistics(parent.adId, -3, 14);
        }
    }

    @Override
    public void adClick(int code, SdkInfo sdkInfo) {
        if (sdkInfo != null) {
            sdkInfo.adClick();
            sdkInfo.setNoticeType(parent.noticeType);
            sdkInfo.setDialogAction(parent.dialogAction);
        }
        // The click count is read after adClick() is called on sdkInfo. A count of 1 records
        // action 3; a higher count records action 4 only when isOverClickTimes says so. A null
        // sdkInfo skips quota recording but is still forwarded.
        if (sdkInfo != null && sdkInfo.getClickTimes() == 1) {
            AdQuotaManager.recordAdAction(parent.factory.context, 1, bean.getAdSourceId(), 3);
        } else if (sdkInfo != null && AdQuotaManager.isOverClickTimes(parent.factory.context, 1, bean.getAdSourceId(), sdkInfo.getClickTimes())) {
            AdQuotaManager.recordAdAction(parent.factory.context, 1, bean.getAdSourceId(), 4, sdkInfo.getClickTimes());
        }
        super.adClick(code, sdkInfo);
    }
}
