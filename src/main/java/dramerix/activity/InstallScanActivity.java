/*
 * Runs a memory scan screen: when setupTransition asks the MemoryUsage presenter to refresh, the
 * onMemoryRatio callback shows used memory and a usage percentage, then plays a PAG animation
 * whose progress is written into the memory text on each frame. If the animation ends before any
 * ad exposure, or the base class calls onHalfAdExposed, the scan is reported complete. Unless a
 * scan dialog is showing, the animation then stops and tryFinishScan runs. When the ad closes, a
 * random count between the intent's min and max extras is passed to CommonFinishAd2Activity.
 * Static start and getIntent helpers build the launch intents.
 */
package dramerix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.Presenter.MemoryUsage;
import app.contract.memory.MemoryListener;
import dramerix.activity.security.CommonFinishAd2Activity;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.AdSceneMapper;
import com.obrinex.fraud.utils.RandomUtils;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.utils.SizeFormatter;
import com.obrinex.fraud.utils.NumberParseUtil;

import org.greenrobot.eventbus.EventBus;
import org.libpag.PAGFile;
import org.libpag.PAGView;

public class InstallScanActivity
        extends BaseScanActivity
        implements View.OnClickListener, MemoryListener {

    public static final String TAG = "InstallScanActivity";

    private TextView descText;
    private TextView usageRateText;
    private TextView memoryText;
    private ImageView backButton;
    private PAGView animView;
    /**
     * Read once in initData through removeFinishDeepLink and passed unchanged to the finish screen
     * in onAdClosed.
     */
    private String finishDeepLink;
    View statusBarHolder;

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        // Tags the scan with "_install_scan", the same string onAdClosed later hands to
        // CommonFinishAd2Activity.
        setFrom("_install_scan");
        finishDeepLink = removeFinishDeepLink();

        statusBarHolder = findViewById(R.id.status_bar_holder);
        animView = findViewById(R.id.anim_view);
        backButton = (ImageView) findViewById(R.id.app_back);
        descText = (TextView) findViewById(R.id.tv_desc);
        usageRateText = (TextView) findViewById(R.id.tv_usage_rate);
        memoryText = (TextView) findViewById(R.id.tv_usage_memory);

        backButton.setOnClickListener(this);
        animView.setScaleMode(3);

        // Must run after statusBarHolder is looked up, because initStatusBar writes into that
        // view's layout params.
        initStatusBar();
        findViewById(R.id.anim_icon).setBackgroundResource(R.drawable.btn_radius_15_e1e1e1_shape);
    }

    private void initStatusBar() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_3A76EA));
        BarUtils.setStatusBarLightMode(this, true);
        int statusBarHeight = BarUtils.getStatusBarHeight();
        int layoutStatusBarHeight = getResources().getDimensionPixelSize(R.dimen.min_status_bar_height);
        // Takes the larger of the measured bar height and the layout minimum; for example, a
        // measured 0 px against a 72 px minimum gives 72 px.
        statusBarHeight = Math.max(statusBarHeight, layoutStatusBarHeight);
        statusBarHolder.getLayoutParams().height = statusBarHeight;
    }

    private void playScanAnimation(long usedMem, long totalMem) {
        // Shows the used size first, but the flush listener below later overwrites this same view
        // with the animation percentage.
        memoryText.setText(SizeFormatter.formatSize(usedMem));
        // Rounds to a whole percent, so 3 GB used of 4 GB total prints "75%". Math.max divides by
        // 1 when the total is 0, which avoids a zero divisor.
        usageRateText.setText(String.format("%1$.0f%%", usedMem * 100f / Math.max(totalMem, 1)));
        PAGFile pagFile = PAGFile.Load(getAssets(), "install_scan.pag");
        animView.setComposition(pagFile);
        animView.play();
        InstallScanActivity activity = this;
        // Called on every PAG flush, so the text follows the animation progress frame by frame.
        animView.addPAGFlushListener(() -> activity.updateProgressText());
        animView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {

            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                // Moves the scan forward from here only when no ad exposure has been recorded by
                // the time the animation finishes.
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
        // getProgress is a fraction, so 0.42 is shown as "42%".
        float progress = (float) animView.getProgress();
        memoryText.setText(String.format("%1$.0f%%", progress * 100));
    }

    @Override
    protected void onHalfAdExposed() {
        // Completion is reported before the dialog check, so it is reported even when finishing is
        // held back.
        scanCompleteAndReport();
        // While a scan dialog is up, the animation keeps playing and tryFinishScan is skipped.
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        // Covers a call that arrives before initData has found the view.
        if (animView != null) {
            animView.stop();
        }
        tryFinishScan();
    }

    /**
     * Returns null when the package name is not found, after printing the stack trace.
     */
    public Drawable getAppIcon(String packageName) {
        PackageManager pm = getPackageManager();
        Drawable drawable = null;
        try {
            drawable = pm.getApplicationInfo(packageName, 0).loadIcon(pm);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    private MemoryUsage presenter;

    @Override
    protected void initView() {
        // Both arguments are this activity, which also implements MemoryListener.
        presenter = new MemoryUsage(this, this);
    }

    /**
     * Ignores result and starts the memory refresh. presenter is set only in initView, so initView
     * must have run before this.
     */
    @Override
    protected void setupTransition(boolean result) {
        presenter.refreshMemory();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_install_scan;
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    public void onShowNetError(String msg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the default EventBus after the base class has torn down.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends no count extras, so onAdClosed falls back to a max of 3 and a min of 1.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InstallScanActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context, int maxNum, int minNum) {
        Intent intent = new Intent(context, InstallScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_EXTRA_MAX_NUM, maxNum);
        intent.putExtra(INTENT_EXTRA_MIN_NUM, minNum);
        context.startActivity(intent);
    }

    /**
     * Parses the string counts with defaults 3 and 1, the same fallbacks onAdClosed uses. It also
     * attaches the deep link under "finishDeepLink" and the bean under "extra_data".
     */
    public static Intent getIntent(Context context, String maxNumStr, String minNumStr, String finishDeepLink, CleanExtraBean extraBean) {
        int maxNum = NumberParseUtil.parseIntOrDefault(maxNumStr, 3);
        int minNum = NumberParseUtil.parseIntOrDefault(minNumStr, 1);
        return new Intent(context, InstallScanActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(INTENT_EXTRA_MAX_NUM, maxNum)
                .putExtra(INTENT_EXTRA_MIN_NUM, minNum)
                .putExtra("finishDeepLink", finishDeepLink)
                .putExtra("extra_data", extraBean);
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
            // The back button passes 1 to showExitNotice instead of finishing directly.
            showExitNotice(1);
        }
    }

    @Override
    public void onMemoryRatio(long totalRAM, long usedRAM) {
        // The callback gives total first and used second, but playScanAnimation takes used first,
        // so the arguments are swapped on purpose.
        playScanAnimation(usedRAM, totalRAM);
    }

    @Override
    protected void onAdClosed(boolean rewarded) {
        // Marks the show way as exposed only when an extra bean exists and an ad was exposed.
        if (extraBean != null && adExposed) {
            extraBean.setShowWay(AdSceneMapper.SHOW_WAY_EXPOSED);
        }
        // Calls the activity's own no-argument getIntent for its launch intent, not the static
        // getIntent(Context) helper.
        Intent intent = getIntent();
        int maxNum = intent.getIntExtra(INTENT_EXTRA_MAX_NUM, 3);
        int minNum = intent.getIntExtra(INTENT_EXTRA_MIN_NUM, 1);
        // Draws a count between the min and max extras; with the defaults that is between 1 and 3.
        int cleanNum = RandomUtils.randomInt(minNum, maxNum);
        CommonFinishAd2Activity.start(this,
                "_install_scan", String.valueOf(cleanNum), finishDeepLink, this.extraBean, rewarded);
    }

    @Override
    protected void showLoadingView() {
        // This local animView hides the field, so the scan animation is left alone while the
        // loading overlay plays.
        PAGView animView;
        PAGFile pagFile;
        findViewById(R.id.ad_loading).setVisibility(View.VISIBLE);
        pagFile = PAGFile.Load(getAssets(), "loading_ad.pag");
        animView = findViewById(R.id.ad_loading_pag);
        animView.setComposition(pagFile);
        animView.setRepeatCount(-1);
        animView.play();
    }
}
