package unnamed

import androidx.compose.ui.node.m

/**
 * Suspending action that receives a node and a lambda the node may call.
 */
interface SuspendingNodeAction : NX {
    /**
     * The node may be null, so implementations have to handle its absence.
     */
    suspend fun runSuspending(node: m?, runAction: () -> Unit)
}
