/*
 * Completion handler that cancels or resumes one continuation according to mode. Mode 0 reports
 * onCancelled true and cancels with continuation.getCancellationCause(job), while any other mode
 * resumes with Unit.
 */
package unnamed

class ResumeTask(
    @JvmField val continuation: ReusableContinuation,
    @JvmField val mode: Int,
) : CompletionNode() {
    override val onCancelled: Boolean
        get() = when (mode) {
            0 -> true
            else -> false
        }

    override fun invoke(cause: Throwable?) {
        val continuation = this.continuation
        when (mode) {
            0 -> {
                val cancellationCause = continuation.getCancellationCause(job)
                if (continuation.isReusable()) {
                    val dispatched = continuation.delegate as DispatchedCall
                    // Leave the cause with the dispatched call while it still holds a claimed continuation
                    while (true) {
                        val updater = DispatchedCall.REUSABLE_STATE
                        val state = updater.get(dispatched)
                        val claimed = DispatchMarkers.REUSABLE_CLAIMED
                        // On success the method returns without reaching the cancel call below,
                        // and a lost race re-reads the state.
                        if (state == claimed) {
                            if (updater.compareAndSet(dispatched, claimed, cancellationCause)) {
                                return
                            }
                            continue
                        }
                        // A cause already stored is left in place.
                        if (state is Throwable) {
                            return
                        }
                        // Any other state is cleared to null before the continuation is cancelled
                        // below.
                        if (updater.compareAndSet(dispatched, state, null)) {
                            break
                        }
                    }
                }
                continuation.cancel(cancellationCause)
                // Only a non-reusable continuation is detached afterwards.
                if (!continuation.isReusable()) {
                    continuation.detachChild()
                }
            }
            else -> continuation.resumeWith(Result.success(Unit))
        }
    }
}
