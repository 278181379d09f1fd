/*
 * Turns scan and clean progress events into view updates. A caller first attaches the view through
 * onResult. Events then arrive through onFileAction. Only events whose status is "complete" are
 * acted on, and each known action picks one display method. Each display method pulls its data
 * from the ScanResultHolder given to the constructor and pushes it to the view, usually hiding the
 * progress indicator as well.
 */
package app.presenter;

import android.text.TextUtils;

import cleaner.data.ScanResultHolder;

import com.dalrevex.clearmaster.utils.garbage.GarbageGroup;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.common.bean.FileInfo;
import com.dalrevex.common.cache.ApkGroupData;
import com.dalrevex.common.cache.RedundancyGroupData;

import java.util.List;

/**
 * 扫描界面的事件表现层
 * @title 扫描界面的事件表现层
 */
public class ScanPresenter implements CleanContract.ActionCallback {

    private static final String TAG = "ScanPresenter";

    /**
     * Set only by onResult, and every display method calls into it, so onResult must run before
     * onCancel or any onFileAction event.
     */
    private CleanContract.CleanView2 view;
    private final ScanResultHolder repository;

    public ScanPresenter(ScanResultHolder repository) {
        this.repository = repository;
    }

    @Override
    public void onResult(CleanContract.CleanView2 view) {
        this.view = view;
    }

    /**
     * Shows progress before asking the view to bind the worker service; the matching hideProgress
     * calls come from the display methods once complete events arrive.
     */
    @Override
    public void onCancel() {
        view.showProgress();
        view.bindWorkerService();
    }

    private void showApkList() {
        List<ApkGroupData> groups = repository.takeGroups();
        view.refreshApkList(groups);
        view.hideProgress();
    }

    private void showScanning(String name) {
        view.notifyScanning(name);
    }

    /**
     * With a null group nothing is refreshed and hideProgress is skipped, so the progress
     * indicator stays on screen.
     */
    private void showShortVideos() {
        GarbageGroup group = repository.getStorageInfo();
        if (group != null) {
            view.refreshShortVideoList(group.getItems());
            view.hideProgress();
        }
    }

    private void onPhoto() {
    }

    /**
     * Unlike the other display methods, this one hides progress before fetching and showing the
     * list.
     */
    private void showLargeFiles() {
        view.hideProgress();
        List<FileInfo> infos = repository.takeFileInfos();
        view.refreshLargeFileList(infos);
    }

    private void showRedundancy() {
        List<RedundancyGroupData> groups = repository.takeDirectories();
        view.refreshRedundancyList(groups);
        view.hideProgress();
    }

    private void onCleanFinished(long size) {
        view.cleanFinish(size);
        view.hideProgress();
    }


    @Override
    public void onFileAction(String action, String status,
                             long trashSize, String name) {
        // The name argument is used only by the APK_PATH case and trashSize only by the CLEAN
        // case; the other cases ignore both.
        String event = action;
        LogUtils2.logDebug(TAG, "handleEvent: " + status);
        // The status check is exact and case-sensitive: a null, empty, "Complete" or "running"
        // status does nothing. An action that matches no case is also ignored.
        if (!TextUtils.isEmpty(status) && status.equals("complete")) {
            switch (event) {
                case "android.yoctsxi.axkc.intent.SHORT_VIDEO": // 短视频
                    showShortVideos();
                    break;
                case "android.yoctsxi.axkc.intent.LARGE_FILE": // 大文件
                    showLargeFiles();
                    break;
                // The APK_PATH case only reports the item being scanned and leaves progress
                // visible. The later APK event shows the finished list and hides progress.
                case "android.yoctsxi.axkc.intent.APK_PATH":
                    showScanning(name);
                    break;
                case "android.yoctsxi.axkc.intent.APK":
                    showApkList();
                    break;
                case "android.yoctsxi.axkc.intent.CLEAN":
                    onCleanFinished(trashSize);
                    break;
                case "android.yoctsxi.axkc.intent.PHOTO":
                    onPhoto();
                    break;
                case "android.yoctsxi.axkc.intent.REDUNDANCY":
                    showRedundancy();
                    break;
            }
        }
    }


}
