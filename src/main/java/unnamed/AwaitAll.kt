/*
 * Suspends the caller on an Ry built from the intercepted frame, starts each element of deferreds,
 * and gives each element an Fm node that holds this object and that continuation. One Gm, built
 * from the full node array, is then stored in every node. The volatile count starts at the number
 * of deferreds and is updated atomically only through the companion's updater b.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class AwaitAll(@JvmField val deferreds: Array<EX>) {

    @Volatile
    private var `notCompletedCount$volatile`: Int = deferreds.size

    suspend fun await(): Any? = suspendCoroutineUninterceptedOrReturn { frame ->
        val continuation = Ry(1, frame.intercepted())
        continuation.u()
        val deferreds = this.deferreds
        // Start every deferred and attach a completion node that resumes the continuation.
        val nodes = Array(deferreds.size) { index ->
            val deferred = deferreds[index]
            (deferred as kotlinx.coroutines.c).start()
            val node = Fm(this, continuation)
            node.f = kotlinx.coroutines.a.m(deferred, true, node)
            node
        }
        // Gm needs the finished array, so the nodes get it in a second pass rather than while they
        // are being created.
        val disposer = Gm(nodes)
        for (node in nodes) {
            Fm.h.set(node, disposer)
        }
        if (continuation.h()) {
            disposer.b()
        } else {
            continuation.x(disposer)
        }
        continuation.t()
    }

    companion object {
        /**
         * The field name string has to match the property's JVM name exactly, including the
         * $volatile suffix. If the property is renamed, newUpdater throws when the class
         * initialises.
         */
        @JvmField
        val b: AtomicIntegerFieldUpdater<AwaitAll> =
            AtomicIntegerFieldUpdater.newUpdater(AwaitAll::class.java, "notCompletedCount\$volatile")
    }
}
