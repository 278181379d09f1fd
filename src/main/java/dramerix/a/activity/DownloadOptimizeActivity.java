/*
 * Runs a timed "download optimize" screen whose items are supplied by a PrefetchCleanPresenter.
 * onCreate binds the views, builds the presenter and asks it for items, passing duration.
 * getDataSuccess stores the list, sizes the RecyclerView and requests permissions.
 * onPermissionAccept then starts the ad request, the looping PAG animation, the item-by-item
 * animation and a 100 ms timer that redraws the percentage text. When the last item finishes, or
 * the early ad-exposure path fires, finishClean reports and calls onNext unless a scan dialog is
 * showing; onProceed then opens QuickCleanActivity with the size and count from the launching
 * intent and finishes this screen.
 */
package dramerix.a.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.Presenter.PrefetchCleanPresenter;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.quick.base.ui.CleanBaseActivity;
import app.fragment.MindClearFragment;
import app.utils.CleanAdUtils;
import app.utils.EmptyAdListener;
import app.contract.clean.CleanCallback;
import dramerix.a.quick.QuickCleanActivity;
import cleaner.adapter.WifiCleanAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.google.android.material.animation.AnimationUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.bean.CommonCleanBean;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.PermissionCallback;
import com.obrinex.fraud.utils.PermissionUtil;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.uber.autodispose.AutoDisposeConverter;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.StringUtils2;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;
import com.vallaria.ad.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class DownloadOptimizeActivity extends CleanBaseActivity implements CleanCallback, AdMarker, ResultMarker, PermissionCallback {
    private final static String TAG = DownloadOptimizeActivity.class.getSimpleName();

    /**
     * Set in onCreate from whether type 134 was cleaned recently, and passed on as
     * clean_is_direct_in in onProceed.
     */
    private boolean directIn;
    @BindView(R.id.anim_view)
    PAGView mPAGView;
    @BindView(R.id.app_back)
    ImageView mAppBack;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_sub_desc)
    TextView mTvSubDesc;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private WifiCleanAdapter adapter;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Index of the item being animated; only the item animator's end callback advances it, so
     * items run strictly one after another.
     */
    private int currentIndex;
    /**
     * Starts empty and is replaced by the list from getDataSuccess; an empty list gives a 0 dp
     * RecyclerView and an immediate finishClean.
     */
    private List<CommonCleanBean> cleanList = new ArrayList<>();

    private PrefetchCleanPresenter presenter;

    private long progressStartTime;
    /**
     * Milliseconds over which the percentage text climbs from 0 to 100; it does not control the
     * item animation, which takes 1000 ms per item.
     */
    private int duration = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_optimize_inner);
        ButterKnife.bind(this);
        setupStatusBar();
        initView();
        // The presenter must exist before loadItems, which calls loadPrefetchItems on it.
        createPresenter();
        loadItems();
        directIn = MindClearFragment.isTypeCleanedRecently(134);
        LogUtils.d("DevTrace", "class2 = DownloadOptimizeActivity ,method = onCreate ");
    }

    /**
     * Sets an initial start time for the percentage text, which onPermissionAccept resets when the
     * animation begins, then loads items with the same duration that
     * updateProgress divides by. Changing duration affects both.
     */
    private void loadItems() {
        progressStartTime = System.currentTimeMillis();
        presenter.loadPrefetchItems(duration);
    }

    private void createPresenter() {
        presenter = new PrefetchCleanPresenter(this, this);
    }

    @Override
    public void initView() {
        // Type 49 is also the type used for both back reports and the clean_type extra in
        // onProceed.
        updateCleanTypeAndReport(49);
        mAppBack.setOnClickListener(this::onBackClick);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (mRecyclerView.getItemAnimator() != null) {
            // A zero change duration makes each notifyItemChanged redraw the row at once, without
            // the default cross-fade between states.
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }
        //初始化 各操作类型的数量、状态展示
        adapter = new WifiCleanAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    private void onBackClick(View view) {
        // Passes 1 for the on-screen back button; onKeyDown passes 2 for the hardware back key.
        showNoticeAndReport(1,49);
    }
    private void requestAd() {
        if (extraBean != null && !StringUtils2.isNullOrEmpty(extraBean.getNoticeType()) && extraBean.getNoticeType().contains("guide")) {
            //如果是认知引导,不进行插屏广告的加载
            return;
        }
        LogUtils.d("DevTrace", "class2 = XXX.a.activity.DownloadOptimizeActivity ,method =  requestAdByQuickScene");
        CleanAdUtils.requestAdByQuickScene(this, new int[]{1, 6, 2, 3, 5}, 29, extraBean, new EmptyAdListener() {
            @Override
            public void onAdComplete(boolean isSuccess, List<YoYoAd> yoYoAds, SdkInfo sdkInfo, String serverParam, long cacheExpiredTime, String extraScene, CleanAdConfigBean adConfigBean, int errorCode) {
                // When interrupted, the notice is reported only if this activity is no longer
                // running or another activity has focus.
                if (interrupted) {
                    Activity activity = ActivityManager.getInstance().getFocusActivity();
                    boolean isRunning = ActivityManager.getInstance().isRunning(DownloadOptimizeActivity.class);
                    LogUtils2.logError(TAG, "report_clean isRunning=" + isRunning + ", focusActivity = " + activity);
                    if (!isRunning || activity == null || !(activity instanceof DownloadOptimizeActivity)) {
                        reportNoticeShown();
                    }
                } else if (isSuccess && adConfigBean != null && adConfigBean.isAdAdvanceExposure() && (adConfigBean.getAdType() == 3 || adConfigBean.getAdType() == 5)) {
                    long timeOffset = Math.abs(System.currentTimeMillis() - startTime);
                    disposables.add(RxTimer.delay(timeOffset > 2000 ? 0 : 2000 - timeOffset)
                            .subscribe(aLong -> reportAdExposure(aLong)));
                }
            }

            private void reportAdExposure(Long aLong) throws Exception {
                LogHelper.Logger.logError(TAG, "report_clean_finish 插屏/视频 ad 提前曝光");
                // The isAnimEnd check keeps finishClean from running again after animateNextItem
                // has already reached the end; pending later makes onProceed set SHOW_IN_ACTIVITY.
                if (!isAnimEnd()) {
                    pending = true;
                    finishClean();
                }
            }

            @Override
            public boolean isCacheEnabled() {
                // Caching is requested only in the interrupted case.
                return interrupted;
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showNoticeAndReport(2,49);
            // Returning true consumes the back key, so the default finish does not happen and only
            // the notice is shown.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void updateRecyclerHeight() {
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        // More than 3 items caps the height at 162 dp, which is three 54 dp rows, so the list
        // scrolls; otherwise 2 items give 108 dp and none give 0.
        if (CollectionUtils.isNotEmpty(cleanList) && cleanList.size() > 3) {
            layoutParams.height = DensityUtil.dp2px(this, 162);
        } else {
            layoutParams.height = DensityUtil.dp2px(this, cleanList.size() * 54);
        }
        mRecyclerView.setLayoutParams(layoutParams);
    }

    private void initAnimation() {
        mPAGView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {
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
        // Loads the animation from assets; play is called in onPermissionAccept and onDestroy
        // stops it if it is still playing.
        PAGFile pagFile = PAGFile.Load(InitApp.getAppContext().getAssets(), "download_optimize_inner_animations.pag");
        mPAGView.setComposition(pagFile);
        mPAGView.setRepeatCount(-1);
    }

    private void animateNextItem() {
        // Once the index passes the last item, or at once for an empty list, the screen finishes.
        if (cleanList.size() <= currentIndex) {
            if (!isAnimEnd()) {
                finishClean();
            }
            return;
        }
        CommonCleanBean cleanBean = cleanList.get(currentIndex);
        cleanBean.setCurState(1);
        adapter.notifyItemChanged(currentIndex);

        // The animator runs from the previous item's percentage to this one's, starting at 0 for
        // the first item; only its end callback is used, so each item lasts 1000 ms.
        float start = currentIndex == 0 ? 0f : cleanList.get(currentIndex - 1).getPercentage();
        float end = cleanBean.getPercentage();
        ValueAnimator itemValueAni = ValueAnimator.ofFloat(start, end);
        itemValueAni.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
        itemValueAni.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                cleanBean.setCurState(2);
                // Notifies at the old index before incrementing, so the row just finished is
                // redrawn with state 2.
                adapter.notifyItemChanged(currentIndex);
                currentIndex = currentIndex + 1;
                animateNextItem();
            }
        });
        itemValueAni.setDuration(1000);
        itemValueAni.start();
    }

    private void finishClean() {
        scanCompleteAndReport();
        // While a scan dialog is showing, the report still runs but onNext is not called here.
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        onNext();
    }

    /**
     * Set by onPause so that the next onResume calls PermissionUtil.onReturnFromSettings once and
     * then clears the flag.
     */
    Boolean paused = false;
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
    public void onPermissionAccept() {
        // Restarts the clock so the percentage counts from the start of the animation rather than
        // from loadItems.
        progressStartTime = System.currentTimeMillis();
        requestAd();
        initAnimation();
        animateNextItem();
        mPAGView.play();
        // Fires at once and then every 100 ms; the subscription is added to disposables.
        disposables.add(RxTimer.interval(0, 100, TimeUnit.MILLISECONDS)
                .subscribe(this::updateProgress));
    }


    private void updateProgress(Long aLong) throws Exception {
        //已用时间占总时长的比例(0-1)
        float percent = Math.min(1.0f, 1.0f * (Math.abs(System.currentTimeMillis() - progressStartTime)) / duration);
        if (mTvDesc != null) {
            SpanUtils.with(mTvDesc)
                    .append(String.format("%1$1d", (int)(percent * 100)))
                    .setFontSize(DensityUtils.dp2px(36))
                    .append("%")
                    .create();
        }
    }

    @Override
    public int getPermissionBefore() {
        if (extraBean == null) {
            // With no extra bean, 0 is returned.
            return 0;
        }
        return extraBean.getRequestPermissionBefore();
    }

    private void setupStatusBar() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_3470F7));
        //设置状态栏深色浅色
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPAGView != null && mPAGView.isPlaying()) {
            mPAGView.stop();
        }
    }

    public static void start(Context context, String finishDeepLink, String notificationBeanId,
                             CleanExtraBean extraBean, float size, int count) {
        Intent intent = new Intent(context, DownloadOptimizeActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishDeepLink", finishDeepLink);
        intent.putExtra("notification_bean_id", notificationBeanId);
        intent.putExtra("extra_data", extraBean);
        intent.putExtra(ShowWay.EXTRA_SIZE, size);
        intent.putExtra(ShowWay.EXTRA_COUNT, count);
        context.startActivity(intent);
    }

    @Override
    protected void onProceed() {
        // pending is set only by the early ad-exposure path in requestAd.
        if (extraBean != null && pending) {
            extraBean.setShowWay(ShowWay.SHOW_IN_ACTIVITY);
        }
        MindClearFragment.recordCleanTime(134);
        // Falls back to 1024.0 and 5 when the extras are absent; the size is formatted to one
        // decimal, so 12.34 becomes "12.3".
        float size = getIntent().getFloatExtra(ShowWay.EXTRA_SIZE, 1024.0F);
        int count = getIntent().getIntExtra(ShowWay.EXTRA_COUNT, 5);
        String[] cleanExtraData = new String[]{String.format("%1$.1f", size), String.valueOf(count)};

        Intent intent = new Intent(InitApp.getAppContext(), QuickCleanActivity.class);
        intent.putExtra("clean_type", 49);
        intent.putExtra("scan_size", 0);
        intent.putExtra("clean_extra_data", cleanExtraData);
        intent.putExtra("clean_is_direct_in", directIn);
        intent.putExtra("extra_data", extraBean);
        startActivity(intent);
        // Finishing here means back from QuickCleanActivity does not return to this screen.
        finish();
    }

    @Override
    public void getDataSuccess(List<CommonCleanBean> list) {
        cleanList = list;
        adapter.setItems(list);
        updateRecyclerHeight();
        // This activity is passed as the PermissionCallback, and the animation starts only when
        // onPermissionAccept is called.
        PermissionUtil.requestPermissions(this, 0, 19, this);
    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return null;
    }
}
