/*
 * An Android screen plays a PAG animation while a size counts down from the "intent_extra" value,
 * then hands off to QuickCleanActivity. onCreate binds the views, registers with EventBus and
 * loads the animation, but playback and the tag color fades start only once PermissionUtil calls
 * onPermissionAccept. Ads come through CleanAdUtils for non-guide notices and through AdEvent for
 * guide notices. For advance-exposure ads of certain types, scheduleEarlyFinish stops the
 * animation no sooner than 2 s after startTime and sets pending. When the animation ends, the scan
 * is reported and onNext runs unless a scan dialog is showing; onProceed starts QuickCleanActivity
 * and finishes.
 */
package dramerix.a.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.a.quick.QuickCleanActivity;
import app.quick.base.ui.CleanBaseActivity;
import app.fragment.MindClearFragment;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.utils.CleanAdUtils;
import app.utils.EmptyAdListener;
import app.utils.SceneReporter;
import app.utils.UnlockFeatureHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.AdSceneMapper.AdSceneUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.PermissionCallback;
import com.obrinex.fraud.utils.PermissionUtil;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.widget.TagTextView;
import com.dalrevex.clearmaster.model.event.AdEvent;
import com.dalrevex.clearmaster.utils.DbFileUtils;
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

public class CleanRubbishInnerActivity extends CleanBaseActivity implements AdMarker, ResultMarker, PermissionCallback {

    private static final String LOG_TAG = CleanRubbishInnerActivity.class.getSimpleName();
    @BindView(R.id.app_back)
    ImageView mAppBack;
    @BindView(R.id.anim_view)
    PAGView mPAGView;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;
    @BindView(R.id.tagTextView)
    TagTextView mTagTextView;
    @BindView(R.id.status_bar_holder)
    View statusBarHolder;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Read from the "intent_extra" string in initView. It is the starting size for updateProgress,
     * and onProceed forwards it as the only element of clean_extra_data.
     */
    private String intentExtra;
    /**
     * Set in onCreate before onProceed records a new clean time for type 113, so it reflects only
     * earlier cleans; it is forwarded as clean_is_direct_in.
     */
    private boolean cleanDirectIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_rubbish_inner);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initStatusBar();
        initView();
        cleanDirectIn = MindClearFragment.isTypeCleanedRecently(113);
        // When an unlock is required for type 101, the current time is stored as its last
        // unlock-ad run time.
        if (UnlockFeatureHelper.isUnlockRequired(101)) {
            PreferenceUtils.setLastRunUnlockAdTime(101, System.currentTimeMillis());
        }
    }

    /**
     * 监听广告事件
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(final AdEvent adEvent) {
        // Only notices whose type contains "guide" are handled here; non-guide notices get their
        // early finish from the ad callback in initView.
        if (extraBean != null && !StringUtils2.isNullOrEmpty(extraBean.getNoticeType()) && extraBean.getNoticeType()
            .contains("guide")) {
            if (adEvent.adConfigBean != null && adEvent.adConfigBean.isAdAdvanceExposure()) {
                int typeCode = SceneReporter.getTypeCode(getCleanType());
                // All three branches do the same thing: state 1 with ad type 3, 5 or 2 in the ad
                // scene mapped from this screen's clean type schedules an early finish.
                if (adEvent.state == 1 && adEvent.adType == 3 && adEvent.adScene == AdSceneUtils.getAdScene(typeCode)) {
                    scheduleEarlyFinish();
                } else if (adEvent.state == 1 && adEvent.adType == 5 && adEvent.adScene == AdSceneUtils.getAdScene(typeCode)) {
                    scheduleEarlyFinish();
                } else if (adEvent.state == 1 && adEvent.adType == 2 && adEvent.adScene == AdSceneUtils.getAdScene(typeCode)) {
                    scheduleEarlyFinish();
                }
            } else {
                LogUtils2.logError(LOG_TAG, "animation not need finish early");
            }
        }
    }

    @Override
    public void initView() {
        updateCleanTypeAndReport(26);
        if (extraBean == null || StringUtils2.isNullOrEmpty(extraBean.getNoticeType()) || !extraBean.getNoticeType()
            .contains("guide")) {
            //非引导类通知栏
            CleanAdUtils.requestAdByQuickScene(this, 1, extraBean, new EmptyAdListener() {
                @Override
                public void onAdComplete(boolean isSuccess, List<YoYoAd> yoYoAdList, SdkInfo sdkCodeInfo,
                    String unitId, long lastRequestDuration, String desc,
                    CleanAdConfigBean cleanAdConfigBean, int requestType) {
                    // When interrupted, the ad result is used only for reporting. The notice is
                    // reported if this activity is not running or is not the focused activity.
                    if (interrupted) {
                        Activity focusActivity = ActivityManager.getInstance().getFocusActivity();
                        boolean isRunning = ActivityManager.getInstance().isRunning(CleanRubbishInnerActivity.class);
                        LogUtils2.logError(LOG_TAG,
                            "report_clean isRunning=" + isRunning + ", focusActivity = " + focusActivity);
                        if (!isRunning || focusActivity == null || !(focusActivity instanceof CleanRubbishInnerActivity)) {
                            reportNoticeShown();
                        }
                    } else {
                        // Unlike the event path, only ad types 3 and 5 trigger an early finish
                        // here, and only for a successful load with advance exposure.
                        if (isSuccess && cleanAdConfigBean != null && cleanAdConfigBean.isAdAdvanceExposure()
                            && (cleanAdConfigBean.getAdType() == 3
                            || cleanAdConfigBean.getAdType() == 5)) {
                            scheduleEarlyFinish();
                        }
                    }
                }

                @Override
                public boolean isCacheEnabled() {
                    // Cached ads are allowed only when interrupted.
                    return interrupted;
                }
            });
        }
        // updateProgress parses this with Long.parseLong on every frame, so it must be a decimal
        // long or null.
        intentExtra = getIntent().getStringExtra("intent_extra");
        mAppBack.setOnClickListener(this::onBackClick);
        initAnimation();
    }

    private void onBackClick(View v) {
        // The on-screen back arrow passes 1 and the hardware back key passes 2, both with clean
        // type 26.
        showNoticeAndReport(1, 26);
    }

    //距页面开始不足2秒时，补足2秒后再提前结束动画
    private void scheduleEarlyFinish() {
        // The early finish waits until at least 2 s after startTime. For example, 500 ms
        // elapsed gives a 1500 ms delay, and 2500 ms elapsed gives no delay.
        long elapsed = Math.abs(System.currentTimeMillis() - startTime);
        // Each timer is added to disposables.
        disposables.add(RxTimer.delay(elapsed > 2000L ? 0L : 2000L - elapsed).subscribe(this::finishAnimationEarly));
    }

    //提前结束动画
    private void finishAnimationEarly(Long aLong) throws Exception {
        // Nothing happens if the animation already ended. Otherwise pending is set, and onProceed
        // later uses it to switch the show way to NORMAL.
        if (!isAnimEnd()) {
            Logger.log(LOG_TAG, "report_clean_finish 插屏/视频 ad 提前曝光");
            pending = true;
            if (mPAGView != null) {
                mPAGView.stop();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showNoticeAndReport(2, 26);
            // Returning true consumes the back key, so the default back handling does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //使用animation 进行展示进度文字
    private void initAnimation() {
        if (mPAGView == null) {
            return;
        }
        mPAGView.setComposition(PAGFile.Load(getAssets(), "clean_rubbish_inner_animation.pag"));
        // updateProgress runs on every rendered frame.
        mPAGView.addPAGFlushListener(this::updateProgress);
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
        // The animation is loaded but not played here; onPermissionAccept calls play.
        PermissionUtil.requestPermissions(this, 0, 9, this);
    }

    private void updateProgress() {
        // The progress runs from 0 to 1, so the shown size falls from the full value to 0.
        double completeProgress = mPAGView.getProgress();
        // A missing size, or one of zero or below, leaves the text as it was.
        if (intentExtra != null && Long.parseLong(intentExtra) > 0) {
            // The remaining size is the full size times (1 - progress). For example, "1000000" at
            // progress 0.25 gives 750000, which is then split into a number and a unit.
            long initSize = (long) ((float) Long.parseLong(intentExtra) * (float) (1 - completeProgress));
            mTvProgress.setText(DbFileUtils.formatSizeNumberAdaptive(initSize));
            mTvUnit.setText(DbFileUtils.formatSizeUnitAdaptive(initSize));
        }
    }

    private void onAnimationFinished() {
        Logger.log(LOG_TAG, "report_clean_finish animationEnd");
        scanCompleteAndReport();
        // While a scan dialog is showing, onNext is not called from here.
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        onNext();
    }

    /**
     * Set in onPause, so onResume can tell a return to the screen apart from the first resume.
     */
    Boolean isPaused = false;

    @Override
    public void onResume() {
        super.onResume();
        if (isPaused) {
            isPaused = false;
            // Runs only on a resume that follows a pause, such as coming back from the settings
            // screen.
            PermissionUtil.onReturnFromSettings(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    /**
     * 以下为权限实现
     *
     */
    @Override
    public void onPermissionAccept() {
        if (mPAGView != null) {
            mPAGView.play();
        }
        // The color fades start together with playback.
        startColorAnimation();
    }

    @Override
    public int getPermissionBefore() {
        // Without extra data, 0 is returned.
        if (extraBean == null) {
            return 0;
        }
        return extraBean.getRequestPermissionBefore();
    }

    //以下蒙版颜色
    private void startColorAnimation() {
        // PAGView reports its duration in microseconds; dividing by 1000 gives milliseconds.
        long duration = mPAGView.duration() / 1000; //ms
        int startColor2 = getResources().getColor(R.color.color_FD746C);
        int endColor2 = getResources().getColor(R.color.color_FF9068);
        int startColor3 = getResources().getColor(R.color.color_11998E);
        int endColor3 = getResources().getColor(R.color.color_38EF7D);
        int startColor4 = getResources().getColor(R.color.color_56AB22);
        int endColor4 = getResources().getColor(R.color.color_3CD15D);
        // After 3 s, animateTagText receives the color3 and color4 pairs. It gets them through its
        // startColor2/endColor2 and startColor3/endColor3 parameters.
        disposables.add(
            RxTimer.delay(3000).subscribe(delayTime -> animateTagText(duration, 3000, startColor3, endColor3,
                startColor4, endColor4, delayTime)));
    }

    private void animateTagText(long duration, long completeDelay, int startColor2, int endColor2, int startColor3,
        int endColor3, Long delayTime) throws Exception {
        // The time left after the 3 s delay is split into two equal fades. For example, 9000 ms of
        // animation gives remain 6000: the first fade runs for 3000 ms, and the second starts 3000
        // ms later and also lasts 3000 ms.
        long remain = duration - completeDelay;
        mTagTextView.animateColors((int) (remain / 2), startColor2, endColor2);
        disposables.add(
            RxTimer.delay(remain / 2).subscribe(mDelayTime -> setTagProgress(remain, startColor3, endColor3, mDelayTime)));
    }

    private void setTagProgress(long remain, int startColor3, int endColor3, Long delayTime) throws Exception {
        mTagTextView.animateColors((int) (remain / 2), startColor3, endColor3);
    }

    private void initStatusBar() {
        // The status bar gets a solid color on M and below and color 0 above M, with dark icons in
        // both cases.
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? getResources().getColor(R.color.color_EB3B3B) : 0);
        BarUtils.setStatusBarLightMode(this, true);
        // The holder is never shorter than min_status_bar_height, even if the reported status bar
        // height is smaller.
        int barHeight = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        ViewGroup.LayoutParams params = statusBarHolder.getLayoutParams();
        params.height = barHeight;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The animation is stopped and cleared only if it is still playing.
        if (mPAGView != null && mPAGView.isPlaying()) {
            mPAGView.stop();
            mPAGView.clearAnimation();
        }
        mPAGView = null;
        // Matches the register call in onCreate, so no more AdEvent posts reach this activity.
        EventBus.getDefault().unregister(this);
        mAppBack = null;
        mTagTextView = null;
        mTvDesc = null;
        mTvProgress = null;
        mTvUnit = null;
        statusBarHolder = null;
        extraBean = null;
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    public static void start(Context context) {
        // "" is passed as the launch intent.
        start(context, "");
    }

    public static void start(Context context, String launchIntent) {
        // source is null here, so "intent_extra" is empty and updateProgress leaves the text as it
        // is; launchIntent goes to "finishDeepLink".
        CleanRubbishInnerActivity.start(context, 26, null, launchIntent, "", null);
    }

    public static void start(Context context, int type, String source, String intentExtra, String extraStartId, CleanExtraBean extraBean) {
        Intent intent = new Intent(context, CleanRubbishInnerActivity.class);
        // NEW_TASK lets callers start the screen from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("clean_type", type);
        // The source argument is stored under "intent_extra", and the parameter named intentExtra
        // is stored under "finishDeepLink".
        intent.putExtra("intent_extra", source);
        intent.putExtra("finishDeepLink", intentExtra);
        intent.putExtra("notification_bean_id", extraStartId);
        intent.putExtra("extra_data", extraBean);
        context.startActivity(intent);
    }

    @Override
    protected void onProceed() {
        // pending is set only by an early finish that stopped the animation.
        if (extraBean != null && pending) {
            extraBean.setShowWay(ShowWay.NORMAL);
        }
        MindClearFragment.recordCleanTime(113);
        // The array always has one element, which is null when no size was passed.
        String[] sizeArray = new String[]{intentExtra};
        Intent intent = new Intent(InitApp.getAppContext(), QuickCleanActivity.class);
        intent.putExtra("clean_type", 26);
        intent.putExtra("scan_size", 0);
        intent.putExtra("clean_extra_data", sizeArray);
        intent.putExtra("clean_is_direct_in", cleanDirectIn);
        intent.putExtra("extra_data", extraBean);
        startActivity(intent);
        // Finishing keeps this screen out of the back stack behind QuickCleanActivity.
        finish();
    }
}
