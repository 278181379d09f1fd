/*
 * Shows a network scan as a single PAG animation and then hands off to an ad and a finish screen.
 * initViews styles the status bar area and starts the animation with a listener, so no presenter
 * or scan data is involved. When the animation ends, onHalfExposed reports completion and, unless
 * a scan dialog is showing, stops the animation and asks the base class to show an ad.
 * onAdFinished picks a random number between the minimum and maximum stored in the intent and
 * passes it, with the deep link and extra bean, to CommonFinishAd2Activity.
 */
package xxx.activity.internet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.utils.NumberParseUtil;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.utils.RandomUtils;

import org.greenrobot.eventbus.EventBus;
import org.libpag.PAGFile;
import org.libpag.PAGView;

import xxx.activity.BaseScanActivity;
import xxx.activity.security.CommonFinishAd2Activity;

public class NetworkScan2Activity extends BaseScanActivity implements View.OnClickListener {
    public static final String TAG = "NetworkScan2Activity";
    View statusBarHolder;
    private PAGView animView;
    private ImageView backButton;
    private TextView descText;
    private String finishDeepLink;

    @Override
    protected void onPostCreateHook() {

    }

    @Override
    protected void initViews() {
        setFrom("_network_speed");
        // Read once here and passed to the finish screen in onAdFinished.
        finishDeepLink = removeFinishDeepLink();
        statusBarHolder = findViewById(R.id.status_bar_holder);
        animView = (PAGView) findViewById(R.id.anim_view);
        backButton = (ImageView) findViewById(R.id.app_back);
        descText = findViewById(R.id.tv_desc);

        // The back button goes through onClick, which exits with type 1.
        backButton.setOnClickListener(this);

        loadPopAd();
        // The animation starts right away, so the scan begins as soon as the views are set up.
        loadSingleAd();

    }

    @Override
    protected void initPresenter() {

    }

    /**
     * Nothing to start here; the animation's end listener alone drives completion.
     */
    @Override
    protected void startScan(boolean isRescan) {
    }

    // Sets up the status bar colour and the height of the placeholder view under it
    private void loadPopAd() {
        // Uses a solid colour on every API level.
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_39108A));
        BarUtils.setStatusBarLightMode(this, false);
        int statusBarHeight = BarUtils.getStatusBarHeight();
        int minHeight = getResources().getDimensionPixelSize(R.dimen.min_status_bar_height);
        statusBarHeight = Math.max(statusBarHeight, minHeight);
        ViewGroup.LayoutParams lp = statusBarHolder.getLayoutParams();
        lp.height = statusBarHeight;
    }

    // Plays the scan animation once and finishes the scan when it ends
    private void loadSingleAd() {
        PAGFile pagFile = PAGFile.Load(getAssets(), "network_accelerate_animations.pag");
        animView.setComposition(pagFile);
        animView.play();
        animView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {

            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                // Guard so completion runs only once, even if the end callback fires again.
                if (!halfExposed) {
                    onHalfExposed();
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
    protected void onHalfExposed() {
        // Completion is reported before the dialog check, so it is recorded even when the ad step
        // is skipped.
        scanCompleteAndReport();
        if (ScanDialogManager.getInstance().isDialogShowing()) return;
        if (animView != null) {
            animView.stop();
        }
        tryShowAdNow();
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
        Intent intent = new Intent(context, NetworkScan2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, String maxNumText, String minNumText, String finishDeepLink, CleanExtraBean extraBean) {
        // Texts go through NumberParseUtil with fallbacks of 20 for the maximum and 5 for the
        // minimum, and are stored as ints.
        int maxNum = NumberParseUtil.parseIntOrDefault(maxNumText, 20);
        int minNum = NumberParseUtil.parseIntOrDefault(minNumText, 5);
        return new Intent(context, NetworkScan2Activity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(INTENT_EXTRA_MAX_NUM, maxNum)
                .putExtra(INTENT_EXTRA_MIN_NUM, minNum)
                .putExtra("finishDeepLink", finishDeepLink)
                .putExtra("extra_data", extraBean);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.app_back) {
            exitWithType(1);
        }
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_network2;
    }

    @Override
    protected void onAdFinished(boolean completeClose) {
        if (cleanExtraBean != null && halfExposed) {
            cleanExtraBean.setShowWay(ShowWay.SCAN_FINISHED);
        }
        // Read with the same fallbacks, so an intent from start(), which carries no such extras,
        // gives 20 and 5.
        int maxNum = getIntent().getIntExtra(INTENT_EXTRA_MAX_NUM, 20);
        int minNum = getIntent().getIntExtra(INTENT_EXTRA_MIN_NUM, 5);
        // Example: with the fallbacks, the value is drawn from between 5 and 20 and passed on as
        // text.
        int randomDelay = RandomUtils.randomInt(minNum, maxNum);
        CommonFinishAd2Activity.start(this, "_network_speed", String.valueOf(randomDelay), finishDeepLink, cleanExtraBean, completeClose);
    }
}
