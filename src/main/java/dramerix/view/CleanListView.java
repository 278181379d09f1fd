/*
 * Builds and refreshes a list of cleaning-feature cells inside a parent view, one cell for each
 * ShowItem that onResult receives. Which cell class and arrangement is used depends on style and
 * on AppConfig codes. onResult clears the content layout and creates each cell, either directly or
 * through the fixed rows from fillEmptyRows and addCellView. It then attaches a click handler
 * chosen by item type, records the cell in itemViews and fills it through bindItem. A click first
 * goes through requestPermissionsFor, which can ask for configured permissions one by one through
 * requestPermissionList; only then does the handler open a deep link and report events.
 * findDeepCleanId supplies the recommended deep-clean id that goes into each link's query.
 */
package dramerix.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.yoctsxi.axkc.R;

import dramerix.a.activity.detail.FileListActivity;
import app.tab.ResultCallback;
import app.utils.CleanConfigUtils;
import app.utils.DeepLinkLauncher;

import com.blankj.utilcode.util.PermissionUtils;
import com.obrinex.fraud.bean.DeepCleanConfigBean;
import com.obrinex.fraud.bean.InsidePermissionNoticeConfig;
import com.obrinex.fraud.bean.ShowItem;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.AppConfig;
import com.obrinex.fraud.utils.CleanTypeUtils;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.HomeTagManager;
import com.obrinex.fraud.utils.OpenUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Consumes ShowItem lists as a ResultCallback. No cells are built unless parent contains a view
 * with id ll_content_layout, although parent's visibility is still managed.
 */
public class CleanListView implements ResultCallback<ShowItem> {

    /**
     * Supplies the context for every new cell and is the view hidden or shown by onResult. It may
     * be null: findViews and the empty-result branch both check for that.
     */
    private final ViewGroup parent;
    private ViewGroup contentLayout;
    /**
     * Maps a ShowItem type to the cell last built for it, so bindItem can refill that cell later.
     * A duplicate type in one list replaces the earlier entry. onResult adds entries but never
     * clears the map.
     */
    private final Map<Integer, CleanItemView> itemViews = new HashMap<>();
    /**
     * Stays 0 with the one-argument constructor. 0 builds plain CleanItemView cells, 1 gives grid
     * cells a weighted column, and 2 can switch to the row layout. Any other value builds
     * CleanItemViewStyle2 cells.
     */
    private int style;
    /** Set while parent is hidden by an empty result, so a later non-empty one shows it again. */
    private boolean hiddenWhenEmpty;

    public CleanListView(ViewGroup parent) {
        this.parent = parent;
        findViews();
    }

    public CleanListView(ViewGroup parent, int style) {
        this.parent = parent;
        this.style = style;
        findViews();
    }

    /**
     * Both constructors call this. When parent is null, contentLayout stays null and onResult
     * creates no cells.
     */
    public void findViews() {
        if (parent != null) {
            contentLayout = parent.findViewById(R.id.ll_content_layout);
        }
    }

    /**
     * Rebuilds the whole list from items. A null or empty list hides parent and leaves the current
     * cells untouched; the next non-empty list shows parent again.
     */
    @Override
    public void onResult(List<ShowItem> items) {
        // An empty list goes to the else branch below, so at least one item is needed to rebuild.
        if (items != null && items.size() > 0) {
            if (hiddenWhenEmpty) {
                parent.setVisibility(View.VISIBLE);
                hiddenWhenEmpty = false;
            }
            if (contentLayout != null) {
                // Clearing first matters: fillEmptyRows only tops up to three rows, so calling it
                // on an empty layout always yields three fresh rows.
                contentLayout.removeAllViews();
                fillEmptyRows();
            }
            for (ShowItem item : items) {
                CleanItemView view = null;
                if (contentLayout != null) {
                    // Row mode: cells go into the LinearLayout rows made by fillEmptyRows instead
                    // of straight into contentLayout.
                    if (style == 2 && (66 == AppConfig.CODE_40 || 66 == AppConfig.CODE_37)) {
                        view = addCellView();
                        // addCellView returns null once all seven slots (3 + 2 + 2) are taken. The
                        // item is then skipped entirely: it gets no listener, no itemViews entry
                        // and no binding.
                        if (view == null) {
                            continue;
                        }
                    } else {
                        // This case overrides style and builds the cell from the appstore item
                        // layout.
                        if (66 == AppConfig.CODE_38 && !AppConfig.isPrivacyAccepted()) {
                            view = new CleanItemViewStyle2(parent.getContext(), R.layout.main_list_item_csql_appstore);
                        } else if (style == 0) {
                            view = new CleanItemView(parent.getContext());
                        } else {
                            view = new CleanItemViewStyle2(parent.getContext());
                        }
                        // The cell receives contentLayout's default layout params. The GridLayout
                        // checks below only act when contentLayout is a GridLayout.
                        contentLayout.addView(view);
                    }

                    // A weighted column spec lets the grid's columns share leftover width evenly.
                    // Cells in row mode carry LinearLayout params and so skip this and the block
                    // below.
                    if (style == 1) {
                        if (view.getLayoutParams() instanceof GridLayout.LayoutParams) {
                            ((GridLayout.LayoutParams) view.getLayoutParams()).columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                        }
                    } else {
                        // Some channels stretch each cell to an equal share of the grid width
                        if (66 == AppConfig.CODE_41 || 66 == AppConfig.CODE_53
                                || 66 == AppConfig.CODE_73 || 66 == AppConfig.CODE_34
                                || 66 == AppConfig.CODE_38) {
                            if (view.getLayoutParams() instanceof GridLayout.LayoutParams && contentLayout instanceof GridLayout) {
                                // With one column, the width computed below becomes the full inner
                                // width of the layout.
                                if (66 == AppConfig.CODE_38 && !AppConfig.isPrivacyAccepted()) {
                                    ((GridLayout) contentLayout).setColumnCount(1);
                                }
                                int columnCount = ((GridLayout) contentLayout).getColumnCount();
                                int measuredWidth = contentLayout.getMeasuredWidth();
                                int paddingLeft = contentLayout.getPaddingLeft();
                                int paddingRight = contentLayout.getPaddingRight();
                                // Inner width split evenly across columns. For example, measured
                                // width 1080, padding 30 and 30, and 3 columns give (1080 - 60) /
                                // 3 = 340 for each cell.
                                int width = (measuredWidth - (paddingLeft + paddingRight)) / columnCount;
                                GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) view.getLayoutParams();
                                if (layoutParams != null) {
                                    layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                                    layoutParams.width = width;
                                }
                            }
                        }
                    }
                }

                // Copied to a final local so the click lambdas below can capture it.
                final CleanItemView finalView = view;
                if (finalView == null) {
                    continue;
                }

                // The recommended id depends on the item's clean type. When findDeepCleanId finds
                // nothing, this becomes "&notice_type=home_list&deep_clean_recommend_id=-1".
                final String query = "&notice_type=home_list&deep_clean_recommend_id=" + findDeepCleanId(CleanTypeUtils.toCleanType(item.getType()));
                // Types without a case, such as 114 or 121, get no click listener, but they are
                // still stored and bound below.
                switch (item.getType()) {
                    case 100:
                        finalView.setOnClickListener(v -> onMemoryClick(query, v));
                        break;

                    case 101:
                        finalView.setOnClickListener(v -> onCoolingClick(query, v));
                        break;

                    case 102:
                        finalView.setOnClickListener(v -> onBatteryClick(query, v));
                        break;

                    case 103:
                        finalView.setOnClickListener(v -> onWechatCheckClick(query, v));
                        break;

                    case 104:
                        finalView.setOnClickListener(v -> onRubbishClick(query, v));
                        break;

                    case 105:
                        finalView.setOnClickListener(v -> onVirusCleanClick(query, v));
                        break;

                    case 106:
                        finalView.setOnClickListener(v -> onWechatCleanClick(query, v));
                        break;

                    case 107:
                        finalView.setOnClickListener(v -> onVirusUpdateClick(query, v));
                        break;

                    case 108:
                        finalView.setOnClickListener(v -> onPayCheckClick(query, v));
                        break;

                    case 109:
                        finalView.setOnClickListener(v -> onApkListClick(query, v));
                        break;

                    case 110:
                        finalView.setOnClickListener(v -> onAppManagerClick(query, v));
                        break;

                    case 111:
                        // The video cell ignores query and skips the permission step.
                        finalView.setOnClickListener(v -> onVideoClick(v));
                        break;

                    case 112:
                        finalView.setOnClickListener(v -> onBigFileClick(query, v));
                        break;

                    case 113:
                        // Quick clean and QQ clean (type 125) build their links without query.
                        finalView.setOnClickListener(this::onQuickCleanClick);
                        break;

                    case 115:
                        finalView.setOnClickListener(v -> onFraudCheckClick(query, v));
                        break;

                    case 116:
                        finalView.setOnClickListener(v -> onMalwareClick(query, v));
                        break;
                    case 117:
                        finalView.setOnClickListener(v -> onPowerClick(query, v));
                        break;
                    case 118:
                        finalView.setOnClickListener(v -> onNetworkClick(query, v));
                        break;
                    case 119:
                        finalView.setOnClickListener(v -> onFragmentClick(query, v));
                        break;
                    case 120:
                        finalView.setOnClickListener(v -> onWifiSafeClick(query, v));
                        break;
                    case 122:
                        finalView.setOnClickListener(v -> onAdCleanClick(query, v));
                        break;
                    case 125:
                        finalView.setOnClickListener(this::onQqCleanClick);
                        break;
                }
                // Registering before bindItem is required, because bindItem looks the cell up by
                // type in itemViews.
                itemViews.put(item.getType(), finalView);
                bindItem(item);
            }
        } else if (parent != null) {
            // Uses |= so a second empty result, arriving when parent is already GONE, keeps the
            // flag true. Empty, empty, then non-empty therefore still shows parent again. If
            // parent was already hidden by other code, the flag stays false and parent stays
            // hidden.
            hiddenWhenEmpty |= parent.getVisibility() == View.VISIBLE;
            parent.setVisibility(View.GONE);
        }

    }

    /**
     * Every click handler follows the same pattern: it runs requestPermissionsFor with a process
     * number and, only when onPermissionAccept fires, opens the feature's deep link and reports
     * the click.
     */
    private void onMemoryClick(String query, View view) {
        requestPermissionsFor(2, new PermissionCallback() {
            @Override
            public void onPermissionAccept() {
                try {
                    // The link is the prefix, then the feature name, then "&need_unlock=true",
                    // then query. Query begins with "&", so it simply appends more parameters.
                    OpenUtils.openUrl(view.getContext(), DeepLinkLauncher.deepLinkPrefix + "memory_speed" + "&need_unlock=true" + query);
                    // Reports through two reporters: the clearmaster reporter with a value, and
                    // the fraud EventReporter with the cell's display name.
                    com.dalrevex.clearmaster.utils.EventReporter.getInstance().reportEventWithValue(view.getContext(), "mind_clear_memory_clean_click", "mind_clear_grid");
                    EventReporter.reportEvent("report_home_list_click", new HashMap<String, String>() {{
                        put("name", "手机加速");
                    }});
                } catch (Exception e) {
                    // An exception from opening the link or from a report is logged rather than
                    // thrown. If openUrl throws, the reports after it are skipped.
                    LogUtils2.logError("CleanListView", "startActivity Exception " + e);
                }
            }
        });
    }

    private void onCoolingClick(String query, View view) {
        requestPermissionsFor(13, new PermissionCallback() {
            @Override
            public void onPermissionAccept() {
                try {
                    // Here "&is_detail=true" comes after query, so it is the last parameter in the
                    // link.
                    OpenUtils.openUrl(view.getContext(), DeepLinkLauncher.deepLinkPrefix + "device_cooling&need_unlock=true" + query + "&is_detail=true");
                    com.dalrevex.clearmaster.utils.EventReporter.getInstance().reportEventWithValue(view.getContext(), "mind_clear_phone_cooling_click", "mind_clear_grid");
                    EventReporter.reportEvent("report_home_list_click", new HashMap<String, String>() {{
                        put("name", "手机降温");
                    }});
                } catch (Exception e) {
                    LogUtils2.logError("CleanListView", "startActivity Exception " + e);
                }
            }
        });
    }

    /**
     * Reports only to the fraud EventReporter, not the clearmaster reporter; the same holds for
     * the handlers below that have a single report call.
     */
    private void onWechatCheckClick(String query, View view) {
        requestPermissionsFor(16, new PermissionCallback() {
            @Override
            public void onPermissionAccept() {
                try {
                    OpenUtils.openUrl(view.getContext(), DeepLinkLauncher.deepLinkPrefix + "wechat_check" + "&need_unlock=true" + query);
                    EventReporter.reportEvent("report_home_list_click", new HashMap<String, String>() {{
                        put("name", "微信检测");
                    }});
                } catch (Exception e) {
                    LogUtils2.logError("CleanListView", "startActivity Exception " + e);
                }
            }
        });
    }

    private void onVirusCleanClick(String query, View view) {
        requestPermissionsFor(8, new PermissionCallback() {
            @Override
            public void onPermissionAccept() {
                try {
                    OpenUtils.openUrl(view.getContext(), DeepLinkLauncher.deepLinkPrefix + "virus_clean" + "&need_unlock=true" + query);
                    com.dalrevex.clearmaster.utils.EventReporter.getInstance().reportEventWithValue(view.getContext(), "mind_clear_anti_virus_card_click", "mind_clear_grid");
                    EventReporter.reportEvent("report_home_list_click", new HashMap<String, String>() {{
                        put("name", "病毒扫描");
                    }});
                } catch (Exception e) {
                    LogUtils2.logError("CleanListView", "startActivity Exception " + e);
                }
            }
        });
    }

    /**
     * Process 7 is also used by onPowerClick, so both look up the same permission notice config.
     */
    private void onBatteryClick(String query, View view) {
        requestPermissionsFor(7, new PermissionCallback() {
            @Override
            public void onPermissionAccept() {
                try {
                    OpenUtils.openUrl(view.getContext(), DeepLinkLauncher.deepLinkPrefix + "battery_protect" + "&need_unlock=true" + query);
                    com.dalrevex.clearmaster.utils.EventReporter.getInstance().reportEventWithValue(view.getContext(), "mind_clear_anti_power_card_click", "mind_clear_grid");
                    EventReporter.reportEvent("report_home_list_click", new HashMap<String, String>() {{
                        put("name", "省电");
                    }});
                } catch (Exception e) {
                    LogUtils2.logError("CleanListView", "startActivity Exception " + e);
                }
            }
        });
    }

    /**
     * Process 1 is shared with onQuickCleanClick and onQqCleanClick.
     */
    private void onRubbishClick(String query, View view) {
        requestPermissionsFor(1, new PermissionCallback() {
            @Override
            public void onPermissionAccept() {
                try {
                    OpenUtils.openUrl(view.getContext(), DeepLinkLauncher.deepLinkPrefix + "rubbish_clean" + "&need_unlock=true" + query);
                    com.dalrevex.clearmaster.utils.EventReporter.getInstance().reportEventWithValue(view.getContext(), "mind_clear_anti_deep_grid_click", "mind_clear_grid");
                    EventReporter.reportEvent("report_home_list_click", new HashMap<String, String>() {{
                        put("name", "深度清理");
                    }});
                } catch (Exception e) {
                    LogUtils2.logError("CleanListView", "startActivity Exception " + e);
                }
            }
        });
    }

    private void onWechatCleanClick(String query, View view) {
        requestPermissionsFor(6, new PermissionCallback() {
            @Override
            public void onPermissionAccept() {
                try {
                    // Like the cooling link, this one ends with "&is_detail=true" after query.
                    OpenUtils.openUrl(view.getContext(), DeepLinkLauncher.deepLinkPrefix + "wechat_clean" + "&need_unlock=true" + query + "&is_detail=true");
                    EventReporter.reportEvent("report_home_list_click", new HashMap<String, String>() {{
                        put("name", "微信清理");
                    }});
                } catch (Exception e) {
                    LogUtils2.logError("CleanListView", "startActivity Exception " + e);
                }
            }
        });
    }

    private void onVirusUpdateClick(String query, View view) {
        requestPermissionsFor(17, new PermissionCallback() {
            @Override
            public void onPermissionAccept() {
                try {
                    OpenUtils.openUrl(view.getContext(), DeepLinkLauncher.deepLinkPrefix + "update_virus_reservoir" + "&need_unlock=true" + query);
                    EventReporter.reportEvent("report_home_list_click", new HashMap<String, String>() {{
                        put("name", "病毒库更新");
                    }});
                } catch (Exception e) {
                    LogUtils2.logError("CleanListView", "startActivity Exception " + e);
                }
            }
        });
    }

    private void onPayCheckClick(String query, View view) {
        requestPermissionsFor(15, new PermissionCallback() {
            @Override
            public void onPermissionAccept() {
                try {
                    OpenUtils.openUrl(view.getContext(), DeepLinkLauncher.deepLinkPrefix + "pay_check" + "&need_unlock=true" + query);
                    EventReporter.reportEvent("report_home_list_click", new HashMap<String, String>() {{
                        put("name", "支付安全");
                    }});
                } catch (Exception e) {
                    LogUtils2.logError("CleanListView", "startActivity Exception " + e);
                }
            }
        });

    }

    private void onApkListClick(String query, View view) {
        requestPermissionsFor(18, new PermissionCallback() {
            @Override
            public void onPermissionAccept() {
                try {
                    OpenUtils.openUrl(view.getContext(), DeepLinkLauncher.deepLinkPrefix + "apk_list" + "&need_unlock=true" + query);
                    EventReporter.reportEvent("report_home_list_click", new HashMap<String, String>() {{
                        put("name", "安装包清理");
                    }});
                } catch (Exception e) {
                    LogUtils2.logError("CleanListView", "startActivity Exception " + e);
                }
            }
        });

    }

    private void onAppManagerClick(String query, View view) {
        requestPermissionsFor(12, new PermissionCallback() {
            @Override
            public void onPermissionAccept() {
                try {
                    OpenUtils.openUrl(view.getContext(), DeepLinkLauncher.deepLinkPrefix + "app_manager" + "&need_unlock=true" + query);
                    EventReporter.reportEvent("report_home_list_click", new HashMap<String, String>() {{
                        put("name", "应用管理");
                    }});
                } catch (Exception e) {
                    LogUtils2.logError("CleanListView", "startActivity Exception " + e);
                }
            }
        });
    }

    /**
     * Opens FileListActivity directly with the video string resource instead of a deep link, so no
     * permission config applies.
     */
    private void onVideoClick(View view) {
        try {
            FileListActivity.start(view.getContext(), R.string.video_m);
            EventReporter.reportEvent("report_home_list_click", new HashMap<String, String>() {{
                put("name", "视频");
            }});
        } catch (Exception e) {
            LogUtils2.logError("CleanListView", "startActivity Exception " + e);
        }
    }

    /**
     * Uses process 14 and the big_file_clean link. Any exception is logged inside the callback and
     * does not reach the caller.
     */
    private void onBigFileClick(String query, View view) {
        requestPermissionsFor(14, new PermissionCallback() {
            @Override
            public void onPermissionAccept() {
                try {
                    OpenUtils.openUrl(view.getContext(), DeepLinkLauncher.deepLinkPrefix + "big_file_clean" + "&need_unlock=true" + query);
                    EventReporter.reportEvent("report_home_list_click", new HashMap<String, String>() {{
                        put("name", "大文件");
                    }});
                } catch (Exception e) {
                    LogUtils2.logError("CleanListView", "startActivity Exception " + e);
                }

            }
        });
    }

    /**
     * Uses process 3 and the fraud_prevention_clean link. As with the other handlers, nothing
     * opens if the permission chain stops.
     */
    private void onFraudCheckClick(String query, View view) {
        requestPermissionsFor(3, new PermissionCallback() {
            @Override
            public void onPermissionAccept() {
                try {
                    OpenUtils.openUrl(view.getContext(), DeepLinkLauncher.deepLinkPrefix + "fraud_prevention_clean" + "&need_unlock=true" + query);
                    EventReporter.reportEvent("report_home_list_click", new HashMap<String, String>() {{
                        put("name", "防诈骗检测");
                    }});
                } catch (Exception e) {
                    LogUtils2.logError("CleanListView", "startActivity Exception " + e);
                }

            }
        });
    }

    /**
     * Uses process 4 and the malware_clean link, following the same permission-then-open pattern.
     */
    private void onMalwareClick(String query, View view) {
        requestPermissionsFor(4, new PermissionCallback() {
            @Override
            public void onPermissionAccept() {
                try {
                    OpenUtils.openUrl(view.getContext(), DeepLinkLauncher.deepLinkPrefix + "malware_clean" + "&need_unlock=true" + query);
                    EventReporter.reportEvent("report_home_list_click", new HashMap<String, String>() {{
                        put("name", "恶意软件检测");
                    }});
                } catch (Exception e) {
                    LogUtils2.logError("CleanListView", "startActivity Exception " + e);
                }

            }
        });
    }

    /**
     * Opens power_clean, a different link from onBatteryClick, even though both use process 7.
     */
    private void onPowerClick(String query, View view) {
        requestPermissionsFor(7, new PermissionCallback() {
            @Override
            public void onPermissionAccept() {
                try {
                    OpenUtils.openUrl(view.getContext(), DeepLinkLauncher.deepLinkPrefix + "power_clean" + "&need_unlock=true" + query);
                    EventReporter.reportEvent("report_home_list_click", new HashMap<String, String>() {{
                        put("name", "耗电优化");
                    }});
                } catch (Exception e) {
                    LogUtils2.logError("CleanListView", "startActivity Exception " + e);
                }

            }
        });
    }


    /**
     * Uses process 9 and the network_accelerate link.
     */
    private void onNetworkClick(String query, View view) {
        requestPermissionsFor(9, new PermissionCallback() {
            @Override
            public void onPermissionAccept() {
                try {
                    OpenUtils.openUrl(view.getContext(), DeepLinkLauncher.deepLinkPrefix + "network_accelerate" + "&need_unlock=true" + query);
                    EventReporter.reportEvent("report_home_list_click", new HashMap<String, String>() {{
                        put("name", "网络优化");
                    }});
                } catch (Exception e) {
                    LogUtils2.logError("CleanListView", "startActivity Exception " + e);
                }
            }
        });
    }

    /**
     * Uses process 5 and the fragment_clean link.
     */
    private void onFragmentClick(String query, View view) {
        requestPermissionsFor(5, new PermissionCallback() {
            @Override
            public void onPermissionAccept() {
                try {
                    OpenUtils.openUrl(view.getContext(), DeepLinkLauncher.deepLinkPrefix + "fragment_clean" + "&need_unlock=true" + query);
                    EventReporter.reportEvent("report_home_list_click", new HashMap<String, String>() {{
                        put("name", "碎片专清");
                    }});
                } catch (Exception e) {
                    LogUtils2.logError("CleanListView", "startActivity Exception " + e);
                }
            }
        });
    }

    /**
     * Uses process 10 and the safe_wifi link.
     */
    private void onWifiSafeClick(String query, View view) {
        requestPermissionsFor(10, new PermissionCallback() {
            @Override
            public void onPermissionAccept() {
                try {
                    OpenUtils.openUrl(view.getContext(), DeepLinkLauncher.deepLinkPrefix + "safe_wifi" + "&need_unlock=true" + query);
                    EventReporter.reportEvent("report_home_list_click", new HashMap<String, String>() {{
                        put("name", "WiFi安全");
                    }});
                } catch (Exception e) {
                    LogUtils2.logError("CleanListView", "startActivity Exception " + e);
                }
            }
        });
    }

    /**
     * Uses process 19 and the ad_clean link.
     */
    private void onAdCleanClick(String query, View view) {
        requestPermissionsFor(19, new PermissionCallback() {
            @Override
            public void onPermissionAccept() {
                try {
                    OpenUtils.openUrl(view.getContext(), DeepLinkLauncher.deepLinkPrefix + "ad_clean" + "&need_unlock=true" + query);
                    EventReporter.reportEvent("report_home_list_click", new HashMap<String, String>() {{
                        put("name", "广告清理");
                    }});
                } catch (Exception e) {
                    LogUtils2.logError("CleanListView", "startActivity Exception " + e);
                }
            }
        });
    }


    /**
     * Takes only the view, so the link carries no notice_type or deep_clean_recommend_id
     * parameters.
     */
    private void onQuickCleanClick(View view) {
        requestPermissionsFor(1, new PermissionCallback() {
            @Override
            public void onPermissionAccept() {
                try {
                    OpenUtils.openUrl(view.getContext(), DeepLinkLauncher.deepLinkPrefix + "quick_clean" + "&need_unlock=true");
                    EventReporter.reportEvent("report_home_list_click", new HashMap<String, String>() {{
                        put("name", "垃圾清理");
                    }});
                } catch (Exception e) {
                    LogUtils2.logError("CleanListView", "startActivity Exception " + e);
                }

            }
        });
    }

    /**
     * Like quick clean, it has no query but adds "&is_detail=true".
     */
    private void onQqCleanClick(View view) {
        requestPermissionsFor(1, new PermissionCallback() {
            @Override
            public void onPermissionAccept() {
                try {
                    OpenUtils.openUrl(view.getContext(), DeepLinkLauncher.deepLinkPrefix + "qq_clean" + "&need_unlock=true" + "&is_detail=true");
                    EventReporter.reportEvent("report_home_list_click", new HashMap<String, String>() {{
                        put("name", "QQ专清");
                    }});
                } catch (Exception e) {
                    LogUtils2.logError("CleanListView", "startActivity Exception " + e);
                }
            }
        });
    }

    /**
     * Adds a cell to the first row with room: the first row holds up to three cells, the others up to two.
     */
    private CleanItemView addCellView() {
        // One params object is made per call and used by the single cell this call adds. Weight 1
        // against a row weightSum of 3 or 2 gives the cell a third or a half of the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        CleanItemView view = null;
        // Rows are checked in order, so the first row fills before the second and the second
        // before the third.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            // Children that are not ViewGroups are skipped and never receive cells.
            if (child instanceof ViewGroup) {
                ViewGroup childLayout = (ViewGroup) child;
                int count = childLayout.getChildCount();
                // Only row 0 takes up to three cells. Its cells follow style and get a background
                // chosen by their position.
                if (i == 0 && count < 3) {
                    if (style == 0) {
                        view = new CleanItemView(parent.getContext());
                    } else {
                        view = new CleanItemViewStyle2(parent.getContext());
                    }
                    try {
                        ImageView iv_background = view.findViewById(R.id.iv_background);
                        if (iv_background != null) {
                            int resourceId = 0;
                            // Since count is below 3 here, positions 0, 1 and 2 each map to their
                            // own background drawable.
                            switch (count) {
                                case 0:
                                    resourceId = R.drawable.btn_radius_35_ee8c55_ffd4bc_shape;
                                    break;
                                case 1:
                                    resourceId = R.drawable.btn_radius_35_696eea_ffffff_shape;
                                    break;
                                case 2:
                                    resourceId = R.drawable.btn_radius_35_8946cb_ffffff_shape;
                                    break;
                            }
                            iv_background.setImageResource(resourceId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtils2.logError("CleanListView", "add child child view one rows");
                    // Only cells after the first in a row get a left margin: 6dp in the first row,
                    // 10dp in later rows.
                    if (count != 0) {
                        layoutParams.leftMargin = DensityUtils.dp2px(6);
                    }
                    childLayout.addView(view, layoutParams);
                    return view;
                } else if (i > 0 && count < 2) {
                    if (count != 0) {
                        layoutParams.leftMargin = DensityUtils.dp2px(10);
                    }
                    // Rows after the first always use the style3 item layout, whatever style is.
                    view = new CleanItemView(parent.getContext(), R.layout.main_list_item_style3);
                    LogUtils2.logError("CleanListView", "add child child view more");
                    childLayout.addView(view, layoutParams);
                    return view;
                } else {
                    LogUtils2.logError("CleanListView", "no need add child child view");
                }
            }
        }

        // Reached only when every ViewGroup child is full, or when there are none. The result is
        // null, which makes onResult skip the item.
        return view;
    }

    private void fillEmptyRows() {
        // Uses the same condition onResult uses for row mode, so rows exist exactly when
        // addCellView will look for them.
        if (style == 2 && (66 == AppConfig.CODE_40 || 66 == AppConfig.CODE_37)) {
            int childCount = contentLayout.getChildCount();
            if (childCount < 3) {
                // Adds rows until there are three. Because onResult clears the layout first,
                // childCount is 0 and i is the real row index, 0 to 2.
                for (int i = 0; i < 3 - childCount; i++) {
                    LogUtils2.logError("CleanListView", "add child view");
                    LinearLayout linearLayout = new LinearLayout(contentLayout.getContext());
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                    // Row 0's weightSum of 3 fits three weight-1 cells. The others use 2, matching
                    // addCellView's limit of two cells per later row.
                    linearLayout.setWeightSum(i == 0 ? 3f : 2f);
                    // Turning off clipping lets cell content draw outside the row's bounds and
                    // padding.
                    linearLayout.setClipChildren(false);
                    linearLayout.setClipToPadding(false);
                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Rows 0 and 1 get a 20dp top margin; row 2 gets 10dp.
                    layoutParams.topMargin = DensityUtils.dp2px(i > 1 ? 10 : 20);
                    contentLayout.addView(linearLayout, layoutParams);
                }
            }
        }
    }

    /**
     * Public, so a single cell can be refreshed after onResult. It does nothing for a null item or
     * for a type with no recorded cell.
     */
    public void bindItem(ShowItem item) {
        if (item != null) {
            CleanItemView view = itemViews.get(item.getType());
            if (view != null) {
                fillItemView(view, item);
            }
        }
    }

    /**
     * Copies every display field from item onto the cell. It can run again on the same cell, so
     * each field is overwritten.
     */
    private void fillItemView(CleanItemView cleanItemView, ShowItem item) {
        if (cleanItemView != null) {
            cleanItemView.setShowLine(item.isShowLine());
            cleanItemView.setTitle(item.getTitle());
            cleanItemView.setSubtitle(item.getSubtitle());
            // Any exception while setting the subtitle color is ignored, so the remaining fields
            // are still set.
            try {
                cleanItemView.setSubtitleTextColor(item.getSubtitleColorId());
            } catch (Exception ignored) {
            }
            cleanItemView.setIcon(item.getIcon_id());
            cleanItemView.setButtonBg(item.getBtn_bg_id());
            cleanItemView.setButtonText(item.getBtn_text_id());
            cleanItemView.setButtonTextColor(item.getBtn_text_color());
            cleanItemView.setShowArrow(item.isShowArrow());
            // Stops the animation when shake is off, so a repeated bindItem on a shaking cell
            // turns it off.
            if (item.isShake()) {
                cleanItemView.startButtonAnim(3, -1);
            } else {
                cleanItemView.stopButtonAnim();
            }
            // An icon tag id of 0 means no tag, and setIconTag is not called.
            if (item.getIconTagId() != 0) {
                cleanItemView.setIconTag(item.getIconTagId(), item.getIconTagPosition());
            }

            // Looks up HomeTagManager's tag by item type.
            HomeTagManager.TagInfo.TagItem tagItem = HomeTagManager.findTagItem(item.getType());

            if (tagItem != null) {
                LogHelper.d("CleanListView", "Type = " + item.getType() + ", TagName = " + tagItem.getTitle() + ", isChecked = " + tagItem.isSeen() + ", IconTagId = " + item.getIconTagId());
            }
            // A text tag is shown only when the tag has a non-empty title and is not yet marked
            // seen.
            if (tagItem != null && !TextUtils.isEmpty(tagItem.getTitle()) && !tagItem.isSeen()) {
                item.getIconTagId();
                cleanItemView.setTextTag(tagItem.getTitle());
            }

        }
    }

    /**
     * Calls callback right away when no notice configs exist, or when none lists this process.
     * Otherwise the first matching config's permissions are requested, and callback runs once they
     * are settled.
     */
    private void requestPermissionsFor(int process, final PermissionCallback callback) {
        List<InsidePermissionNoticeConfig> insidePermissionNoticeConfigs = ConfigUtils.getInstance().getInsidePermissionNoticeConfigs();
        LogHelper.d("CleanListView", "requestPermissionIfNeed  insidePermissionNoticeConfigs: " + insidePermissionNoticeConfigs);
        // With a null or empty config list there is nothing to ask for, so the action proceeds at
        // once.
        if (insidePermissionNoticeConfigs == null || insidePermissionNoticeConfigs.size() == 0) {
            if (callback != null) {
                callback.onPermissionAccept();
            }
            return;
        }
        boolean findConfig = false;
        for (int i = 0; i < insidePermissionNoticeConfigs.size(); i++) {
            InsidePermissionNoticeConfig config = insidePermissionNoticeConfigs.get(i);
            // Only the first config whose applyProcess contains process is used. The break stops
            // the search even when that config lists no permissions.
            if (config != null && config.getApplyProcess() != null && config.getApplyProcess().contains(process)) {
                List<Integer> applyPermission = config.getApplyPermission();
                if (applyPermission != null && applyPermission.size() > 0) {
                    // Starts the chain at index 0. From here, callback only runs when
                    // requestPermissionList reaches the end of the list.
                    requestPermissionList(applyPermission, 0, config.getIsForce(), callback);
                    findConfig = true;
                }
                break;
            }
        }
        // This covers both no match and a match with an empty permission list. In either case the
        // action proceeds.
        if (!findConfig && callback != null) {
            callback.onPermissionAccept();
        }
    }

    /**
     * Walks permissionIds one index at a time, recursing to index + 1 after each permission is
     * handled. Past the last index it calls callback. For example, ids [1, 2] that are both
     * already granted go through index 0, 1, 2 and then accept.
     */
    private void requestPermissionList(final List<Integer> permissionIds, final int index, final boolean force, final PermissionCallback callback) {
        if (permissionIds != null && permissionIds.size() > index) {
            final int permission = permissionIds.get(index);
            final String finalPermission;
            // Maps configured ids to PermissionUtils group names: 1 to PHONE and 2 to STORAGE. Any
            // other id becomes an empty string.
            if (permission == 1) {
                finalPermission = "PHONE";
            } else if (permission == 2) {
                finalPermission = "STORAGE";
            } else {
                finalPermission = "";
            }
            boolean isGranted = PermissionUtils.isGranted(finalPermission);
            // A missing permission is requested through PermissionUtils, and the chain continues
            // from its callback rather than from this call.
            if (!isGranted) {
                PermissionUtils.permission(finalPermission)
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                LogHelper.d("CleanListView", " onGranted");
                                requestPermissionList(permissionIds, index + 1, force, callback);
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                LogHelper.d("CleanListView", "onDenied");
                                // A denial moves on unless force is set. With force, the chain
                                // continues only if something was denied forever; a plain denial
                                // under force ends it without calling callback, so the feature
                                // does not open.
                                if (!force || (permissionsDeniedForever != null && !permissionsDeniedForever.isEmpty())) {
                                    requestPermissionList(permissionIds, index + 1, force, callback);
                                }
                            }
                        })
                        .request();
            } else {
                LogHelper.d("CleanListView", permission + " finalPermission is onGranted " + finalPermission);
                // Already granted: the next id is checked without a prompt.
                requestPermissionList(permissionIds, index + 1, force, callback);
            }
        } else if (callback != null) {
            callback.onPermissionAccept();
        }
    }

    /**
     * Returns the id of the highest-priority deep-clean config that suits cleanType and is also
     * among the result recommend ids. It returns -1 when either list is null or empty, or when
     * nothing matches.
     */
    private int findDeepCleanId(int cleanType) {
        List<Integer> recommendIds = CleanConfigUtils.getInstance().getResultRecommendIds();
        List<DeepCleanConfigBean> deepCleanConfig = CleanConfigUtils.getInstance().getDeepCleanConfig();
        if (recommendIds == null || recommendIds.size() == 0) {
            return -1;
        }
        if (deepCleanConfig == null || deepCleanConfig.size() == 0) {
            return -1;
        }
        // Collections.copy needs a destination at least as long as the source, so an array-backed
        // list of the same size is used. Sorting that copy leaves the order of the configured list
        // unchanged.
        DeepCleanConfigBean[] b = new DeepCleanConfigBean[deepCleanConfig.size()];
        List<DeepCleanConfigBean> list = Arrays.asList(b);
        Collections.copy(list, deepCleanConfig);
        // Sorts ascending by priorLevel. A bean with level 1 is therefore checked before one with
        // level 3, and the first match wins.
        Collections.sort(list, (o1, o2) -> comparePriority(o1, o2));

        for (DeepCleanConfigBean bean : list) {

            // A bean matches when its effective progress list contains cleanType, isInInterval
            // with a null second argument is false for its own clean type, its clean type differs
            // from cleanType, and its id is in recommendIds.
            if (bean.getEffectiveProgress() != null && bean.getEffectiveProgress().contains(cleanType)
                    && !CleanTypeUtils.isInInterval(bean.getCleanType(), null)
                    && bean.getCleanType() != cleanType && recommendIds.contains(bean.getId())) {
                return bean.getId();
            }
        }
        return -1;
    }

    /**
     * Returns a negative, zero or positive difference of the prior levels, so lower levels sort
     * first.
     */
    private static int comparePriority(DeepCleanConfigBean o1, DeepCleanConfigBean o2) {
        int o1Level = o1.getPriorLevel();
        int o2Level = o2.getPriorLevel();

        return o1Level - o2Level;
    }

    /**
     * Called once the permission step lets the action continue. In the forced-denial case it is
     * never called.
     */
    public interface PermissionCallback {
        void onPermissionAccept();
    }

}
