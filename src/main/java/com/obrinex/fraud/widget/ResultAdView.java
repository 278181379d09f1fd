/*
 * Shows one ad from the YoYoAd layer in a closeable frame and reports when it is shown. bindAd
 * takes one of two paths. Express ads supply a ready-made view, which is moved into the container
 * and given a dislike callback. Native ads get one of two inflated layouts filled with title,
 * description, icon, button and media, wrapped in an AdContainerFactory container and registered
 * through the network-specific call. Closing by button or by dislike clears the container, then
 * adds a placeholder or posts a FeedEvents. bindAd needs initViews to have found the container and
 * the close button first.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Priority;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.ImageBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.AdContainerFactory;
import com.obrinex.fraud.utils.AppConfig;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.view.NativeEmptyView;
import com.vallaria.ad.gromore.GroMoreAd;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoMediaView;
import com.vallaria.ad.mbridge.MbAd;
import com.vallaria.ad.sigmob.SigmobAd;
import com.vallaria.ad.utils.ActivityManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import dramerix.feed.event.FeedEvents;

public class ResultAdView extends BaseFrameLayout {
    ImageView closeButton;
    FrameLayout adContainer;

    /**
     * Kept from the constructor because bindAd inflates layouts and reads colors with it.
     */
    private final Context context;
    private boolean noCloseButton;

    public ResultAdView(Context context) {
        this(context, null);
    }

    /**
     * The flag is set after the chained constructor returns, so it is still false while initViews
     * runs; only closeAd reads it later.
     */
    public ResultAdView(Context context, boolean noCloseButton) {
        this(context, null);
        this.noCloseButton = noCloseButton;
    }

    public ResultAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResultAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_can_close_native_ad;
    }

    @Override
    protected void initViews(View view) {
        adContainer = findViewById(R.id.ad_container_layout);
        closeButton = findViewById(R.id.iv_close);

        // Only the top margin the layout gave the ad container is zeroed and the other margins are
        // kept; layout params without margins are left as they are.
        ViewGroup.LayoutParams lp = adContainer.getLayoutParams();
        if (lp instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) lp;
            if (marginLayoutParams != null) {
                marginLayoutParams.topMargin = 0;
                adContainer.setLayoutParams(marginLayoutParams);
            }
        }
    }

    public void bindAd(int currentFeedStyle, int adStyle, YoYoAd ad, boolean enableAnim, boolean enableViewAnim) {
        if (ad == null) return;
        adContainer.setVisibility(VISIBLE);
        // The container is cleared first so that a second bind replaces the previous ad instead of
        // stacking on top of it.
        adContainer.removeAllViews();
        // These two flags decide when exposure is reported, whether the ad flag shows and which
        // view takes clicks further down.
        boolean isVivo = ad.getSource() == 2;
        boolean isLuki = ad.getSource() == 12;
        if (ad.isNativeExpress()) {
            View expressView = ad.getView();
            if (expressView != null) {
                // A view can have only one parent, so an express view still attached elsewhere is
                // detached first; addView would otherwise throw IllegalStateException.
                ViewParent parent = expressView.getParent();

                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(expressView);
                }
                adContainer.addView(expressView);
                // Express ads report exposure as soon as they are added, without the visibility
                // check used for native ads.
                ad.exposure(expressView);
                ad.onAdClicked(adContainer, adContainer);
                ad.bindDislike(ActivityManager.getInstance().getCurrentActivity(), new DislikeInteractionCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // The dislike choice is reported with the ad place id before the view is
                        // removed; String.valueOf turns a null value into the text "null".
                        Map<String, String> map = new HashMap<>();
                        map.put("position", String.valueOf(position));
                        map.put("_value_", String.valueOf(value));
                        map.put("enforce", String.valueOf(enforce));
                        map.put("adId", String.valueOf(ad.getAdPlaceId()));
                        EventReporter.report("report_click_dislike", map);

                        if (expressView != null && expressView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) expressView.getParent()).removeView(expressView);
                        }

                        closeAd();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        } else {
            // Ads with source 3 get no close button, and every other native ad shows it.
            closeButton.setVisibility(ad.getSource() == 3 ? GONE : VISIBLE);
            closeButton.setOnClickListener(this::onCloseClicked);

            int contentViewId;
            // Every adStyle other than 1 uses the image-and-text layout, and 1 uses the top-image,
            // bottom-text layout.
            if (adStyle != 1) {
                contentViewId = R.layout.layout_clean_result_ad_image_text;
            } else {
                contentViewId = R.layout.clean_result_ad_top_img_bottom_text;
            }
            // The view is inflated without a parent, so its size comes from the addView call on
            // the next line.
            ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(contentViewId, null);

            ViewGroup container = AdContainerFactory.createContainer(getContext(), ad);
            container.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (contentView != null) {
                String title = ad.getTitle();
                String desc;
                // With no title, the description takes the title slot and desc falls back to the
                // stock string. For example, title "" and description "Save 20%" show "Save 20%"
                // as the title and the stock text below it.
                if (TextUtils.isEmpty(title)) {
                    title = ad.getDescription();
                    desc = getResources().getString(R.string.uu_ad_normal_des);
                } else {
                    desc = ad.getDescription();
                    if (TextUtils.isEmpty(desc)) {
                        desc = getResources().getString(R.string.uu_ad_normal_des);
                    }
                }
                TextView titleView = contentView.findViewById(R.id.title);
                if (titleView != null) {
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    } else {
                        // The title view is hidden only when both the title and the description
                        // are empty.
                        titleView.setVisibility(GONE);
                    }
                }

                TextView textView = contentView.findViewById(R.id.text);
                if (textView != null) {
                    textView.setText(desc);
                }
                TextView adFlag = contentView.findViewById(R.id.tv_ad_flag_1);
                if (adFlag != null) {
                    adFlag.setVisibility(isVivo ? GONE : VISIBLE);
                }

                ImageView imageView = contentView.findViewById(R.id.icon);
                if (imageView != null && !TextUtils.isEmpty(ad.getIconUrl())) {
                    ImageBean bean = new ImageBean(ad.getIconUrl());
                    ImageLoader.loadImage(InitApp.getAppContext(), bean, imageView,
                            3, 5, Priority.IMMEDIATE);
                }

                TextView userTextNum = contentView.findViewById(R.id.tv_brand_name);
                if (userTextNum != null) {
                    // Math.random returns a value in [0, 1), so the sum lies in [10000, 100000)
                    // and the int cast gives 10000 to 99999; a new number is drawn on each bind.
                    double random = ((Math.random() * 90000) + 10000);
                    userTextNum.setText((int) (random) + "人使用");
                }

                AnimButton buttonText = contentView.findViewById(R.id.button);
                if (buttonText != null) {
                    TextView tvTarget = buttonText.getTextView();
                    tvTarget.setText("立即查看");
                    tvTarget.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                    tvTarget.setTextSize(22);
                    tvTarget.getPaint().setFakeBoldText(true);
                    if (enableAnim) {
                        // The wave animation runs only when enableAnim is true; otherwise the
                        // button shows static styled text.
                        buttonText.startWaveDefault(2, Color.WHITE);
                    }
                }

                LottieAnimationView animView = contentView.findViewById(R.id.lav_anim_hand);
                // The hand animation is only ever made visible here; when enableViewAnim is false,
                // its visibility stays as the layout sets it.
                if (enableViewAnim && animView != null) {
                    animView.setVisibility(VISIBLE);
                }

                adContainer.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // These ads report exposure as soon as the container is added. For the rest,
                // exposure waits for NativeEmptyView, which watches adContainer and passes the
                // shown view to onViewShown.
                if (isVivo || isLuki || ad instanceof SigmobAd) {
                    ad.exposure(container);
                } else {
                    NativeEmptyView emptyView = new NativeEmptyView(context, adContainer);
                    emptyView.setCallback(new NativeEmptyView.ViewStateListener() {
                        @Override
                        public void onHidden() {
                        }

                        @Override
                        public void onShown() {

                        }

                        @Override
                        public void onViewShown(View parent) {
                            ad.exposure(parent);
                        }

                        @Override
                        public void onFocusChanged(boolean hasFocus) {

                        }
                    });
                    adContainer.addView(emptyView);
                    // Checking is turned on only after the callback is set and the view is
                    // attached, so onViewShown has a listener when it fires.
                    emptyView.setNeedCheckingShow(true);
                }
                // A model of 1 is treated as a video ad; every other model takes the image path
                // below.
                boolean isVideo = ad.getModel() == 1;
                YoYoMediaView mediaView = contentView.findViewById(R.id.yoyo_mediaview);
                if (ad instanceof GroMoreAd) {
                    // GroMore ads get a binder built on this layout's view ids. The media id is 0
                    // for non-video ads so no media slot is bound, and they register through
                    // registerView rather than onAdClicked.
                    GMViewBinder viewBinder = new GMViewBinder.Builder(contentViewId)
                            .titleId(R.id.title)
                            .descriptionTextId(R.id.text)
                            .mediaViewIdId(isVideo ? R.id.gm_media_view : 0)
                            .mainImageId(R.id.iv_image)
                            .build();
                    if (isVideo && mediaView != null) {
                        ((GroMoreAd) ad).addMediaView(mediaView);
                    }
                    ((GroMoreAd) ad).registerView(container, viewBinder, contentView.findViewById(R.id.native_ad_container));
                } else {
                    // mediaView can be null when the inflated layout lacks R.id.yoyo_mediaview.
                    if (ad instanceof MbAd) {
                        ((MbAd) ad).fillMediaView(mediaView);
                    }
                    // For isVivo ads, clicks are bound to the inner native_ad_container; all other
                    // ads bind the whole wrapper.
                    ad.onAdClicked(container, isVivo ? contentView.findViewById(R.id.native_ad_container) : container);
                }

                // Video ads bind the media view, and image ads fill iv_image instead; Sigmob ads
                // bind it themselves, and other ads load it only when imgUrl1 is not empty.
                if (isVideo) {
                    if (mediaView != null) {
                        ad.bindMediaView(mediaView);
                    }
                } else {
                    ImageView iconImg = contentView.findViewById(R.id.iv_image);
                    if (ad instanceof SigmobAd) {
                        ((SigmobAd) ad).bindImageViews(iconImg);
                    } else {
                        if (iconImg != null && !TextUtils.isEmpty(ad.getImgUrl1())) {
                            ImageBean bean = new ImageBean(ad.getImgUrl1());
                            ImageLoader.loadImage(context, bean, iconImg,
                                    1, 3, Priority.IMMEDIATE);
                        }
                    }
                }
            }
        }
    }


    /**
     * The button is hidden before the ad is cleared, so it cannot be clicked again while the
     * container is empty.
     */
    private void onCloseClicked(View v) {
        closeButton.setVisibility(GONE);
        closeAd();
    }

    private void closeAd() {
        adContainer.removeAllViews();

        // A placeholder takes the ad's place only when the product type is AppConfig.CODE_34 and
        // noCloseButton is false; in every other case, a FeedEvents is posted on the default
        // EventBus for its subscribers to handle.
        if (InitApp.getInstance().getProductType() == AppConfig.CODE_34 && !noCloseButton) {
            adContainer.addView(new ClosePlaceholderView(adContainer.getContext()));
        } else {
            EventBus.getDefault().post(new FeedEvents());
        }
    }
}
