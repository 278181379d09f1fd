package dramerix.a.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import dramerix.AdClickState;
import dramerix.activity.BaseHomeKeyReceiverActivity;
import app.fragment.MindClearFragment;
import app.marker.AdMarker;
import app.presenter.AppVersionPresenter;
import app.presenter.UpdateContract;
import dramerix.receiver.HomeKeyReceiver;
import app.router.DeepLinkActivity;
import dramerix.service.LiveWallpaperService;
import dramerix.service.MindCleanService;
import dramerix.service.OngoingNotificationBuilder;
import app.tab.PagerManager;
import app.update.UpdatePopup;
import dramerix.userpath.UserPathController;
import app.utils.CleanAdUtils;
import app.utils.CleanConfigUtils;
import app.utils.ClipboardReader;
import app.utils.FraudGate;
import dramerix.view.InteractionAdDialog;
import dramerix.view.UpdateProgressView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tkrefreshlayout.util.DelayHandler;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.dp.DPSdk;
import com.dollkey.hdownload.serv.DownLoadNormalService;
import com.google.android.material.tabs.TabLayout;
import com.obrinex.fraud.AdSceneMapper.AdSceneUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.RandomUtils;
import com.obrinex.fraud.utils.RxBus;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.ToastUtils3;
import com.obrinex.fraud.utils.ToastUtils3;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.dalrevex.clearmaster.bean.GuideConfigBean;
import com.dalrevex.clearmaster.bean.TabBean;
import com.dalrevex.clearmaster.bean.UpdateBean;
import com.dalrevex.clearmaster.model.event.AdEvent;
import com.dalrevex.clearmaster.model.event.CleanBackEvent;
import com.dalrevex.clearmaster.model.event.TranGuideEvent;
import com.dalrevex.clearmaster.utils.ConfigPreferences;
import com.dalrevex.clearmaster.utils.DateUtils;
import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.ScreenUtils2;
import com.dalrevex.common.utils.ApkInfoManager;
import com.dalrevex.common.view.FragmentStatePagerAdapterBase;
import com.dalrevex.common.view.ViewPagerX;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;
import com.vallaria.ad.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MindClearActivity extends BaseHomeKeyReceiverActivity implements UpdateContract.UpdateView, AdMarker {
    private static final String TAG = MindClearActivity.class.getSimpleName();
    public static final String KEY_TAB_TYPE = "tab_type";
    public static final String KEY_TAB_TYPE_NAME = "tab_type_name";
    public static final String KEY_TAB_PAGE_ID = "tab_page_id";
    public static final String KEY_FROM = "from";
    private static final String[] PHONE_STORAGE_PERMISSIONS = new String[]{"PHONE", "STORAGE"};
    private static final String[] PHONE_STORAGE_PERMISSIONS_2 = new String[]{"PHONE", "STORAGE"};
    private static final String[] STORAGE_PERMISSIONS = new String[]{"STORAGE"};
    private static final String[] STORAGE_PERMISSIONS_2 = new String[]{"STORAGE"};

    private HomeKeyReceiver.HomeKeyListener homeKeyListener;
    public static boolean sIsOnResume;
    public static boolean sAllowShowTabAd;
    public static boolean sAllowShowResumeTabAd = true;

    public static boolean isClickBack;
    public static boolean isReceiveWallpaperRequest;
    public static boolean intoSetWallpaper;
    private final String activateTrackUrl = "http://ad.oceanengine.com/track/activate/?callback={callback_param}&muid={muid}&os=0&source={source}&conv_time={conv_time}&event_type=0&signature={signature}";
    private final boolean finishOnPause = false;
    public static final int CODE_EXIT = 1010;

    @BindView(R.id.pager)
    ViewPagerX mViewPagerX;
    @BindView(R.id.tablayout)
    TabLayout mTabLayout;
    @BindView(R.id.line)
    View mBottomLine;

    private boolean privacyDialogShown = false;
    private int tabPageId;
    private String jumpTabName;
    private int tabType;
    private boolean initialized = false;
    private boolean jumpedTab = false;
    private PagerManager pagerManager;
    private String fromSource = "";
    private boolean liveWallpaperRunning;
    private long lastBackPressTime;
    private boolean versionRequested;
    private AppVersionPresenter versionPresenter;
    private UpdatePopup updatePopup;
    private Disposable exitDisposable;
    private Observable<Boolean> exitObservable;

    /**
     * NEW_TASK allows starting from a non-activity context. Any launch failure is swallowed, and
     * the source is always marked "deepLink".
     */
    public static void start(Context context, String typeIndex, int type, int tabPageId) {
        try {
            Intent intent = new Intent(context, MindClearActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(KEY_TAB_TYPE_NAME, typeIndex);
            intent.putExtra(KEY_TAB_TYPE, type);
            intent.putExtra(KEY_TAB_PAGE_ID, tabPageId);
            intent.putExtra(KEY_FROM, "deepLink");
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventReporter.getInstance().reportClassEvent(this, MindClearActivity.class);
        EventReporter.getInstance().reportEvent(this, "mind_clear_page_show");

        setContentView(R.layout.activity_manager_clear_speed_main);
        ButterKnife.bind(this);

        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.cool_bg_gary));
        BarUtils.setStatusBarLightMode(this, true);
        initPlaceholder();
        // Falls back to min_status_bar_height so the pager still clears the status bar when the
        // reported height is 0.
        int statusBarHeight = Math.max(BarUtils.getStatusBarHeight(),
                getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        if (mViewPagerX != null) {
            ViewGroup.LayoutParams layoutParams = mViewPagerX.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = statusBarHeight;
                mViewPagerX.setLayoutParams(layoutParams);
            }
        }
        // Registered before the rest of setup so events posted during it are received;
        // unregistered first in onDestroy.
        EventBus.getDefault().register(this);

        parseIntent(getIntent());

        initTabs();

        initStartupTasks();
        refreshCleanScoreAsync();

        initExtras();

        // During protect time neither the wallpaper flow nor the guide path starts.
        if (!ConfigUtils.getInstance().isInProtectTime()) {
            liveWallpaperRunning = LiveWallpaperService.shouldShowWallpaperGuide(true);
            if (liveWallpaperRunning) {
                startLiveWallpaper();
            } else {
                runBackgroundUserPath();
            }
        }
        // An "exit_app" post on RxBus closes this screen from anywhere; the subscription is
        // disposed in onDestroy.
        exitObservable = RxBus.getInstance().subscribe("exit_app");
        exitDisposable = exitObservable.subscribe(this::onExitApp);

        registerHomeKey();
    }

    private void onExitApp(Boolean aBoolean) throws Exception {
        LogUtils2.logDebug(TAG, "exit_app");
        InitApp.sIsFirstOpen = false;
        // On API 21 and later the task is also removed from recents.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    private void registerHomeKey() {
        if (homeKeyListener == null) {
            homeKeyListener = this::onHomeKeyClick;
            setHomeKeyClickListener(homeKeyListener);
        }
    }

    private void onHomeKeyClick() {
        // A Home press is reported only while the guide overlay is active.
        if (ShowWay.isTranGuideShowing) {
            com.obrinex.fraud.report.EventReporter.reportEvent("report_tran_guide_page_back", new HashMap<String, String>() {
                {
                    put("exitType", "Home 点击");
                    put("productType", "66");
                }
            });
        }
    }


    private void startLiveWallpaper() {
        LiveWallpaperService.setLiveWallpaper(getApplicationContext(), this, 1);
    }

    /**
     * overridePendingTransition(0, 0) right after finishing turns off the exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void finishAndRemoveTask() {
        super.finishAndRemoveTask();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
    }

    private void parseIntent(Intent intent) {
        // Cleared for every intent, so a new intent's target is applied by jumpTabIfNeed on the
        // next onResume, which follows onNewIntent.
        jumpedTab = false;
        jumpTabName = intent.getStringExtra(KEY_TAB_TYPE_NAME);
        tabType = intent.getIntExtra(KEY_TAB_TYPE, 0);
        tabPageId = intent.getIntExtra(KEY_TAB_PAGE_ID, 0);
        fromSource = intent.getStringExtra(KEY_FROM);
        //DeepLink
        if (tabType == 0 && tabPageId == 0 && !TextUtils.isEmpty(jumpTabName)) {
            switch (jumpTabName) {
                case "Home":
                    tabType = 1;
                    break;
                case "Tools":
                    tabType = 2;
                    break;
                case "Me":
                    tabType = 3;
                    break;
                case "BytedanceVideo":
                case "Video":
                    tabType = 5;
                    break;
                case "Information":
                    tabType = 4;
                    break;
                case "H5":
                    tabType = 6;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sIsOnResume = false;
        // Cleared on pause so the entry source is reported once per intent, not on every later
        // resume.
        fromSource = "";
        InitApp.getInstance().setPrivacyDialogShow(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sIsOnResume = true;
        AdClickState.lastClickTime = 0L;

        // The privacy dialog state is mirrored to InitApp while resumed and cleared on pause.
        InitApp.getInstance().setPrivacyDialogShow(privacyDialogShown);

        // The update check and source report run only once tab ads are allowed or network use is
        // permitted.
        if (sAllowShowTabAd || PreferenceUtils.isCanUseNetwork(InitApp.getAppContext())) {
            checkAppUpdate();
            if (!TextUtils.isEmpty(fromSource)) {
                Map<String, String> uploadMap = new HashMap<>();
                uploadMap.put(KEY_FROM, String.valueOf(fromSource));
                com.obrinex.fraud.report.EventReporter.reportDataByHttp(this, 111, true, uploadMap);
                if (InitApp.sIsFirstOpen && !com.obrinex.fraud.report.EventReporter.isReported("report_first_main_page_show")) {
                    com.obrinex.fraud.report.EventReporter.reportEvent("report_first_main_page_show", uploadMap);
                }
            }
        }
        jumpTabIfNeed();
        // Clipboard reading must never break resume, so its errors are dropped.
        try {
            ClipboardReader.readClipboard(this);
        } catch (Exception ignored) {
        }
        // Rechecks sIsOnResume after the delay because the activity may have paused in the
        // meantime.
        RxTimer.delay(500L).subscribe(aLong -> {
            if (sIsOnResume && liveWallpaperRunning && !intoSetWallpaper) {
                runBackgroundUserPath();
            }
        });
        UserPathController.getInstance().startUserPathIfNeed(this);
        if (sAllowShowTabAd && !ShowWay.isTranGuideShowing && pagerManager != null) {
            // sAllowShowResumeTabAd is static, so only the first qualifying resume in the process
            // loads a fresh tab ad; later ones show a cached ad if present.
            RxTimer.delay(1000L).subscribe(aLong -> {
                if (sIsOnResume) {
                    if (sAllowShowResumeTabAd) {
                        sAllowShowResumeTabAd = false;
                        pagerManager.loadCurrentTabAd();
                    } else {
                        pagerManager.showCacheAdIfNeed();
                    }
                }
            });
        }
    }


    private void jumpTabIfNeed() {
        LogUtils2.logDebug(TAG, "jumpTabIfNeed mIsJumpTab = " + jumpedTab + ", mJumpTabName = " + jumpTabName
                + ", mJumpTabType = " + tabType);
        // && binds tighter than ||, so this returns when a jump already ran, when neither a tab
        // type nor a page id is positive, or before the tabs exist.
        if (jumpedTab || tabType <= 0 && tabPageId <= 0 || pagerManager == null) {
            return;
        }
        // Set before the search, so each intent gets one attempt even when no tab matches or the
        // lookup throws.
        jumpedTab = true;
        try {
            List<TabBean> data = pagerManager.getTabBeans();
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    TabBean tabBean = data.get(i);
                    if (tabBean == null) {
                        continue;
                    }
                    // Either a matching tab type or a matching landing page id is enough; the
                    // first match in sorted tab order wins.
                    if ((tabType > 0 && tabType == tabBean.getTabType()) || (tabPageId > 0 && tabPageId == tabBean.getLandingPageId())) {
                        LogUtils2.logDebug(TAG, "jumpTabIfNeed setCurrentItem " + i);
                        mViewPagerX.setCurrentItem(i, true);
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }


    private void initStartupTasks() {

        initialized = true;
        EventReporter.getInstance().reportEvent(this, "mind_clear_activation");
        EventReporter.getInstance().reportEvent(this, "mind_clear_clean_main_show");
        startScanService();
        ApkInfoManager.getInstance(this).loadAllApkFileInfo();
        ConfigPreferences.getInstance().setPassPolicy(true);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
        // Disposed so RxBus no longer holds the destroyed activity.
        if (exitDisposable != null) {
            exitDisposable.dispose();
        }
        InitApp.sIsFirstOpen = false;
        if (homeKeyListener != null) {
            setHomeKeyClickListener(null);
            homeKeyListener = null;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(CleanBackEvent event) {
        LogUtils2.logError(CleanAdUtils.TAG, "===Clean Back=== isRequestAd = " + event.isRequestAd + ",adScene = " + event.adScene);
        isClickBack = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent event) {
        LogUtils2.logError(CleanAdUtils.TAG, "===MindClearActivity onAdEvent=== AdEvent = " + event.state + ",adScene = " + event.adScene + ", isClickBack=" + isClickBack);
        if (event.state == 1) {
            if (AdSceneUtils.isSceneEnabled(event.adScene)) {
                LogUtils2.logError(CleanAdUtils.TAG, "===MindClearActivity onAdEvent=== AdEvent = " + event.state + ",adScene = " + event.adScene + ", isClickBack=" + isClickBack);
                // The 500 ms delay lets the screen that posted the event settle before an ad is
                // shown over it.
                new DelayHandler(null).postDelayed(() -> showAdForEvent(event), 500L);
            }
        }
    }

    /**
     * Tries cached ads in a fixed order: config type 5 shown directly, then type 2 in
     * InteractionAdDialog (full screen), then type 3 as a dialog. The first non-empty cache ends the search
     * even if its first entry is null. Nothing happens unless a clean back event arrived.
     */
    private static void showAdForEvent(AdEvent event) {
        if (isClickBack) {
            int adScene = event.adScene;
            // Shows over whatever activity is current when the delay ends, not necessarily this
            // one.
            Activity activity = ActivityManager.getInstance().getCurrentActivity();
            CleanAdConfigBean cleanAdConfigBean = ConfigUtils.getInstance().getCleanAdConfigBean(5, adScene);

            List<YoYoAd> yoYoRewardVideoAds = CleanAdUtils.getAdCache(cleanAdConfigBean, adScene, true);
            if (yoYoRewardVideoAds != null && yoYoRewardVideoAds.size() > 0) {
                YoYoAd yoYoAd = yoYoRewardVideoAds.get(0);
                if (yoYoAd != null) {
                    yoYoAd.getSdkInfo().setShowWay(ShowWay.mediaType);
                    LogUtils2.logError(TAG, "===Clean Ad Show=== RewardVideoAd CleanAdConfigBean = " + cleanAdConfigBean + ", adScene = " + event.adScene);
                    yoYoAd.show(activity);
                }
                return;
            }

            CleanAdConfigBean fullConfigBean = ConfigUtils.getInstance().getCleanAdConfigBean(2, adScene);
            List<YoYoAd> yoFullNativeAds = CleanAdUtils.getAdCache(fullConfigBean, event.adScene, true);
            if (yoFullNativeAds != null && yoFullNativeAds.size() > 0) {
                YoYoAd yoYoAd = yoFullNativeAds.get(0);
                if (yoYoAd != null) {
                    yoYoAd.getSdkInfo().setShowWay(ShowWay.mediaType);
                    LogUtils2.logError(TAG, "===Clean Ad Show=== FullNativeAd CleanAdConfigBean = " + fullConfigBean + ", adScene = " + event.adScene);
                    InteractionAdDialog.show(activity, fullConfigBean, yoYoAd);
                }
                return;
            }

            CleanAdConfigBean interactionConfigBean = ConfigUtils.getInstance().getCleanAdConfigBean(3, event.adScene);
            List<YoYoAd> yoInterActionAds = CleanAdUtils.getAdCache(interactionConfigBean, event.adScene, true);
            if (yoInterActionAds != null && yoInterActionAds.size() > 0) {
                YoYoAd yoYoAd = yoInterActionAds.get(0);
                if (yoYoAd != null) {
                    yoYoAd.getSdkInfo().setShowWay(ShowWay.mediaType);
                    LogUtils2.logError(TAG, "===Clean Ad Show=== InteractionAd CleanAdConfigBean = " + interactionConfigBean + ", adScene = " + event.adScene);
                    InteractionAdDialog.show(InitApp.getAppContext(), interactionConfigBean, yoYoAd, false);
                }
                return;
            }

        }
    }

    private void initTabs() {
        setupTabs();
    }

    private void setupTabs() {
        String normalColor = getString(R.string.tab_text_color_normal);
        String selectedColor = getString(R.string.tab_text_color_selected);
        pagerManager = new PagerManager(getLayoutInflater(), getSupportFragmentManager());
        List<TabBean> data = null;
        if (!ConfigUtils.getInstance().isInProtectTime()) {
            data = CleanConfigUtils.getInstance().getTabs();
        }
        // Local tabs are used during protect time or when the config has none. Types 1 and 3 are
        // always present; the rest need FraudGate.isEnabled, and type 7 also needs the video
        // SDK to be initialized.
        if (data == null || data.size() == 0) {
            data = new ArrayList<>();
            TabBean homeBean = new TabBean();
            homeBean.setTabId(-1);
            homeBean.setPosition(1);
            homeBean.setTabName(ShowWay.isDebugMode() ? "测试" : getString(R.string.clear_main));
            homeBean.setTabType(1);
            homeBean.setSelectedIconRes(R.drawable.ic_tab_clear_press);
            homeBean.setNormalIconRes(R.drawable.ic_tab_clear);
            homeBean.setSelectedTextColor(selectedColor);
            homeBean.setNormalTextColor(normalColor);

            data.add(homeBean);
            TabBean myBean = new TabBean();
            myBean.setTabId(-3);
            myBean.setPosition(5);
            myBean.setTabName(getString(R.string.my_tittle));
            myBean.setTabType(3);
            myBean.setNormalIconRes(R.drawable.tab_main_my_selector);
            myBean.setSelectedIconRes(R.drawable.ic_tab_my_press);
            myBean.setNormalIconRes(R.drawable.ic_tab_my);
            myBean.setSelectedTextColor(selectedColor);
            myBean.setNormalTextColor(normalColor);
            data.add(myBean);
            if (FraudGate.isEnabled()) {
                TabBean toolsBean = new TabBean();
                toolsBean.setTabId(-2);
                toolsBean.setPosition(2);
                toolsBean.setTabName(getString(R.string.file_manager));
                toolsBean.setTabType(2);
                toolsBean.setSelectedIconRes(R.drawable.ic_tab_manager_press);
                toolsBean.setNormalIconRes(R.drawable.ic_tab_manager);
                toolsBean.setSelectedTextColor(selectedColor);
                toolsBean.setNormalTextColor(normalColor);
                data.add(toolsBean);

                if (DPSdk.isInitSuccess()) {
                    TabBean shortVideoBean = new TabBean();
                    shortVideoBean.setTabId(-4);
                    shortVideoBean.setPosition(3);
                    shortVideoBean.setTabName(getString(R.string.my_short_video));
                    shortVideoBean.setTabType(7);
                    shortVideoBean.setNormalIconRes(R.drawable.tab_main_video_selector);
                    shortVideoBean.setSelectedIconRes(R.drawable.ic_tab_video_press);
                    shortVideoBean.setNormalIconRes(R.drawable.ic_tab_video);
                    shortVideoBean.setSelectedTextColor(selectedColor);
                    shortVideoBean.setNormalTextColor(normalColor);
                    shortVideoBean.setShowTips(true);
                    shortVideoBean.setTipsInterval(24);
                    data.add(shortVideoBean);
                }

                TabBean toutiaoBean = new TabBean();
                toutiaoBean.setTabId(-5);
                toutiaoBean.setPosition(4);
                toutiaoBean.setTabName(getString(R.string.toutiao));
                toutiaoBean.setTabType(4);
                toutiaoBean.setSelectedIconRes(R.drawable.ic_tab_toutiao_pressed);
                toutiaoBean.setNormalIconRes(R.drawable.ic_tab_toutiao_normal);
                toutiaoBean.setSelectedTextColor(selectedColor);
                toutiaoBean.setNormalTextColor(normalColor);
                toutiaoBean.setShowTips(true);
                toutiaoBean.setTipsInterval(24);
                data.add(toutiaoBean);
            }
        } else if (!DPSdk.isInitSuccess()) {
            // Without the video SDK, drop the first video tab
            Iterator<TabBean> iterator = data.iterator();
            while (iterator.hasNext()) {
                TabBean tabBean = iterator.next();
                if (tabBean == null) {
                    continue;
                }
                if (tabBean.getTabType() == 7 || tabBean.getTabType() == 5) {
                    iterator.remove();
                    break;
                }
            }
        }
        // Ascending by position: the local tabs at 1 to 5 end up as types 1, 2, 7, 4 and then 3.
        Collections.sort(data, new Comparator<TabBean>() {
            @Override
            public int compare(TabBean o1, TabBean o2) {
                return o1.getPosition() - o2.getPosition();
            }
        });

        pagerManager.setupTabs(this, mViewPagerX, mTabLayout, data);
        if (data != null) {
            setTabMarginStart(data.size());
        }
    }

    private void refreshCleanScoreAsync() {
        Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                long lastTime = ConfigPreferences.getInstance().getProtectLastEnterTime();
                // The protect-day counter rises once per calendar day; later entries the same day
                // only update the time.
                if (!DateUtils.isSameDay(new Date(lastTime), new Date(System.currentTimeMillis()))) {
                    ConfigPreferences.getInstance().incrementProtectTimeDays();
                }
                ConfigPreferences.getInstance().setProtectLastEnterTime(System.currentTimeMillis());
                resetCleanScore();
                return true;
            }
        }).observeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    private void initPlaceholder() {
    }

    public void resetCleanScore() {
    }

    private void initExtras() {
    }

    private void startScanService() {
        // The notification and report classes are set before the service starts so it can use
        // them.
        OngoingNotificationBuilder.setNotificationClass(MindClearActivity.class);
        OngoingNotificationBuilder.setReportClass(DeepLinkActivity.class);
        try {
            Intent intent = new Intent(this, MindCleanService.class);
            intent.setAction("android.yoctsxi.axkc.intent.SCAN_ALL_BY_USER");
            // From API 26, starting a service from the background needs startForegroundService,
            // and the service must then call startForeground. Any failure is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        } catch (Throwable ignored) {
        }
    }


    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // A second back press within 3 s sends the task to the background instead of finishing.
        // abs keeps a clock change from blocking this.
        if (Math.abs(currentTimeMillis - lastBackPressTime) < 3000) {
            moveTaskToBack(true);
            LogUtils2.logDebug(TAG, "moveTaskToBack");
        } else {
            lastBackPressTime = currentTimeMillis;
            ToastUtils3.showShort(R.string.toast_exit_confirm);
            LogUtils2.logDebug(TAG, "showShort");
        }
    }

    private void checkAppUpdate() {
        if (!versionRequested) {
            long lastCheckTime = ConfigPreferences.getInstance().getLastCheckUpdateTime();
            // 8 * 60 * 60 * 1000 = 28,800,000 ms, so at most one check per 8 hours, and at most
            // one per activity instance because of versionRequested.
            if (Math.abs(System.currentTimeMillis() - lastCheckTime) > 8 * 60 * 60 * 1000L) {
                versionRequested = true;
                versionPresenter = new AppVersionPresenter(getApplicationContext(), this);
                versionPresenter.checkVersion(getApplicationContext(), false);
            } else {
                LogUtils2.logDebug(TAG, "checkUpdate not in time");
            }
        }
    }

    @Override
    public void checkVersionStatus(boolean enable, UpdateBean.RespDataBean respData, long data, String desc, boolean hasNew) {
        if (enable) {
            // The version code is stored before the isDestroyed check, so it is saved even when no
            // popup can be shown.
            PreferenceUtils.setNewVersionCode(getApplicationContext(), respData != null ? respData.getVersionCode() : 0L);
            if (isDestroyed()) {
                return;
            }
            boolean isForce = respData.getIsForce() == 1;
            // The popup is built once and reused; its listeners keep the respData and isForce of
            // the first callback.
            if (updatePopup == null) {
                String updateDesc = StringUtil.notNull(respData.getUpdateLog(), "使用最新版本  追求极致体验");
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                updatePopup = new UpdatePopup(this, respData.getVersionName(), updateDesc, metrics.widthPixels,
                        () -> onUpdateDismiss(),
                        new UpdatePopup.UpdatePopupListener() {
                            @Override
                            public void onStartDownload(TextView tvUpdateOpKg, View vUpdateKg, TextView tvUpdateKgProgress, UpdateProgressView upvUpdateKgProgress) {
                                String url = respData.getDownloadUrl();
                                // Network URLs are downloaded by the service; anything else is
                                // handed to OpenUtils to open.
                                if (URLUtil.isNetworkUrl(url)) {
                                    startService(new Intent(getApplicationContext(), DownLoadNormalService.class)
                                            .putExtra("apk", respData.getDownloadUrl())
                                            .putExtra("packname", getPackageName()));
                                } else {
                                    OpenUtils.openUrl(getApplicationContext(), url);
                                }
                                // A forced update keeps its popup up after the download starts.
                                if (!isForce) {
                                    updatePopup.dismiss();
                                }
                            }

                            @Override
                            public void onUpdateInstall() {
                                startService(new Intent(getApplicationContext(), DownLoadNormalService.class)
                                        .putExtra("apk", respData.getDownloadUrl())
                                        .putExtra("packname", getPackageName()));
                            }
                        }, isForce);
            }
            ToastUtils3.cancel();
            updatePopup.setClippingEnabled(false);
            updatePopup.show();
            // The check time is saved only for optional updates, so a forced update is offered
            // again on the next instance.
            if (!isForce) {
                ConfigPreferences.getInstance().setLastCheckUpdateTime(System.currentTimeMillis());
            }
        } else {
            PreferenceUtils.setNewVersionCode(getApplicationContext(), 0L);
        }
    }

    private static void onUpdateDismiss() {
    }

    /**
     * Streams bound with this converter are disposed at ON_DESTROY.
     */
    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is the request code passed to setLiveWallpaper in startLiveWallpaper.
        if (requestCode == 1) {
            isReceiveWallpaperRequest = true;
            boolean isLiveWallpaperRunning = LiveWallpaperService.isCurrentWallpaper(InitApp.getAppContext(),
                    InitApp.getAppContext().getPackageName());
            LogUtils2.logDebug(TAG, "onActivityResult isLiveWallpaperRunning = " + isLiveWallpaperRunning);
            if (isLiveWallpaperRunning) {
                com.obrinex.fraud.report.EventReporter.reportEvent("report_wallpaper_set_success", new HashMap<String, String>() {
                    {
                        // Seconds since the wallpaper service started: 95,000 ms is reported as 95
                        // followed by the seconds suffix.
                        put("exposure", Math.abs(System.currentTimeMillis() - LiveWallpaperService.serviceStartTime) / 1000L + "秒");
                    }
                });
            } else {
                com.obrinex.fraud.report.EventReporter.reportEvent("report_wallpaper_set_fail");
            }
            // The guide path runs whether or not the wallpaper was set.
            runBackgroundUserPath();
        }
    }

    private void runBackgroundUserPath() {
        runGuideIfNeed(false);
        UserPathController.getInstance().isAllowed(InitApp.getAppContext(), false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            ShowWay.focusLost = false;
        }
    }

    private void setTabMarginStart(int tabCount) {
        if (mTabLayout != null) {
            int width = ScreenUtils.getAppScreenWidth();
            int tabWidth = tabCount * ScreenUtils2.dpToPx(InitApp.getAppContext(), 43.0F);
            // Spreads the remaining width over tabCount + 1 gaps. At 1080 px with 5 tabs and 43 dp
            // = 129 px each, 645 px are used and (1080 - 645) / 6 = 72 px.
            int leftMargin = (width - tabWidth) / (tabCount + 1);
            ViewGroup.LayoutParams params = mTabLayout.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).setMarginStart(leftMargin);
            }
        }
    }

    /**
     * Runs at most one guide screen, chosen from the saved guide config, and does so only when the
     * "isRunGuideClean" preference is true; otherwise it returns false and leaves sAllowShowTabAd
     * untouched. With justCheck it only reports whether a repeat bucket applies, launching nothing
     * and changing no flag.
     */
    public static boolean runGuideIfNeed(boolean justCheck) {

        boolean ret = false;
        Context context = InitApp.getAppContext();
        boolean isRunGuideClean = PreferenceUtils.getBoolean(context, "common", "isRunGuideClean", false);
        if (isRunGuideClean) {
            long lastRunGuideTime = (long) PreferenceUtils.getPreference(
                    InitApp.getAppContext(), "lastRunGuideTime", 0L, "common");

            GuideConfigBean guideConfig = CleanConfigUtils.getInstance().getGuideConfig();
            if (guideConfig == null || guideConfig.getRepeatDisplay() == null) {
                LogUtils2.logDebug(TAG, "runGuideIfNeed guideConfigBean is null");
            } else {
                int repeatType = 0;
                // Whole days since the last guide, truncated: 30 hours gives 1, 4 days 23 hours
                // gives 4. Math.abs keeps a clock moved backwards from yielding a negative gap.
                long diff = Math.abs(System.currentTimeMillis() - lastRunGuideTime) / (1000 * 3600 * 24);
                List<Integer> repeatDisplayList = guideConfig.getRepeatDisplay();
                // Buckets: no saved time means first open, under 1 day shows nothing, 1 day maps
                // to the one-day type, 2 to 4 days to the two-day type, and 5 or more to the
                // five-day type. Each applies only if listed in getRepeatDisplay.
                if (lastRunGuideTime == 0) {
                    if (repeatDisplayList.contains(GuideConfigBean.REPEAT_TYPE_FIRST_OPEN)) {
                        repeatType = GuideConfigBean.REPEAT_TYPE_FIRST_OPEN;
                    } else {
                        LogUtils2.logDebug(TAG, "runGuideIfNeed is first open");
                    }
                } else if (diff < 1) {
                    LogUtils2.logDebug(TAG, "runGuideIfNeed is in one day");
                } else if (diff < 2) {
                    if (repeatDisplayList.contains(GuideConfigBean.REPEAT_TYPE_ONE_DAY)) {
                        repeatType = GuideConfigBean.REPEAT_TYPE_ONE_DAY;
                    } else {
                        LogUtils2.logDebug(TAG, "runGuideIfNeed is in two day");
                    }
                } else if (diff < 5) {
                    if (repeatDisplayList.contains(GuideConfigBean.REPEAT_TYPE_TWO_DAY)) {
                        repeatType = GuideConfigBean.REPEAT_TYPE_TWO_DAY;
                    } else {
                        LogUtils2.logDebug(TAG, "runGuideIfNeed is in five day");
                    }
                } else {
                    if (repeatDisplayList.contains(GuideConfigBean.REPEAT_TYPE_FIVE_DAY)) {
                        repeatType = GuideConfigBean.REPEAT_TYPE_FIVE_DAY;
                    } else {
                        LogUtils2.logDebug(TAG, "runGuideIfNeed is over five day");
                    }
                }
                LogUtils2.logDebug(TAG, "runGuideIfNeed repeatType = " + repeatType);
                if (justCheck) {
                    return repeatType > 0;
                }
                if (repeatType > 0) {

                    int accelerateRatio = guideConfig.getPhoneAccelerateEffectiveRatio();
                    int virusRatio = guideConfig.getVirusCheckEffectiveRatio();
                    int adRatio = guideConfig.getAdCleanEffectiveRatio();
                    int rubbishRatio = guideConfig.getObvaLioEffectiveRatio();
                    int networkRatio = guideConfig.getNetworkAccelerateEffectiveRatio();
                    int powerRatio = guideConfig.getPowerConsumeCleanEffectiveRatio();
                    // Cumulative upper bounds for the weighted random pick
                    int virusBound = accelerateRatio + virusRatio;
                    int adBound = virusBound + adRatio;
                    int rubbishBound = adBound + rubbishRatio;
                    int networkBound = rubbishBound + networkRatio;
                    int powerBound = networkBound + powerRatio;
                    LogUtils2.logDebug(TAG, "guideConfig accelerateRatio = " + accelerateRatio
                            + ", virusRatio = " + virusRatio
                            + ", adRatio = " + adRatio
                            + ", rubbishRatio = " + rubbishRatio
                            + ", networkRatio = " + networkRatio
                            + ", powerRatio = " + powerRatio);
                    // If every ratio is 0, no guide starts and ret stays false, so tab ads become
                    // allowed below.
                    if (powerBound > 0) {
                        // The checks below assume a value from 1 up to powerBound. With ratios 10
                        // and 20 and the rest 0, virusBound is 30: draws 1 to 10 pick the first
                        // guide and 11 to 30 the second. A ratio of 0 gives its guide an empty
                        // range.
                        int random = RandomUtils.randomInt(1, powerBound);
                        String guideType = "";
                        if (random <= accelerateRatio) {
                            guideType = "引导手机加速";
                        } else if (random <= virusBound) {
                            guideType = "引导病毒查杀";
                        } else if (random <= adBound) {
                            guideType = "引导广告清理";
                        } else if (random <= rubbishBound) {
                            guideType = "引导垃圾清理";
                        } else if (random <= networkBound) {
                            guideType = "引导网络加速";
                        } else if (random <= powerBound) {
                            guideType = "引导耗电清理";
                        }
                        GuideCommonActivity.start(InitApp.getAppContext(), guideType, false);
                        LogUtils2.logDebug(TAG, "guideConfig random = " + random + ", guideType = " + guideType);
                        ret = true;
                    }
                }
            }
            // Tab ads are unlocked only when the guide flag is set but no guide was launched.
            if (!ret) {
                sAllowShowTabAd = true;
            }
            return ret;
        }
        LogUtils2.logDebug(TAG, "runGuideIfNeed is first time");
        return false;
    }

    /** Sets the screen's background; 0 clears it. */
    public void setBackground(int resId) {
        findViewById(android.R.id.content).setBackgroundResource(resId);
    }

    /** Whether the tabs include the "mine" tab (tab type 3). */
    public boolean hasMineTab() {
        if (pagerManager != null && pagerManager.getTabBeans() != null) {
            for (TabBean tabBean : pagerManager.getTabBeans()) {
                if (tabBean != null && tabBean.getTabType() == 3) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isPrivacyDialogShow() {
        return privacyDialogShown;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTranGuideEvent(TranGuideEvent event) {
        // The overlay shows while the guide is open, and pager swiping is disabled while
        // isTranGuideShowing is true.
        findViewById(R.id.outside_main).setVisibility(event.isOpen() ? View.VISIBLE : View.GONE);
        if (mViewPagerX != null) {
            mViewPagerX.setScrollable(!ShowWay.isTranGuideShowing);
        }
    }

    @OnClick(R.id.outside_main)
    public void onOutSideEvent(View v) {
        // Only handled when the current page is a MindClearFragment; other pages ignore the tap.
        FragmentStatePagerAdapterBase pagerAdapter = (FragmentStatePagerAdapterBase) mViewPagerX.getAdapter();
        if (pagerAdapter == null) {
            return;
        }
        Fragment fragment = pagerAdapter.getPrimaryFragment();
        if (fragment == null) {
            return;
        }
        if (fragment instanceof MindClearFragment) {
            com.obrinex.fraud.report.EventReporter.reportEvent("report_tran_guide_page_back", new HashMap<String, String>() {
                {
                    put("exitType", "点击空白区域");
                    put("productType", "66");
                }
            });
            ((MindClearFragment) fragment).onOutsideClicked();
            if (mViewPagerX != null) {
                mViewPagerX.setScrollable(!ShowWay.isTranGuideShowing);
            }
        }
    }

    public Fragment getCurFragment() {
        FragmentStatePagerAdapterBase pagerAdapter = (FragmentStatePagerAdapterBase) mViewPagerX.getAdapter();
        return pagerAdapter != null ? pagerAdapter.getPrimaryFragment() : null;
    }
}
