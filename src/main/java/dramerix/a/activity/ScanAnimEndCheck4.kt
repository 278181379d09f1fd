/*
 * Marks scanVideoCheck checked and calls show() on it; skipped if null.
 */
package dramerix.a.activity

import coroutine.ktext.show

    fun QQCleanActivity.scanAnimEndCheck4(){
        scanVideoCheck?.isChecked = true
        scanVideoCheck?.show()
    }
