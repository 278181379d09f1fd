/*
 * Runs an animated security-scan screen: once permissions are granted, the presenter loads scan
 * items from a local JSON asset, each item is stepped through a linear progress animation in turn,
 * and a PAG animation plays meanwhile. When the last item ends, finishScan reports completion,
 * stops the PAG view and after one second calls onNext unless a scan dialog is showing; onProceed
 * then opens QuickCleanActivity with clean type 29 and finishes this screen. An ad for quick scene
 * 12 is requested up front, and an early-exposed interstitial or video ad can cut the scan short
 * through the shared pending flag. The static start methods go straight to the result screen when
 * type 115 was cleaned recently.
 */
package dramerix.a.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import app.contract.SecurityScanContract;
import dramerix.a.quick.QuickCleanActivity;
import app.quick.base.ui.CleanBaseActivity;
import cleaner.adapter.CardSecurityScanAdapter;
import app.control.ScanStateManager;
import app.fragment.MindClearFragment;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.utils.CleanAdUtils;
import app.utils.UnlockFeatureHelper;
import app.utils.EmptyAdListener;
import app.presenter.SecurityScanPresenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.animation.AnimationUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.bean.CardSecurityScanBean;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.PermissionUtil;
import com.obrinex.fraud.utils.NetworkUtils2;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.PermissionCallback;
import com.obrinex.fraud.widget.AutoScrollLayoutManager;
import com.uber.autodispose.AutoDisposeConverter;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.StringUtils2;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;
import com.vallaria.ad.utils.DensityUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class FraudPreventionInnerActivity extends CleanBaseActivity implements View.OnClickListener,
        SecurityScanContract.SecurityScanCallback, AdMarker, ResultMarker, PermissionCallback {
    public static final String TAG = "FraudPreventionInnerActivity";

    @BindView(R.id.anim_view)
    PAGView mPAGView;

    @BindView(R.id.status_bar_holder)
    View statusBarHolder;

    @BindView(R.id.app_title)
    TextView mTvTitle;

    @BindView(R.id.app_back)
    View mBackBtn;

    @BindView(R.id.tv_scan_progress)
    TextView mTvScanProgress;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private AutoScrollLayoutManager layoutManager;
    private CardSecurityScanAdapter adapter;
    private SecurityScanPresenter presenter;
    /**
     * The adapter is built on this same list, so items appended here show up once
     * notifyDataSetChanged runs; the list is cleared in onDestroy.
     */
    private final List<CardSecurityScanBean> scanItems = new ArrayList<>();
    /**
     * Holds the delay timers from the ad callback and finishScan so onDestroy can dispose them
     * together.
     */
    private final CompositeDisposable timerDisposables = new CompositeDisposable();

    /**
     * Advances by one after each item's animation ends; when it reaches scanItems.size() the scan
     * is over.
     */
    private int currentScanIndex; // 当前扫描的索引
    /**
     * Set on every pause and consumed on the next resume, so PermissionUtil.onReturnFromSettings
     * runs once per return to this screen, for example back from the settings page.
     */
    Boolean resumeCheckPending = false;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_fraud_prevention_inner);
        ButterKnife.bind(this);
        initView();
        initListeners();
        createPresenter();
        // Permissions are requested last, after the adapter and presenter exist, because
        // onPermissionAccept starts loading scan data through the presenter right away.
        PermissionUtil.requestPermissions(this, 0, 3, this);
    }

    @Override
    public void onPermissionAccept() {
        requestScanData(true);
    }

    @Override
    public int getPermissionBefore() {
        // With no extra data the value defaults to 0.
        return extraBean == null ? 0 : extraBean.getRequestPermissionBefore();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumeCheckPending) {
            resumeCheckPending = false;
            PermissionUtil.onReturnFromSettings(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumeCheckPending = true;
    }

    @Override
    protected void initView() {
        updateCleanTypeAndReport(29);
        // 通知类型不含引导时才预加载广告
        if (extraBean == null || StringUtils2.isNullOrEmpty(extraBean.getNoticeType()) || !extraBean.getNoticeType().contains("guide")) {
            CleanAdUtils.requestAdByQuickScene(this, 12, extraBean, new EmptyAdListener() {
                @Override
                public void onAdComplete(boolean success, List<YoYoAd> yoYoAds, SdkInfo sdkInfo, String adSrc, long cpm, String cpmInfo, CleanAdConfigBean configBean, int count) {
                    // When the flow was interrupted, the notice is reported only if this activity
                    // is not running or some other activity holds focus.
                    if (interrupted) {
                        Activity focusActivity = ActivityManager.getInstance().getFocusActivity();
                        boolean ir = ActivityManager.getInstance().isRunning(FraudPreventionInnerActivity.class);
                        LogUtils2.logError(TAG, "report_clean isRunning=" + ir + ", focusActivity = " + focusActivity);
                        if (!ir || focusActivity == null || !(focusActivity instanceof FraudPreventionInnerActivity)) {
                            reportNoticeShown();
                        }
                    } else {
                        // Only a successful load whose config enables advance exposure and whose
                        // ad type is 3 or 5 schedules an early finish.
                        if (success && configBean != null && configBean.isAdAdvanceExposure() && (configBean.getAdType() == 3 || configBean.getAdType() == 5)) {
                            // 插屏/视频 ad 提前曝光：至少延迟2s显示结果
                            long currentCost = Math.abs(System.currentTimeMillis() - startTime);
                            // The delay tops up the elapsed time to 2000 ms: 600 ms after
                            // startTime gives a 1400 ms delay, while 2500 ms gives 0.
                            long delayTime = currentCost > 2000 ? 0 : 2000 - currentCost;
                            timerDisposables.add(RxTimer.delay(delayTime).subscribe(this::onAdExposedEarly));
                        }
                    }
                }

                private void onAdExposedEarly(Long aLong) throws Exception {
                    LogHelper.log(TAG, "report_clean_finish 插屏/视频 ad 提前曝光");
                    // If the scan has not already ended, pending is set for onProceed to read and
                    // the scan finishes now instead of waiting for the remaining items.
                    if (!isAnimEnd()) {
                        pending = true;
                        finishScan();
                    }
                }

                @Override
                public boolean isCacheEnabled() {
                    // The ad cache is used only when the flow was interrupted.
                    return interrupted;
                }
            });
        }
        // With setCanBack(false), back presses are routed through onBackClick and onKeyDown
        // instead.
        setCanBack(false);
        applyStatusBarStyle();
        mBackBtn.setOnClickListener(v -> onBackClick(v));
        layoutManager = new AutoScrollLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        if (mRecyclerView.getItemAnimator() != null) {
            // A zero change duration stops the default cross-fade on each notifyItemChanged as
            // items switch state.
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }
        adapter = new CardSecurityScanAdapter(scanItems);
        mRecyclerView.setAdapter(adapter);

        // For feature 103, when unlocking is required, the current time is stored as its last
        // unlock ad time.
        if (UnlockFeatureHelper.isUnlockRequired(103)) {
            PreferenceUtils.setLastRunUnlockAdTime(103, System.currentTimeMillis());
        }
    }

    private void onBackClick(View v) {
        this.showNoticeAndReport(1, 29);
    }

    protected void initListeners() {

    }

    private void applyStatusBarStyle() {
        // On API 23 and below the status bar gets a solid light color; on newer versions it gets
        // 0, which is fully transparent, and light mode gives dark icons.
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? getResources().getColor(R.color.color_F1FBFF) : 0);
        BarUtils.setStatusBarLightMode(this, true);

        // The holder takes the real status bar height but never less than min_status_bar_height;
        // the params object is changed in place.
        int statusBarHeight = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        ViewGroup.LayoutParams params = statusBarHolder.getLayoutParams();
        params.height = statusBarHeight;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Animates one item at a time by calling itself again from each animator's end callback. An
     * item is set to state 1 while running and state 2 when done, and the progress text sweeps
     * from the previous item's percentage to this one's over its wait time, so percentages 20 then
     * 45 give a 0 to 20 sweep followed by 20 to 45.
     */
    private void animateScanItems() {
        if (scanItems.size() > currentScanIndex) {
            CardSecurityScanBean current = scanItems.get(currentScanIndex);
            // update current state
            current.setCurState(1);
            adapter.notifyItemChanged(currentScanIndex);

            ValueAnimator animator = ValueAnimator.ofFloat(currentScanIndex == 0 ? 0 : scanItems.get(currentScanIndex - 1).getPercentage(), current.getPercentage());
            animator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
            animator.addUpdateListener(this::updateScanProgress);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    current.setCurState(2);
                    adapter.notifyItemChanged(currentScanIndex);
                    int last = layoutManager.findLastVisibleItemPosition();
                    // Scrolls one row past the last visible item so the running item stays in
                    // view; this is skipped for the first item and once the end of the list is
                    // visible.
                    if (currentScanIndex > 0 && last < adapter.getItemCount() - 1) {
                        mRecyclerView.smoothScrollToPosition(last + 1);
                    }
                    currentScanIndex++;
                    animateScanItems();
                }
            });
            animator.setDuration(current.getWaitTime());
            animator.start();
        } else if (!isAnimEnd()) {
            finishScan();
        }
    }

    private void updateScanProgress(ValueAnimator animation) {
        // The animated float is rounded, so 44.6 is shown as 45%.
        mTvScanProgress.setText(Math.round((Float) animation.getAnimatedValue()) + "%");
    }

    private void finishScan() {
        scanCompleteAndReport();
        mPAGView.stop();
        // Waits one second before moving on, and onNext is skipped if a scan dialog is showing at
        // that moment.
        this.timerDisposables.add(RxTimer.delay(1000).subscribe(this::onScanDelayDone));
    }

    private void onScanDelayDone(Long aLong) throws Exception {
        if (ScanDialogManager.getInstance().isDialogShowing()) return;
        onNext();
    }

    protected void createPresenter() {
        presenter = new SecurityScanPresenter(this);
    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return null;
    }

    /**
     * Each call asks the presenter for the local scan file with type 1; results come back through
     * getLocalScanDataSuccess.
     */
    protected void requestScanData(boolean loadMore) {
        // 扫描
        presenter.loadLocalScan(1, "security_scan_datas.json");
    }

    private void updateRecyclerHeight() {
        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        // Each row counts as 37 dp and at most five rows are shown: 3 items give 111 dp, while 8
        // items are capped at 185 dp.
        if (scanItems.size() > 5) {
            params.height = DensityUtil.dp2px(this, (37 * 5));
        } else {
            params.height = DensityUtil.dp2px(this, scanItems.size() * 37);
        }
        mRecyclerView.setLayoutParams(params);
    }

    public void onShowNoData() {

    }

    public void onShowLoading() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.log(TAG, "onDestroy");
        // The scan time for type 1 is recorded whenever the screen is destroyed, whether or not
        // the scan reached its end.
        ScanStateManager.getInstance().recordScan(1, System.currentTimeMillis());
        if (scanItems != null) {
            scanItems.clear();
        }
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        if (mPAGView != null && mPAGView.isPlaying()) {
            mPAGView.stop();
        }
        if (timerDisposables != null && !timerDisposables.isDisposed()) {
            // Disposing cancels pending delays so onAdExposedEarly and onScanDelayDone cannot run
            // after destruction.
            timerDisposables.dispose();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static void start(Context context) {
        start(context, "");
    }

    public static void start(Context context, String deepLink) {
        start(context, deepLink, "", null);
    }

    /**
     * When type 115 was cleaned recently the scan is skipped: the clean time is recorded again and
     * QuickCleanActivity opens with scan_size -1, carrying the same deep link, notification id and
     * extra data. FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context.
     */
    public static void start(Context context, String deepLink, String notificationId, CleanExtraBean extraBean) {
        boolean isCleaned = MindClearFragment.isTypeCleanedRecently(115);
        LogUtils2.logError(TAG, "isCleaned=" + isCleaned);
        Intent intent;
        if (!isCleaned) {
            intent = new Intent(context, FraudPreventionInnerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("finishDeepLink", deepLink);
            intent.putExtra("notification_bean_id", notificationId);
            intent.putExtra("extra_data", extraBean);
        } else {
            MindClearFragment.recordCleanTime(115);
            intent = new Intent(InitApp.getAppContext(), QuickCleanActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("clean_type", 29);
            intent.putExtra("scan_size", -1);
            intent.putExtra("finishDeepLink", deepLink);
            intent.putExtra("notification_bean_id", notificationId);
            intent.putExtra("extra_data", extraBean);
        }
        context.startActivity(intent);
    }

    /**
     * Builds the scan screen intent with only the deep link, without the recent-clean check or the
     * other extras that start adds.
     */
    public static Intent getIntent(Context context, String deepLink) {
        Intent intent = new Intent(context, FraudPreventionInnerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishDeepLink", deepLink);
        return intent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and shows the notice with code 2 instead of leaving; the title bar
        // back button uses code 1.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.showNoticeAndReport(2, 29);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onShowNetError(String errMsg) {
        // The toast is shown only when no network is available, and errMsg itself is not
        // displayed.
        if (!NetworkUtils2.isNetworkAvailable(InitApp.getAppContext())) {
            ToastUtils.showShort(R.string.no_network);
        }
    }

    @Override
    public void getLocalScanDataSuccess(List<CardSecurityScanBean> beans) {
        scanItems.addAll(beans);
        adapter.notifyDataSetChanged();
        updateRecyclerHeight();
        setupPagAnimation();
        animateScanItems();
    }

    private void setupPagAnimation() {
        mPAGView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {
            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                // Reports completion and moves on unless a scan dialog is showing, the same steps
                // finishScan takes after its delay.
                scanCompleteAndReport();
                if (ScanDialogManager.getInstance().isDialogShowing()) return;
                onNext();
            }

            @Override
            public void onAnimationCancel(PAGView pagView) {
            }

            @Override
            public void onAnimationRepeat(PAGView pagView) {
            }
        });
        PAGFile file = PAGFile.Load(InitApp.getAppContext().getAssets(), "fraud_prevention_animation.pag");
        mPAGView.setComposition(file);
        mPAGView.setRepeatCount(-1);
        mPAGView.play();
    }

    @Override
    protected void onProceed() {
        // pending is set only by an early ad exposure, and here it marks the extra data's show way
        // as ADVANCE_EXPOSURE.
        if (extraBean != null && pending) {
            extraBean.setShowWay(ShowWay.ADVANCE_EXPOSURE);
        }
        String data[] = new String[1];
        // Math.random() lies in [0, 1), so times 15 plus 1 truncates to an integer from 1 to 15;
        // for example 0.5 gives 8.5, which becomes 8.
        data[0] = String.valueOf((int) (Math.random() * 15 + 1));
        MindClearFragment.recordCleanTime(115);
        Intent intent = new Intent(InitApp.getAppContext(), QuickCleanActivity.class);
        intent.putExtra("clean_type", 29);
        intent.putExtra("scan_size", 0);
        intent.putExtra("clean_extra_data", data);
        intent.putExtra("clean_is_direct_in", false);
        intent.putExtra("extra_data", extraBean);
        startActivity(intent);
        finish();
    }
}
