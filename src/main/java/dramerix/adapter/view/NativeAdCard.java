/*
 * Renders one feed ad from a CardAdBean inside a vertical white LinearLayout, using one of four
 * layouts: the SDK's own express view, a top-image card for type 4 or model 1 ads, a three-image
 * card when all three image URLs are set, and a right-image card otherwise. setData records the
 * scene, then bindAd empties the card, builds the chosen layout, wires exposure and click handling
 * into the ad object and registers an event callback. The scene, lockType and clickReported fields
 * are shared with those callbacks, which read them when an ad event fires rather than when the ad
 * was bound. FrequencyController is only called when the scene is lock_screen.
 */
package dramerix.adapter.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.obrinex.fraud.utils.FrequencyController;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.view.NativeEmptyView;
import com.obrinex.fraud.widget.AnimButton;
import com.vallaria.ad.bean.SdkInfo;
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
 * After each successful bind the card's children are either the express view plus an optional
 * divider, or the ad container plus an optional NativeEmptyView that tracks visibility.
 */
public class NativeAdCard extends LinearLayout {

    private final String TAG = NativeAdCard.class.getSimpleName();

    /**
     * Chooses the lock_screen click action: 1 records action 5 on every click, while any other
     * value records action 6 with this value once FrequencyController reports the click limit for
     * it as passed.
     */
    private int lockType;
    /**
     * Latch that lets action 6 be recorded at most once per card instance; it is set on the first
     * qualifying click, and neither bindAd nor clear resets it, so binding a new ad into a reused
     * card does not rearm it.
     */
    private boolean clickReported;

    /**
     * Scene name from setData. The callbacks compare it with lock_screen when an event arrives, so
     * a later setData on the same card also changes how callbacks registered for earlier ads
     * behave.
     */
    private String scene;

    public NativeAdCard(Context context) {
        this(context, null);
    }

    public NativeAdCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The card fills the parent's width and wraps its height; the 4dp side padding is the
        // default that bindAd widens to 7dp for sources not flagged isCSJPlatform or isUUPlatform.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(DensityUtils.dp2px(4), 0, DensityUtils.dp2px(4), 0);
        initView();
    }

    /**
     * Called from the constructor, so an override runs before a subclass's own field initialisers.
     * Vertical orientation stacks the ad view above the divider or visibility tracker.
     */
    protected void initView() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * The scene is stored before binding so the callbacks see it, and it is updated even when the
     * bean has no ad and nothing gets bound.
     */
    public void setData(final CardAdBean adBean, String scene) {
        this.scene = scene;
        this.bindAd(adBean);
    }

    /**
     * Picks the layout by testing, in order, isNativeExpress, then adType 4 or model 1, then three
     * non-empty image URLs; the first match wins, so a type 4 ad with three images still gets the
     * top-image card.
     */
    private void bindAd(final CardAdBean adBean){
        final YoYoAd yoYoAd = adBean.getYoYoAd();
        // A bean without an ad returns before removeAllViews, so whatever the card showed before
        // stays on screen.
        if(yoYoAd == null){
            return;
        }
        removeAllViews();
        // Source codes are compared as plain ints; in the three built layouts these two flags
        // decide padding, ad tag visibility, when exposure is reported and which view receives
        // clicks.
        boolean isCSJPlatform = yoYoAd.getSource() == 2;
        boolean isUUPlatform = yoYoAd.getSource() == 12;
        if (yoYoAd.isNativeExpress()) { // 信息流模版广告
            // The SDK supplies a ready view; if it is null nothing is added, although
            // removeAllViews has already emptied the card.
            final View adView = yoYoAd.getView();
            if (adView == null) {
                return;
            }
            // A View may have only one parent and addView throws IllegalStateException otherwise,
            // so an ad view left in an earlier card is detached first.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // Source 11 views keep their own width through WRAP_CONTENT; every other express view
            // is stretched to the card's width.
            boolean isGMRender = yoYoAd.getSource() == 11;
            if(isGMRender){
                addView(adView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // Optional divider under the ad: 0.5dp tall, full width less a 7dp margin on each
            // side, in the secondColorGrayE colour.
            if(adBean.isShowLine()){
                View view = new View(getContext());
                view.setBackgroundColor(getResources().getColor(R.color.secondColorGrayE));
                MarginLayoutParams layoutParams = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(InitApp.getAppContext(), 0.5f));
                layoutParams.rightMargin = layoutParams.leftMargin = DensityUtils.dp2px(InitApp.getAppContext(), 7);
                view.setLayoutParams(layoutParams);
                addView(view);
            }

            // In the lock_screen scene adShow records action 4 with argument 0; in any other scene
            // both adShow and onAdClick return at once. The other three methods do nothing.
            yoYoAd.addCallback(new YoYoAd.Callback() {
                @Override
                public void adFail(SdkInfo sdkInfo, int i, long l, String adErrorInfo) {

                }
                @Override
                public void adShow(SdkInfo sdkInfo, int i, final long l) {
                    if(!TextUtils.equals("lock_screen", NativeAdCard.this.scene)){
                        return;
                    }
                    FrequencyController.recordAction(InitApp.getAppContext(), 4, 0);
                }

                @Override
                public void onAdClick(SdkInfo sdkInfo, int i, long l, View view) {
                    if(!TextUtils.equals(NativeAdCard.this.scene, "lock_screen")){
                        return;
                    }
                    // Example: lockType 1 records action 5 on every click. With lockType 0 and
                    // isOverClickTimes true, the first click sets clickReported and records action
                    // 6 with argument 0, and every later click records nothing.
                    if(NativeAdCard.this.lockType == 1){
                        FrequencyController.recordAction(InitApp.getAppContext(), 5, 0);
                    } else {
                        if(FrequencyController.isOverClickTimes(InitApp.getAppContext(), NativeAdCard.this.lockType) && (!NativeAdCard.this.clickReported)){
                            NativeAdCard.this.clickReported = true;
                            FrequencyController.recordAction(InitApp.getAppContext(), 6, NativeAdCard.this.lockType);
                        }
                    }
                }

                @Override
                public void adDismissed(SdkInfo sdkInfo, int i, long l) {

                }

                @Override
                public void onRewardVerify(SdkInfo sdkInfo, int i, long l) {

                }
            });
            // Express views are exposed as soon as they are bound, without the visibility tracker
            // the other layouts use, and the card itself is passed as both arguments to
            // onAdClicked.
            yoYoAd.exposure(adView);
            yoYoAd.onAdClicked(NativeAdCard.this, NativeAdCard.this);
            // The dislike callback is bound to whichever Activity ActivityManager reports as
            // current at bind time.
            yoYoAd.bindDislike(ActivityManager.getInstance().getCurrentActivity(),
                    new DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            // A chosen dislike reason is reported as report_click_dislike with
                            // position, value, enforce and the ad place id, each passed through
                            // String.valueOf, so a null value becomes the text null. The ad view
                            // is then detached, and the divider, if any, stays in the card.
                            Map<String, String> extraMap = new HashMap<>();
                            extraMap.put("position", String.valueOf(position));
                            extraMap.put("_value_", String.valueOf(value));
                            extraMap.put("enforce", String.valueOf(enforce));
                            extraMap.put("adId", String.valueOf(yoYoAd.getAdPlaceId()));
                            EventReporter.report("report_click_dislike", extraMap);
                            if(adView != null && adView.getParent() instanceof ViewGroup){
                                ((ViewGroup)adView.getParent()).removeView(adView);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onShow() {

                        }
                    });
        } else if(yoYoAd.getAdType() == 4 || yoYoAd.getModel() == 1){ // 带视频的卡片型大图或模版
            // Inflated with a null parent, so the root's own layout params are dropped; the -1 and
            // -2 passed to addView are MATCH_PARENT and WRAP_CONTENT. The factory picks the
            // wrapper for this ad, and the wrapper, not contentView, becomes the card's child.
            final ViewGroup contentView = (ViewGroup) LayoutInflater.from(InitApp.getAppContext()).inflate(R.layout.native_ad_top_img_bottom_text, null);
            ViewGroup adContainer = AdContainerFactory.createContainer(getContext(), yoYoAd);
            adContainer.addView(contentView, -1, -2);
            if(contentView == null){
                return;
            }
            // Sources not flagged isCSJPlatform or isUUPlatform widen the side padding from 4dp to
            // 7dp; nothing resets it, so the card keeps 7dp for any later bind.
            if(!isCSJPlatform && (!isUUPlatform)) {
                int padding7 = DensityUtils.dp2px(InitApp.getAppContext(), 7);
                setPadding(padding7, 0, padding7, 0);
            }
            final String des;
            // The description falls back to uu_ad_normal_des when the description is empty. This
            // layout shows no title.
            if(TextUtils.isEmpty(yoYoAd.getTitle())){
                String dec = yoYoAd.getDescription();
                des = TextUtils.isEmpty(dec)?getResources().getString(R.string.uu_ad_normal_des):dec;
            } else {
                String dec = yoYoAd.getDescription();
                des = TextUtils.isEmpty(dec)?getResources().getString(R.string.uu_ad_normal_des):dec;
            }
            TextView desTV = contentView.findViewById(R.id.text);
            if(desTV != null){
                desTV.setText(des);
            }
            // The layout's ad tag is hidden only for the isCSJPlatform source and shown for all
            // others.
            TextView adTagView = contentView.findViewById(R.id.tv_ad_flag_1);
            if(adTagView != null){
                adTagView.setVisibility(isCSJPlatform?View.GONE:View.VISIBLE);
            }
            // The call-to-action label is styled in code: white, 18sp and fake bold through its
            // TextPaint, then startWaveDefault runs the button's animation with 2 and white.
            AnimButton animButton = contentView.findViewById(R.id.button);
            if (animButton != null){
                TextView textView = animButton.getTextView();
                textView.setText("立即查看");
                textView.setTextColor(ContextCompat.getColor(InitApp.getAppContext(), R.color.color_white));
                textView.setTextSize(18);
                TextPaint tp = textView.getPaint();
                tp.setFakeBoldText(true);
                animButton.startWaveDefault(2, Color.WHITE);
            }
            addView(adContainer, -1, -2);
            // Sources flagged isCSJPlatform or isUUPlatform, and Sigmob ads, are exposed at once;
            // in this layout the exposed view is contentView, whereas the other two built layouts
            // expose adContainer.
            if(isCSJPlatform || isUUPlatform || (yoYoAd instanceof SigmobAd)) {
                yoYoAd.exposure(contentView);
            } else {
                // 视图可见时再上报曝光
                NativeEmptyView emptyView = new NativeEmptyView(InitApp.getAppContext(), this);
                // onViewShown may fire more than once; the isExposed check lets only the first one
                // call exposure for this ad. The other three listener methods do nothing.
                emptyView.setCallback(new NativeEmptyView.ViewStateListener() {
                    @Override
                    public void onViewShown(View view) {
                        if (yoYoAd != null && !EventReporter.isExposed(yoYoAd)){
                            yoYoAd.exposure(view);
                        }
                    }
                    @Override
                    public void onHidden() {

                    }
                    @Override
                    public void onShown() {

                    }
                    @Override
                    public void onFocusChanged(boolean hasFocus) {

                    }

                });
                addView(emptyView);
                // Visibility checking is switched on only after the tracker has been attached to
                // this card.
                emptyView.setNeedCheckingShow(true);
            }
            // Only model 1 counts as video, so a type 4 ad with another model takes the image path
            // below.
            boolean isVideo = yoYoAd.getModel() == 1;
            YoYoMediaView mediaView = (YoYoMediaView) contentView.findViewById(R.id.yoyo_mediaview);
            if(yoYoAd instanceof GroMoreAd){
                // GroMore ads are registered through a binder built from this layout's ids. The
                // media view id is 0 for non-video ads, and for video ads the YoYoMediaView is
                // also passed to addMediaView before registerView.
                GMViewBinder.Builder builder = new GMViewBinder.Builder(R.layout.native_ad_top_img_bottom_text)
                        .titleId(R.id.title)
                        .descriptionTextId(R.id.text);
                builder.mediaViewIdId(isVideo ? R.id.gm_media_view : 0);
                builder.mainImageId(R.id.iv_image);
                GMViewBinder viewBinder = builder.build();
                if(isVideo){
                    if(mediaView != null){
                        ((GroMoreAd) yoYoAd).addMediaView(mediaView);
                    }
                }
                GroMoreAd groMoreAd = (GroMoreAd) yoYoAd;
                // registerView receives the container, the binder and the inner
                // native_ad_container view.
                groMoreAd.registerView(adContainer, viewBinder, contentView.findViewById(R.id.native_ad_container));
            } else {
                // Mb ads always get fillMediaView with the media view found in the layout, whether
                // or not the ad is video.
                if(yoYoAd instanceof MbAd){
                    ((MbAd) yoYoAd).fillMediaView(mediaView);
                }
                // For the isCSJPlatform source the inner native_ad_container view is the second
                // argument; for other sources the container is passed as both arguments.
                yoYoAd.onAdClicked(adContainer, isCSJPlatform ? contentView.findViewById(R.id.native_ad_container) :  adContainer );
            }

            // Video ads bind the media view. Other ads get their picture from Sigmob's bindImageViews
            // or from the first image URL.
            if(isVideo){
                if(mediaView != null){
                    // For GroMore video ads this bindMediaView call comes after both addMediaView
                    // and registerView above.
                    yoYoAd.bindMediaView(mediaView);
                }
            } else {
                ImageView adLayout = (ImageView) contentView.findViewById(R.id.iv_image);
                if(yoYoAd instanceof SigmobAd){
                    ((SigmobAd) yoYoAd).bindImageViews(adLayout);
                } else if(adLayout != null && !TextUtils.isEmpty(yoYoAd.getImgUrl1())){
                    // Only the first image URL is used, loaded with the application context at
                    // IMMEDIATE priority.
                    ImageBean icon = new ImageBean(yoYoAd.getImgUrl1());
                    ImageLoader.loadImage(InitApp.getAppContext(), icon,
                            adLayout, 1, 3, Priority.IMMEDIATE);
                }
            }
            // Same lock_screen bookkeeping as in the express branch; it is added after exposure
            // and click wiring have been set up.
            yoYoAd.addCallback(new YoYoAd.Callback() {
                @Override
                public void adFail(SdkInfo sdkInfo, int i, long l, String adErrorInfo) {

                }
                @Override
                public void adShow(SdkInfo sdkInfo, int i, final long l) {
                    if(!TextUtils.equals("lock_screen", NativeAdCard.this.scene)){
                        return;
                    }
                    FrequencyController.recordAction(InitApp.getAppContext(), 4, 0);
                }

                @Override
                public void onAdClick(SdkInfo sdkInfo, int i, long l, View view) {
                    if(!TextUtils.equals(NativeAdCard.this.scene, "lock_screen")){
                        return;
                    }
                    if(NativeAdCard.this.lockType == 1){
                        FrequencyController.recordAction(InitApp.getAppContext(), 5, 0);
                    } else {
                        if(FrequencyController.isOverClickTimes(InitApp.getAppContext(), NativeAdCard.this.lockType) && (!NativeAdCard.this.clickReported)){
                            NativeAdCard.this.clickReported = true;
                            FrequencyController.recordAction(InitApp.getAppContext(), 6, NativeAdCard.this.lockType);
                        }
                    }
                }

                @Override
                public void adDismissed(SdkInfo sdkInfo, int i, long l) {

                }

                @Override
                public void onRewardVerify(SdkInfo sdkInfo, int i, long l) {

                }
            });
        } else if(!TextUtils.isEmpty(yoYoAd.getImgUrl1()) && !TextUtils.isEmpty(yoYoAd.getImgUrl2()) && !TextUtils.isEmpty(yoYoAd.getImgUrl3())){ // 三图广告
            // This branch is chosen only when all three image URLs are non-empty, and the three
            // loads below rely on that because they do not check the URLs again.
            final ViewGroup contentView = (ViewGroup) LayoutInflater.from(InitApp.getAppContext()).inflate(R.layout.native_ad_three_image, null);
            ViewGroup adContainer = AdContainerFactory.createContainer(getContext(), yoYoAd);
            adContainer.addView(contentView, -1, -2);
            if(contentView == null){
                return;
            }
            if(!isCSJPlatform && (!isUUPlatform)) {
                int padding7 = DensityUtils.dp2px(InitApp.getAppContext(), 7);
                setPadding(padding7, 0, padding7, 0);
            }
            String title = yoYoAd.getTitle();
            final String des;
            // With no title, the description moves into the title slot and the text slot shows
            // uu_ad_normal_des, so the description never appears twice. Example: title empty and
            // description Sale give title Sale with the fallback text; title A with an empty
            // description gives A and the fallback.
            if(TextUtils.isEmpty(title)){
                title = yoYoAd.getDescription();
                des = getResources().getString(R.string.uu_ad_normal_des);
            } else {
                String dec = yoYoAd.getDescription();
                des = TextUtils.isEmpty(dec)?getResources().getString(R.string.uu_ad_normal_des):dec;
            }
            TextView titleTV = (TextView) contentView.findViewById(R.id.title);
            if(titleTV != null){
                titleTV.setText(title);
            }
            TextView desTV = contentView.findViewById(R.id.text);
            if(desTV != null){
                desTV.setText(des);
            }
            // These images load with this view's context, whereas the other layouts pass the
            // application context.
            ImageView adLayout1 = (ImageView) contentView.findViewById(R.id.iv_image1);
            ImageView adLayout2 = (ImageView) contentView.findViewById(R.id.iv_image2);
            ImageView adLayout3 = (ImageView) contentView.findViewById(R.id.iv_image3);
            if(adLayout1 != null)
            {
                ImageBean icon = new ImageBean(yoYoAd.getImgUrl1());
                ImageLoader.loadImage(getContext(), icon, adLayout1, 3, 3, Priority.IMMEDIATE);
            }
            if(adLayout2 != null){
                ImageBean icon = new ImageBean(yoYoAd.getImgUrl2());
                ImageLoader.loadImage(getContext(), icon, adLayout2, 3, 3, Priority.IMMEDIATE);
            }

            if(adLayout3 != null){
                ImageBean icon = new ImageBean(yoYoAd.getImgUrl3());
                ImageLoader.loadImage(getContext(), icon,
                        adLayout3, 3, 3, Priority.IMMEDIATE);
            }

            TextView adTagView = (TextView) contentView.findViewById(R.id.tv_ad_flag_1);
            if(adTagView != null){
                adTagView.setVisibility(isCSJPlatform?View.GONE:View.VISIBLE);
            }
            addView(adContainer, -1, -2);
            // The same split as in the other layouts, written as a negation: the tracker is used
            // unless the source is flagged isCSJPlatform or isUUPlatform or the ad is a Sigmob ad,
            // and the immediate path exposes adContainer.
            if(!isCSJPlatform && (!isUUPlatform) && (!(yoYoAd instanceof SigmobAd))) {
                // 视图可见时再上报曝光
                NativeEmptyView emptyView = new NativeEmptyView(InitApp.getAppContext(), this);
                emptyView.setCallback(new NativeEmptyView.ViewStateListener() {
                    @Override
                    public void onViewShown(View view) {
                        if (yoYoAd != null && !EventReporter.isExposed(yoYoAd)){
                            yoYoAd.exposure(view);
                        }
                    }
                    @Override
                    public void onHidden() {

                    }
                    @Override
                    public void onShown() {

                    }
                    @Override
                    public void onFocusChanged(boolean hasFocus) {

                    }

                });
                addView(emptyView);
                emptyView.setNeedCheckingShow(true);
            } else {
                yoYoAd.exposure(adContainer);
            }
            if(yoYoAd instanceof GroMoreAd){
                // This binder names iv_image1 as the main image and sets no media view, so this
                // layout never binds video for GroMore ads.
                GMViewBinder.Builder builder = new GMViewBinder.Builder(R.layout.native_ad_three_image)
                        .titleId(R.id.title)
                        .descriptionTextId(R.id.text)
                        .mainImageId(R.id.iv_image1);
                GMViewBinder viewBinder = builder.build();

                GroMoreAd groMoreAd = (GroMoreAd) yoYoAd;
                groMoreAd.registerView(adContainer, viewBinder, contentView.findViewById(R.id.native_ad_container));
            } else {
                // Click wiring is the same as in the top-image layout: the inner container for
                // isCSJPlatform, otherwise the container twice.
                yoYoAd.onAdClicked(adContainer, isCSJPlatform ? contentView.findViewById(R.id.native_ad_container) :  adContainer );
            }


            // Same lock_screen bookkeeping; action 6 still shares the single clickReported latch
            // with every other ad bound to this card.
            yoYoAd.addCallback(new YoYoAd.Callback() {
                @Override
                public void adFail(SdkInfo sdkInfo, int i, long l, String adErrorInfo) {

                }
                @Override
                public void adShow(SdkInfo sdkInfo, int i, final long l) {
                    if(!TextUtils.equals("lock_screen", NativeAdCard.this.scene)){
                        return;
                    }
                    FrequencyController.recordAction(InitApp.getAppContext(), 4, 0);
                }

                @Override
                public void onAdClick(SdkInfo sdkInfo, int i, long l, View view) {
                    if(!TextUtils.equals(NativeAdCard.this.scene, "lock_screen")){
                        return;
                    }
                    if(NativeAdCard.this.lockType == 1){
                        FrequencyController.recordAction(InitApp.getAppContext(), 5, 0);
                    } else {
                        if(FrequencyController.isOverClickTimes(InitApp.getAppContext(), NativeAdCard.this.lockType) && (!NativeAdCard.this.clickReported)){
                            NativeAdCard.this.clickReported = true;
                            FrequencyController.recordAction(InitApp.getAppContext(), 6, NativeAdCard.this.lockType);
                        }
                    }
                }

                @Override
                public void adDismissed(SdkInfo sdkInfo, int i, long l) {

                }

                @Override
                public void onRewardVerify(SdkInfo sdkInfo, int i, long l) {

                }
            });
        } else {
            // 普通广告
            final ViewGroup contentView = (ViewGroup) LayoutInflater.from(InitApp.getAppContext()).inflate(R.layout.native_ad_right_image, null);
            // Fallback layout for every ad that is not express, is neither type 4 nor model 1, and
            // lacks at least one of the three image URLs.
            ViewGroup adContainer = AdContainerFactory.createContainer(getContext(), yoYoAd);
            adContainer.addView(contentView, -1, -2);
            if(contentView == null){
                return;
            }
            if(!isCSJPlatform && (!isUUPlatform)) {
                int padding7 = DensityUtils.dp2px(InitApp.getAppContext(), 7);
                setPadding(padding7, 0, padding7, 0);
            }
            String title = yoYoAd.getTitle();
            final String des;
            // The title fallback works as in the three-image layout: an empty title takes the
            // description and the text slot gets uu_ad_normal_des.
            if(TextUtils.isEmpty(title)){
                title = yoYoAd.getDescription();
                des = getResources().getString(R.string.uu_ad_normal_des);
            } else {
                String dec = yoYoAd.getDescription();
                des = TextUtils.isEmpty(dec)?getResources().getString(R.string.uu_ad_normal_des):dec;
            }
            TextView titleTV = (TextView) contentView.findViewById(R.id.title);
            if(titleTV != null){
                titleTV.setText(title);
            }
            TextView desTV = contentView.findViewById(R.id.text);
            if(desTV != null){
                desTV.setText(des);
            }
            ImageView adLayout = (ImageView) contentView.findViewById(R.id.iv_image);
            // An empty first URL leaves the image view as it was inflated, and no SDK image
            // binding is attempted for this layout.
            if(adLayout != null && (!TextUtils.isEmpty(yoYoAd.getImgUrl1()))){
                ImageBean icon = new ImageBean(yoYoAd.getImgUrl1());
                ImageLoader.loadImage(InitApp.getAppContext(), icon,
                        adLayout, 3, 3, Priority.IMMEDIATE);
            }
            TextView adTagView = (TextView) contentView.findViewById(R.id.tv_ad_flag_1);
            if(adTagView != null){
                adTagView.setVisibility(isCSJPlatform?View.GONE:View.VISIBLE);
            }
            addView(adContainer, -1, -2);
            // Exposure is split as in the top-image layout, but the immediate path here exposes
            // adContainer instead of contentView.
            if(isCSJPlatform || isUUPlatform || (yoYoAd instanceof SigmobAd)) {
                yoYoAd.exposure(adContainer);
            } else {
                // 视图可见时再上报曝光
                NativeEmptyView emptyView = new NativeEmptyView(InitApp.getAppContext(), this);
                emptyView.setCallback(new NativeEmptyView.ViewStateListener() {
                    @Override
                    public void onViewShown(View view) {
                        if (yoYoAd != null && !EventReporter.isExposed(yoYoAd)){
                            yoYoAd.exposure(view);
                        }
                    }
                    @Override
                    public void onHidden() {

                    }
                    @Override
                    public void onShown() {

                    }
                    @Override
                    public void onFocusChanged(boolean hasFocus) {

                    }

                });
                addView(emptyView);
                emptyView.setNeedCheckingShow(true);
            }
            if(yoYoAd instanceof GroMoreAd){
                // The GroMore binder maps title, text and iv_image and sets no media view, so
                // video is not bound here either.
                GMViewBinder.Builder builder = new GMViewBinder.Builder(R.layout.native_ad_right_image)
                        .titleId(R.id.title)
                        .descriptionTextId(R.id.text)
                        .mainImageId(R.id.iv_image);
                GMViewBinder viewBinder = builder.build();

                GroMoreAd groMoreAd = (GroMoreAd) yoYoAd;
                groMoreAd.registerView(adContainer, viewBinder, contentView.findViewById(R.id.native_ad_container));
            } else {
                yoYoAd.onAdClicked(adContainer, isCSJPlatform ? contentView.findViewById(R.id.native_ad_container) :  adContainer );
            }

            // Same lock_screen bookkeeping as the other layouts, reading scene and lockType when
            // each event arrives.
            yoYoAd.addCallback(new YoYoAd.Callback() {
                @Override
                public void adFail(SdkInfo sdkInfo, int i, long l, String adErrorInfo) {

                }

                @Override
                public void adShow(SdkInfo sdkInfo, int i, final long l) {
                    if(!TextUtils.equals("lock_screen", NativeAdCard.this.scene)){
                        return;
                    }
                    FrequencyController.recordAction(InitApp.getAppContext(), 4, 0);
                }

                @Override
                public void onAdClick(SdkInfo sdkInfo, int i, long l, View view) {
                    if(!TextUtils.equals(NativeAdCard.this.scene, "lock_screen")){
                        return;
                    }
                    if(NativeAdCard.this.lockType == 1){
                        FrequencyController.recordAction(InitApp.getAppContext(), 5, 0);
                    } else {
                        if(FrequencyController.isOverClickTimes(InitApp.getAppContext(), NativeAdCard.this.lockType) && (!NativeAdCard.this.clickReported)){
                            NativeAdCard.this.clickReported = true;
                            FrequencyController.recordAction(InitApp.getAppContext(), 6, NativeAdCard.this.lockType);
                        }
                    }
                }

                @Override
                public void adDismissed(SdkInfo sdkInfo, int i, long l) {

                }

                @Override
                public void onRewardVerify(SdkInfo sdkInfo, int i, long l) {

                }
            });
        }
    }
    /**
     * Removes only the child views; scene, lockType, clickReported and any padding set by bindAd
     * stay as they are, and because the ad objects are not touched, callbacks already added to
     * them are not removed here.
     */
    public void clear() {
        removeAllViews();
    }
}
