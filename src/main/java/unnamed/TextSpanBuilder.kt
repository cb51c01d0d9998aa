/*
 * Turns a dictionary entry into list items. Each word type becomes one DictionaryItem, whose body
 * is its meanings in the regular font with each example in italics and coloured. If there is
 * nothing to show, the result is a single ResultText for the word.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder

class TextSpanBuilder(val context: Context) {

    fun buildSpannedEntries(
        word: String,
        entry: DictionaryEntry?,
        isUserInput: Boolean,
        exampleColor: Int
    ): List<Any> {
        // Both typefaces are loaded from assets again on every call.
        val regularTypeface = Typeface.createFromAsset(context.assets, "fonts/NotoSansDisplay-Regular.ttf")
        val italicTypeface = Typeface.createFromAsset(context.assets, "fonts/NotoSans-Italic.ttf")

        val result = entry?.wordTypes?.map { wordType ->
            val builder = SpannableStringBuilder()
            // Meaning/example pairs are separated by newlines. For example, two meanings produce
            // "m1\nex1\nm2\nex2". A meaning that is null still adds its newline.
            wordType?.meanings?.forEachIndexed { index, meaning ->
                if (index > 0) {
                    builder.append("\n")
                }
                meaning?.meaning?.let {
                    SpanUtils.typefaceSpan(it, regularTypeface, null)?.let { span -> builder.append(span) }
                }
                builder.append("\n")
                meaning?.example?.let {
                    SpanUtils.typefaceSpan(it, italicTypeface, exampleColor)?.let { span -> builder.append(span) }
                }
            }

            return@map DictionaryItem(
                word,
                wordType?.ipa?.takeIf { it.isNotEmpty() } ?: entry.ipa ?: "",
                wordType?.type,
                SpanUtils.toSpannableString(builder),
                isUserInput
            )
        } ?: listOf()
        // A null entry, null wordTypes or an empty list all give [ResultText(word)].
        return result.ifEmpty { listOf(ResultText(word)) }
    }
}
