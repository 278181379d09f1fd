/*
 * Renders one ad from a CardAdBean2 inside a white rounded card. setData clears the card and then
 * takes one of two paths. An express ad, whose view is already built, is added as it is. Any other
 * ad gets a layout chosen by getLayoutRes, which is filled with description, title and image,
 * wrapped in a container from AdContainerFactory and registered for clicks. Exposure is reported
 * either at once or when a NativeEmptyView sees the card shown, and GroMore ads are bound through
 * a GMViewBinder instead of onAdClicked. clear drops the bean and every child so the card can be
 * reused.
 */
package dramerix.adapter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Priority;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.ImageBean;
import com.obrinex.fraud.bean.card.CardAdBean2;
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

public class NativeAdCard2 extends CardView {

    private final String TAG = NativeAdCard2.class.getSimpleName();

    private final Context context;

    /**
     * Set by each bind and reset to null by clear.
     */
    private CardAdBean2 adBean;

    public NativeAdCard2(Context context) {
        this(context, null);
    }

    public NativeAdCard2(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initLayout();
    }

    /**
     * Margins of 5dp above and below and 15dp left and right are applied only when the card
     * already carries margin-type layout params; the white background and 5dp corner radius are
     * applied in every case, from the constructor.
     */
    protected void initLayout() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof MarginLayoutParams) {
            //设置父容器间距，X方向边距为15dp
            MarginLayoutParams param = (MarginLayoutParams) layoutParams;
            if (param == null) {
                param = new MarginLayoutParams(-1, -2);
            }
            param.topMargin = DensityUtils.dp2px(context, 5.0f);
            param.bottomMargin = DensityUtils.dp2px(context, 5.0f);
            param.rightMargin = DensityUtils.dp2px(context, 15.0f);
            param.leftMargin = DensityUtils.dp2px(context, 15.0f);
            setLayoutParams(param);
        }
        setCardBackgroundColor(android.graphics.Color.WHITE);
        setRadius(DensityUtils.dp2px(context, 5.0f));
    }

    public void setData(CardAdBean2 cardAdBean) {
        bindData(cardAdBean);
    }

    private void bindData(final CardAdBean2 cardAdBean) {
        adBean = cardAdBean;
        YoYoAd ad = cardAdBean.getYoYoAd();
        // When the bean holds no ad, the method returns before removeAllViews, so the previously
        // bound ad stays on screen.
        if (ad == null) {
            return;
        }
        removeAllViews();
        // Source codes are compared as given; 2 and 12 both turn off the side padding and the
        // deferred NativeEmptyView exposure, and 2 also hides the ad flag and changes the click
        // view.
        boolean isIQiYiAd = ad.getSource() == 2;
        boolean isKuaishou = ad.getSource() == 12;

        // Express ads arrive fully rendered, so nothing is inflated; the view is first detached
        // from any earlier parent because addView throws when a child already has one.
        if (ad.isNativeExpress()) {
            View adView = ad.getView();
            if (adView == null) {
                return;
            }
            //如果已有父布局则移除
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            boolean isBaiduAd = ad.getSource() == 11;
            // Source 11 is added at wrap-content size in both directions; all other sources use
            // addView's default params.
            if (isBaiduAd) {
                addView(adView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                addView(adView);
            }
            // Optional divider after the ad: a full-width 0.5dp line with 7dp side margins in the
            // secondColorGrayE color.
            if (cardAdBean.isShowLine()) {
                View view = new View(getContext());
                view.setBackgroundColor(getResources().getColor(R.color.secondColorGrayE));
                ViewGroup.MarginLayoutParams param = new ViewGroup.MarginLayoutParams(-1, DensityUtils.dp2px(InitApp.getAppContext(), 0.5f));
                param.rightMargin = param.leftMargin = DensityUtils.dp2px(InitApp.getAppContext(), 7.0f);
                view.setLayoutParams(param);
                addView(view);
            }
            // Express ads are exposed immediately rather than on visibility, and the whole card is
            // registered as the click area.
            ad.exposure(adView);
            ad.onAdClicked(this, this);
            // The dislike dialog is tied to the current activity; picking an option reports
            // report_click_dislike with position, value, enforce flag and ad place id, then
            // detaches the ad view, leaving the card without its ad.
            ad.bindDislike(ActivityManager.getInstance().getCurrentActivity(), new DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    Map<String, String> map = new HashMap<>();
                    map.put("position", String.valueOf(position));
                    map.put("_value_", String.valueOf(value));
                    map.put("enforce", String.valueOf(enforce));
                    map.put("adId", String.valueOf(ad.getAdPlaceId()));
                    EventReporter.report("report_click_dislike", map);
                    if (adView != null && adView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                }
                @Override
                public void onCancel() {
                }
                @Override
                public void onShow() {
                }
            });
            return;
        }
        // Style 1 uses the top-image layout with an optional video media view and never sets the
        // title view; every other style goes to the else branch.
        if (cardAdBean.getAdStyle() == 1) {
            int layoutId = getLayoutRes(cardAdBean.getAdStyle(), isIQiYiAd, isKuaishou, ad.getModel() == 1);
            ViewGroup layout = (ViewGroup) LayoutInflater.from(InitApp.getAppContext()).inflate(layoutId, null);
            // The container depends on the ad and becomes the exposure and click target; the
            // inflated layout fills its width.
            ViewGroup container = AdContainerFactory.createContainer(getContext(), ad);
            container.addView(layout, -1, -2);
            if (layout == null) {
                return;
            }
            // 7dp horizontal padding on the card, skipped for sources 2 and 12.
            if (!isIQiYiAd && !isKuaishou) {
                int margin7dp = DensityUtils.dp2px(InitApp.getAppContext(), 7.0f);
                setPadding(margin7dp, 0, margin7dp, 0);
            }
            String title = ad.getTitle();
            String description;
            // Fallback example: with title "" and description "Sale", the title becomes "Sale" and
            // the text view gets the uu_ad_normal_des string; with a title but no description,
            // only the description is replaced.
            if (TextUtils.isEmpty(title)) {
                title = ad.getDescription();
                description = getResources().getString(R.string.uu_ad_normal_des);
            } else {
                description = ad.getDescription();
                if (TextUtils.isEmpty(description)) {
                    description = getResources().getString(R.string.uu_ad_normal_des);
                }
            }

            TextView textView = layout.findViewById(R.id.text);
            if (textView != null) {
                textView.setText(description);
            }
            TextView adFlag = layout.findViewById(R.id.tv_ad_flag_1);
            if (adFlag != null) {
                adFlag.setVisibility((isIQiYiAd) ? View.GONE : View.VISIBLE);
            }
            addView(container, -1, -2);
            // Exposure is deferred for most ads: NativeEmptyView, given this card, calls
            // onViewShown when it sees it displayed, and hasExposed keeps a repeated callback from
            // reporting twice. Sources 2 and 12 and Sigmob ads are exposed at once on the
            // container.
            if (!isIQiYiAd && !isKuaishou && !(ad instanceof SigmobAd)) {
                NativeEmptyView nativeEmptyView = new NativeEmptyView(InitApp.getAppContext(), this);
                nativeEmptyView.setCallback(new NativeEmptyView.ViewStateListener() {
                    @Override
                    public void onShown() {
                    }

                    @Override
                    public void onViewShown(View view) {
                        if (ad != null && !EventReporter.hasExposed(ad)) {
                            ad.exposure(view);
                        }
                    }

                    @Override
                    public void onHidden() {
                    }

                    @Override
                    public void onFocusChanged(boolean hasWindowFocus) {
                    }
                });
                addView(nativeEmptyView);
                nativeEmptyView.setNeedCheckingShow(true);
            } else {
                ad.exposure(container);
            }

            boolean isModelVideo = ad.getModel() == 1;
            boolean isMobVista = ad instanceof MbAd;
            YoYoMediaView yoYoMediaView = layout.findViewById(R.id.yoyo_mediaview);
            // GroMore ads are bound by view ids for title, text and main image, plus gm_media_view
            // for video (0 otherwise); registerView receives native_ad_container, so onAdClicked
            // is not called for them.
            if (ad instanceof GroMoreAd) {
                GMViewBinder binder = new GMViewBinder.Builder(layoutId)
                        .titleId(R.id.title)
                        .descriptionTextId(R.id.text)
                        .mediaViewIdId(isModelVideo ? R.id.gm_media_view : 0)
                        .mainImageId(R.id.iv_image)
                        .build();
                if (isModelVideo && yoYoMediaView != null) {
                    ((GroMoreAd) ad).addMediaView(yoYoMediaView);
                }
                ((GroMoreAd) ad).registerView(container, binder, layout.findViewById(R.id.native_ad_container));
            } else {
                // MbAd fills the media view itself before click registration; for source 2
                // native_ad_container is the click view, for others the whole container.
                if (isMobVista) {
                    ((MbAd) ad).fillMediaView(yoYoMediaView);
                }
                ad.onAdClicked(container, isIQiYiAd ? layout.findViewById(R.id.native_ad_container) : container);
            }
            // Video ads bind yoyo_mediaview; image ads load iv_image from getImgUrl1 unless the ad
            // is Sigmob, which binds the image view itself. An empty URL or a missing view leaves
            // the image unset.
            if (isModelVideo) {
                if (yoYoMediaView != null) {
                    ad.bindMediaView(yoYoMediaView);
                }
            } else {
                ImageView iv1 = layout.findViewById(R.id.iv_image);
                if (ad instanceof SigmobAd) {
                    ((SigmobAd) ad).bindImageViews(iv1);
                } else if (iv1 != null && !TextUtils.isEmpty(ad.getImgUrl1())) {
                    ImageBean imageBean = new ImageBean(ad.getImgUrl1());
                    ImageLoader.loadImage(InitApp.getAppContext(), imageBean, iv1, 1, 3, Priority.IMMEDIATE);
                }
            }
        } else {
            // The layout is left-image for style 2 and right-image for other styles, unless the ad
            // is video, which forces the top-image layout.
            int layoutId = getLayoutRes(cardAdBean.getAdStyle(), isIQiYiAd, isKuaishou, ad.getModel() == 1);
            ViewGroup layout = (ViewGroup) LayoutInflater.from(InitApp.getAppContext()).inflate(layoutId, null);
            ViewGroup container = AdContainerFactory.createContainer(getContext(), ad);
            container.addView(layout, -1, -2);
            if (layout == null) {
                return;
            }
            if (!isIQiYiAd && !isKuaishou) {
                int margin7dp = DensityUtils.dp2px(InitApp.getAppContext(), 7.0f);
                setPadding(margin7dp, 0, margin7dp, 0);
            }

            String title = ad.getTitle();
            String description;
            if (TextUtils.isEmpty(title)) {
                title = ad.getDescription();
                description = getResources().getString(R.string.uu_ad_normal_des);
            } else {
                description = ad.getDescription();
                if (TextUtils.isEmpty(description)) {
                    description = getResources().getString(R.string.uu_ad_normal_des);
                }
            }

            TextView vTitle = layout.findViewById(R.id.title);
            if (vTitle != null) {
                vTitle.setText(title);
            }
            TextView textView = layout.findViewById(R.id.text);
            if (textView != null) {
                textView.setText(description);
            }

            ImageView iv1 = layout.findViewById(R.id.iv_image);
            // Same image load as in style 1, but with 3 instead of 1 as the fourth argument.
            if (iv1 != null && !TextUtils.isEmpty(ad.getImgUrl1())) {
                ImageBean imageBean = new ImageBean(ad.getImgUrl1());
                ImageLoader.loadImage(InitApp.getAppContext(), imageBean, iv1, 3, 3, Priority.IMMEDIATE);
            }

            TextView adFlag = layout.findViewById(R.id.tv_ad_flag_1);
            if (adFlag != null) {
                adFlag.setVisibility((isIQiYiAd) ? View.GONE : View.VISIBLE);
            }
            addView(container, -1, -2);
            if (!isIQiYiAd && !isKuaishou && !(ad instanceof SigmobAd)) {
                NativeEmptyView nativeEmptyView = new NativeEmptyView(InitApp.getAppContext(), this);
                nativeEmptyView.setCallback(new NativeEmptyView.ViewStateListener() {
                    @Override
                    public void onShown() {
                    }

                    @Override
                    public void onViewShown(View view) {
                        if (ad != null && !EventReporter.hasExposed(ad)) {
                            ad.exposure(view);
                        }
                    }

                    @Override
                    public void onHidden() {
                    }

                    @Override
                    public void onFocusChanged(boolean hasWindowFocus) {
                    }
                });
                addView(nativeEmptyView);
                nativeEmptyView.setNeedCheckingShow(true);
            } else {
                ad.exposure(container);
            }
            // No media view id is bound here, even for video ads.
            if (ad instanceof GroMoreAd) {
                GMViewBinder.Builder builder = new GMViewBinder.Builder(layoutId)
                        .titleId(R.id.title)
                        .descriptionTextId(R.id.text)
                        .mainImageId(R.id.iv_image);
                ((GroMoreAd) ad).registerView(container, builder.build(), layout.findViewById(R.id.native_ad_container));
            } else {
                ad.onAdClicked(container, isIQiYiAd ? layout.findViewById(R.id.native_ad_container) : container);
            }
        }
    }

    /**
     * Removes all ad views and forgets the bean; a later setData rebuilds everything.
     */
    public void clear() {
        adBean = null;
        removeAllViews();
    }

    /**
     * 获取布局id
     */
    private int getLayoutRes(int style, boolean isIQiYiAd, boolean isKuaishou, boolean isModelVideo) {
        // Style 1 or a video ad gives the top-image layout, style 2 the left-image one and any
        // other style the right-image one.
        if (style == 1 || isModelVideo) {
            return R.layout.native_ad_top_img_bottom_text;
        } else if (style == 2) {
            return R.layout.native_ad_left_image;
        } else {
            return R.layout.native_ad_right_image;
        }
    }
}
