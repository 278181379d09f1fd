package xxx.activity.adClean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.cleaner.app.R;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.google.android.material.animation.AnimationUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.bean.CommonCleanBean;
import com.obrinex.fraud.utils.NumberParseUtil;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.utils.RandomUtils;

import java.util.ArrayList;
import java.util.List;

import org.libpag.PAGFile;
import org.libpag.PAGView;

import xxx.contract.AdCleanContract;
import xxx.Presenter.AdCleanPresenter;
import xxx.activity.BaseScanActivity;
import xxx.activity.security.CommonFinishAd2Activity;
import xxx.adapter.CleanProgressAdapter;

public class AdCleanActivity extends BaseScanActivity implements AdCleanContract.AdCleanDataView {

    private CleanProgressAdapter adapter;
    PAGView animView;
    RecyclerView recyclerView;
    private AdCleanPresenter presenter;
    View statusBarHolder;
    TextView progressText;
    private String finishDeepLink;
    private List<CommonCleanBean> cleanItems = new ArrayList<>();
    private int currentIndex;
    private ValueAnimator progressAnimator;

    public static void start(Context context) {
        Intent intent = new Intent(context, AdCleanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * The second argument of each parse is the fallback count. These defaults, 9 and 3, match the
     * ones read back in onAdFinished, so the finish screen draws from the same range whether or
     * not the counts parsed.
     */
    public static Intent getIntent(Context context, String keyCountMax, String keyCountMin, String deepLink, CleanExtraBean extraBean) {
        int maxNum = NumberParseUtil.parseIntOrDefault(keyCountMax, 9);
        int minNum = NumberParseUtil.parseIntOrDefault(keyCountMin, 3);

        Intent intent = new Intent(context, AdCleanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(INTENT_EXTRA_MAX_NUM, maxNum)
                .putExtra(INTENT_EXTRA_MIN_NUM, minNum)
                .putExtra("finishDeepLink", deepLink)
                .putExtra("extra_data", extraBean);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad_clean;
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
        setFrom("_clear_ad");
        finishDeepLink = removeFinishDeepLink();
        statusBarHolder = findViewById(R.id.status_bar_holder);
        animView = findViewById(R.id.anim_view);
        progressText = findViewById(R.id.tv_scan_progress);
        View ivBack = findViewById(R.id.app_back);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            // With zero change duration, notifyItemChanged redraws a row at once instead of
            // cross-fading. Each row is changed twice in quick succession.
            itemAnimator.setChangeDuration(0L);
        }
        adapter = new CleanProgressAdapter();
        recyclerView.setAdapter(adapter);
        if (ivBack != null) {
            ivBack.setOnClickListener(this::onBackClicked);
        }
        loadPopAd();
    }

    private void onBackClicked(View v) {
        exitWithType(1);
    }

    private void loadPopAd() {
        // On API 23 and below the status bar gets a solid color. Above that it is set to 0, which
        // is transparent, so the layout shows behind it.
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? getResources().getColor(R.color.color_2351F3) : 0);
        BarUtils.setStatusBarLightMode(this, false);
        // The holder is as tall as the status bar, but never shorter than min_status_bar_height.
        statusBarHolder.getLayoutParams().height = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
    }


    @Override
    protected void initPresenter() {
        presenter = new AdCleanPresenter(this, this);
    }

    @Override
    protected void loadData(boolean isRetry) {
        presenter.loadData(5000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        if (animView != null) {
            if (animView.isPlaying()) {
                animView.stop();
            }
            animView.clearAnimation();
        }
    }

    private void loadSingleAd() {
        PAGFile pagFile = PAGFile.Load(getAssets(), "ad_clean_animations.pag");
        animView.setComposition(pagFile);
        // A repeat count of -1 loops the animation until onHalfExposed or onDestroy stops it.
        animView.setRepeatCount(-1);
        animView.play();
    }

    @Override
    public void getAdCleanDataSuccess(List<CommonCleanBean> beans) {
        // currentIndex is not reset here, so a second delivery continues from the item where the
        // previous run stopped.
        cleanItems = beans;
        adapter.setData(beans);
        loadSingleAd();
        loadFullScreenAd();
    }

    // Animates the items one after another; once all are done the scan completes.
    private void loadFullScreenAd() {
        int size = cleanItems.size();
        // An empty list skips straight to completion.
        if (size > currentIndex) {
            CommonCleanBean itemBean = cleanItems.get(currentIndex);
            // The item is marked 1 while it animates and 2 once its animation has ended.
            itemBean.setCurState(1);
            adapter.notifyItemChanged(currentIndex);
            // Each run starts at the previous item's percentage, so the runs join into one sweep.
            // For example, items at 20 and 45 animate 0→20, then 20→45, each over 1666 ms.
            ValueAnimator animator = ValueAnimator.ofFloat(currentIndex == 0 ? 0 : cleanItems.get(currentIndex - 1).getPercentage(), itemBean.getPercentage());
            progressAnimator = animator;
            animator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
            animator.addUpdateListener(animation -> progressText.setText((int) (float) (Float) animation.getAnimatedValue() + "%"));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    itemBean.setCurState(2);
                    // This refreshes the row that just finished, so it must stay before the
                    // increment.
                    adapter.notifyItemChanged(currentIndex);
                    currentIndex += 1;
                    // The next item starts only from this callback, so items never overlap.
                    loadFullScreenAd();
                }
            });
            animator.setDuration(1666);
            animator.start();
        } else {
            // The flag keeps completion from being reported twice.
            if (!halfExposed) {
                onHalfExposed();
            }
        }
    }

    @Override
    protected void onHalfExposed() {
        // The report comes before the skip check, so the scan counts as complete even when no ad
        // is shown.
        scanCompleteAndReport();
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        if (animView != null) {
            animView.stop();
        }
        tryShowAdNow();
    }

    @Override
    protected void onAdFinished(boolean hasAd) {
        if (adShowConfig != null) {
            if (halfExposed) {
                adShowConfig.setShowWay(ShowWay.NORMAL);
            }
        }
        // The finish screen gets a random count between the min and max extras. Intents built by
        // start() carry no extras, so 3 and 9 apply.
        CommonFinishAd2Activity.start(this, "_clear_ad", String.valueOf(RandomUtils.randomInt(getIntent().getIntExtra(INTENT_EXTRA_MIN_NUM, 3), getIntent().getIntExtra(INTENT_EXTRA_MAX_NUM, 9))), finishDeepLink, adShowConfig, hasAd);
    }
}
