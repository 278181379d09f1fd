/*
 * Shows the top card of a finished-clean screen: a title and subtitle from CardClearFinishBean,
 * plus an optional ad in the cl_top_layout container. bindAd first clears the container, then
 * branches on YoYoAd.isNativeExpress. A native ad is inflated from a layout into a wrapper from
 * AdContainerFactory and given its text, tag, media or image, exposure and click hooks, chosen by
 * ad source and class. An express ad brings its own view, which is moved into the container and
 * wired for exposure, clicks and dislike. The card's own exposure is reported on attach, once per
 * bean.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.bumptech.glide.Priority;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.ImageBean;
import com.obrinex.fraud.bean.card.CardAdBean;
import com.obrinex.fraud.bean.card.CardClearFinishBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.AdContainerFactory;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.view.NativeEmptyView;
import com.obrinex.fraud.widget.BaseConstraintLayout;
import com.vallaria.ad.gromore.GroMoreAd;
import com.vallaria.ad.main.DislikeInteractionCallback;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoMediaView;
import com.vallaria.ad.mbridge.MbAd;
import com.vallaria.ad.sigmob.SigmobAd;
import com.vallaria.ad.utils.ActivityManager;

import java.util.HashMap;
import java.util.Map;

public class ClearFinishTopCard extends BaseConstraintLayout {

    /**
     * This container is the only place ad views go. bindAd empties it before adding the next ad.
     */
    private ConstraintLayout container;
    private CardClearFinishBean data;
    private TextView titleText, descText;

    public ClearFinishTopCard(Context context) {
        this(context, null);
    }

    public ClearFinishTopCard(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void initViews(View view) {
        if (view != null) {
            // The root fills the width and wraps its content height.
            view.setLayoutParams(new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT));
            titleText = view.findViewById(R.id.tv_finish_title);
            descText = view.findViewById(R.id.tv_finish_desc);

            container = view.findViewById(R.id.cl_top_layout);
        }
    }

    public void setData(CardClearFinishBean data) {
        this.data = data;
        bindData(data);
    }

    private void bindData(final CardClearFinishBean data) {
        if (data == null) {
            return;
        }
        // The layout must contain both text views, because they are used without null checks.
        titleText.setText(data.getTitle());
        descText.setText(data.getSubTitle());

        // When the bean has no ad bean, or the ad bean has no YoYoAd, bindAd is skipped or returns
        // before removeAllViews. In that case an ad from an earlier bind stays in the container.
        if (data.getCardAdBean() != null) {
            bindAd(data.getCardAdBean());
        }
    }

    private void bindAd(CardAdBean adBean) {
        final YoYoAd yoYoAd = adBean.getYoYoAd();

        if (yoYoAd == null) {
            return;
        }

        // Clearing first stops repeated binds from stacking ads on top of each other.
        container.removeAllViews();

        // Source 2 sets adHintShow and source 12 sets isMbAd. These flags decide padding, the ad
        // tag, when exposure fires and which view takes clicks.
        boolean adHintShow = yoYoAd.getSource() == 2;
        boolean isMbAd = yoYoAd.getSource() == 12;

        if (!yoYoAd.isNativeExpress()) {
            // The view is inflated without a parent, and the wrapper's addView then gives it
            // MATCH_PARENT by WRAP_CONTENT params.
            ViewGroup adView = (ViewGroup) LayoutInflater.from(InitApp.getAppContext())
                    .inflate(R.layout.native_ad_top_img_bottom_text, null);
            ViewGroup wrapperLayout = AdContainerFactory.createContainer(getContext(), yoYoAd);
            wrapperLayout.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (adView != null) {
                // The 7dp padding on all sides is applied only when the source is not 2; for
                // source 2 the container keeps whatever padding it already has.
                if (!adHintShow) {
                    int padding = DensityUtils.dpToPx(InitApp.getAppContext(), 7.0F);
                    container.setPadding(padding, padding, padding, padding);
                }
                container.setBackgroundResource(R.drawable.shape_rect_white_radius_6_border_1);
                String desc;
                // An empty title always gives the fallback string. A title with a description uses
                // the description, and an empty description again falls back. For example, title
                // "T" with description "X" shows "X", title "T" with "" shows the fallback, and
                // title "" with "X" shows the fallback.
                if (TextUtils.isEmpty(yoYoAd.getTitle())) {
                    desc = yoYoAd.getDescription();
                    desc = getResources().getString(R.string.uu_ad_normal_des);
                } else {
                    desc = yoYoAd.getDescription();
                    if (TextUtils.isEmpty(desc)) {
                        desc = getResources().getString(R.string.uu_ad_normal_des);
                    }
                }
                TextView descView = adView.findViewById(R.id.text);
                if (descView != null) {
                    descView.setText(desc);
                }
                TextView adTag = adView.findViewById(R.id.tv_ad_flag_1);
                if (adTag != null) {
                    // The in-layout ad tag is hidden for source 2 and shown for every other
                    // source.
                    adTag.setVisibility(adHintShow ? View.GONE : View.VISIBLE);
                }
                container.addView(wrapperLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Source 2, source 12 and SigmobAd are exposed as soon as they are added. Other
                // ads wait for the NativeEmptyView watcher's onViewShown, and even then expose
                // only if the ad is not already reported.
                if (adHintShow || isMbAd || yoYoAd instanceof SigmobAd) {
                    yoYoAd.exposure(wrapperLayout);
                } else {
                    final NativeEmptyView emptyView = new NativeEmptyView(
                            InitApp.getAppContext(), this);
                    emptyView.setCallback(new NativeEmptyView.ViewStateListener() {
                        @Override
                        public void onShown() {

                        }

                        @Override
                        public void onViewShown(View v) {
                            if (yoYoAd != null && !EventReporter.isReported(yoYoAd)) {
                                yoYoAd.exposure(v);
                            }
                        }

                        @Override
                        public void onHidden() {

                        }

                        @Override
                        public void onFocusChanged(boolean isFocused) {

                        }
                    });
                    container.addView(emptyView);
                    // Checking is switched on only after the watcher has been added to the
                    // container.
                    emptyView.setNeedCheckingShow(true);
                }
                // A model value of 1 is treated as video and decides between the media view and
                // the static image further down.
                boolean isVideoMaterial = (yoYoAd.getModel() == 1);
                YoYoMediaView mediaView = adView.findViewById(R.id.yoyo_mediaview);
                if (yoYoAd instanceof GroMoreAd) {
                    // The GroMore binder maps the ids from the same inflated layout. The media
                    // view id is passed only for video and 0 otherwise.
                    GMViewBinder gmViewBinder = new GMViewBinder
                            .Builder(R.layout.native_ad_top_img_bottom_text)
                            .titleId(R.id.title)
                            .descriptionTextId(R.id.text)
                            .mediaViewIdId(isVideoMaterial ? R.id.gm_media_view : 0)
                            .mainImageId(R.id.iv_image)
                            .build();
                    if (isVideoMaterial && mediaView != null) {
                        ((GroMoreAd) yoYoAd).addMediaView(mediaView);
                    }
                    ((GroMoreAd) yoYoAd).registerView(wrapperLayout, gmViewBinder, adView.findViewById(R.id.native_ad_container));
                } else {
                    if (yoYoAd instanceof MbAd) {
                        ((MbAd) yoYoAd).fillMediaView(mediaView);
                    }
                    // For source 2 only native_ad_container inside the inflated layout is passed
                    // as the second view; every other source passes the whole wrapper.
                    yoYoAd.onAdClicked(wrapperLayout, adHintShow ?
                            adView.findViewById(R.id.native_ad_container) : wrapperLayout);
                }
                // Video ads bind the YoYoMediaView. Static ads let SigmobAd bind its own image,
                // and the others load imgUrl1 at IMMEDIATE priority only when both the ImageView
                // and the URL exist.
                if (isVideoMaterial) {
                    if (mediaView != null) {
                        yoYoAd.bindMediaView(mediaView);
                    }
                } else {
                    ImageView imageView = adView.findViewById(R.id.iv_image);
                    if (yoYoAd instanceof SigmobAd) {
                        ((SigmobAd) yoYoAd).bindImageViews(imageView);
                    } else if (imageView != null && !TextUtils.isEmpty(yoYoAd.getImgUrl1())) {
                        ImageBean bean = new ImageBean(yoYoAd.getImgUrl1());
                        ImageLoader.loadImage(InitApp.getAppContext(), bean, imageView, 1,
                                6, Priority.IMMEDIATE);
                    }
                }
            }
        } else {
            View adView = yoYoAd.getView();
            // With no express view nothing is shown, and the container has already been emptied
            // above.
            if (adView == null) {
                return;
            }
            // A view can have only one parent, so it is detached from any earlier container;
            // otherwise addView would throw IllegalStateException.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // Source 11 gets explicit WRAP_CONTENT params; other express views get the container's
            // default params.
            boolean isTouTiaoExpress = yoYoAd.getSource() == 11;
            if (isTouTiaoExpress) {
                Constraints.LayoutParams lp = new Constraints.LayoutParams(
                        Constraints.LayoutParams.WRAP_CONTENT,
                        Constraints.LayoutParams.WRAP_CONTENT
                );
                container.addView(adView, lp);
            } else {
                container.addView(adView);
            }

            // Express ads are exposed immediately, without the visibility watcher used for native
            // ads, and clicks are registered against this whole card.
            yoYoAd.exposure(adView);
            yoYoAd.onAdClicked(this, this);
            // The dislike dialog is tied to whatever activity ActivityManager reports as current
            // when the ad is bound.
            yoYoAd.bindDislike(ActivityManager.getInstance().getCurrentActivity(),
                    new DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            Map<String, String> params = new HashMap<>();
                            params.put("position", String.valueOf(position));
                            // String.valueOf turns a null value into the text "null" rather than
                            // leaving the map entry null.
                            params.put("_value_", String.valueOf(value));
                            params.put("enforce", String.valueOf(enforce));
                            params.put("adId", String.valueOf(yoYoAd.getAdPlaceId()));
                            EventReporter.reportEventMap("report_click_dislike", params);
                            // Removing the ad view on a dislike leaves the container empty until
                            // the next bindAd.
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
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The card's own exposure fires once per bean. setData must run before attach, since data
        // is used directly.
        if (!EventReporter.isReported(data)) {
            data.onExposure("mz_report_other_card_exposure", data.getCardType());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_clear_finish_top;
    }

    /**
     * Nothing is released here, so ad views stay in the container until the next bindAd clears
     * them.
     */
    public void recycle() {
    }
}
