/*
 * Shows the files of one category, picked by a string resource id passed in the intent, and lets
 * the user select and delete them. handleIntent reads the extras and calls initView, which builds
 * a new adapter and presenter. The presenter's results arrive in refreshListItems. Selection
 * changes come back through selectNumberChanged, which drives the select-all box and the delete
 * button. Deleting selected paths goes through a confirmation dialog started for a result.
 * onActivityResult then opens QuickCleanActivity and reloads the list after 100 ms. For apk_m,
 * cached APK rows from CleanDataCache are shown too and marked deleted in that cache, and direct
 * mode removes them all at once and closes the page.
 */
package dramerix.a.activity.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dramerix.a.activity.DeleteDialogActivity;
import dramerix.a.quick.QuickCleanActivity;
import app.quick.base.ui.CleanBaseActivity;
import cleaner.adapter.FileAdapter;
import cleaner.data.FileDataHelper;
import app.fragment.MindClearFragment;
import dramerix.iview.FailView;
import dramerix.iview.ProgressView;
import app.presenter.ListContract;
import app.presenter.FileListPresenter;
import app.tab.ScanCache;
import app.utils.AdEventReporter;
import app.utils.CleanAdUtils;
import app.utils.CleanDataCache;
import app.utils.ReportUtils;
import app.utils.SceneReporter;
import app.utils.UnlockFeatureHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.SdkVersionUtils;
import com.obrinex.fraud.utils.SizeFormatter;
import com.obrinex.fraud.widget.AnimButton;
import com.dalrevex.clearmaster.utils.ConfigPreferences;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.PermissionUtils2;
import com.dalrevex.clearmaster.whitelist.WhiteListConfig;
import com.dalrevex.common.bean.FileInfo;
import com.dalrevex.common.utils.ClickUtils;
import com.dalrevex.common.view.LoadingView;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own delete-button listener, adapter selection listener and presenter view, so the
 * presenter and adapter call back into this instance.
 */
public class FileListActivity extends CleanBaseActivity implements View.OnClickListener, FileAdapter.OnSelectNumberListener, ListContract.ListView2<FileInfo>, ProgressView, FailView {

    /**
     * Intent extra holding FROM_OTHERS or FROM_FILE; only FROM_FILE makes handleIntent request a
     * tools ad.
     */
    public static final String EXTRA_KEY_FROM = "extra_key_from";
    public static final int FROM_OTHERS = 0;
    public static final int FROM_FILE = 1;

    @BindView(R.id.iv_back)
    ImageView home;
    @BindView(R.id.tv_title)
    TextView tittle;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.progress)
    LoadingView progress;
    @BindView(R.id.clean_text_view)
    AnimButton deleteTextView;
    @BindView(R.id.select)
    CheckBox mSelectAll;
    @BindView(R.id.empty)
    ViewGroup empty;

    /**
     * String resource id chosen from the intent; it sets the title, the presenter's category, the
     * clean type and every apk_m-only branch.
     */
    private int nameId;
    private int from;
    private FileAdapter adapter;
    private ListContract.ListCallback presenter;
    /**
     * Mirrors the select-all box: flipped by its click and recomputed from adapter counts in
     * selectNumberChanged.
     */
    private boolean allSelected = false;
    /**
     * Pre-incremented before reporting, so the first apk_m delete click is reported as 1.
     */
    private int deleteClickCount;
    private final static String TAG = FileListActivity.class.getSimpleName();
    /**
     * When true, handleIntent skips the permission request and refreshListItems deletes all cached
     * APKs without user selection.
     */
    private boolean direct;


    /**
     * Uses from = 0, which equals FROM_OTHERS, so no tools ad is requested.
     */
    public static void start(Context context, int nameId) {
        start(context, nameId, 0);
    }

    public static void start(Context context, int nameId, int from) {
        start(context, nameId, "", "", from, false, null);
    }

    public static void start(Context context, int nameId, String finishDeepLink, String notificationBeanId,
                             CleanExtraBean cleanExtraBean) {
        start(context, nameId, finishDeepLink, notificationBeanId, 0, false, cleanExtraBean);
    }

    public static void start(Context context, int nameId, String finishDeepLink, String notificationBeanId,
                             boolean direct, CleanExtraBean cleanExtraBean) {
        start(context, nameId, finishDeepLink, notificationBeanId, 0, direct, cleanExtraBean);
    }

    public static void start(Context context, int nameId, String finishDeepLink, String notificationBeanId,
                             boolean direct) {
        start(context, nameId, finishDeepLink, notificationBeanId, 0, direct, null);
    }

    /**
     * All overloads end here; NEW_TASK lets a non-Activity context start the page, and
     * handleIntent reads back name_id, the from key and direct.
     */
    public static void start(Context context, int nameId, String finishDeepLink, String notificationBeanId, int from,
                             boolean direct, CleanExtraBean cleanExtraBean) {
        Intent intent = new Intent(context, FileListActivity.class);
        intent.putExtra("name_id", nameId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishDeepLink", finishDeepLink);
        intent.putExtra("notification_bean_id", notificationBeanId);
        intent.putExtra(EXTRA_KEY_FROM, from);
        intent.putExtra("direct", direct);
        intent.putExtra("extra_data", cleanExtraBean);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.dalrevex.clearmaster.utils.EventReporter.getInstance().reportClassEvent(this, FileListActivity.class);
        setContentView(R.layout.activity_file_list);

        // Status bar colour comes from an API-level choice, with light mode for dark icons.
        BarUtils.setStatusBarColor(this, SdkVersionUtils.selectByApi(0));
        BarUtils.setStatusBarLightMode(this, true);

        // Binding must come before handleIntent, because initView dereferences the bound views.
        ButterKnife.bind(this);
        handleIntent(getIntent());

        // nameId is only valid here because handleIntent has just set it.
        if (nameId == R.string.apk_m) {
            SceneReporter.reportApkDetailExposure(getReportAppendData(extraBean));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-running handleIntent rebuilds the adapter and presenter, so a new intent reloads the
        // list from scratch.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            // A missing name_id falls back to the video_m category.
            nameId = intent.getIntExtra("name_id", R.string.video_m);
            from = intent.getIntExtra(EXTRA_KEY_FROM, FROM_OTHERS);
            direct = intent.getBooleanExtra("direct", false);
            initView();

            if (from == FROM_FILE) {
                showToolsAd(getString(nameId), 6);
            }

            // Permissions are requested only outside direct mode and only when the helper reports
            // one is needed.
            if (!direct && PermissionUtils2.hasAnyRequiredPermission(this)) {
                PermissionUtils2.requestRequiredPermissions(this);
            }

            // report
            EventReporter.reportEvent("report_check_cleaning", new HashMap<String, String>() {{
                // The label depends only on whether nameId is video_m; every other category
                // reports the second label.
                put("name", nameId == R.string.video_m ? "视频" : "安装包清理");
            }});

            // Stores the current time against feature 109 whenever the apk_m page opens and that
            // feature needs unlocking.
            if (nameId == R.string.apk_m && UnlockFeatureHelper.isUnlockRequired(109)) {
                PreferenceUtils.setLastRunUnlockAdTime(109, System.currentTimeMillis());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deleteTextView != null) {
            // The null check covers a destroy where binding never assigned the button.
            deleteTextView.clearViews();
        }
    }

    @Override
    protected void initView() {
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goFinish();
            }
        });
        tittle.setText(nameId);

        adapter = new FileAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);

        presenter = new FileListPresenter(FileDataHelper.create(this), nameId);
        presenter.onSelect(this);
        presenter.onLoad();

        // The delete button starts disabled and only selectNumberChanged enables it once something
        // is selected.
        deleteTextView.setEnabled(false);
        deleteTextView.setClickable(false);
        deleteTextView.setOnClickListener(this);

        mSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils2.logDebug(TAG, "mSelectAll onclick:" + allSelected);
                // Toggles from the stored flag rather than the checkbox state, so the two must
                // stay in step through selectNumberChanged.
                if (allSelected) {
                    allSelected = false;
                    adapter.clearSelection();
                } else {
                    allSelected = true;
                    adapter.selectAll();
                }
            }
        });

    }

    @Override
    public void refreshListItems(List<FileInfo> fileInfos) {
        List<FileInfo> items = new ArrayList<>();
        progress.setVisibility(View.GONE);

        // The empty view follows the presenter's list, but cached APK rows below can hide it
        // again.
        if (fileInfos.size() > 0) {
            empty.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.VISIBLE);
        }

        if (nameId == R.string.apk_m) {
            List<FileInfo> list = CleanDataCache.getApkCleanList();
            if (list != null && list.size() > 0) {
                FileInfo deleteTitleFile = new FileInfo();
                deleteTitleFile.setItemType(2);
                deleteTitleFile.setmName(getString(R.string.find_apk, list.size()));
                deleteTitleFile.setTitleColor(0xffde3b3d);
                items.add(deleteTitleFile);
                items.addAll(list);
                empty.setVisibility(View.GONE);
            }

            // Runs even when the cache is null or empty; deleteAllApks then opens the clean screen
            // without counts and finishes this page.
            if (direct) {
                deleteAllApks(list);
            }
        }

        // Total bytes of the loaded files, e.g. 3 files of 100, 200 and 700 give 1000, formatted
        // into the header with the count 3.
        long size = 0L;
        for (FileInfo fileInfo : fileInfos) {
            size += fileInfo.getmSizeNum();
        }

        // This header is always added, even with no files, so the list is never truly empty.
        FileInfo deleteTitleFile = new FileInfo();
        deleteTitleFile.setItemType(2);
        if (fileInfos.size() > 0) {
            deleteTitleFile.setmName(getString(R.string.find_file, fileInfos.size(),
                    SizeFormatter.formatSize(size)));
        } else {
            deleteTitleFile.setmName("暂无更多文件");
        }
        deleteTitleFile.setTitleColor(getResources().getColor(R.color.secondColorBlack));
        items.add(deleteTitleFile);
        items.addAll(fileInfos);

        adapter.setFiles(items);

        // With no file rows left, open the clean screen with scan size 0 unless it is already
        // running or direct mode already opened it, so no second copy stacks. Then close this page.
        if (adapter.getFileCount() == 0) {
            if (!(direct && nameId == R.string.apk_m)
                    && !ActivityManager.getInstance().isRunning(QuickCleanActivity.class)) {
                Intent quickCleanIntent = new Intent(getApplicationContext(), QuickCleanActivity.class);
                quickCleanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                quickCleanIntent.putExtra("clean_type", getCleanType(nameId));
                quickCleanIntent.putExtra("scan_size", 0);
                quickCleanIntent.putExtra("extra_data", extraBean);
                startActivity(quickCleanIntent);
            }

            // Any result with no file rows closes the page, including direct mode.
            finish();
        }
    }

    @Override
    public void obtainFail(Throwable e) {

    }

    @Override
    public void showProgress() {
        // Hidden again only by refreshListItems.
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the tapped file; repeated fast taps are ignored, and an exception from opening is
     * printed rather than thrown.
     */
    public void detail(String path) {

        if (ClickUtils.isFastClick()) return; //快速点击判断

        try {
            ClickUtils.openFile(this, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void selectNumberChanged(int selectedNum, int currentNum) {
        // The callback's arguments are ignored; both counts are read back from the adapter.
        int selectItemCount = adapter.getSelectedCount();
        int fileItemCount = adapter.getFileCount();

        // Zero file rows never count as all selected; with 4 file rows and 4 selected the box is
        // checked, with 3 selected it is cleared.
        if (fileItemCount > 0 && selectItemCount >= fileItemCount) {
            allSelected = true;
            mSelectAll.setChecked(true);
        } else {
            allSelected = false;
            mSelectAll.setChecked(false);
        }

        if (selectItemCount > 0) {
            deleteTextView.setClickable(true);
            deleteTextView.setEnabled(true);
            // The label shows the count, e.g. 2 selected gives the delete string followed by (2).
            deleteTextView.getTextView().setText(getString(R.string.delete) + "(" + selectItemCount + ")");

            // Starting the wave only when idle keeps repeated selection changes from restarting
            // it.
            if (!deleteTextView.isWaving()) {
                deleteTextView.startWaveDefault(1, -1);
            }
        } else {
            deleteTextView.getTextView().setText(getString(R.string.delete));
            deleteTextView.setClickable(false);
            deleteTextView.setEnabled(false);
            deleteTextView.stopWave();
        }

    }

    @Override
    public void onClick(View view) {
        // Only the delete button is handled; the back and select-all views have their own
        // listeners.
        switch (view.getId()) {
            case R.id.clean_text_view:
                deleteSelectFiles();
                if (nameId == R.string.apk_m) {
                    // Reported after deleteSelectFiles runs, even when the fast-click guard made
                    // it return early.
                    SceneReporter.reportApkDeleteClick(++deleteClickCount, getReportAppendData(extraBean));
                }
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through goFinish so it matches the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goFinish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils2.logInfo(TAG, "onActivityResult:" + requestCode);
        // Acts only when the delete dialog started by deleteSelectFiles returns RESULT_OK.
        if (requestCode == WhiteListConfig.codeStart
                && resultCode == RESULT_OK) {
            String[] apkInfo = null;
            int type = 0;
            onDeleteConfirmed();
            // Uses the same category-to-type values as getCleanType, plus per-category clean-time
            // records and APK cache marking.
            switch (nameId) {
                case R.string.video_m:
                    type = 24;
                    MindClearFragment.recordCleanTime(111);
                    break;
                case R.string.wechat_m:
                    type = 11;
                    break;
                case R.string.doc_m:
                case R.string.down_m:
                    break;
                case R.string.photo_m:
                    type = 7;
                    break;
                case R.string.music_m:
                    break;
                case R.string.apk_m:
                    type = 5;
                    // Must run while the adapter still holds the selection, before the delayed
                    // reload replaces the list.
                    markDeletedApks();
                    List<FileInfo> selectFiles = adapter.getSelectedFiles();
                    apkInfo = getCountAndSize(selectFiles);
                    MindClearFragment.recordCleanTime(109);
                    break;
            }
            try {
                Intent quickCleanIntent = new Intent(getApplicationContext(), QuickCleanActivity.class);
                quickCleanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                quickCleanIntent.putExtra("clean_type", type);
                if (apkInfo != null) {
                    quickCleanIntent.putExtra("clean_extra_data", apkInfo);
                    // True only when every file row was selected, e.g. 5 rows with 5 selected.
                    quickCleanIntent.putExtra("clean_is_open_main", adapter.getFileCount() == adapter.getSelectedFiles().size());
                }
                quickCleanIntent.putExtra("extra_data", extraBean);
                startActivity(quickCleanIntent);
            } catch (Exception ignore) {

            }
            // The 100 ms delay lets the clean screen start first; the finishing check keeps a
            // closed page from reloading.
            RxTimer.delay(100).subscribe((tick) -> {
                if (!isFinishing()) {
                    presenter.onLoad();
                }
            });
        }
    }

    private void deleteSelectFiles() {
        // Repeated fast clicks are dropped before any reporting or dialog.
        if (ClickUtils.isFastClick()) return; //快速点击判断
        reportCleanClick();
        MindClearFragment.recordCleanTime(SceneReporter.getEventCode(getCleanType(nameId)));
        LogUtils2.logInfo(TAG, "deleteSelectFiles");
        ArrayList<FileInfo> list = adapter.getSelectedFiles();
        List<String> nameList = adapter.getSelectedPaths();
        // Keeps only file rows (item type 1), so header rows do not affect the count or size shown
        // in the dialog.
        List<FileInfo> lessList = filterFileItems(list);
        // With selected paths, the user confirms in a dialog and onActivityResult continues; with
        // file rows but no paths, the clean screen opens straight away.
        if (nameList != null && nameList.size() > 0) {
            Intent intent = DeleteDialogActivity.getDialogRemove(this, nameList, lessList.size(),
                    sumSize(lessList), -1);
            startActivityForResult(intent, WhiteListConfig.codeStart);
        } else if (lessList != null && lessList.size() > 0) {
            try {
                markDeletedApks();
                String[] apkInfo = null;
                List<FileInfo> selectFiles = adapter.getSelectedFiles();
                apkInfo = getCountAndSize(selectFiles);
                Intent quickCleanIntent = new Intent(getApplicationContext(), QuickCleanActivity.class);
                quickCleanIntent.putExtra("clean_type", getCleanType(nameId));
                if (apkInfo != null) {
                    quickCleanIntent.putExtra("clean_extra_data", apkInfo);
                    quickCleanIntent.putExtra("clean_is_open_main", adapter.getFileCount() == adapter.getSelectedFiles().size());
                }
                quickCleanIntent.putExtra("extra_data", extraBean);
                startActivity(quickCleanIntent);
                com.dalrevex.clearmaster.utils.EventReporter.getInstance().reportEventWithValue(getApplicationContext(), "mind_clear_apk_clean_click",
                        "mind_clear_icon");
                ScanCache.getInstance().cleanFinished = true;
            } catch (Exception ignore) {
            } finally {
                // The finally block reloads even when starting the clean screen threw.
                RxTimer.delay(100).subscribe((tick) -> {
                    if (!isFinishing()) {
                        presenter.onLoad();
                    }
                });
            }
        }
    }

    private void reportCleanClick() {
        ReportUtils.reportCleanClick(getCleanType(nameId), getReportAppendData(extraBean));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Returns the count and byte total as strings, e.g. two files of 100 and 250 give "2" and
     * "350".
     */
    private String[] getCountAndSize(List<FileInfo> fileInfos) {
        String[] countAndSize = new String[2];
        long size = 0L;
        for (FileInfo fileInfo : fileInfos) {
            size += fileInfo.getmSizeNum();
        }

        countAndSize[0] = String.valueOf(fileInfos.size());
        countAndSize[1] = String.valueOf(size);
        return countAndSize;
    }

    /**
     * Flags cached APK entries whose name equals a selected file row, saves the cache back, and
     * credits the matched bytes to protected cleaned space.
     */
    private void markDeletedApks() {
        List<FileInfo> unDeleteApks = CleanDataCache.loadApkList();
        List<FileInfo> selectFiles = adapter.getSelectedFiles();
        if (unDeleteApks != null && unDeleteApks.size() > 0
                && selectFiles.size() > 0) {
            long deleteSize = 0;
            boolean hasManageAllFiles = true;
            for (FileInfo file : unDeleteApks) {
                // Nested loops compare every cached entry with every selected row; a name matching
                // several entries adds its size once per match.
                for (FileInfo fileInfo : selectFiles) {
                    if (fileInfo.getItemType() == 1
                            && TextUtils.equals(file.getmName(), fileInfo.getmName())) {
                        file.setDelete(true);
                        deleteSize += fileInfo.getmSizeNum();
                    }
                }
            }

            if (deleteSize > 0L) {
                ConfigPreferences.getInstance().addProtectLastCleanSpace(deleteSize);
            }

            // The time is stored only when every cached entry is now flagged deleted.
            for (FileInfo info : unDeleteApks) {
                if (!info.isDelete()) {
                    hasManageAllFiles = false;
                    break;
                }
            }

            if (hasManageAllFiles) {
                SPUtils.getInstance().put("last_delete_all_apk_file_time", System.currentTimeMillis());
            }

            CleanDataCache.saveApkList(unDeleteApks);
        }
    }

    /**
     * Keeps item type 1 rows and drops type 2 headers built in refreshListItems; null input gives
     * an empty list.
     */
    private List<FileInfo> filterFileItems(List<FileInfo> fileInfos) {
        List<FileInfo> items = new ArrayList<>();
        if (fileInfos != null) {
            for (FileInfo fileInfo : fileInfos) {
                if (fileInfo.getItemType() == 1) {
                    items.add(fileInfo);
                }
            }
        }

        return items;
    }

    /**
     * Null gives 0; sizes add as longs.
     */
    private long sumSize(List<FileInfo> fileInfos) {
        long size = 0;
        if (fileInfos != null) {
            for (FileInfo fileInfo : fileInfos) {
                size += fileInfo.getmSizeNum();
            }
        }

        return size;
    }

    /**
     * doc_m, down_m, music_m and any unmatched id give 0.
     */
    private int getCleanType(int nameId) {
        int type = 0;
        switch (nameId) {
            case R.string.video_m:
                type = 24;
                break;
            case R.string.wechat_m:
                type = 11;
                break;
            case R.string.doc_m:
            case R.string.down_m:
                break;
            case R.string.photo_m:
                type = 7;
                break;
            case R.string.music_m:
                break;
            case R.string.apk_m:
                type = 5;
                break;
        }

        return type;
    }


    private void showToolsAd(String spot, int adPosition) {
        // Ad config is looked up for group 3 at the given position before deciding whether to
        // request.
        CleanAdConfigBean adBean = ConfigUtils.getInstance().getCleanAdConfigBean(3, adPosition);

        if (ConfigUtils.getInstance().isNeedShowAd(adBean, adPosition)) {
            CleanAdUtils.requestAd(this, 3,
                    adPosition, -1, "tools_" + spot, null, extraBean, new AdEventReporter() {
                        @Override
                        public void onAdComplete(boolean request, List<YoYoAd> adsData,
                                SdkInfo sdkInfo,
                                String sdkCode, long time, String spot,
                                CleanAdConfigBean beanConfig, int adFrom) {
                            // The ad is shown on whatever activity is current when loading
                            // completes, and only if at least one ad came back.
                            if (adsData != null && adsData.size() > 0) {
                                CleanAdUtils.showAd(adFrom, ActivityManager.getInstance().getCurrentActivity());
                            }
                        }
                    });
        }
    }

    public void goFinish() {
        finishActivity2();
    }

    private void deleteAllApks(List<FileInfo> fileInfos) {
        // The APK list is flagged deleted and saved only after the clean screen is started with
        // its count and size; finish and the reports follow either way.
        try {
            if (fileInfos != null && fileInfos.size() > 0) {
                int selectCount = fileInfos.size();
                long selectSize = sumSize(fileInfos);
                QuickCleanActivity.start(this, 5,
                        false,
                        new String[]{String.valueOf(selectCount), String.valueOf(selectSize)},
                        false, extraBean);
                for (FileInfo file : fileInfos) {
                    file.setDelete(true);
                }

                SPUtils.getInstance().put("last_delete_all_apk_file_time", System.currentTimeMillis());
                CleanDataCache.saveApkList(fileInfos);
            } else {
                QuickCleanActivity.start(this, 5, extraBean);
            }
            finish();
            com.dalrevex.clearmaster.utils.EventReporter.getInstance().reportEventWithValue(InitApp.getAppContext(),
                    "mind_clear_large_file_delete_four_click",
                    "mind_clear_icon");
            ScanCache.getInstance().cleanFinished = true;
            MindClearFragment.recordCleanTime(109);
            reportCleanClick();
        } catch (Exception ignore) {

        }
    }

    private void onDeleteConfirmed() {

    }
}
