/*
 * Enumerates garbage categories and maps each one to a stored name, a Chinese display label and a
 * numeric class id. parse turns a stored name back into a constant.
 */
package cleaner.data

import java.io.Serializable

enum class GarbageType : Serializable {
    TYPE_CACHE,
    TYPE_AD,
    TYPE_OTHER,
    TYPE_MEMORY,
    TYPE_APK,
    TYPE_APK_INSTALLED,
    TYPE_APK_UNINSTALLED,
    TYPE_REMAIN_DATA,
    TYPE_APP_CACHE_IN_SYSTEM;

    companion object {
        /**
         * Null or unknown names fall back to TYPE_OTHER instead of throwing as valueOf would; for
         * example, parse("X") returns TYPE_OTHER.
         */
        fun parse(name: String?): GarbageType {
            return when (name) {
                "TYPE_APP_CACHE_IN_SYSTEM" -> TYPE_APP_CACHE_IN_SYSTEM
                "TYPE_APK_INSTALLED" -> TYPE_APK_INSTALLED
                "TYPE_AD" -> TYPE_AD
                "TYPE_APK" -> TYPE_APK
                "TYPE_APK_UNINSTALLED" -> TYPE_APK_UNINSTALLED
                "TYPE_CACHE" -> TYPE_CACHE
                "TYPE_OTHER" -> TYPE_OTHER
                "TYPE_REMAIN_DATA" -> TYPE_REMAIN_DATA
                "TYPE_MEMORY" -> TYPE_MEMORY
                else -> TYPE_OTHER
            }
        }
    }

    /**
     * Returns a Chinese display label, so string templates and adapters show it. Use stringValue
     * for storage, because parse does not read these labels.
     */
    override fun toString(): String {
        return when (this) {
            TYPE_AD -> "广告垃圾"
            TYPE_APK -> "安装包"
            TYPE_CACHE -> "缓存垃圾"
            TYPE_REMAIN_DATA -> "卸载残留"
            TYPE_MEMORY -> "内存加速"
            TYPE_OTHER -> "其他垃圾"
            TYPE_APK_INSTALLED -> "已安装"
            TYPE_APK_UNINSTALLED -> "未安装"
            TYPE_APP_CACHE_IN_SYSTEM -> "应用缓存"
        }
    }

    /**
     * Equals the constant's name, so parse(t.stringValue) returns t for every constant.
     */
    val stringValue: String
        get() = when (this) {
            TYPE_AD -> "TYPE_AD"
            TYPE_APK -> "TYPE_APK"
            TYPE_CACHE -> "TYPE_CACHE"
            TYPE_REMAIN_DATA -> "TYPE_REMAIN_DATA"
            TYPE_MEMORY -> "TYPE_MEMORY"
            TYPE_OTHER -> "TYPE_OTHER"
            TYPE_APK_INSTALLED -> "TYPE_APK_INSTALLED"
            TYPE_APK_UNINSTALLED -> "TYPE_APK_UNINSTALLED"
            TYPE_APP_CACHE_IN_SYSTEM -> "TYPE_APP_CACHE_IN_SYSTEM"

        }
    /**
     * Ids run from 1 to 9 with no repeats and do not follow ordinal order: TYPE_CACHE is ordinal 0
     * with id 1, but TYPE_MEMORY is ordinal 3 with id 5.
     */
    val classId: Int
    get() = when (this) {
        TYPE_AD -> 2
        TYPE_APK -> 4
        TYPE_CACHE -> 1
        TYPE_REMAIN_DATA -> 8
        TYPE_MEMORY -> 5
        TYPE_OTHER -> 3
        TYPE_APK_INSTALLED -> 6
        TYPE_APK_UNINSTALLED -> 7
        TYPE_APP_CACHE_IN_SYSTEM -> 9
    }
}
