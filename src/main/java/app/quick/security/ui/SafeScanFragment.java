/*
 * Runs the security-scan screen. It inflates its layout once, may request an ad, loads installed
 * user apps off the main thread, shuffles and trims them to itemLimit, and shows them in a
 * horizontal list. When permissions are granted, a PAG animation plays and the list scrolls; the
 * animation's progress drives the counter text and item states. SafeScanViewModel is started
 * separately, and its scan level leads, via state 5 or an early-exposed ad, to onScanFinished.
 * Once the notice is dismissed, the fragment is replaced by a result fragment; the activity-scoped
 * SafeDataViewModel supplies the risk stage and is reset on every stop.
 */
package app.quick.security.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.quick.base.ui.BaseResultFragment;
import app.quick.base.ui.CleanBaseActivity;
import dramerix.a.quick.fragment.QuickAnimFragment;
import app.fragment.MindClearFragment;
import app.utils.CleanAdUtils;
import app.utils.EmptyAdListener;
import app.utils.SceneReporter;
import cleaner.adapter.UserAppAdapter;
import app.quick.security.CollectionUtils2;
import app.core.quick.security.database.SafeInfo;
import app.quick.security.scan.SafeDataViewModel;
import app.quick.security.scan.SafeScanViewModel;

import com.blankj.utilcode.util.LogUtils;
import com.obrinex.fraud.AdSceneMapper;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.bean.UserAppInfoBean;
import com.obrinex.fraud.utils.AppInfoUtils;
import com.obrinex.fraud.utils.PermissionCallback;
import com.obrinex.fraud.utils.PermissionUtil;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.widget.AutoScrollLayoutManager;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.dalrevex.clearmaster.model.event.AdEvent;
import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.MainThreadHandler;
import com.dalrevex.clearmaster.utils.StringUtils2;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;

import io.reactivex.Observable;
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

public class SafeScanFragment extends BaseResultFragment implements PermissionCallback {
    /**
     * Created without an explicit looper, so it posts to the looper of the thread that constructs
     * the fragment; only the pending-items observer uses it.
     */
    private final Handler handler = new Handler();
    /**
     * Fragment creation time, used for the 1300 ms window in the pending-items observer;
     * finishEarly measures from the inherited startTime instead.
     */
    private final long startTime7 = System.currentTimeMillis();
    private View rootView;
    /**
     * Set in onPause so that the next onResume tells PermissionUtil the user has come back, for
     * example from a settings screen.
     */
    Boolean wasPaused = false;
    private AutoScrollLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private UserAppAdapter adapter;
    private PAGView animView;
    private List<UserAppInfoBean> appList = new ArrayList<>();
    /**
     * Set when startProcessingView runs without an activity or while detached, so that onResume
     * retries it.
     */
    private boolean needsProcessingView = false;
    /**
     * True from initViews until startProcessingView completes its setup once. The animation-start
     * listener and onPermissionAccept both call that method, but the setup runs at most once.
     */
    private boolean animationStarted = false;
    private boolean mindClearEnabled;
    private Activity activity;
    private TextView scheduleText;
    /**
     * Count of apps shown and the denominator of the progress counter; it is 0 with the
     * no-argument constructor, and then the app list is not trimmed.
     */
    private int itemLimit;
    private SafeScanViewModel scanViewModel;
    private SafeDataViewModel safeInfoModel;


    public SafeScanFragment() {
    }

    public SafeScanFragment(CleanExtraBean cleanExtraBean, int renewDataCount) {
        this.extraBean = cleanExtraBean;
        this.itemLimit = renewDataCount;
    }

    private static void onAnimationProgress(Float aFloat) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        activity = getActivity();
    }

    private void updateStatusColor(int level) {
        // Maps the stage to a background: 1 dangerous, 2 risk, 3 scan background; any other value
        // leaves the colour unchanged.
        switch (level) {
            case 1:
                setBackgroundColor(R.color.color_state_dangerous);
                break;
            case 2:
                setBackgroundColor(R.color.color_state_risk);
                break;
            case 3:
                setBackgroundColor(R.color.virus_scan_bg);
            default:
                break;
        }

    }

    @Override
    protected void onNoticeDismissed() {
        // exitRequested is set by finishEarly, so an early finish is reported with the EXIT
        // show-way.
        if (null != extraBean && exitRequested) {
            extraBean.setShowWay(AdSceneMapper.ShowWay.EXIT);
        }
        if (safeInfoModel != null) {
            final Integer safeLevel = safeInfoModel.stage.getValue();
            updateStatusColor(safeLevel);
        }
        FragmentManager manager = getFragmentManager();
        EventReporter.getInstance().reportEventWithValue(getContext(), "mind_clear_clean_finish_page", "mind_clear_virus_killing");
        if (null != manager) {
            LogUtils2.logError("SafeScan", "scan finish. safe");
            if (getActivity() instanceof CleanBaseActivity) {
                ((CleanBaseActivity) getActivity()).setCanBack(true);
            }
            // Replaces this screen with the type-35 result fragment. It passes itemLimit as the
            // count text and whether type 105 was cleaned recently. commitAllowingStateLoss lets
            // the swap happen even after the activity has saved its state.
            manager.beginTransaction()
                    .replace(R.id.fragment_container,
                            QuickAnimFragment.newInstance(
                                    35,
                                    new String[]{String.valueOf(this.itemLimit)},
                                    mindClearEnabled, 0, extraBean)
                    )
                    .commitAllowingStateLoss();
        } else {
            LogUtils2.logError("SafeScan", "scan finish. error with empty fragment manager.");
        }
        // Stores the clean time for type 105, which a later scan reads through
        // isTypeCleanedRecently(105) to set mindClearEnabled.
        MindClearFragment.recordCleanTime(105);
    }

    private void initViews() {
        LogUtils.d("Norvik", "class2 = XXX.a.quick.security.ui.SafeScanFragment ,method = initViews CleanType = 35");
        setPageType(35);

        // The ad is requested unless the notice type contains "guide". For guide notices, early
        // finishing is driven by onAdEvent instead.
        if (extraBean == null || StringUtils2.isNullOrEmpty(extraBean.getNoticeType()) || (!extraBean.getNoticeType().contains("guide"))) {
            CleanAdUtils.requestAdByQuickScene(getActivity(), 4, extraBean, new EmptyAdListener() {
                @Override
                public boolean isCacheEnabled() {
                    // Cache mode is reported as enabled only once this fragment has finished, so
                    // the branch taken in onAdComplete depends on scan completion.
                    return SafeScanFragment.this.finished;
                }

                @Override
                public void onAdComplete(boolean isSuccess, List<YoYoAd> yoYoAds, SdkInfo sdkInfo, String String, long cost, String scene, CleanAdConfigBean bean, int adSceneId) {
                    // After the scan has finished, the notice is shown unless
                    // VirusDetectionActivity is both running and holding focus.
                    if (isCacheEnabled()) {
                        Activity focusActivity = ActivityManager.getInstance().getFocusActivity();
                        boolean isVirusRunning = ActivityManager.getInstance().isRunning(VirusDetectionActivity.class);
                        LogUtils2.logError("SafeScan", "report_clean " + "isRunning=" + isVirusRunning + ", focusActivity = " + focusActivity);
                        if (!isVirusRunning || focusActivity == null || !(focusActivity instanceof VirusDetectionActivity)) {
                            triggerNotice();
                        }
                    } else {
                        // While still scanning, a successful ad with advance exposure and ad type
                        // 3 or 5 cuts the scan short.
                        if (isSuccess && bean != null && bean.isAdAdvanceExposure()
                                && (bean.getAdType() == 3 || bean.getAdType() == 5)) {
                            finishEarly();
                        }
                    }
                }
            });
        }

        scheduleText = rootView.findViewById(R.id.scan_schedule);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        adapter = new UserAppAdapter(appList);
        // Horizontal auto-scrolling list. Change animations are turned off so the frequent
        // setAppState updates do not animate each item.
        layoutManager = new AutoScrollLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);

        animView = rootView.findViewById(R.id.safe_scan_av);
        // Playback does not start here; animView.play() is called only in onPermissionAccept.
        animView.setRepeatCount(1000);
        PAGFile pagFile = PAGFile.Load(InitApp.getAppContext().getAssets(), "security_scanning_motion.pag");
        animView.setComposition(pagFile);

        LogUtils2.logDebug("SafeScan", "init safe scan view. start Anim.");
        // Arms the one-time setup in startProcessingView, which the start listener below triggers.
        animationStarted = true;
        animView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {
                startProcessingView();
            }

            @Override
            public void onAnimationEnd(PAGView pagView) {

            }

            @Override
            public void onAnimationCancel(PAGView pagView) {

            }

            @Override
            public void onAnimationRepeat(PAGView pagView) {

            }
        });
        // Called on every rendered frame, so the counter and item states follow the animation.
        animView.addPAGFlushListener(() -> updateProgress());


        // Pressing back reports the notice shown with the given index for type 35, and the
        // listener returns true.
        if (activity instanceof CleanBaseActivity) {
            ((CleanBaseActivity) activity).setOnBackPressedListener(index -> {
                LogUtils.d("Norvik", "class2 = XXX.a.quick.security.ui.SafeScanFragment ,method = setOnBackPressedListener ");
                reportNoticeShown(index, 35);
                return true;
            });
        }
    }

    private void updateProgress() {
        if (adapter != null) {
            double p = animView.getProgress();
            // Converts progress to a position: with itemLimit 20 and progress 0.5, curScanIndex is
            // 10. Item 9 is then marked with state 2 and the counter reads "10/20".
            int curScanIndex = (int) (p * itemLimit);

            if (curScanIndex > 0)
                adapter.setAppState(curScanIndex - 1, 2);
            LogHelper.Logger.logInfo("SafeScan", "curScanIndex = " + (curScanIndex) + ",mRandomData = " + itemLimit + ",progress = " + p);
            if (scheduleText != null)
                scheduleText.setText(curScanIndex + "/" + itemLimit);

            // Stops playback once progress reaches 1, at the end of the first pass.
            if (p >= 1L) {
                animView.stop();
            }
        }

    }

    /*
    不扫也可以立即结束
     */
    private void finishEarly() {
        // Delays the finish so that at least 2000 ms pass from startTime. After 500 ms it waits
        // 1500 ms more; after 2500 ms it fires at once. Math.abs keeps the delta non-negative.
        long tDelta = Math.abs(System.currentTimeMillis() - startTime);
        disposables.add(RxTimer.delay(tDelta > 2000 ? 0 : 2000 - tDelta).subscribe(aLong -> {
            // Skipped when a finish is already pending. exitRequested later makes
            // onNoticeDismissed use the EXIT show-way.
            if (!isPendingFinish()) {
                LogHelper.Logger.logInfo("SafeScan", "report_clean_finish 插屏/视频 ad 提前曝光");
                exitRequested = true;
                onScanFinished();
            }
        }));
    }

    /**
     * 扫描数据重置
     */
    private void startLoading() {
        requestAdPage();
    }

    /**
     * 加载已安装应用列表，打乱后按数量截取
     */
    public void requestAdPage() {
        // Reads the installed user apps on the io scheduler; a null result becomes an empty list,
        // so the chain always emits a list.
        Observable.create(subscriber -> {
            List<UserAppInfoBean> userAppInfoBeanList = AppInfoUtils.getInstalledUserApps(InitApp.getAppContext());
            if (userAppInfoBeanList == null) {
                userAppInfoBeanList = new ArrayList<>();
            }
            subscriber.onNext(userAppInfoBeanList);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(userAppInfoBeans -> {
                    if (userAppInfoBeans != null) {
                        for (UserAppInfoBean model : (List<UserAppInfoBean>) userAppInfoBeans) {
                            // Resets every app to state 0 before the animation marks scanned items
                            // with 2.
                            model.setState(0);
                        }
                    }
                    return userAppInfoBeans;
                })
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(o -> {
                    if (o != null) {
                        // Shuffle, then take a prefix: with 50 apps and itemLimit 20, a random 20
                        // are shown. With itemLimit 0, or 20 or fewer apps, all are kept.
                        Collections.shuffle((List) o);
                        if (itemLimit > 0 && ((List) o).size() > itemLimit) {
                            appList = ((List) o).subList(0, itemLimit);
                        } else {
                            appList = (List<UserAppInfoBean>) o;
                        }
                        adapter.setData(appList);
                        // Defers the permission request to the recycler view's message queue,
                        // after the new data is set.
                        recyclerView.post(() -> requestPermissions());
                    }
                });
    }


    private void requestPermissions() {
        // Requests permissions only while the animation is not playing; the accept callback starts
        // playback.
        boolean playing = animView.isPlaying();
        if (!playing) {
            PermissionUtil.requestPermissions(getActivity(), 0, 8, this);
        }
    }

    private void smoothScrollAppList() {
        int childCount = adapter.getItemCount();
        if (childCount > 0) {
            View child = layoutManager.getChildAt(0);
            if (child != null) {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) lp;
                    // One item's width plus its start margin. The scroll distance is (items − last
                    // visible position) × that width: with 20 items, last visible 4 and a width of
                    // 100 px, that is 1600 px.
                    int childTotalWidth = child.getMeasuredWidth() + marginLp.getMarginStart();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    if (childCount > lastPosition) {
                        // The scroll lasts the animation's duration divided by 1000, so the list
                        // moves alongside the animation.
                        int duration = (int) (animView.duration() / 1000);
                        recyclerView.smoothScrollBy((childCount - lastPosition) * childTotalWidth, 0, new LinearInterpolator(), duration);
                    }

                }
            }

        }
    }

    private void startProcessingView() {
        LogUtils2.logDebug("SafeScan", "initProcessingView start: " + animationStarted);
        if (!animationStarted) return;

        // Without an activity, or when detached, setup is postponed and retried from onResume
        // through needsProcessingView.
        if (getActivity() == null || isDetached()) {
            needsProcessingView = true;
            return;
        }
        needsProcessingView = false;
        animationStarted = false;
        mindClearEnabled = MindClearFragment.isTypeCleanedRecently(105);

        // The scan model is scoped to this fragment. The data model is scoped to the activity, so
        // its stage and items are shared with the activity's other screens.
        scanViewModel = ViewModelProviders.of(this).get(SafeScanViewModel.class);
        safeInfoModel = ViewModelProviders.of(getActivity()).get(SafeDataViewModel.class);
        safeInfoModel.observePendingItems(this, new Observer<List<SafeInfo>>() {
            @Override
            public void onChanged(List<SafeInfo> safeInfos) {
                onSafeInfoChanged(safeInfos);
            }

            public void onSafeInfoChanged(List<SafeInfo> safeInfos) {

                LogUtils2.logDebug("SafeScan", "on safe info changed. count: " + CollectionUtils2.size(safeInfos));

                // A null list is ignored after logging.
                if (null == safeInfos) {
                    return;
                }
                if (System.currentTimeMillis() - startTime7 < 1300) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                        }
                    }, 1300 - (System.currentTimeMillis() - startTime7));
                }
            }
        });

        safeInfoModel.stage.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                onSafeLevelChanged(integer);
            }

            private void onSafeLevelChanged(Integer safeLevel) {
                LogUtils2.logDebug("SafeScan", "on safe level changed. level:" + safeLevel);
            }
        });

        scanViewModel.getScanLevel().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                onScanStateChanged(integer);
            }

            public void onScanStateChanged(Integer state) {
                LogUtils2.logDebug("SafeScan", "on safe scan state changed. count:" + state);

                // Level 3 stops the app-name ticker; level 4 applies the stage colour; level 5
                // finishes after 500 ms unless a finish is already pending. Other levels are only
                // logged.
                switch (state) {
                    case 3:
                        AppNameTicker.getInstance(rootView.getContext()).stop();
                        break;
                    case 4:
                        int level = safeInfoModel.stage.getValue();
                        updateStatusColor(level);
                        break;
                    case 5:
                        if (!isPendingFinish()) {
                            disposables.add(RxTimer.delay(500).subscribe(aLong -> {
                                onScanFinished();
                            }));
                        }
                        break;
                }
            }
        });

        scanViewModel.getProgress().observe(this, SafeScanFragment::onAnimationProgress);

        // Back is disabled for the duration of the scan; onNoticeDismissed enables it again.
        if (getActivity() instanceof CleanBaseActivity) {
            ((CleanBaseActivity) getActivity()).setCanBack(false);
        }

        // Called after every observer above is registered, linking the scan model to the shared
        // data model.
        scanViewModel.setDataModel(safeInfoModel);
    }

    private void onScanFinished() {
        onExitRequested();
        // If a scan dialog is showing, exit is still recorded but onResultReady is not reached
        // from this call.
        if (ScanDialogManager.getInstance().isDialogShowing()) { // 有弹窗显示时不继续
            return;
        }
        onResultReady();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is reused when the view is recreated, so initViews and the app loading run once
        // per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_safe_scan, container, false);
            initViews();
            startLoading();
        }
        // The cleaning-page event is reported on every onCreateView, including when the view is
        // reused.
        EventReporter.getInstance().reportEventWithValue(getContext(), "mind_clear_cleaning_page", "mind_clear_virus_killing");

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Retries setup that was postponed while no activity was available.
        if (needsProcessingView) {
            startProcessingView();
        }
        // Only a resume that follows a pause notifies PermissionUtil; the flag is cleared so it
        // fires once per pause.
        if (wasPaused) {
            wasPaused = false;
            PermissionUtil.onReturnFromSettings(getActivity());
        }
    }

    @Override
    public void onPermissionAccept() {

        // With no animation view nothing happens, so neither playback nor the scan starts.
        if (animView != null) {
            animView.play();
            smoothScrollAppList();
            // One second after playback starts, this runs the setup (a no-op if the start listener
            // already ran it) and then starts the scan.
            MainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startProcessingView();
                    if (scanViewModel != null) {
                        scanViewModel.startScan();
                    }
                }
            }, 1000);
        }
    }

    @Override
    public int getPermissionBefore() {
        // Without extras, 0 is returned.
        if (extraBean != null) {
            return extraBean.getRequestPermissionBefore();
        } else {
            return 0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        wasPaused = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // 重置数据
        ViewModelProviders.of(getActivity()).get(SafeDataViewModel.class).reset();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent event) {
        // Applies only to guide notices, whose ad request initViews skips. A state-1 event of ad
        // type 3, 5 or 2 for this page's ad scene finishes early when the ad has advance exposure.
        if (extraBean != null && !StringUtils2.isNullOrEmpty(extraBean.getNoticeType()) && (extraBean.getNoticeType().contains("guide"))) {
            if (event.adConfigBean != null && event.adConfigBean.isAdAdvanceExposure()) {
                int pageSceneId = SceneReporter.getTypeCode(getPageType());
                if (event.state == 1 && event.adType == 3 && event.adScene == AdSceneMapper.AdSceneUtils.getAdScene(pageSceneId)) {
                    finishEarly();
                } else if (event.state == 1 && event.adType == 5 && event.adScene == AdSceneMapper.AdSceneUtils.getAdScene(pageSceneId)) {
                    finishEarly();
                } else if (event.state == 1 && event.adType == 2 && event.adScene == AdSceneMapper.AdSceneUtils.getAdScene(pageSceneId)) {
                    finishEarly();
                }
            } else {
                LogUtils2.logError("SafeScan", "animation not need finish early");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is stopped and cleared only while it is playing; otherwise the reference is
        // kept.
        if (animView != null && animView.isPlaying()) {
            animView.stop();
            animView = null;
        }
        // 关闭APP名本地输出
        AppNameTicker.getInstance(rootView.getContext()).stop();
        // Balances the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
