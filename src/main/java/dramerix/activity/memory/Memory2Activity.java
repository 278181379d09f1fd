/*
 * Runs a memory-usage screen. Once the presenter reports RAM figures through onMemoryRatio, a PAG
 * animation plays, and each rendered frame rewrites the percentage and used/total labels from the
 * animation's progress. When the animation ends, or the base class reports the half ad exposed,
 * the scan is reported and the activity tries to finish. After the ad closes, it opens the shared
 * finish screen with a random figure between the min and max extras. setupTransition relies on the
 * presenter created in initView.
 */
package dramerix.activity.memory;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.Presenter.MemoryUsage;
import app.contract.memory.MemoryListener;
import dramerix.activity.BaseScanActivity;
import dramerix.activity.security.CommonFinishAd2Activity;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.utils.NumberParseUtil;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.utils.SizeFormatter;

import org.greenrobot.eventbus.EventBus;
import org.libpag.PAGFile;
import org.libpag.PAGView;

public class Memory2Activity extends BaseScanActivity implements View.OnClickListener, MemoryListener {

    public static final String TAG = "Memory2Activity";
    private MemoryUsage presenter;
    private ImageView backButton;
    private TextView descText;
    private TextView usageRateText;
    private TextView usageMemoryText;
    private PAGView animView;
    private String finishDeepLink;
    /**
     * These are the bounds for the random number handed to the finish screen; initData reads them
     * from the extras, with defaults of 15 and 5.
     */
    private int maxNum;
    private int minNum;

    View statusBarHolder;

    @Override
    protected void initData() {
        setFrom("memory_speed");
        maxNum = getIntent().getIntExtra(INTENT_EXTRA_MAX_NUM, 15);
        minNum = getIntent().getIntExtra(INTENT_EXTRA_MIN_NUM, 5);
        // Takes the deep link the finish screen should follow; onAdClosed passes it on unchanged.
        this.finishDeepLink = removeFinishDeepLink();
        statusBarHolder = findViewById(R.id.status_bar_holder);
        this.animView = findViewById(R.id.anim_view);
        this.backButton = findViewById(R.id.app_back);
        this.descText = findViewById(R.id.tv_desc);
        this.usageRateText = findViewById(R.id.tv_usage_rate);
        this.usageMemoryText = findViewById(R.id.tv_usage_memory);
        this.backButton.setOnClickListener(this);
        this.animView.setScaleMode(3);
        initStatusBar();
    }

    private void initStatusBar() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_4E41FF));
        BarUtils.setStatusBarLightMode(this, true);
        // Takes whichever is taller, the system status bar or the minimum dimension, so the
        // placeholder keeps at least the minimum height even if the reported height is zero.
        int height = Math.max(BarUtils.getStatusBarHeight(),
                getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        statusBarHolder.getLayoutParams().height = height;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_memory2;
    }

    @Override
    protected void initView() {
        // The presenter gets this activity as both context and MemoryListener, and its results
        // arrive in onMemoryRatio.
        this.presenter = new MemoryUsage(this, this);
    }

    @Override
    protected void setupTransition(boolean isFirstAttach) {
        // Asks the presenter for fresh figures; playAnimation is only called from onMemoryRatio,
        // so nothing animates until that callback arrives.
        this.presenter.refreshMemory();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 动画播放
     */
    private void playAnimation(long availableRAM, long totalRAM) {
        // The first argument, not totalRAM, is formatted as the right-hand figure of the
        // used/total label; it is formatted once here and reused on every frame.
        String totalMemoryStr = SizeFormatter.formatSize(availableRAM);
        PAGFile animFile = PAGFile.Load(getAssets(), "memory2_animations.pag");
        animView.setComposition(animFile);
        animView.play();
        // Runs on each rendered frame, so the labels rise in step with the animation instead of
        // jumping to a final value.
        animView.addPAGFlushListener(() -> {
            updateUsageText(totalRAM, totalMemoryStr);
        });
        animView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {
            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                // Skips the call when adExposed is already set, so the finish sequence is not
                // started a second time.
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

    private void updateUsageText(long totalRAM, String totalMemoryStr) {
        // Every label is derived from animation progress between 0 and 1: with progress 0.42 and
        // totalRAM of 8 GiB, the rate reads 42 and the used part is about 3.36 GiB.
        float progress = (float) animView.getProgress();
        String usedMemoryStr = SizeFormatter.formatSize((long) (totalRAM * progress));
        usageRateText.setText(String.valueOf((int) (progress * 100)));
        // Produces "used/total"; the width of 1 in each specifier pads nothing when the strings
        // are non-empty.
        usageMemoryText.setText(String.format("%1$1s/%2$1s", usedMemoryStr, totalMemoryStr));
    }

    @Override
    protected void onAdClosed(boolean halfAd) {
        if (extraBean != null && adExposed) {
            extraBean.setShowWay(ShowWay.AD_SHOWN);
        }
        // Picks an integer from minNum up to but excluding maxNum: with the defaults,
        // Math.random() in [0,1) is scaled by 10 and shifted by 5, then truncated to give 5 to 14.
        int randomNum = (int) (Math.random() * (maxNum - minNum) + minNum);
        CommonFinishAd2Activity.start(Memory2Activity.this, "memory_speed", String.valueOf(randomNum), finishDeepLink, extraBean, halfAd);
    }

    @Override
    protected void onHalfAdExposed() {
        // Reports completion first; if a dialog is showing, the animation is left running and
        // tryFinishScan is not called here.
        scanCompleteAndReport();
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        if (animView != null) {
            animView.stop();
        }
        tryFinishScan();
    }

    public void onShowNetError(String msg) {
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets these helpers launch the screen from a non-activity context such
     * as an application or service context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, Memory2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, Memory2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getIntent(Context context, String deepLink) {
        Intent intent = new Intent(context, Memory2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishDeepLink", deepLink);
        return intent;
    }

    public static void start(Context context, int maxNum, int minNum) {
        Intent intent = new Intent(context, Memory2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_EXTRA_MAX_NUM, maxNum);
        intent.putExtra(INTENT_EXTRA_MIN_NUM, minNum);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, String maxNum, String minNum, String deepLink, CleanExtraBean extraBean) {
        // Unparsable strings fall back to 15 and 5, the same defaults initData uses for missing
        // extras.
        int maxN = NumberParseUtil.parseIntOrDefault(maxNum, 15);
        int minN = NumberParseUtil.parseIntOrDefault(minNum, 5);
        return new Intent(context, Memory2Activity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(INTENT_EXTRA_MAX_NUM, maxN)
                .putExtra(INTENT_EXTRA_MIN_NUM, minN)
                .putExtra("finishDeepLink", deepLink)
                .putExtra("extra_data", extraBean);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.app_back) {
            // Back goes through the exit notice rather than closing the screen directly.
            showExitNotice(1);
        }
    }

    @Override
    public void onMemoryRatio(long visibleRAM, long totalRAM) {
        // Starts the animation with the presenter's two figures; visibleRAM becomes the label's
        // right-hand value.
        playAnimation(visibleRAM, totalRAM);
    }
}
