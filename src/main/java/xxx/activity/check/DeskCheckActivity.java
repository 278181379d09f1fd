package xxx.activity.check;

import android.content.Context;
import android.content.Intent;
import android.scanner.app.R;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.InitApp;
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

/**
 * Plays a looping check animation with three marquee animations, shows a randomly drawn count near
 * the end, then hands off to the ad and finish flow.
 */
public class DeskCheckActivity extends BaseScanActivity implements View.OnClickListener {

    public static final String TAG = "DeskCheckActivity";
    View statusBarHolder;
    private PAGView mainAnimView;
    private PAGView animView1;
    private PAGView animView2;
    private PAGView animView3;
    private ImageView backButton;
    private TextView descText;
    private TextView resultText;
    private String deepLink;
    private String scanCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_desk_check;
    }

    @Override
    protected void onScanStart(boolean isCold) {

    }

    @Override
    protected void initView() {
        setFrom("_desk_check");
        // Read once here and passed on in onAdFinished.
        deepLink = removeFinishDeepLink();

        statusBarHolder = findViewById(R.id.status_bar_holder);
        mainAnimView = findViewById(R.id.anim_view);
        animView1 = findViewById(R.id.anim_view1);
        animView2 = findViewById(R.id.anim_view2);
        animView3 = findViewById(R.id.anim_view3);
        backButton = findViewById(R.id.app_back);
        descText = findViewById(R.id.tv_desc);
        resultText = findViewById(R.id.tv_scan_result);

        backButton.setOnClickListener(this);


        // Defaults 9 and 2 apply when the extras are absent, as with start(Context). getIntent()
        // always puts both extras, using the same defaults.
        int maxNumber = getIntent().getIntExtra(INTENT_EXTRA_MAX_NUM, 9);
        int minNumber = getIntent().getIntExtra(INTENT_EXTRA_MIN_NUM, 2);

        // Drawn once per instance, so the result text and the finish screen show the same number.
        scanCount = String.valueOf(RandomUtils.randomInt(minNumber, maxNumber));

        // The first call styles the status bar. The second starts the main animation and attaches
        // its listeners.
        loadPopAd();
        loadSingleAd();
        playAnimation(animView1);
        playAnimation(animView2);
        playAnimation(animView3);
    }

    /**
     * 播放跑马灯动画
     */
    private void playAnimation(PAGView view) {
        if (view != null) {
            PAGFile pagFile = PAGFile.Load(getAssets(), "desk_check_marquee_animations.pag");
            view.setRepeatCount(-1);
            view.setComposition(pagFile);
            view.play();
        }
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void onLoadData() {

    }

    private void loadPopAd() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_4B6CB7));
        BarUtils.setStatusBarLightMode(this, false);

        // Never shorter than min_status_bar_height, so a zero or small reported height still
        // leaves room.
        int statusBarHeight = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        statusBarHolder.getLayoutParams().height = statusBarHeight;
    }

    private void loadSingleAd() {
        PAGFile pagFile = PAGFile.Load(getAssets(), "desk_check_animations.pag");
        mainAnimView.setComposition(pagFile);
        mainAnimView.play();
        // Runs on every rendered frame. Once past 80% the result text is set again on each frame.
        mainAnimView.addPAGFlushListener(() -> {
            loadFullScreenAd();
        });
        mainAnimView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {

            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                // The halfExposed guard keeps completion from running more than once.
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

    private void loadFullScreenAd() {
        // 动画进度大于80%才显示结果
        if (mainAnimView.getProgress() > 0.8f) {
            String scanCountStr = scanCount + "个";
            // Width 1 only sets a minimum, so no padding is added. For example, scanCount "5"
            // gives "5个插件", and the span colours indexes 0 to 2, which is "5个".
            String startTxt = String.format("%1$1s插件", scanCountStr);
            int startIndex = startTxt.indexOf(scanCountStr);
            int endIndex = startIndex + scanCountStr.length();

            SpannableString spannableString = new SpannableString(startTxt);
            spannableString.setSpan(new ForegroundColorSpan(InitApp.getAppContext()
                    .getResources().getColor(R.color.color_F4CE46)), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            resultText.setText(spannableString);
        }
    }

    @Override
    protected void onHalfExposed() {
        // Reported before the ad check, so the scan still completes when ads are disabled.
        scanCompleteAndReport();

        // With ads disabled, the main animation is not stopped and no ad is tried.
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        if (mainAnimView != null) {
            mainAnimView.stop();
        }
        tryShowAdNow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mainAnimView != null) {
            if (mainAnimView.isPlaying()) {
                mainAnimView.stop();
            }
            mainAnimView.clearAnimation();
        }
        if (animView1 != null) {
            if (animView1.isPlaying()) {
                animView1.stop();
            }
            animView1.clearAnimation();
        }
        if (animView2 != null) {
            if (animView2.isPlaying()) {
                animView2.stop();
            }
            animView2.clearAnimation();
        }
        if (animView3 != null) {
            if (animView3.isPlaying()) {
                animView3.stop();
            }
            animView3.clearAnimation();
        }
    }

    /**
     * No extras are put here, so initView falls back to 9 and 2, and there is no finish deep link.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DeskCheckActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, String maxNum, String minNum, String deepLink, CleanExtraBean bean) {
        // Converted to ints with the same defaults that initView reads back.
        int safeMaxNum = NumberParseUtil.parseIntOrDefault(maxNum, 9);
        int safeMinNum = NumberParseUtil.parseIntOrDefault(minNum, 2);
        return new Intent(context, DeskCheckActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(INTENT_EXTRA_MAX_NUM, safeMaxNum)
                .putExtra(INTENT_EXTRA_MIN_NUM, safeMinNum)
                .putExtra("finishDeepLink", deepLink)
                .putExtra("extra_data", bean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_back:
                exitWithType(1);
                break;
        }
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    @Override
    protected void onAdFinished(boolean isAdExposed) {
        // Marked as a pop-up only if the scan reached completion.
        if (popAd != null && halfExposed) {
            popAd.setShowWay(ShowWay.POP_UP);
        }
        CommonFinishAd2Activity.start(this, "_desk_check", scanCount, deepLink, popAd, isAdExposed);
    }

}
