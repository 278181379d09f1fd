/*
 * Shows an about screen with a version label, two web-page links and an upgrade item, and starts a
 * version check without a toast as soon as its views are set up. Results arrive in
 * checkVersionStatus, which stores the new version code, toggles a red dot on the upgrade item and
 * then either shows an update popup that starts a download service, or shows a "latest version"
 * toast delayed to a two-second minimum. The isChecking flag is shared by the automatic and the
 * manual check, so a tap while a request is pending sends no second one. Five logo taps within
 * five seconds open an input dialog, and a matching MD5 digest of the input shows a long toast of
 * device and build details. onDestroy disposes the presenter, dismisses the popup and drops
 * pending handler callbacks.
 */
package dramerix.a.activity.detail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;

import app.update.UpdatePopup;
import dramerix.activity.BaseHomeKeyReceiverActivity;
import dramerix.activity.WebViewActivity;
import app.presenter.AppVersionPresenter;
import app.presenter.UpdateContract;
import app.marker.AdMarker;
import dramerix.view.UpdateProgressView;

import com.blankj.utilcode.util.BarUtils;
import com.dollkey.hdownload.serv.DownLoadNormalService;
import com.live.LiveUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.NetworkUtils2;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.SdkVersionUtils;
import com.obrinex.fraud.utils.ToastUtils3;
import com.obrinex.fraud.utils.TimeThrottle;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.dalrevex.clearmaster.bean.UpdateBean;
import com.dalrevex.clearmaster.utils.DeviceUtils;
import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.WeakCallbackHandler;
import com.dalrevex.common.junkconfig.ScanConfig;
import com.dalrevex.common.view.SettingItemView;
import com.vallaria.ad.presenter.AdConfigPresenter;
import com.vallaria.ad.utils.MD5Util;
import com.vallaria.ad.utils.StringUtil;
import com.vallaria.yoyoplat.util.DeviceInfo;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 关于页面
 */
public class AboutActivity extends BaseHomeKeyReceiverActivity implements Handler.Callback, View.OnClickListener, UpdateContract.UpdateView, AdMarker {
    private static final String TAG = "AboutActivity";

    /**
     * Kept as a field so checkVersionStatus can switch its red dot on or off, null-checked there
     * before use.
     */
    private SettingItemView upgradeItem;
    private AppVersionPresenter presenter;

    /**
     * Built lazily on the first result that needs it and then reused, so later results show the
     * version name and log captured at creation.
     */
    private UpdatePopup updateDialog;

    /**
     * Created lazily, only in the failure branch of checkVersionStatus, to delay the "latest
     * version" toast; cleared in onDestroy.
     */
    private WeakCallbackHandler handler;

    /**
     * Never reset, so once it reaches 10 every further tap on tv_test calls
     * onTestClickLimitReached again.
     */
    private int testClickCount;
    private int clickCount;
    /**
     * Start of the current five-second logo tap window; it only moves when a tap falls outside the
     * window.
     */
    private long lastClickTime;

    /**
     * Reset on every manual check tap, so the minimum toast delay is measured from the latest tap.
     */
    private long checkStartTime;
    private final long minCheckInterval = 2 * 1000;

    /**
     * Built once in showTestDialog and shown again on later triggers.
     */
    private AlertDialog testDialog;

    /**
     * 标志当前是否正在检查版本
     */
    private boolean isChecking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventReporter.getInstance().reportClassEvent(this, AboutActivity.class);
        // The layout must be set before the init calls below, which all look up views by id.
        setContentView(R.layout.about_activity);
        BarUtils.setStatusBarColor(this, SdkVersionUtils.selectByApi(0));
        BarUtils.setStatusBarLightMode(this, true);
        initBackButton();
        initTitle();
        setupTestClick();
        // Runs last because it also starts the first version check.
        initViews();
    }

    private void setupTestClick() {
        findViewById(R.id.tv_test).setOnClickListener(this::onTestClick);
    }

    private void onTestClick(View view) {
        // Pre-increment makes the tenth tap the first to reach the limit.
        if (++testClickCount >= 10) {
            onTestClickLimitReached();
        }
    }

    private void initTitle() {
        TextView title = findViewById(R.id.tv_title);
        title.setText("关于");
    }

    private void initBackButton() {
        ImageView backBtn = findViewById(R.id.iv_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        View privacyPolicyTv = findViewById(R.id.privacy_policy);
        View userAgreementTv = findViewById(R.id.user_agreement);
        upgradeItem = findViewById(R.id.item_upgrade);
        TextView versionTipTv = findViewById(R.id.version_view);
        privacyPolicyTv.setOnClickListener(this);
        userAgreementTv.setOnClickListener(this);
        upgradeItem.setOnClickListener(this);
        // Fixed text, not read from package info.
        versionTipTv.setText("4.3.51.00");
        presenter = new AppVersionPresenter(getApplicationContext(), this);
        // On a fresh screen the flag is false and the presenter was just created, so this check
        // always starts here; the false argument is the only difference from the manual check
        // below.
        if (!isChecking && presenter != null) {
            isChecking = true;
            checkStartTime = System.currentTimeMillis();
            presenter.checkVersion(this.getApplicationContext(), false);
        }
        // 5 秒内连续点击 logo 5 次打开测试输入框
        findViewById(R.id.image_logon_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Long current = System.currentTimeMillis();
                // Example: taps at 0, 1, 2, 3 and 4 s count 1 to 5 and open the dialog; a tap 6 s
                // after the window start resets the count to 1. The first tap ever also resets,
                // since lastClickTime starts at 0.
                if (Math.abs(current - lastClickTime) > 5000) {
                    clickCount = 1;
                    lastClickTime = current;
                } else {
                    clickCount++;
                }


                if (clickCount >= 5) {
                    // Because lastClickTime is not moved here, a tap still inside the old window
                    // counts as 1 against that window.
                    clickCount = 0;
                    showTestDialog();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privacy_policy:
                WebViewActivity.start(this, ScanConfig.title, true);
                break;
            case R.id.user_agreement:
                WebViewActivity.start(this, ScanConfig.name, true);
                break;
            case R.id.item_upgrade:
                // A throttled tap returns before the event report and the check.
                if (!TimeThrottle.isDefaultIntervalPassed()) {
                    return;
                }
                EventReporter.getInstance().reportEventWithValue(this, "mind_clear_update_check", "mind_clear_icon");
                // With no network only a toast is shown and isChecking is left as it was.
                if (!NetworkUtils2.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils3.showShort(R.string.no_network_no_content_tips);
                } else if (!isChecking) {
                    if (presenter != null) {
                        isChecking = true;
                        checkStartTime = System.currentTimeMillis();
                        ToastUtils3.showShort(R.string.settings_check_update_ing);
                        presenter.checkVersion(getApplicationContext(), true);
                    }
                } else {
                    // A check is already pending, so no request is sent; restarting the clock
                    // makes the eventual toast wait two seconds from this tap.
                    checkStartTime = System.currentTimeMillis();
                    ToastUtils3.showShort(R.string.settings_check_update_ing);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void checkVersionStatus(boolean status, UpdateBean.RespDataBean updateBean, long installTime, String msg, boolean shouldUpgrade) {
        // Cleared first so every return path below leaves the screen ready for a new manual check.
        isChecking = false;
        LogUtils2.logError(TAG, "checkVersionStatus status = " + status + ", updapteBean = " + updateBean);
        if (status) {
            // A null bean stores 0 as the new version code.
            PreferenceUtils.setNewVersionCode(getApplicationContext(), updateBean != null ? updateBean.getVersionCode() : 0L);
            // The preference write above happens even after the screen is destroyed; only UI work
            // is skipped.
            if (isDestroyed()) {
                return;
            }
            if (upgradeItem != null) {
                upgradeItem.setShowRedPoint(true);
            }
            if (shouldUpgrade) {
                // An isForce value of 1 marks a forced update, which changes both the popup and
                // whether it is dismissed after the download starts.
                boolean isForce = updateBean.getIsForce() ==1;
                if (updateDialog == null) {
                    String updateLogString = updateBean.getUpdateLog();
                    DisplayMetrics metrics = new DisplayMetrics();
                    this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    updateDialog = new UpdatePopup(this, updateBean.getVersionName(),
                            StringUtil.notNull(updateLogString, "使用最新版本  追求极致体验"), metrics.widthPixels
                            , AboutActivity::noop, new UpdatePopup.UpdatePopupListener() {
                        @Override
                        public void onStartDownload(final TextView arg0, final View arg1, final TextView tv, final UpdateProgressView arg3) {
                            String loadurl = updateBean.getDownloadUrl();
                            // Network URLs go to the download service with the APK URL and this
                            // package name; any other string is handed to OpenUtils.openUrl.
                            if (URLUtil.isNetworkUrl(loadurl)) {
                            startService(new Intent(getApplicationContext(),
                                    DownLoadNormalService.class).putExtra("apk", updateBean.getDownloadUrl()).putExtra("packname",AboutActivity.this.getPackageName()));
                            } else {
                                OpenUtils.openUrl(getApplicationContext(), loadurl);
                            }
                            // A forced update leaves the popup showing after the download has
                            // started.
                            if (!isForce){
                                updateDialog.dismiss();
                            }
                        }

                        @Override
                        public void onUpdateInstall() {
                            // Starts the same service with the same extras as a network-URL
                            // download.
                            startService(new Intent(getApplicationContext(),
                                    DownLoadNormalService.class).putExtra("apk", updateBean.getDownloadUrl()).putExtra("packname", AboutActivity.this.getPackageName()));
                        }
                    }, isForce);

                }
                // Cancels any "checking" toast so it does not sit over the popup.
                ToastUtils3.cancel();
                updateDialog.setClippingEnabled(false);
                updateDialog.show();
            }

        } else {
            // A failed check stores 0, so the version code saved by an earlier success is
            // replaced.
            PreferenceUtils.setNewVersionCode(getApplicationContext(), 0);
            if (isDestroyed()) {
                return;
            }
            if (upgradeItem != null) {
                upgradeItem.setShowRedPoint(false);
            }
            // Example: a result 500 ms after the start gives timeToWait 1500, so the toast is
            // posted 1500 ms later; after 2500 ms it is -500 and the toast shows at once. The
            // upper bound also sends a non-positive timePassed to the immediate branch.
            long timePassed = System.currentTimeMillis() - checkStartTime;
            long timeToWait = minCheckInterval - timePassed;
            if (handler == null) {
                handler = new WeakCallbackHandler(this);
            }
            if (shouldUpgrade) {
                if (handler != null && timeToWait > 0 && timeToWait < minCheckInterval) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils3.showShort(R.string.settings_latest_version);
                        }
                    }, timeToWait);
                } else {
                    ToastUtils3.showShort(R.string.settings_latest_version);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Disposed and nulled so later upgrade taps skip sending a request.
            presenter.dispose();
            presenter = null;
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        if (handler != null) {
            // A null token removes every pending callback, including a delayed toast runnable.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        // Ties AutoDispose subscriptions to this activity's ON_DESTROY event.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    private void showTestDialog() {
        if (testDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_test_input, null);
            EditText input = view.findViewById(R.id.input);
            // The listener captures this input field, which is valid because the dialog is built
            // only once.
            view.findViewById(R.id.button).setOnClickListener(v -> onTestConfirm(input, v));
            builder.setView(view);
            testDialog = builder.create();
        }
        testDialog.show();

    }

    private void onTestConfirm(EditText input, View v) {
        String pwd = input.getText().toString();
        // The input's MD5 must equal this fixed hex string exactly, including letter case; the
        // dialog is dismissed whether or not it matches.
        if ("733D7BE2196FF70EFAF6913FC8BDCABF".equals(MD5Util.getMD5(pwd))) {
            showDeviceInfo();
        } else {
            ToastUtils3.showShort("密码错误");
        }
        testDialog.dismiss();
    }

    private void showDeviceInfo() {
        StringBuilder sb = new StringBuilder();

        // Read from the "clean_config" preferences; the default of 0 leaves the config time out of
        // the text.
        long configTime = (long) PreferenceUtils.getPreference(getApplicationContext(), "lastRequestConfigTime", 0L, "clean_config");
        String configTimeStr = "";
        if (configTime > 0) {
            configTimeStr = "， 配置获取时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(configTime));
        }

        String imei = DeviceInfo.getValidImei(getApplicationContext());
        // This one fixed IMEI value is shown as empty.
        if ("866402030341888".equals(imei)) {
            imei = "";
        }

        String buildTime = "";
        buildTime += getResources().getString(R.string.client_build_time);
        // Active days are milliseconds divided by 24, 3600 and 1000 with integer division, so 2.5
        // days (216,000,000 ms) shows as 2.
        sb.append("渠道： axkc_vivo, 环境：")
                .append(ShowWay.isTestEnv() ? "测试" : "正式")
                .append(", 分组：")
                .append(com.obrinex.fraud.report.EventReporter.getUserGroup())
                .append(", 归因类型：")
                .append(com.obrinex.fraud.report.EventReporter.getAttributeSourceName())
                .append(", 机型：")
                .append(Build.MODEL)
                .append(", 活跃时长：")
                .append((System.currentTimeMillis() - InitApp.sInstallTime) / 24 / 3600 / 1000)
                .append("天")
                .append(configTimeStr)
                .append(", IMEI:")
                .append(imei)
                .append(", AndroidId:")
                .append(DeviceUtils.getAndroidId(getApplicationContext()))
                .append(", OAID:")
                .append(InitApp.getInstance().getOAID())
                .append(PreferenceUtils.getAddBlackListTime(getApplicationContext()) > 0 ? ", 在黑名单" : "")
                .append(", ")
                .append(DeviceInfo.hasSimCard(getApplicationContext()) ? "有sim卡" : "没sim卡")
                .append(", 对内版本号：")
                .append(AdConfigPresenter.getVersionCode(InitApp.getAppContext()))
                .append(", 打包时间：")
                .append(buildTime)
                .append(", 活跃:")
                .append(LiveUtils.getType())
                .append(", 签名MD5:")
                .append(getPackageSign(getApplicationContext()));

        // All details are shown in one long toast rather than a dialog.
        ToastUtils3.showLong(sb.toString());
    }

    /**
     * Returns the uppercase MD5 hex of the first signing certificate, or "-1" when the context is
     * null, the lookup throws or no signature is found.
     */
    public static String getPackageSign(Context context) {
        if (context != null) {
            // 获取包管理器
            PackageManager pm = context.getPackageManager();
            // 获取当前包名
            String packageName = context.getPackageName();
            // 返回包括在包中的签名信息
            int flags = PackageManager.GET_SIGNATURES;
            Signature[] signatures = null;
            PackageInfo packageInfo = null;
            try {
                // 获得包的所有内容信息类
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                    SigningInfo signingInfo = packageInfo.signingInfo;
                    // Only the current APK content signers are read, not the signing history.
                    signatures = signingInfo.getApkContentsSigners();
                } else {
                    packageInfo = pm.getPackageInfo(packageName, flags);
                    // 签名信息
                    signatures = packageInfo.signatures;
                }
            } catch (Exception e) {
                // A failed lookup leaves signatures null, which makes the method return "-1".
                e.printStackTrace();
            }
            // 获取到所有的 Signature 数组，因为可以存在多个签名，一般只有一个，
            // 所以直接拿下标为 0 的值
            if (signatures != null && signatures.length > 0) {
                // 将签名进行 MD5 摘要并转为大写十六进制
                String signStr = toMd5Hex(signatures[0].toByteArray()).toUpperCase();
                // The digest is also logged at error level under TAG.
                LogUtils2.logError(TAG, "signStr = " + signStr);
                return signStr;
            }
        }
        return "-1";
    }

    /**
     * Pads each byte to two lowercase hex digits, so a 16-byte MD5 gives 32 characters; e.g. 0x0A
     * gives "0a" and byte -1 gives "ff" through the 0xFF mask. On an exception it returns whatever
     * was appended, possibly an empty string.
     */
    private static String toMd5Hex(byte[] key) {
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(key);
            byte[] hash = digest.digest();
            for (byte b : hash) {
                if ((0xFF & b) < 0x10) {
                    int v = (0xFF & b);
                    sb.append("0").append(Integer.toHexString(v));
                } else {
                    sb.append(Integer.toHexString(0xFF & b));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Passed to UpdatePopup as a method reference that does nothing.
     */
    private static void noop() {
    }

    private void onTestClickLimitReached() {
    }

    /**
     * The activity is given to WeakCallbackHandler as its callback; returning false leaves every
     * message unhandled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

}
