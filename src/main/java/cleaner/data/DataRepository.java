/*
 * Declares the data operations behind the cleaner screens. Two void setters configure a mode and a
 * GarbageScanListener. Every other method returns an RxJava Single that delivers one result:
 * scanned FileInfo lists, APK or redundancy groups, manager and tool beans, image directories, a
 * GarbageGroup or a Long size.
 */
package cleaner.data;

import android.content.Context;

import com.dalrevex.clearmaster.utils.garbage.GarbageGroup;
import com.dalrevex.clearmaster.utils.garbage.GarbageMarker;
import com.dalrevex.clearmaster.utils.garbage.GarbageScanListener;
import com.dalrevex.common.bean.FileInfo;
import com.dalrevex.common.bean.ImageDirectory;
import com.dalrevex.common.cache.ApkGroupData;
import com.dalrevex.common.cache.RedundancyGroupData;

import io.reactivex.Single;

import java.util.List;

public interface DataRepository {

    void setMode(int mode);

    void setCallback(GarbageScanListener scanListener);

    Single<Long> getCachedSize();

    Single<List<FileInfo>> scanFiles(Context context, ScanConfig config);

    /**
     * Takes the same inputs as scanFiles plus an int type, which implementations receive to narrow
     * the scan.
     */
    Single<List<FileInfo>> scanFilesByType(Context context, ScanConfig config, int type);

    Single<List<ApkGroupData>> loadTypedItems(GarbageMarker marker);

    Single<List<FileInfo>> loadFilesIn(String path);

    Single<Long> getSizeOf(List<String> paths, long junkSize);

    Single<List<RedundancyGroupData>> loadFileGroups();

    Single<List<ManagerBean>> loadManagerBeans();

    Single<List<FileInfo>> loadFileInfos(int mode);

    Single<List<ManagerBean>> loadBeans();

    Single<List<ToolsBean>> loadToolsBeans();

    /**
     * The element type is Object, so callers must check each element's runtime type before using
     * it.
     */
    Single<List<Object>> loadObjects();

    Single<List<CleanItem>> loadByType(int type);

    Single<Long> getTotalSize(int scan, List<String> paths);

    Single<List<ImageDirectory>> loadImageDirectories();

    Single<GarbageGroup> loadSelectedItem();
}
