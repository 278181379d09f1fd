/*
 * Shows the cleaning progress screen: it starts MindCleanService for the chosen clean type, plays
 * a Lottie animation that counts a percentage up and, for type 26, a size down, then hands off to
 * the result flow. Broadcasts the service sends on the two clean actions arrive in CleanReceiver
 * and are passed to the WorkerEventPresenter, which holds this fragment as its checker.
 * requestAdPage, an override called from outside this class, starts the service, sets cleanDone
 * and prepares the animation, whose playback waits for onPermissionAccept. onCleanFinish runs
 * once, from the animation end or from outside, and onNoticeDismissed then swaps in
 * QuickAnimFragment or finishes the activity.
 */
package dramerix.a.quick.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.quick.base.ui.BaseResultFragment;
import app.quick.base.ui.CleanBaseActivity;
import app.presenter.WorkerContract;
import app.presenter.WorkerEventPresenter;
import dramerix.service.MindCleanService;
import app.tab.ScanCache;

import com.airbnb.lottie.LottieAnimationView;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.utils.PermissionCallback;
import com.obrinex.fraud.utils.PermissionUtil;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.common.cache.CacheManager;

import java.util.ArrayList;
import java.util.Locale;

public class CleanProgressFragment extends BaseResultFragment implements WorkerContract.WorkerChecker, PermissionCallback {
    private static final String TAG = "ll\u0399\u0399\u0399";
    private final boolean enabled = false;
    private final int initialProgress = 0;
    /**
     * Boxed Boolean set to false in both constructors, so the unboxing in onResume cannot meet
     * null.
     */
    Boolean paused;
    protected WorkerContract.WorkerView presenter;
    protected CleanReceiver cleanReceiver;
    private Context context;
    private TextView sizeText;
    private TextView unitText;
    private String[] sizes;
    private ConstraintLayout progressContainer;
    private LottieAnimationView trashAnimView;
    private TextView progressText;
    private ImageView progressView, cleanRoundView;
    private boolean cleanFinished;
    private boolean cleanDone = false;
    /**
     * Starts empty and is replaced by junkPaths in the four-argument constructor; it is only
     * handed to ScanCache for the quick-clean action.
     */
    private ArrayList<String> cachePaths = new ArrayList<>();
    private ConstraintLayout container;
    /**
     * With the no-arg constructor this stays -1, which matches no type branch, so the service gets
     * QUICK_CLEAN_CACHE and the event page is "mind_clear_one_key_clean".
     */
    private int cleanType = -1;
    private Handler mainHandler;
    private View rootView;
    private ConstraintLayout progressContainer2;

    public CleanProgressFragment() {
        super();
        this.paused = false;
    }

    /**
     * The arguments live only in fields, not in a Bundle, so a fragment the system recreates
     * through the no-arg constructor falls back to the defaults above.
     */
    public CleanProgressFragment(ArrayList<String> junkPaths, int cleanType, String[] sizes, CleanExtraBean cleanExtraBean) {
        super();
        this.paused = false;
        this.cachePaths = junkPaths;
        this.cleanType = cleanType;
        this.sizes = sizes;
        this.extraBean = cleanExtraBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        context = getContext();
        // The inflated view is reused across calls, but the presenter and receiver below are
        // created anew each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_one_key_clear_after, parent, false);
        }
        presenter = new WorkerEventPresenter();
        presenter.setChecker(this);
        cleanReceiver = new CleanReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Both actions go to the same receiver, which passes the action string through to the
        // presenter to tell them apart.
        intentFilter.addAction("android.yoctsxi.axkc.intent.QUICK_CLEAN_CACHE");
        intentFilter.addAction("android.yoctsxi.axkc.intent.CLEAN");

        // From API 33 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED accepts broadcasts only from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(cleanReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(cleanReceiver, intentFilter);
        }
        progressText = rootView.findViewById(R.id.progress_text);
        container = rootView.findViewById(R.id.container);
        progressView = rootView.findViewById(R.id.progress);
        cleanRoundView = rootView.findViewById(R.id.clean_round);
        trashAnimView = rootView.findViewById(R.id.trash_clean_av);
        progressContainer = rootView.findViewById(R.id.cl_progress);

        progressContainer2 = rootView.findViewById(R.id.cl_progress2);

        sizeText = rootView.findViewById(R.id.tv_size);
        unitText = rootView.findViewById(R.id.tv_unit);
        // Type 26 with at least one size shows the second container, whose size and unit texts the
        // animation update listener counts down from sizes[0].
        if (cleanType == 26 && sizes != null && sizes.length > 0) {
            progressContainer.setVisibility(View.INVISIBLE);
            progressContainer2.setVisibility(View.VISIBLE);
        } else {
            progressContainer.setVisibility(View.VISIBLE);
            progressContainer2.setVisibility(View.INVISIBLE);
        }

        // Main-looper handler used by the delayed finish steps, so their view updates run on the
        // UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        EventReporter.getInstance().reportEventWithValue(getContext(), "mind_clear_cleaning_page", getCleanEventPage(cleanType));
        setPageType(cleanType);
        if (cleanType == 26 || cleanType == 16 || cleanType == 33) {
            reportAdClick();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound every view and the presenter, which the presenter's
        // callbacks into this fragment rely on.
        presenter.execute();
        if (getActivity() instanceof CleanBaseActivity) {
            ((CleanBaseActivity) getActivity()).setOnBackPressedListener((type) -> handleBackPressed(type));
        }
    }

    /**
     * Reports the notice for the source type and returns true whatever fromType is.
     */
    private boolean handleBackPressed(int fromType) {
        reportNoticeShown(fromType, cleanType);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any resume that follows a pause calls onReturnFromSettings, not only a return from a
        // settings screen.
        if (paused) {
            paused = false;
            PermissionUtil.onReturnFromSettings(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // resumed is inherited state, cleared here alongside the local paused flag.
        resumed = false;
        paused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (trashAnimView != null && trashAnimView.isAnimating())
            trashAnimView.cancelAnimation();
        // Nulled so onPermissionAccept, which checks for null, does nothing after destruction.
        trashAnimView = null;
        // Pairs with the registration in onCreateView and relies on the context captured there.
        context.unregisterReceiver(cleanReceiver);
    }

    @Override
    public void requestAdPage() {
        try {
            Intent service = new Intent(context, MindCleanService.class);
            // Types 11, 15, 5, 16 and 7 send CLEAN with the type as an extra; every other type
            // sends QUICK_CLEAN_CACHE, and its paths are put in the ScanCache singleton first,
            // since the intent does not carry them.
            if (cleanType == 11
                    || cleanType == 15
                    || cleanType == 5
                    || cleanType == 16
                    || cleanType == 7) {
                service.putExtra("clean_type", cleanType);
                service.setAction("android.yoctsxi.axkc.intent.CLEAN");
            } else {
                service.setAction("android.yoctsxi.axkc.intent.QUICK_CLEAN_CACHE");
                ScanCache.getInstance().setJunkPaths(cachePaths);
            }
            // From Android O a background start must go through startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(service);
            } else {
                getActivity().startService(service);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        // isActive reports this flag, so the checker sees the fragment as active only from here
        // on.
        cleanDone = true;
        startAnimation();
    }

    private void startAnimation() {
        // When trashAnimView.isAnimating() is true, the whole setup is skipped, including the listeners and
        // the permission request.
        if (!trashAnimView.isAnimating()) {
            // Each frame writes the percent and, for type 26, the shrinking size; e.g. fraction
            // 0.25 shows "25", and with sizes[0] "2048" the size is 2048 * 0.75 = 1536.
            trashAnimView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedFraction = animation.getAnimatedFraction();
                    // "%2d" pads one-digit values to width two, so fraction 0.05 shows " 5".
                    progressText.setText(String.format(Locale.US, "%2d", (int) (animatedFraction * 100)));
                    float animatedValue = 1.0f - animation.getAnimatedFraction();
                    if (cleanType == 26 && sizes != null && sizes.length > 0) {
                        long size = (long) (Long.parseLong(sizes[0]) * animatedValue);
                        sizeText.setText(DbFileUtils.formatSizeNumberAdaptive(size));
                        unitText.setText(DbFileUtils.formatSizeUnitAdaptive(size));
                    }

                }
            });
            trashAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    LogHelper.log(TAG, "onAnimationEnd");
                    // Waits 200 ms after the animation ends, then finishes unless onCleanFinish
                    // already ran; -1 is only logged.
                    if (mainHandler != null) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!cleanFinished) {
                                    onCleanFinish(-1);
                                }
                            }
                        }, 200);
                    } else {
                        if (!cleanFinished) {
                            onCleanFinish(-1);
                        }
                    }
                }
            });
            // Only sets up the request; playback begins in onPermissionAccept, so the listeners
            // above fire only after permission is accepted.
            PermissionUtil.requestPermissions(getActivity(), 0, mapCleanType(cleanType), this);
        }
    }

    // The argument is not read; the mapping is based on pageType.
    private int mapCleanType(int type) {
        // Worked cases: pageType 19 or 23 gives 17, pageType 15, 24, 7 or 33 gives 0, and any
        // unlisted value, e.g. 26, falls through to 1.
        if (pageType == 18) {
            return 15;
        } else if (pageType == 17) {
            return 16;
        } else if (pageType == 19 || pageType == 23) {
            return 17;
        } else if (pageType == 11) {
            return 6;
        } else if (pageType == 16) {
            return 14;
        } else if (pageType == 15 || pageType == 24) {
            return 0;
        } else if (pageType == 5) {
            return 18;
        } else if (pageType == 7) {
            return 0;
        } else if (pageType == 28) {
            return 9;
        } else if (pageType == 29) {
            return 3;
        } else if (pageType == 30) {
            return 4;
        } else if (pageType == 31) {
            return 7;
        } else if (pageType == 25) {
            return 1;
        } else if (pageType == 32) {
            return 10;
        } else if (pageType == 27) {
            return 5;
        } else if (pageType == 33) {
            return 0;
        } else if (pageType == 34) {
            return 11;
        } else if (pageType == 36) {
            return 13;
        } else if (pageType == 9) {
            return 2;
        } else if (pageType == 35) {
            return 8;
        } else if (pageType == 37) {
            return 19;
        }
        return 1;
    }

    @Override
    public void onPermissionAccept() {
        // Guards against a callback arriving after onDestroy has nulled the view.
        if (trashAnimView != null)
            trashAnimView.playAnimation();
    }

    @Override
    public int getPermissionBefore() {
        // Without extra data the value is 0.
        if (extraBean != null) {
            return extraBean.getRequestPermissionBefore();
        } else {
            return 0;
        }

    }

    @Override
    public boolean isActive() {
        return cleanDone;
    }

    public void onCleanFinish(long cleanSize) {
        LogUtils2.logDebug(TAG, "clearFinish:" + cleanSize);
        // Guard makes repeat calls no-ops, so the animation-end path and any outside caller finish
        // only once.
        if (cleanFinished) {
            return;
        }
        cleanFinished = true;
        // A zero delay still defers the work to a later turn of the main loop, so it runs on the
        // UI thread whatever thread called.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressContainer != null) {
                    progressContainer.setVisibility(View.INVISIBLE);
                }
                if (progressContainer2 != null) {
                    progressContainer2.setVisibility(View.INVISIBLE);
                }
                CacheManager.getInstance().clear();
                EventReporter.getInstance().reportEventWithValue(getContext(), "mind_clear_clean_finish_page", getCleanEventPage(cleanType));
                // onExitRequested runs before the dialog check, so it happens even when
                // onResultReady is skipped.
                onExitRequested();
                ScanDialogManager dialogManager = ScanDialogManager.getInstance();
                // While a scan dialog is showing, the result step is skipped here.
                if (dialogManager.isDialogShowing()) {
                    return;
                }
                onResultReady();
            }
        },0);

    }

    @Override
    protected void onNoticeDismissed() {
        // The next fragment is shown only while the activity is alive and a finish is pending;
        // otherwise the activity is finished.
        if (getActivity() != null && !getActivity().isFinishing() && isPendingFinish()) {
            try {
                // Re-enables back navigation before the result screen replaces this fragment.
                if (getActivity() instanceof CleanBaseActivity) {
                    ((CleanBaseActivity) getActivity()).setCanBack(true);
                }
                // commitAllowingStateLoss lets the swap go through even after the activity state
                // is saved, where plain commit would throw.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, QuickAnimFragment.newInstance(cleanType, sizes, false, 0, true, extraBean)).commitAllowingStateLoss();
            } catch (Exception e) {
                LogUtils2.logError(TAG, "showCleanedMemoryCache   error is " + e.getMessage());
            }
        } else {
            finishActivity();
        }

    }

    /**
     * Only five types have their own page; others, including 16, 26 and -1, map to the one-key
     * page.
     */
    private String getCleanEventPage(int cleanType) {
        return cleanType == 11 ? "mind_clear_wechat_clean" :
                cleanType == 5 ? "mind_clear_apk_clean" :
                        cleanType == 15 ? "mind_clear_short_video_clean" :
                                cleanType == 1 ? "mind_clear_large_file_clean" :
                                        cleanType == 7 ? "mind_clear_photo_clean" : "mind_clear_one_key_clean";
    }

    /**
     * Ignores intents without an action; a missing "clean_size" extra becomes 0 before reaching
     * the presenter.
     */
    final class CleanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String operation = intent.getStringExtra("event");
                long size = intent.getLongExtra("clean_size", 0);
                presenter.handleWorkerEvent(intent.getAction(), operation, size);
            }
        }
    }
}
