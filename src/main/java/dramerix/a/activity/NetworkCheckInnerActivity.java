/*
 * Shows a network-check animation with a percentage label and then opens QuickCleanActivity with a
 * random result between 10 and 40. onCreate binds views with ButterKnife, then initView requests
 * an ad for non-"guide" notices and prepares the PAG animation. The animation plays only after
 * PermissionUtil reports permission accepted. It completes through onAnimationFinished. When an
 * interstitial, video or type-2 ad is exposed in advance, the flow instead stops the animation
 * after at least 2 seconds and sets the pending flag. onProceed reads pending to choose
 * ShowWay.DIRECT.
 */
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
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.quick.base.ui.CleanBaseActivity;
import app.fragment.MindClearFragment;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.utils.CleanAdUtils;
import app.utils.EmptyAdListener;
import app.utils.SceneReporter;
import app.utils.UnlockFeatureHelper;

import dramerix.a.quick.QuickCleanActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.AdSceneMapper.AdSceneUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.PermissionCallback;
import com.obrinex.fraud.utils.PermissionUtil;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.ScanDialogManager;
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
 * description : 网络检测分析
 */
public class NetworkCheckInnerActivity extends CleanBaseActivity implements AdMarker, ResultMarker, PermissionCallback {
    private static final String TAG = "NetworkCheckInnerActivity";
    @BindView(R.id.anim_view)
    PAGView mPAGView;
    @BindView(R.id.app_back)
    ImageView mAppBack;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean isDirectIn;

    /**
     * A boxed Boolean set to false, so unboxing in onResume cannot hit null. It becomes true on
     * every pause.
     */
    Boolean pendingResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_check_inner);
        // Binding must precede initView, which uses mAppBack and mPAGView.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setupStatusBar();
        initView();
        // Reads the recent-clean state under key 118 before onProceed records this run under the
        // same key.
        isDirectIn = MindClearFragment.isTypeCleanedRecently(118);

        // When unlock type 101 is required, entering this screen records the current time as that
        // type's last unlock-ad run.
        if (UnlockFeatureHelper.isUnlockRequired(101)) {
            PreferenceUtils.setLastRunUnlockAdTime(101, System.currentTimeMillis());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent adEvent) {
        // Responds only for "guide" notice types, for which initView requests no ad. The event
        // must have state 1, ad type 3, 5 or 2, and the scene mapped from the current clean type.
        if (extraBean != null && !StringUtils2.isNullOrEmpty(extraBean.getNoticeType()) && extraBean.getNoticeType().contains("guide")) {
            if (adEvent.adConfigBean != null && adEvent.adConfigBean.isAdAdvanceExposure()) {
                int type = SceneReporter.getTypeCode(getCleanType());
                if (adEvent.state == 1
                        && adEvent.adType == 3
                        && adEvent.adScene == AdSceneUtils.getAdScene(type)) {
                    scheduleEarlyFinish();
                } else if (adEvent.state == 1
                        && adEvent.adType == 5
                        && adEvent.adScene == AdSceneUtils.getAdScene(type)) {
                    scheduleEarlyFinish();
                } else if (adEvent.state == 1
                        && adEvent.adType == 2
                        && adEvent.adScene == AdSceneUtils.getAdScene(type)) {
                    scheduleEarlyFinish();
                }
            } else {
                LogUtils2.logError(TAG, "animation not need finish early");
            }
        }
    }

    @Override
    public void initView() {
        // Sets clean type 28, the code reused by both back paths and by the clean_type extra.
        updateCleanTypeAndReport(28);
        if (extraBean == null || StringUtils2.isNullOrEmpty(extraBean.getNoticeType()) || !extraBean.getNoticeType().contains("guide")) {
            CleanAdUtils.requestAdByQuickScene(this, 11, extraBean, new EmptyAdListener() {
                @Override
                public void onAdComplete(boolean success, List<YoYoAd> adList, SdkInfo sdkInfo, String clientAdSourceId, long appAdId, String adReqId, CleanAdConfigBean adConfigBean, int adSourceTypeNum) {
                    // While interrupted, a completed ad is reported as shown unless this activity
                    // is itself running and focused.
                    if (interrupted) {
                        Activity activity = ActivityManager.getInstance().getFocusActivity();
                        boolean isRunning = ActivityManager.getInstance().isRunning(NetworkCheckInnerActivity.class);
                        LogUtils2.logError(TAG, "report_clean isRunning=" + isRunning + ", focusActivity = " + activity);
                        if (!isRunning || activity == null ||
                                !(activity instanceof NetworkCheckInnerActivity)) {
                            reportNoticeShown();
                        }
                    } else {
                        if (success) {
                            // Only advance-exposure ads of type 3 or 5 shorten the check. Other
                            // successful loads wait for the animation to end.
                            if (adConfigBean != null && adConfigBean.isAdAdvanceExposure() && (adConfigBean.getAdType() == 3 || adConfigBean.getAdType() == 5)) {
                                scheduleEarlyFinish();
                            }
                        }
                    }
                }

                @Override
                public boolean isCacheEnabled() {
                    return interrupted;
                }
            });
        }

        mAppBack.setOnClickListener(this::onBackClick);
        playAnimation();
    }

    private void onBackClick(View view) {
        showNoticeAndReport(1, 28);
    }

    /**
     * Waits until 2 seconds after startTime: 800 ms elapsed gives a 1200 ms delay, and anything
     * over 2000 ms gives none.
     */
    private void scheduleEarlyFinish() {
        // finish no earlier than 2 seconds after the start time
        long duration = Math.abs(System.currentTimeMillis() - startTime);
        disposables.add(RxTimer.delay(duration > 2 * 1000L ? 0L : (2 * 1000L - duration)).subscribe(this::onDelayFinish));
    }

    /**
     * Unlike a normal end, this path marks pending and stops the view rather than calling
     * onAnimationFinished itself. It does nothing once the animation has ended.
     */
    private void onDelayFinish(Long aLong) throws Exception {
        if (!isAnimEnd()) {
            Logger.logInfo(TAG, "report_clean_finish 插屏/视频 ad 提前曝光");
            pending = true;
            if (mPAGView != null) {
                mPAGView.stop();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and reported with first argument 2, while the toolbar
        // button uses 1. Both use clean type 28.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showNoticeAndReport(2, 28);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void playAnimation() {
        PAGFile file = PAGFile.Load(getAssets(), "network_check_inner_animation.pag");
        mPAGView.setComposition(file);
        mPAGView.addPAGFlushListener(new PAGView.PAGFlushListener() {
            @Override
            public void onFlush() {
                double progress = mPAGView.getProgress();
                // Progress from 0 to 1 becomes a rounded percent with a literal sign: 0.5 shows as
                // "50%".
                mTvProgress.setText(String.format("%1$1.0f%%", progress * 100.0));
            }
        });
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
        // The view is prepared here, but play() is called only from onPermissionAccept, so a
        // refused permission leaves the animation idle.
        PermissionUtil.requestPermissions(this, 0, 9, this);
    }

    /**
     * Reports completion and then advances, unless a scan dialog is showing, in which case onNext
     * is not called from here.
     */
    private void onAnimationFinished() {
        Logger.logInfo(TAG, "report_clean_finish animationEnd");
        scanCompleteAndReport();
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        onNext();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume. After any pause, returning to the screen lets
        // PermissionUtil re-check the outcome from the settings screen.
        if (pendingResume) {
            pendingResume = false;
            PermissionUtil.onReturnFromSettings(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pendingResume = true;
    }

    @Override
    public void onPermissionAccept() {
        mPAGView.play();
    }

    @Override
    public int getPermissionBefore() {
        if (extraBean == null) {
            return 0;
        }
        return extraBean.getRequestPermissionBefore();
    }

    private void setupStatusBar() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_F1FBFF));
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is stopped only if it is still playing. Unlike NetWorkPowerActivity, the field
        // is not nulled.
        if (mPAGView != null && mPAGView.isPlaying()) {
            mPAGView.stop();
            mPAGView.clearAnimation();
        }
        EventBus.getDefault().unregister(this);
    }

    public static void start(Context context) {
        start(context, "");
    }

    /**
     * The short overloads pass an empty deep link, an empty notification id and no extra bean.
     */
    public static void start(Context context, String fromDeepLink) {
        start(context, fromDeepLink, "", null);
    }

    public static void start(Context context, String fromDeepLink, String notificationId, CleanExtraBean cleanExtraBean) {
        Intent intent = new Intent(context, NetworkCheckInnerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishDeepLink", fromDeepLink);
        intent.putExtra("notification_bean_id", notificationId);
        intent.putExtra("extra_data", cleanExtraBean);
        context.startActivity(intent);
    }

    @Override
    protected void onProceed() {
        // A pending early finish, set in onDelayFinish, is recorded as ShowWay.DIRECT on the bean
        // passed onward.
        if (extraBean != null && pending) {
            extraBean.setShowWay(ShowWay.DIRECT);
        }
        MindClearFragment.recordCleanTime(118);
        // Math.random() lies in [0, 1), so 31 times it plus 10, truncated to int, gives a value
        // from 10 to 40. For example, 0.999 gives 40.969, which becomes 40.
        int resultSize = (int) (Math.random() * 31.0 + 10.0);
        String[] extraData = new String[1];
        extraData[0] = String.valueOf(resultSize);
        Intent intent = new Intent(InitApp.getAppContext(), QuickCleanActivity.class);
        intent.putExtra("clean_type", 28);
        intent.putExtra("scan_size", 0);
        intent.putExtra("clean_extra_data", extraData);
        intent.putExtra("clean_is_direct_in", isDirectIn);
        intent.putExtra("extra_data", extraBean);
        startActivity(intent);
        finish();
    }
}
