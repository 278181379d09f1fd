package app.utils;

import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;

import java.util.List;

public class NoOpAdListener implements CleanAdUtils.AdCallback {
    @Override
    public void onStartRequest(SdkInfo sdk, int positionId, int currentTab, String posCode, CleanAdConfigBean config, int index) {
    }

    @Override
    public void onAdComplete(boolean needShow, List<YoYoAd> ads, SdkInfo sdk, String posCode, long loadTime, String reason, CleanAdConfigBean config, int currentTab) {
    }

    @Override
    public void onAdShow(SdkInfo sdk, int currentTab, long loadTime, String posCode, CleanAdConfigBean config, int index) {
    }

    @Override
    public void onAdDismissed(SdkInfo sdk, int currentTab, CleanAdConfigBean config, int index) {
    }

    @Override
    public void onAdFailed(SdkInfo sdk, String posCode, CleanAdConfigBean config, int index) {
    }

    @Override
    public void onAdClick(SdkInfo sdk, String posCode, CleanAdConfigBean config, int index) {
    }
}
