/*
 * Runs an animated scan of installed apps and then sends the user either to a risk-app screen or
 * to a clean result screen. onCreate binds the views, sets up the list and an ad request in
 * initView, creates the presenter and asks for permissions. Once permission is accepted,
 * requestData asks the presenter for installed apps. Its callbacks fetchInstallApp and onShowData
 * match packages against the configured risk list and fill the scan rows. animateScanItems steps
 * through the rows one animator at a time, and finishScan shows the risk count and calls onNext a
 * second later. onProceed picks the next screen, and an early ad exposure can call finishScan
 * before the row animation ends.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import dramerix.a.quick.QuickCleanActivity;
import app.quick.base.ui.CleanBaseActivity;
import cleaner.adapter.AppCheckAdapter;
import app.contract.AdLoader;
import cleaner.data.MediaItem;
import app.fragment.MindClearFragment;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.presenter.InstalledAppPresenter;
import app.utils.CleanAdUtils;
import app.utils.CleanConfigUtils;
import app.utils.EmptyAdListener;
import app.utils.RiskAppHolder;
import app.utils.UnlockFeatureHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.animation.AnimationUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.bean.UserAppInfoBean;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.utils.NetworkUtils2;
import com.obrinex.fraud.utils.PermissionCallback;
import com.obrinex.fraud.utils.PermissionUtil;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.widget.AutoScrollLayoutManager;
import com.uber.autodispose.AutoDisposeConverter;
import com.dalrevex.clearmaster.bean.RiskAppBean;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.StringUtils2;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;
import com.vallaria.ad.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * Acts as its own presenter callback, ad and result marker, and permission callback, so the scan
 * flow is driven by calls back into this activity.
 */
public class AppCheckInnerActivity extends CleanBaseActivity
        implements View.OnClickListener, AdLoader.AppListCallback, AdMarker, ResultMarker, PermissionCallback {

    public static final String TAG = AppCheckInnerActivity.class.getSimpleName();

    @BindView(R.id.app_back)
    View mBackBtn;
    @BindView(R.id.tv_scan_risk)
    TextView mTvScanRisk;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.app_title)
    TextView mTvTitle;
    @BindView(R.id.anim_view)
    PAGView mPAGView;
    @BindView(R.id.iv_scanning_logo)
    ImageView mIvScanLogo;
    @BindView(R.id.status_bar_holder)
    View statusBarHolder;

    /**
     * Rows shown in the list; their order is the scan order, and each row's percent is where its
     * step ends.
     */
    private final List<MediaItem> scanItems = new ArrayList<>();
    private AppCheckAdapter scanItemAdapter;
    private AutoScrollLayoutManager scrollLayoutManager;
    /**
     * Index of the row being animated; it only grows, one step per finished animator.
     */
    private int scanIndex;
    /**
     * Holds the latest step animator so onDestroy can stop the chain.
     */
    private ValueAnimator scanAnimator;
    private int installAppCount;
    private boolean isCleaned;
    /**
     * Risk list from the config; it may be null, and it is set to null again in onDestroy.
     */
    private List<RiskAppBean> riskApps = new ArrayList<>();
    /**
     * Installed apps found in riskApps, without duplicates; its size is the count shown and it
     * decides the next screen.
     */
    private final List<RiskAppBean> matchedRiskApps = new ArrayList<>();
    private InstalledAppPresenter presenter;
    /**
     * Set in onPause so onResume can tell that the user came back from another screen, such as the
     * settings page.
     */
    Boolean wasPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_check_inner);
        // Fills the @BindView fields; this must run before initView, which uses them.
        ButterKnife.bind(this);

        // initView runs before createPresenter, and the presenter is created in createPresenter.
        // Nothing in initView may use the presenter.
        initView();
        isActive();
        createPresenter();
        // Loading starts only through onPermissionAccept, so the scan list stays empty until
        // permission is granted.
        PermissionUtil.requestPermissions(this, 0, 4, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so the settings-return check runs once per pause.
        if (wasPaused) {
            wasPaused = false;
            PermissionUtil.onReturnFromSettings(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    public void onPermissionAccept() {
        requestData(true);
    }

    @Override
    public int getPermissionBefore() {
        // With no extras bean, the answer is 0.
        if (extraBean == null) {
            return 0;
        }
        return extraBean.getRequestPermissionBefore();
    }

    @Override
    protected void initView() {
        // Only skipped when the notice type exists and contains "guide"; a missing bean or an
        // empty type still requests the ad.
        updateCleanTypeAndReport(30);
        if (extraBean == null ||
                StringUtils2.isNullOrEmpty(extraBean.getNoticeType()) || !extraBean.getNoticeType().contains("guide")) {
            CleanAdUtils.requestAdByQuickScene(this, 14, extraBean, new EmptyAdListener(){
                @Override
                public void onAdComplete(boolean success, List<YoYoAd> adList, SdkInfo sdkInfo, String posId,
                                          long hashcode, String params, CleanAdConfigBean cleanAdConfigBean, int adSource) {
                    // When interrupted, the notice is not reported if this activity is still
                    // running and holds focus; otherwise it is reported right away.
                    if (interrupted) {
                        Activity focusActivity = ActivityManager.getInstance().getFocusActivity();
                        boolean isDestroy = ActivityManager.getInstance().isRunning(AppCheckInnerActivity.class);
                        LogUtils2.logError(TAG, "report_clean isRunning=" + isDestroy + ", focusActivity = " + focusActivity);
                        if (isDestroy) {
                            if (focusActivity != null && focusActivity instanceof AppCheckInnerActivity) {
                                return;
                            }
                        }
                        reportNoticeShown();
                    } else {
                        // 插屏/视频 ad 提前曝光
                        if (success && cleanAdConfigBean != null && cleanAdConfigBean.isAdAdvanceExposure()
                                && (cleanAdConfigBean.getAdType() == 3 || cleanAdConfigBean.getAdType() == 5)) {
                            // Makes the early finish wait until at least 2000 ms after startTime.
                            // With 500 ms elapsed the wait is 1500 ms, and with 3000 ms elapsed it
                            // is 0; Math.abs keeps a clock going backwards from giving a negative
                            // gap.
                            long delay = Math.abs(System.currentTimeMillis() - startTime);
                            if (delay > 2000) {
                                delay = 0;
                            } else {
                                delay = 2000 - delay;
                            }
                            disposables.add(RxTimer.delay(delay).subscribe((l -> reportAfterDelay(l))));
                        }
                    }

                }

                private void reportAfterDelay(Long delay) throws Exception {
                    // pending tells onProceed to mark the show way as advance exposure; the
                    // isAnimEnd check keeps finishScan from running twice.
                    if (!isAnimEnd()) {
                        pending = true;
                        LogHelper.Logger.log(TAG, "report_clean_finish 插屏/视频 ad 提前曝光");
                        finishScan();
                    }
                }

                @Override
                public boolean isCacheEnabled() {
                    return interrupted;
                }
            });
        }
        // Back navigation is handled here through showNoticeAndReport, both for the back button
        // and for the back key.
        setCanBack(false);
        setupStatusBar();
        mBackBtn.setOnClickListener(this::onBackClicked);
        scrollLayoutManager = new AutoScrollLayoutManager(AppCheckInnerActivity.this);
        mRecyclerView.setLayoutManager(scrollLayoutManager);
        // With a zero change duration, the two notifyItemChanged calls per step redraw the row at
        // once instead of cross-fading.
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0);
        }
        scanItemAdapter = new AppCheckAdapter(scanItems);
        mRecyclerView.setAdapter(scanItemAdapter);
        isCleaned = MindClearFragment.isTypeCleanedRecently(116);

        LogUtils2.logError(TAG, "isCleaned=" + isCleaned);

        // If this is null, a remote fetch is started, but the field stays null for this run, so
        // fetchInstallApp matches nothing.
        riskApps = CleanConfigUtils.getInstance().getRiskApps();
        if (riskApps == null) {
            CleanConfigUtils.getInstance().getSystemConfigRemote(InitApp.getAppContext());
        }

        if (UnlockFeatureHelper.isUnlockRequired(100)) {
            PreferenceUtils.setLastRunUnlockAdTime(100, System.currentTimeMillis());
        }
    }

    private void onBackClicked(View view) {
        showNoticeAndReport(1, 30);
    }

    private void setupStatusBar() {
        // Up to Android M the bar gets an explicit light color; on later versions it gets 0, which
        // is transparent.
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? getResources().getColor(R.color.color_F1FBFF) : 0);
        BarUtils.setStatusBarLightMode(this, true);
        // The placeholder is never shorter than the min_status_bar_height dimension, even when the
        // reported bar height is smaller.
        int statusHeight = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        ViewGroup.LayoutParams layoutParams = statusBarHolder.getLayoutParams();
        layoutParams.height = statusHeight;
    }

    // Animates the scan items one after another, then finishes the scan
    private void animateScanItems() {
        // Recursive chain: each step's end listener increments scanIndex and calls back in, until
        // the index passes the last row. Count 1 marks a row as scanning and count 2 as done. The
        // animator only times the step, since no update listener reads its values.
        if (scanItems.size() > scanIndex) {
            MediaItem item = scanItems.get(scanIndex);
            item.setCount(1);
            scanItemAdapter.notifyItemChanged(scanIndex);
            // Each step runs from the previous row's percent to its own. With percents 30 and 60,
            // the second row animates from 30 to 60, and the first row starts at 0.
            float startPercent = scanIndex == 0 ? 0.0f : scanItems.get(scanIndex - 1).getPercent();
            mIvScanLogo.setImageDrawable(item.getIcon());
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(startPercent, item.getPercent());
            valueAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    item.setCount(2);
                    scanItemAdapter.notifyItemChanged(scanIndex);
                    int lastPosition = scrollLayoutManager.findLastVisibleItemPosition();
                    // Scrolls only after the first row, and only when rows remain below the last
                    // visible one, so the list follows the scan one row at a time.
                    if (scanIndex > 0 && lastPosition < scanItemAdapter.getItemCount() - 1) {
                        mRecyclerView.smoothScrollToPosition(lastPosition + 1);
                    }
                    scanIndex++;
                    animateScanItems();
                }
            });
            // The row's size is used as the step length in milliseconds.
            valueAnimator.setDuration(item.getSize());
            scanAnimator = valueAnimator;
            valueAnimator.start();
        } else {
            // Reached when all rows are done; isAnimEnd stops a second finish if an early ad
            // exposure already ended the scan.
            if (!isAnimEnd()) {
                finishScan();
            }
        }
    }

    private void showRiskCount(int count) {
        String num = String.format("扫描出%1$1d个风险应用", count);
        SpannableString span = new SpannableString(num);
        String patter = "" + count;
        if (!TextUtils.isEmpty("" + count)) {
            TypefaceSpan typefaceSpan = new TypefaceSpan("default-bold");
            // The number is found by its first occurrence; the text before it has no digits, so
            // the span covers the count. For a count of 12, the bold, 16sp span covers the two
            // characters "12".
            int start = num.indexOf(patter);
            int end = num.indexOf(patter) + patter.length();
            span.setSpan(typefaceSpan, start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            span.setSpan(
                    new AbsoluteSizeSpan(DensityUtil.sp2px(InitApp.getAppContext(), 16)),
                    start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (mTvScanRisk != null) {
            mTvScanRisk.setText(span);
        }
    }

    /**
     * Reports completion, stops the looping animation, shows the match count, and waits 1000 ms
     * before moving on so the result can be seen.
     */
    private void finishScan() {
        scanCompleteAndReport();
        if (mPAGView != null) {
            mPAGView.stop();
        }
        showRiskCount(matchedRiskApps.size());
        if (mRecyclerView != null) {
            mRecyclerView.postDelayed(this::proceedToNext, 1000L);
        }
    }

    private void proceedToNext() {
        // While a scan dialog is showing, this returns without calling onNext, and nothing here
        // schedules another try.
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        onNext();
    }

    protected void createPresenter() {
        presenter = new InstalledAppPresenter(this);
    }

    protected void requestData(boolean isFirstReq) {
        // isFirstReq is ignored, and every call makes the same request with a null argument.
        presenter.loadInstalledApps(null);
    }

    protected void isActive() {
    }

    private void adjustRecyclerHeight() {
        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        // Each row is given 37dp, so up to four rows fit exactly (three rows give 111dp). More
        // rows are capped at 148dp and scroll.
        if (scanItems.size() > 4) {
            params.height = DensityUtil.dp2px(this, 148);
        } else {
            params.height = DensityUtil.dp2px(this, scanItems.size() * 37);
        }
        mRecyclerView.setLayoutParams(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
        // would otherwise start the next step during teardown.
        if (scanAnimator != null) {
            scanAnimator.removeAllListeners();
            scanAnimator.cancel();
            scanAnimator = null;
        }
        if (scanItems != null) {
            scanItems.clear();
        }
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        // The animation is stopped only if it is still playing; finishScan normally stops it
        // first.
        if (mPAGView != null && mPAGView.isPlaying()) {
            mPAGView.stop();
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeAllViews();
            mRecyclerView = null;
        }
        if (riskApps != null) {
            riskApps.clear();
            riskApps = null;
        }
        mBackBtn = null;
        mTvScanRisk = null;
        mTvTitle = null;
        mPAGView = null;
        mIvScanLogo = null;
    }

    @Override
    public void onBackPressed() {
        // The back key never reaches this, because onKeyDown consumes it.
        super.onBackPressed();
    }

    @Override
    public void onShowLoading() {
    }

    @Override
    public void onClick(View v) {
    }

    public static void start(Context context) {
        // Uses an empty finish link, an empty notification id and no extras bean.
        start(context, "");
    }

    public static void start(Context context, String link) {
        start(context, link, "", null);
    }

    public static void start(Context context, String link, String notificationBaseId, CleanExtraBean bean) {
        // The flag is only logged here; onProceed reads it again when it routes.
        boolean isCleaned = MindClearFragment.isTypeCleanedRecently(116);
        LogUtils2.logError(TAG, "isCleaned=" + isCleaned);
        Intent intent = new Intent(context, AppCheckInnerActivity.class);
        // NEW_TASK lets callers that are not activities, such as notifications or services, start
        // this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishDeepLink", link);
        intent.putExtra("notification_bean_id", notificationBaseId);
        intent.putExtra("extra_data", bean);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, String link, CleanExtraBean bean) {
        // Unlike start, this leaves out the notification id extra and returns the intent instead
        // of launching it.
        Intent intent = new Intent(context, AppCheckInnerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishDeepLink", link);
        intent.putExtra("extra_data", bean);
        return intent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key is consumed; code 2 tells the report apart from the on-screen back button,
            // which uses 1.
            showNoticeAndReport(2, 30);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void onShowNoData() {
    }

    @Override
    public void onShowNetError(String error) {
        // The toast shows only when the device is offline, but the scan is finished on any error
        // so the flow does not stall.
        if (!NetworkUtils2.isConnected(InitApp.getAppContext())) {
            ToastUtils.showShort(R.string.no_network);
        }
        if (!isAnimEnd()) {
            finishScan();
        }
    }

    @Override
    public void onShowData(List<MediaItem> items, boolean isFinish) {
        // New rows are appended, the list is resized, and the looping animation and the step chain
        // start from scanIndex.
        scanItems.addAll(items);
        scanItemAdapter.notifyDataSetChanged();
        adjustRecyclerHeight();
        playScanAnimation();
        animateScanItems();
    }

    @Override
    public void fetchInstallApp(List<UserAppInfoBean> userAppInfoBeans) {
        // A null list is ignored, leaving installAppCount and the matches as they were.
        if (userAppInfoBeans == null) {
            return;
        }
        installAppCount = userAppInfoBeans.size();
        if (riskApps != null && riskApps.size() > 0) {
            for (UserAppInfoBean info : userAppInfoBeans) {
                for (RiskAppBean item : riskApps) {
                    // Matching is by exact package name. The installed app's icon and install time
                    // are copied into the shared risk bean. After a new match, the inner loop
                    // breaks, so each installed app adds at most one entry; a risk entry that is
                    // already matched is updated and the search goes on.
                    if (info.getPackageName() != null && info.getPackageName().equals(item.getPackageName())) {
                        item.setIcon(info.getIcon());
                        item.setInstallTime(info.getInstallTime());
                        if (!matchedRiskApps.contains(item)) {
                            matchedRiskApps.add(item);
                            break;
                        }
                    }
                }
            }
        }
    }

    private void playScanAnimation() {
        PAGFile pagFile = PAGFile.Load(InitApp.getAppContext().getAssets(), "app_check_animation.pag");
        mPAGView.setComposition(pagFile);
        // A repeat count of -1 loops the animation until finishScan or onDestroy stops it.
        mPAGView.setRepeatCount(-1);
        mPAGView.play();
    }

    @Override
    protected void onProceed() {
        // pending is set only by the early ad exposure path.
        if (extraBean != null && pending) {
            extraBean.setShowWay(ShowWay.ADVANCE_EXPOSURE);
        }
        // The flag is read before recordCleanTime, so it reflects whether this type was cleaned
        // recently before this run.
        boolean isCleaned = MindClearFragment.isTypeCleanedRecently(116);
        MindClearFragment.recordCleanTime(116);

        // With any match, the list goes through RiskAppHolder to the risk screen; otherwise the
        // generic result screen opens with a scan size of 0.
        if (matchedRiskApps.size() > 0) {
            RiskAppHolder.setRiskApps(matchedRiskApps);
            CleanRiskAppActivity.start(this, installAppCount, isCleaned, extraBean);
        } else {
            Intent intent = new Intent(InitApp.getAppContext(), QuickCleanActivity.class);
            intent.putExtra("clean_type", 30);
            if (matchedRiskApps.size() > 0) {
                intent.putExtra("clean_extra_data", new String[]{String.valueOf(matchedRiskApps.size())});
            }
            intent.putExtra("scan_size", 0);
            intent.putExtra("clean_is_direct_in", isCleaned);
            intent.putExtra("extra_data", extraBean);
            startActivity(intent);
        }
        // The activity closes after handing off, so back from the next screen does not return to
        // the scan.
        finish();
    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        // No converter is supplied here.
        return null;
    }
}
