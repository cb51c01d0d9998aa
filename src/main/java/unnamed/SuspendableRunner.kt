package unnamed

import kotlin.jvm.functions.Function2

/**
 * Closeable resource that runs a suspending [block]; [isWrite] is handed to the implementation.
 */
interface SuspendableRunner : AutoCloseable {
    /**
     * The caller chooses T. Nothing here checks that block actually yields it.
     */
    suspend fun <T> runSuspending(isWrite: Boolean, block: Function2<*, *, *>): T
}
