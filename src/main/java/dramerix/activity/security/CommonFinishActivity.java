/*
 * Builds the result screen shown after a scan, speed-up or clean action, styled by the "type"
 * intent extra, with one ad or placeholder card at the bottom. initData reads the extras, inflates
 * a per-type top layout, picks background, icon and status-bar color, then calls requestAd.
 * requestAd shows a cached ad at once, asks the presenter to load one (the answer arrives in
 * loadAd), or falls back to a placeholder card. The back button, back key and home key all go
 * through reportAndExit, which sends report events and then closes the task. requestAd's load
 * branch needs the presenter that initView creates.
 */
package dramerix.activity.security;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.Presenter.NativeAdPresenter;
import app.marker.AdEvents;
import dramerix.activity.power.PowerScanActivity;
import dramerix.networktest.base.BaseActivity;
import dramerix.receiver.HomeKeyReceiver;

import cn.tkrefreshlayout.util.DelayHandler;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.AdConfigBean;
import com.obrinex.fraud.bean.card.CardAdBean;
import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.utils.SpannableTextUtils;
import com.obrinex.fraud.utils.UserPathTracker;
import com.obrinex.fraud.utils.ParamUtils;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.CleanTypeUtils;
import com.obrinex.fraud.utils.AdCacheManager;
import com.obrinex.fraud.view.CommonPlaceholderCard;
import com.obrinex.fraud.view.DeskCheckAdCard;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Vector;

public class CommonFinishActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, AdEvents.AdEventListener {
    public static final String TAG = "CommonFinishActivity";
    private final boolean showOnHomeKey = false;

    private Vector<CardBaseBean> cards = new Vector<>();
    /**
     * Posts nothing in the shown code. handleMessage returns false for every message, and
     * onDestroy drops all pending callbacks and messages.
     */
    DelayHandler handler = new DelayHandler(this);

    private HomeKeyReceiver.HomeKeyListener homeKeyListener;
    private AdConfigBean adConfig;
    private int adId;
    private String dataExtra;
    private String type;
    /**
     * reportAndExit reads adShown and adClicked together. adClicked is set when the AdManager
     * listener reports onAdShown for scene 1. adShown is set by a cached ad, by loadAd, or by
     * onAdResult.
     */
    private boolean adClicked;
    private boolean adShown;
    /**
     * Goes up by one for each card added and becomes that card's local position, so the first card
     * gets 0.
     */
    private int adCardIndex = 0;
    /**
     * Limits the home-key report to one per launch. onNewIntent lowers it again, so a relaunched
     * screen can report another home press.
     */
    private int homeKeyCount;
    private NativeAdPresenter presenter;
    View statusBarHolder;
    TextView titleText;
    View backButton;
    FrameLayout container;
    FrameLayout topContainer;
    ConstraintLayout bottomLayout;
    ImageView icon;
    private TextView titleView;
    private TextView descText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected int getLayoutId() {
        // Sets the enter animation here because the base class asks for the layout id while the
        // screen is being created.
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.holding);
        return R.layout.activity_common_finish;
    }

    @Override
    protected void initData() {
        // For "_clear_app" this extra must be a decimal integer string, because setFinishContent
        // parses it with Integer.valueOf, which throws NumberFormatException otherwise.
        dataExtra = getIntent().getStringExtra("data");
        // Must not be null: getTitleText calls equals on it and each switch on it would throw a
        // NullPointerException.
        type = getIntent().getStringExtra("type");
        CommonFinishAdActivity.showPopup(this, type);
        statusBarHolder = findViewById(R.id.status_bar_holder);
        titleText = findViewById(R.id.app_title);
        backButton = findViewById(R.id.app_back);
        backButton.setOnClickListener(this);
        container = findViewById(R.id.container);
        topContainer = findViewById(R.id.fl_top);
        bottomLayout = findViewById(R.id.cl_bottom);
        titleText.setText(getTitleText(type));
        // Must run before the Glide call, because inflateFinishTop is what assigns the icon view.
        inflateFinishTop(type);
        bottomLayout.setBackgroundResource(getBgRes(type));
        Glide.with(mContext).load(getTopIcon(type)).into(icon);
        updateStatusBar();
        // Runs after the views are bound because addAdCard and showPlaceholder add their cards to
        // the container.
        requestAd();
        EventReporter.reportEvent(getShowReportType(type), new HashMap<String, String>() {{
            put("from", ParamUtils.getFromParam(type));
        }});
        UserPathTracker.reportUserPathEnd();
        CleanTypeUtils.markCleanTypeRun(CleanTypeUtils.cleanTypeFromTag(type));
    }

    private void updateStatusBar() {
        // On API 23 and below the bar gets the solid per-type color. Newer versions make it
        // transparent so the screen's own background shows through.
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? getResources().getColor(getBarColorRes(type)) : Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(this, false);
        // Uses the larger of the real status-bar height and the minimum dimension, so the holder
        // view never collapses when the system reports a small or zero height.
        int statusBarHeight = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        statusBarHolder.getLayoutParams().height = statusBarHeight;
    }

    private String getTitleText(String type) {
        // Only "_network_speed" gets the second title. Every other type, including unknown ones,
        // gets the first.
        if (!type.equals("_network_speed")) {
            return "检测完成";
        }
        return "加速完成";
    }

    private void inflateFinishTop(String type) {
        // Attaches the per-type layout to topContainer, so the ids looked up next are searched
        // inside that inflated layout.
        LayoutInflater.from(mContext).inflate(getTopLayoutRes(type), topContainer, true);
        titleView = topContainer.findViewById(R.id.tv_finish_title);
        descText = topContainer.findViewById(R.id.tv_finish_desc);
        icon = topContainer.findViewById(R.id.iv_clear_finish);
        setFinishContent(type);
    }
    private String[] networkTexts;
    private String[][] checkTexts;

    private void setFinishContent(String type) {
        switch (type) {
            case "_network_speed":
                networkTexts = new String[]{"网速已提升", "网络稳定性提升"};
                // Math.random() is in [0, 1), so the value is 5 plus something below 16,
                // truncated: 5 to 20. For example, 0.5 gives 5 + 8 = 13.
                int speed = (int)(5 + Math.random() * 16);
                String txt = networkTexts[new Random().nextInt(2)];
                String num = speed + "%";
                // With a five-character prefix and "13%", both spans cover characters 5 to 8, so
                // only the percentage is enlarged to 24sp and colored.
                SpannableString spannableString = new SpannableString(txt + num);
                spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(InitApp.getAppContext(), 24)),
                        txt.length(),
                        txt.length() + num.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(InitApp.getAppContext().getResources().getColor(R.color.color_29F423)),
                        txt.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.setText(spannableString);
                // Called after the spanned text is set, with the same number passed as a string.
                SpannableTextUtils.setSpeedUpText(titleView, speed + "");
                break;
            case "_app_check":
                // Each row is a title and description pair. One of the two rows is picked at
                // random.
                checkTexts = new String[][]{{"应用风险已清除", "定期检测更安心"}, {"检测完成", "应用风险已清除"}};
                String[] item = checkTexts[new Random().nextInt(2)];
                titleView.setText(item[0]);
                descText.setText(item[1]);
                break;
            case "_clear_app":
                int fromtype = Integer.valueOf(dataExtra);
                String text = "";
                String highlightText = "";
                String appNum = "";
                // Code 3 builds the text from the stored "lastGarbageSize" (default 100). Every
                // other code uses "lastRandomAppNum" (default 1). The helper returns the full
                // text, the part to highlight, and optionally a second highlight.
                if (fromtype == 3) {
                    String[] checkItem = PowerScanActivity.getClearGarbageText((Integer) PreferenceUtils.getPreference(InitApp.getAppContext(), "lastGarbageSize", 100));
                    text = checkItem[0];
                    appNum = checkItem[1];
                    if (checkItem.length > 2) {
                        highlightText = checkItem[2];
                    }
                } else {
                    String[] checkItem = PowerScanActivity.getClearAppText((Integer) PreferenceUtils.getPreference(InitApp.getAppContext(), "lastRandomAppNum", 1));
                    text = checkItem[0];
                    appNum = checkItem[1];
                    if (checkItem.length > 2) {
                        highlightText = checkItem[2];
                    }
                }
                SpannableString spannableString1 = new SpannableString(text);
                SpannableTextUtils.highListText(spannableString1, text, appNum, "#1DFE08");
                // highlightText stays empty when the helper returned only two entries.
                SpannableTextUtils.highListText(spannableString1, text, highlightText, "#1DFE08");
                titleView.setText(spannableString1);
                break;
            default:
                break;
        }
    }

    /**
     * "_security" and any unknown type share the security top layout.
     */
    private int getTopLayoutRes(String type) {
        switch (type) {
            case "_network_speed":
                return R.layout.layout_network_finish_top;
            case "_app_check":
                return R.layout.layout_app_finish_top;
            case "_clear_app":
                return R.layout.layout_power_finish_top;
            default:
                return R.layout.layout_security_finish_top;
        }
    }

    /**
     * Network speed and app check share one background. Every other type uses the security one.
     */
    private int getBgRes(String type) {
        if (!type.equals("_network_speed") && !type.equals("_app_check")) {
            return R.mipmap.ic_security_finish_bg;
        }
        return R.mipmap.ic_network_finish_bg;
    }

    /**
     * Only consulted on API 23 and below, from updateStatusBar. "_clear_app" falls through to the
     * default color.
     */
    private int getBarColorRes(String type) {
        switch (type) {
            case "_network_speed":
                return R.color.color_25BFBF;
            case "_app_check":
                return R.color.color_97ABFF;
            case "_security":
                return R.color.color_9673FF;
            default:
                return R.color.color_4E41FF;
        }
    }

    /**
     * Unknown types get no icon resource, and the null goes straight to Glide.
     */
    private Object getTopIcon(String type) {
        switch (type) {
            case "_network_speed":
                return R.mipmap.ic_network_top;
            case "_app_check":
                return R.mipmap.ic_app_top;
            case "_security":
                return R.mipmap.ic_security_top;
            case "_clear_app":
                return R.mipmap.ic_scan_result_charge;
            default:
                return null;
        }
    }

    private void requestAd() {
        // The placement code comes from the current type, so each result type can have its own ad
        // configuration.
        adConfig = ConfigUtils.getInstance().getAdConfigBean(3, app.control.AdManager.getAdCode(1, type));
        com.obrinex.fraud.LogHelper.Logger.d(TAG, "requestFinishAdIfNeed adConfigBean = " + adConfig);
        if (ConfigUtils.getInstance().isNeedShowAd(adConfig)) {
            if (adConfig.getRequestTimeInterval() > 0) {
                // Records the request time under a key built from the config id, but only when the
                // config sets a request interval.
                PreferenceUtils.savePreference(InitApp.getAppContext(), "LastRequestAdTime_" + adConfig.getId(), System.currentTimeMillis(), "common");
            }
            adId = adConfig.getAdId();
            List<YoYoAd> adList = AdCacheManager.getInstance().getAd(adConfig);
            // A non-empty cache is shown at once and counted as shown without a network request.
            if (adList != null && adList.size() > 0) {
                adShown = true;
                com.obrinex.fraud.LogHelper.Logger.log(TAG, "添加底部广告");
                addAdCard(adList);
            } else {
                // The ad width is the screen width minus 88dp. For example, a 1080px screen at
                // density 3 gives 1080 − 264 = 816px.
                int width = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(InitApp.getAppContext(), 88);
                presenter.loadAd2(adConfig, 1, width, "_virus_clean");
                EventReporter.reportAdRequestStart(app.control.report.ReportProvider.getReport(1).requestStart(type), adId, ParamUtils.getFromParam(type));
            }
        } else {
            loadPlaceholderCard();
        }
    }

    private void addAdCard(List<YoYoAd> ad) {
        FrameLayout.LayoutParams params;
        CardAdBean adBean = new CardAdBean();
        // Only the first ad in the list is used, even when the list holds more.
        adBean.setYoYoAd(ad.get(0));
        adBean.setLocalPosition(adCardIndex++);
        adBean.setAdId(adId);
        adBean.setShowLine(true);
        DeskCheckAdCard card = new DeskCheckAdCard(this);
        card.setData(adBean);
        params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        if(adBean.getYoYoAd() != null && !adBean.getYoYoAd().isNativeExpress()){
            // Non-express native ads get a 20px top gap. Express ads fill the container without
            // one.
            params.topMargin = 20;
        }
        container.addView(card, params);
    }

    @Override
    protected void initListeners() {
        homeKeyListener = new HomeKeyReceiver.HomeKeyListener() {
            @Override
            public void onClickHomeKey() {
                // The first home press reports with click type 3, which already finishes the task.
                // The counter goes up afterwards, so later presses only finish.
                if (homeKeyCount < 1) {
                    reportAndExit(3);
                    homeKeyCount++;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                } else {
                    finish();
                }
            }
        };
        setHomeKeyClickListener(homeKeyListener);

        // Listens on scene 1, the same scene number the report provider and the presenter load
        // use.
        app.control.AdManager.getInstance().addListener(this, new app.control.AdManager.EmptyAdListener() {
            @Override
            public void onAdFailed(int sceneCode) {
                super.onAdFailed(sceneCode);
            }
            @Override
            public void onAdLoaded(int sceneCode) {
                super.onAdLoaded(sceneCode);
            }

            @Override
            public void onAdResult(boolean has, int sceneCode, AdConfigBean config, List<YoYoAd> ad) {
                // Overwrites adShown with the manager's result, whatever requestAd or loadAd set
                // earlier.
                adShown = has;
            }

            @Override
            public void onAdShown(int sceneCode) {
                if (1 == sceneCode) {
                    adClicked = true;
                }
            }
        }, 1);
    }

    @Override
    protected void initView() {
        presenter = new NativeAdPresenter(mContext, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-arms the home-key report. If no home press happened first, the count drops below
        // zero, and then more than one press gets reported.
        homeKeyCount--;
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Closes the task without the reports that reportAndExit sends.
        finishAndRemoveTask();
    }

    @Override
    public void finish() {
        super.finish();
        // Disables the exit animation after every finish, including calls from reportAndExit and
        // the home-key listener.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void setupTransition(boolean showAnim) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public String getClickReportType() {
        return "mz_report_security_desk_scan_finish_back_click";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cards and handler are nulled after clearing. Any later use of either would need a null
        // check.
        if (cards != null) {
            cards.clear();
            cards = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Maps the numeric code with getTypeFromCode and sends empty data and deep-link extras.
     */
    public static void start(Context ctx, int type) {
        start(ctx, getTypeFromCode(type), "", "");
    }

    public static void start(Context ctx, String type) {
        start(ctx, type, "", "");
    }

    public static void start(Context ctx, String type, String dataExtra, String finishDeepLink) {
        Intent intent = new Intent(ctx, CommonFinishActivity.class);
        intent.putExtra("data", dataExtra);
        intent.putExtra("type", type);
        intent.putExtra("finishDeepLink", finishDeepLink);
        // NEW_TASK lets callers start this from a non-Activity context such as a service or
        // receiver.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public static Intent getIntent(Context ctx, String dataExtra) {
        // fromType 1 maps to "_security". Unlike start, this intent sets no flags and no deep-link
        // extra.
        return getIntent(ctx, dataExtra, 1);
    }

    public static Intent getIntent(Context ctx, String dataExtra, int fromType) {
        Intent intent = new Intent(ctx, CommonFinishActivity.class);
        // The "type" extra is stored here as the type string mapped from fromType.
        intent.putExtra("data", dataExtra);
        intent.putExtra("type", getTypeFromCode(fromType));
        return intent;
    }

    public String getShowReportType(final String type) {
        // Returns the same event name for every type. The type only reaches the report through the
        // "from" parameter.
        return "report_scan_result_show";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_back:
                reportAndExit(1);
                break;
        }
    }

    private void reportAndExit(int clickType) {
        // An exposure failure is reported only when an ad was marked shown and adClicked is still
        // false. Click type 3 is labelled as Home, and any other type as Back.
        if(adShown && !adClicked) {
            EventReporter.reportEvent("report_single_ad_exposure_fail",
                    new HashMap<String, String>() {
                        {
                            put("from", ParamUtils.getFromParam(type));
                            put("error", clickType == 3 ? "Click Home" : "Click Back");
                        }
                    });
        }
        // The click event is sent before finishing, so every exit path through here reports
        // exactly once.
        EventReporter.reportEvent(getReportEvent(type, clickType), new HashMap<String, String>() {
            {
                put("button", getButtonName(clickType));
                put("from", ParamUtils.getFromParam(type));
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key so the report runs before the task closes.
            reportAndExit(2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadPlaceholderCard() {
        // The manager answers through a callback. Its boolean decides whether a placeholder is
        // shown.
        app.control.BottomAdManager.getInstance().checkRisk(b -> showPlaceholder(b));
    }

    private void showPlaceholder(boolean isNeedShowAd) {
        if(isNeedShowAd) {
            // Clears the container first so the placeholder replaces anything already there. A
            // null card, like a false answer, goes to hideAd, which does nothing.
            CommonPlaceholderCard placeholderCard = app.control.BottomAdManager.getInstance().getPlaceholderCard(5);
            if(placeholderCard != null) {
                container.removeAllViews();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER);
                container.addView(placeholderCard, params);
            }else {
                hideAd();
            }
        }else {
            hideAd();
        }
    }

    private void hideAd() {

    }

    @Override
    public void loadAd(SdkInfo sdkInfo, boolean isValid, List<YoYoAd> ad, String code) {
        // A valid, non-empty result adds the card and reports success. Anything else falls back to
        // the placeholder and reports the failure code with adShown cleared.
        if (isValid && ad != null && ad.size() > 0) {
            addAdCard(ad);
            EventReporter.reportAdResult(app.control.report.ReportProvider.getReport(1).requestEnd(type), adId, true, "", sdkInfo, ParamUtils.getFromParam(type));
            adShown = true;
        } else {
            loadPlaceholderCard();
            EventReporter.reportAdResult(app.control.report.ReportProvider.getReport(1).requestEnd(type), adId, false, code, sdkInfo, ParamUtils.getFromParam(type));
            adShown = false;
        }
    }

    @Override
    public void onAdClick(SdkInfo sdk) {
        // Sends the fixed "0" as one of its values, along with the ad id and the type-based click
        // event.
        EventReporter.reportAdClick(adId, sdk, "0", app.control.report.ReportProvider.getReport(1).click(type), ParamUtils.getFromParam(type));
    }

    @Override
    public void adShow(SdkInfo sdkInfo, int position, long holdTime) {
        EventReporter.reportAdShow(adId, sdkInfo, app.control.report.ReportProvider.getReport(1).exposure(type), ParamUtils.getFromParam(type));
    }

    @Override
    public void startRequestAd(int index, SdkInfo sdkInfo, int total) {
        EventReporter.reportAdRequest(app.control.report.ReportProvider.getReport(1).requestStart2(type), adId, ParamUtils.getFromParam(type), sdkInfo, total);
    }

    private String getReportEvent(String type, int clickType) {
        // Both branches return the same event name. The click type is recorded instead by the
        // "button" parameter.
        if (clickType == 1) {
            return "report_scan_result_button_click";
        }
        return "report_scan_result_button_click";
    }

    /**
     * Maps 1 to the on-screen back button, 2 to the back key and 3 to the home key. Any other
     * value gives an empty name.
     */
    private String getButtonName(int clickType) {
        if (clickType == 2) {
            return "返回物理键";
        } else if (clickType == 1) {
            return "返回按钮";
        } else if (clickType == 3) {
            return "Home物理键";
        }
        return "";
    }

    /**
     * Only 4 and 5 have their own types. Every other code, including 1 from getIntent, becomes
     * "_security".
     */
    private static String getTypeFromCode(int from) {
        switch (from) {
            case 4:
                return "_app_check";
            case 5:
                return "_network_speed";
            default:
                return "_security";
        }
    }
}
