/*
 * Shows a page with about, feedback and setting items plus an ad slot. Binding in onCreateView
 * fills the annotated fields and wires clicks to onClick, which reports an event for the item and
 * then starts an activity or opens a help URL. onDestroyView releases the binding. onResume
 * refreshes the about item's red point. Each time the fragment is hinted visible, loadAd checks
 * the config and, if an ad is needed, requests one and places the result in adContainer.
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
import butterknife.Unbinder;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.dalrevex.clearmaster.utils.DeviceUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.common.view.SettingItemView;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.yoyoplat.util.DebugFlags;
import com.vallaria.yoyoplat.util.DeviceInfo;

import java.util.List;

public class WifiMyFragment extends Fragment implements View.OnClickListener {
    /**
     * Bound to the ad_continer view. loadAd's callback places the native ad card here.
     */
    @BindView(R.id.ad_continer)
    LinearLayout adContainer;
    /**
     * Set true the first time the fragment is hinted visible and never reset.
     */
    private boolean hasShown;
    /**
     * Returned by ButterKnife.bind. It is non-null only between onCreateView and onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Typed SettingItemView because onResume calls setShowRedPoint on it.
     */
    @BindView(R.id.item_about)
    SettingItemView item_about;
    @BindView(R.id.item_feedback)
    SettingItemView item_feedback;
    @BindView(R.id.item_setting)
    ViewGroup item_setting;

    @Override
    @OnClick({2131296972, 2131296997, 2131296977})
    public void onClick(View view) {
        // Items are told apart by view id. An id matching none of the three branches does nothing.
        int id = view.getId();
        if (id == R.id.item_about) {
            // The click event is reported before the activity is started.
            EventReporter.reportEvent("report_personal_about_us_click");
            Intent intent = new Intent(getActivity(), AboutActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        } else if (id == R.id.item_feedback) {
            EventReporter.reportEvent("report_personal_feedback_click");
            // Query parameters are appended in a fixed order: appVersion, androidVersion, imei,
            // phoneModel, phoneBrand, androidId, flymeVersion. Model, brand and flymeVersion values
            // are URL encoded; the others go in as returned. Shape:
            // base?appVersion=<name>&androidVersion=<SDK_INT>&imei=<id>&...
            String baseUrl = "https://html.helpcenter.example/app/help/index.html";
            // Each step copies the previous string into a new StringBuilder, so the URL grows one
            // parameter at a time. For example, with version name 1.2, this step gives
            // base?appVersion=1.2.
            StringBuilder appVersionBuilder = new StringBuilder();
            appVersionBuilder.append(baseUrl);
            appVersionBuilder.append("?appVersion=");
            appVersionBuilder.append(AppUtils.getAppVersionName());
            String withAppVersion = appVersionBuilder.toString();
            String androidVersionParam = "&androidVersion=";
            StringBuilder androidVersionBuilder = new StringBuilder();
            androidVersionBuilder.append(withAppVersion);
            androidVersionBuilder.append(androidVersionParam);
            // SDK_INT is appended as a number. For example, 30 gives &androidVersion=30.
            androidVersionBuilder.append(Build.VERSION.SDK_INT);
            String withAndroidVersion = androidVersionBuilder.toString();
            String imeiParam = "&imei=";
            StringBuilder imeiBuilder = new StringBuilder();
            imeiBuilder.append(withAndroidVersion);
            imeiBuilder.append(imeiParam);
            // The imei comes from DeviceInfo with the application context, not the fragment's.
            imeiBuilder.append(DeviceInfo.getValidImei(InitApp.getAppContext()));
            String withImei = imeiBuilder.toString();
            String phoneModelParam = "&phoneModel=";
            StringBuilder phoneModelBuilder = new StringBuilder();
            phoneModelBuilder.append(withImei);
            phoneModelBuilder.append(phoneModelParam);
            phoneModelBuilder.append(Uri.encode(Build.MODEL));
            String withPhoneModel = phoneModelBuilder.toString();
            String phoneBrandParam = "&phoneBrand=";
            StringBuilder phoneBrandBuilder = new StringBuilder();
            phoneBrandBuilder.append(withPhoneModel);
            phoneBrandBuilder.append(phoneBrandParam);
            phoneBrandBuilder.append(Uri.encode(Build.BRAND));
            String withPhoneBrand = phoneBrandBuilder.toString();
            String androidIdParam = "&androidId=";
            StringBuilder androidIdBuilder = new StringBuilder();
            androidIdBuilder.append(withPhoneBrand);
            androidIdBuilder.append(androidIdParam);
            androidIdBuilder.append(DeviceUtils.getAndroidId(InitApp.getAppContext()));
            String withAndroidId = androidIdBuilder.toString();
            // Reads the ro.build.display.id system property, with "unknown" passed as the default.
            // It is sent as flymeVersion on every device.
            String property = DebugFlags.getSystemProperty("ro.build.display.id", "unknown");
            String flymeVersionParam = "&flymeVersion=";
            StringBuilder flymeVersionBuilder = new StringBuilder();
            flymeVersionBuilder.append(withAndroidId);
            flymeVersionBuilder.append(flymeVersionParam);
            flymeVersionBuilder.append(Uri.encode(property));
            String helpUrl = flymeVersionBuilder.toString();
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("help url = ");
            logBuilder.append(baseUrl);
            // Only the base URL is logged, so the device identifiers appended above stay out of it.
            LogUtils2.logDebug("MyFragment", logBuilder.toString());
            // The full helpUrl, with all seven parameters, is what gets opened.
            OpenUtils.openUrl(getContext(), helpUrl);
        } else if (id == R.id.item_setting) {
            EventReporter.reportEvent("report_personal_setting_click");
            Intent intent2 = new Intent(getActivity(), SettingsActivity.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false. The container only supplies layout params, and the returned view
        // is attached by the fragment framework.
        View inflate = layoutInflater.inflate(R.layout.wifi_my_main, viewGroup, false);
        // Binding fills the annotated fields before anything reads them. The returned Unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a repeated onDestroyView do nothing, instead of reaching
        // the binding's "Bindings already cleared" exception.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // item_about is null while no view is bound, so the red point is updated only between
        // binding and unbinding.
        SettingItemView settingItemView = this.item_about;
        if (settingItemView != null) {
            settingItemView.setShowRedPoint(PreferenceUtils.hasNewVersion(getContext()));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils2.logDebug("MyFragment", "setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
        // loadAd runs on every visible hint, not only the first; hasShown does not gate it.
        if (isVisibleToUser) {
            if (!this.hasShown) {
                this.hasShown = true;
            }
            // The label becomes the ad tag "tools_" plus this string, and 10 is passed through as
            // i to both the config lookup and the request.
            loadAd("我的页面", 10);
        }
    }

    private void loadAd(final String str, final int i) {
        // The config is looked up with the fixed first argument 2 and the given i. When
        // isNeedShowAd returns false, no request is made.
        CleanAdConfigBean cleanAdConfigBean = ConfigUtils.getInstance().getCleanAdConfigBean(2, i);
        if (ConfigUtils.getInstance().isNeedShowAd(cleanAdConfigBean, i)) {
            // The ad width is the screen width minus 36 dp in pixels. For example, on a 1080 px
            // wide screen at 3 px per dp, 1080 - 108 = 972 px.
            CleanAdUtils.requestAd(getContext(), 2, i, ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(InitApp.getAppContext(), 36.0f), "tools_" + str, null, new AdEventReporter() {
                @Override
                public void onAdComplete(boolean z, List<YoYoAd> list, SdkInfo sdkInfo, String str, long j, String detail, CleanAdConfigBean cleanAdConfigBean, int i) {
                    // The callback may arrive after the activity is gone, so the card is shown
                    // only while the activity exists and is not destroyed. The i here is the
                    // callback's own parameter, which shadows loadAd's i.
                    if (WifiMyFragment.this.getActivity() != null && !WifiMyFragment.this.getActivity().isDestroyed()) {
                        CleanAdUtils.showNativeAdCard(i, WifiMyFragment.this.adContainer);
                    }
                }
            });
        }
    }
}
