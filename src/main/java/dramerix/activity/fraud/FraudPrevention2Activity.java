/*
 * Runs an animated fraud-risk scan screen that steps through a list of app cards one at a time.
 * initData binds the views, sizes the status-bar spacer, attaches the adapter to the initially
 * empty list and starts a looping PAG animation. initView must run before setupTransition, because
 * setupTransition calls the presenter that initView creates. The presenter answers through
 * getScanDataSuccess, which swaps in the cards and starts animateNextItem. Each card animates in
 * turn, and after the last one onHalfAdExposed shows 100% and posts a delayed finish. onAdClosed
 * then opens CommonFinishAd2Activity with the saved deep link.
 */
package dramerix.activity.fraud;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import app.Presenter.CardScanPresenter;
import app.control.ScanStateManager;
import dramerix.activity.BaseScanActivity;
import dramerix.activity.security.CommonFinishAd2Activity;
import app.contract.ScanResultContract.ScanResultView;
import cleaner.adapter.FraudPreventionAdapter;

import com.blankj.utilcode.util.BarUtils;
import com.google.android.material.animation.AnimationUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.bean.CardAppScanBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.widget.AutoScrollLayoutManager;
import com.obrinex.fraud.widget.YoyoGlideModule;
import com.vallaria.ad.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * 诈骗风险扫描
 */
public class FraudPrevention2Activity extends BaseScanActivity implements ScanResultView {

    RecyclerView recyclerView;
    ImageView appIcon;
    PAGView animView;
    TextView progressText;
    View statusBarHolder;

    private AutoScrollLayoutManager scrollLayoutManager;
    /**
     * Position of the card being animated; it only advances in onAnimationEnd, so it also counts
     * the cards already finished.
     */
    private int currentIndex;
    /**
     * Read once in initData and passed on to the finish screen in onAdClosed.
     */
    private String finishDeepLink;

    private FraudPreventionAdapter adapter;
    /**
     * Replaced by the presenter's list in getScanDataSuccess. animateNextItem indexes this field,
     * so it must hold the same list the adapter shows.
     */
    private List<CardAppScanBean> cards = new ArrayList<>();
    private CardScanPresenter presenter;
    /**
     * Holds the newest per-card animator so onDestroy can cancel it; earlier animators have
     * already ended by the time a new one is made.
     */
    private ValueAnimator scanAnimator;
    /**
     * Kept as a field so that onDestroy can remove the exact instance that onHalfAdExposed posted.
     */
    private final Runnable finishScanRunnable = this::tryFinishAfterDelay;

    public static Intent getIntent(Context context, String finishDeepLink) {
        // Delegates with a null bean, so the "extra_data" extra is put as null.
        return getIntent(context, finishDeepLink, null);
    }

    public static Intent getIntent(Context context, String finishDeepLink, CleanExtraBean extraBean) {
        return new Intent(context, FraudPrevention2Activity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("finishDeepLink", finishDeepLink)
                .putExtra("extra_data", extraBean);
    }

    @Override
    protected void initData() {
        setFrom("_security");
        finishDeepLink = removeFinishDeepLink();
        statusBarHolder = findViewById(R.id.status_bar_holder);
        animView = findViewById(R.id.anim_view);
        progressText = findViewById(R.id.tv_scan_progress);
        View backBtn = findViewById(R.id.app_back);
        recyclerView = findViewById(R.id.recycler_view);
        appIcon = findViewById(R.id.iv_app_icon);
        if (backBtn != null) {
            backBtn.setOnClickListener(this::onBackClick);
        }
        initStatusBar();

        adapter = new FraudPreventionAdapter(cards);
        scrollLayoutManager = new AutoScrollLayoutManager(this);
        recyclerView.setLayoutManager(scrollLayoutManager);
        // A change duration of 0 makes each notifyItemChanged state flip redraw at once instead of
        // crossfading.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
        }
        recyclerView.setAdapter(adapter);

        playAnimation();

    }

    private void onBackClick(View v) {
        showExitNotice(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fraud_prevention2;
    }

    private void initStatusBar() {

        // On API 23 and below the bar gets a solid color; above that it gets color 0, and the
        // holder view below stands in for the bar's space.
        BarUtils.setStatusBarColor(FraudPrevention2Activity.this, (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ?
                getResources().getColor(R.color.color_3F45D9) : 0));
        BarUtils.setStatusBarLightMode(this, false);

        // Taking the max keeps the holder at least min_status_bar_height tall even if the reported
        // bar height is smaller or 0.
        int statusBarHeight = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        statusBarHolder.getLayoutParams().height = statusBarHeight;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initView() {
        presenter = new CardScanPresenter(mContext, this);

    }

    @Override
    protected void setupTransition(boolean exitTransition) {
        presenter.loadScanData();
    }

    private void animateNextItem() {
        // Ends the sequence once currentIndex reaches the list size; an empty list goes straight
        // to the finish branch.
        if (cards.size() > currentIndex) {
            final CardAppScanBean cardAppScanBean = cards.get(currentIndex);
            YoyoGlideModule.loadImage(mContext, cardAppScanBean.getIcon(), appIcon, false, DensityUtil.dp2px(mContext, 4), null);

            cardAppScanBean.setCurState(1);
            adapter.notifyItemChanged(currentIndex);

            // Progress runs from the previous card's percentage to this card's, e.g. 40 then 65
            // shows 40%..65% over getWaitTime() ms; the first card starts from 0.
            ValueAnimator animator = ValueAnimator.ofFloat(currentIndex == 0 ? 0 :
                    cards.get(currentIndex - 1).getPercentage(), cardAppScanBean.getPercentage());
            animator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
            animator.addUpdateListener(this::updateProgressText);
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    cardAppScanBean.setCurState(2);
                    // currentIndex is only incremented below, so this refreshes the same row that
                    // was set to state 1.
                    adapter.notifyItemChanged(currentIndex);

                    int lastIndex = scrollLayoutManager.findLastVisibleItemPosition();
                    // Scrolls one row past the last visible one, but not for the first card and
                    // not once the final row is visible.
                    if (currentIndex > 0 && lastIndex < adapter.getItemCount() - 1) {
                        lastIndex++;
                        recyclerView.smoothScrollToPosition(lastIndex);
                    }

                    currentIndex++;
                    // Chaining from the end callback makes the cards run strictly one after
                    // another, never overlapping.
                    animateNextItem();
                }
            });
            animator.setDuration(cardAppScanBean.getWaitTime());
            scanAnimator = animator;
            animator.start();

        } else if (!adExposed) {
            onHalfAdExposed();
        }
    }

    private void updateProgressText(ValueAnimator animator) {

        // Rounds the animated float, e.g. 64.6 gives "65%".
        progressText.setText(Math.round((Float) animator.getAnimatedValue()) + "%");

    }


    private void playAnimation() {
        PAGFile pagFile = PAGFile.Load(getAssets(), "fraud_prevention_animations2.pag");
        animView.setComposition(pagFile);

        // 设置动画循环播放
        animView.setRepeatCount(-1);
        // 开始播放动画
        animView.play();
    }

    @Override
    protected void onHalfAdExposed() {
        // 扫描完成上报
        scanCompleteAndReport();

        // Shows 100% whatever the last card's percentage was.
        progressText.setText(String.format("%1$.0f%%", 100f));
        // The 1000 ms delay is posted on recyclerView, which is where onDestroy removes it.
        recyclerView.postDelayed(finishScanRunnable, 1000);

    }

    private void tryFinishAfterDelay() {

        // Returns without reposting, and nothing in this class posts the runnable again.
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        if (animView != null) {
            animView.stop();
        }

        tryFinishScan();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FraudPrevention2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, FraudPrevention2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, whether or not the scan reached the end.
        ScanStateManager.getInstance().recordScan(1, System.currentTimeMillis());
        if (scanAnimator != null) {
            // Listeners are removed before cancel because ValueAnimator.cancel() fires
            // onAnimationEnd, which would otherwise advance to the next card.
            scanAnimator.removeAllListeners();
            scanAnimator.removeAllUpdateListeners();
            scanAnimator.cancel();
        }
        if (recyclerView != null) {
            recyclerView.removeCallbacks(finishScanRunnable);
        }
        if (animView != null) {
            if (animView.isPlaying()) {
                animView.stop();
            }
            animView.clearAnimation();
        }

    }

    @Override
    public void getScanDataSuccess(List<CardAppScanBean> beans) {
        cards = beans;
        adapter.setData(beans);

        updateRecyclerHeight();
        animateNextItem();
    }

    private void updateRecyclerHeight() {
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Each row takes 37dp, e.g. 3 cards give 111dp; above 5 cards the height stays at 185dp
        // and the list scrolls.
        if (cards.size() > 5) {
            layoutParams.height = DensityUtil.dp2px(this, 185);
        } else {
            layoutParams.height = DensityUtil.dp2px(this, 37 * cards.size());
        }
        recyclerView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onAdClosed(boolean isAdShow) {
        // The show-way is changed only when a bean was passed in and adExposed is set.
        if (extraBean != null && adExposed) {
            extraBean.setShowWay(ShowWay.AD_EXPOSED);
        }
        CommonFinishAd2Activity.start(this, "_security", null,
                finishDeepLink, extraBean, isAdShow);
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

}
