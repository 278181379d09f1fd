/*
 * Shows the result screen after a memory speed-up: a random success title with the percentage from
 * the data extra, a header image and one ad card in a container. requestFinishAd first checks the
 * ad configuration. When ads are allowed, it uses a cached ad or asks adPresenter to load one, and
 * the result comes back through loadAd. When ads are not allowed, or the load fails, it falls back
 * to BottomAdManager's placeholder card. AdManager callbacks set adLoaded and adShown, and
 * reportClick uses them to report an unseen ad when the user leaves by back, home or the title bar
 * button.
 */
package dramerix.networktest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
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

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.AdConfigBean;
import com.obrinex.fraud.bean.card.CardAdBean;
import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.LogHelper;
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
import com.vallaria.ad.utils.SafeHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Vector;

public class MemoryFinishActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, AdEvents.AdEventListener {
    public static final String TAG = "MemoryFinishActivity";
    ImageView topImage;
    FrameLayout adContainer;
    TextView titleView;
    View statusBarHolder;
    /**
     * Created with this activity as its Handler.Callback; handleMessage handles nothing, and
     * onDestroy clears pending messages and drops the handler.
     */
    SafeHandler handler = new SafeHandler(this);
    private int adId;

    private final boolean enabled = false;
    private Vector<CardBaseBean> cards = new Vector<>();
    /**
     * Static, so one value is shared by all instances; onDestroy releases and clears it when it is
     * set.
     */
    private static NativeAdPresenter presenter;
    private String[] titles;
    private View backButton;
    private TextView appTitle;

    private HomeKeyReceiver.HomeKeyListener homeKeyListener;
    private int backCount;
    private NativeAdPresenter adPresenter;
    private AdConfigBean adConfig;
    /**
     * adLoaded and adShown together decide whether leaving the page counts as a failed ad
     * exposure: loaded but not shown triggers that report.
     */
    private boolean adLoaded;
    private boolean adShown;
    /**
     * Counts the ad cards added and gives each CardAdBean its local position, starting at 0.
     */
    private int cardIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupTransition(boolean alpha) {
    }

    @Override
    protected int getLayoutId() {
        // The slide-in-from-bottom enter animation is set as a side effect of supplying the layout
        // id, and setupTransition is overridden empty.
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.holding);
        return R.layout.activity_memory_check_finish;
    }

    @Override
    protected void initData() {
        statusBarHolder = findViewById(R.id.status_bar_holder);
        adContainer = findViewById(R.id.container);
        titleView = findViewById(R.id.tv_finish_title);
        topImage = findViewById(R.id.iv_clear_finish);
        // Candidate title prefixes; setTitleText picks one of the three at random.
        titles = new String[]{"运行速度已提升", "手机已提速", "手机成功加速"};
        String legend = getIntent().getStringExtra("data");

        CommonFinishAdActivity.showPopup(this, "memory_speed");

        setupStatusBar();
        appTitle = findViewById(R.id.app_title);
        backButton = findViewById(R.id.app_back);
        backButton.setOnClickListener(this);

        // The load branch of this call uses adPresenter, which initView creates.
        requestFinishAd();
        setTitleText(legend);
        Glide
                .with(mContext)
                .load(R.mipmap.ic_memory_top)
                .into(topImage);
        EventReporter.reportWithParams("report_scan_result_show", new HashMap<String, String>() {
            {
                put("from", ParamUtils.getFromParam("memory_speed"));
            }

        });
        UserPathTracker.reportUserPathEnd();
    }

    private void setupStatusBar() {
        // On Android 6.0 and below the status bar gets a solid color; on newer versions it is
        // transparent and the holder view sits under it.
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? getResources().getColor(R.color.color_25BFBF) : Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(this, false);
        int statusHeight = BarUtils.getStatusBarHeight();
        // Takes the larger of the reported status bar height and a minimum dimension, so a
        // reported 0 still gives the holder min_status_bar_height pixels.
        statusHeight = Math.max(statusHeight, getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        statusBarHolder.getLayoutParams().height = statusHeight;
    }

    private void requestFinishAd() {
        adConfig = ConfigUtils.getInstance().getAdConfigBean(3, 9);
        LogHelper.debug(TAG, "requestFinishAdIfNeed adConfigBean = " + adConfig);
        if (ConfigUtils.getInstance().isNeedShowAd(adConfig)) {
            // The request time is stored, keyed by the config id in the common preferences, only
            // when a positive request interval is configured.
            if (adConfig.getRequestTimeInterval() > 0) {
                PreferenceUtils.savePreference(InitApp.getAppContext(), "LastRequestAdTime_" + adConfig.getId(), System.currentTimeMillis(), "common");
            }
            adId = adConfig.getAdId();
            // A cached ad is shown at once and sets adLoaded; otherwise a load starts, and its
            // result arrives in loadAd.
            List<YoYoAd> ad = AdCacheManager.getInstance().getAd(adConfig);
            if (ad != null && ad.size() > 0) {
                adLoaded = true;
                LogHelper.info(TAG, "添加底部广告");
                addAdView(ad);
            } else {
                // Ad width is the screen width minus 88 dp; for example, a 1080 px screen at
                // density 3 gives 1080 - 264 = 816 px.
                int width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(InitApp.getAppContext(), 88f);
                adPresenter.loadAd2(adConfig, 1, width, "memory_speed");
                EventReporter.reportAdRequestStart("mz_report_desk_clear_finish_top_ad_start_request", adId, ParamUtils.getFromParam("memory_speed"));
            }
        } else {
            // When the config rules out an ad, the placeholder path through BottomAdManager is
            // tried instead.
            requestAd();
        }
    }

    private void setTitleText(String legend) {
        // nextInt(3) yields 0 to 2, matching the three entries in titles.
        String beginning = titles[new Random().nextInt(3)];
        // %% in the format gives a literal percent sign, so a legend of 35 becomes 35%.
        String ending = String.format("%1$s%%", legend);
        SpannableString spannableString = new SpannableString(beginning + ending);
        // The size span covers only the percentage, and the bold span runs from the same start to
        // the end of the text, so both cover the same range; a 5-character title with "35%" gives
        // both spans the range 5 to 8.
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(InitApp.getAppContext(), 24)), beginning.length(), beginning.length() + ending.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), beginning.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableString);
    }

    private void addAdView(List<YoYoAd> value) {
        CardAdBean bean = new CardAdBean();
        bean.setYoYoAd(value.get(0));
        // Post-increment: the first card gets position 0 and the counter moves to 1.
        bean.setLocalPosition(cardIndex++);
        bean.setAdId(adId);
        bean.setShowLine(true);
        DeskCheckAdCard view = new DeskCheckAdCard(this);
        view.setData(bean);
        // -1 is MATCH_PARENT for both width and height, so the card fills the container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER);
        // Non-express native ads get a 20 px top margin, while express ads fill the container
        // without it.
        if (bean.getYoYoAd() != null && !bean.getYoYoAd().isNativeExpress()) {
            layoutParams.topMargin = 20;
        }
        adContainer.addView(view, layoutParams);
    }

    @Override
    protected void initListeners() {
        setHomeKeyClickListener(homeKeyListener = () -> exitPage());
        // Only an onAdShown id of 1 sets adShown, matching the 1 passed when this listener is
        // registered.
        AdManager.getInstance().addListener(this, new AdManager.EmptyAdListener() {
            @Override
            public void onAdResult(boolean success, int adId, AdConfigBean configBean, List<YoYoAd> list) {
                adLoaded = success;
            }

            @Override
            public void onAdShown(int id) {
                if (1 == id) {
                    adShown = true;
                }
            }
        }, 1);
    }

    private void exitPage() {
        // backCount limits the report to the first home press, and onNewIntent lowers the count
        // again.
        if (backCount < 1) {
            reportClick(3);
            backCount++;
        }

        // finishAndRemoveTask exists from API 21, so older versions only call finish.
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
        backCount--;
    }

    @Override
    public void onBackPressed() {
        // Removes the whole task rather than only this activity, so the user does not return to an
        // earlier screen of the same task.
        finishAndRemoveTask();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.release();
            presenter = null;
        }
        if (null != adPresenter) {
            adPresenter.release();
            adPresenter = null;
        }
        if (cards != null) {
            cards.clear();
            cards = null;
        }
        if (handler != null) {
            // Passing null removes every queued message and runnable for this handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start the screen; data becomes the
     * percentage shown in the title.
     */
    public static void start(Context context, String data, String finishDeepLink) {
        Intent intent = new Intent(context, MemoryFinishActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("finishDeepLink", finishDeepLink);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // Consumes the back key; reportClick itself closes the page after reporting.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            reportClick(2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void reportClick(int type) {
        // A failed exposure is reported only when an ad loaded but AdManager never signaled it as
        // shown. Type 3 is labeled as a home press and any other type as a back press.
        if (adLoaded && !adShown) {
            EventReporter.reportWithParams("report_single_ad_exposure_fail", new HashMap<String, String>() {
                {
                    put("from", ParamUtils.getFromParam("memory_speed"));
                    put("error", type == 3 ? "Click Home" : "Click Back");
                }

            });
        }
        EventReporter.reportWithParams("report_scan_result_button_click", new HashMap<String, String>() {
            {
                put("button", ParamUtils.getButtonParam(type));
                put("from", ParamUtils.getFromParam("memory_speed"));
            }

        });
        // Every click report ends by closing the page, so callers such as exitPage and onClick
        // leave the screen even before their own finish calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    /**
     * Adds no launch flags, so a caller starting it from a non-activity Context has to add
     * FLAG_ACTIVITY_NEW_TASK itself.
     */
    public static Intent getIntent(Context context, int type, String legend) {
        Intent intent = new Intent(context, MemoryFinishActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", legend);
        return intent;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.app_back) {
            // Button type 1 is reported for the title bar back button.
            reportClick(1);
            finishAndRemoveTask();
        }
    }

    private void requestAd() {
        // checkRisk hands a boolean to the callback; false leads straight to showNoAd.
        BottomAdManager.getInstance().checkRisk(hasAd -> showCardOrPlaceholder(hasAd));
    }

    private void showCardOrPlaceholder(boolean hasAd) {
        if (!hasAd) {
            showNoAd();
            return;
        }
        CommonPlaceholderCard placeholderCard = BottomAdManager.getInstance().getPlaceholderCard(5);
        if (placeholderCard != null) {
            // Any earlier view in the container is cleared, then the placeholder is added with
            // full width and wrapped height (-1, -2).
            adContainer.removeAllViews();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER);
            adContainer.addView(placeholderCard, layoutParams);
        } else {
            showNoAd();
        }
    }

    private void showNoAd() {
    }

    @Override
    public void loadAd(SdkInfo sdkInfo, boolean success, List<YoYoAd> value, String msg) {
        // A non-empty list is shown at once and reported as a successful request end; a failure or
        // an empty list falls back to requestAd and reports the message.
        if (success && value != null && value.size() > 0) {
            addAdView(value);
            EventReporter.reportAdResult(ReportProvider.getReport(1).requestEnd("memory_speed"),
                    adId, true, "", sdkInfo, ParamUtils.getFromParam("memory_speed"));
            adLoaded = true;

        } else {
            requestAd();
            EventReporter.reportAdResult(ReportProvider.getReport(1).requestEnd("memory_speed"),
                    adId, false, msg, sdkInfo, ParamUtils.getFromParam("memory_speed"));
            adLoaded = false;

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false marks every message as not handled by this callback.
        return false;

    }

    @Override
    public void onAdClick(SdkInfo sdkInfo) {
        // Each ad event is reported with the slot's adId and the memory_speed source, using report
        // keys from ReportProvider report 1.
        EventReporter.reportAdClick(adId, sdkInfo, "0",
                ReportProvider.getReport(1).click("memory_speed"),
                ParamUtils.getFromParam("memory_speed"));
    }

    @Override
    public void adShow(SdkInfo sdkInfo, int num, long spendTime) {
        EventReporter.reportAdShow(adId, sdkInfo,
                ReportProvider.getReport(1).exposure("memory_speed"),
                ParamUtils.getFromParam("memory_speed"));
    }

    @Override
    public void startRequestAd(int id, SdkInfo sdkInfo, int num) {
        EventReporter.reportAdRequest(ReportProvider.getReport(1).requestStart2("memory_speed"), adId,
                ParamUtils.getFromParam("memory_speed"), sdkInfo, num);
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    public String getClickReportType(int type) {
        // 6 is the check type that MemoryActivity's getIntent sets on its CardRiskBean; any other
        // type gives null.
        switch (type) {
            case 6:
                return "mz_report_security_desk_scan_finish_back_click";
            default:
                return null;
        }
    }

    public String getShowReportType(int type) {
        // Same mapping as getClickReportType: only type 6 has a show report key.
        switch (type) {
            case 6:
                return "mz_report_security_desk_scan_finish_show";
            default:
                return null;
        }
    }
}
