package ai.fenribex.grammargpt.feature.directstore.directstorehumanizer

import androidx.compose.runtime.MutableState
import unnamed.ActionState

internal fun setFinishedFlag(state: ActionState) {
    state.isFinished.value = true
}

// Runs the pending exit action once, clearing it first, unless the screen is busy.
internal fun runExitActionWhenIdle(state: ActionState, pendingAction: MutableState<(() -> Unit)?>) {
    if (!state.isBusy.value) {
        val action = pendingAction.value
        if (action != null) {
            // Cleared before invoking, so a call made while the action runs finds nothing pending
            // and cannot run it twice.
            pendingAction.value = null
            action.invoke()
        }
    }
}
