/*
 * A process-wide singleton that passes scan results from producers to consumers. Setters store
 * file infos, APK groups, redundancy groups and a GarbageGroup. Each take method returns a fresh
 * copy of its list and empties the stored one, so a second take returns an empty list until the
 * next set. storageInfo is returned without being cleared.
 */
package cleaner.data;

import com.dalrevex.common.bean.FileInfo;

import java.util.ArrayList;
import java.util.List;

import com.dalrevex.clearmaster.utils.garbage.GarbageGroup;
import com.dalrevex.common.cache.ApkGroupData;
import com.dalrevex.common.cache.RedundancyGroupData;

public final class ScanResultHolder {
    private final List<FileInfo> fileInfos = new ArrayList<>();
    private List<ApkGroupData> groups = new ArrayList<>();
    private List<RedundancyGroupData> directories = new ArrayList<>();
    private GarbageGroup storageInfo;

    private ScanResultHolder(){
    }

    public static ScanResultHolder getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final ScanResultHolder instance = new ScanResultHolder();
    }

    public void setFileInfos(List<FileInfo> fileInfos) {
        // Copies the elements into the final list, so later changes to the caller's list do not
        // show here.
        this.fileInfos.clear();
        this.fileInfos.addAll(fileInfos);
    }

    public List<FileInfo> takeFileInfos(){
        List<FileInfo> result = new ArrayList<>();
        result.addAll(fileInfos);
        fileInfos.clear();
        return result;
    }

    public void setDirectories(List<RedundancyGroupData> directories) {
        // Unlike setFileInfos, this stores the caller's list itself. takeDirectories later clears
        // that same object, and an unmodifiable or null list makes the take throw.
        this.directories = directories;
    }

    public List<RedundancyGroupData> takeDirectories() {
        List<RedundancyGroupData> result = new ArrayList<>();
        result.addAll(directories);
        directories.clear();
        return result;
    }

    public void setGroups(List<ApkGroupData> groups) {
        // The caller's list is kept and later cleared by takeGroups, as with setDirectories.
        this.groups = groups;
    }

    public List<ApkGroupData> takeGroups() {
        List<ApkGroupData> result = new ArrayList<>();
        result.addAll(groups);
        groups.clear();
        return result;
    }

    public void setStorageInfo(GarbageGroup item) {
        this.storageInfo = item;
    }

    public GarbageGroup getStorageInfo() {
        return storageInfo;
    }
}
