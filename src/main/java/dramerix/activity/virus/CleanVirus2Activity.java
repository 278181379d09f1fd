package dramerix.activity.virus;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.RecyclerView;

import dramerix.activity.BaseScanActivity;
import dramerix.activity.security.CommonFinishAd2Activity;
import cleaner.adapter.VirusAppAdapter;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.AdSceneMapper.ShowWay;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.bean.UserAppInfoBean;
import com.obrinex.fraud.utils.AppInfoUtils;
import com.obrinex.fraud.utils.NumberParseUtil;
import com.obrinex.fraud.utils.ScanDialogManager;
import com.obrinex.fraud.widget.AutoScrollLayoutManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class CleanVirus2Activity extends BaseScanActivity {

    PAGView animView;
    View statusBarHolder;
    TextView progressText;

    RecyclerView recyclerView;
    private List<UserAppInfoBean> appInfos = new ArrayList<>();
    private AutoScrollLayoutManager layoutManager;
    private VirusAppAdapter adapter;
    private int scanCount;
    private String finishDeepLink;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * @param maxNum  随机数最大数字
     * @param minNum  随机数最小数
     * @param finishDeepLink 扫描完成后的deeplink
     */
    public static Intent getIntent(Context context, String maxNum, String minNum, String finishDeepLink, CleanExtraBean extraBean) {
        // Counts that cannot be parsed fall back to 6 and 1.
        int max = NumberParseUtil.parseIntOrDefault(maxNum, 6);
        int min = NumberParseUtil.parseIntOrDefault(minNum, 1);
        return new Intent(context, CleanVirus2Activity.class)
                .putExtra(INTENT_EXTRA_MAX_NUM, max)
                .putExtra(INTENT_EXTRA_MIN_NUM, min)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("finishDeepLink", finishDeepLink)
                .putExtra("extra_data", extraBean);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_virus2;
    }

    @Override
    protected void initData() {
        setFrom("_virus_clean");
        finishDeepLink = removeFinishDeepLink();
        statusBarHolder = findViewById(R.id.status_bar_holder);
        animView = findViewById(R.id.anim_view);
        progressText = findViewById(R.id.tv_scan_progress);
        View backView = findViewById(R.id.app_back);
        recyclerView = findViewById(R.id.recycler_view);
        if (backView != null) {
            backView.setOnClickListener(this::onBackClick);
        }
        int max = getIntent().getIntExtra(INTENT_EXTRA_MAX_NUM, 6);
        int min = getIntent().getIntExtra(INTENT_EXTRA_MIN_NUM, 1);
        // Math.random() is below 1, so the count runs from min to max - 1. With the defaults 6 and
        // 1 it is 1 to 5. Intents from start() carry no counts and take those defaults.
        scanCount = (int) (min + (Math.random() * (max - min)));

        initStatusBar();

        adapter = new VirusAppAdapter(appInfos);
        layoutManager = new AutoScrollLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void onBackClick(View v) {
        showExitNotice(1);
    }

    private void initStatusBar() {
        // Up to API 23 the bar gets a solid color; later versions get 0, so the layout shows
        // behind it. The holder is never shorter than min_status_bar_height.
        BarUtils.setStatusBarColor(this,
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ?
                        getResources().getColor(R.color.color_2568FF) : 0);
        BarUtils.setStatusBarLightMode(this, false);
        int statusBarHeight = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        statusBarHolder.getLayoutParams().height = statusBarHeight;
    }

    @Override
    protected void setupTransition(boolean hasExitAnim) {
        getInstalledAppList();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListeners() {

    }

    /**
     * Plays the scan animation. The flush listener refreshes the percentage on each frame. The end
     * callback shows 100% and runs the finish path unless an ad was already exposed.
     */
    private void playAnimation() {
        PAGFile pagFile = PAGFile.Load(getAssets(), "virus_check_animations.pag");
        animView.setComposition(pagFile);
        animView.play();

        animView.addPAGFlushListener(this::updateProgressText);
        animView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {}

            @Override
            public void onAnimationEnd(PAGView pagView) {
                progressText.setText(String.format("%1$.0f%%", 100f));
                if (!adExposed) {
                    onHalfAdExposed();
                }
            }

            @Override
            public void onAnimationCancel(PAGView pagView) {}

            @Override
            public void onAnimationRepeat(PAGView pagView) {}
        });
    }

    private void updateProgressText() {
        // Progress runs from 0 to 1; for example, 0.456 prints as 46%.
        float progress = (float) animView.getProgress();
        progressText.setText(String.format("%1$.0f%%", progress * 100));
    }

    @Override
    protected void onHalfAdExposed() {
        // The completion report is sent even while a dialog is open. In that case the animation
        // keeps running and the scan is not finished here.
        scanCompleteAndReport();
        boolean showing = ScanDialogManager.getInstance().isDialogShowing();
        if (showing) return;

        if (animView != null) {
            animView.stop();
        }

        tryFinishScan();
    }

    public void getInstalledAppList() {
        Observable
                .<List>create(CleanVirus2Activity::loadInstalledApps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(this::onAppsLoaded);
    }

    private static void loadInstalledApps(ObservableEmitter emitter) throws Exception {
        List<UserAppInfoBean> userApps = AppInfoUtils.getInstalledUserApps(InitApp.getAppContext());
        // RxJava does not accept null items, so a null result becomes an empty list.
        if (userApps == null) {
            userApps = new ArrayList<>();
        }
        emitter.onNext(userApps);
    }

    private void onAppsLoaded(List appList) throws Exception {
        appInfos = appList;
        adapter.setApps(appList);
        // Posted so the list has laid out its first child first. scrollRecyclerSmooth measures that
        // child and skips the scroll when it is null.
        recyclerView.post(this::startAnimations);
    }

    private void startAnimations() {
        playAnimation();
        scrollRecyclerSmooth();
    }

    private void scrollRecyclerSmooth() {
        int count = adapter.getItemCount();
        if (count > 0) {
            View view = layoutManager.getChildAt(0);
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                    // Treats every item as having the first child's width plus its start margin.
                    int length = view.getMeasuredWidth() + params.getMarginStart();
                    int lastPos = layoutManager.findLastVisibleItemPosition();
                    if (count > lastPos) {
                        long duration = animView.duration();

                        // duration() is in microseconds, so dividing by 1000 gives milliseconds.
                        // Example: 10 apps, last visible at position 3, 100 px items with an 8 px
                        // margin and a 3 s animation scroll 7 × 108 = 756 px over 3000 ms.
                        recyclerView.smoothScrollBy((count - lastPos) * length, 0, new LinearInterpolator(), (int) (duration / 1000));
                    }
                }
            }
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, CleanVirus2Activity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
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
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    protected void onAdClosed(boolean hasAd) {
        // ShowWay is marked only when an ad was shown. The count reaches the finish screen as a
        // string.
        if (extraBean != null) {
            if (adExposed) {
                extraBean.setShowWay(ShowWay.AD_SHOWN);
            }
        }
        CommonFinishAd2Activity.start(this, "_virus_clean", scanCount + "", finishDeepLink, extraBean, hasAd);
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

}
