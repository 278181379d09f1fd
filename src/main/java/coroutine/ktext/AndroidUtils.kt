/*
 * Holds helpers for dp conversion, debounced clicks on several views, random ints, and checking or
 * raising this app's task through ActivityManager.
 */
package coroutine.ktext

import android.app.ActivityManager
import android.content.Context
import android.view.View
import com.obrinex.fraud.utils.RandomUtils

fun Context.dpToPx(dp: Int): Int {
    val scale = resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5,
    // which is 28 px.
    return (dp * scale + 0.5f).toInt()
}

/**
 * Null views are skipped.
 */
fun setDebouncedClickListeners(vararg views: View?, debounceMillis: Long = 500L, onClick: (View) -> Unit) {
    views.forEach { view ->
        view?.setDebouncedClickListener(debounceMillis) { clickedView ->
            onClick(clickedView)
        }
    }
}

fun randomIntBetween(min: Int, max: Int): Int {
    return RandomUtils.randomInt(min, max)
}

fun isTopActivityOwnApp(context: Context): Boolean {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Only the frontmost task is checked, and an empty list gives false.
    val taskList = am.getRunningTasks(1)
    if (!taskList.isNullOrEmpty()) {
        val topActivity = taskList[0].topActivity
        return topActivity?.packageName == context.packageName
    }
    return false
}

fun bringAppToFront(context: Context) {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Moves the first of up to 100 tasks whose top activity is in this package; does nothing if
    // none match.
    val appTasks = am.getRunningTasks(100)
    for (task in appTasks) {
        val topActivity = task.topActivity
        if (topActivity?.packageName == context.packageName) {
            am.moveTaskToFront(task.id, 0)
            break
        }
    }
}
