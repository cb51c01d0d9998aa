package unnamed

/**
 * Immutable snapshot; the defaults describe idle with nothing pending.
 */
data class RephraseUiState(
    val isLoading: Boolean = false,
    val result: RephraseResult? = null,
    val pendingLockedTone: ParaphraseOptions? = null,
    val trialTones: Set<String> = emptySet(),
    val pendingOptions: ParaphraseOptions? = null,
    val selectedTones: Set<String> = emptySet(),
    /** The home's request whose tone is locked, waiting behind the unlock bar. */
    val lockedInput: ParaphraseOptions? = null,
) {
    /** The result under the name the result screen reads it by. */
    val resultState: RephraseResult? get() = result
}
