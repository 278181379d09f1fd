/*
 * Scans the WeChat folders on external storage for removable files in five numbered types, each
 * tracked by one ScanState (1 garbageCacheData, 2 friendCacheData, 3 garbagePictureData, 4
 * garbageLogData, 5 garbageOtherData). startScanWxGarbage builds the path list, expands the
 * account placeholder, groups the paths by type, stores each type's direct children in
 * hashMapFileList, and submits one pool task per type. Each task runs killWxScanFile, which walks
 * folders through wxFileScan and records files through dealWxFile. Recorded items are queued and
 * moved into grouped lists by addSonData, mergeGropStartDeal and addToGroup. Two pool loops run
 * beside the tasks: pushRefresh raises flush requests and notifyHome pushes counts to the
 * listener, while checkBill reports the end once all five types are finished. killAllScan sets
 * flags that every loop polls, and a stopped walk stores its position in the type's task field so
 * a later walk over the same list resumes there.
 */
package app.utils

import android.content.Context
import android.os.Environment
import android.os.SystemClock
import android.text.TextUtils
import cleaner.data.CompatFile
import cleaner.data.WechatItemInfo
import cleaner.data.GarbageGroup
import cleaner.data.ScanState
import cleaner.data.WechatItemGroup
import cleaner.data.WechatPathInfo
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obrinex.fraud.InitApp
import com.obrinex.fraud.utils.PreferenceUtils
import com.obrinex.fraud.utils.TimeUtils3
import java.io.File
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * All scan state lives in this single object, so only one scan can be tracked at a time, and its
 * fields are read and written from pool threads as well as from the caller.
 */
object WechatScanUtil {

    /**
     * Set by startScanWxGarbage and cleared by killAllScan. The pool loops call it through ?., so
     * callbacks that arrive after a kill are dropped.
     */
    private var listener: ScanListener? = null
    /**
     * Set true on start. It is set false by killAllScan, by the no-path branches of
     * startScanWxGarbage, and when the pushRefresh loop ends.
     */
    private var isRunning: Boolean = false
    /**
     * Written by checkBill with the current time when a whole scan completes without being
     * stopped.
     */
    private var lastIScanTime: Long = 0

    /**
     * scanPath, easyTotalPathSize and the no-path wxEasyScanFinish run on the thread that called
     * startScanWxGarbage. currentNumber, changeHomeNum and the normal wxEasyScanFinish run on pool
     * threads.
     */
    interface ScanListener {
        fun scanPath(packageName: String)
        fun easyTotalPathSize(finish: Int)
        fun currentNumber()
        fun changeHomeNum()
        fun wxEasyScanFinish()
    }

    /**
     * True once all five types are finished, or when there is nothing to scan, or after
     * killAllScan. It ends the pushRefresh loop, and checkBill tests it so wxEasyScanFinish fires
     * only once per scan.
     */
    private var isFinished: Boolean = false

    /**
     * Set only by killAllScan and cleared on start. Every scanning and notifying loop polls it and
     * returns early, without marking the type finished.
     */
    private var isStop: Boolean = false


    /**
     * Type 1 state. The number matches the type keys used by every when branch below, and the flag
     * is read from the "common" preferences with true as the default when unset.
     */
    val garbageCacheData: ScanState =
        ScanState(
            1, PreferenceUtils.getBoolean(
                InitApp.getAppContext(),
                "common",
                "wechat_type_select_garbage_cache", true
            )
        )

    /**
     * Type 5 state, built from its own preference flag in the same way as the other four.
     */
    val garbageOtherData: ScanState =
        ScanState(
            5, PreferenceUtils.getBoolean(
                InitApp.getAppContext(),
                "common",
                "wechat_type_select_garbage_other", true
            )
        )

    /**
     * Type 2 state. dealWxFile filters sns thumbnail variants for this type before counting a
     * file.
     */
    val friendCacheData: ScanState =
        ScanState(
            2, PreferenceUtils.getBoolean(
                InitApp.getAppContext(),
                "common",
                "wechat_type_select_friend_cache", true
            )
        )

    /**
     * Type 3 state. dealWxFile never pre-selects items of this type, so its selectedSize and
     * fileCount are not raised during a scan.
     */
    val garbagePictureData: ScanState =
        ScanState(
            3, PreferenceUtils.getBoolean(
                InitApp.getAppContext(),
                "common",
                "wechat_type_select_garbage_picture", true
            )
        )

    /**
     * Type 4 state. getTaskFile and setTypeTask have no branch for 4, so a log walk never stores
     * or resumes from a paused position.
     */
    val garbageLogData: ScanState =
        ScanState(
            4, PreferenceUtils.getBoolean(
                InitApp.getAppContext(),
                "common",
                "wechat_type_select_garbage_log", true
            )
        )

    /**
     * Maps each type to the direct children found under that type's paths. The list for a type is
     * handed to its killWxScanFile task, which removes each entry once it is scanned, so the list
     * shrinks as the scan runs.
     */
    private var hashMapFileList: HashMap<Int, MutableList<WechatPathInfo>> =
        hashMapOf()

    /**
     * Twenty threads host the per-type tasks, of which there are at most five, along with the
     * refresh and home-notify loops, all for the life of the object.
     */
    private val executorService: ExecutorService =
        Executors.newFixedThreadPool(20)

    /**
     * Paths to scan; "&&&&&&" stands for each account folder.
     */
    private val wxPaths: MutableList<WechatPathInfo> = mutableListOf()
        get() {
            // Filled on the first read only. Some entries repeat, or differ only by the case of
            // "android". startScanWxGarbage removes those repeats by type and lowercase path, but
            // the same path under two different types is kept twice.
            if (field.isEmpty()) {
                field.add(WechatPathInfo(1, "/Tencent/MicroMsg/crash"))
                field.add(WechatPathInfo(1, "/Tencent/MicroMsg/.tmp"))
                field.add(WechatPathInfo(1, "/Tencent/MicroMsg/CDNTemp"))
                field.add(WechatPathInfo(1, "/Tencent/MicroMsg/CheckResUpdate"))
                field.add(WechatPathInfo(1, "/Tencent/MicroMsg/Cache"))
                field.add(WechatPathInfo(1, "/Tencent/MicroMsg/diskcache"))
                field.add(WechatPathInfo(1, "/Tencent/MicroMsg/FailMsgFileCache"))
                field.add(WechatPathInfo(1, "/Tencent/MicroMsg/spltrace"))
                field.add(WechatPathInfo(1, "/Tencent/MicroMsg/handler"))
                field.add(WechatPathInfo(1, "/Tencent/MicroMsg/vusericon"))
                field.add(WechatPathInfo(1, "/Tencent/MicroMsg/sns_ad_landingpages"))
                field.add(WechatPathInfo(1, "/Tencent/MicroMsg/WebviewCache"))
                field.add(WechatPathInfo(1, "/Tencent/MicroMsg/wallet"))
                field.add(WechatPathInfo(1, "/Tencent/MicroMsg/Game/ONE_WEEK"))
                field.add(WechatPathInfo(1, "/Tencent/MicroMsg/&&&&&&/favorite"))
                field.add(WechatPathInfo(1, "/Tencent/MicroMsg/&&&&&&/bizmsg"))
                field.add(WechatPathInfo(1, "/Tencent/MicroMsg/&&&&&&/openapi"))
                field.add(WechatPathInfo(1, "/Tencent/MicroMsg/&&&&&&/brandicon"))
                field.add(WechatPathInfo(1, "/Tencent/MicroMsg/&&&&&&/avatar"))
                field.add(WechatPathInfo(1, "/Tencent/MicroMsg/&&&&&&/image"))
                field.add(WechatPathInfo(1, "/android/data/com.tencent.mm/MicroMsg/wallet"))
                field.add(WechatPathInfo(1, "/android/data/com.tencent.mm/MicroMsg/&&&&&&/openapi"))
                field.add(WechatPathInfo(1, "/Android/data/com.tencent.mm/MicroMsg/&&&&&&/bizimg"))
                field.add(WechatPathInfo(1, "/android/data/com.tencent.mm/MicroMsg/&&&&&&/avatar"))
                field.add(WechatPathInfo(1, "/android/data/com.tencent.mm/MicroMsg/&&&&&&/favorite"))
                field.add(WechatPathInfo(1, "/android/data/com.tencent.mm/MicroMsg/&&&&&&/brandicon"))
                field.add(WechatPathInfo(1, "/Android/data/com.tencent.mm/cache/sns_ad_landingpages"))
                field.add(WechatPathInfo(1, "/Android/data/com.tencent.mm/MicroMsg/CheckResUpdate"))
                // Entries from here to 149 include repeats: the wxafiles path at 128 and 143
                // collapses to one type-5 path, and so do the two wxacache paths at 132 and 148
                // once they are lowercased.
                field.add(WechatPathInfo(5, "/Tencent/MicroMsg/wxafiles"))
                field.add(WechatPathInfo(5, "/Tencent/MicroMsg/wxacache"))
                field.add(WechatPathInfo(5, "/Tencent/MicroMsg/&&&&&&/image"))
                field.add(WechatPathInfo(5, "/android/data/com.tencent.mm/MicroMsg/wxanewfiles"))
                field.add(WechatPathInfo(5, "/android/data/com.tencent.mm/MicroMsg/wxacache"))
                field.add(WechatPathInfo(5, "/android/data/com.tencent.mm/MicroMsg/&&&&&&/record"))
                field.add(WechatPathInfo(5, "/android/data/com.tencent.mm/MicroMsg/&&&&&&/image"))
                field.add(WechatPathInfo(2, "/Tencent/MicroMsg/&&&&&&/sns"))
                field.add(WechatPathInfo(2, "/android/data/com.tencent.mm/cache/&&&&&&/sns"))
                field.add(WechatPathInfo(2, "/android/data/com.tencent.mm/MicroMsg/&&&&&&/sns"))
                field.add(WechatPathInfo(3, "/Tencent/MicroMsg/&&&&&&/image2"))
                field.add(WechatPathInfo(3, "/Android/data/com.tencent.mm/MicroMsg/video"))
                field.add(WechatPathInfo(3, "/android/data/com.tencent.mm/MicroMsg/&&&&&&/package"))
                field.add(WechatPathInfo(3, "/android/data/com.tencent.mm/MicroMsg/&&&&&&/image2"))
                field.add(WechatPathInfo(3, "/android/data/com.tencent.mm/MicroMsg/&&&&&&/video"))
                field.add(WechatPathInfo(5, "/Tencent/MicroMsg/wxafiles"))
                field.add(WechatPathInfo(5, "/Tencent/MicroMsg/&&&&&&/image"))
                field.add(WechatPathInfo(5, "/Tencent/MicroMsg/wxacache"))
                field.add(WechatPathInfo(5, "/android/data/com.tencent.mm/MicroMsg/&&&&&&/record"))
                field.add(WechatPathInfo(5, "/android/data/com.tencent.mm/MicroMsg/&&&&&&/image"))
                field.add(WechatPathInfo(5, "/Android/data/com.tencent.mm/MicroMsg/wxacache"))
                field.add(WechatPathInfo(5, "/android/data/com.tencent.mm/MicroMsg/wxanewfiles"))
                field.add(WechatPathInfo(4, "/Android/data/com.tencent.mm/MicroMsg/xlog"))
                field.add(WechatPathInfo(4, "/Tencent/MicroMsg/locallog"))
            }
            return field
        }

    /**
     * The context is read on the calling thread, and the walk of the list runs later on a pool
     * thread.
     */
    private fun executePathTask(
        type: Int,
        list: MutableList<WechatPathInfo>
    ) {
        val wxMainService = InitApp.getAppContext()
        executorService.execute { killWxScanFile(list, wxMainService, type) }
    }

    /**
     * No thread is interrupted here. Running loops end at their next isStop check, and the
     * listener is cleared first so that their ?. callbacks are dropped.
     */
    fun killAllScan() {
        listener = null
        isRunning = false
        isStop = true
        isFinished = true
    }

    /**
     * 开始扫扫描
     */
    fun startScanWxGarbage(listener: ScanListener) {

        // Flags are reset before any task is queued, because the two monitoring loops start
        // against these values as soon as they are submitted.
        this.listener = listener
        this.isFinished = false
        this.isRunning = true
        this.isStop = false

        this.garbageCacheData.reset()
        this.friendCacheData.reset()
        this.garbagePictureData.reset()
        this.garbageLogData.reset()

        this.garbageOtherData.reset()

        // Three roots are checked. If none of them exists, the method returns without calling the
        // listener at all, so no finish callback arrives.
        val microMsgDir =
            CompatFile(Environment.getExternalStorageDirectory().path + "/Tencent/MicroMsg", InitApp.getAppContext())
        val dataMicroMsgDir =
            CompatFile(Environment.getExternalStorageDirectory().path + "/android/data/com.tencent.mm/micromsg", InitApp.getAppContext())
        val dataWechatDir =
            CompatFile(Environment.getExternalStorageDirectory().path + "/android/data/com.tencent.mm", InitApp.getAppContext())
        if (microMsgDir.exists() || dataMicroMsgDir.exists() || dataWechatDir.exists()) {

            // account folder names (32 or more characters)
            val accountFolders = ArrayList<String>()
            // Only child names of at least 32 characters count as account folders. The two
            // MicroMsg roots are merged, and a name already taken from the first root is not added
            // again.
            if (microMsgDir.exists()) {
                val listFiles = microMsgDir.listChildren(InitApp.getAppContext())
                if (listFiles != null) {
                    for (child in listFiles) {
                        if (child.getName()!!.length >= 32) {
                            accountFolders.add(child.getName()!!)
                        }
                    }
                }
            }
            if (dataMicroMsgDir.exists()) {
                val dataListFiles = dataMicroMsgDir.listChildren(InitApp.getAppContext())
                if (dataListFiles != null && dataListFiles.isNotEmpty()) {
                    for (child in dataListFiles) {
                        if (child.getName()!!.length >= 32) {
                            var alreadyAdded = false
                            for (folder in accountFolders) {
                                if (folder == child.getName()) {
                                    alreadyAdded = true
                                    break
                                }
                            }
                            if (!alreadyAdded) {
                                accountFolders.add(child.getName()!!)
                            }
                        }
                    }
                }
            }
            // Repeats are removed before expansion. Example: the type-5 entry
            // "/Tencent/MicroMsg/wxacache" and its twin collapse to one, while ".../&&&&&&/image"
            // survives once as type 1 and once as type 5.
            val scanPaths = ArrayList(wxPaths.distinctBy { it.type to it.filePath.lowercase(Locale.ROOT) })
            var i = 0
            // Each placeholder path is replaced by one copy per account folder, appended at the
            // end of the list. The original is then removed and i steps back so that the element
            // shifted into slot i is still checked. Example: with two accounts, ".../&&&&&&/sns"
            // becomes two paths. With no account folders, placeholder paths stay as they are.
            while (i < scanPaths.size) {
                if (scanPaths[i].filePath.contains("&&&&&&") && accountFolders.size > 0) {
                    for (folder in accountFolders) {
                        scanPaths.add(
                            WechatPathInfo(
                                scanPaths[i].type,
                                scanPaths[i].filePath.replace("&&&&&&", folder)
                            )
                        )
                    }
                    scanPaths.removeAt(i)
                    i--
                }
                i++
            }
            // The refresh and notify loops are started before the slow listing below, so counts
            // flow to the listener while the tasks run.
            if (scanPaths.isNotEmpty()) {

                if (!isStop) {

                    launchNotifyHome(false)
                    launchRefresh(false)
                }
                // group the paths by type
                val typeGroups = ArrayList<MutableList<WechatPathInfo>>()
                // The paths are partitioned by type. Each pass takes the first remaining path and
                // pulls every later path of the same type, keeping their order. Example: types 1,
                // 5, 1, 2 produce the groups [1, 1], [5] and [2].
                while (scanPaths.size > 0) {
                    // A stop during grouping returns without marking any type finished.
                    if (isStop) {
                        return
                    }
                    val sameTypePaths = ArrayList<WechatPathInfo>()
                    sameTypePaths.add(scanPaths[0])
                    scanPaths.removeAt(0)
                    var indexS = 0
                    while (indexS < scanPaths.size) {
                        if (scanPaths[indexS].type == sameTypePaths[0].type) {
                            sameTypePaths.add(scanPaths[indexS])
                            scanPaths.removeAt(indexS)
                            indexS--
                        }
                        indexS++
                    }
                    typeGroups.add(sameTypePaths)
                }

                if (isStop) return
                if (typeGroups.size > 0) {
                    while (typeGroups.size > 0) {
                        val wainfoItemsList: MutableList<WechatPathInfo> = typeGroups[0]
                        val typeEntries = ArrayList<WechatPathInfo>()
                        typeGroups.removeAt(0)
                        // Only the direct children of each existing path become entries, files and
                        // folders alike. scanPath reports the relative path whether or not that
                        // path exists.
                        for (wainfoItem in wainfoItemsList) {
                            val wxDealCompatFile =
                                CompatFile(Environment.getExternalStorageDirectory().path + wainfoItem.filePath, InitApp.getAppContext())
                            if (wxDealCompatFile.exists()) {
                                val scanFileSubs = wxDealCompatFile.listChildren(InitApp.getAppContext())
                                if (scanFileSubs != null) {
                                    for (scanFileSub in scanFileSubs) {
                                        typeEntries.add(WechatPathInfo(wainfoItem.type, scanFileSub.getFullPath()))
                                    }
                                }
                            }
                            listener.scanPath(wainfoItem.filePath)
                        }
                        // When a type has no children at all, its first path is stored instead so
                        // that the type still gets a task and reaches wxTypeFinish. Without it
                        // that type would never finish and checkBill would never report. The
                        // stored path is relative to the storage root.
                        if (typeEntries.size == 0) {
                            typeEntries.add(wainfoItemsList[0])
                        }

                        // The key is taken from the first entry; every entry in typeEntries shares
                        // that type.
                        this.hashMapFileList[typeEntries[0].type] = typeEntries
                    }
                    // Example: 12 type-1 entries, 3 type-5, 4 type-2, 1 type-3 and 1 type-4 give
                    // 21. A type with no children counts its single stored path.
                    var finish = 0
                    hashMapFileList[1]?.let {
                        finish += it.size
                    }
                    hashMapFileList[5]?.let {
                        finish += it.size
                    }
                    hashMapFileList[2]?.let {
                        finish += it.size
                    }
                    hashMapFileList[3]?.let {
                        finish += it.size
                    }
                    hashMapFileList[4]?.let {
                        finish += it.size
                    }
                    listener.easyTotalPathSize(finish)
                    // One task per type, and the tasks run in parallel on the pool.
                    for (key in hashMapFileList.keys) {//根据不同的key select
                        executePathTask(key, hashMapFileList[key]!!)
                    }
                } else {
                    // All types are marked finished so that checkBill-style state stays
                    // consistent, then the end is reported directly on the calling thread.
                    LogUtils.i("Class name = WechatScanUtil ,methodname = startScanWxGarbage ,555")
                    garbageCacheData.finished = true
                    friendCacheData.finished = true
                    garbagePictureData.finished = true
                    garbageLogData.finished = true
                    garbageOtherData.finished = true
                    isFinished = true
                    isRunning = false
                    listener.wxEasyScanFinish()
                }


            } else {
                // Same completion as the branch above, for the case where no path is left after
                // expansion.
                garbageCacheData.finished = true
                friendCacheData.finished = true
                garbagePictureData.finished = true
                garbageLogData.finished = true
                garbageOtherData.finished = true
                isFinished = true
                isRunning = false

                listener.wxEasyScanFinish()
            }
        }
    }

    private fun launchRefresh(noWait: Boolean) {
        executorService.execute { pushRefresh(noWait) }
    }

    private fun pushRefresh(noWait: Boolean) {
        // Runs until the scan finishes or is stopped. With noWait false, it raises a flush request
        // on each type once a second.
        while (!isFinished && !isStop) {
            if (!noWait) {
                SystemClock.sleep(1000)
            }
            // Each flag is consumed by the next addSonData call of its type. launchRefresh is only
            // called with false in this object, so the loop pauses for one second per round.
            garbageCacheData.cancelled = true
            friendCacheData.cancelled = true
            garbagePictureData.cancelled = true
            garbageLogData.cancelled = true
            garbageOtherData.cancelled = true
        }
        // Runs when the loop ends, whether the scan finished or was stopped.
        isRunning = false
    }

    private fun launchNotifyHome(noWait: Boolean) {
        executorService.execute { notifyHome(noWait) }
    }

    /**
     * The loop polls every 150 ms until all five types are finished or the scan is stopped.
     */
    private fun notifyHome(noWait: Boolean) {
        while ((!garbageCacheData.finished || !friendCacheData.finished || !garbagePictureData.finished
                    || !garbageLogData.finished || !garbageOtherData.finished) && !isStop
        ) {
            if (!noWait) {
                SystemClock.sleep(150)
            }
            // Rechecked after the sleep so that no count is pushed once a stop has been requested
            // during the wait.
            if (isStop) {
                return
            }
            listener?.changeHomeNum()
        }
        // One last push after all types finish, so the final counts reach the listener.
        listener?.changeHomeNum()
    }

    private fun killWxScanFile(mutableList: MutableList<WechatPathInfo>, wxMainService: Context, type: Int) {
        // A stored position whose file no longer exists is cleared. Otherwise wxFileScan and
        // dealWxFile would skip every entry while waiting for a path that never comes.
        if (getTaskFile(type)?.exists() == false) {
            setTypeTask(type, null)
        }
        if (mutableList.size > 0) {
            // The size is taken before items are removed. scannedCount counts only entries that
            // exist, so progress is scannedCount * 100 / size. Example: the third existing entry out
            // of 8 gives 37. Skipped entries keep the total below 100.
            val totalCount = mutableList.size
            var scannedCount = 0
            val it = mutableList.iterator()
            while (it.hasNext()) {
                try {
                    val next = it.next()
                    // Null entries, and entries with an empty path, are neither counted nor
                    // removed.
                    if (next != null && !TextUtils.isEmpty(next.filePath)) {
                        val fileItem = (CompatFile(next.filePath, wxMainService))
                        // Missing entries stay in the list and do not raise scannedCount.
                        if (!fileItem.exists()) {
                            continue
                        }
                        // Stopping before a scan stores this entry as the resume point. Entries
                        // finished earlier were already removed, so a later walk of this list
                        // starts here.
                        if (isStop) {
                            setTypeTask(type, fileItem)
                            return
                        }
                        scannedCount++
                        if (fileItem.isDirectory()) {
                            wxFileScan(fileItem, type)
                        } else {
                            dealWxFile(fileItem, type)
                        }
                        // A stop inside the walk returns before this entry is removed. wxFileScan
                        // has already stored the deeper position.
                        if (isStop) {
                            return
                        }

                        setTypeCount(type, scannedCount * 100 / totalCount)

                        // Removes the entry from the list held in hashMapFileList, so a resumed
                        // walk never scans it again.
                        it.remove()
                        // Only types 1, 5 and 2 report per-entry progress to the listener.
                        if (type == 1 || type == 5 || type == 2) {
                            listener?.currentNumber()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            // A stopped walk never calls wxTypeFinish, so its type stays unfinished.
            if (isStop) {
                return
            }
            wxTypeFinish(type)
        } else {
            // An empty list is treated as already complete.
            setTypeCount(type, 100)
            wxTypeFinish(type)
        }
    }

    /**
     * Each branch first moves the queued items into the grouped list, then marks the type
     * finished, then asks checkBill. Marking finished last means the items are grouped before the
     * end can be reported. A type outside 1 to 5 does nothing.
     */
    private fun wxTypeFinish(type: Int) {
        LogUtils.i("Class name = WechatScanUtil ,methodname = dealOnOneTypeScanFinish ,type = $type")
        when (type) {
            1 -> {
                mergeGropStartDeal(garbageCacheData)
                garbageCacheData.finished = true
                checkBill()
            }

            2 -> {
                mergeGropStartDeal(friendCacheData)
                friendCacheData.finished = true
                checkBill()
            }

            3 -> {
                mergeGropStartDeal(garbagePictureData)
                garbagePictureData.finished = true
                checkBill()
            }

            4 -> {
                mergeGropStartDeal(garbageLogData)
                garbageLogData.finished = true
                checkBill()
            }

            5 -> {
                mergeGropStartDeal(garbageOtherData)
                garbageOtherData.finished = true
                checkBill()
            }
        }
    }

    /**
     * Moves the pending items of a type into its grouped list.
     */
    private fun mergeGropStartDeal(dataInfo: ScanState) {
        // Holds the same lock as addSonData, and the lock is reentrant, so the call from inside
        // addSonData does not block.
        synchronized(dataInfo.groups) {
            val size = dataInfo.groups.size
            for (index in 0 until size) {
                // The size is read once and each index is re-checked before use. An item whose
                // insert throws is skipped, and the clear below drops it.
                if (dataInfo.groups.size > index) {
                    try {
                        addToGroup(dataInfo.items, dataInfo.groups[index])
                    } catch (exception: Exception) {
                    }
                }
            }
            dataInfo.groups.clear()
        }
    }

    /**
     * listInfo is a flat list of GarbageGroup headers, each followed by its WechatItemGroup rows
     * when expanded. Items are matched to a header by comparing the item's level with the header's
     * count.
     */
    fun addToGroup(listInfo: MutableList<MultiItemEntity>, itemInfo: WechatItemInfo) {
        try {
            for (index in listInfo.indices) {

                if (listInfo[index] !is GarbageGroup) {
                    continue
                }

                // Within the matching header, the item goes into the first row holding fewer than
                // four items.
                val groupInfo = listInfo[index] as? GarbageGroup ?: continue
                //满足插入条件
                if (groupInfo.count == itemInfo.level) {

                    //行内遍历
                    for (indexB in groupInfo.subItems.indices) {
                        if (groupInfo.subItems[indexB] == null) {
                            continue
                        }
                        if ((groupInfo.subItems[indexB] as WechatItemGroup).items.size < 4) {
                            (groupInfo.subItems[indexB] as WechatItemGroup).items.add(itemInfo)
                            groupInfo.size = groupInfo.size + 1
                            return
                        }
                    }
                    //不满足插入条件（满四个）
                    val last = WechatItemGroup()
                    // When every row is full, a new row is added. Example: a header at index 10
                    // with two rows has three subItems after addSubItem, so the row is inserted at
                    // 13, right after the rows at 11 and 12.
                    last.groupIndex = itemInfo.level
                    last.items.add(itemInfo)
                    groupInfo.size = groupInfo.size + 1
                    groupInfo.addSubItem(last)
                    if (groupInfo.isExpanded) {
                        listInfo.add(index + groupInfo.subItems.size, last)
                    }
                    return
                }
            }
        } catch (exception: Exception) {
        }

        // Reached when no header has this level, or when the search above threw. The new header
        // takes its label from the item's name and its checked state from the item's selection.
        try {
            val groupNew = GarbageGroup()
            groupNew.count = itemInfo.level
            groupNew.checked = itemInfo.selected
            groupNew.isExpanded = true
            groupNew.label = itemInfo.name

            val childNew = WechatItemGroup()
            childNew.itemViewType = 2
            childNew.groupIndex = itemInfo.level
            childNew.items.add(itemInfo)

            groupNew.size = groupNew.size + 1
            childNew.groupIndex = itemInfo.level
            groupNew.addSubItem(childNew)

            //遍历
            for (index2 in listInfo.indices) {

                // The new header is placed before the first header with a smaller count, so
                // headers stay in descending count order. Example: with counts 5, 3 and 0, a new
                // count of 4 goes before 3, and its row follows directly.
                if (listInfo[index2] !is GarbageGroup) {
                    continue
                }

                val groupInfo2 = listInfo[index2] as? GarbageGroup ?: continue
                if (groupNew.count > groupInfo2.count) {
                    listInfo.add(index2, groupNew)
                    if (groupNew.isExpanded) {
                        listInfo.add(index2 + 1, childNew)
                    }
                    return
                }
            }
            // No smaller count was found, so the header and its row go at the end.
            listInfo.add(groupNew)
            if (groupNew.isExpanded) {
                listInfo.add(childNew)
            }

        } catch (exception: Exception) {
        }

    }

    private fun checkBill() {
        // The lock makes sure that when two types finish at the same moment, only one of them sees
        // all five flags while isFinished is still false and reports the end.
        synchronized(javaClass) {
            //总任务结束
            if (!isFinished && garbageLogData.finished && garbageCacheData.finished && friendCacheData.finished
                && garbageOtherData.finished && garbagePictureData.finished
            ) {
                isFinished = true
                listener?.wxEasyScanFinish()
            }
        }

        // Checked outside the lock. A stop also sets isFinished, so the isStop test keeps a killed
        // scan from recording a completion time.
        if (isFinished && !isStop) {
            lastIScanTime = System.currentTimeMillis()
        }


    }

    /**
     * Recursive, depth-first walk of one folder.
     */
    private fun wxFileScan(dir: CompatFile?, type: Int) {
        if (dir != null && !isStop) {
            val children = dir.listChildren(InitApp.getAppContext())
            // A folder that cannot be listed is skipped whole.
            if (children == null) {
                return
            }
            try {
                // An empty folder, or one holding only ".nomedia" (compared in lowercase), is
                // deleted and not scanned. This runs even while resuming, before the resume
                // checks. Errors in this cleanup are ignored and the walk goes on.
                if (children.isEmpty()) {
                    deleteRecursively(dir)
                    return
                } else if (children.size == 1 && ".nomedia" == children[0].getName()!!.lowercase(Locale.getDefault())) {
                    deleteRecursively(children[0])
                    deleteRecursively(dir)
                    return
                }
            } catch (ignored: Exception) {
            }
            // A stop records the current child as this type's resume point. killWxScanFile sees
            // the same flag and returns as well.
            for (c in children) {
                if (isStop) {
                    setTypeTask(type, c)
                    return
                }
                // when resuming, only descend into folders on the way to the paused file
                if (getTaskFile(type) != null) {
                    val wxScanedFile = getTaskFile(type)
                    // Folders whose path is not contained in the stored resume path are skipped.
                    if (wxScanedFile?.getFullPath()?.contains(dir.getFullPath()) != true) {
                        continue
                    }
                    // Reaching the stored folder itself clears the resume point, so its children
                    // are scanned normally from here on.
                    if (dir.getFullPath() == getTaskFile(type)?.getFullPath()) {
                        LogUtils.i("Class name = WechatScanUtil ,methodname = wxFileScan ,-408--" + dir.getFullPath())
                        setTypeTask(type, null)
                    }
                }
                if (c != null) {
                    if (c.isDirectory()) {
                        wxFileScan(c, type)
                    } else {
                        dealWxFile(c, type)
                    }
                }
            }
        }
    }

    private fun dealWxFile(file: CompatFile, type: Int) {

        /*暂停的位置不是文件夹,是文件*/
        if (getTaskFile(type) != null) {
            // While a resume point is set, every file is skipped until the one equal to it. That
            // file clears the point and is processed.
            val wxScanedFile: CompatFile? = getTaskFile(type)
            if (file.getFullPath() == wxScanedFile?.getFullPath()) {
                LogUtils.i("Class name = WechatScanUtil ,methodname = dealWxFile ,-469--" + file.getFullPath())
                setTypeTask(type, null)
            } else {
                return
            }
        }
        // ".nomedia" files and files under 5 bytes are never counted.
        if (file.getName() == ".nomedia" || file.length() < 5) {
            return
        }
        if (!file.exists()) {
            return
        }
        //数据整合
        val itemInfo: WechatItemInfo = WechatItemInfo()
        itemInfo.index = type
        itemInfo.file = file
        // The level is derived from the file's last-modified time and is the key addToGroup uses
        // to pick a header.
        itemInfo.level = TimeUtils3.toDayIndex(itemInfo.file?.lastModified() ?: 0L)
        itemInfo.size = file.length()

        when (type) {
            1 -> {
                garbageCacheData.totalSize = garbageCacheData.totalSize + itemInfo.size
                garbageCacheData.itemCount = garbageCacheData.itemCount + 1
                // totalSize and itemCount always grow. When autoExpand is set, the item is also
                // pre-selected and added to selectedSize and fileCount. Types 2, 4 and 5 repeat
                // this pattern.
                if (garbageCacheData.autoExpand) {
                    itemInfo.selected = true
                    garbageCacheData.selectedSize = garbageCacheData.selectedSize + itemInfo.size
                    garbageCacheData.fileCount = garbageCacheData.fileCount + 1
                }
                // Every type-1 item gets the level computed from 0, so all of them share one level
                // and fall under a single header.
                itemInfo.level = TimeUtils3.toDayIndex(0L)
                addSonData(garbageCacheData, itemInfo)
            }

            2 -> {
                // "snstblur_src_" files are deleted during the scan and never listed.
                if (file.getName()!!.startsWith("snstblur_src_")) {
                    deleteRecursively(file)
                    return
                }
                // Of the sibling variants, "snst_" is skipped when "snsu_" or "snsb_" exists, and
                // "snsu_" is skipped when "snsb_" exists. Example: with snst_abc and snsb_abc
                // present, only snsb_abc is counted, and deleteItem later removes every variant.
                if (file.getName()!!.startsWith("snst_")) {
                    if (File(file.getFullPath().replace("snst_", "snsu_")).exists()
                        || File(file.getFullPath().replace("snst_", "snsb_")).exists()
                    ) {
                        return
                    }
                } else if (file.getName()!!.startsWith("snsu_") && File(
                        file.getFullPath().replace("snsu_", "snsb_")
                    ).exists()
                ) {
                    return
                }
                friendCacheData.totalSize = friendCacheData.totalSize + itemInfo.size
                friendCacheData.itemCount = friendCacheData.itemCount + 1
                if (friendCacheData.autoExpand) {
                    itemInfo.selected = true
                    friendCacheData.selectedSize = friendCacheData.selectedSize + itemInfo.size
                    friendCacheData.fileCount = friendCacheData.fileCount + 1
                }
                addSonData(friendCacheData, itemInfo)
            }

            3 -> {
                // "_hevc" files are deleted outright, and names containing ".mp4" are skipped
                // without being counted.
                if (file.getName()!!.contains("_hevc")) {
                    deleteRecursively(file)
                    return
                }
                if (file.getName()!!.contains(".mp4")) {
                    return
                }
                // Names containing ".jpg" or ".png" are always counted. Other thumbnails are
                // skipped when a larger version exists.
                if (!file.getName()!!.contains(".jpg") && !file.getName()!!.contains(".png")) {
                    // skip thumbnails whose full-size image still exists
                    if (file.getName()!!.startsWith("th_") && file.getName()!!.endsWith("hd")) {
                        // Example: "th_abchd" loses its last two characters and "th_" to become
                        // "abc", and it is skipped if abc.jpg or abc.png exists.
                        val normalPath = file.getFullPath().substring(0, file.getFullPath().length - 2).replace("th_", "")
                        if (File(normalPath + ".jpg").exists() || File(normalPath + ".png").exists()) {
                            return
                        }
                    } else {
                        // Example: "th_abc" is skipped if "th_abchd" exists, and otherwise it is
                        // skipped if abc.jpg or abc.png exists.
                        if (File(file.getFullPath() + "hd").exists()) {
                            return
                        }
                        val normalPath = file.getFullPath().replace("th_", "")
                        if (File(normalPath + ".jpg").exists() || File(normalPath + ".png").exists()) {
                            return
                        }
                    }
                }
                garbagePictureData.totalSize = garbagePictureData.totalSize + itemInfo.size
                garbagePictureData.itemCount = garbagePictureData.itemCount + 1
                addSonData(garbagePictureData, itemInfo)
            }

            4 -> {
                garbageLogData.totalSize = garbageLogData.totalSize + itemInfo.size
                garbageLogData.itemCount = garbageLogData.itemCount + 1
                if (garbageLogData.autoExpand) {
                    itemInfo.selected = true
                    garbageLogData.selectedSize = garbageLogData.selectedSize + itemInfo.size
                    garbageLogData.fileCount = garbageLogData.fileCount + 1
                }
                addSonData(garbageLogData, itemInfo)

            }

            5 -> {
                garbageOtherData.totalSize = garbageOtherData.totalSize + itemInfo.size
                garbageOtherData.itemCount = garbageOtherData.itemCount + 1
                if (garbageOtherData.autoExpand) {
                    itemInfo.selected = true
                    garbageOtherData.selectedSize = garbageOtherData.selectedSize + itemInfo.size
                    garbageOtherData.fileCount = garbageOtherData.fileCount + 1
                }
                addSonData(garbageOtherData, itemInfo)

            }
        }
    }

    /**
     * Type 4, and any other value, has no branch and returns null, so that type has no resume
     * point.
     */
    private fun getTaskFile(type: Int): CompatFile? {
        when (type) {
            1 -> {
                return garbageCacheData.task
            }

            2 -> {
                return friendCacheData.task
            }

            3 -> {
                return garbagePictureData.task
            }

            5 -> {
                return garbageOtherData.task
            }
        }
        return null
    }

    /**
     * Writes for type 4 are dropped, which matches the null returned by getTaskFile.
     */
    private fun setTypeTask(type: Int, taskFile: CompatFile?) {
        when (type) {
            1 -> {
                garbageCacheData.task = taskFile
            }

            2 -> {
                friendCacheData.task = taskFile
            }

            3 -> {
                garbagePictureData.task = taskFile
            }

            5 -> {
                garbageOtherData.task = taskFile
            }
        }
    }

    /**
     * Queues an item; flushes the queue into the groups when a refresh was requested.
     */
    private fun addSonData(dataInfo: ScanState, itemInfo: WechatItemInfo) {
        // dataInfo.cancelled is used here as a flush request. pushRefresh raises it about once a
        // second, and the first item queued after that moves the whole queue into the groups and
        // lowers it again. Groups therefore grow in batches, and wxTypeFinish does the last flush.
        synchronized(dataInfo.groups) {
            dataInfo.groups.add(itemInfo)
            // Runs under the queue's lock, so items added by one task cannot be lost while the
            // queue is being flushed.
            if (dataInfo.cancelled) {
                mergeGropStartDeal(dataInfo)
                dataInfo.cancelled = false
            }
        }
    }

    /**
     * Depth-first: a folder's children are deleted first and the folder itself last. The results
     * of delete are not checked, so anything that cannot be deleted stays without any notice.
     */
    fun deleteRecursively(fileItem: CompatFile?) {
        if (fileItem != null && fileItem.exists()) {
            if (fileItem.isDirectory()) {
                val children = fileItem.listChildren(InitApp.getAppContext())
                // A folder that cannot be listed only gets the final delete attempt.
                if (children != null && children.size > 0) {
                    for (aa in children) {
                        if (aa == null) {
                            continue
                        }
                        if (aa.isDirectory()) {
                            deleteRecursively(aa)
                        } else {
                            aa.delete()
                        }
                    }
                }
            }
            fileItem.delete()
        }
    }

    /**
     * 处理垃圾删除
     */
    fun deleteItem(itemInfo: WechatItemInfo) {
        try {
            // A null file makes this throw inside the try. The variant cleanup is skipped, and the
            // final call at 909 receives null and does nothing.
            val name = itemInfo.file?.getName()!!
            when (itemInfo.index) {
                2 -> {
                    // The base name is the file name stripped of the three sns prefixes. The
                    // folder path is the full path with the name removed. Example:
                    // ".../sns/snsu_abc" leads to deleting snsb_abc, snsu_abc and snst_abc in
                    // ".../sns/".
                    val regex = Regex("snsb_")
                    var baseName = name
                    baseName = baseName.replace(regex, "")
                    baseName = baseName.replace(Regex("snsu_"), "")
                    baseName = baseName.replace(Regex("snst_"), "")
                    deleteRecursively(
                        CompatFile(
                            itemInfo.file?.getFullPath()?.replace(itemInfo.file!!.getName()!!, "", true) + "snsb_" + baseName,
                            InitApp.getAppContext()
                        )
                    )
                    deleteRecursively(
                        CompatFile(
                            itemInfo.file?.getFullPath()?.replace(itemInfo.file!!.getName()!!, "", true) + "snsu_" + baseName,
                            InitApp.getAppContext()
                        )
                    )
                    deleteRecursively(
                        CompatFile(
                            itemInfo.file?.getFullPath()?.replace(itemInfo.file!!.getName()!!, "", true) + "snst_" + baseName,
                            InitApp.getAppContext()
                        )
                    )
                }

                3 -> {
                    // The "th_" prefix, the image extensions and a trailing "hd" are stripped.
                    // Example: "th_abchd" gives "abc", so th_abc, th_abchd, abc.jpg, abc.png and
                    // abc are deleted.
                    val regex = Regex("th_")
                    var baseName = name
                    baseName = baseName.replace(regex, "")
                    baseName = baseName.replace(Regex(".jpg"), "")
                    baseName = baseName.replace(Regex(".png"), "")
                    if (baseName.endsWith("hd")) {
                        baseName = baseName.substring(0, baseName.length - 2)
                    }
                    deleteRecursively(
                        CompatFile(
                            itemInfo.file?.getFullPath()?.replace(itemInfo.file!!.getName()!!, "", true) + "th_" + baseName,
                            InitApp.getAppContext()
                        )
                    )
                    deleteRecursively(
                        CompatFile(
                            itemInfo.file?.getFullPath()?.replace(itemInfo.file!!.getName()!!, "", false) + "th_" + baseName + "hd",
                            InitApp.getAppContext()
                        )
                    )
                    deleteRecursively(
                        CompatFile(
                            itemInfo.file?.getFullPath()?.replace(itemInfo.file!!.getName()!!, "", false) + baseName + ".jpg",
                            InitApp.getAppContext()
                        )
                    )
                    deleteRecursively(
                        CompatFile(
                            itemInfo.file?.getFullPath()?.replace(itemInfo.file!!.getName()!!, "", false) + baseName + ".png",
                            InitApp.getAppContext()
                        )
                    )
                    deleteRecursively(
                        CompatFile(
                            itemInfo.file?.getFullPath()?.replace(itemInfo.file!!.getName()!!, "", false) + baseName,
                            InitApp.getAppContext()
                        )
                    )
                }
            }
        } catch (exception: Exception) {
        }

        // Runs for every type, and also after a failure in the variant cleanup, so the item's own
        // file is always attempted.
        deleteRecursively(itemInfo.file)
    }

    /**
     * 设置当前类型的进度
     */
    private fun setTypeCount(type: Int, currentIndexPage: Int) {
        when (type) {
            1 -> {
                garbageCacheData.progress = currentIndexPage
            }

            2 -> {
                friendCacheData.progress = currentIndexPage
            }

            3 -> {
                garbagePictureData.progress = currentIndexPage
            }

            4 -> {
                garbageLogData.progress = currentIndexPage
            }

            5 -> {
                garbageOtherData.progress = currentIndexPage
            }
        }
    }


}
