package dramerix.a.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.yoctsxi.axkc.R;

import dramerix.a.quick.QuickCleanActivity;
import app.quick.base.ui.CleanBaseActivity;
import app.fragment.MindClearFragment;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.utils.CleanAdUtils;
import app.utils.SceneReporter;
import app.utils.UnlockFeatureHelper;
import app.utils.EmptyAdListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.AdSceneMapper.AdSceneUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.RandomUtils;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.PermissionUtil;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.PermissionCallback;
import com.dalrevex.clearmaster.model.event.AdEvent;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.StringUtils2;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * Runs one main PAG animation above three bottom ones. When the main animation ends, or is cut
 * short after an ad event, it hands off to QuickCleanActivity with clean type 38. Playback waits
 * for the permission callback.
 */
public class FragmentArrangeInnerActivity extends CleanBaseActivity implements AdMarker, ResultMarker, PermissionCallback {

    private static final String LOG_TAG = FragmentArrangeInnerActivity.class.getSimpleName();
    private boolean isDirectIn;
    @BindView(R.id.app_back)
    ImageView mIvBack;
    @BindView(R.id.status_bar_holder)
    View statusBarHolder;
    @BindView(R.id.anim_view)
    PAGView mPAGView;
    @BindView(R.id.anim_view1)
    PAGView mPAGViewBottom1;
    @BindView(R.id.anim_view2)
    PAGView mPAGViewBottom2;
    @BindView(R.id.anim_view3)
    PAGView mPAGViewBottom3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    Boolean wasPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_arrange_inner);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initStatusBar();
        initView();
        // Read here, before onProceed calls recordCleanTime(123), so the value reflects earlier
        // runs and not this one.
        isDirectIn = MindClearFragment.isTypeCleanedRecently(123);

        if (UnlockFeatureHelper.isUnlockRequired(101)) {
            PreferenceUtils.setLastRunUnlockAdTime(101, System.currentTimeMillis());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent event) {
        // Only guide notices finish the animation early
        if (extraBean == null || StringUtils2.isNullOrEmpty(extraBean.getNoticeType()) || !extraBean.getNoticeType().contains("guide")) {
            return;
        }
        // Only ads flagged for advance exposure can shorten the animation; otherwise it plays to
        // its end.
        if (event.adConfigBean == null || !event.adConfigBean.isAdAdvanceExposure()) {
            LogUtils2.logError(LOG_TAG, "animation not need finish early");
            return;
        }
        int cleanType = SceneReporter.getTypeCode(getCleanType());

        // State 1 for ad types 3, 5 and 2 in this clean type's scene triggers an early finish.
        // Every other combination is ignored.
        if (event.state == 1
                && event.adType == 3
                && event.adScene == AdSceneUtils.getSceneCode(cleanType)) {
            finishEarly();
        } else if (event.state == 1
                && event.adType == 5
                && event.adScene == AdSceneUtils.getSceneCode(cleanType)) {
            finishEarly();
        } else if (event.state == 1 && event.adType == 2
                && event.adScene == AdSceneUtils.getSceneCode(cleanType)
        ) {
            finishEarly();
        }

    }

    @Override
    public void initView() {
        updateCleanTypeAndReport(38);
        // The ad is requested here only for non-guide notices. Guide notices take the AdEvent path
        // instead, since onAdEvent returns early for non-guide ones.
        if (extraBean == null || StringUtils2.isNullOrEmpty(extraBean.getNoticeType()) || !extraBean.getNoticeType().contains("guide")) {
            CleanAdUtils.requestAdByQuickScene(this, 11, extraBean, new EmptyAdListener() {
                @Override
                public boolean isCacheEnabled() {
                    return interrupted;
                }

                @Override
                public void onAdComplete(boolean isLoadSuccess, List<YoYoAd> list, SdkInfo sdkInfo, String place, long id, String from, CleanAdConfigBean adConfigBean, int showAdType) {
                    // Once interrupted, the only action is to report the notice as shown, and only
                    // when this activity is no longer running or focused.
                    if (interrupted) {
                        Activity activity = ActivityManager.getInstance().getFocusActivity();
                        boolean isRunning = ActivityManager.getInstance().isRunning(FragmentArrangeInnerActivity.class);
                        LogUtils2.logError(LOG_TAG, "report_clean isRunning=" + isRunning + ", focusActivity = " + activity);
                        if (!isRunning || activity == null
                                || !(activity instanceof FragmentArrangeInnerActivity)) {
                            reportNoticeShown();
                        }
                    } else if (isLoadSuccess && adConfigBean != null && adConfigBean.isAdAdvanceExposure()
                            && (adConfigBean.getAdType() == 3
                            || adConfigBean.getAdType() == 5)) {
                        finishEarly();
                    }
                }
            });
        }

        mIvBack.setOnClickListener(this::onBackClick);
        initAnimations();
    }

    private void onBackClick(View view) {
        showNoticeAndReport(1, 38);
    }

    /**
     * Keeps at least 2000 ms after startTime before stopping. With 500 ms elapsed it waits 1500
     * ms; with 2500 ms elapsed it waits 0. The timer is held in disposables with the others.
     */
    private void finishEarly() {
        long difference = Math.abs(System.currentTimeMillis() - startTime);
        disposables.add(RxTimer.delay(difference > 2000 ? 0 : 2000 - difference).subscribe(
                this::onDelayFinished
        ));
    }

    private void onDelayFinished(Long aLong) throws Exception {
        // If the animation already ended, the normal path has run and there is nothing to cut
        // short.
        if (isAnimEnd()) {
            return;
        }
        Logger.log(LOG_TAG, "report_clean_finish 插屏/视频 ad 提前曝光");
        // Read by onProceed to switch the show way to DEFAULT after an early finish.
        pending = true;
        if (mPAGView != null) {
            mPAGView.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true keeps the default back handling from finishing the activity. The back key
        // reports source 2; the on-screen button reports 1.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showNoticeAndReport(2, 38);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initAnimations() {
        // 加载动画文件
        PAGFile pagFile = PAGFile.Load(getAssets(), "fragment_arrange_inner_animation.pag");
        mPAGView.setComposition(pagFile);
        // 进度更新刷新
        mPAGView.addPAGFlushListener(new PAGView.PAGFlushListener() {
            @Override
            public void onFlush() {
                double progress = mPAGView.getProgress();

            }
        });
        // Only the main view has listeners, so only its end drives the flow; the bottom views
        // never do.
        mPAGView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {
            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                onAnimationFinished();
            }

            @Override
            public void onAnimationCancel(PAGView pagView) {
            }

            @Override
            public void onAnimationRepeat(PAGView pagView) {
            }
        });

        PAGFile pagFile1 = PAGFile.Load(getAssets(), "fragment_arrange_bottom1_inner_animation.pag");
        PAGFile pagFile2 = PAGFile.Load(getAssets(), "fragment_arrange_bottom2_inner_animation.pag");
        PAGFile pagFile3 = PAGFile.Load(getAssets(), "fragment_arrange_bottom3_inner_animation.pag");

        mPAGViewBottom1.setComposition(pagFile1);
        mPAGViewBottom2.setComposition(pagFile2);
        mPAGViewBottom3.setComposition(pagFile3);
        // Comes after all compositions are set, because onPermissionAccept plays all four views.
        PermissionUtil.requestPermissions(this, 0, 9, this);
    }

    private void onAnimationFinished() {
        Logger.log(LOG_TAG, "report_clean_finish animationEnd");
        // The scan is reported complete even when the dialog holds back onNext.
        scanCompleteAndReport();
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        onNext();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The first resume after onCreate is skipped. Any later resume that follows a pause counts
        // as returning from settings, whatever caused the pause.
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
        mPAGView.play();
        mPAGViewBottom1.play();
        mPAGViewBottom2.play();
        mPAGViewBottom3.play();
    }


    @Override
    public int getPermissionBefore() {
        // With no extra data, 0 is returned.
        return extraBean == null ? 0 : extraBean.getRequestPermissionBefore();
    }

    private void initStatusBar() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_2C4272));
        BarUtils.setStatusBarLightMode(this, false);
        int statusBarHeight = BarUtils.getStatusBarHeight();
        // The height never drops below min_status_bar_height, even if BarUtils reports less.
        statusBarHeight = Math.max(statusBarHeight, getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        statusBarHolder.getLayoutParams().height = statusBarHeight;
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        // Views that are not playing are left untouched.
        if (mPAGView != null && mPAGView.isPlaying()) {
            mPAGView.stop();
            mPAGView.clearAnimation();
        }
        if (mPAGViewBottom1 != null && mPAGViewBottom1.isPlaying()) {
            mPAGViewBottom1.stop();
            mPAGViewBottom1.clearAnimation();
        }
        if (mPAGViewBottom2 != null && mPAGViewBottom2.isPlaying()) {
            mPAGViewBottom2.stop();
            mPAGViewBottom2.clearAnimation();
        }
        if (mPAGViewBottom3 != null && mPAGViewBottom3.isPlaying()) {
            mPAGViewBottom3.stop();
            mPAGViewBottom3.clearAnimation();
        }
        EventBus.getDefault().unregister(this);
    }

    public static void start(Context context, int maxDelay, int minDelay, String finishDeeplink, String notifiyBeanId, CleanExtraBean extraBean) {
        Intent o = new Intent(context, FragmentArrangeInnerActivity.class);
        // Needed so callers can start this activity from a non-activity context.
        o.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        o.putExtra(ShowWay.EXTRA_MAX_DELAY, maxDelay);
        o.putExtra(ShowWay.EXTRA_MIN_DELAY, minDelay);
        o.putExtra("finishDeepLink", finishDeeplink);
        o.putExtra("notification_bean_id", notifiyBeanId);
        o.putExtra("extra_data", extraBean);
        context.startActivity(o);
    }

    @Override
    protected void onProceed() {
        // Only after an early finish; see onDelayFinished.
        if (extraBean != null && pending) {
            extraBean.setShowWay(ShowWay.DEFAULT);
        }
        MindClearFragment.recordCleanTime(123);
        // Defaults of 3000 and 1000 apply when the extras are absent.
        int max = getIntent().getIntExtra(ShowWay.EXTRA_MAX_DELAY, 3000);
        int min = getIntent().getIntExtra(ShowWay.EXTRA_MIN_DELAY, 1000);
        int num2 = RandomUtils.randomInt(min, max);
        int num1 = RandomUtils.randomInt(5, 20);

        // Passed as strings in this order: the delay-range value first, then the 5–20 value.
        String[] arguments = {String.valueOf(num2), String.valueOf(num1)};
        Intent o = new Intent(InitApp.getAppContext(), QuickCleanActivity.class);
        o.putExtra("clean_type", 38);
        o.putExtra("scan_size", 0);
        o.putExtra("clean_extra_data", arguments);
        o.putExtra("clean_is_direct_in", isDirectIn);
        o.putExtra("extra_data", extraBean);
        startActivity(o);
        // Finishes so QuickCleanActivity replaces this screen.
        finish();
    }
}
