package ai.fenribex.grammargpt.feature.keyboard.core

import unnamed.SuggestionBarStates

/** Fill the suggestion text views from a list of words; views without a word are cleared. */
internal fun updateSuggestionViews(ime: KeyboardIME, suggestions: List<String>?) {
    // Without a binding there are no views to fill, so the call does nothing.
    val b = ime.binding ?: return
    val suggestionTextViews = if (SuggestionBarStates.isActive(ime.suggestionBarState)) {
        b.suggestionBar.suggestionTextViews
    } else {
        listOf(b.tvSuggestion1, b.tvSuggestion2, b.tvSuggestion3)
    }
    suggestionTextViews
        .forEachIndexed { i, tv ->
            tv.text = suggestions?.getOrNull(i).orEmpty()
        }
}
