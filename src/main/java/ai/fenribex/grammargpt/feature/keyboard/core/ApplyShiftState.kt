package ai.fenribex.grammargpt.feature.keyboard.core

/** Apply a new shift state (1 = on, 0 = off); keys are refreshed only when it changes. */
internal fun KeyboardIME.applyShiftState(state: Int) {
    // A null keyboard never equals state, so updateShiftState still runs.
    if (keyboard?.shiftState == state) return
    keyboard?.shiftState = state
    updateShiftState()
}
