package dramerix.activity.check;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import dramerix.contract.ScanContract;
import app.contract.clean.CleanCallback;
import app.Presenter.PermissionCheckPresenter;
import app.Presenter.AppScanPresenter2;
import dramerix.activity.BaseScanActivity;
import dramerix.activity.security.CommonFinishAd2Activity;
import cleaner.adapter.LockScreenCheckAdapter;

import com.blankj.utilcode.util.BarUtils;
import com.google.android.material.animation.AnimationUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.bean.CardAppScanBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.bean.CommonCleanBean;
import com.obrinex.fraud.utils.RandomUtils;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.utils.NumberParseUtil;
import com.obrinex.fraud.widget.AutoScrollLayoutManager;
import com.obrinex.fraud.widget.YoyoGlideModule;
import com.vallaria.ad.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * 锁屏插件
 */
public class LockScreenCheckActivity extends BaseScanActivity implements ScanContract.ScanListener, CleanCallback {

    RecyclerView recyclerView;
    ImageView appIcon;
    PAGView animView;
    View statusBarHolder;
    TextView progressText;

    private List<CommonCleanBean> cleanItems = new ArrayList<>();
    private PermissionCheckPresenter cardScanPresenter;
    private AppScanPresenter2 cleanPresenter;
    private LockScreenCheckAdapter adapter;
    private List<CardAppScanBean> scanResults;
    private AutoScrollLayoutManager layoutManager;
    private String finishDeepLink;
    /**
     * Index of the item currently animating. Only the animator's end callback advances it.
     */
    private int currentIndex;
    private ValueAnimator runningAnimator;

    /**
     * Unparsable strings fall back to max 9 and min 2. onAdClosed reads them back with the same
     * defaults.
     */
    public static Intent getIntent(Context context, String maxNum, String minNum, String finishDeeplink, CleanExtraBean extraBean) {
        int max = NumberParseUtil.parseIntOrDefault(maxNum, 9);
        int min = NumberParseUtil.parseIntOrDefault(minNum, 2);
        Intent intent = new Intent(context, LockScreenCheckActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(INTENT_EXTRA_MAX_NUM, max)
                .putExtra(INTENT_EXTRA_MIN_NUM, min)
                .putExtra("finishDeepLink", finishDeeplink)
                .putExtra("extra_data", extraBean);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lockscreen_check;
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    @Override
    protected void initData() {
        setFrom("_lock_screen_check");
        finishDeepLink = removeFinishDeepLink();
        statusBarHolder = findViewById(R.id.status_bar_holder);
        animView = findViewById(R.id.anim_view);
        progressText = findViewById(R.id.tv_scan_progress);
        View backButton = findViewById(R.id.app_back);
        recyclerView = findViewById(R.id.recycler_view);
        appIcon = findViewById(R.id.iv_app_icon);
        if (backButton != null) {
            backButton.setOnClickListener(this::onBackClick);
        }
        setupStatusBar();

        adapter = new LockScreenCheckAdapter();
        layoutManager = new AutoScrollLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // A zero change duration stops each notifyItemChanged state switch from cross-fading.
        if (recyclerView.getItemAnimator() != null)
            recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setAdapter(adapter);
        setProgressText(0f);
        setupAnimation();
    }

    private void onBackClick(View view) {
        showExitNotice(1);
    }

    private void setupStatusBar() {
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? getResources().getColor(R.color.color_3470F7) : Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(this, false);
        int statusBarHeight = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        ViewGroup.LayoutParams headerLP = statusBarHolder.getLayoutParams();
        headerLP.height = statusBarHeight;
    }

    @Override
    public void onShowLoading() {

    }

    public void onShowNetError(String msg) {

    }

    public void onShowNoData() {

    }

    @Override
    protected void initView() {
        cleanPresenter = new AppScanPresenter2(mContext, this);
        cardScanPresenter = new PermissionCheckPresenter(mContext, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void setupTransition(boolean isPermitted) {
        // Starts both loads. Results arrive through getDataSuccess (the rows) and onShowData (the
        // app list).
        cardScanPresenter.loadPermissionItems(3000L);
        cleanPresenter.loadInstalledApps(null);
    }

    /**
     * Items run one after another. Each is in state 1 while its animator runs and state 2
     * afterwards. Progress runs from the previous item's percentage to this one's. For percentages
     * 30, 70 and 100, the steps are 0→30, 30→70 and 70→100. If there are no items when this is
     * called, it goes straight to onHalfAdExposed.
     */
    private void animateNextItem() {
        if (cleanItems.size() > currentIndex) {
            CommonCleanBean item = cleanItems.get(currentIndex);
            item.setCurState(1);
            adapter.notifyItemChanged(currentIndex);
            float currentValue = currentIndex == 0 ? 0 : cleanItems.get(currentIndex - 1).getPercentage();
            ValueAnimator progressAnimator = ValueAnimator.ofFloat(currentValue, item.getPercentage());
            progressAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
            progressAnimator.addUpdateListener(this::onProgressUpdate);
            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    item.setCurState(2);
                    adapter.notifyItemChanged(currentIndex);
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // Scrolls one row past the last visible row, only after the first item and
                    // only while rows remain below the view.
                    if (currentIndex > 0 && lastVisiblePosition < adapter.getItemCount() - 1) {
                        recyclerView.smoothScrollToPosition(lastVisiblePosition + 1);
                    }
                    // The index is incremented after the notify, so the notify refreshes the item
                    // that just finished.
                    currentIndex++;
                    animateNextItem();
                }
            });
            progressAnimator.setDuration(item.getWaitTime());
            runningAnimator = progressAnimator;
            progressAnimator.start();
        } else {
            if (!adExposed) {
                //全部动画播放完
                onHalfAdExposed();
            }
        }
    }

    private void onProgressUpdate(ValueAnimator animation) {
        // Rounds to whole percents, so 42.6 is shown as 43.
        setProgressText((float) Math.round((float) animation.getAnimatedValue()));
    }

    private void setProgressText(float progress) {
        // No decimals: 43 gives "43%", and the 50dp size span covers "43" only.
        String progressStr = String.format("%1$1.0f", progress);
        final String text = progressStr + "%";
        SpannableString spannableString = new SpannableString(text);
        int start = text.indexOf(progressStr);
        int end = start + progressStr.length();
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(InitApp.getAppContext(), 50)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        progressText.setText(spannableString);
    }

    private void setupAnimation() {
        PAGFile composition = PAGFile.Load(getAssets(), "lock_screen_check_animations.pag");
        animView.setComposition(composition);
        // -1 loops the animation forever
        animView.setRepeatCount(-1);
        animView.play();
    }

    @Override
    protected void onHalfAdExposed() {
        scanCompleteAndReport();
        setProgressText(100f);
        // The one-second delay keeps "100%" on screen before finishing. The dialog check runs
        // after the delay.
        recyclerView.postDelayed(this::tryFinishAfterDelay, 1000);
    }

    private void tryFinishAfterDelay() {
        if (ScanDialogManager.getInstance().isDialogShowing()) {
            return;
        }
        if (animView != null) {
            animView.stop();
        }
        tryFinishScan();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LockScreenCheckActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, LockScreenCheckActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (runningAnimator != null) {
            runningAnimator.removeAllListeners();
            runningAnimator.removeAllUpdateListeners();
            runningAnimator.cancel();
        }
        if (animView != null) {
            if (animView.isPlaying()) {
                animView.stop();
            }
            animView.clearAnimation();
        }
    }

    @Override
    public void onShowData(List<CardAppScanBean> appScanBeans, boolean isLoadAll) {
        this.scanResults = appScanBeans;
        animateNextItem();
        startIconCarousel(scanResults);
    }

    private void startIconCarousel(List<CardAppScanBean> scanResults) {
        if (scanResults != null && scanResults.size() > 0) {
            // Ticks every 500 ms starting at once. With four apps, icons change at 0, 500, 1000
            // and 1500 ms, and the last icon then stays.
            disposables.add(RxTimer.interval(0, 500, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> showIcon(scanResults, aLong)));
        }
    }

    private void showIcon(List scanResults, Long aLong) throws Exception {
        // The tick count is the list index. Ticks past the end are ignored.
        if (scanResults.size() > aLong) {
            CardAppScanBean scanBean = (CardAppScanBean) scanResults.get(aLong.intValue());
            YoyoGlideModule.loadImage(mContext, scanBean.getIcon(), appIcon, false, DensityUtil.dp2px(mContext, 4), null);
        }
    }

    private void updateRecyclerHeight() {
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        // Up to five rows get 37dp each, so three rows give 111dp. Above five, the height is fixed
        // at 148dp and the list scrolls. No items give height 0.
        if (cleanItems.size() > 5) {
            lp.height = DensityUtil.dp2px(this, 148);
        } else {
            lp.height = DensityUtil.dp2px(this, cleanItems.size() * 37);
        }
        recyclerView.setLayoutParams(lp);
    }

    @Override
    protected void onAdClosed(boolean adLoaded) {
        if (extraBean != null && this.adExposed) {
            extraBean.setShowWay(ShowWay.EXPOSED);
        }
        // The count is drawn here, at close time, from the intent's min and max.
        CommonFinishAd2Activity.start(this, "_lock_screen_check",
                String.valueOf(RandomUtils.randomInt(getIntent().getIntExtra(INTENT_EXTRA_MIN_NUM, 2), getIntent().getIntExtra(INTENT_EXTRA_MAX_NUM, 9))),
                finishDeepLink,
                extraBean, adLoaded);
    }

    @Override
    public void getDataSuccess(List<CommonCleanBean> datas) {
        // The field and the adapter now refer to the same list that animateNextItem walks.
        this.cleanItems = datas;
        adapter.setItems(datas);
        updateRecyclerHeight();
    }
}
