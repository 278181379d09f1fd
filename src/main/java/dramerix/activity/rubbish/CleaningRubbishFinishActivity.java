/*
 * Shows the result screen after a junk clean: a size figure taken from channel configuration, plus
 * one bottom ad card or, failing that, a placeholder card. initData reads the views, then
 * requestFinishAd uses a cached ad, asks adPresenter to load one, or asks BottomAdManager for a
 * placeholder card. The load results come back through the AdEvents.AdEventListener callbacks at
 * the end of the class, which add the card and report it. hasAd and adExposed are set by the load
 * path and by EmptyAdListener. reportAndExit reads them when the user leaves by the back button,
 * the back key or the home key.
 */
package dramerix.activity.rubbish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.Presenter.NativeAdPresenter;
import app.control.AdManager;
import app.control.BottomAdManager;
import app.control.report.ReportProvider;
import app.marker.AdEvents;

import dramerix.activity.security.CommonFinishAdActivity;
import dramerix.networktest.base.BaseActivity;
import dramerix.receiver.HomeKeyReceiver;

import cn.tkrefreshlayout.util.DelayHandler;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.bean.AdConfigBean;
import com.obrinex.fraud.bean.HomeRatioBean;
import com.obrinex.fraud.bean.card.CardAdBean;
import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.ParamUtils;
import com.obrinex.fraud.utils.SpannableTextUtils;
import com.obrinex.fraud.utils.UserPathTracker;
import com.obrinex.fraud.utils.AdCacheManager;
import com.obrinex.fraud.view.CommonPlaceholderCard;
import com.obrinex.fraud.view.DeskCheckAdCard;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class CleaningRubbishFinishActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, AdEvents.AdEventListener {
    public static final String TAG = CleaningRubbishFinishActivity.class.getSimpleName();

    private final boolean autoFinish = false;

    private static NativeAdPresenter nativeAdPresenter;

    private int backPressCount;
    private boolean hasAd;
    private boolean adExposed;
    private View backButton;
    private TextView appTitle;
    private HomeKeyReceiver.HomeKeyListener homeKeyListener;
    /********** Layout *********************/
    View statusBarHolder;
    /**
     * Bound to this activity as its Handler.Callback; onDestroy clears its pending messages and
     * drops it.
     */
    DelayHandler handler = new DelayHandler(this);
    /**
     * 可显示的布局数组
     */
    private Vector<CardBaseBean> cardList = new Vector<>();


    TextView titleText;
    ImageView clearFinishImage;

    FrameLayout adContainer;

    private int cardPosition = 0;
    /***********Present**********/
    private NativeAdPresenter adPresenter;

    /*********** channelRatio **********/
    private HomeRatioBean.ChannelRatio channelRatio;

    /********** 广告 *********************/
    private AdConfigBean adConfig;

    private String finishDeepLink;
    private int adId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Registered in initListeners under logic id 1. It keeps hasAd in line with AdManager's
     * result, and sets adExposed only for shows reported with logic id 1.
     */
    class EmptyAdListener implements AdManager.AdListener {
        @Override
        public void onAdResult(boolean success, int resultTime, AdConfigBean adConfigBean, List<YoYoAd> adList) {
            hasAd = success;
        }

        @Override
        public void onAdShown(int logicId) {
            if (1 == logicId)
                adExposed = true;
        }

    }

    @Override
    protected void setupTransition(boolean actionFinish) {

    }

    @Override
    protected int getLayoutId() {
        // Sets the slide-from-bottom enter animation as the layout id is returned to the base
        // class.
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.holding);
        return R.layout.activity_clear_rubbish_finish;
    }

    @Override
    protected void initData() {

        statusBarHolder = findViewById(R.id.status_bar_holder);
        adContainer = findViewById(R.id.container);
        titleText = findViewById(R.id.tv_finish_title);
        clearFinishImage = findViewById(R.id.iv_clear_finish);

        appTitle = findViewById(R.id.app_title);
        backButton = findViewById(R.id.app_back);
        backButton.setOnClickListener(this);
        // Read before requestFinishAd, because that method passes it on to loadAd2.
        finishDeepLink = getIntent().getStringExtra("finishDeepLink");
        // adPresenter must already exist here, since requestFinishAd may call loadAd2 on it; it is
        // created in initView.
        requestFinishAd();
        setupStatusBar();
        channelRatio = ConfigUtils.getInstance().getChannelRatio();
        // Integer division by 1 MiB drops the remainder, so 5,000,000 is shown as 4 and 52,428,800
        // as 50.
        long showJunk = channelRatio.getAddValue() / (1024 * 1024);
        SpannableTextUtils.setCleanedJunkText(titleText, showJunk + "");
        Glide.with(mContext).load(R.mipmap.ic_rubbish_top).into(clearFinishImage);

        EventReporter.reportEvent("report_scan_result_show",
                new HashMap<String, String>() {{
                    put("from", ParamUtils.getFromParam("_clear_garbage"));
                }});
        CommonFinishAdActivity.showPopup(this, "_clear_garbage");

        UserPathTracker.reportUserPathEnd();//路径上报
    }

    private void setupStatusBar() {
        // On API 23 and below the status bar gets a solid colour; above that it is transparent and
        // the holder view fills the space behind it.
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? getResources().getColor(R.color.color_BC78EC) : Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(this, false);
        int statusBarHeight = BarUtils.getStatusBarHeight();
        int minHeight = getResources().getDimensionPixelSize(R.dimen.min_status_bar_height);
        ViewGroup.LayoutParams layoutParams = statusBarHolder.getLayoutParams();
        // The holder is never shorter than the minimum dimension, even if the reported status bar
        // height is smaller.
        layoutParams.height = Math.max(statusBarHeight, minHeight);
    }

    /**
     * 请求广告，没有广告时请求占位卡片
     */
    private void requestFinishAd() {
        // The two arguments choose the ad slot config; the result decides below whether an ad is
        // shown at all.
        adConfig = ConfigUtils.getInstance().getSubstitutedAdConfigBean(3, 11);
        LogHelper.Logger.d(TAG, "requestFinishAdIfNeed adConfigBean = " + adConfig);
        if (ConfigUtils.getInstance().isNeedShowAd(adConfig)) {
            // The request time is stored under "LastRequestAdTime_" plus the config id in the
            // "common" preferences, but only when the config sets a minimum interval.
            if (adConfig.getRequestTimeInterval() > 0) {
                PreferenceUtils.savePreference(InitApp.getAppContext(),
                        "LastRequestAdTime_" + adConfig.getId(), System.currentTimeMillis(),
                        "common");
            }
            adId = adConfig.getAdId();
            List<YoYoAd> yoYoAdList = AdCacheManager.getInstance().getAd(adConfig);
            // A cached ad is shown at once and no network request is made. Otherwise a load is
            // started, and its outcome arrives later in loadAd.
            if (yoYoAdList != null && yoYoAdList.size() > 0) {
                hasAd = true;
                LogHelper.Logger.i(TAG, "添加底部广告");
                addAdCard(yoYoAdList);
            } else {
                // The requested ad width is the screen width less 88dp; for example, 1080px at
                // density 3 gives 1080 - 264 = 816px.
                int width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(InitApp.getAppContext(), 88.0F);
                adPresenter.loadAd2(adConfig, 1, width, finishDeepLink);
                EventReporter.reportAdRequestStart("report_result_single_ad_request_start",
                        adId, ParamUtils.getFromParam("_clear_garbage"));
            }
        } else {
            requestPlaceholderCard();
        }
    }


    /**
     * 添加广告卡片到容器
     */
    private void addAdCard(List<YoYoAd> adList) {
        CardAdBean cardAd = new CardAdBean();
        // Only the first ad in the list is used, so the list must not be empty. Both callers check
        // this first.
        cardAd.setYoYoAd(adList.get(0));
        cardAd.setLocalPosition(cardPosition++);
        cardAd.setAdId(adId);
        cardAd.setShowLine(true);
        DeskCheckAdCard adCard = new DeskCheckAdCard(this);
        adCard.setData(cardAd);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        // Template (native express) ads and cards with no ad keep zero margins; other native cards
        // get a 20px top margin.
        if (cardAd.getYoYoAd() == null || cardAd.getYoYoAd().isNativeExpress()) {
            //如果是模版广告，卡片不做间距设置
        } else {
            //非模版卡片，修改间距
            params.topMargin = 20;
        }

        adContainer.addView(adCard, params);
    }

    @Override
    protected void initListeners() {
        // A home key press goes through exitPage, which reports it as type 3.
        setHomeKeyClickListener(homeKeyListener = () -> exitPage());
        AdManager.getInstance().addListener(this, new EmptyAdListener(), 1);
    }

    private void exitPage() {
        // Limits the home-key report to one per intent. From 0, a first press reports and raises
        // the count to 1, and a second press only finishes. Each onNewIntent lowers the count by
        // one, so a later press reports again.
        if (backPressCount < 1) {
            reportAndExit(3);
            backPressCount++;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    @Override
    protected void initView() {
        adPresenter = new NativeAdPresenter(mContext, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-enables the one-time home-key report in exitPage for the new intent.
        backPressCount--;
    }

    @Override
    public void onBackPressed() {
        finishAndRemoveTask();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so that no exit animation plays for this screen.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each presenter is released before its reference is cleared, so it can free its ad
        // resources.
        if (nativeAdPresenter != null) {
            nativeAdPresenter.release();
            nativeAdPresenter = null;
        }
        if (adPresenter != null) {
            adPresenter.release();
            adPresenter = null;
        }
        if (cardList != null) {
            cardList.clear();
            cardList = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public static void start(Context context, String finishDeepLink) {
        Intent intent = new Intent(context, CleaningRubbishFinishActivity.class);
        intent.putExtra("finishDeepLink", finishDeepLink);
        // A new task is needed so that this can be started from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context, int cleanScene) {
        Intent intent = new Intent(context, CleaningRubbishFinishActivity.class);
        intent.putExtra("type", cleanScene);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds the intent without the new-task flag, so the caller decides how it is launched.
     */
    public static Intent getIntent(Context context, int cleanScene) {
        Intent intent = new Intent(context, CleaningRubbishFinishActivity.class);
        intent.putExtra("type", cleanScene);
        return intent;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.app_back) {
            reportAndExit(1);
        }
    }

    /**
     * 监听按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here as type 2. Returning true stops the default key handling
        // from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            reportAndExit(2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * type is 1 for the title back button, 2 for the back key and 3 for the home key. If an ad was
     * loaded but not yet exposed, an exposure failure is reported first, tagged "Click Home" for
     * type 3 and "Click Back" otherwise.
     */
    private void reportAndExit(final int type) {
        if (hasAd) {
            if (!adExposed) {
                EventReporter.reportEvent("report_single_ad_exposure_fail",
                        new HashMap<String, String>() {{
                            put("from", ParamUtils.getFromParam("_clear_garbage"));
                            put("error", type == 3 ? "Click Home" : "Click Back");
                        }});
            }
        }
        EventReporter.reportEvent("report_scan_result_button_click",
                new HashMap<String, String>() {{
                    put("button", ParamUtils.getButtonParam(type));
                    put("from", ParamUtils.getFromParam("_clear_garbage"));
                }});
        // On Lollipop and later the task is also removed from the recent tasks list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    private void requestPlaceholderCard() {
        // The placeholder is decided by the asynchronous risk check. The result arrives in
        // showCardOrPlaceholder.
        BottomAdManager.getInstance().checkRisk(risk -> showCardOrPlaceholder(risk));
    }

    private void showCardOrPlaceholder(boolean risk) {
        if (risk) {
            // A placeholder card is shown only when the risk check returns true and a card is
            // available. It replaces anything already in the container and is sized to its own
            // height.
            CommonPlaceholderCard placeholderCard = BottomAdManager.getInstance().getPlaceholderCard(5);
            if (placeholderCard != null) {
                adContainer.removeAllViews();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                adContainer.addView(placeholderCard, params);
            } else {
                onNoAd();
            }
        } else {
            onNoAd();
        }
    }


    private void onNoAd() {
    }

    @Override
    public void loadAd(SdkInfo info, boolean success, List<YoYoAd> adList, String errMsg) {
        // A failed, null or empty result falls back to the placeholder path and reports the
        // failure with the SDK's error message.
        if (!success || adList == null || adList.size() <= 0) {
            requestPlaceholderCard();
            EventReporter.reportAdResult(ReportProvider.getReport(1).requestEnd("_clear_garbage"),
                    adId, false, errMsg, info, ParamUtils.getFromParam("_clear_garbage"));
            hasAd = false;
            return;
        }

        // On success the card is added first, then the result is reported and hasAd is set, so
        // reportAndExit can check for a missed exposure.
        addAdCard(adList);
        // 上报广告结果
        EventReporter.reportAdResult(ReportProvider.getReport(1).requestEnd("_clear_garbage"),
                adId, true, "", info, ParamUtils.getFromParam("_clear_garbage"));
        hasAd = true;
    }

    @Override
    public void startRequestAd(int adPostion, SdkInfo info, int requestCount) {
        //上报发起请求事件
        EventReporter.reportAdRequest(ReportProvider.getReport(1).requestStart("_clear_garbage"),
                adId, ParamUtils.getFromParam("_clear_garbage"), info, requestCount);
    }

    @Override
    public void adShow(SdkInfo info, int times, long arg) {
        // Exposure reports use the same adId and source tag as the request and result reports.
        EventReporter.reportAdShow(adId, info, ReportProvider.getReport(1).exposure("_clear_garbage"),
                ParamUtils.getFromParam("_clear_garbage"));
    }

    @Override
    public void onAdClick(SdkInfo info) {
        // Click reports pass "0" as a fixed value together with the adId and the source tag.
        EventReporter.reportAdClick(adId, info, "0", ReportProvider.getReport(1).click("_clear_garbage"),
                ParamUtils.getFromParam("_clear_garbage"));
    }

    public String getShowReportType(int logicId) {
        return null;
    }

    public String getClickReportType(int logicId) {
        return null;
    }
}
