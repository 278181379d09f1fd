/*
 * Builds the personal page: it inflates the layout, binds the views through ButterKnife and shows
 * a highlighted count of protected days read from ConfigPreferences. Taps on the about, settings
 * and feedback items go to onClick, which reports an event and then opens the matching screen or
 * help page. Each time the page becomes visible to the user, it asks ConfigUtils whether an ad is
 * due for scene 10. If one is due, it requests the ad and shows it in adContainer. onResume
 * refreshes the red dot on the about item from the stored new-version flag.
 */
package app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.obrinex.fraud.utils.PreferenceUtils;
import com.dalrevex.clearmaster.utils.ConfigPreferences;
import com.dalrevex.clearmaster.utils.DeviceUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.common.view.SettingItemView;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.yoyoplat.util.DebugFlags;
import com.vallaria.yoyoplat.util.DeviceInfo;

import java.util.List;

public class DcgjMyFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.item_about)
    SettingItemView item_about;
    @BindView(R.id.item_setting)
    ViewGroup item_setting;
    @BindView(R.id.ad_continer)
    LinearLayout adContainer;
    @BindView(R.id.shield_day)
    TextView shield_day;

    @BindView(R.id.item_feedback)
    SettingItemView item_feedback;

    private boolean hasBeenVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dcgj_my_main, container, false);
        // Binding must run before shield_day is used below, because it fills every @BindView field
        // and wires the @OnClick handler.
        ButterKnife.bind(this, view);

        int days = ConfigPreferences.getInstance().getProtectTimeDays();
        LogUtils2.logDebug("MyFragment","days:"+days);
        String tips = "累计防护了 " + days + " 天";
        // Emphasise the day count inside the text
        SpannableString spStr = new SpannableString(tips);
        ForegroundColorSpan numColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
        // Spans are placed by searching the text, which has no digits before the count. For days
        // 12, idxNum is 6, idxNumEnd is 8 and idxDayText is 9, so the colour and bold cover only
        // the digits.
        int idxNum = tips.indexOf(String.valueOf(days));
        int idxNumEnd = tips.indexOf(String.valueOf(days)) + String.valueOf(days).length();
        int idxDayText = tips.indexOf("天");
        spStr.setSpan(numColorSpan, idxNum, idxNumEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The size span ends at idxDayText, so it also covers the space after the number but not
        // the day character.
        spStr.setSpan(new RelativeSizeSpan(1.23f), idxNum, idxDayText, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new StyleSpan(Typeface.BOLD), idxNum, idxNumEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        shield_day.setText(spStr);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The about item is null when the view has not been bound, so the red-dot update is
        // skipped in that case.
        if (item_about != null) {
            item_about.setShowRedPoint(PreferenceUtils.hasNewVersion(getContext()));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils2.logDebug("MyFragment","setUserVisibleHint isVisibleToUser:"+isVisibleToUser);
        // An ad request is made on every visible hint, not only the first one.
        if (isVisibleToUser) {
            if (!hasBeenVisible) {
                hasBeenVisible = true;
            }
            // The title becomes the tools_ label passed to requestAd, and 10 is the ad scene.
            loadAd("我的页面",10);
        }
    }

    @Override
    @OnClick({R.id.item_about, R.id.item_setting,R.id.item_feedback})
    public void onClick(View v) {
        Intent intent = null;
        // Each branch reports its click event before opening its target. Both activity intents
        // also get FLAG_ACTIVITY_NEW_TASK.
        switch (v.getId()) {
            case R.id.item_about:
                EventReporter.reportEvent("report_personal_about_us_click");
                intent = new Intent(getActivity(), AboutActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                break;

            case R.id.item_setting:
                EventReporter.reportEvent("report_personal_setting_click");
                intent = new Intent(getActivity(), SettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                break;
            case R.id.item_feedback:
                EventReporter.reportEvent("report_personal_feedback_click");
                String helpUrl = "https://help.example/app/help/index.html";
                // The query string carries the app version, the SDK level, the IMEI and Android
                // ID, the model and brand, and the ro.build.display.id property with unknown as
                // its default. Only the model, brand and display id are URI-encoded.
                String urlSuffix = "?appVersion=" + AppUtils.getAppVersionName()
                        + "&androidVersion=" + Build.VERSION.SDK_INT
                        + "&imei=" + DeviceInfo.getValidImei(InitApp.getAppContext())
                        + "&phoneModel=" + Uri.encode(Build.MODEL)
                        + "&phoneBrand=" + Uri.encode(Build.BRAND)
                        + "&androidId=" + DeviceUtils.getAndroidId(InitApp.getAppContext())
                        + "&flymeVersion=" + Uri.encode(DebugFlags.getSystemProperty("ro.build.display.id", "unknown"));
                helpUrl = helpUrl.concat(urlSuffix);
                LogUtils2.logDebug("MyFragment","help url opened");
                // The finished URL is handed to OpenUtils instead of being opened through an
                // intent built here.
                OpenUtils.openUrl(getContext(), helpUrl);
                break;
            default:
                break;

        }

    }

    /**
     * Fetches the ad config for type 2 and the given scene, and requests an ad only when
     * ConfigUtils says one should be shown.
     */
    private void loadAd(String title, int scene){
        CleanAdConfigBean cleanAdConfigBean = ConfigUtils.getInstance().getCleanAdConfigBean(2, scene);
        if (ConfigUtils.getInstance().isNeedShowAd(cleanAdConfigBean, scene)) {
            // The ad width is the full screen width in pixels minus a 36 dp margin converted to
            // pixels.
            int needWidth = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(InitApp.getAppContext(),36.0F);
            CleanAdUtils.requestAd(getContext(), 2, scene, needWidth,
                    "tools_" + title, null, new AdEventReporter() {
                        @Override
                        public void onAdComplete(boolean result, List<YoYoAd> adList, SdkInfo sdkInfo, String posId,
                                                 long latency, String msg, CleanAdConfigBean configBean, int from) {
                            // The callback can arrive after the activity is gone, so the card is
                            // shown only while the activity exists and is not destroyed. Only the
                            // from index and the container are passed on; result and adList are
                            // not checked here.
                            if (getActivity() != null && !getActivity().isDestroyed()) {
                                CleanAdUtils.showNativeAdCard(from,adContainer);
                            }
                        }
                    });
        }
    }
}
