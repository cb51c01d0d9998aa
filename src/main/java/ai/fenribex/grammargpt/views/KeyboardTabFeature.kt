package ai.fenribex.grammargpt.views

/**
 * Keyboard feature tabs, listed in declaration order.
 */
enum class KeyboardTabFeature {
    GRAMMAR_CHECK, PARAPHRASE, DICTIONARY, EXPAND_SHORTEN
}
