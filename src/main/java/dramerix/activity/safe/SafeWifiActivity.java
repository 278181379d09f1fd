/*
 * Runs a Wi-Fi safety scan screen that plays a PAG animation, shows the connected network's SSID,
 * and then hands off to a finish screen. initData wires the views, sizes the status bar spacer,
 * starts the animation and reads the Wi-Fi info. When the animation ends and no ad has been
 * exposed yet, onHalfAdExposed reports the scan as complete and calls tryFinishScan. When the ad
 * closes, onAdClosed opens CommonFinishAd2Activity with a random number drawn from the min/max
 * extras, the saved deep link and extraBean.
 */
package dramerix.activity.safe;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.activity.BaseScanActivity;
import dramerix.activity.security.CommonFinishAd2Activity;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.utils.NetworkUtils2;
import com.obrinex.fraud.utils.RandomUtils;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.utils.NumberParseUtil;

import org.greenrobot.eventbus.EventBus;
import org.libpag.PAGFile;
import org.libpag.PAGView;

public class SafeWifiActivity extends BaseScanActivity implements View.OnClickListener {

    public static final String TAG = "SafeWifiActivity";

    private ImageView backButton;
    private TextView subDescText;
    private TextView descText;
    /**
     * Read once in initData through removeFinishDeepLink and forwarded unchanged to the finish
     * screen in onAdClosed.
     */
    private String finishDeepLink;
    private PAGView animView;
    View statusBarHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_wifi;
    }

    @Override
    protected void setupTransition(boolean before) {
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setFrom("_safe_wifi");
        finishDeepLink = removeFinishDeepLink();

        statusBarHolder = findViewById(R.id.status_bar_holder);
        animView = findViewById(R.id.anim_view);
        backButton = findViewById(R.id.app_back);
        descText = findViewById(R.id.tv_desc);
        subDescText = findViewById(R.id.tv_sub_desc);
        backButton.setOnClickListener(this);

        // Must run after the findViewById calls above, because initStatusBar resizes
        // statusBarHolder and playAnimation drives animView.
        initStatusBar();
        playAnimation();

        WifiManager wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // The SSID label is set only when a network is connected and WifiInfo is available;
        // otherwise the layout's own text stays.
        if (NetworkUtils2.isNetConnected(getApplicationContext()) && wifiInfo != null) {
            String str = wifiInfo.getSSID();
            // Strip the surrounding quotes from the SSID
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && str.startsWith("\"") && str.endsWith("\"")) {
                str = str.substring(1, str.length() - 1);
            }
            if (!TextUtils.isEmpty(str)) {
                subDescText.setText(String.format("当前网络：%1$1s", str));
            }
        }
    }

    @Override
    protected void initListeners() {

    }

    private void initStatusBar() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_543DE2));
        BarUtils.setStatusBarLightMode(this, false);
        int statusBarHeight = BarUtils.getStatusBarHeight();
        // The spacer is never shorter than the min_status_bar_height dimension, so a reported
        // height of 0 still gives the minimum.
        int height = Math.max(statusBarHeight, getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        statusBarHolder.getLayoutParams().height = height;
    }

    private void playAnimation() {
        PAGFile pagFile = PAGFile.Load(getAssets(), "safe_wifi_animations.pag");
        animView.setComposition(pagFile);
        animView.play();
        animView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {

            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                // Only starts the finish path if the ad has not already been exposed, so the same
                // path is not run twice.
                if (!adExposed) {
                    onHalfAdExposed();
                }
            }

            @Override
            public void onAnimationCancel(PAGView pagView) {

            }

            @Override
            public void onAnimationRepeat(PAGView pagView) {

            }
        });
    }

    @Override
    protected void onHalfAdExposed() {
        // The completion report is sent before the dialog check, so it still goes out while a scan
        // dialog is open; in that case the animation keeps playing and tryFinishScan is skipped.
        scanCompleteAndReport();
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        if (animView != null) {
            animView.stop();
        }
        tryFinishScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (animView != null) {
            if (animView.isPlaying()) {
                animView.stop();
            }
            animView.clearAnimation();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SafeWifiActivity.class);
        // NEW_TASK lets this be started from a non-Activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, String minScore, String maxScore, String deepLink, CleanExtraBean extraBean) {
        // The minScore argument is parsed into max, defaulting to 20, and maxScore into min,
        // defaulting to 1; both are stored under the extras that onAdClosed reads back.
        int max = NumberParseUtil.parseIntOrDefault(minScore, 20);
        int min = NumberParseUtil.parseIntOrDefault(maxScore, 1);
        return new Intent(context, SafeWifiActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(INTENT_EXTRA_MAX_NUM, max)
                .putExtra(INTENT_EXTRA_MIN_NUM, min)
                .putExtra("finishDeepLink", deepLink)
                .putExtra("extra_data", extraBean);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.app_back) {
            showExitNotice(1);
        }
    }

    @Override
    protected void onAdClosed(boolean isRewarded) {
        // ShowWay is marked AD_EXPOSED only when there is a bean and an ad was actually exposed.
        if (extraBean != null && adExposed) {
            extraBean.setShowWay(ShowWay.AD_EXPOSED);
        }
        // This calls the Activity's own launch Intent, not the static getIntent overload; the same
        // defaults of 20 and 1 apply when an extra is missing.
        int realNum = getIntent().getIntExtra(INTENT_EXTRA_MAX_NUM, 20);
        CommonFinishAd2Activity.start(this, "_safe_wifi", String.valueOf(RandomUtils.randomInt(getIntent().getIntExtra(INTENT_EXTRA_MIN_NUM, 1), realNum)), finishDeepLink, extraBean, isRewarded);
    }
}
