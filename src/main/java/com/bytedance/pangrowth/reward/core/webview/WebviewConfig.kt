/*
 * Answers webview configuration queries. Precreation follows the constructor flag, and the
 * TTWebview check goes to a shared object that asks TTWebviewHelper.isReady on each call, so the
 * answer can change after startup.
 */
package com.bytedance.pangrowth.reward.core.webview

import com.bytedance.pangrowthsdk.luckycat.api.basic.ITTWebviewV2
import com.bytedance.pangrowthsdk.luckycat.api.basic.IWebviewConfig

class WebviewConfig(
    private val needPrecreate: Boolean
) : IWebviewConfig {

    override fun isNeedPrecreate(): Boolean {
        return needPrecreate
    }

    override fun isTTwebview(): ITTWebviewV2 {
        return TTWebviewChecker
    }

    object TTWebviewChecker : ITTWebviewV2 {
        override fun isTTwebview(): Boolean {
            return TTWebviewHelper.isReady()
        }
    }

}
