/*
 * Steps through a list of clean items with a rising percentage, then hands off to an ad and a
 * finish screen. initViews reads the size extra and wires up the list. startClean asks the
 * presenter for items for that size, and getClearWechatDataSuccess stores them, sizes the list,
 * plays the Lottie animation and starts the step chain. loadFullScreenAd animates one item at a
 * time, and each end callback advances currentIndex and calls it again until the list runs out.
 * onHalfExposed then reports and tries the ad, and onAdFinished opens the finish screen with the
 * reported size.
 */
package xxx.activity.wechat;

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

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.blankj.utilcode.util.BarUtils;
import com.google.android.material.animation.AnimationUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.bean.WechatCleanBean;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.widget.AutoScrollLayoutManager;
import com.vallaria.ad.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import xxx.contract.WechatCleanContract;
import xxx.Presenter.WechatCleanPresenter;
import xxx.activity.BaseScanActivity;
import xxx.activity.security.CommonFinishAd2Activity;
import xxx.adapter.WechatCleanAdapter;

public class CleanWechatActivity extends BaseScanActivity implements WechatCleanContract.View {

    /**
     * Looked up in initViews; every later method assumes these are set.
     */
    View statusBarHolder;
    TextView scanProgressView;
    RecyclerView recyclerView;

    LottieAnimationView lottieView;

    private String finishDeepLink;
    private WechatCleanPresenter wechatCleanPresenter;
    private WechatCleanAdapter adapter;
    private List<WechatCleanBean> wechatCleanBeans = new ArrayList<>();
    /**
     * Index of the item being animated, starting at 0; both the step chain and its end callbacks
     * read and advance it.
     */
    private int currentIndex;
    /**
     * Size read from the "append_data" extra; it is passed to the presenter and later copied into
     * reportValue.
     */
    private long appendData;
    /**
     * Stays 0 until onHalfExposed copies appendData into it, so onAdFinished passes "0" if it runs
     * before that.
     */
    private long reportValue;
    private AutoScrollLayoutManager layoutManager;
    /**
     * Holds only the latest step's animator, because each step replaces it; onDestroy uses it to
     * stop the chain.
     */
    private ValueAnimator progressAnimator;

    @Override
    protected void initViews() {
        setFrom("_clear_wechat");
        finishDeepLink = removeFinishDeepLink();
        // With no extra the size is 400 * 1024 * 1024 = 419,430,400 bytes, the same default the
        // getIntent overloads use.
        appendData = getIntent().getLongExtra("append_data", 400 * 1024 * 1024);

        statusBarHolder = findViewById(R.id.status_bar_holder);
        lottieView = findViewById(R.id.anim_view);
        scanProgressView = findViewById(R.id.tv_scan_progress);

        View backView = findViewById(R.id.app_back);
        recyclerView = findViewById(R.id.recycler_view);

        layoutManager = new AutoScrollLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // A zero change duration makes notifyItemChanged swap a row's state at once instead of
        // cross-fading it.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
        }
        adapter = new WechatCleanAdapter();
        recyclerView.setAdapter(adapter);
        if (backView != null) {
            backView.setOnClickListener(this::onBackClick);
        }
        // Only sets the status bar colour and the height of the holder view; nothing here loads an
        // ad.
        loadPopAd();
    }

    private void onBackClick(View view) {
        exitWithType(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wechat_clean;
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    private void loadPopAd() {
        // On API 23 and below a solid colour is used, otherwise a transparent bar; light mode off
        // keeps the status icons light.
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? getResources().getColor(R.color.color_31C5A1) : Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(this, false);
        int statusBarHeight = BarUtils.getStatusBarHeight();
        // The height is clamped to at least the min_status_bar_height dimension, which also covers
        // a reported height of 0.
        statusBarHeight = Math.max(statusBarHeight, getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        statusBarHolder.getLayoutParams().height = statusBarHeight;
    }

    @Override
    protected void createPresenter() {
        wechatCleanPresenter = new WechatCleanPresenter(this, this);
    }

    @Override
    protected void startClean(boolean reInit) {
        wechatCleanPresenter.loadData(appendData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lottieView != null && lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
        // Listeners are removed before cancel() because cancel also fires onAnimationEnd, which
        // would mark the row done and start the next step on a destroyed screen.
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
    }

    @Override
    public void getClearWechatDataSuccess(List<WechatCleanBean> beans) {
        // The list must be stored before loadSingleAd and loadFullScreenAd, because both read its
        // size.
        wechatCleanBeans = beans;
        adapter.setData(beans);
        loadSingleAd();
        registerAdListener();
        loadFullScreenAd();
    }

    /**
     * Sets the list height to 37dp per item, capped at 148dp (four rows); for example 3 items give
     * 111dp and 6 give 148dp, while an empty list gives 0.
     */
    private void loadSingleAd() {
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();

        if (wechatCleanBeans.size() > 4) {
            layoutParams.height = DensityUtil.dp2px(this, 148);
        } else {
            layoutParams.height = DensityUtil.dp2px(this, wechatCleanBeans.size() * 37);
        }
        recyclerView.setLayoutParams(layoutParams);

    }


    private void loadFullScreenAd() {
        // This is where the recursion stops: once currentIndex reaches the list size, the else
        // branch ends the run.
        if (wechatCleanBeans.size() > currentIndex) {
            final WechatCleanBean bean = wechatCleanBeans.get(currentIndex);
            // State 1 is set when a row starts and state 2 when its animation ends.
            bean.setCurState(1);
            adapter.notifyItemChanged(currentIndex);
            // Animates from the previous item's percentage to this one, so the number keeps
            // rising; for example a previous 30 and a current 55 run from 30 to 55 over 800 ms.
            progressAnimator = ValueAnimator.ofFloat(currentIndex == 0 ? 0 : wechatCleanBeans.get(currentIndex - 1).getPercentage(), bean.getPercentage());
            progressAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
            progressAnimator.addUpdateListener(CleanWechatActivity.this::updateProgressText);

            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    bean.setCurState(2);
                    adapter.notifyItemChanged(currentIndex);
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    // Scrolls one row further only after the first item, and only while the last
                    // visible row is not the final one.
                    if (currentIndex > 0 && lastPosition < adapter.getItemCount() - 1) {
                        recyclerView.smoothScrollToPosition(lastPosition + 1);
                    }
                    // The index advances after the notify, so the notify still targets the row
                    // that just finished.
                    currentIndex++;
                    loadFullScreenAd();
                }
            });
            progressAnimator.setDuration(800);
            progressAnimator.start();
        } else {
            // The halfExposed check means this path calls onHalfExposed at most once.
            if (!halfExposed) {
                onHalfExposed();
            }
        }
    }

    private void updateProgressText(ValueAnimator valueAnimation) {
        // The animated float is rounded to a whole percent and formatted as, for example, "42%".
        String valueString = Math.round((Float) valueAnimation.getAnimatedValue()) + "";
        String text = String.format("%1$1s%%", valueString);
        SpannableString builder = new SpannableString(text);
        // The digits sit at the start of the text, so the 50dp span covers only them and the %
        // sign keeps the view's own size.
        int startIndex = text.indexOf(valueString);
        int endIndex = startIndex + valueString.length();
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtils.dp2px(InitApp.getAppContext(), 50));
        builder.setSpan(absoluteSizeSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        scanProgressView.setText(builder);
    }

    @Override
    protected void onHalfExposed() {
        // Captures the size that onAdFinished later passes to the finish screen.
        reportValue = appendData;
        scanCompleteAndReport(); // 上报
        // If a scan dialog is showing, it returns after reporting, and the animation is neither
        // cancelled nor is the ad attempted.
        if (ScanDialogManager.getInstance().isDialogShowing()) {

            return;
        }
        if (lottieView != null) {
            lottieView.cancelAnimation();
        }
        tryShowAdNow();
    }

    /**
     * Loads the Lottie animation from its assets folder and JSON file, then plays it.
     */
    private void registerAdListener() {
        lottieView.setImageAssetsFolder("clean_wechat_images");
        lottieView.setAnimation("clean_wechat_animations.json");
        lottieView.setRenderMode(RenderMode.AUTOMATIC);
        lottieView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animation.getAnimatedFraction();
            }
        });
        lottieView.playAnimation();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CleanWechatActivity.class);
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public static Intent getIntent(Context context) {
        // The overloads chain down with defaults: 400 MiB, an empty deep link and null extra data.
        return getIntent(context, 400 * 1024 * 1024, "");
    }

    public static Intent getIntent(Context context, final long size, final String finishDeepLink) {
        return getIntent(context, size, finishDeepLink, null);
    }

    public static Intent getIntent(Context context, final long size, final String finishDeepLink, CleanExtraBean data) {
        // initViews reads "append_data" and falls back to its default when the extra is absent.
        return new Intent(context, CleanWechatActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("append_data", size)
                .putExtra("finishDeepLink", finishDeepLink)
                .putExtra("extra_data", data);

    }

    @Override
    protected void onAdFinished(boolean removeAd) {
        // The show way is set to POP only when a pop ad exists and onHalfExposed has already run.
        if (popAd != null && halfExposed) {
            popAd.setShowWay(ShowWay.POP);
        }
        CommonFinishAd2Activity.start(this, "_clear_wechat"
                , reportValue + "", finishDeepLink, popAd, removeAd);
    }

    @Override
    protected void startForResultFinish() {

    }

}
