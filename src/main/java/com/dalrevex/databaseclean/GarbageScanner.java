/*
 * Turns stored path entries into GarbageBeans by measuring the matching directories under external
 * storage. Each scan method joins the storage root with an entry's path and skips entries that are
 * not directories. It measures each directory with measureDirectory, which walks the tree through
 * accumulateDirectory into a DirStats. Only directories holding at least one file, with a positive
 * total size, are kept. Cache and ad scans report progress through a GarbageScanListener in chunks
 * of at least 1,048,576 bytes; the cache scan's running total is static and shared by concurrent
 * callers, while the ad scan keeps its own.
 */
package com.dalrevex.databaseclean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.garbage.GarbageBean;
import com.dalrevex.clearmaster.utils.garbage.GarbageItem;
import com.dalrevex.clearmaster.utils.garbage.GarbageScanListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Garbage scanning helpers that build garbage items from database path entries.
 */
public class GarbageScanner {

    /**
     * Bytes measured but not yet reported, shared by every thread running scanRange. It is always
     * read and written under the GarbageScanner class lock.
     */
    private static long pendingBytes = 0;

    /**
     * Scans the entries from start up to, but not including, end, and the caller must keep both
     * within the list. An exception, such as an out-of-range index, stops the loop, but the beans
     * found so far are still returned.
     */
    public static List<GarbageBean> scanRange(List<GarbageCache> cacheList, int start,
                                             int end, GarbageScanListener scanListener) {
        ArrayList<GarbageBean> results = new ArrayList<>();
        if (cacheList == null || cacheList.size() <= 0) {
            return results;
        }
        try {
            for (int index = start; index < end; index++) {
                // The root and the stored path are joined by plain string concatenation, so the
                // stored path needs a leading separator to name a child of the root.
                File scanFile = new File(Environment.getExternalStorageDirectory()
                        + cacheList.get(index).getFilePath());
                if (scanFile.isDirectory()) {
                    DirStats stats = measureDirectory(scanFile);

                    GarbageBean garbageBean = new GarbageBean();

                    if (stats.getCount() > 0 && stats.getSize() > 0) {
                        garbageBean.setPath(scanFile.getPath());
                        garbageBean.setPackageName(cacheList.get(index).getPackageName());
                        garbageBean.setGarbageName(cacheList.get(index).getGarbageName());
                        garbageBean.setSize(stats.getSize());
                        synchronized (GarbageScanner.class) {
                            pendingBytes += stats.getSize();
                        }
                        garbageBean.setAppName(cacheList.get(index).getAppName());
                        results.add(garbageBean);
                    }
                }
                // pendingBytes is shared by all scanning threads, so read and reset it under the lock
                long scannedBytes = 0;
                synchronized (GarbageScanner.class) {
                    if (pendingBytes >= 1048576L && scanListener != null) {
                        scannedBytes = pendingBytes;
                        pendingBytes = 0;
                    }
                }
                // The listener is called outside the lock. For example, if three threads each add
                // 400,000 bytes, the total passes the threshold, and whichever thread checks next
                // reports all 1,200,000 bytes.
                if (scannedBytes > 0) {
                    scanListener.onScanProgress(scannedBytes);
                }
            }
        } catch (Exception e) {
            LogUtils2.logError("ContentValues", "getListByStartToEnd exception: " + e.getMessage());
        }
        return results;
    }

    /**
     * Tags each bean with category 1012 and type 3. Progress uses a local total that is reset
     * after each report, so bytes still below the threshold when the loop ends are not reported.
     */
    public static ArrayList<GarbageBean> scanAdGarbage(List<GarbageAD> adList,
                                                       GarbageScanListener scanListener) {
        ArrayList<GarbageBean> results = new ArrayList<>();
        if (adList == null || adList.size() <= 0) {
            return results;
        }
        long adSize = 0;
        try {
            for (int index = 0; index < adList.size(); index++) {
                File scanFile = new File(Environment.getExternalStorageDirectory()
                        + adList.get(index).getFilePath());
                if (!scanFile.isDirectory()) {
                    continue;
                }
                DirStats stats = measureDirectory(scanFile);

                GarbageBean garbageBean = new GarbageBean();
                if (stats.getCount() > 0 && stats.getSize() > 0) {
                    garbageBean.setPath(scanFile.getPath());
                    garbageBean.setPackageName(adList.get(index).getPackageName());
                    garbageBean.setSize(stats.getSize());
                    adSize += stats.getSize();
                    garbageBean.setGarbageName(adList.get(index).getGarbageName());
                    garbageBean.setCategory(1012);
                    garbageBean.setType(3);
                    garbageBean.setAppName(adList.get(index).getAppName());
                    results.add(garbageBean);
                }
                if (adSize >= 1048576L && scanListener != null) {
                    scanListener.onScanProgress(adSize);
                    adSize = 0;
                }
            }
        } catch (Exception e) {
            LogUtils2.logError("ContentValues", "getListByStartToEnd exception: " + e.getMessage());
        }
        return results;
    }

    /**
     * Entries that share a non-empty package name collapse into the first bean for that package.
     * For example, two directories of 3 and 5 bytes for one package yield one bean of 8 bytes with
     * two items, keeping the first directory's path.
     */
    public static ArrayList<GarbageBean> scanShortVideoGarbage(List<GarbageShortVideo> videoList) {
        ArrayList<GarbageBean> results = new ArrayList<>();
        if (videoList == null || videoList.size() <= 0) {
            return results;
        }
        try {
            for (int index = 0; index < videoList.size(); index++) {
                File scanFile = new File(Environment.getExternalStorageDirectory()
                        + videoList.get(index).getPath());
                if (!scanFile.isDirectory()) {
                    continue;
                }
                DirStats stats = measureDirectory(scanFile);

                GarbageBean garbageBean = new GarbageBean();
                if (stats.getCount() > 0 && stats.getSize() > 0) {
                    GarbageBean itemBean = null;
                    List<GarbageItem> items = new ArrayList<>();
                    for (GarbageBean bean : results) {
                        if (!TextUtils.isEmpty(bean.getPackageName())
                                && bean.getPackageName().equals(videoList.get(index).getPackageName())) {
                            items.addAll(bean.getItems());
                            itemBean = bean;
                            break;
                        }
                    }
                    garbageBean.setPath(scanFile.getPath());
                    GarbageItem garbageItem = new GarbageItem();
                    garbageItem.setPath(scanFile.getPath());
                    items.add(garbageItem);
                    garbageBean.setItems(items);
                    garbageBean.setPackageName(videoList.get(index).getPackageName());
                    garbageBean.setCategory(1013);
                    garbageBean.setType(6);
                    garbageBean.setAppName(videoList.get(index).getAppName());
                    if (itemBean != null) {
                        itemBean.setSize(stats.getSize() + itemBean.getSize());
                        // The new bean's item list already holds the earlier items plus this one,
                        // so it replaces the old list. The new bean itself is then dropped.
                        itemBean.setItems(garbageBean.getItems());
                    } else {
                        garbageBean.setSize(stats.getSize());
                        results.add(garbageBean);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.logError("ContentValues", "getListByStartToEnd exception: " + e.getMessage());
        }
        return results;
    }

    /**
     * Returns a count of 0 and a size of 0 when the directory cannot be listed.
     */
    public static DirStats measureDirectory(File dir) {
        DirStats stats = new DirStats();
        accumulateDirectory(stats, dir);
        return stats;
    }

    /**
     * getPackageInfo throws when the package is unknown, which leaves packageInfo null. A null
     * context also counts as not installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            // package not found: treated as not installed
        }
        return packageInfo != null;
    }

    /**
     * Adds file counts and lengths into stats recursively, one call per nested directory;
     * directories themselves add nothing. When listFiles returns null, it returns without changing
     * stats.
     */
    public static void accumulateDirectory(DirStats stats, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                accumulateDirectory(stats, files[i]);
            } else {
                stats.setCount(stats.getCount() + 1);
                stats.setSize(stats.getSize() + files[i].length());
            }
        }
    }
}
