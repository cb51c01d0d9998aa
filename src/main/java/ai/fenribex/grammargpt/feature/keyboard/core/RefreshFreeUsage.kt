package ai.fenribex.grammargpt.feature.keyboard.core

/** Forward [safe] to the lazily created manager held by the keyboard. */
suspend fun KeyboardIME.refreshFreeUsage(safe: Boolean) {
    // The caller suspends until the refresh returns, and safe is passed through unchanged.
    storeLazy.value.refresh(force = safe)
}
