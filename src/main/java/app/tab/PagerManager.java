/*
 * Builds a tab bar and a matching fragment pager from a list of TabBean configs, and keeps tab
 * styling, corner badges, status bar colors, the activity background and tab ads in step with the
 * selected tab. setupTabs must run first: it stores the list, inflates one custom tab view per
 * bean, installs TabPagerAdapter and registers a TabLayout listener whose callbacks restyle tabs,
 * report exposure events and start loadTabAd. The adapter reads the same tabBeans list to pick a
 * fragment for each position, first by tab type and then by AppConfig flavor flags. The selection
 * listener records currentPosition and currentTabType so that loadCurrentTabAd and
 * showCacheAdIfNeed can act on the visible tab later.
 */
package app.tab;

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

import dramerix.feed.fragment.H5Fragment;
import dramerix.feed.fragment.WebFragment;
import app.fragment.AppStoreFragment;
import app.fragment.AppStoreFragment2;
import app.fragment.BatteryChargeFragment;
import app.fragment.BatteryFragment;
import app.fragment.BatteryFragment3;
import app.fragment.BatteryGuideFragment;
import app.fragment.BatteryHomeFragment;
import app.fragment.BatteryMyFragment;
import app.fragment.BatteryToolsFragment;
import app.fragment.BsgjxMyFragment;
import app.fragment.CalculatorFragment;
import app.fragment.CalendarFragment;
import app.fragment.CalendarFragment3;
import app.fragment.ChargeFragment;
import app.fragment.CleanSpeedFragment;
import app.fragment.DailyMyFragment;
import app.fragment.DailyToolsFragment;
import app.fragment.DcgjMyFragment;
import app.fragment.DrawFeedFragmentFactory;
import app.fragment.FlashlightFragment;
import app.fragment.FlashlightHomeFragment;
import app.fragment.FontScaleFragment;
import app.fragment.FontScaleFragment3;
import app.fragment.FontSizeFragment;
import app.fragment.GarbageFastCleanFragment;
import app.fragment.HomeFragment;
import app.fragment.HomeFragment2;
import app.fragment.HomeNoticeFragment;
import app.fragment.HomeToolsFragment;
import app.fragment.InfoFlowFragment;
import app.fragment.ManagerFragment;
import app.fragment.ManagerFragment2;
import app.fragment.MediaFragment;
import app.fragment.MindClearFragment;
import app.fragment.MineFragment3;
import app.fragment.MiniHomeFragment;
import app.fragment.MyFragment;
import app.fragment.MyFragment3;
import app.fragment.NetworkToolsFragment;
import app.fragment.PrivacyHomeFragment;
import app.fragment.SentenceFragment;
import app.fragment.SolarTermsIconFragment;
import app.fragment.SpeedTestFragment;
import app.fragment.StepCountFragment;
import app.fragment.StorageFragment;
import app.fragment.SuperMyFragment;
import app.fragment.SuperTbHomeFragment;
import app.fragment.TigerClearFragment;
import app.fragment.TimerFragment;
import app.fragment.TodayCleanFragment;
import app.fragment.ToolsFragment2;
import app.fragment.ToolsFragment3;
import app.fragment.ToolsFragment4;
import app.fragment.ToolsFragment5;
import app.fragment.ToolsListFragment;
import app.fragment.WifiFragment;
import app.fragment.WifiMyFragment;
import app.fragment.WifiPxsjToolsFragment;
import app.fragment.WifiSpeedFragment;
import dramerix.a.activity.MindClearActivity;
import dramerix.a.activity.detail.MyFragment2;
import app.utils.AdEventReporter;
import app.utils.CleanAdUtils;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.tabs.TabLayout;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.bean.ImageBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.AppConfig;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.RxTimer;
import com.dalrevex.clearmaster.bean.TabBean;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.common.view.FragmentStatePagerAdapterBase;
import com.dalrevex.common.view.ViewPagerX;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;
import com.vallaria.ad.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class PagerManager {

    /**
     * Static, so every PagerManager instance and every observer shares one value. It starts at 1,
     * setupTabs sets it to the first bean's tab type, and onTabSelected sets it to each newly
     * selected bean's type. It holds the raw tab type, not the menu id stored in the tab tag.
     */
    public static ObservableInt selectedTabType = new ObservableInt(1);

    private final FragmentManager fragmentManager;
    private final LayoutInflater inflater;
    private PagerAdapter pagerAdapter;
    private List<TabBean> tabBeans = new ArrayList<>();
    /**
     * Opaque ARGB fallback colors for tab text. updateTabView uses them when a bean has no color
     * string or its string cannot be parsed.
     */
    private final int normalTextColor = 0xff333333;
    private final int selectedTextColor = 0xff29ae66;
    /**
     * These fields are assigned by createFragment when it builds the matching fragment type. Each
     * one holds the most recently created instance for its branch.
     */
    private MindClearFragment mindClearFragment;
    private TodayCleanFragment lineFragment;
    private InfoFlowFragment feedFragment;
    private CleanSpeedFragment toolsFragment;
    private Fragment videoFragment;
    private GarbageFastCleanFragment cleanFragment;
    private ManagerFragment managerFragment;
    private TigerClearFragment tigerClearFragment;

    /**
     * Both fields are written in setupTabs and onTabSelected. currentTabType holds the tab tag,
     * which is the menu id from getTabMenuId, not the bean's tab type. For example, a bean of type
     * 1 stores 28 here, and 28 is then passed as the ad scene.
     */
    private int currentPosition = 0;
    private int currentTabType = 0;

    public PagerManager(LayoutInflater inflater, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.inflater = inflater;
    }

    /**
     * The context is cast to Activity unconditionally further down, so callers must pass an
     * Activity. A null list returns before any view is touched. An empty list adds no tabs,
     * installs an adapter whose count is 0, and leaves currentTabType at 0.
     */
    public void setupTabs(Context context, ViewPagerX viewPager, TabLayout tabLayout, List<TabBean> mTabBeans) {

        if (mTabBeans == null) {
            return;
        }
        // Stores the caller's list reference. The adapter and the selection listener both read
        // this field later, so any change the caller makes to the list is seen by them.
        tabBeans = mTabBeans;

        //新增tab
        for (int i = 0; i < mTabBeans.size(); i++) {
            TabBean tabBean = mTabBeans.get(i);

            TabLayout.Tab tab = tabLayout.newTab();
            // The view is inflated without a parent. TabLayout attaches it and supplies the layout
            // parameters once the tab is added.
            View customView = inflater.inflate(R.layout.tab_item, null);
            tab.setCustomView(customView);
            // The tag is a boxed int from getTabMenuId. It is read back as an int both in
            // onTabSelected and after the loop, so it must stay an Integer.
            tab.setTag(getTabMenuId(tabBean.getTabType()));

            // TabLayout selects the first tab added to an empty bar. The selection listener is
            // registered only after this loop, so its callbacks do not fire for that first
            // selection. Index 0 is therefore styled as selected here by hand.
            updateTabView(customView, tabBean, i == 0, true);

            // Passing true for index 0 makes shouldShowTips treat this setup as a click. The first
            // tab's stored click count can therefore rise even before the user taps it.
            updateRedPoint(tabBean, customView, i == 0);
            updateTabTextStyle(tabBean, tab.getCustomView(), i == 0);

            tabLayout.addTab(tab);

            //上报fragment显示曝光
            if (i == 0) {
                // The exposure report for the first tab is sent here for the same reason: the
                // listener does not exist yet, so nothing else would report it.
                selectedTabType.set(tabBean.getTabType());
                EventReporter.report(getReportEventName(tabBean.getTabType()));
            }

            //预加载资源
            if (tabBean.getSelectedIcon() != null) {
                ImageLoader.loadBitmap(InitApp.getAppContext(), tabBean.getSelectedIcon().getUrl(), null);
            }
            if (tabBean.getNormalIcon() != null) {
                ImageLoader.loadBitmap(InitApp.getAppContext(), tabBean.getNormalIcon().getUrl(), null);
            }
        }

        // Preloading stays minimal while the first tab is showing. onTabSelected raises the limit
        // to 5 as soon as any later position is chosen.
        viewPager.setOffscreenPageLimit(0);
        // The adapter is created after tabBeans has been assigned, because createFragment and
        // getCount both read that field.
        pagerAdapter = new TabPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        TabLayout.Tab tab0 = tabLayout.getTabAt(0);
        // tab0 was added in the loop above, and its tag is the menu id set there. An empty list
        // has no tab0, and the type stays 0.
        int firstTabType = tab0 != null ? (int) tab0.getTag() : 0;
        // Seeds the state used by loadCurrentTabAd and showCacheAdIfNeed before the user selects
        // anything. For a first bean of type 1 this gives position 0 and type 28.
        currentPosition = 0;
        currentTabType = firstTabType;

        // Applies the first tab's status bar color and activity background, mirroring what
        // onTabSelected does for later tabs.
        if (mTabBeans != null && mTabBeans.size() > 0) {
            TabBean tabBean = mTabBeans.get(0);
            updateStatusBar(tabBean, context);
            updateActivityBackground(tabBean, context);
        }

        // This runs after updateStatusBar and sets the home-style color whatever the first tab's
        // type is. On SDK levels above M the color comes from resources, chosen by
        // MindClearFragment.isTypeCleanedRecently(113). Otherwise a translucent 0x19000000 is
        // used.
        if ((AppConfig.cleanHomeFlavor == 66 || AppConfig.cleanHomeFlavor2 == 66)
                && AppConfig.isPrivacyAccepted()) {
            BarUtils.setStatusBarColor((Activity) context, Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? context.getResources().getColor(MindClearFragment.isTypeCleanedRecently(113) ? R.color.color_clean_home_statusBar_cleaned : R.color.color_clean_home_statusBar) : 0x19000000);
        } else {
            BarUtils.setStatusBarColor((Activity) context, Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? context.getResources().getColor(MindClearFragment.isTypeCleanedRecently(113) ? R.color.color_home_statusBar_cleaned : R.color.color_home_statusBar) : 0x19000000);
        }
        BarUtils.setStatusBarLightMode((Activity) context, context.getResources().getBoolean(R.bool.home_page_statusBar_light_mode));
        // Together with setCurrentItem in onTabSelected, this keeps pager and tabs in sync in both
        // directions. A swipe moves the tab selection, and a tab tap moves the page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Any selection past position 0 lifts the offscreen limit to 5. From then on,
                // neighbouring fragments stay loaded.
                if (position > 0) {
                    //延缓fragment的预加载
                    viewPager.setOffscreenPageLimit(5);
                }
                TabBean tabBean = null;
                // The bounds check leaves tabBean null for a position outside the list. The
                // null-safe helpers below then skip their work.
                if (tabBeans != null && position < tabBeans.size()) {
                    tabBean = tabBeans.get(position);
                }
                boolean isNotTabBeanNull = tabBean != null;
                // With a missing bean or a non-Activity context, state, status bar, ad loading and
                // reporting are all skipped. The page is still switched at setCurrentItem below.
                if (isNotTabBeanNull && context instanceof Activity) {
                    selectedTabType.set(tabBean.getTabType());
                    updateStatusBar(tabBean, context);
                    updateActivityBackground(tabBean, context);

                    // The tag is the menu id, so currentTabType and the ad scene passed to
                    // loadTabAd use menu ids, such as 31 for both type 5 and type 7.
                    final int tabType = (int) tab.getTag();
                    currentPosition = position;
                    currentTabType = tabType;
                    // A budget of 5 allows up to five one-second waits while a request for the
                    // same scene is still running.
                    loadTabAd(currentPosition, tabType, 5);//切换tab主动预加载一次广告

                    //上报fragment显示曝光
                    EventReporter.report(getReportEventName(tabBean.getTabType()));

                    updateTabView(tab.getCustomView(), tabBean, true, false);
                }
                // Passing false jumps straight to the page without a scroll animation.
                viewPager.setCurrentItem(position, false);

                final View customView = tab.getCustomView();
                // Passing true counts this selection as a click in shouldShowTips, which may
                // increase and save the stored click count.
                updateRedPoint(tabBean, customView, true);
                updateTabTextStyle(tabBean, customView, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // On deselection the tab gets back its normal color, icon and text style. The
                // badge is left as it was.
                int position = tab.getPosition();
                TabBean tabBean = null;
                if (tabBeans != null && position < tabBeans.size()) {
                    tabBean = tabBeans.get(position);
                }
                updateTabView(tab.getCustomView(), tabBean, false, false);
                updateTabTextStyle(tabBean, tab.getCustomView(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Applies the selected or normal look: fake bold text, a background drawable, a text size from
     * dimens and visibility of the underline view. Nothing happens when the view or the bean is
     * null.
     */
    private void updateTabTextStyle(TabBean tabBean, View customView, boolean isSelected) {
        if (customView != null && tabBean != null) {
            TextView textView = customView.findViewById(R.id.txt_tab);
            View line = customView.findViewById(R.id.line);
            if (textView != null) {
                textView.getPaint().setFakeBoldText(isSelected);
                // Drawable lookup failures are caught and logged, so the size and underline
                // updates below still run.
                try {
                    if (isSelected) {
                        textView.setBackground(InitApp.getAppContext().getDrawable(R.drawable.tab_selected_bg));
                    } else {
                        textView.setBackground(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Despite its name, this holds a pixel size from getDimensionPixelSize. If the
                // dimen is missing it stays 0, and the text size is then left unchanged.
                int resId = 0;
                try {
                    if (isSelected) {
                        resId = InitApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.tab_text_size_selected);
                    } else {
                        resId = InitApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.tab_text_size_normal);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                if (resId > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resId);
                }
            }
            if (line != null) {
                // INVISIBLE rather than GONE keeps the underline's space in the layout for
                // unselected tabs.
                line.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }


    /**
     * Shows the badge when shouldShowTips allows it. A configured remote tipsIcon is loaded into
     * it, or else the built-in red point drawable is used; otherwise the badge is GONE.
     */
    private void updateRedPoint(TabBean tabBean, View customView, boolean isSelected) {
        if (customView != null && tabBean != null) {
            ImageView ivRedPoint = customView.findViewById(R.id.iv_red_point);
            if (ivRedPoint != null) {
                if (shouldShowTips(tabBean, isSelected)) {
                    ivRedPoint.setVisibility(View.VISIBLE);
                    ImageBean tipsIcon = tabBean.getTipsIcon();
                    if (tipsIcon != null) {
                        ImageLoader.loadImage(InitApp.getAppContext(), tipsIcon, ivRedPoint);
                    } else {
                        ivRedPoint.setImageResource(R.drawable.red_point_with_gap);
                    }
                } else {
                    ivRedPoint.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Times are in epoch seconds, and both ends of the window are exclusive. A tipsClickTimes of 0
     * shows the badge throughout the window. Otherwise the stored count plus this click must stay
     * below the limit. For example, with a limit of 2 and a stored 0: a non-click gives 0 and
     * shows, the first click saves 1 and shows, and the second click saves 2 and hides.
     */
    private boolean shouldShowTips(TabBean tabBean, boolean isClick) {
        if (tabBean.isShowTips()) {
            int currentTimeSecond = (int) (System.currentTimeMillis() / 1000);
            if (currentTimeSecond > tabBean.getTipsStartTime() && currentTimeSecond < tabBean.getTipsEndTime()) {

                if (tabBean.getTipsClickTimes() == 0) {
                    LogUtils2.logDebug("PagerManager", "显示角标=1=");
                    return true;
                }

                // Counts are kept per tab id in the "tips" preference file. The value read here is
                // not yet saved; it is written back further down only when isClick is true.
                int localClickTimes = SPUtils.getInstance("tips").getInt("click_times_tab_" + tabBean.getTabId(), 0);
                int increase = isClick ? 1 : 0;
                localClickTimes += increase;

                // With show-again on, the count resets once more than tipsInterval hours
                // (tipsInterval × 3600 seconds) have passed since the stored first click time. A
                // missing time defaults to 0, so the first check always resets. Math.abs also
                // covers a clock that has moved backward.
                if (tabBean.isTipsShowAgain()) {
                    int firstClickTime = SPUtils.getInstance("tips").getInt("first_click_time_tab_" + tabBean.getTabId(), 0);
                    if (Math.abs(currentTimeSecond - firstClickTime) > tabBean.getTipsInterval() * 60 * 60) {

                        //大于固定间隔，保存时间
                        if (isClick) {
                            SPUtils.getInstance("tips").put("first_click_time_tab_" + tabBean.getTabId(), currentTimeSecond);
                            localClickTimes = 1;
                        } else {
                            localClickTimes = 0;
                        }
                    }
                }

                // Saving stops once the count exceeds the limit, so the stored value never goes
                // past tipsClickTimes.
                if (isClick && localClickTimes <= tabBean.getTipsClickTimes()) {
                    SPUtils.getInstance("tips").put("click_times_tab_" + tabBean.getTabId(), localClickTimes);
                }

                if (localClickTimes < tabBean.getTipsClickTimes()) {
                    LogUtils2.logDebug("PagerManager", "显示角标=2=");
                    return true;
                } else {
                    LogUtils2.logDebug("PagerManager", "不显示角标--点击次数不满足");
                    return false;
                }

            } else {
                LogUtils2.logDebug("PagerManager", "不显示角标--不在时间段内");
                return false;
            }
        } else {
            LogUtils2.logDebug("PagerManager", "不显示角标--开关关闭");
            return false;
        }
    }

    /**
     * Known types get fixed event names, and types 5 and 7 share the video name. Any other type
     * gets a numbered name, for example 9 gives "report_fragment_show_9".
     */
    private String getReportEventName(int tabType) {
        String eventName = "report_fragment_show_" + tabType;
        switch (tabType) {
            case 1:
                eventName = "report_fragment_home_show";
                break;
            case 2:
                eventName = "report_fragment_tools_show";
                break;
            case 3:
                eventName = "report_fragment_personal_show";
                break;
            case 4:
                eventName = "report_fragment_feed_show";
                break;
            case 5:
            case 7:
                eventName = "report_fragment_video_show";
                break;
            case 6:
                eventName = "report_fragment_h5_show";
                break;
            case 8:
                eventName = "report_fragment_charge_show";
                break;
            default:
                break;
        }
        return eventName;
    }




    /**
     * Re-runs the tab ad flow for the tab recorded at the last selection, with a fresh retry
     * budget of 5.
     */
    public void loadCurrentTabAd() {
        loadTabAd(currentPosition, currentTabType, 5);
    }


    /**
     * The early return happens only when the static flag sAllowShowTabAd is off and network use is
     * also not allowed; either one alone lets loading continue. Config and cache are looked up by
     * the fixed 3 and the scene. While a request for that scene is running and tries remain, the
     * call is retried after one second. Otherwise a cached ad is shown, or a new request is
     * started.
     */
    private void loadTabAd(int position, int tabTypeScene, int tryTimes) {
        Logger.d(TAG, "loadTabAd position = " + position + ", adScene = " + tabTypeScene);
        if (!MindClearActivity.sAllowShowTabAd && !PreferenceUtils.isCanUseNetwork(InitApp.getAppContext())) {
            return;
        }
        Activity activity = ActivityManager.getInstance().getCurrentActivity();
        CleanAdConfigBean adConfigBean = ConfigUtils.getInstance().getCleanAdConfigBean(3, tabTypeScene);
        if (ConfigUtils.getInstance().isNeedShowAd(adConfigBean, tabTypeScene)) {
            if (tryTimes > 0 && CleanAdUtils.isRequesting(3, tabTypeScene)) {
                // The timer's callback calls retryLoadTabAd, which passes tryTimes minus one. When
                // the budget reaches 0, the else branch runs even if a request is still in flight.
                RxTimer.delay(1000L).subscribe(aLong -> retryLoadTabAd(tryTimes, position, tabTypeScene, aLong));
            } else {
                List<YoYoAd> caches = CleanAdUtils.getAdCache(adConfigBean, tabTypeScene);
                if (!ListUtils.isEmpty(caches)) {//有缓存直接展示
                    Logger.d(TAG, "loadTabAd ad is cache id = " + adConfigBean.getId() + ", adId = " + adConfigBean.getAdId());
                    showInteractionAd(tabTypeScene);
                } else {//请求并缓存
                    Logger.d(TAG, "loadTabAd isNeedShowAd id = " + adConfigBean.getId() + ", adId = " + adConfigBean.getAdId());
                    CleanExtraBean cleanExtraBean = new CleanExtraBean();
                    cleanExtraBean.setNoticeType("tab_ad");
                    // The request is labelled "tab_" plus the name of the bean at the given
                    // position. That position comes from currentPosition or the selection
                    // callback.
                    CleanAdUtils.requestAd(activity, 3, tabTypeScene, -1, "tab_"
                            + tabBeans.get(position).getTabName(), null, cleanExtraBean, new AdEventReporter() {
                        @Override
                        public void onAdComplete(boolean isAd, List<YoYoAd> yoYoAds, SdkInfo sdkInfo, String placementId, long firstPrice, String filter, CleanAdConfigBean cleanAdConfigBean, int sdkTypeScene) {
                            // An ad is shown only when the request returns at least one ad. It
                            // uses the scene given back by the callback.
                            if (!ListUtils.isEmpty(yoYoAds)) {
                                Logger.d("Pengphy:AdConfigCallback", "loadTabAd showInteractionAd id = " + adConfigBean.getId() + ", adId = " + adConfigBean.getAdId());
                                showInteractionAd(sdkTypeScene);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * aLong is the value emitted by the timer and is ignored. The decremented count is what ends
     * the retry chain.
     */
    private void retryLoadTabAd(int tryTimes, int position, int adScene, Long aLong) throws Exception {
        Logger.i(TAG, "reloadTabAdIfNeed 正在请求中1秒之后再尝试 tryTimes = " + tryTimes);
        loadTabAd(position, adScene, tryTimes - 1);
    }

    /**
     * Ads are shown only while the static MindClearActivity.sIsOnResume flag is set. Otherwise the
     * call is just logged. The target activity is whichever one ActivityManager reports as
     * current.
     */
    private void showInteractionAd(int adScene) {
        if (MindClearActivity.sIsOnResume) {
            Activity activity = ActivityManager.getInstance().getCurrentActivity();
            Logger.d(TAG, "loadTabAd showInteractionAd activity = " + activity);
            CleanAdUtils.showInteractionAd(adScene, activity);
        } else {
            Logger.d(TAG, "loadTabAd showAdIfNeed MindClearActivity not OnResume");
        }
    }

    /**
     * Unlike loadTabAd, this never starts a request or a retry. It shows an ad for currentTabType
     * only when the config allows it and one is already cached.
     */
    public void showCacheAdIfNeed() {
        CleanAdConfigBean adConfigBean = ConfigUtils.getInstance().getCleanAdConfigBean(3, currentTabType);
        if (ConfigUtils.getInstance().isNeedShowAd(adConfigBean, currentTabType)) {
            List<YoYoAd> caches = CleanAdUtils.getAdCache(adConfigBean, currentTabType);
            if (!ListUtils.isEmpty(caches)) {//有缓存直接展示
                Logger.d(TAG, "showCacheAdIfNeed ad is cache id = " + adConfigBean.getId() + ", adId = " + adConfigBean.getAdId());
                showInteractionAd(currentTabType);
            }
        }
    }


    /**
     * Being static, this is readable from the methods declared above it.
     */
    private static final String TAG = "PagerManager";

    /**
     * Returns the live list held by this manager, not a copy.
     */
    public List<TabBean> getTabBeans() {
        return tabBeans;
    }

    /**
     * Text color comes from the bean's color string when it is non-empty and parses; otherwise the
     * default color is used. Icon resource: the bean's own resource, or getTabIconRes by type when
     * that is 0. A remote icon is used first if present; GIF URLs go to loadGif and fall back to
     * loadImage if it throws. Without a remote icon, a positive resource is set directly, and with
     * 0 the icon is left as it was.
     */
    private void updateTabView(View customView, TabBean tabBean, Boolean isSelected, boolean isRefreshView) {
        if (customView == null || tabBean == null) {
            return;
        }
        TextView tv_tab = customView.findViewById(R.id.txt_tab);
        ImageView iv_icon = customView.findViewById(R.id.img_tab);

        int textColor;
        int defaultImgRes;
        ImageBean tabIcon;
        tv_tab.setText(tabBean.getTabName());

        if (isSelected) {
            textColor = selectedTextColor;
            if (!TextUtils.isEmpty(tabBean.getSelectedTextColor())) {
                // Color.parseColor throws for strings it cannot read. The exception is swallowed
                // so the default color chosen above stays in effect.
                try {
                    textColor = Color.parseColor(tabBean.getSelectedTextColor());
                } catch (Exception e) {

                }
            }
            defaultImgRes = tabBean.getSelectedIconRes();
            tabIcon = tabBean.getSelectedIcon();
        } else {
            textColor = normalTextColor;
            if (!TextUtils.isEmpty(tabBean.getNormalTextColor())) {
                try {
                    textColor = Color.parseColor(tabBean.getNormalTextColor());
                } catch (Exception e) {

                }
            }
            defaultImgRes = tabBean.getNormalIconRes();
            tabIcon = tabBean.getNormalIcon();
        }
        if (defaultImgRes == 0) {
            // For example, a selected type 3 tab with no bean resource gets ic_tab_my_press. Type
            // 6 and types outside 1–7 get 0.
            defaultImgRes = getTabIconRes(tabBean.getTabType(), isSelected);
        }
        tv_tab.setTextColor(textColor);
        if (tabIcon != null) {
            String imgUrl = tabIcon.getUrl();
            if (imgUrl != null && imgUrl.endsWith("gif")) {
                try {
                    ImageLoader.loadGif(iv_icon.getContext(), imgUrl, iv_icon, 1);
                } catch (Exception e) {
                    ImageLoader.loadImage(iv_icon.getContext(), tabIcon, iv_icon, defaultImgRes);
                }
            } else {
                ImageLoader.loadImage(iv_icon.getContext(), tabIcon, iv_icon, defaultImgRes);
            }
        } else {
            if (defaultImgRes > 0) {
                try {
                    iv_icon.setImageResource(defaultImgRes);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The status bar color and light mode are chosen by the bean's tab type. Types 1 and 9 use the
     * cleaned-recently color check on SDK levels above M, types 5 and 7 use black with light mode
     * off, and unlisted types get white with light mode on. Type 3 branches on flavor flags in
     * order, so the first matching flag wins. A null bean or a non-Activity context does nothing.
     */
    private void updateStatusBar(TabBean tabBean, Context context) {
        boolean isNotTabBeanNull = tabBean != null;
        if (isNotTabBeanNull && context instanceof Activity) {
            if (tabBean.getTabType() == 1) {
                if ((AppConfig.cleanHomeFlavor == 66 || AppConfig.cleanHomeFlavor2 == 66)
                        && AppConfig.isPrivacyAccepted()) {
                    BarUtils.setStatusBarColor((Activity) context, Build.VERSION.SDK_INT > Build.VERSION_CODES.M ?
                            context.getResources().getColor(MindClearFragment.isTypeCleanedRecently(113)
                                    ? R.color.color_clean_home_statusBar_cleaned : R.color.color_clean_home_statusBar) : 0x19000000);
                } else {
                    BarUtils.setStatusBarColor((Activity) context, Build.VERSION.SDK_INT > Build.VERSION_CODES.M ?
                            context.getResources().getColor(MindClearFragment.isTypeCleanedRecently(113)
                                    ? R.color.color_home_statusBar_cleaned : R.color.color_home_statusBar) : 0x19000000);
                }
                BarUtils.setStatusBarLightMode((Activity) context, context.getResources().getBoolean(R.bool.home_page_statusBar_light_mode));

            } else if (tabBean.getTabType() == 2) {
                BarUtils.setStatusBarColor((Activity) context, context.getResources().getColor(R.color.color_tools_statusBar));
                BarUtils.setStatusBarLightMode((Activity) context, context.getResources().getBoolean(R.bool.tools_page_statusBar_light_mode));

            } else if (tabBean.getTabType() == 3) {
                if (AppConfig.dailyToolsFlavor == 66 || AppConfig.dailyToolsFlavor2 == 66) {
                    BarUtils.setStatusBarColor((Activity) context, context.getResources().getColor(R.color.color_home_statusBar_cleaned));
                    BarUtils.setStatusBarLightMode((Activity) context, true);
                } else if (AppConfig.battery3Flavor == 66) {
                    BarUtils.setStatusBarColor((Activity) context, context.getResources().getColor(R.color.color_f0f5fa));
                    BarUtils.setStatusBarLightMode((Activity) context, true);
                } else {
                    BarUtils.setStatusBarColor((Activity) context, context.getResources().getColor(R.color.color_my_statusBar));
                    BarUtils.setStatusBarLightMode((Activity) context, context.getResources().getBoolean(R.bool.my_page_statusBar_light_mode));
                }

            } else if (tabBean.getTabType() == 5 || tabBean.getTabType() == 7) {
                BarUtils.setStatusBarColor((Activity) context, context.getResources().getColor(R.color.black));
                BarUtils.setStatusBarLightMode((Activity) context, false);

            } else if (tabBean.getTabType() == 8) {
                BarUtils.setStatusBarColor((Activity) context, context.getResources().getColor(R.color.color_home_statusBar_cleaned));
                BarUtils.setStatusBarLightMode((Activity) context, true);

            } else if (tabBean.getTabType() == 9) {
                BarUtils.setStatusBarColor((Activity) context, Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? context.getResources().getColor(MindClearFragment.isTypeCleanedRecently(113) ? R.color.color_clean_home_statusBar_cleaned : R.color.color_clean_home_statusBar) : 0x19000000);
                BarUtils.setStatusBarLightMode((Activity) context, context.getResources().getBoolean(R.bool.clean_home_page_statusBar_light_mode));

            } else {
                BarUtils.setStatusBarColor((Activity) context, Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? context.getResources().getColor(R.color.color_white) : 0x19000000);
                BarUtils.setStatusBarLightMode((Activity) context, true);
            }
        }
    }

    /**
     * Applies only when fontSizeFlavor is 66 and the context is a MindClearActivity. Tab types 1
     * and 3 get the top background drawable, and every other type passes 0 to setBackground.
     */
    private void updateActivityBackground(TabBean tabBean, Context context) {
        if (AppConfig.fontSizeFlavor == 66) {
            boolean isNotTabBeanNull = tabBean != null;
            if (isNotTabBeanNull && context instanceof MindClearActivity) {
                if (tabBean.getTabType() == 1 || tabBean.getTabType() == 3) {
                    ((MindClearActivity) context).setBackground(R.drawable.ic_main_top_bg);
                } else {
                    ((MindClearActivity) context).setBackground(0);
                }
            }
        }
    }

    /**
     * Maps tab types to the ids stored as tab tags, which are later used as ad scenes. Types 5 and
     * 7 share 31. Types outside 1–17 map to 0.
     */
    private int getTabMenuId(int tabType) {
        int tabMenuId = 0;
        switch (tabType) {
            case 1:
                tabMenuId = 28;
                break;
            case 2:
                tabMenuId = 29;
                break;
            case 3:
                tabMenuId = 32;
                break;
            case 4:
                tabMenuId = 30;
                break;
            case 5:
            case 7:
                tabMenuId = 31;
                break;
            case 6:
                tabMenuId = 186;
                break;
            case 8:
                tabMenuId = 187;
                break;
            case 9:
                tabMenuId = 188;
                break;
            case 10:
                tabMenuId = 189;
                break;
            case 11:
                tabMenuId = 190;
                break;
            case 12:
                tabMenuId = 191;
                break;
            case 13:
                tabMenuId = 192;
                break;
            case 14:
                tabMenuId = 193;
                break;
            case 15:
                tabMenuId = 194;
                break;
            case 16:
                tabMenuId = 195;
                break;
            case 17:
                tabMenuId = 196;
                break;
        }
        return tabMenuId;
    }


    /**
     * Supplies built-in icons when a bean has none, choosing the pressed or normal variant. Types
     * 5 and 7 share the video icons. Type 6 and any unlisted type give 0, which updateTabView
     * treats as no icon.
     */
    private int getTabIconRes(int tabType, boolean isSelected) {
        int iconRes = 0;
        switch (tabType) {
            case 1:
                iconRes = isSelected ? R.drawable.ic_tab_clear_press : R.drawable.ic_tab_clear;
                break;
            case 2:
                iconRes = isSelected ? R.drawable.ic_tab_manager_press : R.drawable.ic_tab_manager;
                break;
            case 3:
                iconRes = isSelected ? R.drawable.ic_tab_my_press : R.drawable.ic_tab_my;
                break;
            case 4:
                iconRes = isSelected ? R.drawable.ic_tab_toutiao_pressed : R.drawable.ic_tab_toutiao_normal;
                break;
            case 6:
                break;
            case 5:
            case 7:
                iconRes = isSelected ? R.drawable.ic_tab_video_press : R.drawable.ic_tab_video;
                break;
        }
        return iconRes;
    }


    // A flavor flag set to 66 selects that flavor's fragment for the tab
    class TabPagerAdapter extends FragmentStatePagerAdapterBase {
        /**
         * Passes the FragmentManager to the base adapter.
         */
        public TabPagerAdapter(FragmentManager mFragmentManager) {
            super(mFragmentManager);
        }

        /**
         * Picks by tab type, then walks the flavor flags in order, and the first flag that matches
         * decides. For example, if wifiSpeedFlavor and homeFlavor are both 66, type 1 gets
         * WifiSpeedFragment. Null is returned for a position past the list, for a null bean and
         * for types with no case, such as 15 and 17.
         */
        @Override
        public Fragment createFragment(int position) {
            if (position < tabBeans.size()) {
                TabBean tabBean = tabBeans.get(position);
                if (tabBean != null) {
                    switch (tabBean.getTabType()) {
                        case 1:
                            if (AppConfig.wifiSpeedFlavor == 66 || AppConfig.wifiSpeedFlavor2 == 66) {
                                return new WifiSpeedFragment();
                            } else if (AppConfig.appStoreFlavor == 66) {
                                return new AppStoreFragment();
                            } else if (AppConfig.cleanSpeedFlavor == 66) {
                                toolsFragment = new CleanSpeedFragment();
                                return toolsFragment;
                            } else if (AppConfig.todayCleanFlavor == 66) {
                                lineFragment = new TodayCleanFragment();
                                return lineFragment;
                            } else if (AppConfig.miniHomeFlavor == 66) {

                                return new MiniHomeFragment();
                            } else if (AppConfig.appStore2Flavor == 66) {

                                return new AppStoreFragment2();
                            } else if (AppConfig.manager2Flavor == 66) {

                                return new ManagerFragment2();
                            } else if (AppConfig.mediaFlavor == 66) {

                                return new MediaFragment();
                            } else if (AppConfig.storageFlavor == 66) {

                                return new StorageFragment();
                            } else if (AppConfig.fontSizeFlavor == 66) {

                                return new FontSizeFragment();
                            } else if (AppConfig.fontScaleFlavor == 66) {

                                return new FontScaleFragment3();
                            } else if (AppConfig.obvaLioFlavor == 66) {

                                cleanFragment = new GarbageFastCleanFragment();
                                return cleanFragment;
                            } else if (AppConfig.dailyToolsFlavor == 66
                                    || AppConfig.dailyToolsFlavor2 == 66) {
                                return new DailyToolsFragment();
                            } else if (AppConfig.tigerClearFlavor == 66) {
                                tigerClearFragment = new TigerClearFragment();
                                return tigerClearFragment;
                            } else if (AppConfig.batteryHomeFlavor == 66) {
                                return new BatteryHomeFragment();
                            } else if (AppConfig.tools2Flavor == 66) {
                                return new ToolsFragment2();
                            } else if (AppConfig.calendar3Flavor == 66) {
                                return new CalendarFragment3();
                            } else if (AppConfig.flashlightFlavor == 66) {
                                return new FlashlightFragment();
                            } else if (AppConfig.superTbFlavor == 66) {
                                return new SuperTbHomeFragment();
                            } else if (AppConfig.home2Flavor == 66) {
                                return new HomeFragment2();
                            } else if (AppConfig.wifiPxsjFlavor == 66 || AppConfig.wifiPxsjFlavor2 == 66) {
                                return new SpeedTestFragment();
                            } else if (AppConfig.dcgjFlavor == 66 || AppConfig.dcgjFlavor2 == 66) {
                                return new HomeToolsFragment();
                            } else if (AppConfig.cleanHomeFlavor == 66 || AppConfig.cleanHomeFlavor2 == 66) {
                                // Privacy acceptance is checked when the fragment is created. A
                                // fragment built before acceptance stays a PrivacyHomeFragment
                                // until the page is created again.
                                return AppConfig.isPrivacyAccepted() ? new WifiSpeedFragment() : new PrivacyHomeFragment();
                            } else if (AppConfig.mine3Flavor == 66) {
                                return new MineFragment3();
                            } else if (AppConfig.battery3Flavor == 66) {
                                return new BatteryFragment3();
                            } else if (AppConfig.stepCountFlavor == 66) {
                                return new StepCountFragment();
                            } else if (AppConfig.speedTestFlavor == 66) {
                                return new SpeedTestFragment();
                            } else if (AppConfig.homeFlavor == 66) {
                                return new HomeFragment();
                            } else if (AppConfig.batteryFlavor == 66) {
                                return new BatteryFragment();
                            } else if (AppConfig.flashlightHomeFlavor == 66) {
                                return new FlashlightHomeFragment();
                            } else if (AppConfig.batteryGuideFlavor == 66) {
                                return new BatteryGuideFragment();
                            } else {
                                mindClearFragment = new MindClearFragment();
                                return mindClearFragment;
                            }
                        case 2:
                            if (AppConfig.fontSizeFlavor == 66) {
                                return new ToolsListFragment();
                            } else if (AppConfig.fontScaleFlavor == 66) {
                                return new ToolsListFragment();
                            } else if (AppConfig.batteryHomeFlavor == 66) {
                                return new BatteryToolsFragment();
                            } else if (AppConfig.cleanHomeFlavor == 66
                                    || AppConfig.cleanHomeFlavor2 == 66
                                    || AppConfig.dcgjFlavor == 66
                                    || AppConfig.dcgjFlavor2 == 66) {
                                return new NetworkToolsFragment();
                            } else if (AppConfig.flashlightFlavor == 66) {
                                return new WifiFragment();
                            } else if (AppConfig.home2Flavor == 66) {
                                return new ToolsFragment3();
                            } else if (AppConfig.tools4Flavor == 66) {
                                return new ToolsFragment4();
                            } else if (AppConfig.storageToolsFlavor == 66) {
                                return new StorageFragment();
                            } else if (AppConfig.wifiPxsjFlavor == 66
                                    || AppConfig.wifiPxsjFlavor2 == 66) {
                                return new WifiPxsjToolsFragment();
                            } else if (AppConfig.mine3Flavor == 66) {
                                return new ToolsListFragment();
                            } else if (AppConfig.flashlightHomeFlavor == 66) {
                                return new ToolsFragment5();
                            }
                            // Reached when none of the type 2 flavor flags above match.
                            managerFragment = new ManagerFragment();
                            return managerFragment;
                        case 3:
                            if (AppConfig.wifiSpeedFlavor == 66
                                    || AppConfig.wifiSpeedFlavor2 == 66) {
                                return new WifiMyFragment();
                            } else if (AppConfig.dcgjMyFlavor == 66) {
                                return new DcgjMyFragment();
                            } else if (AppConfig.storageToolsFlavor == 66) {
                                return new DailyMyFragment();
                            } else if (AppConfig.myFragment2Flavor == 66) {
                                return new MyFragment2();
                            } else if (AppConfig.dailyToolsFlavor == 66
                                    || AppConfig.dailyToolsFlavor2 == 66) {
                                return new DailyMyFragment();
                            } else if (AppConfig.batteryHomeFlavor == 66
                                    || AppConfig.wifiPxsjFlavor == 66
                                    || AppConfig.wifiPxsjFlavor2 == 66) {
                                return new BsgjxMyFragment();
                            } else if (AppConfig.superTbFlavor == 66) {
                                return new SuperMyFragment();
                            } else if (AppConfig.dcgjFlavor == 66
                                    || AppConfig.dcgjFlavor2 == 66) {
                                return new DcgjMyFragment();
                            } else if (AppConfig.battery3Flavor == 66) {
                                return new BatteryMyFragment();
                            } else if (AppConfig.mine3Flavor == 66) {
                                return new SuperMyFragment();
                            } else if (AppConfig.stepCountFlavor == 66) {
                                return new MyFragment3();
                            } else if (AppConfig.homeFlavor == 66) {
                                return new MyFragment3();
                            }
                            // Default "my" page when no type 3 flavor flag matches.
                            return new MyFragment();
                        case 4:
                            feedFragment = new InfoFlowFragment();
                            return feedFragment;
                        case 6:
                            // The notice fragment replaces a type 6 tab only at position 0. The
                            // step count and home flavors load a fixed page. Every other case
                            // loads the bean's own URL without status bar padding.
                            if (position == 0 && AppConfig.homeNoticeFlavor == 66) {
                                return new HomeNoticeFragment();
                            }
                            if (AppConfig.stepCountFlavor == 66 || AppConfig.homeFlavor == 66) {
                                H5Fragment h5Fragment = new H5Fragment();
                                h5Fragment.setUrl("http://static.bmi-page.example/BMI/index.html");
                                return h5Fragment;
                            }
                            WebFragment fragment = new WebFragment();
                            fragment.setUrl(tabBean.getTabUrl());
                            fragment.setStatusBarPadding(false);
                            return fragment;
                        case 7:
                        case 5:
                            videoFragment = DrawFeedFragmentFactory.createFragment();
                            return videoFragment;
                        case 8:
                            // Three flavors use ChargeFragment, and all others get
                            // BatteryChargeFragment.
                            return (AppConfig.mine3Flavor == 66 || AppConfig.dcgjFlavor == 66
                                    || AppConfig.wifiSpeedFlavor == 66) ? new ChargeFragment()
                                    : new BatteryChargeFragment();
                        case 9:
                            return new MindClearFragment();
                        case 10:
                            return new FontScaleFragment();
                        case 11:
                            return new SentenceFragment();
                        case 12:
                            return new CalculatorFragment();
                        case 13:
                            return new TimerFragment();
                        case 14:
                            return new CalendarFragment();
                        case 16:
                            return new SolarTermsIconFragment();
                    }
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            // Reads the list size each time it is called. It matches the tab count because
            // setupTabs adds exactly one tab per bean.
            return tabBeans.size();
        }
    }
}
