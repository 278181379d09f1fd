package dramerix.a.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.feed.base.AutoDisposeProvider;
import dramerix.activity.BaseFinishIntentActivity;
import app.presenter.GuideItemLoader;
import dramerix.receiver.HomeKeyReceiver;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.utils.CleanDataCache;
import app.utils.NoOpAdListener;
import app.utils.CleanAdUtils;
import app.utils.GuideSortHelper;
import app.utils.DeepLinkLauncher;
import app.utils.CleanConfigUtils;
import dramerix.view.GuideCleanView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tkrefreshlayout.util.DelayHandler;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.AdSceneMapper.AdSceneUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.HomeKeyManager;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.ToastUtils3;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.TimeThrottle;
import com.obrinex.fraud.utils.NumberParseUtil;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.widget.AnimButton;
import com.uber.autodispose.AutoDisposeConverter;
import com.dalrevex.clearmaster.bean.CleanItemBean;
import com.dalrevex.clearmaster.bean.GuideConfigBean;
import com.dalrevex.clearmaster.model.event.CleanBackEvent;
import com.dalrevex.clearmaster.utils.ScreenUtils2;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class GuideCommonActivity extends BaseFinishIntentActivity implements AutoDisposeProvider, AdMarker, ResultMarker {

    public static final String INTENT_DATA_CLEAN_TYPE = "clean_type";
    private final String TAG = GuideCommonActivity.class.getSimpleName();
    @BindView(R.id.tv_detail)
    TextView mTvScanPath;
    @BindView(R.id.anim_btn)
    AnimButton mAnimBtn;
    @BindView(R.id.lav_loop)
    LottieAnimationView mAnimLoop;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.lav_anim)
    LottieAnimationView mLottieAnimationView;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.background)
    View mBackground;
    @BindView(R.id.scan_path_background)
    View pathBackground;

    private final List<GuideCleanView> cleanViews = new ArrayList<>();
    private boolean animationEnded;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private int scanStep;
    private List<String> scanItems;
    private String guideType;
    private List<CleanItemBean> cleanItems;
    private int cleanIndex;
    private int countdown = 4;
    private GuideItemLoader presenter;
    private GuideConfigBean guideConfig;
    private boolean cleanClicked;
    private boolean resumed;
    private boolean needAddWidget = false;
    private CleanExtraBean cleanExtra;
    private boolean adPreShown;
    private long lastBackPressTime;
    private HomeKeyReceiver.HomeKeyListener homeKeyListener;
    private boolean exiting;
    private int guideStep;
    private long startTime;
    private long lastRunTime;

    /**
     * Opens the first guide step.
     */
    public static void start(Context context, String cleanType, boolean needAddWidget) {
        start(context, cleanType, needAddWidget, 1);
    }

    public static void start(Context context, String cleanType, boolean needAddWidget, int guideStep) {
        Intent intent = new Intent(context, GuideCommonActivity.class);
        intent.putExtra(INTENT_DATA_CLEAN_TYPE, cleanType);
        // NEW_TASK is needed when the caller's context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("needAddWidget", needAddWidget);
        intent.putExtra("guide_step", guideStep);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MindClearActivity.sAllowShowTabAd = true;
        setContentView(R.layout.activity_guide_common);
        ButterKnife.bind(this);
        guideType = getIntent().getStringExtra(INTENT_DATA_CLEAN_TYPE);
        guideConfig = CleanConfigUtils.getInstance().getGuideConfig();
        LogUtils2.logDebug(TAG, "mGuideConfigBean = " + GsonUtils.toJson(guideConfig));
        // Without config or a guide type nothing can be drawn, so the page closes before any view
        // setup. The return keeps the rest of onCreate from running on a finishing activity.
        if (guideConfig == null || TextUtils.isEmpty(guideType)) {
            finish();
            return;
        }
        if (getIntent() != null) {
            try {
                needAddWidget = getIntent().getBooleanExtra("needAddWidget", false);
                guideStep = getIntent().getIntExtra("guide_step", 1);
            } catch (Exception e) {
            }
        }
        // The status bar takes the same color as the page background for this guide type.
        BarUtils.setStatusBarColor(this,getResources().getColor(getGuideColor(guideType)));
        BarUtils.setStatusBarLightMode(this,false);
        presenter = new GuideItemLoader();
        initViews();

        startTime = System.currentTimeMillis();
        // The previous visit time is read before it is overwritten with now, so the reported
        // interval is the gap since the last guide page.
        lastRunTime = (long) PreferenceUtils.getPreference(getApplicationContext(), "lastRunGuideTime", 0L, "common");
        PreferenceUtils.savePreference(getApplicationContext(), "lastRunGuideTime", System.currentTimeMillis(), "common");
        report_guide_page_show();

        if (homeKeyListener != null) {
            HomeKeyManager.getInstance().unregisterListener(homeKeyListener);
            homeKeyListener = null;
        }
    }

    /**
     * Buckets the gap since the previous visit. Zero means no earlier visit, and a gap under one
     * day yields null. For example, a gap of three days falls in the two-day bucket, since 3 ×
     * 86,400,000 ms is at least 172,800,000 but below 432,000,000.
     */
    private String describeInterval(long lastRunTime) {
        // abs keeps a clock set backwards from producing a negative gap.
        long interval = Math.abs(System.currentTimeMillis() - lastRunTime);
        if (lastRunTime == 0) {
            return "初次进入";
        } else if (interval >= 5 * 24 * 60 * 60 * 1000) {
            return "5天以上未使用";
        } else if (interval >= 2 * 24 * 60 * 60 * 1000) {
            return "2天以上未使用";
        } else if (interval >= 24 * 60 * 60 * 1000) {
            return "每天进入";
        }
        return null;
    }

    private void report_guide_page_show() {
        EventReporter.report("report_guide_page_show", new HashMap<String, String>() {
            {
                put("guideType", String.valueOf(guideType));
                put("interval", describeInterval(lastRunTime));
            }
        });
    }

    private void initViews() {
        // When a hide step is configured, steps up to and including it never show the back icon;
        // later steps follow the display flag. For example, with hide step 2, steps 1 and 2 hide
        // it and step 3 may show it. A value that does not parse counts as step 0.
        String previousHideReturnEntry = guideConfig.getPreviousHideReturnEntry();
        if (!TextUtils.isEmpty(previousHideReturnEntry)) {
            int hideStep = NumberParseUtil.parseIntOrDefault(previousHideReturnEntry, 0);
            if (guideStep > hideStep) {
                mIvBack.setVisibility(guideConfig.isGuidePageReturnEntryDisplay() ? View.VISIBLE : View.GONE);
            } else {
                mIvBack.setVisibility(View.GONE);
            }
        } else {
            mIvBack.setVisibility(guideConfig.isGuidePageReturnEntryDisplay() ? View.VISIBLE : View.GONE);
        }
        // Without the back icon, the title gets 20 dp of left padding so it does not touch the
        // edge.
        mTvTitle.setPadding(mIvBack.getVisibility() == View.VISIBLE ? 0 : DensityUtils.dp2px(20.0F), 0, 0, 0);

        mTvTitle.setText(getGuideTitle(guideType));
        mBackground.setBackgroundColor(getResources().getColor(getGuideColor(guideType)));
        pathBackground.setBackgroundColor(getResources().getColor(getGuideBarColor(guideType)));
        cleanItems = presenter.loadItems(guideType);

        // A null item list also closes the page, before the countdown, scan paths, animation and
        // ads are set up.
        if (cleanItems == null) {
            finish();
            return;
        }
        // A configured countdown below 3 seconds is ignored, and the default of 4 is kept.
        countdown = guideConfig.getButtonCountdownTime()<3 ? countdown : guideConfig.getButtonCountdownTime();
        scanItems = CleanDataCache.getJunkPaths();
        initCleanItems(cleanItems);
        setupLottieAnimation();
        int sceneId = GuideSortHelper.typeFromTitle(guideType);

        cleanExtra = new CleanExtraBean();
        this.cleanExtra.setNoticeType("guide_" + getGuideTitle(guideType));
        loadAds(sceneId);

    }

    private void loadAds(int sceneFunc) {
        int cleanProgressAdRequestType = CleanConfigUtils.getInstance().getCleanProgressAdRequestType();

        loadGuideAd(sceneFunc, cleanProgressAdRequestType);

        // For request types other than LOAD_THEN_SHOW, the native ad is requested right away,
        // alongside the interstitial.
        if (cleanProgressAdRequestType != ShowWay.LOAD_THEN_SHOW) {
            showGuideAd(sceneFunc);
        }
    }

    private void showGuideAd(int sceneFunc) {
        // No native ad is requested while the helper reports pending items for this scene.
        if (GuideSortHelper.pickSortType(false, sceneFunc) > 0) {
            return;
        }

        // The native ad spans the screen width less 20 dp.
        int width = ScreenUtils2.getScreenWidth(this) - ScreenUtils2.dpToPx(this, 20.0F);
        CleanAdUtils.loadAd(this,
                2,
                AdSceneUtils.getNativeAdId(sceneFunc),
                width,
                "引导_" + AdSceneUtils.getSceneName(sceneFunc),
                null,
                cleanExtra);
    }

    private void loadGuideAd(int sceneFunc, int cleanAdRequestType) {
        CleanAdUtils.loadAdWithCallback(
                this,
                3,
                AdSceneUtils.getInsertAdId(sceneFunc),
                -1,
                "引导_" + AdSceneUtils.getSceneName(sceneFunc),
                Arrays.asList(2, 5),
                cleanExtra,
                new NoOpAdListener() {

                    @Override
                    public void onAdComplete(boolean success, List<YoYoAd> ads, SdkInfo sdkInfo, String code, long price, String cacheKey, CleanAdConfigBean cleanAdConfigBean, int fromType) {
                        // With LOAD_THEN_SHOW the native ad waits for the interstitial to finish
                        // loading. For every other request type, loadAds has already shown it.
                        if(cleanAdRequestType == ShowWay.LOAD_THEN_SHOW){
                            showGuideAd(sceneFunc);
                        }
                        // While the page is still open, the loaded interstitial may be pre-shown.
                        // After a back exit, the guide task is ended only if this page is no
                        // longer running or no longer has focus.
                        if(!exiting) {
                            if (cleanAdConfigBean != null && cleanAdConfigBean.isAdAdvanceExposure()) {
                                long passed = Math.abs(System.currentTimeMillis()-startTime);
                                // Pre-exposure never starts earlier than 2500 ms after onCreate.
                                // If the ad loaded 1000 ms in, it waits another 1500 ms. Past 2500
                                // ms it runs at once.
                                long delay = passed>2500 ? 0 : 2500-passed;
                                disposables.add(RxTimer.delay(delay).subscribe(aLong -> {
                                    onPreAdTick(sceneFunc, cleanAdConfigBean, aLong);
                                }));
                            }
                        }else{
                            Activity focusActivity = ActivityManager.getInstance().getFocusActivity();
                            boolean running = ActivityManager.getInstance().isRunning(GuideCommonActivity.class);
                            LogUtils2.logError(TAG, "report_clean isRunning=" + running + ", focusActivity = " + focusActivity);
                            if(!running || (focusActivity==null || !(focusActivity instanceof GuideCommonActivity))) {
                                finishGuideTask();
                            }
                        }
                    }

                    private void onPreAdTick(int sceneFunc, CleanAdConfigBean cleanAdConfigBean, Long aLong) throws Exception {
                        // Pre-showing needs the page to be in the foreground; a tick that fires
                        // after pause or finish shows nothing.
                        if (!isFinishing() && resumed) {
                            LogUtils2.logError(TAG, "report_clean interaction is pre show");
                            if (cleanExtra != null) {
                                cleanExtra.setShowWay(ShowWay.PRE_SHOW);
                            }
                            CleanAdUtils.showPreloadedAd(
                                    AdSceneUtils.getInsertAdId(sceneFunc),
                                    cleanAdConfigBean,
                                    GuideCommonActivity.this,
                                    ShowWay.PRE_SHOW);
                        }
                    }

                    @Override
                    public void onAdShow(SdkInfo sdkInfo, int adShowTactic, long savTimes, String code, CleanAdConfigBean bean, int fromType) {
                        adPreShown = true;
                    }

                    @Override
                    public void onAdDismissed(SdkInfo sdkInfo, int adShowTactic, CleanAdConfigBean bean, int fromType) {
                        // Closing a pre-shown ad moves straight on to the clean action, counted as
                        // an automatic run.
                        if (!isFinishing()) {
                            openGuideAction(guideType, "auto");
                            EventReporter.report("report_guide_page_click", new HashMap<String, String>() {
                                {
                                    put("guideType", guideType);
                                    put("runType", "广告提前曝光");
                                    put("interval", describeInterval(lastRunTime));
                                }
                            });
                        }
                    }
                });
    }

    private void setupLottieAnimation() {
        mLottieAnimationView.setRenderMode(RenderMode.AUTOMATIC);
        String imageFolder;
        String animJson;
        switch (guideType) {
            case "引导垃圾清理":
                imageFolder = "guide_rubbish_images";
                animJson = "guide_rubbish_animation.json";
                break;
            case "引导网络加速":
                imageFolder = "guide_network_speed_images";
                animJson = "guide_network_speed_animation.json";
                break;
            case "引导手机加速":
                imageFolder = "guide_accelerate_images";
                animJson = "guide_accelerate_animation.json";
                break;
            case "引导病毒查杀":
                imageFolder = "guide_virus_images2";
                animJson = "guide_virus_animation2.json";
                break;
            case "引导广告清理":
                imageFolder = "guide_ad_clean_images";
                animJson = "guide_ad_clean_animation.json";
                break;
            case "引导耗电清理":
                imageFolder = "guide_power_images";
                animJson = "guide_power_animation.json";
                break;
            default:
                // guideType must be one of the six known types. Any other value stops the page
                // here, while the color and title helpers fall back to defaults.
                throw new IllegalStateException("Unexpected value: " + guideType);
        }

        Logger.logInfo(TAG, "mGuideType = " + guideType + " ,imageFolder = " + imageFolder + " ,animJson = " + animJson);
        mLottieAnimationView.setImageAssetsFolder(imageFolder);
        mLottieAnimationView.setAnimation(animJson);
        mLottieAnimationView.playAnimation();
        // Both tickers take the Lottie duration, so the scan text and the item rows finish with
        // the main animation.
        mLottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                long duration = animation.getDuration();
                startCleanItemAnimation(duration);
                startScanAnimation(duration);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animationEnded = true;

            }
        });
    }

    private void startScanAnimation(long duration) {
        // The last 500 ms of the Lottie run are kept for the 500 ms slide-and-fade below, and the
        // rest is split evenly across the paths. For example, 3000 ms and 10 paths give a tick
        // every 250 ms.
        long interval = (duration - 500) / scanItems.size();
        // Each tick advances scanStep and schedules the next one. Once scanStep reaches the path
        // count, the scan line slides up by half its height while fading out, then reads "scan
        // complete".
        if (scanItems.size() > scanStep) {
            disposables.add(RxTimer.delay(interval).subscribe(aLong -> onScanTick(duration, aLong)));
        } else {
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.ABSOLUTE,  // fromXType
                    0,                   // fromXValue
                    Animation.ABSOLUTE,  // toXType
                    0,          // toXValue
                    Animation.ABSOLUTE,  // fromYType
                    0,                   // fromYValue
                    Animation.ABSOLUTE,  // toYType
                    -mTvScanPath.getHeight() / 2);// toYValue

            translateAnimation.setDuration(500);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(500);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setFillBefore(true);
            mTvScanPath.startAnimation(animationSet);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mTvScanPath.setText("扫描完成");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }

    private void onScanTick(long duration, Long aLong) throws Exception {
        scanStep++;
        int i = (int) (Math.random() * scanItems.size());
        mTvScanPath.setText("正在扫描：" + scanItems.get(i));
        startScanAnimation(duration);
    }

    private void startCleanItemAnimation(long duration) {
        if (cleanViews.size() > cleanIndex) {
            GuideCleanView cleanView = cleanViews.get(cleanIndex);
            cleanView.setStatus(1);
            // Each row gets an equal share of the animation length and moves from status 1 to
            // status 2 before the next row starts. For example, 3000 ms over 5 rows is 600 ms per
            // row.
            long interval = duration / cleanViews.size();
            disposables.add(RxTimer.delay(interval).subscribe(aLong -> onCleanItemTick(cleanView, duration, aLong)));
        }

    }

    private void onCleanItemTick(GuideCleanView cleanView, long duration, Long aLong) throws Exception {
        cleanView.setStatus(2);
        cleanIndex++;
        startCleanItemAnimation(duration);
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        if (mAnimBtn != null) {
            // The button text shows the full countdown at once; the timer then counts down the
            // remaining seconds.
            if (guideConfig.isButtonCountdownExecute()) {
                mAnimBtn.getTextView().setText("  立即清理 (" + countdown + ")");
                disposables.add(RxTimer.countdown(1, countdown - 1, TimeUnit.SECONDS)
                        .subscribe(this::onCountdownTick, GuideCommonActivity::onCountdownError));
            }

            // The dynamic button effect starts whether or not the countdown is enabled.
            if (mAnimBtn != null && guideConfig.isButtonDynamic()) {
                mAnimBtn.startWaveDefault(guideConfig.getDynamicWay(), -1);
            }
        }
    }

    private void onCountdownTick(Long aLong) throws Exception {
        LogUtils2.logDebug(TAG, "countDown aLong = " + aLong);
        // The remaining seconds are stored on every tick. After onPause cancels the timer,
        // onResume restarts the countdown from where it stopped rather than from the start.
        countdown = aLong.intValue();
        if (mAnimBtn != null && mAnimBtn.getTextView() != null) {
            // The number is shown only while time remains; at zero a space takes its place.
            mAnimBtn.getTextView().setText("  立即清理" + (aLong > 0 ? "(" + aLong + ")" : " "));
            // The automatic action fires once at zero, and only if the user has not already tapped
            // the button and the global throttle interval has passed.
            if (aLong == 0 && !isFinishing() && !cleanClicked && TimeThrottle.isDefaultIntervalPassed()) {
                openGuideAction(guideType, "auto");
                EventReporter.report("report_guide_page_click", new HashMap<String, String>() {
                    {
                        put("guideType", guideType);
                        put("runType", "倒计时自动执行");
                        put("interval", describeInterval(lastRunTime));
                    }
                });
            }
        }
    }

    private static void onCountdownError(Throwable throwable) throws Exception {
        LogUtils2.logVerbose("countDown error");
    }

    @OnClick(R.id.iv_back)
    public void back() {
        // The icon handler does nothing unless the config allows the return entry, even if the
        // icon is somehow visible.
        if (guideConfig == null || !guideConfig.isGuidePageReturnEntryDisplay()) {
            return;
        }
        // With notice mode 2, a second press within 3000 ms of the first exits. On the first press
        // lastBackPressTime is still 0, so it only shows the toast. Any other mode never lets the
        // user leave and only reports the attempt.
        if (guideConfig.getGuidePageReturnNotice() == 2) {
            long now = System.currentTimeMillis();
            long deltaPress = now - lastBackPressTime;
            boolean logCanBeShow = Math.abs(deltaPress) < 3000;
            if (logCanBeShow) {
                // exiting is set before finish so that a later interstitial load callback ends the
                // guide task instead of pre-showing an ad.
                exiting = true;
                finish();
                EventReporter.report("report_guide_page_back", new HashMap<String, String>() {
                    {
                        put("guideType", guideType);
                        put("exitType", "点击右上角返回按钮");
                        put("canBack", "允许返回");
                        put("interval", describeInterval(lastRunTime));
                    }
                });
                finishGuideTask();
                return;
            }
            lastBackPressTime = now;
            ToastUtils3.showShort("再次点击返回");
            LogUtils2.logDebug(TAG, "showShort");
        } else {
            ToastUtils3.showShort("正在扫描，请等待...");
            EventReporter.report("report_guide_page_back", new HashMap<String, String>() {
                {
                    put("guideType", guideType);
                    put("exitType", "点击右上角返回按钮");
                    put("canBack", "不允许返回");
                    put("interval", describeInterval(lastRunTime));

                }
            });
        }
    }

    private void releaseAnimations() {
        if (mAnimBtn != null) {
            mAnimBtn.stopWave();
        }
        if (mAnimLoop != null) {
            mAnimLoop.cancelAnimation();
        }
        mAnimLoop = null;
        if (mLottieAnimationView != null) {
            mLottieAnimationView.cancelAnimation();
        }

        mLottieAnimationView = null;
    }

    @OnClick(R.id.btn_clean)
    public void startClean() {
        openGuideAction(guideType, "user_click");
        // Marking the click stops the countdown from firing a second, automatic action when it
        // reaches zero.
        cleanClicked = true;

        EventReporter.report("report_guide_page_click", new HashMap<String, String>() {
            {
                put("guideType", guideType);
                put("runType", "手动点击执行");
                put("interval", describeInterval(lastRunTime));
            }
        });

    }

    /**
     * Builds a deep link from the shared prefix, an action for the guide type and the query flags,
     * opens it and closes this page. An unknown type adds no action segment.
     */
    private void openGuideAction(String guideType, String dialogAction) {
        StringBuilder action = new StringBuilder(DeepLinkLauncher.deepLinkPrefix);
        switch (guideType) {
            case "引导垃圾清理":
                action.append("quick_clean");
                break;
            case "引导网络加速":
                action.append("network_accelerate");
                break;
            case "引导手机加速":
                action.append("memory_speed");
                break;
            case "引导病毒查杀":
                action.append("virus_clean");
                break;
            case "引导广告清理":
                action.append("ad_clean");
                break;
            case "引导耗电清理":
                action.append("power_clean");
                break;
        }
        OpenUtils.openUrl(this, action
                .append("&needAddWidget=" + needAddWidget)
                .append("&notice_type=guide_" + getGuideTitle(guideType))
                .append("&dialog_action=" + dialogAction)
                .append("&is_pre_showed_ad=" + adPreShown)
                .append("&return_pop_style=1")
                .append("&guide_step=" + guideStep)
                .toString());
        finish();
    }

    /**
     * 动态添加itemview
     */
    private void initCleanItems(List<CleanItemBean> cleanItems) {
        int[] pickRandomIndexes = presenter.pickRandomIndexes(cleanItems);
        for (int i = 0; i < cleanItems.size(); i++) {
            CleanItemBean cleanItemBean = cleanItems.get(i);
            // The presenter picks the random indexes once for the whole list, and each row gets
            // its flag from that single pick.
            presenter.assignFlag(pickRandomIndexes, i, cleanItemBean);
            GuideCleanView cleanView = new GuideCleanView(this);
            cleanView.bindItem(cleanItemBean);
            mLlContent.addView(cleanView);
            cleanViews.add(cleanView);
            Animation itemAnimation = AnimationUtils.loadAnimation(InitApp.getAppContext(), R.anim.translate_right_in);
            // Rows slide in 100 ms apart; the fourth row (index 3) starts at 300 ms.
            itemAnimation.setStartOffset(i * 100);
            cleanView.startAnimation(itemAnimation);
        }
    }

    /**
     * Unknown types use the garbage-clean color.
     */
    private int getGuideColor(String guideType) {
        switch (guideType) {
            case "引导垃圾清理":
                return R.color.color_11B69B;
            case "引导网络加速":
                return R.color.color_353CE2;
            case "引导手机加速":
                return R.color.color_21C8D2;
            case "引导病毒查杀":
                return R.color.color_7C26EA;
            case "引导广告清理":
                return R.color.color_2B75E2;
            case "引导耗电清理":
                return R.color.color_EA6C26;
            default:
                return R.color.color_11B69B;
        }
    }

    private int getGuideBarColor(String guideType) {
        switch (guideType) {
            case "引导垃圾清理":
                return R.color.color_24A495;
            case "引导网络加速":
                return R.color.color_2E34C0;
            case "引导手机加速":
                return R.color.color_2EB7C0;
            case "引导病毒查杀":
                return R.color.color_6B23C7;
            case "引导广告清理":
                return R.color.color_2160BF;
            case "引导耗电清理":
                return R.color.color_EB5433;
            default:
                return R.color.color_24A495;
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same double-press rule as the back icon, but it does
        // not check the return-entry display flag.
        if (guideConfig.getGuidePageReturnNotice() == 2) {
            long now = System.currentTimeMillis();
            long deltaPress = now - lastBackPressTime;
            boolean logCanBeShow = Math.abs(deltaPress) < 3000;
            if (logCanBeShow) {
                exiting = true;
                finish();
                EventReporter.report("report_guide_page_back", new HashMap<String, String>() {
                    {
                        put("guideType", guideType);
                        put("exitType", "点击返回键");
                        put("canBack", "允许返回");
                        put("interval", describeInterval(lastRunTime));

                    }
                });
                finishGuideTask();
                return;
            }
            lastBackPressTime = now;
            ToastUtils3.showShort("再次点击返回");
            LogUtils2.logDebug(TAG, "showShort");
        } else {
            ToastUtils3.showShort("正在扫描，请等待...");
            EventReporter.report("report_guide_page_back", new HashMap<String, String>() {
                {
                    put("guideType", guideType);
                    put("exitType", "点击返回键");
                    put("canBack", "不允许返回");
                    put("interval", describeInterval(lastRunTime));

                }
            });
        }
    }

    private void finishGuideTask() {
        int sid = GuideSortHelper.typeFromTitle(guideType);
        CleanAdUtils.isAdSceneAllowed(sid, "guide_" + guideType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Once the countdown has reached zero it is not restarted on resume. After a pre-shown ad,
        // the remaining wait is cut to one second.
        if (countdown > 0) {
            if (adPreShown) {
                countdown = 1;
            }
            startCountdown();
        }
        registerHomeKeyListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Clearing cancels every pending timer, including the scan, item and pre-show ticks, but
        // the container stays usable for later adds.
        disposables.clear();
        if (homeKeyListener != null) {
            HomeKeyManager.getInstance().unregisterListener(homeKeyListener);
            homeKeyListener = null;
        }
    }

    private void registerHomeKeyListener() {
        if (homeKeyListener == null) {
            // Registered at most once per resume. onPause removes it, so Home presses are only
            // reported while the page is in the foreground.
            homeKeyListener = this::onHomeKeyPressed;
            HomeKeyManager.getInstance().registerListener(homeKeyListener);
        }
    }

    private void onHomeKeyPressed() {
        EventReporter.report("report_guide_page_back", new HashMap<String, String>() {
            {
                put("guideType", guideType);
                put("exitType", "Home 按键");
                put("canBack", "允许返回");
                put("interval", describeInterval(lastRunTime));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseAnimations();
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        if (homeKeyListener != null) {
            HomeKeyManager.getInstance().unregisterListener(homeKeyListener);
            homeKeyListener = null;
        }
    }

    /**
     * Unknown types fall through to the phone speed-up title, the same as that type itself.
     */
    private String getGuideTitle(String guideType) {
        switch (guideType) {
            case "引导垃圾清理":
                return "垃圾清理";
            case "引导网络加速":
                return "网络加速";
            case "引导病毒查杀":
                return "病毒查杀";
            case "引导广告清理":
                return "广告清理";
            case "引导耗电清理":
                return "耗电清理";
            case "引导手机加速":
            default:
                return "手机加速";
        }
    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return null;
    }

    public void requestBackAd() {
        int sceneFunc = 172;
        CleanAdUtils.loadAd(this,
                3,
                sceneFunc,
                -1,
                "引导_" + AdSceneUtils.getSceneName(GuideSortHelper.typeFromTitle(guideType)),
                null,
                cleanExtra);
    }

    public void showBackAd() {
        EventBus.getDefault().post(new CleanBackEvent(false, 172));
        // The back-ad event is posted first, and the ad is shown 500 ms later on whatever activity
        // is current at that moment.
        new DelayHandler(null).postDelayed(() -> {
            showAdOnCurrentActivity(172);
        }, 500);
    }

    private static void showAdOnCurrentActivity(int sceneFunc) {
        Activity currentActivity = ActivityManager.getInstance().getCurrentActivity();
        // Tries a direct show first, then a cached ad, and only then a plain show for the scene.
        if (!CleanAdUtils.tryShowAd(sceneFunc, currentActivity)) {
            if (!CleanAdUtils.tryShowCachedAd(sceneFunc, currentActivity)) {
                CleanAdUtils.showAd(sceneFunc, currentActivity);
            }
        }
    }

}
