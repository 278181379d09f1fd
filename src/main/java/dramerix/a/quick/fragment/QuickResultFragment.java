/*
 * Builds the result screen shown after a cleaning action: a header with title and hint, a
 * collapsing app bar over a pager of feed tabs, two ad card containers and an optional deep-clean
 * advice button. onCreateView inflates once, then setupViews wires pager, tab adapter, indicator
 * and header and starts ad loading, and initData asks the presenter for tabs. Both tab callbacks
 * set isFetchTabs so ad cards, announced through EventBus in onAdEvent, can be shown. onBack
 * intercepts back presses and may start a user path and a delayed ad; onDestroy unregisters
 * listeners and drops view references.
 */
package dramerix.a.quick.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import app.contract.FeedTabContract;
import dramerix.a.activity.MindClearActivity;
import dramerix.a.quick.QuickCleanActivity;
import app.quick.base.ui.BaseResultFragment;
import app.quick.base.ui.CleanBaseActivity;
import dramerix.a.quick.gride.cleaner.SettingsStore;
import dramerix.a.quick.gride.cleaner.WindowStyleUtils;
import app.quick.security.ui.VirusDetectionActivity;
import dramerix.feed.event.SingleAdCloseEvent;
import dramerix.feed.fragment.FeedInfoFlowFragment;
import dramerix.feed.fragment.H5Fragment;
import dramerix.feed.fragment.InfoFlowFragment2;
import app.feed.tab.FragmentTabAdapter;
import app.feed.tab.MiniTabAdapter;
import app.presenter.FeedTabPresenter;
import dramerix.receiver.HomeKeyReceiver;
import dramerix.userpath.UserPathController;
import app.utils.CleanAdUtils;
import app.utils.CleanConfigUtils;
import app.utils.FraudGate;
import app.utils.NoOpAdListener;
import app.utils.SceneReporter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.obrinex.fraud.AdSceneMapper.AdSceneUtils;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.bean.DeepCleanConfigBean;
import com.obrinex.fraud.feed.bean.FeedTabBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.CleanTypeUtils;
import com.obrinex.fraud.utils.DeepLinkUtils;
import com.obrinex.fraud.utils.FrequencyController;
import com.obrinex.fraud.utils.HomeKeyManager;
import com.obrinex.fraud.utils.NoticeCache;
import com.obrinex.fraud.widget.FixAppBarLayoutBehavior;
import com.obrinex.fraud.widget.ResultAdviceView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.dalrevex.clearmaster.model.event.AdEvent;
import com.dalrevex.clearmaster.model.event.CleanBackEvent;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's tab view, the host activity's back listener, the tab strip's click
 * target and a click listener; the host side of this wiring is done in onCreate and setupViews.
 */
public class QuickResultFragment extends BaseResultFragment implements View.OnClickListener,
        FeedTabContract.FeedTabView, CleanBaseActivity.OnBackPressedListener, MiniTabAdapter.TabClickListener {
    private static final String logTag = QuickResultFragment.class.getName();
    private int resultType;
    /**
     * Starts at -1 but both factories overwrite it and also pass it to setPageType, so the
     * inherited pageType always equals subResultType after construction.
     */
    private int subResultType=-1;
    /**
     * Stored by both factories; the shown code does not read it again.
     */
    private int resultStyle;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    ConstraintLayout resultInfoContainer;
    TextView titleView;
    TextView hintView;
    @BindView(R.id.mi_main_tab)
    MagicIndicator mIndicator;
    @BindView(R.id.result_content_container)
    FrameLayout mResultContentView;
    @BindView(R.id.vp_content)
    ViewPager mViewPager;
    @BindView(R.id.app_bar)
    AppBarLayout mTopInfoContainer;
    @BindView(R.id.ad_container)
    LinearLayout adContainer;
    @BindView(R.id.ad_container2)
    LinearLayout adContainer2;
    @BindView(R.id.btn_advice_layout)
    FrameLayout btnAdviceLayout;
    @BindView(R.id.line)
    View line;
    /**
     * Fallback header text, where element 0 is the title and element 1 the hint; it is read only
     * when extraBean does not supply both spans.
     */
    private String[] titles;
    /**
     * Cached inflated view: onCreateView inflates, binds and sets up only while this is null, so a
     * recreated view hierarchy reuses the same tree; onDestroy clears it.
     */
    private View rootView;
    private FragmentTabAdapter pagerAdapter;
    private boolean isMoreOptimize;
    private boolean skipAdPreload;
    private boolean backEventFlag;
    private FixAppBarLayoutBehavior appBarBehavior;
    /**
     * Previous app bar offset, starting at 0 (fully expanded); each new offset is compared with it
     * to tell collapsing from expanding.
     */
    private int lastScrollOffset;
    private final boolean enabled;
    /**
     * Captured in onCreate and cleared in onDestroy; every use goes through instanceof, which is
     * false for null.
     */
    private Activity hostActivity;
    /**
     * Holds the factory's pageType argument and is used only to name the ad scene in
     * requestResultAd.
     */
    private int sceneType;
    /**
     * When false, loadResultAd additionally calls loadSceneAd for scene 174.
     */
    private boolean adEnabled;

    /**
     * Full factory; every option is written straight into fields, and the pageType argument goes
     * to sceneType while the inherited pageType is taken from subResultType.
     */
    public static QuickResultFragment newInstance(int resultType, int subResultType, int pageType, String[] titles, int resultStyle, boolean isMoreOptimize, boolean skipAdPreload, boolean adEnabled, CleanExtraBean cleanExtraBean) {
        QuickResultFragment fragment = new QuickResultFragment();
        fragment.resultType = resultType;
        fragment.subResultType = subResultType;
        fragment.sceneType = pageType;
        fragment.titles = titles;
        fragment.resultStyle = resultStyle;
        fragment.isMoreOptimize = isMoreOptimize;
        fragment.skipAdPreload = skipAdPreload;
        fragment.adEnabled = adEnabled;
        fragment.extraBean = cleanExtraBean;
        fragment.setPageType(subResultType);
        return fragment;
    }

    /**
     * Short factory: isMoreOptimize is forced to true while skipAdPreload and adEnabled keep their
     * false defaults, so loadResultAd will both preload and call loadSceneAd.
     */
    public static QuickResultFragment newInstance(int resultType, int subResultType, int pageType, String[] titles, int resultStyle, CleanExtraBean cleanExtraBean) {
        QuickResultFragment fragment = new QuickResultFragment();
        fragment.resultType = resultType;
        fragment.subResultType = subResultType;
        fragment.sceneType = pageType;
        fragment.titles = titles;
        fragment.resultStyle = resultStyle;
        fragment.isMoreOptimize = true;
        fragment.extraBean = cleanExtraBean;
        fragment.setPageType(subResultType);
        return fragment;
    }

    private FeedTabPresenter presenter;
    private MiniTabAdapter feedTabAdapter;
    /**
     * tabBeans and tabFragments are rebuilt together by update(), which keeps them the same length
     * and order so an index found in tabBeans addresses the matching pager page.
     */
    private List<FeedTabBean> tabBeans = new ArrayList<>();
    private List<Fragment> tabFragments = new ArrayList<>();
    private CommonNavigator commonNavigator;
    private boolean pendingTabSelect = false; //控制外部动态设置选中哪个
    /**
     * Tab id remembered by selectTabById when it is called before tabs exist; update() applies it
     * once tabs arrive, but only if it is positive.
     */
    private int pendingTabId;
    private boolean pageSelected;
    private boolean inForeground = false;

    /**
     * No-argument constructor the framework needs; all options arrive through the factories
     * instead.
     */
    public QuickResultFragment() {
        enabled = false;
        lastScrollOffset = 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription lasts from onCreate to onDestroy, so AdEvent and SingleAdCloseEvent are
        // delivered even while the view is not visible.
        EventBus.getDefault().register(this);
        // Assigned here because setupViews, run later from onCreateView, relies on hostActivity
        // for titles, back flags and reporting.
        hostActivity = getActivity();
        if (hostActivity instanceof CleanBaseActivity) {
            ((CleanBaseActivity) hostActivity).setOnBackPressedListener(this);
        }
        // Quick-clean hosts also reveal their deep-clean button as soon as the result fragment is
        // created.
        if (hostActivity instanceof QuickCleanActivity) {
            ((QuickCleanActivity) hostActivity).showDeepCleanButton();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A second onCreateView returns the cached view without re-binding, re-reporting exposure
        // or reloading tabs.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_quick_result, container, false);
            ButterKnife.bind(this, rootView);
            // setupViews must run before initData, since presenter is created inside setupViews
            // and initData calls presenter.loadTabs.
            setupViews();
            initData();
        }
        return rootView;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only open transitions get custom animations: the entering fragment slides up from the
        // bottom when isMoreOptimize, otherwise in from the right, and the leaving one uses the
        // holding animation; other transits defer to super.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            if (enter) {
                if(isMoreOptimize){
                    return AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_in);
                }else {
                    return AnimationUtils.loadAnimation(getContext(), R.anim.translate_right_in);
                }
            } else {
                return AnimationUtils.loadAnimation(getContext(), R.anim.holding);
            }
        }
        return super.onCreateAnimation(transit, enter, nextAnim);

    }


    private void initData() {
        // Tabs are requested only when FraudGate allows; otherwise onTabsLoadFail runs at once so
        // isFetchTabs is still set and the ad cards can show.
        if (FraudGate.isAllowed()) {
            presenter.loadTabs(6);
        } else {
            onTabsLoadFail();
        }

        LogUtils.d("TraceLog", "class2 = XXX.a.quick.fragment.QuickResultFragment ,method = initData ");

        // The behavior is found only when the app bar sits in a CoordinatorLayout; the null checks
        // in the listener cover the case where appBarBehavior stays null.
        ViewGroup.LayoutParams params = mTopInfoContainer.getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) params;
            appBarBehavior = (FixAppBarLayoutBehavior) lp.getBehavior();
        }
        mTopInfoContainer.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when expanded and grows negative while collapsing, so a
                // positive difference means the bar is collapsing; e.g. last -100 and now -150
                // gives 50.
                int scrollOffset = lastScrollOffset - verticalOffset;
                if (scrollOffset > 0) {
                    // Without tabs, scrolling locks once more than half the range is collapsed:
                    // with a total range of 200, offset -150 (150 > 100) locks, offset -80
                    // unlocks.
                    if (tabBeans.size() == 0) {
                        // 没有tab时，折叠超过一半则锁定
                        if (Math.abs(verticalOffset) > (appBarLayout.getTotalScrollRange() * 0.5)) {
                            if (appBarBehavior != null) {
                                appBarBehavior.setScrollLocked(true);
                            }
                        } else {
                            if (appBarBehavior != null) {
                                appBarBehavior.setScrollLocked(false);
                            }
                        }
                    } else {
                        // With tabs present, or whenever the bar is expanding, scrolling is
                        // unlocked so the pager content can move freely.
                        if (appBarBehavior != null) {
                            appBarBehavior.setScrollLocked(false);
                        }
                    }
                } else {
                    if (appBarBehavior != null) {
                        appBarBehavior.setScrollLocked(false);
                    }
                }
                // Stored after the decision so the next callback compares against this offset.
                lastScrollOffset = verticalOffset;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause unregisters and nulls the listener, so it is created again here; the null check
        // inside prevents a second registration when setupViews already registered one.
        registerHomeReceiver();
        inForeground = true;
        if (adviceView != null) {
            // The advice countdown runs only while resumed; onPause cancels it.
            adviceView.startCountdown();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener may already be gone, because onPause unregisters and nulls it.
        if (homeKeyListener != null) {
            HomeKeyManager.getInstance().unregisterListener(homeKeyListener);
            homeKeyListener = null;
        }
        // Ends the EventBus subscription begun in onCreate.
        EventBus.getDefault().unregister(this);
        hostActivity = null;
        mTopInfoContainer = null;
        commonNavigator = null;
        hintView = null;
        titleView = null;
        mViewPager = null;
        // Containers are emptied before their references are dropped, detaching child views
        // including loaded ad views.
        if (resultInfoContainer != null) {
            resultInfoContainer.removeAllViews();
            resultInfoContainer = null;
        }
        if (coordinator != null) {
            coordinator.removeAllViews();
            coordinator = null;
        }
        rootView = null;
        mIndicator = null;
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }
        if (adContainer2 != null) {
            adContainer2.removeAllViews();
            adContainer2 = null;
        }
        btnAdviceLayout = null;
        line = null;
        pagerAdapter = null;
        presenter = null;
        // tabBeans becomes null here; selectTabById checks for null before using it.
        tabBeans = null;
        tabFragments = null;
        if (feedTabAdapter != null) {
            // The tab strip adapter gets an explicit release before the reference is dropped.
            feedTabAdapter.release();
            feedTabAdapter = null;
        }
        extraBean = null;
        disposables = null;
    }

    /**
     * Set by the deep-clean advice click right before it triggers back, so onBack returns false at
     * once and skips the back-ad flow.
     */
    private boolean backHandled;

    @Override
    public boolean onBack(int keyCode) {
        //上报事件
        if (hostActivity instanceof VirusDetectionActivity) {
            // Virus detection hosts report the back click before any other check, so this report
            // is sent even when backHandled or the timing check stops the rest.
            HashMap<String, String> map = CleanBaseActivity.getReportAppendData(extraBean);
            SceneReporter.reportResultBackClickById(subResultType, 3, map);
        }

        boolean handled = false;
        // When the advice click already closed the page, no back event, user path or ad is
        // triggered.
        if (backHandled) {
            return false;
        }
        // setupResultView stamps lastAdShowTime on both of its paths; e.g. stamped at 1000 ms, a
        // back at 1300 ms (300 ≤ 500) returns true with nothing else done, while one at 1600 ms
        // runs the full flow and returns false.
        if (lastAdShowTime != 0 && System.currentTimeMillis() - lastAdShowTime > 500) {
            MindClearActivity.isClickBack = true;
            LogUtils.d("TraceLog", "class2 = XXX.a.quick.fragment.QuickResultFragment ,method =  onBack NoticeType =" + (extraBean != null ? extraBean.getNoticeType() : null));
            boolean check = true;
            // check stays true only for the notice type "bootstrap"; a null extraBean or null type
            // counts as not bootstrap and starts user path 27.
            if ((extraBean == null || extraBean.getNoticeType() == null || !extraBean.getNoticeType().equals("bootstrap"))) {
                check = false;
            }
            if (!check) {
                UserPathController.getInstance().tryStartUserPath(27, pageType);
            }

            // Subscribers are told about the back with scene 175, the same scene requestResultAd
            // loads and showAdForScene shows.
            EventBus.getDefault().post(new CleanBackEvent(backEventFlag, 175));

            // The ad is shown 500 ms later; showAdForScene looks up the current activity when it
            // fires, not this fragment's host.
            new cn.tkrefreshlayout.util.DelayHandler(null).postDelayed(() -> showAdForScene(175), 500);
            triggerNotice();
        } else {
            handled = true;
        }
        // true only on the early path where the 500 ms window has not passed; false after the back
        // flow ran or when backHandled was set.
        return handled;
    }

    /**
     * Tries the primary ad for the scene, then the backup ad, then the fallback, stopping at the
     * first call that reports success; being static, it depends only on the current activity.
     */
    private static void showAdForScene(int adScene) {
        Activity activity = ActivityManager.getInstance().getCurrentActivity();

        if (!CleanAdUtils.tryShowAd(adScene, activity)) {
            if (!CleanAdUtils.tryShowBackupAd(adScene, activity)) {
                CleanAdUtils.showFallbackAd(adScene, activity);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Result type 7 recolors the title bar instead, and the visibility argument is then ignored.
     */
    private void updateTitleBar(int visibility) {
        if (hostActivity instanceof CleanBaseActivity) {
            if (resultType == 7) {
                ((CleanBaseActivity) hostActivity).updateTitleBarColor(false);
            } else {
                ((CleanBaseActivity) hostActivity).updateTitleBarVisibility(visibility);
            }
        }
    }

    /**
     * Order matters: inflateResultLayout finds the header views that setupResultView writes, and
     * setupViewPager and setupTabAdapter must precede initMagicIndicator, which binds the
     * navigator to feedTabAdapter and mViewPager.
     */
    private void setupViews() {
        inflateResultLayout(pageType);
        // Created before initData runs, since initData calls loadTabs on it; the presenter calls
        // back onTabsLoaded or onTabsLoadFail.
        presenter = new FeedTabPresenter(this);
        // Clean hosts get back handling enabled and are marked as done animating; a toolbar tap is
        // routed to onClick here.
        if (hostActivity instanceof CleanBaseActivity) {
            ((CleanBaseActivity) hostActivity).setCanKeyBack(true);
            ((CleanBaseActivity) hostActivity).setCanBack(true);
            ((CleanBaseActivity) hostActivity).setAnimEnd(true);
            View view = hostActivity.findViewById(R.id.toolbar_layout);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        setupViewPager();
        setupTabAdapter();
        initMagicIndicator();
        updateTitleBar(View.VISIBLE);
        setupResultView();

        // Exposure is reported once per inflation, because setupViews only runs while rootView is
        // null.
        HashMap<String,String> map = CleanBaseActivity.getReportAppendData(extraBean);
        SceneReporter.reportResultExposure(subResultType, map);
        //注册home键监听
        registerHomeReceiver();
        // Registers this page's frequency-control strategy id, when extraBean is present.
        if (extraBean != null) {
            FrequencyController.addStrategyToExecuteListById(extraBean.getFrequencyControlBeanId());
        }
    }

    private void inflateResultLayout(int type) {
        // attachToRoot is true, so the layout lands inside mResultContentView; the header views
        // are then looked up within it, and an id the chosen layout lacks leaves that field null.
        LayoutInflater.from(getContext()).inflate(getLayoutRes(type), mResultContentView, true);
        titleView = mResultContentView.findViewById(R.id.result_title);
        hintView = mResultContentView.findViewById(R.id.result_hint);
        resultInfoContainer = mResultContentView.findViewById(R.id.result_info_container);
    }

    /**
     * Paints the header by page type: 41 to 58 each get a gradient shape (41 and 45, 48 and 49, 51
     * and 53 share one), any other type gets plain white; the range matches getLayoutRes and
     * setWindowBackground.
     */
    private void setResultBackground(int pageType){
        switch (pageType){
            case 41:
                resultInfoContainer.setBackground(getResources().getDrawable(R.drawable.shape_1d976c_25e595));
                break;
            case 42:
                resultInfoContainer.setBackground(getResources().getDrawable(R.drawable.shape_ff5f0f_ff820f));
                break;
            case 43:
                resultInfoContainer.setBackground(getResources().getDrawable(R.drawable.shape_1e70fa_3e9cfe));
                break;
            case 44:
                resultInfoContainer.setBackground(getResources().getDrawable(R.drawable.shape_ff7a19_ff9919));
                break;
            case 45:
                resultInfoContainer.setBackground(getResources().getDrawable(R.drawable.shape_1d976c_25e595));
                break;
            case 46:
                resultInfoContainer.setBackground(getResources().getDrawable(R.drawable.shape_3b58ef));
                break;
            case 47:
                resultInfoContainer.setBackground(getResources().getDrawable(R.drawable.shape_7474bf_344cc7));
                break;
            case 48:
                resultInfoContainer.setBackground(getResources().getDrawable(R.drawable.shape_3470f7_74e1fe));
                break;
            case 49:
                resultInfoContainer.setBackground(getResources().getDrawable(R.drawable.shape_3470f7_74e1fe));
                break;
            case 50:
                resultInfoContainer.setBackground(getResources().getDrawable(R.drawable.shape_11998e_38ef7d));
                break;
            case 51:
                resultInfoContainer.setBackground(getResources().getDrawable(R.drawable.shape_5000c1));
                break;
            case 52:
                resultInfoContainer.setBackground(getResources().getDrawable(R.drawable.shape_eb3b3b_f89663));
                break;
            case 53:
                resultInfoContainer.setBackground(getResources().getDrawable(R.drawable.shape_5000c1));
                break;
            case 54:
                resultInfoContainer.setBackground(getResources().getDrawable(R.drawable.shape_3879db_38adef));
                break;
            case 55:
                resultInfoContainer.setBackground(getResources().getDrawable(R.drawable.shape_2752ed));
                break;
            case 56:
                resultInfoContainer.setBackground(getResources().getDrawable(R.drawable.shape_293e6d));
                break;
            case 57:
                resultInfoContainer.setBackground(getResources().getDrawable(R.drawable.shape_fb9d0b));
                break;
            case 58:
                resultInfoContainer.setBackground(getResources().getDrawable(R.drawable.shape_74e1fe_3470f7));
                break;
            default:
                resultInfoContainer.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Non-null only while registered; onPause and onDestroy unregister it and set it back to null.
     */
    private HomeKeyReceiver.HomeKeyListener homeKeyListener;

    private void registerHomeReceiver() {
        LogUtils.d("TraceLog", "class2 = XXX.a.quick.fragment.QuickResultFragment ,method = registerHomeBroadcast ");
        // Makes registration idempotent, since both setupViews and onResume call this method.
        if (homeKeyListener == null) {
            // A home key press only reports a back click, with the same data and type 3 that
            // onBack reports for virus-detection hosts.
            homeKeyListener = () -> reportBackEvent();
            HomeKeyManager.getInstance().registerListener(homeKeyListener);
        }
    }

    private void reportBackEvent() {
        HashMap<String, String> map = CleanBaseActivity.getReportAppendData(extraBean);
        SceneReporter.reportResultBackClickById(subResultType, 3, map);
    }

    private void setupResultView() {
        updateTitleBar(View.VISIBLE);
        updateResultView();

        // If an ad was already shown before this page opened, nothing new is loaded here; either
        // path leaves hasPreShownAd true and stamps lastAdShowTime, which onBack measures.
        if (extraBean != null && extraBean.isPreShowedAd()) {
            hasPreShownAd = true;
            lastAdShowTime = System.currentTimeMillis();
        } else {
            LogUtils.e(logTag, "当前没有提前展示过插屏");
            loadResultAd();
        }
        // randomIndex is picked once per setup and never recomputed.
        initRandomIndex();
        // Without isMoreOptimize the header is hidden and the host title becomes "更多优化"; otherwise
        // the host title is cleared.
        if (!isMoreOptimize) {
            resultInfoContainer.setVisibility(View.GONE);
            if (hostActivity instanceof CleanBaseActivity)
                ((CleanBaseActivity) hostActivity).updateTitle("更多优化");
        } else {
            if (hostActivity instanceof CleanBaseActivity)
                ((CleanBaseActivity) hostActivity).updateTitle("");
        }
        // Each setup raises the stored result-page show count by one.
        int showCount = SettingsStore.getInstance(hostActivity).getResultPageShowCount();
        SettingsStore.getInstance(hostActivity).setResultPageShowCount(showCount + 1);

        // The advice view and the back-ad request come last, after the header and scene ads are
        // set up.
        showDeepCleanAdvice();
        requestResultAd();
    }

    private void requestResultAd() {
        LogUtils.d("TraceLog", "class2 = XXX.a.activity.SafeWifiInnerActivity223 ,method =  requestAdByQuickScene");
        // Clears the flag that onBack sets, so it starts false for this result page.
        MindClearActivity.isClickBack = false;
        boolean isMarkCloseAd = false;
        if (extraBean != null) {
            // Without extraBean the ad is never marked closed, and the request goes ahead.
            isMarkCloseAd = CleanAdUtils.isMarkCloseAd(4, extraBean.getNoticeType());
        }
        if (isMarkCloseAd) {
            LogUtils.e(logTag, "isMarkCloseAd 不请求返回广告：广告被标记为 close");
            return;
        }
        LogUtils.d("TraceLog", "class2 = XXX.a.activity.SafeWifiInnerActivity333 ,method =  requestAdByQuickScene");
        // Requests scene 175, the scene onBack later shows, with 5 and 2 as the listed types.
        CleanAdUtils.requestAd(getActivity(), 3, 175, -1, AdSceneUtils.getAdSceneName(sceneType),
                Arrays.asList(5, 2), extraBean, new NoOpAdListener() {

                    @Override
                    public void onAdComplete(final boolean success, final List<YoYoAd> ads, final SdkInfo sdk, final String posCode, final long loadTime, final String reason, final CleanAdConfigBean cleanAdConfigBean, final int sceneLevel) {
                        if (success) {
                            // Only when the activity is gone, finishing or destroyed is the loaded
                            // ad handed to cacheLoadedAd; with a live activity a success needs no
                            // action here.
                            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                                CleanAdUtils.cacheLoadedAd(175
                                        , SceneReporter.getTitle(pageType), false);
                            }
                        }
                    }

                    @Override
                    public void onAdClick(final SdkInfo ad, final String sourceType, final CleanAdConfigBean cleanAdConfigBean, final int sceneLevel) {
                        // Clicks after the activity is finishing are ignored; otherwise the click
                        // is reported here and, for clean hosts, as key click 2.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        reportAdClick();
                        if (getActivity() instanceof CleanBaseActivity) {
                            ((CleanBaseActivity) getActivity()).reportKeyClick(2);
                        }
                    }

                });
    }

    /**
     * True once an advice view was added; onSingleAdClose uses it to decide whether the divider
     * line stays visible.
     */
    private boolean hasDeepClean;
    private ResultAdviceView adviceView;

    /**
     * Shows advice only when extraBean carries a positive deep-clean id that matches a configured
     * bean's id; an empty or missing config list, or no match, leaves the button hidden.
     */
    private void showDeepCleanAdvice() {
        if (extraBean == null) {
            return;
        }
        int deepCleanId = extraBean.getDeepCleanId();
        if (deepCleanId <= 0){
            return;
        }
        List<DeepCleanConfigBean> beans = CleanConfigUtils.getInstance().getDeepCleanConfig();
        if (beans == null || beans.size() <= 0) {
            return;
        }
        for (DeepCleanConfigBean bean : beans) {
            if (deepCleanId == bean.getId()) {
                hasDeepClean = true;
                btnAdviceLayout.setVisibility(View.VISIBLE);

                adviceView = new ResultAdviceView(getContext());
                // The click callback receives the execute way string, which onDeepCleanAdviceClick
                // puts into its report.
                adviceView.show(SceneReporter.getTitle(pageType), bean, it -> onDeepCleanAdviceClick(bean, it));
                btnAdviceLayout.removeAllViews();
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; removing earlier
                // children keeps a single advice view.
                btnAdviceLayout.addView(adviceView, -1, -2);

                // Only the first matching bean is used.
                break;
            }
        }
    }

    /**
     * Nothing happens when the link cannot be built; on success backHandled is set before
     * onBackPressed so onBack returns false immediately, and the click is reported afterwards.
     */
    private void onDeepCleanAdviceClick(final DeepCleanConfigBean bean, String executeWay) {
        if (openDeepCleanUrl(bean)) {
            //关闭当前页面
            if (getActivity() instanceof CleanBaseActivity) {
                backHandled = true;
                getActivity().onBackPressed();
            }
            //上报
            EventReporter.report("report_deep_clean_click", new HashMap<String, String>() {{
                // Report fields are filled in the initializer block of an anonymous HashMap
                // subclass.
                if (bean != null) {
                    put("_id", "" + bean.getId());
                    put("cleanType", CleanTypeUtils.getCleanTypeName(bean.getCleanType()));
                    put("noticeType", SceneReporter.getTitle(pageType));
                    put("executeWay", executeWay);
                }
            }});
        }
    }

    /**
     * Appends the deep-clean parameters to the bean's click URL, opens it and caches the bean; an
     * empty URL is only logged and yields false.
     */
    private boolean openDeepCleanUrl(DeepCleanConfigBean bean) {
        int id = bean.getId();
        int cleanType = bean.getCleanType();
        String clickUrl = bean.getClickUrl();
        int executeMinValue = bean.getExecuteMinValue();
        int executeMaxValue = bean.getExecuteMaxValue();
        int returnNoticePlan = bean.getReturnNoticePlan();
        int returnPopStyle = bean.getReturnPopStyle();
        if (!StringUtils.isEmpty(clickUrl)) {
            StringBuilder stringBuilder = new StringBuilder(clickUrl);
            // A URL without a query gets '?' before the added parameters; one that already
            // contains '?' gets '&' so its existing query is kept.
            if (stringBuilder.toString().contains("?")) {
                stringBuilder.append("&");
            } else {
                stringBuilder.append("?");
            }
            stringBuilder.append("notice_type=" + "深度检测" + "_" + CleanTypeUtils.getCleanTypeName(cleanType))
                    .append("&maxNum=" + executeMaxValue)
                    .append("&minNum=" + executeMinValue)
                    .append("&notice_id=" + id)
                    .append("&return_notice_plan=" + returnNoticePlan)
                    .append("&return_pop_style=" + returnPopStyle);
            // The result of opening the link is not checked; any non-empty URL leads to true.
            DeepLinkUtils.openLink(getContext(), stringBuilder.toString());

            //缓存本次打开的深度清理配置
            NoticeCache.getInstance().putNotice("deep_clean_" + bean.getId(), bean);
            return true;
        } else {
            LogUtils.e(logTag, "deepLinkUrl = " + clickUrl);
            return false;
        }
    }

    /**
     * Reacts to ad loader events on the main thread: type 2 for scenes 176 and 177 fills the two
     * cards, state 1 events for scene 174 reload that scene, and state 1 events for scenes 173 and
     * 178 re-request them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent event) {
        int showWay = 0;
        if(extraBean != null){
            showWay = extraBean.getShowWay();
        }
        LogUtils.e(CleanAdUtils.AD_LOAD_TAG, "===Clean Result EventBus=== adType = " + event.adType + ",adScene = " + event.adScene);
        // This branch does not check event.state, unlike the scene 174 branches below.
        if (event.adType == 2 && (event.adScene == 176 || event.adScene == 177)) {
            if (getActivity() != null && !getActivity().isDestroyed()) {
                // Only the most recent card event is kept.
                lastAdEvent = event;
                if (event.adScene == 176) {
                    LogUtils.e(logTag, "showResultAdCard");
                    showFirstResultAd();
                } else if (event.adScene == 177) {
                    LogUtils.e(logTag, "showResultAdCard2");
                    showSecondResultAd();
                }
            }
        } else if (event.state == 1 && event.adType == 3 && event.adScene == 174) {
            // Scene 174 follow-ups run only after hasPreShownAd is set, which setupResultView does
            // on both of its paths.
            if (hasPreShownAd) {
                LogUtils.d("TraceLog", "class2 = XXX.a.activity.SafeWifiInnerActivity222 ,method =  requestAdByQuickScene");
                CleanAdUtils.loadSceneAd(174, getActivity(), false, showWay, false, null);
            }
        } else if (event.state == 1 && event.adType == 5 && event.adScene == 174) {
            if (hasPreShownAd) {
                CleanAdUtils.preloadSceneAd(174, getActivity(), showWay, false, null);
            }
        } else if (event.state == 1 && event.adType == 2 && event.adScene == 174) {
            if (hasPreShownAd) {
                CleanAdUtils.loadFeedSceneAd(174, getActivity(), showWay, false, null);
            }
        }

        // These two checks are separate ifs, so they also run when an earlier branch already
        // matched.
        if (event.state == 1 && event.adScene == 173) {
            CleanAdUtils.requestSceneAd(173, SceneReporter.getTitle(pageType));
        }

        if (event.state == 1 && event.adScene == 178) {
            CleanAdUtils.requestSceneAd(178, SceneReporter.getTitle(pageType));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSingleAdClose(SingleAdCloseEvent event) {//单图广告关闭
        // After a single-image ad closes, the divider stays only when deep-clean advice is shown.
        line.setVisibility(hasDeepClean ? View.VISIBLE : View.GONE);
    }

    /**
     * Cards wait until tabs have resolved; both tab callbacks call this again, so whichever comes
     * later, the event or the tabs, shows the card, and it can be shown twice.
     */
    private void showFirstResultAd() {
        if (isFetchTabs && getActivity() != null) {
            // runOnUiThread runs at once when already on the main thread, as with EventBus MAIN
            // delivery, and posts otherwise.
            getActivity().runOnUiThread(this::showFirstAdCard);
        }
    }

    private void showFirstAdCard() {
        // The last argument tells the card whether any tabs exist below it.
        CleanAdUtils.showResultAdCard(176, adContainer, true, tabBeans.size() > 0);
    }

    private void showSecondResultAd() {
        if (isFetchTabs) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(this::showSecondAdCard);
            }
        } else {
            LogUtils.e(logTag, "不展示单图2广告 isFetchTabs =" + "false");
        }
    }

    private void showSecondAdCard() {
        CleanAdUtils.showResultAdCard2(177, adContainer2, true, tabBeans.size() > 0);
    }

    /**
     * Last card event received; stored in onAdEvent only.
     */
    private AdEvent lastAdEvent;
    private boolean hasPreShownAd;
    /**
     * Time in milliseconds when this page counted an ad as shown; 0 until setupResultView runs,
     * and onBack uses it for its 500 ms window.
     */
    private long lastAdShowTime;

    /**
     * Loads scene ads for this page and then marks the ad as shown, which also starts the onBack
     * timing window.
     */
    private void loadResultAd() {
        int showWay = 0;
        if(extraBean != null){
            showWay = extraBean.getShowWay();
        }
        if (!skipAdPreload) {
            // When preloading is allowed but preloadSceneAd returns false, loadFeedSceneAd is
            // tried instead.
            if (!CleanAdUtils.preloadSceneAd(174, getActivity(), showWay, false, null)) {
                CleanAdUtils.loadFeedSceneAd(174, getActivity(), showWay, false, null);
            }
        }
        if (!adEnabled) {
            CleanAdUtils.loadSceneAd(174, getActivity(), false, showWay, false, null);
        }
        // Scenes 173 and 178 are requested on every call, whatever the flags.
        CleanAdUtils.requestSceneAd(173, SceneReporter.getTitle(pageType));
        CleanAdUtils.requestSceneAd(178, SceneReporter.getTitle(pageType));
        hasPreShownAd = true;
        lastAdShowTime = System.currentTimeMillis();
    }

    private void updateResultView() {
        // Returns before touching views when the host is gone or finishing, leaving header text
        // and backgrounds unset.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            LogUtils.e(logTag, "initNormalResultView activity is finishing");
            return;
        }
        setStatusBarColor(hostActivity, Color.TRANSPARENT);
        LogUtils.e(logTag, "mResultType = " + resultType + ", mSubResultType = " + subResultType);

        SpannableStringBuilder title = extraBean != null ? extraBean.getTitleSpan() : null;
        SpannableStringBuilder desc = extraBean != null ? extraBean.getHintSpan() : null;
        // Both spans are needed; when either is missing, titles is used instead.
        boolean isDynamicTitle = title != null && desc != null;
        if (isDynamicTitle) {
            titleView.setText(title);
            hintView.setText(desc);
        } else {
            if (titles != null) {
                // titles must hold at least two entries when non-null, title first and hint
                // second.
                String text = titles[0];
                LogUtils.d("TraceLog", "class2 = XXX.a.quick.fragment.QuickResultFragment ,method = updateResult title = " + text);
                String hintText = titles[1];
                hintView.setText(hintText);
                titleView.setText(text);
            }
        }
        // Backgrounds, title color and the transparent status bar are applied only when some
        // header text was set.
        if (isDynamicTitle || titles != null) {
            setResultBackground(pageType);
            setWindowBackground(pageType);
            if (hostActivity!=null && hostActivity instanceof CleanBaseActivity) {
                ((CleanBaseActivity) hostActivity).refreshTitleColor(getResources().getColor(getTitleColor(pageType)));
            }
            WindowStyleUtils.setStatusBarTransparent(getActivity(), true, true);
        }
    }

    /**
     * Sets the activity window background to the same drawable setResultBackground uses for the
     * header.
     */
    private void setWindowBackground(int pageType){
        // Types outside 41 to 58 get a white background through setBackgroundColor and return
        // early.
        if (pageType < 41 || pageType > 58) {
            setBackgroundColor(R.color.white);
            return;
        }
        // Any exception while setting the window background is swallowed, so the page stays up
        // with its previous background.
        try {
            switch (pageType){
                case 41:
                    if(getActivity() != null) {
                        getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_1d976c_25e595));
                    }
                    break;
                case 42:
                    if(getActivity() != null) {
                        getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_ff5f0f_ff820f));
                    }
                    break;
                case 43:
                    if(getActivity() != null) {
                        getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_1e70fa_3e9cfe));
                    }
                    break;
                case 44:
                    if(getActivity() != null) {
                        getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_ff7a19_ff9919));
                    }
                    break;
                case 45:
                    if(getActivity() != null) {
                        getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_1d976c_25e595));
                    }
                    break;
                case 46:
                    if(getActivity() != null) {
                        getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_3b58ef));
                    }
                    break;
                case 47:
                    if(getActivity() != null) {
                        getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_7474bf_344cc7));
                    }
                    break;
                case 48:
                    if(getActivity() != null) {
                        getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_3470f7_74e1fe));
                    }
                    break;
                case 49:
                    if(getActivity() != null) {
                        getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_3470f7_74e1fe));
                    }
                    break;
                case 50:
                    if(getActivity() != null) {
                        getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_11998e_38ef7d));
                    }
                    break;
                case 51:
                    if(getActivity() != null) {
                        getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_5000c1));
                    }
                    break;
                case 52:
                    if(getActivity() != null) {
                        getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_eb3b3b_f89663));
                    }
                    break;
                case 53:
                    if(getActivity() != null) {
                        getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_5000c1));
                    }
                    break;
                case 54:
                    if(getActivity() != null) {
                        getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_3879db_38adef));
                    }
                    break;
                case 55:
                    if(getActivity() != null) {
                        getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_2752ed));
                    }
                    break;
                case 56:
                    if(getActivity() != null) {
                        getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_293e6d));
                    }
                    break;
                case 57:
                    if(getActivity() != null) {
                        getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_fb9d0b));
                    }
                    break;
                case 58:
                    if(getActivity() != null) {
                        getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_74e1fe_3470f7));
                    }
                    break;
            }
        } catch (Exception e){
            // 设置窗口背景失败时忽略
        }
    }

    /**
     * Value from 0 to 3 chosen by pickRandomIndex, differing from resultType.
     */
    private int randomIndex;

    private void initRandomIndex() {
        pickRandomIndex();
    }

    /**
     * value is 0 to 9999, so value % 4 is 0 to 3; a collision with resultType moves one step on,
     * e.g. resultType 3 and value 7 give 3, replaced by (3 + 1) % 4 = 0; a resultType outside 0 to
     * 3 can never collide.
     */
    private void pickRandomIndex() {
        Random random = new Random();
        int value = random.nextInt(10000);
        int newIndex = value % 4;
        if (newIndex == resultType) {
            newIndex = (resultType + 1) % 4;
        }
        this.randomIndex = newIndex;
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onPause() {
        super.onPause();
        // The home key listener is removed while paused and recreated in onResume.
        inForeground = false;
        if (homeKeyListener != null) {
            HomeKeyManager.getInstance().unregisterListener(homeKeyListener);
            homeKeyListener = null;
        }
        if (adviceView != null) {
            // Stops the countdown started in onResume.
            adviceView.cancelCountdown();
        }
    }

    @Override
    public void onTabsLoaded(List<FeedTabBean> tabs) {
        tabBeans.clear();
        tabBeans.addAll(tabs);
        tabFragments.clear();
        update();
        updateTabIndicator();
        // Set only after update(), so cards shown next see the final tab count.
        isFetchTabs = true;
        showFirstResultAd();
        showSecondResultAd();
        // The divider shows only when at least one tab survived; otherwise it stays invisible but
        // keeps its space.
        line.setVisibility(tabBeans.size() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The indicator becomes visible only with more than one tab and a first tab that is not a web
     * page; nothing here hides it again.
     */
    private void updateTabIndicator() {
        if (tabFragments.size() > 0 && !(tabFragments.get(0) instanceof H5Fragment)) {
            if (tabFragments.size() > 1) {
                mIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Set by either tab callback; ad cards are not shown before it is true.
     */
    private boolean isFetchTabs;

    @Override
    public void onTabsLoadFail() {
        // Failure still counts as fetched, so the ad cards show without tabs.
        isFetchTabs = true;
        showFirstResultAd();
        showSecondResultAd();
        LogUtils.e(logTag, "getTabsFail");
    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        // Presenter subscriptions are disposed when this fragment reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    /**
     * Turns each tab into a fragment, removing tabs that produce none, then feeds both adapters
     * and applies any pending selection.
     */
    private void update() {
        Iterator<FeedTabBean> iterator = tabBeans.iterator();
        while (iterator.hasNext()) {
            FeedTabBean tabBean = iterator.next();
            Fragment fragment = createTabFragment(tabBean);
            if (fragment != null) {
                tabFragments.add(fragment);
            } else {
                // Removing the bean with the iterator keeps tabBeans aligned index for index with
                // tabFragments.
                iterator.remove();
            }
        }
        // The offscreen limit equals the tab count, so the pager keeps every tab page alive.
        mViewPager.setOffscreenPageLimit(tabBeans.size());
        feedTabAdapter.setTabList(tabBeans);
        pagerAdapter.update(tabFragments);
        // A selection requested before tabs arrived is applied now, if its id is positive.
        if (pendingTabSelect && pendingTabId > 0) {
            selectTabById(pendingTabId);
        }
    }

    /**
     * Landing type 1 gives a web page; landing type 2 picks by source type (1 feed, 2 info flow
     * using the first label, other web page); any other landing type, or source 2 without labels,
     * gives null and the tab is dropped.
     */
    private Fragment createTabFragment(FeedTabBean tab) {
        Fragment fragment = null;
        if (tab != null) {
            switch (tab.getLandingType()) {
                case 1: {
                    H5Fragment h5 = new H5Fragment();
                    h5.setUrl(tab.getLandingUrl());
                    h5.setTitle(tab.getTabName());
                    fragment = h5;
                    break;
                }
                case 2: {
                    switch (tab.getSourceType()) {
                        case 1:
                            fragment = FeedInfoFlowFragment.newInstance(String.valueOf(tab.getTabId()), 0, "clean_result", SceneReporter.getTitle(pageType));
                            break;
                        case 2: {
                            // Info flow tabs need at least one label, and only the first is used.
                            if (tab.getLabelType() != null && tab.getLabelType().length > 0) {
                                fragment = InfoFlowFragment2.newInstance(tab.getLabelType()[0], 0, "clean_result", SceneReporter.getTitle(pageType));
                            }
                            break;
                        }
                        default: {
                            H5Fragment h5 = new H5Fragment();
                            h5.setUrl(tab.getLandingUrl());
                            h5.setTitle(tab.getTabName());
                            fragment = h5;
                            break;
                        }
                    }
                    break;
                }
            }
        }
        return fragment;
    }

    /**
     * Selected tabs use the highlight color at size 16 in bold, normal tabs size 14 in the
     * secondary black, with a divider drawable between tabs.
     */
    private void setupTabAdapter() {
        feedTabAdapter = new MiniTabAdapter(this);
        feedTabAdapter.setSelectedTextColor(getResources().getColor(R.color.color_FD6030));
        feedTabAdapter.setNormalTextColor(getResources().getColor(R.color.secondColorBlack));
        feedTabAdapter.setNormalSize(14);
        feedTabAdapter.setSelectedSize(16);
        feedTabAdapter.setSelectedTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        feedTabAdapter.setIndicatorVisible(true);
        feedTabAdapter.setLineRes(R.drawable.feed_title_split_fd6030);
    }

    /**
     * Binds the indicator to the pager so swipes and tab taps stay in step; skipped if the
     * indicator was not bound.
     */
    private void initMagicIndicator() {
        if (mIndicator != null) {
            commonNavigator = new CommonNavigator(getContext());
            commonNavigator.setAdapter(feedTabAdapter);
            mIndicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(mIndicator, mViewPager);
        }
    }

    private void setupViewPager() {
        // Child fragment manager, so tab fragments belong to this fragment rather than the
        // activity.
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
        // The adapter starts empty; update() fills it once tabs load.
        mViewPager.setAdapter(pagerAdapter);
    }

    //选中定位
    public void selectTabById(int tabId) {
        // Without tabs the request is parked in pendingTabSelect and pendingTabId for update() to
        // apply later.
        if (tabBeans == null || tabBeans.size() <= 0) {
            pendingTabSelect = true;
            pendingTabId = tabId;
        } else {
            // Index counts every bean, including null ones, so it matches the pager position.
            int index = 0;
            for (FeedTabBean bean : tabBeans) {
                if (bean != null && bean.getTabId() == tabId) {
                    // Selects only when the fragment list holds that index; an unknown id changes
                    // nothing.
                    if (tabFragments != null && tabFragments.size() > index) {
                        onTabSelected(index);
                    }
                    break;
                }
                index++;
            }
        }
    }

    @Override
    public void onTabSelected(int index) {
        pageSelected = true;
        pendingTabSelect = false;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index, false);
        }
    }

    private int getLayoutRes(int pageType) {
        // Types 41 to 58 use the second result layout, all others the first; the same range gets
        // gradient backgrounds.
        switch (pageType) {
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
                return R.layout.layout_result_style_2;
            default:
                return R.layout.layout_result_style_1;
        }
    }


    /**
     * Only types 41 to 44 get white title text; every other type uses the secondary black color.
     */
    private static int getTitleColor(int pageType) {
        switch (pageType) {
            case 41:
            case 42:
            case 43:
            case 44:
                return R.color.color_white;
            default:
                return R.color.secondColorBlack;
        }
    }
}
