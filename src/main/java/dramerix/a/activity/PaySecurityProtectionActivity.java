/*
 * Runs a staged payment-security scan screen and then hands off to the clean-result screen. On
 * creation the presenter loads the items, and getDataSuccess stores them, sizes the list and
 * requests permissions. Only onPermissionAccept starts the ad request, the looping PAG animation
 * and the chained per-item progress animators. When the last item finishes, or an early-exposure
 * ad cuts the run short, finishScan stops the animation and posts proceedToNext after one second.
 * onProceed then starts QuickCleanActivity. Inherited fields such as extraBean, interrupted,
 * pending, startTime and resumed carry state between the ad callback, the scan and the hand-off.
 */
package dramerix.a.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import app.contract.clean.CleanCallback;
import dramerix.a.quick.QuickCleanActivity;
import app.quick.base.ui.CleanBaseActivity;
import cleaner.adapter.PaySecurityAdapter;
import app.fragment.MindClearFragment;
import app.presenter.PaySecurityPresenter;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.utils.CleanAdUtils;
import app.utils.EmptyAdListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.google.android.material.animation.AnimationUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.bean.CommonCleanBean;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.LogHelper.Logger;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.PermissionCallback;
import com.obrinex.fraud.utils.PermissionUtil;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.utils.ToastUtils3;
import com.obrinex.fraud.widget.AutoScrollLayoutManager;
import com.obrinex.fraud.widget.WidgetHandler;
import com.uber.autodispose.AutoDisposeConverter;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.StringUtils2;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;
import com.vallaria.ad.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class PaySecurityProtectionActivity extends CleanBaseActivity implements View.OnClickListener,
        CleanCallback, AdMarker, ResultMarker, PermissionCallback {
    public static final String TAG = "PaySecurityProtectionActivity";
    @BindView(R.id.status_bar_holder)
    View statusBarHolder;
    @BindView(R.id.app_title)
    TextView mTvTitle;
    @BindView(R.id.app_back)
    View mBackBtn;
    @BindView(R.id.tv_scan_progress)
    TextView mTvScanProgress;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.anim_view)
    PAGView mPAGView;
    /**
     * Read once in initView from the recent-clean check for type 130; it sets the adapter's
     * scanning mode and is forwarded to QuickCleanActivity.
     */
    private boolean cleanIsDirectIn;
    private PaySecurityPresenter presenter;
    private PaySecurityAdapter adapter;
    private AutoScrollLayoutManager layoutManager;
    /**
     * Replaced by the presenter's list in getDataSuccess and set to null in onDestroy, so any code
     * touching it after destroy must null-check.
     */
    private List<CommonCleanBean> cleanList = new ArrayList<>();
    /**
     * Index of the item being animated; advanced only by the animator end callback, so it also
     * counts finished items.
     */
    private int currentPosition;
    /**
     * Set by every onPause, so the next onResume treats the return as a possible return from a
     * settings screen.
     */
    Boolean wasPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_security_protection_inner);
        ButterKnife.bind(this);
        initView();
        isActive();
        createPresenter();
        // The presenter must already exist here because requestData calls it. createPresenter
        // creates it, so these two calls cannot swap places.
        requestData(true);
    }

    @Override
    protected void initView() {
        // Must run before the adapter is created below, because the adapter's scanning flag
        // depends on it.
        cleanIsDirectIn = MindClearFragment.isTypeCleanedRecently(130);
        updateCleanTypeAndReport(45);
        setCanBack(false);
        setupStatusBar();
        // The title-bar back button and the hardware back key both go through showNoticeAndReport,
        // with first arguments 1 and 2.
        mBackBtn.setOnClickListener(this::onBackButtonClick);
        layoutManager = new AutoScrollLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        if (mRecyclerView.getItemAnimator() != null) {
            // A zero change duration stops the default cross-fade when notifyItemChanged flips an
            // item's state during the scan.
            mRecyclerView.getItemAnimator().setChangeDuration(0);
        }
        adapter = new PaySecurityAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setScanning(cleanIsDirectIn);
    }

    protected void isActive() {
    }

    private void onBackButtonClick(View v) {
        showNoticeAndReport(1, 45);
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Requests an ad for the listed scene types, unless the notice type contains "guide". What the
     * callback does depends on the inherited interrupted flag.
     */
    private void showCleanAd() {
        if (extraBean != null && !StringUtils2.isNullOrEmpty(extraBean.getNoticeType())
                && extraBean.getNoticeType().contains("guide")) {
            return;
        }
        CleanAdUtils.requestAdBySceneType(this,
                new int[]{1, 6, 2, 3, 5}, 25,
                extraBean, new EmptyAdListener() {
                    @Override
                    public void onAdComplete(boolean shown, List<YoYoAd> validAdList, SdkInfo sdkInfo, String sceneType, long timeout, String requestId, CleanAdConfigBean adConfig, int callType) {
                        // When interrupted, the notice is reported as shown only if this screen is
                        // no longer running or is not the focused activity.
                        if (interrupted) {
                            Activity focusActivity = ActivityManager.getInstance().getFocusActivity();
                            boolean running = ActivityManager.getInstance().isRunning(PaySecurityProtectionActivity.class);
                            LogUtils2.logError(TAG, "report_clean isRunning=" + running + ", focusActivity = " + focusActivity);
                            if (!running || focusActivity == null || !(focusActivity instanceof PaySecurityProtectionActivity)) {
                                reportNoticeShown();
                            }
                        } else {
                            // 插屏  激励视频 提前曝光
                            if (shown && adConfig != null && adConfig.isAdAdvanceExposure() && (adConfig.getAdType() == 3 ||
                                    adConfig.getAdType() == 5)) {
                                // Delays the early finish so that at least 2 s pass after
                                // startTime. For example, 500 ms elapsed waits 1500 ms, while 3000
                                // ms elapsed waits 0.
                                long diff = Math.abs(System.currentTimeMillis() - startTime);
                                disposables.add(RxTimer.delay(diff > 2 * 1000 ? 0 : 2 * 1000 - diff)
                                        .subscribe(aLong -> reportCleanFinish(aLong)));
                            }
                        }
                    }

                    // Sets pending so that onProceed tags the hand-off with the advance-exposure
                    // show way; the isAnimEnd check keeps finishScan from running twice.
                    private void reportCleanFinish(Long aLong) throws Exception {
                        if (!isAnimEnd()) {
                            Logger.log(TAG, "report_clean_finish 插屏/视频 ad 提前曝光");
                            pending = true;
                            finishScan();
                        }
                    }

                    @Override
                    public boolean isCacheEnabled() {
                        // Cached ads are allowed only in the interrupted case.
                        return interrupted;
                    }
                });
    }

    private void setupStatusBar() {
        // Uses a solid colour at API 23 and below and a transparent bar above that; the holder
        // view below fills the space the bar leaves.
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? getResources().getColor(R.color.color_F1FBFF) : Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(this, true);
        // Takes the larger of the real bar height and the minimum dimension, so the holder never
        // collapses when the reported height is 0.
        int statusBarHeight = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        statusBarHolder.getLayoutParams().height = statusBarHeight;
    }

    /**
     * Animates one item at a time and re-enters itself from the animator's end callback until the
     * list is used up. Each item is marked state 1 while running and state 2 when done.
     */
    private void animateNextItem() {
        if (cleanList.size() > currentPosition) {
            CommonCleanBean item = cleanList.get(currentPosition);
            item.setCurState(1);
            adapter.notifyItemChanged(currentPosition);
            // Runs from the previous item's percentage to this one's. With percentages 20 and 50,
            // the first item goes 0→20 and the second 20→50, each over 800 ms.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(currentPosition == 0 ? 0 : cleanList.get(currentPosition - 1).getPercentage(), item.getPercentage());
            valueAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
            valueAnimator.addUpdateListener(this::updateProgressText);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    item.setCurState(2);

                    // After onDestroy the adapter is null, so this check ends the chain instead of
                    // touching released views.
                    if (adapter != null) {
                        adapter.notifyItemChanged(currentPosition);
                        int lastPosition = layoutManager.findLastVisibleItemPosition();
                        // From the second item on, if the last visible row is not the final item,
                        // it scrolls one row further so the next item comes into view.
                        if (currentPosition > 0 && lastPosition < (adapter.getItemCount()-1)) {
                            if (mRecyclerView != null) {
                                mRecyclerView.smoothScrollToPosition(lastPosition + 1);
                            }
                        }

                        currentPosition++;
                        animateNextItem();
                    }
                }
            });
            valueAnimator.setDuration(800);
            valueAnimator.start();
        } else {
            // An empty list, or the end of the chain, lands here. The isAnimEnd check stops a
            // second finishScan when an ad has already ended the scan early.
            if (!isAnimEnd()) {
                finishScan();
            }
        }
    }

    /**
     * Rounds the animated value and shows it as "N%" with only the number enlarged to 50 dp. For
     * example, 42.6 becomes "43%" with the span over "43".
     */
    private void updateProgressText(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        int percent = Math.round(value);
        String text = "" + percent;
        String str = String.format("%1$1s%%", text);
        SpannableString spannableString = new SpannableString(str);
        int startIndex = str.indexOf(text);
        int endIndex = startIndex + text.length();
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(InitApp.getAppContext(), 50)), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        if (mTvScanProgress != null) {
            mTvScanProgress.setText(spannableString);
        }
    }

    private void finishScan() {
        scanCompleteAndReport();
        if (mPAGView != null) {
            mPAGView.stop();
        }
        // The one-second delay lets the finished state show before the hand-off.
        WidgetHandler.getInstance().postDelayed(() -> proceedToNext(), 1000);
    }

    private void proceedToNext() {
        // If a scan dialog is still showing, the hand-off is dropped here and is not retried from
        // this method.
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }

        onNext();
    }

    protected void createPresenter() {
        presenter = new PaySecurityPresenter(this, this);
    }

    protected void requestData(boolean needAd) {
        presenter.loadPaySecurityItems(5000L);
    }

    /**
     * The presenter calls this back with the loaded items. The scan does not start here but waits
     * for the permission result, which arrives through onPermissionAccept.
     */
    @Override
    public void getDataSuccess(List<CommonCleanBean> datas) {
        cleanList = datas;
        adapter.setItems(cleanList);

        updateRecyclerHeight();

        PermissionUtil.requestPermissions(this, 0, 11, this);
    }

    private void updateRecyclerHeight() {
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        // Shows at most four 37 dp rows: three items give 111 dp, and five or more are capped at
        // 148 dp, so the rest scroll.
        if (cleanList.size() > 4) {
            layoutParams.height = DensityUtil.dp2px(this, 148f);
        } else {
            layoutParams.height = DensityUtil.dp2px(this, cleanList.size() * 37);
        }
        mRecyclerView.setLayoutParams(layoutParams);
    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.log(TAG, "onDestroy");
        // Views, the presenter, the adapter and the list are released after super.onDestroy, so
        // callbacks that arrive later must check these fields for null, as the animator callback
        // does.
        if (cleanList != null) {
            cleanList.clear();
            cleanList = null;
        }

        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
        if (mPAGView != null && mPAGView.isPlaying()) {
            mPAGView.stop();
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeAllViews();
            mRecyclerView = null;
        }
        mBackBtn = null;
        mTvScanProgress = null;
        mTvTitle = null;
        mPAGView = null;

        if (adapter != null) {
            adapter = null;
        }

        extraBean = null;

        if (statusBarHolder != null) {
            statusBarHolder = null;
        }

        if (layoutManager != null) {
            layoutManager.removeAllViews();
            layoutManager = null;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Launches the screen only when the com.tencent.mm package is installed, and otherwise shows a
     * short toast. Unlike getIntent, it also passes the notification type.
     */
    public static void start(Context context, String finishDeepLink, String notificationType, CleanExtraBean extraData) {
        if(AppUtils.isAppInstalled("com.tencent.mm")) {
            context.startActivity(new Intent(context, PaySecurityProtectionActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("finishDeepLink", finishDeepLink).putExtra("notification_bean_id", notificationType).putExtra("extra_data", extraData));
        }else{
            ToastUtils3.showShort("您还未安装微信！");
        }
    }

    /**
     * Builds the same launch intent as start, but without the notification extra and without the
     * installed-package check.
     */
    public static Intent getIntent(Context context, String finishDeepLink, CleanExtraBean extraData) {
        Intent intent = new Intent(context, PaySecurityProtectionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishDeepLink", finishDeepLink);
        intent.putExtra("extra_data", extraData);
        return intent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so that a key press never reaches onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showNoticeAndReport(2, 45);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume after onCreate is skipped because no pause has happened yet.
        if (wasPaused) {
            wasPaused = false;
            PermissionUtil.onReturnFromSettings(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
    }

    /**
     * Guards against a permission result that arrives after the screen is closing. The order lets
     * the ad request start before the scan animations begin.
     */
    @Override
    public void onPermissionAccept() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        showCleanAd();
        playAnimation();
        animateNextItem();
    }

    @Override
    public int getPermissionBefore() {
        // Falls back to 0 when no extra data was passed.
        return extraBean == null ? 0
                : extraBean.getRequestPermissionBefore();
    }

    private void playAnimation() {
        // The PAG file is read from the app's assets. finishScan stops the view at the end of the
        // scan, and onDestroy stops it only if it is still playing.
        PAGFile pagFile = PAGFile.Load(InitApp.getAppContext().getAssets(), "pay_security_protection_animations.pag");
        mPAGView.setComposition(pagFile);
        mPAGView.setRepeatCount(-1);
        mPAGView.play();
    }

    @Override
    protected void onProceed() {
        // Continues only if the screen is resumed and not finishing. Otherwise finishActivity2 is
        // used instead of opening the clean screen.
        if (resumed && !isFinishing()) {
            if (extraBean != null && pending) {
                extraBean.setShowWay(ShowWay.AD_ADVANCE_EXPOSURE);
            }
            String[] extraData = new String[1];
            // Records the clean time for type 130, the same type initView checks, before the next
            // screen opens.
            MindClearFragment.recordCleanTime(130);
            Intent intentToClean = new Intent(getApplicationContext(), QuickCleanActivity.class);
            intentToClean.putExtra("clean_type", 45);
            intentToClean.putExtra("clean_is_direct_in", cleanIsDirectIn);
            intentToClean.putExtra("scan_size", 0);
            intentToClean.putExtra("clean_extra_data", extraData);
            intentToClean.putExtra("extra_data", extraBean);
            startActivity(intentToClean);
            finish();
        } else {
            finishActivity2();
        }
    }
}
