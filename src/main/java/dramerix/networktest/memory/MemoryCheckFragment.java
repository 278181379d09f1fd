/*
 * Runs a timed scan screen in which a chain of RxTimer steps fills two card lists, then hands off
 * to a finish activity. initView reads the arguments, binds views, starts ads, the presenter's
 * loads and an intro animation, then starts step 0 through scheduleStep. Each step from 0 to 6
 * moves through three phases (start, end of measuring, result), and each phase schedules the next
 * one. A shared scanIndex points at the current card in both lists, and appendScanItem and
 * updateCardWithResult both rely on it. Separately, a chain of one-shot Timers posts to a handler
 * to refresh the title, and after 2800 ms startFinishTimer leaves with a random score between
 * minScore and maxScore.
 */
package dramerix.networktest.memory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.Presenter.MemoryPresenter;
import dramerix.activity.security.CommonFinishAdActivity;
import cleaner.adapter.CardAdapter;
import app.contract.speed.SpeedTestCallback;
import app.control.AdManager;
import dramerix.feed.fragment.BaseFragment;
import dramerix.networktest.MemoryFinishActivity;
import dramerix.networktest.model.SpareModel;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.obrinex.fraud.bean.AdConfigBean;
import com.obrinex.fraud.bean.CardSecurityScanBean;
import com.obrinex.fraud.bean.ConfigBean;
import com.obrinex.fraud.bean.InternetSpeedBean;
import com.obrinex.fraud.bean.InternetTestBean;
import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.bean.card.CardInternetBean;
import com.obrinex.fraud.bean.card.CardRiskBean;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.AdCacheManager;
import com.obrinex.fraud.utils.AnimatorUtils;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.ParamUtils;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.widget.AutoChangeTextView_;
import com.obrinex.fraud.widget.AutoPlayView_;
import com.obrinex.fraud.widget.CleanFinishView;
import com.obrinex.fraud.widget.TagTextView;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.SafeHandler;
import com.vallaria.ad.utils.StringUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemoryCheckFragment extends BaseFragment implements Handler.Callback, View.OnClickListener, SpeedTestCallback {
    public static String BUNDLE_MAX_SCORE_KEY = "";
    public static String BUNDLE_MIN_SCORE_KEY = "";
    private final boolean isEnabled = false;
    protected int screenWidth;
    protected int screenHeight;
    /**
     * Percentage derived from elapsed time in updateProgressText; each branch maps its own time
     * window onto a 20-point band.
     */
    private int progress;
    private Timer timer;
    private TimerTask progressTask;
    private int minScore;
    private int maxScore;
    /**
     * Receives the messages posted by startProgressTimer's tasks. onDestroy sets it to null, and
     * those tasks check for null before posting.
     */
    private SafeHandler handler = new SafeHandler(this);
    /**
     * Arguments are read back in initView, which falls back to 15 and 5 when the score entries are
     * absent.
     */
    public static MemoryCheckFragment newInstance(CardRiskBean type, int maxScore, int minScore,
                                                  String finishDeepLink) {
        Bundle bundle = new Bundle();
        MemoryCheckFragment fragment = new MemoryCheckFragment();
        bundle.putSerializable("type", type);
        bundle.putInt(BUNDLE_MAX_SCORE_KEY, maxScore);
        bundle.putInt(BUNDLE_MIN_SCORE_KEY, minScore);
        bundle.putString("finishDeepLink", finishDeepLink);
        fragment.setArguments(bundle);
        return fragment;
    }

    private ConfigBean config;
    private final Vector<CardSecurityScanBean> securityScanBeans = new Vector<>();
    private int adLoadCount;
    private String finishDeepLink;
    /**
     * Download rates in MB per second recorded by sampleSpeed; zero rates are skipped.
     * startSpeedPhase averages them and updateSpeedRandom takes their maximum.
     */
    private final List<Float> speedSamples = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final long delayMs = 2000;
    /**
     * 4200 ms wait before leaving when no ad is ready; startFinishTimer uses 1000 ms when one is.
     */
    private final int finishDelayMs = 2100 * 2;
    /**
     * Remaining time for the progress timer chain; each follow-up task takes off 100 ms, so 8000
     * allows about 80 ticks before the chain stops.
     */
    private int countdownMs = 8000;
    private int checkType;
    private CardRiskBean riskBean;
    private Random random;
    private List<InternetSpeedBean.SpeedBean> speedList;
    private List<CardInternetBean> internetTestData;
    private List<CardInternetBean> internetResult;
    private boolean isScanned;
    private boolean isResumed;
    private CardAdapter contentAdapter;
    private CardAdapter scanResultAdapter;
    private AdManager.EmptyAdListener adListener;
    /**
     * Position of the card being updated across contentResults followed by scanResults; it grows
     * by one per finished step.
     */
    private int scanIndex;
    /**
     * Sum of the random risk counts drawn in steps 4 to 6.
     */
    private int scanScore;
    /**
     * Set in step 1 to between 40% and 50% of avgSpeed, e.g. avgSpeed 10 gives a value from 4.0 to
     * 5.0.
     */
    private float targetSpeed;
    private float avgSpeed;
    private float speed;

    /**
     * Must run before any other method here, since it assigns the views, arguments, presenter and
     * random generator that the timers and step chain use.
     */
    @Override
    protected void initView(View rootView) {
        statusBarHolder = rootView.findViewById(R.id.status_bar_holder);
        cleanFinishView = rootView.findViewById(R.id.clean_finish_view);
        autoPlayView = rootView.findViewById(R.id.ap_view);
        head = rootView.findViewById(R.id.head);
        foot = rootView.findViewById(R.id.foot);
        descriptionTv = rootView.findViewById(R.id.description_tv);
        titleTv = rootView.findViewById(R.id.title_tv);
        speedUpTv = rootView.findViewById(R.id.speed_up_tv);
        rocketLayout = rootView.findViewById(R.id.rocket_cl);
        finishLayout = rootView.findViewById(R.id.finish_cl);
        appTitle = rootView.findViewById(R.id.app_title);
        appBack = rootView.findViewById(R.id.app_back);
        tagTextView = rootView.findViewById(R.id.tagTextView);
        scanResultRecycler = rootView.findViewById(R.id.recycler_scan_result);
        scanContentRecycler = rootView.findViewById(R.id.recycler_scan_content);
        scanFinishTv = rootView.findViewById(R.id.tv_scan_finish);
        initStatusBar();
        // Balanced by the unregister in onDestroy; while registered, SpareModel events reach
        // onEvent.
        EventBus.getDefault().register(this);


        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The serialized CardRiskBean is required: getCheckType below is called on it without a
        // null check.
        riskBean = (CardRiskBean) getArguments().getSerializable("type");
        maxScore = getArguments().getInt(BUNDLE_MAX_SCORE_KEY, 15);
        minScore = getArguments().getInt(BUNDLE_MIN_SCORE_KEY, 5);
        finishDeepLink = getArguments().getString("finishDeepLink", "");
        checkType = riskBean.getCheckType();
        appBack.setOnClickListener(this::handleBackClick);

        config = ConfigUtils.getInstance().getConfigBean();
        initRecyclerViews();
        initAds();
        random = new Random();

        presenter = new MemoryPresenter(hostActivity, this);
        // The internet-test load leads to onInternetTestReady, which appends the first card; the
        // cards must exist before steps update them by index.
        presenter.loadInternetTest();
        presenter.loadInternetSpeed();
        autoPlayView.setVisibility(View.VISIBLE);
        autoPlayView.slideIn();
        rocketLayout.setVisibility(View.VISIBLE);
        // Fades the head image between 0.7 and 1.0 alpha while the foot image fades and shrinks
        // horizontally; all three play together as introAnimator, which stopAnimations cancels.
        ObjectAnimator rotateAnimator = AnimatorUtils
                .createReverseAnimator(head, "alpha", 0.7f, 1.0f);
        rotateAnimator.setDuration(400);
        ObjectAnimator alphaAnimator1 = AnimatorUtils
                .createReverseAnimator(foot, "alpha", 0.6f, 1.0f);
        ObjectAnimator alphaAnimator2 = AnimatorUtils
                .createReverseAnimator(foot, "scaleX", 0.9f, 1.0f);
        alphaAnimator1.setDuration(300);
        alphaAnimator2.setDuration(300);
        introAnimator = new AnimatorSet();
        introAnimator.playTogether(rotateAnimator, alphaAnimator1, alphaAnimator2);
        introAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        introAnimator.start();
        descriptionTv.setText("");
        titleTv.setText("...");
        descriptionTv.animate().alpha(1.0f)
                .setDuration(400).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                descriptionTv.setVisibility(View.VISIBLE);
            }
        }).start();
        // Reference time for updateProgressText's elapsed-time windows.
        startTime = System.currentTimeMillis();
        // Passing true makes the first task fire at once without lowering countdownMs; each later
        // task is started from handleMessage with false.
        startProgressTimer(true);
        // Leaves the screen 2800 ms after it opens, whether or not the step chain has reached step
        // 6.
        handler.postDelayed(() -> startFinishTimer(), 2800L);
        // Step 0, phase 1: starts the download through runPresenterStep.
        scheduleStep(0, 1, 0);
        EventReporter.report("", new HashMap<String, String>() {
            {
                put("from", ParamUtils.getParam("memory_speed"));
            }
        });
    }

    /**
     * Back presses do not leave the screen; they report button 1 and show a "scanning, please
     * wait" toast.
     */
    private void handleBackClick(View view) {
        showScanningToast(1);
    }

    /**
     * Stops the animations and marks the scan as done, so a later ad result or SpareModel event
     * can also take the user away. It then waits 1000 ms if isAdReady, otherwise finishDelayMs. If
     * the fragment is resumed it opens CommonFinishAdActivity with a score drawn like this:
     * minScore 5 and maxScore 15 give Math.random() * 10 + 5, truncated to 5 through 14. Otherwise
     * it closes the activity, removing its task on API 21 and above.
     */
    private void startFinishTimer() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            stopAnimations();
            isScanned = true;
            disposables.add(RxTimer.delay(isAdReady() ? 1000 : finishDelayMs).subscribe(tick -> {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (isResumed) {
                        int randomScore =
                                (int) (Math.random() * (maxScore - minScore) + minScore);
                        CommonFinishAdActivity
                                .start(getActivity(), "memory_speed", randomScore + "",
                                        finishDeepLink, 0);
                        getActivity().finish();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getActivity().finishAndRemoveTask();
                        } else {
                            getActivity().finish();
                        }
                    }
                }
            }));
        }
    }

    /**
     * Requests three ad formats for the "memory_speed" place, then listens for ad results.
     */
    private void initAds() {
        AdManager.getInstance().showAd(getActivity(), "memory_speed", 0);
        AdManager.getInstance().showNarrowAd(getActivity(), "memory_speed", 0);
        AdManager.getInstance().showSlotAd(getActivity(), "memory_speed", 0);

        adListener = new AdManager.EmptyAdListener() {

            @Override
            public void onAdResult(boolean isSuccess, int apiCountId, AdConfigBean bean, List<YoYoAd> ads) {
                LogHelper.i(tag, "ad request isSuccess=" + isSuccess + ",place=" + apiCountId);
                // Counted before isAdReady is checked, so the first result alone makes isAdReady
                // return true.
                adLoadCount++;
                LogHelper.i(tag, "isResume=" + isResumed + ",isScanned=" + isScanned + ",isFirstLoadAd="
                        + isAdReady() + ",isSuccess=" + isSuccess);
                // Leaves early only after startFinishTimer or step 6 has set isScanned, and only
                // while the fragment is resumed. Clearing the handler drops any pending progress
                // messages first.
                if (getActivity() != null && !getActivity().isFinishing() && isResumed && isScanned && isAdReady()) {
                    handler.removeCallbacksAndMessages(null);
                    int randomScore =
                            (int) (Math.random() * (maxScore - minScore) + minScore);
                    CommonFinishAdActivity
                            .start(getActivity(), "memory_speed", randomScore + "", finishDeepLink, 0);
                    getActivity().finish();
                }
            }
        };
        AdManager.getInstance().addListener(getActivity(), adListener, 2, 3);
    }


    /**
     * Null checks make repeated calls harmless, and nulling the fields afterwards lets a second
     * call skip the cancel.
     */
    private void stopAnimations() {
        if (autoPlayView != null) {
            autoPlayView.stopSlide();
        }
        if (introAnimator != null) {
            introAnimator.cancel();
        }
        introAnimator = null;
        if (speedAnimator != null) {
            speedAnimator.cancel();
        }
        speedAnimator = null;
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    private void showScanningToast(int buttonId) {
        EventReporter.report("", new HashMap<String, String>() {
            {
                put("button", ParamUtils.getParam(buttonId));
                put("from", ParamUtils.getParam("memory_speed"));
            }
        });
        ToastUtils.showShort("正在扫描，请等待");
    }

    /**
     * Colours the status bar only up to API 23 (M) and passes 0 above that. The spacer view gets
     * the larger of the real status bar height and the minimum dimension.
     */
    private void initStatusBar() {
        BarUtils.setStatusBarColor(getActivity(), Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? getResources().getColor(R.color.color_25BFBF) : 0);
        BarUtils.setStatusBarLightMode(getActivity(), false);
        int statusBarHeight = Math.max(BarUtils.getStatusBarHeight(),
                getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        statusBarHolder.getLayoutParams().height = statusBarHeight;
    }

    private void stopTimer() {
        timer.cancel();
    }

    /**
     * Each call creates a new Timer running one task once. The task posts countdownMs to the
     * handler, and handleMessage calls this method again with false. The result is a chain of
     * about one tick every 100 ms that stops when countdownMs reaches 0 or the handler is gone.
     */
    private void startProgressTimer(boolean isTaskIn100ms) {
        timer = new Timer();
        progressTask = new TimerTask() {
            @Override
            public void run() {
                if (countdownMs <= 0) {
                    stopTimer();
                } else {
                    if (handler == null) {
                        return;
                    }
                    // The first task of the chain, started with true, leaves the countdown
                    // unchanged; every follow-up takes off 100.
                    countdownMs -= isTaskIn100ms ? 0 : 100;
                    Message message = handler.obtainMessage();
                    message.arg1 = countdownMs;
                    handler.sendMessage(message);
                }
            }
        };
        timer.schedule(progressTask, isTaskIn100ms ? 0 : 100);
    }

    /**
     * Maps elapsed time since startTime onto title text. For example, 300 ms elapsed gives a ratio
     * of 0.15, which passes the first test and falls in the second window, so progress = (300 -
     * 100) * 20 / 400 = 10.
     */
    private void updateProgressText() {
        String text = null;
        long now = System.currentTimeMillis();
        if (((now - startTime) / 2000f) < 0.05) {
            text = "";
        } else if (((now - startTime) / 2000L * 1.0f) < 0.2) {
            progress = (int) (0 + (now - startTime - 100) * 20 / 400f);
            text = String.format("", progress);
        } else if (((now - startTime) / 2000f) < 0.3) {
            progress = (int) (20 + (now - startTime - 100 - 400) * 20 / 100f);
        } else if (((now - startTime) / 2000f) < 0.45) {
            progress = (int) (40 + (now - startTime - 100 - 500) * 20 / 300f);
        } else if (((now - startTime) / 2000f) < 0.8) {
            progress = (int) (60 + (now - startTime - 100 - 800) * 20 / 700f);
        } else if (((now - startTime) / 2000f) < 0.95) {
            progress = (int) (80 + (now - startTime - 100 - 1500) * 20 / 300f);
        } else {
            text = "";
        }
        if (titleTv != null) {
            titleTv.setText(text);
        }
    }

    /**
     * Both adapters wrap the Vectors kept in these fields, so changes made through appendScanItem
     * become visible after notifyDataSetChanged.
     */
    private void initRecyclerViews() {
        scanResults = new Vector<>();
        scanResultAdapter = new CardAdapter(hostActivity, scanResults);
        scanResultRecycler.setLayoutManager(new LinearLayoutManager(hostActivity));
        scanResultRecycler.setAdapter(scanResultAdapter);

        contentResults = new Vector<>();
        contentAdapter = new CardAdapter(hostActivity, contentResults);
        scanContentRecycler.setLayoutManager(new LinearLayoutManager(hostActivity));
        scanContentRecycler.setAdapter(contentAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SpareModel spareModel) {
        lazyLoad(false);
    }

    /**
     * A refresh calls onRefresh, which does nothing. Otherwise it needs the desk-notice config to
     * be present, and only after the scan is marked done does it wait 1000 ms and open
     * MemoryFinishActivity with a random score from the same range as startFinishTimer.
     */
    @Override
    public void lazyLoad(boolean refresh) {
        if (refresh) {
            onRefresh();
        } else {
            if (config == null || config.getDeskNoticePlusConfigBean() == null) {
                return;
            }
            if (isScanned)
                disposables.add(RxTimer.delay(1000).subscribe(tick -> {
                    if (getActivity() != null) {
                        if (isResumed && !getActivity().isFinishing()) {
                            int randomScore =
                                    (int) (Math.random() * (maxScore - minScore) + minScore);
                            MemoryFinishActivity.start(getActivity(), randomScore + "", finishDeepLink);
                            getActivity().finish();
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                getActivity().finishAndRemoveTask();
                            } else {
                                getActivity().finish();
                            }
                        }
                    }
                }));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**
     * Sets the state and description of the current card and resets its result state to 0.
     */
    private CardInternetBean updateCard(String desc, int state) {
        return updateCardWithResult(desc, state, 0);
    }

    /**
     * Indices below contentAdapter's item count address contentResults, and higher ones address
     * scanResults offset by that count. For example, with 4 content cards, scanIndex 5 means
     * scanResults.get(1). appendScanItem must already have added the card at scanIndex, or the
     * Vector lookup throws. Only the adapter owning the card is notified.
     */
    private CardInternetBean updateCardWithResult(String desc, int state, int resultState) {
        CardInternetBean card = null;
        if (scanIndex < contentAdapter.getItemCount()) {
            card = (CardInternetBean) contentResults.get(scanIndex);
        } else {
            card = (CardInternetBean) scanResults.get(scanIndex - contentAdapter.getItemCount());
        }
        if (card != null) {
            card.setState(state);
            if (!StringUtil.isNull(desc))
                card.setDesc(desc);
            card.setResultState(resultState);
            if (scanIndex < contentAdapter.getItemCount()) {
                contentAdapter.notifyDataSetChanged();
            } else {
                scanResultAdapter.notifyDataSetChanged();
            }
        }
        return card;
    }

    private long lastRxKb;
    private long lastSampleTime;
    private long startTime;

    /**
     * Turns the change in received kilobytes into MB per second. For example, 2048 KB over 500 ms
     * gives 2048 * 1000 / (500 * 1024) = 4.0. The first call after a reset only primes lastRxKb
     * and lastSampleTime, because lastRxKb is still 0.
     */
    @Override
    public void sampleSpeed(Long tick) {
        long nowTime = System.currentTimeMillis();
        long curRxKb = getTrafficKb();
        if (lastRxKb != 0 && nowTime != lastSampleTime) {
            speed = ((curRxKb - lastRxKb) * 1000F) / ((nowTime - lastSampleTime) * 1024L);
            if (speed != 0) {
                speedSamples.add(speed);
            }
        }
        lastSampleTime = nowTime;
        lastRxKb = curRxKb;
    }

    @Override
    public void onSpeedMeasureStart() {
        scheduleStep(0, 2, 0);
    }

    @Override
    public void onSpeedMeasureEnd() {
        scheduleStep(1, 2, 0);
    }

    /**
     * Shows a random rate from 0 up to the largest recorded sample, or 0 when there are no
     * samples.
     */
    @Override
    public void updateSpeedRandom(Long tick) {
        float maxSpeed = 0;
        if (speedSamples.size() > 0) {
            for (float value : speedSamples) {
                if (maxSpeed < value) {
                    maxSpeed = value;
                }
            }
        }
        speed = (float) (Math.random() * maxSpeed);
    }

    /**
     * The first argument is the step number and the second the phase, in the reverse order of
     * dispatchStep's parameters. All scheduling goes through here, so onDestroy can cancel pending
     * steps by clearing disposables.
     */
    public void scheduleStep(int presenterStep, int scanStep, int stepInterval) {
        disposables.add(RxTimer.delay(stepInterval).subscribe((tick) -> {
            dispatchStep(scanStep, presenterStep, stepInterval, tick);
        }));
    }

    // scanStep 1 starts a step, 2 finishes its measuring, 3 shows its result
    private void dispatchStep(int scanStep, int presenterStep, int stepInterval, Long tick) throws Exception {
        if (scanStep == 1) {
            runPresenterStep(presenterStep, stepInterval);
        } else if (scanStep == 2) {
            startSpeedPhase(presenterStep, stepInterval);
        } else if (scanStep == 3) {
            runScanStep(presenterStep, stepInterval);
        }
    }

    /**
     * Phase 1. Steps 0 and 1 drive the presenter's download directly. Steps 2 to 6 start the
     * presenter timer and mark the card as in progress before moving to phase 2.
     */
    private void runPresenterStep(int presenterStep, int stepInterval) {
        switch (presenterStep) {
            case 0:
                presenter.startDownload();
                updateCard(null, 1);
                break;
            case 1:
                // Completes the step-0 card with the average rate, then marks the next card in
                // progress before loading stops.
                updateCard(String.format("", avgSpeed), 2);
                contentAdapter.notifyDataSetChanged();
                updateCard(null, 1);
                presenter.stopLoading();
                break;
            case 2:
                presenter.startTimer(stepInterval);
                scheduleScanStep(2, stepInterval);
                break;
            case 3:
                presenter.startTimer(stepInterval);
                scheduleScanStep(3, stepInterval);
                break;
            case 4:
                presenter.startTimer(stepInterval);
                scheduleScanStep(4, stepInterval);
                break;
            case 5:
                presenter.startTimer(stepInterval);
                scheduleScanStep(5, stepInterval);
                break;
            case 6:
                presenter.startTimer(stepInterval);
                scheduleScanStep(6, stepInterval);
                break;
        }
    }

    /**
     * Phase 2 marks the current card as measured (state 2) and schedules phase 3 of the same step.
     * Steps 0 to 3 also reset the sampling state, so the next sampleSpeed call only primes.
     */
    private void startSpeedPhase(int presenterStep, int stepInterval) {
        switch (presenterStep) {
            case 0:
                speed = 0;
                lastRxKb = 0;
                lastSampleTime = 0;
                float avg = 0;
                updateCard("", 2);
                for (float value : speedSamples) {
                    avg += value;
                }
                // Dividing by 1 when there are no samples gives an average of 0 instead of NaN.
                avgSpeed = avg / (speedSamples.size() > 0 ? speedSamples.size() : 1);
                scheduleStep(0, 3, stepInterval);
                break;
            case 1:
                speed = 0;
                lastRxKb = 0;
                lastSampleTime = 0;
                updateCard("", 2);
                targetSpeed = (float) (avgSpeed * (Math.random() * 0.1 + 0.4));
                scheduleStep(1, 3, stepInterval);
                break;
            case 2:
                speed = 0;
                lastRxKb = 0;
                lastSampleTime = 0;
                updateCard("", 2);
                scheduleStep(2, 3, stepInterval);
                break;
            case 3:
                speed = 0;
                lastRxKb = 0;
                lastSampleTime = 0;
                updateCard("", 2);
                scheduleStep(3, 3, stepInterval);
                break;
            case 4:
                updateCard("", 2);
                scheduleStep(4, 3, stepInterval);
                break;
            case 5:
                updateCard("", 2);
                scheduleStep(5, 3, stepInterval);
                break;
            case 6:
                updateCard("", 2);
                scheduleStep(6, 3, stepInterval);
                break;
        }
    }

    /**
     * Phase 3 writes the result into the current card (state 3), advances scanIndex and appends
     * the next card so the next step has one to update, then schedules phase 1 of the following
     * step. Step 6 ends the chain.
     */
    private void runScanStep(int scanStep, int stepInterval) {
        String desc = "";
        int resultState = 2;
        switch (scanStep) {
            case 0:
                updateCardWithResult(String.format("", avgSpeed), 3, 0);
                scanIndex++;
                appendScanItem();
                scheduleStep(1, 1, stepInterval);
                break;
            case 1:
                updateCardWithResult(String.format("", targetSpeed), 3, 0);
                scanIndex++;
                appendScanItem();
                scheduleStep(2, 1, 0);
                break;
            case 2:
                // The value shown is drawn from 200 up to 300.
                updateCardWithResult(String.format("", (200 + Math.random() * 100)), 3, 0);
                scanIndex++;
                appendScanItem();
                scheduleStep(3, 1, stepInterval);
                break;
            case 3:
                // The value shown is drawn from 0 to 5, and the scan-result area becomes visible
                // once the first four cards are done.
                updateCardWithResult(String.format("", random.nextInt(6)), 3, 0);
                scanIndex++;
                appendScanItem();
                rootView.findViewById(R.id.cl_scan_result).setVisibility(View.VISIBLE);
                scheduleStep(4, 1, stepInterval);
                break;
            case 4:
                // Half of the draws leave the card at result state 1 with no text. The other half
                // draw 1 to 3 risks, add them to scanScore and keep result state 2.
                if (random.nextInt(2) == 0) {
                    resultState = 1;
                } else {
                    int riskCount = random.nextInt(3) + 1;
                    scanScore += riskCount;
                    desc = String.format("", riskCount);
                }
                updateCardWithResult(desc, 3, resultState);
                scanIndex++;
                appendScanItem();
                scheduleStep(5, 1, stepInterval);
                break;
            case 5:
                if (random.nextInt(2) == 0) {
                    resultState = 1;
                } else {
                    int riskCount = random.nextInt(3) + 1;
                    scanScore += riskCount;
                    desc = String.format("", riskCount);
                }
                updateCardWithResult(desc, 3, resultState);
                scanIndex++;
                appendScanItem();
                scheduleStep(6, 1, stepInterval);
                break;
            case 6:
                // Marks the scan as done before the final card, so a later ad result or SpareModel
                // event can leave the screen.
                isScanned = true;
                if (random.nextInt(2) == 0) {
                    resultState = 1;
                } else {
                    // The last step draws from 1 to 5 risks instead of 1 to 3.
                    int riskCount = random.nextInt(5) + 1;
                    scanScore += riskCount;
                    desc = String.format("", riskCount);
                }
                updateCardWithResult(desc, 3, resultState);
                scanIndex++;
                if (scanFinishTv != null) {
                    scanFinishTv.setText("检测完成，风险已解除");
                }
                // Shows the finish layout. No card is appended after this step, so scanIndex ends
                // one past the last card.
                rootView.findViewById(R.id.cl_finish).setVisibility(View.VISIBLE);
                updateRiskScore();
                break;
            default:
                break;
        }
    }

    /**
     * Picks the random range by avgSpeed: below 1, below 3, or 3 and above.
     */
    private void updateRiskScore() {
        if (avgSpeed < 1) {
            random.nextInt(31);
        } else if (avgSpeed < 3) {
            random.nextInt(21);
        } else {
            random.nextInt(18);
        }
        LogHelper.d(tag, "" + checkType);
    }

    /**
     * Marks the current card in progress (state 1), then moves the same step to phase 2.
     */
    private void scheduleScanStep(int scanStep, int stepInterval) {
        updateCard(null, 1);
        scheduleStep(scanStep, 2, stepInterval);
    }


    /**
     * Releases everything initView set up: the EventBus registration, the presenter, pending
     * RxTimer steps and handler messages. Nulling the handler also stops the timer chain, whose
     * tasks return when they find it null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (autoPlayView != null) {
            autoPlayView.clearAnimation();
        }
        if (securityScanBeans != null) {
            securityScanBeans.clear();
        }
        if (scanResults != null) {
            scanResults.clear();
        }
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
        if (disposables != null) {
            disposables.clear();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        AdManager.getInstance().addListenerToAll(adListener);
    }

    protected void onRefresh() {

    }

    /**
     * Total bytes received by the device across all interfaces, in KB. The unsupported value of -1
     * divides down to 0, which sampleSpeed treats as not primed.
     */
    public long getTrafficKb() {
        return TrafficStats.getTotalRxBytes() / 1024;
    }

    MemoryPresenter presenter;

    ConstraintLayout rocketLayout;
    ImageView head;
    ImageView foot;

    TextView descriptionTv;
    TextView speedUpTv;
    AutoChangeTextView_ titleTv;
    AutoPlayView_ autoPlayView;
    CleanFinishView cleanFinishView;
    private AnimatorSet introAnimator;
    private AnimatorSet speedAnimator;
    TagTextView tagTextView;
    TextView appTitle;
    View appBack;
    ConstraintLayout finishLayout;
    RecyclerView scanResultRecycler;
    RecyclerView scanContentRecycler;
    TextView scanFinishTv;
    private Vector<CardBaseBean> scanResults;
    private Vector<CardBaseBean> contentResults;
    View statusBarHolder;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onSpeedListReady(List<InternetSpeedBean.SpeedBean> speedList) {
        this.speedList = speedList;
    }

    @Override
    public void onInternetTestReady(InternetTestBean data) {
        this.internetResult = data.getInternetResult();
        this.internetTestData = data.getInternetTestData();
        appendScanItem();
    }

    /**
     * Indices below the size of internetTestData take from that list into contentResults; the rest
     * take from internetResult, offset by that size. Nothing is added until onInternetTestReady
     * has supplied the data.
     */
    private void appendScanItem() {
        if (internetTestData != null) {
            if (scanIndex < internetTestData.size()) {
                contentResults.add(internetTestData.get(scanIndex));
                contentAdapter.notifyDataSetChanged();
            } else {
                scanResults.add(internetResult.get(scanIndex - internetTestData.size()));
                scanResultAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns a report key only for button 6, choosing it by whether the scan is done; any other
     * id gives null.
     */
    public String getReportKey(int buttonId) {
        if (isScanned) {
            if (buttonId == 6) {
                return "mz_report_security_desk_scan_result_back_click";
            }
        } else {
            if (buttonId == 6) {
                return "mz_report_security_desk_scanning_back_click";
            }
        }
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg != null) {
            startProgressTimer(false);
            updateProgressText();
        }
        return false;
    }

    /**
     * Ready when either ad place has a fresh cached ad, or when neither place has a config.
     * Otherwise it is ready only when exactly one ad result has arrived, e.g. adLoadCount 1 gives
     * true and 2 gives false.
     */
    private boolean isAdReady() {
        int firstAnchorId = 8;
        AdConfigBean adConfBean = ConfigUtils.getInstance().getAdConfigBean(3, firstAnchorId);
        List<YoYoAd> ads = AdCacheManager.getInstance().getFreshAd(adConfBean);

        int secondAnchorId = 37;
        AdConfigBean closeAdConfigBean = ConfigUtils.getInstance().getAdConfigBean(3, secondAnchorId);
        List<YoYoAd> closeAds = AdCacheManager.getInstance().getFreshAd(closeAdConfigBean);

        if (ads != null && ads.size() > 0 || closeAds != null && closeAds.size() > 0) {
            return true;
        }

        if (adConfBean == null && closeAdConfigBean == null) {
            return true;
        }

        return adLoadCount == 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_network_check;
    }
}
