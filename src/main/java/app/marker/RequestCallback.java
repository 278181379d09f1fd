/*
 * Declares a request listener with callbacks for the start of an ad request, its load outcome, its
 * display and clicks. The load and display callbacks also carry a cost time.
 */
package app.marker;

import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;

import java.util.List;

public interface RequestCallback {
    interface RequestListener {
        void onAdLoad(SdkInfo sdkInfo, boolean isSuccess, List<YoYoAd> adList, String failMsg, long costTime);

        void onAdShow(SdkInfo sdkInfo, int useType, long costTime);

        void onAdClick(SdkInfo sdkInfo);

        void onStartRequestAd(int pathType, SdkInfo sdkInfo, int positionId);
    }

}
