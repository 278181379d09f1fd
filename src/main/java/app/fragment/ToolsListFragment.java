package app.fragment;

import android.view.View;
import android.yoctsxi.axkc.R;

import androidx.annotation.Nullable;

import app.utils.DeepLinkLauncher;
import dramerix.feed.fragment.BaseFragment;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.utils.OpenUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;

/**
 * Tool list. Every entry opens DeepLinkLauncher.deepLinkPrefix + page name + "&need_unlock=true" +
 * extra.
 */
public class ToolsListFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dzjsb_tools;
    }


    @Override
    protected void initView(View view) {


        // This colours the host activity's status bar, not just this fragment, and is applied
        // again on every initView.
        BarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_E3E7FF));

        LogUtils2.logError(TAG, "DzjsbFragment initView");

        // Every lookup is null-checked, so the layout may leave out any entry without breaking the
        // others.
        @Nullable View llMemorySpeed = view.findViewById(R.id.ll_memory_speed);
        if( llMemorySpeed != null) {
            // All entries pass "&notice_type=tools_list". It starts with '&' because it is
            // appended directly after need_unlock=true. Example: prefix +
            // "memory_speed&need_unlock=true&notice_type=tools_list".
            llMemorySpeed.setOnClickListener((v) -> openMemorySpeed("&notice_type=tools_list", v));
        }

        @Nullable View llGarbage = view.findViewById(R.id.ll_garbage);
        if( llGarbage != null) {
            llGarbage.setOnClickListener((v) -> openQuickClean("&notice_type=tools_list", v));
        }

        @Nullable View llPower = view.findViewById(R.id.ll_power);
        if( llPower != null) {
            llPower.setOnClickListener((v) -> openPowerClean("&notice_type=tools_list", v));
        }

        @Nullable View llWechatClean = view.findViewById(R.id.ll_wechat_clean);
        if( llWechatClean != null) {
            llWechatClean.setOnClickListener((v) -> openWechatClean("&notice_type=tools_list", v));
        }

        @Nullable View llFraudCheck = view.findViewById(R.id.ll_fraud_check);
        if( llFraudCheck != null) {
            // ll_fraud_check goes through openMemorySpeedShortcut, which builds the same
            // memory_speed URL as ll_memory_speed.
            llFraudCheck.setOnClickListener((v) -> openMemorySpeedShortcut("&notice_type=tools_list", v));
        }


        @Nullable View llAccountSecurity = view.findViewById(R.id.ll_account_security);
        if( llAccountSecurity != null) {
            llAccountSecurity.setOnClickListener((v) -> openPayCheck("&notice_type=tools_list", v));
        }

        @Nullable View llWechatAccount = view.findViewById(R.id.ll_wechat_account);
        if( llWechatAccount != null) {
            llWechatAccount.setOnClickListener((v) -> openWechatCheck("&notice_type=tools_list", v));
        }

        @Nullable View llMalware = view.findViewById(R.id.ll_malware);
        if( llMalware != null) {
            llMalware.setOnClickListener((v) -> openMalwareClean("&notice_type=tools_list", v));
        }

        @Nullable View llNetworkSpeed = view.findViewById(R.id.ll_network_speed);
        if( llNetworkSpeed != null) {
            // This entry uses the network_accelerate page, while AppStoreFragment2 links
            // network_speed under another scheme.
            llNetworkSpeed.setOnClickListener((v) -> openNetworkAccelerate("&notice_type=tools_list", v));
        }

        @Nullable View llCooling= view.findViewById(R.id.ll_cooling);
        if( llCooling!= null) {
            llCooling.setOnClickListener((v) -> openDeviceCooling("&notice_type=tools_list", v));
        }

        @Nullable View llAdClean = view.findViewById(R.id.ll_ad_clean);
        if( llAdClean != null) {
            llAdClean.setOnClickListener((v) -> openAdClean("&notice_type=tools_list", v));
        }

        @Nullable View llFragment = view.findViewById(R.id.ll_fragment);
        if( llFragment != null) {
            llFragment.setOnClickListener((v) -> openFragmentClean("&notice_type=tools_list", v));
        }

        @Nullable View llBattery = view.findViewById(R.id.ll_battery);
        if( llBattery != null) {
            llBattery.setOnClickListener((v) -> openBatteryProtect("&notice_type=tools_list", v));
        }

        @Nullable View llAppManager = view.findViewById(R.id.ll_app_manager);
        if( llAppManager != null) {
            llAppManager.setOnClickListener((v) -> openAppManager("&notice_type=tools_list", v));
        }

        @Nullable View llApkManager = view.findViewById(R.id.ll_apk_manager);
        if( llApkManager != null) {
            llApkManager.setOnClickListener((v) -> openApkList("&notice_type=tools_list", v));
        }

        @Nullable View llBigFile = view.findViewById(R.id.ll_big_file);
        if( llBigFile != null) {
            llBigFile.setOnClickListener((v) -> openBigFileClean("&notice_type=tools_list", v));
        }

        @Nullable View llVirus = view.findViewById(R.id.ll_virus);
        if( llVirus != null) {
            llVirus.setOnClickListener((v) -> openVirusClean("&notice_type=tools_list", v));
        }

        @Nullable View llWifi = view.findViewById(R.id.ll_wifi);
        if( llWifi != null) {
            llWifi.setOnClickListener((v) -> openSafeWifi("&notice_type=tools_list", v));
        }

        @Nullable View llSafeUpgrade = view.findViewById(R.id.ll_safe_upgrade);
        if( llSafeUpgrade != null) {
            llSafeUpgrade.setOnClickListener((v) -> openUpdateVirusReservoir("&notice_type=tools_list", v));
        }
    }


    /**
     * The helpers are static and take the Context from the clicked view, so they need no fragment
     * reference. extra is concatenated as is, so it must begin with '&' to form a separate query
     * parameter.
     */
    private static void openMemorySpeed(String extra, View v){
        OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix+"memory_speed&need_unlock=true"+extra);
    }

    private static void openQuickClean(String extra, View v){
        OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix+"quick_clean&need_unlock=true"+extra);
    }


    private static void openPowerClean(String extra, View v){
        OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix+"power_clean&need_unlock=true"+extra);
    }

    private static void openWechatClean(String extra, View v){
        OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix+"wechat_clean&need_unlock=true"+extra);
    }


    /**
     * Builds exactly the same URL as openMemorySpeed.
     */
    private static void openMemorySpeedShortcut(String extra, View v) {
        OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix+"memory_speed&need_unlock=true"+extra);
    }




    private static void openPayCheck(String extra, View v) {
        OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix+"pay_check&need_unlock=true"+extra);
    }

    private static void openWechatCheck(String extra, View v) {
        OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix+"wechat_check&need_unlock=true"+extra);
    }

    private static void openMalwareClean(String extra, View v){
        OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix+"malware_clean&need_unlock=true"+extra);
    }

    private static void openNetworkAccelerate(String extra, View v) {
        OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix+"network_accelerate&need_unlock=true"+extra);
    }

    private static void openDeviceCooling( String extra, View v) {
        OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix+"device_cooling&need_unlock=true"+extra);
    }

    private static void openAdClean( String extra, View v) {
        OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix+"ad_clean&need_unlock=true"+extra);
    }

    private static void openFragmentClean(String extra, View v) {
        OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix+"fragment_clean&need_unlock=true"+extra);
    }

    private static void openBatteryProtect( String extra, View v) {
        OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix+"battery_protect&need_unlock=true"+extra);
    }

    private static void openAppManager(String extra, View v){
        OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix+"app_manager&need_unlock=true"+extra);
    }

    private static void openApkList( String extra, View v){
        OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix+"apk_list&need_unlock=true"+extra);
    }

    private static void openBigFileClean( String extra, View v){
        OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix+"big_file_clean&need_unlock=true"+extra);
    }

    private static void openVirusClean( String extra, View v) {
        OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix+"virus_clean&need_unlock=true"+extra);
    }

    private static void openSafeWifi(String extra, View v) {
        OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix+"safe_wifi&need_unlock=true"+extra);
    }

    private static void openUpdateVirusReservoir( String extra, View v) {
        OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix+"update_virus_reservoir&need_unlock=true"+extra);
    }

    @Override
    protected void lazyLoad(boolean isVisible) {

    }
}
