/*
 * Measures reclaimable storage in numbered categories and deletes it on request, as an Android
 * service whose work runs on a three-thread pool. Scans are started through dispatchFlag, either
 * from a start intent's "flag" extra or from the binder. They fill three shared tables keyed by
 * type (scan state, size in bytes, and comma-separated paths to delete), plus file lists for some
 * types. The binder's startScans then queues clean tasks that consume those paths and lists, and
 * finishTask subtracts each cleaned size from its parent type. Progress, previews and totals are
 * posted on the RxBus channel "all_cache_size" as RxBusBean codes.
 */
package dramerix.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.bean.CacheBean;
import com.obrinex.fraud.bean.HomeRatioBean;
import com.obrinex.fraud.bean.ParamFileBean;
import com.obrinex.fraud.bean.RxBusBean;
import com.obrinex.fraud.bean.ScanBeanWechat;
import com.obrinex.fraud.bean.UninstallFileBean;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.ConfigUtils;
import com.obrinex.fraud.utils.RxBus;
import com.obrinex.fraud.utils.RxTimer;
import com.obrinex.fraud.utils.SizeFormatter;
import com.vallaria.ad.utils.ActivityUtils;
import com.vallaria.ad.utils.StringUtil;
import com.vallaria.yoyoplat.util.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScanFileService extends Service {
    /**
     * Every type number the tables are seeded with in onCreate, so each of them reads as state 0,
     * size 0 and an empty path list before any scan runs. Parent types 4, 5 and 8 sit alongside
     * their child numbers 401–404, 501–504 and 801–805.
     */
    private static final int[] ALL_FLAGS = {
            1, 4, 401, 402, 403, 404, 5, 501, 502, 503,
            504, 6, 7, 8, 805, 802, 801, 803, 804, 9, 10, 11
    };

    /**
     * Three workers, so at most three scan or clean tasks run at once and the rest wait in the
     * pool's queue. onDestroy interrupts them with shutdownNow.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Polled every 50 ms by waitAndDeleteApks, which holds a pool worker until this becomes true.
     */
    private boolean deleteReady = false;
    /**
     * Set to the service itself in onCreate and passed to ActivityUtils.isAppInstalled from pool
     * threads.
     */
    private Context context;
    /**
     * Filled by measureEmptyDirs with child directories ahead of their parents, and read by
     * deleteEmptyDirs. It stays null until scanEmptyDirs has run once, so the empty-directory
     * clean needs that scan first.
     */
    private List<CacheBean> emptyDirCaches;
    /**
     * Replaced with a fresh list by scanUninstallLeftovers. The leftover scan records its targets
     * in pathsByType under 804 rather than here.
     */
    private List<CacheBean> uninstallCaches;
    /**
     * Archives whose installed app is at the same or a newer version, added by
     * queryUninstalledApks and deleted by deleteApkFiles. scanApks also replaces the list but adds
     * nothing to it.
     */
    private List<CacheBean> apkCaches;
    /**
     * Child types of the clean batch started by the latest startScans. finishTask reports the
     * batch complete only when every entry here is marked finished.
     */
    private List<Integer> requestedTypes;
    /**
     * Per-category sizes and finish flags from the last completed measureWechat, replaced as a
     * whole at its end.
     */
    private ScanBeanWechat wechatResult;

    // 0 = not scanned, 1 = scanning, 2 = finished
    private SparseIntArray stateByType;
    /**
     * Sizes in bytes per type. Parent types 4 and 5 hold the sum written by their scan and type 8
     * the sum of 802 and 804. finishTask lowers a parent by each cleaned child's size.
     */
    private SparseLongArray sizeByType;
    /**
     * Per-type clean completion, created in the constructor rather than in onCreate. A type is
     * reset to false when startScans or a submit method queues it, and an absent key reads as
     * false.
     */
    private SparseBooleanArray finishedByType;
    /**
     * Comma-separated absolute paths that each clean type will delete. Scans build these either by
     * appending ',' plus a path to an empty string or as comma-terminated lists, so splits can
     * yield an empty element.
     */
    private SparseArray<String> pathsByType;

    /**
     * One binder instance is returned for every bind. Its methods read the same tables the pool
     * threads write.
     */
    private ScanBinder binder = new ScanBinder();

    public ScanFileService() {
        requestedTypes = new ArrayList<>();
        finishedByType = new SparseBooleanArray();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // The tables must exist before dispatchFlag runs; onStartCommand and binder callers only
        // reach it after onCreate.
        initStateMap();
        initSizeMap();
        initPathMap();
    }

    private void initStateMap() {
        stateByType = new SparseIntArray();
        resetStates(ALL_FLAGS);
    }

    private void initSizeMap() {
        sizeByType = new SparseLongArray();
        resetSizes(ALL_FLAGS);
    }

    private void initPathMap() {
        pathsByType = new SparseArray<>();
        resetPaths(ALL_FLAGS);
    }

    private void resetStates(int... types) {
        for (int type : types) {
            stateByType.put(type, 0);
        }
    }

    private void resetSizes(int... types) {
        for (int type : types) {
            sizeByType.put(type, 0);
        }
    }

    private void resetPaths(int... types) {
        for (int type : types) {
            pathsByType.put(type, "");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart with a null intent, or an intent without "flag", yields -1. No case in
        // dispatchFlag matches -1, so nothing runs.
        int flag = intent != null ? intent.getIntExtra("flag", -1) : -1;
        dispatchFlag(flag);
        // The base Service implementation returns a sticky result for current targets, so the
        // system may restart the service with a null intent, which the line above handles.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Maps one flag to work and returns at once; results arrive later as RxBus posts from pool
     * threads. Flag 1 runs the ad-only report plus six scans, each on its own pool task, but
     * leaves out scanApks and the 80x scans. Flags absent from the switch, such as 401 or 805, are
     * ignored.
     */
    public void dispatchFlag(int flag) {
        switch (flag) {
            case 1:
                // scanAdOnly runs on the calling thread, so type 8 is posted before any pooled
                // scan has started.
                scanAdOnly();
                scanWechat();
                scanQq();
                scanImages();
                scanVideos();
                scanLargeFiles();
                scanDocs();
                break;
            case 4:
                scanWechat();
                break;
            case 5:
                scanQq();
                break;
            case 6:
                scanImages();
                break;
            case 7:
                scanVideos();
                break;
            case 9:
                scanLargeFiles();
                break;
            case 10:
                scanApks();
                break;
            case 11:
                scanDocs();
                break;
            case 8:
                scanAdOnly();
                break;
            // Flag 0 does not scan. It queues the APK index removal, which waits on deleteReady.
            case 0:
                delete();
                break;
            case 802:
                scanUninstalledApks();
                break;
            case 803:
                scanEmptyDirs();
                break;
            case 804:
                scanUninstallLeftovers();
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // shutdownNow only interrupts. waitAndDeleteApks returns on that interrupt, while a scan
        // loop that never checks for interruption keeps going until its loop ends.
        executor.shutdownNow();
        super.onDestroy();
    }

    /**
     * Frees the retriever's native resources. A failure here is only logged, so the caller still
     * closes its cursor and publishes its totals.
     */
    private void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the type unfinished before queueing, so a sibling's finishTask running meanwhile
     * cannot count this one as done. group is the parent type whose size the clean reduces.
     */
    private void enqueueClearPaths(int group, int type) {
        finishedByType.put(type, false);
        executor.execute(() -> clearPathsAndFinish(type, group));
    }

    /**
     * Deletes every path that the type's scan recorded, then reports through finishTask. For
     * example, a list ",/a/sns,/b/sns" splits into "", "/a/sns" and "/b/sns"; the empty first
     * element comes from the scan concatenating a comma onto an empty string.
     */
    private void clearPathsAndFinish(int type, int group) {
        String paths = pathsByType.get(type);
        String[] pathArray = paths.split(",");
        for (String path : pathArray) {
            if (!StringUtil.isNull(path)) {
                SizeFormatter.deleteByPath(path);
            }
        }
        // Emptying the record means the next clean of this type deletes nothing until a new scan
        // refills it.
        pathsByType.put(type, "");
        finishTask(group, type);
    }

    /**
     * Needs scanEmptyDirs to have run, since deleteEmptyDirs iterates the emptyDirCaches list that
     * the scan creates.
     */
    private void submitEmptyDirClean() {
        finishedByType.put(803, false);
        executor.execute(this::deleteEmptyDirs);
    }

    /**
     * Deletes in list order, and collectEmptyDirs recorded each child before its parent. By the
     * time a parent is reached its empty children are gone, so File.delete, which removes only
     * empty directories, can succeed. Delete results are not checked; the full scanned size of 803
     * is reported either way.
     */
    private void deleteEmptyDirs() {
        for (CacheBean cache : emptyDirCaches) {
            File file = new File(cache.getFilePath());
            if (file.exists()) {
                file.delete();
            }
        }
        // Type 803 is taken out of parent 8, although the size reportTotalIfReady stores for 8
        // counts only 802 and 804.
        finishTask(8, 803);
    }

    private void submitUninstallClean() {
        finishedByType.put(804, false);
        executor.execute(this::cleanUninstallPaths);
    }

    /**
     * Deletes the leftover directories recorded under 804 by queryUninstallLeftovers. Unlike
     * clearPathsAndFinish, it keeps the path list afterwards.
     */
    private void cleanUninstallPaths() {
        String paths = pathsByType.get(804);
        String[] pathArray = paths.split(",");
        for (String path : pathArray) {
            if (!StringUtil.isNull(path)) {
                SizeFormatter.deleteByPath(path);
            }
        }
        finishTask(8, 804);
    }

    private void submitApkClean() {
        finishedByType.put(802, false);
        executor.execute(this::deleteApkFiles);
    }

    /**
     * Removes each archive recorded by queryUninstalledApks. The media index row is deleted only
     * when File.delete succeeded. The LIKE selection adds no wildcards of its own, so it matches
     * the exact path unless the path itself contains '%' or '_'.
     */
    private void deleteApkFiles() {
        for (CacheBean cache : apkCaches) {
            File file = new File(cache.getFilePath());
            if (file.exists() && file.delete()) {
                getContentResolver().delete(
                        MediaStore.Files.getContentUri("external"),
                        "_data like ?",
                        new String[]{cache.getFilePath()});
            }
        }
        finishTask(8, 802);
    }

    /**
     * Called once per cleaned type, from a pool thread or the RxTimer callback. It moves the
     * type's size out of its parent, zeroes it, marks it finished and posts code 24 with the freed
     * bytes. Example: parent 4 at 1000 and type 401 at 300 leaves 4 at 700 and 401 at 0, and posts
     * 300. When every requested type is finished, it marks the parent finished and posts code 17
     * with the parent number.
     */
    private synchronized void finishTask(int parentType, int type) {
        long size = sizeByType.get(type);
        sizeByType.put(parentType, sizeByType.get(parentType) - size);
        sizeByType.put(type, 0);
        finishedByType.put(type, true);
        RxBus.getInstance().post("all_cache_size", new RxBusBean(24, size));
        if (allTypesFinished()) {
            finishedByType.put(parentType, true);
            RxBus.getInstance().post("all_cache_size", new RxBusBean(17, parentType));
        }
    }

    /**
     * Keys missing from finishedByType read as false, so any listed type that no task ever
     * finishes keeps this false for the whole batch. When a batch spans groups 4 and 5, the
     * code-17 post names whichever parent's child finished last.
     */
    private boolean allTypesFinished() {
        for (int type : requestedTypes) {
            if (!finishedByType.get(type)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checking for state 1 drops a request that arrives while a scan is running; a finished scan
     * (state 2) may be started again. The child path lists are emptied before queueing so the new
     * scan appends to empty strings rather than to the previous scan's paths.
     */
    private void scanWechat() {
        if (stateByType.get(4) == 1) {
            return;
        }
        stateByType.put(4, 1);
        stateByType.put(401, 1);
        stateByType.put(402, 1);
        stateByType.put(403, 1);
        stateByType.put(404, 1);
        pathsByType.put(401, "");
        pathsByType.put(402, "");
        pathsByType.put(403, "");
        pathsByType.put(404, "");
        executor.execute(this::measureWechat);
    }

    /**
     * Measures the base directory in a fixed order: logs, then caches, then the sns and biz
     * entries. Each child's size is posted as soon as it is known, followed by the total. Each
     * child also records the paths its clean will delete. A dirSize measurement that throws
     * contributes 0.
     */
    private void measureWechat() {
        ScanBeanWechat bean = new ScanBeanWechat();
        long totalSize = 0L;
        String basePath = Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/";

        long logSize = dirSize(basePath, "xlog/") + dirSize(basePath, "locallog/");
        bean.setLogSize(logSize);
        bean.setLogFinish(true);
        sizeByType.put(401, logSize);
        stateByType.put(401, 2);
        pathsByType.put(401, basePath + "xlog/" + "," + basePath + "locallog/");
        RxBus.getInstance().post("all_cache_size", new RxBusBean(4, logSize));
        totalSize += logSize;

        long cacheSize = dirSize(basePath, "diskcache/") + dirSize(basePath, "WebviewCache/") + dirSize(basePath, "FailMsgFileCache/") + dirSize(basePath, "Cache/");
        bean.setCacheSize(cacheSize);
        bean.setCacheFinish(true);
        sizeByType.put(402, cacheSize);
        stateByType.put(402, 2);
        pathsByType.put(402, basePath + "diskcache/" + "," + basePath + "WebviewCache/" + "," + basePath + "FailMsgFileCache/" + "," + basePath + "Cache/");
        RxBus.getInstance().post("all_cache_size", new RxBusBean(5, cacheSize));
        totalSize += cacheSize;

        File microMsgDir = new File(basePath);
        File[] microMsgFiles = microMsgDir.listFiles();
        // If the base directory cannot be listed, types 403 and 404 keep state 1 and their earlier
        // sizes, and the total holds only logs and caches.
        if (microMsgFiles != null) {
            long circleSize = 0L;
            // Only the first top-level entry whose name starts with "sns" is counted; the break
            // stops there. Its size goes to type 403 and its path to 403's list.
            for (File sub : microMsgFiles) {
                if (sub.getName().startsWith("sns")) {
                    try {
                        circleSize += SizeFormatter.sizeOf(sub);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pathsByType.put(403, StringUtil.notNull(pathsByType.get(403)).concat(",").concat(sub.getAbsolutePath()));
                    break;
                }
            }

            long bizmsgSize = 0L;
            for (File accountDir : microMsgFiles) {
                // Only directories with names of at least 30 characters are searched. Inside each
                // one, entries starting with "sns" go to 403 and those starting with "biz" go to
                // 404.
                if (accountDir.getName().length() < 30 || !accountDir.isDirectory()) {
                    continue;
                }
                File[] accountFiles = accountDir.listFiles();
                if (accountFiles == null) {
                    continue;
                }
                for (File item : accountFiles) {
                    // A failure measuring one entry is logged and the loop moves on. Because the
                    // path append follows the measurement, an entry whose measurement throws is
                    // left out of both the size and the path list.
                    try {
                        if (item.getName().startsWith("sns")) {
                            circleSize += SizeFormatter.sizeOf(item);
                            pathsByType.put(403, StringUtil.notNull(pathsByType.get(403)).concat(",").concat(item.getAbsolutePath()));
                        }
                        if (item.getName().startsWith("biz")) {
                            bizmsgSize += SizeFormatter.sizeOf(item);
                            pathsByType.put(404, StringUtil.notNull(pathsByType.get(404)).concat(",").concat(item.getAbsolutePath()));
                        }
                        if (item.getName().startsWith("draft")) {
                            SizeFormatter.sizeOf(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            bean.setCircleSize(circleSize);
            bean.setCircleFinish(true);
            sizeByType.put(403, circleSize);
            stateByType.put(403, 2);
            RxBus.getInstance().post("all_cache_size", new RxBusBean(6, circleSize));

            bean.setBizmsgSize(bizmsgSize);
            bean.setBizmsgFinish(true);
            sizeByType.put(404, bizmsgSize);
            stateByType.put(404, 2);
            RxBus.getInstance().post("all_cache_size", new RxBusBean(7, bizmsgSize));

            // Example: logs 2 MB, caches 5 MB, 403 at 3 MB and 404 at 1 MB give type 4 a total of
            // 11 MB. This matches what getSizeByType(4) sums from the children until a clean
            // lowers them.
            totalSize += circleSize + bizmsgSize;
        }

        bean.setTotalSize(totalSize);
        bean.setTotalFinish(true);
        sizeByType.put(4, totalSize);
        stateByType.put(4, 2);
        EventReporter.reportEventWithValue("wx_size", String.valueOf(totalSize));
        RxBus.getInstance().post("all_cache_size", new RxBusBean(3, totalSize));
        wechatResult = bean;
    }

    /**
     * Same guard and reset as scanWechat, applied to children 501–504.
     */
    private void scanQq() {
        if (stateByType.get(5) == 1) {
            return;
        }
        stateByType.put(5, 1);
        stateByType.put(504, 1);
        stateByType.put(502, 1);
        stateByType.put(501, 1);
        stateByType.put(503, 1);
        pathsByType.put(504, "");
        pathsByType.put(502, "");
        pathsByType.put(501, "");
        pathsByType.put(503, "");
        executor.execute(this::measureQq);
    }

    /**
     * Measures four children in the order 502, 501, 503, 504. Each child gets its size, state 2,
     * path list and its own RxBus code before the next one starts, and type 5 gets their plain
     * sum. Every child comes from fixed subdirectories, so none of them depends on a directory
     * listing succeeding.
     */
    private void measureQq() {
        String basePath = Environment.getExternalStorageDirectory() + "/tencent/MobileQQ/";
        long totalSize = 0L;

        long cacheSize = dirSize(basePath, "diskcache/")
                + dirSize(basePath, "bless/")
                + dirSize(basePath, "font_mp/")
                + dirSize(basePath, "qqstory/");
        sizeByType.put(502, cacheSize);
        stateByType.put(502, 2);
        pathsByType.put(502, basePath + "diskcache/" + "," + basePath + "bless/" + "," + basePath + "font_mp/" + "," + basePath + "qqstory/");
        RxBus.getInstance().post("all_cache_size", new RxBusBean(10, cacheSize));
        totalSize += cacheSize;

        long logSize = dirSize(basePath, "log/");
        sizeByType.put(501, logSize);
        stateByType.put(501, 2);
        pathsByType.put(501, basePath + "log/");
        RxBus.getInstance().post("all_cache_size", new RxBusBean(9, logSize));
        totalSize += logSize;

        long thumbSize = dirSize(basePath, "thumb/") + dirSize(basePath, "thumb2/");
        sizeByType.put(503, thumbSize);
        stateByType.put(503, 2);
        pathsByType.put(503, basePath + "thumb/" + "," + basePath + "thumb2/");
        RxBus.getInstance().post("all_cache_size", new RxBusBean(11, thumbSize));
        totalSize += thumbSize;

        long splashSize = dirSize(basePath, "splahAD/");
        sizeByType.put(504, splashSize);
        stateByType.put(504, 2);
        pathsByType.put(504, basePath + "splahAD/");
        RxBus.getInstance().post("all_cache_size", new RxBusBean(12, splashSize));
        totalSize += splashSize;

        sizeByType.put(5, totalSize);
        stateByType.put(5, 2);
        EventReporter.reportEventWithValue("qq_size", String.valueOf(totalSize));
        RxBus.getInstance().post("all_cache_size", new RxBusBean(8, totalSize));
    }

    /**
     * Resets the size to 0 at start, so a reader during the scan does not see the previous total.
     */
    private void scanImages() {
        if (stateByType.get(6) == 1) {
            return;
        }
        stateByType.put(6, 1);
        sizeByType.put(6, 0);
        executor.execute(this::queryImages);
    }

    /**
     * Totals the size of every image row whose MIME type is one of the three listed values, newest
     * first, into type 6, and posts the total under code 13. The first four rows are also posted
     * under code 14 as previews numbered 1 to 4, while totalSize keeps growing over every row.
     */
    private void queryImages() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE};
        String[] mimeTypes = {"image/jpeg", "image/png", "image/jpg"};
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                "mime_type=? or mime_type=? or mime_type=?",
                mimeTypes,
                "date_modified desc ");
        long totalSize = 0L;
        // A null cursor posts a zero total under code 13 and returns before the state or size is
        // written.
        if (cursor == null) {
            RxBus.getInstance().post("all_cache_size", new RxBusBean(13, 0L));
            return;
        }
        int count = 0;
        while (cursor.moveToNext()) {
            long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
            totalSize += size;
            // count is incremented before the post, so the four previews are numbered 1 to 4.
            if (count < 4) {
                count++;
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                RxBus.getInstance().post("all_cache_size", new RxBusBean(14, new ParamFileBean(count, filePath, size)));
            }
        }
        cursor.close();
        stateByType.put(6, 2);
        sizeByType.put(6, totalSize);
        RxBus.getInstance().post("all_cache_size", new RxBusBean(13, totalSize));
    }

    private void scanVideos() {
        if (stateByType.get(7) == 1) {
            return;
        }
        stateByType.put(7, 1);
        sizeByType.put(7, 0);
        executor.execute(this::queryVideos);
    }

    /**
     * Matches video files by path suffix through LIKE patterns, largest first, and totals all of
     * them into type 7. The first four rows are posted under code 16, each with a frame from the
     * shared retriever or a fallback icon.
     */
    private void queryVideos() {
        String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns._ID};
        String[] extensions = {"%.mp4", "%.rmvb", "%.flv", "%.3gp", "%.rm", "%.mov"};
        Cursor cursor = getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                projection,
                "_data like ? or _data like ? or _data like ? or _data like ? or _data like ? or _data like ? ",
                extensions,
                "_size desc ");
        long totalSize = 0L;
        if (cursor == null) {
            RxBus.getInstance().post("all_cache_size", new RxBusBean(15, 0L));
            return;
        }
        int count = 0;
        // Created once and released after the loop. Each preview's setDataSource call replaces the
        // source set for the previous one.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        while (cursor.moveToNext()) {
            long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
            totalSize += size;
            if (count < 4) {
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                count++;
                ParamFileBean params;
                try {
                    retriever.setDataSource(filePath);
                    Bitmap bitmap = retriever.getFrameAtTime();
                    // A null frame and a thrown exception both fall back to the generic video
                    // icon, so every one of the first four rows yields a preview.
                    params = bitmap != null ? new ParamFileBean(count, size, bitmap) : new ParamFileBean(count, size, R.mipmap.lh_card_video);
                } catch (Exception e) {
                    params = new ParamFileBean(count, size, R.mipmap.lh_card_video);
                }
                RxBus.getInstance().post("all_cache_size", new RxBusBean(16, params));
            }
        }
        releaseRetriever(retriever);
        cursor.close();
        stateByType.put(7, 2);
        sizeByType.put(7, totalSize);
        RxBus.getInstance().post("all_cache_size", new RxBusBean(15, totalSize));
    }

    private void scanLargeFiles() {
        if (stateByType.get(9) == 1) {
            return;
        }
        stateByType.put(9, 1);
        sizeByType.put(9, 0);
        executor.execute(this::queryLargeFiles);
    }

    /**
     * Lists files larger than 10485760 bytes (10 × 1024 × 1024), largest first, leaving out the
     * external Android/ folder and hidden paths. Every match counts toward type 9, the first four
     * become previews under code 19, and the total is posted under code 18.
     */
    private void queryLargeFiles() {
        String[] projection = {
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns._ID};
        // "%/.%" excludes any path with a component starting with a dot, such as
        // /sdcard/.cache/big.bin, which covers hidden files and everything beneath a hidden
        // directory.
        String[] selectionArgs = {
                String.valueOf(10485760L),
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/%",
                "%/.%"};
        Cursor cursor = getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                projection,
                "_size>? and _data not like ? and _data not like ?",
                selectionArgs,
                "_size desc ");
        long totalSize = 0L;
        if (cursor == null) {
            RxBus.getInstance().post("all_cache_size", new RxBusBean(18, 0L));
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int count = 0;
        while (cursor.moveToNext()) {
            long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
            totalSize += size;
            if (count < 4) {
                count++;
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
                // Branches are tried in order: file extension first, then MIME type. A ".mp3" path
                // gets the audio icon whatever its MIME type; a path with no matching extension
                // and a null MIME type gets the unknown icon.
                ParamFileBean params = new ParamFileBean(count, size);
                if (filePath.endsWith(".mp3")) {
                    params.setIconId(R.mipmap.lh_card_mp3);
                } else if (filePath.endsWith(".rmvb") || filePath.endsWith(".rm") || filePath.endsWith(".avi")
                        || filePath.endsWith(".flv") || filePath.endsWith(".mov") || filePath.endsWith(".3pg")
                        || filePath.endsWith(".RMVB") || filePath.endsWith(".RM") || filePath.endsWith(".AVI")
                        || filePath.endsWith(".FLV") || filePath.endsWith(".MOV") || filePath.endsWith(".3PG")) {
                    Bitmap bitmap = null;
                    try {
                        retriever.setDataSource(filePath);
                        bitmap = retriever.getFrameAtTime();
                    } catch (Exception e) {
                    }
                    if (bitmap == null) {
                        params.setIconId(R.mipmap.lh_card_video);
                    } else {
                        params.setBitmap(bitmap);
                    }
                } else if (filePath.endsWith(".apk")) {
                    PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(filePath, 0);
                    // An archive that cannot be parsed has its media row deleted and is skipped.
                    // Its size is already in totalSize and its preview number is already used, so
                    // a broken archive at position 2 makes the next preview number 3.
                    if (packageInfo == null) {
                        // Unparsable archive: drop its stale media index entry
                        getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                                "_data=?",
                                new String[]{filePath});
                        continue;
                    }
                    // Pointing both source paths at the archive lets ApplicationInfo's label and
                    // icon loading read resources from the uninstalled file.
                    packageInfo.applicationInfo.sourceDir = filePath;
                    packageInfo.applicationInfo.publicSourceDir = filePath;
                    params.setPackageInfo(packageInfo);
                } else if (mimeType == null) {
                    params.setIconId(R.mipmap.lh_card_unknow);
                } else if (mimeType.startsWith("image/")) {
                    params.setTitle(filePath);
                } else if (mimeType.startsWith("video/") || mimeType.equals("audio/x-pn-realaudio")) {
                    Bitmap bitmap = null;
                    try {
                        retriever.setDataSource(filePath);
                        bitmap = retriever.getFrameAtTime();
                    } catch (Exception e) {
                    }
                    if (bitmap == null) {
                        params.setIconId(R.mipmap.lh_card_video);
                    } else {
                        params.setBitmap(bitmap);
                    }
                } else {
                    // Remaining MIME types map to fixed icons, and any type not listed gets the
                    // unknown icon.
                    switch (mimeType) {
                        case "audio/x-mpeg":
                            params.setIconId(R.mipmap.lh_card_mp3);
                            break;
                        case "text/html":
                            params.setIconId(R.mipmap.lh_card_html);
                            break;
                        case "text/plain":
                            params.setIconId(R.mipmap.lh_card_txt);
                            break;
                        default:
                            params.setIconId(R.mipmap.lh_card_unknow);
                            break;
                    }
                }
                RxBus.getInstance().post("all_cache_size", new RxBusBean(19, params));
            }
        }
        releaseRetriever(retriever);
        cursor.close();
        stateByType.put(9, 2);
        sizeByType.put(9, totalSize);
        RxBus.getInstance().post("all_cache_size", new RxBusBean(18, totalSize));
    }

    /**
     * Sets only type 10 and does not compare archives against installed apps; scanUninstalledApks
     * does that.
     */
    private void scanApks() {
        if (stateByType.get(10) == 1) {
            return;
        }
        stateByType.put(10, 1);
        sizeByType.put(10, 0);
        apkCaches = new ArrayList<>();
        executor.execute(this::queryApks);
    }

    /**
     * Totals every .apk outside Android/ and hidden paths into type 10, in the index's default
     * order, and posts up to five parsable archives under code 20. An exception inside the loop
     * ends it early, but the size summed so far is still stored and posted under code 21. The
     * finally block closes the cursor either way.
     */
    private void queryApks() {
        Cursor cursor = getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE},
                "_data like ? and _data not like ? and _data not like ?",
                new String[]{"%.apk", Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/%", "%/.%"},
                null);
        long totalSize = 0L;
        // Unlike the other media scans, a null cursor here still sets state 2, so the type reads
        // as finished with size 0.
        if (cursor == null) {
            stateByType.put(10, 2);
            sizeByType.put(10, 0);
            RxBus.getInstance().post("all_cache_size", new RxBusBean(21, 0L));
            return;
        }
        PackageManager packageManager = getPackageManager();
        int count = 0;
        try {
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
                totalSize += size;
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, 0);
                // count advances only for parsable archives, so unparsable ones do not use up
                // preview slots.
                if (packageInfo != null && count < 5) {
                    count++;
                    packageInfo.applicationInfo.sourceDir = filePath;
                    packageInfo.applicationInfo.publicSourceDir = filePath;
                    RxBus.getInstance().post("all_cache_size",
                            new RxBusBean(20, new ParamFileBean(count, packageInfo, size)));
                }
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        stateByType.put(10, 2);
        sizeByType.put(10, totalSize);
        RxBus.getInstance().post("all_cache_size", new RxBusBean(21, totalSize));
    }

    private void scanDocs() {
        if (stateByType.get(11) == 1) {
            return;
        }
        stateByType.put(11, 1);
        sizeByType.put(11, 0);
        executor.execute(this::queryDocs);
    }

    private void queryDocs() {
        String[] projection = {
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.MIME_TYPE};
        String[] selectionArgs = {
                "text/html",
                "text/plain",
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/%",
                "%/.%"};
        Cursor cursor = getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                projection,
                "( mime_type=? or mime_type=? ) and _data not like ? and _data not like ?",
                selectionArgs,
                "_size desc ");
        long totalSize = 0L;
        if (cursor == null) {
            RxBus.getInstance().post("all_cache_size", new RxBusBean(22, 0L));
            return;
        }
        int count = 0;
        while (cursor.moveToNext()) {
            long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
            totalSize += size;
            if (count < 4) {
                count++;
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
                RxBus.getInstance().post("all_cache_size",
                        new RxBusBean(23,
                                new ParamFileBean(count, size, mimeType.equals("text/html") ? R.mipmap.lh_card_html : R.mipmap.lh_card_txt)));
            }
        }
        cursor.close();
        stateByType.put(11, 2);
        sizeByType.put(11, totalSize);
        RxBus.getInstance().post("all_cache_size", new RxBusBean(22, totalSize));
    }

    private long dirSize(String basePath, String subDir) {
        String fullPath = basePath.concat(subDir);
        File file = new File(fullPath);
        long size = 0L;
        try {
            size = SizeFormatter.sizeOf(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Queued rather than run directly, so the calling thread does not block on the flag.
     */
    private void delete() {
        executor.execute(this::waitAndDeleteApks);
    }

    /**
     * Occupies one of the three pool threads while it polls. An interrupt, such as the one from
     * shutdownNow in onDestroy, ends it without deleting anything. Once the flag is set, it
     * removes every media index row whose path ends in ".apk".
     */
    private void waitAndDeleteApks() {
        while (!deleteReady) {
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
        getContentResolver().delete(
                MediaStore.Files.getContentUri("external"),
                "_data like ?",
                new String[]{"%.apk"});
    }

    /**
     * Posts only the configured ad value and a zero type 8, without scanning anything.
     */
    private void scanAdOnly() {
        reportAdOnly();
    }

    /**
     * Marks type 10 as scanning along with 802, because this scan also produces the full archive
     * total for type 10.
     */
    private void scanUninstalledApks() {
        stateByType.put(802, 1);
        stateByType.put(10, 1);
        sizeByType.put(10, 0);
        apkCaches = new ArrayList<>();
        executor.execute(this::queryUninstalledApks);
    }

    /**
     * Runs the same query as queryApks and also checks each parsable archive against the installed
     * package. Archives whose app is installed at the same or a newer versionCode are recorded in
     * apkCaches, posted under code 2 and summed into 802, while every row's size goes into type
     * 10. Both types end at state 2, after which reportTotalIfReady may publish type 8.
     */
    private void queryUninstalledApks() {
        Cursor cursor = getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE},
                "_data like ? and _data not like ? and _data not like ?",
                new String[]{"%.apk", Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/%", "%/.%"},
                null);
        long totalSize = 0L;
        // A null cursor still completes both types with size 0, so reportTotalIfReady can fire
        // once 804 is done.
        if (cursor == null) {
            stateByType.put(10, 2);
            sizeByType.put(10, 0);
            RxBus.getInstance().post("all_cache_size", new RxBusBean(21, 0L));
            stateByType.put(802, 2);
            sizeByType.put(802, 0);
            reportTotalIfReady();
            return;
        }
        long uninstallSize = 0L;
        PackageManager packageManager = getPackageManager();
        int count = 0;
        try {
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
                totalSize += size;
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, 0);
                if (packageInfo == null) {
                    continue;
                }
                if (count < 5) {
                    count++;
                    packageInfo.applicationInfo.sourceDir = filePath;
                    packageInfo.applicationInfo.publicSourceDir = filePath;
                    RxBus.getInstance().post("all_cache_size",
                            new RxBusBean(20, new ParamFileBean(count, packageInfo, size)));
                }
                // getPackageInfo throws for a package that is not installed. That throw is
                // swallowed and leaves installed null, so the archive is not recorded. Example: an
                // archive at versionCode 100 is recorded when 120 is installed, but not when 90 or
                // nothing is installed.
                PackageInfo installed = null;
                try {
                    String packageName = packageInfo.packageName;
                    try {
                        installed = packageManager.getPackageInfo(packageName, 0);
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                }
                // An archive whose app is already installed at the same or a newer version is redundant
                if (installed != null && installed.versionCode >= packageInfo.versionCode) {
                    apkCaches.add(new CacheBean(size, filePath));
                    RxBus.getInstance().post("all_cache_size", new RxBusBean(2, size));
                    uninstallSize += size;
                    // Updated on each match, so getSizeByType(802) shows the running sum during
                    // the scan.
                    sizeByType.put(802, uninstallSize);
                }
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        stateByType.put(10, 2);
        sizeByType.put(10, totalSize);
        RxBus.getInstance().post("all_cache_size", new RxBusBean(21, totalSize));
        stateByType.put(802, 2);
        sizeByType.put(802, uninstallSize);
        reportTotalIfReady();
    }

    /**
     * Empties the 804 path list before queueing, so the leftover clean only sees paths from this
     * scan.
     */
    private void scanUninstallLeftovers() {
        pathsByType.put(804, "");
        stateByType.put(804, 1);
        uninstallCaches = new ArrayList<>();
        executor.execute(this::queryUninstallLeftovers);
    }

    /**
     * Collects two kinds of leftovers. The first is any directory under external Android/data
     * whose name starts with "com" but not "com.android" and is not an installed package. The
     * second is the set of rule paths from buildUninstallRules. Every target goes into one
     * comma-terminated list under 804, and the summed size is posted under code 2 before
     * reportTotalIfReady checks whether 802 is done too.
     */
    private void queryUninstallLeftovers() {
        StringBuilder builder = new StringBuilder();
        long totalSize = 0L;
        String sdPath = Environment.getExternalStorageDirectory() + "/";
        String dataPath = sdPath + "Android/data";
        File dataDir = new File(dataPath);
        File[] subDirs = dataDir.listFiles(file -> {
            String name = file.getName();
            return file.isDirectory() && name.startsWith("com") && !name.startsWith("com.android");
        });
        if (subDirs != null) {
            for (File subDir : subDirs) {
                // The directory name is used as a package name: Android/data/com.example.app
                // counts as a leftover when no package of that name is installed.
                if (!ActivityUtils.isAppInstalled(context, subDir.getName())) {
                    builder.append(subDir.getAbsolutePath());
                    builder.append(",");
                    totalSize += dirSize(dataPath + "/", subDir.getName());
                }
            }
        }
        // Returns the running total with rule sizes added, and appends rule paths to the same
        // builder.
        totalSize = sumRuleSizes(totalSize, builder, sdPath, buildUninstallRules());
        pathsByType.put(804, builder.toString());
        stateByType.put(804, 2);
        sizeByType.put(804, totalSize);
        RxBus.getInstance().post("all_cache_size", new RxBusBean(2, totalSize));
        reportTotalIfReady();
    }

    /**
     * Each rule pairs path names, relative to the external storage root, with the packages that
     * own them, plus an optional name fragment. A rule without package names applies on every
     * scan. The list is rebuilt on each call.
     */
    private List<UninstallFileBean> buildUninstallRules() {
        List<UninstallFileBean> rules = new ArrayList<>();
        rules.add(new UninstallFileBean().setPathNames("cmgame", "GDTBackup", "GDTDOWNLOAD"));
        rules.add(new UninstallFileBean().setPathNames("bytedance").setPackageNames("com.ss.android.article.news", "com.ss.android.ugc.aweme", "com.ss.android.ugc.live"));
        rules.add(new UninstallFileBean().setPathNames("aweme_monitor").setPackageNames("com.ss.android.ugc.aweme"));
        rules.add(new UninstallFileBean().setPathNames("news_article").setPackageNames("com.ss.android.article.news"));
        rules.add(new UninstallFileBean().setPathNames("news_article_lite").setPackageNames("com.ss.android.article.lite"));
        rules.add(new UninstallFileBean().setPathNames("tencent/TencentVideo").setPackageNames("com.tencent.qqlive"));
        rules.add(new UninstallFileBean().setPathNames("gifshow").setPackageNames("com.smile.gifmaker"));
        rules.add(new UninstallFileBean().setPathNames("WifiMasterKey").setPackageNames("com.snda.wifilocating"));
        rules.add(new UninstallFileBean().setPathNames("tt_video").setPackageNames("com.ss.android.article.video"));
        rules.add(new UninstallFileBean().setPathNames("tencent/karaoke").setPackageNames("com.tencent.karaoke"));
        rules.add(new UninstallFileBean().setLikeWords("wuba").setPathNames("TurboNet").setPackageNames("com.wuba"));
        rules.add(new UninstallFileBean().setPathNames("com.jingdong.app.mall", "jd", "JDIM").setPackageNames("com.jingdong.app.mall"));
        rules.add(new UninstallFileBean().setPathNames("baidu").setPackageNames("com.baidu.searchbox"));
        rules.add(new UninstallFileBean().setPathNames("BaiduMap").setPackageNames("com.baidu.BaiduMap"));
        rules.add(new UninstallFileBean().setPathNames("autonavi").setPackageNames("com.autonavi.minimap"));
        rules.add(new UninstallFileBean().setPathNames("tencent/MobileQQ", "com.tencent.mobileqq").setPackageNames("com.tencent.mobileqq"));
        rules.add(new UninstallFileBean().setPathNames("tencent/MicroMsg").setPackageNames("com.tencent.mm"));
        rules.add(new UninstallFileBean().setPathNames("tv.danmaku.bili").setPackageNames("tv.danmaku.bili"));
        rules.add(new UninstallFileBean().setPathNames("com.UCMobile", "UCDownloads").setPackageNames("com.UCMobile"));
        rules.add(new UninstallFileBean().setPathNames("Qmap").setPackageNames("com.tencent.map"));
        rules.add(new UninstallFileBean().setPathNames("com.eno.xyzq.page").setPackageNames("com.eno.xyzq.page"));
        rules.add(new UninstallFileBean().setPathNames("com.taobao.taobao").setPackageNames("com.taobao.taobao"));
        rules.add(new UninstallFileBean().setPathNames("com.shuman.jymfxs").setPackageNames("com.shuman.jymfxs"));
        rules.add(new UninstallFileBean().setPathNames("com.wairead.book").setPackageNames("com.wairead.book"));
        rules.add(new UninstallFileBean().setPathNames("didi", "DidiScreenAd").setPackageNames("com.sdu.didi.psnger"));
        rules.add(new UninstallFileBean().setPathNames("elife", "ICBC").setPackageNames("com.icbc.elife"));
        rules.add(new UninstallFileBean().setPathNames("QiYiVideo_Local").setPackageNames("com.qiyi.video"));
        rules.add(new UninstallFileBean().setPathNames("sina").setPackageNames("com.sina.weibo"));
        rules.add(new UninstallFileBean().setPathNames("youku").setPackageNames("com.youku.phone"));
        rules.add(new UninstallFileBean().setPathNames("QQBrowser").setPackageNames("com.tencent.mtt"));
        rules.add(new UninstallFileBean().setPathNames("netease").setPackageNames("com.netease.cloudmusic"));
        rules.add(new UninstallFileBean().setPathNames("360").setPackageNames("com.qihoo360.mobilesafe"));
        rules.add(new UninstallFileBean().setPathNames("sogou").setPackageNames("com.sohu.inputmethod.sogou"));
        rules.add(new UninstallFileBean().setPathNames("iFlyIME", "IFly").setPackageNames("com.iflytek.inputmethod"));
        rules.add(new UninstallFileBean().setPathNames("qqmusic", "qqmusic_sdk").setPackageNames("com.tencent.qqmusic"));
        rules.add(new UninstallFileBean().setPathNames("kugou", "kgmusic", "kgmusic\\.ver").setPackageNames("com.kugou.android"));
        rules.add(new UninstallFileBean().setPathNames("QQSecureDownload", "qqpim").setPackageNames("com.tencent.qqpimsecure"));
        rules.add(new UninstallFileBean().setPathNames("mtdownload").setPackageNames("com.mt.mtxx.mtxx"));
        rules.add(new UninstallFileBean().setPathNames("kiwi", "ycmedia", "duowan", "YYPushService", "hiidosdk").setPackageNames("com.duowan.kiwi"));
        return rules;
    }

    /**
     * A rule applies only when it has no package names or none of its packages is installed; a
     * single installed package blocks the whole rule. For an applying rule, every path name is
     * appended and measured whether or not it exists. Example: a rule with packages A and B and
     * path "x" adds "<root>/x" only when neither A nor B is installed.
     */
    private long sumRuleSizes(long totalSize, StringBuilder builder, String sdPath, List<UninstallFileBean> rules) {
        for (UninstallFileBean rule : rules) {
            boolean shouldProcess = false;
            String[] packageNames = rule.getPackageNames();
            if (packageNames == null || packageNames.length <= 0) {
                shouldProcess = true;
            } else {
                shouldProcess = true;
                for (String packageName : packageNames) {
                    if (ActivityUtils.isAppInstalled(context, packageName)) {
                        shouldProcess = false;
                        break;
                    }
                }
            }
            if (shouldProcess) {
                if (rule.getPathNames() != null) {
                    for (String pathName : rule.getPathNames()) {
                        builder.append(sdPath).append(pathName).append(",");
                        totalSize += dirSize(sdPath, pathName);
                    }
                }
                // Name matching only applies to rules bound to package names
                if (packageNames != null && packageNames.length > 0
                        && !StringUtils2.isNullOrEmpty(rule.getLikeWords())) {
                    String sdRoot = Environment.getExternalStorageDirectory() + "/";
                    File sdRootDir = new File(sdRoot);
                    // Matches only top-level entries of the storage root, by substring anywhere in
                    // the name. Each match is appended and measured like a listed path, and an
                    // unlistable root gives no matches.
                    File[] rootFiles = sdRootDir.listFiles();
                    for (File file : rootFiles != null ? rootFiles : new File[0]) {
                        if (file != null) {
                            String name = file.getName();
                            if (name.contains(rule.getLikeWords())) {
                                builder.append(sdPath).append(name).append(",");
                                totalSize += dirSize(sdPath, name);
                            }
                        }
                    }
                }
            }
        }
        return totalSize;
    }

    /**
     * Replaces the list before queueing, so each scan starts from an empty set.
     */
    private void scanEmptyDirs() {
        stateByType.put(803, 1);
        emptyDirCaches = new ArrayList<>();
        executor.execute(this::measureEmptyDirs);
    }

    /**
     * Walks the whole external storage tree, sums the recorded sizes into 803 and posts them under
     * code 2. reportTotalIfReady is also called, but its condition looks only at 802 and 804.
     */
    private void measureEmptyDirs() {
        File sdCard = Environment.getExternalStorageDirectory();
        collectEmptyDirs(sdCard);
        long totalSize = 0L;
        for (CacheBean cache : emptyDirCaches) {
            totalSize += cache.getSize();
        }
        stateByType.put(803, 2);
        sizeByType.put(803, totalSize);
        RxBus.getInstance().post("all_cache_size", new RxBusBean(2, totalSize));
        reportTotalIfReady();
    }

    /**
     * Returns true when the subtree contains at least one regular file; the local isEmpty holds
     * that result. A directory that lists as empty, or cannot be listed, is recorded and returns
     * false. A directory whose whole subtree holds no files is recorded after all its descendants.
     * Example: /a holding only an empty /a/b records /a/b and then /a; add a file to /a and only
     * /a/b is recorded.
     */
    private boolean collectEmptyDirs(File dir) {
        File[] children = dir.listFiles();
        if (children == null || children.length == 0) {
            emptyDirCaches.add(new CacheBean(dir.length(), dir.getAbsolutePath()));
            return false;
        }
        boolean isEmpty = false;
        for (File child : children) {
            if (child.isDirectory()) {
                boolean hasEmptyChild = collectEmptyDirs(child);
                isEmpty = isEmpty || hasEmptyChild;
            } else {
                isEmpty = true;
            }
        }
        if (!isEmpty) {
            emptyDirCaches.add(new CacheBean(dir.length(), dir.getAbsolutePath()));
        }
        return isEmpty;
    }

    /**
     * Publishes type 8 only once both 802 and 804 reach state 2, so whichever of the two scans
     * finishes last triggers it. Type 8 becomes their sum, e.g. 5 MB of archives plus 3 MB of
     * leftovers gives 8 MB, posted under code 0. Type 805 is refreshed from the ratio config at
     * the same time, and 803 is not part of the sum.
     */
    private void reportTotalIfReady() {
        boolean bothDone = stateByType.get(802) == 2 && stateByType.get(804) == 2;
        if (bothDone) {
            stateByType.put(8, 2);
            long totalSize = sizeByType.get(802) + sizeByType.get(804);
            sizeByType.put(8, totalSize);
            HomeRatioBean.ChannelRatio ratio = ConfigUtils.getInstance().getChannelRatio();
            // An empty ratio yields 0; otherwise getAddValue is stored as the 805 size.
            long adSize = ratio.isEmpty() ? 0L : ratio.getAddValue();
            sizeByType.put(805, adSize);
            RxBus.getInstance().post("all_cache_size", new RxBusBean(0, totalSize));
        }
    }

    /**
     * Marks type 8 finished with zero size, posts code 0 and sets 805 from the ratio config,
     * without touching 802, 803 or 804.
     */
    private void reportAdOnly() {
        stateByType.put(8, 2);
        sizeByType.put(8, 0);
        HomeRatioBean.ChannelRatio ratio = ConfigUtils.getInstance().getChannelRatio();
        long adSize = ratio.isEmpty() ? 0L : ratio.getAddValue();
        sizeByType.put(805, adSize);
        RxBus.getInstance().post("all_cache_size", new RxBusBean(0, 0));
    }

    /**
     * Binder returned to bound clients. Its methods read and drive the outer service's tables
     * directly.
     */
    public class ScanBinder extends Binder {
        /**
         * RxTimer callback for the 800 ms delay set up in startScans; the tick value is unused. It
         * finishes type 805 under parent 8, which posts the 805 value under code 24 and subtracts
         * it from type 8 without deleting any file.
         */
        private void onDelayElapsed(Long tick) throws Exception {
            finishTask(8, 805);
        }
        /**
         * Runs dispatchFlag for each flag in order on the caller's thread; each scan it starts is
         * queued on the pool.
         */
        public void dispatchFlags(List<Integer> flags) {
            for (int flag : flags) {
                ScanFileService.this.dispatchFlag(flag);
            }
        }

        /**
         * Sums the states (0, 1 or 2) of the given types. It returns 0 when every type is
         * unscanned, 2 when every type is finished, and 1 otherwise. Example: types 4 and 5 at
         * states 2 and 1 sum to 3 out of a possible 4, giving 1. An empty list, or types never
         * seeded, add 0.
         */
        public int getScanState(List<Integer> types) {
            int totalProgress = 0;
            for (int type : types) {
                totalProgress += stateByType.get(type);
            }
            int maxProgress = types.size() * 2;
            if (totalProgress == 0) {
                return 0;
            }
            if (totalProgress == maxProgress) {
                return 2;
            }
            return 1;
        }

        /**
         * Groups 4 and 5 are rebuilt from their children instead of read from the parent entry, so
         * they drop as children are cleaned. Type 8 is 802 plus 804, leaving out 803 and 805. Any
         * other number, including a child, is read directly, and an unknown number returns 0.
         */
        public long getSizeByType(int type) {
            switch (type) {
                case 4:
                    return sizeByType.get(401)
                            + sizeByType.get(402)
                            + sizeByType.get(403)
                            + sizeByType.get(404);
                case 5:
                    return sizeByType.get(501)
                            + sizeByType.get(502)
                            + sizeByType.get(503)
                            + sizeByType.get(504);
                case 8:
                    return sizeByType.get(802) + sizeByType.get(804);
                default:
                    return sizeByType.get(type);
            }
        }

        /**
         * Sums getSizeByType over the list. Passing both a group and one of its children, such as
         * [4, 401], counts that child twice.
         */
        public long getTotalSize(List<Integer> types) {
            long total = 0L;
            for (int type : types) {
                total += getSizeByType(type);
            }
            return total;
        }

        /**
         * Starts one clean batch. It clears requestedTypes, marks each given type unfinished,
         * expands groups 4 and 5 into their four children with a clean each, and maps 8 to 805
         * with an 800 ms timer. Types 802, 803 and 804 queue their own cleans. Any other type is
         * listed but gets no task, so the batch cannot complete while it is in the list.
         */
        public void startScans(List<Integer> types) {
            // Holds the lock finishTask uses, so a clean that finishes at once waits there until
            // the whole batch is listed and cannot see a half-built list.
            synchronized (ScanFileService.this) {
                requestedTypes.clear();
                for (int type : types) {
                    finishedByType.put(type, false);
                    switch (type) {
                        // Types 802, 803 and 804 are not added for type 8; they must be passed
                        // separately to be cleaned.
                        case 8:
                            requestedTypes.add(Integer.valueOf(805));
                            RxTimer.delay(800L).subscribe(this::onDelayElapsed);
                            break;
                        case 4:
                            requestedTypes.add(404);
                            requestedTypes.add(402);
                            requestedTypes.add(403);
                            requestedTypes.add(401);
                            enqueueClearPaths(4, 404);
                            enqueueClearPaths(4, 402);
                            enqueueClearPaths(4, 403);
                            enqueueClearPaths(4, 401);
                            break;
                        case 5:
                            requestedTypes.add(501);
                            requestedTypes.add(502);
                            requestedTypes.add(503);
                            requestedTypes.add(504);
                            enqueueClearPaths(5, 501);
                            enqueueClearPaths(5, 502);
                            enqueueClearPaths(5, 503);
                            enqueueClearPaths(5, 504);
                            break;
                        case 401:
                        case 402:
                        case 403:
                        case 404:
                            requestedTypes.add(type);
                            enqueueClearPaths(4, type);
                            break;
                        case 501:
                        case 502:
                        case 503:
                        case 504:
                            requestedTypes.add(type);
                            enqueueClearPaths(5, type);
                            break;
                        case 802:
                            requestedTypes.add(type);
                            submitApkClean();
                            break;
                        case 803:
                            requestedTypes.add(type);
                            submitEmptyDirClean();
                            break;
                        case 804:
                            requestedTypes.add(type);
                            submitUninstallClean();
                            break;
                        default:
                            requestedTypes.add(type);
                            break;
                    }
                }
            }
        }

        /**
         * Re-reads the ratio config into 805 without posting anything. The new value shows in the
         * next getSizeByType(805) or finishTask(8, 805).
         */
        public void refreshAdRatio() {
            HomeRatioBean.ChannelRatio ratio = ConfigUtils.getInstance().getChannelRatio();
            long adSize = ratio.isEmpty() ? 0L : ratio.getAddValue();
            sizeByType.put(805, adSize);
        }
    }
}
