package unnamed

/**
 * Immutable snapshot; the defaults describe idle with nothing pending.
 */
internal data class RephraseUiState(
    val isLoading: Boolean = false,
    val result: RephraseResult? = null,
    val pendingLockedTone: ParaphraseOptions? = null,
    val trialTones: Set<String> = emptySet(),
)
