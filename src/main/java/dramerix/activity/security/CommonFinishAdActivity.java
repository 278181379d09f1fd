/*
 * Shows a cached interstitial or native ad as a finish page after a task, then opens the matching
 * result page when it closes. A static start method reads the ad config and the fresh ad cache:
 * with a cached ad it launches this activity, and with none it goes straight to the result page.
 * bindAdView then renders the ad, as a self-showing ad, an express view or a self-rendered layout,
 * and wires exposure and click tracking. Back, home, close and ad-failure events each go through
 * finish(), which opens the result page once while showTime is 0. Several fields are static, so
 * every instance of the class shares them and each new page overwrites them.
 */
package dramerix.activity.security;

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

import app.Presenter.NativeAdPresenter;
import dramerix.activity.cooling.CoolingFinishActivity;
import dramerix.activity.rubbish.CleaningRubbishFinishActivity;
import dramerix.activity.virus.CleanVirusFinishActivity;
import app.control.AdManager;
import dramerix.networktest.MemoryFinishActivity;
import dramerix.networktest.base.BaseActivity;
import dramerix.receiver.HomeKeyReceiver;

import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Priority;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.AdConfigBean;
import com.obrinex.fraud.bean.ImageBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.AdCacheManager;
import com.obrinex.fraud.utils.AdContainerFactory;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.utils.ParamUtils;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.view.NativeEmptyView;
import com.obrinex.fraud.widget.AnimButton;
import com.vallaria.ad.gromore.GroMoreAd;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoMediaView;
import com.vallaria.ad.mbridge.MbAd;
import com.vallaria.ad.sigmob.SigmobAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonFinishAdActivity extends BaseActivity {

    /**
     * Tag passed to every Logger call in this class.
     */
    public static String TAG = "CommonFinishAdActivity";
    private static NativeAdPresenter adPresenter;
    /**
     * The static fields below hold one value for the whole class; initData and getLayoutId
     * overwrite them each time a page starts.
     */
    private static final Object lock = new Object();
    AdConfigBean adConfig = null;
    private static String pageType;
    /**
     * Layout mode taken from the "style" extra: 0 picks the full-screen layout, and any other
     * value picks the windowed one.
     */
    private static int style;
    private String data;
    /**
     * Ad request source passed through to the AdManager show calls and to the result page.
     */
    private static int adRequestSource;
    /**
     * Limits home-key reporting to once per delivery of the page; onNewIntent lowers it so the
     * next press reports again.
     */
    private int homeKeyCount = 0;//home键个数
    ImageView closeButton;
    private static boolean resumed;
    private String finishDeepLink;
    ViewGroup container;
    ViewGroup contentLayout;
    /**
     * Set by the ad listener's onAdLoaded and reset to false in initData; onResume finishes the
     * page when it is true.
     */
    private static boolean canJumpImmediately;
    /**
     * Copied from the "show_time" extra: 0 marks a normal finish page, and 1 turns off event
     * reporting and the result page.
     */
    private int showTime;
    private boolean destroyed;
    /**
     * Becomes true once the delayed close-button timer fires; until then the back key is
     * swallowed.
     */
    private boolean delayPassed;
    private AdManager.EmptyAdListener adListener;
    private HomeKeyReceiver.HomeKeyListener homeKeyListener;
    /**
     * True once an ad was found in the cache or the ad listener reported a successful result; used
     * to report exposure failures.
     */
    private boolean adLoaded;
    /**
     * Set by onAdShown; a loaded ad that was never exposed is reported as an exposure failure on
     * back or home.
     */
    private boolean adExposed;

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        // Reads the "style" extra into the static field that showCloseButton and bindAdView later
        // check. When the intent is missing, the previous page's value stays.
        Intent intent = getIntent();
        if (intent != null) {
            style = intent.getIntExtra("style", 0);
        }
        Logger.d(TAG, "getLayoutId mStyle = " + style);
        return style == 0 ? R.layout.activity_clear_finish_ad_fullscreen : R.layout.activity_clear_finish_ad;
    }

    @Override
    protected void initData() {
        // Takes the deep link out for openResultPage. removeFinishDeepLink is not declared in this
        // class.
        finishDeepLink = removeFinishDeepLink();
        // The close button shows and the back key starts working only after 1.5 seconds, so the ad
        // gets that long on screen.
        RxTimer.delay(1500L)
                .subscribe(ignored -> showCloseButton(ignored));
        contentLayout = (ViewGroup) findViewById(R.id.ll_content);
        container = (ViewGroup) findViewById(R.id.container);
        closeButton = findViewById(R.id.iv_close_btn);
        Intent intent = getIntent();
        if (intent != null) {
            // Resets the static flags a previous page may have left set, so a stale onAdLoaded
            // cannot finish this page on resume.
            resumed = false;
            canJumpImmediately = false;
            pageType = intent.getStringExtra("type");
            adRequestSource = intent.getIntExtra("adRequestSource", 0);
            showTime = intent.getIntExtra("show_time", 0);

            data = intent.getStringExtra("data");
            // A missing or unreadable config leaves adConfig null, and the page then finishes at
            // once.
            try {
                adConfig = (AdConfigBean) intent.getSerializableExtra("adConfigBean");
            } catch (Exception e) {
            }
            Logger.d(TAG, "initView adConfigBean = " + adConfig);

            // Must run after adConfig is read, because the close icon style depends on the ad
            // style.
            setupCloseButton();

            if (adConfig != null) {
                bindAdView(adConfig);
                // A popup page (show_time 1) binds its ad but sends no page-show event.
                if (showTime != 1) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("from", ParamUtils.getFromParam(pageType));
                    EventReporter.report(getPageShowReportType(pageType), params);
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Runs when the 1.5 second timer fires. Only the full-screen layout (style 0) shows this
     * button; the windowed layouts get their own close button in bindAdView.
     */
    private void showCloseButton(Long ignored) throws Exception {
        delayPassed = true;
        if (style == 0) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds the close click handler. Ad styles 3 and 4 also get the native close icon with 4dp
     * padding, a black status bar and non-light status icons to match.
     */
    private void setupCloseButton() {
        if (closeButton != null) {
            if (adConfig != null && (adConfig.getAdStyle() == 3
                    || adConfig.getAdStyle() == 4)) {
                closeButton.setImageResource(R.mipmap.native_ad_close_icon);
                int padding = DensityUtils.dp2px(InitApp.getAppContext(), 4F);
                closeButton.setPadding(padding, padding, padding, padding);
                BarUtils.setStatusBarColor(CommonFinishAdActivity.this, getResources().getColor(R.color.color_black));
                BarUtils.setStatusBarLightMode(CommonFinishAdActivity.this, false);
            }
            closeButton.setOnClickListener(this::onCloseClick);
        }
    }

    /**
     * Reports the close event only when showTime is not 1, then finishes, which also opens the
     * result page on a normal finish page.
     */
    private void onCloseClick(View v) {
        if (showTime != 1) {
            HashMap<String, String> params = new HashMap<>();
            params.put("from", ParamUtils.getFromParam(pageType));
            EventReporter.report(getCloseReportType(pageType), params);
        }
        finish();
    }

    @Override
    protected void initListeners() {
        // On the first home press it reports an exposure failure if an ad loaded but was never
        // shown, then the home event. Every press ends the page, and on Lollipop and later the
        // task is also removed from recents. Example: count 0 reports and becomes 1; a new intent
        // drops it to 0, so the next press reports again.
        homeKeyListener = new HomeKeyReceiver.HomeKeyListener() {
            @Override
            public void onClickHomeKey() {
                if (homeKeyCount < 1) {
                    if (showTime != 1) {
                        if (adLoaded && !adExposed) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("from", ParamUtils.getFromParam(pageType));
                            params.put("error", "Click Home");
                            EventReporter.report("report_fullscreen_ad_exposure_fail", params);
                        }
                        HashMap<String, String> params1 = new HashMap<>();
                        params1.put("from", ParamUtils.getFromParam(pageType));
                        EventReporter.report(getHomeReportType(pageType), params1);
                    }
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
        // Registered with AdManager until releaseResources removes it.
        adListener = new AdManager.EmptyAdListener() {
            @Override
            public void onAdFailed(int result) {
                super.onAdFailed(result);
                // Skips pages already finishing, so a late failure does not report or finish
                // twice.
                if (!isFinishing()) {
                    reportAndFinish(2);
                }
            }

            @Override
            public void onAdShown(int adType) {
                adExposed = true;
            }

            @Override
            public void onAdLoaded(int adType) {
                canJumpImmediately = true;
            }

            @Override
            public void onAdResult(boolean result, int loadType, AdConfigBean adConfig, List<YoYoAd> adList) {
                adLoaded = result;
            }
        };
        AdManager.getInstance().addListener(this, adListener, 3, 2);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A re-delivered intent lowers the counter so the home listener reports again; the value
        // can go below zero.
        homeKeyCount--;
    }

    @Override
    protected void setupTransition(boolean entered) {
        // Only a normal finish page (showTime 0) asks AdManager for its keyed ad and its slot ad
        // when the transition runs.
        if (showTime == 0) {
            AdManager.getInstance().showAdByKey(this, pageType, adRequestSource);
            AdManager.getInstance().showSlotAd(this, pageType, adRequestSource);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        Logger.i(TAG, "  yoyo onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        Logger.i(TAG, "  yoyo onResume canJumpImmediately ：" + canJumpImmediately);
        // Once onAdLoaded has flagged the page, coming back to the foreground closes it instead of
        // showing it again.
        if (canJumpImmediately) {
            finish();
        }
    }

    /**
     * Starts the page with no data and an empty deep link.
     */
    public static void start(Context context, String type, int adRequestSource) {
        start(context, type, null, "", adRequestSource);
    }

    /**
     * Looks up the config for the type's ad code and checks the fresh ad cache. With at least one
     * cached ad it launches this page, choosing style 0 for full-screen configs and 2 otherwise.
     * With none it reports a timeout exposure failure (only when a config exists) and opens the
     * result page directly.
     */
    public static void start(Context context, String type, String data, String finishDeepLink, int adRequestSource) {
        AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(3, AdManager.getAdCode(2, type));
        List<YoYoAd> adList = AdCacheManager.getInstance().getFreshAd(adConfigBean);
        Logger.d(TAG, "start adConfigBean = " + adConfigBean);
        if (adList != null && adList.size() > 0) {
            Intent intent = new Intent(context, CommonFinishAdActivity.class);
            // NEW_TASK is required because the context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type", type);
            intent.putExtra("adRequestSource", adRequestSource);
            intent.putExtra("data", data);
            intent.putExtra("adConfigBean", adConfigBean);
            intent.putExtra("show_time", 0);
            intent.putExtra("finishDeepLink", finishDeepLink);
            intent.putExtra("style", adConfigBean.isFullScreen() ? 0 : 2);
            // Launch errors are ignored, so neither the ad page nor a result page opens in that
            // case.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            if (adConfigBean != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("from", ParamUtils.getFromParam(type));
                params.put("error", "request Time out");
                EventReporter.report("report_fullscreen_ad_exposure_fail", params);
            }
            Logger.i(TAG, "go FinishActivity ");
            startFallbackActivity(context, type, data, finishDeepLink);
        }
    }

    /**
     * Maps the task type to its result page. "_clear_app" and any unlisted type share
     * CommonFinishActivity, and the garbage page takes no data.
     */
    private static void startFallbackActivity(Context context, String type, String data, String finishDeepLink) {
        switch (type) {
            case "_virus_clean":
                CleanVirusFinishActivity.start(context, data, finishDeepLink);
                break;
            case "_temperature_cooling":
                CoolingFinishActivity.start(context, data, finishDeepLink);
                break;
            case "_clear_garbage":
                CleaningRubbishFinishActivity.start(context, finishDeepLink);
                break;
            case "memory_speed":
                MemoryFinishActivity.start(context, data, finishDeepLink);
                break;
            case "_clear_app":
            default:
                CommonFinishActivity.start(context, type, data, finishDeepLink);
                break;
        }
    }

    /**
     * 展示全屏广告
     */
    public static void showPopup(AppCompatActivity activity, String type) {
        // Uses ad code kind 3 rather than the kind 2 that start uses, so the popup reads its own
        // config. Without a config nothing happens.
        AdConfigBean adConfig = ConfigUtils.getInstance().getAdConfigBean(3, AdManager.getAdCode(3, type));
        if (adConfig == null) {
            return;
        }
        // Ad types 4, 2 and 3 show themselves inside the given activity. Any other type is
        // rendered by CommonFinishAd2Activity with show_time 1, which in this class means no event
        // reports.
        if (adConfig.getAdType() == 4 || adConfig.getAdType() == 2 || adConfig.getAdType() == 3) {
            List<YoYoAd> adList = AdCacheManager.getInstance().getFreshAd(adConfig);
            Logger.d(TAG, "start adConfigBean = " + adConfig);
            if (adList != null && adList.size() > 0) {
                YoYoAd ad = adList.get(0);
                if (ad != null) {
                    ad.show(activity);
                }
            }
        } else {
            List<YoYoAd> adList = AdCacheManager.getInstance().getFreshAd(adConfig);
            // With an empty cache the popup is skipped silently, with no report.
            if (adList != null && adList.size() > 0) {
                Intent intent = new Intent(activity, CommonFinishAd2Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type", type);
                intent.putExtra("adConfigBean", adConfig);
                intent.putExtra("show_time", 1);
                intent.putExtra("style", adConfig.isFullScreen() ? 0 : 2);
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Types 4, 2 and 3 show themselves and need only the first cached ad; without one the page
     * finishes. Other types are rendered into contentLayout, either as an express view or through
     * a layout chosen by getNativeLayoutId, and adLoaded is set before rendering starts.
     */
    private void bindAdView(AdConfigBean adConfig) {
        boolean isFullScreen = style == 0;
        List<YoYoAd> adList = AdCacheManager.getInstance().getFreshAd(adConfig);
        Logger.d(TAG, "bindView adList = " + adList);
        if (adConfig.getAdType() == 4 || adConfig.getAdType() == 2 || adConfig.getAdType() == 3) {
            if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                if (!isFullScreen) {
                    // The windowed layout drops the container background so only the self-shown ad
                    // is seen.
                    container.setBackgroundResource(0);
                }
                adLoaded = true;
                YoYoAd yoYoAd = adList.get(0);
                yoYoAd.show(this);
            } else {
                finish();
            }
        } else {
            if (adList != null && adList.size() > 0) {
                adLoaded = true;
                YoYoAd yoYoAd = adList.get(0);
                Logger.d(TAG, "bindView yoYoAd = " + yoYoAd);
                if (yoYoAd == null) return;
                ViewGroup container = this.contentLayout;
                if (container == null) {
                    Logger.i(TAG, "container is null");
                    return;
                }
                // Clears anything a previous bind left, so the content holds only this ad.
                container.removeAllViews();
                //原生广告信息流
                boolean isTx = yoYoAd.getSource() == 2;
                boolean isGm = yoYoAd.getSource() == 12;
                if (yoYoAd.isNativeExpress()) {
                    View adView = yoYoAd.getView();
                    Logger.d(TAG, "bindView isNativeExpress");
                    if (adView == null) return;
                    // A view can have only one parent, so the express view is detached from any
                    // earlier container before it is added here.
                    if (adView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    boolean isBd = yoYoAd.getSource() == 11;
                    // Windowed mode wraps the express view in a white rounded card with 22dp side
                    // margins and its own close button. Full-screen mode shows the top bar and
                    // adds the view directly.
                    if (!isFullScreen) {
                        contentLayout.setBackgroundResource(R.drawable.shape_rect_white_radius_10);
                        if (contentLayout.getLayoutParams() != null && contentLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
                            layoutParams.rightMargin = DensityUtils.dp2px(InitApp.getAppContext(), 22F);
                            layoutParams.leftMargin = DensityUtils.dp2px(InitApp.getAppContext(), 22F);
                        }
                        ViewGroup adContainer = (ViewGroup) LayoutInflater.from(InitApp.getAppContext())
                                .inflate(R.layout.native_ad_auto_render_no_fullscreen, null);
                        adContainer.setPadding(0, 0, 0, 0);
                        adContainer.findViewById(R.id.close_btn)
                                .setOnClickListener(this::onNativeCloseClick);
                        ViewGroup llContent = adContainer.findViewById(R.id.ll_content);
                        llContent.addView(adView);
                        if (isBd) {
                            contentLayout.addView(adContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        } else {
                            contentLayout.addView(adContainer);
                        }
                    } else {
                        findViewById(R.id.ll_top).setVisibility(View.VISIBLE);
                        if (isBd) {
                            contentLayout.addView(adView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        } else {
                            contentLayout.addView(adView);
                        }
                    }
                    // Express views report exposure as soon as they are attached, without waiting
                    // for a visibility check.
                    yoYoAd.exposure(adView);
                    yoYoAd.onAdClicked((ViewGroup) adView, adView);
                    yoYoAd.bindDislike(this, new DislikeInteractionCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            Map<String, String> map = new HashMap<>();
                            map.put("position", String.valueOf(position));
                            map.put("_value_", String.valueOf(value));
                            map.put("enforce", String.valueOf(enforce));
                            map.put("adId", String.valueOf(yoYoAd.getAdPlaceId()));
                            EventReporter.report("report_click_dislike", map);
                            if (adView != null && adView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) adView.getParent()).removeView(adView);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else if (AdContainerFactory.canRender(yoYoAd)) {
                    // Self-rendered ads hide the top bar; windowed mode also drops the content
                    // background so the inflated layout supplies the look.
                    findViewById(R.id.ll_top).setVisibility(View.GONE);
                    if (!isFullScreen) {
                        contentLayout.setBackground(null);
                    }
                    int layoutId = getNativeLayoutId(adConfig.getAdStyle(), isTx, isFullScreen, isGm);
                    ViewGroup adContainer = (ViewGroup) LayoutInflater.from(InitApp.getAppContext()).inflate(layoutId, null);
                    ViewGroup yoyoAdContainer = AdContainerFactory.createContainer(this, yoYoAd);
                    // The inflated layout fills the factory container's width (-1) and wraps its
                    // content height (-2).
                    yoyoAdContainer.addView(adContainer, -1, -2);
                    if (adContainer == null) return;
                    final String description;
                    final String title;
                    // When the description is empty the title is shown as the description and the
                    // title view is hidden. Example: title "A" with an empty description shows "A"
                    // in the text view and hides the title view.
                    if (TextUtils.isEmpty(yoYoAd.getDescription())) {
                        description = yoYoAd.getTitle();
                        title = null;
                    } else {
                        description = yoYoAd.getDescription();
                        title = yoYoAd.getTitle();
                    }
                    TextView tv_title = (TextView) adContainer.findViewById(R.id.title);
                    if (tv_title != null) {
                        if (!TextUtils.isEmpty(title)) {
                            tv_title.setText(title);
                        } else {
                            tv_title.setVisibility(View.GONE);
                        }
                    }
                    TextView tv_desc = (TextView) adContainer.findViewById(R.id.text);
                    if (tv_desc != null) {
                        if (!TextUtils.isEmpty(description)) {
                            tv_desc.setText(description);
                        } else {
                            tv_desc.setVisibility(View.GONE);
                        }
                    }
                    AnimButton cta_container = (AnimButton) adContainer.findViewById(R.id.button);
                    if (cta_container != null) {
                        TextView buttonView = cta_container.getTextView();
                        // The call-to-action text is fixed, white, 18sp and bold, with a wave
                        // animation on the button.
                        buttonView.setText("查看详情");
                        buttonView.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
                        buttonView.setTextSize(18F);
                        buttonView.getPaint().setFakeBoldText(true);
                        cta_container.startWaveDefault(2, -1);
                    }
                    contentLayout.addView(yoyoAdContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Sources 2 and 12 and Sigmob ads report exposure at once. Other ads wait
                    // until NativeEmptyView reports the container as shown, and that check starts
                    // only after setNeedCheckingShow(true).
                    if (isTx || isGm || yoYoAd instanceof SigmobAd) {
                        yoYoAd.exposure(yoyoAdContainer);
                    } else {
                        NativeEmptyView nativeEmptyView = new NativeEmptyView(InitApp.getAppContext(), yoyoAdContainer);
                        nativeEmptyView.setCallback(new NativeEmptyView.ViewStateListener() {
                            @Override
                            public void onViewShown(View view) {
                                yoYoAd.exposure(view);
                            }

                            @Override
                            public void onFocusChanged(boolean hasWindowFocus) {

                            }

                            @Override
                            public void onShown() {

                            }

                            @Override
                            public void onHidden() {

                            }
                        });
                        contentLayout.addView(nativeEmptyView);
                        nativeEmptyView.setNeedCheckingShow(true);
                    }
                    // Model 1 marks a video ad, which decides between binding a media view and
                    // loading an image.
                    boolean isVideo = yoYoAd.getModel() == 1;
                    YoYoMediaView mediaView = adContainer.findViewById(R.id.yoyo_mediaview);
                    // GroMore ads bind by view ids, and the media view id is 0 for non-video ads.
                    // The other sources register clicks on the factory container, or on the inner
                    // native container for source 2.
                    if (yoYoAd instanceof GroMoreAd) {
                        GMViewBinder.Builder builder = new GMViewBinder.Builder(layoutId)
                                .titleId(R.id.title)
                                .descriptionTextId(R.id.text)
                                .mediaViewIdId(isVideo ? R.id.gm_media_view : 0)
                                .mainImageId(R.id.iv_image);
                        GMViewBinder viewBinder = builder.build();
                        if (isVideo && mediaView != null) {
                            ((GroMoreAd) yoYoAd).addMediaView(mediaView);
                        }
                        ((GroMoreAd) yoYoAd).registerView(yoyoAdContainer, viewBinder, adContainer.findViewById(R.id.native_ad_container));
                    } else {
                        if (yoYoAd instanceof MbAd) {
                            ((MbAd) yoYoAd).fillMediaView(mediaView);
                        }
                        yoYoAd.onAdClicked(yoyoAdContainer, isTx ? adContainer.findViewById(R.id.native_ad_container) : yoyoAdContainer);
                    }
                    if (isVideo) {
                        if (mediaView != null) {
                            yoYoAd.bindMediaView(mediaView);
                        }
                    } else {
                        // Sigmob binds its own images. Other sources load the first image URL only
                        // when there is one and the image view exists.
                        ImageView imageAd = adContainer.findViewById(R.id.iv_image);
                        if (yoYoAd instanceof SigmobAd) {
                            ((SigmobAd) yoYoAd).bindImageViews(imageAd);
                        } else if (imageAd != null && !TextUtils.isEmpty(yoYoAd.getImgUrl1())) {
                            ImageBean bean = new ImageBean(yoYoAd.getImgUrl1());
                            ImageLoader.loadImage(InitApp.getAppContext(), bean, imageAd, 1, 5, Priority.IMMEDIATE);
                        }
                    }
                    // Only windowed layouts wire a close button here; full-screen pages use the
                    // one shown by the timer.
                    if (!isFullScreen) {
                        View closeBtn = adContainer.findViewById(R.id.close_btn);
                        if (closeBtn != null) {
                            closeBtn.setOnClickListener(this::onCloseBtnClick);
                        }
                    }
                }
            } else {
                Logger.i(TAG, "bindView adList is null ");
                // With no cached native ad the page asks AdManager to show an ad for the type,
                // then finishes, which opens the result page.
                requestFinishAdIfNeed();
                finish();
            }
        }
    }

    private void onNativeCloseClick(View v) {
        finish();
    }

    private void onCloseBtnClick(View v) {
        finish();
    }

    /**
     * Public entry point that asks AdManager to show the ad for the stored page type and source.
     */
    public void requestFinishAdIfNeed() {
        AdManager.getInstance().showAd(this, pageType, adRequestSource);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    /**
     * Called from both finish() and onDestroy(); the destroyed flag makes the cleanup run only
     * once per instance.
     */
    private void releaseResources() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (adPresenter != null) {
            adPresenter.release();
            adPresenter = null;
        }
        AdManager.getInstance().removeListener(adListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed until the close-button delay passes. Any other key, and back after the
        // delay, reports and finishes the page, then goes on to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !delayPassed) {
            return true;
        } else {
            reportAndFinish(2);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // The isFinishing check opens the result page only on the first finish call, since several
        // paths (close, back, home, ad failure) can each call finish. Popup pages (showTime 1)
        // never open it.
        if (showTime == 0 && !isFinishing()) {
            openResultPage(pageType, data, finishDeepLink);
        }
        super.finish();
        releaseResources();
    }

    /** The result page that follows this ad page; CommonFinishAd2Activity opens its own. */
    protected void openResultPage(String type, String data, String finishDeepLink) {
        startFallbackActivity(getApplicationContext(), type, data, finishDeepLink);
    }

    /**
     * Unless showTime is 1, it reports an exposure failure if the ad loaded but was never shown,
     * then reports the back event for errorType. It finishes either way.
     */
    private void reportAndFinish(int errorType) {
        if (showTime != 1) {
            if (adLoaded && !adExposed) {
                HashMap<String, String> params = new HashMap<>();
                params.put("from", ParamUtils.getFromParam(pageType));
                params.put("error", "Click Back");
                EventReporter.report("report_fullscreen_ad_exposure_fail", params);
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("from", ParamUtils.getFromParam(pageType));
            EventReporter.report(getClickBackReportType(pageType, errorType), params);
        }
        finish();
    }

    /**
     * Both branches return the same event name whatever the type or code.
     */
    private String getClickBackReportType(String type, int code) {
        if (code == 1) {
            switch (type) {
                default:
                    return "report_fullscreen_ad_click_back";
            }
        }
        switch (type) {
            default:
                return "report_fullscreen_ad_click_back";
        }
    }

    /**
     * Returns a fixed close event name for every type.
     */
    private String getCloseReportType(String type) {
        switch (type) {
            default:
                return "report_full_screen_close";
        }
    }

    /**
     * Returns a fixed page-show event name for every type.
     */
    public String getPageShowReportType(String type) {
        switch (type) {
            default:
                return "report_full_screen_show";
        }
    }

    /**
     * Returns a fixed home-key event name for every type.
     */
    private String getHomeReportType(String type) {
        switch (type) {
            default:
                return "report_fullscreen_ad_click_home";
        }
    }

    /**
     * Picks the layout by ad style (1, 3, 4 or any other value for the top-image layout), then by
     * source (2, 12 or other), then by full-screen mode. Example: style 3, a source-12 ad and a
     * windowed page give native_ad_clear_circular_button_gm.
     */
    private int getNativeLayoutId(int adStyle, boolean isTx, boolean isFullScreen, boolean isGm) {
        if (adStyle == 1) {
            if (isTx) {
                return isFullScreen ? R.layout.native_ad_clear_finish_tx_fullscreen
                        : R.layout.native_ad_clear_finish_tx;
            } else if (isGm) {
                return isFullScreen ? R.layout.native_ad_clear_finish_gm_fullscreen
                        : R.layout.native_ad_clear_finish_gm;
            } else {
                return isFullScreen ? R.layout.native_ad_clear_finish_fullscreen
                        : R.layout.native_ad_clear_finish;
            }
        } else if (adStyle == 3) {
            if (isTx) {
                return isFullScreen ? R.layout.native_ad_clear_circular_button_tx_fullscreen
                        : R.layout.native_ad_clear_circular_button_tx;
            } else if (isGm) {
                return isFullScreen ? R.layout.native_ad_clear_circular_button_gm_fullscreen
                        : R.layout.native_ad_clear_circular_button_gm;
            } else {
                return isFullScreen ? R.layout.native_ad_clear_circular_button_fullscreen
                        : R.layout.native_ad_clear_circular_button;
            }
        } else if (adStyle == 4) {
            if (isTx) {
                return isFullScreen ? R.layout.native_ad_clear_square_button_tx_fullscreen
                        : R.layout.native_ad_clear_square_button_tx;
            } else if (isGm) {
                return isFullScreen ? R.layout.native_ad_clear_square_button_gm_fullscreen
                        : R.layout.native_ad_clear_square_button_gm;
            } else {
                return isFullScreen ? R.layout.native_ad_clear_square_button_fullscreen
                        : R.layout.native_ad_clear_square_button;
            }
        } else {
            if (isTx) {
                return isFullScreen ? R.layout.native_ad_clear_top_image_tx_fullscreen
                        : R.layout.native_ad_clear_top_image_tx;
            } else if (isGm) {
                return isFullScreen ? R.layout.native_ad_clear_top_image_gm_fullscreen
                        : R.layout.native_ad_clear_top_image_gm;
            } else {
                return isFullScreen ? R.layout.native_ad_clear_top_image_fullscreen
                        : R.layout.native_ad_clear_top_image;
            }
        }
    }
}
