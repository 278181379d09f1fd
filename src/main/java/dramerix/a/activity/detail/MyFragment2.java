/*
 * Holds the settings page: onCreateView inflates the layout, binds it through
 * MyFragment2_ViewBinding and then calls init. The binding attaches a click listener to each of
 * the six rows, and each listener calls the matching click method. Most of those methods report an
 * analytics event and then open a screen or a web page. The feedback row also builds a help URL
 * that carries app and device details in its query string.
 */
package dramerix.a.activity.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.Fragment;

import dramerix.activity.WebViewActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.OpenUtils;
import com.dalrevex.clearmaster.utils.DeviceUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.vallaria.yoyoplat.util.DeviceInfo;
import com.vallaria.yoyoplat.util.DebugFlags;

public class MyFragment2 extends Fragment {
    private static final String TAG = MyFragment2.class.getSimpleName();

    /**
     * The bound views are filled by ButterKnife.bind in onCreateView and set back to null by the
     * binding's unbind, so they are usable only while the view exists.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_setting_item1)
    ViewGroup llSettingCommon;
    @BindView(R.id.ll_setting_item2)
    ViewGroup llSettingFeedback;
    @BindView(R.id.ll_setting_item3)
    ViewGroup llSettingUserInfo;
    @BindView(R.id.ll_setting_item4)
    ViewGroup llSettingSdkList;
    @BindView(R.id.ll_setting_item5)
    ViewGroup llSettingUpdate;
    @BindView(R.id.ll_setting_item6)
    ViewGroup llSettingAbout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // attaching it here as well would give the view a second parent.
        View view = inflater.inflate(R.layout.my_fragment2, container, false);
        // Binding has to happen before init so that init can use the bound views.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @OnClick(R.id.ll_setting_item1)
    public void clickCommon() {
        EventReporter.report("report_personal_setting_click");

        // Needs the fragment to be attached, because getActivity() supplies both the Intent's
        // context and the activity that starts it.
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.ll_setting_item2)
    public void clickFeedback() {
        EventReporter.report("report_personal_feedback_click");

        // Parameters are appended in a fixed order, with '?' before the first and '&' before the
        // rest. For example, version name 1.2.0 on SDK 30 gives
        // "index.html?appVersion=1.2.0&androidVersion=30&imei=…".
        String url = "https://html.helpcenter.example/app/help/index.html";
        // Model, brand and the display id are URL-encoded, so spaces or '&' in them keep the
        // query intact.
        url = url.concat("?appVersion=" + AppUtils.getAppVersionName());
        // SDK_INT is an int, so it needs no encoding.
        url = url.concat("&androidVersion=" + Build.VERSION.SDK_INT);
        url = url.concat("&imei=" + DeviceInfo.getValidImei(InitApp.getAppContext()));
        url = url.concat("&phoneModel=" + Uri.encode(Build.MODEL));
        url = url.concat("&phoneBrand=" + Uri.encode(Build.BRAND));
        url = url.concat("&androidId=" + DeviceUtils.getAndroidId(InitApp.getAppContext()));
        // Falls back to "unknown" when the system property is absent.
        url = url.concat("&flymeVersion=" + Uri.encode(DebugFlags.getSystemProperty("ro.build.display.id", "unknown")));

        // Logs only a fixed message, so the identifiers in the URL stay out of the log.
        LogUtils2.logDebug(TAG, "help url opened");
        OpenUtils.openUrl(getContext(), url);
    }

    @OnClick(R.id.ll_setting_item3)
    public void clickUserInfo() {
        // Unlike the feedback row, this row and the SDK-list row open a fixed address with no
        // device query.
        WebViewActivity.start(getActivity(), "https://html.privacy.example/privacy/collect_personal_info_list.html", true);
    }

    @OnClick(R.id.ll_setting_item4)
    public void clickSdkList() {
        WebViewActivity.start(getActivity(), "https://html.privacy.example/privacy/sdk_privacy.html", true);
    }

    @OnClick(R.id.ll_setting_item5)
    public void clickUpdate() {

    }

    @OnClick(R.id.ll_setting_item6)
    public void clickAbout() {
        // Any exception from reporting or from starting the activity is swallowed, so a failed
        // click does nothing instead of crashing. If reporting throws, the activity is not
        // started.
        try {
            EventReporter.report("report_personal_about_us_click");

            // The intent is built from the application context but started through the fragment's
            // startActivity, which throws IllegalStateException when the fragment is detached; the
            // catch below absorbs that case.
            Intent intent = new Intent(InitApp.getAppContext(), AboutActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    private void init() {

    }
}
