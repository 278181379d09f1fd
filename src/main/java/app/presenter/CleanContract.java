/*
 * Contract between a cleaning screen and its logic: CleanView2 receives scan results by category
 * (short videos, APKs, large files, redundant groups), progress state, the path being scanned and
 * the size that was freed, while ActionCallback reports a result, a file action or a cancel.
 */
package app.presenter;

import com.dalrevex.clearmaster.utils.garbage.GarbageBean;
import com.dalrevex.common.bean.FileInfo;
import com.dalrevex.common.cache.ApkGroupData;
import com.dalrevex.common.cache.RedundancyGroupData;

import java.util.ArrayList;
import java.util.List;

public interface CleanContract {

    interface CleanView2 {

        void bindWorkerService();
        void refreshShortVideoList(ArrayList<GarbageBean> items);
        void refreshApkList(List<ApkGroupData> items);
        void refreshLargeFileList(List<FileInfo> items);
        void refreshRedundancyList(List<RedundancyGroupData> items);
        void showProgress();
        void hideProgress();
        void cleanFinish(long size);
        void notifyScanning(String path);

    }

    interface ActionCallback {
        void onResult(CleanView2 view);
        void onFileAction(String title,String filename, long size, String action);
        void onCancel();
    }


}
