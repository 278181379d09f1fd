/*
 * Runs a multi-threaded junk scan over leftover APK files, per-app caches reported by the system,
 * cache-like folders under each app's external data directory and path rules loaded from a bundled
 * database, then combines the findings into one grouped list. startScan launches the workers on
 * ThreadManager's executor, and each worker posts a numbered message to a ScanHandler running on a
 * fresh HandlerThread. Readiness flags, set through the public setters, gate the two merge steps.
 * dealGarbageList groups the database hits by app once its four flags are true, and
 * finishScanIfReady then folds in the app-data and system-cache groups and the APKs and calls
 * scanOver. Sizes and progress stream to the ScanListener as items are found, and clearAll tears
 * the shared state down.
 */
package app.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.IPackageDataObserver
import android.content.pm.IPackageStatsObserver
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.os.StatFs
import android.text.TextUtils
import android.webkit.MimeTypeMap
import cleaner.data.AppInfoClean
import cleaner.data.CleanTarget
import cleaner.data.CompatFile
import cleaner.data.GarbageType
import cleaner.data.SecondGarbageInfo
import cleaner.data.ThirdGarbageInfo
import obvalio.databases.GarbageRepository
import com.android.nativelib.NativeLib
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.obrinex.fraud.InitApp
import com.obrinex.fraud.utils.AppConfig
import com.obrinex.fraud.utils.PreferenceUtils
import com.obrinex.fraud.utils.SizeFormatter
import com.dalrevex.clearmaster.utils.AppUtils2
import com.vallaria.yoyoplat.util.ThreadManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Method
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CountDownLatch

/**
 * 扫描工具类
 */

object GarbageScanUtil {
    /**
     * Callbacks arrive on executor worker threads, not on the main thread, so an implementation
     * that updates UI needs its own thread switch.
     */
    interface ScanListener {
        fun scanOver() //扫描完成
        fun increaseTotalSize(size: Long) //垃圾总大小
        /**
         * Receives the size of each found item that starts out checked; every place in this object
         * that reports a size marks the item checked, so it receives the same amounts as
         * increaseTotalSize.
         */
        fun increaseSelectSize(size: Long)
        fun scanFile(fileName: String) //正在扫描的文件名
        /**
         * Called once per scan with the size of the capped database list, taken before the
         * exclusion filter runs.
         */
        fun totalScanNum(total: Int) //要扫描的总数
        /**
         * Called once for each database target index a range worker reaches, just before that
         * target is measured.
         */
        fun currentNumber() //已经扫描的数量
    }

    /**
     * Set by startScan and nulled by clearAll; workers read it through ?. on every report, so
     * updates sent after a clear are dropped.
     */
    var scanListener: ScanListener? = null
        private set
    /**
     * Set to true by any loop that sees cancellation. measureCache resets it to false before each
     * size walk, and dirSizeRecurser stops as soon as it reads true.
     */
    private var interrupted = false
    @Volatile
    var isCancelled = false
        private set
    /**
     * Nothing in this object adds to this list; dealGarbageList drains it by moving matched
     * entries into per-app groups and clearing the rest into the "其他垃圾" group.
     */
    val garbageTempList: MutableList<ThirdGarbageInfo> = ArrayList()
    /**
     * Grouped result without the APKs. startScan replaces it with a new list and clearAll nulls
     * it.
     */
    var mergedList: MutableList<SecondGarbageInfo>? = null
        private set
    /**
     * Result of the system cache query; it stays null when that query is cancelled before starting
     * or fails.
     */
    private var systemCacheList: MutableList<ThirdGarbageInfo>? = null
    /**
     * Per-package groups from scanPackageDataDirs; finishScanIfReady merges them into mergedList
     * by package name.
     */
    private var androidDataList: MutableList<SecondGarbageInfo>? = null
    /**
     * Null when the APK scan is cancelled before it starts or throws.
     */
    var apkList: MutableList<SecondGarbageInfo>? = null
        private set
    /**
     * App records from the repository, used by dealGarbageList to attribute database hits to apps
     * by package name.
     */
    private var appCleanList: MutableList<AppInfoClean>? = null
    /**
     * ScanHandler bound to the looper of the thread created in startScan; every worker reports to
     * it by message number.
     */
    private var handler: Handler? = null
    /**
     * Relative paths from the database. They are capped, rewritten to converted paths, then read
     * by four range workers at once; clearAll may clear the list concurrently.
     */
    private var cacheFileList: MutableList<CleanTarget>? = null
    /**
     * Filled by finishScanIfReady with mergedList followed by apkList, and emptied by startScan
     * and clearAll.
     */
    private val resultList: MutableList<SecondGarbageInfo> = ArrayList()
    /**
     * Reflection handle for getPackageSizeInfo, looked up once per getAppCaches call.
     */
    private var packageSizeMethod: Method? = null
    /**
     * finishScanIfReady waits for systemCacheDone, mergeFinished, appListMerged and apkScanned;
     * dealGarbageList waits for dataLoaded, filesMerged, cacheScanned and cacheMerged. Apart from
     * mergeFinished, none of these is set to true inside this object, only through the setters.
     */
    private var mergeFinished = false
    private var cacheScanned = false
    private var filesMerged = false
    private var appListMerged = false
    private var cacheMerged = false
    private var apkScanned = false
    private var systemCacheDone = false
    private var dataLoaded = false

    fun startScan(scanFileListener: ScanListener) {
        // Starts a fresh scan. All eight flags, the lists and the handler are reset before any
        // worker is launched, because the merge gates read them.
        val appContext = InitApp.getAppContext()
        // When the database cannot be copied the method returns before the listener is stored, so
        // no callback, not even scanOver, fires for this call.
        if (!copyDatabaseIfMissing(appContext)) return
        scanListener = scanFileListener
        mergeFinished = false
        appListMerged = false
        systemCacheDone = false
        apkScanned = false
        dataLoaded = false
        filesMerged = false
        cacheScanned = false
        cacheMerged = false
        resultList.clear()
        garbageTempList.clear()
        mergedList = ArrayList()
        cacheFileList = ArrayList()
        androidDataList = ArrayList()
        appCleanList = ArrayList()
        // Stops the previous scan's handler thread, if any, before the handler field is replaced.
        handler?.looper?.quitSafely()
        val handlerThread = HandlerThread("garbage_scan_handler_thread")
        handlerThread.start()
        // Every worker below sends to this handler, so it must exist before the first execute
        // call.
        handler = ScanHandler(handlerThread.getLooper())
        ThreadManager.normalExecutor().execute {
            LogUtils.i("Tracer:Class name = GarbageScanUtil ,methodname = run-238-scanApkFile-apk_scan")
            // APK worker: the media-store and fixed-directory search, reported as message 0.
            this.apkList = scanApkFile(true)
            handler?.sendEmptyMessage(0)
            LogUtils.i("Tracer:Class name = GarbageScanUtil ,methodname = run-242-- apk扫描完毕")
        }
        ThreadManager.normalExecutor().execute {
            LogUtils.i("Tracer:Class name = GarbageScanUtil ,methodname = run-238-getAppCache_scan")
            // Android 8.0 and later read per-app cache bytes through storage stats; older versions
            // use the reflective size query. Message 3 is sent even when the result is null.
            this.systemCacheList =
                if (Build.VERSION.SDK_INT >= 26) getAppCachesOreo(true) else getAppCaches(
                    true,
                    false
                )
            handler?.sendEmptyMessage(3)
            LogUtils.i("Tracer:Class name = GarbageScanUtil ,methodname = run-242-- AppCache扫描完毕")
        }
        ThreadManager.normalExecutor().execute {
            LogUtils.i("Tracer:Class name = GarbageScanUtil ,methodname = run-238-scanAndroidData_scan")
            // The app-data scan runs only when network use is allowed or privacy has been
            // accepted; otherwise an empty list keeps the later merge a no-op. Message 9 is sent
            // either way.
            if (PreferenceUtils.canUseNetwork(InitApp.getAppContext()) || AppConfig.isPrivacyAccepted) {
                this.androidDataList = scanPackageDataDirs(true)
            } else {
                this.androidDataList = ArrayList()
            }
            handler?.sendEmptyMessage(9)
            LogUtils.i("Tracer:Class name = GarbageScanUtil ,methodname = run-242-- AndroidData扫描完毕")
        }
        // Database worker. It ends with message 8 when there is nothing to scan, the scan is
        // cancelled or something throws, with message 10 when no app records exist, and otherwise
        // starts four range workers that report as messages 4 to 7.
        ThreadManager.normalExecutor().execute {
            try {
                val data = GarbageRepository.getInstance().garbagePaths
                if (data == null || data.isEmpty()) {
                    handler?.sendEmptyMessage(8)
                } else {
                    // Keeps at most the first 3389 rows; for example, 5000 rows leave indices 0 to
                    // 3388.
                    cacheFileList?.addAll(data.subList(0, minOf(data.size, 3389)))
                    scanFileListener.totalScanNum(cacheFileList?.size ?: 0)
                    if (cacheFileList == null || cacheFileList!!.isEmpty() || this.isCancelled) {
                        handler?.sendEmptyMessage(8)
                    } else {
                        val appCleans = GarbageRepository.getInstance().simpleApps
                        if (appCleans == null || appCleans.isEmpty()) {
                            handler?.sendEmptyMessage(10)
                        } else {
                            appCleanList?.clear()
                            appCleanList?.addAll(appCleans)
                            if (this.isCancelled) {
                                handler?.sendEmptyMessage(8)
                            } else {
                                val validTargets = ArrayList<CleanTarget>()
                                validTargets.clear()
                                if (cacheFileList != null) {
                                    for (target in cacheFileList!!) {
                                        try {
                                            // Each stored path is converted by NativeLib.d. A
                                            // converted path replaces the original only when
                                            // isExcludedPath rejects it, and an entry whose
                                            // conversion throws is logged and dropped.
                                            val localpath = NativeLib.d(
                                                InitApp.getAppContext(),
                                                target.filePath,
                                                1
                                            )
                                            if (!isExcludedPath(localpath)) {
                                                target.filePath = localpath
                                                validTargets.add(target)
                                            }
                                        } catch (e: Throwable) {
                                            LogUtils.e(
                                                "Tracer",
                                                "class = GarbageScanUtil,method = startScan " + e.message
                                            )
                                        }
                                    }
                                }
                                // When no entry survives, cacheFileList is left exactly as loaded,
                                // with the unconverted paths.
                                if (validTargets.isNotEmpty()) {
                                    cacheFileList?.clear()
                                    cacheFileList?.addAll(validTargets)
                                }
                                if (cacheFileList != null && !cacheFileList!!.isEmpty() && !this.isCancelled) {
                                    // Splits the list into four ranges. With 10 targets, length is
                                    // 2, giving [0,2), [2,4), [4,6) and [6,10). With fewer than 4
                                    // targets, length is 0 and the fourth range covers everything.
                                    val length = cacheFileList!!.size / 4
                                    ThreadManager.normalExecutor()
                                        .execute(Runnable {
                                            val tempList = getListByStartToEnd(
                                                cacheFileList,
                                                0,
                                                length
                                            )
                                            // Each range worker hands its found items to the
                                            // handler as the message object.
                                            val message = handler?.obtainMessage()
                                            message?.obj = tempList
                                            message?.what = 4
                                            handler?.sendMessage(message!!)
                                            LogUtils.i("Tracer:Class name = GarbageScanUtil ,methodname = run  --扫描数据库垃圾线程:1  end-- " + System.currentTimeMillis())
                                        })
                                    ThreadManager.normalExecutor()
                                        .execute(Runnable {
                                            val tempList = getListByStartToEnd(
                                                cacheFileList,
                                                length,
                                                length * 2
                                            )
                                            val message3 = handler?.obtainMessage()
                                            message3?.obj = tempList
                                            message3?.what = 5
                                            handler?.sendMessage(message3!!)
                                            LogUtils.i("Tracer:Class name = GarbageScanUtil ,methodname = run --扫描数据库垃圾线程:2  end-- " + System.currentTimeMillis())
                                        })
                                    ThreadManager.normalExecutor()
                                        .execute(Runnable {
                                            val tempList = getListByStartToEnd(
                                                cacheFileList,
                                                length * 2,
                                                length * 3
                                            )
                                            val message4 = handler?.obtainMessage()
                                            message4?.obj = tempList
                                            message4?.what = 6
                                            handler?.sendMessage(message4!!)
                                            LogUtils.i("Tracer:Class name = GarbageScanUtil ,methodname = run--扫描数据库垃圾线程:3  end-- " + System.currentTimeMillis())
                                        })
                                    ThreadManager.normalExecutor()
                                        .execute(Runnable {
                                            // The last range runs to the end of the list, so it
                                            // also takes the remainder left over by the integer
                                            // division.
                                            val tempList = getListByStartToEnd(
                                                cacheFileList,
                                                length * 3,
                                                cacheFileList!!.size
                                            )
                                            val message5 = handler?.obtainMessage()
                                            message5?.obj = tempList
                                            message5?.what = 7
                                            handler?.sendMessage(message5!!)
                                            LogUtils.i("Tracer:Class name = GarbageScanUtil ,methodname = run--扫描数据库垃圾线程:4  end-- " + System.currentTimeMillis())
                                        })
                                } else handler?.sendEmptyMessage(8)
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                LogUtils.e("Tracer", "class = GarbageScanUtil,method = startScan " + e.message)
                // Any failure in this worker still sends message 8.
                handler?.sendEmptyMessage(8)
            }
        }
    }


    /**
     * Scans indices [start, end) of the shared cacheFileList. clearAll may clear that list from
     * another thread while this runs, which is why emptiness is rechecked before each index access.
     * Cancellation sets interrupted and returns whatever has been collected so far.
     */
    private fun getListByStartToEnd(
        list: List<CleanTarget>?,
        start: Int,
        end: Int
    ): MutableList<ThirdGarbageInfo> {
        val garbageList: MutableList<ThirdGarbageInfo> =
            ArrayList()
        try {
            if (list != null && !list.isEmpty()) {
                // Indices refer to the whole shared list, not to a copy of the range.
                for (index in start until end) {
                    if (this.isCancelled) {
                        interrupted = true
                        return garbageList
                    }
                    if (list.isEmpty()) {
                        return garbageList
                    }
                    // Progress is reported before the size walk, so the UI shows the path while it
                    // is being measured.
                    scanListener?.scanFile(list[index].filePath)
                    scanListener?.currentNumber()
                    if (list.isEmpty()) {
                        return garbageList
                    }
                    if (this.isCancelled) {
                        interrupted = true
                        return garbageList
                    }
                    // Stored paths are relative and are appended to the external storage root.
                    val compatFile = CompatFile(
                        Environment.getExternalStorageDirectory().path + list[index].filePath,
                        InitApp.getAppContext()
                    )
                    // Entries that are not directories are skipped entirely: they are neither
                    // measured nor deleted.
                    if (compatFile.isDirectory()) {
                        val getCacheInfo = measureCache(compatFile, false)
                        // An item is kept only with at least one file and a positive byte total. A
                        // folder holding one empty file gives filesCount 1 and garbageSize 0, so
                        // it is dropped.
                        if (getCacheInfo.filesCount > 0 && getCacheInfo.garbageSize > 0) {
                            getCacheInfo.fileCatDir = compatFile.path!!
                            getCacheInfo.isChecked = true
                            if (list.isEmpty()) {
                                return garbageList
                            }
                            // Label, owning package and type are copied from the database row.
                            getCacheInfo.garbageName = list[index].garbageName
                            getCacheInfo.packageName = list[index].pkgName
                            getCacheInfo.garbageType =
                                GarbageType.parse(list[index].garbageType)
                            garbageList.add(getCacheInfo)
                            if (scanListener != null) {
                                scanListener!!.increaseTotalSize(getCacheInfo.garbageSize)
                                if (getCacheInfo.isChecked) {
                                    scanListener!!.increaseSelectSize(getCacheInfo.garbageSize)
                                }
                            }
                        }
                        // 目录非空时保留，空目录直接删除
                        if (compatFile.listChildren(InitApp.getAppContext()) != null) {
                            val listChildren =
                                compatFile.listChildren(InitApp.getAppContext())!!
                            if (listChildren.isNotEmpty()) {
                                continue
                            }
                        }
                        // Reached when the listing is null or empty; such a directory measured
                        // nothing, so it was never added above.
                        deleteRecursively(compatFile)
                    }
                }
                return garbageList
            }
            return garbageList
        } catch (e: Exception) {
            LogUtils.e(
                "Tracer:Class name = GarbageScanUtil ,methodname = getListByStartToEnd ,--867-- ",
                e
            )
            // On an exception the items gathered so far are still returned.
            return garbageList
        }
    }

    /**
     * Depth-first removal. Files inside are deleted first, then each subdirectory, then the
     * directory itself; a missing path does nothing, and the results of the delete calls are not
     * checked.
     */
    fun deleteRecursively(file: CompatFile?) {
        if (file == null) return
        if (file.exists()) {
            if (file.isDirectory()) {
                val listChildren = file.listChildren(InitApp.getAppContext())
                if (listChildren != null && listChildren.isNotEmpty()) {
                    for (child in listChildren) {
                        if (child != null) {
                            if (child.isDirectory()) {
                                deleteRecursively(child)
                            } else {
                                child.delete()
                            }
                        }
                    }
                }
            }
            file.delete()
        }
    }


    private fun isExcludedPath(path: String): Boolean {
        // Matching is done on a lowercase copy. For example, ".../Android/data/x/files/logs"
        // contains "android/data", "/files" and "log", so it returns true;
        // ".../android/data/x/cache" has no "/files" but contains "/cache", so it returns true;
        // paths outside android/data return false.
        if (!TextUtils.isEmpty(path)) {
            val lowerCase = path.lowercase(Locale.getDefault())
            if (lowerCase.contains("android/data")) {
                if (lowerCase.contains("/files")) {
                    if (lowerCase.contains("awcn_strategy")) return true
                    if (lowerCase.contains("/baidu/")) return true
                    if (lowerCase.contains("/ad/")) return true
                    if (lowerCase.contains("log")) return true
                    if (lowerCase.contains("cache")) return true
                    if (lowerCase.contains("/.cloud")) return true
                    if (lowerCase.contains("update")) return true
                    return lowerCase.contains("apps")
                } else return lowerCase.contains("/cache")
            }
        }
        return false
    }


    //扫描android/data下各应用的缓存目录
    private fun scanPackageDataDirs(online: Boolean): MutableList<SecondGarbageInfo> {
        // Builds one group per package under the external android/data folder. The cache folder
        // becomes a single item, and named subfolders of the files folder become further items
        // found by collectCacheFiles.
        val list: MutableList<SecondGarbageInfo> = ArrayList()
        var installedPackages: MutableList<PackageInfo>? = null
        var dataCacheDir = ""
        // True when neither network use nor privacy acceptance is in place, and forced to true if
        // evaluating that throws; in either case no packages are listed and an empty list is
        // returned.
        var isPrivacyAgreeFirst = false
        try {
            dataCacheDir =
                Environment.getExternalStorageDirectory().absolutePath + "/android/data/"
            isPrivacyAgreeFirst =
                if (!PreferenceUtils.canUseNetwork(InitApp.getAppContext()) && !AppConfig.isPrivacyAccepted) {
                    true
                } else {
                    false
                }
        } catch (e: Exception) {
            LogUtils.e(
                "Tracer",
                "class = GarbageScanUtil,method = scanAndroidData " + e.message
            )
            isPrivacyAgreeFirst = true
        }
        if (!isPrivacyAgreeFirst) {
            try {
                // A failure to list packages leaves installedPackages null, which also yields an
                // empty result.
                installedPackages = InitApp.getAppContext().packageManager.getInstalledPackages(0)
            } catch (ignored: Exception) {
            }
        }
        if (installedPackages != null && !installedPackages.isEmpty()) {
            val it: MutableIterator<PackageInfo> = installedPackages!!.iterator()
            while (it.hasNext()) {
                val packageInfo = it.next()
                if (online && this.isCancelled) {
                    interrupted = true
                    break
                }
                if (!TextUtils.isEmpty(packageInfo.packageName)) {
                    // One hard-coded package name is skipped entirely.
                    if ("com.tencent.mm" != packageInfo.packageName) {
                        // The directory is built as "<external
                        // root>/android/data/<package>/cache", with the lowercase "android" as
                        // written here.
                        val str = dataCacheDir + packageInfo.packageName + "/cache"
                        val cacheDir =
                            CompatFile(str, InitApp.getAppContext())
                        val addCompatFile =
                            CompatFile(
                                dataCacheDir + packageInfo.packageName + "/files",
                                InitApp.getAppContext()
                            )
                        val appName =
                            packageInfo.applicationInfo!!.loadLabel(InitApp.getAppContext().packageManager)
                                .toString()
                        val packageName: String = packageInfo.packageName
                        // The group starts checked, typed as cache, with no items; it is added to
                        // the result only if at least one item below is found.
                        val secondGarbageInfo = SecondGarbageInfo(
                            0, true, packageName, appName,
                            "", "", 0, ArrayList<ThirdGarbageInfo>(),
                            "", false, GarbageType.TYPE_CACHE
                        )
                        if (!online || !this.isCancelled) {
                            if (cacheDir.exists()) {
                                // The whole cache folder is measured as one item labelled "缓存".
                                val cacheInfo = measureCache(cacheDir, false)
                                if (cacheInfo.filesCount > 0 && cacheInfo.garbageSize > 0) {
                                    val fileCatDir = cacheDir.getFullPath()
                                    cacheInfo.fileCatDir = fileCatDir
                                    cacheInfo.isChecked = true
                                    cacheInfo.appGarbageName = appName
                                    cacheInfo.garbageName = "缓存"
                                    cacheInfo.packageName = packageInfo.packageName
                                    cacheInfo.garbageType =
                                        GarbageType.TYPE_CACHE
                                    secondGarbageInfo.addThirdGarbage(cacheInfo)
                                    secondGarbageInfo.totalSize += cacheInfo.garbageSize
                                    scanListener?.increaseTotalSize(cacheInfo.garbageSize) //本次扫描到的垃圾总大小
                                    if (cacheInfo.isChecked) {
                                        scanListener?.increaseSelectSize(
                                            cacheInfo.garbageSize
                                        ) //本次扫描到的勾选的垃圾总大小
                                    }
                                }
                            }
                            if (addCompatFile.exists()) {
                                // Each folder found under files is measured separately and
                                // labelled with the name that collectCacheFilesInto chose for it.
                                val collectFiles = collectCacheFiles(addCompatFile, online)
                                val entries: Iterator<MutableMap.MutableEntry<String, String>> =
                                    collectFiles.entries.iterator()
                                while (entries.hasNext()) {
                                    val next = entries.next()
                                    val key: String = next.key
                                    val value: String = next.value
                                    if (!online || !this.isCancelled) {
                                        val cacheInfo = measureCache(
                                            CompatFile(
                                                key,
                                                InitApp.getAppContext()
                                            ), false
                                        )
                                        if (cacheInfo.filesCount > 0 && cacheInfo.garbageSize > 0) {
                                            cacheInfo.appGarbageName = appName
                                            cacheInfo.garbageName = "" + value
                                            cacheInfo.fileCatDir = "" + key
                                            cacheInfo.isChecked = true
                                            cacheInfo.packageName = packageInfo.packageName
                                            cacheInfo.garbageType =
                                                GarbageType.TYPE_CACHE
                                            secondGarbageInfo.addThirdGarbage(cacheInfo)
                                            secondGarbageInfo.totalSize += cacheInfo.garbageSize
                                            scanListener?.increaseTotalSize(cacheInfo.garbageSize) //本次扫描到的垃圾总大小
                                            if (cacheInfo.isChecked) {
                                                scanListener?.increaseSelectSize(
                                                    cacheInfo.garbageSize
                                                ) //本次扫描到的勾选的垃圾总大小
                                            }
                                        }
                                    } else {
                                        interrupted = true
                                        break
                                    }
                                }
                            }
                            // Packages with nothing found add no group.
                            if (!secondGarbageInfo.subGarbages.isEmpty()) {
                                list.add(secondGarbageInfo)
                            }
                        } else {
                            interrupted = true
                            break
                        }
                    }
                }
            }
        }
        return list
    }

    private fun collectCacheFiles(file: CompatFile, online: Boolean): MutableMap<String, String> {
        // Keys are full folder paths, so a folder can appear only once; values are the display
        // labels.
        val map: MutableMap<String, String> = HashMap()
        collectCacheFilesInto(map, file, online)
        return map
    }

    private fun collectCacheFilesInto(
        map: MutableMap<String, String>,
        file: CompatFile,
        online: Boolean
    ) {
        // Walks only directories. A name rule match records the folder and does not descend into
        // it; a folder with no match is searched recursively, and plain files are ignored.
        if (online && this.isCancelled) {
            interrupted = true
            return
        }
        val listChildren = file.listChildren(InitApp.getAppContext())
        if (listChildren != null) {
            try {
                for (child in listChildren) {
                    if (!online || !this.isCancelled) {
                        if (child.isDirectory() && !TextUtils.isEmpty(child.getName())) {
                            // Checks run in order, so earlier rules win. "update_log" contains
                            // "log" before "update" is tested, so it is labelled "日志文件"; exact
                            // names such as "ad" or "apps" must match the whole folder name.
                            val name = child.getName()!!.lowercase(Locale.getDefault())
                            if ("awcn_strategy" == name) {
                                map[child.getFullPath()] = "缓存"
                            } else if ("baidu" == name) {
                                map[child.getFullPath()] = "插件缓存"
                            } else if ("ad" == name) {
                                map[child.getFullPath()] = "文件"
                            } else if (name.contains("log")) {
                                map[child.getFullPath()] = "日志文件"
                            } else if (name.contains("cache")) {
                                map[child.getFullPath()] = "缓存"
                            } else if (name.startsWith(".cloud")) {
                                map[child.getFullPath()] = "缓存"
                            } else if (name.contains("update")) {
                                map[child.getFullPath()] = "更新缓存"
                            } else if ("apps" == name) {
                                map[child.getFullPath()] = "页面缓存"
                            } else {
                                collectCacheFilesInto(map, child, online)
                            }
                        }
                    } else {
                        // On cancellation the map keeps what was already collected.
                        interrupted = true
                        return
                    }
                }
            } catch (e: Exception) {
                // An exception ends this level of the walk but keeps the entries already put into
                // the map.
                e.printStackTrace()
                LogUtils.e(
                    "Tracer",
                    "class = GarbageScanUtil,method = checkFiles " + e.message
                )
            }
        }
    }

    private fun measureCache(file: CompatFile, online: Boolean): ThirdGarbageInfo {
        // A fresh item that starts checked, typed as cache, with zero count and size; callers fill
        // in the names and path afterwards.
        val secondGarbageInfo = ThirdGarbageInfo(
            "",
            0,
            "",
            "",
            "",
            0,
            true,
            "",
            GarbageType.TYPE_CACHE
        )
        // Cleared before each walk so the interrupted flag from an earlier loop does not cut this
        // measurement short.
        interrupted = false
        // Every caller passes online as false, so subdirectories add neither a count nor a length
        // of their own. A folder with files of 10 and 20 bytes plus a subfolder with a 5-byte file
        // gives filesCount 3 and garbageSize 35.
        dirSizeRecurser(secondGarbageInfo, file, online)
        return secondGarbageInfo
    }

    private fun dirSizeRecurser(
        secondGarbageInfo: ThirdGarbageInfo,
        file: CompatFile,
        online: Boolean
    ) {
        // A null listing, for an unreadable path or a non-directory, leaves the totals unchanged.
        val listChildren = file.listChildren(InitApp.getAppContext())
        if (listChildren != null) {
            for (child in listChildren) {
                // Stops as soon as any loop sets the flag, including a loop on another thread,
                // since the flag is shared.
                if (this.interrupted) return
                if (child.isDirectory()) {
                    if (online) {
                        secondGarbageInfo.filesCount = secondGarbageInfo.filesCount + 1
                        secondGarbageInfo.garbageSize =
                            secondGarbageInfo.garbageSize + child.length()
                    }
                    dirSizeRecurser(secondGarbageInfo, child, online)
                } else {
                    secondGarbageInfo.filesCount = secondGarbageInfo.filesCount + 1
                    secondGarbageInfo.garbageSize = secondGarbageInfo.garbageSize + child.length()
                }
            }
        }
    }

    /**
     * Android O及以上通过StorageStats获取应用缓存
     */
    private fun getAppCachesOreo(isOnlyMain: Boolean): MutableList<ThirdGarbageInfo>? {
        LogUtils.i("Tracer:Class name = GarbageScanUtil ,methodname = getAppCacheAndroidO ,-1079--")
        try {
            // Cancellation before the loop returns null rather than an empty list.
            if (isOnlyMain && this.isCancelled) {
                interrupted = true
                return null
            }
            val arrayList: MutableList<ThirdGarbageInfo> = ArrayList()
            for (next in InitApp.getAppContext().packageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
                if (isOnlyMain && this.isCancelled) {
                    interrupted = true
                    break
                }
                // Packages that isSystemApp reports as system, including names it cannot resolve,
                // are skipped.
                if (!isSystemApp(next.packageName)) {
                    var size =
                        AppUtils2.getStorageStats(InitApp.getAppContext(), next.packageName).cacheBytes
                    // Only caches larger than 1 byte are listed, so apps reporting 0 or 1 are left
                    // out.
                    if (size > 1) {
                        val applicationLabel =
                            InitApp.getAppContext().packageManager.getApplicationLabel(
                                InitApp.getAppContext()
                                    .packageManager.getApplicationInfo(
                                        next.packageName,
                                        PackageManager.GET_META_DATA
                                    )
                            )
                                .toString()
                        if (isOnlyMain && this.isCancelled) {
                            interrupted = true
                            break
                        }
                        val packageName: String = next.packageName
                        arrayList.add(
                            ThirdGarbageInfo(
                                applicationLabel,
                                size,
                                "",
                                "",
                                "系统缓存",
                                0,
                                true,
                                packageName,
                                GarbageType.TYPE_APP_CACHE_IN_SYSTEM
                            )
                        )
                        // The size counts toward both totals because the item is created checked.
                        scanListener?.increaseTotalSize(size)
                        scanListener?.increaseSelectSize(size)
                    }
                }
            }
            LogUtils.i("Tracer:Class name = GarbageScanUtil ,methodname = getAppCacheAndroidO ,-1130--")
            // Unlike getAppCaches, this list is returned in install-list order, not sorted by
            // size.
            return arrayList
        } catch (e2: Exception) {
            LogUtils.e("Tracer:Class name = GarbageScanUtil ,methodname = getAppCacheAndroidO ,-1150--$e2")
        }
        // Any exception yields null.
        return null
    }

    fun isSystemApp(packname: String?): Boolean {
        val info: ApplicationInfo
        // A package that cannot be found is treated as a system app, so callers skip it.
        try {
            val pi = InitApp.getAppContext().packageManager.getPackageInfo(packname!!, 0)
            info = pi.applicationInfo!!
        } catch (e: PackageManager.NameNotFoundException) {
            return true
        }
        // True when the FLAG_SYSTEM bit is set in the application flags.
        return (info.flags and (ApplicationInfo.FLAG_SYSTEM)) > 0
    }

    private fun getAppCaches(
        isOnlyMain: Boolean,
        isOnlyApp: Boolean
    ): MutableList<ThirdGarbageInfo>? {
        // Pre-8.0 cache query. Non-system apps are queried one at a time through the reflective
        // getPackageSizeInfo, and each result is collected by a PackageStatsObserver into
        // arrayList.
        if (isOnlyMain && this.isCancelled) {
            interrupted = true
            return null
        }
        try {
            val installedApplications: MutableList<ApplicationInfo> =
                InitApp.getAppContext().packageManager.getInstalledApplications(
                    PackageManager.GET_META_DATA
                )
            val arrayList: MutableList<ThirdGarbageInfo> = ArrayList()
            if (installedApplications.size > 0) {
                // The decrement after removeAt keeps i on the same index, so the element shifted
                // into that slot is also checked; without it, two adjacent system apps would leave
                // the second one in the list.
                var i = 0
                while (i < installedApplications.size) {
                    if ((installedApplications[i].flags and (ApplicationInfo.FLAG_SYSTEM)) > 0) {
                        installedApplications.removeAt(i)
                        i--
                    }
                    i++
                }
                // This check runs whether or not isOnlyMain is set.
                if (this.isCancelled) {
                    interrupted = true
                    return null
                }
                packageSizeMethod = InitApp.getAppContext().packageManager.javaClass.getMethod(
                    "getPackageSizeInfo",
                    String::class.java,
                    IPackageStatsObserver::class.java
                )
                for (applicationInfo in installedApplications) {
                    // A new latch for each app; await below blocks this worker until the latch
                    // count reaches zero, so the queries never overlap.
                    val countDownLatch = CountDownLatch(1)
                    if (isOnlyMain && this.isCancelled) {
                        interrupted = true
                        break
                    }
                    packageSizeMethod?.invoke(
                        InitApp.getAppContext().packageManager, applicationInfo.packageName,
                        PackageStatsObserver(isOnlyMain, countDownLatch, isOnlyApp, arrayList)
                    )
                    countDownLatch.await()
                }
                LogUtils.i("Tracer:Class name = GarbageScanUtil ,methodname = getAppCache ,-953-- ")
                sortBySize(arrayList)
                // An empty install list falls through to the null return below.
                return arrayList
            }
        } catch (e2: Exception) {
            LogUtils.i("Tracer:Class name = GarbageScanUtil ,methodname = getAppCache , -end-catch-- " + e2.message)
        }
        return null
    }

    private fun sortBySize(list: MutableList<ThirdGarbageInfo>?) {
        try {
            // Sorting failures are only logged, leaving the list in its current order.
            Collections.sort(list) { p1: ThirdGarbageInfo, p2: ThirdGarbageInfo ->
                this.compareBySize(
                    p1,
                    p2
                )
            }
        } catch (th: Throwable) {
            LogUtils.e("Tracer", "class = GarbageScanUtil,method = sort " + th.message)
        }
    }

    private fun compareBySize(lhs: ThirdGarbageInfo, rhs: ThirdGarbageInfo): Int {
        // Orders items by size, largest first: for sizes 5 and 3 it returns -1, so 5 sorts ahead;
        // for 3 and 5 it returns 1; equal sizes give 0.
        val lSize = lhs.garbageSize
        val rSize = rhs.garbageSize
        if (lSize < rSize) return 1
        return if (lSize == rSize) 0 else -1
    }

    /**
     * 合并数据库垃圾
     */
    fun dealGarbageList() {
        // Runs only once all four database-side flags are true and clears them at once, so a
        // repeated call does not merge twice.
        if (dataLoaded && filesMerged && cacheScanned && cacheMerged) {
            LogUtils.i("Tracer:Class name = GarbageScanUtil ,methodname = dealGarbageList ,合并数据库垃圾 --start-- " + System.currentTimeMillis())
            dataLoaded = false
            filesMerged = false
            cacheScanned = false
            cacheMerged = false
            if (mergedList == null) mergedList = ArrayList()
            val list = ArrayList<SecondGarbageInfo>()
            val list2 = ArrayList<SecondGarbageInfo>()
            // Without database hits or app records, control skips to the fallback at the end.
            if (!garbageTempList.isEmpty() && appCleanList != null && !appCleanList!!.isEmpty()) {
                for (i in appCleanList!!.indices) {
                    try {
                        val appClean = appCleanList!![i]
                        if (appClean != null) {
                            val secondGarbageInfo = SecondGarbageInfo(
                                0,
                                true,
                                "",
                                "",
                                "",
                                "",
                                0,
                                ArrayList(),
                                "",
                                false,
                                GarbageType.TYPE_CACHE
                            )
                            var j = 0
                            // Every hit whose package matches this record, ignoring case, is moved
                            // into the group and removed from garbageTempList; the j-- keeps the
                            // index on the element that shifts into place. Each hit is therefore
                            // claimed by the first matching record only.
                            while (j < garbageTempList.size) {
                                if (garbageTempList[j] != null && !TextUtils.isEmpty(appClean.packageName)) {
                                    val appPackageName = appClean.packageName.lowercase(Locale.getDefault())
                                    if (appPackageName == garbageTempList[j].packageName.lowercase(
                                            Locale.getDefault()
                                        )
                                    ) {
                                        garbageTempList[j].appGarbageName = appClean.appName
                                        secondGarbageInfo.isAllChecked = true
                                        secondGarbageInfo.addThirdGarbage(garbageTempList[j])
                                        secondGarbageInfo.totalSize += garbageTempList[j].garbageSize
                                        secondGarbageInfo.appPackageName = appClean.packageName
                                        // The group takes the type of the last hit moved into it,
                                        // and that type decides the branch below.
                                        secondGarbageInfo.garbageType = garbageTempList[j].garbageType
                                        garbageTempList.removeAt(j)
                                        j--
                                    }
                                }
                                j++
                            }
                            // Records that claimed no hits, or hits totalling 0 bytes, produce no
                            // group.
                            if (secondGarbageInfo.totalSize > 0) {
                                val packageName = appClean.packageName.lowercase(Locale.getDefault())
                                // The package name "unknow" marks catch-all records; their group
                                // goes to list2 as "其他垃圾".
                                if ("unknow" == packageName) {
                                    secondGarbageInfo.garbageType = GarbageType.TYPE_AD
                                    secondGarbageInfo.appGarbageName = "其他垃圾"
                                    list2.add(secondGarbageInfo)
                                } else if (AppUtils.isAppInstalled(appClean.packageName)) {
                                    // For installed apps, cache-typed groups go straight into
                                    // mergedList under the app name; any other type is relabelled
                                    // with "的垃圾" and typed as ad junk in list2.
                                    if (secondGarbageInfo.garbageType == GarbageType.TYPE_CACHE) {
                                        secondGarbageInfo.garbageType = GarbageType.TYPE_CACHE
                                        secondGarbageInfo.appGarbageName = appClean.appName
                                        mergedList?.add(secondGarbageInfo)
                                    } else {
                                        secondGarbageInfo.garbageType = GarbageType.TYPE_AD
                                        secondGarbageInfo.appGarbageName = appClean.appName + "的垃圾"
                                        list2.add(secondGarbageInfo)
                                        LogUtils.i("Tracer:Class name = GarbageScanUtil ,methodname = dealGarbageList appName = " + appClean.appName)
                                    }
                                } else {
                                    secondGarbageInfo.appGarbageName = appClean.appName
                                    // Groups whose app is not installed become leftover-data
                                    // groups in list.
                                    secondGarbageInfo.garbageType = GarbageType.TYPE_REMAIN_DATA
                                    list.add(secondGarbageInfo)
                                }
                            }
                        }
                    } catch (unused: Throwable) {
                    }
                }
                // Hits claimed by no record are pooled into a single "其他垃圾" group.
                if (garbageTempList.size > 0) {
                    var len = 0
                    var count = 0
                    // Looks for an existing "其他垃圾" group in list2; len holds list2's size, so
                    // count < len afterwards means one was found at index count.
                    while (count < list2.size.also { len = it }) {
                        if ("其他垃圾" == list2[count].appGarbageName) {
                            break
                        } else {
                            count++
                        }
                    }
                    val secondGarbageInfo2: SecondGarbageInfo
                    secondGarbageInfo2 = if (count < len) {
                        list2[count]
                    } else {
                        SecondGarbageInfo(
                            0,
                            true,
                            "",
                            "其他垃圾",
                            "",
                            "",
                            0,
                            ArrayList(),
                            "",
                            false,
                            GarbageType.TYPE_AD
                        )
                    }
                    for (index in garbageTempList.indices) {
                        val garbageInfo = garbageTempList[index]
                        secondGarbageInfo2.addThirdGarbage(garbageInfo)
                        secondGarbageInfo2.totalSize = secondGarbageInfo2.totalSize + garbageInfo.garbageSize
                        secondGarbageInfo2.appPackageName = garbageInfo.packageName
                        // Package name and type end up as those of the last pooled hit.
                        secondGarbageInfo2.garbageType = garbageInfo.garbageType
                        LogUtils.i("Tracer:Class name = GarbageScanUtil ,methodname = dealGarbageList ,garbageType = " + garbageInfo.garbageType)
                    }
                    // 已存在的“其他垃圾”项不再重复添加
                    if (count >= len) {
                        list2.add(secondGarbageInfo2)
                    }
                    garbageTempList.clear()
                }
                // Final order in mergedList: installed-app cache groups first, then list2, then
                // the leftover-data groups.
                mergedList?.addAll(list2)
                mergedList?.addAll(list)
                mergeFinished = true
                LogUtils.i("Tracer:Class name = GarbageScanUtil ,methodname = dealGarbageList ---合并数据库垃圾 --end-- " + System.currentTimeMillis())
                finishScanIfReady()
                return
            }
            // With nothing to merge, this marks the merge as done and still tries to finish.
            mergeFinished = true
            finishScanIfReady()
        }
    }

    fun finishScanIfReady() {
        // Runs only once all four scan-side flags are true; it does not clear them, so each
        // further call that passes the gate appends to resultList again and calls scanOver again.
        if (systemCacheDone && mergeFinished && appListMerged && apkScanned) {
            if (mergedList == null) mergedList = ArrayList()
            if (androidDataList != null && !androidDataList!!.isEmpty()) {
                // Each app-data group is folded into the mergedList groups with the same non-empty
                // package name, or appended if none match.
                for (secondInfo in androidDataList!!) {
                    var merged = false
                    if (mergedList != null) {
                        // The loop does not stop at the first match, so every mergedList group
                        // with that package receives the sizes and items.
                        for (secondGarbageInfo2 in mergedList!!) {
                            if (!TextUtils.isEmpty(secondGarbageInfo2.appPackageName) && !TextUtils.isEmpty(
                                    secondInfo.appPackageName
                                )
                            ) {
                                if (secondGarbageInfo2.appPackageName == secondInfo.appPackageName) {
                                    secondGarbageInfo2.totalSize += secondInfo.totalSize
                                    secondGarbageInfo2.subGarbages.addAll(secondInfo.subGarbages)
                                    merged = true
                                }
                            }
                        }
                    }
                    if (!merged) mergedList?.add(secondInfo)
                }
            }
            if (systemCacheList != null && !systemCacheList!!.isEmpty()) {
                // All system cache items are wrapped in one "系统缓存" group, whose total is the sum
                // of their sizes.
                val systemCacheGarbage = SecondGarbageInfo(0, true, "", "系统缓存", "", "", 0, systemCacheList!!, "", false, GarbageType.TYPE_CACHE)
                var systemCacheTotal = 0L
                for (cacheItem in systemCacheList!!) {
                    if (cacheItem != null) {
                        systemCacheTotal += cacheItem.garbageSize
                        if (cacheItem.isChecked) cacheItem.garbageSize
                        systemCacheGarbage.addSubItem(cacheItem)
                    }
                }
                systemCacheGarbage.totalSize = systemCacheTotal
                // Inserted at index 0, so the system cache group comes first in the result.
                mergedList?.add(0, systemCacheGarbage)
            }
            // resultList receives the merged groups first and the APK entries after them.
            if (!CollectionUtils.isEmpty(mergedList)) resultList.addAll(mergedList!!)
            if (!CollectionUtils.isEmpty(apkList)) resultList.addAll(apkList!!)
            scanListener?.scanOver()
        }
    }

    /**
     * 扫描apk
     */
    fun scanApkFile(isOnlyMain: Boolean): MutableList<SecondGarbageInfo>? {
        try {
            // Searches the media store for APK files, then the fixed download folders;
            // cancellation before starting and any exception both return null.
            if (isOnlyMain && this.isCancelled) {
                interrupted = true
                return null
            }
            val arrayList: MutableList<SecondGarbageInfo> = ArrayList()
            val strArr =
                arrayOf("_data", "_size")
            // The first query filters on the MIME type that MimeTypeMap maps to "apk".
            val strArr2 = arrayOf(
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk")
            )
            var cursor: Cursor?
            LogUtils.i("Tracer:Class name = GarbageScanUtil ,methodname = scanApkFile ,timmmmmme")
            cursor = InitApp.getAppContext().contentResolver.query(
                Uri.parse("content://media/external/file"), strArr,
                "mime_type= ?", strArr2, null
            )
            if (cursor != null) {
                // If the MIME query returns no rows, a second query matches any path containing
                // ".apk"; if the first query returns a null cursor, no fallback runs.
                if (!cursor.moveToFirst()) {
                    cursor.close()
                    cursor = InitApp.getAppContext().contentResolver.query(
                        Uri.parse("content://media/external/file"), strArr, "_data like ?",
                        arrayOf("%.apk%"), null
                    )
                }
                if (cursor != null) {
                    try {
                    LogUtils.i("Tracer:Class name = GarbageScanUtil ,methodname = scanApkFile ,timmmmmme")
                    if (cursor.moveToFirst()) {
                        do {
                            if (isOnlyMain && this.isCancelled) {
                                interrupted = true
                                break
                            }
                            val path = cursor.getString(0)
                            val fileSize = File(path).length()
                            // Missing files and zero-byte files are skipped; continue moves on to
                            // the next row.
                            if (!File(path).exists() || fileSize == 0L) continue
                            val secondGarbageInfo = SecondGarbageInfo(
                                fileSize, true,
                                "", "", path, "", 0, ArrayList<ThirdGarbageInfo>(),
                                "", false, GarbageType.TYPE_APK
                            )
                            // The storage root is the external directory when an SD card is
                            // present, and the app's files directory otherwise.
                            val rootPath = if (SizeFormatter.existsSdcard()) {
                                Environment.getExternalStorageDirectory().absolutePath
                            } else {
                                InitApp.getAppContext().filesDir.absolutePath
                            }
                            // Only paths under that root, or containing "sdcard0" or "sdcard1",
                            // are parsed; other rows are ignored.
                            if (path.contains(rootPath) || path.contains("sdcard0") || path.contains(
                                    "sdcard1"
                                )
                            ) {
                                // An archive that cannot be parsed is skipped, and the scan goes
                                // on with the next row.
                                val info =
                                    InitApp.getAppContext().packageManager.getPackageArchiveInfo(
                                        path,
                                        PackageManager.GET_ACTIVITIES
                                    )
                                        ?: continue
                                if (isOnlyMain && this.isCancelled) {
                                    interrupted = true
                                    break
                                }
                                // Pointing the source paths at the archive lets
                                // getApplicationLabel read the label from the APK file itself.
                                info.applicationInfo!!.sourceDir = path
                                info.applicationInfo!!.publicSourceDir = path
                                val packageName: String = info.packageName
                                secondGarbageInfo.appPackageName = packageName
                                secondGarbageInfo.appGarbageName =
                                    InitApp.getAppContext().packageManager.getApplicationLabel(
                                        info.applicationInfo!!
                                    ).toString()
                                // Both installed and uninstalled APKs start out checked; only the
                                // description and type differ.
                                if (AppUtils.isAppInstalled(info.packageName)) {
                                    secondGarbageInfo.desc = "已安装"
                                    secondGarbageInfo.garbageType = GarbageType.TYPE_APK_INSTALLED
                                    secondGarbageInfo.isAllChecked = true
                                } else {
                                    secondGarbageInfo.desc = "未安装"
                                    secondGarbageInfo.garbageType = GarbageType.TYPE_APK_UNINSTALLED
                                    secondGarbageInfo.isAllChecked = true
                                }
                                val listener = scanListener
                                if (listener != null) {
                                    // The reported scan name is the storage root, not the APK
                                    // path.
                                    listener.scanFile(rootPath)
                                    listener.increaseTotalSize(fileSize)
                                    if (secondGarbageInfo.isAllChecked) // 本次扫描到的勾选的垃圾总大小
                                        listener.increaseSelectSize(fileSize)
                                }
                                arrayList.add(secondGarbageInfo)
                            }
                        } while (cursor.moveToNext())
                    }
                    } finally {
                        cursor.close()
                    }
                }
                cursor?.close()
            }
            LogUtils.i("Tracer:Class name = GarbageScanUtil ,methodname = scanApkFile ,timmmmmme")
            // Files in the fixed download folders are appended after the media-store results.
            arrayList.addAll(scanApkDirectories())
            return arrayList
        } catch (e2: Exception) {
            LogUtils.e("Tracer:Class name = GarbageScanUtil ,methodname = scanApkFile -210-", e2)
            return null
        }
    }

    private fun scanApkDirectories(): MutableList<SecondGarbageInfo> {
        // Walks each fixed folder under external storage; a missing folder is logged and skipped,
        // and cancellation returns what has been found so far.
        val list: MutableList<SecondGarbageInfo> = ArrayList()
        val apkPaths = apkDirPaths
        if (apkPaths.size > 0) {
            for (s in apkPaths) {
                if (this.isCancelled) {
                    interrupted = true
                    return list
                }
                val file = File(Environment.getExternalStorageDirectory().toString() + s)
                if (!file.exists()) {
                    LogUtils.i("Tracer:Class name = GarbageScanUtil ,methodname = hasDirecFileApk ,文件不存在  ,s $s")
                } else {
                    LogUtils.i("Tracer:Class name = GarbageScanUtil ,methodname = hasDirecFileApk ,s $s")
                    findApkFiles(file, list)
                }
            }
        }
        return list
    }

    private fun findApkFiles(file: File, list: MutableList<SecondGarbageInfo>) {
        // listFiles returns null for an unreadable path or a non-directory, which ends this
        // branch.
        val files = file.listFiles()
        if (files == null) return
        for (item in files) {
            if (item != null) {
                if (this.isCancelled) {
                    interrupted = true
                    return
                }
                val isDirectory = item.isDirectory
                if (isDirectory) {
                    findApkFiles(item, list)
                } else {
                    if (item.exists()) {
                        if (!isDirectory) {
                            val path = item.absolutePath
                            // The suffix test is case-sensitive, so a name ending in ".APK" is not
                            // matched.
                            if (path.endsWith(".apk")) {
                                try {
                                    list.add(buildApkInfo(item))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    LogUtils.e(
                                        "Tracer",
                                        "class = GarbageScanUtil,method = apkFileScan " + e.message
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun buildApkInfo(file: File): SecondGarbageInfo {
        // The entry starts with the path and size, typed as installed. If the archive cannot be
        // parsed, the exception is logged and the entry is still returned with an empty package
        // name and label and that default type.
        val fileSize = file.length()
        val filePath = file.absolutePath
        val secondGarbageInfo = SecondGarbageInfo(
            fileSize, true,
            "", "", filePath, "", 0, ArrayList<ThirdGarbageInfo>(),
            "", false, GarbageType.TYPE_APK_INSTALLED
        )
        try {
            val packageArchiveInfo =
                InitApp.getAppContext().packageManager.getPackageArchiveInfo(
                    file.getAbsolutePath(),
                    PackageManager.GET_ACTIVITIES
                )
            packageArchiveInfo!!.applicationInfo!!.sourceDir = file.getAbsolutePath()
            packageArchiveInfo.applicationInfo!!.publicSourceDir = file.getAbsolutePath()
            val packageName: String = packageArchiveInfo.packageName
            secondGarbageInfo.appPackageName = packageName
            val applicationLabel =
                InitApp.getAppContext().packageManager.getApplicationLabel(packageArchiveInfo.applicationInfo!!)
                    .toString()
            secondGarbageInfo.appGarbageName = applicationLabel
            if (AppUtils.isAppInstalled(packageArchiveInfo.packageName)) {
                secondGarbageInfo.desc = "已安装"
                secondGarbageInfo.garbageType = GarbageType.TYPE_APK_INSTALLED
                secondGarbageInfo.isAllChecked = true
            } else {
                secondGarbageInfo.desc = "未安装"
                secondGarbageInfo.garbageType = GarbageType.TYPE_APK_UNINSTALLED
                secondGarbageInfo.isAllChecked = true
            }
        } catch (e2: Exception) {
            LogUtils.e(
                "Tracer",
                "class = GarbageScanUtil,method = getFileByPathScan " + e2.message
            )
        }
        return secondGarbageInfo
    }

    //apk安装包路径
    private val apkDirPaths: MutableList<String>
        get() {
            // A new list on every read, holding two paths relative to the external storage root.
            val list: MutableList<String> = ArrayList()
            list.add("/GDTDOWNLOAD/apk")
            list.add("/bddownload")
            return list
        }

    fun clearAll() {
        // The two database-side lists are cleared on an executor thread, while range workers may
        // still be indexing them.
        ThreadManager.normalExecutor().execute { this.clearCleanLists() }
        // Dropping the listener first means late worker reports go nowhere.
        scanListener = null
        // Pending messages are removed before the looper quits, so no further merge step runs for
        // this scan.
        handler?.removeCallbacksAndMessages(null)
        handler?.looper?.quitSafely()
        handler = null
        if (apkList != null) {
            apkList!!.clear()
            apkList = null
        }
        if (androidDataList != null) {
            androidDataList!!.clear()
            androidDataList = null
        }
        if (systemCacheList != null) {
            systemCacheList!!.clear()
            systemCacheList = null
        }
        if (mergedList != null) {
            mergedList!!.clear()
            mergedList = null
        }
        // Flags and garbageTempList are left as they are; startScan resets them.
        resultList.clear()
    }

    private fun clearCleanLists() {
        // Cleared but not nulled, so range workers holding a reference see an empty list and
        // return early.
        if (cacheFileList != null) cacheFileList!!.clear()
        if (appCleanList != null) appCleanList!!.clear()
    }

    /**
     * 复制数据库
     */
    fun copyDatabaseIfMissing(context: Context): Boolean {
        // Copies the bundled garbage database from assets into the databases folder next to
        // filesDir, but only when the file is absent. It returns false only on an IOException, and
        // startScan then does nothing.
        try {
            val file =
                File(context.filesDir.getParent() + "/databases")
            // The result of mkdir is not checked; a failure surfaces as an IOException from the
            // copy.
            if (!file.exists()) file.mkdir()
            val dbFile = File(file.toString() + "/yoyo_garbage_cleanss.db")
            if (!dbFile.exists()) {
                copyStream(
                    context.getApplicationContext().assets.open("yoyo_garbage_cleanss.db"),
                    dbFile
                )
            }
            return true
        } catch (e: IOException) {
            return false
        }
    }

    @Throws(IOException::class)
    fun copyStream(inputStream: InputStream, file: File?) {
        // Both streams are closed in finally. If the loop did not reach the end, the partly
        // written file is deleted so the next call copies again.
        val fileOutputStream = FileOutputStream(file!!)
        var done = false
        try {
            val bArr = ByteArray(4096)
            while (true) {
                // Copies in 4096-byte blocks. A 10000-byte asset is read as 4096, 4096 and 1808
                // bytes, then read returns -1 and the copy is marked done.
                val read = inputStream.read(bArr, 0, 4096)
                if (read > 0) {
                    fileOutputStream.write(bArr, 0, read)
                } else {
                    done = true
                    return
                }
            }
        } finally {
            fileOutputStream.close()
            inputStream.close()
            if (!done) file.delete()
        }
    }

    fun freeStorage() {
        // Looks up freeStorageAndNotify on the PackageManager's runtime class and calls it through
        // reflection, with a PackageRemoveObserver and a target one byte below the data
        // partition's total size; any failure is only printed.
        try {
            val pm: PackageManager = InitApp.getAppContext().packageManager
            synchronized(pm) {
                val mFreeStorageAndNotify = pm.javaClass.getMethod(
                    "freeStorageAndNotify",
                    Long::class.javaPrimitiveType,
                    IPackageDataObserver::class.java
                )
                val desiredFreeStorage = totalStorage - 1L
                java.lang.Long.valueOf(desiredFreeStorage)
                mFreeStorageAndNotify.invoke(
                    pm,
                    desiredFreeStorage,
                    PackageRemoveObserver()
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val totalStorage: Long
        get() {
            // Total size of the data partition as block count times block size; for example,
            // 1000000 blocks of 4096 bytes give 4096000000 bytes.
            val tatol = Environment.getDataDirectory()!!
            val path = tatol.path
            val statFs = StatFs(path)
            val blockSize = statFs.blockSize.toLong()
            return statFs.blockCount * blockSize
        }

    fun setCacheScanned(cacheScanned: Boolean) {
        // One of the four dealGarbageList conditions.
        this.cacheScanned = cacheScanned
    }

    fun setCacheMerged(cacheMerged: Boolean) {
        // One of the four dealGarbageList conditions.
        this.cacheMerged = cacheMerged
    }

    fun setSystemCacheDone(systemCacheDone: Boolean) {
        // One of the four finishScanIfReady conditions.
        this.systemCacheDone = systemCacheDone
    }

    fun setDataLoaded(dataLoaded: Boolean) {
        // One of the four dealGarbageList conditions.
        this.dataLoaded = dataLoaded
    }

    fun setMergeFinished(mergeFinished: Boolean) {
        // One of the four finishScanIfReady conditions; dealGarbageList also sets it directly.
        this.mergeFinished = mergeFinished
    }

    fun setFilesMerged(filesMerged: Boolean) {
        // One of the four dealGarbageList conditions.
        this.filesMerged = filesMerged
    }

    fun setAppListMerged(appListMerged: Boolean) {
        // One of the four finishScanIfReady conditions.
        this.appListMerged = appListMerged
    }

    fun setApkScanned(apkScanned: Boolean) {
        // One of the four finishScanIfReady conditions.
        this.apkScanned = apkScanned
    }

    fun setInterrupted(interrupted: Boolean) {
        // Setting true stops any dirSizeRecurser walk that is running; the next measureCache call
        // resets it to false.
        this.interrupted = interrupted
    }
}
