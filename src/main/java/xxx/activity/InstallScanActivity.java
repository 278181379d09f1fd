package xxx.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.utils.NumberParseUtil;
import com.obrinex.fraud.utils.MemoryStats;
import com.obrinex.fraud.utils.RandomUtils;
import com.obrinex.fraud.utils.ScanDialogManager;

import org.greenrobot.eventbus.EventBus;
import org.libpag.PAGFile;
import org.libpag.PAGView;

import xxx.monitor.MemoryMonitor;
import xxx.Presenter.ScanPresenter;
import xxx.activity.security.CommonFinishAd2Activity;

public class InstallScanActivity extends BaseScanActivity implements View.OnClickListener, MemoryMonitor.Listener {

    public static final String TAG = "InstallScanActivity";

    View statusBarHolder;

    private PAGView animView;
    private ImageView backButton;
    private TextView descText;
    private TextView usageRateText;
    private TextView memoryText;
    private String finishDeepLink;
    private ScanPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_install_scan;
    }

    @Override
    protected void initView() {
        setFrom("_install_scan");
        finishDeepLink = removeFinishDeepLink();
        statusBarHolder = findViewById(R.id.status_bar_holder);
        animView = findViewById(R.id.anim_view);
        backButton = findViewById(R.id.app_back);
        descText = findViewById(R.id.tv_desc);
        usageRateText = findViewById(R.id.tv_usage_rate);
        memoryText = findViewById(R.id.tv_usage_memory);
        backButton.setOnClickListener(this);
        animView.setScaleMode(3);
        loadPopAd();
        findViewById(R.id.anim_icon).setBackgroundResource(R.drawable.btn_radius_15_e1e1e1_shape);
    }

    private void loadPopAd() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_3A76EA));
        BarUtils.setStatusBarLightMode(this, true);
        int statusBarMaxHeight = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        statusBarHolder.getLayoutParams().height = statusBarMaxHeight;
    }

    private void onMemoryRatioUpdate(long used, long total) {
        MemoryStats.setTotal(total);
        PAGFile pagFile = PAGFile.Load(getAssets(), "install_scan.pag");
        animView.setComposition(pagFile);
        animView.play();
        // Show the animation progress as a percentage on every frame
        animView.addPAGFlushListener(this::loadSingleAd);
        animView.addListener(new PAGView.PAGViewListener() {

            @Override
            public void onAnimationStart(PAGView pagView) {
            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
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

    private void loadSingleAd() {
        float progress = (float) animView.getProgress();
        memoryText.setText(String.format("%1$.0f%%", progress * 100));
    }

    public Drawable getAppIcon(String packageName) {
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            return applicationInfo.loadIcon(pm);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new ScanPresenter(this, this);
    }

    @Override
    protected void initData(boolean isFirstIn) {
        presenter.startScan();
    }

    public void onShowNetError(String s) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadData() {

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InstallScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context, int maxRandom, int minRandom) {
        Intent intent = new Intent(context, InstallScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_EXTRA_MAX_NUM, maxRandom);
        intent.putExtra(INTENT_EXTRA_MIN_NUM, minRandom);
        context.startActivity(intent);
    }


    public static Intent getIntent(Context context, String maxRandom, String minRandom, String finishDeepLink, CleanExtraBean cleanExtraBean) {
        int max = NumberParseUtil.parseIntOrDefault(maxRandom, 3);
        int min = NumberParseUtil.parseIntOrDefault(minRandom, 1);
        return new Intent(context, InstallScanActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(INTENT_EXTRA_MAX_NUM, max)
                .putExtra(INTENT_EXTRA_MIN_NUM, min)
                .putExtra("finishDeepLink", finishDeepLink)
                .putExtra("extra_data", cleanExtraBean);
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, InstallScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getIntent(Context context, String finishDeepLink) {
        Intent intent = new Intent(context, InstallScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishDeepLink", finishDeepLink);
        return intent;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.app_back) {
            exitWithType(1);
        }
    }

    @Override
    public void onMemoryRatio(long used, long total) {
        onMemoryRatioUpdate(used, total);
    }

    @Override
    protected void onAdFinished(boolean needShowResult) {
        if (adHelper != null && halfExposed) {
            adHelper.setShowWay(ShowWay.INSTALL_SCAN);
        }

        int max = getIntent().getIntExtra(INTENT_EXTRA_MAX_NUM, 3);
        String text = String.valueOf(RandomUtils.randomInt(getIntent().getIntExtra(INTENT_EXTRA_MIN_NUM, 1), max));
        CommonFinishAd2Activity.start(InstallScanActivity.this, "_install_scan", text, finishDeepLink, adHelper, needShowResult);
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    @Override
    protected void showLoadingAnimation() {
        findViewById(R.id.ad_loading).setVisibility(View.VISIBLE);
        PAGFile pagFile = PAGFile.Load(getAssets(), "loading_ad.pag");
        PAGView pagView = findViewById(R.id.ad_loading_pag);
        pagView.setComposition(pagFile);
        pagView.setRepeatCount(-1);
        pagView.play();
    }

    @Override
    protected void onHalfExposed() {
        scanCompleteAndReport();
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }

        if (animView != null) {
            animView.stop();
        }
        tryShowAdNow();
    }
}
