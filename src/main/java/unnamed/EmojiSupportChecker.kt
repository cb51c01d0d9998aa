/*
 * Decides whether an emoji string can be shown, using one of two paths chosen by the
 * EmojiPickerView.l flag. With the flag set, it walks the string code point by code point through
 * the loaded engine's emoji trie and accepts it only if the walk ends in a full match that has an
 * entry. Otherwise it asks a shared TextPaint for a glyph, and retries the listed symbols without
 * the U+FE0F variation selector.
 */
package unnamed

import android.text.TextPaint

import androidx.emoji2.emojipicker.EmojiPickerView

/** Util class to check if the device supports the specific emoji */
object EmojiSupportChecker {
    val textPaint = TextPaint()
    /**
     * If the full string has no glyph, these symbols get a second glyph check with U+FE0F removed.
     */
    val textPresentationEmojis =
            listOf(
                    "\u2695\uFE0F",
                    "\u2640\uFE0F",
                    "\u2642\uFE0F",
                    "\u265F\uFE0F",
                    "\u267E\uFE0F",
            )

    fun isEmojiSupported(emoji: String): Boolean {
        if (EmojiPickerView.l) {
            val engine = EmojiEngine.getInstance()
            Checks.checkState("Not initialized yet", engine.getLoadState())
            Checks.checkNotNull(emoji, "sequence cannot be null")
            val metadata = engine.processor.metadata as EmojiMetadataStore
            val matcher = EmojiSequenceMatcher((metadata.trie as EmojiTrie).root as EmojiTrieNode)
            val length = emoji.length
            var offset = 0
            var unmatchedCount = 0
            // Walk the sequence code point by code point through the emoji trie
            while (offset < length) {
                val codePoint = Character.codePointAt(emoji, offset)
                val action = matcher.check(codePoint)
                var entry = matcher.currentNode.entry
                // Actions 1 and 2 consume the code point; action 3 leaves offset unchanged, so the
                // same code point is checked again on the next pass.
                when (action) {
                    1 -> offset += Character.charCount(codePoint)
                    2 -> offset += Character.charCount(codePoint)
                    3 -> {
                        entry = matcher.flushNode.entry
                        // An Int can never exceed Int.MAX_VALUE, so every action 3 is counted as
                        // unmatched.
                        if (entry!!.sinceVersion() <= Int.MAX_VALUE) {
                            unmatchedCount++
                        }
                    }
                }
                if (entry != null) {
                    entry.sinceVersion()
                }
            }
            // A single flushed partial sequence rejects the whole string.
            if (unmatchedCount != 0) {
                return false
            }
            // The walk must end in state 2 on a node with an entry, and a match of at most one
            // code point must also report isComplete.
            if (matcher.state != 2 || matcher.currentNode.entry == null ||
                    matcher.matchLength <= 1 && !matcher.isComplete()) {
                return false
            }
            if (matcher.currentNode.entry!!.sinceVersion() > Int.MAX_VALUE) {
                return false
            }
            return true
        }
        GlyphSupport.level
        // For a listed symbol whose full form has no glyph, a glyph for the base character alone
        // is enough to return true.
        return textPaint.hasGlyph(emoji) ||
                (textPresentationEmojis.contains(emoji) &&
                        textPaint.hasGlyph(emoji.replace("\uFE0F", "")))
    }
}
