package coroutine.ktext

import android.view.View

// Shared by all views, so a click anywhere blocks clicks on any other view for the interval
private var lastClickTime: Long = 0L

fun View.hide() {
    this.visibility = View.GONE
}

fun View.show() {
    this.visibility = View.VISIBLE
}

fun View.setVisible(visible : Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * The first click always runs. A later click less than debounceMillis after the last accepted one
 * is dropped, e.g. 300 ms later with the default 500.
 */
fun View.setDebouncedClickListener(debounceMillis: Long = 500L, action: (View) -> Unit) {
    this.setOnClickListener {
        val currentTime = System.currentTimeMillis()
        if (lastClickTime != 0L && currentTime - lastClickTime < debounceMillis) {
            return@setOnClickListener
        }
        lastClickTime = currentTime
        action.invoke(it)
    }
}
