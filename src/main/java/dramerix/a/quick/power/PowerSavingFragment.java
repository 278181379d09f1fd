/*
 * Runs a staged battery-saving sequence and animates its progress. A background AsyncTask walks
 * steps 0 to 5 in order, pausing between them, and posts messages to a main-thread Handler that
 * advances the step animations, the app list and the remaining-time text. The remaining time
 * starts as an estimate from the battery level in totalTime, and each step adds minutes to
 * extraTime; the screen shows totalTime + extraTime. The loop starts only when the permission
 * callback accepts. onDestroy wakes any pending sleep and sets destroyed so the loop ends. When
 * the loop finishes, or earlier after certain ad exposures, finishCleaning hands over to the
 * result flow, and onNoticeDismissed replaces this fragment with QuickAnimFragment.
 */
package dramerix.a.quick.power;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.quick.base.ui.BaseResultFragment;
import app.quick.base.ui.CleanBaseActivity;
import dramerix.a.quick.fragment.QuickAnimFragment;
import dramerix.a.quick.gride.cleaner.ProcessKiller;
import dramerix.a.quick.gride.cleaner.RunningAppsHelper;
import dramerix.a.quick.gride.cleaner.SettingsStore;
import dramerix.a.quick.gride.model.AppItem2;
import app.fragment.MindClearFragment;
import app.utils.CleanAdUtils;
import app.utils.EmptyAdListener;
import app.utils.FragmentHelper;
import app.utils.TimeCalculator;

import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.PermissionCallback;
import com.obrinex.fraud.utils.PermissionUtil;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.StringUtils2;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;

import java.util.List;
import java.util.Random;

public class PowerSavingFragment extends BaseResultFragment implements PermissionCallback {
    private final static String TAG = "";
    private TextView remainTimeText;
    private TextView extendTimeText;
    private PowerAnimationView animationView;
    private ScrollView scrollView;
    /**
     * Distance scrolled for each new step in showAnimationStep, read from a dimension resource.
     */
    private int itemHeight;
    private LinearLayout appContainer;
    /**
     * Per-app share of totalTime, set in fillAppList to 0.01 / count; for 4 apps it is 0.0025.
     */
    private float ratio;
    /**
     * Estimated remaining battery time in minutes, for example 7.25 h becomes 435.
     */
    private long totalTime;
    private TimeCalculator timeCalculator;
    private List<AppItem2> cleanItems;
    private boolean isPreview;

    /**
     * Minutes added by the sequence. Steps 2 to 5 add to it on the background thread, and
     * fillAppList adds to it on the main thread.
     */
    private long extraTime;
    private Random random;
    private View rootView;
    private long viewCreatedTime;
    /**
     * Volatile so the background loop sees the flag that onDestroy sets.
     */
    private volatile boolean destroyed;
    /**
     * Monitor used by sleep; notifyAll on it cuts a pending wait short.
     */
    private final Object lock = new Object();
    private Activity activity;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment.
     * Messages are dropped once the host activity is finishing or destroyed.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                handleUiMessage(msg.what, msg.arg1);
            }
        }
    };

    /**
     * isPreview and extraBean are set directly on the instance, not through fragment arguments;
     * extraBean is inherited from BaseResultFragment.
     */
    public static PowerSavingFragment newInstance(boolean isPreview, CleanExtraBean extraBean) {
        PowerSavingFragment fragment = new PowerSavingFragment();
        fragment.isPreview = isPreview;
        fragment.extraBean = extraBean;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so a later onCreateView returns the same tree and does not
        // run setupViews again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.power_saving_fragment, container, false);

            setupViews();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pending UI messages are dropped, then any background sleep is woken so the loop can
        // reach its destroyed check.
        handler.removeCallbacksAndMessages(null);
        synchronized (lock) {
            lock.notifyAll();
        }
        destroyed = true;
        super.onDestroy();
    }

    private void setupViews() {
        // Page type 34 is the same value passed to reportNoticeShown and QuickAnimFragment.
        setPageType(34);

        // Back is disabled while the sequence runs; onNoticeDismissed turns it back on.
        if (getActivity() instanceof CleanBaseActivity) {
            ((CleanBaseActivity) getActivity()).setCanBack(false);
        }
        // The ad is requested only when there is no extraBean, its notice type is empty, or the
        // notice type does not contain "guide".
        if (extraBean == null || StringUtils2.isNullOrEmpty(extraBean.getNoticeType())
                || !extraBean.getNoticeType().contains("guide")) {
            CleanAdUtils.requestAdByQuickScene(getContext(),
                    3, extraBean, new EmptyAdListener() {

                        @Override
                        public boolean isCacheEnabled() {
                            // Returns the inherited finished flag, so onAdComplete takes the first
                            // branch only after cleaning has already finished.
                            return finished;
                        }

                        @Override
                        public void onAdComplete(boolean success, List<YoYoAd> ads, SdkInfo adInfo
                                , String sdkType, long loadTime, String scene, CleanAdConfigBean adConfig, int totalTimes) {
                            if (isCacheEnabled()) {
                                // After finishing, the notice is triggered only if PowerActivity
                                // is not running or is not the focused activity.
                                Activity activity = ActivityManager.getInstance().getFocusActivity();
                                boolean isRunning = ActivityManager.getInstance().isRunning(PowerActivity.class);

                                LogUtils2.logError(TAG, "report_clean isRunning=" + isRunning + ", focusActivity = " + activity);
                                if (!isRunning || activity == null || !(activity instanceof PowerActivity)) {
                                    triggerNotice();
                                }
                            } else {
                                // Before finishing, a successful ad of type 3 or 5 with advance
                                // exposure ends the sequence early.
                                if (success && adConfig != null && adConfig.isAdAdvanceExposure() &&
                                        (adConfig.getAdType() == 3
                                                || adConfig.getAdType() == 5)) {
                                    // For example, if the ad completes 500 ms after startTime, the
                                    // delay is 1500 ms; after 3000 ms it is 0.
                                    long delta = Math.abs(System.currentTimeMillis() - startTime);
                                    // 距开始不足 2 秒时，延迟到满 2 秒再结束
                                    disposables.add(RxTimer.delay(delta > 2000L ? 0L : 2000L - delta)
                                            .subscribe(v -> {
                                                // The isPendingFinish check keeps this path and
                                                // onPostExecute from both calling finishCleaning.
                                                if (!isPendingFinish()) {
                                                    Logger.logError(TAG, "report_clean_finish 插屏/视频 ad 提前曝光");
                                                    // exitRequested later makes onNoticeDismissed set
                                                    // the show way to AFTER_CLEAN.
                                                    exitRequested = true;
                                                    finishCleaning();
                                                }
                                            }));
                                }
                            }
                        }
                    });
        }

        scrollView = rootView.findViewById(R.id.scrollView);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.battery_optimization_item_height);
        appContainer = rootView.findViewById(R.id.app_container);

        remainTimeText = rootView.findViewById(R.id.remain_time);

        timeCalculator = new TimeCalculator(activity);
        random = new Random();
        // Must run after timeCalculator and remainTimeText are assigned, because setProgress uses
        // both.
        setProgress(getBatteryLevel(activity));
        // The result comes back through this fragment's PermissionCallback; onPermissionAccept
        // starts the clean loop.
        PermissionUtil.requestPermissions(getActivity(), 0, 12, this);
        viewCreatedTime = System.currentTimeMillis();
        if (activity instanceof CleanBaseActivity) {
            ((CleanBaseActivity) activity).setOnBackPressedListener(this::handleBackPressed);
        }
    }

    /**
     * Consumes every back press (the listener returns true) and reports it with page type 34.
     */
    private boolean handleBackPressed(int keyCode) {
        reportNoticeShown(keyCode, 34);

        return true;
    }


    /**
     * Set on pause so onResume tells PermissionUtil only on a resume that follows a pause, and not
     * on the first resume.
     */
    Boolean wasPaused = false;

    @Override
    public void onResume() {
        super.onResume();
        if (wasPaused) {
            wasPaused = false;
            PermissionUtil.onReturnFromSettings(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    public void onPermissionAccept() {
        runCleanLoop();
    }

    @Override
    public int getPermissionBefore() {

        // Returns 0 when there is no extraBean.
        return extraBean == null ? 0 : extraBean.getRequestPermissionBefore();
    }

    private void setProgress(int level) {
        // 需要优化的总时间
        float hour = timeCalculator.estimateRemainingHours(level * 0.01f);
        // The level is used as a percent, so 50 becomes 0.5. If the estimate is 7.25 h, totalTime
        // is 435 and the text shows 7 h 15 min.
        totalTime = (long) (hour * 60f);
        int hours = (int) hour;
        float temp = hour - hours;
        int minutes = (int) (temp * 60);
        remainTimeText.setText(buildRemainTimeText(activity, hours, minutes));
    }

    /**
     * 每一个段id对应不同的操作，依次执行第0段到第5段，第1段耗时最长。
     */
    private void runCleanLoop() {
        // Runs on the thread pool, so the waits in sleep do not block the UI. All UI work goes
        // through sendUiMessage or runOnUiThread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                extraTime = 0;

                int id = 0;
                while (!destroyed) {
                    // Step 1 sends its own messages from runStep, with sub-ids 1, 2 or 3.
                    if (id != 1) {
                        sendUiMessage(id, 0);
                    }
                    // Each step's UI message is queued before its work runs, so the animation for
                    // a step starts before the step's result is known.
                    runStep(id);

                    // Breaks after step 5 without the 500 ms pause that follows steps 0 to 4.
                    if (id >= 5) {
                        break;
                    }
                    id++;
                    sleep(500L);
                }
                // When any minutes were added, the end is held for one more second before
                // onPostExecute runs.
                if (extraTime > 0) {
                    sleep(1000L);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // onPostExecute runs on the main thread and does nothing if the activity is
                // finishing or destroyed.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (!isPendingFinish()) {
                        finishCleaning();
                    }
                }
            }

            @Override
            protected void onCancelled() {

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void runStep(int id) {
        switch (id) {
            case 1:
                // The list is fetched only outside preview and when the estimate is at least 100
                // minutes. Otherwise cleanItems keeps its earlier value, which is null on a first
                // run, and the empty branch is taken.
                if (!isPreview && totalTime >= 100L) {
                    cleanItems = RunningAppsHelper.getAppList(activity.getApplicationContext(), true);
                }
                int count;
                if (cleanItems != null && cleanItems.size() != 0) {
                    count = cleanItems.size();
                    LogUtils2.logDebug(TAG, "rule count is " + cleanItems.size());
                    // Sub-id 1 makes the UI thread fill the app list. In the empty branch, sub-id
                    // 3 moves the UI on to step 2 and calls notifyWaiters, which can end the 1 s
                    // sleep early.
                    sendUiMessage(id, 1);
                    sleep(1000L);
                } else {
                    LogUtils2.logDebug(TAG, "rule count is empty!");
                    sendUiMessage(id, 3);
                    sleep(1000L);
                    return;
                }
                // For each app, its process is killed, then one row removal (sub-id 2) is posted,
                // then a 300 ms wait. For 4 apps this takes about 1 s plus 1.2 s.
                for (int i = 0; i < count; ++i) {
                    ProcessKiller.killProcess(activity, cleanItems.get(i).packageName);
                    sendUiMessage(id, 2);
                    sleep(300L);
                }
                LogUtils2.logDebug(TAG, "clean count is " + count);
                break;
            case 2:
                advanceStep2();
                break;
            case 3:
                advanceStep3();
                break;
            case 4:
                advanceStep4();
                break;
            case 5:
                advanceStep5();
                break;
            default:
                break;
        }
    }

    private void advanceStep2() {
        if (isPreview) {
            return;
        }
        boolean isOpenSmartLock = SettingsStore.isSmartLockScreenEnabled(activity);
        if (!isOpenSmartLock) {
            // When smart lock is off, 0.25% of totalTime is added; for 400 minutes that is 1.
            long delta = (long) (totalTime * 0.0025f);
            extraTime += delta;

            showExtendTime(R.id.animate_step2, delta);
        }
    }

    private void advanceStep3() {
        if (isPreview) {
            return;
        }
        // On API 23 and later, Settings.System.canWrite decides. Earlier versions check the
        // WRITE_SETTINGS permission. Without permission the step adds nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? !Settings.System.canWrite(activity)
                : activity.checkCallingOrSelfPermission(Manifest.permission.WRITE_SETTINGS)
                != PackageManager.PERMISSION_GRANTED) {
            LogUtils2.logDebug(TAG, "Has no permission to write setting.");
            return;
        }
        try {
            // Falls back to 30 000 ms when the setting is absent.
            long screen_off_timeout = Settings.System.getLong(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30 * 1000);
            LogUtils2.logDebug(TAG, "Before optimization timeout is " + screen_off_timeout);
            int delay = 30 * 1000;

            // A timeout over 30 s is lowered to 30 s and credited with 0.2% of totalTime; a
            // timeout of 30 s or less is credited with 1 minute.
            if (screen_off_timeout > delay) {
                Settings.System.putLong(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, delay);
                long delta = (long) (totalTime * 0.002f);
                extraTime += delta;

                showExtendTime(R.id.animate_step3, delta);
            } else {
                long delta = 1;
                extraTime += delta;

                showExtendTime(R.id.animate_step3, delta);
            }
        } catch (Exception e) {
            LogUtils2.logError(TAG, e.toString());
        }
    }

    private void advanceStep4() {
        addAnimatedTime(R.id.animate_step4, 0.012f);
    }

    private void advanceStep5() {
        addAnimatedTime(R.id.animate_step5, 0.012f);
    }

    /**
     * Credits k times totalTime. If that exceeds 20, it is replaced by a random 10 to 19
     * (nextInt(5000) % 10 gives 0 to 9). For 400 minutes, 4.8 truncates to 4; for 2000 minutes, 24
     * is replaced.
     */
    private void addAnimatedTime(int id, float k) {
        if (isPreview) {
            return;
        }
        long delta = (long) (totalTime * k);
        if (delta > 20L) {
            delta = random.nextInt(5000) % 10 + 10;
        }
        // The step's own view shows only this delta, while extraTime accumulates.
        showExtendTime(id, delta);

        extraTime += delta;

    }

    private void showExtendTime(int id, final long delta) {
        // Called from the background thread, so the view lookup and setText are posted to the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PowerAnimationView view = rootView.findViewById(id);
                TextView textView = view.findViewById(R.id.extend_time);
                textView.setText(activity.getResources().getString(R.string.time_extend_summary, delta));
            }
        });
    }

    /**
     * The wait returns early when notifyAll is called on lock. An interrupt is only printed, and
     * the loop goes on.
     */
    private void sleep(long millis) {
        try {
            synchronized (lock) {
                lock.wait(millis);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void notifyWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    private void sendUiMessage(int id, int subId) {
        // what carries the step id and arg1 the sub-id; arg2 is not read.
        Message message = handler.obtainMessage(id, subId, -1);
        handler.sendMessage(message);
    }

    /**
     * Each message highlights the next row: message 0 starts step 1, 2 starts step 3, 3 starts
     * step 4, and 4 starts step 5. Message 5 marks the last view complete. Step 1's rows and its
     * move to step 2 come through fillAppList.
     */
    private void handleUiMessage(int id, int subId) {
        switch (id) {
            case 0:
                refreshRemainTime();
                showAnimationStep(R.id.animate_step1);
                break;
            case 1:
                fillAppList(subId);
                break;
            case 2:
                showAnimationStep(R.id.animate_step3);
                break;
            case 3:
                showAnimationStep(R.id.animate_step4);
                break;
            case 4:
                showAnimationStep(R.id.animate_step5);
                break;
            case 5:
                animationView.showComplete();

                refreshRemainTime();
                break;
        }
    }

    /**
     * Marks the previous step complete, scrolls down by one item and shows progress on the new
     * step, which becomes animationView.
     */
    private void showAnimationStep(int id) {
        if (animationView != null) {
            animationView.showComplete();
        }

        scrollView.smoothScrollBy(0, itemHeight);

        animationView = rootView.findViewById(id);
        animationView.showProgress();

        refreshRemainTime();
    }

    private void fillAppList(int subId) {
        if (subId == 1) {
            // Fills one row per app and splits 1% of totalTime evenly across them.
            int count = cleanItems.size();
            for (int i = 0; i < count; i++) {
                View view = LayoutInflater.from(activity).inflate(R.layout.app_item, null);
                ((ImageView) view.findViewById(R.id.app_icon)).setImageDrawable(cleanItems.get(i).icon);
                ((TextView) view.findViewById(R.id.app_label)).setText(cleanItems.get(i).label);

                appContainer.addView(view);
            }
            ratio = 0.01f / count;
            LogUtils2.logDebug(TAG, "Total time is " + totalTime + ",ratio is " + ratio);
        } else if (subId == 2){
            if (extendTimeText == null) {
                // Cached from the current animationView, which is step 1 while apps are removed.
                extendTimeText = animationView.findViewById(R.id.extend_time);
            }

            int childCount = appContainer.getChildCount();

            // For 400 minutes and 4 apps, delta is 1. A delta over 10 becomes a random 5 to 9. A
            // delta of 0 becomes 1 or 2, but only when totalTime is at least 100.
            long delta = (long) (totalTime * ratio);
            if (delta > 10L) {
                delta = random.nextInt(5) % 5 + 5;
            } else if (delta == 0 && totalTime >= 100L) {
                delta = random.nextInt(2) % 2 + 1;
            }
            extraTime += delta;

            // Shows the running total in extraTime, not this app's delta.
            extendTimeText.setText(activity.getResources().getString(R.string.time_extend_summary, extraTime));
            // Removes one app row per kill; removing the last row moves the animation to step 2.
            if (childCount > 0) {
                appContainer.removeViewAt(0);
                if (childCount == 1) {
                    showAnimationStep(R.id.animate_step2);
                }
            }
            refreshRemainTime();
        }else {
            // Sub-id 3 path for an empty list: moves to step 2 and wakes the background sleep.
            showAnimationStep(R.id.animate_step2);
            notifyWaiters();
        }
    }

    /**
     * Holds the last extraTime value shown. It starts at 0, so the text is not refreshed until
     * extraTime becomes nonzero.
     */
    private int lastShownSeconds;
    private void refreshRemainTime() {
        int seconds = (int) extraTime;
        if (seconds == lastShownSeconds) {
            return;
        }
        lastShownSeconds = seconds;
        updateRemainTimeText();
    }

    private void updateRemainTimeText() {
        long total = totalTime + extraTime;
        // For example, 435 + 20 = 455 gives 7 h 35 min.
        int hours = (int) (total / 60);
        int minutes = (int) (total % 60);

        remainTimeText.setText(buildRemainTimeText(activity, hours, minutes));
    }

    private void finishCleaning(){
        // onExitRequested always runs. The result is shown only if no scan dialog is showing.
        onExitRequested();
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        onResultReady();
    }

    private static int getBatteryLevel(Context context) {
        // A null receiver returns the last sticky ACTION_BATTERY_CHANGED intent. The level
        // defaults to 0 when the extra is missing.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        LogUtils2.logDebug(TAG, "Battery level is " + level);
        return level;
    }

    private static SpannableString buildRemainTimeText(Context context, int hours, int minutes) {
        String hourStr = String.valueOf(hours);
        String minuteStr = String.valueOf(minutes);

        String temp = context.getString(R.string.remain_time_summary, hourStr, minuteStr);
        SpannableString span = new SpannableString(temp);

        // For text like "7 h 15 min", the small style covers the text between the hour and minute
        // numbers and everything after the minutes. The minute search starts at hourStr.length().
        int hourIndex = temp.indexOf(hourStr);
        int minuteIndex = temp.indexOf(minuteStr, hourStr.length());
        if (hourIndex + hourStr.length() < minuteIndex) { // 小时与分钟之间有文字时才设置样式
            span.setSpan(new TextAppearanceSpan(context, R.style.TextAppearance_Small),
                    hourIndex + hourStr.length(), minuteIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        span.setSpan(new TextAppearanceSpan(context, R.style.TextAppearance_Small),
                minuteIndex + minuteStr.length(), temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Re-enables back and records the show way when the run exited early. It then swaps in
     * QuickAnimFragment with page type 34 and records clean times under ids 102 and 138.
     */
    @Override
    protected void onNoticeDismissed() {
        if (getActivity() instanceof CleanBaseActivity) {
            ((CleanBaseActivity) getActivity()).setCanBack(true);
        }
        if (extraBean != null && exitRequested) {
            extraBean.setShowWay(ShowWay.AFTER_CLEAN);
        }
        Fragment anim = QuickAnimFragment.newInstance(34, null, isPreview, 0, extraBean);
        FragmentHelper.getInstance().replaceFragmentInContainer((FragmentActivity) activity, anim);
        MindClearFragment.recordCleanTime(102);
        MindClearFragment.recordCleanTime(138);
    }
}
