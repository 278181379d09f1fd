package xxx.activity.app;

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
import android.cleaner.app.R;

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

import xxx.contract.AppScanContract;
import xxx.Presenter.AppScanPresenter;
import xxx.activity.BaseScanActivity;
import xxx.activity.security.CommonFinishAd2Activity;
import xxx.adapter.AppScanAdapter;

public class AppScan2Activity extends BaseScanActivity implements AppScanContract.ScanView {

    private AppScanAdapter adapter;
    PAGView animView;
    RecyclerView recyclerView;
    private AppScanPresenter presenter;
    View statusBarHolder;
    TextView progressText;
    private String finishDeepLink;
    private AutoScrollLayoutManager layoutManager;
    private List<CardAppScanBean> scanItems = new ArrayList<>();
    private int currentIndex;
    private ValueAnimator currentAnimator;
    ImageView appIconView;

    public static Intent getIntent(Context context, String finishDeepLink) {
        // Same as the three-argument form, with no extra data.
        return getIntent(context, finishDeepLink, null);
    }

    public static Intent getIntent(Context context, String finishDeepLink, CleanExtraBean extraBean) {
        return new Intent(context, AppScan2Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("finishDeepLink", finishDeepLink)
                .putExtra("extra_data", extraBean);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_scan2;
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    @Override
    protected void onPrepareView() {
    }

    @Override
    protected void initViews() {
        setFrom("_app_check");
        finishDeepLink = removeFinishDeepLink();
        statusBarHolder = findViewById(R.id.status_bar_holder);
        animView = findViewById(R.id.anim_view);
        progressText = findViewById(R.id.tv_scan_progress);
        View ivBack = findViewById(R.id.app_back);
        recyclerView = findViewById(R.id.recycler_view);
        appIconView = findViewById(R.id.iv_app_icon);
        if (ivBack != null) {
            ivBack.setOnClickListener(this::onBackClicked);
        }
        loadPopAd();
        // The adapter starts with the empty list. onShowData hands it the real list through
        // setData.
        adapter = new AppScanAdapter(scanItems);
        layoutManager = new AutoScrollLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            // Zero change duration so the state changes for a row show at once.
            itemAnimator.setChangeDuration(0L);
        }
        recyclerView.setAdapter(adapter);
        // The looping background animation starts as soon as the views are bound, before any scan
        // data arrives.
        loadFullScreenAd();
    }

    private void onBackClicked(View v) {
        exitWithType(1);
    }

    private void loadPopAd() {
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? getResources().getColor(R.color.color_3F45D9) : 0);
        BarUtils.setStatusBarLightMode(this, false);
        // The holder is never shorter than min_status_bar_height.
        statusBarHolder.getLayoutParams().height = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
    }

    @Override
    protected void initPresenter() {
        presenter = new AppScanPresenter(mContext, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void loadData(boolean isRetry) {
        presenter.loadData(null);
    }

    @Override
    public void onShowLoading() {
    }

    @Override
    public void onShowData(List<CardAppScanBean> list, boolean show) {
        scanItems = list;
        adapter.setData(list);
        // This must run after scanItems is replaced, because it sizes the list from the new item
        // count.
        registerAdListener();
        loadSingleAd();
    }

    // Animates the apps one after another, scrolling the list along; once all are done the scan completes.
    private void loadSingleAd() {
        int size = scanItems.size();
        if (size > currentIndex) {
            CardAppScanBean itemBean = scanItems.get(currentIndex);
            // The header icon follows the app currently being animated, with 4 dp corners.
            YoyoGlideModule.loadImage(mContext, itemBean.getIcon(), appIconView, false, DensityUtil.dp2px(mContext, 4.0F), null);
            itemBean.setCurState(1);
            adapter.notifyItemChanged(currentIndex);
            // Each run starts at the previous app's percentage, so the progress text climbs
            // without jumping back between apps.
            ValueAnimator animator = ValueAnimator.ofFloat(currentIndex == 0 ? 0 : scanItems.get(currentIndex - 1).getPercentage(), itemBean.getPercentage());
            animator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
            // The text shows the rounded animated value, so 37.6 displays as "38%".
            animator.addUpdateListener(this::updatePercentText);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    itemBean.setCurState(2);
                    // This refreshes the finished row, so it must stay before the increment.
                    adapter.notifyItemChanged(currentIndex);
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // Scrolling starts only after the first app has finished and only while rows
                    // remain below the visible window. It moves one row past the last visible one
                    // so the next app comes into view.
                    if (currentIndex > 0 && lastVisibleItemPosition < (adapter.getItemCount() - 1)) {
                        recyclerView.smoothScrollToPosition(lastVisibleItemPosition + 1);
                    }
                    currentIndex += 1;
                    // The next app starts only when this one ends.
                    loadSingleAd();
                }
            });
            // Each app runs for its own wait time rather than a fixed duration.
            animator.setDuration(itemBean.getWaitTime());
            currentAnimator = animator;
            animator.start();
        } else {
            // The flag keeps completion from running twice.
            if (!halfExposed) {
                onHalfExposed();
            }
        }
    }

    private void updatePercentText(ValueAnimator animator) {
        float val = (float) animator.getAnimatedValue();
        progressText.setText(Math.round(val) + "%");
    }

    private void loadFullScreenAd() {
        PAGFile pagFile = PAGFile.Load(getAssets(), "app_scan_animations.pag");
        animView.setComposition(pagFile);
        animView.setRepeatCount(-1);
        animView.play();
    }

    @Override
    protected void onHalfExposed() {
        scanCompleteAndReport();
        // The text is set to 100% whatever the last app's percentage was; the format yields
        // "100%".
        progressText.setText(String.format("%1$.0f%%", 100f));
        // The ad step runs 1000 ms after the report and the 100% text.
        recyclerView.postDelayed(this::registerHomeKeyListener, 1000);
    }

    private void registerHomeKeyListener() {
        // When the ad is skipped, this returns before stopping the animation, so it keeps looping.
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        if (animView != null) {
            animView.stop();
        }
        tryShowAdNow();
    }

    public void onShowNetError(String errString) {
    }

    public void onShowNoData() {
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AppScan2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, AppScan2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentAnimator != null) {
            currentAnimator.removeAllListeners();
            currentAnimator.removeAllUpdateListeners();
            currentAnimator.cancel();
        }
        if (animView != null) {
            if (animView.isPlaying()) {
                animView.stop();
            }
            animView.clearAnimation();
        }
    }

    // Shows at most five rows; smaller lists take only the height they need.
    private void registerAdListener() {
        // For example, 3 apps get 3 × 37 = 111 dp, and an empty list gets 0.
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        if (scanItems.size() > 5) {
            layoutParams.height = DensityUtil.dp2px(AppScan2Activity.this, 5 * 37);
        } else {
            layoutParams.height = DensityUtil.dp2px(AppScan2Activity.this, scanItems.size() * 37);
        }
        recyclerView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onAdFinished(boolean hasAd) {
        if (adShowConfig != null) {
            if (halfExposed) {
                adShowConfig.setShowWay(ShowWay.NORMAL);
            }
        }
        // Unlike the ad clean flow, no count is passed to the finish screen here.
        CommonFinishAd2Activity.start(this, "_app_check", null, finishDeepLink, adShowConfig, hasAd);
    }
}
