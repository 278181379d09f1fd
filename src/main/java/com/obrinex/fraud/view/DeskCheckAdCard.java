/*
 * Renders one YoYoAd from a card bean into a white, closable container, either as an SDK-rendered
 * express view or as a native layout assembled here. Express ads have their view detached from any
 * old parent, then added, exposed and wired for clicks and for a dislike dialog whose choice is
 * reported and empties the container. Native ads get a layout picked by ad style and filled with
 * title, description, icon, button and image or video. That layout is wrapped in a container from
 * AdContainerFactory and registered for clicks. For most native sources, exposure waits until a
 * NativeEmptyView reports the card on screen.
 */
package com.obrinex.fraud.view;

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

import com.bumptech.glide.Priority;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.ImageBean;
import com.obrinex.fraud.bean.card.CardAdBean;
import com.obrinex.fraud.utils.AdContainerFactory;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.widget.AnimButton;
import com.obrinex.fraud.widget.BaseFrameLayout;
import com.vallaria.ad.gromore.GroMoreAd;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoMediaView;
import com.vallaria.ad.mbridge.MbAd;
import com.vallaria.ad.sigmob.SigmobAd;
import com.vallaria.ad.utils.ActivityManager;

import java.util.HashMap;
import java.util.Map;

public class DeskCheckAdCard extends BaseFrameLayout {
    private final String TAG = DeskCheckAdCard.class.getSimpleName();
    FrameLayout adContainer;
    private CardAdBean adBean;
    ImageView closeView;

    public DeskCheckAdCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeskCheckAdCard(Context context) {
        this(context, null);
    }

    @Override
    protected void initViews(View view) {
        // Both views come from layout_can_close_native_ad and are used later without null checks.
        adContainer = findViewById(R.id.ad_container_layout);
        closeView = findViewById(R.id.iv_close);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_can_close_native_ad;
    }

    public void setData(CardAdBean adBean) {
        renderAd(adBean);
    }

    private void renderAd(CardAdBean adBean) {
        // The bean is stored before the null-ad check, so adBean holds the latest bean even when
        // nothing is rendered.
        this.adBean = adBean;
        YoYoAd yoYoAd = adBean.getYoYoAd();
        if (yoYoAd == null) {
            return;
        }
        // Clearing first makes a second render replace the previous ad instead of stacking a new
        // one under it.
        adContainer.removeAllViews();
        // Source 2 sets isSigmobAd and source 12 sets isVivoAd; both flags change padding,
        // exposure timing and the click area further down.
        final boolean isSigmobAd = yoYoAd.getSource() == 2;
        final boolean isVivoAd = yoYoAd.getSource() == 12;
        if (yoYoAd.isNativeExpress()) {
            View view = yoYoAd.getView();
            if (view == null) return;
            // A view that still has a parent would make addView throw IllegalStateException, so
            // the express view is detached from any earlier container first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Source 11 is added with wrap-content in both directions; every other source uses the
            // container's default layout params.
            if (yoYoAd.getSource() == 11) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adContainer.addView(view, layoutParams);
            } else {
                adContainer.addView(view);
            }
            yoYoAd.exposure(view);
            yoYoAd.onAdClicked(this, this);
            // The dislike dialog is bound to whatever activity ActivityManager reports as current;
            // choosing an option reports position, value, enforce and the ad place id, then
            // removes the view and empties the container.
            yoYoAd.bindDislike(ActivityManager.getInstance().getCurrentActivity(), new DislikeInteractionCallback() {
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
                    if (view != null && view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    clearContainer();
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            // Source 3 hides the close button; every other source shows it with a 10dp top margin,
            // and tapping it hides the button and empties the container.
            if (yoYoAd.getSource() == 3) {
                closeView.setVisibility(GONE);
            } else {
                ViewGroup.LayoutParams cl = closeView.getLayoutParams();
                if (cl != null) {
                    if (cl instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) cl).topMargin = DensityUtils.dpToPx(10.0F);
                    }
                }
                closeView.setVisibility(VISIBLE);
                closeView.setOnClickListener(v -> onCloseClicked(v));
            }
            // For native layouts the card itself is forced to full width and wrap-content height.
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int adLayout = getAdLayoutId(adBean.getAdStyle(), isSigmobAd, isVivoAd);
            // Inflating with a null root drops the layout root's own params; the size is supplied
            // instead when the layout is added to mediaView.
            ViewGroup layout = (ViewGroup) LayoutInflater.from(InitApp.getAppContext()).inflate(adLayout, null);
            ViewGroup mediaView = AdContainerFactory.create(getContext(), yoYoAd);
            mediaView.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (layout != null) {
                // Every source except the Sigmob and Vivo ones gets 7dp of horizontal padding on
                // the card.
                if (!isSigmobAd && !isVivoAd) {
                    int padding = DensityUtils.dpToPx(InitApp.getAppContext(), 7.0F);
                    setPadding(padding, 0, padding, 0);
                }
                String title = yoYoAd.getTitle();
                String text;
                // An empty title promotes the description to the title and uses the stock string
                // as text; for example, title "" and description "Sale" gives title "Sale" plus
                // the stock text. Otherwise the description is the text, and the stock string is
                // used when it is empty.
                if (TextUtils.isEmpty(title)) {
                    title = yoYoAd.getDescription();
                    text = getResources().getString(R.string.uu_ad_normal_des);
                } else {
                    text = yoYoAd.getDescription();
                    if (TextUtils.isEmpty(text)) {
                        text = getResources().getString(R.string.uu_ad_normal_des);
                    }
                }
                //主标题
                TextView titleView = layout.findViewById(R.id.title);
                if (titleView != null) {
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    } else {
                        // The title is hidden only when both title and description are empty.
                        titleView.setVisibility(GONE);
                    }
                }
                //副标题
                TextView textView = layout.findViewById(R.id.text);
                if (textView != null) {
                    textView.setText(text);
                }
                //其他平台广告标识
                TextView adLabel = layout.findViewById(R.id.tv_ad_flag_1);
                if (adLabel != null) {
                    // The ad label is hidden only for the Sigmob source.
                    adLabel.setVisibility(isSigmobAd ? GONE : VISIBLE);
                }
                //icon
                ImageView iconImage = layout.findViewById(R.id.icon);
                if (iconImage != null && !TextUtils.isEmpty(yoYoAd.getIconUrl())) {
                    ImageBean imageBean = new ImageBean(yoYoAd.getIconUrl());
                    ImageLoader.loadImage(InitApp.getAppContext(), imageBean, iconImage, 3, 5, Priority.IMMEDIATE);
                }

                //button
                AnimButton button = layout.findViewById(R.id.button);
                if (button != null) {
                    TextView buttonView = button.getTextView();
                    // Button text, colour, size and bold are fixed for every ad, and the wave
                    // animation is started on it.
                    buttonView.setText("立即查看");
                    buttonView.setTextColor(ContextCompat.getColor(InitApp.getAppContext(), R.color.color_white));
                    buttonView.setTextSize(18);
                    buttonView.getPaint().setFakeBoldText(true);
                    button.startWaveDefault(2, Color.WHITE);
                }
                //add
                adContainer.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Sigmob, Vivo and SigmobAd instances are exposed at once against the layout. All
                // others wait for NativeEmptyView's onViewShown, where the isExposed check keeps
                // repeated callbacks from exposing the same ad twice.
                if (isSigmobAd || isVivoAd || yoYoAd instanceof SigmobAd) {
                    yoYoAd.exposure(layout);
                } else {
                    NativeEmptyView emptyView = new NativeEmptyView(InitApp.getAppContext(), this);
                    emptyView.setCallback(new NativeEmptyView.ViewStateListener() {
                        @Override
                        public void onViewShown(View view) {
                            if (yoYoAd != null) {
                                if (!EventReporter.isExposed(yoYoAd)) {
                                    yoYoAd.exposure(view);
                                }
                            }
                        }

                        @Override
                        public void onShown() {

                        }

                        @Override
                        public void onFocusChanged(boolean hasFocus) {

                        }

                        @Override
                        public void onHidden() {

                        }
                    });
                    adContainer.addView(emptyView);
                    // Visibility checking is switched on only after the empty view is in the
                    // container.
                    emptyView.setNeedCheckingShow(true);
                }
                int mediaType = yoYoAd.getModel();
                // Only model 1 is treated as video, which decides both the GroMore media view id
                // and the video-or-image branch below.
                boolean isVideo = mediaType == 1;
                YoYoMediaView mediaVideoView = layout.findViewById(R.id.yoyo_mediaview);
                //渲染广告 以及点击
                if (yoYoAd instanceof GroMoreAd) {
                    GMViewBinder viewBinder = new GMViewBinder.Builder(adLayout)
                            .titleId(R.id.title)
                            .descriptionTextId(R.id.text)
                            .mediaViewIdId(isVideo ? R.id.gm_media_view : 0) //需要渲染视频 设置mediaview id
                            .mainImageId(R.id.iv_image)
                            .build();
                    if (isVideo) {
                        if (mediaVideoView != null) {
                            ((GroMoreAd) yoYoAd).addMediaView(mediaVideoView);
                        }
                    }
                    ((GroMoreAd) yoYoAd).registerView(mediaView, viewBinder, layout.findViewById(R.id.native_ad_container));
                } else {
                    // For other SDKs, MbAd fills the media view, which may be null. The Sigmob
                    // source limits the click area to native_ad_container; every other source
                    // makes the whole mediaView clickable.
                    if (yoYoAd instanceof MbAd) {
                        ((MbAd) yoYoAd).fillMediaView(mediaVideoView);
                    }
                    if (isSigmobAd) { //点击区域
                        yoYoAd.onAdClicked(mediaView, layout.findViewById(R.id.native_ad_container));
                    } else {
                        yoYoAd.onAdClicked(mediaView, mediaView);
                    }
                }
                // Video ads bind the layout's media view when it exists. Non-video SigmobAd binds
                // the image view itself; other ads load imgUrl1 only when both the view and the
                // URL are present.
                if (isVideo) {
                    if (mediaVideoView != null) {
                        yoYoAd.bindMediaView(mediaVideoView);
                    }
                } else {
                    ImageView imageView = layout.findViewById(R.id.iv_image);
                    if (yoYoAd instanceof SigmobAd) { //绑定图片view
                        ((SigmobAd) yoYoAd).bindImageViews(imageView);
                    } else {
                        // 大图url检验
                        if (imageView != null && !TextUtils.isEmpty(yoYoAd.getImgUrl1())) {
                            ImageBean imageBean = new ImageBean(yoYoAd.getImgUrl1());
                            ImageLoader.loadImage(InitApp.getAppContext(), imageBean, imageView, 1, 3, Priority.IMMEDIATE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Closing hides the button and empties the container, but the card itself stays in its parent.
     */
    private void onCloseClicked(View v) {
        closeView.setVisibility(GONE);
        clearContainer();
    }

    private void clearContainer() {
        adContainer.removeAllViews();
    }

    /**
     * Only style 100 picks the alternate layout; the two source flags are not read here.
     */
    private int getAdLayoutId(int adStyle, boolean isSigmobAd, boolean isVivoAd) {
        if (adStyle == 100) {
            return R.layout.quick_native_ad_top_img_bottom_text2;
        } else {
            return R.layout.quick_native_ad_top_img_bottom_text;
        }
    }
}
