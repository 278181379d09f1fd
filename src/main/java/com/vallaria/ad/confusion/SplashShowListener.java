/*
 * Listens to the fallback splash source that SplashFailoverListener starts, reaching the request
 * data through parent.parent, the SplashSourceCallback. It copies the request's notice type and
 * dialog action onto each event and records show and click counts. On failure it reports straight
 * to the factory's splash listener and starts no further source.
 */
package com.vallaria.ad.confusion;

import com.vallaria.ad.bean.AdConfigListBean;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdSplashListener;
import com.vallaria.ad.main.SplashAdapter;
import com.vallaria.ad.utils.AdQuotaManager;
import com.vallaria.ad.utils.AnalysisUtils;

class SplashShowListener extends SplashAdapter {
    final SplashFailoverListener parent;
    final AdConfigListBean bean;

    SplashShowListener(SplashFailoverListener parent, IAdSplashListener splashListener, AdConfigListBean bean) {
        super(splashListener);
        this.parent = parent;
        this.bean = bean;
    }

    @Override
    public void adShow(int code, SdkInfo sdkInfo) {
        // Set before super.adShow so the outer listener receives them.
        if (sdkInfo != null) {
            sdkInfo.setNoticeType(parent.parent.noticeType);
            sdkInfo.setDialogAction(parent.parent.dialogAction);
        }
        super.adShow(code, sdkInfo);
        AnalysisUtils.addStatistics(parent.parent.adId, bean.getAdId(), 11);
        AdQuotaManager.recordAdAction(parent.parent.factory.context, 1, bean.getAdSourceId(), 1);
    }

    @Override
    public void adFail(int code, SdkInfo sdkInfo, String errorMsg) {
        if (sdkInfo != null) {
            sdkInfo.setNoticeType(parent.parent.noticeType);
            sdkInfo.setDialogAction(parent.parent.dialogAction);
        }
        // The failure goes outward and event 14 is recorded with -3; no other source is requested
        // from here.
        if (parent.parent.factory.splashListener != null) {
            parent.parent.factory.splashListener.adFail(code, sdkInfo, errorMsg);
        }
        AnalysisUtils.addStatistics(parent.parent.adId, -3, 14);
    }

    @Override
    public void adClick(int code, SdkInfo sdkInfo) {
        if (sdkInfo != null) {
            sdkInfo.adClick();
            sdkInfo.setNoticeType(parent.parent.noticeType);
            sdkInfo.setDialogAction(parent.parent.dialogAction);
        }
        // Same rule as SplashFailoverListener: a count of 1 records action 3, and a higher count
        // records action 4 only when isOverClickTimes agrees.
        if (sdkInfo != null && sdkInfo.getClickTimes() == 1) {
            AdQuotaManager.recordAdAction(parent.parent.factory.context, 1, bean.getAdSourceId(), 3);
        } else if (sdkInfo != null && AdQuotaManager.isOverClickTimes(parent.parent.factory.context, 1, bean.getAdSourceId(), sdkInfo.getClickTimes())) {
            AdQuotaManager.recordAdAction(parent.parent.factory.context, 1, bean.getAdSourceId(), 4, sdkInfo.getClickTimes());
        }
        super.adClick(code, sdkInfo);
    }
}
