/*
 * Runs the result screen that follows a cleaning task. It first tries to show a full-screen ad,
 * then plays a Lottie result animation with title and hint text chosen from the page type, and
 * finally replaces itself with a QuickTransitionFragment. newInstance fills the fields, onCreate
 * hooks up EventBus, the back listener and the home-key listener, and the first onCreateView binds
 * the views and starts showAdThenResult. A worker-thread post, the ad callbacks, an AdEvent, a
 * 3-second timeout or onResume can each ask for the result, and the one-way mIsResultShown latch
 * lets only the first of them set up the animation. When the animation reaches its end, a delayed
 * task calls onNoticeDismissed, which opens the transition.
 */
package dramerix.a.quick.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import dramerix.a.quick.QuickCleanActivity;
import app.quick.base.ui.BaseResultFragment;
import app.quick.base.ui.CleanBaseActivity;
import app.fragment.MindClearFragment;
import dramerix.receiver.HomeKeyReceiver;
import app.utils.CleanAdUtils;
import app.utils.SceneReporter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.utils.CleanTypeUtils;
import com.obrinex.fraud.utils.HomeKeyManager;
import com.obrinex.fraud.utils.RandomUtils;
import com.dalrevex.clearmaster.model.event.AdEvent;
import com.dalrevex.clearmaster.utils.ConfigPreferences;
import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.ScreenUtils2;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.DefaultYoyoAdCallback;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.yoyoplat.util.ThreadManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host activity routes back presses here through OnBackPressedListener. Every setting lives in
 * plain fields that newInstance assigns, so an instance is configured only when it comes from one
 * of the two factory methods.
 */
public class QuickAnimFragment extends BaseResultFragment implements CleanBaseActivity.OnBackPressedListener {
    /**
     * Tag for most log calls in this class; a few calls log under the bare "Tracker" tag instead.
     */
    private static final String TAG = "Tracker:"+QuickAnimFragment.class.getName();
    private int mSource;
    /**
     * When true, replaceWithTransition skips its per-type table and builds the transition from
     * mType and CleanAdUtils.getSceneForAdType.
     */
    private boolean mIsTransitionMode;
    /**
     * Bound by ButterKnife in the first onCreateView and set to null in onDestroyView; showResult
     * and onResume check it for null, so no animation starts once the view is gone.
     */
    @BindView(R.id.result_anim)
    LottieAnimationView mLottieAnimationView;
    @BindView(R.id.result_title)
    TextView mResultView;
    @BindView(R.id.result_hint)
    TextView mHintView;
    @BindView(R.id.top_info_container)
    LinearLayout mTopInfoContainer;
    @BindView(R.id.result_info_container)
    ConstraintLayout mResultInfoContainer;

    /**
     * Captured once in onCreate and used for the instanceof checks on the host and for some
     * getString calls.
     */
    private Activity mActivity;
    /**
     * Overlay shown by showAdLoading while a pending interstitial is awaited; hideAdLoading hides
     * it again.
     */
    @BindView(R.id.ad_loading)
    ConstraintLayout mAdLoadingView;
    /**
     * Picks the alternative text set in most result positions, adds the reportWithExtra call in
     * showAdThenResult, and for types 31, 29 and 25 doubles the end delay to 1000 ms.
     */
    private boolean mIsAlt;
    /**
     * One-way latch set at the top of showResult. Whichever path calls showResult first wins, and
     * every later call returns at once, even when the Lottie view is already null.
     */
    private boolean mIsResultShown;
    /**
     * The exact listener instance given to HomeKeyManager, kept so onDestroyView can unregister
     * the same object and so registerHomeKeyListener never adds a second one.
     */
    private HomeKeyReceiver.HomeKeyListener mHomeKeyListener;
    /**
     * Set by the home-key listener and never cleared; it is one of the ways the condition in
     * onResume lets the result start.
     */
    private boolean mIsHomeKeyPressed;
    /**
     * Set by all three ad callbacks. In onResume a true value satisfies both of the first two
     * groups of the start condition by itself.
     */
    private boolean mIsAdCalled;
    /**
     * True from showAdLoading until hideAdLoading. While true, onResume will not start the result
     * unless mIsAdCalled is also true, onAdEvent is allowed to act, and onDestroyView reports how
     * long the overlay was up.
     */
    private boolean mIsAdLoading;
    /**
     * Optional strings from the caller. Result positions read index 0 and index 1, mostly after
     * length checks, and some types parse index 1 as a long.
     */
    private String[] mArgs;
    /**
     * Color resource picked by updateResultView. It is applied by setBackgroundColor only for the
     * positions that reach the end of updateResultView, but it is passed to every transition
     * fragment.
     */
    private int mResultBgColorRes;
    /**
     * Timeout task for the loading overlay, rebuilt on each showAdLoading; it stays null until
     * then.
     */
    private Runnable mHideAdLoadingTask;
    private boolean mIsAdEventReceived;
    /**
     * Wall-clock start of the loading overlay, used for the show_time value reported from
     * onDestroyView.
     */
    private long mAdLoadingStartTime;
    /**
     * Page type from the caller. It is mapped to a result position, picks texts inside position 0,
     * sets the end delay and selects the transition parameters.
     */
    private int mType;
    /**
     * Bound to the main looper, so tasks posted from the worker thread in showAdThenResult and from the
     * delayed timers touch views on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Styled title built by result positions 26 to 42 and handed to extraBean in
     * openTransitionFragment; it stays null for positions that use plain strings.
     */
    private SpannableStringBuilder mTitleSpan;
    private SpannableStringBuilder mHintSpan;
    /**
     * Cached so onCreateView inflates, binds and starts the ad flow only once.
     */
    private View mRootView;

    /**
     * Three states: null before any animation, false once showResult starts playing, true once the
     * update listener sees the final frame. onResume treats null and false alike, and
     * onNoticeDismissed opens the transition only on true.
     */
    private Boolean mIsAnimEnd = null;

    /**
     * Held as a single instance so onResume can remove an earlier post of the same Runnable before
     * posting it again.
     */
    private final Runnable mShowResultTask = this::showResultIfNeeded;

    /**
     * Set when mShowResultTask ran while the fragment was not resumed, so onResume retries it.
     */
    private boolean mIsResultPending;

    /**
     * Uses the inherited resumed flag. When the fragment is resumed, it clears the pending mark
     * and shows the result; otherwise it only records that a show was asked for, and onResume acts
     * on that mark.
     */
    private void showResultIfNeeded() {
        if (resumed) {
            mIsResultPending = false;
            showResult();
        } else {
            mIsResultPending = true;
        }
    }

    /**
     * Shared by every show call made from showInteractionAd and showInteraction2Ad, so the same
     * three overrides react to any of those ad formats and scenes.
     */
    private final YoYoAd.Callback mAdCallback = new DefaultYoyoAdCallback() {

        // Only records that an ad reported itself; the result waits for dismissal, a failure, or
        // the next onResume.
        @Override
        public void adShow(SdkInfo adInfo, int adScene, long cost) {
            mIsAdCalled = true;
        }

        // A failure first tries another ad through isInteractionAdShown. Because that ad also gets
        // this callback, a chain of failures keeps trying formats until one call shows nothing,
        // and only then is the result started.
        @Override
        public void adFail(SdkInfo adInfo, int adScene, long cost, String exception) {
            if (!isInteractionAdShown()) {
                mIsAdCalled = true;
                showResult();
            }
        }

        // Also tries isInteractionAdShown after a dismissal, so another ad may follow at once; the
        // result starts only when that attempt shows nothing.
        @Override
        public void adDismissed(SdkInfo adInfo, int adScene, long cost) {
            LogUtils.i(TAG, "adDismissed ");
            if (!isInteractionAdShown()) {
                mIsAdCalled = true;
                showResult();
            }
        }
    };

    /**
     * Same as the full factory with transition mode turned off.
     */
    public static Fragment newInstance(int type, String[] args, boolean isAlt, int source,
                                       CleanExtraBean cleanExtraBean) {
        return newInstance(type, args, isAlt, source, false, cleanExtraBean);
    }

    /**
     * Assigns the fields straight onto the new instance instead of using a Bundle. pageType, read
     * later by showAdThenResult and onDestroyView, comes from the base class, and setPageType is
     * the only place this class feeds it.
     */
    public static Fragment newInstance(int type, String[] args, boolean isAlt, int source, boolean isTransitionMode,
                                       CleanExtraBean cleanExtraBean) {
        Fragment fragment = new QuickAnimFragment();
        ((QuickAnimFragment) fragment).mType = type;
        ((QuickAnimFragment) fragment).mArgs = args;
        ((QuickAnimFragment) fragment).mIsAlt = isAlt;
        ((QuickAnimFragment) fragment).mSource = source;
        ((QuickAnimFragment) fragment).mIsTransitionMode = isTransitionMode;
        ((QuickAnimFragment) fragment).extraBean = cleanExtraBean;
        ((QuickAnimFragment) fragment).setPageType(type);
        return fragment;
    }

    /**
     * EventBus registration happens here, before any view exists, so an AdEvent could arrive
     * first; onAdEvent is harmless then because mIsAdLoading only turns true inside showAdLoading.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        mActivity = getActivity();
        // Makes the host call onBack, which is the only place in this class that turns back
        // navigation on again.
        if (mActivity instanceof CleanBaseActivity)
            ((CleanBaseActivity) mActivity).setOnBackPressedListener(this);
        // A QuickCleanActivity host also shows its deep clean button, and the background gets a
        // fixed color until updateResultView sets another one.
        if (mActivity instanceof QuickCleanActivity) {
            ((QuickCleanActivity) mActivity).showDeepCleanButton();
            setBackgroundColor(R.color.color_4650B6);
        }
        // Guarded inside, so a repeated call does not register a second listener.
        registerHomeKeyListener();
        LogUtils.d(TAG, "bbbbb bbbbb bbb1");
    }

    /**
     * The inflated root is kept, so binding, showAdThenResult and the native ad request happen only on the
     * first call. Later calls return the same view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            // Inflated with attachToRoot false, because the fragment manager attaches the returned
            // view itself.
            View rootView = inflater.inflate(R.layout.fragment_clean_anim_transition, container, false);
            mRootView = rootView;
            // Binding must come before showAdThenResult, since showAdLoading and the later result
            // steps use the bound views.
            ButterKnife.bind(this, rootView);
            // Starts the ad-then-result flow exactly once per instance, because this block runs
            // only while mRootView is null.
            showAdThenResult();
            // Sends a separate ad request for this page type right away, next to the interstitial
            // flow.
            loadNativeAd();
        }
        return mRootView;
    }

    private void showAdThenResult() {
        // Back navigation is switched off on the host for the whole ad and animation phase; onBack
        // switches it on again.
        if (mActivity instanceof CleanBaseActivity) {
            ((CleanBaseActivity) mActivity).setCanKeyBack(false);
            ((CleanBaseActivity) mActivity).setCanBack(false);
        }
        // Two routes. If an ad of format 3, 5 or 2 is available for scene 173, the loading overlay
        // appears and the result waits for an AdEvent or the 3-second timeout. Otherwise a worker
        // thread tries to show an ad at once.
        if (isInterstitialPending()) {
            LogUtils.i(TAG, "\u68c0\u6d4b\u63d2\u5c4f\u6b63\u5728\u8bf7\u6c42\u4e2d");
            showAdLoading();
        } else {
            // The show attempts run on ThreadManager's executor. Only the result step is sent back
            // to the main thread, through mMainHandler.
            ThreadManager.normalExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // If an ad did show, mAdCallback takes over and starts the result after
                    // dismissal or failure.
                    if (!isInteractionAdShown()) {
                        LogUtils.i(TAG, "\u68c0\u6d4b\u63d2\u5c4f\u6ca1\u6709\u66dd\u5149\u6210\u529f");
                        // Posted rather than called, because showResult touches views;
                        // showResultIfNeeded then waits for the resumed state.
                        mMainHandler.post(mShowResultTask);
                    } else {
                        LogUtils.i(TAG, "\u68c0\u6d4b\u63d2\u5c4f\u51c6\u5907\u66dd\u5149...");
                    }
                }
            });
        }
        // Extra report for alternative mode, for type 25, and for type 11 without args. Type 11
        // with args {"3"} and mIsAlt false is not reported, while type 11 with null args is.
        if (mIsAlt || mType == 25 || (mType == 11 && mArgs == null)) {
            reportWithExtra(mType);
        }
        // Only page types 41 to 58 change the window background; every other value leaves it as it
        // is.
        setWindowBackground(pageType);
        LogUtils.d("Tracker",  "class2 = XXX.a.quick.fragment.QuickAnimFragment ,method = initViews "+ mActivity);
    }

    /**
     * Tries the first interaction scene, then the second one.
     */
    private boolean isInteractionAdShown() {
        // Each call may really display an ad, so this is not a side-effect-free check. It runs on
        // the worker thread from showAdThenResult and on the main thread from the ad callbacks.
        boolean isShowZZF = showInteractionAd();
        if (!isShowZZF) {
            isShowZZF = showInteraction2Ad();
        }
        return isShowZZF;
    }

    /**
     * Tries three formats for scene 173 in fixed order: interaction, reward video, full native.
     * The first true result stops the chain, and that boolean is what the method returns.
     */
    private boolean showInteractionAd() {
        boolean isShowAd = CleanAdUtils.showInteractionAd(173, getActivity(), mAdCallback);
        if (!isShowAd) {
            isShowAd = CleanAdUtils.showRewardVideoAd(173, getActivity(), mAdCallback);
        }
        if (!isShowAd) {
            isShowAd = CleanAdUtils.showFullNativeAd(173, getActivity(), mAdCallback);
        }
        LogUtils.d(TAG, "showCheckInteractionAdIfNeed isShowAd = " + isShowAd);
        return isShowAd;
    }

    /**
     * Same three-step chain as showInteractionAd but for scene 178; only isInteractionAdShown
     * reaches it.
     */
    private boolean showInteraction2Ad() {
        boolean isShowAd = CleanAdUtils.showInteractionAd(178, getActivity(), mAdCallback);
        if (!isShowAd) {
            isShowAd = CleanAdUtils.showRewardVideoAd(178, getActivity(), mAdCallback);
        }
        if (!isShowAd) {
            isShowAd = CleanAdUtils.showFullNativeAd(178, getActivity(), mAdCallback);
        }
        LogUtils.d(TAG, "showCheckInteraction2AdIfNeed isShowAd = " + isShowAd);
        return isShowAd;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result is only started when the Lottie view is bound and not already animating,
        // which keeps a running animation from being restarted.
        boolean needExecuteAnim = mLottieAnimationView != null && !mLottieAnimationView.isAnimating();
        LogUtils.i(TAG, "onResume isAnimEnd = "
                + mIsAnimEnd
                + " ,isShowAdLoading = " + mIsAdLoading
                + " ,isCalledAd =" + mIsAdCalled
                + " ,needExecuteAnim = " + needExecuteAnim
        );

        // && binds tighter than ||, so the first group reads ((mIsAnimEnd not true and overlay
        // hidden) or mIsAdCalled). Example: after the home key with no ad, mIsAnimEnd null,
        // mIsAdLoading false, mIsHomeKeyPressed true and the view idle, so showResult runs. With
        // the overlay up and no ad callback yet, the first group is false and the timeout or
        // AdEvent must act instead.
        if (((mIsAnimEnd == null || !mIsAnimEnd)
                && !mIsAdLoading || mIsAdCalled)
                && (mIsHomeKeyPressed || mIsAdCalled)
                && needExecuteAnim) {
            showResult();
        }
        // Until the result is shown, a resume after mShowResultTask ran while not resumed schedules
        // one more attempt 200 ms later. Removing the pending post first keeps at most one queued,
        // and the task itself acts only while the fragment is resumed.
        if (!mIsResultShown && mIsResultPending) {
            mMainHandler.removeCallbacks(mShowResultTask);
            mMainHandler.postDelayed(mShowResultTask, 200);
        }
    }

    private void registerHomeKeyListener() {
        // Creates and registers the listener only once; onDestroyView clears the field after
        // unregistering.
        if (mHomeKeyListener == null) {
            mHomeKeyListener = this::onHomeKeyPressed;
            HomeKeyManager.getInstance().registerListener(mHomeKeyListener);
        }
    }

    /**
     * Only sets a flag; the reaction happens at the next onResume.
     */
    private void onHomeKeyPressed() {
        mIsHomeKeyPressed = true;
    }

    /**
     * Checks formats 3, 5 and 2 for scene 173, the same three types onAdEvent listens for, and
     * stops at the first one that is available.
     */
    private boolean isInterstitialPending() {
        return CleanAdUtils.isAdAvailable(3, 173) ||
                CleanAdUtils.isAdAvailable(5, 173) ||
                CleanAdUtils.isAdAvailable(2, 173);
    }

    private void loadNativeAd() {
        // An icon id of 0 means no request for this page type.
        int typeCode = SceneReporter.getIconId(mType);
        if (typeCode != 0) {
            // Width is the screen width minus ScreenUtils2.dpToPx of 20 dp. If that value is 60 on
            // a screen 1080 pixels wide, the request asks for 1020.
            int screenWidth = ScreenUtils2.getScreenWidth(getActivity()) - ScreenUtils2.dpToPx(getContext(), 20.0F);
            // Requests format 2 with the page title and extraBean; nothing in this class uses a
            // return value from it.
            CleanAdUtils.requestAd(getActivity(), 2, typeCode, screenWidth,
                    SceneReporter.getTitle(mType), null, extraBean);
        }
    }

    @Override
    public boolean onBack(int type) {
        // A detached fragment skips the host update but still returns true.
        if (getActivity() != null) {
            // Any exception from the host call is logged and dropped, so back handling never
            // throws out of here.
            try {
                LogUtils.d("Tracker",  "class2 = XXX.a.quick.fragment.QuickAnimFragment ,method = onBack ");
                if (getActivity() instanceof CleanBaseActivity) {
                    LogUtils.d("Tracker",  "class2 = XXX.a.quick.fragment.QuickAnimFragment ,method = onBack222 ");
                    ((CleanBaseActivity) getActivity()).setCanBack(true);
                }
            } catch (Exception e) {
                LogUtils.i(TAG, "showCleanedMemoryCache   error is " + e.getMessage());
            }
        }
        // Returns true for every type value.
        return true;
    }

    private void openTransitionFragment() {
        // Index 0 holds the title text and index 1 the hint text. toString drops span styling,
        // which is why the spans travel separately through extraBean.
        String[] intoSteps = new String[2];
        intoSteps[0] = mResultView.getText().toString();
        intoSteps[1] = mHintView.getText().toString();
        // Requires extraBean to have been set by newInstance. The spans are null for result
        // positions that use plain strings.
        extraBean.setTitleSpan(mTitleSpan);
        extraBean.setHintSpan(mHintSpan);
        // Passes mType, so the transition choice always uses the page type.
        replaceWithTransition(mType, intoSteps);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // EventBus listening ends with the view, not with the fragment.
        EventBus.getDefault().unregister(this);
        // Clearing and nulling the view makes later showResult and onResume calls skip the
        // animation.
        if (mLottieAnimationView != null) {
            mLottieAnimationView.clearAnimation();
            mLottieAnimationView = null;
        }
        // Must unregister the same listener instance that was registered; the field is then
        // cleared so registerHomeKeyListener could register again.
        if (mHomeKeyListener != null) {
            HomeKeyManager.getInstance().unregisterListener(mHomeKeyListener);
            mHomeKeyListener = null;
        }
        // Reports only when the overlay was still up as the view went away.
        if (mIsAdLoading) {
            com.obrinex.fraud.report.EventReporter.reportEvent("report_inner_ad_request_page_show", new HashMap<String, String>() {
                {
                    put("from", SceneReporter.getTitle(pageType));
                    // Elapsed milliseconds divided by 1000 and printed with one decimal, followed
                    // by a fixed suffix; 1500 ms gives "1.5".
                    put("show_time", String.format("%1$.1f\u79d2", (System.currentTimeMillis() - mAdLoadingStartTime) / 1000F));
                }
            });
        }
    }

    private void showResult() {
        LogUtils.d( TAG, "bbbbb bbbbb bbb");
        // Every later trigger ends here, which makes showResult safe to call from several paths.
        if (mIsResultShown) {
            LogUtils.i(TAG, "initNormalResultView isShowResult = " + mIsResultShown);
            return;
        }
        // Set before the view check, so a null Lottie view still counts as shown and the result is
        // never tried again.
        mIsResultShown = true;
        // The alpha argument does not affect what the helper does.
        applyTitleBarStyle(0);
        if (mLottieAnimationView != null) {
            // Render mode is set before updateResultView loads the animation into the same view.
            mLottieAnimationView.setRenderMode(RenderMode.AUTOMATIC);
            // Fills texts, animation and colors first; the animation has to be loaded before
            // playAnimation.
            updateResultView();
            // Marks the animation as running, which makes onResume's mIsAnimEnd test still pass
            // and lets the update listener detect the end once.
            mIsAnimEnd = false;
            // Removing before adding keeps exactly one registration, so the end task is posted
            // only once per run.
            mLottieAnimationView.removeUpdateListener(mAnimUpdateListener);
            mLottieAnimationView.addAnimatorUpdateListener(mAnimUpdateListener);
            mLottieAnimationView.playAnimation();
        }
    }

    /**
     * Switches the host title bar color mode and sets a white title color, but only on a
     * CleanBaseActivity host.
     */
    private void applyTitleBarStyle(int alpha) {
        if (mActivity instanceof CleanBaseActivity) {
            ((CleanBaseActivity) mActivity).updateTitleBarColor(false);
            ((CleanBaseActivity) mActivity).refreshTitleColor(InitApp.getAppContext().getResources().getColor(R.color.white));
        }
    }

    /* Picks the animation, texts and background color for the current result type. */
    private void updateResultView() {
        // Returns before touching any view when the activity is gone or going; showResult still
        // plays whatever animation the view already holds.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            LogUtils.i(TAG, "initNormalResultView activity is finishing");
            return;
        }
        // First arg, used by positions 36 and 40. With no args it stays null, and "%1$1s" formats
        // it as the text null.
        String firstArg = null;
        String fromClearSummary = null;
        if (mArgs != null) {
            if (mArgs.length > 0) firstArg = mArgs[0];
            if (mArgs.length > 1) fromClearSummary = mArgs[0];
        }
        String title = null;
        String hint = null;
        // The status bar color goes to 0 before every result, whatever position follows.
        setStatusBarColor(mActivity, 0);
        // The outer switch keys on this position, while the branches inside position 0 test mType
        // itself.
        int resultType = SceneReporter.getPosition(mType);
        LogUtils.i(TAG, "mResultType = " + resultType + ", mType = " + mType);

        // Positions 0 to 25 fill the plain title and hint and fall through to the end, where texts
        // and background are applied. Positions 26 to 42 build spans, set the views themselves and
        // return early, so setBackgroundColor is not called for them, although mResultBgColorRes
        // still reaches the transition.
        switch (resultType) {
            case 0:
                // Assigned before the type branches, so every type in position 0 shares this
                // background.
                mResultBgColorRes = R.color.one_key_clean_bg;
                // Within position 0, mType picks the animation and texts; types with no branch of
                // their own use the last else.
                if (mType == 15) {
                    scaleLottie(0.5f);
                    mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                    mLottieAnimationView.setAnimation("clean_result_animation.json");
                    hint = mActivity.getString(R.string.clean_to_fluent);
                    title = getString(R.string.phone_clean_done);
                } else if (mType == 16) {
                    // Each branch records its own clean type with CleanTypeUtils before building
                    // texts.
                    CleanTypeUtils.markCleanTypeRun(14);
                    // Two args are needed: index 0 feeds the title and index 1 a size; with fewer,
                    // the second animation and fixed texts are used.
                    if (mArgs != null && mArgs.length > 1) {
                        scaleLottie(0.5f);
                        mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                        mLottieAnimationView.setAnimation("clean_result_animation.json");
                        long deleteDataSize = 0L;
                        try {
                            // Text that is not a number, or lies beyond the long range, throws here
                            // and leaves the size at 0. The hint then formats a size of 0.
                            deleteDataSize = Long.parseLong(mArgs[1]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // The hint shows the parsed size through DbFileUtils.formatSize; the title
                        // formats mArgs[0] as given.
                        hint = getString(R.string.big_file_clean_done, DbFileUtils.formatSize(deleteDataSize));
                        title = getString(R.string.big_file_clean_title, mArgs[0]);
                    } else {
                        scaleLottie(0.5f);
                        mLottieAnimationView.setImageAssetsFolder("acceleration_result_images");
                        mLottieAnimationView.setAnimation("acceleration_result_animation.json");
                        hint = getString(R.string.big_file_clean_done2);
                        title = getString(R.string.big_file_clean_title2);
                    }
                } else if (mType == 33) {
                    CleanTypeUtils.markCleanTypeRun(1001);
                    if (mArgs != null && mArgs.length > 1) {
                        scaleLottie(0.5f);
                        mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                        mLottieAnimationView.setAnimation("clean_result_animation.json");
                        long deleteDataSize = 0L;
                        try {
                            deleteDataSize = Long.parseLong(mArgs[1]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        hint = getString(R.string.small_image_clean_done, DbFileUtils.formatSize(deleteDataSize));
                        title = getString(R.string.small_image_clean_title, mArgs[0]);
                    } else {
                        scaleLottie(0.5f);
                        mLottieAnimationView.setImageAssetsFolder("acceleration_result_images");
                        mLottieAnimationView.setAnimation("acceleration_result_animation.json");
                        hint = getString(R.string.small_image_clean_done2);
                        title = getString(R.string.small_image_clean_title2);
                    }
                } else if (mType == 5) {
                    CleanTypeUtils.markCleanTypeRun(9);
                    if (mArgs != null && mArgs.length > 1) {
                        scaleLottie(0.5f);
                        mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                        mLottieAnimationView.setAnimation("clean_result_animation.json");
                        // Declared without a start value; the catch assigns 0, so parse failures
                        // behave the same as in the other branches.
                        long apkSize;
                        try {
                            apkSize = Long.parseLong(mArgs[1]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            apkSize = 0;
                        }
                        hint = getString(R.string.apk_clean_done, DbFileUtils.formatSize(apkSize));
                        title = getString(R.string.apk_clean_title, mArgs[0]);
                    } else {
                        scaleLottie(0.5f);
                        mLottieAnimationView.setImageAssetsFolder("acceleration_result_images");
                        mLottieAnimationView.setAnimation("acceleration_result_animation.json");
                        hint = getString(R.string.apk_clean_done2);
                        title = getString(R.string.apk_clean_title2);
                    }
                } else if (mType == 11) {
                    // Type 11 always uses the clean animation at half size; only the texts depend
                    // on mode and args.
                    CleanTypeUtils.markCleanTypeRun(5);
                    scaleLottie(0.5f);
                    mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                    mLottieAnimationView.setAnimation("clean_result_animation.json");
                    if (mIsAlt) {
                        hint = getString(R.string.wechat_special_done2);
                        title = getString(R.string.wechat_special_title2);
                    } else {
                        // Non-alternative mode with at least one arg. Exactly "0" selects the
                        // third text set; any other value goes into the title, so {"12"} gives
                        // wechat_special_title with 12.
                        if (mArgs != null && mArgs.length > 0) {
                            if ("0".equals(mArgs[0])) {
                                hint = getString(R.string.wechat_special_done3);
                                title = getString(R.string.wechat_special_title3);
                            } else {
                                hint = getString(R.string.wechat_special_done);
                                title = getString(R.string.wechat_special_title, mArgs[0]);
                            }
                        } else {
                            // No args means the same texts as alternative mode.
                            hint = getString(R.string.wechat_special_done2);
                            title = getString(R.string.wechat_special_title2);
                        }
                    }
                } else if (mType == 27) {
                    CleanTypeUtils.markCleanTypeRun(10);
                    scaleLottie(0.5f);
                    mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                    mLottieAnimationView.setAnimation("clean_result_animation.json");
                    hint = getString(R.string.fragment_clean_done);
                    title = getString(R.string.fragment_clean_title);
                } else {
                    mLottieAnimationView.setImageAssetsFolder("quick_clean_result_images");
                    mLottieAnimationView.setAnimation("quick_clean_result_animation.json");
                    hint = mActivity.getString(R.string.no_need_clean_process_hint);
                    title = getString(mIsAlt ? R.string.no_need_clean_process
                            : R.string.clean_process_done);
                }

                // Runs after the if chain and overrides its animation for types 26 and 25; other
                // types keep what the chain set.
                switch (mType) {
                    case 26:
                        mLottieAnimationView.setImageAssetsFolder("quick_clean_result_images");
                        mLottieAnimationView.setAnimation("quick_clean_result_animation.json");
                        // Type 26 also records score 113, a clean time, a zeroed cache size on
                        // MindClearFragment and clean type 1.
                        ConfigPreferences.getInstance().updateCleanScore(113);
                        MindClearFragment.recordCleanTime(113);
                        MindClearFragment.lastCacheSize = 0L;
                        CleanTypeUtils.markCleanTypeRun(1);
                        break;
                    case 25:
                        // A count of -1 equals ValueAnimator.INFINITE, so this animation loops
                        // instead of stopping after one run.
                        mLottieAnimationView.setRepeatCount(-1);
                        mLottieAnimationView.setImageAssetsFolder("clean_transition_images");
                        mLottieAnimationView.setAnimation("clean_transition_animation.json");
                        break;
                    default:
                        break;
                }
                break;
            // Position 1 stores score 100 after setting texts; the numbers in both texts come from
            // Math.random.
            case 1:
                CleanTypeUtils.markCleanTypeRun(2);
                mResultBgColorRes = R.color.color_blue;
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("acceleration_result_images");
                mLottieAnimationView.setAnimation("acceleration_result_animation.json");
                /* Random value from 100 to 800 */
                hint = mIsAlt ? getString(R.string.app_speed_done2)
                        : getString(R.string.app_speed_done, String.valueOf((int) (Math.random() * 701) + 100));
                // (int)(Math.random() * 21) gives 0 to 20, so the title number lies from 5 to 25.
                title = mIsAlt ? getString(R.string.app_speed_title2)
                        : getString(R.string.app_speed_title, String.valueOf((int) (Math.random() * 21) + 5));
                ConfigPreferences.getInstance().updateCleanScore(100);
                break;
            // Position 2 scales up by 1.2 instead of down, so the security animation becomes
            // larger than its layout size.
            case 2:
                CleanTypeUtils.markCleanTypeRun(6);
                mResultBgColorRes = R.color.color_3A84DE;
                scaleLottie(1.2f);
                mLottieAnimationView.setImageAssetsFolder("security_result_images");
                mLottieAnimationView.setAnimation("security_result_animation.json");
                String securityCount = null;
                // With non-null args, index 0 is read without a length check.
                if (mArgs != null) securityCount = mArgs[0];
                // An empty or missing count is replaced by (int)(Math.random() * 15 + 1), a value
                // from 1 to 15.
                if (TextUtils.isEmpty(securityCount))
                    securityCount = String.valueOf((int) (Math.random() * 15 + 1));
                hint = getString(mIsAlt ? R.string.no_need_security_process_hint : R.string.security_process_hint);
                title = mIsAlt ? getString(R.string.no_need_security_process) : getString(R.string.security_process_done, securityCount);
                ConfigPreferences.getInstance().updateCleanScore(105);
                break;
            // Position 3 is the only one that also reports an event through EventReporter; the
            // view keeps its layout size because no scaling happens.
            case 3:
                CleanTypeUtils.markCleanTypeRun(13);
                EventReporter.getInstance().reportEventWithValue(getActivity(), "mind_clear_phone_cooling_clean_finish", "mind_clear_icon");
                mResultBgColorRes = R.color.cool_bg;
                mLottieAnimationView.setAnimation("cooling_result_animation.json");
                mLottieAnimationView.setImageAssetsFolder("cooling_result_images");
                // The cooling title number is (int)(Math.random() * 5) + 1, from 1 to 5.
                hint = mIsAlt ? getString(R.string.cooling_done2) : mActivity.getString(R.string.cooling_done);
                title = mIsAlt ? getString(R.string.cooling_title2)
                        : getString(R.string.cooling_title, String.valueOf((int) (Math.random() * 5) + 1));
                ConfigPreferences.getInstance().updateCleanScore(101);
                break;
            case 7:
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                CleanTypeUtils.markCleanTypeRun(11);
                mResultBgColorRes = R.color.clean_head_bg_blue;
                // Only the mode decides the texts here; args are not read.
                if (mIsAlt) {
                    hint = mActivity.getString(R.string.power_saving_ok_summary);
                    title = getString(R.string.power_saving_ok);
                } else {
                    hint = mActivity.getString(R.string.power_saving_summary);
                    title = getString(R.string.power_saving_done);
                }
                ConfigPreferences.getInstance().updateCleanScore(102);
                break;
            case 14:
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                CleanTypeUtils.markCleanTypeRun(15);
                mResultBgColorRes = R.color.clean_head_bg_blue;
                hint = mActivity.getString(R.string.wechat_account_done);
                title = getString(R.string.wechat_account_title);
                ConfigPreferences.getInstance().updateCleanScore(114);
                break;
            case 15:
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                CleanTypeUtils.markCleanTypeRun(16);
                mResultBgColorRes = R.color.clean_head_bg_blue;
                // The arg is used only in normal mode; alternative mode or no args gives the
                // second text set.
                if (!mIsAlt && mArgs != null && mArgs.length > 0) {
                    hint = getString(R.string.pay_safe_done);
                    title = getString(R.string.pay_safe_title, mArgs[0]);
                } else {
                    hint = getString(R.string.pay_safe_done2);
                    title = getString(R.string.pay_safe_title2);
                }
                ConfigPreferences.getInstance().updateCleanScore(108);
                break;
            // Positions 16 and 17 share one result, including clean type 17 and score 107.
            case 16:
            case 17:
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                CleanTypeUtils.markCleanTypeRun(17);
                mResultBgColorRes = R.color.clean_head_bg_blue;
                if (mIsAlt) {
                    hint = getString(R.string.safe_upgrade_done2);
                    title = getString(R.string.safe_upgrade_title2);
                } else {
                    hint = getString(R.string.safe_upgrade_done);
                    title = getString(R.string.safe_upgrade_title);
                }
                ConfigPreferences.getInstance().updateCleanScore(107);
                break;
            // Position 18 stores no clean score.
            case 18:
                CleanTypeUtils.markCleanTypeRun(7);
                mResultBgColorRes = R.color.color_6236FF;
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                if (!mIsAlt && mArgs != null && mArgs.length > 0) {
                    hint = getString(R.string.network_speed_done, mArgs[0]);
                    title = getString(R.string.network_speed_title);
                } else {
                    hint = getString(R.string.network_speed_done2);
                    title = getString(R.string.network_speed_title2);
                }
                break;
            case 19:
                CleanTypeUtils.markCleanTypeRun(3);
                mResultBgColorRes = R.color.color_513EBA;
                // With args, the count goes into the hint; without args, the transition animation
                // loops and fixed texts show.
                if (mArgs != null && mArgs.length > 0) {
                    scaleLottie(0.5f);
                    mLottieAnimationView.setImageAssetsFolder("acceleration_result_images");
                    mLottieAnimationView.setAnimation("acceleration_result_animation.json");
                    hint = getString(R.string.fraud_prevention_done, mArgs[0]);
                    title = getString(R.string.fraud_prevention_title);
                } else {
                    mLottieAnimationView.setRepeatCount(-1);
                    mLottieAnimationView.setImageAssetsFolder("clean_transition_images");
                    mLottieAnimationView.setAnimation("clean_transition_animation.json");
                    hint = getString(R.string.fraud_prevention_done2);
                    title = getString(R.string.fraud_prevention_title2);
                }
                break;
            // No scaling here; the args only select the text set, and their values are not shown.
            case 20:
                CleanTypeUtils.markCleanTypeRun(4);
                mResultBgColorRes = R.color.color_11B69B;
                mLottieAnimationView.setImageAssetsFolder("security_result_images");
                mLottieAnimationView.setAnimation("security_result_animation.json");
                if (mArgs != null && mArgs.length > 0) {
                    hint = getString(R.string.malware_check_done);
                    title = getString(R.string.malware_check_title);
                } else {
                    hint = getString(R.string.malware_check_done2);
                    title = getString(R.string.malware_check_title2);
                }
                break;
            case 21:
                CleanTypeUtils.markCleanTypeRun(8);
                mResultBgColorRes = R.color.color_4780FF;
                // Both index 0 and index 1 are needed, for title and hint; with fewer args a
                // looping animation and fixed texts are used.
                if (mArgs != null && mArgs.length > 1) {
                    scaleLottie(0.5f);
                    mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                    mLottieAnimationView.setAnimation("clean_result_animation.json");
                    hint = getString(R.string.power_optimize_done, mArgs[1]);
                    title = getString(R.string.power_optimize_title, mArgs[0]);
                } else {
                    mLottieAnimationView.setRepeatCount(-1);
                    mLottieAnimationView.setImageAssetsFolder("quick_clean_result_images");
                    mLottieAnimationView.setAnimation("quick_clean_result_animation.json");
                    hint = getString(R.string.power_optimize_done2);
                    title = getString(R.string.power_optimize_title2);
                }
                break;
            case 22:
                CleanTypeUtils.markCleanTypeRun(19);
                mResultBgColorRes = R.color.color_4650B6;
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                if (mIsAlt) {
                    hint = getString(R.string.safe_wifi_done2);
                    title = getString(R.string.safe_wifi_title2);
                } else {
                    hint = getString(R.string.safe_wifi_done);
                    // (int)(Math.random() * 20 + 1) gives 1 to 20.
                    title = getString(R.string.safe_wifi_title, String.valueOf((int) (Math.random() * 20 + 1)));
                }
                break;
            case 23:
                CleanTypeUtils.markCleanTypeRun(21);
                mResultBgColorRes = R.color.color_4650B6;
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                if (mIsAlt) {
                    hint = getString(R.string.ad_clean_done2);
                    title = getString(R.string.ad_clean_title2);
                } else {
                    hint = getString(R.string.ad_clean_done);
                    // (int)(Math.random() * 6 + 3) gives 3 to 8.
                    title = getString(R.string.ad_clean_title, String.valueOf((int) (Math.random() * 6 + 3)));
                }
                break;
            case 24:
                CleanTypeUtils.markCleanTypeRun(1003);
                mResultBgColorRes = R.color.color_4650B6;
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                // With fewer than two args, hint and title stay null, and TextView shows null as
                // empty text.
                if (mArgs != null && mArgs.length > 1) {
                    hint = getString(R.string.fragment_arrange_done, String.valueOf(mArgs[0]), String.valueOf(mArgs[1]));
                    title = getString(R.string.fragment_arrange_title);
                }
                break;
            // Same texts and rules as position 24; only the recorded clean type differs.
            case 25:
                CleanTypeUtils.markCleanTypeRun(22);
                mResultBgColorRes = R.color.color_4650B6;
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                if (mArgs != null && mArgs.length > 1) {
                    hint = getString(R.string.fragment_arrange_done, String.valueOf(mArgs[0]), String.valueOf(mArgs[1]));
                    title = getString(R.string.fragment_arrange_title);
                }
                break;
            // From here on every position builds spans. With SpanUtils, setFontSize and
            // setForegroundColor style the segment appended just before them, so only the number
            // is enlarged and colored.
            case 26:
                CleanTypeUtils.markCleanTypeRun(23);
                mResultBgColorRes = R.color.color_4650B6;
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                if (mIsAlt) {
                    mTitleSpan = new SpanUtils()
                            .append("\u5f53\u524d\u7f51\u7edc")
                            .append("\u72b6\u6001\u826f\u597d")
                            .setFontSize(32, true)
                            .setForegroundColor(Color.parseColor("#FFB443"))
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u4f60\u7684\u7f51\u7edc\u521a\u521a\u5df2\u52a0\u901f\u8fc7\u5566\uff5e")
                            .create();
                } else {
                    // Two args put mArgs[0] plus "%" into the title; otherwise
                    // RandomUtils.randomInt(20, 40) supplies the number.
                    if (mArgs != null && mArgs.length > 1) {
                        mTitleSpan = new SpanUtils()
                                .append("\u7f51\u7edc\u901f\u5ea6\u5df2\u63d0\u5347")
                                .append(mArgs[0] + "%")
                                .setFontSize(32, true)
                                .setForegroundColor(Color.parseColor("#FFB443"))
                                .create();
                    } else {
                        mTitleSpan = new SpanUtils()
                                .append("\u7f51\u7edc\u901f\u5ea6\u5df2\u63d0\u5347")
                                .append(RandomUtils.randomInt(20, 40) + "%")
                                .setFontSize(32, true)
                                .setForegroundColor(Color.parseColor("#FFB443"))
                                .create();
                    }
                    // The hint gets its own random count from RandomUtils.randomInt(2, 6), styled
                    // at 24 instead of 32.
                    mHintSpan = new SpanUtils()
                            .append("\u5df2\u5b8c\u6210")
                            .append(RandomUtils.randomInt(2, 6) + "\u9879")
                            .setFontSize(24, true)
                            .setForegroundColor(Color.parseColor("#FFB443"))
                            .append("\u7f51\u7edc\u52a0\u901f")
                            .create();
                }
                // Both views are set here because the early return skips the shared setText calls
                // at the end.
                mHintView.setText(mHintSpan);
                mResultView.setText(mTitleSpan);
                // Returning skips setBackgroundColor, so for this and later positions the view
                // background keeps its earlier color.
                return;
            case 27:
                CleanTypeUtils.markCleanTypeRun(24);
                mResultBgColorRes = R.color.color_4650B6;
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                if (mIsAlt) {
                    mTitleSpan = new SpanUtils()
                            .append("\u672a\u53d1\u73b0\u5f02\u5e38\u8e6d\u7f51\u8bbe\u5907")
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u5f53\u524d\u7f51\u7edc\u5f88\u5b89\u5168")
                            .create();
                } else {
                    // RandomUtils.randomInt(1, 5) supplies the count placed between two fixed
                    // parts.
                    mTitleSpan = new SpanUtils()
                            .append("\u5df2\u6e05\u7406")
                            .append(RandomUtils.randomInt(1, 5) + "\u53f0")
                            .setFontSize(32, true)
                            .setForegroundColor(Color.parseColor("#FFB443"))
                            .append("\u53ef\u7591\u8bbe\u5907")
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u5f53\u524d\u7f51\u7edc\u5f88\u5b89\u5168")
                            .create();
                }
                mHintView.setText(mHintSpan);
                mResultView.setText(mTitleSpan);
                return;
            case 28:
                CleanTypeUtils.markCleanTypeRun(25);
                mResultBgColorRes = R.color.color_4650B6;
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                if (mIsAlt) {
                    mTitleSpan = new SpanUtils()
                            .append("\u5f53\u524d\u7f51\u7edc\u72b6\u6001\u826f\u597d")
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u5b89\u5168\u68c0\u6d4b\u901a\u8fc7")
                            .create();
                } else {
                    // Both modes share the title; only the hint differs.
                    mTitleSpan = new SpanUtils()
                            .append("\u5f53\u524d\u7f51\u7edc\u72b6\u6001\u826f\u597d")
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u5df2\u901a\u8fc7")
                            .append(RandomUtils.randomInt(3, 10) + "\u9879")
                            .setFontSize(24, true)
                            .setForegroundColor(Color.parseColor("#FFB443"))
                            .append("\u5b89\u5168\u68c0\u6d4b")
                            .create();
                }
                mHintView.setText(mHintSpan);
                mResultView.setText(mTitleSpan);
                return;
            case 29:
                CleanTypeUtils.markCleanTypeRun(26);
                mResultBgColorRes = R.color.color_4650B6;
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                if (mIsAlt) {
                    mTitleSpan = new SpanUtils()
                            .append("\u652f\u4ed8\u5b89\u5168\u68c0\u6d4b\u901a\u8fc7")
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u5b89\u5168\u7ea7\u522b:")
                            .append("\u826f\u597d")
                            .setFontSize(24, true)
                            .setForegroundColor(Color.parseColor("#FCFF59"))
                            .create();
                } else {
                    // "%1$1d" has width 1, so no padding is added; a value of 7 prints as "7"
                    // before its suffix.
                    mTitleSpan = new SpanUtils()
                            .append("\u5df2\u6e05\u7406")
                            .append(String.format("%1$1d\u4e2a", RandomUtils.randomInt(3, 9)))
                            .setFontSize(32, true)
                            .setForegroundColor(Color.parseColor("#FCFF59"))
                            .append("\u652f\u4ed8\u6f0f\u6d1e")
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u5b89\u5168\u7ea7\u522b:")
                            .append("\u826f\u597d")
                            .setFontSize(24, true)
                            .setForegroundColor(Color.parseColor("#FCFF59"))
                            .create();
                }
                mHintView.setText(mHintSpan);
                mResultView.setText(mTitleSpan);
                return;
            case 30:
                CleanTypeUtils.markCleanTypeRun(28);
                mResultBgColorRes = R.color.color_4650B6;
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                if (mIsAlt) {
                    mTitleSpan = new SpanUtils()
                            .append("\u5e94\u7528\u7f51\u7edc\u8bf7\u6c42\u6b63\u5e38")
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u7f51\u7edc\u8017\u7535\u5df2\u4f18\u5316")
                            .create();
                } else {
                    // The random value from RandomUtils.randomInt(10, 40) goes into a minute-style
                    // suffix through the same width-1 format.
                    mTitleSpan = new SpanUtils()
                            .append("\u5f85\u673a\u65f6\u957f\u589e\u52a0")
                            .append(String.format("%1$1d\u5206\u949f", RandomUtils.randomInt(10, 40)))
                            .setFontSize(32, true)
                            .setForegroundColor(Color.parseColor("#FFCE4F"))
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u7f51\u7edc\u8017\u7535\u5df2\u4f18\u5316")
                            .create();
                }
                mHintView.setText(mHintSpan);
                mResultView.setText(mTitleSpan);
                return;
            case 31:
                CleanTypeUtils.markCleanTypeRun(29);
                mResultBgColorRes = R.color.color_4650B6;
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                if (mIsAlt) {
                    mTitleSpan = new SpanUtils()
                            .append("\u7f51\u7edc\u5b89\u5168\u68c0\u6d4b\u901a\u8fc7")
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u5b9a\u671f\u68c0\u6d4b\u66f4\u5b89\u5168")
                            .create();
                } else {
                    // RandomUtils.randomInt(4, 10) supplies the count, enlarged and colored before
                    // the last fixed part.
                    mTitleSpan = new SpanUtils()
                            .append("\u5df2\u5c4f\u853d")
                            .append(String.format("%1$1d\u4e2a", RandomUtils.randomInt(4, 10)))
                            .setFontSize(32, true)
                            .setForegroundColor(Color.parseColor("#FCFF59"))
                            .append("\u7cfb\u7edf\u63d2\u4ef6")
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u5b9a\u671f\u68c0\u6d4b\u66f4\u5b89\u5168")
                            .create();
                }
                mHintView.setText(mHintSpan);
                mResultView.setText(mTitleSpan);
                return;
            case 32: {
                CleanTypeUtils.markCleanTypeRun(29);
                mResultBgColorRes = R.color.color_4650B6;
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                String speed;
                String percent;
                // Two args give speed from index 0 and percent from index 1; otherwise "13" and
                // "10" are used.
                if (mArgs != null && mArgs.length > 1) {
                    speed = mArgs[0];
                    percent = mArgs[1];
                } else {
                    speed = "13";
                    percent = "10";
                }
                // Both branches build the same spans from speed and percent.
                if (mIsAlt && mArgs != null) {
                    // "%%" prints a literal percent sign, so percent "10" appears as 10% after the
                    // fixed prefix, and speed "13" appears as 13Mbps.
                    mTitleSpan = new SpanUtils()
                            .append("\u4e0a\u4f20\u901f\u5ea6\u5df2")
                            .append(String.format("\u63d0\u5347%1$1s%%", percent))
                            .setFontSize(32, true)
                            .setForegroundColor(Color.parseColor("#FCFF59"))
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u5f53\u524d\u4e0a\u4f20\u901f\u5ea6\u5df2\u63d0\u5347\u81f3")
                            .append(String.format("%1$1sMbps", speed))
                            .setFontSize(24, true)
                            .setForegroundColor(Color.parseColor("#FCFF59"))
                            .create();
                } else {
                    mTitleSpan = new SpanUtils()
                            .append("\u4e0a\u4f20\u901f\u5ea6\u5df2")
                            .append(String.format("\u63d0\u5347%1$1s%%", percent))
                            .setFontSize(32, true)
                            .setForegroundColor(Color.parseColor("#FCFF59"))
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u5f53\u524d\u4e0a\u4f20\u901f\u5ea6\u5df2\u63d0\u5347\u81f3")
                            .append(String.format("%1$1sMbps", speed))
                            .setFontSize(24, true)
                            .setForegroundColor(Color.parseColor("#FCFF59"))
                            .create();
                }
                mHintView.setText(mHintSpan);
                mResultView.setText(mTitleSpan);
                return;
            }
            case 33: {
                CleanTypeUtils.markCleanTypeRun(30);
                mResultBgColorRes = R.color.color_4650B6;
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                String speed;
                String percent;
                if (mArgs != null && mArgs.length > 1) {
                    speed = mArgs[0];
                    percent = mArgs[1];
                } else {
                    speed = "13";
                    percent = "10";
                }
                // Same layout as position 32 for the download texts; the mode check does not
                // change the content.
                if (mIsAlt) {
                    mTitleSpan = new SpanUtils()
                            .append("\u4e0b\u8f7d\u901f\u5ea6\u5df2")
                            .append(String.format("\u63d0\u5347%1$1s%%", percent))
                            .setFontSize(32, true)
                            .setForegroundColor(Color.parseColor("#FCFF59"))
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u5f53\u524d\u4e0b\u8f7d\u901f\u5ea6\u5df2\u63d0\u5347\u81f3")
                            .append(String.format("%1$1sMbps", speed))
                            .setFontSize(24, true)
                            .setForegroundColor(Color.parseColor("#FCFF59"))
                            .create();
                } else {
                    mTitleSpan = new SpanUtils()
                            .append("\u4e0b\u8f7d\u901f\u5ea6\u5df2")
                            .append(String.format("\u63d0\u5347%1$1s%%", percent))
                            .setFontSize(32, true)
                            .setForegroundColor(Color.parseColor("#FCFF59"))
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u5f53\u524d\u4e0b\u8f7d\u901f\u5ea6\u5df2\u63d0\u5347\u81f3")
                            .append(String.format("%1$1sMbps", speed))
                            .setFontSize(24, true)
                            .setForegroundColor(Color.parseColor("#FCFF59"))
                            .create();
                }
                mHintView.setText(mHintSpan);
                mResultView.setText(mTitleSpan);
                return;
            }
            case 34:
                CleanTypeUtils.markCleanTypeRun(31);
                mResultBgColorRes = R.color.color_4650B6;
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                if (mIsAlt) {
                    // The random percent comes from RandomUtils.randomInt(20, 40), and "%1$1d%%"
                    // prints it followed by a percent sign.
                    mTitleSpan = new SpanUtils()
                            .append("\u6e38\u620f\u6d41\u7a0b\u6027")
                            .append(String.format("\u63d0\u5347%1$1d%%", RandomUtils.randomInt(20, 40)))
                            .setFontSize(32, true)
                            .setForegroundColor(Color.parseColor("#FCFF59"))
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u4e22\u5305\u7387\u5df2\u4f18\u5316\u5b8c\u8f66")
                            .create();
                } else {
                    mTitleSpan = new SpanUtils()
                            .append("\u6e38\u620f\u6d41\u7a0b\u6027")
                            .append(String.format("\u63d0\u5347%1$1d%%", RandomUtils.randomInt(20, 40)))
                            .setFontSize(32, true)
                            .setForegroundColor(Color.parseColor("#FCFF59"))
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u4e22\u5305\u7387\u5df2\u4f18\u5316\u5b8c\u8f66")
                            .create();
                }
                mHintView.setText(mHintSpan);
                mResultView.setText(mTitleSpan);
                return;
            case 35:
                CleanTypeUtils.markCleanTypeRun(20);
                mResultBgColorRes = R.color.color_4650B6;
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                if (mIsAlt) {
                    mTitleSpan = new SpanUtils()
                            .append("\u65e0\u5f02\u5e38\u6d41\u91cf\u6d88\u8017")
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u6d41\u91cf\u68c0\u6d4b\u4fdd\u62a4\u4e2d")
                            .create();
                } else {
                    // RandomUtils.randomInt(100, 400) is printed with an MB suffix and styled in
                    // its own color.
                    mTitleSpan = new SpanUtils()
                            .append("\u53ef\u8282\u7701")
                            .append(String.format("%1$1dMB", RandomUtils.randomInt(100, 400)))
                            .setFontSize(32, true)
                            .setForegroundColor(Color.parseColor("#3AF06D"))
                            .append("\u6d41\u91cf")
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u6d41\u91cf\u68c0\u6d4b\u4fdd\u62a4\u4e2d")
                            .create();
                }
                mHintView.setText(mHintSpan);
                mResultView.setText(mTitleSpan);
                return;
            case 36:
                CleanTypeUtils.markCleanTypeRun(32);
                mResultBgColorRes = R.color.color_4650B6;
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                if (mIsAlt) {
                    mTitleSpan = new SpanUtils()
                            .append("\u672a\u53d1\u73b0\u7cfb\u7edf\u5f02\u5e38")
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u5b9a\u671f\u68c0\u6d4b\uff0c\u63d0\u5347\u7535\u6c60\u5065\u5eb7")
                            .create();
                } else {
                    // Normal mode prints firstArg through "%1$1s", so a missing first arg prints
                    // as null.
                    mTitleSpan = new SpanUtils()
                            .append("\u5df2\u6e05\u9664")
                            .append(String.format("%1$1s\u4e2a", firstArg))
                            .setFontSize(32, true)
                            .setForegroundColor(Color.parseColor("#FCFF59"))
                            .append("\u8017\u7535\u63d2\u4ef6")
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u5b9a\u671f\u68c0\u6d4b\uff0c\u63d0\u5347\u7535\u6c60\u5065\u5eb7")
                            .create();
                }
                mHintView.setText(mHintSpan);
                mResultView.setText(mTitleSpan);
                return;
            // Positions 37 to 39 use fixed texts only, with no args and no random values.
            case 37:
                CleanTypeUtils.markCleanTypeRun(33);
                mResultBgColorRes = R.color.color_4650B6;
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                if (mIsAlt) {
                    mTitleSpan = new SpanUtils()
                            .append("\u6700\u8fd1\u521a\u4fee\u590d\u8fc7\u5566\uff01")
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u826f\u597d")
                            .setFontSize(24, true)
                            .setForegroundColor(Color.parseColor("#FCFF59"))
                            .create();
                } else {
                    mTitleSpan = new SpanUtils()
                            .append("\u7535\u6c60\u786c\u4ef6\u5f02\u5e38\u5df2\u4fee\u590d")
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u826f\u597d")
                            .setFontSize(24, true)
                            .setForegroundColor(Color.parseColor("#FCFF59"))
                            .create();
                }
                mHintView.setText(mHintSpan);
                mResultView.setText(mTitleSpan);
                return;
            case 38:
                CleanTypeUtils.markCleanTypeRun(34);
                mResultBgColorRes = R.color.color_4650B6;
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                if (mIsAlt) {
                    mTitleSpan = new SpanUtils()
                            .append("\u7231\u62a4\u773c\u3001\u66f4\u7701\u7535")
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u5c4f\u5e55\u7701\u7535\u5df2\u5f00\u542f")
                            .create();
                } else {
                    mTitleSpan = new SpanUtils()
                            .append("\u5c4f\u5e55\u5f02\u5e38\u5df2\u4fee\u590d")
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u5c4f\u5e55\u7701\u7535\u5df2\u5f00\u542f")
                            .create();
                }
                mHintView.setText(mHintSpan);
                mResultView.setText(mTitleSpan);
                return;
            case 39:
                CleanTypeUtils.markCleanTypeRun(35);
                mResultBgColorRes = R.color.color_4650B6;
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                if (mIsAlt) {
                    mTitleSpan = new SpanUtils()
                            .append("\u8fc7\u5145\u4fdd\u62a4\u5df2\u5f00\u542f")
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u51cf\u5c11\u7535\u6c60\u786c\u4ef6\u635f\u574f")
                            .create();
                } else {
                    mTitleSpan = new SpanUtils()
                            .append("\u8fc7\u5145\u4fdd\u62a4\u5df2\u5f00\u542f")
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u51cf\u5c11\u7535\u6c60\u786c\u4ef6\u635f\u574f")
                            .create();
                }
                mHintView.setText(mHintSpan);
                mResultView.setText(mTitleSpan);
                return;
            case 40:
                CleanTypeUtils.markCleanTypeRun(36);
                mResultBgColorRes = R.color.color_4650B6;
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                if (mIsAlt) {
                    mTitleSpan = new SpanUtils()
                            .append("\u672a\u53d1\u73b0\u7535\u6c60\u788e\u7247")
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u6574\u7406\u788e\u7247\uff0c\u63d0\u5347\u7535\u6c60\u5b9e\u9645\u5bb9\u91cf")
                            .create();
                } else {
                    // Like position 36, this formats firstArg; with args {"12"}, 12 leads the
                    // title.
                    mTitleSpan = new SpanUtils()
                            .append(String.format("%1$1s\u4e2a", firstArg))
                            .setFontSize(32, true)
                            .setForegroundColor(Color.parseColor("#30E362"))
                            .append("\u5783\u573e\u788e\u7247\u5df2\u6e05\u7406")
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u6574\u7406\u788e\u7247\uff0c\u63d0\u5347\u7535\u6c60\u5b9e\u9645\u5bb9\u91cf")
                            .create();
                }
                mHintView.setText(mHintSpan);
                mResultView.setText(mTitleSpan);
                return;
            case 41:
                CleanTypeUtils.markCleanTypeRun(37);
                mResultBgColorRes = R.color.color_4650B6;
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                if (mIsAlt) {
                    mTitleSpan = new SpanUtils()
                            .append("\u8017\u7535\u4f18\u5316\u5df2\u5b8c\u6210")
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u89c6\u9891\u4e0b\u8f7d\u3001\u64ad\u653e\u66f4\u7701\u7535")
                            .create();
                } else {
                    // RandomUtils.randomInt(10, 30) is followed by a percent sign through
                    // "%1$1d%%".
                    mTitleSpan = new SpanUtils()
                            .append("\u89c6\u9891\u64ad\u653e\u53ef\u8282\u7701")
                            .append(String.format("%1$1d%%", RandomUtils.randomInt(10, 30)))
                            .setFontSize(32, true)
                            .setForegroundColor(Color.parseColor("#F0FF47"))
                            .append("\u7535\u91cf")
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u89c6\u9891\u4e0b\u8f7d\u3001\u64ad\u653e\u66f4\u7701\u7535")
                            .create();
                }
                mHintView.setText(mHintSpan);
                mResultView.setText(mTitleSpan);
                return;
            case 42:
                CleanTypeUtils.markCleanTypeRun(38);
                mResultBgColorRes = R.color.color_4650B6;
                scaleLottie(0.5f);
                mLottieAnimationView.setImageAssetsFolder("clean_result_images");
                mLottieAnimationView.setAnimation("clean_result_animation.json");
                if (mIsAlt) {
                    mTitleSpan = new SpanUtils()
                            .append("\u6e38\u620f\u573a\u666f\u4f18\u5316\u5df2\u5b8c\u6210")
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u6e38\u620f\u4e2d\u68c0\u6d4b\u7535\u6c60\u6e29\u5ea6")
                            .create();
                } else {
                    mTitleSpan = new SpanUtils()
                            .append("\u8017\u7535\u5f02\u5e38\u5df2\u7ecf\u4f18\u5316")
                            .create();
                    mHintSpan = new SpanUtils()
                            .append("\u6e38\u620f\u4e2d\u68c0\u6d4b\u7535\u6c60\u6e29\u5ea6")
                            .create();
                }
                mHintView.setText(mHintSpan);
                mResultView.setText(mTitleSpan);
                return;
            // Positions not listed reach the end with null title and hint, which show as empty
            // text.
            default:
                break;
        }
        // Only positions 0 to 25 and unlisted ones reach here; setText takes the plain strings
        // built above.
        mHintView.setText(hint);
        mResultView.setText(title);
        // Applies the color picked above; positions that returned early never reach this call.
        setBackgroundColor(mResultBgColorRes);
    }

    private void scaleLottie(float scale) {
        // Changes the existing layout params in place. A 600-pixel size becomes 300 at 0.5 or 720
        // at 1.2, and showResult running once keeps each view at a single scaling.
        ViewGroup.LayoutParams params = mLottieAnimationView.getLayoutParams();
        params.width = (int) (params.width * scale);
        params.height = (int) (params.height * scale);
    }

    /**
     * Runs from mFinishAnimTask after the end delay. Cancelling first stops any looping animation
     * before onNoticeDismissed replaces the fragment.
     */
    private void onAnimFinished() {
        if (mLottieAnimationView != null) {
            mLottieAnimationView.cancelAnimation();
        }
        onNoticeDismissed();
    }

    /**
     * Called on every animation frame; it acts only on the frame whose animated fraction is
     * exactly 1.0.
     */
    private final ValueAnimator.AnimatorUpdateListener mAnimUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            // The mIsAnimEnd test keeps a second final frame from posting the end task again.
            if (animator.getAnimatedFraction() == 1.0f && (mIsAnimEnd == null || !mIsAnimEnd)) {
                mIsAnimEnd = true;
                // Alternative mode with type 31, 29 or 25 waits 1000 ms; every other case waits
                // 500 ms.
                boolean longDelay = mIsAlt && (mType == 31 || mType == 29 || mType == 25);
                mMainHandler.postDelayed(mFinishAnimTask, longDelay ? 1000 : 500);
            }
        }
    };

    /**
     * A single instance, so the Handler holds one known Runnable for the end step.
     */
    private final Runnable mFinishAnimTask = this::onAnimFinished;

    /**
     * Delivered on the main thread, so it can touch views and the flags directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent event) {
        SceneReporter.getTypeCode(mType);
        // Accepts only formats 3, 5 and 2 in scene 173, the same set isInterstitialPending checks
        // before showing the overlay.
        if ((event.adType == 3
                || event.adType == 5
                || event.adType == 2)
                && event.adScene == 173) {
            mIsAdEventReceived = true;
            LogUtils.i(TAG, "report_ isShowAdLoading =" + mIsAdLoading);

            // Acts only while the overlay is up and the fragment is attached; otherwise the event
            // changes nothing on screen.
            if (mIsAdLoading && isAdded()) {
                stopAdLoading();
                // Hides the overlay and its timeout first, then tries only the scene 173 chain; if
                // nothing shows, the result starts at once.
                if (!showInteractionAd()) {
                    LogUtils.i(TAG, "\u68c0\u6d4b\u63d2\u5c4f\u6ca1\u6709\u66dd\u5149\u6210\u529f");
                    showResult();
                }
            }
        }
    }

    private void replaceWithTransition(int type, String[] content) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Skipped with a log when the activity is gone or finishing, so the screen then stays
            // on the result.
            FragmentTransaction transaction = getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            Fragment fragment;
            // Transition mode wins over the type table and always uses first argument 0 with the
            // scene from getSceneForAdType.
            if (mIsTransitionMode) {
                fragment = QuickTransitionFragment.create(0, mType,
                        CleanAdUtils.getSceneForAdType(mType), content, mResultBgColorRes, extraBean);
            } else if (type == 18) {
                // Each branch maps a type to fixed first and third arguments; type 18, for
                // example, builds create(15, 18, 6, ...).
                fragment = QuickTransitionFragment.create(15, type, 6, content, mResultBgColorRes, extraBean);
            } else if (type == 17) {
                fragment = QuickTransitionFragment.create(14, type, 8, content, mResultBgColorRes, extraBean);
            } else if (type == 19) {
                fragment = QuickTransitionFragment.create(16, type, 9, content, mResultBgColorRes, extraBean);
            } else if (type == 23) {
                fragment = QuickTransitionFragment.create(17, type, 9, content, mResultBgColorRes, extraBean);
            } else if (type == 11 || type == 15 || type == 7) {
                // Types 11, 15 and 7 share first argument 0; the third is 7 for type 11 and 1 for
                // types 15 and 7.
                fragment = QuickTransitionFragment.create(0, type, type == 11 ? 7 : 1, content, mResultBgColorRes, extraBean);
            } else if (type == 5) {
                fragment = QuickTransitionFragment.create(0, type, 18, content, mResultBgColorRes, extraBean);
            } else if (type == 16) {
                fragment = QuickTransitionFragment.create(0, type, 15, content, mResultBgColorRes, extraBean);
            } else if (type == 28) {
                fragment = QuickTransitionFragment.create(18, type, 11, content, mResultBgColorRes, extraBean);
            } else if (type == 29) {
                fragment = QuickTransitionFragment.create(19, type, 12, content, mResultBgColorRes, extraBean);
            } else if (type == 30) {
                fragment = QuickTransitionFragment.create(20, type, 14, content, mResultBgColorRes, extraBean);
            } else if (type == 31) {
                fragment = QuickTransitionFragment.create(21, type, 13, content, mResultBgColorRes, extraBean);
            } else if (type == 25) {
                fragment = QuickTransitionFragment.create(0, type, 1, content, mResultBgColorRes, extraBean);
            } else if (type == 32) {
                fragment = QuickTransitionFragment.create(22, type, 16, content, mResultBgColorRes, extraBean);
            } else if (type == 27) {
                fragment = QuickTransitionFragment.create(0, type, 10, content, mResultBgColorRes, extraBean);
            } else if (type == 33) {
                fragment = QuickTransitionFragment.create(0, type, 15, content, mResultBgColorRes, extraBean);
            } else if (type == 36) {
                fragment = QuickTransitionFragment.create(3, type, 5, content, mResultBgColorRes, extraBean);
            } else if (type == 9) {
                fragment = QuickTransitionFragment.create(1, type, 2, content, mResultBgColorRes, extraBean);
            } else if (type == 34) {
                fragment = QuickTransitionFragment.create(7, type, 3, content, mResultBgColorRes, extraBean);
            } else if (type == 35) {
                fragment = QuickTransitionFragment.create(2, type, 4, content, mResultBgColorRes, extraBean);
            } else if (type == 37) {
                fragment = QuickTransitionFragment.create(23, type, 17, content, mResultBgColorRes, extraBean);
            } else if (type == 38) {
                fragment = QuickTransitionFragment.create(24, type, 19, content, mResultBgColorRes, extraBean);
            } else if (type == 41) {
                fragment = QuickTransitionFragment.create(25, type, 21, content, mResultBgColorRes, extraBean);
            } else if (type == 42) {
                fragment = QuickTransitionFragment.create(26, type, 22, content, mResultBgColorRes, extraBean);
            } else if (type == 43) {
                fragment = QuickTransitionFragment.create(27, type, 23, content, mResultBgColorRes, extraBean);
            } else if (type == 44) {
                fragment = QuickTransitionFragment.create(28, type, 24, content, mResultBgColorRes, extraBean);
            } else if (type == 45) {
                fragment = QuickTransitionFragment.create(29, type, 25, content, mResultBgColorRes, extraBean);
            } else if (type == 46) {
                fragment = QuickTransitionFragment.create(30, type, 26, content, mResultBgColorRes, extraBean);
            } else if (type == 47) {
                fragment = QuickTransitionFragment.create(31, type, 27, content, mResultBgColorRes, extraBean);
            } else if (type == 48) {
                fragment = QuickTransitionFragment.create(32, type, 28, content, mResultBgColorRes, extraBean);
            } else if (type == 49) {
                fragment = QuickTransitionFragment.create(33, type, 29, content, mResultBgColorRes, extraBean);
            } else if (type == 50) {
                fragment = QuickTransitionFragment.create(34, type, 30, content, mResultBgColorRes, extraBean);
            } else if (type == 51) {
                fragment = QuickTransitionFragment.create(35, type, 31, content, mResultBgColorRes, extraBean);
            } else if (type == 52) {
                fragment = QuickTransitionFragment.create(36, type, 32, content, mResultBgColorRes, extraBean);
            } else if (type == 53) {
                fragment = QuickTransitionFragment.create(37, type, 33, content, mResultBgColorRes, extraBean);
            } else if (type == 54) {
                fragment = QuickTransitionFragment.create(38, type, 34, content, mResultBgColorRes, extraBean);
            } else if (type == 55) {
                fragment = QuickTransitionFragment.create(39, type, 35, content, mResultBgColorRes, extraBean);
            } else if (type == 56) {
                fragment = QuickTransitionFragment.create(40, type, 36, content, mResultBgColorRes, extraBean);
            } else if (type == 57) {
                fragment = QuickTransitionFragment.create(41, type, 37, content, mResultBgColorRes, extraBean);
            } else if (type == 58) {
                fragment = QuickTransitionFragment.create(42, type, 38, content, mResultBgColorRes, extraBean);
            } else {
                // Unlisted types fall back to the same arguments transition mode uses.
                fragment = QuickTransitionFragment.create(0, mType,
                        CleanAdUtils.getSceneForAdType(mType), content, mResultBgColorRes, extraBean);
            }
            // commitAllowingStateLoss lets the replace go through after the activity state is
            // saved, for example when the delayed end task fires in the background; the host must
            // have a fragment_container view.
            transaction.replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        } else {
            LogUtils.i(TAG, "activity is null");
        }
    }

    @Override
    protected void onNoticeDismissed() {
        // Drops any pending overlay timeout so it cannot start a second result step after the
        // transition opens.
        mMainHandler.removeCallbacks(mHideAdLoadingTask);
        LogUtils.i(TAG, "report_ next isAnimEnd = " + mIsAnimEnd);
        // Opens the transition only after the animation end has been recorded; otherwise it only
        // logs.
        if (mIsAnimEnd) {
            openTransitionFragment();
        } else {
            LogUtils.i(TAG, "report_clean_finish_init_ad_transition_layout");
        }
    }

    private void showAdLoading() {
        // Does nothing for a missing or finishing activity, leaving mIsAdLoading false, so
        // onResume and onAdEvent act as if no overlay exists.
        if (getActivity() == null || getActivity().isFinishing()) return;
        // Needs the bound overlay view; before ButterKnife binding this step is skipped along with
        // its timeout.
        if (mAdLoadingView != null) {
            mAdLoadingView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils
                    .loadAnimation(InitApp.getAppContext(), R.anim.anim_bottom_to_center_in);
            // Slide-in animation from R.anim.anim_bottom_to_center_in, loaded with the application
            // context.
            mAdLoadingView.startAnimation(animation);

            // Give the interstitial at most 3 seconds before showing the result
            mMainHandler.removeCallbacks(mHideAdLoadingTask);
            // The previous timeout is removed before a new Runnable is made, so at most one
            // timeout waits.
            mHideAdLoadingTask = this::onAdLoadingTimeout;
            mMainHandler.postDelayed(mHideAdLoadingTask, 3000);
            // The flag and start time are set only after the overlay is really shown.
            mIsAdLoading = true;
            mAdLoadingStartTime = System.currentTimeMillis();
        }
    }

    private void onAdLoadingTimeout() {
        // A detached fragment ignores the timeout entirely.
        if (!isAdded()) return;
        // Hides the overlay before showResult, so mIsAdLoading is false by the time the result
        // starts.
        hideAdLoading();
        showResult();
    }

    private void hideAdLoading() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (mAdLoadingView != null) {
            mAdLoadingView.setVisibility(View.GONE);
            // Cleared only when the activity is alive and the view bound, because the early return
            // skips this line otherwise.
            mIsAdLoading = false;
        }
    }

    private void cancelHideAdLoading() {
        // Null until showAdLoading has run, and nothing needs removing then.
        if (mHideAdLoadingTask != null) {
            mMainHandler.removeCallbacks(mHideAdLoadingTask);
        }
    }

    private void stopAdLoading() {
        // Hides first and then removes the timeout, so the timeout cannot call showResult after an
        // AdEvent has already handled it.
        hideAdLoading();
        cancelHideAdLoading();
    }

    /**
     * Sets a gradient window background for page types 41 to 58; other values leave the window
     * unchanged. Some types share a drawable: 41 and 45, 48 and 49, 51 and 53.
     */
    private void setWindowBackground(int type) {
        switch (type) {
            case 41:
                // Every case is wrapped because Fragment.getResources throws IllegalStateException
                // when the fragment is not attached; any exception is dropped and the background
                // stays as it was.
                try {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Window window = activity.getWindow();
                        // Replaces the drawable of the whole activity window, not just this
                        // fragment's view.
                        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_1d976c_25e595));
                    }
                } catch (Exception e) {
                    // ignored
                }
                break;
            case 42:
                try {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Window window = activity.getWindow();
                        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_ff5f0f_ff820f));
                    }
                } catch (Exception e) {
                    // ignored
                }
                break;
            case 43:
                try {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Window window = activity.getWindow();
                        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_1e70fa_3e9cfe));
                    }
                } catch (Exception e) {
                    // ignored
                }
                break;
            case 44:
                try {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Window window = activity.getWindow();
                        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_ff7a19_ff9919));
                    }
                } catch (Exception e) {
                    // ignored
                }
                break;
            case 45:
                try {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Window window = activity.getWindow();
                        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_1d976c_25e595));
                    }
                } catch (Exception e) {
                    // ignored
                }
                break;
            case 46:
                try {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Window window = activity.getWindow();
                        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_3b58ef));
                    }
                } catch (Exception e) {
                    // ignored
                }
                break;
            case 47:
                try {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Window window = activity.getWindow();
                        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_7474bf_344cc7));
                    }
                } catch (Exception e) {
                    // ignored
                }
                break;
            case 48:
                try {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Window window = activity.getWindow();
                        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_3470f7_74e1fe));
                    }
                } catch (Exception e) {
                    // ignored
                }
                break;
            case 49:
                try {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Window window = activity.getWindow();
                        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_3470f7_74e1fe));
                    }
                } catch (Exception e) {
                    // ignored
                }
                break;
            case 50:
                try {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Window window = activity.getWindow();
                        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_11998e_38ef7d));
                    }
                } catch (Exception e) {
                    // ignored
                }
                break;
            case 51:
                try {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Window window = activity.getWindow();
                        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_5000c1));
                    }
                } catch (Exception e) {
                    // ignored
                }
                break;
            case 52:
                try {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Window window = activity.getWindow();
                        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_eb3b3b_f89663));
                    }
                } catch (Exception e) {
                    // ignored
                }
                break;
            case 53:
                try {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Window window = activity.getWindow();
                        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_5000c1));
                    }
                } catch (Exception e) {
                    // ignored
                }
                break;
            case 54:
                try {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Window window = activity.getWindow();
                        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_3879db_38adef));
                    }
                } catch (Exception e) {
                    // ignored
                }
                break;
            case 55:
                try {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Window window = activity.getWindow();
                        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_2752ed));
                    }
                } catch (Exception e) {
                    // ignored
                }
                break;
            case 56:
                try {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Window window = activity.getWindow();
                        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_293e6d));
                    }
                } catch (Exception e) {
                    // ignored
                }
                break;
            case 57:
                try {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Window window = activity.getWindow();
                        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_fb9d0b));
                    }
                } catch (Exception e) {
                    // ignored
                }
                break;
            case 58:
                try {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Window window = activity.getWindow();
                        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_74e1fe_3470f7));
                    }
                } catch (Exception e) {
                    // ignored
                }
                break;
            // Types outside 41 to 58 change nothing.
            default:
                break;
        }
    }
}
