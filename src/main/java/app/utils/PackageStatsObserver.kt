/*
 * Binder callback for package storage statistics that turns one package's cache size, optionally
 * plus its data and code sizes, into a ThirdGarbageInfo entry and reports that size to
 * GarbageScanUtil's scan listener. Every path through the callback counts the shared latch down
 * once, so a thread waiting on it can go on. The garbage list is filled in place and shared with
 * whoever created the observer.
 */
package app.utils

import android.content.pm.IPackageStatsObserver
import android.content.pm.PackageManager
import android.content.pm.PackageStats
import cleaner.data.GarbageType
import cleaner.data.ThirdGarbageInfo
import com.blankj.utilcode.util.LogUtils
import com.obrinex.fraud.InitApp
import java.util.concurrent.CountDownLatch

class PackageStatsObserver(
    private val checkCancelled: Boolean,
    private val latch: CountDownLatch,
    private val includeData: Boolean,
    private val garbageList: MutableList<ThirdGarbageInfo>
) : IPackageStatsObserver.Stub() {

    override fun onGetStatsCompleted(pStats: PackageStats, succeeded: Boolean) {
        LogUtils.i("DevUser:Class name = GarbageScanUtil ,methodname = onGetStatsCompleted ,succeeded = $succeeded")
        // When cancellation checking is on and the scan was cancelled, the scan is marked
        // interrupted and nothing is recorded.
        if (checkCancelled && GarbageScanUtil.isCancelled) {
            GarbageScanUtil.setInterrupted(true)
            latch.countDown()
            return
        }
        if (!succeeded) {
            latch.countDown()
            return
        }
        try {
            var totalSize = pStats.cacheSize + pStats.externalCacheSize
            if (includeData) {
                totalSize += pStats.dataSize + pStats.externalDataSize + pStats.codeSize + pStats.externalCodeSize
            }
            // Packages totalling 0 or 1 byte get no entry, but their size is still passed to the
            // listener below.
            if (totalSize > 1) {
                // 获取应用标签
                val label = InitApp.getAppContext().packageManager.getApplicationLabel(
                    InitApp.getAppContext().packageManager.getApplicationInfo(
                        pStats.packageName,
                        PackageManager.GET_META_DATA
                    )
                ).toString()
                val info = ThirdGarbageInfo(
                    label, totalSize, "", "", "系统缓存", 0, true,
                    pStats.packageName, GarbageType.TYPE_APP_CACHE_IN_SYSTEM
                )
                garbageList.add(info)
            }
            // The same amount is added to both the total and the selected size.
            GarbageScanUtil.scanListener?.increaseTotalSize(totalSize)
            GarbageScanUtil.scanListener?.increaseSelectSize(totalSize)
        } catch (e: Exception) {
            // A failure, such as a package whose info can't be found, is only logged; the latch is
            // still counted down after the catch.
            LogUtils.e("DevUser", "class = GarbageScanUtil,method = onGetStatsCompleted ${e.message}")
        }
        latch.countDown()
    }
}
