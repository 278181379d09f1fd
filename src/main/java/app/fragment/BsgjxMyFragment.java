/*
 * Builds a profile-style page with five tappable views, each leading to a different destination.
 * initView finds the views by id in the inflated layout and makes the fragment itself their shared
 * click listener. onClick then chooses by the clicked view's id: it opens a help web page that
 * carries app and device details in its query string, starts an activity, or opens WebViewActivity
 * with one of two ScanConfig strings. getLayoutId supplies the layout that initView searches.
 */
package app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.yoctsxi.axkc.R;

import dramerix.a.activity.detail.AboutActivity;
import dramerix.a.activity.detail.SettingsActivity;
import dramerix.activity.WebViewActivity;
import dramerix.feed.fragment.BaseFragment;

import com.blankj.utilcode.util.AppUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.OpenUtils;
import com.dalrevex.clearmaster.utils.DeviceUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.common.junkconfig.ScanConfig;
import com.vallaria.yoyoplat.util.DebugFlags;
import com.vallaria.yoyoplat.util.DeviceInfo;

public class BsgjxMyFragment extends BaseFragment implements View.OnClickListener {


    /**
     * All are assigned in initView and used there without a null check, so the layout must contain
     * every id or the listener call throws a NullPointerException.
     */
    private LinearLayout bsgjxHelpLayout,bsgjxAboutLayout,bsgjxAgreementLayout,bsgjxPrivacyLayout;
    private ImageView bsgjxSettingsImage;

    /**
     * Only delegates to the base class; nothing is restored from savedInstanceState.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View views) {

        bsgjxHelpLayout = views.findViewById(R.id.bsgjx_my_ll1);
        bsgjxAboutLayout = views.findViewById(R.id.bsgjx_my_ll2);
        bsgjxAgreementLayout = views.findViewById(R.id.bsgjx_my_ll3);
        bsgjxPrivacyLayout = views.findViewById(R.id.bsgjx_my_ll4);
        bsgjxSettingsImage = views.findViewById(R.id.bsgjx_my_iv1);

        // One listener serves all five views, and onClick tells them apart only by view id.
        bsgjxHelpLayout.setOnClickListener(this);
        bsgjxAboutLayout.setOnClickListener(this);
        bsgjxAgreementLayout.setOnClickListener(this);
        bsgjxPrivacyLayout.setOnClickListener(this);
        bsgjxSettingsImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any id not listed below reaches default and is ignored.
        switch (v.getId()){
            case R.id.bsgjx_my_ll1:
                // Query values are appended in a fixed order. Only the model, brand and build
                // display id go through Uri.encode; the version name, SDK level, IMEI and Android
                // ID are inserted as returned. The display id falls back to the literal unknown
                // when the property is absent.
                String url = "https://html.helppages.example/app_anxinkuaichong/help/index.html"
                        .concat("?appVersion=" + AppUtils.getAppVersionName())
                        .concat("&androidVersion=" + Build.VERSION.SDK_INT)
                        .concat("&imei=" + DeviceInfo.getValidImei(InitApp.getAppContext()))
                        .concat("&phoneModel=" + Uri.encode(Build.MODEL))
                        .concat("&phoneBrand=" + Uri.encode(Build.BRAND))
                        .concat("&androidId=" + DeviceUtils.getAndroidId(InitApp.getAppContext()))
                        .concat("&flymeVersion=" + Uri.encode(DebugFlags.getSystemProperty("ro.build.display.id", "unknown")));
                // The IMEI and Android ID values appended above are kept out of this log line.
                LogUtils2.logDebug(tag, "help url opened");
                // OpenUtils.openUrl receives the full URL built above.
                OpenUtils.openUrl(getContext(), url);
                break;
            case R.id.bsgjx_my_ll2:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.bsgjx_my_ll3:
                // The agreement and privacy entries differ only in which ScanConfig field is
                // passed to WebViewActivity.start; both pass true as the third argument.
                WebViewActivity.start(getActivity(), ScanConfig.name,true);
                break;
            case R.id.bsgjx_my_ll4:
                WebViewActivity.start(getActivity(), ScanConfig.title,true);
                break;
            case R.id.bsgjx_my_iv1:
                //跳转应用设置界面
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 填充布局
     */
    @Override
    protected int getLayoutId() {
        // initView relies on this layout holding all five ids.
        return R.layout.fragment_bsgjx_my;
    }

    /**
     * 懒加载方法
     */
    @Override
    protected void lazyLoad(boolean firstVisiable) {
    }
}
