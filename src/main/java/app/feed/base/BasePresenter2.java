/*
 * Builds the shared query string for network requests and encrypts request bodies. getDefaultBuild
 * first checks network permission and privacy consent. It then starts from buildTimestamp and
 * appends app, device, channel, risk and debug fields as "&key=value" pairs. encrypt and
 * encryptWithMode turn the finished builder into a string, either through a native routine or
 * through Aes. Each presenter instance holds a context, a view of type T and a
 * CompositeDisposable. detach drops the view and clears the subscriptions, so later callbacks must
 * check view for null.
 */
package app.feed.base;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.nativelib.NativeLib;
import com.blankj.utilcode.util.SPUtils;
import com.bytedance.hume.readapk.HumeSDK;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.LogHelper.Logger;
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

import alipay.util.AlipayTaskUtils;
import alipay.util.AlipayUtils;
import dramerix.smantifraud.SmAntiFraudManager;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Locale;

/**
 * Base presenter whose view type T must supply an AutoDispose converter, so subclasses can bind
 * their streams to the view's lifecycle.
 */
public class BasePresenter2<T extends AutoDisposeProvider> {
    protected Context context;
    protected T view;
    /**
     * Subscriptions added here are disposed by detach; clear() rather than dispose() leaves the
     * container usable if the presenter is reused.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter2(Context context, T view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The timestamp pair always comes first and has no leading "&", so every later field in
     * getDefaultBuild starts with "&".
     */
    public static StringBuilder buildTimestamp() {
        return new StringBuilder()
                .append("timestamp=")
                .append(formatTimestamp());
    }

    /**
     * Returns an empty builder, never null, when the network is not allowed, so callers must
     * handle an empty query.
     */
    public static StringBuilder getDefaultBuild(Context context) {
        // First gate: if isCanUseNetwork is false, nothing is built, whatever the privacy state.
        if (!PreferenceUtils.isCanUseNetwork(context)) {
            Logger.log("BasePresenter", "getDefaultBuild not allow use network");
            return new StringBuilder();
        }
        // Second gate: the call is blocked only when canUseNetwork is false and privacy has not
        // been accepted; passing either check continues.
        if (!PreferenceUtils.canUseNetwork(context)) {
            if (!AppConfig.isPrivacyAccepted()) {
                Logger.log("BasePresenter", "not canUseNetwork");
                return new StringBuilder();
            }
        }
        StringBuilder stringBuilder = buildTimestamp();
        // deviceToken is added only when non-empty, so the key is absent rather than blank for a
        // device with no token.
        if (!TextUtils.isEmpty(PreferenceUtils.getDeviceToken(context))) {
            stringBuilder.append("&")
                    .append("deviceToken")
                    .append("=")
                    .append(PreferenceUtils.getDeviceToken(context));
        }
        // 激活时长
        // 1. 如果是第一次安装，激活时间就是现在
        if (EventReporter.installTime == 0) {
            // installTime is cached in a static field and loaded from the "install_time"
            // preference. If it is still 0, it becomes now and installTimeGenerated is set; only
            // the in-memory field is written here.
            EventReporter.installTime = SPUtils.getInstance().getLong("install_time", 0);
            if (EventReporter.installTime == 0) {
                EventReporter.installTimeGenerated = true;
                EventReporter.installTime = System.currentTimeMillis();
            }
        }
        // Math.abs keeps userActiveDays non-negative even if the clock is behind installTime, so
        // -3 days reports 3. accessPermission is normally "2", because reaching this point means
        // isCanUseNetwork already returned true.
        stringBuilder.append("&appVersion=")
                .append(AdConfigPresenter.getVersionName(context))
                .append("&appVersionInt=")
                .append(AdConfigPresenter.getVersionCode(context))
                .append("&androidVersion=")
                .append(Build.VERSION.SDK_INT + "")
                .append("&androidId=")
                .append(DeviceInfo.getAndroidId(context))
                .append("&phoneModel=")
                .append(Build.MODEL)
                .append("&phoneBrand=")
                .append(Build.BRAND)
                .append("&imei=")
                .append(DeviceInfo.getImei(context))
                .append("&channel=" + InitApp.getInstance().getChannelType())
                .append("&productType=")
                .append(InitApp.getInstance().getProductType())
                .append("&flymeVersion=")
                .append(DebugFlags.getSystemProperty("ro.build.display.id", "unknown"))
                .append("&oaid=" + InitApp.getInstance().getOAID())
                .append("&userActiveDays=")
                .append(Math.abs(TimeUtils3.daysSince(EventReporter.installTime)))
                .append("&riskLevel="+SmAntiFraudManager.getRiskLevel())
                .append("&smDeviceId=" + SmAntiFraudManager.getDeviceId())
                .append("&accessPermission=" + (PreferenceUtils.isCanUseNetwork(context) ? "2" : "1"))
                .append("&userAgent=" + DeviceInfo.getEncodedUserAgent(context))
                .append("&hasSimCard=" + ( DeviceInfo.hasSimCard(context) ? "1" : "0"))
                .append("&isAdbEnable=" + ( BlackListUtils.isAdbEnabledSafe(context) ? "1" : "0"));

        // Debug and whitelist flags add extra switches to the same query, after the fixed fields.
        if (DebugFlags.isLogEnabled()) {
            stringBuilder.append("&uncompress=true");
        }
        if (DebugFlags.isWhiteList()) {
            stringBuilder.append("&openCommand=1");
        }
        // attributeSource is sent only when it is positive; 0 or a negative value omits the key.
        if (ConfigUtils.getInstance().getAttributeSource() > 0) {
            stringBuilder.append("&attributeSource=" + ConfigUtils.getInstance().getAttributeSource());
        }
        // The fully qualified name is needed because the imported AppConfig is a different class
        // with the same simple name.
        String cityId = com.vallaria.yoyoplat.api.AppConfig.cityId;
        if (!TextUtils.isEmpty(cityId)) {
            stringBuilder.append("&cityId=");
            stringBuilder.append(cityId);
        }
        // Any exception from the channel lookup is swallowed, so the pkgChannel key is skipped and
        // the rest of the query is still built.
        try {
            String channel = HumeSDK.getChannel(context);
            if(!TextUtils.isEmpty(channel)){
                stringBuilder.append("&pkgChannel=" + channel);
            }
        } catch (Exception ignore) {
        }
        // These three fields are appended unconditionally as the last pairs of the query.
        stringBuilder.append("&rtaType=")
                    .append(AlipayUtils.getRtaType())
                    .append("&alipayUserId=")
                    .append(AlipayTaskUtils.getAlipayUserId())
                    .append("&isInstallAlipay=")
                    .append(EventReporter.isAlipayInstalled() ? "1" : "0");

        return stringBuilder;
    }

    /**
     * Converts milliseconds to whole seconds, zero-padded to 10 digits: 1234567890123 ms gives
     * "1234567890", and 5000 ms gives "0000000005".
     */
    public static String formatTimestamp() {
        return String.format(Locale.US, "%010d", (ConfigUtils.getCurrentTimeWithDeviation() / 1000));
    }

    /**
     * Shortcut for encryptWithMode with mode 1.
     */
    public static String encrypt(StringBuilder body) {
        return encryptWithMode(body, 1);
    }


    /**
     * The native routine is used when ShowWay.useNativeEncrypt is set and it receives the mode.
     * The Aes path ignores mode and uses a fixed key.
     */
    public static String encryptWithMode(StringBuilder body, int mode) {
        return ShowWay.useNativeEncrypt ? NativeLib.e(InitApp.getAppContext(),
                body.toString(), mode) : Aes.encode(body.toString(),
                "YOUR_KEY");
    }

    /**
     * Nulls the view before clearing, so that results arriving during teardown see no view.
     */
    public void detach(){
        this.view = null;
        if(disposables != null){
            disposables.clear();
        }
    }
}
