/*
 * Keeps one scope's state as a flag bit field plus links to an owner, an anchor, a block and two
 * maps. Invalidation goes through the owner, and release detaches from the owner and clears the
 * owner, block and both maps, so a later invalidate returns IGNORED.
 */
package unnamed

import androidx.compose.runtime.InvalidationResult

/** Scope bookkeeping: the owning composition, its anchor and block, and the instances and derived states read under it. */
class DerivedStateRecord2(
    @JvmField var owner: CompositionOwner?
) {
    @JvmField
    var flags = 0

    @JvmField
    var dependencies: ScopeAnchor? = null

    @JvmField
    var recomputeBlock: Function2<*, *, *>? = null

    @JvmField
    var generation = 0

    @JvmField
    var derivedState: TrackedInstanceMap? = null

    @JvmField
    var snapshot: MapStorage? = null

    fun markInvalid() {
        flags = flags or 1
    }

    fun setForced(forced: Boolean) {
        // Touches only bit 32: flags 33 with false gives 1, and flags 1 with true gives 33.
        flags = if (forced) flags or 32 else flags and 32.inv()
    }

    fun hasPendingInvalidation(): Boolean {
        val qh = owner
        // False when either link is missing, even if the anchor alone would report valid.
        return qh != null && dependencies?.isValid() == true
    }

    fun invalidate(scope: Any?): InvalidationResult {
        return owner?.invalidate(this, scope) ?: InvalidationResult.IGNORED
    }

    fun release() {
        // The owner is notified before its link is cleared, because afterwards it can no longer be
        // reached.
        owner?.let { composition ->
            composition.scopesReleased = true
            composition.releaseTracker.onRelease()
        }
        owner = null
        derivedState = null
        snapshot = null
        recomputeBlock = null
    }

    companion object {
        @JvmStatic
        fun derivedStateChanged(
            derivedState: DerivedStateNode,
            snapshot: MapStorage,
        ): Boolean {
            // A null policy falls back to the default one; true means the current value is not
            // equivalent to the value snapshot holds for this node.
            var pending = derivedState.policy
            if (pending == null) {
                androidx.compose.runtime.g.p()
                pending = DefaultEquivalencePolicy.INSTANCE
            }
            return !pending.equivalent(derivedState.currentRecord().currentValue, snapshot.get(derivedState))
        }
    }
}
