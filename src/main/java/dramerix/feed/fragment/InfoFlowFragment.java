/*
 * Hosts a tab strip and a pager of child feed fragments built from tab data that
 * LocalFeedPresenter returns through showTabs. initView reads the arguments, wires the pager, tab
 * adapter and navigator, and starts the first reload. While no child fragment exists, it also
 * reloads every 5 seconds through safeHandler and handleMessage. Tab and fragment lists are kept
 * index-aligned so that clicks, slides and tab-id selection map positions back to FeedTabBean
 * entries for reporting. Ad dialogs are requested and shown in answer to AdDialogEvent actions
 * from EventBus and "event_page_finish" page events from the RxBus "4" channel.
 */
package dramerix.feed.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.feed.addialog.AdDialogManager;
import app.feed.addialog.FeedAdDialog;
import app.feed.addialog.InnerAdDialog;
import app.feed.list.LocalFeedPresenter;
import app.feed.tab.FragmentTabAdapter;
import app.feed.tab.MiniTabAdapter;

import dramerix.event.PageEvent;
import dramerix.activity.WebViewActivity;
import dramerix.feed.event.AdDialogEvent;
import app.feed.contract.FeedTabView;

import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.bean.BaseChargeBean;
import com.obrinex.fraud.bean.FeedAdConfig;
import com.obrinex.fraud.feed.bean.FeedTabBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.RxBus;
import com.obrinex.fraud.widget.FeedViewPagerFixed;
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

/**
 * The fragment is its own tab click listener and the presenter's tab view.
 */
public class InfoFlowFragment extends BaseFragment implements Handler.Callback,  MiniTabAdapter.TabClickListener,
        FeedTabView.TabListView {

    MagicIndicator magicIndicator;
    private CommonNavigator navigator;
    private MiniTabAdapter navigatorAdapter;

    private List<FeedTabBean> tabs = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter pagerAdapter;

    /**
     * Holds a selectTab request made before any tabs arrived; update replays it once tabs exist.
     */
    private boolean pendingSelect = false;
    private int pendingTabId;
    private int tabCount;
    /**
     * Set by clicks so that the page change they cause is not also reported as a slide;
     * reportTabClick clears it.
     */
    private boolean ignoreSlide;
    private BaseChargeBean chargeBean;
    /**
     * Becomes true once update builds at least one child fragment, which ends the 5-second retry
     * loop.
     */
    private boolean hasFragments;
    private LocalFeedPresenter presenter;
    private final Handler handler = new Handler();
    /**
     * Delay in milliseconds before resetRunnable runs after the page goes invisible: 180000 is 3
     * minutes, and a config default count of 5 gives 5 × 60 × 1000 = 300000.
     */
    private long refreshInterval = 180000;
    private final SafeHandler safeHandler = new SafeHandler(this);
    private int tabType;
    private int templateId;
    private FeedAdDialog adDialog;
    FeedAdConfig adConfig;
    private boolean showAdOnResume;
    /**
     * Makes presenter.reload in lazyLoad happen at most once; the retry loop in handleMessage
     * reloads without this flag.
     */
    private boolean requested;
    private Observable<PageEvent> tabObservable;

    /**
     * Clearing lazyLoaded makes the next visible transition call lazyLoad with isFirst true.
     */
    Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            lazyLoaded = false;
        }
    };

    /**
     * Arguments are read back in readArguments during initView; chargeBean is passed on to
     * InfoFlowFragment2 children.
     */
    public static InfoFlowFragment newInstance(int tabType, int templateId, int tabCount, BaseChargeBean chargeBean) {
        InfoFlowFragment fragment = new InfoFlowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_type", tabType);
        bundle.putInt("template_id", templateId);
        bundle.putInt("tab_count", tabCount);
        bundle.putSerializable("charge_bean", chargeBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    FeedViewPagerFixed viewPager;

    @Override
    protected void initView(View view) {
        viewPager = view.findViewById(R.id.vp_content);

        presenter = new LocalFeedPresenter(getContext(), this);


        // Arguments must be read before tabs can be built, and the pager and navigator must exist
        // before the indicator is bound to them.
        readArguments();
        initViewPager();
        initTabStyle();
        initNavigator();
        if (this.magicIndicator != null) {
            ViewPagerHelper.bind(magicIndicator, viewPager);
        }

        // Called directly instead of waiting for visibility, so the first reload does not depend
        // on the hint callbacks.
        lazyLoad(true);

        EventBus.getDefault().register(this);

        // Starts the retry loop: handleMessage reloads and sends message 0 again every 5 seconds
        // until a child fragment exists.
        safeHandler.sendEmptyMessageDelayed(0, 5_000);

        // Subscribes only once per instance; the subscription is disposed at ON_DESTROY through
        // bindAutoDispose.
        if (tabObservable == null) {
            tabObservable = RxBus.getInstance().subscribe("4");
            tabObservable.as(bindAutoDispose())
                    .subscribe(pageEvent -> {
                        onPageEvent(pageEvent);
                    }, InfoFlowFragment::onObservableError);
        }
        EventReporter.pageLoadReported = false;
        EventReporter.firstFeedExposureReported = false;
    }

    /**
     * Requests the ad config the same way as AdDialogEvent action 4; other event types are
     * ignored.
     */
    private void onPageEvent(PageEvent pageEvent) throws Exception {
        if (TextUtils.equals(pageEvent.type, "event_page_finish")) {
            showAdOnResume = true;
            adConfig = AdDialogManager.getInstance().requestAd(getActivity(), 2);
        }
    }

    private static void onObservableError(Throwable throwable) throws Exception {
        LogHelper.Logger.log("InfoFlowFragment2", "mObservable throwable: " + throwable);
    }

    private void readArguments() {
        if (getArguments() != null) {
            tabType = getArguments().getInt("tab_type");
            templateId = getArguments().getInt("template_id");
            tabCount = getArguments().getInt("tab_count");
            chargeBean = (BaseChargeBean) getArguments().getSerializable("charge_bean");
        }
    }

    /**
     * Reports a slide on every page change except the one caused by a tab click.
     */
    private void initViewPager() {
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (!ignoreSlide) {
                    reportTabClick(position, "slide");
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Selected tabs are drawn bold at 18 and normal tabs at 16, and no indicator line is shown.
     */
    private void initTabStyle() {
        navigatorAdapter = new MiniTabAdapter(this);

        navigatorAdapter.setSelectedTextColor(getResources().getColor(R.color.TabSelect));
        navigatorAdapter.setNormalTextColor(getResources().getColor(R.color.tab_normal_color));
        navigatorAdapter.setNormalSize(16);
        navigatorAdapter.setSelectedSize(18);
        navigatorAdapter.setSelectedTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


        navigatorAdapter.setIndicatorVisible(false);

    }

    /**
     * The indicator is optional and is attached only when setMagicIndicator was called before
     * initView.
     */
    private void initNavigator() {
        navigator = new CommonNavigator(getContext());
        navigator.setAdapter(navigatorAdapter);
        if (magicIndicator != null) {
            magicIndicator.setNavigator(navigator);
        }
    }


    /**
     * Any pending reset is cancelled, so a page that becomes visible again within refreshInterval
     * keeps its loaded state.
     */
    @Override
    public void lazyLoad(boolean isFirst) {
        if (handler != null) {
            handler.removeCallbacks(resetRunnable);
        }
        if (presenter != null && isFirst && !requested){
            requested = true;
            presenter.reload(templateId);
            try {
                // A default count of 0, or a failing config lookup, leaves the interval at its
                // current value.
                int defaultCount = ConfigUtils.getInstance().getDefaultCount();
                if (defaultCount != 0) {
                    refreshInterval = defaultCount * 60 * 1000;
                }
            } catch (Exception ignore) {
            }
        }else if (showAdOnResume) {
            showAdOnResume = false;
        }
    }

    /**
     * A positive tabCount caps the tabs: 8 beans with tabCount 5 keep the first 5, while tabCount
     * 0 keeps all 8.
     */
    @Override
    public void showTabs(List<FeedTabBean> tabBeans) {
        if (tabs == null) {
            tabs = new ArrayList<>();
        } else {
            tabs.clear();
        }

        if (tabBeans.size() > tabCount && tabCount > 0) {
            tabs.addAll(tabBeans.subList(0, tabCount));
        } else {
            tabs.addAll(tabBeans);
        }

        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        update();
    }

    /**
     * Builds a child fragment for each tab, hands both lists to the adapters, then replays any
     * pending selection. Errors are logged and leave the lists as far as they got.
     */
    private void update() {
        LogHelper.Logger.log("InfoFlowFragment2", "update");
        try {
            // Tabs without a fragment are removed, so tabs and fragments stay the same length and
            // index N in one matches index N in the other.
            Iterator<FeedTabBean> iterator = tabs.iterator();
            while (iterator.hasNext()) {
                FeedTabBean feedTabBean = iterator.next();
                Fragment fragment = createFragment(feedTabBean);
                if (fragment != null) {
                    fragments.add(fragment);
                } else {
                    iterator.remove();
                }
            }
            if (fragments != null && fragments.size() > 0) {
                hasFragments = true;
            }
            // The limit equals the tab count, so every child page is kept alive once created.
            viewPager.setOffscreenPageLimit(tabs.size());
            navigatorAdapter.setTabList(tabs);
            pagerAdapter.update(fragments);

            if (pendingSelect && pendingTabId > 0) {
                //因为数据获取和滑动二有时间差，首次默认会选中第一页
                selectTab(pendingTabId);
            }
        } catch (Exception e) {
            LogHelper.Logger.log("InfoFlowFragment2", "update error: " + e);
        }
        LogHelper.Logger.log("InfoFlowFragment2", "update finish");
    }

    /**
     * Landing type 1 gives a web fragment. Landing type 2 with source type 1 gives a feed list for
     * the tab id, and source type 2 gives InfoFlowFragment2 for the first label type, or null if
     * there is none. Any other landing type gives null, which drops the tab.
     */
    private Fragment createFragment(FeedTabBean feedTabBean) {
        Fragment fragment = null;
        if (feedTabBean != null) {
            switch (feedTabBean.getLandingType()) {
                case 2:
                    switch (feedTabBean.getSourceType()) {
                        case 1:
                            return FeedInfoFlowFragment.newInstance(String.valueOf(feedTabBean.getTabId()), this.tabType, "lock_screen", null);
                        case 2:
                            if (feedTabBean.getLabelType() != null && feedTabBean.getLabelType().length > 0) {
                                return InfoFlowFragment2.newInstance(feedTabBean.getLabelType()[0], this.tabType, "lock_screen", this.chargeBean);
                            }
                            return null;
                    }
                    // other source types are shown as a web page
                case 1://h5
                    WebFragment webFragment = new WebFragment();
                    webFragment.setUrl(feedTabBean.getLandingUrl());
                    webFragment.setTitle(feedTabBean.getTabName());
                    webFragment.setSourceFrom("lock_screen");
                    fragment = webFragment;
                    break;
            }

        }
        return fragment;
    }

    /**
     * Switches without animation; the click report then clears ignoreSlide.
     */
    @Override
    public void onTabSelected(int position) {
        ignoreSlide = true;
        pendingSelect = false;
        if (viewPager != null) {
            viewPager.setCurrentItem(position, false);
        }

        reportTabClick(position, "click");
    }

    /**
     * Message 0 only: while no fragment exists it reloads and sends itself again in 5 seconds, and
     * once one exists the chain stops.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (!hasFragments) {
            if (presenter != null) {
                presenter.reload(templateId);
            }

            if (safeHandler != null) {
                safeHandler.sendEmptyMessageDelayed(0, 5_000);
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detach();
        }

        if (handler != null) {
            handler.removeCallbacks(resetRunnable);
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // initView starts the polling once per instance (BaseFragment keeps the root), so it is
        // stopped with the fragment, not with its view.
        safeHandler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_fragment_infoflow;
    }

    /**
     * An id that matches no tab leaves the current page unchanged.
     */
    public void selectTab(int tabId) {
        // With no tabs yet, the id is stored; update replays it only if the id is above 0.
        if (tabs == null || tabs.size() <= 0) {
            pendingSelect = true;
            pendingTabId = tabId;
            return;
        }

        int index = 0;
        for (FeedTabBean tabBean : tabs) {
            if (tabBean != null && tabBean.getTabId() == tabId) {
                if (fragments != null && fragments.size() > index) {
                    onTabSelected(index);
                }
                break;
            }
            index++;
        }

    }

    /**
     * Positions outside the tab list report nothing, but ignoreSlide is still cleared.
     */
    private void reportTabClick(int position, String way) {
        if (tabs != null && tabs.size() > position) {
            FeedTabBean tabBean = tabs.get(position);
            Map<String, String> params = new HashMap<>();
            params.put("tab_name", tabBean.getTabName());
            params.put("tab_id", String.valueOf(tabBean.getTabId()));
            params.put("sort", String.valueOf(tabBean.getSort()));
            params.put("source_type", String.valueOf(tabBean.getSourceType()));
            params.put("landing_type", String.valueOf(tabBean.getLandingType()));
            params.put("label_type", Arrays.toString(tabBean.getLabelType()));
            params.put("landing_url", String.valueOf(tabBean.getLandingUrl()));
            params.put("way", way);
            EventReporter.report("mz_report_information_page_tab_click", params);
        }
        ignoreSlide = false;
    }

    /**
     * Schedules resetRunnable, which lazyLoad cancels if the page returns before refreshInterval
     * elapses.
     */
    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (handler != null) {
            handler.postDelayed(resetRunnable, refreshInterval);
        }

    }

    /**
     * Must be called before initView for the indicator to be bound to the pager.
     */
    public void setMagicIndicator(MagicIndicator magicIndicator) {
        this.magicIndicator = magicIndicator;
    }

    /**
     * Action 4 only requests an ad config and marks showAdOnResume. Action 2 shows the stored
     * config if one exists. Every other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdDialogEvent(AdDialogEvent event) {
        if (event.action == 4) {
            showAdOnResume = true;
            adConfig = AdDialogManager.getInstance().requestAd(getActivity(), 2);
            return;
        } else if (event.action != 2 || adConfig == null) {
            return;
        }
        // In a live WebViewActivity the ad shows as a FeedAdDialog there, replacing any earlier
        // one; otherwise InnerAdDialog is shown with the app context. Each show is recorded with
        // the config.
        Activity activity = ActivityManager.getInstance().getCurrentActivity();
        if (activity instanceof WebViewActivity && !activity.isDestroyed()) {
            if (adDialog != null) {
                adDialog.dismiss();
            }
            adDialog = new FeedAdDialog(activity, adConfig.getType(), adConfig.getAdId());
            adDialog.show();
            PreferenceUtils.recordAdDialogShow(InitApp.getAppContext(), adConfig);
        } else {
            InnerAdDialog.show(InitApp.getAppContext(), adConfig.getType(), adConfig.getAdId());
            PreferenceUtils.recordAdDialogShow(InitApp.getAppContext(), adConfig);
        }
    }
}
