package ai.fenribex.grammargpt.feature.keyboard.core

import androidx.core.view.isVisible

/** Fill the suggestion text views from a list of words; views without a word are cleared. */
internal fun updateSuggestionViews(ime: KeyboardIME, suggestions: List<String>?) {
    // Without a binding there are no views to fill, so the call does nothing.
    val b = ime.binding ?: return
    val suggestionTextViews = if (b.keyboardTopBarV2.isVisible) {
        b.keyboardTopBarV2.getSuggestionTextViews()
    } else {
        listOf(b.tvSuggestFirst, b.tvSuggestSecond, b.tvSuggestThird)
    }
    suggestionTextViews
        .forEachIndexed { i, tv ->
            tv.text = suggestions?.getOrNull(i).orEmpty()
        }
}
