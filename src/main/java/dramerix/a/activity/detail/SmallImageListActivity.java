package dramerix.a.activity.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import app.fragment.MindClearFragment;
import app.presenter.ListContract;
import app.presenter.SmallImageBrowserPresenter;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.tab.ScanCache;
import app.utils.CleanAdUtils;
import app.utils.CleanDataCache;
import app.utils.EmptyAdListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.CleanAdConfigBean;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.utils.SdkVersionUtils;
import com.obrinex.fraud.widget.AnimButton;
import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.PermissionUtils2;
import com.dalrevex.clearmaster.utils.ConfigPreferences;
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

public class SmallImageListActivity extends CleanBaseActivity implements View.OnClickListener,
        FileAdapter.OnSelectNumberListener, ListContract.ListView2<FileInfo>, AdMarker, ResultMarker {

    private static final String TAG = SmallImageListActivity.class.getSimpleName();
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
    private boolean allSelected = false;
    private FileAdapter adapter;
    private ListContract.ListCallback scanPresenter;
    @BindView(R.id.empty)
    ViewGroup empty;
    private boolean isDirectMode;
    private boolean deleteFinished;

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, String finishDeepLink) {
        start(context, finishDeepLink, "");
    }

    public static void start(Context context, String finishDeepLink, String notificationBeanId) {
        start(context, finishDeepLink, notificationBeanId, false, null);
    }

    public static void start(Context context, String finishDeepLink, String notificationBeanId, boolean direct, CleanExtraBean extraBean) {
        Intent intent = new Intent(context, SmallImageListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishDeepLink", finishDeepLink);
        intent.putExtra("notification_bean_id", notificationBeanId);
        intent.putExtra("direct", direct);
        intent.putExtra("extra_data", extraBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventReporter.getInstance().reportClassEvent(this, SmallImageListActivity.class);
        setContentView(R.layout.activity_big_file_list);
        BarUtils.setStatusBarColor(this, SdkVersionUtils.selectByApi(Color.TRANSPARENT));
        BarUtils.setStatusBarLightMode(this, true);
        ButterKnife.bind(this);
        initView();
        isDirectMode = getIntent().getBooleanExtra("direct", false);
        if (!isDirectMode && PermissionUtils2.hasAnyRequiredPermission(this)) {
            PermissionUtils2.requestRequiredPermissions(this);
        }
        com.obrinex.fraud.report.EventReporter.reportEvent("report_check_cleaning", new HashMap<String, String>() {
            {
                put("name", "小图片");
            }
        });
    }

    private void quickDeleteFiles(List<FileInfo> items) {
        try {
            if (items != null && items.size() > 0) {
                int fileCount = items.size();
                long totalSize = sumFileSize(items);
                QuickCleanActivity.start(this, 33, false, new String[]{String.valueOf(fileCount), String.valueOf(totalSize)}, false, extraBean);
                for (FileInfo item : items) {
                    item.setDelete(true);
                }
                SPUtils.getInstance().put("last_delete_all_small_file_time", System.currentTimeMillis());
                CleanDataCache.saveImageList(items);
            } else {
                QuickCleanActivity.start(this, 33, extraBean);
            }
            finish();
            EventReporter.getInstance().reportEventWithValue(InitApp.getAppContext(), "mind_clear_large_file_delete_four_click", "mind_clear_icon");
            ScanCache.getInstance().cleanFinished = true;
            MindClearFragment.recordCleanTime(121);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deleteTextView != null) {
            deleteTextView.clearViews();
        }
    }

    @Override
    protected void initView() {
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tittle.setText(R.string.small_image_tittle_clean);
        adapter = new FileAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        scanPresenter = new SmallImageBrowserPresenter(getApplicationContext());
        scanPresenter.onSelect(this);
        scanPresenter.onLoad();
        deleteTextView.setEnabled(false);
        deleteTextView.setClickable(false);
        deleteTextView.setOnClickListener(this);
        mSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils2.logDebug(TAG, "mSelectAll onclick:" + allSelected);
                if (allSelected) {
                    allSelected = false;
                    adapter.clearSelection();
                } else {
                    allSelected = true;
                    adapter.selectAll();
                }
            }
        });
        CleanAdUtils.requestAdByQuickScene(this, 15, extraBean, new EmptyAdListener() {
            @Override
            public boolean isCacheEnabled() {
                return interrupted;
            }

            @Override
            public void onAdComplete(boolean success, List<YoYoAd> ads, SdkInfo sdkInfo, String errorMsg, long showTime, String pkgName, CleanAdConfigBean cleanAdConfig, int cachedAdSize) {
                if (interrupted) {
                    Activity focusActivity = ActivityManager.getInstance().getFocusActivity();
                    boolean running = ActivityManager.getInstance().isRunning(SmallImageListActivity.class);
                    LogUtils2.logError(TAG, "report_clean isRunning=" + running + ", focusActivity = " + focusActivity);
                    if (running && focusActivity != null && focusActivity instanceof SmallImageListActivity) {

                    } else {
                        reportNoticeShown();
                    }
                }
            }
        });
    }

    @Override
    public void refreshListItems(List<FileInfo> files) {
        List<FileInfo> items = new ArrayList<>();
        progress.setVisibility(View.GONE);
        for (FileInfo file : files) {
            file.getmSizeNum();
        }
        List<FileInfo> imageList = CleanDataCache.loadImageList();
        if (imageList != null && imageList.size() > 0) {
            imageList = CleanDataCache.filterDeleted(imageList);
        }

        // 距上次创建超过两天则重新创建假数据
        long createTime = SPUtils.getInstance().getLong("last_create_small_file_time", 0);
        if (Math.abs(System.currentTimeMillis() - createTime) > 172800000L) {
            int count = (int) (Math.random() * 5) + 8;
            imageList = CleanDataCache.generateFakeImages(count);
        }

        if (imageList != null && imageList.size() > 0) {
            FileInfo criticalInfo = new FileInfo();
            criticalInfo.setItemType(2);
            criticalInfo.setmName(getString(R.string.find_file2, imageList.size()));
            criticalInfo.setTitleColor(0xFFDE3B3D);
            items.add(criticalInfo);
            items.addAll(imageList);
        }

        if (isDirectMode) {
            quickDeleteFiles(imageList);
        } else {
            if (files.size() <= 0 && (imageList == null || imageList.size() <= 0)) {
                empty.setVisibility(View.VISIBLE);
                MindClearFragment.recordCleanTime(121);
                if (!deleteFinished) {
                    QuickCleanActivity.start(this, 33, extraBean);
                    finish();
                }
                finish();
            } else {
                empty.setVisibility(View.GONE);
            }

            FileInfo moreInfo = new FileInfo();
            moreInfo.setItemType(2);
            moreInfo.setmName("更多个人文件");
            moreInfo.setTitleColor(getResources().getColor(R.color.secondColorBlack));
            items.add(moreInfo);

            items.addAll(files);
            adapter.setFiles(items);
        }
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    public void detail(String packageName) {
        if (ClickUtils.isFastClick()) return;
        try {
            ClickUtils.openFile(this, packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void selectNumberChanged(int aliveNumber, int selectNumber) {
        int selectCount = adapter.getSelectedCount();
        int fileCount = adapter.getFileCount();
        if (fileCount > 0 && selectCount >= fileCount) {
            allSelected = true;
            mSelectAll.setChecked(true);
        } else {
            allSelected = false;
            mSelectAll.setChecked(false);
        }
        if (selectCount > 0) {
            deleteTextView.setClickable(true);
            deleteTextView.setEnabled(true);
            deleteTextView.getTextView().setText(getString(R.string.delete) + "(" + selectCount + ")");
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clean_text_view:
                deleteSelectedFiles();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils2.logInfo(TAG, "onActivityResult:" + requestCode + ", resultCode = " + resultCode);
        if (requestCode == WhiteListConfig.codeStart) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    int fileCount = data.getIntExtra("total_num", 0);
                    long size = data.getLongExtra("total_size", 0);
                    QuickCleanActivity.start(this, 33, false, new String[]{String.valueOf(fileCount), String.valueOf(size)}, adapter.getFileCount() == adapter.getSelectedFiles().size(), extraBean);
                } else {
                    QuickCleanActivity.start(this, 33, extraBean);
                }
                markDeletedFiles();
                scanPresenter.onLoad();
                EventReporter.getInstance().reportEventWithValue(getApplicationContext(), "mind_clear_large_file_delete_four_click", "mind_clear_icon");
                ScanCache.getInstance().cleanFinished = true;
                MindClearFragment.recordCleanTime(121);
            }
        }
    }

    private void deleteSelectedFiles() {
        if (ClickUtils.isFastClick()) return;
        MindClearFragment.recordCleanTime(121);
        LogUtils2.logInfo(TAG, "deleteSelectFiles");
        ArrayList<FileInfo> selectedFiles = adapter.getSelectedFiles();
        List<String> paths = adapter.getSelectedPaths();
        List<FileInfo> fileList = filterSelectedFiles(selectedFiles);
        int fileCount = fileList.size();
        long totalSize = sumFileSize(fileList);
        if (paths != null && paths.size() > 0) {
            Intent intent = DeleteDialogActivity.getDialogRemove(SmallImageListActivity.this, paths, fileCount, totalSize, -1);
            startActivityForResult(intent, WhiteListConfig.codeStart);
        } else if (fileList.size() > 0) {
            try {
                QuickCleanActivity.start(this, 33, false, new String[]{String.valueOf(fileCount), String.valueOf(totalSize)}, adapter.getFileCount() == adapter.getSelectedFiles().size(), extraBean);
                markDeletedFiles();
                EventReporter.getInstance().reportEventWithValue(getApplicationContext(), "mind_clear_large_file_delete_four_click", "mind_clear_icon");
                ScanCache.getInstance().cleanFinished = true;
                MindClearFragment.recordCleanTime(121);
            } catch (Exception e) {

            }
        }
        deleteFinished = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (scanPresenter != null) scanPresenter.onLoad();
    }

    private void markDeletedFiles() {
        List<FileInfo> fileList = CleanDataCache.loadImageList();
        List<FileInfo> selectedFiles = adapter.getSelectedFiles();
        long accumuleSpace = 0;
        if (fileList == null || fileList.size() <= 0 || selectedFiles.size() <= 0) return;
        for (FileInfo file : fileList) {
            for (FileInfo selectedFile : selectedFiles) {
                if (selectedFile.getItemType() == 1 && TextUtils.equals(file.getmName(), selectedFile.getmName())) {
                    file.setDelete(true);
                    accumuleSpace += selectedFile.getmSizeNum();
                }
            }
        }
        if (accumuleSpace > 0) {
            ConfigPreferences.getInstance().addProtectLastCleanSpace(accumuleSpace);
        }
        boolean allDeleted = true;
        for (FileInfo file : fileList) {
            allDeleted = allDeleted && file.isDelete();
        }
        if (allDeleted) {
            // 全部删除后记录时间
            SPUtils.getInstance().put("last_delete_all_small_file_time", System.currentTimeMillis());
        }
        CleanDataCache.saveImageList(fileList);
    }

    private List<FileInfo> filterSelectedFiles(List<FileInfo> selectedFiles) {
        List<FileInfo> result = new ArrayList<>();
        if (selectedFiles != null) {
            for (FileInfo selectedFile : selectedFiles) {
                if (selectedFile.getItemType() == 1) {
                    result.add(selectedFile);
                }
            }
        }
        return result;
    }

    private long sumFileSize(List<FileInfo> fileList) {
        long totalSize = 0;
        if (fileList != null) {
            for (FileInfo file : fileList) {
                totalSize += file.getmSizeNum();
            }
        }
        return totalSize;
    }

    @Override
    public void obtainFail(Throwable e) {

    }
}
