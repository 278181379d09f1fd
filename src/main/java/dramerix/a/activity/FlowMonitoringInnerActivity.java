/*
 * Runs a timed scan screen whose progress is driven by a list of media items. When the presenter
 * delivers the list, the screen asks for permission first. Once permission is accepted, it
 * requests ads, plays a PAG animation and animates the items one at a time, showing a running
 * percentage. The scan ends when the items run out, when a network error arrives, or when a
 * matching ad is shown early. Ending runs finishScan, which reports, stops the animation and hands
 * over to onNext after one second. Both the back key and the back button open showNoticeAndReport
 * instead of leaving.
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

import dramerix.a.quick.QuickCleanActivity;
import app.quick.base.ui.CleanBaseActivity;
import cleaner.adapter.PowerItemAdapter;
import app.contract.AdLoader;
import cleaner.data.MediaItem;
import app.fragment.MindClearFragment;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import dramerix.networktest.bean.AppBlackBean;
import app.presenter.InstalledAppPresenter;
import app.utils.CleanAdUtils;
import app.utils.EmptyAdListener;
import app.utils.SceneReporter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.animation.AnimationUtils;
import com.obrinex.fraud.AdSceneMapper.AdSceneUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.bean.UserAppInfoBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.NetworkUtils2;
import com.obrinex.fraud.utils.PermissionCallback;
import com.obrinex.fraud.utils.PermissionUtil;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.widget.AutoScrollLayoutManager;
import com.obrinex.fraud.widget.WidgetHandler;
import com.uber.autodispose.AutoDisposeConverter;
import com.dalrevex.clearmaster.model.event.AdEvent;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.StringUtils2;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;
import com.vallaria.ad.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.libpag.PAGFile;
import org.libpag.PAGView;

public class FlowMonitoringInnerActivity extends CleanBaseActivity implements View.OnClickListener, AdLoader.AppListCallback, AdMarker, ResultMarker, PermissionCallback {
    public static final String TAG = "FlowMonitoringInnerActivity";
    /**
     * Index of the item being animated; starts at 0 and goes up by one in each animator's end
     * listener until it reaches cleanItems.size().
     */
    private int currentIndex;

    public static void start(Context context) {
        start(context, "");
    }

    public static void start(Context context, String deepLink) {
        start(context, deepLink, "", null);
    }

    /**
     * The other start overloads end up here with an empty deep link, an empty id and null extras;
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen.
     */
    public static void start(Context context, String deepLink, String noticeTrackBeanId, CleanExtraBean extraBean) {
        Intent intent = new Intent(context, FlowMonitoringInnerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishDeepLink", deepLink);
        intent.putExtra("notification_bean_id", noticeTrackBeanId);
        intent.putExtra("extra_data", extraBean);
        context.startActivity(intent);
    }

    /**
     * Builds the same Intent as start but without the notification id, and leaves it to the caller
     * to start.
     */
    public static Intent getIntent(Context context, String deepLink, CleanExtraBean extraBean) {
        Intent intent = new Intent(context, FlowMonitoringInnerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishDeepLink", deepLink);
        intent.putExtra("extra_data", extraBean);
        return intent;
    }

    /**
     * These fields are filled by ButterKnife.bind in onCreate through the generated binding class.
     */
    @BindView(R.id.app_back)
    View mBackBtn;
    @BindView(R.id.status_bar_holder)
    View statusBarHolder;
    @BindView(R.id.app_title)
    TextView mTvTitle;
    @BindView(R.id.anim_view)
    PAGView mPAGView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;

    private AutoScrollLayoutManager layoutManager;
    private PowerItemAdapter adapter;
    /**
     * The adapter holds this same list, so items added in onShowData show up after
     * notifyDataSetChanged.
     */
    private List<MediaItem> cleanItems = new ArrayList<>();
    private final List<AppBlackBean> mUserAppDialogList = new ArrayList<>();
    private InstalledAppPresenter mPowerAppListPresenter;

    /**
     * Passed on as "clean_is_direct_in" when onProceed opens the next screen.
     */
    private boolean isCleaned;

    /**
     * The order matters: views must be bound before initView uses them, and createPresenter must
     * run before loadCleanedState uses the presenter.
     */
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_flow_monitoring_inner);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        isActive();
        createPresenter();
        loadCleanedState(true);
    }

    /**
     * Acts only in the "guide" case, which is the case where loadAd makes no request of its own.
     * The three branches differ only in adType (3, 5 or 2); each needs state 1 and an adScene
     * equal to the code mapped from the current clean type, so state 1 with adType 4 does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent adEvent) {
        //判断事件与此场景是否匹配
        if (null != extraBean && !StringUtils2.isNullOrEmpty(extraBean.getNoticeType())
                && extraBean.getNoticeType().contains("guide")) {
            if (null != adEvent.adConfigBean
                    && adEvent.adConfigBean.isAdAdvanceExposure()) {
                int cleanScene = SceneReporter.getTypeCode(getCleanType());
                if (adEvent.state == 1 && adEvent.adType == 3
                        && adEvent.adScene == AdSceneUtils.getSceneCode(cleanScene)) {
                    finishAnimationEarly();
                } else if (adEvent.state == 1 && adEvent.adType == 5
                        && adEvent.adScene == AdSceneUtils.getSceneCode(cleanScene)) {
                    finishAnimationEarly();
                } else if (adEvent.state == 1 && adEvent.adType == 2
                        && adEvent.adScene == AdSceneUtils.getSceneCode(cleanScene)) {
                    finishAnimationEarly();
                }
            } else {
                // Reached only when the event has no ad config or its config has no advance
                // exposure.
                LogUtils2.logError(TAG, "animation not need finish early");
            }
        }
    }

    @Override
    protected void initView() {
        updateCleanTypeAndReport(51);
        setCanBack(false);
        initStatusBar();
        mBackBtn.setOnClickListener(view -> onBackClicked(view));
        layoutManager = new AutoScrollLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // A change duration of 0 makes each notifyItemChanged in animateNextItem redraw the row
        // without a crossfade.
        if (mRecyclerView.getItemAnimator() != null) {
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }
        adapter = new PowerItemAdapter(cleanItems);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }

    private void onBackClicked(View view) {
        // The title back button passes 1, and the hardware back key passes 2.
        showNoticeAndReport(1, 51);
    }




    /**
     * Requests ads only when the notice type is missing or lacks "guide"; the id array and 31 are
     * passed through unchanged.
     */
    private void loadAd() {
        if (extraBean == null || StringUtils2.isNullOrEmpty(extraBean.getNoticeType())
                || !extraBean.getNoticeType().contains("guide")) {
            CleanAdUtils.requestAdByQuickScene(FlowMonitoringInnerActivity.this,
                    new int[]{1, 6, 2, 3, 5},
                    31, extraBean, new EmptyAdListener() {
                        @Override
                        public void onAdComplete(boolean requestDisplay, List<YoYoAd> cacheList,
                                                 SdkInfo sdkInfo, String positionId, long adPrice,
                                                 String from, CleanAdConfigBean configBean, int status) {
                            // In the interrupted case nothing happens if this activity is running
                            // and holds focus; in every other interrupted case reportNoticeShown
                            // is called.
                            if (interrupted) {
                                //当前页面不在前台时强制跳转
                                Activity topActivity = ActivityManager.getInstance().getFocusActivity();
                                boolean isRunning = ActivityManager.getInstance()
                                        .isRunning(FlowMonitoringInnerActivity.class);
                                LogUtils2.logError(TAG, "report_clean isRunning=" + isRunning + ", focusActivity = " + topActivity);
                                if (isRunning && null != topActivity
                                        && topActivity instanceof FlowMonitoringInnerActivity) {

                                } else {
                                    reportNoticeShown();
                                }
                            } else {
                                // Ends the scan early only when display was requested and the
                                // config has advance exposure with ad type 3 or 5.
                                if (requestDisplay
                                        && null != configBean
                                        && configBean.isAdAdvanceExposure()
                                        && (configBean.getAdType() == 3
                                        || configBean.getAdType() == 5)) {
                                    finishAnimationEarly();
                                }
                            }
                        }

                        @Override
                        public boolean isCacheEnabled() {
                            return interrupted;
                        }
                    });
        }
    }

    /**
     * 广告提前曝光处理
     */
    private void finishAnimationEarly() {
        // Ensures at least 2 s pass after startTime before the scan ends. For example, 700 ms
        // elapsed gives a 1300 ms delay and 2500 ms elapsed gives 0; Math.abs turns a negative
        // difference such as -300 into 300, which gives 1700.
        long scanTime;
        //距开始不足2秒时补足剩余时间
        scanTime = Math.abs(System.currentTimeMillis() - startTime);
        scanTime = scanTime > 2000L ? 0 : 2000L - scanTime;
        disposables.add(RxTimer.delay(scanTime)
                .subscribe(this::onEarlyExposure));
    }

    private void onEarlyExposure(Long aLong) throws Exception {
        Logger.info(TAG, "report_clean_finish 插屏/视频 ad 提前曝光");
        // Setting pending here is what later makes onProceed reset the show way; the isAnimEnd
        // check skips finishScan once the base class reports the animation ended.
        if (!isAnimEnd()) {
            pending = true;
            finishScan();
        }
    }

    private void initStatusBar() {
        // API 23 and lower gets a solid color; newer versions get 0. The holder height is never
        // below min_status_bar_height.
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ?
                getResources().getColor(R.color.color_5000C1) : 0);
        BarUtils.setStatusBarLightMode(this, false);
        final int statusBarHeight = Math.max(BarUtils.getStatusBarHeight(),
                getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        statusBarHolder.getLayoutParams().height = statusBarHeight;
    }

    /**
     * Chains itself through each animator's end listener, which walks the whole list one item
     * after another.
     */
    private void animateNextItem() {
        if (CollectionUtils.isNotEmpty(cleanItems) && cleanItems.size() > currentIndex) {
            MediaItem mediaItem = cleanItems.get(currentIndex);
            // Count 1 is set before the animation and 2 after it, and each change is pushed to the
            // adapter.
            mediaItem.setCount(1);
            adapter.notifyItemChanged(currentIndex);
            // Runs from the previous item's percent to this item's, so percents are read as
            // running totals. With percents 30, 70 and 100, the text goes 0→30, 30→70, then
            // 70→100.
            ValueAnimator animator = ValueAnimator.ofFloat(currentIndex == 0 ? 0f : cleanItems.get(currentIndex - 1).getPercent(), mediaItem.getPercent());
            animator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
            animator.addUpdateListener(valueAnimator -> {
                updateProgressText(valueAnimator);
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mediaItem.setCount(2);
                    // onDestroy sets adapter to null, so an animator that ends after destruction
                    // does not continue the chain.
                    if (adapter != null) {
                        adapter.notifyItemChanged(currentIndex);
                        //recyclerView平滑向上滚动一位
                        int findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        // Scrolls down one row only after the first item, and only while the last
                        // row is not yet visible.
                        if (currentIndex > 0
                                && findLastVisibleItemPosition < adapter.getItemCount() - 1) {
                            mRecyclerView.smoothScrollToPosition(findLastVisibleItemPosition + 1);
                        }
                        currentIndex = currentIndex + 1;
                        animateNextItem();
                    }
                }
            });
            // The item's size is used as the duration in milliseconds.
            animator.setDuration(mediaItem.getSize());
            animator.start();
        } else if (!isAnimEnd()) {
            finishScan();
        }
    }


    /**
     * 改变进度文字
     */
    private void updateProgressText(ValueAnimator animator) {
        if (mTvProgress != null) {
            // Rounds the animated float, so 42.6 shows as "43" at 36dp followed by "%" at 18dp.
            String result = "" + Math.round((float) animator.getAnimatedValue());
            SpanUtils.with(mTvProgress).append(result)
                    .setFontSize(DensityUtils.dpToPx(36)).append("%").setFontSize(DensityUtils.dpToPx(18)).create();
        }
    }

    private void finishScan() {
        scanCompleteAndReport();
        //停止动画
        if (mPAGView != null)
            mPAGView.stop();

        //跳转下一页
        WidgetHandler.getInstance().postDelayed(() -> goNextPage(), 1000);
    }

    private void goNextPage() {
        // If a scan dialog is showing, the call returns and nothing here tries again.
        if (ScanDialogManager.getInstance().isDialogShowing())
            return;
        onNext();
    }


    protected void createPresenter() {
        mPowerAppListPresenter = new InstalledAppPresenter(this);
    }

    protected void loadCleanedState(boolean needFilter) {
        // 判断是否已被清理过
        if (MindClearFragment.isTypeCleanedRecently(136)) {
            isCleaned = true;
        } else {
            isCleaned = false;
        }

        LogUtils2.logError(TAG, "isCleaned=" + isCleaned);

        // The results come back through the callbacks this class implements.
        mPowerAppListPresenter.loadInstalledApps(null);
    }

    protected void isActive() {
    }

    @Override
    public void fetchInstallApp(List<UserAppInfoBean> list) {

    }

    private void updateListHeight() {
        ViewGroup.LayoutParams lp = mRecyclerView.getLayoutParams();
        // More than three items caps the height at 162dp, which is three rows of 54dp; for example
        // 2 items give 108dp and 0 items give 0.
        if(CollectionUtils.isNotEmpty(cleanItems) && cleanItems.size() > 3){
            lp.height = DensityUtil.dp2px(this,162);
        }else{
            lp.height = DensityUtil.dp2px(this, cleanItems.size() * 54);
        }
        mRecyclerView.setLayoutParams(lp);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.info(TAG, "onDestroy");
        if (cleanItems != null)
            cleanItems.clear();

        if (mPowerAppListPresenter != null) {
            mPowerAppListPresenter.destroy();
            mPowerAppListPresenter = null;
        }
        if (mPAGView != null && mPAGView.isPlaying()) {
            mPAGView.stop();
        }
        mPAGView = null;
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        if (mRecyclerView != null) {
            mRecyclerView.removeAllViews();
            mRecyclerView = null;
        }
        mBackBtn = null;
        statusBarHolder = null;
        mTvTitle = null;
        extraBean = null;

        adapter = null;
        if (cleanItems != null) {
            cleanItems.clear();
            cleanItems = null;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, so the default finish does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showNoticeAndReport(2, 51);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return null;
    }

    @Override
    public void onShowLoading() {

    }

    public void onShowNoData() {

    }

    /**
     * Sizes the list first, then asks for permission; the animation itself starts only in
     * onPermissionAccept.
     */
    @Override
    public void onShowData(List<MediaItem> list, boolean fromCache) {
        if (CollectionUtils.isNotEmpty(list)) {
            cleanItems.addAll(list);
        }
        adapter.notifyDataSetChanged();
        updateListHeight();
        PermissionUtil.requestPermissions(this, 0, 11, this);
    }

    /**
     * Set in onPause so that the next onResume tells PermissionUtil the user may be back from the
     * settings screen.
     */
    Boolean isPaused = false;

    @Override
    public void onResume() {
        super.onResume();
        if(isPaused){
            isPaused = false;
            PermissionUtil.onReturnFromSettings(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }


    @Override
    public void onPermissionAccept() {
        // Permission can arrive after the activity has started finishing, and in that case nothing
        // is started.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The order is ad request, looping animation, then the item walk; finishAnimationEarly
        // measures from startTime.
        loadAd();
        playAnimation();
        animateNextItem();
    }

    @Override
    public int getPermissionBefore() {
        // Without extras the value defaults to 0.
        if (null == extraBean) {
            return 0;
        }
        return extraBean.getRequestPermissionBefore();
    }

    private void playAnimation() {
        PAGFile pagFile = PAGFile.Load(InitApp.getAppContext().getAssets(), "flow_monitoring_animation.pag");
        if (mPAGView == null) return;
        mPAGView.setComposition(pagFile);
        // The animation is stopped explicitly in finishScan and in onDestroy.
        mPAGView.setRepeatCount(-1);
        mPAGView.play();
    }

    @Override
    public void onShowNetError(String errMsg) {
        // The toast appears only when there is no network, but the scan is ended on every error so
        // the screen moves on.
        if (!NetworkUtils2.isNetworkAvailable(InitApp.getAppContext())) {
            ToastUtils.showShort(R.string.no_network);
        }
        if (!isAnimEnd()) {
            finishScan();
        }
    }

    @Override
    protected void onProceed() {
        // pending is set only on the early-exposure path.
        if (null != extraBean && pending) {
            //恢复展示方式
            extraBean.setShowWay(ShowWay.DEFAULT);
        }
        MindClearFragment.recordCleanTime(136);

        // Two null entries are sent as the extra data.
        String[] extralData = new String[2];

        Intent intent = new Intent(InitApp.getAppContext(), QuickCleanActivity.class);
        intent.putExtra("clean_type", 51);
        // The scan size is always sent as 0.
        intent.putExtra("scan_size", 0);
        intent.putExtra("clean_extra_data", extralData);
        intent.putExtra("clean_is_direct_in", isCleaned);
        intent.putExtra("extra_data", extraBean);
        startActivity(intent);
        finish();

    }
}
