/*
 * Runs on the given looper and moves GarbageScanUtil's scan state forward as each scanning phase
 * posts its completion code in msg.what. Codes 4 to 7 carry a list of ThirdGarbageInfo in msg.obj,
 * which is appended to the shared garbageTempList before a phase flag is set and dealGarbageList
 * is called. Codes 0, 3, 8, 9 and 10 carry no payload; they only set a flag and call
 * finishScanIfReady. Messages are handled one at a time on the looper thread, in the order they
 * arrive, and unknown codes are ignored.
 */
package app.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import cleaner.data.ThirdGarbageInfo
import com.blankj.utilcode.util.LogUtils

/**
 * 扫描消息处理器
 */
class ScanHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            0 -> {
                GarbageScanUtil.setAppListMerged(true)
                GarbageScanUtil.finishScanIfReady()
                LogUtils.i("DevUser:Class name = GarbageScanUtil ,methodname = handleMessage ,apk_scan_finish")
            }
            4 -> {
                // The cast is unchecked: a code 4 message must carry a non-null List of
                // ThirdGarbageInfo, or handling fails with an exception.
                val db1List = msg.obj as List<ThirdGarbageInfo>
                // An empty list adds nothing, yet the flag is still set, so the phase counts as
                // done.
                if (db1List.size > 0) {
                    GarbageScanUtil.garbageTempList.addAll(db1List)
                }
                GarbageScanUtil.setDataLoaded(true)
                GarbageScanUtil.dealGarbageList()
                LogUtils.i("DevUser:Class name = GarbageScanUtil ,methodname = handleMessage ,db1_scan_finish")
            }
            5 -> {
                val db2List = msg.obj as List<ThirdGarbageInfo>
                if (db2List.size > 0) {
                    GarbageScanUtil.garbageTempList.addAll(db2List)
                }
                GarbageScanUtil.setFilesMerged(true)
                GarbageScanUtil.dealGarbageList()
                LogUtils.i("DevUser:Class name = GarbageScanUtil ,methodname = handleMessage ,db2_scan_finish")
            }
            6 -> {
                val db3List = msg.obj as List<ThirdGarbageInfo>
                if (db3List.size > 0) {
                    GarbageScanUtil.garbageTempList.addAll(db3List)
                }
                GarbageScanUtil.setCacheScanned(true)
                GarbageScanUtil.dealGarbageList()
                LogUtils.i("DevUser:Class name = GarbageScanUtil ,methodname = handleMessage ,db3_scan_finish")
            }
            7 -> {
                val db4List = msg.obj as List<ThirdGarbageInfo>
                if (db4List.size > 0) {
                    GarbageScanUtil.garbageTempList.addAll(db4List)
                }
                // Here the flag is set and logged before dealGarbageList runs, as in codes 4 to 6;
                // only the log position differs.
                GarbageScanUtil.setCacheMerged(true)
                LogUtils.i("DevUser:Class name = GarbageScanUtil ,methodname = handleMessage ,db4_scan_finish")
                GarbageScanUtil.dealGarbageList()
            }
            // Codes 8 and 10 set the same mergeFinished flag, so either one ends the database
            // phase.
            8 -> {
                LogUtils.i("DevUser:Class name = GarbageScanUtil ,methodname = handleMessage ,-226-- 数据库扫描异常或者读取数据库时点击暂停不扫描数据库返回")
                GarbageScanUtil.setMergeFinished(true)
                GarbageScanUtil.finishScanIfReady()
            }
            // Codes 0, 3 and 9 each set only their own flag before finishScanIfReady, so the order
            // they arrive in among themselves leaves the same flags set.
            9 -> {
                GarbageScanUtil.setApkScanned(true)
                LogUtils.i("DevUser:Class name = GarbageScanUtil ,methodname = handleMessage ,android_data_scan_finish")
                GarbageScanUtil.finishScanIfReady()
            }
            3 -> {
                GarbageScanUtil.setSystemCacheDone(true)
                GarbageScanUtil.finishScanIfReady()
                LogUtils.i("DevUser:Class name = GarbageScanUtil ,methodname = handleMessage ,appcache_scan_finish")
            }
            10 -> {
                LogUtils.i("DevUser:Class name = GarbageScanUtil ,methodname = handleMessage ,-393--用后台扫描的缓存")
                GarbageScanUtil.setMergeFinished(true)
                GarbageScanUtil.finishScanIfReady()
            }
        }
    }
}
