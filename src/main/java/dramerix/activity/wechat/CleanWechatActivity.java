/*
 * Runs the WeChat clean progress screen: initData reads the size extra, which defaults to 400 MB,
 * and sets up an auto-scrolling list, then setupTransition asks WechatCleanPresenter for the
 * items. The presenter returns them through getClearWechatDataSuccess, which sizes the list,
 * starts a Lottie animation and animates the items one by one. Each item runs an 800 ms counter
 * from the previous item's percentage up to its own while the list scrolls along. After the last
 * item, onHalfAdExposed stores the size for the result screen and finishes the scan unless a scan
 * dialog is showing. onAdClosed later passes that size and the deep link to
 * CommonFinishAd2Activity.
 */
package dramerix.activity.wechat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import app.Presenter.WechatCleanPresenter;
import dramerix.activity.BaseScanActivity;
import dramerix.activity.security.CommonFinishAd2Activity;
import cleaner.adapter.WechatCleanAdapter;
import app.contract.wechat.ScanProgressListener;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.blankj.utilcode.util.BarUtils;
import com.google.android.material.animation.AnimationUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.bean.WechatCleanBean;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.widget.AutoScrollLayoutManager;
import com.vallaria.ad.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CleanWechatActivity extends BaseScanActivity implements ScanProgressListener {

    View statusBarHolder;
    LottieAnimationView animView;
    TextView progressText;
    RecyclerView recyclerView;
    private AutoScrollLayoutManager layoutManager;

    /**
     * Size in bytes handed to the presenter and later shown as the result; it is 400 × 1024 × 1024
     * when the intent carries no append_data.
     */
    private long appendSize;

    private List<WechatCleanBean> cleanItems = new ArrayList<>();
    /**
     * Index of the item that is animating; it only advances in onAnimationEnd, so each item
     * animates exactly once and in order.
     */
    private int animIndex;
    /**
     * Holds the current item animator so that onDestroy can detach its listeners and cancel it.
     */
    private ValueAnimator itemAnimator;
    private WechatCleanPresenter presenter;
    private WechatCleanAdapter cleanAdapter;

    /**
     * Stays 0 until onHalfAdExposed copies appendSize, so an ad closed before the scan completes
     * passes "0".
     */
    private long appendData;
    private String finishDeepLink;

    @Override
    protected void initData() {
        setFrom("_clear_wechat");
        finishDeepLink = removeFinishDeepLink();
        appendSize = getIntent().getLongExtra("append_data", 400 * 1024 * 1024L);

        statusBarHolder = findViewById(R.id.status_bar_holder);
        animView = findViewById(R.id.anim_view);
        progressText = findViewById(R.id.tv_scan_progress);
        View btnBack = findViewById(R.id.app_back);
        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new AutoScrollLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        if (recyclerView.getItemAnimator() != null) {
            // With a change duration of 0, each state switch made through notifyItemChanged
            // redraws at once without a crossfade.
            recyclerView.getItemAnimator().setChangeDuration(0);
        }
        cleanAdapter = new WechatCleanAdapter();
        recyclerView.setAdapter(cleanAdapter);
        if (btnBack != null) {
            btnBack.setOnClickListener(v -> onBackClick(v));
        }
        initStatusBar();
    }

    private void onBackClick(View v) {
        showExitNotice(1);
    }

    private void initStatusBar() {
        BarUtils.setStatusBarColor(this,
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? getResources().getColor(R.color.color_31C5A1) : Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(this, false);
        int statusBarHeight = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        statusBarHolder.getLayoutParams().height = statusBarHeight;
    }

    @Override
    protected void initView() {
        presenter = new WechatCleanPresenter(CleanWechatActivity.this, this);
    }


    @Override
    protected void initListeners() {

    }

    @Override
    protected void setupTransition(boolean needCheckPermission) {
        // Loading starts here rather than in initData; the presenter comes from initView.
        presenter.loadWechatCleanItems(appendSize);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wechat_clean;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animView != null && animView.isAnimating()) {
            animView.cancelAnimation();
        }
        if (itemAnimator != null) {
            itemAnimator.removeAllListeners();
            itemAnimator.removeAllUpdateListeners();
            itemAnimator.cancel();
        }
    }

    @Override
    public void getClearWechatDataSuccess(List<WechatCleanBean> data) {
        // The order matters: the height needs the new item count, and animateNextItem reads
        // cleanItems starting at animIndex.
        cleanItems = data;
        cleanAdapter.setItems(cleanItems);
        updateRecyclerHeight();
        playAnimation();
        animateNextItem();
    }

    private void updateRecyclerHeight() {
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // More than 4 items are capped at 148 dp, which is four 37 dp rows; fewer items get 37 dp
        // each, so 3 items give 111 dp.
        if (cleanItems.size() > 4) {
            layoutParams.height = DensityUtil.dp2px(this, 148);
        } else {
            layoutParams.height = DensityUtil.dp2px(this, cleanItems.size() * 37);
        }
        recyclerView.setLayoutParams(layoutParams);
    }

    // Animates the items one after another; after the last one the scan is completed
    private void animateNextItem() {
        if (cleanItems.size() > animIndex) {
            final WechatCleanBean newItem = cleanItems.get(animIndex);
            // State 1 marks the item in progress, and onAnimationEnd sets it to 2 when the item is
            // done.
            newItem.setCurState(1);
            cleanAdapter.notifyItemChanged(animIndex);

            // The counter continues from the previous item's percentage; for example, with 30 then
            // 55, the second item counts from 30 to 55 and the first counts from 0.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(
                    animIndex == 0 ? 0f : cleanItems.get(animIndex - 1).getPercentage(), newItem.getPercentage()
            );
            valueAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
            valueAnimator.addUpdateListener(valueAnimator1 -> {
                String progress = "" + Math.round((Float) valueAnimator1.getAnimatedValue());
                // Formats the rounded value as, for example, "55%"; the span below enlarges only
                // the digits to 50 dp and leaves the percent sign at normal size.
                String progressString = String.format("%1$1s%%", progress);
                SpannableString spannable = new SpannableString(progressString);
                int start = progressString.indexOf(progress);
                spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(InitApp.getAppContext(), 50)), start, start + progress.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                progressText.setText(spannable);
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    newItem.setCurState(2);
                    cleanAdapter.notifyItemChanged(animIndex);
                    int pos = layoutManager.findLastVisibleItemPosition();
                    // From the second item onward, the list scrolls one row past the last visible
                    // position unless the final row is already visible.
                    if (animIndex > 0 && pos < cleanAdapter.getItemCount() - 1) {
                        pos++;
                        CleanWechatActivity.this.recyclerView.smoothScrollToPosition(pos);
                    }
                    animIndex++;
                    // Each end callback starts the next item, which chains the animations until
                    // animIndex reaches the list size.
                    CleanWechatActivity.this.animateNextItem();
                }
            });
            valueAnimator.setDuration(800L);
            itemAnimator = valueAnimator;
            valueAnimator.start();
        } else {
            // The completion step runs only while no ad has been exposed.
            if (!adExposed) {
                onHalfAdExposed();
            }
        }
    }

    @Override
    protected void onHalfAdExposed() {
        appendData = appendSize;
        scanCompleteAndReport();
        // When a scan dialog is showing, the size is already stored and reported but the Lottie
        // animation keeps running and tryFinishScan is skipped.
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        if (animView != null) {
            animView.cancelAnimation();
        }
        tryFinishScan();
    }

    private void playAnimation() {
        animView.setImageAssetsFolder("clean_wechat_images");
        animView.setAnimation("clean_wechat_animations.json");
        animView.setRenderMode(RenderMode.AUTOMATIC);
        animView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                valueAnimator.getAnimatedFraction();
            }
        });
        animView.playAnimation();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CleanWechatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context) {
        // Uses the 400 MB default and an empty deep link.
        return getIntent(context, 400 * 1024 * 1024L, "");
    }

    public static Intent getIntent(Context context, long data, String finishDeepLink) {
        return getIntent(context, data, finishDeepLink, null);
    }

    /**
     * extra_data may be null, as it is when the three-argument overload is used.
     */
    public static Intent getIntent(Context context, long data, String finishDeepLink, CleanExtraBean cleanExtraBean) {
        return new Intent(context, CleanWechatActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("append_data", data)
                .putExtra("finishDeepLink", finishDeepLink)
                .putExtra("extra_data", cleanExtraBean);
    }

    @Override
    protected void onAdClosed(boolean timeOut) {
        // When an ad was exposed and extra data exists, the show way is reset to DEFAULT before
        // the result screen starts.
        if (extraBean != null && adExposed) {
            extraBean.setShowWay(ShowWay.DEFAULT);
        }
        CommonFinishAd2Activity.start(this, "_clear_wechat", String.valueOf(appendData),
                finishDeepLink, extraBean, timeOut);
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }
}
