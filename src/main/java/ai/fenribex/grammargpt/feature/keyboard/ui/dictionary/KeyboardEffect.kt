package ai.fenribex.grammargpt.feature.keyboard.ui.dictionary

/** One-off effects of the keyboard's dictionary panel: clear the looked-up word, or a lookup's outcome. */
sealed class KeyboardEffect {
    object ClearSourceEvent : KeyboardEffect()
    data class Success(val word: String) : KeyboardEffect()
    data class Error(val error: Throwable) : KeyboardEffect()
}
