/*
 * Runs an animated network scan screen that ends by starting QuickCleanActivity. start packs the
 * finish link, notice id, extra bean and a random range into the intent. onCreate binds the views,
 * reads those extras and requests permissions through PermissionUtil; onPermissionAccept then
 * starts the ad request and both PAG animations. The scan ends in one of two ways: after the top
 * animation finishes plus a 500 ms pause, or early through finishAfterDelay when an ad with
 * advance exposure is ready. Both routes meet in onScanComplete, and onProceed records the clean
 * time, forwards the drawn cleanSize and finishes.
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

import app.fragment.MindClearFragment;
import dramerix.a.quick.QuickCleanActivity;
import app.quick.base.ui.CleanBaseActivity;
import app.quick.security.scan.SafeDataViewModel;
import app.quick.security.ui.AppNameTicker;
import app.quick.security.ui.VirusDetectionActivity;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.utils.CleanAdUtils;
import app.utils.EmptyAdListener;
import app.utils.SceneReporter;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.AdSceneMapper.AdSceneUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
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
 * 系统网络安全
 */
public class SystemNetworkSecurityActivity extends CleanBaseActivity implements View.OnClickListener, AdMarker, ResultMarker,
        PermissionCallback {
    public static final String TAG = "SystemNetworkSecurityActivity";
    ImageView backButton;
    private TextView scanProgressText;
    private PAGView animView;
    private PAGView bottomAnimView;
    /**
     * Drawn in readIntentExtras from the intent's random range and forwarded as the only element
     * of clean_extra_data.
     */
    private int cleanSize;
    /**
     * Set in onPause and cleared in onResume, so the permission return check runs only on a resume
     * that follows a pause; the boxed Boolean is auto-unboxed in that check.
     */
    Boolean wasPaused = false;
    /**
     * Read once at creation from MindClearFragment for type 132 and forwarded as
     * clean_is_direct_in.
     */
    private boolean cleanDirectIn;

    public static void start(Context context, String finishNoticeIntent,
                             String bean, CleanExtraBean cleanExtraBean) {
        // Uses a default random range of 1 to 16 for cleanSize.
        start(context, finishNoticeIntent, bean, cleanExtraBean, 16, 1);
    }

    public static void start(Context context, String finishNoticeIntent,
                             String bean, CleanExtraBean cleanExtraBean, int randomMax, int randomMin) {
        Intent intent = new Intent(context, SystemNetworkSecurityActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the caller pass a non-Activity context, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishDeepLink", finishNoticeIntent);
        intent.putExtra("notification_bean_id", bean);
        intent.putExtra("extra_data", cleanExtraBean);
        // The range is read back in readIntentExtras, which falls back to the same defaults of 16
        // and 1.
        intent.putExtra(ShowWay.EXTRA_RANDOM_MAX, randomMax);
        intent.putExtra(ShowWay.EXTRA_RANDOM_MIN, randomMin);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }


    // initial the page
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before readIntentExtras runs, because that method queries
        // animView.isPlaying() before it requests permissions.
        setContentView(R.layout.activity_system_network_security_inner);
        // Registration lets onAdEvent receive ad events on the main thread; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        findViews();
        readIntentExtras();
        setupStatusBar();
    }

    private void findViews() {
        // Clean type 47 is set first so that getCleanType, which onAdEvent uses to match the ad
        // scene, returns it.
        setCleanType(47);
        backButton = findViewById(R.id.app_back);
        scanProgressText = findViewById(R.id.tv_scan_progress);
        animView = findViewById(R.id.anim_view);
        bottomAnimView = findViewById(R.id.pag_bottom);
        // The back button goes through showNoticeAndReport with the same type 47 instead of
        // finishing directly.
        backButton.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        showNoticeAndReport(1, 47);
    }

    private void setupStatusBar() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_3A4FC7));
        BarUtils.setStatusBarLightMode(this, true);
    }


    private void loadAd() {
        // Requests an ad only when no guide notice applies: null extras, an empty notice type, or
        // a type that does not contain guide. Guide flows skip this request and rely on onAdEvent
        // instead.
        if (extraBean == null || StringUtils2.isNullOrEmpty(extraBean.getNoticeType())
                || !extraBean.getNoticeType().contains("guide")) {
            int[] superNumberConfig = new int[]{1, 6, 2, 3, 5};
            CleanAdUtils.requestAdByQuickScene(getApplicationContext(), superNumberConfig, 27,
                    extraBean, new EmptyAdListener() {

                        @Override
                        public boolean isCacheEnabled() {
                            // Returns the inherited interrupted flag, which also picks the branch
                            // taken in onAdComplete.
                            return interrupted;
                        }

                        @Override
                        public void onAdComplete(boolean adReady, List<YoYoAd> YoYoAdList, SdkInfo sdkInfo,
                                                 String adKey, long costTime, String YoYoAdId, CleanAdConfigBean cleanAdConfigBean, int from) {
                            // When interrupted, the ad result only decides whether the notice is
                            // reported as shown. The report is skipped only when
                            // VirusDetectionActivity is both running and the focused activity.
                            if (isCacheEnabled()) {
                                final Activity focusActivity = ActivityManager.getInstance().getFocusActivity();
                                boolean inVirus = ActivityManager.getInstance().isRunning(VirusDetectionActivity.class);
                                LogUtils2.logError(TAG, "report_clean isRunning=" +
                                        inVirus + ", focusActivity = " + focusActivity);
                                if (!inVirus || focusActivity == null
                                        || !(focusActivity instanceof VirusDetectionActivity)) {
                                    reportNoticeShown();
                                }
                            } else {
                                // Otherwise, a ready ad configured for advance exposure with ad
                                // type 3 or 5 cuts the scan short through finishAfterDelay; any
                                // other type lets the animation run to its end.
                                if (adReady && cleanAdConfigBean != null && cleanAdConfigBean.isAdAdvanceExposure()) {
                                    if (cleanAdConfigBean.getAdType() == 3
                                            || cleanAdConfigBean.getAdType() == 5) {
                                        finishAfterDelay();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    private void finishAfterDelay() {
        // Keeps the scan on screen for at least two seconds from the inherited startTime. For
        // example, 500 ms elapsed gives a 1500 ms wait, and 3000 ms elapsed gives 0. Math.abs
        // counts a clock that moved backwards as elapsed time too.
        long intervalTime = Math.abs(System.currentTimeMillis() - startTime);
        if (intervalTime > 2000L) {
            intervalTime = 0;
        } else {
            intervalTime = 2000L - intervalTime;
        }
        // The subscription is held in the inherited disposables collection alongside the 500 ms
        // delay from onAnimationEnd.
        disposables.add(RxTimer.delay(intervalTime)
                .subscribe(this::onExposureTimeout));
    }

    private void onExposureTimeout(Long seq) throws Exception {
        // Does nothing once isAnimEnd reports the end, which is the same guard used before the 500
        // ms delay in onAnimationEnd.
        if (!isAnimEnd()) {
            Logger.logInfo(TAG, "report_clean_finish " + "插屏/视频 ad 提前曝光");
            // pending marks an early finish; onProceed turns it into ShowWay.SHOW_WAY_FINISH on
            // the extra bean.
            pending = true;
            onScanComplete();
        }
    }


    // read intent extra
    private void readIntentExtras() {
        final int max = getIntent().getIntExtra(ShowWay.EXTRA_RANDOM_MAX, 16);
        int min = getIntent().getIntExtra(ShowWay.EXTRA_RANDOM_MIN, 1);
        // With the defaults, cleanSize is drawn by RandomUtils from min 1 and max 16.
        cleanSize = RandomUtils.randomInt(min, max);
        cleanDirectIn = MindClearFragment.isTypeCleanedRecently(132);
        // The result arrives through onPermissionAccept, which starts the ad request and the
        // animations.
        if (!animView.isPlaying()) {
            PermissionUtil.requestPermissions(this, 0, 8, this);
        }
    }

    private void playAnimations() {
        playTopAnimation();
        playBottomAnimation();
    }

    private void playTopAnimation() {
        PAGFile pagFile = PAGFile.Load(getAssets(), "system_network_security_animations.pag");
        animView.setComposition(pagFile);
        // Each flush redraws the percentage from the animation's current progress, so the text
        // follows the frames.
        animView.addPAGFlushListener(() -> updateProgressText());
        animView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {

            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                // Writes the final 100% explicitly rather than relying on the value from the last
                // flush.
                SpanUtils.with(scanProgressText).append("100").setFontSize(DensityUtils.dpToPx(36.0F))
                        .append("%").setFontSize(DensityUtils.dpToPx(18.0F)).create();
                if (!isAnimEnd()) {
                    // Holds the 100% on screen for 500 ms before onScanComplete; skipped if
                    // isAnimEnd already reports the end.
                    disposables.add(RxTimer.delay(500L)
                            .subscribe(this::onDelayDone));
                }
            }

            private void onDelayDone(Long seq) throws Exception {
                onScanComplete();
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

    private void updateProgressText() {
        if (animView != null) {
            // For example, progress 0.427 is formatted with no decimals as 43, shown at 36 dp,
            // followed by a % sign at 18 dp.
            float progress = (float) animView.getProgress();
            SpanUtils.with(scanProgressText).append(String.format("%1$.0f", progress * 100.0F))
                    .setFontSize(DensityUtils.dpToPx(36.0F)).append("%").setFontSize(DensityUtils.dpToPx(18.0F)).create();
        }
    }

    private void playBottomAnimation() {
        PAGFile pagFile = PAGFile.Load(getAssets(), "system_network_security_bottom_animations.pag");
        bottomAnimView.setComposition(pagFile);
        bottomAnimView.play();
    }

    private void onScanComplete() {
        scanCompleteAndReport();
        // The report always happens, but onNext is not called while ScanDialogManager has a dialog
        // showing.
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        onNext();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is an inherited flag that onPause clears.
        resumed = true;
        if (wasPaused) {
            wasPaused = false;
            // PermissionUtil is told the user came back only after a pause, such as a trip to the
            // system settings screen.
            PermissionUtil.onReturnFromSettings(this);
        }
    }

    @Override
    public void onPermissionAccept() {
        // A permission answer that arrives after onDestroy has nulled animView starts nothing.
        if (animView != null) {
            loadAd();
            playAnimations();
        }
    }

    @Override
    public int getPermissionBefore() {
        // Without extras, the result is 0.
        if (extraBean != null) {
            return extraBean.getRequestPermissionBefore();
        }
        return 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        wasPaused = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Every stop resets the SafeDataViewModel held for this activity.
        ViewModelProviders.of(this).get(SafeDataViewModel.class).reset();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent event) {
        // Only guide flows handle ad events; this mirrors loadAd, which requests ads only for
        // flows that are not guide flows.
        if (extraBean != null && !StringUtils2.isNullOrEmpty(extraBean.getNoticeType())
                && extraBean.getNoticeType().contains("guide")) {
            if (event.adConfigBean != null && event.adConfigBean.isAdAdvanceExposure()) {
                int cleanTypeCode = SceneReporter.getTypeCode(getCleanType());
                // State 1 with ad type 3, 5 or 2, in the scene derived from this activity's clean
                // type, cuts the scan short; all three branches do the same thing.
                if (event.state == 1 && event.adType == 3
                        && event.adScene == AdSceneUtils.getSceneCode(cleanTypeCode)) {
                    finishAfterDelay();
                } else if (event.state == 1 && event.adType == 5
                        && event.adScene == AdSceneUtils.getSceneCode(cleanTypeCode)) {
                    finishAfterDelay();
                } else if (event.state == 1 && event.adType == 2
                        && event.adScene == AdSceneUtils.getSceneCode(cleanTypeCode)) {
                    finishAfterDelay();
                }
            } else {
                LogUtils2.logError(TAG, "animation not need finish early");
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // animView is stopped and nulled only when it is still playing.
        if (animView != null) {
            if (animView.isPlaying()) {
                animView.stop();
                animView = null;
            }
        }
        // Stops the AppNameTicker instance obtained from the application context.
        AppNameTicker.getInstance(getApplicationContext()).stop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onProceed() {
        // An early finish marked by pending switches the bean's show way to SHOW_WAY_FINISH before
        // the bean is forwarded.
        if (extraBean != null && pending) {
            extraBean.setShowWay(ShowWay.SHOW_WAY_FINISH);
        }
        MindClearFragment.recordCleanTime(132);
        // cleanSize travels as a one-element string array, while scan_size is fixed at 0.
        String[] extraData = new String[]{String.valueOf(cleanSize)};
        // The intent is built on the application context from InitApp, started from this activity,
        // and followed straight away by finish.
        Intent intent = new Intent(InitApp.getAppContext(), QuickCleanActivity.class);
        intent.putExtra("clean_type", 47);
        intent.putExtra("scan_size", 0);
        intent.putExtra("clean_extra_data", extraData);
        intent.putExtra("clean_is_direct_in", cleanDirectIn);
        intent.putExtra("extra_data", extraBean);
        startActivity(intent);
        finish();
    }


}
