/*
 * Shows a list of installed-app rows that fill one after another, a PAG animation and a two-phase
 * colour animation on a tag label, then opens QuickCleanActivity. onCreate binds the views and
 * asks the presenter for data. onShowData fills cleanItems and asks for permissions.
 * onPermissionAccept starts ad loading and the animations. animateItems moves currentIndex row by
 * row until the list is used up, then finishAnimation waits one second before onNext. An ad event
 * or ad load with advance exposure can cut this short through scheduleFinish, which sets pending
 * so that onProceed marks the extra bean as an early finish.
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
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import app.contract.AdLoader;
import dramerix.a.quick.QuickCleanActivity;
import app.quick.base.ui.CleanBaseActivity;
import cleaner.adapter.PowerItemAdapter;
import cleaner.data.MediaItem;
import app.fragment.MindClearFragment;
import dramerix.networktest.bean.AppBlackBean;
import app.presenter.InstalledAppPresenter;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.utils.CleanAdUtils;
import app.utils.EmptyAdListener;
import app.utils.UnlockFeatureHelper;
import app.utils.SceneReporter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.animation.AnimationUtils;
import com.obrinex.fraud.AdSceneMapper.AdSceneUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.bean.UserAppInfoBean;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.PermissionUtil;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.utils.NetworkUtils2;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.PermissionCallback;
import com.obrinex.fraud.widget.AutoScrollLayoutManager;
import com.obrinex.fraud.widget.TagTextView;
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

public class PowerInnerActivity
        extends CleanBaseActivity
        implements View.OnClickListener,
        AdLoader.AppListCallback,
        AdMarker,
        ResultMarker,
        PermissionCallback {

    public static final String TAG = "PowerInnerActivity";
    @BindView(R.id.anim_view)
    PAGView mPAGView;
    @BindView(R.id.status_bar_holder)
    View statusBarHolder;
    @BindView(R.id.app_title)
    TextView mTvTitle;
    @BindView(R.id.app_back)
    View mBackBtn;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tagTextView)
    TagTextView mTagTextView;
    private InstalledAppPresenter presenter;
    /**
     * The list is passed to the adapter in initView and later filled in place with addAll, so it
     * is not reassigned until onDestroy sets it to null.
     */
    private List<MediaItem> cleanItems = new ArrayList<>();
    private final List<AppBlackBean> blackList = new ArrayList<>();
    /**
     * Index of the row animateItems is working on; it starts at 0 and goes up after each row's
     * animator ends, so it also counts finished rows.
     */
    private int currentIndex;
    private PowerItemAdapter adapter;
    private AutoScrollLayoutManager layoutManager;
    /**
     * Set in onPause and consumed by the next onResume, so PermissionUtil.onReturnFromSettings
     * runs only on a resume that follows a pause, not on the first resume after creation.
     */
    Boolean paused = false;

    /**
     * Both short overloads delegate to the four-argument start with empty strings and a null
     * CleanExtraBean.
     */
    public static void start(Context context) {
        start(context, "");
    }

    public static void start(Context context, String finishDeepLink) {
        start(context, finishDeepLink, "", null);
    }

    /**
     * Picks the target from MindClearFragment.isTypeCleanedRecently: if it returns false, this
     * activity opens with the deep link, notification id and extra bean; otherwise the clean time
     * is recorded again and QuickCleanActivity opens directly with scan_size -1. Both branches add
     * FLAG_ACTIVITY_NEW_TASK, which lets the start work from a non-activity Context.
     */
    public static void start(
            Context context,
            String finishDeepLink,
            String notificationBeanId,
            CleanExtraBean cleanExtraBean) {
        boolean isCleaned = MindClearFragment.isTypeCleanedRecently(117);
        LogUtils2.logError(TAG, "isCleaned=" + isCleaned);
        if (!isCleaned) {
            Intent intent = new Intent(context, PowerInnerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("finishDeepLink", finishDeepLink);
            intent.putExtra("notification_bean_id", notificationBeanId);
            intent.putExtra("extra_data", cleanExtraBean);
            context.startActivity(intent);
        } else {
            MindClearFragment.recordCleanTime(117);
            Intent intent = new Intent(InitApp.getAppContext(), QuickCleanActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("clean_type", 31);
            intent.putExtra("scan_size", -1);
            intent.putExtra("finishDeepLink", finishDeepLink);
            intent.putExtra("notification_bean_id", notificationBeanId);
            intent.putExtra("extra_data", cleanExtraBean);
            context.startActivity(intent);
        }

    }

    /**
     * Builds the same intent as the first branch of start, but without the notification id or the
     * recent-clean check, and leaves the launch to the caller.
     */
    public static Intent getIntent(Context context, String finishDeepLink, CleanExtraBean cleanExtraBean) {
        Intent intent = new Intent(context, PowerInnerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishDeepLink", finishDeepLink);
        intent.putExtra("extra_data", cleanExtraBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_inner);
        // Must run before initView, which dereferences the bound views.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; onAdEvent can be delivered from here on.
        EventBus.getDefault().register(this);

        initView();
        initExtras();
        createPresenter();
        // requestData ignores its argument; results come back through onShowData or
        // onShowNetError.
        requestData(true);

    }

    /**
     * Acts only when the extra bean's notice type contains "guide" and the event's ad config has
     * advance exposure. Then a state 1 event with adType 3, 5 or 2 whose scene matches this
     * screen's scene calls scheduleFinish. loadAd skips its request under the same guide
     * condition, so in that case an early finish can come only through this handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent event) {
        if (extraBean == null || StringUtils2.isNullOrEmpty(extraBean.getNoticeType()) || !extraBean.getNoticeType()
                .contains("guide")) {
            return;
        }
        if (event.adConfigBean == null || !event.adConfigBean.isAdAdvanceExposure()) {
            LogUtils2.logError(TAG, "animation not need finish early");
            return;
        }

        // The scene comes from the clean type set in initView, mapped through
        // SceneReporter.getTypeCode and AdSceneUtils.getAdScene; the three branches differ only in
        // adType.
        int type = SceneReporter.getTypeCode(getCleanType());
        if (event.state == 1 && event.adType == 3
                && event.adScene == AdSceneUtils.getAdScene(type)) {
            scheduleFinish();
        } else if (event.state == 1 && event.adType == 5
                && event.adScene == AdSceneUtils.getAdScene(type)) {
            scheduleFinish();
        } else if (event.state == 1 && event.adType == 2
                && event.adScene == AdSceneUtils.getAdScene(type)) {
            scheduleFinish();
        }
    }

    @Override
    protected void initView() {
        updateCleanTypeAndReport(31);
        setCanBack(false);
        setupStatusBar();
        mBackBtn.setOnClickListener(this::onBackClicked);
        layoutManager = new AutoScrollLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // A change duration of 0 drops the change animation for notifyItemChanged, which
        // animateItems calls twice per row.
        if (mRecyclerView.getItemAnimator() != null) {
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }
        adapter = new PowerItemAdapter(cleanItems);
        mRecyclerView.setAdapter(adapter);

        if (UnlockFeatureHelper.isUnlockRequired(102)) {
            PreferenceUtils.setLastRunUnlockAdTime(102, System.currentTimeMillis());
        }
    }

    /**
     * The toolbar back button passes 1 to showNoticeAndReport while the back key in onKeyDown
     * passes 2, so the two sources stay distinct.
     */
    private void onBackClicked(View view) {
        showNoticeAndReport(1, 31);
    }

    protected void initExtras() {
    }

    /**
     * Returns early for guide notice types. In the callback, when interrupted is set, the notice
     * is reported as shown only if this activity is not running or is not the focused activity.
     * Otherwise, a fully successful load whose config has advance exposure with ad type 3 or 5
     * schedules an early finish. isCacheEnabled returns the same interrupted flag.
     */
    private void loadAd() {
        if (extraBean != null && !StringUtils2.isNullOrEmpty(extraBean.getNoticeType())
                && extraBean.getNoticeType().contains("guide")) {
            return;
        }
        CleanAdUtils.requestAdByQuickScene(
                this, 13, extraBean, new EmptyAdListener() {

                    @Override
                    public void onAdComplete(boolean allAdSuccess, List<YoYoAd> successAdList, SdkInfo sdkInfo,
                                             String adKey, long costTime, String adId, CleanAdConfigBean adConfigBean,
                                             int adType) {
                        if (interrupted) {
                            Activity focusActivity = ActivityManager.getInstance().getFocusActivity();
                            boolean arrivedOnTop = ActivityManager.getInstance().isRunning(PowerInnerActivity.class);
                            LogUtils2.logError(TAG, "report_clean isRunning=" + arrivedOnTop + ", focusActivity = " + focusActivity);
                            if (!arrivedOnTop || focusActivity == null || !(focusActivity instanceof PowerInnerActivity)) {
                                reportNoticeShown();
                            }
                        } else if (allAdSuccess && adConfigBean != null && adConfigBean.isAdAdvanceExposure()) {
                            if (adConfigBean.getAdType() == 3 || adConfigBean.getAdType() == 5) {
                                scheduleFinish();
                            }
                        }
                    }

                    @Override
                    public boolean isCacheEnabled() {
                        return interrupted;
                    }
                }

        );
    }

    /**
     * Keeps at least two seconds after startTime before finishing: 500 ms elapsed gives a 1500 ms
     * delay, 2500 ms elapsed gives 0. Math.abs keeps the delay between 0 and 2000 even if the
     * clock went backwards.
     */
    private void scheduleFinish() {
        long startSpentTime = Math.abs(System.currentTimeMillis() - startTime);
        disposables.add(RxTimer.delay(startSpentTime > 2000 ? 0 : 2000 - startSpentTime).subscribe(this::onEarlyFinish));
    }

    /**
     * Sets pending before finishing so onProceed tags the extra bean with ShowWay.EARLY_FINISH;
     * does nothing once isAnimEnd reports true.
     */
    private void onEarlyFinish(Long aLong) throws Exception {
        Logger.log(TAG, "report_clean_finish 插屏/视频 ad 提前曝光");
        if (!isAnimEnd()) {
            pending = true;
            finishAnimation();
        }
    }

    /**
     * On API 23 and below the status bar gets a solid colour, on later versions it is transparent.
     * The placeholder view takes the larger of the real status bar height and
     * min_status_bar_height.
     */
    private void setupStatusBar() {
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? getResources().getColor(R.color.color_EB3B3B) : Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(this, false);
        int statusBarHeight = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        ViewGroup.LayoutParams layoutParams = statusBarHolder.getLayoutParams();
        layoutParams.height = statusBarHeight;
    }

    protected void createPresenter() {
        presenter = new InstalledAppPresenter(this);
    }

    /**
     * The flag is not used; the presenter is asked for installed apps with a null argument.
     */
    protected void requestData(boolean showNetWorkError) {
        presenter.loadInstalledApps(null);
    }

    @Override
    public void onShowLoading() {
    }

    /**
     * Shows a toast only when the network is really unavailable, but finishes the animation in
     * every case so the screen goes on toward onNext instead of waiting on data.
     */
    @Override
    public void onShowNetError(String msg) {
        if (!NetworkUtils2.isNetworkAvailable(InitApp.getAppContext())) {
            ToastUtils.showShort(R.string.no_network);
        }
        if (!isAnimEnd()) {
            finishAnimation();
        }
    }

    public void onShowNoData() {

    }

    /**
     * Appends non-empty results, refreshes the list and its height, then asks for permissions with
     * this activity as the callback; the animations start only from onPermissionAccept. An empty
     * or null list still leads to the permission request, after which animateItems finds no row
     * and finishes at once.
     */
    @Override
    public void onShowData(List<MediaItem> list, boolean lazyLoading) {
        if (CollectionUtils.isNotEmpty(list)) {
            cleanItems.addAll(list);
        }
        adapter.notifyDataSetChanged();
        updateRecyclerHeight();
        PermissionUtil.requestPermissions(this, 0, 11, this);
    }

    @Override
    public void onResume() {
        super.onResume();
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
    public void onClick(View v) {
    }

    /**
     * Works on one row at a time: the row's count becomes 1, and a linear animator runs from the
     * previous row's percent (0 for the first row) to this row's percent over getSize()
     * milliseconds. When it ends, the count becomes 2, the list may scroll, currentIndex advances
     * and the method calls itself. For example, percents 30 and 80 run 0→30 and then 30→80. Once
     * the index passes the last row, the animation finishes.
     */
    private void animateItems() {
        if (CollectionUtils.isNotEmpty(cleanItems) && cleanItems.size() > currentIndex) {
            MediaItem mediaItem = cleanItems.get(currentIndex);
            mediaItem.setCount(1);
            adapter.notifyItemChanged(currentIndex);
            ValueAnimator animator = ValueAnimator
                    .ofFloat(currentIndex == 0 ? 0f : cleanItems.get(currentIndex - 1).getPercent(), mediaItem.getPercent());
            animator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mediaItem.setCount(2);
                    // onDestroy nulls the adapter, so an animator that ends after destruction
                    // stops the chain here.
                    if (adapter != null) {
                        adapter.notifyItemChanged(currentIndex);
                        int visibleItemIndex = layoutManager.findLastVisibleItemPosition();
                        // Scrolls only from the second row on and only while the last visible
                        // position is before the final item, to the row just past it; for example,
                        // with 5 items and position 2 last visible, it scrolls to 3.
                        if (currentIndex > 0 && visibleItemIndex < adapter.getItemCount() - 1) {
                            mRecyclerView.smoothScrollToPosition(++visibleItemIndex);
                        }
                        currentIndex++;
                        animateItems();
                    }
                }
            });
            animator.setDuration(mediaItem.getSize());
            animator.start();
        } else if (!isAnimEnd()) {
            finishAnimation();
        }
    }

    /**
     * Reports scan completion, stops the PAG view, and posts onAnimationDone one second later on
     * WidgetHandler.
     */
    private void finishAnimation() {
        scanCompleteAndReport();
        if (mPAGView != null) {
            mPAGView.stop();
        }
        WidgetHandler.getInstance().postDelayed(this::onAnimationDone, 1000);
    }

    /**
     * If a scan dialog is showing when the delay ends, onNext is not called from here.
     */
    private void onAnimationDone() {
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        onNext();
    }

    /**
     * Releases the presenter, PAG view, event bus registration and view references. adapter and
     * mPAGView become null here, and animateItems and playPagAnimation check for that.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "onDestroy");
        if (cleanItems != null) {
            cleanItems.clear();
        }
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        if (mPAGView != null && mPAGView.isPlaying()) {
            mPAGView.stop();
        }
        mPAGView = null;
        EventBus.getDefault().unregister(this);

        if (mRecyclerView != null) {
            mRecyclerView.removeAllViews();
            mRecyclerView = null;
        }
        mBackBtn = null;
        mTagTextView = null;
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

    /**
     * The back key goes to showNoticeAndReport with 2, and returning true stops any further
     * handling of that key-down event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showNoticeAndReport(2, 31);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return null;
    }

    @Override
    public void fetchInstallApp(List<UserAppInfoBean> list) {
    }


    /**
     * Shows at most three rows of 54 dp: 5 items give 162 dp, 2 items give 108 dp, 0 items give 0.
     */
    private void updateRecyclerHeight() {
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        if (CollectionUtils.isNotEmpty(cleanItems) && cleanItems.size() > 3) {
            layoutParams.height = DensityUtil.dp2px(this, 54 * 3);
        } else {
            layoutParams.height = DensityUtil.dp2px(this, 54 * cleanItems.size());
        }
        mRecyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Skips the work if the activity is finishing or destroyed by the time the permission result
     * arrives; otherwise starts ad loading and all three animations together.
     */
    @Override
    public void onPermissionAccept() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        loadAd();
        playPagAnimation();
        animateItems();
        showTagProgress();
    }

    /**
     * Returns 0 without an extra bean, otherwise the bean's own value.
     */
    @Override
    public int getPermissionBefore() {
        return extraBean == null ? 0 : extraBean.getRequestPermissionBefore();
    }

    /**
     * Adds up the row sizes, which are also the row animation lengths in milliseconds, so the
     * total matches the whole row sequence. The first colour pair animates over half of it, and a
     * timer at the halfway point starts the second pair for the other half. For example, sizes
     * 1000 and 3000 give 4000, split into two 2000 ms phases.
     */
    private void showTagProgress() {

        long totalSize = 0;
        for (MediaItem item : cleanItems) {
            totalSize += item.getSize();
        }

        int color1 = getResources().getColor(R.color.color_EB3B3B);
        int color2 = getResources().getColor(R.color.color_F89663);
        int color3 = getResources().getColor(R.color.color_F0683B);
        int color4 = getResources().getColor(R.color.color_FAA864);
        int color5 = getResources().getColor(R.color.color_3470F7);
        int color6 = getResources().getColor(R.color.color_74E1FE);

        mTagTextView.animateColors((int) (totalSize / 2), color3, color4);
        long finalTotalSize = totalSize;
        disposables.add(RxTimer.delay(totalSize / 2).subscribe(aLong -> {
            updateTagText(finalTotalSize, color5, color6, aLong);
        }));

    }

    private void updateTagText(long finalTotalSize, int color5, int color6, Long aLong) throws Exception {
        mTagTextView.animateColors((int) (finalTotalSize / 2), color5, color6);
    }

    /**
     * Loads power_animation.pag from assets and plays it with repeat count -1; finishAnimation and
     * onDestroy stop it.
     */
    private void playPagAnimation() {
        PAGFile pagFile = PAGFile.Load(InitApp.getAppContext().getAssets(), "power_animation.pag");
        if (mPAGView == null) {
            return;
        }
        mPAGView.setComposition(pagFile);
        mPAGView.setRepeatCount(-1);
        mPAGView.play();
    }

    /**
     * Marks an early finish when pending is set, records the clean time, then opens
     * QuickCleanActivity with scan_size 0 and two random integers in clean_extra_data, and closes
     * this screen. Math.random()*7+2 truncates to 2..8 and Math.random()*41+20 to 20..60; a draw
     * of 0.5 gives 5 and 40, since 40.5 truncates to 40.
     */
    @Override
    protected void onProceed() {
        if (extraBean != null && pending) {
            extraBean.setShowWay(ShowWay.EARLY_FINISH);
        }
        MindClearFragment.recordCleanTime(117);
        int randomInt = (int) (Math.random() * 7 + 2);
        int randomInt2 = (int) (Math.random() * 41 + 20);
        String[] arr = {String.valueOf(randomInt), String.valueOf(randomInt2)};
        Intent intent = new Intent(InitApp.getAppContext(), QuickCleanActivity.class);
        intent.putExtra("clean_type", 31);
        intent.putExtra("scan_size", 0);
        intent.putExtra("clean_extra_data", arr);
        intent.putExtra("clean_is_direct_in", false);
        intent.putExtra("extra_data", extraBean);
        startActivity(intent);
        finish();
    }
}
