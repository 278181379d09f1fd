/*
 * Shows a cached ad after a cleaning task finishes, then hands the user on to the matching result
 * page. The static start builds the launch intent only when the ad cache holds an ad for the page
 * type, and otherwise goes straight to the result page. initView reads the extras and calls
 * bindAd. bindAd either lets an interstitial-like ad show itself or lays a native ad into
 * contentLayout with a layout chosen by getNativeLayoutId. Back, home and close actions send
 * analytics events and then call finish, which opens the result page when showTime is 0. Several
 * fields are static, so they are shared by every instance of this screen.
 */
package xxx.activity.security;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Priority;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.AdConfigBean;
import com.obrinex.fraud.bean.ImageBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.AdCacheManager;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.utils.NativeAdViewUtils;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.ParamUtils;
import com.obrinex.fraud.view.NativeEmptyView;
import com.obrinex.fraud.widget.AnimButton;
import com.vallaria.ad.gromore.GromoreAd;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoMediaView;
import com.vallaria.ad.mbridge.MbridgeAd;
import com.vallaria.ad.sigmob.SigmobAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xxx.Presenter.AdPresenter;
import xxx.activity.cooling.CoolingFinishActivity;
import xxx.activity.rubbish.CleaningRubbishFinishActivity;
import xxx.activity.virus.CleanVirusFinishActivity;
import xxx.control.AdControl;
import xxx.networktest.MemoryFinishActivity;
import xxx.networktest.base.BaseActivity;
import xxx.receiver.HomeKeyReceiver;

/**
 * 清理完成-通用
 * 处理: 扫描结束完成页(按类型)
 */
public class CommonFinishAdActivity extends BaseActivity {

    public static String TAG = "CommonFinishAdActivity";
    private AdConfigBean adConfig = null;
    /**
     * Static and set in getLayoutId from the "style" extra. The value 0 selects the full-screen
     * layout and any other value the windowed one, and it also decides in showCloseButton whether
     * the close button appears.
     */
    private static int style;
    //0：start进入，1：showPopup进入
    private int showTime;
    //启动时传递过来的数据
    private String data;
    /**
     * Static, so a newer launch overwrites the page type, and the request source below, for any
     * instance still alive. Both are read on finish and in the event reports.
     */
    private static String pageType;
    private static int adRequestSource;
    /**
     * Kept in a field so releaseResources can unregister the same listener object that
     * setupAdListeners passed to AdControl.
     */
    private AdControl.AdListener adListener;
    // 广告布局
    ViewGroup contentLayout;
    /**
     * The windowed layout uses this background; bindAd clears it for self-showing ad types so only
     * the ad is visible.
     */
    ViewGroup adContainer;
    // 根关闭按钮
    ImageView closeButton;
    /**
     * Stays false for the first 1.5 seconds. While it is false, onKeyDown swallows the back key.
     */
    private boolean closeButtonVisible;
    /**
     * Guards releaseResources, which both finish and onDestroy call, so the release work runs
     * once.
     */
    private boolean released;
    /**
     * Static, so it reflects the pause and resume state of the most recent instance. initView
     * resets it to false.
     */
    private static boolean resumed;
    /**
     * Set when the ad reports a jump, for example to a landing page. The next onResume then
     * finishes the page instead of showing the ad again.
     */
    private static boolean canJumpImmediately;
    /**
     * Static and never assigned in this class; releaseResources releases it and clears it if
     * another part of the app has set it.
     */
    private static AdPresenter adPresenter;
    private static final Object lock = new Object();
    /**
     * The deep link taken in initView is forwarded to the result page opened in finish.
     */
    private String deepLink;
    private boolean adClicked;
    /**
     * hasAd and adClicked together decide whether a back or home exit counts as an exposure
     * failure. An exit with an ad loaded but not clicked is reported with the exit reason.
     */
    private boolean hasAd;
    /**
     * Limits home-key reporting to the first press. onNewIntent decrements it so a later relaunch
     * into this instance reports again.
     */
    private int homePressCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads "style" here so the right root layout is chosen. For example, style 0 gives
     * activity_clear_finish_ad_fullscreen and style 2 gives activity_clear_finish_ad.
     */
    @Override
    protected int getLayoutId() {
        Intent intent = getIntent();
        if (intent != null) {
            style = intent.getIntExtra("style", 0);
        }
        Logger.d(TAG, "getLayoutId mStyle = " + style);
        return style == 0 ? R.layout.activity_clear_finish_ad_fullscreen : R.layout.activity_clear_finish_ad;
    }

    @Override
    protected void onAdFailed() {

    }

    @Override
    protected void initView() {
        // The deep link is fetched first. A 1.5 second timer then reveals the close button and
        // lifts the back-key block.
        deepLink = removeFinishDeepLink();
        //关闭按钮显示时间
        RxTimer.timer(1500L).subscribe(aLong -> showCloseButton(aLong));
        contentLayout = findViewById(R.id.ll_content);
        adContainer = findViewById(R.id.container);
        closeButton = findViewById(R.id.iv_close_btn);
        Intent intent = getIntent();
        // Without an intent the page finishes at once; finish still routes on when showTime is at
        // its default of 0.
        if (intent != null) {
            // The static jump and resume flags are reset here so state left by an earlier instance
            // cannot close this one on its first resume.
            resumed = false;
            canJumpImmediately = false;
            pageType = intent.getStringExtra("type");
            adRequestSource = intent.getIntExtra("adRequestSource", 0);
            showTime = intent.getIntExtra("show_time", 0);
            data = intent.getStringExtra("data");
            // A missing or wrongly typed extra leaves adConfig null, which leads to the finish
            // branch below instead of a crash.
            try {
                adConfig = (AdConfigBean) intent.getSerializableExtra("adConfigBean");
            } catch (Exception ignored) {
            }
            Logger.d(TAG, "initView adConfigBean = " + adConfig);
            // Runs before bindAd so the close icon and status bar match the ad style before the ad
            // view is attached.
            setupCloseButton();
            if (adConfig != null) {
                bindAd(adConfig);
                // Page-show events are only sent for the start path (showTime 0); the popup path
                // (showTime 1) stays silent.
                if (showTime != 1) {
                    EventReporter.report(getPageShowReportType(pageType), new HashMap<String, String>() {{
                        put("from", ParamUtils.getFromParam(pageType));
                    }});
                }
            } else {
                // With no config there is nothing to show, so finish immediately forwards the user
                // to the result page.
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Called by the 1.5 second timer. The back key is unblocked in both styles, but the button
     * itself only becomes visible in the full-screen style, where the windowed layouts carry their
     * own close controls.
     */
    private void showCloseButton(Long aLong) throws Exception {
        closeButtonVisible = true;
        if (style == 0) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For ad styles 3 and 4 the close button gets the native ad icon with 4 dp padding on each
     * side. The status bar turns black with light mode off so its icons stay readable. Other
     * styles keep the layout's default icon.
     */
    private void setupCloseButton() {
        if (closeButton != null) {
            if (adConfig != null) {
                if (adConfig.getAdStyle() == 3 || adConfig.getAdStyle() == 4) {
                    closeButton.setImageResource(R.mipmap.native_ad_close_icon);
                    int dp4 = DensityUtils.dp2px(InitApp.getAppContext(), 4.0f);
                    closeButton.setPadding(dp4, dp4, dp4, dp4);
                    BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_black));
                    BarUtils.setStatusBarLightMode(this, false);
                }
            }
            closeButton.setOnClickListener(view -> onCloseButtonClick(view));
        }
    }

    /**
     * Reports the close event, except in popup mode, then finishes. In start mode finish opens the
     * result page.
     */
    private void onCloseButtonClick(View view) {
        if (showTime != 1) {
            EventReporter.report(getCloseEventName(pageType),
                    new HashMap<String, String>() {{
                        put("from", ParamUtils.getFromParam(pageType));
                    }});
        }
        finish();
    }

    private HomeKeyReceiver.HomeKeyListener homeKeyListener;

    @Override
    protected void setupAdListeners() {
        // On the first home press it reports an exposure failure when an ad was loaded and not
        // clicked, and then a home event. Each press ends the activity.
        setHomeKeyClickListener(homeKeyListener = new HomeKeyReceiver.HomeKeyListener() {
            @Override
            public void onClickHomeKey() {
                if (homePressCount < 1) {
                    if (showTime != 1) {
                        if (hasAd && !adClicked) {
                            EventReporter.report("report_fullscreen_ad_exposure_fail",
                                    new HashMap<String, String>() {{
                                        put("from", ParamUtils.getFromParam(pageType));
                                        put("error", "Click Home");
                                    }});
                        }
                        EventReporter.report(getHomeEventName(pageType),
                                new HashMap<String, String>() {{
                                    put("from", ParamUtils.getFromParam(pageType));
                                }});
                    }
                    homePressCount++;
                }
                // finishAndRemoveTask exists from API 21; older devices fall back to finish.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                } else {
                    finish();
                }
            }
        });
        // The listener only records state. hasAd and adClicked feed the exit reports, and a jump
        // arms the finish-on-resume behaviour.
        adListener = new AdControl.AdListener() {
            @Override
            public void onAdDismissed(int source) {
                super.onAdDismissed(source);
                // If the page is already finishing, a late dismissal must not report a back event
                // and call finish again. In start mode a second finish would open the result page
                // a second time.
                if (isFinishing()) return;
                reportClickBack(2);
            }

            @Override
            public void onAdJumped(int source) {
                canJumpImmediately = true;
            }

            @Override
            public void onAdLoaded(boolean loaded, int source, AdConfigBean adConfigBean, List<YoYoAd> adList) {
                hasAd = loaded;
            }

            @Override
            public void onAdClicked(int source) {
                adClicked = true;
            }
        };
        // Passes this listener to AdControl; releaseResources later removes the same object.
        AdControl.getInstance().loadAd(this, adListener, 3, 2);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reverses the increment from the first home press, so a relaunch via a new intent resets
        // the count from 1 to 0 and the next home press reports again.
        homePressCount--;
    }

    @Override
    protected void onPageVisible(boolean isVisible) {
        // Only the start path tells AdControl about visibility changes, passing the page type and
        // request source taken from the intent.
        if (showTime == 0) {
            if (isVisible) {
                AdControl.getInstance().onPageShow(this, pageType, adRequestSource);
            } else {
                AdControl.getInstance().onPageHide(this, pageType, adRequestSource);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // resumed is written on every pause and resume but never read in this class.
        resumed = false;
        Logger.i(TAG, "  yoyo onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        Logger.i(TAG, "  yoyo onResume canJumpImmediately ：" + canJumpImmediately);
        // If the ad jumped out of the app while the page was in the background, coming back closes
        // the page, and finish sends the user on to the result page.
        if (canJumpImmediately) {
            finish();
        }
    }

    /**
     * Convenience overload with no data and an empty deep link.
     */
    public static void start(Context activity, String type, int adRequestSource) {
        start(activity, type, null, "", adRequestSource);
    }

    /**
     * Launches this page only when the cache returns a non-empty ad list for the placement built
     * from ad id 2 and the type. In every other case it reports a timeout-style exposure failure
     * when a config exists, and then opens the result page directly.
     */
    public static void start(Context activity, String type, String data, String deepLink, int adRequestSource) {
        int finishPageAdId = 2;
        AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(3, AdControl.getPlacementKey(finishPageAdId, type));
        List<YoYoAd> adList = AdCacheManager.getInstance().getAd(adConfigBean);
        Logger.d(TAG, "start adConfigBean = " + adConfigBean);
        if (adList != null && adList.size() > 0) {
            Intent intent = new Intent(activity, CommonFinishAdActivity.class);
            // NEW_TASK lets a non-activity context, such as the application context, start the
            // page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type", type);
            intent.putExtra("adRequestSource", adRequestSource);
            intent.putExtra("data", data);
            intent.putExtra("adConfigBean", adConfigBean);
            intent.putExtra("show_time", 0);
            // "show_time" 0 marks the start path, which enables event reporting and routing to the
            // result page on finish. Style becomes 0 for full-screen configs and 2 otherwise.
            intent.putExtra("finishDeepLink", deepLink);
            // 0-全屏显示，2-非全屏
            intent.putExtra("style", adConfigBean.isFullScreen() ? 0 : finishPageAdId);
            // A failed startActivity is ignored, so neither this page nor the result page opens in
            // that case.
            try {
                activity.startActivity(intent);
            } catch (Exception ignored) {
            }
        } else {
            if (adConfigBean != null) {
                EventReporter.report("report_fullscreen_ad_exposure_fail", new HashMap<String, String>() {{
                    put("from", ParamUtils.getFromParam(type));
                    put("error", "request Time out");
                }});
            }
            Logger.i(TAG, "go FinishActivity ");
            // Opens the result page when there is no cached ad, so the user still reaches the
            // result.
            routeToFinishPage(activity, type, data, deepLink);
        }
    }

    /**
     * Maps the page type to its result activity. For example, "_virus_clean" opens
     * CleanVirusFinishActivity with data and deep link, and "_clear_garbage" passes only the deep
     * link. Unknown types get the same generic page as "_clear_app".
     */
    private static void routeToFinishPage(Context activity, String type, String data, String deepLink) {
        switch (type) {
            case "_clear_app":
                CommonFinishActivity.start(activity, type, data, deepLink);
                break;
            case "_virus_clean":
                CleanVirusFinishActivity.start(activity, data, deepLink);
                break;
            case "memory_speed":
                MemoryFinishActivity.start(activity, data, deepLink);
                break;
            case "_temperature_cooling":
                CoolingFinishActivity.start(activity, data, deepLink);
                break;
            case "_clear_garbage":
                CleaningRubbishFinishActivity.start(activity, deepLink);
                break;
            default:
                CommonFinishActivity.start(activity, type, data, deepLink);
                break;
        }

    }

    public static void showPopup(AppCompatActivity activity, String type) {
        // Uses placement id 3 rather than 2, so the popup draws from a different cached ad than
        // start.
        int pageAdId = 3;
        AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(3, AdControl.getPlacementKey(pageAdId, type));
        if (adConfigBean == null) {
            return;
        }
        // Ad types 2, 3 and 4 show themselves on the given activity. Every other type is shown in
        // CommonFinishAd2Activity, which is started with "show_time" 1.
        if (adConfigBean.getAdType() == 4 || adConfigBean.getAdType() == 2 || adConfigBean.getAdType() == 3) {
            List<YoYoAd> adList = AdCacheManager.getInstance().getAd(adConfigBean);
            Logger.d(TAG, "start adConfigBean = " + adConfigBean);
            if (adList != null && adList.size() > 0) {
                YoYoAd yoYoAd = adList.get(0);
                if (yoYoAd != null) {
                    yoYoAd.show(activity);
                }
            }
        } else {
            // When the cache is empty nothing is shown and nothing is reported; the popup is
            // simply skipped.
            List<YoYoAd> adList = AdCacheManager.getInstance().getAd(adConfigBean);
            if (adList != null && adList.size() > 0) {
                Intent intent = new Intent(activity, CommonFinishAd2Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type", type);
                intent.putExtra("adConfigBean", adConfigBean);
                intent.putExtra("show_time", 1);
                // 0-全屏显示，2-非全屏
                intent.putExtra("style", adConfigBean.isFullScreen() ? 0 : 2);
                try {
                    activity.startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * For ad types 2, 3 and 4 the first cached ad shows itself, and an empty list finishes the
     * page. Other types are native ads built into contentLayout, either as a template view the ad
     * supplies or as a layout filled from the ad's title, text, image or video.
     */
    private void bindAd(AdConfigBean adConfigBean) {
        // Mirrors the check in getLayoutId, which chose the layout from the same static style.
        boolean isFullScreen = style == 0;
        List<YoYoAd> adList = AdCacheManager.getInstance().getAd(adConfigBean);
        Logger.d(TAG, "bindView adList = " + adList);
        if (adConfigBean.getAdType() == 4 || adConfigBean.getAdType() == 2 || adConfigBean.getAdType() == 3) {
            if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                if (!isFullScreen) {
                    // A windowed page drops its container background so only the self-showing ad
                    // is seen.
                    adContainer.setBackgroundResource(0);
                }
                hasAd = true;
                adList.get(0).show(CommonFinishAdActivity.this);
            } else {
                finish();
            }
        } else {
            // Only the first ad in the list is used. A null first ad leaves contentLayout
            // unchanged and the page open.
            if (adList != null && adList.size() > 0) {
                hasAd = true;
                YoYoAd yoYoAd = adList.get(0);
                Logger.d(TAG, "bindView yoYoAd = " + yoYoAd);
                if (yoYoAd != null) {
                    // Returning here keeps the page open with no ad view attached.
                    if (contentLayout == null) {
                        Logger.i(TAG, "container is null");
                        return;
                    }
                    contentLayout.removeAllViews();
                    // Source codes 2 and 12 pick special layouts, binding and exposure handling
                    // below. Source 11 is checked only inside the express branch.
                    boolean isTx = yoYoAd.getSource() == 2;
                    boolean isGm = yoYoAd.getSource() == 12;
                    // Express ads supply a finished view; the else branch builds the view from the
                    // ad's fields.
                    if (yoYoAd.isNativeExpress()) {
                        // 模板渲染的ad布局
                        View adView = yoYoAd.getView();
                        Logger.d(TAG, "bindView isNativeExpress");
                        // A null express view returns here with contentLayout already emptied,
                        // leaving a blank page that the user can still close.
                        if (adView == null) {
                            return;
                        }
                        // 防止出现adView重复添加
                        if (adView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }
                        boolean isToutiao = yoYoAd.getSource() == 11;
                        // In the windowed style the ad sits in a rounded white card with 22 dp
                        // side margins, inside a wrapper that provides its own close button.
                        if (!isFullScreen) {
                            contentLayout.setBackgroundResource(R.drawable.shape_rect_white_radius_10);
                            if (contentLayout.getLayoutParams() != null && contentLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
                                marginLayoutParams.rightMargin = DensityUtils.dp2px(InitApp.getAppContext(), 22.0f);
                                marginLayoutParams.leftMargin = DensityUtils.dp2px(InitApp.getAppContext(), 22.0f);
                            }
                            // 显示含圆角和关闭按钮的布局
                            ViewGroup wrapper = (ViewGroup) LayoutInflater.from(InitApp.getAppContext()).inflate(R.layout.native_ad_auto_render_no_fullscreen, null);
                            wrapper.setPadding(0, 0, 0, 0);
                            wrapper.findViewById(R.id.close_btn).setOnClickListener(v -> CommonFinishAdActivity.this.onNativeCloseClick(v));
                            ViewGroup nativeContainer = wrapper.findViewById(R.id.ll_content);
                            // 添加模板view
                            nativeContainer.addView(adView);
                            // Source 11 views are added with WRAP_CONTENT width and height (-2,
                            // -2). Others use the container's default layout params.
                            if (isToutiao) {
                                contentLayout.addView(wrapper, -2, -2);
                            } else {
                                contentLayout.addView(wrapper);
                            }
                        } else {
                            // The full-screen style shows the ll_top area and adds the ad view
                            // directly, without the card wrapper.
                            findViewById(R.id.ll_top).setVisibility(View.VISIBLE);
                            if (isToutiao) {
                                contentLayout.addView(adView, -2, -2);
                            } else {
                                contentLayout.addView(adView);
                            }
                        }

                        // Exposure and click tracking are tied to the ad view itself, after it has
                        // been attached.
                        yoYoAd.exposure(adView);
                        yoYoAd.onAdClicked((ViewGroup) adView, adView);
                        // When the user picks a dislike reason, the position, value, enforce flag
                        // and ad place id are reported, and the ad view is removed from its
                        // parent. The page stays open.
                        yoYoAd.bindDislike(this, new DislikeInteractionCallback() {
                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onSelected(int position, String value, boolean enforce) {
                                Map<String, String> reportParams = new HashMap<>();
                                reportParams.put("position", String.valueOf(position));
                                reportParams.put("_value_", String.valueOf(value));
                                reportParams.put("enforce", String.valueOf(enforce));
                                reportParams.put("adId", String.valueOf(yoYoAd.getAdPlaceId()));
                                EventReporter.report("report_click_dislike", reportParams);
                                if (adView != null && adView.getParent() instanceof ViewGroup) {
                                    ((ViewGroup) adView.getParent()).removeView(adView);
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    } else if (NativeAdViewUtils.isTemplateAd(yoYoAd)) {
                        // Self-built layouts hide ll_top, and in the windowed style drop the card
                        // background, because the chosen layout provides its own frame.
                        findViewById(R.id.ll_top).setVisibility(View.GONE);
                        if (!isFullScreen) {
                            contentLayout.setBackground(null);
                        }
                        int layout = getNativeLayoutId(adConfigBean.getAdStyle(), isTx, isFullScreen, isGm);
                        ViewGroup layoutView = (ViewGroup) LayoutInflater.from(InitApp.getAppContext()).inflate(layout, null);
                        // The ad-specific wrapper hosts the inflated layout at full width and
                        // wrapped height, so click and exposure tracking cover the whole layout.
                        ViewGroup adParentView = NativeAdViewUtils.createAdWrapper(this, yoYoAd);
                        adParentView.addView(layoutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        if (layoutView == null) {
                            return;
                        }
                        // If the description is empty, the title moves into the description slot
                        // and the title view is hidden. For example, title "A" with description ""
                        // shows "A" in the text view; with both set, each goes to its own view.
                        String title = null;
                        String description = yoYoAd.getDescription();
                        if (TextUtils.isEmpty(description)) {
                            description = yoYoAd.getTitle();
                        } else {
                            title = yoYoAd.getTitle();
                        }
                        TextView titleTv = layoutView.findViewById(R.id.title);
                        if (titleTv != null) {
                            if (!TextUtils.isEmpty(title)) {
                                titleTv.setText(title);
                            } else {
                                titleTv.setVisibility(View.GONE);
                            }
                        }
                        TextView descTv = layoutView.findViewById(R.id.text);
                        if (descTv != null) {
                            if (!TextUtils.isEmpty(description)) {
                                descTv.setText(description);
                            } else {
                                descTv.setVisibility(View.GONE);
                            }
                        }
                        // The layout's button, if present, always shows the fixed label in white,
                        // 18 sp and faux bold, whatever the ad's own call-to-action is.
                        AnimButton animButton = layoutView.findViewById(R.id.button);
                        if (animButton != null) {
                            TextView textBtn = animButton.getTextView();
                            textBtn.setText("查看详情");
                            textBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
                            textBtn.setTextSize(18);
                            textBtn.getPaint().setFakeBoldText(true);
                            animButton.setButtonStyle(2, -1);
                        }
                        // Added at MATCH_PARENT width and WRAP_CONTENT height (-1, -2).
                        contentLayout.addView(adParentView, -1, -2);
                        // Source 2, source 12 and Sigmob ads count exposure as soon as they are
                        // attached. Others count it only when the NativeEmptyView, with checking
                        // turned on, reports through onViewShown that the child is actually shown.
                        if (isTx || isGm || yoYoAd instanceof SigmobAd) {
                            yoYoAd.exposure(adParentView);
                        } else {
                            NativeEmptyView emptyView = new NativeEmptyView(InitApp.getAppContext(), adParentView);
                            emptyView.setCallback(new NativeEmptyView.NativeEmptyCallback() {
                                @Override
                                public void onEmptyShown() {
                                }

                                @Override
                                public void onEmptyClick() {
                                }

                                @Override
                                public void onViewShown(View child) {
                                    yoYoAd.exposure(child);
                                }

                                @Override
                                public void onEmptyVisibility(boolean isShow) {
                                }
                            });
                            contentLayout.addView(emptyView);
                            emptyView.setNeedCheckingShow(true);
                        }
                        // Model 1 marks a video ad. It decides whether a media view or a static
                        // image is bound below.
                        boolean isVideo = yoYoAd.getModel() == 1;
                        YoYoMediaView yoyoAdMedia = layoutView.findViewById(R.id.yoyo_mediaview);
                        if (yoYoAd instanceof GromoreAd) {
                            // GroMore ads bind through a view binder built from the layout's view
                            // ids. The media view id is set only for video, and 0 means no media
                            // view. The ad registers clicks on native_ad_container.
                            GMViewBinder binder = new GMViewBinder.Builder(layout)
                                    .titleId(R.id.title)
                                    .descriptionTextId(R.id.text)
                                    .mediaViewIdId(isVideo ? R.id.gm_media_view : 0)
                                    .mainImageId(R.id.iv_image)
                                    .build();
                            if (isVideo && yoyoAdMedia != null) {
                                ((GromoreAd) yoYoAd).setMediaView(yoyoAdMedia);
                            }
                            ((GromoreAd) yoYoAd).registerView(adParentView, binder, layoutView.findViewById(R.id.native_ad_container));
                        } else {
                            // Mbridge needs the media view set before click registration. Source 2
                            // ads take clicks on native_ad_container, and the others on the whole
                            // wrapper.
                            if (yoYoAd instanceof MbridgeAd) {
                                ((MbridgeAd) yoYoAd).setMediaView(yoyoAdMedia);
                            }
                            yoYoAd.onAdClicked(adParentView, isTx ? layoutView.findViewById(R.id.native_ad_container) : adParentView);
                        }
                        // Video ads get the media view when the layout has one. Image ads load the
                        // first image URL, or, for Sigmob, hand over the image view, and nothing
                        // loads when the URL or view is missing.
                        if (isVideo) {
                            if (yoyoAdMedia != null) {
                                yoYoAd.bindMediaView(yoyoAdMedia);
                            }
                        } else {
                            ImageView imageView = layoutView.findViewById(R.id.iv_image);
                            if (yoYoAd instanceof SigmobAd) {
                                ((SigmobAd) yoYoAd).setImageView(imageView);
                            } else {
                                if (imageView != null && !TextUtils.isEmpty(yoYoAd.getImgUrl1())) {
                                    ImageBean imageBean = new ImageBean(yoYoAd.getImgUrl1());
                                    ImageLoader.load(InitApp.getAppContext(), imageBean, imageView, 1, 5, Priority.IMMEDIATE);
                                }
                            }
                        }
                        // Only windowed layouts have a close button inside the ad; the full-screen
                        // style relies on the timed root close button.
                        if (!isFullScreen) {
                            View close = layoutView.findViewById(R.id.close_btn);
                            if (close != null) {
                                close.setOnClickListener(CommonFinishAdActivity.this::onContainerCloseClick);
                            }
                        }
                    }
                }
            } else {
                // An empty native list asks AdControl for a new ad for this page type before
                // finishing, so a later visit can find one.
                Logger.i(TAG, "bindView adList is null ");
                CommonFinishAdActivity.this.requestFinishAdIfNeed();
                finish();
            }
        }
    }

    private void onNativeCloseClick(View v) {
        finish();
    }

    private void onContainerCloseClick(View closeBtn) {
        finish();
    }

    /**
     * Public so it can be called from outside. It passes the static page type and request source
     * to AdControl.
     */
    public void requestFinishAdIfNeed() {
        AdControl.getInstance().requestAd(this, pageType, adRequestSource);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    /**
     * Safe to call more than once, because the released flag skips the work after the first call.
     */
    private void releaseResources() {
        if (released) return;
        released = true;
        if (adPresenter != null) {
            adPresenter.release();
            adPresenter = null;
        }
        AdControl.getInstance().removeListener(adListener);
    }

    /**
     * Before the close button time has passed, the back key is consumed with no effect. After
     * that, any key press runs the back reporting and finishes the page. Back returns true, and
     * other keys return whatever the superclass does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 关闭按钮出现前屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && !closeButtonVisible) {
            return true;
        }
        reportClickBack(2);
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Only the start path (showTime 0) forwards to the result page. It uses the application
        // context because this activity is finishing. Every call to finish in that mode opens the
        // page again.
        if (showTime == 0) {
            routeToFinishPage(getApplicationContext(), pageType, data, deepLink);
        }
        super.finish();
        // Releasing here, as well as in onDestroy, drops the ad listener as soon as the page
        // begins to close.
        releaseResources();
    }

    /**
     * Reports an exposure failure with reason "Click Back" when an ad loaded but was not clicked,
     * then the back event. It does not report in popup mode, and in every case it ends with
     * finish.
     */
    private void reportClickBack(int entrance) {
        if (showTime != 1) {
            if (hasAd && !adClicked) {
                EventReporter.report("report_fullscreen_ad_exposure_fail",
                        new HashMap<String, String>() {{
                            put("from", ParamUtils.getFromParam(pageType));
                            put("error", "Click Back");
                        }});
            }
            EventReporter.report(getBackEventName(pageType, entrance),
                    new HashMap<String, String>() {{
                        put("from", ParamUtils.getFromParam(pageType));
                    }});
        }
        finish();
    }

    /**
     * Returns the same event name for every type and for both entrance values.
     */
    private String getBackEventName(String type, int entrance) {
        if (entrance == 1) {
            switch (type) {
                default:
                    return "report_fullscreen_ad_click_back";
            }
        } else {
            switch (type) {
                default:
                    return "report_fullscreen_ad_click_back";
            }
        }
    }

    /**
     * The event-name helpers switch on the page type with only a default case, so each returns one
     * fixed name for any non-null type.
     */
    private String getCloseEventName(String pageType) {
        switch (pageType) {
            default:
                return "report_full_screen_close";
        }
    }

    public String getPageShowReportType(String type) {
        switch (type) {
            default:
                return "report_full_screen_show";
        }
    }

    private String getHomeEventName(String pageType) {
        switch (pageType) {
            default:
                return "report_fullscreen_ad_click_home";
        }
    }

    /**
     * Picks the native layout by ad style (1, 3, 4, or any other value for top image), then the
     * source flags, with tx checked before gm, then full-screen. For example, adStyle 3 with tx
     * false, gm true and windowed gives native_ad_clear_circular_button_gm.
     */
    private int getNativeLayoutId(int adStyle, boolean tx, boolean isFullScreen, boolean gm) {
        if (adStyle == 1) {
            if (tx) {
                if (isFullScreen) {
                    return R.layout.native_ad_clear_finish_tx_fullscreen;
                }
                return R.layout.native_ad_clear_finish_tx;
            } else {
                if (gm) {
                    if (isFullScreen) {
                        return R.layout.native_ad_clear_finish_gm_fullscreen;
                    }
                    return R.layout.native_ad_clear_finish_gm;
                }
                if (isFullScreen) {
                    return R.layout.native_ad_clear_finish_fullscreen;
                }
                return R.layout.native_ad_clear_finish;
            }
        } else if (adStyle == 3) {
            if (tx) {
                if (isFullScreen) {
                    return R.layout.native_ad_clear_circular_button_tx_fullscreen;
                }
                return R.layout.native_ad_clear_circular_button_tx;
            } else {
                if (gm) {
                    if (isFullScreen) {
                        return R.layout.native_ad_clear_circular_button_gm_fullscreen;
                    }
                    return R.layout.native_ad_clear_circular_button_gm;
                }
                if (isFullScreen) {
                    return R.layout.native_ad_clear_circular_button_fullscreen;
                }
                return R.layout.native_ad_clear_circular_button;
            }
        } else if (adStyle == 4) {
            if (tx) {
                if (isFullScreen) {
                    return R.layout.native_ad_clear_square_button_tx_fullscreen;
                }
                return R.layout.native_ad_clear_square_button_tx;
            } else {
                if (gm) {
                    if (isFullScreen) {
                        return R.layout.native_ad_clear_square_button_gm_fullscreen;
                    }
                    return R.layout.native_ad_clear_square_button_gm;
                }
                if (isFullScreen) {
                    return R.layout.native_ad_clear_square_button_fullscreen;
                }
                return R.layout.native_ad_clear_square_button;
            }
        } else {
            // Any style other than 1, 3 or 4, including 2 and 0, falls back to the top-image
            // layouts.
            if (tx) {
                if (isFullScreen) {
                    return R.layout.native_ad_clear_top_image_tx_fullscreen;
                }
                return R.layout.native_ad_clear_top_image_tx;
            } else {
                if (gm) {
                    if (isFullScreen) {
                        return R.layout.native_ad_clear_top_image_gm_fullscreen;
                    }
                    return R.layout.native_ad_clear_top_image_gm;
                }
                if (isFullScreen) {
                    return R.layout.native_ad_clear_top_image_fullscreen;
                }
                return R.layout.native_ad_clear_top_image;
            }
        }
    }
}
