package ai.fenribex.grammargpt.feature.keyboard.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspends while collection runs; each emitted text is predicted for on Main.
 */
suspend fun KeyboardIME.collectKeyboardState() {
    stateFlow.collect { withContext(Dispatchers.Main) { predictAndSuggestEmoji(it) } }
}
