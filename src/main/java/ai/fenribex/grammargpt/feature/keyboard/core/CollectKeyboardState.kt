package ai.fenribex.grammargpt.feature.keyboard.core

/**
 * Suspends while collection runs; each emitted state goes to a StateCollector bound to this
 * keyboard.
 */
suspend fun KeyboardIME.collectKeyboardState() {
    kotlinx.coroutines.flow.e.j(stateFlow).collect(StateCollector(this))
}
