/*
 * Renders the header card of a scan result: an optional icon, a title with up to two highlighted
 * phrases, and an optional ad below it. setData stores the bean, styles the title through
 * highlightText, then passes the same bean to bindAd. bindAd either inflates a native layout and
 * wires text, button, image or video, clicks and exposure into it, or reuses a ready-made express
 * view from the ad. The view fields are filled by initViews and must be set before setData runs,
 * since setData uses them without null checks.
 */
package dramerix.adapter.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Priority;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.obrinex.fraud.bean.ImageBean;
import com.obrinex.fraud.bean.card.CardScanResultHeaderBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.AdContainerFactory;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.ImageLoader;
import com.obrinex.fraud.view.NativeEmptyView;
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

public class ScanResultHeaderView extends BaseFrameLayout {

    /**
     * Outer frame around the ad: shown when the bean carries an ad and hidden when it does not.
     */
    FrameLayout adWrapper;
    /**
     * Receives the ad content. It is emptied at the start of every bind that has an ad, so binding
     * again does not stack one ad on another.
     */
    FrameLayout cardAdContainer;
    TextView titleView;
    ImageView chargeIcon;
    private CardScanResultHeaderBean bean;
    /**
     * Kept from the constructor and used for inflation, colors and dp-to-pixel conversion.
     */
    private final Context context;

    public ScanResultHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public ScanResultHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanResultHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_scan_result_header;
    }

    @Override
    protected void initViews(View view) {
        adWrapper = findViewById(R.id.ad_wrapper);
        cardAdContainer = findViewById(R.id.card_ad);
        chargeIcon = findViewById(R.id.iv_charge);
        titleView = findViewById(R.id.tv_title);
    }

    public void setData(CardScanResultHeaderBean bean){
        this.bean = bean;
        // A zero id leaves the icon view with whatever image it already had.
        if (bean.getIcon() != 0){
            chargeIcon.setImageResource(bean.getIcon());
        }
        String title = bean.getTitle();
        // Both phrases are styled on one SpannableString with the same color, so spans from the
        // first call stay when the second one adds its own.
        SpannableString styledText = new SpannableString(title);
        highlightText(styledText, title, bean.getHighLightText(), bean.getHighLightColor());
        highlightText(styledText, title, bean.getHighLightText2(), bean.getHighLightColor());
        titleView.setText(styledText);
        bindAd(bean);
    }

    /**
     * Styles only the first occurrence of highLightText in title, so the phrase is expected to be
     * in the title. A null or empty phrase does nothing. An empty color falls back to the fixed
     * default, and any other color must be a string Color.parseColor accepts, or it throws
     * IllegalArgumentException.
     */
    private void highlightText(SpannableString styledText, String title, String highLightText, String highLightColor){
        if (!TextUtils.isEmpty(highLightText)){
            String hColor = highLightColor;
            if (TextUtils.isEmpty(hColor)){
                hColor = "#1DFE08";
            }
            int highColor = Color.parseColor(hColor);
            ForegroundColorSpan color = new ForegroundColorSpan(highColor);
            int startIndex = title.indexOf(highLightText);
            int endIndex = title.indexOf(highLightText) + highLightText.length();
            // The larger size only covers the number, not the trailing unit
            int subEndIndex = endIndex;
            // Take the title "已清理12个文件" and the phrase "12个". The phrase spans 3..6 and "个" sits
            // at 5, so 1.23x covers "12" only. The unit is searched from the phrase's start, so its
            // first occurrence there sets the end. Units are checked in the order 分钟, 个, 小时.
            if (highLightText.contains("分钟")){
                subEndIndex = title.indexOf("分钟", startIndex);
            } else if (highLightText.contains("个")){
                subEndIndex = title.indexOf("个", startIndex);
            } else if (highLightText.contains("小时")){
                subEndIndex = title.indexOf("小时", startIndex);
            }
            // Color, 1.2x size and bold cover the whole phrase, unit included, while 1.23x stops
            // at the unit. For the example title that gives 3..6 against 3..5. A phrase with none
            // of the three units keeps subEndIndex equal to endIndex, so all four spans cover the
            // same range.
            styledText.setSpan(color, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
            styledText.setSpan(sizeSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan sizeSpanSub = new RelativeSizeSpan(1.23f);
            styledText.setSpan(sizeSpanSub, startIndex, subEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            StyleSpan span = new StyleSpan(Typeface.BOLD);
            styledText.setSpan(span, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Does nothing but hide adWrapper when the bean has no ad. Otherwise it branches on
     * isNativeExpress. Source values 2 and 12 set isFacebook and isPangle, which decide the
     * padding, the ad flag, when exposure is reported and which view receives clicks.
     */
    private void bindAd(CardScanResultHeaderBean bean) {
        final YoYoAd ad = bean.getYoYoAd();
        if (ad != null) {
            adWrapper.setVisibility(View.VISIBLE);
            cardAdContainer.removeAllViews();
            boolean isFacebook = ad.getSource() == 2;
            boolean isPangle = ad.getSource() == 12;
            if (!ad.isNativeExpress()) {
                // Inflated without a parent, so the root's layout params come from the addView
                // call just below: full width and wrap-content height.
                View layout = LayoutInflater.from(context).inflate(R.layout.native_ad_top_img_bottom_text, null);
                ViewGroup adContainer = AdContainerFactory.createContainer(getContext(), ad);
                adContainer.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (layout != null) {
                    if (!isFacebook && !isPangle){
                        // The 7dp padding is applied only for sources other than isFacebook and
                        // isPangle.
                        int padding = DensityUtils.toPx(context, 7);
                        cardAdContainer.setPadding(padding, padding, padding, padding);
                    }

                    // The text falls back from the ad title, to the description, to the
                    // click_and_view_details string. This means the text view is never left empty.
                    String desc = ad.getTitle();
                    if (TextUtils.isEmpty(desc)) desc = ad.getDescription();
                    if (TextUtils.isEmpty(desc)) desc = getResources().getString(R.string.click_and_view_details);
                    TextView textView = layout.findViewById(R.id.text);
                    if (textView != null) textView.setText(desc);
                    TextView tvAdFlag = layout.findViewById(R.id.tv_ad_flag_1);
                    // The ad flag is hidden only for isFacebook ads.
                    if (tvAdFlag != null) tvAdFlag.setVisibility(isFacebook ? View.GONE : View.VISIBLE);
                    AnimButton button = layout.findViewById(R.id.button);
                    if (button != null) {
                        TextView cta = button.getTextView();
                        // The call-to-action has fixed text, white color, size 16 (sp, the
                        // TextView default unit) and a fake bold paint.
                        cta.setText("立即查看");
                        cta.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                        cta.setTextSize(16);
                        cta.getPaint().setFakeBoldText(true);
                        button.startWaveDefault(2, -1);
                    }
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                    cardAdContainer.addView(adContainer, -1, -2);
                    // For these ads, exposure is reported only when NativeEmptyView calls
                    // onViewShown, and isExposed keeps a card bound again from reporting it twice.
                    // isFacebook, isPangle and SigmobAd ads are reported at once on the inflated
                    // layout.
                    if (!isFacebook && !isPangle && !(ad instanceof SigmobAd)) {
                        // setNeedCheckingShow(true) is called only after the view has been added
                        // to cardAdContainer.
                        NativeEmptyView shakeView = new NativeEmptyView(context, this);
                        shakeView.setCallback(new NativeEmptyView.ViewStateListener() {
                            @Override
                            public void onHidden() {

                            }

                            @Override
                            public void onViewShown(View view) {
                                if (!EventReporter.isExposed(ad)) {
                                    ad.exposure(view);
                                }
                            }

                            @Override
                            public void onFocusChanged(boolean hasFocus) {

                            }

                            @Override
                            public void onShown() {

                            }
                        });
                        cardAdContainer.addView(shakeView);
                        shakeView.setNeedCheckingShow(true);
                    } else {
                        ad.exposure(layout);
                    }
                    // Model 1 selects video binding through the media view. Any other model uses
                    // the static image in iv_image.
                    boolean needBindVideo = ad.getModel() == 1;
                    YoYoMediaView mediaView = layout.findViewById(R.id.yoyo_mediaview);
                    if (ad instanceof GroMoreAd){
                        // The binder maps the layout ids for GroMore. The media view id stays 0
                        // unless video is needed, and registerView gets the wrapping container,
                        // this binder and the layout's native_ad_container.
                        GMViewBinder groMoreViewBinder = new GMViewBinder.Builder(R.layout.native_ad_top_img_bottom_text)
                                .titleId(R.id.title)
                                .descriptionTextId(R.id.text)
                                .mediaViewIdId(needBindVideo ? R.id.gm_media_view : 0)
                                .mainImageId(R.id.iv_image)
                                .build();
                        if (needBindVideo){
                            if (mediaView != null) {
                                ((GroMoreAd) ad).addMediaView(mediaView);
                            }
                        }
                        ((GroMoreAd) ad).registerView(adContainer, groMoreViewBinder, layout.findViewById(R.id.native_ad_container));
                    } else {
                        if (ad instanceof MbAd) {
                            ((MbAd) ad).fillMediaView(mediaView);
                        }
                        // For isFacebook the click target is native_ad_container inside the
                        // layout. All other sources use the whole adContainer as both arguments.
                        ad.onAdClicked(adContainer, isFacebook ? layout.findViewById(R.id.native_ad_container) : adContainer);
                    }
                    // Runs for every source, so a GroMore video ad gets the media view through
                    // both addMediaView and bindMediaView.
                    if (needBindVideo){
                        if (mediaView != null) {
                            ad.bindMediaView(mediaView);
                        }
                    } else {
                        ImageView img = layout.findViewById(R.id.iv_image);
                        // SigmobAd fills the image itself. Other sources load getImgUrl1 only when
                        // both the image view and the URL are present, with the load at immediate
                        // priority.
                        if (ad instanceof SigmobAd) {
                            ((SigmobAd) ad).bindImageViews(img);
                        } else if (img != null && !TextUtils.isEmpty(ad.getImgUrl1())){
                            ImageBean imageBean = new ImageBean(ad.getImgUrl1());
                            ImageLoader.loadImage(context, imageBean, img, 1, 6, Priority.IMMEDIATE);
                        }
                    }
                }
            } else {
                // Express ads bring their own view. It is first removed from any earlier parent,
                // because addView throws IllegalStateException for a view that already has one.
                View adView = ad.getView();
                if (adView != null) {
                    if (adView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    cardAdContainer.addView(adView);
                    // Adds a 0.5dp divider below the ad with 7dp side margins, only when the bean
                    // asks for a line.
                    if (bean.isShowLine()) {
                        View view1 = new View(getContext());
                        view1.setBackgroundColor(getResources().getColor(R.color.colorBg));
                        MarginLayoutParams viewLayoutParams = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                DensityUtils.toPx(context, 0.5f));
                        viewLayoutParams.leftMargin = viewLayoutParams.rightMargin = DensityUtils.toPx(context, 7);
                        view1.setLayoutParams(viewLayoutParams);
                        cardAdContainer.addView(view1);
                    }
                    // Express views report exposure at once and register this header view for
                    // clicks as both arguments.
                    ad.exposure(adView);
                    ad.onAdClicked(this, this);
                    // The dislike dialog is bound to the activity from ActivityManager. A
                    // selection reports report_click_dislike with the position, value, enforce
                    // flag and ad place id, then detaches the ad view.
                    ad.bindDislike(ActivityManager.getInstance().getCurrentActivity(), new DislikeInteractionCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            Map<String, String> arg = new HashMap<>();
                            arg.put("position", String.valueOf(position));
                            // String.valueOf turns a null value into the text "null" rather than
                            // leaving the key out.
                            arg.put("_value_", String.valueOf(value));
                            arg.put("enforce", String.valueOf(enforce));
                            arg.put("adId", String.valueOf(ad.getAdPlaceId()));
                            EventReporter.report("report_click_dislike", arg);
                            if (adView != null && adView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) adView.getParent()).removeView(adView);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        } else
            adWrapper.setVisibility(View.GONE);
    }
}
