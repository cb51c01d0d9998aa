package ai.fenribex.grammargpt.feature.keyboard.setup

/**
 * Reads the current keyboard setup state and applies it to the UI while the view is bound.
 */
internal suspend fun KeyboardSetupFragment.validateKeyboardSetupState() {
    // Skips the work once the view is gone or the fragment is detached.
    if (binding == null) return

    val ctx = context ?: return
    val state = getKeyboardSetupState(ctx)

    updateSetupState(state)
}
