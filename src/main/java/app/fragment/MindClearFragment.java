/*
 * Drives the cleaner home page: a header that shows a junk size, counting up to it with animation,
 * and up to three lists of feature rows built from numeric codes. onCreateView inflates and binds
 * the layout, picks a header view from AppConfig flags and points the header fields at it;
 * onResume then calls updateData, whose chosen loader builds the rows (largely through
 * addShowItem) and calls updateProtectDays, which runs refreshCleanState for the header. Whether a
 * slot counts as cleaned comes from timestamps in the "clear_list" SPUtils store compared with
 * CleanConfigUtils' reset duration, and the same store keeps the random numbers that pick
 * highlighted rows and the displayed base size. A half-transparent guide overlay is shown by
 * checkGuideConfig and hidden by hideTranGuide, which share the static ShowWay.isTranGuideShowing
 * flag that the status-bar and click code read. Taps on the header or the clean button go through
 * startCleanFlow, which opens a deep link.
 */
package app.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;

import dramerix.alipay.dialog.CheckInDialog;
import alipay.util.AlipayTaskUtils;
import cleaner.data.AppInfoCache;
import cleaner.data.CleanEventDao;
import cleaner.data.CleanEventDaoImpl;
import cleaner.data.DataRepository;
import cleaner.data.FileDataHelper;
import cleaner.data.JunkScanner;
import cleaner.data.ScanResultHolder;
import dramerix.event.PermissionEvent;
import app.permission.PermissionHelper;
import app.presenter.CleanerServicePresenter;
import app.presenter.ScanContract;
import dramerix.service.OngoingNotificationBuilder;
import dramerix.a.activity.MindClearActivity;
import dramerix.a.activity.MineActivity;
import dramerix.a.activity.ProtectionActivity;
import dramerix.userpath.UserPathController;
import app.utils.CleanConfigUtils;
import app.utils.CleanDataCache;
import app.utils.CleanStatusHolder;
import app.utils.DeepLinkLauncher;
import app.utils.FraudGate;
import app.utils.UnlockFeatureHelper;
import dramerix.view.CleanListView;
import dramerix.view.CleanTopCsql;
import dramerix.view.CleanTopLayout;
import dramerix.view.CleanTopMaster;
import dramerix.view.CleanTopMqds;
import dramerix.view.CleanTopQl;
import dramerix.view.CleanTopSsql;
import dramerix.view.CleanTopView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.bean.ShowItem;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.AppConfig;
import com.obrinex.fraud.utils.HomeTagManager;
import com.obrinex.fraud.utils.KeywordHighlighter;
import com.obrinex.fraud.utils.OpenParams;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.RandomUtils;
import com.obrinex.fraud.utils.TimeThrottle;
import com.obrinex.fraud.view.NativeEmptyView;
import com.obrinex.fraud.widget.AnimButton;
import com.dalrevex.clearmaster.bean.CleanCommonConfig;
import com.dalrevex.clearmaster.bean.GuideConfigBean;
import com.dalrevex.clearmaster.model.event.TranGuideEvent;
import com.dalrevex.clearmaster.utils.BrandUtils;
import com.dalrevex.clearmaster.utils.ConfigPreferences;
import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.garbage.GarbageBean;
import com.dalrevex.clearmaster.utils.garbage.GarbageGroup;
import com.dalrevex.clearmaster.utils.garbage.GarbageItem;
import com.dalrevex.clearmaster.view.ReboundScrollView;
import com.dalrevex.common.utils.AnimationUtils2;

import io.requery.Persistable;
import io.requery.sql.EntityDataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.libpag.PAGView;

/**
 * 首页 Fragment
 */
public class MindClearFragment extends Fragment implements View.OnClickListener {
    /** 半透引导关闭后置为 true */
    public static boolean tranGuideVisible = false;

    /**
     * Opens MineActivity on tap. setupNoticeView hides it when CleanConfigUtils reports tab type
     * three or the host activity already has a mine tab.
     */
    ImageView mineImageView;

    /**
     * Dim areas of the half-transparent guide. showTranGuide makes them visible and routes their
     * clicks to onClick, which sends both IDs to onOutsideClicked; hideTranGuide sets them back to
     * GONE.
     */
    View outsideView, outsideTopView;

    /**
     * Host for the CleanTopView header. When the layout has no such container, no header is
     * created and the ButterKnife-bound views from the root layout stay in use.
     */
    FrameLayout topContainer;

    private View rootView;

    /**
     * One of the three backgrounds applyStatusBarColor paints, so the top area and the status bar
     * change color together.
     */
    ViewGroup topView;

    TextView statusText11;

    /**
     * Painted by applyStatusBarColor alongside topView and iv_top_bg.
     */
    private ImageView topBaseBg;

    /**
     * For CODE_53 or CODE_41 builds refreshCleanState adds a MindClearTopType13 here, and its
     * empty-child check keeps repeated refreshes from adding a second one.
     */
    private FrameLayout topTypeContainer;
    private boolean noticeSetupFlag = false;
    private boolean cleanStateFlag = false;
    private boolean reportFlag = false;
    private boolean idleAnimFlag = false;
    private boolean reshuffleFlag = false;

    /**
     * Bound by ButterKnife from the root layout, then replaced by the header's view in
     * bindCleanTopViews. refreshCleanState casts its parent to ConstraintLayout in CODE_53/CODE_41
     * builds, so the view that ends up here needs such a parent there.
     */
    @BindView(R.id.iv_status_cleaned)
    ImageView iv_status_cleaned;
    /**
     * Size number in the header. refreshCleanState writes formatted sizes here and
     * reportCleanState reads the text back.
     */
    @BindView(R.id.score)
    TextView score_t;
    @BindView(R.id.score_unit)
    TextView score_unit_t;
    /**
     * Status line under the size. It shows the scanning text, the highlighted size text or the
     * cleaned text, depending on state and build flag.
     */
    @BindView(R.id.status)
    TextView status_t;
    /**
     * Replaced by the header's background view when the header has one. refreshCleanState toggles
     * its visibility and applyStatusBarColor paints it.
     */
    @BindView(R.id.iv_top_bg)
    View iv_top_bg;

    /**
     * Null when none of the AppConfig flags checked in createCleanTopView equals 66. The code
     * null-checks it before each use.
     */
    private CleanTopView cleanTopView;

    /**
     * Clean button. onCreateView sets its text from slot 113 and then hides it; refreshCleanState
     * later changes its text, background and wave but not its visibility.
     */
    @BindView(R.id.to_clear)
    AnimButton to_clear;

    /**
     * Tap area of the header. onClick runs the same steps for it as for to_clear.
     */
    @BindView(R.id.top_click_layout)
    View top_click_layout;

    /**
     * Set from cleanTopView in bindCleanTopViews and null otherwise. refreshCleanState shows it in
     * the not-cleaned state and hides it in the CODE_38/39/40 cleaned state.
     */
    private PAGView pagHand;

    /**
     * Shown in the CODE_38/39/40 cleaned state and hidden in the not-cleaned state.
     */
    @BindView(R.id.tv_deep_clear_tips)
    TextView tv_deep_clear_tips;


    /**
     * Gets a touch listener from the guide code. While the guide shows, consumeTouch stops
     * scrolling; after the guide hides, rejectTouch lets the view handle touches itself.
     */
    @BindView(R.id.scroll_layout)
    ReboundScrollView reboundScrollView;

    /**
     * Receives the NativeEmptyView created in onCreateView.
     */
    @BindView(R.id.top_layout)
    ViewGroup top_layout;

    /**
     * Intro animation that refreshCleanState plays once when a new size is shown. Its end starts
     * playIdleAnimation, and the idle view's start callback hides this view again.
     */
    @BindView(R.id.lav_anim)
    protected LottieAnimationView mLottieAnimationView;
    /**
     * Looping idle animation. onPause pauses it and refreshCleanState restarts it; the asset
     * depends on whether slot 113 was cleaned recently.
     */
    @BindView(R.id.lav_anim2)
    protected LottieAnimationView mLottieAnimationView2;

    /**
     * Filled by updateProtectDays. When its text is non-empty, that text is also attached as the
     * "text" field of the bottom-holder exposure and click reports.
     */
    @BindView(R.id.tv_protect_days)
    TextView tv_protect_days;

    /**
     * Notice icon that opens ProtectionActivity. It is hidden when BrandUtils.shouldHideNotice is
     * true and otherwise gets a wobble animation.
     */
    @BindView(R.id.notice_image_view)
    ImageView notice_image_view;

    /**
     * Footer button handled in onClick. It is shown together with the footer container only when
     * FraudGate allows.
     */
    @BindView(R.id.bt_footer)
    TextView bt_footer;

    /**
     * Hidden in onCreateView. Group 1 rows go to list_item_layout_style2 instead.
     */
    @BindView(R.id.list_item_layout)
    ViewGroup list_item_layout;

    /**
     * Container that the NativeEmptyView watches for exposure. It is shown together with the
     * footer button only when FraudGate allows.
     */
    @BindView(R.id.list_footer_item)
    ViewGroup list_footer_item;

    @BindView(R.id.list_item_layout2)
    ViewGroup list_item_layout2;

    /**
     * Third list container, filled by listAdapter3. It is hidden unless FraudGate allows and
     * neither CODE_40 nor CODE_37 equals 66.
     */
    @BindView(R.id.list_item_layout3)
    ViewGroup list_item_layout3;

    /**
     * First list container, filled by listAdapter1. It is made visible when CODE_34 differs from
     * 66; otherwise it keeps its layout visibility.
     */
    @BindView(R.id.list_item_layout_style2)
    ViewGroup list_item_layout_style2;

    private boolean userVisibleShown;

    private CleanEventDao dataStore;

    /**
     * Renders group 1 from the variant loaders, or the fixed rows of loadAppStoreItems.
     */
    private CleanListView listAdapter1;

    /**
     * Renders the group built by buildRandomItemList.
     */
    private CleanListView listAdapter2;
    /**
     * Renders the group built by buildSingleRandomItemList. loadItemsVariant1 and
     * loadAppStoreItems leave it unchanged.
     */
    private CleanListView listAdapter3;

    /**
     * Last size the header counted up to, in bytes. Being static, it survives fragment recreation.
     * refreshCleanState compares against it to skip the count-up, the slot 113 row in addShowItem
     * compares the scanned size with it, and startCleanFlow passes it as the deep link's size.
     */
    public static long lastCacheSize = 0;

    /**
     * Time the last count-up began, stored when that animation ends. For ten minutes after it,
     * refreshCleanState shows sizes without animating again; a new instance starts at 0, so its
     * first refresh passes that time test.
     */
    private long lastCleanTime;

    private DataRepository cleanRecordRepo;

    /**
     * Wobble animation from setupNoticeView. Each call that shows the icon replaces this reference
     * with a new one, and onDestroyView cancels the current one.
     */
    private Animation noticeAnimation;
    /**
     * Guide settings read in checkGuideConfig. onOutsideClicked uses them to decide whether a tap
     * on a blank area closes the guide.
     */
    private GuideConfigBean guideConfig;

    /** 用户权限 */
    private int pendingRequestCode;
    /**
     * Together with pendingRequestCode, holds a permission request from PermissionEvent until the
     * fragment is resumed. A code of 0 means nothing is pending.
     */
    private String pendingPermissionPath;

    List<Integer> itemIdList = new ArrayList<>();

    /**
     * Created by the first startCleanFlow that finds slot 113 cleaned recently, then reused. Its
     * store callback builds the path list passed to showPathsWithSize.
     */
    private CleanerServicePresenter cleanPresenter = null;
    /**
     * Holds randomCachedInRange values for this fragment instance. Every onResume rebuilds the
     * lists, and this cache keeps the random numbers in the subtitles the same across those
     * rebuilds.
     */
    private HashMap<String, Integer> randomValueCache = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters here. ButterKnife binds the layout fields first, bindCleanTopViews then
     * replaces several of them with the header's views, and only afterwards are click listeners
     * set, so they land on the header's views. EventBus registration is guarded because this
     * method can run again after onDestroyView, while unregistering happens in onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View.OnClickListener clicker = this;
        rootView = inflater.inflate(R.layout.mind_clear_main_new, container, false);
        topTypeContainer = rootView.findViewById(R.id.mind_clear_top_layout_container);
        ButterKnife.bind(this, rootView);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initPlaceholder();

        statusText11 = rootView.findViewById(R.id.status_11);

        topContainer = rootView.findViewById(R.id.top_container);

        outsideView = rootView.findViewById(R.id.outside);
        outsideTopView = rootView.findViewById(R.id.outside_top);
        topView = rootView.findViewById(R.id.top);
        topBaseBg = rootView.findViewById(R.id.iv_top_base_bg);

        mineImageView = rootView.findViewById(R.id.mine_image_view);

        // The sign-in entry appears only when the task utility enables it; otherwise the view
        // keeps its layout visibility.
        if (AlipayTaskUtils.isSignEntryEnabled()) {
            View signInView = rootView.findViewById(R.id.iv_sign_in);
            if (signInView != null) {
                signInView.setVisibility(View.VISIBLE);
                signInView.setOnClickListener(v -> onSignInClick(v));
            }
        }

        // Without a top container no header is built, and the layout's own mind_top_layout stays
        // visible.
        if (topContainer != null) {
            cleanTopView = createCleanTopView();
            bindCleanTopViews();
            if (cleanTopView != null) {
                topContainer.addView(cleanTopView);
                // 隐藏 mind_top_layout，顶部改由 CleanTopView 展示
                View mindTopLayout = rootView.findViewById(R.id.mind_top_layout);
                if (mindTopLayout != null) {
                    mindTopLayout.setVisibility(View.GONE);
                }
            }
            // Turning off clipping lets the header's children draw outside the container bounds.
            topContainer.setClipChildren(false);
            topContainer.setClipToPadding(false);
        }

        // 设置按钮文字，根据清理状态
        TextView textView = to_clear.getTextView();
        if (textView != null) {
            // The button text follows slot 113: the finished text inside the reset window, the
            // clean text outside it.
            int resId = isTypeCleanedRecently(113)
                    ? R.string.clean_finish : R.string.to_clean;
            textView.setText(resId);
            textView.setTextSize(18);
            textView.setTextColor(Color.WHITE);
        }

        // Listeners go on whatever views the fields hold at this point, which are the header's
        // views when cleanTopView exists.
        top_click_layout.setOnClickListener(clicker);
        to_clear.setOnClickListener(clicker);
        bt_footer.setOnClickListener(clicker);

        cleanRecordRepo = FileDataHelper.create(getContext());
        // The data store is installed into the CleanEventDaoImpl singleton before it is read here.
        // startCleanFlow later hands the same singleton to CleanerServicePresenter.
        EntityDataStore<Persistable> data = CleanEventDaoImpl.getInstance().createDataStore(getContext());
        CleanEventDaoImpl.getInstance().setDataStore(data);
        dataStore = CleanEventDaoImpl.getInstance();

        to_clear.setVisibility(View.GONE);

        // The first list is made visible unless CODE_34 equals 66, while list_item_layout is
        // hidden unconditionally, so group 1 rows appear only in the style-2 container.
        if (66 != AppConfig.CODE_34) {
            list_item_layout_style2.setVisibility(View.VISIBLE);
        }
        list_item_layout.setVisibility(View.GONE);

        listAdapter1 = new CleanListView(list_item_layout_style2, 1);

        listAdapter2 = new CleanListView(list_item_layout2);
        // FraudGate decides the second list, the footer container and the footer button together.
        list_item_layout2.setVisibility(FraudGate.isAllowed() ? View.VISIBLE : View.GONE);

        listAdapter3 = new CleanListView(list_item_layout3);

        // The third list needs FraudGate and also stays hidden when CODE_40 or CODE_37 equals 66.
        // For those flags updateData normally picks loadItemsVariant1, which builds no third
        // group.
        list_item_layout3.setVisibility(FraudGate.isAllowed()
                && 66 != AppConfig.CODE_40
                && 66 != AppConfig.CODE_37
                ? View.VISIBLE : View.GONE);

        list_footer_item.setVisibility(FraudGate.isAllowed() ? View.VISIBLE : View.GONE);
        if (bt_footer != null) {
            bt_footer.setVisibility(FraudGate.isAllowed() ? View.VISIBLE : View.GONE);
        }

        // The NativeEmptyView watches list_footer_item and calls back on visibility changes. Only
        // onViewShown does any work here.
        NativeEmptyView view = new NativeEmptyView(getContext(), list_footer_item);
        view.setCallback(new NativeEmptyView.ViewStateListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onHidden() {

            }

            @Override
            public void onViewShown(View view) {
                // The exposure report is sent once: after EventReporter marks the event as
                // reported, later showings skip it.
                if (!EventReporter.isReported("report_home_bottom_holder_exposure")) {
                    EventReporter.report("report_home_bottom_holder_exposure", new HashMap<String, String>() {{
                        put("url", "https://engine.tuiaaag.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID&uk_a1=__IMEI__&uk_a2=__IMEI2__&uk_a3=__MUID__&uk_b1=__IDFA__&uk_b2=__IDFA2__&uk_c1=__OAID__");
                        // The protect-days text is attached only when it is non-empty, so a report
                        // sent before updateProtectDays has run carries just the url field.
                        if (tv_protect_days != null && tv_protect_days.getText() != null
                                && !TextUtils.isEmpty(tv_protect_days.getText().toString())) {
                            put("text", tv_protect_days.getText().toString());
                        }
                    }});
                }
            }

            @Override
            public void onFocusChanged(boolean hasWindowFocus) {

            }
        });
        top_layout.addView(view);
        view.setNeedCheckingShow(true);

        // This is also called in onResume, where the listener and the wobble animation are set
        // again.
        setupNoticeView();
        return rootView;
    }

    private void onSignInClick(View view) {
        CheckInDialog.show(getContext());
    }

    /**
     * Uses the cleaned status-bar color while slot 113 is inside its reset window and the normal
     * color otherwise.
     */
    private void updateStatusBarColor() {
        int color = isTypeCleanedRecently(113)
                ? getResources().getColor(R.color.color_home_statusBar_cleaned)
                : getResources().getColor(R.color.color_home_statusBar);
        BarUtils.setStatusBarColor(getActivity(), color);
    }

    /**
     * 使用 CleanTopView 中的控件替换根布局中的控件引用
     */
    private void bindCleanTopViews() {
        // Points the header fields at the views inside cleanTopView, so refreshCleanState and the
        // click setup drive the header instead of the hidden mind_top_layout. iv_top_bg keeps the
        // layout's view when the header has none; the other fields take whatever the getters
        // return.
        if (cleanTopView != null) {
            to_clear = cleanTopView.getTo_clear();
            status_t = cleanTopView.getStatus_t();
            iv_status_cleaned = cleanTopView.getIv_status_cleaned();
            if (cleanTopView.getIv_top_bg() != null) {
                iv_top_bg = cleanTopView.getIv_top_bg();
            }
            score_t = cleanTopView.getScore_t();
            score_unit_t = cleanTopView.getScore_unit_t();
            top_click_layout = cleanTopView.getTop_click_layout();
            tv_deep_clear_tips = cleanTopView.getTv_deep_clear_tips();
            pagHand = cleanTopView.getPAGHand();
        }
    }

    /**
     * Checks the flags in a fixed order and returns the first match; for example, when CODE_29 and
     * CODE_34 both equal 66, a CleanTopQl is built. Returns null when no flag matches, which
     * leaves the page on its layout header.
     */
    private CleanTopView createCleanTopView() {
        if (66 == AppConfig.CODE_23 || 66 == AppConfig.CODE_24) {
            CleanTopMaster master = new CleanTopMaster(getContext());
            return (CleanTopView) master;
        }

        if (66 == AppConfig.CODE_29) {
            CleanTopQl cleanTopQl = new CleanTopQl(getContext());
            return (CleanTopView) cleanTopQl;
        }

        if (66 == AppConfig.CODE_34) {
            CleanTopSsql ssql = new CleanTopSsql(getContext());
            return (CleanTopView) ssql;
        }

        if (66 == AppConfig.CODE_38) {
            CleanTopCsql csql = new CleanTopCsql(getContext());
            return (CleanTopView) csql;
        }

        if (66 == AppConfig.CODE_39) {
            CleanTopMqds mqds = new CleanTopMqds(getContext());
            return (CleanTopView) mqds;
        }

        if (66 == AppConfig.CODE_40) {
            // CODE_40 uses the generic CleanTopLayout with its own layout resource instead of a
            // dedicated subclass.
            CleanTopLayout cleanTopQpds = new CleanTopLayout(getContext(), R.layout.layout_clear_top_qpds);
            return (CleanTopView) cleanTopQpds;
        }

        return null;
    }

    /**
     * Each resume rebuilds the lists and the header through updateData, refreshes the ongoing
     * notification and delivers a permission request that arrived while paused. The guide check
     * runs last, so showing the guide can override the status-bar color set above.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!ShowWay.isTranGuideShowing) {
            updateStatusBarColor();
        }
        setupNoticeView();

        updateData();
        OngoingNotificationBuilder.showNotification(InitApp.getAppContext());

        dispatchPendingPermission();

        checkGuideConfig();
    }

    /**
     * Shows the guide only when the config is present, slot 113 is outside its reset window, the
     * half-transparent switch is on, no common guide is pending and no earlier half-transparent
     * run is stored. Example: with repeatDisplay null, isNeedCommonGuide is false, so a first
     * resume with the switch on shows the guide; a later resume finds isRunTranGuideClean true and
     * logs instead. When slot 113 was cleaned recently, a guide that is still showing is hidden.
     */
    private void checkGuideConfig() {
        guideConfig = CleanConfigUtils.getInstance().getGuideConfig();
        if (guideConfig != null) {
            // 获取普通引导状态
            boolean isNeedCommonGuide = guideConfig.getRepeatDisplay() != null &&
                    !PreferenceUtils.getBoolean(getContext(), "common", "isRunGuideClean", false);
            boolean isRunTranGuideClean = PreferenceUtils.getBoolean(getContext(), "common",
                    "isRunTranGuideClean", false);
            boolean isRunClean = isTypeCleanedRecently(113);
            if (!isRunClean) {
                boolean isSwitchOpen = guideConfig.isHalfTransparentGuide();
                if (!isNeedCommonGuide && !isRunTranGuideClean && isSwitchOpen) {
                    // 标记只要展示过一次半透明引导，就不再展示
                    PreferenceUtils.saveBooleanSync(getContext(), "common", "isRunTranGuideClean", true);
                    // The mark above is stored before this call, so it is set even when
                    // cleanTopView is null and showTranGuide does nothing.
                    showTranGuide();
                } else {
                    LogUtils2.logError("MindClearFragment", "Tran guide is not show, reason: switch is" +
                            isSwitchOpen + ",isNeedRunCommonGuide = " + isNeedCommonGuide +
                            ", isRunTranGuideClean = " + isRunTranGuideClean);
                }
            } else {
                if (ShowWay.isTranGuideShowing) {
                    hideTranGuide();
                }
                LogUtils2.logError("MindClearFragment", "Tran guide is not show, reason: is run clean");
            }
        } else {
            LogUtils2.logError("MindClearFragment", "Tran guide is not show, reason: guideConfigBean is null");
        }
    }

    /**
     * Runs the request only while the fragment is resumed; otherwise the request stays in the
     * fields until onResume calls this again. Resetting the code to 0 afterwards stops a later
     * resume from asking a second time.
     */
    private void dispatchPendingPermission() {
        if (pendingRequestCode > 0 && isResumed()) {
            PermissionHelper.requestPermissions(getActivity(), pendingRequestCode, pendingPermissionPath);
            pendingRequestCode = 0;
            pendingPermissionPath = "";
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !userVisibleShown) {
            userVisibleShown = true;
        }
    }


    /**
     * Stops the notice wobble along with the view; onCreateView and onResume create a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (noticeAnimation != null) {
            noticeAnimation.cancel();
        }
    }

    /**
     * Cancels running Lottie animations and unregisters from EventBus, pairing with the
     * registration in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLottieAnimationView != null && mLottieAnimationView.isAnimating()) {
            mLottieAnimationView.cancelAnimation();
        }
        if (mLottieAnimationView2 != null && mLottieAnimationView2.isAnimating()) {
            mLottieAnimationView2.cancelAnimation();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pauses the looping idle animation and the header's second animation. refreshCleanState on
     * the next resume starts them again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mLottieAnimationView2 != null && mLottieAnimationView2.isAnimating()) {
            mLottieAnimationView2.pauseAnimation();
        }
        if (cleanTopView != null) {
            cleanTopView.stopAnim2();
        }
    }

    /**
     * Delivered on the main thread. A newer event overwrites a request that is still pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionEvent(PermissionEvent event) {
        pendingPermissionPath = event.getPath();
        pendingRequestCode = event.getRequestCode();
        dispatchPendingPermission();
    }

    /**
     * Picks one loader by the first matching flag: CODE_34, then CODE_53 or CODE_41, then CODE_40
     * or CODE_37, then CODE_38 while FraudGate refuses, with loadItemsVariant2 as the fallback.
     * Every loader ends in updateProtectDays, which also refreshes the header.
     */
    public void updateData() {
        LogUtils2.logDebug("MindClearFragment", "updateData");

        if (66 == AppConfig.CODE_34) {
            loadItemsVariant4();
        } else if (66 == AppConfig.CODE_53
                || 66 == AppConfig.CODE_41) {
            loadItemsVariant3();
        } else if (66 == AppConfig.CODE_40
                || 66 == AppConfig.CODE_37) {
            loadItemsVariant1();
        } else if (66 == AppConfig.CODE_38 && !FraudGate.isAllowed()) {
            loadAppStoreItems();
        } else {
            loadItemsVariant2();
        }
    }

    /**
     * CODE_38 且 FraudGate 未放开时展示的固定 5 行列表
     */
    private void loadAppStoreItems() {
        // Builds five fixed rows directly, without addShowItem, so they show no clean-time state,
        // no lead or muted styling and no VIP tag.
        List<ShowItem> mList = new ArrayList<>();

        ShowItem item1 = new ShowItem(101, 1);
        item1.setTitle_id(R.string.item_cooldown_title_appstore);
        item1.setSubtitle_id(R.string.item_cooldown_subtitle_appstore);
        item1.setIcon_id(R.drawable.ic_cooldown_appstore);
        item1.setBtn_text_id(R.string.item_cooldown_btn_appstore);
        item1.setBtn_text_color(getResources().getColor(R.color.color_349EFF));
        mList.add(item1);

        ShowItem item2 = new ShowItem(116, 1);
        item2.setTitle_id(R.string.item_apk_check_title_appstore);
        item2.setSubtitle_id(R.string.item_apk_check_subtitle_appstore);
        item2.setIcon_id(R.drawable.ic_apk_check_appstore);
        item2.setBtn_text_id(R.string.item_apk_check_btn_appstore);
        item2.setBtn_text_color(getResources().getColor(R.color.color_349EFF));
        mList.add(item2);

        ShowItem item3 = new ShowItem(104, 1);
        item3.setTitle_id(R.string.item_deep_title_appstore);
        item3.setSubtitle_id(R.string.item_deep_subtitle_appstore);
        item3.setIcon_id(R.drawable.ic_deep_appstore);
        item3.setBtn_text_id(R.string.item_deep_btn_appstore);
        item3.setBtn_text_color(getResources().getColor(R.color.color_349EFF));
        mList.add(item3);

        ShowItem item4 = new ShowItem(122, 1);
        item4.setTitle_id(R.string.item_ad_clean_title_appstore);
        item4.setSubtitle_id(R.string.item_ad_clean_subtitle_appstore);
        item4.setIcon_id(R.drawable.ic_ad_clean_appstore);
        item4.setBtn_text_id(R.string.item_ad_clean_btn_appstore);
        item4.setBtn_text_color(getResources().getColor(R.color.color_349EFF));
        mList.add(item4);

        ShowItem item5 = new ShowItem(115, 1);
        item5.setTitle_id(R.string.item_fraud_check_title_appstore);
        item5.setSubtitle_id(R.string.item_fraud_check_subtitle_appstore);
        item5.setIcon_id(R.drawable.ic_fraud_check_appstore);
        item5.setBtn_text_id(R.string.item_fraud_check_btn_appstore);
        item5.setBtn_text_color(getResources().getColor(R.color.color_349EFF));
        mList.add(item5);

        // Only the first adapter is filled; the second and third containers keep their earlier
        // content.
        listAdapter1.onResult(mList);
        updateProtectDays();
    }

    /**
     * Loader for CODE_40/CODE_37 builds. It builds a fixed group and a random-highlight group, and
     * no third group.
     */
    private void loadItemsVariant1() {
        // isHasWx records whether the package named here is installed. buildItemList uses it to
        // drop code 106.
        boolean isHasWx = AppUtils.isAppInstalled("com.tencent.mm");
        int pageRandom = SPUtils.getInstance("clear_list").getInt("mainRandomNum", 0);
        // A stored 0 counts as no seed. A new seed comes from randomInt(1, 100) and is stored with
        // KEY_CLEAN_TIME, which shouldReshuffleRandom later measures from; between draws, the same
        // seed keeps the same rows highlighted.
        if (pageRandom == 0) {
            pageRandom = RandomUtils.randomInt(1, 100);
            SPUtils.getInstance("clear_list").put("mainRandomNum", pageRandom);
            long currentTimeMillis = System.currentTimeMillis();
            ConfigPreferences.getInstance().getPreferences().edit().putLong("KEY_CLEAN_TIME", currentTimeMillis).apply();
        }else if (shouldReshuffleRandom()) {
            // 达到重置周期则重新生成随机数
            pageRandom = RandomUtils.randomInt(1, 100);
            SPUtils.getInstance("clear_list").put("mainRandomNum", pageRandom);
            long currentTimeMillis = System.currentTimeMillis();
            ConfigPreferences.getInstance().getPreferences().edit().putLong("KEY_CLEAN_TIME", currentTimeMillis).apply();
        }

        // 配置第一组（5项 - 固定）
        List<Integer> group1Codes = new ArrayList<>();
        group1Codes.add(100);
        group1Codes.add(122);
        group1Codes.add(119);
        group1Codes.add(105);
        group1Codes.add(117);
        // Group 1 rows get buttons but no arrow. buildItemList decides which of them take the lead
        // style.
        ArrayList<ShowItem> group1Items = buildItemList(group1Codes, isHasWx);

        // 配置第二组（4项 - 随机）
        List<Integer> group2Codes = new ArrayList<>();
        group2Codes.add(104);
        group2Codes.add(109);
        group2Codes.add(112);
        group2Codes.add(107);
        // Group 2 rows get arrows, and pageRandom picks which of them also get a button.
        ArrayList<ShowItem> randomList = buildRandomItemList(group2Codes, pageRandom);

        // 合并所有列表
        List<ShowItem> totalList = new ArrayList<>();
        totalList.addAll(group1Items);
        totalList.addAll(randomList);

        // HomeTagManager receives the combined rows of all groups, built before any adapter is
        // updated.
        HomeTagManager.rebuildTagInfo(totalList);

        // listAdapter3 is left unchanged, which matches the third container being hidden for these
        // flags.
        listAdapter1.onResult(group1Items);
        listAdapter2.onResult(randomList);
        updateProtectDays();
    }

    /**
     * Fallback loader with three groups.
     */
    private void loadItemsVariant2() {
        boolean isHasWx = AppUtils.isAppInstalled("com.tencent.mm");
        int pageRandom = SPUtils.getInstance("clear_list").getInt("mainRandomNum", 0);
        // Same seed handling as loadItemsVariant1. The seed lives under one store key for every
        // loader, so switching loaders keeps it.
        if (pageRandom == 0) {
            pageRandom = RandomUtils.randomInt(1, 100);
            SPUtils.getInstance("clear_list").put("mainRandomNum", pageRandom);
            long currentTimeMillis = System.currentTimeMillis();
            ConfigPreferences.getInstance().getPreferences().edit().putLong("KEY_CLEAN_TIME", currentTimeMillis).apply();
        }else if (shouldReshuffleRandom()) {
            // 达到重置周期则重新生成随机数
            pageRandom = RandomUtils.randomInt(1, 100);
            SPUtils.getInstance("clear_list").put("mainRandomNum", pageRandom);
            long currentTimeMillis = System.currentTimeMillis();
            ConfigPreferences.getInstance().getPreferences().edit().putLong("KEY_CLEAN_TIME", currentTimeMillis).apply();
        }

        // 配置第一组（5-6项）
        List<Integer> group1Codes = new ArrayList<>();
        group1Codes.add(100);
        group1Codes.add(105);
        group1Codes.add(117);
        group1Codes.add(122);
        // Code 106 is added only when the package is installed. buildItemList also drops 106 when
        // it is absent, so the two checks agree.
        if (isHasWx) group1Codes.add(106);
        group1Codes.add(119);
        ArrayList<ShowItem> group1Items = buildItemList(group1Codes, isHasWx);

        // 配置第二组（4-5项 - 随机）
        List<Integer> group2Codes = new ArrayList<>();
        group2Codes.add(115);
        group2Codes.add(109);
        group2Codes.add(116);
        group2Codes.add(102);
        // Code 110 joins group 2 only when FraudGate allows. That changes the group size from 4 to
        // 5, and with it the modulo positions that buildRandomItemList highlights.
        if (FraudGate.isAllowed()) {
            group2Codes.add(110);
        }
        ArrayList<ShowItem> randomList = buildRandomItemList(group2Codes, pageRandom);

        // 配置第三组（4-5项 - 随机）
        List<Integer> group3Codes = new ArrayList<>();
        group3Codes.add(101);
        group3Codes.add(112);
        if (isHasWx) group3Codes.add(103);
        group3Codes.add(108);
        group3Codes.add(107);
        updateProtectDays();
        ArrayList<ShowItem> singleRandomItems = buildSingleRandomItemList(group3Codes, pageRandom);

        // 合并所有列表
        List<ShowItem> totalList = new ArrayList<>();
        totalList.addAll(group1Items);
        totalList.addAll(randomList);
        totalList.addAll(singleRandomItems);

        HomeTagManager.rebuildTagInfo(totalList);

        listAdapter1.onResult(group1Items);
        listAdapter2.onResult(randomList);
        listAdapter3.onResult(singleRandomItems);
    }

    /**
     * Loader for CODE_53/CODE_41 builds. Group 1 carries slot 113, and its sixth code is 106 or
     * 115 depending on the installed package. Without the package, 115 sits in both group 1 and
     * group 2, and randomCachedInRange then gives both rows the same number.
     */
    private void loadItemsVariant3() {
        boolean isHasWx = AppUtils.isAppInstalled("com.tencent.mm");
        int pageRandom = SPUtils.getInstance("clear_list").getInt("mainRandomNum", 0);
        // Same seed handling as loadItemsVariant1.
        if (pageRandom == 0) {
            pageRandom = RandomUtils.randomInt(1, 100);
            SPUtils.getInstance("clear_list").put("mainRandomNum", pageRandom);
            long currentTimeMillis = System.currentTimeMillis();
            ConfigPreferences.getInstance().getPreferences().edit().putLong("KEY_CLEAN_TIME", currentTimeMillis).apply();
        }else if (shouldReshuffleRandom()) {
            // 达到重置周期则重新生成随机数
            pageRandom = RandomUtils.randomInt(1, 100);
            SPUtils.getInstance("clear_list").put("mainRandomNum", pageRandom);
            long currentTimeMillis = System.currentTimeMillis();
            ConfigPreferences.getInstance().getPreferences().edit().putLong("KEY_CLEAN_TIME", currentTimeMillis).apply();
        }

        // 配置第一组（6项）
        List<Integer> group1Codes = new ArrayList<>();
        group1Codes.add(100);
        group1Codes.add(113);
        group1Codes.add(105);
        group1Codes.add(101);
        group1Codes.add(102);
        if (isHasWx) {
            group1Codes.add(106);
        } else {
            group1Codes.add(115);
        }
        ArrayList<ShowItem> group1Items = buildItemList(group1Codes, isHasWx);

        // 配置第二组（4-5项 - 随机）
        List<Integer> group2Codes = new ArrayList<>();
        group2Codes.add(122);
        group2Codes.add(115);
        group2Codes.add(109);
        group2Codes.add(116);
        if (FraudGate.isAllowed()) {
            group2Codes.add(110);
        }
        ArrayList<ShowItem> randomList = buildRandomItemList(group2Codes, pageRandom);

        // 配置第三组（4-5项 - 随机）
        List<Integer> group3Codes = new ArrayList<>();
        group3Codes.add(112);
        group3Codes.add(119);
        if (isHasWx) group3Codes.add(103);
        group3Codes.add(108);
        group3Codes.add(107);
        // For the CODE_53/CODE_41 builds that reach this loader, refreshCleanState takes its early
        // branch and leaves lastCacheSize unchanged. The slot 113 row in group 1 therefore
        // compares the scanned size with lastCacheSize as it already stands.
        updateProtectDays();
        ArrayList<ShowItem> singleRandomItems = buildSingleRandomItemList(group3Codes, pageRandom);

        // 合并所有列表
        List<ShowItem> totalList = new ArrayList<>();
        totalList.addAll(group1Items);
        totalList.addAll(randomList);
        totalList.addAll(singleRandomItems);

        HomeTagManager.rebuildTagInfo(totalList);

        listAdapter1.onResult(group1Items);
        listAdapter2.onResult(randomList);
        listAdapter3.onResult(singleRandomItems);
    }


    /**
     * Loader for CODE_34 builds. It has a group 1 of four or five codes, a three-code group 2 and
     * a group 3 that includes 102.
     */
    private void loadItemsVariant4() {
        boolean isHasWx = AppUtils.isAppInstalled("com.tencent.mm");
        int pageRandom = SPUtils.getInstance("clear_list").getInt("mainRandomNum", 0);
        // Same seed handling as loadItemsVariant1.
        if (pageRandom == 0) {
            pageRandom = RandomUtils.randomInt(1, 100);
            SPUtils.getInstance("clear_list").put("mainRandomNum", pageRandom);
            long currentTimeMillis = System.currentTimeMillis();
            ConfigPreferences.getInstance().getPreferences().edit().putLong("KEY_CLEAN_TIME", currentTimeMillis).apply();
        }else if (shouldReshuffleRandom()) {
            // 达到重置周期则重新生成随机数
            pageRandom = RandomUtils.randomInt(1, 100);
            SPUtils.getInstance("clear_list").put("mainRandomNum", pageRandom);
            long currentTimeMillis = System.currentTimeMillis();
            ConfigPreferences.getInstance().getPreferences().edit().putLong("KEY_CLEAN_TIME", currentTimeMillis).apply();
        }

        // 配置第一组（4-5项）
        List<Integer> group1Codes = new ArrayList<>();
        group1Codes.add(100);
        group1Codes.add(117);
        group1Codes.add(105);
        group1Codes.add(101);
        if (isHasWx) {
            group1Codes.add(106);
        }
        ArrayList<ShowItem> group1Items = buildItemList(group1Codes, isHasWx);

        // 配置第二组（3项 - 随机）
        List<Integer> group2Codes = new ArrayList<>();
        group2Codes.add(122);
        group2Codes.add(115);
        group2Codes.add(116);
        // With three codes, the two indices in buildRandomItemList coincide, so exactly one row in
        // this group gets a button.
        ArrayList<ShowItem> randomList = buildRandomItemList(group2Codes, pageRandom);

        // 配置第三组（4-5项 - 随机）
        List<Integer> group3Codes = new ArrayList<>();
        group3Codes.add(112);
        group3Codes.add(119);
        if (isHasWx) group3Codes.add(103);
        group3Codes.add(107);
        group3Codes.add(102);
        updateProtectDays();
        ArrayList<ShowItem> singleRandomItems = buildSingleRandomItemList(group3Codes, pageRandom);

        // 合并所有列表
        List<ShowItem> totalList = new ArrayList<>();
        totalList.addAll(group1Items);
        totalList.addAll(randomList);
        totalList.addAll(singleRandomItems);

        HomeTagManager.rebuildTagInfo(totalList);

        listAdapter1.onResult(group1Items);
        listAdapter2.onResult(randomList);
        listAdapter3.onResult(singleRandomItems);
    }

    /**
     * 构建物品列表（组1等固定列表）
     */
    private ArrayList<ShowItem> buildItemList(List<Integer> codes, boolean isHasWx) {
        // Builds group 1 and chooses which rows take the lead style (solid red button, selected
        // icon, shaking, for codes that style it). hasClean starts false, so the first row is not
        // muted. addShowItem returns false for a row that is not recent, or whose code reports no
        // state; that sets hasClean, and later rows get the muted hollow style. While fewer than
        // three rows have been counted, a draw of 1 from randomInt(1, 3) clears hasClean again and
        // lets the next row take the lead style too.
        ArrayList<ShowItem> itemList = new ArrayList<>();
        boolean hasClean = false;
        int visibleCount = 0;

        for (int i = 0; i < codes.size(); i++) {
            int code = codes.get(i);
            boolean isFinalItem = (i == codes.size() - 1);

            // Code 106 is dropped when the package is absent. isFinalItem is still computed over
            // the full code list.
            if (!isHasWx && (code == 106)) {
                continue;
            }

            // hasClean is passed as isRedPrecious, with showArrow false and showButton true.
            // showLine is off for the last code in the list.
            boolean flag = addShowItem(itemList, hasClean, code, false, !isFinalItem, true);
            // Once set, hasClean stays set unless the random reset below clears it. Example with
            // nothing cleaned: row 1 returns false, so hasClean becomes true and visibleCount 1;
            // without a reset, row 2 is muted.
            hasClean = hasClean || !flag;

            if (hasClean) {
                visibleCount++;
                if (visibleCount < 3 && RandomUtils.randomInt(1, 3) == 1) {
                    hasClean = false;
                }
            }
        }

        return itemList;
    }

    /**
     * 判断指定槽位是否在配置的重置周期内完成过清理。
     */
    public static boolean isTypeCleanedRecently(int cleanTypeKey) {
        // Math.abs makes a timestamp in the future count as recent too. Example: with a reset
        // duration of 7,200,000 ms and a clean 1,800,000 ms ago, the difference is below the
        // duration and the result is true. A slot never recorded reads 0, so the difference is the
        // whole current epoch time and the result is false unless the duration exceeds it.
        long lastCleanTime = getLastCleanTime(cleanTypeKey);
        long currentTime = System.currentTimeMillis();
        return Math.abs(currentTime - lastCleanTime) < CleanConfigUtils.getInstance().getFunctionResetDuration();
    }

    /**
     * 读取指定槽位的最近清理时间。
     */
    public static long getLastCleanTime(int cleanTypeKey) {
        // Returns 0 for a slot that was never recorded. addShowItem treats that 0 as the first-run
        // state and picks its _first subtitles.
        return SPUtils.getInstance("clear_list")
                .getLong("last_clear_time_" + cleanTypeKey, 0);
    }

    /**
     * 把某个槽位标记为刚刚完成，并刷新常驻通知。
     */
    public static void recordCleanTime(int cleanTypeKey) {
        // Writes the current time under the slot's key, which starts its reset window for
        // isTypeCleanedRecently and addShowItem, then refreshes the ongoing notification.
        SPUtils.getInstance("clear_list")
                .put("last_clear_time_" + cleanTypeKey, System.currentTimeMillis());
        OngoingNotificationBuilder.showNotification(InitApp.getAppContext());
    }

    /**
     * 判断一个显式记录的时间戳是否仍处于最近清理窗口内。
     */
    public static boolean isRecentlyCleaned(long time) {
        // Same window test as isTypeCleanedRecently, applied to a timestamp the caller has already
        // read.
        return Math.abs(System.currentTimeMillis() - time) < CleanConfigUtils.getInstance().getFunctionResetDuration();
    }

    /**
     * 构建第二组项目列表，按随机数标出两项
     */
    private ArrayList<ShowItem> buildRandomItemList(List<Integer> codes, int pageRandom) {
        // Marks up to two rows for a button: index pageRandom mod n and index (pageRandom + 3) mod
        // n. Example with four codes and pageRandom 42: 42 mod 4 is 2 and 45 mod 4 is 1, so rows 1
        // and 2 get buttons. With four or five codes the two indices always differ; with three
        // they coincide and one row gets a button. An empty list would throw ArithmeticException
        // from the modulo.
        ArrayList<ShowItem> itemList = new ArrayList<>();
        int doubleRedIndex = pageRandom % codes.size();
        int secondDoubleRedIndex = (pageRandom + 3) % codes.size();

        for (int i = 0; i < codes.size(); i++) {
            boolean isDoubleRed = (i == doubleRedIndex || i == secondDoubleRedIndex);
            boolean isFinalItem = (i == codes.size() - 1);
            // Every row here gets an arrow and isRedPrecious false. The return value of
            // addShowItem is ignored.
            addShowItem(itemList, false, codes.get(i), true, !isFinalItem, isDoubleRed);
        }

        return itemList;
    }

    /**
     * 构建单组随机项目（组3）
     */
    private ArrayList<ShowItem> buildSingleRandomItemList(List<Integer> codes, int pageRandom) {
        ArrayList<ShowItem> itemList = new ArrayList<>();
        // One row gets a button, at pageRandom mod n, except that index 0 moves to 1, so the first
        // row never gets one. Example with five codes: pageRandom 40 gives 0, which moves to 1;
        // pageRandom 43 gives 3. A one-code list would match no row, and an empty list would throw
        // ArithmeticException.
        int redIndex = pageRandom % codes.size();
        if (redIndex == 0) redIndex = 1;

        for (int i = 0; i < codes.size(); i++) {
            boolean isRed = (i == redIndex);
            boolean isFinalItem = (i == codes.size() - 1);
            addShowItem(itemList, false, codes.get(i), true, !isFinalItem, isRed);
        }

        return itemList;
    }

    private void updateProtectDays() {
        // The header refresh runs first, so calling this from a loader also refreshes the top
        // area.
        refreshCleanState();

        // 更新保护天数
        int days = ConfigPreferences.getInstance().getProtectTimeDays();
        LogUtils2.logDebug("MindClearFragment", "days:" + days);

        // Example with 12 days: the prefix holds no digits, so indexOf finds the count itself.
        // Because 天 follows the digits directly, endUnit equals end, and the color, size and bold
        // spans all cover just "12".
        String text = "持续为您守护了 " + days + "天";
        SpannableString spannableString = new SpannableString(text);

        // 设置颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#29AE66"));
        int start = text.indexOf(String.valueOf(days));
        int end = start + String.valueOf(days).length();
        int endUnit = text.indexOf("天");
        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 设置字体大小
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.23f); // 放大1.23倍
        spannableString.setSpan(sizeSpan, start, endUnit, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 设置字体粗细
        StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD); // 加粗
        spannableString.setSpan(boldSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tv_protect_days.setText(spannableString);
    }

    private void setupNoticeView() {
        // Runs from onCreateView and onResume, so the click listener is set again on each call.
        // Each call that shows the icon also creates a new wobble animation and stores it in
        // noticeAnimation.
        notice_image_view.setVisibility(View.VISIBLE);

        notice_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("report_notice_icon_click");
                // 跳转到通知页面
                Intent intent = new Intent(v.getContext(), ProtectionActivity.class);
                v.getContext().startActivity(intent);
            }
        });

        if (BrandUtils.shouldHideNotice(getActivity())) {
            notice_image_view.setVisibility(View.GONE);
            notice_image_view.clearAnimation();
        } else {
            notice_image_view.setVisibility(View.VISIBLE);
            // 配置晃动参数
            noticeAnimation = AnimationUtils2.createWobbleAnimation(6);
            // A repeat count of 0 gives one pass of the wobble with no repetition.
            noticeAnimation.setRepeatCount(0);
            notice_image_view.setAnimation(noticeAnimation);
        }
        if (mineImageView != null) {
            // The cast requires the host activity to be a MindClearActivity. The icon is hidden
            // when tab type three is configured or the activity reports a mine tab.
            if (CleanConfigUtils.getInstance().hasTabTypeThree() || ((MindClearActivity) getActivity()).hasMineTab()) {
                mineImageView.setVisibility(View.GONE);
            } else {
                mineImageView.setVisibility(View.VISIBLE);
                mineImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), MineActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the footer, the guide overlay and its close button, the clean button
        // and the header tap area. to_clear and top_click_layout run the same steps.
        switch (v.getId()) {
            case R.id.bt_footer:
                // CODE_37 and CODE_39 builds open the rubbish-clean deep link. Other builds open a
                // fixed web address in a WebView and report the click once, adding the
                // protect-days text when it is present.
                if (66 == AppConfig.CODE_37 || 66 == AppConfig.CODE_39) {
                    OpenUtils.openUrl(v.getContext(), DeepLinkLauncher.deepLinkPrefix + "rubbish_clean&need_unlock=true&notice_type=home_list");
                } else {
                    OpenUtils.openWithParams(new OpenParams(InitApp.getAppContext())
                            .setUrl("https://engine.tuiaaag.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID&uk_a1=__IMEI__&uk_a2=__IMEI2__&uk_a3=__MUID__&uk_b1=__IDFA__&uk_b2=__IDFA2__&uk_c1=__OAID__")
                            .setWebView(true)
                            .setNeedToast(false));
                    if (!EventReporter.isReported("report_home_bottom_holder_button_click")) {
                        EventReporter.report("report_home_bottom_holder_button_click", new HashMap<String, String>() {{
                            put("url", "https://engine.tuiaaag.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID&uk_a1=__IMEI__&uk_a2=__IMEI2__&uk_a3=__MUID__&uk_b1=__IDFA__&uk_b2=__IDFA2__&uk_c1=__OAID__");
                            if (tv_protect_days != null && tv_protect_days.getText() != null
                                    && !TextUtils.isEmpty(tv_protect_days.getText().toString())) {
                                put("text", tv_protect_days.getText().toString());
                            }
                        }});
                    }
                }
                break;
            case R.id.iv_close:
                // This path reports the close-button exit every time. onOutsideClicked, by
                // contrast, reports a blank-area exit only when the config allows that kind of
                // close.
                EventReporter.report("report_tran_guide_page_back", new HashMap<String, String>() {
                    {
                        put("exitType", "点击右上角返回按钮");
                        put("productType", "66");
                    }
                });
                hideTranGuide();
                UserPathController.getInstance().markStep(31);
                break;
            case R.id.outside:
            case R.id.outside_top:
                onOutsideClicked();
                break;
            case R.id.to_clear: {
                // startCleanFlow reads the guide flag before hideTranGuide clears it below, so the
                // deep link and the report both see the guide state at tap time. The guide is
                // hidden only when cleanTopView exists, matching showTranGuide, which needs it.
                startCleanFlow(ShowWay.isTranGuideShowing);
                if (ShowWay.isTranGuideShowing) {
                    EventReporter.report("report_tran_guide_page_click", new HashMap<String, String>() {
                        {
                            put("productType", "66");
                        }
                    });
                    if (cleanTopView != null) {
                        hideTranGuide();
                    }
                } else {
                    EventReporter.report("report_home_one_key_clean_click", new HashMap<String, String>() {
                        {
                            // is_deep_clean records whether slot 113 is inside its reset window at
                            // tap time.
                            put("is_deep_clean", "" + isTypeCleanedRecently(113));
                        }
                    });
                }
            }
            break;
            case R.id.top_click_layout: {
                // Same steps as the to_clear case above.
                startCleanFlow(ShowWay.isTranGuideShowing);
                if (ShowWay.isTranGuideShowing) {
                    EventReporter.report("report_tran_guide_page_click", new HashMap<String, String>() {
                        {
                            put("productType", "66");
                        }
                    });
                    if (cleanTopView != null) {
                        hideTranGuide();
                    }
                } else {
                    EventReporter.report("report_home_one_key_clean_click", new HashMap<String, String>() {
                        {
                            put("is_deep_clean", "" + isTypeCleanedRecently(113));
                        }
                    });
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * TimeThrottle drops a tap when its default interval has not passed. When slot 113 was cleaned
     * recently, the presenter is built on first use and asked to refresh, and its setPartialResult
     * callback records the clean. In both cases the quick-clean deep link opens afterwards,
     * carrying lastCacheSize as its size.
     */
    private void startCleanFlow(boolean fromTranGuide) {
        if (TimeThrottle.isDefaultIntervalPassed() == false) {
            return;
        }
        if (isTypeCleanedRecently(113)) {
            if (cleanPresenter == null) {
                cleanPresenter = new CleanerServicePresenter(
                        getContext(), ScanResultHolder.getInstance(),
                        FileDataHelper.create(getContext()), CleanEventDaoImpl.getInstance(), new JunkScanner(),
                        AppInfoCache.getInstance());
                // Of the CacheStore callbacks, only setPartialResult does any work; the others are
                // left empty.
                cleanPresenter.bindStore(new ScanContract.CacheStore() {
                    @Override
                    public void setMemoryCleanState(String key, String value) {

                    }

                    @Override
                    public void setPhotoCacheState(String pkg) {

                    }

                    // Records a finished clean: setCleanUp(true), a stored scan size of 0 and the
                    // current time. refreshCleanState later reads the scan size back through
                    // getLastScanSize.
                    @Override
                    public void setPartialResult(String pkg, GarbageGroup group) {
                        //清理完成
                        ConfigPreferences.getInstance().setCleanUp(true);
                        ConfigPreferences.getInstance().setLastScanSize(0);
                        ConfigPreferences.getInstance().setLastCleanTimeInterval(System.currentTimeMillis());
                        List<Object> toClean = new ArrayList<>();
                        // Both branches give the same order here because toClean starts empty. For
                        // type 2, the beans are inserted at index 0 and the group is then placed
                        // in front of them, so the list holds the group followed by its beans. A
                        // group with no beans adds nothing and yields an empty path list.
                        if (group.getBeans().size() > 0) {
                            if (group.getType() == 2) {
                                toClean.addAll(0, group.getBeans());
                                toClean.add(0, group);
                            } else {
                                toClean.add(group);
                                toClean.addAll(group.getBeans());
                            }
                        }
                        //存放需要清理的文件目录
                        ArrayList<String> pathToClean = collectCleanPaths(toClean);
                        // collectCleanPaths reads only the GarbageGroup entries, so the beans
                        // added after the group do not change the result. The static lastCacheSize
                        // is passed along as the size.
                        cleanPresenter.showPathsWithSize(26, pathToClean, lastCacheSize);
                    }

                    @Override
                    public void setCleanState(String pkg, String pagePath) {

                    }

                    @Override
                    public void setRedundancyState(String pkg) {

                    }

                    @Override
                    public void finishScan() {

                    }

                    @Override
                    public void updateProgress(long timestamp) {

                    }

                    @Override
                    public void setScanState(String pkg, long item, List<Object> detail) {

                    }

                    @Override
                    public void setApkState(String pkg) {

                    }

                    @Override
                    public void setShortVideoState(String pkg) {

                    }

                    @Override
                    public void setCleanProgressState(String pkg, long timestamp, List<Object> rubbishItems) {

                    }

                    @Override
                    public void setJunkCleanState(String pkg, long timestamp, List<Object> entries) {

                    }

                    @Override
                    public void setPhotoState(String pkg) {

                    }

                    @Override
                    public void setLargeFileState(String pkg) {

                    }
                });
            }
            // Called on every tap where slot 113 is recent, reusing the presenter built above.
            cleanPresenter.onRefreshDone();
        }
        //跳转去清理
        try {
            // Example: with lastCacheSize 167286400 the link carries size=167286400, then gets
            // notice_type 半透引导 when started from the guide, or home_list otherwise. Exceptions
            // from opening the link are caught and dropped.
            String config = DeepLinkLauncher.deepLinkPrefix + "quick_clean&need_unlock=true&size=" + lastCacheSize + "&is_real=true";
            String deepLink = fromTranGuide ? config + "&notice_type=半透引导" : config + "&notice_type=home_list";
            OpenUtils.openUrl(getContext(), deepLink);
        } catch (Exception e) {
        }
    }

    /**
     * Sets up the header for one of three states. CODE_53/CODE_41 builds swap in
     * MindClearTopType13 and stop. When slot 113 is inside its reset window, the header shows the
     * cleaned look. Otherwise a display size is computed from the scanned size and the config, and
     * the header either shows it directly or counts up to it over five seconds.
     */
    private void refreshCleanState() {
        if (66 == AppConfig.CODE_53 || 66 == AppConfig.CODE_41) {
            // The child-count check makes the swap happen once, hiding the cleaned-status parent
            // and cancelling both Lottie views; later calls return without changes.
            if (topTypeContainer.getChildCount() == 0) {
                topTypeContainer.addView(new MindClearTopType13(getContext()));
                ConstraintLayout layout = (ConstraintLayout) iv_status_cleaned.getParent();
                layout.setVisibility(View.GONE);
                if (mLottieAnimationView != null) {
                    mLottieAnimationView.cancelAnimation();
                }
                if (mLottieAnimationView2 != null) {
                    mLottieAnimationView2.cancelAnimation();
                }
            }
            return;
        }

        // 检查清理状态
        if (isTypeCleanedRecently(113)) {
            // 清理后状态
            if (66 != AppConfig.CODE_38 && 66 != AppConfig.CODE_39 && 66 != AppConfig.CODE_40) {
                // Builds other than CODE_38/39/40 keep the score views and only change the status
                // text, the optional green top and the animations.
                if (status_t != null) {
                    status_t.setText(R.string.status_cleaned);
                }
                if (66 == AppConfig.CODE_GREEN_TOP) {
                    // Up to API level M the status bar gets the fixed value shown; newer levels
                    // get the cleaned color.
                    BarUtils.setStatusBarColor(getActivity(), Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? 0x19000000
                            : getResources().getColor(R.color.color_home_statusBar_cleaned));
                    if (iv_top_bg != null) {
                        iv_top_bg.setBackgroundResource(R.drawable.bg_27c352_4bdf74_a7ffaa_shape);
                    }
                }
                // playIdleAnimation picks the cleaned asset here, since slot 113 is inside its
                // window.
                playIdleAnimation();
                if (cleanTopView != null) {
                    cleanTopView.startAnim2();
                }
                return;
            }
            // CODE_38/39/40 cleaned state: the button switches to the finished text and stops its
            // wave, and the score, status, hand and animations are hidden.
            TextView btnText = to_clear.getTextView();
            if (btnText != null) {
                btnText.setText(R.string.clean_finish);
            }
            to_clear.setBackgroundResource(R.drawable.main_clean_bg_after);
            to_clear.stopWave();
            if (iv_status_cleaned != null) {
                iv_status_cleaned.setVisibility(View.VISIBLE);
            }
            if (tv_deep_clear_tips != null) {
                tv_deep_clear_tips.setVisibility(View.VISIBLE);
            }
            if (mLottieAnimationView != null) {
                mLottieAnimationView.setVisibility(View.INVISIBLE);
            }
            if (mLottieAnimationView2 != null) {
                mLottieAnimationView2.setVisibility(View.GONE);
            }
            if (cleanTopView != null) {
                cleanTopView.setAnimView1Visibility(View.INVISIBLE);
                cleanTopView.setAnimView2Visibility(View.GONE);
            }
            if (score_t != null) {
                score_t.setVisibility(View.GONE);
            }
            if (score_unit_t != null) {
                score_unit_t.setVisibility(View.GONE);
            }
            if (status_t != null) {
                status_t.setVisibility(View.GONE);
            }
            if (iv_top_bg != null) {
                iv_top_bg.setVisibility(View.GONE);
            }
            if (pagHand != null) {
                pagHand.setVisibility(View.GONE);
            }
            // iv_top_bg was set to GONE just above. These builds show it again and paint it with
            // the cleaned color through applyStatusBarColor.
            if (66 == AppConfig.CODE_38 || 66 == AppConfig.CODE_39 || 66 == AppConfig.CODE_40) {
                if (iv_top_bg != null) {
                    iv_top_bg.setVisibility(View.VISIBLE);
                }

                int statusBarColor = getResources().getColor(R.color.color_home_statusBar_cleaned);
                applyStatusBarColor(statusBarColor);
            }
            return;
        }

        // 未清理状态
        TextView btnText = to_clear.getTextView();
        // Not-cleaned state: restores the score views, background and hand that the cleaned branch
        // hid.
        if (btnText != null) {
            btnText.setText(R.string.to_clean);
        }
        to_clear.setBackgroundResource(R.drawable.main_clean_bg_before);
        if (score_t != null) {
            score_t.setVisibility(View.VISIBLE);
        }
        if (score_unit_t != null) {
            score_unit_t.setVisibility(View.VISIBLE);
        }
        if (status_t != null) {
            status_t.setVisibility(View.VISIBLE);
        }
        if (iv_top_bg != null) {
            iv_top_bg.setVisibility(View.VISIBLE);
        }
        if (iv_status_cleaned != null) {
            iv_status_cleaned.setVisibility(View.GONE);
        }
        if (tv_deep_clear_tips != null) {
            tv_deep_clear_tips.setVisibility(View.GONE);
        }
        if (pagHand != null) {
            pagHand.setVisibility(View.VISIBLE);
        }

        // 未清理状态根据缓存大小设置状态栏颜色
        if (66 == AppConfig.CODE_38 || 66 == AppConfig.CODE_39 || 66 == AppConfig.CODE_40) {
            // For CODE_38/39/40 the cleaned color is used when the scanned size differs from
            // lastCacheSize and at least ten minutes have passed since lastCleanTime; otherwise
            // the normal color is used.
            long cacheFileSize = ConfigPreferences.getInstance().getLastScanSize();
            boolean isChange = lastCacheSize != cacheFileSize;
            boolean isReset = Math.abs(System.currentTimeMillis() - lastCleanTime) >= 10 * 60 * 1000;
            if (isChange && isReset) {
                int statusBarColor = getResources().getColor(R.color.color_home_statusBar_cleaned);
                applyStatusBarColor(statusBarColor);
            } else {
                int statusBarColor = getResources().getColor(R.color.color_home_statusBar);
                applyStatusBarColor(statusBarColor);
            }
        }

        // The display size starts from the stored scan size, in bytes.
        long cacheFileSize = ConfigPreferences.getInstance().getLastScanSize();
        LogUtils2.logDebug("MindClearFragment", "cacheFileSize = " + cacheFileSize);
        CleanCommonConfig cleanCommonConfig = CleanConfigUtils.getInstance().getCleanCommonConfig();
        LogUtils2.logDebug("MindClearFragment", "cleanCommonConfig = " + cleanCommonConfig);
        long currentTimeMillis = System.currentTimeMillis();
        if (cleanCommonConfig != null) {
            int baseData = cleanCommonConfig.getBaseData();
            int minRandomBaseData = cleanCommonConfig.getMinRandomBaseData();
            // The config path needs baseData above both 0 and minRandomBaseData. It then adds a
            // random base, in megabytes, to a scaled scan size.
            if (baseData > 0 && baseData > minRandomBaseData) {
                int random = 0;
                long lastRandomBaseDataTime = SPUtils.getInstance("clear_list").getLong("lastRandomBaseDataTime", 0);
                // A base drawn within the reset duration is reused from "cleanBaseData". A stored
                // value of 0 or less, or an expired window, leads to a new draw below.
                if (Math.abs(currentTimeMillis - lastRandomBaseDataTime) < CleanConfigUtils.getInstance().getFunctionResetDuration()) {
                    random = SPUtils.getInstance("clear_list").getInt("cleanBaseData", 0);
                    LogUtils2.logDebug("MindClearFragment", "in ConfigResetTime random = " + random);
                }
                if (random <= 0) {
                    // Math.random() * 1000 lies in [0, 1000); taking it mod (baseData - min + 1)
                    // and casting to int gives 0 to baseData - min, and adding min gives min to
                    // baseData. Example: baseData 300 and min 100 give mod 201, so the base is 100
                    // to 300. When baseData - min exceeds 999, the draw cannot go above min + 999.
                    random = (int) ((Math.random() * 1000) % ((baseData - minRandomBaseData) + 1)) + minRandomBaseData;
                    SPUtils.getInstance("clear_list").put("cleanBaseData", random);
                    SPUtils.getInstance("clear_list").put("lastRandomBaseDataTime", currentTimeMillis);
                    LogUtils2.logDebug("MindClearFragment", "not in ConfigResetTime random = " + random);
                }
                // Example: base 150, scan 50,000,000 bytes, enlargeRatio 20. 150 × 1,048,576 is
                // 157,286,400, and 50,000,000 / 100 × 20 is 10,000,000, for a total of 167,286,400
                // bytes. The division by 100 is integer division and happens before the multiply.
                cacheFileSize = random * 1024L * 1024L + (cacheFileSize / 100) * cleanCommonConfig.getEnlargeRatio();
            }
        }

        // A size of 100 MiB (104,857,600 bytes) or less is replaced by a random whole number of
        // MiB: Math.random() * 10000 mod 100 lies in [0, 100), and adding 90 and casting gives 90
        // to 189. This draw is not stored, so a later refresh can produce a different value.
        if (cacheFileSize <= 100 * 1024 * 1024) {
            int random = (int) ((Math.random() * 10000) % 100 + 90);
            cacheFileSize = random * 1024L * 1024L;
        }
        LogUtils2.logDebug("MindClearFragment", "cacheFileSize = " + cacheFileSize + ", cleanCommonConfig is null = " + (cleanCommonConfig == null));
        // Skips the count-up when the new size equals lastCacheSize, or when less than ten minutes
        // have passed since lastCleanTime, and writes the computed size straight into the header.
        // lastCacheSize is not updated on this path.
        if (lastCacheSize == cacheFileSize || Math.abs(currentTimeMillis - lastCleanTime) < 10 * 60 * 1000) {
            LogUtils2.logDebug("MindClearFragment", "cache file size not change");
            String numFormat = DbFileUtils.formatSizeNumber(cacheFileSize) + " ";
            String unit = DbFileUtils.getSizeUnit(cacheFileSize);
            score_t.setText(numFormat);
            score_unit_t.setText(unit);
            if (status_t != null) {
                // The status text depends on the flags: a fixed string for CODE_38/39, another for
                // CODE_34, and otherwise the size followed by the status string with the size
                // highlighted.
                if (66 == AppConfig.CODE_38 || 66 == AppConfig.CODE_39) {
                    status_t.setText(R.string.find_trash_file_to_clean);
                } else if (66 == AppConfig.CODE_34) {
                    status_t.setText(R.string.find_many_trash_file);
                } else {
                    // Spaces are stripped from the number and unit so the highlighted keyword
                    // matches its copy at the start of the joined text.
                    String all = (numFormat + unit).replace(" ", "");
                    String filesStatus = getString(R.string.find_trash_file_to_clean);
                    status_t.setText(KeywordHighlighter.highlightMatches(all + filesStatus, all, getResources().getColor(R.color.color_home_size_unit)));
                }
            }

            if (mLottieAnimationView2 != null) {
                // A hidden idle view is started through playIdleAnimation; a visible one that
                // onPause paused is resumed with playAnimation.
                if (mLottieAnimationView2.getVisibility() != View.VISIBLE) {
                    playIdleAnimation();
                } else if (!mLottieAnimationView2.isAnimating()) {
                    mLottieAnimationView2.playAnimation();
                }
            }
            if (cleanTopView != null) {
                cleanTopView.resumeAnim2();
            }
            return;
        }
        // From here the size counts as new. It is stored before the animation, so a refresh during
        // the count-up that computes the same size takes the short path above.
        lastCacheSize = cacheFileSize;

        if (lastCacheSize > 0) {
            // CleanStatusHolder gets the final size with a fixed status text now. reportCleanState
            // overwrites it with the on-screen texts when the count-up ends.
            CleanStatusHolder.update(DbFileUtils.formatSizeNumber(cacheFileSize) + " ", DbFileUtils.getSizeUnit(cacheFileSize), "垃圾文件较多");
        }

        // The intro plays once. Removing earlier listeners first keeps repeated refreshes from
        // stacking several end callbacks, each of which would call playIdleAnimation.
        if (mLottieAnimationView != null) {
            mLottieAnimationView.setVisibility(View.VISIBLE);
            mLottieAnimationView.setAnimation("mind_clean_top_animation1.json");
            mLottieAnimationView.setImageAssetsFolder("mind_clean_top_animation1_images");
            mLottieAnimationView.setRepeatCount(0);
            mLottieAnimationView.removeAllAnimatorListeners();
            mLottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    playIdleAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mLottieAnimationView.playAnimation();
        }
        if (cleanTopView != null) {
            cleanTopView.startAnim1();
        }

        // Counts in whole MiB. Example: 167,286,400 bytes / 1,048,576 is about 159.5, truncated to
        // 159, so the animator runs from 0 to 159 over 5000 ms and slows toward the end.
        int totalMB = (int) (cacheFileSize / (1024 * 1024));
        // The exact byte size, kept for the end handler, which shows it instead of the truncated
        // MiB value.
        final long finalCacheSize = cacheFileSize;
        // 获取清理后的状态栏颜色和清理前的状态栏颜色
        int cleanedStatusBarColor = getResources().getColor(R.color.color_home_statusBar_cleaned);
        int normalStatusBarColor = getResources().getColor(R.color.color_home_statusBar);
        int durationMs = 5000;
        //ValueAnimator 数字递增动画（整数版本）从0到目标垃圾大小
        ValueAnimator countAnimator = ValueAnimator.ofInt(0, totalMB);
        countAnimator.setDuration(durationMs); // 5秒
        countAnimator.setInterpolator(new DecelerateInterpolator());
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fragment can be detached during the five seconds. Updates stop then,
                // although the animator itself keeps running.
                if (!isAdded())
                    return;
                int mb = (int) animation.getAnimatedValue();
                // Frame values are whole-MiB multiples converted back to bytes, so the displayed
                // number steps in MiB until the end handler shows the exact size.
                long value = (mb * 1024L * 1024L);
                String numFormat = DbFileUtils.formatSizeNumber(value) + " ";
                String unit = DbFileUtils.getSizeUnit(value);
                // CODE_34/38/39 update the score and unit views on each frame. Other builds update
                // the highlighted status text instead, and their score views keep their earlier
                // text until the end.
                if (66 == AppConfig.CODE_34
                        || 66 == AppConfig.CODE_38
                        || 66 == AppConfig.CODE_39) {
                    score_t.setText(numFormat);
                    score_unit_t.setText(unit);
                } else {
                    String all = (numFormat + unit).replace(" ", "");
                    String filesStatus = getString(R.string.find_trash_file_to_clean);
                    status_t.setText(KeywordHighlighter.highlightMatches(all + filesStatus, all, getResources().getColor(R.color.color_home_size_unit)));
                }
                // 自动画开始以来经过的时间（毫秒）
                long elapsedTime = animation.getCurrentPlayTime();
                if (66 == AppConfig.CODE_38
                        || 66 == AppConfig.CODE_39
                        || 66 == AppConfig.CODE_40) {
                    // 超过该时长后开始渐变顶部颜色
                    int animDuration = 2000;
                    // After animDuration, the color fades from the cleaned color toward the normal
                    // one. Example for CODE_38: at 3500 ms the progress is (3500 - 2000) / 3000 =
                    // 0.5. CODE_39 starts at 4000 ms, so 4500 ms gives 0.5. Progress reaches 1 at
                    // 5000 ms.
                    if (66 == AppConfig.CODE_39) {
                        animDuration = 4000;
                    }
                    if (elapsedTime > animDuration && iv_top_bg != null) {
                        float colorProgress = (elapsedTime - animDuration) / (durationMs * 1.0f - animDuration);
                        int currentColor = (int) ArgbEvaluator.getInstance().evaluate(
                            colorProgress,
                            cleanedStatusBarColor,
                            normalStatusBarColor
                        );
                        applyStatusBarColor(currentColor);
                    }
                }
            }
        });
        countAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Same detachment guard as in the update listener.
                if (!isAdded())
                    return;

                if (status_t != null) {
                    // The status is first set to find_many_trash_file. CODE_38/39 and the default
                    // builds then overwrite it, while CODE_34 keeps it.
                    status_t.setText(R.string.find_many_trash_file);
                }

                String numFormat = DbFileUtils.formatSizeNumber(finalCacheSize) + " ";
                String unit = DbFileUtils.getSizeUnit(finalCacheSize);
                score_t.setText(numFormat);
                score_unit_t.setText(unit);
                if (66 == AppConfig.CODE_38 || 66 == AppConfig.CODE_39) {
                    status_t.setText(R.string.find_trash_file_to_clean);
                } else if (66 == AppConfig.CODE_34) {
                    // 保留上面设置的文案
                } else {
                    String all1 = (numFormat + unit).replace(" ", "");
                    String filesStatus1 = getString(R.string.find_trash_file_to_clean);
                    status_t.setText(KeywordHighlighter.highlightMatches(all1 + filesStatus1, all1, getResources().getColor(R.color.color_home_size_unit)));
                }

                to_clear.setBackgroundResource(R.drawable.main_clean_bg_before);
                to_clear.startWaveDefault(2, -1);
                // lastCleanTime takes the time captured when this refresh began, not the end time,
                // so the ten-minute window counts from the start of the count-up.
                lastCleanTime = currentTimeMillis;
                reportCleanState();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // The scanning text shows until the first frame replaces it in builds outside
        // CODE_34/38/39; in those builds it stays until the end handler.
        if (status_t != null) {
            status_t.setText(R.string.trash_scanning);
        }
        countAnimator.start();

    }

    /**
     * Copies the header's on-screen texts into CleanStatusHolder. Nothing is written if any of the
     * three views is missing.
     */
    private void reportCleanState() {
        if (score_t != null && score_unit_t != null && status_t != null) {
            CleanStatusHolder.update(score_t.getText().toString(), score_unit_t.getText().toString(), status_t.getText().toString());
        }
    }

    /**
     * Starts the looping idle animation, using the cleaned asset while slot 113 is inside its
     * window. Its start callback stops and hides the intro view, so the intro ends once the loop
     * begins. Earlier listeners are removed first so callbacks do not pile up over repeated
     * refreshes.
     */
    private void playIdleAnimation() {
        if (mLottieAnimationView2 != null) {
            mLottieAnimationView2.setVisibility(View.VISIBLE);
            if (isTypeCleanedRecently(113)) {
                mLottieAnimationView2.setAnimation("mind_clean_top_animation3.json");
                mLottieAnimationView2.setImageAssetsFolder("mind_clean_top_animation3_images");
            } else {
                mLottieAnimationView2.setAnimation("mind_clean_top_animation2.json");
                mLottieAnimationView2.setImageAssetsFolder("mind_clean_top_animation2_images");
            }
            mLottieAnimationView2.setRepeatCount(LottieDrawable.INFINITE);
            mLottieAnimationView2.removeAllAnimatorListeners();
            mLottieAnimationView2.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (mLottieAnimationView != null) {
                        mLottieAnimationView.cancelAnimation();
                        mLottieAnimationView.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mLottieAnimationView2.playAnimation();
        }
    }

    /**
     * Builds one row for a module code and appends it. showArrow and showButton come from the
     * calling group, showLine goes to setShowLine, and isRedPrecious asks for the muted style.
     * Many codes share one pattern. A recent clean gives a grey subtitle, the done icon, no shake,
     * and a green hollow done button only when there is no arrow. Otherwise the row gets a red
     * button, hollow when muted, and the lead look only without arrow or muting. Returns the
     * recent flag for codes that set isExecuted, and false for the rest, including unknown codes,
     * which add nothing.
     */
    private boolean addShowItem(
            ArrayList<ShowItem> showItems,
            boolean isRedPrecious,
            int code,
            boolean showArrow,
            boolean showLine,
            boolean showButton) {
        boolean isExecuted = false;

        switch (code) {
            case 104:
                // Code 104 adds a row only in CODE_38 builds, and ignores the arrow, line and
                // button flags.
                if (66 == AppConfig.CODE_38) {
                    ShowItem item = new ShowItem(code, 1);
                    item.setTitle_id(R.string.item_deep_clean_title);
                    item.setSubtitle_id(R.string.item_deep_clean_subtitle);
                    item.setBtn_text_id(R.string.item_deep_clean_btn);
                    item.setIcon_id(R.drawable.item_deep_clean_icon);
                    showItems.add(item);
                }
                break;

            // The subtitle shows the scanned size as pending when that size differs from
            // lastCacheSize and ten minutes have passed since this slot's own clean time;
            // otherwise it shows the clean-phone text. Example: with a different scan size and a
            // last clean an hour ago, the pending text with an orange button color is used.
            case 113: {
                ShowItem item = new ShowItem(code, 1);
                item.setTitle_id(R.string.clean);
                item.setIcon_id(R.mipmap.item_clean_icon);
                item.setShowLine(showLine);
                long last = getLastCleanTime(code);
                boolean isRecent = isRecentlyCleaned(last);
                long cacheFileSize = ConfigPreferences.getInstance().getLastScanSize();
                String numFormat = DbFileUtils.formatSizeNumber(cacheFileSize);
                String unit = " " + DbFileUtils.getSizeUnit(cacheFileSize);
                // Spaces are removed so the number and unit read as one token.
                String cacheStatus = (numFormat + unit).replace(" ", "");
                boolean isReset = Math.abs(System.currentTimeMillis() - last) >= 10 * 60 * 1000;
                if (lastCacheSize != cacheFileSize && isReset) {
                    item.setSubtitle(cacheStatus + "待清理");
                    item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange));
                } else {
                    item.setSubtitle("手机非常干净");
                }

                if (!isRecent && showButton) {
                    item.setBtn_text_id(R.string.item_mz_fragment_clean_btn);
                    item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange));
                }
                item.setShowArrow(showArrow);
                showItems.add(item);
            }
            break;

            // First run (time 0) shows a random 20 to 35 percent, which stays the same while this
            // fragment instance lives.
            case 100: {
                ShowItem item = new ShowItem(code, 1);
                long last = getLastCleanTime(code);
                boolean isRecent = isRecentlyCleaned(last);

                if (last == 0) {
                    item.setSubtitle(getString(R.string.item_accelertate_subtitle_first) + randomCachedInRange(code, 20, 35) + "%");
                } else {
                    if (isRecent) {
                        item.setSubtitle_id(R.string.item_accelertate_subtitle_done);
                    } else {
                        item.setSubtitle_id(R.string.item_accelertate_subtitle);
                    }
                }

                item.setTitle_id(R.string.item_accelertate_title);

                item.setShowLine(showLine);
                item.setShowArrow(showArrow);

                int unselectedResId = R.drawable.ic_gride_accelerate_unselected;
                if (isRecent) {
                    // Both sub-branches set the green hollow background. The done text and green
                    // color are added only for rows without an arrow that show a button.
                    if (showArrow || !showButton) {
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green);
                    } else {
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green);
                        item.setBtn_text_id(R.string.item_accelertate_btn_done);
                        item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_green));
                    }
                    // 清理后状态：使用未选中图标，灰色文字，不跳动
                    item.setIcon_id(R.drawable.ic_gride_accelerate_unselected);
                    item.setSubtitleColorId(getResources().getColor(R.color.secondColorGray8));
                    item.setShake(false);
                } else {
                    if (showButton) {
                        item.setBtn_text_id(R.string.item_accelertate_btn);
                        if (isRedPrecious) {
                            item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_red);
                        } else {
                            item.setBtn_bg_id(R.drawable.main_list_btn_bg_red);
                        }
                    }
                    // Muted rows use the unselected icon. showArrow alone does not switch the icon
                    // for this code, while the subtitle color and shake do consider it.
                    item.setIcon_id(isRedPrecious ? unselectedResId : R.drawable.ic_gride_accelerate_selected);
                    item.setSubtitleColorId(getResources().getColor(showArrow || isRedPrecious ? R.color.secondColorGray8 : R.color.item_btn_color_orange));
                    item.setShake(!showArrow && !isRedPrecious);

                    if (showButton) {
                        if (showArrow || isRedPrecious) {
                            item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange));
                        } else {
                            item.setBtn_text_color(getResources().getColor(R.color.color_white));
                        }
                    }
                }
                applyVipTag(item, 97, showArrow, showButton, code);
                showItems.add(item);
                // This return value feeds the lead-style choice in buildItemList.
                isExecuted = isRecent;
            }
            break;

            // Code 101 has a fixed unselected icon and no button or recent-state styling, and it
            // returns false, so in group 1 it counts as a not-recent row.
            case 101: {
                ShowItem item = new ShowItem(code, 1);
                long last = getLastCleanTime(code);
                boolean isRecent = isRecentlyCleaned(last);
                if (last == 0) {
                    item.setSubtitle_id(R.string.item_cooldown_subtitle_first);
                } else {
                    if (isRecent) {
                        item.setSubtitle_id(R.string.item_cooldown_subtitle_done);
                    } else {
                        item.setSubtitle_id(R.string.item_cooldown_subtitle);
                    }
                }

                item.setTitle_id(R.string.item_cooldown_title);

                item.setIcon_id(R.drawable.ic_gride_cooldown_unselected);
                item.setShowLine(showLine);
                item.setShowArrow(showArrow);
                applyVipTag(item, 105, showArrow, showButton, code);
                showItems.add(item);
            }
            break;

            // Code 120 offers an orange-text button while not recent, but has no icon or shake
            // styling by state, and it returns false.
            case 120: {
                ShowItem item = new ShowItem(code, 1);
                item.setTitle_id(R.string.item_safe_wifi_title);
                item.setIcon_id(R.drawable.item_wifi_icon);
                item.setShowLine(showLine);
                long last = getLastCleanTime(code);
                boolean isRecent = isRecentlyCleaned(last);
                if (last == 0) {
                    item.setSubtitle(getString(R.string.item_safe_wifi_subtitle_first));
                } else {
                    if (isRecent) {
                        item.setSubtitle_id(R.string.item_safe_wifi_subtitle_done);
                    } else {
                        item.setSubtitle_id(R.string.item_safe_wifi_subtitle);
                    }
                }

                if (!isRecent && showButton) {
                    item.setBtn_text_id(R.string.item_safe_wifi_btn);
                    item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange));
                }

                item.setShowArrow(showArrow);
                applyVipTag(item, 112, showArrow, showButton, code);
                showItems.add(item);
            }
            break;

            case 122: {
                ShowItem item = new ShowItem(code, 1);
                long last = getLastCleanTime(code);
                boolean isRecent = isRecentlyCleaned(last);
                if (last == 0) {
                    item.setSubtitle_id(R.string.item_ad_clean_subtitle_first);
                } else {
                    if (isRecent) {
                        item.setSubtitle_id(R.string.item_ad_clean_subtitle_done);
                    } else {
                        item.setSubtitle_id(R.string.item_ad_clean_subtitle);
                    }
                }

                int grayResId = R.color.secondColorGray8;
                int orangeResId = R.color.item_btn_color_orange;

                item.setTitle_id(R.string.item_ad_clean_title);
                item.setShowLine(showLine);
                item.setShowArrow(showArrow);
                int unselectedResId = R.drawable.ic_ad_clean_unselected;
                if (isRecent) {
                    if (!showArrow && showButton) {
                        item.setBtn_text_id(R.string.item_ad_clean_btn_done);
                        item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_green));
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green);
                    }
                    item.setIcon_id(R.drawable.ic_ad_clean_unselected);
                    item.setSubtitleColorId(getResources().getColor(grayResId));
                    item.setShake(false);
                } else {
                    if (showButton) {
                        item.setBtn_text_id(R.string.item_ad_clean_btn);
                        if (isRedPrecious) {
                            item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_red);
                        } else {
                            item.setBtn_bg_id(R.drawable.main_list_btn_bg_red);
                        }
                    }
                    // For this code, the icon is unselected whenever showArrow or isRedPrecious is
                    // set.
                    item.setIcon_id(showArrow || isRedPrecious ? unselectedResId : R.drawable.ic_ad_clean_selected);
                    item.setSubtitleColorId(getResources().getColor(showArrow || isRedPrecious ? grayResId : orangeResId));
                    item.setShake(!showArrow && !isRedPrecious);

                    if (showButton) {
                        if (showArrow || isRedPrecious) {
                            item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange));
                        } else {
                            item.setBtn_text_color(getResources().getColor(R.color.color_white));
                        }
                    }
                }
                applyVipTag(item, 115, showArrow, showButton, code);
                showItems.add(item);
                isExecuted = isRecent;
            }
            break;

            case 117: {
                ShowItem item = new ShowItem(code, 1);
                long last = getLastCleanTime(code);
                boolean isRecent = isRecentlyCleaned(last);
                if (last == 0) {
                    item.setSubtitle_id(R.string.item_power_check_subtitle_first);
                } else {
                    if (isRecent) {
                        item.setSubtitle_id(R.string.item_power_check_subtitle_done);
                    } else {
                        // The not-recent subtitle carries a random 2 to 8 from
                        // randomCachedInRange.
                        item.setSubtitle(getString(R.string.item_power_check_subtitle, randomCachedInRange(code, 2, 8)));
                    }
                }
                item.setTitle_id(R.string.item_power_check_title);

                item.setShowLine(showLine);
                item.setShowArrow(showArrow);
                if (isRecent) {
                    if (!showArrow && showButton) {
                        item.setBtn_text_id(R.string.item_power_check_btn_done);
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green);
                        item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_green));
                    }

                    item.setIcon_id(R.drawable.item_power_check_icon);
                    item.setSubtitleColorId(getResources().getColor(R.color.secondColorGray8));
                    item.setShake(false);
                } else {
                    if (showButton) {
                        item.setBtn_text_id(R.string.item_power_check_btn);
                        if (isRedPrecious) {
                            item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_red);
                        } else {
                            item.setBtn_bg_id(R.drawable.main_list_btn_bg_red);
                        }
                    }
                    item.setIcon_id(showArrow || isRedPrecious ? R.drawable.item_power_check_icon : R.drawable.item_power_check_icon_selected);
                    item.setSubtitleColorId(getResources().getColor(showArrow || isRedPrecious ? R.color.secondColorGray8 : R.color.item_btn_color_orange));
                    item.setShake(!showArrow && !isRedPrecious);

                    if (showButton) {
                        if (showArrow || isRedPrecious) {
                            item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange));
                        } else {
                            item.setBtn_text_color(getResources().getColor(R.color.color_white));
                        }
                    }
                }
                applyVipTag(item, 102, showArrow, showButton, code);
                showItems.add(item);
                isExecuted = isRecent;
            }
            break;

            case 116: {
                ShowItem item = new ShowItem(code, 1);
                long last = getLastCleanTime(code);
                boolean isRecent = isRecentlyCleaned(last);
                if (last == 0) {
                    item.setSubtitle(getString(R.string.item_apk_check_subtitle_first));
                } else {
                    if (isRecent) {
                        item.setSubtitle_id(R.string.item_apk_check_subtitle_done);
                    } else {
                        item.setSubtitle(getString(R.string.item_apk_check_subtitle));
                    }
                }
                item.setTitle_id(R.string.item_apk_check_title);

                item.setShowLine(showLine);
                item.setShowArrow(showArrow);
                if (isRecent) {
                    if (!showArrow && showButton) {
                        item.setBtn_text_id(R.string.item_apk_check_btn_done);
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green);
                        item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_green));
                    }

                    item.setIcon_id(R.drawable.item_apk_check_icon_done);
                    item.setSubtitleColorId(getResources().getColor(R.color.secondColorGray8));
                    item.setShake(false);
                } else {
                    if (showButton) {
                        item.setBtn_text_id(R.string.item_apk_check_btn);
                        if (isRedPrecious) {
                            item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_red);
                        } else {
                            item.setBtn_bg_id(R.drawable.main_list_btn_bg_red);
                        }
                    }
                    // Muted rows and recent rows use the done icon; lead rows use the plain check
                    // icon.
                    item.setIcon_id(showArrow || isRedPrecious ? R.drawable.item_apk_check_icon_done : R.drawable.item_apk_check_icon);
                    item.setSubtitleColorId(getResources().getColor(showArrow || isRedPrecious ? R.color.secondColorGray8 : R.color.item_btn_color_orange));
                    item.setShake(!showArrow && !isRedPrecious);

                    if (showButton) {
                        if (showArrow || isRedPrecious) {
                            item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange));
                        } else {
                            item.setBtn_text_color(getResources().getColor(R.color.color_white));
                        }
                    }
                }
                applyVipTag(item, 100, showArrow, showButton, code);
                showItems.add(item);
                isExecuted = isRecent;
            }
            break;

            case 109: {
                ShowItem item = new ShowItem(code, 1);
                long last = getLastCleanTime(code);
                boolean isRecent = isRecentlyCleaned(last);
                if (last == 0) {
                    item.setSubtitle_id(R.string.item_apk_subtitle_first);
                } else {
                    if (isRecent) {
                        item.setSubtitle_id(R.string.item_apk_subtitle_done);
                    } else {
                        item.setSubtitle_id(R.string.item_apk_subtitle);
                    }
                }

                item.setTitle_id(R.string.item_apk_title);

                item.setShowLine(showLine);
                item.setShowArrow(showArrow);
                if (isRecent) {
                    if (!showArrow && showButton) {
                        item.setBtn_text_id(R.string.item_apk_btn_done);
                        item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_green));
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green);
                    }

                    item.setIcon_id(R.drawable.clean_apk_icon_done);
                    item.setSubtitleColorId(getResources().getColor(R.color.secondColorGray8));
                    item.setShake(false);
                } else {
                    if (showButton) {
                        item.setBtn_text_id(R.string.item_apk_btn);
                        if (isRedPrecious) {
                            item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_red);
                        } else {
                            item.setBtn_bg_id(R.drawable.main_list_btn_bg_red);
                        }
                    }
                    item.setIcon_id(showArrow || isRedPrecious ? R.drawable.clean_apk_icon_done : R.drawable.clean_apk_icon_normal);
                    item.setSubtitleColorId(getResources().getColor(showArrow || isRedPrecious ? R.color.secondColorGray8 : R.color.item_btn_color_orange));
                    item.setShake(!showArrow && !isRedPrecious);

                    if (showButton) {
                        if (showArrow || isRedPrecious) {
                            item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange));
                        } else {
                            item.setBtn_text_color(getResources().getColor(R.color.color_white));
                        }
                    }
                }
                applyVipTag(item, 109, showArrow, showButton, code);
                showItems.add(item);
                isExecuted = isRecent;
            }
            break;

            // First run uses the fragment total from CleanDataCache, or a random 1000 to 3000 when
            // that total is 0; a recent clean shows a random 5 to 20 percent. The code returns
            // false, so even a recent 119 row sets hasClean in buildItemList.
            case 119: {
                ShowItem item = new ShowItem(code, 1);
                long last = getLastCleanTime(code);
                boolean isRecent = isRecentlyCleaned(last);
                if (last == 0) {
                    int total = CleanDataCache.getFragmentDetail(InitApp.getAppContext()).getFragmentTotal();
                    item.setSubtitle(getString(R.string.item_mz_fragment_clean_subtitle_first, total == 0 ? randomCachedInRange(code, 1000, 3000) : total));
                } else {
                    if (isRecent) {
                        item.setSubtitle(getString(R.string.item_mz_fragment_clean_subtitle_done, randomCachedInRange(code, 5, 20) + "%"));
                    } else {
                        item.setSubtitle_id(R.string.item_mz_fragment_clean_subtitle);
                    }
                }
                item.setTitle_id(R.string.item_mz_fragment_clean_title, "");

                item.setShowLine(showLine);
                item.setShowArrow(showArrow);
                if (isRecent) {
                    if (!showArrow && showButton) {
                        item.setBtn_text_id(R.string.item_mz_fragment_clean_btn_done);
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green);
                        item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_green));
                    }

                    item.setIcon_id(R.drawable.ic_gride_mz_fragment_clean);
                    item.setSubtitleColorId(getResources().getColor(R.color.secondColorGray8));
                    item.setShake(false);
                } else {
                    if (showButton) {
                        item.setBtn_text_id(R.string.item_mz_fragment_clean_btn);
                        if (isRedPrecious) {
                            item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_red);
                        } else {
                            item.setBtn_bg_id(R.drawable.main_list_btn_bg_red);
                        }
                    }
                    item.setIcon_id(showArrow || isRedPrecious ? R.drawable.ic_gride_mz_fragment_clean : R.drawable.ic_gride_mz_fragment_clean2);
                    item.setSubtitleColorId(getResources().getColor(showArrow || isRedPrecious ? R.color.secondColorGray8 : R.color.item_btn_color_orange));
                    item.setShake(!showArrow && !isRedPrecious);

                    if (showButton) {
                        if (showArrow || isRedPrecious) {
                            item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange));
                        } else {
                            item.setBtn_text_color(getResources().getColor(R.color.color_white));
                        }
                    }
                }
                applyVipTag(item, 74, showArrow, showButton, code);
                showItems.add(item);
            }
            break;

            case 105: {
                ShowItem item = new ShowItem(code, 1);
                long last = getLastCleanTime(code);
                boolean isRecent = isRecentlyCleaned(last);
                if (last == 0) {
                    item.setSubtitle(getString(R.string.item_security_subtitle_first));
                } else {
                    if (isRecent) {
                        item.setSubtitle_id(R.string.item_security_subtitle_done);
                    } else {
                        // The not-recent subtitle carries a random 4 to 9.
                        item.setSubtitle(
                                getString(R.string.item_security_subtitle, randomCachedInRange(code, 4, 9)));
                    }
                }
                item.setTitle_id(R.string.item_security_title);

                item.setShowLine(showLine);
                item.setShowArrow(showArrow);
                if (isRecent) {
                    if (!showArrow && showButton) {
                        item.setBtn_text_id(R.string.item_security_btn_done);
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green);
                        item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_green));
                    }

                    item.setIcon_id(R.drawable.ic_item_security_clean_normal);
                    item.setSubtitleColorId(getResources().getColor(R.color.secondColorGray8));
                    item.setShake(false);
                } else {
                    if (showButton) {
                        item.setBtn_text_id(R.string.item_security_btn);
                        if (isRedPrecious) {
                            item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_red);
                        } else {
                            item.setBtn_bg_id(R.drawable.main_list_btn_bg_red);
                        }
                    }
                    item.setIcon_id(showArrow || isRedPrecious ? R.drawable.ic_item_security_clean_normal : R.drawable.ic_item_security_clean_selected);
                    item.setSubtitleColorId(getResources().getColor(showArrow || isRedPrecious ? R.color.secondColorGray8 : R.color.item_btn_color_orange));
                    item.setShake(!showArrow && !isRedPrecious);

                    if (showButton) {
                        if (showArrow || isRedPrecious) {
                            item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange));
                        } else {
                            item.setBtn_text_color(getResources().getColor(R.color.color_white));
                        }
                    }
                }
                applyVipTag(item, 99, showArrow, showButton, code);
                showItems.add(item);
                isExecuted = isRecent;
            }
            break;


            // First run shows a random 95 to 98 percent and later runs 3 to 10. Rows with an arrow
            // use the alternate button text item_fraud_btn2.
            case 115: {
                ShowItem item = new ShowItem(code, 1);
                long last = getLastCleanTime(code);
                boolean isRecent = isRecentlyCleaned(last);
                if (last == 0) {
                    item.setSubtitle(getString(R.string.item_fraud_subtitle_first,
                            randomCachedInRange(code, 95, 98) + "%"));
                } else {
                    if (isRecent) {
                        item.setSubtitle_id(R.string.item_fraud_subtitle_done);
                    } else {
                        item.setSubtitle(
                                getString(R.string.item_fraud_subtitle, randomCachedInRange(code, 3, 10)));
                    }
                }
                item.setTitle_id(R.string.item_fraud_title);

                item.setShowLine(showLine);
                item.setShowArrow(showArrow);
                if (isRecent) {
                    if (!showArrow && showButton) {
                        item.setBtn_text_id(R.string.item_fraud_btn_done);
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green);
                        item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_green));
                    }

                    item.setIcon_id(R.drawable.item_fraud_check_icon_done);
                    item.setSubtitleColorId(getResources().getColor(R.color.secondColorGray8));
                    item.setShake(false);
                } else {
                    if (showButton) {
                        item.setBtn_text_id(showArrow ? R.string.item_fraud_btn2 : R.string.item_fraud_btn);
                        if (isRedPrecious) {
                            item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_red);
                        } else {
                            item.setBtn_bg_id(R.drawable.main_list_btn_bg_red);
                        }
                    }
                    item.setIcon_id(showArrow || isRedPrecious ? R.drawable.item_fraud_check_icon_done : R.drawable.item_fraud_check_icon);
                    item.setSubtitleColorId(getResources().getColor(showArrow || isRedPrecious ? R.color.secondColorGray8 : R.color.item_btn_color_orange));
                    item.setShake(!showArrow && !isRedPrecious);

                    if (showButton) {
                        if (showArrow || isRedPrecious) {
                            item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange));
                        } else {
                            item.setBtn_text_color(getResources().getColor(R.color.color_white));
                        }
                    }
                }
                applyVipTag(item, 103, showArrow, showButton, code);
                showItems.add(item);
                isExecuted = isRecent;
            }
            break;

            case 106: {
                ShowItem item = new ShowItem(code, 1);
                long last = getLastCleanTime(code);
                boolean isRecent = isRecentlyCleaned(last);
                if (last == 0) {
                    item.setSubtitle_id(R.string.item_wechat_clean_subtitle_first);
                } else {
                    if (isRecent) {
                        item.setSubtitle_id(R.string.item_wechat_clean_subtitle_done);
                    } else {
                        item.setSubtitle_id(R.string.item_wechat_clean_subtitle);
                    }
                }

                item.setTitle_id(R.string.item_wechat_clean_title);

                item.setShowLine(showLine);
                item.setShowArrow(showArrow);

                int unselectedResId = R.drawable.ic_gride_wechat_unselected;
                if (isRecent) {
                    if (!showArrow && showButton) {
                        item.setBtn_text_id(R.string.item_wechat_clean_btn_done);
                        item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_green));
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green);
                    }
                    // 已清理状态：使用未选中图标，灰色文字，不跳动
                    item.setIcon_id(R.drawable.ic_gride_wechat_unselected);
                    item.setSubtitleColorId(getResources().getColor(R.color.secondColorGray8));
                    item.setShake(false);
                } else {
                    if (showButton) {
                        item.setBtn_text_id(R.string.item_wechat_clean_btn);
                        if (isRedPrecious) {
                            item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_red);
                        } else {
                            item.setBtn_bg_id(R.drawable.main_list_btn_bg_red);
                        }
                    }
                    // 带箭头或标红项：未选中图标、灰色文字、不跳动；否则选中图标、橙色文字、跳动
                    boolean isHidden = (showArrow || isRedPrecious);
                    item.setIcon_id(isHidden ? unselectedResId : R.drawable.ic_gride_wechat_selected);
                    item.setSubtitleColorId(getResources().getColor(isHidden ? R.color.secondColorGray8 : R.color.item_btn_color_orange));
                    item.setShake(!isHidden);

                    if (showButton) {
                        if (isHidden) {
                            item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange));
                        } else {
                            // 红色按钮背景上使用白色文字
                            item.setBtn_text_color(getResources().getColor(R.color.color_white));
                        }
                    }
                }
                applyVipTag(item, 98, showArrow, showButton, code);
                showItems.add(item);
                isExecuted = isRecent;
            }
            break;

            // Code 118 shows a random 20 to 40 percent on first run, has no state styling and
            // returns false.
            case 118: {
                ShowItem item = new ShowItem(code, 1);
                item.setTitle_id(R.string.item_network_check_title);
                item.setIcon_id(R.drawable.item_network_icon);
                item.setShowLine(showLine);
                long last = getLastCleanTime(code);
                boolean isRecent = isRecentlyCleaned(last);
                if (last == 0) {
                    item.setSubtitle(
                            getString(R.string.item_network_check_subtitle_first,
                                    randomCachedInRange(code, 20, 40) + "%"));
                } else {
                    if (isRecent) {
                        item.setSubtitle_id(R.string.item_network_check_subtitle_done);
                    } else {
                        item.setSubtitle_id(R.string.item_network_check_subtitle);
                    }
                }

                if (!isRecent && showButton) {
                    item.setBtn_text_id(R.string.item_network_check_btn);
                    item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange));
                }
                item.setShowArrow(showArrow);
                applyVipTag(item, 101, showArrow, showButton, code);
                showItems.add(item);
            }
            break;

            case 112: {
                ShowItem item = new ShowItem(code, 1);
                long last = getLastCleanTime(code);
                boolean isRecent = isRecentlyCleaned(last);
                if (last == 0) {
                    item.setSubtitle_id(R.string.item_big_file_clean_subtitle_first);
                } else {
                    if (isRecent) {
                        item.setSubtitle_id(R.string.item_big_file_clean_subtitle_done);
                    } else {
                        item.setSubtitle_id(R.string.item_big_file_clean_subtitle);
                    }
                }

                item.setTitle_id(R.string.item_big_file_clean_title);

                item.setShowLine(showLine);
                item.setShowArrow(showArrow);
                if (isRecent) {
                    if (!showArrow && showButton) {
                        item.setBtn_text_id(R.string.item_big_file_clean_btn_done);
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green);
                        item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_green));
                    }
                    item.setIcon_id(R.drawable.clean_big_file_icon_done);
                    item.setSubtitleColorId(getResources().getColor(R.color.secondColorGray8));
                    item.setShake(false);
                } else {
                    if (showButton) {
                        item.setBtn_text_id(R.string.item_big_file_clean_btn);
                        if (isRedPrecious) {
                            item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_red);
                        } else {
                            item.setBtn_bg_id(R.drawable.main_list_btn_bg_red);
                        }
                    }
                    item.setIcon_id(showArrow || isRedPrecious ? R.drawable.clean_big_file_icon_done : R.drawable.clean_big_file_icon_normal);
                    item.setSubtitleColorId(getResources().getColor(showArrow || isRedPrecious ? R.color.secondColorGray8 : R.color.item_btn_color_orange));
                    item.setShake(!showArrow && !isRedPrecious);

                    if (showButton) {
                        if (showArrow || isRedPrecious) {
                            item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange));
                        } else {
                            item.setBtn_text_color(getResources().getColor(R.color.color_white));
                        }
                    }
                }
                applyVipTag(item, 110, showArrow, showButton, code);

                showItems.add(item);
                isExecuted = isRecent;
            }
            break;


            // Code 107 gets a button only while not recent, with orange text and a fixed icon, and
            // returns false.
            case 107: {
                ShowItem item = new ShowItem(code, 1);
                long last = getLastCleanTime(code);
                boolean isRecent = isRecentlyCleaned(last);
                if (last == 0) {
                    item.setSubtitle_id(R.string.item_virsus_subtitle_first);
                } else {
                    if (isRecent) {
                        item.setSubtitle_id(R.string.item_virsus_subtitle_done);
                    } else {
                        item.setSubtitle_id(R.string.item_virsus_subtitle);
                    }
                }

                if (!isRecent && showButton) {
                    item.setBtn_text_id(R.string.item_virsus_btn);
                    item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange));
                }

                item.setTitle_id(R.string.item_virsus_title);

                item.setIcon_id(R.drawable.item_versus_icon);
                item.setShowLine(showLine);
                item.setShowArrow(showArrow);
                applyVipTag(item, 108, showArrow, showButton, code);
                showItems.add(item);
            }
            break;

            // The subtitle is fixed regardless of clean time. The icon depends on isRedPrecious
            // alone, while the subtitle color and shake also consider showArrow.
            case 111: {
                ShowItem item = new ShowItem(code, 1);
                long last = getLastCleanTime(code);
                boolean isRecent = isRecentlyCleaned(last);
                item.setTitle_id(R.string.item_video_clean_title);

                item.setSubtitle_id(R.string.item_video_clean_subtitle);

                item.setShowLine(showLine);
                item.setShowArrow(showArrow);
                if (isRecent) {
                    if (!showArrow && showButton) {
                        item.setBtn_text_id(R.string.item_video_clean_btn_done);
                        item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_green);
                        item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_green));
                    }
                    item.setIcon_id(R.drawable.clean_video_icon_done);
                    item.setSubtitleColorId(getResources().getColor(R.color.secondColorGray8));
                    item.setShake(false);
                } else {
                    if (showButton) {
                        item.setBtn_text_id(R.string.item_video_clean_btn);
                        if (isRedPrecious) {
                            item.setBtn_bg_id(R.drawable.main_list_btn_hollow_bg_red);
                        } else {
                            item.setBtn_bg_id(R.drawable.main_list_btn_bg_red);
                        }
                    }

                    item.setIcon_id(isRedPrecious ? R.drawable.clean_video_icon_done : R.drawable.clean_video_icon_normal);
                    item.setSubtitleColorId(getResources().getColor(showArrow || isRedPrecious ? R.color.secondColorGray8 : R.color.item_btn_color_orange));
                    item.setShake(!showArrow && !isRedPrecious);

                    if (showButton) {
                        if (showArrow || isRedPrecious) {
                            item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange));
                        } else {
                            item.setBtn_text_color(getResources().getColor(R.color.color_white));
                        }
                    }
                }
                applyVipTag(item, 111, showArrow, showButton, code);

                showItems.add(item);
                isExecuted = isRecent;
            }
            break;

            // There is no applyVipTag call, so this row never gets the VIP tag; it returns false.
            case 110: {
                ShowItem item = new ShowItem(code, 1);
                long last = getLastCleanTime(code);
                boolean isRecent = isRecentlyCleaned(last);
                if (last == 0) {
                    item.setSubtitle_id(R.string.item_app_manage_subtitle_first);
                } else {
                    if (isRecent) {
                        item.setSubtitle_id(R.string.item_app_manage_subtitle_done);
                    } else {
                        item.setSubtitle_id(R.string.item_app_manage_subtitle);
                    }
                }
                if (!isRecent && showButton) {
                    item.setBtn_text_id(R.string.item_app_manage_btn);
                    item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange));
                }

                item.setTitle_id(R.string.item_app_manage_title);

                item.setIcon_id(R.drawable.clean_app_icon_done);
                item.setShowLine(showLine);
                item.setShowArrow(showArrow);

                showItems.add(item);
            }
            break;

            // Same simple form as 107: a button while not recent, a fixed icon, and false as the
            // result.
            case 102: {
                ShowItem item = new ShowItem(code, 1);
                long last = getLastCleanTime(code);
                boolean isRecent = isRecentlyCleaned(last);
                if (last == 0) {
                    item.setSubtitle_id(R.string.item_battery_subtitle_first);
                } else {
                    if (isRecent) {
                        item.setSubtitle_id(R.string.item_battery_subtitle_done);
                    } else {
                        item.setSubtitle_id(R.string.item_battery_subtitle);
                    }
                }

                if (!isRecent && showButton) {
                    item.setBtn_text_id(R.string.item_battery_btn);
                    item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange));
                }

                item.setTitle_id(R.string.item_battery_title);

                item.setIcon_id(R.drawable.power_unselect);
                item.setShowLine(showLine);
                item.setShowArrow(showArrow);
                applyVipTag(item, 104, showArrow, showButton, code);
                showItems.add(item);
            }
            break;

            // Same simple form as 107, with its own strings and icon.
            case 103: {
                ShowItem item = new ShowItem(code, 1);
                long last = getLastCleanTime(code);
                boolean isRecent = isRecentlyCleaned(last);
                if (last == 0) {
                    item.setSubtitle_id(R.string.item_wechat_subtitle_first);
                } else {
                    if (isRecent) {
                        item.setSubtitle_id(R.string.item_wechat_subtitle_done);
                    } else {
                        item.setSubtitle_id(R.string.item_wechat_subtitle);
                    }
                }

                if (!isRecent && showButton) {
                    item.setBtn_text_id(R.string.item_wechat_btn);
                    item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange));
                }

                item.setTitle_id(R.string.item_wechat_title);

                item.setIcon_id(R.drawable.item_wechat_icon);
                item.setShowLine(showLine);
                item.setShowArrow(showArrow);
                applyVipTag(item, 107, showArrow, showButton, code);
                showItems.add(item);
            }
            break;

            // Same simple form as 107, with its own strings and icon.
            case 108: {
                ShowItem item = new ShowItem(code, 1);
                long last = getLastCleanTime(code);
                boolean isRecent = isRecentlyCleaned(last);
                if (last == 0) {
                    item.setSubtitle_id(R.string.item_zhifu_subtitle_first);
                } else {
                    if (isRecent) {
                        item.setSubtitle_id(R.string.item_zhifu_subtitle_done);
                    } else {
                        item.setSubtitle_id(R.string.item_zhifu_subtitle);
                    }
                }

                if (!isRecent && showButton) {
                    item.setBtn_text_id(R.string.item_zhifu_btn);
                    item.setBtn_text_color(getResources().getColor(R.color.item_btn_color_orange));
                }

                item.setTitle_id(R.string.item_zhifu_title);

                item.setIcon_id(R.drawable.item_zhifu_icon);
                item.setShowLine(showLine);
                item.setShowArrow(showArrow);
                applyVipTag(item, 106, showArrow, showButton, code);
                showItems.add(item);
            }
            break;

            default:
                break;
        }

        return isExecuted;
    }

    /**
     * Adds the VIP icon tag unless UnlockFeatureHelper refuses the flag or the row has both an
     * arrow and a button. Example: group 1 rows (no arrow, with button) get the tag at position 0;
     * random-group rows without a button get it at position 1; random-group rows chosen for a
     * button get none.
     */
    private void applyVipTag(ShowItem item, int unlockFlag, boolean showArrow, boolean showButton, int moduleCode) {
        if (!UnlockFeatureHelper.isUnlockAllowed(unlockFlag)) {
            return;
        }
        boolean actionAvailable = showArrow && showButton;
        if (actionAvailable) {
            return;
        }
        item.setIconTagId(R.mipmap.ic_tag_vip);
        item.setIconTagPosition(showArrow ? 1 : 0);
        item.setShowVipTag(true);
    }

    private int randomCachedInRange(int code, int min, int max) {
        // The key joins the code and the range, for example 100_20_35, so one code asked for
        // different ranges, as 119 is, keeps separate values.
        String key = "" + code + "_" + min + "_" + max;
        if (randomValueCache.containsKey(key)) {
            return randomValueCache.get(key);
        }

        // Result lies in min..max inclusive. For 20..35: Math.random() * 16 is below 16,
        // the int cut gives 0..15, and adding 20 gives 20..35.
        int randomResult = (int) (Math.random() * ((max - min) + 1)) + min;
        randomValueCache.put(key, randomResult);
        return randomResult;
    }

    /**
     * 收集需要清理的文件路径：跳过已跳过的分组，
     * 类型 1 记为内存清理，其余类型收集未选中项的路径。
     */
    private ArrayList<String> collectCleanPaths(List<Object> toClean) {
        // Walks the list and ignores entries that are not GarbageGroup. Skipped groups add
        // nothing; type 1 adds the fixed marker memory.clean; type 2 adds the path of every item
        // in each unselected bean; other types add the path of each unselected bean itself.
        // Selected beans add nothing in either case.
        ArrayList<String> result = new ArrayList<>();

        for (Object thing : toClean) {
            //处理一个分组
            if (thing instanceof GarbageGroup) {
                GarbageGroup group = (GarbageGroup) thing;
                if (group.isSkipped()) {
                    continue;
                }

                if (group.getType() == 1) {
                    result.add("memory.clean");
                } else if (group.getType() == 2) {
                    //把未选择的garbage加入清理文件
                    ArrayList<GarbageBean> list = group.getBeans();
                    for (int i = 0; i < list.size(); i++) {
                        GarbageBean bean = list.get(i);
                        if (!bean.isSelected()) {
                            for (int j = 0; j < bean.getItems().size(); j++) {
                                // Items are cast to GarbageItem, so a bean holding another item
                                // type would throw ClassCastException.
                                result.add(((GarbageItem) bean.getItems().get(j)).getPath());
                            }
                        }
                    }
                } else {
                    //把未选择的garbage加入清理文件

                    for (GarbageBean bean : group.getBeans()) {
                        if (!bean.isSelected()) {
                            result.add(bean.getPath());
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns true when no draw time is stored or when the reset duration has passed since the
     * last draw. Example: a duration of 86,400,000 ms and a draw 90,000,000 ms ago give true, so
     * the loaders draw a new pageRandom and new highlighted rows.
     */
    private boolean shouldReshuffleRandom() {
        long lastCleanTime = ConfigPreferences.getInstance()
                .getPreferences()
                .getLong("KEY_CLEAN_TIME", 0);

        if (lastCleanTime <= 0) {
            return true;
        }
        long currentTimeMillis = System.currentTimeMillis();
        return Math.abs(currentTimeMillis - lastCleanTime) >= CleanConfigUtils.getInstance().getFunctionResetDuration();
    }

    /**
     * Closes the guide from the overlay areas. When the config forbids closing on blank-area taps
     * it logs and returns; with no config loaded it closes without a report.
     */
    public void onOutsideClicked() {
        if (guideConfig != null) {
            boolean isClose = guideConfig.isTransparentAreaClickClose();
            if (!isClose) {
                LogUtils2.logError("MindClearFragment", "半透引导点击空白区域不关闭");
                return;
            }
            EventReporter.report("report_tran_guide_page_back", new HashMap<String, String>() {
                {
                    put("exitType", "点击空白区域");
                    put("productType", "66");
                }
            });
        }
        hideTranGuide();
    }

    /**
     * Restores the page status-bar color only when the guide was showing, so that check must come
     * before the flag is cleared. It then notifies EventBus subscribers, hides the overlays, lets
     * the scroll view handle touches again, asks the header to hide its guide, starts the user
     * path and sets tranGuideVisible.
     */
    public void hideTranGuide() {
        if (ShowWay.isTranGuideShowing) {
            updateStatusBarColor();
        }
        ShowWay.isTranGuideShowing = false;
        EventBus.getDefault().post(new TranGuideEvent(false));
        if (outsideView != null) {
            outsideView.setVisibility(View.GONE);
        }
        if (outsideTopView != null) {
            outsideTopView.setVisibility(View.GONE);
        }

        reboundScrollView.setOnTouchListener((v, ev) -> {
            return rejectTouch(v, ev);
        });
        if (cleanTopView != null) {
            cleanTopView.hideGuide(this);
        }
        UserPathController.getInstance().startUserPathIfNeed(getActivity());

        tranGuideVisible = true;
    }

    /**
     * Does nothing without cleanTopView, since the header draws the guide. Otherwise it sets the
     * shared flag, notifies subscribers, darkens the status bar, makes the overlays clickable
     * through onClick and blocks scrolling by consuming touches.
     */
    public void showTranGuide() {
        if (cleanTopView != null) {
            ShowWay.isTranGuideShowing = true;
            EventBus.getDefault().post(new TranGuideEvent(true));
            EventReporter.report("report_tran_guide_page_show", new HashMap<String, String>() {
                {
                    put("productType", "66");
                }
            });

            BarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.black_overlay99));

            if (outsideView != null) {
                outsideView.setVisibility(View.VISIBLE);
                outsideView.setOnClickListener(this);
            }
            if (outsideTopView != null) {
                outsideTopView.setVisibility(View.VISIBLE);
                outsideTopView.setOnClickListener(this);
            }

            reboundScrollView.setOnTouchListener((v, ev) -> {
                return consumeTouch(v, ev);
            });
            cleanTopView.showGuide(this);
        }
    }

    /**
     * 统一应用状态栏颜色到所有相关背景View及状态栏
     *
     * @param color 颜色值
     */
    private void applyStatusBarColor(int color) {
        // Paints the top backgrounds only when the host is a MindClearActivity whose current
        // fragment is a MindClearFragment. The status bar takes the guide's overlay color while
        // the guide shows, and otherwise the given color when this fragment is visible; up to API
        // level M it gets the fixed value shown instead.
        if (getActivity() != null && getActivity() instanceof MindClearActivity) {
            Fragment fragment = ((MindClearActivity)getActivity()).getCurFragment();
            if (fragment instanceof MindClearFragment){
                if (iv_top_bg != null) {
                    iv_top_bg.setBackgroundColor(color);
                }
                if (topView != null) {
                    topView.setBackgroundColor(color);
                }
                if (topBaseBg != null) {
                    topBaseBg.setBackgroundColor(color);
                }
                if (ShowWay.isTranGuideShowing) {
                    BarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.black_overlay99));
                } else if (isVisible()) {
                    BarUtils.setStatusBarColor(getActivity(), Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? 0x19000000 : color);
                }
            }
        }
    }

    private void initPlaceholder() {
    }

    /**
     * Returning false leaves the touch to the scroll view's own handling.
     */
    private static boolean rejectTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Returning true consumes the touch, so the scroll view does not scroll while the guide shows.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }
}
