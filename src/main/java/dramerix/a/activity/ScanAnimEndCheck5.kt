/*
 * Marks fifthScanCheck checked and calls show() on it; skipped if null.
 */
package dramerix.a.activity

import coroutine.ktext.show

    fun QQCleanActivity.scanAnimEndCheck5(){
        fifthScanCheck?.isChecked = true
        fifthScanCheck?.show()
    }
