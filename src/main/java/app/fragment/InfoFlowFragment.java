/*
 * Hosts a tabbed information feed. A LocalFeedPresenter fetches tab definitions, and showTabs
 * turns each one into a child fragment for the ViewPager and a title for the MagicIndicator. Tabs
 * that no fragment can be built for are dropped, so both lists stay index-aligned. Until the first
 * non-empty tab set arrives, a SafeHandler message reloads every five seconds. Ad configurations
 * are requested on resume, after a detail page finishes loading and on return, and EventBus
 * AdDialogEvent messages decide when each stored ad is shown.
 */
package app.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.yoctsxi.axkc.R;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import dramerix.activity.WebViewActivity;
import dramerix.event.PageEvent;
import app.feed.addialog.AdDialogManager;
import app.feed.addialog.FeedAdDialog;
import app.feed.addialog.InnerAdDialog;
import dramerix.feed.event.AdDialogEvent;
import dramerix.feed.fragment.BaseFragment;
import dramerix.feed.fragment.FeedInfoFlowFragment;
import dramerix.feed.fragment.InfoFlowFragment2;
import dramerix.feed.fragment.WebFragment;
import app.feed.list.LocalFeedPresenter;
import app.feed.tab.FragmentTabAdapter;
import app.feed.tab.MiniTabAdapter;
import app.feed.contract.FeedTabView;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.BaseChargeBean;
import com.obrinex.fraud.bean.FeedAdConfig;
import com.obrinex.fraud.feed.bean.FeedTabBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.RxBus;
import com.obrinex.fraud.widget.FeedViewPagerFixed;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.vallaria.ad.utils.ActivityManager;
import com.vallaria.ad.utils.SafeHandler;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InfoFlowFragment extends BaseFragment implements Handler.Callback, MiniTabAdapter.TabClickListener, FeedTabView.TabListView {

    MagicIndicator magicIndicator;
    FeedViewPagerFixed viewPager;

    private LocalFeedPresenter presenter;
    private MiniTabAdapter navigatorAdapter;
    private FragmentTabAdapter pagerAdapter;
    private CommonNavigator navigator;

    private final List<FeedTabBean> tabBeans = new ArrayList<>();
    private final List<Fragment> tabFragments = new ArrayList<>();
    /**
     * Set once update() produces at least one tab fragment and never reset afterwards; it ends the
     * five-second retry in handleMessage.
     */
    private boolean hasTabFragments;
    /**
     * A tab id that selectTabById received before any tabs existed; update() applies it once tabs
     * arrive.
     */
    private boolean pendingSelect = false;
    private int pendingTabId;
    private final Handler refreshHandler = new Handler();
    private final SafeHandler safeHandler = new SafeHandler(this);

    private long refreshIntervalMs = 180 * 1000; // 接口刷新时间频率默认3分钟
    /**
     * True while onTabSelected moves the pager, so onPageSelected does not also report the move as
     * a slide; reportTabClick resets it.
     */
    private boolean suppressPageEvent; //上报压制
    private int tabType;
    /**
     * Set when a detail page finishes loading, either from the RxBus page event or from
     * AdDialogEvent action 4; the next non-first lazyLoad consumes it to request the return ad.
     */
    private boolean pageFinished;
    private FeedAdDialog mFeedDialog;
    private Observable<PageEvent> mObservable;
    /**
     * Ad configurations requested with slots 1 (resume), 3 (return) and 2 (page finish), kept
     * until the matching AdDialogEvent arrives; null means there is nothing to show.
     */
    FeedAdConfig  resumeAd,returnAd,pageFinishAd;

    /**
     * Retry loop: while no tab fragment exists, this reloads the tabs and schedules itself again
     * in 5000 ms, so a failed first load keeps being retried. Once hasTabFragments is true the
     * chain stops. Returning false lets the Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (!hasTabFragments){
            if (null!=presenter){
                presenter.reload(0);
            }
            if (null!=safeHandler){
                safeHandler.sendEmptyMessageDelayed(0, 5000);
            }
        }

        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_infoflow;
    }

    @Override
    protected void initView(View rootView) {
        presenter = new LocalFeedPresenter(getContext(), this);
        magicIndicator = rootView.findViewById(R.id.mi_main_tab);
        viewPager = rootView.findViewById(R.id.vp_content);

        // The order matters: the pager adapter, navigator adapter and navigator must exist before
        // ViewPagerHelper.bind links them, and before any showTabs callback from the presenter
        // updates them.
        readArguments();
        setupViewPager();
        setupNavigatorAdapter();
        setupNavigator();
        ViewPagerHelper.bind(magicIndicator, viewPager);

        EventBus.getDefault().register(this);
        // Starts the retry loop in handleMessage; onDestroy stops it.
        safeHandler.sendEmptyMessageDelayed(0, 5000);
        //监听页面加载
        if (mObservable == null) {
            // The null check keeps a repeated initView from subscribing twice; the subscription is
            // disposed through bindAutoDispose.
            mObservable = RxBus.getInstance().subscribe("4");
            mObservable.as(bindAutoDispose()).subscribe(pageEvent -> onPageEvent(pageEvent), throwable -> onPageEventError(throwable));
        }
        // Cleared so that the first feed exposure and page load of this feed are reported again.
        EventReporter.firstFeedExposureReported = false;
        EventReporter.pageLoadReported = false;
    }

    private void onPageEvent(PageEvent pageEvent) throws Exception {
        if (TextUtils.equals(pageEvent.type, "event_page_finish")) {
            //页面加载完成
            pageFinished = true;
            Activity currentActivity = ActivityManager.getInstance().getCurrentActivity();
            if (currentActivity instanceof WebViewActivity && !(currentActivity.isDestroyed())) {
                // When a live WebViewActivity is on top, the ad is requested against that detail
                // page; otherwise the host activity is used.
                pageFinishAd = AdDialogManager.getInstance().requestAd(currentActivity, 2);
            } else {
                pageFinishAd = AdDialogManager.getInstance().requestAd(getActivity(), 2);
            }
        }
    }

    private void onPageEventError(Throwable throwable) throws Exception {
        LogUtils2.logError(tag, "mObservable throwable: "+throwable);
    }

    private void readArguments() {
        if (getArguments() != null) {
            // Without arguments, tabType stays 0 and is passed that way to every native feed tab.
            tabType = getArguments().getInt("tab_type");
        }
    }

    private void setupViewPager() {
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
        // onPageSelected fires for both swipes and setCurrentItem calls; suppressPageEvent is what
        // tells the two apart.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (!suppressPageEvent) {
                    reportTabClick(position, "slide");
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);
    }

    private void setupNavigatorAdapter() {
        navigatorAdapter = new MiniTabAdapter(this);
        navigatorAdapter.setSelectedTextColor(getResources().getColor(R.color.TabSelect));
        navigatorAdapter.setNormalTextColor(getResources().getColor(R.color.tab_normal_color));
        navigatorAdapter.setNormalSize(16); //未选中的文字大小
        navigatorAdapter.setSelectedSize(18); //选中的文字大小
        navigatorAdapter.setSelectedTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); //选中的文字风格
        navigatorAdapter.setIndicatorVisible(false); //不显示底部横条
    }

    private void setupNavigator() {
        navigator = new CommonNavigator(getContext());
        navigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(navigator);
    }

    @Override
    public void lazyLoad(boolean isLoadData) {
        LogUtils2.logError(tag, "onFragmentResume,isFirstLoad  = " + isLoadData);
        // A first load cancels any pending clearFlagTask, reloads the tabs, refreshes the interval
        // and requests the resume ad. Any other resume only requests the return ad, and only if a
        // detail page finished in the meantime.
        if (isLoadData) {
            if (null!=refreshHandler){
                refreshHandler.removeCallbacks(clearFlagTask);
            }
            if (null != presenter && isLoadData) {
                showLoading(true);
                presenter.reload(0);
                try {
                    // A configured count of minutes replaces the three-minute default; for
                    // example, 5 gives 5 * 60 * 1000 = 300000 ms. A count of 0 keeps the current
                    // value, and an exception from the config lookup is ignored.
                    int defaultCount = ConfigUtils.getInstance().getDefaultCount();
                    if (defaultCount != 0) {
                        refreshIntervalMs =  defaultCount * 60 * 1000;
                    }
                } catch (Exception e) {
                }

            }
            resumeAd = AdDialogManager.getInstance().requestAd(getActivity(), 1);
        } else {
            if (pageFinished) {
                pageFinished = false;
                // 从详情页返回广告
                returnAd = AdDialogManager.getInstance().requestAd(getActivity(), 3);
            }
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (null!=refreshHandler){
            // Arms clearFlagTask to run after refreshIntervalMs; a first-load lazyLoad that
            // happens before then cancels it.
            refreshHandler.postDelayed(clearFlagTask, refreshIntervalMs);
        }

    }

    Runnable clearFlagTask = new Runnable() {
        @Override
        public void run() {
            // Clears BaseFragment's lazyLoaded flag so that loading can happen again after a long
            // absence.
            InfoFlowFragment.super.lazyLoaded = false;
        }
    };

    @Override
    public void showTabs(List<FeedTabBean> tabs) {
        showLoading(false);
        tabBeans.clear();
        tabBeans.addAll(tabs);
        // Fragments are rebuilt from scratch for every tab list; update() fills the list again.
        tabFragments.clear();
        update();
    }

    private void update() {
        // An iterator is used so that tabs with no fragment are removed in place, keeping
        // tabBeans[i] matched to tabFragments[i]. For example, tabs A, B, C where B yields null
        // leave A and C at indices 0 and 1 in both lists.
        Iterator<FeedTabBean> it = tabBeans.iterator();
        while (it.hasNext()) {
            FeedTabBean tab = it.next();
            Fragment fragment = createTabFragment(tab);
            if (fragment != null) {
                tabFragments.add(fragment);
            } else {
                it.remove();
            }
        }
        if (tabFragments != null && tabFragments.size() > 0) {
            hasTabFragments = true;
        }
        // Keeps every remaining tab's page alive off screen.
        viewPager.setOffscreenPageLimit(tabBeans.size());
        navigatorAdapter.setTabList(tabBeans);
        pagerAdapter.update(tabFragments);

        // A pending id of 0 or less is never applied here.
        if (pendingSelect && pendingTabId > 0) {
            selectTabById(pendingTabId);
        }
    }

    private Fragment createTabFragment(FeedTabBean tab) {
        if (tab == null) return null;
        // Landing type 2 picks a native feed by source type: source 1 builds a
        // FeedInfoFlowFragment keyed by tab id, and source 2 builds an InfoFlowFragment2 for the
        // first label. Landing type 1 builds a WebFragment. Any other landing type returns null,
        // so update() drops that tab.
        switch (tab.getLandingType()) {
            case 2: {
                switch (tab.getSourceType()) {
                    case 1: {
                        return FeedInfoFlowFragment.newInstance(String.valueOf(tab.getTabId()), tabType, "Tab", null);
                    }
                    case 2: {
                        if (tab.getLabelType() != null && tab.getLabelType().length > 0) {
                            return InfoFlowFragment2.newInstance(tab.getLabelType()[0], tabType, "Tab", (BaseChargeBean) null);
                        }
                        // With no label the tab gets null and is dropped, rather than falling
                        // through to the web page.
                        return null;
                    }
                }
            }
            // other source types fall back to a web page
            case 1: {
                WebFragment fragment = new WebFragment();
                fragment.setUrl(tab.getLandingUrl());
                fragment.setTitle(tab.getTabName());
                return fragment;
            }
        }
        return null;
    }

    @Override
    public void onTabSelected(int index) {
        // Set before setCurrentItem so the listener skips its slide report; reportTabClick below
        // reports the change once as a click and resets the flag.
        suppressPageEvent = true;
        pendingSelect = false;
        if (viewPager != null) {
            viewPager.setCurrentItem(index, false);
        }
        reportTabClick(index, "click");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detach();
        }
        if (null!=refreshHandler){
            refreshHandler.removeCallbacks(clearFlagTask);
        }
        // Balances the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // initView starts the polling once per instance (BaseFragment keeps the root), so it is
        // stopped with the fragment, not with its view.
        safeHandler.removeMessages(0);
        super.onDestroy();
    }

    public void selectTabById(int id) {
        // Before the first tab list exists, the id is stored and update() applies it later.
        if (tabBeans == null || tabBeans.size() <= 0) {
            pendingSelect = true;
            pendingTabId = id;
            return;
        }
        int index = 0;
        for (FeedTabBean bean : tabBeans) {
            if (bean != null && bean.getTabId() == id) {
                // Selects only when the matching fragment exists; an unknown id leaves the current
                // tab unchanged.
                if (tabFragments != null && tabFragments.size() > index) {
                    onTabSelected(index);
                }
                break;
            }
            index++;
        }
    }

    private void reportTabClick(int index, String way) {
        // An out-of-range index skips the report, but suppressPageEvent is still reset below.
        if (tabBeans != null && tabBeans.size() > index) {
            FeedTabBean bean = tabBeans.get(index);
            Map<String, String> params = new HashMap<>();
            params.put("tab_name", bean.getTabName());
            params.put("tab_id", String.valueOf(bean.getTabId()));
            params.put("sort", String.valueOf(bean.getSort()));
            params.put("source_type", String.valueOf(bean.getSourceType()));
            params.put("landing_type", String.valueOf(bean.getLandingType()));
            // Arrays.toString turns a null label array into the text null.
            params.put("label_type", Arrays.toString(bean.getLabelType()));
            params.put("landing_url", String.valueOf(bean.getLandingUrl()));
            params.put("way", way);
            EventReporter.reportEvent("mz_report_information_page_tab_click", params);
        }
        suppressPageEvent = false;
    }

    //广告弹窗
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdDialogEvent(AdDialogEvent event) {
        // Action 1 shows the resume ad, 4 schedules a page-finish ad request, 2 shows the
        // page-finish ad and 3 shows the return ad; other actions are ignored.
        if (event.action == 1) {
            if (resumeAd != null) {
                Activity activity = getActivity();
                if (activity != null && !activity.isDestroyed()) {
                    // Any dialog tracked here is dismissed first, so only one FeedAdDialog is held
                    // at a time.
                    if (mFeedDialog != null) {
                        mFeedDialog.dismiss();
                    }
                    mFeedDialog = new FeedAdDialog(activity, resumeAd.getType(), resumeAd.getAdId());
                    mFeedDialog.show();
                    PreferenceUtils.recordAdDialogShow(InitApp.getAppContext(), resumeAd);
                }else{
                    // Without a live host activity, the ad goes through InnerAdDialog with the
                    // application context; both branches record the display.
                    InnerAdDialog.show(InitApp.getAppContext(), resumeAd.getType(), resumeAd.getAdId());
                    PreferenceUtils.recordAdDialogShow(InitApp.getAppContext(), resumeAd);
                }
            }
        } else if (event.action == 4) {
            //延迟一秒再判断是否页面终点。
            pageFinished = true;
            // The runnable only requests the ad after 1000 ms; the ad is shown when action 2
            // arrives.
            safeHandler.postDelayed(() -> showPageFinishDialog(), 1000);
        } else if (event.action == 2) {
            if (pageFinishAd == null) {
                return;
            }
            Activity activity = ActivityManager.getInstance().getCurrentActivity();
            // The dialog is shown on the detail page only when that page is the current, live
            // activity; otherwise InnerAdDialog is used.
            if (activity instanceof WebViewActivity && !(activity.isDestroyed())) {
                if (mFeedDialog != null) {
                    mFeedDialog.dismiss();
                }
                mFeedDialog = new FeedAdDialog(activity, pageFinishAd.getType(), pageFinishAd.getAdId());
                mFeedDialog.show();
                PreferenceUtils.recordAdDialogShow(InitApp.getAppContext(), pageFinishAd);
            } else {
                InnerAdDialog.show(InitApp.getAppContext(), pageFinishAd.getType(), pageFinishAd.getAdId());
                PreferenceUtils.recordAdDialogShow(InitApp.getAppContext(), pageFinishAd);
            }
        } else if (event.action == 3) {
            if (returnAd == null) {
                return;
            }
            Activity activity = getActivity();
            if (activity != null && !activity.isDestroyed()) {
                if (mFeedDialog != null) {
                    mFeedDialog.dismiss();
                }
                mFeedDialog = new FeedAdDialog(activity, returnAd.getType(), returnAd.getAdId());
                mFeedDialog.show();
                PreferenceUtils.recordAdDialogShow(InitApp.getAppContext(), returnAd);
            } else {
                InnerAdDialog.show(InitApp.getAppContext(), returnAd.getType(), returnAd.getAdId());
                PreferenceUtils.recordAdDialogShow(InitApp.getAppContext(), returnAd);
            }
        }
    }

    /**
     * Requests and stores the page-finish ad without showing it, choosing the activity the same
     * way onPageEvent does.
     */
    private void showPageFinishDialog() {
        Activity currentActivity = ActivityManager.getInstance().getCurrentActivity();
        if (currentActivity instanceof WebViewActivity && !(currentActivity.isDestroyed())) {
            pageFinishAd = AdDialogManager.getInstance().requestAd(currentActivity, 2);
        } else {
            pageFinishAd = AdDialogManager.getInstance().requestAd(getActivity(), 2);
        }

    }


}
