/*
 * Marks spaceCacheCheck checked and calls show() on it; skipped if null.
 */
package dramerix.a.activity

import coroutine.ktext.show

    fun QQCleanActivity.scanAnimEndCheck6(){
        spaceCacheCheck?.isChecked = true
        spaceCacheCheck?.show()
    }
