package dramerix.activity.check;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.activity.BaseScanActivity;
import dramerix.activity.security.CommonFinishAd2Activity;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.utils.RandomUtils;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.utils.NumberParseUtil;

import org.greenrobot.eventbus.EventBus;
import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * Check screen: plays the main animation plus up to three looping marquees, writes a plugin count
 * into the result text near the end of the animation, and hands off to the ad and finish flow when
 * the animation ends.
 */
public class DeskCheckActivity extends BaseScanActivity implements View.OnClickListener {
    public static final String TAG = "DeskCheckActivity";

    View statusBarHolder;
    private PAGView animView;
    private PAGView animView1;
    private PAGView animView2;
    private PAGView animView3;
    private ImageView backButton;
    private TextView descText;
    private TextView tvScanResult;

    private String finishDeepLink;
    private String countText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_desk_check;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DeskCheckActivity.class);
        // NEW_TASK lets this be started from a non-Activity context, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Unparsable strings fall back to max 9 and min 2. The values are stored as ints, so initData
     * reads them back with getIntExtra.
     */
    public static Intent getIntent(Context context, String maxNum, String minNum, String finishDeeplink, CleanExtraBean extraBean) {
        int max = NumberParseUtil.parseIntOrDefault(maxNum, 9);
        int min = NumberParseUtil.parseIntOrDefault(minNum, 2);
        Intent intent = new Intent(context, DeskCheckActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(INTENT_EXTRA_MAX_NUM, max)
                .putExtra(INTENT_EXTRA_MIN_NUM, min)
                .putExtra("finishDeepLink", finishDeeplink)
                .putExtra("extra_data", extraBean);
        return intent;
    }

    @Override
    protected void initView() {

    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    @Override
    protected void setupTransition(boolean isPermitted) {

    }

    @Override
    protected void initData() {
        setFrom("_desk_check");
        finishDeepLink = removeFinishDeepLink();
        statusBarHolder = findViewById(R.id.status_bar_holder);
        animView = findViewById(R.id.anim_view);
        animView1 = findViewById(R.id.anim_view1);
        animView2 = findViewById(R.id.anim_view2);
        animView3 = findViewById(R.id.anim_view3);
        backButton = findViewById(R.id.app_back);
        descText = findViewById(R.id.tv_desc);
        tvScanResult = findViewById(R.id.tv_scan_result);
        backButton.setOnClickListener(this);

        // These defaults match getIntent's fallbacks, so start(Context), which puts no extras,
        // still gets the 2..9 range.
        int maxNum = getIntent().getIntExtra(INTENT_EXTRA_MAX_NUM, 9);
        int minNum = getIntent().getIntExtra(INTENT_EXTRA_MIN_NUM, 2);
        // The count is drawn once per creation, so every rewrite of the result text and the finish
        // screen show the same number.
        countText = String.valueOf(RandomUtils.randomInt(minNum, maxNum));

        setupStatusBar();
        setupAnimation();
        playMarquee(animView1);
        playMarquee(animView2);
        playMarquee(animView3);
    }

    /**
     * Skips any marquee view that is missing from the layout.
     */
    private void playMarquee(PAGView view) {
        if (view == null) {
            return;
        }
        PAGFile composition = PAGFile.Load(getAssets(), "desk_check_marquee_animations.pag");
        // -1 loops the marquee forever
        view.setRepeatCount(-1);
        view.setComposition(composition);
        view.play();
    }

    private void setupStatusBar() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_4B6CB7));
        BarUtils.setStatusBarLightMode(this, false);
        // Takes the larger of the two heights, so the holder never collapses when the reported
        // status bar height is 0.
        int statusBarHeight = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        ViewGroup.LayoutParams headerLP = statusBarHolder.getLayoutParams();
        headerLP.height = statusBarHeight;
    }

    private void setupAnimation() {
        PAGFile composition = PAGFile.Load(getAssets(), "desk_check_animations.pag");
        animView.setComposition(composition);
        animView.play();
        // Runs on every rendered frame. updateScanResult only writes text after 80% progress, then
        // rewrites it on each later frame.
        animView.addPAGFlushListener(this::updateScanResult);
        animView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {

            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                // Guards against running the exposure and finish path a second time.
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

    private void updateScanResult() {
        if (animView.getProgress() > 0.80f) {
            final String text = countText + "个";
            // With countText "5", text is "5个" and the result is "5个插件". The span then covers
            // indices 0..2.
            String textFamat = String.format("%1$1s插件", text);
            int start = textFamat.indexOf(text);
            int end = start + text.length();
            SpannableString spannableString = new SpannableString(textFamat);
            spannableString.setSpan(new ForegroundColorSpan(InitApp.getAppContext().getResources().getColor(R.color.color_F4CE46)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvScanResult.setText(spannableString);
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onHalfAdExposed() {
        // Completion is reported even when a dialog is showing. In that case the animation keeps
        // running and finishing is skipped.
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
        if (animView != null){
            if (animView.isPlaying()){
                animView.stop();
            }
            animView.clearAnimation();
        }
        if (animView1 != null){
            if (animView1.isPlaying()){
                animView1.stop();
            }
            animView1.clearAnimation();
        }
        if (animView2 != null){
            if (animView2.isPlaying()){
                animView2.stop();
            }
            animView2.clearAnimation();
        }
        if (animView3 != null){
            if (animView3.isPlaying()){
                animView3.stop();
            }
            animView3.clearAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.app_back) {
            showExitNotice(1);
        }
    }

    @Override
    protected void onAdClosed(boolean adLoaded) {
        // showWay is set to EXPOSED only when an ad was exposed on this screen.
        if (extraBean != null && this.adExposed){
            extraBean.setShowWay(ShowWay.EXPOSED);
        }
        // Passes the same countText that is shown on this screen.
        CommonFinishAd2Activity.start(this, "_desk_check", countText, finishDeepLink, extraBean, adLoaded);
    }
}
