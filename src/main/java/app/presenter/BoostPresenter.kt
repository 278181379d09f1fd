/*
 * Builds a fixed list of four labelled boost steps and gives each one an equal share of the
 * requested wait time and a running percentage. It then passes the list to the attached view's
 * getDataSuccess. No cleaning happens here: the timing and percentages are only data handed to the
 * callback.
 */
package app.presenter

import android.content.Context

import app.feed.base.BasePresenter2

import app.contract.clean.CleanCallback

import com.obrinex.fraud.bean.CommonCleanBean

import java.util.ArrayList

class BoostPresenter(context: Context, callback: CleanCallback?) :
    BasePresenter2<CleanCallback?>(
        context, callback
    ) {
    /**
     * Each of the four steps gets waitTime / 4, with the remainder dropped. Percentages accumulate
     * by 25 each, so the last step reaches 100.
     */
    fun startBoostClean(waitTime: Long) {
        val cleans: MutableList<CommonCleanBean> = ArrayList()
        cleans.add(CommonCleanBean("异常插件屏蔽"))
        cleans.add(CommonCleanBean("游戏内存调节"))
        cleans.add(CommonCleanBean("手机发热检测"))
        cleans.add(CommonCleanBean("电池耗电匹配"))
        val singleWaitTime = waitTime / cleans.size
        val rate = 100 / cleans.size.toFloat()
        var addRate = rate
        for (clean in cleans) {
            clean.waitTime = singleWaitTime
            clean.percentage = addRate
            addRate += rate
        }
        // When view is null, the built list is dropped without any error.
        if (view != null) {
            view?.getDataSuccess(cleans)
        }
    }
}
