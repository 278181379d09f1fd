/*
 * Shows the photos of one bucket in a four-column grid, lets the user select them, and sends the
 * selected paths to a delete dialog. start packs the bucket id and display name into extras;
 * onCreate reads them, binds the views, wires listeners in initViews and then calls loadData,
 * which subscribes to the repository and hands the list to showFiles. The grid adapter reports
 * selection changes through updateCheck, which refreshes the delete button label and the
 * select-all box. When the delete dialog returns RESULT_OK for the white-list request code, the
 * list is reloaded and a quick clean screen is opened.
 */
package dramerix.a.activity.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dramerix.activity.BaseHomeKeyReceiverActivity;
import cleaner.adapter.GridPhotoAdapter;
import cleaner.data.DataRepository;
import cleaner.data.FileDataHelper;
import app.marker.AdMarker;
import dramerix.a.activity.DeleteDialogActivity;
import dramerix.a.quick.QuickCleanActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.PermissionUtils2;
import com.dalrevex.clearmaster.utils.StatusBarUtils;
import com.dalrevex.clearmaster.whitelist.WhiteListConfig;
import com.dalrevex.common.bean.FileInfo;
import com.dalrevex.common.utils.ClickUtils;
import com.dalrevex.common.view.LoadingView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Registered with the grid adapter as its selection listener, so selection changes reach
 * updateCheck.
 */
public class PhotoListActivity extends BaseHomeKeyReceiverActivity implements GridPhotoAdapter.PhotoSelectListener, AdMarker {
    private static final String TAG = "PhotoListActivity";

    @BindView(R.id.iv_back)
    ImageView home;
    @BindView(R.id.tv_title)
    TextView tittle;

    /**
     * Read from the "mbucket_id" extra and passed unchanged to loadFilesIn; it stays null when the
     * activity is started without extras.
     */
    private String bucketId;
    private String title;

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.progress)
    LoadingView progress;
    @BindView(R.id.empty)
    ViewGroup empty;
    @BindView(R.id.clean_text_view)
    TextView deleteTextView;

    @BindView(R.id.select)
    CheckBox mSelectAll;

    private GridPhotoAdapter adapter;
    /**
     * Guards loadData against overlapping subscriptions; both the success and the error callback
     * clear it.
     */
    private boolean loading = false;

    /**
     * Size of the last loaded list, compared with checkedCount to decide whether the select-all
     * box is checked.
     */
    private int totalCount = 0;
    private int checkedCount;
    private DataRepository fileLoader;
    /**
     * Kept so onDestroy can dispose the pending load; each loadData call overwrites it.
     */
    private Disposable loadDisposable;

    private final long lastClickTime = 0;

    /**
     * Mirrors the select-all box: the box's click handler flips it and updateSelectAll recomputes
     * it from the counts.
     */
    private boolean allSelected = true;

    /**
     * The extra keys used here must match the ones onCreate reads back, or bucketId and title stay
     * null.
     */
    public static void start(Context context, String bucketId, String name) {
        Intent intent = new Intent(context, PhotoListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("mbucket_id", bucketId);
        bundle.putString("name", name);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, android.R.color.transparent);
        StatusBarUtils.setLightMode(this, !StatusBarUtils.isDarkMode(this));
        EventReporter.getInstance().reportClassEvent(this, PhotoListActivity.class);
        setContentView(R.layout.activity_photo_list);
        // Extras may be absent, in which case both fields keep their null defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bucketId = bundle.getString("mbucket_id");
            title = bundle.getString("name");
        }
        // Must run after setContentView so the views exist, and before initViews, which uses them.
        ButterKnife.bind(this);
        loading = false;
        initViews();
        loadData();
        // The permission request is made only when the helper returns true.
        if (PermissionUtils2.hasAnyRequiredPermission(this)) {
            PermissionUtils2.requestRequiredPermissions(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the load callbacks from touching views after the activity is gone.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils2.logInfo(TAG, "onActivityResult:" + requestCode);
        // Only a successful result from the dialog started with codeStart counts; a cancelled
        // result or any other request code leaves the list as it is.
        if (requestCode == WhiteListConfig.codeStart && resultCode == Activity.RESULT_OK) {
            loadData();
            onDeleteResult();
            // 删除后打开清理页面
            try {
                // Any exception from starting the clean screen is swallowed, so the reload started
                // above still stands.
                Intent accelerate = new Intent(getApplicationContext(), QuickCleanActivity.class);
                accelerate.putExtra("clean_type", 7);
                startActivity(accelerate);
            } catch (Exception ignored) {

            }
        }
    }

    private void initViews() {
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelectFiles();
            }
        });

        tittle.setText(title);

        allSelected = true;

        adapter = new GridPhotoAdapter(this);
        adapter.setListener(this);
        // Four columns per row.
        RecyclerView.LayoutManager llayoutManager = new GridLayoutManager(this, 4);
        llayoutManager.setAutoMeasureEnabled(true);
        //列表
        list.setLayoutManager(llayoutManager);
        list.setAdapter(adapter);
        // loadData depends on this repository, so initViews has to run before loadData, as it does
        // in onCreate.
        fileLoader = FileDataHelper.create(this);

        mSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils2.logDebug(TAG, "mSelectAll onclick:" + allSelected);
                // A tap with allSelected true clears every selection; otherwise it selects every
                // photo.
                if (allSelected) {
                    allSelected = false;
                    adapter.selectNone();
                } else {
                    allSelected = true;
                    adapter.selectAll();
                }
            }
        });
    }

    private void loadData() {
        // A call made while a load is still in flight returns with no effect, so a delete result
        // that arrives mid-load does not trigger a second load.
        if (loading) {
            LogUtils2.logDebug(TAG, "loadData return!");
            return;
        }
        LogUtils2.logDebug(TAG, "loadData start");
        loading = true;
        // showFiles changes views, so loadFilesIn has to deliver its list on the main thread.
        loadDisposable = fileLoader.loadFilesIn(bucketId).subscribe(new Consumer<List<FileInfo>>() {
            @Override
            public void accept(List<FileInfo> fileInfos) throws Exception {
                showFiles(fileInfos);
                loading = false;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils2.logError(TAG, throwable.getMessage());
                loading = false;
            }
        });
    }

    private void showFiles(List<FileInfo> fileInfos) {
        LogUtils2.logDebug(TAG, "loadFinish:" + fileInfos.toString());
        // The spinner is hidden only here; if the load fails, the error callback leaves it
        // showing.
        progress.setVisibility(View.GONE);
        // For example, 12 photos hide the empty view, and 0 photos show it over an empty grid.
        totalCount = fileInfos.size();
        if (totalCount > 0) {
            empty.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.VISIBLE);
        }
        adapter.setPhotos(fileInfos);
    }

    @Override
    public void updateCheck() {
        // The button label is built from the string resource plus the count, so with 3 photos
        // selected it reads the delete text followed by "(3)"; at 0 the button is disabled and
        // shows the bare text.
        checkedCount = adapter.getSelectedPathList().size();
        LogUtils2.logDebug(TAG, "updateCheck:" + checkedCount);
        if (checkedCount > 0) {
            deleteTextView.setClickable(true);
            deleteTextView.setEnabled(true);
            deleteTextView.setText(getString(R.string.delete) + "(" + checkedCount + ")");
        } else {
            deleteTextView.setClickable(false);
            deleteTextView.setEnabled(false);
            deleteTextView.setText(getString(R.string.delete));
        }
        updateSelectAll();
    }

    private void updateSelectAll() {
        LogUtils2.logDebug(TAG, "updateSelectAll:" + checkedCount + "=" + totalCount);
        // With 12 photos loaded, 12 checked ticks the box and 11 clears it; with an empty list, 0
        // equals 0 but the totalCount check keeps the box unchecked.
        if (totalCount > 0 && checkedCount == totalCount) {
            allSelected = true;
            mSelectAll.setChecked(true);
        } else {
            allSelected = false;
            mSelectAll.setChecked(false);
        }
    }

    private void deleteSelectFiles() {
        // Rapid repeat taps and an empty grid return early; neither opens the dialog.
        if (ClickUtils.isFastClick() || adapter.getItemCount() <= 0) {
            return;
        }
        LogUtils2.logInfo(TAG, "deleteSelectFiles");
        // The selected paths go to the delete dialog, and its result comes back to
        // onActivityResult under codeStart.
        startActivityForResult(DeleteDialogActivity.getDialogRemove(this, adapter.getSelectedPaths(), -1),
                WhiteListConfig.codeStart);
    }

    private void onDeleteResult() {

    }
}
