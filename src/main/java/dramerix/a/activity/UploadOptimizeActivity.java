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

import app.contract.clean.CleanCallback;
import app.Presenter.UploadCleanPresenter;
import dramerix.a.quick.QuickCleanActivity;
import app.quick.base.ui.CleanBaseActivity;
import cleaner.adapter.WifiCleanAdapter;
import app.fragment.MindClearFragment;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.utils.CleanAdUtils;
import app.utils.EmptyAdListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.google.android.material.animation.AnimationUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.bean.CommonCleanBean;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.PermissionUtil;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.PermissionCallback;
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

/**
 * Screen that steps through the upload items from the presenter, then hands off to
 * QuickCleanActivity in onProceed. The scan only starts once the permission callback accepts.
 */
public class UploadOptimizeActivity extends CleanBaseActivity implements CleanCallback, AdMarker, ResultMarker, PermissionCallback {

    private static final String TAG = UploadOptimizeActivity.class.getSimpleName();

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

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean cleanDirectIn;
    private List<CommonCleanBean> cleanItems = new ArrayList<>();
    private int currentIndex;
    private WifiCleanAdapter adapter;
    private long progressStartTime;
    /**
     * Milliseconds. Passed to the presenter and used as the divisor for the shown percentage, so
     * 2500 ms elapsed shows 50%.
     */
    private int scanDuration = 5000;

    private UploadCleanPresenter presenter;
    /**
     * Set in onPause and cleared in onResume. The permission return handling only runs when the
     * activity was actually paused first.
     */
    Boolean paused = false;


    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context. onProceed reads the float
     * and int extras back, using 5.3 and 5 when they are absent.
     */
    public static void start(Context context, String finishDeepLink, String notificationBeanId, CleanExtraBean extraBean,
                             float garbageSize, int scanProgress) {
        Intent intent = new Intent(context, UploadOptimizeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishDeepLink", finishDeepLink);
        intent.putExtra("notification_bean_id", notificationBeanId);
        intent.putExtra("extra_data", extraBean);
        intent.putExtra(ShowWay.EXTRA_FLOAT, garbageSize);
        intent.putExtra(ShowWay.EXTRA_INT, scanProgress);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be bound before initView uses them. The presenter must exist before
        // loadItems calls it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_optimize_inner);
        ButterKnife.bind(this);
        setStatusBar();
        initView();
        initPresenter();

        loadItems();
        // Read here, before onProceed records a new clean time for the same type, so it reflects
        // the state before this run.
        cleanDirectIn = MindClearFragment.isTypeCleanedRecently(133);

        LogUtils.d("Pengphy", "class2 = UploadOptimizeActivity ,method = onCreate ");

    }

    private void loadItems() {
        // onPermissionAccept sets the start again when the scan animation starts.
        progressStartTime = System.currentTimeMillis();
        presenter.loadUploadItems(scanDuration);
    }

    private void initPresenter() {
        presenter = new UploadCleanPresenter(this, this);
    }

    @Override
    public void initView() {
        updateCleanTypeAndReport(48);
        mAppBack.setOnClickListener(this::onBackClick);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (mRecyclerView.getItemAnimator() != null) {
            // Zero duration stops the per-item state changes from cross-fading.
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }
        adapter = new WifiCleanAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    private void onBackClick(View view) {
        showNoticeAndReport(1, 48);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showNoticeAndReport(2, 48);
            // Returning true consumes the key, so back shows the notice instead of finishing the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void requestAdByQuickScene() {
        // No ad is requested when the notice type contains "guide".
        if (extraBean == null
                || StringUtils2.isNullOrEmpty(extraBean.getNoticeType())
                || !extraBean.getNoticeType().contains("guide")) {
            LogUtils.d("Pengphy", "class2 = XXX.a.activity.UploadOptimizeActivity ,method =  requestAdByQuickScene");
            CleanAdUtils.requestAdByQuickScene(this,
                    new int[]{1, 6, 2, 3, 5},
                    28,
                    extraBean, new EmptyAdListener() {
                        @Override
                        public void onAdComplete(boolean isSuccess, List<YoYoAd> adList, SdkInfo sdkInfo,
                                                 String sdkName, long loadStartTime, String cacheId,
                                                 CleanAdConfigBean cleanAdConfigBean, int adState) {
                            // Once interrupted, the notice is reported only if this screen is no
                            // longer running or no longer has focus.
                            if (interrupted) {
                                Activity focusActivity = ActivityManager.getInstance().getFocusActivity();
                                boolean running = ActivityManager.getInstance().isRunning(UploadOptimizeActivity.class);
                                LogUtils2.logError(TAG, "report_clean isRunning=" + running + ", focusActivity = " + focusActivity);
                                if (!running || focusActivity == null || !(focusActivity instanceof UploadOptimizeActivity)) {
                                    reportNoticeShown();
                                }
                            } else if (isSuccess && cleanAdConfigBean != null && cleanAdConfigBean.isAdAdvanceExposure()
                                    && (cleanAdConfigBean.getAdType() == 3
                                    || cleanAdConfigBean.getAdType() == 5)) {
                                // For example, an ad that arrives after 500 ms waits 1500 ms more,
                                // and one that arrives after 2500 ms fires at once.
                                long gap = Math.abs(System.currentTimeMillis() - startTime);
                                // keep the scan screen visible for at least 2 seconds before moving on
                                disposables.add(RxTimer.delay(gap > 2000L ? 0L : 2000L - gap).subscribe(this::onAdExposedEarly));
                            }
                        }

                        private void onAdExposedEarly(Long time) throws Exception {
                            Logger.logInfo(TAG, "report_clean_finish 插屏/视频 ad 提前曝光");
                            if (!isAnimEnd()) {
                                // Set before finishScan so that onProceed switches the show way to
                                // DEFAULT.
                                pending = true;
                                // The isAnimEnd guard keeps this and the end of the item chain
                                // from both finishing the scan.
                                finishScan();
                            }
                        }

                        @Override
                        public boolean isCacheEnabled() {
                            return interrupted;
                        }
                    });
        }
    }


    private void updateRecyclerHeight() {
        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        // More than three items are capped at three 54dp rows. Two items give 108dp, and an empty
        // list gives 0.
        if (CollectionUtils.isNotEmpty(cleanItems) && cleanItems.size() > 3) {
            //dp162 = 54*3
            params.height = DensityUtil.dp2px(this, 162.0F);
        } else {
            params.height = DensityUtil.dp2px(this, cleanItems.size() * 54);
        }
        mRecyclerView.setLayoutParams(params);
    }


    private void initPagAnimation() {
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

        PAGFile pagFile = PAGFile.Load(InitApp.getAppContext().getAssets(), "upload_optimize_inner_animations.pag");
        mPAGView.setComposition(pagFile);
        // Playback stops in onDestroy if it is still running.
        mPAGView.setRepeatCount(-1);
    }

    /**
     * Chains itself through onAnimationEnd. Each item runs for 1000 ms from the previous item's
     * percentage to its own, for example 0→30 and then 30→70. An empty list finishes straight
     * away.
     */
    private void animateNextItem() {
        if (cleanItems.size() > currentIndex) {
            CommonCleanBean curCleanItem = cleanItems.get(currentIndex);
            curCleanItem.setCurState(1/*扫描中*/);
            adapter.notifyItemChanged(currentIndex);
            double last = currentIndex == 0 ? 0 : cleanItems.get(currentIndex - 1).getPercentage();
            double cur = curCleanItem.getPercentage();
            ValueAnimator animator = ValueAnimator.ofFloat((float) last, (float) cur);
            animator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    curCleanItem.setCurState(2/*扫描完成*/);
                    // currentIndex still points at this item here, because it is only incremented
                    // on the next line.
                    adapter.notifyItemChanged(currentIndex);
                    currentIndex++;
                    animateNextItem();
                }
            });
            animator.setDuration(1000);
            animator.start();
        } else {
            if (!isAnimEnd()) {
                finishScan();
            }
        }
    }

    private void finishScan() {
        scanCompleteAndReport();
        // The scan is always reported. Moving on waits while the scan dialog is showing.
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        onNext();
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
    protected void onProceed() {
        // pending is only set when an interstitial or video ad was exposed early.
        if (extraBean != null && pending) {
            extraBean.setShowWay(ShowWay.DEFAULT);
        }

        MindClearFragment.recordCleanTime(133);
        String extra1 = String.format("%1$.1f", getIntent().getFloatExtra(ShowWay.EXTRA_FLOAT, 5.3f));
        String extra2 = String.valueOf(getIntent().getIntExtra(ShowWay.EXTRA_INT, 5));
        Intent intent = new Intent(InitApp.getAppContext(), QuickCleanActivity.class);
        intent.putExtra("clean_type", 48);
        intent.putExtra("scan_size", 0);
        intent.putExtra("clean_extra_data", new String[]{extra1, extra2});
        intent.putExtra("clean_is_direct_in", cleanDirectIn);
        intent.putExtra("extra_data", extraBean);
        startActivity(intent);
        finish();
    }

    @Override
    public void getDataSuccess(List<CommonCleanBean> cleanBeans) {
        // The adapter holds the same list, so the state changes in animateNextItem appear after
        // notifyItemChanged.
        cleanItems = cleanBeans;
        adapter.setItems(cleanBeans);

        updateRecyclerHeight();
        // The scan, animation and progress timer start only from onPermissionAccept.
        PermissionUtil.requestPermissions(this, 0, 19, this);
    }


    private void updateProgress(Long aLong) throws Exception {
        // For example, 1234 ms elapsed shows 24%.
        float ratio = Math.min(1f, Math.abs((float) (System.currentTimeMillis() - progressStartTime)) / scanDuration);
        if (mTvDesc != null) {
            SpanUtils
                    .with(mTvDesc)
                    .append(String.format("%1$1d", (int) (ratio * 100)))
                    .setFontSize(DensityUtils.sp2px(36.0F))
                    .append("%")
                    .setFontSize(DensityUtils.sp2px(18.0F))
                    .create();
        }
    }

    @Override
    public void onPermissionAccept() {
        // The ad is requested first so that its load time overlaps the scan animation.
        requestAdByQuickScene();
        progressStartTime = System.currentTimeMillis();
        initPagAnimation();
        animateNextItem();
        mPAGView.play();
        // Ticks every 100 ms from the start. The subscription is kept in disposables.
        disposables.add(RxTimer.interval(0L, 100L, TimeUnit.MILLISECONDS).subscribe(this::updateProgress));
    }

    @Override
    public int getPermissionBefore() {
        if (extraBean == null) {
            // With no extra data, 0 is returned.
            return 0;
        }
        return extraBean.getRequestPermissionBefore();
    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return null;
    }

    private void setStatusBar() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_3470F7));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPAGView != null && mPAGView.isPlaying()) {
            mPAGView.stop();
        }
    }
}
