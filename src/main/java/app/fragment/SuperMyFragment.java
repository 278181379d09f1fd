/*
 * Builds a second profile-style page with the same five destinations as BsgjxMyFragment under
 * different view ids: two WebViewActivity entries, a settings icon, a help link and an about page.
 * initView binds the five views by id and makes the fragment their shared click listener. onClick
 * chooses the destination from the clicked view's id, and ids it does not list are ignored.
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

import androidx.constraintlayout.widget.ConstraintLayout;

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

public class SuperMyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each field is assigned in initView and used there without a null check, so every id must
     * exist in fragment_super_tb_my.
     */
    private ImageView superMyImage;
    private ConstraintLayout myCl1,myCl2;
    private LinearLayout myLl1,myLl2;

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View views) {

        superMyImage = views.findViewById(R.id.iv_super_my);
        myCl1 = views.findViewById(R.id.my_cl1);
        myCl2 = views.findViewById(R.id.my_cl2);
        myLl1 = views.findViewById(R.id.my_ll1);
        myLl2 = views.findViewById(R.id.my_ll2);

        // One listener serves all five views; the switch in onClick separates them by id.
        superMyImage.setOnClickListener(this);
        myCl1.setOnClickListener(this);
        myCl2.setOnClickListener(this);
        myLl1.setOnClickListener(this);
        myLl2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_ll1:
                // The two entries differ only in which ScanConfig field is passed to
                // WebViewActivity.start.
                WebViewActivity.start(getActivity(), ScanConfig.name,true);
                break;
            case R.id.my_ll2:
                WebViewActivity.start(getActivity(), ScanConfig.title,true);
                break;
            case R.id.iv_super_my:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.my_cl1:
                // The query is built the same way as in BsgjxMyFragment: version name, SDK level,
                // IMEI, encoded model and brand, Android ID, and the encoded build display id,
                // with unknown used when that property is absent.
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
                OpenUtils.openUrl(getContext(), url);
                break;
            case R.id.my_cl2:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            // Any view id not listed above is ignored.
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
        return R.layout.fragment_super_tb_my;
    }

    /**
     * 懒加载方法
     */
    @Override
    protected void lazyLoad(boolean firstVisiable) {
    }
}
