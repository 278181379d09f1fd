/*
 * Frame layout that renders one YoYoAd into its ad container, either by adopting the SDK's
 * ready-made express view or by inflating one of two local layouts, filling in title, image or
 * video, and wiring exposure and click tracking for the ad's source. The shorter show overloads
 * fill in defaults: wave animation on, hand animation off, close button off. initViews must have
 * looked up adContainer and closeButton before show runs, since show uses both without checks.
 * Each show call clears the container first, so a later call replaces the earlier ad.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Priority;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.obrinex.fraud.bean.ImageBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.AdContainerFactory;
import com.obrinex.fraud.utils.DensityUtils;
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

public class NativeAdView extends BaseFrameLayout {

    private final Context context;
    FrameLayout adContainer;
    ImageView closeButton;

    public NativeAdView(Context context) {
        this(context, null);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void initViews(View parent) {
        // The container's top margin is forced to 0, and setLayoutParams is called so the changed
        // margin is applied.
        adContainer = findViewById(R.id.ad_container_layout);
        closeButton = findViewById(R.id.iv_close);
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            if (marginLayoutParams != null) {
                marginLayoutParams.topMargin = 0;
                adContainer.setLayoutParams(marginLayoutParams);
            }
        }
    }

    public void show(int triggerWhere, int model, YoYoAd ad) {
        show(triggerWhere, model, ad, true);
    }

    public void show(final int triggerWhere, int model, final YoYoAd ad, boolean needWaveAnim) {
        show(triggerWhere, model, ad, needWaveAnim, false);
    }

    public void show(final int triggerWhere, int model, final YoYoAd ad, boolean needWaveAnim, boolean needShowLavAnim) {
        show(triggerWhere, model, ad, needWaveAnim, needShowLavAnim, false);
    }

    /**
     * A null ad leaves the view untouched, including any ad already shown.
     */
    public void show(final int triggerWhere, int model, final YoYoAd ad, boolean needWaveAnim, boolean needShowLavAnim, boolean needShowClose) {
        if (ad != null) {
            adContainer.setVisibility(VISIBLE);
            adContainer.removeAllViews();
            // Source codes 2 and 12 set isGdtAd and isBdAd, which later change the ad flag,
            // exposure timing and click view.
            boolean isGdtAd = ad.getSource() == 2;
            boolean isBdAd = ad.getSource() == 12;

            if (ad.isNativeExpress()) {
                View nativeExpressView = ad.getView();
                if (nativeExpressView != null) {
                    // A view can have only one parent, so the express view is detached from any
                    // earlier parent; addView would otherwise throw IllegalStateException.
                    if (nativeExpressView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) nativeExpressView.getParent()).removeView(nativeExpressView);
                    }
                    adContainer.addView(nativeExpressView);
                    ad.exposure(nativeExpressView);
                    ad.onAdClicked(adContainer, adContainer);
                    // The dislike dialog is bound to the activity ActivityManager reports as
                    // current; picking an option reports report_click_dislike with position,
                    // value, enforce flag and ad place id, then removes the express view while the
                    // container stays visible.
                    ad.bindDislike(ActivityManager.getInstance().getCurrentActivity(), new DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            Map<String, String> param = new HashMap<>();
                            param.put("position", String.valueOf(position));
                            param.put("_value_", String.valueOf(value));
                            param.put("enforce", String.valueOf(enforce));
                            param.put("adId", String.valueOf(ad.getAdPlaceId()));
                            EventReporter.report("report_click_dislike", param);
                            if (nativeExpressView != null && nativeExpressView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) nativeExpressView.getParent()).removeView(nativeExpressView);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onShow() {

                        }
                    });
                }
            } else {
                // The close button is only touched when needShowClose is true; otherwise it keeps
                // the visibility it had from the layout or an earlier call. Source 3 hides it.
                if (needShowClose){
                    if (ad.getSource() == 3) {
                        closeButton.setVisibility(GONE);
                    } else {
                        ViewGroup.LayoutParams params = closeButton.getLayoutParams();
                        if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
                            marginLayoutParams.topMargin = DensityUtils.dp2px(6.0F);
                        }

                        closeButton.setVisibility(VISIBLE);
                        closeButton.setOnClickListener(this::onCloseClicked);
                    }
                }

                // The ad's own model 1 overrides the caller's value, so model 1 from either side
                // picks the top image layout and any other value the left image layout.
                if (ad.getModel() == 1) {
                    model = 1;
                }
                int layout;
                if (model != 1) {
                    layout = R.layout.native_ad_left_img_right_text;
                } else {
                    layout = R.layout.native_ad_top_img_bottom_text;
                }

                // Inflated without a parent, then wrapped in a container AdContainerFactory builds
                // for this ad, full width and as tall as its content.
                ViewGroup adView = (ViewGroup) LayoutInflater.from(context).inflate(layout, null);
                ViewGroup container = AdContainerFactory.createContainer(getContext(), ad);
                container.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                if (adView != null) {
                    // The title falls back to the description, then to the uu_ad_normal_des
                    // string, so an empty title never reaches the text view.
                    String title = ad.getTitle();
                    if (TextUtils.isEmpty(title)) {
                        title = ad.getDescription();
                        if (TextUtils.isEmpty(title)) {
                            title = getResources().getString(R.string.uu_ad_normal_des);
                        }
                    }
                    TextView tvTitle = adView.findViewById(R.id.text);
                    if (tvTitle != null) {
                        tvTitle.setText(title);
                    }

                    TextView tvAdFlag = adView.findViewById(R.id.tv_ad_flag_1);
                    if (tvAdFlag != null) {
                        tvAdFlag.setVisibility(isGdtAd ? GONE : VISIBLE);
                    }

                    TextView tvBrand = adView.findViewById(R.id.tv_brand_name);
                    if (tvBrand != null) {
                        // Shows a random whole number from 10000 to 99999 followed by 人使用:
                        // Math.random() in [0, 1) gives 10000 plus [0, 90000), for example 0.25
                        // gives 32500, and the cast drops any fraction.
                        tvBrand.setText((int) (10000 + (Math.random() * 90000)) + "人使用");
                    }

                    AnimButton mButton = adView.findViewById(R.id.button);
                    if (mButton != null) {
                        TextView tvButton = mButton.getTextView();
                        tvButton.setText("立即查看");
                        tvButton.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                        tvButton.setTextSize(20);
                        tvButton.getPaint().setFakeBoldText(true);
                        if (needWaveAnim) {
                            mButton.startWaveDefault(2, Color.WHITE);
                        }
                    }

                    LottieAnimationView mLavAnimHand = adView.findViewById(R.id.lav_anim_hand);
                    // The hand animation is shown only for model 1 and is never hidden here, so
                    // otherwise it keeps the layout's visibility.
                    if (needShowLavAnim && model == 1 && mLavAnimHand != null) {
                        mLavAnimHand.setVisibility(VISIBLE);
                    }

                    adContainer.addView(container);

                    // For sources other than isGdtAd, isBdAd and SigmobAd, exposure waits until
                    // the NativeEmptyView added over the container reports the ad as shown; the
                    // others report exposure at once on the wrapping container.
                    if (!isGdtAd && !isBdAd && !(ad instanceof SigmobAd)) {
                        NativeEmptyView nativeEmptyView = new NativeEmptyView(context, adContainer);
                        nativeEmptyView.setCallback(new NativeEmptyView.ViewStateListener() {
                            @Override
                            public void onViewShown(View view) {
                                ad.exposure(view);
                            }

                            @Override
                            public void onHidden() {

                            }

                            @Override
                            public void onShown() {

                            }

                            @Override
                            public void onFocusChanged(boolean focus) {

                            }
                        });
                        adContainer.addView(nativeEmptyView);
                        nativeEmptyView.setNeedCheckingShow(true);
                    } else {
                        ad.exposure(container);
                    }

                    // Video handling follows only the ad's own model, not the model argument, so a
                    // caller passing model 1 for a non-video ad gets the top image layout with an
                    // image load.
                    final boolean isVideoType = ad.getModel() == 1;
                    YoYoMediaView mediaView = adView.findViewById(R.id.yoyo_mediaview);

                    if (ad instanceof GroMoreAd) {
                        // The binder is keyed to the same layout id that was inflated; the media
                        // view id is 0 when the ad is not video.
                        GMViewBinder viewBinder = new GMViewBinder.Builder(layout)
                                .titleId(R.id.title)
                                .descriptionTextId(R.id.text)
                                .mediaViewIdId(isVideoType ? R.id.gm_media_view : 0)
                                .mainImageId(R.id.iv_image)
                                .build();
                        if (isVideoType && mediaView != null) {
                            ((GroMoreAd) ad).addMediaView(mediaView);
                        }

                        ((GroMoreAd) ad).registerView(container, viewBinder, adView.findViewById(R.id.native_ad_container));
                    } else {
                        if (ad instanceof MbAd) {
                            ((MbAd) ad).fillMediaView(mediaView);
                        }
                        // Non-GroMore ads take clicks on the wrapping container, with the inner
                        // native_ad_container as the second view for isGdtAd. MbAd fills the media
                        // view first, which is null if the layout lacks it.
                        ad.onAdClicked(container, isGdtAd ? adView.findViewById(R.id.native_ad_container) : container);
                    }

                    // Video ads bind the media view if the layout has one; image ads either let
                    // Sigmob bind the image view or load getImgUrl1 through ImageLoader at
                    // immediate priority, skipping the load when the url is empty.
                    if (isVideoType) {
                        if (mediaView != null) {
                            ad.bindMediaView(mediaView);
                        }
                    } else {
                        ImageView mImage = adView.findViewById(R.id.iv_image);
                        if (ad instanceof SigmobAd) {
                            ((SigmobAd) ad).bindImageViews(mImage);
                        } else if (mImage != null && !TextUtils.isEmpty(ad.getImgUrl1())) {
                            ImageBean imageBean = new ImageBean(ad.getImgUrl1());
                            ImageLoader.loadImage(context, imageBean, mImage, 1, 6, Priority.IMMEDIATE);
                        }
                    }
                }
            }
        }
    }

    private void onCloseClicked(View view) {
        // Removes the ad and any NativeEmptyView but leaves the container itself VISIBLE.
        closeButton.setVisibility(GONE);
        adContainer.removeAllViews();
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain ad_container_layout and iv_close for initViews.
        return R.layout.layout_can_close_native_ad;
    }
}
