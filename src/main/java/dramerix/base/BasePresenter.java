package dramerix.base;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

import alipay.util.AlipayTaskUtils;
import alipay.util.AlipayUtils;

import dramerix.smantifraud.SmAntiFraudManager;

import com.android.nativelib.NativeLib;
import com.blankj.utilcode.util.SPUtils;
import com.bytedance.hume.readapk.HumeSDK;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.AppConfig;
import com.obrinex.fraud.utils.BlackListUtils;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.TimeUtils3;
import com.vallaria.ad.presenter.AdConfigPresenter;
import com.vallaria.ad.utils.Aes;
import com.vallaria.yoyoplat.util.DebugFlags;
import com.vallaria.yoyoplat.util.DeviceInfo;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base for presenters. It builds the shared request query, encrypts it, and holds the Rx
 * subscriptions.
 */
public class BasePresenter {

    protected CompositeDisposable disposables = new CompositeDisposable();
    protected Context context;

    public BasePresenter(Context cxt) {
        this.context = cxt;
    }


     public static StringBuilder timestampParam() {
        StringBuilder builder = new StringBuilder();
        builder.append("timestamp=").append(formatTimestamp());
        return builder;
    }

     public static StringBuilder buildQuery(Context cxt) {
        return buildQuery(cxt, 1);
    }

     /**
      * Returns an empty builder when the network may not be used. If the network flag is off, the
      * query is still built once the privacy terms are accepted.
      */
     public static StringBuilder buildQuery(Context cxt, int apiVersion) {
        if (!PreferenceUtils.isCanUseNetwork(cxt)) {
            Logger.d("BasePresenter", "getDefaultBuild not allow use network");
            return new StringBuilder();
        }
        if (!PreferenceUtils.canUseNetwork(cxt)) {
            if (!AppConfig.isPrivacyAccepted()) {
                Logger.d("BasePresenter", "not canUseNetwork");
                return new StringBuilder();
            }
        }
        StringBuilder builder = timestampParam();
        if (!TextUtils.isEmpty(PreferenceUtils.getDeviceToken(cxt))) {
            builder.append("&deviceToken=");
            builder.append(PreferenceUtils.getDeviceToken(cxt));
        }

        // The install time is loaded lazily from preferences. When none is stored, the current
        // time is used and installTimeGenerated is flagged. This method does not write that time back.
        if (EventReporter.installTime == 0){
            EventReporter.installTime= SPUtils.getInstance().getLong("install_time",0);
            if (EventReporter.installTime == 0){
                EventReporter.installTimeGenerated =true;
                EventReporter.installTime= System.currentTimeMillis();
            }

        }

        builder.append("&appVersion=");
        builder.append(AdConfigPresenter.getVersionName(cxt));
        builder.append("&appVersionInt=");
        builder.append(AdConfigPresenter.getVersionCode(cxt));
        builder.append("&androidVersion=");
        builder.append("" + Build.VERSION.SDK_INT);
        builder.append("&androidId=");
        builder.append(DeviceInfo.getAndroidId(cxt));
        builder.append("&phoneModel=");
        builder.append(Build.MODEL);
        builder.append("&phoneBrand=");
        builder.append(Build.BRAND);
        builder.append("&imei=");
        builder.append(DeviceInfo.getValidImei(cxt));
        builder.append("&channel="+ InitApp.getInstance().getChannelType());
        builder.append("&productType=");
        builder.append(InitApp.getInstance().getProductType());
        builder.append("&flymeVersion=");
        builder.append(DebugFlags.getSystemProperty("ro.build.display.id", "unknown"));
        builder.append("&oaid=");
        builder.append(""+ InitApp.getInstance().getOAID());
        builder.append("&userActiveDays=");
        // abs keeps the day count non-negative if the clock is set before the install time.
        builder.append(Math.abs(TimeUtils3.daysSince(EventReporter.installTime)));
        builder.append("&riskLevel="+ SmAntiFraudManager.getRiskLevel());
        builder.append("&smDeviceId="+ SmAntiFraudManager.getDeviceId());
        // The check at the top already returned when this is false, so this normally reads "2".
        builder.append("&accessPermission=" + (PreferenceUtils.isCanUseNetwork(cxt) ? "2" : "1"));
        builder.append("&userAgent=" + DeviceInfo.getEncodedUserAgent(cxt));
        builder.append("&hasSimCard=" + (DeviceInfo.hasSimCard(cxt) ? "1" : "0"));
        builder.append("&isAdbEnable=" +(BlackListUtils.isAdbEnabledSafe(cxt) ? "1" : "0"));
        if (DebugFlags.isWhiteList()) {
            builder.append("&openCommand=1");
        }
        if (ConfigUtils.getInstance().getAttributeSource() > 0) {
            builder.append("&attributeSource=" + ConfigUtils.getInstance().getAttributeSource());
        }
        if (apiVersion > 0) {
            builder.append("&apiVersion=" + apiVersion);
        }
        String cityId = com.vallaria.yoyoplat.api.AppConfig.cityId;
        if (!TextUtils.isEmpty(cityId)) {
            builder.append("&cityId=");
            builder.append(cityId);
        }
        // A failure here only drops pkgChannel. The rest of the query is still sent.
        try {
            String pkgChannel = HumeSDK.getChannel(cxt);
            if (!TextUtils.isEmpty(pkgChannel)) {
                builder.append("&pkgChannel=" + pkgChannel);
            }
        } catch (Exception ex) {}
        //rta相关
        builder.append("&rtaType=").append(AlipayUtils.getRtaType())
                .append("&alipayUserId=").append(AlipayTaskUtils.getAlipayUserId())
                .append("&isInstallAlipay=").append(EventReporter.isAlipayInstalled()? "1" : "0");
        return builder;
    }

    public static String formatTimestamp() {
        // Seconds are zero-padded to 10 digits, so 999999999 becomes "0999999999".
        return String.format(Locale.US, "%010d", ConfigUtils.getCurrentTimeWithDeviation() / 1000);
    }


    public static String encrypt(StringBuilder stringBuilder) {
        return encrypt(stringBuilder, 1);
    }

    /**
     * When native encryption is on, the key levels below are not used. Any level other than 2 or 3
     * uses the level-1 key.
     */
    public static String encrypt(StringBuilder stringBuilder, int level) {
        if (ShowWay.useNativeEncrypt) {
            return NativeLib.e(InitApp.getAppContext(), stringBuilder.toString(), level);
        }
        String aesKey;
        if (level == 3) {
            aesKey = "PLACEHOLDER_KEY_3";
        } else if (level == 2){
            aesKey = "PLACEHOLDER_KEY_2";
        } else {
            aesKey = "PLACEHOLDER_KEY_1";
        }
        return Aes.encode(stringBuilder.toString(), aesKey);
    }

    /**
     * clear() drops the current subscriptions but leaves the container usable, so the presenter
     * can subscribe again.
     */
    public void dispose() {
        if (disposables != null) {
            disposables.clear();
        }
    }

}
