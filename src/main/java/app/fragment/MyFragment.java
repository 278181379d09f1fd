/*
 * Builds the "me" tab. It inflates the layout, binds views with ButterKnife, shows or hides items
 * by app status and a gate check, and wires the privacy, agreement and solar-term links. onResume
 * refreshes the protected-days and cleaned-space figures each time the tab resumes.
 * setUserVisibleHint requests a native ad card each time the tab becomes visible. onClick handles
 * the menu taps bound through @OnClick: it reports an event and then opens a screen or URL. The
 * feedback link carries app, OS and device identifiers as query parameters.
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
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.Fragment;

import dramerix.activity.WebViewActivity;
import dramerix.banner.bean.BannerImageBean;
import dramerix.a.activity.SolarTermsActivity;
import dramerix.a.activity.detail.AboutActivity;
import dramerix.a.activity.detail.SettingsActivity;
import app.utils.AdEventReporter;
import app.utils.CleanAdUtils;
import app.utils.FraudGate;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.AppStatus;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.dalrevex.clearmaster.utils.ConfigPreferences;
import com.dalrevex.clearmaster.utils.DeviceUtils;
import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.common.view.SettingItemView;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.item_me_center_item)
    ViewGroup item_me_center_item;
    @BindView(R.id.item_me_gb)
    TextView item_me_gb;
    @BindView(R.id.item_me_time)
    TextView item_me_time;
    @BindView(R.id.item_me_top_unit_gb)
    TextView item_me_top_unit_gb;

    @BindView(R.id.item_setting)
    ViewGroup item_setting;
    @BindView(R.id.item_about)
    ViewGroup item_about;
    @BindView(R.id.item_feedback)
    ViewGroup item_feedback;
    @BindView(R.id.item_game)
    ViewGroup item_game;
    @BindView(R.id.item_lucky_money)
    ViewGroup item_lucky_money;
    /**
     * These are found with findViewById rather than ButterKnife, so each stays null when the
     * layout lacks its id; each is checked before a listener is set.
     */
    ViewGroup userAgreementItem, privacyPolicyItem;
    View solarTermView;
    @BindView(R.id.ad_continer)
    LinearLayout adContainer;
    private boolean hasBeenVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_main, container, false);
        ButterKnife.bind(this, view);
        List<BannerImageBean> beans = new ArrayList<>();
        BannerImageBean bannerImageBean = new BannerImageBean();
        bannerImageBean.setResId(R.mipmap.ic_mine_banner1);
        bannerImageBean.setUrl("https://engine.tuiaaag.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_AD_SLOT_ID&uk_a1=__IMEI__&uk_a2=__IMEI2__&uk_a3=__MUID__&uk_b1=__IDFA__&uk_b2=__IDFA2__&uk_c1=__OAID__");
        beans.add(bannerImageBean);
        bannerImageBean = new BannerImageBean();
        bannerImageBean.setResId(R.mipmap.ic_mine_banner2);
        bannerImageBean.setUrl("lockscreen://" + getContext().getPackageName() + "/page?pageName=cmGameCenterPage");
        beans.add(bannerImageBean);
        // The game entry is always hidden here, although onClick still handles its id.
        if (item_game != null) {
            item_game.setVisibility(View.GONE);
        }
        if (item_me_center_item != null) {
            // The center item is hidden only for this status pair. Any other combination,
            // including statusCode 66 with subStatusCode 4, leaves the layout's own visibility
            // unchanged.
            if (AppStatus.statusCode == 66 &&
                    AppStatus.subStatusCode != 4){
                item_me_center_item.setVisibility(View.GONE);
            }
        }
        if (item_lucky_money != null){
            // The gate is checked only when the view is created, so a later change takes effect
            // only after the view is rebuilt.
            item_lucky_money.setVisibility(FraudGate.isAllowed() ? View.VISIBLE : View.GONE);
        }
        privacyPolicyItem = view.findViewById(R.id.item_privacy_policy);
        if (privacyPolicyItem != null) {
            // The lambdas forward the clicked view, which the target methods ignore.
            privacyPolicyItem.setOnClickListener(v -> openPrivacyPolicy(v));
        }
        userAgreementItem = view.findViewById(R.id.item_user_agreement);
        if (userAgreementItem != null) {
            userAgreementItem.setOnClickListener(v -> openUserAgreement(v));
        }
        solarTermView = view.findViewById(R.id.iv_solar_term);
        if (solarTermView != null) {
            solarTermView.setOnClickListener(v -> openSolarTerms(v));
        }

        return view;
    }

    private void openPrivacyPolicy(View v) {
        WebViewActivity.start(getActivity(), InitApp.USER_PRIVACY_URL, true);
    }

    private void openUserAgreement(View v) {
        WebViewActivity.start(getActivity(), InitApp.USER_AGREEMENT_URL, true);
    }

    private void openSolarTerms(View v) {
        startActivity(new Intent(getActivity(), SolarTermsActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so the shown figures follow the current stored values each time
        // the tab comes back.
        int days = ConfigPreferences.getInstance().getProtectTimeDays();
        long size = ConfigPreferences.getInstance().getProtectLastCleanSpace();
        // The size is split into a number and a unit for two separate TextViews; the trailing
        // spaces separate the values from the text next to them.
        String sizeNum = DbFileUtils.formatSizeNumber(size) + " ";
        String sizeUnit = DbFileUtils.getSizeUnit(size);
        LogUtils2.logDebug("MyFragment", "days:" + days);
        LogUtils2.logDebug("MyFragment", "size:" + sizeNum + " " + sizeUnit);
        if (item_me_time != null){
            item_me_time.setText(days + " ");
        }
        if (item_me_gb != null){
            item_me_gb.setText(sizeNum + " ");
        }
        if (item_me_top_unit_gb != null){
            item_me_top_unit_gb.setText(sizeUnit);
        }

        // The red point is updated only when item_about is a SettingItemView; other ViewGroup
        // types are left unchanged.
        if (item_about!= null && item_about instanceof SettingItemView) {
            ((SettingItemView)item_about).setShowRedPoint(PreferenceUtils.hasNewVersion(getContext()));
        }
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
        LogUtils2.logDebug("MyFragment", "setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
        // An ad is requested on every true hint, not only the first; hasBeenVisible does not gate
        // the request.
        if (isVisibleToUser) {
            if (!hasBeenVisible) {
                hasBeenVisible = true;
            }
            // The scene name ("my page") becomes the "tools_" tag in requestAd, and position 10
            // selects both the ad config and the placement.
            loadAd("我的页面", 10);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    @OnClick({R.id.item_about, R.id.item_feedback, R.id.item_game, R.id.item_setting, R.id.item_lucky_money})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_about: {
                EventReporter.reportEvent("report_personal_about_us_click");
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                // NEW_TASK is added even though the intent is started from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                break;
            }
            case R.id.item_feedback: {
                EventReporter.reportEvent("report_personal_feedback_click");

                // The URL is built by chained concat. Model, brand and the build display id are
                // Uri-encoded; the version name, IMEI and Android id are appended unencoded.
                String url = "https://help.example/help/index.html"
                        .concat("?appVersion=" + AppUtils.getAppVersionName())
                        .concat("&androidVersion=" + Build.VERSION.SDK_INT)
                        .concat("&imei=" + com.vallaria.yoyoplat.util.DeviceInfo.getValidImei(InitApp.getAppContext()))
                        .concat("&phoneModel=" + Uri.encode(Build.MODEL))
                        .concat("&phoneBrand=" + Uri.encode(Build.BRAND))
                        .concat("&androidId=" + DeviceUtils.getAndroidId(InitApp.getAppContext()))
                        .concat("&flymeVersion=" + Uri.encode(com.vallaria.yoyoplat.util.DebugFlags.getSystemProperty("ro.build.display.id", "unknown")));
                LogUtils2.logDebug("MyFragment", "help url opened");
                OpenUtils.openUrl(getContext(), url);
                break;
            }
            case R.id.item_game: {
                EventReporter.reportEvent("report_personal_game_click");
                // Opens the same game-center deep link that the second banner bean holds.
                OpenUtils.openUrl(getContext(), "lockscreen://" + getContext().getPackageName() + "/page?pageName=cmGameCenterPage");
                break;
            }
            case R.id.item_setting: {
                EventReporter.reportEvent("report_personal_setting_click");
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                break;
            }
            case R.id.item_lucky_money: {
                EventReporter.reportEvent("report_personal_hong_bao_click");
                // Unlike the other items, this URL is passed to openWebViewPending instead of
                // openUrl.
                OpenUtils.openWebViewPending(getContext(), "https://engine.tuiaaag.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_AD_SLOT_ID&uk_a1=__IMEI__&uk_a2=__IMEI2__&uk_a3=__MUID__&uk_b1=__IDFA__&uk_b2=__IDFA2__&uk_c1=__OAID__");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fetches the ad config for type 2 and the given position and stops if isNeedShowAd rejects
     * it. Otherwise it requests a card as wide as the screen minus 36dp: on a 1080px screen at
     * density 3, that is 1080 − 108 = 972px.
     */
    private void loadAd(String scene, int pos) {
        CleanAdConfigBean config = ConfigUtils.getInstance().getCleanAdConfigBean(2, pos);
        if (ConfigUtils.getInstance().isNeedShowAd(config, pos)) {
            int width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(InitApp.getAppContext(), 36f);
            CleanAdUtils.requestAd(getContext(), 2, pos, width,
                    "tools_" + scene, null, new AdEventReporter() {

                        @Override
                        public void onAdComplete(boolean preload, List<YoYoAd> data, SdkInfo info,
                                                 String pageId, long cacheCount, String repType,
                                                 CleanAdConfigBean config, int pos) {
                            // The callback can arrive after the fragment has left its activity, so
                            // the card is shown only while an activity exists and is not
                            // destroyed.
                            if (getActivity() != null && !getActivity().isDestroyed()) {
                                CleanAdUtils.showNativeAdCard(pos, adContainer, false, true);
                            }
                        }

                    });
        }
    }
}
