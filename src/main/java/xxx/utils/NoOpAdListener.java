/*
 * Implements TabAdLoader.LoadListener with an empty body for every callback, plus an isAdShowing
 * method that always returns false. It can be passed wherever a load listener is required while
 * its ad events are discarded.
 */
package xxx.utils;

import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;

import java.util.List;

public class NoOpAdListener implements TabAdLoader.LoadListener {
    public boolean isAdShowing() {
        return false;
    }

    /**
     * Each of the callbacks below ignores its arguments and does nothing.
     */
    @Override
    public void onAdFailed(SdkInfo sdkInfo, String placementId, CleanAdConfigBean cleanAdConfigBean, int sdkNameIndex) {

    }

    @Override
    public void onAdRequestFailed(SdkInfo sdkInfo, int adType, int sdkId, String codeId, CleanAdConfigBean cleanAdConfigBean, int sdkNameIndex) {

    }

    @Override
    public void onAdCached(SdkInfo sdkInfo, int adType, long currentClickTime, String adUnitId, CleanAdConfigBean bean, int index) {

    }

    @Override
    public void onAdClosed(SdkInfo sdkInfo, int adType, CleanAdConfigBean cleanAdConfigBean, int sdkNameIndex) {

    }

    @Override
    public void onAdClicked(SdkInfo sdkInfo, String adUnitId, CleanAdConfigBean bean, int index) {

    }

    /**
     * Loaded ads are neither shown nor kept, so the ads list passed in is simply dropped.
     */
    @Override
    public void onAdLoaded(boolean isPreload, List<YoYoAd> ads, SdkInfo sdkInfo, String placementId, long startTime, String codeId, CleanAdConfigBean cleanAdConfigBean, int sdkNameIndex) {

    }
}
