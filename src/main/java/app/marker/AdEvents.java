/*
 * Declares a nested listener that extends AutoDisposeProvider and has four callbacks: one for the
 * start of an ad request, one for its load outcome with ads or a failure message, one for its
 * display and one for clicks.
 */
package app.marker;

import app.feed.base.AutoDisposeProvider;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;

import java.util.List;

public interface AdEvents {

    interface AdEventListener extends AutoDisposeProvider {

        void startRequestAd(int pathType, SdkInfo sdkInfo, int positionId);

        void loadAd(SdkInfo sdkInfo, boolean isSuccess, List<YoYoAd> adList, String failMessage);

        void adShow(SdkInfo sdkInfo, int useType, long showTime);

        void onAdClick(SdkInfo sdkInfo);
    }

}
