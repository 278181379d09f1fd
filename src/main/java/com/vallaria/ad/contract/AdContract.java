/*
 * Defines the contract between an ad presenter and its view: the presenter sends statistics,
 * binding, ad-config and per-IP show-count requests and reports through callbacks or a returned
 * Disposable, while the view only learns success or failure.
 */
package com.vallaria.ad.contract;

import com.vallaria.ad.main.IAdIpCount;
import com.vallaria.ad.main.IUpdateView;
import com.vallaria.ad.utils.BaseView;
import com.vallaria.ad.yoyo.YoYoLoadListener;

import io.reactivex.disposables.Disposable;

public interface AdContract {

    interface Presenter {

        void addStatistics(String id, IUpdateView updateView);
        void addBounded(boolean isYOYO, String strCreatorCode, String strAccount, String strDid, IUpdateView updateView);
        void qryAdConfigList();
        void addCIpShowCount(long adId);
        void qryCIpShowCount(String cIp, IAdIpCount adIpCount);
        Disposable qryYoyoAdConfig(String adPosition, YoYoLoadListener loadListener);
    }

    interface View extends BaseView {

        void onAdSuccess();
        void onAdFail(String msg);
    }
}
