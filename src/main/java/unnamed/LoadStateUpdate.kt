/*
 * Holds a paging event carrying one load state for a LoadType and source. The init block rejects
 * invalid combinations, and equality and hashing use all three fields.
 */
package unnamed

import androidx.paging.LoadType

public class LoadStateUpdate<T : Any>(
    public val loadType: LoadType,
    public val fromMediator: Boolean,
    public val loadState: aZ0,
) : Vm1<T>() {
    init {
        // This fails only for a local (non-mediator) REFRESH whose state is a ZY0 with its a flag
        // true. Mediator updates, other load types and other states pass.
        require(
            loadType != LoadType.REFRESH || fromMediator || loadState !is ZY0 ||
                !loadState.a,
        ) { "LoadStateUpdate for local REFRESH may not set endOfPaginationReached = true" }

        // Make sure NotLoading should always come from mediator source
        require(BG0.b(loadState, fromMediator)) {
            "LoadStateUpdates cannot be used to dispatch NotLoading unless it is from remote " +
                "mediator and remote mediator reached end of pagination."
        }
    }

    override fun equals(other: Any?): Boolean {
        return this === other ||
            other is LoadStateUpdate<*> &&
            loadType == other.loadType &&
            fromMediator == other.fromMediator &&
            loadState == other.loadState
    }

    override fun hashCode(): Int {
        var result = loadType.hashCode()
        // A Boolean contributes 1 or 0 here, so updates that differ only in source hash
        // differently.
        result = 31 * result + (if (fromMediator) 1 else 0)
        result = 31 * result + loadState.hashCode()
        return result
    }

    override fun toString() = "LoadStateUpdate(loadType=$loadType, fromMediator=$fromMediator, "
        .plus("loadState=$loadState)")
}
