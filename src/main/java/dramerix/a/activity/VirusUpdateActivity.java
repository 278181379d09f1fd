/*
 * Shows a timed update screen in which a PAG animation plays and a percentage climbs from 0 to
 * 100, then opens QuickCleanActivity and closes. A permission request gates the start:
 * onPermissionAccept plays the animation, resets progressStartTime and posts the first handler
 * message. Each message recomputes the percentage from elapsed time and posts the next one 50 ms
 * later. The animation ending, the counter passing 100, or a timer set by an early-shown ad can
 * each call finishScan, and each of these checks isAnimEnd first. onProceed picks the follow-on
 * screen type from quickCleanFlag, which is read in onCreate.
 */
package dramerix.a.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.fragment.MindClearFragment;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import dramerix.a.quick.QuickCleanActivity;
import app.quick.base.ui.CleanBaseActivity;
import app.utils.CleanAdUtils;
import app.utils.EmptyAdListener;
import app.utils.UnlockFeatureHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.NetworkUtils2;
import com.obrinex.fraud.utils.PermissionCallback;
import com.obrinex.fraud.utils.PermissionUtil;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.utils.SdkVersionUtils;
import com.obrinex.fraud.utils.ToastUtils3;
import com.dalrevex.clearmaster.utils.ConfigPreferences;
import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;

import java.lang.ref.WeakReference;
import java.util.List;

import org.libpag.PAGFile;
import org.libpag.PAGView;

/*
 * @Description: 病毒库更新进度
 */
public class VirusUpdateActivity extends CleanBaseActivity implements View.OnClickListener, AdMarker, ResultMarker, PermissionCallback {
    private static final String TAG = VirusUpdateActivity.class.getSimpleName();

    public static void start(Context context) {
        start(context, "");
    }

    public static void start(Context context, String deepLink) {
        start(context, deepLink, "", null);
    }

    /**
     * The screen opens only when the network is connected; otherwise a long toast is shown and
     * nothing starts. FLAG_ACTIVITY_NEW_TASK lets a caller whose context is not an Activity start
     * it. Null or empty extras are passed through unchanged.
     */
    public static void start(Context context, String deepLink, String noticeId, CleanExtraBean extraData) {
        if (NetworkUtils2.isConnected(context)) {
            Intent intent = new Intent(context, VirusUpdateActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("finishDeepLink", deepLink);
            intent.putExtra("notification_bean_id", noticeId);
            intent.putExtra("extra_data", extraData);
            context.startActivity(intent);
        } else {
            ToastUtils3.showLong(R.string.no_network_no_content_tips);
        }
    }

    /**
     * These four views are filled by ButterKnife.bind in onCreate, through
     * VirusUpdateActivity_ViewBinding, before setupViews uses them.
     */
    @BindView(R.id.iv_back)
    protected ImageView home_button;
    @BindView(R.id.pag_view)
    protected PAGView mPAGView;
    @BindView(R.id.tv_progress)
    protected TextView tvProgress;
    @BindView(R.id.tv_title)
    protected TextView tv_title;
    /**
     * This is the zero point of the percentage. It is set in onCreate and set again when the
     * animation starts, so the counter starts from 0 at play time.
     */
    private long progressStartTime;
    private int progress = 0;
    /**
     * One value serves as both the handler tick and the milliseconds per percent.
     */
    private final int progressInterval = 50;
    /**
     * The handler holds this activity only weakly. If the activity has been collected, it stops
     * posting messages.
     */
    private final VirusUpdateHandler handler = new VirusUpdateHandler(this);
    /**
     * This is read in onCreate, before onProceed records a new clean time for type 107, so it
     * reflects the state before this run. It is passed on to QuickCleanActivity.
     */
    private boolean adShown;
    /**
     * When true, onProceed stores the new update time and starts the follow-on screen with type
     * 19. Otherwise it uses type 23.
     */
    boolean quickCleanFlag = true;
    /**
     * This is set in onPause and consumed in the next onResume, so
     * PermissionUtil.onReturnFromSettings runs only when the user comes back after leaving the
     * screen.
     */
    Boolean wasPaused = false;
    private boolean isResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventReporter.getInstance().reportClassEvent(this, VirusUpdateActivity.class);
        setContentView(R.layout.activity_virus_update);
        BarUtils.setStatusBarColor(this, SdkVersionUtils.selectByApi(0));
        BarUtils.setStatusBarLightMode(this, false);
        ButterKnife.bind(this);
        setupViews();
        // The due state is read once here and is not refreshed during this screen's life.
        quickCleanFlag = ConfigPreferences.getInstance().isVirusUpdateDue();
        progressStartTime = System.currentTimeMillis();
        adShown = MindClearFragment.isTypeCleanedRecently(107);
        updateCleanTypeAndReport(19);
        // The last-run time for unlock feature 108 is recorded only when that feature still needs
        // unlocking.
        if (UnlockFeatureHelper.isUnlockRequired(108)) {
            PreferenceUtils.setLastRunUnlockAdTime(108, System.currentTimeMillis());
        }
    }

    private void setupViews() {

        PAGFile pagfile = PAGFile.Load(InitApp.getAppContext().getAssets(), "virus_update_motion.pag");
        mPAGView.setComposition(pagfile);
        mPAGView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {

            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                // isAnimEnd is checked before every call to finishScan, because the animation end,
                // the counter passing 100 and the early-exposure timer can all reach it.
                if (!isAnimEnd()) {
                    finishScan();
                }
            }

            @Override
            public void onAnimationCancel(PAGView pagView) {

            }

            @Override
            public void onAnimationRepeat(PAGView pagView) {

            }
        });
        // The animation and the counter do not start here. They start only from
        // onPermissionAccept, once the request succeeds.
        if (!mPAGView.isPlaying()) {
            PermissionUtil.requestPermissions(this, 0, 17, this);
        }

        tvProgress = findViewById(R.id.tv_progress);
        home_button.setOnClickListener(this);
        tv_title.setText(R.string.virus_update);
        // When interrupted is set, the notice is reported only if this screen is no longer running
        // or another activity has focus.
        CleanAdUtils.loadAd(this, 9, extraBean, new EmptyAdListener() {
            @Override
            public void onAdComplete(boolean finished, List<YoYoAd> ads, SdkInfo sdkInfo, String posId,
                             long showTime, String adKey, CleanAdConfigBean configBean, int duration) {
                if (interrupted) {
                    Activity focusActivity = ActivityManager.getInstance().getFocusActivity();
                    boolean isRunning = ActivityManager.getInstance().isRunning(VirusUpdateActivity.class);
                    LogUtils2.logError(TAG, "report_clean" + " isRunning=" + isRunning + ", focusActivity = " + focusActivity);
                    if (!isRunning || focusActivity == null || !(focusActivity instanceof VirusUpdateActivity)) {
                        reportNoticeShown();
                    }
                } else if (finished && configBean != null && configBean.isAdAdvanceExposure()
                        && (configBean.getAdType() == 3 || configBean.getAdType() == 5)) {
                    // 广告提前曝光，插屏（视频）广告在页面关闭前展示的时机提前，最多等待两秒钟
                    long checkResultDuration = Math.abs(System.currentTimeMillis() - startTime);
                    disposables.add(RxTimer.delay(checkResultDuration <= 2000 ? 2000 - checkResultDuration : 0L)
                            .subscribe(l -> {
                                if (!isAnimEnd()) {
                                    Logger.logError(TAG, "report_clean_finish 插屏/视频 ad 提前曝光");
                                    // This flag makes onProceed mark the extra bean as shown by
                                    // advance exposure.
                                    pending = true;
                                    finishScan();
                                }
                            }));
                }
            }

            @Override
            public boolean isCacheEnabled() {
                // The ad cache is enabled exactly when interrupted is set.
                return interrupted;
            }
        });
    }

    @Override
    public void onPermissionAccept() {
        // 立即开始动画
        mPAGView.play();
        // The percentage runs with the animation, from its start.
        progressStartTime = System.currentTimeMillis();
        // The first message starts the progress loop. Each updateProgress call then posts the next
        // one itself.
        handler.sendEmptyMessage(0);
    }

    @Override
    public int getPermissionBefore() {
        // With no extra bean, the value 0 is returned.
        if (extraBean == null) {
            return 0;
        }
        return extraBean.getRequestPermissionBefore();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            // The back icon sends code 1 and the system back key sends code 2, both with type 19.
            showNoticeAndReport(1, 19);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        if (wasPaused) {
            wasPaused = false;
            PermissionUtil.onReturnFromSettings(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        wasPaused = true;
    }

    @Override
    public void onBackPressed() {
        showNoticeAndReport(2, 19);
    }


    private static class VirusUpdateHandler extends Handler {
        private final WeakReference<VirusUpdateActivity> activityRef;

        public VirusUpdateHandler(VirusUpdateActivity scanActivity) {
            activityRef = new WeakReference<>(scanActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity is gone, no further message is posted, so the loop ends.
            if (activityRef == null) return;
            VirusUpdateActivity scanActivity = activityRef.get();
            if (scanActivity == null) return;
            scanActivity.updateProgress();
        }
    }

    /**
     * One percent per 50 ms since progressStartTime: 2500 ms gives 50%, 100% is reached at 5000 ms.
     * Math.abs keeps the value non-negative if the clock moves back.
     */
    private void updateProgress() {
        try {
            progress = (int) (Math.abs(System.currentTimeMillis() - progressStartTime) / progressInterval);
            // Integer division keeps 100 showing until 5049 ms (5049 / 50 = 100). At 5050 ms the
            // value is 101, so the loop stops posting and finishScan runs.
            if (progress <= 100) {
                tvProgress.setText(progress + "%");
                handler.sendEmptyMessageDelayed(0, progressInterval);
            } else if (!isAnimEnd()) {
                finishScan();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    private void finishScan() {
        scanCompleteAndReport();
        // While the scan dialog is showing, the result is reported but onNext is not called from
        // here.
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        onNext();
    }

    @Override
    protected void onProceed() {
        // Set only when the ad was shown early from the timer in setupViews.
        if (extraBean != null && pending) {
            extraBean.setShowWay(ShowWay.ADVANCE_EXPOSURE);
        }
        MindClearFragment.recordCleanTime(107);
        // The virus update time is stored only on the due path, before the type-19 screen starts.
        if (quickCleanFlag) {
            ConfigPreferences.getInstance().updateVirusUpdateTime();
            QuickCleanActivity.start(this, 19, adShown, null, extraBean);
        } else {
            QuickCleanActivity.start(this, 23, adShown, null, extraBean);
        }
        // The screen closes right after starting the next one, so going back does not return here.
        finish();
    }

}
