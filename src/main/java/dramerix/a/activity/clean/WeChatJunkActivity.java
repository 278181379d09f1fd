/*
 * Shows a screen that scans a chat app's package (by default com.tencent.mm) for junk files, lists
 * the results and hands the chosen paths to a cleaning screen. onCreate builds an AppJunkPresenter
 * and attaches this activity as its view before any scan starts. The presenter then drives the
 * screen through showProgress, notifyScanning, notifyScanProgress, refreshViewList, scanComplete
 * and hideProgress. allJunks holds the full result list and visibleJunks is the filtered copy the
 * adapter shows, rebuilt whenever the fold state or the data changes. If CleanStateHolder already
 * holds results, they are shown without a new scan.
 */
package dramerix.a.activity.clean;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dramerix.a.quick.QuickCleanActivity;
import app.quick.base.ui.CleanBaseActivity;
import cleaner.adapter.AppJunkListener;
import cleaner.adapter.JunkItemBinder;
import cleaner.data.AppInfoCache;
import cleaner.data.AppJunkHolder;
import cleaner.data.CleanEventDaoImpl;
import cleaner.data.CleanStateHolder;
import cleaner.data.JunkScanner;
import app.fragment.MindClearFragment;
import app.presenter.AppJunkPresenter;
import app.presenter.JunkContract;
import app.marker.AdMarker;
import app.tab.ScanCache;

import com.blankj.utilcode.util.AppUtils;
import com.obrinex.fraud.utils.ToastUtils3;
import com.toast.helper.utils.ToastUtils2;
import com.dalrevex.clearmaster.model.AppJunk;
import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.StatusBarUtils;
import com.dalrevex.clearmaster.whitelist.WhiteListConfig;

import io.requery.Persistable;
import io.requery.sql.EntityDataStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WeChatJunkActivity extends CleanBaseActivity implements View.OnClickListener, AppJunkListener, JunkContract.JunkScanView, AdMarker {
    private static final String TAG = "WeChatJunkActivity";
    /**
     * When true, rebuildVisibleList drops the middle items of each run of cleanType 1 items;
     * showJunkList sets it back to false for each new list.
     */
    public boolean isFold = false;
    private JunkContract.JunkView presenter;
    private me.drakeet.multitype.MultiTypeAdapter adapter;
    private TextView                 tvScanPath;
    private TextView                 tvTitle;
    private TextView                 btnDone;
    private RecyclerView             recyclerView;
    private ImageView                ivScanAnim;
    private ImageView                ivBack;
    private TextView                 tvSizeValue;
    private TextView                 tvSizeUnit;

    /**
     * Timestamps of the last accepted notification for the two throttles; starting at 0 lets the
     * first call through.
     */
    private long lastScanNotifyTime = 0L;
    private long lastProgressNotyTime = 0L;
    /**
     * Bound to the main looper, so delayed runnables posted here run on the UI thread.
     */
    private final Handler weakReferenceHandler = new Handler(Looper.getMainLooper());
    /**
     * updateJunkData assigns the caller's list here as is, and onCleanBtnClicked passes this list
     * to removeJunks.
     */
    private List<AppJunk> allJunks     = new ArrayList<>();
    /**
     * Kept final and refilled in place by rebuildVisibleList, so the list given to setItems in
     * onCreate stays the list the adapter shows.
     */
    private final List<AppJunk> visibleJunks = new ArrayList<>();
    /**
     * Sum of sizes of cleanType 1 items only; clearTotalData starts equal to it and is then
     * recomputed from checked rows in onAppJunkCheckBoxClick.
     */
    public long     normalTotalData = 0L;
    public String normalTotalDataStr = "";
    public long     clearTotalData      = 0L;
    public String   clearTotalDataStr   = "";
    /**
     * Stays true until scanComplete runs or cached results are shown; while true, startJunkBrowser
     * shows a toast instead of opening the browser.
     */
    public  boolean                        isScaning = true;
    private String    packageName;
    /**
     * Set after cleaning is handed off; onResume uses it to rescan once on return.
     */
    private boolean   needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the package is not installed, the activity shows a toast and finishes before any
        // layout or presenter is set up; the return stops the rest of onCreate.
        if (!AppUtils.isAppInstalled("com.tencent.mm")) {
            ToastUtils3.showShort("您还未安装微信！");
            finish();
            return;
        }
        // Back, the back icon and the done button stay blocked until setCanBack(true) is called in
        // scanComplete or on the cached-results path.
        setCanBack(false);
        StatusBarUtils.setStatusBarColor(this, R.color.clean_head_bg_blue);
        StatusBarUtils.setLightMode(this, false);
        EventReporter.getInstance().reportClassEvent(this, WeChatJunkActivity.class);
        setContentView(R.layout.activity_app_clear);
        recyclerView = findViewById(R.id.list);
        tvScanPath = findViewById(R.id.scan_text);
        tvSizeValue = findViewById(R.id.status2);
        tvSizeUnit = findViewById(R.id.satus_unit2);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.gride_wechat_title);
        ivBack = findViewById(R.id.iv_back);
        btnDone = findViewById(R.id.button);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new me.drakeet.multitype.MultiTypeAdapter();
        adapter.register(AppJunk.class, new JunkItemBinder(this, this));
        // The adapter shows visibleJunks rather than allJunks, so the fold filter decides which
        // rows appear.
        adapter.setItems(visibleJunks);
        recyclerView.setAdapter(adapter);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!canBack()) {
                    ToastUtils3.showShort("正在扫描，请等待...");
                    return;
                } else {
                    finish();
                }
            }
        });
        // The done button only closes the screen, under the same scan check as the back icon.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!canBack()) {
                    ToastUtils3.showShort("正在扫描，请等待...");
                    return;
                } else {
                        finish();
                }
            }
        });
        Intent intent = getIntent();
        // A missing "pkg" extra falls back to com.tencent.mm below, and a missing or empty "from"
        // is reported as "other".
        packageName = intent.getStringExtra("pkg");
        String from = intent.getStringExtra("from");
        if (TextUtils.isEmpty(from)) {
            from = "other";
        }
        EventReporter.getInstance().reportEventWithValue(this, "mind_clear_wechat_clean_main_page", from);
        if (packageName == null) {packageName = "com.tencent.mm";}
        // The data store is set on the singleton before getInstance hands that same DAO to the
        // presenter.
        EntityDataStore<Persistable> dataStore = CleanEventDaoImpl.getInstance().createDataStore(this);
        CleanEventDaoImpl.getInstance().setDataStore(dataStore);
        CleanEventDaoImpl cleanEventDao = CleanEventDaoImpl.getInstance();
        AppInfoCache appInfoCache = AppInfoCache.getInstance();
        appInfoCache.init(this);
        JunkScanner junkScanner = new JunkScanner();
        presenter = new AppJunkPresenter(junkScanner, AppJunkHolder.getInstance(), cleanEventDao, appInfoCache);
        // The view is attached before startScan so that scan callbacks reach this activity.
        presenter.attachView(this);
        ivScanAnim = findViewById(R.id.title_animation);
        if (CleanStateHolder.getInstance().junks == null) {
            presenter.startScan(packageName);
        } else {
            // 已有扫描结果，直接显示
            isScaning = false;
            setCanBack(true);
            ivScanAnim.setVisibility(View.INVISIBLE);
            // Cached rows are checked again: a cleanType 1 item is checked only when its size is
            // above 0, so a 0-byte item stays unchecked, and every other type is unchecked.
            for (AppJunk junk : CleanStateHolder.getInstance().junks) {
                if (junk.cleanType == 1) {
                    junk.isChecked = junk.getJunkSize() > 0;
                } else {junk.isChecked = false;}
            }
            showJunkList(CleanStateHolder.getInstance().junks);
        }
    }

    @Override
    public void onBackPressed() {
        if (canBack()) {super.onBackPressed();}
        else {ToastUtils3.showShort("正在扫描，请等待...");}
    }

    @Override
    protected void onDestroy() {super.onDestroy();}

    /** 开始标题扫描动画. */
    private void startScanAnim() {
        LogUtils2.logDebug(TAG, "startScanAnim");
        ivScanAnim.setVisibility(View.VISIBLE);
        // The cast requires scan_title_anim to load as a TranslateAnimation.
        TranslateAnimation animation = (TranslateAnimation) AnimationUtils
                .loadAnimation(this, R.anim.scan_title_anim);
        ivScanAnim.startAnimation(animation);
    }

    /** 停止标题扫描动画. */
    private void stopScanAnim() {
        LogUtils2.logDebug(TAG, "stopScanAnim");
        // Any running animation is cleared before the image is hidden and made fully transparent.
        if (ivScanAnim.getAnimation() != null) {ivScanAnim.clearAnimation();}
        ivScanAnim.setAlpha(0);
        ivScanAnim.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            // The flag is cleared before the scan starts, so each return from cleaning triggers
            // one rescan.
            needRefresh = false;
            presenter.startScan(packageName);
        }
    }

    @Override
    public void showProgress() {
        LogUtils2.logError(TAG, "showProgress");
        startScanAnim();
    }

    @Override
    public void hideProgress() {
        LogUtils2.logError(TAG, "hideProgress");
        stopScanAnim();
        // After a 1000 ms delay on the main thread, the runnable walks the adapter items and stops
        // at the first checked one; the cast assumes every adapter item is an AppJunk.
        int delayTime = 1 * 1000;
        weakReferenceHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Iterator<?> iterator = adapter.getItems().iterator();
                while (iterator.hasNext() && !((AppJunk) iterator.next()).isChecked) {}
            }
        }, delayTime);
    }

    /** 折叠时隐藏普通垃圾的中间项，只保留首项和末项. */
    private void rebuildVisibleList() {
        // The shared list is cleared and refilled, then fully refreshed, because folding shifts
        // row positions.
        visibleJunks.clear();
        if (!isFold) {
            for (int i = 0; i < allJunks.size(); i++) {visibleJunks.add(allJunks.get(i));}
        } else {
            for (int i = 0; i < allJunks.size(); i++) {
                boolean isFirstPosition = (i == 0);
                boolean isTitle         = allJunks.get(i).cleanType == 1;
                // In fold mode every item whose cleanType is not 1 is kept, and of each run of
                // cleanType 1 items only the first item in the list and the item just before a
                // different type or the end of the list stay. Types [1,1,1,2] keep indexes 0, 2 and 3.
                if (!isTitle || isFirstPosition || (isTitle && (i + 1 >= allJunks.size() || allJunks.get(i + 1).cleanType != 1))) {
                    visibleJunks.add(allJunks.get(i));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshViewList(List<AppJunk> checkedItemList) {
        LogUtils2.logError(TAG, "refreshViewList");
        showJunkList(checkedItemList);
    }

    @Override
    public void scanComplete() {
        isScaning = false;
        setCanBack(true);
    }

    /** 更新垃圾列表及总大小. */
    private void updateJunkData(List<AppJunk> junks) {
        // Example: sizes 100 and 50 with cleanType 1 and 30 with cleanType 2 give normalTotalData
        // 150, and clearTotalData starts at 150 as well.
        allJunks = junks;
        normalTotalData = 0L;
        for (AppJunk junk : junks) {
            if (junk.cleanType == 1) {
                normalTotalData = normalTotalData + junk.getJunkSize();
            }
        }
        normalTotalDataStr = DbFileUtils.formatSize(normalTotalData);
        clearTotalData = normalTotalData;
        clearTotalDataStr = normalTotalDataStr;
        rebuildVisibleList();
        // Posted to the view's queue. This total covers every type, so the header in the example
        // shows 180 while normalTotalData is 150.
        tvScanPath.post(new Runnable() {
            @Override
            public void run() {
                long total = 0;
                boolean isChecked = false;
                for (AppJunk junk : junks) {
                    total = total + junk.getJunkSize();
                    isChecked = junk.isChecked;
                }
                LogUtils2.logError(TAG, "total: " + total);
                tvSizeValue.setText(DbFileUtils.formatSizeValue(total));
                tvSizeUnit.setText(DbFileUtils.getSizeUnit(total));
            }
        });
    }

    private void showJunkList(List<AppJunk> junks) {
        // Each new list starts unfolded and clears the scanning path text.
        isFold = false;
        updateJunkData(junks);
        tvScanPath.setText("");
    }

    @Override
    public void notifyScanning(File file) {
        // Calls within 100 ms of the last accepted one are dropped, so some file paths are never
        // shown.
        if (shouldThrottleScanNotify()) {return;}
        tvScanPath.setText("正在扫描：" + file.getPath());
    }

    @Override
    public void notifyScanProgress(List<AppJunk> checkedItemList) {
        // Progress lists within 1000 ms of the last accepted one are dropped; refreshViewList has
        // no throttle.
        if (shouldThrottleProgressNotify()) {return;}
        updateJunkData(checkedItemList);
    }

    @Override
    public void startJunkBrowser(int type, int title) {
        if (isScaning) {ToastUtils2.show(Toast.makeText(this, getString(R.string.scan_toast), Toast.LENGTH_SHORT));}
        else {
            Intent intent = new Intent(this, WeChatJunkBrowserActivity.class);
            intent.putExtra("pkg", packageName);
            intent.putExtra("intent_type", type);
            intent.putExtra("intent_title", title);
            intent.putExtra("extra_data", extraBean);
            // The request code WhiteListConfig.codeStart is what onActivityResult checks for.
            startActivityForResult(intent, WhiteListConfig.codeStart);
        }
    }

    @Override
    public void startRemoveDialog(List<String> resultList) {
        // An empty list does nothing: no event, no navigation and needRefresh is unchanged.
        if (resultList.size() == 0) {return;}
        EventReporter.getInstance().reportEvent(this, "mind_clear_wechat_clean_asure_clean_click");
        // The paths are stored in the ScanCache singleton before QuickCleanActivity starts with
        // type 11.
        ScanCache.getInstance().setPendingPaths(resultList);
        QuickCleanActivity.start(WeChatJunkActivity.this, 11, extraBean);
        // onResume sees this flag on return and starts a rescan.
        needRefresh = true;
    }

    @Override
    public void updateTitle(String title) {tvTitle.setText(title);}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the browser is handled. A rescan runs only if
        // refreshPending was set, and the flag is cleared in either case. QuickCleanActivity then
        // opens with clean_type 11, and any exception from starting it is ignored.
        if (requestCode == WhiteListConfig.codeStart && resultCode == RESULT_OK) {
            if (CleanStateHolder.getInstance().refreshPending) {
                presenter.startScan(packageName);
            }
            CleanStateHolder.getInstance().refreshPending = false;
            try {
                int type = 11;
                Intent newIntent = new Intent(getApplicationContext(), QuickCleanActivity.class);
                newIntent.putExtra("clean_type", type);
                newIntent.putExtra("extra_data", extraBean);
                startActivity(newIntent);
            } catch (Exception ignored) {}
        }
    }

    @Override
    public void onClick(View v) {}

    private boolean shouldThrottleScanNotify() {
        // Only accepted calls update the timestamp. Calls at T, T+50 and T+100 give accept, drop
        // and accept, because 100 is not below 100.
        if (System.currentTimeMillis() - lastScanNotifyTime < 100) {return true;}
        lastScanNotifyTime = System.currentTimeMillis();
        return false;
    }

    private boolean shouldThrottleProgressNotify() {
        // Same rule as shouldThrottleScanNotify with a 1000 ms window.
        if (System.currentTimeMillis() - lastProgressNotyTime < 1000) {return true;}
        lastProgressNotyTime = System.currentTimeMillis();
        return false;
    }

    @Override
    public void onAppJunkClicked(AppJunk junk) {
        presenter.onJunkClicked(junk);
    }

    @Override
    public void onAppJunkCheckBoxClick(AppJunk junk) {
        // Sums checked rows from the adapter's list, which is visibleJunks, so rows hidden by
        // folding add nothing to clearTotalData.
        clearTotalData = 0L;
        List<?> items = adapter.getItems();
        int lastPosition = 0;
        for (int i = 0; i < items.size(); i++) {
            AppJunk mItem = (AppJunk) items.get(i);
            if (mItem.isChecked) {clearTotalData = clearTotalData + mItem.getJunkSize();}
            boolean isTitle = mItem.cleanType == 1;
            // The notified row is the last cleanType 1 item followed by a different type or the end
            // of the list, the same row the folded view keeps. It stays 0 when no such item exists.
            if (isTitle && (i + 1 >= items.size() || ((AppJunk) items.get(i + 1)).cleanType != 1)) {lastPosition = i;}
        }
        clearTotalDataStr = DbFileUtils.formatSize(clearTotalData);
        // Only the row found above is redrawn, not the whole list.
        adapter.notifyItemChanged(lastPosition);
    }

    /** 切换折叠状态. */
    @Override
    public void onAppJunkFold() {
        // Each call flips the fold state and rebuilds the visible rows from allJunks.
        isFold = !isFold;
        rebuildVisibleList();
    }

    @Override
    public void onCleanBtnClicked() {
        // Passes the full allJunks list, including rows hidden by folding; 106 is the code
        // recorded with the clean time.
        presenter.removeJunks(allJunks);
        MindClearFragment.recordCleanTime(106);
    }

    @Override
    public void finish(){
        goFinish();
    }
    
    public void goFinish(){
        finishActivity2();
    }
}
