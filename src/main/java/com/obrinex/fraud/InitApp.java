package com.obrinex.fraud;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.dalrevex.common.junkconfig.ScanConfig;
import com.dalrevex.clearmaster.utils.ConfigPreferences;
import com.obrinex.fraud.utils.AppConfig;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.contract.AdContract;
import com.vallaria.ad.main.YoYoAdManager;

/**
 * The Application. It also stands for dramerix.MindApplication, the other version's Application:
 * its callers use this class.
 */
public class InitApp extends Application {

    public static final String USER_AGREEMENT_URL = "https://html.privacy.example/privacy/user_agreement.html";
    public static final String USER_PRIVACY_URL = "https://html.privacy.example/privacy/privacy_policy.html";
    /** Feedback page; empty means the page's own default. */
    public static String LOCK_SCREEN_FEEDBACK = "";

    /** The product type the shipped flavour reports ("productType" = "66" in its events). */
    private static final int PRODUCT_TYPE = 66;
    private static final String CHANNEL = "default";

    public static Context appContext;
    public static InitApp instance;

    /** Ad request mode: 1 serial, otherwise parallel. */
    public static int sAdRequestMode;
    /** First start time of the install, kept under "install_time". */
    public static long sInstallTime;
    /** True on the run that wrote the install time, until the home screen has been shown. */
    public static boolean sIsFirstOpen;
    /** How this run was started: 0 not yet known, 2 by an activation link. */
    public static int sStartType;

    private static int sStartedActivities;

    private String oaid = "";
    /** The ad of the last ad click (the reporters set it). */
    private SdkInfo clickSdkInfo;
    private boolean privacyDialogShow;

    public static Context getAppContext() {
        return appContext;
    }

    public static InitApp getInstance() {
        return instance;
    }

    /** True while no activity of the app is started. */
    public static boolean isBackground() {
        return sStartedActivities <= 0;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before the providers and receivers are made: their static parts read the context.
        instance = this;
        appContext = base;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        sStartedActivities = 0;
        Utils.init(this);
        ConfigPreferences.getInstance().setContext(this);

        sInstallTime = SPUtils.getInstance().getLong("install_time", 0L);
        if (sInstallTime == 0L) {
            sInstallTime = System.currentTimeMillis();
            SPUtils.getInstance().put("install_time", sInstallTime);
            sIsFirstOpen = true;
        }
        AppConfig.load();
        // The privacy and agreement pages (关于我们, the splash's notice, the mine tabs) read these two.
        ScanConfig.title = USER_PRIVACY_URL;
        ScanConfig.name = USER_AGREEMENT_URL;

        // The ad layer: its database and SDKs, then its config (the server's, else the bundled one).
        YoYoAdManager.init(this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID),
                true, null, CHANNEL);
        YoYoAdManager.getConfig(this, new AdContract.View() {
            @Override
            public void onAdSuccess() {
            }

            @Override
            public void onAdFail(String msg) {
            }
        });

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                sStartedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                sStartedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** The device's advertising id; empty when the device gives none. */
    public String getOAID() {
        return oaid;
    }

    /** No OAID provider is bundled, so there is nothing left to wait for. */
    public boolean isFinishGetOaid() {
        return true;
    }

    public int getProductType() {
        return PRODUCT_TYPE;
    }

    public String getChannel() {
        return CHANNEL;
    }

    public String getChannelType() {
        return CHANNEL;
    }

    /** Battery level in percent. */
    public int getBatteryLevel() {
        BatteryManager batteryManager = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
        return batteryManager == null ? 0 : batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public void setPrivacyDialogShow(boolean show) {
        privacyDialogShow = show;
    }

    public void setClickSdkInfo(SdkInfo clickSdkInfo) {
        this.clickSdkInfo = clickSdkInfo;
    }
}
