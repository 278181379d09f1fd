/*
 * Marks garbageFileCheck checked and calls show() on it; skipped if null.
 */
package dramerix.a.activity

import coroutine.ktext.show

    fun QQCleanActivity.scanAnimEndCheck2(){
        garbageFileCheck?.isChecked = true
        garbageFileCheck?.show()
    }
