/*
 * Marks chatPictureCheck checked and calls show() on it; skipped if null.
 */
package dramerix.a.activity

import coroutine.ktext.show

    fun QQCleanActivity.scanAnimEndCheck8(){
        chatPictureCheck?.isChecked = true
        chatPictureCheck?.show()
    }
