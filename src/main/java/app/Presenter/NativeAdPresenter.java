package app.Presenter;

import android.content.Context;
import android.view.View;

import app.marker.AdEvents;
import app.marker.RequestCallback;

import com.obrinex.fraud.bean.AdConfigBean;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdView;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoAdManager;

import java.util.List;

/**
 * Loads native ads of one ad position through the ad layer and tells the screen: the request's
 * start, its result (the ads, or the reason there are none, with the time it took), and each show
 * and click.
 */
public class NativeAdPresenter implements IAdView {
    private final Context context;
    private final AdConfigBean adConfigBean;
    private final RequestCallback.RequestListener listener;
    private IAdFactory factory;
    private long requestStartTime;

    public NativeAdPresenter(Context context, RequestCallback.RequestListener listener) {
        this(context, null, listener);
    }

    /** For a result page that takes the request's stages as an AdEvents.AdEventListener. */
    public NativeAdPresenter(Context context, AdEvents.AdEventListener listener) {
        this(context, null, new RequestCallback.RequestListener() {
            @Override
            public void onAdLoad(SdkInfo sdkInfo, boolean isSuccess, List<YoYoAd> adList, String failMsg, long costTime) {
                listener.loadAd(sdkInfo, isSuccess, adList, failMsg);
            }

            @Override
            public void onAdShow(SdkInfo sdkInfo, int useType, long costTime) {
                listener.adShow(sdkInfo, useType, costTime);
            }

            @Override
            public void onAdClick(SdkInfo sdkInfo) {
                listener.onAdClick(sdkInfo);
            }

            @Override
            public void onStartRequestAd(int pathType, SdkInfo sdkInfo, int positionId) {
                listener.startRequestAd(pathType, sdkInfo, positionId);
            }
        });
    }

    public NativeAdPresenter(Context context, AdConfigBean adConfigBean, RequestCallback.RequestListener listener) {
        this.context = context;
        this.adConfigBean = adConfigBean;
        this.listener = listener;
    }

    public void requestAd(int adId, int requestCode, int count, String scene) {
        requestAd(adId, requestCode, count, scene, -1);
    }

    public void requestAd(int adId, int requestCode, int count, String scene, int width) {
        requestAd(adId, requestCode, count, scene, width, 0);
    }

    public void requestAd(int adId, int requestCode, int count, String scene, int width, int requestPlace) {
        requestAd(adId, requestCode, count, scene, width, requestPlace, 0);
    }

    /**
     * Asks the layer for count ads of the position, width wide (-1: the screen's), for the scene
     * and place. Without an ad layer the screen is told at once that there is no ad.
     */
    public void requestAd(int adId, int requestCode, int count, String scene, int width, int requestPlace,
                          int compactFactor) {
        requestStartTime = System.currentTimeMillis();
        if (factory == null) {
            factory = YoYoAdManager.getAdFactory(context);
        }
        if (factory == null) {
            if (listener != null) {
                listener.onAdLoad(null, false, null, "no ad factory", 0);
            }
            return;
        }
        factory.setAdView(this);
        factory.getExpressAd(adId, requestCode, count, width, requestPlace);
    }

    /** Requests the ads of a slot config: its ad position is both position and request code. */
    public void loadAd2(AdConfigBean config, int count, int width, String scene) {
        AdConfigBean bean = config != null ? config : adConfigBean;
        if (bean == null) {
            if (listener != null) {
                listener.onAdLoad(null, false, null, "no ad config", 0);
            }
            return;
        }
        requestAd(bean.getAdId(), bean.getAdId(), count, scene, width);
    }

    public void release() {
        if (factory != null) {
            factory.destroy();
            factory = null;
        }
    }

    public void destroy() {
        release();
    }

    private long costTime() {
        return System.currentTimeMillis() - requestStartTime;
    }

    @Override
    public void startRequestAd(int requestCode, SdkInfo sdkInfo, int requestTimes) {
        if (listener != null) {
            listener.onStartRequestAd(requestCode, sdkInfo, requestTimes);
        }
    }

    @Override
    public void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId, List<YoYoAd> ads) {
        if (listener != null) {
            boolean loaded = ads != null && !ads.isEmpty();
            listener.onAdLoad(sdkInfo, loaded, ads, loaded ? "" : "no ad", costTime());
        }
    }

    @Override
    public void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String message) {
        if (listener != null) {
            listener.onAdLoad(sdkInfo, false, null, message, costTime());
        }
    }

    @Override
    public void adShow(SdkInfo sdkInfo, int requestCode, long requestId) {
        if (listener != null) {
            listener.onAdShow(sdkInfo, requestCode, costTime());
        }
    }

    @Override
    public void onAdClick(SdkInfo sdkInfo, int requestCode, long requestId, View view) {
        if (listener != null) {
            listener.onAdClick(sdkInfo);
        }
    }
}
