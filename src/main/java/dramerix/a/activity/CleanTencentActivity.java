/*
 * Drives a scan screen: once the presenter returns a list of items and permissions are accepted,
 * it plays a looping PAG animation, animates the items one by one while a progress number counts
 * up, and then hands off to a result activity. Control runs from onCreate to requestCleanData,
 * then getClearWechatDataSuccess, then the PermissionUtil callback onPermissionAccept, then
 * animateScanItems. That method calls itself once per item and ends in finishScan, proceedToNext
 * and onNext. An ad request started alongside can end the scan early by setting the inherited
 * pending flag, which onProceed then records on the extra bean.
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import app.Presenter.WechatCleanPresenter;
import dramerix.a.quick.QuickCleanActivity;
import app.quick.base.ui.CleanBaseActivity;
import cleaner.adapter.WechatCleanAdapter2;
import app.contract.wechat.ScanProgressListener;
import app.fragment.MindClearFragment;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.utils.CleanAdUtils;
import app.utils.EmptyAdListener;
import app.utils.UnlockFeatureHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.google.android.material.animation.AnimationUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.bean.WechatCleanBean;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.PermissionCallback;
import com.obrinex.fraud.utils.PermissionUtil;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.utils.ToastUtils3;
import com.obrinex.fraud.widget.AutoScrollLayoutManager;
import com.obrinex.fraud.widget.WidgetHandler;
import com.uber.autodispose.AutoDisposeConverter;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.clearmaster.utils.StringUtils2;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;
import com.vallaria.ad.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class CleanTencentActivity extends CleanBaseActivity implements View.OnClickListener, ScanProgressListener, AdMarker, ResultMarker, PermissionCallback {

    public static final String TAG = "CleanTencentActivity";

    @BindView(R.id.anim_view)
    PAGView mPAGView;

    @BindView(R.id.status_bar_holder)
    View statusBarHolder;

    @BindView(R.id.app_title)
    TextView mTvTitle;

    //返回按钮容器
    @BindView(R.id.app_back)
    View mBackBtn;

    @BindView(R.id.tv_scan_progress)
    TextView mTvScanProgress;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Kept as a field because the end of each item animation asks it for the last visible row to
     * decide whether to scroll.
     */
    private AutoScrollLayoutManager layoutManager;

    private WechatCleanAdapter2 adapter;
    private List<WechatCleanBean> cleanBeans = new ArrayList<>();
    /**
     * Size in bytes read from the append_data extra; it is the presenter's scan input and is
     * formatted into the result screen's extra. It defaults to 400 MiB (419430400 bytes) when the
     * extra is absent.
     */
    private long appendData;
    private WechatCleanPresenter presenter;
    /**
     * Index of the item now animating; animateScanItems advances it by one per finished animation
     * and stops once it reaches cleanBeans.size().
     */
    private int currentPosition;
    /**
     * Set from MindClearFragment's recent-clean check for type 106; it makes the adapter hide
     * sizes and is forwarded to the result screen as clean_is_direct_in.
     */
    private boolean isDirectIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_clean_inner);
        ButterKnife.bind(this);
        initView();
        isActive();
        createPresenter();
        // Order matters: initView must run first so appendData is read from the intent, and the
        // presenter must exist before requestCleanData uses it.
        requestCleanData(true);
    }

    @Override
    protected void initView() {
        this.isDirectIn = MindClearFragment.isTypeCleanedRecently(106);
        updateCleanTypeAndReport(11);
        //禁止直接返回
        setCanBack(false);
        setupStatusBar();
        //读取本次垃圾大小
        this.appendData = getIntent().getLongExtra("append_data", 400 * 1024 * 1024L);
        mBackBtn.setOnClickListener(this::onBackButtonClick);
        layoutManager = new AutoScrollLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        //禁用动画效果
        if (mRecyclerView.getItemAnimator() != null) {
            // A zero change duration stops the default cross-fade when notifyItemChanged redraws a
            // row, which happens twice per item.
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }
        adapter = new WechatCleanAdapter2();
        mRecyclerView.setAdapter(adapter);
        adapter.setHideSize(isDirectIn);
        // When the feature keyed 102 needs unlocking, the current time is stored as its last
        // unlock run.
        if (UnlockFeatureHelper.isUnlockRequired(102)) {
            PreferenceUtils.setLastRunUnlockAdTime(102, System.currentTimeMillis());
        }
    }

    private void onBackButtonClick(View view) {
        // The title bar back button goes through the same notice-and-report path as the hardware
        // back key, with 1 instead of 2 as the first argument.
        showNoticeAndReport(1, 11);
    }

    @Override
    public void onClick(View v) {}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static void start(Context context) {
        // Uses the same 400 MiB default as initView and an empty deeplink.
        start(context, 400 * 1024 * 1024L, "");
    }

    public static void start(Context context, long dataSize, String deeplink) {
        start(context, dataSize, deeplink, "", null);
    }

    public static void start(Context context, long dataSize, String deeplink, String notificationBeanId, CleanExtraBean extraData) {
        // Starts only when AppUtils reports the checked package as installed; otherwise only a
        // short toast is shown. FLAG_ACTIVITY_NEW_TASK lets callers start it from a non-Activity
        // context.
        if (AppUtils.isAppInstalled("com.tencent.mm")) {
            context.startActivity(new Intent(context, CleanTencentActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("append_data", dataSize)
                .putExtra("finishDeepLink", deeplink)
                .putExtra("notification_bean_id", notificationBeanId)
                .putExtra("extra_data", extraData));
        } else {
            ToastUtils3.showShort("您还未安装微信！");
        }
    }

    /**
     * Builds an intent without append_data or notification_bean_id, so the activity falls back to
     * the 400 MiB default size; unlike start, it skips the installed-package check.
     */
    public static Intent getIntent(Context context, String deeplink, CleanExtraBean extraData) {
        Intent intent = new Intent(context, CleanTencentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishDeepLink", deeplink);
        intent.putExtra("extra_data", extraData);
        return intent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //返回事件
                showNoticeAndReport(2, 11);
                // Returning true consumes the back key, so the default back handling does not run.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // paused is set in onPause, so PermissionUtil.onReturnFromSettings runs on every resume
        // that follows a pause, but not on the first resume after onCreate.
        if (paused) {
            paused = false;
            PermissionUtil.onReturnFromSettings(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onPermissionAccept() {
        // The permission result can arrive after the user has left; on a finishing or destroyed
        // activity no ad, animation or item chain is started.
        if (this.isFinishing() || this.isDestroyed()) {
            return;
        }
        loadCleanAd();    // 去请求广告
        playPagAnimation();   // 播放动画
        animateScanItems();   //增量扫描项
    }

    private void loadCleanAd() {
        // No ad is requested when the extra bean's notice type contains guide.
        if (extraBean != null && !StringUtils2.isNullOrEmpty(extraBean.getNoticeType()) && extraBean.getNoticeType().contains("guide")) {
            return;
        }
        //请求广告制作动画停留2秒
        CleanAdUtils.requestAdByQuickScene(this, 7, extraBean, new EmptyAdListener() {
            @Override
            public boolean isCacheEnabled() {
                // Returns the inherited interrupted flag as the cache switch for this request.
                return interrupted;
            }

            @Override
            public void onAdComplete(boolean success, List<YoYoAd> adInfo, SdkInfo sdkInfo, String pos, long adCacheTime, String adScene, CleanAdConfigBean extraSneBean, int cachedCount) {
                // When the scan was interrupted, the notice is reported as shown only if this
                // activity is no longer running or another activity has focus.
                if (interrupted) {
                    Activity focusActivity = ActivityManager.getInstance().getFocusActivity();
                    boolean running = ActivityManager.getInstance().isRunning(CleanTencentActivity.class);
                    LogUtils2.logError(TAG, "report_clean isRunning=" + running + ", focusActivity = " + focusActivity);
                    if (!running || focusActivity == null || !(focusActivity instanceof CleanTencentActivity)) {
                        reportNoticeShown();
                    }
                } else {
                    if (success) {
                        // Early finishing applies only to a successful ad whose config enables
                        // advance exposure and whose ad type is 3 or 5.
                        if (extraSneBean != null && extraSneBean.isAdAdvanceExposure()
                            && (extraSneBean.getAdType() == 3 || extraSneBean.getAdType() == 5)) {
                            // 需要满足两秒停留时间
                            long delTime = Math.abs(System.currentTimeMillis() - startTime);
                            // The scan must last at least 2000 ms from startTime. For example, 500
                            // ms elapsed gives a 1500 ms delay, and 2500 ms elapsed gives 0.
                            // Math.abs keeps the elapsed value non-negative.
                            disposables.add(RxTimer.delay(delTime > 2000 ? 0 : (2000 - delTime))
                                .subscribe(aLong -> onDelayFinished(aLong)));
                        }
                    }
                }
            }

            private void onDelayFinished(Long aLong) throws Exception {
                // Both this path and the end of animateScanItems call finishScan only while
                // isAnimEnd() is false. pending marks the early finish so that onProceed sets
                // ADVANCE_EXPOSURE.
                if (!isAnimEnd()) {
                    LogHelper.Logger.logInfo(TAG, "report_clean_finish 插屏/视频 ad 提前曝光");
                    pending = true;
                    finishScan();
                }
            }
        });
    }

    protected void isActive() {}

    private void setupStatusBar() {
        // An opaque color is used on API 23 and older and a transparent one on newer releases;
        // light mode is switched on for the status bar icons.
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ?
            getResources().getColor(R.color.color_F1FBFF) : Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(this, true);
        int statusBarHeight = BarUtils.getStatusBarHeight();
        int minStatusBarHeight = getResources().getDimensionPixelSize(R.dimen.min_status_bar_height);
        // The holder takes the larger of the real status bar height and min_status_bar_height, so
        // it never shrinks below that dimension.
        statusBarHolder.getLayoutParams().height = Math.max(statusBarHeight, minStatusBarHeight);
    }

    @Override
    public int getPermissionBefore() {
        // Without an extra bean the permission-before value is 0.
        if ( extraBean == null) {
            return 0;
        }
        return extraBean.getRequestPermissionBefore();
    }

    private void playPagAnimation() {
        PAGFile pagFile = PAGFile.Load(InitApp.getAppContext().getAssets(),"clean_wechat_inner_animations.pag");
        mPAGView.setComposition(pagFile);
        // A repeat count of -1 loops the animation until finishScan or onDestroy stops it.
        mPAGView.setRepeatCount(-1);
        mPAGView.play();
    }

    /**
     * 增量扫描动画
     */
    private void animateScanItems() {
        // This is a recursive chain. Each call animates one item, and the animator's end listener
        // increments currentPosition and calls this method again, so items run strictly one after
        // another at 800 ms each.
        if (cleanBeans.size() > currentPosition) {
            WechatCleanBean curData = cleanBeans.get(currentPosition);
            // State 1 marks the item as in progress and state 2, set at animation end, marks it
            // done; the adapter redraws the row each time.
            curData.setCurState(1);
            adapter.notifyItemChanged(currentPosition);
            // The counter continues from the previous item's percentage. With percentages 30, 70
            // and 100 the animations run 0 to 30, 30 to 70 and 70 to 100, 2400 ms in total.
            float startPercent = currentPosition == 0 ? 0.0f : cleanBeans.get(currentPosition - 1).getPercentage();
            ValueAnimator animator = ValueAnimator.ofFloat(startPercent, curData.getPercentage());
            animator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
            animator.addUpdateListener(animation -> updateProgressText(animation));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    curData.setCurState(2);
                    // adapter is null after onDestroy, so this return ends the chain instead of
                    // touching released views.
                    if (adapter == null) {
                        return;
                    }
                    adapter.notifyItemChanged(currentPosition);
                    // 滚动到最后可见项的下一项
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    // Scrolls one row past the last visible one, but not for the first item and
                    // not once the last row is already visible.
                    if (currentPosition > 0 && lastPosition < adapter.getItemCount() - 1) {
                        if (mRecyclerView != null) {
                            mRecyclerView.smoothScrollToPosition(lastPosition + 1);
                        }
                    }
                    currentPosition++;
                    animateScanItems();
                }
            });
            animator.setDuration(800);
            animator.start();
        } else {
            // After the last item, or at once when the list is empty, the scan finishes unless
            // isAnimEnd() already reports it done.
            if (!isAnimEnd()) {
                finishScan();
            }
        }
    }

    private void updateProgressText(ValueAnimator animation) {
        // The animated float is rounded to a whole number for display, and that number's span is
        // sized at 50 sp.
        String valueStr = String.valueOf(Math.round((Float) animation.getAnimatedValue()));
        String progressText = String.format("", valueStr);
        SpannableString spannableString = new SpannableString(progressText);
        int numIndex = progressText.indexOf(valueStr);
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(InitApp.getAppContext(), 50)), numIndex, numIndex + valueStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // mTvScanProgress is nulled in onDestroy, so late animator updates skip the text.
        if (mTvScanProgress != null) {
            mTvScanProgress.setText(spannableString);
        }
    }

    private void finishScan() {
        scanCompleteAndReport();
        if (mPAGView != null) {
            mPAGView.stop();
        }
        // The hand-off waits 1000 ms after the animation is stopped.
        WidgetHandler.getInstance().postDelayed(() -> proceedToNext(), 1000);
    }

    private void proceedToNext() {
        // While a scan dialog is showing, onNext is not called from here.
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        onNext();
    }

    protected void createPresenter() {
        presenter = new WechatCleanPresenter(this, this);
    }

    protected void requestCleanData(boolean hasPage) {
        // 加载增量扫描数据
        presenter.loadWechatCleanItems(appendData);
    }

    private void updateRecyclerHeight() {
        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        // Height is 37 dp per row for up to four rows and is capped at 148 dp beyond that: 3 items
        // give 111 dp, 6 give 148 dp and an empty list gives 0 dp.
        if (cleanBeans.size() > 4) {
            params.height = DensityUtil.dp2px(this, 148);
        } else {
            params.height = DensityUtil.dp2px(this, 37 * cleanBeans.size());
        }
        mRecyclerView.setLayoutParams(params);
    }

    /**
     * 增量扫描数据返回
     */
    @Override
    public void getClearWechatDataSuccess(List<WechatCleanBean> beans) {
        // The list is kept by reference; animateScanItems reads it by index and onDestroy clears
        // it.
        this.cleanBeans = beans;
        adapter.setItems(beans);
        updateRecyclerHeight();
        // This activity is passed as the PermissionCallback whose onPermissionAccept starts the ad
        // request, the animation and the item chain.
        PermissionUtil.requestPermissions(this, 0, 11, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.Logger.logInfo(TAG, "onDestroy");
        // The null checks in the animator callbacks, updateProgressText and finishScan guard
        // against the clearing and nulling done here.
        if (cleanBeans != null) {
            cleanBeans.clear();
            cleanBeans = null;
        }
        if (presenter != null) {
            // detach is called before the reference is dropped.
            presenter.detach();
            presenter = null;
        }
        //停止播放动画
        if (mPAGView != null && mPAGView.isPlaying()) {
            mPAGView.stop();
        }
        //销毁所有View
        if (mRecyclerView != null) {
            mRecyclerView.removeAllViews();
            mRecyclerView = null;
        }
        if (mBackBtn != null) {
            mBackBtn = null;
        }
        if (mTvScanProgress != null) {
            mTvScanProgress = null;
        }
        if (mTvTitle != null) {
            mTvTitle = null;
        }
        if (mPAGView != null) {
            mPAGView = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (extraBean != null) {
            extraBean = null;
        }
        if (statusBarHolder != null) {
            statusBarHolder = null;
        }
        if (layoutManager != null) {
            layoutManager.removeAllViews();
            layoutManager = null;
        }
    }

    /**
     * Boxed flag written by onPause and read by onResume.
     */
    Boolean paused = false;


    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return null;
    }


    /**
     * 触发显示结果页
     */
    @Override
    protected void onProceed() {
        // The result screen opens only while the activity is resumed and not finishing; otherwise
        // finishActivity2 runs instead.
        if (resumed && !this.isFinishing()) {
            // pending is set when an ad finished the scan early, and it is carried to the next
            // screen as ShowWay.ADVANCE_EXPOSURE on the extra bean.
            if (extraBean != null && pending) {
                extraBean.setShowWay(ShowWay.ADVANCE_EXPOSURE);
            }
            // The size is formatted as an adaptive number followed by its unit and passed as a
            // one-element array under clean_extra_data.
            String str = DbFileUtils.formatSizeNumberAdaptive(appendData) + DbFileUtils.formatSizeUnitAdaptive(appendData);
            String[] squareSize = {str};
            // Records the clean time for type 106, the same type initView checks to set isDirectIn
            // on a later visit.
            MindClearFragment.recordCleanTime(106);
            Intent intent = new Intent(getApplicationContext(), QuickCleanActivity.class);
            intent.putExtra("clean_type", 11);
            intent.putExtra("clean_is_direct_in", isDirectIn);
            intent.putExtra("scan_size", 0);
            intent.putExtra("clean_extra_data",  squareSize);
            intent.putExtra("extra_data", extraBean);
            startActivity(intent);
            // finish removes this screen once the result activity has been started.
            finish();
        } else {
            finishActivity2();
        }
    }



}
