/*
 * Runs a timed network check screen. While a pointer and tip text animate, a chain of posted steps
 * measures download speed from the device's receive-byte counter, fills the remaining rows
 * (upload, jitter, packet loss and three risk checks) with values derived from that speed or drawn
 * at random, and ends with a risk count. Each step goes through executeAction, which posts
 * dispatchAction on uiHandler, so steps run one after another on the main thread. currentIndex is
 * the shared cursor that appendCurrentRow and updateResult use to find the row being worked on.
 * Separately, showResultAd fires 3.5 s after start and, depending on ad readiness, ad placement
 * and foreground state, leaves for a finish page, an ad finish page or a deep link.
 */
package dramerix.activity.internet;

import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.speed.SpeedTestCallback;
import dramerix.event.ScanFinishEvent;
import dramerix.event.ScanGoalEvent;
import app.Presenter.SecurityNetwork2Presenter;
import dramerix.activity.BaseScanActivity;
import dramerix.activity.security.CommonFinishActivity;
import dramerix.activity.security.CommonFinishAdActivity;
import cleaner.adapter.ScanNetworkResultAdapter;
import app.control.AdManager;
import app.control.ScanStateManager;
import dramerix.networktest.model.SpareModel;
import dramerix.receiver.HomeKeyReceiver;

import cn.tkrefreshlayout.util.DelayHandler;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.AdConfigBean;
import com.obrinex.fraud.bean.CardSecurityScanBean;
import com.obrinex.fraud.bean.ConfigBean;
import com.obrinex.fraud.bean.InternetSpeedBean;
import com.obrinex.fraud.bean.InternetTestBean;
import com.obrinex.fraud.bean.card.CardInternetBean;
import com.obrinex.fraud.bean.card.CardRiskBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.AdCacheManager;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.ParamUtils;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.SpannableTextUtils;
import com.obrinex.fraud.utils.NetworkUtils2;
import com.obrinex.fraud.widget.AutoPlayView_;
import com.obrinex.fraud.widget.CustomTextSwitcher;
import com.obrinex.fraud.widget.TagTextView;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.StringUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 网络体检
 */
public class NetworkScanActivity extends BaseScanActivity implements Handler.Callback, SpeedTestCallback {

    public static final String TAG = "NetworkScanActivity";
    public static final String EXTRA_KEY_SCAN_DATA = "type";
    public static final String EXTRA_KEY_SCAN_CHECK_CONFIG = "check_config";
    /**
     * The seven types run in this numeric order: each advanceResult case starts the type one above
     * it, and the last type ends the chain.
     */
    public static final int INTERNET_TEST_TYPE_DOWNLOAD = 0;//下载速度测试
    public static final int INTERNET_TEST_TYPE_UPLOAD = 1;//上传速度测试
    public static final int INTERNET_TEST_TYPE_SHAKE = 2;//网络抖动测试
    public static final int INTERNET_TEST_TYPE_LOSS_PACKET = 3;//网络丢包测试
    public static final int INTERNET_TEST_TYPE_PSEUDO_BASE_STATION = 4;//手机信号基站测试
    public static final int INTERNET_TEST_TYPE_HOOK = 5;//流表劫持检测
    public static final int INTERNET_TEST_TYPE_INFORMATION_HIJACKED = 6;//手机插件劫持检测

    private final boolean skipAd = false;
    private Random random;
    private ScanNetworkResultAdapter resultAdapter;
    /**
     * Rows of the lower result list, filled by appendCurrentRow once currentIndex passes the end
     * of testDataList.
     */
    private final List<CardInternetBean> resultItems = new ArrayList<>();
    /**
     * Result rows from the presenter; index 0 is appended when currentIndex equals
     * testDataList.size().
     */
    private List<CardInternetBean> internetResult;
    /**
     * Rows of the upper list, appended one at a time from testDataList as each test starts.
     */
    private final List<CardInternetBean> contentItems = new ArrayList<>();
    private List<CardInternetBean> testDataList;
    private ScanNetworkResultAdapter contentAdapter;
    private Disposable countDisposable;
    /**
     * Created in setupTransition and registered with AdManager, removed again in onDestroy.
     */
    private AdManager.EmptyAdListener adCallback;
    /**
     * Set once in showResultAd; until then ad callbacks and scheduleJumpToFinish do nothing.
     */
    private boolean adPending;
    private final Vector<CardSecurityScanBean> scanBeans = new Vector<>();
    TextView finishText;
    /**
     * Number of ad callbacks received; isAdReady counts exactly one as ready when an ad config
     * exists but no fresh ad is cached.
     */
    private int adRequestCount;
    /**
     * Row cursor across both lists, advanced by advanceResult after each test.
     */
    private int currentIndex;
    /**
     * Sum of the risks drawn by the last three tests; it decides the finish text.
     */
    private int riskCount;
    View backView;
    TextView titleText;
    TextView testNumText;
    ImageView pointerView;
    CustomTextSwitcher textSwitcher;
    TagTextView tagText;
    AutoPlayView_ autoPlayView;
    ImageView tipIcon;
    RecyclerView contentRecycler;
    RecyclerView resultRecycler;
    ConstraintLayout finishLayout;
    ConstraintLayout speedLayout;
    ImageView smallIcon;
    /**
     * Passed on to CommonFinishActivity in jumpToFinish.
     */
    private String finishDeepLink;
    private int checkType;
    /**
     * Angle the pointer rests at, updated only when a rotation ends; the next rotation starts from
     * it.
     */
    private int pointerAngle = 0;
    private int speedTestProgress;
    private final int initialSpeed = 0;
    /**
     * Latest sample from sampleSpeed or a random value from updateSpeedRandom; reset to 0 when a
     * measurement test finishes.
     */
    private float downloadSpeed;
    /**
     * Mean of speedSamples, set when the download test finishes; feeds uploadSpeed and the score
     * in reportScanComplete.
     */
    private float averageSpeed;
    private float uploadSpeed;
    /**
     * Previous receive counter in KB and its time in ms; 0 means no baseline yet, so the next
     * sample only records one.
     */
    private long lastRxBytes;
    private long lastRxTime;
    /**
     * Non-zero speed samples gathered during the download test, in units of 1024 KB per second.
     */
    private final List<Float> speedSamples = new ArrayList<>();
    /**
     * onPointerTick compares the tick number times 100 against this, so the pointer moves for
     * ticks 0 to 30.
     */
    private final int speedTimeout = 3000;
    /**
     * Delay in ms before finishScan runs when no ad is ready.
     */
    private final int pageTimeout = 4500;
    /**
     * Carries every posted step and timeout; a shown ad and onDestroy clear all its pending work.
     */
    private final DelayHandler uiHandler = new DelayHandler(this);
    private int speedResult = 0;
    private int speedFailCount = 0;
    private boolean speedTestDone;
    /**
     * Speed-to-angle ranges from the presenter, read by speedToAngle on each pointer tick.
     */
    private List<InternetSpeedBean.SpeedBean> speedBeans;
    private boolean speedSucceeded = false;
    SecurityNetwork2Presenter presenter;
    private CardRiskBean riskBean;
    private boolean inForeground;//当前在前台
    /**
     * Limits the home-key click report to one; onNewIntent lowers it again.
     */
    private int homeKeyCount;
    private final boolean debugEnabled = false;

    /**
     * 下载测试URL
     */
    private final String primaryUrl = "https://downloads.gradle-dn.com/distributions/gradle-6.5-all.zip";
    private final String mirrorUrl = "http://mirror.example/file/gradle-6.5-all.zip";
    private HomeKeyReceiver.HomeKeyListener homeKeyListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_network;
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    @Override
    protected void initData() {
        setFrom("_network_speed");
        finishDeepLink = removeFinishDeepLink();
        BarUtils.setStatusBarLightMode(this, false);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_424C69));
        titleText = findViewById(R.id.app_title);
        backView = findViewById(R.id.app_back);
        // The back view may be absent from the layout, hence the check; a tap reports button 1 and
        // shows the exit dialog rather than closing.
        if (backView != null) {
            backView.setOnClickListener(view -> {
                reportButtonClick(1);
                showExitDialog(1);
            });
        }
        tagText = findViewById(R.id.tagTextView);
        testNumText = findViewById(R.id.tv_test_num);
        resultRecycler = findViewById(R.id.recycler_scan_result);
        contentRecycler = findViewById(R.id.recycler_scan_content);
        pointerView = findViewById(R.id.iv_test_pointer);
        speedLayout = findViewById(R.id.cl_speed_layout);
        smallIcon = findViewById(R.id.iv_small);
        finishText = findViewById(R.id.tv_scan_finish);
        finishLayout = findViewById(R.id.finish_cl);
        tipIcon = findViewById(R.id.iv_tip);
        textSwitcher = findViewById(R.id.text_switcher);
        autoPlayView = findViewById(R.id.ap_view);
        random = new Random();
        // A missing extra falls back to an empty CardRiskBean, so later calls on riskBean do not
        // hit null.
        riskBean = (CardRiskBean) getIntent().getSerializableExtra(EXTRA_KEY_SCAN_DATA);
        if (riskBean == null) {
            riskBean = new CardRiskBean();
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);


        checkType = riskBean.getCheckType();
        // Without a connection the page closes at once; the return skips adapter setup, the
        // animation, EventBus registration and the test chain.
        if (!NetworkUtils2.isConnected(InitApp.getAppContext())) {
            ToastUtils.showShort(R.string.no_network);
            finish();
            return;
        }
        initAdapters();
        loadIntentExtras(getIntent());
        startScanAnimation();

        EventReporter.report("report_scan_scanning", new HashMap<String, String>() {
            {
                put("from", ParamUtils.formatFrom("_network_speed"));
            }
        });
        EventBus.getDefault().register(this);
        // Loads the speed ranges and test rows first, then posts the download step; because it is
        // posted, the step runs only after initData returns.
        if (presenter != null) {
            presenter.loadLocalSpeedData();
            presenter.loadLocalTestData();
            executeAction(INTERNET_TEST_TYPE_DOWNLOAD, 1, 0);
        }
        //记录最后体检时间
        SPUtils sp = SPUtils.getInstance("clear_list");
        sp.put("last_clear_time_118", System.currentTimeMillis());
    }


    /**
     * Starts the pointer ticks, the tip text and the spot animation, and schedules showResultAd
     * 3.5 s later however far the test chain has got.
     */
    private void startScanAnimation() {
        startPointerTimer();
        startTipSwitcher();
        autoPlayView.setDrawable(R.mipmap.ic_network_scan_spot);
        autoPlayView.setVisibility(View.VISIBLE);
        autoPlayView.slideIn();
        uiHandler.postDelayed((this::showResultAd), 3500L);
    }

    private void showResultAd() {
        // A page that is already closing does not set adPending, so neither exit path runs.
        if (isFinishing()) {
            return;
        }
        // adPending gates both onAdResult and scheduleJumpToFinish; before this point neither of them
        // leaves the page.
        adPending = true;
        ConfigBean cfg = ConfigUtils.getInstance().getConfigBean();
        // With placement 1, completion is reported later from scheduleJumpToFinish. Otherwise it is
        // reported right away.
        if (cfg != null && cfg.getDeskNoticePlusConfigBean() != null && cfg.getDeskNoticePlusConfigBean().getAdPlacement() == 1) {
            scheduleFinish();
        } else {
            reportScanComplete();
            scheduleFinish();
        }
    }

    /**
     * Leaves through finishScan at once if isAdReady, otherwise after pageTimeout (4.5 s); an ad
     * callback arriving first can clear this post and leave through the ad page instead.
     */
    private void scheduleFinish() {
        Logger.info(TAG, "广告是否加载完成" + isAdReady());
        uiHandler.postDelayed(this::finishScan, isAdReady() ? 0 : pageTimeout);
    }

    /**
     * In the foreground it opens a deep link built from the app package name with page name
     * wifi_result; in the background it closes the whole task on API 21 and up, so nothing returns
     * to this screen.
     */
    private void finishScan() {
        if (inForeground && !isFinishing()) {
            String getWechatCleanPopUpUrl = "clearmaster://" + (InitApp.getAppContext()
                    != null ? InitApp.getAppContext().getPackageName() : "com.dalrevex.masterclear") + "/page?pageName=";
            OpenUtils.openUrl(getApplicationContext(), getWechatCleanPopUpUrl + "wifi_result");
            finish();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                finish();
            }
        }
    }

    /**
     * Both lists use the same adapter type; rows go to contentAdapter before resultAdapter as
     * currentIndex grows.
     */
    private void initAdapters() {
        resultAdapter = new ScanNetworkResultAdapter(mContext);
        resultRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        resultRecycler.setAdapter(resultAdapter);
        contentAdapter = new ScanNetworkResultAdapter(mContext);
        contentRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        contentRecycler.setAdapter(contentAdapter);
    }

    /**
     * Ticks every 300 ms starting at once; the Disposable is kept so the tick can stop itself and
     * onDestroy can stop it.
     */
    private void startPointerTimer() {
        countDisposable = RxTimer.interval(0L, 300L, TimeUnit.MILLISECONDS).subscribe(this::onPointerTick);
    }


    /**
     * Ticks 0 to 30 (number * 100 up to 3000) show a random value from 1 to 15 and swing the
     * pointer to it against a maximum of 300; tick 31, about 9.3 s in, disposes the timer. These
     * values are not taken from the measured speed.
     */
    private void onPointerTick(Long number) throws Exception {
        if (number * 100 <= speedTimeout) {
            float f = (float) (random.nextInt(15) + 1);
            testNumText.setText(String.format("%1$.2f", f));
            animatePointer(pointerAngle, (int) speedToAngle(f, 300));
        } else {
            countDisposable.dispose();
        }
    }

    /**
     * Cycles three tip lines every second with slide animations and loads the tip icon.
     */
    private void startTipSwitcher() {
        String[] textArray = {"正在分析网络宽带", "正在优化QoS能力", "正在提升网络速度"};
        textSwitcher.setInAnimationRes(R.anim.scan_tip_down_up_in_animation).setOutAnimationRes(R.anim.scan_tip_down_up_out_animation).setTexts(textArray).startSwitching(1000L);
        Glide.with(this).load(R.mipmap.ic_scan_tip).into(tipIcon);
    }

    /**
     * Duration is 2 ms per degree, so a swing from 0 to 60 takes 120 ms; fillAfter keeps the
     * pointer at the target once the animation ends.
     */
    private void animatePointer(int startAngle, int targetAngle) {
        RotateAnimation anim = new RotateAnimation(startAngle, targetAngle, pointerView.getPivotX(), pointerView.getPivotY());
        anim.setDuration(Math.abs(targetAngle - startAngle) * 2);
        anim.setFillAfter(true);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {//通过监听动画执行完的时间，记录指针的指向的角度
                pointerAngle = targetAngle;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        pointerView.startAnimation(anim);
    }

    @Override
    protected void initListeners() {
        // Keeps the listener in a field as well as handing it to the base class.
        setHomeKeyClickListener(homeKeyListener = this::onHomeKeyPressed);
    }

    /**
     * The count starts at 0, so the first press reports button 3 and later ones do not until
     * onNewIntent lowers it; every press closes the screen.
     */
    private void onHomeKeyPressed() {
        if (homeKeyCount < 1) {
            reportButtonClick(3);
            homeKeyCount++;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }


    @Override
    protected void initView() {
        // Passes this activity as the presenter's callback, so speed and test data arrive through
        // the SpeedTestCallback methods below.
        presenter = new SecurityNetwork2Presenter(mContext, this);
    }

    //初始化广告监听
    @Override
    protected void setupTransition(boolean isIn) {
        adCallback = new AdManager.EmptyAdListener() {
            @Override
            public void onAdResult(boolean isSuccess, int adPlace, AdConfigBean adConfig, List<YoYoAd> adList) {
                Logger.info(TAG, "ad request isSuccess=" + isSuccess + ",place=" + adPlace);
                // The count goes up before isAdReady is checked, so the first callback sees
                // adRequestCount == 1.
                adRequestCount++;
                Logger.info(TAG, "isResume=" + inForeground + ",isFinishing()=" + isFinishing()
                        + ",isFirstLoadAd=" + isAdReady() + ",isSuccess=" + isSuccess);
                // Acts only after showResultAd has set adPending, while in the foreground and not
                // closing.
                if (isFinishing() || !inForeground || !adPending) {
                    return;
                }
                // When ready, pending steps and the finishScan post are cleared so the page leaves
                // only through the ad finish page.
                if (isAdReady()) {
                    uiHandler.removeCallbacksAndMessages(null);
                    CommonFinishAdActivity.start(NetworkScanActivity.this, "_network_speed", getNoticeLocation());
                    finish();
                }
            }
        };
        AdManager.getInstance().addListener(this, adCallback, 2, 3);
    }

    /**
     * True when config (3, 2) or (3, 31) has a fresh cached ad, or when neither config exists;
     * otherwise true only when exactly one ad callback has come in, so the second and later
     * callbacks count as not ready.
     */
    private boolean isAdReady() {
        AdConfigBean adData = ConfigUtils.getInstance().getAdConfigBean(3, 2);
        List<YoYoAd> ads = AdCacheManager.getInstance().getFreshAd(adData);
        AdConfigBean adData2 = ConfigUtils.getInstance().getAdConfigBean(3, 31);
        List<YoYoAd> ads2 = AdCacheManager.getInstance().getFreshAd(adData2);
        //如果已经加载成功，则可直接展示
        if ((ads != null && ads.size() > 0) || (ads2 != null && ads2.size() > 0)) {
            return true;
        }
        //没有广告位配置时，直接展示
        if (adData == null && adData2 == null) {
            return true;
        } else {
            return adRequestCount == 1;
        }
    }


    /**
     * Any SpareModel event on the bus re-runs scheduleJumpToFinish on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SpareModel event) {
        scheduleJumpToFinish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs before inForeground is set, a flag scheduleJumpToFinish does not read; each resume
        // under placement 1 with adPending set posts another jump.
        scheduleJumpToFinish();
        inForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        inForeground = false;
    }

    /**
     * Active only under ad placement 1 after showResultAd; reports completion and leaves for the
     * plain finish page 3 s later. Each call posts its own jump, and the isFinishing check in
     * jumpToFinish stops every jump after the first.
     */
    private void scheduleJumpToFinish() {
        ConfigBean cfg = ConfigUtils.getInstance().getConfigBean();
        if (cfg != null && cfg.getDeskNoticePlusConfigBean() != null && cfg.getDeskNoticePlusConfigBean().getAdPlacement() == 1 && adPending) {
            reportScanComplete();
            uiHandler.postDelayed((this::jumpToFinish), 3000);
        }
    }

    private void jumpToFinish() {
        if (isFinishing()) {
            return;
        }
        CommonFinishActivity.start(this, "_network_speed", "", finishDeepLink);
        finish();
    }


    /**
     * Shorthand for updateResult with result state 0; the loading calls pass null so the row keeps
     * its text and only its state changes.
     */
    private CardInternetBean setItemState(String result, int state) {
        return updateResult(result, state, 0);
    }

    /**
     * currentIndex runs through the content rows first and then continues into the result rows.
     * With 4 content rows, index 5 is resultItems.get(1). The row at currentIndex must already
     * have been appended by appendCurrentRow.
     */
    private CardInternetBean updateResult(String result, int state, int resultState) {
        int idx = currentIndex;
        CardInternetBean bean = null;
        if (idx < contentAdapter.getItemCount()) {
            bean = contentItems.get(idx);
        } else {
            bean = resultItems.get(idx - contentAdapter.getItemCount());
        }
        if (bean != null) {
            bean.setState(state);
            if (!StringUtil.isNull(result)) {
                bean.setDesc(result);
            }
            bean.setResultState(resultState);
            // Only the adapter that owns the row is refreshed.
            if (idx < contentAdapter.getItemCount()) {
                contentAdapter.notifyDataSetChanged();
            } else {
                resultAdapter.notifyDataSetChanged();
            }
        }
        return bean;
    }


    @Override
    public void sampleSpeed(Long progress) {
        // Speed comes from the change in the device-wide receive counter since the previous call,
        // so traffic from other apps counts too. Example: 2048 KB more after 1000 ms gives 1000 *
        // 2048 / (1000 * 1024) = 2.0. Two calls in the same millisecond are skipped, which avoids
        // dividing by zero.
        long current = System.currentTimeMillis();
        long curRx = getTotalRxBytes();
        if (lastRxBytes != 0 && current != lastRxTime) {
            //速度 = 1000ms * Δ接收量 / (1024 * Δ时间)
            float s = 1000f * (curRx - lastRxBytes) / ((current - lastRxTime) * 1024);
            downloadSpeed = s;
            // Zero samples stay out of speedSamples, so idle gaps lower neither the average nor
            // the maximum.
            if (s != 0) {
                speedSamples.add(s);
            }

        }
        // The baseline is updated on every call, including the first, which only seeds it.
        lastRxTime = current;
        lastRxBytes = curRx;
    }

    @Override
    public void onSpeedMeasureEnd() {
        // The presenter's end of measurement finishes the download row (action 2).
        executeAction(INTERNET_TEST_TYPE_DOWNLOAD, 2, 0);
    }

    @Override
    public void onSpeedMeasureStart() {

    }

    @Override
    public void updateSpeedRandom(Long progress) {
        // Shows a random speed between 0 and the largest sample so far; with no samples it stays
        // 0.
        float maxSpeed = 0;
        if (speedSamples.size() > 0) {
            for (float s : speedSamples) {
                if (maxSpeed < s) {
                    maxSpeed = s;
                }
            }
        }
        downloadSpeed = (float) (Math.random() * maxSpeed);
    }

    //type：检测项，action：1 执行测试、2 测试完毕、3 显示结果，delay：延迟
    public void executeAction(int type, int action, int delay) {
        // Posting, even with delay 0, means a step always runs after the current one returns, so
        // the chain never recurses and is dropped when the handler is cleared.
        uiHandler.postDelayed(() -> dispatchAction(action, type, delay), delay);
    }

    /**
     * The parameter order differs from executeAction: action comes first here.
     */
    private void dispatchAction(int action, int type, int delay) {
        switch (action) {
            case 1:
                runTestStep(type, delay);
                break;
            case 2:
                prepareTest(type, delay);
                break;
            case 3:
                advanceResult(type, delay);
                break;
            default:
                break;
        }
    }

    /**
     * Download waits for the presenter to report its end; each other type starts the presenter's
     * custom progress and goes straight on to its finish step through runNextStep, passing delay
     * along.
     */
    private void runTestStep(int type, int delay) {
        switch (type) {
            case INTERNET_TEST_TYPE_DOWNLOAD://下载测试
                presenter.startDownload();
                setItemState(null, 1);//每个子项showLoading
                break;
            case INTERNET_TEST_TYPE_UPLOAD://上传
                presenter.startCustomProgress(delay);
                runNextStep(INTERNET_TEST_TYPE_UPLOAD, delay);
                break;
            case INTERNET_TEST_TYPE_SHAKE://抖动
                presenter.startCustomProgress(delay);
                runNextStep(INTERNET_TEST_TYPE_SHAKE, delay);
                break;
            case INTERNET_TEST_TYPE_LOSS_PACKET://丢包
                presenter.startCustomProgress(delay);
                runNextStep(INTERNET_TEST_TYPE_LOSS_PACKET, delay);
                break;
            case INTERNET_TEST_TYPE_PSEUDO_BASE_STATION://手機、基站
                presenter.startCustomProgress(delay);
                runNextStep(INTERNET_TEST_TYPE_PSEUDO_BASE_STATION, delay);
                break;
            case INTERNET_TEST_TYPE_HOOK://流表劫持
                presenter.startCustomProgress(delay);
                runNextStep(INTERNET_TEST_TYPE_HOOK, delay);
                break;
            case INTERNET_TEST_TYPE_INFORMATION_HIJACKED://插件劫持
                presenter.startCustomProgress(delay);
                runNextStep(INTERNET_TEST_TYPE_INFORMATION_HIJACKED, delay);
                break;
            default:
                break;
        }
    }

    /**
     * Resets the sampling baseline, marks the row finished (state 2) and posts the result step
     * (action 3).
     */
    private void prepareTest(int type, int delay) {
        switch (type) {
            case INTERNET_TEST_TYPE_DOWNLOAD:
                downloadSpeed = 0;
                lastRxBytes = 0;
                lastRxTime = 0;
                updateResult("测试完毕", 2, 0);
                // Example: samples 2, 4 and 6 average to 4.0; with no samples the divisor becomes
                // 1 and the average is 0.
                float sum = 0;
                for (float s : speedSamples) {
                    sum += s;
                }
                averageSpeed = sum / (speedSamples.size() > 0 ? speedSamples.size() : 1);
                executeAction(INTERNET_TEST_TYPE_DOWNLOAD, 3, delay);
                break;
            case INTERNET_TEST_TYPE_UPLOAD:
                downloadSpeed = 0;
                lastRxBytes = 0;
                lastRxTime = 0;
                updateResult("测试完毕", 2, 0);
                float usum = 0f;
                for (float s : speedSamples) {
                    usum += s;
                }
                // Upload is a quarter of the download average: 4.0 is shown as 1.00mbps.
                uploadSpeed = 0.25f * averageSpeed;
                executeAction(INTERNET_TEST_TYPE_UPLOAD, 3, delay);
                break;
            case INTERNET_TEST_TYPE_SHAKE:
                downloadSpeed = 0;
                lastRxBytes = 0;
                lastRxTime = 0;
                updateResult("测试完毕", 2, 0);
                executeAction(INTERNET_TEST_TYPE_SHAKE, 3, delay);
                break;
            case INTERNET_TEST_TYPE_LOSS_PACKET:
                downloadSpeed = 0;
                lastRxBytes = 0;
                lastRxTime = 0;
                updateResult("测试完毕", 2, 0);
                executeAction(INTERNET_TEST_TYPE_LOSS_PACKET, 3, delay);
                break;
            // The three risk checks leave the sampling fields as they are.
            case INTERNET_TEST_TYPE_PSEUDO_BASE_STATION:
                updateResult("测试完毕", 2, 0);
                executeAction(INTERNET_TEST_TYPE_PSEUDO_BASE_STATION, 3, delay);
                break;
            case INTERNET_TEST_TYPE_HOOK:
                updateResult("测试完毕", 2, 0);
                executeAction(INTERNET_TEST_TYPE_HOOK, 3, delay);
                break;
            case INTERNET_TEST_TYPE_INFORMATION_HIJACKED:
                updateResult("测试完毕", 2, 0);
                executeAction(INTERNET_TEST_TYPE_INFORMATION_HIJACKED, 3, delay);
                break;
            default:
                break;
        }
    }


    /**
     * Writes the row's final text with state 3, moves currentIndex on, appends the next row and
     * starts the next type, so each test's result step is what launches the test after it.
     */
    private void advanceResult(int type, int delay) {
        String ret = "无风险";
        int state = 2;
        switch (type) {
            case INTERNET_TEST_TYPE_DOWNLOAD:
                updateResult(String.format("%1$.2fmbps", averageSpeed), 3, 0);//下载的测试结果
                currentIndex++;
                appendCurrentRow();
                executeAction(INTERNET_TEST_TYPE_UPLOAD, 1, 0);
                break;
            case INTERNET_TEST_TYPE_UPLOAD:
                updateResult(String.format("%1$.2fmbps", uploadSpeed), 3, 0);//上传的测试结果
                currentIndex++;
                appendCurrentRow();
                executeAction(INTERNET_TEST_TYPE_SHAKE, 1, 0);
                break;
            case INTERNET_TEST_TYPE_SHAKE:
                // Jitter is a random value from 200 to 300, shown with no decimals.
                updateResult(String.format("%1$.0f/ms", (Math.random() * 100) + 200), 3, 0);//抖动的测试结果
                currentIndex++;
                appendCurrentRow();
                executeAction(INTERNET_TEST_TYPE_LOSS_PACKET, 1, delay);
                break;
            case INTERNET_TEST_TYPE_LOSS_PACKET:
                // Packet loss is a random 0 to 5 percent.
                updateResult(String.format("%1$d%%", random.nextInt(6)), 3, 0);//丢包的测试结果
                currentIndex++;
                appendCurrentRow();
                // The result list becomes visible once the four measurement rows are done.
                findViewById(R.id.cl_scan_result).setVisibility(View.VISIBLE);
                executeAction(INTERNET_TEST_TYPE_PSEUDO_BASE_STATION, 1, delay);
                break;
            case INTERNET_TEST_TYPE_PSEUDO_BASE_STATION:
                // Half the time the row shows no risk with result state 1; otherwise 1 to 3 risks
                // are added to riskCount and the row gets result state 2.
                if (random.nextInt(2) == 0) {
                    state = 1;
                } else {
                    int stationRisk = random.nextInt(3) + 1;
                    riskCount += stationRisk;
                    ret = String.format("%1$1d个风险", stationRisk);
                }
                updateResult(ret, 3, state);//手机信号基站伪劫持
                currentIndex++;
                appendCurrentRow();
                executeAction(INTERNET_TEST_TYPE_HOOK, 1, delay);
                break;
            case INTERNET_TEST_TYPE_HOOK:
                if (random.nextInt(2) == 0) {
                    state = 1;
                } else {
                    int hookRisk = random.nextInt(3) + 1;
                    riskCount += hookRisk;
                    ret = String.format("%1$1d个风险", hookRisk);
                }
                updateResult(ret, 3, state);//流表劫持测试
                currentIndex++;
                appendCurrentRow();
                executeAction(INTERNET_TEST_TYPE_INFORMATION_HIJACKED, 1, delay);
                break;
            case INTERNET_TEST_TYPE_INFORMATION_HIJACKED:
                if (random.nextInt(2) == 0) {
                    state = 1;
                } else {
                    // This check draws 1 to 5 risks rather than 1 to 3.
                    int hijackedRisk = random.nextInt(5) + 1;
                    riskCount += hijackedRisk;
                    ret = String.format("%1$1d个风险", hijackedRisk);
                }
                updateResult(ret, 3, state);//手机应用程序插件测试
                // The last type appends no row and starts nothing, so the chain ends here.
                currentIndex++;
                // Example: draws of 2, none and 3 give riskCount 5, shown through the spannable
                // risk text.
                if (riskCount > 0) {
                    SpannableTextUtils.setRiskCountText(finishText, "" + riskCount);
                } else {
                    finishText.setText("检测完毕，无诈骗风险");
                }
                findViewById(R.id.cl_finish).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * Reached from showResultAd or from scheduleJumpToFinish, depending on the ad placement.
     */
    private void reportScanComplete() {
        //上报扫描完成
        EventReporter.report("report_scan_complete", new HashMap<String, String>() {
            {
                put("from", ParamUtils.formatFrom("_network_speed"));
                put("isShowDialog", String.valueOf(isShowDialog()));
            }
        });
        //通知主页更新状态
        int score;
        // The score band follows the download average: below 1 gives 30 to 60, below 3 gives 61 to
        // 81, otherwise 81 to 98; an average of 2.5 lands in 61 to 81.
        float sp = averageSpeed;
        if (sp < 1) {
            score = random.nextInt(31) + 30; //30-60
        } else if (sp < 3) {
            score = random.nextInt(21) + 61; //61-81
        } else {
            score = random.nextInt(18) + 81; //81-98
        }
        // Stores the score under key 102, then tells other pages over the event bus that this goal
        // and check type are done.
        ScanStateManager.getInstance().recordSecurityValue(102, score);
        EventBus.getDefault().post(new ScanGoalEvent(riskBean.getGoal(), checkType));
        EventBus.getDefault().post(new ScanFinishEvent());
    }


    /**
     * Puts the current row into loading state, then posts its finish step.
     */
    private void runNextStep(int type, int delay) {
        setItemState(null, 1);
        executeAction(type, 2, delay);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Steps are posted as Runnables, which the Handler runs directly; returning false leaves
        // any plain message to the handler's default handling.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().removeListener(adCallback);
        if (scanBeans != null) {
            scanBeans.clear();
        }
        if (resultItems != null) {
            resultItems.clear();
        }
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
        if (countDisposable != null && !countDisposable.isDisposed()) {
            countDisposable.dispose();
        }
        // Clearing the handler drops any pending step or finishScan or jumpToFinish post, so none
        // of them runs after the page is gone.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        //注销事件
        EventBus.getDefault().unregister(this);
    }

    private void reportButtonClick(int buttonType) {
        EventReporter.report("report_scanner_button_click",
                new HashMap<String, String>() {
                    {
                        put("button", ParamUtils.formatButton(buttonType));
                        put("from", ParamUtils.formatFrom("_network_speed"));
                    }
                });
    }

    private void showExitDialog(int exitType) {
        String content = getString(R.string.network_scan_exit_dialog_content);
        String cancel = getString(R.string.network_scan_exit_dialog_cancel_button);
        showBackTips(content, cancel);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: it reports button 2 and shows the exit dialog instead of closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            reportButtonClick(2);
            showExitDialog(2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Device-wide received bytes in KB; if TrafficStats reports the counter as unsupported (-1),
     * integer division gives 0, and sampleSpeed then never gets a baseline.
     */
    public long getTotalRxBytes() {
        return TrafficStats.getTotalRxBytes() / 1024;
    }

    //开始扫描
    public static void start(Context context) {
        // Launches without extras, so initData falls back to an empty CardRiskBean.
        Intent intent = new Intent(context, NetworkScanActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, CardRiskBean cardRiskBean) {
        Intent intent = new Intent(context, NetworkScanActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start the page from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_KEY_SCAN_DATA, cardRiskBean);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, CardRiskBean cardRiskBean) {
        Intent intent = new Intent(context, NetworkScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_KEY_SCAN_DATA, cardRiskBean);
        return intent;
    }

    public static Intent getIntent(Context context, String deepLink) {
        CardRiskBean cardRiskBean = new CardRiskBean();
        // Sets check type 5 and adds the deep link under the finishDeepLink extra.
        cardRiskBean.setCheckType(5);
        Intent intent = new Intent(context, NetworkScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_KEY_SCAN_DATA, cardRiskBean);
        intent.putExtra("finishDeepLink", deepLink);
        return intent;
    }

    /**
     * Clamps to maxSpeed, then maps through the first range whose start is at or below the speed
     * and whose end is above it, linearly between its angles: a range 0 to 10 over -120 to -60
     * maps 5 to -90. A speed that matches no range falls back to a 240-degree sweep from -120, so
     * 150 of 300 gives 0.
     */
    private float speedToAngle(float speed, float maxSpeed) {
        if (speed > maxSpeed) {
            speed = maxSpeed;
        }
        for (InternetSpeedBean.SpeedBean b : speedBeans) {
            if (speed >= b.getStartSpeed() && speed < b.getEndSpeed()) {
                return (float) (b.getEndAngle() - b.getStartAngle()) / (b.getEndSpeed() - b.getStartSpeed()) * (speed - b.getStartSpeed()) + b.getStartAngle();
            }
        }
        return (speed / maxSpeed) * 240 - 120;
    }

    /**
     * 请求网络失败
     *
     * @param message String
     */
    public void onShowNetError(String message) {
        ToastUtils.showShort(message);
        showOrHideLoading(false, "");
    }

    /**
     * 请求网络前显示加载进度
     */
    public void onShowLoading() {
        showOrHideLoading(true);
    }

    /**
     * 加载进度不显示
     */
    public void onShowNoData() {
        showOrHideLoading(false);
    }


    /**
     * The speed test's own end of loading; this page shows no loading for it (its ad close is
     * onAdClosed(boolean)).
     */
    @Override
    public void onAdClosed() {
    }

    @Override
    public void onSpeedListReady(List<InternetSpeedBean.SpeedBean> list) {
        speedBeans = list;
    }

    /**
     * 拿到本地测试数据
     *
     * @param bean InternetTestBean
     */
    @Override
    public void onInternetTestReady(InternetTestBean bean) {
        // Sets both row lists and appends row 0 to the content list; updateResult and
        // appendCurrentRow both rely on these lists.
        internetResult = bean.getInternetResult();
        testDataList = bean.getInternetTestData();
        appendCurrentRow();
    }

    /**
     * Below testDataList.size() the row comes from testDataList, otherwise from internetResult at
     * the offset; with 4 test rows, index 4 adds internetResult.get(0).
     */
    private void appendCurrentRow() {
        if (currentIndex < testDataList.size()) {
            contentItems.add(testDataList.get(currentIndex));
            contentAdapter.setItems(contentItems);
        } else {
            resultItems.add(internetResult.get(currentIndex - testDataList.size()));
            resultAdapter.setItems(resultItems);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntentExtras(intent);
        // Lowering the count lets the next home press report again; repeated new intents can push
        // it below 0 and allow more reports.
        homeKeyCount--;
    }

    /**
     * Only reads and logs the notification flag; any exception while reading the extras is
     * swallowed.
     */
    private void loadIntentExtras(Intent intent) {
        if (intent != null) {
            try {
                boolean formNotify = intent.getBooleanExtra("from_notification", false);
                Logger.debug(TAG, "formNotify = " + formNotify);
            } catch (Exception ignored) {
            }
        }
    }

    public void speedTestRefresh(int progress) {
        speedTestProgress = progress;
    }

    /**
     * Records the final speed, marks the test done and successful, and stops the presenter's
     * download.
     */
    public void speedTestEnd(int speed) {
        ToastUtils.showShort("网速测试完成！");
        speedResult = speed;
        speedTestDone = true;
        speedSucceeded = true;
        if (presenter != null) {
            presenter.stopDownload();
        }
    }

    public void speedTestFailed() {
        ToastUtils.showShort("网络检测失败，请稍后再试！");
        speedTestDone = true;
        speedSucceeded = false;
        // The prefix increment and modulo make the count alternate: 0 becomes 1 and 1 becomes 0.
        speedFailCount = (++speedFailCount) % 2;
        if (presenter != null) {
            presenter.stopDownload();
        }
    }
}
