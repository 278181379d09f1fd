/*
 * Helpers that run a suspend block on the main or IO dispatcher, either launched from a
 * CoroutineScope, LifecycleOwner or ViewModel and returned as a Job, or awaited in place. The
 * delay variants wait inside Main, then run the block with the launching scope's own dispatcher.
 */
package coroutine.ktext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The job is a child of the receiver scope, so cancelling the scope also cancels the block, while
 * cancelling the returned Job stops only this block.
 */
fun CoroutineScope.requestMain(block: suspend CoroutineScope.() -> Unit): Job =
    launch(Dispatchers.Main) {
        block()
    }

fun CoroutineScope.requestIO(block: suspend CoroutineScope.() -> Unit): Job =
    launch(Dispatchers.IO) {
        block()
    }

// Waits on the main dispatcher, then runs the block in the launched scope.
fun CoroutineScope.delayMain(delayTime : Long, block: suspend CoroutineScope.() -> Unit): Job =
    launch {
        withContext(Dispatchers.Main){
            delay(delayTime)
        }
        block()
    }

/**
 * lifecycleScope is cancelled when the owner's lifecycle is destroyed, which ends any block still
 * running.
 */
fun LifecycleOwner.requestMain(block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launch(Dispatchers.Main) {
        block()
    }

fun LifecycleOwner.requestIO(block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launch(Dispatchers.IO) {
        block()
    }

/**
 * After the wait, the block runs on lifecycleScope's default dispatcher, which is Main.immediate.
 */
fun LifecycleOwner.delayMain(delayTime : Long, block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launch {
        withContext(Dispatchers.Main){
            delay(delayTime)
        }
        block()
    }

/**
 * viewModelScope is cancelled when the ViewModel is cleared.
 */
fun ViewModel.requestMain(block: suspend CoroutineScope.() -> Unit): Job =
    viewModelScope.launch(Dispatchers.Main) {
        block()
    }

fun ViewModel.requestIO(block: suspend CoroutineScope.() -> Unit): Job =
    viewModelScope.launch(Dispatchers.IO) {
        block()
    }

fun ViewModel.delayMain(delayTime : Long, block: suspend CoroutineScope.() -> Unit): Job =
    viewModelScope.launch {
        withContext(Dispatchers.Main){
            delay(delayTime)
        }
        block()
    }

/**
 * Unlike the launchers, this suspends the caller until the block finishes and returns no Job. An
 * exception from the block reaches the caller.
 */
suspend fun requestMain(block: suspend CoroutineScope.() -> Unit) {
    withContext(Dispatchers.Main){
        block()
    }
}

/**
 * Only the wait runs on Main, and the caller resumes on its own dispatcher afterwards.
 */
suspend fun CoroutineScope.delayWithContext(delayTime: Long) {
    withContext(Dispatchers.Main){
        delay(delayTime)
    }
}
