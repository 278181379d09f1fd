/*
 * Shows the result screen after an app scan. On create it tries to show a cached full-screen ad in
 * an inflated ViewStub; when tryShowAd returns false it shows the content layout and a finish
 * popup instead. resultState moves from "showAD" to "finish" when the ad layer's close button is
 * tapped, and that state decides which events back and home presses report and whether back closes
 * the screen. Under the ad, a RecyclerView shows a header card built from stored preference values
 * and random figures, which may carry a cached ad. A local broadcast about that ad either
 * refreshes the header or appends a placeholder or empty card.
 */
package dramerix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dramerix.activity.security.CommonFinishAdActivity;
import cleaner.adapter.CardAdapter;
import dramerix.receiver.HomeKeyReceiver;

import app.control.BottomAdManager;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Priority;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.dollkey.hdownload.util.status.StatusBarUtil;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.AdConfigBean;
import com.obrinex.fraud.bean.ImageBean;
import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.bean.card.CardEmptyBean;
import com.obrinex.fraud.bean.card.CardPlaceholderBean;
import com.obrinex.fraud.bean.card.CardScanResultHeaderBean;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.AdCacheManager;
import com.obrinex.fraud.utils.AdConfigUtils;
import com.obrinex.fraud.utils.AdContainerFactory;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.utils.ReceiverUtils;
import com.obrinex.fraud.utils.SdkVersionUtils;
import com.obrinex.fraud.view.CommonPlaceholderCard;
import com.obrinex.fraud.view.NativeEmptyView;
import com.obrinex.fraud.widget.AnimButton;
import com.vallaria.ad.gromore.GroMoreAd;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoMediaView;
import com.vallaria.ad.mbridge.MbAd;
import com.vallaria.ad.sigmob.SigmobAd;
import com.vallaria.ad.utils.DensityUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * scene is read from the launching Intent and tags every reported event, and the local ad-loaded
 * receiver lives from onCreate until onDestroy.
 */
public class AppScanResultActivity extends BaseFinishIntentActivity {
    public static final String FROM = "clear_app";
    private View statusBarHolder;
    private FrameLayout contentLayout;
    private RecyclerView recyclerView;
    private CardScanResultHeaderBean headerBean;
    private CardEmptyBean emptyBean;
    private AdLoadedReceiver adLoadedReceiver;
    private HomeKeyReceiver.HomeKeyListener homeKeyListener;
    /**
     * Computed once in initStatusBar and reused as the top padding of the ad wrapper, so
     * initStatusBar must run before ensureFullscreenAdView.
     */
    private int statusBarHeight;
    private FrameLayout adWrapper;
    /**
     * Stays null until the stub is first inflated in ensureFullscreenAdView; showResultAfterAd
     * dereferences it, so that path relies on an earlier inflation.
     */
    private View fullscreenAdView;
    private ViewStub fullscreenAdStub;
    private ImageView fullscreenAdCloseBtn;
    /**
     * Makes the home-key event report once per intent; onNewIntent clears it again.
     */
    private boolean homeKeyHandled;
    /**
     * Taken from the "scene" extra, 0 when absent; 3 selects the garbage texts in fillHeaderBean
     * and any other value selects the power texts.
     */
    private int scene;
    private LinearLayout adContentLayout;
    private LinearLayout adContentLayout2;

    /**
     * Once loadHeaderCard has run, the header sits at index 0, and placeholder and empty cards are
     * appended after it; the adapter is handed this same list on each refresh.
     */
    private final List<CardBaseBean> cardList = new ArrayList<>();
    private CardAdapter cardAdapter;
    /**
     * Null until initContent, then "showAD" while the full-screen ad is up or "finish" once the
     * result content is visible; back and home handling branch only on these two strings.
     */
    private String resultState;

    /**
     * Packs scene and the deep link as extras; onCreate reads "scene" back with a default of 0.
     */
    public static void startActivity(Context context, int scene, String deepLink) {
        Intent launcher = new Intent(context, AppScanResultActivity.class);
        launcher.putExtra("scene", scene);
        launcher.putExtra("finishDeepLink", deepLink);
        context.startActivity(launcher);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-arms the one-shot home-key report so the next home press for the new intent is
        // reported again.
        homeKeyHandled = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the slide-in from bottom entry transition before the window is created.
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.holding);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_scan_result);
        statusBarHolder = findViewById(R.id.status_bar_holder);
        contentLayout = (FrameLayout) findViewById(R.id.cl_content);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        fullscreenAdStub = (ViewStub) findViewById(R.id.viewstub_fullscreen_ad);

        View backView = findViewById(R.id.app_back);

        // The layout may lack a back view, so the click listener is attached only when it exists.
        if (backView != null) {
            backView.setOnClickListener(view -> goBackByButton());
        }

        // Must run before initContent because it sets statusBarHeight, which the ad layer's
        // padding uses.
        initStatusBar();

        // scene has to be known before the listeners and content are set up, since both report it
        // and the header text choice depends on it.
        if (getIntent() != null) {
            scene = getIntent().getIntExtra("scene", 0);
        }
        // Registers the ad-loaded receiver as well as the home-key listener; only the receiver is
        // released in onDestroy.
        initHomeKeyListener();
        initContent();
    }

    private void initStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        BarUtils.setStatusBarColor(this, SdkVersionUtils.selectByApi(0));
        BarUtils.setStatusBarLightMode(this, true);
        statusBarHeight = BarUtils.getStatusBarHeight();
        // Clamps to a minimum dimension, so a reported height of 0 still leaves a visible holder
        // of at least min_status_bar_height.
        statusBarHeight = Math.max(statusBarHeight, getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        statusBarHolder.getLayoutParams().height = statusBarHeight;
    }

    private void initHomeKeyListener() {
        adLoadedReceiver = new AdLoadedReceiver();
        // Registered on the application context under the action "action_ad_loaded"; onDestroy
        // unregisters it from that same context.
        ReceiverUtils.registerLocalReceiver(InitApp.getAppContext(), adLoadedReceiver, new IntentFilter("action_ad_loaded"));
        homeKeyListener = new HomeKeyReceiver.HomeKeyListener() {
            @Override
            public void onClickHomeKey() {
                // Only the first home press per intent is reported; the event depends on
                // resultState, and a null state reports nothing.
                if (!homeKeyHandled) {
                    homeKeyHandled = true;
                    Map<String, String> params = new HashMap<>();
                    params.put("scene", EventReporter.getSuffixByType(scene));
                    if (TextUtils.equals(resultState, "showAD")) {
                        EventReporter.reportEvent("report_fullscreen_ad_click_home", params);
                    } else if (TextUtils.equals(resultState, "finish")) {
                        EventReporter.reportEvent("report_scan_result_click_home", params);
                    }
                }
                // Whatever the state, a home press closes the screen; on Lollipop and newer
                // finishAndRemoveTask also drops the task from recents.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                } else finish();
            }
        };
        setHomeKeyClickListener(homeKeyListener);
    }

    private void initContent() {
        // Requests the header ad (scene 3, place 5) when no valid cached config exists, so it can
        // arrive later through AdLoadedReceiver while the screen is open.
        ensureHeaderAdConfig();

        // The full-screen ad uses place 4, while the header card uses place 5.
        AdConfigBean adConfigBean = AdConfigUtils.getValidCachedConfig(3, 4);

        // false covers an empty cache, a null first ad, an ad that could not be bound, and
        // non-type-1 ads handed to ad.show; in every such case the content appears at once with
        // state "finish".
        if (!tryShowAd(adConfigBean)) {
            contentLayout.setVisibility(View.VISIBLE);
            resultState = "finish";
            CommonFinishAdActivity.showPopup(this, "_clear_app");
        } else {
            EventReporter.reportEvent("mz_report_app_full_screen_show", new HashMap<String, String>() {{
                put("from", EventReporter.getSuffixByType(scene));
            }});
            EventReporter.reportEvent("report_full_screen_show", new HashMap<String, String>() {{
                put("from", EventReporter.getSuffixByType(scene));
            }});
            resultState = "showAD";
        }
        // Runs in both branches, so the header card is already in place behind the full-screen
        // layer when it slides away.
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        cardAdapter = new CardAdapter(this);
        recyclerView.setAdapter(cardAdapter);
        loadHeaderCard();
    }

    private boolean tryShowAd(AdConfigBean adConfigBean) {
        // Only the first ad in the cached list is ever used.
        List<YoYoAd> adList = AdCacheManager.getInstance().getAd(adConfigBean);
        Logger.debug("AppScanResultActivity", "bindView adList = " + adList);

        if (adList != null && adList.size() > 0) {
            YoYoAd ad = adList.get(0);

            if (ad != null) {
                // Type 1 ads are rendered inside this activity's stub; any other type is shown
                // through ad.show and the method still returns false, so the result content is
                // shown as well.
                if (adConfigBean.getAdType() == 1) {
                    ensureFullscreenAdView();
                    // An express ad whose getView returns null falls through to hiding the layer;
                    // a template ad is bound only when AdContainerFactory supports it, and
                    // bindTemplateAd always returns true.
                    if (ad.isNativeExpress()) {
                        if (bindNativeExpressAd(ad)) return true;
                    } else if (AdContainerFactory.isSupported(ad)) {
                        return bindTemplateAd(ad, adConfigBean.getAdStyle());
                    }
                    // Reached when the express view was null or the ad is neither express nor
                    // supported, so the empty layer does not cover the content.
                    fullscreenAdView.setVisibility(View.GONE);
                } else {
                    ad.show(AppScanResultActivity.this);
                }
            }
        }
        return false;
    }

    /**
     * Runs from the full-screen close button; setting "finish" first means later back presses both
     * report and close the screen.
     */
    private void showResultAfterAd() {
        resultState = "finish";
        EventReporter.reportEvent("mz_report_app_full_screen_close", new HashMap<String, String>() {{
            put("from", EventReporter.getSuffixByType(scene));
        }});
        EventReporter.reportEvent("mz_report_app_scan_result_show", new HashMap<String, String>() {{
            put("from", EventReporter.getSuffixByType(scene));
        }});
        EventReporter.reportEvent("report_scan_result_show", new HashMap<String, String>() {{
            put("from", EventReporter.getSuffixByType(scene));
        }});
        // The content is made visible at once beneath the ad layer, which slides out on top of it
        // and is hidden only when the animation ends.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fullscreenAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fullscreenAdView.setAnimation(animation);
        animation.start();
        contentLayout.setVisibility(View.VISIBLE);
        CommonFinishAdActivity.showPopup(this, "_clear_app");
    }

    /**
     * A ViewStub can be inflated only once, so later calls skip inflation and just clear the two
     * ad containers so a re-bind does not stack views.
     */
    private void ensureFullscreenAdView() {
        if (fullscreenAdView == null) {
            fullscreenAdView = fullscreenAdStub.inflate();
            adContentLayout = fullscreenAdView.findViewById(R.id.ll_fullscreen_ad_content);
            adContentLayout2 = fullscreenAdView.findViewById(R.id.ll_fullscreen_ad_content2);
            adWrapper = fullscreenAdView.findViewById(R.id.fl_ad_wrapper);
            // Top padding keeps the ad below the status bar, because initStatusBar turned off
            // fitting system windows on the root view.
            adWrapper.setPadding(0, statusBarHeight, 0, 0);

            fullscreenAdCloseBtn = fullscreenAdView.findViewById(R.id.iv_fullscreen_ad_close_btn);
            // The close button appears 1500 ms after the first inflation; the Handler posts to the
            // thread that created it, the main thread in onCreate.
            new Handler().postDelayed(this::showCloseButton, 1500);
            fullscreenAdCloseBtn.setOnClickListener(this::onFullscreenCloseClick);
        }
        adContentLayout.removeAllViews();
        adContentLayout2.removeAllViews();
    }

    private void showCloseButton() {
        if (fullscreenAdCloseBtn != null) fullscreenAdCloseBtn.setVisibility(View.VISIBLE);
    }

    private void onFullscreenCloseClick(View view) {
        showResultAfterAd();
    }

    /**
     * Returns false only when the ad has no view, in which case tryShowAd hides the ad layer.
     */
    private boolean bindNativeExpressAd(YoYoAd ad) {
        final View nativeAdView = ad.getView();
        Logger.debug("AppScanResultActivity", "bindView isNativeExpress");
        if (nativeAdView != null) {
            // Detaches the view from any previous parent first, because addView throws when a
            // child already has a parent.
            if (nativeAdView.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) nativeAdView.getParent();
                parent.removeView(nativeAdView);
            }

            // Express ads go into the second container, template ads into the first.
            adContentLayout2.addView(nativeAdView);
            // Exposure is reported as soon as the view is attached and click handling is bound to
            // the view itself.
            ad.exposure(nativeAdView);
            ad.onAdClicked((ViewGroup) nativeAdView, nativeAdView);
            ad.bindDislike(AppScanResultActivity.this, new DislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    Map<String, String> coinParam = new HashMap<>();
                    coinParam.put("position", String.valueOf(position));
                    coinParam.put("_value_", String.valueOf(value));
                    coinParam.put("enforce", String.valueOf(enforce));
                    coinParam.put("adId", String.valueOf(ad.getAdPlaceId()));
                    EventReporter.reportEvent("report_click_dislike", coinParam);
                    // Choosing a dislike reason removes the express view from its container and
                    // reports the choice with the ad place id; the full-screen layer itself stays
                    // until its close button is tapped.
                    if (nativeAdView != null && nativeAdView.getParent() instanceof ViewGroup) {
                        ViewGroup parent = (ViewGroup) nativeAdView.getParent();
                        parent.removeView(nativeAdView);
                    }
                }

                @Override
                public void onCancel() {
                }
            });

            return true;
        }
        return false;
    }

    /**
     * Builds a native ad card from the ad's fields in a layout picked by adStyle, registers clicks
     * and exposure for each ad network, and always returns true.
     */
    private boolean bindTemplateAd(YoYoAd ad, int adStyle) {
        if (fullscreenAdView != null) {
            fullscreenAdView.findViewById(R.id.ll_fullscreen_ad_top).setVisibility(View.GONE);
        }
        // These three flags decide the click area and whether exposure is reported immediately or
        // deferred to NativeEmptyView.
        final boolean isGDTNativeAd = ad.getSource() == 2;
        final boolean isSigmobAd = ad instanceof SigmobAd;
        final boolean isCsjAd = ad.getSource() == 12;
        // isGallery is passed as true, so only the fullscreen layout variants can be chosen here.
        final int res = getAdLayoutRes(adStyle, isGDTNativeAd, true, isCsjAd);
        // Inflated without a parent, so the container adds it with explicit MATCH_PARENT by
        // WRAP_CONTENT sizes.
        ViewGroup adView = (ViewGroup) LayoutInflater.from(InitApp.getAppContext()).inflate(res, null);
        ViewGroup containerView = AdContainerFactory.createContainer(this, ad);
        containerView.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String title = ad.getTitle();
        String desc = ad.getDescription();
        // With an empty description the title moves into the description slot and the title is
        // cleared; for example title "A", description "" ends as a hidden title and text "A", and
        // when both are empty the text comes from click_and_view_details.
        if (TextUtils.isEmpty(desc)) {
            if (TextUtils.isEmpty(title)) {
                desc = getResources().getString(R.string.click_and_view_details);
            } else {
                desc = title;
            }
            title = "";
        }
        // Each layout view is looked up and null-checked, because the four layouts need not all
        // contain every id.
        TextView zoomOutView = (TextView) adView.findViewById(R.id.title);
        if (zoomOutView != null) {
            if (!TextUtils.isEmpty(title)) {
                zoomOutView.setText(title);
            } else {
                zoomOutView.setVisibility(View.GONE);
            }
        }
        zoomOutView = (TextView) adView.findViewById(R.id.text);
        if (zoomOutView != null) {
            if (!TextUtils.isEmpty(desc)) {
                zoomOutView.setText(desc);
            } else {
                zoomOutView.setVisibility(View.GONE);
            }
        }
        ImageView logo = (ImageView) adView.findViewById(R.id.icon);
        // The icon is loaded only for a non-empty URL; otherwise the layout's default stays.
        if (logo != null && !TextUtils.isEmpty(ad.getIconUrl())) {
            ImageBean imageBean = new ImageBean(ad.getIconUrl());
            ImageLoader.loadImage(InitApp.getAppContext(), imageBean, logo, 3, 5, Priority.IMMEDIATE);
        }

        // Restyles R.id.button as a white, 18sp, bold label with fixed text and starts its wave
        // animation with arguments 2 and opaque white.
        AnimButton closeButton = (AnimButton) adView.findViewById(R.id.button);
        if (closeButton != null) {
            TextView textView = closeButton.getTextView();
            textView.setText("查看详情");
            textView.setTextColor(ContextCompat.getColor(InitApp.getAppContext(), R.color.color_white));
            textView.setTextSize(18);
            textView.getPaint().setFakeBoldText(true);
            closeButton.startWaveDefault(2, 0xFFFFFFFF);
        }

        // The card's own close view calls reportBackAndExit(1); while resultState is "showAD" that
        // call matches no branch, so the tap does nothing until the state is "finish".
        View closeView = adView.findViewById(R.id.close_btn);
        if (closeView != null) {
            closeView.setOnClickListener(this::onAdCardCloseClick);
        }

        // The container is attached before any exposure call, so exposure and visibility checks
        // see an attached view.
        adContentLayout.addView(containerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (isSigmobAd) {
            ((SigmobAd) ad).addClickView(containerView);
        }

        // Flagged ads report exposure right away; all others wait for NativeEmptyView's
        // onViewShown callback with the shown view.
        if (isGDTNativeAd || isCsjAd || isSigmobAd) {
            ad.exposure(containerView);
        } else {
            NativeEmptyView emptyView = new NativeEmptyView(InitApp.getAppContext(), containerView);

            emptyView.setCallback(new NativeEmptyView.ViewStateListener() {
                @Override
                public void onShown() {
                }

                @Override
                public void onHidden() {
                }

                @Override
                public void onViewShown(View view) {
                    ad.exposure(view);
                }

                @Override
                public void onFocusChanged(boolean hasWindowFocus) {
                }
            });

            adContentLayout.addView(emptyView);
            // Checking is switched on only after the empty view has been added to the layout.
            emptyView.setNeedCheckingShow(true);
        }

        // A model of 1 is handled as video and binds the media view; any other model loads a still
        // image.
        boolean isVideo = ad.getModel() == 1;
        YoYoMediaView mediaView = adView.findViewById(R.id.yoyo_mediaview);

        if (ad instanceof GroMoreAd) {
            // GroMore binds views by id; the media view id is set only for video and is 0
            // otherwise.
            GMViewBinder viewBinder = new GMViewBinder.Builder(res)
                    .titleId(R.id.title)
                    .descriptionTextId(R.id.text)
                    .mediaViewIdId(isVideo ? R.id.gm_media_view : 0)
                    .mainImageId(R.id.iv_image)
                    .build();
            if (isVideo && mediaView != null)
                ((GroMoreAd) ad).addMediaView(mediaView);
            ((GroMoreAd) ad).registerView(containerView, viewBinder, adView.findViewById(R.id.native_ad_container));
        } else {
            if (ad instanceof MbAd) {
                ((MbAd) ad).fillMediaView(mediaView);
            }
            // For ads flagged isGDTNativeAd the click view is the layout's native_ad_container;
            // for the rest it is the whole container.
            ad.onAdClicked(containerView, isGDTNativeAd ? adView.findViewById(R.id.native_ad_container) : containerView);
        }

        if (isVideo) {
            if (mediaView != null) {
                ad.bindMediaView(mediaView);
            }
        } else {
            // Sigmob ads fill the image view themselves; others load imgUrl1 only when it is
            // non-empty.
            ImageView imageView = adView.findViewById(R.id.iv_image);
            if (isSigmobAd) {
                ((SigmobAd) ad).bindImageViews(imageView);
            } else if (imageView != null && !TextUtils.isEmpty(ad.getImgUrl1())) {
                ImageBean imageBean = new ImageBean(ad.getImgUrl1());
                ImageLoader.loadImage(InitApp.getAppContext(), imageBean, imageView, 1, 5, Priority.IMMEDIATE);
            }
        }

        return true;
    }

    private void onAdCardCloseClick(View view) {
        reportBackAndExit(1);
    }

    private void requestCardUpdate() {
        // The result arrives through a callback that then appends a card.
        BottomAdManager.getInstance().checkRisk(hasData -> onControlResult(hasData));
    }

    /**
     * Appends a placeholder card when data exists and a type-5 placeholder card is available,
     * otherwise an empty card; each call appends, so repeated failure broadcasts add repeated
     * cards.
     */
    private void onControlResult(boolean hasData) {
        if (hasData) {
            CommonPlaceholderCard placeholderCard = BottomAdManager.getInstance().getPlaceholderCard(5);

            if (placeholderCard != null) {
                CardPlaceholderBean placeholderBean = new CardPlaceholderBean();
                placeholderBean.setContentView(placeholderCard);
                placeholderBean.setImageId(R.mipmap.ic_security_finish_bg);
                cardList.add(placeholderBean);

                cardAdapter.update(cardList);
                cardAdapter.notifyDataSetChanged();
            } else {
                addEmptyCard();
            }
        } else {
            addEmptyCard();
        }
    }

    /**
     * Appends a fresh empty card after the header; emptyBean is overwritten on each call.
     */
    private void addEmptyCard() {
        emptyBean = new CardEmptyBean();
        emptyBean.setIllustration(R.mipmap.pic_app_scan_result_empty);
        emptyBean.setTitle("传递更具价值的\n新闻资讯和生活信息");
        emptyBean.setButtonText("立即查看");
        cardList.add(emptyBean);

        cardAdapter.update(cardList);
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Called from initRecyclerView and again on a success broadcast. The first call builds the
     * header and inserts it at index 0; later calls only try to attach an ad if the header still
     * has none and then rewrite index 0.
     */
    private void loadHeaderCard() {
        AdConfigBean headerAdConfig = AdConfigUtils.getValidCachedConfig(3, 5);

        Logger.info("AppScanResultActivity", "loadContentHeader adConfigBean = " + headerAdConfig);

        if (headerBean == null) {
            headerBean = new CardScanResultHeaderBean();
            fillHeaderBean(headerBean);

            if (headerAdConfig != null) {
                List<YoYoAd> ads = AdCacheManager.getInstance().getAd(headerAdConfig);

                Logger.info("AppScanResultActivity", "loadContentHeader ads = " + ads);

                if (ads != null && ads.size() > 0) {
                    headerBean.setYoYoAd(ads.get(0));
                    headerBean.setShowLine(true);
                }
            }
            cardList.add(0, headerBean);
        } else {
            if (headerBean.getYoYoAd() == null) {
                List<YoYoAd> ads = AdCacheManager.getInstance().getAd(headerAdConfig);
                Logger.info("AppScanResultActivity", "loadContentHeader ads2 = " + ads);
                if (ads != null && ads.size() > 0) {
                    headerBean.setYoYoAd(ads.get(0));
                    headerBean.setShowLine(true);
                }

                cardList.set(0, headerBean);
            }
        }
        // The adapter is refreshed on every call, even when nothing changed.
        cardAdapter.update(cardList);
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Both branches use the same icon and highlight colour; only the text builder and preference
     * differ: "lastGarbageSize" (default 100) for scene 3, "lastRandomAppNum" (default 1)
     * otherwise.
     */
    private void fillHeaderBean(CardScanResultHeaderBean headerBean) {
        if (scene == 3) {
            headerBean.setIcon(R.mipmap.ic_scan_result_charge);
            // texts[0] is the whole title, texts[1] the first highlighted fragment and texts[2],
            // when present, the second.
            String[] texts = buildGarbageTexts((Integer) PreferenceUtils.getPreference(InitApp.getAppContext(), "lastGarbageSize", Integer.valueOf(100)));
            headerBean.setTitle(texts[0]);
            headerBean.setHighLightText(texts[1]);
            if (texts.length > 2) {
                headerBean.setHighLightText2(texts[2]);
            }
            headerBean.setHighLightColor("#1DFE08");
        } else {
            headerBean.setIcon(R.mipmap.ic_scan_result_charge);
            String[] texts = buildPowerTexts((Integer) PreferenceUtils.getPreference(InitApp.getAppContext(), "lastRandomAppNum", Integer.valueOf(1)));
            headerBean.setTitle(texts[0]);
            headerBean.setHighLightText(texts[1]);
            if (texts.length > 2) {
                headerBean.setHighLightText2(texts[2]);
            }
            headerBean.setHighLightColor("#1DFE08");
        }
    }

    /**
     * Picks one of three texts at random. Type 0 (three elements) gives 10–20% and 20–40 minutes
     * when size exceeds 500, else 5–10% and 10–20 minutes. Type 1 gives ceil(size/20) files, e.g.
     * 100 gives "5个". Type 2 caps the count at 10, e.g. 500 gives min(10, 25) = "10个应用".
     */
    private String[] buildGarbageTexts(int size) {
        String highLightText;
        String[] texts = null;
        int cardTextType = new Random().nextInt(3);
        if (cardTextType == 0) {
            String power = null;
            String app = null;
            if (size > 500) {
                app = ((int) (Math.random() * 11 + 10)) + "%";
                power = ((int) (Math.random() * 21 + 20)) + "分钟";
            } else {
                app = ((int) (Math.random() * 6 + 5)) + "%";
                power = ((int) (Math.random() * 11 + 10)) + "分钟";
            }
            highLightText = "手机加速 " + app + "，延长待机 " + power;
            texts = new String[]{highLightText, app, power};
        } else if (cardTextType == 1) {
            highLightText = String.format("%s个", Integer.valueOf((int) Math.ceil(size / 20f)));
            texts = new String[]{"已清理 " + highLightText + " 卸载残留文件", highLightText};
        } else {
            // Math.min returns a double here, so the result is cast to int before joining the
            // text.
            highLightText = (int) Math.min(10, Math.ceil(size / 20f)) + "个应用";
            texts = new String[]{"已清理 " + highLightText + " 的缓存垃圾", highLightText};
        }
        return texts;
    }

    /**
     * Picks one of two texts at random from size buckets ≤2, ≤4, ≤6, ≤8 and above. Time ranges are
     * 10–20, 20–40, 30–50 and 40–60 minutes, where 60 becomes "1小时", and 60–90 minutes shown as
     * hours with one decimal, e.g. 90 gives "1.5小时". Battery ranges are 5–8, 8–12, 12–16, 16–20
     * and 20–45 percent.
     */
    private String[] buildPowerTexts(int size) {
        String highLightText;
        String[] texts = null;
        int cardTextType = new Random().nextInt(2);
        if (cardTextType == 0) {
            String app = null;
            if (size <= 2) {
                app = ((int) (Math.random() * 11 + 10)) + "分钟";
            } else if (size <= 4) {
                app = ((int) (Math.random() * 21 + 20)) + "分钟";
            } else if (size <= 6) {
                app = ((int) (Math.random() * 21 + 30)) + "分钟";
            } else if (size <= 8) {
                int minute = (int) (Math.random() * 21 + 40);
                if (minute == 60) {
                    app = "1小时";
                } else {
                    app = minute + "分钟";
                }
            } else {
                int minute = (int) (Math.random() * 31 + 60);
                app = new DecimalFormat("0.0").format(minute / 60f) + "小时";
            }
            highLightText = "预计增加 " + app + " 使用时长";
            texts = new String[]{highLightText, app};
        } else {
            String power = null;
            if (size <= 2) {
                power = ((int) (Math.random() * 4 + 5)) + "%";
            } else if (size <= 4) {
                power = ((int) (Math.random() * 5 + 8)) + "%";
            } else if (size <= 6) {
                power = ((int) (Math.random() * 5 + 12)) + "%";
            } else if (size <= 8) {
                power = ((int) (Math.random() * 5 + 16)) + "%";
            } else {
                power = ((int) (Math.random() * 26 + 20)) + "%";
            }
            highLightText = "预计为您节省电量 " + power;
            texts = new String[]{highLightText, power};
        }

        return texts;
    }

    /**
     * The on-screen back view goes through the same path as the back key, but with keyType 1.
     */
    void goBackByButton() {
        reportBackAndExit(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so the system never handles it on this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            reportBackAndExit(2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * keyType 1 is the on-screen button and 2 the back key. In "showAD" the back key only reports
     * and the button does nothing, and neither closes the screen; in "finish" both report their
     * own event and close it; a null state does nothing.
     */
    private void reportBackAndExit(int keyType) {
        if (TextUtils.equals(resultState, "showAD") && keyType == 2) {
            EventReporter.reportEvent("report_fullscreen_ad_click_back");
        } else if (TextUtils.equals(resultState, "finish")) {
            if (keyType == 2) {
                EventReporter.reportEvent("report_scan_result_click_back");
            } else if (keyType == 1) {
                EventReporter.reportEvent("report_scan_result_click_back_button");
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else
                finish();
        }
    }

    /**
     * The requested width is the screen width minus 60dp, e.g. 1080 px at density 3 gives 1080 −
     * 180 = 900 px.
     */
    private void ensureHeaderAdConfig() {
        AdConfigBean adConfigBean = AdConfigUtils.getValidCachedConfig(3, 5);
        if (adConfigBean == null) {
            AdConfigUtils.requestAd(3, 5, scene, ScreenUtils.getScreenWidth() - DensityUtil.dp2px(InitApp.getAppContext(), 60));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the application context it was registered on.
        if (adLoadedReceiver != null) {
            ReceiverUtils.unregisterLocalReceiver(InitApp.getAppContext(), adLoadedReceiver);
        }
    }

    // Reloads the header card when the scene 3 / place 5 ad has loaded, else falls back to the control card.
    private class AdLoadedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                boolean success = intent.getBooleanExtra("key_is_success", false);
                // This local scene shadows the activity field, so the check is on the broadcast's
                // scene, not on the screen's.
                int scene = intent.getIntExtra("key_scene", 0);
                int displacePlace = intent.getIntExtra("key_displace_place", 0);
                // Broadcasts for any other scene or place, and null intents, are ignored.
                if (success && scene == 3 && displacePlace == 5) {
                    loadHeaderCard();
                } else if (!success && scene == 3 && displacePlace == 5) {
                    requestCardUpdate();
                }
            }
        }
    }

    /**
     * Styles 1, 3 and 4 map to their own layouts and any other value to the top-image layout;
     * isGallery picks the fullscreen variant, and only adStyle and isGallery affect the result.
     */
    private int getAdLayoutRes(int adStyle, boolean showOptimize, boolean isGallery, boolean isTt) {
        if (adStyle == 1) {
            if (isGallery) {
                return R.layout.native_ad_clear_finish_fullscreen;
            } else
                return R.layout.native_ad_clear_finish;
        } else if (adStyle == 3) {
            if (isGallery) {
                return R.layout.native_ad_clear_circular_button_fullscreen;
            } else
                return R.layout.native_ad_clear_circular_button;
        } else if (adStyle == 4) {
            if (isGallery) {
                return R.layout.native_ad_clear_square_button_fullscreen;
            } else
                return R.layout.native_ad_clear_square_button;
        }

        if (isGallery) {
            return R.layout.native_ad_clear_top_image_fullscreen;
        } else
            return R.layout.native_ad_clear_top_image;
    }
}
