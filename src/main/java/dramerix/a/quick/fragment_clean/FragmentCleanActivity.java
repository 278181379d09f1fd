/*
 * Runs a timed scan animation, then lists the cached fragment detail cards and cleans the checked
 * entries. onCreate binds the views, and initView builds the scan rows and requests permissions.
 * Once permission is accepted, startScan runs a value animator that drives the counter and the
 * path text and calls showScanResult when it ends. showScanResult either opens QuickCleanActivity
 * straight away or shows the detail list with a 3-second countdown; the countdown, the clean
 * button and the exit dialog's right button all open FragmentCleanDialog, whose animation
 * callbacks count the number down and at their end save the cleaned data and open the result page.
 */
package dramerix.a.quick.fragment_clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.a.quick.QuickCleanActivity;
import dramerix.a.quick.gride.cleaner.WindowStyleUtils;
import app.quick.base.ui.CleanBaseActivity;
import app.fragment.MindClearFragment;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.utils.CleanDataCache;
import app.utils.CleanAdUtils;
import app.utils.UnlockFeatureHelper;
import app.utils.EmptyAdListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.PermissionUtil;
import com.obrinex.fraud.utils.ToastUtils3;
import com.obrinex.fraud.utils.DeviceBrand;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.PermissionCallback;
import com.obrinex.fraud.widget.AnimButton;
import com.dalrevex.clearmaster.model.FragmentCleanDetail;
import com.dalrevex.clearmaster.model.FragmentCleanDetailItem;
import com.dalrevex.clearmaster.model.event.RewardVideoAdEvent;
import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.StatusBarUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the callbacks it is driven by: frame updates from the clean dialog's animation, check
 * changes from the detail views, and the permission result.
 */
public class FragmentCleanActivity extends CleanBaseActivity implements FragmentCleanDialog.AnimationListener, FragmentScanDetailAdapter.ItemCheckListener, AdMarker, ResultMarker, PermissionCallback {
    private TextView cleanButtonText;
    private static final String TAG = "FragmentCleanActivity";
    @BindView(R.id.tv_scan_path)
    TextView tv_scan_path;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.tv_scanning)
    TextView tv_scanning;
    @BindView(R.id.tv_fragment_count)
    TextView tv_fragment_count;
    @BindView(R.id.tv_fragment_count2)
    TextView tv_fragment_count2;
    @BindView(R.id.tv_clean)
    AnimButton tv_clean;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.list)
    LinearLayout list;
    @BindView(R.id.ll_scanning)
    LinearLayout ll_scanning;
    @BindView(R.id.fl_bottom)
    FrameLayout fl_bottom;

    private FragmentCleanDetail cleanDetail;
    /**
     * Only onRewardVideoAdEvent locks on this object.
     */
    private final Object lock = new Object();
    /**
     * Length of the scan animation in milliseconds; initView sets it to 3000.
     */
    private long scanDuration;
    private List<String> scanPaths;
    private List<FragmentScanItemView> scanItemViews;
    private List<FragmentScanDetailView> scanDetailViews;
    private FragmentCleanExitDialog exitDialog;

    /**
     * Sum of the checked child totals on type 1 cards, taken when the clean dialog opens;
     * onAnimationUpdate counts the number down by this amount.
     */
    private int checkedCount;
    /**
     * onRewardVideoAdEvent reacts to status 1 and 2 events only while this is true.
     */
    private boolean rewardVideoPending;
    /**
     * Set to false on every scan frame and to true once the scan animation ends; it decides
     * whether the back button acts or only shows a toast.
     */
    private boolean scanFinished;
    /**
     * Holds the collapse animation from showScanResult so that onDestroy can cancel it.
     */
    private AnimatorSet animatorSet;
    /**
     * Kept so that onDestroy can remove its listeners before cancelling it; cancel() also fires
     * onAnimationEnd, which would otherwise run showScanResult on released views.
     */
    private ValueAnimator scanAnimator;
    /**
     * The shorter overloads pass an empty deep link, an empty notification id and a null extra
     * bean.
     */
    public static void start(Context context) {
        start(context, "");
    }

    public static void start(Context context, String finishDeepLink) {
        start(context, finishDeepLink, "", null);
    }

    public static void start(Context context, String finishDeepLink, String notificationBeanId, CleanExtraBean extraBean) {
        try {
            Intent intent = new Intent(context, FragmentCleanActivity.class);
            intent.putExtra("finishDeepLink", finishDeepLink);
            intent.putExtra("notification_bean_id", notificationBeanId);
            intent.putExtra("extra_data", extraBean);
            // FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an Activity; any
            // exception is logged and swallowed, so callers never see a failed start.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils2.logError(TAG, "startActivity Exception " + e);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for RewardVideoAdEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        EventReporter.getInstance().reportClassEvent(this,FragmentCleanActivity.class);
        WindowStyleUtils.setStatusBarTransparent(this, false,true);
        StatusBarUtils.setLightMode(this, false);
        // setContentView must come before ButterKnife.bind, and binding before initView, because
        // initView reads the bound views.
        setContentView(R.layout.activity_fragment_clean);
        ButterKnife.bind(this);
        initView();
        updateCleanTypeAndReport(27);
        // Stores the current time as the last run time for key 74, but only when
        // UnlockFeatureHelper reports that an unlock is required for it.
        if (UnlockFeatureHelper.isUnlockRequired(74)) {
            PreferenceUtils.setLastRunUnlockAdTime(74, System.currentTimeMillis());
        }
    }

    @Override
    protected void initView() {
        cleanType = 27;
        // Keeps the AnimButton's inner TextView so that the countdown and the dialog flow can
        // change its label.
        cleanButtonText = tv_clean.getTextView();
        tv_clean.setOnClickListener(this::onCleanButtonClick);
        // The initial label shows 3, the first value of the 3-second countdown started in
        // showScanResult.
        cleanButtonText.setText("立即清理 (3)");
        cleanButtonText.setTextColor(Color.parseColor("#553422"));
        cleanButtonText.getPaint().setFakeBoldText(true);
        cleanButtonText.setTextSize(16f);
        tv_title.setText(getString(R.string.item_mz_fragment_clean_title, DeviceBrand.getDeviceBrand()));
        // onScanProgress picks a random entry from these paths as the displayed scan location.
        scanPaths = CleanDataCache.getJunkPaths();
        String[] scanTitles = getResources().getStringArray(R.array.fragment_scan_items);
        // Icons are matched to scanTitles by index, and the loop runs over scanTitles.length, so
        // the string array needs one icon here per entry.
        int[] scanIcons = new int[]{
                R.drawable.ic_fragment_clean_zhifu,
                R.drawable.ic_fragment_clean_xitong,
                R.drawable.ic_fragment_clean_weixin,
                R.drawable.ic_fragment_clean_tmsj,
                R.drawable.ic_fragment_clean_cpbd,
                R.drawable.ic_fragment_clean_qdx
        };
        scanItemViews = new ArrayList<>();
        for (int i = 0; i < scanTitles.length; i++) {
            FragmentScanItemView scanItemView = new FragmentScanItemView(this);
            scanItemView.setData(scanTitles[i], scanIcons[i]);
            scanItemViews.add(scanItemView);
        }
        // This one instance is read by every later step and is changed in place by toggleAllItems.
        cleanDetail = CleanDataCache.getFragmentDetail(this);
        scanDuration = 3 * 1000;
        // Nothing animates yet; the scan starts only from onPermissionAccept.
        PermissionUtil.requestPermissions(this, 0, 5, this);
    }

    private void onCleanButtonClick(View view) {
        showCleanDialog("用户点击");
    }


    @Override
    public void onResume() {
        super.onResume();
        // paused starts false, so the first resume after onCreate is skipped; only a resume that
        // follows onPause calls PermissionUtil.onReturnFromSettings.
        if (paused) {
            paused = false;
            PermissionUtil.onReturnFromSettings(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onPermissionAccept() {
        startScan();
    }

    Boolean paused = false;
    @Override
    public int getPermissionBefore() {
        // Without an extra bean the value is 0; otherwise it comes from the bean.
        if (extraBean == null) {
            return 0;
        }
        return extraBean.getRequestPermissionBefore();
    }

    /**
     * 业务逻辑
     */
    private void startScan() {
        // The ad request runs alongside the scan animation. Its listener only acts when
        // interrupted is true, and in that case it reports the notice as shown if this activity is
        // not running or is not the focused activity.
        CleanAdUtils.requestAdByQuickScene(FragmentCleanActivity.this, 10, extraBean, new EmptyAdListener() {
            @Override
            public void onAdComplete(boolean isSuccess, List<YoYoAd> yoAdList, SdkInfo sdkInfo, String adFrom, long adProvider, String errorMsg, CleanAdConfigBean cleanAdData, int quickScene) {
                if (interrupted) {
                    Activity focusActivity = ActivityManager.getInstance().getFocusActivity();
                    boolean isRunning = ActivityManager.getInstance().isRunning(FragmentCleanActivity.class);
                    LogUtils2.logError(TAG, "report_clean isRunning=" + isRunning + ", focusActivity = " + focusActivity);
                    if (!isRunning || focusActivity == null || !(focusActivity instanceof FragmentCleanActivity)) {
                        reportNoticeShown();
                    }
                }
            }

            @Override
            public boolean isCacheEnabled() {
                return interrupted;
            }
        });

        //扫描过程动画
        tv_scan_path.setVisibility(View.VISIBLE);
        tv_scanning.setVisibility(View.VISIBLE);
        fl_bottom.setVisibility(View.GONE);
        tv_tips.setText("碎片越多，手机卡顿，寿命降低");
        // Rows are added in order with staggered start delays of i * 500 + 500 ms: row 0 starts at
        // 500 ms and row 5 at 3000 ms, the end of the 3000 ms scan.
        list.removeAllViews();
        for (int i = 0; i < scanItemViews.size(); i++) {
            FragmentScanItemView scanItemView = scanItemViews.get(i);
            scanItemView.startScanning(i * 500L + 500L);
            // A view can have only one parent, so a row left attached from an earlier pass is
            // detached before addView.
            if (scanItemView.getParent() != null) {
                ViewGroup parent = (ViewGroup) scanItemView.getParent();
                parent.removeView(scanItemView);
            }
            list.addView(scanItemView);
        }
        // Counts from 0 up to the fragment total, slowing down toward the end; for example, a
        // total of 450 runs 0..450 over 3000 ms. A total of 0 uses 2000 instead, which then only
        // paces the path text, because onScanProgress does not show the count in that case.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, cleanDetail.getFragmentTotal() == 0 ? 2000 : cleanDetail.getFragmentTotal());
        scanAnimator = valueAnimator;
        valueAnimator.setDuration(scanDuration);
        valueAnimator.setInterpolator(new DecelerateInterpolator(2f));
        valueAnimator.addUpdateListener(this::onScanProgress);
        valueAnimator.start();
        // The listener is added after start(), but the end event comes on a later frame, so it is
        // still delivered.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When the total was 0 the counter stayed empty during the scan, so at the end it
                // shows the "M" data count with a megabyte-style label instead.
                if (cleanDetail != null && cleanDetail.getFragmentTotal() == 0) {
                    if (tv_fragment_count != null) {
                        tv_fragment_count.setText(cleanDetail.getDataCount("M") + "");
                    }
                    if (tv_fragment_count2 != null) {
                        tv_fragment_count2.setText("M垃圾可清理");
                    }
                }
                showScanResult();
                // scanFinished becomes true only after showScanResult, which may already have
                // finished the activity on the no-cards path.
                scanFinished = true;
            }
        });
    }

    private void onScanProgress(ValueAnimator animation) {
        scanFinished = false;
        int current = (int) animation.getAnimatedValue();
        if (cleanDetail.getFragmentTotal() != 0 && tv_fragment_count != null) {
            tv_fragment_count.setText(String.valueOf(current));
        }
        // The path text changes only on values divisible by 3, which thins the updates; the random
        // index, Math.random() * size truncated, lies in 0..size-1.
        if (current % 3 == 0 && tv_scan_path != null) {
            tv_scan_path.setText("正在扫描：" + scanPaths.get((int) (Math.random() * scanPaths.size())));
        }
    }


    /**
     * 有碎片卡片时展示详情列表并开始倒计时，否则直接进入结果页
     */
    private void showScanResult() {
        // With no cards the result page opens directly; scanCompleteAndReport at the end still
        // runs on both paths.
        if (cleanDetail == null || cleanDetail.getCard().size() == 0) {
            startCleanResultActivity();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            // For 200 ms, a value from 1 to 0 is applied as scale and alpha to both scanning
            // texts.
            ValueAnimator fadeAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(200);
            fadeAnimator.setInterpolator(new LinearInterpolator());
            fadeAnimator.setRepeatCount(0);
            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    if (tv_scanning != null) {
                        tv_scanning.setScaleX(alpha);
                        tv_scanning.setScaleY(alpha);
                        tv_scanning.setAlpha(alpha);
                    }
                    if (tv_scan_path != null) {
                        tv_scan_path.setScaleX(alpha);
                        tv_scan_path.setScaleY(alpha);
                        tv_scan_path.setAlpha(alpha);
                    }
                }
            });
            if (ll_scanning != null) {
                // After the fade, before() orders the collapse of ll_scanning from its measured
                // height to 0 over 200 ms; both run only when ll_scanning is non-null.
                ValueAnimator animator = ValueAnimator.ofInt(ll_scanning.getMeasuredHeight(), 0).setDuration(200);
                animator.setInterpolator(new LinearInterpolator());
                animator.setRepeatCount(0);
                animator.addUpdateListener(this::setScanningHeight);
                AnimatorSet animatorSetAll = new AnimatorSet();
                animatorSetAll.play(animator);
                animatorSet.play(fadeAnimator).before(animatorSetAll);
                this.animatorSet = animatorSet;
                animatorSet.start();
            }
            if (fl_bottom != null) {
                fl_bottom.setVisibility(View.VISIBLE);
            }
            if (tv_tips != null) {
                tv_tips.setText("系统碎片过多，可能拖慢手机速度");
            }
            list.removeAllViews();
            showDetailList();
            // Ticks drive onCountdownTick; showCleanDialog clears disposables, so a manual clean
            // stops the automatic one.
            disposables.add(RxTimer.countdown(1, 3, TimeUnit.SECONDS).subscribe(this::onCountdownTick));

        }
        scanCompleteAndReport();
    }

    private void setScanningHeight(ValueAnimator animation) {
        int height = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = ll_scanning.getLayoutParams();
        layoutParams.height = height;
        // Setting the layout params again is what applies the new height.
        ll_scanning.setLayoutParams(layoutParams);
    }

    private void onCountdownTick(Long aLong) throws Exception {
        // Positive ticks relabel the button with the seconds left; the final tick restores the
        // plain label and opens the clean dialog automatically.
        if (aLong > 0) {
            if (cleanButtonText != null) {
                cleanButtonText.setText("立即清理 (" + aLong + ")");
            }
        } else {
            if (cleanButtonText != null) {
                cleanButtonText.setText("立即清理");
            }
            showCleanDialog("倒计时自动执行");
        }
    }

    private void showDetailList() {
        // The detail views are built once from the cards and reused on later calls, detached from
        // any previous parent before being added again.
        if (scanDetailViews == null) {
            scanDetailViews = new ArrayList<>();
            //detail view
            List<FragmentCleanDetailItem> list = cleanDetail.getCard();
            for (int i = 0; i < list.size(); i++) {
                FragmentScanDetailView detailView = new FragmentScanDetailView(this);
                detailView.setData(list.get(i));
                detailView.setCheckCallback(this);
                scanDetailViews.add(detailView);
            }
        }
        for (int k = 0; k < scanDetailViews.size(); k++) {
            View view = scanDetailViews.get(k);
            if (view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
            this.list.addView(scanDetailViews.get(k));
        }
        // Starts the button's wave effect; onItemCheck later stops or restarts it as the checked
        // state changes.
        tv_clean.startWaveDefault(1, -1);
    }

    @OnClick(R.id.iv_back)
    void onClickBack() {
        // While scanning, back only shows a toast. Afterwards, any open exit dialog is dismissed
        // first so that dialogs never stack.
        if (scanFinished) {
            if (exitDialog != null) {
                exitDialog.dismiss();
                exitDialog = null;
            }
            // With nothing counted there is nothing to warn about, so back leaves at once.
            if (cleanDetail == null || cleanDetail.getFragmentTotal() == 0) {
                backPressed(1);
            } else {
                exitDialog = new FragmentCleanExitDialog();
                exitDialog.setHighlightText(cleanDetail.getFragmentTotal() + "个");
                exitDialog.show(getSupportFragmentManager(), "FragmentCleanExitDialog");
                // The left button leaves the page; the right button dismisses the dialog and opens
                // the clean dialog.
                exitDialog.setListener(new FragmentCleanExitDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClick() {
                        backPressed(1);
                    }

                    @Override
                    public void onRightClick() {
                        exitDialog.dismiss();
                        showCleanDialog("用户点击继续按钮");
                    }
                });
            }
        } else {
            ToastUtils3.showShort("正在扫描，请稍等...");
        }
    }

    void showCleanDialog(String report) {
        // With nothing checked there is no dialog and no report, and the countdown subscription is
        // left untouched.
        if (!hasCheckedItems()) {
            return;
        }
        FragmentCleanDialog fragmentCleanDialog = new FragmentCleanDialog();
        fragmentCleanDialog.setAnimationListener(FragmentCleanActivity.this);
        // The dialog cannot be cancelled, so its animation runs through to onAnimationUpdate's
        // end, which cleans and opens the result page.
        fragmentCleanDialog.setCancelable(false);
        // The countdown can end after the page was stopped; the dialog is then added without a
        // state check and shows (and cleans) when the page starts again.
        getSupportFragmentManager().beginTransaction().add(fragmentCleanDialog, "FragmentCleanDialog").commitAllowingStateLoss();
        checkedCount = countCheckedFragments();
        // The event's runType carries the reason string passed in by the caller: a user click, a
        // countdown end or the continue button.
        com.obrinex.fraud.report.EventReporter.reportEvent("report_fragment_clean_button_click", new HashMap<String, String>() {
            {
                put("runType", report);
            }
        });
        // Disposes the countdown so that it cannot open a second dialog.
        disposables.clear();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardVideoAdEvent(RewardVideoAdEvent event) {
        synchronized (lock) {
            // Status 1 shows the reward video when one is pending and falls back to
            // onRewardFinished if it did not play; status 2 finishes only when pending; status 3
            // always finishes.
            if (event.status == 1) {
                if (rewardVideoPending) {
                    boolean isVideoPlayed = CleanAdUtils.showRewardVideoAd(74, FragmentCleanActivity.this);
                    if (!isVideoPlayed) {
                        onRewardFinished();
                    }
                }
            } else if (event.status == 2) {
                if (rewardVideoPending) {
                    onRewardFinished();
                }
            } else if (event.status == 3) {
                onRewardFinished();
            }
        }
    }

    private void onRewardFinished() {

    }


    /**
     * Each child with a nonzero total flips its state. A checked child is cleaned: its total is
     * subtracted from its card, and from the fragment total on type 1 cards, and the child is
     * zeroed and unchecked. An unchecked child becomes checked. For example, a type 1 card with
     * total 30 and children of 10 (checked) and 20 (unchecked) ends with card total 20, fragment
     * total reduced by 10, and only the 20-child checked.
     */
    private void toggleAllItems() {
        boolean allClear = true;
        for (FragmentCleanDetailItem item : cleanDetail.getCard()) {
            for (int i = 0; i < item.getChildList().size(); i++) {
                FragmentCleanDetailItem child = item.getChildList().get(i);
                if (child.getTotal() != 0) {
                    if (child.isCheck()) {
                        if (item.getCardType() == 1) {
                            cleanDetail.setFragmentTotal(cleanDetail.getFragmentTotal() - child.getTotal());
                        }
                        item.setTotal(item.getTotal() - child.getTotal());
                        //reset
                        child.setTotal(0);
                        child.setCheck(false);
                    } else {
                        child.setCheck(true);
                    }
                }
            }
            if (item.getTotal() != 0) {
                allClear = false;
            }
        }
        // The clean-all time is stored only when every card total has reached 0.
        if (allClear) {
            SPUtils.getInstance().put("last_clean_all_fragment_time", System.currentTimeMillis());
        }

        // Saves the changed detail back to the cache, where initView on the next visit reads it.
        CleanDataCache.saveFragmentDetail(cleanDetail);
    }

    /**
     * True if any child with a nonzero total is checked; checked children with a total of 0 do not
     * count.
     */
    private boolean hasCheckedItems() {
        boolean needEnable = false;
        for (FragmentCleanDetailItem item : cleanDetail.getCard()) {
            for (int i = 0; i < item.getChildList().size(); i++) {
                FragmentCleanDetailItem child = item.getChildList().get(i);
                if (child.getTotal() != 0) {
                    if (child.isCheck()) {
                        needEnable = true;
                    }
                }
            }
        }
        return needEnable;
    }


    /**
     * Counts only type 1 cards, which matches the amount toggleAllItems subtracts from the
     * fragment total.
     */
    private int countCheckedFragments() {
        int counType2 = 0;
        for (FragmentCleanDetailItem item : cleanDetail.getCard()) {
            for (int i = 0; i < item.getChildList().size(); i++) {
                FragmentCleanDetailItem child = item.getChildList().get(i);
                if (item.getCardType() == 1 && child.getTotal() != 0) {
                    if (child.isCheck()) {
                        counType2 += child.getTotal();
                    }
                }
            }
        }
        return counType2;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        // The counter shows the total minus the part of checkedCount reached so far; for example,
        // a total of 120 with 40 checked shows 100 at fraction 0.5.
        float scale = animation.getAnimatedFraction();
        if (cleanDetail != null && cleanDetail.getFragmentTotal() != 0) {
            tv_fragment_count.setText("" + (cleanDetail.getFragmentTotal() - (int) (checkedCount * scale)));
        }
        // The final frame cleans the data and leaves; toggleAllItems must run first so that the
        // saved cache reflects the clean.
        if (scale == 1) {
            toggleAllItems();
            startCleanResultActivity();
        }
    }

    /**
     * start result activity
     */
    private void startCleanResultActivity() {
        // Reads the recent-clean state before recordCleanTime updates it, so the flag describes
        // the previous clean, not this one.
        boolean isDirectIn = MindClearFragment.isTypeCleanedRecently(119);
        MindClearFragment.recordCleanTime(119);
        Intent intent = new Intent(this, QuickCleanActivity.class);
        intent.putExtra("clean_type", 27);
        intent.putExtra("clean_is_direct_in", isDirectIn);
        intent.putExtra("extra_data", extraBean);
        String deepLink = removeFinishDeepLink();
        // The deep link is forwarded only when removeFinishDeepLink returns a non-empty value.
        if (!TextUtils.isEmpty(deepLink)) {
            intent.putExtra("finishDeepLink", deepLink);
        }
        startActivity(intent);
        // Finishing here means back from the result page does not return to this scan.
        finish();
    }

    @Override
    public void onItemCheck() {
        // Keeps the button's enabled state and its wave effect in line with whether any nonzero
        // child is checked.
        tv_clean.setEnabled(hasCheckedItems());
        if (hasCheckedItems() && !tv_clean.isWaving()) {
            tv_clean.startWaveDefault(1, -1);
        } else if (!hasCheckedItems() && tv_clean.isWaving()) {
            tv_clean.stopWave();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, cancels the animators, and drops the view and dialog
        // references so that late callbacks find nulls.
        EventBus.getDefault().unregister(this);
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (scanAnimator != null) {
            scanAnimator.removeAllListeners();
            scanAnimator.cancel();
        }
        if (scanItemViews != null) {
            scanItemViews.clear();
            scanItemViews = null;
        }
        if (scanDetailViews != null) {
            scanDetailViews.clear();
            scanDetailViews = null;
        }
        iv_back = null;
        tv_fragment_count2 = null;
        animatorSet = null;
        tv_scanning = null;
        tv_scan_path = null;
        tv_tips = null;
        tv_title = null;
        cleanButtonText = null;
        tv_fragment_count = null;
        fl_bottom = null;
        tv_clean = null;
        if (list != null) {
            list.removeAllViews();
            list = null;
        }
        if (ll_scanning != null) {
            ll_scanning.removeAllViews();
            ll_scanning = null;
        }
        extraBean = null;
        if (exitDialog != null) {
            exitDialog = null;
        }
    }

}
