/*
 * Runs a set of storage scans and clean-ups and turns each result into a stored summary record
 * plus progress states on a bound view. Each scan follows the same path. The view is told "start",
 * a DataRepository or JunkRepository stream delivers the data, and the raw result goes to
 * ScanResultHolder, ScanCache or CacheManager. A CleanEvent holding the formatted size, byte
 * total, file count and a link is then written through CleanEventDao, and the view is told
 * "complete". The clean methods do the reverse: they look up the stored event for a junk type,
 * lower or replace its totals, and save it back. bindStore must run before any other method,
 * because every one of them writes to the view.
 */
package app.presenter;

import android.content.Context;

import cleaner.data.AppInfoCache;
import cleaner.data.CleanEventDao;
import cleaner.data.CleanStateHolder;
import cleaner.data.DataRepository;
import cleaner.data.ScanConfig;
import cleaner.data.ScanResultHolder;

import app.tab.ScanCache;

import com.dalrevex.clearmaster.model.AppJunk;
import com.dalrevex.clearmaster.model.CleanEvent;
import com.dalrevex.clearmaster.utils.ConfigPreferences;
import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.garbage.GarbageGroup;
import com.dalrevex.clearmaster.utils.garbage.GarbageMarker;
import com.dalrevex.clearmaster.utils.garbage.GarbageScanListener;
import com.dalrevex.common.bean.FileInfo;
import com.dalrevex.common.cache.ApkGroupData;
import com.dalrevex.common.cache.CacheManager;
import com.dalrevex.common.cache.RedundancyGroupData;

import io.reactivex.FlowableSubscriber;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.reactivestreams.Subscription;

/**
 * Implements ScanContract.ListView2 by mapping each interface callback to one scan or clean step,
 * whatever the callback's name suggests. For example, showError runs the app-junk pass and
 * hideLoading runs the APK scan.
 */
public class CleanerServicePresenter implements ScanContract.ListView2 {

    private static final String TAG = "CleanerServicePresenter";

    private final Context context;
    private final ScanResultHolder junkStore;
    private final DataRepository junkScanner;
    private final CleanEventDao eventRepository;
    private final JunkRepository appJunkScanner;
    /**
     * Set only by bindStore. Every scan and clean method dereferences it, so it must be bound
     * before any of them runs.
     */
    private ScanContract.CacheStore view;
    private final AppInfoCache packageHelper;
    private int scanCount = 0;
    /**
     * Overwritten by each onScanAllComplete from the cache scan and read only by the log line in
     * onScanFinished. The local of the same name in updateAppJunkEvent hides it.
     */
    private long cacheSize = 0;
    /**
     * Created with a count of three by showLoading and cleared again by onScanFinished once it
     * reaches zero. While it is null, onScanFinished does nothing.
     */
    private CountDownLatch scanLatch;

    /**
     * Stores the collaborators only. No scan starts here, and the view stays unset until bindStore
     * is called.
     */
    public CleanerServicePresenter(Context context,
                                   ScanResultHolder junkStore,
                                   DataRepository junkScanner,
                                   CleanEventDao eventRepository,
                                   JunkRepository appJunkScanner,
                                   AppInfoCache packageHelper) {
        this.context = context;
        this.junkStore = junkStore;
        this.junkScanner = junkScanner;
        this.eventRepository = eventRepository;
        this.appJunkScanner = appJunkScanner;
        this.packageHelper = packageHelper;
    }

    /**
     * Must be called before any scan or clean entry point, since they all push states to this
     * view.
     */
    @Override
    public void bindStore(ScanContract.CacheStore view) {
        this.view = view;
    }

    /**
     * Starts a batch of scans in a fixed order. It writes the two placeholder events, starts the
     * large-file scan in full-scan mode, registers the cache-scan listener, and runs the app-junk
     * pass.
     */
    @Override
    public void showLoading() {
        LogUtils2.logDebug(TAG, "start");

        // The latch is created before any scan starts, so onScanFinished calls from the large-file
        // handler count against this batch. finishScan from onScanFinished fires on the third
        // countDown after this point.
        scanLatch = new CountDownLatch(3);

        scanOthers();

        updateCleanerView(context, true);

        onRefreshDone();
        showError();
    }

    /**
     * Writes two fixed events, types 20 and 21, both pointing at the accelerate link, without
     * scanning anything. The first also carries empty data and a zero total.
     */
    public void scanOthers() {
        LogUtils2.logDebug(TAG, "scanOthers...");
        view.setScanState("start", 0, null);

        CleanEvent feature = new CleanEvent();
        feature.setType(20);
        feature.setData("");
        feature.setTotalLength(0);
        feature.setLink("com.dalrevex.clearmaster.cleaner://home/storage/accelerate");
        // subscribe() with no consumers is what starts the write. Its result and any error are not
        // handled here.
        eventRepository.replaceByType(feature).subscribe();

        CleanEvent feature2 = new CleanEvent();
        feature2.setType(21);
        feature2.setLink("com.dalrevex.clearmaster.cleaner://home/storage/accelerate");
        eventRepository.replaceByType(feature2).subscribe();
    }


    /**
     * Large-file scan. isScanAll only chooses the event type: showLoading passes true, which gives
     * type 16, while false gives type 1.
     */
    @Override
    public void updateCleanerView(Context context, boolean isScanAll) {
        LogUtils2.logDebug(TAG, "scanLargeFile");
        view.setLargeFileState("start");
        // An empty anonymous ScanConfig is passed, so scanFiles gets whatever defaults that type
        // defines.
        ScanConfig config = new ScanConfig() {
        };
        junkScanner.scanFiles(context, config).subscribe(new Consumer<List<FileInfo>>() {
            @Override
            public void accept(List<FileInfo> fileInfos) throws Exception {
                handleLargeFiles(fileInfos);
            }

            // Runs on each emitted list. The files go into junkStore first, and their byte total
            // is summed from getmSizeNum. That total, not a count, is stored under the
            // "key_large_file_num" preference.
            public void handleLargeFiles(List<FileInfo> files) throws Exception {
                junkStore.setFileInfos(files);
                // Example: two files of 100 and 250 bytes give fileSize 350, and the event's file
                // count becomes 2.
                long fileSize = 0;
                for (FileInfo info : files) {
                    fileSize += info.getmSizeNum();
                }

                //sync to config
                ConfigPreferences.getInstance().putLong("key_large_file_num", fileSize);

                CleanEvent event = new CleanEvent();
                if(isScanAll){
                    event.setType(16);
                }else{
                    event.setType(1);
                }
                event.setData(DbFileUtils.formatSize(fileSize));
                event.setTotalLength(fileSize);
                // The file count is the list size, so an empty result still writes an event with a
                // zero total and a zero count.
                event.setFileCount(files.size());
                event.setLink("com.dalrevex.clearmaster.cleaner://home/storage/file");
                eventRepository.replaceByType(event).subscribe();
                view.setLargeFileState("complete");
                // Counts down the batch latch only after the event write has been started and the
                // view told "complete".
                onScanFinished();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }

            // A failed scan only logs. It does not call onScanFinished, so this scan adds nothing
            // to the latch count.
            public void handleError(Throwable ex) throws Exception {
                LogUtils2.logError(TAG, "scanLargeFile " + ex.getMessage());
            }
        });
    }

    /**
     * Redundancy scan. It stores the groups in junkStore and writes a type 6 event with their
     * combined size and item count.
     */
    @Override
    public void clearItems() {
        LogUtils2.logDebug(TAG, "scanRedundancy");
        view.setRedundancyState("start");
        // A failed load is only logged.
        junkScanner.loadFileGroups().subscribe(new Consumer<List<RedundancyGroupData>>() {
            @Override
            public void accept(List<RedundancyGroupData> groups) throws Exception {
                handleRedundancy(groups);
            }

            // Called for each emitted list of groups. After the event is written it counts down
            // the batch latch, just like the large-file handler.
            public void handleRedundancy(List<RedundancyGroupData> groups) throws Exception {
                junkStore.setDirectories(groups);
                long fileSize = 0;
                int count = 0;
                // Sizes and counts are summed across groups. For example, groups of (300 bytes, 2
                // files) and (700 bytes, 5 files) give 1000 bytes and 7 files.
                for (RedundancyGroupData info : groups) {
                    fileSize += info.getSize();
                    count += info.getCount();
                }

                CleanEvent event = new CleanEvent();
                event.setType(6);
                event.setData(DbFileUtils.formatSize(fileSize));
                event.setTotalLength(fileSize);
                event.setFileCount(count);
                event.setLink("com.dalrevex.clearmaster.cleaner://home/storage/redundancy");
                eventRepository.replaceByType(event).subscribe();
                view.setRedundancyState("complete");
                onScanFinished();
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils2.logError(TAG, "scanRedundancy " + throwable.getMessage());
            }
        });
    }

    /**
     * Only logs and sets the photo state to "start". No scan is started and no "complete" follows
     * from here.
     */
    @Override
    public void hideEmptyView() {
        LogUtils2.logDebug(TAG, "scanPhoto");
        view.setPhotoState("start");
    }

    /**
     * Short-video scan. It stores the selected group and writes a type 15 event.
     */
    @Override
    public void showEmptyView() {
        LogUtils2.logDebug(TAG, " scanShortVideo");
        view.setShortVideoState("start");
        junkScanner.loadSelectedItem().subscribe(new Consumer<GarbageGroup>() {
            @Override
            public void accept(GarbageGroup groups) throws Exception {
                handleShortVideo(groups);
            }

            public void handleShortVideo(GarbageGroup group) throws Exception {
                // With a null group, nothing is stored or written and the short-video state stays
                // at "start".
                if(group!=null) {
                    junkStore.setStorageInfo(group);

                    CleanEvent event = new CleanEvent();
                    event.setType(15);
                    event.setData(DbFileUtils.formatSize(group.getSize()));
                    event.setTotalLength(group.getSize());
                    // The file count is the number of items in the group, while the size comes
                    // from the group's own getSize().
                    event.setFileCount(group.getItems().size());
                    event.setLink("com.dalrevex.clearmaster.cleaner://home/storage/shortvideo");
                    eventRepository.replaceByType(event).subscribe();
                    view.setShortVideoState("complete");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }


            public void handleError(Throwable ex) throws Exception {
                LogUtils2.logError(TAG, "scanApk " + ex.getMessage());
            }
        });
    }

    /**
     * APK scan. It stores the groups and writes a type 5 event with their summed size and count.
     */
    @Override
    public void hideLoading() {
        LogUtils2.logDebug(TAG, " scanApk");
        view.setApkState("start");
        // An empty anonymous GarbageMarker is passed as the item filter, so loadTypedItems applies
        // whatever that type does by default.
        junkScanner.loadTypedItems(new GarbageMarker() {
        }).subscribe(new Consumer<List<ApkGroupData>>() {
            @Override
            public void accept(List<ApkGroupData> groups) throws Exception {
                handleApks(groups);
            }

            public void handleApks(List<ApkGroupData> groups) throws Exception {
                // A null list leaves the APK state at "start" and writes no event.
                if(groups!=null) {
                    junkStore.setGroups(groups);

                    long fileSize = 0;
                    int count = 0;
                    // Totals are summed the same way as in the redundancy scan. For example,
                    // groups of (40 bytes, 1) and (60 bytes, 3) give 100 bytes and 4 files.
                    for (ApkGroupData info : groups) {
                        fileSize += info.getSize();
                        count += info.getCount();
                    }

                    CleanEvent event = new CleanEvent();
                    event.setType(5);
                    event.setData(DbFileUtils.formatSize(fileSize));
                    event.setTotalLength(fileSize);
                    event.setFileCount(count);
                    event.setLink("com.dalrevex.clearmaster.cleaner://home/storage/apk");
                    eventRepository.replaceByType(event).subscribe();
                    view.setApkState("complete");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }

            public void handleError(Throwable ex) throws Exception {
                LogUtils2.logError(TAG, "scanApk " + ex.getMessage());
            }
        });
    }

    /**
     * App-junk pass for one hard-coded package. It clears the ScanCache pause flag, warms the
     * package's label and icon, drains the deleteJunk stream for the package's stored junk list,
     * and writes the summary event on completion.
     */
    @Override
    public void showError() {
        // Reset here so a later updateCleanEvent on a type 11 event can set it again.
        ScanCache.getInstance().paused = false;
        String pkg = "com.tencent.mm";
        LogUtils2.logDebug(TAG, " scanWechatJunks start:" + pkg);
        //name + icon
        packageHelper.loadLabel(pkg);
        packageHelper.loadIcon(pkg);

        // A missing label only logs. The pass continues, and the event's app name and name may
        // then be null.
        if (packageHelper.getLabel(pkg) == null) {
            LogUtils2.logError(TAG,
                    "app " + pkg + " is not installed.");
        }

        // Start time for the elapsed-time log written in onComplete.
        long now = System.currentTimeMillis();
        // This list is both the input to deleteJunk and the source of the totals that
        // updateAppJunkEvent records afterwards.
        List<AppJunk> scanList = CleanStateHolder.getInstance().getPackageFiles(pkg);

        // The subscriber pulls one File at a time: it requests one item on subscribe and one more
        // after each item. The stream therefore never has more than one outstanding item.
        appJunkScanner.deleteJunk( scanList).subscribe(new FlowableSubscriber<File>() {
            Subscription subscription;

            @Override
            public void onSubscribe(Subscription s) {
                subscription = s;
                // Without this first request the Flowable would emit nothing and onComplete would
                // never be reached.
                s.request(1);
            }

            @Override
            public void onNext(File path) {
                handleFile(path);
            }

            // The file itself is not used. Each call only asks for the next item, which keeps the
            // one-at-a-time pull going until the stream ends.
            public void handleFile(File file) {
                subscription.request(1);
            }

            // On error only the message is logged. updateAppJunkEvent is not called, so no event
            // is saved and the view gets no "complete".
            @Override
            public void onError(Throwable throwable) {
                LogUtils2.logError(TAG, LogUtils2.getErrorMessage(throwable));
            }

            @Override
            public void onComplete() {
                // Always passes true, so the saved event is type 11.
                updateAppJunkEvent(pkg, scanList, true);
                LogUtils2.logError(TAG,
                        "scan app junk (" + pkg + ") time: " + (System.currentTimeMillis() - now));
            }
        });
    }

    /**
     * Photo-cache scan. It caches the loaded objects in ScanCache and ends the scan on the view.
     */
    @Override
    public void onDataChanged() {
        LogUtils2.logDebug(TAG, "scanPhotoCache...");
        view.setScanState("start", 0, null);
        junkScanner.loadObjects().subscribe(new Consumer<List<Object>>() {
            @Override
            public void accept(List<Object> objects) throws Exception {
                handlePhotoCache(objects);
            }

            public void handlePhotoCache(List<Object> photos) throws Exception {
                LogUtils2.logDebug(TAG,
                        "scanPhotoCache onScanAllComplete:" + photos.toString());
                // Any exception from caching or the view calls is caught and logged, so the view
                // is left without "complete" or finishScan for that emission.
                try {
                    ScanCache.getInstance().setCachedObjects(photos);

                    view.setPhotoCacheState("complete");
                    view.finishScan();
                } catch (Exception e) {
                    LogUtils2.logError(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * Registers a listener on junkScanner and does not start a scan itself. The callbacks fire
     * whenever the repository's garbage scan reports, and they all use the current view.
     */
    @Override
    public void onRefreshDone() {
        LogUtils2.logDebug(TAG, "scanCache...");
        view.setScanState("start", 0, null);
        // Each call replaces the listener on junkScanner with a new anonymous one. The callbacks
        // read the view field when they fire, not when the listener is registered.
        junkScanner.setCallback(new GarbageScanListener() {
            @Override
            public void onScanAllComplete(List<Object> objects) {
                LogUtils2.logDebug(TAG, "scan callback : onScanAllComplete ");
                try {
                    // The list goes to CacheManager before the null check below, so the null
                    // handling for that call is left to CacheManager. The count falls back to 0.
                    CacheManager.getInstance().setItems(objects);
                    int count = objects!=null?objects.size():0;
                    LogUtils2.logDebug(TAG, "scanCache accept:" + count);

                    // Two different sizes are computed. length, from calculateCacheSize, is what
                    // the event, preferences and view receive. calculateSize only feeds the
                    // cacheSize field, which is used for logging.
                    long length = CacheManager.getInstance()
                            .calculateCacheSize(objects);
                    cacheSize = CacheManager.getInstance()
                            .calculateSize(objects);
                    LogUtils2.logDebug(TAG, "scanCache...length:" +
                            length + "=" +
                            DbFileUtils.formatSize(length));
                    LogUtils2.logDebug(TAG, "scanCache...cacheSize:" +
                            cacheSize + "=" +
                            DbFileUtils.formatSize(cacheSize));
                    // Saved as the last scan size so it can be read later through
                    // ConfigPreferences.
                    ConfigPreferences.getInstance().setLastScanSize(length);

                    CleanEvent event = new CleanEvent();
                    event.setType(26);
                    event.setData(DbFileUtils.formatSize(length));
                    event.setTotalLength(length);
                    event.setFileCount(count);
                    event.setLink("com.dalrevex.clearmaster.cleaner://home/storage/quickclean");
                    eventRepository.replaceByType(event).subscribe();
                    // The view receives the byte length and the raw object list, then finishScan.
                    // Any exception in this block is caught and logged instead.
                    view.setScanState("complete", length, objects);
                    view.finishScan();
                } catch (Exception e) {
                    LogUtils2.logError(TAG, e.getMessage());
                }
            }

            // Progress values are passed straight to the view without scaling.
            @Override
            public void onScanProgress(long progress) {
                view.updateProgress(progress);
            }

            // The four partial callbacks all forward their group to the view under the same
            // "part_complete" state, so the view cannot tell which category finished from the
            // state string.
            @Override
            public void onScanCacheComplete(GarbageGroup group) {
                LogUtils2.logError(TAG, "scan callback : onScanCacheComplete " + group.toString());
                view.setPartialResult("part_complete", group);
            }

            @Override
            public void onScanRemainComplete(GarbageGroup group) {
                LogUtils2.logError(TAG, "scan callback : onScanRemainComplete " + group.toString());
                view.setPartialResult("part_complete", group);
            }

            @Override
            public void onScanADComplete(GarbageGroup group) {
                LogUtils2.logError(TAG, "scan callback : onScanADComplete " + group.toString());
                view.setPartialResult("part_complete", group);
            }

            @Override
            public void onScanApkFileComplete(GarbageGroup group) {
                LogUtils2.logError(TAG, "scan callback : onScanApkFileComplete :" +
                        group.toString());
                view.setPartialResult("part_complete", group);
            }
        });
    }

    /**
     * Quick cleanup. It asks the repository for a size over the given paths and then lowers the
     * stored event of junkType by that size.
     */
    @Override
    public void showPathsWithSize(int junkType, List<String> paths, long size) {
        LogUtils2.logDebug(TAG, "cleanCache:" + junkType);
        view.setCleanProgressState("start", 0, null);
        junkScanner.getSizeOf(paths, size).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                handleCleanCache(aLong);
            }

            // The parameter size is the value the stream returned and hides the method's size
            // argument inside this handler.
            public void handleCleanCache(Long size) throws Exception {
                LogUtils2.logDebug(TAG, "cleanCache accept:" + size);
                // The count removed from the event is CacheManager's current size, not the number
                // of paths passed in.
                updateQuickCleanEvent(junkType, size, CacheManager.getInstance().size());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }

            public void handleError(Throwable ex) throws Exception {
                LogUtils2.logError(TAG, "cleanCache " + ex.getMessage());
            }
        });
    }

    /**
     * Memory cleanup. It reads the repository's cached size and stores it as the new total of the
     * event of junkType.
     */
    @Override
    public void setCount(int junkType) {
        LogUtils2.logDebug(TAG, "cleanMemory:" + junkType);
        view.setCleanProgressState("start", 0, null);
        junkScanner.getCachedSize().subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                handleCleanMemory(aLong);
            }

            public void handleCleanMemory(Long size) throws Exception {
                LogUtils2.logDebug(TAG, "cleanMemory accept:" + size);
                updateCleanMemoryEvent(junkType, size);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }

            public void handleError(Throwable ex) throws Exception {
                LogUtils2.logError(TAG, "cleanMemory " + ex.getMessage());
            }
        });
    }

    /**
     * Junk cleanup. It gets the total size for the paths and then lowers the stored event by that
     * size and by one file per path.
     */
    @Override
    public void showPaths(int junkType, List<String> paths) {
        view.setJunkCleanState("start", 0, null);
        junkScanner.getTotalSize(junkType, paths).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                handleClean(aLong);
            }


            public void handleClean(Long size) throws Exception {
                // Example: three paths totalling 900 bytes lower the event's file count by 3 and
                // its length by 900.
                updateCleanEvent(junkType, size, paths.size());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }


            public void handleError(Throwable ex) throws Exception {
                LogUtils2.logError(TAG, "clean " + junkType + " " + ex.getMessage());
            }
        });
    }

    /**
     * Builds the app-junk summary. It splits each item's size into cache, residue, temp and other
     * buckets by cleanType, and saves an event whose prompt carries those four numbers.
     */
    private void updateAppJunkEvent(String pkg, List<AppJunk> apps, boolean isScanAll) {
        long fileSize = 0;
        int count = 0;
        // A local that hides the cacheSize field, so the cache-scan total is left untouched.
        long cacheSize = 0;
        long residuesSize = 0;
        long apkSize = 0;
        long tempSize = 0;
        for (AppJunk info : apps) {
            fileSize += info.getJunkSize();
            count += info.junkFiles.size();
            // cleanType 1 counts as cache, 3 as residue, 2 as temp, and any other value, including
            // 0, falls into the APK bucket.
            if (info.cleanType == 1) {
                cacheSize += info.getJunkSize();
            } else if (info.cleanType == 3) {
                residuesSize += info.getJunkSize();
            } else if (info.cleanType == 2) {
                tempSize += info.getJunkSize();
            } else {
                apkSize += info.getJunkSize();
            }
        }

        LogUtils2.logDebug(TAG, "updateAppJunkCleanEvent:" + pkg + ":[" + fileSize + "," + count + "]");
        CleanEvent event = new CleanEvent();
        // Type 11 is used when isScanAll is true and 4 otherwise. The only caller shown passes
        // true.
        if(isScanAll){
            event.setType(11);
        }else{
            event.setType(4);
        }
        // The order is cache, residues, temp, APK. For example, sizes of 100, 50, 20 and 5 give
        // "100,50,20,5", while the data and total use their sum of 175.
        event.setPrompt(cacheSize + "," + residuesSize + "," + tempSize + "," + apkSize);
        event.setExtra(pkg);
        event.setData(DbFileUtils.formatSize(fileSize));
        event.setTotalLength(fileSize);
        event.setFileCount(count);
        event.setLink("com.dalrevex.clearmaster.cleaner://home/storage/app?pkg=" + pkg);
        // The label can be null if the package was not found, and then both names are null.
        event.setAppName(packageHelper.getLabel(pkg));
        event.setName(packageHelper.getLabel(pkg));
        // Uses saveEvent rather than replaceByType. The view is told "complete" only once the save succeeds.
        eventRepository.saveEvent(event).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                handleSaved(integer);
            }

            public void handleSaved(Integer integer) throws Exception {
                view.setCleanState("complete", "android.yoctsxi.axkc.intent.SCAN_WECHAT");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }


            public void handleError(Throwable ex) throws Exception {
                LogUtils2.logError(TAG, "saveAppEvent " + ex.getMessage());
            }
        });

    }


    /**
     * Looks up the stored event for junkType, subtracts the cleaned size and the removed count,
     * and saves it back. The view gets "complete" with the cleaned size on every path except a
     * failed save.
     */
    private void updateCleanEvent(int junkType, Long size, int removeCount) {
        eventRepository.findByType(junkType).subscribe(new Consumer<CleanEvent>() {
            @Override
            public void accept(CleanEvent cleanEvent) throws Exception {
                handleEvent(cleanEvent);
            }

            public void handleEvent(CleanEvent event) throws Exception {
                // With no stored event there is nothing to reduce, so the view is told "complete"
                // right away.
                if (event != null) {
                    //update events
                    event.setFileCount(event.getFileCount() - removeCount);
                    // The length is clamped at zero. For example, 500 minus 200 leaves 300, while
                    // 500 minus 700 leaves 0.
                    long left = event.getTotalLength() - size;
                    event.setTotalLength(left < 0 ? 0 : left);
                    event.setData(DbFileUtils.formatSize(event.getTotalLength()));
                    // Cleaning the app-junk event, type 11, sets ScanCache's pause flag. The next
                    // app-junk pass clears it again.
                    if (event.getType() == 11) {
                        ScanCache.getInstance().paused = true;
                    }
                    eventRepository.replaceByType(event).subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer id) throws Exception {
                            handleSaved(id);
                        }


                        public void handleSaved(Integer id) throws Exception {
                            view.setJunkCleanState("complete", size, null);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            handleError(throwable);
                        }


                        public void handleError(Throwable ex) throws Exception {
                            // A failed save only logs, so the view gets no "complete" in this
                            // case.
                            LogUtils2.logError(TAG, "saveEvent " + ex.getMessage());
                        }
                    });
                } else {
                    view.setJunkCleanState("complete", size, null);
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }

            // Even when the lookup fails, the view still gets "complete" with the requested size,
            // so its progress does not stall.
            public void handleError(Throwable ex) throws Exception {
                view.setJunkCleanState("complete", size, null);
                LogUtils2.logError(TAG, "updateCleanEvent " + ex.getMessage());
            }
        });
    }

    /**
     * Lowers the stored event the same way as updateCleanEvent, but reports through the
     * clean-progress state.
     */
    private void updateQuickCleanEvent(int junkType, Long size, int removeCount) {
        eventRepository.findByType(junkType).subscribe(new Consumer<CleanEvent>() {
            @Override
            public void accept(CleanEvent cleanEvent) throws Exception {
                handleEvent(cleanEvent);
            }

            public void handleEvent(CleanEvent event) throws Exception {
                // When no event is found, nothing is saved and the view receives no completion for
                // this cleanup.
                if (event != null) {
                    //update events
                    event.setFileCount(event.getFileCount() - removeCount);
                    long left = event.getTotalLength() - size;
                    event.setTotalLength(left < 0 ? 0 : left);
                    event.setData(DbFileUtils.formatSize(event.getTotalLength()));

                    // Only a success consumer is given. The view hears "complete" only after the
                    // save succeeds, and a failed save reaches no handler here.
                    eventRepository.replaceByType(event).subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            handleSaved(integer);
                        }

                        public void handleSaved(Integer id) throws Exception {
                            view.setCleanProgressState("complete", size, null);
                        }
                    });
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }

            public void handleError(Throwable ex) throws Exception {
                LogUtils2.logError(TAG, "updateQuickCleanEvent " + ex.getMessage());
            }
        });
    }

    /**
     * Sets the event's total to the reported size instead of subtracting it, then tells the view
     * the formatted amount.
     */
    private void updateCleanMemoryEvent(int junkType, Long size) {
        eventRepository.findByType(junkType).subscribe(new Consumer<CleanEvent>() {
            @Override
            public void accept(CleanEvent cleanEvent) throws Exception {
                handleEvent(cleanEvent);
            }

            public void handleEvent(CleanEvent event) throws Exception {
                // A missing event means no save and no memory-clean "complete" for the view.
                if (event != null) {
                    //update events
                    event.setFileCount(event.getFileCount());
                    // Negative sizes become 0. For example, -5 is stored as 0, while 1048576 is
                    // stored as it is and shown in formatted form.
                    long trimSize = size;
                    if (trimSize < 0) {
                        trimSize = 0;
                    }
                    event.setTotalLength(trimSize);
                    event.setData(DbFileUtils.formatSize(event.getTotalLength()));
                    // A copy of the clamped size taken for use inside the save callback below.
                    long cleanedSize = trimSize;

                    eventRepository.replaceByType(event).subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            handleSaved(integer);
                        }

                        public void handleSaved(Integer id) throws Exception {
                            view.setMemoryCleanState("complete", DbFileUtils.formatSize(cleanedSize));
                        }
                    });
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }

            public void handleError(Throwable ex) throws Exception {
                LogUtils2.logError(TAG, "updateCleanMemoryEvent " + ex.getMessage());
            }
        });
    }

    /**
     * Counts one finished scan of the batch started by showLoading. On the third count it calls
     * finishScan once.
     */
    private void onScanFinished() {
        // With no batch running, or after the latch has already hit zero and been cleared, extra
        // calls are ignored.
        if (scanLatch == null) {
            return;
        }
        scanLatch.countDown();
        if (scanLatch.getCount() == 0) {
            LogUtils2.logDebug(TAG, "chcheSize = " + cacheSize);
            // Clearing the latch stops any further completions from triggering finishScan a second
            // time for the same batch.
            scanLatch = null;

            view.finishScan();
        }

    }

    /**
     * Passes the junk type straight to the repository as its mode. Nothing on the view changes
     * here.
     */
    @Override
    public void removeItem(int junkType) {
        junkScanner.setMode(junkType);
    }

}
