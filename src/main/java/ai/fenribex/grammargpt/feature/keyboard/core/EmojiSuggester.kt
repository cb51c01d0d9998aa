/*
 * Finds up to two emoji whose shortcodes contain the last word of the query, or of the text before
 * the cursor. It passes them to EmojiSuggestionUpdater on the main dispatcher. Words shorter than
 * three characters hide the suggestion row instead.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.EmojiProviderHolder
import unnamed.EmojiSearchResult
import unnamed.WordSplitter

class EmojiSuggester(private val ime: KeyboardIME, private val query: String?) {
    suspend fun run() {
        // An explicit query wins; otherwise up to 64 characters before the cursor are used, and
        // password fields give an empty string.
        val rawQuery = query ?: if (!ime.isPasswordField()) ime.getTextBeforeCursor(64)?.toString() ?: "" else ""
        val lastWord = WordSplitter.splitWords(rawQuery)
            .lastOrNull() ?: ""
        // For example "hi" hides suggestions, while "cat" goes on to the search.
        if (lastWord.isEmpty() || lastWord.length < 3) {
            ime.scope.launch(Dispatchers.Main) {
                ime.hideEmojiSuggestions()
            }
            return
        }
        EmojiProviderHolder.ensureLoaded()
        val allEmojis = EmojiProviderHolder.categories!!
        val sortedResults = if (lastWord.length > 1) {
            val allEntries = buildList {
                for (provider in allEmojis) {
                    addAll(provider.emojis)
                }
            }
            // Each entry yields at most one result: the first shortcode holding the word, ignoring
            // case, with the matched character range.
            allEntries
                .fold(mutableListOf<EmojiSearchResult>()) { acc, entry ->
                    entry.shortcodes.firstNotNullOfOrNull { shortcode ->
                        val index = shortcode.indexOf(lastWord, ignoreCase = true)
                        if (index >= 0) {
                            EmojiSearchResult(entry, shortcode, index until index + lastWord.length)
                        } else {
                            null
                        }
                    }?.let { acc.add(it) }
                    acc
                }
                .sortedWith(compareBy({ it.matchPriority.priority }, { it.startIndex }))
                .take(2)
        } else {
            emptyList<EmojiSearchResult>()
        }

        ime.scope.launch(Dispatchers.Main) {
            EmojiSuggestionUpdater(ime, sortedResults).run()
        }
    }
}
