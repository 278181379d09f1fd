/*
 * Builds a home tools screen. initView binds the views once, fills a four-column grid of eight
 * tool entries from parallel arrays, and sends the clicks of the views it registers to a single
 * onClick. That handler opens deep links, starts activities, or requests location or camera
 * permission. Each onResume redraws the network card and the speed button from the current
 * connection, clears grid tags for types now cleaned recently (except on the first resume), and
 * then decides whether to show a half-transparent guide overlay. Whether the overlay is up is
 * shared with other components through the static ShowWay.isTranGuideShowing flag and
 * TranGuideEvent posts on the default EventBus, and showTranGuide and hideTranGuide always set the
 * two together.
 */
package app.fragment;

import android.content.Intent;
import android.graphics.Color;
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

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.HomeTagManager;
import com.obrinex.fraud.utils.NetworkUtils2;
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

import dramerix.a.activity.CalendarActivity;
import dramerix.a.activity.ProtectionActivity;
import dramerix.a.activity.SolarTermsActivity;
import cleaner.adapter.WifiMenuAdapter;
import dramerix.alipay.dialog.CheckInDialog;
import alipay.util.AlipayTaskUtils;
import dramerix.feed.fragment.BaseFragment;
import dramerix.flashlight.Flashlight;
import app.utils.CleanConfigUtils;
import app.utils.DeepLinkLauncher;

/**
 * Most UI fields stay null until initView assigns them; the refresh and guide methods null-check
 * each view before touching it.
 */
public class HomeToolsFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "HomeToolsFragment";
    TextView headerTips;
    ImageView networkTypeIcon;
    TextView networkType;
    TextView networkName;
    AnimButton executeButton;
    TextView executeTips;
    RecyclerView gridRecycler;
    RecyclerView wifiRecycler;
    WifiMenuAdapter wifiAdapter;
    LinearLayout noPermissionLayout;
    View outsideView;
    View outsideTopView;
    TextView tipText;
    ImageView tipIcon;
    private ImageView closeIcon;
    private PAGView handAnimView;
    ImageView calendarIcon;
    ImageView idiomIcon;
    ImageView flashlightIcon;
    private Flashlight flashlight;
    private GuideConfigBean guideConfig;
    /**
     * Built once by initWifiMenus; refreshWifiTags later changes these same beans and reads
     * menuIds at the same position, so list order must match the arrays.
     */
    List<WifiMenuBean> wifiMenus = new ArrayList<>();
    /**
     * Skips refreshWifiTags on the first onResume, because initWifiMenus has only just chosen the
     * tags; it is set false after that first call.
     */
    boolean firstResume = true;
    /**
     * Parallel arrays: index i of iconResIds, menuTexts, menuIds and deepLinks together describe
     * one grid entry. All four must keep the same length and order, because initWifiMenus loops to
     * iconResIds.length and indexes the others with the same i, which throws if any of them is
     * shorter.
     */
    int[] iconResIds = {R.mipmap.wdwifi_ic_sjjs, R.mipmap.wdwifi_ic_ljql, R.mipmap.wdwifi_ic_sjjw, R.mipmap.wdwifi_ic_hdyh,
            R.mipmap.wdwifi_ic_ggql, R.mipmap.wdwifi_ic_dcyh, R.mipmap.wdwifi_ic_wxzq, R.mipmap.wdwifi_ic_gxbdk};
    String[] menuTexts = {"手机加速", "垃圾清理", "手机降温", "耗电优化", "广告清理", "电池优化", "微信专清", "更新病毒库"};
    /**
     * These ids go only to MindClearFragment.isTypeCleanedRecently and HomeTagManager.getTagTitle;
     * the action of a tile comes from its deepLinks entry, not from its id.
     */
    int[] menuIds = {100, 113, 101, 117, 122, 102, 106, 107};

    /**
     * Each link appends a route name plus the same need_unlock and notice_type query parameters to
     * DeepLinkLauncher.deepLinkPrefix, and is stored on the matching WifiMenuBean.
     */
    String[] deepLinks = {
            DeepLinkLauncher.deepLinkPrefix + "memory_speed&need_unlock=true&notice_type=home_list",
            DeepLinkLauncher.deepLinkPrefix + "quick_clean&need_unlock=true&notice_type=home_list",
            DeepLinkLauncher.deepLinkPrefix + "device_cooling&need_unlock=true&notice_type=home_list",
            DeepLinkLauncher.deepLinkPrefix + "power_clean&need_unlock=true&notice_type=home_list",
            DeepLinkLauncher.deepLinkPrefix + "ad_clean&need_unlock=true&notice_type=home_list",
            DeepLinkLauncher.deepLinkPrefix + "battery_protect&need_unlock=true&notice_type=home_list",
            DeepLinkLauncher.deepLinkPrefix + "wechat_clean&need_unlock=true&notice_type=home_list",
            DeepLinkLauncher.deepLinkPrefix + "update_virus_reservoir&need_unlock=true&notice_type=home_list",
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wifi;
    }

    @Override
    protected void initView(View root) {
        headerTips = root.findViewById(R.id.tv_header_tips);
        networkTypeIcon = root.findViewById(R.id.iv_network_type);
        networkType = root.findViewById(R.id.tv_network_type);
        networkName = root.findViewById(R.id.tv_network_name);
        executeButton = root.findViewById(R.id.tv_execute);
        executeTips = root.findViewById(R.id.tv_execute_tips);
        gridRecycler = root.findViewById(R.id.rv_grid);
        wifiRecycler = root.findViewById(R.id.rv_wifi);
        noPermissionLayout = root.findViewById(R.id.ll_no_permission);
        outsideView = root.findViewById(R.id.outside);
        outsideTopView = root.findViewById(R.id.outside_top);
        tipText = root.findViewById(R.id.tv_tip);
        tipIcon = root.findViewById(R.id.iv_tip);
        closeIcon = root.findViewById(R.id.iv_close);
        handAnimView = root.findViewById(R.id.pag_view_hand);


        calendarIcon = root.findViewById(R.id.iv_calendar);
        idiomIcon = root.findViewById(R.id.iv_idiom);
        flashlightIcon = root.findViewById(R.id.iv_flashlight);
        solarTermIcon = root.findViewById(R.id.iv_solar_term);

        // These registrations are not null-checked, so each id must exist in the layout from
        // getLayoutId, or initView throws NullPointerException.
        root.findViewById(R.id.tv_open_location_permission).setOnClickListener(this);
        root.findViewById(R.id.ll_network_acc).setOnClickListener(this);
        root.findViewById(R.id.ll_wifi_protect).setOnClickListener(this);
        root.findViewById(R.id.ll_virus).setOnClickListener(this);
        root.findViewById(R.id.notice_image_view).setOnClickListener(this);

        executeButton.setOnClickListener(this);

        closeIcon.setOnClickListener(this);
        calendarIcon.setOnClickListener(this);
        idiomIcon.setOnClickListener(this);
        flashlightIcon.setOnClickListener(this);
        solarTermIcon.setOnClickListener(this);

        // The list must be filled before wifiAdapter.update, so the grid receives all eight
        // entries.
        initWifiMenus();
        wifiAdapter = new WifiMenuAdapter();

        // Four columns with eight entries gives two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridRecycler.setLayoutManager(gridLayoutManager);
        wifiAdapter.update(wifiMenus);
        gridRecycler.setAdapter(wifiAdapter);

        // The icon reflects the torch state when the view is created; the CAMERA branch in onClick
        // toggles the torch and redraws the icon the same way.
        flashlight = new Flashlight(getActivity());
        boolean flashlightOpened = flashlight.isOpen();
        flashlightIcon.setImageResource(flashlightOpened ? R.drawable.ic_ygbh_flashlight : R.drawable.ic_ygbh_flashlight_1);

        // The sign-in entry appears only when AlipayTaskUtils enables it. It is looked up through
        // rootView rather than the root argument and null-checked, and its click goes to
        // showCheckInDialog, not onClick.
        if (AlipayTaskUtils.isSignEntryEnabled()) {
            View signInView = rootView.findViewById(R.id.iv_sign_in);
            if (signInView != null) {
                signInView.setVisibility(View.VISIBLE);

                signInView.setOnClickListener((v) -> showCheckInDialog(v));
            }
        }
    }

    private void showCheckInDialog(View v) {
        CheckInDialog.show(getContext());
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen, so state that changed while away, such as a type now
        // counted as cleaned recently, shows up here.
        super.onResume();

        Log.e(TAG, "onResume");

        refreshNetworkState();
        if (!firstResume) {
            refreshWifiTags();
        }
        firstResume = false;

        checkTranGuide();
    }

    /**
     * An entry is tagged only if fewer than two are tagged so far, its type is not cleaned
     * recently, and a 40% draw succeeds. Earlier indices are tried first, so entries near the
     * start are more likely to be tagged. Example: if entries 0 and 2 win, tagCount reaches 2, and
     * entries 3 to 7 get no tag whatever their draw, because tagCount < 2 is checked first.
     */
    private void initWifiMenus() {
        int tagCount = 0;
        for (int i = 0; i < iconResIds.length; i++) {
            WifiMenuBean wifiMenu = new WifiMenuBean();
            wifiMenu.setIcon(iconResIds[i]);
            wifiMenu.setText(menuTexts[i]);
            wifiMenu.setDeepLink(deepLinks[i]);
            // Randomly tag at most two menu items that have not been used recently
            if (tagCount < 2 && Math.random() < 0.4 && !MindClearFragment.isTypeCleanedRecently(menuIds[i])) {
                wifiMenu.setTag(HomeTagManager.getTagTitle(menuIds[i]));
                tagCount++;
            }
            wifiMenus.add(wifiMenu);
        }
    }

    /**
     * Only removes tags and never adds them: a tagged entry whose menuIds type now counts as
     * cleaned recently loses its tag, and untagged entries stay as they are. Position i in
     * wifiMenus must map to menuIds[i].
     */
    private void refreshWifiTags() {
        if (wifiMenus != null && wifiMenus.size() > 0) {
            for (int i = 0; i < wifiMenus.size(); i++) {
                if (!TextUtils.isEmpty(wifiMenus.get(i).getTag())) {
                    if (MindClearFragment.isTypeCleanedRecently(menuIds[i])) {
                        wifiMenus.get(i).setTag(null);
                    }
                }
            }
        }

        // Redraws all tiles, since any subset of tags may have been cleared.
        if (wifiAdapter != null) {
            wifiAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; an id with no matching branch does nothing.
        if (v.getId() == R.id.ll_network_acc) {
            OpenUtils.openUrl(getContext(),
                    DeepLinkLauncher.deepLinkPrefix + "network_accelerate&need_unlock=true&notice_type=home_list");
        } else if (v.getId() == R.id.notice_image_view) {
            if (getContext() != null) {
                EventReporter.report("report_notice_icon_click");
                Intent intent = new Intent(getContext(), ProtectionActivity.class);
                getContext().startActivity(intent);
            }
        } else if (v.getId() == R.id.ll_wifi_protect) {
            OpenUtils.openUrl(getContext(),
                    DeepLinkLauncher.deepLinkPrefix + "safe_wifi&need_unlock=true&notice_type=home_list");
        } else if (v.getId() == R.id.ll_virus) {
            OpenUtils.openUrl(getContext(),
                    DeepLinkLauncher.deepLinkPrefix + "virus_clean&need_unlock=true&notice_type=home_list");
        } else if (v.getId() == R.id.tv_execute) {
            if (executeButton != null) {
                // The branch follows the label that refreshNetworkState last wrote. 立即测速 opens the
                // measure route; any other text, including 立即提速, opens the accelerate route.
                if ("立即测速".equals(executeButton.getTextView().getText().toString())) {
                    OpenUtils.openUrl(getContext(),
                            DeepLinkLauncher.deepLinkPrefix + "network_speed_measure&need_unlock=true&notice_type=home_list");
                } else {
                    OpenUtils.openUrl(getContext(),
                            DeepLinkLauncher.deepLinkPrefix + "network_speed_accelerate&need_unlock=true&notice_type=home_list");
                }
            }
        } else if (v.getId() == R.id.tv_open_location_permission) {
            // The callback runs after the user answers. On grant the network card is redrawn,
            // since refreshNetworkState reads the Wi-Fi name, which Android generally ties to
            // location permission. On denial only a toast is shown.
            PermissionUtils.permission("LOCATION").callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    ToastUtils3.showShort("位置权限授权成功");
                    refreshNetworkState();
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
            OpenUtils.openUrl(getContext(), "http://idiom-game.example/idiom-frontend_cynr/review4/home.html");
        } else if (v.getId() == R.id.iv_flashlight) {
            PermissionUtils.permission("CAMERA").callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    // The toggle happens only after CAMERA is granted. The icon is then set from
                    // isOpen rather than assumed, so it matches the real torch state; denial
                    // leaves both the torch and the icon unchanged.
                    flashlight.toggle();
                    boolean flashlightOpened = flashlight.isOpen();
                    flashlightIcon.setImageResource(flashlightOpened ? R.drawable.ic_ygbh_flashlight : R.drawable.ic_ygbh_flashlight_1);
                }

                @Override
                public void onDenied() {

                }
            }).request();
        } else if (v.getId() == R.id.iv_solar_term) {
            startActivity(new Intent(getActivity(), SolarTermsActivity.class));
        }
    }

    private void refreshNetworkState() {
        // When connected, the button depends on whether type 126 counts as cleaned recently. If it
        // does, isCheckedNetwork is saved true, the button reads 立即提速 with its wave stopped, and
        // the tip is hidden. If not, the button reads 立即测速 with the wave running and the tip shows
        // a random percentage. When disconnected only the tip is hidden, and the button keeps its
        // last text.
        if (NetworkUtils2.isConnected(getContext())) {
            if (MindClearFragment.isTypeCleanedRecently(126)) {
                PreferenceUtils.savePreference(getContext(), "isCheckedNetwork", true);
                if (executeButton != null) {
                    executeButton.getTextView().setText("立即提速");
                    executeButton.stopWave();
                }
                if (executeTips != null) {
                    executeTips.setVisibility(View.GONE);
                }
            } else {

                if (executeButton != null) {
                    executeButton.getTextView().setText("立即测速");
                    executeButton.startWaveDefault(2, -1);
                }
                if (executeTips != null) {
                    boolean isChecked = ((Boolean) PreferenceUtils.getPreference(getContext(), "isCheckedNetwork", false)).booleanValue();
                    // (int)(Math.random() * 20) + 10 gives 10 to 29, and (int)(Math.random() * 30)
                    // + 30 gives 30 to 59, because the cast truncates. For example, a draw of 0.5
                    // gives 20 or 45. The lower range applies once an earlier pass has taken the
                    // 126 branch and saved isCheckedNetwork.
                    int tips = 0;
                    if (isChecked) {
                        tips = (int) (Math.random() * 20) + 10;
                    } else {
                        tips = (int) (Math.random() * 30) + 30;
                    }
                    executeTips.setText("预计提升" + tips + "%网速");
                    executeTips.setVisibility(View.VISIBLE);
                }
            }

        } else {
            if (executeTips != null) {
                executeTips.setVisibility(View.GONE);
            }
        }

        if (headerTips != null) {
            headerTips.setVisibility(View.VISIBLE);

            // This text comes from NetworkUtils, while the card below uses NetworkUtils2.getNetType.
            headerTips.setText(getNetworkStatusText());
        }

        // The cases are MOBILE, WIFI and NONE; a NetType value without a case leaves the card as
        // it was.
        NetworkUtils2.NetType networkStatus = NetworkUtils2.getNetType(getContext());
        switch (networkStatus) {
            case MOBILE:
                if (networkTypeIcon != null) {
                    networkTypeIcon.setImageResource(R.mipmap.pic_wudiwifi_net);
                }
                if (networkType != null) {
                    networkType.setText("移动网络连接");
                }
                if (networkName != null) {
                    networkName.setVisibility(View.GONE);
                }
                break;
            case WIFI:
                if (networkTypeIcon != null) {
                    networkTypeIcon.setImageResource(R.mipmap.pic_wudiwifi_wifi);
                }
                if (networkType != null) {
                    networkType.setText("WiFi已连接");
                }
                if (networkName != null) {
                    networkName.setVisibility(View.VISIBLE);
                    String wifiName = NetworkUtils2.getWifiName(InitApp.getAppContext());
                    networkName.setText(wifiName);
                }
                break;
            case NONE:
                if (networkTypeIcon != null) {
                    networkTypeIcon.setImageResource(R.mipmap.pic_wudiwifi_none);
                }
                if (networkType != null) {
                    networkType.setText("没有发现网络");
                }
                if (networkName != null) {
                    networkName.setVisibility(View.GONE);
                }
                break;
        }
    }


    @Override
    protected void lazyLoad(boolean isFirst) {
    }

    /**
     * The overlay shows only when all of these hold: the guide config is non-null, type 126 is not
     * cleaned recently, the half-transparent switch is on, isRunTranGuideClean is still false, and
     * no common guide is pending (a pending common guide means a non-null repeat display with
     * isRunGuideClean false). The flag is written before showTranGuide, so later resumes skip the
     * overlay.
     */
    public void checkTranGuide() {
        guideConfig = CleanConfigUtils.getInstance().getGuideConfig();
        if (null != guideConfig) {
            boolean isNeedRunCommonGuide = guideConfig.getRepeatDisplay() != null && !PreferenceUtils.getBoolean(getContext(),
                    "common", "isRunGuideClean", false);
            boolean isRunTranGuideClean = PreferenceUtils.getBoolean(getContext(),
                    "common", "isRunTranGuideClean", false);

            if (!MindClearFragment.isTypeCleanedRecently(126)) {
                boolean isTranGuideSwitch = guideConfig.isHalfTransparentGuide();
                if (!isNeedRunCommonGuide && !isRunTranGuideClean && isTranGuideSwitch) {
                    PreferenceUtils.saveBooleanSync(getContext(), "common", "isRunTranGuideClean", true);
                    showTranGuide();
                } else {
                    LogUtils.e(TAG, "Tran guide is not show, reason: switch is" + isTranGuideSwitch
                            + ",isNeedRunCommonGuide = " + isNeedRunCommonGuide + ", isRunTranGuideClean = " + isRunTranGuideClean);
                }
            } else {
                // If type 126 now counts as cleaned recently while the overlay is up, this resume
                // dismisses it.
                if (ShowWay.isTranGuideShowing) {
                    hideTranGuide();
                }
                LogUtils.e(TAG, "Tran guide is not show, reason: is run clean");

            }
        } else {
            LogUtils.e(TAG, "Tran guide is not show, reason: guideConfigBean is null");
        }
    }

    public void showTranGuide() {
        // ShowWay.isTranGuideShowing and TranGuideEvent let other components know the overlay is
        // up. hideTranGuide resets both.
        ShowWay.isTranGuideShowing = true;
        EventBus.getDefault().post(new TranGuideEvent(true));
        BarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.black_overlay99));
        BarUtils.setStatusBarLightMode(getActivity(), true);
        // Reads the config again, because showTranGuide is public and can be called without
        // checkTranGuide having run.
        guideConfig = CleanConfigUtils.getInstance().getGuideConfig();
        EventReporter.report("report_tran_guide_page_show", new HashMap<String, String>() {
            {
                put("productType", "66");
            }
        });

        if (null != guideConfig) {
            String noticeText = guideConfig.getTransparentNoticeText();
            int maxValue = guideConfig.getTransparentRandomMaxValue();
            int minValue = guideConfig.getTransparentRandomMinValue();
            // Picks an integer from minValue to maxValue inclusive. With min 10 and max 20, a draw
            // of 0.99 gives 0.99 * 11 + 10 = 20.89, which truncates to 20. The same number fills
            // both placeholders, and noticeText is used without a null check.
            String finalValue = "" + (int) (Math.random() * (maxValue - minValue + 1) + minValue);
            String formatNoticeText = noticeText.replace("__RANDOM1__", finalValue).replace("__RANDOM2__", finalValue);
            if (tipText != null) {
                tipText.setText(formatNoticeText);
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
            // The animation asset is loaded again on every show; hideTranGuide stops and hides the
            // view.
            PAGFile pagFile = PAGFile.Load(getContext().getAssets(), "tran_guide_clean_hand_animations.pag");
            handAnimView.setComposition(pagFile);
            handAnimView.setRepeatCount(-1);
            handAnimView.play();
         }
    }

    public void hideTranGuide() {
        // Undoes showTranGuide without first checking whether the overlay is showing, so the close
        // click and checkTranGuide can both call it. The status bar colour is picked by SDK level:
        // one value for M and below, another for newer versions.
        ShowWay.isTranGuideShowing = false;
        EventBus.getDefault().post(new TranGuideEvent(false));
        BarUtils.setStatusBarColor(getActivity(), Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? 0x19000000 : 0xFF006FE3);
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
            if (handAnimView.isPlaying()) {
                handAnimView.stop();
            }
            handAnimView.clearAnimation();
         }
    }


    /**
     * Uses the blankj NetworkUtils type; every result other than no network or Wi-Fi falls through
     * to 数据网络.
     */
    private String getNetworkStatusText() {
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType == NetworkUtils.NetworkType.NETWORK_NO) {
            return "当前使用：无网络";
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            return "当前使用：Wi-Fi网络";
        }
        return "当前使用：数据网络";
    }

    /**
     * Assigned in initView with the other tool icons; Java allows the earlier use because this is
     * a field.
     */
    ImageView solarTermIcon;
}
