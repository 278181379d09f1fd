/*
 * Marks friendHeadCheck checked and calls show() on it; skipped if null.
 */
package dramerix.a.activity

import coroutine.ktext.show

    fun QQCleanActivity.scanAnimEndCheck3(){
        friendHeadCheck?.isChecked = true
        friendHeadCheck?.show()
    }
