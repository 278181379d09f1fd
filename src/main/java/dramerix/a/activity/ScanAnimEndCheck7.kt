/*
 * Marks otherCacheCheck checked and calls show() on it; skipped if null.
 */
package dramerix.a.activity

import coroutine.ktext.show

    fun QQCleanActivity.scanAnimEndCheck7(){
        otherCacheCheck?.isChecked = true
        otherCacheCheck?.show()
    }
