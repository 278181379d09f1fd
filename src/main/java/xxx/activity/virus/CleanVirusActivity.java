package xxx.activity.virus;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.bean.UserAppInfoBean;
import com.obrinex.fraud.utils.AppInfoUtils;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.ParamUtils;
import com.obrinex.fraud.utils.TextAnimUtils;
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

import xxx.activity.BaseScanActivity;
import xxx.activity.security.CommonFinishAdActivity;
import xxx.receiver.HomeKeyReceiver;

public class CleanVirusActivity extends BaseScanActivity {
    public static String INTENT_EXTRA_MAX_NUM = "maxNum";
    public static String INTENT_EXTRA_MIN_NUM = "minNum";
    ScanVirusView scanView;
    View statusBarHolder;
    TextView riskDescText;
    TextView contentText;
    TagTextView backgroundText;
    TextView stateText;
    private List<UserAppInfoBean> appList;

    public static Intent getIntent(Context context, int maxNum, int minNum, String finishDeepLink) {
        return new Intent(context, CleanVirusActivity.class).putExtra(INTENT_EXTRA_MAX_NUM, maxNum)
                .putExtra(INTENT_EXTRA_MIN_NUM, minNum)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("finishDeepLink", finishDeepLink);
    }

    private String finishDeepLink;
    private int targetNum;

    @Override
    protected void initViews() {
        setFrom("_virus_clean");
        finishDeepLink = removeFinishDeepLink();
        statusBarHolder = findViewById(R.id.status_bar_holder);
        scanView = findViewById(R.id.scan_virus);
        backgroundText = findViewById(R.id.tv_background);
        riskDescText = findViewById(R.id.tv_risk_desc);
        contentText = findViewById(R.id.tv_scan_content);
        stateText = findViewById(R.id.tv_scan_state);
        View backButton = findViewById(R.id.app_back);
        if (backButton != null) {
            backButton.setOnClickListener(this::onBackClick);
        }
        int maxNum = 6;
        int minNum = 1;
        maxNum = getIntent().getIntExtra(INTENT_EXTRA_MAX_NUM, maxNum);
        minNum = getIntent().getIntExtra(INTENT_EXTRA_MIN_NUM, minNum);
        targetNum = (int) (Math.random() * (maxNum - minNum) + minNum);
        loadPopAd();
        scanView.setOnCleanListener(new ScanVirusView.ScanListener() {
            private Disposable scanDisposable;

            @Override
            public void onScanStart() {
                Log.d(TAG, "onScanStart: ddd1ddd");
                riskDescText.setVisibility(View.GONE);
                stateText.setText("病毒扫描中...");
                AtomicInteger currentIndex = new AtomicInteger();
                EventReporter.reportEvent("report_scan_scanning", new HashMap<String, String>() {{
                    put("from", ParamUtils.getFromParam("_virus_clean"));
                }});
                // 扫描过程中逐个显示已安装应用的包名
                scanDisposable = RxTimer.interval(100, 300, TimeUnit.MILLISECONDS).subscribe(i -> {
                    showNextAppName(currentIndex, i);
                });
                scanTimerDisposable = scanDisposable;
            }

            private void showNextAppName(AtomicInteger currentIndex, Long i) throws Exception {
                if (appList != null && appList.size() > currentIndex.get()) {
                    UserAppInfoBean infoBean = appList.get(currentIndex.get());
                    contentText.setText(infoBean.getPackageName());
                    currentIndex.getAndIncrement();
                }
            }

            @Override
            public void onScanComplete() {
                riskDescText.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.GONE);
                TextAnimUtils.animateText(riskDescText, "" + targetNum);
                stateText.setText("扫描完成，病毒清理中......");
            }

            @Override
            public void onCleanComplete() {
                riskDescText.setVisibility(View.GONE);
                stateText.setText("全部危险已处理，手机很安全");
                BarUtils.setStatusBarColor(CleanVirusActivity.this, getResources().getColor(R.color.color_25BFBF));
                backgroundText.setGradient(200,
                        getResources().getColor(R.color.color_25BFBF),
                        getResources().getColor(R.color.color_01C186));
            }

            @Override
            public void onFinish() {
                EventReporter.reportEvent("report_scan_complete", new HashMap<String, String>() {{
                    put("from", ParamUtils.getFromParam("_virus_clean"));
                    put("isShowDialog", String.valueOf(showDialog));
                }});
                if (scanDisposable != null && !scanDisposable.isDisposed()) {
                    scanDisposable.dispose();
                }
                RxTimer.timer(500).subscribe(this::finishAfterDelay);
            }

            private void finishAfterDelay(Long aLong) throws Exception {
                if (isResumed && !isFinishing()) {
                    CommonFinishAdActivity.start(CleanVirusActivity.this, "_virus_clean", targetNum + "", finishDeepLink, getPageType());
                    finish();
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                        finishAndRemoveTask();
                    else
                        finish();
                }
            }
        });
    }

    private void onBackClick(View view) {
        reportButtonClick(1);
        showExitDialog(1);
    }

    private void loadPopAd() {
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT <= 23 ? getResources().getColor(R.color.color_4E41FF) : 0);
        BarUtils.setStatusBarLightMode(this, false);
        int statusBarHeight = Math.max(BarUtils.getStatusBarHeight(), getResources().getDimensionPixelSize(R.dimen.min_status_bar_height));
        statusBarHolder.getLayoutParams().height = statusBarHeight;
    }

    @Override
    protected void startScan(boolean isArtificial) {
        getInstalledAppList();
    }

    private HomeKeyReceiver.HomeKeyListener homeKeyListener2;
    private int homeKeyPressCount;

    @Override
    protected void registerHomeKeyListener() {
        setHomeKeyClickListener(homeKeyListener2 = this::loadSingleAd);
    }

    private void loadSingleAd() {
        if (homeKeyPressCount < 1) {
            reportButtonClick(3);
            homeKeyPressCount++;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            finishAndRemoveTask();
        else
            finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        homeKeyPressCount--;
    }

    public void getInstalledAppList() {
        Observable.<List<UserAppInfoBean>>create(CleanVirusActivity::loadAppList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.bindAutoDispose())
                .subscribe(this::showAppList);
    }

    private static void loadAppList(ObservableEmitter e) throws Exception {
        e.onNext(AppInfoUtils.getInstalledApps(InitApp.getAppContext()));
    }

    @SuppressWarnings("unchecked")
    private void showAppList(List list) throws Exception {
        appList = list;
        scanView.startScan();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_virus;
    }

    public static void start(Context context) {
        Intent i = new Intent(context, CleanVirusActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    protected void onPreInit() {
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    private boolean isResumed;
    private Disposable scanTimerDisposable;

    @Override
    protected void onDestroy() {
        if (scanTimerDisposable != null && !scanTimerDisposable.isDisposed()) {
            scanTimerDisposable.dispose();
        }
        super.onDestroy();
    }

    private void reportButtonClick(int type) {
        EventReporter.reportEvent("report_scanner_button_click",
                new HashMap<String, String>() {{
                    put("button", ParamUtils.getButtonName(type));
                    put("from", ParamUtils.getFromParam("_virus_clean"));
                }});
    }

    // 弹出退出确认弹框
    private void showExitDialog(final int type) {
        showBackNotice(getString(R.string.clean_virus_exit_dialog_content), getString(R.string.clean_virus_exit_dialog_cancel_button));
    }
}
