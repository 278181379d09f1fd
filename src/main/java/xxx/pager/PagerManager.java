/*
 * Builds and drives the bottom tab bar of the main screen and the paged fragments behind it, from
 * a list of TabBean entries. setup inflates one custom view per tab, tags it with a page id,
 * styles it, attaches TabPagerAdapter to the ViewPagerX, and registers listeners. Each tab
 * selection then updates the shared selectedTabType, the status bar, the background, the tab's
 * look, its badge, an analytics event and a tab interstitial ad. Fragment choice and status bar
 * colours branch on DeviceFlags fields that equal 66 for the active app variant. currentPosition
 * and currentTabType remember the last selected tab for the public ad methods.
 */
package xxx.pager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.databinding.ObservableInt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.tabs.TabLayout;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.bean.ImageBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.DeviceFlags;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.utils.RxTimer;
import com.dalrevex.clearmaster.bean.TabBean;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.common.view.BaseFragmentPagerAdapter;
import com.dalrevex.common.view.ViewPagerX;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;
import com.vallaria.ad.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import xxx.a.activity.MindClearActivity;
import xxx.a.activity.detail.MyFragment2;
import xxx.feed.web.BmiWebFragment;
import xxx.feed.web.FeedWebFragment;
import app.fragment.AutumnToolsFragment;
import app.fragment.BatteryFragment;
import app.fragment.BmiFragment;
import app.fragment.BmiHomeFragment;
import app.fragment.BmiLiteHomeFragment;
import app.fragment.ChargeFragment;
import app.fragment.ChargeLiteFragment;
import app.fragment.CleanHomeFragment;
import xxx.tabs.CleanTabFragment;
import app.fragment.CloudFragment;
import app.fragment.CommonToolsFragment;
import app.fragment.DcgjMyFragment;
import app.fragment.DcgjToolsFragment;
import app.fragment.DesertHomeFragment;
import app.fragment.EventFragment;
import app.fragment.ExtraSubFragment;
import app.fragment.FeatureMyFragment;
import app.fragment.FeatureToggles;
import xxx.tabs.FeedTabFragment;
import app.fragment.ForestHomeFragment;
import app.fragment.ForestToolsFragment;
import app.fragment.GarbageFastCleanFragment;
import app.fragment.GuideFragment;
import app.fragment.GuideToolsFragment;
import app.fragment.HelpFragment;
import app.fragment.HomeToolsFragment;
import app.fragment.IslandHomeFragment;
import app.fragment.LakeHomeFragment;
import app.fragment.LeafHomeFragment;
import app.fragment.ManagerFragment;
import app.fragment.MeadowHomeFragment;
import app.fragment.MindClearFragment;
import app.fragment.MoonHomeFragment;
import app.fragment.MountainHomeFragment;
import app.fragment.MyFragment;
import app.fragment.OceanHomeFragment;
import app.fragment.OceanMyFragment;
import app.fragment.OceanToolsFragment;
import app.fragment.PersonalFragment;
import app.fragment.ProfileFragment;
import app.fragment.RedPacketCoverFragment;
import app.fragment.RedPacketFragment;
import app.fragment.RiverHomeFragment;
import app.fragment.RiverMyFragment;
import app.fragment.RocketHomeFragment;
import app.fragment.SettingFragment;
import app.fragment.SpecialFragment;
import app.fragment.SpringHomeFragment;
import app.fragment.StarHomeFragment;
import app.fragment.StorageFragment;
import app.fragment.SunHomeFragment;
import app.fragment.TigerClearFragment;
import app.fragment.TipFragment;
import app.fragment.ToolTabFragment;
import app.fragment.ToolsSubFragment;
import app.fragment.TreeHomeFragment;
import app.fragment.ValleyHomeFragment;
import app.fragment.VideoTabFragment;
import app.fragment.WifiHomeFragment;
import app.fragment.WifiMyFragment;
import app.fragment.WifiPxsjHomeFragment;
import app.fragment.WifiPxsjToolsFragment;
import xxx.utils.TabAdCallback;
import xxx.utils.TabAdLoader;

public class PagerManager {
    /**
     * Static, so every PagerManager and any observer of this ObservableInt share one value. It
     * holds the selected tab's TabBean tab type (not its page id) and starts at 1 until setup or a
     * selection overwrites it.
     */
    public static ObservableInt selectedTabType = new ObservableInt(1);
    private final LayoutInflater inflater;
    /**
     * Replaced by the list given to setup; the adapter, the listeners and loadTabAd index into it
     * by tab position.
     */
    private List<TabBean> tabBeans = new ArrayList<>();
    private final FragmentManager fragmentManager;
    private FeedTabFragment feedFragment;
    private MindClearFragment mindClearFragment;
    private GarbageFastCleanFragment otherFragment;
    private TigerClearFragment tigerClearFragment;
    private CleanTabFragment cleanFragment;
    private ToolTabFragment toolFragment;
    private ManagerFragment managerFragment;
    private final int normalTextColor = 0xff333333;
    private final int selectedTextColor = 0xff29ae66;
    private Fragment videoFragment;
    private int currentPosition = 0;
    /**
     * Holds the page id read from the selected tab's tag (see getTabPageId), not the TabBean tab
     * type. For example, a tab of type 1 stores 28 here.
     */
    private int currentTabType = 0;
    /**
     * Kept after setup; no shown method reads it again.
     */
    private PagerAdapter pagerAdapter;
    /**
     * Only stores its collaborators; setup must run before the tabs, pager or ad methods are
     * useful.
     */
    public PagerManager(LayoutInflater inflater, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.inflater = inflater;
    }

    /**
     * Call once per tab bar: each call adds new tabs and listeners without removing earlier ones.
     * A null list returns before any view is touched, leaving the previous tabBeans in place.
     */
    public void setup(Context context, ViewPagerX viewPagerX, TabLayout tabLayout, List<TabBean> initTabBeans) {
        if (initTabBeans == null) return;

        // The list is kept by reference, so later changes to it by the caller affect getCount and
        // every position lookup.
        tabBeans = initTabBeans;
        for (int i = 0; i < tabBeans.size(); i++) {
            final TabBean tabBean = tabBeans.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            // Inflated with no parent, so the layout's root layout params are not applied until
            // TabLayout attaches the view.
            View customView = this.inflater.inflate(R.layout.tab_item, null);
            tab.setCustomView(customView);
            // The tag is the page id, read back as an int in setup and onTabSelected, so it must
            // stay an Integer. Unknown tab types map to 0.
            tab.setTag(getTabPageId(tabBean.getTabType()));
            bindTabView(customView, tabBean, i == 0, true);
            // Passing true for the first tab makes shouldShowTips treat that first display as a
            // click, so it can raise and save the tab's stored badge click count.
            updateRedPoint(tabBean, customView, i == 0);
            View customView2 = tab.getCustomView();
            // Reads the custom view back from the tab; it is the same view bound just above.
            updateTabStyle(tabBean, customView2, i == 0);
            tabLayout.addTab(tab);
            if (i == 0) {
                // Only the first tab is treated as selected at start. Its type is published and
                // its show event reported here, because TabLayout gives no onTabSelected callback
                // for it; the listener is added later.
                selectedTabType.set(tabBean.getTabType());
                EventReporter.report(this.getReportEvent(tabBean.getTabType()));
            }

            {
                //提前加载图标到内存中
                if (tabBean.getSelectedIcon() != null)
                    ImageLoader.load(InitApp.getAppContext(), tabBean.getSelectedIcon().getUrl(), null);
                if (tabBean.getNormalIcon() != null)
                    ImageLoader.load(InitApp.getAppContext(), tabBean.getNormalIcon().getUrl(), null);
            }

        }
        //限制ViewPager预加载的页面数量
        viewPagerX.setOffscreenPageLimit(0);
        PagerAdapter adapter = new TabPagerAdapter(this.fragmentManager);
        pagerAdapter = adapter;
        viewPagerX.setAdapter(adapter);
        TabLayout.Tab tabAt = tabLayout.getTabAt(0);
        // Stays 0 if the tab bar has no tab at index 0, which happens when the list is empty.
        int tabType = 0;
        if (tabAt != null) {
            // 默认第一个是选中的tab
            tabType = (int) tabAt.getTag();

        }
        currentPosition = 0;
        currentTabType = tabType;
        // The tabBeans null check cannot fail here, since a null list already returned above;
        // size() > 0 is the real guard.
        if (tabBeans != null && tabBeans.size() > 0) {
            TabBean tabBean = tabBeans.get(0);
            updateStatusBar(tabBean, context);
            updateBackground(tabBean, context);
        }

        // Runs after updateStatusBar above and resets the colour and light mode unconditionally.
        // The first page's status bar therefore always ends up with home colours, whatever its tab
        // type. The colour is chosen by variant flag, checkState(113) and SDK level.
        if (66 == DeviceFlags.cleanHomeApp || 66 == DeviceFlags.cleanHomePlusApp) {
            if (DeviceFlags.isFlagEnabled()) {
                // On SDK 23 and below the colour resource is not read; the fixed ARGB value
                // 0x19000000 is used instead.
                BarUtils.setStatusBarColor((Activity) context, Build.VERSION.SDK_INT > 23 ? context.getResources().getColor(
                        MindClearFragment.checkState(113) ? R.color.color_clean_home_statusBar_cleaned : R.color.color_clean_home_statusBar) : 0x19000000);
            } else {
                BarUtils.setStatusBarColor((Activity) context, Build.VERSION.SDK_INT > 23 ? context.getResources().getColor(
                        MindClearFragment.checkState(113) ? R.color.color_home_statusBar_cleaned : R.color.color_home_statusBar) : 0x19000000);
            }
        } else {

            BarUtils.setStatusBarColor((Activity) context, Build.VERSION.SDK_INT > 23 ? context.getResources().getColor(
                    MindClearFragment.checkState(113) ? R.color.color_home_statusBar_cleaned : R.color.color_home_statusBar) : 0x19000000);

        }

        // The cast needs context to be an Activity; unlike updateStatusBar, this block does not
        // check that first.
        BarUtils.setStatusBarLightMode((Activity) context, context.getResources().getBoolean(R.bool.home_page_statusBar_light_mode));

        // Forwards pager swipes to the tab bar, so swiping selects the matching tab and fires the
        // listener below.
        viewPagerX.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // A position beyond the list yields a null bean, which makes both calls below
                // return without touching the view.
                int position = tab.getPosition();
                TabBean tabBean = tabBeans != null && position < tabBeans.size() ? tabBeans.get(position) : null;
                bindTabView(tab.getCustomView(), tabBean, false, false);
                updateTabStyle(tabBean, tab.getCustomView(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab selectedTab) {
                int position = selectedTab.getPosition();
                // Once any later tab is shown, up to 5 pages on each side are kept alive, so
                // returning to earlier tabs does not rebuild them.
                if (position > 0) {
                    viewPagerX.setOffscreenPageLimit(5);
                }
                TabBean tabBean = tabBeans != null && position < tabBeans.size() ? tabBeans.get(position) : null;
                if (tabBean != null && context instanceof Activity) {
                    selectedTabType.set(tabBean.getTabType());
                    updateStatusBar(tabBean, context);
                    updateBackground(tabBean, context);
                    // Page id from the tag, not the bean's tab type. This value drives the ad
                    // scene in loadTabAd and is saved for loadCurrentTabAd and showCacheAdIfNeed.
                    int tabType = (int) selectedTab.getTag();
                    currentPosition = position;
                    currentTabType = tabType;
                    // Starts with 5 tries; each try waits one second while a request for the same
                    // scene is still pending.
                    loadTabAd(position, tabType, 5);
                    EventReporter.report(getReportEvent(tabBean.getTabType()));
                    bindTabView(selectedTab.getCustomView(), tabBean, true, false);
                }
                // Needed for tab taps; for swipes the pager is already on this page. smoothScroll
                // false jumps without animation.
                viewPagerX.setCurrentItem(position, false);
                View customView = selectedTab.getCustomView();
                // Selection counts as a click for the badge, so each selection can use up one of
                // the tab's allowed badge views.
                updateRedPoint(tabBean, customView, true);
                updateTabStyle(tabBean, customView, true);
            }
        });
    }

    /**
     * Turns the selected look on or off. Bold text, the tab_selected_bg drawable and the selected
     * text size appear only when selected, and the underline view is shown. Unselected clears the
     * background and hides the underline but keeps its space, because it uses INVISIBLE rather
     * than GONE. Missing child views are skipped.
     */
    private void updateTabStyle(TabBean tabBean, View customView, boolean isSelect) {
        if (customView == null || tabBean == null) return;

        TextView textView = customView.findViewById(R.id.txt_tab);
        View viewLine = customView.findViewById(R.id.line);
        if (textView != null) {
            textView.getPaint().setFakeBoldText(isSelect);
            try {
                textView.setBackground(isSelect ? InitApp.getAppContext().getDrawable(R.drawable.tab_selected_bg) : null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If the dimension lookup fails, the size stays 0 and the current text size is kept.
            int textSize = 0;
            try {
                textSize = InitApp.getAppContext().getResources().getDimensionPixelSize(
                        isSelect ? R.dimen.tab_text_size_selected : R.dimen.tab_text_size_normal);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            if (textSize > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }

        if (viewLine != null) {
            viewLine.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Shows the badge image only when shouldShowTips agrees. It prefers the bean's remote tips
     * icon and falls back to the bundled red_point_with_gap drawable; otherwise the badge is GONE,
     * so it takes no space.
     */
    private void updateRedPoint(TabBean tabBean, View customView, boolean isSelect) {
        if (customView == null || tabBean == null) return;

        ImageView redPoint = customView.findViewById(R.id.iv_red_point);
        if (redPoint != null) {
            if (shouldShowTips(tabBean, isSelect)) {
                redPoint.setVisibility(View.VISIBLE);
                ImageBean tipsIcon = tabBean.getTipsIcon();
                if (tipsIcon != null) {
                    ImageLoader.load(InitApp.getAppContext(), tipsIcon, redPoint);
                } else {
                    redPoint.setImageResource(R.drawable.red_point_with_gap);
                }
            } else {
                redPoint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是否显示角标
     */
    private boolean shouldShowTips(TabBean tabBean, boolean isClick) {

        if (tabBean.isShowTips()) {
            long currentTime = System.currentTimeMillis();
            long startTime = tabBean.getTipsStartTime();
            long endTime = tabBean.getTipsEndTime();
            long curTime = currentTime / 1000;
            if (curTime > startTime && curTime < endTime) {
                if (tabBean.getTipsClickTimes() == 0) {
                    LogUtils2.debug("PagerManager", "显示角标=1=");
                    return true;
                }
                //点击次数判断
                int tipsClickTimes = SPUtils.getInstance("tips").getInt("click_times_tab_" + tabBean.getTabId(), 0);
                if (isClick) {
                    tipsClickTimes = tipsClickTimes + 1;
                }

                // With show-again on, the count is cleared once more than tipsInterval hours have
                // passed since the stored first click. Example: interval 24 gives 86400 seconds. A
                // click 90000 seconds after the stored time resets the count to 1 and saves a new
                // first-click time.
                if (tabBean.isTipsShowAgain()) {
                    //间隔多久再次显示判断
                    int firstClickTime = SPUtils.getInstance("tips").getInt("first_click_time_tab_" + tabBean.getTabId(), 0);
                    // A stored first-click time of 0 (never saved) makes the gap the full epoch
                    // seconds, so the first check with show-again on always takes the reset
                    // branch.
                    long second = Math.abs((currentTime / 1000) - firstClickTime);
                    if (second > tabBean.getTipsInterval() * 60 * 60) {
                        if (isClick) {
                            //保存第一次点击时间
                            firstClickTime = (int) (currentTime / 1000);
                            SPUtils.getInstance("tips").put("first_click_time_tab_" + tabBean.getTabId(), firstClickTime);
                        }
                        // Without a click, the reset only affects this decision; the stored count
                        // stays unchanged until the next click.
                        tipsClickTimes = isClick ? 1 : 0;
                    }
                }
                // Saves only while the count has not passed the limit, so the stored value never
                // goes above getTipsClickTimes. Example: a limit of 3 with 2 stored becomes 3 and
                // is saved.
                if (isClick && tipsClickTimes <= tabBean.getTipsClickTimes()) {
                    SPUtils.getInstance("tips").put("click_times_tab_" + tabBean.getTabId(), tipsClickTimes);
                }

                // Shows while clicks so far are below the limit. Continuing the example, 3 < 3
                // fails, so the badge hides once the third click is counted.
                if (tipsClickTimes < tabBean.getTipsClickTimes()) {
                    LogUtils2.debug("PagerManager", "显示角标=2=");
                    return true;
                } else {
                    LogUtils2.debug("PagerManager", "不显示角标--点击次数不满足");
                }
            } else {
                LogUtils2.debug("PagerManager", "不显示角标--不在时间段内");
            }
        } else {
            LogUtils2.debug("PagerManager", "不显示角标--开关关闭");
        }

        return false;
    }

    /**
     * Maps a TabBean tab type to its analytics event name. Types 5 and 7 share the video event.
     * Any unlisted type falls back to the prefix plus the number, so type 9 reports
     * "report_fragment_show_9".
     */
    private String getReportEvent(int tapType) {
        String reportEvent = "report_fragment_show_" + tapType;
        switch (tapType) {
            case 1:
                reportEvent = "report_fragment_home_show";
                break;
            case 2:
                reportEvent = "report_fragment_tools_show";
                break;
            case 3:
                reportEvent = "report_fragment_personal_show";
                break;
            case 4:
                reportEvent = "report_fragment_feed_show";
                break;
            case 5:
            case 7:
                reportEvent = "report_fragment_video_show";
                break;
            case 6:
                reportEvent = "report_fragment_h5_show";
                break;
            case 8:
                reportEvent = "report_fragment_charge_show";
                break;
            default:
                break;
        }
        return reportEvent;
    }

    /**
     * For callers outside the tab listener, such as when the screen returns. It reuses the last
     * selected position and page id with a fresh budget of 5 retries.
     */
    public void loadCurrentTabAd() {
        loadTabAd(currentPosition, currentTabType, 5);
    }

    /**
     * Despite its name, tabType here is the page id taken from the tab tag; it is passed as the ad
     * scene, alongside the fixed first argument 3. The path is: pass the gate, read the ad config,
     * wait for an in-flight request, then either show a cached ad or start a load whose callback
     * shows it.
     */
    private void loadTabAd(int position, int tabType, int tryTimes) {
        Logger.info("PagerManager", "loadTabAd position = " + position + ", adScene = " + tabType);
        // Either the static activity flag or ConfigUtils.isAllowed opens the gate; if both are
        // false, nothing happens.
        if (MindClearActivity.sAllowShowTabAd || ConfigUtils.isAllowed(InitApp.getAppContext())) {
            Activity activity = ActivityManager.getInstance().getCurrentActivity();
            CleanAdConfigBean cleanAdConfigBean = ConfigUtils.getInstance().getCleanAdConfigBean(3, tabType);
            if (ConfigUtils.getInstance().isNeedShowAd(cleanAdConfigBean, tabType)) {

                // Retries one second later with one try fewer. When tryTimes reaches 0 this check
                // is skipped, so the code goes on to the cache and load path even if a request is
                // still pending.
                if (tryTimes > 0 && TabAdLoader.needWait(3, tabType)) {
                    // 广告正在请求中，1秒后重试
                    RxTimer.timer(1000L).subscribe(aLong -> {
                        Logger.debug("PagerManager", "reloadTabAdIfNeed 正在请求中1秒之后再尝试 tryTimes = " + tryTimes);
                        loadTabAd(position, tabType, tryTimes - 1);
                    });
                    return;
                }
                // A cached ad for this scene is shown right away instead of being requested again.
                List<YoYoAd> cacheAds = TabAdLoader.getCache(cleanAdConfigBean, tabType);
                if (!ListUtils.isEmpty(cacheAds)) {
                    Logger.info("PagerManager", "loadTabAd ad is cache id = " + cleanAdConfigBean.getId() + ", adId = " + cleanAdConfigBean.getAdId());
                    showInteractionAd(tabType);
                } else {
                    Logger.info("PagerManager", "loadTabAd isNeedShowAd id = " + cleanAdConfigBean.getId() + ", adId = " + cleanAdConfigBean.getAdId());
                    CleanExtraBean cleanExtraBean = new CleanExtraBean();
                    cleanExtraBean.setNoticeType("tab_ad");
                    // Uses tabBeans.get(position) for the placement name "tab_" + tab name, so
                    // position must still be inside the list when a delayed retry runs.
                    TabAdLoader.load(activity, 3, tabType, -1,
                            "tab_" + tabBeans.get(position).getTabName(), null, cleanExtraBean,
                            new TabAdCallback() {
                                @Override
                                public void onAdResult(boolean success, List<YoYoAd> ads, SdkInfo sdkInfo, String adsCode, long delay, String msg, CleanAdConfigBean adConfig, int tabType) {
                                    // Only a non-empty ad list leads to showing; the success flag
                                    // and message are not checked here.
                                    if (!ListUtils.isEmpty(ads)) {
                                        Logger.info("Marlow:AdConfigCallback", "loadTabAd showInteractionAd id = " + cleanAdConfigBean.getId() + ", adId = " + cleanAdConfigBean.getAdId());

                                        showInteractionAd(tabType);
                                    }
                                }
                            });

                }
            }
        }
    }

    /**
     * Shows the loaded ad for the scene on the current foreground activity, but only while
     * MindClearActivity reports it is resumed. Otherwise it logs and does nothing, and no retry is
     * scheduled here.
     */
    private void showInteractionAd(int tabType) {
        if (!MindClearActivity.sIsOnResume) {
            Logger.info("PagerManager", "loadTabAd showAdIfNeed MindClearActivity not OnResume");
        } else {
            Activity activity1 = ActivityManager.getInstance().getCurrentActivity();
            Logger.info("PagerManager", "loadTabAd showInteractionAd activity = " + activity1);
            TabAdLoader.show(tabType, activity1);
        }
    }

    /**
     * Shows an already cached ad for the last selected scene and never starts a load. Unlike
     * loadTabAd, it does not check the allow gate or wait for pending requests.
     */
    public void showCacheAdIfNeed() {
        CleanAdConfigBean cleanAdConfigBean = ConfigUtils.getInstance().getCleanAdConfigBean(3, currentTabType);
        if (ConfigUtils.getInstance().isNeedShowAd(cleanAdConfigBean, currentTabType)) {
            List<YoYoAd> cacheAds = TabAdLoader.getCache(cleanAdConfigBean, currentTabType);
            if (!ListUtils.isEmpty(cacheAds)) {
                Logger.info("PagerManager", "showCacheAdIfNeed ad is cache id = " + cleanAdConfigBean.getId() + ", adId = " + cleanAdConfigBean.getAdId());
                showInteractionAd(currentTabType);
            }
        }
    }

    /**
     * Returns the live list that the adapter and listeners read, not a copy.
     */
    public List<TabBean> getTabBeans() {
        return tabBeans;
    }

    /**
     * Sets the tab's label, text colour and icon for the selected or unselected state. The isInit
     * flag does not change what this method does. Both views are used without null checks, so the
     * tab_item layout must contain txt_tab and img_tab.
     */
    private void bindTabView(View view, TabBean tabBean, Boolean isSelected, boolean isInit) {
        if (view == null || tabBean == null) return;
        TextView textView = view.findViewById(R.id.txt_tab);
        ImageView icon = view.findViewById(R.id.img_tab);
        textView.setText(tabBean.getTabName());
        int textColor = 0xFF333333;
        int iconResId = 0;
        ImageBean iconBean = null;
        if (isSelected) {
            textColor = 0xFF29AE66;
            // A colour string that Color.parseColor rejects is swallowed, and the built-in default
            // colour is kept.
            if (!TextUtils.isEmpty(tabBean.getSelectedTextColor())) {
                try {
                    textColor = Color.parseColor(tabBean.getSelectedTextColor());
                } catch (Exception e) {
                }
            }
            iconResId = tabBean.getSelectedIconRes();
            iconBean = tabBean.getSelectedIcon();
        } else {
            textColor = 0xFF333333;
            if (!TextUtils.isEmpty(tabBean.getNormalTextColor())) {
                try {
                    textColor = Color.parseColor(tabBean.getNormalTextColor());
                } catch (Exception e) {
                }
            }
            iconResId = tabBean.getNormalIconRes();
            iconBean = tabBean.getNormalIcon();
        }
        // A bundled icon resource of 0 from the bean falls back to the per-type default from
        // getTabIconRes. That method may also return 0 for types it does not list.
        if (iconResId == 0) {
            iconResId = getTabIconRes(tabBean.getTabType(), isSelected);
        }
        textView.setTextColor(textColor);
        if (iconBean != null) {
            // URLs ending in "gif" use the ImageLoader overload with the extra 1. If that throws,
            // the normal overload is used with the resource id as fallback.
            if (iconBean.getUrl() != null && iconBean.getUrl().endsWith("gif")) {
                try {
                    ImageLoader.load(icon.getContext(), iconBean.getUrl(), icon, 1);
                } catch (Exception e) {
                    ImageLoader.load(icon.getContext(), iconBean, icon, iconResId);
                }
            } else {
                ImageLoader.load(icon.getContext(), iconBean, icon, iconResId);
            }
        } else {
            // With no remote icon and no resource, the ImageView keeps whatever it showed before.
            if (iconResId > 0) {
                try {
                    icon.setImageResource(iconResId);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets the status bar colour and light or dark icons by tab type. Types 1 and 9 also depend on
     * checkState(113), and types 1 and 3 depend on the variant flags. Unlisted types get white
     * with light mode. A null bean or a non-Activity context changes nothing.
     */
    private void updateStatusBar(TabBean tabBean, Context context) {
        if (tabBean == null || !(context instanceof Activity)) return;
        if (tabBean.getTabType() == 1) {

            if (66 == DeviceFlags.cleanHomeApp || 66 == DeviceFlags.cleanHomePlusApp) {
                if (DeviceFlags.isFlagEnabled()) {
                    BarUtils.setStatusBarColor((Activity) context, Build.VERSION.SDK_INT > 23 ? context.getResources().getColor(
                            !MindClearFragment.checkState(113) ? R.color.color_clean_home_statusBar : R.color.color_clean_home_statusBar_cleaned) : 0x19000000);
                } else {
                    BarUtils.setStatusBarColor((Activity) context, Build.VERSION.SDK_INT > 23 ? context.getResources().getColor(
                            !MindClearFragment.checkState(113) ? R.color.color_home_statusBar : R.color.color_home_statusBar_cleaned) : 0x19000000);
                }
            } else {
                BarUtils.setStatusBarColor((Activity) context, Build.VERSION.SDK_INT > 23 ? context.getResources().getColor(
                        !MindClearFragment.checkState(113) ? R.color.color_home_statusBar : R.color.color_home_statusBar_cleaned) : 0x19000000);
            }
            BarUtils.setStatusBarLightMode((Activity) context, context.getResources().getBoolean(R.bool.home_page_statusBar_light_mode));
        } else if (tabBean.getTabType() == 2) {
            BarUtils.setStatusBarColor((Activity) context, context.getResources().getColor(R.color.color_tools_statusBar));
            BarUtils.setStatusBarLightMode((Activity) context, context.getResources().getBoolean(R.bool.tools_page_statusBar_light_mode));
        } else if (tabBean.getTabType() == 3) {
            if (66 == DeviceFlags.riverApp || 66 == DeviceFlags.riverPlusApp) {
                BarUtils.setStatusBarColor((Activity) context, context.getResources().getColor(R.color.color_home_statusBar_cleaned));
                BarUtils.setStatusBarLightMode((Activity) context, true);
            } else if (66 == DeviceFlags.featureApp) {
                BarUtils.setStatusBarColor((Activity) context, context.getResources().getColor(R.color.color_f0f5fa));
                BarUtils.setStatusBarLightMode((Activity) context, true);
            } else {
                BarUtils.setStatusBarColor((Activity) context, context.getResources().getColor(R.color.color_my_statusBar));
                BarUtils.setStatusBarLightMode((Activity) context, context.getResources().getBoolean(R.bool.my_page_statusBar_light_mode));
            }
        } else if (tabBean.getTabType() == 5 ||
                tabBean.getTabType() == 7) {
            // Video tabs (5 and 7) get a black bar with light icons, since light mode is set to
            // false.
            BarUtils.setStatusBarColor((Activity) context, context.getResources().getColor(R.color.black));
            BarUtils.setStatusBarLightMode((Activity) context, false);
        } else if (tabBean.getTabType() == 8) {
            BarUtils.setStatusBarColor((Activity) context, context.getResources().getColor(R.color.color_home_statusBar_cleaned));
            BarUtils.setStatusBarLightMode((Activity) context, true);
        } else if (tabBean.getTabType() == 9) {
            // Type 9 always uses the clean-home colours; the variant check that type 1 makes is
            // not applied here.
            BarUtils.setStatusBarColor((Activity) context,
                    Build.VERSION.SDK_INT > 23 ?
                            context.getResources().getColor(
                                    !MindClearFragment.checkState(113) ? R.color.color_clean_home_statusBar : R.color.color_clean_home_statusBar_cleaned)
                            : 0x19000000);
            BarUtils.setStatusBarLightMode((Activity) context, context.getResources().getBoolean(R.bool.clean_home_page_statusBar_light_mode));
        } else {
            BarUtils.setStatusBarColor((Activity) context,
                    Build.VERSION.SDK_INT > 23 ?
                            context.getResources().getColor(R.color.color_white)
                            : 0x19000000);
            BarUtils.setStatusBarLightMode((Activity) context, true);
        }
    }

    /**
     * Has an effect only in the leafApp variant with a MindClearActivity host. Home (1) and
     * personal (3) tabs get the top background drawable; any other tab passes 0 to setBackground.
     */
    private void updateBackground(TabBean tabBean, Context context) {
        if (66 == DeviceFlags.leafApp) {
            if (tabBean != null && context instanceof MindClearActivity) {
                if (tabBean.getTabType() == 1
                        || tabBean.getTabType() == 3) {
                    ((MindClearActivity) context).setBackground(R.drawable.ic_main_top_bg);
                } else {
                    ((MindClearActivity) context).setBackground(0);
                }
            }
        }
    }

    /**
     * Maps a tab type to the page id stored as the tab's tag and later used as the ad scene. Types
     * 5 and 7 share 31, type 6 gives -1, and any unlisted type gives 0.
     */
    private int getTabPageId(int tabType) {
        int pageId = 0;
        switch (tabType) {
            case 1:
                pageId = 28;
                break;
            case 2:
                pageId = 29;
                break;
            case 4:
                pageId = 30;
                break;
            case 5:
            case 7:
                pageId = 31;
                break;
            case 3:
                pageId = 32;
                break;
            case 6:
                pageId = -1;
                break;
        }
        return pageId;
    }

    /**
     * Bundled default icons per tab type, used when the bean gives no resource. Types 5 and 7
     * share the video icons, and unlisted types (including 6) return 0, which means no icon.
     */
    private int getTabIconRes(int tabType, boolean isSelected) {
        switch (tabType) {
            case 1:
                return isSelected ? R.drawable.ic_tab_clear_press : R.drawable.ic_tab_clear;
            case 2:
                return isSelected ? R.drawable.ic_tab_manager_press : R.drawable.ic_tab_manager;
            case 4:
                return isSelected ? R.drawable.ic_tab_toutiao_pressed : R.drawable.ic_tab_toutiao_normal;
            case 5:
            case 7:
                return isSelected ? R.drawable.ic_tab_video_press : R.drawable.ic_tab_video;
            case 3:
                return isSelected ? R.drawable.ic_tab_my_press : R.drawable.ic_tab_my;
        }
        return 0;
    }

    // 根据应用变体为各标签类型创建对应的Fragment
    class TabPagerAdapter extends BaseFragmentPagerAdapter {
        /**
         * The fragment manager comes from PagerManager's constructor. Pages are built on demand
         * through createFragment.
         */
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment createFragment(int position) {
            if (position < tabBeans.size()) {
                TabBean tabBean = tabBeans.get(position);
                if (tabBean != null) {
                    switch (tabBean.getTabType()) {
                        case 1:
                            if (66 == DeviceFlags.wifiApp || 66 == DeviceFlags.wifiPlusApp) {
                                return new WifiHomeFragment();
                            } else if (66 == DeviceFlags.rocketApp) {
                                return new RocketHomeFragment();
                            } else if (66 == DeviceFlags.cleanTabApp) {
                                // Some branches also keep the new fragment in a field. Each call
                                // overwrites that field with the latest instance.
                                cleanFragment = new CleanTabFragment();
                                return cleanFragment;
                            } else if (66 == DeviceFlags.toolTabApp) {
                                toolFragment = new ToolTabFragment();
                                return toolFragment;
                            } else if (66 == DeviceFlags.sunApp) {
                                return new SunHomeFragment();
                            } else if (66 == DeviceFlags.tipApp) {
                                return new TipFragment();
                            } else if (66 == DeviceFlags.starApp) {
                                return new StarHomeFragment();
                            } else if (66 == DeviceFlags.moonApp) {
                                return new MoonHomeFragment();
                            } else if (66 == DeviceFlags.cloudApp) {
                                return new CloudFragment();
                            } else if (66 == DeviceFlags.leafApp) {
                                return new LeafHomeFragment();
                            } else if (66 == DeviceFlags.treeApp) {
                                return new TreeHomeFragment();
                            } else if (66 == DeviceFlags.obvaLioApp) {
                                otherFragment = new GarbageFastCleanFragment();
                                return otherFragment;
                            } else if (66 == DeviceFlags.riverApp || 66 == DeviceFlags.riverPlusApp) {
                                return new RiverHomeFragment();
                            } else if (66 == DeviceFlags.tigerApp) {
                                tigerClearFragment = new TigerClearFragment();
                                return tigerClearFragment;
                            } else if (66 == DeviceFlags.oceanApp) {
                                return new OceanHomeFragment();
                            } else if (66 == DeviceFlags.storageApp) {
                                return new StorageFragment();
                            } else if (66 == DeviceFlags.lakeApp) {
                                return new LakeHomeFragment();
                            } else if (66 == DeviceFlags.forestApp) {
                                return new ForestHomeFragment();
                            } else if (66 == DeviceFlags.mountainApp) {
                                return new MountainHomeFragment();
                            } else if (66 == DeviceFlags.desertApp) {
                                return new DesertHomeFragment();
                            } else if (66 == DeviceFlags.wifiPxsjApp || 66 == DeviceFlags.wifiPxsjPlusApp) {
                                return new WifiPxsjHomeFragment();
                            } else if (66 == DeviceFlags.dcgjApp || 66 == DeviceFlags.dcgjPlusApp) {
                                return new HomeToolsFragment();
                            } else if (66 == DeviceFlags.cleanHomeApp || 66 == DeviceFlags.cleanHomePlusApp) {
                                // The clean-home variants switch between the Wifi and Clean home
                                // pages on DeviceFlags.isFlagEnabled, the same switch used for the
                                // status bar in setup.
                                if (DeviceFlags.isFlagEnabled()) {
                                    return new WifiHomeFragment();
                                } else {
                                    return new CleanHomeFragment();
                                }
                            } else if (66 == DeviceFlags.meadowApp) {
                                return new MeadowHomeFragment();
                            } else if (66 == DeviceFlags.featureApp) {
                                return new FeatureToggles();
                            } else if (66 == DeviceFlags.bmiApp) {
                                return new BmiHomeFragment();
                            } else if (66 == DeviceFlags.valleyApp) {
                                return new ValleyHomeFragment();
                            } else if (66 == DeviceFlags.bmiLiteApp) {
                                return new BmiLiteHomeFragment();
                            } else if (66 == DeviceFlags.islandApp) {
                                return new IslandHomeFragment();
                            } else if (66 == DeviceFlags.guideApp) {
                                return new GuideFragment();
                            } else if (66 == DeviceFlags.springApp) {
                                return new SpringHomeFragment();
                            } else {
                                // Any variant not matched above gets the default MindClearFragment
                                // home page.
                                mindClearFragment = new MindClearFragment();
                                return mindClearFragment;
                            }
                        case 2:
                            if (66 == DeviceFlags.leafApp) {
                                return new CommonToolsFragment();
                            } else if (66 == DeviceFlags.treeApp) {
                                return new CommonToolsFragment();
                            } else if (66 == DeviceFlags.oceanApp) {
                                return new OceanToolsFragment();
                            } else if (66 == DeviceFlags.cleanHomeApp || 66 == DeviceFlags.cleanHomePlusApp ||
                                    66 == DeviceFlags.dcgjApp || 66 == DeviceFlags.dcgjPlusApp) {
                                return new DcgjToolsFragment();
                            } else if (66 == DeviceFlags.forestApp) {
                                return new ForestToolsFragment();
                            } else if (66 == DeviceFlags.desertApp) {
                                return new ToolsSubFragment();
                            } else if (66 == DeviceFlags.autumnApp) {
                                return new AutumnToolsFragment();
                            } else if (66 == DeviceFlags.winterApp) {
                                return new CloudFragment();
                            } else if (66 == DeviceFlags.wifiPxsjApp || 66 == DeviceFlags.wifiPxsjPlusApp) {
                                return new WifiPxsjToolsFragment();
                            } else if (66 == DeviceFlags.meadowApp) {
                                return new CommonToolsFragment();
                            } else if (66 == DeviceFlags.guideApp) {
                                return new GuideToolsFragment();
                            } else {
                                managerFragment = new ManagerFragment();
                                return managerFragment;
                            }

                        case 5:
                        case 7:
                            // Video tabs (5 and 7) get their fragment from the factory method
                            // rather than a constructor.
                            videoFragment = VideoTabFragment.create();
                            return videoFragment;
                        case 4:
                            feedFragment = new FeedTabFragment();
                            return feedFragment;
                        case 6:
                            Fragment fragment = null;
                            // A web tab at position 0 in the bmiTabApp variant gets the native
                            // BmiFragment instead of a web page.
                            if (position == 0 && 66 == DeviceFlags.bmiTabApp) {
                                return new BmiFragment();
                            } else if (66 == DeviceFlags.bmiApp || 66 == DeviceFlags.bmiLiteApp) {
                                fragment = new BmiWebFragment();
                                ((BmiWebFragment) fragment).setUrl("http://static.app.example/BMI/index.html");
                            } else {
                                // Other variants load the bean's tab URL without the header. A
                                // null URL is passed through as is.
                                fragment = new FeedWebFragment();
                                ((FeedWebFragment) fragment).setUrl(tabBean.getTabUrl());
                                ((FeedWebFragment) fragment).setHeaderVisible(false);
                            }
                            return fragment;
                        case 3:
                            if (66 == DeviceFlags.wifiApp || 66 == DeviceFlags.wifiPlusApp) {
                                return new WifiMyFragment();
                            } else if (66 == DeviceFlags.dcgjMyApp) {
                                return new DcgjMyFragment();
                            } else if (66 == DeviceFlags.winterApp) {
                                return new RiverMyFragment();
                            } else if (66 == DeviceFlags.secondMyApp) {
                                return new MyFragment2();
                            } else if (66 == DeviceFlags.riverApp || 66 == DeviceFlags.riverPlusApp) {
                                return new RiverMyFragment();
                            } else if (66 == DeviceFlags.oceanApp) {
                                return new OceanMyFragment();
                            } else if (66 == DeviceFlags.wifiPxsjApp || 66 == DeviceFlags.wifiPxsjPlusApp) {
                                return new OceanMyFragment();
                            } else if (66 == DeviceFlags.mountainApp) {
                                return new PersonalFragment();
                            } else if (66 == DeviceFlags.dcgjApp || 66 == DeviceFlags.dcgjPlusApp) {
                                return new DcgjMyFragment();
                            } else if (66 == DeviceFlags.featureApp) {
                                return new FeatureMyFragment();
                            } else if (66 == DeviceFlags.meadowApp) {
                                return new SettingFragment();
                            } else if (66 == DeviceFlags.bmiApp) {
                                return new ProfileFragment();
                            } else if (66 == DeviceFlags.bmiLiteApp) {
                                return new HelpFragment();
                            } else {
                                return new MyFragment();
                            }
                        case 9:
                            return new MindClearFragment();
                        case 8:
                            // The Lite charge page is used only by these three variant flags;
                            // their Plus variants get the full ChargeFragment.
                            if (66 == DeviceFlags.meadowApp || 66 == DeviceFlags.dcgjApp || 66 == DeviceFlags.wifiApp)
                                return new ChargeLiteFragment();
                            else
                                return new ChargeFragment();
                        case 10:
                            return new RedPacketCoverFragment();
                        case 11:
                            return new RedPacketFragment();
                        case 12:
                            return new BatteryFragment();
                        case 13:
                            return new EventFragment();
                        case 14:
                            return new SpecialFragment();
                        case 16:
                            return new ExtraSubFragment();
                    }
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            // Page count follows the live tabBeans list; changing that list without notifying the
            // adapter leaves the pager out of step with it.
            return tabBeans.size();
        }
    }
}
