/*
 * Runs a timed, animated Wi‑Fi check screen and then hands off to QuickCleanActivity. onCreate
 * must build the adapter in initView before the presenter loads items, because getDataSuccess
 * fills that adapter and then asks for permissions. Once permission is accepted, a PAG animation
 * and a chain of one-second per-item animations run together, and the end of the PAG animation
 * calls onCleanFinished. An ad may be requested in parallel; for ad types 3 and 5 its callback can
 * end the screen early, but only after at least two seconds since startTime. onProceed builds the
 * launch intent and finishes this screen.
 */
package dramerix.a.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.Presenter.NetworkCheckPresenter;
import dramerix.a.quick.QuickCleanActivity;
import app.quick.base.ui.CleanBaseActivity;
import cleaner.adapter.WifiCleanAdapter;
import app.contract.clean.CleanCallback;
import app.fragment.MindClearFragment;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.utils.CleanAdUtils;
import app.utils.EmptyAdListener;
import app.utils.UnlockFeatureHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.android.material.animation.AnimationUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.bean.CommonCleanBean;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.PermissionCallback;
import com.obrinex.fraud.utils.PermissionUtil;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.uber.autodispose.AutoDisposeConverter;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.StringUtils2;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;

import java.util.ArrayList;
import java.util.List;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class SafeWifiInnerActivity extends CleanBaseActivity implements CleanCallback, AdMarker, ResultMarker, PermissionCallback {
    private static final String TAG = "SafeWifiInnerActivity";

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

    private NetworkCheckPresenter presenter;
    private WifiCleanAdapter adapter;
    /**
     * Main-thread handler; the item and PAG animation callbacks are driven by the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Index of the check item currently animating; advanced only in the animator end callback.
     */
    private int currentIndex;
    private boolean directIn;
    private List<CommonCleanBean> cleanItems = new ArrayList<>();
    /**
     * Set in onPause so the next onResume can tell it is a return, for example from a settings
     * screen, rather than the first start.
     */
    Boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_wifi_inner);
        ButterKnife.bind(this);
        setStatusBar();
        initView();
        // The presenter must exist before loadCheckItems uses it, and initView above has already
        // created the adapter that getDataSuccess fills.
        createPresenter();
        loadCheckItems();

        directIn = MindClearFragment.isTypeCleanedRecently(120);
        if (UnlockFeatureHelper.isUnlockRequired(112)) {
            PreferenceUtils.setLastRunUnlockAdTime(112, System.currentTimeMillis());
        }
        LogUtils.d("DevLog", "class2 = SafeWifiInnerActivity ,method = onCreate ");
    }

    private void loadCheckItems() {
        // Passes 3000L to the presenter's item loading.
        presenter.loadCheckItems(3000L);
    }

    private void createPresenter() {
        presenter = new NetworkCheckPresenter(this, this);
    }

    @Override
    public void initView() {
        updateCleanTypeAndReport(32);
        // Requests an ad unless the notice type contains "guide"; a null extraBean or an empty
        // notice type also leads to a request.
        if (extraBean == null || StringUtils2.isNullOrEmpty(extraBean.getNoticeType()) || !extraBean.getNoticeType().contains("guide")) {
            LogUtils.d("DevLog", "class2 = XXX.a.activity.SafeWifiInnerActivity ,method =  requestAdByQuickScene");
            CleanAdUtils.requestAdByQuickScene(this, 16, extraBean, new EmptyAdListener() {
                @Override
                public boolean isCacheEnabled() {
                    return SafeWifiInnerActivity.this.interrupted;
                }

                @Override
                public void onAdComplete(boolean isSuccess, List<YoYoAd> nativeAds, SdkInfo sdkInfo, String source, long responseTimestamp, String type, CleanAdConfigBean adConfig, int adSplaceId) {
                    // When the flow was interrupted, the result is only used for reporting, and
                    // the notice is reported only if this activity is no longer running or not in
                    // focus.
                    if (SafeWifiInnerActivity.this.interrupted) {
                        Activity activity = ActivityManager.getInstance().getFocusActivity();
                        boolean isRunning = ActivityManager.getInstance().isRunning(SafeWifiInnerActivity.class);
                        LogUtils2.logError(TAG, "report_clean" + " isRunning=" + isRunning + ", focusActivity = " + activity);
                        if (!isRunning || activity == null || !(activity instanceof SafeWifiInnerActivity)) {
                            SafeWifiInnerActivity.this.reportNoticeShown();
                        }
                    } else {
                        if (isSuccess && adConfig != null && adConfig.isAdAdvanceExposure()) {
                            if (adConfig.getAdType() == 3 || adConfig.getAdType() == 5) {
                                // Finish early only once at least 2 seconds have passed since start
                                long elapsed = Math.abs(System.currentTimeMillis() - startTime);
                                // Example: if the ad arrives 500 ms after startTime, the delay is
                                // 1500 ms; if it arrives after 2500 ms, the delay is 0. Adding the
                                // subscription to disposables ties its lifetime to that
                                // collection.
                                disposables.add(RxTimer.delay(elapsed > 2000L ? 0L : 2000L - elapsed).subscribe(this::onExposureDelayElapsed));
                            }
                        }
                    }
                }

                private void onExposureDelayElapsed(Long unit) throws Exception {
                    Logger.log(TAG, "report_clean_finish" + " \u63d2\u5c4f/\u89c6\u9891 ad \u63d0\u524d\u66dd\u5149");
                    // The isAnimEnd check keeps the finish from running twice if the PAG animation
                    // has already ended; pending later marks the hand-off as an advance exposure.
                    if (!isAnimEnd()) {
                        pending = true;
                        onCleanFinished();
                    }
                }
            });
        }
        mAppBack.setOnClickListener(this::onBackClicked);
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // The returned connection info is not stored or read here.
        wm.getConnectionInfo();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (mRecyclerView.getItemAnimator() != null) {
            // A zero change duration stops the item animator from cross-fading rows on every
            // notifyItemChanged state update.
            mRecyclerView.getItemAnimator().setChangeDuration(0L);
        }
        adapter = new WifiCleanAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    private void onBackClicked(View v) {
        // The argument 1 marks a toolbar back tap, and 2 below marks the hardware back key; both
        // pass clean type 32.
        showNoticeAndReport(1, 32);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showNoticeAndReport(2, 32);
            // Returning true consumes the back key, so the activity is not finished by default
            // handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void initAnimation() {
        mPAGView.addPAGFlushListener(this::updateProgressText);
        mPAGView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView paint) {
            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                // Guards against finishing twice when the early ad exposure path has already ended
                // the scan.
                if (!isAnimEnd()) {
                    onCleanFinished();
                }
            }

            @Override
            public void onAnimationCancel(PAGView pagView) {
            }

            @Override
            public void onAnimationRepeat(PAGView pagView) {
            }
        });
        // The PAG file is loaded from app assets through the application context.
        PAGFile pagFile = PAGFile.Load(InitApp.getAppContext().getAssets(), "safe_wifi_inner_animations.pag");
        mPAGView.setComposition(pagFile);
    }

    private void updateProgressText() {
        // Converts the 0–1 progress into a whole percentage, for example 0.456 becomes "45%".
        mTvDesc.setText(String.format("%d%%", (int) (mPAGView.getProgress() * 100)));
    }

    /**
     * The animator's values are not read; it acts as a 1000 ms timer per item. The item gets state
     * 1 at start and state 2 at end, then the next item begins. With three items the chain takes
     * about 3 seconds and stops once currentIndex reaches the list size.
     */
    private void animateNextItem() {
        if (cleanItems.size() > currentIndex) {
            CommonCleanBean item = cleanItems.get(currentIndex);
            item.setCurState(1);
            adapter.notifyItemChanged(currentIndex);
            // Each step starts from the previous item's percentage so the ranges chain without
            // overlap; the first starts at 0.
            float start = currentIndex == 0 ? 0 : cleanItems.get(currentIndex - 1).getPercentage();
            ValueAnimator animator = ValueAnimator.ofFloat(start, item.getPercentage());
            animator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    item.setCurState(2);
                    adapter.notifyItemChanged(currentIndex);
                    currentIndex++;
                    animateNextItem();
                }
            });
            animator.setDuration(1000L);
            animator.start();
        }
    }

    private void onCleanFinished() {
        scanCompleteAndReport();
        // While a scan dialog is showing, only the completion report is sent and onNext is not
        // called.
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        onNext();
    }

    @Override
    protected void onProceed() {
        // pending is only set on the early ad exposure path, so only that path tags the show way
        // as an advance exposure.
        if (extraBean != null && pending) {
            extraBean.setShowWay(ShowWay.ADVANCE_EXPOSURE);
        }
        MindClearFragment.recordCleanTime(120);
        String[] infos = new String[1];
        // Math.random() * 31 + 10 lies in [10, 41), so the cast gives a whole number from 10 to
        // 40.
        infos[0] = String.valueOf((int) (Math.random() * 31.0 + 10.0));
        Intent cleanActivity = new Intent(InitApp.getAppContext(), QuickCleanActivity.class);
        cleanActivity.putExtra("clean_type", 32);
        cleanActivity.putExtra("scan_size", 0);
        cleanActivity.putExtra("clean_extra_data", infos);
        cleanActivity.putExtra("clean_is_direct_in", directIn);
        cleanActivity.putExtra("extra_data", extraBean);
        startActivity(cleanActivity);
        // Finishing removes this screen, so back navigation from the next screen does not return
        // here.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume after onCreate, paused is still false, so the settings return hook
        // runs only after a real pause.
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
    public void getDataSuccess(List<CommonCleanBean> itemList) {
        cleanItems = itemList;
        adapter.setItems(itemList);
        // The check items are set on the adapter before permissions are requested, so rows are
        // visible before the animation starts in onPermissionAccept.
        PermissionUtil.requestPermissions(this, 0, 19, this);
    }

    @Override
    public void onPermissionAccept() {
        initAnimation();
        animateNextItem();
        // initAnimation must run first so the flush and end listeners and the composition are
        // attached before play.
        mPAGView.play();
    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return null;
    }

    @Override
    public int getPermissionBefore() {
        // With no extra bean, the value is 0.
        if (extraBean == null) {
            return 0;
        }
        return extraBean.getRequestPermissionBefore();
    }

    private void setStatusBar() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_F1FBFF));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPAGView != null && mPAGView.isPlaying()) {
            mPAGView.stop();
        }
    }

    public static void start(Context context) {
        // The short overloads pass an empty deep link, an empty notification id and a null extra
        // bean.
        start(context, "");
    }

    public static void start(Context context, String deepLink) {
        start(context, deepLink, "", null);
    }

    public static void start(Context context, String deepLink, String notificationBeanId, CleanExtraBean bean) {
        Intent intent = new Intent(context, SafeWifiInnerActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context such
        // as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishDeepLink", deepLink);
        intent.putExtra("notification_bean_id", notificationBeanId);
        intent.putExtra("extra_data", bean);
        context.startActivity(intent);
    }
}
