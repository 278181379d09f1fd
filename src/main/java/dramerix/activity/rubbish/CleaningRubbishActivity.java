package dramerix.activity.rubbish;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

import dramerix.activity.BaseScanActivity;
import dramerix.activity.security.CommonFinishAdActivity;
import dramerix.receiver.HomeKeyReceiver;
import dramerix.service.ScanFileService;

import com.blankj.utilcode.util.BarUtils;
import com.dollkey.hdownload.util.status.StatusBarUtil;
import com.obrinex.fraud.bean.HomeRatioBean;
import com.obrinex.fraud.bean.RxBusBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.ParamUtils;
import com.obrinex.fraud.utils.RxBus;
import com.obrinex.fraud.widget.AutoChangeTextView_;
import com.obrinex.fraud.widget.CleanFinishView;
import com.obrinex.fraud.widget.CleanView;
import com.obrinex.fraud.widget.TagTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 清理垃圾扫描Activity
 */
public class CleaningRubbishActivity extends BaseScanActivity implements View.OnClickListener {
    CleanView cleanView;
    CleanFinishView finishView;
    TagTextView tagTv;
    TextView toolbarTv;
    TextView tipsTv;
    AutoChangeTextView_ sizeTv;
    private Observable<RxBusBean> busObservable;
    View statusBarHolder;
    protected int screenWidth;
    protected int screenHeight;
    private List<Integer> sourceTypes;
    private int state;
    private long scanSize;
    private ScanFileService.ScanBinder scanService;
    private int finishCount;
    private HomeRatioBean.ChannelRatio channelRatio;
    private long totalSize;
    private String finishDeepLink;
    private boolean cleaning;

    private boolean serviceBound;
    private HomeKeyReceiver.HomeKeyListener homeKeyListener;
    private int homeKeyCount;
    private boolean resumed;
    private boolean unbound;

    public static Intent getIntent(Context context, long maxSize, long minSize, String finishDeepLink) {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(8);

        Intent intent = new Intent(context, CleaningRubbishActivity.class)
                .putExtra("sourceType", list)
                .putExtra("state", 0)
                .putExtra("size", 2)
                .putExtra("maxNum", maxSize)
                .putExtra("minNum", minSize);
        intent.putExtra("finishDeepLink", finishDeepLink);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void start(Context context, int sourceType) {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(sourceType);
        Intent intent = new Intent(context, CleaningRubbishActivity.class)
                .putExtra("sourceType", list);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context, int sourceType, int state) {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(sourceType);
        Intent intent = new Intent(context, CleaningRubbishActivity.class)
                .putExtra("sourceType", list)
                .putExtra("state", state);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context, int state, long size, ArrayList<Integer> sourceTypes) {
        Intent intent = new Intent(context, CleaningRubbishActivity.class)
                .putExtra("sourceType", sourceTypes)
                .putExtra("state", state)
                .putExtra("size", size);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context, int state, long size,
                                   ArrayList<Integer> sourceTypes, ActivityOptionsCompat options) {
        Intent intent = new Intent(context, CleaningRubbishActivity.class)
                .putExtra("sourceType", sourceTypes)
                .putExtra("state", state)
                .putExtra("size", size);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent, options.toBundle());
    }


    @Override
    protected void setupTransition(boolean hasTransition) {
    }

    @Override
    protected int getLayoutId() {
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        return R.layout.aty_cleaning_new;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListeners() {
        setHomeKeyClickListener(homeKeyListener = new HomeKeyReceiver.HomeKeyListener() {
            @Override
            public void onClickHomeKey() {
                if (homeKeyCount < 1) {
                    reportButtonClick(3);
                    homeKeyCount++;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        homeKeyCount--;
    }

    @Override
    protected void initData() {
        setFrom("_clear_garbage");
        finishDeepLink = removeFinishDeepLink();
        statusBarHolder = findViewById(R.id.status_bar_holder);
        cleanView = findViewById(R.id.home_card);
        finishView = findViewById(R.id.clean_finish_view);
        tagTv = findViewById(R.id.tagTextView3);
        tipsTv = findViewById(R.id.tips_tv);
        sizeTv = findViewById(R.id.size_ac_tv);
        toolbarTv = findViewById(R.id.toolbar);
        View back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(this);
        }
        View clearBtn = findViewById(R.id.clear_btn);
        if (clearBtn != null) {
            clearBtn.setOnClickListener(this);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        initStatusBar();
        setupChannelRatio();
        sourceTypes = this.getIntent().getIntegerArrayListExtra("sourceType");
        state = this.getIntent().getIntExtra("state", 0);
        scanSize = this.getIntent().getLongExtra("size", 0L);
        cleanView.setUseSmallUnit(false);
        StatusBarUtil.setRootViewFitsSystemWindows((AppCompatActivity) mContext, false);
        if (state == 2) {
            tagTv.setCheckBackgroundColor("#FFFF462D");
            tagTv.setCheckBackgroundEndColor("#FFFC6205");
        }
        tipsTv.setVisibility(View.GONE);
        sizeTv.setVisibility(View.GONE);
        sizeTv.setUseSmallUnit(false);
        busObservable = RxBus.getInstance().subscribe("all_cache_size");
        busObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(bean -> handleBusEvent(bean));

        //绑定Service
        bindService(new Intent(mContext, ScanFileService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);
        updateState();
        toolbarTv.setText("垃圾清理");
        EventReporter.report("report_scan_scanning", new HashMap<String, String>() {{
            put("from", ParamUtils.formatText("_clear_garbage"));
        }});
    }

    private void handleBusEvent(RxBusBean bean) throws Exception {
        int flag = bean.getFlag();
        switch (flag) {
            case 0:
                state = scanService.getScanState(sourceTypes);
                scanSize = scanService.getTotalSize(sourceTypes);
                updateTotalSize();
                updateState();
                break;
            case 2:
                scanSize = scanSize + (long) bean.getObj();
                updateTotalSize();
                break;
            case 24:
                totalSize = totalSize - (long) bean.getObj();
                sizeTv.animateTo(totalSize, (val) -> finishIfEmpty(val));
                break;
            default:
                break;
        }
    }

    private void finishIfEmpty(long val) {
        if (val <= 0) {
            tryFinishClean();
        }
    }

    private void initStatusBar() {
        BarUtils.setStatusBarColor(this, Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? getResources().getColor(R.color.transparent) : 0);
        BarUtils.setStatusBarLightMode(this, false);
        int statusBarHeight = BarUtils.getStatusBarHeight();
        int statusBarHeightMin = getResources().getDimensionPixelSize(R.dimen.min_status_bar_height);
        statusBarHolder.getLayoutParams().height = Math.max(statusBarHeight, statusBarHeightMin);
    }

    private void setupChannelRatio() {
        channelRatio = ConfigUtils.getInstance().getChannelRatio();
        long maxSize = getIntent().getLongExtra("maxNum", 529530880L);
        long minSize = getIntent().getLongExtra("minNum", 104857600L);
        long subSize = (long) (Math.random() * (maxSize - minSize) + minSize);
        channelRatio.setAddValue(subSize);
        channelRatio.setRatio(50);
        ConfigUtils.getInstance().setChannelRatio(channelRatio);
    }

    private void updateState() {
        cleanView.setToggleDescriptionTv(false);
        switch (state) {
            case 0:
                cleanView.setSizeTv(channelRatio.getAddValue());
                startScan();
                break;
            case 1:
                cleanView.startScan();
                updateTotalSize();
                cleanView.setDescriptionTv("正在扫描...");
                sizeTv.setSize(totalSize);
                sizeTv.setVisibility(View.VISIBLE);
                tipsTv.setVisibility(View.VISIBLE);
                tipsTv.setText("正在扫描...");
                sizeTv.animateFromTo(0L, totalSize, null);
                break;
            case 2:
                cleanView.switchState(0, () -> showResultAndClean());
                break;
            default:
                break;
        }
    }

    private void showResultAndClean() {
        if (sourceTypes.get(0) == 8) {
            totalSize = scanSize * (100 + channelRatio.getRatio()) / 100 + channelRatio.getAddValue();
        } else {
            totalSize = scanSize;
        }
        cleanView.setSizeTv(totalSize);
        cleanView.setToggleDescriptionTv(false);
        tagTv.animateColors(800, -47571, -237051);
        cleanView.setRingProgress(800, -22226);
        startClean();
    }

    private void updateTotalSize() {
        if (sourceTypes.get(0) == 8) {
            totalSize = scanSize * (100 + channelRatio.getRatio()) / 100 + channelRatio.getAddValue();
        } else {
            totalSize = scanSize;
        }
        cleanView.setSize(totalSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                reportButtonClick(1);
                showExitDialog(1);
                break;
            }
            case R.id.clear_btn: {
                switch (state) {
                    case 0:
                        startScan();
                        break;
                    case 2:
                        startClean();
                        break;
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
    }

    private void startClean() {
        if (serviceBound) {
            tipsTv.setVisibility(View.VISIBLE);
            tipsTv.setText("正在清理...");
            if (sourceTypes.get(0) == 8) {
                totalSize = scanSize * (100 + channelRatio.getRatio()) / 100 + channelRatio.getAddValue();
            } else {
                totalSize = scanSize;
            }
            sizeTv.setSize(totalSize);
            sizeTv.setVisibility(View.VISIBLE);
            cleaning = true;
            cleanView.playResultAnimation();
            finishCount = 0;
            scanService.startScans(sourceTypes);
            new Handler().postDelayed(() -> tryFinishClean(), 2000);
        }
    }

    private void startScan() {
        if (serviceBound) {
            scanService.dispatchFlags(sourceTypes);
            this.state = 1;
            updateState();
        }
    }

    @Override
    public void onBackPressed() {
        if (cleaning) {
            showToast("垃圾清理中，请勿返回");
        } else {
            super.onBackPressed();
        }
    }

    private void tryFinishClean() {
        finishCount++;
        if (finishCount != 2) {
            return;
        }
        tagTv.animateColors(600, -11648513, -12280577);
        tipsTv.setText("完成清理，手机很干净");
        tipsTv.setVisibility(View.VISIBLE);
        sizeTv.setVisibility(View.GONE);
        int type = 1000;
        switch (sourceTypes.get(0)) {
            case 4:
            case 401:
            case 402:
            case 403:
            case 404:
                type = 1001;
                break;
            case 5:
            case 501:
            case 502:
            case 503:
            case 504:
                type = 1002;
                break;
            default:
                //do nothing
        }
        RxBusBean rxBusBean = new RxBusBean(type, true);
        RxBus.getInstance().post("all_cache_size", rxBusBean);
        for (Integer type2 : sourceTypes) {
            if (type2 == 8 || type2 / 100 == 8 || type2 == 5 || type2 / 100 == 5 || type2 == 4 || type2 / 100 == 4) {
                break;
            }
        }
        cleanView.cancelAnimators();
        EventReporter.report("report_scan_complete", new HashMap<String, String>() {{
            put("from", ParamUtils.formatText("_clear_garbage"));
            put("isShowDialog", String.valueOf(showDialog));
        }});

        if (resumed && !isFinishing()) {
            CommonFinishAdActivity.start(getApplicationContext(), "_clear_garbage", null, finishDeepLink, getNoticeLocation());
            finish();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void finish() {
        super.finish();
        unbindScanService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindScanService();
    }

    private void unbindScanService() {
        if (unbound) {
            return;
        }
        unbound = true;
        unbindService(serviceConnection);
        serviceConnection = null;
        RxBus.getInstance().unsubscribe("all_cache_size", busObservable);
    }

    private void reportButtonClick(int type) {
        EventReporter.report("report_scanner_button_click", new HashMap<String, String>() {{
            put("button", ParamUtils.formatNumber(type));
            put("from", ParamUtils.formatText("_clear_garbage"));
        }});
    }

    private void showExitDialog(final int type) {
        showBackTips(getString(R.string.clean_rubbish_exit_dialog_content), getString(R.string.clean_rubbish_exit_dialog_cancel_button));
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBound = true;
            scanService = (ScanFileService.ScanBinder) service;
            state = scanService.getScanState(sourceTypes);
            scanSize = scanService.getTotalSize(sourceTypes);
            updateState();
            if (state == 2) {
                scanService.refreshAdRatio();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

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
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }
}
