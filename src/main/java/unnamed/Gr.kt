/*
 * N wakes the thread d through LockSupport.unpark when it runs on any other thread; a call on d
 * itself does nothing.
 */
package unnamed

import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.CoroutineContext

class Gr(
    context: CoroutineContext,
    @JvmField val d: Thread,
    @JvmField val e: Kf0
) : m0(context, true) {
    override fun N(state: Any?) {
        if (Thread.currentThread() != d) {
            LockSupport.unpark(d)
        }
    }
}
