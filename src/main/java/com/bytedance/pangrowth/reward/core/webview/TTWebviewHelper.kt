/*
 * Sets up the TTWebSdk webview engine and tracks two flags. The first, initialized, is set as soon
 * as init has registered its keys, listener and app-info getter. The second, finished, is set
 * later, when the SDK listener reports onFinished. isReady combines the first flag with the SDK's
 * own check, while reportWebviewLoaded depends on the second. Separate helpers classify the
 * current process by substrings of its name.
 */
package com.bytedance.pangrowth.reward.core.webview

import android.content.Context
import android.util.Log
import com.bytedance.applog.AppLog
import com.bytedance.lynx.webview.TTWebSdk
import com.bytedance.lynx.webview.internal.AppInfo
import com.bytedance.lynx.webview.internal.AppInfoGetter
import com.bytedance.pangrowth.reward.utils.ProcessUtils
import com.bytedance.ug.product.luckycat.impl.config.LuckyCatToBConfigManager
import org.json.JSONObject

object TTWebviewHelper {

    /**
     * Set at the end of init, so it means the setup calls were made, not that the engine is
     * usable.
     */
    private var initialized = false

    /**
     * Becomes true only through WebviewInitListener.onFinished and is never reset to false here.
     */
    private var finished = false

    private class AppInfoProvider(
        private val appId: String
    ) : AppInfoGetter {

        /**
         * Built fresh on each call, so the device id is whatever AppLog returns at that moment.
         */
        override fun getAppInfo(): AppInfo {
            val info = AppInfo()
            info.setAppId(appId)
            info.setDeviceId(AppLog.getDid())
            return info
        }
    }

    private class WebviewInitListener : TTWebSdk.InitListener() {
        override fun onPreloaded() {
            Log.i("TTWebviewHelper", "TTWebSdk onPreloaded")
        }

        override fun onDownloadFinished() {
            Log.i("TTWebviewHelper", "TTWebSdk onDownloadFinished")
        }

        override fun onFinished() {
            Log.i("TTWebviewHelper", "TTWebSdk onFinished")
            setFinished(true)
        }
    }

    private fun setFinished(finished: Boolean) {
        TTWebviewHelper.finished = finished
    }

    fun init(context: Context, applicationId: String) {
        // Credentials, ABI, listener, app-info getter and setting URL are registered in this order
        // before initialized is set; calling init again repeats all of it.
        TTWebSdk.setAK_SKKey("YOUR_TTWEB_AK", "YOUR_TTWEB_SK")
        TTWebSdk.setHostAbi("64")
        TTWebSdk.initTTWebView(context, WebviewInitListener())
        TTWebSdk.setAppInfoGetter(AppInfoProvider(applicationId))
        TTWebSdk.setSettingUrl("https://zeus-api.vemarsdev.com/zeus/client/query")
        initialized = true
    }

    fun isReady(): Boolean {
        return initialized && TTWebSdk.isTTWebView()
    }

    /**
     * Matches by substring, so any process name containing either marker counts, for example one
     * containing sandboxed_process.
     */
    fun isSpecialProcess(context: Context): Boolean {
        return isSandboxedProcess(context) || isPrivilegedProcess(context)
    }

    fun isSandboxedProcess(context: Context): Boolean {
        val processName = ProcessUtils.getCurProcessName(context)
        Log.i("TTWebviewHelper", processName + " " + processName.contains("sandboxed_process"))
        return processName.contains("sandboxed_process")
    }

    fun isPrivilegedProcess(context: Context): Boolean {
        val processName = ProcessUtils.getCurProcessName(context)
        return processName.contains("privileged_process")
    }

    /**
     * Sends the loaded event only if onFinished has already run; an earlier call sends nothing and
     * is not retried.
     */
    fun reportWebviewLoaded() {
        if (finished) {
            val data = JSONObject()
            LuckyCatToBConfigManager.getInstance().onAppLogEvent("luckycat_webview_ttwebview_loaded", data)
        }
    }

}
