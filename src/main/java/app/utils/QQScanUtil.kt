/*
 * Scans a fixed list of folders under external storage, sorted into eight numbered categories, and
 * collects the files it finds into one ExpandableNode per category for a grouped list. startScan
 * resets the nodes and groups the paths by type. It lists each root's direct children on the
 * calling thread, then gives each category's children to a shared pool. Worker threads walk
 * subfolders, delete empty ones, filter files in classifyFile and buffer accepted items in the
 * node's childNodes; two pool loops meanwhile report progress and ask nodes to flush that buffer
 * into items. A category counts as done when its isExpanded is set, and qqScanFinish fires once
 * all eight are done.
 */
package app.utils

import android.content.Context
import android.os.Environment
import android.os.SystemClock
import android.text.TextUtils
import cleaner.data.CompatFile
import cleaner.data.ExpandableNode
import cleaner.data.WechatItemInfo
import cleaner.data.GarbageGroup
import cleaner.data.WechatItemGroup
import cleaner.data.WechatPathInfo
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obrinex.fraud.InitApp
import com.obrinex.fraud.utils.TimeUtils3
import java.io.File
import java.util.Locale
import java.util.concurrent.Executors

object QQScanUtil {
    /**
     * The number passed to each node matches the type that buildScanPaths gives its paths, and
     * every type-to-node switch below uses the same numbers. Node fields are reused as scan state:
     * isExpanded means the category is finished, limit holds its progress percent, rootFile holds
     * the resume marker, childNodes is the pending buffer, items is the display list and isChecked
     * is a flush request.
     */
    val videoThumbCache = ExpandableNode(5, true)
    val walletCache = ExpandableNode(4, true)
    val photoCache = ExpandableNode(3, true)
    val avatarCache = ExpandableNode(2, true)
    val networkCache = ExpandableNode(1, true)
    val audioCache = ExpandableNode(6, true)
    val editVideoCache = ExpandableNode(7, true)
    val adCache= ExpandableNode(8, true)
    /**
     * Set by startScan and cleared by release. Callbacks made through this field run on pool
     * threads.
     */
    private var listener: ScanListener? = null
    /**
     * Set to wall-clock milliseconds when a scan completes without being cancelled.
     */
    private var lastFinishTime = 0L

    private var isScanning = false

    private var isFinished = false

    /**
     * Set only by release and reset by startScan; workers and both loops poll it to stop early.
     */
    private var isCancelled = false

    /**
     * Maps a type to the direct children of its roots. Each startScan overwrites the entry for
     * every type it groups, and workers shrink these lists as entries are processed.
     */
    private var resultMap=HashMap<Int,MutableList<WechatPathInfo>>()

    /**
     * Up to eight category workers and the two monitoring loops can run at the same time.
     */
    private val executor = Executors.newFixedThreadPool(20)

    /**
     * In one scan: scanPath once per configured root on the calling thread, easyTotalPathSize
     * once, then currentNumber and changeHomeNum from pool threads, and qqScanFinish once.
     */
    interface ScanListener {
        fun currentNumber()
        fun scanPath(path: String)
        fun qqScanFinish()
        fun easyTotalPathSize(totalSize: Int)
        fun changeHomeNum()
    }
    /**
     * Paths are relative to the external storage root. A type may have several paths, and their
     * order doesn't matter because startScan regroups them by type.
     */
    private fun buildScanPaths(): List<WechatPathInfo> {
        val paths = ArrayList<WechatPathInfo>()
        val localizedPaths = paths

        localizedPaths.add(WechatPathInfo(1, "/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/httpengine"))
        localizedPaths.add(WechatPathInfo(1, "/Android/data/com.tencent.mobileqq/files/tbslog"))
        localizedPaths.add(WechatPathInfo(1, "/Android/data/com.tencent.mobileqq/qzone/imageV2"))
        localizedPaths.add(WechatPathInfo(1, "/Android/data/com.tencent.mobileqq/cache/superplayer"))

        localizedPaths.add(WechatPathInfo(2, "/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/head"))
        localizedPaths.add(WechatPathInfo(2, "/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/portrait"))

        localizedPaths.add(WechatPathInfo(3, "/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/photo"))
        localizedPaths.add(WechatPathInfo(3, "/Android/data/com.tencent.mobileqq/files/qcircle/download/pic"))
        localizedPaths.add(WechatPathInfo(3, "/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/webso/offline"))

        localizedPaths.add(WechatPathInfo(4, "/Android/data/com.tencent.mobileqq/files/QWallet"))
        localizedPaths.add(WechatPathInfo(4, "/Android/data/com.tencent.mobileqq/Tencent/TMAssistantSDK/Download/com.tencent.mobileqq"))

        localizedPaths.add(WechatPathInfo(5, "/Android/data/com.tencent.mobileqq/qzone/zip_cache"))
        localizedPaths.add(WechatPathInfo(5, "/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/shortvideo/thumbs"))
        localizedPaths.add(WechatPathInfo(6, "/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/audioCache"))
        localizedPaths.add(WechatPathInfo(7, "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv/.edit_video"))
        localizedPaths.add(WechatPathInfo(8, "/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/qbosssplahAD"))
        localizedPaths.add(WechatPathInfo(8, "/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/vasSplashAD"))
        localizedPaths.add(WechatPathInfo(8, "/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/pddata/vas/RedPacket"))
        localizedPaths.add(WechatPathInfo(8, "/Android/data/com.tencent.mobileqq/Tencent/MobileQQ/pddata/app/offline"))
        localizedPaths.add(WechatPathInfo(8, "/Android/data/com.tencent.mobileqq/files/tencent/msflogs"))
        localizedPaths.add(WechatPathInfo(8, "/Android/data/com.tencent.mobileqq/cache/tencent/wtlogin"))
        localizedPaths.add(WechatPathInfo(8, "/Android/data/com.tencent.mobileqq/cache/zplan/shpimage"))

        return paths
    }

    /**
     * The root listing runs on the calling thread. The nodes are reset first so that isExpanded
     * flags left over from a previous scan don't make notifyIfAllDone fire early.
     */
    fun startScan(listener: ScanListener) {
        this.listener = listener
        val context = InitApp.getAppContext()
        isFinished = false
        isScanning = true
        isCancelled = false
        this.networkCache.reset()
        this.photoCache.reset()
        this.walletCache.reset()
        this.videoThumbCache.reset()
        this.avatarCache.reset()
        this.audioCache.reset()
        this.editVideoCache.reset()
        this.adCache.reset()

        val processedList = buildScanPaths()
        var totalPath = 0
        val pathList = processedList.toMutableList()
        if (pathList.isNotEmpty()) {
            // The monitoring loops start before grouping and listing, so progress polling already
            // runs while roots are being read.
            if (!isCancelled) {
                startProgressLoop(false)
                startCompletionWatch(false)
            }
            val pathGroups = ArrayList<List<WechatPathInfo>>()
            // Each pass takes the head and pulls every later entry of the same type into its
            // group. For example, with types [1,1,1,1,2,2,3,...] the first pass builds a group of
            // four type-1 paths. The i-- offsets the shift caused by removeAt, so the next entry
            // isn't skipped. The result is one group per distinct type, in order of first
            // appearance.
            while (pathList.isNotEmpty()){
                if (isCancelled) break
                val currentPathGroup = ArrayList<WechatPathInfo>()

                // 取出第一个元素并添加到currentPathGroup
                currentPathGroup.add(pathList[0])
                pathList.removeAt(0)  // 移除第一个元素

                // 遍历剩余路径并将相同type的添加到currentPathGroup
                if (pathList.size>0){
                    var i = 0
                    while (i < pathList.size) {
                        if (pathList[i].type == currentPathGroup[0].type) {
                            currentPathGroup.add(pathList[i])
                            pathList.removeAt(i)
                            i-- // 因为移除了一个元素，所以索引要减1
                        }
                        i++
                    }
                }
                // 将分组后的路径列表添加到pathGroups
                pathGroups.add(currentPathGroup)
            }
            // Returning here leaves every node unfinished; the progress loop stops on isCancelled
            // instead.
            if (isCancelled) return
            if (pathGroups.size>0){
                while (pathGroups.size>0){
                    val currentGroup = pathGroups[0]
                    val currentGroupResultList = ArrayList<WechatPathInfo>()
                    pathGroups.removeAt(0)
                    // Only the direct children of each root are listed here. Each child becomes an
                    // entry with an absolute path and the root's type, and deeper levels are left
                    // to scanDirectory. A missing root adds nothing but is still reported through
                    // scanPath.
                    for (wechatInfo in currentGroup) {
                        val filePath = Environment.getExternalStorageDirectory().toString()+wechatInfo.filePath
                        val rootFolder = CompatFile(filePath,context)
                        if (rootFolder.exists()) {
                            rootFolder.listChildren(context)?.let {
                                for (child in it) {
                                    val pathInfo = WechatPathInfo(wechatInfo.type, child.getFullPath())
                                    currentGroupResultList.add(pathInfo)
                                }
                            }
                        }
                        listener.scanPath(wechatInfo.filePath)
                    }
                    // When no root of this type has children, the first configured entry, with its
                    // relative path, is stored instead. This keeps a map entry and a worker for
                    // the type, and that worker's finish sets isExpanded. Without it,
                    // notifyIfAllDone would never see the category done.
                    if (currentGroupResultList.size==0){
                        currentGroupResultList.add(currentGroup[0])
                    }
                    // Every entry in a group shares one type, so the first entry's type is the
                    // key.
                    resultMap[currentGroupResultList[0].type] = currentGroupResultList
                }
                // Sum of the entries across all types. For example, type 1 roots with 3, 0, 2 and
                // 5 children add 10.
                totalPath = (resultMap[1]?.size ?: 0)+
                        (resultMap[2]?.size ?: 0)+
                        (resultMap[3]?.size ?: 0)+
                        (resultMap[4]?.size ?: 0)+
                        (resultMap[5]?.size ?: 0)+
                        (resultMap[6]?.size ?: 0)+
                        (resultMap[7]?.size ?: 0)+
                        (resultMap[8]?.size ?: 0)
                listener.easyTotalPathSize(totalPath)
                // One pool task per type. It receives the map's own list, which the worker empties
                // as it goes.
                for ( key in resultMap.keys) {
                    val path = resultMap[key] as MutableList<WechatPathInfo>
                    scheduleTypeScan(key, path)
                }
            }else{
                LogUtils.i("Class name = QQScanUtil ,methodname = startScanWxGarbage ,555")
                finishAll()
                listener.qqScanFinish()
            }
        } else {
            // Marks every category done so the progress loop exits, then reports the finish
            // synchronously.
            finishAll()
            listener.qqScanFinish()
        }
    }

    private fun scheduleTypeScan(type: Int, list: MutableList<WechatPathInfo>) {
        val context = InitApp.getAppContext()
        executor.execute {
            scanPathsOfType(list, context, type)
        }
    }

    /**
     * Processes the direct children of one type's roots: directories are walked and files are
     * classified. Progress is done*100/total with integer division, so with 8 entries the third
     * one gives 37. Entries with an empty path or that don't exist are skipped and don't count
     * toward done. An exception on one entry is printed and the loop moves on.
     */
    private fun scanPathsOfType(tempInfos: MutableList<WechatPathInfo>, context: Context, type: Int) {
        if (tempInfos.size > 0) {
            val total = tempInfos.size
            var done = 0
            val iterator = tempInfos.iterator()
            while (iterator.hasNext()) {
                try {
                    val pathInfo = iterator.next()
                    if (pathInfo != null) {
                        if (TextUtils.isEmpty(pathInfo.filePath)) continue
                        val folder = CompatFile(pathInfo.filePath,context)
                        if (!folder.exists()) continue
                        // A cancel before the walk stores this entry as the resume marker.
                        // Returning here skips onTypeScanFinished, so the category stays
                        // unfinished.
                        if (isCancelled) {
                            setLastFile(type, folder)
                            return
                        }
                        done++
                        if (folder.isDirectory()) {
                            scanDirectory(folder, type)
                        } else {
                            classifyFile(folder, type)
                        }
                        // A cancel during the walk leaves the entry in the list; scanDirectory has
                        // already stored the marker.
                        if (isCancelled) {
                            return
                        } else {
                            setCategoryProgress(type, done * 100 / total)
                            // Only fully processed entries are removed, so the list holds what is
                            // left to scan.
                            iterator.remove()
                            when (type) {
                                1,2,3,4,5,6,7,8 -> listener?.currentNumber()
                                else -> 0
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (!isCancelled) {
                onTypeScanFinished(type)
            }
        } else {
            // With nothing to scan, the category goes straight to 100% and finishes.
            setCategoryProgress(type, 100)
            onTypeScanFinished(type)
        }
    }
    /**
     * The flush comes before isExpanded is set, so the last changeHomeNum from pollProgress and
     * the qqScanFinish call both see every item in the display list. Types other than 1 to 8 do
     * nothing.
     */
    private fun onTypeScanFinished(type: Int) {
        LogUtils.i("Class name = QQScanUtil ,methodname = dealOnOneTypeScanFinish ,type = $type")
        when (type) {
            1 -> {
                flushPendingItems(networkCache)
                networkCache.isExpanded = true
                notifyIfAllDone()
            }
            2 -> {
                flushPendingItems(avatarCache)
                avatarCache.isExpanded = true
                notifyIfAllDone()
            }
            3 -> {
                flushPendingItems(photoCache)
                photoCache.isExpanded = true
                notifyIfAllDone()
            }
            4 -> {
                flushPendingItems(walletCache)
                walletCache.isExpanded = true
                notifyIfAllDone()
            }
            5 -> {
                flushPendingItems(videoThumbCache)
                videoThumbCache.isExpanded = true
                notifyIfAllDone()
            }
            6 -> {
                flushPendingItems(audioCache)
                audioCache.isExpanded = true
                notifyIfAllDone()
            }
            7 -> {
                flushPendingItems(editVideoCache)
                editVideoCache.isExpanded = true
                notifyIfAllDone()
            }
            8 -> {
                flushPendingItems(adCache)
                adCache.isExpanded = true
                notifyIfAllDone()
            }
        }
    }
    /**
     * Any item that is not a WechatItemInfo, or whose insertion throws, is dropped silently. The buffer
     * is cleared whether or not each item was placed.
     */
    private fun flushPendingItems(node: ExpandableNode){
        // Uses the same lock as addPendingItem, so workers can't add to the buffer while it is
        // being drained. addPendingItem calls in here while already holding this monitor, which
        // works because JVM monitors are reentrant.
        synchronized(node.childNodes) {
            val size = node.childNodes.size
            for (i in 0 until size) {
                if (node.childNodes != null && node.childNodes.size > i) {
                    try {
                        addItemToGroups(node.items as MutableList<MultiItemEntity>, node.childNodes[i] as WechatItemInfo)
                    } catch (e: Exception) {
                    }
                }
            }
            node.childNodes.clear()
        }
    }



    /**
     * The list is flat: each GarbageGroup header is followed by its WechatItemGroup rows while it
     * is expanded, and each row holds up to four items. The item goes into the first row with room
     * under the header whose count equals the item's level. For example, with rows holding 4 and 3
     * items, it joins the second row. Errors in either branch are swallowed, and the item is not
     * added.
     */
    fun addItemToGroups(listInfo: MutableList<MultiItemEntity>,itemInfo: WechatItemInfo) {
        try {
            val listInfoSize = listInfo.size
            for (i in 0 until listInfoSize) {
                if (listInfo[i] is GarbageGroup) {
                    val group = listInfo[i] as GarbageGroup
                    if (group.count == itemInfo.level) {
                        val subItemCount = group.subItems.size
                        for (j in 0 until subItemCount) {
                            if (group.subItems[j] != null && (group.subItems[j] as WechatItemGroup).items.size < 4) {
                                (group.subItems[j] as WechatItemGroup).items.add(itemInfo)
                                group.size = group.size + 1
                                return
                            }
                        }
                        // All rows are full, so a new row is made. It is inserted at i +
                        // subItems.size after addSubItem has counted it, which is right after the
                        // old last row. For a header at index 5 with two rows at 6 and 7, the new
                        // row goes to 8.
                        val itemGroup = WechatItemGroup()
                        itemGroup.groupIndex = itemInfo.level
                        itemGroup.items.add(itemInfo)
                        group.size = group.size + 1
                        group.addSubItem(itemGroup)
                        if (group.isExpanded) {
                            listInfo.add(i + group.subItems.size, itemGroup)
                        }
                        return
                    }
                }
            }
        } catch (e: Exception) {
        }

        // No header has this level yet. The new header goes before the first header with a smaller
        // count, so headers stay in descending count order. For example, counts 5, 3, 1 plus a new
        // 2 give 5, 3, 2, 1. If no header has a smaller count, the new header is appended.
        try {
            val group = GarbageGroup()
            group.count = itemInfo.level
            // The header's checked state copies the selected flag of its first item.
            group.checked = itemInfo.selected
            group.isExpanded = true
            group.label = itemInfo.name
            val itemGroup = WechatItemGroup()
            itemGroup.itemViewType = 2
            itemGroup.groupIndex = itemInfo.level
            itemGroup.items.add(itemInfo)
            group.size = group.size + 1
            itemGroup.groupIndex = itemInfo.level
            group.addSubItem(itemGroup)
            val listInfoSize = listInfo.size
            for (i in 0 until listInfoSize) {
                if (listInfo[i] is GarbageGroup) {
                    val existingGroup = listInfo[i] as GarbageGroup

                    if (group.count > existingGroup.count) {
                        listInfo.add(i, group)
                        if (group.isExpanded) {
                            listInfo.add(i + 1, itemGroup)
                        }
                        return
                    }
                }
            }
            listInfo.add(group)
            if (group.isExpanded) {
                listInfo.add(itemGroup)
            }
        } catch (e: Exception) {
        }
    }
    /**
     * The class lock and the isFinished guard make qqScanFinish fire once, even when two workers
     * finish at the same moment. A finish after finishAll or release never fires, because both set
     * isFinished.
     */
    private fun notifyIfAllDone() {
        synchronized(QQScanUtil::class.java) {
            if (!isFinished && networkCache.isExpanded && avatarCache.isExpanded &&
                photoCache.isExpanded && walletCache.isExpanded && videoThumbCache.isExpanded && audioCache.isExpanded && editVideoCache.isExpanded && adCache.isExpanded) {
                isFinished = true
                listener?.qqScanFinish()
            }
        }
        if (isFinished && !isCancelled) {
            lastFinishTime = System.currentTimeMillis()
        }
    }
    /**
     * The marker is the file or folder where a cancelled walk stopped. While it is set,
     * classifyFile and scanDirectory skip work until they reach it.
     */
    private fun setLastFile(type: Int, folder: CompatFile?) {
        when (type) {
            1 -> networkCache.rootFile = folder
            2 -> avatarCache.rootFile = folder
            3 -> photoCache.rootFile = folder
            4 -> walletCache.rootFile = folder
            5 -> videoThumbCache.rootFile = folder
            6 -> audioCache.rootFile = folder
            7 -> editVideoCache.rootFile = folder
            8 -> adCache.rootFile = folder
            else -> {
            }
        }
    }

    /**
     * While a marker is set, every file is skipped. The file whose path equals the marker clears
     * it and is skipped too, so counting resumes with the next file. After that, .nomedia files
     * and files shorter than 5 bytes are ignored. For each accepted file, timestamp adds its bytes
     * and position counts it. When the node is isExpandable, the item is preselected and size and
     * depth add the selected bytes and count.
     */
    private fun classifyFile(folder: CompatFile, type: Int) {
        val lastWxFile = getLastFile(type)
        when {
            lastWxFile != null -> {
                if (folder.getFullPath() == getLastFile(type)?.getFullPath()) {

                    LogUtils.i("Class name = QQScanUtil ,methodname = dealWxFile ,-469--" + folder.getFullPath())
                    setLastFile(type, null)
                }
                return
            }
            ".nomedia" == folder.getName() -> return
        }
        val len = folder.length()
        if (len < 5) {
            return
        }
        if (!folder.exists()) {
            return
        }

        val item = WechatItemInfo()
        item.index = type

        item.file = folder
        val file = item.file
        item.size = folder.length()
        item.level = TimeUtils3.toDayIndex(if ((file != null)) file.lastModified() else 0)
        when(type){
            1->{
                networkCache.timestamp+= item.size
                networkCache.position+=1
                if(networkCache.isExpandable){
                    item.selected = true
                    networkCache.size += item.size
                    networkCache.depth+=1
                }
                // Type 1 overrides the level with toDayIndex(0), so all its items share one level
                // and one header.
                item.level = TimeUtils3.toDayIndex(0)
                addPendingItem(networkCache, item)
            }
            2->{
                avatarCache.timestamp+= item.size
                avatarCache.position+=1
                if(avatarCache.isExpandable){
                    item.selected = true
                    avatarCache.size += item.size
                    avatarCache.depth+=1
                }
                addPendingItem(avatarCache,item)
            }
            3->{
                // Files starting with snstblur_src_ are deleted, not listed. An snst_ file is
                // skipped when a sibling with snsu_ or snsb_ in its place exists; for example,
                // /x/snst_abc is skipped if /x/snsu_abc exists. An snsu_ file is skipped when its
                // snsb_ sibling exists. replace swaps every occurrence in the full path, not only
                // in the name.
                if (folder.getName()!!.startsWith("snstblur_src_")) {
                    QQScanUtil.deleteFileRecursively(folder)
                    return
                }else if (folder.getName()!!.startsWith("snst_")) {
                    if (File(folder.getFullPath().replace("snst_", "snsu_")).exists() || File(
                            folder.getFullPath().replace("snst_", "snsb_")
                        ).exists()
                    ) {
                        return
                    }
                }else if (folder.getName()!!.startsWith("snsu_")) {
                    if (File(folder.getFullPath().replace("snsu_", "snsb_")).exists()) {
                        return
                    }
                }
                photoCache.timestamp+= item.size
                photoCache.position+=1
                if(photoCache.isExpandable){
                    item.selected = true
                    photoCache.size += item.size
                    photoCache.depth+=1
                }
                addPendingItem(photoCache,item)
            }
            4->{
                // Names containing _hevc are deleted and names containing .mp4 are ignored. Names
                // containing .jpg or .png are counted at once. In this type, items are never
                // preselected and size and depth never grow.
                if (folder.getName()!!.contains("_hevc")) {
                    QQScanUtil.deleteFileRecursively(folder)
                    return
                }
                if (folder.getName()!!.contains(".mp4")){
                    return
                }
                if(folder.getName()!!.contains(".jpg") || folder.getName()!!.contains(".png")) {
                    walletCache.timestamp+= item.size
                    walletCache.position+=1
                    addPendingItem(walletCache,item)
                    return
                }
                if (folder.getName()!!.startsWith("th_") && folder.getName()!!.endsWith("hd")) {
                    // For /d/th_abchd, dropping the last two characters gives /d/th_abc, and
                    // removing th_ gives /d/abc. The file is skipped if /d/abc.jpg or /d/abc.png
                    // exists.
                    var path = folder.getFullPath().substring(0, folder.getFullPath().length - 2).replace("th_", "")
                    if (File("$path.jpg").exists() || File("$path.png").exists()) {
                        return
                    }
                } else {
                    // Other names are skipped when the same path plus hd exists, or when the path
                    // without th_ plus .jpg or .png exists.
                    if (File(folder.getFullPath() + "hd").exists()) {
                        return
                    }
                    val path = folder.getFullPath().replace("th_", "")
                    if (File("$path.jpg").exists() || File("$path.png").exists()) {
                        return
                    }
                }
                walletCache.timestamp+= item.size
                walletCache.position+=1
                addPendingItem(walletCache,item)
            }
            5->{
                videoThumbCache.timestamp+= item.size
                videoThumbCache.position+=1
                if(videoThumbCache.isExpandable){
                    item.selected = true
                    videoThumbCache.size+= item.size
                    videoThumbCache.depth+=1
                }
                addPendingItem(videoThumbCache,item)
            }
            6->{
                audioCache.timestamp+= item.size
                audioCache.position+=1
                if(audioCache.isExpandable){
                    item.selected = true
                    audioCache.size+= item.size
                    audioCache.depth+=1
                }
                addPendingItem(audioCache,item)
            }
            7->{
                editVideoCache.timestamp+= item.size
                editVideoCache.position+=1
                if(editVideoCache.isExpandable){
                    item.selected = true
                    editVideoCache.size+= item.size
                    editVideoCache.depth+=1
                }
                addPendingItem(editVideoCache,item)
            }
            8->{
                adCache.timestamp+=item.size
                adCache.position+=1
                if (adCache.isExpandable){
                    item.selected = true
                    adCache.size+=item.size
                    adCache.depth+=1
                }
                addPendingItem(adCache,item)
            }
        }
    }
    /**
     * Items wait in childNodes until a flush. watchCompletion raises isChecked about once a
     * second, so the next item added drains the buffer into items and lowers the flag. The final
     * flush happens in onTypeScanFinished.
     */
    private fun addPendingItem(node: ExpandableNode, item: WechatItemInfo){
        synchronized(node.childNodes){
            node.childNodes.add(item)
            if (node.isChecked){
                flushPendingItems(node)
                node.isChecked = false
            }
        }
    }
    private fun getLastFile(type: Int): CompatFile? {
        return when (type) {
            1 -> networkCache.rootFile
            2 -> avatarCache.rootFile
            3 -> photoCache.rootFile
            4 -> walletCache.rootFile
            5 -> videoThumbCache.rootFile
            6 -> audioCache.rootFile
            7 -> editVideoCache.rootFile
            8 -> adCache.rootFile
            else -> null
        }
    }
    /**
     * Stores the category's progress percent, from 0 to 100, in the node's limit.
     */
    private fun setCategoryProgress(type: Int, value: Int) {
        when (type) {
            1 -> networkCache.limit = value
            2 -> avatarCache.limit = value
            3 -> photoCache.limit = value
            4 -> walletCache.limit = value
            5 -> videoThumbCache.limit = value
            6 -> audioCache.limit = value
            7 -> editVideoCache.limit = value
            8 -> adCache.limit = value
            else -> {
            }
        }
    }
    /**
     * If listChildren returns null, the directory is left alone. An empty directory is deleted,
     * and so is one whose only child is named .nomedia (any case), together with that child.
     * Errors in this step are swallowed and the walk goes on.
     */
    private fun scanDirectory(directory: CompatFile, type: Int) {
        if (isCancelled) {
            return
        }
        val children = directory.listChildren(InitApp.getAppContext()) ?: return

        try {
            if (children.size == 0) {
                deleteFileRecursively(directory)
                return
            }

            if (children.size == 1 && ".nomedia" == children[0].getName()!!.lowercase(Locale.getDefault())
            ) {
                deleteFileRecursively(children[0])

                deleteFileRecursively(directory)
                return
            }

        } catch (e: Exception) {
        }

        for (child in children) {
            // A cancel mid-walk records the next unvisited child as the resume marker.
            if (isCancelled) {
                setLastFile(type, child)
                return
            }

            // While a marker is set, each child is skipped unless the marker's path contains this
            // directory's path. With marker /a/b/c.jpg, the children of /a and /a/b are processed
            // and those of /a/x are skipped. Inside /a/b, classifyFile still skips files until it
            // reaches c.jpg.
            val lastFile = getLastFile(type)
            if (lastFile != null) {
                val lastPath = getLastFile(type)?.getFullPath()
                val matches = lastPath?.contains(directory.getFullPath()) == true
                if (!matches) {
                    continue
                }

                // When the marker is this directory itself, the marker is cleared and the current
                // child is skipped.
                if (directory.getFullPath() == getLastFile(type)?.getFullPath()) {
                    LogUtils.i("Class name = QQScanUtil ,methodname = wxFileScan ,-408--" + directory.getFullPath())
                    setLastFile(type, null)
                    continue
                }
            }

            when {
                child.isDirectory() -> scanDirectory(child, type)
                else -> classifyFile(child, type)
            }
        }
    }
    /**
     * Depth-first: children are deleted before their parent. A null or missing file does nothing.
     * classifyFile and scanDirectory also use this to remove unwanted files.
     */
    fun deleteFileRecursively(file: CompatFile?) {
        if (file?.exists() == true) {
            if (file.isDirectory()) {
                val children = file.listChildren(InitApp.getAppContext())
                if (children != null) {
                    if (children.size > 0) {
                        for (child in children) {
                            if (child != null) {
                                if (child.isDirectory()) {
                                    deleteFileRecursively(child)
                                } else {
                                    child.delete()
                                }
                            }
                        }
                    }
                }
            }
            file.delete()

        }
    }
    /**
     * Marks every category done without flushing, so pollProgress exits and later notifyIfAllDone
     * calls see isFinished and stay silent.
     */
    private fun finishAll() {
        networkCache.isExpanded=true
        avatarCache.isExpanded=true
        photoCache.isExpanded=true
        walletCache.isExpanded=true
        videoThumbCache.isExpanded=true
        audioCache.isExpanded=true
        editVideoCache.isExpanded=true
        adCache.isExpanded=true
        isFinished=true
        isScanning = false
    }
    private fun startProgressLoop(isOnce: Boolean) {
        executor.execute {
            pollProgress(isOnce)
        }
    }
    /**
     * Calls changeHomeNum every 150 ms until all eight categories are done, then once more, unless
     * a cancel comes first. With isOnce true there is no pause between calls; the calls shown here
     * pass false.
     */
    private fun pollProgress(isOnce: Boolean){
        while(!networkCache.isExpanded||!avatarCache.isExpanded||!photoCache.isExpanded||!walletCache.isExpanded||!videoThumbCache.isExpanded||!audioCache.isExpanded||!editVideoCache.isExpanded||!adCache.isExpanded){
            if(isCancelled){
                break
            }
            if (! isOnce) {
                SystemClock.sleep(150)
            }
            if (isCancelled) {
                return
            }
            listener?.changeHomeNum()
        }
        if (isCancelled) {
            return
        }
        listener?.changeHomeNum()
    }

    private fun startCompletionWatch(isOnce: Boolean) {
        executor.execute{
            watchCompletion(isOnce)
        }
    }
    // Until the scan ends, keeps flagging every category so the next added item flushes its pending items.
    private fun watchCompletion(isOnce: Boolean){
        while (!isFinished && !isCancelled){
            if (!isOnce){
                // Sleeps before setting the flags, so the first flush request comes about a second
                // after the scan starts.
                SystemClock.sleep(1000)
            }
            networkCache.isChecked = true
            avatarCache.isChecked = true
            photoCache.isChecked = true
            walletCache.isChecked = true
            videoThumbCache.isChecked = true
            audioCache.isChecked = true
            editVideoCache.isChecked = true
            adCache.isChecked = true
        }
        // Reached after the finish or a cancel.
        isScanning = false
    }

    /**
     * Workers stop at their next check and leave resume markers. isFinished blocks any later
     * qqScanFinish, and clearing the listener drops every callback made through the field.
     * scanPath and easyTotalPathSize inside startScan use the parameter, so they still fire.
     */
    fun release() {
        listener = null
        isScanning = false
        isCancelled = true
        isFinished = true
    }

}
