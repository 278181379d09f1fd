/*
 * Shows the result screen after a virus clean: it sizes a status-bar spacer, picks one of two
 * titles, loads the top image and reports that the result was shown. During setup it fills one
 * container with a cached native ad, with an ad loaded later through the loadAd callback, or with
 * a placeholder card when no ad is configured or loading fails. The flags adLoaded and adExposed
 * are set by the load and show callbacks. They decide whether leaving the screen also reports that
 * an ad was never seen. The back key, the back button and the home key all go through
 * reportAndFinish, which reports which control was used and then ends the task.
 */
package dramerix.activity.virus;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.Presenter.NativeAdPresenter;
import dramerix.activity.security.CommonFinishAdActivity;
import app.marker.AdEvents;
import app.control.AdManager;
import app.control.BottomAdManager;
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
import com.obrinex.fraud.utils.SpannableTextUtils;
import com.obrinex.fraud.utils.UserPathTracker;
import com.obrinex.fraud.view.CommonPlaceholderCard;
import com.obrinex.fraud.view.DeskCheckAdCard;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;

import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * Serves as the ad event listener given to NativeAdPresenter, so loadAd, startRequestAd, onAdClick
 * and adShow receive the outcome of loadAd2 and drive both the event reports and the adLoaded and
 * adExposed flags.
 */
public class CleanVirusFinishActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, AdEvents.AdEventListener {

    ImageView finishImage;
    FrameLayout adContainer;
    private TextView titleView;

    private View backButton;

    TextView titleText;
    TextView descView;
    View statusBarHolder;
    public static final String TAG = CleanVirusFinishActivity.class.getSimpleName();
    private HomeKeyReceiver.HomeKeyListener homeKeyListener;
    private final boolean pending = false;
    /**
     * Limits the home-key report to one: finishActivity reports only while this is below 1, and
     * onNewIntent decrements it so that a reused instance can report again.
     */
    private int homeClickCount;

    private Vector<CardBaseBean> cardList = new Vector<>();

    private NativeAdPresenter adPresenter;

    private AdConfigBean adConfig;

    /**
     * Set when an ad is ready, whether from the cache, from loadAd or from AdManager's onAdResult;
     * true while adExposed is still false means the ad was never seen.
     */
    private boolean adLoaded;
    private int adId;
    private boolean adExposed;

    DelayHandler handler = new DelayHandler(this);
    /**
     * Local position given to each added ad card; starts at 0 and goes up by one per card.
     */
    private int cardPosition = 0;
    private String scanData;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers without an activity context start this screen; data is
     * the text later formatted into the cleaned-virus title.
     */
    public static void start(Context context, String data, String finishDeepLink){
        Intent intent = new Intent(context, CleanVirusFinishActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("finishDeepLink", finishDeepLink);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds the intent without starting it and without a finishDeepLink; the int is stored as a
     * string so that initData reads it the same way as an intent from start.
     */
    public static Intent getIntent(Context context, int data){
        Intent intent = new Intent(context, CleanVirusFinishActivity.class);
        intent.putExtra("data", String.valueOf(data));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        // The enter animation is set while the layout id is being fetched, so the screen slides in
        // from the bottom while the outgoing screen uses the holding animation.
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.holding);
        return R.layout.activity_clear_virus_finish;
    }

    @Override
    protected void initData() {
        statusBarHolder = findViewById(R.id.status_bar_holder);
        adContainer = findViewById(R.id.container);
        titleText = findViewById(R.id.tv_finish_title);
        descView = findViewById(R.id.tv_finish_desc);
        finishImage = findViewById(R.id.iv_clear_finish);
        initStatusBar();
        // Must be read before setRandomTitle, which passes it to the span helper; it is null when
        // the intent carries no data extra.
        scanData = getIntent().getStringExtra("data");

        CommonFinishAdActivity.showPopup(this, "_virus_clean");

        titleView = findViewById(R.id.app_title);
        backButton = findViewById(R.id.app_back);
        backButton.setOnClickListener(this);
        // A cache miss calls loadAd2 on adPresenter, so initView must already have created the
        // presenter before this runs.
        requestFinishAd();
        setRandomTitle();
        Glide.with(mContext).load(Integer.valueOf(R.mipmap.ic_virus_top)).into(finishImage);
        EventReporter.report("report_scan_result_show", new HashMap<String, String>() {{
            put("from", ParamUtils.format("_virus_clean"));
        }});

        UserPathTracker.reportUserPathEnd();
    }

    private void setRandomTitle() {
        // Chooses between the two titles with equal odds: 0 formats scanData into the
        // cleaned-virus text, and 1 shows a fixed message instead.
        if (new Random().nextInt(2) == 0) {
            SpannableTextUtils.setCleanedVirusText(titleText, scanData);
        } else {
            titleText.setText("很棒！手机很安全哦~");
        }
    }

    private void initStatusBar() {
        // The status bar gets a solid color on API 23 and below and stays transparent above it;
        // the holder takes the larger of the real bar height and min_status_bar_height, so a bar
        // that reports 0 still leaves space.
        BarUtils.setStatusBarColor(this,
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? getResources().getColor(R.color.color_25BFBF) : Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(this, false);
        int statusBarHeight = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        statusBarHolder.getLayoutParams().height = statusBarHeight;
    }

    // Shows a cached ad if one is available, otherwise requests a new one
    private void requestFinishAd() {
        // Config 3/13 selects this screen's ad slot; when isNeedShowAd rejects it, only the
        // placeholder path runs.
        adConfig = ConfigUtils.getInstance().getAdConfigBean(3, 13);
        Logger.d(TAG, "requestFinishAdIfNeed adConfigBean = " + adConfig);
        if (ConfigUtils.getInstance().isNeedShowAd(adConfig)){
            // The request time is saved only when the config defines an interval, under
            // LastRequestAdTime_ plus the config id in the common preference file.
            if (adConfig.getRequestTimeInterval() > 0){
                PreferenceUtils.savePreference(InitApp.getAppContext(), "LastRequestAdTime_" + adConfig.getId(), System.currentTimeMillis(), "common");
            }
            adId = adConfig.getAdId();
            List<YoYoAd> yoYoAds = AdCacheManager.getInstance().getAd(adConfig);
            // A cached ad is shown at once and counts as loaded; otherwise a request starts and
            // its result arrives in loadAd.
            if (yoYoAds != null && yoYoAds.size() > 0){
                adLoaded = true;
                Logger.i(TAG, "添加底部广告");
                addAdCard(yoYoAds);
            }else {
                // The ad width is the screen width minus 44 dp on each side; for example, a 1080
                // px screen at density 3 gives 1080 − 264 = 816 px.
                int width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(InitApp.getAppContext(), 44 * 2);
                adPresenter.loadAd2(adConfig, 1, width, "_virus_clean");
                EventReporter.reportAdRequestStart("report_result_single_ad_request_start", adId, ParamUtils.format("_virus_clean"));
            }
        }else {
            requestCommonCard();
        }

    }

    /**
     * Uses only the first ad in the list and adds its card to the container without removing views
     * that are already there.
     */
    private void addAdCard(List<YoYoAd> lists) {
        CardAdBean cardAdBean = new CardAdBean();
        cardAdBean.setYoYoAd(lists.get(0));
        cardAdBean.setLocalPosition(cardPosition++);
        cardAdBean.setAdId(adId);
        cardAdBean.setShowLine(true);
        DeskCheckAdCard card = new DeskCheckAdCard(this);
        card.setData(cardAdBean);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Non-express ads get a 20 px top margin; express ads are added with no margin.
        if (cardAdBean.getYoYoAd() != null && !cardAdBean.getYoYoAd().isNativeExpress()) {
            lp.topMargin = 20;
        }
        adContainer.addView(card, lp);
    }

    @Override
    protected void initListeners() {
        // Pressing home goes through finishActivity, which reports the home press at most once.
        homeKeyListener = () -> finishActivity();
        setHomeKeyClickListener(homeKeyListener);
        // Registers for ad slot 1; every onAdResult overwrites adLoaded with that request's
        // success.
        AdManager.getInstance().addListener(CleanVirusFinishActivity.this, new AdManager.EmptyAdListener() {
            @Override
            public void onAdShown(int positon) {

            }

            @Override
            public void onAdResult(boolean isSuccess, int position, AdConfigBean adConfigBean, List<YoYoAd> yoYoAds) {
                adLoaded = isSuccess;
            }
        }, 1);
    }

    private void finishActivity() {
        // reportAndFinish already ends the task, and the removal below runs whether or not the
        // report was sent.
        if (homeClickCount < 1) {
            reportAndFinish(3);
            homeClickCount++;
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
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        homeClickCount--;
    }

    @Override
    public void onBackPressed() {
        // Unlike onKeyDown's back handling, this path ends the task without sending any report.
        finishAndRemoveTask();
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the transition right after super.finish() suppresses the default close
        // animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending handler messages keeps queued work from running against the destroyed
        // screen.
        if (cardList != null) {
            cardList.clear();
            cardList = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.app_back) {
            reportAndFinish(1);
        }
    }

    /**
     * name is the button code passed to formatButton: 1 for the back button, 2 for the back key, 3
     * for home.
     */
    private void reportAndFinish(int name) {
        // An exposure failure is reported only when an ad was ready but adShow never fired; the
        // error reads Click Home for code 3 and Click Back for any other code.
        if (adLoaded && !adExposed) {
            EventReporter.report("report_single_ad_exposure_fail", new HashMap<String, String>() {{
                put("from", ParamUtils.format("_virus_clean"));
                put("error", name == 3 ? "Click Home" : "Click Back");
            }});
        }
        EventReporter.report("report_scan_result_button_click", new HashMap<String, String>() {{
            put("button", ParamUtils.formatButton(name));
            put("from", ParamUtils.format("_virus_clean"));
        }});
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the report is sent before the screen
        // closes; all other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            reportAndFinish(2);
        } else {
            return super.onKeyDown(keyCode, event);

        }
        return true;
    }


    @Override
    protected void setupTransition(boolean needCheckPermisson) {
    }

    private void onEmptyAd() {
    }


    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    private void requestCommonCard() {
        // checkRisk answers asynchronously through showPlaceholderCard.
        BottomAdManager.getInstance().checkRisk(this::showPlaceholderCard);
    }

    private void showPlaceholderCard(boolean isRisk) {
        // A placeholder appears only when isRisk is true and a type-5 card exists; it replaces
        // whatever the container holds.
        if (isRisk) {
            CommonPlaceholderCard card = BottomAdManager.getInstance().getPlaceholderCard(5);
            if (card == null) {
                onEmptyAd();
            } else {
                adContainer.removeAllViews();
                // Unlike ad cards, the placeholder wraps its content height.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                adContainer.addView(card, lp);
            }
        } else {
            onEmptyAd();
        }

    }

    @Override
    public void loadAd(SdkInfo sdkInfo, boolean isSuccess, List<YoYoAd> adInfo, String errMsg) {
        // An empty list counts as a failure, which falls back to the placeholder path and clears
        // adLoaded.
        if (isSuccess && adInfo != null && adInfo.size() > 0) {
            addAdCard(adInfo);
            EventReporter.reportAdRequestEnd("report_result_single_ad_request_end", adId, true, "", sdkInfo);
            adLoaded = true;
        } else {
            requestCommonCard();
            EventReporter.reportAdRequestEnd("report_result_single_ad_request_end", adId, false, errMsg, sdkInfo);
            adLoaded = false;
        }
    }

    @Override
    public void startRequestAd(int adId, SdkInfo sdkInfo, int adType) {
        // Reports the adId field set by requestFinishAd, not the adId parameter.
        EventReporter.reportAdRequestStartWithSdk("report_result_single_ad_request_start2", this.adId, sdkInfo, adType);
    }

    @Override
    public void onAdClick(SdkInfo sdkInfo) {
        EventReporter.reportClick(adId, sdkInfo, "0", "report_result_single_ad_click");
    }

    @Override
    public void adShow(SdkInfo sdkInfo, int adType, long duration) {
        // Marks the ad as seen, which stops reportAndFinish from reporting an exposure failure.
        adExposed = true;
        EventReporter.reportAdShow(adId, sdkInfo, "report_result_single_ad_exposure");
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
