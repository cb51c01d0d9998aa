package unnamed

import com.vanniktech.emoji.Emoji

/** An emoji whose shortcode holds the typed word at [range]; a whole-shortcode match ranks first, then a prefix. */
class EmojiSearchResult(val emoji: Emoji, val shortcode: String, val range: IntRange) {
    val startIndex: Int get() = range.first

    val matchPriority: MatchPriority
        get() = when {
            range.first == 0 && range.last == shortcode.length - 1 -> MatchPriority.EXACT
            range.first == 0 -> MatchPriority.PREFIX
            else -> MatchPriority.CONTAINS
        }

    enum class MatchPriority(val priority: Int) { EXACT(0), PREFIX(1), CONTAINS(2) }
}
