/*
 * Abstract node that a job either holds directly as its whole state or links into the job's node
 * list; dispose() detaches it from whichever applies, using compare-and-set loops so that a
 * concurrent change causes a retry rather than a lost update. Subclasses supply
 * invokesOnCancelling and onCompletion.
 */
package unnamed

/**
 * Node kept in the state of a [kotlinx.coroutines.c] job; disposing it unlinks it from that job.
 */
abstract class JobChildNode : kotlinx.coroutines.internal.a(), Disposable, IncompleteState {
    /**
     * Must be assigned before dispose, toString or parent is used; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var job: kotlinx.coroutines.c

    override val list: JobNodeList?
        get() = null

    override val isActive: Boolean
        get() = true

    open val parent: CoroutineJob
        get() = job

    override fun dispose() {
        val owner = job
        while (true) {
            val stateUpdater = kotlinx.coroutines.c.a_3
            val state = stateUpdater.get(owner)
            if (state !is JobChildNode) {
                if (state is IncompleteState && state.list != null) {
                    // Still linked into the job's node list: mark this node as removed.
                    while (true) {
                        val nextUpdater = kotlinx.coroutines.internal.a.a_3
                        val next = nextUpdater.get(this)
                        // Another caller already marked this node removed, so disposing twice is a
                        // no-op.
                        if (next is RemovedNode) {
                            return
                        }
                        if (next === this) {
                            return
                        }
                        val nextNode = next as kotlinx.coroutines.internal.a
                        val removedUpdater = kotlinx.coroutines.internal.a.c_3
                        // One RemovedNode per successor is cached on that successor, so retries
                        // reuse the same marker.
                        var removed = removedUpdater.get(nextNode) as RemovedNode?
                        if (removed == null) {
                            removed = RemovedNode(nextNode)
                            removedUpdater.set(nextNode, removed)
                        }
                        do {
                            // Replacing this node's next link with the marker records the removal;
                            // retry only while the link is unchanged, otherwise re-read it.
                            if (nextUpdater.compareAndSet(this, next, removed)) {
                                nextNode.d()
                                return
                            }
                        } while (nextUpdater.get(this) === next)
                    }
                }
                return
            }
            // The job holds a different single node, so this one is not attached and nothing is
            // done.
            if (state !== this) {
                break
            }
            // When this node is the job's whole state, swap it for EMPTY_ACTIVE; if the state
            // changed first, the outer loop re-reads it.
            val emptyState = JobStates.EMPTY_ACTIVE
            do {
                if (stateUpdater.compareAndSet(owner, state, emptyState)) {
                    return
                }
            } while (stateUpdater.get(owner) === state)
        }
    }

    override fun toString(): String {
        return javaClass.simpleName + "@" + DebugStrings.hexAddress(this) + "[job@" + DebugStrings.hexAddress(job) + "]"
    }

    abstract fun invokesOnCancelling(): Boolean

    abstract fun onCompletion(cause: Throwable?)
}
