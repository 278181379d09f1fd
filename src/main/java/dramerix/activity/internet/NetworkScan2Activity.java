/*
 * Shows a network speed-up animation and moves on to the shared finish screen when it ends.
 * getIntent parses the max and min MB strings, defaulting to 20 and 5, and stores them as int
 * extras. When the PAG animation ends and adExposed is not set, onHalfAdExposed calls
 * scanCompleteAndReport and then tryFinishScan, unless a scan dialog is showing. onAdClosed reads
 * the extras back and picks a random value between them, which it passes as a string to
 * CommonFinishAd2Activity. The back button goes through onClick to showExitNotice(1).
 */
package dramerix.activity.internet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.activity.BaseScanActivity;
import dramerix.activity.security.CommonFinishAd2Activity;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.utils.NumberParseUtil;
import com.obrinex.fraud.utils.RandomUtils;
import com.obrinex.fraud.utils.ScanDialogManager;

import org.greenrobot.eventbus.EventBus;
import org.libpag.PAGFile;
import org.libpag.PAGView;

public class NetworkScan2Activity extends BaseScanActivity implements View.OnClickListener {

    public static final String TAG = "NetworkScan2Activity";

    private PAGView animView;
    private ImageView backBtn;
    View statusBarHolder;

    private TextView descText;
    private String finishDeepLink;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_network2;
    }

    @Override
    protected void initData() {
        setFrom("_network_speed");
        finishDeepLink = removeFinishDeepLink();
        statusBarHolder = findViewById(R.id.status_bar_holder);
        animView = findViewById(R.id.anim_view);
        backBtn = findViewById(R.id.app_back);
        descText = findViewById(R.id.tv_desc);
        // The activity is its own click listener; onClick filters by view id.
        backBtn.setOnClickListener(this);
        initStatusBar();
        playAnimation();
    }

    private void initStatusBar() {
        // Unlike the fraud screen, this color is set on every API level.
        BarUtils.setStatusBarColor(NetworkScan2Activity.this, getResources().getColor(R.color.color_39108A));
        BarUtils.setStatusBarLightMode(this, false);

        int statusBarHeight = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        statusBarHolder.getLayoutParams().height = statusBarHeight;
    }

    private void playAnimation() {
        PAGFile pagFile = PAGFile.Load(getAssets(), "network_accelerate_animations.pag");
        animView.setComposition(pagFile);

        // 开始播放动画
        animView.play();
        // Only the end callback acts, and it drives the whole finish path; the other callbacks are
        // empty.
        animView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {

            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                // The adExposed check keeps onHalfAdExposed from running when that flag is already
                // set.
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

        // 扫描完成上报
        scanCompleteAndReport();

        // When a dialog is showing, this returns after reporting and leaves the animation running;
        // nothing here retries the finish.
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
        Intent intent = new Intent(context, NetworkScan2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, String maxMBStr, String minMBStr,
                                   String finishDeepLink, CleanExtraBean extraBean) {
        // Falls back to 20 and 5 when parseIntOrDefault cannot parse the strings.
        final int maxMB = NumberParseUtil.parseIntOrDefault(maxMBStr, 20);
        final int minMB = NumberParseUtil.parseIntOrDefault(minMBStr, 5);
        return new Intent(context, NetworkScan2Activity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(INTENT_EXTRA_MAX_NUM, maxMB)
                .putExtra(INTENT_EXTRA_MIN_NUM, minMB)
                .putExtra("finishDeepLink", finishDeepLink)
                .putExtra("extra_data", extraBean);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.app_back) {
            showExitNotice(1);
        }
    }

    @Override
    protected void onAdClosed(boolean isAdShow) {
        if (extraBean != null && adExposed) {
            extraBean.setShowWay(ShowWay.AD_EXPOSED);
        }
        // The defaults match those in getIntent, so an intent built by start() or
        // getIntent(Context) without these extras still gets the 5 to 20 range.
        final int maxMB = getIntent().getIntExtra(INTENT_EXTRA_MAX_NUM, 20);
        final int minMB = getIntent().getIntExtra(INTENT_EXTRA_MIN_NUM, 5);
        // For example, min 5 and max 20 give a random speed-up figure in that range, which is
        // passed on as its decimal string.
        final int accelerateMB = RandomUtils.randomInt(minMB, maxMB);
        CommonFinishAd2Activity.start(this, "_network_speed", String.valueOf(accelerateMB),
                finishDeepLink, extraBean, isAdShow);
    }

    @Override
    protected void initView() {

    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    @Override
    protected void setupTransition(boolean exitTransition) {

    }

    @Override
    protected void initListeners() {

    }

}
