/*
 * Enriches outgoing log data with fixed version values and runtime state, and forwards monitor
 * events. Applog parameters get three version fields, the configured app id and a 1/0 login flag.
 * URL parameters get the version code and name plus the ad SDK version. Monitor events get the
 * version code added to their dimensions, then go to the monitor client for AID. ALog events are
 * ignored.
 */
package com.bytedance.pangrowth.reward.core.webview

import android.util.Log
import com.bytedance.framwork.core.apm.SDKMonitorUtils
import com.bytedance.pangrowthsdk.luckycat.api.basic.log.ILogService
import com.bytedance.pangrowthsdk.luckycat.impl.RedPackageManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.ug.product.luckycat.impl.config.LuckyCatToBConfigManager
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

class LuckyCatLogService : ILogService {
    companion object {
        const val LUCKY_CAT_VERSION = 1040
        const val LUCKY_CAT_VERSION_NAME = "1.0.4.0"
        const val LUCKY_CAT_VERSION_NAME_SIMPLE = "1.0.1.0"
        private const val AID = "YOUR_MONITOR_AID"
        private const val TAG = "RedLogImpl"
    }

    override fun addApplogCommonParams(params: JSONObject) {
        try {
            params.put("pangrowth_luckycat_version", LUCKY_CAT_VERSION_NAME_SIMPLE)
            params.put("pangrowth_luckycat_version_code", LUCKY_CAT_VERSION.toString())
            params.put("pangrowth_luckycat_version_name", LUCKY_CAT_VERSION_NAME)
            params.put("app_id", RedPackageManager.getRedConfig().getmAppId())
            val configManager = LuckyCatToBConfigManager.getInstance()
            params.put("is_loggedin", if (configManager.isLogin) 1 else 0)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun addUrlCommonParams(params: MutableMap<String, String>) {
        params.put("pangrowth_luckycat_version_code", LUCKY_CAT_VERSION.toString())
        params.put("pangrowth_luckycat_version_name", LUCKY_CAT_VERSION_NAME)

        val adManager = TTAdSdk.getAdManager()
        val sdkVersionName = adManager.sdkVersion
        params.put("pangrowth_ad_version", sdkVersionName)
    }

    override fun onMonitorEvent(event: String?, dimension: MutableMap<String, String>?, metric: MutableMap<String, Double>?) {
        // A passed map is the same object, so the caller's dimension map gains the version key;
        // only a null gets a fresh HashMap.
        val newDimension = dimension ?: HashMap()
        newDimension["pangrowth_luckycat_version"] = LUCKY_CAT_VERSION.toString()

        Log.d(TAG, "event = $event dimension = $dimension metric = $metric")
        SDKMonitorUtils.getInstance(AID).monitorEvent(event, newDimension, metric)
    }

    /**
     * Does nothing, so ALog events are dropped.
     */
    override fun onALogEvent(i: Int, tag: String, content: String?, throwable: Throwable?) {
    }
}
