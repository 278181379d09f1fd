/*
 * Runs an animated ad-clean scan screen that ends by opening QuickCleanActivity. onCreate wires
 * the views, creates AdCleanPresenter2 and asks it for the clean items. Those items come back
 * through getAdCleanDataSuccess, which requests permissions. Only onPermissionAccept starts the
 * PAG animation, the per-item progress chain and the tag colour stages. When the PAG animation
 * ends, onAnimationFinished reports completion and moves on to onProceed unless a scan dialog is
 * showing. Ads can cut the animation short: a direct ad request in initView, or an EventBus
 * AdEvent in the guide case, leads to finishEarly, which waits until at least 2000 ms have passed
 * since startTime and then stops the animation.
 */
package dramerix.a.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dramerix.a.quick.QuickCleanActivity;
import app.quick.base.ui.CleanBaseActivity;
import app.contract.ScanContract3;
import dramerix.receiver.HomeKeyReceiver;
import app.Presenter.AdCleanPresenter2;
import cleaner.adapter.CommonCleanAdapter;
import app.fragment.MindClearFragment;
import app.utils.CleanAdUtils;
import app.utils.EmptyAdListener;
import app.utils.SceneReporter;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.google.android.material.animation.AnimationUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.AdSceneMapper.AdSceneUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.bean.CommonCleanBean;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.PermissionUtil;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.utils.PermissionCallback;
import com.obrinex.fraud.widget.TagTextView;
import com.uber.autodispose.AutoDisposeConverter;
import com.dalrevex.clearmaster.model.event.AdEvent;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.StringUtils2;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * Serves as both the presenter's view, receiving the clean items, and the permission callback that
 * starts the animations.
 */
public class AdCleanInnerActivity extends CleanBaseActivity implements ScanContract3.ScanListener, PermissionCallback {

    public static final String TAG = "AdCleanInnerActivity";
    PAGView animView;
    TextView scanProgressText;
    RecyclerView recyclerView;
    TagTextView tagTextView;
    View statusBarHolder;

    /**
     * Created in createPresenter, which onCreate runs before loadScanData uses it.
     */
    private AdCleanPresenter2 presenter;
    private CommonCleanAdapter adapter;

    /**
     * Holds the items returned by the presenter; animateProgress walks it by currentIndex.
     */
    private List<CommonCleanBean> commonCleanList = new ArrayList<>();

    /**
     * Taken from removeFinishDeepLink during initView.
     */
    private String finishDeepLink;
    /**
     * True when type 122 was cleaned recently; it is forwarded to QuickCleanActivity as
     * clean_is_direct_in.
     */
    private boolean isCleanDirectIn;
    private HomeKeyReceiver.HomeKeyListener homeKeyListener;
    /**
     * Index of the item animateProgress is running; it only grows, one step per finished item.
     */
    private int currentIndex;
    /**
     * Set in onPause so that the next onResume can tell a return from another screen apart from
     * the first start.
     */
    Boolean isPausedBefore = false;

    /**
     * The order matters: initView finds animView, which loadScanData reads, and createPresenter
     * must run before loadScanData calls the presenter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_clean_inner);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        initExtra();
        createPresenter();
        loadScanData(true);
    }

    /**
     * Only handles events in the guide notice case, because initView makes its own ad request only
     * when the notice type lacks guide. The event must have state 1, an ad type of 3, 5 or 2, and
     * a scene equal to the code mapped from this screen's clean type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent event) {
        if (extraBean != null && !StringUtils2.isNullOrEmpty(
                extraBean.getNoticeType()) && extraBean.getNoticeType().contains("guide")) {
            if (event.adConfigBean == null || !event.adConfigBean.isAdAdvanceExposure()) {
                LogUtils2.logError(TAG, "animation not need finish early");
            } else {
                int mappedCleanType = SceneReporter.getTypeCode(getCleanType());
                if (event.state == 1 && event.adType == 3 && event.adScene == AdSceneUtils.getSceneCode(
                        mappedCleanType)) {
                    finishEarly();
                } else if (event.state == 1 && event.adType == 5
                        && event.adScene == AdSceneUtils.getSceneCode(mappedCleanType)) {
                    finishEarly();
                } else if (event.state == 1 && event.adType == 2
                        && event.adScene == AdSceneUtils.getSceneCode(mappedCleanType)) {
                    finishEarly();
                }
            }
        }
    }

    /**
     * Reports clean type 37, requests the scene 17 ad unless the notice type contains guide,
     * blocks back navigation, then looks up and configures the views.
     */
    @Override
    protected void initView() {
        updateCleanTypeAndReport(37);
        if (extraBean == null || StringUtils2.isNullOrEmpty(
                extraBean.getNoticeType()) || !extraBean.getNoticeType().contains("guide")) {
            CleanAdUtils.requestAdByQuickScene(this, 17, extraBean,
                    new EmptyAdListener() {
                        @Override
                        public void onAdComplete(boolean isSuccess, List<YoYoAd> cacheAdList,
                                                 SdkInfo sdkInfo, String adKey, long requestDuration,
                                                 String errorMsg, CleanAdConfigBean adConfigBean, int loop) {
                            // If the flow was already interrupted, the ad is only used for
                            // reporting the notice and does not touch the animation.
                            if (interrupted) {
                                Activity focusActivity = ActivityManager.getInstance().getFocusActivity();
                                boolean isRunning = ActivityManager.getInstance().isRunning(AdCleanInnerActivity.class);
                                LogUtils2.logError(TAG, "report_clean isRunning=" + isRunning + ", focusActivity = " + focusActivity);
                                if (!isRunning || focusActivity == null || !(focusActivity instanceof AdCleanInnerActivity)) {
                                    //非顶部，立即上报
                                    reportNoticeShown();
                                }
                            } else if (isSuccess) {
                                // Only interstitial-style ad types 3 and 5 with advance exposure
                                // end the animation early here; type 2 is handled only through
                                // onAdEvent.
                                if (adConfigBean != null && adConfigBean.isAdAdvanceExposure()
                                        && (adConfigBean.getAdType() == 3
                                        || adConfigBean.getAdType() == 5)) {
                                    finishEarly();
                                }
                            }
                        }

                        @Override
                        public boolean isCacheEnabled() {
                            // Caching the ad is enabled only after the flow has been interrupted.
                            return interrupted;
                        }
                    });
        }
        setCanBack(false);

        isCleanDirectIn = MindClearFragment.isTypeCleanedRecently(122);
        finishDeepLink = removeFinishDeepLink();
        statusBarHolder = findViewById(R.id.status_bar_holder);
        animView = findViewById(R.id.anim_view);
        scanProgressText = findViewById(R.id.tv_scan_progress);
        View view = findViewById(R.id.app_back);
        recyclerView = findViewById(R.id.recycler_view);
        tagTextView = findViewById(R.id.tagTextView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (recyclerView.getItemAnimator() != null) {
            // A zero change duration makes notifyItemChanged redraw items at once instead of
            // cross-fading them.
            recyclerView.getItemAnimator().setChangeDuration(0);
        }
        adapter = new CommonCleanAdapter();
        recyclerView.setAdapter(adapter);
        if (view != null) {
            view.setOnClickListener(this::onBackClicked);
        }
        setupStatusBar();
    }

    /**
     * Passes 1 as the source, while the hardware back key in onKeyDown passes 2.
     */
    private void onBackClicked(View view) {
        showNoticeAndReport(1, 37);
    }

    /**
     * Keeps the animation on screen for at least 2000 ms after startTime: with 500 ms elapsed it
     * waits 1500 ms, with 3000 ms elapsed it runs at once. The timer is added to disposables so it
     * can be cleared with the screen.
     */
    private void finishEarly() {
        long delay = Math.abs(System.currentTimeMillis() - startTime);
        delay = delay > 2000 ? 0 : 2000 - delay;
        disposables.add(RxTimer.delay(delay).subscribe(this::onFinishDelayed));
    }

    private void onFinishDelayed(Long aLong) throws Exception {
        // Does nothing if the animation has already ended on its own; otherwise it marks the show
        // way as early exposure and stops the animation.
        if (!isAnimEnd()) {
            LogHelper.Logger.logInfo(TAG, "report_clean_finish 插屏/视频 ad 提前曝光");
            if (extraBean != null) {
                extraBean.setShowWay(ShowWay.EARLY_EXPOSURE);
            }
            if (animView != null) {
                animView.stop();
            }
        }
    }

    protected void initExtra() {
    }

    private void setupStatusBar() {
        // On M and below the status bar gets a solid light colour; on newer versions it is
        // transparent and the holder view behind it shows.
        int statusBarColor = Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? getResources().getColor(R.color.color_F1FBFF) : Color.TRANSPARENT;
        BarUtils.setStatusBarColor(this, statusBarColor);
        BarUtils.setStatusBarLightMode(this, true);

        // The holder is at least min_status_bar_height tall, even when the reported status bar
        // height is smaller.
        int statusHolderHeight = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        statusBarHolder.getLayoutParams().height = statusHolderHeight;
    }

    /**
     * The end listener is added before play, so onAnimationFinished runs once the PAG file
     * finishes.
     */
    private void playAnimation() {
        animView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView animation) {
            }

            @Override
            public void onAnimationEnd(PAGView animation) {
                onAnimationFinished();
            }

            @Override
            public void onAnimationCancel(PAGView animation) {
            }

            @Override
            public void onAnimationRepeat(PAGView animation) {
            }
        });
        PAGFile pagFile = PAGFile.Load(InitApp.getAppContext().getAssets(), "inner_ad_clean_animations.pag");
        animView.setComposition(pagFile);
        animView.play();
    }

    /**
     * Runs the tag colours in three overlapping stages across the animation length. Take
     * totalDuration as 6000: stage one runs 3000 from F0683B to FAA864; at 2000 stage two runs
     * (6000 minus 2000) / 2 = 2000 to 4000; at 4000 the final stage runs another 2000 and ends at
     * 6000.
     */
    private void startTagAnimation() {
        long totalDuration = animView.duration() / 1000;
        int colorEB3B3B = getResources().getColor(R.color.color_EB3B3B);
        int colorF89663 = getResources().getColor(R.color.color_F89663);
        int colorF0683B = getResources().getColor(R.color.color_F0683B);
        int colorFAA864 = getResources().getColor(R.color.color_FAA864);
        int color3470F7 = getResources().getColor(R.color.color_3470F7);
        int color74E1FE = getResources().getColor(R.color.color_74E1FE);

        tagTextView.animateColors((int) (totalDuration / 2), colorF0683B, colorFAA864);
        disposables.add(RxTimer.delay(2000).subscribe(aLong -> animateTagStage(totalDuration, 2000, colorEB3B3B, colorF89663, color3470F7, color74E1FE, aLong)));
    }

    /**
     * Schedules the final stage halfway through the remaining time.
     */
    private void animateTagStage(long totalDuration, long current, int colorEB3B3B, int colorF89663, int color3470F7, int color74E1FE, Long aLong) throws Exception {
        long duration = totalDuration - current;
        tagTextView.animateColors((int) (duration / 2), colorEB3B3B, colorF89663);
        disposables.add(RxTimer.delay(duration / 2).subscribe(aLong1 -> animateTagFinal(duration, color3470F7, color74E1FE, aLong1)));
    }

    private void animateTagFinal(long duration, int startColor, int endColor, Long aLong) throws Exception {
        tagTextView.animateColors((int) (duration / 2), startColor, endColor);
    }

    protected void createPresenter() {
        presenter = new AdCleanPresenter2(this, this);
    }

    /**
     * The presenter receives the animation duration, and its items come back through
     * getAdCleanDataSuccess.
     */
    protected void loadScanData(boolean showScanDialog) {
        presenter.loadAdCleanItems(animView.duration());
    }

    /**
     * Unregisters from EventBus to balance the register call in onCreate, and stops a
     * still-playing animation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homeKeyListener != null) {
            setHomeKeyClickListener(null);
            homeKeyListener = null;
        }
        if (animView != null && animView.isPlaying()) {
            animView.stop();
        }
        EventBus.getDefault().unregister(this);
    }

    public static void start(Context context) {
        start(context, "");
    }

    /**
     * Starts the screen with an empty notification id and no extra bean.
     */
    public static void start(Context context, String finishDeepLink) {
        start(context, finishDeepLink, "", null);
    }

    public static void start(Context context, String finishDeepLink, String notificationBeanId, CleanExtraBean extraBean) {
        Intent intent = new Intent(context, AdCleanInnerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishDeepLink", finishDeepLink);
        intent.putExtra("notification_bean_id", notificationBeanId);
        intent.putExtra("extra_data", extraBean);
        context.startActivity(intent);
    }

    /**
     * Unlike start, it adds no notification_bean_id extra.
     */
    public static Intent getIntent(Context context, String finishDeepLink, CleanExtraBean extraBean) {
        Intent intent = new Intent(context, AdCleanInnerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishDeepLink", finishDeepLink);
        intent.putExtra("extra_data", extraBean);
        return intent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that the screen is never left directly; a notice is shown
        // instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showNoticeAndReport(2, 37);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getAdCleanDataSuccess(List<CommonCleanBean> cleanBeans) {
        commonCleanList = cleanBeans;
        adapter.setItems(cleanBeans);
        PermissionUtil.requestPermissions(this, 0, 19, this);
    }

    @Override
    public void onPermissionAccept() {
        playAnimation();
        animateProgress();
        startTagAnimation();
    }

    @Override
    public int getPermissionBefore() {
        // Returns 0 when no extra bean was passed.
        return extraBean == null ? 0 : extraBean.getRequestPermissionBefore();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after onCreate skips this, because isPausedBefore only turns true in
        // onPause.
        if (isPausedBefore) {
            isPausedBefore = false;
            PermissionUtil.onReturnFromSettings(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPausedBefore = true;
    }

    /**
     * Works through the items one after another by recursing from each animator's end. Each item
     * is marked state 1 while running and state 2 when done, and each step lasts 1000 ms, so four
     * items take about four seconds. The chain stops once currentIndex reaches the list size.
     */
    private void animateProgress() {

        if (commonCleanList.size() > currentIndex) {

            CommonCleanBean bean = commonCleanList.get(currentIndex);
            // Captured for the end listener so that it marks the bean this animator started with.
            CommonCleanBean animBean = bean;
            bean.setCurState(1);
            adapter.notifyItemChanged(currentIndex);
            // Runs from the previous item's percentage to this one's, starting at 0 for the first
            // item.
            ValueAnimator animator = ValueAnimator.ofFloat(currentIndex == 0 ? 0 : (commonCleanList.get(currentIndex - 1)).getPercentage(),
                    bean.getPercentage());
            animator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animBean.setCurState(2);
                    adapter.notifyItemChanged(currentIndex);
                    currentIndex++;
                    animateProgress();
                }
            });
            int loopCount = 1;
            long duration = 1000 * loopCount;
            animator.setDuration(duration);
            animator.start();
        }
    }

    /**
     * While a scan dialog is showing, the screen does not proceed here.
     */
    private void onAnimationFinished() {
        scanCompleteAndReport();
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        onNext();
    }

    @Override
    protected void onProceed() {
        MindClearFragment.recordCleanTime(122);
        // A random whole number from 1 to 15, sent as the only clean_extra_data entry.
        int clean = (int) (Math.random() * 15 + 1);
        String[] extraData = new String[1];
        extraData[0] = String.valueOf(clean);
        Intent intent = new Intent(InitApp.getAppContext(), QuickCleanActivity.class);
        intent.putExtra("clean_type", 37);
        intent.putExtra("scan_size", 0);
        intent.putExtra("clean_extra_data", extraData);
        intent.putExtra("clean_is_direct_in", isCleanDirectIn);
        intent.putExtra("extra_data", extraBean);
        startActivity(intent);
        // Closes this screen so that going back does not return to the scan.
        finish();
    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return null;
    }
}
