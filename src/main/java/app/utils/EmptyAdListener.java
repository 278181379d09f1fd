package app.utils;

import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;

import java.util.List;

public class EmptyAdListener implements CleanAdUtils.AdCallback {
    @Override
    public void onAdComplete(boolean b, List<YoYoAd> list, SdkInfo info, String adId, long tmpAdIndex, String featureId, CleanAdConfigBean cleanAdConfigBean, int function) {

    }

    @Override
    public void onStartRequest(SdkInfo info, int adIndex, int yoYoAdSize, String featureId, CleanAdConfigBean cleanAdConfigBean, int function) {

    }

    @Override
    public void onAdClick(SdkInfo info, String featureId, CleanAdConfigBean cleanAdConfigBean, int function) {

    }

    @Override
    public void onAdShow(SdkInfo info, int adIndex, long adType, String featureId, CleanAdConfigBean cleanAdConfigBean, int function) {

    }

    @Override
    public void onAdDismissed(SdkInfo info, int adIndex, CleanAdConfigBean cleanAdConfigBean, int function) {

    }

    @Override
    public void onAdFailed(SdkInfo info, String featureId, CleanAdConfigBean cleanAdConfigBean, int function) {

    }

    public boolean isCacheEnabled() {
        return false;
    }
}
