/*
 * A list row that hosts a native ad. loadNativeAd asks TabAdLoader for an ad sized to the screen
 * width and, when the callback arrives, shows it in adContainer. bind and onClick do nothing.
 */
package xxx.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.yoctsxi.axkc.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.utils.DensityUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;

import java.util.List;

import xxx.data.AdData;
import xxx.utils.TabAdCallback;
import xxx.utils.TabAdLoader;

public class AdViewHolder extends BaseViewHolder<AdData> {

    @BindView(R.id.ad_container)
    LinearLayout adContainer;

    AdViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }


    @Override
    public void onClick(View v) {
    }

    public void bind(AdData adData) {

    }

    public void loadNativeAd(String from, final int scene) {
        LogUtils2.d("AdViewHolder", "loadNativeAd type = " + from + ", adScene = " + scene);
        // The width is the screen width minus the pixel value of 40dp; on a 1080px screen at
        // density 3 that is 1080 − 120 = 960px.
        int adWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(InitApp.getAppContext(), 40);
        TabAdLoader.load(InitApp.getAppContext(), 2, scene, adWidth, "tools_" + from, null, new TabAdCallback() {
            @Override
            public void onLoaded(boolean success, List<YoYoAd> adList, SdkInfo loadingSdkInfo, String requestId, long loadTime, String errorMsg, CleanAdConfigBean configBean, int scene) {
                // The container is made visible and shown on every callback, whatever the success
                // flag says.
                adContainer.setVisibility(View.VISIBLE);
                TabAdLoader.show(scene, adContainer, false, true);
            }
        });
    }
}
