/*
 * Runs the ad-clean scan screen: setupTransition asks the presenter for the items, and they come
 * back through getAdCleanDataSuccess. That method fills the list, starts the looping PAG animation
 * and begins a chain of animators, one per item. Each item is marked state 1, its percentage range
 * is animated on the progress label for 1666 ms, then it is marked state 2. The next item starts
 * only from that animator's end callback, so the items advance strictly in order through
 * currentIndex. Past the last item, onHalfAdExposed reports completion and tries to finish;
 * onAdClosed later opens the shared finish screen with a random count.
 */
package dramerix.activity.adClean;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.Presenter.AdCleanPresenter2;
import dramerix.activity.BaseScanActivity;
import dramerix.activity.security.CommonFinishAd2Activity;
import cleaner.adapter.CommonCleanAdapter2;
import app.contract.ScanContract3;

import com.blankj.utilcode.util.BarUtils;
import com.google.android.material.animation.AnimationUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.bean.CommonCleanBean;
import com.obrinex.fraud.utils.NumberParseUtil;
import com.obrinex.fraud.utils.RandomUtils;
import com.obrinex.fraud.utils.ScanDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class AdCleanActivity extends BaseScanActivity implements ScanContract3.ScanListener {

    View statusBarHolder;
    PAGView animView;
    TextView scanProgress;
    RecyclerView recyclerView;

    private List<CommonCleanBean> dataList = new ArrayList<>();
    private AdCleanPresenter2 presenter;
    private CommonCleanAdapter2 adapter;
    /**
     * Index of the item being animated; it only grows, from 0 up to dataList.size(), and is
     * advanced only in each animator's end callback.
     */
    private int currentIndex;
    /**
     * Holds only the most recent per-item animator, which is the only one still running, so
     * onDestroy can stop the whole chain through it.
     */
    private ValueAnimator scanAnimator;
    /**
     * Read once in initData and handed on to the finish screen in onAdClosed.
     */
    private String finishDeepLink;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad_clean;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        setFrom("_clear_ad");
        finishDeepLink = removeFinishDeepLink();
        statusBarHolder = findViewById(R.id.status_bar_holder);
        animView = findViewById(R.id.anim_view);
        scanProgress = findViewById(R.id.tv_scan_progress);
        View backView = findViewById(R.id.app_back);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // A zero change duration makes each notifyItemChanged state flip redraw at once instead of
        // cross-fading.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
        }
        adapter = new CommonCleanAdapter2();
        recyclerView.setAdapter(adapter);
        if (backView != null) {
            backView.setOnClickListener((v)-> onBackClick(v));
        }

        initStatusBar();
    }

    private void onBackClick(View v) {
        showExitNotice(1);
    }

    // Colours the status bar and sizes its placeholder view.
    private void initStatusBar() {
        // Up to API 23 (M) the bar gets a solid colour; newer versions get a transparent bar.
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT <= Build.VERSION_CODES.M? getResources().getColor(R.color.color_2351F3):Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(this, false);
        // The holder is never shorter than min_status_bar_height, so a reported bar height of 0
        // still yields the minimum.
        int statusBarHeight = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        ViewGroup.LayoutParams layoutParams = statusBarHolder.getLayoutParams();
        layoutParams.height = statusBarHeight;
    }

    @Override
    protected void initView() {
        presenter = new AdCleanPresenter2(this, this);
    }

    @Override
    protected void setupTransition(boolean beginAnim) {
        // Results arrive in getAdCleanDataSuccess, which drives the rest of the scan.
        presenter.loadAdCleanItems(5000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed before cancel because cancel fires onAnimationEnd, which would
        // otherwise mark an item and start the next animator on a destroyed screen.
        if (scanAnimator != null) {
            scanAnimator.removeAllListeners();
            scanAnimator.removeAllUpdateListeners();
            scanAnimator.cancel();
        }
        if (animView != null) {
            if (animView.isPlaying()) {
                animView.stop();
            }
            animView.clearAnimation();
        }
    }

    // Plays the looping scan animation.
    private void playAnimation() {
        PAGFile pagFile = PAGFile.Load(getAssets(), "ad_clean_animations.pag");
        animView.setComposition(pagFile);
        // -1 repeats the composition until stop is called in onHalfAdExposed or onDestroy.
        animView.setRepeatCount(-1);
        animView.play();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AdCleanActivity.class);
        // NEW_TASK lets callers start this screen from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, String maxNum, String minNum, String deepLink, CleanExtraBean extraBean) {
        // The defaults 9 and 3 given here match the ones onAdClosed uses when it reads these
        // extras back.
        int finalMaxNum = NumberParseUtil.parseIntOrDefault(maxNum, 9);
        int finalMinNum = NumberParseUtil.parseIntOrDefault(minNum, 3);
        return new Intent(context, AdCleanActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(INTENT_EXTRA_MAX_NUM, finalMaxNum)
                .putExtra(INTENT_EXTRA_MIN_NUM, finalMinNum)
                .putExtra("finishDeepLink", deepLink)
                .putExtra("extra_data", extraBean);
    }

    @Override
    public void getAdCleanDataSuccess(List<CommonCleanBean> dataList) {
        // The presenter's list replaces the field so animateNextItem indexes the same items the
        // adapter shows.
        this.dataList = dataList;
        adapter.setItems(dataList);

        playAnimation();
        // With an empty list animateNextItem goes straight to completion without animating
        // anything.
        animateNextItem();
    }

    // Animates the items one after another; once all are done the scan completes.
    private void animateNextItem() {
        if (dataList.size() > currentIndex) {
            CommonCleanBean commonCleanBean = dataList.get(currentIndex);
            commonCleanBean.setCurState(1);
            adapter.notifyItemChanged(currentIndex);
            // Each item continues from the previous item's percentage, so with percentages 20, 50
            // and 100 the label runs 0 to 20, then 20 to 50, then 50 to 100 without jumps.
            float startValue = currentIndex == 0 ? 0 : dataList.get(currentIndex - 1).getPercentage();
            float endValue = commonCleanBean.getPercentage();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(startValue, endValue);
            valueAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
            valueAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                // The cast truncates, so 49.9 shows as 49%.
                scanProgress.setText((int) value + "%");
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    commonCleanBean.setCurState(2);
                    // Notified before currentIndex is incremented so the finished item, not the
                    // next one, is redrawn.
                    adapter.notifyItemChanged(currentIndex);
                    currentIndex++;
                    animateNextItem();
                }
            });
            valueAnimator.setDuration(1666);
            scanAnimator = valueAnimator;
            valueAnimator.start();
        } else {
            // Completion is skipped when adExposed is already true.
            if (!adExposed) {
                onHalfAdExposed();
            }
        }
    }

    @Override
    protected void onHalfAdExposed() {
        // Completion is reported first even when a dialog is showing; in that case the animation
        // keeps playing and tryFinishScan is not called here.
        scanCompleteAndReport();
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        if (animView != null) {
            animView.stop();
        }
        tryFinishScan();
    }

    @Override
    protected void onAdClosed(boolean isShowDialog) {
        if (extraBean != null && adExposed) {
            extraBean.setShowWay(ShowWay.DEFAULT);
        }
        // maxMum, read from the min-count extra, and finalMaxNum are the two bounds handed to
        // RandomUtils.randomInt for the count string.
        int finalMaxNum = getIntent().getIntExtra(INTENT_EXTRA_MAX_NUM, 9);
        int maxMum = getIntent().getIntExtra(INTENT_EXTRA_MIN_NUM, 3);
        CommonFinishAd2Activity.start(this, "_clear_ad", String.valueOf(RandomUtils.randomInt(maxMum, finalMaxNum)), finishDeepLink, extraBean, isShowDialog);
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

}
