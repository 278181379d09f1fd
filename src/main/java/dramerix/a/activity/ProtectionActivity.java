/*
 * Shows the state of three device permissions and opens the matching system settings screen when
 * the user taps a row that is still off. The permissions are overlay or brand-specific background
 * start, notifications, and usage access. Each time the activity resumes, refreshPermissionState
 * re-reads all three, restyles each button, and counts the missing ones. It then paints the header
 * green or red. The nullable Boolean fields keep the state seen on the previous pass, so a
 * permission that turns on after a trip to settings is reported once as granted. onClick picks the
 * tips asset names for the tapped row, records the time and hands off to the request helpers.
 */
package dramerix.a.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.core.app.NotificationManagerCompat;

import com.obrinex.fraud.InitApp;
import dramerix.activity.BaseHomeKeyReceiverActivity;
import app.marker.AdMarker;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.report.EventReporter;
import com.dalrevex.clearmaster.utils.ActivityRegistry;
import com.dalrevex.clearmaster.utils.BrandUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.StatusBarUtils;
import com.dalrevex.common.CleanStats;

import java.util.HashMap;
import java.util.Map;

public class ProtectionActivity extends BaseHomeKeyReceiverActivity implements View.OnClickListener, AdMarker {
    private RelativeLayout suspendedLayout;
    private TextView titleView;
    private RelativeLayout noticeLayout, usageLayout, lockscreenLayout;
    private TextView suspendedButton, noticeButton, usageButton, unprotectNum, unprotectSubtitle, unprotectTips;
    private Handler handler;
    private TextView subtitle;
    /**
     * Set on every row tap to the current time. Nothing in this activity reads it back.
     */
    private long clickTime;
    /**
     * Null until the first refresh, so the first pass only records state. A grant is reported only
     * when a later pass sees false turn into true.
     */
    private Boolean suspendedGranted, noticeGranted, usageGranted;
    /**
     * True while the brand-specific route in requestBackgroundPermission is being tried. Reset to
     * false if that route throws and the generic overlay route is used instead.
     */
    private boolean fallbackActive = false;
    private ImageView headBackground;
    /**
     * Asset names chosen per tapped row in onClick. Only the usage row sets an images name; every
     * other tap leaves it empty.
     */
    private String tipsFileName;
    private String tipsImagesName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the shared ActivityRegistry, keyed with
        // AppManagerActivity.class.
        ActivityRegistry.getInstance().register(this, AppManagerActivity.class);
        StatusBarUtils.setStatusBarColor(this, android.R.color.transparent);
        StatusBarUtils.setLightMode(this, false);
        setContentView(R.layout.activity_protection);
        initTitleBar();
        handler = new Handler();
        initViews();
        // The page-show event fires once per creation, not on every resume.
        EventReporter.reportEvent("report_notice_page_show");
    }

    private void initTitleBar() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.phone_need_safe_protect));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initViews() {
        suspendedLayout = findViewById(R.id.suspended_protect_layout);
        noticeLayout = findViewById(R.id.notice_protect_icon_layout);
        usageLayout = findViewById(R.id.usage_protect_icon_layout);
        lockscreenLayout = findViewById(R.id.lockscreen_protect_icon_layout);
        suspendedLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        usageLayout.setOnClickListener(this);
        lockscreenLayout.setOnClickListener(this);
        suspendedButton = findViewById(R.id.suspended_btn_view);
        subtitle = findViewById(R.id.protection_activity_subtitle);
        noticeButton = findViewById(R.id.notice_btn_view);
        usageButton = findViewById(R.id.usage_btn_view);
        unprotectNum = findViewById(R.id.tv_un_protect_num);
        unprotectSubtitle = findViewById(R.id.tv_un_protect_subtitle);
        unprotectTips = findViewById(R.id.tv_un_protect_tips);
        headBackground = findViewById(R.id.iv_head_background);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing in onResume, not onCreate, picks up any change the user made in system
        // settings before coming back.
        refreshPermissionState();
    }

    @Override
    public void onClick(View v) {
        Map<String, String> params = new HashMap<>();
        CleanStats.lastClickTime = System.currentTimeMillis();
        // Cleared first so an images name from an earlier usage tap does not carry over to another
        // row.
        tipsImagesName = "";
        switch (v.getId()) {
            case R.id.suspended_protect_layout:
                tipsFileName = "floating_permission_tips.json";
                clickTime = System.currentTimeMillis();
                requestBackgroundPermission(this);
                params.put("type", "悬浮窗权限");
                EventReporter.reportEvent("report_notice_item_click", params);
                break;
            case R.id.notice_protect_icon_layout:
                tipsFileName = "notification_permission_tips.json";
                clickTime = System.currentTimeMillis();
                requestNotificationPermission();
                params.put("type", "通知权限");
                EventReporter.reportEvent("report_notice_item_click", params);
                break;
            case R.id.usage_protect_icon_layout:
                tipsFileName = "use_permission_tips.json";
                tipsImagesName = "use_permission_tips_images";
                clickTime = System.currentTimeMillis();
                requestUsagePermission(this);
                params.put("type", "使用情况权限");
                EventReporter.reportEvent("report_notice_item_click", params);
                break;
            // The lock screen row shares requestBackgroundPermission with the suspended row, so on
            // a given device both open the same settings screen.
            case R.id.lockscreen_protect_icon_layout:
                tipsFileName = "lockscreen_permission_tips.json";
                clickTime = System.currentTimeMillis();
                requestBackgroundPermission(this);
                params.put("type", "锁屏权限");
                EventReporter.reportEvent("report_notice_item_click", params);
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void refreshPermissionState() {
        LogUtils2.logInfo("tag", "current brand: " + Build.BRAND);

        // Which check backs the suspended row depends on the brand. The first brand uses the lock
        // screen permission, the second uses background start, and any other device uses the
        // floating overlay permission.
        boolean suspendedPermission = true;
        if (BrandUtils.isFirstBrand() || BrandUtils.isSecondBrand()) {
            subtitle.setText(R.string.protection_open_suspend_back_start);
            if (BrandUtils.isFirstBrand()) {
                suspendedPermission = BrandUtils.hasLockScreenPermission(this);
            } else {
                suspendedPermission = BrandUtils.hasBackgroundPermission(this);
            }
        } else {
            subtitle.setText(R.string.protection_open_suspend);
            suspendedPermission = BrandUtils.hasFloatingPermission(getApplicationContext());
        }

        // Counts the rows still off, from 0 to 3. The lock screen row is not checked separately,
        // because it shares the suspended row's permission.
        int noProtect = 0;
        if (suspendedPermission) {
            suspendedButton.setText(getString(R.string.phone_switch_has_open));
            suspendedButton.setTextColor(getResources().getColor(R.color.secondColorGray));
            suspendedButton.setBackground(getResources().getDrawable(R.drawable.big_card_bg_btn_grey));
            // Reports only on a false-to-true change, so reopening the page with the permission
            // already on sends no event.
            if (suspendedGranted != null && !suspendedGranted) {
                reportPermissionGranted("悬浮窗权限");
            }
            suspendedGranted = true;
        } else {
            noProtect++;
            suspendedGranted = false;
            suspendedButton.setText(getString(R.string.phone_switch_to_open));
            suspendedButton.setTextColor(getResources().getColor(R.color.white));
            suspendedButton.setBackground(getResources().getDrawable(R.drawable.main_list_btn_bg_red));
        }

        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            noticeButton.setText(getString(R.string.phone_switch_has_open));
            noticeButton.setTextColor(getResources().getColor(R.color.secondColorGray));
            noticeButton.setBackground(getResources().getDrawable(R.drawable.big_card_bg_btn_grey));
            if (noticeGranted != null && !noticeGranted) {
                reportPermissionGranted("通知权限");
            }
            noticeGranted = true;
        } else {
            noticeButton.setText(getString(R.string.phone_switch_to_open));
            noticeButton.setTextColor(getResources().getColor(R.color.white));
            noticeButton.setBackground(getResources().getDrawable(R.drawable.main_list_btn_bg_red));
            noProtect++;
            noticeGranted = false;
        }

        if (BrandUtils.hasUsagePermission(getApplicationContext())) {
            usageButton.setText(getString(R.string.phone_switch_has_open));
            usageButton.setTextColor(getResources().getColor(R.color.secondColorGray));
            usageButton.setBackground(getResources().getDrawable(R.drawable.big_card_bg_btn_grey));
            if (usageGranted != null && !usageGranted) {
                reportPermissionGranted("使用情况");
            }
            usageGranted = true;
        } else {
            usageButton.setText(getString(R.string.phone_switch_to_open));
            usageButton.setTextColor(getResources().getColor(R.color.white));
            usageButton.setBackground(getResources().getDrawable(R.drawable.main_list_btn_bg_red));
            noProtect++;
            usageGranted = false;
        }
        // With nothing missing, the header and status bar go green. Otherwise they use the fixed
        // red 0xFFEA4B4B, and the missing count leads the headline.
        if (noProtect == 0) {
            unprotectSubtitle.setText(R.string.phone_is_safe);
            unprotectTips.setVisibility(View.GONE);
            headBackground.setBackgroundColor(getResources().getColor(R.color.color_green));
            unprotectNum.setText(R.string.phone_is_open);

            BarUtils.setStatusBarColor(ProtectionActivity.this, getResources().getColor(R.color.color_green));
            BarUtils.setStatusBarLightMode(ProtectionActivity.this, false);
        } else {
            unprotectSubtitle.setText(R.string.phone_is_need_protect);
            unprotectTips.setVisibility(View.VISIBLE);
            headBackground.setBackgroundColor(0xFFEA4B4B);
            // For example, two missing rows give "2" followed by the localized suffix. The count
            // is at most 3, so it is always one digit.
            String result = (noProtect + getString(R.string.phone_un_protect_num_text));
            SpannableString protectString = new SpannableString(result);
            // Spans cover index 0 to 1, only the leading digit, making it bold and 48dp while the
            // suffix keeps the layout's style.
            protectString.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, 0);
            protectString.setSpan(new AbsoluteSizeSpan(48, true), 0, 1, 0);
            unprotectNum.setText(protectString);

            BarUtils.setStatusBarColor(ProtectionActivity.this, 0xFFEA4B4B);
            BarUtils.setStatusBarLightMode(ProtectionActivity.this, false);
        }
    }

    /**
     * Despite the name, on the first brand this checks and opens the lock screen permission, and
     * on other brands the background-start permission. Returns true when the permission was off
     * and a settings screen was opened.
     */
    private boolean requestFloatingPermission(Activity activity) {
        boolean enabled = true;
        if (BrandUtils.isFirstBrand()) {
            enabled = BrandUtils.hasLockScreenPermission(this);
            if (!enabled) {
                BrandUtils.setLockScreenPermission(activity);
            }
        } else {
            enabled = BrandUtils.hasBackgroundPermission(this);
            if (!enabled) {
                BrandUtils.openBackgroundPermission(activity);
            }
        }
        return !enabled;
    }

    /**
     * Despite the name, this checks the generic floating overlay permission and opens its settings
     * screen if off. Returns true when it opened settings.
     */
    private boolean requestLockScreenPermission(Activity activity) {
        boolean enabled = BrandUtils.hasFloatingPermission(getApplicationContext());
        if (!enabled) {
            BrandUtils.openFloatingPermission(activity);
        }
        return !enabled;
    }

    /**
     * The first and second brands try the brand-specific route. If that throws, they fall back to
     * the generic overlay screen, so a tap still leads somewhere. Other brands go straight to the
     * overlay screen.
     */
    private boolean requestBackgroundPermission(Activity activity) {
        if (BrandUtils.isFirstBrand() || BrandUtils.isSecondBrand()) {
            try {
                // Set before the call so the flag stays true when the brand-specific route
                // succeeds.
                fallbackActive = true;
                return requestFloatingPermission(activity);
            } catch (Exception ee) {
                fallbackActive = false;
                return requestLockScreenPermission(activity);
            }
        } else {
            return requestLockScreenPermission(activity);
        }
    }

    /**
     * Opens notification settings only when notifications are off. Tapping this row when they are
     * already on does nothing.
     */
    private void requestNotificationPermission() {
        boolean enabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!enabled) {
            BrandUtils.openNotificationSettings(this);
        }
    }

    /**
     * Same pattern as the other request helpers. The usage-access screen opens only when the
     * permission is missing.
     */
    private void requestUsagePermission(Activity activity) {
        boolean enabled = BrandUtils.hasUsagePermission(getApplicationContext());
        if (!enabled) {
            BrandUtils.openUsagePermission(activity);
        }
    }

    /**
     * Sends the permission name and the whole days since install, taken from InitApp.sInstallTime.
     * The map is filled in an instance initializer of an anonymous HashMap subclass.
     */
    private void reportPermissionGranted(String permissionType) {
        EventReporter.reportEvent("report_permission_granted", new HashMap<String, String>() {{
            put("permission_type", permissionType);
            // Dividing by 86400000 ms per day and truncating means 36 hours since install gives 1.
            // Math.abs keeps the value positive if the clock is earlier than the stored install
            // time.
            long day = Math.abs(System.currentTimeMillis() - InitApp.sInstallTime) / 86400000;
            LogUtils2.logDebug("ProtectionActivity", "permissionType = " + permissionType + ", sInstallTime = " + InitApp.sInstallTime + ", day = " + day);
            put("time_cost", String.valueOf(day));
        }});
    }
}
