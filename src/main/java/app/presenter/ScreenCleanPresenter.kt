/*
 * Builds four fixed labelled screen-clean steps and gives each one an equal slice of waitTime and
 * a cumulative percentage. It then hands the list to the view's getDataSuccess, or drops it if
 * there is no view.
 */
package app.presenter

import android.content.Context

import app.feed.base.BasePresenter2

import app.contract.clean.CleanCallback

import com.obrinex.fraud.bean.CommonCleanBean

class ScreenCleanPresenter(context: Context, cleanCallback: CleanCallback?) :
    BasePresenter2<CleanCallback?>(
        context, cleanCallback
    ) {
    /**
     * Splits waitTime evenly over the four steps; integer division drops the remainder (1002 gives
     * 250 each). Cumulative percentages run 25, 50, 75, 100.
     */
    fun startScreenClean(waitTime: Long) {
        // listOf gives a read-only list, but the beans in it can still be changed by the loop
        // below.
        val cleans = listOf(
            CommonCleanBean("1.屏幕背光调节"),
            CommonCleanBean("2.色彩智能匹配"),
            CommonCleanBean("3.深度屏幕待机"),
            CommonCleanBean("4.深度屏幕待机")
        )
        val singleWaitTime = waitTime / cleans.size
        // Adding 25.0f four times is exact in float arithmetic, so the last step lands on exactly
        // 100.
        val rate = 100 / cleans.size.toFloat()
        var addRate = rate
        for (clean in cleans) {
            clean.waitTime = singleWaitTime
            clean.percentage = addRate
            addRate += rate
        }
        if (view != null) {
            view?.getDataSuccess(cleans)
        }
    }
}
