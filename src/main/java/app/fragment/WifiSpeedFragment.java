/*
 * Runs a network speed test home screen. It has a dial whose pointer turns to match the download
 * figure, upload, download and packet-loss rows that each have an optimize button, and a
 * translucent guide overlay. A finished test arrives as an Integer download speed in Kbps on the
 * RxBus "speedTestEnd" channel. That value is stored in the "wifi" SharedPreferences file together
 * with a derived upload speed and a random increase rate, and showLastTestResult restores all
 * three when the view is built. onResume re-reads the recent-action flags from
 * MindClearFragment.isTypeCleanedRecently and then calls the refresh methods in a fixed order,
 * because showTranGuide reads the button text that refreshStatusText sets. The static
 * ShowWay.isTranGuideShowing flag is shared state: showTranGuide and hideTranGuide set it, and
 * refreshHandAnimations does nothing while it is true.
 */
package app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.constraintlayout.widget.ConstraintLayout;

import dramerix.a.activity.MindClearActivity;
import dramerix.a.activity.MineActivity;
import dramerix.a.activity.detail.SettingsActivity;
import dramerix.feed.fragment.BaseFragment;
import app.presenter.NetSpeedPresenter;
import dramerix.userpath.UserPathController;
import app.utils.CleanAdUtils;
import app.utils.CleanConfigUtils;
import app.utils.DeepLinkLauncher;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.shape.view.ShapeTextView;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.utils.AppConfig;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.RandomUtils;
import com.obrinex.fraud.utils.RxBus;
import com.obrinex.fraud.utils.TimeUtils3;
import com.obrinex.fraud.widget.ShapeAnimButton;
import com.dalrevex.clearmaster.bean.GuideConfigBean;
import com.dalrevex.clearmaster.model.event.TranGuideEvent;
import com.dalrevex.clearmaster.utils.LogUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * Several views share this onClick and are told apart by view id: the main and guide buttons, the
 * complete and settings views, and the overlay once showTranGuide registers it. The row buttons
 * and the close view use lambdas instead.
 */
public class WifiSpeedFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Asset path of the looping hand animation. The guide hand and all four row and main hands
     * load this same file.
     */
    private static final String PAG_VIEW_GUIDE_HAND = "tran_guide_clean_hand_animations.pag";
    private ShapeAnimButton mainAnimButton;
    private ShapeAnimButton outsideAnimButton;
    private TextView networkTypeText;
    private ConstraintLayout guideBottomLayout;
    private View outsideView;
    private View outsideCloseView;
    private ImageView pointerImage;
    private TextView speedText;
    private TextView speedUnitText;
    private TextView uploadText;
    private TextView downloadText;
    private TextView packetLossText;
    private TextView lastTestTimeText;
    private ShapeTextView uploadButton;
    private ShapeTextView downloadButton;
    private ShapeTextView packetLossButton;
    private TextView guideDescText;
    private PAGView guideHandView;
    private PAGView mainHandView;
    private PAGView uploadHandView;
    private PAGView downloadHandView;
    private PAGView packetLossHandView;
    /**
     * Speeds are in Kbps: updateSpeedText switches to Mbps above 1000. Zero means no test result,
     * and the optimize clicks and refreshButtons check for that.
     */
    private int uploadSpeed = 0;
    private int downloadSpeed = 0;
    /**
     * Percentage shown as "可提速N%" in refreshStatusText. It is drawn once each time initView runs.
     */
    private int boostPercent = 0;
    private boolean isSpeedTested = false;
    private boolean isNetAccelerating = false;
    /**
     * Never assigned in this class. onSpeedTestEnd calls stopDownload on it only when it is
     * non-null.
     */
    private NetSpeedPresenter speedTestCallback = null;
    /**
     * Current pointer angle in degrees, in the range -120..120 from calcPointerAngle. The
     * onAnimationEnd callback updates it, so an animation that does not finish leaves the old
     * start angle in place.
     */
    private int pointerAngle = 0;
    /**
     * Percentage applied to the displayed speeds. A value of 100 means no increase, and the ratio
     * getters apply a rate only when it is above 100. saveTestResult replaces it with a random
     * rate for each test.
     */
    private int increasedRate = 100;
    /**
     * Epoch milliseconds of the last saved test, or 0 if no test has been saved. refreshStatusText
     * uses it to show or hide the last-test date.
     */
    private long speedTestTime = 0;
    private GuideConfigBean guideConfig;
    /**
     * Cached count of home resumes. While it is 0, reportHomeShow reloads it from preferences.
     */
    private int homeResumeTimes;

    @Override
    protected void initView(View view) {
        // Drawn before the views are bound, so the value is ready before any refresh shows it.
        boostPercent = RandomUtils.randomInt(15, 35);
        //查网测速
        mainAnimButton = view.findViewById(R.id.anim_btn);
        if (mainAnimButton != null) {
            mainAnimButton.setText("开始测速");
            mainAnimButton.setOnClickListener(this);
            // The guide button and showTranGuide make the same call, so both buttons pulse the
            // same way. hideTranGuide and onSpeedTestEnd stop it.
            mainAnimButton.playAnimation(2, -1);
        }

        //网速引导全屏点击
        outsideAnimButton = view.findViewById(R.id.guide_anim_btn);
        if (outsideAnimButton != null) {
            outsideAnimButton.setOnClickListener(this);
        }

        View completeView = view.findViewById(R.id.ll_virus);
        if (completeView != null) {
            completeView.setOnClickListener(this);
        }

        View settingView = view.findViewById(R.id.iv_setting);
        if (settingView != null) {
            settingView.setOnClickListener(this);
        }

        uploadText = view.findViewById(R.id.tv_upload_speed);
        uploadButton = view.findViewById(R.id.tv_btn_upload_speed);
        if (uploadButton != null) {
            uploadButton.setOnClickListener(v -> onUploadOptimizeClick(v));
        }

        downloadText = view.findViewById(R.id.tv_download_speed);
        downloadButton = view.findViewById(R.id.tv_btn_download_speed);
        if (downloadButton != null) {
            downloadButton.setOnClickListener(v -> onDownloadOptimizeClick(v));
        }

        packetLossText = view.findViewById(R.id.tv_packet_loss_rate);
        packetLossButton = view.findViewById(R.id.tv_btn_packet_loss_rate);
        if (packetLossButton != null) {
            packetLossButton.setOnClickListener(v -> onPacketLossOptimizeClick(v));
        }

        pointerImage = view.findViewById(R.id.iv_test_pointer);
        speedText = view.findViewById(R.id.tv_speed);
        speedUnitText = view.findViewById(R.id.tv_speed_unit);

        outsideView = view.findViewById(R.id.outside);
        outsideCloseView = view.findViewById(R.id.outside_close);
        if (outsideCloseView != null) {
            outsideCloseView.setOnClickListener(v -> onCloseGuideClick(v));
        }

        guideHandView = view.findViewById(R.id.guide_pag_view_hand);
        mainHandView = view.findViewById(R.id.pag_view_hand);
        uploadHandView = view.findViewById(R.id.pag_view_hand_upload);
        downloadHandView = view.findViewById(R.id.pag_view_hand_download);
        packetLossHandView = view.findViewById(R.id.pag_view_hand_packet_loss);

        networkTypeText = view.findViewById(R.id.tv_network_type);
        guideBottomLayout = view.findViewById(R.id.cl_guide_bottom);
        guideDescText = view.findViewById(R.id.tv_guide_desc);
        lastTestTimeText = view.findViewById(R.id.tv_last_net_test_time);

        // Order matters here. refreshGuideConfig may show the overlay. showLastTestResult then
        // restores the saved speeds and sets up the pointer update. The speed subscription is made
        // first, so a result that arrives while these run is still caught.
        refreshGuideConfig();
        subscribeSpeedTest();
        showLastTestResult();
    }

    /**
     * Checks downloadSpeed rather than uploadSpeed, because the upload figure exists only after a
     * download result. With no result, the row asks for a test as type 3, which sends no button
     * click report.
     */
    private void onUploadOptimizeClick(View view) {
        if (downloadSpeed == 0) {
            startSpeedTest(3);
            EventReporter.reportClick("上传优化流程", "未测速");
        } else {
            int speed;
            // Large values are divided first. For example, 25050 gives 250 * 130 = 32500, which
            // drops the last two digits. 5000 gives 5000 * 130 / 100 = 6500.
            if (uploadSpeed > 10000) {
                speed = uploadSpeed / 100 * increasedRate;
            } else {
                speed = uploadSpeed * increasedRate / 100;
            }
            // up_ratio is the increase in percent; an increasedRate of 130 sends 30. The speed
            // sent is the same figure that getUploadSpeedWithRatio would display once the upload
            // action is marked recent.
            OpenUtils.openUrl(InitApp.getAppContext(), DeepLinkLauncher.deepLinkPrefix + "upload_optimization&notice_type=home_list&is_detail=true&speed="+speed+"&up_ratio="+(increasedRate-100));
            // The report label reflects action code 133. refreshButtons and refreshHandAnimations
            // also use code 133 for the upload row.
            EventReporter.reportClick("上传优化流程", MindClearFragment.isTypeCleanedRecently(133) ? "已优化" : "需优化");
        }
    }

    private void onDownloadOptimizeClick(View view) {
        if (downloadSpeed == 0) {
            startSpeedTest(3);
            EventReporter.reportClick("下载优化流程", "未测速");
        } else {
            int speed;
            // Same split as the upload path. 8000 at rate 125 gives 8000 * 125 / 100 = 10000, and
            // 12000 gives 120 * 125 = 15000.
            if (downloadSpeed > 10000) {
                speed = downloadSpeed / 100 * increasedRate;
            } else {
                speed = downloadSpeed * increasedRate / 100;
            }
            OpenUtils.openUrl(InitApp.getAppContext(), DeepLinkLauncher.deepLinkPrefix + "download_optimization&notice_type=home_list&is_detail=true&speed="+speed+"&up_ratio="+(increasedRate-100));
            EventReporter.reportClick("下载优化流程", MindClearFragment.isTypeCleanedRecently(134) ? "已优化" : "需优化");
        }
    }

    /**
     * The packet-loss row sends no speed or ratio, only the deep link. Its state comes from action
     * code 135.
     */
    private void onPacketLossOptimizeClick(View view) {
        if (downloadSpeed == 0) {
            startSpeedTest(3);
            EventReporter.reportClick("丢包率优化流程", "未测速");
        } else {
            OpenUtils.openUrl(InitApp.getAppContext(), DeepLinkLauncher.deepLinkPrefix + "packet_loss_optimization&notice_type=home_list&is_detail=true");
            EventReporter.reportClick("丢包率优化流程", MindClearFragment.isTypeCleanedRecently(135) ? "已优化" : "需优化");
        }
    }

    /**
     * Reports the exit before hiding the overlay. It then calls the ad scene check and starts user
     * path 31, whether or not the overlay was showing.
     */
    private void onCloseGuideClick(View view) {
        EventReporter.reportEvent("report_tran_guide_page_back", new HashMap<String, String>() {
            {
                put("exitType", "点击右上角返回按钮");
                put("productType", "66");
            }
        });

        if (ShowWay.isTranGuideShowing) {
            hideTranGuide();
        }
        CleanAdUtils.isAdSceneEnabled(182, "tran_guide_close");
        UserPathController.getInstance().startUserPath(31);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read into a local variable so it can be compared with the previous isNetAccelerating
        // value before the field is overwritten further down.
        boolean netAccelerating = MindClearFragment.isTypeCleanedRecently(127);
        isSpeedTested = MindClearFragment.isTypeCleanedRecently(126);
        Log.e("WdWifiFragment", "onResume isNetAccelerate = " + netAccelerating);

        // Runs only on the resume where the acceleration flag first turns on, and only after a
        // test has produced a download speed. Later resumes see isNetAccelerating already true and
        // skip it.
        if (isSpeedTested && !isNetAccelerating && netAccelerating && downloadSpeed > 0) {
            int opt = RandomUtils.randomInt(120, 130);
            // Multiplies before dividing, e.g. 5000 * 125 / 100 = 6250. The result is not saved,
            // and upload is rederived from it.
            showSpeed((int) ((long) downloadSpeed * opt / 100));
            packetLossText.setText(netAccelerating ? "良好" : "一般");
        }

        // Must come after the transition check above. updateNetworkType, refreshStatusText and
        // refreshHandAnimations all read the new value.
        isNetAccelerating = netAccelerating;
        updateNetworkType();
        // refreshButtons may rewrite the speed text and the packet-loss text using the ratio
        // getters. That would replace the boosted figure shown just above when the upload or
        // download action is marked recent.
        refreshButtons();
        // Must run before refreshGuideConfig, because showTranGuide picks its description from the
        // outsideAnimButton text set here.
        refreshStatusText();
        refreshHandAnimations();
        reportHomeShow();
        refreshGuideConfig();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.anim_btn: {
                startSpeedTest(1);
            }
            break;
            case R.id.guide_anim_btn: {
                startSpeedTest(2);
            }
            break;
            case R.id.iv_setting: {
                // The cast assumes the host activity is a MindClearActivity. Either branch opens a
                // new activity with FLAG_ACTIVITY_NEW_TASK. Failures from startActivity are
                // swallowed, and the click is reported either way.
                if (CleanConfigUtils.getInstance().hasTabTypeThree() || ((MindClearActivity) getActivity()).hasMineTab()) {
                    try {
                        Intent intent = new Intent(getActivity(), SettingsActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    } catch (Exception ignored) {
                    }
                } else {
                    try {
                        Intent intent = new Intent(getActivity(), MineActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    } catch (Exception ignored) {
                    }
                }
                EventReporter.reportClick("设置", "");
            }
            break;
            // This view is registered only by showTranGuide, so this case is reached only after
            // the overlay has been shown.
            case R.id.outside: {
                onOutsideClick();
            }
            break;
        }
    }

    /**
     * The type argument is 1 for the main button, 2 for the guide button and 3 for the rows. Only
     * types 1 and 2 send a click report. The overlay is hidden and its click reported before the
     * network check, so an offline tap still closes the guide.
     */
    private void startSpeedTest(int type) {
        if (ShowWay.isTranGuideShowing) {
            EventReporter.reportEvent("report_tran_guide_page_click", new HashMap<String, String>() {
                {
                    put("productType", "66");
                }
            });
            hideTranGuide();
        }
        // Stops with a toast when offline. Neither deep link is opened and no click is reported.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("网络异常，请先检查网络是否链接！");
            return;
        }
        String page = "";
        // Before any test is marked through action code 126, the link opens the measuring flow.
        // After that it opens the accelerate flow instead. Both links carry need_unlock=true.
        if (!isSpeedTested) {
            OpenUtils.openUrl(getContext(), DeepLinkLauncher.deepLinkPrefix + "network_speed_measure&need_unlock=true&notice_type=home_list");
            if (type == 1) {
                page = "主按钮";
            } else if (type == 2) {
                page = "引导主按钮";
            }
            if (type == 1 || type == 2) {
                EventReporter.reportClick(page, "未测速");
            }
        } else {
            OpenUtils.openUrl(getContext(), DeepLinkLauncher.deepLinkPrefix + "network_speed_accelerate&need_unlock=true&notice_type=home_list");
            if (type == 1) {
                page = "主按钮";
            } else if (type == 2) {
                page = "引导主按钮";
            }
            if (type == 1 || type == 2) {
                EventReporter.reportClick(page, MindClearFragment.isTypeCleanedRecently(127) ? "已优化" : "需优化");
            }
        }
    }

    /**
     * Shows a figure without saving it. This leaves the stored result and increasedRate untouched.
     */
    private void showSpeed(final int downloadSpeed) {
        setSpeedValues(downloadSpeed, false);
    }

    private void setSpeedValues(int download, boolean saveResult) {
        // Upload is a random 20–30 percent of download. For example, 5000 at 25 gives 1250. A new
        // draw happens on every call, so repeated calls give different upload figures.
        uploadSpeed = download * RandomUtils.randomInt(20, 30) / 100;
        updateSpeedText(download, uploadSpeed);
        if (saveResult) {
            saveTestResult(download, uploadSpeed);
        }
    }

    /**
     * Applies the cyan 16dip style to all three value texts, then writes the numbers. The
     * packet-loss text keeps its current wording.
     */
    private void updateSpeedText(int download, int upload) {
        uploadText.setTextColor(0xFF00FFFF);
        uploadText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        downloadText.setTextColor(0xFF00FFFF);
        downloadText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        packetLossText.setTextColor(0xFF00FFFF);
        packetLossText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        // The switch to Mbps happens strictly above 1000. For example, 2500 shows "2.5 Mbps" and
        // 1000 shows "1000 Kbps". The dial reads the same value.
        if (download > 1000) {
            downloadText.setText(String.format(Locale.US, "%.1f Mbps", download / 1000.0f));
            speedText.setText(String.format(Locale.US, "%.1f", download / 1000.0f));
            speedUnitText.setText("Mbps");
        } else {
            downloadText.setText(String.format(Locale.US, "%d Kbps", download));
            speedText.setText(String.format(Locale.US, "%d", download));
            speedUnitText.setText("Kbps");
        }

        if (upload > 1000) {
            uploadText.setText(String.format(Locale.US, "%.1f Mbps", upload / 1000.0f));
        } else {
            uploadText.setText(String.format(Locale.US, "%d Kbps", upload));
        }
        // The dial's full scale is 90000 Kbps. The pointer animates over 1000 ms from the last
        // angle it reached.
        rotatePointer(pointerAngle, calcPointerAngle(download, 90000), 1000);
    }

    private void rotatePointer(final int startAngle, final int endAngle, long duration) {
        // The pivot is given in absolute pixels: the horizontal centre and the bottom edge of the
        // pointer. Before layout, width and height are 0, and the pivot becomes the top-left
        // corner.
        RotateAnimation rotateAnimation = new RotateAnimation(startAngle, endAngle,
                pointerImage.getWidth() / 2, pointerImage.getHeight());
        rotateAnimation.setDuration(duration);
        // Without fillAfter, the pointer would snap back to its layout angle when the animation
        // ends.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The angle is saved only when the animation ends. The next rotation starts from
                // here.
                WifiSpeedFragment.this.pointerAngle = endAngle;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        pointerImage.startAnimation(rotateAnimation);
    }

    /**
     * Values above max are clamped, and the result maps 0..max onto -120..120 degrees. With max
     * 90000, a value of 45000 gives 45000 * 240 / 90000 - 120 = 0, and 90000 gives 120. Negative
     * values are not clamped.
     */
    private int calcPointerAngle(int value, int max) {
        if (value > max) {
            value = max;
        }
        return value * 240 / max - 120;
    }

    private void refreshGuideConfig() {
        this.guideConfig = CleanConfigUtils.getInstance().getGuideConfig();
        LogUtils2.logError("WdWifiFragment", "runTranGuideCleanIfNeed");
        if (this.guideConfig != null) {
            LogUtils2.logError("WdWifiFragment", "runTranGuideCleanIfNeed mGuideConfigBean = " + GsonUtils.toJson(this.guideConfig));
            // A common guide is pending when the config has a repeat display value and the
            // "isRunGuideClean" preference is still false. While it is pending, this overlay is
            // not started.
            boolean isNeedRunCommonGuide = (guideConfig.getRepeatDisplay() != null && !PreferenceUtils.getBoolean(getContext(), "common", "isRunGuideClean", false));
            boolean isRunTranGuideClean = PreferenceUtils.getBoolean(getContext(), "common", "isRunTranGuideClean", false);

            // When both action codes 127 and 126 are recent, the overlay is hidden and not shown
            // again.
            if (MindClearFragment.isTypeCleanedRecently(127) && MindClearFragment.isTypeCleanedRecently(126)) {
                if (ShowWay.isTranGuideShowing) {
                    hideTranGuide();
                }
                LogUtils2.logError("WdWifiFragment", "Tran guide is not show, reason: is run clean");
            } else {
                boolean showGuide = guideConfig.isHalfTransparentGuide();
                // The overlay is shown on its own only once. The flag is written synchronously
                // before showing, so later calls take the else branch.
                if (!isNeedRunCommonGuide && !isRunTranGuideClean && showGuide) {
                    PreferenceUtils.saveBooleanSync(getContext(), "common", "isRunTranGuideClean", true);
                    showTranGuide();
                } else {
                    // If the static flag says the overlay is up, for example after the views are
                    // rebuilt, showTranGuide runs again to restore its views and description.
                    if (ShowWay.isTranGuideShowing) {
                        showTranGuide();
                    }
                    LogUtils2.logError("WdWifiFragment", "Tran guide is not show, reason: switch is"
                            + showGuide + ",isNeedRunCommonGuide = "
                            + isNeedRunCommonGuide + ", isRunTranGuideClean = " + isRunTranGuideClean);
                }
            }
        } else {
            LogUtils2.logError("WdWifiFragment", "Tran guide is not show, reason: guideConfigBean is null");
        }
    }

    public void hideTranGuide() {
        LogUtils2.logDebug("WdWifiFragment", "hideTranGuide");
        // The static flag, the event and the status bar are changed only when the overlay view
        // exists. Without it, the flag stays as it was.
        if (outsideView != null) {
            outsideView.setVisibility(View.GONE);
            EventBus.getDefault().post(new TranGuideEvent(false));
            if ((AppConfig.productType == 66 || AppConfig.subProductType == 66) && AppConfig.isCleanHomeStyle()) {
                BarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_clean_home_statusBar));
            } else {
                BarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_home_statusBar));
            }
            // The flag is read before it is cleared, so the user path starts only when an overlay
            // was actually showing.
            if (ShowWay.isTranGuideShowing) {
                UserPathController.getInstance().startUserPathIfNeed(getActivity());
            }
            // Cleared before the refreshHandAnimations call at the end, which returns early while
            // this flag is true.
            ShowWay.isTranGuideShowing = false;
        }
        if (outsideCloseView != null) {
            outsideCloseView.setVisibility(View.GONE);
        }
        LogUtils2.logDebug("WdWifiFragment", "hideTranGuide mOutSideAnimBtn = " + outsideAnimButton);
        if (outsideAnimButton != null) {
            outsideAnimButton.stopAnimation();
            outsideAnimButton.setVisibility(View.GONE);
        }

        // The main button was set INVISIBLE, not GONE, so showing it again does not shift the
        // layout.
        if (mainAnimButton != null) {
            mainAnimButton.setVisibility(View.VISIBLE);
        }

        if (guideHandView != null) {
            guideHandView.setVisibility(View.GONE);
            if (guideHandView.isPlaying()) {
                guideHandView.stop();
            }
            guideHandView.clearAnimation();
        }

        if (guideBottomLayout != null) {
            guideBottomLayout.setVisibility(View.GONE);
        }
        refreshHandAnimations();
    }

    public void showTranGuide() {
        LogUtils2.logDebug("WdWifiFragment", "showTranGuide");
        if (outsideView != null) {
            // Set first so that the other screens hear the TranGuideEvent with the flag already
            // true.
            ShowWay.isTranGuideShowing = true;
            EventBus.getDefault().post(new TranGuideEvent(true));
            EventReporter.reportEvent("report_tran_guide_page_show", new HashMap<String, String>() {
                {
                    put("productType", "66");
                }
            });

            BarUtils.setStatusBarColor(getActivity(), Color.parseColor("#131639"));
            outsideView.setVisibility(View.VISIBLE);
            // Makes the whole dim area clickable. Taps go through onClick to onOutsideClick.
            outsideView.setOnClickListener(this);
        }
        if (outsideCloseView != null) {
            outsideCloseView.setVisibility(View.VISIBLE);
        }

        LogUtils2.logDebug("WdWifiFragment", "showTranGuide mOutSideAnimBtn = " + outsideAnimButton);
        if (outsideAnimButton != null) {
            outsideAnimButton.setVisibility(View.VISIBLE);
            outsideAnimButton.playAnimation(2, -1);
        }

        if (mainAnimButton != null) {
            mainAnimButton.setVisibility(View.INVISIBLE);
        }

        if (guideHandView != null) {
            guideHandView.setVisibility(View.VISIBLE);
            PAGFile pagFile = PAGFile.Load(getContext().getAssets(), PAG_VIEW_GUIDE_HAND);
            guideHandView.setComposition(pagFile);
            guideHandView.setRepeatCount(-1);
            guideHandView.play();
        }

        if (guideBottomLayout != null) {
            guideBottomLayout.setVisibility(View.VISIBLE);
        }

        if (guideDescText != null) {
            // The description depends on the text that refreshStatusText set. For "加速保护中" or any
            // other text, the previous description stays.
            String buttonText = outsideAnimButton.getText().toString();
            if ("立即测速".equals(buttonText)) {
                SpanUtils.with(guideDescText)
                        .append("测速后，实时了解网络状态")
                        .append("\n今日已有")
                        .append(String.format("%1$.2f万", RandomUtils.randomFloat(20.0f, 50.0f)))
                        .setForegroundColor(Color.parseColor("#FFF622"))
                        .setBold()
                        .setFontSize(DensityUtils.dp2px(18.0f))
                        .append("人测速完成")
                        .create();
            } else if ("马上加速".equals(buttonText)) {
                SpanUtils.with(guideDescText)
                        .append("加速后可提升视频加载速度")
                        .append("\n今日已有")
                        .append(String.format("%1$.2f万", RandomUtils.randomFloat(20.0f, 50.0f)))
                        .setForegroundColor(Color.parseColor("#FFF622"))
                        .setBold()
                        .setFontSize(DensityUtils.dp2px(18.0f))
                        .append("人加速完成")
                        .create();
            }
        }
    }

    private void onOutsideClick() {
        // Without a config, the tap closes the overlay and sends no report. With a config that
        // disallows closing, the tap is ignored.
        if (guideConfig != null) {
            if (!guideConfig.isTransparentAreaClickClose()) {
                LogUtils2.logError("WdWifiFragment", "半透引导点击空白区域不关闭");
                return;
            } else {
                EventReporter.reportEvent("report_tran_guide_page_back", new HashMap<String, String>() {
                    {
                        put("exitType", "点击空白区域");
                        put("productType", "66");
                    }
                });
            }
        }
        hideTranGuide();
    }

    private void updateNetworkType() {
        NetworkUtils.NetworkType network = NetworkUtils.getNetworkType();
        // Any type other than no network and Wi-Fi, including unknown types, is labelled as mobile
        // data.
        if (network == NetworkUtils.NetworkType.NETWORK_NO) {
            networkTypeText.setText("当前网络: 无网络");
        } else if (network == NetworkUtils.NetworkType.NETWORK_WIFI) {
            networkTypeText.setText("当前网络: WiFi");
        } else {
            networkTypeText.setText("当前网络: 数据网络");
        }
    }

    private void subscribeSpeedTest() {
        // bindAutoDispose ties the subscription to the fragment lifecycle, so results are not
        // delivered after disposal.
        RxBus.getInstance().subscribe("speedTestEnd")
                .as(bindAutoDispose())
                .subscribe(o -> onSpeedTestEnd(o));
    }

    /**
     * The payload must be an Integer download speed in Kbps. A null or other type throws before
     * the field is assigned, and the catch swallows it, so the screen is left unchanged.
     */
    private void onSpeedTestEnd(Object object) throws Exception {
        try {
            downloadSpeed = (Integer) object;
            if (mainAnimButton != null) {
                mainAnimButton.setText("马上加速");
                mainAnimButton.stopAnimation();
            }
            // Saves the raw result together with the random upload figure, and redraws the dial
            // with the unboosted value.
            setSpeedValues(downloadSpeed, true);
            // Uses the isNetAccelerating value from the last onResume. refreshButtons overwrites
            // this text on the next resume.
            packetLossText.setText(isNetAccelerating ? "良好" : "一般");
            if (speedTestCallback != null) {
                speedTestCallback.stopDownload();
            }
        } catch (Exception ignored) {

        }
    }

    private void saveTestResult(int downloadSpeed, int uploadSpeed) {
        LogUtils2.logDebug("WdWifiFragment", "saveTestResult downloadSpeed = " + downloadSpeed + ", uploadSpeed = " + uploadSpeed);
        speedTestTime = System.currentTimeMillis();
        // The "wifi" preference keys written here are the ones showLastTestResult reads back. The
        // stored speeds are the raw values, before any ratio is applied.
        SPUtils.getInstance("wifi").put("speedTestTime", speedTestTime);
        SPUtils.getInstance("wifi").put("downloadSpeed", downloadSpeed);
        SPUtils.getInstance("wifi").put("uploadSpeed", uploadSpeed);
        // A new rate of 120–140 percent is drawn for each saved test. The ratio getters use it
        // once the matching action is recent.
        increasedRate = RandomUtils.randomInt(120, 140);
        SPUtils.getInstance("wifi").put("increasedRate", increasedRate);
    }

    private void showLastTestResult() {
        // Zero means no test has been saved, and the whole restore is skipped.
        speedTestTime = SPUtils.getInstance("wifi").getLong("speedTestTime", 0L);
        LogUtils2.logDebug("WdWifiFragment", "showLastTestResult speedTestTime = " + speedTestTime);
        if (speedTestTime > 0) {
            downloadSpeed = SPUtils.getInstance("wifi").getInt("downloadSpeed", 0);
            uploadSpeed = SPUtils.getInstance("wifi").getInt("uploadSpeed", 0);
            // Defaults to 100, so a missing rate leaves both ratio getters returning the raw
            // speeds.
            increasedRate = SPUtils.getInstance("wifi").getInt("increasedRate", 100);

            LogUtils2.logDebug("WdWifiFragment", "showLastTestResult downloadSpeed = " + downloadSpeed + ", uploadSpeed = " + uploadSpeed);
            if (downloadSpeed > 0 && uploadSpeed > 0) {
                if (pointerImage != null) {
                    // Deferred through the pointer's message queue, because rotatePointer takes
                    // its pivot from the view's width and height.
                    pointerImage.post(new Runnable() {
                        @Override
                        public void run() {
                            updateSpeedText(getDownloadSpeedWithRatio(), getUploadSpeedWithRatio());
                        }
                    });
                }
            }
            // Runs whenever a saved time exists, even if the speeds were zero. It uses the current
            // isNetAccelerating value, which onResume sets later.
            packetLossText.setText(isNetAccelerating ? "良好" : "一般");
        }
    }

    private void refreshButtons() {
        // With no download result, all three rows show the yellow "待测速" state, whatever the action
        // flags say.
        if (downloadSpeed == 0) {
            uploadButton.getShapeDrawableBuilder().setSolidColor(0xFFFFCF54).setStrokeColor(0).intoBackground();
            uploadButton.setText("待测速");
            uploadButton.setTextColor(0xFF333333);

            downloadButton.getShapeDrawableBuilder().setSolidColor(0xFFFFCF54).setStrokeColor(0).intoBackground();
            downloadButton.setText("待测速");
            downloadButton.setTextColor(0xFF333333);

            packetLossButton.getShapeDrawableBuilder().setSolidColor(0xFFFFCF54).setStrokeColor(0).intoBackground();
            packetLossButton.setText("待测速");
            packetLossButton.setTextColor(0xFF333333);
        } else {
            // Each row follows its own action code: 133 upload, 134 download and 135 packet loss.
            // A recent code gives the outlined "已优化" style, and otherwise the row shows the yellow
            // "需优化" style.
            boolean isOptUpload = MindClearFragment.isTypeCleanedRecently(133);
            boolean isOptDownload = MindClearFragment.isTypeCleanedRecently(134);
            boolean isOptPacketLoss = MindClearFragment.isTypeCleanedRecently(135);
            boolean speedOptimized = false;
            if (!isOptUpload) {
                uploadButton.getShapeDrawableBuilder().setSolidColor(0xFFFFCF54).setStrokeColor(0).intoBackground();
                uploadButton.setText("需优化");
                uploadButton.setTextColor(0xFF333333);
            } else {
                uploadButton.getShapeDrawableBuilder().setSolidColor(0).setStrokeColor(0x80FFFFFF).intoBackground();
                uploadButton.setText("已优化");
                uploadButton.setTextColor(0xFFFFFFFF);
                speedOptimized = true;
            }

            if (!isOptDownload) {
                downloadButton.getShapeDrawableBuilder().setSolidColor(0xFFFFCF54).setStrokeColor(0).intoBackground();
                downloadButton.setText("需优化");
                downloadButton.setTextColor(0xFF333333);
            } else {
                downloadButton.getShapeDrawableBuilder().setSolidColor(0).setStrokeColor(0x80FFFFFF).intoBackground();
                downloadButton.setText("已优化");
                downloadButton.setTextColor(0xFFFFFFFF);
                speedOptimized = true;
            }

            if (!isOptPacketLoss) {
                packetLossButton.getShapeDrawableBuilder().setSolidColor(0xFFFFCF54).setStrokeColor(0).intoBackground();
                packetLossButton.setText("需优化");
                packetLossButton.setTextColor(0xFF333333);
                // The packet-loss text is tied to code 135 here, and this overrides the value set
                // from isNetAccelerating elsewhere.
                packetLossText.setText("一般");
            } else {
                packetLossButton.getShapeDrawableBuilder().setSolidColor(0).setStrokeColor(0x80FFFFFF).intoBackground();
                packetLossButton.setText("已优化");
                packetLossButton.setTextColor(0xFFFFFFFF);
                packetLossText.setText("良好");
            }

            if (speedOptimized) {
                // 上传或下载已优化，按提升后的网速显示
                updateSpeedText(getDownloadSpeedWithRatio(), getUploadSpeedWithRatio());
            }
        }
    }

    private int getDownloadSpeedWithRatio() {
        int downloadSpeedWithRatio = downloadSpeed;
        // The rate is applied only when it is above 100 and code 134 is recent. For example, 8000
        // at 130 gives 10400, and 12345 gives 123 * 130 = 15990.
        if (increasedRate > 100 && MindClearFragment.isTypeCleanedRecently(134)) {
            if (downloadSpeedWithRatio > 10000) {
                downloadSpeedWithRatio = downloadSpeedWithRatio / 100 * increasedRate;
            } else {
                downloadSpeedWithRatio = downloadSpeedWithRatio * increasedRate / 100;
            }
        }

        return downloadSpeedWithRatio;
    }

    private int getUploadSpeedWithRatio() {
        int uploadSpeedWithRatio = uploadSpeed;
        // Same rule as the download getter, gated on code 133. For example, 2000 at 125 gives
        // 2500.
        if (increasedRate > 100 && MindClearFragment.isTypeCleanedRecently(133)) {
            if (uploadSpeedWithRatio > 10000) {
                uploadSpeedWithRatio = uploadSpeedWithRatio / 100 * increasedRate;
            } else {
                uploadSpeedWithRatio = uploadSpeedWithRatio * increasedRate / 100;
            }
        }

        return uploadSpeedWithRatio;
    }

    private void refreshStatusText() {
        // There are three states. Untested shows "立即测速". Tested and accelerating shows "加速保护中".
        // Tested but not accelerating shows "马上加速", which showTranGuide matches on. Each state
        // sets both the main and the guide button.
        if (!isSpeedTested) {
            if (outsideAnimButton != null) {
                outsideAnimButton.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#EE0979"), Color.parseColor("#FF6A00")).intoBackground();
                outsideAnimButton.setText("立即测速");
            }
            if (mainAnimButton != null) {
                mainAnimButton.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#EE0979"), Color.parseColor("#FF6A00")).intoBackground();
                mainAnimButton.setText("立即测速");
            }
            if (lastTestTimeText != null) {
                if (speedTestTime > 0) {
                    // A test from an earlier day shows its date. A test from today hides the line.
                    // When no test has been saved, it shows the "了解当前网速" prompt.
                    if (!TimeUtils3.isToday(speedTestTime)) {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        String timePoint = df.format(new Date(speedTestTime));
                        lastTestTimeText.setText("上次测速：" + timePoint);
                        lastTestTimeText.setVisibility(View.VISIBLE);
                    } else {
                        if (lastTestTimeText != null) {
                            lastTestTimeText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    lastTestTimeText.setText("了解当前网速");
                    lastTestTimeText.setVisibility(View.VISIBLE);
                }
            }
        } else if (isNetAccelerating) {
            if (outsideAnimButton != null) {
                outsideAnimButton.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#13C264"), Color.parseColor("#13C264")).intoBackground();
                outsideAnimButton.setText("加速保护中");
            }
            if (mainAnimButton != null) {
                mainAnimButton.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#13C264"), Color.parseColor("#13C264")).intoBackground();
                mainAnimButton.setText("加速保护中");
            }
            if (lastTestTimeText != null) {
                if (lastTestTimeText.getVisibility() == View.VISIBLE) {
                    lastTestTimeText.setVisibility(View.GONE);
                }
            }
        } else {
            if (outsideAnimButton != null) {
                outsideAnimButton.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#FF4B1F"), Color.parseColor("#FF9068")).intoBackground();
                outsideAnimButton.setText("马上加速");
            }
            if (mainAnimButton != null) {
                mainAnimButton.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#FF4B1F"), Color.parseColor("#FF9068")).intoBackground();
                mainAnimButton.setText("马上加速");
            }

            if (lastTestTimeText != null) {
                lastTestTimeText.setText("可提速" + boostPercent + "%");
                lastTestTimeText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshHandAnimations() {
        // While the overlay is up, only the guide hand plays. hideTranGuide calls this method
        // again after clearing the flag.
        if (ShowWay.isTranGuideShowing) {
            return;
        }
        // When not accelerating, only the main button's hand plays. Otherwise the first row whose
        // action is not recent gets the hand, in the order upload, download, packet loss. When all
        // three are recent, no hand plays.
        if (!isNetAccelerating) {
            playHandAnimation(mainHandView);
            stopHandAnimation(uploadHandView);
            stopHandAnimation(downloadHandView);
            stopHandAnimation(packetLossHandView);
        } else {
            stopHandAnimation(mainHandView);
            if (!MindClearFragment.isTypeCleanedRecently(133)) {
                playHandAnimation(uploadHandView);
                stopHandAnimation(downloadHandView);
                stopHandAnimation(packetLossHandView);
            } else if (!MindClearFragment.isTypeCleanedRecently(134)) {
                stopHandAnimation(uploadHandView);
                playHandAnimation(downloadHandView);
                stopHandAnimation(packetLossHandView);
            } else if (!MindClearFragment.isTypeCleanedRecently(135)) {
                stopHandAnimation(uploadHandView);
                stopHandAnimation(downloadHandView);
                playHandAnimation(packetLossHandView);
            } else {
                stopHandAnimation(uploadHandView);
                stopHandAnimation(downloadHandView);
                stopHandAnimation(packetLossHandView);
            }
        }
    }

    private void playHandAnimation(PAGView handView) {
        if (handView != null) {
            handView.setVisibility(View.VISIBLE);
            // The asset is loaded again on every call, and the hand loops without end.
            PAGFile pagFile = PAGFile.Load(getContext().getAssets(), PAG_VIEW_GUIDE_HAND);
            handView.setComposition(pagFile);
            handView.setRepeatCount(-1);
            handView.play();
        }
    }

    private void stopHandAnimation(PAGView handView) {
        if (handView != null) {
            handView.setVisibility(View.GONE);
            if (handView.isPlaying()) {
                handView.stop();
            }
            handView.clearAnimation();
        }
    }

    private void reportHomeShow() {
        // Zero means the cache has not been loaded. A stored count of 0 is also re-read, which is
        // harmless.
        if (homeResumeTimes == 0) {
            homeResumeTimes = SPUtils.getInstance("wifi").getInt("homePageResumeTimes", 0);
        }
        homeResumeTimes++;
        // The count is capped at 10000, so once it reaches the cap it is persisted and reported as
        // 10000 on every later resume.
        if (homeResumeTimes > 10000) {
            homeResumeTimes = 10000;
        }
        // The count is persisted before reporting. For example, a stored 41 becomes 42 and is sent
        // as showTimes "42".
        SPUtils.getInstance("wifi").put("homePageResumeTimes", homeResumeTimes);
        EventReporter.reportEvent("report_home_show", new HashMap<String, String>() {
            {
                put("showTimes", String.valueOf(homeResumeTimes));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wdwifi;
    }

    @Override
    protected void lazyLoad(boolean isFirstLazy) {
    }
}
