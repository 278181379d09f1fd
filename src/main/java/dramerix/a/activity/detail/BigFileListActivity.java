package dramerix.a.activity.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fragment.MindClearFragment;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import app.presenter.BigFileBrowserPresenter;
import app.presenter.ListContract;
import app.quick.base.ui.CleanBaseActivity;
import app.tab.ScanCache;
import app.utils.SceneReporter;
import cleaner.adapter.FileAdapter;
import dramerix.a.activity.DeleteDialogActivity;
import dramerix.a.quick.QuickCleanActivity;

import com.blankj.utilcode.util.BarUtils;
import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.clearmaster.whitelist.WhiteListConfig;
import com.dalrevex.common.bean.FileInfo;
import com.dalrevex.common.utils.ClickUtils;
import com.dalrevex.common.view.LoadingView;
import com.obrinex.fraud.bean.CleanExtraBean;
import com.obrinex.fraud.utils.SdkVersionUtils;
import com.obrinex.fraud.widget.AnimButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Large file clean (page big_file_clean): lists the files of 10 MB and more that
 * BigFileBrowserPresenter finds, largest first, and deletes the selected ones through
 * DeleteDialogActivity before the clean result page (clean type 16) opens.
 */
public class BigFileListActivity extends CleanBaseActivity implements View.OnClickListener,
        FileAdapter.OnSelectNumberListener, ListContract.ListView2<FileInfo>, AdMarker, ResultMarker {

    private static final int CLEAN_TYPE = 16;
    private static final int TOOL_ID = 110;

    private RecyclerView list;
    private LoadingView progress;
    private AnimButton deleteButton;
    private CheckBox selectAll;
    private ViewGroup empty;
    private FileAdapter adapter;
    private ListContract.ListCallback presenter;
    private boolean allSelected;
    private int deleteClickCount;

    public static void start(Context context, String finishDeepLink, String notificationBeanId, boolean direct,
                             CleanExtraBean extraBean) {
        Intent intent = new Intent(context, BigFileListActivity.class);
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
        setContentView(R.layout.activity_big_file_list);
        BarUtils.setStatusBarColor(this, SdkVersionUtils.selectByApi(Color.TRANSPARENT));
        BarUtils.setStatusBarLightMode(this, true);
        initView();
        SceneReporter.reportBigFileDetailExposure(getReportAppendData(extraBean));
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.big_big_file_title);
        list = findViewById(R.id.list);
        progress = findViewById(R.id.progress);
        deleteButton = findViewById(R.id.clean_text_view);
        selectAll = findViewById(R.id.select);
        empty = findViewById(R.id.empty);
        adapter = new FileAdapter(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        deleteButton.setEnabled(false);
        deleteButton.setClickable(false);
        deleteButton.setOnClickListener(this);
        selectAll.setOnClickListener(v -> {
            allSelected = !allSelected;
            if (allSelected) {
                adapter.selectAll();
            } else {
                adapter.clearSelection();
            }
        });
        presenter = new BigFileBrowserPresenter(getApplicationContext());
        presenter.onSelect(this);
        presenter.onLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deleteButton != null) {
            deleteButton.clearViews();
        }
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void obtainFail(Throwable e) {
    }

    /**
     * The scanned files come without a selection; an empty scan shows the empty view.
     */
    @Override
    public void refreshListItems(List<FileInfo> files) {
        progress.setVisibility(View.GONE);
        List<FileInfo> items = new ArrayList<>();
        if (files.size() > 0) {
            FileInfo title = new FileInfo();
            title.setItemType(2);
            title.setmName(getString(R.string.find_file, files.size(), DbFileUtils.formatSize(sumSize(files))));
            title.setTitleColor(getResources().getColor(R.color.secondColorBlack));
            items.add(title);
            items.addAll(files);
        }
        empty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setFiles(items);
    }

    @Override
    public void selectNumberChanged(int number, int all) {
        int selectCount = adapter.getSelectedCount();
        int fileCount = adapter.getFileCount();
        allSelected = fileCount > 0 && selectCount >= fileCount;
        selectAll.setChecked(allSelected);
        deleteButton.setClickable(selectCount > 0);
        deleteButton.setEnabled(selectCount > 0);
        if (selectCount > 0) {
            deleteButton.getTextView().setText(getString(R.string.delete) + "(" + selectCount + ")");
            if (!deleteButton.isWaving()) {
                deleteButton.startWaveDefault(1, -1);
            }
        } else {
            deleteButton.getTextView().setText(getString(R.string.delete));
            deleteButton.stopWave();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.clean_text_view || ClickUtils.isFastClick()) {
            return;
        }
        SceneReporter.reportBigFileDeleteClick(++deleteClickCount, getReportAppendData(extraBean));
        List<String> paths = adapter.getSelectedPaths();
        if (paths.size() > 0) {
            startActivityForResult(DeleteDialogActivity.getDialogRemove(this, paths, -1),
                    WhiteListConfig.codeStart);
        }
    }

    /**
     * A confirmed delete opens the clean result with the count and bytes the dialog removed, then
     * the list is scanned again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != WhiteListConfig.codeStart || resultCode != RESULT_OK) {
            return;
        }
        int count = data == null ? 0 : data.getIntExtra("total_num", 0);
        long size = data == null ? 0 : data.getLongExtra("total_size", 0);
        QuickCleanActivity.start(this, CLEAN_TYPE, false, new String[]{String.valueOf(count), String.valueOf(size)},
                adapter.getFileCount() == adapter.getSelectedCount(), extraBean);
        ScanCache.getInstance().cleanFinished = true;
        MindClearFragment.recordCleanTime(TOOL_ID);
        presenter.onLoad();
    }

    private long sumSize(List<FileInfo> files) {
        long size = 0;
        for (FileInfo file : files) {
            size += file.getmSizeNum();
        }
        return size;
    }
}
