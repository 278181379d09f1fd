/*
 * Shows a list of scanned files with their sizes, lets the user tick entries, and hands the ticked
 * paths to the quick clean screen. onCreate sets up the status bar and layout, then runs initTitle
 * and initView. initView loads the files from ScanResultHolder into a LargeFilesAdapter and shows
 * their total size. The adapter reports selection counts through selectNumberChanged, which keeps
 * the select-all box, the isSelectAll flag and the clean button in step. startClean copies the
 * selected paths into ScanCache, opens QuickCleanActivity and closes this screen.
 */
package dramerix.a.activity.clean;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dramerix.a.quick.QuickCleanActivity;
import app.quick.base.ui.CleanBaseActivity;
import cleaner.adapter.LargeFilesAdapter;
import app.marker.AdMarker;
import cleaner.data.ScanResultHolder;
import app.tab.ScanCache;

import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.StatusBarUtils;
import com.dalrevex.clearmaster.whitelist.WhiteListConfig;
import com.dalrevex.common.bean.FileInfo;
import com.dalrevex.common.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class DeepItemListActivity extends CleanBaseActivity implements View.OnClickListener,
        LargeFilesAdapter.SelectionListener , AdMarker{

    private static final String TAG = "DeepItemListActivity";

    // 所有数据的列表
    RecyclerView recyclerView = null;
    LargeFilesAdapter adapter = null;
    // 顶部状态栏--文件大小
    private TextView statusView;
    // 顶部状态栏--大小单位
    private TextView statusUnitView;
    // 标题
    private TextView titleView;
    // 选择全部
    private CheckBox selectAllBox;
    /**
     * Mirrors the select-all box: the box's click handler flips it, and selectNumberChanged resets
     * it from the adapter's counts.
     */
    private boolean isSelectAll = false;
    // 清理按钮
    private TextView cleanButton;
    // 返回键
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventReporter.getInstance().reportClassEvent(this, DeepItemListActivity.class);
        StatusBarUtils.setStatusBarColor(this, R.color.transparent);
        StatusBarUtils.setLightMode(this, !StatusBarUtils.isDarkMode(this));

        setContentView(R.layout.activity_clean_large_files);
        // A missing or empty "title" extra falls back to the default big-file title in initTitle.
        initTitle(getIntent().getStringExtra("title"));
        // 初始化当前视图
        initView();
        EventReporter.getInstance().reportEventWithValue(getApplicationContext(), "mind_clear_large_file_list_page", "mind_clear_icon");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils2.logDebug(TAG, "onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 标题视图
    private void initTitle(String title) {
        titleView = findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText(R.string.big_big_file_title);
        }
        statusView = findViewById(R.id.status);
        statusUnitView = findViewById(R.id.status_unit);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    // 当前视图列表，
    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.list);
        adapter = new LargeFilesAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        cleanButton = findViewById(R.id.clean_text_view);
        // The button stays disabled until selectNumberChanged reports at least one selected entry.
        cleanButton.setEnabled(false);
        cleanButton.setClickable(false);
        selectAllBox = findViewById(R.id.select);
        cleanButton.setOnClickListener(this);
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils2.logDebug(TAG, "mSelectAll onclick:" + isSelectAll);
                // The flag, not the box's new checked state, decides the action: true clears every
                // selection, and false selects all entries.
                if (isSelectAll) {
                    isSelectAll = false;
                    adapter.clearSelection();
                } else {
                    isSelectAll = true;
                    adapter.selectAll();
                }
            }
        });
        // Files must be set before showTotalSize, because it reads the total from the adapter. It
        // runs only here, so the header is not refreshed when the selection changes.
        adapter.setFiles(ScanResultHolder.getInstance().takeFileInfos());
        showTotalSize();
    }

    private void showTotalSize() {

        //1.bigFileData
        long total = adapter.getTotalSize();
        // The total is split into a number and a unit, shown in two separate views, and both are
        // derived from the same total.
        String bigleleTotal = DbFileUtils.formatSizeValue(total);
        String strUnit = DbFileUtils.getSizeUnit(total);

        //2.show
        statusView.setText(bigleleTotal);
        statusUnitView.setText(strUnit);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clean_text_view) {
            startClean();
        }
    }

    @Override
    public void selectNumberChanged(int current, int total) {
        // With an empty list, current and total are both 0, so the box is shown checked while the
        // clean button stays disabled.
        if (current == total) {
            isSelectAll = true;
            selectAllBox.setChecked(true);
        } else {
            isSelectAll = false;
            selectAllBox.setChecked(false);
        }
        if (current > 0) {
            cleanButton.setClickable(true);
            cleanButton.setEnabled(true);
            // For example, three selected entries give the label text followed by "(3)".
            cleanButton.setText(getString(R.string.one_key_clean) + "("
                    + current + ")");
        } else {
            cleanButton.setText(getString(R.string.one_key_clean));
            cleanButton.setClickable(false);
            cleanButton.setEnabled(false);
        }
    }

    // 执行清理
    private void startClean() {
        // Taps that ClickUtils reports as too fast are ignored, so a burst of taps opens the clean
        // screen once.
        if (ClickUtils.isFastClick()) return;
        LogUtils2.logInfo(TAG, "deleteSelectFiles");

        // 1. collect selected file paths
        ArrayList<FileInfo> selectedFiles = adapter.getSelectedFiles();
        List<String> filesPaths = new ArrayList<>();
        for (FileInfo fileInfo : selectedFiles) {
            filesPaths.add(fileInfo.getmPath());
        }
        // 2. go  to clean 文件清理处理
        ScanCache.getInstance().setPendingApps(filesPaths);
        // The paths travel through the shared ScanCache, not the intent, and they are stored
        // before QuickCleanActivity is started.
        Intent intent = new Intent(this, QuickCleanActivity.class);
        // Clean type 16 and the inherited extraBean go with the intent, and the request code comes
        // from WhiteListConfig.
        intent.putExtra("clean_type", 16);
        intent.putExtra("extra_data", extraBean);
        startActivityForResult(intent, WhiteListConfig.codeFifth);
        EventReporter.getInstance().reportEventWithValue(getApplicationContext(), "mind_clear_large_file_delete_click", "mind_clear_icon");
        //3. finish current
        ScanCache.getInstance().cleanFinished = true;
        // The list closes right after the clean screen is launched, so going back from the clean
        // screen does not return here.
        this.finish();
    }

    /*进入详情接口*/
    public void detail(String path) {
        // Opens the file at path behind the same fast-click guard; any exception from opening is
        // logged instead of crashing the screen.
        if (ClickUtils.isFastClick()) return;
        try {
            ClickUtils.openFile(this, path);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils2.logError(TAG, "detail:" + e.getMessage());
        }
    }

    public void changeModeBar(boolean isDelete) {
    }

}
