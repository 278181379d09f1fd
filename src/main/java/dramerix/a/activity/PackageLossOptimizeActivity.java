/*
 * Runs a timed scan screen: it loads the installed user apps off the main thread, shuffles them
 * and keeps a random number of them, then, once permissions are accepted, plays a PAG animation
 * whose progress drives the percentage text, marks apps as scanned and scrolls the list. Ads are
 * requested when the animation starts, and some ad results can end the scan early through
 * scheduleFinish. Both the animation end and an early ad go through completeAndNavigate, and
 * onProceed then opens QuickCleanActivity with the shown count. EventBus registration in onCreate
 * is paired with unregistration in onDestroy.
 */
package dramerix.a.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cleaner.adapter.UserAppAdapter;
import dramerix.a.quick.QuickCleanActivity;
import app.quick.base.ui.CleanBaseActivity;
import app.quick.security.scan.SafeDataViewModel;
import app.quick.security.ui.AppNameTicker;
import app.quick.security.ui.VirusDetectionActivity;
import app.fragment.MindClearFragment;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.utils.CleanAdUtils;
import app.utils.EmptyAdListener;
import app.utils.SceneReporter;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.AdSceneMapper.AdSceneUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.bean.UserAppInfoBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.AppInfoUtils;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.PermissionCallback;
import com.obrinex.fraud.utils.PermissionUtil;
import com.obrinex.fraud.utils.RandomUtils;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.widget.AutoScrollLayoutManager;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.dalrevex.clearmaster.model.event.AdEvent;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.StringUtils2;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.libpag.PAGFile;
import org.libpag.PAGView;

public class PackageLossOptimizeActivity extends CleanBaseActivity implements View.OnClickListener, AdMarker, ResultMarker, PermissionCallback {
    public static final String TAG = "PackageLossOptimizeActivity";

    /**
     * How many apps are shown and scanned, drawn between the min and max counts from the intent;
     * updateProgress also uses it to map animation progress onto an item index.
     */
    private int randomCount;
    private AutoScrollLayoutManager layoutManager;
    private TextView progressText;
    private RecyclerView recyclerView;
    private PAGView animView;
    private UserAppAdapter adapter;
    /**
     * Replaced by a shuffled sublist once the apps load, so the adapter can hold a different list
     * object than the one created here.
     */
    private List<UserAppInfoBean> appList = new ArrayList<>();
    ImageView backButton;
    /**
     * Read before onProceed records the clean time for 135, so it reflects the state before this
     * run, and it is forwarded to QuickCleanActivity.
     */
    private boolean cleanDirectIn;

    /**
     * Set on every pause so that the next onResume can tell the screen is returning rather than
     * opening for the first time.
     */
    Boolean wasPaused = false;

    public static void start(Context context,
                             String startResult,
                             String noticeBeanId,
                             CleanExtraBean extraBean,
                             int randomMaxCount,
                             int randomMinCount) {
        Intent intent = new Intent(context, PackageLossOptimizeActivity.class);
        // NEW_TASK is required because start may be called with a non-Activity context such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishDeepLink", startResult);
        intent.putExtra("notification_bean_id", noticeBeanId);
        intent.putExtra("extra_data", extraBean);
        intent.putExtra(ShowWay.EXTRA_MAX_COUNT, randomMaxCount);
        intent.putExtra(ShowWay.EXTRA_MIN_COUNT, randomMinCount);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_loss_optimize);
        // Must be registered before any AdEvent can arrive; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initViews();
        // Runs after initViews because the app loading that it starts ends in onAppsLoaded, which
        // uses adapter and recyclerView.
        readIntentExtras();
        setupStatusBar();
    }

    private void initViews() {
        LogUtils.d("ScanTrace", "class2 = XXX.a.quick.security.ui.SafeScanFragment ,method = initViews CleanType = 50");
        setCleanType(50);
        backButton = findViewById(R.id.app_back);
        progressText = findViewById(R.id.tv_scan_progress);
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new UserAppAdapter(appList);
        layoutManager = new AutoScrollLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        animView = findViewById(R.id.anim_view);
        backButton.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {

        // Going back reports and shows a notice through the base class rather than finishing
        // directly.
        showNoticeAndReport(1,50);
    }

    private void setupStatusBar() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_38ef7d));
        BarUtils.setStatusBarLightMode(this, true);
    }

    private void loadAds() {
        int[] pos = new int[]{
                1,
                6,
                2,
                3,
                5,
        };
        // Guide-type notices skip the ad request here; for them the early finish is driven by
        // onAdEvent instead.
        if (extraBean != null
                && !StringUtils2.isNullOrEmpty(extraBean.getNoticeType()) && extraBean.getNoticeType().contains("guide")
        ) {
            return;
        }
        CleanAdUtils.requestAdByQuickScene(getApplicationContext(), pos, 30, extraBean, new EmptyAdListener() {
            @Override
            public boolean isCacheEnabled() {
                // Returns the inherited interrupted flag, so the same flag controls both caching
                // and which branch onAdComplete takes.
                return interrupted;
            }

            @Override
            public void onAdComplete(boolean b, List<YoYoAd> list, SdkInfo sdkInfo, String s, long l, String s1,
                                     CleanAdConfigBean cleanAdConfigBean, int state) {
                // When interrupted, the notice is reported unless VirusDetectionActivity is
                // running and also holds focus; a null focus activity still reports.
                if (isCacheEnabled()) {
                    Activity top = ActivityManager.getInstance().getFocusActivity();
                    boolean isRunning = ActivityManager.getInstance().isRunning(VirusDetectionActivity.class);
                    LogUtils2.logError(TAG, "report_clean isRunning=" + isRunning + ", focusActivity = " + top);
                    if (!isRunning || top == null || !(top instanceof VirusDetectionActivity)) {
                        reportNoticeShown();
                    }
                } else {
                    // Only a successful result whose config allows early exposure can shorten the
                    // scan, and only for ad types 3 and 5.
                    if (b && cleanAdConfigBean != null && cleanAdConfigBean.isAdAdvanceExposure()) {
                        if (cleanAdConfigBean.getAdType() == 3
                                || cleanAdConfigBean.getAdType() == 5) {
                            // 处理 插屏/视频 广告
                            scheduleFinish();
                        }
                    }
                }
            }


        });
    }

    /**
     * Keeps the scan on screen for at least 2000 ms after startTime before the early finish runs.
     */
    private void scheduleFinish() {
        long minus = Math.abs(System.currentTimeMillis() - startTime);
        // Example: if the scan started 500 ms ago, minus is 500 and the delay is 1500 ms; after
        // 2600 ms the delay is 0 and the finish runs at once.
        long resetCount = minus > 2000 ? 0 : 2000 - minus;
        disposables.add(RxTimer.delay(resetCount)
                .subscribe(this::finishAfterEarlyAd));
    }

    /**
     * 提前埋点
     * 先加载出来一种广告后会提前结束
     */
    private void finishAfterEarlyAd(Long ignored) throws Exception {
        // Does nothing once the animation has already been marked as ended, so the early path and
        // onAnimationEnd do not both navigate when that flag is set.
        if (!isAnimEnd()) {
            Logger.log(TAG, "report_clean_finish 插屏/视频 ad 提前曝光");
            // Makes onProceed tag the extra bean with ShowWay.EARLY_AD.
            pending = true;
            completeAndNavigate();
        }
    }

    private void readIntentExtras() {
        int randomMaxCount = getIntent().getIntExtra(ShowWay.EXTRA_MAX_COUNT, 16);
        int randomMinCount = getIntent().getIntExtra(ShowWay.EXTRA_MIN_COUNT, 1);
        // The intent defaults are 1 and 16 when the caller supplied no counts.
        randomCount = RandomUtils.randomInt(randomMinCount, randomMaxCount);
        cleanDirectIn = MindClearFragment.isTypeCleanedRecently(135);
        getInstalledAppList();
    }

    /**
     * The emitter reads the apps on the io thread, while resetAppStates and onAppsLoaded run on
     * the main thread; AutoDispose drops the result if it arrives after ON_DESTROY.
     */
    public void getInstalledAppList() {
        Observable.create(PackageLossOptimizeActivity::loadInstalledApps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(PackageLossOptimizeActivity::resetAppStates)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onAppsLoaded);
    }

    private static void loadInstalledApps(ObservableEmitter<List<UserAppInfoBean>> e)
            throws Exception {
        List<UserAppInfoBean> list = AppInfoUtils.getInstalledUserApps(InitApp.getAppContext());
        // A null result becomes an empty list, so downstream code gets a list and not a null. Only
        // one onNext is emitted and there is no onComplete.
        e.onNext(list == null ? new ArrayList<UserAppInfoBean>() : list);
    }

    /**
     * Sets every app to state 0 so that each row starts unscanned before updateProgress moves rows
     * to state 2.
     */
    private static List resetAppStates(List<UserAppInfoBean> d)
            throws Exception {
        if (d != null) {
            for (UserAppInfoBean app : d) {
                app.setState(0);
            }
        }
        return d;
    }

    private void onAppsLoaded(List list)
            throws Exception {
        if (list != null) {
            // The list is shuffled before it is cut, so each run shows a different random subset.
            Collections.shuffle(list);
            if (randomCount > 0) {
                // Example: with 30 apps and randomCount 8, the first 8 shuffled apps are kept;
                // with 5 apps all 5 are kept. subList returns a view backed by the shuffled list.
                if (list.size() > randomCount) {
                    appList = list.subList(0, randomCount);
                } else {
                    appList = list;
                }
            } else {
                appList = list;
            }
            adapter.setData(appList);
            // Posted so that it runs after the RecyclerView has laid out its children, which
            // scrollRecyclerSmooth needs in order to measure the first child.
            recyclerView.post(this::showAdAfterLayout);
        }
    }

    private void showAdAfterLayout() {
        // The permission request runs only while the animation is not already playing, which keeps
        // a second load from restarting the flow; acceptance continues in onPermissionAccept.
        if (!animView.isPlaying()) {
            PermissionUtil.requestPermissions(this, 0, 8, this);
        }
    }

    // scrolls the remaining items past the screen over the animation's duration
    private void scrollRecyclerSmooth() {
        int size = adapter.getItemCount();
        if (size > 0) {
            View firstChild = layoutManager.getChildAt(0);
            if (firstChild != null) {
                ViewGroup.LayoutParams layoutParamsObj = firstChild.getLayoutParams();
                if (layoutParamsObj instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layoutParamsObj;
                    // One item's step is taken as the first child's measured width plus its start
                    // margin, which assumes all items have the same size.
                    int width = firstChild.getMeasuredWidth() + layoutParams.getMarginStart();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (size > lastVisibleItemPosition) {
                        // The PAG duration is divided by 1000 and then passed as the scroll time
                        // in milliseconds, so the scroll lasts as long as the animation.
                        long duration = animView.duration() / 1000;
                        // Example: with 8 items, last visible position 3 and a 120 px step, the
                        // view scrolls (8 − 3) × 120 = 600 px.
                        recyclerView.smoothScrollBy((size - lastVisibleItemPosition) * width,
                                0, new LinearInterpolator(), (int) duration);
                    }
                }

            }
        }
    }

    private void playAnimation() {
        PAGFile file = PAGFile.Load(getAssets(), "package_loss_optimize_animations.pag");
        animView.setComposition(file);
        // Called on every frame flush, so the percentage text and row states follow the animation
        // frame by frame.
        animView.addPAGFlushListener(this::updateProgress);
        animView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {

            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                if (progressText != null) {
                    SpanUtils.with(progressText).append("100")
                            .setFontSize(DensityUtils.dpToPx(36.0F))
                            .append("%").setFontSize(DensityUtils.dpToPx(18.0F))
                            .create();
                }
                // The 500 ms delay keeps the 100% text visible before the screen moves on; it is
                // skipped if the flow was already marked as ended.
                if (!isAnimEnd()) {
                    disposables.add(RxTimer.delay(500)
                            .subscribe(ignored -> {
                                completeAndNavigate();
                            }));
                }
            }

            @Override
            public void onAnimationCancel(PAGView pagView) {

            }

            @Override
            public void onAnimationRepeat(PAGView pagView) {

            }
        });
        animView.play();
    }

    /**
     * The progress is read as a fraction from 0 to 1, and a null animView is treated as 0.
     */
    private void updateProgress() {
        float progress;
        if (animView != null) {
            progress = (float) animView.getProgress();
        } else {
            progress = 0;
        }
        if (this.progressText != null) {
            SpanUtils.with(this.progressText).append(String.format("%1$.0f", 100 * progress))
                    .setFontSize(DensityUtils.dpToPx(36.0F))
                    .append("%").setFontSize(DensityUtils.dpToPx(18.0F))
                    .create();
        }
        if (adapter != null) {
            // Example: with randomCount 10 and progress 0.35, curScanIndex is 3, so the row at
            // index 2 becomes state 2; rows are marked one per frame as the index climbs.
            int curScanIndex = (int) (randomCount * progress);
            if (curScanIndex > 0) {
                adapter.setAppState(curScanIndex - 1, 2);
            }
            Logger.log(TAG,
                    "curScanIndex = " + curScanIndex + ",mRandomData = " + randomCount + ",progress = " + progress);
        }
    }

    /**
     * The scan is always reported, but navigation is held back while a scan dialog is showing.
     */
    private void completeAndNavigate() {
        scanCompleteAndReport();
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        onNext();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // After each pause-and-resume cycle, PermissionUtil is given the chance to recheck
        // permissions, for example after the user visits system settings.
        if (wasPaused) {
            wasPaused = false;
            PermissionUtil.onReturnFromSettings(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The inherited resumed flag is cleared here and set again in onResume.
        resumed = false;
        wasPaused = true;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The ad request, the animation and the list scroll all start together, so the scroll duration
     * matches the animation that has just been loaded.
     */
    @Override
    public void onPermissionAccept() {
        if (animView != null) {
            loadAds();
            playAnimation();
            scrollRecyclerSmooth();
        }
    }

    /**
     * Tells PermissionUtil the value for requesting permissions before the scan; without an extra
     * bean it is 0.
     */
    @Override
    public int getPermissionBefore() {
        if (extraBean != null) {
            return extraBean.getRequestPermissionBefore();
        }
        return 0;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The shared SafeDataViewModel is reset every time the screen stops.
        ViewModelProviders.of(PackageLossOptimizeActivity.this)
                .get(SafeDataViewModel.class).reset();
    }

    /**
     * Delivered on the main thread; this is the early-finish path for guide-type notices, whose
     * ads loadAds does not request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent event){
        if (extraBean != null
                && (!StringUtils2.isNullOrEmpty(extraBean.getNoticeType()) && extraBean.getNoticeType().contains("guide"))
        ) {
            CleanAdConfigBean adConfigBean = event.adConfigBean;
            // Without a config that allows early exposure, the animation runs to its normal end.
            if (adConfigBean == null || !adConfigBean.isAdAdvanceExposure()) {
                LogUtils2.logError(TAG, "animation not need finish early");
                return;
            }
            int cleanType = SceneReporter.getTypeCode(getCleanType());
            // Only events with state 1 whose scene matches this screen's clean type count; ad
            // types 3, 5 and 2 each schedule the same early finish.
            if (event.state == 1 && event.adType == 3 && event.adScene == AdSceneUtils.getSceneCode(cleanType)) {
                scheduleFinish();
            } else if (event.state == 1 && event.adType == 5 && event.adScene == AdSceneUtils.getSceneCode(cleanType)) {
                scheduleFinish();
            } else if (event.state == 1 && event.adType == 2 && event.adScene == AdSceneUtils.getSceneCode(cleanType)) {
                scheduleFinish();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The animation is stopped and released only if it is still playing.
        if (animView != null && animView.isPlaying()) {
            animView.stop();
            animView = null;
        }
        // Stops the shared ticker singleton, which is held with the application context.
        AppNameTicker.getInstance(getApplicationContext()).stop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onProceed() {
        // The pending flag set by the early-ad path marks the show way before the extra bean is
        // passed on.
        if (extraBean != null && pending) {
            extraBean.setShowWay(ShowWay.EARLY_AD);
        }
        // Recorded here, after cleanDirectIn was read in readIntentExtras, so the next run sees
        // this clean as recent.
        MindClearFragment.recordCleanTime(135);
        // The random app count is passed as a single-element string array under clean_extra_data.
        String[] data = {String.valueOf(randomCount)};
        Intent intent = new Intent(InitApp.getAppContext(), QuickCleanActivity.class);
        intent.putExtra("clean_type", 50);
        intent.putExtra("scan_size", 0);
        intent.putExtra("clean_extra_data", data);
        intent.putExtra("clean_is_direct_in", cleanDirectIn);
        intent.putExtra("extra_data", extraBean);
        startActivity(intent);

        // This screen finishes after launching QuickCleanActivity, so back navigation does not
        // return to the scan.
        finish();
    }
}
