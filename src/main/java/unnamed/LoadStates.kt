package unnamed

import androidx.paging.LoadType

/**
 * Represents the current [LoadState] of all three loading types :
 * [refresh][LoadType.REFRESH], [prepend][LoadType.PREPEND], and [append][LoadType.APPEND].
 */
public data class LoadStates(
    val refresh: LoadState,
    val prepend: LoadState,
    val append: LoadState,
) {
    /**
     * The exhaustive when over LoadType means a new load type fails to compile until it is handled
     * here.
     */
    internal fun stateFor(loadType: LoadType): LoadState {
        return when (loadType) {
            LoadType.REFRESH -> refresh
            LoadType.APPEND -> append
            LoadType.PREPEND -> prepend
        }
    }

    /**
     * Returns a new copy with one state replaced. The receiver and the other two states are
     * unchanged.
     */
    internal fun withState(loadType: LoadType, newState: LoadState): LoadStates {
        return when (loadType) {
            LoadType.REFRESH -> copy(refresh = newState)
            LoadType.APPEND -> copy(append = newState)
            LoadType.PREPEND -> copy(prepend = newState)
        }
    }

    companion object {
        /**
         * Default [LoadStates] instance in which [refresh], [prepend], and [append] are all
         * [NotLoading.Incomplete].
         */
        @JvmField
        public val IDLE: LoadStates = LoadStates(
            refresh = NotLoading.Incomplete,
            prepend = NotLoading.Incomplete,
            append = NotLoading.Incomplete
        )
    }
}
