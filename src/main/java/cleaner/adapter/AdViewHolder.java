/*
 * Sets up a list row that holds a LinearLayout for an ad card. bind and onClick do nothing, so the
 * row fills only when a caller invokes loadNativeAd. That method asks CleanAdUtils for an ad as
 * wide as the screen less 40dp. When the request reports back, it shows the container and has
 * CleanAdUtils draw the native ad card into it.
 */
package cleaner.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.yoctsxi.axkc.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import cleaner.data.FlagBean;
import app.utils.AdEventReporter;
import app.utils.CleanAdUtils;

import com.blankj.utilcode.util.ScreenUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.utils.DensityUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;

import java.util.List;

public class AdViewHolder extends BaseViewHolder2<FlagBean> {
    @BindView(R.id.ad_container)
    LinearLayout adContainer;

    AdViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(FlagBean item) {
    }

    public void loadNativeAd(String hotPageKey, int adScene) {
        LogUtils2.logError("AdViewHolder", "loadNativeAd type = " + hotPageKey + ", adScene = " + adScene);
        // Ad width in pixels is the screen width minus 40dp scaled by display density; e.g. 1080
        // px at density 3 gives 1080 − 120 = 960.
        int screenWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(InitApp.getAppContext(), 40.0F);
        CleanAdUtils.requestAd(InitApp.getAppContext(),
                2, adScene, screenWidth, "tools_" + hotPageKey, null, new AdEventReporter() {
                    @Override
                    public void onAdComplete(boolean success, List<YoYoAd> yoYoAd, SdkInfo sdkInfo, String warrantId, long expireTime,
                                             String failedReason, CleanAdConfigBean cleanAdConfigBean, int adScene) {
                        // Runs on every completion whether success is true or false, and uses the
                        // adScene passed to the callback, which shadows the method's own
                        // parameter.
                        adContainer.setVisibility(View.VISIBLE);
                        CleanAdUtils.showNativeAdCard(adScene, adContainer, false, true);
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }
}
