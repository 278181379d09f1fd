/*
 * Renders one ad from a CardAdBean into a vertical, white LinearLayout, choosing among four forms
 * by the ad's traits: an SDK-built express view, a top-image layout for ad type 4 or model 1, a
 * three-image layout when all three image URLs are set, and a right-image layout otherwise.
 * setData is the only entry point, and each call with a present ad clears earlier children and
 * rebuilds. Each non-express branch inflates a layout, wraps it in a container from
 * AdContainerFactory, fills text and images, and then wires exposure. Exposure is reported either
 * at once or through a NativeEmptyView callback when the view is shown. Click handling is then
 * registered with the ad object, through a GMViewBinder when the ad is a GroMoreAd.
 */
package dramerix.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.bumptech.glide.Priority;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.ImageBean;
import com.obrinex.fraud.bean.card.CardAdBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.utils.AdContainerFactory;
import com.obrinex.fraud.utils.DensityUtils;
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

/**
 * Holds at most one rendered ad at a time; the layout is rebuilt from scratch by renderAd rather
 * than updated in place.
 */
public class SplashNativeAdView extends LinearLayout {

    private final String tag = SplashNativeAdView.class.getSimpleName();
    /**
     * Written on every render, even when the ad inside is null and nothing is drawn.
     */
    private CardAdBean cardAd;

    public SplashNativeAdView(Context context) {
        this(context, null);
    }

    public SplashNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    protected void setupView() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Can be called repeatedly; a bean whose YoYoAd is null leaves the previously rendered ad on
     * screen.
     */
    public void setData(CardAdBean data) {
        renderAd(data);
    }

    /**
     * 拿到广告数据，构建广告view
     */
    private void renderAd(CardAdBean cardAd) {
        // Stored before the null check, so the field tracks the latest bean even when rendering
        // returns early.
        this.cardAd = cardAd;
        final YoYoAd yoYoAd = cardAd.getYoYoAd();
        if (yoYoAd == null) {
            return;
        }
        // Runs only after the null check, so an empty bean never blanks an already shown ad.
        removeAllViews();
        // isBaiduAd drops the side padding, hides the ad flag label, skips NativeEmptyView and
        // changes the click target; isGlobalView only skips NativeEmptyView.
        final boolean isBaiduAd = yoYoAd.getSource() == 2;
        boolean isGlobalView = yoYoAd.getSource() == 12;
        // Express ads supply a fully rendered view, so no layout is inflated in this branch.
        if (yoYoAd.isNativeExpress()) {
            final View adView = yoYoAd.getView();
            if (adView == null) {
                return;
            }
            // A View can have only one parent, and addView throws IllegalStateException otherwise,
            // so a view reused from an earlier render is detached first.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            boolean isSigMob = yoYoAd.getSource() == 11;
            // -2 is WRAP_CONTENT for both dimensions; the plain addView uses the vertical
            // LinearLayout default of full width and wrapped height.
            if (isSigMob) {
                addView(adView, -2, -2);
            } else {
                addView(adView);
            }
            // Optional divider below the ad: full width, 0.5dp tall, grey, inset 7dp on each side.
            if (cardAd.isShowLine()) {
                View line = new View(getContext());
                line.setBackgroundColor(getResources().getColor(R.color.secondColorGrayE));
                MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(InitApp.getAppContext(), 0.5f));
                lp.leftMargin = lp.rightMargin = DensityUtils.dp2px(InitApp.getAppContext(), 7.0f);
                line.setLayoutParams(lp);
                addView(line);
            }
            // Express ads report exposure as soon as they are attached, not when they become
            // visible.
            yoYoAd.exposure(adView);
            // This layout is passed as both arguments, so the whole view area is handed to the ad
            // for click handling.
            yoYoAd.onAdClicked(this, this);
            // The dislike UI is bound to whichever activity ActivityManager reports as current at
            // render time.
            yoYoAd.bindDislike(ActivityManager.getInstance().getCurrentActivity(), new DislikeInteractionCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // String.valueOf turns a null value into the text "null" rather than failing.
                    Map<String, String> params = new HashMap<>();
                    params.put("position", String.valueOf(position));
                    params.put("_value_", String.valueOf(value));
                    params.put("enforce", String.valueOf(enforce));
                    params.put("adId", String.valueOf(yoYoAd.getAdPlaceId()));
                    EventReporter.reportEvent("report_click_dislike", params);
                    try {
                        // Only the ad view is removed; a divider line added above stays in this
                        // layout, and any exception is swallowed.
                        if (adView != null && adView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        } else if (yoYoAd.getAdType() == 4 || yoYoAd.getModel() == 1) {
            // Inflated with no parent, so the layout's own root params are dropped; the next call
            // adds it to the container as MATCH_PARENT width by WRAP_CONTENT height.
            ViewGroup nativeAdRoot = (ViewGroup) LayoutInflater.from(InitApp.getAppContext()).inflate(R.layout.native_ad_top_img_bottom_text, null);
            ViewGroup nativeAdContainer = AdContainerFactory.createAdContainer(getContext(), yoYoAd);
            nativeAdContainer.addView(nativeAdRoot, -1, -2);
            if (nativeAdRoot == null) return;

            // Padding is set on this layout itself and is never reset, so a later isBaiduAd render
            // keeps padding left by an earlier one.
            if (!isBaiduAd) {
                int padding = DensityUtils.dp2px(InitApp.getAppContext(), 7f);
                this.setPadding(padding, 0, padding, 0);
            }
            String desc;

            // This layout shows only the description in R.id.text, or the default text when the
            // description is empty.
            if (TextUtils.isEmpty(yoYoAd.getTitle())) {
                desc = yoYoAd.getDescription();
                if (TextUtils.isEmpty(desc)) {
                    desc = getResources().getString(R.string.uu_ad_normal_des);
                }
            } else {
                desc = yoYoAd.getDescription();
                if (TextUtils.isEmpty(desc)) {
                    desc = getResources().getString(R.string.uu_ad_normal_des);
                }
            }
            // In this layout the title text is never written by this code; only R.id.text receives
            // text.
            TextView mTitle = (TextView) nativeAdRoot.findViewById(R.id.text);
            if (mTitle != null) {
                mTitle.setText(desc);
            }
            // The ad flag label shows for every source except isBaiduAd.
            TextView tvAdIntro = (TextView) nativeAdRoot.findViewById(R.id.tv_ad_flag_1);
            if (tvAdIntro != null) {
                tvAdIntro.setVisibility(isBaiduAd ? View.GONE : View.VISIBLE);
            }
            addView(nativeAdContainer);
            // Sigmob ads register the whole container as their click area.
            if (yoYoAd instanceof SigmobAd) {
                ((SigmobAd) yoYoAd).addClickView(nativeAdContainer);
            }
            // For these ads exposure waits until NativeEmptyView reports the layout as shown, and
            // the callback skips ads that EventReporter.hasExposed already reports as exposed.
            if (!isBaiduAd && !isGlobalView && !(yoYoAd instanceof SigmobAd)) {
                NativeEmptyView nativeEmptyView = new NativeEmptyView(InitApp.getAppContext(), this);
                nativeEmptyView.setCallback(new NativeEmptyView.ViewStateListener() {
                    @Override
                    public void onShown() {

                    }

                    @Override
                    public void onHidden() {

                    }

                    @Override
                    public void onViewShown(View bindView) {
                        if (yoYoAd != null && !EventReporter.hasExposed(yoYoAd)) {
                            yoYoAd.exposure(bindView);
                        }
                    }

                    @Override
                    public void onFocusChanged(boolean isWindowFocus) {

                    }
                });
                addView(nativeEmptyView);
                // Checking is switched on only after the view has been added to this layout.
                nativeEmptyView.setNeedCheckingShow(true);
            } else {
                // isBaiduAd, isGlobalView and Sigmob ads report exposure immediately on the
                // container.
                yoYoAd.exposure(nativeAdContainer);
            }
            // This branch is also entered for ad type 4 with a model other than 1, which then
            // takes the image path below.
            boolean isVideo = yoYoAd.getModel() == 1;
            YoYoMediaView mediaView = (YoYoMediaView) nativeAdRoot.findViewById(R.id.yoyo_mediaview);
            if (yoYoAd instanceof GroMoreAd) {
                // The binder ids must match views in native_ad_top_img_bottom_text; the media view
                // id is 0 when the ad is not video.
                GMViewBinder viewBinder = new GMViewBinder.Builder(R.layout.native_ad_top_img_bottom_text)
                        .titleId(R.id.title)
                        .descriptionTextId(R.id.text)
                        .mediaViewIdId(isVideo ? R.id.gm_media_view : 0)
                        .mainImageId(R.id.iv_image).build();
                if (isVideo && mediaView != null) {
                    ((GroMoreAd) yoYoAd).addMediaView(mediaView);
                }
                ((GroMoreAd) yoYoAd).registerView(nativeAdContainer, viewBinder, nativeAdContainer.findViewById(R.id.native_ad_container));
            } else {
                if (yoYoAd instanceof MbAd) {
                    ((MbAd) yoYoAd).fillMediaView(mediaView);
                }
                // Click target is the inner native_ad_container view for isBaiduAd, and the whole
                // container otherwise.
                yoYoAd.onAdClicked(nativeAdContainer, isBaiduAd ? nativeAdContainer.findViewById(R.id.native_ad_container) : nativeAdContainer);
            }
            // Video ads bind the media view and load no image; other ads fill iv_image instead.
            if (isVideo) {
                if (mediaView != null) {
                    yoYoAd.bindMediaView(mediaView);
                }
            } else {
                ImageView imgView = (ImageView) nativeAdRoot.findViewById(R.id.iv_image);
                // Sigmob ads fill the image view themselves; others load imgUrl1 only when both
                // the view and the URL are present.
                if (yoYoAd instanceof SigmobAd) {
                    ((SigmobAd) yoYoAd).bindImageViews(imgView);
                } else if (imgView != null && !TextUtils.isEmpty(yoYoAd.getImgUrl1())) {
                    final ImageBean imgBean = new ImageBean(yoYoAd.getImgUrl1());
                    ImageLoader.loadImage(InitApp.getAppContext(), imgBean, imgView, 1, 5, Priority.IMMEDIATE);
                }
            }
        } else if (!TextUtils.isEmpty(yoYoAd.getImgUrl1()) && !TextUtils.isEmpty(yoYoAd.getImgUrl2()) && !TextUtils.isEmpty(yoYoAd.getImgUrl3())) {
            // Reached only for non-express ads outside type 4 and model 1 whose three image URLs
            // are all non-empty.
            ViewGroup nativeAdRoot = (ViewGroup) LayoutInflater.from(InitApp.getAppContext()).inflate(R.layout.native_ad_three_image, null);
            ViewGroup nativeAdContainer = AdContainerFactory.createAdContainer(getContext(), yoYoAd);
            nativeAdContainer.addView(nativeAdRoot, -1, -2);
            if (nativeAdRoot == null) return;
            if (!isBaiduAd) {
                int padding = DensityUtils.dp2px(InitApp.getAppContext(), 7f);
                this.setPadding(padding, 0, padding, 0);
            }
            String title = yoYoAd.getTitle();
            String desc;

            // With no title, the description is promoted to title and the default text fills the
            // description; for example, title "" and description "Sale" gives title "Sale" and the
            // default text below it.
            if (TextUtils.isEmpty(title)) {
                title = yoYoAd.getDescription();
                desc = getResources().getString(R.string.uu_ad_normal_des);
            } else {
                desc = yoYoAd.getDescription();
                if (TextUtils.isEmpty(desc)) {
                    desc = getResources().getString(R.string.uu_ad_normal_des);
                }
            }
            TextView mTitle = (TextView) nativeAdRoot.findViewById(R.id.title);
            if (mTitle != null) {
                mTitle.setText(title);
            }
            TextView mAdDesc = (TextView) nativeAdRoot.findViewById(R.id.text);
            if (mAdDesc != null) {
                mAdDesc.setText(desc);
            }
            ImageView imgView1 = (ImageView) nativeAdRoot.findViewById(R.id.iv_image1);
            ImageView imgView2 = (ImageView) nativeAdRoot.findViewById(R.id.iv_image2);
            ImageView imgView3 = (ImageView) nativeAdRoot.findViewById(R.id.iv_image3);

            // Each image view is loaded independently, so a missing view skips only its own image.
            if (imgView1 != null) {
                final ImageBean imgBean = new ImageBean(yoYoAd.getImgUrl1());
                ImageLoader.loadImage(getContext(), imgBean, imgView1, 3, 3, Priority.IMMEDIATE);
            }

            if (imgView2 != null) {
                final ImageBean imgBean = new ImageBean(yoYoAd.getImgUrl2());
                ImageLoader.loadImage(getContext(), imgBean, imgView2, 3, 3, Priority.IMMEDIATE);
            }

            if (imgView3 != null) {
                final ImageBean imgBean = new ImageBean(yoYoAd.getImgUrl3());
                ImageLoader.loadImage(getContext(), imgBean, imgView3, 3, 3, Priority.IMMEDIATE);
            }

            TextView tvAdIntro = (TextView) nativeAdRoot.findViewById(R.id.tv_ad_flag_1);
            if (tvAdIntro != null) {
                tvAdIntro.setVisibility(isBaiduAd ? View.GONE : View.VISIBLE);
            }
            // -1, -2 is MATCH_PARENT width by WRAP_CONTENT height.
            addView(nativeAdContainer, -1, -2);
            if (yoYoAd instanceof SigmobAd) {
                ((SigmobAd) yoYoAd).addClickView(nativeAdContainer);
            }
            if (!isBaiduAd && !isGlobalView && !(yoYoAd instanceof SigmobAd)) {
                NativeEmptyView nativeEmptyView = new NativeEmptyView(InitApp.getAppContext(), this);
                nativeEmptyView.setCallback(new NativeEmptyView.ViewStateListener() {
                    @Override
                    public void onShown() {

                    }

                    @Override
                    public void onHidden() {

                    }

                    @Override
                    public void onViewShown(View bindView) {
                        if (yoYoAd != null && !EventReporter.hasExposed(yoYoAd)) {
                            yoYoAd.exposure(bindView);
                        }
                    }

                    @Override
                    public void onFocusChanged(boolean isWindowFocus) {

                    }
                });
                addView(nativeEmptyView);
                nativeEmptyView.setNeedCheckingShow(true);
            } else {
                yoYoAd.exposure(nativeAdContainer);
            }
            // The GroMore binder maps only iv_image1 as the main image and sets no media view, so
            // this branch plays no video.
            if (yoYoAd instanceof GroMoreAd) {
                GMViewBinder viewBinder = new GMViewBinder.Builder(R.layout.native_ad_three_image)
                        .titleId(R.id.title)
                        .descriptionTextId(R.id.text)
                        .mainImageId(R.id.iv_image1).build();
                ((GroMoreAd) yoYoAd).registerView(nativeAdContainer, viewBinder, nativeAdRoot.findViewById(R.id.native_ad_container));
            } else {
                // Same click target rule as the top-image branch: the inner native_ad_container
                // for isBaiduAd, the whole container otherwise.
                yoYoAd.onAdClicked(nativeAdContainer, isBaiduAd ? nativeAdRoot.findViewById(R.id.native_ad_container) : nativeAdContainer);

            }
        } else {
            // Fallback for every other non-express ad, including ones with no image URL at all.
            ViewGroup nativeAdRoot = (ViewGroup) LayoutInflater.from(InitApp.getAppContext()).inflate(R.layout.native_ad_right_image, null);
            ViewGroup nativeAdContainer = AdContainerFactory.createAdContainer(getContext(), yoYoAd);
            nativeAdContainer.addView(nativeAdRoot, -1, -2);
            if (nativeAdRoot == null) return;
            if (!isBaiduAd) {
                int padding = DensityUtils.dp2px(InitApp.getAppContext(), 7f);
                this.setPadding(padding, 0, padding, 0);
            }
            String title = yoYoAd.getTitle();
            String desc;

            if (TextUtils.isEmpty(title)) {
                title = yoYoAd.getDescription();
                // Same title and description rule as the three-image branch: an empty title takes
                // the description, which then falls back to the default text.
                desc = getResources().getString(R.string.uu_ad_normal_des);
            } else {
                desc = yoYoAd.getDescription();
                if (TextUtils.isEmpty(desc)) {
                    desc = getResources().getString(R.string.uu_ad_normal_des);
                }
            }
            TextView mTitle = (TextView) nativeAdRoot.findViewById(R.id.title);
            if (mTitle != null) {
                mTitle.setText(title);
            }
            TextView mAdDesc = (TextView) nativeAdRoot.findViewById(R.id.text);
            if (mAdDesc != null) {
                mAdDesc.setText(desc);
            }
            ImageView imgView = (ImageView) nativeAdRoot.findViewById(R.id.iv_image);
            // The image view keeps whatever the layout shows when imgUrl1 is empty.
            if (imgView != null && !TextUtils.isEmpty(yoYoAd.getImgUrl1())) {
                final ImageBean imgBean = new ImageBean(yoYoAd.getImgUrl1());
                ImageLoader.loadImage(InitApp.getAppContext(), imgBean, imgView, 3, 3, Priority.IMMEDIATE);
            }
            TextView tvAdIntro = (TextView) nativeAdRoot.findViewById(R.id.tv_ad_flag_1);
            if (tvAdIntro != null) {
                tvAdIntro.setVisibility(isBaiduAd ? View.GONE : View.VISIBLE);
            }
            addView(nativeAdContainer, -1, -2);
            if (yoYoAd instanceof SigmobAd) {
                ((SigmobAd) yoYoAd).addClickView(nativeAdContainer);
            }
            if (!isBaiduAd && !isGlobalView && !(yoYoAd instanceof SigmobAd)) {
                NativeEmptyView nativeEmptyView = new NativeEmptyView(InitApp.getAppContext(), this);
                nativeEmptyView.setCallback(new NativeEmptyView.ViewStateListener() {
                    @Override
                    public void onShown() {

                    }

                    @Override
                    public void onHidden() {

                    }

                    @Override
                    public void onViewShown(View bindView) {
                        yoYoAd.exposure(bindView);
                    }

                    @Override
                    public void onFocusChanged(boolean isWindowFocus) {

                    }
                });
                addView(nativeEmptyView);
                nativeEmptyView.setNeedCheckingShow(true);
            } else {
                yoYoAd.exposure(nativeAdContainer);
            }
            // The GroMore binder maps title, description and main image ids from
            // native_ad_right_image, and registerView takes the container together with its inner
            // native_ad_container view.
            if (yoYoAd instanceof GroMoreAd) {
                GMViewBinder viewBinder = new GMViewBinder.Builder(R.layout.native_ad_right_image)
                        .titleId(R.id.title)
                        .descriptionTextId(R.id.text)
                        .mainImageId(R.id.iv_image).build();
                ((GroMoreAd) yoYoAd).registerView(nativeAdContainer, viewBinder, nativeAdRoot.findViewById(R.id.native_ad_container));
            } else {
                yoYoAd.onAdClicked(nativeAdContainer, isBaiduAd ? nativeAdRoot.findViewById(R.id.native_ad_container) : nativeAdContainer);

            }
        }
    }
}
