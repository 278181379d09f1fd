/*
 * Shows the result screen after a cooling run: a headline built from the temperature string in the
 * "data" extra, and below it one container that holds a cached ad, a freshly loaded ad, or a
 * placeholder card. loadFinishAd picks the path, and presenter callbacks (loadAd, adShow,
 * onAdClick, startRequestAd) report each ad step. initView must run before initData, because
 * loadFinishAd calls the presenter when no cached ad exists. hasAd and adShowed are written by
 * those callbacks and by the AdManager listener, and reportAndExit reads them. On leaving by the
 * back view, the back key or Home, it reports an exposure failure when an ad existed but was never
 * shown.
 */
package dramerix.activity.cooling;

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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.Presenter.NativeAdPresenter;
import dramerix.activity.security.CommonFinishAdActivity;
import app.control.AdManager;
import app.control.BottomAdManager;
import app.control.report.ReportProvider;
import app.marker.AdEvents;
import dramerix.networktest.base.BaseActivity;
import dramerix.receiver.HomeKeyReceiver;

import cn.tkrefreshlayout.util.DelayHandler;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.AdConfigBean;
import com.obrinex.fraud.bean.card.CardAdBean;
import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.AdCacheManager;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.ParamUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.UserPathTracker;
import com.obrinex.fraud.view.CommonPlaceholderCard;
import com.obrinex.fraud.view.DeskCheckAdCard;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * Acts as a Handler.Callback for its DelayHandler, as the click listener for the back view, and as
 * the ad event listener the presenter calls back.
 */
public class CoolingFinishActivity extends BaseActivity implements Handler.Callback,
        View.OnClickListener, AdEvents.AdEventListener{

    public static final String TAG = "CoolingFinishActivity";

    FrameLayout container;
    TextView finishTitle;
    TextView appTitle;
    View appBack;
    View statusBarHolder;
    ImageView clearFinishIcon;

    private final boolean flag = false;
    private AdConfigBean adConfigBean;
    private Vector<CardBaseBean> cards = new Vector<>();
    private DelayHandler handler = new DelayHandler(this);
    /**
     * Grows by one for each ad card added, so cards get local positions 0, 1 and so on.
     */
    private int cardCount = 0;
    /**
     * Copied from the ad config in loadFinishAd and passed to every ad report, so reports made
     * before that call carry 0.
     */
    private int adId;
    /**
     * Three headline prefixes; showTemperature picks one by index from nextInt(3), so the array
     * must hold at least three entries.
     */
    private String[] finishTexts;
    /**
     * Raw temperature text from the launching intent; the value "0" selects the normal-temperature
     * headline instead of a cooled amount.
     */
    private String temperatureValue;

    private HomeKeyReceiver.HomeKeyListener homeKeyListener;
    /**
     * Lets onHomeKeyPressed report only the first Home press; onNewIntent lowers it so a
     * relaunched screen reports again.
     */
    private int homePressCount;

    private NativeAdPresenter presenter;

    /**
     * Set by adShow or by an AdManager onAdShown for id 1; read by reportAndExit.
     */
    private boolean adShowed;
    /**
     * True when a cached or loaded ad was added, false after a failed load.
     */
    private boolean hasAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        // Sets the enter animation as a side effect of supplying the layout: this screen slides up
        // from the bottom while the previous one holds.
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.holding);
        return R.layout.activity_cooling_finish;
    }

    @Override
    protected void initData() {
        statusBarHolder = findViewById(R.id.status_bar_holder);
        container = (FrameLayout) findViewById(R.id.container);
        finishTitle = (TextView) findViewById(R.id.tv_finish_title);
        appTitle = (TextView) findViewById(R.id.app_title);
        appBack = findViewById(R.id.app_back);
        clearFinishIcon = (ImageView) findViewById(R.id.iv_clear_finish);
        finishTexts = new String[]{"成功降温", "手机已降温", "CPU成功降温"};
        initStatusBar();
        temperatureValue = getIntent().getStringExtra("data");
        showTemperature();
        appBack.setOnClickListener(this);
        loadFinishAd();
        Glide.with(mContext).load(R.mipmap.ic_thermometer_top).into(clearFinishIcon);
        EventReporter.report("report_scan_result_show", new HashMap<String, String>() {
            {
                put("from", ParamUtils.getReportParam("_temperature_cooling"));
            }
        });
        CommonFinishAdActivity.showPopup(this, "_temperature_cooling");
        UserPathTracker.reportUserPathEnd();
    }

    private void initStatusBar() {
        // On API 23 and below the bar gets a solid colour; newer versions make it transparent so
        // the layout shows beneath it.
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? getResources()
                .getColor(R.color.color_61D1FA) : Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(this, true);
        int statusBarHeight = BarUtils.getStatusBarHeight();
        int minStatusBarHeight = getResources().getDimensionPixelSize(R.dimen.min_status_bar_height);
        // The spacer uses the larger of the real bar height and a minimum, e.g. a 24 px bar with a
        // 30 px minimum gives 30 px.
        int viewHeight = Math.max(statusBarHeight, minStatusBarHeight);
        statusBarHolder.getLayoutParams().height = viewHeight;
    }

    private void showTemperature() {
        if (!"0".equals(temperatureValue)) {
            // nextInt(3) yields 0, 1 or 2, one index for each prefix.
            String finishTitleStr = finishTexts[new Random().nextInt(3)];
            String temperatureStr = temperatureValue;
            SpannableString spannableString = new SpannableString(finishTitleStr + temperatureStr + "℃");
            // The size span covers only the temperature digits: with a five-character prefix and
            // "3", it spans indexes 5 to 6, so the number shows at 24sp while the prefix and the ℃
            // sign keep the default size.
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(InitApp.getAppContext(), 24)),
                    finishTitleStr.length(), finishTitleStr.length() + temperatureStr.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            finishTitle.setText(spannableString);
        } else {
            finishTitle.setText("手机温度正常");
        }
    }

    private void loadFinishAd() {
        adConfigBean = ConfigUtils.getInstance().getAdConfigBean(3, 7);
        Logger.log(TAG, "requestFinishAdIfNeed adConfigBean = " + adConfigBean);
        if (ConfigUtils.getInstance().isNeedShowAd(adConfigBean)) {
            // When the config sets a request interval, the time of this request is saved under a
            // key built from the config id in the "common" preferences.
            if (adConfigBean.getRequestTimeInterval() > 0) {
                PreferenceUtils.savePreference(InitApp.getAppContext(), "LastRequestAdTime_" + adConfigBean.getId(), System.currentTimeMillis(), "common");
            }

            adId = adConfigBean.getAdId();
            List<YoYoAd> ads = AdCacheManager.getInstance().getAd(adConfigBean);
            // A cached ad is shown at once, with no request-start report, since nothing is
            // requested.
            if (ads != null && ads.size() > 0) {
                hasAd = true;
                Logger.info(TAG, "添加底部广告");
                addAdCard(ads);
            } else {
                // The requested ad width is the screen width less 88dp; e.g. a 1080 px screen at
                // density 3 gives 1080 − 264 = 816 px.
                int width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(InitApp.getAppContext(), 88);
                presenter.loadAd2(adConfigBean,1,width, "_temperature_cooling");
                EventReporter.reportRequestStart("report_result_single_ad_request_start", adId, ParamUtils.getReportParam("_temperature_cooling"));
            }
        } else {
            // When the config says no ad should show, the container gets a placeholder card
            // instead.
            requestPlaceholderCard();
        }
    }

    /**
     * Only the first ad of the list is shown, wrapped in one card that fills the container.
     */
    private void addAdCard(List<YoYoAd> yoYoAd) {
        CardAdBean bannerCardBean = new CardAdBean();
        bannerCardBean.setYoYoAd(yoYoAd.get(0));
        bannerCardBean.setLocalPosition(cardCount++);
        bannerCardBean.setAdId(adId);
        bannerCardBean.setShowLine(true);
        DeskCheckAdCard adCard = new DeskCheckAdCard(this);
        adCard.setData(bannerCardBean);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT,Gravity.CENTER);
        // Ads that are not native-express get a 20 px top margin.
        if (bannerCardBean.getYoYoAd() != null && !bannerCardBean.getYoYoAd().isNativeExpress()) {
            params.topMargin = 20;
        }
        container.addView(adCard,params);
    }

    @Override
    protected void initListeners() {
        // The listener is kept in a field as well as registered, and each Home press goes to
        // onHomeKeyPressed.
        setHomeKeyClickListener(homeKeyListener = () -> onHomeKeyPressed());
        // Registered under 1, and onAdShown marks the ad as shown only for id 1; onAdResult
        // overwrites hasAd with each result.
        AdManager.getInstance().addListener(this, new AdManager.EmptyAdListener() {
            @Override
            public void onAdResult(boolean result, int advertId, AdConfigBean configBean, List<YoYoAd> adList) {
                hasAd = result;
            }

            @Override
            public void onAdShown(int adId) {
                if (1 == adId) {
                    adShowed = true;
                }
            }
        }, 1);
    }

    /**
     * Only the first Home press reports, with reason 3; later presses just close the task.
     */
    private void onHomeKeyPressed() {
        if(homePressCount < 1) {
            reportAndExit(3);
            homePressCount++;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    @Override
    protected void initView() {
        presenter = new NativeAdPresenter(mContext, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent means the screen was brought back, so the Home report is re-armed.
        homePressCount--;
    }

    @Override
    public void onBackPressed() {
        // Closes the task without sending any report.
        finishAndRemoveTask();
    }

    @Override
    public void finish() {
        super.finish();
        // Disables the exit animation for every way this screen finishes.
        overridePendingTransition(0, 0);
    }

    /**
     * Drops pending handler messages and nulls the handler and card list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cards != null) {
            cards.clear();
            cards = null;
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called from a non-activity context such as a service or
     * receiver.
     */
    public static void start(Context context, String data,String deepLink) {
        Intent intent = new Intent(context, CoolingFinishActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("finishDeepLink",deepLink);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds the intent with only the temperature extra and no flags; the caller starts it.
     */
    public static Intent getIntent(Context context, String data) {
        Intent intent = new Intent(context, CoolingFinishActivity.class);
        intent.putExtra("data",data);
        return intent;
    }

    @Override
    protected void setupTransition(boolean recreate) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_back:
                reportAndExit(1);
                break;
        }
    }
    private void reportAndExit(int reason) {    // 返回、下滑返回还是点击Home。
        // The exposure-failure report labels only reason 3 as a Home click and every other reason
        // as a back click; the button-click report is sent for every exit before the task closes.
        if (hasAd && !adShowed) {
            EventReporter.report("report_single_ad_exposure_fail", new HashMap<String, String>() {
                {
                    put("from", ParamUtils.getReportParam("_temperature_cooling"));
                    put("error", reason == 3 ? "Click Home" : "Click Back");
                }
            });
        }
        EventReporter.report("report_scan_result_button_click", new HashMap<String, String>() {
            {
                put("button", ParamUtils.getButtonParam(reason));
                put("from", ParamUtils.getReportParam("_temperature_cooling"));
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
        // The back key is consumed here and reported with reason 2, so the default back handling
        // does not run for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            reportAndExit(2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public String getShowReportType() {
        return "mz_report_security_desk_scan_finish_show";
    }

    public String getClickReportType() {
        return "mz_report_security_desk_scan_finish_back_click";
    }


    private void requestPlaceholderCard() {
        // checkRisk answers through a callback, and its result decides in onPlaceholderCardReady
        // whether a placeholder may show.
        BottomAdManager.getInstance().checkRisk((show)-> onPlaceholderCardReady(show)
        );
    }
    private void onPlaceholderCardReady(boolean show) {
        if (show) {
            CommonPlaceholderCard card = BottomAdManager.getInstance().getPlaceholderCard(5);
            if (card != null) {
                // Clears the container first, so the placeholder replaces anything already in it.
                container.removeAllViews();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                container.addView(card, layoutParams);
            } else {
                onNoCardAvailable();
            }
        } else {
            onNoCardAvailable();
        }
    }
    private void onNoCardAvailable() {
    }

    @Override
    public void loadAd(SdkInfo adInfo, boolean result, List<YoYoAd> adList, String errorMsg) {
        // Called by the presenter when loadAd2 finishes; success adds the ad card, while failure
        // or an empty list falls back to the placeholder flow, and both paths report the request
        // end.
        if (result && adList != null && adList.size() > 0) {
            addAdCard(adList);
            EventReporter.reportAdResult(ReportProvider.getReport(1).requestEnd("_temperature_cooling"), adId, true, "", adInfo, ParamUtils.getReportParam("_temperature_cooling"));
            hasAd = true;
        } else {
            requestPlaceholderCard();
            EventReporter.reportAdResult(ReportProvider.getReport(1).requestEnd("_temperature_cooling"), adId, false, errorMsg, adInfo, ParamUtils.getReportParam("_temperature_cooling"));
            hasAd = false;
        }
    }

    @Override
    public void onAdClick(SdkInfo adInfo) {
        EventReporter.reportAdClick(adId, adInfo, "0", ReportProvider.getReport(1).click("_temperature_cooling"), ParamUtils.getReportParam("_temperature_cooling"));
    }

    @Override
    public void adShow(SdkInfo adInfo, int isCache, long loadTime) {
        // Marks the ad as shown, so reportAndExit sends no exposure-failure report for this
        // screen.
        adShowed = true;
        EventReporter.reportAdShow(adId, adInfo, ReportProvider.getReport(1).exposure("_temperature_cooling"), ParamUtils.getReportParam("_temperature_cooling"));
    }

    @Override
    public void startRequestAd(int adType, SdkInfo adInfo, int requestNum) {
        // Reports each request the presenter starts, with its request count and SDK info.
        EventReporter.reportAdRequest(ReportProvider.getReport(1).requestStart("_temperature_cooling"), adId, ParamUtils.getReportParam("_temperature_cooling"), adInfo, requestNum);
    }
}
