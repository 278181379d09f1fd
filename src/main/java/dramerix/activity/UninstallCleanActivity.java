package dramerix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.contract.memory.MemoryListener;
import app.Presenter.MemoryUsage;
import dramerix.activity.security.CommonFinishAd2Activity;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.utils.RandomUtils;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.utils.NumberParseUtil;
import com.obrinex.fraud.utils.SizeFormatter;

import org.greenrobot.eventbus.EventBus;
import org.libpag.PAGFile;
import org.libpag.PAGView;

public class UninstallCleanActivity extends BaseScanActivity implements View.OnClickListener, MemoryListener {
    public static final String TAG = "UninstallCleanActivity";
    private static final String SCENE = "_uninstall_clean";
    private TextView memoryText;
    private TextView usageRateText;
    private PAGView animView;
    View statusBarHolder;
    private TextView descText;
    private MemoryUsage presenter;
    private String finishDeepLink;
    private ImageView backButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_uninstall_clean;
    }

    @Override
    protected void initData() {
        setFrom(SCENE);
        finishDeepLink = removeFinishDeepLink();
        statusBarHolder = findViewById(R.id.status_bar_holder);
        animView = findViewById(R.id.anim_view);
        backButton = findViewById(R.id.app_back);
        descText = findViewById(R.id.tv_desc);
        usageRateText = findViewById(R.id.tv_usage_rate);
        memoryText = findViewById(R.id.tv_usage_memory);
        backButton.setOnClickListener(this);
        animView.setScaleMode(3);
        initStatusBar();
        UninstallCleanActivity.this.findViewById(R.id.anim_icon).setBackgroundResource(R.drawable.btn_radius_15_e1e1e1_shape);
    }

    private void initStatusBar() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_543DE2));
        BarUtils.setStatusBarLightMode(this, true);
        int statusBarHeight = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        ViewGroup.LayoutParams layoutParams = statusBarHolder.getLayoutParams();
        layoutParams.height = statusBarHeight;

    }

    private void playAnimation(long curSize, long maxSize) {
        memoryText.setText(SizeFormatter.formatSize(curSize));
        usageRateText.setText(String.format("%1$.0f%%", curSize * 100f / Math.max(maxSize, 1)));
        PAGFile pagFile = PAGFile.Load(getAssets(), "uninstallClean.pag");
        animView.setComposition(pagFile);
        animView.play();
        animView.addPAGFlushListener(() -> updateProgressText());
        animView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {
            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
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

    private void updateProgressText() {
        float progress = (float) animView.getProgress();
        memoryText.setText(String.format("%1$.0f%%", progress * 100));
    }

    @Override
    protected void onHalfAdExposed() {
        scanCompleteAndReport();
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        if (null != animView) animView.stop();
        tryFinishScan();
    }

    @Override
    protected void initView() {
        presenter = new MemoryUsage(this, this);

    }

    @Override
    protected void setupTransition(boolean goingBack) {
            presenter.refreshMemory();
    }


    @Override
    protected void initListeners() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static void start(Context context) {

        Intent i = new Intent(context, UninstallCleanActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static void start(Context context, int locationNum, int count) {

        Intent i = new Intent(context, UninstallCleanActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(BaseScanActivity.INTENT_EXTRA_MAX_NUM, locationNum);
        i.putExtra(BaseScanActivity.INTENT_EXTRA_MIN_NUM, count);
        context.startActivity(i);
    }

    /**
     * Intent
     *
     * @param maxNumStr   最大值
     * @param minNumStr   最小值
     * @param deepLinkUrl deep link
     */
    public static Intent getIntent(Context context, String maxNumStr, String minNumStr, String deepLinkUrl, CleanExtraBean extrasBean) {
        final int maxNum = NumberParseUtil.parseIntOrDefault(maxNumStr, 150);
        final int minNum = NumberParseUtil.parseIntOrDefault(minNumStr, 80);
        return new Intent(context, UninstallCleanActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(BaseScanActivity.INTENT_EXTRA_MAX_NUM, maxNum)
                .putExtra(BaseScanActivity.INTENT_EXTRA_MIN_NUM, minNum)
                .putExtra("finishDeepLink", deepLinkUrl)
                .putExtra("extra_data", extrasBean);
    }

    public static Intent getIntent(Context context) {
        Intent i = new Intent(context, UninstallCleanActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return i;
    }

    public static Intent getIntent(Context context, String deepLink) {
        Intent finishIntent = getIntent(context);
        finishIntent.putExtra("finishDeepLink", deepLink);
        return finishIntent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_back:
                showExitNotice(1);
                break;
        }
    }

    @Override
    public void onMemoryRatio(long totalSize, long occupy) {
        playAnimation(occupy, totalSize);
    }

    @Override
    protected void onAdClosed(boolean fromAd) {

        // 设置展示类型
        if (null != extraBean && adExposed) {
            extraBean.setShowWay(ShowWay.AD_EXPOSED);
        }
        int maxNum = getIntent().getIntExtra(INTENT_EXTRA_MAX_NUM, 150);
        int minNum = getIntent().getIntExtra(INTENT_EXTRA_MIN_NUM, 80);
        int num = RandomUtils.randomInt(minNum, maxNum);
        String minNumStr = String.valueOf(num);
        CommonFinishAd2Activity.start(this, SCENE, minNumStr, finishDeepLink, extraBean, fromAd);
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    public Drawable getAppIcon(String appPackage) {
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(appPackage, 0);
            return info.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void showLoadingView() {
        findViewById(R.id.ad_loading).setVisibility(View.VISIBLE);
        PAGFile pagFile = PAGFile.Load(getAssets(), "loading_ad.pag");
        PAGView adLoadingPagView = findViewById(R.id.ad_loading_pag);
        adLoadingPagView.setComposition(pagFile);
        adLoadingPagView.setRepeatCount(-1);
        adLoadingPagView.play();
    }


    public void onShowNetError(String errMsg) {
    }
}
