/*
 * Shows the personal page: three rows open the about screen, the settings screen or a help web
 * page, and an ad slot below them is filled when the page becomes visible. ButterKnife binds the
 * rows and the ad container in onCreateView, and the generated binding sends row taps to onClick.
 * setUserVisibleHint drives loadAd, which asks the ad config whether scene 10 may show an ad and,
 * when the request completes, places a native card in adContainer. Each row tap reports a click
 * event through EventReporter before it navigates.
 */
package app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.Fragment;

import dramerix.a.activity.detail.AboutActivity;
import dramerix.a.activity.detail.SettingsActivity;
import app.utils.AdEventReporter;
import app.utils.CleanAdUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.OpenUtils;
import com.dalrevex.clearmaster.utils.DeviceUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.yoyoplat.util.DebugFlags;
import com.vallaria.yoyoplat.util.DeviceInfo;

import java.util.List;

public class KbqlMyFragment extends Fragment implements View.OnClickListener{
    @BindView(R.id.item_about)
    ViewGroup item_about;
    @BindView(R.id.item_setting)
    ViewGroup item_setting;
    @BindView(R.id.item_feedback)
    ViewGroup item_feedback;

    /**
     * Becomes true on the first visible hint and is never reset; loadAd is called whether or not
     * it is already set.
     */
    private boolean hasShown;
    /**
     * Host for the native ad card. The loadAd callback fills it, and unbind sets the field to
     * null.
     */
    @BindView(R.id.ad_continer)
    LinearLayout adContainer;


    public KbqlMyFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.kbql_my_main, container, false);
        // Binding fills the row fields and adContainer from the inflated view and attaches the row
        // click handlers, so it must run before any callback touches those views.
        ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils2.logDebug("KbqlMyFragment","setUserVisibleHint isVisibleToUser:"+isVisibleToUser);

        // An ad is requested on every true hint, not only the first, so returning to this page
        // asks again; a false hint does nothing.
        if(isVisibleToUser){
            if(!hasShown){
                hasShown=true;
            }
            // Scene 10 is the ad scene for this page, and the ad request is labelled with "tools_"
            // followed by this tag.
            loadAd("我的页面", 10);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    @OnClick({R.id.item_about, R.id.item_setting, R.id.item_feedback})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_about // 关于
                    :
                EventReporter.report("report_personal_about_us_click");
                Intent aboutIntent = new Intent(getActivity(), AboutActivity.class);
                // Both navigation rows start their screen through the host activity with the
                // NEW_TASK flag added to the intent.
                aboutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(aboutIntent);
                break;
            case R.id.item_setting // 设置
                    :
                EventReporter.report("report_personal_setting_click");
                Intent settingsIntent = new Intent(getActivity(), SettingsActivity.class);
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(settingsIntent);
                break;
            case R.id.item_feedback // 反馈
                    :
                EventReporter.report("report_personal_feedback_click");
                // Every value below is read again on each feedback tap and sent as a query
                // parameter of the help page. androidVersion is the numeric API level, for example
                // 30, so it is appended without encoding.
                String versionName = AppUtils.getAppVersionName();
                int androidVersion = Build.VERSION.SDK_INT;
                String imei = DeviceInfo.getValidImei(InitApp.getAppContext());
                String phoneModel = Build.MODEL;
                String brand = Build.BRAND;
                String androidId = DeviceUtils.getAndroidId(InitApp.getAppContext());
                // The build display id is read as a system property and sent as flymeVersion, with
                // "unknown" used when the property cannot be read.
                String flymeVersion = DebugFlags.getSystemProperty("ro.build.display.id", "unknown");
                // Values are URL-encoded and appended in the order shown. A null from any getter
                // becomes the text "null" in the query string.
                String helpUrl = "https://help.example/app/help/index.html".concat(
                        "?appVersion=" + Uri.encode(versionName)).concat("&androidVersion=" + androidVersion).concat(
                        "&imei=" + Uri.encode(imei)).concat("&phoneModel=" + Uri.encode(phoneModel)).concat("&phoneBrand="
                        + Uri.encode(brand)).concat("&androidId=" + Uri.encode(androidId)).concat("&flymeVersion="
                        + Uri.encode(flymeVersion));
                LogUtils2.logDebug("KbqlMyFragment","help url opened");
                OpenUtils.openUrl(getContext(),helpUrl);

                break;

            default:
        }
    }

    /**
     * Looks up the ad config for type 2 and the given scene, and requests an ad only when the
     * config allows one. The ad width is the screen width minus 36 dp: on a 1080 px screen at
     * density 3 that is 1080 - 108 = 972 px. The request completes later, so the callback first
     * checks that the host activity still exists and is not destroyed before it touches the view.
     */
    private void loadAd(String tag, int sceneId) {
        CleanAdConfigBean bean = ConfigUtils.getInstance().getCleanAdConfigBean(2, sceneId);
        if(ConfigUtils.getInstance().isNeedShowAd(bean, sceneId)){
            int width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(InitApp.getAppContext(),36f);
            CleanAdUtils.requestAd(getContext(), 2,sceneId, width, "tools_" + tag, null, new AdEventReporter() {
                @Override
                public void onAdComplete(boolean status, List<YoYoAd> ads, SdkInfo sdkInfo, String adType, long apiTime,
                                         String adPlat, CleanAdConfigBean adConfigBean, int sharedAdSceneId) {
                    if (getActivity() != null && !getActivity().isDestroyed()){
                        // The card is placed using the scene id the callback reports, not the
                        // sceneId passed in, and it goes into adContainer.
                        CleanAdUtils.showNativeAdCard(sharedAdSceneId, adContainer,false, true);
                    }
                }
            });
        }
    }
}
