package app.feed.addialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Priority;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.ImageBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.AdContainerFactory;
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
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FeedAdDialog {

    AlertDialog alertDialog;

    ViewGroup dialogView;

    Activity activity;

    FrameLayout contentLayout;

    public FeedAdDialog(Activity activity, int type, int adSlot) {
        // With no activity the dialog stays null, so show() and dismiss() do nothing.
        if (null == activity) return;
        alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Runs before the switch because showNativeAds writes into contentLayout.
        setupDialogView(activity, R.layout.dialog_desk_ad);
        switch (type) {
            // native ad
            case 1:
                List<YoYoAd> nativeAdList = AdDialogManager.getInstance().getCachedAds(type, adSlot);
                showNativeAds(activity, nativeAdList);
                break;

            // interstitial ad
            case 2:
            case 3:
                // Only the first cached ad is shown. The interstitial presents itself, so this
                // dialog is dismissed right away and never displayed.
                List<YoYoAd> adList = AdDialogManager.getInstance().getCachedAds(type, adSlot);
                if (null != adList && adList.size() > 0) {
                    adList.get(0).show(activity);
                } else {
                    reportShowFailure("插屏广告为空");
                }
                dismiss();
                break;

            // Unknown types are reported and the dialog is closed without showing anything.
            default:
                reportShowFailure("展示未知广告类型");
                dismiss();
        }
    }

    private void setupDialogView(Activity activity, int dialogLayoutId) {
        this.activity = activity;
        dialogView = (ViewGroup) activity.getLayoutInflater().inflate(dialogLayoutId, null);
        contentLayout = dialogView.findViewById(R.id.container);
    }

    public void show() {
        if (alertDialog != null && activity != null && !activity.isFinishing() && !alertDialog.isShowing()) {
            alertDialog.show();
            // AlertDialog installs its own layout when it is first shown, so the custom view is
            // set after show() to avoid being replaced.
            alertDialog.setContentView(dialogView);
            EventReporter.report("mz_report_information_page_spot_ad_page_show");
        }
    }

    public void dismiss() {
        if (null != alertDialog) {
            alertDialog.dismiss();
            // Nulling the dialog makes later dismiss() and show() calls no-ops, so one instance
            // cannot be shown again once closed.
            alertDialog = null;
        }
    }

    /**
     * Only the first ad of the list is rendered.
     */
    private void showNativeAds(Activity activity, List<YoYoAd> feedAdList) {
        if (null == feedAdList || feedAdList.isEmpty()) {
            reportShowFailure("原生广告为空");
            dismiss();
            return;
        }

        YoYoAd feedAd = feedAdList.get(0);
        // A null first ad returns without reporting or dismissing, leaving the dialog open and
        // empty.
        if (null == feedAd) {
            return;
        }

        // Clears earlier content so only one ad sits in the container.
        contentLayout.removeAllViews();

        int source = feedAd.getSource();
        boolean isMb = source == 2;
        // Express ads come pre-rendered; unsupported self-render ads add nothing to the dialog.
        if (feedAd.isNativeExpress()) {
            renderExpressAd(feedAd);
        } else if (AdContainerFactory.isSupported(feedAd)) {
            renderAdView(activity, feedAd, isMb);
        }
    }

    private void renderExpressAd(YoYoAd feedAd) {
        View adView = feedAd.getView();
        if (null != adView) {
            // A View can have only one parent, so the ad view is detached from any earlier
            // container before addView; otherwise addView throws.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            ViewGroup view = (ViewGroup) LayoutInflater.from(InitApp.getAppContext())
                    .inflate(R.layout.native_ad_auto_render_no_fullscreen, null);

            view.findViewById(R.id.close_btn).setOnClickListener(this::onCloseClicked);

            ViewGroup contentView = view.findViewById(R.id.ll_content);
            contentView.addView(adView);

            if (null != contentLayout) {
                contentLayout.addView(view);
            }

            feedAd.exposure(adView);
            // The same layout is passed for both arguments of onAdClicked.
            feedAd.onAdClicked(contentLayout, contentLayout);
            feedAd.bindDislike(ActivityManager.getInstance().getCurrentActivity(), new DislikeInteractionCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    Map<String, String> map = new HashMap<>();
                    map.put("position", String.valueOf(position));
                    map.put("_value_", String.valueOf(value));
                    map.put("enforce", String.valueOf(enforce));
                    map.put("adId", String.valueOf(feedAd.getAdPlaceId()));
                    EventReporter.report("report_click_dislike", map);

                    // Dislike only removes the ad view; the dialog stays open until a close button
                    // is used.
                    if (null != adView && adView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
        EventReporter.report("mz_report_information_page_spot_ad_close");
    }

    private void renderAdView(Activity activity, YoYoAd feedAd, boolean isMb) {
        // GroMore ads are told apart by a source value of 12.
        boolean isGroMore = feedAd.getSource() == 12;
        int layoutId = this.selectAdLayout(isMb, isGroMore);
        ViewGroup view = (ViewGroup) LayoutInflater.from(InitApp.getAppContext()).inflate(layoutId, null);
        ViewGroup container = AdContainerFactory.createContainer(activity, feedAd);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (null != view) {
            String desc = feedAd.getDescription();
            String title = null;
            // With no description the title moves into the text view and the title view is hidden;
            // with both present each goes to its own view.
            if (TextUtils.isEmpty(desc)) {
                desc = feedAd.getTitle();
            } else {
                title = feedAd.getTitle();
            }

            TextView titleView = view.findViewById(R.id.title);
            if (null != titleView) {
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                } else {
                    titleView.setVisibility(View.GONE);
                }
            }

            TextView textView = view.findViewById(R.id.text);
            if (null != textView) {
                if (!TextUtils.isEmpty(desc)) {
                    textView.setText(desc);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }

            contentLayout.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // nextDouble() lies in [0, 1), so the score falls in [4.5, 5.0) and prints as 4.5 to
            // 5.0 with one decimal.
            double score = 4.5 + (new Random().nextDouble()) / 2.0;
            ImageView starNoImageView = view.findViewById(R.id.iv_score_star);
            // Because the score stays below 5.0, the half-star icon is set whenever the view
            // exists.
            if (null != starNoImageView && score != 5.0) {
                starNoImageView.setImageResource(R.mipmap.ic_rank_start_half);
            }
            TextView scoreTextView = view.findViewById(R.id.tv_score);
            if (null != scoreTextView) {
                scoreTextView.setText(String.format("%.1f", score));
            }

            TextView scoreCountTextView = view.findViewById(R.id.tv_score_count);
            if (null != scoreCountTextView) {
                // The count runs from 5000 to 9999.
                scoreCountTextView.setText("(" + (5000 + new Random().nextInt(5000)) + "个评分)");
            }

            TextView adFlagView = view.findViewById(R.id.tv_ad_flag);
            // This label is hidden for MB and Sigmob ads.
            if (null != adFlagView && (isMb || feedAd instanceof SigmobAd)) {
                adFlagView.setVisibility(View.GONE);
            }

            // Sources other than those tested here are exposed only once NativeEmptyView reports
            // the container shown; the others are exposed at once below.
            if (!isMb && !isGroMore && !(feedAd instanceof SigmobAd)) {
                NativeEmptyView adEmptyView = new NativeEmptyView(InitApp.getAppContext(), container);
                adEmptyView.setCallback(new NativeEmptyView.ViewStateListener() {
                    @Override
                    public void onHidden() {

                    }

                    @Override
                    public void onViewShown(View layout) {
                        feedAd.exposure(layout);
                    }

                    @Override
                    public void onFocusChanged(boolean isFocus) {

                    }

                    @Override
                    public void onShown() {

                    }
                });
                contentLayout.addView(adEmptyView);
                adEmptyView.setNeedCheckingShow(true);
            } else {
                feedAd.exposure(view);
            }

            // A model of 1 selects video through the media view; any other model uses the static
            // image.
            boolean isMediaView = feedAd.getModel() == 1;
            YoYoMediaView mediaView = view.findViewById(R.id.yoyo_mediaview);
            if (feedAd instanceof GroMoreAd) {
                GMViewBinder viewBinder = new GMViewBinder.Builder(layoutId)
                        .titleId(R.id.title)
                        .descriptionTextId(R.id.text)
                        .mediaViewIdId(isMediaView ? R.id.gm_media_view : 0)
                        .mainImageId(R.id.iv_image)
                        .build();

                if (isMediaView && mediaView != null) {
                    ((GroMoreAd) feedAd).addMediaView(mediaView);
                }
                ((GroMoreAd) feedAd).registerView(container, viewBinder, view.findViewById(R.id.native_ad_container));
            } else {
                if (feedAd instanceof MbAd) {
                    ((MbAd) feedAd).fillMediaView(mediaView);
                }

                // For MB ads only the inner native_ad_container is passed as the second argument;
                // other sources pass the whole container.
                feedAd.onAdClicked(container, isMb ? view.findViewById(R.id.native_ad_container) : container);
            }

            if (isMediaView) {
                if (mediaView != null) {
                    feedAd.bindMediaView(mediaView);
                }
            } else {
                ImageView imageView = view.findViewById(R.id.iv_image);
                // Sigmob binds its own images even when the image URL is empty.
                if (feedAd instanceof SigmobAd) {
                    ((SigmobAd) feedAd).bindImageViews(imageView);
                } else if (null != imageView && !TextUtils.isEmpty(feedAd.getImgUrl1())) {
                    ImageBean bean = new ImageBean(feedAd.getImgUrl1());
                    ImageLoader.loadImage(InitApp.getAppContext(), bean, imageView, 1, 5, Priority.IMMEDIATE);
                }
            }

            // Layouts may carry either close view or both; each one found is shown and closes the
            // dialog.
            ImageView closeView = view.findViewById(R.id.iv_close);
            ImageView closeBtn = view.findViewById(R.id.close_btn);
            if (null != closeView) {
                closeView.setVisibility(View.VISIBLE);
                closeView.setOnClickListener(this::onCloseIconClicked);
            }
            if (null != closeBtn) {
                closeBtn.setVisibility(View.VISIBLE);
                closeBtn.setOnClickListener(this::onCloseButtonClicked);
            }
        }
    }

    private void onCloseIconClicked(View view) {
        EventReporter.report("mz_report_information_page_spot_ad_close");
        dismiss();
    }

    private void onCloseButtonClicked(View view) {
        EventReporter.report("mz_report_information_page_spot_ad_close");
        dismiss();
    }

    /**
     * Failures go to a separate event, with the reason as the only parameter.
     */
    private void reportShowFailure(String reason) {
        EventReporter.report("report_ad_show_fail_feed_spot", new HashMap<String, String>() {
            {
                put("reason", reason);
            }
        });
    }

    private int selectAdLayout(boolean isMb, boolean isGroMore) {
        return R.layout.native_ad_clear_finish;
    }
}
