/*
 * Shows an app-scan screen for the power cleaner. A PAG animation plays while the presenter loads
 * installed apps and hands them to onShowData. Each returned item is then animated in turn: it is
 * marked active, the progress text counts from the previous item's percentage to its own over its
 * wait time, and then it is marked done and the list scrolls forward. When the list is exhausted,
 * the scan is reported, the text is set to 100%, and after a short delay the activity tries to
 * finish; when the ad closes, it opens the shared finish screen. Static helpers build launch
 * intents, random result texts and random app counts.
 */
package dramerix.activity.power;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import app.Presenter.AppScanPresenter2;
import dramerix.contract.ScanContract;
import dramerix.activity.BaseScanActivity;
import dramerix.activity.security.CommonFinishAd2Activity;
import cleaner.adapter.CardAppScanAdapter2;

import com.blankj.utilcode.util.BarUtils;
import com.google.android.material.animation.AnimationUtils;
import com.obrinex.fraud.bean.CardAppScanBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.widget.AutoScrollLayoutManager;
import com.vallaria.ad.utils.DensityUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class PowerScan2Activity extends BaseScanActivity implements ScanContract.ScanListener {

    RecyclerView recyclerView;
    TextView scanProgressText;
    PAGView animView;
    private String finishDeepLink;
    private CardAppScanAdapter2 adapter;
    private AppScanPresenter2 presenter;
    /**
     * Starts empty so the adapter built in initData has a list; onShowData later replaces the
     * reference with the presenter's list.
     */
    private List<CardAppScanBean> scanItems = new ArrayList<>();
    private AutoScrollLayoutManager layoutManager;
    /**
     * Position of the item currently being animated; it advances only when that item's animator
     * ends without the scan being stopped.
     */
    private int scanIndex;
    private ValueAnimator scanAnimator;
    /**
     * Set in onDestroy so the end callback that cancel() still fires does not advance to the next
     * item.
     */
    private boolean scanStopped;

    View statusBarHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_power_scan2;
    }

    public static Intent getIntent(Context context, String deepLink) {
        // Delegates with an empty dialog action and notice type, so intents built through these
        // overloads still carry a CleanExtraBean.
        return getIntent(context, deepLink, "", "");
    }

    public static Intent getIntent(Context context, String deepLink, String dialogAction, String noticeType) {
        CleanExtraBean extraBean = new CleanExtraBean();
        extraBean.setNoticeType(noticeType);
        extraBean.setDialogAction(dialogAction);
        return getIntent(context, deepLink, extraBean);
    }

    public static Intent getIntent(Context context, String deepLink, CleanExtraBean extraBean) {
        return new Intent(context, PowerScan2Activity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("finishDeepLink", deepLink)
                .putExtra("extra_data", extraBean);
    }

    @Override
    protected void initData() {
        setFrom("_clear_app");
        this.finishDeepLink = removeFinishDeepLink();
        statusBarHolder = findViewById(R.id.status_bar_holder);
        this.animView = findViewById(R.id.anim_view);
        this.scanProgressText = findViewById(R.id.tv_scan_progress);
        final View btnBack = findViewById(R.id.app_back);
        this.recyclerView = findViewById(R.id.recycler_view);
        if (btnBack != null) {
            btnBack.setOnClickListener(view -> onBackClicked(view));
        }
        initStatusBar();
        adapter = new CardAppScanAdapter2(scanItems);
        layoutManager = new AutoScrollLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        if (recyclerView.getItemAnimator() != null) {
            // A zero change duration keeps the scan chain's notifyItemChanged calls from
            // cross-fading each row.
            recyclerView.getItemAnimator().setChangeDuration(0);
        }
        recyclerView.setAdapter(adapter);
        // The background animation starts before any data arrives and runs independently of the
        // scan chain.
        playAnimation();
    }

    private void onBackClicked(View view) {
        showExitNotice(1);
    }

    private void initStatusBar() {
        // A solid colour is used on API 23 and lower; newer versions get a transparent bar.
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ?
                getResources().getColor(R.color.color_2A1813) : Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(this, false);
        int height = Math.max(BarUtils.getStatusBarHeight(),
                getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        statusBarHolder.getLayoutParams().height = height;
    }

    @Override
    protected void initView() {

        this.presenter = new AppScanPresenter2(mContext, this);
    }

    @Override
    protected void setupTransition(boolean isFirstAttach) {
        // Starts loading installed apps; results come back through onShowData, which starts the
        // scan chain.
        presenter.loadInstalledApps((List) null);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    private void animateNextItem() {
        // This also covers an empty list: with no items, the else branch runs at once and goes
        // straight to completion.
        if (scanItems.size() > scanIndex) {
            final CardAppScanBean model = scanItems.get(scanIndex);
            model.setCurState(1);
            adapter.notifyItemChanged(scanIndex);
            // Counts from where the previous item ended: with percentages 20, 45 and 100, the text
            // runs 0 to 20, then 20 to 45, then 45 to 100.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(scanIndex == 0 ? 0f : scanItems.get(scanIndex - 1).getPercentage(), model.getPercentage());
            valueAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
            valueAnimator.addUpdateListener(this::updateScanProgress);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // cancel() in onDestroy still delivers onAnimationEnd, so this guard stops the
                    // chain from touching the adapter or starting new animators after destruction.
                    if (scanStopped) {
                        return;
                    }
                    model.setCurState(2);
                    adapter.notifyItemChanged(scanIndex);
                    int last = layoutManager.findLastVisibleItemPosition();
                    // Scrolls one row past the last visible one, except on the first item and once
                    // the final row is already on screen.
                    if (scanIndex > 0 && last < adapter.getItemCount() - 1) {
                        recyclerView.smoothScrollToPosition(last + 1);
                    }
                    scanIndex++;
                    // Recursing from the end callback keeps items strictly sequential, because
                    // each animator starts only after the previous one has finished.
                    animateNextItem();
                }
            });
            valueAnimator.setDuration(model.getWaitTime());
            // Kept so that onDestroy can cancel whichever animator is currently running.
            scanAnimator = valueAnimator;
            valueAnimator.start();
        } else {
            // Guards against starting the finish sequence twice when adExposed is already set.
            if (!adExposed) {
                onHalfAdExposed();
            }
        }
    }

    private void updateScanProgress(ValueAnimator animation) {
        float currentProgress = (float) animation.getAnimatedValue();
        // Rounds to whole percent, so an animated value of 44.6 shows as 45%.
        scanProgressText.setText(Math.round(currentProgress) + "%");
    }

    private void playAnimation() {
        PAGFile animFile = PAGFile.Load(getAssets(), "power_scan_animations.pag");
        animView.setComposition(animFile);
        animView.setRepeatCount(-1);
        animView.play();
    }

    @Override
    protected void onHalfAdExposed() {
        scanCompleteAndReport();
        // Sets the text to 100% regardless of where the last item's animator stopped.
        scanProgressText.setText(String.format("%1$.0f%%", 100f));
        // Leaves the 100% on screen for 300 ms before trying to finish, posted through the
        // RecyclerView's handler.
        recyclerView.postDelayed(() -> tryFinishAfterDelay(), 300);
    }

    private void tryFinishAfterDelay() {
        // If a dialog is showing, nothing is finished here and the background animation keeps
        // playing.
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        if (animView != null) {
            animView.stop();
        }
        tryFinishScan();
    }

    public static void startActivity(Context context, String deepLink) {
        Intent intent = new Intent(context, PowerScan2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishDeepLink", deepLink);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PowerScan2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, PowerScan2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set before cancel() so that the end callback sees it and returns early.
        scanStopped = true;
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        if (animView != null) {
            if (animView.isPlaying()) {
                animView.stop();
            }
            animView.clearAnimation();
        }
    }

    @Override
    public void onShowData(List<CardAppScanBean> mData, boolean isAll) {
        // Replaces the list reference so that animateNextItem and updateRecyclerHeight read the
        // presenter's data; scanIndex is not reset here.
        scanItems = mData;
        adapter.setItems(mData);
        updateRecyclerHeight();
        animateNextItem();
    }

    private void updateRecyclerHeight() {
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // More than four rows caps the list at 148 dp, which is four 37 dp rows, and the rest
        // scroll; otherwise 3 items give 111 dp and an empty list gives 0.
        if (scanItems.size() > 4) {
            params.height = DensityUtil.dp2px(this, 148);
        } else {
            params.height = DensityUtil.dp2px(this, 37 * scanItems.size());
        }
        recyclerView.setLayoutParams(params);
    }

    public void onShowNetError(String msg) {

    }

    @Override
    public void onShowLoading() {

    }

    public void onShowNoData() {

    }

    /**
     * Returns a two-element array: a display sentence and the bare figure inside it. A coin flip
     * chooses between an added usage-time estimate and a saved-battery percentage, each drawn from
     * a band that rises with count.
     */
    public static String[] getClearAppText(int count) {
        Random random = new Random();
        if (random.nextInt(2) == 0) {
            String showTime;
            String textTime;
            String showText;
            // Time bands in minutes, inclusive: up to 2 apps gives 10 to 20, up to 4 gives 20 to
            // 40, up to 6 gives 30 to 50, and up to 8 gives 40 to 60.
            if (count <= 2) {
                showTime = ((int) (Math.random() * 11) + 10) + "分钟";
                showText = "预计增加 " + showTime + " 使用时长";
                textTime = showTime;
            } else if (count <= 4) {
                showTime = ((int) (Math.random() * 21) + 20) + "分钟";
                showText = "预计增加 " + showTime + " 使用时长";
                textTime = showTime;
            } else if (count <= 6) {
                showTime = ((int) (Math.random() * 21) + 30) + "分钟";
                showText = "预计增加 " + showTime + " 使用时长";
                textTime = showTime;
            } else if (count <= 8) {
                int randomTime = (int) (Math.random() * 21) + 40;
                // The top value of 60 is shown as 1 hour instead of in minutes.
                if (randomTime == 60) {
                    showTime = "1小时";
                } else {
                    showTime = randomTime + "分钟";
                }
                showText = "预计增加 " + showTime + " 使用时长";
                textTime = showTime;
            } else {
                // More than 8 apps draws 60 to 90 minutes and shows the result in hours to one
                // decimal, so 78 minutes becomes 1.3 hours.
                int randomTime = (int) (Math.random() * 31) + 60;
                DecimalFormat decimaFormat = new DecimalFormat("0.0");
                float saveTime = randomTime / 60f;
                showTime = decimaFormat.format(saveTime) + "小时";
                showText = "预计增加 " + showTime + " 使用时长";
                textTime = showTime;
            }
            return new String[]{showText, textTime};
        } else {
            String showPower;
            // Percent bands, inclusive: 5 to 8, 8 to 12, 12 to 16, 16 to 20, and 20 to 45 above 8
            // apps.
            if (count <= 2) {
                showPower = ((int) (Math.random() * 4) + 5) + "%";
            } else if (count <= 4) {
                showPower = ((int) (Math.random() * 5) + 8) + "%";
            } else if (count <= 6) {
                showPower = ((int) (Math.random() * 5) + 12) + "%";
            } else if (count <= 8) {
                showPower = ((int) (Math.random() * 5) + 16) + "%";
            } else {
                showPower = ((int) (Math.random() * 26) + 20) + "%";
            }
            return new String[]{"预计为您节省电量 " + showPower, showPower};
        }
    }

    public static int getRandomAppNum() {
        // num is 0 to 9, so about eight in ten calls take the branch returning 1 to 5, and the
        // rest return 5 to 10.
        int num = (int) (Math.random() * 100) % 10;
        int value = 0;
        if (num < 8) {
            value = (int) (Math.random() * 100) % 5 + 1;
        } else {
            value = (int) (Math.random() * 100) % 6 + 5;
        }
        return value;
    }

    @Override
    protected void onAdClosed(boolean halfAd) {
        if (extraBean != null && adExposed) {
            extraBean.setShowWay(ShowWay.AD_SHOWN);
        }
        // The third argument is null here, and the scene tag matches the one set in initData.
        CommonFinishAd2Activity.start(PowerScan2Activity.this, "_clear_app", null, finishDeepLink, extraBean, halfAd);
    }
}
