/*
 * Collects device, storage, network and camera facts and returns them as ready-to-show strings or
 * numbers. Most methods reach the application through InitApp, and a few take a Context. The
 * object keeps no state between calls, so its methods can be called in any order. Hidden platform
 * classes are reached by reflection. Several methods turn failures into fixed fallback labels or
 * default numbers, while others let exceptions reach the caller.
 */
package app.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.graphics.Point
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.text.format.Formatter
import android.util.Log
import android.view.WindowManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.obrinex.fraud.InitApp
import com.vallaria.yoyoplat.util.DeviceInfo
import java.io.BufferedReader
import java.io.File
import java.io.FileFilter
import java.io.InputStreamReader
import java.lang.reflect.Constructor
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.util.regex.Pattern

object DeviceInfoUtils {

    /**
     * Returns the Bluetooth adapter's name, which users see as the device name. Build.BRAND is
     * used when there is no adapter, when the name is null, or when reading it throws, for example
     * on a permission denial.
     */
    fun getPhoneName(): String {
        return try {
            val myDevice = BluetoothAdapter.getDefaultAdapter()
            var name: String? = myDevice?.name
            if (name == null) name = Build.BRAND
            name
        } catch (e: Throwable) {
            LogUtils.d("Pengphy", "class = MobileInfoUtils,method = getPhoneName " + e.message)
            Build.BRAND
        }
    }

    fun getOperatorName(): String {
        // This default label is returned when DeviceInfo.hasSimCard reports no SIM, when the code
        // matches no group, or when the lookup throws.
        var operator = "未知"
        if (!DeviceInfo.hasSimCard(InitApp.getInstance())) {
            return operator
        }
        try {
            val manager =
                InitApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // simOperator is compared with three fixed groups of codes, and each group maps to its
            // own fixed label. Any other value, including an empty one, keeps the default.
            val iNumeric = manager.simOperator
            if ((iNumeric == "46001" || iNumeric == "46006" || iNumeric == "46009")) {
                operator = "中国联通"
            } else if (iNumeric == "46000" || iNumeric == "46002" || iNumeric == "46004" || iNumeric == "46007"
            ) {
                operator = "中国移动"
            } else if (iNumeric == "46003" || iNumeric == "46005" || iNumeric == "46011"
            ) {
                operator = "中国电信"
            }
        } catch (e: Throwable) {
        }
        return operator
    }

    /**
     * 开机时间
     */
    fun getUptime(): String {
        // This counts milliseconds since boot, including time spent in deep sleep. Seconds are
        // dropped from the result.
        val time: Long = SystemClock.elapsedRealtime()
        val day = time / (60 * 60 * 24 * 1000)

        // Example: 90,061,000 ms gives day 1 and a remainder of 3,661,000 ms, which is hour 1 and
        // minute 1, so the result is "1天1小时1分钟". Under one day, the day part is left out.
        return if (day > 0) {
            val offTime = time % (60 * 60 * 24 * 1000)
            val hour = offTime / (60 * 60 * 1000)
            val minutes = offTime % (60 * 60 * 1000) / (60 * 1000)
            "$day" + "天" + hour + "小时" + minutes + "分钟"
        } else {
            val offTime = time % (60 * 60 * 24 * 1000)
            val hour = offTime / (60 * 60 * 1000)
            val minutes = offTime % (60 * 60 * 1000) / (60 * 1000)
            "$hour" + "小时" + minutes + "分钟"
        }
    }

    /**
     * 获取主板平台
     */
    fun getBoardPlatform(): String {
        try {
            // SystemProperties is not public API, so its get(String) is called by reflection. A
            // missing class or method, or a failed call, is caught and yields "未知".
            val clazz = Class.forName("android.os.SystemProperties")
            val method = clazz.getMethod("get", String::class.java)
            val result = method.invoke(null, "ro.board.platform")
            if (result != null) {
                return result as String
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "未知"
    }

    fun getTotalMemory(): String {
        return try {
            val memoryManager =
                InitApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            memoryManager.getMemoryInfo(memoryInfo)
            // totalMem is in bytes. formatFileSize turns it into a short localized size string.
            val memSize = memoryInfo.totalMem
            Formatter.formatFileSize(InitApp.getInstance(), memSize);
        } catch (e: Throwable) {
            e.printStackTrace()
            "未知大小"
        }
    }

    /**
     * Computes the physical diagonal in inches. The real pixel width and height, which include the
     * system bars, are divided by the horizontal and vertical dpi, and the two sides are combined
     * by Pythagoras. Example: 1080×2400 at 400 dpi on both axes gives 2.7 and 6.0 inches, and
     * √(7.29+36) ≈ 6.58. Exceptions are not caught.
     */
    fun getScreenSize(): Double {
        val wm =
            InitApp.getInstance().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        wm.defaultDisplay.getRealSize(point)
        val dm = InitApp.getInstance().resources.displayMetrics
        val x = Math.pow((point.x / dm.xdpi).toDouble(), 2.0)
        val y = Math.pow((point.y / dm.ydpi).toDouble(), 2.0)
        return Math.sqrt(x + y)
    }

    fun getFreeStorage(): String {
        // This reports free bytes on the primary external storage volume, formatted as a size
        // string.
        val sdcard: File = Environment.getExternalStorageDirectory()
        return Formatter.formatFileSize(InitApp.getInstance(), sdcard.freeSpace);
    }

    fun getStorageUsage(): String {
        val sdcard: File = Environment.getExternalStorageDirectory()
        val tSIZE: Long = sdcard.totalSpace
        val tusable: Long = tSIZE - sdcard.freeSpace
        // The used share is truncated. Example: 128 GB total with 32 GB free gives 75.0, shown as
        // "75%". A total of 0 gives 0/0.0, which is NaN, and toInt turns that into 0, so the
        // result is "0%".
        val percent = tusable / tSIZE.toDouble() * 100
        return percent.toInt().toString() + "%"
    }

    fun getTotalStorage(): String {
        val sdcard: File = Environment.getExternalStorageDirectory()
        return Formatter.formatFileSize(InitApp.getInstance(), sdcard.totalSpace);
    }

    /**
     * 获取电池容量
     */
    fun getBatteryCapacity(context: Context): Int {
        val clazz: Class<*>
        val method: Any?
        var batteryCapacity = 0.0
        val powerProfile: Any //反射创建的实例
        try {
            // PowerProfile is an internal class with a Context constructor, so reflection builds
            // an instance and calls its getBatteryCapacity. The Double it returns is truncated to
            // an Int, and any exception leaves the result at 0.
            clazz =
                Class.forName("com.android.internal.os.PowerProfile")
            val constructor: Constructor<*> = clazz.getConstructor(Context::class.java)
            powerProfile = constructor.newInstance(context)
            method = Class.forName("com.android.internal.os.PowerProfile")
                .getMethod("getBatteryCapacity")
                .invoke(powerProfile)
            batteryCapacity = method as Double
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return batteryCapacity.toInt()
    }

    fun getNetworkType(): String {
        // Every type other than none and Wi-Fi, including unknown ones, is reported as a data
        // network.
        val status: NetworkUtils.NetworkType = NetworkUtils.getNetworkType()
        return if (status == NetworkUtils.NetworkType.NETWORK_NO) {
            "无网络"
        } else if (status == NetworkUtils.NetworkType.NETWORK_WIFI) {
            "WIFI"
        } else {
            "数据网络"
        }
    }

    fun getDeviceIp(): String? {
        val context = InitApp.getAppContext()
        // The Wi-Fi address is tried first. The interface scan runs only when that address is
        // empty or unassigned.
        var ip: String? = getWifiIp(context)
        if (TextUtils.isEmpty(ip) || ip == formatIp(0)) {
            ip = getInterfaceIp()
        }
        // This is null only when the Wi-Fi address was unusable and the interface scan also found
        // nothing.
        return ip
    }

    @SuppressLint("WifiManagerPotentialLeak")
    fun getWifiIp(context: Context): String {
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        val ipAddress = wifiInfo.ipAddress
        return formatIp(ipAddress)
    }

    fun formatIp(ipAddress: Int): String {
        return Formatter.formatIpAddress(ipAddress)
    }

    /**
     * 获取本机IP
     * */
    fun getInterfaceIp(): String? {
        // Returns the first non-loopback IPv4 address in enumeration order and skips IPv6
        // addresses. It returns null when no such address exists or when the interface list cannot
        // be read.
        try {
            val interfaceEnum = NetworkInterface.getNetworkInterfaces()
            while (interfaceEnum.hasMoreElements()) {
                val networkInterface = interfaceEnum.nextElement()
                val addressEnum = networkInterface.inetAddresses
                while (addressEnum.hasMoreElements()) {
                    val inetAddress = addressEnum.nextElement()
                    if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                        return inetAddress.getHostAddress()
                    }
                }
            }
        } catch (e: SocketException) {
            LogUtils.e("BaseScanTvDeviceClient", "获取本机IP false =$e")
        }
        return null
    }
    /**
     * Accepts names made of "cpu" and exactly one digit, which excludes sibling entries such as
     * cpufreq or cpuidle.
     */
    class CpuFilter : FileFilter {
        override fun accept(pathname: File): Boolean {
            return Pattern.matches("cpu[0-9]", pathname.name)
        }
    }
    /**
     * 获取CPU个数
     */
    fun getCpuCount():Int {
        return try {
            // listFiles yields null when the directory cannot be read. The exception that follows
            // is caught, and 1 is reported.
            File("/sys/devices/system/cpu/").listFiles(CpuFilter()).size
        } catch (ex: Exception) {
            1
        }
    }
    /**
     * 存储大小单位
     */
    private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

    /**
     * ping一下
     * @param count
     * @param host
     */
    fun pingHost(count: Int, host: String): String {
        // ping runs as a child process, and this method blocks on its output. An exec failure is
        // not caught here.
        val process = Runtime.getRuntime().exec(arrayOf("ping", "-c", count.toString(), host))
        val inputStream = process.inputStream
        val isr = InputStreamReader(inputStream)
        val br = BufferedReader(isr)
        try {
        var strAvgTime: String = ""
        var strPingResult = ""
        // Lines are read until the rtt summary line containing "avg" appears. If the output ends
        // first, "请重试" is returned, and the finally block still closes the reader and destroys the
        // process.
        do {
            br.readLine()?.also { strAvgTime = it } ?: return "请重试"
            if (strAvgTime.contains("packet loss")) {
                val first = strAvgTime.indexOf("received")
                val last = strAvgTime.indexOf("%")
                strPingResult = strAvgTime.substring(first + 10, last + 1)
            }
        } while (!strAvgTime.contains("avg"))
        // The search starts at index 20 to skip the slashes in "min/avg/max/mdev". Example: for
        // "rtt min/avg/max/mdev = 12.345/23.456/34.567/5.678 ms", j is 29 and k is 32, so the
        // result is "23ms", the integer part of the average.
        val j = strAvgTime.indexOf("/", 20)
        val k = strAvgTime.indexOf(".", j)
        strAvgTime = strAvgTime.substring(j + 1, k)
        Log.i("Pengphy", "平均延迟:$strAvgTime ms")
        return "$strAvgTime"+"ms"
        } finally {
            br.close()
            process.destroy()
        }
    }

    /**
     * Lists each camera's sensor resolution in megapixels, joined by "+", for example "12MP+8MP".
     * Before API 21 the result is empty.
     */
    fun getCameraMegapixels(): String {
        val builder = StringBuilder()
        if (Build.VERSION.SDK_INT >= 21) {
            val manager: CameraManager = InitApp.getAppContext()
                .getSystemService(Context.CAMERA_SERVICE) as CameraManager
            val cameraIdArray = manager.cameraIdList
            var index = 0
            for (id in cameraIdArray) {
                val characteristics = manager.getCameraCharacteristics(id)
                val rect =
                    characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)

                rect?.apply {
                    // Example: a 4000×3000 active array is 12,000,000 pixels, which is 12 MP after
                    // MathUtils.round, formatted without decimals as "12MP".
                    val megaPixels = MathUtils.round(
                        this.width() * this.height() / 1000000.toDouble(),
                        0
                    )
                    builder.append(String.format("%1\$.0fMP", megaPixels))

                    // "+" goes after every camera except the last id, so the separators depend on
                    // position in cameraIdList.
                    if (index < cameraIdArray.size - 1) {
                        builder.append("+")
                    }
                }

                index++
            }
        }
        return builder.toString()
    }
}
