/*
 * Shows one ad object inside an ad container, taking one of two paths in bindAd. Express ads bring
 * their own view, which is moved into the container, exposed, click-registered and given a dislike
 * callback that reports the choice and removes the view. Other ads inflate an image-and-text
 * layout into a wrapper from AdContainerFactory, fill its title, description, icon and
 * call-to-action button, then report exposure either at once or when a NativeEmptyView sees the
 * view shown, and bind clicks, images and media according to the ad's class. adContainer is only
 * assigned in initViews, so bindAd depends on initViews having run first.
 */
package com.obrinex.fraud.widget;

import android.content.Context;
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

import com.bumptech.glide.Priority;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.obrinex.fraud.InitApp;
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

public class CleanResultAdView extends BaseFrameLayout {

    private final Context context;
    /**
     * The frame that every bound ad goes into; it is assigned in initViews and emptied at the
     * start of each bindAd call.
     */
    FrameLayout adContainer;

    public CleanResultAdView(Context context) {
        this(context, null);
    }

    public CleanResultAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanResultAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void initViews(View rootView) {
        // The container comes from the layout returned by getLayoutId; its top margin is set to
        // zero so the ad sits flush with the top of this view.
        adContainer = findViewById(R.id.ad_container_layout);
        ViewGroup.LayoutParams adContainerLp = adContainer.getLayoutParams();
        if (adContainerLp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) adContainerLp;
            if (marginLp != null) {
                marginLp.topMargin = 0;
                adContainer.setLayoutParams(marginLp);
            }
        }
    }


    public void bindAd(int addPos, final YoYoAd yoYoAd, final boolean clickAnim) {
        if (yoYoAd != null) {
            adContainer.setVisibility(VISIBLE);
            // Emptying the container first means a second bindAd call replaces the previous ad
            // instead of stacking a new one under it.
            adContainer.removeAllViews();
            // Source 2 sets isTtAd and source 12 sets isReward; either one skips the side padding
            // and makes exposure immediate, and isTtAd also hides the ad flag and narrows the
            // click area.
            boolean isTtAd = yoYoAd.getSource() == 2;
            boolean isReward = yoYoAd.getSource() == 12;
            if (yoYoAd.isNativeExpress()) {
                View view = yoYoAd.getView();
                if (view != null) {
                    // A view can only have one parent, and addView throws IllegalStateException
                    // for an attached view, so a view still held by an earlier container is
                    // detached first.
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    if (adContainer != null) {
                        adContainer.addView(view);
                    }
                    yoYoAd.exposure(adContainer);
                    yoYoAd.onAdClicked(adContainer, adContainer);
                    yoYoAd.bindDislike(ActivityManager.getInstance().getCurrentActivity(), new DislikeInteractionCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            // The dislike choice is sent as string params under the
                            // report_click_dislike event, and the ad view is then detached from
                            // its current parent.
                            Map<String, String> params = new HashMap<>();
                            params.put("position", String.valueOf(position));
                            params.put("_value_", String.valueOf(value));
                            params.put("enforce", String.valueOf(enforce));
                            params.put("adId", String.valueOf(yoYoAd.getAdPlaceId()));
                            EventReporter.reportEvent("report_click_dislike", params);
                            if (view != null && view.getParent() instanceof ViewGroup) {
                                ((ViewGroup) view.getParent()).removeView(view);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }

            } else {
                int layoutId = getAdLayoutId(isTtAd, isReward);
                // Inflating with a null parent ignores the layout's root params; its size is set
                // by the MATCH_PARENT addView into the wrapper on the next lines.
                ViewGroup adView = (ViewGroup) LayoutInflater.from(InitApp.getAppContext()).inflate(layoutId, null);
                ViewGroup rootView = AdContainerFactory.createAdContainer(getContext(), yoYoAd);
                rootView.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (adView != null) {
                    if (!isTtAd && !isReward) {
                        int padding = DensityUtils.dp2px(InitApp.getAppContext(), 7f);
                        setPadding(padding, 0, padding, 0);
                    }
                    String title = yoYoAd.getTitle();
                    String description = yoYoAd.getDescription();
                    // Text fallback, for example: title empty and description "X" gives title "X"
                    // with the default description string; a title with an empty description keeps
                    // the title and uses the default; both empty leave the title empty, which
                    // hides the title view below.
                    if (TextUtils.isEmpty(title)) {
                        title = description;
                        description = getResources().getString(R.string.uu_ad_normal_des);
                    } else if (TextUtils.isEmpty(description)) {
                        description = getResources().getString(R.string.uu_ad_normal_des);
                    }
                    TextView titleView = adView.findViewById(R.id.title);
                    if (titleView != null) {
                        if (!TextUtils.isEmpty(title)) {
                            titleView.setText(title);
                        } else {
                            titleView.setVisibility(GONE);
                        }
                    }
                    TextView textView = adView.findViewById(R.id.text);
                    if (textView != null) {
                        textView.setText(description);
                    }
                    TextView tvAdFlag = adView.findViewById(R.id.tv_ad_flag_1);
                    if (tvAdFlag != null) {
                        tvAdFlag.setVisibility(isTtAd ? GONE : VISIBLE);
                    }
                    ImageView imageView = adView.findViewById(R.id.icon);
                    if (imageView != null) {
                        if (!TextUtils.isEmpty(yoYoAd.getIconUrl())) {
                            ImageBean imageBean = new ImageBean(yoYoAd.getIconUrl());
                            ImageLoader.loadImage(InitApp.getAppContext(), imageBean, imageView, 3, 5, Priority.IMMEDIATE);
                        }
                    }
                    // The button gets a fixed label, white 18sp fake-bold text, and a wave
                    // animation only when clickAnim is true.
                    AnimButton callToActionButton = adView.findViewById(R.id.button);
                    if (callToActionButton != null) {
                        TextView btnTextView = callToActionButton.getTextView();
                        btnTextView.setText("立即查看");
                        btnTextView.setTextColor(ContextCompat.getColor(InitApp.getAppContext(), R.color.color_white));
                        btnTextView.setTextSize(18);
                        btnTextView.getPaint().setFakeBoldText(true);
                        if (clickAnim) {
                            callToActionButton.startWaveDefault(2, -1);
                        }
                    }
                    if (adContainer != null) {
                        adContainer.addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    }

                    // These ads are exposed as soon as they are added; all others wait for the
                    // NativeEmptyView below to see this view shown.
                    if (isTtAd || isReward || yoYoAd instanceof SigmobAd) {
                        yoYoAd.exposure(rootView);
                    } else {
                        NativeEmptyView nativeEmptyView = new NativeEmptyView(InitApp.getAppContext(), this);
                        nativeEmptyView.setCallback(new NativeEmptyView.ViewStateListener() {
                            @Override
                            public void onFocusChanged(boolean hasFocus) {
                            }

                            @Override
                            public void onViewShown(View view) {
                                // onViewShown can fire again when the view reappears; the
                                // hasExposed check keeps the exposure from being sent more than
                                // once for the same ad.
                                if (yoYoAd != null && !EventReporter.hasExposed(yoYoAd)) {
                                    yoYoAd.exposure(view);
                                }
                            }

                            @Override
                            public void onShown() {
                            }

                            @Override
                            public void onHidden() {
                            }
                        });
                        if (adContainer != null) {
                            adContainer.addView(nativeEmptyView);
                        }
                        // Show checking is switched on only after the watcher has been added to
                        // the container.
                        nativeEmptyView.setNeedCheckingShow(true);
                    }
                    // Model 1 counts as express here: it binds a media view and skips the main
                    // image, while other models load imgUrl1 into iv_image.
                    boolean isExpressAd = yoYoAd.getModel() == 1;
                    YoYoMediaView mediaView = (YoYoMediaView) adView.findViewById(R.id.yoyo_mediaview);
                    if (yoYoAd instanceof GroMoreAd) {
                        // The GroMore binder maps the layout's view ids; the media view id is 0
                        // for non-express ads so no media slot is bound.
                        GMViewBinder viewBinder = new GMViewBinder.Builder(layoutId)
                                                          .titleId(R.id.title)
                                                          .descriptionTextId(R.id.text)
                                                          .mediaViewIdId(isExpressAd ? R.id.gm_media_view : 0)
                                                          .mainImageId(R.id.iv_image)
                                                          .build();
                        if (isExpressAd && mediaView != null) {
                            ((GroMoreAd) yoYoAd).addMediaView(mediaView);
                        }
                        ((GroMoreAd) yoYoAd).registerView(rootView, viewBinder, adView.findViewById(R.id.native_ad_container));
                    } else {
                        if (yoYoAd instanceof MbAd) {
                            ((MbAd) yoYoAd).fillMediaView(mediaView);
                        }
                        // For isTtAd ads only the native_ad_container inside the layout takes
                        // clicks; for other ads the whole wrapper does.
                        yoYoAd.onAdClicked(rootView, isTtAd ? adView.findViewById(R.id.native_ad_container) : rootView);
                    }
                    if (!isExpressAd) {
                        ImageView imageView_1 = adView.findViewById(R.id.iv_image);
                        if (yoYoAd instanceof SigmobAd) {
                            ((SigmobAd) yoYoAd).bindImageViews(imageView_1);
                        } else if (imageView_1 != null && !TextUtils.isEmpty(yoYoAd.getImgUrl1())) {
                            ImageBean imageBean1 = new ImageBean(yoYoAd.getImgUrl1());
                            ImageLoader.loadImage(InitApp.getAppContext(), imageBean1, imageView_1, 1, 3, Priority.IMMEDIATE);
                        }
                    } else {
                        if (mediaView != null) {
                            yoYoAd.bindMediaView(mediaView);
                        }
                    }
                } else {
                    clearAd();
                }
            }
        } else {
            clearAd();
        }
    }

    private void clearAd() {
    }

    private int getAdLayoutId(boolean isTtAd, boolean isReward) {
        return R.layout.layout_clean_result_ad_image_text;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_native_ad;
    }
}
