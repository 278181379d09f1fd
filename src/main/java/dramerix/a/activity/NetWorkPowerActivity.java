/*
 * Runs a timed "network power" screen: it plays a PAG animation whose progress drives a large
 * percentage label, then hands a randomly drawn result to QuickCleanActivity. onCreate binds views
 * and reads the intent. It then requests permissions through PermissionUtil, and acceptance is
 * what starts both the ad request and the animation. The flow reaches finishScan either when the
 * animation ends or early, when an interstitial or video ad shows. An early finish sets the
 * inherited pending flag, which onProceed turns into ShowWay.DIRECT. Ad outcomes arrive two ways:
 * through the loadAd listener for ordinary notice types, and through EventBus AdEvents for "guide"
 * notice types.
 */
package dramerix.a.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.lifecycle.ViewModelProviders;

import app.quick.base.ui.CleanBaseActivity;
import app.quick.security.scan.SafeDataViewModel;
import app.quick.security.ui.AppNameTicker;
import app.quick.security.ui.VirusDetectionActivity;
import app.fragment.MindClearFragment;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.utils.CleanAdUtils;
import app.utils.EmptyAdListener;
import app.utils.SceneReporter;

import dramerix.a.quick.QuickCleanActivity;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.obrinex.fraud.AdSceneMapper.AdSceneUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.PermissionCallback;
import com.obrinex.fraud.utils.PermissionUtil;
import com.obrinex.fraud.utils.RandomUtils;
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
 * 网络加速
 */
public class NetWorkPowerActivity extends CleanBaseActivity implements View.OnClickListener, AdMarker, ResultMarker, PermissionCallback {
    public static final String TAG = "NetWorkActivity";

    ImageView backButton;
    private TextView progressText;

    private PAGView animView;

    private int scanResult;
    private boolean isDirectIn;
    Boolean pendingResume = false;



    /**
     * Uses 16 and 1 as the range bounds, the same defaults parseIntent falls back to, so both
     * entry paths draw from the same range.
     */
    public static void start(Context context, String fromDeepLink, String notificationId, CleanExtraBean cleanExtraBean) {
        start(context, fromDeepLink, notificationId, cleanExtraBean, 16, 1);
    }

    public static void start(Context context, String fromDeepLink, String notificationId, CleanExtraBean cleanExtraBean, int max, int min) {
        Intent intent = new Intent(context, NetWorkPowerActivity.class);
        // NEW_TASK is set because callers may pass a non-Activity context, and Android requires
        // this flag to start an activity from one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishDeepLink", fromDeepLink);
        intent.putExtra("notification_bean_id", notificationId);
        intent.putExtra("extra_data", cleanExtraBean);
        intent.putExtra(ShowWay.EXTRA_MAX, max);
        intent.putExtra(ShowWay.EXTRA_MIN, min);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before findViews() looks up views, and findViews() must run before
        // parseIntent(), which reads animView.
        setContentView(R.layout.activity_network_power_inner);
        EventBus.getDefault().register(this);
        findViews();
        parseIntent();
        setupStatusBar();
    }

    private void findViews() {
        // Clean type 46 is the same code used by the back-button report and by the clean_type
        // extra in onProceed, so all three must change together.
        setCleanType(46);
        backButton = findViewById(R.id.app_back);
        progressText = findViewById(R.id.tv_scan_progress);
        animView = findViewById(R.id.anim_view);

        backButton.setOnClickListener(this::onBackClick);
    }

    /**
     * The first argument, 1, separates the on-screen back button from other exits; the type
     * matches setCleanType(46).
     */
    private void onBackClick(View view) {
        showNoticeAndReport(1, 46);
    }

    private void setupStatusBar() {
        BarUtils.setStatusBarColor(this,getResources().getColor(R.color.color_3B58EF));
        BarUtils.setStatusBarLightMode(this,true);
    }
    /**
     * Only requests an ad when the notice type is absent or lacks "guide". For "guide" notices no
     * request is made here, and onAdEvent reacts to bus events instead.
     */
    private void loadAd() {
        if (extraBean == null || StringUtils2.isNullOrEmpty(extraBean.getNoticeType()) || !extraBean.getNoticeType().contains("guide")) {
            int[] scene = {1, 6, 2, 3, 5};
            CleanAdUtils.requestAdByQuickScene(getApplicationContext(), scene, 26, extraBean, new EmptyAdListener() {
                @Override
                public void onAdComplete(boolean success, List<YoYoAd> adList, SdkInfo sdkInfo, String clientAdSourceId, long appAdId, String adReqId, CleanAdConfigBean adConfigBean, int adSourceTypeNum) {
                    // While interrupted is true, a finished ad load is only reported. The notice
                    // counts as shown unless VirusDetectionActivity is both running and the
                    // focused activity.
                    if (isCacheEnabled()) {
                        Activity activity = ActivityManager.getInstance().getFocusActivity();
                        boolean isRunning = ActivityManager.getInstance().isRunning(VirusDetectionActivity.class);

                        LogUtils2.logError(TAG, "report_clean isRunning=" + isRunning + ", focusActivity = " + activity);
                        if (!isRunning || activity == null ||
                                !(activity instanceof VirusDetectionActivity)) {
                            reportNoticeShown();
                        }
                    } else {
                        if (success) {
                            // Only ad types 3 and 5 with advance exposure enabled cut the
                            // animation short. Other successful ads let it run to its end.
                            if (adConfigBean != null && adConfigBean.isAdAdvanceExposure() && (adConfigBean.getAdType() == 3 || adConfigBean.getAdType() == 5)) {
                                scheduleFinish();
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
    }

    /**
     * Delays finishing so that the screen stays up at least 2 seconds after startTime. For
     * example, 500 ms elapsed gives a 1500 ms delay, while 3000 ms elapsed gives no delay.
     */
    private void scheduleFinish() {
        // finish no earlier than 2 seconds after the start time
        long duration = Math.abs(System.currentTimeMillis() - startTime);
        disposables.add(RxTimer.delay(duration > 2 * 1000L ? 0L : (2 * 1000L - duration)).subscribe(this::onDelayFinish));
    }

    /**
     * Skips the work if the animation has already ended, which avoids a second finishScan. Setting
     * pending makes onProceed mark the result as shown directly.
     */
    private void onDelayFinish(Long aLong) throws Exception {
        if (!isAnimEnd()) {
            Logger.logInfo(TAG, "report_clean_finish 插屏/视频 ad 提前曝光");
            pending = true;
            finishScan();
        }
    }

    private void parseIntent() {
        int max = getIntent().getIntExtra(ShowWay.EXTRA_MAX, 16);
        int min = getIntent().getIntExtra(ShowWay.EXTRA_MIN, 1);
        // The displayed result is a random value between the EXTRA_MIN and EXTRA_MAX extras. It
        // travels to QuickCleanActivity through clean_extra_data.
        scanResult = RandomUtils.randomInt(min, max);
        // isDirectIn is read before onProceed calls recordCleanTime(131), so it reflects earlier
        // runs, not this one.
        isDirectIn = MindClearFragment.isTypeCleanedRecently(131);

        // Permission is requested only while the animation is idle. onPermissionAccept, called
        // back by PermissionUtil, then starts the ad request and the animation.
        if (!animView.isPlaying()) {
            PermissionUtil.requestPermissions(this, 0, 8, this);
        }
    }

    private void playAnimation() {
        PAGFile file = PAGFile.Load(getAssets(), "network_power_animations.pag");
        animView.setComposition(file);
        animView.addPAGFlushListener(this::updateProgress);
        animView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {
            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                // Forces the label to 100% because the last flush can land just before full
                // progress. The spans use the same 36dp and 18dp sizes as updateProgress.
                SpanUtils.with(progressText).append("100").setFontSize(DensityUtils.dpToPx(36.0F))
                        .append("%").setFontSize(DensityUtils.dpToPx(18.0F))
                        .create();

                if (!isAnimEnd()) {
                    // Inside this anonymous listener, this::onDelayFinish refers to the listener's
                    // own method below, not the activity's. A normal end therefore calls
                    // finishScan after 500 ms without setting pending.
                    disposables.add(RxTimer.delay(500L).subscribe(this::onDelayFinish));
                }
            }

            private void onDelayFinish(Long aLong) throws Exception {
                finishScan();
            }

            @Override
            public void onAnimationCancel(PAGView pagView) {
            }

            @Override
            public void onAnimationRepeat(PAGView pagView) {
            }
        });
        animView.play();
    }

    /**
     * Called on every PAG frame flush. Progress runs from 0 to 1 and is rounded to a whole
     * percent, so 0.437 is shown as "44" followed by a smaller "%".
     */
    private void updateProgress() {
        if (animView != null) {
            float progress = (float) animView.getProgress();
            SpanUtils.with(progressText).append(String.format("%1$.0f", progress * 100.0F)).setFontSize(DensityUtils.dpToPx(36.0F))
                    .append("%").setFontSize(DensityUtils.dpToPx(18.0F))
                    .create();
        }
    }

    /**
     * Reports completion first. If a scan dialog is on screen, it stops there, and onNext is not
     * reached from this call.
     */
    private void finishScan() {
        scanCompleteAndReport();
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        onNext();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // pendingResume is false on the first resume after onCreate. It becomes true only after
        // onPause, so PermissionUtil.onReturnFromSettings runs only when the user comes back to
        // this screen.
        if (pendingResume) {
            pendingResume = false;
            PermissionUtil.onReturnFromSettings(this);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPermissionAccept() {
        // animView is null after onDestroy stops a playing animation, so a late permission result
        // does nothing.
        if (animView != null) {
            loadAd();
            playAnimation();
        }
    }

    @Override
    public int getPermissionBefore() {
        // Without an extra bean, 0 is returned as the permission-before setting.
        if (extraBean != null) {
            return extraBean.getRequestPermissionBefore();
        }
        return 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        pendingResume = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The view model is scoped to this activity and is reset each time the activity stops.
        SafeDataViewModel model = ViewModelProviders.of(this).get(SafeDataViewModel.class);
        model.reset();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent adEvent) {
        // Handles bus ad events only for "guide" notices, the case in which loadAd made no
        // request. The event must have state 1 and the scene this clean type maps to.
        if (extraBean != null && !StringUtils2.isNullOrEmpty(extraBean.getNoticeType()) && extraBean.getNoticeType().contains("guide")) {
            if (adEvent.adConfigBean != null && adEvent.adConfigBean.isAdAdvanceExposure()) {
                int type = SceneReporter.getTypeCode(getCleanType());
                // Types 3, 5 and 2 are handled identically. Each branch schedules the same early
                // finish, so adding a type means adding a matching branch.
                if (adEvent.state == 1
                        && adEvent.adType == 3
                        && adEvent.adScene == AdSceneUtils.getAdScene(type)) {
                    scheduleFinish();
                } else if (adEvent.state == 1
                        && adEvent.adType == 5
                        && adEvent.adScene == AdSceneUtils.getAdScene(type)) {
                    scheduleFinish();
                } else if (adEvent.state == 1
                        && adEvent.adType == 2
                        && adEvent.adScene == AdSceneUtils.getAdScene(type)) {
                    scheduleFinish();
                }
            } else {
                LogUtils2.logError(TAG, "animation not need finish early");
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is stopped and nulled only if it is still playing. Nulling it makes
        // updateProgress and onPermissionAccept skip their work afterwards.
        if (animView != null && animView.isPlaying()) {
            animView.stop();
            animView = null;
        }
        AppNameTicker.getInstance(getApplicationContext()).stop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs once the flow proceeds, for example through onNext. It records the clean time under
     * 131, the key isDirectIn reads, and passes scan_size 0 with the random result as the only
     * extra string. It then finishes this activity.
     */
    @Override
    protected void onProceed() {
        if (extraBean != null && pending) {
            extraBean.setShowWay(ShowWay.DIRECT);
        }

        MindClearFragment.recordCleanTime(131);

        String[] extraData = new String[1];
        extraData[0] = String.valueOf(scanResult);


        Intent intent = new Intent(InitApp.getAppContext(), QuickCleanActivity.class);
        intent.putExtra("clean_type", 46);
        intent.putExtra("scan_size", 0);
        intent.putExtra("clean_extra_data", extraData);
        intent.putExtra("clean_is_direct_in", isDirectIn);
        intent.putExtra("extra_data", extraBean);
        startActivity(intent);
        finish();

    }
}
