package unnamed

import dev.drewhamilton.poko.Poko
import kotlin.ranges.IntRange

/**
 * An emoji found by a shortcode search, with the matched [range] inside [shortcode].
 */
@Poko
class SearchEmojiResult(val emoji: EmojiEntry, val shortcode: String, val range: IntRange) {
    /**
     * Both ends of range must be valid indices of shortcode, or construction throws
     * IllegalArgumentException.
     */
    init {
        require(range.first in shortcode.indices) { "Index ${range.first} is out of bounds in $shortcode" }
        require(range.last in shortcode.indices) { "Index ${range.last} is out of bounds in $shortcode" }
    }
}
