package dramerix.a.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.a.quick.QuickCleanActivity;
import app.quick.base.ui.CleanBaseActivity;
import app.fragment.MindClearFragment;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.utils.CleanAdUtils;
import app.utils.EmptyAdListener;
import app.utils.SceneReporter;
import app.utils.UnlockFeatureHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.LogHelper;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.PermissionCallback;
import com.obrinex.fraud.utils.PermissionUtil;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.utils.SdkVersionUtils;
import com.obrinex.fraud.utils.ToastUtils3;
import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Screen that steps through a fixed list of detection items, marking each one safe SCAN_DELAY_MS
 * apart, then hands over to QuickCleanActivity. Type 0 uses the detect_account list, any other
 * type the detect_pays list.
 */
public class SafeScanActivity extends CleanBaseActivity implements View.OnClickListener, AdMarker, ResultMarker, PermissionCallback {
    private static final String TAG = SafeScanActivity.class.getSimpleName();

    @BindView(R.id.pag_view)
    protected ImageView circle;
    @BindView(R.id.iv_back)
    protected ImageView home_button;
    @BindView(R.id.icon)
    protected ImageView ivIcon;
    @BindView(R.id.tv_title)
    protected TextView title;
    @BindView(R.id.layout_list)
    protected LinearLayout layoutList;

    private String[] payNames = null;
    private String[] accountNames = null;
    private int scanIndex = 0;
    private int scanType = 0;
    private final int SCAN_DELAY_MS = 1500;
    private boolean useAlipayIcon = false;
    private int iconToggleCount = 0;
    private final ScanHandler handler;
    private boolean isResumed;
    private boolean adReady;

    Boolean resumeFromPause = false;

    //type 0.微信检测 1.支付检测
    public static void start(Context context, int type, String finishDeepLink, String notificationBeanId, CleanExtraBean cleanExtraBean) {
        // Type 0 is refused with a toast and no activity start when the WeChat package is not
        // installed.
        if (type == 0) {
            // 没有安装微信，不能进入微信检测页
            if (!AppUtils.isAppInstalled("com.tencent.mm")) {
                ToastUtils3.showShort("您还未安装微信！");
                return;
            }
        }
        Intent intent = new Intent(context, SafeScanActivity.class);
        intent.putExtra("type", type);
        // Needed because the caller's context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishDeepLink", finishDeepLink);
        intent.putExtra("notification_bean_id", notificationBeanId);
        intent.putExtra("extra_data", cleanExtraBean);
        context.startActivity(intent);
    }

    public static void start(Context context, int type, String finishDeepLink) {
        start(context, type, finishDeepLink, "", null);
    }

    public static void start(Context context, int type) {
        start(context, type, "");
    }

    public SafeScanActivity() {
        handler = new ScanHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventReporter.getInstance().reportClassEvent(this, SafeScanActivity.class);
        setContentView(R.layout.activity_safe_scan);
        BarUtils.setStatusBarColor(this, SdkVersionUtils.selectByApi(0));
        BarUtils.setStatusBarLightMode(this, false);
        ButterKnife.bind(this);
        payNames = getResources().getStringArray(R.array.detect_pays);
        accountNames = getResources().getStringArray(R.array.detect_account);
        loadIntentExtras(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntentExtras(intent);
    }

    private void loadIntentExtras(Intent intent) {
        if (null != intent) {
            // A missing "type" extra falls back to 1, the payment list. Type 0 maps to scene 17
            // and clean record 103, anything else to 18 and 108.
            scanType = intent.getIntExtra("type", 1);
            updateCleanTypeAndReport(scanType == 0 ? 17 : 18);
            adReady = MindClearFragment.isTypeCleanedRecently(scanType == 1 ? 108 : 103);
            // The scan only starts from onPermissionAccept, so nothing animates until this request
            // is accepted.
            PermissionUtil.requestPermissions(this, 0, 16, this);
        }
    }

    @Override
    public void onPermissionAccept() {
        startRotateAnimation(circle);
        startScan();
        buildScanList();
        // init first view and post scan delay msg
        View view = layoutList.getChildAt(scanIndex);
        setScanningState(view);
        handler.sendEmptyMessageDelayed(0, SCAN_DELAY_MS);
    }

    @Override
    public int getPermissionBefore() {
        // Without extra data, no permission is requested beforehand (0).
        if (null == extraBean) {
            return 0;
        }
        return extraBean.getRequestPermissionBefore();
    }

    private void startScan() {
        if (scanType == 0) {
            title.setText(R.string.wechat_scan_tt);
            startBlinkAnimation(ivIcon, true);
            if (UnlockFeatureHelper.isUnlockRequired(107)) {
                PreferenceUtils.setLastRunUnlockAdTime(107, System.currentTimeMillis());
            }
        } else {
            title.setText(R.string.pay_scan_tt);
            startBlinkAnimation(ivIcon, false);
            if (UnlockFeatureHelper.isUnlockRequired(106)) {
                PreferenceUtils.setLastRunUnlockAdTime(106, System.currentTimeMillis());
            }
        }
        CleanAdUtils.requestAdByQuickScene(this, SceneReporter.getTypeCode(getCleanType()), extraBean,
                new EmptyAdListener() {
                    @Override
                    public boolean isCacheEnabled() {
                        return interrupted;
                    }

                    @Override
                    public void onAdComplete(boolean success, List<YoYoAd> yoYoAdList, SdkInfo platform, String reportScene, long loadTime, String errorInfo, CleanAdConfigBean cleanAdConfigBean, int realScene) {
                        // When the scan was interrupted, nothing is reported while this screen is
                        // still running and holds focus.
                        if (interrupted) {
                            Activity focusActivity = ActivityManager.getInstance().getFocusActivity();
                            boolean isRunning = ActivityManager.getInstance().isRunning(SafeScanActivity.class);
                            LogUtils2.logError(TAG, "report_clean isRunning=" + isRunning + ", focusActivity = " + focusActivity);
                            if (isRunning && focusActivity != null && focusActivity instanceof SafeScanActivity) {
                                return;
                            }
                            reportNoticeShown();
                            return;
                        }
                        // Only ad types 3 and 5 can cut the scan short, and never before 2000 ms
                        // after startTime. Example: 500 ms spent gives a 1500 ms wait, while 2500
                        // ms spent gives 0.
                        if (success && cleanAdConfigBean != null && cleanAdConfigBean.isAdAdvanceExposure() && (cleanAdConfigBean.getAdType() == 3 || cleanAdConfigBean.getAdType() == 5)) {
                            // abs keeps the delay non-negative if the clock moves backwards.
                            long spendTime = Math.abs(System.currentTimeMillis() - startTime);
                            disposables.add(RxTimer.delay(spendTime > 2000 ? 0 : 2000 - spendTime).subscribe(aLong -> {
                                if (!isAnimEnd()) {
                                    LogHelper.logError(TAG, "report_clean_finish 插屏/视频 ad 提前曝光");
                                    // pending is what later makes onProceed mark the show way as
                                    // early exposure.
                                    pending = true;
                                    finishScan();
                                }
                            }));
                        }
                    }
                });
        home_button.setOnClickListener(this);
    }

    private void buildScanList() {
        // The row count comes from the same array that advanceScan uses for itemSize, so the two
        // stay in step.
        int count = scanType == 0 ? accountNames.length : payNames.length;
        for (int i = 0; i < count; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_detect, null);
            TextView textView = view.findViewById(R.id.tv_name);
            if (scanType == 0) {
                textView.setText(accountNames[i]);
            } else {
                textView.setText(payNames[i]);
            }
            setWaitingState(view);
            layoutList.addView(view);
        }
    }

    private void setWaitingState(View view) {
        ImageView imgView = view.findViewById(R.id.iv_sacning);
        imgView.setImageResource(R.drawable.ic_optimize_not);
        TextView textView = view.findViewById(R.id.tv_name);
        textView.setTextColor(getResources().getColor(R.color.secondColorBlack));
        TextView statusView = view.findViewById(R.id.tv_status);
        statusView.setText(R.string.waiting);
        statusView.setTextColor(getResources().getColor(R.color.secondColorGray));
    }

    private void setScanningState(View view) {
        ImageView imgView = view.findViewById(R.id.iv_sacning);
        imgView.setImageResource(R.drawable.ic_optimize_bclock);
        startRotateAnimation(imgView);
        TextView textView = view.findViewById(R.id.tv_name);
        textView.setTextColor(getResources().getColor(R.color.secondColorBlack));
        TextView statusView = view.findViewById(R.id.tv_status);
        statusView.setText(R.string.scanning);
        statusView.setTextColor(getResources().getColor(R.color.secondColorBlack));
    }

    private void setSafeState(View view) {
        ImageView imgView = view.findViewById(R.id.iv_sacning);
        imgView.setImageResource(R.drawable.ic_optimize_com);
        imgView.clearAnimation();
        TextView textView = view.findViewById(R.id.tv_name);
        textView.setTextColor(getResources().getColor(R.color.secondColorBlack));
        TextView statusView = view.findViewById(R.id.tv_status);
        statusView.setText(R.string.safe);
        statusView.setTextColor(getResources().getColor(R.color.color_dark_green));
    }

    private void startRotateAnimation(View view) {
        view.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_rarote);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.RESTART);
        view.startAnimation(anim);
    }

    private void startBlinkAnimation(final View view, final boolean blink) {
        view.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setAnimationListener(new AlphaAnimateListener(blink, view));
        view.startAnimation(anim);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;

        // The first onResume skips this. After any pause, including one not caused by a settings
        // screen, the permission flow is told the user has returned.
        if (resumeFromPause) {
            resumeFromPause = false;
            PermissionUtil.onReturnFromSettings(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        resumeFromPause = true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            if (scanType == 0) {
                showNoticeAndReport(1, 17);
            } else {
                showNoticeAndReport(1, 18);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (scanType == 0) {
            showNoticeAndReport(2, 17);
        } else {
            showNoticeAndReport(2, 18);
        }
    }

    private void advanceScan() {
        try {
            // layoutList is nulled in onDestroy, so a delayed message arriving late must not touch
            // it.
            if (null != layoutList) {
                View view = layoutList.getChildAt(scanIndex);
                setSafeState(view);
            }

            // Each step marks the current row safe, then either starts the next row with a new
            // 1500 ms message or ends the scan.
            scanIndex++;
            int itemSize = scanType == 0 ? accountNames.length : payNames.length;

            if (scanIndex < itemSize) {
                if (null != layoutList) {
                    View nextView = layoutList.getChildAt(scanIndex);
                    setScanningState(nextView);
                }
                handler.sendEmptyMessageDelayed(0, SCAN_DELAY_MS);
            } else {
                // The early-exposure timer can already have ended the scan, and isAnimEnd() guards
                // against finishing a second time.
                if (isAnimEnd()) {
                    return;
                }
                finishScan();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void finishScan() {
        scanCompleteAndReport();
        // The scan is reported complete, but moving on is held back while a scan dialog is
        // showing.
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        onNext();
    }

    @Override
    protected void onProceed() {
        if (extraBean != null && pending) {
            extraBean.setShowWay(ShowWay.EARLY_EXPOSURE);
        }

        if (scanType == 0) {
            MindClearFragment.recordCleanTime(103);
            QuickCleanActivity.start(this, 17, adReady, null, extraBean);
        } else {
            MindClearFragment.recordCleanTime(108);
            // Math.random() is in [0, 1), so size is always 1 to 6 inclusive.
            int size = (int) (1 + Math.random() * 6);
            String[] payInfo = {String.valueOf(size)};
            QuickCleanActivity.start(this, 18, adReady, payInfo, extraBean);
        }
        // Finishing after the start removes this screen, so back from the result does not return
        // to it.
        finish();
    }

    private class AlphaAnimateListener implements Animation.AnimationListener {
        private final boolean blink;
        private final View view;

        AlphaAnimateListener(boolean blink, View view) {
            this.blink = blink;
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        /**
         * In blink mode the icon never changes. Otherwise it switches on every second repeat only:
         * repeat 1 switches it, repeat 2 does not, repeat 3 switches it back.
         */
        @Override
        public void onAnimationRepeat(Animation animation) {
            if (blink) {
                return;
            }
            iconToggleCount++;
            if (iconToggleCount % 2 == 0) {
                return;
            }
            useAlipayIcon = !useAlipayIcon;
            if (useAlipayIcon) {
                ((ImageView) view).setImageResource(R.drawable.detect_icon_zhifubao);
            } else {
                ((ImageView) view).setImageResource(R.drawable.detect_icon_weixin);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // View fields are dropped here, which is why advanceScan null-checks layoutList.
        circle = null;
        ivIcon = null;
        if (null != layoutList) {
            layoutList.removeAllViews();
            layoutList = null;
        }
        home_button = null;
        title = null;
    }

    private static class ScanHandler extends Handler {
        /**
         * The weak reference keeps queued delayed messages from holding a destroyed activity in
         * memory.
         */
        private final WeakReference<SafeScanActivity> activityRef;

        public ScanHandler(SafeScanActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == activityRef) {
                return;
            }
            SafeScanActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            activity.advanceScan();
        }
    }
}
