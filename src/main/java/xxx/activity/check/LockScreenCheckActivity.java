package xxx.activity.check;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.scanner.app.R;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.google.android.material.animation.AnimationUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.bean.CardAppScanBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.bean.CommonCleanBean;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.NumberParseUtil;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.RandomUtils;
import com.obrinex.fraud.widget.AutoScrollLayoutManager;
import com.obrinex.fraud.widget.YoyoGlideModule;
import com.vallaria.ad.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.libpag.PAGFile;
import org.libpag.PAGView;

import xxx.contract.AppScanContract;
import xxx.contract.CleanView;
import xxx.Presenter.AppScanPresenter;
import xxx.Presenter.TimerPresenter;
import xxx.activity.BaseScanActivity;
import xxx.activity.security.CommonFinishAd2Activity;
import xxx.adapter.CleanListAdapter;

/**
 * Steps a progress list item by item while cycling app icons. When the list ends it reports, shows
 * 100% and hands off to the ad and finish flow.
 */
public class LockScreenCheckActivity extends BaseScanActivity implements AppScanContract.ScanView, CleanView.Listener {
    View statusBarHolder;
    RecyclerView recyclerView;
    PAGView animView;
    ImageView appIconView;
    TextView progressText;
    private AppScanPresenter scanPresenter;
    private TimerPresenter timerPresenter;
    private int currentIndex;
    private List<CommonCleanBean> cleanItems = new ArrayList<>();
    private List<CardAppScanBean> appList;
    private CleanListAdapter cleanAdapter;
    private AutoScrollLayoutManager layoutManager;
    private String deepLink;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lockscreen_check;
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    /**
     * Max and min are converted to ints with the same defaults 9 and 2 that onAdFinished reads
     * back.
     */
    public static Intent getIntent(Context context, String maxNum, String minNum, String deepLink, CleanExtraBean bean) {
        int safeMaxNum = NumberParseUtil.parseIntOrDefault(maxNum, 9);
        int safeMinNum = NumberParseUtil.parseIntOrDefault(minNum, 2);
        return new Intent(context, LockScreenCheckActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(INTENT_EXTRA_MAX_NUM, safeMaxNum)
                .putExtra(INTENT_EXTRA_MIN_NUM, safeMinNum)
                .putExtra("finishDeepLink", deepLink)
                .putExtra("extra_data", bean);
    }

    @Override
    protected void initView() {
        setFrom("_lock_screen_check");
        deepLink = removeFinishDeepLink();

        statusBarHolder = findViewById(R.id.status_bar_holder);
        animView = findViewById(R.id.anim_view);
        progressText = findViewById(R.id.tv_scan_progress);
        View appBack = findViewById(R.id.app_back);
        recyclerView = findViewById(R.id.recycler_view);
        appIconView = findViewById(R.id.iv_app_icon);
        if (appBack != null) {
            appBack.setOnClickListener(view -> onBackClick(view));
        }

        loadPopAd();
        cleanAdapter = new CleanListAdapter();
        layoutManager = new AutoScrollLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // With zero change duration, the scanning and finished state switches show at once instead
        // of animating.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
        }
        recyclerView.setAdapter(cleanAdapter);
        setProgressText(0);
        // Starts the looping background animation. The item progress only starts once onShowData
        // runs.
        loadFullScreenAd();
    }

    private void onBackClick(View view) {
        exitWithType(1);
    }

    @Override
    protected void initPresenter() {
        scanPresenter = new AppScanPresenter(mContext, this);
        timerPresenter = new TimerPresenter(mContext, this);
    }

    private void loadPopAd() {
        // Solid colour on M and lower, colour 0 above that.
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? getResources().getColor(R.color.color_3470F7) : 0);
        BarUtils.setStatusBarLightMode(this, false);

        int statusBarHeight = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        statusBarHolder.getLayoutParams().height = statusBarHeight;
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onScanStart(boolean isCold) {
        timerPresenter.startTimer(1000 * 3L);
        scanPresenter.startScan(null);
    }

    private void loadSingleAd() {
        // Each item animates over its own wait time and then calls this again for the next index.
        // Once the index passes the end, completion runs once. If getDataSuccess has not delivered
        // items yet, the list is empty and completion runs at once.
        if (cleanItems.size() > currentIndex) {
            CommonCleanBean item = cleanItems.get(currentIndex);
            // 1: item being scanned, 2: item finished
            item.setCurState(1);
            cleanAdapter.notifyItemChanged(currentIndex);
            // Percentages are treated as cumulative. For example, items at 30 and 70 make the
            // second one run from 30 to 70.
            float startProgress = currentIndex == 0 ? 0f : cleanItems.get(currentIndex - 1).getPercentage();
            float endProgress = item.getPercentage();
            ValueAnimator va = ValueAnimator.ofFloat(startProgress, endProgress);
            va.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
            va.addUpdateListener(this::onProgressUpdate);
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    item.setCurState(2);
                    // currentIndex still points at the item that just finished, because it is
                    // incremented after this.
                    cleanAdapter.notifyItemChanged(currentIndex);
                    int last = layoutManager.findLastVisibleItemPosition();
                    // Scrolls one row further, but only after the first item and while rows remain
                    // below the last visible one.
                    if (currentIndex > 0 && last < cleanAdapter.getItemCount() - 1) {
                        last++;
                        recyclerView.smoothScrollToPosition(last);
                    }
                    currentIndex++;
                    loadSingleAd();
                }
            });
            va.setDuration(item.getWaitTime());
            va.start();
        } else if (!halfExposed) {
            onHalfExposed();
        }
    }

    private void onProgressUpdate(ValueAnimator animation) {
        float endValue = (float) animation.getAnimatedValue();
        // Rounded to a whole percent, so 42.6 shows as "43%".
        float progress = Math.round(endValue);
        setProgressText(progress);
    }

    private void setProgressText(float progress) {
        // No decimals. Only the digits get the 50dp size, and "%" keeps the normal size.
        String progressValue = String.format("%1$1.0f", progress);
        String progressStr = progressValue + "%";
        SpannableString spannableString = new SpannableString(progressStr);
        int startIndex = progressStr.indexOf(progressValue);
        int endIndex = startIndex + progressValue.length();
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dipToPx(InitApp.getAppContext(), 50.0F)), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        progressText.setText(spannableString);
    }

    private void loadFullScreenAd() {
        PAGFile pagFile = PAGFile.Load(getAssets(), "lock_screen_check_animations.pag");
        animView.setComposition(pagFile);
        animView.setRepeatCount(-1);
        animView.play();
    }

    @Override
    protected void onHalfExposed() {
        scanCompleteAndReport();
        setProgressText(100);
        // The 1 s delay leaves the full 100% reading visible before the ad step.
        recyclerView.postDelayed(this::onDelayedFinish, 1000);
    }

    private void onDelayedFinish() {
        // With ads disabled, the animation keeps playing and no ad is tried.
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        if (animView != null) {
            animView.stop();
        }
        tryShowAdNow();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LockScreenCheckActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * No extras are put here, so onAdFinished falls back to 9 and 2, and there is no finish deep
     * link.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, LockScreenCheckActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animView != null) {
            if (animView.isPlaying()) {
                animView.stop();
            }
            animView.clearAnimation();
        }
    }

    @Override
    public void onShowData(List<CardAppScanBean> list, boolean fromCache) {
        this.appList = list;
        loadSingleAd();
        startIconLoop(appList);
    }

    @Override
    public void onShowLoading() {

    }

    public void onShowNetError(String msg) {

    }

    public void onShowNoData() {

    }

    private void startIconLoop(List<CardAppScanBean> list) {
        if (list != null && list.size() > 0) {
            // One icon every 500 ms, starting at once. The subscription is kept in disposables.
            disposables.add(RxTimer.interval(0, 500, TimeUnit.MILLISECONDS)
                    .subscribe(value -> loadAppIcon(list, value)));
        }
    }

    private void loadAppIcon(List list, Long value) throws Exception {
        // The tick count is the index. Ticks past the end of the list do nothing, so the last icon
        // stays.
        if (list.size() > value) {
            CardAppScanBean item = (CardAppScanBean) list.get(value.intValue());
            YoyoGlideModule.loadIcon(mContext, item.getIcon(), appIconView, false, DensityUtil.dp2px(mContext, 4.0F), null);
        }
    }

    private void updateListHeight() {
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // More than 5 rows gives a fixed 148dp. Otherwise each row gets 37dp, so 3 items give
        // 111dp and an empty list gives 0.
        if (cleanItems.size() > 5) {
            params.height = DensityUtil.dp2px(this, 148.0F);
        } else {
            params.height = DensityUtil.dp2px(this, cleanItems.size() * 37);
        }
        recyclerView.setLayoutParams(params);
    }

    @Override
    protected void onAdFinished(boolean isAdExposed) {
        if (popAd != null && halfExposed) {
            popAd.setShowWay(ShowWay.POP_UP);
        }
        int maxNumber = getIntent().getIntExtra(INTENT_EXTRA_MAX_NUM, 9);
        int minNumber = getIntent().getIntExtra(INTENT_EXTRA_MIN_NUM, 2);


        // Drawn only at hand-off, so this screen never shows the count itself.
        String scanCount = String.valueOf(RandomUtils.randomInt(minNumber, maxNumber));
        CommonFinishAd2Activity.start(this, "_lock_screen_check", scanCount, deepLink, popAd, isAdExposed);
    }

    @Override
    public void getDataSuccess(List<CommonCleanBean> list) {
        // Replaces the list without resetting currentIndex.
        this.cleanItems = list;
        cleanAdapter.setData(list);
        updateListHeight();
    }
}
