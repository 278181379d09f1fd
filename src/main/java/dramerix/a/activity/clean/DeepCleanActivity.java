/*
 * Shows the deep clean page: a storage usage bar, image groups, the largest files, and WeChat
 * cards when WeChat is installed. onCreate sets ScanCache.cleanFinished so that the first onResume
 * clears it and runs every scan. Later resumes rescan only if something sets the flag again.
 * Images are queried on an IO thread and delivered on the main thread. WeChat cards come from the
 * DAO filtered to type 11. Large files arrive through refreshLargeFileList, which sorts them by
 * size and redraws. Every subscription is held in disposables and cleared in onDestroy.
 */
package dramerix.a.activity.clean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import cleaner.data.CleanEventDaoImpl;
import app.marker.AdMarker;
import app.marker.ResultMarker;
import dramerix.service.MindCleanService;
import app.tab.ListCallback;
import app.tab.ResultCallback;
import app.tab.ScanCache;
import dramerix.a.activity.BaseFileActivity;
import app.utils.UnlockFeatureHelper;
import dramerix.view.BigCardView;
import dramerix.view.GuideItemHolder;
import dramerix.view.LargeFileView;
import dramerix.view.LargeFourFileView;
import dramerix.view.PhotoGroupHolder;

import com.blankj.utilcode.util.AppUtils;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.dalrevex.clearmaster.model.BigCardItems;
import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.StatusBarUtils;
import com.dalrevex.common.bean.FileInfo;
import com.dalrevex.common.junkconfig.ImageBucketQuery;
import com.dalrevex.common.storage.SDVolume;
import com.dalrevex.common.storage.StorageManager2;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

/**
 * 深度清理
 */
public class DeepCleanActivity extends BaseFileActivity implements View.OnClickListener,
        AdMarker, ResultMarker {
    private static final String TAG = DeepCleanActivity.class.getSimpleName();

    private ImageView backButton;
    private TextView titleText;
    /**
     * The three ResultCallback views each receive the same sorted largeFiles list on every
     * refresh.
     */
    private ResultCallback guideItemHolder;

    private ResultCallback largeFileView;
    private ViewGroup fourLargeLayout;
    private ViewGroup largeItemLayout;
    private ResultCallback largeFourFileView;
    private ViewGroup otherLayout;
    private ViewGroup wechatLayout;

    private ZzHorizontalProgressBar progressBar;
    private TextView sizeText;
    private TextView infoText;
    private TextView storageInfo;

    /**
     * These flags stop a second scan from starting while one is running. They are cleared on both
     * success and error.
     */
    private boolean scanning = false;
    private boolean scanningWeChat = false;
    /**
     * These come from updateStorageInfo, as memory[0] and memory[1] of the first volume.
     */
    private long totalSize = 0;
    private long usedSize = 0;
    private BigCardView bigCardView;
    private ListCallback<FileInfo, String, Object> photoHolder;
    private ViewGroup photoLayout;

    /**
     * This activity owns this list. refreshLargeFileList replaces its contents, and sortAndRefresh
     * sorts it in place.
     */
    private final List<FileInfo> largeFiles = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private SDVolume volume;

    /**
     * A failure to start the activity is caught and printed rather than thrown to the caller.
     */
    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, DeepCleanActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(DeepCleanActivity.this, R.color.transparent);
        StatusBarUtils.setLightMode(DeepCleanActivity.this,
                !StatusBarUtils.isDarkMode(DeepCleanActivity.this));
        EventReporter.getInstance().reportClassEvent(this, DeepCleanActivity.class);
        setContentView(R.layout.activity_large_clean_new);
        initViews();
        presenter.onResult(this);
        // Setting the flag here makes the first onResume run the scans.
        ScanCache.getInstance().cleanFinished = true;
        com.obrinex.fraud.report.EventReporter.reportEvent("report_check_cleaning", new HashMap<String, String>() {{
            put("name", "深度清理");
        }});
        // The last-run time for unlock feature 96 is recorded only when that feature still needs
        // unlocking.
        if (UnlockFeatureHelper.isUnlockRequired(96)) {
            PreferenceUtils.setLastRunUnlockAdTime(96, System.currentTimeMillis());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before scanning, so the next resume rescans only if a detail page
        // sets cleanFinished again after a clean.
        if (ScanCache.getInstance().cleanFinished) {
            // Storage figures are refreshed only together with a rescan, not on every resume.
            updateStorageInfo();
            ScanCache.getInstance().cleanFinished = false;
            // Starts the large-file scan in the service; its result comes back as a broadcast.
            presenter.onCancel();
            scanMedia();
            scanWeChat();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes the pending scans, so their callbacks do not touch views after the
        // activity is destroyed.
        disposables.clear();
        super.onDestroy();
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = findViewById(R.id.tv_title);
        titleText.setText(R.string.deep_m);

        progressBar = findViewById(R.id.progress);
        sizeText = findViewById(R.id.size);
        storageInfo = findViewById(R.id.storage_info);
        infoText = findViewById(R.id.info);

        fourLargeLayout = findViewById(R.id.four_large_layout);
        photoLayout = findViewById(R.id.my_photo);
        largeItemLayout = findViewById(R.id.item_large_layout);

        otherLayout = findViewById(R.id.other_function);
        wechatLayout = findViewById(R.id.wechat_function);

        photoHolder = new PhotoGroupHolder(photoLayout, 1);
        largeFourFileView = new LargeFourFileView(fourLargeLayout);
        largeFileView = new LargeFileView(largeItemLayout);
        guideItemHolder = new GuideItemHolder(otherLayout);

        // If WeChat is not installed, bigCardView stays null, and scanWeChat then returns at once.
        boolean weChatInstalled = AppUtils.isAppInstalled("com.tencent.mm");
        if (!weChatInstalled) {
            wechatLayout.setVisibility(View.GONE);
        } else {
            bigCardView = new BigCardView(wechatLayout);
        }

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void notifyScanning(String fileName) {
    }

    @Override
    public void showProgress() {
        LogUtils2.logDebug(TAG, "showProgress");
    }

    @Override
    public void hideProgress() {
        LogUtils2.logDebug(TAG, "hideProgress");
    }

    /**
     * On API 26 and above the service is started with startForegroundService. Any Exception or
     * Error raised while starting it is caught and printed.
     */
    @SuppressLint("CheckResult")
    @Override
    public void bindWorkerService() {
        try {
            Intent intent = new Intent(this, MindCleanService.class);
            intent.setAction("android.yoctsxi.axkc.intent.LARGE_FILE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }


    @Override
    public void refreshLargeFileList(List<FileInfo> infos) {
        // The caller's list is emptied after its items are copied, so only largeFiles holds them
        // afterwards.
        largeFiles.clear();
        largeFiles.addAll(infos);
        infos.clear();
        sortAndRefresh();
    }

    private void updateStorageInfo() {
        ArrayList<SDVolume> volumes = StorageManager2.getInstance(this, false)
                .getVolumeList(false);
        // Only the first volume is used. With no volume, the storage views keep whatever they
        // showed before.
        volume = volumes.size() > 0 ? volumes.get(0) : null;

        if (volume != null) {
            long[] memory = StorageManager2.getInstance(this, false).getVolumeSize(volume);
            // memory[0] is the total size and memory[1] the free size.
            totalSize = memory[0];
            usedSize = memory[1];

            final String sizeStr = DbFileUtils.formatSize(totalSize);
            final String availableMemoryStr = DbFileUtils.formatSize(usedSize);
            // The same percentage drives both the bar and the number text.
            final int progress = DbFileUtils.getRemainPercent(usedSize, totalSize);

            LogUtils2.logDebug(TAG,"updateTop:" + usedSize +
                    " / " + totalSize + " = " + progress);
            progressBar.setProgress(progress);
            sizeText.setText(String.valueOf(progress));
            storageInfo.setText(getString(R.string.all_storage_info, availableMemoryStr, sizeStr));
        }
    }

    @SuppressLint("CheckResult")
    public void scanMedia() {
        if (scanning) return;
        scanning = true;
        disposables.add(Single.fromCallable(new Callable<ArrayList<FileInfo>>() {
            @Override
            public ArrayList<FileInfo> call() throws Exception {
                scanning = true;
                ImageBucketQuery bucketQuery = new ImageBucketQuery(null);
                // This query runs on an IO scheduler thread. The result is handled on the main
                // thread.
                return bucketQuery.query(DeepCleanActivity.this, false);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<FileInfo>>() {
                    @Override
                    public void accept(ArrayList<FileInfo> entities) throws Exception {
                        scanning = false;
                        // A null result becomes an empty list, so the photo holder always receives
                        // a list.
                        if (entities == null) entities = new ArrayList<>();
                        photoHolder.onListResult(entities);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the photo holder is left as it was. Only the flag is reset, so
                        // a later resume can scan again.
                        LogUtils2.logError(TAG,"scanMedia " + throwable.getMessage());
                        scanning = false;
                    }
                }));
    }

    @SuppressLint("CheckResult")
    private void scanWeChat() {
        // The scan is skipped when one is already running or when WeChat is absent.
        if (scanningWeChat || bigCardView == null) return;
        scanningWeChat = true;
        disposables.add(CleanEventDaoImpl.getInstance().getBigCards().subscribe(new Consumer<List<BigCardItems>>() {
            @Override
            public void accept(List<BigCardItems> cards) throws Exception {
                final List<BigCardItems> newData = new ArrayList<>();
                for (BigCardItems card : cards) {
                    // Only cards of type 11 are kept. An empty result still reaches setData and
                    // replaces the old cards.
                    if (card.type == 11) {
                        newData.add(card);
                    }
                }
                bigCardView.setData(newData);
                scanningWeChat = false;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils2.logError(TAG, "scanWeChat " + throwable.getMessage());
                scanningWeChat = false;
            }
        }));
    }

    private void sortAndRefresh() {
        // An empty list skips the sort but still refreshes, so the views receive an empty list and
        // the total size shown is 0.
        if (largeFiles.isEmpty()) {
            refreshUi();
            return;
        }
        Collections.sort(largeFiles, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo o1, FileInfo o2) {
                // Files are sorted largest first, and Long.compare avoids the overflow a
                // subtraction could cause. For example, sizes 10, 300 and 40 become 300, 40, 10.
                return Long.compare(o2.getmSizeNum(), o1.getmSizeNum());
            }
        });
        refreshUi();
    }

    private void refreshUi() {
        largeFourFileView.onResult(largeFiles);
        largeFileView.onResult(largeFiles);
        // The guide holder always receives a new empty list here.
        guideItemHolder.onResult(new ArrayList<>());
        infoText.setVisibility(View.VISIBLE);
        // The total is the sum of every listed file's size. For example, files of 300 and 40 give
        // a total of 340, which is then formatted for the text.
        long size = 0;
        for (FileInfo info : largeFiles) {
            size += info.getmSizeNum();
        }
        infoText.setText(getString(R.string.scan_file_finish, DbFileUtils.formatSize(size)));
    }

}
