/*
 * Builds the data for a phone-cooling screen: one stream of five status cards and one stream of
 * user apps, each produced on the io scheduler and delivered on the Android main thread. The app
 * stream reads installed packages only after a consent check. It drops system, updated-system,
 * stopped and name- or hash-excluded packages, and falls back to launcher-style activity queries
 * when that yields nothing. Each remaining package becomes an AppItem with label and icon, and
 * long results are trimmed to a random 10 to 12 entries. The card stream reads Wi-Fi, location and
 * Bluetooth state when it runs, while the CPU and battery cards are always marked on.
 */
package app.presenter

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.util.Log
import android.cleaner.app.R

import cleaner.data.AppItem

import com.blankj.utilcode.util.LogUtils
import com.obrinex.fraud.InitApp
import com.obrinex.fraud.utils.AppConfig
import com.obrinex.fraud.utils.PreferenceUtils

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Random

/**
 * Extends BaseCountPresenter, but its load hook is left empty, so callers get their data by
 * subscribing to the observe methods directly.
 */
class CoolingPresenter : BaseCountPresenter() {


    /**
     * Each subscription calls loadAppList once on an io thread, emits that list and completes,
     * with the result observed on the main thread; the context is held by the closure until the
     * work finishes.
     */
    fun observeAppList(context: Context) =
        Observable.create<List<AppItem>> {
            it.onNext(loadAppList(context))
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    // 生成固定的5项清理结果卡片
    fun observeCoolItems(context: Context): Observable<List<AppItem>> {
        // The toggle states are read when the emitter runs, so a later subscription reflects
        // switches changed since the last one; the fourth AppItem argument carries each card's
        // on/off flag.
        return Observable.create<List<AppItem>> { emitter: ObservableEmitter<List<AppItem>> ->
            val appList: MutableList<AppItem> = ArrayList()
            val resources = context.resources
            val drawable = resources.getDrawable(R.drawable.img_mobile_cool_chip_view)
            appList.add(AppItem("CPU", "", drawable, true))
            val drawable1 = resources.getDrawable(R.drawable.img_mobile_cool_battery_view)
            appList.add(AppItem("电池", "", drawable1, true))
            val drawable2 = resources.getDrawable(R.drawable.img_mobile_cool_wifi_view)
            appList.add(AppItem("WIFI", "", drawable2, isWifiEnabled(context)))
            val drawable3 = resources.getDrawable(R.drawable.img_mobile_cool_gps_view)
            appList.add(AppItem("定位", "", drawable3, isLocationEnabled(context)))
            // getDefaultAdapter returns null on devices without Bluetooth, so the Bluetooth card
            // is then shown as off instead of throwing.
            val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
            val drawable4 = resources.getDrawable(R.drawable.img_mobile_cool_bluetooth_view)
            appList.add(
                AppItem(
                    "蓝牙",
                    "",
                    drawable4,
                    defaultAdapter != null && defaultAdapter.isEnabled
                )
            )
            emitter.onNext(appList)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Reads the Wi-Fi radio state through the application context's WifiManager; it is true while
     * Wi-Fi is switched on, whether or not a network is connected.
     */
    fun isWifiEnabled(context: Context): Boolean {
        return (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled
    }

    /**
     * Location counts as enabled when either the GPS or the network provider is on, so a device
     * with only network location still reports true.
     */
    fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gpsEnabled || networkEnabled
    }

    override fun load() {

    }


    private fun loadAppList(context: Context): List<AppItem> {
        val packageManager = context.packageManager
        var installedPackages: List<PackageInfo> = ArrayList()
        // Installed packages are read only if PreferenceUtils allows network use or privacy is
        // accepted. Otherwise the list stays empty and nothing is read; if the read throws, the
        // list stays empty and the launcher-activity fallback below runs.
        if (PreferenceUtils.canUseNetwork(InitApp.getAppContext()) || AppConfig.isPrivacyAccepted()) {
            try {
                installedPackages = packageManager.getInstalledPackages(0)
            } catch (e: Exception) {
                // 读取失败时保持空列表
            }
        }
        LogUtils.d("logMaster", "CoolingPresenter;getAppList :" + installedPackages.size)
        val infoList: MutableList<AppItem> = ArrayList()
        // A package passes only if none of the system, updated-system or stopped flags is set, its
        // name contains none of the four substrings, and its name hash is not excluded; each flag
        // test masks one bit, so flags of 0x1 fail the FLAG_SYSTEM check.
        for (packageInfo in installedPackages) {
            if (packageInfo.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM == 0
                && packageInfo.applicationInfo!!.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP == 0
                && packageInfo.applicationInfo!!.flags and ApplicationInfo.FLAG_STOPPED == 0
                && !packageInfo.packageName.contains("miui")
                && !packageInfo.packageName.contains("soundrecorder")
                && !packageInfo.packageName.contains("xiaomi")
                && !packageInfo.packageName.contains("com.android.email")
                && !isExcludedHash(packageInfo.packageName.hashCode())
            ) {
                // buildAppItem never yields null, because its catch branch also returns an item,
                // so every package that passes the filter is added.
                buildAppItem(packageInfo.packageName, packageManager)?.let {
                    infoList.add(it)
                    Log.d("appInfo", packageInfo.packageName)
                }
            }
        }
        // The fallback runs only when the first pass added nothing and the same consent check
        // passes. It applies the same filters to apps found through ACTION_MAIN activities.
        if (infoList.isEmpty() && (PreferenceUtils.canUseNetwork(InitApp.getAppContext()) || AppConfig.isPrivacyAccepted())) {
            // Reached only with an empty list, so every entry here comes from ACTION_MAIN
            // activities; MATCH_ALL asks for all matching activities instead of only default ones.
            for (resolveInfo in packageManager.queryIntentActivities(
                Intent(Intent.ACTION_MAIN),
                PackageManager.MATCH_ALL
            )) {
                val applicationInfo = resolveInfo.activityInfo.applicationInfo
                if (applicationInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP == 0
                    && applicationInfo.flags and ApplicationInfo.FLAG_STOPPED == 0
                    && applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM == 0
                    && !applicationInfo.packageName.contains("miui")
                    && !applicationInfo.packageName.contains("soundrecorder")
                    && !applicationInfo.packageName.contains("xiaomi")
                    && !applicationInfo.packageName.contains("com.android.email")
                    && !isExcludedHash(applicationInfo.packageName.hashCode())
                ) {
                    // One package can expose several ACTION_MAIN activities, and this linear scan
                    // keeps it from being added more than once.
                    var find = false
                    for (appInfo in infoList) {
                        if (TextUtils.equals(appInfo.pkgName, applicationInfo.packageName)) {
                            find = true
                            break
                        }
                    }
                    if (!find) {
                        buildAppItem(applicationInfo.packageName, packageManager)?.let {
                            infoList.add(it)
                            Log.d("appInfo", applicationInfo.packageName)
                        }
                    }
                }
            }
        }
        // Lists over 12 are cut to the first 10 + nextInt(3) items; with 20 apps and a draw of 1,
        // the result holds 11. Lists of 12 or fewer are returned whole.
        return if (infoList.size > 12) {
            val random = Random().nextInt(3)
            infoList.subList(0, random + 10)
        } else {
            infoList
        }
    }

    /**
     * Looks up the label and icon; any failure, including an unknown package, yields an item with
     * an empty label and null icon instead of dropping the package.
     */
    private fun buildAppItem(packageName: String, packageManager: PackageManager): AppItem? {
        return try {
            val info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            val loadLabel = packageManager.getApplicationLabel(info)
            val loadIcon = packageManager.getApplicationIcon(packageName)
            AppItem(loadLabel.toString(), packageName, loadIcon)
        } catch (t: Throwable) {
            AppItem("", packageName, null)
        }
    }

    // 按包名哈希排除的应用
    private fun isExcludedHash(hash: Int): Boolean {
        // Matches String.hashCode of the package name against this fixed set, so any name that
        // hashes to one of these values is skipped, whatever its text.
        return hash == -305910433 || hash == 355704140 || hash == -728400984 || hash == -995054724 || hash == -640353102 || hash == 1823813133 || hash == 517524468 || hash == -283510360 || hash == -692066830 || hash == -1852736724 || hash == 1292434712 || hash == 1292450432 || hash == -835335444 || hash == -1295185550 || hash == -150105901 || hash == -2042593196 || hash == -1009611786 || hash == -1009611755 || hash == -1959765116 || hash == -370625032 || hash == -1959765395 || hash == -1166398031 || hash == 80053185 || hash == 375155471 || hash == 130422933 || hash == -932664011 || hash == -1722839435 || hash == -1104735610 || hash == 1054181033 || hash == -581248450 || hash == -798279556 || hash == -2146984293 || hash == -978646326 || hash == 1104662751 || hash == -323463003 || hash == -189501681 || hash == 1884351838 || hash == -1883406635 || hash == 300418723 || hash == -1784166995 || hash == -1599973290 || hash == -54020803 || hash == 24937716 || hash == -382026345 || hash == 1045677314 || hash == -333625471 || hash == 37359622
    }

}
