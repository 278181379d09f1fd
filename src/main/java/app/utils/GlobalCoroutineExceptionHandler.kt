/*
 * Acts as a coroutine exception handler that, when enabled, writes the full stack trace of an
 * uncaught exception to the error log. The trace sits between banner lines and uses the numeric
 * tag as the log tag. When disabled, it drops the exception silently.
 */
package app.utils

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.CoroutineContext

class GlobalCoroutineExceptionHandler(
    private val tag: Int,
    private val description: String,
    private val enabled: Boolean
) : CoroutineExceptionHandler {

    /**
     * Returning the CoroutineExceptionHandler key lets coroutines find this object as the
     * context's handler.
     */
    override val key: CoroutineContext.Key<*>
        get() = CoroutineExceptionHandler

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // When disabled, the exception is neither logged nor rethrown.
        if (!enabled) return
        Log.e("$tag", "----------------异常警告----------------")
        Log.e("$tag", "---------------------------------------")
        Log.e("$tag", "---------------------------------------")
        Log.e("$tag", "GlobalCoroutineExceptionHandler:${exception.stackTraceToString()}")
        Log.e("$tag", "---------------------------------------")
        Log.e("$tag", "---------------------------------------")
        Log.e("$tag", "----------------异常警告----------------")
    }
}
