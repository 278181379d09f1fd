/*
 * Runs a device cleanup scan and serves the data behind a storage-cleaning UI. A full scan starts
 * several independent scanners at once: cache, app data, database cache, ad garbage, redundant
 * files and APK files. Each posts its GarbageGroup to one background Handler, so the completion
 * flags and result lists are only changed on that thread. Groups are merged by type and reported
 * to a GarbageScanListener as each part finishes and once all of them are done. The other methods
 * return RxJava Singles that run on the io scheduler and deliver on the main thread: file and
 * category queries, MediaStore lookups, app size lookups and deletions. init must run before any
 * of these, and create does that.
 */
package cleaner.data;

import android.app.ActivityManager;
import android.app.usage.StorageStats;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;

import app.file.DeleteFileTask;
import app.file.FileDeleter;

import com.dalrevex.adroiddataclean.AndroidDataCleanCallback;
import com.dalrevex.adroiddataclean.AndroidDataCleanManager;
import com.dalrevex.adroiddataclean.AndroidDataCleaner;
import com.dalrevex.cacheclean.CacheCleanCallback;
import com.dalrevex.cacheclean.CacheCleanManager;
import com.dalrevex.cacheclean.CacheCleaner;
import com.dalrevex.clearmaster.utils.AppUtils2;
import com.dalrevex.clearmaster.utils.ConfigPreferences;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.PermissionUtils2;
import com.dalrevex.clearmaster.utils.ThreadPoolManager;
import com.dalrevex.clearmaster.utils.garbage.GarbageBean;
import com.dalrevex.clearmaster.utils.garbage.GarbageGroup;
import com.dalrevex.clearmaster.utils.garbage.GarbageItem;
import com.dalrevex.clearmaster.utils.garbage.GarbageMarker;
import com.dalrevex.clearmaster.utils.garbage.GarbageScanListener;
import com.dalrevex.clearmaster.whitelist.WhiteListConfig;
import com.dalrevex.common.bean.ApkInfoDec;
import com.dalrevex.common.bean.FileInfo;
import com.dalrevex.common.bean.ImageDirectory;
import com.dalrevex.common.cache.ApkGroupData;
import com.dalrevex.common.cache.CacheManager;
import com.dalrevex.common.cache.FileScanner;
import com.dalrevex.common.cache.RedundancyGroupData;
import com.dalrevex.common.storage.SDVolume;
import com.dalrevex.common.storage.StorageManager2;
import com.dalrevex.common.utils.ApkInfoManager;
import com.dalrevex.common.utils.ClickUtils;
import com.dalrevex.databaseclean.CleanResultCallback;
import com.dalrevex.databaseclean.CleanScanner;
import com.dalrevex.databaseclean.DatabaseCleanManager;
import com.dalrevex.databaseclean.ScanResultListener;
import com.dalrevex.memoryscan.MemoryCleanManager;
import com.dalrevex.memoryscan.MemoryManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Exposes the scanner managers, FileCategoryManager, MediaStore and PackageManager through the
 * DataRepository interface; the full-scan state lives in instance fields, and the package-size
 * lookup state is static.
 */
public class FileDataHelper implements DataRepository {

    /**
     * Reflective handle to PackageManager.getPackageSizeInfo, set by lookUpSizeMethod and used by
     * requestPackageSize; loadByType clears it under the class lock after every size pass.
     */
    private static Method sizeInfoMethod;
    /**
     * Number of package-size requests still waiting for an answer; it starts at the item count and
     * is decremented once per callback or failed invoke.
     */
    private static AtomicInteger pendingCount;
    private ContentResolver contentResolver;
    private FileDeleter fileCleaner;
    private ActivityManager activityManager;
    /**
     * First volume reported by StorageManager2, or null when none is reported; scanRedundancySync
     * scans only this volume's path.
     */
    private SDVolume storageVolume;
    /**
     * Volume paths that scanFiles and scanFilesByType query one after another.
     */
    private List<String> scanRoots;
    private MemoryManager memoryScanner;
    private CacheCleaner cacheCleaner;
    private AndroidDataCleaner apkDataCleaner;
    private Context context;
    private ApkInfoManager apkInfoManager;
    private CleanScanner databaseCleaner;

    /**
     * Static factory that returns a fully initialised instance, so callers cannot skip init.
     */
    public static DataRepository create(Context context) {
        return new FileDataHelper().init(context);
    }

    /**
     * Caches system services and sets up every scanner and cleaner that the other methods rely on;
     * calling any scan or clean before this throws on the null fields.
     */
    public FileDataHelper init(Context context) {
        this.context = context;
        contentResolver = context.getContentResolver();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<SDVolume> arrayList = StorageManager2.getInstance(context, false).getVolumeList(false);
        // With an empty volume list the field stays null; the redundancy scan then fails inside
        // its own try block and returns an empty list.
        storageVolume = arrayList.size() > 0 ? arrayList.get(0) : null;
        memoryScanner = MemoryCleanManager.getInstance();
        memoryScanner.init(context);
        cacheCleaner = CacheCleanManager.getInstance();
        cacheCleaner.init(context);
        apkDataCleaner = AndroidDataCleanManager.getInstance();
        apkDataCleaner.init(context);
        databaseCleaner = DatabaseCleanManager.getInstance();
        apkInfoManager = ApkInfoManager.getInstance(context);
        fileCleaner = new FileDeleter(contentResolver, null);
        scanRoots = StorageManager2.getInstance(context, false).getVolumePaths(true);
        // FileCategoryManager must be initialised here before loadBeans, loadFileInfos and the
        // image-directory queries use it.
        FileCategoryManager.getInstance().init(context);
        return this;
    }

    private DeleteFileTask cachedResult = null;
    /**
     * Listener for the current full scan; every use below checks it for null, and it is also
     * handed to the scanners for their own progress calls.
     */
    private GarbageScanListener resultListener;

    /**
     * Stores the listener and starts a new full scan on a pool thread, so the caller returns at
     * once; every call starts another scan.
     */
    @Override
    public void setCallback(final GarbageScanListener listener) {
        resultListener = listener;

        ThreadPoolManager.getInstance().execute("getCacheFile_threadPool", new Runnable() {
            @Override
            public void run() {
                startRealScan();
            }
        });

    }

    /**
     * Handler on the current scan's HandlerThread; all scanner results are posted to it, so flags
     * and lists change on one thread in arrival order.
     */
    private Handler scanHandler;

    /**
     * Resets the shared state, creates a new handler thread, then starts all six sources. Codes
     * 102, 103, 105 and 106 feed combineCacheGarbage, which posts the combined group as 109 once
     * all four have arrived. Codes 104, 107, 108 and 109 feed dispatchResult, which reports
     * onScanAllComplete after those four have arrived.
     */
    private void startRealScan() {
        if (scanHandler != null) {
            // quitSafely lets the previous scan's thread finish the messages already queued and
            // then stop, instead of keeping it alive.
            scanHandler.getLooper().quitSafely();
        }
        HandlerThread startRealScan = new HandlerThread("HandlerThread_realScan");
        startRealScan.start();
        // Lists and flags are cleared before the new handler exists, so a rerun does not merge
        // into or complete from the previous scan's results.
        scanResults.clear();
        garbageResults.clear();
        cacheScanDone = redundancyScanDone = cleanApkDone = systemCacheDone = false;
        databaseDone = databaseErrorDone = appDataDone = combinedDone = false;
        scanHandler = new Handler(startRealScan.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Each case sets its flag before merging, because the merge methods test all flags
                // right after adding the group.
                switch (msg.what) {
                    case 102:
                        cacheScanDone = true;
                        combineCacheGarbage(msg.obj);
                        break;
                    case 103:
                        redundancyScanDone = true;
                        combineCacheGarbage(msg.obj);
                        break;
                    case 104:
                        cleanApkDone = true;
                        dispatchResult(msg.obj, true);
                        break;
                    case 105:
                        systemCacheDone = true;
                        combineCacheGarbage(msg.obj);
                        break;
                    case 106:
                        databaseDone = true;
                        combineCacheGarbage(msg.obj);
                        break;
                    case 107:
                        databaseErrorDone = true;
                        dispatchResult(msg.obj, true);
                        break;
                    case 108:
                        if (resultListener != null) {
                            // The ad-garbage group goes to the listener on its own before it joins
                            // the combined results.
                            resultListener.onScanADComplete((GarbageGroup) msg.obj);
                        }
                        appDataDone = true;
                        dispatchResult(msg.obj, true);
                        break;
                    case 109:
                        combinedDone = true;
                        dispatchResult(msg.obj, true);
                        break;
                    default:
                        break;
                }
            }
        };
        LogUtils2.logDebug("FileDataHelper", "getCacheFile call isScanningCache:" + cacheScanning);

        // If the flag is still set, the listener gets an empty complete list at once; the new scan
        // is then started anyway.
        if (cacheScanning) {
            if (resultListener != null) {
                resultListener.onScanAllComplete(new ArrayList<Object>());
            }
        }
        // The flag only covers launching the scanners: they run asynchronously, and the flag is
        // cleared again at the end of this method.
        cacheScanning = true;

        //缓存扫描
        cacheCleaner.scan(new CacheCleanCallback() {

            @Override
            public void onCleaned(GarbageGroup group) {
                sendResult(group, 102);
            }
        }, resultListener);

        // App data scan results are posted under code 105 and join the cache merge.
        apkDataCleaner.scan(new AndroidDataCleanCallback() {
            @Override
            public void onCleaned(GarbageGroup group) {
                sendResult(group, 105);
            }
        }, resultListener);

        //数据库缓存
        databaseCleaner.scanCacheGarbage(new ScanResultListener() {

            // Intermediate database-cache groups are posted as 106 and join the cache merge.
            @Override
            public void onUpdated(GarbageGroup group) {
                sendResult(group, 106);
            }


            @Override
            public void onFinished(GarbageGroup group) {
                // The final database group goes to onScanRemainComplete and is then posted as 107
                // into the overall results.
                if (resultListener != null) {
                    resultListener.onScanRemainComplete(group);
                }
                sendResult(group, 107);
            }

        }, resultListener);

        databaseCleaner.scanAdGarbage(new CleanResultCallback() {
            @Override
            public void onResult(GarbageGroup group) {
                sendResult(group, 108);
            }
        }, resultListener);

        // The Single runs on io and calls back on the main thread, which then posts to the
        // handler. On error the failure is only logged, flag 103 stays false, and the combined
        // cache group is not produced.
        scanRedundancyFiles(resultListener).subscribe(new Consumer<GarbageGroup>() {
            @Override
            public void accept(GarbageGroup group) throws Exception {
                sendResult(group, 103);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils2.logError("scan redundancy files", throwable.getMessage());
            }
        });

        //扫描安装包
        scanCleanApks(resultListener).subscribe(new Consumer<GarbageGroup>() {
            // The APK group goes to the listener first and is then posted as 104; an error is only
            // logged, so 104 is not set.
            @Override
            public void accept(GarbageGroup group) throws Exception {
                if (resultListener != null) {
                    resultListener.onScanApkFileComplete(group);
                }
                sendResult(group, 104);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils2.logError("scan redundancy files", throwable.getMessage());
            }
        });

        LogUtils2.logDebug("FileDataHelper", "getCacheFile call end:");
        cacheScanning = false;
    }

    /**
     * Needs the handler created in startRealScan; calls from any thread are queued and handled in
     * order on the scan thread.
     */
    private void sendResult(GarbageGroup group, int what) {
        Message message = scanHandler.obtainMessage();
        message.obj = group;
        message.what = what;
        scanHandler.sendMessage(message);
    }

    /**
     * Merges a group into the first existing group of the same type by adding its size and
     * appending its items, which changes that stored group in place; without a match the group is
     * appended. Example: results hold type 2, size 100, 3 items; merging type 2, size 50, 2 items
     * gives size 150 and 5 items, while a type 5 group would be appended instead.
     */
    private void mergeByType(Object group, List<Object> results) {

        long addSize = 0;
        GarbageGroup newItems = (GarbageGroup) group;
        int type = newItems.getType();
        addSize = newItems.getSize();
        LogUtils2.logDebug("FileDataHelper", "combineSameType type:" + type + " , " + addSize);

        boolean isNew = true;
        List<GarbageBean> newList = newItems.getItems();
        GarbageGroup oldItems;
        for (Object oldGroup : results) {
            oldItems = (GarbageGroup) oldGroup;
            if (type == oldItems.getType()) {
                isNew = false;
                oldItems.setSize(oldItems.getSize() + addSize);
                oldItems.getItems().addAll(newList);
                break;
            }
        }

        if (isNew) {
            results.add(group);
        }

    }

    /**
     * Every call site passes isCombined true. The first non-null group is stored as is; later
     * GarbageGroups are merged by type. Completion is checked after every message, so the listener
     * gets scanResults once the last of codes 104, 107, 108 and 109 has arrived.
     */
    private void dispatchResult(Object group, boolean isCombined) {
        if (isCombined) {
            if (scanResults.size() == 0 && group != null) {
                scanResults.add(group);
            } else if (group != null && group instanceof GarbageGroup) {
                mergeByType(group, scanResults);
            }
        }

        if (cleanApkDone && databaseErrorDone && appDataDone && combinedDone) {
            if (resultListener != null) {
                resultListener.onScanAllComplete(scanResults);
            }
        }
    }

    /**
     * Per-source completion flags, reset at the start of each scan and set in handleMessage when
     * the matching code arrives.
     */
    private boolean cacheScanDone = false;
    private boolean redundancyScanDone = false;
    private boolean cleanApkDone = false;
    private boolean systemCacheDone = false;
    private boolean databaseDone = false;
    private boolean databaseErrorDone = false;
    private boolean appDataDone = false;
    private boolean combinedDone = false;

    /**
     * Regroups beans by package name. Redundancy types share one name and empty or "unknown" names
     * become "others", and the bean's package name is overwritten with that result. Each bean adds
     * a GarbageItem with its path and title. The first bean for a name becomes the group and holds
     * its own item. Example: A(pkg x, 10) and B(pkg x, 5) give A with size 15 and items [A, B].
     */
    private void addRedundancyItem(GarbageBean bean, ArrayList<GarbageBean> results) {

        boolean added = false;
        long size = 0;

        String packageName = bean.getPackageName();
        int type = bean.getType();
        size = bean.getSize();
        if (isRedundancyType(type)) {
            packageName = "com.redundancy";
        } else if (TextUtils.isEmpty(packageName) || "unknown".equals(packageName)) {
            packageName = "others";
        }
        bean.setPackageName(packageName);

        //garbage item
        GarbageItem item = new GarbageItem();
        item.setPath(bean.getPath());
        item.setTitle(bean.getTitle());

        GarbageBean oldBean;

        for (int i = 0; i < results.size(); i++) {
            oldBean = results.get(i);
            if (packageName.equalsIgnoreCase(oldBean.getPackageName())) {
                added = true;
                // The size of a matched bean is added to the existing group bean; the matched bean
                // itself is not added to results.
                long sum = size + oldBean.getSize();
                oldBean.setSize(sum);

                List<GarbageItem> oldGarbageItem = oldBean.getGarbageItems();
                oldGarbageItem.add(item);
                break;
            }
        }

        // An empty results list can never set added, so this case is the same as !added: the bean
        // starts a new package group.
        if (results.size() == 0 || !added) {
            List<GarbageItem> oldGarbageItem = bean.getGarbageItems();
            oldGarbageItem.add(item);
            results.add(bean);
        }
    }

    /**
     * These four types are the ones collectFolderItems assigns for actions 0 to 3 (empty files,
     * empty dirs, temp files, log files).
     */
    private boolean isRedundancyType(int type) {
        return type == 1006 || type == 1007 || type == 1008 || type == 1009;
    }

    //按类型合并的扫描结果
    private List<Object> scanResults = new ArrayList<>();

    /**
     * Cache-side groups from codes 102, 103, 105 and 106, merged by type until all four sources
     * have reported.
     */
    private List<Object> garbageResults = new ArrayList<>();

    /**
     * Merges each cache-side group. Once all four cache flags are set and a listener exists, it
     * builds a new group from the entry at index 0 only, copying its header and regrouping its
     * beans by package. That group is posted as 109 and passed to onScanCacheComplete on the
     * handler thread. Entries of other types stay in garbageResults.
     */
    private void combineCacheGarbage(Object group) {
        LogUtils2.logDebug("FileDataHelper", "combineCacheGarbage");

        if (garbageResults.size() == 0 && group != null) {
            garbageResults.add(group);
        } else if (group != null && group instanceof GarbageGroup) {
            mergeByType(group, garbageResults);
        }

        LogUtils2.logDebug("FileDataHelper", "combineCacheGarbage flag:" + cacheScanDone + " , " + systemCacheDone + " , " + databaseDone + " , " + redundancyScanDone + " , " + resultListener);
        if (cacheScanDone && systemCacheDone && databaseDone && redundancyScanDone && resultListener != null) {
            if (garbageResults.size() > 0 && garbageResults.get(0) != null && garbageResults.get(0) instanceof GarbageGroup) {
                LogUtils2.logError("FileDataHelper", "current thread name : " + Thread.currentThread().getName());

                GarbageGroup item = new GarbageGroup();

                GarbageGroup first = (GarbageGroup) garbageResults.get(0);
                item.setName(first.getName());
                item.setType(first.getType());
                item.setChecked(first.isChecked());
                // Count and size are copied from the source group rather than recounted, so count
                // stays the bean count even though the items are regrouped by package.
                item.setCount(first.getCount());
                item.setSize(first.getSize());

                List<GarbageBean> beanList = first.getItems();
                for (GarbageBean bean : beanList) {
                    if (bean == null) continue;

                    addRedundancyItem(bean, item.getItems());
                }


                sendResult(item, 109);
                resultListener.onScanCacheComplete(item);
            } else {
                // An empty group is still posted as 109 so combinedDone can be set and the overall
                // completion can fire; the listener gets the group from the current message.
                sendResult(new GarbageGroup(), 109);
                resultListener.onScanCacheComplete((GarbageGroup) group);
            }


        }
    }

    private boolean cacheScanning = false;//whether cache is under scanning
    private boolean largeFilesLoading = false;//whether large file is under scanning

    /**
     * Latest results of scanFiles or scanFilesByType, guarded by its own monitor; callers only
     * ever receive copies or their own list.
     */
    private final List<FileInfo> largeFiles = new ArrayList<>();

    /**
     * Builds the manager entries without sizes, on the io scheduler.
     */
    @Override
    public Single<List<ManagerBean>> loadManagerBeans() {
        return Single.fromCallable(new Callable<List<ManagerBean>>() {
            @Override
            public List<ManagerBean> call() throws Exception {
                return new ManagerBean.ManagerBeanFactory().buildList();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Like loadManagerBeans, but each entry's size is filled from FileCategoryManager.countFiles
     * for its nameId, which needs init to have run.
     */
    @Override
    public Single<List<ManagerBean>> loadBeans() {
        return Single.fromCallable(new Callable<List<ManagerBean>>() {
            @Override
            public List<ManagerBean> call() throws Exception {

                final List<ManagerBean> beanList = new ManagerBean.ManagerBeanFactory().buildList();
                for (ManagerBean item : beanList) {
                    item.size = FileCategoryManager.getInstance().countFiles(item.nameId);
                }
                return beanList;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns FileCategoryManager's files for the given category, off the main thread.
     */
    @Override
    public Single<List<FileInfo>> loadFileInfos(final int type) {
        return Single.fromCallable(new Callable<List<FileInfo>>() {
            @Override
            public List<FileInfo> call() throws Exception {
                return FileCategoryManager.getInstance().getFiles(type);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<ToolsBean>> loadToolsBeans() {
        return Single.fromCallable(new Callable<List<ToolsBean>>() {
            @Override
            public List<ToolsBean> call() throws Exception {
                return new ToolsBean.ToolsBeanFactory().buildList();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Lists installed third-party apps as CleanItems and then fills in their size texts. The type
     * argument is only copied into each item's count. Label and icon loading happen per package on
     * the io thread.
     */
    @Override
    public Single<List<CleanItem>> loadByType(final int type) {
        return Single.fromCallable(new Callable<List<CleanItem>>() {
            @Override
            public List<CleanItem> call() throws Exception {
                final List<CleanItem> list = new ArrayList<>();

                // 1. Build up list of items.
                final PackageManager pm = context.getPackageManager();
                // Looks for matching packages.
                final List<PackageInfo> packages = AppUtils2.getInstalledPackageList(pm);
                String localPackageName = context.getPackageName();
                final List<String> enabledInputMethodIds = AppUtils2.getEnabledInputMethodIds(context);
                final List<String> launcherPackages = AppUtils2.getLauncherPackages(context);
                // Skip order: low uid, this app, system or updated-system flags, whitelist,
                // enabled input methods, and launchers; only packages that pass every check become
                // items.
                for (int i = 0, size = packages.size(); i < size; i++) {
                    final PackageInfo p = packages.get(i);
                    if (p.applicationInfo.uid < 10000) {
                        continue; // Skip system apps
                    }

                    if (p.packageName.equals(localPackageName)) {
                        continue; // Skip self
                    }
                    // Masking both flags means an app is skipped if it is either preinstalled or
                    // an update to a preinstalled app.
                    int systemFlags = p.applicationInfo.flags & (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP | ApplicationInfo.FLAG_SYSTEM);

                    if (systemFlags != 0) {
                        continue;
                    }

                    if (WhiteListConfig.isPackageWhiteListed(context, p.packageName)) {
                        continue;
                    }

                    if (enabledInputMethodIds.contains(p.packageName)) {
                        continue;
                    }

                    if (launcherPackages.contains(p.packageName)) {
                        continue;
                    }

                    CleanItem item = new CleanItem();
                    item.path = p.packageName;
                    item.title = p.applicationInfo.loadLabel(pm).toString();
                    item.icon = p.applicationInfo.loadIcon(pm);
                    item.count = type;
                    list.add(item);
                }

                // Locks on the class because sizeInfoMethod and pendingCount are static, so two
                // concurrent calls would overwrite each other's counter. API 26 and up use
                // StorageStats; older releases use the reflective callback path. The method is
                // cleared afterwards, so each older-release pass looks it up again.
                synchronized (FileDataHelper.class) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        fetchStorageStats(context, list);
                    } else {
                        waitForPackageSizes(context, list);
                    }

                    sizeInfoMethod = null;
                }
                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns FileCategoryManager's image directories, off the main thread.
     */
    @Override
    public Single<List<ImageDirectory>> loadImageDirectories() {
        return Single.fromCallable(new Callable<List<ImageDirectory>>() {
            @Override
            public List<ImageDirectory> call() throws Exception {
                return FileCategoryManager.getInstance().getImageDirectories();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Lists the images FileCategoryManager finds in the given directory path.
     */
    @Override
    public Single<List<FileInfo>> loadFilesIn(final String path) {
        return Single.fromCallable(new Callable<List<FileInfo>>() {
            @Override
            public List<FileInfo> call() throws Exception {
                return FileCategoryManager.getInstance().getImagesInDirectory(path);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<Object>> loadObjects() {
        return null;
    }

    /**
     * Flattens every redundancy group into one GarbageGroup of type 2 whose size is the sum of the
     * group sizes. Example: an empty-file group with 3 beans and size 0 plus a log group with 2
     * beans and size 4096 gives 5 beans and size 4096.
     */
    public Single<GarbageGroup> scanRedundancyFiles(final GarbageScanListener listener) {

        return Single.fromCallable(new Callable<GarbageGroup>() {
            @Override
            public GarbageGroup call() throws Exception {
                LogUtils2.logDebug("FileDataHelper", "getRedundancyFilesNew");
                GarbageGroup item = new GarbageGroup();

                List<RedundancyGroupData> tmp = scanRedundancySync(listener);
                if (tmp == null) {
                    return item;
                }
                LogUtils2.logDebug("FileDataHelper", "getRedundancyFilesNew tmp:" + tmp.size());

                ArrayList<GarbageBean> data = new ArrayList<>();
                long size = 0;
                for (RedundancyGroupData group : tmp) {
                    if (group.getItems() != null) {
                        data.addAll(group.getItems());
                        size += group.getSize();
                    }
                }
                item.setItems(data);
                item.setName("缓存垃圾");
                item.setType(2);
                item.setSize(size);
                return item;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Flattens both APK groups into one GarbageGroup of type 5; the group built from other install
     * states comes first, so its beans lead the item list.
     */
    public Single<GarbageGroup> scanCleanApks(final GarbageScanListener listener) {

        return Single.fromCallable(new Callable<GarbageGroup>() {
            @Override
            public GarbageGroup call() throws Exception {
                GarbageGroup item = new GarbageGroup();

                List<ApkGroupData> tmp = scanApkSync(listener);

                LogUtils2.logDebug("FileDataHelper", "getCleanApkNew");

                if (tmp == null) {
                    return item;
                }

                LogUtils2.logDebug("FileDataHelper", "getCleanApkNew tmp:" + tmp.size());
                ArrayList<GarbageBean> data = new ArrayList<>();
                long size = 0;
                for (ApkGroupData group : tmp) {
                    if (group.getItems() != null) {
                        data.addAll(group.getItems());
                        size += group.getSize();
                    }
                }
                item.setItems(data);
                item.setName("安装包");
                item.setType(5);
                item.setSize(size);
                return item;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No mode is stored; the call has no effect.
     */
    @Override
    public void setMode(int mode) {

    }

    /**
     * Cleans rather than measures. It runs memory cleanup unless the paths contain "memory.clean",
     * then cache cleanup and file deletion for the paths, and sums the bytes each step reports.
     * The caller's positive cacheSize is recorded as the last cleaned space; otherwise the
     * measured total is recorded. A null paths list is treated as empty.
     */
    @Override
    public Single<Long> getSizeOf(final List<String> paths, final long cacheSize) {
        return Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {

                List<String> observingPaths = new ArrayList<>();
                if (paths != null) {
                    observingPaths = paths;
                }

                long totalCleaned = 0L;
                // The marker only suppresses memory cleanup; it is still passed on to the
                // CacheManager lookups below.
                if (!observingPaths.contains("memory.clean")) {
                    totalCleaned += memoryScanner.cleanAll();
                }
                totalCleaned += cacheCleaner.clean(CacheManager.getInstance().getCleanCaches(observingPaths));

                ArrayList<String> fileList = CacheManager.getInstance().getFileCaches(observingPaths);
                totalCleaned += fileCleaner.deleteFiles(fileList);

                LogUtils2.logError("FileDataHelper", "clean garbage size : " + totalCleaned + ", cacheSize = " + cacheSize);

                if (cacheSize > 0) {
                    ConfigPreferences.getInstance().addProtectLastCleanSpace(cacheSize);
                } else {
                    ConfigPreferences.getInstance().addProtectLastCleanSpace(totalCleaned);
                }

                return totalCleaned;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Collects files of 10 MB or more under every scan root, root by root. Each root's rows arrive
     * largest first, but the combined list is not re-sorted across roots.
     */
    @Override
    public Single<List<FileInfo>> scanFiles(final Context context, final ScanConfig scanConfig) {
        return Single.fromCallable(new Callable<List<FileInfo>>() {
            @Override
            public List<FileInfo> call() throws Exception {
                LogUtils2.logDebug("FileDataHelper", "getLargeFiles call");
                // This flag is shared with scanFilesByType. A call made while either scan runs
                // gets a copy of the shared list as it stands, possibly empty or holding the previous
                // results.
                if (largeFilesLoading) {//return last results
                    synchronized (largeFiles) {
                        return new ArrayList<>(largeFiles);
                    }
                }
                largeFilesLoading = true;

                List<FileInfo> sortFileList = new ArrayList<>();
                // The query is limited to files under each root, and each result is tagged with
                // its root.
                for (String root : scanRoots) {
                    final File dir = new File(root);
                    lookForExternalFiles(context, sortFileList, root, dir, scanConfig);
                }

                LogUtils2.logDebug("FileDataHelper", "getLargeFiles call sortFileList:" + sortFileList.size());

                synchronized (largeFiles) {
                    largeFiles.clear();
                    // The shared field keeps the latest results; each caller gets its own list.
                    largeFiles.addAll(sortFileList);
                }
                largeFilesLoading = false;
                return sortFileList;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same flow as scanFiles but for small JPEG and PNG images; type is passed on as the upper
     * size limit in bytes. It shares the loading flag and the cached list with scanFiles.
     */
    @Override
    public Single<List<FileInfo>> scanFilesByType(final Context context, final ScanConfig scanConfig, final int type) {
        return Single.fromCallable(new Callable<List<FileInfo>>() {
            @Override
            public List<FileInfo> call() throws Exception {
                LogUtils2.logDebug("FileDataHelper", "getLargeFiles call");
                if (largeFilesLoading) {//return last results
                    synchronized (largeFiles) {
                        return new ArrayList<>(largeFiles);
                    }
                }
                largeFilesLoading = true;

                List<FileInfo> sortFileList = new ArrayList<>();
                for (String root : scanRoots) {
                    final File dir = new File(root);
                    lookForImageFiles(context, sortFileList, root, dir, type, scanConfig);
                }

                LogUtils2.logDebug("FileDataHelper", "getLargeFiles call sortFileList:" + sortFileList.size());

                synchronized (largeFiles) {
                    largeFiles.clear();
                    largeFiles.addAll(sortFileList);
                }
                largeFilesLoading = false;
                return sortFileList;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // Queries the media store for files of at least 10 MB, largest first.
    private void lookForExternalFiles(final Context context, final List<FileInfo> fileInfoList, final String root, final File dir, ScanConfig config) {
        // A root that does not exist adds nothing.
        if (!dir.exists()) {
            return;
        }
        Cursor cursor = null;
        try {
            // The threshold is 1024 * 1024 * 10 = 10485760 bytes. The LIKE pattern ends with a
            // separator, so a root "/a" matches "/a/x" but not "/ab/x". The row limit is appended
            // to the sort clause, giving at most 400 rows per root.
            cursor = context.getContentResolver().query(
                    MediaStore.Files.getContentUri("external"),
                    new String[]{
                            MediaStore.Files.FileColumns.SIZE,
                            MediaStore.Files.FileColumns.DATA,
                            MediaStore.Files.FileColumns.TITLE,
                            MediaStore.Files.FileColumns.DATE_MODIFIED,
                            MediaStore.Files.FileColumns.MIME_TYPE},
                    MediaStore.Files.FileColumns.SIZE + ">= " + (1024 * 1024 * 10) + " AND " + MediaStore.Files.FileColumns.DATA + " LIKE ?",
                    new String[]{dir.getAbsolutePath() + File.separator + "%"},
                    MediaStore.Files.FileColumns.SIZE + " DESC " + " limit " + 400);
            // A null cursor makes this call throw; the catch below logs it, and the root adds
            // nothing.
            while (cursor.moveToNext()) {
                final FileInfo fileInfo = new FileInfo();
                fileInfo.setmRoot(root);
                fileInfo.setmName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE)));
                fileInfo.setmSizeNum(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)));
                fileInfo.setmPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                fileInfo.setModifyTime(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)));

                // Drops rows with no path, paths under /data/, and rows whose file is gone from
                // disk, so a root can add fewer than the queried rows.
                if (!TextUtils.isEmpty(fileInfo.getmPath()) && !fileInfo.getmPath().startsWith("/data/") && new File(fileInfo.getmPath()).exists()) {
                    fileInfoList.add(fileInfo);
                }
            }

        } catch (Exception e) {
            // On any error the rows already added stay in the caller's list.
            LogUtils2.logError("FileDataHelper", "lookForExternalFiles error is " + e.getMessage());
        } finally {
            // The cursor is closed on both the normal and the error path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same row handling as lookForExternalFiles, but with an image-type and maximum-size query;
     * size is the caller's scan type value.
     */
    private void lookForImageFiles(final Context context, final List<FileInfo> fileInfoList, final String root, final File dir, long size, ScanConfig config) {

        if (!dir.exists()) {
            return;
        }
        Cursor cursor = null;
        try {
            // Selects JPEG or PNG files under the root no larger than size. A size of zero or less
            // falls back to 50 * 1024 = 51200 bytes. Results are sorted largest first, with at most
            // 400 rows.
            cursor = context.getContentResolver().query(
                    MediaStore.Files.getContentUri("external"),
                    new String[]{
                            MediaStore.Files.FileColumns.SIZE,
                            MediaStore.Files.FileColumns.DATA,
                            MediaStore.Files.FileColumns.TITLE,
                            MediaStore.Files.FileColumns.DATE_MODIFIED,
                            MediaStore.Files.FileColumns.MIME_TYPE},
                    "(" + MediaStore.Files.FileColumns.MIME_TYPE + "= ? OR " + MediaStore.Files.FileColumns.MIME_TYPE + "= ? ) AND " + MediaStore.Files.FileColumns.SIZE + "<= ? AND " + MediaStore.Files.FileColumns.DATA + " LIKE ?",
                    new String[]{"image/jpeg", "image/png", String.valueOf(size > 0 ? size : 50 * 1024), dir.getAbsolutePath() + File.separator + "%"},
                    MediaStore.Files.FileColumns.SIZE + " DESC " + " limit " + 400);
            while (cursor.moveToNext()) {
                final FileInfo fileInfo = new FileInfo();
                fileInfo.setmRoot(root);
                fileInfo.setmName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE)));
                fileInfo.setmSizeNum(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)));
                fileInfo.setmPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
                fileInfo.setModifyTime(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)));

                // Same path filters as for large files: non-empty, outside /data/, and present on
                // disk.
                if (!TextUtils.isEmpty(fileInfo.getmPath()) && !fileInfo.getmPath().startsWith("/data/") && new File(fileInfo.getmPath()).exists()) {
                    fileInfoList.add(fileInfo);
                }
            }

        } catch (Exception e) {
            LogUtils2.logError("FileDataHelper", "lookForExternalFiles error is " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the raw redundancy groups with no progress listener.
     */
    @Override
    public Single<List<RedundancyGroupData>> loadFileGroups() {
        return Single.fromCallable(new Callable<List<RedundancyGroupData>>() {
            @Override
            public List<RedundancyGroupData> call() throws Exception {
                return scanRedundancySync(null);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the APK groups built from ApkInfoDec models instead of GarbageBeans.
     */
    @Override
    public Single<List<ApkGroupData>> loadTypedItems(final GarbageMarker marker) {
        return Single.fromCallable(new Callable<List<ApkGroupData>>() {
            @Override
            public List<ApkGroupData> call() throws Exception {
                return collectApkFiles(marker);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the database cleaner's short-video garbage group, fetched on the io scheduler.
     */
    @Override
    public Single<GarbageGroup> loadSelectedItem() {
        return Single.fromCallable(new Callable<GarbageGroup>() {
            @Override
            public GarbageGroup call() throws Exception {
                return databaseCleaner.getShortVideoGarbage();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Scans the first volume once and builds up to four groups in a fixed order: empty files
     * (action 0), empty dirs (1), temp files (2) and log files (3). An empty category is skipped,
     * and each built group's size is reported as progress. Any exception is printed and the groups
     * built so far are returned.
     */
    private List<RedundancyGroupData> scanRedundancySync(final GarbageScanListener listener) {
        List<RedundancyGroupData> list = new ArrayList<>();
        try {
            ArrayList<String> emptyFiles, emptyDirs, tempFiles, logFiles;
            FileScanner fileScanner = new FileScanner();
            fileScanner.scan(storageVolume.getPath());

            emptyFiles = fileScanner.getEmptyFiles();
            if (emptyFiles.size() > 0) {
                RedundancyGroupData groupData = new RedundancyGroupData();
                List<GarbageBean> garbageBeans = new ArrayList<>();
                collectFolderItems(garbageBeans, groupData, emptyFiles, 0, false);
                list.add(groupData);
                if (listener != null) {
                    listener.onScanProgress(groupData.getSize());
                }
            }

            emptyDirs = fileScanner.getEmptyDirs();
            if (emptyDirs.size() > 0) {
                List<GarbageBean> garbageBeans = new ArrayList<>();
                RedundancyGroupData groupData = new RedundancyGroupData();
                // Empty directories are checked again on disk here, so a directory that is gone or
                // has gained entries since the scan is left out.
                collectFolderItems(garbageBeans, groupData, emptyDirs, 1, true);
                list.add(groupData);
                if (listener != null) {
                    listener.onScanProgress(groupData.getSize());
                }
            }

            tempFiles = fileScanner.getTempFiles();
            if (tempFiles.size() > 0) {
                List<GarbageBean> garbageBeans = new ArrayList<>();
                RedundancyGroupData groupData = new RedundancyGroupData();
                collectFolderItems(garbageBeans, groupData, tempFiles, 2, false);
                list.add(groupData);
                if (listener != null) {
                    listener.onScanProgress(groupData.getSize());
                }
            }

            logFiles = fileScanner.getLogFiles();
            if (logFiles.size() > 0) {
                RedundancyGroupData groupData = new RedundancyGroupData();
                List<GarbageBean> garbageBeans = new ArrayList<>();
                collectFolderItems(garbageBeans, groupData, logFiles, 3, false);
                list.add(groupData);

                if (listener != null) {
                    listener.onScanProgress(groupData.getSize());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils2.logDebug("FileDataHelper", "getRedundancyFilesSync:" + list);
        return list;
    }

    /**
     * Reloads all APK info and splits it by install state. States 0 and 3 go to a list of
     * type-1011 beans (group type 0); all other states go to type-1010 beans (group type 2). Every
     * bean gets group type 5. The type-2 group is added first, and a side with no APKs gets no
     * group.
     */
    private List<ApkGroupData> scanApkSync(final GarbageScanListener listener) {
        List<ApkInfoDec> apks = new ArrayList<>();
        apkInfoManager.loadAllApkFileInfo();
        apks.addAll(apkInfoManager.getApkInfoList());
        List<ApkGroupData> list = new ArrayList<>();
        ApkGroupData installApks = new ApkGroupData();
        ApkGroupData NotinstallApks = new ApkGroupData();

        List<GarbageBean> mInstallList = new ArrayList<>();
        List<GarbageBean> mNotInstallList = new ArrayList<>();
        long installSize = 0;
        long notInstallSize = 0;
        for (ApkInfoDec model : apks) {
            // The state is written back onto the model objects held by apkInfoManager, because
            // addAll copies references, not objects.
            model.setmApkState(apkInfoManager.getApkInstallState(model.getmApk_path()));
            if (model.getmApkState() == 0 || model.getmApkState() == 3) {
                GarbageBean item = new GarbageBean();
                item.setPath(model.getmApk_path());
                item.setSize(model.getSize());
                item.setPackageName(model.getmApk_packageName());
                item.setTitle(model.getmApk_Name());
                item.setType(1011);
                item.setGroupType(5);
                item.setIcon(model.getmApk_Drawable());
                mInstallList.add(item);
                installSize += model.getSize();
            } else {
                GarbageBean item = new GarbageBean();
                item.setPath(model.getmApk_path());
                item.setSize(model.getSize());
                item.setPackageName(model.getmApk_packageName());
                item.setTitle(model.getmApk_Name());
                item.setType(1010);
                item.setGroupType(5);
                item.setIcon(model.getmApk_Drawable());
                mNotInstallList.add(item);
                notInstallSize += model.getSize();
            }
        }
        if (mNotInstallList.size() > 0) {
            NotinstallApks.setSize(notInstallSize);
            NotinstallApks.setCount(mNotInstallList.size());
            NotinstallApks.setItems(mNotInstallList);
            NotinstallApks.setType(2);
            list.add(NotinstallApks);
        }
        if (mInstallList.size() > 0) {
            installApks.setSize(installSize);
            installApks.setCount(mInstallList.size());
            installApks.setItems(mInstallList);
            installApks.setType(0);
            list.add(installApks);
        }
        LogUtils2.logDebug("FileDataHelper", "getCleanApkSync:" + list);
        return list;
    }

    /**
     * Same reload and state split as scanApkSync, but each group keeps the ApkInfoDec models
     * through setApks instead of building GarbageBeans.
     */
    private List<ApkGroupData> collectApkFiles(final GarbageMarker listener) {
        List<ApkInfoDec> apks = new ArrayList<>();
        apkInfoManager.loadAllApkFileInfo();
        apks.addAll(apkInfoManager.getApkInfoList());
        List<ApkGroupData> list = new ArrayList<>();
        ApkGroupData installApks = new ApkGroupData();
        ApkGroupData NotinstallApks = new ApkGroupData();

        List<ApkInfoDec> mInstallList = new ArrayList<>();
        List<ApkInfoDec> mNotInstallList = new ArrayList<>();
        long installSize = 0;
        long notInstallSize = 0;
        for (ApkInfoDec model : apks) {
            model.setmApkState(apkInfoManager.getApkInstallState(model.getmApk_path()));
            if (model.getmApkState() == 0 || model.getmApkState() == 3) {
                mInstallList.add(model);
                installSize += model.getSize();
            } else {
                mNotInstallList.add(model);
                notInstallSize += model.getSize();
            }
        }
        if (mNotInstallList.size() > 0) {
            NotinstallApks.setSize(notInstallSize);
            NotinstallApks.setCount(mNotInstallList.size());
            NotinstallApks.setApks(mNotInstallList);
            NotinstallApks.setType(2);
            list.add(NotinstallApks);
        }
        if (mInstallList.size() > 0) {
            installApks.setSize(installSize);
            installApks.setCount(mInstallList.size());
            installApks.setApks(mInstallList);
            installApks.setType(0);
            list.add(installApks);
        }
        LogUtils2.logDebug("FileDataHelper", "getCleanApkSync:" + list);
        return list;
    }

    /**
     * Deletes the given paths through fileCleaner and returns the bytes it reports. Only a
     * positive result is recorded as last cleaned space; the type argument is not read.
     */
    @Override
    public Single<Long> getTotalSize(int type, final List<String> paths) {
        return Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                long result = fileCleaner.deleteFiles(paths);
                if (result > 0) {
                    ConfigPreferences.getInstance().addProtectLastCleanSpace(result);
                }
                LogUtils2.logDebug("FileDataHelper", "cleanFile:" + result);
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs a full memory cleanup and returns the value cleanAll reports.
     */
    @Override
    public Single<Long> getCachedSize() {
        return Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return memoryScanner.cleanAll();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Without usage-stats permission nothing is filled and the items keep empty size fields.
     * summary gets the app bytes; details gets data plus cache bytes. A zero total becomes an
     * empty string. The first thrown error stops the loop, so later items keep no sizes.
     */
    private void fetchStorageStats(Context context, List<CleanItem> list) {
        if (!PermissionUtils2.hasUsageStatsPermission(context)) {
            return;
        }
        boolean failed = false;
        for (CleanItem item : list) {
            if (failed) {
                break;
            }
            try {
                StorageStats stats = AppUtils2.getStorageStats(context, item.path);
                if (stats != null) {
                    long codeSize = stats.getAppBytes();
                    item.summary = codeSize > 0 ? Formatter.formatShortFileSize(context, codeSize) : "";
                    long dataSize = stats.getDataBytes() + stats.getCacheBytes();
                    item.details = dataSize > 0 ? Formatter.formatShortFileSize(context, dataSize) : "";
                }
            } catch (Throwable e) {
                LogUtils2.logError(getClass().getSimpleName(), e.getMessage());
                e.printStackTrace();
                failed = true;
            }
        }
    }

    /**
     * Builds one bean per non-null path, with size from ClickUtils.getFileSize, group type 2 and
     * item type 1006 + action for actions 0 to 3. Only existing files add to the total. Example: a
     * 100-byte file plus a missing path with action 2 give two type-1008 beans, count 2, size 100.
     */
    private void collectFolderItems(List<GarbageBean> list, RedundancyGroupData groupData, ArrayList<String> paths, int action, boolean fetchEmptyDir) {
        if (paths == null) {
            return;
        }
        long totalSize = 0;
        for (int i = 0; i < paths.size(); i++) {
            GarbageBean bean = new GarbageBean();
            if (paths.get(i) != null) {
                File currentFile = new File(paths.get(i));
                if (fetchEmptyDir) {
                    // In empty-dir mode a path is kept only if it is an existing directory whose
                    // listing is non-null and has zero entries; list() returns null on I/O errors
                    // and non-directories.
                    if (!currentFile.exists() || !currentFile.isDirectory() || currentFile.list() == null || currentFile.list().length != 0) {
                        continue;
                    }
                }
                bean.setPath(currentFile.getAbsolutePath());
                bean.setSize(ClickUtils.getFileSize(currentFile));
                bean.setGroupType(2);
                if (action == 0) {
                    bean.setType(1006);
                } else if (action == 1) {
                    bean.setType(1007);
                } else if (action == 2) {
                    bean.setType(1008);
                } else if (action == 3) {
                    bean.setType(1009);
                }
                if (currentFile.exists()) {
                    totalSize += bean.getSize();
                }
                list.add(bean);
            }
        }
        // The group's count is the number of beans kept, and its type is the action code, not the
        // bean type.
        groupData.setCount(list.size());
        groupData.setSize(totalSize);
        groupData.setType(action);
        groupData.setItems(list);
    }

    /**
     * Starts one asynchronous size request per item and blocks the io thread until each has either
     * called back or failed to start. Callbacks arrive on binder threads and write into the items.
     * With an empty list the loop ends at once.
     */
    private void waitForPackageSizes(Context context, List<CleanItem> list) {
        pendingCount = new AtomicInteger(list.size());
        final PackageManager pm = context.getPackageManager();
        lookUpSizeMethod();
        for (CleanItem item : list) {
            requestPackageSize(context, pm, item);
        }
        boolean completed = false;
        // The loop keeps reading the shared counter until it reaches zero; the item fields are
        // read by the caller only after this.
        while (!completed) {
            completed = pendingCount.get() <= 0;
        }
    }

    private void requestPackageSize(Context context, PackageManager pm, CleanItem item) {
        try {
            // If the lookup failed and sizeInfoMethod is null, the invoke throws here and the
            // catch counts the item as finished, so the wait still ends.
            sizeInfoMethod.invoke(pm, item.path, new PackageSizeObserver(context, item));
        } catch (Throwable e) {
            // A request that could not be sent will never call back, so it is counted down here
            // instead.
            pendingCount.decrementAndGet();
            e.printStackTrace();
        }
    }

    /**
     * Looks up the hidden two-argument method by reflection; on failure it only prints the error
     * and leaves the field unchanged.
     */
    private void lookUpSizeMethod() {
        try {
            sizeInfoMethod = PackageManager.class.getMethod(
                    "getPackageSizeInfo",
                    new Class[]{
                            String.class,
                            IPackageStatsObserver.class
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binder callback for one package. It fills the item's summary with the code size and its
     * details with cache plus data size, using the same empty-string-for-zero rule as
     * fetchStorageStats, and then counts the request as done.
     */
    private static class PackageSizeObserver extends IPackageStatsObserver.Stub {

        CleanItem item;
        Context context;

        PackageSizeObserver(Context c, CleanItem i) {
            context = c;
            item = i;
        }

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
            LogUtils2.logDebug(getClass().getSimpleName(), "onGetStatsCompleted, success ? " + succeeded);
            long codeSize = pStats.codeSize;
            item.summary = codeSize > 0 ? Formatter.formatShortFileSize(context, codeSize) : "";
            long dataSize = pStats.cacheSize + pStats.dataSize;
            item.details = dataSize > 0 ? Formatter.formatShortFileSize(context, dataSize) : "";
            // The decrement comes last, after both fields are written, so the waiting loop sees
            // them set once the counter reaches zero.
            pendingCount.decrementAndGet();
        }
    }
}
