/*
 * Marks videoStickerCheck checked and calls show() on it; skipped if null.
 */
package dramerix.a.activity

import coroutine.ktext.show

    fun QQCleanActivity.scanAnimEndCheck1(){
        videoStickerCheck?.isChecked = true
        videoStickerCheck?.show()
    }
