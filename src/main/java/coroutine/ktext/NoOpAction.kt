/*
 * A shared function object that does nothing when invoked.
 */
package coroutine.ktext

object NoOpAction : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
