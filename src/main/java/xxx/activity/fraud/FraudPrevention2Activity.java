/*
 * Runs a step-by-step scan display over the item list that ScanPresenter2 delivers. startScan asks
 * the presenter for data, and getScanDataSuccess sizes the list and starts a chain of
 * ValueAnimators, one per item, each climbing from the previous item's percentage to its own. When
 * the index runs past the end, onHalfExposed reports completion, shows 100% and, after one second,
 * stops the looping PAG animation and asks the base class to show an ad. onAdFinished then opens
 * CommonFinishAd2Activity, and onDestroy cancels the pending animator and delayed runnable so the
 * chain cannot resume.
 */
package xxx.activity.fraud;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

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

import xxx.contract.FraudScanContract;
import xxx.Presenter.ScanPresenter2;
import xxx.activity.BaseScanActivity;
import xxx.activity.security.CommonFinishAd2Activity;
import xxx.adapter.CardAppAdapter;
import xxx.control.ActionReporter;

public class FraudPrevention2Activity extends BaseScanActivity implements FraudScanContract.ScanView {
    ImageView appIcon;
    PAGView animView;
    RecyclerView recyclerView;
    TextView progressText;
    View statusBarHolder;

    private CardAppAdapter adapter;
    private AutoScrollLayoutManager layoutManager;
    /**
     * Starts empty so the adapter has a list before data arrives; getScanDataSuccess replaces this
     * reference, which is why it also hands the new list to the adapter through setData.
     */
    private List<CardAppScanBean> cardList = new ArrayList<>();
    /**
     * Index of the item being animated; it advances only in the animator's end listener and equals
     * cardList.size() once every item is done.
     */
    private int currentIndex;
    private String finishDeepLink;

    private ScanPresenter2 presenter;
    /**
     * Only the latest per-item animator is kept, which is enough because the next one is created
     * only after this one ends.
     */
    private ValueAnimator scanAnimator;
    /**
     * Held as one instance so onDestroy can remove exactly the callback that onHalfExposed posted.
     */
    private final Runnable finishRunnable = this::registerHomeKeyListener;

    public static Intent getIntent(Context context, String finishDeepLink) {
        return getIntent(context, finishDeepLink, null);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-activity Context.
     */
    public static Intent getIntent(Context context, String finishDeepLink, CleanExtraBean cleanExtraBean) {
        return new Intent(context, FraudPrevention2Activity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("finishDeepLink", finishDeepLink)
                .putExtra("extra_data", cleanExtraBean);
    }

    @Override
    protected void onPostCreateHook() {

    }

    @Override
    protected void initViews() {
        setFrom("_security");
        // Read once here and passed on to the finish screen in onAdFinished.
        finishDeepLink = removeFinishDeepLink();
        statusBarHolder = findViewById(R.id.status_bar_holder);
        animView = (PAGView) findViewById(R.id.anim_view);
        progressText = findViewById(R.id.tv_scan_progress);
        View backButton = findViewById(R.id.app_back);
        recyclerView = findViewById(R.id.recycler_view);
        appIcon = findViewById(R.id.iv_app_icon);


        if (backButton != null) {
            backButton.setOnClickListener(this::onBackClick);
        }

        loadPopAd();
        adapter = new CardAppAdapter(cardList);
        layoutManager = new AutoScrollLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // A zero change duration makes each notifyItemChanged state switch show at once instead of
        // cross-fading on every step.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0L);
        }
        recyclerView.setAdapter(adapter);

        // Starts the looping PAG animation that plays behind the whole scan.
        loadFullScreenAd();
    }

    private void onBackClick(View view) {
        exitWithType(1);
    }

    // Sets up the status bar colour and the height of the placeholder view under it
    private void loadPopAd() {
        // API 23 and below get a solid colour; newer versions get a transparent bar so the layout
        // shows through.
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT <= 23 ? getResources().getColor(R.color.color_3F45D9) : Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(this, false);
        int statusBarHeight = BarUtils.getStatusBarHeight();
        int minHeight = getResources().getDimensionPixelSize(R.dimen.min_status_bar_height);
        // Keeps the placeholder at least the minimum dimension, for example when the reported bar
        // height is 0.
        statusBarHeight = Math.max(statusBarHeight, minHeight);
        ViewGroup.LayoutParams lp = statusBarHolder.getLayoutParams();
        lp.height = statusBarHeight;
    }

    @Override
    protected void initPresenter() {
        presenter = new ScanPresenter2(mContext,this);
    }

    @Override
    protected void startScan(boolean isScan) {
        // The flag is ignored; every call asks the presenter for a fresh list.
        presenter.loadScanData();
    }

    // Animates the scan of the current item, then moves on to the next one
    private void loadSingleAd() {
        // With an empty list this is false on the first call, so completion happens at once.
        if (cardList.size() > currentIndex) {
            CardAppScanBean bean = cardList.get(currentIndex);
            YoyoGlideModule.loadImage(mContext, bean.getIcon(), appIcon, false, DensityUtil.dp2px(mContext, 4), null);
            bean.setCurState(1);
            adapter.notifyItemChanged(currentIndex);


            // Example: if items 0 and 1 have percentages 20 and 45, item 0 animates 0 to 20 and
            // item 1 animates 20 to 45, so the text climbs without jumping back.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(currentIndex == 0 ? 0f : cardList.get(currentIndex - 1).getPercentage(), bean.getPercentage());
            valueAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
            valueAnimator.addUpdateListener(this::updateProgressText);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    bean.setCurState(2);
                    adapter.notifyItemChanged(currentIndex);
                    // Scrolls one row past the last visible position, after the first item, until
                    // the list's end is visible. Example: with rows 0 to 4 visible and 8 items,
                    // the list scrolls to row 5.
                    int position = layoutManager.findLastVisibleItemPosition();
                    if (currentIndex > 0 && position < adapter.getItemCount() - 1) {
                        recyclerView.smoothScrollToPosition(position + 1);
                    }
                    // Incrementing before the recursive call makes the next call pick the next
                    // item; the recursion stops when the index reaches the list size.
                    currentIndex++;
                    loadSingleAd();
                }
            });
            // Each item's wait time sets how long its step takes, in milliseconds.
            valueAnimator.setDuration(bean.getWaitTime());
            scanAnimator = valueAnimator;
            valueAnimator.start();

        } else if (!halfExposed) {
           onHalfExposed();
        }
    }

    private void updateProgressText(ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        // Rounds to a whole percent, so 44.6 shows as "45%".
        progressText.setText(Math.round(value) + "%");
    }

    private void loadFullScreenAd() {
        PAGFile pagFile = PAGFile.Load(getAssets(), "fraud_prevention_animations2.pag");
        animView.setComposition(pagFile);
        // A repeat count of -1 loops until registerHomeKeyListener or onDestroy stops it.
        animView.setRepeatCount(-1);
        animView.play();
    }

    @Override
    protected void onHalfExposed() {
        scanCompleteAndReport();
        progressText.setText(String.format("%1$.0f%%", 100f));
        // Gives the 100% text a second on screen before the ad step; onDestroy removes this
        // callback if the activity goes first.
        recyclerView.postDelayed(finishRunnable, 1000);
    }

    private void registerHomeKeyListener() {
        // While a scan dialog is showing, the animation keeps playing and no ad is requested.
        if (ScanDialogManager.getInstance().isDialogShowing()) return;
        if (animView != null) {
            animView.stop();
        }
        tryShowAdNow();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FraudPrevention2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context){
        Intent intent = new Intent(context, FraudPrevention2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records the current time under type 1 each time this screen is destroyed.
        ActionReporter.getInstance().saveTime(1, System.currentTimeMillis());
        if (scanAnimator != null) {
            // Listeners are removed first because cancel also fires onAnimationEnd, which would
            // otherwise start the next item's animator.
            scanAnimator.removeAllListeners();
            scanAnimator.cancel();
        }
        if (recyclerView != null) {
            recyclerView.removeCallbacks(finishRunnable);
        }
        if (animView != null) {
            if (animView.isPlaying()) {
                animView.stop();
            }
            animView.clearAnimation();
        }
    }

    @Override
    public void getScanDataSuccess(List<CardAppScanBean> cardAppScanBeans) {
        this.cardList = cardAppScanBeans;
        adapter.setData(cardList);
        // The list is sized before the first step so rows do not jump while animating.
        registerAdListener();
        loadSingleAd();
    }

    // Shows at most five rows of 37dp in the list
    private void registerAdListener() {
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Example: 3 items give 111dp; 8 items are capped at 185dp, five rows, and the rest are
        // reached by scrolling.
        if (cardList.size() > 5) {
            layoutParams.height = DensityUtil.dp2px(this,185);
        } else {
            layoutParams.height = DensityUtil.dp2px(this,cardList.size() * 37);
        }
        recyclerView.setLayoutParams(layoutParams);
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    @Override
    protected void onAdFinished(boolean completeClose) {
        // The show way is marked SCAN_FINISHED only if the scan reached the end; leaving early
        // keeps the bean's own value.
        if (cleanExtraBean != null && halfExposed) {
            cleanExtraBean.setShowWay(ShowWay.SCAN_FINISHED);
        }
        // No number text is passed here, unlike the network scan's random value.
        CommonFinishAd2Activity.start(this, "_security", null, finishDeepLink, cleanExtraBean, completeClose);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fraud_prevention2;
    }



}
