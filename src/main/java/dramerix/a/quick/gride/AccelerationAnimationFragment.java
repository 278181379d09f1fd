/*
 * Runs the timed "acceleration" or "cooling" progress screen that sits between starting a clean
 * and showing its result. onCreate subscribes to EventBus ad events and to a clean-result
 * broadcast. A permission grant then leads to startAcceleration, which may request an ad, starts
 * MindCleanService and plays a PAG, Lottie or color animation chosen by cleanMode. Frame listeners
 * push progress into refreshProgress, and scheduleFinish can also force it to 1.0 after an
 * ad-exposure signal. At 1.0 the base class is told to exit and show results exactly once; the
 * onNoticeDismissed override then swaps in QuickAnimFragment and broadcasts completion.
 */
package dramerix.a.quick.gride;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.quick.base.ui.BaseResultFragment;
import app.quick.base.ui.CleanBaseActivity;
import app.utils.CleanAdUtils;
import app.utils.EmptyAdListener;
import app.utils.FragmentHelper;
import app.utils.SceneReporter;
import app.fragment.MindClearFragment;

import dramerix.a.activity.VirusUpdateActivity;
import dramerix.a.quick.fragment.QuickAnimFragment;
import dramerix.a.quick.gride.cleaner.AppListCache;
import dramerix.a.quick.gride.cleaner.CleanAnimHelper;
import dramerix.a.quick.gride.cleaner.SettingsStore;
import dramerix.service.MindCleanService;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.obrinex.fraud.AdSceneMapper;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.utils.PermissionCallback;
import com.obrinex.fraud.utils.PermissionUtil;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.dalrevex.clearmaster.model.event.AdEvent;
import com.dalrevex.clearmaster.utils.EventReporter;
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

public class AccelerationAnimationFragment
        extends BaseResultFragment
        implements PermissionCallback {

    private static final String TAG = "ll\u0399\u0399\u0399";

    private View rootView;

    private PAGView pagView;
    private PAGView backgroundView;
    private TextView infoText;

    private LottieAnimationView lottieView;

    // 4 and 6 show the cooling animation, 1 and 5 the PAG acceleration one
    private int cleanMode = 1;
    /**
     * Read only in onNoticeDismissed: in mode 1 a zero value forces the QuickAnimFragment swap,
     * and in modes 2 and 3 "fromTime == 0" becomes that fragment's third argument.
     */
    private long fromTime;

    private CleanResultReceiver receiver;

    private Activity activity;

    /**
     * Set by every onPause and cleared by the next onResume, so
     * PermissionUtil.onReturnFromSettings runs once for each pause and resume pair.
     */
    Boolean wasPaused = false;

    /**
     * Keeps the end-of-progress branch in refreshProgress from running more than once, because the
     * PAG flush and Lottie update listeners keep calling it after 1.0.
     */
    private boolean finishReported;

    private int coolStartColor;
    private int coolEndColor;
    private ArgbEvaluator colorEvaluator;
    /**
     * The last fraction applied in cooling modes, starting at 0; refreshProgress compares each new
     * value against it to fill color jumps.
     */
    private float progress;

    /**
     * The values go straight into fields rather than an argument Bundle; cleanMode picks the
     * layout, animation and follow-up fragment, and extraBean is the base class field read
     * throughout.
     */
    public static AccelerationAnimationFragment newInstance(int cleanMode, long fromTime, CleanExtraBean extraBean) {
        AccelerationAnimationFragment fragment = new AccelerationAnimationFragment();
        fragment.cleanMode = cleanMode;
        fragment.fromTime = fromTime;
        fragment.extraBean = extraBean;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration lets onAdEvent receive AdEvent posts on the main thread; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        activity = getActivity();
        // The receiver is registered on the activity captured here and is removed in onDestroy
        // with the same reference; if there is no activity yet, nothing is registered, and
        // onDestroy's null check skips the unregister.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.yoctsxi.axkc.intent.CLEAN_MEMORY_RESULT");
        receiver = new CleanResultReceiver();
        if (activity != null) {
            activity.registerReceiver(receiver, filter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a repeat onCreateView returns it without asking for
        // permission again.
        if (rootView == null) {
            // Modes 6 and 4 both get the cooling layout; every other mode, including 2 and 3, gets
            // the acceleration layout.
            if (cleanMode == 6) {
                rootView = inflater.inflate(R.layout.cooling_animation, container, false);
            } else {
                int layout = cleanMode == 4 ? R.layout.cooling_animation : R.layout.acceleration_animation;
                rootView = inflater.inflate(layout, container, false);
            }
            // Nothing starts until the permission callback fires. onPermissionAccept leads to
            // startAcceleration, which loads the views and starts the animation.
            PermissionUtil.requestPermissions(getActivity(), 0, 2, this);
        }
        return rootView;
    }

    @Override
    public void onPermissionAccept() {
        // Page type 36 marks cooling and 9 acceleration; the same two codes are reused in
        // handleBackPressed, startAcceleration's title check and the QuickAnimFragment calls.
        setPageType(cleanMode == 6 || cleanMode == 4 ? 36 : 9);
        if (activity instanceof CleanBaseActivity) {
            ((CleanBaseActivity) activity).setOnBackPressedListener(this::handleBackPressed);
        }
        startAcceleration();
    }

    /**
     * Always returns true after reporting the notice with the current page type and the mode's
     * code, 36 for modes 4 and 6 and 9 otherwise.
     */
    private boolean handleBackPressed(int pageType) {
        if (cleanMode == 6 || cleanMode == 4) { // 降温
            reportNoticeShown(pageType, 36);
        } else { // 加速
            reportNoticeShown(pageType, 9);
        }
        return true;
    }

    @Override
    public int getPermissionBefore() {
        // With no extra bean the permission setting defaults to 0.
        if (extraBean == null) {
            return 0;
        }
        return extraBean.getRequestPermissionBefore();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        if (wasPaused) {
            wasPaused = false;
            PermissionUtil.onReturnFromSettings(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        wasPaused = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent event) {
        // Only guide-type notices that carry an advance-exposure ad config react here; other flows
        // get their early finish from the ad callback in startAcceleration instead.
        if (extraBean == null) return;
        if (StringUtils2.isNullOrEmpty(extraBean.getNoticeType())) return;
        if (!extraBean.getNoticeType().contains("guide")) return;
        if (event.adConfigBean == null
                || !event.adConfigBean.isAdAdvanceExposure()) {
            LogUtils2.logError(TAG, "animation not need finish early");
            return;
        }
        // The scene comes from the page type set in onPermissionAccept, so an event that arrives
        // before the grant is matched against whatever page type the base class held before.
        int scene = SceneReporter.getTypeCode(getPageType());
        // The three branches act the same: a state 1 event for ad type 3, 5 or 2 in this page's
        // scene schedules the finish, and anything else is ignored.
        if (event.state == 1
                && event.adType == 3
                && event.adScene == AdSceneMapper.getScene(scene)) {
            scheduleFinish();
        } else if (event.state == 1
                && event.adType == 5
                && event.adScene == AdSceneMapper.getScene(scene)) {
            scheduleFinish();
        } else if (event.state == 1
                && event.adType == 2
                && event.adScene == AdSceneMapper.getScene(scene)) {
            scheduleFinish();
        }
    }

    @Override
    public void onDestroy() {
        // The Lottie animation is cancelled and the receiver unregistered before super.onDestroy;
        // the listener fields are then nulled so their anonymous classes no longer reference this
        // fragment's views.
        if (lottieView != null && lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
        if (activity != null && receiver != null) {
            activity.unregisterReceiver(receiver);
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        activity = null;

        lottieView = null;
        rootView = null;
        extraBean = null;
        receiver = null;
        animatorListener = null;
        pagFlushListener = null;
        adListener = null;
    }

    private void startAcceleration() {
        // Back navigation stays off from here until onNoticeDismissed turns it back on.
        if (getActivity() instanceof CleanBaseActivity) {
            ((CleanBaseActivity) getActivity()).setCanBack(false);
            // Only the acceleration page type 9 gets the dark title color.
            if (9 == pageType) {
                ((CleanBaseActivity) getActivity()).refreshTitleColor(getContext().getResources().getColor(R.color.secondColorBlack));
                ((CleanBaseActivity) getActivity()).updateTitleBarColor(true);
            }
        }
        // Non-guide flows request their own ad here; guide flows leave the early finish to
        // onAdEvent.
        if (extraBean == null
                || StringUtils2.isNullOrEmpty(extraBean.getNoticeType())
                || !extraBean.getNoticeType().contains("guide")) {
            int typeCode = SceneReporter.getTypeCode(getPageType());
            CleanAdUtils.requestAdByQuickScene(getActivity(), typeCode, extraBean, new EmptyAdListener() {
                @Override
                public boolean isCacheEnabled() {
                    // Returns the base class's finished flag, so onAdComplete takes its first
                    // branch only when the animation has already ended.
                    return finished;
                }

                @Override
                public void onAdComplete(boolean success, List<YoYoAd> ads, SdkInfo sdkInfo,
                                         String adScene,
                                         long requestTime, String sceneId, CleanAdConfigBean configBean,
                                         int requestPageType) {
                    // The two triggerNotice conditions exclude each other: the first needs
                    // VirusUpdateActivity or CoolDownActivity running but not focused, the second
                    // needs neither running. If one is running and focused, no notice is
                    // triggered.
                    if (isCacheEnabled()) {
                        Activity activity = ActivityManager.getInstance().getFocusActivity();
                        boolean isRunning = ActivityManager.getInstance().isRunning(VirusUpdateActivity.class)
                                || ActivityManager.getInstance().isRunning(CoolDownActivity.class);
                        LogUtils2.logError(TAG, "report_clean isRunning="
                                + isRunning + ", focusActivity = " + activity);
                        if (isRunning
                                && (activity == null
                                || (!(activity instanceof VirusUpdateActivity)
                                && !(activity instanceof CoolDownActivity)))) {
                            triggerNotice();
                        }
                        if (ActivityManager.getInstance().isRunning(VirusUpdateActivity.class)
                                || ActivityManager.getInstance().isRunning(CoolDownActivity.class)) {
                            // nothing to do
                        } else {
                            triggerNotice();
                        }
                    } else {
                        // Before the animation ends, only a successful response with an
                        // advance-exposure config of ad type 3 or 5 shortens it; type 2 is not
                        // handled on this path.
                        if (!success || configBean == null || !configBean.isAdAdvanceExposure()) {
                            return;
                        }
                        if (configBean.getAdType() == 3
                                || configBean.getAdType() == 5) {
                            scheduleFinish();
                        }
                    }
                }
            });
        }

        // The later null checks on pagView and lottieView let this code tolerate layouts that lack
        // those ids.
        lottieView = rootView.findViewById(R.id.acceleration_anim);
        pagView = rootView.findViewById(R.id.pag_view);
        backgroundView = rootView.findViewById(R.id.pag_background);
        infoText = rootView.findViewById(R.id.animation_info);

        // The memory-clean service starts along with the animation; its result comes back through
        // CleanResultReceiver and only gets logged.
        startCleanService();

        setStatusBarColor(getActivity(), 0);

        if (cleanMode == 1 || cleanMode == 5) { // 加速
            EventReporter.getInstance().reportEventWithValue(getActivity(), "mind_clear_phone_acceleration_cleaning", "mind_clear_icon");
            PAGFile pagFile = PAGFile.Load(getContext().getAssets(), "acceleration_animation.pag");
            pagView.setComposition(pagFile);
            pagView.play();
            PAGFile pagFileBg = PAGFile.Load(getContext().getAssets(), "acceleration_animation_background.pag");
            backgroundView.setComposition(pagFileBg);
            // A repeat count of -1 keeps the background composition looping, while progress is
            // read from the foreground pagView.
            backgroundView.setRepeatCount(-1);
            backgroundView.play();
        } else if (cleanMode == 2 || cleanMode == 3) {
            lottieView.setAnimation("acceleration_animation.json");
            setBackgroundColor(R.color.color_blue);
        } else { // 降温
            // Cooling modes load no PAG or Lottie file here; their progress is rendered only as a
            // background color in refreshProgress.
            CleanAnimHelper.prepare(getActivity());
            setBackgroundColor(R.color.purple_500);
        }

        // This uses the activity captured in onCreate, and the colors must be set before the
        // listeners below can call refreshProgress in modes 4 and 6.
        coolStartColor = activity.getResources().getColor(R.color.cool_animation_start);
        coolEndColor = activity.getResources().getColor(R.color.cool_animation_end);
        colorEvaluator = new ArgbEvaluator();
        if (pagView != null) {
            pagView.addPAGFlushListener(pagFlushListener);
        }
        if (lottieView != null) {
            lottieView.setRenderMode(RenderMode.AUTOMATIC);
            // Removing the listener before adding it keeps a second startAcceleration call from
            // attaching it twice.
            lottieView.removeUpdateListener(animatorListener);
            lottieView.addAnimatorUpdateListener(animatorListener);
            lottieView.playAnimation();
        }
    }

    private void scheduleFinish() {
        // Enforces at least 2000 ms between startTime and the forced finish. For example, 500 ms
        // elapsed gives a 1500 ms delay, and 3000 ms elapsed gives 0. The abs keeps a backwards
        // clock from giving a negative elapsed time.
        long timePass = Math.abs(System.currentTimeMillis() - startTime);
        long nextDelayTime = timePass > 2000
                ? 0
                : 2000 - timePass;
        // The subscription is kept in the base class's disposables container.
        disposables.add(RxTimer.delay(nextDelayTime)
                .subscribe(this::finishAnimation));
    }

    /**
     * Once a finish is already pending it does nothing; otherwise it stops every animation and
     * jumps progress to exactly 1.0, which is what triggers the end branch of refreshProgress.
     */
    private void finishAnimation(Long aLong) throws Exception {
        if (isPendingFinish()) {
            return;
        }
        LogHelper.logError(TAG, "report_clean_finish 插屏/视频 ad 提前曝光");
        // onNoticeDismissed reads this flag to label the result as EXIT_EARLY.
        exitRequested = true;
        if (pagView != null) {
            pagView.stop();
        }
        if (backgroundView != null) {
            backgroundView.stop();
        }
        if (lottieView != null) {
            lottieView.cancelAnimation();
        }
        refreshProgress(1.0f);
    }

    /**
     * Progress is a fraction from 0 to 1. Modes 1 and 5 show it as a truncated percent, so 0.437
     * displays "43%". Modes 4 and 6 turn it into a background color, and modes 2 and 3 only use it
     * for the end check.
     */
    private void refreshProgress(float progress) {
        if (cleanMode == 1 || cleanMode == 5) {
            infoText.setText(String.format("%d%%", (int) (progress * 100)));
        } else if (cleanMode == 4 || cleanMode == 6) {
            Object color = colorEvaluator.evaluate(progress, coolStartColor, coolEndColor);
            // A gap larger than 0.005 gets filled in 0.004 steps, so going from 0.2 to 0.21 also
            // applies colors at 0.204 and 0.208 before the final 0.21.
            if ((progress - this.progress) > 0.005f) { // 进度跳变时补充中间颜色
                for (float i = this.progress + 0.004f;i < progress;i += 0.004f) {
                    color = colorEvaluator.evaluate(i, coolStartColor, coolEndColor);
                    applyBackgroundColor((int) color);
                }
            }
            this.progress = progress;
            applyBackgroundColor((int) color);
        }
        // The comparison is exact, so only a fraction of exactly 1.0 ends the run; finishAnimation
        // passes 1.0f, and otherwise it depends on the animation reporting its last frame as 1.
        if (progress == 1.0f && !finishReported) {
            finishReported = true;
            LogUtils2.logError(TAG, "report_clean_finish refreshProgress end");
            onExitRequested();
            // While a scan dialog is showing, onResultReady is skipped, and since finishReported
            // is already true this branch will not run it later.
            if (ScanDialogManager.getInstance().isDialogShowing()) {
                return;
            }
            onResultReady();
        }
    }

    @Override
    public void onNoticeDismissed() {
        // EXIT_EARLY is recorded only when finishAnimation cut the animation short.
        if (extraBean != null && exitRequested) {
            extraBean.setShowWay(ShowWay.EXIT_EARLY);
        }
        if (cleanMode == 1 || cleanMode == 5) {

            // Clean time is recorded under 100 for acceleration modes 1 and 5 and under 101 for
            // cooling modes 4 and 6; modes 2 and 3 record nothing.
            MindClearFragment.recordCleanTime(100);
        } else if (cleanMode == 4 || cleanMode == 6) {

            MindClearFragment.recordCleanTime(101);
        }
        if (cleanMode == 1) {
            SettingsStore.getInstance(activity).setAccelerationTime(1);
            // Mode 1 switches to QuickAnimFragment only when fromTime is 0 or no app list is
            // cached; otherwise this fragment stays in the container.
            if (fromTime == 0 || AppListCache.getInstance().getApps() == null) {
                Fragment fragment = QuickAnimFragment.newInstance(9, null, false, 0,
                        extraBean);
                FragmentHelper.getInstance().replaceFragmentInContainer((FragmentActivity) activity, fragment);
            }
            SettingsStore.getInstance(activity).setAccelerationTime(1);
        } else if (cleanMode == 5) {
            SettingsStore.getInstance(activity).setAccelerationTime(1);
            // Mode 5 always switches to QuickAnimFragment, passing true as the third argument.
            Fragment fragment = QuickAnimFragment.newInstance(9, null, true, 0,
                    extraBean);
            FragmentHelper.getInstance().replaceFragmentInContainer((FragmentActivity) activity, fragment);
            SettingsStore.getInstance(activity).setAccelerationTime(1);
        } else if (cleanMode == 2 || cleanMode == 3) {
            SettingsStore.getInstance(activity).setAccelerationTime(1);
            FragmentHelper.getInstance().replaceFragmentInContainer((FragmentActivity) activity,
                    QuickAnimFragment.newInstance(9, null, fromTime == 0, 0,
                            extraBean));
        } else {
            // Any mode not handled above is treated as cooling: it stores 2 and broadcasts a
            // clean_type 2 completion.
            SettingsStore.getInstance(activity).setAccelerationTime(2);
            if (cleanMode == 6) {
                FragmentHelper.getInstance().replaceFragmentInContainer((FragmentActivity) activity,
                        QuickAnimFragment.newInstance(36, null, true, 0, extraBean));
            } else {
                FragmentHelper.getInstance().replaceFragmentInContainer((FragmentActivity) activity,
                        QuickAnimFragment.newInstance(36, null, false, 0, extraBean));
            }
            Intent intent = new Intent("android.yoctsxi.axkc.intent.UPDATE_ITEM");
            intent.putExtra("event", "complete");
            intent.putExtra("clean_type", 2);
            getActivity().sendBroadcast(intent);
        }

        // This re-enables back navigation, which startAcceleration disabled when the animation started.
        if (getActivity() instanceof CleanBaseActivity) {
            ((CleanBaseActivity) getActivity()).setCanBack(true);
        }

        // Every mode sends completion broadcasts for clean types 6 and 1, regardless of which
        // branch ran above.
        Intent intent = new Intent("android.yoctsxi.axkc.intent.UPDATE_ITEM");
        intent.putExtra("event", "complete");
        intent.putExtra("clean_type", 6);
        getActivity().sendBroadcast(intent);

        Intent intent1 = new Intent("android.yoctsxi.axkc.intent.UPDATE_ITEM");
        intent1.putExtra("event", "complete");
        intent1.putExtra("clean_type", 1);
        getActivity().sendBroadcast(intent1);
    }

    private void startCleanService() {
        try {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), MindCleanService.class);
                intent.setAction("android.yoctsxi.axkc.intent.CLEAN_MEMORY");
                // From API 26 the service must be started as a foreground service.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// android 8.0
                    getActivity().startForegroundService(intent);
                } else {
                    getActivity().startService(intent);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Only logs an analytics event when the service reports its result; animation progress does
     * not depend on it.
     */
    private class CleanResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.yoctsxi.axkc.intent.CLEAN_MEMORY_RESULT".equals(action)) {
                EventReporter.getInstance().reportEventWithValue(getActivity(),
                        "mind_clear_phone_acceleration_clean_finish", "mind_clear_icon");
            }
        }

    }

    /**
     * This is a field initializer, so the listener exists before startAcceleration attaches it.
     */
    private PAGView.PAGFlushListener pagFlushListener = new PAGView.PAGFlushListener() {
        @Override public void onFlush() {
            // Each frame reads the foreground PAG view's progress, a value from 0 to 1, and passes
            // it on to refreshProgress.
            refreshProgress((float) pagView.getProgress());
        }
    };

    private ValueAnimator.AnimatorUpdateListener animatorListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override public void onAnimationUpdate(ValueAnimator animation) {
            // The animated fraction runs from 0 to 1 over one Lottie play, driving modes 2 and 3,
            // and the cooling modes when their layout has the Lottie view.
            refreshProgress(animation.getAnimatedFraction());
        }
    };
}
