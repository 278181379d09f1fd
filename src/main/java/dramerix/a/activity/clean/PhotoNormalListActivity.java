/*
 * Shows scanned photos in a four-column grid with their count and total size, and sends the
 * selected ones to the quick clean screen. onCreate reads the "clean_type" extra, which picks the
 * title and is later reported with the clean click. loadPhotos copies ScanCache's scanned files
 * into fileList and passes them to a GridPhotoAdapter. The adapter calls updateCheck when the
 * selection changes, which refreshes the clean button and, through updateSelectAll, the select-all
 * box. cleanSelected stores the selected paths in ScanCache, opens QuickCleanActivity and
 * finishes.
 */
package dramerix.a.activity.clean;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dramerix.a.quick.QuickCleanActivity;
import app.quick.base.ui.CleanBaseActivity;
import cleaner.adapter.GridPhotoAdapter;
import app.marker.AdMarker;
import app.tab.ScanCache;

import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.StatusBarUtils;
import com.dalrevex.common.bean.FileInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * `普通图片清理`
 */
public class PhotoNormalListActivity extends CleanBaseActivity implements GridPhotoAdapter.PhotoSelectListener, AdMarker {

    private GridPhotoAdapter adapter;
    private TextView titleView;
    private TextView sizeView;
    private TextView countView;
    private CheckBox selectAllBox;
    private TextView cleanButton;
    private ImageView backButton;
    /**
     * Holds the last count read from the adapter in updateCheck; it stays 0 until the adapter
     * first calls back.
     */
    private int selectedCount;

    private RecyclerView recyclerView = null;
    /**
     * Holds the files shown in the grid. loadPhotos fills it only while it is empty, so a second
     * call does not append duplicates.
     */
    private final ArrayList<FileInfo> fileList = new ArrayList<>();// 扫描结果数据
    private int intentCleanType = 0;
    private int totalCount = 0;
    private long totalSize = 0L;
    /**
     * Starts true, so the first tap on the select-all box calls selectNone unless updateCheck has
     * already reset it.
     */
    private boolean isSelectAll = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, android.R.color.transparent);
        StatusBarUtils.setLightMode(this, !StatusBarUtils.isDarkMode(this));
        EventReporter.getInstance().reportClassEvent(this, PhotoNormalListActivity.class);
        setContentView(R.layout.activity_photo_normal_list);
        // 获取传参数据
        intentCleanType = getIntent().getIntExtra("clean_type", 0);
        // 初始化视图
        initView();
    }


    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
    }


    @Override
    protected void initView() {
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_back);
        sizeView = findViewById(R.id.description);
        countView = findViewById(R.id.status);
        selectAllBox = findViewById(R.id.select);
        isSelectAll = true;
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils2.logDebug("PhotoNormalListActivity", "mSelectAll onclick:" + isSelectAll);
                // The flag, not the box's checked state, decides whether to clear or select
                // everything; updateSelectAll later resyncs both from the counts.
                if (isSelectAll) {
                    isSelectAll = false;
                    adapter.selectNone();
                } else {
                    isSelectAll = true;
                    adapter.selectAll();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cleanButton = findViewById(R.id.finish_text);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cleanSelected();
            }
        });
        // 更新title
        if (intentCleanType == 2) {
            // Type 2 and type 0 set their own titles; any other type keeps the title from the
            // layout.
            titleView.setText(R.string.large_photo);
        } else if (intentCleanType == 0) {
            titleView.setText(R.string.clean_photo_normal_tittle);
        }

        // 适配图片列表
        recyclerView = findViewById(R.id.list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GridPhotoAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // Loading runs last because it fills views and the adapter created above.
        loadPhotos();
    }

    private void updateSelectAll() {
        LogUtils2.logDebug("PhotoNormalListActivity", "updateSelectAll:" + selectedCount + "=" + totalCount);
        // An empty grid gives 0 == 0, so the box shows checked with nothing to clean.
        if (selectedCount == totalCount) {
            isSelectAll = true;
            selectAllBox.setChecked(true);
        } else {
            isSelectAll = false;
            selectAllBox.setChecked(false);
        }
    }

    private void loadPhotos() {
        //1.bigFileData
        if (fileList.isEmpty()) {
            fileList.addAll(ScanCache.getInstance().getScannedFiles());
        }

        totalCount = fileList.size();
        totalSize = 0L;
        // Sums each file's size; for example, files of 1000, 2000 and 500 give a totalSize of 3500
        // and a totalCount of 3 before formatting.
        for (FileInfo file :
                fileList) {
            totalSize += file.getmSizeNum();
        }
        // 总的图片个数
        countView.setText(String.valueOf(totalCount));


        // 总大小
        sizeView.setText(getString(R.string.storage_size_tittle, DbFileUtils.formatSize(totalSize)));

        //2.show
        adapter.setPhotos(fileList);
    }

    private void cleanSelected() {
        // The selected paths are stored in the shared cache before QuickCleanActivity starts with
        // type 7 and the inherited extraBean. The screen then finishes, so going back does not
        // return to the grid.
        ScanCache.getInstance().cleanFinished = true;
        HashMap<String, String> params = new HashMap<>();
        // The clean type from the intent is reported as the source of the click.
        params.put("mind_clear_from_key", String.valueOf(intentCleanType));
        // 图片清理页面,清理快捷清理点击事件上报上
        EventReporter.getInstance().reportEventWithParams(this, "mind_clear_photo_quick_clean_click", params);
        // 保存选中的图片路径
        ScanCache.getInstance().setPendingPaths(adapter.getSelectedPathList());
        // 跳转清理页面
        QuickCleanActivity.start(this, 7, extraBean);
        ScanCache.getInstance().cleanFinished = true;
        // 销毁当前页面
        finish();
    }

    @Override
    public void updateCheck() {
        // The count is recomputed from the adapter's selected paths on every callback rather than
        // tracked step by step.
        selectedCount = adapter.getSelectedPathList().size();
        LogUtils2.logDebug("PhotoNormalListActivity", "updateCheck:" + selectedCount);
        if (selectedCount > 0) {
            cleanButton.setClickable(true);
            cleanButton.setEnabled(true);
            cleanButton.setText(getString(R.string.one_key_clean) + "("
                    + selectedCount + ")");
        } else {
            cleanButton.setClickable(false);
            cleanButton.setEnabled(false);
            cleanButton.setText(getString(R.string.one_key_clean));
        }
        // Runs after selectedCount is refreshed, since updateSelectAll compares it with
        // totalCount.
        updateSelectAll();
    }

}
