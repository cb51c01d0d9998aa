package ai.fenribex.grammargpt.feature.home

import unnamed.GrammarError

/**
 * Verifica se o intervalo do erro ainda contém o texto original do erro
 * e devolve o início e o fim desse intervalo, ou null.
 */
internal fun validateReplacement(error: GrammarError, text: String): Pair<Int, Int>? {
    val start = error.errorIndex.toInt()
    val end = start + error.wordError.length
    // Bounds are checked before substring; offset 4 with text "teh" checks range 4 to 7, ignoring
    // case.
    if (start >= 0 && end <= text.length && text.substring(start, end).equals(error.wordError, ignoreCase = true)) {
        return start to end
    }
    return null
}
