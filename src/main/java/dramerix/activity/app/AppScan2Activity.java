/*
 * Runs the app-check scan screen: the looping PAG animation starts as soon as the views are bound,
 * and setupTransition asks the presenter for installed apps, which come back through onShowData.
 * onShowData replaces the list, sizes the RecyclerView to at most five rows and starts a chain of
 * animators, one per app. Each app shows its icon while its animator runs, and the next app starts
 * only from the previous animator's end callback through currentIndex. As apps finish, the list
 * scrolls to reveal the next row. After the last app, onHalfAdExposed sets the label to 100% and a
 * second later stops the animation and tries to finish; onAdClosed opens the shared finish screen.
 */
package dramerix.activity.app;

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

import app.Presenter.AppScanPresenter2;
import dramerix.activity.BaseScanActivity;
import dramerix.activity.security.CommonFinishAd2Activity;
import cleaner.adapter.CardAppScanAdapter;
import dramerix.contract.ScanContract;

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

public class AppScan2Activity extends BaseScanActivity implements ScanContract.ScanListener {

    View statusBarHolder;
    PAGView animView;
    RecyclerView recyclerView;
    TextView scanProgress;
    ImageView appIcon;

    private CardAppScanAdapter adapter;
    /**
     * Position of the app being animated; advanced only in each animator's end callback, from 0 up
     * to dataList.size().
     */
    private int currentIndex;
    /**
     * Only the latest animator is kept, which is enough for onDestroy to stop the chain.
     */
    private ValueAnimator scanAnimator;
    private List<CardAppScanBean> dataList = new ArrayList<>();
    /**
     * Kept as a field so the end callback can ask it for the last visible row.
     */
    private AutoScrollLayoutManager layoutManager;
    private AppScanPresenter2 presenter;
    private String finishDeepLink;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_scan2;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        setFrom("_app_check");
        finishDeepLink = removeFinishDeepLink();
        statusBarHolder = findViewById(R.id.status_bar_holder);
        animView = findViewById(R.id.anim_view);
        scanProgress = findViewById(R.id.tv_scan_progress);
        View backView = findViewById(R.id.app_back);
        recyclerView = findViewById(R.id.recycler_view);
        appIcon = findViewById(R.id.iv_app_icon);
        if (backView != null) {
            backView.setOnClickListener((v)-> onBackClick(v));
        }
        initStatusBar();
        // The adapter starts with the empty initial list; onShowData later swaps in the
        // presenter's list through setData.
        adapter = new CardAppScanAdapter(dataList);
        layoutManager = new AutoScrollLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // A zero change duration makes each state flip redraw at once instead of cross-fading.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
        }
        recyclerView.setAdapter(adapter);

        // Unlike the ad-clean screen, the animation starts here, before any data has arrived.
        playAnimation();
    }

    private void onBackClick(View v) {
        showExitNotice(1);
    }

    // Colours the status bar and sizes its placeholder view.
    private void initStatusBar() {
        // Up to API 23 (M) the bar gets a solid colour; newer versions get a transparent bar.
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT <= Build.VERSION_CODES.M? getResources().getColor(R.color.color_3F45D9):Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(this, false);
        // The holder is never shorter than min_status_bar_height, even when the reported bar
        // height is smaller.
        int statusBarHeight = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        ViewGroup.LayoutParams layoutParams = statusBarHolder.getLayoutParams();
        layoutParams.height = statusBarHeight;
    }

    @Override
    protected void initView() {
        presenter = new AppScanPresenter2(mContext, this);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void setupTransition(boolean beginAnim) {
        // Results come back through onShowData, which starts the per-app animation.
        presenter.loadInstalledApps((List) null);
    }

    // Animates the apps one after another, scrolling the list along; once all are done the scan completes.
    private void animateNextItem() {
        if (dataList.size() > currentIndex) {
            CardAppScanBean cardAppScanBean = dataList.get(currentIndex);
            // Each app's icon replaces the previous one in the single appIcon view while that app
            // is animated.
            YoyoGlideModule.loadImage(mContext, cardAppScanBean.getIcon(), appIcon, false, DensityUtil.dp2px(mContext, 4), null);
            cardAppScanBean.setCurState(1);
            adapter.notifyItemChanged(currentIndex);

            // Each app continues from the previous app's percentage, so with percentages 30 and 70
            // the label runs 0 to 30, then 30 to 70.
            float startValue = currentIndex == 0 ? 0 : dataList.get(currentIndex - 1).getPercentage();
            float endValue = cardAppScanBean.getPercentage();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(startValue, endValue);
            valueAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
            valueAnimator.addUpdateListener(animation -> {
                updateProgressText(animation);
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    cardAppScanBean.setCurState(2);
                    // Notified before currentIndex is incremented so the finished app, not the
                    // next one, is redrawn.
                    adapter.notifyItemChanged(currentIndex);
                    // No scroll follows the first app, and none once the last row is visible; with
                    // eight apps and rows 0 to 4 visible, finishing app 1 scrolls to row 5.
                    int last = layoutManager.findLastVisibleItemPosition();
                    if (currentIndex > 0 && last < adapter.getItemCount() - 1) {
                        recyclerView.smoothScrollToPosition(last + 1);
                    }
                    currentIndex++;
                    animateNextItem();
                }
            });
            // Each app's duration comes from its own wait time rather than a fixed value.
            valueAnimator.setDuration(cardAppScanBean.getWaitTime());
            scanAnimator = valueAnimator;
            valueAnimator.start();
        } else {
            // Completion is skipped when adExposed is already true.
            if (!adExposed) {
                onHalfAdExposed();
            }
        }
    }

    private void updateProgressText(ValueAnimator valueAnimator) {
        float curValue = (float) valueAnimator.getAnimatedValue();
        // Rounds rather than truncating, so 49.5 shows as 50%.
        int r = Math.round(curValue);
        scanProgress.setText(r + "%");
    }

    // Plays the looping scan animation.
    private void playAnimation() {
        PAGFile pagFile = PAGFile.Load(getAssets(), "app_scan_animations.pag");
        animView.setComposition(pagFile);
        // -1 repeats the composition until stop is called in tryFinishAfterDelay or onDestroy.
        animView.setRepeatCount(-1);
        animView.play();
    }

    @Override
    protected void onHalfAdExposed() {
        scanCompleteAndReport();
        // Formats 100 with no decimals and a literal percent sign, so the label reads 100%
        // whatever the last app's percentage was.
        scanProgress.setText(String.format("%1$.0f%%", 100f));
        // The final 100% stays on screen for 1000 ms before tryFinishAfterDelay runs.
        recyclerView.postDelayed(()->{
            tryFinishAfterDelay();
        }, 1000);
    }

    private void tryFinishAfterDelay() {
        // While a dialog is showing this returns early, leaving the animation running and the scan
        // unfinished.
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        if (animView != null) {
            animView.stop();
        }
        tryFinishScan();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AppScan2Activity.class);
        // NEW_TASK lets callers start this screen from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * These static overloads take a Context, so they do not clash with Activity's own getIntent().
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, AppScan2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getIntent(Context context, String deepLink) {
        return getIntent(context, deepLink, null);
    }

    public static Intent getIntent(Context context, String deepLink, CleanExtraBean extraBean) {
        return new Intent(context, AppScan2Activity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("finishDeepLink", deepLink)
                .putExtra("extra_data", extraBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed before cancel because cancel fires onAnimationEnd, which would
        // otherwise start the next app's animator on a destroyed screen.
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

    @Override
    public void onShowLoading() {

    }

    @Override
    public void onShowData(List<CardAppScanBean> dataList, boolean scanComplete) {
        // Replacing the field keeps animateNextItem and updateRecyclerHeight working on the list
        // the adapter shows; an empty list goes straight to completion.
        this.dataList = dataList;
        adapter.setData(dataList);
        updateRecyclerHeight();
        animateNextItem();
    }

    public void onShowNoData() {

    }

    public void onShowNetError(String notice) {

    }

    // Sizes the list to its items, at most five rows (185dp) high.
    private void updateRecyclerHeight() {
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Above five items the height is fixed at 185dp; otherwise it is 37dp per item, so three
        // items give 111dp.
        if (dataList.size() > 5) {
            layoutParams.height = DensityUtil.dp2px(this, 185);
        } else {
            layoutParams.height = DensityUtil.dp2px(this, dataList.size() * 37);
        }
        // Setting the params back requests a new layout so the changed height takes effect.
        recyclerView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onAdClosed(boolean isShowDialog) {
        if (extraBean != null && adExposed) {
            extraBean.setShowWay(ShowWay.DEFAULT);
        }
        // The count argument is null here, where the ad-clean screen passes a random number.
        CommonFinishAd2Activity.start(this, "_app_check", null, finishDeepLink, extraBean, isShowDialog);
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

}
