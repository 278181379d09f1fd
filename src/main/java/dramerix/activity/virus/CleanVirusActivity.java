package dramerix.activity.virus;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import dramerix.activity.BaseScanActivity;
import dramerix.activity.security.CommonFinishAdActivity;
import dramerix.receiver.HomeKeyReceiver;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.UserAppInfoBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.AppInfoUtils;
import com.obrinex.fraud.utils.ParamUtils;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.SpannableTextUtils;
import com.obrinex.fraud.widget.ScanVirusView;
import com.obrinex.fraud.widget.TagTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CleanVirusActivity extends BaseScanActivity{
    public static String INTENT_EXTRA_MAX_NUM = "maxNum";
    public static String INTENT_EXTRA_MIN_NUM = "minNum";
    View statusBarHolder;
    ScanVirusView scanView;
    TextView riskDesc;
    TextView scanContent;
    TextView scanState;
    TagTextView backgroundTag;
    private int backPressCount;
    private HomeKeyReceiver.HomeKeyListener homeKeyListener;
    private boolean isResumed;
    private List<UserAppInfoBean> appInfos;
    private int cleanCount;
    private String finishDeepLink;
    private Disposable scanTicker;

    /**
     * Counts are passed as ints with no parsing. start() sends none, so initData falls back to 6
     * and 1.
     */
    public static Intent getIntent(Context context, int maxNum, int minNum, String finishDeepLink) {
        return new Intent(context, CleanVirusActivity.class)
                .putExtra(INTENT_EXTRA_MAX_NUM, maxNum)
                .putExtra(INTENT_EXTRA_MIN_NUM, minNum)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("finishDeepLink", finishDeepLink);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_virus;
    }

    @Override
    protected void initData() {
        setFrom("_virus_clean");
        finishDeepLink = removeFinishDeepLink();
        statusBarHolder = findViewById(R.id.status_bar_holder);
        scanView = findViewById(R.id.scan_virus);
        backgroundTag = findViewById(R.id.tv_background);
        riskDesc = findViewById(R.id.tv_risk_desc);
        scanContent = findViewById(R.id.tv_scan_content);
        scanState = findViewById(R.id.tv_scan_state);
        View backView = findViewById(R.id.app_back);
        if (backView != null) {
            backView.setOnClickListener(this::onBackClick);
        }
        int max = getIntent().getIntExtra(INTENT_EXTRA_MAX_NUM, 6);
        int min = getIntent().getIntExtra(INTENT_EXTRA_MIN_NUM, 1);
        // Drawn from min to max - 1, because Math.random() is below 1; the defaults 6 and 1 give 1
        // to 5. The same number is shown in riskDesc and passed to the finish screen.
        cleanCount = (int) (min + (Math.random() * (max - min)));

        initStatusBar();

        scanView.setOnCleanListener(new ScanVirusView.CleanListener() {

            private Disposable scanDisposable;

            @Override
            public void onProgressStart() {
                Log.d(TAG, "onScanStart: ddd1ddd");
                riskDesc.setVisibility(View.GONE);
                scanState.setText("病毒扫描中...");
                // 自增长的数值
                AtomicInteger increase = new AtomicInteger();
                EventReporter.report("report_scan_scanning", new HashMap<String, String>() {{
                    put("from", ParamUtils.getFromParam("_virus_clean"));
                }});
                // Shows one package name per tick. The index advances only after a name is shown
                // and stops at the end of the list, so nothing is shown while appInfos is still
                // null.
                scanTicker = scanDisposable = RxTimer.interval(100L, 300L, TimeUnit.MILLISECONDS)
                        .subscribe(number -> {
                            if (appInfos != null && appInfos.size() > increase.get()) {
                                scanContent.setText(appInfos.get(increase.get()).getPackageName());
                                increase.getAndIncrement();
                            }

                        });
            }

            @Override
            public void onScanStart() {
                riskDesc.setVisibility(View.VISIBLE);
                scanContent.setVisibility(View.GONE);
                SpannableTextUtils
                        .setRiskCountText(riskDesc, cleanCount + "");
                scanState.setText("扫描完成，病毒清理中......");
            }

            @Override
            public void onScanFinish() {
                riskDesc.setVisibility(View.GONE);
                scanState.setText("全部危险已处理，手机很安全");
                BarUtils.setStatusBarColor(CleanVirusActivity.this, getResources().getColor(R.color.color_25BFBF));
                backgroundTag.animateColors(200, getResources().getColor(R.color.color_25BFBF), getResources().getColor(R.color.color_01C186));
            }

            @Override
            public void onScanStop() {
                EventReporter.report("report_scan_complete", new HashMap<String, String>() {{
                    put("from", ParamUtils.getFromParam("_virus_clean"));
                    put("isShowDialog", String.valueOf(showDialog));
                }});
                // Stops the package-name ticker so it no longer writes to scanContent after the
                // scan.
                if (scanDisposable != null && !scanDisposable.isDisposed()) {
                    scanDisposable.dispose();
                }
                // After 500 ms, the finish screen opens only if this activity is still in front
                // and not finishing. Otherwise the task is closed without opening it.
                // finishAndRemoveTask needs API 21.
                RxTimer.delay(500L).subscribe(aLong -> {
                    if (isResumed && !isFinishing()) {
                        CommonFinishAdActivity.start(CleanVirusActivity.this, "_virus_clean", cleanCount + "", finishDeepLink, getNoticeLocation());
                        finish();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            CleanVirusActivity.this.finishAndRemoveTask();
                        } else {
                            CleanVirusActivity.this.finish();
                        }
                    }
                });

            }
        });

    }

    private void onBackClick(View v) {
        reportButtonClick(1);
        showExitDialog(1);
    }

    private void initStatusBar() {
        BarUtils.setStatusBarColor(this,
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ?
                        getResources().getColor(R.color.color_4E41FF) : 0);
        BarUtils.setStatusBarLightMode(this, false);
        int statusBarHeight = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        statusBarHolder.getLayoutParams().height = statusBarHeight;
    }

    @Override
    protected void initView() {
        
    }

    @Override
    protected void initListeners() {
        // A home-key press closes the whole task.
        setHomeKeyClickListener(homeKeyListener = CleanVirusActivity.this::onHomeKeyPressed);
    }

    private void onHomeKeyPressed() {
        // Button 3 is reported only for the first press. onNewIntent lowers the counter so that
        // the next press is reported again.
        if (backPressCount < 1) {
            reportButtonClick(3);
            ++backPressCount;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        --backPressCount;
    }

    @Override
    protected void setupTransition(boolean hasExitAnim) {
        // The scan view starts only after the app list has loaded, in onAppsLoaded.
        getInstalledAppList();
    }


    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    public void getInstalledAppList() {
        Observable
                .<List>create(CleanVirusActivity::loadInstalledApps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(this::onAppsLoaded);
    }

    private static void loadInstalledApps(ObservableEmitter emitter) throws Exception {
        List<UserAppInfoBean> userApps = AppInfoUtils.getInstalledUserApps(InitApp.getAppContext());
        emitter.onNext(userApps);
    }

    private void onAppsLoaded(List appList) throws Exception {
        appInfos = appList;
        // appInfos is set first so that the ticker reads the loaded list.
        scanView.start();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, CleanVirusActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: it reports button 2 and opens the exit dialog instead of closing the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            reportButtonClick(2);
            showExitDialog(2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // isResumed decides in onScanStop whether to open the finish screen or close the task.
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onDestroy() {
        if (scanTicker != null && !scanTicker.isDisposed()) {
            scanTicker.dispose();
        }
        super.onDestroy();
    }

    private void reportButtonClick(int button) {
        EventReporter.report("report_scanner_button_click", new HashMap<String, String>() {{
            put("button", ParamUtils.getButtonParam(button));
            put("from", ParamUtils.getFromParam("_virus_clean"));
        }});
    }

    /**
     * 扫描中退出扫描弹框
     * @param button 1:顶部按钮  2：返回键
     */
    private void showExitDialog(int button) {
        showBackTips(getString(R.string.clean_virus_exit_dialog_content), getString(R.string.clean_virus_exit_dialog_cancel_button));
    }
}
