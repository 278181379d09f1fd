package com.vallaria.ad.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.vallaria.ad.bean.SdkInfo;

/**
 * One loaded ad of any source, as the layer hands it to screens. Each SDK wrapper (BaiduAd,
 * GroMoreAd, KsYoYoAd, TencentAd, TouTiaoAd, MbAd, SigmobAd, VivoAdWrapper, PlatformAd) implements
 * it over its own SDK object.
 */
public interface YoYoAd {

    /** Events of one shown ad, keyed by the request that loaded it. */
    interface Callback {
        void adShow(SdkInfo sdkInfo, int adType, long requestId);

        void onAdClick(SdkInfo sdkInfo, int adType, long requestId, View view);

        void adFail(SdkInfo sdkInfo, int adType, long requestId, String message);

        void adDismissed(SdkInfo sdkInfo, int adType, long requestId);

        void onRewardVerify(SdkInfo sdkInfo, int adType, long requestId);
    }

    /** Progress of the app download an ad starts. */
    interface DownloadCallBack {
        /** The ad's landing page asks for a file to be downloaded. */
        void startDownload(String url, String contentDisposition, String mimeType, long contentLength);

        void onStartDownload();

        void onDownloadPaused();

        void onDownloadFailed();

        void onDownloadFinished();

        void onInstalled();
    }

    String getAdPlaceId();

    long getRequestId();

    void setRequestId(long requestId);

    long getRequestSuccessTime();

    void setRequestSuccessTime(long time);

    String getTitle();

    String getDescription();

    String getIconUrl();

    String getImgUrl1();

    String getImgUrl2();

    String getImgUrl3();

    String getBrandName();

    String getEcpm();

    void setEcpm(String ecpm);

    /** 1 for a video ad, otherwise an image ad. */
    int getModel();

    String getActionType();

    Bitmap getLogo();

    String getLogoUrl();

    View getView();

    boolean isNativeExpress();

    void exposure(View view);

    void onAdClicked(ViewGroup container, View... clickViews);

    void bindMediaView(YoYoMediaView mediaView);

    void bindDislike(Activity activity, DislikeInteractionCallback callback);

    void setDownloadCallBack(DownloadCallBack downloadCallBack);

    void addCallback(Callback callback);

    boolean show(Activity activity);

    boolean isValid();

    void release();

    int getSource();

    String getSourceName();

    String getSdkVersion();

    int getAdType();

    void setAdType(int adType);

    SdkInfo getSdkInfo();
}
