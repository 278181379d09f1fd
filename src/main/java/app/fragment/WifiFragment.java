/*
 * Shows a network-status card and a grid of tool shortcuts, and routes each tap to a deep link, an
 * activity, a permission request or the flashlight. initView binds the views, builds the
 * eight-item menu and wires every click to onClick. Each onResume refreshes the network card,
 * removes tags from recently cleaned items (skipped on the first resume), and decides whether to
 * show the semi-transparent guide overlay. The guide's shown state lives in the static
 * AdSceneMapper.ShowWay.isTranGuideShowing flag and is also posted as a TranGuideEvent on the
 * default EventBus. Preferences persist whether that guide has run and whether a network check has
 * happened.
 */
package app.fragment;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dramerix.a.activity.CalendarActivity;
import dramerix.a.activity.ProtectionActivity;
import dramerix.a.activity.SolarTermsActivity;
import dramerix.alipay.dialog.CheckInDialog;
import dramerix.feed.fragment.BaseFragment;
import dramerix.flashlight.Flashlight;

import alipay.util.AlipayTaskUtils;
import cleaner.adapter.WifiMenuAdapter;
import app.utils.CleanConfigUtils;
import app.utils.DeepLinkLauncher;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.obrinex.fraud.AdSceneMapper;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.HomeTagManager;
import com.obrinex.fraud.utils.NetworkUtils2;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.ToastUtils3;
import com.obrinex.fraud.widget.AnimButton;
import com.dalrevex.clearmaster.bean.GuideConfigBean;
import com.dalrevex.clearmaster.bean.WifiMenuBean;
import com.dalrevex.clearmaster.model.event.TranGuideEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * Acts as its own click listener, so onClick must dispatch on the view id for every view
 * registered in initView.
 */
public class WifiFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "WifiFragment";
    TextView headerTipsText;
    ImageView networkTypeIcon;
    TextView networkTypeText;
    TextView networkNameText;
    AnimButton executeButton;
    TextView executeTipsText;
    RecyclerView gridView;
    RecyclerView wifiListView;
    ImageView calendarIcon;
    ImageView idiomIcon;
    ImageView flashlightIcon;
    ImageView solarTermIcon;
    /**
     * Fetched again from CleanConfigUtils in checkTranGuide and showTranGuide instead of being
     * kept from an earlier call, so a changed config takes effect on the next resume.
     */
    private GuideConfigBean guideConfig;
    WifiMenuAdapter menuAdapter;
    /**
     * Filled once by buildMenuItems in array order, so the bean at index i lines up with
     * menuCodes[i]; refreshWifiTags depends on that match.
     */
    List<WifiMenuBean> wifiMenuList = new ArrayList<>();
    /**
     * Lets the first onResume skip refreshWifiTags, because buildMenuItems has just applied tags
     * from the same check.
     */
    boolean firstResume = true;
    private Flashlight flashlight;
    View outsideTopView;
    private ImageView closeIcon;
    TextView tipText;
    ImageView tipIcon;
    View outsideView;
    private PAGView handAnimView;
    LinearLayout noPermissionLayout;

    /**
     * The four menu arrays are parallel and must keep the same length and order. buildMenuItems
     * loops over menuIcons.length and indexes the other three by that count, so a shorter array
     * throws ArrayIndexOutOfBoundsException.
     */
    int[] menuIcons = {
            R.mipmap.wdwifi_ic_sjjs,
            R.mipmap.wdwifi_ic_ljql,
            R.mipmap.wdwifi_ic_sjjw,
            R.mipmap.wdwifi_ic_hdyh,
            R.mipmap.wdwifi_ic_ggql,
            R.mipmap.wdwifi_ic_dcyh,
            R.mipmap.wdwifi_ic_wxzq,
            R.mipmap.wdwifi_ic_gxbdk
    };
    String[] menuTitles = {"手机加速", "垃圾清理", "手机降温", "耗电优化", "广告清理", "电池优化", "微信专清", "更新病毒库"};
    /**
     * Type codes passed to MindClearFragment.isTypeCleanedRecently and HomeTagManager.getTagTitle
     * for the menu item at the same index.
     */
    int[] menuCodes = {100, 113, 101, 117, 122, 102, 106, 107};
    /**
     * Each link is the shared DeepLinkLauncher prefix plus a target name and query parameters. It
     * is stored on the menu bean rather than opened here.
     */
    String[] menuDeepLinks = {
            DeepLinkLauncher.deepLinkPrefix + "memory_speed&need_unlock=true&notice_type=home_list",
            DeepLinkLauncher.deepLinkPrefix + "quick_clean&need_unlock=true&notice_type=home_list",
            DeepLinkLauncher.deepLinkPrefix + "device_cooling&need_unlock=true&notice_type=home_list",
            DeepLinkLauncher.deepLinkPrefix + "power_clean&need_unlock=true&notice_type=home_list",
            DeepLinkLauncher.deepLinkPrefix + "ad_clean&need_unlock=true&notice_type=home_list",
            DeepLinkLauncher.deepLinkPrefix + "battery_protect&need_unlock=true&notice_type=home_list",
            DeepLinkLauncher.deepLinkPrefix + "wechat_clean&need_unlock=true&notice_type=home_list",
            DeepLinkLauncher.deepLinkPrefix + "update_virus_reservoir&need_unlock=true&notice_type=home_list"
    };

    @Override
    protected void initView(View rootView) {
        headerTipsText = rootView.findViewById(R.id.tv_header_tips);
        networkTypeIcon = rootView.findViewById(R.id.iv_network_type);
        networkTypeText = rootView.findViewById(R.id.tv_network_type);
        networkNameText = rootView.findViewById(R.id.tv_network_name);
        executeButton = rootView.findViewById(R.id.tv_execute);
        executeTipsText = rootView.findViewById(R.id.tv_execute_tips);
        gridView = rootView.findViewById(R.id.rv_grid);
        wifiListView = rootView.findViewById(R.id.rv_wifi);
        noPermissionLayout = rootView.findViewById(R.id.ll_no_permission);
        outsideView = rootView.findViewById(R.id.outside);
        outsideTopView = rootView.findViewById(R.id.outside_top);
        tipText = rootView.findViewById(R.id.tv_tip);
        tipIcon = rootView.findViewById(R.id.iv_tip);
        closeIcon = rootView.findViewById(R.id.iv_close);
        handAnimView = rootView.findViewById(R.id.pag_view_hand);
        calendarIcon = rootView.findViewById(R.id.iv_calendar);
        idiomIcon = rootView.findViewById(R.id.iv_idiom);
        flashlightIcon = rootView.findViewById(R.id.iv_flashlight);
        solarTermIcon = rootView.findViewById(R.id.iv_solar_term);

        // These views, together with the fields wired below, are all the ids that onClick handles;
        // a new clickable view needs both a listener here and a branch there.
        rootView.findViewById(R.id.tv_open_location_permission).setOnClickListener(this);
        rootView.findViewById(R.id.ll_network_acc).setOnClickListener(this);
        rootView.findViewById(R.id.ll_wifi_protect).setOnClickListener(this);
        rootView.findViewById(R.id.ll_virus).setOnClickListener(this);
        rootView.findViewById(R.id.notice_image_view).setOnClickListener(this);
        executeButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        calendarIcon.setOnClickListener(this);
        idiomIcon.setOnClickListener(this);
        flashlightIcon.setOnClickListener(this);
        solarTermIcon.setOnClickListener(this);

        // Must run before the adapter is given the list, or the grid would start empty.
        buildMenuItems();
        menuAdapter = new WifiMenuAdapter();
        // Four columns, so the eight menu items fill two rows.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridView.setLayoutManager(layoutManager);
        menuAdapter.update(wifiMenuList);
        gridView.setAdapter(menuAdapter);

        // The icon is set from the flashlight's current state, so a torch already lit shows the
        // lit drawable as soon as the view is created.
        flashlight = new Flashlight(getActivity());
        flashlightIcon.setImageResource(flashlight.isOn() ?
                R.drawable.ic_ygbh_flashlight : R.drawable.ic_ygbh_flashlight_1);

        // rootView comes from the base fragment. The sign-in view is optional in the layout,
        // hence the null check.
        if (AlipayTaskUtils.isSignEntryEnabled()) {
            // Looked up on the root view held by the base fragment
            View signView = rootView.findViewById(R.id.iv_sign_in);
            // The sign-in view stays in its layout default state unless the feature flag is on and
            // the view exists.
            if (signView != null) {
                signView.setVisibility(View.VISIBLE);
                signView.setOnClickListener(this::onSignInClick);
            }
        }
    }

    private void onSignInClick(View v) {
        CheckInDialog.show(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wifi;
    }

    @Override
    protected void lazyLoad(boolean isVisibilityUser) {
    }

    /**
     * Order matters: the network card is set first, so the button text read later in onClick is
     * current. checkTranGuide runs last and may hide an overlay that is already showing.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        updateNetworkState();
        if (!firstResume) {
            refreshWifiTags();
        }
        firstResume = false;
        checkTranGuide();
    }

    /**
     * Each item gets a 40% chance of a tag, and at most two tags are given per build, so later
     * items can only be tagged if earlier ones didn't use both slots. For example, if items 0 and
     * 2 win, items 3 to 7 get none. Items whose type was cleaned recently are never tagged. The
     * draw happens each time initView runs, so tags vary between view creations.
     */
    private void buildMenuItems() {
        int tagCount = 0;
        for (int i = 0; i < menuIcons.length; i++) {
            WifiMenuBean menuBean = new WifiMenuBean();
            menuBean.setIcon(menuIcons[i]);
            menuBean.setText(menuTitles[i]);
            menuBean.setDeepLink(menuDeepLinks[i]);
            // At most two items get a randomly chosen tag
            if (tagCount < 2 && Math.random() < 0.4 && !MindClearFragment.isTypeCleanedRecently(menuCodes[i])) {
                String tagTitle = HomeTagManager.getTagTitle(menuCodes[i]);
                menuBean.setTag(tagTitle);
                tagCount++;
            }
            wifiMenuList.add(menuBean);
        }
    }

    /**
     * Only clears tags and never adds them. menuCodes[i] is used for the bean at index i, so this
     * relies on wifiMenuList keeping array order.
     */
    private void refreshWifiTags() {
        if (wifiMenuList != null && wifiMenuList.size() > 0) {
            for (int i = 0; i < wifiMenuList.size(); i++) {
                if (!TextUtils.isEmpty(wifiMenuList.get(i).getTag()) &&
                        MindClearFragment.isTypeCleanedRecently(menuCodes[i])) {
                    wifiMenuList.get(i).setTag(null);
                }
            }
        }
        // Null only if a resume ran before initView built the adapter.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_network_acc) {
            OpenUtils.openUrl(getContext(), DeepLinkLauncher.deepLinkPrefix + "network_accelerate&need_unlock=true&notice_type=home_list");
        } else if (v.getId() == R.id.notice_image_view) {
            if (getContext() != null) {
                EventReporter.report("report_notice_icon_click");
                Intent intent = new Intent(getContext(), ProtectionActivity.class);
                getContext().startActivity(intent);
            }
        } else if (v.getId() == R.id.ll_wifi_protect) {
            OpenUtils.openUrl(getContext(), DeepLinkLauncher.deepLinkPrefix + "safe_wifi&need_unlock=true&notice_type=home_list");
        } else if (v.getId() == R.id.ll_virus) {
            OpenUtils.openUrl(getContext(), DeepLinkLauncher.deepLinkPrefix + "virus_clean&need_unlock=true&notice_type=home_list");
        } else if (v.getId() == R.id.tv_execute) {
            if (executeButton != null) {
                // The branch is chosen by the button's current text, which updateNetworkState sets
                // to one of two literals. This comparison must match the speed-test literal
                // exactly, or every tap falls through to the accelerate link.
                if ("立即测速".equals(executeButton.getTextView().getText().toString())) {
                    OpenUtils.openUrl(getContext(), DeepLinkLauncher.deepLinkPrefix + "network_speed_measure&need_unlock=true&notice_type=home_list");
                } else {
                    OpenUtils.openUrl(getContext(), DeepLinkLauncher.deepLinkPrefix + "network_speed_accelerate&need_unlock=true&notice_type=home_list");
                }
            }
        } else if (v.getId() == R.id.tv_open_location_permission) {
            // On grant, the network card is rebuilt at once so the Wi-Fi details can refresh
            // without waiting for the next resume.
            PermissionUtils.permission("LOCATION")
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            ToastUtils3.showShort("位置权限授权成功");
                            updateNetworkState();
                        }

                        @Override
                        public void onDenied() {
                            ToastUtils3.showShort("位置权限授权失败");
                        }
                    }).request();
        } else if (v.getId() == R.id.iv_close) {
            hideTranGuide();
        } else if (v.getId() == R.id.iv_calendar) {
            startActivity(new Intent(getActivity(), CalendarActivity.class));
        } else if (v.getId() == R.id.iv_idiom) {
            OpenUtils.openUrl(getContext(), "http://games.example/idiom-frontend_cynr/review4/home.html");
        } else if (v.getId() == R.id.iv_flashlight) {
            // The torch toggles only after camera permission is granted. On denial nothing happens
            // and the icon keeps its state.
            PermissionUtils.permission("CAMERA")
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            // The icon is set from flashlight.isOn() after the toggle rather than
                            // flipped blindly, so it follows the real state.
                            flashlight.toggle();
                            flashlightIcon.setImageResource(flashlight.isOn() ?
                                    R.drawable.ic_ygbh_flashlight : R.drawable.ic_ygbh_flashlight_1);
                        }

                        @Override
                        public void onDenied() {
                        }
                    }).request();
        } else if (v.getId() == R.id.iv_solar_term) {
            startActivity(new Intent(getActivity(), SolarTermsActivity.class));
        }
    }

    /**
     * The button and tip depend on connectivity and on whether type 126 was cleaned recently.
     * Connected and not recently cleaned: speed-test text, wave animation and a tip with a random
     * percentage. Connected and recently cleaned: accelerate text, no wave, tip hidden.
     * Disconnected: tip hidden, button left as it was.
     */
    private void updateNetworkState() {
        if (NetworkUtils2.isConnected(getContext())) {
            if (!MindClearFragment.isTypeCleanedRecently(126)) {
                if (executeButton != null) {
                    executeButton.getTextView().setText("立即测速");
                    executeButton.startWaveDefault(2, -1);
                }
                if (executeTipsText != null) {
                    // Math.random()*20 truncates to 0..19, giving 10..29 once a check has been
                    // recorded. Otherwise Math.random()*30 truncates to 0..29, giving 30..59. A
                    // new value is drawn on every resume.
                    int speedRange = (boolean) PreferenceUtils.getPreference(getContext(), "isCheckedNetwork", false)
                            ? (int) (Math.random() * 20) + 10
                            : (int) (Math.random() * 30) + 30;
                    executeTipsText.setText("预计提升" + speedRange + "%网速");
                    executeTipsText.setVisibility(View.VISIBLE);
                }
            } else {
                // Records that a check happened, so later speed-test prompts use the lower 10..29
                // range.
                PreferenceUtils.savePreference(getContext(), "isCheckedNetwork", true);
                if (executeButton != null) {
                    executeButton.getTextView().setText("立即提速");
                    executeButton.stopWave();
                }
                if (executeTipsText != null) {
                    executeTipsText.setVisibility(View.GONE);
                }
            }
        } else if (executeTipsText != null) {
            executeTipsText.setVisibility(View.GONE);
        }

        // The header text comes from getNetworkStatusText, which asks a different utility than the
        // switch below, so the two can briefly disagree during a network change.
        if (headerTipsText != null) {
            headerTipsText.setVisibility(View.VISIBLE);
            headerTipsText.setText(getNetworkStatusText());
        }

        // Only MOBILE, WIFI and NONE are handled; any other value leaves the icon and texts from
        // the previous call.
        switch (NetworkUtils2.getNetType(getContext())) {
            case MOBILE:
                if (networkTypeIcon != null) {
                    networkTypeIcon.setImageResource(R.mipmap.pic_wudiwifi_net);
                }
                if (networkTypeText != null) {
                    networkTypeText.setText("移动网络连接");
                }
                if (networkNameText != null) {
                    networkNameText.setVisibility(View.GONE);
                }
                break;
            case WIFI:
                if (networkTypeIcon != null) {
                    networkTypeIcon.setImageResource(R.mipmap.pic_wudiwifi_wifi);
                }
                if (networkTypeText != null) {
                    networkTypeText.setText("WiFi已连接");
                }
                if (networkNameText != null) {
                    networkNameText.setVisibility(View.VISIBLE);
                    // Uses the application context rather than the fragment's, so the lookup does
                    // not depend on the fragment being attached.
                    String ssid = NetworkUtils2.getWifiName(InitApp.getAppContext());
                    networkNameText.setText(ssid);
                }
                break;
            case NONE:
                if (networkTypeIcon != null) {
                    networkTypeIcon.setImageResource(R.mipmap.pic_wudiwifi_none);
                }
                if (networkTypeText != null) {
                    networkTypeText.setText("没有发现网络");
                }
                if (networkNameText != null) {
                    networkNameText.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * The overlay shows only when all of these hold: the config exists, type 126 was not cleaned
     * recently, the common guide is not pending, this guide has not run before, and the
     * half-transparent switch is on. The common guide counts as pending when repeatDisplay is
     * non-null and its own run flag is still false.
     */
    public void checkTranGuide() {
        guideConfig = CleanConfigUtils.getInstance().getGuideConfig();
        if (guideConfig != null) {
            boolean isNeedRunCommonGuide = false;
            if (guideConfig.getRepeatDisplay() != null &&
                    !PreferenceUtils.getBoolean(getContext(), "common", "isRunGuideClean", false)) {
                isNeedRunCommonGuide = true;
            }
            boolean isRunTranGuide = PreferenceUtils.getBoolean(getContext(), "common", "isRunTranGuideClean", false);
            if (!MindClearFragment.isTypeCleanedRecently(126)) {
                boolean isHalfTransparentGuide = guideConfig.isHalfTransparentGuide();
                if (isNeedRunCommonGuide || isRunTranGuide || !isHalfTransparentGuide) {
                    LogUtils.e(TAG, "Tran guide is not show, reason: switch is" + isHalfTransparentGuide +
                            ",isNeedRunCommonGuide = " + isNeedRunCommonGuide + ", isRunTranGuideClean = " + isRunTranGuide);
                } else {
                    // Saved synchronously before the overlay appears, so a resume right after
                    // cannot show it twice.
                    PreferenceUtils.saveBooleanSync(getContext(), "common", "isRunTranGuideClean", true);
                    showTranGuide();
                }
            } else {
                // Once type 126 counts as recently cleaned, an overlay still on screen is taken
                // down here instead of waiting for the close icon.
                if (AdSceneMapper.ShowWay.isTranGuideShowing) {
                    hideTranGuide();
                }
                LogUtils.e(TAG, "Tran guide is not show, reason: is run clean");
            }
        } else {
            LogUtils.e(TAG, "Tran guide is not show, reason: guideConfigBean is null");
        }
    }

    /**
     * Sets the shared flag and posts the event before touching views, so listeners see the new
     * state even if some views are missing from the layout.
     */
    public void showTranGuide() {
        AdSceneMapper.ShowWay.isTranGuideShowing = true;
        EventBus.getDefault().post(new TranGuideEvent(true));
        BarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.black_overlay99));
        BarUtils.setStatusBarLightMode(getActivity(), true);
        guideConfig = CleanConfigUtils.getInstance().getGuideConfig();
        EventReporter.report("report_tran_guide_page_show", new HashMap<String, String>() {
            {
                put("productType", "66");
            }
        });
        if (guideConfig != null) {
            String guideText = guideConfig.getTransparentNoticeText();
            int maxValue = guideConfig.getTransparentRandomMaxValue();
            int minValue = guideConfig.getTransparentRandomMinValue();
            // Picks a whole number from min to max inclusive. With min 10 and max 20,
            // Math.random()*11 + 10 lies in [10, 21) and truncates to 10..20. Both placeholders
            // receive the same number.
            int speedBoost = (int) (Math.random() * (maxValue - minValue + 1) + minValue);
            String formattedText = guideText.replace("__RANDOM1__", speedBoost + "").replace("__RANDOM2__", speedBoost + "");
            if (tipText != null) {
                tipText.setText(formattedText);
                tipText.setVisibility(View.VISIBLE);
            }
        }
        if (closeIcon != null) {
            closeIcon.setVisibility(View.VISIBLE);
        }
        if (tipIcon != null) {
            tipIcon.setVisibility(View.VISIBLE);
        }
        if (outsideTopView != null) {
            outsideTopView.setVisibility(View.VISIBLE);
        }
        if (outsideView != null) {
            outsideView.setVisibility(View.VISIBLE);
        }
        if (handAnimView != null) {
            handAnimView.setVisibility(View.VISIBLE);
            // The hand animation is loaded from assets on every show and set to replay before play
            // starts.
            PAGFile handFile = PAGFile.Load(getContext().getAssets(), "tran_guide_clean_hand_animations.pag");
            handAnimView.setComposition(handFile);
            handAnimView.setRepeatCount(-1);
            handAnimView.play();
        }
    }

    /**
     * Mirrors showTranGuide: it clears the shared flag, posts the event and hides the same overlay
     * views, so the two methods must keep matching view sets.
     */
    public void hideTranGuide() {
        AdSceneMapper.ShowWay.isTranGuideShowing = false;
        EventBus.getDefault().post(new TranGuideEvent(false));
        // ARGB values; devices above API 23 get the second colour and older ones keep the first.
        int statusBarColor = 0x19000000;
        if (Build.VERSION.SDK_INT > 23) {
            statusBarColor = 0xFF006FE3;
        }
        BarUtils.setStatusBarColor(getActivity(), statusBarColor);
        BarUtils.setStatusBarLightMode(getActivity(), true);
        if (closeIcon != null) {
            closeIcon.setVisibility(View.GONE);
        }
        if (tipText != null) {
            tipText.setVisibility(View.GONE);
        }
        if (tipIcon != null) {
            tipIcon.setVisibility(View.GONE);
        }
        if (outsideTopView != null) {
            outsideTopView.setVisibility(View.GONE);
        }
        if (outsideView != null) {
            outsideView.setVisibility(View.GONE);
        }
        if (handAnimView != null) {
            handAnimView.setVisibility(View.GONE);
            // Stopped only while playing, then its view animation is cleared, so a later
            // showTranGuide begins from a fresh composition.
            if (handAnimView.isPlaying()) {
                handAnimView.stop();
            }
            handAnimView.clearAnimation();
        }
    }

    /**
     * Any type other than no-network or Wi-Fi maps to the data-network text, including types the
     * utility reports as unknown.
     */
    private String getNetworkStatusText() {
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType == NetworkUtils.NetworkType.NETWORK_NO) {
            return "当前使用：无网络";
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            return "当前使用：Wi-Fi网络";
        } else {
            return "当前使用：数据网络";
        }
    }
}
