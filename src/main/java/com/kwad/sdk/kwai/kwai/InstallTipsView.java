/*
 * Builds a small ad card that prompts the user either to install a downloaded app or to open an
 * installed one, filling it with the app's icon and name from the ad template. The constructor
 * inflates one of two layouts and binds the views. attachToLayout adds the card to a FrameLayout
 * in one of two ways: pinned to the top and sliding down, or, when both install and bottom modes
 * are set, pinned to the bottom and sliding in from the right. The card dismisses itself after ten
 * seconds or on a click by sliding back out. It leaves its parent when that animation ends and
 * tells InstallTipsManager. A click on the install or open button reports events through
 * AdReportManager, then starts the install or the launch.
 */
package com.kwad.sdk.kwai.kwai;

import android.adhost.app.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.report.AdReportManager;
import com.kwad.sdk.core.report.ReportParams;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.kwai.ContextService;
import com.kwad.sdk.utils.AppInstallUtils;
import com.kwad.sdk.utils.ScreenUtils;

public class InstallTipsView implements View.OnClickListener {
    private final Context mContext;
    private final AdTemplate mAdTemplate;
    private final AdInfo mAdInfo;
    private View mRootView;
    private View closeView;
    private ImageView iconView;
    private TextView contentView;
    private Button installButton;
    /**
     * The combination installMode && bottomMode picks the bottom layout, its horizontal slide and
     * its placement. inflateCard, show, createDismissAnimator and attachToLayout each test this
     * same condition, so they must change together.
     */
    private final boolean installMode;
    private final boolean bottomMode;

    /**
     * Set only when the card is attached: X by addCardBottom, Y by addCardTop. show and the
     * dismiss animator read the one that matches the mode.
     */
    private int slideDistanceX;
    private int slideDistanceY;

    /**
     * Decides, for install-mode clicks and closes, between a generic reportAction call and the
     * dedicated install-tips event.
     */
    private boolean reportExtra;

    public InstallTipsView(Context context, AdTemplate adTemplate, boolean install, boolean bottom, boolean extra) {
        mContext = context;
        mAdTemplate = adTemplate;
        mAdInfo = AdTemplateHelper.getAdInfo(adTemplate);
        installMode = install;
        bottomMode = bottom;
        // inflateCard must run before bindData because it assigns the child views that bindData
        // fills. Setting reportExtra afterwards is harmless since only onClick reads it.
        mRootView = inflateCard();
        reportExtra = extra;

        bindData();
    }

    /**
     * Reverses the entrance over 260 ms, slightly quicker than the 300 ms slide-in. The bottom
     * card slides right by slideDistanceX; the top card slides up by slideDistanceY.
     */
    private Animator createDismissAnimator(View target) {
        ObjectAnimator animator;
        if (installMode && bottomMode) {
            animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_X, 0, slideDistanceX);
        } else {
            animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0, -slideDistanceY);
        }
        animator.setInterpolator(PathInterpolatorCompat.create(0f, 0.42f, 0.85f, 0.64f));
        animator.setDuration(260L);
        return animator;
    }

    private void addCardTop(FrameLayout container) {
        int smallHeight = mContext.getResources().getDimensionPixelSize(R.dimen.ksad_install_tips_card_height);
        int margin = mContext.getResources().getDimensionPixelSize(R.dimen.ksad_install_tips_card_margin);
        // The distance covers the card height plus its top margin, so at translationY of minus
        // this value the card sits fully above the container's top edge.
        slideDistanceY = smallHeight + margin;

        FrameLayout.LayoutParams lp;
        ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        // Inflating with a null root leaves the view without layout params, so in practice new
        // full-width params of the card height are created here.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            lp = (FrameLayout.LayoutParams) layoutParams;
        } else {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, smallHeight);
        }
        lp.gravity = Gravity.TOP;
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        lp.topMargin = margin;

        // Start hidden above the container, then slide in
        mRootView.setTranslationY(-slideDistanceY);
        container.addView(mRootView, lp);

        show();
    }

    private void addCardBottom(FrameLayout container) {
        int containerWidth = ScreenUtils.getScreenWidth(mContext);
        int margin = mContext.getResources().getDimensionPixelSize(R.dimen.ksad_install_tips_bottom_margin_left);
        int bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.ksad_install_tips_bottom_margin_bottom);
        int smallHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.ksad_install_tips_bottom_height);
        // Example: with a 1080 px screen and a 40 px left margin the distance is 1040, which puts
        // the card's left edge at the right screen edge. The screen width is used here, not the
        // container's width.
        slideDistanceX = containerWidth - margin;

        FrameLayout.LayoutParams lp;
        ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            lp = (FrameLayout.LayoutParams) layoutParams;
        } else {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, smallHeight);
        }
        lp.gravity = Gravity.BOTTOM;
        lp.leftMargin = margin;
        // A zero right margin lets the bottom card run to the right edge.
        lp.rightMargin = 0;
        lp.bottomMargin = bottomMargin;

        // Start hidden off the right edge, then slide in
        mRootView.setTranslationX(slideDistanceX);
        container.addView(mRootView, lp);

        show();
    }

    private void bindData() {
        installButton.setText(installMode ? "安装" : "打开");
        closeView.setOnClickListener(this);
        installButton.setOnClickListener(this);

        String imageUrl = AdInfoHelper.getAppIconUrl(AdTemplateHelper.getAdInfo(mAdTemplate));
        KSImageLoader.loadAppIcon(iconView, imageUrl, mAdTemplate, 8);

        String adName = AdInfoHelper.getAppName(AdTemplateHelper.getAdInfo(mAdTemplate));
        // Names of eight or more characters are cut to seven plus an ellipsis. A ten-character
        // name becomes its first seven characters followed by "...", while a seven-character name
        // is kept whole.
        if (adName.length() >= 8) {
            adName = adName.substring(0, 7) + "...";
        }
        // The shortened name is passed as the format argument to either the install or the launch
        // string resource, matching the button text set above.
        String text = mContext.getString(installMode ? R.string.ksad_install_tips : R.string.ksad_launch_tips, adName);
        contentView.setText(text);
    }

    private View inflateCard() {
        if (installMode && bottomMode) {
            mRootView = LayoutInflater.from(mContext).inflate(R.layout.ksad_install_tips_bottom, null);
        } else {
            mRootView = LayoutInflater.from(mContext).inflate(R.layout.ksad_install_tips, null);
        }

        float elevation = mContext.getResources().getDimension(R.dimen.ksad_install_tips_card_elevation);
        ViewCompat.setElevation(mRootView, elevation);

        closeView = mRootView.findViewById(R.id.ksad_install_tips_close);
        iconView = mRootView.findViewById(R.id.ksad_install_tips_icon);
        contentView = mRootView.findViewById(R.id.ksad_install_tips_content);
        installButton = mRootView.findViewById(R.id.ksad_install_tips_install);

        return mRootView;
    }

    private void show() {
        ObjectAnimator animator;
        // Animates from the hidden offset set in addCardTop or addCardBottom back to zero.
        if (installMode && bottomMode) {
            animator = ObjectAnimator.ofFloat(mRootView, View.TRANSLATION_X, slideDistanceX, 0);
        } else {
            animator = ObjectAnimator.ofFloat(mRootView, View.TRANSLATION_Y, -slideDistanceY, 0);
        }

        animator.setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.27f, 0.87f));
        animator.setDuration(300L);
        animator.start();
    }

    public void attachToLayout(FrameLayout container) {
        // Guards against attaching twice, since adding a view that already has a parent would make
        // addView throw.
        if (mRootView.getParent() != null) {
            return;
        }

        if (installMode && bottomMode) {
            addCardBottom(container);
        } else {
            addCardTop(container);
        }

        // Hide the card automatically after 10 seconds
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the card was already dismissed, its parent is null and dismiss returns at
                // once.
                dismiss();
            }
        }, 10000L);
    }

    public void dismiss() {
        if (mRootView.getParent() == null) {
            return;
        }

        // The parent is captured now because the view is only removed when the animation ends, and
        // onAnimationEnd needs it then.
        final ViewGroup parentView = (ViewGroup) mRootView.getParent();
        Animator animator = createDismissAnimator(mRootView);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parentView.removeView(mRootView);
            }
        });
        animator.start();

        // The manager is notified immediately, before the exit animation finishes.
        InstallTipsManager.getInstance().removeTips(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss the card first, then report and act according to which view was
        // clicked.
        dismiss();
        if (v.getId() == R.id.ksad_install_tips_install) {
            if (installMode) {
                if (reportExtra) {
                    ReportParams kwaiReportInfo = new ReportParams();
                    kwaiReportInfo.setActionType(29);
                    kwaiReportInfo.setSceneType(23);
                    AdReportManager.reportAction(mAdTemplate, kwaiReportInfo);
                } else {
                    AdReportManager.reportInstallTipsEvent(mAdTemplate, 45);
                }

                // Install uses the application context from ContextService and the ad's
                // downloadFilePath. The install-start event is reported only when installApk
                // returns true.
                Context appContext = ServiceProvider.get(ContextService.class).getContext();
                boolean canOpen = AppInstallUtils.installApk(appContext, mAdInfo.downloadFilePath);
                if (canOpen) {
                    AdReportManager.reportInstallStart(mAdTemplate, 1);
                }
            } else {
                // Launching uses the card's own context and the ad's package name. The app-opened
                // event depends on success, but the launch-tips event below is reported either
                // way.
                boolean canOpen = AppInstallUtils.launchApp(mContext, AdInfoHelper.getPackageName(mAdInfo));
                if (canOpen) {
                    AdReportManager.reportAppOpened(mAdTemplate);
                }
                AdReportManager.reportLaunchTipsEvent(mAdTemplate, 47);
            }
        } else if (v.getId() == R.id.ksad_install_tips_close) {
            // Closing only reports the close; nothing is installed or launched.
            if (installMode) {
                if (reportExtra) {
                    ReportParams kwaiReportInfo = new ReportParams();
                    kwaiReportInfo.setActionType(69);
                    kwaiReportInfo.setSceneType(23);
                    kwaiReportInfo.setCloseType(1);
                    AdReportManager.reportAction(mAdTemplate, kwaiReportInfo);
                } else {
                    AdReportManager.reportInstallTipsEvent(mAdTemplate, 46);
                }
            } else {
                AdReportManager.reportLaunchTipsEvent(mAdTemplate, 48);
            }
        }
    }

}
