/*
 * Fills the two emoji suggestion slots from the list in order. Any slot without a suggestion is
 * hidden together with its divider.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import android.view.View
import unnamed.EmojiSearchResult

class EmojiSuggestionUpdater(private val ime: KeyboardIME, private val suggestions: List<EmojiSearchResult>) {
    suspend fun run() {
        ime.binding?.let {
            listOf(
                it.tvEmojiFirst to it.dividerEmojiFirst,
                it.tvEmojiSecond to it.dividerEmojiSecond
            ).forEachIndexed { index, (textView, divider) ->
                val item = suggestions.getOrNull(index)
                // For example, one result shows the first slot and hides the second slot and its
                // divider.
                textView.visibility = if (item != null) View.VISIBLE else View.GONE
                divider.visibility = if (item != null) View.VISIBLE else View.GONE
                textView.text = item?.emoji?.unicode.toString()
            }
        }
    }
}
